/*
 * Filters a file chooser to one extension, case-insensitively, while still showing folders.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter on one extension.
 */
public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;

	public CL_Filter(String _sExtension, String _sDescription)
	{
		m_sExtension = _sExtension;
		m_sDescription = _sDescription;
	}

	@Override
	public boolean accept(File _f)
	{
		// Folders are always accepted so the user can navigate. "TXT" matches "a.txt" and "A.Txt".
		return _f.isDirectory() || _f.getName().toLowerCase().endsWith("." + m_sExtension.toLowerCase());
	}

	@Override
	public String getDescription()
	{
		return m_sDescription;
	}
}
