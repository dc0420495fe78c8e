/*
 * Asks for a web link and the text that should carry it, then passes both to the controller's
 * add/update message dialog. The constructor builds the two-field form and a single Save button
 * and shows the dialog modally, so it returns once a valid save hides the dialog or the user
 * closes it. Save presses reach actionPerformed, which calls controls() and forwards the values
 * only when both fields pass.
 */
package Messages;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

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
 * This class is an ActionListener, and is designed to handle the association of
 * a web page link to a text.
 * 
 * <P>
 * Swing dialog.
 * 
 * 
 */
public class CL_LinkTextDialog extends JDialog implements CL_Constants, ActionListener, Serializable {

    private static final long serialVersionUID = 4790804931016682934L;

    /** Reference to the controller */
    private CL_Controller m_controller = null;

    /** Dialog window */
    private JButton m_btnSave = null;
    private JTextField m_txtLink = null, m_txtText = null;

    /**
     * Public constructor
     */
    public CL_LinkTextDialog(final CL_Controller _controller) {
        super();
        setFont(FONT_ARIAL_PLAIN_13);
        setTitle(CL_Translations.translateByID(67, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
        setModal(true);
        // -------------------------------------------------------------
        // Initialize variables
        // -------------------------------------------------------------
        m_controller = _controller;
        final JPanel pnlC = new JPanel();
        pnlC.setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipadx = 3;
        c.ipady = 3;
        // Our link
        c.gridx = 0;
        c.gridy = 0;
        pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(68, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 0;
        pnlC.add(m_txtLink = CL_AWT.createTextField300(), c);
        m_txtLink.setText("http://");
        // Link text
        c.gridx = 0;
        c.gridy = 1;
        pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50, CL_Application.m_sLang)), c);
        c.gridx = 1;
        c.gridy = 1;
        pnlC.add(m_txtText = CL_AWT.createTextField300(), c);
        getContentPane().add(pnlC, BorderLayout.CENTER);
        // ------------------------------------------------------
        // Creation of the buttons panel
        // ------------------------------------------------------
        final JPanel pnlS = new JPanel();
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
        // Both fields are reset to white before the checks, so a field flagged earlier clears once
        // it is fixed. Both checks always run, so an empty text field and an unchanged link are
        // both marked red in one pass.
        m_txtLink.setBackground(Color.WHITE);
        m_txtText.setBackground(Color.WHITE);
        if (m_txtLink.getText().equals("") || m_txtLink.getText().equals("http://")) {
            m_txtLink.setBackground(Color.RED);
            ok = false;
        }
        if (m_txtText.getText().equals("")) {
            m_txtText.setBackground(Color.RED);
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
                // The argument order here is text first and link second, the reverse of the
                // link-first order that the image dialogs use with addLinkImage.
                m_controller.getAddUpdateMessageDlg().addLink(m_txtText.getText(), m_txtLink.getText());
                setVisible(false);
            }
        }
    }
}
