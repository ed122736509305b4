package com.dordenia.client.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * A base class to create module instances.
 */
public abstract class AbstractModule implements Module {

	private ModuleUID uid;
	private String name;
	private boolean active;
	private boolean visible;
	private List<Action> actions;
	private Map<String,Action> actionsMap;
	
	/**
	 * init() runs inside this constructor. Subclass overrides therefore run before the subclass's
	 * own field initializers and constructor body, and see those fields at their default values.
	 */
	public AbstractModule(ModuleUID uid, String name) {
		this.uid = uid;
		this.name = name;
		active = true;
		visible = true;
		actions = new ArrayList<Action>();
		actionsMap = new HashMap<String, Action>();
		init();
	}
	
	/**
	 * Subclasses will do their initialization here.
	 */
	protected void init() {
		// empty by default
	}
	
	public ModuleUID getUID() {
		return uid;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
	}

	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Visible modules are just listed in the UI while invisible ones are
	 * accessible from the UI but not listed explicitly. 
	 * @param visible <tt>true</tt> if the module should be listed in the UI menus and pickers.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Adding the same id twice keeps both actions in the list, but findAction returns only the
	 * latest one.
	 */
	protected void addAction(String actionId, Action action) {
		actions.add(action);
		actionsMap.put(actionId, action);
	}
	
	public Action findAction(String actionId) {
		return actionsMap.get(actionId);
	}
	
	/**
	 * Returns the live list, so changes made by the caller affect this module.
	 */
	public List<Action> getActions() {
		return actions;
	}
}
