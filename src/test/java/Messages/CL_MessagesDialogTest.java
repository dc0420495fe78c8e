/*
 * Checks the messages dialog's pause and delete buttons on one stored message that has a recall.
 * Every option pane is answered yes, so any confirmation the buttons ask for is accepted without
 * blocking.
 */
package Messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Recall;

import Bean.CL_BeanRecall;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class CL_MessagesDialogTest
{
	@Test
	void pauseFlipsAndDeleteRemovesTheMessageWithItsRecalls() throws Exception
	{
		CL_TestInstall.installed();
		CL_TestInstall.answer(JOptionPane.YES_OPTION);
		CL_Messages.addRecord(CL_TestInstall.message(1, 60));
		CL_BeanRecall br = new CL_BeanRecall();
		br.setMessageID(1);
		br.setDate(CL_TestInstall.message(1, 30).getDate());
		CL_Recall.addRecord(br);
		CL_MessagesDialog dlg = new CL_Controller(new CL_Application()).getMessagesDlg();
		// Row 0 is then message 1, the only message stored.
		dlg.displayAll();
		JTable table = CL_TestInstall.field(dlg, "m_tabMessage");

		table.setRowSelectionInterval(0, 0);
		CL_TestInstall.<JButton>field(dlg, "m_btnPauseNow").doClick();
		assertTrue(CL_Messages.selectAll().get(0).getPaused());

		// The row is selected again before delete, so that this click does not depend on the
		// selection surviving the pause.
		table.setRowSelectionInterval(0, 0);
		CL_TestInstall.<JButton>field(dlg, "m_btnDelete").doClick();
		// Deleting the message also removes its recall, as the recall count of 0 shows.
		assertNull(CL_Messages.selectByID(1));
		assertEquals(0, CL_Recall.selectByMessageId(1).size());
	}
}
