/*
 * Stores attached-file records in one XML file under the default path: a root element whose RECORD
 * children each hold AF_ID, AF_MAILID, AF_PATH, AF_ISINPAGE and AF_FILENAME. Each public method
 * opens its own stream, parses the whole file through createParser and works on that in-memory
 * DOM. Methods that change data then write the whole document back through transformXml. No
 * document is kept between calls. Readers turn records into CL_BeanAttachedFile lists filtered by
 * message id and in-page flag, and errors appear as dialogs instead of being thrown, so callers
 * get partial or empty lists or an unchanged file.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanAttachedFile;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The class CL_AttachedFiles is the model for the attached-file records,
 * which are stored in an xml-file.
 */
public class CL_AttachedFiles implements CL_Constants
{
    
    // file-db
    private static String XMLFILE= CL_Path.getDefault()+"XML/ATTACHEDFILES.XML";    

    /**
     * creates a parser that does not resolve external entities or dtds
     */
    private static DOMParser createParser() throws SAXException
    {
        // The three feature switches stop the parser from fetching external general entities,
        // external parameter entities and external DTDs, so a parse reads only the bytes of the
        // file itself; every method here builds its parser through this one, so a change applies
        // to all reads and writes.
        DOMParser prsr= new DOMParser();
        prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return(prsr);
    }

    /** 
     * function to backup the xml-file
     */
    public static void makeBak()
    {
        // With no data file there is nothing to check or back up, so the method returns quietly
        // and no .bak is made or restored.
        if (!(new File(XMLFILE)).exists())
            return;
        
        // Declared outside the try so the catch and finally blocks can both reach and close it.
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            // The parsed document is not used; the parse only proves the file is well-formed XML
            // before it is copied, so a file that fails to parse never overwrites the .bak, and
            // any parse error jumps to the catch.
            prsr.parse(inputSource);

            // The stream is closed and nulled before the copy so the file is no longer held open
            // by this read while it is copied, and the finally block does not close it a second
            // time.
            if (fis != null)
            {  
                try
                { fis.close(); } 
                catch (Exception e) {}
                fis= null;
            }

            // The .bak is overwritten on each successful check, so it holds the last copy of the
            // file that parsed.
            CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak") );
         }
        catch(Exception e)
        {
            // Reached on a failed open, parse or copy; the stream is closed first so the file is
            // no longer held open by this read when the restore below writes over it.
            if (fis != null)
            {  
                try
                { fis.close(); } 
                catch (Exception e1) {}
                fis= null;
            }
            CL_OptionPane.showMessageDialog(null, 
                                      "["+(new File(XMLFILE)).getPath()+"][.bak]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);     
            // Only Yes copies the .bak over the xml file; No, or closing the dialog, ends the
            // program without restoring.
            if(JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(null,
                "["+(new File(XMLFILE)).getName()+".bak]>>>["+(new File(XMLFILE)).getName()+"] ?",
                "AlarmClockEvent", 
                JOptionPane.YES_NO_OPTION
                                              ))
                System.exit(0);
            // Runs only after Yes; the .bak contents become the data file again, and makeBak
            // returns without parsing the restored file.
            CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE) );
         }
        finally
         {          
            // A last guard; the try and catch paths both close and null the stream already, so
            // this closes it only if the catch block itself throws before that.
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
             }
         }
    }  

    /** 
     * function to get the biggest value of all id's (+1) in order to get a not 
     * occupied id to assign to a new record to insert
     * 
     * @return int = (biggest id + 1)
     */
    public static int maxID()
    {
        // Starts at 0, so an empty root or a file with no RECORD yields 1 as the first free id.
        int lMaxID= 0;

        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            // Only direct children of the root are scanned; whitespace text nodes between records
            // fail the RECORD name check and are skipped.
            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // Each AF_ID text is parsed as a decimal int; for ids 3, 9 and 5 the max ends
                    // at 9 and the method returns 10. A non-numeric id throws
                    // NumberFormatException, caught below, and the max found up to that point is
                    // still used.
                    for(int l= 0; l < recordChildren.getLength(); l++)
                        if(recordChildren.item(l).getNodeName().equals("AF_ID"))
                            if(lMaxID < Integer.parseInt(recordChildren.item(l).getTextContent()))
                               lMaxID= Integer.parseInt(recordChildren.item(l).getTextContent());
                }
            }
         }
        catch(Exception e)
        {
            // A missing or unparsable file lands here; the user sees the message and the method
            // still returns lMaxID + 1, which is 1 if nothing was read.
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);          
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }

        // The result reflects the file on disk at this moment; addRecord writes its record before
        // it returns, so a following call sees the new id.
        return(lMaxID + 1); 
    }  

    /** 
     * function to insert a record into the attachedfiles-xmlfile
     * 
     * @param _baf a attachedFile-Bean with the attachedFile's datas
     */    
    public static void addRecord(CL_BeanAttachedFile _baf)
    {
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            // The whole file is parsed into memory; the new record is added to this DOM and the
            // full document is written back afterwards.
            prsr.parse(inputSource); 

            Document document= prsr.getDocument();

            // Children are written in the order AF_ID, AF_MAILID, AF_PATH, AF_ISINPAGE,
            // AF_FILENAME; the delete-by-flag methods only match when AF_MAILID comes before
            // AF_ISINPAGE, which this order gives.
            Node itemChild= document.createElement("RECORD"); 

            Node item= document.createElement("AF_ID");
            itemChild.appendChild(item);
            // maxID opens and parses the file again from disk, separately from the document built
            // here, and the new record's id is one above the largest id found there; the bean's
            // own ID is not used.
            Node value= document.createTextNode(maxID()+"");
            item.appendChild(value);   

            item= document.createElement("AF_MAILID");
            itemChild.appendChild(item);
            // Message id and in-page flag are turned into text by string concatenation, so the
            // flag becomes exactly "true" or "false", the texts the delete methods compare
            // against.
            value= document.createTextNode(_baf.getMessageID()+"");
            item.appendChild(value);   

            item= document.createElement("AF_PATH");
            itemChild.appendChild(item);
            // Characters such as & or < in a path or file name are written out as entities by the
            // transformer and come back as plain text on the next parse.
            value= document.createTextNode(_baf.getPath());
            item.appendChild(value);   

            item= document.createElement("AF_ISINPAGE");
            itemChild.appendChild(item);
            value= document.createTextNode(_baf.getIsInPage()+"");
            item.appendChild(value);   

            item= document.createElement("AF_FILENAME");
            itemChild.appendChild(item);
            value= document.createTextNode(_baf.getFilename());
            item.appendChild(value);   

            // The new RECORD goes under the document's first child; when no comment or doctype
            // node precedes the root element, that child is the root.
            Node recordChild= document.getFirstChild();
            recordChild.appendChild(itemChild);
            // normalize merges adjacent text nodes under the root before the document is written.
            document.getDocumentElement().normalize();          

            // The write replaces the whole file; a failure there is reported by transformXml
            // itself and not rethrown, so the catch below never sees it.
            transformXml(document);        
         }
        catch (Exception e) 
        {
            // Reached if the file is missing or does not parse; no record is added and nothing is
            // written.
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);          
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }
    }

    /** 
     * function to select/return all attachedfiles
     * 
     * @return arraylist of attachedFile-Beans with attachedFiles datas
     */
    public static ArrayList<CL_BeanAttachedFile> selectAll()
    {
        // The list is created before the try, so callers always get a list: empty if the file
        // cannot be read, or holding the records built before an error.
        ArrayList<CL_BeanAttachedFile> al= new ArrayList<CL_BeanAttachedFile>();

        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // One bean per RECORD; a field whose element is missing from the record keeps
                    // whatever the bean's constructor set.
                    CL_BeanAttachedFile baf= new CL_BeanAttachedFile();

                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        // Each child is matched by exact element name; unknown elements and
                        // whitespace are ignored, and a repeated element overwrites the earlier
                        // value.
                        if(recordChildren.item(l).getNodeName().equals("AF_ID"))
                            baf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID"))
                            baf.setMessageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_PATH"))
                            baf.setPath(recordChildren.item(l).getTextContent());
                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other text, including empty text, becomes false.
                        if(recordChildren.item(l).getNodeName().equals("AF_ISINPAGE"))
                            baf.setIsInPage(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_FILENAME"))
                            baf.setFilename(recordChildren.item(l).getTextContent());
                    }

                    // Records are added in file order.
                    al.add(baf);
                }
            }
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);          
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }

        return(al);
    } 

    /** 
     * function to select/return all attachedfiles by an messageID
     * 
     * @param _iMessageID
     * @return arraylist of attachedFile-Beans with attachedFiles datas
     */
    public static ArrayList<CL_BeanAttachedFile> selectByMessageID(int _iMessageID)
    {
        ArrayList<CL_BeanAttachedFile> al= new ArrayList<CL_BeanAttachedFile>();

        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // ok turns true only when the AF_MAILID text equals the decimal form of the
                    // argument; for id 7 the text "7" matches, but "07" or " 7" does not.
                    boolean ok= false;
                    CL_BeanAttachedFile baf= new CL_BeanAttachedFile();

                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("AF_ID"))
                            baf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID") && 
                           recordChildren.item(l).getTextContent().equals(_iMessageID+""))
                        {
                            // The message id is set only on a matching record, so only kept beans
                            // carry it.
                            baf.setMessageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                            ok= true;
                        }
                        if(recordChildren.item(l).getNodeName().equals("AF_PATH"))
                            baf.setPath(recordChildren.item(l).getTextContent());
                        if(recordChildren.item(l).getNodeName().equals("AF_ISINPAGE"))
                            baf.setIsInPage(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_FILENAME"))
                            baf.setFilename(recordChildren.item(l).getTextContent());
                    }
                    // Matching records come back in file order; a message with no attachments
                    // gives an empty list.
                    if(ok)
                        al.add(baf);
                }
            }
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);          
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }

        return(al);
    }   

    /** 
     * function to search all attachedfiles that are placed inside the content
     * of an message
     * 
     * @param _iMessageID
     * @return arraylist of attachedFile-Beans with attachedFiles datas
     */
    public static ArrayList<CL_BeanAttachedFile> selectAllInPageByMessageID(int _iMessageID)
    {
        ArrayList<CL_BeanAttachedFile> al= new ArrayList<CL_BeanAttachedFile>();

        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // ok1 marks the message-id match and ok2 the in-page flag; both are tested
                    // only after all children are read, so child order does not matter here.
                    boolean ok1= false;
                    boolean ok2= false;
                    CL_BeanAttachedFile baf= new CL_BeanAttachedFile();

                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("AF_ID"))
                            baf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID"))
                        {
                            // Unlike selectByMessageID, the message id is parsed for every record,
                            // so a non-numeric AF_MAILID on any record sends the whole scan into
                            // the catch and returns the records gathered so far.
                            baf.setMessageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                            if(recordChildren.item(l).getTextContent().equals(_iMessageID+""))
                                ok1= true;
                        }
                        if(recordChildren.item(l).getNodeName().equals("AF_PATH"))
                            baf.setPath(recordChildren.item(l).getTextContent());
                        if(recordChildren.item(l).getNodeName().equals("AF_ISINPAGE"))
                        {
                            baf.setIsInPage(Boolean.parseBoolean(recordChildren.item(l).getTextContent())); 
                            // ok2 holds the flag of the last AF_ISINPAGE seen, so a record is kept
                            // only if that flag reads as true; a record with no such child is
                            // skipped.
                            ok2= baf.getIsInPage();
                        }
                        if(recordChildren.item(l).getNodeName().equals("AF_FILENAME"))
                            baf.setFilename(recordChildren.item(l).getTextContent());
                    }
                    // Example for id 7: a record with AF_MAILID "7" and AF_ISINPAGE "true" is
                    // kept; "7" with "false", or "8" with "true", is not.
                    if(ok1 && ok2)
                        al.add(baf);
                }
            }
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);          
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }

        return(al);
    }   

    /** 
     * function to search all attachedfiles that are NOT placed inside the CONTENT 
     * of an message
     * 
     * @param _iMessageID
     * @return arraylist of attachedFile-Beans with attachedFiles datas
     */
    public static ArrayList<CL_BeanAttachedFile> selectAllNotInPageByMessageID(int _iMessageID)
    {
        ArrayList<CL_BeanAttachedFile> al= new ArrayList<CL_BeanAttachedFile>();

        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // Same scan as selectAllInPageByMessageID, with the flag test negated.
                    boolean ok1= false;
                    boolean ok2= false;
                    CL_BeanAttachedFile baf= new CL_BeanAttachedFile();

                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("AF_ID"))
                            baf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID"))
                        {
                            baf.setMessageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                            if(recordChildren.item(l).getTextContent().equals(_iMessageID+""))
                                ok1= true;
                        }
                        if(recordChildren.item(l).getNodeName().equals("AF_PATH"))
                            baf.setPath(recordChildren.item(l).getTextContent());
                        if(recordChildren.item(l).getNodeName().equals("AF_ISINPAGE"))
                        {
                            baf.setIsInPage(Boolean.parseBoolean(recordChildren.item(l).getTextContent())); 
                            // ok2 is true for any flag text other than "true" in some letter case;
                            // a record with no AF_ISINPAGE child leaves ok2 false and is skipped.
                            ok2= !baf.getIsInPage();
                        }
                        if(recordChildren.item(l).getNodeName().equals("AF_FILENAME"))
                            baf.setFilename(recordChildren.item(l).getTextContent());
                    }
                    // Example for id 7: AF_MAILID "7" with AF_ISINPAGE "false" is kept; "7" with
                    // "true" is not.
                    if(ok1 && ok2)
                        al.add(baf);
                }
            }
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);          
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }

        return(al);
    }       

    /** 
     * function to delete all attachedfiles by an message with those which are 
     * NOT in the CONTENT of the message
     * 
     * @param _iMessageID
     */  
    public static void deleteAllNotInPageByMessageID(int _iMessageID)
    {
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            // The child list is live, so removing a record shifts the later nodes down and shrinks
            // getLength.
            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // ok is set by a matching AF_MAILID and must already be true when AF_ISINPAGE
                    // is reached, so the id element has to come before the flag in the record, the
                    // order addRecord writes.
                    boolean ok= false;
                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID") && 
                           recordChildren.item(l).getTextContent().equals(_iMessageID+""))
                            ok= true;
                        // Matching is on the exact text "false"; other text that
                        // Boolean.parseBoolean would read as false leaves the record in place.
                        if(ok && recordChildren.item(l).getNodeName().equals("AF_ISINPAGE") && 
                                 recordChildren.item(l).getTextContent().equals("false"))
                        {
                            // The live child list shifts down, so the next node is read at k again.
                            attachedfileChildren.item(k).getParentNode().removeChild(attachedfileChildren.item(k));
                            k--;
                            // The inner loop stops here because recordChildren belongs to the node
                            // just removed.
                            break;
                        }
                    }
                }
            }
            // The document is written back even when nothing was removed; if an error comes before
            // this line, nothing is written.
            transformXml(document);
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE); 
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }
    }
    
    /** 
     * function to delete all attachedfiles by an message with those which are 
     * in the CONTENT of the message
     * 
     * @param _iMessageID
     */  
    public static void deleteAllInPageByMessageID(int _iMessageID)
    {
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // As in deleteAllNotInPageByMessageID, AF_MAILID must match before AF_ISINPAGE
                    // is reached for the record to be removed.
                    boolean ok= false;
                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID") && 
                           recordChildren.item(l).getTextContent().equals(_iMessageID+""))
                            ok= true;
                        // Example for id 7: a record with AF_MAILID "7" followed by AF_ISINPAGE
                        // "true" is removed; with "false", or with "TRUE", it stays.
                        if(ok && recordChildren.item(l).getNodeName().equals("AF_ISINPAGE") && 
                                 recordChildren.item(l).getTextContent().equals("true"))
                        {
                            // The live child list shifts down, so the next node is read at k again.
                            attachedfileChildren.item(k).getParentNode().removeChild(attachedfileChildren.item(k));
                            k--;
                            // The inner loop stops here because recordChildren belongs to the node
                            // just removed.
                            break;
                        }
                    }
                }
            }
            // Records of other messages, and this message's records whose flag text is not exactly
            // "true", are written back unchanged.
            transformXml(document);
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);   
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }
    }

    /** 
     * function to delete all attachedfiles by an message
     * 
     * @param _lMessageID
     */  
    public static void deleteRecordsByMessageID(int _lMessageID)
    {
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    // Every record whose AF_MAILID text equals the argument's decimal form is
                    // removed, whatever its in-page flag.
                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("AF_MAILID") && 
                           recordChildren.item(l).getTextContent().equals(_lMessageID+""))
                        {
                            // The live child list shifts down, so the next node is read at k again.
                            attachedfileChildren.item(k).getParentNode().removeChild(attachedfileChildren.item(k));
                            k--;
                            break;
                        }
                    }
                }
            }
            // The rewritten document replaces the file even if no record matched.
            transformXml(document);
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE); 
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }
    }
    
    /** 
     * function to delete one attachedfile by ID
     * 
     * @param _lID
     */  
    public static void deleteRecord(int _lID)
    {
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            for(int k= 0; k < attachedfileChildren.getLength(); k++)
            {
                if(attachedfileChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode= attachedfileChildren.item(k);
                    NodeList recordChildren= recordNode.getChildNodes();

                    for(int l= 0; l < recordChildren.getLength(); l++)
                    {
                        // The id is compared as text, so id 12 matches "12" but not "012".
                        if(recordChildren.item(l).getNodeName().equals("AF_ID") && 
                           recordChildren.item(l).getTextContent().equals(_lID+""))
                        {
                            // The whole RECORD is removed from the root, not only its AF_ID
                            // element.
                            attachedfileChildren.item(k).getParentNode().removeChild(attachedfileChildren.item(k));
                        }
                    }
                }
            }
            // The file is rewritten even if the id was not found, with the transformer's
            // indentation applied.
            transformXml(document);
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE); 
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }        
    }

    /** 
     * function to delete all records of the attachedfiles-xmlfile !!!
     */      
    public static void deleteAll()
    {
        FileInputStream fis= null; 

        try
         { 
            fis= new FileInputStream(new File(XMLFILE));
            InputSource inputSource= new InputSource(fis);

            DOMParser prsr= createParser();

            prsr.parse(inputSource);

            Document document= prsr.getDocument();

            // Every child of the root is removed, text and comment nodes included, leaving an
            // empty root element.
            NodeList attachedfileChildren= (document.getDocumentElement()).getChildNodes(); 

            // the list is live, so always remove the first remaining child
            while(attachedfileChildren.getLength() > 0)
            {
                attachedfileChildren.item(0).getParentNode().removeChild(attachedfileChildren.item(0));
            }
            // The root element itself stays, so the file still parses, and later calls keep
            // working on it; maxID then returns 1.
            transformXml(document);
         }
        catch(Exception e)
        {
            CL_OptionPane.showMessageDialog(null, 
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);    
         }
        finally
         {                              
            if (fis != null)
            {  
               try
               { fis.close(); } 
               catch (Exception e) {}
               fis= null;
             }

         }
    }

    /** 
     * function that transforms the DOM document to xml
     * 
     * @param _document
     */    
    public static void transformXml(Document _document)
    {   
        try
        {
           // The output goes to the same XMLFILE that the callers parsed, so the serialized
           // document replaces the whole file content.
           Source source= new DOMSource(_document);
           File file= new File(XMLFILE);
           Result resultat= new StreamResult(file);
           TransformerFactory fabrique= TransformerFactory.newInstance();
           Transformer transformer= fabrique.newTransformer();

           // INDENT adds line breaks between elements; on the next parse these become whitespace
           // text nodes, which the RECORD and field name checks skip.
           transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
           // UTF-8 sets both the encoding of the written bytes and the encoding named in the XML
           // declaration.
           transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); 

           // The file on disk changes only at this call.
           transformer.transform(source, resultat);
        }
        catch(Exception e)
        {
         // Unlike the other methods, the dialog is parented on CL_Application.m_controller; the
         // exception is not rethrown, so callers such as addRecord cannot tell that the write
         // failed.
         CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                      e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",  
                                      "AlarmClockEvent", 
                                      JOptionPane.ERROR_MESSAGE);     
        }
    }      
    
}
