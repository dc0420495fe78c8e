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

public class CL_MailServers implements CL_Constants
{
	static private String XMLFILE = CL_Path.getDefault()+"XML/MAILSERVERS.XML";
	
	static public void makeBak()
	{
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
			Document doc = prsr.getDocument();
			Node messagesNode = doc.getDocumentElement();
			NodeList messagesChildren = messagesNode.getChildNodes();
			if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch (Exception ex)
		{
			if(fis!=null)try{fis.close();}catch(Exception ex2){}fis=null;
			
			CL_OptionPane.showMessageDialog(null, "["+new File(XMLFILE).getPath()+"][.bak]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
			int response = CL_OptionPane.showConfirmDialog(null, "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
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
			Node messagesNode = doc.getDocumentElement();
			NodeList messagesChildren = messagesNode.getChildNodes();
			for(int k=0;k<messagesChildren.getLength();k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
						{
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
			Node messagesNode = doc.getDocumentElement();
			NodeList messagesChildren = messagesNode.getChildNodes();
			for(int k=0;k<messagesChildren.getLength();k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanMailServer bm = new CL_BeanMailServer();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SENDER"))
							bm.setEmail(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_IMAP"))
							bm.setIMAP(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SERVER"))
							bm.setServer(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_USERNAME"))
							bm.setUsername(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_PASSWORD"))
							bm.setPassword(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 26));
						if(recordChildren.item(l).getNodeName().equals("MSS_PORT"))
							bm.setPort(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SSL"))
							bm.setSSL(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
					}
					al.add(bm);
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
		
        Collections.sort(al);
		return al; 
	}
	
	static public CL_BeanMailServer getRecordByID(int _iID)
	{
		CL_BeanMailServer bm = new CL_BeanMailServer();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node messagesNode = doc.getDocumentElement();
			NodeList messagesChildren = messagesNode.getChildNodes();
			for(int k=0;k<messagesChildren.getLength();k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok=false;
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
						{
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							if(Integer.parseInt(recordChildren.item(l).getTextContent())==_iID)
								ok=true;
						}
						if(recordChildren.item(l).getNodeName().equals("MSS_SENDER"))
							bm.setEmail(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_IMAP"))
							bm.setIMAP(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SERVER"))
							bm.setServer(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_USERNAME"))
							bm.setUsername(recordChildren.item(l).getTextContent());
						if(recordChildren.item(l).getNodeName().equals("MSS_PASSWORD"))
							bm.setPassword(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 26));
						if(recordChildren.item(l).getNodeName().equals("MSS_PORT"))
							bm.setPort(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if(recordChildren.item(l).getNodeName().equals("MSS_SSL"))
							bm.setSSL(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
					}
					if(ok)
					{
						if(fis!=null)try{fis.close();}catch(Exception ex){}fis=null;
						return bm;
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
	
	static public void addRecord(CL_BeanMailServer _bm)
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
			Node value = doc.createTextNode( maxID()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_SENDER"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getEmail()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_IMAP"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getIMAP()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_SERVER"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getServer()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_USERNAME"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getUsername() );
			item.appendChild( value );
			item = doc.createElement("MSS_PASSWORD"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( CL_Crypto.cr2(_bm.getPassword(), 26)+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_PORT"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.getPort()+"" );
			item.appendChild( value );
			item = doc.createElement("MSS_SSL"); 
			itemChild.appendChild( item );
			value = doc.createTextNode( _bm.isSSL()+"" );
			item.appendChild( value );
						
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
        	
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

	static public void updateRecordByID(CL_BeanMailServer _bm)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node messagesNode = doc.getDocumentElement();
			NodeList messagesChildren = messagesNode.getChildNodes();
			for(int k=0;k<messagesChildren.getLength();k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok=false;
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if( recordChildren.item(l).getNodeName().equals("MSS_ID") &&
								Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID())
							ok=true;	
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_SENDER"))
							recordChildren.item(l).setTextContent(_bm.getEmail());
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_IMAP"))
							recordChildren.item(l).setTextContent(_bm.getIMAP()+"");
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_SERVER"))
							recordChildren.item(l).setTextContent(_bm.getServer());
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_USERNAME"))
							recordChildren.item(l).setTextContent(_bm.getUsername());
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_PASSWORD"))
							recordChildren.item(l).setTextContent(CL_Crypto.cr2(_bm.getPassword(), 26));
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_PORT"))
							recordChildren.item(l).setTextContent(_bm.getPort()+"");
						if(ok && recordChildren.item(l).getNodeName().equals("MSS_SSL"))
							recordChildren.item(l).setTextContent(_bm.isSSL()+"");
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
			Node messagesNode = doc.getDocumentElement();
			NodeList messagesChildren = messagesNode.getChildNodes();
			for(int k=0;k<messagesChildren.getLength();k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l=0;l<recordChildren.getLength();l++)
					{
						if(recordChildren.item(l).getNodeName().equals("MSS_ID"))
						{
							if(recordChildren.item(l).getTextContent().equals(_iID+""))
								messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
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
