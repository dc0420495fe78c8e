/*
 * Drives the add and update message dialog built by a controller, setting its private fields by
 * reflection and clicking its add button. One installed copy and one dialog are shared by the
 * tests, and each test calls initialize or setMessage before it fills the form. The tests check
 * that a filled form is saved with its recall and that an incomplete one is refused, with its
 * fields marked and the tab of an action without a path shown. They also check that an HTML mail
 * message loaded after a plain one is saved as HTML.
 */
package Messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Recall;

import Bean.CL_BeanMessage;

import Util.CL_Dateformat;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CL_AddUpdateMessageDialogTest
{
	/**
	 * Built once by a controller that is never initialized here; the tests use only this dialog.
	 */
	static CL_AddUpdateMessageDialog s_dlg;

	@BeforeAll
	static void install() throws Exception
	{
		CL_TestInstall.installed();
		s_dlg = new CL_Controller(new CL_Application()).getAddUpdateMessageDlg();
	}

	/**
	 * The string has minute precision, so a second call made later in a test matches the text
	 * typed in, unless a minute boundary falls between the two calls.
	 */
	static String inMinutes(int _iMinutes)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, _iMinutes);
		return CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime());
	}

	@Test
	void aMessageFilledInIsSavedWithItsRecall() throws Exception
	{
		s_dlg.initialize();
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtDate").setText(inMinutes(60));
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtDesignation").setText("Dentist");
		CL_TestInstall.<JCheckBox>field(s_dlg, "m_chkMessage").setSelected(true);
		CL_TestInstall.<JTextArea>field(s_dlg, "m_txtMessage").setText("Go to the dentist");
		// m_modDates holds the recall dates; the one added here becomes the message's only recall.
		CL_TestInstall.<DefaultListModel>field(s_dlg, "m_modDates").addElement(inMinutes(30));
		CL_TestInstall.<JButton>field(s_dlg, "m_btnAdd").doClick();

		// The other tests' messages are dated two hours ahead, so this one, an hour ahead, sorts
		// first whatever the test order.
		assertEquals("Dentist", CL_Messages.selectAll().get(0).getDesignation());
		assertEquals(inMinutes(30), CL_Recall.selectByMessageId(CL_Messages.selectAll().get(0).getID()).get(0).getDate());
	}

	@Test
	void aMessageWithoutDesignationOrActionIsRefused() throws Exception
	{
		int iCount = CL_Messages.selectAll().size();
		s_dlg.initialize();
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtDate").setText(inMinutes(60));
		CL_TestInstall.<JButton>field(s_dlg, "m_btnAdd").doClick();

		// With no designation and no action ticked, the add is refused and both fields turn red;
		// the count check shows that nothing was saved.
		assertEquals(Color.red, CL_TestInstall.<JTextField>field(s_dlg, "m_txtDesignation").getBackground());
		assertEquals(Color.RED, CL_TestInstall.<JCheckBox>field(s_dlg, "m_chkExit").getForeground());
		assertTrue(CL_Messages.selectAll().size() == iCount);

		// A ticked action with no path opens its own tab.
		JTabbedPane tabs = CL_TestInstall.field(s_dlg, "m_tabPaneAll");
		CL_TestInstall.<JCheckBox>field(s_dlg, "m_chkOpen").setSelected(true);
		CL_TestInstall.<JButton>field(s_dlg, "m_btnAdd").doClick();
		assertEquals(3, tabs.getSelectedIndex());
		// Open is unticked before sound is ticked, so only one action lacks a path at each click.
		CL_TestInstall.<JCheckBox>field(s_dlg, "m_chkOpen").setSelected(false);
		CL_TestInstall.<JCheckBox>field(s_dlg, "m_chkSound").setSelected(true);
		CL_TestInstall.<JButton>field(s_dlg, "m_btnAdd").doClick();
		assertEquals(2, tabs.getSelectedIndex());
	}

	@Test
	void anHtmlMessageOpenedAfterAPlainTextOneIsSavedAsHtml() throws Exception
	{
		CL_BeanMessage plain = CL_TestInstall.message(CL_Messages.maxID(), 120);
		plain.setMailContent("Plain words");
		CL_Messages.addRecord(plain);
		CL_BeanMessage html = CL_TestInstall.message(CL_Messages.maxID(), 120);
		html.setIsMailHTML(true);
		html.setMailContent("<html><body>Rich words</body></html>");
		CL_Messages.addRecord(html);

		// The plain message is loaded first, so that any plain-text state it leaves in the dialog
		// would show in how the HTML one is saved.
		s_dlg.setMessage(plain.getID());
		s_dlg.setMessage(html.getID());
		// With the dialog filled from a stored message, the add button saves it back under the
		// same ID, as the selectByID checks show.
		CL_TestInstall.<JButton>field(s_dlg, "m_btnAdd").doClick();

		assertTrue(CL_Messages.selectByID(html.getID()).getIsMailHTML());
		assertTrue(CL_Messages.selectByID(html.getID()).getMailContent().contains("Rich words"));
	}
}
