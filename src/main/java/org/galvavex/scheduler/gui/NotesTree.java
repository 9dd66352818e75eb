package org.galvavex.scheduler.gui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree of a user's folders and notes. It starts empty; TreePanel gives it the user's model.
 */
public class NotesTree extends JTree {

    public NotesTree() {
        super((TreeModel) null);
    }
}
