// Stand-in for the Sally library's Gorilla class (com.adesium.sally), which no registry serves:
// only the members that the project calls.
package com.adesium.sally.gorilla;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;

public class Gorilla
{
  /**
   * Adds the component to the container, whose layout is a GridBagLayout,
   * with these constraints and insets.
   */
  public static void Constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right)
  {
    container.add(component, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(top, left, bottom, right), 0, 0));
  }
  /**
   * Centres the window on the screen.
   */
  public static void CenterOnScreen(Window window)
  {
    window.setLocationRelativeTo(null);
  }
}
