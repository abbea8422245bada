/*
 * Checks the file filter: folders always pass, files pass only when their name ends with a dot and
 * one of its extensions, and more extensions can be added later.
 */
package net.dortalia.ally.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtensionFileFilterTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void acceptsFoldersAndTheFilesOfItsExtensions() throws Exception
  {
    ExtensionFileFilter filter = new ExtensionFileFilter("xml", "XML files");
    assertEquals("XML files", filter.getDescription());
    // A real folder is made so that accept can see it is a directory, even though its name ends in
    // .xsl.
    assertTrue(filter.accept(this.folder.newFolder("folder.xsl")));
    assertTrue(filter.accept(new File("books.xml")));
    assertTrue(filter.accept(new File("books.old.xml")));
    assertFalse(filter.accept(new File("books.xml.bak")));
    // A bare name equal to the extension, with no dot, is refused.
    assertFalse(filter.accept(new File("xml")));
    assertFalse(filter.accept(new File("books.xsl")));
    filter.addExtension("xsl");
    assertTrue(filter.accept(new File("books.xsl")));
  }
}
