package Options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Checks that saving the style dialog stores the language, look and date format chosen in its
 * three combo boxes, and that it shows exactly one message, translation 89.
 */
class CL_StyleDialogTest
{
	@Test
	void saveStoresLanguageStyleAndDateFormat() throws Exception
	{
		CL_TestInstall.installed();
		// Every pane is answered OK and its text is recorded, so the save's notice cannot block
		// the click.
		List<String> texts = CL_TestInstall.answer(JOptionPane.OK_OPTION);
		CL_StyleDialog dlg = new CL_StyleDialog();
		// The combos come in component order, which the assertions show to be language, look and
		// feel, then date format.
		List<JComboBox> combos = CL_TestInstall.findAll(dlg.getContentPane(), JComboBox.class);
		combos.get(0).setSelectedIndex(1);
		combos.get(1).setSelectedItem("Motif");
		combos.get(2).setSelectedIndex(1);
		// The save button is found by its label, translation 9 in the current language.
		CL_TestInstall.button(dlg.getContentPane(), CL_Translations.translateByID(9, CL_Application.m_sLang)).doClick();

		assertEquals("FRA", CL_Parameters.get("LANG"));
		assertEquals("Motif", CL_Parameters.get("STYLE"));
		assertEquals("false", CL_Parameters.get("DATEFORMAT_IS_FR"));
		assertEquals(List.of(CL_Translations.translateByID(89, CL_Application.m_sLang)), texts);
	}
}
