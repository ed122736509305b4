package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

/**
 * Action for deleting an object of some kind
 * 
 * 
 */
public class DeleteObjectAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public DeleteObjectAction ()
	{
		// The name is fixed, and the icon comes from the client configuration.
		super("Delete", ClientConfigurationAdapter.getFullIcon("icon.delete"));
	}

}
