package com.dordenia.client.custom.action;

import javax.swing.Icon;

/**
 * Special Action that can be pressed permanently
 * 
 */
public class CSToggleAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Read only when the factory builds a presentation. Changing it afterwards does not affect
	 * existing buttons or menu items.
	 */
	private boolean initiallyPressed = false;
	
	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 */
	public CSToggleAction (String name)
	{
		super(name);
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 * @param icon Icon of the Action
	 */
	public CSToggleAction (String name, Icon icon)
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
	public CSToggleAction (String name, Icon icon, Icon rolloverIcon)
	{
		super(name, icon, rolloverIcon);
	}

	/**
	 * Constructor
	 * 
	 * @param name Name of the Action
	 * @param icon Icon of the Action
	 * @param rolloverIcon Optional icon that is used when the mouse cursor moves over the Action
	 * @param pressedIcon Optional icon that is used when the Action is pressed
	 */
	public CSToggleAction (String name, Icon icon, Icon rolloverIcon, Icon pressedIcon)
	{
		super(name, icon, rolloverIcon, pressedIcon);
	}
	
	public boolean isInitiallyPressed() {
		return initiallyPressed;
	}

	/**
	 * Must be called before the action is passed to the factory for the initial state to show.
	 */
	public void setInitiallyPressed(boolean initialStatePressed) {
		initiallyPressed = initialStatePressed;
	}

}//EOF CSToggleAction
