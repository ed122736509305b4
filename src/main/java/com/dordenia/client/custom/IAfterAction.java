package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

/*
 * Used by client code to handle/display results of server actions.
 */
public interface IAfterAction {

	/**
	 * The background methods return a response; the UI methods only receive one and return
	 * nothing.
	 */
	public RequestResponse performSuccessBackgroundAction( RequestResponse response );
	
	public void performSuccessUIAction( RequestResponse response );

	public RequestResponse performFailureBackgroundAction(  RequestResponse oResponse );

	public void performFailureUIAction( RequestResponse oResponse );

}
