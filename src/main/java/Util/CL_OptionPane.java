package Util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The program's JOptionPane wrapper: every message, question and input goes through it.
 */
public class CL_OptionPane
{
	/**
	 * Shows a message.
	 */
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}

	/**
	 * Asks a question and returns the choice (JOptionPane.YES_OPTION, NO_OPTION, ...).
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOption)
	{
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOption);
	}

	/**
	 * Asks for a text in a field of _iColumns columns that starts with _sInitial. Returns the text,
	 * or null when the dialog is cancelled or closed.
	 */
	public static String showInputDialog(Component _parent, String _sTitle, Object _message, String _sInitial, int _iColumns)
	{
		JPanel pnl = new JPanel();
		pnl.add(_message instanceof Component ? (Component) _message : new JLabel(String.valueOf(_message)));
		JTextField txt = new JTextField(_sInitial, _iColumns);
		pnl.add(txt);
		if (JOptionPane.showConfirmDialog(_parent, pnl, _sTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
			return txt.getText();
		return null;
	}
}
