/*
 * Swing action that redoes the last undone edit of the current note through the UndoManager held
 * by that note's layout.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.gui.MainFrame;

public class RedoAction extends AbstractAction {
    private MainFrame parent;

    public RedoAction(MainFrame parent) {
        this.parent = parent;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        Note note = parent.getCurrentNote();

        // With no current note there is nothing to redo.
        if (note == null) {
            return;
        }

        UndoManager manager = note.getLayout().getUndoManager();

        // The canRedo guard matters because UndoManager.redo throws CannotRedoException when
        // nothing is left to redo.
        if ((manager != null) && manager.canRedo()) {
            manager.redo();
        }
    }

    /**
     * @return the parent
     */
    public MainFrame getParent() {
        return parent;
    }
}
