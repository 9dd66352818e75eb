/*
 * Lets the user pick a date, hour, recurrence and delivery kind for the note given by
 * setTargetNote, then hands them to a scheduler object. The date and hour fields start at the
 * current time in yyyy/MM/dd and h:mm a form, and each '...' button opens a JCalendar pop-up that
 * writes the picked value back in the same form. Schedule joins both fields, parses them with one
 * strict pattern, builds an EmailScheduler or MessageScheduler with the note and user, and calls
 * doSchedule. Callers set the note and user first and read getStatus once the dialog is hidden.
 */
package org.galvavex.scheduler.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.freixas.jcalendar.DateEvent;
import org.freixas.jcalendar.DateListener;
import org.freixas.jcalendar.JCalendar;
import org.galvavex.gui.DialogStatus;
import org.galvavex.scheduler.domain.EmailScheduler;
import org.galvavex.scheduler.domain.MessageScheduler;
import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.security.User;

/**
 * Dialog that allows User to shedule a note.
 * 
 */
public class ScheduleDialog extends JDialog {
	/**
	 * Source of the notification's note; only setTargetNote assigns it.
	 */
	private Note targetNote;

	/**
	 * Passed unchanged to whichever scheduler is built.
	 */
	private User user;

	private DialogStatus status;

	/**
	 * Kept as MainFrame for the MessageScheduler constructor, which takes it as its third
	 * argument.
	 */
	private MainFrame frameParent;

	{
		// CANCEL until a Schedule press gets through the chosen scheduler without a parse or
		// number error; Cancel and the window close leave it unchanged.
		status = DialogStatus.CANCEL;
	}

	private ButtonGroup buttonGroup;

	private JPanel buttonsPanel;

	private JButton cancelButton;

	private JRadioButton emailSchedule;

	private JRadioButton messageSchedule;

	/**
	 * Empty means recurrence 0; other text must parse as a long.
	 */
	private JTextField recurrenceField;

	private JLabel recurrenceLabel;

	private JButton scheduleButton;

	private JFormattedTextField scheduleDateField;

	private JLabel scheduleDateLabel;

	/**
	 * Holds h:mm a text, where a is the locale's AM/PM marker; it is joined to the date text with
	 * one space before parsing.
	 */
	private JTextField scheduleHour;

	private JButton selectDateButton;

	private JButton selectTimeButton;

	/**
	 * Creates new form ScheduleDialog
	 * 
	 * @param parent
	 *            - Dialog parent
	 * @param modal
	 *            - Modality of the Dialog
	 */
	public ScheduleDialog(MainFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		// These patterns match the ones used by the calendar pop-ups and, joined by a space, the
		// one used when scheduling.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		scheduleDateField.setText(format.format(new Date()));
		format = new SimpleDateFormat("h:mm a");
		scheduleHour.setText(format.format(new Date()));
		// The group makes the two radio buttons exclusive, so at most one scheduler runs per
		// press.
		buttonGroup.add(emailSchedule);
		buttonGroup.add(messageSchedule);
		frameParent = parent;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		buttonGroup = new ButtonGroup();
		scheduleDateLabel = new JLabel();
		recurrenceLabel = new JLabel();
		recurrenceField = new JTextField();
		scheduleHour = new JTextField();
		scheduleDateField = new JFormattedTextField();
		scheduleDateField.setValue(new String());
		buttonsPanel = new JPanel();
		scheduleButton = new JButton();
		cancelButton = new JButton();
		selectDateButton = new JButton();
		selectTimeButton = new JButton();
		emailSchedule = new JRadioButton();
		messageSchedule = new JRadioButton();
		GridBagConstraints gridBagConstraints;

		// Cells set explicitly: the hour field and its button in columns 3 and 4 of row 0,
		// recurrence in row 1, the radio buttons in row 2, and the button bar in row 3 spanning
		// five columns.
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Schedule Note Notification");
		scheduleDateLabel.setText("Schedule Date/Hour");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.insets = new Insets(22, 4, 26, 0);
		getContentPane().add(scheduleDateLabel, gridBagConstraints);

		recurrenceLabel.setText("Recurrence");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 40;
		gridBagConstraints.insets = new Insets(0, 4, 100, 0);
		getContentPane().add(recurrenceLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.insets = new Insets(0, 0, 100, 0);
		getContentPane().add(recurrenceField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.insets = new Insets(22, 9, 26, 6);
		getContentPane().add(scheduleHour, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(22, 4, 26, 0);
		getContentPane().add(scheduleDateField, gridBagConstraints);

		scheduleButton.setText("Schedule");
		scheduleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				scheduleButtonActionPerformed(evt);
			}
		});
		buttonsPanel.add(scheduleButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		buttonsPanel.add(cancelButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.insets = new Insets(50, 0, 0, 0);
		getContentPane().add(buttonsPanel, gridBagConstraints);

		selectDateButton.setText("...");
		selectDateButton.setMargin(new Insets(1, 1, 1, 1));
		selectDateButton.setPreferredSize(new Dimension(17, 17));
		selectDateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectDateButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(22, 4, 26, 0);
		getContentPane().add(selectDateButton, gridBagConstraints);

		selectTimeButton.setText("...");
		selectTimeButton.setMargin(new Insets(1, 1, 1, 1));
		selectTimeButton.setPreferredSize(new Dimension(17, 17));
		selectTimeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectTimeButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(22, 4, 26, 0);
		getContentPane().add(selectTimeButton, gridBagConstraints);

		emailSchedule.setText("Email Schedule");
		emailSchedule.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		emailSchedule.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		getContentPane().add(emailSchedule, gridBagConstraints);

		// Selected before the group is formed in the constructor, which makes message delivery the
		// initial choice.
		messageSchedule.setSelected(true);
		messageSchedule.setText("Message Schedule");
		messageSchedule.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		messageSchedule.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		getContentPane().add(messageSchedule, gridBagConstraints);

		pack();
	}

	/**
	 * Opens a JCalendar pop-up beside the '...' button, seeded from the hour text.
	 */
	private void selectTimeButtonActionPerformed(ActionEvent evt) {
		// time-only calendar view
		JCalendar calendar = new JCalendar(2, true);
		SimpleDateFormat format = new SimpleDateFormat("h:mm a");
		try {
			// Text that doesn't parse is only printed, so the pop-up still opens, just not at the
			// typed time.
			calendar.setDate(format.parse(scheduleHour.getText()));
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		calendar.addDateListener(new DateListener() {
			public void dateChanged(DateEvent dateEvent) {
				Date date = dateEvent.getSelectedDate().getTime();
				SimpleDateFormat format = new SimpleDateFormat("h:mm a");
				format.setLenient(false);
				// Each change in the pop-up rewrites the hour field at once, in the same h:mm a
				// form the scheduler parses.
				setTimeValue(format.format(date));
			}
		});
		JPopupMenu menu = new JPopupMenu("Choose Time");
		menu.add(calendar);
		menu.show(this, selectTimeButton.getX() + selectTimeButton.getWidth(),
				selectTimeButton.getY() + selectTimeButton.getHeight());
	}

	/**
	 * Same flow as the time pop-up, for the date field in yyyy/MM/dd form.
	 */
	private void selectDateButtonActionPerformed(ActionEvent evt) {
		// date-only calendar view
		JCalendar calendar = new JCalendar(1, true);
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			calendar.setDate(format.parse(scheduleDateField.getText()));
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		calendar.addDateListener(new DateListener() {
			public void dateChanged(DateEvent dateEvent) {
				Date date = dateEvent.getSelectedDate().getTime();
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
				format.setLenient(false);
				setDateValue(format.format(date));
			}
		});
		JPopupMenu menu = new JPopupMenu("Choose date");
		menu.add(calendar);
		menu.show(this, selectDateButton.getX() + selectDateButton.getWidth(),
				selectDateButton.getY() + selectDateButton.getHeight());
	}

	/**
	 * Hides without disposing, so a reused dialog keeps whatever status it last had.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		setVisible(false);
	}

	/**
	 * Both checks run, but the button group lets only one be true. A date, hour or recurrence that
	 * does not parse schedules nothing: a message says so and the dialog stays open.
	 */
	private void scheduleButtonActionPerformed(ActionEvent evt) {
		try {
			if (emailSchedule.isSelected()) {
				scheduleEmailNotification();
			}
			if (messageSchedule.isSelected()) {
				scheduleMessageNotification();
			}
			// Reached only when the chosen scheduler returned normally; any other exception leaves
			// the handler here and the dialog stays open.
			status = DialogStatus.OK;
		} catch (ParseException | NumberFormatException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Invalid schedule!\nThe date must be yyyy/MM/dd, the hour h:mm a and the recurrence a number.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		setVisible(false);
	}

	private void setDateValue(String text) {
		scheduleDateField.setText(text);
	}

	private void setTimeValue(String text) {
		scheduleHour.setText(text);
	}

	private void scheduleMessageNotification() throws ParseException {
		// The pattern has one space between the date and hour parts, matching the single space the
		// two fields are joined with.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd h:mm a");
		// Strict parsing rejects out-of-range parts such as month 13 or minute 75 instead of
		// rolling them into the next unit.
		format.setLenient(false);
		String tempText = scheduleDateField.getText() + " "
				+ scheduleHour.getText();
		// An unparsable value throws ParseException up to scheduleButtonActionPerformed, which
		// shows the error.
		Date scheduleDate = format.parse(tempText);
		tempText = recurrenceField.getText();
		long recurrence;
		// An empty field means recurrence 0; other text goes through Long.parseLong, so '5' gives
		// 5 while ' 5' with a space or '1.5' throws NumberFormatException, also caught by the
		// Schedule handler.
		if (tempText == null || tempText.equals("")) {
			recurrence = 0;
		} else {
			recurrence = Long.parseLong(tempText);
		}

		// Unlike the email path, this scheduler takes the note's title and description and the
		// parent frame at construction, so targetNote must be set before this runs.
		MessageScheduler scheduler = new MessageScheduler(
				targetNote.getTitle(), targetNote.getDescription(), frameParent);
		scheduler.setScheduleDate(scheduleDate);
		scheduler.setRecurrence(recurrence);
		scheduler.setNote(targetNote);
		scheduler.setUser(user);
		scheduler.doSchedule();
	}

	/**
	 * Same parsing and recurrence rules as the message path; only the scheduler built at the end
	 * differs.
	 */
	private void scheduleEmailNotification() throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd h:mm a");
		format.setLenient(false);
		String tempText = scheduleDateField.getText() + " "
				+ scheduleHour.getText();
		Date scheduleDate = format.parse(tempText);
		tempText = recurrenceField.getText();
		long recurrence;
		if (tempText == null || tempText.equals("")) {
			recurrence = 0;
		} else {
			recurrence = Long.parseLong(tempText);
		}

		EmailScheduler scheduler = new EmailScheduler();
		scheduler.setScheduleDate(scheduleDate);
		scheduler.setRecurrence(recurrence);
		scheduler.setNote(targetNote);
		scheduler.setUser(user);
		scheduler.doSchedule();
	}

	// Get/Set methods
	// ---------------------------------------

	public Note getTargetNote() {
		return targetNote;
	}

	public void setTargetNote(Note targetNote) {
		this.targetNote = targetNote;
	}

	public DialogStatus getStatus() {
		return status;
	}

	public void setStatus(DialogStatus status) {
		this.status = status;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
