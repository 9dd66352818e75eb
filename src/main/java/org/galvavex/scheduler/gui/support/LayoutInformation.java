package org.galvavex.scheduler.gui.support;

/**
 * A layout offered for new notes: the name shown to the user and the Layout class that handles it.
 */
public class LayoutInformation {

	private String name;
	private Class<?> handler;

	public LayoutInformation(String name, Class<?> handler) {
		this.name = name;
		this.handler = handler;
	}

	public Class<?> getHandler() {
		return handler;
	}

	/**
	 * The layout combo box shows this.
	 */
	public String toString() {
		return name;
	}
}
