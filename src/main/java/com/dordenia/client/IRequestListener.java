package com.dordenia.client;

/**
 * Interface for notifying another object of a request for action.  
 * <p>
 * <b>NOTES:</b> An implementor of this interface might normally be paired
 *        up with a class that remotely sends the request for action.
 */
public interface IRequestListener {

	/**
	 * Handle a requested action.
	 */
	boolean actionRequested (Object requestData);
}
