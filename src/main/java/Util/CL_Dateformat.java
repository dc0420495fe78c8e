package Util;

import Application.Model.CL_Parameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats of the program. A new format is made on each call, since formats are not thread
 * safe. The day-month formats follow the DATEFORMAT_IS_FR parameter of the Style dialog: true
 * puts the day first, false the month.
 */
public class CL_Dateformat
{
	private static boolean isFR()
	{
		return Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR"));
	}

	public static DateFormat getddMMyyyyHHmm()
	{
		return new SimpleDateFormat(isFR() ? "dd/MM/yyyy HH:mm" : "MM/dd/yyyy HH:mm");
	}

	public static DateFormat getddMMyyyyHHmmss()
	{
		return new SimpleDateFormat(isFR() ? "dd/MM/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss");
	}

	public static DateFormat getHHmm()
	{
		return new SimpleDateFormat("HH:mm");
	}

	public static DateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}
}
