package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

/**
 * Action for editing an object of some kind
 * 
 * 
 */
public class EditObjectAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public EditObjectAction ()
	{
		// The name is fixed, and the icon comes from the client configuration.
		super("Edit", ClientConfigurationAdapter.getFullIcon("icon.edit"));
	}

}
