/*
 * Shows one message text in an always-on-top dialog at the bottom-right of the screen, titled with
 * the current date and time, with a Close button. After construction a caller invokes
 * setVisibleDialog, which shows the dialog and slides it up from below the screen in 2-pixel steps
 * every 100 ms until its bottom edge meets the screen bottom. setUnVisibleDialog slides it back
 * down the same way and then hides it. For a dialog 340 pixels tall, either slide takes 170 steps,
 * about 17 seconds.
 */
package Messages;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//********************************************************************************************
/**
* Popup message dialog
*/
public class CL_PopupMessageDialog implements CL_Constants, ActionListener {

	//**********************************************************************************************
	// Private attributes
	private JDialog		dialog		= null;
	private JButton		btnClose	= null;
	
	//**********************************************************************************************
	/**
	* Constructor
	* @param _sMessage
	*/
	public CL_PopupMessageDialog(String _sMessage) {
		dialog = new JDialog();
		// The title is the current time in day-month-year hours-minutes-seconds form, followed by
		// a translated label.
		dialog.setTitle(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()) + ", " + CL_Translations.translateByID(40, CL_Application.m_sLang));
		dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Closing the window disposes the dialog. The Close button instead slides it down on its own
		// thread and only hides it.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JTextArea	txtMessage	= new JTextArea(_sMessage);
		JScrollPane	scroll		= new JScrollPane(txtMessage);
		scroll.setPreferredSize(new Dimension(400, 300));
		txtMessage.setFont(FONT_ARIAL_PLAIN_13);
		// Wrapping is on without word wrap, so long lines break at any character.
		txtMessage.setLineWrap(true);
		txtMessage.setEditable(true);
		dialog.add(scroll, BorderLayout.CENTER);
		dialog.add(btnClose = CL_AWT.createButton120(CL_Translations.translateByID(13, CL_Application.m_sLang)), BorderLayout.SOUTH);
		btnClose.addActionListener(this);
		// Keeps the popup above other windows while it sits in the corner.
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(false);
		// Aligns the right edge with the screen's right edge and puts the bottom 50 pixels above
		// the screen bottom, using the dialog's current size.
		dialog.setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() - dialog.getWidth()), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() - dialog.getHeight() - 50)));
		dialog.pack();
	}
	
	//**********************************************************************************************
	/**
	* Visibility
	*/
	public void setVisibleDialog() {
		dialog.setVisible(true);
		// The slide starts with the top edge at the screen height, just out of view, and stops
		// once the top reaches screen height minus dialog height.
		int	i = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		while (i > (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight() - dialog.getHeight()) {
			dialog.setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() - dialog.getWidth()), i));
			i -= 2;
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e) {}
		}
	}
	
	//**********************************************************************************************
	/**
	* Unvisibility
	*/
	public void setUnVisibleDialog() {
		// The slide starts from the resting position and moves down until the top edge reaches the
		// screen height; only then is the dialog hidden.
		int	i = (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() - dialog.getHeight());
		while (i < (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()) {
			dialog.setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() - dialog.getWidth()), i));
			i += 2;
			try {
				// An interrupt skips only the current pause; the slide keeps going.
				Thread.sleep(100);
			}
			catch(InterruptedException e) {}
		}
		dialog.setVisible(false);
	}
	
	//**********************************************************************************************
	/**
	* Actionperformed
	* @param e
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnClose) {
			// The slide sleeps between steps, so it runs off the event thread, which paints it.
			new Thread(this::setUnVisibleDialog).start();
		}
	}
}
