/*
 * Main window of the scheduler. The constructor builds a tree panel and a desktop panel, loads the
 * user's notes folder from disk into the tree, loads prefs.xml, and reopens a frame for each note
 * whose path is stored in the preferences. Menu actions call back into the public methods to add,
 * rename and delete objects. Those methods keep four things in step: tree nodes, files on disk,
 * the notes list and open note frames. Closing the window hides it into the system tray where the
 * platform supports one.
 */
package org.galvavex.scheduler.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.galvavex.gui.DialogStatus;
import org.galvavex.gui.event.PreferencesManager;
import org.galvavex.scheduler.domain.Folder;
import org.galvavex.scheduler.domain.Note;
import org.galvavex.scheduler.domain.support.DeleteableObject;
import org.galvavex.scheduler.gui.actions.DeleteObjectAction;
import org.galvavex.scheduler.gui.actions.ExitAction;
import org.galvavex.scheduler.gui.actions.NewFolderAction;
import org.galvavex.scheduler.gui.actions.NewNoteAction;
import org.galvavex.scheduler.gui.actions.PreferencesAction;
import org.galvavex.scheduler.gui.actions.RedoAction;
import org.galvavex.scheduler.gui.actions.RenameAction;
import org.galvavex.scheduler.gui.actions.ScheduleAction;
import org.galvavex.scheduler.gui.actions.UndoAction;
import org.galvavex.scheduler.gui.support.UserConfiguration;
import org.galvavex.scheduler.security.User;
import org.galvavex.scheduler.security.UserIO;

/**
 * The notes list is the flat registry of loaded notes. setUp matches preference names against it,
 * and add and delete keep it updated.
 */
public class MainFrame extends JFrame {
    /**
     * @uml.property  name="notes"
     * @uml.associationEnd  multiplicity="(0 -1)"
     */
    private List<Note> notes = new LinkedList<Note>();

    /**
     * @uml.property  name="currentUser"
     * @uml.associationEnd  
     */
    private User currentUser;

    /**
     * Root directory of the user's notes. setUp sets it before loadTree reads it, and it becomes
     * the path of the tree's root Folder.
     */
    private File userFolder;
    /**
     * @uml.property  name="preferencesConfiguration"
     * @uml.associationEnd  
     */
    private XMLConfiguration preferencesConfiguration;
    /**
     * @uml.property  name="preferencesManager"
     * @uml.associationEnd  
     */
    private PreferencesManager preferencesManager;
    /**
     * Stays null until the first close on a platform with a tray. After that, its being non-null
     * tells windowClosingEventHandler that the icon already exists, and it lets showTrayMessage
     * work.
     */
    private TrayIcon mainTrayIcon;

    /**
     * initComponents must run first because it creates treePanel and desktopPanel, which the next
     * lines use. Registering the desktop as a tree selection listener lets it react to nodes
     * picked in the tree.
     */
    public MainFrame(User user) {
        initComponents();
        currentUser = user;
        treePanel.addTreeSelectionListener(desktopPanel);
        // With no user the process ends here, before setTitle and setUp dereference currentUser.
        if (user == null) {
            JOptionPane.showMessageDialog(null, "A user must be supplied to start the application", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        setTitle("Jenova Scheduler - " + user);
        setUp();
    }

    /**
     * The order of steps matters. userFolder must be set before loadTree lists it, and loadTree
     * fills notes before the preference names are matched against it. Any IOException or
     * ConfigurationException is printed, and the remaining steps are skipped.
     */
    private void setUp() {
        try {
            String tempString = currentUser.getNotesFolder();
            // A null or empty notes folder falls back to users/<userName> under the canonical
            // working directory. For example, working directory /opt/app and user demo give
            // /opt/app/users/demo.
            if (tempString == null || tempString.equals("")) {
                tempString = new File(".").getCanonicalPath() + File.separator + "users" + File.separator + currentUser.getUserName();
            }
            userFolder = new File(tempString);
            // mkdirs also creates missing parent directories, so loadTree has a directory to list
            // even on a first run.
            if (!userFolder.exists()) {
                userFolder.mkdirs();
            }
            treePanel.setTreeModel(loadTree());

            File preferencesFile = new File(userFolder, "prefs.xml");
            preferencesConfiguration = new XMLConfiguration();
            // On a first run the empty configuration is saved to create prefs.xml. Otherwise the
            // existing file's contents are loaded.
            if (!preferencesFile.exists()) {
                preferencesConfiguration.save(preferencesFile);
            }
            else {
                try (FileReader reader = new FileReader(preferencesFile)) {
                    preferencesConfiguration.load(reader);
                }
            }
            // Binding the file to the configuration makes its later argument-less saves write back
            // to this prefs.xml.
            preferencesConfiguration.setFile(preferencesFile);
            preferencesManager = new PreferencesManager(preferencesConfiguration);
            desktopPanel.setPreferencesManager(preferencesManager);

            // Now let's setup the initial set of internal frames
            List<?> names = preferencesManager.getNames();
            // Each stored name is compared, via toString, with every loaded note's path. A note
            // opens once for each name that matches it, and names with no matching note are
            // skipped.
            if (names != null && names.size() > 0) {
                for (Object o : names) {
                    for (Note note : notes) {
                        if (o.toString().equals(note.getPath())) {
                            desktopPanel.addNote(note);
                        }
                    }
                }
            }
            // Icon Set
            File basePath = new File(".");
            // The frame icon is read from resources/icons under the working directory. Later, the
            // tray icon is scaled from this image.
            String path = basePath.getCanonicalPath() + File.separator + "resources" + File.separator + "icons";
            ImageIcon icon = new ImageIcon(path + File.separator + "SchedulerIcon.png");
            setIconImage(icon.getImage());
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (ConfigurationException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Requires a selected tree node. Any user object that is not a Note is cast to Folder. A name
     * that is taken, or a move that fails, is refused with a message and changes nothing.
     */
    public void renameCurrentObject(String newName) {
        TreePath path = treePanel.getSelectedPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object userObj = node.getUserObject();
        if (userObj instanceof Note) {
            Note note = (Note) userObj;
            renameNote(note, node, newName);

        }
        else {
            // Like getCurrentObjectName, this branch expects that any user object that is not a
            // Note is a Folder.
            Folder folder = (Folder) userObj;
            if (!folder.rename(newName)) {
                JOptionPane.showMessageDialog(this, "Can't rename this object to " + newName + "!", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            node.setUserObject(folder);
            // The children's parent references and open frames are refreshed before changeNode, so
            // the tree and the frames show the new folder name together.
            renameFolderObject(folder, node);
            treePanel.changeNode(node);
        }
    }

    /**
     * Walks the node's children depth-first. Each note gets the renamed folder as its parent, and
     * its open frame is refreshed. Each subfolder is first re-parented and then used as the parent
     * for its own children. For example, renaming A to B with A/C/n runs C.updateParent(B), then
     * n.updateParent(C).
     */
    private void renameFolderObject(Folder folder, DefaultMutableTreeNode node) {
        // This method recursively changes the Folder refs
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode temp = (DefaultMutableTreeNode) node.getChildAt(i);
            Object tempUserObject = temp.getUserObject();
            if (tempUserObject instanceof Note) {
                Note tempNote = (Note) tempUserObject;
                // The frame is fetched before updateParent. setNote then refreshes its title and
                // name from the updated note, when the note has an open frame.
                NoteFrame tmpFrame = desktopPanel.getFrameForNote(tempNote);
                tempNote.updateParent(folder);
                if (tmpFrame != null) {
                    tmpFrame.setNote(tempNote);
                }

            }
            else {
                Folder tempFolder = (Folder) tempUserObject;
                tempFolder.updateParent(folder);
                renameFolderObject(tempFolder, temp);
            }
        }
    }

    /**
     * The note's frame is looked up before the rename changes the note, the same order
     * renameFolderObject uses with updateParent. A failed rename shows a message and leaves the
     * tree untouched.
     */
    private void renameNote(Note note, DefaultMutableTreeNode target, String newName) {
        NoteFrame tmpFrame = desktopPanel.getFrameForNote(note);
        if (!note.rename(newName)) {
            JOptionPane.showMessageDialog(this, "Can't rename this object to " + newName + "!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        target.setUserObject(note);
        treePanel.changeNode(target);
        tmpFrame.setNote(note);
    }

    /**
     * Needs a selected node. The title comes from the node's Note, or else from the node's user
     * object cast to Folder.
     */
    public String getCurrentObjectName() {
        TreePath path = treePanel.getSelectedPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object userObj = node.getUserObject();
        if (userObj instanceof Note) {
            Note note = (Note) userObj;
            return note.getTitle();
        }
        else {
            Folder folder = (Folder) userObj;
            return folder.getTitle();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // The action fields are assigned by their initializers before the constructor body runs,
        // so they already exist when they are bound to menu items here. The left side of the split
        // pane holds the tree and the right side holds the note desktop.
        mainSplitter = new javax.swing.JSplitPane();
        treePanel = new org.galvavex.scheduler.gui.TreePanel();
        desktopPanel = new org.galvavex.scheduler.gui.DesktopPanel();
        mainMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newNoteItem = new javax.swing.JMenuItem();
        newFolderItem = new javax.swing.JMenuItem();
        renameObjectItem = new javax.swing.JMenuItem();
        removeObjectItem = new javax.swing.JMenuItem();
        fileSeparator1 = new javax.swing.JSeparator();
        exitItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoMenuItem = new javax.swing.JMenuItem();
        redoMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        scheduleItem = new javax.swing.JMenuItem();
        optionsItem = new javax.swing.JMenuItem();

        // With DO_NOTHING_ON_CLOSE, the close button only reaches windowClosingEventHandler. The
        // frame is never disposed automatically.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                windowClosingEventHandler(evt);
            }
        });

        mainSplitter.setLeftComponent(treePanel);

        mainSplitter.setRightComponent(desktopPanel);

        getContentPane().add(mainSplitter, java.awt.BorderLayout.CENTER);

        fileMenu.setMnemonic('F');
        fileMenu.setText("File");
        // setText and setAccelerator run after setAction, so they replace the text and accelerator
        // the menu item took from its action. The same pattern is used for every item below.
        newNoteItem.setAction(newNoteAction);

        newNoteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        newNoteItem.setText("New Note");
        fileMenu.add(newNoteItem);

        newFolderItem.setAction(newFolderAction);

        newFolderItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
        newFolderItem.setText("New Folder");
        fileMenu.add(newFolderItem);

        renameObjectItem.setAction(renameObjectAction);

        renameObjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        renameObjectItem.setText("Rename");
        fileMenu.add(renameObjectItem);

        removeObjectItem.setAction(deleteObjectAction);

        removeObjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        removeObjectItem.setText("Remove");
        fileMenu.add(removeObjectItem);

        fileMenu.add(fileSeparator1);

        exitItem.setAction(exitAction);

        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        exitItem.setText("Exit");
        fileMenu.add(exitItem);

        mainMenuBar.add(fileMenu);

        editMenu.setMnemonic('E');
        editMenu.setText("Edit");
        undoMenuItem.setAction(undoAction);

        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        undoMenuItem.setText("Undo (TextOnly)");
        editMenu.add(undoMenuItem);

        redoMenuItem.setAction(redoAction);

        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        redoMenuItem.setText("Redo (TextOnly)");
        editMenu.add(redoMenuItem);

        mainMenuBar.add(editMenu);

        toolsMenu.setMnemonic('T');
        toolsMenu.setText("Tools");
        scheduleItem.setAction(scheduleAction);

        scheduleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        scheduleItem.setText("Schedule");
        toolsMenu.add(scheduleItem);

        optionsItem.setAction(preferencesAction);
        optionsItem.setText("Option ...");
        toolsMenu.add(optionsItem);

        mainMenuBar.add(toolsMenu);

        setJMenuBar(mainMenuBar);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers an 800x600 frame on the screen. For example, a 1920x1080 screen gives x = 560
        // and y = 240.
        setBounds((screenSize.width - 800) / 2, (screenSize.height - 600) / 2, 800, 600);
    }

    /**
     * There are three cases. With no tray, the user is asked to confirm, and the process exits on
     * Yes. With an existing tray icon, the frame is only hidden. On the first close, a tray icon
     * is built and added, then the frame is hidden.
     */
    private void windowClosingEventHandler(WindowEvent evt) {
        if (!SystemTray.isSupported()) {
            // Our Operating System does not support System Tray
            // Prompt for confirmation before exit the program.
            int option = JOptionPane.showConfirmDialog(this, "Platform does not support a 'System Tray'." + "\nClicking the close button will close the JenoveScheduler Window," + "\nSure you want to do this?", "Warning", JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
            System.exit(0);
        }
        SystemTray tray = SystemTray.getSystemTray();
        if (mainTrayIcon != null) {
            setVisible(false);
            return;
        }
        try {
            Image image = getIconImage();
            // The icon is scaled to the tray size less 2 pixels wide and 7 tall. For example, a
            // 24x24 tray slot gives a 22x17 image.
            Image trayIconImage = image.getScaledInstance((int) tray.getTrayIconSize().getWidth() - 2, (int) tray.getTrayIconSize().getHeight() - 7, Image.SCALE_SMOOTH);
            mainTrayIcon = new TrayIcon(trayIconImage, "JenovaScheduler", createTrayMenu());
            // Auto-sizing is turned off so the tray keeps the size chosen above.
            mainTrayIcon.setImageAutoSize(false);
            mainTrayIcon.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent mouseEvt) {
                    if (mouseEvt.getButton() == MouseEvent.BUTTON1) // Left Click made the frame visible again
                    {
                        reOpen();
                    }
                }
            });
            tray.add(mainTrayIcon);
            setVisible(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by a left click on the tray icon and the tray menu's show item. It only makes the
     * frame visible again.
     */
    private void reOpen() {
        if (!isVisible()) {
            setVisible(true);
        }
    }

    /**
     * The root node holds a Folder titled with the user name, with userFolder as its path.
     * Subdirectories are loaded recursively by loadDirNotes. Top-level files become notes unless
     * they end in .info or .xml, so prefs.xml stays out of the tree. If the folder cannot be
     * listed, the model holds only the root.
     */
    private DefaultTreeModel loadTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        Folder f = new Folder();
        f.setTitle(currentUser.getUserName());
        f.setPath(userFolder.getPath());
        root.setUserObject(f);
        File[] notes = userFolder.listFiles();
        DefaultTreeModel returnValue = new DefaultTreeModel(root);
        if (notes == null) {
            return returnValue;
        }
        for (File note : notes) {
            if (!note.isFile()) {
                loadDirNotes(root, note);
            }
            else {
                if (!note.getPath().endsWith(".info") && !note.getPath().endsWith(".xml")) {
                    DefaultMutableTreeNode temp = new DefaultMutableTreeNode();
                    temp.setUserObject(loadNote(note, f));
                    root.add(temp);
                }
            }
        }
        return returnValue;
    }

    /**
     * Builds a note from the file's name and path under the given parent and loads its contents.
     * The note is added to notes only when loading succeeds. On an I/O error it returns null.
     */
    public Note loadNote(File targetNote, Folder parent) {
        Note temporalNote = new Note();
        temporalNote.setTitle(targetNote.getName());
        temporalNote.setPath(targetNote.getPath());
        temporalNote.setParentFolder(parent);
        try {
            temporalNote.load();
            notes.add(temporalNote);
            return temporalNote;
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Recursive method to read all the files from disk.
     *
     * @param parent
     * @param dir
     */
    private void loadDirNotes(DefaultMutableTreeNode parent, File dir) {
        // The folder node is attached to its parent before its contents are listed, so every
        // directory appears in the tree. In subfolders only .info files are excluded, unlike at
        // the root where .xml files are excluded too.
        File[] notes = dir.listFiles();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        Folder currentFolder = new Folder();
        currentFolder.setTitle(dir.getName());
        currentFolder.setPath(dir.getPath());
        node.setUserObject(currentFolder);
        parent.add(node);
        // A folder that cannot be listed, such as one without read permission, stays empty.
        if (notes == null) {
            return;
        }
        for (File note : notes) {
            if (!note.isFile()) {
                loadDirNotes(node, note);
            }
            else {
                if (!note.getPath().endsWith(".info")) {
                    DefaultMutableTreeNode temp = new DefaultMutableTreeNode();
                    Note tempNote = loadNote(note, currentFolder);
                    temp.setUserObject(tempNote);
                    node.add(temp);
                }
            }
        }
    }

    /**
     * Each action gets this frame so it can call back into methods such as addNote, addFolder,
     * renameCurrentObject and deleteObjectAction.
     */
    AbstractAction newNoteAction = new NewNoteAction(this);
    AbstractAction exitAction = new ExitAction(this);
    AbstractAction newFolderAction = new NewFolderAction(this);
    AbstractAction deleteObjectAction = new DeleteObjectAction(this);
    AbstractAction renameObjectAction = new RenameAction(this);
    AbstractAction preferencesAction = new PreferencesAction(this);
    AbstractAction scheduleAction = new ScheduleAction(this);
    AbstractAction undoAction = new UndoAction(this);
    AbstractAction redoAction = new RedoAction(this);

    /**
     * @uml.property  name="desktopPanel"
     * @uml.associationEnd  
     */
    private DesktopPanel desktopPanel;
    private JMenu editMenu;
    private JMenuItem exitItem;
    private JMenu fileMenu;
    private JSeparator fileSeparator1;
    private JMenuBar mainMenuBar;
    private JSplitPane mainSplitter;
    private JMenuItem newFolderItem;
    private JMenuItem newNoteItem;
    private JMenuItem optionsItem;
    private JMenuItem redoMenuItem;
    private JMenuItem removeObjectItem;
    private JMenuItem renameObjectItem;
    private JMenuItem scheduleItem;
    private JMenu toolsMenu;
    /**
     * @uml.property  name="treePanel"
     * @uml.associationEnd  
     */
    private TreePanel treePanel;
    private JMenuItem undoMenuItem;

    /**
     * The status is read as soon as setVisible returns, and only an OK status adds the note.
     */
    public void addNote() {
        NoteInformationDialog newNoteDialog = new NoteInformationDialog(this, true);
        newNoteDialog.setSize(640, 480);
        // The dialog is centered over this frame using the same 640x480 size it is given.
        newNoteDialog.setLocation(getCenteredLocation(640, 480));
        newNoteDialog.setTitle("New Note");
        newNoteDialog.setVisible(true);
        if (newNoteDialog.getStatus() == DialogStatus.OK) {
            Note temporalNote = newNoteDialog.getNote();
            addObjectNote(temporalNote);
        }
    }

    /**
     * Nothing is written unless the tree accepted the note. The file goes into the folder the tree
     * put the note in: the selected one, or the root when nothing is selected.
     */
    private void addObjectNote(Note tmpNote) {
        if (!treePanel.addNote(tmpNote)) {
            return;
        }
        try {
            tmpNote.setPath(tmpNote.getParentFolder().getPath() + File.separator + tmpNote.getTitle());
            tmpNote.save();
            notes.add(tmpNote);
            desktopPanel.addNote(tmpNote);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the directory inside the selected folder, or the root when nothing is selected, and
     * then records that path on the folder.
     */
    public void addFolder(Folder folder) {
        // If the tree rejects the folder, nothing is created on disk.
        if (!treePanel.addFolder(folder)) {
            return;
        }
        TreePath treePath = treePanel.getSelectedPath();
        if (treePath == null) {
            treePath = new TreePath(treePanel.getTreeModel().getRoot());
        }
        // The parent node must hold a Folder. The new directory's name is the folder's string
        // form. For example, parent path /opt/app/users/demo and a folder printing as work give
        // /opt/app/users/demo/work.
        Folder parent = (Folder) ((DefaultMutableTreeNode) treePath.getLastPathComponent()).getUserObject();
        File f = new File(parent.getPath() + File.separator + folder);
        f.mkdirs();
        folder.setPath(f.getPath());
    }

    /**
     * This method works as the Swing utility method center of JFrame object.
     *
     * @param width The width of the centered component.
     * @param height The height of the centered component.
     * @return Point
     * @see JFrame#setLocationRelativeTo.
     */
    private Point getCenteredLocation(int width, int height) {
        // Offsets the frame's position by half the size difference. For example, a frame at
        // (100,50) sized 800x600 and a 640x480 dialog give (180,110). A component larger than the
        // frame gets a negative offset and extends left and up.
        int centerX = getX() + ((getWidth() - width) / 2);
        int centerY = getY() + ((getHeight() - height) / 2);
        return new Point(centerX, centerY);
    }

    /**
     * With no selection it returns silently, and the root is refused with a message. After
     * confirmation the object is deleted from disk first. Only if that succeeds are its frames
     * closed and its node removed. An IOException leaves the tree and frames as they were.
     */
    public void deleteObjectAction() {
        TreePath path = treePanel.getSelectedPath();
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node.isRoot()) {
            JOptionPane.showMessageDialog(this, "You can't Delete your root folder!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to perform delete over this object?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // We first remove the object from disk
        DeleteableObject obj = (DeleteableObject) node.getUserObject();
        try {
            obj.delete();
            // We also have to close the InternalFrames  if they are open
            if (obj instanceof Folder) {
                // For a folder, the frames of all notes anywhere beneath it are closed.
                removeWindowsRecursively(node);
            }
            else if (obj instanceof Note) {
                desktopPanel.removeNote((Note) obj);
                notes.remove(obj);
            }
            treePanel.removeNode(node);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Depth-first walk over the subtree that closes the desktop frame of each Note found. Folders
     * are only descended into.
     */
    private void removeWindowsRecursively(DefaultMutableTreeNode target) {
        int childCount = target.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) target.getChildAt(i);
            Object temp = node.getUserObject();
            if (temp instanceof Folder) {
                removeWindowsRecursively(node);
            }
            else if (temp instanceof Note) {
                desktopPanel.removeNote((Note) temp);
            }
        }
    }

    /**
     * Needs a selected node. Only the root folder cannot be renamed.
     */
    public boolean canRename() {
        TreePath path = treePanel.getSelectedPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        return !node.isRoot();
    }

    /**
     * Passes the configuration to UserIO together with the current user.
     */
    public void updateUserConfiguration(UserConfiguration configuration) {
        UserIO.updateUserConfig(configuration, currentUser);
    }
    
    public User getCurrentUser() {
    	return currentUser;
    }

    public Note getCurrentNote() {
        return desktopPanel.getCurrentNote();
    }

    /**
     * The tray menu has a show item that calls reOpen and an Exit item. Exit ends the process
     * directly, without the confirmation dialog used when no tray exists.
     */
    private PopupMenu createTrayMenu() {
        PopupMenu menu = new PopupMenu();
        MenuItem tempItem = new MenuItem("Show Jenova Scheduler");
        tempItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                reOpen();
            }
        });
        menu.add(tempItem);
        menu.addSeparator();
        tempItem = new MenuItem("Exit");
        tempItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                System.exit(0);
            }
        });
        menu.add(tempItem);
        return menu;
    }

    /**
     * Does nothing until the frame has been hidden to the tray once, because the icon does not
     * exist before then.
     */
    public void showTrayMessage(String title, String message) {
        if (mainTrayIcon == null) {
            return;
        }
        mainTrayIcon.displayMessage(title, message, TrayIcon.MessageType.INFO);
    }
}
