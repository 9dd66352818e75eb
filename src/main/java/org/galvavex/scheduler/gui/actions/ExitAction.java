/*
 * Swing action that terminates the whole JVM with exit status 0, with no prompt or save step of
 * its own.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.galvavex.scheduler.gui.MainFrame;

public class ExitAction extends AbstractAction {
    private MainFrame parent;

    public ExitAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }


}
