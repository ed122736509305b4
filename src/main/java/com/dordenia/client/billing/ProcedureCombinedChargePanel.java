/*
 * Collects one combined charge covering several procedures and submits it, with the funder
 * transfers and payment-plan checks that go with it. initBeforeData builds the controls,
 * getDataInBackground loads charge codes, procedure specs, providers, starting transfers, the
 * owner location and a starting price, and initAfterData puts those values into the controls
 * before attaching listeners. Once listeners are attached, editing the tax types, provided date or
 * amount recalculates the transfers on the server, while picking a charge code or provider reads a
 * new price. issueActionRequest asks for confirmation if a payment plan would be exhausted, saves
 * edited procedures, then sends the create-combined-charge request.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.specs.ProcedureCombinedChargeSpecs;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Loaded data and controls are held in fields shared by every step, so createLayout must run
 * before the load and fill steps that use its controls.
 */
public class ProcedureCombinedChargePanel implements IActionPanel {
	private JPanel mPanel;
	private ProcedureTableControl mProcedureTable;
	private SearchCodeControl mProcCodeControl;
	private TabFocusTextArea mDescriptionArea;
	private JCheckBox mDisplayRenderingProBox;
	private JCheckBox mExcludeFromPaymentPlanBox;
	private JCheckBox mPreAuthFrameworkBox;
	private DBKeyComboBox mRenderingProCombo;
	private DateField mRenderingDayField;
	private NumberField mChargeAmountField;
	private TaxTypeSelector mTaxTypeSelector;
	private JLabel mTaxAmountLabel;
	private JLabel mTotalAmountLabel;
	private DBKeyComboBox mOwnerLocKeyComboBox;
	private FunderTransferParmTableView mTransferParmTableView;
	private JLabel mHandlerLabel;
	private JCheckBox mHeadOfficeBillsCheckBox;

	/**
	 * Comes from the patient's location or the clinic's default location, depending on the clinic
	 * setting read during loading; it can stay null, in which case the owner combo selection is
	 * left as it is.
	 */
	private ClinicLocationDBKey mDefaultOwnerLocationKey = null;
	private Collection<ClinicLocationDBKey> mLocationKeys = null;
	/**
	 * Compared with the first procedure's rendering provider to decide whether "With Provider"
	 * starts ticked.
	 */
	ResourceDBKey mManagingProviderKey = null;
	private ProcedureCode[] mProcedureCodes;
	private Collection<ResourceDBKey> mProviderKeys;
	/**
	 * Transfers computed while loading, for a zero amount and no taxes; they fill the transfer
	 * table until the listeners recalculate them.
	 */
	private FunderTransferParm[] mRequiredTransfers = null;
	private PayPlan[] mPaymentPlans = null;
	/**
	 * Loaded specs; element 0 supplies the treatment plan, rendering location, provider, provider
	 * type, measure and rendering day used for the price and transfer requests, so at least one
	 * element is assumed.
	 */
	Procedure[] mProcedures = null;
	private ProcedureCode mDefaultChargeCode;
	/**
	 * Price for the default charge code; null starts the amount at 0 and clears the exclusion box.
	 */
	private Price mInitPrice;
	/**
	 * True when any loaded procedure is a pre-authorized framework; seeds the framework checkbox.
	 */
	private boolean mOneProcedureIsPreAuthFramework = false;
	
	
	/**
	 * Taken from the specs' owner during loading; must be set before createRequiredTransfers runs,
	 * and supplies the patient key on submit.
	 */
	TreatmentPlanDBKey mTreatmentPlanKey = null;
	private ProcedureExtendedDBKey[] mProcedureKeys;
	/**
	 * Set by the procedure table's listener and never reset; when true, issueActionRequest saves
	 * every procedure in the table before creating the charge.
	 */
	boolean mProceduresHaveChanged = false;

	/**
	 * Whether the selected owner location shows head office bills on payment plans; gates the
	 * handler row and the table's head office column.
	 */
	private boolean mHeadOfficeBillsSupportedByClinic = false;


	
	/**
	 * Only the procedure table exists after construction; every other control is created in
	 * initBeforeData.
	 */
	public ProcedureCombinedChargePanel(ProcedureExtendedDBKey[] procedureKeys) {
		mProcedureKeys = procedureKeys;
		mProcedureTable = new ProcedureTableControl(50, false, true);
	}
	
	/**
	 * Labels go in column 2 and inputs in column 4, with odd columns and rows serving as gaps; the
	 * two tables span columns 2 to 8.
	 */
	private void createLayout() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.PREF_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:pref"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC, },
				new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(10dlu;default)"),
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
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				RowSpec.decode("default:grow(1.0)"),
				FormFactory.RELATED_GAP_ROWSPEC, }));

		// The table's own initBeforeData has to run before its component is fetched and placed.
		mProcedureTable.initBeforeData();
		JComponent procTableComp = mProcedureTable.getComponent();
		procTableComp.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.BLACK), "Procedures"));
		panel.add(procTableComp, new CellConstraints(2, 2, 7, 1));

		JLabel chargeCodeLabel = new JLabel();
		chargeCodeLabel.setText("Charge Code:");
		panel.add(chargeCodeLabel, new CellConstraints(2, 4));
		
		// Starts empty; initAfterData fills it with all charge codes and selects the default one.
		mProcCodeControl = new SearchCodeControl("Procedure",
				new ProcedureCodeDBKey(), 5, 30, true, false);
		panel.add(mProcCodeControl.getComponent(), new CellConstraints(4, 4));

		JLabel descriptionLabel = new JLabel();
		descriptionLabel.setText("Description:");
		panel.add(descriptionLabel, new CellConstraints(2, 6));

		mDescriptionArea = new TabFocusTextArea(2, 30);
		JScrollPane descScrollPane = new JScrollPane(mDescriptionArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(descScrollPane, new CellConstraints(4, 6));

		JLabel supplementDescriptionLabel = new JLabel();
		supplementDescriptionLabel.setText("Supplement Description:");
		panel.add(supplementDescriptionLabel, new CellConstraints(2, 8));

		mDisplayRenderingProBox = new JCheckBox();
		mDisplayRenderingProBox.setText("With Provider");
		mDisplayRenderingProBox.setOpaque(false);
		panel.add(mDisplayRenderingProBox, new CellConstraints(4, 8));

		JLabel renderingProLabel = new JLabel();
		renderingProLabel.setText("Provided by:");
		panel.add(renderingProLabel, new CellConstraints(2, 10));

		mRenderingProCombo = new DBKeyComboBox(new NamedListCellRenderer(20));
		panel.add(mRenderingProCombo, new CellConstraints(4, 10));

		JLabel renderingDayLabel = new JLabel();
		renderingDayLabel.setText("Provided:");
		panel.add(renderingDayLabel, new CellConstraints(2, 12));

		mRenderingDayField = new DateField();
		panel.add(mRenderingDayField, new CellConstraints(4, 12));

		JLabel totalNontaxLabel = new JLabel();
		totalNontaxLabel.setText("Amount:");
		panel.add(totalNontaxLabel, new CellConstraints(2, 14));

		mChargeAmountField = new NumberField(10, 2, false);
		panel.add(mChargeAmountField, new CellConstraints(4, 14));

		// The tax selector's button sits in the label column, and its selected types drive the tax
		// and total labels.
		mTaxTypeSelector = new TaxTypeSelector();
		panel.add(mTaxTypeSelector.getTaxButton(), new CellConstraints(2, 16));

		mTaxAmountLabel = new JLabel();
		// Placeholder text until updateAmountFields writes formatted values.
		mTaxAmountLabel.setText("0.00");
		panel.add(mTaxAmountLabel, new CellConstraints(4, 16));

		JLabel totalLabel = new JLabel();
		totalLabel.setText("Total:");
		panel.add(totalLabel, new CellConstraints(2, 18));

		mTotalAmountLabel = new JLabel();
		mTotalAmountLabel.setText("0.00");
		panel.add(mTotalAmountLabel, new CellConstraints(4, 18));

		
		JLabel postedToLabel = new JLabel();
		postedToLabel.setText("Posted to:");
		panel.add(postedToLabel, new CellConstraints(2, 22));

		mOwnerLocKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer());
		panel.add(mOwnerLocKeyComboBox, new CellConstraints(4, 22));


		JLabel excludeFromPlanLabel = new JLabel("Non-Treatment:");
		panel.add(excludeFromPlanLabel, new CellConstraints(2, 24));

		mExcludeFromPaymentPlanBox = new JCheckBox("( Exclude From Payment Plan Totals )", false);
		mExcludeFromPaymentPlanBox.setOpaque(false);
		panel.add(mExcludeFromPaymentPlanBox, new CellConstraints(4, 24));

		JLabel preAuthFrameworkLabel = new JLabel("Pre-Authorized Framework");
		panel.add(preAuthFrameworkLabel, new CellConstraints(2, 26));

		mPreAuthFrameworkBox = new JCheckBox("", false);
		mPreAuthFrameworkBox.setOpaque(false);
		panel.add(mPreAuthFrameworkBox, new CellConstraints(4, 26));


		// Both are shown or hidden together by updateHeadOfficeBillsCheckBox.
		mHandlerLabel = new JLabel("Handler:");
		mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);
		panel.add(mHandlerLabel, new CellConstraints(2, 28));
		panel.add(mHeadOfficeBillsCheckBox, new CellConstraints(4, 28));


		mTransferParmTableView = new FunderTransferParmTableView();
		panel.add(mTransferParmTableView.getComponent(), new CellConstraints(2, 30, 7, 1));

		mPanel = panel;
	}

	/**
	 * Runs at the end of initAfterData, after the controls have been filled, so that filling them
	 * does not fire price reads or transfer recalculations; the final locals let the anonymous
	 * classes reach the controls.
	 */
	private void addListeners() {
		final FunderTransferParmTableView transferParmTableView = mTransferParmTableView;
		final TaxTypeSelector taxSelector = mTaxTypeSelector;
		final DateField renderingDayField = mRenderingDayField;
		final SearchCodeControl procCodeControl = mProcCodeControl;
		final NumberField chargeAmountField = mChargeAmountField;
		final DBKeyComboBox renderingProCombo = mRenderingProCombo;
		final JCheckBox excludeFromPaymentPlanTotalsBox = mExcludeFromPaymentPlanBox;
		final JCheckBox preAuthFrameworkBox = mPreAuthFrameworkBox;

		// Recalculates transfers: beforeBackgroundThread collects the code, date and tax types and
		// refreshes the amounts, inBackgroundThread asks the server for transfers for the current
		// amount, and afterBackgroundThread shows the result.
		Action coverageChangeListener = new AbstractThreadedAction(mPanel,
				"") {
			private static final long serialVersionUID = 1L;
			// Kept across runs, so refreshDisplayedAmounts pairs the newest amount with the last
			// transfers that were returned successfully until a new request succeeds.
			FunderTransferParm[] mParms = null;
			ProcedureCodeDBKey mProcCodeKey;
			DayDate mProvidedDay;
			TaxType[] mTaxTypes;

			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				ProcedureCode chargeCode = (ProcedureCode) procCodeControl
						.getSelectedPersistentObject();
				mProcCodeKey = chargeCode == null ? null : chargeCode.getDBKey();
				mProvidedDay = renderingDayField.getDayDate();
				// With no provided date nothing can be calculated, so the transfer table is
				// emptied and a cancelled response is returned.
				if (mProvidedDay == null) {
					transferParmTableView.setTransferParms(null);
					transferParmTableView.setChargeable(null);
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				mTaxTypes = taxSelector.getSelectedTaxTypes();
				// A missing charge code gives an error response, and the displayed amounts are not
				// refreshed.
				if (mProcCodeKey == null) {
					return new RequestResponse(RequestResponse.OTHER_ERROR,
							"unable to calculate transfers without charge code");
				}
				// Refreshing here shows the new amount and tax immediately, still paired with the
				// previous transfers, while the server request is pending.
				refreshDisplayedAmounts();
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				int nontaxAmount = mChargeAmountField.getCentsValue();
				// The amount is in cents without tax; createRequiredTransfers adds tax from the
				// chosen types.
				RequestResponse response = createRequiredTransfers(mProcCodeKey, mProvidedDay, mTaxTypes, nontaxAmount);
				if (response.isOkay()) {
					mParms = (FunderTransferParm[]) response.getDetail();
				}
				return response;
			}

			public void afterBackgroundThread(ActionEvent e) {
				refreshDisplayedAmounts();
			}

			// Rewrites the tax and total labels, then gives the transfer table a chargeable built
			// from the current amount, the computed tax, the last transfers, the code and the day.
			private void refreshDisplayedAmounts() {
				updateAmountFields();
				int amount = chargeAmountField.getCentsValue();		
				int taxAmount = TaxType.calculateTax(amount, mTaxTypes);
				Chargeable chargeable = createChargeable(mParms, mProcCodeKey, mProvidedDay, amount, taxAmount);
				transferParmTableView.setChargeable(chargeable);
				transferParmTableView.setTransferParms(mParms);
			}
		};

		// Turns every change to the amount text into a run of the coverage action, so each
		// keystroke in the amount field asks for new transfers; insert and remove both use
		// changedUpdate.
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				coverageChangeListener.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, ""));
			}

			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		};

		// Only tax, date and amount changes are attached here; code and provider changes go to
		// priceSpecListener.
		mTaxTypeSelector.addActionListener(coverageChangeListener);
		mRenderingDayField.addDateChangeListener(coverageChangeListener);
		mChargeAmountField.getDocument().addDocumentListener(docListener);
		
		final TabFocusTextArea textArea = mDescriptionArea;
		// Copies the description and framework flag from the newly selected code; clearing the
		// selection leaves both as they are.
		mProcCodeControl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProcedureCode code = (ProcedureCode) procCodeControl
						.getSelectedPersistentObject();
				if (code != null) {
					textArea.setText(code.getDescription());
					preAuthFrameworkBox.setSelected(code.isPreAuthFramework());
				}
			}
		});

		// Reads the price for the selected code and provider; with no code selected it returns a
		// cancelled response and no request is built.
		Action priceSpecListener = new AbstractThreadedAction(getComponent(), "") {
			private static final long serialVersionUID = 1L;
			private ProcedureCode mSelectedProcCode = null;
			private ResourceDBKey mSelectedRenderingProKey = null;
			private Price mPrice = null;

			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mSelectedProcCode = (ProcedureCode) procCodeControl
						.getSelectedPersistentObject();
				mSelectedRenderingProKey = (ResourceDBKey) renderingProCombo
						.getSelectedDBKey();
				return (mSelectedProcCode == null) ? new RequestResponse(RequestResponse.CANCELLED_BY_USER)
						: new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				// Plan, location, provider type and measure come from the first procedure; unlike
				// the initial load, no modifier code is sent.
				TreatmentPlanDBKey tPlanKey = mProcedures[0]
						.getTreatmentPlanKey();
				ProcedureCodeDBKey procCodeKey = mSelectedProcCode.getDBKey();
				ClinicLocationDBKey locKey = mProcedures[0].getRenderingLocationKey();
				ResourceTypeDBKey proTypeKey = mProcedures[0].getRenderingProviderTypeKey();
				ProcedureModCodeDBKey procModCodeKey = null;
				ProcedureQuantityMeasureTypeDBKey measureTypeKey = mProcedures[0].getMeasureKey();
				ClientRequest cr = new BillingCRG.ReadPriceForSpecsCR(tPlanKey,
						procCodeKey, locKey, mSelectedRenderingProKey,
						proTypeKey, procModCodeKey,measureTypeKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (!response.isOkay()) {
					return response;
				}
				// On a failed read the method returns before this line, so mPrice keeps the value
				// from any earlier run.
				mPrice = (Price) response.getDetail();
				return response;
			}

			public void afterBackgroundThread(ActionEvent e) {
				// Same defaults as initAfterData: a null price means zero cents and the exclusion
				// box cleared; otherwise the box is the inverse of the price's include flag.
				if (mPrice == null) {
					chargeAmountField.setCentsValue(0);
					excludeFromPaymentPlanTotalsBox.setSelected(false);
				} else {
					excludeFromPaymentPlanTotalsBox.setSelected(!mPrice.isIncludeInPayPlanCoverageTotals());
					chargeAmountField.setCentsValue(mPrice.getAmountInCents());
				}
			}
		};


		// Selecting a charge code fires both this listener and the description listener attached
		// above.
		renderingProCombo.addActionListener(priceSpecListener);
		procCodeControl.addActionListener(priceSpecListener);
		
		mProcedureTable.addActionListener(new ActionListener() {

		
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any action from the procedure table counts as an edit; the flag is never
				// cleared.
				mProceduresHaveChanged = true;
				
			}
		});

		mOwnerLocKeyComboBox.addActionListener(new ActionListener() {
								
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// A null selection or unknown location gives null here, so head office bills count
				// as unsupported.
				ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(getOwnerLocationKey());
				boolean handlersSelectEnabled = false;
				if (clinicLocation != null) {
					handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
				}
				
				mHeadOfficeBillsSupportedByClinic = handlersSelectEnabled;
				updateHeadOfficeBillsCheckBox();
			}
		});
		
		mTransferParmTableView.getTableModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Each change to the transfer table re-evaluates whether all transfers agree on
				// head office bills.
				updateHeadOfficeBillsCheckBox();
			}
		});
	}

	/**
	 * Builds a chargeable; the charge key is taken from the first transfer
	 * parm, if any.
	 */
	Chargeable createChargeable(FunderTransferParm[] parms, ProcedureCodeDBKey procCodeKey, DayDate providedDay,
			int nontaxAmount, int taxAmount) {
		// procCodeKey must be non-null, since its name becomes the charge name; with parms null or
		// empty the charge key is null, as when createRequiredTransfers asks for new transfers.
		return new Chargeable(
				procCodeKey.getName(),
				procCodeKey,
				nontaxAmount,
				taxAmount,
				parms,
				providedDay,
				ArrayUtilities.isEmpty(parms) ? null
						: parms[0].getChargeKey(), null);
	}

	/**
	 * A scratch NumberField serves only to format cents as text. Example: 10000 cents with
	 * calculateTax returning 500 puts the field's text for 500 in the tax label and its text for
	 * 10500 in the total label.
	 */
	void updateAmountFields() {
		NumberField dollarField = new NumberField(10,2,true);
		int nontaxAmount = mChargeAmountField.getCentsValue();
		int taxCents = TaxType.calculateTax(nontaxAmount, mTaxTypeSelector.getSelectedTaxTypes());
		dollarField.setCentsValue(taxCents);
		mTaxAmountLabel.setText(dollarField.getText());
		int totalCents = taxCents + nontaxAmount;
		dollarField.setCentsValue(totalCents);
		mTotalAmountLabel.setText(dollarField.getText());
	}

	/**
	 * Ticks the checkbox with the shared head office setting of the transfers and shows it only
	 * when the clinic supports it and every transfer has the same value. Example: settings
	 * true,true give ticked and visible; true,false give unticked and hidden; an unsupported
	 * clinic or no transfers gives unticked and hidden.
	 */
	private void updateHeadOfficeBillsCheckBox() {
		boolean headOfficeBills = false;
		boolean headOfficeBillsSynchronized = false;
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		if (mHeadOfficeBillsSupportedByClinic && (!ArrayUtilities.isEmpty(transferParms))) {
			headOfficeBills = transferParms[0].isHeadOfficeBills();
			headOfficeBillsSynchronized = true;
			for (FunderTransferParm p: transferParms) {
				if (p.isHeadOfficeBills() != headOfficeBills) {
					headOfficeBillsSynchronized = false;
					break;
				}
			}
		}
		mHeadOfficeBillsCheckBox.setSelected(headOfficeBills);
        boolean showHeadOfficeBills = mHeadOfficeBillsSupportedByClinic && headOfficeBillsSynchronized;
        mHeadOfficeBillsCheckBox.setVisible(showHeadOfficeBills);
        mHandlerLabel.setVisible(showHeadOfficeBills);
        // The table column follows clinic support alone, even when the checkbox row is hidden
        // because the transfers disagree.
        mTransferParmTableView.setShowHeadOfficeBillsSetting(mHeadOfficeBillsSupportedByClinic);
	}
	
	/**
	 * Requests the calculated funder transfers for a charge with the given
	 * specs on the treatment plan.
	 */
	RequestResponse createRequiredTransfers(
			ProcedureCodeDBKey procCodeKey, 
			DayDate providedDay,
			TaxType[] taxTypes, 
			int nontaxAmount) {

		// taxTypes may be null, as during loading; the chargeable is sent without transfers, and
		// on success the response detail is the FunderTransferParm array.
		int taxAmount = TaxType.calculateTax(nontaxAmount, taxTypes);
		Chargeable chargeable = createChargeable(null, procCodeKey, providedDay,
				nontaxAmount, taxAmount);
		ClientRequest cr = new BillingCRG.CalculateTransfersCR(chargeable, mTreatmentPlanKey);
		return SchedulingClient.issueRequest(cr);
	}
	
	private ClinicLocationDBKey getOwnerLocationKey() {
		// Null when nothing is selected in the owner combo.
		return (ClinicLocationDBKey) mOwnerLocKeyComboBox.getSelectedDBKey();
	}

	
	


	public void initBeforeData() {
		createLayout();
	}

	public RequestResponse getDataInBackground() {
		// The procedure table loads its own data first; its response is not checked.
		mProcedureTable.getDataInBackground();
		
		//get all charge codes
		mProcedureCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(new ProcedureCodeDBKey(-1), true, true);
		if (ArrayUtilities.isEmpty(mProcedureCodes)) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no charge codes");
		}
		
		// An empty key array is treated as a programming error and thrown, not returned as a
		// response.
		if (ArrayUtilities.isEmpty(mProcedureKeys) || (mProcedureKeys.length < 1)) {
			throw new RuntimeException("need at least one procedure for combined charge");
		}
		// The clinic's post-location setting goes with the request and later also decides which
		// owner location is the default.
		BillingCRG.ReadProcedureCombinedChargeSpecsCR cr = new BillingCRG.ReadProcedureCombinedChargeSpecsCR(
				mProcedureKeys,
				ClinicClient.getClinic().isPostLocationUsePatientLocation());
		RequestResponse response = SchedulingClient.issueRequest(cr);
		
		if (!response.isOkay()) {
			return response;
		}
		ProcedureCombinedChargeSpecs specs = (ProcedureCombinedChargeSpecs) response.getDetail();
		mProcedures = specs.getProcedures();
		// Stops at the first pre-authorized framework procedure found.
		for (Procedure proc: mProcedures) {
			if (proc.isPreAuthFramework()) {
				mOneProcedureIsPreAuthFramework = true;
				break;	
			}
		}
		//get internal providers
		mProviderKeys = ResourceClient.getInternalProviderKeys(true);
		if (mProviderKeys == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,
					"unable to load provider keys");
		}
		
		// get the required transfers and the owner location key
		IProcedureOwner procedureOwner = specs.getOwner();
		// Must be assigned before createRequiredTransfers below, which reads this field.
		mTreatmentPlanKey = procedureOwner.getTreatmentPlanKey();
		mPaymentPlans = specs.getPayPlans();
		ProcedureCodeDBKey chargeCodeKey = mProcedures[0].getProcedureCodeKey();
		// The starting transfers use the first procedure's code and day with zero cents and no
		// taxes.
		int nontaxAmount = 0;
		response = createRequiredTransfers(chargeCodeKey, mProcedures[0]
				.getRenderingDay(), null, nontaxAmount);
		if (!response.isOkay()) {
			return response;
		}
		mRequiredTransfers = (FunderTransferParm[]) response.getDetail();
		mManagingProviderKey = specs.getManagingProfessionalKey();
		if (ClinicClient.getClinic().isPostLocationUsePatientLocation()) {
			mDefaultOwnerLocationKey = specs.getPatientLocationKey();
		} else {
			ClinicLocationDBKey ownerLocationKey = ClinicClient.getDefaultClinicLocation().getDBKey();
			mDefaultOwnerLocationKey = ownerLocationKey;
		}
		// Head office support is only computed when there is a default location; otherwise it
		// stays false until the owner combo changes.
		if (mDefaultOwnerLocationKey != null) {
			ClinicLocation clinic = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocationKey); 
			mHeadOfficeBillsSupportedByClinic = clinic != null && clinic.isShowHeadOfficeBillsOnPaymentPlans();
		}
		//get all the location keys
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		
		mDefaultChargeCode = specs.getDefaultChargeCode();

		// Only the first modifier code of the first procedure is used, or null when it has none.
		ProcedureModCodeDBKey[] modCodeKeys = mProcedures[0].getProcedureModCodeKeys();
		ProcedureModCodeDBKey modCodeKey = (modCodeKeys == null
				|| modCodeKeys.length == 0) ? null : modCodeKeys[0];
		// The starting price uses the default charge code and the first procedure's own rendering
		// provider, not a combo selection.
		ClientRequest priceRequest = new BillingCRG.ReadPriceForSpecsCR(
				mTreatmentPlanKey, mDefaultChargeCode.getDBKey(),
				mProcedures[0].getRenderingLocationKey(), mProcedures[0]
						.getRenderingProviderKey(), mProcedures[0]
						.getRenderingProviderTypeKey(), modCodeKey,
				mProcedures[0].getMeasureKey());

		
		response = SchedulingClient.issueRequest(priceRequest);
		if (!response.isOkay()) {
			return response;
		}
		// The detail can be null, which initAfterData treats as no price.
		mInitPrice = (Price) response.getDetail();
		return response;
	}

	public void initAfterData() {
		mProcedureTable.initAfterData();
		mProcedureTable.setProcedures(mProcedures);
		mProcCodeControl.replaceAllItems(mProcedureCodes);
		// Done before addListeners, so selecting the default code here does not start a price
		// read.
		mProcCodeControl.setSelectedItem(mDefaultChargeCode, true);
		
		int amount;
		if (mInitPrice == null) {
			amount = 0;
			mExcludeFromPaymentPlanBox.setSelected(false);
		} else {
			amount = mInitPrice.getAmountInCents();
			mExcludeFromPaymentPlanBox.setSelected(!mInitPrice.isIncludeInPayPlanCoverageTotals());
		}
		mPreAuthFrameworkBox.setSelected(mOneProcedureIsPreAuthFramework);
		mChargeAmountField.setCentsValue(amount);
		mDescriptionArea.setText(mDefaultChargeCode.getDescription());
		ResourceDBKey renProKey = mProcedures[0].getRenderingProviderKey();
		// "With Provider" starts ticked only when the first procedure has a rendering provider
		// other than the managing provider.
		mDisplayRenderingProBox.setSelected(renProKey != null
				&& !renProKey.equals(mManagingProviderKey));
		mRenderingProCombo.replaceAllItems(mProviderKeys);
		mRenderingProCombo.setSelectedItem(renProKey, true);
		
		TaxType[] taxTypes = (mInitPrice == null) ? null : mInitPrice.getTaxTypes();
		mTaxTypeSelector.setSelectedTaxTypes(taxTypes);
		mOwnerLocKeyComboBox.replaceAllItems(mLocationKeys);
		
		// With no default owner location, the combo keeps whatever selection replaceAllItems
		// leaves.
		if (mDefaultOwnerLocationKey != null) {
			mOwnerLocKeyComboBox.setSelectedItem(mDefaultOwnerLocationKey, true);
		}
		mTransferParmTableView.setPaymentPlans(mPaymentPlans);
		DayDate providedDay = mProcedures[0].getRenderingDay();
		int taxAmount = TaxType.calculateTax(amount, taxTypes);
		// The first chargeable has no transfers, so its charge key is null; the loaded transfers
		// are set beside it.
		Chargeable chargeable = createChargeable(null,
				mDefaultChargeCode.getDBKey(), providedDay, amount, taxAmount);
		mTransferParmTableView.setChargeable(chargeable);
		mTransferParmTableView.setTransferParms(mRequiredTransfers);
		
		updateAmountFields();
		updateHeadOfficeBillsCheckBox();
		// Listeners attach only after all the values above are in place.
		addListeners();
		// Set after addListeners, so a date-change notification from this call reaches
		// coverageChangeListener and recalculates the transfers.
		mRenderingDayField.setDate(mProcedures[0].getRenderingDay());
		
	}

	public Object getDisplayedItem() {
		return null;
	}

	public JComponent getComponent() {
		return mPanel;
	}
	public String getEditErrorMessage() {
		// Checks run in order and the first failure is returned; null means the form can be
		// submitted.
		if (mProcCodeControl.getSelectedPersistentObject() == null) {
			return "missing charge code";
		}
		String dateError = mRenderingDayField.getErrorMessage("provided");
		if (dateError != null) {
			return dateError;
		}
		if (!mRenderingDayField.hasDate()) {
			return "missing provided date";	
		} 
		if (mDescriptionArea.getText().trim().length() == 0) {
			return "blank description";
		}
		int nontaxAmount = mChargeAmountField.getCentsValue();
		int taxAmount = TaxType.calculateTax(nontaxAmount, mTaxTypeSelector.getSelectedTaxTypes());
		int amount = nontaxAmount + taxAmount;
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		int totalTransferAmount = FunderTransferParm.calculateTotalTransferAmount(transferParms);
		// Transfer totals are compared as negatives against the taxed amount. Example: 10000 cents
		// plus 0 tax against a transfer total of -12000 gives 12000 > 10000, so the total is
		// reported.
		if (-totalTransferAmount > amount) {			
			String amountStr = MoneyTableCellRenderer.render(totalTransferAmount,false);
			return "total transfers higher than charge: " + amountStr;
		}
		return null;
	}
		
	/**
	 * Returns the first payment plan whose limits are exhausted by the
	 * transfers, or null.
	 */
	@SuppressWarnings("null")
	private PayPlan detectExhaustedPayPlan() {
		// Sums nontax plus tax per payment plan key, then tests each plan's limits against that
		// sum for the rendering provider's type.
		PayPlan exhaustedPayPlan = null;
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		if (!ArrayUtilities.isEmpty(transferParms)) {
			Map<PayPlanDBKey, PayPlan> payPlansMap = new HashMap<PayPlanDBKey, PayPlan>();
			if (!ArrayUtilities.isEmpty(mPaymentPlans)) {
				for (PayPlan payPlan : mPaymentPlans) {
					payPlansMap.put(payPlan.getDBKey(), payPlan);
				}
			}
			Map<PayPlanDBKey, Integer> funderTransfersTotalsMap = new HashMap<PayPlanDBKey, Integer>();
			for (FunderTransferParm funderTransferParm : transferParms) {
				// Transfers with a null plan key are summed under the null key; no plan is found
				// for it, so they are never reported.
				Integer funderTransfersTotal = funderTransfersTotalsMap.get(funderTransferParm.getPaymentPlanKey());
				if (funderTransfersTotal == null) {
					funderTransfersTotal = new Integer(0);
				}
				// Example: transfers of 3000+0 and 2000+150 for one plan add up to 5150 for that
				// plan.
				int transferAmount = funderTransferParm.getNontaxAmount() + funderTransferParm.getTaxAmount();
				funderTransfersTotal += transferAmount;
				funderTransfersTotalsMap.put(funderTransferParm.getPaymentPlanKey(), funderTransfersTotal);
			}
			// Stays null when no provider is selected or the provider cannot be loaded.
			ResourceTypeDBKey resourceTypeKey = null;
			ResourceDBKey renderingProviderKey = (ResourceDBKey) mRenderingProCombo.getSelectedDBKey();
			if (renderingProviderKey != null) {
				Resource provider = ResourceClient.getResource(renderingProviderKey);
				if (provider != null) {
					resourceTypeKey = provider.getTypeKey();
				}
			}
			// HashMap order is unspecified, so when several plans are exhausted, which one is
			// returned is not fixed.
			for (Iterator<PayPlanDBKey> fundersIterator = funderTransfersTotalsMap.keySet().iterator(); fundersIterator.hasNext();) { 
				PayPlanDBKey payPlanDBKey = fundersIterator.next();
				Integer funderTransfersTotal = funderTransfersTotalsMap.get(payPlanDBKey);
				PayPlan payPlan = payPlansMap.get(payPlanDBKey);
				if ((payPlan != null) && (payPlan.getLimits() != null)
						&& payPlan.getLimits().isTransferExhaustingLimits(funderTransfersTotal, resourceTypeKey)) {
					exhaustedPayPlan = payPlan;
					break;
				}
			}
		}
		return exhaustedPayPlan;
	}

	public RequestResponse issueActionRequest() {
		// Checked before any request, so cancelling here leaves the procedures and charge
		// untouched.
		PayPlan exhaustedPayPlan = detectExhaustedPayPlan();
		if (exhaustedPayPlan != null) {
			String funderName = exhaustedPayPlan.getFunderKey().getName();
			String message = "<html>The payment plan(s) is exhausted by the transfer(s)"
				+ (StringUtilities.isValid(funderName) ? (" for " + funderName + ".") : "."); 
			message += "<br>Select Yes to Override Payment Plan Limits / Select No to adjust transfer amounts.</html>";
			int opt = JOptionPane.showConfirmDialog(mPanel, message, "Confirmation required", JOptionPane.YES_NO_OPTION);
			// Only an explicit Yes continues. No, or closing the dialog, cancels the charge.
			if (opt != JOptionPane.YES_OPTION) {
				return new RequestResponse(RequestResponse.CANCELLED_BY_USER, "Operation canceled.");
			}
		}
		
		// All procedures are saved in one multiple request; if it fails, the charge is not
		// created.
		if (mProceduresHaveChanged) {
			Procedure[] procs = mProcedureTable.getProcedures();
			ClientRequest[] crs = new ClientRequest[procs.length];
			for (int i = 0; i < crs.length; i++) {
				crs[i] = new PatientCRG.UpdateProcedureCR(procs[i]);
			}
			ClientRequest cr = new UtilCRG.DoMultipleCR(crs);
			RequestResponse response = SchedulingClient.issueRequest(cr);
			if (!response.isOkay()) {
				return response;
			}
		}

		PatientDBKey patientKey = mTreatmentPlanKey.getPatientKey();
		// Assumes a selected code, which getEditErrorMessage requires.
		ProcedureCodeDBKey procCodeKey = ((ProcedureCode) mProcCodeControl
				.getSelectedItem()).getDBKey();
		ResourceDBKey renderingProKey = (ResourceDBKey) mRenderingProCombo
				.getSelectedDBKey();
		DayDate renderingDay = mRenderingDayField.getDayDate();
		ProcedureDBKey[] procKeys = mProcedureKeys;
		// The amount is sent without tax; the tax goes only as the selected tax type keys.
		int chargeAmount = mChargeAmountField.getCentsValue();
		String chargeDescription = mDescriptionArea.getText().trim();
		boolean displayRenderingPro = mDisplayRenderingProBox.isSelected();
		ClinicLocationDBKey chargeEntryLocKey = mProcedures[0].getRenderingLocationKey(); // on combined charges, chargeEntryLocKey set to rendering location

		ClinicLocationDBKey chargeOwnerLocKey = getOwnerLocationKey();
		FunderTransferParm[] chargeTransferParms = mTransferParmTableView.getTransferParms();
		TaxTypeDBKey[] taxKeys = TaxType.getKeys(mTaxTypeSelector.getSelectedTaxTypes());
		// The server flag is the inverse of the exclusion checkbox.
		boolean includeInPayPlanCoverageTotals = !mExcludeFromPaymentPlanBox.isSelected();
		boolean isPreAuthFramework = mPreAuthFrameworkBox.isSelected();

		RequestResponse response = BillingClient
			.issueRequest(new BillingCRG.CreateProcedureCombinedChargeCR(
					includeInPayPlanCoverageTotals,
					patientKey, 
					procCodeKey, 
					renderingProKey,
					renderingDay,
					procKeys, 
					chargeAmount,
					chargeDescription, 
					displayRenderingPro, 
					chargeEntryLocKey, 
					chargeOwnerLocKey,
					chargeTransferParms, 
					taxKeys,
					isPreAuthFramework));
		return response;
	}	

}
