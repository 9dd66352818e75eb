/*
 * Renders each tree row with the default look, then replaces its icon with one chosen by the class
 * of the node's user object. Folder and Note icons are read once, from resources/icons under the
 * working directory, into a map shared by every renderer.
 */
package org.galvavex.scheduler.gui;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.galvavex.scheduler.domain.Folder;
import org.galvavex.scheduler.domain.Note;

public class NotesTreeCellRenderer extends DefaultTreeCellRenderer {
	private static HashMap<Class<?>, ImageIcon> icons;

	static {
		loadIcons();
	}

	private static void loadIcons() {
		icons = new HashMap<Class<?>, ImageIcon>();
		File basePath = new File(".");
		try {
			String path = basePath.getCanonicalPath();
			path += File.separator + "resources" + File.separator + "icons";
			ImageIcon tmpIcon = new ImageIcon(path + File.separator + "FoldersIcon.gif");
			icons.put(Folder.class, tmpIcon);
			tmpIcon = new ImageIcon(path + File.separator + "NotesIcon.gif");
			icons.put(Note.class, tmpIcon);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public NotesTreeCellRenderer() {
		super();
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		JLabel comp = (JLabel) super
				.getTreeCellRendererComponent(tree, value, selected, expanded,
						leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// Nodes must be DefaultMutableTreeNode with a non-null user object; lookup is by exact
		// class, so any other class, subclasses included, gets a null icon and shows none.
		comp.setIcon(icons.get(node.getUserObject().getClass()));
		return comp;
	}

}
