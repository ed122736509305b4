/*
 * Presents a coverage limit as a form with a months-per-period number, an optional period start
 * date, a resource-type limits panel and a treatment limits panel. setLimits spreads a
 * CoverageLimit across these widgets and packs the limit's default figures into one
 * CoverageResourceTypeLimit with a null resource type. getLimits reverses this by assembling a new
 * CoverageLimit from the widgets. The rule set picks the mode: a null rule set makes mFunderLimits
 * true for the treatment panel, and the rule set itself goes to the resource-type panel.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class CoverageLimitsPanel implements IActionPanel {
	static final long serialVersionUID = 1L;
	private JPanel mPanel;
	private NumberField mPeriodMonthsField = new NumberField(5, 0, false);
	private DateField mPeriodStartField;
	private CoverageTreatmentLimitsPanel mTreatmentLimitsPanel;
	private CoverageResourceTypeLimitsPanel mResourceTypeLimitsPanel;
	/**
	 * True only when no rule set was given. It is fixed at construction, so a later setRuleSet
	 * does not change it or the treatment panel.
	 */
	private boolean mFunderLimits;
	private PaymentPlanMandatoryFieldsRuleSet mRuleSet;
	
	/**
	 * createLayout must run first because setLimits writes into the fields it creates; swapping
	 * the calls would hit null fields.
	 */
	CoverageLimitsPanel(CoverageLimit limits, int height, PaymentPlanMandatoryFieldsRuleSet ruleSet) {
		mRuleSet = ruleSet;
		mFunderLimits = (ruleSet == null);
		createLayout(height);
		setLimits(limits);
	}
	
	CoverageLimitsPanel(CoverageLimit limits, PaymentPlanMandatoryFieldsRuleSet ruleSet) {
		this(limits, 150, ruleSet);
	}
	
	CoverageLimitsPanel(PaymentPlanMandatoryFieldsRuleSet ruleSet) {
		this(null, ruleSet);
	}
	
	/**
	 * Content goes in the even grid cells (2, 4, 6, 8) between the gap columns and rows. The
	 * resource-type panel spans 7 columns in row 6 and the treatment panel spans 5 in row 8.
	 */
	void createLayout(int height) {
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:default"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:default"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:default:grow"),
				FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblMonthsPerPeriod = new JLabel("Months Per Period:");
		mPanel.add(lblMonthsPerPeriod, "2, 2");
		
		mPeriodMonthsField = new NumberField(5, 0, false);
		mPanel.add(mPeriodMonthsField, "4, 2, default, center");
		
		JLabel lblStartPeriodoptional = new JLabel("Period Start (optional):");
		mPanel.add(lblStartPeriodoptional, "2, 4");
		
		mPeriodStartField = new DateField();
		mPanel.add(mPeriodStartField, "4, 4, default, top");
		
		mResourceTypeLimitsPanel = new CoverageResourceTypeLimitsPanel(mRuleSet);
		mPanel.add(mResourceTypeLimitsPanel, "2, 6, 7, 1, fill, fill");
		
		mTreatmentLimitsPanel = new CoverageTreatmentLimitsPanel(mFunderLimits);
		mPanel.add(mTreatmentLimitsPanel, "2, 8, 5, 1, fill, fill");
	}
	
	public void setLimits(CoverageLimit limits) {
		// With no limits, only the period fields are reset, to 12 months and no start date; both
		// sub-panels keep what they hold.
		if (limits == null) {
			mPeriodMonthsField.setIntValue(12);
			mPeriodStartField.setDate((DayDate) null);
		} else {
			mPeriodMonthsField.setIntValue(limits.getMonthsPerPeriod());
			mPeriodStartField.setDate(limits.getPeriodStartDay());
			mTreatmentLimitsPanel.setLimits(limits.getTreatmentLimits());
			// The defaults travel with a null resource type key, in the same shape that getLimits
			// reads back from getDefaultLimits.
			CoverageResourceTypeLimit defaultLimits = new CoverageResourceTypeLimit(null, limits.getDefaultCurrentPeriodTreatments(),
				limits.getDefaultCurrentPeriodPayableAmount(), limits.getDefaultCurrentPeriodChargeAmount(),
				limits.getDefaultMaximumTreatmentsPerPeriod(), limits.getDefaultPercentageCovered(), 
				limits.getDefaultMaximumTotalEligibleCents(), limits.getDefaultDeductibleAmount());
			mResourceTypeLimitsPanel.setDefaultLimits(defaultLimits);
			mResourceTypeLimitsPanel.setOtherLimits(limits.getResourceTypeLimits());
		}
	}
	
	CoverageLimit getLimits() {
		// Builds a new CoverageLimit on each call. Months and start date come from this panel,
		// default figures and other limits from the resource-type panel, and treatment limits from
		// the treatment panel.
		CoverageResourceTypeLimit defaults = mResourceTypeLimitsPanel.getDefaultLimits();
		CoverageLimit rtnLimit = new CoverageLimit(defaults.getMaxPeriodTreatments(), mPeriodMonthsField.getIntValue(),
			defaults.getPercentageCovered(), defaults.getMaxPeriodEligibleAmount(),
			defaults.getCurrentPeriodTreatments(), defaults.getCurrentPeriodPayableAmount(), defaults.getCurrentPeriodChargeAmount(),
			mResourceTypeLimitsPanel.getOtherLimits(), mTreatmentLimitsPanel.getLimits(), mPeriodStartField.getDayDate(),
			defaults.getDeductibleAmountInCents());
		return rtnLimit;
	}
	
	public JComponent getComponent() {return mPanel;}
	public RequestResponse getDataInBackground() {return new RequestResponse();}
	public void initBeforeData() {}
	public void initAfterData() {}
	public Object getDisplayedItem() {return getLimits();}
	public RequestResponse issueActionRequest() {return new RequestResponse();}
	
	
	/**
	 * The start date is checked first, so its message wins when both fields are bad. A month count
	 * of 0 or less, e.g. 0, gives "invalid number of months".
	 */
	public String getEditErrorMessage() {
		if (!mPeriodStartField.hasValidValue()) {
			return mPeriodStartField.getErrorMessage("period start");
		}
		if (mPeriodMonthsField.getIntValue() <= 0) {
			return "invalid number of months";
		}
		return null;
	}
	
	/**
	 * Both checks are delegated to the resource-type panel, which applies its current rule set.
	 */
	public boolean checkMandatoryFields(){
			if ( isValidMaxPeriodAmount() && isValidMaxPeriodTreatments()){
					return true;
			}
			return false;
	}

	
	public boolean isValidMaxPeriodTreatments(){
		return mResourceTypeLimitsPanel.isValidMaxPeriodTreatments();	
	}
	
	public boolean isValidMaxPeriodAmount(){
		return mResourceTypeLimitsPanel.isValidMaxPeriodAmount();
	}
	
	public NumberField getPeriodMonthsField() {
		return mPeriodMonthsField;
	}
	public DateField getPeriodStartField() {
		return mPeriodStartField;
	}
	
	public PaymentPlanMandatoryFieldsRuleSet getRuleSet() {
		return mRuleSet;
	}
	
	/**
	 * The resource-type panel gets the new rule set so its mandatory checks follow it.
	 */
	public void setRuleSet(PaymentPlanMandatoryFieldsRuleSet mRuleSet) {
		this.mRuleSet = mRuleSet;
		mResourceTypeLimitsPanel.setRuleSet(this.mRuleSet);
	}
	
	
}
