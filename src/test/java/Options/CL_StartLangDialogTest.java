/*
 * Checks the first-start language dialog: picking the second language and clicking OK stores FRA,
 * marks the first start as done, hides the dialog and starts the application.
 */
package Options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Model.CL_Parameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class CL_StartLangDialogTest
{
	@Test
	void theChosenLanguageIsStoredAndTheApplicationStarts() throws Exception
	{
		CL_TestInstall.installed();
		CountDownLatch started = new CountDownLatch(1);
		// start is overridden to count down a latch instead of starting the program, so the test
		// can wait for the call.
		CL_StartLangDialog dlg = new CL_StartLangDialog(new CL_Application()
		{
			@Override
			public void start()
			{
				started.countDown();
			}
		});
		dlg.setVisible(true);
		CL_TestInstall.find(dlg.getContentPane(), JComboBox.class).setSelectedIndex(1);
		CL_TestInstall.button(dlg.getContentPane(), "OK").doClick();

		// Waits up to 5 s, since the start may come on another thread after the click returns.
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertEquals("FRA", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertFalse(dlg.isVisible());
	}
}
