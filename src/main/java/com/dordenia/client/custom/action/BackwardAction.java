/*
 * An action whose default constructors use a normal icon and a rollover icon from configuration;
 * the other constructors take the caller's icons instead.
 */
package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

import javax.swing.Icon;

public class BackwardAction extends AbstractCSAction {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Loaded once when the class initialises and shared by every instance built with the default
	 * icons.
	 */
	private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.backward");

	private static Icon ICON_ACTIVE = ClientConfigurationAdapter.getFullIcon("icon.backward.active");
	
	public BackwardAction() {
		this("Backward");
	}
	
	public BackwardAction(String name) {
		super(name, ICON_NORMAL, ICON_ACTIVE);
	}
	
	public BackwardAction(String name, Icon icon) {
		super(name, icon);
	}

	public BackwardAction(String name, Icon normalIcon, Icon rolloverIcon) {
		super(name, normalIcon, rolloverIcon);
	}
}
