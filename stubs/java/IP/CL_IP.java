package IP;

/**
 * STAND-IN for the client of the vendor's licence (activation) server, which can't be had here.
 * It always refuses: every install or uninstall answers 999999, the "key blocked" count that the
 * callers check.
 */
public class CL_IP
{
	/** The refusal: the key is blocked. */
	private static final int BLOCKED = 999999;

	private static int m_iCount = 0;

	public static void install(String _sName, String _sLicence)
	{
		m_iCount = BLOCKED;
	}

	public static int uninstall(String _sName, String _sLicence)
	{
		m_iCount = BLOCKED;
		return m_iCount;
	}

	public static int getCount()
	{
		return m_iCount;
	}

	public static int getMax()
	{
		return 0;
	}
}
