/*
 * Shows the notes tree in a scroll pane and keeps the DefaultTreeModel it displays, so callers
 * add, change and remove folders and notes through this panel. New folders and notes go under the
 * selected node, or the root when nothing is selected, and only when that node holds a Folder.
 * setTreeModel has to come before changeNode, removeNode or an add with no selection, since these
 * read treeModel.
 */
package org.galvavex.scheduler.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.galvavex.scheduler.domain.Folder;
import org.galvavex.scheduler.domain.Note;

/**
 * 
 * Provides a tree based structure of the notes inside the program.
 * 
 */
public class TreePanel extends JPanel {

	private DefaultTreeModel treeModel;

	private JTree internalTree;

	private JScrollPane scrollPane = new JScrollPane();

	/** Creates new form TreePanel */
	public TreePanel() {
		internalTree = new NotesTree();
		setLayout(new BorderLayout());
		scrollPane.setViewportView(internalTree);
		add(scrollPane, BorderLayout.CENTER);
		internalTree.setCellRenderer(new NotesTreeCellRenderer());

	}

	public DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	public void setTreeModel(DefaultTreeModel treeModel) {
		this.treeModel = treeModel;
		internalTree.setModel(treeModel);
	}

	public boolean addFolder(Folder folder) {
		TreePath path = internalTree.getSelectionPath();
		DefaultMutableTreeNode parent;
		if (path != null) {
			parent = (DefaultMutableTreeNode) path.getLastPathComponent();
		} else {
			parent = (DefaultMutableTreeNode) treeModel.getRoot();
		}

		Object parentObject = parent.getUserObject();
		if (!(parentObject instanceof Folder)) {
			// A selected note, or any non-Folder user object, refuses the add and returns false
			// with the tree unchanged.
			return false;
		}
		DefaultMutableTreeNode child = new DefaultMutableTreeNode();
		child.setUserObject(folder);

		// parent.add changes the node without a model event, so updateUI is what makes the tree
		// show the new child.
		parent.add(child);
		internalTree.updateUI();
		repaint();
		return true;
	}

	public boolean addNote(Note note) {
		TreePath path = internalTree.getSelectionPath();
		DefaultMutableTreeNode parent;
		if (path != null) {
			parent = (DefaultMutableTreeNode) path.getLastPathComponent();
		} else {
			parent = (DefaultMutableTreeNode) treeModel.getRoot();
		}
		Object parentObject = parent.getUserObject();
		if (!(parentObject instanceof Folder)) {
			return false;
		}
		DefaultMutableTreeNode child = new DefaultMutableTreeNode();
		// Set before the node joins the tree, so the note's folder is the Folder of its tree
		// parent.
		note.setParentFolder((Folder) parentObject);
		child.setUserObject(note);

		parent.add(child);
		internalTree.updateUI();
		repaint();
		return true;
	}

	public void changeNode(MutableTreeNode target) {
		treeModel.nodeChanged(target);
		internalTree.updateUI();
	}

	public TreePath getSelectedPath() {
		return internalTree.getSelectionPath();
	}

	private void initComponents() {

		scrollPane = new JScrollPane();
		internalTree = new JTree();

		setLayout(new java.awt.BorderLayout());

		scrollPane.setViewportView(internalTree);

		add(scrollPane, java.awt.BorderLayout.CENTER);

	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		internalTree.addTreeSelectionListener(listener);
	}

	public void removeNode(DefaultMutableTreeNode target) {
		// Fires the model's removal event itself; target must have a parent, so the root cannot be
		// removed this way.
		treeModel.removeNodeFromParent(target);
	}

}
