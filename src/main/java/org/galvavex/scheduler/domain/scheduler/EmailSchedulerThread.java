/*
 * Sends one reminder email for a note when run, with the note's title in the subject and its
 * description as the body. The server, sender address and login all come from the user's
 * configuration. Because of this, setNote and setUser must both be called before run; a missing
 * one causes an exception, which the catch below only prints.
 */
package org.galvavex.scheduler.domain.scheduler;

import org.apache.commons.mail.SimpleEmail;
import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.security.User;

public class EmailSchedulerThread implements Runnable {

    private Note note;
    private User user;

    @Override
    public void run() {
        try {
            System.out.println("starting email stuff");
            SimpleEmail email = new SimpleEmail();
            System.out.println("email started");
            email.setDebug(true);
            email.setSubject("JenovaScheduler Reminder - " + note.getTitle());
            email.setHostName(user.getUserConfiguration().getServer());
            email.setFrom(user.getUserConfiguration().getEmail());
            System.out.println(user.getUserConfiguration().getUserName());
            email.setAuthentication(user.getUserConfiguration().getUserName(),
                    new String(user.getUserConfiguration().getPassword()));
            // The configured address is both sender and recipient, so the reminder goes back to
            // the user's own mailbox.
            email.addTo(user.getUserConfiguration().getEmail());
            email.setMsg(note.getDescription());
            email.send();
            System.out.println("mail sent successfully!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
}
