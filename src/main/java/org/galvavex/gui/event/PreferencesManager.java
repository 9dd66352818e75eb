package org.galvavex.gui.event;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Keeps the names of open internal frames under opened-windows.window.name and saves the
 * configuration after every change.
 */
public class PreferencesManager implements InternalFrameListener {

	XMLConfiguration targetConfig;
	
	public PreferencesManager(XMLConfiguration targetConfig) {
		this.targetConfig = targetConfig;
	}
	
	public void internalFrameOpened(InternalFrameEvent e) {
		addOpenedFrame(e.getInternalFrame());
	}
	
	public void internalFrameClosing(InternalFrameEvent e) {
	}
	
	public void internalFrameClosed(InternalFrameEvent e) {
		removeClosedFrame(e.getInternalFrame());
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameActivated(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}
	
	/**
	 * A name already listed is not added again. A "(-1)" index in a key makes addProperty create a
	 * new node.
	 */
	public void addOpenedFrame(JInternalFrame frame) {
		try {
			String name = frame.getName();
			
			List names = targetConfig.getList("opened-windows.window.name");
			
			if (names == null  || names.size() <= 0) {
				targetConfig.addProperty("opened-windows.window.name(-1)", name);
				saveConfig();
				return;
			}
			
			//FIXME: order is ignored when comparing, list should be sorted before comparison 
			
			if (searchName(name) >= 0) {
				return;
			} 
			
			// Adds a new window element for each further name, so every window holds one name.
			targetConfig.addProperty("opened-windows.window(-1).name", name);
			saveConfig();
		} catch (ConfigurationException exp) {
			//TODO: log them somewhere
			exp.printStackTrace();
		}
	}

	public void removeClosedFrame(JInternalFrame frame) {
		
		String name = frame.getName();
		int index;
		
		try {
			
			// The index counts names, and it addresses the window element here only while every
			// window holds exactly one name.
			index = searchName(name);
			if (index < 0) return;
			
			targetConfig.clearProperty("opened-windows.window(" + index + ").name");
			saveConfig();
			
		} catch (ConfigurationException exp) {
			//TODO: log them somewhere
			exp.printStackTrace();
		}	
	}
	
	/**
	 * Writes the configuration back to the file it is bound to.
	 */
	private void saveConfig() throws ConfigurationException {
		targetConfig.save();
	}
	
	/**
	 * Searches for a name inside the configuration file and returns an
	 * offset for the name found.
	 * 
	 * Right now the search uses an order-agnostic O(n) mechanism so it
	 * would be best to keep the list small. It might be prudent to order
	 * the list first. 
	 * 
	 * The method will return -1 if the name was not found.
	 */
	public int searchName(String name) {
		// getList gives an empty list for a missing key, so an empty configuration yields -1.
		List names = targetConfig.getList("opened-windows.window.name");
		
		int size = names.size();
		
		for (int i = 0; i < size; i++) {
			if (names.get(i).equals(name)) return i;
		}
		return -1;
	}
	
	/**
	 * Names in stored order, not sorted.
	 */
	public List<?> getNames() {
		return targetConfig.getList("opened-windows.window.name");
	}
}
