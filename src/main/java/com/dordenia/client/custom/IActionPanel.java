package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

/**
 * A threaded component that also issues an action request and exposes the item it shows.
 */
public interface IActionPanel extends IThreadedComponent {

	public RequestResponse issueActionRequest();
	
	/**
	 * Return the enitity being edited or, null if not applicable (like, if it's a read-only screen)
	 */
	public Object getDisplayedItem();
	
	public String getEditErrorMessage();
	
}
