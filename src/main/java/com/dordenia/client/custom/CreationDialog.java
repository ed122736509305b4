package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Base class for all dialogs that create a new item such as a phone number
 */
public abstract class CreationDialog extends ActionDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Set on every OK; stays null while the input is rejected or the dialog is cancelled.
	 */
	private Object mCreatedItem = null;

	protected CreationDialog( final Frame parent, final String title, final boolean modal ) {
		super( parent, title, modal );
	}

	protected CreationDialog( final Frame parent, final String title,
	                          final Color gradientColorLt, final Color gradientColorDk ) {
		super( parent, title, gradientColorLt, gradientColorDk );
	}

	protected CreationDialog( final Frame parent, final String title ) {
		// Both single-title forms default to modal.
		this( parent, title, true );
	}

	protected CreationDialog( final Dialog parent, final String title, final boolean modal ) {
		super( parent, title, modal );
	}

	protected CreationDialog( final Dialog parent, final String title ) {
		this( parent, title, true );
	}

	/**
	 * Each call overwrites the previous result, so a rejected input leaves getCreatedItem null.
	 * The return is true only when createItem produced a non-null result.
	 */
	protected boolean invokeAction() {
		setCreatedItem( createItem() );
		return getCreatedItem() != null;
	}

	/**
	 * Returns the created item, or null to reject the input. Subclasses show their own message
	 * before returning null.
	 */
	protected abstract Object createItem();

	public Object getCreatedItem() {
		return mCreatedItem;
	}

	protected void setCreatedItem( final Object createdItem ) {
		mCreatedItem = createdItem;
	}
}
