/*
 * Swing frame for choosing an XML input, an XSL stylesheet and an output file, then running
 * XTransform with a ProgressWindow. Each Browse button opens a file chooser in the directory last
 * used for that slot, kept through Prefs, and puts the chosen path into a read-only field. The
 * Transform button is enabled once all three fields are non-empty. The transform runs on the
 * calling thread: the frame is disabled and both windows are registered with Refresher until it
 * ends. main sets up Prefs before building the frame, because the browse handlers read it.
 */
package net.dortalia.ally.xtools.transform;

import com.adesium.sally.camel.SetupException;
import com.adesium.sally.gorilla.Gorilla;
import com.adesium.sally.gorilla.Refresher;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.dortalia.ally.preferences.Prefs;
import net.dortalia.ally.util.ExtensionFileFilter;
import net.dortalia.ally.util.ProgressWindow;

public class XTransformGui extends JFrame implements ActionListener, WindowListener
{
  private static String kXmlLabel = "XML file: ";
  private static String kXslLabel = "XSL file: ";
  private static String kOutLabel = "Out file: ";
  private static String kBrowseLabel = "Browse...";
  private static String kTransformLabel = "Transform";
  private static String kQuitLabel = "Quit";
  private static String kTransformMessage = "Transformation in progress...";
  private static String kTransformErrorMessage = "An error occured while tranforming the XML file";
  private static String kErrorTitle = "Caution !";
  private static String kTransformAchieved = "The XSL transformation of the XML file succeded!";
  private static String kSuccesTitle = "Success !";
  
  
  /**
   * Passed as the parent of the file dialogs; it is not assigned anywhere in this class.
   */
  private JFrame frame = null;
  private JLabel xmlLabel = null;
  private JLabel xslLabel = null;
  private JLabel outLabel = null;
  private JTextField xmlTextField = null;
  private JTextField xslTextField = null;
  private JTextField outTextField = null;
  private JButton xmlBrowseButton = null;
  private JButton xslBrowseButton = null;
  private JButton outBrowseButton = null;
  private JButton transformButton = null;
  private JButton quitButton = null;
  /**
   * The wait cursor is set on the progress window during a transform; the default one is set on
   * the frame afterwards.
   */
  private Cursor wCursor = null;
  private Cursor dCursor = null;
  /**
   * Builds a four-row grid: rows 0 to 2 hold a label, a path field spanning two columns and a
   * Browse button, and row 3 holds Transform and Quit in columns 1 and 2.
   */
  public XTransformGui()
  {
    super("XTransformer");
    this.addWindowListener(this);
    this.getContentPane().setLayout(new GridBagLayout());
    // Xml
    this.xmlLabel = new JLabel(this.kXmlLabel);
    Gorilla.Constrain(this.getContentPane(), this.xmlLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.xmlTextField = new JTextField(30);
    Gorilla.Constrain(this.getContentPane(), this.xmlTextField, 1, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    // Not editable, so a path can only come from the chooser.
    this.xmlTextField.setEditable(false);
    this.xmlBrowseButton = new JButton(this.kBrowseLabel);
    Gorilla.Constrain(this.getContentPane(), this.xmlBrowseButton, 3, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.xmlBrowseButton.addActionListener(this);
    // Xsl
    this.xslLabel = new JLabel(this.kXslLabel);
    Gorilla.Constrain(this.getContentPane(), this.xslLabel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.xslTextField = new JTextField(30);
    Gorilla.Constrain(this.getContentPane(), this.xslTextField, 1, 1, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.xslTextField.setEditable(false);
    this.xslBrowseButton = new JButton(this.kBrowseLabel);
    Gorilla.Constrain(this.getContentPane(), this.xslBrowseButton, 3, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.xslBrowseButton.addActionListener(this);
    // Out
    this.outLabel = new JLabel(this.kOutLabel);
    Gorilla.Constrain(this.getContentPane(), this.outLabel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.outTextField = new JTextField(30);
    Gorilla.Constrain(this.getContentPane(), this.outTextField, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.outTextField.setEditable(false);
    this.outBrowseButton = new JButton(this.kBrowseLabel);
    Gorilla.Constrain(this.getContentPane(), this.outBrowseButton, 3, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);
    this.outBrowseButton.addActionListener(this);
    // Buttons
    this.transformButton = new JButton(this.kTransformLabel);
    Gorilla.Constrain(this.getContentPane(), this.transformButton, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1, 1, 1, 1, 1);
    this.transformButton.addActionListener(this);
    // Stays disabled until all three paths are set; the check is at the end of actionPerformed.
    this.transformButton.setEnabled(false);
    this.quitButton = new JButton(this.kQuitLabel);
    Gorilla.Constrain(this.getContentPane(), this.quitButton, 2, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1, 1, 1, 1, 1);
    this.quitButton.addActionListener(this);
    // Cursors
    this.wCursor = new Cursor(Cursor.WAIT_CURSOR);
    this.dCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  }
  /**
   * Picks the branch by comparing the event source with each button, then rechecks the three
   * fields after every branch.
   */
  public void actionPerformed(ActionEvent ae)
  {
    ExtensionFileFilter xmlFilter = null;
    ExtensionFileFilter xslFilter = null;
    JFileChooser fc = null;
    int v = -1;
    File f = null;
    Object o = null;
    
    o = ae.getSource();
    if (o == this.quitButton)
    {
      exit();
    }
    else if (o == this.xmlBrowseButton)
    {
      xmlFilter = new ExtensionFileFilter("xml", "XML files");
      // The same key is used to start the chooser and to save the chosen directory, so each slot
      // remembers its own folder.
      if (Prefs.Get("xfransform.xml.dir") != null)
      {
        fc = new JFileChooser(Prefs.Get("xfransform.xml.dir"));
      }
      else
      {
        fc = new JFileChooser();
      }
      fc.setFileFilter(xmlFilter);
      fc.setMultiSelectionEnabled(false);
      v = fc.showOpenDialog(this.frame);
      if (v == JFileChooser.APPROVE_OPTION)
      {
        f = fc.getSelectedFile();
        try
        {
          // If saving the directory fails, the error is dropped so the selection still fills the
          // field.
          Prefs.Set("xfransform.xml.dir", f.getParent());
        }
        catch(Exception e)
        {
          
        }
        this.xmlTextField.setText(f.getPath());
      }
    }
    else if (o == this.xslBrowseButton)
    {
      xslFilter = new ExtensionFileFilter("xsl", "XSL files");
      if (Prefs.Get("xfransform.xsl.dir") != null)
      {
        fc = new JFileChooser(Prefs.Get("xfransform.xsl.dir"));
      }
      else
      {
        fc = new JFileChooser();
      }
      fc.setFileFilter(xslFilter);
      fc.setMultiSelectionEnabled(false);
      v = fc.showOpenDialog(this.frame);
      if (v == JFileChooser.APPROVE_OPTION)
      {
        f = fc.getSelectedFile();
        try
        {
          Prefs.Set("xfransform.xsl.dir", f.getParent());
        }
        catch(Exception e)
        {
          
        }
        this.xslTextField.setText(f.getPath());
      }
    }
    else if (o == this.outBrowseButton)
    {
      // The output chooser has no filter and uses a save dialog, so a file that does not exist yet
      // can be named.
      if (Prefs.Get("xfransform.out.dir") != null)
      {
        fc = new JFileChooser(Prefs.Get("xfransform.out.dir"));
      }
      else
      {
        fc = new JFileChooser();
      }
      fc.setMultiSelectionEnabled(false);
      v = fc.showSaveDialog(this.frame);
      if (v == JFileChooser.APPROVE_OPTION)
      {
        f = fc.getSelectedFile();
        try
        {
          Prefs.Set("xfransform.out.dir", f.getParent());
        }
        catch(Exception e)
        {
          
        }
        this.outTextField.setText(f.getPath());
      }
    }
    else if (o == this.transformButton)
    {
      this.transform();
    }
    // The button is only ever enabled here, never disabled again. The fields can only be replaced
    // by another chosen path, so they never become empty.
    if (!"".equals(this.xmlTextField.getText()) && !"".equals(this.xslTextField.getText()) && !"".equals(this.outTextField.getText()))
    {
      this.transformButton.setEnabled(true);
    }
  }
  public void windowActivated(WindowEvent we)
  {
     
  }
  public void windowClosed(WindowEvent we)
  {
    
  }
  /**
   * Closing the window ends the whole JVM through exit.
   */
  public void windowClosing(WindowEvent we)
  {
    exit();
  }
  public void windowDeactivated(WindowEvent we)
  {
    
  }
  public void windowDeiconified(WindowEvent we)
  {
    
  }
  public void windowIconified(WindowEvent we)
  {
    
  }
  public void windowOpened(WindowEvent we)
  {
    
  }
  private void exit()
  {
    // Ends the JVM with status 0, with no cleanup of open windows.
    System.exit(0);
  }
  /**
   * Runs synchronously; the frame is disabled first, so no new button actions arrive during the
   * run.
   */
  private void transform()
  {
    ProgressWindow pw = null;
    XTransform trans = null;
    File file = null;
    // Lock
    this.setEnabled(false);
    file = new File(this.xmlTextField.getText());
    // The bar maximum is the XML size in bytes, which matches the totals ProgressFileInputStream
    // reports. The cast to int cuts off sizes above Integer.MAX_VALUE, and a length of 0 makes the
    // window leave out the bar.
    pw = new ProgressWindow(this, 0, (int)file.length());
    pw.setCursor(this.wCursor);
    pw.setMessage(this.kTransformMessage);
    pw.setVisible(true);
    Refresher.Add(this);
    Refresher.Add(pw);
    Refresher.Resume();
    // The window itself is the listener, so each read moves the bar.
    trans = new XTransform(pw);
    try
    {
      trans.transform(this.xmlTextField.getText(), this.xslTextField.getText(), this.outTextField.getText());
      // Both dialogs are modal and parented on the progress window, so it stays on screen until
      // the user dismisses them.
      JOptionPane.showMessageDialog(pw, this.kTransformAchieved, this.kSuccesTitle, JOptionPane.PLAIN_MESSAGE);
    }
    catch(Exception e)
    {
      // The exception details are dropped; the user sees only the generic message.
      JOptionPane.showMessageDialog(pw, this.kTransformErrorMessage, this.kErrorTitle, JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      // Unlock
      pw.setVisible(false);
      Refresher.Suspend();
      Refresher.Remove(this);
      Refresher.Remove(pw);
      // A new window is built for each run, so this one is disposed to release its native
      // resources.
      pw.dispose();
      this.setEnabled(true);
      this.setCursor(this.dCursor);
    }
  }
  public static void main(String[] args)
  {
    XTransformGui gui = null;
    Properties params = null;
    // The preferences are kept in the user's home folder
    params = new Properties();
    // Setup joins this name to the Camel home string.
    params.setProperty("prefs.file", ".xtransform.properties");
    try
    {
      // This instance is used only to fill Prefs' static state.
      new Prefs().setup(params);
    }
    catch(SetupException e)
    {
      // Even after a setup failure the GUI starts. On a missing file the table and path are
      // already set, so the first Set creates the file.
      System.err.println(e.getMessage() + ": " + e.getCause().getMessage());
    }
    gui = new XTransformGui();
    gui.pack();
    Gorilla.CenterOnScreen(gui);
    gui.setVisible(true);
  }
}
