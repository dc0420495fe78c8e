/*
 * Keeps message records as RECORD elements under the root of one XML file and offers static
 * operations to read, filter, insert, update, flag and delete them. Each operation opens the file
 * afresh, parses it with the JDK's internal Xerces DOMParser, walks the root's direct children and
 * matches record fields by element name, so the file path is the only state shared between calls.
 * Readers build CL_BeanMessage objects, while writers change the parsed Document and pass it to
 * transformXml, which rewrites the whole file. Exceptions are shown in an error dialog instead of
 * being thrown. makeBak checks that the file parses and keeps a .bak copy.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanMessage;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.JTable;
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

//------------------------------------------------------------------------------------------------------
//Messages class
//------------------------------------------------------------------------------------------------------
public class CL_Messages implements CL_Constants
{

    //------------------------------------------------------------------------------------------------------
    //Class attributes
    //------------------------------------------------------------------------------------------------------
    private static String                XMLFILE  = (CL_Path.getDefault())+"XML/MESSAGES.XML";

    
    //------------------------------------------------------------------------------------------------------
    //Make backup
    //------------------------------------------------------------------------------------------------------
    public static void makeBak()
    {
        // A missing file is not an error here, because there is nothing to check or back up, so
        // the method returns before any dialog can appear. The other methods report a missing file
        // through their catch blocks instead.
        if(!new File(XMLFILE).exists()){return;}
        
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis      = null;

        // The parse below only checks that the file is well formed, and the resulting Document is
        // never read. A successful parse leads on to the backup copy. Any failure, including a
        // failure of the copy itself, falls into the catch and its restore prompt.
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
    
            // The stream is closed before copying so the source file is no longer held open while
            // CL_File.copy reads it. Setting fis to null stops the finally block from closing it a
            // second time.
            if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
            
            // Only a file that parsed reaches this copy, so the .bak is made from a version that
            // passed the check and never from one that failed it.
            CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
        }catch(Exception e)
         {
            //------------------------------------------------------------------------------------------------------
            //On close file
            //------------------------------------------------------------------------------------------------------
            if(fis != null){try{fis.close();}catch(Exception ee){}fis = null;}
            
            // This first dialog only names the file that failed and points at its .bak. The
            // decision is taken by the confirm dialog that follows.
            CL_OptionPane.showMessageDialog(null,"["+new File(XMLFILE).getPath()+"][.bak]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);
            // Only Yes copies the .bak over the file; No, or closing the dialog, ends the
            // application.
            if(CL_OptionPane.showConfirmDialog(null,"["+new File(XMLFILE).getName()+".bak"+"]>>>"+"["+new File(XMLFILE).getName()+"] ?","AlarmClockEvent",JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)                                      
            {
                // System.exit does not return, so the finally block below never runs on this path.
                // That is harmless because fis was already closed at the top of this catch.
                System.exit(0);    
            }else
             {
                // The restored file is not re-checked in this call. It is parsed again only by the
                // next operation that reads it.
                CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));    
             }
                    
         } 
         finally
         {
            //------------------------------------------------------------------------------------------------------
            //On close file
            //------------------------------------------------------------------------------------------------------
            if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}   
         }
    
    }    
    
    //------------------------------------------------------------------------------------------------------
    //Max ID
    //------------------------------------------------------------------------------------------------------
    public static int maxID()
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis      = null;
        // iMaxID starts at 0, so an empty file, or one whose IDs are all zero or negative, yields
        // 1.
        int                              iMaxID   = 0;

        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            // getChildNodes returns every direct child of the root, including the whitespace text
            // nodes that indentation leaves between records. That is why each item is filtered by
            // name before use.
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                // Only RECORD elements are inspected. Text nodes, comments and any other elements
                // under the root are passed over.
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes();  
                      
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                           // Integer.parseInt does not trim, so the MES_ID text must be a bare
                           // decimal integer. Anything else throws NumberFormatException, which
                           // ends the whole scan in the catch below.
                           if(iMaxID < (Integer.parseInt(recordChildren.item(l).getTextContent())))
                           {
                               iMaxID = (Integer.parseInt(recordChildren.item(l).getTextContent()));
                           }
                        }

                    }
                }
            }   
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
         finally{if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}}
         
         // Worked example: records with MES_ID 3, 7 and 5 give iMaxID 7 and a return of 8. After
         // an error the dialog is shown and a value is still returned, built from the maximum
         // found before the failure. A file that cannot be opened therefore yields 1.
         return (iMaxID+1);
    }     
    
    //------------------------------------------------------------------------------------------------------
    //Select all records
    //------------------------------------------------------------------------------------------------------
    public static ArrayList<CL_BeanMessage> selectAll()
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        ArrayList<CL_BeanMessage>        al       = new ArrayList<CL_BeanMessage>();
        FileInputStream                  fis      = null;
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes();  
                      
                    // A fresh bean is made for each record. Any field whose element is missing
                    // from the record keeps the default that CL_BeanMessage gives it.
                    CL_BeanMessage bm             = new CL_BeanMessage();
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        // Each child matches at most one of these independent name tests, so the
                        // order of elements inside a record does not matter. If a record holds the
                        // same element twice, the later one wins.
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                           // A MES_ID that is not a plain integer throws here. The catch then
                           // returns only the records completed before this one; this record and
                           // all later ones are dropped.
                           bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DATE"))
                        {
                           bm.setDate(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DESIGNATION"))
                        {
                           bm.setDesignation(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MESSAGE"))
                        {
                           // Boolean.parseBoolean yields true only for the text true in any letter
                           // case. Empty or any other text reads as false, so a mistyped flag
                           // counts as off.
                           bm.setMessage(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }   
                        if(recordChildren.item(l).getNodeName().equals("MES_TEXT"))
                        {
                           bm.setMessageText(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_FREQUENCY"))
                        {
                           // The frequency is kept as raw text. Nothing in this class interprets
                           // it.
                           bm.setFrequency(recordChildren.item(l).getTextContent());
                        } 
                        if(recordChildren.item(l).getNodeName().equals("MES_EXIT"))
                        {
                           bm.setExit(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUND"))
                        {
                           bm.setSound(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }   
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUNDPATH"))
                        {
                           // Paths and mail fields are copied as raw text, with no check that the
                           // file or address exists.
                           bm.setSoundPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_OPEN"))
                        {
                           bm.setOpen(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }    
                        if(recordChildren.item(l).getNodeName().equals("MES_OPENPATH"))
                        {
                           bm.setOpenPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAIL"))
                        {
                           bm.setMail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILDEST"))
                        {
                           bm.setMailDest(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILOBJECT"))
                        {
                           bm.setMailObject(recordChildren.item(l).getTextContent());
                        }  
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILCONTENT"))
                        {
                           bm.setMailContent(recordChildren.item(l).getTextContent());
                        }    
                        if(recordChildren.item(l).getNodeName().equals("MES_ISMAILHTML"))
                        {
                           bm.setIsMailHTML(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        } 
                        if(recordChildren.item(l).getNodeName().equals("MES_VALID"))
                        {
                           // selectAll is the reader in this class that stores MES_VALID and
                           // MES_PAUSED on the bean. The filtered readers only test them, and
                           // selectByID does not read them at all.
                           bm.setValid(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_PAUSED"))
                        {
                           bm.setPaused(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }                        
                    }
                    // A bean is added only after all of its record's children have been read. A
                    // failure partway through a record therefore never leaves a half-filled bean
                    // in the list.
                    al.add(bm);
                }
            }   
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
         finally{if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}}
         
        // Collections.sort uses CL_BeanMessage's own compareTo, so the order is whatever that
        // comparison defines, not file order. After a failure, the complete records read so far
        // are still sorted and returned.
        Collections.sort(al);
        return al;
    }
    
    //------------------------------------------------------------------------------------------------------
    //Select all records to send 
    //------------------------------------------------------------------------------------------------------
    public static ArrayList<CL_BeanMessage> selectByNow()
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        ArrayList<CL_BeanMessage>       al        = new ArrayList<CL_BeanMessage>();
        FileInputStream                 fis       = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
    
            prsr.parse(src);
              
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
  
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes();  
                      
                    // These three flags are the send conditions. ok1 requires a date in the past,
                    // ok2 requires MES_VALID true, and ok3 requires MES_PAUSED false. Each starts
                    // false, so a record missing any one of these elements is never selected.
                    boolean ok1                   = false;
                    boolean ok2                   = false;
                    boolean ok3                   = false;    
                    
                    // The bean is filled for every record but added only when all three flags are
                    // set.
                    CL_BeanMessage bm             = new CL_BeanMessage();
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                           bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DATE"))
                        {
                           bm.setDate(recordChildren.item(l).getTextContent());
                           // The date text is parsed with the formatter from
                           // CL_Dateformat.getddMMyyyyHHmm() and compared with the current time,
                           // taken anew for each record. before() is strict, so a date equal to
                           // now does not qualify yet. Text the formatter cannot parse throws
                           // ParseException, which stops the scan and returns only the records
                           // already accepted.
                           if(CL_Dateformat.getddMMyyyyHHmm().parse(recordChildren.item(l).getTextContent()).before(new Date()))
                           {
                               ok1        = true;
                           }
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DESIGNATION"))
                        {
                           bm.setDesignation(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MESSAGE"))
                        {
                           bm.setMessage(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_TEXT"))
                        {
                           bm.setMessageText(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_FREQUENCY"))
                        {
                           bm.setFrequency(recordChildren.item(l).getTextContent());
                        } 
                        if(recordChildren.item(l).getNodeName().equals("MES_EXIT"))
                        {
                           bm.setExit(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUND"))
                        {
                           bm.setSound(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUNDPATH"))
                        {
                           bm.setSoundPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_OPEN"))
                        {
                           bm.setOpen(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_OPENPATH"))
                        {
                           bm.setOpenPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAIL"))
                        {
                           bm.setMail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILDEST"))
                        {
                           bm.setMailDest(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILOBJECT"))
                        {
                           bm.setMailObject(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILCONTENT"))
                        {
                           bm.setMailContent(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_ISMAILHTML"))
                        {
                           bm.setIsMailHTML(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_VALID"))
                        {
                           // MES_VALID and MES_PAUSED only drive the filter here. This method
                           // never calls setValid or setPaused, so those bean fields keep their
                           // defaults.
                           if(Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                           {
                               ok2    = true;
                           }
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_PAUSED"))
                        {
                           // The test is negated: ok3 is set whenever the paused text does not
                           // read as true. Only an explicit true therefore pauses a record, and
                           // empty or mistyped text leaves it active.
                           if(!(Boolean.parseBoolean(recordChildren.item(l).getTextContent())))
                           {
                               ok3    = true;
                           }
                        }
                    }
                    // Example: a record dated one hour ago, with valid true and paused false, is
                    // added. The same record with paused true, or dated one minute in the future,
                    // is not.
                    if(ok1 && ok2 && ok3)
                    {    
                        al.add(bm);
                    }
                }
            } 
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
         finally{if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}} 
         
        // Unlike selectAll, this list is not sorted and keeps file order.
        return al;
    }  
    
    //------------------------------------------------------------------------------------------------------
    //Select all records - minus 24H
    //------------------------------------------------------------------------------------------------------
    public static ArrayList<CL_BeanMessage> selectAllminus24H()
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        ArrayList<CL_BeanMessage>       al        = new ArrayList<CL_BeanMessage>();
        FileInputStream                 fis       = null;
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
    
            prsr.parse(src);
              
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            // The cutoff is computed once, before the loop, so every record in one call is
            // compared against the same instant. Adding -24 to Calendar.HOUR moves the time back
            // 24 hours and rolls into the previous day: at 10:00 the cutoff is 10:00 the day
            // before.
            Calendar c                            = new GregorianCalendar();
            c.setTime(new Date());
            c.add(Calendar.HOUR, -24);
            Date d24H                             = c.getTime();
            
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes();  
                      
                    boolean ok1                   = false;
                    boolean ok2                   = false;
                    boolean ok3                   = false;
                    
                    CL_BeanMessage bm             = new CL_BeanMessage();
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                           bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DATE"))
                        {
                           bm.setDate(recordChildren.item(l).getTextContent());
                           // The date must be strictly earlier than the cutoff. At 10:00, a record
                           // dated 09:59 the day before qualifies, but one dated 10:00 or 10:30
                           // the day before does not. Together with ok2 and ok3, this selects
                           // valid, unpaused records whose date is more than a day old.
                           if((CL_Dateformat.getddMMyyyyHHmm().parse(recordChildren.item(l).getTextContent())).before(d24H))
                           {
                               ok1        = true;
                           }
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DESIGNATION"))
                        {
                           bm.setDesignation(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MESSAGE"))
                        {
                           bm.setMessage(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }   
                        if(recordChildren.item(l).getNodeName().equals("MES_TEXT"))
                        {
                           bm.setMessageText(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_FREQUENCY"))
                        {
                           bm.setFrequency(recordChildren.item(l).getTextContent());
                        } 
                        if(recordChildren.item(l).getNodeName().equals("MES_EXIT"))
                        {
                           bm.setExit(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUND"))
                        {
                           bm.setSound(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }   
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUNDPATH"))
                        {
                           bm.setSoundPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_OPEN"))
                        {
                           bm.setOpen(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }    
                        if(recordChildren.item(l).getNodeName().equals("MES_OPENPATH"))
                        {
                           bm.setOpenPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAIL"))
                        {
                           bm.setMail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILDEST"))
                        {
                           bm.setMailDest(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILOBJECT"))
                        {
                           bm.setMailObject(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILCONTENT"))
                        {
                           bm.setMailContent(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_ISMAILHTML"))
                        {
                           bm.setIsMailHTML(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_VALID"))
                        {
                           if(Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                           {
                               ok2    = true;
                           }
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_PAUSED"))
                        {
                           if(!(Boolean.parseBoolean(recordChildren.item(l).getTextContent())))
                           {
                               ok3    = true;
                           }
                        }
                    }
                   // This is the same three-way test as selectByNow, with the cutoff in place of
                   // the current time. The result keeps file order and is not sorted.
                   if(ok1 && ok2 && ok3)
                    {    
                        al.add(bm);
                    }
                }
            }   
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
         finally{if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}}
         
        return al;
    }    
    
    //------------------------------------------------------------------------------------------------------
    //Select by ID
    //------------------------------------------------------------------------------------------------------
    public static CL_BeanMessage selectByID(int _lID)
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        CL_BeanMessage                   bm       = new CL_BeanMessage();
        FileInputStream                  fis      = null;

        // One bean instance is shared by the whole scan. Each record's fields are written into it
        // in turn, and it is returned only once the matching record's children have all been read.
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes();  
                      
                    // ok marks that the record now being read carries the wanted ID. It is reset
                    // to false for each record.
                    boolean ok                    = false;
                    
                    // This loop reads no MES_VALID or MES_PAUSED element, so those bean fields are
                    // never set from the file by this method.
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                           bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                           // The ID comparison is numeric, so a stored 007 matches 7 here.
                           // deleteRecord compares the text instead.
                           if(Integer.parseInt(recordChildren.item(l).getTextContent())==_lID)
                           {
                               ok                 = true;
                           }
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DATE"))
                        {
                           bm.setDate(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_DESIGNATION"))
                        {
                           bm.setDesignation(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MESSAGE"))
                        {
                           bm.setMessage(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }   
                        if(recordChildren.item(l).getNodeName().equals("MES_TEXT"))
                        {
                           bm.setMessageText(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_FREQUENCY"))
                        {
                           bm.setFrequency(recordChildren.item(l).getTextContent());
                        } 
                        if(recordChildren.item(l).getNodeName().equals("MES_EXIT"))
                        {
                           bm.setExit(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUND"))
                        {
                           bm.setSound(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }   
                        if(recordChildren.item(l).getNodeName().equals("MES_SOUNDPATH"))
                        {
                           bm.setSoundPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_OPEN"))
                        {
                           bm.setOpen(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }    
                        if(recordChildren.item(l).getNodeName().equals("MES_OPENPATH"))
                        {
                           bm.setOpenPath(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAIL"))
                        {
                           bm.setMail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILDEST"))
                        {
                           bm.setMailDest(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILOBJECT"))
                        {
                           bm.setMailObject(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_MAILCONTENT"))
                        {
                           bm.setMailContent(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("MES_ISMAILHTML"))
                        {
                           bm.setIsMailHTML(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }                  
                    }
                    // Returning from inside the loop means the first record with the ID wins, and
                    // later duplicates are never read. This method has no finally, so the stream
                    // is closed by hand both here and after the catch.
                    if(ok)
                    {    
                        if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                        return bm;
                    }
                }
            }   
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
         
         if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
         // null means either that no record had the ID or that an error occurred and was already
         // shown in a dialog. The return value does not tell the two apart.
         return null;
    }    
    
    //------------------------------------------------------------------------------------------------------
    //Add a new record
    //------------------------------------------------------------------------------------------------------
    public static void addRecord(CL_BeanMessage _bm)
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis      = null;

        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            // The existing file is parsed so that the new record is appended to its current
            // content. The whole document, old records included, is then written back.
            Document doc                          = prsr.getDocument();
            //--> RECORD item
            Node itemChild                        = doc.createElement("RECORD");
            
            //--> ID
            Node item                             = doc.createElement("MES_ID");
            // MES_ID is the first element of the new record. updateRecord and the flag setters
            // rely on this, because they only change elements that follow MES_ID within a record.
            itemChild.appendChild(item);
            // The ID is written exactly as the bean holds it. Nothing here checks for an existing
            // record with the same ID or assigns a new one. Appending "" turns the int into
            // decimal text, which maxID and selectByID parse back with Integer.parseInt.
            Node value                            = doc.createTextNode(_bm.getID()+"");
            item.appendChild(value);
            
            //--> DATE
            item                                  = doc.createElement("MES_DATE");
            itemChild.appendChild(item);
            // If getDate returns a null reference, the concatenation stores the four letters null
            // as the date text.
            value                                 = doc.createTextNode(_bm.getDate()+"");
            item.appendChild(value);            
            
            //--> DESIGNATION
            item                                  = doc.createElement("MES_DESIGNATION");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getDesignation());
            item.appendChild(value);            
            
            //--> MESSAGE
            item                                  = doc.createElement("MES_MESSAGE");
            itemChild.appendChild(item);
            // Boolean fields are written through +"" as true or false, the forms that
            // Boolean.parseBoolean reads back in the select methods.
            value                                 = doc.createTextNode(_bm.getMessage()+"");
            item.appendChild(value);    
            
            //--> TEXT
            item                                  = doc.createElement("MES_TEXT");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getMessageText());
            item.appendChild(value);    
            
            //--> FREQUENCY
            item                                  = doc.createElement("MES_FREQUENCY");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getFrequency());
            item.appendChild(value);                
            
            //--> EXIT
            item                                  = doc.createElement("MES_EXIT");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getExit()+"");
            item.appendChild(value);    
            
            //--> SOUND
            item                                  = doc.createElement("MES_SOUND");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getSound()+"");
            item.appendChild(value);    
            
            //--> SOUNDPATH
            item                                  = doc.createElement("MES_SOUNDPATH");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getSoundPath());
            item.appendChild(value);
            
            //--> OPEN
            item                                  = doc.createElement("MES_OPEN");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getOpen()+"");
            item.appendChild(value);    
            
            //--> OPENPATH
            item                                  = doc.createElement("MES_OPENPATH");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getOpenPath());
            item.appendChild(value);    

            //--> MAIL
            item                                  = doc.createElement("MES_MAIL");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getMail()+"");
            item.appendChild(value); 
            
            //--> MAILDEST
            item                                  = doc.createElement("MES_MAILDEST");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getMailDest());
            item.appendChild(value); 
            
            //--> MAILOBJECT
            item                                  = doc.createElement("MES_MAILOBJECT");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getMailObject());
            item.appendChild(value); 
            
            //--> MAILCONTENT
            item                                  = doc.createElement("MES_MAILCONTENT");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getMailContent());
            item.appendChild(value); 
            
            //--> ISMAILHTML
            item                                  = doc.createElement("MES_ISMAILHTML");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode(_bm.getIsMailHTML()+"");
            item.appendChild(value);             
            
            //--> VALID
            item                                  = doc.createElement("MES_VALID");
            itemChild.appendChild(item);
            // A new record always starts valid and unpaused, whatever the bean's own values are.
            // It therefore becomes eligible for selectByNow as soon as its date has passed.
            value                                 = doc.createTextNode("true");
            item.appendChild(value); 
            
            //--> PAUSED
            item                                  = doc.createElement("MES_PAUSED");
            itemChild.appendChild(item);
            value                                 = doc.createTextNode("false");
            item.appendChild(value);             
            
            // The record is appended under the document's first child. That child is the root
            // element when no comment, doctype or processing instruction comes before it; the XML
            // declaration itself is not a DOM node.
            Node recordChild                      = doc.getFirstChild();
            recordChild.appendChild(itemChild);
            // normalize merges adjacent text nodes and removes empty ones before the document is
            // written.
            doc.getDocumentElement().normalize();
            // The write happens while fis is still open, and the finally block closes it
            // afterwards. If anything above throws, transformXml is never reached and the file on
            // disk is left as it was.
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }
    
    //------------------------------------------------------------------------------------------------------
    //Update records
    //------------------------------------------------------------------------------------------------------   
    public static void updateRecord(CL_BeanMessage _bm)
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis      = null;

        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            // The scan does not stop at the first match, so every record carrying the bean's ID is
            // updated. If none matches, the unchanged document is still written back.
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes(); 
                    
                    // ok is per record: it stays false until this record's MES_ID matches, then
                    // stays true for the rest of its children.
                    boolean ok                    = false;
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                           if(Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID())
                           {
                               ok                 = true;
                           }                         
                        }
                        // Because ok becomes true only when MES_ID is reached, only elements after
                        // MES_ID are rewritten. Example: in a record ordered MES_DATE, MES_ID,
                        // MES_TEXT, only MES_TEXT would change. Records written by addRecord put
                        // MES_ID first, so all their fields qualify.
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_DATE"))
                        {
                           // setTextContent replaces all text inside the element. Fields missing
                           // from the record are not created, so an element absent from the file
                           // stays absent.
                           recordChildren.item(l).setTextContent(_bm.getDate());   
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_DESIGNATION"))
                        {
                           recordChildren.item(l).setTextContent(_bm.getDesignation());   
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_MESSAGE"))
                        {
                           recordChildren.item(l).setTextContent(_bm.getMessage()+"");   
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_TEXT"))
                        {
                           recordChildren.item(l).setTextContent(_bm.getMessageText());   
                        } 
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_FREQUENCY"))
                        {
                           recordChildren.item(l).setTextContent(_bm.getFrequency());   
                        }   
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_EXIT"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getExit()+"");
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_SOUND"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getSound()+"");
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_SOUNDPATH"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getSoundPath());
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_OPEN"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getOpen()+"");
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_OPENPATH"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getOpenPath());
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_MAIL"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getMail()+"");
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_MAILDEST"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getMailDest());
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_MAILOBJECT"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getMailObject());
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_MAILCONTENT"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getMailContent());
                        }
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_ISMAILHTML"))
                        {
                            recordChildren.item(l).setTextContent(_bm.getIsMailHTML()+"");
                        }
                        // Saving an edit also resets the record to valid and unpaused, as
                        // addRecord does for a new one. An edited record that had been marked
                        // invalid or paused therefore becomes selectable again.
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_VALID"))
                        {
                            recordChildren.item(l).setTextContent("true");
                        }  
                        if(ok && recordChildren.item(l).getNodeName().equals("MES_PAUSED"))
                        {
                            recordChildren.item(l).setTextContent("false");
                        }                          
                    }
                }
            }    
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }   
    
    //------------------------------------------------------------------------------------------------------
    //Set record invalid
    //------------------------------------------------------------------------------------------------------    
    public static void setUnvalid(CL_BeanMessage _bm)
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis      = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            // The whole file is rewritten even when no record carries the ID.
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                   Node recordNode                = messagesChildren.item(k);
                   NodeList recordChildren        = recordNode.getChildNodes();
                   
                   
                   boolean ok                     = false;
                   for(int l=0; l < recordChildren.getLength(); l++)
                   {
                       if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                       {
                           if(Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID())
                           {
                               ok                 = true;
                           }
                       }
                       // Only MES_VALID changes. A record marked false drops out of selectByNow
                       // and selectAllminus24H, which require true, but still appears in
                       // selectAll. Within this class, only updateRecord sets it back to true.
                       if(ok && recordChildren.item(l).getNodeName().equals("MES_VALID"))
                       {
                           recordChildren.item(l).setTextContent("false");
                       }
                   }
                }
            }    
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }  
    
    //------------------------------------------------------------------------------------------------------
    //Set paused
    //------------------------------------------------------------------------------------------------------    
    public static void setPaused(CL_BeanMessage _bm)
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis      = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                   Node recordNode                = messagesChildren.item(k);
                   NodeList recordChildren        = recordNode.getChildNodes();
                                      
                   boolean ok                     = false;
                   for(int l=0; l < recordChildren.getLength(); l++)
                   {
                       if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                       {
                          if(Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID())
                           {
                               ok                 = true;
                           }
                       }
                       // Writing true here excludes the record from both time-based selections and
                       // leaves its other fields alone. setUnPaused below reverses it.
                       if(ok && recordChildren.item(l).getNodeName().equals("MES_PAUSED"))
                       {
                           recordChildren.item(l).setTextContent("true");
                       }
                   }
                }
            }    
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }     
    
    //------------------------------------------------------------------------------------------------------
    //Set un paused
    //------------------------------------------------------------------------------------------------------    
    public static void setUnPaused(CL_BeanMessage _bm)
    {
        //------------------------------------------------------------------------------------------------------
        //Local attributes
        //------------------------------------------------------------------------------------------------------
        FileInputStream                  fis     = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                          
            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                   Node recordNode                = messagesChildren.item(k);
                   NodeList recordChildren        = recordNode.getChildNodes();
                   
                   
                   boolean ok                     = false;
                   for(int l=0; l < recordChildren.getLength(); l++)
                   {
                       if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                       {
                          if(Integer.parseInt(recordChildren.item(l).getTextContent())==_bm.getID())
                           {
                               ok                 = true;
                           }
                       }
                       // Writing false here lets ok3 pass again in the time-based selections, so
                       // the record becomes due once its date and valid flag allow.
                       if(ok && recordChildren.item(l).getNodeName().equals("MES_PAUSED"))
                       {
                           recordChildren.item(l).setTextContent("false");
                       }
                   }
                }
            }    
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }      
    
    //------------------------------------------------------------------------------------------------------
    //Delete records
    //------------------------------------------------------------------------------------------------------    
    public static void deleteRecord(JTable _table,int[] _iTable)
    {
        FileInputStream                  fis       = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                
            // The outer loop runs once per selected table row. getSelectedRows is called anew on
            // each pass and gives row indices that index _iTable, so _iTable must hold the MES_ID
            // for each row. Example: rows {0, 2} with _iTable {12, 5, 9} delete IDs 12 and 9. An
            // index past the end of _iTable throws, the dialog appears, and nothing is written.
            for(int i=0; i < _table.getSelectedRows().length; i++)
            {
                for (int k=0; k < messagesChildren.getLength(); k++) 
                {
                    if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                    {
                        Node recordNode            = messagesChildren.item(k);
                        NodeList recordChildren    = recordNode.getChildNodes();  
                       
                        for(int l=0; l < recordChildren.getLength(); l++)
                        {
                            if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                            {
                                // The comparison is on text, so the stored MES_ID must read
                                // exactly as the integer's decimal form: 12 matches, but " 12" or
                                // "012" would not.
                                if(recordChildren.item(l).getTextContent().equals(_iTable[_table.getSelectedRows()[i]]+""))                           
                                {
                                    // Removing the RECORD from the live messagesChildren list
                                    // moves every later child down one index, so the next k++
                                    // steps past the node that took slot k. The inner loop
                                    // continues over the detached record's own children, which are
                                    // unaffected.
                                    messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k)); 
                                }
                            }
                        }
                    }
                }
            } 
            // All deletions for the selection are made in memory first and then written in a
            // single transformXml call.
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }
    
    //------------------------------------------------------------------------------------------------------
    //Delete record
    //------------------------------------------------------------------------------------------------------    
    public static void deleteRecord(int _lID)
    {
        FileInputStream                  fis       = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();

            for (int k=0; k < messagesChildren.getLength(); k++) 
            {
                if(messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode               = messagesChildren.item(k);
                    NodeList recordChildren       = recordNode.getChildNodes();  
                       
                    for(int l=0; l < recordChildren.getLength(); l++)
                    {
                        if(recordChildren.item(l).getNodeName().equals("MES_ID"))
                        {
                            // This is the same exact text match as the table-based overload, so
                            // the stored ID must be the plain decimal form of _lID.
                            if(recordChildren.item(l).getTextContent().equals(_lID+""))                           
                            {
                                // This removal shifts later root children down one index in the
                                // live list, just as in the table-based overload.
                                messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k)); 
                            }
                        }
                    }
                }
            }
            // If no record carries the ID, the document is written back unchanged.
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }
    
    //------------------------------------------------------------------------------------------------------
    //Delete all records
    //------------------------------------------------------------------------------------------------------    
    public static void deleteAll()
    {
        FileInputStream                  fis       = null;
        
        try
        {
            fis                                   = new FileInputStream(new File(XMLFILE));
            InputSource src                       = new InputSource(fis);
            DOMParser prsr                        = new DOMParser();
            prsr.parse(src);
            Document doc                          = prsr.getDocument();
            Node messagesRoot                     = doc.getDocumentElement();
            NodeList messagesChildren             = messagesRoot.getChildNodes();
                
            //Backwards, since the node list shrinks on each removal
            for(int k=messagesChildren.getLength()-1; k >= 0; k--)
            {
                  // Every child of the root is removed, not only RECORD elements: whitespace text,
                  // comments and any other elements go too. The written file keeps an empty root
                  // element, and maxID then returns 1.
                  messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k)); 
            }
            transformXml(doc);
        }catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
          finally{
                  if(fis != null){try{fis.close();}catch(Exception e){}fis = null;}
                 }
    }    
    
    //------------------------------------------------------------------------------------------------------
    //Transform file
    //------------------------------------------------------------------------------------------------------    
    public static void transformXml(Document _document)
    {
        // transformXml opens no input stream of its own. When called from the other methods, their
        // input stream is still open during this write.
        try
        {
            // The Transformer from newTransformer is an identity transform, so the Document is
            // copied unchanged into the output. This is a plain serialization that replaces the
            // whole file at XMLFILE.
            Source source                  = new DOMSource(_document);
            File file                      = new File(XMLFILE);
            Result resultat                = new StreamResult(file);
 
            TransformerFactory fabrique    = TransformerFactory.newInstance();
            Transformer transformer        = fabrique.newTransformer();
            // INDENT yes puts child elements on their own indented lines. ENCODING sets UTF-8 both
            // for the bytes written and for the encoding named in the XML declaration.
            transformer.setOutputProperty(OutputKeys.INDENT,"yes");
            transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
            // A failure here is only reported in a dialog parented on CL_Application.m_controller.
            // The method returns normally either way, so callers such as addRecord cannot tell
            // that the write failed.
            transformer.transform(source, resultat);
        }catch(Exception e){CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","AlarmClockEvent",JOptionPane.ERROR_MESSAGE);}
    }  
   
}
