/*
 * Reads language records from an XML file. Each method parses the whole file again, walks the root
 * element's RECORD children and fills a CL_BeanLanguage from the LAN_INDEX, LAN_ENCODING, LAN_CODE
 * and LAN_COUNTRY child elements. selectAll collects every record, while selectByCode and
 * selectByID return the first record whose code or index text matches, or null. The only state
 * shared between calls is the file path, so every lookup costs a full parse. Errors are shown in a
 * dialog rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Languages implements CL_Constants
{
	// XML resource
	private static String XMLFILE=CL_Path.getDefault()+"XML/LANGUAGES.XML";

	/**
	<B>Description: </B><BR>Selection of all languages</B><BR>   
	<B>Input: </B><BR>
	*/
	public static ArrayList<CL_BeanLanguage> selectAll()
	{
		// Returned even after an error: records added before a failing LAN_INDEX stay in the list,
		// and a failed parse leaves it empty.
		ArrayList<CL_BeanLanguage> al=new ArrayList<CL_BeanLanguage>();		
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
			
			// Only direct children of the root are scanned; whitespace between elements comes back
			// as text nodes named "#text", which the RECORD name test skips.
			NodeList languagesChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<languagesChildren.getLength();k++)
			{
				if (languagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode=languagesChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					// An element missing from a record leaves the bean's own default for that
					// field. If an element is repeated, the last one read wins.
					CL_BeanLanguage bl=new CL_BeanLanguage();
					for (int l=0;l<recordChildren.getLength();l++)
					{
						// parseInt throws on text that is not a plain integer, such as " 3" with a
						// leading space; the catch then ends the whole scan and shows the dialog.
						if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bl.setEncoding(recordChildren.item(l).getTextContent()); 
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) bl.setCode(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bl.setCountry(recordChildren.item(l).getTextContent());
					}
					al.add(bl);				
				}
			}	
		}
		catch (Exception e)
		{
			// Reached on a missing file, a parse error or a bad LAN_INDEX; the caller still gets
			// the list built so far.
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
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
		return al;
	}

	/**
	<B>Description: </B><BR>Selection of an item on language code</B><BR>   
	<B>Input: </B><BR>
	*/
	public static CL_BeanLanguage selectByCode(String _sCode)
	{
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
			
			NodeList languagesChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<languagesChildren.getLength();k++)
			{
				if (languagesChildren.item(k).getNodeName().equals("RECORD")) 
				{
					Node recordNode=languagesChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					// Set only by this record's LAN_CODE. The loop still runs to the end of the
					// record, so fields that come after LAN_CODE are filled before the bean is
					// returned.
					boolean ok=false;
					CL_BeanLanguage bl=new CL_BeanLanguage();
					for (int l=0;l<recordChildren.getLength();l++)
					{ 
						if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bl.setEncoding(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) 
						{
							bl.setCode(recordChildren.item(l).getTextContent());
							// The comparison is exact and case-sensitive on the raw text, so "fr"
							// does not match "FR" or " fr". A null _sCode never matches, because
							// equals(null) is false.
							if (recordChildren.item(l).getTextContent().equals(_sCode)) ok=true;
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bl.setCountry(recordChildren.item(l).getTextContent());
					}
					if (ok)
					{  
						// This method has no finally block, so the return inside try must close
						// the stream here itself.
						if (fis!=null)
				       	{
				       		try 
							{
				       			fis.close();
							}
							catch (Exception e) {}
				       		fis=null;
						}
						// Return the matching record
						return bl;
					}
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
		// Reached when no record matched or after the catch ran, so null stands for both "not
		// found" and "error".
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
	<B>Description: </B><BR>Selection of an item on language ID</B><BR>   
	<B>Input: </B><BR>
	*/
	public static CL_BeanLanguage selectByID(int _iIndex)
	{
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
			
			NodeList languagesChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<languagesChildren.getLength();k++)
			{
				if (languagesChildren.item(k).getNodeName().equals("RECORD")) 
				{
					Node recordNode=languagesChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					boolean ok=false;
					CL_BeanLanguage bl=new CL_BeanLanguage();
					for (int l=0;l<recordChildren.getLength();l++)
					{ 
						if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) 
						{
							bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							// Matching compares text, not the parsed number. A LAN_INDEX of "07"
							// gives the bean ID 7 but does not equal "7", so selectByID(7) skips
							// that record. Because parseInt on the line above runs first, a
							// non-numeric index throws before this check is reached.
							if (recordChildren.item(l).getTextContent().equals(_iIndex+"")) ok=true;
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bl.setEncoding(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) 
						{
							bl.setCode(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bl.setCountry(recordChildren.item(l).getTextContent());
					}
					if (ok)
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
						// Return the matching record
						return bl;
					}
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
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
}
