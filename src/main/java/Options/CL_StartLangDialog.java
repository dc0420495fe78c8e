/*
 * Shows a small dialog on first start in which the user picks a language from a combo filled from
 * the language list. OK stores the choice and clears the first-start flag in the settings, then
 * continues the start on a new thread. Closing the window ends the program instead.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * First-start dialog: the user chooses the language, then the application starts.
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 1L;

	private CL_Application m_theApp = null;
	private JComboBox m_cboLang = null;
	private JButton m_btnOK = null;

	/**
	 * The dialog is built from the settings as they are now, so the LANG parameter must name a
	 * known language code.
	 */
	public CL_StartLangDialog(CL_Application _theApp)
	{
		super();
		m_theApp = _theApp;
		setTitle("AlarmClockEvent");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setFont(FONT_ARIAL_PLAIN_13);

		// A combo position stands for a language ID, as in the Style dialog.
		m_cboLang = CL_AWT.createCombo120();
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for (int i = 0; i < al.size(); i++)
			m_cboLang.addItem(al.get(i).getCountry());
		// The language ID is used directly as the combo index, so IDs must equal the positions 0,
		// 1, 2, … of selectAll's order. Otherwise the wrong entry is selected or the index is out
		// of range.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());

		JPanel pnlDatas = new JPanel();
		pnlDatas.add(m_cboLang);
		getContentPane().add(pnlDatas, BorderLayout.CENTER);
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnOK = CL_AWT.createButton120(this, "OK"));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing without OK means no language was chosen, so the program exits rather
				// than starting.
				System.exit(0);
			}
		});
		// The dialog is packed before it is centred so that centring uses its final size.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnOK)
		{
			// The reverse of the lookup at construction: combo position, then language ID, then
			// the code saved as LANG.
			CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
			// FIRSTSTART is set to "false" after the language is saved.
			CL_Parameters.set("FIRSTSTART", "false");
			setVisible(false);
			// The start goes on outside the event thread, as it does when there is no first start.
			new Thread(() -> m_theApp.start()).start();
		}
	}
}
