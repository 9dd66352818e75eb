/*
 * Holds one account: a login name, an encoded login password, a notes folder and mail settings.
 * Passwords are turned into platform-default bytes, Base64-encoded, and the result hex-encoded.
 * validatePassword re-encodes a candidate and compares the strings, and decodePassword undoes both
 * steps. Two users are equal when their names match.
 */
package org.galvavex.scheduler.security;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.galvavex.scheduler.gui.support.UserConfiguration;

public class User {

	private UserConfiguration userConfiguration;
	private String userName;
	private String password;
	private String notesFolder;
	private Base64 firstCodec;
	private Hex secondCodec;

	public User() {
		firstCodec = new Base64();
		secondCodec = new Hex();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(char[] target) {
		try {
			// For "ab", Base64 gives "YWI=", and hex of those bytes gives "5957493d"; if anything
			// throws, the old value is kept.
			byte[] tempPass = firstCodec.encode(new String(target).getBytes());
			tempPass = secondCodec.encode(tempPass);
			password = new String(tempPass);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getNotesFolder() {
		return notesFolder;
	}

	public void setNotesFolder(String notesFolder) {
		this.notesFolder = notesFolder;
	}

	public String getEncodedPassword() {
		return password;
	}

	public void setEncodedPassword(String pass) {
		password = pass;
	}

	@Override
	public String toString() {
		return userName == null ? "" : userName;
	}

	@Override
	public boolean equals(Object target) {
		if (!(target instanceof User)) {
			return false;
		}
		User o = (User) target;
		// Equality rests on the name alone, and two users with null names count as equal.
		return userName == null ? o.userName == null : userName.equals(o.userName);
	}

	public boolean validatePassword(String target) {
		try {
			byte[] tempPass = firstCodec.encode(target.getBytes());
			tempPass = secondCodec.encode(tempPass);
			// A null stored password or a null candidate throws inside the try, so the result is
			// false.
			return password.equals(new String(tempPass));
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public UserConfiguration getUserConfiguration() {
		return userConfiguration;
	}

	public void setUserConfiguration(UserConfiguration userConfiguration) {
		this.userConfiguration = userConfiguration;
	}

	public String encodePassword(String targetPwd) {
		try {
			byte[] tempPass = firstCodec.encode(targetPwd.getBytes());
			tempPass = secondCodec.encode(tempPass);
			return new String(tempPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reverses the encoding: hex first, then Base64. Null input, or text that is not valid hex,
	 * gives null.
	 */
	public String decodePassword(String targetPwd) {
		if (targetPwd == null) {
			return null;
		}
		byte[] tempPass = targetPwd.getBytes();
		try {
			tempPass = secondCodec.decode(tempPass);
			tempPass = firstCodec.decode(tempPass);
			return new String(tempPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
