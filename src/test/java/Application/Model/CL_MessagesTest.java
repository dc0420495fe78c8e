/*
 * Checks the message, parameter and recall models on one installed copy shared by the class's
 * tests. It covers the date order of messages, which of them count as due, a parameter round trip,
 * and a recall that stays due until it is flagged.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Application.CL_TestInstall;

import Bean.CL_BeanMessage;
import Bean.CL_BeanRecall;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CL_MessagesTest
{
	@BeforeAll
	static void install() throws Exception
	{
		CL_TestInstall.installed();
	}

	/**
	 * Turns a list into its IDs, so that order assertions compare plain integers.
	 */
	static List<Integer> ids(ArrayList<CL_BeanMessage> _al)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (CL_BeanMessage bm : _al)
			ids.add(bm.getID());
		return ids;
	}

	@Test
	void messagesComeBackByDateAndTheDueOnesAreSelected()
	{
		// maxID is used as the new ID; the asserted IDs 1, 2 and 3 show that it gives the next
		// free one.
		CL_Messages.addRecord(CL_TestInstall.message(CL_Messages.maxID(), 120));
		CL_Messages.addRecord(CL_TestInstall.message(CL_Messages.maxID(), -2 * 24 * 60));
		CL_Messages.addRecord(CL_TestInstall.message(CL_Messages.maxID(), -10));

		// Oldest first: 2 (two days back), 3 (ten minutes back), 1 (two hours ahead). selectByNow
		// keeps the two in the past, and selectAllminus24H keeps only 2, the one more than a day
		// overdue.
		assertEquals(List.of(2, 3, 1), ids(CL_Messages.selectAll()));
		assertEquals(List.of(2, 3), ids(CL_Messages.selectByNow()));
		assertEquals(List.of(2), ids(CL_Messages.selectAllminus24H()));

		// An unreadable date sorts last instead of failing the sort.
		CL_BeanMessage bm = CL_TestInstall.message(CL_Messages.maxID(), 0);
		bm.setDate("soon");
		CL_Messages.addRecord(bm);
		assertEquals(List.of(2, 3, 1, 4), ids(CL_Messages.selectAll()));
	}

	@Test
	void aParameterSetComesBack()
	{
		CL_Parameters.set("DIROPEN", "/tmp/files");
		assertEquals("/tmp/files", CL_Parameters.get("DIROPEN"));
	}

	@Test
	void aDueRecallIsSelectedUntilItIsFlagged()
	{
		CL_BeanRecall br = new CL_BeanRecall();
		br.setMessageID(9);
		// Dated a minute back, so it is due at once.
		br.setDate(CL_TestInstall.message(9, -1).getDate());
		CL_Recall.addRecord(br);
		assertEquals(1, CL_Recall.selectByNow().size());

		CL_Recall.updateRecordFlag(CL_Recall.selectByNow().get(0));
		assertEquals(0, CL_Recall.selectByNow().size());
	}
}
