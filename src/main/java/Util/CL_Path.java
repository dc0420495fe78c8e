package Util;

import Application.CL_Application;

import java.io.File;

/**
 * The install folder of the program.
 */
public class CL_Path
{
	/**
	 * Returns the install folder (the -p= value, else the working directory) with a trailing
	 * separator, so that callers only append relative paths such as "XML/MESSAGES.XML".
	 */
	public static String getDefault()
	{
		String sPath = CL_Application.DEFAULT_JAR;
		if (sPath.endsWith("/") || sPath.endsWith(File.separator))
			return sPath;
		return sPath + File.separator;
	}
}
