/*
 * Builds and runs a Swing form for entering a product charge against a patient's treatment plan,
 * and submits it to the billing service. The lifecycle runs in order: the constructor,
 * initBeforeData (builds the grid), getDataInBackground (loads specs, charge types, the first
 * price and funder transfers) and initAfterData (fills the controls and registers listeners last).
 * After that, threaded listeners re-read the price when the charge type, provider or entry
 * location changes, and recompute transfers when the price, day, procedure or tax changes. They
 * share mProcedureToCreate, mManagingProviderKey and the two head-office flags.
 * getEditErrorMessage validates the form, and issueActionRequest confirms any exhausted payment
 * plan before sending the create request.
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
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.client.patient.TreatmentPlanListCellRenderer;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.ProductChargeType;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.specs.ProductChargeSpecs;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ProductChargePanel implements IActionPanel {
	private JPanel mPanel;
	private JLabel mDescriptionLabel;
	private JTextArea mDescriptionArea;
	private JScrollPane mDescriptionScrollPane;
	private DateField mProvidedDayField;
	private JLabel mTaxAmountField;
	private JLabel mTotalAmountLabel;
	private JLabel mTotalAmountField;
	private JLabel mPriceLabel;
	private NumberField mPriceField;
	private JLabel mProcedureLabel;
	private DBKeyComboBox mTPlanKeyComboBox;
	private PersistentObjectComboBox mChargeTypeComboBox;
	private SearchResourceControl mProviderKeyCtrl;
	private DBKeyComboBox mOwnerLocKeyComboBox;
	private DBKeyComboBox mEntryLocKeyComboBox;
	private FunderTransferParmTableView mTransferParmTableView;
	private TaxTypeSelector mTaxTypeSelector;
	private JCheckBox mDisplayRenderingProBox;
	private JCheckBox mExcludeFromPaymentPlanBox;
	private ProcedureTableControl mProcedureTable;
	private JLabel mHandlerLabel;
	private JCheckBox mHeadOfficeBillsCheckBox;
	private PatientDBKey mPatientKey;
	/**
	 * Keys of the patient's active treatment plans, filled in getDataInBackground and handed to
	 * the plan combo in initAfterData.
	 */
	private TreatmentPlanDBKey[] mTPlanKeys = null;
	private ClinicLocationDBKey mDefaultOwnerLocationKey = null;
	private ClinicLocationDBKey mDefaultEntryLocationKey = null;
	/**
	 * Raw collections loaded in the background and passed unchanged to the provider control and
	 * both location combos in initAfterData.
	 */
	private Collection mProviderKeys = null;
	private Collection mLocationKeys = null;
	private ProductChargeType[] mChargeTypes = null;
	/**
	 * Set from the loaded specs, then replaced each time the plan selection changes. The provider
	 * listener compares the rendering provider with it to decide the "With Provider" tick.
	 */
	ResourceDBKey mManagingProviderKey = null;
	
	/**
	 * Transfers computed during the load for the initial charge; initAfterData shows them in the
	 * transfer table.
	 */
	private FunderTransferParm[] mRequiredTransfers = null;
	private DayDate mInitProvidedDay;
	private ProductChargeType mInitChargeType = null;
	private Price mInitPrice = null;
	private TreatmentPlanDBKey mInitPlanKey = null;
	private PayPlan[] mInitPaymentPlans = null;
	/**
	 * A clone of the selected charge type's default procedure when that type is procedure-based,
	 * otherwise null. Its total default amount stands in for the price field, and it is sent with
	 * the create request.
	 */
	Procedure mProcedureToCreate = null;
	/**
	 * Head-office billing is offered only while both this flag and the entry-location flag below
	 * are true.
	 */
	private boolean mHeadOfficeBillsSupportedByOwnerLoc = false;
	private boolean mHeadOfficeBillsSupportedByEntryLoc = false;
	
	/**
	 * A null day falls back to today. The procedure table is built here, before createLayout runs
	 * initBeforeData on it.
	 */
	ProductChargePanel(PatientDBKey patientKey, TreatmentPlanDBKey defaultPlanKey, DayDate defaultProvidedDay) {
		mPatientKey = patientKey;
		mInitPlanKey = defaultPlanKey;
		mInitProvidedDay = (defaultProvidedDay == null) ? new DayDate(new Date()) : defaultProvidedDay;
		mProcedureTable = new ProcedureTableControl(15, false, true);
	}
	
	/**
	 * Wraps the inputs into a Chargeable with its tax already computed. A procedure-based type is
	 * identified by its default procedure's code key and that key's name; any other type uses its
	 * own name and key. chargeType must be non-null because it is dereferenced. A null providedDay
	 * becomes today.
	 */
	Chargeable createChargeable(
			final int priceInCents, 
			final ProductChargeType chargeType, 
			final TaxType[] taxTypes, 
			final DayDate providedDay,
			final FunderTransferParm[] parms,
			final ResourceDBKey renderingProviderKey,
			final ResourceTypeDBKey proTypeKey) {
		DayDate day = (providedDay == null) ? new DayDate(new Date()) : providedDay;
		// Tax comes from TaxType.calculateTax, so a price of 0 or an empty tax selection gives
		// whatever that method returns for those inputs.
		int taxAmount = getTaxAmount(priceInCents, taxTypes);
		return (chargeType.isProcedureBasedCharge()) 
				? new Chargeable(chargeType.getDefaultProcedure().getProcedureCodeKey().getName(),
								 chargeType.getDefaultProcedure().getProcedureCodeKey(),
								 priceInCents,
								 taxAmount,
								 parms,
								 day,
								 null, proTypeKey)
				: new Chargeable(chargeType.getName(),
								 chargeType.getDBKey(),
								 priceInCents,
								 taxAmount,
								 parms,
								 day,
								 null, proTypeKey);
	}
	
	/**
	 * Grid of 11 columns and 29 rows. Odd-numbered columns and rows are gaps, labels sit in column
	 * 2 and fields start at column 4. Constraint strings read "column, row[, colspan, rowspan][,
	 * halign, valign]" with 1-based indices. Rows 4 to 10 are left empty here;
	 * setProcedureBasedLayout or setNormalLayout fills them.
	 */
	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(
			new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("right:default"),
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.PREF_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"),
					FormFactory.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("default:grow"),
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.UNRELATED_GAP_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.UNRELATED_GAP_ROWSPEC,
					RowSpec.decode("top:default"),
					FormFactory.UNRELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.RELATED_GAP_ROWSPEC,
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
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.UNRELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.UNRELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.UNRELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					RowSpec.decode("default:grow"),
					FormFactory.RELATED_GAP_ROWSPEC,}));
		
		JLabel lblType = new JLabel("Type:");
		mPanel.add(lblType, "2, 2, right, default");	
		
		mChargeTypeComboBox = new PersistentObjectComboBox(new NamedListCellRenderer(30));
		// Spans columns 4 to 8, covering both grow columns.
		mPanel.add(mChargeTypeComboBox, "4, 2, 5, 1, fill, default");
		
		mDescriptionLabel = new JLabel("Description:");
		
		// Word wrapping with no horizontal scrollbar keeps long descriptions inside the fixed
		// width.
		mDescriptionArea = new TabFocusTextArea(2, 30);
		mDescriptionArea.setWrapStyleWord(true);
		mDescriptionArea.setLineWrap(true);
		
		mDescriptionScrollPane = new JScrollPane(mDescriptionArea, 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mDescriptionScrollPane.setOpaque(false);
		
		mPriceLabel = new JLabel("Price:");
		
		mPriceField = new NumberField(7, 2, false);
		
		mTaxTypeSelector = new TaxTypeSelector();
		
		mTaxAmountField = new JLabel();
		
		mTotalAmountLabel = new JLabel("Total:");
		
		mTotalAmountField = new JLabel();
		
		// The procedure label, description, price, tax and total components are built here but
		// added only by the layout switchers.
		mProcedureLabel = new JLabel("Procedure:");
		//procedure table control was already created in the constructor
		mProcedureTable.initBeforeData();
		
		JLabel serviceDayLabel = new JLabel ("Provided:");
		JLabel planLabel = new JLabel(TreatmentPlanTablePanel.getTitleLabel() + ":");
		JLabel providerLabel = new JLabel ("Provided by:");
		JLabel ownerLocationLabel = new JLabel ("Post to:");
		JLabel entryLocationLabel = new JLabel ("Entered at:");
		JLabel excludeFromPlanLabel = new JLabel ("Non-Treatment:");
		JLabel supplementLabel = new JLabel ("Supplement Description:");
		
		mProvidedDayField = new DateField();
		
		mTPlanKeyComboBox = new DBKeyComboBox(
				new TreatmentPlanListCellRenderer());
		
		// Two template resources, both active providers that differ only in the external flag, are
		// passed as the value and filter templates of the rendering-provider search.
		Resource resourceWithValues = new Resource();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithValues.setProvider(true);
		resourceWithValues.setExternal(false);
		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithFilters.setProvider(true);
		resourceWithFilters.setExternal(true);
		mProviderKeyCtrl = new SearchResourceControl("Rendering Provider Search", 
				resourceWithValues, 
				resourceWithFilters,
				15,
				26,
				true,
				false,
				false,
				false,
				null, false, true);
		
		mOwnerLocKeyComboBox = new DBKeyComboBox(
				new ClinicLocationListCellRenderer());
		
		mEntryLocKeyComboBox = new DBKeyComboBox(
				new ClinicLocationListCellRenderer());
		
		mTransferParmTableView = new FunderTransferParmTableView();
		
		mDisplayRenderingProBox = new JCheckBox("With Provider");
		
		mExcludeFromPaymentPlanBox = new JCheckBox("Exclude From Payment Plan Totals", false);
		
		mHandlerLabel = new JLabel("Handler:");
		
		mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);
		
		mPanel.add(serviceDayLabel, 		"2, 12, right, default");
		mPanel.add(mProvidedDayField,       "4, 12, left, default");
		mPanel.add(planLabel, 			"2, 14, right, default");
		mPanel.add(mTPlanKeyComboBox,       "4, 14, 5, 1");
		mPanel.add(providerLabel, 			"2, 16, right, default");
		mPanel.add(mProviderKeyCtrl.getComponent(),       
											"4, 16, 5, 1, fill, default");
		mPanel.add(entryLocationLabel, 		"2, 18, right, default");
		mPanel.add(mEntryLocKeyComboBox,       "4, 18, 5, 1, fill, default");
		mPanel.add(ownerLocationLabel, 		"2, 20, right, default");
		mPanel.add(mOwnerLocKeyComboBox,       "4, 20, 5, 1, fill, default");
		mPanel.add(excludeFromPlanLabel,          "2, 22");
		mPanel.add(mExcludeFromPaymentPlanBox, "4, 22, 3, 1");
		mPanel.add(supplementLabel,          "2, 24");
		mPanel.add(mDisplayRenderingProBox, "4, 24");
		mPanel.add(mHandlerLabel,        "2, 26");
		mPanel.add(mHeadOfficeBillsCheckBox, "4, 26");
		
		// The transfer table spans columns 2 to 10 on row 28, the only growing row, so it takes
		// any extra height.
		mPanel.add(mTransferParmTableView.getComponent(), "2, 28, 9, 1, fill, fill");
	}
	
	/**
	 * Removing a component that is not a child of the panel does nothing, so this method can run
	 * whatever layout is current. The procedure table takes row 4 across columns 4 to 10, and tax
	 * and total move to columns 6 and 8 on rows 6 and 8.
	 */
	private void setProcedureBasedLayout() {
		mPanel.remove(mDescriptionLabel);
		mPanel.remove(mDescriptionScrollPane);
		mPanel.remove(mPriceLabel);
		mPanel.remove(mPriceField);
		mPanel.remove(mTaxTypeSelector.getTaxButton());
		mPanel.remove(mTaxAmountField);
		mPanel.remove(mTotalAmountLabel);
		mPanel.remove(mTotalAmountField);

		mPanel.add(mProcedureLabel,         "2, 4");
		mPanel.add(mProcedureTable.getComponent(), "4, 4, 7, 1, fill, fill");

		JButton taxButton = mTaxTypeSelector.getTaxButton();

		mPanel.add(taxButton, "6, 6, right, default");
		mPanel.add(mTaxAmountField, "8, 6, right, default");
		mPanel.add(mTotalAmountLabel, "6, 8, right, default");
		mPanel.add(mTotalAmountField, "8, 8, right, default");
	}
	
	/**
	 * The inverse swap of setProcedureBasedLayout. Description on row 4, price on row 6, tax on
	 * row 8 and total on row 10, all in columns 2 and 4.
	 */
	private void setNormalLayout() {
		mPanel.remove(mProcedureLabel);
		mPanel.remove(mProcedureTable.getComponent());
		mPanel.remove(mTaxTypeSelector.getTaxButton());
		mPanel.remove(mTaxAmountField);
		mPanel.remove(mTotalAmountLabel);
		mPanel.remove(mTotalAmountField);

		mPanel.add(mDescriptionLabel,         "2, 4");
		mPanel.add(mDescriptionScrollPane, "4, 4, 5, 1, fill, fill");
		mPanel.add(mPriceLabel, "2, 6, right, default");
		mPanel.add(mPriceField, "4, 6, fill, default");
		JButton taxButton = mTaxTypeSelector.getTaxButton();

		mPanel.add(taxButton, "2, 8");
		mPanel.add(mTaxAmountField, "4, 8, right, default");
		mPanel.add(mTotalAmountLabel, "2, 10");
		mPanel.add(mTotalAmountField, "4, 10, right, default");
	}
	
	/**
	 * Called once, at the end of initAfterData, so filling and selecting the controls there fires
	 * none of these listeners. The final locals are captured by the anonymous classes below.
	 */
	private void addListeners() {
		
		final SearchResourceControl providerKeyCtrl = mProviderKeyCtrl;
		final DBKeyComboBox tPlanKeyComboBox = mTPlanKeyComboBox;
		final DBKeyComboBox entryLocKeyComboBox = mEntryLocKeyComboBox;
		final PersistentObjectComboBox chargeTypeComboBox = mChargeTypeComboBox;
		final TaxTypeSelector taxSelector = mTaxTypeSelector;
		final FunderTransferParmTableView transferParmTableView = mTransferParmTableView;
		final NumberField priceField = mPriceField;
		final DateField providedDayField = mProvidedDayField;
		final JCheckBox excludeFromPaymentPlanBox = mExcludeFromPaymentPlanBox;
		final JTextArea descriptionArea = mDescriptionArea;
		final JCheckBox displayRenderingProBox = mDisplayRenderingProBox;
		final ProcedureTableControl procedureTable = mProcedureTable;
		
		// Ticks "With Provider" only when a provider is chosen and it differs from the managing
		// provider. No selection, or the managing provider itself, clears it.
		providerKeyCtrl.addActionListener(new ActionListener() {
			@Override
      public void actionPerformed(ActionEvent e) {
				DBKey renderingProKey = providerKeyCtrl.getSelectedKey();
				boolean proDiffers = renderingProKey != null && !renderingProKey.equals(mManagingProviderKey);
				displayRenderingProBox.setSelected(proDiffers);
			}
		});

		// A plan change reloads the plan's managing professional and payment plans. The before
		// step stops with an error when no plan is selected. The background step returns the first
		// failing response, and the after step feeds the plans to the transfer table and selects
		// the new managing provider.
		tPlanKeyComboBox.addActionListener(
				new AbstractThreadedAction(getComponent(), "") {
					private static final long serialVersionUID = 1L;
					
					private TreatmentPlanDBKey mSelectedPlanKey = null;
					private PayPlan[] mPaymentPlans = null;
					
					@Override
					public RequestResponse beforeBackgroundThread(ActionEvent e) {
						mSelectedPlanKey = (TreatmentPlanDBKey)tPlanKeyComboBox.getSelectedDBKey();
						if (mSelectedPlanKey == null) {
							return new RequestResponse(
									RequestResponse.OTHER_ERROR, "no " + TreatmentPlanTablePanel.getTitleLabel() + " selected");
						}										
						return new RequestResponse();
					}
					
					@Override
					public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {

						RequestResponse response = PatientClient.getManagingProfessional(mSelectedPlanKey);
						
						if (!response.isOkay()) {
							return response;
						}
						
						// Updating the shared field here also changes what the "With Provider"
						// listener compares against.
						mManagingProviderKey = ((Resource)response.getDetail()).getDBKey();
						
						response = SchedulingClient.issueRequest(
								new BillingCRG.ReadPaymentPlansForTreatmentPlanCR(mSelectedPlanKey));
						
						if (!response.isOkay()) {
							return response;
						}
						
						mPaymentPlans = (PayPlan[])response.getDetail();
						
						return response;
					}
					
					@Override
					public void afterBackgroundThread(ActionEvent e) {
						transferParmTableView.setPaymentPlans(mPaymentPlans);
						providerKeyCtrl.setSelectedItem(mManagingProviderKey, true);
					}
				});

		// Recomputes funder transfers for the current charge. The before step snapshots every
		// input so the background request works on fixed values. The after step rebuilds the
		// Chargeable, re-reading the charge type and provider at that moment, then refreshes the
		// table and the amount labels.
		ActionListener coverageValuesListener = new AbstractThreadedAction(
				getComponent(), "") {
			private static final long serialVersionUID = 1L;
			
			private ProductChargeType mSelectedChargeType = null;
			private TaxType[] mSelectedTaxTypes = null;
			// Keeps the last successful transfer result between runs and passes it back as the
			// current transfers on the next request.
			private FunderTransferParm[] mParms = null;
			private int mPriceAmount;
			private DayDate mSelectedProvidedDay = null;
			private TreatmentPlanDBKey mSelectedPlanKey = null;
			private ResourceDBKey mRenderingProviderKey = null;
			private ResourceTypeDBKey mRenderingProTypeKey = null;
						
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mSelectedChargeType = (ProductChargeType) chargeTypeComboBox
						.getSelectedPersistentObject();
				mSelectedTaxTypes = taxSelector.getSelectedTaxTypes();

				// For a procedure-based type the amount is the procedure's total default amount,
				// not the price field. mProcedureToCreate is non-null in that case because the
				// price listener and initAfterData set it whenever such a type is chosen.
				if (mSelectedChargeType.isProcedureBasedCharge()) {
					mPriceAmount = mProcedureToCreate
							.getTotalDefaultAmountInCents();
				} else {
					mPriceAmount = priceField.getCentsValue();
				}
				
				mRenderingProviderKey = (ResourceDBKey)providerKeyCtrl.getSelectedKey();
				mRenderingProTypeKey = (mRenderingProviderKey == null) ? null : mRenderingProviderKey.getTypeKey();
				
				mSelectedProvidedDay = providedDayField.getDayDate();
						
				mSelectedPlanKey = (TreatmentPlanDBKey) tPlanKeyComboBox.getSelectedDBKey();
				
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				RequestResponse response = createRequiredTransfers(mPriceAmount,
								mSelectedChargeType, 
								mSelectedTaxTypes,
								mSelectedProvidedDay,						
								mSelectedPlanKey,
								mParms,
								mRenderingProviderKey, mRenderingProTypeKey);

				if (response.isOkay()) {
					mParms = (FunderTransferParm[]) response.getDetail();
				}

				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {

				ProductChargeType chargeType = (ProductChargeType)chargeTypeComboBox
						.getSelectedPersistentObject();
				ResourceDBKey renderingProKey = (ResourceDBKey)providerKeyCtrl.getSelectedKey();
				ResourceTypeDBKey proTypeKey = (renderingProKey == null) ? null : renderingProKey.getTypeKey();
				Chargeable chargeable = createChargeable(mPriceAmount, chargeType, mSelectedTaxTypes, mSelectedProvidedDay, mParms, renderingProKey, proTypeKey);
				
				transferParmTableView.setChargeable(chargeable);
				transferParmTableView.setTransferParms(mParms);
				
				updateAmountFields(mPriceAmount, mSelectedTaxTypes);

			}
		};

		// Runs when the provided day or the procedure table changes. The price listener and the
		// price-field document listener also call it directly with a null event.
		providedDayField.addDateChangeListener(coverageValuesListener);

		procedureTable.addActionListener(coverageValuesListener);

		// Re-reads the price whenever the charge type, provider or entry location changes. The
		// before step also prepares mProcedureToCreate, so the price lookup and the coverage
		// recalculation see the procedure that belongs to the new type.
		ActionListener priceSpecListener = new AbstractThreadedAction(
				getComponent(), "") {
			private static final long serialVersionUID = 1L;

			private ProductChargeType mSelectedChargeType = null;
			private ResourceDBKey mSelectedProKey = null;
			private ClinicLocationDBKey mSelectedEntryLocKey = null;
			private TreatmentPlanDBKey mSelectedPlanKey = null;
			
			private Price mPrice = null;			

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				mSelectedChargeType = (ProductChargeType) chargeTypeComboBox
						.getSelectedPersistentObject();
				// With no type selected, the tax, description and price are cleared. Returning
				// CANCELLED_BY_USER ends the action without a lookup.
				if (mSelectedChargeType == null) {
					taxSelector.setSelectedTaxTypes(null);
					descriptionArea.setText("");
					priceField.setCentsValue(0);
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				} else {
					if (mSelectedChargeType.isProcedureBasedCharge()) {
						// The default procedure is cloned so that setting a price changes only
						// this charge's copy.
						mProcedureToCreate = (Procedure) mSelectedChargeType
								.getDefaultProcedure().clone();
						mProcedureTable
								.setProcedures(new Procedure[] { mProcedureToCreate });
					} else {
						mProcedureToCreate = null;
						mProcedureTable.setProcedures(null);
					}

					mSelectedProKey = (ResourceDBKey) providerKeyCtrl
							.getSelectedKey();
					mSelectedEntryLocKey = (ClinicLocationDBKey) entryLocKeyComboBox
							.getSelectedDBKey();
					mSelectedPlanKey = (TreatmentPlanDBKey) tPlanKeyComboBox
							.getSelectedDBKey();

					return new RequestResponse();
				}
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e)
					throws Exception {
				
				ProductChargeTypeDBKey chargeTypeKey = mSelectedChargeType == null ? null : mSelectedChargeType.getDBKey();
				ResourceTypeDBKey proTypeKey = mSelectedProKey == null ? null : mSelectedProKey.getTypeKey();
				// The price is keyed by the procedure code for procedure-based types and by the
				// charge type key otherwise. Plan, entry location, provider and provider type are
				// sent in both cases.
				ClientRequest cr = (mSelectedChargeType.isProcedureBasedCharge()) 
						? new BillingCRG.ReadPriceForSpecsCR(
								mSelectedPlanKey,
								mProcedureToCreate.getProcedureCodeKey(),
								mSelectedEntryLocKey,
								mSelectedProKey, 
								proTypeKey)
						: new BillingCRG.ReadPriceForSpecsCR(mSelectedPlanKey,
								chargeTypeKey,
								mSelectedEntryLocKey,
								mSelectedProKey,
								proTypeKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (!response.isOkay()) {
					return response;
				} else {
					mPrice = (Price) response.getDetail();
				}

				return new RequestResponse();
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				TaxType[] taxTypes = (mPrice == null) ? null : mPrice
						.getTaxTypes();
				taxSelector.setSelectedTaxTypes(taxTypes);
				descriptionArea.setText((mSelectedChargeType == null) ? ""
						: mSelectedChargeType.getDescription());

				// A procedure-based type has no price field edit to trigger a recalculation, so
				// the coverage listener is run directly after pricing the procedure. A missing
				// price gives 0 and leaves the exclude box unticked.
				if (mSelectedChargeType.isProcedureBasedCharge()) {
					if (mPrice == null) {
						mProcedureToCreate.setPrice(0);
						excludeFromPaymentPlanBox.setSelected(false);
					} else {
						mProcedureToCreate.setPrice(mPrice.getAmountInCents());
						excludeFromPaymentPlanBox
								.setSelected(!mPrice
										.isIncludeInPayPlanCoverageTotals());
					}
					coverageValuesListener.actionPerformed(null);
				} else {
					// For normal types only the price field is set. When that changes the field's
					// document, the document listener below runs the coverage recalculation.
					int priceAmount;
					if (mPrice == null) {
						priceAmount = 0;
						excludeFromPaymentPlanBox.setSelected(false);
					} else {
						priceAmount = mPrice.getAmountInCents();
						// The exclude box is ticked when the price is not included in payment-plan
						// coverage totals.
						excludeFromPaymentPlanBox
								.setSelected(!mPrice
										.isIncludeInPayPlanCoverageTotals());
					}
					priceField.setCentsValue(priceAmount);
				}
			}
		};

		// trigger a refresh of the price selection
		chargeTypeComboBox.addActionListener(priceSpecListener);
		// trigger a change in price
		providerKeyCtrl.addActionListener(priceSpecListener);

		entryLocKeyComboBox.addActionListener(priceSpecListener);

		// Every insert, removal or attribute change of the price text reruns the coverage
		// recalculation, so each keystroke starts another transfer request.
		mPriceField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				coverageValuesListener.actionPerformed(null);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

		});

		// A tax change does the same work as the coverage listener. It also refreshes the
		// displayed amounts before the request, using the previous transfers, so the tax and total
		// labels change at once. It refreshes them again once the new transfers arrive.
		taxSelector
				.addActionListener(new AbstractThreadedAction(mPanel, "") {
					private static final long serialVersionUID = 1L;

					private ProductChargeType mSelectedChargeType = null;
					private TaxType[] mSelectedTaxTypes = null;
					// Separate from the coverage listener's mParms: each action keeps and passes
					// back only its own last result.
					private FunderTransferParm[] mParms = null;
					private int mPriceAmount;
					private DayDate mSelectedProvidedDay = null;
					private TreatmentPlanDBKey mSelectedPlanKey = null;
					private ResourceDBKey mRenderingProviderKey = null;
					private ResourceTypeDBKey mRenderingProTypeKey = null;

					@Override
					public RequestResponse beforeBackgroundThread(
							ActionEvent e) {
						mSelectedChargeType = (ProductChargeType) chargeTypeComboBox
								.getSelectedPersistentObject();
						mSelectedTaxTypes = taxSelector.getSelectedTaxTypes();

						if (mSelectedChargeType.isProcedureBasedCharge()) {
							mPriceAmount = mProcedureToCreate
									.getTotalDefaultAmountInCents();
						} else {
							mPriceAmount = priceField.getCentsValue();
						}

						mRenderingProviderKey = (ResourceDBKey)providerKeyCtrl.getSelectedKey();
						mRenderingProTypeKey = (mRenderingProviderKey == null) ? null : mRenderingProviderKey.getTypeKey();
							
						mSelectedProvidedDay = providedDayField.getDayDate();
								
						mSelectedPlanKey = (TreatmentPlanDBKey) tPlanKeyComboBox.getSelectedDBKey();
											
			
						refreshDisplayedAmounts(mPriceAmount, mSelectedChargeType, mSelectedTaxTypes);

						return new RequestResponse();
					}

					@Override
					public RequestResponse inBackgroundThread(
							ActionEvent e) throws Exception {
						RequestResponse response = createRequiredTransfers(mPriceAmount,
								mSelectedChargeType, 
								mSelectedTaxTypes,
								mSelectedProvidedDay,						
								mSelectedPlanKey,
								mParms,
								mRenderingProviderKey, mRenderingProTypeKey);
						
						if (response.isOkay()) {
							mParms = (FunderTransferParm[])response.getDetail();
						}
						
						return response;
					}

					@Override
					public void afterBackgroundThread(
							ActionEvent e) {
						refreshDisplayedAmounts(mPriceAmount, mSelectedChargeType,
								mSelectedTaxTypes);
					}
					
					private void refreshDisplayedAmounts(int priceInCents, ProductChargeType selectedChargeType, TaxType[] selectedTaxTypes) {
						updateAmountFields(priceInCents, selectedTaxTypes);

						// esp. after bg operation these values have to be
						// freshly obtained
						DayDate selectedProvidedDay = providedDayField.getDayDate();
						ResourceDBKey renderingProKey = (ResourceDBKey)providerKeyCtrl.getSelectedKey();
						ResourceTypeDBKey proTypeKey = (renderingProKey == null) ? null : renderingProKey.getTypeKey();
						
						Chargeable chargeable = createChargeable(priceInCents, 
								selectedChargeType,
								selectedTaxTypes,
								selectedProvidedDay, 
								mParms, 
								renderingProKey, 
								proTypeKey);
				
						transferParmTableView.setChargeable(chargeable);
						transferParmTableView.setTransferParms(mParms);					
					}					

				});
		// Swaps the rows 4 to 10 layout to match the selected type. A type must be selected,
		// because it is dereferenced without a null check.
		ActionListener chargeTypeChangeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProductChargeType selectedChargeType = (ProductChargeType) chargeTypeComboBox
						.getSelectedPersistentObject();

				if (selectedChargeType.isProcedureBasedCharge()) {
					setProcedureBasedLayout();
				} else {
					setNormalLayout();
				}
			}
		};
		chargeTypeComboBox.addActionListener(chargeTypeChangeListener);
		// Writes the checkbox state into every transfer row currently in the table, so one tick
		// sets head-office billing for all of them.
		mHeadOfficeBillsCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean headOfficeBills = mHeadOfficeBillsCheckBox.isSelected();
				
				FunderTransferParm[] parms = mTransferParmTableView.getTransferParms();
				if (parms != null) {
					for (FunderTransferParm t: mTransferParmTableView.getTransferParms()) {
						t.setHeadOfficeBills(headOfficeBills);
					}
				}
				
			}
		});
		
		// One listener serves both location combos, and the event source decides which support
		// flag is updated. A null key, or a location unknown to ClinicClient, counts as not
		// supporting head-office billing.
		ActionListener clinicChangeListener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				DBKeyComboBox comboBox = (DBKeyComboBox)e.getSource();
				ClinicLocationDBKey locationKey = (ClinicLocationDBKey)comboBox.getSelectedDBKey();
				boolean handlersSelectEnabled = false;
				if (locationKey != null) {
					ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(locationKey);
					if (clinicLocation != null) {
						handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
					}
				}
				if (comboBox == mOwnerLocKeyComboBox) {
					mHeadOfficeBillsSupportedByOwnerLoc = handlersSelectEnabled;
				} else {
					mHeadOfficeBillsSupportedByEntryLoc = handlersSelectEnabled;
				}
				updateHeadOfficeBillsCheckBox();
			}
		};
		mOwnerLocKeyComboBox.addActionListener(clinicChangeListener);
		mEntryLocKeyComboBox.addActionListener(clinicChangeListener);
		
		// Any edit to the transfer rows re-checks whether the rows still agree on head-office
		// billing.
		mTransferParmTableView.getTableModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				updateHeadOfficeBillsCheckBox();
				
			}
		});
	}
	
	/**
	 * A throwaway NumberField with 2 decimals is used only to format cents as text. Example: a
	 * price of 1000 cents with 130 cents of tax shows 130 as the tax and 1130 as the total.
	 */
	void updateAmountFields (int chargePrice, TaxType[] selectedTaxTypes) {
		NumberField dollarField = new NumberField(10, 2, true);							
		
		int taxCents = TaxType.calculateTax(chargePrice, selectedTaxTypes);
		
		dollarField.setCentsValue(taxCents);
		mTaxAmountField.setText(dollarField.getText() + " ");
		
		int totalCents = taxCents + chargePrice;
		
		dollarField.setCentsValue(totalCents);
		mTotalAmountField.setText(dollarField.getText() + " ");
	}
	
	/**
	 * Head-office billing is enabled only when both the owner and entry locations support it. The
	 * checkbox and its label show only when it is enabled, at least one transfer exists and all
	 * transfers agree on the flag. The tick copies the first transfer's value. For example, rows
	 * [true, true] show a ticked box, while [true, false] hide it and leave it ticked.
	 */
	private void updateHeadOfficeBillsCheckBox() {
		
    	boolean btns = false;
    	boolean showHeadOfficeBills = false;
   		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
   		boolean headOfficeBillsEnabled = mHeadOfficeBillsSupportedByOwnerLoc
				&& mHeadOfficeBillsSupportedByEntryLoc;	   
		if (headOfficeBillsEnabled) {
			if (transferParms != null && transferParms.length > 0) {
				btns = transferParms[0].isHeadOfficeBills();
				showHeadOfficeBills = true;
				for (FunderTransferParm p: transferParms) {
					if (p.isHeadOfficeBills() != btns) {
						showHeadOfficeBills = false;
						break;
					}
				}
			}
		} else {
			showHeadOfficeBills = false;
		}
		
		mHeadOfficeBillsCheckBox.setVisible(showHeadOfficeBills);
		mHeadOfficeBillsCheckBox.setSelected(btns);
		mHandlerLabel.setVisible(showHeadOfficeBills);
		
		// The table is told whether the feature is enabled, whether or not the rows agree.
		mTransferParmTableView.setShowHeadOfficeBillsSetting(headOfficeBillsEnabled);
	}

	/**
	 * Synchronous lookup of the selected plan's payment plans. It returns null when the request
	 * fails.
	 */
	PayPlan[] getPaymentPlans() {
		TreatmentPlanDBKey tPlanKey = (TreatmentPlanDBKey) mTPlanKeyComboBox
				.getSelectedDBKey();
		RequestResponse response = SchedulingClient
				.issueRequest(new BillingCRG.ReadPaymentPlansForTreatmentPlanCR(
						tPlanKey));
		if (response.isOkay()) {
			PayPlan[] plans = (PayPlan[]) response.getDetail();
			return plans;
		}
		return null;
	}

	/**
	 * Builds the Chargeable and asks the billing service to calculate its funder transfers for the
	 * plan. The raw response is returned, and callers cast its detail to FunderTransferParm[] only
	 * when it is okay. The call is synchronous, so it is made from background steps and the
	 * initial load.
	 */
	RequestResponse createRequiredTransfers(
			final int priceInCents, 
			final ProductChargeType chargeType, 
			final TaxType[] taxTypes, 
			final DayDate providedDay,
			final TreatmentPlanDBKey planKey,
			final FunderTransferParm[] currentParms,
			final ResourceDBKey renderingProviderKey,
			final ResourceTypeDBKey proTypeKey) {
		
		Chargeable charge = createChargeable(
				priceInCents, 
				chargeType, 
				taxTypes, 
				providedDay, 
				currentParms, 
				renderingProviderKey, 
				proTypeKey);
		ClientRequest cr = 
				new BillingCRG.CalculateTransfersCR(charge, planKey);
		
		return SchedulingClient.issueRequest(cr);
	}

	private ProductChargeTypeDBKey getSelectedProductChargeTypeKey() {
		ProductChargeType chargeType = getSelectedProductChargeType();
		return (chargeType == null) ? null : chargeType.getDBKey();
	}

	private ProductChargeType getSelectedProductChargeType() {
		return (ProductChargeType) mChargeTypeComboBox
				.getSelectedPersistentObject();
	}

	private String getDescription() {
		return mDescriptionArea.getText();
	}

	/**
	 * Thin wrapper so that createChargeable and the validation compute tax the same way.
	 */
	private int getTaxAmount(int priceInCents, TaxType[] taxTypes) {
		return TaxType.calculateTax(priceInCents, taxTypes);
	}

	private ClinicLocationDBKey getOwnerLocationKey() {
		return (ClinicLocationDBKey) mOwnerLocKeyComboBox.getSelectedDBKey();
	}
	
	private ClinicLocationDBKey getEntryLocationKey() {
		return (ClinicLocationDBKey) mEntryLocKeyComboBox.getSelectedDBKey();
	}
	
	private TreatmentPlanDBKey getTreatmentPlanKey() {
		return (TreatmentPlanDBKey) mTPlanKeyComboBox.getSelectedDBKey();
	}

	/**
	 * Only builds the grid. The type-dependent rows are placed in initAfterData once the charge
	 * types are known.
	 */
	@Override
	public void initBeforeData() {
		createLayout();
	}

	/**
	 * Loads everything initAfterData needs and stops at the first failure, returning that
	 * response. Order matters: specs give the plans and default locations, then the charge types
	 * pick the initial type, and that type, plan, entry location and managing provider key the
	 * price. The price, in turn, drives the initial transfer calculation.
	 */
	@Override
	public RequestResponse getDataInBackground() {
		// Starts empty so that a failed specs request leaves an empty array rather than keys from
		// an earlier load.
		mTPlanKeys = new TreatmentPlanDBKey[0];
		BillingCRG.ReadProductChargeSpecsCR cr = 
			new BillingCRG.ReadProductChargeSpecsCR(mPatientKey, ClinicClient.getClinic().isPostLocationUsePatientLocation());
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (response.isOkay() == false)
			return response;
		
		ProductChargeSpecs specs = (ProductChargeSpecs) response.getDetail();
		PatientExtendedDBKey extKey = specs.getPatientExtendedKey();
		
		mTPlanKeys = extKey.getAppointmentParameters().getTreatmentPlanKeysActive();
		// At least one active plan is needed, because a charge cannot be created without a plan.
		if (mTPlanKeys == null || mTPlanKeys.length == 0) {
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no active treatment plans");
		}
		
		// A plan passed to the constructor wins; otherwise the patient's most recent plan is used.
		if (mInitPlanKey == null) {
			mInitPlanKey = extKey.getAppointmentParameters().getMostRecentTreatmentPlanKey();
		}
		
		// The same clinic setting sent with the specs request decides whether charges post to the
		// patient's location or to the clinic's default location.
		if (ClinicClient.getClinic().isPostLocationUsePatientLocation()) {
			mDefaultOwnerLocationKey = specs.getPatientLocationKey();
		}
		else {
			ClinicLocationDBKey ownerLocationKey = ClinicClient.getDefaultClinicLocation().getDBKey();
			mDefaultOwnerLocationKey = ownerLocationKey;
		}
		
			
		// use the default owner location to determine if head-office bill toggle
		// buttons should be enabled
		if (mDefaultOwnerLocationKey != null) {
			ClinicLocation clinic = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocationKey);
			mHeadOfficeBillsSupportedByOwnerLoc = clinic != null && clinic.isShowHeadOfficeBillsOnPaymentPlans();
		}

		mDefaultEntryLocationKey = SchedulingClient.getUser()
				.getDefaultEntryLocationKey();
		
		// Entry-location support is read whenever an entry location exists, so it is right when
		// the user later picks an owner location that supports head-office billing.
		if (mDefaultEntryLocationKey != null) {
			ClinicLocation entryClinic = ClinicClient.getLocalClinicLocation(mDefaultEntryLocationKey);
			mHeadOfficeBillsSupportedByEntryLoc = entryClinic != null && entryClinic.isShowHeadOfficeBillsOnPaymentPlans();
		}
		
		mProviderKeys = ResourceClient.getInternalProviderKeys(true);		
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		
		mChargeTypes = BillingClient.getProductChargeTypes(true);
		if (mChargeTypes == null || mChargeTypes.length == 0)
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no charge types");
		
		// The first charge type in the loaded list is the initial one.
		mInitChargeType = mChargeTypes[0];
		
		mInitPaymentPlans = specs.getPayPlans();
		
		mManagingProviderKey = specs.getManagingProfessionalKey();
	
		ResourceTypeDBKey proTypeKey = (mManagingProviderKey == null) ? null : mManagingProviderKey.getTypeKey();
		
		ClientRequest readPriceCR = (mInitChargeType.isProcedureBasedCharge()) 
				? new BillingCRG.ReadPriceForSpecsCR(
						mInitPlanKey, 
						mInitChargeType.getDefaultProcedure().getProcedureCodeKey(),
						mDefaultEntryLocationKey, 
						mManagingProviderKey,
						proTypeKey)
				: new BillingCRG.ReadPriceForSpecsCR(
						mInitPlanKey,
						mInitChargeType.getDBKey(),
						mDefaultEntryLocationKey, 
						mManagingProviderKey,
						proTypeKey);
		
		response = SchedulingClient.issueRequest(readPriceCR);
		if (!response.isOkay()) {
			return response;
		} else {
			mInitPrice = (Price) response.getDetail();
		}
		
		// A missing price is treated as 0 cents for the procedure, the transfers and the displayed
		// amounts.
		int priceInCents = mInitPrice == null ? 0 : mInitPrice.getAmountInCents();
		
		// The procedure-based initial type gets its procedure clone here, already priced and
		// carrying the managing provider, so initAfterData only has to show it.
		if (mInitChargeType.isProcedureBasedCharge()) {
			mProcedureToCreate = (Procedure) mInitChargeType.getDefaultProcedure()
					.clone();
			mProcedureToCreate.setPrice(priceInCents);
			mProcedureToCreate.setRenderingProviderKey(mManagingProviderKey);
			mProcedureToCreate.setRenderingProviderTypeKey(proTypeKey);
		}
		TaxType[] taxTypes = (mInitPrice == null) ? null : mInitPrice
				.getTaxTypes();

		// No transfers exist yet, so null is passed as the current transfers.
		response = createRequiredTransfers (priceInCents, 
				mInitChargeType,
				taxTypes,
				mInitProvidedDay,
				mInitPlanKey,
				null,
				mManagingProviderKey,
				proTypeKey);
		
		if (!response.isOkay()) {
			return response;
		} else {
			mRequiredTransfers = (FunderTransferParm[])response.getDetail();
		}
		return response;
	}

	/**
	 * Pushes the loaded data into the controls. Because no listeners exist yet, this step also
	 * sets the exclude box, layout, amounts and head-office state itself, and registers the
	 * listeners only at the end.
	 */
	@Override
	public void initAfterData() {
		
		mChargeTypeComboBox.replaceAllItems(Arrays.asList(mChargeTypes));		
		
		ProductChargeType selectedChargeType = (ProductChargeType) mChargeTypeComboBox
				.getSelectedPersistentObject();
		
		int priceInCents;
		TaxType[] taxTypes;
		if (mInitPrice == null) {
			priceInCents = 0;
			taxTypes = null;
			mExcludeFromPaymentPlanBox.setSelected(false);
		} else {
			priceInCents = mInitPrice.getAmountInCents();
			taxTypes = mInitPrice.getTaxTypes();
			mExcludeFromPaymentPlanBox.setSelected(!mInitPrice.isIncludeInPayPlanCoverageTotals());
		}
		
		// The layout follows the type the combo now selects. For a normal type, the price field
		// and description are filled from the loaded price and initial type.
		if (selectedChargeType.isProcedureBasedCharge()) {
			mProcedureTable.setProcedures(new Procedure[] {mProcedureToCreate});
			setProcedureBasedLayout();
		} else {
			mProcedureToCreate = null;
			mPriceField.setCentsValue(priceInCents);
			mProcedureTable.setProcedures(null);
			mDescriptionArea.setText(mInitChargeType.getDescription());
			setNormalLayout();
		}
		
		mTPlanKeyComboBox.replaceAllItems(Arrays.asList(mTPlanKeys));
		mProviderKeyCtrl.replaceAllItems(mProviderKeys);
		mOwnerLocKeyComboBox.replaceAllItems(mLocationKeys);
		mEntryLocKeyComboBox.replaceAllItems(mLocationKeys);
		mTaxTypeSelector.setSelectedTaxTypes(taxTypes);
		mProvidedDayField.setDate(mInitProvidedDay);
		mTPlanKeyComboBox.setSelectedItem(mInitPlanKey, true);
		mProviderKeyCtrl.setSelectedItem(mManagingProviderKey, true);
		mDisplayRenderingProBox.setSelected(false);
				
		// The entry location is selected only when the user has a default; the owner location is
		// always set, even to null.
		if (mDefaultEntryLocationKey != null) {
			mEntryLocKeyComboBox.setSelectedItem(mDefaultEntryLocationKey);
		}
		mOwnerLocKeyComboBox.setSelectedItem(mDefaultOwnerLocationKey);
		mTransferParmTableView.setPaymentPlans(mInitPaymentPlans);
				
		// The initial Chargeable uses the transfers computed during the load, so the table opens
		// consistent with the displayed price and tax.
		Chargeable chargeable = createChargeable(priceInCents, 
				mInitChargeType, 
				taxTypes, 
				mInitProvidedDay, 
				mRequiredTransfers, 
				mManagingProviderKey,
				(mManagingProviderKey == null) ? null : mManagingProviderKey.getTypeKey());
		
		mTransferParmTableView.setChargeable(chargeable);
		mTransferParmTableView.setTransferParms (mRequiredTransfers);
		
		updateAmountFields(priceInCents, taxTypes);
		// Uses the head-office flags computed in getDataInBackground, since clinicChangeListener
		// is not registered yet.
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
	 * Returns the first failed check as a message, or null when the form can be submitted. The
	 * checks run in this order: type, price, transfers against the charge amount, provided date,
	 * plan.
	 */
	@Override
	public String getEditErrorMessage() {
		ProductChargeType selectedType = getSelectedProductChargeType();
		if (selectedType == null) {
			return "missing type";
		}
		
		// The procedure's total replaces the price field when a procedure-based charge is being
		// entered.
		int priceInCents = (mProcedureToCreate == null) 
				? mPriceField.getCentsValue() 
				: mProcedureToCreate.getTotalDefaultAmountInCents();
			
		if (priceInCents < 0) {
			return "invalid price";
		}
		TaxType[] taxTypes = mTaxTypeSelector.getSelectedTaxTypes();
		int amount = priceInCents + getTaxAmount(priceInCents, taxTypes);
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		int totalTransferAmount = FunderTransferParm.calculateTotalTransferAmount(transferParms);
		// Transfers total is negative. Example: a price of 1000 with 100 tax gives 1100; transfers
		// totalling -1200 fail because 1200 > 1100, while -1100 passes.
		if (-totalTransferAmount > amount) { // transferAmount is negative here
			String amountStr = MoneyTableCellRenderer.render(totalTransferAmount, false);
			return "total transfers higher than charge: " + amountStr;
		}

		DayDate serviceDay = mProvidedDayField.getDayDate();
		if (serviceDay == null) {
			return "invalid provided date";
		}
		
		TreatmentPlanDBKey tPlanKey = getTreatmentPlanKey();
		if (tPlanKey == null)
			return "missing " + TreatmentPlanTablePanel.getTitleLabel();
		
		return null;
	}

	/**
	 * Finds a payment plan whose limits the current transfers would exhaust, or returns null.
	 * Limits come only from the plans loaded in getDataInBackground. Transfer amounts (non-tax
	 * plus tax) are summed per payment-plan key, and each total is checked with the rendering
	 * provider's type.
	 */
	private PayPlan detectExhaustedPayPlan() {
		
		PayPlan exhaustedPayPlan = null;
		
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		
		if (ArrayUtilities.isEmpty(transferParms)) {
			return exhaustedPayPlan;
		}

		Map<PayPlanDBKey, PayPlan> payPlansMap = new HashMap<PayPlanDBKey, PayPlan>();
		if (!ArrayUtilities.isEmpty(mInitPaymentPlans)) {
			for(PayPlan payPlan: mInitPaymentPlans) {
				payPlansMap.put(payPlan.getDBKey(), payPlan);
			}
		}
				
		// calculate totals for each payPlan		
    Map<PayPlanDBKey, Integer> funderTransfersTotalsMap = new HashMap<PayPlanDBKey, Integer>();
		// Example: two transfers of 300 and 200 for the same plan are checked as one total of 500.
		for(FunderTransferParm funderTransferParm: transferParms) {
			Integer funderTransfersTotal = funderTransfersTotalsMap.get(funderTransferParm.getPaymentPlanKey());
			if (funderTransfersTotal == null) {
				funderTransfersTotal = new Integer(0);
			}
			int transferAmount = funderTransferParm.getNontaxAmount()
					+ funderTransferParm.getTaxAmount();
			funderTransfersTotal += transferAmount;
      funderTransfersTotalsMap.put(
    		  funderTransferParm.getPaymentPlanKey(), funderTransfersTotal);
		}
		
		ResourceTypeDBKey resourceTypeKey = null;
		ResourceDBKey renderingProviderKey = 
				(ResourceDBKey) mProviderKeyCtrl.getSelectedKey();
		// The provider's type key is looked up through ResourceClient. With no provider, or an
		// unknown one, the limits are checked with a null type.
		if (renderingProviderKey != null) {
			Resource provider = ResourceClient.getResource(renderingProviderKey);
			if (provider != null) {
				resourceTypeKey = provider.getTypeKey();
			}
		}
		
		// HashMap order is unspecified, so when several plans are exhausted the one reported is
		// not fixed.
		Iterator<PayPlanDBKey> fundersIterator = funderTransfersTotalsMap.keySet().iterator();
		while(fundersIterator.hasNext()) {
			PayPlanDBKey payPlanDBKey = fundersIterator.next();
			Integer funderTransfersTotal = funderTransfersTotalsMap.get(payPlanDBKey);
			PayPlan payPlan = payPlansMap.get(payPlanDBKey);
			
			if (payPlan != null && payPlan.getLimits() != null
					&& payPlan.getLimits().isTransferExhaustingLimits(
							funderTransfersTotal.intValue(), resourceTypeKey)) {
				exhaustedPayPlan = payPlan;
				break;
			}
		}
		
		return exhaustedPayPlan;
	}
	
	/**
	 * Sends the create-charge request built from the current form values. When a payment plan
	 * would be exhausted, the user must first confirm overriding its limits. The funder's name is
	 * added to the message only when it is a valid string.
	 */
	@Override
	public RequestResponse issueActionRequest() {
		PayPlan exhaustedPayPlan = detectExhaustedPayPlan();
		if (exhaustedPayPlan != null) {
			String funderName = exhaustedPayPlan.getFunderKey().getName();
			String message = "<html>The payment plan(s) is exhausted by the transfer(s)" 
					+ (StringUtilities.isValid(funderName) ? " for " + funderName + "." : ".");
			message += "<br>Select Yes to Override Payment Plan Limits / Select No to adjust transfer amounts.</html>";
			int opt = JOptionPane.showConfirmDialog(mPanel, message, "Confirmation required", JOptionPane.YES_NO_OPTION);
			// Only an explicit Yes continues. No, or closing the dialog, cancels the charge.
			if (opt != JOptionPane.YES_OPTION) {
				return new RequestResponse(RequestResponse.CANCELLED_BY_USER, "Operation canceled.");
			} 
		}
		
		ProductChargeTypeDBKey chargeTypeKey = getSelectedProductChargeTypeKey();
		String description = getDescription();
		DayDate serviceDay = mProvidedDayField.getDayDate();
		// The price is read from the price field. The procedure, if any, travels separately as the
		// last request argument.
		int chargePrice = mPriceField.getCentsValue();
		TaxTypeDBKey[] taxTypeKeys = TaxType.getKeys(mTaxTypeSelector.getSelectedTaxTypes());
		TreatmentPlanDBKey tPlanKey = getTreatmentPlanKey();
		ClinicLocationDBKey ownerLocationKey = getOwnerLocationKey();
		ClinicLocationDBKey entryLocationKey = getEntryLocationKey();
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		ResourceDBKey renderingProviderKey = (ResourceDBKey) mProviderKeyCtrl.getSelectedKey();
		boolean displayRenderingProvider = mDisplayRenderingProBox.isSelected();
		// The service receives the inverse of the "Exclude From Payment Plan Totals" box.
		boolean includeInPayPlanCoverageTotals = !mExcludeFromPaymentPlanBox.isSelected();
		
		BillingCRG.IUpdateAccountInfoCR cr = new BillingCRG.CreateProductChargeTranCR(
				ownerLocationKey,
				includeInPayPlanCoverageTotals,
				tPlanKey,
				chargeTypeKey,
				description,
				serviceDay,
				chargePrice,
				taxTypeKeys,
				transferParms,
				entryLocationKey, 
				renderingProviderKey,
				displayRenderingProvider,
				mProcedureToCreate);

		// Sent synchronously through BillingClient, and its response is returned as is.
		RequestResponse response = BillingClient.issueRequest(cr);
		return response;
	}

}
