/*
 * Lets the user pair a payer with a billing ID and returns the pair as a FunderAssignedResourceID
 * after checking the ID's format. initBeforeData builds the combo and layout, getDataInBackground
 * fetches the funder keys, and initAfterData fills the combo and preloads an edited value.
 * issueActionRequest reads the selected funder and tests the ID against the rules of its first
 * default e-invoice layout, using hospital or provider rules as the constructor flag decides. The
 * edited object, or a new one, is updated and returned only once that check passes.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.FunderListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.util.ArrayUtilities;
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

class FunderAssignedResourceIdPanel implements IActionPanel {
	private JPanel mPanel;
	private DBKeyComboBox mFunderCB;
	private JTextField mProviderIdField = new JTextField();
	private ArrayList<FunderDBKey> mFunderKeysAL = null;
	private FunderAssignedResourceID mFunderAssignedResourceId = null;
	/**
	 * Chooses which rule issueActionRequest applies: the referring hospital ID rule when true, the
	 * provider ID rule when false.
	 */
	private boolean mHospitalResource;
			
	FunderAssignedResourceIdPanel(boolean isHospitalResource) {
		mHospitalResource = isHospitalResource;
	}
	
	FunderAssignedResourceIdPanel(boolean isHospitalResource, FunderAssignedResourceID funderAssignedResourceId) {
		mFunderAssignedResourceId = funderAssignedResourceId;
		mHospitalResource = isHospitalResource;
	}
	
	@Override
	public JComponent getComponent() {
		return mPanel;
	}
	
	@Override
	public Object getDisplayedItem() {
		return new FunderAssignedResourceID((FunderDBKey)mFunderCB.getSelectedDBKey(), mProviderIdField.getText().trim());
	}
	
	@Override
	public String getEditErrorMessage() {
		if (mProviderIdField.getText().trim().length() == 0)
		{
			return "ID is blank";
		}
		return null;
	}
	
	@Override
	public void initBeforeData() {
		mFunderCB = new DBKeyComboBox(new FunderListCellRenderer());
		createLayout();
	}

	@Override
	public RequestResponse getDataInBackground() {
		
		// The keys come from the billing client rather than from a request made here. An empty
		// list stops setup with the help-link error below.
		mFunderKeysAL = new ArrayList<FunderDBKey>(Arrays.asList(BillingClient.getFunderKeys(true)));

		if (mFunderKeysAL == null || mFunderKeysAL.isEmpty())
		{
			String pricePackageCode = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().getLevel().getSecurityCode();
			String helpUrlKey = "help.url."+pricePackageCode.toLowerCase();			
			String helpUrl = ClientConfigurationAdapter.getTextValue(helpUrlKey);
			// The help link is looked up under "help.url." plus the lower-cased price package
			// code.
			return new RequestResponse(RequestResponse.OTHER_ERROR,
					new StringBuilder("<html>need to add at least one active payer")
					   .append(" - <a href=").append(helpUrl)
					   .append(">click here for help</a></html>").toString());
		}

		// An empty response stands for success, because the keys are already stored in the field.
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		mFunderCB.replaceAllItems(mFunderKeysAL);

		if(mFunderAssignedResourceId != null) {
			mProviderIdField.setText(mFunderAssignedResourceId.getReferenceID());
			mFunderCB.setSelectedItem(mFunderAssignedResourceId.getFunderKey());
		}
	}

	@Override
	public RequestResponse issueActionRequest(){
		FunderDBKey funderKey = (FunderDBKey)mFunderCB.getSelectedDBKey();
		String proId = mProviderIdField.getText().trim();
		
		// The funder is read fresh so that the check uses its current default layouts. If the read
		// fails, that response is returned unchanged and nothing is saved.
		ClientRequest cr = new UtilCRG.ReadObjectCR(funderKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if(!response.isOkay()) {
			return response;
		}
		Funder funder = (Funder) response.getDetail();
		String[] layouts = funder.getDefaultEInvoiceLayoutNames();
		// With no default layout there is no rule to test, so any non-blank ID is accepted.
		if(!ArrayUtilities.isEmpty(layouts)) {
			String layout = layouts[0];
			// Only the first listed layout decides the required format.
			InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, layout);
			if(mHospitalResource) {
				// The check fails only when the layout has a requirement and the ID breaks it. The
				// message names the payer and the expected format.
				if(ruleSet.hasReferringHospitalIdRequirement() && !ruleSet.isValidReferringHospitalId(proId)) {
					String msg = new StringBuilder("hospital ID for ").append(funderKey.getName()).append(" requires format ").append(ruleSet.getReferringHospitalIdFormat()).toString();					
					return new RequestResponse(RequestResponse.OTHER_ERROR, msg);
				}
			} else {
				if(ruleSet.hasProviderIdFormatRequirement() && !ruleSet.isValidProviderId(proId)) {
					String msg = new StringBuilder("billing ID for ").append(funderKey.getName()).append(" requires format ").append(ruleSet.getProviderIdFormat()).toString();					
					return new RequestResponse(RequestResponse.OTHER_ERROR, msg);
				}
			}
		}
		
		// Reached only after validation, so a rejected ID leaves an edited object unchanged.
		if(mFunderAssignedResourceId == null){
			mFunderAssignedResourceId = new FunderAssignedResourceID((FunderDBKey)mFunderCB.getSelectedDBKey(), mProviderIdField.getText().trim());
		}else{
			mFunderAssignedResourceId.setFunderKey((FunderDBKey)mFunderCB.getSelectedDBKey());
			mFunderAssignedResourceId.setReferenceID(mProviderIdField.getText().trim());
		}
		return new RequestResponse(mFunderAssignedResourceId);
	}	
	
	private void createLayout()
	{
		JLabel funderLabel = new JLabel("Payer:");
		JLabel providerIdLabel = new JLabel("Billing ID:");
		
		String colSpecs = "4dlu, left:pref, 4dlu, 60dlu, max(50dlu;pref):grow, 4dlu";
		String rowSpecs = "3dlu, pref, 2dlu, pref, 3dlu";
		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		layout.setRowGroups(new int[][]{{2, 4}});
		mPanel = new JPanel();
		mPanel.setLayout(layout);
	
		CellConstraints cc = new CellConstraints();
		mPanel.add(funderLabel, cc.xy(2, 2));
		mPanel.add(mFunderCB, cc.xyw(4, 2, 2));
		mPanel.add(providerIdLabel, cc.xy(2, 4));
		mPanel.add(mProviderIdField, cc.xy(4, 4));
	}
}
