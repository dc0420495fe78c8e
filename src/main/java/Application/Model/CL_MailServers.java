/*
 * Keeps the list of mail-server settings in an XML file, which every method reads whole and, for
 * changes, writes back whole. The file path is shared by all methods. Each call parses the file
 * afresh with a DOM parser, finds the RECORD children of the root element and matches their MSS_*
 * child elements by name. Writes go through transformXml, which replaces the file with the edited
 * document. Passwords are stored as CL_Crypto.cr2 output and read back with CL_Crypto.decr2, both
 * using 26, so the two calls must keep the same value. Errors are not thrown to callers but shown
 * in a dialog, after which the method returns its default.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanMailServer;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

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

/**
 * Holds only static members and no instance state, so callers use it through the class name.
 */
public class CL_MailServers implements CL_Constants
{
	/**
	 * Built once when the class loads from CL_Path.getDefault(), so a later change to that default
	 * does not move this file.
	 */
	static private String XMLFILE = CL_Path.getDefault()+"XML/MAILSERVERS.XML";
	
	/**
	 * Keeps XMLFILE.bak as a copy of the last version that parsed, and offers to restore from it
	 * when the current file does not parse.
	 */
	static public void makeBak()
	{
		// A missing file has nothing to back up or restore, so the method does nothing and no
		// dialog appears.
		if(!new File(XMLFILE).exists())
			return;
		
		FileInputStream fis = null;
		try
		{
			// Parse first so that only a readable file gets backed up
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			// The stream is closed and cleared before the copy, so the copy reads a file this
			// method no longer holds open and the finally block skips a second close.
			if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch (Exception ex)
		{
			if(fis!=null)try{fis.close();}catch(Exception ex2){}fis=null;
			
			// Reached when parsing or copying fails; the user is shown the path and then asked
			// whether to copy the backup over the main file.
			CL_OptionPane.showMessageDialog(null, "["+new File(XMLFILE).getPath()+"][.bak]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
			int response = CL_OptionPane.showConfirmDialog(null, "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?", "AlarmClockEvent", JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, ends the whole program with
			// status 0.
			if(JOptionPane.YES_OPTION!=response)
				System.exit(0);
			else
				CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		}
		finally
		{
			if(fis!=null)try{fis.close();}catch(Exception ex2){}
		}
	}

	/**
	 * Returns the next free ID, one more than the largest MSS_ID found; for stored IDs 3 and 7 it
	 * returns 8. With no records, or when reading fails, the maximum stays 0 and the result is 1.
	 */
	static public int maxID()
	{
		int iMaxID = 0;
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node mailServersNode = doc.getDocumentElement();
			NodeList mailServersChildren = mailServersNode.getChildNodes();
			for(int k=0;k<mailServersChildren.getLength();k++)
			{
				if(mailServersChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = mailServersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
						{
							// A non-numeric MSS_ID throws here, which jumps to the catch, shows
							// the error and ends the scan with the maximum found so far.
							if(iMaxID<Integer.parseInt(recordChildren.item(l).getTextContent()))
								iMaxID=Integer.parseInt(recordChildren.item(l).getTextContent());
						}
					}
				}
			}
		}
    	catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" ["+new File(XMLFILE).getName()+"]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
		}
		
		return iMaxID+1;
	}

	/**
	 * Builds one bean per RECORD element and returns them sorted. If an error occurs partway, the
	 * beans added so far are still sorted and returned, and an empty list comes back when the file
	 * cannot be read.
	 */
	static public ArrayList<CL_BeanMailServer> selectAllRecords()
	{
		ArrayList<CL_BeanMailServer> al = new ArrayList<CL_BeanMailServer>();
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node mailServersNode = doc.getDocumentElement();
			NodeList mailServersChildren = mailServersNode.getChildNodes();
			for(int k=0;k<mailServersChildren.getLength();k++)
			{
				if(mailServersChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = mailServersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// A new bean is made for each record, so a field missing from one record keeps
					// the bean's default rather than the previous record's value.
					CL_BeanMailServer bms = new CL_BeanMailServer();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
							bms.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SENDER"))
							bms.setEmail(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_IMAP"))
							bms.setIMAP(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SERVER"))
							bms.setServer(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_USERNAME"))
							bms.setUsername(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_PASSWORD"))
							bms.setPassword(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 26));
						if(recordChildren.item(l).getNodeName().equals("MSS_PORT"))
							bms.setPort(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SSL"))
							bms.setSSL(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
					}
					al.add(bms);
				}
			}
		}
    	catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" ["+new File(XMLFILE).getName()+"]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
		}
		
        // Uses the natural ordering of CL_BeanMailServer, so the order depends on that class's
        // compareTo.
        Collections.sort(al);
		return al; 
	}
	
	/**
	 * Returns the first record whose MSS_ID equals _iID, or null when none matches or reading
	 * fails. The same bean is filled record after record, but it is only returned once a match has
	 * set ok, so values from records read earlier never reach the caller.
	 */
	static public CL_BeanMailServer getRecordByID(int _iID)
	{
		CL_BeanMailServer bms = new CL_BeanMailServer();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node mailServersNode = doc.getDocumentElement();
			NodeList mailServersChildren = mailServersNode.getChildNodes();
			for(int k=0;k<mailServersChildren.getLength();k++)
			{
				if(mailServersChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = mailServersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok=false;
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
						{
							bms.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							if(Integer.parseInt(recordChildren.item(l).getTextContent())==_iID)
								ok=true;
						}
						if(recordChildren.item(l).getNodeName().equals("MSS_SENDER"))
							bms.setEmail(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_IMAP"))
							bms.setIMAP(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SERVER"))
							bms.setServer(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_USERNAME"))
							bms.setUsername(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_PASSWORD"))
							bms.setPassword(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 26));
						if(recordChildren.item(l).getNodeName().equals("MSS_PORT"))
							bms.setPort(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SSL"))
							bms.setSSL(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
					}
					// The check comes after the inner loop, so the returned bean holds every field
					// of the matching record, even those stored after MSS_ID.
					if(ok)
					{
						if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
						return bms;
					}
				}
			}
		}
    	catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(null, ex.getMessage()+" ["+new File(XMLFILE).getName()+"]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		
		if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
		return null;
	}
	
	/**
	 * Appends a new RECORD to the root element and saves the file. The ID comes from maxID(), not
	 * from the bean, so any ID the caller set is ignored.
	 */
	static public void addRecord(CL_BeanMailServer _bms)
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
			Node item = doc.createElement("MSS_ID"); 
			itemChild.appendChild( item );
			// maxID() opens and parses the file a second time on its own, while this document is
			// still in memory, so the new ID is the stored maximum plus one.
			Node value = doc.createTextNode( maxID()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_SENDER"); 
			itemChild.appendChild( item );
			// Appending an empty string turns a null e-mail into the text "null".
			value = doc.createTextNode( _bms.getEmail()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_IMAP"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bms.getIMAP()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_SERVER"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bms.getServer()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_USERNAME"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bms.getUsername() );
			item.appendChild( value );
			item = doc.createElement("MSS_PASSWORD"); 
			itemChild.appendChild( item );
			// Only the encrypted form is written; readers undo it with decr2 and the same 26.
			value = doc.createTextNode( CL_Crypto.cr2(_bms.getPassword(), 26)+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_PORT"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bms.getPort()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_SSL"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bms.isSSL()+"" );
			item.appendChild( value );
						
			// The new record goes under the document's first child, which this code treats as the
			// root element that holds the RECORD list.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
        	
			// Joins adjacent text nodes into one before the document is written out.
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
	 * Finds the record whose MSS_ID equals the bean's ID and overwrites its other fields in place,
	 * then saves the file. If no record matches, the file is still rewritten unchanged.
	 */
	static public void updateRecordByID(CL_BeanMailServer _bms)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node mailServersNode = doc.getDocumentElement();
			NodeList mailServersChildren = mailServersNode.getChildNodes();
			for(int k=0;k<mailServersChildren.getLength();k++)
			{
				if(mailServersChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = mailServersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record. It is only set once MSS_ID has been read, so only
					// fields that come after MSS_ID in the record are updated; addRecord writes
					// MSS_ID first.
					boolean ok=false;
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if( recordChildren.item(l).getNodeName().equals("MSS_ID") &&
								Integer.parseInt(recordChildren.item(l).getTextContent())==_bms.getID())
							ok=true;	
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_SENDER"))
							recordChildren.item(l).setTextContent(_bms.getEmail());
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_IMAP"))
							recordChildren.item(l).setTextContent(_bms.getIMAP()+"");
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_SERVER"))
							recordChildren.item(l).setTextContent(_bms.getServer());
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_USERNAME"))
							recordChildren.item(l).setTextContent(_bms.getUsername());
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_PASSWORD"))
							recordChildren.item(l).setTextContent(CL_Crypto.cr2(_bms.getPassword(), 26));
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_PORT"))
							recordChildren.item(l).setTextContent(_bms.getPort()+"");
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_SSL"))
							recordChildren.item(l).setTextContent(_bms.isSSL()+"");
					}
				}
			}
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
	 * Removes each RECORD whose MSS_ID text equals the decimal form of _iID and saves the file.
	 * The match compares strings, so a stored "07" does not match 7.
	 */
	static public void deleteRecordByID(int _iID)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node mailServersNode = doc.getDocumentElement();
			NodeList mailServersChildren = mailServersNode.getChildNodes();
			for(int k=0;k<mailServersChildren.getLength();k++)
			{
				if(mailServersChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = mailServersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
						{
							if(recordChildren.item(l).getTextContent().equals(_iID+""))
								mailServersChildren.item(k).getParentNode().removeChild(mailServersChildren.item(k));
						}
					}
				}
			}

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
	 * Replaces XMLFILE with the given document, indented and encoded as UTF-8. Every writing
	 * method here depends on this call to persist its changes. On failure, the error dialog is
	 * parented to CL_Application.m_controller, unlike the other dialogs in this class, which use
	 * null.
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
