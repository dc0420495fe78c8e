/*
 * Compares a date fetched from a web page with the date encoded in the last six characters of a
 * user string. getTimeOnLine returns the last digits-and-slashes run found between "DDD" markers.
 * Its callers parse that run as day-month-year, falling back to month-year. calculateDifference
 * turns the two dates into an approximate day count. Any parse or network failure shows the
 * message and exits the program.
 */
package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class CL_TimeStamp implements CL_Constants
{
	/**
	 * Static and not final, so it can be reassigned at runtime.
	 */
	private static String URL_TIMESTAMP = "https://activation.vendor.example/time.aspx";
	/**
	* Is the online date before the date at the end of the user licence ?
	*/
	public static boolean isLicenceExpired()
	{	
		String sUser = CL_RegistryUser.getName();
		// Takes the characters from index 2 up to the first dash; a user string without a dash
		// makes substring throw. These three codes return false without any network access.
		if (sUser.substring(2,sUser.indexOf("-")).equals("GR") || sUser.substring(2,sUser.indexOf("-")).equals("EN") || sUser.substring(2,sUser.indexOf("-")).equals("SI"))
		{
			return false;
		}
		Date d1 = null;
		Date d2 = null;
		try
		{
			try
			{
				// The fallback parse calls getTimeOnLine again, so a failed first parse costs a
				// second request.
				d1 = DATEFORMATddMMyyyy.parse(CL_TimeStamp.getTimeOnLine());
			}
			catch (ParseException e1)
			{
				d1 = DATEFORMATMMyyyy.parse(CL_TimeStamp.getTimeOnLine()); 
			}
			// The last six characters are read as month and year, so the end date is the first day
			// of that month.
			d2 = DATEFORMATMMyyyy.parse(sUser.substring(sUser.length()-6));
		}
		catch (ParseException e)
		{
			JOptionPane.showMessageDialog(null, e.getMessage(), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);				
		}
		// True only when the online date is strictly before the end date.
		return d1.before(d2);
	}	
	/**
	 * what is the time left for each user.
	 */
	public static int getTimeLeft(String _user)
	{
		// An empty user returns 0 without any network access.
		if (_user.equals("")) return 0;
		Date d1 = null;
		Date d2 = null;
		try
		{
			try
			{
				d1 = DATEFORMATddMMyyyy.parse(CL_TimeStamp.getTimeOnLine());
			}
			catch (ParseException e1)
			{
				d1 = DATEFORMATMMyyyy.parse(CL_TimeStamp.getTimeOnLine()); 
			}
			d2 = DATEFORMATMMyyyy.parse(_user.substring(_user.length()-6));
		}
		catch (ParseException e)
		{
			JOptionPane.showMessageDialog(null, e.getMessage(), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);				
		}
		// Positive when the end date is still ahead of the online date.
		int d = CL_TimeStamp.calculateDifference(d2,d1);
		if ((_user.substring(2,_user.indexOf("-")).equals("GR")) || (_user.substring(2,_user.indexOf("-")).equals("EN")) || (_user.substring(2,_user.indexOf("-")).equals("SI")))
		{
			// For these codes a non-positive count is raised by 365 until it is positive, e.g.
			// -400 becomes 330; a count that is already positive is returned unchanged.
			while (d <= 0)
			{
				d += 365;
			}
			return d;
		}
		return d;
	}
	/**
	 * Get the internet time.
	 **/
	public static String getTimeOnLine()
	{ 
		String sResult = null;
		BufferedReader in = null;
		try
		{
			URL homepage = new URL(URL_TIMESTAMP);
			URLConnection myConnection = homepage.openConnection();
			in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
			String inputLine = null;
			while((inputLine = in.readLine()) != null)
			{
				// Markers are matched per line, and sResult keeps the last run found across all
				// lines; it stays null if none is found.
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
				Matcher myMatcher = myPattern.matcher(inputLine);
				while (myMatcher.find())
				{
					Pattern myPattern2 = Pattern.compile("[0-9/]+");
					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
					while (myMatcher2.find())
					{
						sResult = myMatcher2.group();
					}
				}
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, e.getMessage(), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);				
		}
		finally
		{
			try {if (in != null) in.close();} catch (IOException e) {}
		}
		return sResult;
	}
	/**
	 * How many days difference between both dates.
	 */
	private static int calculateDifference(Date a, Date b)
	{
		int tempDifference = 0;
		int difference = 0;
		Calendar cA = Calendar.getInstance();
		Calendar cB = Calendar.getInstance();
		cA.setTime(a);
		cB.setTime(b);
		tempDifference =  cA.get(Calendar.YEAR)  - cB.get(Calendar.YEAR);
		difference = tempDifference * 365;		
		difference += (cA.get(Calendar.DAY_OF_YEAR) - cB.get(Calendar.DAY_OF_YEAR));
		return difference;
	}	
}
