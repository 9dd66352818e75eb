/*
 * Keeps a shared list of users, loaded from resources/conf.xml under the working directory when
 * the class loads. storeUser appends an entry to both the configuration and the list and writes
 * the file, and updateUserConfig writes mail settings at a user's position and saves. List
 * positions match the users.user(n) entries of the file, so both methods rely on the two staying
 * in the same order. Mail passwords are written with the same encoding as login passwords and
 * decoded again on load.
 */
package org.galvavex.scheduler.security;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.galvavex.scheduler.gui.support.UserConfiguration;

/**
 * Contains all JBean known users. each user has his own notes folder.
 */
public class UserIO {

	/**
	 * The file is set before loading, so save() with no arguments later writes back to that same
	 * file.
	 */
	private static XMLConfiguration configuration;

	static {
		File basePath = new File(".");
		try {
			File configFile = new File(basePath + File.separator + "resources" + File.separator + "conf.xml");
			configuration = new XMLConfiguration();
			configuration.setFile(configFile);
			configuration.load();
			loadUsers();
		} catch (ConfigurationException e) {
			e.printStackTrace();
			// No users file yet, as on a first run: the list starts empty and the first user stored
			// creates the file.
			usersList = new LinkedList<User>();
		}
	}

	/**
	 * The declaration has no initializer, so the value assigned in the static block above stays.
	 */
	private static List<User> usersList;

	private UserIO() {

	}

	private static void loadUsers() {
		usersList = new LinkedList<User>();
		// The names fix how many users there are; the n-th name is paired with the fields of
		// users.user(n), and an empty file gives an empty list.
		List loadedNames = configuration.getList("users.user.name");
		int counter = 0;
		Iterator it = loadedNames.iterator();
		while (it.hasNext()) {
			String tempName = (String) it.next();
			String tempPassword = configuration.getString("users.user(" + counter + ").password");
			String tempFolder = configuration.getString("users.user(" + counter + ").notes-folder");
			String tempEmail = configuration.getString("users.user(" + counter + ").email");
			String tempServer = configuration.getString("users.user(" + counter + ").server");
			String tempMailUser = configuration.getString("users.user(" + counter + ").mailUserName");
			String tempMailPassword = configuration.getString("users.user(" + counter + ").mailPassword");
			User tempUser = new User();
			tempUser.setUserName(tempName);
			tempUser.setEncodedPassword(tempPassword);
			tempUser.setNotesFolder(tempFolder);
			UserConfiguration tempConfiguration = new UserConfiguration();
			// Missing mail fields become empty strings, while a missing mail password stays null.
			tempConfiguration.setEmail(tempEmail == null ? "" : tempEmail);
			tempConfiguration.setServer(tempServer == null ? "" : tempServer);
			tempConfiguration.setUserName(tempMailUser == null ? "" : tempMailUser);
			tempConfiguration.setPassword(tempMailPassword == null ? null : tempUser.decodePassword(tempMailPassword).toCharArray());
			tempUser.setUserConfiguration(tempConfiguration);
			usersList.add(tempUser);
			counter++;
		}
	}

	/**
	 * Stores User Info at conf.xml.
	 * 
	 * @throws SchedulerSecurityException
	 */
	public static void storeUser(String userName, char[] password, String folderName) throws SchedulerSecurityException {
		User user = new User();
		user.setUserName(userName);
		user.setPassword(password);
		user.setNotesFolder(folderName);
		// equals compares names only, so a taken name fails whatever the password, and nothing is
		// written.
		if (userExists(user)) {
			throw new SchedulerSecurityException("User already exists");
		}
		// index -1 starts a new user entry.
		configuration.addProperty("users.user(-1).name", userName);
		// Keys without an index attach to the newest user entry added above.
		configuration.addProperty("users.user.password", user.getEncodedPassword());
		configuration.addProperty("users.user.notes-folder", folderName == null ? "" : folderName);
		// Appended last, like the new entry in the file, which keeps list index and configuration
		// index equal.
		usersList.add(user);
		File basePath = new File(".");
		// The writer overwrites the whole file with the current configuration; errors come back
		// wrapped in SchedulerSecurityException.
		try (FileWriter writer = new FileWriter(basePath + File.separator + "resources" + File.separator + "conf.xml")) {
			configuration.save(writer);
		} catch (ConfigurationException ex) {
			throw new SchedulerSecurityException(ex.getMessage(), ex);
		} catch (IOException ex) {
			throw new SchedulerSecurityException(ex.getMessage(), ex);
		}
	}

	/**
	 * gives All Known Users as defined in conf.xml.
	 * 
	 * @throws org.galvavex.scheduler.security.SchedulerSecurityException
	 */
	public static List<User> getUsersList() throws SchedulerSecurityException {
		// Returns the shared list itself, so callers see users added later.
		return usersList;
	}

	public static boolean userExists(User target) {
		if (usersList == null) {
			return false;
		} else if (usersList.contains(target)) {
			return true;
		}
		return false;
	}

	public static void updateUserConfig(UserConfiguration config, User user) {
		try {
			// indexOf matches by name and gives the user's position in the file.
			int index = usersList.indexOf(user);
			configuration.setProperty("users.user(" + index + ").email", config.getEmail());
			configuration.setProperty("users.user(" + index + ").server", config.getServer());
			configuration.setProperty("users.user(" + index + ").mailUserName", config.getUserName());
			configuration.setProperty("users.user(" + index + ").mailPassword", user.encodePassword(new String(config.getPassword())));
			configuration.save();
			// If saving fails, the exception is only printed and the user keeps its old
			// configuration in memory.
			user.setUserConfiguration(config);
		} catch (ConfigurationException ex) {
			ex.printStackTrace();
		}
	}

}
