/*
 * Checks that the about dialog, built on a fresh install where nobody has registered, shows its
 * uninstall button disabled.
 */
package Help;

import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.CL_TestInstall;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class CL_AboutDialogTest
{
	@Test
	void uninstallIsDisabledWithoutAUser() throws Exception
	{
		CL_TestInstall.installed();
		CL_AboutDialog dlg = new CL_AboutDialog();
		dlg.initialize();
		assertFalse(CL_TestInstall.<JButton>field(dlg, "m_btnUninstall").isEnabled());
	}
}
