/*
 * Runs a system tray front end for scheduled messages: initialize builds the tray popup menu and
 * icon, optionally waits out a startup delay, then starts a background thread that polls the
 * message and recall stores once a minute. Menu clicks come back through actionPerformed, which
 * opens the dialogs created in the constructor or launches a browser, an upgrade check or exit.
 * When a message falls due, its actions run either on the polling thread or through executeNow,
 * and deleteMessage then removes a message of frequency "U" or moves a recurring one and its
 * recalls forward by one period through addPeriod. Balloon notices all go through trayIcon, so
 * initialize must have added the icon before setMessage, setRecall or setMessageError are called.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_AttachedFiles;
import Application.Model.CL_Messages;
import Application.Model.CL_Recall;
import Application.Model.CL_Translations;

import Bean.CL_BeanMessage;
import Bean.CL_BeanRecall;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Messages.CL_AddUpdateMessageDialog;
import Messages.CL_MessagesDialog;
import Messages.CL_PopupMessageDialog;

import Options.CL_SMTPParametersDialog;
import Options.CL_StyleDialog;

import SMTP.CL_SMTP;

import Sound.CL_AePlayWave;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class CL_Controller extends JFrame implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -2482392353143829231L;

	private JPopupMenu	m_menu			= new JPopupMenu();
	/**
	 * Image shown while the tray icon is idle; setIconFree restores it.
	 */
	final Image 		icon 			= Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/alarmclockevent.gif");
	/**
	 * Image shown by setIconWork, used here only while the startup delay in initialize counts
	 * down.
	 */
	final Image 		zicon			= Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/zalarmclockevent.gif");
	/**
	 * Stays null until initialize runs on a platform with a system tray, and every balloon method
	 * dereferences it.
	 */
	private TrayIcon	trayIcon   		= null;
	private CL_Application	m_theApp			= null;
	private JMenuItem	m_mnuMessages		= null;
	private JMenuItem	m_mnuStyle			= null;
	private JMenuItem	m_mnuParameter		= null;
	private JMenuItem	m_mnuAddUpdateMessage	= null;
	private JMenuItem	m_mnuBuy			= null;
	private JMenuItem	m_mnuHelp			= null;
	private JMenuItem	m_mnuExit			= null;
	private JMenuItem	m_mnuAbout			= null;
	private JMenuItem	m_mnuLastVersion	= null;
	/** Variable 'About' dialog. */
	private CL_AboutDialog m_dlgAbout		= null;		
	/** Variable 'Style' dialog. */
	private CL_StyleDialog m_dlgStyle	= null;			
	/** Variable 'Setup' dialog. */
	private CL_SMTPParametersDialog m_dlgParameter	= null;		
	/** Variable 'Messages' dialog. */
	private CL_MessagesDialog m_dlgMessages	= null;		
	/** Variable 'Add messsage' dialog. */
	private CL_AddUpdateMessageDialog m_dlgAddUpdateMessage	= null;
	
	/** Constructor. */
	public CL_Controller(CL_Application _theApp)
	{
		// The dialogs are built once here and reused; the SMTP, messages and add/update dialogs
		// receive this frame as owner, while the about and style dialogs take none.
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		m_theApp			= _theApp;
		m_dlgAbout			= new CL_AboutDialog();
		m_dlgStyle			= new CL_StyleDialog();
		m_dlgParameter		= new CL_SMTPParametersDialog(this);
		m_dlgMessages		= new CL_MessagesDialog(this);
		m_dlgAddUpdateMessage	= new CL_AddUpdateMessageDialog(this);
	}

	/** 
	  * Initialize.
	 */
	public void initialize()
	{
		// Without a system tray the application has no other window to live in, so the else branch
		// reports the problem and exits the process.
		if (SystemTray.isSupported()) 
			{
				m_mnuAddUpdateMessage = CL_AWT.createMenuItemB(this, CL_Translations.translateByID(23, CL_Application.m_sLang)); 
				m_mnuMessages = CL_AWT.createMenuItem(this, CL_Translations.translateByID(1, CL_Application.m_sLang));
				m_mnuBuy = CL_AWT.createMenuItem(this, CL_Translations.translateByID(3, CL_Application.m_sLang));
				m_mnuStyle = CL_AWT.createMenuItem(this, CL_Translations.translateByID(11, CL_Application.m_sLang));
				m_mnuParameter = CL_AWT.createMenuItem(this, CL_Translations.translateByID(47, CL_Application.m_sLang));
				m_mnuHelp = CL_AWT.createMenuItem(this, CL_Translations.translateByID(2, CL_Application.m_sLang));
				m_mnuAbout = CL_AWT.createMenuItem(this, CL_Translations.translateByID(10, CL_Application.m_sLang));
				m_mnuLastVersion = CL_AWT.createMenuItem(this, CL_Translations.translateByID(65, CL_Application.m_sLang));
				m_mnuExit = CL_AWT.createMenuItem(this, CL_Translations.translateByID(4, CL_Application.m_sLang));
				
				m_mnuAddUpdateMessage.setIcon(new ImageIcon(CL_Path.getDefault() + "images/alarme_add.png"));
				m_mnuMessages.setIcon(new ImageIcon(CL_Path.getDefault() + "images/alarmes.png"));
				m_mnuBuy.setIcon(new ImageIcon(CL_Path.getDefault() + "images/buy.png"));
				m_mnuStyle.setIcon(new ImageIcon(CL_Path.getDefault() + "images/style.png"));
				m_mnuParameter.setIcon(new ImageIcon(CL_Path.getDefault() + "images/parameters.png"));
				m_mnuHelp.setIcon(new ImageIcon(CL_Path.getDefault() + "images/help.png"));
				m_mnuAbout.setIcon(new ImageIcon(CL_Path.getDefault() + "images/about.png"));
				m_mnuLastVersion.setIcon(new ImageIcon(CL_Path.getDefault() + "images/download.png"));
				m_mnuExit.setIcon(new ImageIcon(CL_Path.getDefault() + "images/exit.png"));				
				
				m_menu.add(m_mnuAddUpdateMessage);
				m_menu.add(m_mnuMessages);
				m_menu.addSeparator();
				m_menu.add(m_mnuStyle);
				m_menu.add(m_mnuParameter);
				m_menu.addSeparator();
				m_menu.add(m_mnuHelp);
				m_menu.add(m_mnuAbout);
				m_menu.addSeparator();
				m_menu.add(m_mnuBuy);
				m_menu.add(m_mnuLastVersion);
				m_menu.addSeparator();
				m_menu.add(m_mnuExit);
				
				// The tooltip set here is replaced by the countdown percentage while any startup
				// delay runs and is reset to the same text afterwards.
				trayIcon = new TrayIcon(icon, "AlarmClockEvent", null);

				trayIcon.setImageAutoSize(true);

				try {
					// If adding the icon fails, the stack trace is printed and startup still
					// continues, so later balloon calls go to an icon that is not in the tray.
					SystemTray.getSystemTray().add(trayIcon);
				}
				catch (AWTException ex) {
					ex.printStackTrace();
				}
				
				// This delay runs on the thread that called initialize, blocking it for 60 ×
				// m_fTempo seconds, and the polling thread starts only after it ends. With
				// m_fTempo = 2 the loop makes 120 one-second passes, and at w = 30 the tooltip
				// reads 30 × 100 / 120 = 25%.
				if (CL_Application.m_fTempo > 0)
				{
					setIconWork();
					float w = 0;
					try 
					{
						while (w < 60 * CL_Application.m_fTempo)
						{
							trayIcon.setToolTip((int) ((w * 100) / (60 * CL_Application.m_fTempo)) + "%");
							Thread.sleep(1 * 1000);
							w++;
						}
					} catch (InterruptedException e1) {e1.printStackTrace();}
					// An interrupt ends the countdown early, yet the idle icon is still restored
					// because the catch sits inside the if block.
					setIconFree();
				}
				trayIcon.setToolTip("AlarmClockEvent");
				trayIcon.addMouseListener(new MouseAdapter()
				{
					// X11 reports the popup trigger on the press, Windows on the release.
					@Override
					public void mousePressed(MouseEvent e)
					{
						mouseReleased(e);
					}

					@Override
					public void mouseReleased(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							// Shifting the y coordinate up by the menu height opens the menu above
							// the click point, since the tray usually sits at the bottom edge of
							// the screen.
							m_menu.setLocation(e.getX(), e.getY() - m_menu.getHeight());
							m_menu.setInvoker(m_menu);
							m_menu.setVisible(true);
						}
					}
				});
				
				// Started last so that trayIcon is ready before the first poll tries to show a
				// balloon.
				new TimeThread().start();
			}
			else
			{
				JLabel lbl = CL_AWT.createLabel(CL_Translations.translateByID(56, CL_Application.m_sLang));
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, lbl, "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
	}

	/**
	 * Action performed.
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Dispatches by comparing the event source against each stored menu item; a source
		// matching none of them does nothing.
		if (e.getSource() == m_mnuMessages)			
		{
			// The list is refreshed before showing so it reflects changes made by the polling
			// thread since the dialog was last open.
			m_dlgMessages.displayAll();
			m_dlgMessages.setVisible(true);
		}
		else if (e.getSource() == m_mnuAddUpdateMessage)			
		{
			m_dlgAddUpdateMessage.initialize();
			m_dlgAddUpdateMessage.setVisible(true);
		}
		else if (e.getSource() == m_mnuStyle)		
			m_dlgStyle.setVisible(true);
		else if (e.getSource() == m_mnuParameter)	
			m_dlgParameter.setVisible(true);
		else if (e.getSource() == m_mnuAbout)		
		{
			m_dlgAbout.initialize();
			m_dlgAbout.setVisible(true);
		}
		else if (e.getSource() == m_mnuBuy)
		{
			// When the desktop cannot browse, the click is silently ignored; the same holds for
			// the help item below.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try {
					// The page address is URL_SOFTWARE with the current language code appended
					// directly.
					Desktop.getDesktop().browse(new URI(URL_SOFTWARE + CL_Application.m_sLang));
				} catch (IOException e1) {e1.printStackTrace();} catch (URISyntaxException e1) {e1.printStackTrace();}
			}
		}
		else if (e.getSource() == m_mnuHelp)
		{
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try {
					Desktop.getDesktop().browse (new URI("https://help.vendor.example/default.aspx?SOFTWARE=AC&LANGUAGE=" + CL_Application.m_sLang));
				} catch (URISyntaxException e1) {e1.printStackTrace();} catch (IOException e1) {e1.printStackTrace();}
			}
		}
		else if (e.getSource() == m_mnuExit)		
			System.exit(0);
		else if (e.getSource() == m_mnuLastVersion)	
			new CL_AutomaticUpgradeThread(false);
	}
	
	/** Messages dialog. */
	public CL_MessagesDialog getMessagesDlg() {return m_dlgMessages;}

	/**
	 * Set message.
	 * @param _sMessage The message.
	 */
	public void setMessage(String _sMessage)
	{
		// The balloon title carries the current time formatted by getHHmm, so repeated notices can
		// be told apart.
		trayIcon.displayMessage("AlarmClockEvent" +  " (" + CL_Dateformat.getHHmm().format(new Date()) + ")", _sMessage, TrayIcon.MessageType.INFO);
	}

	/**
	 * Set recall.
	 * @param _sDate The date.
	 * @param _sMessage The message.
	 */
	public void setRecall(String _sDate, String _sMessage)
	{
		// Same balloon as setMessage, with the message's scheduled date placed before its text.
		trayIcon.displayMessage("AlarmClockEvent" +  " (" + CL_Dateformat.getHHmm().format(new Date()) + ")", _sDate + " : " + _sMessage, TrayIcon.MessageType.INFO);
	}
	
	/**
	 * Set message error.
	 * @param _sMessage The message.
	 */
	public void setMessageError(String _sMessage)
	{
		trayIcon.displayMessage("AlarmClockEvent" + " (" + CL_Dateformat.getHHmm().format(new Date()) + ")", _sMessage, TrayIcon.MessageType.ERROR);
	}
	
	/**
	 * Time thread.
	 */
	class TimeThread extends Thread implements Runnable 
	{
		/**
		 * The outer loop restarts polling after an InterruptedException, so an interrupt only
		 * prints a trace and never stops this thread.
		 */
		public void run() 
		{
			for (;;) 
			{
				try 
				{
					
					for (;;) 
					{
						// Only the first entry returned by selectAllminus24H is examined each
						// pass, and it is passed to setPaused only when its date parses with the
						// getddMMyyyyHHmm pattern.
						ArrayList<CL_BeanMessage> alMessages = CL_Messages.selectAllminus24H();
						if (alMessages.size() > 0 && CL_Date.isValid(alMessages.get(0).getDate(), CL_Dateformat.getddMMyyyyHHmm()))
						{
							CL_Messages.setPaused(alMessages.get(0));
							m_dlgMessages.displayAll();
						}
						// Each recall returned for now is tied to its message by ID. A recall
						// whose message no longer exists is skipped, a valid date shows the recall
						// balloon and sets the recall's record flag, and an unparsable date only
						// shows an error balloon.
						ArrayList<CL_BeanRecall> alRecall = CL_Recall.selectByNow();
						for (int i=0;i<alRecall.size();i++)
						{
							CL_BeanMessage bm = CL_Messages.selectByID(alRecall.get(i).getMessageID());
							if (bm != null)
							{
								if (CL_Date.isValid(bm.getDate(), CL_Dateformat.getddMMyyyyHHmm()))
								{
									setRecall(bm.getDate(), bm.getDesignation());
									CL_Recall.updateRecordFlag(alRecall.get(i));
								}
								else
									setMessageError(bm.getDesignation() + "/" + bm.getDate() + " : ??/??/???? ??:??" );
							} 
						}
						// Only the first due message is processed per pass, so several messages
						// due at once are handled one per minute.
						ArrayList<CL_BeanMessage> alMessages2 = CL_Messages.selectByNow();
						if (alMessages2.size() > 0)
						{
							if (CL_Date.isValid(alMessages2.get(0).getDate(), CL_Dateformat.getddMMyyyyHHmm()))
							{
								setMessage(alMessages2.get(0).getDesignation());
								boolean bDelete = false;
								if (alMessages2.get(0).getSound()) 
								{
									new CL_AePlayWave(alMessages2.get(0).getSoundPath()).start();
									bDelete = true;
								}
								if (alMessages2.get(0).getMail()) 
								{
									// The mail result replaces whatever the sound step set, so a
									// failed send clears bDelete unless a later open or popup step
									// sets it true again.
									bDelete = CL_SMTP.send(m_theApp.getController(), alMessages2.get(0));
								}
								if (alMessages2.get(0).getOpen())
								{
									if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) 
									{
										try {
											Desktop.getDesktop().open(new File(alMessages2.get(0).getOpenPath()));
											bDelete = true;
										} catch (IOException e1) {e1.printStackTrace();}
									}
								}
								if (alMessages2.get(0).getMessage()) 
								{
									CL_PopupMessageDialog message = new CL_PopupMessageDialog(alMessages2.get(0).getMessageText());
									message.setVisibleDialog();
									bDelete = true;
								}
								// A message where no action succeeded is marked with setUnvalid
								// instead of being deleted or rescheduled; exit always succeeds.
								if (bDelete || alMessages2.get(0).getExit())
									deleteMessage(alMessages2.get(0));
								else
									CL_Messages.setUnvalid(alMessages2.get(0));
								// Refresh happens before any shutdown so the list is current if
								// the exit path is taken.
								m_dlgMessages.displayAll();
								if (alMessages2.get(0).getExit())
								{
									// A message flagged for exit asks the operating system to shut
									// down through CL_OS.shutdown and then ends this process.
									CL_OS.shutdown();
									System.exit(0);
								}
							}
							else
							{
								setMessageError(alMessages2.get(0).getDesignation() + "/" + alMessages2.get(0).getDate() + " : ??/??/???? ??:??" );
								m_dlgMessages.displayAll();
							}
						}
						// Polling granularity is one minute, matching the minute precision of the
						// stored date pattern.
						Thread.sleep(60 * 1000);
						Thread.yield();
					}
				} catch (InterruptedException e) {e.printStackTrace();}
			}
		}
	}

	/**
	 * Execute message now.
	 * @param _bm Bean for the message to execute.
	 */
	public void executeNow(CL_BeanMessage _bm)
	{
		// Runs the same action sequence as the polling thread, but for the given message and on
		// the caller's thread; the list is refreshed at the end whatever the outcome.
		if (CL_Date.isValid(_bm.getDate(), CL_Dateformat.getddMMyyyyHHmm()))
		{
			setMessage(_bm.getDesignation());
			boolean bDelete = false;
			if (_bm.getSound()) 
			{
				new CL_AePlayWave(_bm.getSoundPath()).start();
				bDelete = true;
			}
			if (_bm.getMail()) 
			{
				bDelete = CL_SMTP.send(m_theApp.getController(), _bm);
			}
			if (_bm.getOpen())
			{
				if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) 
				{
					try {
						Desktop.getDesktop().open(new File(_bm.getOpenPath()));
						bDelete = true;
					} catch (IOException e1) {e1.printStackTrace();}
				}
			}
			if (_bm.getMessage()) 
			{
				CL_PopupMessageDialog message = new CL_PopupMessageDialog(_bm.getMessageText());
				message.setVisibleDialog();
				bDelete = true;
			}
			if (bDelete || _bm.getExit())
				deleteMessage(_bm);
			else
				CL_Messages.setUnvalid(_bm);
			if (_bm.getExit())
			{
				CL_OS.shutdown();
				System.exit(0);
			}
		}
		else
			setMessageError(_bm.getDesignation() + "/" + _bm.getDate() + " : ??/??/???? ??:??" );

		m_dlgMessages.displayAll();		
	}

	/**
	 * Delete message.
	 * @param _bm Message to delete.
	 */
	private void deleteMessage(CL_BeanMessage _bm)
	{
		// Frequency "U" removes the attached files, the message and its recalls, while "Q", "H",
		// "M" and "A" move the message and every one of its recalls forward by one period and
		// clear their done flag so they fire again. Any other code leaves the stores untouched and
		// only refreshes the list.
		if (_bm.getFrequency().equals("U"))
		{
			CL_AttachedFiles.deleteRecordsByMessageID(_bm.getID());
			CL_Messages.deleteRecord(_bm.getID());
			CL_Recall.deleteRecordByMessageID(_bm.getID());
		}
		else if (_bm.getFrequency().equals("Q"))
		{
			CL_Messages.updateRecord(addPeriod("Q", _bm));
			ArrayList<CL_BeanRecall> alRecall = CL_Recall.selectByMessageId(_bm.getID());
			for (int i=0;i<alRecall.size();i++)
			{
				alRecall.get(i).setDate(addPeriod("Q", alRecall.get(i).getDate()));
				alRecall.get(i).setDone(false);
				CL_Recall.updateRecord(alRecall.get(i));
			}
		}
		else if (_bm.getFrequency().equals("H"))
		{
			CL_Messages.updateRecord(addPeriod("H", _bm));
			ArrayList<CL_BeanRecall> alRecall = CL_Recall.selectByMessageId(_bm.getID());
			for (int i=0;i<alRecall.size();i++)
			{
				alRecall.get(i).setDate(addPeriod("H", alRecall.get(i).getDate()));
				alRecall.get(i).setDone(false);
				CL_Recall.updateRecord(alRecall.get(i));
			}
		}
		else if (_bm.getFrequency().equals("M"))
		{
			CL_Messages.updateRecord(addPeriod("M", _bm));
			ArrayList<CL_BeanRecall> alRecall = CL_Recall.selectByMessageId(_bm.getID());
			for (int i=0;i<alRecall.size();i++)
			{
				alRecall.get(i).setDate(addPeriod("M", alRecall.get(i).getDate()));
				alRecall.get(i).setDone(false);
				CL_Recall.updateRecord(alRecall.get(i));
			}
		}
		else if (_bm.getFrequency().equals("A"))
		{
			CL_Messages.updateRecord(addPeriod("A", _bm));
			ArrayList<CL_BeanRecall> alRecall = CL_Recall.selectByMessageId(_bm.getID());
			for (int i=0;i<alRecall.size();i++)
			{
				alRecall.get(i).setDate(addPeriod("A", alRecall.get(i).getDate()));
				alRecall.get(i).setDone(false);
				CL_Recall.updateRecord(alRecall.get(i));
			}
		}
		getMessagesDlg().displayAll();
	}
	
	/**
	 * Add a period to a date.
	 * @param _sPeriod Period : Q = Quotidian, H=Hebdomadaire, M=Mensuelle, A=Annuelle.
	 * @param _bm The message to save.
	 * @return The new message with the new date.
	 */
	private CL_BeanMessage addPeriod(String _sPeriod, CL_BeanMessage _bm)
	{
		// Calendar arithmetic handles month lengths. Adding one month to a date on the 31st lands
		// on the last day of a shorter next month, and one year from the 29th of February lands on
		// the 28th.
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, the trace is printed and the calendar keeps the current time, so
			// the result becomes now plus one period.
			cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(_bm.getDate()));
		} catch (ParseException e) {e.printStackTrace();}
		if (_sPeriod.equals("A"))
			cal.add(Calendar.YEAR, 1);
		else if (_sPeriod.equals("M"))
			cal.add(Calendar.MONTH, 1);
		else if (_sPeriod.equals("H"))
			cal.add(Calendar.DAY_OF_YEAR, 7);
		else if (_sPeriod.equals("Q"))
			cal.add(Calendar.DAY_OF_YEAR, 1);
		// The given bean is changed in place and also returned, so the caller's object already
		// carries the new date.
		_bm.setDate(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
		return _bm;
	}
	
	/**
	 * Add a period to a date.
	 * @param _sPeriod Period : Q = Quotidian, H=Hebdomadaire, M=Mensuelle, A=Annuelle.
	 * @param _sDate The date.
	 * @return The new date.
	 */
	private String addPeriod(String _sPeriod, String _sDate)
	{
		// String twin of the bean overload for recall dates, with the same period codes and the
		// same fallback to the current time on a parse failure; an unknown code returns the parsed
		// date reformatted unchanged.
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(_sDate));
		} catch (ParseException e) {e.printStackTrace();}
		if (_sPeriod.equals("A"))
			cal.add(Calendar.YEAR, 1);
		else if (_sPeriod.equals("M"))
			cal.add(Calendar.MONTH, 1);
		else if (_sPeriod.equals("H"))
			cal.add(Calendar.DAY_OF_YEAR, 7);
		else if (_sPeriod.equals("Q"))
			cal.add(Calendar.DAY_OF_YEAR, 1);
		return CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime());
	}
	
	/** Get SMTP parameter dialog */
	public CL_SMTPParametersDialog getParameterDlg() {return m_dlgParameter;}
	
	/** Set the icon free. */
	public void setIconFree()	{	trayIcon.setImage(icon);	}

	/** Set the icon work. */
	public void setIconWork()	{trayIcon.setImage(zicon);	}

	/** Add message dialog. */
	public CL_AddUpdateMessageDialog getAddUpdateMessageDlg() {return m_dlgAddUpdateMessage;}
}
