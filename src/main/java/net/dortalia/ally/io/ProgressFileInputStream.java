/*
 * Wraps a file input stream and reports a running count of bytes read to registered listeners.
 * Each read variant passes the number of bytes it got to fireProgress, which adds it to a total
 * kept since construction and sends a ProgressEvent with that total to every listener while
 * holding the listener list's lock. The total is never reset, so listeners always see the absolute
 * number of bytes consumed, not the size of the last read.
 */
package net.dortalia.ally.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Vector;

import net.dortalia.ally.util.ProgressEvent;
import net.dortalia.ally.util.ProgressListener;

public class ProgressFileInputStream extends FilterInputStream
{
  /**
   * Running total of bytes read since construction, reported in every event.
   */
  private int sum = 0;
  private Vector listeners = null;
  public ProgressFileInputStream(String path) throws FileNotFoundException
  {
    super(new FileInputStream(path));
    this.listeners = new Vector();
  }
  public void addProgressListener(ProgressListener plistener)
  {
    synchronized(this.listeners)
    {
      // A listener already present is not added again, so it gets each event only once.
      if (!this.listeners.contains(plistener)) this.listeners.addElement(plistener);
    }
  }
  public void removeProgressListener(ProgressListener plistener)
  {
    synchronized(this.listeners)
    {
      if (this.listeners.contains(plistener)) this.listeners.removeElement(plistener);
    }
  }
  public int read() throws IOException
  {
    int res = 0;
    res = super.read();
    // A single byte was read: advance by one, not by the byte's value
    if (res != -1) fireProgress(1);
    return res;
  }
  public int read(byte[] buffer) throws IOException
  {
    int res = 0;
    // Read from the wrapped stream directly so the bytes are not counted twice
    res = this.in.read(buffer);
    fireProgress(res);
    return res;
  }
  public int read(byte[] buffer, int offset, int length) throws IOException
  {
    int res = 0;
    res = super.read(buffer, offset, length);
    fireProgress(res);
    return res;
  }
  private void fireProgress(int value)
  {
    ProgressEvent event = null;
    // End of stream (-1) and zero-length reads add nothing and send no event.
    if (value > 0)
    {
      this.sum += value;
      // Example: reads of 512 and then 300 bytes send events carrying 512 and then 812.
      event = new ProgressEvent(this, this.sum);
      synchronized(this.listeners)
      {
        for(int i=0 ; i<this.listeners.size() ; i++)
        {
          ((ProgressListener)this.listeners.elementAt(i)).progress(event);
        }
      }
    }
  }
}
