/*
 * Reads and updates named licence values kept as RECORD elements with PAR_NAME and PAR_VALUE
 * children. get and set both return early when the file is missing; otherwise they parse the whole
 * file. get returns the first value whose record name matches. set rewrites every matching value
 * in the DOM and passes the tree to transformXml, which overwrites the file. Errors are reported
 * in dialogs with a null frame instead of being thrown.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Licences implements CL_Constants
{
	// XML resource
	private static String XMLFILE=CL_Path.getDefault()+"XML/LICENCE.XML";

	/**
	<B>Description: </B><BR>Check if Licence file exists</B><BR>   
	<B>Input: </B><BR>
	*/
	public static boolean exists()
	{
		// get and set both call this before opening the file, so neither of them creates the file.
		return (new File(XMLFILE).exists());
	}
	
	/**
	<B>Description: </B><BR>Get licence value of a specific licence name</B><BR>   
	<B>Input: </B><BR>
	*/
	public static String get(String _sName)
	{
		boolean ok1=false;
		String sRes="";
		
		// A missing file gives "", while a read error or an unknown name gives null, so callers
		// can tell those cases apart.
		if (!exists()) return sRes;		
		
		FileInputStream fis=null;		
		try
		{
			fis=new FileInputStream(new File(XMLFILE));
			InputSource src=new InputSource(fis);
			DOMParser prsr=new DOMParser();
			// No external entities or DTDs
			prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			prsr.parse(src);
			Document doc=prsr.getDocument();
			
			NodeList parameterChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<parameterChildren.getLength();k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode=parameterChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					// Reset for each record, so a name matched in one record cannot select the
					// PAR_VALUE of the next one.
					ok1=false;
					for (int l=0;l<recordChildren.getLength();l++)
					{ 
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME"))
						{
							if (recordChildren.item(l).getTextContent().equals(_sName))
							{
								ok1=true;
							}
						}	
						// A value counts only when it comes after the matching PAR_NAME within the
						// same record. In a record ordered PAR_VALUE then PAR_NAME, the value is
						// never returned and the scan moves on to later records.
						if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
						{
							// The return inside try has no finally to rely on, so the stream is
							// closed by hand first.
							if (fis!=null)
					       	{
					       		try 
								{
					       			fis.close();
								}
								catch (Exception e) {}
					       		fis=null;
							}
							// Return record information in a String
							return recordChildren.item(l).getTextContent();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame)null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
		// Reached when no record matched or after the catch ran.
		if (fis!=null)
       	{
       		try 
			{
       			fis.close();
			}
			catch (Exception e) {}
       		fis=null;
		}		
		// Not found or error, return null
		return null;
	}
	
	/**
	<B>Description: </B><BR>Set licence value of a specific licence name</B><BR>   
	<B>Input: </B><BR>
	*/
	public static void set(String _sName,String _sValue)
	{
		boolean ok1=false;
		
		if (!exists()) return;		
		
		FileInputStream fis=null;		
		try
		{
			fis=new FileInputStream(new File(XMLFILE));
			InputSource src=new InputSource(fis);
			DOMParser prsr=new DOMParser();
			// No external entities or DTDs
			prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			prsr.parse(src);
			Document doc=prsr.getDocument();
			
			NodeList parameterChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<parameterChildren.getLength();k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode=parameterChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					// Unlike get, set does not stop at the first match: every record carrying
					// _sName has its value replaced.
					ok1=false;
					for (int l=0;l<recordChildren.getLength();l++)
					{ 
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME"))
						{
							if (recordChildren.item(l).getTextContent().equals(_sName))
							{
								ok1=true;
							}
						}	
						if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
						{
							// A null value is stored as empty text. setTextContent replaces all of
							// PAR_VALUE's children with the single new text node.
							if (_sValue==null)
								recordChildren.item(l).setTextContent("");
							else
								recordChildren.item(l).setTextContent(_sValue);
						}	
					}
				}
			}
			// Runs even when no record matched, so the file is rewritten from the parsed tree on
			// every call that gets this far.
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame)null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis!=null)
	       	{
	       		try 
				{
	       			fis.close();
				}
				catch (Exception e) {}
	       		fis=null;
			}		
		}
	}

	/**
	<B>Description: </B><BR>Transforms a DOM document to an XML file</B><BR>   
	<B>Input: </B><BR>
	<LI>A document</LI> 
	*/
	public static void transformXml(Document _document)
	{
		try
		{
			// A transformer made without a stylesheet copies the DOM unchanged, replacing the
			// file's whole content with the indented tree declared as UTF-8.
			Source source=new DOMSource(_document);
			File file=new File(XMLFILE);
			Result resultat=new StreamResult(file);
			TransformerFactory fabrique=TransformerFactory.newInstance();
			Transformer transformer=fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
			transformer.transform(source,resultat);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame)null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
	}
}
