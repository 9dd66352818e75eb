/*
 * Swing action that only forwards to MainFrame.deleteObjectAction; what gets deleted and how is
 * decided there.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.galvavex.scheduler.gui.MainFrame;

public class DeleteObjectAction extends AbstractAction {

    private MainFrame parent;

    public DeleteObjectAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.deleteObjectAction();
    }
}
