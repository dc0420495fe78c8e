package Messages;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionOpenPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * Class create a Dialog to add an Image
 */
public class CL_ImageDialog extends JDialog implements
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
    * Pic-Path Button
    */
   private JButton            m_btnPath        = null;

   /**
    * Test Button
    */
   private JButton            m_btnTest        = null;

   /**
    * URL Text Feld
    */
   private JTextField         m_txtURL         = null;

   /**
    * Directory for Path
    */
   private String             m_sDirectory     = "";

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
   public CL_ImageDialog(final CL_Controller _controller)
   {
      super();

      // *************************************
      // Define Fonts
      // *************************************
      setFont(FONT_ARIAL_PLAIN_13);

      // *************************************
      // Title and Icon and Modal
      // *************************************
      setTitle(CL_Translations.translateByID(81, CL_Application.m_sLang));
      // The icon path is relative to the working directory, not loaded from the classpath.
      setIconImage(Toolkit.getDefaultToolkit()
                          .getImage("Images/splashimage.gif"));
      setModal(true);

      m_controller = _controller;

      // *************************************
      // Center Panel
      // *************************************
      final JPanel pnlC = new JPanel();

      pnlC.add(CL_AWT.createLabel120("Url"));
      pnlC.add(m_txtURL = CL_AWT.createTextField300("http://"));

      getContentPane().add(pnlC, BorderLayout.CENTER);

      // -------------------------------------
      // Panel South
      // -------------------------------------
      final JPanel pnlS = new JPanel();
      // All three buttons get this dialog as their listener, and actionPerformed tells them apart
      // by comparing the event source.
      pnlS.add(m_btnPath = CL_AWT.createButton120(this,
                                                  CL_Translations.translateByID(36,
                                                                                CL_Application.m_sLang)));
      pnlS.add(m_btnTest = CL_AWT.createButton120(this,
                                                  CL_Translations.translateByID(63,
                                                                                CL_Application.m_sLang)));
      pnlS.add(m_btnSave = CL_AWT.createButton120(this,
                                                  CL_Translations.translateByID(61,
                                                                                CL_Application.m_sLang)));
      getContentPane().add(pnlS, BorderLayout.SOUTH);

      // *************************************
      // Pack, Resize and last setLocationRelationTo
      // *************************************
      pack();
      setResizable(false);
      setLocationRelativeTo(m_controller);
      // Left hidden, so nothing shows until the caller calls setVisible(true).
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
         // Clears any red left from an earlier failed attempt before checking again.
         m_txtURL.setBackground(Color.WHITE);
         if (!m_txtURL.getText().equals("") && !m_txtURL.getText().equals("http://"))
         {

            // After adding, the dialog is hidden rather than disposed, so the URL stays in the
            // field the next time it opens.
            m_controller.getAddUpdateMessageDlg()
                        .addImage(m_txtURL.getText());
            setVisible(false);
         }
         else
         {
            m_txtURL.setBackground(Color.RED);
         }
      }

      // *************************************
      // Open Dialog Button
      // *************************************
      else if (e.getSource() == m_btnPath)
      {
         // The chooser opens at m_sDirectory, which after a first pick holds the full path of the
         // last file chosen.
         final File file = CL_OptionOpenPane.showOpenDialogFile(m_controller,
                                                                new JFileChooser(),
                                                                CL_Translations.translateByID(81,
                                                                                              CL_Application.m_sLang),
                                                                CL_Translations.translateByID(81,
                                                                                              CL_Application.m_sLang),
                                                                new File(m_sDirectory));

         // A null result means nothing was chosen, so the field and directory are left as they
         // were.
         if (file != null)
         {
            m_txtURL.setBackground(Color.WHITE);
            m_sDirectory = file.getPath();
            m_txtURL.setText(file.getPath());
         }
      }

      // *************************************
      // Open Window Test
      // *************************************
      else if (e.getSource() == m_btnTest)
      {
         m_txtURL.setBackground(Color.WHITE);

         if (!m_txtURL.getText().equals("") && !m_txtURL.getText().equals("http://"))
         {
            // The preview is modal and owned by the controller; DISPOSE_ON_CLOSE frees it when the
            // user closes it.
            final JDialog frame = new JDialog(m_controller, true);
            frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            try
            {
               // Http or file
               if (m_txtURL.getText().startsWith("http"))
               {
                  // For http text the image is loaded from the URL separately for the width and
                  // for the height.
                  frame.setTitle(CL_Translations.translateByID(82,
                                                               CL_Application.m_sLang)
                                 + " ("
                                 + new ImageIcon(new URL(m_txtURL.getText())).getIconWidth()
                                 + " X "
                                 + new ImageIcon(new URL(m_txtURL.getText())).getIconHeight()
                                 + ")");
               }
               else
               {
                  // Any text not starting with "http" is treated as a file path. ImageIO.read
                  // returns null when no reader fits, and the null dereference then lands in the
                  // catch below.
                  final BufferedImage bi = ImageIO.read(new File(m_txtURL.getText()));
                  frame.setTitle(CL_Translations.translateByID(82,
                                                               CL_Application.m_sLang)
                                 + " (" + bi.getWidth() + " X " + bi.getHeight() + ")");
               }
            }
            catch (final Exception e1)
            {
               // Any failure, whether a malformed URL, an I/O error or an unreadable format, still
               // opens the preview but shows "? X ?" as the size.
               frame.setTitle(CL_Translations.translateByID(82,
                                                            CL_Application.m_sLang) + " (? X ?)");

            }
            // Stays null when the URL is malformed, and the preview then opens with no content.
            JScrollPane scroll = null;
            if (m_txtURL.getText().startsWith("http"))
            {
               try
               {

                  // A third load of the same URL, this time for display.
                  scroll = new JScrollPane(new JLabel(new ImageIcon(new URL(m_txtURL.getText()))),
                                           ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                  frame.getContentPane().add(scroll);
               }
               catch (final MalformedURLException e1)
               {
               }
            }
            else
            {
               // new file
               scroll = new JScrollPane(new JLabel(new ImageIcon(m_txtURL.getText())),
                                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
               // A file path goes straight to the ImageIcon filename constructor, not through
               // ImageIO.
               frame.getContentPane().add(scroll);
            }
            // No scroll pane when the URL is malformed
            if (scroll != null)
            {
               // A fixed 300 by 300 viewport, so larger images get scrollbars.
               scroll.setPreferredSize(new Dimension(300, 300));
            }
            frame.pack();
            frame.setLocationRelativeTo(m_controller);
            frame.setResizable(false);
            // Being modal, this blocks actionPerformed until the preview is closed.
            frame.setVisible(true);

         }
         else
         {
            // Marks the field red and opens no preview.
            m_txtURL.setBackground(Color.RED);
         }
      }

   }

}
