/*
 * Reads and writes the program's settings in an XML file under the default path, where each
 * setting is a RECORD element with PAR_NAME and PAR_VALUE children. No document is kept in memory:
 * every call reopens the file and parses it again through parse. get searches the list that
 * selectAll builds. set and update change the matching PAR_VALUE texts and write the whole
 * document back through transformXml. makeBak is the one method that decides between backing up
 * and restoring. Failures are shown in error dialogs instead of being thrown, so callers always
 * get a value back.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The program's settings, kept as RECORD elements with PAR_NAME and PAR_VALUE children.
 */
public class CL_Parameters implements CL_Constants
{
	// XML resource
	private static String XMLFILE=CL_Path.getDefault()+"XML/PARAMETERS.XML";

	/**
	<B>Description: </B><BR>Make a backup of a readable file; offer to restore an unreadable one</B><BR>
	*/
	public static void makeBak()
	{
		// With no settings file there is nothing to check, back up or restore, so no dialog
		// appears.
		if (!new File(XMLFILE).exists()) return;

		FileInputStream fis=null;
		try
		{
			// Parse first so that only a readable file gets backed up
			fis=new FileInputStream(new File(XMLFILE));
			// The parsed document is thrown away. Parsing is done only so that a damaged file
			// throws here, before it can be copied over a good backup.
			parse(fis);
			// The stream is closed and cleared before the copy, because the catch block closes any
			// stream that is still set.
			fis.close();
			fis=null;
			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch (Exception e)
		{
			if (fis!=null) try {fis.close();} catch (Exception e2) {}
			fis=null;
			// The dialog names both the file and its .bak so the user can see which copy is about
			// to be used.
			CL_OptionPane.showMessageDialog(null,"["+new File(XMLFILE).getPath()+"][.bak]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
			// Any answer but Yes ends the program. Yes copies the backup over the damaged file,
			// and the restored copy is not parsed again here.
			if (CL_OptionPane.showConfirmDialog(null,"["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?","AlarmClockEvent",JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
				System.exit(0);
			else
				CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		}
	}

	/**
	<B>Description: </B><BR>Parse the file</B><BR>
	*/
	private static Document parse(FileInputStream _fis) throws Exception
	{
		// The caller owns the stream and closes it; this method only reads from it.
		DOMParser prsr=new DOMParser();
		// No external entities or DTDs
		prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
		prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		// External entities and external DTDs are switched off, so parsing reads only the given
		// stream.
		prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		prsr.parse(new InputSource(_fis));
		return prsr.getDocument();
	}

	/**
	<B>Description: </B><BR>Selection of all parameters</B><BR>
	*/
	public static ArrayList<CL_BeanParameter> selectAll()
	{
		ArrayList<CL_BeanParameter> al=new ArrayList<CL_BeanParameter>();
		FileInputStream fis=null;
		try
		{
			fis=new FileInputStream(new File(XMLFILE));
			// The root's children include whitespace text nodes besides the RECORD elements; the
			// name test below skips them.
			NodeList parameterChildren=parse(fis).getDocumentElement().getChildNodes();
			for (int k=0;k<parameterChildren.getLength();k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					NodeList recordChildren=parameterChildren.item(k).getChildNodes();
					// A record with no PAR_NAME or no PAR_VALUE still yields a bean, with null in
					// the missing field. If a record repeats a child, the last one wins.
					CL_BeanParameter bp=new CL_BeanParameter();
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) bp.setName(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("PAR_VALUE")) bp.setValue(recordChildren.item(l).getTextContent());
					}
					al.add(bp);
				}
			}
		}
		catch (Exception e)
		{
			// The list is still returned, and it is empty when the file could not be opened or
			// parsed.
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis!=null) try {fis.close();} catch (Exception e) {}
		}
		return al;
	}

	/**
	<B>Description: </B><BR>Get the value of a parameter: "" without file, null when absent</B><BR>
	*/
	public static String get(String _sName)
	{
		// Callers can tell "no file" (an empty string) apart from "no such setting" (null).
		if (!new File(XMLFILE).exists()) return "";
		ArrayList<CL_BeanParameter> al=selectAll();
		for (int i=0;i<al.size();i++)
		{
			// When several records share a name, the first one in file order gives the value.
			if (_sName.equals(al.get(i).getName())) return al.get(i).getValue();
		}
		return null;
	}

	/**
	<B>Description: </B><BR>Set the value of a parameter</B><BR>
	*/
	public static void set(String _sName,String _sValue)
	{
		update(XMLFILE,_sName,_sValue);
	}

	/**
	<B>Description: </B><BR>Set the value of the records named _sName in a parameter file</B><BR>
	*/
	static void update(String _sFile,String _sName,String _sValue)
	{
		// A missing file is left missing: update never creates the file or a new record.
		if (!new File(_sFile).exists()) return;

		FileInputStream fis=null;
		try
		{
			fis=new FileInputStream(new File(_sFile));
			Document doc=parse(fis);
			NodeList parameterChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<parameterChildren.getLength();k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					NodeList recordChildren=parameterChildren.item(k).getChildNodes();
					// The flag is reset for each record, so only a PAR_VALUE that comes after the
					// matching PAR_NAME in the same record is changed. Every record with that name
					// is updated.
					boolean ok1=false;
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
							ok1=true;
						// A null value is stored as empty text, so a later get returns "" rather
						// than null.
						if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
							recordChildren.item(l).setTextContent(_sValue==null ? "" : _sValue);
					}
				}
			}
			// The document is written back even when no record matched; in that case the content
			// is unchanged but may be reformatted.
			transformXml(doc,_sFile);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(_sFile).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis!=null) try {fis.close();} catch (Exception e) {}
		}
	}

	/**
	<B>Description: </B><BR>Transforms a DOM document to an XML file</B><BR>
	*/
	static void transformXml(Document _document,String _sFile)
	{
		try
		{
			Source source=new DOMSource(_document);
			Result resultat=new StreamResult(new File(_sFile));
			Transformer transformer=TransformerFactory.newInstance().newTransformer();
			// Indenting and UTF-8 decide the layout and encoding of the file on disk, which parse
			// reads back on the next call.
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
			transformer.transform(source,resultat);
		}
		catch (Exception e)
		{
			// The error dialog is parented to the application's controller window, unlike the
			// other dialogs in this class.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(_sFile).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
		}
	}
}
