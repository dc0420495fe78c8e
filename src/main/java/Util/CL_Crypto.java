package Util;

/**
 * A reversible encoding of the values that the program stores and reads back (dates, keys,
 * passwords), written as hexadecimal text so that it fits in XML files and preferences. The same
 * key must be given to encode and to decode.
 */
public class CL_Crypto
{
	public static String cr(String _sText, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sText.length(); i++)
			sb.append(String.format("%04X", (_sText.charAt(i) + _iKey + i) & 0xFFFF));
		return sb.toString();
	}

	public static String decr(String _sText, int _iKey)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i + 4 <= _sText.length(); i += 4)
				sb.append((char) ((Integer.parseInt(_sText.substring(i, i + 4), 16) - _iKey - i / 4) & 0xFFFF));
			return sb.toString();
		}
		catch (Exception e)
		{
			// Nothing stored, or not a value written by cr.
			return "";
		}
	}

	public static String cr2(String _sText, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sText.length(); i++)
			sb.append(String.format("%04X", _sText.charAt(i) ^ (_iKey * (i + 1)) & 0xFFFF));
		return sb.toString();
	}

	public static String decr2(String _sText, int _iKey)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i + 4 <= _sText.length(); i += 4)
				sb.append((char) (Integer.parseInt(_sText.substring(i, i + 4), 16) ^ (_iKey * (i / 4 + 1)) & 0xFFFF));
			return sb.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
