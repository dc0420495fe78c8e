/*
 * Modal chooser with four radio buttons in one ButtonGroup: text, image, email, and email with
 * image. Its single button constructs the link dialog that matches the selected option, passing
 * the controller, then hides this chooser. The constructor builds the dialog hidden with Text
 * preselected, so the caller must show it.
 */
package Messages;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Class create a Dialog to choose the Link type
 */
public class CL_LinkDialog extends JDialog implements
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
    * Radio Buttons
    */
   private JRadioButton       m_optImage       = null;
   /**
    * Together with m_optImage, these four buttons share one ButtonGroup, so exactly one is
    * selected at any time.
    */
   private JRadioButton       m_optText        = null;
   private JRadioButton       m_optEmail       = null;
   private JRadioButton       m_optEmailImage  = null;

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
   public CL_LinkDialog(final CL_Controller _controller)
   {
      super();

      // *************************************
      // Define Fonts
      // *************************************
      setFont(FONT_ARIAL_PLAIN_13);

      // *************************************
      // Title and Icon and Modal
      // *************************************
      setTitle(CL_Translations.translateByID(67, CL_Application.m_sLang));
      setIconImage(Toolkit.getDefaultToolkit()
                          .getImage("Images/splashimage.gif"));
      setModal(true);

      m_controller = _controller;

      // *************************************
      // North Panel
      // *************************************
      final JPanel pnlOptions = new JPanel();
      // Four rows in one column with 3-pixel gaps, one row per radio button.
      pnlOptions.setLayout(new GridLayout(4, 1, 3, 3));
      m_optText = CL_AWT.createRadio120(CL_Translations.translateByID(50,
                                                                      CL_Application.m_sLang),
                                        true);
      pnlOptions.add(m_optText);
      m_optImage = CL_AWT.createRadio120(CL_Translations.translateByID(82,
                                                                       CL_Application.m_sLang),
                                         false);
      pnlOptions.add(m_optImage);
      m_optEmail = CL_AWT.createRadio120("Email",
                                         false);
      pnlOptions.add(m_optEmail);
      m_optEmailImage = CL_AWT.createRadio120("Email & "
                                                 + CL_Translations.translateByID(82,
                                                                                  CL_Application.m_sLang),
                                              false);
      pnlOptions.add(m_optEmailImage);
      final ButtonGroup rbg = new ButtonGroup();
      rbg.add(m_optText);
      rbg.add(m_optImage);
      rbg.add(m_optEmail);
      rbg.add(m_optEmailImage);
      // Text starts selected, so Save always finds one option set.
      m_optText.setSelected(true);

      getContentPane().add(pnlOptions, BorderLayout.NORTH);

      // -------------------------------------
      // Panel South
      // -------------------------------------
      final JPanel pnlS = new JPanel();
      pnlS.add(m_btnSave = CL_AWT.createButton120(this,
                                                  CL_Translations.translateByID(38,
                                                                                CL_Application.m_sLang)));
      getContentPane().add(pnlS, BorderLayout.SOUTH);

      // *************************************
      // Size and Resize
      // *************************************
      setSize(200, 170);
      // A fixed 200 by 170 size is used instead of pack, then the dialog is centred relative to
      // the controller.
      setLocationRelativeTo(m_controller);

      setResizable(false);
      setVisible(false);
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

         // Because the group allows only one selection, exactly one of these four constructors
         // runs. CL_LinkEmailDialog shows itself modally from its constructor, so that call
         // returns only once it is hidden or closed.
         if (m_optText.isSelected())
         {
            new CL_LinkTextDialog(m_controller);
         }
         if (m_optEmail.isSelected())
         {
            new CL_LinkEmailDialog(m_controller);
         }
         if (m_optImage.isSelected())
         {
            new CL_LinkImageDialog(m_controller);
         }
         if (m_optEmailImage.isSelected())
         {
            new CL_LinkEmailImageDialog(m_controller);
         }
         // Hidden after the chosen link dialog has been created, so it can be shown again with the
         // last choice still selected.
         setVisible(false);

      }
   }

}
