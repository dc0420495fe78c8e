/*
 * Sends mail through the program to a GreenMail SMTP server on port 3025 that accepts the account
 * user/secret. The @BeforeAll installs a copy, answers every option pane with OK while recording
 * its text, and starts the controller. It then saves server 1 with the test server's settings
 * through the SMTP parameters dialog, and the tests share that controller, dialog and folder. They
 * check the dialog's test mail, a message with an attachment, an in-page image sent by content ID,
 * a message whose attached file does not exist, and that cancel restores the saved server.
 */
package SMTP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Controller.CL_Controller;
import Application.Model.CL_AttachedFiles;
import Application.Model.CL_Translations;

import Bean.CL_BeanAttachedFile;
import Bean.CL_BeanMessage;

import Options.CL_SMTPParametersDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CL_SMTPTest
{
	/**
	 * GreenMail restarts for each test method by default, which is why each test reads its mail at
	 * index 0 and one can expect none at all.
	 */
	@RegisterExtension
	static GreenMailExtension s_greenMail = new GreenMailExtension(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("user@localhost", "user", "secret"));

	static CL_Controller s_controller;
	static CL_SMTPParametersDialog s_dlg;
	/**
	 * The texts of the option panes shown, in order; a test clears the list before it acts.
	 */
	static List<String> s_texts;
	static File s_root;

	@BeforeAll
	static void install() throws Exception
	{
		s_root = CL_TestInstall.installed();
		s_texts = CL_TestInstall.answer(JOptionPane.OK_OPTION);
		s_controller = new CL_Controller(new CL_Application());
		CL_Application.m_controller = s_controller;
		s_controller.initialize();
		s_dlg = s_controller.getParameterDlg();
		// Server 1 set to the test server, as the user does in the dialog.
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtEmail").setText("user@localhost");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtServeur").setText("127.0.0.1");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtCompte").setText("user");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtMotPasse").setText("secret");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtPort").setText("3025");
		// Save stores the fields as server 1, the one the sends below go through.
		CL_TestInstall.<JButton>field(s_dlg, "m_btnSave").doClick();
	}

	/**
	 * Builds a mail message, due a minute ago, to one recipient, and stores one attached file
	 * record under the same ID; the message itself is returned unsaved, since send takes it
	 * directly.
	 */
	static CL_BeanMessage mail(int _iID, String _sAttachment, boolean _bInPage) throws Exception
	{
		CL_BeanMessage bm = CL_TestInstall.message(_iID, -1);
		bm.setMail(true);
		bm.setMailDest("friend@example.com");
		bm.setMailObject("Subject " + _iID);
		bm.setMailContent("Body " + _iID);
		CL_BeanAttachedFile baf = new CL_BeanAttachedFile();
		baf.setMessageID(_iID);
		baf.setPath(_sAttachment);
		baf.setFilename(new File(_sAttachment).getName());
		baf.setIsInPage(_bInPage);
		CL_AttachedFiles.addRecord(baf);
		return bm;
	}

	@Test
	void theDialogsTestMailIsReceived() throws Exception
	{
		s_texts.clear();
		CL_TestInstall.<JButton>field(s_dlg, "m_btnTest").doClick();

		// The test button shows exactly one pane, translation 58, and the mail reaches the server
		// within 5 s.
		assertEquals(List.of(CL_Translations.translateByID(58, CL_Application.m_sLang)), s_texts);
		assertTrue(s_greenMail.waitForIncomingEmail(5000, 1));
	}

	@Test
	void aStoredMessageIsSentWithItsAttachment() throws Exception
	{
		File note = new File(s_root, "note.txt");
		Files.writeString(note.toPath(), "attached content");

		assertTrue(CL_SMTP.send(s_controller, mail(5, note.getPath(), false)));

		MimeMessage received = s_greenMail.getReceivedMessages()[0];
		assertEquals("Subject 5", received.getSubject());
		// Part 0 is the body and part 1 the attachment, named after the file.
		assertEquals("note.txt", ((MimeMultipart) received.getContent()).getBodyPart(1).getFileName());
	}

	@Test
	void anInPageImageIsTheHtmlsContentID() throws Exception
	{
		File pic = new File(s_root, "pic.png");
		Files.write(pic.toPath(), new byte[] { 1, 2, 3 });
		// maxID is read before mail() stores the attachment, so it is the new record's ID, and the
		// img id IMG plus that ID points at this record.
		int iID = CL_AttachedFiles.maxID();
		CL_BeanMessage bm = mail(7, pic.getPath(), true);
		bm.setIsMailHTML(true);
		// The src is the file's URI; the send is expected to replace it with cid:pic.png, pic.png
		// being the attachment's file name, which is also the part's Content-ID.
		bm.setMailContent("<html><body><img id=\"IMG" + iID + "\" src=\"" + pic.toURI() + "\"></body></html>");

		assertTrue(CL_SMTP.send(s_controller, bm));

		MimeMultipart mp = (MimeMultipart) s_greenMail.getReceivedMessages()[0].getContent();
		assertTrue(((String) mp.getBodyPart(0).getContent()).contains("src=\"cid:pic.png\""));
		assertEquals("<pic.png>", ((MimeBodyPart) mp.getBodyPart(1)).getContentID());
	}

	@Test
	void aMissingAttachmentSendsNothing() throws Exception
	{
		// When the attached file does not exist, send returns false and nothing reaches the
		// server.
		assertFalse(CL_SMTP.send(s_controller, mail(6, new File(s_root, "missing.txt").getPath(), false)));
		assertEquals(0, s_greenMail.getReceivedMessages().length);
	}

	/** Last, since it leaves server 2 selected. */
	@Test
	@Order(Integer.MAX_VALUE)
	void theSavedServerIsTheOneRestored() throws Exception
	{
		JComboBox servers = CL_TestInstall.field(s_dlg, "m_cboMailServers");
		// Adds and saves a second server, so that the saved selection becomes server 2.
		CL_TestInstall.<JButton>field(s_dlg, "m_btnAddMailServer").doClick();
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtEmail").setText("two@localhost");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtServeur").setText("127.0.0.1");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtCompte").setText("two");
		CL_TestInstall.<JTextField>field(s_dlg, "m_txtMotPasse").setText("pw");
		CL_TestInstall.<JButton>field(s_dlg, "m_btnSave").doClick();

		// Cancel restores the saved parameters.
		CL_TestInstall.<JButton>field(s_dlg, "m_btnCancel").doClick();
		// After cancel the combo shows server 2 and the account field holds its account, so cancel
		// restores the last saved entry, not server 1.
		assertEquals("2", servers.getSelectedItem());
		assertEquals("two", s_dlg.getCompte());
	}
}
