/*
 * Stand-in for the JCalendar library's event type, which no package registry serves.
 * Written for this project from its callers; see README.md.
 */
package org.freixas.jcalendar;

import java.util.Calendar;
import java.util.EventObject;

/**
 * Carries the date or time that was picked in a JCalendar.
 */
public class DateEvent extends EventObject {

	private Calendar selectedDate;

	public DateEvent(Object source, Calendar selectedDate) {
		super(source);
		this.selectedDate = selectedDate;
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}
}
