/*
 * Shows a modal form of user name, password and notes folder and, on Ok, asks UserIO to store the
 * user. The caller shows the dialog and, once setVisible returns, reads getStatus to learn whether
 * a user was registered. Checks are split between the two classes: an empty name is caught here,
 * while the errors UserIO reports come back as a SchedulerSecurityException whose message is shown
 * as it is.
 */
package org.galvavex.scheduler.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.galvavex.gui.DialogStatus;
import org.galvavex.scheduler.security.SchedulerSecurityException;
import org.galvavex.scheduler.security.UserIO;

/**
 * Modal dialog that registers a new user: a user name, a password and an optional notes folder
 * (left empty, the user's notes go to users/<name> under the working directory). Its status stays
 * CANCEL unless a user was stored.
 */
public class RegisterInformation extends javax.swing.JDialog {

    /**
     * Because this starts at CANCEL, neither Cancel nor the close box has to set it; only a store
     * that succeeds in the Ok handler changes it.
     */
    private DialogStatus status = DialogStatus.CANCEL;

    public RegisterInformation(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        fieldsPanel = new JPanel();
        userNameLabel = new JLabel();
        userNameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        notesFolderLabel = new JLabel();
        notesFolderField = new JTextField();
        buttonsPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes it without running a handler, which leaves the status at
        // CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Three rows hold the label and field pairs, filled row by row, so the order of the add
        // calls decides which label sits beside which field.
        fieldsPanel.setLayout(new GridLayout(3, 2, 4, 4));
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        userNameLabel.setText("User Name");
        fieldsPanel.add(userNameLabel);
        userNameField.setColumns(20);
        fieldsPanel.add(userNameField);

        passwordLabel.setText("Password");
        fieldsPanel.add(passwordLabel);
        fieldsPanel.add(passwordField);

        notesFolderLabel.setText("Notes Folder (optional)");
        fieldsPanel.add(notesFolderLabel);
        fieldsPanel.add(notesFolderField);

        getContentPane().add(fieldsPanel, BorderLayout.CENTER);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(cancelButton);

        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        pack();
    }

    /**
     * The dialog stays open on an empty user name, or when UserIO refuses the user (one that
     * already exists, or a users file that cannot be written).
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        String userName = userNameField.getText();
        // Only the exact empty string is refused here; a name made of spaces is passed on to
        // UserIO.
        if (userName.equals("")) {
            JOptionPane.showMessageDialog(this, "User name cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            // The password goes over as the field's char array and the folder as typed, even when
            // it is empty.
            UserIO.storeUser(userName, passwordField.getPassword(), notesFolderField.getText());
        } catch (SchedulerSecurityException ex) {
            // The exception's message is shown word for word, so its wording is text the user
            // reads; LoginTest expects "User already exists" for a duplicate.
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // This is reached only when storeUser returned without throwing, so an OK status always
        // means the user was written.
        status = DialogStatus.OK;
        // Hiding ends the caller's modal setVisible call, and the caller can then read getStatus.
        setVisible(false);
        dispose();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * @return the status
     */
    public DialogStatus getStatus() {
        return status;
    }

    private JButton cancelButton;
    private JPanel buttonsPanel;
    private JPanel fieldsPanel;
    private JTextField notesFolderField;
    private JLabel notesFolderLabel;
    private JButton okButton;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JTextField userNameField;
    private JLabel userNameLabel;
}
