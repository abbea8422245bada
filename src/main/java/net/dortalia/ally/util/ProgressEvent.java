/*
 * Event holding one int progress value; ProgressFileInputStream fills it with its running byte
 * total.
 */
package net.dortalia.ally.util;

import java.util.EventObject;

public class ProgressEvent extends EventObject
{
  int progressValue = 0;
  public ProgressEvent(Object source, int value)
  {
    super(source);
    this.progressValue = value;
  }
  public int getValue()
  {
    return this.progressValue;
  }
}
