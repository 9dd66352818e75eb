/*
 * Checks that Text and Table notes write each edit straight to disk, and that a save that fails
 * shows an error box. Each test builds a note with create, edits it on the event thread, and then
 * reads a new copy through load to see what reached the file. Saves are made to fail by pointing
 * the note's path at a directory, and the message box is answered through TestSupport.answer.
 * Other tests cover loading content that must be refused, deleting nested folders and the
 * characters a name may not contain.
 */
package org.galvavex.scheduler.domain;

import static org.galvavex.scheduler.TestSupport.answer;
import static org.galvavex.scheduler.TestSupport.find;
import static org.galvavex.scheduler.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextPane;

import org.galvavex.scheduler.TestSupport;
import org.galvavex.scheduler.TestSupport.Answers;
import org.galvavex.scheduler.gui.layout.TableLayout;
import org.galvavex.scheduler.gui.layout.TextLayout;
import org.galvavex.scheduler.util.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 6, editing Text and Table notes, and the rules of notes and folders on disk.
 */
public class NoteTest {

	/**
	 * All tests share this one folder, so each note must have its own title for the files not to
	 * collide.
	 */
	private static Path folder;

	@BeforeClass
	public static void prepare() throws Exception {
		TestSupport.prepareWorkingDirectory();
		// This must follow prepareWorkingDirectory, because newFolder creates its folder under the
		// notes/ directory that step makes.
		folder = TestSupport.newFolder("note");
	}

	/**
	 * A note as New Note builds it: the layout's own text, then a path and a first save.
	 */
	private static Note create(String title, org.galvavex.scheduler.domain.support.Layout layout) throws Exception {
		Note note = new Note();
		onEdt(() -> {
			note.setLayout(layout);
			note.setTitle(title);
			note.setDescription(layout.getDescription());
			// The path is set before the first save, so that save writes the file named by the
			// title inside the shared folder.
			note.setPath(folder.resolve(title).toString());
			note.save();
		});
		return note;
	}

	private static Note load(String title) throws Exception {
		Note note = new Note();
		note.setPath(folder.resolve(title).toString());
		// load reads the file at the path; the tests then check the layout and description it
		// restored.
		onEdt(note::load);
		return note;
	}

	/**
	 * Sends the key events of Ctrl+Shift+key to the table.
	 */
	private static void shortcut(JTable table, int key, int... events) {
		// Both Ctrl and Shift are held for every event sent, and with no key character only
		// keystroke bindings can react to them.
		int mods = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
		for (int id : events) {
			table.dispatchEvent(new KeyEvent(table, id, System.currentTimeMillis(), mods, key, KeyEvent.CHAR_UNDEFINED));
		}
	}

	@Test
	public void textNoteSavesEveryEdit() throws Exception {
		Note note = create("text", new TextLayout());
		// No save is called here, so the load that follows proves the edit itself reached the
		// disk.
		onEdt(() -> find(note.getLayout(), JTextPane.class).get(0).getDocument().insertString(0, "typed", null));
		assertEquals("typed", load("text").getDescription());

		// A save that fails is told, not only printed.
		note.setPath(Files.createDirectories(folder.resolve("text-dir")).toString());
		// The answerer starts before the edit because the error box is modal and the onEdt call
		// would block on it.
		Answers answers = answer(null, "OK");
		onEdt(() -> find(note.getLayout(), JTextPane.class).get(0).getDocument().insertString(0, "lost", null));
		assertTrue(answers.await());
		assertTrue(answers.messages.get(0).startsWith("The note could not be saved!"));
	}

	@Test
	public void tableNoteSavesCellsRowsColumnsAndNames() throws Exception {
		Note note = create("table", new TableLayout());
		JTable table = find(note.getLayout(), JTable.class).get(0);
		// The checks below are relative to the row count the layout starts with, whatever that
		// count is.
		int rows = table.getRowCount();
		JFrame window = new JFrame();
		Answers answers = answer("Price", "OK");
		onEdt(() -> {
			// Key events reach only a table that is showing.
			window.add(note.getLayout());
			window.pack();
			window.setVisible(true);
			// With no column selected, the rename key does nothing.
			shortcut(table, KeyEvent.VK_R, KeyEvent.KEY_PRESSED);
			table.setValueAt("x", 0, 0);
			// Ctrl+Shift+Down with the last row selected is expected to add one row, so the
			// reloaded table has rows + 1 rows.
			table.changeSelection(rows - 1, 1, false, false);
			shortcut(table, KeyEvent.VK_DOWN, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED);
			// This and the later Ctrl+Shift+Right each add a column, and the test expects 4
			// columns afterwards, so it expects a new table to start with 2.
			table.changeSelection(0, 1, false, false);
			shortcut(table, KeyEvent.VK_RIGHT, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED);
			table.changeSelection(0, 2, false, false);
			// With column 2 selected, the rename key opens a dialog that the answerer fills with
			// "Price" and closes with OK.
			shortcut(table, KeyEvent.VK_R, KeyEvent.KEY_PRESSED);
			// A column added after a rename keeps the new name, and names follow their cells when
			// the user drags a column.
			table.changeSelection(0, 2, false, false);
			shortcut(table, KeyEvent.VK_RIGHT, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED);
			table.moveColumn(0, 1);
			table.setValueAt("y", 1, 1);
			window.dispose();
		});
		assertTrue(answers.await());

		Note loaded = load("table");
		assertTrue(loaded.getLayout() instanceof TableLayout);
		JTable reloaded = find(loaded.getLayout(), JTable.class).get(0);
		assertEquals("x", reloaded.getValueAt(0, 0));
		assertEquals("Column1", reloaded.getColumnName(0));
		assertEquals(rows + 1, reloaded.getRowCount());
		assertEquals(4, reloaded.getColumnCount());
		assertEquals("Price", reloaded.getColumnName(2));

		// The same failing save as in the text test, here set off by a cell edit.
		note.setPath(Files.createDirectories(folder.resolve("table-dir")).toString());
		Answers failed = answer(null, "OK");
		onEdt(() -> table.setValueAt("z", 0, 0));
		assertTrue(failed.await());
		assertTrue(failed.messages.get(0).startsWith("The note could not be saved!"));
	}

	@Test
	public void loadRefusesForeignLayoutAndContent() throws Exception {
		create("foreign", new TextLayout());
		// The .info file now names a class that is not a layout, and load is expected to keep its
		// TextLayout and leave the description null.
		Files.write(folder.resolve("foreign.info"), "layout-class=java.lang.String\n".getBytes());
		Note note = load("foreign");
		assertTrue(note.getLayout() instanceof TextLayout);
		assertNull(note.getDescription());

		Note object = create("object", new TextLayout());
		// With no .info file and a serialized Date in place of the note's content, load is
		// expected to accept no description.
		Files.delete(folder.resolve("object.info"));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(object.getPath()))) {
			out.writeObject(new Date());
		}
		assertNull(load("object").getDescription());
	}

	@Test
	public void folderDeleteRemovesNestedContent() throws Exception {
		Path top = Files.createDirectories(folder.resolve("top"));
		// The tree is two directories deep with a file at each end, so delete has to empty each
		// directory before it can remove it.
		Files.write(Files.createDirectories(top.resolve("a").resolve("b")).resolve("n"), new byte[1]);
		Files.write(top.resolve("m"), new byte[1]);
		Folder target = new Folder();
		target.setPath(top.toString());
		target.delete();
		assertFalse(Files.exists(top));
	}

	@Test
	public void namesWithPathCharactersAreInvalid() {
		assertTrue(IOUtils.isNameValid("plain name.txt"));
		for (char c : IOUtils.getInvalidCharacters().toCharArray()) {
			assertFalse("accepted " + c, IOUtils.isNameValid("a" + c + "b"));
		}
		// The loop above tests each of these characters alone inside a name; this pins the exact
		// set and order.
		assertEquals("\\/*\":|?<>\n\r", IOUtils.getInvalidCharacters());
	}
}
