/*
 * Action panel for entering an eClaims agent and billing ID pair, either creating a new
 * EAgentAssignedClinicLocationID or editing a given one. The code depends on the steps running in
 * order: initBeforeData builds the combo box and layout, getDataInBackground loads the agent keys,
 * initAfterData fills the combo and, when editing, preloads both fields, and issueActionRequest
 * returns the result. No request is sent for the ID itself; issueActionRequest only wraps the new
 * or updated object in a RequestResponse for the caller.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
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

public class EAgentAssignedClinicLocationIdPanel implements IActionPanel {

	private JPanel mPanel;
	private DBKeyComboBox mEAgentCB;
	
	private JTextField mProviderIdField = new JTextField(20);

	/**
	 * Filled by getDataInBackground and read by initAfterData; stays null if loading failed or
	 * found no agents.
	 */
	private ArrayList<EAgentDBKey> mEAgentKeysAL = null;
	
    /**
     * Null means create; otherwise issueActionRequest changes this same object in place.
     */
    private EAgentAssignedClinicLocationID mEAgentAssignedClinicLocationId = null;

	public EAgentAssignedClinicLocationIdPanel() {
	}
	
	/**
	 * 
	 * @param funderAssignedClinicLocationId If null it will create a new one, else it will update this ID
	 */
    public EAgentAssignedClinicLocationIdPanel(EAgentAssignedClinicLocationID funderAssignedClinicLocationId) {
		mEAgentAssignedClinicLocationId = funderAssignedClinicLocationId;
	}
	
	public JComponent getComponent() {
		// Null until initBeforeData has built the layout.
		return mPanel;
	}

	public Object getDisplayedItem() {
		// Builds a new object from the current inputs on each call without touching the edited
		// instance; the ID text is trimmed.
		return new EAgentAssignedClinicLocationID((EAgentDBKey)mEAgentCB.getSelectedDBKey(), mProviderIdField.getText().trim());
	}

	public String getEditErrorMessage() {
		// Whitespace-only input counts as blank because of the trim; the agent selection is not
		// checked here.
		if (mProviderIdField.getText().trim().length() == 0) {
			return "ID is blank";
		}
		return null;
	}

	public void initBeforeData() {

		mEAgentCB = new DBKeyComboBox(new NamedListCellRenderer(50));

		createLayout();
	}

	public RequestResponse getDataInBackground() {
    	
        ClientRequest cr = new UtilCRG.ReadObjectKeysCR(new EAgentDBKey(), true);

        RequestResponse response = SchedulingClient.issueRequest(cr);
        // A failed response is passed back unchanged so the caller can report it.
        if (!response.isOkay()) {
            return response;
        }
        
        EAgentDBKey[] keys = (EAgentDBKey[])response.getDetail();
        // Having no agents is turned into an error whose HTML message links to a help page found
        // by the lowercased price package security code; for example, code BASIC reads the key
        // help.url.basic.
        if (keys == null || keys.length == 0) {
            String pricePackageCode = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().getLevel().getSecurityCode();
            String helpUrlKey = "help.url." + pricePackageCode.toLowerCase();
            String helpUrl = ClientConfigurationAdapter.getTextValue(helpUrlKey);
            return new RequestResponse(RequestResponse.OTHER_ERROR, "<html>need to add at least one active payer - <a href=" + helpUrl + ">click here for help</a></html>");
        } else {
            // Kept as a list for initAfterData to load into the combo box.
            mEAgentKeysAL = new ArrayList<EAgentDBKey>(Arrays.asList(keys));
        }    	
    	
		return response;
	}

	public void initAfterData() {
		mEAgentCB.replaceAllItems(mEAgentKeysAL);

		if (mEAgentAssignedClinicLocationId != null) {

			mProviderIdField.setText(mEAgentAssignedClinicLocationId.getReferenceID());
			mEAgentCB.setSelectedItem(mEAgentAssignedClinicLocationId.getEAgentKey());
        }
		
	}

	public RequestResponse issueActionRequest() {
        if (mEAgentAssignedClinicLocationId == null) {
            // When creating, the new object is also stored in the field, so a second call updates
            // that object instead of creating another one.
            mEAgentAssignedClinicLocationId = new EAgentAssignedClinicLocationID((EAgentDBKey)mEAgentCB.getSelectedDBKey(), mProviderIdField.getText().trim());
        } else {
            mEAgentAssignedClinicLocationId.setEAgentKey((EAgentDBKey)mEAgentCB.getSelectedDBKey());
            mEAgentAssignedClinicLocationId.setReferenceID(mProviderIdField.getText().trim());
        }
        
         return new RequestResponse(mEAgentAssignedClinicLocationId);
	}
	
	private void createLayout() {
		
    	JLabel funderLabel = new JLabel("eClaims Agent:");
        JLabel providerIdLabel = new JLabel("Billing ID:");

		String colSpecs = "4dlu, left:pref, 4dlu, 30dlu, max(50dlu;pref):grow, 4dlu";
		String rowSpecs = "3dlu, pref, 2dlu, pref, 3dlu";

		FormLayout layout = new FormLayout(colSpecs, rowSpecs);

		// Rows 2 and 4 are grouped so both form rows get the same height.
		layout.setRowGroups(new int[][]{{2, 4}});	

	    mPanel = new JPanel();
        mPanel.setLayout(layout);
        CellConstraints cc = new CellConstraints();
        
        mPanel.add(funderLabel,     cc.xy (2, 2));
        // The combo spans columns 4 and 5 so it can grow with the panel, while the ID field stays
        // in the fixed 30dlu column 4.
        mPanel.add(mEAgentCB,      cc.xyw(4, 2, 2));

        mPanel.add(providerIdLabel,  cc.xy (2, 4));
        mPanel.add(mProviderIdField, cc.xy (4, 4));
        
	}
}
