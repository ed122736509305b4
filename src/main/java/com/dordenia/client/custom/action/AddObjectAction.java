/*
 * An action named "Add" that uses the "icon.add" configuration icon and inherits a do-nothing
 * actionPerformed.
 */
package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

public class AddObjectAction extends AbstractCSAction {

	private static final long serialVersionUID = 1L;

	public AddObjectAction() {
		super("Add", ClientConfigurationAdapter.getFullIcon("icon.add"));
	}

}
