package org.galvavex.scheduler.domain;

import java.util.Date;

import org.galvavex.scheduler.security.User;

/**
 * A reminder for a note, given to its user at the schedule date. Subclasses decide how the
 * reminder is delivered.
 */
public abstract class Scheduler {

	private Note note;
	private User user;
	private Date scheduleDate;
	private long recurrence;

	public abstract void doSchedule();

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(Date scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public void setRecurrence(long recurrence) {
		this.recurrence = recurrence;
	}
}
