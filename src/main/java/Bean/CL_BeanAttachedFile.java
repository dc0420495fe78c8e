package Bean;

/**
 * The Class CL_BeanAttachedFile.
 * <p>
 * This class implements the data structure of attached file
 */
public class CL_BeanAttachedFile
{

	/** The m_i ID. */
	private int      m_iID           = 0;

	/** The m_i message id. */
	private int      m_iMessageID    = 0;

	/** The m_s path. */
	private String   m_sPath         = null;

	/** The m_is in page. */
	private boolean  m_isInPage      = false;

	/** The m_s filename. */
	private String   m_sFilename     = null;

	/**
	 * Instantiates a new C l_ bean attached file.
	 */
	public CL_BeanAttachedFile() { }

	/**
	 * Instantiates a new C l_ bean attached file.
	 * 
	 * @param _iID the _i id
	 * @param _iMessageID the _i message id
	 * @param _sPath the _s path
	 */
	public CL_BeanAttachedFile(final int _iID, final int _iMessageID, final String _sPath)
	{
		// This form leaves the in-page flag false and the filename null. Use the five-argument
		// constructor or the setters to fill them.
		super();
		this.m_iID = _iID;
		this.m_iMessageID = _iMessageID;
		this.m_sPath = _sPath;
	}

	/**
	 * Instantiates a new C l_ bean attached file.
	 * 
	 * @param _iID the _i id
	 * @param _iMessageID the _i message id
	 * @param _sPath the _s path
	 * @param _isInPage the _is in page
	 * @param _sFilename the _s filename
	 */
	public CL_BeanAttachedFile(final int _iID, final int _iMessageID, final String _sPath, final boolean _isInPage, final String _sFilename)
	{
		// Every field is set from the arguments as given. No argument is checked, so a null path
		// or filename is stored.
		this.m_iID = _iID;
		this.m_iMessageID = _iMessageID;
		this.m_sPath = _sPath;
		this.m_isInPage = _isInPage;
		this.m_sFilename = _sFilename;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getID()
	{
		return m_iID;
	}

	/**
	 * Gets the message id.
	 *
	 * @return the message id
	 */
	public int getMessageID()
	{
		return m_iMessageID;
	}

	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	public String getPath()
	{
		return m_sPath;
	}

	/**
	 * Gets the is in page.
	 *
	 * @return the is in page
	 */
	public boolean getIsInPage()
	{
		return m_isInPage;
	}

	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFilename()
	{
		return m_sFilename;
	}

	/**
	 * Sets the id.
	 *
	 * @param _iID the new id
	 */
	public void setID(final int _iID)
	{
		this.m_iID = _iID;
	}

	/**
	 * Sets the message id.
	 *
	 * @param _iMessageID the new message id
	 */
	public void setMessageID(final int _iMessageID)
	{
		// Only the number is stored. Nothing here checks that a message with this ID exists.
		this.m_iMessageID = _iMessageID;
	}

	/**
	 * Sets the path.
	 *
	 * @param _sPath the new path
	 */
	public void setPath(final String _sPath)
	{
		this.m_sPath = _sPath;
	}

	/**
	 * Sets the is in page.
	 *
	 * @param _isInPage the new is in page
	 */
	public void setIsInPage(final boolean _isInPage)
	{
		this.m_isInPage = _isInPage;
	}

	/**
	 * Sets the filename.
	 *
	 * @param _sFilename the new filename
	 */
	public void setFilename(final String _sFilename)
	{
		// The filename is kept apart from the path and is never derived from it.
		this.m_sFilename = _sFilename;
	}
}
