package Upgrade;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a file, without a dialog.
 */
public class CL_HTTPGetFile
{
	/**
	 * Downloads _sAddress into _sLocalFileName. Returns true on success.
	 */
	public static boolean getFile(String _sAddress, String _sLocalFileName)
	{
		try (InputStream in = new URL(_sAddress).openStream())
		{
			new File(_sLocalFileName).getParentFile().mkdirs();
			Files.copy(in, new File(_sLocalFileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
