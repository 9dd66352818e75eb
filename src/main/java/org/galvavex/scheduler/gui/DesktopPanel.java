/*
 * Keeps one internal frame per note on a desktop pane and follows a tree's selection. Picking a
 * note node brings that note's frame to the front, or opens a new frame if none is open.
 * valueChanged, removeNote and getFrameForNote all find frames the same way: they scan the pane's
 * components, skip anything that is not a NoteFrame, and match on Note.equals. When a preferences
 * manager is set, it is attached as a listener to each frame created afterwards; frames added
 * before it was set get none.
 */
package org.galvavex.scheduler.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.galvavex.gui.event.PreferencesManager;
import org.galvavex.scheduler.domain.Note;

public class DesktopPanel extends JPanel implements TreeSelectionListener {

    private PreferencesManager preferencesManager;
    private JDesktopPane internalDesktopPane;

    public DesktopPanel() {
        initComponents();
    }

    private void initComponents() {
        internalDesktopPane = new JDesktopPane();
        setLayout(new BorderLayout());
        add(internalDesktopPane, BorderLayout.CENTER);
    }

    public NoteFrame addNote(Note note) {
        NoteFrame tempFrame = new NoteFrame(note);
        if (preferencesManager != null) {
            tempFrame.addInternalFrameListener(preferencesManager);
        }
        tempFrame.setClosable(true);
        // Each new frame starts 300 wide and 200 high; no location is set here.
        tempFrame.setSize(300, 200);
        internalDesktopPane.add(tempFrame);
        tempFrame.setVisible(true);
        return tempFrame;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getNewLeadSelectionPath();
        // The new lead path is null when the selection is cleared, and the open frames are then
        // left as they are.
        if (path == null) {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object obj = node.getUserObject();

        if (!(obj instanceof Note)) {
            return;
        }

        Note target = (Note) obj;

        Component[] desktopComponents = internalDesktopPane.getComponents();
        NoteFrame tempFrame;
        for (Component tempComponent : desktopComponents) {
            if (!(tempComponent instanceof NoteFrame)) {
                continue;
            }
            tempFrame = (NoteFrame) tempComponent;
            // The first matching frame is raised and selected instead of opening a second frame
            // for the same note.
            if (tempFrame.getNote().equals(target)) {
                internalDesktopPane.setSelectedFrame(tempFrame);
                tempFrame.toFront();
                return;
            }
        }

        // Reached only when no open frame matched, so the note gets a fresh frame.
        tempFrame = addNote(target);
        internalDesktopPane.setSelectedFrame(tempFrame);
        tempFrame.toFront();
    }

    public void removeNote(Note target) {
        Component[] desktopComponents = internalDesktopPane.getComponents();
        NoteFrame tempFrame;
        NoteFrame targetToRemove = null;
        for (Component tempComponent : desktopComponents) {
            if (!(tempComponent instanceof NoteFrame)) {
                continue;
            }
            tempFrame = (NoteFrame) tempComponent;
            if (tempFrame.getNote().equals(target)) {
                targetToRemove = tempFrame;
                break;
            }
        }
        if (targetToRemove != null) {
            // This stops the pane from still reporting a frame that is being closed as its
            // selected frame.
            if (internalDesktopPane.getSelectedFrame() == targetToRemove) {
                internalDesktopPane.setSelectedFrame(null);
            }
            // A note with no open frame is ignored.
            internalDesktopPane.getDesktopManager().closeFrame(targetToRemove);
        }
    }

    public NoteFrame getFrameForNote(Note note) {
        Component[] desktopComponents = internalDesktopPane.getComponents();
        NoteFrame tempFrame;
        for (Component tempComponent : desktopComponents) {
            if (!(tempComponent instanceof NoteFrame)) {
                continue;
            }
            tempFrame = (NoteFrame) tempComponent;
            if (tempFrame.getNote().equals(note)) {
                return tempFrame;
            }
        }
        // Null means no frame for this note is open.
        return null;
    }

    public Note getCurrentNote() {
        NoteFrame frame = (NoteFrame) internalDesktopPane.getSelectedFrame();
        // getSelectedFrame gives null when no internal frame is selected, and that is passed on as
        // no current note.
        if (frame == null) {
            return null;
        }
        return frame.getNote();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public void setPreferencesManager(PreferencesManager preferencesManager) {
        this.preferencesManager = preferencesManager;
    }
}
