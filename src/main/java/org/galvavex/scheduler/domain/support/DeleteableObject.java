package org.galvavex.scheduler.domain.support;

import java.io.IOException;

/**
 * Implementations report a failed deletion as an IOException.
 */
public interface DeleteableObject {

	/**
	 * This method is used to delete a node (file).
	 */
	public void delete() throws IOException;
}
