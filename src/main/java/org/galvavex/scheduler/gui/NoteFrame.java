package org.galvavex.scheduler.gui;

import javax.swing.JInternalFrame;

import org.galvavex.scheduler.domain.Folder;
import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.domain.support.Layout;

public class NoteFrame extends JInternalFrame {

	/**
	 * @uml.property  name="note"
	 * @uml.associationEnd  
	 */
	private Note note;
	private Layout component;

	/**
	 * This constructor adds no layout component. It only holds an empty Note.
	 */
	public NoteFrame() {
		initComponents();
		note = new Note();
	}

	public NoteFrame(Note note) {
		// The frame is resizable, maximizable and iconifiable, but not closable.
		super("", true, false, true, true);
		initComponents();
		setNote(note);
	}

	/**
	 * Getter of the property <tt>note</tt>
	 *
	 * @return  Returns the note.
	 * @uml.property  name="note"
	 */
	public Note getNote() {
		return note;
	}

	/**
	 * Sets the title to "<parent title> - <note title>", or " - <note title>" with no parent. The
	 * frame name is set to the note's path, and the note's layout is shown in place of the one
	 * shown before.
	 */
	public void setNote(Note note) {
		this.note = note;
		Folder parent = note.getParentFolder();
		setTitle((parent == null ? "" : parent.getTitle()) + " - " + note.getTitle());
		setName(note.getPath());
		if (component != null) {
			remove(component);
		}
		component = note.getLayout();
		add(component);
		updateUI();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		pack();
	}
}
