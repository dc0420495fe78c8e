/*
 * Plays one audio file when the thread is started. It streams the file in 4096-byte chunks to an
 * output line opened in the file's own format.
 */
package Sound;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays an audio file (WAVE, AU, AIFF, ...) with Java Sound on its own thread.
 */
public class CL_AePlayWave extends Thread
{
	private String m_sFilename = null;

	public CL_AePlayWave(String _sFilename)
	{
		m_sFilename = _sFilename;
	}

	@Override
	public void run()
	{
		// The try-with-resources closes the audio stream on every path, including errors.
		try (AudioInputStream ais = AudioSystem.getAudioInputStream(new File(m_sFilename)))
		{
			AudioFormat format = ais.getFormat();
			SourceDataLine line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
			line.open(format);
			line.start();
			byte[] buffer = new byte[4096];
			int iRead;
			// read returns -1 at the end of the file. write blocks while the line's buffer is
			// full, which paces the loop to playback speed.
			while ((iRead = ais.read(buffer, 0, buffer.length)) != -1)
				line.write(buffer, 0, iRead);
			// drain waits until the buffered sound has played; closing without it would cut off
			// the end.
			line.drain();
			line.close();
		}
		catch (Exception e)
		{
			// On failure the error is printed and the thread ends; the caller learns nothing.
			e.printStackTrace();
		}
	}
}
