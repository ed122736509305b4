/*
 * Charges one Task through the IActionPanel sequence: initBeforeData builds the form,
 * getDataInBackground reads the task and everything needed to price it into fields, and
 * initAfterData copies those fields into mostly read-only labels and two location lists before
 * attaching listeners. createChargeable is the shared link between the parts; it combines mTask,
 * mSelectedTaxTypes, mProvidedDay and the transfer table's current rows, and the server-side
 * transfer calculation, the table view and the listeners all use it. Changes to the tax types or
 * the provided day recalculate transfers in a threaded action. getEditErrorMessage validates the
 * transfers and date, and issueActionRequest sends the create-charge request. createLayout must
 * run before data is fetched, and mTask must be loaded before anything builds a Chargeable.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ImageLoader;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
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
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Implements the panel used to charge a Task.
 */

public class TaskChargePanel implements IActionPanel {
	/**
	 * Editable; its trimmed text becomes the charge description sent by issueActionRequest.
	 */
	private JTextArea mDescriptionArea = new TabFocusTextArea(3,0);
	/**
	 * The date change listener copies this field's value into mProvidedDay, which is then used for
	 * transfer calculation and the final request.
	 */
	DateField mProvidedDayField = new DateField( );

	// Data fields are all labels -- changes are not allowed here

	private JLabel mWorkOrderField = new JLabel( );
	/**
	 * Display-only labels; the three amount labels are rewritten by updateAmountFields each time
	 * the tax types change.
	 */
	private JLabel mTaskTypeField = new JLabel( );
	private JLabel mStatusTypeField = new JLabel( );
	private JLabel mUnitPriceField = new JLabel( );
	private JLabel mQuantityField = new JLabel( );
	private JLabel mTaxAmountField = new JLabel( );
	private JLabel mSubtotalAmountField = new JLabel( );
	private JLabel  mTotalAmountField = new JLabel( );
	/**
	 * Both location combo boxes are created in createLayout, filled in initAfterData, and share
	 * one action listener that updates the head office flags.
	 */
	private DBKeyComboBox mOwnerLocationKeyComboBox;
	private DBKeyComboBox mEntryLocationKeyComboBox;
	/**
	 * Initial state is set in initAfterData from the task's sponsor, and the final state is sent
	 * as the display-provider flag.
	 */
	private JCheckBox mDisplayRenderingProBox = new JCheckBox("Supplement Description with Provider");
	/**
	 * Inverted when sent: selected means includeInPayPlanCoverageTotals is false.
	 */
	private JCheckBox mExcludeFromPaymentPlanBox = new JCheckBox( "Exclude From Payment Plan Totals", false );

	// Layout Items

	private JPanel mPanel;

	private FunderTransferParmTableView mTransferParmTableView; // Available after createLayout is run.
	/**
	 * Provides the tax button placed in the form and the tax types the user selects; created in
	 * createLayout.
	 */
	private TaxTypeSelector mTaxTypeSelector;
	Frame mParent;

	/**
	 * Label and checkbox whose visibility is controlled only by updateHeadOfficeBillsCheckBox.
	 */
	private JLabel mHandlerLabel;
	private JCheckBox mHeadOfficeBillsCheckBox;

	// Data Items (which don't need to be displayed)

	private TaskDBKey mTaskKey;

	// Items which will be fetched

	private Task mTask = null;
	/**
	 * Fields written by getDataInBackground and read afterwards by initAfterData; a failed fetch
	 * returns early and leaves later fields null.
	 */
	private TaskType mTaskType = null;
	private Resource mManagingPro = null;
	private ClinicLocationDBKey mDefaultOwnerLocationKey = null;
	private ClinicLocationDBKey mDefaultEntryLocationKey = null;
	/**
	 * Transfers from the initial calculation only; later recalculations are held in each
	 * listener's own mParms.
	 */
	private FunderTransferParm[] mRequiredTransfers = null; // Requires a DB Hit
	private Collection mClinicLocationKeys = null;
	private PayPlan[] mPaymentPlans = null;
	/**
	 * Null when the task has no price; replaced whenever the tax selector fires.
	 */
	TaxType[] mSelectedTaxTypes = null;
	/**
	 * Null when the task has no completion date; createChargeable then uses today, but
	 * getEditErrorMessage still rejects the charge until a date is set.
	 */
	DayDate mProvidedDay = null;
	private boolean mExcludeFromPaymentPlanTotals = false;
	/**
	 * Both flags must be true before the head office setting is offered, one per location combo
	 * box.
	 */
	private boolean mHeadOfficeBillsSupportedByOwnerLoc = false;
	private boolean mHeadOfficeBillsSupportedByEntryLoc = false;
	
	//**********************************************************************************************

	/**
	 * Construct the TaskChargePanel.
	 * @param parent the parent frame
	 * @param taskKey the key of the Task to charge
	 */

	public TaskChargePanel( Frame parent, TaskDBKey taskKey ) {
		// Only stores the arguments; no widgets exist until initBeforeData calls createLayout.
		mParent = parent;
		mTaskKey = taskKey;
	}


	/**
	 * Return a Chargeable Task.
	 * @return trivially, a Chargeable object
	 */

	Chargeable createChargeable( ) {
		// Requires mTask to be loaded, so this must not be called before getDataInBackground has
		// read the task.
		TaskTypeDBKey typeKey = mTask.getTypeKey( );
		// Today's date is used only in the Chargeable; mProvidedDay itself stays null.
		DayDate day = mProvidedDay == null ?	// Default to today when no day is set
			new DayDate( new Date() ) : mProvidedDay;
		// Passes whatever transfers the table currently holds, or null if the layout has not been
		// created.
		FunderTransferParm[] parms =
			mTransferParmTableView == null ? null : mTransferParmTableView.getTransferParms( );
		// With no rendering provider the provider type key is null.
		ResourceDBKey proKey = mTask.getRenderingProviderKey( );
		ResourceTypeDBKey proTypeKey = proKey == null ? null : proKey.getTypeKey( );
		
		// The chargeable is named after the task type key; its amounts are the task's nontax
		// amount and the tax on it for the currently selected tax types.
		return new Chargeable( 
				typeKey.getName( ), 
				typeKey,
				getNontaxAmount( ),
				getTaxAmount( ), 
				parms, 
				day, 
				null, 
				proTypeKey ); 	
	}


	//**********************************************************************************************

	/**
	 * For debugging
	 */

	public static final void main(String[] args) {
		// Initializes the image loader from the configured directory, then only builds the layout
		// with a null frame and key; no data is fetched and nothing is shown.
		ImageLoader.initialize( ClientConfigurationAdapter.getTextValue( "image.directory" ) );
		new TaskChargePanel( null, null )
			.createLayout( );
	}


	//**********************************************************************************************
	//  Layout and Listener Construction

	private void createLayout( ) {
		// The combo boxes are built here rather than at field declaration, so they stay null until
		// initBeforeData runs.
		mPanel = new JPanel( );
		mOwnerLocationKeyComboBox = new DBKeyComboBox( new ClinicLocationListCellRenderer( ) );
		mEntryLocationKeyComboBox = new DBKeyComboBox( new ClinicLocationListCellRenderer( ) );

		mDescriptionArea.setWrapStyleWord( true );
		mDescriptionArea.setLineWrap( true );
		mExcludeFromPaymentPlanBox.setOpaque( false );

		// addListeners and initAfterData both rely on these two objects, which is why createLayout
		// must run first.
		mTransferParmTableView = new FunderTransferParmTableView( );
		mTaxTypeSelector = new TaxTypeSelector( );
		JButton taxButton = mTaxTypeSelector.getTaxButton( );

		// Eleven columns with gaps at the odd positions, so components sit in columns 2, 4, 6, 8
		// and 10; constraints read column, row, column span, row span, then alignment. For
		// example, "4, 2, 7, 1, fill, fill" spans columns 4 through 10. Row 26 grows three times
		// as much as the other growing rows and holds the transfer table.
		mPanel.setLayout(
			new FormLayout(
				new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("right:default"),
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.UNRELATED_GAP_COLSPEC,
					ColumnSpec.decode("left:default"),
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("pref:grow"),
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"),
					FormFactory.RELATED_GAP_COLSPEC
				},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("max(20dlu;default):grow"),
					RowSpec.decode("1dlu"),
					RowSpec.decode("top:max(13dlu;default)"),
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.UNRELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					RowSpec.decode("default:grow(3)"),
					FormFactory.RELATED_GAP_ROWSPEC,
					RowSpec.decode("1px")
				}));

		JLabel descriptionLabel = new JLabel("Description:");
		mPanel.add(descriptionLabel, "2, 2");

		// With line wrapping on, a horizontal scrollbar is never needed, and the vertical one is
		// always shown.
		JScrollPane descriptionScrollPane = 
			new JScrollPane( mDescriptionArea,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

		descriptionScrollPane.setOpaque( false );
		mPanel.add(descriptionScrollPane, "4, 2, 7, 1, fill, fill");
		
		// Add provider checkbox
		mDisplayRenderingProBox.setOpaque( false );
		mPanel.add(mDisplayRenderingProBox, "4, 4, 3, 1, left, default");

		JLabel taskTypeLabel = new JLabel("Type:");
		mPanel.add(taskTypeLabel, "2, 6");
		mPanel.add(mTaskTypeField, "4, 6, left, default");

		// The work order caption comes from WorkOrderTablePanel so it matches that table's title.
		JLabel workOrderLabel = new JLabel(WorkOrderTablePanel.getTitleLabel() + ":", SwingConstants.RIGHT);
		mPanel.add(workOrderLabel, "6, 6");
		mPanel.add(mWorkOrderField, "8, 6, fill, default");

		JLabel serviceDayLabel = new JLabel("Provided:");
		mPanel.add(serviceDayLabel, "2, 8, right, default");
		mPanel.add(mProvidedDayField, "4, 8, left, default");
		
		JLabel taskStatusLabel = new JLabel("Status");
		mPanel.add(taskStatusLabel, "6, 8");
		mPanel.add(mStatusTypeField, "8, 8, fill, default");

		JLabel priceLabel = new JLabel("Price:");
		mPanel.add( priceLabel, "2, 10, right, default" );
		mPanel.add(mUnitPriceField, "4, 10, left, fill");

		JLabel subtotalAmountLabel = new JLabel("Subtotal:");
		mPanel.add(subtotalAmountLabel, "2, 12, right, default");
		// The tax button stands in the label column of row 14, acting as the caption for the tax
		// amount shown at 4, 14.
		mPanel.add(taxButton, "2, 14");
		mPanel.add(mSubtotalAmountField, "4, 12, fill, default");

		JLabel quantityLabel = new JLabel("Quantity:");
		mPanel.add(quantityLabel, "6, 12");
		mPanel.add(mQuantityField, "8, 12, fill, center");
		mPanel.add(mTaxAmountField, "4, 14, fill, default");

		JLabel totalAmountLabel = new JLabel("Total:");
		mPanel.add(totalAmountLabel, "2, 16, right, default");
		mPanel.add(mTotalAmountField, "4, 16, fill, default");

		JLabel entryLocationLabel = new JLabel("Entered at:");
		mPanel.add(entryLocationLabel, "2, 18");
		mPanel.add( mEntryLocationKeyComboBox, "4, 18, 5, 1, fill, default" );
		
		JLabel ownerLocationLabel = new JLabel("Post to:");
		mPanel.add(ownerLocationLabel, "2, 20, right, default");
		mPanel.add( mOwnerLocationKeyComboBox, "4, 20, 5, 1, fill, default" );
		
		JLabel excludeFromPlanLabel = new JLabel("Non-Treatment:");
		mPanel.add(excludeFromPlanLabel, "2, 22, right, default");
		mPanel.add( mExcludeFromPaymentPlanBox, "4, 22, 5, 1" );
		
		mHandlerLabel = new JLabel("Handler:");
		mHeadOfficeBillsCheckBox = new JCheckBox( "Head Office Bills", false);
		mPanel.add( mHandlerLabel, "2, 24" );
		mPanel.add( mHeadOfficeBillsCheckBox, "4, 24");
		
		// The transfer table spans columns 2 through 10 in the growing row 26.
		mPanel.add(mTransferParmTableView.getComponent( ), "2, 26, 9, 1, fill, fill");
	}


	/**
	 * Called at the end of initAfterData, so the initial selections, date and transfers set there
	 * happen before any of these handlers are registered.
	 */
	private void addListeners() {
		// Copied into final locals so the anonymous classes below can use them.
		final FunderTransferParmTableView transferParmTableView = mTransferParmTableView;
		final TaxTypeSelector taxSelector = mTaxTypeSelector;

		// beforeBackgroundThread stores the new tax types and refreshes the amounts and table at
		// once; inBackgroundThread recalculates transfers with those taxes; afterBackgroundThread
		// refreshes again with the new transfers.
		mTaxTypeSelector.addActionListener(new AbstractThreadedAction( mPanel, "" ) {
			FunderTransferParm[] mParms = null;

			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mSelectedTaxTypes = taxSelector.getSelectedTaxTypes( );
				refreshDisplayedAmounts( );
				return new RequestResponse( );
			}

			public RequestResponse 	inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = createRequiredTransfers( );
				// On a failed response mParms keeps its previous value, and the response is
				// returned for AbstractThreadedAction to handle.
				if ( response.isOkay( ) )
					mParms = (FunderTransferParm[])response.getDetail( );
				return response;
			}

			public void afterBackgroundThread(ActionEvent e) {
				refreshDisplayedAmounts( );
			}

			private void refreshDisplayedAmounts( ) {
				updateAmountFields( );
				transferParmTableView.setChargeable( createChargeable( ) );
				transferParmTableView.setTransferParms( mParms );
			}
		} );

		// Amounts do not depend on the date, so unlike the tax action this one only refreshes the
		// chargeable and transfers in the table.
		mProvidedDayField.addDateChangeListener( new AbstractThreadedAction( mPanel, "" ) {
			FunderTransferParm[] mParms = null;

			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mProvidedDay = mProvidedDayField.getDayDate( );
				return new RequestResponse( );
			}

			public RequestResponse 	inBackgroundThread(ActionEvent e) throws Exception {
				RequestResponse response = createRequiredTransfers( );
				if ( response.isOkay( ) )
					mParms = (FunderTransferParm[])response.getDetail( );
				return response;
			}

			public void afterBackgroundThread(ActionEvent e) {
				transferParmTableView.setChargeable( createChargeable( ) );
				transferParmTableView.setTransferParms( mParms );
			}
		} );

		// Shared by both location boxes; the event source decides which flag to update. A null key
		// or a location not found locally gives false.
		ActionListener clinicChangeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DBKeyComboBox comboBox = (DBKeyComboBox) e.getSource();
				ClinicLocationDBKey locationKey = (ClinicLocationDBKey) comboBox.getSelectedDBKey();
				boolean handlersSelectEnabled = false;
				if ( locationKey != null )
					{
					ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation( locationKey );
					if ( clinicLocation != null )
						handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
					}
				if ( comboBox == mOwnerLocationKeyComboBox )
					mHeadOfficeBillsSupportedByOwnerLoc = handlersSelectEnabled;
				else
					mHeadOfficeBillsSupportedByEntryLoc = handlersSelectEnabled;
				updateHeadOfficeBillsCheckBox();
			}
		};
		mOwnerLocationKeyComboBox.addActionListener(clinicChangeListener);
		mEntryLocationKeyComboBox.addActionListener(clinicChangeListener);
		
		// Transfer edits can change each row's head office setting, so the checkbox is
		// re-evaluated on every table model change.
		mTransferParmTableView.getTableModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				updateHeadOfficeBillsCheckBox();
			}
		
		});			
	}


	//**********************************************************************************************
	//  Private Methods

	/**
	 * Update the text fields which display costs based
	 * on the selected tax types.
	 */

	void updateAmountFields( ) {
		// All amounts are in cents; the subtotal is the task's billable nontax amount.
		int taskAmountInCents = mTask.calculateBillableNontaxAmountInCents( );
		
		// One NumberField is reused to format the three cents values in turn.
		NumberField dollarField = new NumberField( 10, 2, true );
		
		int taxCents = TaxType.calculateTax( taskAmountInCents, mSelectedTaxTypes );
		dollarField.setCentsValue( taxCents );
		mTaxAmountField.setText( dollarField.getText( ) );

		dollarField.setCentsValue( taskAmountInCents );
		mSubtotalAmountField.setText( dollarField.getText( ) );

		// For example, a subtotal of 10000 cents with 1300 cents of tax shows a total of 11300
		// cents.
		int totalCents = taxCents + taskAmountInCents;
		dollarField.setCentsValue( totalCents );
		mTotalAmountField.setText( dollarField.getText( ) );
	}


	/**
	 * Show the head office bills setting only when both locations support it
	 * and all transfers agree on it.
	 */

	private void updateHeadOfficeBillsCheckBox( )
	{
		// Worked cases with both locations supporting it: transfers [true, true] show the checkbox
		// checked; [true, false] hide it, though it is still set to the first row's value; null or
		// empty transfers hide it unchecked.
		boolean headOfficeBills = false;
		boolean headOfficeBillsSynchronized = false;
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		boolean headOfficeBillsEnabled =
			mHeadOfficeBillsSupportedByOwnerLoc && mHeadOfficeBillsSupportedByEntryLoc;
		if ( headOfficeBillsEnabled && transferParms != null && transferParms.length > 0 )
		{
			headOfficeBills = transferParms[0].isHeadOfficeBills();
			headOfficeBillsSynchronized = true;
			for ( FunderTransferParm p : transferParms )
			{
				if ( p.isHeadOfficeBills() != headOfficeBills )
				{
					headOfficeBillsSynchronized = false;
					break;
				}
			}
		}
		boolean showHeadOfficeBills = headOfficeBillsEnabled && headOfficeBillsSynchronized;
		mHeadOfficeBillsCheckBox.setVisible( showHeadOfficeBills );
		mHeadOfficeBillsCheckBox.setSelected( headOfficeBills );
		mHandlerLabel.setVisible( showHeadOfficeBills );
		// The table's per-row setting depends only on both locations supporting it, not on whether
		// the rows agree.
		mTransferParmTableView.setShowHeadOfficeBillsSetting( headOfficeBillsEnabled );
	}


	/**
	 * Read the payment plans the Chargeable Task is affected by.
	 */

	PayPlan[] getPaymentPlans( ) {
		// Issues the same payment plan request as getDataInBackground, and returns null instead of
		// the failed response.
		TreatmentPlanDBKey tPlanKey = mTask.getTreatmentPlanKey( );

		RequestResponse response =
			SchedulingClient.issueRequest(
				new BillingCRG.ReadPaymentPlansForTreatmentPlanCR( tPlanKey ) );
		if ( response.isOkay( ) ) {
			PayPlan[] plans = (PayPlan[])response.getDetail( );
			return plans;
		}
		return null;
	}


	/**
	 * Return the amount of the Task in cents which is not taxable.
	 */

	private int getNontaxAmount( ) {
		// Recomputed from the task on every call, so it always reflects the task as loaded.
		return mTask.calculateBillableNontaxAmountInCents( );
	}


	/**
	 * Return the amount of tax which this Task is liable for.
	 * @return an amount in cents of the amount owing
	 */

	private int getTaxAmount( ) {
		// Tax is calculated on the nontax amount using whichever tax types are currently selected.
		return  TaxType.calculateTax( getNontaxAmount( ), mSelectedTaxTypes );
	}


	/**
	 * Calculate the required funder transfers based on a chargeable's funders,
	 * date, and payment plans.
	 * @return a RequestResponse containing the transfers.
	 */

	RequestResponse createRequiredTransfers( ) {
		// Issued synchronously, so it is called from the background fetch and from the
		// inBackgroundThread steps; the Chargeable carries the current taxes, date and table
		// transfers.
		TreatmentPlanDBKey tPlanKey = mTask.getTreatmentPlanKey( );

		ClientRequest cr =
			new BillingCRG.CalculateTransfersCR(
						createChargeable( ),
						tPlanKey );
		return SchedulingClient.issueRequest( cr );
	}


	/**
	 * Return the selected post-to location.
	 */

	private ClinicLocationDBKey getOwnerLocationKey( ) {
		// May be null when nothing is selected; passed on as is to the charge request.
		return (ClinicLocationDBKey)mOwnerLocationKeyComboBox.getSelectedDBKey( );
	}


	/**
	 * Return the selected entry location.
	 */

	private ClinicLocationDBKey getEntryLocationKey( ) {
		return (ClinicLocationDBKey)mEntryLocationKeyComboBox.getSelectedDBKey( );
	}

	public Task getTask( ) {
		return mTask;
	}


	//**********************************************************************************************
	//  Implementation of IActionPanel


	/**
	 * Initializes the object. A good place to fetch layout items.
	 */

	public void initBeforeData( ) {
		// The widgets must exist before the background fetch, since createRequiredTransfers reads
		// the transfer table.
		createLayout( );
		return;
	}


	/**
	 * Fetches the data required to charge the Task.
	 * Be sure that this method does not reference any widgets, since it will be run in the background.
	 * @return a RequestResponse containing the payment plans of the treatment plan, or the failed response.
	 */

	public RequestResponse getDataInBackground( ) {

		// Fetch the task from the DB
		
		RequestResponse response =
			SchedulingClient.issueRequest( new UtilCRG.ReadObjectCR( mTaskKey ) );
		// Each step returns the first failed response unchanged, leaving the later fields unset.
		if ( ! response.isOkay( ) )
			return response;
		
		mTask = (Task)response.getDetail( );
		TreatmentPlanDBKey planKey = mTask.getTreatmentPlanKey( );
		// A task without a treatment plan cannot be charged; the error names the work order title
		// label.
		if ( mTask.getTreatmentPlanKey( ) == null )
			return new RequestResponse( RequestResponse.OTHER_ERROR,
					"no " + WorkOrderTablePanel.getTitleLabel() );

		// Calculate the handling professional.

		response = PatientClient.getManagingProfessional( planKey );
		if ( ! response.isOkay( ) )
			return response;

		mManagingPro = (Resource)response.getDetail( );

		// Fetch the task type

		response = WorkFlowClient.getTaskType( mTask.getTypeKey( ) );
		if ( ! response.isOkay( ) )
			return response;

		mTaskType = (TaskType)response.getDetail( );

		// Fetch the clinic locations

		mClinicLocationKeys = ClinicClient.getClinicLocationKeys( );

		// Determine the default post-to location

		if ( ClinicClient.getClinic( ).isPostLocationUsePatientLocation( ) ) {
			response =
				PatientClient.getPatient( planKey.getPatientKey( ) );
			if ( ! response.isOkay( ) )
				return response;

			Patient patient = (Patient)response.getDetail( );
			mDefaultOwnerLocationKey = patient.getClinicLocationKey( );
		}
		else
			mDefaultOwnerLocationKey = ClinicClient.getDefaultClinicLocation( ).getDBKey( );
		// When there is no default owner location the owner flag stays false until the user picks
		// one.
		if ( mDefaultOwnerLocationKey != null )
		{
			ClinicLocation clinic = ClinicClient.getLocalClinicLocation( mDefaultOwnerLocationKey );
			mHeadOfficeBillsSupportedByOwnerLoc = clinic != null && clinic.isShowHeadOfficeBillsOnPaymentPlans();
		}
		mDefaultEntryLocationKey = 
			SchedulingClient.getUser( ).getDefaultEntryLocationKey( );
		// The entry flag is computed whenever there is a default entry location, so it is correct
		// when the user later picks an owner location. Both flags are required to show the checkbox.
		if ( mDefaultEntryLocationKey != null )
		{
			ClinicLocation entryClinic = ClinicClient.getLocalClinicLocation( mDefaultEntryLocationKey );
			mHeadOfficeBillsSupportedByEntryLoc = entryClinic != null && entryClinic.isShowHeadOfficeBillsOnPaymentPlans();		
		}
		
		// Determine the default price and tax types.

		ClientRequest cr = 
			new BillingCRG.ReadPriceForTaskCR(
				mTaskKey	);
		response = SchedulingClient.issueRequest( cr );
		if ( ! response.isOkay( ) )
			return response;

		Price price = (Price)response.getDetail( );
		// With no price, no taxes are selected and the charge counts toward payment plan totals.
		if ( price == null ) {
			mSelectedTaxTypes = null;
			mExcludeFromPaymentPlanTotals = false;
		}
		else {
			mSelectedTaxTypes = price.getTaxTypes();
			mExcludeFromPaymentPlanTotals =
				! price.isIncludeInPayPlanCoverageTotals( );
		}
		
		// Set up other default parameters before calculating transfers.

		mProvidedDay = mTask.getDateCompleted( ) == null ? null : new DayDate( mTask.getDateCompleted( ) );
		
		// Find any transfers which are possible

		response = createRequiredTransfers( );
		if ( ! response.isOkay( ) )
			return response;

		// Kept for initAfterData, which hands it to the transfer table.
		mRequiredTransfers = (FunderTransferParm[])response.getDetail( );
		
		// Add the payment plans in for display if needed.
		
		response =
			SchedulingClient.issueRequest(
				new BillingCRG.ReadPaymentPlansForTreatmentPlanCR( planKey ) );
		if ( ! response.isOkay( ) )
			return response;
		
		mPaymentPlans = (PayPlan[])response.getDetail( );
		// The last response is returned as the result, so its detail is the payment plans.
		return response;
	}


	/**
	 * Initialize all of the components of the window.
	 */

	public void initAfterData( ) {
		
		// Fill both location lists with the clinic locations.
		
		mOwnerLocationKeyComboBox.replaceAllItems( mClinicLocationKeys );
		mEntryLocationKeyComboBox.replaceAllItems( mClinicLocationKeys );
		// The entry location is preselected only when the user has a default; the owner selection
		// is set even if its default is null.
		if ( mDefaultEntryLocationKey != null )
			mEntryLocationKeyComboBox.setSelectedItem( mDefaultEntryLocationKey );
		
		// Set the default selected dbkey.

		mOwnerLocationKeyComboBox.setSelectedItem( mDefaultOwnerLocationKey );
		mDescriptionArea.setText( mTask.getDefaultChargeDescription( ) );
		mDescriptionArea.setCaretPosition( 0 );
		ResourceDBKey sponsorKey = mTask.getSponsorKey( );
		if ( sponsorKey != null ) {
			// Checked when there is no managing professional or the sponsor differs from it; left
			// at its default when the task has no sponsor.
			mDisplayRenderingProBox.setSelected( mManagingPro == null || ! sponsorKey.equals( mManagingPro.getDBKey( ) ) );
		}
		
		// Requires the task to have a work order key.
		mWorkOrderField.setText( WorkOrderListCellRenderer.renderWorkOrderSequenceNumber( 
				mTask.getWorkOrderKey().getSequenceNumber()) );
		mTaskTypeField.setText( mTaskType.getName( ) );
		mStatusTypeField.setText( mTask.getStatusKey( ).getName( ) );
		mProvidedDayField.setDate( mProvidedDay );
		
		NumberField dollarField = new NumberField( 10, 2, true );
		dollarField.setCentsValue( mTask.getUnitPrice( ) );
		mUnitPriceField.setText( dollarField.getText( ) );

		mQuantityField.setText( String.valueOf( mTask.getBillableQuantity( ) ) );
		// The amounts are filled in before the table gets its chargeable and transfers; the head
		// office check runs only once the transfers and both flags are in place.
		updateAmountFields( );

		mTransferParmTableView.setPaymentPlans( mPaymentPlans );
		mTransferParmTableView.setChargeable( createChargeable( ) );
		mTransferParmTableView.setTransferParms( mRequiredTransfers );
		mTaxTypeSelector.setSelectedTaxTypes( mSelectedTaxTypes );
		mExcludeFromPaymentPlanBox.setSelected( mExcludeFromPaymentPlanTotals );
		updateHeadOfficeBillsCheckBox();
		addListeners( );
	}


	/**
	 * This panel displays no item.
	 * @return null
	 */

	public Object getDisplayedItem( ) { return null; }
	
	public javax.swing.JComponent getComponent( ) {
		return mPanel;
	}

	/**
	 * Determine what edit, if any, needs to be performed.
	 * @return a String containing an error message, or null if no error exists.
	 */

	public String getEditErrorMessage( ) {

		// Check for a higher absolute value of transfers than
		// the charge amount.

		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms( );
		// The charge amount includes tax.
		int amount = getNontaxAmount( ) + getTaxAmount( );
		int totalTransferAmount = FunderTransferParm.calculateTotalTransferAmount( transferParms );

		// Transfers are compared negated: for a charge of 11300 cents, a total of -12000 fails
		// because 12000 > 11300, while +500 passes.
		if ( -totalTransferAmount > amount ) {
			String amountStr = MoneyTableCellRenderer.render( totalTransferAmount, false );
			return "total transfers higher than charge: " + amountStr;

		}

		// Checked after the transfer total, so a transfer error is reported first.
		if ( mProvidedDay == null )
			return "invalid provided date";

		return null;
	}


	/**
	 * Create the charge transaction for the Task in the database.
	 * @return the RequestResponse of the request
	 */

	public RequestResponse issueActionRequest( )  {
		// Gathers the current widget state; the location keys may be null if nothing is selected.
		String description = mDescriptionArea.getText( ).trim( );
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		TaskDBKey[] taskKeys = new TaskDBKey[] { mTask.getDBKey( ) };
		TaxTypeDBKey[] taxKeys = TaxType.getKeys( mSelectedTaxTypes );
		ClinicLocationDBKey ownerLocationKey = getOwnerLocationKey( );
		ClinicLocationDBKey entryLocationKey = getEntryLocationKey( );
		boolean displayPro = mDisplayRenderingProBox.isSelected();
		// The exclude checkbox is inverted into the include flag expected by the request.
		boolean includeInPayPlanCoverageTotals = ! mExcludeFromPaymentPlanBox.isSelected( );
		// Sent through BillingClient; the response is returned unchanged for the caller to report.
		RequestResponse response =
			BillingClient.issueRequest(
				new BillingCRG.CreateTaskChargeTranCR(				
					ownerLocationKey,
					includeInPayPlanCoverageTotals,
					mTaskType.getDBKey(),
					description,
					mProvidedDay,
					taskKeys,
					taxKeys,
					transferParms,
					entryLocationKey,
					displayPro ) );
		return response;
	}
}
