/*
 * Shows a note as an editable text pane whose text is the note's description, saving the note on
 * every insertion or removal and passing each undoable edit to the undo manager held by Layout.
 */
package org.galvavex.scheduler.gui.layout;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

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
		// setText changes the document, so the listener fires and saves the note.
		component.setText(desc);
		super.setDescription(desc);
	}

	@Override
	public synchronized String getDescription() {
		return component.getText();
	}

	@Override
	public synchronized void insertUpdate(DocumentEvent e) {
		// save to Note on insert.
		saveNote();
	}

	@Override
	public synchronized void removeUpdate(DocumentEvent e) {
		// save to Note on remove.
		saveNote();
	}

	/**
	 * Changes to attributes alone are ignored; only inserted or removed text saves the note.
	 */
	@Override
	public synchronized void changedUpdate(DocumentEvent e) {
	}

}
