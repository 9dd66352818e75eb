/*
 * Shows a message once the schedule date arrives by running a MessageSchedulerThread built from
 * the title, text and main window given to the constructor. Each doSchedule call makes its own
 * single-thread executor.
 */
package org.galvavex.scheduler.domain;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.galvavex.scheduler.domain.scheduler.MessageSchedulerThread;
import org.galvavex.scheduler.gui.MainFrame;

public class MessageScheduler extends Scheduler {

	private String title;
	private String message;
	private MainFrame parent;

	public MessageScheduler(String title, String message, MainFrame window) {
		this.title = title;
		this.message = message;
		this.parent = window;
	}
	
	@Override
	public void doSchedule() throws IllegalStateException {
		MessageSchedulerThread thread = 
			new MessageSchedulerThread(title, message, parent);
		
		ScheduledExecutorService service = 
			Executors.newScheduledThreadPool(1);
		
		// A date 5000 ms ahead gives 5000; a date already passed gives a negative value, and the
		// task then runs at once.
		long delay = getScheduleDate().getTime() - new Date().getTime();
		
		service.schedule(thread, delay, TimeUnit.MILLISECONDS);
		// The task still runs after shutdown; the thread then ends.
		service.shutdown();
	}

}
