package Bean;

import Constants.CL_Constants;

import Util.CL_Dateformat;

import java.text.ParseException;
import java.util.Date;

/**
 * The Class CL_BeanMessage.
 * <p>
 * This class implements the data structure of Message
 */
public class CL_BeanMessage implements CL_Constants, Comparable<Object>
{

	/** The m_l ID. */
	private int     m_lID        = 0;

	/** The m_s date. */
	private String  m_sDate      = null;

	/** The m_s designation. */
	private String  m_sDesignation = null;

	/** The m_s rappel. */
	private String  m_sRappel    = null;

	/** The m_b message. */
	private boolean m_bMessage   = false;

	/** The m_s text. */
	private String  m_sText      = null;

	/** The m_s frequency. */
	private String  m_sFrequency = null;

	/** The m_b exit. */
	private boolean m_bExit      = false;

	/** The m_b sound. */
	private boolean m_bSound     = false;

	/** The m_s sound path. */
	private String  m_sSoundPath = null;

	/** The m_b open. */
	private boolean m_bOpen      = false;

	/** The m_s open path. */
	private String  m_sOpenPath  = null;

	/** The m_b popup. */
	private boolean m_bPopup     = false;

	/** The m_b mail. */
	private boolean m_bMail      = false;

	/** The m_s mail dest. */
	private String  m_sMailDest  = null;

	/** The m_s mail object. */
	private String  m_sMailObject = null;

	/** The m_is mail hTML. */
	private boolean m_isMailHTML = false;

	/** The m_s mail content. */
	private String  m_sMailContent = null;

	/** The m_s delay. */
	private String  m_sDelay     = null;

	/** The m_b valid. */
	private boolean m_bValid     = true;

	/** The m_b paused. */
	private boolean m_bPaused    = false;

	/**
	 * Instantiates a new c l_ bean message.
	 */
	public CL_BeanMessage()
	{
	}

	/**
	 * Instantiates a new c l_ bean message.
	 * 
	 * @param _sDate the _s date
	 * @param _sText the _s text
	 */
	public CL_BeanMessage(final String _sDate, final String _sText)
	{
		// Only the date and the text are set here. Every flag stays false except valid, which
		// starts true.
		super();
		this.m_sDate = _sDate;
		this.m_sText = _sText;
	}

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
	 * get alarm date.
	 * 
	 * @return the date
	 */
	public String getDate()
	{
		return m_sDate;
	}

	/**
	 * get designation.
	 * 
	 * @return the designation
	 */
	public String getDesignation()
	{
		return m_sDesignation;
	}

	/**
	 * get rappel.
	 * 
	 * @return the rappel
	 */
	public String getRappel()
	{
		return m_sRappel;
	}

	/**
	 * get message to display ?
	 * 
	 * @return the message flag
	 */
	public boolean getMessage()
	{
		// This returns the display flag, not the text. The text comes from getMessageText().
		return m_bMessage;
	}

	/**
	 * get message text.
	 * 
	 * @return the message text
	 */
	public String getMessageText()
	{
		return m_sText;
	}

	/**
	 * get frequence.
	 * 
	 * @return the frequency
	 */
	public String getFrequency()
	{
		return m_sFrequency;
	}

	/**
	 * get exit application ?.
	 * 
	 * @return the exit flag
	 */
	public boolean getExit()
	{
		return m_bExit;
	}

	/**
	 * go Sound ?.
	 * 
	 * @return the sound flag
	 */
	public boolean getSound()
	{
		return m_bSound;
	}

	/**
	 * get sound file ?.
	 * 
	 * @return the sound path
	 */
	public String getSoundPath()
	{
		return m_sSoundPath;
	}

	/**
	 * get open file ?.
	 * 
	 * @return the open flag
	 */
	public boolean getOpen()
	{
		return m_bOpen;
	}

	/**
	 * get open file ?.
	 * 
	 * @return the open path
	 */
	public String getOpenPath()
	{
		return m_sOpenPath;
	}

	/**
	 * go popup message ?.
	 * 
	 * @return the popup flag
	 */
	public boolean getPopup()
	{
		return m_bPopup;
	}

	/**
	 * get mail ?.
	 * 
	 * @return the mail flag
	 */
	public boolean getMail()
	{
		return m_bMail;
	}

	/**
	 * get mail dest ?.
	 * 
	 * @return the mail dest
	 */
	public String getMailDest()
	{
		return m_sMailDest;
	}

	/**
	 * get mail Object ?.
	 * 
	 * @return the mail object
	 */
	public String getMailObject()
	{
		return m_sMailObject;
	}

	/**
	 * get mail content is HTML ?.
	 * 
	 * @return the isMailHTML
	 */
	public boolean getIsMailHTML()
	{
		return m_isMailHTML;
	}

	/**
	 * get mail content ?.
	 * 
	 * @return the content mail
	 */
	public String getMailContent()
	{
		return m_sMailContent;
	}

	/**
	 * get delay.
	 * 
	 * @return the delay
	 */
	public String getDelay()
	{
		return m_sDelay;
	}

	/**
	 * Gets the valid.
	 * 
	 * @return the valid
	 */
	public boolean getValid()
	{
		// Valid defaults to true, unlike every other flag, so a new message counts as valid until
		// it is cleared.
		return m_bValid;
	}

	/**
	 * Gets the paused.
	 * 
	 * @return the paused
	 */
	public boolean getPaused()
	{
		return m_bPaused;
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
	 * set date.
	 * 
	 * @param _sDate the new date
	 */
	public void setDate(final String _sDate)
	{
		// The date is stored unchecked. compareTo parses it later, so it has to match the
		// getddMMyyyyHHmm formatter.
		this.m_sDate = _sDate;
	}

	/**
	 * set designation.
	 *
	 * @param _sDesignation the new designation
	 */
	public void setDesignation(final String _sDesignation)
	{
		this.m_sDesignation = _sDesignation;
	}

	/**
	 * set rappel.
	 * 
	 * @param _sRappel the new rappel
	 */
	public void setRappel(final String _sRappel)
	{
		this.m_sRappel = _sRappel;
	}

	/**
	 * set message to display ?.
	 * 
	 * @param _bMessage the new message flag
	 */
	public void setMessage(final boolean _bMessage)
	{
		this.m_bMessage = _bMessage;
	}

	/**
	 * set message text.
	 * 
	 * @param _sText the new message text
	 */
	public void setMessageText(final String _sText)
	{
		this.m_sText = _sText;
	}

	/**
	 * set frequency.
	 * 
	 * @param _sFrequency the new frequency
	 */
	public void setFrequency(final String _sFrequency)
	{
		this.m_sFrequency = _sFrequency;
	}

	/**
	 * go exit application ?.
	 * 
	 * @param _bExit the new exit flag
	 */
	public void setExit(final boolean _bExit)
	{
		this.m_bExit = _bExit;
	}

	/**
	 * go Sound ?.
	 * 
	 * @param _bSound the new sound flag
	 */
	public void setSound(final boolean _bSound)
	{
		// Each flag is stored apart from its path. Setting sound, open or mail does not require
		// the matching path or destination.
		this.m_bSound = _bSound;
	}

	/**
	 * set sound file path.
	 * 
	 * @param _sSoundPath the new sound path
	 */
	public void setSoundPath(final String _sSoundPath)
	{
		this.m_sSoundPath = _sSoundPath;
	}

	/**
	 * set open file ?.
	 * 
	 * @param _bOpen the new open flag
	 */
	public void setOpen(final boolean _bOpen)
	{
		this.m_bOpen = _bOpen;
	}

	/**
	 * set open file path.
	 * 
	 * @param _sOpenPath the new open path
	 */
	public void setOpenPath(final String _sOpenPath)
	{
		this.m_sOpenPath = _sOpenPath;
	}

	/**
	 * go popup message ?.
	 * 
	 * @param _bPopup the new popup flag
	 */
	public void setPopup(final boolean _bPopup)
	{
		this.m_bPopup = _bPopup;
	}

	/**
	 * go mail ?.
	 * 
	 * @param _bMail the new mail flag
	 */
	public void setMail(final boolean _bMail)
	{
		this.m_bMail = _bMail;
	}

	/**
	 * set mail dest.
	 * 
	 * @param _sMailDest the new mail dest
	 */
	public void setMailDest(final String _sMailDest)
	{
		this.m_sMailDest = _sMailDest;
	}

	/**
	 * set mail Object.
	 * 
	 * @param _sMailObject the new mail object
	 */
	public void setMailObject(final String _sMailObject)
	{
		this.m_sMailObject = _sMailObject;
	}

	/**
	 * Sets the checks if is mail html.
	 * 
	 * @param _isMailHTML the new checks if is mail html
	 */
	public void setIsMailHTML(final boolean _isMailHTML)
	{
		this.m_isMailHTML = _isMailHTML;
	}

	/**
	 * set mail content.
	 * 
	 * @param _sMailContent the new mail content
	 */
	public void setMailContent(final String _sMailContent)
	{
		this.m_sMailContent = _sMailContent;
	}

	/**
	 * set delay.
	 * 
	 * @param _sDelay the new delay
	 */
	public void setDelay(final String _sDelay)
	{
		// Delay and frequency are kept as raw text, and nothing here parses them.
		this.m_sDelay = _sDelay;
	}

	/**
	 * set valid.
	 * 
	 * @param _bValid the new valid
	 */
	public void setValid(final boolean _bValid)
	{
		this.m_bValid = _bValid;
	}

	/**
	 * set paused.
	 * 
	 * @param _bPaused the new paused
	 */
	public void setPaused(final boolean _bPaused)
	{
		this.m_bPaused = _bPaused;
	}

	/**
	 * Compares the message dates.
	 * 
	 * @param o the o
	 * 
	 * @return the int
	 */
	@Override
	public int compareTo(final Object o)
	{
		Date otherDate = null;
		Date thisDate  = null;
		// Dates must parse with the formatter from CL_Dateformat.getddMMyyyyHHmm(). The cast
		// means that comparing with anything other than a CL_BeanMessage throws
		// ClassCastException. Each date is parsed on its own, so one unreadable date leaves the
		// other one read.
		try
		{
			otherDate = CL_Dateformat.getddMMyyyyHHmm().parse(((CL_BeanMessage) o).getDate());
		}
		catch (final ParseException | NullPointerException e)
		{
			e.printStackTrace();
		}
		try
		{
			thisDate  = CL_Dateformat.getddMMyyyyHHmm().parse(getDate());
		}
		catch (final ParseException | NullPointerException e)
		{
			e.printStackTrace();
		}

		// A missing or unreadable date sorts after every readable one.
		if (thisDate == null || otherDate == null)
			return (thisDate == null ? 1 : 0) - (otherDate == null ? 1 : 0);

		// This date is compared with the other one, so sorting puts the earliest date first. Two
		// messages set for the same minute compare as 0. For example, a message dated one day
		// before another compares negative.
		return thisDate.compareTo(otherDate);
	}

}
