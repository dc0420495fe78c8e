/*
 * Builds and drives an about dialog that shows the version, a masked registered user name, the
 * licence text, two web links, the Java home and version, and the working directory, with
 * uninstall and close buttons. The constructor lays everything out, but the user label and the
 * uninstall button's enabled state are only set by initialize(), which must be called before the
 * dialog is shown. Close only hides the dialog. Every uninstall path ends the program with
 * System.exit(0), whether the licence check or the uninstall call succeeds or not.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Class CL_AboutDialog.
 * <p>
 * This class extends JDialog so as to display information about the software
 */
public class CL_AboutDialog extends JDialog    implements ActionListener,
                                                          CL_Constants
{
	private static final long serialVersionUID = -7821497888177722419L;

	/** The m_lbl user. */
	private JLabel        m_lblUser        = null;

	/** The m_btn uninstall. */
	private JButton       m_btnUninstall   = null;

	/** The m_btn close. */
	private JButton       m_btnClose       = null;

	/**
	 * Instantiates a new c l_ about dialog.
	 */
	public CL_AboutDialog()
	{
		super();

		setTitle(CL_Translations.translateByID(10, CL_Application.m_sLang));

		// Set icon
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));

		// Set font
		setFont(FONT_ARIAL_PLAIN_13);

		// Main panel
		final JPanel pnl = new JPanel();

		// Layout
		pnl.setLayout(new GridBagLayout());
		// One constraints object is reused for every row of the single column, with gridy stepping
		// from 0 to 12; fill stays HORIZONTAL and the padding carries over to later rows until it
		// is set again.
		GridBagConstraints c = new GridBagConstraints();

		// Title
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(15, CL_Application.m_sLang) + " " + VERSION), c);

		// User
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 1;
		// Starts with only the translated prefix; initialize() rewrites it with the masked user
		// name.
		m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(14, CL_Application.m_sLang) + " ");
		pnl.add(m_lblUser, c);

		// Licence
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 2;
		final JTextArea  txtArea = new JTextArea(CL_Translations.translateByID(16, CL_Application.m_sLang));
		final JScrollPane scroll = new JScrollPane(txtArea);
		scroll.setPreferredSize(new Dimension(400, 100));
		txtArea.setFont(FONT_ARIAL_PLAIN_13);
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll, c);

		// Separator
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new JLabel(" "), c);

		// Web site link
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new CL_LinkLabel("https://www.vendor.example/", URL_EUROPESOFTWARES + CL_Application.m_sLang), c);

		// Support
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel("e-Commerce / e-support", URL_SUPPORT + CL_Application.m_sLang), c);

		// Separator
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c);

		// java
		final JPanel pnlJava = new JPanel();
		// The matte insets are top, left, bottom, right, so the red edge is 5 pixels on the left
		// and 1 pixel elsewhere.
		pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
		pnlJava.setLayout(new GridBagLayout());
		GridBagConstraints j = new GridBagConstraints();
		j.fill = GridBagConstraints.NONE;
		j.ipadx = 10;
		j.ipady = 10;
		j.gridx = 0;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
		j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);

		j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);
		j.gridx = 1;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava, c);

		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new JLabel(" "), c);

		// Path
		final JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());
		GridBagConstraints p = new GridBagConstraints();
		p.fill  = GridBagConstraints.NONE;
		p.ipadx = 10;
		p.ipady = 10;
		p.gridx = 0;
		p.gridy = 0;
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath, c);

		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new JLabel(" "), c);

		c.gridx = 0;
		c.gridy = 11;
		// The button is kept in a field so that actionPerformed can match the event source against
		// it.
		pnl.add(m_btnUninstall = CL_AWT.createButton300(this, CL_Translations.translateByID( 96, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new JLabel(" "), c);


		// Add panel to about dialog
		getContentPane().add(pnl, BorderLayout.CENTER);

		final JPanel                        buttonPane       = new JPanel();
		buttonPane.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID( 13, CL_Application.m_sLang)));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// pack() must come after all components are added, because it sizes the dialog from their
		// preferred sizes, including the 400x100 scroll pane.
		pack();

		// Dialog size
		setResizable(false);

		// Set location
		setLocationRelativeTo(null);
	}

	/**
	 * Initialize.
	 */
	public void initialize()
	{
		// An empty name means no registered user, so uninstall stays disabled and the label keeps
		// just its prefix; the name must not be null, because equals is called on it.
		final String sUser = CL_RegistryUser.getName();

		m_btnUninstall.setEnabled(!sUser.equals(""));
		if(!sUser.equals(""))
		{
			// Keeps the text before the first '-' and after the last '-' and puts one '*' in place
			// of the middle, so "AB-123-XY" shows as "AB*XY"; the name must contain a '-', because
			// indexOf returning -1 would make substring(0, -1) throw.
			m_lblUser.setText(CL_Translations.translateByID( 14, CL_Application.m_sLang) + " " + sUser.substring(0, sUser.indexOf("-")) + "*" + sUser.substring(sUser.lastIndexOf("-")+1, sUser.length()));
		}
	}

	/**
	 * Action performed.
	 * 
	 * @param e the e
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// CLOSE
		if (e.getSource() == m_btnClose)
		{
			// Only hides the dialog, so the same instance can be shown again.
			setVisible(false);
		}
		// UNINSTALLATION
		else if (e.getSource() == m_btnUninstall)
		{
			// Name and licence are read from the registry again at click time rather than taken
			// from what initialize() saw.
			final String sName    = CL_RegistryUser.getName();
			final String sLicence = CL_RegistryUser.getLicence();

			// No licence available 
			if(sName.equals(""))
			{
				// Reached if the registry name is empty when the button is clicked; the program
				// exits with no message.
				System.exit(0);
			}
			else
			{
				// Is a good licence ?
				if(CL_Licence.controlLicence(null, sName, sLicence))
				{
					// Runs only after the licence check passes; the two result values tested next
					// each show a message and exit, and any other value is treated as done and
					// shown to the user in the final message.
					final int iResult = CL_IP.uninstall(sName, sLicence);

					if(iResult==999999) 
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(91, CL_Application.m_sLang) + " [https://activation.vendor.example/]"), 
								 	                      SOFTWARE, 
						                                JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
					}
					if(iResult==9999)  
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(102, CL_Application.m_sLang)), 
                        SOFTWARE,
                        JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}

					// Stored keys are cleared only when the result matched neither of the two
					// values tested above.
					CL_RegistryUser.resetKEYS();

					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(100, CL_Application.m_sLang)), 
                                                SOFTWARE, 
                                                JOptionPane.INFORMATION_MESSAGE);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(101, CL_Application.m_sLang) + " " + iResult), 
                                                SOFTWARE, 
                                                JOptionPane.INFORMATION_MESSAGE);

					System.exit(0);
				}
				else System.exit(0);
			}
		}
	}
}
