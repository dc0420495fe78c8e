/*
 * Appends one attached-file record to an XML file on disk. importRecord parses the whole file into
 * a DOM and builds a RECORD element whose five child elements are filled from the bean's getters.
 * It attaches that element under the document's first child and hands the tree to transformXml,
 * which overwrites the same file. Both methods catch every exception and show it in an error
 * dialog, so a caller gets no return value or exception to tell success from failure.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanAttachedFile;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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
import org.xml.sax.InputSource;

public class CL_AttachedFiles3 implements CL_Constants
{
   /**
    * Resolved once when the class loads, from CL_Path.getDefault(); importRecord reads this file
    * and transformXml writes back to it.
    */
   private static String XMLFILE = CL_Path.getDefault()+"XML/ATTACHEDFILES3.XML";

   /**
   <B>Description: </B><BR>Creation of a record<BR>
   <B>Input: </B><BR>
   <LI>An attached file</LI> 
   <B>Output: </B><BR>
   <LI>N/A</LI> 
   */
   public static void importRecord(CL_BeanAttachedFile _baf)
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
			// The two entity features do not stop a nonvalidating parser from fetching an external
			// DTD named in a DOCTYPE; this feature turns that fetch off, and all three are set
			// before parse so they apply to it.
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			prsr.parse(src);
			Document doc=prsr.getDocument();

			// Created by doc itself, so the element and its children belong to this document and
			// can be appended without importNode.
			Node itemChild=doc.createElement("RECORD");

			Node item=doc.createElement("AF_ID");
			itemChild.appendChild(item);
			// The empty-string concatenation turns the getter's value into text; the path and file
			// name further down are passed as they are.
			Node value=doc.createTextNode(""+_baf.getID());
			item.appendChild(value);
			
			item=doc.createElement("AF_MAILID");
			itemChild.appendChild(item);
			value=doc.createTextNode(""+_baf.getMessageID());
			item.appendChild(value);
			
			item=doc.createElement("AF_PATH");
			itemChild.appendChild(item);
			value=doc.createTextNode(_baf.getPath());
			item.appendChild(value);
			
			item=doc.createElement("AF_ISINPAGE");
			itemChild.appendChild(item);
			value=doc.createTextNode(""+_baf.getIsInPage());
			item.appendChild(value);
			
			item=doc.createElement("AF_FILENAME");
			itemChild.appendChild(item);
			value=doc.createTextNode(_baf.getFilename());
			item.appendChild(value);

			// getFirstChild is the root element only when no comment or processing instruction
			// comes before it; if one does, appendChild throws and the catch below shows the
			// dialog instead.
			Node recordChild=doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// Merges adjacent text nodes under the root so the record is serialised with one text
			// node per element.
			doc.getDocumentElement().normalize();

			// The write happens while fis is still open; the finally block closes it only after
			// transformXml returns.
			transformXml(doc);
		}
		catch (Exception e)
		{
			// A null parent means the dialog is not tied to any window; the file name is appended
			// so the message shows which store failed.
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
			// A transformer made without a stylesheet copies the DOM unchanged, so the file's
			// previous content is replaced by the whole tree, indented and declared UTF-8.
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
			// Unlike importRecord, this dialog uses CL_Application.m_controller as its parent.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
	}
}
