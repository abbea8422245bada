/*
 * Swing file-chooser filter that always shows directories, so the user can move between them. It
 * shows a file only when the text after its last dot exactly matches one of the stored extensions.
 */
package net.dortalia.ally.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter
{
  private Vector extensions = null;
  private String description = null;
  public ExtensionFileFilter(String ext, String desc)
  {
    this.extensions = new Vector();
    this.description = desc;
    this.extensions.addElement(ext);
  }
  public boolean accept(File file)
  {
    boolean accept = false;
    String fileName = null;
    int index = -1;
    if (file.isDirectory())
    {
      accept = true;
    }
    else
    {
      // Example: "a.tar.gz" yields "gz", and a name with no dot is rejected. The match is
      // case-sensitive, so "X.XML" fails against "xml".
      index = file.getName().lastIndexOf(".");
      if (index >= 0)
      { 
        fileName = file.getName().substring(index+1);
        if (this.extensions.contains(fileName))
        {
          accept = true;
        }
      }
    }
    return accept;
  }
  public String getDescription()
  {
    return this.description;
  }
  public void addExtension(String ext)
  {
    // Duplicates are kept; they change nothing, since accept only tests membership.
    this.extensions.addElement(ext);
  }
}
