/*
 * Asks in a modal dialog for a row count and a column count and passes both, as entered text, to
 * the add/update message dialog's insertTable. Save first runs controls, which resets both fields
 * to white and then marks in red any non-empty field that is not an integer of at least 1. The
 * data is passed on and the dialog hidden only when both fields pass. Otherwise the dialog stays
 * open with the red fields showing.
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

//********************************************************************************************
/**
* Table dialog
*/
public class CL_TableDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
	
	private static final long serialVersionUID = 4790804931016682934L;
	//**********************************************************************************************
	// Private attributes
	private CL_Controller	m_controller	= null;
	private JButton			m_btnSave		= null;
	private JTextField		m_txtRow		= null;
	private JTextField		m_txtColumn		= null;
	
	//**********************************************************************************************
	/**
	* Constructor
	* @param _controller
	*/
	public CL_TableDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(83, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		// Being modal, setVisible(true) blocks the caller until Save succeeds and hides the
		// dialog.
		setModal(true);
		m_controller = _controller;
		
		// Center panel (ROW/COLUMN)
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Labels sit in grid column 0 and fields in column 1, on rows 0 and 1, left-aligned and
		// unstretched.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 0;
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(84, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 0;
		pnlC.add(m_txtRow = CL_AWT.createDecimal50("0", "1"), c);
		c.gridx = 0;
		c.gridy = 1;
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(85, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 1;
		pnlC.add(m_txtColumn = CL_AWT.createDecimal50("0", "1"), c);	
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		// Button save
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(61, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		pack();
		// Centered over the controller window.
		setLocationRelativeTo(m_controller);
		setResizable(false);
		setVisible(false);
	}
	
	//**********************************************************************************************
	/**
	* TRUE if no controlfailed
	* @return TRUE if no controlfailed
	*/
	private boolean controls() {
		boolean	ok	= true;
		
		// Resetting to white first clears a red mark left from an earlier failed Save once the
		// value is fixed.
		m_txtRow.setBackground(Color.WHITE);
		m_txtColumn.setBackground(Color.WHITE);
		try {
			// Worked cases: "" passes, "3" passes, "0" turns red, and "abc" throws
			// NumberFormatException, which the catch also turns red.
			if (!m_txtRow.getText().equals("") && Integer.parseInt(m_txtRow.getText()) < 1) {
				m_txtRow.setBackground(Color.RED);
				ok = false;
			}
		}
		catch(Exception e) {
			m_txtRow.setBackground(Color.RED);
			ok = false;
		}
		try {
			// Checked apart from the row field, so both fields can turn red in one pass.
			if (!m_txtColumn.getText().equals("") && Integer.parseInt(m_txtColumn.getText()) < 1) {
				m_txtColumn.setBackground(Color.RED);
				ok = false;
			}
		}
		catch(Exception e) {
			m_txtColumn.setBackground(Color.RED);
			ok = false;
		}
		return ok;
	}

	//**********************************************************************************************
	/**
	* Actions
	* @param e
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			if (controls()) {
				// The texts are passed unparsed, so an empty field reaches insertTable as "".
				m_controller.getAddUpdateMessageDlg().insertTable(m_txtRow.getText(), m_txtColumn.getText());
				setVisible(false);
			}
		}
	}
}
