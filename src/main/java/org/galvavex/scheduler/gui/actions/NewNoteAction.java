/*
 * Swing action that only forwards to MainFrame.addNote, which creates the note and decides where
 * it goes.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.galvavex.scheduler.gui.MainFrame;

public class NewNoteAction extends AbstractAction {
    private MainFrame parent;

    public NewNoteAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.addNote();
    }
}
