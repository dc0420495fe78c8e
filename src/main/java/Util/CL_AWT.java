/*
 * Factory methods for the program's Swing widgets. Most go through size, which sets the font and a
 * fixed preferred width at a height of 25. A few combine that with extra setup: mask and number
 * formats, toolbar combos, or bold menu items. The factories at the end go through style instead,
 * which also sets a foreground colour and a caller-chosen height.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

/**
 * Widget factories of the program. The number in a name is the width in pixels, B is bold; the
 * factories without a number take the font, colour and size from the caller.
 */
public class CL_AWT implements CL_Constants
{
	/** Sets the font and, for a width above 0, the preferred width at a height of 25. */
	private static <T extends JComponent> T size(T _c, Font _font, int _iWidth)
	{
		_c.setFont(_font);
		// A width of 0 keeps the widget's natural preferred size. The plain and bold labels use
		// this so they grow with their text.
		if (_iWidth > 0)
			_c.setPreferredSize(new Dimension(_iWidth, 25));
		return _c;
	}

	public static JLabel createLabel(String _sText)		{ return size(new JLabel(_sText), FONT_ARIAL_PLAIN_13, 0); }
	public static JLabel createLabelB(String _sText)		{ return size(new JLabel(_sText), FONT_ARIAL_BOLD_13, 0); }
	public static JLabel createLabel120(String _sText)	{ return size(new JLabel(_sText), FONT_ARIAL_PLAIN_13, 120); }
	public static JLabel createLabel200(String _sText)	{ return size(new JLabel(_sText), FONT_ARIAL_PLAIN_13, 200); }
	public static JLabel createLabel300(String _sText)	{ return size(new JLabel(_sText), FONT_ARIAL_PLAIN_13, 300); }

	/** A 200 pixel label whose text stays at the top, beside a taller component. */
	public static JLabel createLabel200O(String _sText)
	{
		JLabel lbl = new JLabel(_sText);
		lbl.setFont(FONT_ARIAL_PLAIN_13);
		lbl.setVerticalAlignment(SwingConstants.TOP);
		// The height of 150, against the 25 used elsewhere, is what keeps the text at the top
		// beside a taller neighbour.
		lbl.setPreferredSize(new Dimension(200, 150));
		return lbl;
	}

	/** A 400 pixel title label in a bold 20 point font. */
	public static JLabel createLabel400M20(String _sText)	{ return size(new JLabel(_sText), FONT_ARIAL_BOLD_20, 400); }

	private static JButton createButton(ActionListener _al, String _sText, int _iWidth)
	{
		JButton btn = size(new JButton(_sText), FONT_ARIAL_PLAIN_13, _iWidth);
		// The listener is optional, so the single-argument createButton120 can make a button whose
		// clicks the caller wires up later.
		if (_al != null)
			btn.addActionListener(_al);
		return btn;
	}

	public static JButton createButton50(ActionListener _al, String _sText)	{ return createButton(_al, _sText, 50); }
	public static JButton createButton120(ActionListener _al, String _sText)	{ return createButton(_al, _sText, 120); }
	public static JButton createButton200(ActionListener _al, String _sText)	{ return createButton(_al, _sText, 200); }
	public static JButton createButton300(ActionListener _al, String _sText)	{ return createButton(_al, _sText, 300); }
	public static JButton createButton120(String _sText)						{ return createButton(null, _sText, 120); }

	public static JTextField createTextField300()				{ return size(new JTextField(), FONT_ARIAL_PLAIN_13, 300); }
	public static JTextField createTextField300(String _sText)	{ return size(new JTextField(_sText), FONT_ARIAL_PLAIN_13, 300); }
	/** A 300 pixel field in a bold font, for names and keys. */
	public static JTextField createTextField300L()				{ return size(new JTextField(), FONT_ARIAL_BOLD_13, 300); }
	public static JTextField createTextField360(String _sText)	{ return size(new JTextField(_sText), FONT_ARIAL_PLAIN_13, 360); }
	public static JTextField createTextField500()				{ return size(new JTextField(), FONT_ARIAL_PLAIN_13, 500); }

	/** A field that takes only the characters of the mask ("#" a digit), e.g. "##/##/#### ##:##". */
	private static JFormattedTextField createFormattedTextField(String _sMask, int _iWidth)
	{
		JFormattedTextField txt = null;
		try
		{
			MaskFormatter mf = new MaskFormatter(_sMask);
			// Unfilled positions show as "_". For the mask "##:##", an empty field reads "__:__".
			mf.setPlaceholderCharacter('_');
			txt = new JFormattedTextField(mf);
			// On focus loss the text is committed as it stands rather than reverted, including
			// partly filled input.
			txt.setFocusLostBehavior(JFormattedTextField.COMMIT);
		}
		catch (ParseException e)
		{
			// If the mask cannot be parsed, the result is a plain unrestricted field of the same
			// font and width instead of an exception.
			txt = new JFormattedTextField();
		}
		return size(txt, FONT_ARIAL_BOLD_13, _iWidth);
	}

	public static JFormattedTextField createFormattedTextField120(String _sMask)	{ return createFormattedTextField(_sMask, 120); }
	public static JFormattedTextField createFormattedTextField300(String _sMask)	{ return createFormattedTextField(_sMask, 300); }

	/** A 50 pixel number field in the DecimalFormat pattern _sPattern, holding _sValue. */
	public static JTextField createDecimal50(String _sPattern, String _sValue)
	{
		// The formatter is used when the field commits its text; the text set just below is shown
		// as given.
		JFormattedTextField txt = new JFormattedTextField(new DecimalFormat(_sPattern));
		txt.setText(_sValue);
		// Numbers are right-aligned so the digits line up.
		txt.setHorizontalAlignment(SwingConstants.RIGHT);
		return size(txt, FONT_ARIAL_PLAIN_13, 50);
	}

	public static JCheckBox createCheckBox200(String _sText)	{ return size(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13, 200); }
	public static JCheckBox createCheckBox200B(String _sText)	{ return size(new JCheckBox(_sText), FONT_ARIAL_BOLD_13, 200); }
	public static JCheckBox createCheckBox300(String _sText)	{ return size(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13, 300); }

	public static JRadioButton createRadio120(String _sText, boolean _bSelected)	{ return size(new JRadioButton(_sText, _bSelected), FONT_ARIAL_PLAIN_13, 120); }

	public static JComboBox createCombo120()					{ return size(new JComboBox(), FONT_ARIAL_PLAIN_13, 120); }
	public static JComboBox createCombo120(String[] _sList)	{ return size(new JComboBox(_sList), FONT_ARIAL_PLAIN_13, 120); }
	public static JComboBox createCombo300(String[] _sList)	{ return size(new JComboBox(_sList), FONT_ARIAL_PLAIN_13, 300); }

	/** A combo of the editor's toolbar: small font, fixed width, not taking the editor's focus. */
	private static JComboBox createComboFT(String[] _sList, int _iWidth)
	{
		JComboBox cbo = size(new JComboBox(_sList), FONT_ARIAL_PLAIN_11, _iWidth);
		// The maximum size is capped at the preferred size so that a toolbar layout cannot stretch
		// the combo.
		cbo.setMaximumSize(cbo.getPreferredSize());
		// Not focusable, so picking a value leaves keyboard focus where it was.
		cbo.setFocusable(false);
		return cbo;
	}

	public static JComboBox createCombo40FT(String[] _sList)	{ return createComboFT(_sList, 40); }
	public static JComboBox createCombo90FT(String[] _sList)	{ return createComboFT(_sList, 90); }
	public static JComboBox createCombo180FT(String[] _sList)	{ return createComboFT(_sList, 180); }

	public static JMenuItem createMenuItem(ActionListener _al, String _sText)
	{
		JMenuItem mnu = new JMenuItem(_sText);
		mnu.setFont(FONT_ARIAL_PLAIN_13);
		// Unlike the button factory, the listener is always added.
		mnu.addActionListener(_al);
		return mnu;
	}

	public static JMenuItem createMenuItemB(ActionListener _al, String _sText)
	{
		JMenuItem mnu = createMenuItem(_al, _sText);
		// The bold font replaces the plain one that createMenuItem set.
		mnu.setFont(FONT_ARIAL_BOLD_13);
		return mnu;
	}

	/**
	 * Unlike size, both dimensions always come from the caller, and a width or height of 0 is
	 * applied as given.
	 */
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
		// ImageIcon does not throw for a missing file, so the button simply shows its text without
		// an image.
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

	/**
	 * The check box keeps its natural size; only the font, listener and initial state are set.
	 */
	public static JCheckBox createCheckBox(Font _font, ActionListener _al, String _sText, boolean _bSelected)
	{
		JCheckBox chk = new JCheckBox(_sText, _bSelected);
		chk.setFont(_font);
		chk.addActionListener(_al);
		return chk;
	}
}
