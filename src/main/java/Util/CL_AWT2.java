package Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Widget factories with the font, colour and size given by the caller.
 */
public class CL_AWT2
{
	private static <T extends JComponent> T style(T _c, Font _font, Color _color, int _iWidth, int _iHeight)
	{
		_c.setFont(_font);
		_c.setForeground(_color);
		_c.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return _c;
	}

	public static JComboBox createCombo(ActionListener _al, Font _font, Color _color, int _iWidth, int _iHeight, boolean _bEditable)
	{
		JComboBox cbo = style(new JComboBox(), _font, _color, _iWidth, _iHeight);
		cbo.setEditable(_bEditable);
		if (_al != null)
			cbo.addActionListener(_al);
		return cbo;
	}

	/** A button with a text and, when the file exists, the icon at _sIcon. */
	public static JButton createButton(ActionListener _al, Font _font, Color _color, int _iWidth, int _iHeight, String _sText, String _sIcon)
	{
		JButton btn = style(new JButton(_sText, new ImageIcon(_sIcon)), _font, _color, _iWidth, _iHeight);
		btn.addActionListener(_al);
		return btn;
	}

	public static JTextField createTextField(Font _font, Color _color, int _iWidth, int _iHeight, String _sText)
	{
		return style(new JTextField(_sText), _font, _color, _iWidth, _iHeight);
	}

	public static JPasswordField createPasswordField(Font _font, Color _color, int _iWidth, int _iHeight, String _sText)
	{
		return style(new JPasswordField(_sText), _font, _color, _iWidth, _iHeight);
	}

	public static JCheckBox createCheckBox(Font _font, ActionListener _al, String _sText, boolean _bSelected)
	{
		JCheckBox chk = new JCheckBox(_sText, _bSelected);
		chk.setFont(_font);
		chk.addActionListener(_al);
		return chk;
	}
}
