package org.galvavex.scheduler.domain;

import java.io.File;
import java.io.IOException;

import org.galvavex.scheduler.domain.support.DeleteableObject;

public class Folder implements DeleteableObject {

	private String title;
	private String path;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String toString() {
		return title;
	}
	
	/**
	 * Equality goes by title alone, so folders with the same title at different paths are equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Folder)) return false;
		
		Folder target = (Folder) o;
		
		return title == null ? target.title == null : title.equals(target.title);
	}

	public void delete() throws IOException {
		File f = new File(getPath());
		
		/* A directory can only be deleted once it is empty, so its
		 * contents are removed first */
		deleteFiles(f);
		
		f.delete();
	}

	/**
	 * Depth first: each subdirectory is emptied before its own delete call.
	 */
	private void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		
		for (File f : files) {
			if (f.isDirectory()) deleteFiles(f);
			
			f.delete();
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Only the last path element changes. For example, /a/b renamed to c becomes /a/c. Returns
	 * false, and changes nothing, when that name is taken or the move fails.
	 */
	public boolean rename(String newName) {
		File oldFile = new File(getPath());
		
		String parent = oldFile.getParent();
		
		//We have to get the path back from our parent
		String newPath = parent + File.separator + newName;
		File newFile = new File(newPath);
		
		if (newFile.exists() || !oldFile.renameTo(newFile)) {
			return false;
		}
		
		setPath(newFile.getPath());
		
		setTitle(newName);
		return true;
	}

	/**
	 * Recomputes the path from the new parent and the title only; nothing is moved on disk.
	 */
	public synchronized void updateParent(Folder newParent) {
		String newPath = newParent.getPath();
		newPath = newPath + File.separator + getTitle();
		setPath(newPath);
	}
}
