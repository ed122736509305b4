package com.dordenia.client.custom.action;

import javax.swing.Icon;

/**
 * This is the default implementation of a CSAction. It implements the necessary
 * interfaces so Action related CSAction methods will not have to be implemented again.
 * 
 */
public class DefaultCSAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor, the default name of an object is '??? Default ???'
	 */
	public DefaultCSAction ()
	{
		// This placeholder name appears as menu text or tooltip unless it is replaced.
		this("??? Default ???");
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 */
	public DefaultCSAction (String name)
	{
		super(name);
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 * @param icon Icon of the Action
	 */
	public DefaultCSAction (String name, Icon icon)
	{
		super(name, icon);
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 * @param icon Icon of the Action
	 * @param rolloverIcon Optional icon that is used when the mouse cursor moves over the Action
	 */
	public DefaultCSAction (String name, Icon icon, Icon rolloverIcon)
	{
		// The class is concrete, so callers can subclass it anonymously and override
		// actionPerformed, as the composite pane's popup trigger does.
		super(name, icon, rolloverIcon);
	}

}//EOF DefaultCSAction
