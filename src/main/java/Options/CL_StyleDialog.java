/*
 * Lets the user pick the interface language, a look-and-feel name and the date order, stored in
 * CL_Parameters under LANG, STYLE and DATEFORMAT_IS_FR. The constructor fills the combos and
 * restoreParameters selects the stored values; the single Save button writes them back, shows a
 * message and hides the dialog. The language combo ties list position to language ID: restore
 * selects the index equal to the stored language's getID, and save looks the language up by the
 * selected index.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Cette classe affiche la boite de dialogue des paramètres.
 */
public class CL_StyleDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
    private static final long serialVersionUID = 4790804931016682934L;

    private JButton m_btnSave = null;
    /**
     * Lists country names in CL_Languages.selectAll order; its index is used as the language ID,
     * e.g. ID 2 is the third entry.
     */
    private JComboBox m_cboLang = null;
    private JComboBox m_cboStyle = null;
    private JComboBox m_cboDate = null;

    /**
     * Langue dialog Constructor
     */
    public CL_StyleDialog() {
        super();

        this.setTitle(CL_Translations.translateByID(11, CL_Application.m_sLang));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        this.setFont(FONT_ARIAL_PLAIN_13);

        /**
         * Datas
         */
        JPanel pnlDatas = new JPanel();
        // Three rows of two cells, filled label then combo for language, style and date in that
        // order.
        pnlDatas.setLayout(new GridLayout(3, 2, 3, 3));
        
        // Langue
        m_cboLang = CL_AWT.createCombo120();
        ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
        for (int i = 0; i < al.size(); i++) {
            m_cboLang.addItem(al.get(i).getCountry());
        }
        
        // Style
        final String[] styleList = { "Java", "Windows", "Motif", "GTK", "Kunststoff", "MacOS" };
        m_cboStyle = CL_AWT.createCombo120(styleList);
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(12, CL_Application.m_sLang)));
        pnlDatas.add(m_cboLang);
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)));
        pnlDatas.add(m_cboStyle);
        
        // Date format
        final String[] dateList = { "dd/MM/yyyy", "MM/dd/yyyy" };
        m_cboDate = CL_AWT.createCombo120(dateList);
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(24, CL_Application.m_sLang)));
        pnlDatas.add(m_cboDate);
        
        // Ajoute le panel datas
        getContentPane().add(pnlDatas, BorderLayout.CENTER);

        /**
         * Boutons
         */
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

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
        // Built hidden; Save hides the same instance again instead of disposing it.
        this.setVisible(false);
    }

    /**
     * Restaure les paramètres
     */
    private void restoreParameters() {
        // Sélectionne la langue
        m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
        
        // Style / Look and Feel
        m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));

        // Format de la date
        if (Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
            m_cboDate.setSelectedIndex(0);
        else
            m_cboDate.setSelectedIndex(1);
    }

    /**
     * Sauve les paramètres
     */
    private void saveParameters() {
        // Langue
        CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());

        // Style / Look and Feel
        CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());

        // Format de la date
        CL_Parameters.set("DATEFORMAT_IS_FR", (m_cboDate.getSelectedIndex() == 0) + "");
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Saves all three values without checks, then shows translation 89 before hiding.
        if (e.getSource() == m_btnSave) {
            // Mise à jour des paramètres
            saveParameters();
            
            CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(89, CL_Application.m_sLang)), "AlarmClockEvent",
                    JOptionPane.INFORMATION_MESSAGE);
            
            // Cache la boite de dialogue
            this.setVisible(false);
        }
    }
}
