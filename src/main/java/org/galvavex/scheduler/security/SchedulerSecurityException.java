/*
 * Checked exception UserIO throws for a duplicate user name or a failed write of its file.
 */
package org.galvavex.scheduler.security;

public class SchedulerSecurityException extends Exception {

	public SchedulerSecurityException() {
	}

	public SchedulerSecurityException(String message) {
		super(message);
	}

	public SchedulerSecurityException(String message, Throwable e) {
		super(message, e);
	}

}
