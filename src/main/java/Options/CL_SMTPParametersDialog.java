/*
 * Edits a set of mail server records and two default mail flags. The constructor lays out the
 * form, then restoreParameters reloads the server IDs from CL_MailServers, selects the ID stored
 * under MAILSERVER and copies that record into the fields. actionPerformed handles the buttons and
 * the server combo. Save validates with controls, writes the selection and flags to CL_Parameters,
 * and writes the fields back to the selected record. Add, edit and delete work on CL_MailServers
 * directly. The public getters read the live field values, so callers see what is on screen, which
 * can differ from what was last stored.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanMailServer;

import Constants.CL_Constants;

import SMTP.CL_SMTP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Passes itself as the listener to the CL_AWT button and server-combo factories; actionPerformed
 * tells the sources apart by identity, so each new control needs its own branch there.
 */
public class CL_SMTPParametersDialog extends JDialog implements CL_Constants, ActionListener {
    private static final long serialVersionUID = -7679594664347986420L;

    /**
     * Used only as the argument to CL_SMTP.test when the test button is pressed.
     */
    private CL_Controller m_controller = null;
    private JButton m_btnSave = null;
    private JButton m_btnTest = null;
    private JButton m_btnCancel = null;
    /**
     * Items are record IDs as text, not labels; every lookup parses the selected item back with
     * Integer.parseInt, so only numeric strings may be added.
     */
    private JComboBox m_cboMailServers = null;
    private JButton m_btnAddMailServer = null;
    private JButton m_btnEditMailServer = null;
    private JButton m_btnDeleteMailServer = null;
    private JTextField m_txtEmail = null;
    /**
     * Offers SMTP at index 0 and SMTPS at index 1; the selected index is what setIMAP stores and
     * what isSMTP and isSMTPS test.
     */
    private JComboBox m_cboIMAP = null;
    private JTextField m_txtServeur = null;
    private JTextField m_txtCompte = null;
    private JPasswordField m_txtMotPasse = null;
    private JTextField m_txtPort = null;
    private JCheckBox m_chkSSL = null;
    private JCheckBox m_chkAR = null;
    private JCheckBox m_chkCL = null;

    /**
     * Mail dialog Constructor
     */
    public CL_SMTPParametersDialog(CL_Controller _controller) {
        super();

        this.setTitle(CL_Translations.translateByID(47, CL_Application.m_sLang));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        this.setFont(FONT_ARIAL_PLAIN_13);

        /**
         * Controller
         */
        m_controller = _controller;

        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        // One constraints object is reused for every add, so any of gridx, gridy or gridwidth not
        // reset before an add carries over from the previous component.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 10;
        c.ipady = 10;

        // Titre
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        pnl.add(CL_AWT.createLabel400M20("[ALARMCLOCKEVENT - SMTP/IMAP]"), c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        pnl.add(CL_AWT.createLabel120(" "), c);

        /*
         * Mail
         */
        JPanel pnlMailServer = new JPanel();
        pnlMailServer.setLayout(new GridBagLayout());
        pnlMailServer.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.MAGENTA));

        // The nested panel keeps its own constraints so its row numbers (2 to 7) are independent
        // of the outer panel's grid.
        GridBagConstraints cms = new GridBagConstraints();
        cms.fill = GridBagConstraints.NONE;
        cms.anchor = GridBagConstraints.WEST;
        cms.ipadx = 10;
        cms.ipady = 10;

        cms.gridx = 0;
        cms.gridy = 2;
        pnlMailServer.add(CL_AWT.createLabel120("E-mail"), cms);

        JPanel pnlMailServerButtons = new JPanel();
        // Selecting an ID here is handled in actionPerformed, which reloads that record into the
        // fields below.
        pnlMailServerButtons.add(m_cboMailServers = CL_AWT.createCombo(this, FONT_ARIAL_BOLD_13, Color.BLACK, 40, 25, false));

        pnlMailServerButtons.add(m_btnEditMailServer = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "",
                CL_Path.getDefault() + "images/mailserver_edit.png"));
        pnlMailServerButtons.add(new JLabel(" "));
        pnlMailServerButtons.add(m_btnAddMailServer = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "",
                CL_Path.getDefault() + "images/mailserver_add.png"));
        pnlMailServerButtons.add(m_btnDeleteMailServer = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "",
                CL_Path.getDefault() + "images/mailserver_delete.png"));
        cms.gridx = 2;
        cms.gridy = 2;
        pnlMailServer.add(pnlMailServerButtons, cms);

        cms.gridx = 1;
        cms.gridy = 2;
        cms.gridwidth = 2;
        pnlMailServer.add(m_txtEmail = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 350, 30, ""), cms);

        cms.gridx = 0;
        cms.gridy = 3;
        // gridwidth goes back to 1 because the email field above spanned two columns.
        cms.gridwidth = 1;
        pnlMailServer.add(new JLabel(" "), cms);

        cms.gridx = 0;
        cms.gridy = 4;
        pnlMailServer.add(CL_AWT.createLabel120(CL_Translations.translateByID(44, CL_Application.m_sLang)), cms);

        JPanel pnlServeur = new JPanel();
        pnlServeur.setLayout(new GridBagLayout());

        GridBagConstraints cs = new GridBagConstraints();
        cs.fill = GridBagConstraints.NONE;
        cs.anchor = GridBagConstraints.WEST;
        cs.ipadx = 10;
        cs.ipady = 10;

        cs.gridx = 0;
        cs.gridy = 0;
        // Created without a listener, so changing the protocol rewrites no other field; only the
        // SSL box changes the port.
        pnlServeur.add(m_cboIMAP = CL_AWT.createCombo(null, FONT_ARIAL_BOLD_16, Color.BLACK, 100, 30, false), cs);
        m_cboIMAP.addItem("SMTP");
        m_cboIMAP.addItem("SMTPS");
        cs.gridx = 1;
        cs.gridy = 0;
        pnlServeur.add(m_txtServeur = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, ""), cs);

        cs.gridx = 2;
        cs.gridy = 0;
        pnlServeur.add(m_chkSSL = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), cs);
        // Checking the box overwrites the port with 465 and clearing it writes 25, discarding any
        // typed port; restoreMailServerByID sets the box before the port so the stored port is
        // shown.
        m_chkSSL.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    m_txtPort.setText("465");
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    m_txtPort.setText("25");
                }
            }
        });

        cms.gridx = 1;
        cms.gridy = 4;
        // Padding is zeroed for the nested server row, whose cells already carry their own
        // padding, and set back to 10 for the rows that follow.
        cms.ipadx = 0;
        cms.ipady = 0;
        pnlMailServer.add(pnlServeur, cms);

        cms.gridx = 0;
        cms.gridy = 5;
        cms.ipadx = 10;
        cms.ipady = 10;
        pnlMailServer.add(CL_AWT.createLabel120(CL_Translations.translateByID(45, CL_Application.m_sLang)), cms);

        cms.gridx = 1;
        cms.gridy = 5;
        pnlMailServer.add(m_txtCompte = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, ""), cms);

        cms.gridx = 0;
        cms.gridy = 6;
        pnlMailServer.add(CL_AWT.createLabel120(CL_Translations.translateByID(46, CL_Application.m_sLang)), cms);

        cms.gridx = 1;
        cms.gridy = 6;
        pnlMailServer.add(m_txtMotPasse = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, ""), cms);

        cms.gridx = 0;
        cms.gridy = 7;
        pnlMailServer.add(CL_AWT.createLabel120(CL_Translations.translateByID(53, CL_Application.m_sLang)), cms);

        cms.gridx = 1;
        cms.gridy = 7;
        pnlMailServer.add(m_txtPort = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 50, 30, ""), cms);

        /**
         * Ajoute le panel mail à l'écran
         */
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 3;
        pnl.add(pnlMailServer, c);

        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 3;
        pnl.add(new JLabel(" "), c);

        /**
         * Accusé de réception par défaut ?
         */
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 3;
        pnl.add(m_chkAR = CL_AWT.createCheckBox200B(CL_Translations.translateByID(54, CL_Application.m_sLang)), c);

        // Confirmation de lecture par défaut ?
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3;
        pnl.add(m_chkCL = CL_AWT.createCheckBox200B(CL_Translations.translateByID(55, CL_Application.m_sLang)), c);
        // The form goes to NORTH and the button row to SOUTH, so pack sizes the dialog to both.
        getContentPane().add(pnl, BorderLayout.NORTH);

        /**
         * Boutons
         */
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(37, CL_Application.m_sLang)));
        pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
        pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(8, CL_Application.m_sLang)));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        refreshMailServers();

        /**
         * Restaure les paramètres
         */
        restoreParameters();

        /**
         * Mise en page de la boite de dialogue
         */
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(null);
        // Built hidden; Save and Cancel hide it again rather than dispose it, so the same instance
        // and its field state are reused on the next showing.
        this.setVisible(false);
    }

    /**
     * Affiche les données du serveur mail d'après son ID
     */
    private void restoreMailServerByID(int _id) {
        // An unknown ID returns null and leaves every field with its previous contents.
        CL_BeanMailServer bms = CL_MailServers.getRecordByID(_id);
        if (bms != null) {
            // Set first because its item listener rewrites the port; the port written last then
            // wins, e.g. a record with SSL true and port 587 shows 587, not 465.
            m_chkSSL.setSelected(bms.isSSL()); // Port SSL
            m_txtEmail.setText(bms.getEmail());
            // Swing throws IllegalArgumentException for an index other than -1, 0 or 1 here, so
            // stored values must match the two combo entries.
            m_cboIMAP.setSelectedIndex(bms.getIMAP());
            m_txtServeur.setText(bms.getServer());
            m_txtCompte.setText(bms.getUsername());
            m_txtMotPasse.setText(bms.getPassword());
            m_txtPort.setText(bms.getPort() + "");
        }
    }

    /**
     * Restaure les paramètres
     */
    private void restoreParameters() {
        // Reloads IDs from storage so the combo matches the records, which also drops any unsaved
        // edits when called from Cancel.
        refreshMailServers();

        /**
         * Serveurs mails
         */
        m_cboMailServers.setSelectedItem(CL_Parameters.get("MAILSERVER"));
        // When at least one server exists the fields are enabled and cleared of the red marks left
        // by controls; otherwise they are disabled but keep their last text.
        if (m_cboMailServers.getItemCount() > 0) {
            m_txtEmail.setEnabled(true);
            m_cboIMAP.setEnabled(true);
            m_txtServeur.setEnabled(true);
            m_txtCompte.setEnabled(true);
            m_txtMotPasse.setEnabled(true);
            m_txtPort.setEnabled(true);
            m_chkSSL.setEnabled(true);

            m_txtEmail.setBackground(Color.white);
            m_txtCompte.setBackground(Color.white);
            m_txtServeur.setBackground(Color.white);
            m_txtMotPasse.setBackground(Color.white);
            m_txtPort.setBackground(Color.white);

            // Loads whichever ID ended up selected, the stored one or the first in the list.
            restoreMailServerByID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
        } else {
            m_txtEmail.setEnabled(false);
            m_cboIMAP.setEnabled(false);
            m_txtServeur.setEnabled(false);
            m_txtCompte.setEnabled(false);
            m_txtMotPasse.setEnabled(false);
            m_txtPort.setEnabled(false);
            m_chkSSL.setEnabled(false);
        }

        /**
         * Accusé de réception
         */
        m_chkAR.setSelected(Boolean.parseBoolean(CL_Parameters.get("ACCUSE_RECEPTION")));

        /**
         * Confirmation de lecture
         */
        m_chkCL.setSelected(Boolean.parseBoolean(CL_Parameters.get("CONFIRMATION_LECTURE")));
    }

    /**
     * Sauve les paramètres
     */
    private void saveParameters() {
        // Only the selection (the server ID, which restoreParameters selects by) and the two
        // default flags are stored here. The server fields go to the mail server record separately.
        CL_Parameters.set("MAILSERVER", m_cboMailServers.getSelectedItem() + "");
        // Stored as the text "true" or "false", the form parseBoolean reads back in
        // restoreParameters.
        CL_Parameters.set("ACCUSE_RECEPTION", m_chkAR.isSelected() + "");
        CL_Parameters.set("CONFIRMATION_LECTURE", m_chkCL.isSelected() + "");
    }

    /**
     * Refresh all mailservers
     */
    private void refreshMailServers() {
        // Clears and refills with each record's ID as text, in the order selectAllRecords returns;
        // the default model then selects the first ID added, so callers reselect if needed.
        m_cboMailServers.removeAllItems();
        ArrayList<CL_BeanMailServer> arlMailServers = CL_MailServers.selectAllRecords();
        for (int i = 0; i < arlMailServers.size(); i++) {
            m_cboMailServers.addItem(arlMailServers.get(i).getID() + "");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_btnSave) {
            // If any field fails, nothing is stored and the dialog stays open; controls has
            // already marked the first bad field red.
            if (controls()) {
                // Sauve les paramètres
                saveParameters();

                // Sauve les paramètres de mail
                CL_BeanMailServer bms = new CL_BeanMailServer();
                // Updates the record whose ID is selected, so the fields must still show that
                // record's values.
                bms.setID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString())); // ID
                bms.setEmail(m_txtEmail.getText()); // E-Mail
                bms.setIMAP(m_cboIMAP.getSelectedIndex());
                bms.setServer(m_txtServeur.getText()); // Server
                bms.setUsername(m_txtCompte.getText()); // Username
                bms.setPassword(new String(m_txtMotPasse.getPassword())); // Password
                // Cannot throw here because controls already parsed the same text.
                bms.setPort(Integer.parseInt(m_txtPort.getText())); // Port
                bms.setSSL(m_chkSSL.isSelected()); // SSL
                CL_MailServers.updateRecordByID(bms);

                // Cache la boite de dialogue
                this.setVisible(false);
            }
        } else if (e.getSource() == m_btnTest) {
            // Only the choice of message depends on the result: translation 58 on success, 59 on
            // failure; nothing is stored by this branch.
            if (CL_SMTP.test(m_controller))
                CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(58, CL_Application.m_sLang)),
                        "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
            else
                CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(59, CL_Application.m_sLang)),
                        "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
        } else if (e.getSource() == m_btnCancel) {
            // restore default
            restoreParameters();

            // Cache la boite de dialogue
            this.setVisible(false);
        } else if (e.getSource() == m_cboMailServers) {
            // The count check guards the parse below, since an empty combo returns null from
            // getSelectedItem.
            if (m_cboMailServers.getItemCount() > 0) {
                m_txtEmail.setEnabled(true);
                m_cboIMAP.setEnabled(true);
                m_txtServeur.setEnabled(true);
                m_txtCompte.setEnabled(true);
                m_txtMotPasse.setEnabled(true);
                m_txtPort.setEnabled(true);
                m_chkSSL.setEnabled(true);

                restoreMailServerByID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
            } else {
                m_txtEmail.setEnabled(false);
                m_cboIMAP.setEnabled(false);
                m_txtServeur.setEnabled(false);
                m_txtCompte.setEnabled(false);
                m_txtMotPasse.setEnabled(false);
                m_txtPort.setEnabled(false);
                m_chkSSL.setEnabled(false);
            }
        } else if (e.getSource() == m_btnAddMailServer) {
            // Clears red marks before adding a blank record with SMTP (index 0), port 25 and SSL
            // off.
            m_txtEmail.setBackground(Color.white);
            m_txtServeur.setBackground(Color.white);
            m_txtCompte.setBackground(Color.white);
            m_txtMotPasse.setBackground(Color.white);
            m_txtPort.setBackground(Color.white);

            CL_BeanMailServer bms = new CL_BeanMailServer();
            bms.setEmail("");
            bms.setIMAP(0);
            bms.setServer("");
            bms.setUsername("");
            bms.setPassword("");
            bms.setPort(25);
            bms.setSSL(false);
            // No ID is set on the bean; the new record's ID appears in the combo only after the
            // reload below.
            CL_MailServers.addRecord(bms);

            refreshMailServers();
            // Selects the last ID in the reloaded list.
            m_cboMailServers.setSelectedIndex(m_cboMailServers.getItemCount() - 1);
        } else if (e.getSource() == m_btnEditMailServer) {
            // Same record update as Save, but CL_Parameters is untouched and the dialog stays
            // open.
            if (controls()) {
                // Sauve les paramètres de mail
                CL_BeanMailServer bms = new CL_BeanMailServer();
                bms.setID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
                bms.setEmail(m_txtEmail.getText()); // E-Mail
                bms.setIMAP(m_cboIMAP.getSelectedIndex());
                bms.setServer(m_txtServeur.getText());
                bms.setUsername(m_txtCompte.getText());
                bms.setPassword(new String(m_txtMotPasse.getPassword()));
                bms.setPort(Integer.parseInt(m_txtPort.getText()));
                bms.setSSL(m_chkSSL.isSelected());
                CL_MailServers.updateRecordByID(bms);
            }
        } else if (e.getSource() == m_btnDeleteMailServer) {
            // Le serveur mail 1 ne peut pas être supprimé
            if (!m_cboMailServers.getSelectedItem().toString().equals("1")) {
                // Reached only for IDs other than "1", so that record is kept whatever else is
                // deleted.
                m_txtEmail.setBackground(Color.white);
                m_txtServeur.setBackground(Color.white);
                m_txtCompte.setBackground(Color.white);
                m_txtMotPasse.setBackground(Color.white);
                m_txtPort.setBackground(Color.white);

                // After the reload the model selects the first remaining ID; this branch itself
                // does not reload the fields.
                CL_MailServers.deleteRecordByID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
                refreshMailServers();
            }
        }
    }

    /**
     * Contrôle la saisie et marque en rouge le premier champ invalide
     */
    private boolean controls() {
        // All marks are cleared first so that only the current first failure is red; checks run in
        // form order and stop at the first failure.
        m_txtEmail.setBackground(Color.white);
        m_txtServeur.setBackground(Color.white);
        m_txtCompte.setBackground(Color.white);
        m_txtMotPasse.setBackground(Color.white);
        m_txtPort.setBackground(Color.white);

        if (!CL_Validate.isEmailValid(m_txtEmail.getText())) {
            m_txtEmail.setBackground(Color.red);
            return false;
        }

        // Only the empty string fails; text made of spaces passes this and the next two checks.
        if (m_txtServeur.getText().equals("")) {
            m_txtServeur.setBackground(Color.red);
            return false;
        }

        if (m_txtCompte.getText().equals("")) {
            m_txtCompte.setBackground(Color.red);
            return false;
        }

        if (new String(m_txtMotPasse.getPassword()).equals("")) {
            m_txtMotPasse.setBackground(Color.red);
            return false;
        }

        if (m_txtPort.getText().equals("")) {
            m_txtPort.setBackground(Color.red);
            return false;
        }
        // Only checks that the text parses as an int, so "25a" or a value beyond 2147483647 fails.
        try {
            Integer.parseInt(m_txtPort.getText());
        } catch (Exception e) {
            m_txtPort.setBackground(Color.red);
            return false;
        }

        return true;
    }

    /**
     * Get the Server address
     */
    public String getServer() {
        // Like the other getters, returns the on-screen value, which may not yet be stored.
        return m_txtServeur.getText();
    }

    /**
     * Get the account
     */
    public String getCompte() {
        return m_txtCompte.getText();
    }

    /**
     * Get sender
     */
    public String getSender() {
        return m_txtEmail.getText();
    }

    /**
     * Get the port
     */
    public String getPort() {
        return m_txtPort.getText();
    }
    
    /**
     * SMTP
     */
    public boolean isSMTP() {
        // True for index 0; a cleared selection (-1) makes both this and isSMTPS false.
        if (m_cboIMAP.getSelectedIndex() == 0)
            return true;
        else 
            return false;
    }
    
    /**
     * SMTPS
     */
    public boolean isSMTPS() {
        if (m_cboIMAP.getSelectedIndex() == 1)
            return true;
        else 
            return false;
    }

    /**
     * Port SSL
     */
    public boolean getSSL() {
        return m_chkSSL.isSelected();
    }

    /**
     * Accusé de réception ?
     */
    public boolean getAccuseReception() {
        return m_chkAR.isSelected();
    }

    /**
     * Confirmation de lecture ?
     */
    public boolean getConfirmationLecture() {
        return m_chkCL.isSelected();
    }

    /**
     * Get the password
     */
    public String getPassword() {
        // Builds a new String from the field's char array on each call.
        return new String(m_txtMotPasse.getPassword());
    }
}
