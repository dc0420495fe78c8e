/*
 * Checks that, when XML/ATTACHEDFILES.XML cannot be read and a backup exists, closing the question
 * makeBak then asks ends the program and leaves the XML file as it was.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import Application.CL_TestInstall;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class CL_AttachedFilesTest
{
	@Test
	@SuppressWarnings("removal")
	void closingTheRestoreQuestionEndsTheProgramAndLeavesTheFile() throws Exception
	{
		File root = CL_TestInstall.create();
		File xml = new File(root, "XML/ATTACHEDFILES.XML");
		// A well-formed empty backup beside a truncated main file is the case in which makeBak
		// asks about restoring.
		Files.writeString(new File(root, "XML/ATTACHEDFILES.XML.bak").toPath(), "<ATTACHEDFILES></ATTACHEDFILES>");
		Files.writeString(xml.toPath(), "<ATTACHEDFILES><RECORD>");
		// CLOSED_OPTION is what the pane returns when its window is closed instead of answered.
		CL_TestInstall.answer(JOptionPane.CLOSED_OPTION);
		// The program's exit is turned into an exception here.
		System.setSecurityManager(new SecurityManager()
		{
			// Every other permission is allowed, so only the exit is stopped.
			@Override
			public void checkPermission(Permission _perm) {}

			@Override
			public void checkExit(int _iStatus) { throw new SecurityException("exit"); }
		});
		try
		{
			assertThrows(SecurityException.class, CL_AttachedFiles::makeBak);
		}
		finally
		{
			// Removed in finally, so that a failing assertion does not leave exits blocked for the
			// rest of this JVM.
			System.setSecurityManager(null);
		}
		assertEquals("<ATTACHEDFILES><RECORD>", Files.readString(xml.toPath()));
	}
}
