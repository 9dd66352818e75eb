/*
 * Stand-in for the JCalendar library's picker, which no package registry serves.
 * Written for this project from its callers; see README.md. It is a spinner over a date model,
 * not the library's month view.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lets the user pick a date or a time, and tells its listeners each value
 * picked.
 */
public class JCalendar extends JPanel {

	private SpinnerDateModel model;

	public JCalendar() {
		this(1, true);
	}

	/**
	 * display 2 picks a time only, any other value a date only. The flag is taken for the callers'
	 * sake; this stand-in has no part that it shows or hides.
	 */
	public JCalendar(int display, boolean flag) {
		// The arrows step minutes in a time picker and days in a date picker.
		model = new SpinnerDateModel(new Date(), null, null,
				display == 2 ? Calendar.MINUTE : Calendar.DAY_OF_MONTH);
		JSpinner spinner = new JSpinner(model);
		spinner.setEditor(new JSpinner.DateEditor(spinner, display == 2 ? "h:mm a" : "yyyy/MM/dd"));
		model.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fireDateChanged();
			}
		});
		setLayout(new BorderLayout());
		add(spinner, BorderLayout.NORTH);
	}

	public Date getDate() {
		return model.getDate();
	}

	public void setDate(Date date) {
		model.setValue(date);
	}

	public void addDateListener(DateListener listener) {
		listenerList.add(DateListener.class, listener);
	}

	private void fireDateChanged() {
		Calendar selected = Calendar.getInstance();
		selected.setTime(getDate());
		DateEvent event = new DateEvent(this, selected);
		for (DateListener listener : listenerList.getListeners(DateListener.class)) {
			listener.dateChanged(event);
		}
	}
}
