/*
 * Builds a form that turns one or more loaded workflow tasks into a single combined charge, with
 * funder transfers, tax and location settings, and submits it as one create request. The panel
 * relies on the call order initBeforeData, getDataInBackground, initAfterData: part A of the
 * layout must exist before part B, and part B needs mTasks, which only the background load fills.
 * The charge type, tax types and provided day are kept in shared fields that createChargeable
 * reads, so each change re-runs the server transfer calculation and feeds its result back into the
 * transfer table. getEditErrorMessage checks the edited values and issueActionRequest sends them.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.workflow.TaskTablePanel;
import com.dordenia.client.workflow.TaskTypeListCellRenderer;
import com.dordenia.client.workflow.WorkFlowClient;
import com.dordenia.client.workflow.WorkOrderListCellRenderer;
import com.dordenia.client.workflow.WorkOrderTablePanel;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TaskCombinedChargePanel implements IActionPanel {

	private Collection mTaskTypes = null;
	/**
	 * Filled by getDataInBackground in the same order as mTaskKeys; element 0 alone supplies the
	 * work order, treatment plan, sponsor and rendering provider for the whole charge.
	 */
	Task mTasks[] = null;
	private TaskDBKey[] mTaskKeys = null;
	private Resource mManagingPro = null;
	private Collection mClinicLocationKeys = null;
	private ClinicLocationDBKey mDefaultOwnerLocationKey = null;
	private FunderTransferParm[] mRequiredTransfers = null;
	private PayPlan[] mPaymentPlans = null;
	/**
	 * Replaced either by the tax types of the looked-up price or by the tax selector; it is null
	 * when no price was found, and the tax total is computed from it.
	 */
	TaxType[] mSelectedTaxTypes = null;
	TaskType mSelectedTaskType = null;
	/**
	 * Stays null when the first task has no completion date; createChargeable then uses today, but
	 * getEditErrorMessage rejects the null.
	 */
	DayDate mProvidedDay = null;

	private DBKeyComboBox mOwnerLocationKeyComboBox;
	private DBKeyComboBox mEntryLocationKeyComboBox;
	PersistentObjectComboBox mChargeTypeCombo;
	private JCheckBox mDisplayRenderingProBox = new JCheckBox("With Provider");
	private JCheckBox mExcludeFromPaymentPlanBox = new JCheckBox("Exclude From Payment Plan Totals", false);
	/**
	 * Holds the loaded price's setting only until initAfterData copies it into the check box;
	 * issueActionRequest reads the check box instead.
	 */
	private boolean mExcludeFromPaymentPlanTotals;

	JTextArea mDescriptionArea = new TabFocusTextArea(2,30);
	DateField mProvidedDayField = new DateField();
	private JLabel mWorkOrderField = new JLabel();
	private JLabel mAmountField = new JLabel();
	private JLabel mTaxAmountField = new JLabel();
	private JLabel mTotalAmountField = new JLabel();

	private JPanel mPanel = null;
	private JPanel mGridBagPanel = null;
	private FunderTransferParmTableView mTransferParmTableView;
	TaxTypeSelector mTaxTypeSelector;

	private JCheckBox mHeadOfficeBillsCheckBox;
	private JLabel mHandlerLabel;

	// keep track of headOfficeBills
	private boolean mHeadOfficeBillsSupportedByOwnerLoc = false;
	/**
	 * The head office bills check box can only appear when both of these are true; each is updated
	 * only for its own location combo.
	 */
	private boolean mHeadOfficeBillsSupportedByEntryLoc = false;

	PatientDBKey mPatientKey;
	Frame mParent;

	/**
	 * Only stores its arguments; taskKeys must be non-empty, because element 0 of the loaded tasks
	 * is read throughout.
	 */
	public TaskCombinedChargePanel(Frame parent, TaskDBKey[] taskKeys) {
		mParent = parent;
		mTaskKeys = taskKeys;
	}
	/**
	 * Creates the outer panel, the combos, the transfer table and the tax selector, and fills grid
	 * rows 1 to 5; row 5 gets only its label, because the task names are known only after the
	 * load.
	 */
	private void createLayoutPartA() {
		mPanel = new JPanel();
		mPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));
		mPanel.add(Box.createVerticalGlue());

		mOwnerLocationKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer()) ;
		mEntryLocationKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer()) ;
		mChargeTypeCombo = new PersistentObjectComboBox(new TaskTypeListCellRenderer()) ;
		JScrollPane descriptionScrollPane = new JScrollPane(mDescriptionArea,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		mTransferParmTableView = new FunderTransferParmTableView();

		mTaxTypeSelector = new TaxTypeSelector();

		mGridBagPanel = new JPanel(new GridBagLayout());
		JPanel panel = mGridBagPanel;
		JLabel chargeTypeLabel = new JLabel("Charge Type:", JLabel.RIGHT);
		JLabel displayProLabel = new JLabel("Supplement Description:", JLabel.RIGHT);
		JLabel descriptionLabel = new JLabel("Description:", JLabel.RIGHT);
		JLabel workOrderLabel = new JLabel(WorkOrderTablePanel.getTitleLabel() + ":", JLabel.RIGHT);
		JLabel tasksLabel = new JLabel(TaskTablePanel.getTitleLabel() + "s:", JLabel.RIGHT);

		GridBag.add(panel,chargeTypeLabel,1,1,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mChargeTypeCombo,2,1,1,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,descriptionLabel,1,2,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,descriptionScrollPane,2,2,1,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,displayProLabel,1,3,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mDisplayRenderingProBox,2,3,1,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,workOrderLabel,1,4,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mWorkOrderField,2,4,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,tasksLabel,1,5,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));

	}

	/**
	 * Continues the grid at row 5 so that the first task name sits beside the label from part A,
	 * with one row per task pushing the later rows down. For example, with 3 tasks the names fill
	 * rows 5 to 7, Provided is row 8, Amount 9, the tax button 10, Total 11, Entered at 12, Post
	 * to 13, Non-Treatment 14 and Handler 15.
	 */
	private void createLayoutPartB() {
		JPanel panel = mGridBagPanel;
		JLabel serviceDayLabel = new JLabel("Provided:", JLabel.RIGHT);
		JLabel amountLabel = new JLabel("Amount:", JLabel.RIGHT);
		JLabel totalAmountLabel = new JLabel("Total:", JLabel.RIGHT);
		JLabel ownerLocationLabel = new JLabel("Post to:", JLabel.RIGHT);
		JLabel entryLocationLabel = new JLabel("Entered at:", JLabel.RIGHT);
		JLabel excludeFromPlanLabel = new JLabel("Non-Treatment:", JLabel.RIGHT);
		mHandlerLabel = new JLabel("Handler:");
		mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);


		int row = 5;

		// Needs mTasks to be loaded; calling this before getDataInBackground throws a
		// NullPointerException.
		for(int i=0; i<mTasks.length; i++) {
			GridBag.add(panel,new JLabel(mTasks[i].getTypeKey().getName()),2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		}

		GridBag.add(panel,serviceDayLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mProvidedDayField,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,amountLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mAmountField,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));

		JButton taxButton = mTaxTypeSelector.getTaxButton();
		GridBag.add(panel,taxButton,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mTaxAmountField,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));

		GridBag.add(panel,totalAmountLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mTotalAmountField,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));

		GridBag.add(panel,entryLocationLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mEntryLocationKeyComboBox,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,ownerLocationLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mOwnerLocationKeyComboBox,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,excludeFromPlanLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mExcludeFromPaymentPlanBox,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));
		GridBag.add(panel,mHandlerLabel,1,row,1,1,0,GridBagConstraints.EAST,new Insets(10,10,0,0));
		GridBag.add(panel,mHeadOfficeBillsCheckBox,2,row++,2,1,0,GridBagConstraints.WEST,new Insets(10,20,0,20));

		mPanel.add(panel);
		mPanel.add(mTransferParmTableView.getComponent());
	}
	/**
	 * Called last in initAfterData, so the setSelectedItem and setDate calls made during setup
	 * reach none of these listeners and start no recalculation.
	 */
	private void addListeners() {

		final FunderTransferParmTableView transferParmTableView = mTransferParmTableView;
		final TaxTypeSelector taxSelector = mTaxTypeSelector;
		final JCheckBox excludeFromPaymentPlanBox = mExcludeFromPaymentPlanBox;

		// For taxes
		mTaxTypeSelector.addActionListener(new AbstractThreadedAction(mPanel,"") {

			// Carries the transfer result from the background step to afterBackgroundThread; after
			// a failed response it keeps the value from an earlier run of this action.
			FunderTransferParm[] mParms = null;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// Stored before the background step so that createRequiredTransfers, through
				// createChargeable, computes tax with the new selection.
				mSelectedTaxTypes = taxSelector.getSelectedTaxTypes();
				updateAmountFields();
				return new RequestResponse();
			}
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = createRequiredTransfers();
				if(response.isOkay()) {
					mParms = (FunderTransferParm[])response.getDetail();
				}
				return response;
			}
			@Override
			public void afterBackgroundThread(ActionEvent e) {
				refreshDisplayedAmounts();
			}
			// Amounts are refreshed here as well as before the background step, and the table gets
			// the new chargeable before its transfer parms are replaced.
			private void refreshDisplayedAmounts() {
				updateAmountFields();
				transferParmTableView.setChargeable(createChargeable());
				transferParmTableView.setTransferParms(mParms);
			}
		});

		// For prices
		mChargeTypeCombo.addActionListener(new AbstractThreadedAction(mPanel,"") {

			private FunderTransferParm[] mParms = null;
			private Price mPrice;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// The background step reads this type for the price lookup, and createChargeable
				// reads it for the charge type key.
				mSelectedTaskType = (TaskType)mChargeTypeCombo.getSelectedPersistentObject();
				return new RequestResponse();
			}
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// Looks up the price with the same keys that getDataInBackground uses: the first
				// task's work order and sponsor, with the sponsor's type.
				WorkOrderDBKey woKey = mTasks[0].getWorkOrderKey();
				TaskTypeDBKey taskTypeKey = mSelectedTaskType.getDBKey();
				ResourceDBKey proKey = mTasks[0].getSponsorKey();
				ResourceTypeDBKey proTypeKey = (proKey == null ? null : proKey.getTypeKey());
				ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(woKey, taskTypeKey, proKey, proTypeKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if(!response.isOkay()) {
					return response;
				}
				mPrice = (Price)response.getDetail();
				// The new price replaces the tax types completely, so with no price any earlier
				// tax selection is dropped and the tax becomes whatever calculateTax gives for
				// null.
				mSelectedTaxTypes = (mPrice == null ? null : mPrice.getTaxTypes());
				response = createRequiredTransfers();
				if(response.isOkay()) {
					mParms = (FunderTransferParm[])response.getDetail();
				}
				return response;
			}
			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// The exclude box is the inverse of the price's include flag, and it is cleared
				// when the type has no price.
				if(mPrice == null) {
					excludeFromPaymentPlanBox.setSelected(false);
				} else {
					excludeFromPaymentPlanBox.setSelected(!mPrice.isIncludeInPayPlanCoverageTotals());
				}
				// Overwrites any text the user typed with the chosen type's default description.
				mDescriptionArea.setText(mSelectedTaskType.getDefaultChargeDescription());
				mTaxTypeSelector.setSelectedTaxTypes(mSelectedTaxTypes);
				updateAmountFields();
				transferParmTableView.setChargeable(createChargeable());
				transferParmTableView.setTransferParms(mParms);
			}
		});

		mProvidedDayField.addDateChangeListener(new AbstractThreadedAction(mPanel,"") {

			FunderTransferParm[] mParms = null;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// The background transfer calculation reads this day through createChargeable.
				mProvidedDay = mProvidedDayField.getDayDate();
				return new RequestResponse();
			}
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = createRequiredTransfers();
				if(response.isOkay()) {
					mParms = (FunderTransferParm[])response.getDetail();;
				}
				return response;
			}
			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// No amount refresh is needed here, because the untaxed and tax totals depend only
				// on the tasks and the tax types, not on the day.
				transferParmTableView.setChargeable(createChargeable());
				transferParmTableView.setTransferParms(mParms);
			}
		});

		// toggle visibility of head office bills check box when location is changed
		ActionListener clinicChangeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DBKeyComboBox comboBox = (DBKeyComboBox)e.getSource();
				ClinicLocationDBKey locationKey = (ClinicLocationDBKey) comboBox.getSelectedDBKey();
				boolean handlersSelectEnabled = false;
				// A null key, or a location not known locally, counts as not supporting head
				// office bills, which hides the check box.
				if (locationKey != null) {
					ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(locationKey);
					if (clinicLocation != null) {
						handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
					}
				}

				if (comboBox == mOwnerLocationKeyComboBox) {
					mHeadOfficeBillsSupportedByOwnerLoc = handlersSelectEnabled;
				} else {
					mHeadOfficeBillsSupportedByEntryLoc = handlersSelectEnabled;
				}

				updateHeadOfficeBillsCheckBox();
			}
		};

		mOwnerLocationKeyComboBox.addActionListener(clinicChangeListener);
		mEntryLocationKeyComboBox.addActionListener(clinicChangeListener);

		// let updateHeadOfficeBillsCheckBox() respond to table model changes
		mTransferParmTableView.getTableModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				updateHeadOfficeBillsCheckBox();
			}
		});
	}

	void updateAmountFields() {
		NumberField dollarField = new NumberField(10,2,true);
		int chargeAmount = getTotalUntaxedChargeAmount();
		dollarField.setCentsValue(chargeAmount);
		mAmountField.setText(dollarField.getText());
		int taxAmount = getTotalTaxAmount();
		dollarField.setCentsValue(taxAmount);
		mTaxAmountField.setText(dollarField.getText());
		int totalCents = taxAmount + chargeAmount;
		dollarField.setCentsValue(totalCents);
		mTotalAmountField.setText(dollarField.getText());
	}

	/**
	 * Update the visibility of head office bills check box based on whether the clinic locations
	 * support the setting, and whether all transfer parms agree on the setting.
	 */
	private void updateHeadOfficeBillsCheckBox() {
		// Show the check box only when there's parm and they agree.

		boolean headOfficeBills = false;
		// Stays false, hiding the check box, when support is missing or there are no parms.
		boolean headOfficeBillsSynchronized = false;
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();

		boolean headOfficeBillsEnabled = mHeadOfficeBillsSupportedByOwnerLoc && mHeadOfficeBillsSupportedByEntryLoc;

		// assume the transfer parms synchronized until otherwise found
		if (headOfficeBillsEnabled && transferParms != null && transferParms.length > 0) {
			headOfficeBills = transferParms[0].isHeadOfficeBills();
			headOfficeBillsSynchronized = true;

			// check rest of transfer parms
			for (FunderTransferParm p : transferParms) {
				// Element 0 is compared with itself as well, which always matches; the first
				// mismatch ends the loop.
				if (p.isHeadOfficeBills() != headOfficeBills) {
					headOfficeBillsSynchronized = false;
					break;
				}
			}
		}

		boolean showHeadOfficeBills = headOfficeBillsEnabled && headOfficeBillsSynchronized;

		mHeadOfficeBillsCheckBox.setVisible(showHeadOfficeBills);
		// The selected state is set even while the box is hidden, and it is false when there are
		// no parms.
		mHeadOfficeBillsCheckBox.setSelected(headOfficeBills);

		mHandlerLabel.setVisible(showHeadOfficeBills);

		// enable/disable editing of head office bills setting in table
		mTransferParmTableView.setShowHeadOfficeBillsSetting(headOfficeBillsEnabled);
	}

	/**
	 * Returns null on a failed response and drops its message; getDataInBackground issues the same
	 * request itself so that it can report the error.
	 */
	PayPlan[] getPaymentPlans() {
		TreatmentPlanDBKey tPlanKey = mTasks[0].getTreatmentPlanKey();
		ClientRequest cr = new BillingCRG.ReadPaymentPlansForTreatmentPlanCR(tPlanKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if(response.isOkay()) {
			PayPlan[] plans = (PayPlan[])response.getDetail();
			return plans;
		}
		return null;
	}

	/**
	 * Built from the loaded tasks rather than mTaskKeys, in the same order.
	 */
	TaskDBKey[] getTaskKeys() {
		TaskDBKey[] keys = new TaskDBKey[mTasks.length];
		for(int i=0; i<keys.length; i++) {
			keys[i] = mTasks[i].getDBKey();
		}
		return keys;
	}

	String getDescription() {
		return mDescriptionArea.getText().trim();
	}

	/**
	 * Tax is computed on the combined untaxed cents of all tasks.
	 */
	private int getTotalTaxAmount() {
		int chargeAmount = getTotalUntaxedChargeAmount();
		int taxAmount = TaxType.calculateTax(chargeAmount, mSelectedTaxTypes);
		return taxAmount;
	}

	/**
	 * Sums each task's billable non-tax amount in int cents, which is 0 for an empty task array.
	 */
	private  int getTotalUntaxedChargeAmount() {
		int chargeAmount = 0;
		for(int iTask=0; iTask<mTasks.length; iTask++) {
			chargeAmount += mTasks[iTask].calculateBillableNontaxAmountInCents();
		}
		return chargeAmount;
	}

	int getTotalChargeAmount() {
		return getTotalTaxAmount() + getTotalUntaxedChargeAmount();
	}

	/**
	 * Asks the server for the transfers of the current chargeable under the first task's treatment
	 * plan; an okay response carries a FunderTransferParm array as its detail.
	 */
	RequestResponse createRequiredTransfers() {
		TreatmentPlanDBKey tPlanKey = mTasks[0].getTreatmentPlanKey();
		ClientRequest cr = new BillingCRG.CalculateTransfersCR(createChargeable(), tPlanKey);
		return SchedulingClient.issueRequest(cr);
	}
	/**
	 * Needs mSelectedTaskType to be set. The table's current transfer parms go into the
	 * chargeable, so each recalculation starts from what the table shows. The provider type comes
	 * from the rendering provider, while price lookups use the sponsor, and no patient key is
	 * passed.
	 */
	Chargeable createChargeable() {
		DayDate serviceDay = (mProvidedDay == null ? new DayDate(new Date()) : mProvidedDay);
		TaskTypeDBKey typeKey = mSelectedTaskType.getDBKey();
		FunderTransferParm[] parms = (mTransferParmTableView == null ? null : mTransferParmTableView.getTransferParms());
		ResourceDBKey proKey = mTasks[0].getRenderingProviderKey();
		ResourceTypeDBKey proTypeKey = (proKey == null ? null : proKey.getTypeKey());
		return new Chargeable(typeKey.getName(), typeKey,
				getTotalUntaxedChargeAmount(), getTotalTaxAmount(), parms, serviceDay, /*patientKey*/null, proTypeKey);
	}
	ClinicLocationDBKey getOwnerLocationKey() {
		return (ClinicLocationDBKey) mOwnerLocationKeyComboBox.getSelectedDBKey();
	}
	ClinicLocationDBKey getEntryLocationKey() {
		return (ClinicLocationDBKey) mEntryLocationKeyComboBox.getSelectedDBKey();
	}

	/**
	 * Runs before the load, so only the parts that do not depend on the tasks are built here.
	 */
	@Override
	public void initBeforeData() {
		createLayoutPartA();
	}
	@Override
	public RequestResponse getDataInBackground() {

		mTasks = new Task[mTaskKeys.length];
		ClientRequest cr = new UtilCRG.ReadObjectsOfKeysCR(mTaskKeys);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if(!response.isOkay()) {
			return response;
		}
		// Assumes the detail is an array holding at least mTaskKeys.length tasks; otherwise
		// arraycopy throws.
		System.arraycopy(response.getDetail(),0,mTasks,0,mTaskKeys.length);

		// Only the first task's treatment plan is checked, and the error text uses the work order
		// title label.
		TreatmentPlanDBKey planKey = mTasks[0].getTreatmentPlanKey();
		if(planKey == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no " + WorkOrderTablePanel.getTitleLabel());
		}
		mPatientKey = planKey.getPatientKey();

		response = PatientClient.getManagingProfessional(planKey);
		if(!response.isOkay()) {
			return response;
		}
		mManagingPro = (Resource)response.getDetail();

		mClinicLocationKeys = ClinicClient.getClinicLocationKeys();

		// A clinic setting decides whether the default posting location is the patient's own
		// location or the clinic's default location.
		if(ClinicClient.getClinic().isPostLocationUsePatientLocation()) {
			response = PatientClient.getPatient(planKey.getPatientKey());
			if(!response.isOkay()) {
				return response;
			}
			Patient patient = (Patient)response.getDetail();
			mDefaultOwnerLocationKey = patient.getClinicLocationKey();		
		} else {
			mDefaultOwnerLocationKey = ClinicClient.getDefaultClinicLocation().getDBKey();;
		}
		mTaskTypes = WorkFlowClient.getTaskTypes();

		// skip when the owner location is not known locally
		if (mDefaultOwnerLocationKey != null) {
			ClinicLocation clinic = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocationKey);
			if (clinic != null) {
				mHeadOfficeBillsSupportedByOwnerLoc = clinic.isShowHeadOfficeBillsOnPaymentPlans();
				// Both flags are seeded from the default owner location. Because the entry
				// selection in initAfterData happens before the listeners exist, the entry flag
				// reflects the owner default until the user changes a location combo.
				mHeadOfficeBillsSupportedByEntryLoc = clinic.isShowHeadOfficeBillsOnPaymentPlans();
			}
		}

		// The charge type starts as the first task's own type.
		response = WorkFlowClient.getTaskType(mTasks[0].getTypeKey());
		if(!response.isOkay()) {
			return response;
		}
		mSelectedTaskType = (TaskType)response.getDetail();

		// Find the pre-existing price for the work order
		WorkOrderDBKey woKey = mTasks[0].getWorkOrderKey();
		TaskTypeDBKey taskTypeKey = mSelectedTaskType.getDBKey();
		ResourceDBKey proKey = mTasks[0].getSponsorKey();
		ResourceTypeDBKey proTypeKey = (proKey == null ? null : proKey.getTypeKey());
		cr = new BillingCRG.ReadPriceForSpecsCR(woKey, taskTypeKey, proKey, proTypeKey);
		response = SchedulingClient.issueRequest(cr);
		if(!response.isOkay()) {
			return response;
		}
		Price price = (Price)response.getDetail();
		mExcludeFromPaymentPlanTotals = price == null ? false : ! price.isIncludeInPayPlanCoverageTotals();

		// Update data accordingly
		mSelectedTaxTypes = (price == null ? null : price.getTaxTypes());
		response = SchedulingClient.issueRequest(new BillingCRG.ReadPaymentPlansForTreatmentPlanCR(mTasks[0].getTreatmentPlanKey()));
		if(!response.isOkay()) {
			return response;
		}
		mPaymentPlans = (PayPlan[])response.getDetail();
		// The provided day defaults to the first task's completion date.
		mProvidedDay = (mTasks[0].getDateCompleted() == null ? null : new DayDate(mTasks[0].getDateCompleted()));
		// Must run after the type, tax types and day are set, because createChargeable reads all
		// of them.
		response = createRequiredTransfers();
		if(!response.isOkay()) {
			return response;
		}
		mRequiredTransfers = (FunderTransferParm[])response.getDetail();
		return response;
	}
	/**
	 * Fills the form from the loaded data, builds the chargeable before handing the transfer parms
	 * to the table, computes amounts and the check box state, and only then registers listeners.
	 */
	@Override
	public void initAfterData() {
		createLayoutPartB();
		mOwnerLocationKeyComboBox.replaceAllItems(mClinicLocationKeys);
		mEntryLocationKeyComboBox.replaceAllItems(mClinicLocationKeys);
		mChargeTypeCombo.replaceAllItems(mTaskTypes);
		Integer woSeq = mTasks[0].getWorkOrderKey().getSequenceNumber();
		mWorkOrderField.setText(WorkOrderListCellRenderer.renderWorkOrderSequenceNumber(woSeq));
		ResourceDBKey sponsorKey = mTasks[0].getSponsorKey();
		if(sponsorKey != null) {
			// Provider display is turned on when there is no managing professional or the sponsor
			// differs from it; with no sponsor the box keeps its default.
			mDisplayRenderingProBox.setSelected(mManagingPro == null || ! sponsorKey.equals(mManagingPro.getDBKey()));
		}
		mProvidedDayField.setDate(mProvidedDay);
		ClinicLocationDBKey entryLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		if(entryLocationKey != null) {
			// The user's default entry location is selected only when one is set; otherwise the
			// combo keeps its own initial choice.
			mEntryLocationKeyComboBox.setSelectedItem(entryLocationKey);			
		}
		mOwnerLocationKeyComboBox.setSelectedItem(mDefaultOwnerLocationKey);
		mTransferParmTableView.setPaymentPlans(mPaymentPlans);
		mTransferParmTableView.setChargeable(createChargeable());
		mTransferParmTableView.setTransferParms(mRequiredTransfers);
		mChargeTypeCombo.setSelectedItem(mSelectedTaskType);
		mTaxTypeSelector.setSelectedTaxTypes(mSelectedTaxTypes);
		mExcludeFromPaymentPlanBox.setSelected(mExcludeFromPaymentPlanTotals);
		updateAmountFields();
		updateHeadOfficeBillsCheckBox();
		addListeners();
	}
	@Override
	public Object getDisplayedItem() {
		return null;
	}
	@Override
	public JComponent getComponent() {
		return mPanel;
	}
	/**
	 * Transfers are summed and compared after negation with the taxed total. For example, a
	 * 4000-cent charge with transfers totalling -4500 gives 4500 > 4000, so the message shows the
	 * rendered total. The date is checked only after the transfers pass.
	 */
	@Override
	public String getEditErrorMessage() {
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		int amount = getTotalChargeAmount();
		int totalTransferAmount = FunderTransferParm.calculateTotalTransferAmount(transferParms);
		if(-totalTransferAmount > amount) {
			String amountStr = MoneyTableCellRenderer.render(totalTransferAmount, false);
			return "total transfers higher than charge: " + amountStr;
		}
		if(mProvidedDay == null) {
			return "invalid provided date";
		}
		return null;
	}
	/**
	 * Sends the charge type, description, provided day, task keys, tax type keys, transfer parms,
	 * both locations and the provider display flag. The inclusion flag is the inverse of the
	 * exclude check box. This request goes through BillingClient, while the other requests here
	 * use SchedulingClient, and getEditErrorMessage is not called here.
	 */
	@Override
	public RequestResponse issueActionRequest() {
		String description = getDescription();
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		TaskDBKey[] taskKeys = getTaskKeys();
		TaskTypeDBKey chargeType = mSelectedTaskType.getDBKey();
		TaxTypeDBKey[] taxTypeKeys = TaxType.getKeys(mSelectedTaxTypes);
		ClinicLocationDBKey ownerLocationKey = getOwnerLocationKey();
		ClinicLocationDBKey entryLocationKey = getEntryLocationKey();
		boolean displayPro = mDisplayRenderingProBox.isSelected();
		boolean includeInPayPlanCoverageTotals = ! mExcludeFromPaymentPlanBox.isSelected();
		RequestResponse response = BillingClient.issueRequest(new BillingCRG.CreateTaskChargeTranCR(ownerLocationKey, includeInPayPlanCoverageTotals, chargeType, description, mProvidedDay, taskKeys, taxTypeKeys, transferParms,entryLocationKey, displayPro));
		return response;
	}
}
