// Stand-in for the Sally library's Refresher class (com.adesium.sally), which no registry serves:
// only the members that the project calls.
package com.adesium.sally.gorilla;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/**
 * One background thread that, while resumed, repaints the registered components
 * itself, so that they stay drawn while the event thread is busy.
 */
public class Refresher extends Thread
{
  private static Vector components = new Vector();
  private static Refresher refresher = null;
  private static boolean resumed = false;
  public static void Add(Component component)
  {
    synchronized(components)
    {
      if (!components.contains(component)) components.addElement(component);
    }
  }
  public static void Remove(Component component)
  {
    synchronized(components)
    {
      components.removeElement(component);
    }
  }
  public static synchronized void Resume()
  {
    resumed = true;
    if (refresher == null)
    {
      refresher = new Refresher();
      refresher.setDaemon(true);
      refresher.start();
    }
    Refresher.class.notifyAll();
  }
  public static synchronized void Suspend()
  {
    resumed = false;
  }
  public void run()
  {
    Component component = null;
    Graphics g = null;
    try
    {
      while (true)
      {
        synchronized(Refresher.class)
        {
          while (!resumed) Refresher.class.wait();
        }
        synchronized(components)
        {
          for (int i=0 ; i<components.size() ; i++)
          {
            component = (Component)components.elementAt(i);
            g = component.getGraphics();
            if (g != null)
            {
              component.paintAll(g);
              g.dispose();
            }
          }
        }
        Thread.sleep(100);
      }
    }
    catch(InterruptedException e)
    {
      // The refresher stops
    }
  }
}
