/*
 * Builds and runs one reusable modal-free dialog that creates or edits a scheduled message: its
 * date, label, repeat frequency, extra recall dates, and the actions it triggers (text popup,
 * sound, file opening, e-mail, exit). The constructor lays out every widget once; initialize()
 * then prepares a blank entry under an ID taken from CL_Messages.maxID(), while setMessage(id)
 * loads a stored record and switches to update mode through m_isUpdate. The Add button runs
 * controls(), then writes the message, its recall rows and its attached-file rows, refreshes the
 * messages list and saves editor defaults. The mail body is either plain text or HTML from a
 * styled editor, and the HTML form is chosen whenever the plain text area is empty. Local images
 * placed in the HTML are stored as in-page attached-file rows whose IDs reappear as id="IMG<n>" in
 * the markup, and any row whose element is gone is deleted on save or test send.
 */
package Messages;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_AttachedFiles;
import Application.Model.CL_Messages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Recall;
import Application.Model.CL_Translations;

import Bean.CL_BeanAttachedFile;
import Bean.CL_BeanMessage;
import Bean.CL_BeanRecall;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import SMTP.CL_SMTP;

import Sound.CL_AePlayWave;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * One instance serves both adding and editing. The constructor only builds widgets and leaves m_bm
 * null, so initialize() or setMessage() has to run before the dialog is shown; the update-mode
 * branches read m_bm.
 */
public class CL_AddUpdateMessageDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -7821497888177722419L;
	/**
	 * Kept so anonymous listeners can pass the dialog itself, rather than the listener, as the
	 * parent of file choosers and of the recall dialog.
	 */
	private CL_AddUpdateMessageDialog m_this = null;
	private CL_Controller m_controller = null;
	/**
	 * Set true by setMessage and false by initialize. It decides whether record writes use
	 * m_bm.getID() or the reserved m_iMessageID.
	 */
	private boolean m_isUpdate = false;
	private CL_BeanMessage m_bm = null;
	private JButton m_btnTest = null;
	private JButton m_btnAdd = null;
	private JButton m_btnPathSound = null;
	private JButton m_btnPathOpen = null;
	private JButton m_btnTestSound = null;
	private JButton m_btnTestOpen = null;
	private JButton m_btnCancel = null;
	private JFormattedTextField m_txtDate = null;
	private JTextArea m_txtMessage = null;
	private JComboBox m_cboFrequency = null;
	private JCheckBox m_chkMessage = null;
	private JCheckBox m_chkExit = null;
	private JCheckBox m_chkSound = null;
	private JCheckBox m_chkOpen = null;
	private JCheckBox m_chkMail = null;
	private JTextField m_txtSoundPath = null;
	private JTextField m_txtOpenPath = null;
	private JTextField m_txtMailDest = null;
	private JTextField m_txtMailObject = null;
	private JTextField m_txtDesignation = null;
	private JTextArea m_taaMailContent = null;
	private JButton m_btnAddPJ = null;
	private JButton m_btnAddDate = null;
	private JButton m_btnDeletePJ = null;
	private JButton m_btnDeleteDate = null;
	/**
	 * Both are rebuilt each time the "+" date button opens the recall dialog; the recall listeners
	 * read m_txtRecall from here.
	 */
	private JTextField m_txtRecall = null;
	private JDialog m_diaRecall = null;
	/**
	 * m_lstModel holds the paths of ordinary attachments (not in-page images); m_modDates holds
	 * recall dates as text in the same form as m_txtDate, which is how they are parsed and stored.
	 */
	private DefaultListModel m_lstModel = null;
	private DefaultListModel m_modDates = null;
	private JList m_lstPJ = null;
	private JList m_lstDates = null;
	private JLabel m_lblPJLength = null;
	/**
	 * Start folders for the file choosers, loaded by restoreParameters and written back by
	 * saveParameters after a successful save. After a pick they hold the chosen file's full path
	 * rather than its folder.
	 */
	private String m_strDirSound = null;
	private String m_strDirOpen = null;
	private String m_strDirAppOpen = null;
	private String m_strDirPJ = null;
	/**
	 * Default for the test-mail address prompt; it keeps the last address entered, so later
	 * prompts are prefilled with it.
	 */
	private String m_sEmail = "@";
	private JTabbedPane m_tabPaneHTML = null;
	private JTabbedPane m_tabPaneAll = null;
	private JTabbedPane m_tabPaneMail = null;
	private JTabbedPane m_tabPaneMailContent = null;
	/**
	 * The handler pushes every edit of the HTML document into the UndoManager, and both actions
	 * enable themselves from canUndo/canRedo after each change.
	 */
	protected UndoableEditListener undoHandler = new UndoHandler();
	protected UndoManager undo = new UndoManager();
	private UndoAction undoAction = new UndoAction();
	private RedoAction redoAction = new RedoAction();
	/**
	 * Standard editor-kit actions: they act on the text component that has or last had focus, not
	 * on a fixed component, so they also work on the plain text areas.
	 */
	private Action cutAction = new DefaultEditorKit.CutAction();
	private Action copyAction = new DefaultEditorKit.CopyAction();
	private Action pasteAction = new DefaultEditorKit.PasteAction();
	private Action boldAction = new StyledEditorKit.BoldAction();
	private Action underlineAction = new StyledEditorKit.UnderlineAction();
	private Action italicAction = new StyledEditorKit.ItalicAction();
	private Action strikeAction = new StrikeThroughAction();
	private Action leftAlign = new StyledEditorKit.AlignmentAction("Left Align", StyleConstants.ALIGN_LEFT);
	private Action centerAlign = new StyledEditorKit.AlignmentAction("Center Align", StyleConstants.ALIGN_CENTER);
	private Action rightAlign = new StyledEditorKit.AlignmentAction("Right Align", StyleConstants.ALIGN_RIGHT);
	private Action justifiedAlign = new StyledEditorKit.AlignmentAction("Justified Align", StyleConstants.ALIGN_JUSTIFIED);
	private JButton undoButton = new JButton(undoAction);
	private JButton redoButton = new JButton(redoAction);
	private JButton cutButton = new JButton(cutAction);
	private JButton copyButton = new JButton(copyAction);
	private JButton pasteButton = new JButton(pasteAction);
	private JButton boldButton = new JButton(boldAction);
	private JButton underlineButton = new JButton(underlineAction);
	private JButton italicButton = new JButton(italicAction);
	private JButton strikeButton = new JButton(strikeAction);
	private JButton leftButton = new JButton(leftAlign);
	private JButton centerButton = new JButton(centerAlign);
	private JButton rightButton = new JButton(rightAlign);
	private JButton justifiedButton = new JButton(justifiedAlign);
	/**
	 * These six buttons have no Action; the constructor wires each one to its own listener.
	 */
	private JButton linkButton = new JButton();
	private JButton imageButton = new JButton();
	private JButton returnButton = new JButton();
	private JButton spaceButton = new JButton();
	private JButton lineButton = new JButton();
	private JButton tableButton = new JButton();
	/**
	 * WYSIWYG editor for the HTML mail body. Later code always goes through
	 * m_viewer.getDocument(), which is the document that actually receives edits and undo
	 * listeners.
	 */
	private JEditorPane m_viewer = null;
	private HTMLEditorKit m_kit = null;
	private HTMLDocument m_doc = null;
	/**
	 * Each combo has an empty entry at index 0, meaning "no value" or a mixed selection; the
	 * listeners skip index 0, so choosing it changes nothing.
	 */
	private JComboBox m_cboEmailColors = null;
	private JComboBox m_cboEmailFontNames = null;
	private JComboBox m_cboEmailFontSizes = null;
	/**
	 * Raw HTML source tab. It is filled from getSource() when the HTML tab is opened and pushed
	 * back into the editor when the EDIT tab is reopened.
	 */
	private JTextArea m_taaTexte = null;
	private CL_LinkDialog m_lnkDlg = null;
	private CL_TableDialog m_tableDlg = null;
	private CL_ImageDialog m_imgDlg = null;
	/**
	 * ID reserved by initialize for a new message; the new message, its recall rows and its
	 * attached-file rows are all stored under it.
	 */
	private int m_iMessageID = 0;

	/**
	 * Builds all tabs and toolbars once. Initial editor font, size and color come from the
	 * MAILFONT, MAILSIZE and MAILCOLOR parameters, so those must already be readable here.
	 */
	public CL_AddUpdateMessageDialog(CL_Controller _controller)
	{
		setTitle(CL_Translations.translateByID(23, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setFont(FONT_ARIAL_PLAIN_13);

		m_controller = _controller;
		m_this = this;

		// The link, image and table helper dialogs are created once and reused; the toolbar
		// buttons only make them visible.
		m_lnkDlg = new CL_LinkDialog(m_controller);
		m_imgDlg = new CL_ImageDialog(m_controller);
		m_tableDlg = new CL_TableDialog(m_controller);

		JPanel pnl1 = new JPanel();
		pnl1.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.NONE;
		c1.ipadx = 3;
		c1.ipady = 3;
		c1.gridx = 0;
		c1.gridy = 0;
		pnl1.add(CL_AWT.createLabel200(CL_Translations.translateByID(24, CL_Application.m_sLang)), c1);
		// The mask gives 16 characters in day/month/year hour:minute order, for example
		// "25/12/2030 08:05", which matches the parser used by controls() and by the recall
		// buttons.
		m_txtDate = CL_AWT.createFormattedTextField300("##/##/#### ##:##");
		c1.gridx = 1;
		c1.gridy = 0;
		pnl1.add(m_txtDate, c1);
		c1.gridx = 0;
		c1.gridy = 1;
		pnl1.add(CL_AWT.createLabel200(CL_Translations.translateByID(52, CL_Application.m_sLang)), c1);
		c1.gridx = 1;
		c1.gridy = 1;
		pnl1.add(m_txtDesignation = CL_AWT.createTextField300(), c1);
		c1.gridx = 0;
		c1.gridy = 2;
		pnl1.add(CL_AWT.createLabel200(CL_Translations.translateByID(35, CL_Application.m_sLang)), c1);
		// The order of these five entries matters: the selected index is turned into a stored
		// letter by freqChar (0 to U ... 4 to A) and back by freqInt, so reordering them changes
		// what gets saved.
		String[] sList =
		{ CL_Translations.translateByID(30, CL_Application.m_sLang), CL_Translations.translateByID(31, CL_Application.m_sLang),
				CL_Translations.translateByID(32, CL_Application.m_sLang), CL_Translations.translateByID(33, CL_Application.m_sLang),
				CL_Translations.translateByID(34, CL_Application.m_sLang) };
		c1.gridx = 1;
		c1.gridy = 2;
		pnl1.add(m_cboFrequency = CL_AWT.createCombo300(sList), c1);

		// Recall dates list with "+" and "-" buttons. Single selection lets "-" remove exactly the
		// chosen entry.
		JPanel scrollDates = new JPanel();
		m_modDates = new DefaultListModel();
		m_lstDates = new JList(m_modDates);
		m_lstDates.setFont(FONT_ARIAL_BOLD_18);
		m_lstDates.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrDates = new JScrollPane(m_lstDates);
		scrDates.setPreferredSize(new Dimension(180, 150));
		scrollDates.add(scrDates);
		JPanel pnlBtnDates = new JPanel();
		pnlBtnDates.setLayout(new GridLayout(2, 1, 3, 3));
		pnlBtnDates.add(m_btnAddDate = CL_AWT.createButton50(this, "+"));
		pnlBtnDates.add(m_btnDeleteDate = CL_AWT.createButton50(this, "-"));
		JPanel pnlDates = new JPanel();
		pnlDates.add(scrollDates);
		pnlDates.add(pnlBtnDates);

		c1.gridx = 0;
		c1.gridy = 3;
		pnl1.add(CL_AWT.createLabel200O(CL_Translations.translateByID(41, CL_Application.m_sLang)), c1);
		c1.gridx = 1;
		c1.gridy = 3;
		pnl1.add(pnlDates, c1);

		JPanel pnl2 = new JPanel();
		pnl2.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.NONE;
		c2.ipadx = 3;
		c2.ipady = 3;

		c2.gridx = 1;
		c2.gridy = 4;
		c2.anchor = GridBagConstraints.WEST;
		// Text-popup action: a checkbox plus the text it shows. controls() requires text when the
		// box is checked.
		pnl2.add(m_chkMessage = CL_AWT.createCheckBox200(CL_Translations.translateByID(25, CL_Application.m_sLang)), c2);
		c2.gridx = 1;
		c2.gridy = 5;
		m_txtMessage = new JTextArea();
		JScrollPane scroll = new JScrollPane(m_txtMessage);
		scroll.setPreferredSize(new Dimension(400, 300));
		m_txtMessage.setFont(FONT_ARIAL_PLAIN_13);
		m_txtMessage.setLineWrap(true);
		m_txtMessage.setEditable(true);
		pnl2.add(scroll, c2);

		JPanel pnl3 = new JPanel();
		pnl3.setLayout(new GridBagLayout());
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		c3.ipadx = 3;
		c3.ipady = 3;
		c3.gridx = 1;
		c3.gridy = 4;
		c3.gridwidth = 2;
		c3.anchor = GridBagConstraints.WEST;
		// Sound action: path field, browse button and test button. The browse and test buttons are
		// handled in actionPerformed.
		pnl3.add(m_chkSound = CL_AWT.createCheckBox200(CL_Translations.translateByID(28, CL_Application.m_sLang)), c3);
		c3.gridx = 1;
		c3.gridy = 5;
		c3.gridwidth = 1;
		pnl3.add(m_txtSoundPath = CL_AWT.createTextField300(), c3);
		c3.gridx = 2;
		c3.gridy = 5;
		pnl3.add(m_btnPathSound = CL_AWT.createButton120(this, CL_Translations.translateByID(36, CL_Application.m_sLang)), c3);
		c3.gridx = 3;
		c3.gridy = 5;
		pnl3.add(m_btnTestSound = CL_AWT.createButton120(this, CL_Translations.translateByID(37, CL_Application.m_sLang)), c3);

		JPanel pnl4 = new JPanel();
		pnl4.setLayout(new GridBagLayout());
		GridBagConstraints c4 = new GridBagConstraints();
		c4.fill = GridBagConstraints.NONE;
		c4.ipadx = 3;
		c4.ipady = 3;
		c4.gridx = 1;
		c4.gridy = 5;
		c4.gridwidth = 2;
		c4.anchor = GridBagConstraints.WEST;
		// Open-file action, laid out like the sound panel; the test button opens the path with the
		// desktop's default handler.
		pnl4.add(m_chkOpen = CL_AWT.createCheckBox300(CL_Translations.translateByID(27, CL_Application.m_sLang)), c4);
		c4.gridx = 1;
		c4.gridy = 6;
		c4.gridwidth = 1;
		pnl4.add(m_txtOpenPath = CL_AWT.createTextField300(), c4);
		c4.gridx = 2;
		c4.gridy = 6;
		pnl4.add(m_btnPathOpen = CL_AWT.createButton120(this, CL_Translations.translateByID(36, CL_Application.m_sLang)), c4);
		c4.gridx = 3;
		c4.gridy = 6;
		pnl4.add(m_btnTestOpen = CL_AWT.createButton120(this, CL_Translations.translateByID(37, CL_Application.m_sLang)), c4);

		JPanel pnl5 = new JPanel();
		pnl5.setLayout(new GridBagLayout());
		GridBagConstraints c5 = new GridBagConstraints();
		c5.fill = GridBagConstraints.NONE;
		c5.ipadx = 3;
		c5.ipady = 3;
		c5.gridx = 0;
		c5.gridy = 0;
		c5.anchor = GridBagConstraints.WEST;
		pnl5.add(m_chkMail = CL_AWT.createCheckBox200(CL_Translations.translateByID(43, CL_Application.m_sLang)), c5);
		// Checking the mail box is refused without a valid licence: an information dialog appears
		// and the box is unchecked. Unchecking fires a DESELECTED event, which this listener
		// ignores, so it does not loop. setMessage's setSelected(true) passes through the same
		// check.
		m_chkMail.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if (!CL_RegistryUser.isLicenceOK)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60,
								CL_Application.m_sLang)), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
						m_chkMail.setSelected(false);
						return;
					}
				}
			}
		});
		// The recipient field takes several addresses separated by ";", which controls() splits
		// and validates one by one.
		JPanel pnl501 = new JPanel();
		pnl501.setLayout(new GridBagLayout());
		GridBagConstraints c501 = new GridBagConstraints();
		c501.fill = GridBagConstraints.NONE;
		c501.ipadx = 3;
		c501.ipady = 3;

		c501.gridx = 0;
		c501.gridy = 8;
		pnl501.add(CL_AWT.createLabel200(CL_Translations.translateByID(48, CL_Application.m_sLang)), c501);
		c501.gridx = 1;
		c501.gridy = 8;
		pnl501.add(m_txtMailDest = CL_AWT.createTextField500(), c501);
		c501.gridx = 0;
		c501.gridy = 9;
		pnl501.add(CL_AWT.createLabel200(CL_Translations.translateByID(49, CL_Application.m_sLang)), c501);
		c501.gridx = 1;
		c501.gridy = 9;
		pnl501.add(m_txtMailObject = CL_AWT.createTextField500(), c501);

		JPanel pnl502 = new JPanel();
		pnl502.setLayout(new GridBagLayout());
		GridBagConstraints c502 = new GridBagConstraints();
		c502.fill = GridBagConstraints.NONE;
		c502.ipadx = 3;
		c502.ipady = 3;
		c502.gridx = 0;
		c502.gridy = 10;
		pnl502.add(CL_AWT.createLabel120(CL_Translations.translateByID(50, CL_Application.m_sLang)), c502);

		JPanel pnl51 = new JPanel();
		pnl51.setLayout(new GridBagLayout());
		GridBagConstraints c51 = new GridBagConstraints();
		c51.fill = GridBagConstraints.NONE;
		c51.ipadx = 3;
		c51.ipady = 3;
		c51.gridx = 1;
		c51.gridy = 10;
		m_taaMailContent = new JTextArea();
		// Arabic UI language switches the plain mail text to right-to-left; the HTML source area
		// gets the same treatment further down.
		if (CL_Application.m_sLang.equals("ARA"))
		{
			m_taaMailContent.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		m_taaMailContent.setFont(FONT_ARIAL_PLAIN_13);
		JScrollPane scrMailContent = new JScrollPane(m_taaMailContent);
		pnl51.add(scrMailContent, c51);
		scrMailContent.setPreferredSize(new Dimension(580, 300));

		JPanel pnl52 = new JPanel();
		pnl52.setLayout(new GridBagLayout());
		GridBagConstraints c52 = new GridBagConstraints();
		c52.fill = GridBagConstraints.NONE;
		c52.ipadx = 3;
		c52.ipady = 3;

		// The HTML editor is built from an HTMLEditorKit and an HTMLDocument, so insertHTML and
		// getElement(id) can be used on its content.
		m_viewer = new JEditorPane();
		m_viewer.setContentType("text/html");
		m_viewer.setEditable(true);
		m_kit = new HTMLEditorKit();
		m_doc = (HTMLDocument) m_kit.createDefaultDocument();
		m_viewer.setDocument(m_doc);
		m_viewer.setEditorKit(m_kit);
		// Reflect the style of the text under the caret (or selection) in the toolbar
		m_viewer.addCaretListener(new CaretListener()
		{
			@Override
			public void caretUpdate(CaretEvent e)
			{
				// With a selection, each selected character is compared with the one before it
				// (firstElem moves forward every pass). For mark 5 and dot 9, the first element is
				// at 5 and the loop checks 6, 7 and 8. When attributes differ, the combos for the
				// differing properties are reset to the blank entry and the toggles are left
				// unchanged.
				if (e.getDot() != e.getMark())
				{
					boolean bIdem = true;
					Element firstElem = null;
					if (e.getDot() > e.getMark())
						firstElem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(e.getMark());
					if (e.getDot() < e.getMark())
						firstElem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(e.getDot());
					AttributeSet firstAtts = firstElem.getAttributes();
					for (int i = 1; i < Math.abs(e.getDot() - e.getMark()); i++)
					{
						Element elem = null;
						if (e.getDot() > e.getMark())
							elem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(i + e.getMark());
						if (e.getDot() < e.getMark())
							elem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(i + e.getDot());

						AttributeSet atts = elem.getAttributes();
						if (firstAtts != atts)
						{
							// Font family and foreground are compared with != on object
							// references, and size as an int. A difference sets that combo to
							// index 0, whose listeners then do nothing.
							if (StyleConstants.getFontFamily(atts) != StyleConstants.getFontFamily(firstAtts))
								m_cboEmailFontNames.setSelectedIndex(0);
							if (StyleConstants.getFontSize(atts) != StyleConstants.getFontSize(firstAtts))
								m_cboEmailFontSizes.setSelectedIndex(0);
							if (StyleConstants.getForeground(atts) != StyleConstants.getForeground(firstAtts))
								m_cboEmailColors.setSelectedIndex(0);
							bIdem = false;
						}

						firstElem = elem;
					}
					// For a uniform selection, the toolbar mirrors the last selected character:
					// dot-1 or mark-1, depending on the selection direction.
					if (bIdem)
					{
						Element elem = null;
						if (e.getDot() > e.getMark())
							elem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(e.getDot() - 1);
						if (e.getMark() > e.getDot())
							elem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(e.getMark() - 1);

						AttributeSet atts = elem.getAttributes();
						leftButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_LEFT);
						centerButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_CENTER);
						rightButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_RIGHT);
						justifiedButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_JUSTIFIED);
						boldButton.setSelected(StyleConstants.isBold(atts));
						italicButton.setSelected(StyleConstants.isItalic(atts));
						underlineButton.setSelected(StyleConstants.isUnderline(atts));
						strikeButton.setSelected(StyleConstants.isStrikeThrough(atts));

						// Setting these combos fires their action listeners, because JComboBox
						// fires an action event on every setSelectedItem. The current font, size
						// or color is therefore applied back onto the selection and the editor
						// requests focus again.
						m_cboEmailFontNames.setSelectedItem("" + StyleConstants.getFontFamily(atts));
						m_cboEmailFontSizes.setSelectedItem("" + StyleConstants.getFontSize(atts));
						// StyleConstants.getForeground returns black when no color is set, so
						// unstyled text maps to the black entry, index 1.
						m_cboEmailColors.setSelectedIndex(getColor(StyleConstants.getForeground(atts)));
					}
				}
				else
				{
					// Without a selection, the character just before the caret decides the toolbar
					// state, so typing continues to show the style of the preceding text.
					Element elem = ((HTMLDocument) m_viewer.getDocument()).getCharacterElement(e.getDot() - 1);
					AttributeSet atts = elem.getAttributes();
					leftButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_LEFT);
					centerButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_CENTER);
					rightButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_RIGHT);
					justifiedButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_JUSTIFIED);
					boldButton.setSelected(StyleConstants.isBold(atts));
					italicButton.setSelected(StyleConstants.isItalic(atts));
					underlineButton.setSelected(StyleConstants.isUnderline(atts));
					strikeButton.setSelected(StyleConstants.isStrikeThrough(atts));

					m_cboEmailFontNames.setSelectedItem("" + StyleConstants.getFontFamily(atts));
					m_cboEmailFontSizes.setSelectedItem("" + StyleConstants.getFontSize(atts));
					m_cboEmailColors.setSelectedIndex(getColor(StyleConstants.getForeground(atts)));
				}
			}
		});
		// Binds Ctrl+Z and Ctrl+Y in the editor's input map, using the undo and redo Action
		// objects as the map keys.
		m_viewer.getInputMap().put(KeyStroke.getKeyStroke("control Z"), undoAction);
		m_viewer.getInputMap().put(KeyStroke.getKeyStroke("control Y"), redoAction);

		JScrollPane scrollTexte = new JScrollPane(m_viewer);
		scrollTexte.setPreferredSize(new Dimension(500, 280));
		m_taaTexte = new JTextArea("");
		m_taaTexte.setFont(FONT_ARIAL_BOLD_13);
		if (CL_Application.m_sLang.equals("ARA"))
			m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		JScrollPane scrollHTML = new JScrollPane(m_taaTexte);
		scrollHTML.setPreferredSize(new Dimension(500, 280));
		// The font list gets a leading empty entry so that index 0 means "no font chosen". With
		// three installed families, the array has four slots: "" plus the three names.
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNames = new String[e.getAvailableFontFamilyNames().length + 1];
		fontNames[0] = "";
		for (int i = 0; i < e.getAvailableFontFamilyNames().length; i++)
			fontNames[i + 1] = e.getAvailableFontFamilyNames()[i];
		m_cboEmailFontNames = CL_AWT.createCombo180FT(fontNames);
		// StyledEditorKit actions find their target through the event. Here the source is the
		// combo, so they fall back to the last focused text component and do nothing unless that
		// component is a JEditorPane. requestFocus then returns the caret to the editor.
		m_cboEmailFontNames.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_cboEmailFontNames.getSelectedIndex() > 0)
				{
					StyledEditorKit.FontFamilyAction newFontFamilyAction = new StyledEditorKit.FontFamilyAction("fontFamilyAction", m_cboEmailFontNames
							.getSelectedItem().toString());
					newFontFamilyAction.actionPerformed(e);
				}
				m_viewer.requestFocus();
			}
		});
		m_cboEmailFontNames.setSelectedItem(CL_Parameters.get("MAILFONT"));
		String[] listSizes =
		{ "", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" };
		m_cboEmailFontSizes = CL_AWT.createCombo40FT(listSizes);
		m_cboEmailFontSizes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_cboEmailFontSizes.getSelectedIndex() > 0)
				{
					// The size text is parsed as an int. Index 0 (the empty entry) is skipped, so
					// parseInt never sees "".
					StyledEditorKit.FontSizeAction newFontSizeAction = new StyledEditorKit.FontSizeAction("fontSizeAction", Integer
							.parseInt(m_cboEmailFontSizes.getSelectedItem().toString()));
					newFontSizeAction.actionPerformed(e);
				}
				m_viewer.requestFocus();
			}
		});
		m_cboEmailFontSizes.setSelectedItem(CL_Parameters.get("MAILSIZE"));
		String[] listColors =
		{
				"",
				CL_Translations.translateByID(69, CL_Application.m_sLang),
				CL_Translations.translateByID(70, CL_Application.m_sLang),
				CL_Translations.translateByID(71, CL_Application.m_sLang),
				CL_Translations.translateByID(72, CL_Application.m_sLang),
				CL_Translations.translateByID(73, CL_Application.m_sLang),
				CL_Translations.translateByID(74, CL_Application.m_sLang),
				CL_Translations.translateByID(75, CL_Application.m_sLang),
				CL_Translations.translateByID(76, CL_Application.m_sLang),
				CL_Translations.translateByID(77, CL_Application.m_sLang),
				CL_Translations.translateByID(78, CL_Application.m_sLang),
				CL_Translations.translateByID(79, CL_Application.m_sLang),
				CL_Translations.translateByID(80, CL_Application.m_sLang) };
		m_cboEmailColors = CL_AWT.createCombo90FT(listColors);
		m_cboEmailColors.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// getColor() returns null for index 0, which skips the ForegroundAction and leaves
				// the text color untouched.
				if (getColor() != null)
				{
					StyledEditorKit.ForegroundAction newForegroundAction = new StyledEditorKit.ForegroundAction("foregroundAction", getColor());
					newForegroundAction.actionPerformed(e);
				}
				m_viewer.requestFocus();
			}
		});
		// MAILCOLOR is stored as the combo index and parsed back with parseInt. It must be an
		// integer within 0 to 12, or parsing or selection fails.
		m_cboEmailColors.setSelectedIndex(Integer.parseInt(CL_Parameters.get("MAILCOLOR")));
		// The editor's base font is built from the two combos. If MAILSIZE does not select a
		// listed size, the empty entry stays selected and parseInt("") throws, so the parameter
		// must hold one of the sizes in listSizes.
		m_viewer.setFont(new Font(m_cboEmailFontNames.getSelectedItem().toString(), Font.PLAIN,
				Integer.parseInt(m_cboEmailFontSizes.getSelectedItem().toString())));
		m_viewer.setForeground(getColor());

		// These buttons show only icons; clearing the Action names stops the text from being drawn
		// next to them.
		undoButton.setText("");
		redoButton.setText("");
		boldButton.setText("");
		italicButton.setText("");
		underlineButton.setText("");
		strikeButton.setText("");
		cutButton.setText("");
		copyButton.setText("");
		pasteButton.setText("");
		leftButton.setText("");
		centerButton.setText("");
		rightButton.setText("");
		justifiedButton.setText("");

		undoButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/undo.png"));
		redoButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/redo.png"));
		boldButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/bold.png"));
		italicButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/italic.png"));
		underlineButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/underline.png"));
		strikeButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/strike.png"));
		cutButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/cut.png"));
		copyButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/copy.png"));
		pasteButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/paste.png"));
		leftButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/alignleft.png"));
		centerButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/aligncenter.png"));
		rightButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/alignright.png"));
		justifiedButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/alignjustified.png"));
		linkButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/anchor.png"));
		imageButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/img.png"));
		returnButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/return.png"));
		spaceButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/space.png"));
		lineButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/line.png"));
		tableButton.setIcon(new ImageIcon(CL_Path.getDefault() + "images/table.png"));

		m_viewer.getInputMap().put(KeyStroke.getKeyStroke("control Z"), undoAction);
		m_viewer.getInputMap().put(KeyStroke.getKeyStroke("control Y"), redoAction);

		// Horizontal bar for font, size, color, undo/redo and character styles; the two vertical
		// bars hold clipboard and alignment, then image, link, break, space, rule and table.
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(m_cboEmailFontNames);
		bar.add(m_cboEmailFontSizes);
		bar.add(m_cboEmailColors);
		bar.add(undoButton);
		bar.add(redoButton);
		bar.addSeparator();
		bar.add(boldButton);
		bar.add(italicButton);
		bar.add(underlineButton);
		bar.add(strikeButton);
		JToolBar bar2 = new JToolBar();
		bar2.setFloatable(false);
		bar2.setOrientation(JToolBar.VERTICAL);
		bar2.add(cutButton);
		bar2.add(copyButton);
		bar2.add(pasteButton);
		bar2.addSeparator();
		bar2.add(leftButton);
		bar2.add(centerButton);
		bar2.add(rightButton);
		bar2.add(justifiedButton);
		JToolBar bar3 = new JToolBar();
		bar3.setFloatable(false);
		bar3.setOrientation(JToolBar.VERTICAL);
		bar3.add(imageButton);
		bar3.add(linkButton);
		bar3.addSeparator();
		bar3.add(returnButton);
		bar3.add(spaceButton);
		bar3.addSeparator();
		bar3.add(lineButton);
		bar3.addSeparator();
		bar3.add(tableButton);

		imageButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				m_imgDlg.setVisible(true);
			}
		});
		linkButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				m_lnkDlg.setVisible(true);
			}
		});
		// Inserts a <BR> at the caret. Pop and push depth 0 keep the insertion inside the current
		// paragraph, and failures are ignored, leaving the document as it was.
		returnButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<BR>", 0, 0, HTML.Tag.BR);
					m_viewer.requestFocus();
					m_viewer.setCaretPosition(m_viewer.getCaretPosition());
				}
				catch (BadLocationException | IOException e1)
				{
				}
			}
		});
		spaceButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Inserts a non-breaking space inside a FONT tag, which gives visible spacing
					// that ordinary repeated spaces would not.
					m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<Font>&nbsp;</Font>", 0, 0, HTML.Tag.FONT);
					m_viewer.requestFocus();
				}
				catch (BadLocationException | IOException e1)
				{
				}
			}
		});
		lineButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Inserts a horizontal rule at the caret and gives focus back to the editor.
					m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<HR>", 0, 0, HTML.Tag.HR);
					m_viewer.requestFocus();
					m_viewer.setCaretPosition(m_viewer.getCaretPosition());
				}
				catch (BadLocationException | IOException e1)
				{
				}
			}
		});
		tableButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				m_tableDlg.setVisible(true);
			}
		});

		c52.gridx = 0;
		c52.gridy = 1;
		pnl52.add(bar2, c52);
		c52.gridx = 1;
		c52.gridy = 0;
		pnl52.add(bar, c52);
		c52.gridx = 1;
		c52.gridy = 1;
		m_tabPaneHTML = new JTabbedPane();
		m_tabPaneHTML.addTab("EDIT", scrollTexte);
		m_tabPaneHTML.addTab("HTML", scrollHTML);
		// Keeps the two views in step only when tabs change. Opening HTML serialises the editor
		// into the source area. Reopening EDIT replaces the editor content with the source text,
		// so hand edits in the HTML tab reach the document, and thus getSource() on save, only
		// after returning to EDIT.
		m_tabPaneHTML.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if (m_tabPaneHTML.getSelectedIndex() == 0)
				{
					m_viewer.setText(m_taaTexte.getText());
					m_viewer.repaint();
				}
				else if (m_tabPaneHTML.getSelectedIndex() == 1)
				{
					m_taaTexte.setText(new String(getSource()));
				}
			}
		});
		pnl52.add(m_tabPaneHTML, c52);
		c52.gridx = 2;
		c52.gridy = 1;
		pnl52.add(bar3, c52);
		m_tabPaneMailContent = new JTabbedPane();
		// The mail body can be plain text (TXT) or HTML. Saving does not look at which tab is
		// selected; an empty plain text area alone makes the HTML editor content the body.
		m_tabPaneMailContent.add(pnl51, CL_Translations.translateByID(50, CL_Application.m_sLang) + " (TXT)");
		m_tabPaneMailContent.add(pnl52, CL_Translations.translateByID(50, CL_Application.m_sLang) + " (HTML)");
		c502.gridx = 1;
		c502.gridy = 10;
		pnl502.add(m_tabPaneMailContent, c502);

		JPanel pnl503 = new JPanel();
		pnl503.setLayout(new GridBagLayout());
		GridBagConstraints c503 = new GridBagConstraints();
		c503.fill = GridBagConstraints.NONE;
		c503.ipadx = 3;
		c503.ipady = 3;
		c503.gridx = 0;
		c503.gridy = 11;
		JPanel pnlSL = new JPanel();
		pnlSL.setLayout(new GridLayout(3, 1, 3, 3));
		pnlSL.add(CL_AWT.createLabel200(CL_Translations.translateByID(51, CL_Application.m_sLang)));
		// Shows ordinary attachment total and count, then in brackets the total and count of local
		// in-page images; setLengths rewrites it.
		pnlSL.add(m_lblPJLength = CL_AWT.createLabelB("0 Ko / 0 (+ 0 Ko / 0)"));
		pnl503.add(pnlSL, c503);
		JPanel scrollPJ = new JPanel();
		m_lstModel = new DefaultListModel();
		m_lstPJ = new JList(m_lstModel);
		m_lstPJ.setFont(FONT_ARIAL_PLAIN_13);
		m_lstPJ.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollList = new JScrollPane(m_lstPJ);
		scrollList.setPreferredSize(new Dimension(455, 120));
		scrollPJ.add(scrollList);
		JPanel pnlBtnPJ = new JPanel();
		pnlBtnPJ.setLayout(new GridLayout(2, 1, 3, 3));
		pnlBtnPJ.add(m_btnAddPJ = CL_AWT.createButton50(this, "+"));
		pnlBtnPJ.add(m_btnDeletePJ = CL_AWT.createButton50(this, "-"));
		JPanel pnlPJ = new JPanel();
		pnlPJ.add(scrollPJ);
		pnlPJ.add(pnlBtnPJ);

		c503.gridx = 1;
		c503.gridy = 11;
		pnl503.add(pnlPJ, c503);

		c503.gridx = 0;
		c503.gridy = 12;
		pnl503.add(new JLabel(" "), c503);

		c503.gridx = 0;
		c503.gridy = 13;
		pnl503.add(new JLabel(" "), c503);

		c503.gridx = 0;
		c503.gridy = 14;
		pnl503.add(new JLabel(" "), c503);

		c503.gridx = 0;
		c503.gridy = 15;
		c503.gridwidth = 2;
		// Sends a test mail using the current subject, body and attachments to an address asked
		// for on the spot; it skips most of controls().
		pnl503.add(m_btnTest = CL_AWT.createButton300(this, CL_Translations.translateByID(37, CL_Application.m_sLang) + " ("
				+ CL_Translations.translateByID(43, CL_Application.m_sLang) + ")"), c503);
		// The mail sub-tabs are indexed 0 (recipients and subject), 1 (content), 2 (attachments);
		// controls() and controlsForTest() select them by those numbers.
		m_tabPaneMail = new JTabbedPane();
		m_tabPaneMail.add(pnl501, CL_Translations.translateByID(48, CL_Application.m_sLang) + " & "
				+ CL_Translations.translateByID(49, CL_Application.m_sLang));
		m_tabPaneMail.add(pnl502, CL_Translations.translateByID(50, CL_Application.m_sLang));
		m_tabPaneMail.add(pnl503, CL_Translations.translateByID(51, CL_Application.m_sLang));
		c5.gridx = 0;
		c5.gridy = 1;
		pnl5.add(m_tabPaneMail, c5);

		JPanel pnl6 = new JPanel();
		pnl6.setLayout(new GridBagLayout());
		GridBagConstraints c6 = new GridBagConstraints();
		c6.fill = GridBagConstraints.NONE;
		c6.ipadx = 3;
		c6.ipady = 3;
		c6.gridx = 0;
		c6.gridy = 12;
		pnl6.add(m_chkExit = CL_AWT.createCheckBox200(CL_Translations.translateByID(29, CL_Application.m_sLang)), c6);

		// Main tab indices, relied on by controls(): 0 general, 1 message, 2 sound, 3 open file, 4
		// mail, 5 exit.
		m_tabPaneAll = new JTabbedPane();

		m_tabPaneAll.add(pnl1, CL_Translations.translateByID(40, CL_Application.m_sLang));
		m_tabPaneAll.add(pnl2, CL_Translations.translateByID(25, CL_Application.m_sLang));
		m_tabPaneAll.add(pnl3, CL_Translations.translateByID(28, CL_Application.m_sLang));
		m_tabPaneAll.add(pnl4, CL_Translations.translateByID(27, CL_Application.m_sLang));
		m_tabPaneAll.add(pnl5, CL_Translations.translateByID(43, CL_Application.m_sLang));
		m_tabPaneAll.add(pnl6, CL_Translations.translateByID(29, CL_Application.m_sLang));

		getContentPane().add(m_tabPaneAll);
		JPanel buttonPane = new JPanel();
		m_btnAdd = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang));
		buttonPane.add(m_btnAdd);
		m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(8, CL_Application.m_sLang));
		buttonPane.add(m_btnCancel);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		m_txtDate.setBackground(Color.white);
		m_txtMessage.setBackground(Color.white);
		m_txtSoundPath.setBackground(Color.white);
		m_txtOpenPath.setBackground(Color.white);
		m_txtMailDest.setBackground(Color.white);
		m_txtMailObject.setBackground(Color.white);
		m_txtDesignation.setBackground(Color.white);
		m_chkMessage.setForeground(Color.MAGENTA);
		m_chkSound.setForeground(Color.MAGENTA);
		m_chkOpen.setForeground(Color.MAGENTA);
		m_chkMail.setForeground(Color.MAGENTA);
		m_chkExit.setForeground(Color.MAGENTA);

		// The undo handler is attached to the editor's current document, and the history is
		// cleared so the dialog opens with undo and redo disabled.
		m_viewer.getDocument().addUndoableEditListener(undoHandler);
		resetUndoManager();

		// Size is fixed after packing, and the dialog is centred on screen and left hidden until a
		// caller prepares and shows it.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	/**
	 * Loads the four chooser start paths; a missing parameter becomes "" so new File("") can still
	 * be passed to the choosers.
	 */
	private void restoreParameters()
	{
		m_strDirOpen = pathNull(CL_Parameters.get("DIROPEN"));
		m_strDirAppOpen = pathNull(CL_Parameters.get("DIRAPPOPEN"));
		m_strDirPJ = pathNull(CL_Parameters.get("DIRPJ"));
		m_strDirSound = pathNull(CL_Parameters.get("DIRSOUND"));
	}

	/**
	 * Stores the current editor font, size and color index as defaults for the next message, plus
	 * the last chooser paths. It is called only after a successful Add.
	 */
	private void saveParameters()
	{
		CL_Parameters.set("MAILFONT", m_cboEmailFontNames.getSelectedItem().toString());
		CL_Parameters.set("MAILSIZE", m_cboEmailFontSizes.getSelectedItem().toString());
		CL_Parameters.set("MAILCOLOR", m_cboEmailColors.getSelectedIndex() + "");
		CL_Parameters.set("DIROPEN", m_strDirOpen);
		CL_Parameters.set("DIRAPPOPEN", m_strDirAppOpen);
		CL_Parameters.set("DIRPJ", m_strDirPJ);
		CL_Parameters.set("DIRSOUND", m_strDirSound);
	}

	/**
	 * Switches to update mode and copies stored record _lID into every widget, then rebuilds the
	 * recall and attachment lists from their own tables. The message must exist: m_bm is
	 * dereferenced right away.
	 */
	public void setMessage(int _lID)
	{
		m_isUpdate = true;
		setTitle(CL_Translations.translateByID(42, CL_Application.m_sLang));
		m_bm = CL_Messages.selectByID(_lID);
		m_modDates.removeAllElements();
		// Recall dates come from the recall table rather than from the message bean, and are shown
		// in stored order.
		ArrayList<CL_BeanRecall> alRecall = CL_Recall.selectByMessageId(m_bm.getID());
		for (int i = 0; i < alRecall.size(); i++)
		{
			m_modDates.addElement(alRecall.get(i).getDate());
		}
		m_lstDates.setModel(m_modDates);
		m_chkExit.setSelected(m_bm.getExit());
		m_chkMessage.setSelected(m_bm.getMessage());
		m_chkSound.setSelected(m_bm.getSound());
		m_chkOpen.setSelected(m_bm.getOpen());
		m_txtDate.setText(m_bm.getDate());
		m_txtMessage.setText(m_bm.getMessageText());
		m_txtDesignation.setText(m_bm.getDesignation());
		m_txtOpenPath.setText(m_bm.getOpenPath());
		m_txtSoundPath.setText(m_bm.getSoundPath());
		// The stored frequency letter is turned back into a combo index; an unknown letter selects
		// the first entry.
		m_cboFrequency.setSelectedIndex(freqInt(m_bm.getFrequency()));
		// Selecting the mail box here passes through the licence listener, which can uncheck it
		// again if the licence flag is false.
		m_chkMail.setSelected(m_bm.getMail());
		m_txtMailDest.setText(m_bm.getMailDest());
		m_txtMailObject.setText(m_bm.getMailObject());

		// The undo listener is detached while the stored content is loaded, so loading is not
		// recorded as an undoable edit. It is re-attached below, and resetUndoManager then clears
		// the history.
		if (m_viewer.getDocument() != null)
			m_viewer.getDocument().removeUndoableEditListener(undoHandler);

		restoreParameters();

		// An HTML body goes into both the editor and the source area, and the HTML content tab is
		// selected.
		if (m_bm.getIsMailHTML())
		{
			m_viewer.setText(m_bm.getMailContent());
			m_taaTexte.setText(m_bm.getMailContent());
			// An empty text area is what makes a save keep the HTML.
			m_taaMailContent.setText("");
			m_tabPaneMailContent.setSelectedIndex(1);
		}
		else
		{
			m_taaMailContent.setText(m_bm.getMailContent());
			m_tabPaneMailContent.setSelectedIndex(0);
		}

		// Editor font, size and color come from the saved defaults, not from the message, because
		// the message itself stores only the body text.
		m_cboEmailFontSizes.setSelectedItem(CL_Parameters.get("MAILSIZE"));
		m_cboEmailFontNames.setSelectedItem(CL_Parameters.get("MAILFONT"));
		m_cboEmailColors.setSelectedIndex(Integer.parseInt(CL_Parameters.get("MAILCOLOR")));
		m_viewer.setFont(new Font(m_cboEmailFontNames.getSelectedItem().toString(), Font.PLAIN,
				Integer.parseInt(m_cboEmailFontSizes.getSelectedItem().toString())));
		m_viewer.setForeground(getColor());

		// Re-attaching after the load and then resetting leaves an empty undo history, so Ctrl+Z
		// cannot undo the loaded content.
		m_viewer.getDocument().addUndoableEditListener(undoHandler);

		resetUndoManager();

		m_lstModel.removeAllElements();

		// Only ordinary attachments go into the list; in-page images stay as rows linked to their
		// IMG ids in the HTML.
		ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllNotInPageByMessageID(m_bm.getID());
		for (int i = 0; i < al.size(); i++)
		{
			m_lstModel.addElement(al.get(i).getPath());
		}
		// m_isUpdate is already true here, so setLengths looks up attached files under m_bm's ID.
		setLengths();

		// Every tab pane goes back to its first tab so the dialog always opens on the general
		// page.
		m_tabPaneAll.setSelectedIndex(0);
		m_tabPaneHTML.setSelectedIndex(0);
		m_tabPaneMail.setSelectedIndex(0);
	}

	/**
	 * Validates the form before saving. It first clears all error colours, then marks each failing
	 * field red. Since later checks switch tabs too, the tab left selected belongs to the last
	 * failure: an empty message text plus an empty recipient ends on the mail tab (4). Returns
	 * true only if no check failed.
	 */
	public boolean controls()
	{
		boolean ok = true;
		m_txtDate.setBackground(Color.white);
		m_txtMessage.setBackground(Color.white);
		m_txtSoundPath.setBackground(Color.white);
		m_txtOpenPath.setBackground(Color.white);
		m_txtMailDest.setBackground(Color.white);
		m_txtMailObject.setBackground(Color.white);
		m_txtDesignation.setBackground(Color.white);
		m_chkMessage.setForeground(Color.MAGENTA);
		m_chkSound.setForeground(Color.MAGENTA);
		m_chkOpen.setForeground(Color.MAGENTA);
		m_chkMail.setForeground(Color.MAGENTA);
		m_chkExit.setForeground(Color.MAGENTA);
		m_lstDates.setBackground(Color.WHITE);
		m_lstPJ.setBackground(Color.WHITE);
		m_tabPaneAll.setSelectedIndex(0);
		if (m_txtDesignation.getText().equals(""))
		{
			ok = false;
			m_txtDesignation.setBackground(Color.red);
		}
		// The main date must parse and be in the future. A text that fails parsing is also caught
		// at the catch below, so it gets marked either way.
		if (!CL_Date.isValid(m_txtDate.getText(), false, CL_Dateformat.getddMMyyyyHHmm()))
		{
			ok = false;
			m_txtDate.setBackground(Color.red);
		}
		try
		{
			if (CL_Dateformat.getddMMyyyyHHmm().parse(m_txtDate.getText()).before(new Date()))
			{
				ok = false;
				m_txtDate.setBackground(Color.red);
			}
		}
		catch (ParseException e)
		{
			ok = false;
			m_txtDate.setBackground(Color.red);
		}
		// A recall may not fall after the main date; equal is accepted. With the main date
		// 10/05/2030 12:00, a recall at 12:30 that day turns the list red.
		for (int i = 0; i < m_modDates.getSize(); i++)
		{
			try
			{
				if (CL_Dateformat.getddMMyyyyHHmm().parse(m_modDates.getElementAt(i).toString())
						.after(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtDate.getText())))
				{
					ok = false;
					m_lstDates.setBackground(Color.red);
				}
			}
			catch (ParseException e)
			{
				ok = false;
				m_lstDates.setBackground(Color.red);
			}
		}

		// Recalls must also still be in the future when saving, since time may have passed since
		// they were added.
		for (int i = 0; i < m_modDates.getSize(); i++)
		{
			try
			{
				if (CL_Dateformat.getddMMyyyyHHmm().parse(m_modDates.getElementAt(i).toString()).before(new Date()))
				{
					ok = false;
					m_lstDates.setBackground(Color.red);
				}
			}
			catch (ParseException e)
			{
				ok = false;
				m_lstDates.setBackground(Color.red);
			}
		}
		if (m_chkMessage.isSelected() && m_txtMessage.getText().equals(""))
		{
			ok = false;
			m_txtMessage.setBackground(Color.red);
			m_tabPaneAll.setSelectedIndex(1);
		}
		if (m_chkOpen.isSelected() && m_txtOpenPath.getText().equals(""))
		{
			ok = false;
			m_txtOpenPath.setBackground(Color.red);
			m_tabPaneAll.setSelectedIndex(3);
		}
		if (m_chkSound.isSelected() && m_txtSoundPath.getText().equals(""))
		{
			ok = false;
			m_txtSoundPath.setBackground(Color.red);
			m_tabPaneAll.setSelectedIndex(2);
		}
		// "@;@" is the placeholder initialize puts in the field, and it counts as no recipient.
		if (m_chkMail.isSelected() && (m_txtMailDest.getText().equals("") || m_txtMailDest.getText().equals("@;@")))
		{
			ok = false;
			m_txtMailDest.setBackground(Color.red);
			m_tabPaneAll.setSelectedIndex(4);
			m_tabPaneMail.setSelectedIndex(0);
		}
		if (m_chkMail.isSelected() && !m_txtMailDest.getText().equals("") && !m_txtMailDest.getText().equals("@;@"))
		{
			String[] sTO = m_txtMailDest.getText().split(";");
			for (int i = 0; i < sTO.length; i++)
			{
				if (!CL_Validate.isEmailValid(sTO[i]))
				{
					ok = false;
					m_txtMailDest.setBackground(Color.red);
					m_tabPaneAll.setSelectedIndex(4);
					m_tabPaneMail.setSelectedIndex(0);
				}
			}
		}
		if (m_chkMail.isSelected() && m_txtMailObject.getText().equals(""))
		{
			ok = false;
			m_txtMailObject.setBackground(Color.red);
			m_tabPaneAll.setSelectedIndex(4);
			m_tabPaneMail.setSelectedIndex(0);
		}
		// Attachment files must exist on disk, but only when mail is enabled.
		if (m_chkMail.isSelected() && !m_lstModel.isEmpty())
		{
			for (int i = 0; i < m_lstModel.getSize(); i++)
			{
				if (!new File(m_lstModel.getElementAt(i).toString()).exists())
				{
					ok = false;
					m_lstPJ.setBackground(Color.red);
					m_tabPaneAll.setSelectedIndex(4);
					m_tabPaneMail.setSelectedIndex(2);
				}
			}
		}
		// At least one action has to be chosen; the exit option counts as one.
		if (!m_chkMail.isSelected() && !m_chkSound.isSelected() && !m_chkOpen.isSelected() && !m_chkExit.isSelected() && !m_chkMessage.isSelected())
		{
			ok = false;
			m_chkMessage.setForeground(Color.RED);
			m_chkSound.setForeground(Color.RED);
			m_chkOpen.setForeground(Color.RED);
			m_chkMail.setForeground(Color.RED);
			m_chkExit.setForeground(Color.RED);
			m_tabPaneAll.setSelectedIndex(0);
		}
		return ok;
	}

	/**
	 * Lighter check for the test send: only the subject and the existence of attachment files. The
	 * recipient is typed into a prompt instead of read from the form.
	 */
	private boolean controlsForTest()
	{
		boolean ok = true;
		m_txtMailObject.setBackground(Color.WHITE);
		m_lstPJ.setBackground(Color.WHITE);
		if (m_txtMailObject.getText().equals(""))
		{
			ok = false;
			m_txtMailObject.setBackground(Color.red);
			m_tabPaneAll.setSelectedIndex(4);
			m_tabPaneMail.setSelectedIndex(0);
		}
		if (!m_lstModel.isEmpty())
		{
			for (int i = 0; i < m_lstModel.getSize(); i++)
			{
				if (!new File(m_lstModel.getElementAt(i).toString()).exists())
				{
					ok = false;
					m_lstPJ.setBackground(Color.red);
					m_tabPaneAll.setSelectedIndex(4);
					m_tabPaneMail.setSelectedIndex(2);
				}
			}
		}
		return ok;
	}

	/**
	 * Every button created with this dialog as listener is dispatched here by comparing the event
	 * source.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnCancel)
		{
			// Cancel only hides the dialog; the field values are not written to storage.
			setVisible(false);
		}
		else if (e.getSource() == m_btnTest)
		{
			if (controlsForTest() == true)
			{
				String sResponse = "";
				// The prompt is prefilled with the last test address; null means the user
				// cancelled, and then nothing is sent.
				if ((sResponse = CL_OptionPane.showInputDialog(m_controller, "AlarmClockEvent",
						CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)), m_sEmail, 50)) != null)
				{
					m_sEmail = sResponse;
					// An invalid address shows the same error message as a failed send.
					if (CL_Validate.isEmailValid(m_sEmail))
					{
						// A throwaway bean carrying only the ID, recipient, subject and body is
						// handed with the attachment list to CL_SMTP.send; the ID depends on the
						// mode.
						CL_BeanMessage bm = new CL_BeanMessage();
						if (m_isUpdate)
							bm.setID(m_bm.getID());
						else
							bm.setID(m_iMessageID);
						bm.setMailDest(m_sEmail);
						bm.setMailObject(m_txtMailObject.getText());
						// As on save, an empty plain text area selects the HTML body. Even this
						// test send deletes stored in-page image rows whose element is gone from
						// the document.
						if (m_taaMailContent.getText().equals(""))
						{
							bm.setIsMailHTML(true);
							bm.setMailContent(new String(getSource()));
							// Drop in-page images that are no longer present in the document
							if (m_isUpdate)
							{
								ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(m_bm.getID());
								for (int i = 0; i < al.size(); i++)
								{
									// HTMLDocument.getElement(id) finds the element whose id
									// attribute matches; a row with ID 17 is looked up as "IMG17",
									// the form addImage writes.
									Element element = ((HTMLDocument) m_viewer.getDocument()).getElement("IMG" + al.get(i).getID());
									if (element == null)
										CL_AttachedFiles.deleteRecord(al.get(i).getID());
								}
							}
							else
							{
								ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(m_iMessageID);
								for (int i = 0; i < al.size(); i++)
								{
									Element element = ((HTMLDocument) m_viewer.getDocument()).getElement("IMG" + al.get(i).getID());
									if (element == null)
										CL_AttachedFiles.deleteRecord(al.get(i).getID());
								}
							}
						}
						else
						{
							bm.setIsMailHTML(false);
							bm.setMailContent(m_taaMailContent.getText());
						}
						if (CL_SMTP.send(m_controller, bm, m_lstModel))
						{
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(58,
									CL_Application.m_sLang)), "AlarmClockEvent", JOptionPane.INFORMATION_MESSAGE);
						}
						else
						{
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(59,
									CL_Application.m_sLang)), "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(59,
								CL_Application.m_sLang)), "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		else if (e.getSource() == m_btnAdd)
		{
			// Nothing is written unless every check in controls() passes.
			if (controls() == true)
			{
				// New message: the bean is filled from the form under the reserved m_iMessageID.
				if (!m_isUpdate)
				{
					CL_BeanMessage bm = new CL_BeanMessage();
					bm.setID(m_iMessageID);
					bm.setDate(m_txtDate.getText());
					bm.setDesignation(m_txtDesignation.getText());
					bm.setMessage(m_chkMessage.isSelected());
					bm.setMessageText(m_txtMessage.getText());
					bm.setFrequency(freqChar(m_cboFrequency.getSelectedIndex()));
					bm.setExit(m_chkExit.isSelected());
					bm.setSound(m_chkSound.isSelected());
					bm.setSoundPath(m_txtSoundPath.getText());
					bm.setOpen(m_chkOpen.isSelected());
					bm.setOpenPath(m_txtOpenPath.getText());
					bm.setMail(m_chkMail.isSelected());
					bm.setMailDest(m_txtMailDest.getText());
					bm.setMailObject(m_txtMailObject.getText());
					// Plain-text body: the message is added, every in-page image row for this ID
					// is deleted (plain mail embeds none), recall rows are added, and ordinary
					// attachment rows are replaced by the list contents.
					if (!m_taaMailContent.getText().equals(""))
					{
						bm.setIsMailHTML(false);
						bm.setMailContent(m_taaMailContent.getText());
						CL_Messages.addRecord(bm);
						CL_AttachedFiles.deleteAllInPageByMessageID(m_iMessageID);
						for (int i = 0; i < m_modDates.getSize(); i++)
						{
							CL_BeanRecall r = new CL_BeanRecall();
							r.setMessageID(m_iMessageID);
							r.setDate(m_modDates.getElementAt(i).toString());
							CL_Recall.addRecord(r);
						}
						// Attachment rows are replaced, not merged: all ordinary rows for the ID
						// are deleted first, then one row per list entry is added, with the file
						// name taken from the path.
						CL_AttachedFiles.deleteAllNotInPageByMessageID(m_iMessageID);
						for (int i = 0; i < m_lstModel.getSize(); i++)
						{
							CL_BeanAttachedFile baf = new CL_BeanAttachedFile();
							baf.setMessageID(m_iMessageID);
							baf.setPath(m_lstModel.getElementAt(i).toString());
							baf.setIsInPage(false);
							baf.setFilename(new File(m_lstModel.getElementAt(i).toString()).getName());
							CL_AttachedFiles.addRecord(baf);
						}
					}
					else
					{
						// HTML body: the serialised editor content is stored, then in-page rows
						// without a matching IMG element are pruned.
						bm.setIsMailHTML(true);
						bm.setMailContent(new String(getSource()));
						CL_Messages.addRecord(bm);
						ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(m_iMessageID);
						for (int i = 0; i < al.size(); i++)
						{
							Element element = ((HTMLDocument) m_viewer.getDocument()).getElement("IMG" + al.get(i).getID());
							if (element == null)
								CL_AttachedFiles.deleteRecord(al.get(i).getID());
						}
						for (int i = 0; i < m_modDates.getSize(); i++)
						{
							CL_BeanRecall r = new CL_BeanRecall();
							r.setMessageID(m_iMessageID);
							r.setDate(m_modDates.getElementAt(i).toString());
							CL_Recall.addRecord(r);
						}
						CL_AttachedFiles.deleteAllNotInPageByMessageID(m_iMessageID);
						for (int i = 0; i < m_lstModel.getSize(); i++)
						{
							CL_BeanAttachedFile baf = new CL_BeanAttachedFile();
							baf.setMessageID(m_iMessageID);
							baf.setPath(m_lstModel.getElementAt(i).toString());
							baf.setIsInPage(false);
							baf.setFilename(new File(m_lstModel.getElementAt(i).toString()).getName());
							CL_AttachedFiles.addRecord(baf);
						}
					}
				}
				else
				{
					// Update: same fields under the stored ID; updateRecord replaces the message
					// instead of adding one.
					CL_BeanMessage bm = new CL_BeanMessage();
					bm.setID(m_bm.getID());
					bm.setDate(m_txtDate.getText());
					bm.setDesignation(m_txtDesignation.getText());
					bm.setMessage(m_chkMessage.isSelected());
					bm.setMessageText(m_txtMessage.getText());
					bm.setFrequency(freqChar(m_cboFrequency.getSelectedIndex()));
					bm.setExit(m_chkExit.isSelected());
					bm.setSound(m_chkSound.isSelected());
					bm.setSoundPath(m_txtSoundPath.getText());
					bm.setOpen(m_chkOpen.isSelected());
					bm.setOpenPath(m_txtOpenPath.getText());
					bm.setMail(m_chkMail.isSelected());
					bm.setMailDest(m_txtMailDest.getText());
					bm.setMailObject(m_txtMailObject.getText());

					// Recall rows are replaced by deleting every row for the message and re-adding
					// the current list, so removals in the dialog take effect.
					CL_Recall.deleteRecordByMessageID(m_bm.getID());
					for (int i = 0; i < m_modDates.getSize(); i++)
					{
						CL_BeanRecall r = new CL_BeanRecall();
						r.setMessageID(m_bm.getID());
						r.setDate(m_modDates.getElementAt(i).toString());
						CL_Recall.addRecord(r);
					}
					if (m_taaMailContent.getText().equals(""))
					{
						bm.setIsMailHTML(true);
						bm.setMailContent(new String(getSource()));
						CL_Messages.updateRecord(bm);
						ArrayList<CL_BeanAttachedFile> al = CL_AttachedFiles.selectAllInPageByMessageID(m_bm.getID());
						for (int i = 0; i < al.size(); i++)
						{
							Element element = ((HTMLDocument) m_viewer.getDocument()).getElement("IMG" + al.get(i).getID());
							if (element == null)
								CL_AttachedFiles.deleteRecord(al.get(i).getID());
						}
					}
					else
					{
						// Switching an edited message to plain text drops all its in-page image
						// rows.
						bm.setIsMailHTML(false);
						bm.setMailContent(m_taaMailContent.getText());
						CL_Messages.updateRecord(bm);
						CL_AttachedFiles.deleteAllInPageByMessageID(m_bm.getID());
					}
					CL_AttachedFiles.deleteAllNotInPageByMessageID(m_bm.getID());
					for (int i = 0; i < m_lstModel.getSize(); i++)
					{
						CL_BeanAttachedFile baf = new CL_BeanAttachedFile();
						baf.setMessageID(m_bm.getID());
						baf.setPath(m_lstModel.getElementAt(i).toString());
						baf.setIsInPage(false);
						baf.setFilename(new File(m_lstModel.getElementAt(i).toString()).getName());
						CL_AttachedFiles.addRecord(baf);
					}
				}
				// Storage is written before the messages list is refreshed, so the list shows the
				// saved values; defaults are saved only on this success path.
				m_controller.getMessagesDlg().displayAll();

				saveParameters();

				setVisible(false);
			}
		}
		else if (e.getSource() == m_btnTestSound)
		{
			if (!m_txtSoundPath.getText().equals(""))
			{
				// The sound is started without waiting for it, so the dialog stays responsive
				// while it plays.
				new CL_AePlayWave(m_txtSoundPath.getText()).start();
			}
		}
		else if (e.getSource() == m_btnTestOpen)
		{
			if (!m_txtOpenPath.getText().equals(""))
			{
				// Opening uses the platform's default handler and is skipped where the desktop
				// does not support OPEN; failures are only printed.
				if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				{
					try
					{
						Desktop.getDesktop().open(new File(m_txtOpenPath.getText()));
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
			}
		}
		else if (e.getSource() == m_btnPathSound)
		{
			// The chooser offers these audio extensions and starts from the last chosen sound
			// path.
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			alFilters.add(new CL_Filter("aiff", "*.aiff - Audio AIFF"));
			alFilters.add(new CL_Filter("aifc", "*.aifc - Audio AIFC"));
			alFilters.add(new CL_Filter("au", "*.au - Audio AU"));
			alFilters.add(new CL_Filter("snd", "*.snd - Audio SND"));
			alFilters.add(new CL_Filter("wav", "*.wav - Audio WAVE"));
			File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(m_this, new JFileChooser(), alFilters,
					CL_Translations.translateByID(39, CL_Application.m_sLang), CL_Translations.translateByID(38, CL_Application.m_sLang),
					new File(m_strDirSound));
			if (file != null)
			{
				// The chosen file becomes both the sound path and the next chooser start.
				m_strDirSound = file.getPath();
				m_txtSoundPath.setText(file.getPath());
			}
		}
		else if (e.getSource() == m_btnPathOpen)
		{
			File file = CL_OptionOpenPane.showOpenDialogFile(m_this, new JFileChooser(), CL_Translations.translateByID(39, CL_Application.m_sLang),
					CL_Translations.translateByID(38, CL_Application.m_sLang), new File(m_strDirOpen));
			if (file != null)
			{
				m_strDirOpen = file.getPath();
				m_txtOpenPath.setText(m_strDirOpen);
			}
		}
		else if (e.getSource() == m_btnAddPJ)
		{
			File file = CL_OptionOpenPane.showOpenDialogFile(m_this, new JFileChooser(), CL_Translations.translateByID(39, CL_Application.m_sLang),
					CL_Translations.translateByID(38, CL_Application.m_sLang), new File(m_strDirPJ));
			if (file != null)
			{
				m_strDirPJ = file.getPath();
				// Duplicate paths are accepted; the size label is recomputed after each change.
				m_lstModel.addElement(m_strDirPJ);
				m_lstPJ.setModel(m_lstModel);
				setLengths();
			}
		}
		else if (e.getSource() == m_btnAddDate)
		{
			m_txtDate.setBackground(Color.WHITE);
			try
			{
				// Recalls can only be added once the main date is valid and in the future;
				// otherwise the date field turns red and no dialog opens.
				if (CL_Dateformat.getddMMyyyyHHmm().parse(m_txtDate.getText()).after(new Date()))
				{
					// A new modal dialog is built on every press, so the setVisible(true) at the
					// end blocks until a recall is accepted or the dialog is closed.
					m_diaRecall = new JDialog(m_this, CL_Translations.translateByID(41, CL_Application.m_sLang), true);
					m_diaRecall.setFont(FONT_ARIAL_PLAIN_13);
					JButton btnRecall = null;
					JButton btnMin1 = null;
					JButton btnMin15 = null;
					JButton btnMin30 = null;
					JButton btnMin1h = null;
					JButton btnMin1j = null;
					JButton btnMin7j = null;
					m_diaRecall.setLayout(new GridBagLayout());
					GridBagConstraints c1 = new GridBagConstraints();
					c1.fill = GridBagConstraints.BOTH;
					c1.ipadx = 3;
					c1.ipady = 3;

					c1.gridx = 0;
					c1.gridy = 0;
					m_diaRecall.add(m_txtRecall = CL_AWT.createFormattedTextField120("##/##/#### ##:##"), c1);
					// The recall starts at the main date, and the buttons below count back from
					// it.
					m_txtRecall.setText(m_txtDate.getText());
					c1.gridx = 0;
					c1.gridy = 1;
					m_diaRecall.add(new JLabel(" "), c1);
					c1.gridx = 0;
					c1.gridy = 2;
					m_diaRecall.add(btnMin1 = CL_AWT.createButton120(this, "-00:01"), c1);
					btnMin1.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Each step button parses the current recall text, shifts it and
							// writes it back. If the text does not parse, the calendar keeps the
							// current time and the shift is applied to that. 10/05/2030 12:00
							// minus one minute gives 10/05/2030 11:59.
							Calendar cal = Calendar.getInstance();
							try
							{
								cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()));
							}
							catch (ParseException e1)
							{
							}
							cal.add(Calendar.MINUTE, -1);
							m_txtRecall.setText(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
						}
					});
					c1.gridx = 0;
					c1.gridy = 3;
					m_diaRecall.add(btnMin15 = CL_AWT.createButton120(this, "-00:15"), c1);
					btnMin15.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							Calendar cal = Calendar.getInstance();
							try
							{
								cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()));
							}
							catch (ParseException e1)
							{
							}
							cal.add(Calendar.MINUTE, -15);
							m_txtRecall.setText(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
						}
					});
					c1.gridx = 0;
					c1.gridy = 4;
					m_diaRecall.add(btnMin30 = CL_AWT.createButton120(this, "-00:30"), c1);
					btnMin30.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							Calendar cal = Calendar.getInstance();
							try
							{
								cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()));
							}
							catch (ParseException e1)
							{
							}
							cal.add(Calendar.MINUTE, -30);
							m_txtRecall.setText(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
						}
					});
					c1.gridx = 0;
					c1.gridy = 5;
					m_diaRecall.add(btnMin1h = CL_AWT.createButton120(this, "-01:00"), c1);
					btnMin1h.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							Calendar cal = Calendar.getInstance();
							try
							{
								cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()));
							}
							catch (ParseException e1)
							{
							}
							cal.add(Calendar.HOUR, -1);
							m_txtRecall.setText(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
						}
					});
					c1.gridx = 0;
					c1.gridy = 6;
					m_diaRecall.add(btnMin1j = CL_AWT.createButton120(this, "-1"), c1);
					btnMin1j.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							Calendar cal = Calendar.getInstance();
							try
							{
								cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()));
							}
							catch (ParseException e1)
							{
							}
							// Calendar.add carries across month and year, so 01/01/2031 08:00
							// minus one day gives 31/12/2030 08:00.
							cal.add(Calendar.DAY_OF_YEAR, -1);
							m_txtRecall.setText(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
						}
					});
					c1.gridx = 0;
					c1.gridy = 7;
					m_diaRecall.add(btnMin7j = CL_AWT.createButton120(this, "-7"), c1);
					btnMin7j.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							Calendar cal = Calendar.getInstance();
							try
							{
								cal.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()));
							}
							catch (ParseException e1)
							{
							}
							cal.add(Calendar.DAY_OF_YEAR, -7);
							m_txtRecall.setText(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
						}
					});
					c1.gridx = 0;
					c1.gridy = 8;
					m_diaRecall.add(new JLabel(" "), c1);
					c1.gridx = 0;
					c1.gridy = 9;
					m_diaRecall.add(btnRecall = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)), c1);
					btnRecall.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							m_txtRecall.setBackground(Color.WHITE);
							// A recall is accepted only if it is strictly before the main date,
							// not in the past and not already listed. It is then appended and the
							// dialog closes; otherwise the field turns red and the dialog stays
							// open.
							if (!m_txtRecall.getText().equals("##/##/#### ##:##"))
							{
								try
								{
									if (CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText())
											.before(CL_Dateformat.getddMMyyyyHHmm().parse(m_txtDate.getText())))
									{
										if (CL_Dateformat.getddMMyyyyHHmm().parse(m_txtRecall.getText()).before(new Date()))
										{
											m_txtRecall.setBackground(Color.RED);
										}
										else
										{
											if (exists(m_txtRecall.getText()) == false)
											{
												m_modDates.addElement(m_txtRecall.getText());
												m_lstDates.setModel(m_modDates);
												m_diaRecall.setVisible(false);
											}
											else
												m_txtRecall.setBackground(Color.RED);
										}
									}
									else
									{
										m_txtRecall.setBackground(Color.RED);
									}
								}
								catch (ParseException e1)
								{
									m_txtRecall.setBackground(Color.RED);
								}
							}
						}
					});
					m_diaRecall.pack();
					m_diaRecall.setLocationRelativeTo(m_this);
					m_diaRecall.setVisible(true);
				}
				else
				{
					m_txtDate.setBackground(Color.RED);
				}
			}
			catch (Exception e1)
			{
				m_txtDate.setBackground(Color.RED);
			}
		}
		else if (e.getSource() == m_btnDeletePJ)
		{
			// getSelectedIndex is -1 with no selection, in which case nothing is removed.
			int index = m_lstPJ.getSelectedIndex();
			if (index >= 0)
			{
				m_lstModel.remove(index);
				m_lstPJ.setModel(m_lstModel);
				setLengths();
			}
		}
		else if (e.getSource() == m_btnDeleteDate)
		{
			int index = m_lstDates.getSelectedIndex();
			if (index >= 0)
			{
				m_modDates.remove(index);
				m_lstDates.setModel(m_modDates);
			}
		}
	}

	/**
	 * Sums ordinary attachment sizes from the list, plus sizes of local in-page image rows stored
	 * for the current message ID; File.length() gives 0 for a missing file. Files of 1500 and 2500
	 * bytes show "4.0 Ko / 2".
	 */
	private void setLengths()
	{
		long lLength = 0;
		for (int i = 0; i < m_lstModel.getSize(); i++)
		{
			lLength = lLength + new File(m_lstModel.getElementAt(i).toString()).length();
		}
		ArrayList<CL_BeanAttachedFile> arl = null;

		if (m_isUpdate)
			arl = CL_AttachedFiles.selectByMessageID(m_bm.getID());
		else
			arl = CL_AttachedFiles.selectByMessageID(m_iMessageID);
		long lLength2 = 0;
		int iSize = 0;
		// Only local in-page images count towards the embedded size
		for (int i = 0; i < arl.size(); i++)
		{
			// Remote images (paths starting with "http") are not counted, since they are linked
			// rather than stored as files.
			if (arl.get(i).getIsInPage() && !arl.get(i).getPath().startsWith("http"))
			{
				lLength2 = lLength2 + new File(arl.get(i).getPath()).length();
				iSize = iSize + 1;
			}
		}
		m_lblPJLength.setText(giga(lLength + "") + " / " + m_lstModel.getSize() + " (+" + giga(lLength2 + "") + " / " + iSize + ")");
	}

	/**
	 * Formats a byte count with decimal steps of 1000. 1500000 is above 1000001 and gives "1.5
	 * Mo". 4000 gives "4.0 Ko". 500 gives "500.0 o", because a float prints with ".0". 0 gives "0
	 * o".
	 */
	private String giga(String _sValue)
	{
		float f = Long.parseLong(_sValue);
		if (f > 1000000000)
		{
			return dec(f / 1000000000) + " Go";
		}
		else if (f > 1000001)
		{
			return dec(f / 1000000) + " Mo";
		}
		else if (f > 1001)
		{
			return dec(f / 1000) + " Ko";
		}
		else if (f > 0)
		{
			return f + " o";
		}
		else
		{
			return "0 o";
		}
	}

	/**
	 * Keeps at most one digit after the decimal point by cutting, not rounding: 1.99 gives "1.9",
	 * while "4.0" is returned as is.
	 */
	private String dec(float _f)
	{
		String s = "" + _f;

		if (s.indexOf(".") > 0)
		{
			if (s.substring(s.indexOf(".")).length() > 2)
			{
				return s.substring(0, s.indexOf(".") + 2);
			}
			else
			{
				return s;
			}
		}
		else
		{
			return s;
		}
	}

	public void propertyChange(PropertyChangeEvent e)
	{
	}

	/**
	 * Inverse of freqInt: index 0 to 4 becomes U, Q, H, M, A, and any other index, such as -1 with
	 * no selection, gives null.
	 */
	private String freqChar(int _iIndex)
	{
		switch (_iIndex)
		{
		case 0:
			return "U";
		case 1:
			return "Q";
		case 2:
			return "H";
		case 3:
			return "M";
		case 4:
			return "A";
		default:
			return null;
		}
	}

	/**
	 * Resets every field for a new message and reserves its ID. It must run before showing the
	 * dialog in add mode, because m_iMessageID and the attached-file cleanup depend on it.
	 */
	public void initialize()
	{
		m_isUpdate = false;
		setTitle(CL_Translations.translateByID(23, CL_Application.m_sLang));

		m_chkExit.setSelected(false);
		m_chkMessage.setSelected(false);
		m_chkSound.setSelected(false);
		m_chkOpen.setSelected(false);
		// The date is prefilled with the current minute. That value parses to a time at or before
		// now, and controls() rejects it, so the user has to move it forward before saving.
		m_txtDate.setText(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
		m_txtMessage.setText("");
		m_txtDesignation.setText("");
		m_txtOpenPath.setText("");
		m_txtSoundPath.setText("");
		m_cboFrequency.setSelectedIndex(0);
		m_chkMail.setSelected(false);
		// "@;@" is the placeholder that controls() treats as an empty recipient list.
		m_txtMailDest.setText("@;@");
		m_txtMailObject.setText("");

		m_taaMailContent.setText("");
		m_lstModel.removeAllElements();
		m_modDates.removeAllElements();

		restoreParameters();

		// A fresh document drops the previous body and its edit history. The undo handler is then
		// moved onto this new document, and removing it first is a no-op on a new one.
		m_doc = (HTMLDocument) m_kit.createDefaultDocument();
		m_viewer.setDocument(m_doc);

		m_cboEmailFontSizes.setSelectedItem(CL_Parameters.get("MAILSIZE"));
		m_cboEmailFontNames.setSelectedItem(CL_Parameters.get("MAILFONT"));
		m_cboEmailColors.setSelectedIndex(Integer.parseInt(CL_Parameters.get("MAILCOLOR")));
		m_viewer.setFont(new Font(m_cboEmailFontNames.getSelectedItem().toString(), Font.PLAIN,
				Integer.parseInt(m_cboEmailFontSizes.getSelectedItem().toString())));
		m_viewer.setForeground(getColor());

		if (m_viewer.getDocument() != null)
			m_viewer.getDocument().removeUndoableEditListener(undoHandler);
		m_viewer.getDocument().addUndoableEditListener(undoHandler);

		resetUndoManager();

		// Any attached-file rows already stored under the reserved ID are removed before use, so
		// only images added in this session count.
		m_iMessageID = CL_Messages.maxID();
		CL_AttachedFiles.deleteRecordsByMessageID(m_iMessageID);
		setLengths();

		m_tabPaneAll.setSelectedIndex(0);
		m_tabPaneHTML.setSelectedIndex(0);
		// New messages start on the plain-text content tab.
		m_tabPaneMailContent.setSelectedIndex(0);
		m_tabPaneMail.setSelectedIndex(0);
	}

	/**
	 * Normalises a missing parameter to "" so callers can build new File(...) from it.
	 */
	private String pathNull(String _sPath)
	{
		if (_sPath == null)
			return "";
		if (_sPath.equals(""))
			return "";
		else
			return _sPath;
	}

	/**
	 * Exact text match, so the same moment written in another form is not detected as a duplicate.
	 */
	private boolean exists(String _v)
	{
		for (int i = 0; i < m_modDates.getSize(); i++)
		{
			if (m_modDates.getElementAt(i).toString().equals(_v))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a bordered table with a header row filled in the selected color, plus _sRow plain
	 * rows of _sColumn cells each. "2","3" produces 3 rows of 3 cells. With color index 0 the
	 * color attributes are empty. Non-numeric arguments throw from parseInt before the try.
	 */
	public void insertTable(String _sRow, String _sColumn)
	{
		String sHTML = "<TABLE bordercolor='" + getColorFrom() + "' border='1'>";
		sHTML += "<TR>";
		for (int column = 0; column < Integer.parseInt(_sColumn); column++)
		{
			sHTML += "<TD bgcolor='" + getColorFrom() + "'></TD>";
		}
		sHTML += "</TR>";
		for (int row = 0; row < Integer.parseInt(_sRow); row++)
		{
			sHTML += "<TR>";
			for (int column = 0; column < Integer.parseInt(_sColumn); column++)
			{
				sHTML += "<TD></TD>";
			}
			sHTML += "</TR>";
		}

		sHTML += "</TABLE>";
		try
		{
			m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), sHTML, 0, 0, HTML.Tag.TABLE);
			m_viewer.requestFocus();
			m_viewer.setCaretPosition(m_viewer.getCaretPosition());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Serialises the whole editor document as HTML through its editor kit. If writing fails,
	 * whatever was written so far, possibly nothing, is returned.
	 */
	public char[] getSource()
	{
		CharArrayWriter writer = new CharArrayWriter();
		try
		{
			m_viewer.getEditorKit().write(writer, m_viewer.getDocument(), 0, m_viewer.getDocument().getLength());
		}
		catch (Exception e)
		{
		}
		return writer.toCharArray();
	}

	/**
	 * Inserts an anchor whose text uses blue, the font currently chosen in the toolbar and HTML
	 * size 3; both strings are concatenated into the markup as given.
	 */
	public void addLink(String _sText, String _sLink)
	{
		try
		{
			m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<a href='" + _sLink + "'><font color='#0000ff' face='"
					+ m_cboEmailFontNames.getSelectedItem().toString() + "' size='3'>" + _sText + "</font></a>", 0, 0, HTML.Tag.A);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Remote URLs are inserted as plain img tags without a stored row. A local path is first
	 * stored as an in-page attached-file row, and its ID is written into the tag as id="IMG<n>" so
	 * saves can tell whether the image is still present.
	 */
	public void addImage(String _sURL)
	{
		if (_sURL.startsWith("http"))
		{
			int width = 0;
			int height = 0;
			try
			{
				// ImageIcon loads the image to measure it; a malformed URL falls back to 100 by
				// 100.
				width = new ImageIcon(new URL(_sURL)).getIconWidth();
				height = new ImageIcon(new URL(_sURL)).getIconHeight();
			}
			catch (MalformedURLException e1)
			{
				width = 100;
				height = 100;
			}
			try
			{
				m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<img border=0 width=\"" + width + "\" height=\"" + height
						+ "\" src=\"" + _sURL + "\">", 0, 0, HTML.Tag.IMG);
				m_viewer.requestFocus();
				m_viewer.setCaretPosition(m_viewer.getCaretPosition());
			}
			catch (BadLocationException | IOException e)
			{
			}
		}
		else
		{
			// Backslashes become slashes before the path is turned into the src URL. The
			// stored row keeps the same slash form.
			_sURL = _sURL.replace("\\", "/");
			// Width and height come from loading the file, and the src is the file's URI, so the
			// editor can display it.
			int width = new ImageIcon(_sURL).getIconWidth();
			int height = new ImageIcon(_sURL).getIconHeight();
			// The new row's ID comes from CL_AttachedFiles.maxID() and is reused in the id
			// attribute, which ties the row to the element.
			int iAttachedFileID = CL_AttachedFiles.maxID();

			if (m_isUpdate)
				CL_AttachedFiles.addRecord(new CL_BeanAttachedFile(iAttachedFileID, m_bm.getID(), _sURL, true, new File(_sURL).getName()));
			else
				CL_AttachedFiles.addRecord(new CL_BeanAttachedFile(iAttachedFileID, m_iMessageID, _sURL, true, new File(_sURL).getName()));

			// Refreshes the size label, which counts in-page images from the rows just written.
			setLengths();
			try
			{
				m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<img width=\"" + width + "\" height=\"" + height
						+ "\" id=\"IMG" + iAttachedFileID + "\" src=\"" + new File(_sURL).toURI() + "\">", 0, 0, HTML.Tag.IMG);
				m_viewer.requestFocus();
				m_viewer.setCaretPosition(m_viewer.getCaretPosition());
			}
			catch (BadLocationException | IOException e)
			{
			}
		}
	}

	/**
	 * Same split as addImage, but the image is wrapped in a link to _sLink; the local case also
	 * stores an in-page row and sets the IMG id.
	 */
	public void addLinkImage(String _sLink, String _sURL)
	{
		if (_sURL.startsWith("http"))
		{
			int width = 0;
			int height = 0;
			try
			{
				width = new ImageIcon(new URL(_sURL)).getIconWidth();
				height = new ImageIcon(new URL(_sURL)).getIconHeight();
			}
			catch (MalformedURLException e1)
			{
				width = 100;
				height = 100;
			}
			try
			{
				m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<a href='" + _sLink + "'><img width=\"" + width
						+ "\" height=\"" + height + "\" border=0 src=\"" + _sURL + "\">" + "</a>", 0, 0, HTML.Tag.A);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			_sURL = _sURL.replace("\\", "/");
			int width = new ImageIcon(_sURL).getIconWidth();
			int height = new ImageIcon(_sURL).getIconHeight();
			int iAttachedFileID = CL_AttachedFiles.maxID();

			if (m_isUpdate)
				CL_AttachedFiles.addRecord(new CL_BeanAttachedFile(iAttachedFileID, m_bm.getID(), _sURL, true, new File(_sURL).getName()));
			else
				CL_AttachedFiles.addRecord(new CL_BeanAttachedFile(iAttachedFileID, m_iMessageID, _sURL, true, new File(_sURL).getName()));
			setLengths();
			try
			{
				m_kit.insertHTML((HTMLDocument) m_viewer.getDocument(), m_viewer.getCaretPosition(), "<a href='" + _sLink + "'><img width=\"" + width
						+ "\" height=\"" + height + "\" border=0 id=\"IMG" + iAttachedFileID + "\" src=\"" + new File(_sURL).toURI() + "\">" + "</a>", 0, 0, HTML.Tag.A);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the color combo index to a Color. Index 0 gives null, meaning no color change; the same
	 * index order is used by getColorFrom and getColor(Color) and must stay aligned with
	 * listColors.
	 */
	private Color getColor()
	{
		switch (m_cboEmailColors.getSelectedIndex())
		{
		case 0:
			return null;
		case 1:
			return Color.BLACK;
		case 2:
			return Color.BLUE;
		case 3:
			return Color.RED;
		case 4:
			return Color.GREEN;
		case 5:
			return Color.CYAN;
		case 6:
			return Color.GRAY;
		case 7:
			return Color.LIGHT_GRAY;
		case 8:
			return Color.DARK_GRAY;
		case 9:
			return Color.ORANGE;
		case 10:
			return Color.MAGENTA;
		case 11:
			return Color.PINK;
		case 12:
			return Color.WHITE;
		default:
			return Color.BLACK;
		}
	}

	/**
	 * Same index order as getColor, returned as HTML hex text for table attributes; index 0 gives
	 * "" so no color is applied.
	 */
	private String getColorFrom()
	{
		switch (m_cboEmailColors.getSelectedIndex())
		{
		case 0:
			return "";
		case 1:
			return "#000000";
		case 2:
			return "#0000FF";
		case 3:
			return "#FF0000";
		case 4:
			return "#00FF00";
		case 5:
			return "#00FFFF";
		case 6:
			return "#808080";
		case 7:
			return "#C0C0C0";
		case 8:
			return "#404040";
		case 9:
			return "#FFC800";
		case 10:
			return "#FF00FF";
		case 11:
			return "#FFAFAF";
		case 12:
			return "#FFFFFF";
		default:
			return "#000000";
		}
	}

	// Maps a color to its index in the color combo box, 0 when unknown
	private int getColor(Color _color)
	{
		// Only exact RGB matches of the listed colors get an index; any other color, such as
		// (10,10,10), maps to 0, the blank entry.
		if (_color.getRed() == 0 && _color.getGreen() == 0 && _color.getBlue() == 0)
			return 1;
		if (_color.getRed() == 0 && _color.getGreen() == 0 && _color.getBlue() == 255)
			return 2;
		if (_color.getRed() == 255 && _color.getGreen() == 0 && _color.getBlue() == 0)
			return 3;
		if (_color.getRed() == 0 && _color.getGreen() == 255 && _color.getBlue() == 0)
			return 4;
		if (_color.getRed() == 0 && _color.getGreen() == 255 && _color.getBlue() == 255)
			return 5;
		if (_color.getRed() == 128 && _color.getGreen() == 128 && _color.getBlue() == 128)
			return 6;
		if (_color.getRed() == 192 && _color.getGreen() == 192 && _color.getBlue() == 192)
			return 7;
		if (_color.getRed() == 64 && _color.getGreen() == 64 && _color.getBlue() == 64)
			return 8;
		if (_color.getRed() == 255 && _color.getGreen() == 200 && _color.getBlue() == 0)
			return 9;
		if (_color.getRed() == 255 && _color.getGreen() == 0 && _color.getBlue() == 255)
			return 10;
		if (_color.getRed() == 255 && _color.getGreen() == 175 && _color.getBlue() == 175)
			return 11;
		if (_color.getRed() == 255 && _color.getGreen() == 255 && _color.getBlue() == 255)
			return 12;
		return 0;
	}

	/**
	 * Undoes the latest recorded edit, then refreshes both actions so the buttons reflect what
	 * remains; it starts disabled.
	 */
	class UndoAction extends AbstractAction
	{
		private static final long serialVersionUID = 8576250558147098370L;

		public UndoAction()
		{
			super("Undo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				undo.undo();
			}
			catch (CannotUndoException ex)
			{
				ex.printStackTrace();
			}
			update();
			redoAction.update();
		}

		protected void update()
		{
			if (undo.canUndo())
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
	}

	/**
	 * Mirror of UndoAction: redoes an edit and refreshes both buttons.
	 */
	class RedoAction extends AbstractAction
	{
		private static final long serialVersionUID = -1198759698218256858L;

		public RedoAction()
		{
			super("Redo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				undo.redo();
			}
			catch (CannotRedoException ex)
			{
				ex.printStackTrace();
			}
			update();
			undoAction.update();
		}

		protected void update()
		{
			if (undo.canRedo())
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
	}

	/**
	 * Records every edit of the HTML document. Adding an edit to the UndoManager drops any
	 * redoable edits, which is why redo is refreshed here too.
	 */
	class UndoHandler implements UndoableEditListener
	{
		public void undoableEditHappened(UndoableEditEvent e)
		{
			undo.addEdit(e.getEdit());
			undoAction.update();
			redoAction.update();
		}
	}

	/**
	 * Toggles strike-through based on the editor's input attributes, that is the style at the
	 * caret, and applies the result to the selection without replacing other attributes.
	 */
	class StrikeThroughAction extends StyledEditorKit.StyledTextAction
	{
		private static final long serialVersionUID = 5313067579929765446L;

		public StrikeThroughAction()
		{
			super(StyleConstants.StrikeThrough.toString());
		}

		public void actionPerformed(ActionEvent ae)
		{
			JEditorPane editor = getEditor(ae);
			if (editor != null)
			{
				StyledEditorKit kit = getStyledEditorKit(editor);
				MutableAttributeSet attr = kit.getInputAttributes();
				boolean strikeThrough = !StyleConstants.isStrikeThrough(attr);
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setStrikeThrough(sas, strikeThrough);
				setCharacterAttributes(editor, sas, false);
			}
		}
	}

	/**
	 * Discards all history and disables undo and redo; used after loading or resetting content so
	 * the load itself cannot be undone.
	 */
	private void resetUndoManager()
	{
		undo.discardAllEdits();
		undoAction.update();
		redoAction.update();
	}

	/**
	 * Inverse of freqChar: the stored letter becomes a combo index, and any unknown letter gives
	 * 0. A null frequency throws, because equals is called on it.
	 */
	private int freqInt(String _sPeriod)
	{
		if (_sPeriod.equals("A"))
		{
			return 4;
		}
		else if (_sPeriod.equals("M"))
		{
			return 3;
		}
		else if (_sPeriod.equals("H"))
		{
			return 2;
		}
		else if (_sPeriod.equals("Q"))
		{
			return 1;
		}
		else
			return 0;
	}
}
