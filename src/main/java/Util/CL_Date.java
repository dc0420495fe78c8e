package Util;

import java.text.DateFormat;
import java.text.ParsePosition;

/**
 * Date checks.
 */
public class CL_Date
{
	/**
	 * Whether the text is a real date in that format (no 31/02, no 25:00, nothing left over).
	 */
	public static boolean isValid(String _sDate, DateFormat _df)
	{
		return isValid(_sDate, false, _df);
	}

	/**
	 * Whether the text is a date in that format; with _bLenient, out-of-range fields roll over.
	 */
	public static boolean isValid(String _sDate, boolean _bLenient, DateFormat _df)
	{
		if (_sDate == null)
			return false;
		DateFormat df = (DateFormat) _df.clone();
		df.setLenient(_bLenient);
		ParsePosition pos = new ParsePosition(0);
		return df.parse(_sDate, pos) != null && pos.getIndex() == _sDate.length();
	}
}
