package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

/**
 * Action for the compensation of an object of some kind
 * 
 */
public class CompensationObjectAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public CompensationObjectAction ()
	{
		// The name is fixed, and the icon comes from the client configuration.
		super("Compensation", ClientConfigurationAdapter.getFullIcon("icon.compensation"));
	}

}
