package Util;

import java.util.Arrays;

/**
 * Array utilities: each arrayExpand returns a copy one slot longer.
 */
public class CL_Array
{
	/** Row width of a table that has no row yet to copy it from: the 8 columns of the messages list. */
	private static final int DEFAULT_COLUMNS = 8;

	public static Object[][] arrayExpand(Object[][] _obj)
	{
		Object[][] obj = Arrays.copyOf(_obj, _obj.length + 1);
		obj[_obj.length] = new Object[_obj.length > 0 ? _obj[0].length : DEFAULT_COLUMNS];
		return obj;
	}

	public static int[] arrayExpand(int[] _i)
	{
		return Arrays.copyOf(_i, _i.length + 1);
	}

	public static boolean[] arrayExpand(boolean[] _b)
	{
		return Arrays.copyOf(_b, _b.length + 1);
	}
}
