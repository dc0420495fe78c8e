package IP;

/**
 * STAND-IN for the licence check against the vendor's activation server, which can't be had
 * here. It always refuses: after verify the licence is not OK (neither expired nor offline).
 */
public class CL_IP2
{
	public static void verify(String _sName, String _sLicence)
	{
	}

	public static boolean isOK()			{ return false; }

	public static boolean isNotOK()			{ return true; }

	public static boolean isNotConnected()	{ return false; }

	public static boolean isExpired()		{ return false; }
}
