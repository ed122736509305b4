/*
 * Declares initialisation hooks, a background data fetch returning a RequestResponse, and access
 * to the Swing component.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

import javax.swing.JComponent;

public interface IThreadedComponent {

	public void initBeforeData();

	public void initAfterData();
	
	public RequestResponse getDataInBackground();
	
	public JComponent getComponent();
	
}
