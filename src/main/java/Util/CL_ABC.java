package Util;

/**
 * Turns digits into letters.
 */
public class CL_ABC
{
	/**
	 * Replaces each digit by a letter (0 by A ... 9 by J); other characters are kept.
	 */
	public static String convert(String _sText)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : _sText.toCharArray())
			sb.append(Character.isDigit(c) ? (char) ('A' + (c - '0')) : c);
		return sb.toString();
	}
}
