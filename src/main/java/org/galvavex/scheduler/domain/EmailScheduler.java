/*
 * Runs an EmailSchedulerThread, given this scheduler's note and user, once the schedule date
 * arrives, on a new single-thread executor for each call.
 */
package org.galvavex.scheduler.domain;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.galvavex.scheduler.domain.scheduler.EmailSchedulerThread;

public class EmailScheduler extends Scheduler {
	
    @Override
    public void doSchedule() {
		EmailSchedulerThread thread = new EmailSchedulerThread();
		
		thread.setNote(getNote());
		thread.setUser(getUser());
		
		ScheduledExecutorService service = 
			Executors.newScheduledThreadPool(1);

		// Milliseconds until the schedule date; a date already past gives a negative delay, so the
		// task runs at once.
		long delay = getScheduleDate().getTime() - new Date().getTime();
			
		service.schedule(thread, delay, TimeUnit.MILLISECONDS);
		// The task still runs after shutdown; the thread then ends.
		service.shutdown();
    }

}
