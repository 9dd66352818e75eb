/*
 * Tells which button closed a dialog such as CalendarDialog.
 */
package org.galvavex.gui;

public enum DialogStatus {
	OK, CANCEL;
}
