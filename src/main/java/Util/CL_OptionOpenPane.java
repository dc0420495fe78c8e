package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * File choosers of the program.
 */
public class CL_OptionOpenPane
{
	/**
	 * Shows the chooser with the title and approve button text, starting at _start (a folder, or a
	 * file whose folder is used). Returns the chosen file, or null.
	 */
	public static File showOpenDialogFile(Component _parent, JFileChooser _fc, String _sTitle, String _sButton, File _start)
	{
		_fc.setDialogTitle(_sTitle);
		_fc.setCurrentDirectory(_start);
		if (_fc.showDialog(_parent, _sButton) == JFileChooser.APPROVE_OPTION)
			return _fc.getSelectedFile();
		return null;
	}

	/**
	 * Same as showOpenDialogFile, offering only the files of the filters.
	 */
	public static File showOpenDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sButton, File _start)
	{
		_fc.setAcceptAllFileFilterUsed(false);
		for (int i = 0; i < _alFilters.size(); i++)
			_fc.addChoosableFileFilter(_alFilters.get(i));
		return showOpenDialogFile(_parent, _fc, _sTitle, _sButton, _start);
	}
}
