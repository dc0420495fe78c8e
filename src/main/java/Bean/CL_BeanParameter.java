package Bean;

/**
 * The Class CL_BeanParameter.
 * <p>
 * This class implements the data structure of a parameter
 */
public class CL_BeanParameter
{

	/** The m_s name. */
	private String m_sName  = null;

	/** The m_s value. */
	private String m_sValue = null;

	public String getName()		{ return m_sName; }
	public String getValue()	{ return m_sValue; }

	public void setName(final String _sName)	{ this.m_sName = _sName; }
	public void setValue(final String _sValue)	{ this.m_sValue = _sValue; }
}
