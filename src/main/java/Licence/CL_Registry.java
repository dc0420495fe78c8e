/*
 * Keeps licence state in the java.util.prefs user root: the day of year and year of first run for
 * a 30-day trial, plus flags. Each flag is written as BLOCK or OK and is tested only for BLOCK.
 * insertKEYS must run before verifyKEYS, which parses the stored day and year as integers.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
	public static void insertKEYS()
	{
		GregorianCalendar calendar = new GregorianCalendar();
	
		Preferences p = Preferences.userRoot();
		
		// Each value is written only while it is absent, so later calls keep the first-run day and
		// year.
		if (p.get("ACKEY", "").equals(""))
		{
			p.put("ACKEY", calendar.get(Calendar.DAY_OF_YEAR) + "");
		}
	
		if (p.get("ACYEARKEY", "").equals(""))
		{
			p.put("ACYEARKEY", calendar.get(Calendar.YEAR) + "");
		}
	}

	/**
	 * Returns the trial days left, or 0 once expired. Once the result reaches 0 or less, BLOCK is
	 * stored and every later call returns 0 immediately.
	 */
	public static int verifyKEYS()
	{
		GregorianCalendar calendar = new GregorianCalendar();
	
		int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
	
		Preferences p = Preferences.userRoot();
		
		if (p.get("ACOKKEY", "").equals("BLOCK"))
		{
			return 0;
		}
		
		// Same year: first run on day 100 and today day 115 gives 30 - 115 + 100 = 15.
		if (calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("ACYEARKEY", "")) && 
				30 - NowDay + Integer.parseInt(p.get("ACKEY", "")) > 0)
		{
			return 30 - NowDay + Integer.parseInt(p.get("ACKEY", ""));
		}
		else if (calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("ACYEARKEY", "")) && 
				30 - (NowDay + 365) + Integer.parseInt(p.get("ACKEY", "")) > 0)
		{
			return 30 - (NowDay + 365) + Integer.parseInt(p.get("ACKEY", ""));
		}
		else
		{
			p.put("ACOKKEY", "BLOCK");
		}
		
		return 0;
	}

	public static boolean isPirate()
	{
		Preferences p = Preferences.userRoot();

		if (p.get("ACPIRATEKEY", "").equals("BLOCK"))
		{
			return true;
		}
		
		return false;
	}	
	
	public static void unblockPirate()
	{
		Preferences p = Preferences.userRoot();
		
		p.put("ACPIRATEKEY", "OK");
	}

	public static void blockPirate()
	{
		Preferences p = Preferences.userRoot();
		
		p.put("ACPIRATEKEY", "BLOCK");
	}

	public static void blockHTTP()
	{
		Preferences p = Preferences.userRoot();
		
		p.put("ACHTTPKEY", "BLOCK");
	}

	public static void unblockHTTP()
	{
		Preferences p = Preferences.userRoot();
		
		p.put("ACHTTPKEY", "OK");
	}

	public static boolean isBlockHTTP()
	{
		Preferences p = Preferences.userRoot();

		if (p.get("ACHTTPKEY", "").equals("BLOCK"))
		{
			return true;
		}
		
		return false;
	}	
}
