/*
 * Builds a fixed-size dialog holding a single bold label with translation 90 in the current
 * language. The window's close button is disabled, and the dialog is centred on the screen.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The dialog shown, while its caller waits, when the anti-piracy flag is set.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg()
	{
		super();
		setTitle("AlarmClockEvent");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// The close button does nothing, so only code can hide or dispose of this dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		JLabel lbl = CL_AWT.createLabelB(CL_Translations.translateByID(90, CL_Application.m_sLang));
		// Leaves 30 pixels of empty space on every side of the text.
		lbl.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		getContentPane().add(lbl);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
}
