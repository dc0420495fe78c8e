/*
 * Runs the controller with its time thread on an installed copy and checks what the thread and
 * executeNow do to messages and recalls, and that the popup's close button returns quickly. The
 * @BeforeAll seeds two overdue once-only sound messages and one recall, then starts the
 * controller. It waits for the thread's first pass to finish before any test reads the model, and
 * all tests share that state.
 */
package Application.Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Model.CL_Messages;
import Application.Model.CL_Recall;

import Bean.CL_BeanMessage;
import Bean.CL_BeanRecall;

import Messages.CL_PopupMessageDialog;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.io.File;
import java.nio.file.Files;

import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CL_ControllerTest
{
	static CL_Controller s_controller;

	@BeforeAll
	static void install() throws Exception
	{
		CL_TestInstall.installed();
		// Due when the time thread makes its first pass, at the start of the tray.
		CL_Messages.addRecord(soundMessage(1, -25 * 60, "U"));
		CL_Messages.addRecord(soundMessage(2, -1, "U"));
		// Message 2's recall is dated two minutes back, so it is due on the first pass too.
		recall(2, -2);
		s_controller = new CL_Controller(new CL_Application());
		CL_Application.m_controller = s_controller;
		s_controller.initialize();
		// The first pass is over (the thread then sleeps a minute) when message 2 and its recall
		// are gone. Until then the files are read as plain text: reading them through the model
		// while the thread writes them would report half-written files.
		File messages = new File(CL_Path.getDefault() + "XML/MESSAGES.XML");
		File recalls = new File(CL_Path.getDefault() + "XML/RECALL.XML");
		// Polls every 100 ms for about 10 s at most, and stops early once neither file mentions
		// message 2.
		for (int i = 0; i < 100 && (Files.readString(messages.toPath()).contains("<MES_ID>2<")
				|| Files.readString(recalls.toPath()).contains("<REC_MESSAGEID>2<")); i++)
			Thread.sleep(100);
		// Leaves the write in progress time to finish before the tests read through the model.
		Thread.sleep(500);
	}

	/**
	 * The date string comes from a throwaway message, so it has the same format as the messages'
	 * own dates.
	 */
	static void recall(int _iMessageID, int _iMinutes)
	{
		CL_BeanRecall br = new CL_BeanRecall();
		br.setMessageID(_iMessageID);
		br.setDate(CL_TestInstall.message(0, _iMinutes).getDate());
		CL_Recall.addRecord(br);
	}

	/** A message whose action is a sound, so that nothing waits for a click. */
	static CL_BeanMessage soundMessage(int _iID, int _iMinutes, String _sFrequency)
	{
		CL_BeanMessage bm = CL_TestInstall.message(_iID, _iMinutes);
		bm.setMessage(false);
		bm.setSound(true);
		bm.setSoundPath("none.wav");
		bm.setFrequency(_sFrequency);
		return bm;
	}

	@Test
	void theTimeThreadPausesTheLongOverdueAndRemovesTheDueOnceOnlyMessage() throws Exception
	{
		// Message 2 was due a minute ago and once-only (U), so the pass removed it and its recall;
		// message 1, dated 25 hours back, sorts first by date and was paused rather than run.
		assertNull(CL_Messages.selectByID(2));
		assertEquals(0, CL_Recall.selectByMessageId(2).size());
		assertTrue(CL_Messages.selectAll().get(0).getPaused());
	}

	@Test
	void aMonthlyMessageAndItsRecallsMoveOnAMonth() throws Exception
	{
		CL_Messages.addRecord(soundMessage(3, 60, "M"));
		recall(3, 30);
		// The recall is flagged done before the run, so the last assertion shows that moving the
		// message on clears the flag.
		CL_Recall.updateRecordFlag(CL_Recall.selectByMessageId(3).get(0));
		String sDate = CL_Messages.selectByID(3).getDate();
		String sRecall = CL_Recall.selectByMessageId(3).get(0).getDate();

		// Message 3 is an hour ahead; executeNow runs it at once, and a monthly (M) message is
		// then moved one calendar month on together with its recalls.
		s_controller.executeNow(CL_Messages.selectByID(3));

		assertEquals(nextMonth(sDate), CL_Messages.selectByID(3).getDate());
		assertEquals(nextMonth(sRecall), CL_Recall.selectByMessageId(3).get(0).getDate());
		assertFalse(CL_Recall.selectByMessageId(3).get(0).getDone());
	}

	@Test
	void thePopupsCloseButtonLeavesTheEventThreadFree() throws Exception
	{
		JButton close = CL_TestInstall.field(new CL_PopupMessageDialog("Tea"), "btnClose");
		long lStart = System.currentTimeMillis();
		// invokeAndWait returns only after the click handler has run on the event thread, so a
		// handler that blocked that thread would push the time past two seconds.
		SwingUtilities.invokeAndWait(close::doClick);
		assertTrue(System.currentTimeMillis() - lStart < 2000);
	}

	/**
	 * Calendar keeps the time of day and clamps the day of month, so 31 January becomes 28 or 29
	 * February.
	 */
	static String nextMonth(String _sDate) throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(_sDate));
		cal.add(Calendar.MONTH, 1);
		return CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime());
	}
}
