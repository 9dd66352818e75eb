/*
 * Keeps a note's description in two files: the path holds it as one serialized String, and the
 * path plus ".info" is a properties file naming the Layout class and that layout's settings. A
 * note always starts with a TextLayout, and every layout that is set is linked back to the note.
 * save writes both files and load reads them back; rename and delete act on both files, while
 * updateParent only recomputes the path.
 */
package org.galvavex.scheduler.domain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.Properties;

import org.galvavex.scheduler.domain.support.DeleteableObject;
import org.galvavex.scheduler.domain.support.Layout;
import org.galvavex.scheduler.gui.MainFrame;
import org.galvavex.scheduler.gui.layout.TextLayout;

public class Note implements DeleteableObject { 

	private Folder parentFolder;
	private String title;
	private String description;
	private Scheduler scheduler;
	private String path;
	private Layout layout;
	
	public Note() {
		setLayout(new TextLayout());
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * Pushes the text into the current layout as well as the field, while updateNoteDescription
	 * below changes the field only.
	 */
	public void setDescription(String description) {
		getLayout().setDescription(description);
		this.description = description;
	}
	
	public void updateNoteDescription(String description) {
		this.description = description;
	}


	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void load() throws FileNotFoundException, IOException {
		// A note with no path has no files, so nothing is read; save returns early in the same
		// way.
		if (path == null ) return;
		try {
			File file = new File(path + ".info");
			Properties props = null;
			
			if (file.exists()) {
				props = new Properties();
				
				try (FileInputStream input = new FileInputStream(file)) {
					props.load(input);
				}
				
				// Fails with ClassCastException unless the named class is a Layout, and also fails
				// when the layout-class key is missing; the catch below receives either error.
				Class<? extends Layout> targetLayout = Class.forName(
						props.getProperty("layout-class"), false,
						Note.class.getClassLoader()).asSubclass(Layout.class);
				
				// The layout is replaced before the description is read, because setDescription
				// hands the text to whichever layout is current at that moment.
				setLayout(targetLayout.newInstance());
				
				layout.setInformation(props);
				
			}
		
			file = new File(path);
			
			try (FileInputStream input = new FileInputStream(file);
					ObjectInputStream obj = openDescriptionStream(input)) {
				setDescription((String)obj.readObject());
			}
		
		} catch (Exception ex) {
			// A failure in either file is printed here and not rethrown, so the note keeps
			// whatever was set before the step that failed.
			ex.printStackTrace();
		} 
	}

	public void save() throws IOException {
		if (path == null) return;
		
		File file = new File(path);
		try (FileOutputStream output = new FileOutputStream(file);
				ObjectOutputStream obj = new ObjectOutputStream(output)) {
			obj.writeObject(description);
		}
		
		file = new File(path + ".info");
		Properties props = new Properties();
		
		// load later passes this class name to Class.forName and newInstance, so the layout class
		// needs a public no-argument constructor.
		props.setProperty("layout-class", getLayout().getClass().getName());
		
		layout.putInformation(props);
		
		try (FileOutputStream output = new FileOutputStream(file)) {
			props.store(output, null);
		}
		
		
	}



	/**
	 * Opens a stream that reads the stored description, which is a plain
	 * String and therefore needs no class to be resolved.
	 */
	private static ObjectInputStream openDescriptionStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Reached for any stored object that needs a class, so anything other than a
				// String or null makes readObject fail.
				throw new InvalidClassException(desc.getName(), "Unexpected class in note file");
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in note file");
			}
		};
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public String toString() {
		return title;
	}

	public Folder getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(Folder parentFolder) {
		this.parentFolder = parentFolder;
	}
	
	/**
	 * Compares description, parent folder, path and title, each null-aware; the layout and the
	 * scheduler are not compared.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Note)) return false;
		
		Note target = (Note) o;
		
		boolean result = (description == null ? target.description == null : description.equals(target.description));
		result = result && (parentFolder == null ? target.parentFolder == null : parentFolder.equals(target.parentFolder));
		result = result && (path == null ? target.path == null : path.equals(target.path));
		result = result && (title == null ? target.title == null : title.equals(target.title));
		
		return result;
	}

	public void delete() throws IOException {
		File f = new File(path);
		if (f.exists()) f.delete();
		
		f = new File(path + ".info");
		if (f.exists()) f.delete();
	}

	public Layout getLayout() {
		return layout;
	}

	/**
	 * Also links the layout back to this note, so passing a null layout throws here.
	 */
	public void setLayout(Layout layout) {
		this.layout = layout;
		this.layout.setNote(this);
	}

	/**
	 * Moves both files into the parent folder's directory under the new name, so a parent folder
	 * must be set. Returns false, and changes nothing, when that name is taken or the move fails.
	 */
	public synchronized boolean rename(String name) {
		String newPath = getParentFolder().getPath();
		
		newPath = newPath + File.separator + name;
		
		File newFile = new File(newPath);
		File oldFile = new File(getPath());
		// A plain move would replace another note of that name.
		if (newFile.exists() || !oldFile.renameTo(newFile)) {
			return false;
		}
	
		//Layout file
		newFile = new File(newPath + ".info");
		// This is still the old path, because path changes only after both files are moved. For a
		// folder at /notes and the name b, the files become /notes/b and /notes/b.info.
		oldFile = new File(path + ".info");
		
		oldFile.renameTo(newFile);
		
		path = newPath;
		setTitle(name);
		return true;
	}

	public void updateParent(Folder newParent) {
		String name = getTitle();
		
		// Only the path changes and no file moves: a note titled x under a folder at /p gets the
		// path /p/x.
		setPath(newParent.getPath() + File.separator + name);
		
		setParentFolder(newParent);
	}

	public void registerFocusReactor(MainFrame target) {
		layout.registerFocusReactor(target);
	}
}
