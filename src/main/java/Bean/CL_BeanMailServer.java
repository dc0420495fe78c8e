package Bean;

/**
 * The Class CL_BeanMailServer.
 * <p>
 * This class implements the data structure of a mail server; servers sort by ID.
 */
public class CL_BeanMailServer implements Comparable<CL_BeanMailServer>
{

	/** The m_i ID. */
	private int     m_iID       = 0;

	/** The m_s email. */
	private String  m_sEmail    = null;

	/** The m_i IMAP: index of the protocol (0 SMTP, 1 SMTPS). */
	private int     m_iIMAP     = 0;

	/** The m_s server. */
	private String  m_sServer   = null;

	/** The m_s username. */
	private String  m_sUsername = null;

	/** The m_s password. */
	private String  m_sPassword = null;

	/** The m_i port. */
	private int     m_iPort     = 0;

	/** The m_b SSL. */
	private boolean m_bSSL      = false;

	public int getID()				{ return m_iID; }
	public String getEmail()		{ return m_sEmail; }
	public int getIMAP()			{ return m_iIMAP; }
	public String getServer()		{ return m_sServer; }
	public String getUsername()		{ return m_sUsername; }
	public String getPassword()		{ return m_sPassword; }
	public int getPort()			{ return m_iPort; }
	public boolean isSSL()			{ return m_bSSL; }

	public void setID(final int _iID)					{ this.m_iID = _iID; }
	public void setEmail(final String _sEmail)			{ this.m_sEmail = _sEmail; }
	public void setIMAP(final int _iIMAP)				{ this.m_iIMAP = _iIMAP; }
	public void setServer(final String _sServer)		{ this.m_sServer = _sServer; }
	public void setUsername(final String _sUsername)	{ this.m_sUsername = _sUsername; }
	public void setPassword(final String _sPassword)	{ this.m_sPassword = _sPassword; }
	public void setPort(final int _iPort)				{ this.m_iPort = _iPort; }
	public void setSSL(final boolean _bSSL)				{ this.m_bSSL = _bSSL; }

	@Override
	public int compareTo(final CL_BeanMailServer _o)
	{
		return Integer.compare(m_iID, _o.getID());
	}
}
