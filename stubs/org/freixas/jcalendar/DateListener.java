/*
 * Stand-in for the JCalendar library's listener type, which no package registry serves.
 * Written for this project from its callers; see README.md.
 */
package org.freixas.jcalendar;

import java.util.EventListener;

/**
 * Told each time the picked date or time of a JCalendar changes.
 */
public interface DateListener extends EventListener {

	public void dateChanged(DateEvent dateEvent);
}
