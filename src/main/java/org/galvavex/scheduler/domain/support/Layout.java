package org.galvavex.scheduler.domain.support;

import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.gui.MainFrame;

/**
 * Base panel holding a note, its description and undo manager.
 */
public abstract class Layout extends JPanel {

	private MainFrame focusReactor;
	private String description;
	private Note note;
	private UndoManager undoManager;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	public UndoManager getUndoManager() {
		return undoManager;
	}

	public void setUndoManager(UndoManager undoManager) {
		this.undoManager = undoManager;
	}
	
	/**
	 * Does nothing here; only subclasses that override it act on the properties.
	 */
	public void putInformation(Properties props) {
		
	}
	
	/**
	 * Does nothing here; only subclasses that override it act on the properties.
	 */
	public void setInformation(Properties props) {
		
	}
	
	public void registerFocusReactor(MainFrame frame) {
		
	}
	
	public MainFrame getFocusReactor() {
		return focusReactor;
	}
}
