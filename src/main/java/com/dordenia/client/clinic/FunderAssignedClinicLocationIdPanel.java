/*
 * Provides a payer, billing-ID and ID-type form, as an IActionPanel, that edits a given
 * FunderAssignedClinicLocationID or creates a new one when built without one. The code needs its
 * methods called in order: initBeforeData creates the components, getDataInBackground loads the
 * payer keys, and initAfterData fills the combo and, for an existing ID, its text, payer and type.
 * getEditErrorMessage rejects a blank ID. issueActionRequest fetches the chosen payer, checks the
 * ID against the group billing ID format of the payer's first default e-invoice layout, maps the
 * radio choice to type 1 for facility or 0 otherwise, and returns the ID object.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.FunderListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This panel allows a user to enter location reference id
 * 
 * 
 */
class FunderAssignedClinicLocationIdPanel implements IActionPanel {
	private JRadioButton mRegularRadioButton;
	private JRadioButton mFacilityRadioButton;
	private JTextField mIdTextField;
	/**
	 * Created with the field so that both radio buttons can join it in createLayout, which makes
	 * them mutually exclusive.
	 */
	private ButtonGroup mButtonGroup = new ButtonGroup();
	private JPanel mPanel;
	private DBKeyComboBox mFunderKeyCombo;
	private Collection<FunderDBKey> mFunderKeys;
	/**
	 * Null when creating a new ID; otherwise issueActionRequest updates this instance in place.
	 */
	private FunderAssignedClinicLocationID mAssignedID;

	/**
	 * Only stores the item. Components are built later, in initBeforeData.
	 */
	FunderAssignedClinicLocationIdPanel(FunderAssignedClinicLocationID assignedID) {
		mAssignedID = assignedID;
	}

	FunderAssignedClinicLocationIdPanel() {
		this(null);
	}

	private void createLayout() {
		JPanel panel = new JPanel();
		// Content sits in columns 2, 4, 6 and 8, with only column 8 growing, and in rows 2, 4 and
		// 6 for payer, ID and type.
		FormLayout formLayout = new FormLayout(
				new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow(1.0)"),
						FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.RELATED_GAP_ROWSPEC, });
		panel.setLayout(formLayout);

		JLabel payerLabel = new JLabel();
		payerLabel.setText("Payer:");
		panel.add(payerLabel, new CellConstraints(2, 2));

		mFunderKeyCombo = new DBKeyComboBox(new FunderListCellRenderer());
		// Width 5 from column 4, so the combo spans columns 4 through 8.
		panel.add(mFunderKeyCombo, new CellConstraints(4, 2, 5, 1));

		JLabel billingIdLabel = new JLabel();
		billingIdLabel.setText("Billing ID:");
		panel.add(billingIdLabel, new CellConstraints(2, 4));

		mIdTextField = new JTextField();
		panel.add(mIdTextField, new CellConstraints(4, 4));

		JLabel typeLabel = new JLabel();
		typeLabel.setText("Type:");
		panel.add(typeLabel, new CellConstraints(2, 6));

		mRegularRadioButton = new JRadioButton();
		// Regular is preselected, so a new ID defaults to type 0 unless Facility is chosen.
		mRegularRadioButton.setSelected(true);
		mButtonGroup.add(mRegularRadioButton);
		mRegularRadioButton.setText("Regular ID");
		panel.add(mRegularRadioButton, new CellConstraints(4, 6));

		mFacilityRadioButton = new JRadioButton();
		mButtonGroup.add(mFacilityRadioButton);
		mFacilityRadioButton.setText("Facility ID");
		panel.add(mFacilityRadioButton, new CellConstraints(6, 6));
		mPanel = panel;
	}

	@Override
	public void initBeforeData() {
		createLayout();
	}

	@Override
	public RequestResponse getDataInBackground() {
		mFunderKeys = Arrays.asList(BillingClient.getFunderKeys(true));
		// With no payers, the error links to a help URL whose key is built from the lowercased
		// price package security code. For example, a code "ABC" gives the key "help.url.abc".
		if (mFunderKeys == null || mFunderKeys.isEmpty()) {
			String pricePackageCode = CustomerClient.getCustomerClient()
					.getPricePackageAuthRuleSetOfClinic().getLevel()
					.getSecurityCode();
			String helpUrlKey = "help.url." + pricePackageCode.toLowerCase();
			String helpUrl = ClientConfigurationAdapter.getTextValue(helpUrlKey);
			return new RequestResponse(RequestResponse.OTHER_ERROR,
					"<html>need to add at least one active payer - <a href="
							+ helpUrl + ">click here for help</a></html>");
		} else {
			return new RequestResponse();
		}
	}

	@Override
	public void initAfterData() {
		mFunderKeyCombo.replaceAllItems(mFunderKeys);
		if (mAssignedID != null) {
			mIdTextField.setText(mAssignedID.getReferenceID());
			mFunderKeyCombo.setSelectedItem(mAssignedID.getFunderKey());
			// 0 = regular ID, 1 = facility ID
			switch (mAssignedID.getType()) {
			case 0:
				mRegularRadioButton.setSelected(true);
				break;
			case 1:
				mFacilityRadioButton.setSelected(true);
				break;
			default:
				mRegularRadioButton.setSelected(true);
				break;
			}
		}
	}

	@Override
	public Object getDisplayedItem() {
		return mAssignedID;
	}

	@Override
	public String getEditErrorMessage() {
		// Only blankness is checked here. The payer-specific format needs a server read, so it is
		// checked in issueActionRequest.
		if (StringUtilities.isBlank(mIdTextField.getText())) {
			return "missing billing ID";
		}
		return null;
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public RequestResponse issueActionRequest() {
		FunderDBKey funderKey = (FunderDBKey) mFunderKeyCombo
				.getSelectedDBKey();
		// The trimmed text is what gets validated and stored.
		String billingID = mIdTextField.getText().trim();
		ClientRequest cr = new UtilCRG.ReadObjectCR(funderKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		// A failed payer read is passed back unchanged.
		if (!response.isOkay()) {
			return response;
		}
		Funder funder = (Funder) response.getDetail();
		String[] layouts = funder.getDefaultEInvoiceLayoutNames();
		// Only the first default layout is used, and a payer with no layouts skips the format
		// check.
		if (!ArrayUtilities.isEmpty(layouts)) {
			String layout = layouts[0];
			InvoiceLayoutRuleSet ruleset = new InvoiceLayoutRuleSet(null,
					layout);
			if (ruleset.hasGroupBillingIDFormatRequirement()) {
				if (!ruleset.isValidGroupBillingIDFormat(billingID)) {
					String msg = "billing ID for " + funderKey.getName()
							+ " must have format "
							+ ruleset.getGroupBillingIDFormat();
					return new RequestResponse(RequestResponse.OTHER_ERROR,
							msg);
				}
			}
		}
		int type;
		// The type comes only from the Facility button. Because the group always has one button
		// selected, every other case yields 0.
		if (mFacilityRadioButton.isSelected()) {
			type = 1;
		} else {
			type = 0;
		}
		// A new object is returned when none was given; otherwise the existing one receives the
		// payer, ID and type and is returned itself.
		if (mAssignedID == null) {
			return new RequestResponse(new FunderAssignedClinicLocationID(
					funderKey, billingID, type));
		} else {
			mAssignedID.setFunderKey(funderKey);
			mAssignedID.setReferenceID(billingID);
			mAssignedID.setType(type);
			return new RequestResponse(mAssignedID);
		}
	}
}
