/*
 * Swing action that renames the object currently selected in MainFrame. It stops with an error
 * when nothing is selected or MainFrame refuses the rename. It then asks for a name pre-filled
 * with the old one and passes a valid, changed name to renameCurrentObject.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.galvavex.scheduler.gui.MainFrame;
import org.galvavex.scheduler.util.IOUtils;

public class RenameAction extends AbstractAction {

    private MainFrame parent;

    public RenameAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String oldName = parent.getCurrentObjectName();
        // A null name means no object is selected.
        if (oldName == null) {
            JOptionPane.showMessageDialog(parent, "You must have an object selected to perform a rename operation", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!parent.canRename()) {
            JOptionPane.showMessageDialog(parent, "You Can't rename this object!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Got an object, ask for a new name 
        String newName = JOptionPane.showInputDialog("Type New Object Name", oldName);

        // Cancelling, or keeping the old name unchanged, ends the action without a rename.
        if ((newName == null) || newName.equals(oldName)) {
            return;
        }

        // A rejected name shows the characters IOUtils forbids, and the object keeps its old name.
        if (!IOUtils.isNameValid(newName)) {
            JOptionPane.showMessageDialog(parent, "Object's new  name has invalid characters!.\nIt cannot contain any of the following characters.\n" + IOUtils.getInvalidCharacters(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        parent.renameCurrentObject(newName);

    }

}
