/*
 * Collects a title and a layout for a new Note. A static initializer reads layout names and
 * handler classes from resources/layouts.xml under the working directory into a list shared by
 * every dialog. The constructor fills the combo box from that list and shows an instance of the
 * first handler in the centre of the main panel. Picking another entry swaps that instance, and Ok
 * builds the Note from the title and the shown layout. Callers read getStatus and getNote once the
 * dialog is hidden.
 */
package org.galvavex.scheduler.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.configuration.XMLConfiguration;
import org.galvavex.gui.DialogStatus;
import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.domain.support.Layout;
import org.galvavex.scheduler.gui.support.LayoutInformation;
import org.galvavex.scheduler.util.IOUtils;

/**
 * Dialog that allows user to edit a Note Title, Description and Layout.
 * 
 */
public class NoteInformationDialog extends javax.swing.JDialog {
	/**
	 * Created before any step of loadLayouts that can throw, so it is never null afterwards; a
	 * failure part-way leaves only the entries read before it.
	 */
	private static List<LayoutInformation> layouts;

	/**
	 * Layout instance shown in the centre pane and given to the Note on Ok; null when no handler
	 * could be instantiated.
	 */
	private Layout changeable;

	/**
	 * Kept so the combo handler can remove exactly this pane before adding the next.
	 */
	private JScrollPane tempScroll;

	private DefaultComboBoxModel model;

	/**
	 * Pairs each layout.name value with the class named by layout(i).class at the same index, so
	 * names and classes must stay in the same order in the XML; an unknown class throws and stops
	 * the loop.
	 */
	private static void loadLayouts() throws Exception {
		layouts = new LinkedList<>();
		File f = new File(".");
		String path = f.getCanonicalPath();
		path += File.separator + "resources" + File.separator
				+ "layouts.xml";
		XMLConfiguration config = new XMLConfiguration(path);
		List tempLayouts = config.getList("layout.name");
		int counter = 0;
		// counter advances with the iterator, so the third name (counter 2) is paired with
		// layout(2).class.
		for (Iterator it = tempLayouts.iterator(); it.hasNext(); counter++) {
			String name = (String) it.next();
			System.out.println("name:" + name);
			Class<?> handler = Class.forName(config.getString("layout("
					+ counter + ").class"));
			layouts.add(new LayoutInformation(name, handler));

		}
		System.out.println(layouts);
	}

	/**
	 * Assigned only by a successful Ok; stays null after Cancel or closing the window.
	 */
	private Note note = null;

	private DialogStatus status;

	{
		// Stays CANCEL unless Ok succeeds, so closing by Cancel or the window frame reports no
		// result.
		status = DialogStatus.CANCEL;
	}

	private JPanel bottomPanel;

	private JButton cancelButton;

	private JComboBox layoutComboBox;

	private JPanel mainPanel;

	private JButton okButton;

	private JTextField titleTextField;

	private JPanel upperPanel;

	static {
		try {
			// Errors are only printed, so the class still loads with whatever layouts were read.
			loadLayouts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Creates new form NoteInformationDialog */
	public NoteInformationDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		model = new DefaultComboBoxModel();
		// With an empty list changeable stays null and Ok reports that no layout could be loaded.
		if (layouts.size() > 0) {
			LayoutInformation lay = layouts.get(0);
			try {
				changeable = (Layout) lay.getHandler().newInstance();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}

		// The model is not attached yet, so these additions never reach
		// layoutComboBoxActionPerformed; DefaultComboBoxModel selects the first element added,
		// matching the instance made above.
		for (LayoutInformation layout : layouts) {
			model.addElement(layout);
		}

		layoutComboBox.setModel(model);

		tempScroll = new JScrollPane(changeable);
		mainPanel.add(tempScroll, BorderLayout.CENTER);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		mainPanel = new javax.swing.JPanel();
		bottomPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		upperPanel = new javax.swing.JPanel();
		titleTextField = new javax.swing.JTextField();
		layoutComboBox = new javax.swing.JComboBox();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		mainPanel.setLayout(new java.awt.BorderLayout());

		mainPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Note Information"));
		mainPanel.setPreferredSize(new java.awt.Dimension(640, 480));
		bottomPanel.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT));

		okButton.setText("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		bottomPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		bottomPanel.add(cancelButton);

		mainPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);

		upperPanel.setLayout(new java.awt.BorderLayout());

		upperPanel.add(titleTextField, java.awt.BorderLayout.NORTH);

		layoutComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				layoutComboBoxActionPerformed(evt);
			}
		});

		upperPanel.add(layoutComboBox, java.awt.BorderLayout.CENTER);

		mainPanel.add(upperPanel, java.awt.BorderLayout.NORTH);

		getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

		// mainPanel's preferred size is fixed at 640x480, so the layout pane added later by the
		// constructor does not change the packed size.
		pack();
	}

	/**
	 * Each selection builds a fresh layout instance, so anything entered in the previous layout is
	 * dropped. The old pane is removed before instantiation. If that fails, the centre stays empty
	 * and changeable is null, so Ok refuses the note.
	 */
	private void layoutComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		LayoutInformation inf = (LayoutInformation) layoutComboBox
				.getSelectedItem();
		mainPanel.remove(tempScroll);
		changeable = null;
		try {
			changeable = (Layout) inf.getHandler().newInstance();
			tempScroll = new JScrollPane(changeable);
			mainPanel.add(tempScroll, java.awt.BorderLayout.CENTER);
			// updateUI resets the panel's UI delegate, which revalidates and repaints it so the
			// swapped pane appears.
			mainPanel.updateUI();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		}
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		closeDialog();
	}

	/**
	 * The dialog stays open until the title is non-empty and passes IOUtils.isNameValid, and while
	 * no layout could be loaded. The description comes from the layout currently shown, and status
	 * becomes OK only on this path.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		String tempText = titleTextField.getText();
		if (tempText == null || tempText.equals("")) {
			JOptionPane.showMessageDialog(this, "Title cannot be empty",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (!IOUtils.isNameValid(tempText)) {
			JOptionPane
					.showMessageDialog(
							this,
							"Note Title has invalid characters!.\nIt cannot contain any of the following characters.\n"
									+ IOUtils.getInvalidCharacters(), "Error",
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (changeable == null) {
			JOptionPane.showMessageDialog(this, "No layout could be loaded for the note!",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		note = new Note();
		note.setLayout(changeable);
		note.setTitle(tempText);
		System.out.println(changeable.getClass().getSimpleName());
		System.out.println(changeable.getDescription());
		// The description is read from the layout at the moment Ok is pressed.
		note.setDescription(changeable.getDescription());
		status = DialogStatus.OK;
		closeDialog();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new NoteInformationDialog(new javax.swing.JFrame(), true)
						.setVisible(true);
			}
		});
	}

	/**
	 * Hiding releases a caller blocked in setVisible(true) on a modal dialog, which can then read
	 * status and note.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	// Get/Set methods
	// ---------------------------------------

	public DialogStatus getStatus() {
		return status;
	}

	public void setStatus(DialogStatus status) {
		this.status = status;
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

}
