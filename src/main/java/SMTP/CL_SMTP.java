/*
 * Sends mail through the JavaMail API using the settings held by the controller's parameter
 * dialog. Two send variants build a multipart message from a stored message and its attachments,
 * and a test variant mails a fixed text from the sender address to itself. Each method builds the
 * same session properties, authenticates with the stored account and password, and connects. It
 * then registers a transport listener, sends, and polls the shared static delivery state until an
 * event sets it. HTML bodies are reparsed in a Swing editor so that inline images point to
 * attachments by content ID. Missing files and mail exceptions set an error message on the
 * controller and return false, while a delivery event other than delivered returns false without
 * one.
 */
package SMTP;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_AttachedFiles;
import Application.Model.CL_Translations;

import Bean.CL_BeanAttachedFile;
import Bean.CL_BeanMessage;

import java.io.CharArrayWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JEditorPane;
import javax.swing.ListModel;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Every method is static and reads and writes the one shared delivery field declared below.
 */
public class CL_SMTP
{
    /**
     * Delivery state shared by every send in this class: -1 while waiting, 0 delivered, 1 not
     * delivered, 2 partly delivered. Each send resets it to -1 before connecting, and only 0 makes
     * the caller return true. Volatile, since the mail library's event thread sets it while the
     * sending thread polls it.
     */
    private static volatile int   okSend = -1;
    
/**
 *  SEND
 *
 * @param _controller CL_Controller
 * @param _bm CL_BeanMessage
 */
public static boolean send(CL_Controller _controller,
CL_BeanMessage _bm)
{
    // arl holds every attachment stored for the message, in-page or not, and is used only for the
    // existence check before anything is built.
    ArrayList<CL_BeanAttachedFile>  arl;
    int                             i;
    
    /* attached files exists ? */
    arl = CL_AttachedFiles.selectByMessageID(_bm.getID());
    // One missing file stops the whole send before any connection is made, reporting translation
    // 62 followed by that attachment's stored filename.
    for (i=0; i<arl.size(); i++)
    {
        if (!(new File(arl.get(i).getPath()).exists()))
        {
            _controller.setMessageError(CL_Translations.translateByID(62, CL_Application.m_sLang)+" "+arl.get(i).getFilename());
            return(false);
        }
    }
    
    /* send e-mail */
    try
    {
        // Setting mail.mime.charset makes the library use UTF-8 for text it encodes without an
        // explicit charset.
        Properties props = new Properties();     
        props.setProperty("mail.mime.charset", "UTF-8");

        // The SMTP and SMTPS branches are independent. If both flags were set, the SMTPS block
        // runs last, and its mail.transport.protocol decides which transport getTransport returns.
        if (_controller.getParameterDlg().isSMTP())
        {
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.smtp.auth", "true");
            props.setProperty("mail.smtp.host", _controller.getParameterDlg().getServer());
            props.setProperty("mail.smtp.port", _controller.getParameterDlg().getPort());
            // With SSL chosen, the SSL socket factory on the configured port wraps the connection
            // from the start. Setting fallback to false stops a retry over a plain socket.
            if (_controller.getParameterDlg().getSSL())
            {
                props.setProperty("mail.smtp.starttls.enable", "true");
                props.setProperty("mail.smtp.ssl.enable", "true");
                props.setProperty("mail.smtp.socketFactory.port",_controller.getParameterDlg().getPort());
                props.setProperty("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtp.socketFactory.fallback", "false");
            }
        }

        if (_controller.getParameterDlg().isSMTPS())
        {
            props.setProperty("mail.transport.protocol", "smtps");
            props.setProperty("mail.smtps.auth", "true");
            props.setProperty("mail.smtps.host", _controller.getParameterDlg().getServer());
            props.setProperty("mail.smtps.port", _controller.getParameterDlg().getPort());
            if (_controller.getParameterDlg().getSSL())
            {
                props.setProperty("mail.smtps.starttls.enable", "true");
                props.setProperty("mail.smtps.ssl.enable", "true");
                props.setProperty("mail.smtps.socketFactory.port",_controller.getParameterDlg().getPort());
                props.setProperty("mail.smtps.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtps.socketFactory.fallback", "false");
            }
        }



        // This is a local class so it can read the controller parameter of the enclosing method.
        // The library calls it when authentication is needed, and it reads the account and
        // password from the dialog at that moment.
        class MessageAuthenticator extends Authenticator 
        {

            @Override
            public PasswordAuthentication getPasswordAuthentication() 
            {
                return new PasswordAuthentication(_controller.getParameterDlg().getCompte(),_controller.getParameterDlg().getPassword());
            }

        }

        Authenticator auth = new MessageAuthenticator();


        // Session.getInstance builds a new session from these properties on each call instead of
        // using the shared default session.
        Session mailSession = Session.getInstance(props,auth);         
        Transport transport = mailSession.getTransport();
        MimeMessage message = new MimeMessage(mailSession);
        
        /* if the AR is ask, forward format : Return-Receipt-To, return the at message to, in form \"nom <adresse@domaine.com>\" */
        if (_controller.getParameterDlg().getAccuseReception()) message.addHeader("Return-Receipt-To",_controller.getParameterDlg().getSender());
        
        /* if confirmation de lecture is ask, forward format : mail.setHeader("Disposition-Notification-To", nom <adresse@domaine.com>\" */
        if (_controller.getParameterDlg().getConfirmationLecture()) message.addHeader("Disposition-Notification-To",_controller.getParameterDlg().getSender());
        
        // The sender string is parsed as an internet address. A malformed one throws
        // AddressException, a MessagingException subclass, so it ends in the catch below with the
        // error text set.
        message.setFrom(new InternetAddress(_controller.getParameterDlg().getSender())); 
        String[] sTO = _bm.getMailDest().split(";");
        for (i=0; i<sTO.length; i++)
        {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(sTO[i])); 
        }

        message.setSubject(_bm.getMailObject(), "UTF-8"); 
        
        MimeBodyPart mbp1 = new MimeBodyPart(); 
        // An HTML body is loaded into a Swing HTML document so that image tags can be found by id
        // and rewritten, then serialized back to HTML text.
        if (_bm.getIsMailHTML()) 
        {
            JEditorPane aViewer = new JEditorPane();        
            aViewer.setContentType("text/html");

            HTMLEditorKit aKit  = new HTMLEditorKit();        
            String sViewer = _bm.getMailContent();
            aViewer.setEditorKit(aKit);
            
            /* attached files : images in message */
            aViewer.setText(sViewer);
            // Only attachments marked as in-page are fetched here. An image tag matches an
            // attachment when its id is IMG followed by the attachment's ID, e.g. ID 7 matches
            // id="IMG7". Tags without a matching attachment, and attachments without a matching
            // tag, are left as they are.
            ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(_bm.getID());      
            for (i=0; i<al.size(); i++)
            {
                Element element = ((HTMLDocument)aViewer.getDocument()).
                getElement("IMG"+al.get(i).getID());
                if (element != null)
                {
                    // The element's attributes are copied and src is swapped for cid: plus the
                    // filename, e.g. cid:photo.png. They are then written back with replace set to
                    // true over the element's range, so the old src does not survive.
                    MutableAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
                    attributes.removeAttribute(HTML.Attribute.SRC);
                    attributes.addAttribute(HTML.Attribute.SRC, "cid:"+al.get(i).getFilename());
                    ((HTMLDocument)aViewer.getDocument()).setCharacterAttributes(
                    element.getStartOffset(),
                    element.getEndOffset() - element.getStartOffset(),
                    attributes, true);                    
                }   
            }
            CharArrayWriter writer = new CharArrayWriter();
            try
            {
                // Writing the document from offset 0 to its length produces the rewritten HTML. It
                // is this output, not the original content string, that becomes the body.
                aViewer.getEditorKit().write(writer, aViewer.getDocument(), 0, aViewer.getDocument().getLength());
            }
            catch (Exception  _e)
            {
            }
            try
            {
                mbp1.setContent(new String(writer.toCharArray()),"text/html; charset=UTF-8");
            }
            catch (Exception  _e)
            {
            }
        }
        else
        mbp1.setContent(_bm.getMailContent(),"text/plain; charset=UTF-8"); 
        
        // The text or HTML body part is always the first part of the multipart, ahead of every
        // attachment.
        Multipart mp = new MimeMultipart(); 
        mp.addBodyPart(mbp1);
        
        /* attached files ? */
        ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectByMessageID(_bm.getID()); // ALLS
        // Every stored attachment of the message is added. Only in-page ones get a Content-ID of
        // <filename>, which is what the cid:filename sources set above resolve to, e.g.
        // cid:photo.png matches <photo.png>.
        for (int l=0; l<al.size(); l++)
        {
            mbp1 = new MimeBodyPart(); 
            // The data handler reads the file when the message is written out during sending, not
            // at this point.
            FileDataSource fds = new FileDataSource(al.get(l).getPath()); 
            mbp1.setDataHandler(new DataHandler(fds)); 
            mbp1.setFileName(al.get(l).getFilename()); 
            if (al.get(l).getIsInPage()) mbp1.setContentID("<"+al.get(l).getFilename()+">");
            mp.addBodyPart(mbp1); 
        }
        message.setContent(mp);
        message.setSentDate(new Date()); 
        
        /* send */
        okSend = -1;
        // Connecting comes after the flag reset. If the connection or login fails, the exception
        // goes to the catch and the wait loop is never reached.
        transport.connect();
        // The listener is attached to this transport before sendMessage, so the delivery event for
        // this message reaches it.
        transport.addTransportListener(new TransportListener() 
        {
            @Override
            public void messageDelivered(TransportEvent e)
            {
                okSend = 0;
            }

            @Override
            public void messageNotDelivered(TransportEvent e)
            {
                okSend = 1;
            }

            @Override
            public void messagePartiallyDelivered(TransportEvent e)
            {
                okSend = 2;
            }
        });
        // Only the TO list is passed, since that is the only recipient type this method adds.
        transport.sendMessage(message, message.getRecipients(Message.RecipientType.TO));
        // The delivery event is dispatched on the mail library's event thread after sendMessage
        // returns; the loop below waits for it before close, which would drop it.
        
        /* waiting sending acquittement... */
        while (okSend == -1)
        {
            try
            {
                // The loop polls every 250 ms until one of the listener callbacks changes the
                // flag. An interrupt is swallowed and polling continues.
                Thread.sleep(250);
            }
            catch (InterruptedException  _e)
            {
            }
        }
        // The transport is closed only once a delivery event has arrived.
        transport.close();
        // Only the delivered state 0 yields true, so a partial delivery (2) is reported to the
        // caller the same way as non-delivery (1).
        if (okSend == 0) return(true);     
        return(false);
    }
    catch (MessagingException _e)
    {
        // The exception text becomes the controller's error message; no delivery state is examined
        // on this path.
        _controller.setMessageError(_e.getMessage());
        return(false);
    }
}



/**
 * Follows the same flow as the send above, with extra files taken from a list model whose
 * elements' toString values are file paths. These are checked for existence first and attached
 * under their base name. From the stored attachments, this variant attaches only the in-page ones,
 * each with a Content-ID.
 */
public static boolean send(CL_Controller _controller,
CL_BeanMessage _bm, ListModel _lm)
{
    int i;
    
    /* attached files exists ? */
    for (i=0; i<_lm.getSize(); i++)
    {
        // Any list path that does not exist stops the send and reports translation 62 with the
        // file's base name, e.g. a path ending in /docs/a.pdf reports a.pdf.
        if (!(new File(_lm.getElementAt(i).toString()).exists()))
        {
            _controller.setMessageError(CL_Translations.translateByID(62, CL_Application.m_sLang)+" "+(new File(_lm.getElementAt(i).toString())).getName());
            return(false);
        }
    }
    
    /* send e-mail */
    try
    {
        // These properties are built exactly as in the first send, including the rule that the
        // SMTPS block, when its flag is set, sets the transport protocol last.
        Properties props = new Properties();     
        props.setProperty("mail.mime.charset", "UTF-8");

        if (_controller.getParameterDlg().isSMTP())
        {
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.smtp.auth", "true");
            props.setProperty("mail.smtp.host", _controller.getParameterDlg().getServer());
            props.setProperty("mail.smtp.port", _controller.getParameterDlg().getPort());
            if (_controller.getParameterDlg().getSSL())
            {
                props.setProperty("mail.smtp.starttls.enable", "true");
                props.setProperty("mail.smtp.ssl.enable", "true");
                props.setProperty("mail.smtp.socketFactory.port",_controller.getParameterDlg().getPort());
                props.setProperty("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtp.socketFactory.fallback", "false");
            }
        }

        if (_controller.getParameterDlg().isSMTPS())
        {
            props.setProperty("mail.transport.protocol", "smtps");
            props.setProperty("mail.smtps.auth", "true");
            props.setProperty("mail.smtps.host", _controller.getParameterDlg().getServer());
            props.setProperty("mail.smtps.port", _controller.getParameterDlg().getPort());
            if (_controller.getParameterDlg().getSSL())
            {
                props.setProperty("mail.smtps.starttls.enable", "true");
                props.setProperty("mail.smtps.ssl.enable", "true");
                props.setProperty("mail.smtps.socketFactory.port",_controller.getParameterDlg().getPort());
                props.setProperty("mail.smtps.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtps.socketFactory.fallback", "false");
            }
        }

        class MessageAuthenticator extends Authenticator 
        {
            @Override
            public PasswordAuthentication getPasswordAuthentication() 
            {
                return new PasswordAuthentication(_controller.getParameterDlg().getCompte(),_controller.getParameterDlg().getPassword());
            }
        }

        Authenticator auth = new MessageAuthenticator();


        Session mailSession = Session.getInstance(props,auth);         
        Transport transport = mailSession.getTransport();
        MimeMessage message = new MimeMessage(mailSession);
        
        /* if the AR is ask, forward format : Return-Receipt-To, return the at message to, in form \"nom <adresse@domaine.com>\" */
        if (_controller.getParameterDlg().getAccuseReception()) message.addHeader("Return-Receipt-To",_controller.getParameterDlg().getSender());
        
        /* if confirmation de lecture is ask, forward format : mail.setHeader("Disposition-Notification-To", nom <adresse@domaine.com>\" */
        if (_controller.getParameterDlg().getConfirmationLecture()) message.addHeader("Disposition-Notification-To",_controller.getParameterDlg().getSender());

        
        message.setFrom(new InternetAddress(_controller.getParameterDlg().getSender())); 
        // Recipients are split on semicolons as in the first send, and each piece must parse as an
        // address.
        String[] sTO = _bm.getMailDest().split(";");
        for (i=0; i<sTO.length; i++)
        {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(sTO[i])); 
        }

        message.setSubject(_bm.getMailObject(), "UTF-8"); 
        
        MimeBodyPart mbp1 = new MimeBodyPart(); 
        if (_bm.getIsMailHTML()) 
        {
            JEditorPane aViewer = new JEditorPane();        
            aViewer.setContentType("text/html");

            HTMLEditorKit aKit  = new HTMLEditorKit();        
            String sViewer = _bm.getMailContent();
            aViewer.setEditorKit(aKit);
            
            /* attached files : images in message */
            aViewer.setText(sViewer);
            // Image tags with id IMG plus an attachment ID get their src rewritten to cid: plus
            // that attachment's filename, as in the first send.
            ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(_bm.getID());      
            for (i=0; i<al.size(); i++)
            {
                System.out.println(al.get(i).getID());  
                Element element = ((HTMLDocument)aViewer.getDocument()).
                getElement("IMG"+al.get(i).getID());
                if (element != null)
                {
                    MutableAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
                    attributes.removeAttribute(HTML.Attribute.SRC);
                    attributes.addAttribute(HTML.Attribute.SRC, "cid:"+al.get(i).getFilename());
                    ((HTMLDocument)aViewer.getDocument()).setCharacterAttributes(
                    element.getStartOffset(),
                    element.getEndOffset() - element.getStartOffset(),
                    attributes, true);                    
                }   
            }
            CharArrayWriter writer = new CharArrayWriter();
            try
            {
                // The serialized document, with its rewritten image sources, becomes the HTML
                // body.
                aViewer.getEditorKit().write(writer, aViewer.getDocument(), 0, aViewer.getDocument().getLength());
            }
            catch (Exception  _e)
            {
            }
            try
            {
                mbp1.setContent(new String(writer.toCharArray()),"text/html; charset=UTF-8");
            }
            catch (Exception  _e)
            {
            }
        }
        else
        mbp1.setContent(_bm.getMailContent(),"text/plain; charset=UTF-8"); 
        
        Multipart mp = new MimeMultipart(); 
        mp.addBodyPart(mbp1);
        
        /* attached files ? */
        ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(_bm.getID());
        // Only attachments selected as in-page are taken from the store here, all with Content-ID
        // <filename> matching the cid sources written above.
        for (int l=0; l<al.size(); l++)
        {
            mbp1 = new MimeBodyPart(); 
            FileDataSource fds = new FileDataSource(al.get(l).getPath()); 
            mbp1.setDataHandler(new DataHandler(fds)); 
            mbp1.setFileName(al.get(l).getFilename()); 
            mbp1.setContentID("<"+al.get(l).getFilename()+">");
            mp.addBodyPart(mbp1); 
        }
        
        /* add files */
        for (int l=0; l<_lm.getSize(); l++)
        {
            // List-model files get no Content-ID and are named by the last component of their
            // path.
            mbp1 = new MimeBodyPart(); 
            FileDataSource fds = new FileDataSource(_lm.getElementAt(l).toString()); 
            mbp1.setDataHandler(new DataHandler(fds)); 
            mbp1.setFileName((new File(_lm.getElementAt(l).toString())).getName()); 
            mp.addBodyPart(mbp1); 
        }
        message.setContent(mp);
        message.setSentDate(new Date()); 
        
        /* send */
        okSend = -1;
        // The wait protocol is the same as in the first send: reset the flag, connect, add the
        // listener, send, then poll.
        transport.connect();
        transport.addTransportListener(new TransportListener() 
        {
            @Override
            public void messageDelivered(TransportEvent e)
            {
                okSend = 0;
            }

            @Override
            public void messageNotDelivered(TransportEvent e)
            {
                okSend = 1;
            }

            @Override
            public void messagePartiallyDelivered(TransportEvent e)
            {
                okSend = 2;
            }
        });
        // The delivery event is dispatched after sendMessage returns, so the loop below waits for
        // it before close.
        transport.sendMessage(message, message.getRecipients(Message.RecipientType.TO));
        
        /* waiting sending acquittement... */
        while (okSend == -1)
        {
            try
            {
                Thread.sleep(250);
            }
            catch (InterruptedException  _e)
            {
            }
        }
        transport.close();
        // True only on a delivered event. Partial or failed delivery returns false without setting
        // an error message.
        if (okSend == 0) return(true);     
        return(false);
    }
    catch (MessagingException _e)
    {
        _controller.setMessageError(_e.getMessage());
        return(false);
    }
}



/**
 *  test
 *
 * @param _controller CL_Controller
 */
public static boolean test(CL_Controller _controller)
{
    /* send e-mail */
    try
    {
        // The properties are built as in both send methods, so a passing test means these same
        // settings can connect, authenticate and deliver.
        Properties props = new Properties();     
        props.setProperty("mail.mime.charset", "UTF-8");

        if (_controller.getParameterDlg().isSMTP())
        {
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.smtp.auth", "true");
            props.setProperty("mail.smtp.host", _controller.getParameterDlg().getServer());
            props.setProperty("mail.smtp.port", _controller.getParameterDlg().getPort());
            if (_controller.getParameterDlg().getSSL())
            {
                props.setProperty("mail.smtp.starttls.enable", "true");
                props.setProperty("mail.smtp.ssl.enable", "true");
                props.setProperty("mail.smtp.socketFactory.port",_controller.getParameterDlg().getPort());
                props.setProperty("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtp.socketFactory.fallback", "false");
            }
        }

        if (_controller.getParameterDlg().isSMTPS())
        {
            props.setProperty("mail.transport.protocol", "smtps");
            props.setProperty("mail.smtps.auth", "true");
            props.setProperty("mail.smtps.host", _controller.getParameterDlg().getServer());
            props.setProperty("mail.smtps.port", _controller.getParameterDlg().getPort());
            if (_controller.getParameterDlg().getSSL())
            {
                props.setProperty("mail.smtps.starttls.enable", "true");
                props.setProperty("mail.smtps.ssl.enable", "true");
                props.setProperty("mail.smtps.socketFactory.port",_controller.getParameterDlg().getPort());
                props.setProperty("mail.smtps.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtps.socketFactory.fallback", "false");
            }
        }



        class MessageAuthenticator extends Authenticator 
        {

            @Override
            public PasswordAuthentication getPasswordAuthentication() 
            {
                return new PasswordAuthentication(_controller.getParameterDlg().getCompte(),_controller.getParameterDlg().getPassword());
            }

        }

        Authenticator auth = new MessageAuthenticator();


        Session mailSession = Session.getInstance(props,auth);         
        Transport transport = mailSession.getTransport();
        MimeMessage message = new MimeMessage(mailSession);
        
        // A fixed plain-text message is sent from the sender address to itself, with no
        // attachments and no receipt headers. Only the server settings, credentials and sender
        // address are exercised.
        message.setFrom(new InternetAddress(_controller.getParameterDlg().getSender())); 
        message.addRecipient(Message.RecipientType.TO, new InternetAddress(_controller.getParameterDlg().getSender())); 
        message.setSubject("[ALARMCLOCKEVENT] e-mail test !", "UTF-8"); 
        // The content is set on the message directly, giving a single text/plain part rather than
        // a multipart.
        message.setContent("OK !\n\n[ALARMCLOCKEVENT]", "text/plain; charset=UTF-8"); 
        message.setSentDate(new Date()); 
        
        /* send */
        okSend = -1;
        // The flag, which was reset just before this line, is then polled below as in the send
        // methods.
        transport.connect();
        transport.addTransportListener(new TransportListener() 
        {
            @Override
            public void messageDelivered(TransportEvent e)
            {
                okSend = 0;
            }

            @Override
            public void messageNotDelivered(TransportEvent e)
            {
                okSend = 1;
            }

            @Override
            public void messagePartiallyDelivered(TransportEvent e)
            {
                okSend = 2;
            }
        });
        // The delivery event is dispatched after sendMessage returns, which is why the loop below
        // waits for it.
        transport.sendMessage(message, message.getRecipients(Message.RecipientType.TO));
        
        /* waiting sending acquittement... */
        while (okSend == -1)
        {
            try
            {
                Thread.sleep(250);
            }
            catch (InterruptedException  _e)
            {
            }
        }
        transport.close();
        // True only when the delivered event arrived. An error message is set only when a
        // MessagingException is thrown.
        if (okSend == 0) return(true);     
        return(false);
    }
    catch (MessagingException _e)
    {
        _controller.setMessageError(_e.getMessage());
        return(false);
    }   
}

}
