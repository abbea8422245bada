/*
 * Undecorated window owned by a frame that shows a progress bar above a read-only status field,
 * and that also takes progress events as a listener. The bar's range is fixed at construction, and
 * event values set its position directly, so the caller must give min and max in the same units as
 * the events, such as a file length in bytes. Updates synchronize on the window, so message and
 * value changes made from different threads don't interleave.
 */
package net.dortalia.ally.util;

import com.adesium.sally.gorilla.Gorilla;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JWindow;

public class ProgressWindow extends JWindow implements ProgressListener
{
  protected JProgressBar pBar = null;
  protected JTextField sBar = null; 
  protected JPanel bPanel = null;
  protected JPanel mPanel = null;
  protected JLabel iLabel = null;
  public ProgressWindow(Frame parent, int min, int max)
  {
    super(parent);
    this.pBar = new JProgressBar();
    this.pBar.setMinimum(min);
    this.pBar.setMaximum(max);
    this.pBar.setPreferredSize(new Dimension(330,15));
    this.sBar = new JTextField();
    this.sBar.setEditable(false);
    this.sBar.setPreferredSize(new Dimension(330,15));
    this.mPanel = new JPanel(new GridBagLayout());
    // With a maximum of 0 the bar is not added at all, and the window shows only the message
    // field.
    if (this.pBar.getMaximum() != 0)
    {
      Gorilla.Constrain(this.mPanel, this.pBar, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.0, 10, 10, 0, 10);
    }
    Gorilla.Constrain(this.mPanel, this.sBar, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.0, 10, 10, 10, 10);
    this.mPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    this.bPanel = new JPanel(new BorderLayout());
    this.bPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    this.bPanel.add(this.mPanel);
    this.getContentPane().setLayout(new GridBagLayout());
    Gorilla.Constrain(this.getContentPane(), this.bPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0, 1, 1, 1, 1);
    // pack sizes the window from the 330x15 preferred sizes first, so centering uses its final
    // size.
    this.pack();
    Gorilla.CenterOnScreen(this);
  }
  public void setMessageAndValue(String message, int progress)
  {
    synchronized(this)
    {
      this.sBar.setText(message);
      this.pBar.setValue(progress);
    }
  }
  public void setMessage(String message)
  {
    synchronized(this)
    {
      this.sBar.setText(message);
    }
  }
  public void progress(ProgressEvent event)
  {
    synchronized(this)
    {
      // The event carries an absolute total, not a step, so it replaces the bar value. Values
      // above the maximum are held at the maximum by the bar's model.
      this.pBar.setValue(event.getValue());
    }
  }
}
