package Application;

import Application.Model.CL_MailServers;

import Bean.CL_BeanMailServer;
import Bean.CL_BeanMessage;

import Util.CL_Dateformat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: a fresh copy of the shipped install folder (src/main/install) in a temporary
 * folder, made the program's install folder. Each test class runs in its own JVM (see pom.xml),
 * since the model classes fix their XML paths when they load.
 */
public class CL_TestInstall
{
	/**
	 * Copies the install folder, points CL_Application.DEFAULT_JAR at it and keeps the user's Java
	 * preferences in it.
	 */
	public static File create() throws IOException
	{
		Path root = Files.createTempDirectory("alarmclockevent");
		Path src = Path.of("src/main/install");
		try (Stream<Path> paths = Files.walk(src))
		{
			for (Path p : (Iterable<Path>) paths::iterator)
				Files.copy(p, root.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		CL_Application.DEFAULT_JAR = root.toString();
		// A new user for the trial's preferences.
		System.setProperty("java.util.prefs.userRoot", root.resolve("prefs").toString());
		return root.toFile();
	}

	/**
	 * Same as create, with the XMLNEW files already moved into XML/ and the placeholder mail
	 * server added, as a first start does.
	 */
	public static File installed() throws IOException
	{
		File root = create();
		for (File f : new File(root, "XMLNEW").listFiles())
			Files.move(f.toPath(), new File(root, "XML/" + f.getName()).toPath());
		CL_BeanMailServer bms = new CL_BeanMailServer();
		bms.setEmail("username@server.fr");
		bms.setServer("mail.server.fr");
		bms.setUsername("username@server.fr");
		bms.setPassword("12345678");
		bms.setPort(25);
		CL_MailServers.addRecord(bms);
		return root;
	}

	/** The private field _sName of _obj. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object _obj, String _sName) throws ReflectiveOperationException
	{
		Field f = _obj.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return (T) f.get(_obj);
	}

	/**
	 * Answers every option pane that opens from now on with _answer (JOptionPane.YES_OPTION, ...)
	 * and returns the list of their messages' texts, as they come.
	 */
	public static List<String> answer(final Object _answer)
	{
		final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
		final Set<JOptionPane> done = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
		final Set<JOptionPane> seen = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
		Thread t = new Thread(() -> {
			while (true)
			{
				for (Window w : Window.getWindows())
				{
					JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
					// Answered from the second sighting on: the dialog resets the value when its
					// shown event comes, which may still be queued at the first.
					if (pane != null && !seen.add(pane) && done.add(pane))
					{
						Object msg = pane.getMessage();
						JLabel lbl = msg instanceof Component ? find((Component) msg, JLabel.class) : null;
						texts.add(lbl != null ? lbl.getText() : String.valueOf(msg));
						SwingUtilities.invokeLater(() -> pane.setValue(_answer));
					}
				}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		return texts;
	}

	/** The first component of class _c in the tree of _root, or null. */
	public static <T> T find(Component _root, Class<T> _c)
	{
		List<T> all = findAll(_root, _c);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The components of class _c in the tree of _root, in order. */
	public static <T> List<T> findAll(Component _root, Class<T> _c)
	{
		List<T> all = new ArrayList<T>();
		if (_c.isInstance(_root))
			all.add(_c.cast(_root));
		if (_root instanceof Container)
			for (Component child : ((Container) _root).getComponents())
				all.addAll(findAll(child, _c));
		return all;
	}

	/** The button of _root whose text is _sText. */
	public static JButton button(Component _root, String _sText)
	{
		for (JButton btn : findAll(_root, JButton.class))
			if (_sText.equals(btn.getText()))
				return btn;
		throw new AssertionError("no button " + _sText);
	}

	/** A once-only popup message dated _iMinutes from now. */
	public static CL_BeanMessage message(int _iID, int _iMinutes)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, _iMinutes);
		CL_BeanMessage bm = new CL_BeanMessage();
		bm.setID(_iID);
		bm.setDate(CL_Dateformat.getddMMyyyyHHmm().format(cal.getTime()));
		bm.setDesignation("M" + _iID);
		bm.setFrequency("U");
		bm.setMessage(true);
		bm.setMessageText("text");
		bm.setSoundPath("");
		bm.setOpenPath("");
		bm.setMailDest("");
		bm.setMailObject("");
		bm.setMailContent("");
		return bm;
	}
}
