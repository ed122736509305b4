package com.dordenia.client.custom;

import java.awt.Color;

import javax.swing.JDesktopPane;

/**
 * Internal-frame dialog that creates a new item. OK runs createItem, and the dialog counts as
 * successful, and closes, once that returned an item.
 */
public abstract class CreationInternalDialog extends ActionInternalDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set on every OK; stays null while the input is rejected or the dialog is cancelled.
	 */
	private Object mCreatedItem = null;

	protected CreationInternalDialog(String title, JDesktopPane desktop, Color gradientColorLt, Color gradientColorDk)
	{
		super(title, desktop, gradientColorLt, gradientColorDk);
	}

	/**
	 * Returns the created item, or null to reject the input. Subclasses show their own message
	 * before returning null.
	 */
	protected abstract Object createItem();

	/**
	 * Each call overwrites the previous result, so a rejected input leaves getCreatedItem null.
	 */
	protected void invokeAction()
	{
		mCreatedItem = createItem();
	}

	public boolean isSuccessful()
	{
		return mCreatedItem != null;
	}

	public Object getCreatedItem()
	{
		return mCreatedItem;
	}
}
