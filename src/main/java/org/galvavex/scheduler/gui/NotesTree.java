package org.galvavex.scheduler.gui;

import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeModel;

/**
 * The tree of a user's folders and notes. It starts empty; TreePanel gives it the user's model.
 */
public class NotesTree extends JTree {

    public NotesTree() {
        super((TreeModel) null);
        // F2 is the main window's Rename, which renames on disk too; the tree's own edit key would
        // take it first.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
    }
}
