package Util;

import java.io.IOException;

/**
 * Operating system commands.
 */
public class CL_OS
{
	/**
	 * Shuts the computer down with the operating system's own command.
	 */
	public static void shutdown()
	{
		String sOS = System.getProperty("os.name").toLowerCase();
		try
		{
			if (sOS.contains("win"))
				new ProcessBuilder("shutdown", "-s", "-t", "0").inheritIO().start().waitFor();
			else
				new ProcessBuilder("shutdown", "-h", "now").inheritIO().start().waitFor();
		}
		catch (IOException | InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
