/*
 * Applies an XSL stylesheet to an XML file through the JAXP transformer API and writes the result
 * to an output file. When built with a listener, it reads the XML through ProgressFileInputStream,
 * so the listener gets running byte counts while parsing goes on; otherwise the source is opened
 * by path. The finally block tries to close both streams and then rethrows the exception caught
 * earlier, if any.
 */
package net.dortalia.ally.xtools.transform;

import java.io.FileOutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.dortalia.ally.io.ProgressFileInputStream;
import net.dortalia.ally.util.ProgressListener;

public class XTransform
{
  /**
   * Null means the XML is opened by path and no progress is reported.
   */
  private ProgressListener listener = null;
  public XTransform()
  {
    
  }
  public XTransform(ProgressListener listener)
  {
    this.listener = listener;
  }
  public void transform(String xmlFile, String xslFile, String outFile) throws Exception
  {
    ProgressFileInputStream pfis = null;
    Transformer t = null;
    StreamSource docSS = null;
    FileOutputStream outFio = null;
    Exception ex = null;
    try
    {
      // The stylesheet is compiled first, so a bad XSL fails before the XML or output file is
      // opened.
      t = TransformerFactory.newInstance().newTransformer(new StreamSource(xslFile));
      if (this.listener == null)
      {
        docSS = new StreamSource(xmlFile);
      }
      else
      {
        pfis = new ProgressFileInputStream(xmlFile);
        pfis.addProgressListener(this.listener);
        docSS = new StreamSource(pfis);
      }
      outFio = new FileOutputStream(outFile);
      t.transform(docSS, new StreamResult(outFio));
      // Closing here lets a close error reach the catch; the second close in finally is then
      // ignored.
      outFio.close();
    }
    catch(Exception e)
    {
      ex = e;
    }
    finally
    {
      try
      {
        if (pfis != null) pfis.close();
      }
      catch(Exception e3)
      {
        
      }
      try
      {
        // When the failure came before the output was opened, outFio is null here and the empty
        // catch absorbs the resulting exception.
        outFio.close();
      }
      catch(Exception e2)
      {
        
      }
      finally
      {
        // Rethrown only after both close attempts, so the caller gets the original failure.
        if (ex != null) throw ex;
      }
    } 
  }
  /**
   * One-shot form with no progress listener.
   */
  public static void Transform(String xmlFile, String xslFile, String outFile) throws Exception
  {
    XTransform transform = null;
    transform = new XTransform();
    transform.transform(xmlFile, xslFile, outFile);
  }
  /**
   * Runs a single transform on fixed paths and prints any failure.
   */
  public static void main(String[] args)
  {
    String xmlFile = null;
    String xslFile = null;
    String outFile = null;
    
    xmlFile = "C:/Projects/Ally/data/Casimir.xml";
    xslFile = "C:/Projects/Ally/data/Casimir.xsl";
    outFile = "C:/Projects/Ally/data/Casimir.html";
    
    XTransform transform = null;
    
    transform = new XTransform();
    
    try
    {
      transform.transform(xmlFile, xslFile, outFile);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }
}
