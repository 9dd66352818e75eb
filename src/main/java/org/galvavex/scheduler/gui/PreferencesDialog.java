/*
 * Collects a user's email settings in a dialog and hands them back only when Ok was pressed. The
 * caller fills the fields with setPreferences after construction, shows the dialog, then reads
 * getPreferences once it has closed; a null result means nothing should change. Ok builds a new
 * UserConfiguration from the four fields and disposes the window, while Cancel and the window's
 * close box only dispose it.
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
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.galvavex.scheduler.gui.support.UserConfiguration;

/**
 * The Options dialog: the user's email address and the SMTP server, user name and password that
 * email schedules are sent through.
 */
public class PreferencesDialog extends javax.swing.JDialog {

    /**
     * Stays null unless Ok is pressed, so Cancel or closing the window changes nothing.
     */
    private UserConfiguration preferences;

    public PreferencesDialog(MainFrame parent, boolean modal) {
        super(parent, modal);
        // The field components exist only after this runs, so setPreferences can be called only
        // once construction has finished.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        fieldsPanel = new JPanel();
        emailLabel = new JLabel();
        emailField = new JTextField();
        serverLabel = new JLabel();
        serverField = new JTextField();
        userNameLabel = new JLabel();
        userNameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        buttonsPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing with the window's own button disposes the dialog without running either button
        // handler, so preferences stays null in that case too.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Options");

        // Four rows hold the four label and field pairs, and components fill the grid row by row,
        // so the order of the add calls below decides which label sits beside which field.
        fieldsPanel.setLayout(new GridLayout(4, 2, 4, 4));
        fieldsPanel.setBorder(BorderFactory.createTitledBorder("Email Schedule"));

        emailLabel.setText("Email");
        fieldsPanel.add(emailLabel);
        // Only this field is given a width, but a grid gives every cell the size of the largest
        // one, so these 20 columns set the width of all four fields.
        emailField.setColumns(20);
        fieldsPanel.add(emailField);

        serverLabel.setText("SMTP Server");
        fieldsPanel.add(serverLabel);
        fieldsPanel.add(serverField);

        userNameLabel.setText("Mail User Name");
        fieldsPanel.add(userNameLabel);
        fieldsPanel.add(userNameField);

        passwordLabel.setText("Mail Password");
        fieldsPanel.add(passwordLabel);
        fieldsPanel.add(passwordField);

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

    private void okButtonActionPerformed(ActionEvent evt) {
        // A new object is built on each Ok, so a configuration passed earlier to setPreferences is
        // not changed in place and the caller receives a separate one.
        preferences = new UserConfiguration();
        preferences.setEmail(emailField.getText());
        preferences.setServer(serverField.getText());
        preferences.setUserName(userNameField.getText());
        // The password is kept as the char array the field returns rather than as a String.
        preferences.setPassword(passwordField.getPassword());
        // Hiding the dialog lets the caller's modal setVisible(true) return, after which
        // getPreferences holds this result.
        setVisible(false);
        dispose();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Fills the fields. A user who has never saved options has no configuration, and null leaves
     * them empty.
     */
    public void setPreferences(UserConfiguration config) {
        if (config == null) {
            return;
        }
        emailField.setText(config.getEmail());
        serverField.setText(config.getServer());
        userNameField.setText(config.getUserName());
        // A null password becomes an empty field, and a stored array is turned into a String only
        // to be shown.
        passwordField.setText(config.getPassword() == null ? "" : new String(config.getPassword()));
    }

    /**
     * @return the settings typed, or null when the dialog was not closed with Ok
     */
    public UserConfiguration getPreferences() {
        return preferences;
    }

    private JPanel buttonsPanel;
    private JButton cancelButton;
    private JTextField emailField;
    private JLabel emailLabel;
    private JPanel fieldsPanel;
    private JButton okButton;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JTextField serverField;
    private JLabel serverLabel;
    private JTextField userNameField;
    private JLabel userNameLabel;
}
