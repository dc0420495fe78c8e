/*
 * Checks the thirty-day trial countdown, the refusal of a wrong licence key and the unregistered
 * state, on an install whose Java preferences live in its temporary folder.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.CL_TestInstall;

import java.util.Calendar;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CL_LicenceTest
{
	@BeforeAll
	static void install() throws Exception
	{
		CL_TestInstall.installed();
	}

	/** The trial as if it had started _iDays days ago. */
	static void startedDaysAgo(int _iDays)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -_iDays);
		// Both the day of year and the year are stored: 10 days back from 5 January is day 360 of
		// the year before.
		Preferences.userRoot().put("ACKEY", cal.get(Calendar.DAY_OF_YEAR) + "");
		Preferences.userRoot().put("ACYEARKEY", cal.get(Calendar.YEAR) + "");
	}

	@Test
	void theTrialCountsDownThirtyDaysThenExpires()
	{
		CL_Registry.insertKEYS();
		// insertKEYS starts the trial today, so all 30 days are left; 10 days back leaves 20, and
		// 31 days back leaves none.
		assertEquals(30, CL_Registry.verifyKEYS());

		startedDaysAgo(10);
		assertEquals(20, CL_Registry.verifyKEYS());

		startedDaysAgo(31);
		assertEquals(0, CL_Registry.verifyKEYS());
		// Expired for good, even when the start date is put back.
		startedDaysAgo(0);
		assertEquals(0, CL_Registry.verifyKEYS());
	}

	@Test
	void aWrongKeyIsRefused()
	{
		assertFalse(CL_Licence.controlLicence(null, "AC12-TEST-2024", "ABC-DEF"));
	}

	@Test
	void nobodyIsRegistered()
	{
		assertFalse(CL_RegistryUser.verifyKEYS());
	}
}
