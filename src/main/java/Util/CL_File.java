/*
 * Copies a file over another one, printing rather than throwing any I/O error.
 */
package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File utilities.
 */
public class CL_File
{
	/**
	 * Copies _src over _dest.
	 */
	public static void copy(File _src, File _dest)
	{
		try
		{
			// REPLACE_EXISTING overwrites the destination. Without it, an existing .bak or
			// settings file would make the copy fail.
			Files.copy(_src.toPath(), _dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
