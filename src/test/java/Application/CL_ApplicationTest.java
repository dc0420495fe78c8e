/*
 * Runs the program's start on a copy of the install folder that already holds an earlier setup:
 * French, not yet started, and one stored message. It checks that the start moves the new XML
 * files in and removes XMLNEW, while keeping the stored message and the earlier language and
 * taking the new file's default for a setting the earlier file lacks.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.Model.CL_Messages;
import Application.Model.CL_Parameters;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CL_ApplicationTest
{
	@Test
	void theStartInstallsXmlnewAndKeepsTheExistingRecordsAndSettings() throws Exception
	{
		File root = CL_TestInstall.create();
		// An earlier install: French, not started yet, one message.
		Files.writeString(new File(root, "XML/PARAMETERS.XML").toPath(), "<PARAMETERS>"
				+ "<RECORD><PAR_NAME>LANG</PAR_NAME><PAR_VALUE>FRA</PAR_VALUE></RECORD>"
				+ "<RECORD><PAR_NAME>FIRSTSTART</PAR_NAME><PAR_VALUE>true</PAR_VALUE></RECORD></PARAMETERS>");
		// The shipped messages file is put under XML first so that message 7 has a file to be
		// added to.
		Files.copy(new File(root, "XMLNEW/MESSAGES.XML").toPath(), new File(root, "XML/MESSAGES.XML").toPath());
		CL_Messages.addRecord(CL_TestInstall.message(7, 60));

		new CL_Application().initialize();

		assertFalse(new File(root, "XMLNEW").exists());
		assertEquals("M7", CL_Messages.selectByID(7).getDesignation());
		assertEquals("FRA", CL_Parameters.get("LANG"));
		// A setting only the new file has keeps its default.
		assertEquals("Java", CL_Parameters.get("STYLE"));
	}
}
