/*
 * Records, checks and clears a licence tied to this machine, kept in two stores: user Preferences
 * (ACNAMEKEY and ACLICENCEKEY, each holding a value plus "*" and a host string) and CL_Licences
 * (CRYPTO_A, CRYPTO_B, CRYPTO_C). verifyKEYS is the entry point. When the Preferences copy is
 * empty, it checks the CL_Licences copy with CL_Licence.controlLicence, the host string and the
 * CL_IP count, then calls insertKEYS to fill both stores. Otherwise it checks the Preferences
 * copy. Every outcome lands in the static isLicenceOK, which insertKEYS and resetKEYS also set.
 * Each value must be decrypted with the same number it was encrypted with.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Class save the User in the Registry
 */
public class CL_RegistryUser implements CL_Constants
{

   /*
    * #########################################
    * members
    * #########################################
    */

   /**
    * is the Lience Ok
    */
   public static boolean   isLicenceOK       = false;

   /*
    * #########################################
    * methodes
    * #########################################
    */

   /**
    * method save the created KEYS in the Registry
    * 
    * @param _strName String
    * @param _strLicence String
    */
   public static void insertKEYS(final String _strName,
                                 final String _strLicence)
   {
      // ----------------------------------------------
      // Save the Date in Parameters for the LicenceTime
      // ----------------------------------------------
      final Calendar cal = Calendar.getInstance();
      // Today's date, formatted by getyyyyMMdd and encrypted with 29, goes to the parameter BASE;
      // nothing in this class reads it back.
      CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd()
                                             .format(cal.getTime()),
                                             29));

      // ----------------------------------------------
      // loaded the UserPref
      // ----------------------------------------------
      final Preferences p = Preferences.userRoot();

      // ----------------------------------------------
      // name + * + host
      // ----------------------------------------------
      p.put("ACNAMEKEY",
            CL_Crypto.cr(_strName + "*" + getLocalHostName(), 24));

      // ----------------------------------------------
      // licence + * + host
      // ----------------------------------------------
      p.put("ACLICENCEKEY",
            CL_Crypto.cr(_strLicence + "*" + getLocalHostName(), 22));

      // ----------------------------------------------
      // Save the Key in the Licence
      // ----------------------------------------------
      CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 23));
      // The numbers 23, 25 and 21 must match the ones verifyKEYS decrypts with. CRYPTO_A and
      // CRYPTO_B hold the bare name and licence with no host suffix; the host string is kept apart
      // in CRYPTO_C.
      CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 25));
      // getLocalHostName is computed again here rather than reused, which is harmless because it
      // depends only on the MAC address.
      CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 21));

      // verifyKEYS also sets this flag itself after calling insertKEYS, so either assignment alone
      // gives the same result on that path.
      isLicenceOK = true;
   }

   /**
    * method reset the KEYS in the Registry
    */
   public static void resetKEYS()
   {
      // The keys are overwritten with empty strings rather than removed, so later Preferences.get
      // calls return "" instead of falling back to their default argument.
      final Preferences p = Preferences.userRoot();
      p.put("ACNAMEKEY", "");
      p.put("ACLICENCEKEY", "");
      CL_Licences.set("CRYPTO_A", "");
      CL_Licences.set("CRYPTO_B", "");
      CL_Licences.set("CRYPTO_C", "");

      // Stays false until a later verifyKEYS or insertKEYS succeeds.
      isLicenceOK = false;
   }

   /**
    * method verify the KEYS in the Registry
    * 
    * @return boolean
    */
   public static boolean verifyKEYS()
   {
      // -------------------------------------
      // Decrypt
      // -------------------------------------
      final String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"),
                                             23);
      // Decrypted with the same numbers insertKEYS used to encrypt, so a pair written by
      // insertKEYS reads back unchanged.
      final String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"),
                                             25);
      // CRYPTO_C holds the host string captured at insert time; it is compared with the current
      // one further down.
      final String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"),
                                             21);

      // -------------------------------------
      // First verify the Licence: Registry keys without Licence keys
      // -------------------------------------
      if (sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("")
         && !getName().equals("") && !getLicence().equals(""))
      {
         // Returns false directly without assigning isLicenceOK, so the static flag keeps its
         // earlier value while this call reports failure.
         return false;
      }

      // -------------------------------------
      // Licence.xml OK?
      // -------------------------------------
      if (getName().equals("") && getLicence().equals(""))
      {
         // Check the Licence for the use
         if (CL_Licence.controlLicence(null, sCryptoA, sCryptoB))
         {
            // The stored host string must equal the one computed now; a CRYPTO copy carried over
            // from another machine falls to the not-ok branch below.
            if (getLocalHostName().equals(sCryptoC))
            {
               // Install the IP File
               CL_IP.install(sCryptoA, sCryptoB);

               // Reserved counts: show the error and exit
               if ((CL_IP.getCount() == 9999)
                  || (CL_IP.getCount() == 99999)
                  || (CL_IP.getCount() == 999999))
               {
                  // For these three counts the not-ok image shows for 3 seconds and the program
                  // then ends. DO_NOTHING_ON_CLOSE stops the user closing the dialog early, and
                  // the sleep blocks the calling thread for the whole time.
                  final JDialog f = new JDialog();
                  f.setTitle("LICENCE.XML");
                  f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

                  final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                                .getImage(CL_Path.getDefault() + "Images/notok.gif")));
                  lblImg.setPreferredSize(new Dimension(100, 100));
                  f.add(lblImg, BorderLayout.CENTER);
                  f.pack();
                  f.setLocationRelativeTo(null);
                  f.setResizable(false);
                  f.setVisible(true);
                  try
                  {
                     // An interrupt only shortens the wait; the empty catch lets the dialog be
                     // hidden as usual.
                     Thread.sleep(3000);
                  }
                  catch (final InterruptedException e)
                  {
                  }
                  f.setVisible(false);
                  // Ends the JVM with status 0, so verifyKEYS never returns on this path.
                  System.exit(0);
               }

               // -------------------------------------
               // Only for SI and EN
               // -------------------------------------
               if (sCryptoA.substring(2, 4).equals("SI")
                  || sCryptoA.substring(2, 4).equals("EN"))
               {
                  // For names with "SI" or "EN" at indexes 2 and 3, the ceiling comes from
                  // CL_IP.getMax(). For example, a count of 5 passes when getMax is 5, and a count
                  // of 6 fails.
                  if (CL_IP.getCount() <= CL_IP.getMax())
                  {
                     // Writes both stores with a host suffix, so on the next start getName and
                     // getLicence are non-empty and verifyKEYS takes the short path at the end.
                     insertKEYS(sCryptoA, sCryptoB);
                     isLicenceOK = true;

                     // The success image stays up for 3 seconds and is then hidden, not disposed;
                     // the method then falls through to return true.
                     final JDialog f = new JDialog();
                     f.setTitle("LICENCE.XML");
                     f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

                     final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                                   .getImage(CL_Path.getDefault() + "Images/ok.gif")));
                     lblImg.setPreferredSize(new Dimension(100, 100));
                     f.add(lblImg, BorderLayout.CENTER);
                     f.pack();
                     f.setLocationRelativeTo(null);
                     f.setResizable(false);
                     f.setVisible(true);
                     try
                     {
                        Thread.sleep(3000);
                     }
                     catch (final InterruptedException e)
                     {
                     }
                     f.setVisible(false);
                  }
                  else
                  {
                     // Set the False
                     isLicenceOK = false;
                     // A count above the ceiling clears the flag and shows the not-ok image for 3
                     // seconds; neither store is written.
                     final JDialog f = new JDialog();
                     f.setTitle("LICENCE.XML");
                     f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

                     final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                                   .getImage(CL_Path.getDefault() + "Images/notok.gif")));
                     lblImg.setPreferredSize(new Dimension(100, 100));
                     f.add(lblImg, BorderLayout.CENTER);
                     f.pack();
                     f.setLocationRelativeTo(null);
                     f.setResizable(false);
                     f.setVisible(true);
                     try
                     {
                        Thread.sleep(3000);
                     }
                     catch (final InterruptedException e)
                     {
                     }
                     f.setVisible(false);
                  }
               }
               else
               {
                  // Otherwise the ceiling is read from the name itself, from index 2 up to the
                  // first "-". For a name "AB25-XYZ", indexOf gives 4 and substring(2, 4) gives
                  // "25", so counts 0 to 25 pass. A negative count always fails.
                  if (CL_IP.getCount() >= 0
                     && CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2,
                                                                                sCryptoA.indexOf("-"))))
                  {
                     // Same effect as the SI/EN success branch: both stores are written and the ok
                     // image is shown.
                     insertKEYS(sCryptoA, sCryptoB);
                     isLicenceOK = true;

                     final JDialog f = new JDialog();
                     f.setTitle("LICENCE.XML");
                     f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

                     final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                                   .getImage(CL_Path.getDefault() + "Images/ok.gif")));
                     lblImg.setPreferredSize(new Dimension(100, 100));
                     f.add(lblImg, BorderLayout.CENTER);
                     f.pack();
                     f.setLocationRelativeTo(null);
                     f.setResizable(false);
                     f.setVisible(true);
                     try
                     {
                        Thread.sleep(3000);
                     }
                     catch (final InterruptedException e)
                     {
                     }
                     f.setVisible(false);
                  }
                  else
                  {
                     // Set the False
                     isLicenceOK = false;
                     // Count out of range: the flag is cleared and the not-ok image is shown for 3
                     // seconds.
                     final JDialog f = new JDialog();
                     f.setTitle("LICENCE.XML");
                     f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

                     final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                                   .getImage(CL_Path.getDefault() + "Images/notok.gif")));
                     lblImg.setPreferredSize(new Dimension(100, 100));
                     f.add(lblImg, BorderLayout.CENTER);
                     f.pack();
                     f.setLocationRelativeTo(null);
                     f.setResizable(false);
                     f.setVisible(true);
                     try
                     {
                        Thread.sleep(3000);
                     }
                     catch (final InterruptedException e)
                     {
                     }
                     f.setVisible(false);
                  }
               }
            }
            else
            {
               // Set the False
               isLicenceOK = false;
               // Host mismatch: neither CL_IP.install nor insertKEYS runs, so nothing is stored.
               final JDialog f = new JDialog();
               f.setTitle("LICENCE.XML");
               f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

               final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                             .getImage(CL_Path.getDefault() + "Images/notok.gif")));
               lblImg.setPreferredSize(new Dimension(100, 100));
               f.add(lblImg, BorderLayout.CENTER);
               f.pack();
               f.setLocationRelativeTo(null);
               f.setResizable(false);
               f.setVisible(true);
               try
               {
                  Thread.sleep(3000);
               }
               catch (final InterruptedException e)
               {
               }
               f.setVisible(false);
            }
         }
         else
         {
            // Set the False
            isLicenceOK = false;
            // controlLicence rejected the CRYPTO name and licence, so the host check and CL_IP are
            // never reached.
            final JDialog f = new JDialog();
            f.setTitle("LICENCE.XML");
            f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

            final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit()
                                                          .getImage(CL_Path.getDefault() + "Images/notok.gif")));
            lblImg.setPreferredSize(new Dimension(100, 100));
            f.add(lblImg, BorderLayout.CENTER);
            f.pack();
            f.setLocationRelativeTo(null);
            f.setResizable(false);
            f.setVisible(true);
            try
            {
               Thread.sleep(3000);
            }
            catch (final InterruptedException e)
            {
            }
            f.setVisible(false);
         }
      }
      else
      {
         // Normal start-up path. The Preferences name and licence already matched this host in
         // getName and getLicence, and only controlLicence decides now: no dialog appears and
         // CL_IP is not consulted.
         isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
      }

      // On the long path this is whatever the branch above assigned, or true after insertKEYS.
      return isLicenceOK;
   }

   /**
    * method return the save ACAdame in the Registry
    * 
    * @return String
    */
   public static String getName()
   {
      // loaded the UserPref
      final Preferences p = Preferences.userRoot();

      // Decrypted with 24, the number insertKEYS used; the plain text has the form name + "*" +
      // host string.
      final String sCryptoName = CL_Crypto.decr(p.get("ACNAMEKEY", ""), 24);

      // Return empty if the host part is not this PC
      final String sPC = sCryptoName.substring(sCryptoName.lastIndexOf("*") + 1,
                                               sCryptoName.length());
      // The host part is everything after the last "*". With a stored "Ann*H", sPC is "H", and any
      // value other than the current host string yields "".
      if (!sPC.equals(getLocalHostName()))
      {
         return "";
      }

      // Keeps the text before the last "*", so "Ann*H" gives "Ann". Splitting at the last "*"
      // keeps a "*" inside the name itself.
      return sCryptoName.substring(0, sCryptoName.lastIndexOf("*"));
   }

   /**
    * method return the save Licence in the Registry
    * 
    * @return String
    */
   public static String getLicence()
   {
      // loaded the UserPref
      final Preferences p = Preferences.userRoot();
      // Decrypted with 22, matching insertKEYS; the same name + "*" + host layout applies.
      final String sCryptoLicence = CL_Crypto.decr(p.get("ACLICENCEKEY", ""),
                                                   22);

      // Return empty if the host part is not this PC
      final String sPC = sCryptoLicence.substring(sCryptoLicence.lastIndexOf("*") + 1,
                                                  sCryptoLicence.length());
      // A licence saved on another machine reads as "", which makes verifyKEYS take the long path.
      if (!sPC.equals(getLocalHostName()))
      {
         return "";
      }

      // Returns the licence without its "*" and host suffix.
      return sCryptoLicence.substring(0, sCryptoLicence.lastIndexOf("*"));
   }

   /**
    * method return the Pc
    * 
    * @return String
    */
   public static String getLocalHostName()
   {
      // Builds ten copies of the MAC string, each with one character substitution, and joins them
      // with "-". If getMacAddress returned "0E", the result would be
      // "9E-0E-5E-0E-0E-0F-0E-0E-0E-0E". Every stored value embeds this string, so changing any
      // substitution makes every saved licence read back as "".
      final String sMAC = CL_Mac.getMacAddress();

      // Modifie the String
      return sMAC.replace("0", "9") + "-" + sMAC.replace("2", "3") + "-"
         + sMAC.replace("0", "5") + "-" + sMAC.replace("7", "1") + "-"
         + sMAC.replace("6", "7") + "-" + sMAC.replace("E", "F") + "-"
         + sMAC.replace("2", "8") + "-" + sMAC.replace("3", "6") + "-"
         + sMAC.replace("F", "E") + "-" + sMAC.replace("1", "2");
   }

}
