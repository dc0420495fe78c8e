/*
 * Runs an update check on its own thread, which the constructor starts. It downloads the version
 * file to PATH_UPGRADE and compares it with VERSION. If it is newer and the user agrees, it
 * downloads the installer for the current OS with a progress dialog and records the new version as
 * AUTOMATICVERSION. It then opens the installer and exits. isAutomatic only decides whether the
 * user is told that no newer version exists.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
	boolean isAutomatic = false;
	/**
	 * getRandomServer is called separately for each URL field when the object is built.
	 */
	String URL_AUTO_UPGRADE_WIN = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String URL_AUTO_UPGRADE_OTHER = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + SOFTWARE.toLowerCase() + "_install.jar";
	String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/java_" + SOFTWARE.toLowerCase() + "_install.jar";
	/**
	 * Constructor.
	 **/	
	public CL_AutomaticUpgradeThread(boolean _isAutomatic)
	{
		isAutomatic = _isAutomatic;
		// Starting here is sound only because the field initializers and the isAutomatic
		// assignment have already run.
		start();
	}
	
	public void run()
	{
		// If the version file cannot be fetched, nothing is shown in either mode.
		if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE) == true)
		{
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION))
			{
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
														CL_Translations.translateByID(64, CL_Application.m_sLang),
														"AlarmClockEvent " + CL_UpgradeSoftwares.VERSIONUPGRADE,
														JOptionPane.YES_NO_OPTION);					
				if (n == JOptionPane.YES_OPTION)
				{
					// Any OS name containing "win" takes the Windows installer; every other OS
					// gets the jar.
					if (System.getProperty("os.name").toLowerCase().contains("win"))
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN,PATH_AUTO_UPGRADE_WIN) == true)
						{
							// The version is recorded before the installer is opened, so it stays
							// recorded even if opening fails.
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try
							{
								// If opening is unsupported or fails, the program keeps running;
								// the outer catch also absorbs errors such as Desktop being
								// unavailable.
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
								{
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										// Only an installer that opened ends the program.
										System.exit(0);
									}
									catch (IOException e1)
									{
										e1.printStackTrace();
									}
								}
							}
							catch (Exception e) {}
						}
					}
					else
					{						
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER,PATH_AUTO_UPGRADE_OTHER) == true)
						{
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try
							{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
								{
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										// Only an installer that opened ends the program.
										System.exit(0);
									}
									catch (IOException e1)
									{
										e1.printStackTrace();
									}
								}
							}
							catch (Exception e) {}
						}						
					}					
				}
			}
			else
			{
				// The "no newer version" message appears only for a check the user started.
				if (!isAutomatic)
				{			
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
													CL_AWT.createLabel(CL_Translations.translateByID(66, CL_Application.m_sLang)),
													"AlarmClockEvent",
													JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
