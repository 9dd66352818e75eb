package org.galvavex.scheduler.domain.support;

import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;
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

	/**
	 * Copies the shown description into the note and saves it, telling the user when that fails.
	 * Does nothing while the layout has no note, as in the New Note dialog.
	 */
	protected void saveNote() {
		Note note = getNote();
		if (note == null) {
			return;
		}
		note.updateNoteDescription(getDescription());
		try {
			note.save();
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "The note could not be saved!\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
