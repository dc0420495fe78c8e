/*
 * Shows its text underlined in blue with a hand cursor and the URL as a tooltip. A click opens the
 * URL in the default browser.
 */
package Util;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that opens its URL in the browser when clicked, where the desktop can browse.
 */
public class CL_LinkLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public CL_LinkLabel(String _sText, final String _sURL)
	{
		super("<html><u><font color=blue>" + _sText + "</font></u></html>");
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setToolTipText(_sURL);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Where the desktop cannot browse, a click silently does nothing.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						Desktop.getDesktop().browse(new URI(_sURL));
					}
					catch (Exception e1)
					{
						// A malformed URL or a failed launch is printed, and the label stays as it
						// was.
						e1.printStackTrace();
					}
				}
			}
		});
	}
}
