/*
 * Shows an undecorated-capable, non-resizable frame that draws the shared static splashImage with
 * the major version number over it, and can center itself on screen. The public static fields
 * splashImage and imageLoaded are set from outside this class, and paint draws nothing until
 * imageLoaded is true. Focus changes trigger a repaint so the image is redrawn.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = -5734243938589578280L;
	public static Image splashImage = null;
	public static boolean imageLoaded = false;
	/**
	 * Constructor.
	 **/
	public CL_SplashScreen()
	{
		setTitle("AlarmClockEvent");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setUndecorated(false);
		setResizable(false);	
		// Repainting on both focus gain and loss redraws the image, since paint is overridden
		// without calling the superclass paint.
		addWindowFocusListener(new WindowFocusListener()
		{
			public void windowGainedFocus(WindowEvent arg0)
			{
				repaint();
			}

			public void windowLostFocus(WindowEvent arg0)
			{
				repaint();
			}
		});
	}
	/**
	 * Position at center of the screen.
	 */
	public void positionAtCenter(int width, int height)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		// Centers using integer halves of the free space, e.g. a 1920x1080 screen and a 400x300
		// window give x 760 and y 390; a window larger than the screen gets negative coordinates.
		setBounds((screenSize.width-width)/2, (screenSize.height-height)/2, width, height);												
	}
	/**
	* Paint the window.
	*/	
	@Override
	public void paint(Graphics g)
	{
		if (CL_SplashScreen.imageLoaded)
		{
			g.drawImage(splashImage,0,0,null);
			g.setColor(Color.ORANGE);
			g.setFont(FONT_ARIAL_PLAIN_62);			
			// Draws only the text before the first dot of VERSION, e.g. "5.3" gives "5"; a VERSION
			// with no dot makes substring throw. For a 300-pixel-high image the baseline is at y
			// 130.
			g.drawString(VERSION.substring(0,VERSION.indexOf(".")), 25, splashImage.getHeight(null)/3+30);
		}
    }
	/**
	* Update the window.
	*/
	@Override
    public void update(Graphics g)
    {
         // Calls paint directly so the default background clear of update is skipped.
         paint(g);
    }
}
