/*
 * Loads key/value preferences from a properties file under the Camel home directory into static
 * state, and writes the whole table back to that file on every change. setup must run before Get
 * or Set, since both use the static table and path it fills in.
 */
package net.dortalia.ally.preferences;

import com.adesium.sally.camel.Camel;
import com.adesium.sally.camel.CleanException;
import com.adesium.sally.camel.Component;
import com.adesium.sally.camel.SetupException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Prefs extends Component
{
  private static String filePath = null;
  private static Properties prefs = null;
  public void setup(Properties params) throws SetupException
  {
    FileInputStream fis = null;
    // The fields are static, so every instance shares one table, and another call to setup
    // replaces it. The table is created before the file is opened, so after a missing-file error
    // Get still works and returns null.
    this.prefs = new Properties();
    try
    {
      // The home string and the prefs.file value are joined as they are, with no separator added
      // between them.
      this.filePath = Camel.GetHome() + params.getProperty("prefs.file");
      fis = new FileInputStream(this.filePath);
      try
      {
        this.prefs.load(fis);
      }
      finally
      {
        fis.close();
      }
    }
    catch(FileNotFoundException e)
    {
      throw new SetupException(e, "Prefs setup error");
    }
    catch(IOException e)
    {
      throw new SetupException(e, "Prefs setup error");
    }
  }
  public void clean() throws CleanException
  {
    // Nothing to do
  }
  public static String Get(String key)
  {
    return prefs.getProperty(key);
  }
  public static void Set(String key, String value) throws FileNotFoundException, IOException
  {
    prefs.setProperty(key, value);
    // If writing fails, the new value stays in memory but the file keeps its old contents.
    Store();
  }
  private static void Store() throws FileNotFoundException, IOException
  {
    FileOutputStream fos = null;
    fos = new FileOutputStream(filePath);
    try
    {
      prefs.store(fos, "");
    }
    finally
    {
      fos.close();
    }
  }
}
