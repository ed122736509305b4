package com.dordenia.client.api;

import java.util.List;

import javax.swing.Action;

/**
 * The main contract for IBL modules.
 */
public interface Module {

	/**
	 * Returns the module's UID.
	 */
	ModuleUID getUID();
	
	/**
	 * Returns the name of this module.
	 */
	String getName();

	/**
	 * Indicates whether the module is currently active (that is, in context).
	 * @return <tt>true</tt> if the module is currently active
	 */
	boolean isActive();
	
	/**
	 * Sets the module as active or inactive.
	 */
	void setActive(boolean active);

	/**
	 * Indicates whether the module is visible.
	 * @return <tt>true</tt> if the module is visible
	 */
	boolean isVisible();

	/**
	 * Sets the module as visible or invisible.
	 */
	void setVisible(boolean visible);
	
	/**
	 * Returns a list of the module-specific actions. The list will be empty if there are no actions for this module.
	 */
	List<Action> getActions();
	
}
