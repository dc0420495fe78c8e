/*
 * Looks up one translated text by index in the per-language file TRANSLATIONS_<lang>.XML under the
 * default path. It parses the whole file on every call, using the encoding that CL_Languages gives
 * for the language code. It returns null when no RECORD matches or when the file cannot be read,
 * after showing the error in a dialog.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants {
	public static String translateByID(int _iIndex, String _sLang) {
		// Ouvrir le flux XML
		FileInputStream fis = null;
		// The language code goes straight into the file name.
		String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS_" + _sLang + ".XML";
		try {
			fis = new FileInputStream(new File(XMLFILE));
			// Créer la source SAX
			InputSource src = new InputSource(fis);
			// Créer et initialiser le parseur
			DOMParser prsr = new DOMParser();
			// The encoding comes from the language of the file, _sLang.
			src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());
			// Parser le flux
			prsr.parse(src);
			// Maintenant obtenir l'arbre DOM
			Document doc = prsr.getDocument();
			NodeList translationsChildren = doc.getDocumentElement().getChildNodes();
			boolean ok1 = false;
			for (int k = 0; k < translationsChildren.getLength(); k++) {
				if (translationsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = translationsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record so that a TRA_INDEX match applies only to a TRA_TEXTE
					// that follows it in the same record.
					ok1 = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("TRA_INDEX")) {
							if (recordChildren.item(l).getTextContent().equals("" + _iIndex)) {
								ok1 = true;
							}
						}
						if (ok1) {
							if (recordChildren.item(l).getNodeName().equals("TRA_TEXTE")) {
								// Closed here because the return skips the close at the end of the
								// method, which is not in a finally block.
								if (fis != null) {
									try {
										fis.close();
									}
									catch (Exception e) {}
									fis = null;
								}
								return recordChildren.item(l).getTextContent();
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "AlarmClockEvent", JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null) {
			try {
				fis.close();
			}
			catch (Exception e) {}
			fis = null;
		}
		// Reached when no record matched, or after the catch.
		return null;
	}
}
