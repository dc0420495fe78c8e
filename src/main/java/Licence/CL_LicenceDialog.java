/*
 * Swing dialog that decides at startup whether the application may run, and otherwise collects a
 * user and product code. The constructor builds the dialog hidden, so start() must be called
 * afterwards. start() either initializes the controller directly when CL_RegistryUser already
 * holds a valid licence, or shows the dialog, sometimes after opening several web pages. The demo
 * button continues on the remaining trial days from CL_Registry. The save button validates the
 * pair with CL_Licence, registers it through CL_IP, checks the returned usage count against a
 * limit, stores the pair with CL_RegistryUser and then initializes the controller. Most refusal
 * paths end the process with System.exit.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 8774626589910221950L;
	
	private JButton m_btnDemo = null;
	private JButton m_btnSave = null;
	private JTextField m_TxtUser = null;
	private JTextField m_TxtCode = null;
	private CL_Controller m_controller = null;
	/**
	 * Holds the reference passed to CL_Licence.controlLicence, which hides this dialog before
	 * showing its own.
	 */
	private CL_LicenceDialog m_licenceDialog = null;

	public CL_LicenceDialog(CL_Controller _controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		
		setTitle(CL_Translations.translateByID(
				17, 
				Application.CL_Application.m_sLang));
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		// Must run before CL_Registry.verifyKEYS is called for the demo button label below.
		// verifyKEYS parses the stored first-run day and year as integers and would throw on empty
		// values.
		CL_Registry.insertKEYS();

		m_controller = _controller;

		m_licenceDialog = this;
		
		JPanel licencePane = new JPanel();

		licencePane.setLayout(new GridLayout(2, 2, 3, 3));
		
		licencePane.add(CL_AWT.createLabel300(
				CL_Translations.translateByID(
						18,
						CL_Application.m_sLang)));
		licencePane.add(m_TxtUser = CL_AWT.createTextField300L());
		
		licencePane.add(CL_AWT.createLabel300(
				CL_Translations.translateByID(
						19,
						CL_Application.m_sLang)));
		licencePane.add(m_TxtCode = CL_AWT.createTextField300L());
		
		getContentPane().add(
				licencePane,
				BorderLayout.CENTER);

		JPanel pnlS = new JPanel();

		// The demo button label starts with the number of trial days left, as returned by
		// CL_Registry.verifyKEYS.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(
				this, 
				CL_Registry.verifyKEYS()
				+ " " +
				CL_Translations.translateByID(
						20,
						CL_Application.m_sLang)));
		
		pnlS.add(m_btnSave = CL_AWT.createButton200(
				this, 
				CL_Translations.translateByID(
						9,
						CL_Application.m_sLang)));
				
		getContentPane().add(
				pnlS, 
				BorderLayout.SOUTH);

		// Closing the dialog window ends the whole application rather than just dismissing the
		// dialog.
		addWindowListener(
				new WindowHandler());
		
		pack();

		setResizable(false);
		
		setLocationRelativeTo(null);
		
		setVisible(false);
	}
	
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
	}	
	
	/**
	 * Three outcomes are possible: the controller is initialized without the dialog, the dialog is
	 * shown, or the pirate message is shown followed by the dialog. A stored user licence wins
	 * only when the pirate flag is not set.
	 */
	public void start()
	{
		if (!CL_Registry.isPirate())
		{
			if (CL_RegistryUser.verifyKEYS())
			{
				m_controller.initialize();
			}
			else
			{
				// verifyKEYS is called three times here, and each call may write the trial BLOCK
				// flag. Pages open only when the days left are 0, 10, 20 or 30; for example 20
				// opens them and 25 does not.
				if (CL_Registry.verifyKEYS() >= 0 && 
				    CL_Registry.verifyKEYS() < 31 &&
				    (CL_Registry.verifyKEYS() % 10 == 0))
				{
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					{
						try 
						{
							Desktop.getDesktop().browse(new URI(
									"https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							Desktop.getDesktop().browse(new URI(
									"https://www.vendor.example/shareware-windows-macintosh-linux-solaris-alarmclockevent/alarmclockevent.aspx?LANGUAGE=" + CL_Application.m_sLang));
							Desktop.getDesktop().browse(new URI(
									"https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
							Desktop.getDesktop().browse(new URI(
									"https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));
							Desktop.getDesktop().browse(new URI(
									"https://redirections.vendor.example/redirections.aspx?SOFTWARE=AC&LANGUAGE=" + CL_Application.m_sLang));
						}
						catch (IOException | URISyntaxException e)
						{
						}		
					}
				}
				
				setVisible(true);
			}
		}
		else
		{
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try 
				{
					Desktop.getDesktop().browse(new URI(
							"https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					Desktop.getDesktop().browse(new URI(
							"https://www.vendor.example/shareware-windows-macintosh-linux-solaris-alarmclockevent/alarmclockevent.aspx?LANGUAGE=" + CL_Application.m_sLang));
					Desktop.getDesktop().browse(new URI(
							"https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
					Desktop.getDesktop().browse(new URI(
							"https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));
					Desktop.getDesktop().browse(new URI(
							"https://redirections.vendor.example/redirections.aspx?SOFTWARE=AC&LANGUAGE=" + CL_Application.m_sLang));
				}
				catch (IOException | URISyntaxException e)
				{
				}		
			}
			
			// Pirate?
			CL_OptionPane.showMessageDialog(
					CL_Application.m_controller, 
					CL_AWT.createLabel(
							CL_Translations.translateByID(
									90,
									CL_Application.m_sLang)),
					"AlarmClockEvent",
					JOptionPane.INFORMATION_MESSAGE);		
			
			setVisible(true);
		}
		
		return;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if (source == m_btnDemo)
		{
			// The dialog is hidden before the expiry check, so on expiry only the message is
			// visible before the exit.
			setVisible(false);

			// A stored trial BLOCK flag makes verifyKEYS return 0, so the demo also ends here once
			// the trial has been marked expired.
			if (CL_Registry.verifyKEYS() == 0)
			{
				// 0 days left (Your approved use of this demo has expired).
				CL_OptionPane.showMessageDialog(
						CL_Application.m_controller, 
						CL_AWT.createLabel(
								CL_Translations.translateByID(
										88,
										CL_Application.m_sLang)),
						"AlarmClockEvent",
						JOptionPane.INFORMATION_MESSAGE);
				
			    System.exit(0);
			}

			// Off the event thread, so that the tray icon and its -t= tooltip stay live during the delay.
			new Thread(() -> m_controller.initialize()).start();
		}
		else if (source == m_btnSave)
		{
			// The trimmed text is written back into the fields, so the later reads and
			// CL_IP.install all see the same values.
			m_TxtUser.setText(m_TxtUser.getText().trim()); 
			m_TxtCode.setText(m_TxtCode.getText().trim());
			
			// An empty field does nothing and leaves the dialog open for another try.
			if (m_TxtUser.getText().equals("") ||
				m_TxtCode.getText().equals(""))
			{
				return;
			}

			if (CL_Licence.controlLicence(
					m_licenceDialog, 
					m_TxtUser.getText(),
					m_TxtCode.getText()))
			{
				// Count IP
				CL_IP.install(
						m_TxtUser.getText(),
						m_TxtCode.getText()
				);				
								
				// A count of 999999 from CL_IP marks a blocked key and a count of 9999 marks an
				// expired one. Both are tested before any usage limit.
				if (CL_IP.getCount()==999999)
				{
					// This product key has been blocked.
					CL_OptionPane.showMessageDialog(
							CL_Application.m_controller, 
							CL_AWT.createLabel(
									CL_Translations.translateByID(
													91,
													CL_Application.m_sLang)
									+ " [https://activation.vendor.example/]"),
							"AlarmClockEvent",
							JOptionPane.INFORMATION_MESSAGE);					
					
					System.exit(0);
				}	
				
				if (CL_IP.getCount()==9999)
				{
					// This product key has expired.
					CL_OptionPane.showMessageDialog(
							CL_Application.m_controller, 
							CL_AWT.createLabel(
									CL_Translations.translateByID(
											102,
											CL_Application.m_sLang)),
							"AlarmClockEvent",
							JOptionPane.ERROR_MESSAGE);					
					
					System.exit(0);
				}

				//Test for comercial (CL) or licenciado (SI, EN)
				if (m_TxtUser.getText().substring(2,4).equals("SI") == false &&
					m_TxtUser.getText().substring(2,4).equals("EN") == false)
				{
					// The limit is the integer between position 2 and the first '-'. For example,
					// "AC25-..." gives 25; with a count of 3 the key is accepted and the message
					// reports 25 - 3 = 22 usages left. A user without '-' or with non-digits there
					// throws.
					if ((CL_IP.getCount()>0) &&
						(CL_IP.getCount()<=(Integer.parseInt
						(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))))) 
					{
						// The pair is stored and the pirate flag is cleared before the messages
						// appear, so an accepted key stays accepted whatever happens afterwards.
						CL_RegistryUser.insertKEYS(
								m_TxtUser.getText(), 
								m_TxtCode.getText());

						CL_Registry.unblockPirate();

						// Insert KEY right
						CL_OptionPane.showMessageDialog(
								CL_Application.m_controller, 
								CL_AWT.createLabel(
										CL_Translations.translateByID(
												86,
												CL_Application.m_sLang)),
								"AlarmClockEvent",
								JOptionPane.INFORMATION_MESSAGE);	
						
						// Usages left: [Usage left] 
						CL_OptionPane.showMessageDialog(
								CL_Application.m_controller, 
								CL_AWT.createLabel(
										CL_Translations.translateByID(
												97,
												CL_Application.m_sLang)
										+ " " +
										((Integer.parseInt
										(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))) - 
										CL_IP.getCount())),
								"AlarmClockEvent",
								JOptionPane.INFORMATION_MESSAGE);
						
						// Your usage of this product has been accounted for.
						CL_OptionPane.showMessageDialog(
								CL_Application.m_controller, 
								CL_AWT.createLabel(
										CL_Translations.translateByID(
												99,
												CL_Application.m_sLang)),
								"AlarmClockEvent",
								JOptionPane.INFORMATION_MESSAGE);	
						
						setVisible(false);
						
						// Unlike the demo path, initialization here runs on the calling thread.
						m_controller.initialize();
					}			
					else
					{
						// No usages left
						CL_OptionPane.showMessageDialog(
								CL_Application.m_controller, 
								CL_AWT.createLabel(
										CL_Translations.translateByID(
												98,
												CL_Application.m_sLang)),
								"AlarmClockEvent",
								JOptionPane.ERROR_MESSAGE);					
						
						System.exit(0);
					}					
				}
				else
				{
					if (CL_IP.getMax() == 9999) 
					{
						// This product key has expired.
						CL_OptionPane.showMessageDialog(
								(JFrame) null, 
								(Object) CL_AWT.createLabel(
										CL_Translations.translateByID(
												102,
												CL_Application.m_sLang)),
								"AlarmClockEvent",
								JOptionPane.ERROR_MESSAGE);					
						
						System.exit(0);
					}
					
					// A count equal to the maximum is still accepted. For example, 5 of 5 passes
					// while 6 of 5 leads to the "No usages left" exit.
					if (CL_IP.getCount() <= CL_IP.getMax())
					{
						CL_RegistryUser.insertKEYS(
								m_TxtUser.getText(), 
								m_TxtCode.getText());

						CL_Registry.unblockPirate();

						// Insert KEY right
						CL_OptionPane.showMessageDialog(
								CL_Application.m_controller, 
								CL_AWT.createLabel(
										CL_Translations.translateByID(
												86,
												CL_Application.m_sLang)),
								"AlarmClockEvent",
								JOptionPane.INFORMATION_MESSAGE);	
						
						// IP Accounted: [IP Count] / [IP Max]
							CL_OptionPane.showMessageDialog(
										CL_Application.m_controller, 
										CL_AWT.createLabel(
												CL_Translations.translateByID(
														101,
														CL_Application.m_sLang)
														+ " " + CL_IP.getCount() 
														+ "/" + CL_IP.getMax()),
										"AlarmClockEvent",
										JOptionPane.INFORMATION_MESSAGE);

						setVisible(false);
						
						m_controller.initialize();
					}
					else
					{
						// No usages left
						CL_OptionPane.showMessageDialog(
								(JFrame) null,
								(Object) CL_AWT.createLabel(
										CL_Translations.translateByID(
												98,
												CL_Application.m_sLang)
										+ " [" +
										CL_IP.getCount() + " > " +
										CL_IP.getMax() + "]"),
								"AlarmClockEvent",
								JOptionPane.ERROR_MESSAGE);					
						
						System.exit(0);
					}
				}
			}
			else
			{
				// The product key is not valid.
				CL_OptionPane.showMessageDialog(
						CL_Application.m_controller, 
						CL_AWT.createLabel(
								CL_Translations.translateByID(
										87,
										CL_Application.m_sLang)),
						"AlarmClockEvent",
						JOptionPane.INFORMATION_MESSAGE);					
			}
		}
		
		return;
	}
}
