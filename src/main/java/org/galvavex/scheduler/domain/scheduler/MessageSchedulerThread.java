/*
 * When run, shows the stored title and message as a tray notification through the main window
 * given to the constructor.
 */
package org.galvavex.scheduler.domain.scheduler;

import org.galvavex.scheduler.gui.MainFrame;

public class MessageSchedulerThread implements Runnable {

    private String title;
    private String message;
    private MainFrame parent;
    
    public MessageSchedulerThread(String title, String message, MainFrame window) {
        this.title = title;
        this.message = message;
        this.parent = window;
    }

    @Override
    public void run() {
        parent.showTrayMessage(title, message);
    }
    
}
