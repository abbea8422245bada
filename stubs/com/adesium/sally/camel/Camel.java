// Stand-in for the Sally library's Camel class (com.adesium.sally), which no registry serves:
// only the member that the project calls.
package com.adesium.sally.camel;

import java.io.File;

public class Camel
{
  /**
   * The folder where the application keeps its own files: the user's home folder,
   * ending with a file separator.
   */
  public static String GetHome()
  {
    return System.getProperty("user.home") + File.separator;
  }
}
