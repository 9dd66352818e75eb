/*
 * Shows a centered 400 by 300 dialog holding a JCalendar with OK and Cancel buttons, and records
 * which button closed it. Both constructors run setUp, which builds the panels and buttons and
 * then puts the calendar in the center panel. OK stores the calendar's date and status OK, Cancel
 * stores a null date and status CANCEL, and both then hide and dispose the dialog. When the dialog
 * is modal, showing it returns only after it closes, so the caller can then read getStatus and
 * getSelectedDate.
 */
package org.galvavex.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

/**
 * A nice little Calendar Dialog.
 */
public class CalendarDialog extends JDialog {

	/**
	 * Stays null until a button is pressed, so closing the window through its frame leaves both
	 * status and selectedDate null.
	 */
	private DialogStatus status;
	private Date selectedDate;
	private JCalendar calendarComponent;
	
	private JPanel buttonsPanel;
	private JPanel calendarPanel;
	private JButton cancelButton;
	private JButton okButton;


	public CalendarDialog(Frame parent, boolean modal) {
		super(parent, modal);
		setUp();
	}
	
	public CalendarDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		setUp();
	}
	
	private void setUp() {
		initComponents();
		// Runs after initComponents because calendarPanel is created there; the BorderLayout set
		// on the next line replaces the GroupLayout that initComponents gave the panel.
		calendarComponent = new JCalendar();
		calendarPanel.setLayout(new BorderLayout());
		calendarPanel.add(calendarComponent, BorderLayout.CENTER);
	}

	private void initComponents() {
		calendarPanel = new JPanel();
		buttonsPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Choose Date");
		
		GroupLayout calendarPanelLayout = new GroupLayout(
				calendarPanel);
		calendarPanel.setLayout(calendarPanelLayout);
		calendarPanelLayout.setHorizontalGroup(calendarPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE));
		calendarPanelLayout.setVerticalGroup(calendarPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 265, Short.MAX_VALUE));
		getContentPane().add(calendarPanel, BorderLayout.CENTER);

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(cancelButton);

		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog: on a 1920 by 1080 screen the top left corner lands at (760, 390).
		setBounds((screenSize.width - 400) / 2, (screenSize.height - 300) / 2,
				400, 300);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		setSelectedDate(null);
		status = DialogStatus.CANCEL;
		setVisible(false);
		dispose();
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		setSelectedDate(calendarComponent.getDate());
		status = DialogStatus.OK;
		setVisible(false);
		dispose();
	}

	public static void main(String args[]) {
		// Runs a standalone demo on the event dispatch thread, with a throwaway frame as the
		// owner.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new CalendarDialog(new JFrame(), true)
						.setVisible(true);
			}
		});
	}

	public DialogStatus getStatus() {
		return status;
	}

	public void setStatus(DialogStatus status) {
		this.status = status;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

}
