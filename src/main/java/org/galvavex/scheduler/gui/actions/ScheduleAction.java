/*
 * Swing action that opens a modal ScheduleDialog for the current note and user, centred on the
 * main frame, and disposes it after it closes. Without a current note it shows an error instead.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.gui.MainFrame;
import org.galvavex.scheduler.gui.ScheduleDialog;

public class ScheduleAction extends AbstractAction {

    private MainFrame parent;

    public ScheduleAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ScheduleDialog dialog = new ScheduleDialog(parent, true);
        Note tempNote = parent.getCurrentNote();
        if (tempNote == null) {
            JOptionPane.showMessageDialog(parent, "You must select a note to perform schedule!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The dialog needs both the note to schedule and the user who owns it.
        dialog.setTargetNote(parent.getCurrentNote());
        dialog.setUser(parent.getCurrentUser());
        Rectangle parentBounds = parent.getBounds();

        double x = parentBounds.getCenterX();
        double y = parentBounds.getCenterY();

        // Integer halving: a dialog 301 wide is shifted left by 150.
        x -= dialog.getWidth() / 2;
        y -= dialog.getHeight() / 2;

        dialog.setLocation((int) x, (int) y);
        // Modal, so this blocks until the dialog closes, and only then is it disposed.
        dialog.setVisible(true);
        dialog.dispose();

    }
}
