/*
 * Drives the transformer window as its main starts it, with a temporary folder as the home. Three
 * Browse buttons pick the XML, XSL and output files through file choosers, and Transform reports
 * success or failure in a message box. A second start checks that the choices saved by the first
 * start make each chooser open in the folder chosen before. Every frame started is kept so it can
 * be disposed after the test, and user.home is restored.
 */
package net.dortalia.ally.xtools.transform;

import static net.dortalia.Screens.all;
import static net.dortalia.Screens.button;
import static net.dortalia.Screens.withDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import net.dortalia.Screens;
import net.dortalia.ally.util.ProgressWindow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XTransformGui as its main starts it, with the preferences in a new home folder.
 */
public class XTransformGuiTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String home = System.getProperty("user.home");
  private List<Frame> frames = new ArrayList<Frame>();

  @After
  public void stop() throws Exception
  {
    System.setProperty("user.home", this.home);
    // Disposal runs on the event thread, since the frames are Swing components.
    Screens.edt(() -> this.frames.forEach(Frame::dispose));
  }

  private Frame start()
  {
    // After main returns, the newest showing frame titled XTransformer is taken as the one just
    // started, so two starts give two entries.
    XTransformGui.main(new String[0]);
    this.frames.add(Screens.frame("XTransformer"));
    return this.frames.get(this.frames.size() - 1);
  }

  /**
   * Records each chooser's starting folder and filter description as "folder description", with an
   * empty description when there is no filter, then approves the given file. It always returns
   * true, so each handler takes exactly one dialog.
   */
  private static Predicate<JDialog> choose(File file, List<String> seen)
  {
    return dialog -> {
      JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
      seen.add(chooser.getCurrentDirectory().getPath() + " " + (chooser.getFileFilter() == null ? "" : chooser.getFileFilter().getDescription()));
      chooser.setSelectedFile(file);
      chooser.approveSelection();
      return true;
    };
  }

  /**
   * The Browse buttons come in component order, which the test takes as XML, XSL and then output.
   */
  private static List<AbstractButton> browse(Frame gui)
  {
    List<AbstractButton> browse = new ArrayList<AbstractButton>();
    for (AbstractButton button : all(gui, AbstractButton.class))
    {
      if ("Browse...".equals(button.getText())) browse.add(button);
    }
    return browse;
  }

  /**
   * Clicks Transform and answers the single message dialog. If a progress window is still showing
   * at that moment, its bar value is recorded first, so a success reads "progress N, message".
   */
  private static String transform(Frame gui) throws Exception
  {
    List<String> message = new ArrayList<String>();
    withDialogs(() -> button(gui, "Transform").doClick(), dialog -> {
      JOptionPane pane = all(dialog, JOptionPane.class).get(0);
      for (Window window : Window.getWindows())
      {
        if (window instanceof ProgressWindow && window.isShowing())
        {
          message.add("progress " + all((ProgressWindow)window, JProgressBar.class).get(0).getValue());
        }
      }
      message.add((String)pane.getMessage());
      // Setting the pane's value closes the option dialog, which lets the click return.
      pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
      return true;
    });
    return String.join(", ", message);
  }

  @Test
  public void browseTheThreeFilesThenTransform() throws Exception
  {
    File data = this.folder.newFolder("data");
    File xml = new File(data, "books.xml");
    Files.write(xml.toPath(), XTransformTest.XML.getBytes("UTF-8"));
    File xsl = new File(data, "books.xsl");
    Files.write(xsl.toPath(), XTransformTest.XSL.getBytes("UTF-8"));
    File out = new File(this.folder.newFolder("out"), "books.txt");
    List<String> seen = new ArrayList<String>();
    System.setProperty("user.home", this.folder.getRoot().getPath());

    Frame gui = start();
    List<AbstractButton> browse = browse(gui);
    assertFalse(button(gui, "Transform").isEnabled());
    withDialogs(() -> browse.get(0).doClick(), choose(xml, seen));
    withDialogs(() -> browse.get(1).doClick(), choose(xsl, seen));
    withDialogs(() -> browse.get(2).doClick(), choose(out, seen));
    // With no saved preferences yet, the first two choosers open in the home folder, filtered for
    // XML and then for XSL files.
    assertEquals(this.folder.getRoot().getPath() + " XML files", seen.get(0));
    assertEquals(this.folder.getRoot().getPath() + " XSL files", seen.get(1));
    // The chosen folders are stored in a properties file in the home folder.
    assertTrue(new File(this.folder.getRoot(), ".xtransform.properties").isFile());
    assertTrue(button(gui, "Transform").isEnabled());

    // The bar ends at the XML file's length in bytes, which ties progress to the bytes read.
    assertEquals("progress " + xml.length() + ", The XSL transformation of the XML file succeded!", transform(gui));
    assertEquals("Germinal;Nana;", new String(Files.readAllBytes(out.toPath()), "UTF-8"));

    // A second start: each chooser opens in the folder chosen before
    List<AbstractButton> again = browse(start());
    File broken = new File(data, "broken.xsl");
    Files.write(broken.toPath(), "<xsl:stylesheet".getBytes("UTF-8"));
    withDialogs(() -> again.get(0).doClick(), choose(xml, seen));
    withDialogs(() -> again.get(1).doClick(), choose(broken, seen));
    withDialogs(() -> again.get(2).doClick(), choose(new File(out.getParentFile(), "broken.txt"), seen));
    // Entries 3 and 5 come from the second start's XML and output choosers, which open in the
    // folders of the files picked the first time.
    assertEquals(data.getPath() + " XML files", seen.get(3));
    assertTrue(seen.get(5).startsWith(out.getParent() + " "));
    // The second frame holds the broken stylesheet, so its transformation must end with the error
    // message.
    assertTrue(transform(this.frames.get(1)).endsWith("An error occured while tranforming the XML file"));
  }
}
