/*
 * Starts the application. A user-selection dialog is shown centred on the screen, and the main
 * window is opened for the chosen user only when the dialog ends with OK. Any other status ends
 * the process. The main window is created on the event dispatch thread.
 */
package org.galvavex.scheduler.gui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.galvavex.gui.DialogStatus;
import org.galvavex.scheduler.security.User;

public class JenovaScheduler {

    public static void main(String[] args) {
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        UserSelection usersWindow = new UserSelection(null, true);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenDim = toolkit.getScreenSize();

        usersWindow.setTitle("Enter Jenova Scheduler");
        // For example, a dialog 400 wide on a screen 1920 wide is placed at x = (1920 - 400) / 2 =
        // 760.
        usersWindow.setLocation(
                (int) (screenDim.getWidth() - usersWindow.getWidth()) / 2,
                (int) (screenDim.getHeight() - usersWindow.getHeight()) / 2);

        usersWindow.setVisible(true);

        if (usersWindow.getStatus() != DialogStatus.OK) {
            System.exit(0);
        }

        final User user = usersWindow.getSelectedUser();

        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new MainFrame(user).setVisible(true);
            }
        });
    }
}
