package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

import javax.swing.Icon;

/**
 * Action for browsing forward in a history of some kind
 * 
 * 
 */
public class ForwardAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Loaded once when the class initializes and shared by every instance built through the
	 * no-argument or name-only constructors.
	 */
	private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.forward");	
	private static Icon ICON_ACTIVE = ClientConfigurationAdapter.getFullIcon("icon.forward.active");

	/**
	 * Constructor
	 */
	public ForwardAction ()
	{
		this("Forward");
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 */
	public ForwardAction (String name)
	{
		super(name, ICON_NORMAL, ICON_ACTIVE);
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 * @param icon Icon of the Action
	 */
	public ForwardAction (String name, Icon icon)
	{
		// Without a rollover icon, the button keeps the same icon while the mouse is over it.
		super(name, icon);
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 * @param normalIcon Icon of the normal state
	 * @param rolloverIcon Icon of the rollover state
	 */
	public ForwardAction (String name, Icon normalIcon, Icon rolloverIcon)
	{
		super(name, normalIcon, rolloverIcon);
	}

}
