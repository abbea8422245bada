/*
 * Callback through which a progress source hands ProgressEvent objects to its observers.
 */
package net.dortalia.ally.util;

import java.util.EventListener;

public interface ProgressListener extends EventListener
{
  void progress(ProgressEvent event);
}
