package Util;

/**
 * Input checks.
 */
public class CL_Validate
{
	/**
	 * Whether the text is one e-mail address: a name, "@" and a domain, without spaces.
	 */
	public static boolean isEmailValid(String _sEmail)
	{
		return _sEmail != null && _sEmail.trim().matches("[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*");
	}
}
