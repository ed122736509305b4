/*
 * Edits one CoverageResourceTypeLimit: the one passed to the constructor, or a new one when none
 * is given. Calls follow a fixed order: initBeforeData builds the widgets, getDataInBackground
 * loads resource type keys, initAfterData fills the combo and copies the limit into the fields,
 * and issueActionRequest reads them back. getEditErrorMessage rejects inputs that
 * issueActionRequest cannot convert, such as an empty percentage. The percentage is shown as 0–100
 * but stored as a 0–1 fraction, and a blank max treatments field stands for Integer.MAX_VALUE.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceTypeListCellRenderer;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CoverageResourceTypeLimitPanel implements IActionPanel {
	private JPanel mPanel;
	private MaximumPeriodAmountPanel mMaxPeriodPanel;
	private JLabel mPeriodTreatmentsField;
	private JLabel mPeriodAmountPaidField;
	private DBKeyComboBox mResourceTypeCombo;
	private NumberField mMaximumTreatmentsField;
	private NumberField mPercentageCoveredField;
	private NumberField mDeductibleAmountField;
	/**
	 * Null means a new limit is being created; otherwise issueActionRequest edits this object in
	 * place.
	 */
	private CoverageResourceTypeLimit mLimit;
	/**
	 * getDataInBackground fills this and initAfterData reads it; null means loading failed.
	 */
	private Collection<ResourceTypeDBKey> mResourceTypeKeys;
	
	CoverageResourceTypeLimitPanel(CoverageResourceTypeLimit limit) {
		mLimit = limit;
	}
	
	CoverageResourceTypeLimitPanel() {
		this(null);
	}
	
	/**
	 * Every field used later is created here, so initBeforeData must run before anything else. The
	 * percentage field is created early because MaximumPeriodAmountPanel takes it as a constructor
	 * argument, but it is placed lower, in row 12.
	 */
	private void createLayout() {
		JPanel panel = new JPanel();
		mPanel = panel;
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:default"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblCurrentPeriodTreatments = new JLabel("Current Period Treatments:");
		panel.add(lblCurrentPeriodTreatments, "2, 2");
		
		mPeriodTreatmentsField = new JLabel("        ");
		panel.add(mPeriodTreatmentsField, "4, 2");
		
		JLabel lblMperiodamountpaidfield = new JLabel("Current Period Transferred:");
		panel.add(lblMperiodamountpaidfield, "2, 4");
		
		mPeriodAmountPaidField = new JLabel("       ");
		panel.add(mPeriodAmountPaidField, "4, 4");
		
		JLabel lblResourceType = new JLabel("Resource Type:");
		panel.add(lblResourceType, "2, 6");
		
		mResourceTypeCombo = new DBKeyComboBox(new ResourceTypeListCellRenderer());
		panel.add(mResourceTypeCombo, "4, 6, fill, default");
		
		
		JLabel lblMaxCoverage = new JLabel("Max Period Amount:");
		panel.add(lblMaxCoverage, "2, 8");
		
		mPercentageCoveredField = new NumberField(4, 1, false);
		

		
		mMaxPeriodPanel = new MaximumPeriodAmountPanel(mPercentageCoveredField);
		panel.add(mMaxPeriodPanel, "4, 8, fill, fill");
		
		JLabel maxTreatmentsLabel = new JLabel("Max Period Treatments:");
		panel.add(maxTreatmentsLabel, "2, 10");
		
		mMaximumTreatmentsField = new NumberField(5, 0, false);
		panel.add(mMaximumTreatmentsField, "4, 10, fill, default");
		mMaximumTreatmentsField.setColumns(10);
		
		JLabel lblPercentage = new JLabel("Percentage:");
		panel.add(lblPercentage, "2, 12");
		panel.add(mPercentageCoveredField, "4, 12, fill, default");
		mPercentageCoveredField.setColumns(10);
		
		JLabel lblDeductible = new JLabel("Deductible:");
		panel.add(lblDeductible, "2, 14");
		
		mDeductibleAmountField = new NumberField(5, 2, false);
		panel.add(mDeductibleAmountField, "4, 14, fill, default");
		mDeductibleAmountField.setColumns(10);
	}
	
	/**
	 * A resource type is required unless the limit being edited has a null key, in which case
	 * initAfterData has emptied and disabled the combo. The percentage is divided by 100 and must
	 * fall in (0, 1]. For example, 100 gives 1.0 and passes, 0 and 150 fail, and an empty field
	 * becomes -1 and fails.
	 */
	public String getEditErrorMessage() {
		if (!mMaxPeriodPanel.hasValidPeriodCoveredAmount()) return "invalid amount";
		if ((mResourceTypeCombo.getSelectedDBKey() == null) && ((mLimit == null) || (mLimit.getResourceTypeKey() != null))) return "must have a resource type";
		Float percentFloat = mPercentageCoveredField.getFloatValue();
		float percent = (percentFloat == null) ? -1.0f : (percentFloat / 100.0f);
		if ((percent <= 0.0f) || (percent > 1.0f)) return "percentage must be in the range 1 - 100";
		
		if (!mMaxPeriodPanel.hasValidPeriodCoveredAmount())
			return "invalid period maximum dollars amount";

		return null;
	}
	
	public void initBeforeData() {createLayout();}
	
	public RequestResponse getDataInBackground() {
		mResourceTypeKeys = ResourceClient.getResourceTypeKeys();
		// A null key collection is reported as an OTHER_ERROR response.
		if (mResourceTypeKeys == null) return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load resource types");
		return new RequestResponse();
	}
	
	public void initAfterData() {
		mResourceTypeCombo.replaceAllItems(mResourceTypeKeys);
		
		// A new limit starts with these values: max period amount Integer.MAX_VALUE, the first
		// resource type selected, blank max treatments, 100 percent and no deductible.
		if (mLimit == null) {
			mPeriodTreatmentsField.setText("     ");
			mPeriodAmountPaidField.setText("     ");
			mMaxPeriodPanel.setMaxPeriodCoveredAmount(Integer.MAX_VALUE);
			mResourceTypeCombo.setSelectedIndex(0);
			mMaximumTreatmentsField.setText("");
			mPercentageCoveredField.setFloatValue(100.00f);
			mDeductibleAmountField.setCentsValue(0);
		} else {
			mPeriodTreatmentsField.setText(String.valueOf(mLimit.getCurrentPeriodTreatments()));
			String paid = LookAndFeelListCellRenderer.toDollarString(mLimit.getCurrentPeriodPayableAmount());
			mPeriodAmountPaidField.setText(paid);
			mMaxPeriodPanel.setMaxPeriodCoveredAmount(mLimit.getMaxPeriodEligibleAmount());
			// A limit without a resource type cannot be given one here, so the combo is emptied
			// and disabled.
			if (mLimit.getResourceTypeKey() == null) {
				mResourceTypeCombo.removeAllItems();
				mResourceTypeCombo.setEnabled(false);
			} else {
				mResourceTypeCombo.setSelectedItem(mLimit.getResourceTypeKey(), true);
			}
			// Integer.MAX_VALUE shows as blank, and issueActionRequest turns blank back into
			// Integer.MAX_VALUE, so the value survives a round trip.
			if (mLimit.getMaxPeriodTreatments() == Integer.MAX_VALUE) mMaximumTreatmentsField.setText("");
			else mMaximumTreatmentsField.setIntValue(mLimit.getMaxPeriodTreatments());
			// Converts the stored fraction to a percentage, e.g. 0.8 shows as 80.0.
			mPercentageCoveredField.setFloatValue(mLimit.getPercentageCovered() * 100.00f);
			mDeductibleAmountField.setCentsValue(mLimit.getDeductibleAmountInCents());
		}
	}
	
	public Object getDisplayedItem() {return mLimit;}
	public JComponent getComponent() {return mPanel;}
	
	/**
	 * Converts the fields, e.g. a percentage of 80 becomes 0.8 and blank max treatments becomes
	 * Integer.MAX_VALUE.
	 */
	public RequestResponse issueActionRequest() {
		ResourceTypeDBKey resourceTypeKey = (ResourceTypeDBKey) mResourceTypeCombo.getSelectedDBKey();
		int maxPeriodTreatments = StringUtilities.isEmpty(mMaximumTreatmentsField.getText()) ? Integer.MAX_VALUE : mMaximumTreatmentsField.getIntValue();
		float percentageCovered = mPercentageCoveredField.getFloatValue() / 100.0f;
		int maxPeriodEligibleAmount = mMaxPeriodPanel.getMaxPeriodCoveredAmount();
		int deductibleAmountInCents = mDeductibleAmountField.getCentsValue();
		
		// A new limit gets 0 for current-period treatments, payable and charge amounts. An
		// existing one keeps those, has only the editable values overwritten, and is returned as
		// the same object.
		if (mLimit == null) {
			CoverageResourceTypeLimit limit = new CoverageResourceTypeLimit(resourceTypeKey, 0, 0, 0,
				maxPeriodTreatments, percentageCovered, maxPeriodEligibleAmount, deductibleAmountInCents);
			return new RequestResponse(limit);
		}
		mLimit.setResourceTypeKey(resourceTypeKey);
		mLimit.setMaxPeriodTreatments(maxPeriodTreatments);
		mLimit.setPercentageCovered(percentageCovered);
		mLimit.setMaxPeriodEligibleAmount(maxPeriodEligibleAmount);
		mLimit.setDeductibleAmountInCents(deductibleAmountInCents);
		return new RequestResponse(mLimit);
	}
}
