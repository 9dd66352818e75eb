package org.galvavex.scheduler.gui.layout;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.domain.support.Layout;

public class TextLayout extends Layout implements DocumentListener {

	private JTextPane component;

	public TextLayout() {
		setLayout(new BorderLayout());
		component = new JTextPane();
		component.getDocument().addDocumentListener(this);
		add(new JScrollPane(component), BorderLayout.CENTER);
		setUndoManager(new UndoManager());
		component.getDocument().addUndoableEditListener(getUndoManager());
	}

	public synchronized void setDescription(String desc) {
		component.setText(desc);
		super.setDescription(desc);
	}

	@Override
	public synchronized String getDescription() {
		return component.getText();
	}

	@Override
	public synchronized void insertUpdate(DocumentEvent e) {
		Note note = getNote();
		if (note == null) {
			return;
		}
		// save to Note on insert.
		note.updateNoteDescription(component.getText());
		try {
			note.save();
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "The note could not be saved!\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public synchronized void removeUpdate(DocumentEvent e) {
		Note note = getNote();
		if (note == null) {
			return;
		}
		// save to Note on remove.
		note.updateNoteDescription(component.getText());
		try {
			note.save();
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "The note could not be saved!\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public synchronized void changedUpdate(DocumentEvent e) {
	}

}
