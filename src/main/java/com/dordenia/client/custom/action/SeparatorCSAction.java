package com.dordenia.client.custom.action;

/**
 * Special Action which can be used as a separator, especially in composite Actions to separate sub Actions.
 * 
 * 
 */
public class SeparatorCSAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public SeparatorCSAction ()
	{
		// The factory recognizes this class by type and builds a separator, so this name is not
		// shown as text.
		super("--- Separator ---");
	}

}
