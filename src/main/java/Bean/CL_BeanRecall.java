package Bean;

/**
 * The Class CL_BeanRecall.
 * <p>
 * This class implements the data structure of Recall
 */
public class CL_BeanRecall
{

	/** The m_l ID. */
	private int     m_lID        = 0;

	/** The m_l message ID. */
	private int     m_lMessageID = 0;

	/** The m_s date. */
	private String  m_sDate      = null;

	/** The m_b done. */
	private boolean m_bDone      = false;

	/**
	 * get ID.
	 * 
	 * @return the ID
	 */
	public int getID()
	{
		return m_lID;
	}

	/**
	 * get Message ID.
	 * 
	 * @return the message ID
	 */
	public int getMessageID()
	{
		return m_lMessageID;
	}

	/**
	 * get date.
	 * 
	 * @return the date
	 */
	public String getDate()
	{
		return m_sDate;
	}

	/**
	 * get done.
	 * 
	 * @return the done
	 */
	public boolean getDone()
	{
		return m_bDone;
	}

	/**
	 * set ID.
	 * 
	 * @param _lID the new ID
	 */
	public void setID(final int _lID)
	{
		this.m_lID = _lID;
	}

	/**
	 * set message ID.
	 * 
	 * @param _lMessageID the new message ID
	 */
	public void setMessageID(final int _lMessageID)
	{
		this.m_lMessageID = _lMessageID;
	}

	/**
	 * set date.
	 * 
	 * @param _sDate the new date
	 */
	public void setDate(final String _sDate)
	{
		// The date is stored as given, and its format is not checked.
		this.m_sDate = _sDate;
	}

	/**
	 * set done.
	 * 
	 * @param _bDone the new done
	 */
	public void setDone(final boolean _bDone)
	{
		// A new recall starts with done set to false.
		this.m_bDone = _bDone;
	}
}
