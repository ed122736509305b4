/*
 * Wraps a supplied list component in a panel that shows it only when the user passes the admin
 * check for the given database key. getDataInBackground runs the check and initAfterData builds
 * the panel from its result, so getComponent returns null until initAfterData has run.
 */
package com.dordenia.client.admin;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GenericAdminPanel implements IActionPanel 
{
	private JPanel mPanel;
	private boolean mHasPermission = false;
	private IDBKey mDbKey;
	private JComponent mListPanel;
	
	public GenericAdminPanel ( IDBKey dbKey, JComponent panel )
	{
		mDbKey = dbKey;
		mListPanel = panel;
	}
		
	/**
	 * Without permission the panel is built empty, so the list component is never shown.
	 */
	private void createLayout()
	{
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new GridLayout(1,1));
		
		mListPanel.setOpaque(false);
		
		if ( mHasPermission )
		{
			mListPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			panel.add ( mListPanel );
		}
		mPanel = panel;
	}
	
	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		return null;
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}
	
	@Override
	public void initBeforeData() {		
	}

	@Override
	public RequestResponse getDataInBackground() {
		RequestResponse response = new RequestResponse();
		// The response is always a plain one; a failed check only shows up as an empty panel.
		mHasPermission = UtilityClient.checkAuthForAdmin ( mDbKey );		
		return response;
	}

	@Override
	public void initAfterData() {
		createLayout();
	}

	@Override
	public RequestResponse issueActionRequest() {
		return new RequestResponse();
	}
	
}
