/*
 * Tests the automatic upgrade check against a local HTTPS file server, started once for the class.
 * The server and its served folder are built before the tests, and the JVM truststore is set to
 * the generated store. The first test runs the upgrade thread twice, changing the served version
 * between runs, and checks which message text each run shows.
 */
package Upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Model.CL_Translations;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Against the stand-in download host of stubs/download-host, on 127.0.0.1:443 under the vendor's
 * host names (hosts-file entries, see README).
 */
class CL_AutomaticUpgradeThreadTest
{
	static File s_host;
	static Process s_server;
	static List<String> s_texts;

	@BeforeAll
	static void startHost() throws Exception
	{
		s_host = new File(CL_TestInstall.installed(), "host");
		// The setup script gets the folder and version 2099.0.0, which the first test expects as
		// VERSIONUPGRADE. A nonzero exit fails setup.
		assertEquals(0, new ProcessBuilder("bash", "stubs/download-host/setup.sh", s_host.getPath(), "2099.0.0").inheritIO().start().waitFor());
		s_server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/download-host/DownloadHost.java",
				s_host + "/www", s_host + "/host.p12").redirectErrorStream(true).start();
		// Started once it says so.
		new BufferedReader(new InputStreamReader(s_server.getInputStream())).readLine();
		// This must be set before any upgrade thread connects, so that the certificate made by
		// setup is accepted.
		System.setProperty("javax.net.ssl.trustStore", s_host + "/truststore.jks");
		s_texts = CL_TestInstall.answer(JOptionPane.NO_OPTION);
	}

	@AfterAll
	static void stopHost()
	{
		s_server.destroy();
	}

	@Test
	void aNewerVersionOnTheHostIsOfferedAndTheSameOneIsNot() throws Exception
	{
		// Joining waits until the check finishes, so s_texts is complete before the assertions.
		new CL_AutomaticUpgradeThread(false).join();
		assertEquals(List.of(CL_Translations.translateByID(64, CL_Application.m_sLang)), s_texts);
		assertEquals("2099.0.0", CL_UpgradeSoftwares.VERSIONUPGRADE);

		// Serving 2024.0.0 instead makes the second check find nothing newer, so it shows text 66.
		Files.writeString(new File(s_host, "www/UPGRADE/alarmclockevent.txt").toPath(), "2024.0.0\n");
		s_texts.clear();
		new CL_AutomaticUpgradeThread(false).join();
		assertEquals(List.of(CL_Translations.translateByID(66, CL_Application.m_sLang)), s_texts);
	}

	@Test
	void versionsCompareNumberByNumber() throws Exception
	{
		File version = new File(s_host, "version.txt");
		// 2024.10.0 is higher than 2024.9.0 because 10 > 9 as numbers, though not as text.
		for (String s : List.of("2024.9.1", "2024.10.0", "2025"))
		{
			Files.writeString(version.toPath(), s);
			assertTrue(CL_UpgradeSoftwares.versionIsHigher(version.getPath(), "2024.9.0"), s);
		}
		// An equal version does not count as higher.
		for (String s : List.of("2024.9.0", "2024.8.10", "2023.12.9"))
		{
			Files.writeString(version.toPath(), s);
			assertFalse(CL_UpgradeSoftwares.versionIsHigher(version.getPath(), "2024.9.0"), s);
		}
	}
}
