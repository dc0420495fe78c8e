/*
 * Starts the alarm clock program. main reads the -p= and -t= arguments into static fields and
 * calls initialize. initialize checks for a marker file, backs up the XML stores, merges any
 * XMLNEW templates into the XML folder, applies the stored look and feel, checks the licence date,
 * may exit on a stored flag, shows a splash screen for three seconds and may launch an upgrade
 * every 30 days. It then either opens the first-start language dialog or calls start. start
 * requires system tray support, builds the controller kept in the public static m_controller and
 * passes it to the licence dialog.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_AttachedFiles;
import Application.Model.CL_AttachedFiles3;
import Application.Model.CL_MailServers;
import Application.Model.CL_Messages;
import Application.Model.CL_Messages3;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Recall;
import Application.Model.CL_Translations;

import Bean.CL_BeanAttachedFile;
import Bean.CL_BeanMailServer;
import Bean.CL_BeanMessage;
import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.SystemTray;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Class AlarmClockEvent-CL_Application
 **/
public class CL_Application implements CL_Constants
{

  /**
   * Contrôleur de l'application
   **/
  public static CL_Controller m_controller = null;

  /**
   * Langue
   **/
  public static String m_sLang = "FRA";

  /**
   * Look
   **/
  public static String m_sStyle = null;

  /**
   * Default jar path
   **/
  public static String DEFAULT_JAR = System.getProperty("user.dir");

  /**
   * Tempo
   **/
  public static float m_fTempo = 0;

  /**
   * Initialize
   **/
  public void initialize()
    {
      // Vérifie que le fichier XML/ALARMCLOCKEVENT.HERE existe
      try
        {
          // Every path here is prefixed with CL_Path.getDefault(). If the marker file is missing,
          // or any exception occurs while checking it, the launch command line appears in an error
          // box and the process ends, so none of the steps below run.
          if(new File(CL_Path.getDefault() + "XML/ALARMCLOCKEVENT.HERE").exists() == false)
            {
              // The command text keeps $INSTALL_PATH as literal text and joins the jar and src
              // folder with the platform separator.
              JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "alarmclockevent.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'" ,  "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
              System.exit(0);
            }
        }
      catch(Exception e)
        {
          JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "alarmclockevent.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'" ,  "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }

      // On backup les XML
      CL_Parameters.makeBak();
      // All backups are taken before any of the XMLNEW merges below overwrite the XML files.
      CL_Messages.makeBak();
      CL_AttachedFiles.makeBak();
      CL_Recall.makeBak();
      CL_MailServers.makeBak();

      // MAJ XML des fichiers attachés
      if(new File(CL_Path.getDefault() + "XML/ATTACHEDFILES3.XML").exists() == true)
        {
          // A leftover ATTACHEDFILES3.XML from an earlier start is removed, so the merge below
          // begins from the new template alone.
          new File(CL_Path.getDefault() + "XML/ATTACHEDFILES3.XML").delete();
        }
      // If both a new template and a current file exist, the template is copied to
      // ATTACHEDFILES3.XML and every current record is imported into it. The result then
      // overwrites ATTACHEDFILES.XML. With no current file, the template simply becomes
      // ATTACHEDFILES.XML. Example: a current file with 3 records plus a template gives a merged
      // file holding the template content and those 3 records as importRecord writes them.
      if(new File(CL_Path.getDefault() + "XMLNEW/ATTACHEDFILES.XML").exists() == true)
        {
          if(new File(CL_Path.getDefault() + "XML/ATTACHEDFILES.XML").exists() == true)
            {
              CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/ATTACHEDFILES.XML"), new File(CL_Path.getDefault() + "XML/ATTACHEDFILES3.XML"));
              new File(CL_Path.getDefault() + "XMLNEW/ATTACHEDFILES.XML").delete();
              // selectAll still reads the untouched ATTACHEDFILES.XML, because the overwrite
              // happens only after this loop has imported every record.
              ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAll();
              for(int i=0; i<al.size(); i++)
                {
                  CL_AttachedFiles3.importRecord(al.get(i));
                }
              // The merged ATTACHEDFILES3.XML stays on disk until the check above deletes it on
              // the next start.
              CL_File.copy(new File(CL_Path.getDefault() + "XML/ATTACHEDFILES3.XML"), new File(CL_Path.getDefault() + "XML/ATTACHEDFILES.XML"));
            }
          else
            {
              CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/ATTACHEDFILES.XML"), new File(CL_Path.getDefault() + "XML/ATTACHEDFILES.XML"));
              new File(CL_Path.getDefault() + "XMLNEW/ATTACHEDFILES.XML").delete();
            }
        }

      // MAJ XML des messages
      if(new File(CL_Path.getDefault() + "XML/MESSAGES3.XML").exists() == true)
        {
          new File(CL_Path.getDefault() + "XML/MESSAGES3.XML").delete();
        }
      // Messages follow the same three-step merge as attached files: template to MESSAGES3.XML,
      // import of each current record, then copy back over MESSAGES.XML.
      if(new File(CL_Path.getDefault() + "XMLNEW/MESSAGES.XML").exists() == true)
        {
          if(new File(CL_Path.getDefault() + "XML/MESSAGES.XML").exists() == true)
            {
              CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MESSAGES.XML"), new File(CL_Path.getDefault() + "XML/MESSAGES3.XML"));
              new File(CL_Path.getDefault() + "XMLNEW/MESSAGES.XML").delete();
              ArrayList<CL_BeanMessage> al = CL_Messages.selectAll();
              for(int i=0; i<al.size(); i++)
                {
                  CL_Messages3.importRecord(al.get(i));
                }
              CL_File.copy(new File(CL_Path.getDefault() + "XML/MESSAGES3.XML"), new File(CL_Path.getDefault() + "XML/MESSAGES.XML"));
            }
          else
            {
              CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MESSAGES.XML"), new File(CL_Path.getDefault() + "XML/MESSAGES.XML"));
              new File(CL_Path.getDefault() + "XMLNEW/MESSAGES.XML").delete();
            }
        }

      // MAJ XML des mail servers
      if(new File(CL_Path.getDefault() + "XML/MAILSERVERS.XML").exists() == false && new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").exists() == true)
        {
          // Mail servers are not merged. The template is used only when no MAILSERVERS.XML exists,
          // and it is removed after the copy.
          CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML"), new File(CL_Path.getDefault() + "XML/MAILSERVERS.XML"));
          new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").delete();
          // If the copied template holds no server, one default record is added: port 25, SSL off,
          // IMAP flag 0, and fixed example address, host and login values. The list therefore
          // starts with one entry.
          if(CL_MailServers.selectAllRecords().size() == 0)
            {
              CL_BeanMailServer bms = new CL_BeanMailServer();
              bms.setEmail("username@server.fr");
              bms.setIMAP(0);
              bms.setServer("mail.server.fr");
              bms.setUsername("username@server.fr");
              bms.setPassword("12345678");
              bms.setPort(25);

              bms.setSSL(false);
              CL_MailServers.addRecord(bms);
            }
        }

      // MAJ XML des paramètres
      if(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").exists() == true)
        {
          new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();
        }
      // Parameters are carried over by name and value through updateRecord instead of
      // importRecord. Each current value is written into the new template's PARAMETERS3.XML before
      // that file replaces PARAMETERS.XML. Example: an old LANG value is written over the
      // template's LANG entry.
      if(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists() == true)
        {
          if(new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists() == true)
            {
              CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
              new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
              ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
              for(int i=0; i<al.size(); i++)
                {
                  CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
                }
              CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
            }
          else
            {
              CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
              new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
            }
        }

      // MAJ XML des Rappels
      if(new File(CL_Path.getDefault() + "XML/RECALL.XML").exists() == false && new File(CL_Path.getDefault() + "XMLNEW/RECALL.XML").exists() == true)
        {
          // Recalls are copied from the template only when no RECALL.XML exists, and the template
          // is then deleted.
          CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/RECALL.XML"), new File(CL_Path.getDefault() + "XML/RECALL.XML"));
          new File(CL_Path.getDefault() + "XMLNEW/RECALL.XML").delete();
        }

      // MAJ XML des Licences
      if(new File(CL_Path.getDefault() + "XML/LICENCE.XML").exists() == false && new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").exists() == true)
        {
          // The licence and languages templates are copied only when missing and are not deleted
          // here. The cleanup block below removes them together with the folder.
          CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault() + "XML/LICENCE.XML"));
        }

      // MAJ XML des Langues
      if(new File(CL_Path.getDefault() + "XML/LANGUAGES.XML").exists() == false && new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").exists() == true)
        {
          CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault() + "XML/LANGUAGES.XML"));
        }

      // Si le répertoire /XMLNEW existe
      if(new File(CL_Path.getDefault() + "XMLNEW").exists() == true)
        {
          // Every template is deleted whether or not it was used, and then the folder itself.
          // File.delete removes a directory only when it is empty, so any other file left in
          // XMLNEW keeps the folder.
          new File(CL_Path.getDefault() + "XMLNEW/ATTACHEDFILES.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW/MESSAGES.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW/RECALL.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();
          new File(CL_Path.getDefault() + "XMLNEW").delete();

          // Si advertising.jar existe
          if(new File(CL_Path.getDefault() + "advertising.jar").exists() == true)
            {
              // advertising.jar is removed only on a start where XMLNEW existed.
              new File(CL_Path.getDefault() + "advertising.jar").delete();
            }
        }

      // LANG and STYLE are read after the merges, so they come from the merged parameters file.
      m_sLang = CL_Parameters.get("LANG");  
      m_sStyle = CL_Parameters.get("STYLE");

      // "Java" keeps the current look and feel and only turns on look-and-feel decorations for
      // frames and dialogs created later. The other names each try to install a look-and-feel
      // class; any failure is printed and the current look stays. A value that matches no branch
      // changes nothing.
      if(m_sStyle.equals("Java"))
        {
          JFrame.setDefaultLookAndFeelDecorated(true);
          JDialog.setDefaultLookAndFeelDecorated(true);
        }
      else if(m_sStyle.equals("Windows"))
        {
          try
          {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
          }
          catch(ClassNotFoundException e1){e1.printStackTrace();}
          catch(InstantiationException e1){e1.printStackTrace();}
          catch(IllegalAccessException e1){e1.printStackTrace();}
          catch(UnsupportedLookAndFeelException e1){e1.printStackTrace();}
        }
      else if(m_sStyle.equals("Motif"))
        {
          try
          {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
          }
          catch(ClassNotFoundException e1){e1.printStackTrace();}
          catch(InstantiationException e1){e1.printStackTrace();}
          catch(IllegalAccessException e1){e1.printStackTrace();}
          catch(UnsupportedLookAndFeelException e1){e1.printStackTrace();}
        }
      else if(m_sStyle.equals("GTK"))
        {
          try
          {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
          }
          catch(ClassNotFoundException e1){e1.printStackTrace();}
          catch(InstantiationException e1){e1.printStackTrace();}
          catch(IllegalAccessException e1){e1.printStackTrace();}
          catch(UnsupportedLookAndFeelException e1){e1.printStackTrace();}
        }
      else if(m_sStyle.equals("MacOS"))
        {
          try
          {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
          }
          catch(ClassNotFoundException e1){e1.printStackTrace();}
          catch(InstantiationException e1){e1.printStackTrace();}
          catch(IllegalAccessException e1){e1.printStackTrace();}
          catch(UnsupportedLookAndFeelException e1){e1.printStackTrace();}
        }
      else if(m_sStyle.equals("Kunststoff"))
        {
          try
          {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
          }
          catch(ClassNotFoundException e1){e1.printStackTrace();}
          catch(InstantiationException e1){e1.printStackTrace();}
          catch(IllegalAccessException e1){e1.printStackTrace();}
          catch(UnsupportedLookAndFeelException e1){e1.printStackTrace();}
        }
      else if(m_sStyle.equals("Metal"))
        {
          try
          {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
          }
          catch(ClassNotFoundException e1){e1.printStackTrace();}
          catch(InstantiationException e1){e1.printStackTrace();}
          catch(IllegalAccessException e1){e1.printStackTrace();}
          catch(UnsupportedLookAndFeelException e1){e1.printStackTrace();}
        }

      // Vérification de la Licence
      if(!CL_RegistryUser.getName().equals(""))
        {
          // This licence block runs only when the registered user name is not empty.
          Calendar cal = Calendar.getInstance();
          Calendar cal2 = Calendar.getInstance();

          cal.setTime(new Date());

          try
          {
            // BASE holds an encrypted yyyyMMdd date, decrypted with key 29 and parsed with the
            // DATEFORMATyyyyMMdd format inherited from CL_Constants. Online verification runs only
            // once BASE plus one day is before now. Example: if BASE is three days old, verify
            // runs; if BASE is today, the else branch runs.
            cal2.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29)));
            cal2.add(Calendar.DAY_OF_YEAR, 1);
            if(cal2.getTime().before(cal.getTime()))
              {
                CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
                // When not connected, 29 more days are added, so the program exits only once BASE
                // plus 30 days is before now. Example: BASE 10 days old lets the program continue;
                // BASE 31 days old exits. If none of the four states holds, BASE is left
                // unchanged.
                if(CL_IP2.isNotConnected())
                  {
                    cal2.add(Calendar.DAY_OF_YEAR, 29);
                    if(cal2.getTime().before(cal.getTime()))
                      {
                        JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
                        System.exit(0);
                      }
                  }
                else if(CL_IP2.isExpired())
                  {
                    // VIRER LES IDS !
                    CL_RegistryUser.resetKEYS();
                    // Both the expired and the not-OK results clear the stored keys with resetKEYS
                    // before the message and exit.
                    JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                  }
                else if(CL_IP2.isNotOK())
                  {
                    // VIRER LES IDS !
                    CL_RegistryUser.resetKEYS();
                    JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
                    System.exit(0);
                  }
                else if(CL_IP2.isOK())
                  {
                    // On success BASE is rewritten, encrypted, to today, so the next online check
                    // comes a day later.
                    CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
                  }
              }
            else
              {
                // cal2 is BASE plus one day, so subtracting 31 days gives BASE minus 30 days. If
                // that is still after now, BASE is more than 30 days ahead. Example: BASE 40 days
                // ahead gives a date 10 days ahead, so BASE is reset. The reset value parses and
                // lies in the past, which forces verification on the next start.
                cal2.add(Calendar.DAY_OF_YEAR, -31);
                if(cal2.getTime().after(cal.getTime()))
                  {
                    CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
                  }
              }
          }
          catch(ParseException e)
          {
            // An unparsable BASE is replaced with the same past date before exiting, so the next
            // start goes straight to online verification instead of failing here again.
            CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
            JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
          }
        }
      
      // Anti-piratage
      // *******************************************************

      if(Boolean.parseBoolean(CL_Parameters.get("TRYS")))
        {
          // Boolean.parseBoolean is true only for "true", ignoring case. In that case the dialog
          // stays visible for 30 seconds while this thread sleeps, then the process exits and
          // start is never reached.
          CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
          piratesDlg.setVisible(true);
          try
          {
            Thread.sleep(30000);
          }
          catch(InterruptedException e) {}
          piratesDlg.setVisible(false);
          System.exit(0);
        }

      // SplashScreen
      // *******************************************************

      CL_SplashScreen f = new CL_SplashScreen();
      // The image loader thread runs while this thread sleeps for three seconds. The splash is
      // then hidden whether or not loading has finished.
      f.setUndecorated(true);
      f.positionAtCenter(1, 1);
      f.setVisible(true);

      CL_AsyncImageLoader loader = new CL_AsyncImageLoader(f, CL_Path.getDefault() + "Images/splashimage.gif");

      loader.start();

      try
      {
        Thread.sleep(3000);
      }
      catch(InterruptedException e)
      {
        e.printStackTrace();
      }
      f.setVisible(false);

      // Télécharger par défaut la mise à jour toutes les 30 J
      // *******************************************************

      try
      {
        Calendar cal = Calendar.getInstance();
        // AUTOMATICDOWNLOAD is a yyyyMMdd date. The upgrade thread is created only when that date
        // plus 30 days is before now, and the date is then set to today. Example: a date 31 days
        // old triggers it; one 29 days old does not.
        cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
        cal.add(Calendar.DAY_OF_YEAR, 30);

        if(cal.getTime().before(new Date()))
          {
            new CL_AutomaticUpgradeThread(true);
            CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
          }
      }
      catch(Exception e)
      {
        // Any failure, such as an unparsable or missing date, stores today's date, so the first
        // upgrade attempt waits 30 days.
        CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
      }

      // 1er Démarrage
      // *******************************************************

      if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
        {
          // The dialog receives this instance. start is not called on this path.
          CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
          startDlg.setVisible(true);
        }
      // Démarrage normal
      // *******************************************************
      else
        {
          start();
        }
    }

  /**
   * Starts the application
   **/
  public void start()
    {
      // LANG is read again, so a value saved after initialize read it is used for the messages
      // below.
      m_sLang = CL_Parameters.get("LANG");
      
      // Vérification que SystemTray est supporté par la machine JAVA
      if(SystemTray.isSupported() == false)
        {
          // Message 56 is translated into the current language, followed by the running Java
          // version in brackets, and the process then exits before any controller is built.
          JOptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(56,m_sLang) + " (" + System.getProperty("java.version") + ")"), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }
      
      // The controller receives this application and is stored in the static field that
      // getController returns. The licence dialog is then started with it.
      m_controller = new CL_Controller(this);
      CL_LicenceDialog ls = new CL_LicenceDialog(m_controller);
      ls.start();
    }

  /**
   * Returns the controller
   **/
  public CL_Controller getController()
    {
      // Returns null until start has run.
      return m_controller;
    }

  /**
   * Entry point
   **/
  public static void main(String[] args)
    {
      // Arguments starting with "-p=" replace DEFAULT_JAR with the text after the prefix, and
      // "-t=" parses the rest as a float. Other arguments are ignored, and a later duplicate
      // overrides an earlier one. Example: "-t=1.5" sets m_fTempo to 1.5; a non-numeric value
      // throws NumberFormatException before initialize runs.
      for(int i=0; i<args.length; i++)
        {
          if(args[i].startsWith("-p="))
            {
              // startsWith guarantees indexOf returns 0, so the substring always starts at index
              // 3.
              DEFAULT_JAR = args[i].substring(args[i].indexOf("-p=")+3, args[i].length());
            }
          else if(args[i].startsWith("-t="))
            {
              m_fTempo = Float.parseFloat(args[i].substring(args[i].indexOf("-t=")+3, args[i].length()));
            }
        }
      
      // initialize runs on the main thread, so its sleeps and dialogs block startup in order.
      CL_Application theApp = new CL_Application();
      theApp.initialize();
    }

}
