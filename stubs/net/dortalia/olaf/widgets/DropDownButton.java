// Stand-in for the Olaf library's DropDownButton class (net.dortalia.olaf), which is not in this
// repository and which no registry serves: only the members that the project calls.
package net.dortalia.olaf.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A toolbar button with a small arrow beside it that drops a menu of actions.
 */
public class DropDownButton extends JPanel implements ActionListener
{
  private JButton button = null;
  private JButton arrow = null;
  private JPopupMenu menu = null;
  public DropDownButton()
  {
    super(new BorderLayout());
    this.setOpaque(false);
    this.button = new JButton();
    this.button.setFocusPainted(false);
    this.button.setPreferredSize(new Dimension(24, 24));
    this.arrow = new BasicArrowButton(BasicArrowButton.SOUTH);
    this.arrow.setPreferredSize(new Dimension(12, 24));
    this.arrow.addActionListener(this);
    this.menu = new JPopupMenu();
    this.add(this.button, BorderLayout.CENTER);
    this.add(this.arrow, BorderLayout.EAST);
    this.setMaximumSize(new Dimension(36, 24));
  }
  public JButton getButton()
  {
    return this.button;
  }
  public void setDefaultAction(Action action)
  {
    this.button.setAction(action);
  }
  /**
   * Inserts in the menu an entry labelled by the action's Name.
   */
  public void insertAction(Action action, int index)
  {
    this.menu.insert(new JMenuItem(action), index);
  }
  /**
   * Removes the menu's entry at this index and returns its action.
   */
  public Action removeAction(int index)
  {
    Action action = null;
    action = ((JMenuItem)this.menu.getComponent(index)).getAction();
    this.menu.remove(index);
    return action;
  }
  public void setIcon(Icon icon)
  {
    this.button.setIcon(icon);
  }
  public void setRolloverIcon(Icon icon)
  {
    this.button.setRolloverIcon(icon);
  }
  public void setDisabledIcon(Icon icon)
  {
    this.button.setDisabledIcon(icon);
  }
  public void setToolTipText(String text)
  {
    this.button.setToolTipText(text);
  }
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    this.button.setEnabled(enabled);
    this.arrow.setEnabled(enabled);
  }
  /**
   * Drops the menu under the button when the arrow is clicked.
   */
  public void actionPerformed(ActionEvent event)
  {
    this.menu.show(this, 0, this.getHeight());
  }
}
