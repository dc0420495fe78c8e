/*
 * Appends message records to its own XML file, reading the whole file into a DOM document and
 * writing it back through transformXml. Each record gets one MES_* element for each bean field
 * plus two fixed flags. Like the mail-server store, it shows errors in a dialog instead of
 * throwing them.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanMessage;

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

public class CL_Messages3 implements CL_Constants
{
	/**
	 * Fixed when the class loads, from the same CL_Path default directory as the other XML stores.
	 */
	static private String XMLFILE = CL_Path.getDefault()+"XML/MESSAGES3.XML";
 
	/**
	 * Adds the bean as a new RECORD keeping the bean's own ID, so the caller must supply a unique
	 * ID; no check is made against existing records. The record is placed under the document's
	 * first child, then the whole file is rewritten.
	 */
	static public void importRecord(CL_BeanMessage _bm)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();

			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("MES_ID"); 
			itemChild.appendChild( item );
			// Appending an empty string turns numeric or boolean getters into text; the same
			// pattern is used below for date, message, exit, sound, open, mail and the HTML flag.
			Node value = doc.createTextNode( _bm.getID()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_DATE"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getDate()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_DESIGNATION"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getDesignation() );
			item.appendChild( value );
			item = doc.createElement("MES_MESSAGE"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getMessage()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_TEXT"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getMessageText() );
			item.appendChild( value );
			item = doc.createElement("MES_FREQUENCY"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getFrequency() );
			item.appendChild( value );
			item = doc.createElement("MES_EXIT"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getExit()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_SOUND"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getSound()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_SOUNDPATH"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getSoundPath() );
			item.appendChild( value );
			item = doc.createElement("MES_OPEN"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getOpen()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_OPENPATH"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getOpenPath() );
			item.appendChild( value );
			item = doc.createElement("MES_MAIL"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getMail()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_MAILDEST"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getMailDest() );
			item.appendChild( value );
			item = doc.createElement("MES_MAILOBJECT"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getMailObject() );
			item.appendChild( value );
			item = doc.createElement("MES_MAILCONTENT"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getMailContent() );
			item.appendChild( value );
			item = doc.createElement("MES_ISMAILHTML"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getIsMailHTML()+"" );
			item.appendChild( value );
			item = doc.createElement("MES_VALID"); 
			itemChild.appendChild( item );
			// An imported record always starts valid and not paused, whatever those values are in
			// the bean.
			value = doc.createTextNode( "true" );
			item.appendChild( value );
			item = doc.createElement("MES_PAUSED"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( "false" );
			item.appendChild( value );
			
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
        	
			// Joins adjacent text nodes into one before saving, as in the mail-server store.
			doc.getDocumentElement().normalize();

			transformXml(doc);
		}
    	catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" ["+new File(XMLFILE).getName()+"]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
		}
	}
	
	/**
	 * Overwrites XMLFILE with the document as indented UTF-8. Errors are shown in a dialog over
	 * CL_Application.m_controller and are not passed back to importRecord.
	 */
	static public void transformXml(Document _document)
	{
		try
		{
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
	
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		}
    	catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, ex.getMessage()+" ["+new File(XMLFILE).getName()+"]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
	}
}
