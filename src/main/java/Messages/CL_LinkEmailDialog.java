/*
 * Modal dialog collecting a link text and an email address, checking them in controls() and
 * passing them to the controller's message dialog as a mailto link. Unlike the other dialogs, its
 * constructor ends by making it visible. Being modal, constructing it blocks until Save succeeds
 * and hides it, or until the user closes it. The fields start as "" and "@".
 */
package Messages;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class create a Dialog to add an Email Link
 */
public class CL_LinkEmailDialog extends JDialog implements
   CL_Constants,
   ActionListener,
   Serializable
{

   /*
    * #########################################
    * members
    * #########################################
    */

   /**
    * The serialVersionUID
    */
   private static final long  serialVersionUID = 4790804931016682934L;

   /**
    * controller
    */
   private CL_Controller      m_controller     = null;

   /**
    * Save Button
    */
   private JButton            m_btnSave        = null;

   /**
    * Email and Link Text Felds
    */
   private JTextField         m_txtEmail       = null;
   /**
    * Holds the visible link text, which becomes the first argument of addLink.
    */
   private JTextField         m_txtText        = null;

   /*
    * #########################################
    * constructor
    * #########################################
    */

   /**
    * constructor
    * 
    * @param _controller CL_Controller
    */
   public CL_LinkEmailDialog(final CL_Controller _controller)
   {
      super();

      // *************************************
      // Define Fonts and Icon
      // *************************************
      setFont(FONT_ARIAL_PLAIN_13);
      setIconImage(Toolkit.getDefaultToolkit()
                          .getImage("Images/splashimage.gif"));

      // *************************************
      // Title and Modal
      // *************************************
      setTitle(CL_Translations.translateByID(67, CL_Application.m_sLang));
      setModal(true);

      m_controller = _controller;

      // *************************************
      // Center Panel
      // *************************************
      final JPanel pnlC = new JPanel();
      // GridBag layout with labels in column 0 and fields in column 1, anchored left and not
      // stretched, with 3 pixels of internal padding.
      pnlC.setLayout(new GridBagLayout());
      final GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.WEST;
      c.ipadx = 3;
      c.ipady = 3;
      // Text
      c.gridx = 0;
      c.gridy = 0;
      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50,
                                                                   CL_Application.m_sLang)),
               c);
      c.gridx = 1;
      c.gridy = 0;
      pnlC.add(m_txtText = CL_AWT.createTextField300(), c);
      // Email
      c.gridx = 0;
      c.gridy = 1;
      pnlC.add(CL_AWT.createLabel120("Email"), c);
      c.gridx = 1;
      c.gridy = 1;
      // The email field starts with "@", so it is not empty but still has to pass
      // CL_Validate.isEmailValid.
      pnlC.add(m_txtEmail = CL_AWT.createTextField300("@"), c);

      getContentPane().add(pnlC, BorderLayout.CENTER);

      // -------------------------------------
      // Panel South
      // -------------------------------------
      final JPanel pnlS = new JPanel();
      pnlS.add(m_btnSave = CL_AWT.createButton120(this,
                                                  CL_Translations.translateByID(61,
                                                                                CL_Application.m_sLang)));
      getContentPane().add(pnlS, BorderLayout.SOUTH);

      // *************************************
      // Pack and Resize
      // *************************************
      pack();
      setLocationRelativeTo(m_controller);

      setResizable(false);
      // setModal(true) was set earlier, so this call does not return until the dialog is hidden,
      // and the constructor blocks with it.
      setVisible(true);
   }

   /*
    * #########################################
    * methodes
    * #########################################
    */

   /**
    * method to Control
    * 
    * @return boolean
    */
   private boolean controls()
   {
      // Every check runs even after one fails, so all bad fields turn red at once. The email field
      // can be marked twice, for being empty and for being invalid.
      boolean ok = true;
      m_txtText.setBackground(Color.WHITE);
      m_txtEmail.setBackground(Color.WHITE);

      if (m_txtEmail.getText().equals(""))
      {
         m_txtEmail.setBackground(Color.RED);
         ok = false;
      }
      if (m_txtText.getText().equals(""))
      {
         m_txtText.setBackground(Color.RED);
         ok = false;
      }
      // What counts as a valid address is decided entirely by CL_Validate.
      if (!CL_Validate.isEmailValid(m_txtEmail.getText()))
      {
         m_txtEmail.setBackground(Color.RED);
         ok = false;
      }

      return ok;
   }

   /*
    * #########################################
    * Interface Methods
    * #########################################
    */

   /**
    * Invoked when an action occurs.
    * 
    * @param e ActionEvent
    */
   @Override
   public void actionPerformed(final ActionEvent e)
   {

      // *************************************
      // User Save
      // *************************************
      if (e.getSource() == m_btnSave)
      {

         // *************************************
         // Check Controls
         // *************************************
         if (controls())
         {

            // *************************
            // Mail Link
            // *************************
            m_controller.getAddUpdateMessageDlg()
                        .addLink(m_txtText.getText(), "mailto:"
                           + m_txtEmail.getText());

            // After text T and email E are sent as addLink(T, "mailto:" + E), the dialog is
            // hidden, which also lets the blocked constructor return.
            setVisible(false);
         }
      }
   }

}
