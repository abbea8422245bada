/*
 * Checks that the progress stream reports its running byte count to its listeners after each form
 * of read. It also checks that there is one report per read even when one listener is added twice,
 * and none after the listener is removed or at end of file.
 */
package net.dortalia.ally.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import net.dortalia.ally.util.ProgressListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgressFileInputStreamTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void eachReadFormCountsTheBytesReadOnce() throws Exception
  {
    File file = this.folder.newFile("data");
    Vector values = new Vector();
    ProgressListener listener = event -> values.addElement(Integer.valueOf(event.getValue()));
    Files.write(file.toPath(), new byte[] {(byte)200, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    ProgressFileInputStream pfis = new ProgressFileInputStream(file.getPath());
    pfis.addProgressListener(listener);
    pfis.addProgressListener(listener);
    // The first byte is 200, so the single-byte read must give it back unsigned rather than as
    // -56.
    assertEquals(200, pfis.read());
    assertEquals(4, pfis.read(new byte[4]));
    assertEquals(3, pfis.read(new byte[8], 2, 3));
    // The totals are 1, then 1 + 4 = 5, then 5 + 3 = 8, each recorded once despite the double
    // registration.
    assertEquals("[1, 5, 8]", values.toString());
    pfis.removeProgressListener(listener);
    assertEquals(2, pfis.read(new byte[8]));
    pfis.addProgressListener(listener);
    // After re-adding the listener, reads at end of file return -1 and add nothing to the list.
    assertEquals(-1, pfis.read());
    assertEquals(-1, pfis.read(new byte[8]));
    pfis.close();
    assertEquals("[1, 5, 8]", values.toString());
  }
}
