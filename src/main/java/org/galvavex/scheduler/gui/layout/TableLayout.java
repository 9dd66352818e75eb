/*
 * Shows a note as an editable grid inside a scroll pane and keeps the note's text and column names
 * in step with it. Cell text travels as tab-separated lines through getDescription and
 * setDescription, while column names travel separately through putInformation and setInformation
 * under one property key. Every change event of the current model calls the inherited saveNote,
 * and keyboard shortcuts add rows, add columns and rename a column. setDescription builds a fresh
 * model, so names read by setInformation only show up when setDescription runs after it.
 */
package org.galvavex.scheduler.gui.layout;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.galvavex.scheduler.domain.support.Layout;

public class TableLayout extends Layout implements TableModelListener {

	private JTable innerTable;
	/**
	 * Starts with two columns and ten empty rows until setDescription replaces it.
	 */
	private DefaultTableModel model = new DefaultTableModel(new String[] { "Column1", "Column2" }, 10);
	/**
	 * Header names read by setInformation; while it is still null, setDescription falls back to
	 * two default names.
	 */
	private Vector<String> names;

	public TableLayout() {
		model.addTableModelListener(this);
		innerTable = new JTable(model);
		setLayout(new BorderLayout());
		add(new JScrollPane(innerTable));
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// save to Note on each changed.
		saveNote();
	}

	public synchronized String getDescription() {
		StringBuilder result = new StringBuilder();
		TableModel model = innerTable.getModel();
		int columns = model.getColumnCount();
		int rows = model.getRowCount();
		Object value;
		String separator = System.getProperty("line.separator");
		// Cells are read in model order: for two columns holding "a" and null, a row becomes "a",
		// a tab, then the line separator.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				value = model.getValueAt(i, j);
				result.append(value == null ? "" : value);
				if (j < columns - 1) {
					result.append('\t');
				}
			}
			result.append(separator);
		}
		return result.toString();
	}

	public synchronized void setDescription(String desc) {
		BufferedReader reader = new BufferedReader(new StringReader(desc));
		String line;
		String[] columnsElements;
		Vector<String> columns;
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		try {
			while ((line = reader.readLine()) != null) {
				// split drops trailing empty strings, so the line "a\t\t" gives one cell, and
				// DefaultTableModel pads short rows with nulls up to the header count; an empty
				// description gives a table with no rows.
				columnsElements = line.split("\t");
				columns = new Vector<String>();
				for (String c : columnsElements) {
					columns.add(c);
				}
				rows.add(columns);
			}

			// set table
			if (names == null) {
				names = new Vector<String>();
				names.add("Column1");
				names.add("column2");
			}
			model = new DefaultTableModel(rows, names);
			// The new model needs the listener again, or edits made after loading would not save
			// the note.
			model.addTableModelListener(this);
			innerTable.setModel(model);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// The modifier test is an exact match, so holding Alt as well as Ctrl and Shift does
		// nothing here.
		if (ks.getKeyCode() == KeyEvent.VK_DOWN
				&& e.getModifiersEx() == (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)) {
			// Only acts from the last row; with no rows and no selection both sides are -1, so a
			// row is still added.
			if (innerTable.getSelectedRow() == innerTable.getRowCount() - 1) {
				// The new row is all nulls, and its insert event saves the note.
				model.addRow(new Object[innerTable.getColumnCount()]);
				innerTable.updateUI();
			}
		}
		if (ks.getKeyCode() == KeyEvent.VK_RIGHT
				&& e.getModifiersEx() == (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)) {
			if (innerTable.getSelectedColumn() == innerTable.getColumnCount() - 1) {
				model.addColumn("New Column");
				innerTable.updateUI();
			}
		}
		if (ks.getKeyCode() == KeyEvent.VK_R
				&& e.getModifiersEx() == (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)
				&& innerTable.getSelectedColumn() >= 0) {
			int columnIndex = innerTable.getSelectedColumn();
			TableColumnModel columnModel = innerTable.getColumnModel();
			TableColumn column = columnModel.getColumn(columnIndex);
			String value = JOptionPane.showInputDialog("Enter Current Column New Name", column.getHeaderValue());
			if (value != null) {
				// The name goes into the model, from which the table rebuilds its headers here and
				// whenever a column is added. The model's change event saves the note.
				Object[] identifiers = new Object[model.getColumnCount()];
				for (int i = 0; i < identifiers.length; i++) {
					// Identifiers are indexed by model column: with model names A, B, C and X
					// given to the column at model index 1, the new set is A, X, C.
					identifiers[i] = i == column.getModelIndex() ? value : model.getColumnName(i);
				}
				model.setColumnIdentifiers(identifiers);
			}
			innerTable.updateUI();
		}
		// Always passes on to the default handling, so the table's normal key bindings still run.
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	@Override
	public synchronized void putInformation(Properties p) {
		int columnCount = innerTable.getColumnCount();
		StringBuilder builder = new StringBuilder();
		TableColumnModel model = innerTable.getColumnModel();
		// Names go in the model's order, the order getDescription writes the cells in, even after
		// the user has dragged columns around.
		for (int i = 0; i < columnCount; i++) {
			builder.append(model.getColumn(innerTable.convertColumnIndexToView(i)).getHeaderValue());
			if (i < columnCount - 1) {
				builder.append(",");
			}
		}
		p.put("layout.table.columns.names", builder.toString());
	}

	@Override
	public synchronized void setInformation(Properties props) {
		String columnsNames = props.getProperty("layout.table.columns.names");
		// Without the key, the names read earlier are kept.
		if (columnsNames != null) {
			names = new Vector<String>();
			Scanner scanner = new Scanner(columnsNames);
			scanner.useDelimiter(",");
			while (scanner.hasNext()) {
				names.add(scanner.next());
			}
		}
	}

}
