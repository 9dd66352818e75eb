package org.galvavex.scheduler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.galvavex.scheduler.security.SchedulerSecurityException;
import org.galvavex.scheduler.security.User;
import org.galvavex.scheduler.security.UserIO;

/**
 * Shared by the tests: a scratch working directory, Swing on its own thread, and a hand that
 * answers the program's modal dialogs.
 */
public final class TestSupport {

	private static boolean prepared;

	private TestSupport() {
	}

	/**
	 * The program reads resources/ and writes users/ in its working directory. Surefire runs the
	 * tests in target/test-work, and this gives it a fresh copy of the project's resources, so no
	 * tracked file is changed. It must run before UserIO or NoteInformationDialog are loaded.
	 */
	public static synchronized void prepareWorkingDirectory() throws IOException {
		if (prepared) {
			return;
		}
		Path root = Paths.get(System.getProperty("project.root")).toAbsolutePath();
		Path work = Paths.get("").toAbsolutePath();
		if (work.equals(root)) {
			throw new IllegalStateException("Tests must run in a scratch working directory");
		}
		for (String name : new String[] { "resources", "users", "notes" }) {
			deleteTree(work.resolve(name));
		}
		try (Stream<Path> files = Files.walk(root.resolve("resources"))) {
			for (Path source : (Iterable<Path>) files::iterator) {
				Files.copy(source, work.resolve(root.relativize(source)));
			}
		}
		Files.createDirectories(work.resolve("notes"));
		prepared = true;
	}

	/**
	 * A new empty folder under the working directory's notes/.
	 */
	public static Path newFolder(String name) throws IOException {
		return Files.createTempDirectory(Paths.get("notes").toAbsolutePath(), name);
	}

	/**
	 * Registers a user as the Register dialog does and returns it as the login list holds it.
	 */
	public static User register(String name, String password, String notesFolder) throws SchedulerSecurityException {
		UserIO.storeUser(name, password.toCharArray(), notesFolder);
		for (User user : UserIO.getUsersList()) {
			if (user.getUserName().equals(name)) {
				return user;
			}
		}
		throw new AssertionError("User not listed: " + name);
	}

	public interface Action {
		void run() throws Exception;
	}

	/**
	 * Runs the action on the event dispatch thread and waits for it, modal dialogs included.
	 */
	public static void onEdt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception ex) {
				failure[0] = ex;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Every component of the given type inside the container, in layout order.
	 */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
			if (child instanceof Container) {
				result.addAll(find((Container) child, type));
			}
		}
		return result;
	}

	/**
	 * The button with the given label inside the container, or null.
	 */
	public static AbstractButton button(Container container, String label) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (label.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Answers the dialogs that the program is about to show, one step each. Steps come in pairs:
	 * the values to type (lines, one per text field in order; null types nothing) and the label of
	 * the button to press. The message of each option pane answered is kept in order.
	 */
	public static Answers answer(String... steps) {
		Answers answers = new Answers(steps);
		answers.timer.start();
		return answers;
	}

	public static final class Answers {
		public final List<String> messages = new ArrayList<>();
		private final String[] steps;
		private final CountDownLatch done = new CountDownLatch(1);
		private final Timer timer;
		private int next;
		private long deadline = System.currentTimeMillis() + 20000;

		private Answers(String[] steps) {
			this.steps = steps;
			timer = new Timer(100, e -> step());
		}

		private void step() {
			boolean late = System.currentTimeMillis() > deadline;
			if (next >= steps.length || late) {
				timer.stop();
				// A dialog left unanswered is closed, so that the test fails instead of hanging.
				for (Window window : Window.getWindows()) {
					if (late && window instanceof JDialog && window.isShowing()) {
						window.dispose();
					}
				}
				done.countDown();
				return;
			}
			for (Window window : Window.getWindows()) {
				if (!(window instanceof JDialog) || !window.isShowing()) {
					continue;
				}
				AbstractButton button = button(window, steps[next + 1]);
				if (button != null) {
					for (JOptionPane pane : find(window, JOptionPane.class)) {
						messages.add(String.valueOf(pane.getMessage()));
					}
					if (steps[next] != null) {
						List<JTextField> fields = find(window, JTextField.class);
						String[] values = steps[next].split("\n", -1);
						for (int i = 0; i < values.length; i++) {
							fields.get(i).setText(values[i]);
						}
					}
					next += 2;
					// Pressed later, so that a dialog it opens is answered by the next tick.
					SwingUtilities.invokeLater(button::doClick);
					return;
				}
			}
		}

		/**
		 * Waits until every step was taken, and says whether they all were.
		 */
		public boolean await() throws InterruptedException {
			done.await(30, TimeUnit.SECONDS);
			return next >= steps.length;
		}
	}

	private static void deleteTree(Path path) throws IOException {
		if (!Files.exists(path)) {
			return;
		}
		try (Stream<Path> files = Files.walk(path)) {
			for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(file);
			}
		}
	}
}
