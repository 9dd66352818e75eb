/*
 * Shows a modal list of users read through UserIO and logs one of them in. The operator selects a
 * user and types a password; on a match the dialog records the user, sets status to OK and closes.
 * The Register button opens a RegisterInformation dialog and reloads the list when that dialog
 * reports OK. A caller shows the dialog and, once setVisible returns, reads getStatus and
 * getSelectedUser. Status starts as CANCEL, so leaving through Exit or by closing the window
 * reports a cancel.
 */
package org.galvavex.scheduler.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.galvavex.gui.DialogStatus;
import org.galvavex.gui.JenovaOptionPane;
import org.galvavex.scheduler.security.SchedulerSecurityException;
import org.galvavex.scheduler.security.User;
import org.galvavex.scheduler.security.UserIO;

public class UserSelection extends javax.swing.JDialog {

    /**
     * Within this class only a successful enterProcedure sets OK; every other way out leaves
     * CANCEL.
     */
    private DialogStatus status = DialogStatus.CANCEL;
    /**
     * Assigned from the list selection before the password is checked, so it can be set after a
     * failed attempt; only status OK means the password matched.
     */
    private User selectedUser;
    /**
     * Replaced by a new model on every loadModel call.
     */
    private DefaultListModel userListModel;

    /**
     * Creates new form UserSelection
     * @param parent
     * @param modal
     */
    public UserSelection(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must follow initComponents, which creates the usersList that loadModel fills.
        loadModel();
    }

    /**
     * Load the model with user information
     */
    private void loadModel() {

        // A new model per call means a reload after registration replaces the entries instead of
        // appending duplicates.
        userListModel = new DefaultListModel<>();

        try {
            List<User> users = UserIO.getUsersList();
            for (User tmpUser : users) {
                userListModel.addElement(tmpUser);
            }

            // Reached only if the read succeeds; otherwise the list keeps its current model, which
            // is empty on the first load.
            usersList.setModel(userListModel);

        } catch (SchedulerSecurityException ex) {
            // The failure is only printed, and the dialog still opens.
            ex.printStackTrace();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        usersListScrollPane = new JScrollPane();
        usersList = new JList<>();
        buttonsPanel = new JPanel();
        enterButton = new JButton();
        exitButton = new JButton();
        registerButton = new JButton();

        // Closing the window disposes the dialog without touching status, so the caller sees
        // CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        usersListScrollPane.setViewportView(usersList);

        getContentPane().add(usersListScrollPane, BorderLayout.CENTER);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        enterButton.setText("Enter");
        enterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enterButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(enterButton);

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(exitButton);

        registerButton.setText("Register");
        registerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                registerButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(registerButton);

        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        pack();
    }

    private void registerButtonActionPerformed(ActionEvent evt) {
        // Modal with no owner, so setVisible below blocks until the registration dialog closes.
        RegisterInformation registerDialog = new RegisterInformation(null, true);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenDim = toolkit.getScreenSize();

        registerDialog.setTitle("Register your user");
        // Centres the dialog on the screen: with a 1920 by 1080 screen and a 400 by 300 dialog,
        // the location is (1520 / 2, 780 / 2) = (760, 390).
        registerDialog.setLocation((int) (screenDim.getWidth() - registerDialog.getWidth()) / 2, (int) (screenDim.getHeight() - registerDialog.getHeight()) / 2);
        registerDialog.setVisible(true);

        // Reload only on OK so that a newly registered user shows up in the list.
        if (registerDialog.getStatus() == DialogStatus.OK) {
            loadModel();
        }
    }

    private void exitButtonActionPerformed(ActionEvent evt) {
        // Hides and frees the dialog without changing status.
        setVisible(false);
        dispose();
    }

    private void enterButtonActionPerformed(ActionEvent evt) {

        enterProcedure();
    }

    /**
     * This is the procedure that will invoked
     * when the operator tries to login the application
     */
    public void enterProcedure() {
        /* Enter on User */
        selectedUser = (User) usersList.getSelectedValue();

        // Nothing selected: report an error and keep the dialog open for another try.
        if (selectedUser == null) {
            JOptionPane.showMessageDialog(this, "You must provide a user name to enter", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        /* Now we have a user Let's check for the password */

        char[] pass = JenovaOptionPane.showPasswordDialog(null, "Type Your Password");

        // A null result ends this attempt silently, and the dialog stays open.
        if (pass == null) {
            return;
        }

        if (!selectedUser.validatePassword(new String(pass))) {
            JOptionPane.showMessageDialog(this, "Password Incorrect!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Set before hiding so that a modal caller sees OK as soon as its setVisible call returns.
        status = DialogStatus.OK;

        setVisible(false);

        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Create and display the dialog
         */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Standalone launch with a throwaway frame as owner.
                UserSelection dialog = new UserSelection(new javax.swing.JFrame(), true);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * @return the status
     */
    public DialogStatus getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(DialogStatus status) {
        this.status = status;
    }

    /**
     * @return the selected user
     */
    public User getSelectedUser() {
        return selectedUser;
    }

    /**
     * @param selectedUser the selected user to set
     */
    public void setSelectedUser(User selectedUser) {
        this.selectedUser = selectedUser;
    }

    private JButton enterButton;
    private JButton exitButton;
    private JPanel buttonsPanel;
    private JButton registerButton;
    /**
     * Raw type, which is why enterProcedure casts the selection to User.
     */
    private JList usersList;
    private JScrollPane usersListScrollPane;
}
