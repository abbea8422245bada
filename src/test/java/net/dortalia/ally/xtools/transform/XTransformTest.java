/*
 * Checks the XSL transformation on small sample files that are written again before each test. The
 * stylesheet joins the book titles with semicolons. The test uses both an instance with a progress
 * listener and the static method. The sample texts are public so that the window test can reuse
 * them.
 */
package net.dortalia.ally.xtools.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XTransformTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  public static final String XML = "<?xml version=\"1.0\"?>\n<books><book>Germinal</book><book>Nana</book></books>\n";
  /**
   * The text output method makes the result just the titles and separators, with no XML
   * declaration.
   */
  public static final String XSL = "<?xml version=\"1.0\"?>\n"
    + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
    + "<xsl:output method=\"text\"/>\n"
    + "<xsl:template match=\"/\"><xsl:for-each select=\"books/book\"><xsl:value-of select=\".\"/>;</xsl:for-each></xsl:template>\n"
    + "</xsl:stylesheet>\n";

  private File xml = null;
  private File xsl = null;
  private File out = null;

  @Before
  public void files() throws Exception
  {
    this.xml = this.folder.newFile("books.xml");
    Files.write(this.xml.toPath(), XML.getBytes("UTF-8"));
    this.xsl = this.folder.newFile("books.xsl");
    Files.write(this.xsl.toPath(), XSL.getBytes("UTF-8"));
    this.out = new File(this.folder.getRoot(), "books.txt");
  }

  @Test
  public void transformWritesTheOutputAndReportsProgress() throws Exception
  {
    Vector values = new Vector();
    new XTransform(event -> values.addElement(Integer.valueOf(event.getValue()))).transform(this.xml.getPath(), this.xsl.getPath(), this.out.getPath());
    assertEquals("Germinal;Nana;", new String(Files.readAllBytes(this.out.toPath()), "UTF-8"));
    // The XML text is ASCII, so its length equals its byte count, and the last progress value must
    // reach the whole file.
    assertEquals(Integer.valueOf(XML.length()), values.lastElement());

    // The output is deleted first, so the static call has to create it again.
    this.out.delete();
    XTransform.Transform(this.xml.getPath(), this.xsl.getPath(), this.out.getPath());
    assertEquals("Germinal;Nana;", new String(Files.readAllBytes(this.out.toPath()), "UTF-8"));
  }

  @Test
  public void aBrokenStylesheetThrows() throws Exception
  {
    // A truncated stylesheet must make the transformation throw.
    Files.write(this.xsl.toPath(), "<xsl:stylesheet".getBytes("UTF-8"));
    try
    {
      new XTransform().transform(this.xml.getPath(), this.xsl.getPath(), this.out.getPath());
      fail();
    }
    catch(Exception e)
    {
      // A failed transformation must leave no output file behind.
      assertFalse(this.out.exists());
    }
    try
    {
      // Points at a stylesheet path that does not exist; the message must name that file.
      XTransform.Transform(this.xml.getPath(), this.xsl.getPath().replace(".xsl", ".none"), this.out.getPath());
      fail();
    }
    catch(Exception e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("books.none"));
    }
  }
}
