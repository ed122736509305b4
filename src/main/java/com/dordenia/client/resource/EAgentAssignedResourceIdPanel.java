/*
 * Lets the user pair an e-Claims agent with a billing ID and returns the pair as an
 * EAgentAssignedResourceID. initBeforeData must run first because it creates the agent combo and
 * the layout that every later step uses. getDataInBackground then loads the agent keys, and
 * initAfterData fills the combo and, when editing, preloads the existing values.
 * issueActionRequest writes the chosen agent and trimmed ID into the edited object, or into a new
 * one, and returns it inside the response.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EAgentAssignedResourceIdPanel implements IActionPanel { 
	private JPanel mPanel;
	private DBKeyComboBox mEAgentCB;
	private JTextField mProviderIdField = new JTextField(20);
	/**
	 * Set only by a successful getDataInBackground; initAfterData hands it to the combo.
	 */
	private ArrayList<EAgentDBKey> mEAgentKeysAL = null;
	/**
	 * Null when creating a pair; when editing, it is the object that issueActionRequest updates in
	 * place.
	 */
	private EAgentAssignedResourceID mEAgentAssignedResourceId = null;
			
	public EAgentAssignedResourceIdPanel() {
	}
	
	public EAgentAssignedResourceIdPanel(EAgentAssignedResourceID funderAssignedResourceId) {
		mEAgentAssignedResourceId = funderAssignedResourceId;
	}
	
	@Override
	public JComponent getComponent() {
		return mPanel;
	}
	
	@Override
	public Object getDisplayedItem() {
		// Builds a fresh pair from the current inputs and leaves the edited object untouched.
		return new EAgentAssignedResourceID((EAgentDBKey)mEAgentCB.getSelectedDBKey(), mProviderIdField.getText().trim());
	}
	
	@Override
	public String getEditErrorMessage() {
		// Only the ID is checked, and an entry made only of whitespace counts as blank.
		if (mProviderIdField.getText().trim().length() == 0)
		{
			return "ID is blank";
		}
		return null;
	}
	
	@Override
	public void initBeforeData() {
		mEAgentCB = new DBKeyComboBox(new NamedListCellRenderer(50));
		createLayout();
	}

	@Override
	public RequestResponse getDataInBackground() {
		
		ClientRequest cr = 
			new UtilCRG.ReadObjectKeysCR(new EAgentDBKey(), true);

		RequestResponse response = SchedulingClient.issueRequest(cr);
		
		// A failed request is returned unchanged, so the caller sees the server's error and the
		// key list stays unset.
		if (!response.isOkay()) return response;
		
		EAgentDBKey[] keys = (EAgentDBKey[]) response.getDetail();
		
		// With no agents the combo cannot be filled, so an error is returned instead. Its help
		// link comes from a configuration key built from the clinic's price package code; for
		// example, code "PRO" gives the key "help.url.pro".
		if (keys == null || keys.length == 0)
		{
			String pricePackageCode = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().getLevel().getSecurityCode();
			String helpUrlKey = "help.url."+pricePackageCode.toLowerCase();			
			String helpUrl = ClientConfigurationAdapter.getTextValue(helpUrlKey);
			return new RequestResponse(RequestResponse.OTHER_ERROR,
					new StringBuilder("<html>need to add at least one active payer")
					   .append(" - <a href=").append(helpUrl)
					   .append(">click here for help</a></html>").toString());
		}

		mEAgentKeysAL = new ArrayList<EAgentDBKey>(Arrays.asList(keys));
		return response;
	}

	@Override
	public void initAfterData() {
		mEAgentCB.replaceAllItems(mEAgentKeysAL);
		if(mEAgentAssignedResourceId != null) {
			mProviderIdField.setText(mEAgentAssignedResourceId.getReferenceID());
			mEAgentCB.setSelectedItem(mEAgentAssignedResourceId.getEAgentKey());
		}
	}

	@Override
	public RequestResponse issueActionRequest(){
		if(mEAgentAssignedResourceId == null){
			// When editing, the same object is updated, so any caller holding it sees the new
			// agent and ID.
			mEAgentAssignedResourceId = new EAgentAssignedResourceID((EAgentDBKey)mEAgentCB.getSelectedDBKey(), mProviderIdField.getText().trim());
		}else{
			mEAgentAssignedResourceId.setEAgentKey((EAgentDBKey)mEAgentCB.getSelectedDBKey());
			mEAgentAssignedResourceId.setReferenceID(mProviderIdField.getText().trim());
		}
		return new RequestResponse(mEAgentAssignedResourceId);
	}	
	
	private void createLayout()
	{
		JLabel funderLabel = new JLabel("e-Claims Agent:");
		JLabel providerIdLabel = new JLabel("Billing ID:");
		
		String colSpecs = "4dlu, left:pref, 4dlu, 30dlu, max(50dlu;pref):grow, 4dlu";
		String rowSpecs = "3dlu, pref, 2dlu, pref, 3dlu";
		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		// Grouping rows 2 and 4 gives the agent row and the ID row the same height.
		layout.setRowGroups(new int[][]{{2, 4}});
		mPanel = new JPanel();
		mPanel.setLayout(layout);
	
		CellConstraints cc = new CellConstraints();
		mPanel.add(funderLabel, cc.xy(2, 2));
		mPanel.add(mEAgentCB, cc.xyw(4, 2, 2));
		mPanel.add(providerIdLabel, cc.xy(2, 4));
		mPanel.add(mProviderIdField, cc.xy(4, 4));
	}
}
