/*
 * Checks the schedule action on the note in the selected frame: a reminder shown as a tray
 * message, a reminder sent by mail through the user's own server, the date and time pickers of the
 * dialog, and the refusal when no note is selected. Each test opens a TrayRecorder, a MainFrame
 * whose tray messages go into a queue the test can wait on. Dialog answers are queued with answer
 * ahead of the action, and the test waits for them with await.
 */
package org.galvavex.scheduler.gui;

import static org.galvavex.scheduler.TestSupport.answer;
import static org.galvavex.scheduler.TestSupport.onEdt;
import static org.galvavex.scheduler.gui.MainFrameTest.child;
import static org.galvavex.scheduler.gui.MainFrameTest.root;
import static org.galvavex.scheduler.gui.MainFrameTest.save;
import static org.galvavex.scheduler.gui.MainFrameTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.freixas.jcalendar.JCalendar;

import org.galvavex.scheduler.TestSupport;
import org.galvavex.scheduler.TestSupport.Answers;
import org.galvavex.scheduler.gui.layout.TextLayout;
import org.galvavex.scheduler.gui.support.UserConfiguration;
import org.galvavex.scheduler.security.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Job 12: scheduling a reminder for the note in the selected frame.
 */
public class ScheduleTest {

	@BeforeClass
	public static void prepare() throws Exception {
		TestSupport.prepareWorkingDirectory();
	}

	/**
	 * Records the tray messages instead of showing them.
	 */
	private static class TrayRecorder extends MainFrame {
		/**
		 * Holds at most ten messages; add throws once the queue is full.
		 */
		final BlockingQueue<String> shown = new ArrayBlockingQueue<>(10);

		TrayRecorder(User user) {
			super(user);
		}

		@Override
		public void showTrayMessage(String title, String message) {
			// Joins title and message as "title: message", so the note "call" with text "ring Ann"
			// gives "call: ring Ann".
			shown.add(title + ": " + message);
		}
	}

	/**
	 * Creates a folder with one note named "call" and selects it, so the frame has a current note
	 * to schedule.
	 */
	private TrayRecorder openWithNote(String user, String noteText) throws Exception {
		Path folder = TestSupport.newFolder("schedule");
		save(folder.resolve("call"), new TextLayout(), noteText);
		User registered = TestSupport.register(user, "pw", folder.toString());
		TrayRecorder[] frame = new TrayRecorder[1];
		onEdt(() -> frame[0] = new TrayRecorder(registered));
		select(frame[0], child(root(frame[0]), "call"));
		return frame[0];
	}

	@Test
	public void messageScheduleShowsNoteInTray() throws Exception {
		TrayRecorder frame = openWithNote("mia", "ring Ann");
		// The fields are Recurrence, then the hour: an hour that does not parse keeps the dialog open.
		String now = new SimpleDateFormat("h:mm a").format(new java.util.Date());
		// The current time in the dialog's "h:mm a" format gives a reminder that is due at once,
		// so it fires within the ten seconds the test waits.
		Answers answers = answer("\nnoon", "Schedule", null, "OK", "\n" + now, "Schedule");
		onEdt(() -> frame.scheduleAction.actionPerformed(null));
		assertTrue(answers.await());
		// The first recorded message is the refusal of "noon", dismissed with OK before the second
		// attempt.
		assertTrue(answers.messages.get(0).startsWith("Invalid schedule!"));
		assertEquals("call: ring Ann", frame.shown.poll(10, TimeUnit.SECONDS));
		onEdt(frame::dispose);
	}

	@Test
	public void emailScheduleSendsNoteThroughUsersServer() throws Exception {
		// An SMTP server on port 25 of the loopback address, with an account matching the
		// configuration given to the frame below.
		GreenMail server = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.setUser("eve@localhost", "eve", "secret");
		server.start();
		try {
			TrayRecorder frame = openWithNote("eve", "send the report");
			UserConfiguration config = new UserConfiguration();
			config.setEmail("eve@localhost");
			config.setServer("127.0.0.1");
			config.setUserName("eve");
			config.setPassword("secret".toCharArray());
			// The frame takes the mail settings from this configuration, so the mail goes to this
			// server and not to one stored for the user.
			frame.updateUserConfiguration(config);

			// The first dialog chooses email, and the second schedules with its fields left as
			// they are.
			Answers answers = answer(null, "Email Schedule", null, "Schedule");
			onEdt(() -> frame.scheduleAction.actionPerformed(null));
			assertTrue(answers.await());
			assertTrue(server.waitForIncomingEmail(10000, 1));
			MimeMessage mail = server.getReceivedMessages()[0];
			// The subject ends with the note's title, and the body is the note's text.
			assertEquals("JenovaScheduler Reminder - call", mail.getSubject());
			assertEquals("eve@localhost", mail.getAllRecipients()[0].toString());
			assertEquals("send the report", GreenMailUtil.getBody(mail).trim());
			onEdt(frame::dispose);
		} finally {
			server.stop();
		}
	}

	@Test
	public void pickersFillDateAndTimeFields() throws Exception {
		TrayRecorder frame = openWithNote("pia", "p");
		// 4 March 2031 at 17:05, a time that is easy to tell apart from the defaults in the
		// fields.
		Calendar picked = new GregorianCalendar(2031, Calendar.MARCH, 4, 17, 5);
		List<String> fields = new ArrayList<>();
		onEdt(() -> {
			ScheduleDialog dialog = new ScheduleDialog(frame, false);
			dialog.setVisible(true);
			for (AbstractButton pick : TestSupport.find(dialog.getContentPane(), AbstractButton.class)) {
				// Each "..." button opens a popup holding a JCalendar; setting its date fires the
				// listener that fills the matching field.
				if (pick.getText().equals("...")) {
					pick.doClick();
					// The popup that was just opened is the first element of the menu selection
					// path.
					JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
					TestSupport.find(popup, JCalendar.class).get(0).setDate(picked.getTime());
					popup.setVisible(false);
				}
			}
			TestSupport.find(dialog.getContentPane(), JTextField.class).forEach(field -> fields.add(field.getText()));
			dialog.dispose();
			frame.dispose();
		});
		assertTrue(fields.contains("2031/03/04"));
		// The date field uses "yyyy/MM/dd" and the time field "h:mm a", so 17:05 shows as the time
		// formatted in the default locale.
		assertTrue(fields.contains(new SimpleDateFormat("h:mm a").format(picked.getTime())));
	}

	@Test
	public void scheduleNeedsSelectedNote() throws Exception {
		// The folder has no notes, so nothing is selected when the action runs.
		User user = TestSupport.register("ned", "pw", TestSupport.newFolder("schedule").toString());
		TrayRecorder[] frame = new TrayRecorder[1];
		onEdt(() -> frame[0] = new TrayRecorder(user));
		Answers answers = answer(null, "OK");
		onEdt(() -> frame[0].scheduleAction.actionPerformed(null));
		assertTrue(answers.await());
		// Only the refusal is shown, with no schedule dialog after it.
		assertEquals(Arrays.asList("You must select a note to perform schedule!"), answers.messages);
		onEdt(frame[0]::dispose);
	}
}
