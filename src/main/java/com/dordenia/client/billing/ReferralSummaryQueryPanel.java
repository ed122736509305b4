/*
 * Swing query panel that lets the user filter referral summaries by posting location,
 * charge-effective range, plan-opened range and referral type, then shows the results in a table.
 * As an IThreadedComponent it is driven in three steps: initBeforeData builds the widgets and the
 * GO listener, getDataInBackground loads location keys and the account-entry permission, and
 * initAfterData fills and preselects the location combo, so the first step must run before the
 * last. Pressing GO runs a threaded action that validates and captures the filters on the first
 * step, issues the referral query in the background, and hands the results and filter values to
 * the table panel afterwards.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ReferralSummaryQueryPanel implements IThreadedComponent {

	private JPanel mPanel;
	private JLabel mMessageLabel;
	ReferralSummaryTablePanel mTablePanel;

	Frame mParent;
	ArrayList mRequestListeners = new ArrayList();

	DBKeyComboBox mLocationComboBox;
	DateRangeControl mChargeEffectiveRange;
	DateRangeControl mPlanOpenedRange;
	JRadioButton mUseMarketingReferralButton;
	JRadioButton mUseMedicalReferralButton;
	/**
	 * Created selected at field initialisation, so it exists and reads true even when it is never
	 * added to the panel; outside debug mode every query therefore sends the SQL flag as true.
	 */
	JCheckBox mUseSqlCheckBox = new JCheckBox("Use SQL", true);
	private JButton mQueryButton;

	/**
	 * Both fields are filled by getDataInBackground and read by initAfterData; if location loading
	 * fails the permission flag stays false.
	 */
	private boolean mHasGlobalAccountEntryAuth = false;
	private Collection mLocationKeys = null;

	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		// Odd columns and rows are related gaps, so content sits in even cells 2 to 16 across and
		// 2 to 14 down; only the last column and row 12, which holds the table, grow with the
		// panel.
		FormLayout layout = new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("100px"),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("max(60dlu;default)"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec("default:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC },
				new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				new RowSpec("fill:default:grow(1.0)"),
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC
				});
		mPanel.setLayout(layout);
		JLabel locLabel = new JLabel("Posted To");
		mPanel.add(locLabel, new CellConstraints(2, 2));
		mLocationComboBox = new DBKeyComboBox(new NamedListCellRenderer(50));
		// Spans 13 columns from column 4, i.e. through column 16, covering every field column to
		// the right of the label.
		mPanel.add(mLocationComboBox, new CellConstraints(4, 2, 13, 1));

		JLabel postedDateRangeLabel = new JLabel("Charges Effective");
		mPanel.add(postedDateRangeLabel, new CellConstraints(2, 4));
		mChargeEffectiveRange = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_LAST_MONTH);
		// The date fields span columns 4 to 6, and the quick-select buttons and all-dates check
		// box fill columns 8 to 16 of the same row.
		mPanel.add(mChargeEffectiveRange.createDateRangeComponent(), new CellConstraints(4, 4, 3, 1));
		mPanel.add(mChargeEffectiveRange.getLastMonthButton(), new CellConstraints(8, 4));
		mPanel.add(mChargeEffectiveRange.getYearToDateButton(), new CellConstraints(10, 4));
		mPanel.add(mChargeEffectiveRange.getLastYearButton(), new CellConstraints(12, 4));
		mPanel.add(mChargeEffectiveRange.getOtherDatesButton(), new CellConstraints(14, 4));
		mPanel.add(mChargeEffectiveRange.getAllDatesCheckBox(), new CellConstraints(16, 4));

		JLabel planOpenedDateRangeLabel = new JLabel(TreatmentPlanTablePanel.getTitleLabel() + " Opened");
		mPanel.add(planOpenedDateRangeLabel, new CellConstraints(2, 6));
		mPlanOpenedRange = new DateRangeControl(true, false, DateRangeControl.DATE_RANGE.INIT_LAST_MONTH);
		mPanel.add(mPlanOpenedRange.createDateRangeComponent(), new CellConstraints(4, 6, 3, 1));
		mPanel.add(mPlanOpenedRange.getLastMonthButton(), new CellConstraints(8, 6));
		mPanel.add(mPlanOpenedRange.getYearToDateButton(), new CellConstraints(10, 6));
		mPanel.add(mPlanOpenedRange.getLastYearButton(), new CellConstraints(12, 6));
		mPanel.add(mPlanOpenedRange.getOtherDatesButton(), new CellConstraints(14, 6));
		mPanel.add(mPlanOpenedRange.getAllDatesCheckBox(), new CellConstraints(16, 6));

		JLabel referralTypeLabel = new JLabel("Referral Type");
		mPanel.add(referralTypeLabel, new CellConstraints(2, 8));
		mUseMarketingReferralButton = new JRadioButton("Marketing", true);
		mUseMarketingReferralButton.setOpaque(false);
		mPanel.add(mUseMarketingReferralButton, new CellConstraints(4, 8));
		mUseMedicalReferralButton = new JRadioButton("Physician", false);
		mUseMedicalReferralButton.setOpaque(false);
		mPanel.add(mUseMedicalReferralButton, new CellConstraints(6, 8));

		// The group makes the two radio buttons mutually exclusive, with Marketing selected at
		// start.
		ButtonGroup group = new ButtonGroup();
		group.add(mUseMarketingReferralButton);
		group.add(mUseMedicalReferralButton);

		// the SQL toggle is only offered when debugging
		if (Debug.isEnabled()) {
			mUseSqlCheckBox.setOpaque(false);
			mPanel.add(mUseSqlCheckBox, new CellConstraints(16, 8));
		}

		mQueryButton = ButtonManager.createButton("GO");
		mPanel.add(mQueryButton, new CellConstraints(8, 10));

		mTablePanel = new ReferralSummaryTablePanel();
		mPanel.add(mTablePanel, new CellConstraints(2, 12, 15, 1));

		mMessageLabel = new JLabel("", JLabel.CENTER);
		mPanel.add(mMessageLabel, new CellConstraints(2, 14, 15, 1));
	}

	private void addListeners() {
		// The same anonymous action instance handles every click, and its fields carry values from
		// the first step to the background and final steps.
		mQueryButton.addActionListener(new AbstractThreadedAction(getComponent(), "Query") {
			DayDate mStartEffDay;
			DayDate mEndEffDay;
			DayDate mStartPlanDay;
			DayDate mEndPlanDay;
			ClinicLocationDBKey mLocKey;
			ReferralSummary[] mEntries;
			boolean mUseMarketingReferral;

			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				String openedDateFieldName = TreatmentPlanTablePanel.getTitleLabel() + " Opened";
				String postedDateFieldName = "Charges Posted";
				// Each range is checked in turn; the first one reporting a message stops the step
				// with an OTHER_ERROR response carrying that text.
				String errorMsg = mChargeEffectiveRange.getErrorMessage(postedDateFieldName + " beginning ", " " + postedDateFieldName + " ending");
				if (errorMsg != null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, errorMsg);
				}
				errorMsg = mPlanOpenedRange.getErrorMessage(openedDateFieldName + " beginning ", " " + openedDateFieldName + " ending");
				if (errorMsg != null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, errorMsg);
				}
                mStartEffDay = mChargeEffectiveRange.getStartDay();
                mEndEffDay = mChargeEffectiveRange.getEndDay();
                mStartPlanDay = mPlanOpenedRange.getStartDay();
                mEndPlanDay = mPlanOpenedRange.getEndDay();
				mLocKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
                // With no location chosen and all four day bounds null, none of these filters
                // restricts the query, so the user must confirm; any answer other than Yes returns
                // CANCELLED_BY_USER.
                if (mLocKey == null && mStartEffDay == null && mEndEffDay == null && mStartPlanDay == null && mEndPlanDay == null) {
                	int confirm = JOptionPane.showConfirmDialog(mParent, "Summarize all referrals?", "Confirm", JOptionPane.YES_NO_OPTION);
				    if (confirm != JOptionPane.YES_OPTION) {
                        return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                    }
				}

				// Only the Marketing button is read; the group guarantees that not selected means
				// Physician.
				mUseMarketingReferral = mUseMarketingReferralButton.isSelected();
				// The message and table are cleared before the query starts, so stale rows never
				// sit beside a new request.
				showMessage("", false);
				mTablePanel.clearTableItems();
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				boolean useSQL = mUseSqlCheckBox.isSelected();
				// The request carries the captured location key, the four day bounds, the SQL flag
				// and the referral type.
				RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.QueryReferralsCR(mLocKey, mStartEffDay, mEndEffDay, mStartPlanDay, mEndPlanDay, useSQL, mUseMarketingReferral));
				// A response that is not okay is returned unchanged and mEntries is not updated by
				// this call.
				if (!response.isOkay()) {
					return response;
				}

				// On success the response detail is expected to be the ReferralSummary array.
				mEntries = (ReferralSummary[]) response.getDetail();
				return response;
			}

			public void afterBackgroundThread(ActionEvent e) {
				mTablePanel.setItems(mEntries);
				// These setters read the controls again rather than the values captured before the
				// query, while the referral type uses the captured flag.
				mTablePanel.setSelectedClinicLocationKey((ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey());
				mTablePanel.setSelectedFromChargeDay(mChargeEffectiveRange.getStartDay());
				mTablePanel.setSelectedToChargeDay(mChargeEffectiveRange.getEndDay());
				mTablePanel.setSelectedFromPlanOpenedDay(mPlanOpenedRange.getStartDay());
				mTablePanel.setSelectedToPlanOpenedDay(mPlanOpenedRange.getEndDay());
				mTablePanel.setSelectedUseMarketingReferral(mUseMarketingReferral);
			}

		});
	}

	public Frame getParentFrame() {
		return mParent;
	}

	/**
	 * Errors show red text on white; other messages show black text on the panel's own background.
	 */
	void showMessage(String message, boolean error) {
		mMessageLabel.setForeground(error ? Color.red : Color.black);
		mMessageLabel.setBackground(error ? Color.white : mPanel.getBackground());
		mMessageLabel.setText(message);
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	/**
	 * createLayout must come first because addListeners uses the query button and the panel it
	 * creates.
	 */
	@Override
	public void initBeforeData() {
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		// A null result aborts with OTHER_ERROR before the permission check runs.
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		if (mLocationKeys == null)
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load locations");

		// A single key is checked, so result 0 corresponds to the account-entry permission.
		IDBKey[] queryPermissionKeys = new IDBKey[] {
				new AccountEntryDBKey(),
				};
		AuthCheckResult[] authCheckResults = UtilityClient.checkAuthForQuery(queryPermissionKeys);
		mHasGlobalAccountEntryAuth = authCheckResults[0].isAuthorizedForAllLocation();

		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		// The combo receives the loaded keys together with whether the user may query account
		// entries for every location.
		mLocationComboBox.replaceAllItems(mLocationKeys, mHasGlobalAccountEntryAuth);
		ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
		// The user's default entry location is preselected.
		mLocationComboBox.setSelectedItem(userLocKey, false);
	}

}
