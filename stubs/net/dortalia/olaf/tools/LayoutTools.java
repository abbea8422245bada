// Stand-in for the Olaf library's LayoutTools class (net.dortalia.olaf), which is not in this
// repository and which no registry serves: only the members that the project calls.
package net.dortalia.olaf.tools;

import com.adesium.sally.gorilla.Gorilla;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

public class LayoutTools
{
  /**
   * Adds the component to the container, whose layout is a GridBagLayout,
   * with these constraints and insets.
   */
  public static void constrains(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right)
  {
    Gorilla.Constrain(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, top, left, bottom, right);
  }
  /**
   * Centres the window over its owner (over the screen when there is none).
   */
  public static void centerOnWindow(Window window, Window owner)
  {
    window.setLocationRelativeTo(owner);
  }
}
