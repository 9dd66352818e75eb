/*
 * Swing action that opens a modal PreferencesDialog centred on the main frame. The dialog is
 * loaded with the current user's configuration, and the configuration it returns is passed back to
 * MainFrame.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.galvavex.scheduler.gui.MainFrame;
import org.galvavex.scheduler.gui.PreferencesDialog;
import org.galvavex.scheduler.gui.support.UserConfiguration;

public class PreferencesAction extends AbstractAction {

    private MainFrame parent;

    public PreferencesAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PreferencesDialog dialog = new PreferencesDialog(parent, true);
        Rectangle parentBounds = parent.getBounds();

        double x = parentBounds.getCenterX();
        double y = parentBounds.getCenterY();

        // Centres the dialog on the parent. The halving is integer division: a
        // centre of 500 and a width of 301 give x = 500 − 150 = 350.
        x -= dialog.getWidth() / 2;
        y -= dialog.getHeight() / 2;
        // Taken from the user returned by getCurrentUser.
        UserConfiguration config = parent.getCurrentUser().getUserConfiguration();

        dialog.setPreferences(config);
        config = null;
        dialog.setLocation((int) x, (int) y);
        // Modal, so this blocks until the dialog closes, and getPreferences below reads its final
        // state.
        dialog.setVisible(true);

        config = dialog.getPreferences();
        // A null result skips the update.
        if (config != null) {
            parent.updateUserConfiguration(config);
        }
    }
}
