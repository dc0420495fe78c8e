package Upgrade;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Compares the version of a version file with the running one.
 */
public class CL_UpgradeSoftwares
{
	/** The version read from the last version file. */
	public static String VERSIONUPGRADE = "";

	/**
	 * Reads the version (first line, e.g. "2025.1.0") of _sVersionFile into VERSIONUPGRADE, and
	 * returns whether it is higher than _sCurrentVersion, number by number.
	 */
	public static boolean versionIsHigher(String _sVersionFile, String _sCurrentVersion)
	{
		try
		{
			List<String> lines = Files.readAllLines(new File(_sVersionFile).toPath());
			VERSIONUPGRADE = lines.isEmpty() ? "" : lines.get(0).trim();
			String[] sNew = VERSIONUPGRADE.split("\\.");
			String[] sCurrent = _sCurrentVersion.split("\\.");
			for (int i = 0; i < Math.max(sNew.length, sCurrent.length); i++)
			{
				int iNew = i < sNew.length ? Integer.parseInt(sNew[i]) : 0;
				int iCurrent = i < sCurrent.length ? Integer.parseInt(sCurrent[i]) : 0;
				if (iNew != iCurrent)
					return iNew > iCurrent;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
