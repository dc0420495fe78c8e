/*
 * Downloads a URL to a local file while showing a dialog with a 0 to 100 progress bar, returning
 * true on success. Any exception during the download makes it return false and try to open a
 * downloads page in the browser. The finally block always closes the streams and disposes the
 * dialog, so the caller blocks until the transfer ends.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class CL_HTTPGetFileWithProgress implements CL_Constants
{
	public static boolean getFile(String address, String localFileName)
	{		
		boolean bOK = true;
		URLConnection conn = null;
		InputStream in = null;		
		BufferedOutputStream  bos = null;		
		FileOutputStream fos = null;
		// The dialog is created and shown on the calling thread, which then performs the whole
		// blocking download.
		JDialog jd = new JDialog();
		jd.setTitle("AlarmClockEvent");
		JProgressBar pb = new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200,30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		jd.setVisible(true);			
		try
		{
			URL url = new URL(address);
			conn = url.openConnection();
			in = conn.getInputStream();
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);			
			// The value is a double so the ratio is not truncated, e.g. 1024 of 2048 bytes gives
			// 50. An unknown length is -1, giving negative values that the bar's model clamps to
			// 0.
			double dLength = conn.getContentLength();
			double dRead = 0;
			byte[] buffer = new byte[1024];
			int numRead;
			pb.setValue(0);
			while ((numRead = in.read(buffer)) != -1)
			{
				bos.write(buffer, 0, numRead);
				dRead += numRead;
				pb.setValue((int)((dRead / dLength) * 100));
			}
		}
		catch (Exception e)
		{
			bOK = false;
			// On failure, the user is offered the downloads page in the browser instead, if
			// browsing is supported.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try
				{
					URI uri = new URI("http://vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang);
					Desktop.getDesktop().browse(uri);
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				catch (URISyntaxException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		finally
		{
			// Each stream is closed in its own try so one failure does not stop the others;
			// closing bos also closes fos, so the later fos close repeats it.
			try
			{
	            if (in != null)
	            {
	                in.close();
	            }
            }
			catch (Exception e) {}
            in = null;
            try
            {
	            if (bos != null)
	            {
	                bos.close();
	            }
            }
			// Closing writes the last buffered bytes: a failure leaves the file short.
			catch (Exception e) { bOK = false; }
            bos = null;
            try
            {
	            if (fos != null)
	            {
	                fos.close();
	            }
            }
			catch (Exception e) {}
            fos = null;
			jd.dispose();
		}		
		return bOK;
	}
}
