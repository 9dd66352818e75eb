package org.galvavex.scheduler.gui.support;

/**
 * A user's mail settings: the user's own address, the SMTP server and the login on it.
 */
public class UserConfiguration {

	private String email;
	private String server;
	private String userName;
	private char[] password;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}
}
