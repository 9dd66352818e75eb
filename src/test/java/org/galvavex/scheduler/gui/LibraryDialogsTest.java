/*
 * Runs the calendar, note information and login dialogs on their own, and checks how the
 * preferences manager records open frames. Modal dialogs are answered by TestSupport.answer while
 * the calls that opened them wait. The frame list test writes to an XML file in a temporary folder
 * and reads it back from disk.
 */
package org.galvavex.scheduler.gui;

import static org.galvavex.scheduler.TestSupport.answer;
import static org.galvavex.scheduler.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.apache.commons.configuration.XMLConfiguration;
import org.galvavex.gui.CalendarDialog;
import org.galvavex.gui.DialogStatus;
import org.galvavex.gui.event.PreferencesManager;
import org.galvavex.scheduler.TestSupport;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 16 and 17, the dialogs that run alone, and the list of open frames behind job 14.
 */
public class LibraryDialogsTest {

	@BeforeClass
	public static void prepare() throws Exception {
		TestSupport.prepareWorkingDirectory();
	}

	@Test
	public void calendarDialogReturnsDateOnOkAndNullOnCancel() throws Exception {
		CalendarDialog[] dialog = new CalendarDialog[2];
		// The first dialog is answered with OK and the second with Cancel; the loop opens them one
		// after the other, because each setVisible blocks until its dialog is answered.
		TestSupport.Answers answers = answer(null, "OK", null, "Cancel");
		onEdt(() -> {
			for (int i = 0; i < 2; i++) {
				dialog[i] = new CalendarDialog(new JFrame(), true);
				dialog[i].setVisible(true);
			}
		});
		assertTrue(answers.await());
		assertEquals(DialogStatus.OK, dialog[0].getStatus());
		assertNotNull(dialog[0].getSelectedDate());
		assertEquals(DialogStatus.CANCEL, dialog[1].getStatus());
		assertNull(dialog[1].getSelectedDate());
	}

	@Test
	public void noteAndUserDialogsRunFromTheirMain() throws Exception {
		// The note dialog is closed with Cancel and the login window with Exit.
		TestSupport.Answers answers = answer(null, "Cancel", null, "Exit");
		NoteInformationDialog.main(new String[0]);
		UserSelection.main(new String[0]);
		assertTrue(answers.await());
	}

	@Test
	public void openFramesListKeepsOrderWhenFramesClose() throws Exception {
		XMLConfiguration config = new XMLConfiguration();
		config.setFile(TestSupport.newFolder("prefs").resolve("prefs.xml").toFile());
		PreferencesManager manager = new PreferencesManager(config);
		// "b" is added twice, and after a and c are removed and d is added the file is expected to
		// hold [b, d], so the repeated name appears only once.
		for (String name : new String[] { "a", "b", "c", "b" }) {
			manager.addOpenedFrame(frame(name));
		}
		manager.removeClosedFrame(frame("a"));
		manager.removeClosedFrame(frame("c"));
		manager.addOpenedFrame(frame("d"));
		// The list is read from a new configuration loaded from the file, so the test checks what
		// was written rather than what is held in memory.
		List<?> names = new XMLConfiguration(config.getFile()).getList("opened-windows.window.name");
		assertEquals(java.util.Arrays.asList("b", "d"), names);
	}

	/**
	 * Each call makes a new frame, so removal by a frame with the same name shows that frames are
	 * matched by name.
	 */
	private static JInternalFrame frame(String name) {
		JInternalFrame frame = new JInternalFrame();
		frame.setName(name);
		return frame;
	}
}
