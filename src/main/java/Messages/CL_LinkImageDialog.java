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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * This class is an ActionListener, and is designed to handle the association of
 * a web page link to an image.
 * 
 * <P>
 * Swing dialog.
 * 
 * 
 */
public class CL_LinkImageDialog extends JDialog implements CL_Constants, ActionListener, Serializable {

    private static final long serialVersionUID = 4790804931016682934L;

    /** Reference to the controller */
    private CL_Controller m_controller = null;

    /** Dialog window */
    private JButton m_btnSave = null, m_btnPath = null, m_btnTest = null;
    private JTextField m_txtLink = null, m_txtURL = null;
    /**
     * Last path chosen with the Path button, reused as the chooser's starting location; it is
     * empty until a file is picked.
     */
    private String m_sDirectory = "";

    /**
     * Public constructor
     */
    public CL_LinkImageDialog(final CL_Controller _controller) {
        super();
        setFont(FONT_ARIAL_PLAIN_13);
        setTitle(CL_Translations.translateByID(67, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
        setModal(true);
        // -------------------------------------------------------------
        // Initialize variables
        // -------------------------------------------------------------
        m_controller = _controller;
        final JPanel pnlDatas = new JPanel();
        pnlDatas.setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 3;
        c.ipady = 3;
        // Our link
        c.gridx = 0;
        c.gridy = 0;
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(68, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 0;
        pnlDatas.add(m_txtLink = CL_AWT.createTextField360("http://"), c);
        // Image URL
        c.gridx = 0;
        c.gridy = 1;
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(82, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 1;
        pnlDatas.add(m_txtURL = CL_AWT.createTextField360("http://"), c);
        getContentPane().add(pnlDatas, BorderLayout.CENTER);
        // ------------------------------------------------------
        // Creation of the buttons panel
        // ------------------------------------------------------
        final JPanel pnlS = new JPanel();
        // The constraints object is reused from the grid panel but ignored, because pnlS uses the
        // default FlowLayout of a JPanel.
        pnlS.add(m_btnPath = CL_AWT.createButton120(this, CL_Translations.translateByID(36, CL_Application.m_sLang)), c);
        pnlS.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(63, CL_Application.m_sLang)), c);
        pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(61, CL_Application.m_sLang)));
        getContentPane().add(pnlS, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(m_controller);
        setResizable(false);
        setVisible(true);
    }

    /**
     * Control the values of all fields
     * 
     * @return true or false (OK or not)
     */
    private boolean controls() {
        boolean ok = true;
        m_txtURL.setBackground(Color.WHITE);
        m_txtLink.setBackground(Color.WHITE);
        if (m_txtLink.getText().equals("") || m_txtLink.getText().equals("http://")) {
            m_txtLink.setBackground(Color.RED);
            ok = false;
        }
        if (m_txtURL.getText().equals("") || m_txtURL.getText().equals("http://")) {
            m_txtURL.setBackground(Color.RED);
            ok = false;
        }
        return ok;
    }

    /**
     * Event listener on the buttons
     * 
     * @param _e action event
     */
    @Override
    public void actionPerformed(final ActionEvent _e) {
        if (_e.getSource() == m_btnSave) {
            if (controls()) {
                // The link target is the first argument and the image location the second; hiding
                // the dialog ends the modal wait in the constructor.
                m_controller.getAddUpdateMessageDlg().addLinkImage(m_txtLink.getText(), m_txtURL.getText());
                setVisible(false);
            }
        } else if (_e.getSource() == m_btnPath) {
            final File file = CL_OptionOpenPane.showOpenDialogFile(m_controller, new JFileChooser(), CL_Translations.translateByID(81, CL_Application.m_sLang),
                    CL_Translations.translateByID(81, CL_Application.m_sLang), new File(m_sDirectory));
            if (file != null) {
                m_txtURL.setBackground(Color.WHITE);
                // Storing the picked path lets the next chooser open at that file's location.
                m_sDirectory = file.getPath();
                m_txtURL.setText(file.getPath());
            }
        } else if (_e.getSource() == m_btnTest) {
            m_txtURL.setBackground(Color.WHITE);
            // Both an empty field and the untouched placeholder are refused here and flagged red,
            // so no preview opens for them.
            if (!m_txtURL.getText().equals("http://") && !m_txtURL.getText().equals("")) {
                final JDialog frame = new JDialog(m_controller, true);
                frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                try {
                    // An "http" prefix selects URL loading and anything else a local file read. A
                    // malformed URL, or a file ImageIO cannot decode (a null result whose getWidth
                    // throws), falls to the catch and leaves "? X ?" in the title.
                    if (m_txtURL.getText().startsWith("http")) {
                        frame.setTitle(CL_Translations.translateByID(82, CL_Application.m_sLang) + " (" + new ImageIcon(new URL(m_txtURL.getText())).getIconWidth() + " X "
                                + new ImageIcon(new URL(m_txtURL.getText())).getIconHeight() + ")");
                    } else {
                        final BufferedImage bi = ImageIO.read(new File(m_txtURL.getText()));
                        frame.setTitle(CL_Translations.translateByID(82, CL_Application.m_sLang) + " (" + bi.getWidth() + " X " + bi.getHeight() + ")");
                    }
                } catch (final Exception _e2) {
                    frame.setTitle(CL_Translations.translateByID(82, CL_Application.m_sLang) + " (? X ?)");
                }
                // scroll stays null when the URL is malformed, so the later size call is guarded
                // and the preview then opens with no content.
                JScrollPane scroll = null;
                if (m_txtURL.getText().startsWith("http")) {
                    try {
                        scroll = new JScrollPane(new JLabel(new ImageIcon(new URL(m_txtURL.getText()))), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                        frame.getContentPane().add(scroll);
                    } catch (final MalformedURLException _e2) {
                        // Nothing ...
                    }
                } else {
                    scroll = new JScrollPane(new JLabel(new ImageIcon(m_txtURL.getText())), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    frame.getContentPane().add(scroll);
                }
                if (scroll != null) {
                    // A preferred size of 300 by 300 keeps the preview window at that size, with
                    // scroll bars appearing for larger images, since the frame is packed and not
                    // resizable.
                    scroll.setPreferredSize(new Dimension(300, 300));
                }
                frame.pack();
                frame.setLocationRelativeTo(m_controller);
                frame.setResizable(false);
                // This modal call blocks until the preview is closed; DISPOSE_ON_CLOSE frees it at
                // that point.
                frame.setVisible(true);
            } else {
                m_txtURL.setBackground(Color.RED);
            }
        }
    }
}
