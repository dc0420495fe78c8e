package SplashScreen;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JLabel;

/**
 * Loads the splash image on its own thread, then sizes the splash on it, centres it and repaints.
 */
public class CL_AsyncImageLoader extends Thread
{
	private CL_SplashScreen m_splash = null;
	private String m_sPath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath)
	{
		m_splash = _splash;
		m_sPath = _sPath;
	}

	@Override
	public void run()
	{
		Image img = Toolkit.getDefaultToolkit().getImage(m_sPath);
		MediaTracker mt = new MediaTracker(new JLabel());
		mt.addImage(img, 0);
		try
		{
			mt.waitForID(0);
		}
		catch (InterruptedException e)
		{
			return;
		}
		if (mt.isErrorID(0))
			return;
		CL_SplashScreen.splashImage = img;
		CL_SplashScreen.imageLoaded = true;
		m_splash.positionAtCenter(img.getWidth(null), img.getHeight(null));
		m_splash.repaint();
	}
}
