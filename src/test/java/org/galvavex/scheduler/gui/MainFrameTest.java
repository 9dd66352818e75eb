/*
 * Drives the main window against real folders on disk, one test per behaviour: the note tree,
 * creating, opening, renaming and removing notes and folders, undo, preferences, reopening frames
 * and hiding to the tray. Each test builds a fresh folder with save, registers a user for it and
 * builds a MainFrame through open, which records it so closeFrames disposes it afterwards. Swing
 * work runs through onEdt, and dialogs are answered ahead of time with answer, read here as pairs
 * of entered text and pressed button, null where the dialog only shows a message. Results are
 * checked both in the tree and with read, which loads the file again from disk.
 */
package org.galvavex.scheduler.gui;

import static org.galvavex.scheduler.TestSupport.answer;
import static org.galvavex.scheduler.TestSupport.find;
import static org.galvavex.scheduler.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.configuration.XMLConfiguration;
import org.galvavex.scheduler.TestSupport;
import org.galvavex.scheduler.TestSupport.Answers;
import org.galvavex.scheduler.domain.Folder;
import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.gui.layout.TableLayout;
import org.galvavex.scheduler.gui.layout.TextLayout;
import org.galvavex.scheduler.security.User;
import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 4 to 11, 13 to 15: the main window over a user's notes folder.
 */
public class MainFrameTest {

	/**
	 * Every MainFrame built by open during one test, so that closeFrames can dispose all of them
	 * even when an assertion fails part way.
	 */
	private final List<MainFrame> frames = new ArrayList<>();

	@BeforeClass
	public static void prepare() throws Exception {
		TestSupport.prepareWorkingDirectory();
	}

	@After
	public void closeFrames() throws Exception {
		onEdt(() -> frames.forEach(MainFrame::dispose));
	}

	@Test
	public void treeShowsNotesFolderWithSavedNotes() throws Exception {
		Path folder = TestSupport.newFolder("tree");
		// A file saved with TableLayout comes back as a TableLayout note, so the tree rebuilds
		// each note's layout from what was saved, not from its place.
		save(folder.resolve("todo"), new TextLayout(), "milk");
		Files.createDirectories(folder.resolve("work"));
		save(folder.resolve("work").resolve("grid"), new TableLayout(), "a\tb\n");
		// A folder that cannot be listed, here a link to a folder gone, does not stop the start.
		Files.createSymbolicLink(folder.resolve("work").resolve("gone"), folder.resolve("missing"));
		MainFrame frame = open(TestSupport.register("tina", "pw", folder.toString()));

		DefaultMutableTreeNode root = root(frame);
		assertEquals("tina", root.toString());
		assertEquals(folder.toString(), ((Folder) root.getUserObject()).getPath());
		Note todo = note(child(root, "todo"));
		assertTrue(todo.getLayout() instanceof TextLayout);
		assertEquals("milk", todo.getDescription());
		Note grid = note(child(child(root, "work"), "grid"));
		assertTrue(grid.getLayout() instanceof TableLayout);
		// Only the first line is compared, since the loaded table text may end with extra line
		// breaks; "a\tb\n" should give "a\tb".
		assertEquals("a\tb", grid.getDescription().split("\\R")[0]);

		JTree tree = tree(frame);
		for (DefaultMutableTreeNode node : Arrays.asList(root, child(root, "todo"))) {
			// Renders the root and a note as unselected, collapsed, non-leaf and unfocused cells
			// to check that each gets an icon 16 pixels wide.
			JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, false, 0, false);
			assertEquals(16, label.getIcon().getIconWidth());
		}

		// An empty notes folder makes the frame fall back to users/pete under the working
		// directory and create it; the path is compared in canonical form.
		MainFrame plain = open(TestSupport.register("pete", "pw", ""));
		File defaultFolder = new File("users" + File.separator + "pete").getCanonicalFile();
		assertEquals(defaultFolder.getPath(), ((Folder) root(plain).getUserObject()).getPath());
		assertTrue(defaultFolder.isDirectory());
	}

	@Test
	public void newNoteIsSavedInSelectedFolderOrRoot() throws Exception {
		Path folder = TestSupport.newFolder("new-note");
		Files.createDirectories(folder.resolve("work"));
		User user = TestSupport.register("nina", "pw", folder.toString());
		MainFrame frame = open(user);

		select(frame, child(root(frame), "work"));
		// One addNote call takes all five answers: an empty title and a title with a slash are
		// each refused with a message, and the prompt comes back each time until Cancel ends the
		// call.
		Answers refused = answer("", "Ok", null, "OK", "a/b", "Ok", null, "OK", null, "Cancel");
		onEdt(frame::addNote);
		assertTrue(refused.await());
		assertEquals("Title cannot be empty", refused.messages.get(0));
		assertTrue(refused.messages.get(1).startsWith("Note Title has invalid characters!"));

		Answers answers = answer("n1", "Ok");
		onEdt(frame::addNote);
		assertTrue(answers.await());
		assertTrue(Files.exists(folder.resolve("work").resolve("n1")));
		assertTrue(Files.exists(folder.resolve("work").resolve("n1.info")));
		// The new note opens at once in a frame titled with its folder and its own name.
		assertEquals("work - n1", frames(frame).get(0).getTitle());

		// With nothing selected, the next note goes into the root folder.
		onEdt(() -> tree(frame).clearSelection());
		answers = answer("r1", "Ok");
		onEdt(frame::addNote);
		assertTrue(answers.await());
		assertTrue(Files.exists(folder.resolve("r1")));

		// A second frame for the same user reads the folder again and finds both new notes, so
		// they were written to disk and not only put in the tree.
		MainFrame again = open(user);
		assertNotNull(child(root(again), "r1"));
		assertNotNull(child(child(root(again), "work"), "n1"));
	}

	@Test
	public void selectingNoteRaisesOrOpensItsFrame() throws Exception {
		Path folder = TestSupport.newFolder("open");
		save(folder.resolve("a"), new TextLayout(), "A");
		save(folder.resolve("b"), new TextLayout(), "B");
		MainFrame frame = open(TestSupport.register("olga", "pw", folder.toString()));

		select(frame, child(root(frame), "a"));
		assertEquals("a", frame.getCurrentNote().getTitle());
		select(frame, child(root(frame), "b"));
		select(frame, child(root(frame), "a"));
		assertEquals("a", frame.getCurrentNote().getTitle());
		// Selecting "a" a second time brings its existing frame forward instead of opening a third
		// one.
		assertEquals(2, frames(frame).size());
	}

	@Test
	public void newFolderIsCreatedInSelectedFolder() throws Exception {
		Path folder = TestSupport.newFolder("folders");
		Files.createDirectories(folder.resolve("work"));
		MainFrame frame = open(TestSupport.register("fred", "pw", folder.toString()));

		select(frame, child(root(frame), "work"));
		// Unlike addNote, each action call asks only once: the first refuses "x:y" and shows a
		// message, and the second creates "sub".
		Answers answers = answer("x:y", "OK", null, "OK", "sub", "OK");
		onEdt(() -> {
			frame.newFolderAction.actionPerformed(null);
			frame.newFolderAction.actionPerformed(null);
		});
		assertTrue(answers.await());
		assertTrue(answers.messages.get(1).startsWith("Folder Title has invalid characters!"));
		assertTrue(Files.isDirectory(folder.resolve("work").resolve("sub")));
		assertNotNull(child(child(root(frame), "work"), "sub"));
		// The refused name left nothing behind, so the folder holds only "sub".
		assertEquals(1, folder.resolve("work").toFile().list().length);
	}

	@Test
	public void renamedFolderKeepsItsNotesSaving() throws Exception {
		Path folder = TestSupport.newFolder("rename");
		Path work = Files.createDirectories(folder.resolve("work"));
		save(work.resolve("n1"), new TextLayout(), "one");
		save(work.resolve("n2"), new TextLayout(), "two");
		save(Files.createDirectories(work.resolve("sub")).resolve("n3"), new TextLayout(), "three");
		save(Files.createDirectories(folder.resolve("home")).resolve("keep"), new TextLayout(), "kept");
		MainFrame frame = open(TestSupport.register("rita", "pw", folder.toString()));
		DefaultMutableTreeNode workNode = child(root(frame), "work");
		select(frame, child(workNode, "n1"));
		// n1 and n3 now have open frames, while n2 stays unopened; the loop below checks that both
		// kinds follow the rename.
		select(frame, child(child(workNode, "sub"), "n3"));

		select(frame, workNode);
		Answers answers = answer("home", "OK", null, "OK", "x|y", "OK", null, "OK", "job", "OK");
		onEdt(() -> {
			frame.renameObjectAction.actionPerformed(null);
			// Renaming to the name of a sibling folder is refused, and the folder's path stays the
			// same.
			assertEquals(work.toString(), ((Folder) workNode.getUserObject()).getPath());
			frame.renameObjectAction.actionPerformed(null);
			frame.renameObjectAction.actionPerformed(null);
		});
		assertTrue(answers.await());
		assertEquals("Can't rename this object to home!", answers.messages.get(1));
		assertTrue(answers.messages.get(3).startsWith("Object's new  name has invalid characters!"));
		assertFalse(Files.exists(work));
		assertEquals("job", workNode.toString());

		// Each note, open or not and at any depth, must now point to the renamed folder, and
		// typing in it must save to the new file.
		for (String name : new String[] { "n1", "n2", "sub/n3" }) {
			DefaultMutableTreeNode node = workNode;
			for (String part : name.split("/")) {
				node = child(node, part);
			}
			Path file = folder.resolve("job").resolve(name);
			assertEquals(file.toString(), note(node).getPath());
			select(frame, node);
			type(frame, "!");
			assertTrue(read(file).endsWith("!"));
		}

		select(frame, child(workNode, "n2"));
		// A note cannot take the name of another note in the same folder; the refused rename
		// leaves n1's text "one!" as it was.
		answers = answer("n1", "OK", null, "OK", "m2", "OK");
		onEdt(() -> {
			frame.renameObjectAction.actionPerformed(null);
			frame.renameObjectAction.actionPerformed(null);
		});
		assertTrue(answers.await());
		assertEquals("Can't rename this object to n1!", answers.messages.get(1));
		assertEquals("one!", read(folder.resolve("job").resolve("n1")));
		// The renamed note's ".info" file moves together with it.
		assertTrue(Files.exists(folder.resolve("job").resolve("m2.info")));
		assertNotNull(child(workNode, "m2"));
	}

	@Test
	public void rootCannotBeRenamedOrRemovedByItsKeys() throws Exception {
		MainFrame frame = open(TestSupport.register("rob", "pw", TestSupport.newFolder("root").toString()));
		select(frame, root(frame));
		JTree tree = tree(frame);
		// Each key shows one message and is then dismissed with OK, so exactly two messages are
		// expected.
		Answers answers = answer(null, "OK", null, "OK");
		onEdt(() -> {
			// Showing the frame lets the tree take the key events.
			frame.setVisible(true);
			for (int key : new int[] { KeyEvent.VK_F2, KeyEvent.VK_DELETE }) {
				tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertTrue(answers.await());
		assertEquals(Arrays.asList("You Can't rename this object!", "You can't Delete your root folder!"), answers.messages);
		assertTrue(new File(((Folder) root(frame).getUserObject()).getPath()).isDirectory());
	}

	@Test
	public void removeDeletesAfterYesAndClosesFrames() throws Exception {
		Path folder = TestSupport.newFolder("remove");
		Path work = Files.createDirectories(folder.resolve("work"));
		save(Files.createDirectories(work.resolve("sub")).resolve("n1"), new TextLayout(), "one");
		MainFrame frame = open(TestSupport.register("remy", "pw", folder.toString()));
		DefaultMutableTreeNode workNode = child(root(frame), "work");
		select(frame, child(child(workNode, "sub"), "n1"));
		assertEquals(1, frames(frame).size());

		select(frame, workNode);
		// "No" leaves the folder in place; the second call, answered "Yes", deletes it on disk.
		Answers answers = answer(null, "No", null, "Yes");
		onEdt(() -> {
			frame.deleteObjectAction.actionPerformed(null);
			assertTrue(Files.exists(work));
			frame.deleteObjectAction.actionPerformed(null);
		});
		assertTrue(answers.await());
		assertFalse(Files.exists(work));
		assertNull(child(root(frame), "work"));
		// Removing the folder also closes the frame of the note inside its subfolder.
		assertEquals(0, frames(frame).size());
	}

	@Test
	public void undoAndRedoInTextNote() throws Exception {
		Path folder = TestSupport.newFolder("undo");
		save(folder.resolve("u"), new TextLayout(), "");
		MainFrame frame = open(TestSupport.register("uma", "pw", folder.toString()));
		select(frame, child(root(frame), "u"));
		type(frame, "a");
		type(frame, "b");

		// Undo takes back only the last typed text, "b", and the file on disk follows the change
		// at once.
		onEdt(() -> frame.undoAction.actionPerformed(null));
		assertEquals("a", read(folder.resolve("u")));
		onEdt(() -> frame.redoAction.actionPerformed(null));
		assertEquals("ab", read(folder.resolve("u")));
	}

	@Test
	public void optionsAreShownAndSavedWithEncodedPassword() throws Exception {
		User user = TestSupport.register("otto", "pw", TestSupport.newFolder("options").toString());
		MainFrame frame = open(user);
		// The four fields, one per line, are email, server, mail user and password; the second
		// dialog is cancelled, so its values must not be stored.
		Answers answers = answer("otto@localhost\nmail.local\notto\nsecret", "Ok", "x\ny\nz\nw", "Cancel");
		onEdt(() -> {
			frame.preferencesAction.actionPerformed(null);
			frame.preferencesAction.actionPerformed(null);
		});
		assertTrue(answers.await());

		XMLConfiguration stored = new XMLConfiguration(new File("resources/conf.xml"));
		// Finds this user's entry by the position of its name in the list of user names.
		String key = "users.user(" + stored.getList("users.user.name").indexOf("otto") + ").";
		assertEquals("otto@localhost", stored.getString(key + "email"));
		assertEquals("mail.local", stored.getString(key + "server"));
		assertEquals("otto", stored.getString(key + "mailUserName"));
		// The file holds the password as encodePassword gives it, while the user's configuration
		// in memory keeps it as typed.
		assertEquals(user.encodePassword("secret"), stored.getString(key + "mailPassword"));
		assertEquals("secret", new String(user.getUserConfiguration().getPassword()));

		PreferencesDialog[] dialog = new PreferencesDialog[1];
		onEdt(() -> {
			dialog[0] = new PreferencesDialog(frame, true);
			dialog[0].setPreferences(user.getUserConfiguration());
		});
		List<String> shown = new ArrayList<>();
		find(dialog[0].getContentPane(), javax.swing.JTextField.class).forEach(field -> shown.add(field.getText()));
		// A new dialog filled from the configuration shows the decoded password again.
		assertEquals(Arrays.asList("otto@localhost", "mail.local", "otto", "secret"), shown);
		onEdt(dialog[0]::dispose);
	}

	@Test
	public void openFramesReopenAtNextStart() throws Exception {
		Path folder = TestSupport.newFolder("reopen");
		save(folder.resolve("kept"), new TextLayout(), "k");
		save(folder.resolve("closed"), new TextLayout(), "c");
		User user = TestSupport.register("rene", "pw", folder.toString());
		MainFrame frame = open(user);
		select(frame, child(root(frame), "kept"));
		select(frame, child(root(frame), "closed"));
		// Closes the frame at index 0, which the assertions below show is the one for "closed".
		onEdt(() -> frames(frame).get(0).doDefaultCloseAction());

		// Starting again for the same user reopens only the frame that was still open.
		MainFrame next = open(user);
		assertEquals(1, frames(next).size());
		assertEquals("kept", frames(next).get(0).getNote().getTitle());
	}

	@Test
	public void closingHidesToTray() throws Exception {
		// Without a system tray the test is skipped, not failed.
		Assume.assumeTrue("needs a system tray (trayer under Xvfb)", SystemTray.isSupported());
		MainFrame frame = open(TestSupport.register("tom", "pw", TestSupport.newFolder("tray").toString()));
		onEdt(() -> {
			frame.setVisible(true);
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		});
		assertFalse(frame.isVisible());
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		// The icon added last is taken to be the one this frame added on closing.
		assertEquals("JenovaScheduler", icons[icons.length - 1].getToolTip());
		onEdt(() -> SystemTray.getSystemTray().remove(icons[icons.length - 1]));
	}

	private MainFrame open(User user) throws Exception {
		MainFrame[] frame = new MainFrame[1];
		// The frame is built on the event thread, and the array carries it out of the lambda.
		onEdt(() -> frame[0] = new MainFrame(user));
		frames.add(frame[0]);
		return frame[0];
	}

	/**
	 * Builds and saves a note on the event thread, the way the application writes notes, so tests
	 * can set up folders before a frame reads them.
	 */
	static void save(Path path, org.galvavex.scheduler.domain.support.Layout layout, String text) throws Exception {
		onEdt(() -> {
			Note note = new Note();
			note.setLayout(layout);
			note.setDescription(text);
			note.setPath(path.toString());
			note.save();
		});
	}

	/**
	 * Loads a new Note from the path, so the result is what is on disk and not what a frame holds
	 * in memory.
	 */
	static String read(Path path) throws Exception {
		Note note = new Note();
		note.setPath(path.toString());
		onEdt(note::load);
		return note.getDescription();
	}

	static JTree tree(MainFrame frame) {
		return find(frame.getContentPane(), JTree.class).get(0);
	}

	static DefaultMutableTreeNode root(MainFrame frame) {
		return (DefaultMutableTreeNode) tree(frame).getModel().getRoot();
	}

	/**
	 * Returns the first child whose text equals the title, or null when there is none; tests use
	 * null to show that a node is gone.
	 */
	static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String title) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (node.toString().equals(title)) {
				return node;
			}
		}
		return null;
	}

	static Note note(DefaultMutableTreeNode node) {
		return (Note) node.getUserObject();
	}

	static void select(MainFrame frame, DefaultMutableTreeNode node) throws Exception {
		// Setting the selection runs the frame's own selection handling, which opens or raises
		// note frames.
		onEdt(() -> tree(frame).setSelectionPath(new TreePath(node.getPath())));
	}

	static List<NoteFrame> frames(MainFrame frame) {
		// Lists the note frames that are open inside the main window; the tests use its size as
		// the number of open notes.
		return find(frame.getContentPane(), NoteFrame.class);
	}

	/**
	 * Types at the end of the note in the selected frame.
	 */
	static void type(MainFrame frame, String text) throws Exception {
		// Inserts through the document, so the listeners on it run just as they do for typed text;
		// the tests see this as the note being saved and undoable.
		onEdt(() -> {
			JTextPane pane = find(frame.getCurrentNote().getLayout(), JTextPane.class).get(0);
			pane.getDocument().insertString(pane.getDocument().getLength(), text, null);
		});
	}
}
