/*
 * Asks for a password in an OK/Cancel option pane and returns its characters on OK, or null when
 * it is cancelled or closed.
 */
package org.galvavex.gui;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class JenovaOptionPane {

	private JenovaOptionPane() {

	}
	
	public static char[] showPasswordDialog(Frame parent, String title) {
		JPasswordField passwordField = new JPasswordField();
	    if (JOptionPane.showConfirmDialog(parent, passwordField, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
	      return passwordField.getPassword();

	    return null;
	}

}
