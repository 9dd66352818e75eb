/*
 * Drives registration and login through the real dialogs and the users file in resources/conf.xml.
 * Registration is checked twice: through the password stored for the user and through the list
 * shown by a newly built UserSelection. The first-user test starts a separate JVM in an empty
 * working directory, because that run must find no users file, and the new process re-enters this
 * class through main. Login is checked for no selection, a wrong and a right password, and a
 * closed window.
 */
package org.galvavex.scheduler.gui;

import static org.galvavex.scheduler.TestSupport.answer;
import static org.galvavex.scheduler.TestSupport.find;
import static org.galvavex.scheduler.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.apache.commons.configuration.XMLConfiguration;
import org.galvavex.gui.DialogStatus;
import org.galvavex.scheduler.TestSupport;
import org.galvavex.scheduler.TestSupport.Answers;
import org.galvavex.scheduler.security.SchedulerSecurityException;
import org.galvavex.scheduler.security.User;
import org.galvavex.scheduler.security.UserIO;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1 to 3: the login window's list, registering a user and logging in.
 */
public class LoginTest {

	@BeforeClass
	public static void prepare() throws Exception {
		TestSupport.prepareWorkingDirectory();
	}

	@Test
	public void registeredUserIsStoredAndListedAtStart() throws Exception {
		RegisterInformation[] dialog = new RegisterInformation[1];
		onEdt(() -> dialog[0] = new RegisterInformation(null, true));
		// "\nsecret\n" splits into "", "secret" and "", so the name stays empty and Ok brings up
		// the error box answered with OK; the third step then registers ann with the same
		// password.
		Answers answers = answer("\nsecret\n", "Ok", null, "OK", "ann\nsecret\n", "Ok");
		onEdt(() -> dialog[0].setVisible(true));

		assertTrue(answers.await());
		assertEquals(Arrays.asList("User name cannot be empty"), answers.messages);
		assertEquals(DialogStatus.OK, dialog[0].getStatus());

		XMLConfiguration stored = new XMLConfiguration(new File("resources/conf.xml"));
		// This is the position of ann's entry among the users, which is used to read that user's
		// own password element.
		int index = stored.getList("users.user.name").indexOf("ann");
		User reloaded = new User();
		// The stored value is loaded into a new User and checked against the password typed in the
		// dialog.
		reloaded.setEncodedPassword(stored.getString("users.user(" + index + ").password"));
		assertTrue(reloaded.validatePassword("secret"));

		UserSelection[] login = new UserSelection[1];
		onEdt(() -> login[0] = new UserSelection(null, true));
		JList<?> users = find(login[0].getContentPane(), JList.class).get(0);
		boolean listed = false;
		for (int i = 0; i < users.getModel().getSize(); i++) {
			listed |= users.getModel().getElementAt(i).toString().equals("ann");
		}
		assertTrue(listed);
	}

	/**
	 * Run by firstUserCreatesUsersFile in a working directory whose resources/ has no users file.
	 */
	public static void main(String[] args) throws Exception {
		UserIO.storeUser("first", "pw".toCharArray(), null);
	}

	@Test
	public void firstUserCreatesUsersFile() throws Exception {
		Path work = TestSupport.newFolder("first-run");
		Files.createDirectories(work.resolve("resources"));
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// The child JVM uses the same class path and runs this class's main inside the new folder,
		// whose resources/ is empty.
		Process run = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), LoginTest.class.getName())
				.directory(work.toFile()).inheritIO().start();
		// An exit code of 0 means main finished without an exception.
		assertEquals(0, run.waitFor());
		XMLConfiguration stored = new XMLConfiguration(work.resolve("resources").resolve("conf.xml").toFile());
		assertEquals(Arrays.asList("first"), stored.getList("users.user.name"));
	}

	@Test
	public void existingUserIsRefused() throws Exception {
		TestSupport.register("bea", "pw", null);
		try {
			UserIO.storeUser("bea", "other".toCharArray(), null);
			fail("A second user with the same name was stored");
		} catch (SchedulerSecurityException ex) {
			assertEquals("User already exists", ex.getMessage());
		}
	}

	@Test
	public void loginChecksSelectionAndPassword() throws Exception {
		User cid = TestSupport.register("cid", "right", null);
		UserSelection[] login = new UserSelection[1];
		onEdt(() -> login[0] = new UserSelection(null, true));
		AbstractButton enter = TestSupport.button(login[0].getContentPane(), "Enter");

		// The first click has no selection and its message is answered with OK; later clicks show
		// a password prompt, answered first with "wrong" and then with "right", and the "Password
		// Incorrect!" box between them takes the third pair, which puts that message at index 2.
		Answers answers = answer(null, "OK", "wrong", "OK", null, "OK", "right", "OK");
		onEdt(() -> {
			enter.doClick();
			find(login[0].getContentPane(), JList.class).get(0).setSelectedValue(cid, false);
			enter.doClick();
			enter.doClick();
		});

		assertTrue(answers.await());
		assertEquals("You must provide a user name to enter", answers.messages.get(0));
		assertEquals("Password Incorrect!", answers.messages.get(2));
		assertEquals(DialogStatus.OK, login[0].getStatus());
		assertEquals(cid, login[0].getSelectedUser());
		// A correct password is expected to hide the login window and keep the user it selected.
		assertFalse(login[0].isVisible());

		MainFrame[] frame = new MainFrame[1];
		onEdt(() -> frame[0] = new MainFrame(login[0].getSelectedUser()));
		// The main window's title is expected to end with the name of the user who logged in.
		assertEquals("Jenova Scheduler - cid", frame[0].getTitle());
		onEdt(frame[0]::dispose);
	}

	@Test
	public void closedLoginWindowReportsCancel() throws Exception {
		UserSelection[] login = new UserSelection[1];
		onEdt(() -> login[0] = new UserSelection(null, true));
		// Exit is expected to close the window with CANCEL and no selected user.
		Answers answers = answer(null, "Exit");
		onEdt(() -> login[0].setVisible(true));
		assertTrue(answers.await());
		assertEquals(DialogStatus.CANCEL, login[0].getStatus());
		assertNull(login[0].getSelectedUser());
	}
}
