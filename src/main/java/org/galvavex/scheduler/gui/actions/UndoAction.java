/*
 * Swing action that undoes the last edit of the current note through the UndoManager held by that
 * note's layout.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.gui.MainFrame;

public class UndoAction extends AbstractAction {

    private MainFrame parent;

    public UndoAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Note note = parent.getCurrentNote();

        // With no current note there is nothing to undo.
        if (note == null) {
            return;
        }

        UndoManager manager = note.getLayout().getUndoManager();

        // The canUndo guard matters because UndoManager.undo throws CannotUndoException when
        // nothing is left to undo.
        if ((manager != null) && manager.canUndo()) {
            manager.undo();
        }
    }

    public MainFrame getParent() {
        return parent;
    }
}
