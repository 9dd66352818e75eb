/*
 * Swing action that asks for a folder name, checks it, and hands a new Folder with that title to
 * MainFrame.addFolder. A cancelled or empty input does nothing.
 */
package org.galvavex.scheduler.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.galvavex.scheduler.domain.Folder;
import org.galvavex.scheduler.gui.MainFrame;
import org.galvavex.scheduler.util.IOUtils;

public class NewFolderAction extends AbstractAction {

    private MainFrame parent;

    public NewFolderAction(MainFrame parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String folderName;
        folderName =
                JOptionPane.showInputDialog(parent, "Foler Name", "New Folder");

        // The input dialog returns null on cancel and an empty string on OK with an empty field;
        // both end silently.
        if (folderName == null || folderName.equals("")) {
            return;
        }

        // A rejected name shows the characters IOUtils forbids, and no folder is created.
        if (!IOUtils.isNameValid(folderName)) {
            JOptionPane.showMessageDialog(parent,
                    "Folder Title has invalid characters!."
                    + "\nIt cannot contain any of the following characters."
                    + "\n" + IOUtils.getInvalidCharacters(), "Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        /* Create the folder object and hand it to the main frame */
        Folder folderObject = new Folder();
        folderObject.setTitle(folderName);

        // Where the folder is placed is decided by MainFrame.
        parent.addFolder(folderObject);
    }
}
