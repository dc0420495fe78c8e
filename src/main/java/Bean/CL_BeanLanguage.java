package Bean;

/**
 * The Class CL_BeanLanguage.
 * <p>
 * This class implements the data structure of a language
 */
public class CL_BeanLanguage
{

	/** The m_i ID. */
	private int    m_iID       = 0;

	/** The m_s code (ENG, FRA, ...). */
	private String m_sCode     = null;

	/** The m_s country: the name shown. */
	private String m_sCountry  = null;

	/** The m_s encoding of its translation file. */
	private String m_sEncoding = null;

	public int getID()				{ return m_iID; }
	public String getCode()			{ return m_sCode; }
	public String getCountry()		{ return m_sCountry; }
	public String getEncoding()		{ return m_sEncoding; }

	public void setID(final int _iID)					{ this.m_iID = _iID; }
	public void setCode(final String _sCode)			{ this.m_sCode = _sCode; }
	public void setCountry(final String _sCountry)		{ this.m_sCountry = _sCountry; }
	public void setEncoding(final String _sEncoding)	{ this.m_sEncoding = _sEncoding; }
}
