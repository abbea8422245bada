/*
 * Checks the preference store against a temporary home folder. Setup fails while the named
 * preferences file is absent. Set then creates that file, and a later setup reads the stored value
 * back.
 */
package net.dortalia.ally.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adesium.sally.camel.SetupException;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrefsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The real home is kept here and restored after each test, because the test points user.home at
   * the temporary folder.
   */
  private String home = System.getProperty("user.home");

  @After
  public void restore()
  {
    System.setProperty("user.home", this.home);
  }

  @Test
  public void aFirstSetupFailsThenSetWritesWhatALaterSetupReads() throws Exception
  {
    Properties params = new Properties();
    params.setProperty("prefs.file", "test.prefs");
    System.setProperty("user.home", this.folder.getRoot().getPath());
    try
    {
      new Prefs().setup(params);
      fail();
    }
    catch(SetupException e)
    {
      // A failed setup leaves the key unset.
      assertNull(Prefs.Get("xfransform.xml.dir"));
    }
    Prefs.Set("xfransform.xml.dir", "/data/xml");
    // The file named by prefs.file is written directly under user.home.
    assertTrue(new File(this.folder.getRoot(), "test.prefs").isFile());

    new Prefs().setup(params);
    assertEquals("/data/xml", Prefs.Get("xfransform.xml.dir"));
    // A key that was never set stays null after the reload.
    assertNull(Prefs.Get("xfransform.xsl.dir"));
  }
}
