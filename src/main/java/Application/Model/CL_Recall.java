/*
 * Stores dated records tied to message ids in RECALL.XML under the default path; its root holds
 * RECORD elements with REC_ID, REC_MESSAGEID, REC_DATE and REC_DONE children. Each public method
 * reopens and fully parses the file into a DOM and walks the root's RECORD children by element
 * name. The editing methods then pass the tree to transformXml, which rewrites the whole file.
 * Nothing is cached between calls, so each call sees what the last write left on disk. Errors are
 * caught and shown in a dialog, never thrown, so an empty or short result may mean a failure.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanRecall;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Recall implements CL_Constants {
	/**
	 * Shared by every method, transformXml included, so reads and writes always target the same
	 * file; the backup is this path plus ".bak".
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/RECALL.XML";

	/**
	 * Returns at once when the file is missing, so a first run neither copies nor prompts.
	 * Otherwise it parses the file only to prove it is well-formed: on success the stream is
	 * closed and the file is copied to the .bak. A parse or copy failure goes to the catch, which
	 * offers to restore from the .bak.
	 */
	public static void makeBak() {
		if (!new File(XMLFILE).exists()) return;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			// Closed before the copy and set to null so the finally block does not close it a
			// second time.
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception ex) {}
				fis = null;
			}
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch (Exception e) {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception ex) {}
				fis = null;
			}
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]",
			"AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
			// Only Yes copies the backup over the unreadable file; No, or closing the dialog, ends
			// the application.
			if (CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?",
				"AlarmClockEvent", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				System.exit(0);
			}
			else {
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception ex) {}
			}
		}
	}

	/**
	 * Returns one more than the largest numeric REC_ID, as a string: with ids 3 and 7 it returns
	 * "8", and with no records it returns "1". A parse failure or a non-numeric REC_ID jumps to
	 * the catch, and the result is built from the largest id seen before that point.
	 */
	public static String maxID() {
		int lMaxID = 0;
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			// Only direct children named RECORD count; whitespace text nodes between them fail the
			// name test and are skipped.
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_ID")) {
							// The comparison is numeric, so "10" beats "9" even though it sorts
							// lower as text.
							if (lMaxID < Integer.parseInt(recordChildren.item(l).getTextContent())) {
								lMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
		// The id comes from the file as saved, not from any tree a caller is building.
		return "" + (lMaxID + 1);
	}

	/**
	 * Removes every RECORD whose REC_MESSAGEID equals the message id mapped to a selected table
	 * row. _iTable is indexed by the row numbers that getSelectedRows returns: with rows 0 and 2
	 * selected and _iTable = {4, 9, 12}, the records for message ids 4 and 12 are removed.
	 */
	public static void deleteRecord(JTable _table, int[] _iTable) {
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < _table.getSelectedRows().length; i++) {
				for (int k = 0; k < recallChildren.getLength(); k++) {
					if (recallChildren.item(k).getNodeName().equals("RECORD")) {
						Node recordNode = recallChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						for (int l = 0; l < recordChildren.getLength(); l++) {
							if (recordChildren.item(l).getNodeName().equals("REC_MESSAGEID")) {
								// The match is on exact text, so the stored value must be the
								// plain decimal form of the id.
								if (recordChildren.item(l).getTextContent().equals("" + _iTable[_table.getSelectedRows()[i]])) {
									// Detaches the record from the root; the file changes only
									// when transformXml runs.
									recallChildren.item(k).getParentNode().removeChild(recallChildren.item(k));
								}
							}
						}
					}
				}
			}
			// The file is written while fis still holds it open for reading; the stream is closed
			// only in the finally block.
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Builds a bean from every RECORD and keeps those whose REC_MESSAGEID, parsed as an int,
	 * equals _lMessageID. A failure part way through returns the matches found so far.
	 */
	public static ArrayList<CL_BeanRecall> selectByMessageId(int _lMessageID) {
		ArrayList<CL_BeanRecall> al = new ArrayList<CL_BeanRecall>();

		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// All fields are gathered before the match is decided, so the order of the
					// children inside a RECORD does not matter here.
					CL_BeanRecall br = new CL_BeanRecall();
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_ID")) {
							br.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("REC_MESSAGEID")) {
							br.setMessageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							if (Integer.parseInt(recordChildren.item(l).getTextContent()) == _lMessageID) {
								ok = true;
							}
						}
						if (recordChildren.item(l).getNodeName().equals("REC_DATE")) {
							br.setDate(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("REC_DONE")) {
							// Boolean.parseBoolean gives true only for "true" in any case and
							// false for any other text; a missing REC_DONE leaves setDone
							// uncalled.
							br.setDone(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
					}
					if (ok) {
						al.add(br);
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
		return al;
	}

	/**
	 * Sets REC_DONE to "true" on the RECORD whose REC_ID equals the bean's id; the bean's other
	 * fields are not used.
	 */
	public static void updateRecordFlag(CL_BeanRecall _br) {
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// ok is set only when REC_ID is reached, so only a REC_DONE that comes after
					// REC_ID in the record is changed; addRecord writes REC_ID first, which keeps
					// that order.
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_ID")) {
							// Numeric comparison, so an id stored as "007" still matches 7.
							if (Integer.parseInt(recordChildren.item(l).getTextContent()) == _br.getID()) {
								ok = true;
							}
						}
						if (ok) {
							if (recordChildren.item(l).getNodeName().equals("REC_DONE")) {
								recordChildren.item(l).setTextContent("true");
							}
						}
					}
				}
			}
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Returns records that are due and not done. REC_DATE, parsed with the formatter from
	 * CL_Dateformat.getddMMyyyyHHmm(), must be before the current time, and REC_DONE must not be
	 * "true". A record dated earlier than now with REC_DONE "false" is kept. A record without
	 * REC_DATE is never kept, while a record without REC_DONE counts as not done.
	 */
	public static ArrayList<CL_BeanRecall> selectByNow() {
		ArrayList<CL_BeanRecall> al = new ArrayList<CL_BeanRecall>();

		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanRecall br = new CL_BeanRecall();
					boolean ok1 = false;
					boolean ok2 = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_ID")) {
							br.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("REC_MESSAGEID")) {
							br.setMessageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("REC_DATE")) {
							br.setDate(recordChildren.item(l).getTextContent());
							// new Date() is taken again for each record. An unparseable date
							// throws, which ends the scan, and the records kept before it are
							// returned.
							if (CL_Dateformat.getddMMyyyyHHmm().parse(recordChildren.item(l).getTextContent()).before(new Date())) {
								ok1 = true;
							}
						}
						if (recordChildren.item(l).getNodeName().equals("REC_DONE")) {
							if (Boolean.parseBoolean(recordChildren.item(l).getTextContent())) {
								ok2 = true;
							}
						}
					}
					if (ok1 && !ok2) {
						al.add(br);
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
		return al;
	}

	/**
	 * Appends a RECORD with a new REC_ID from maxID, the bean's message id and date, and REC_DONE
	 * "false"; the bean's own id and done flag are ignored. The children are written in the order
	 * REC_ID, REC_MESSAGEID, REC_DATE, REC_DONE, which the update methods rely on.
	 */
	public static void addRecord(CL_BeanRecall _br) {
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			// Créer la source SAX
			InputSource src = new InputSource(fis);
			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();
			// Parser le flux
			prsr.parse(src);
			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("REC_ID");
			itemChild.appendChild(item);
			// maxID reopens and parses the file itself while this stream is still open, and it
			// reports its own errors. Its id matches this tree because nothing has been saved yet.
			Node value = doc.createTextNode(maxID());
			item.appendChild(value);
			item = doc.createElement("REC_MESSAGEID");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _br.getMessageID());
			item.appendChild(value);
			item = doc.createElement("REC_DATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _br.getDate());
			item.appendChild(value);
			item = doc.createElement("REC_DONE");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			// The document's first child is the root element only when nothing such as a comment
			// or doctype precedes it in the file.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// Merges adjacent text nodes under the root before the tree is written.
			doc.getDocumentElement().normalize();
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Removes every RECORD whose REC_MESSAGEID text equals _lID in decimal, then rewrites the
	 * file; with no match the file is rewritten unchanged.
	 */
	public static void deleteRecordByMessageID(int _lID) {
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_MESSAGEID")) {
							if (recordChildren.item(l).getTextContent().equals("" + _lID)) {
								recallChildren.item(k).getParentNode().removeChild(recallChildren.item(k));
							}
						}
					}
				}
			}
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Sets REC_DONE back to "false" on every RECORD whose REC_MESSAGEID text equals _lMessageID,
	 * so selectByNow returns such a record again once its date has passed.
	 */
	public static void resetRecordByMessageID(int _lMessageID) {
		boolean ok1 = false;
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record so that a match in one record does not carry over to
					// the next.
					ok1 = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_MESSAGEID")) {
							if (recordChildren.item(l).getTextContent().equals("" + _lMessageID)) {
								ok1 = true;
							}
						}
						// Only a REC_DONE placed after REC_MESSAGEID in the record is reached with
						// ok1 set.
						if (ok1) {
							if (recordChildren.item(l).getNodeName().equals("REC_DONE")) {
								recordChildren.item(l).setTextContent("false");
							}
						}
					}
				}
			}
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Finds the RECORD whose REC_ID text equals the bean's id and overwrites its REC_MESSAGEID,
	 * REC_DATE and REC_DONE from the bean; REC_ID itself is kept. Only fields after REC_ID are
	 * updated. With no matching id the file is rewritten unchanged.
	 */
	public static void updateRecord(CL_BeanRecall _br) {
		boolean ok1 = false;
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < recallChildren.getLength(); k++) {
				if (recallChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = recallChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					ok1 = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("REC_ID")) {
							if (recordChildren.item(l).getTextContent().equals("" + _br.getID())) {
								ok1 = true;
							}
						}
						if (ok1) {
							if (recordChildren.item(l).getNodeName().equals("REC_MESSAGEID")) {
								recordChildren.item(l).setTextContent("" + _br.getMessageID());
							}
						}
						if (ok1) {
							if (recordChildren.item(l).getNodeName().equals("REC_DATE")) {
								recordChildren.item(l).setTextContent("" + _br.getDate());
							}
						}
						if (ok1) {
							if (recordChildren.item(l).getNodeName().equals("REC_DONE")) {
								// The readers treat this text as done only when it is "true".
								recordChildren.item(l).setTextContent("" + _br.getDone());
							}
						}
					}
				}
			}
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Removes every child of the root, text nodes included, leaving an empty root element, then
	 * rewrites the file.
	 */
	public static void deleteAll() {
		// Ouvrir le flux XML
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));

			// Créer la source SAX
			InputSource src = new InputSource(fis);

			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();

			// Parser le flux
			prsr.parse(src);

			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList recallChildren = doc.getDocumentElement().getChildNodes();
			// The child list is live, so remove from the end to avoid skipping nodes
			for (int k = recallChildren.getLength() - 1; k >= 0; k--) {
				recallChildren.item(k).getParentNode().removeChild(recallChildren.item(k));
			}
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Serializes the whole tree over XMLFILE with an identity Transformer, indented and declared
	 * UTF-8. It is the only writer of the file, and each editing method calls it after its
	 * changes. A failure shows a dialog owned by CL_Application.m_controller, and the caller is
	 * not told.
	 */
	public static void transformXml(Document _document) {
		try {
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
	}
}
