/*
 * A Swing form that edits one price-schedule price, or builds a new one when no price is given.
 * The price covers a chargeable treatment, optional location, resource and resource-type limits
 * and an amount in cents, with tax and total shown live. The treatment can be an appointment type,
 * task type, product charge type or procedure code. The panel is driven through IActionPanel in
 * order: initBeforeData builds the layout and then the listeners, getDataInBackground loads the
 * lookup lists into fields, and initAfterData fills the controls from those fields and from the
 * edited price. Afterwards getEditErrorMessage validates the input and issueActionRequest reads
 * every control into a new PriceSchedulePrice.
 */
package com.dordenia.client.billing;

import com.dordenia.client.appointment.AppointmentClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceListCellRenderer;
import com.dordenia.client.workflow.WorkFlowClient;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PriceSchedulePricePanel implements IActionPanel {
	private JPanel mPanel;
	private JComboBox mTreatmentTypeCombo;
	private DBKeyComboBox mApptTypeCombo, mTaskTypeCombo, mProductTypeCombo;
	private SearchCodeControl mProcCodeControl;
	/**
	 * The treatment control currently placed in cell 4,4, which is one of the three type combos or
	 * the procedure code control's component. The treatment-type listener swaps it, and
	 * getTreatmentTypeKey decides by its class where to read the selected key.
	 */
	JComponent mDisplayedTreatmentComponent;
	private JLabel mProcCodeDescriptionLabel, mProcModCodeDescriptionLabel;
	private AppointmentTypeDBKey[] mAppointmentTypeKeys;
	private TaskTypeDBKey[] mTaskTypeKeys;
	private ProductChargeTypeDBKey[] mProductChargeTypeKeys;
	private ProcedureCode[] mProcedureCodes;
	private ProcedureModCode[] mProcedureModCodes;
	/**
	 * Raw collections returned by the resource and clinic clients and handed unchanged to the
	 * combos' replaceAllItems.
	 */
	private Collection mProviderKeys, mResourceTypeKeys, mLocationKeys;
	private ProcedureQuantityMeasureTypeDBKey[] mMeasureKeys;
	/**
	 * These labels are built with the object, so they exist even when the procedure controls are
	 * never created, and enableAdvancedOptions can toggle them unconditionally.
	 */
	final JLabel mLocationLabel = new JLabel("Location:");
	final JLabel mResourceLabel = new JLabel("Resource:");
	final JLabel mResourceTypeLabel = new JLabel("Resource Type:");
	final JLabel mProcModLabel = new JLabel("Procedure Mod:");
	final JLabel mMeasureLabel = new JLabel("Measure:");
	private DBKeyComboBox mResourceCombo, mResourceTypeCombo, mLocationCombo, mMeasureTypeCombo;
	private SearchCodeControl mProcModControl;
	private JCheckBox mExcludeFromPayPlanTotalsBox;
	private JButton mAdvancedOptionsButton;
	/**
	 * Flipped by the "..." button; it starts false, so initAfterData leaves the advanced rows
	 * hidden.
	 */
	private boolean mIsShowingAdvancedOptions = false;
	private NumberField mAmountField;
	private NumberField mTaxAmountField;
	private NumberField mTotalAmountField;
	private TaxTypeSelector mTaxTypeSelector;
	/**
	 * Tax types of the edited price, fetched by getDataInBackground and applied in initAfterData;
	 * stays null for a new price.
	 */
	private TaxType[] mInitialTaxTypes = null;
	/**
	 * The price being edited, or null for a new one. getDisplayedItem returns it as given, while
	 * issueActionRequest builds a separate object instead of changing it.
	 */
	private PriceSchedulePrice mPrice;

	/**
	 * A null price puts the panel in create mode, as the no-argument constructor does.
	 */
	PriceSchedulePricePanel(PriceSchedulePrice price) {
		mPrice = price;
	}
	PriceSchedulePricePanel() {
		this(null);
	}
	
	// ==================  LAYOUT  =============================
	private void createLayout() {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(475, 350));
		// Gap specs sit at the odd indices, so content lives in columns 2, 4 and 6 and in the even
		// rows 2 to 26. These are the numbers used in every "col, row" CellConstraints string
		// below.
		panel.setLayout(new FormLayout(
				new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
				},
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
				}));
		mResourceCombo = new DBKeyComboBox(new NamedListCellRenderer(30));
		mLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(30));

		JLabel mTreatmentTypeLabel = new JLabel("Treatment Type:");
		panel.add(mTreatmentTypeLabel, new CellConstraints("2, 2"));
		// The procedure code control and its description label are created only when the user may
		// read procedure codes; otherwise both fields stay null, and every later use repeats the
		// same check.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			mProcCodeControl = new SearchCodeControl("Procedure", new ProcedureCodeDBKey(-1), 20, 20, true, true);
			mProcCodeDescriptionLabel = new JLabel();
			// The description label stays in column 6 of row 4 whichever treatment control is
			// shown beside it.
			panel.add(mProcCodeDescriptionLabel, new CellConstraints("6, 4"));
		}
		
		// The treatment-type listener compares the selected item with "Appointment", "Task",
		// "Product" and "Procedure" using ==. These names therefore have to be those same interned
		// literals, or no branch matches.
		String[] chargeTypeNames = ChargeTypeTableCellRenderer.getChargeTypeNames();
		mTreatmentTypeCombo = new JComboBox(chargeTypeNames);
		panel.add(mTreatmentTypeCombo, new CellConstraints("4, 2"));
		
		JLabel mTreatmentLabel = new JLabel("Treatment:");
		panel.add(mTreatmentLabel, new CellConstraints("2, 4"));
		mApptTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(30));
		mTaskTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(30));
		mProductTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(30));
		panel.add(mApptTypeCombo, new CellConstraints("4, 4"));
		// The appointment combo is the first control in the treatment cell; the other two combos
		// are only added by the listener.
		mDisplayedTreatmentComponent = (JComponent) mApptTypeCombo;

		panel.add(mLocationLabel, new CellConstraints("2, 6"));
		mLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(30), true);
		panel.add(mLocationCombo, new CellConstraints("4, 6"));

		panel.add(mResourceLabel, new CellConstraints("2, 8"));
		mResourceCombo = new DBKeyComboBox(new ResourceListCellRenderer(30), true);
		panel.add(mResourceCombo, new CellConstraints("4, 8"));

		panel.add(mResourceTypeLabel, new CellConstraints("2, 10"));
		mResourceTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(30), true);
		panel.add(mResourceTypeCombo, new CellConstraints("4, 10"));
			
		// The procedure mod control, its description label and the measure combo are built here
		// but not added. The "Procedure" branch of the treatment-type listener places them in rows
		// 12 and 14.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey()))
		{
			mProcModControl = new SearchCodeControl("Procedure Mod.", new ProcedureModCodeDBKey(-1), 20, 20, true, true);
			mProcModCodeDescriptionLabel = new JLabel();
			mMeasureTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(30), true);
		}
		
		JLabel amountLabel = new JLabel();
		amountLabel.setText("Amount:");
		panel.add(amountLabel, new CellConstraints("2, 16"));

		mAmountField = new NumberField(10, 2, false);
		panel.add(mAmountField, new CellConstraints("4, 16"));
		
		JLabel advancedOptionsLabel = new JLabel("Advanced Options");
		panel.add(advancedOptionsLabel, new CellConstraints("2, 18"));

		mAdvancedOptionsButton = new JButton("...");
		JPanel advancedOptionsPane = new JPanel(new BorderLayout());
		advancedOptionsPane.add(mAdvancedOptionsButton, "West");
		panel.add(advancedOptionsPane, new CellConstraints("4, 18"));

		// The selector's button takes the label column of row 20, and its action events drive the
		// tax recalculation in addListeners.
		mTaxTypeSelector = new TaxTypeSelector();
		panel.add(mTaxTypeSelector.getTaxButton(), new CellConstraints("2, 20"));

		// Tax and total are read-only and are only written by AmountListener, starting at 0.00.
		mTaxAmountField = new NumberField(10, 2, false);
		mTaxAmountField.setText("0.00");
		mTaxAmountField.setEditable(false);

		panel.add(mTaxAmountField, new CellConstraints("4, 20"));

		JLabel totalAmountLabel = new JLabel();
		totalAmountLabel.setText("Total:");
		panel.add(totalAmountLabel, new CellConstraints("2, 22"));

		mTotalAmountField = new NumberField(10, 2, false);
		mTotalAmountField.setText("0.00");
		mTotalAmountField.setEditable(false);
		panel.add(mTotalAmountField, new CellConstraints("4, 22"));
		
		JLabel excludeFromPayPlanLabel = new JLabel();
		excludeFromPayPlanLabel.setText("Non-Treatment:");
		panel.add(excludeFromPayPlanLabel, new CellConstraints("2, 24"));

		mExcludeFromPayPlanTotalsBox = new JCheckBox("Exclude From Payment Plan Totals",false);
		panel.add(mExcludeFromPayPlanTotalsBox, new CellConstraints("4, 24"));
		
		JLabel fillerALabel = new JLabel();
		fillerALabel.setText(" ");
		panel.add(fillerALabel, new CellConstraints("2, 26"));
		
		// mPanel is set last, and both addListeners and enableAdvancedOptions work on it.
		mPanel = panel;
	}
	
	
	// ==================  LISTENERS  =============================
	private void addListeners() {
		// These final copies capture the controls that exist when this runs, so createLayout must
		// already have run; initBeforeData keeps that order.
		final JComboBox treatmentTypeCombo = mTreatmentTypeCombo;
		final DBKeyComboBox apptTypeCombo = mApptTypeCombo, taskTypeCombo = mTaskTypeCombo, productTypeCombo = mProductTypeCombo;
		final SearchCodeControl procCodeControl = mProcCodeControl, procModCodeControl = mProcModControl;
		final JLabel procModCodeDescriptionLabel = mProcModCodeDescriptionLabel;
		final DBKeyComboBox measureTypeCombo = mMeasureTypeCombo;
		final JPanel panel = mPanel;
		
		mAdvancedOptionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click reverses the flag, so clicks alternate between showing and hiding the
				// advanced rows.
				mIsShowingAdvancedOptions = !mIsShowingAdvancedOptions;
				enableAdvancedOptions(mIsShowingAdvancedOptions);
			}
		});
		//Add a listener to swap out combo boxes based on treatment type
		treatmentTypeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each branch removes the current occupant of cell 4,4, adds the chosen control,
				// records it and re-lays out the panel. The inequality check skips all of this
				// when the same type is picked again.
				if (treatmentTypeCombo.getSelectedItem() == "Appointment") {
					if (mDisplayedTreatmentComponent != apptTypeCombo) {
						panel.remove(mDisplayedTreatmentComponent);
						panel.add(apptTypeCombo, new CellConstraints("4, 4"));
						mDisplayedTreatmentComponent = apptTypeCombo;
						// Leaving the procedure type also takes away rows 12 and 14. Removing a
						// component that is not a child of the panel does nothing, so this is
						// harmless when they were never added.
						removeProcComponents();
						panel.validate();
					}
				} else if (treatmentTypeCombo.getSelectedItem() == "Task") {
					if (mDisplayedTreatmentComponent != taskTypeCombo) {
						panel.remove(mDisplayedTreatmentComponent);
						panel.add(taskTypeCombo, new CellConstraints("4, 4"));
						mDisplayedTreatmentComponent = taskTypeCombo;
						removeProcComponents();
						panel.validate();
					}
				} else if (treatmentTypeCombo.getSelectedItem() == "Product") {
					if (mDisplayedTreatmentComponent  != productTypeCombo) {
						panel.remove(mDisplayedTreatmentComponent);
						panel.add(productTypeCombo, new CellConstraints("4, 4"));
						mDisplayedTreatmentComponent = productTypeCombo;
						removeProcComponents();
						panel.validate();
					}			
				} else if (treatmentTypeCombo.getSelectedItem() == "Procedure") {
					if (mDisplayedTreatmentComponent != procCodeControl.getComponent()) {
						panel.remove(mDisplayedTreatmentComponent);
						panel.add(procCodeControl.getComponent(), new CellConstraints("4, 4"));
						mDisplayedTreatmentComponent = procCodeControl.getComponent();
						// Only the procedure type shows the mod and measure rows. Their visibility
						// is whatever enableAdvancedOptions last set, so they appear only while
						// advanced options are on.
						panel.add(mProcModLabel, new CellConstraints("2, 12"));
						panel.add(procModCodeControl.getComponent(), new CellConstraints("4, 12"));
						panel.add(procModCodeDescriptionLabel, new CellConstraints("6, 12"));
						panel.add(mMeasureLabel, new CellConstraints("2, 14"));
						panel.add(measureTypeCombo, new CellConstraints("4, 14"));						
						panel.validate();
					}
				}
			}
			private void removeProcComponents() {
				// The check matters because the procedure mod control and measure combo are null
				// without read rights on procedure codes.
				if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
					panel.remove(mProcModLabel);
					panel.remove(procModCodeControl.getComponent());
					panel.remove(procModCodeDescriptionLabel);
					panel.remove(mMeasureLabel);
					panel.remove(measureTypeCombo);
				}
			}
		});

		final TaxTypeSelector taxTypeSelector = mTaxTypeSelector;
		final NumberField amountField = mAmountField, taxAmountField = mTaxAmountField, totalAmountField = mTotalAmountField;
		// One listener serves both triggers: document events when the amount text changes and
		// action events when the tax selection changes. Either one recomputes the tax and total.
		class AmountListener implements ActionListener, DocumentListener {

			public void actionPerformed(ActionEvent e) {
				updateAmountFields();
			}

			public void changedUpdate(DocumentEvent e) {
				updateAmountFields();
			}

			public void insertUpdate(DocumentEvent e) {
				updateAmountFields();
			}

			public void removeUpdate(DocumentEvent e) {
				updateAmountFields();
			}

			/**
			 * Works in cents. For example, amount text 100.00 gives 10000; if calculateTax returns
			 * 825, the tax field shows 8.25 and the total shows 10825 formatted as 108.25.
			 */
			private void updateAmountFields() {
				if (amountField.hasValidValue())
				{
					int amount = amountField.getCentsValue();
					int tax = TaxType.calculateTax(amount, taxTypeSelector.getSelectedTaxTypes());
					// A scratch NumberField used only to turn a cents value into display text; it
					// is never added to the panel.
					NumberField dollarField = new NumberField(10, 2, true);
					dollarField.setCentsValue(tax);
					taxAmountField.setText(dollarField.getText());
					dollarField.setCentsValue(amount + tax);
					totalAmountField.setText(dollarField.getText());
				}
				else
				{
					// An empty or unparsable amount resets both derived fields instead of leaving
					// stale numbers.
					taxAmountField.setText("0.00");
					totalAmountField.setText("0.00");
				}
			}
		}
		AmountListener amountListener = new AmountListener();
		taxTypeSelector.addActionListener(amountListener);
		amountField.getDocument().addDocumentListener(amountListener);
		
		// Description listeners are attached only when the procedure controls were created.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			final JLabel procCodeDescriptionLabel = mProcCodeDescriptionLabel;
			procCodeControl.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProcedureCode code = (ProcedureCode)procCodeControl.getSelectedPersistentObject();
					// The description is shown beside the code and is cleared when no code is
					// selected.
					if (code == null) {procCodeDescriptionLabel.setText("");}
					else {procCodeDescriptionLabel.setText(code.getDescription());}
				}
			});
			
			procModCodeControl.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// An empty label when the selection is cleared, as with the procedure code
					// description above.
					ProcedureModCode code = (ProcedureModCode)procModCodeControl.getSelectedPersistentObject();
					if (code == null) {procModCodeDescriptionLabel.setText("");}
					else {procModCodeDescriptionLabel.setText(code.getDescription());}
				}
			});
		}
	}
	
	/**
	 * Shows or hides the location, resource, resource-type, procedure mod and measure rows
	 * together. setVisible also works on components not yet in the panel, so procedure rows added
	 * later keep the state set here.
	 */
	private void enableAdvancedOptions(boolean showAdvancedOptions) {
		mLocationLabel.setVisible(showAdvancedOptions);
		mLocationCombo.setVisible(showAdvancedOptions);
		mResourceLabel.setVisible(showAdvancedOptions);
		mResourceCombo.setVisible(showAdvancedOptions);
		mResourceTypeLabel.setVisible(showAdvancedOptions);
		mResourceTypeCombo.setVisible(showAdvancedOptions);
		mProcModLabel.setVisible(showAdvancedOptions);
		// procedure controls only exist when the user may read procedure codes
		if (mProcModControl != null) {
			mProcModControl.getComponent().setVisible(showAdvancedOptions);
		}
		mMeasureLabel.setVisible(showAdvancedOptions);
		if (mMeasureTypeCombo != null) {
			mMeasureTypeCombo.setVisible(showAdvancedOptions);
		}
		// After re-laying out the panel, the enclosing dialog is re-packed to fit the rows now
		// shown, and 50 pixels are added to the packed height. When no JDialog ancestor is found,
		// only the panel is re-laid out.
		mPanel.validate();
		JDialog parent = UIUtils.searchParent(mPanel, JDialog.class);
		if (parent != null) {
			parent.pack();
			Dimension d = parent.getSize();
			parent.setSize(d.width, d.height + 50);
		}
	}

	// ====================  IMPL. REQUIREMENTS  =============================

	public String getEditErrorMessage() {
		// Returns the first problem found, or null when the input is acceptable. A zero amount
		// passes, while -5.00 gives -500 cents and is reported as "Invalid amount".
		if (getTreatmentTypeKey() == null) {return "Missing treatment";}
		if (!mAmountField.hasValidValue() || mAmountField.getCentsValue() < 0) {
			return "Invalid amount";
		}
		return null;
	}
	
	public void initBeforeData() {
		createLayout();
		addListeners();
	}

	/**
	 * Only fills fields and touches no component; initAfterData moves the data into the controls.
	 * The result is always an empty RequestResponse.
	 */
	public RequestResponse getDataInBackground() {
		mAppointmentTypeKeys = AppointmentClient.getAppointmentTypeKeys();
		mTaskTypeKeys = WorkFlowClient.getTaskTypeKeys();
		mProductChargeTypeKeys = BillingClient.getProductChargeTypeKeys(true);
		// Procedure data is fetched only with read rights; otherwise the two code arrays become
		// empty below.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			mProcedureCodes = (ProcedureCode[])UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
			mProcedureModCodes = (ProcedureModCode[])UtilityClient.getCodeTypes(new ProcedureModCodeDBKey(), true, true);
			mMeasureKeys = PatientClient.getProcedureQuantityMeasureTypeKeys(true);
		}
		// Null results from the clients become empty arrays, so Arrays.asList and replaceAllItems
		// in initAfterData receive an array.
		mAppointmentTypeKeys = mAppointmentTypeKeys == null ? new AppointmentTypeDBKey[0] : mAppointmentTypeKeys;
		mTaskTypeKeys = mTaskTypeKeys == null ? new TaskTypeDBKey[0] : mTaskTypeKeys;
		mProductChargeTypeKeys = mProductChargeTypeKeys == null ? new ProductChargeTypeDBKey[0] : mProductChargeTypeKeys;
		mProcedureCodes = mProcedureCodes == null ? new ProcedureCode[0] : mProcedureCodes;
		mProcedureModCodes = mProcedureModCodes == null ? new ProcedureModCode[0] : mProcedureModCodes;
		mProviderKeys = ResourceClient.getInternalProviderKeys(true);
		mResourceTypeKeys = ResourceClient.getResourceTypeKeys();
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		// Tax types are looked up only when editing an existing price, from that price's tax type
		// keys.
		if (mPrice != null) {mInitialTaxTypes = BillingClient.getTaxTypes(mPrice.getTaxTypeKeys());}
		return new RequestResponse();
	}
	
	public void initAfterData() {
		// Relies on the fields filled by getDataInBackground, so it has to run after that method.
		mApptTypeCombo.replaceAllItems(Arrays.asList(mAppointmentTypeKeys));
		mTaskTypeCombo.replaceAllItems(Arrays.asList(mTaskTypeKeys));
		mProductTypeCombo.replaceAllItems(Arrays.asList(mProductChargeTypeKeys));
		mResourceCombo.replaceAllItems(mProviderKeys);
		mResourceTypeCombo.replaceAllItems(mResourceTypeKeys);
		mLocationCombo.replaceAllItems(mLocationKeys);
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			mProcCodeControl.replaceAllItems(mProcedureCodes);
			mProcModControl.replaceAllItems(mProcedureModCodes);
			mMeasureTypeCombo.replaceAllItems(Arrays.asList(mMeasureKeys));
		}
		if (mPrice == null) {
			// Selecting a treatment type fires the treatment-type listener, which puts the
			// matching control into cell 4,4 before the specific key is selected in it.
			mTreatmentTypeCombo.setSelectedItem("Appointment");
		} else {
			// The class of the stored key decides which treatment type and control are restored. A
			// procedure key without read rights matches no branch, so the treatment stays on its
			// current selection.
			IChargeableTypeKey typeKey = mPrice.getChargeableTypeKey();
			if (typeKey instanceof AppointmentTypeDBKey) {
				mTreatmentTypeCombo.setSelectedItem("Appointment");
				mApptTypeCombo.setSelectedItem(typeKey, true);
			} else if (typeKey instanceof TaskTypeDBKey) {
				mTreatmentTypeCombo.setSelectedItem("Task");
				mTaskTypeCombo.setSelectedItem(typeKey, true);
			} else if (typeKey instanceof ProductChargeTypeDBKey) {
				mTreatmentTypeCombo.setSelectedItem("Product");
				mProductTypeCombo.setSelectedItem(typeKey, true);
			} else if (typeKey instanceof ProcedureCodeDBKey && UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
				mTreatmentTypeCombo.setSelectedItem("Procedure");
				// Builds a ProcedureCode carrying only the key's ID and name, with the other
				// fields empty or null, so the search control can show the stored code.
				ProcedureCode code = new ProcedureCode(typeKey.getID(), ArchiveStatus.ACTIVE, typeKey.getName(), "", false, false, "", null, null, null);
				mProcCodeControl.setSelectedItem(code, true);
			}
			mResourceCombo.setSelectedItem(mPrice.getSpecResourceKey(), true);
			mResourceTypeCombo.setSelectedItem(mPrice.getSpecResourceTypeKey(), true);
			mLocationCombo.setSelectedItem(mPrice.getSpecLocationKey(), true);
			if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
				mProcModControl.setSelectedItem(mPrice.getSpecProcModCodeKey(), true);
				mMeasureTypeCombo.setSelectedItem(mPrice.getSpecProcQMTypeKey(), true);
			}
			mTaxTypeSelector.setSelectedTaxTypes(mInitialTaxTypes);
			// The checkbox holds the inverse of the include flag, and issueActionRequest inverts
			// it back.
			mExcludeFromPayPlanTotalsBox.setSelected(!mPrice.isIncludeInPayPlanCoverageTotals() ? true : false);
			// The amount is set after the tax types, so the document event it fires computes tax
			// and total with the restored tax selection.
			mAmountField.setCentsValue(mPrice.getAmountInCents());
		}
		// Applies the current flag, which hides the advanced rows on first display.
		enableAdvancedOptions(mIsShowingAdvancedOptions);
	}
	
	public Object getDisplayedItem() {return mPrice;}
	
	public JComponent getComponent() {return mPanel;}


// ==================  CLASS-SPECIFIC METHODS  =============================
	
	private IChargeableTypeKey getTreatmentTypeKey() {
		// A type combo returns its selected key directly; otherwise the procedure control is shown
		// and its selected code supplies the key. The result is null when nothing is selected,
		// which getEditErrorMessage reports as a missing treatment.
		if (mDisplayedTreatmentComponent instanceof DBKeyComboBox) {
			return (IChargeableTypeKey)((DBKeyComboBox)mDisplayedTreatmentComponent).getSelectedDBKey();
		} else {
			ProcedureCode code = (ProcedureCode)mProcCodeControl.getSelectedPersistentObject();
			return code == null ? null : code.getDBKey();
		}
	}

	private ProcedureModCodeDBKey getProcModCodeKey() {
		// Without read rights on procedure codes the control was never created, so null is
		// returned.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			ProcedureModCode code = (ProcedureModCode)mProcModControl.getSelectedPersistentObject();
			return code == null ? null : code.getDBKey();

		} else {return null;}
	}
	
	private ProcedureQuantityMeasureTypeDBKey getMeasureKey() {
		// Null without read rights, for the same reason as getProcModCodeKey.
		if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) {
			return (ProcedureQuantityMeasureTypeDBKey)mMeasureTypeCombo.getSelectedDBKey();
		} else {return null;}
	}

	/**
	 * Reads every control into a new price and expects getEditErrorMessage to have passed, since
	 * the amount is read without a validity check. Hidden advanced controls still supply whatever
	 * they have selected.
	 */
	public RequestResponse issueActionRequest() {
		IChargeableTypeKey key = getTreatmentTypeKey();
		int amount = mAmountField.getCentsValue();
		TaxTypeDBKey[] taxTypeKeys = mTaxTypeSelector.getSelectedTaxTypeKeys();
		ResourceDBKey resourceKey = (ResourceDBKey)mResourceCombo.getSelectedDBKey();
		ResourceTypeDBKey resourceTypeKey = (ResourceTypeDBKey)mResourceTypeCombo.getSelectedDBKey();
		ClinicLocationDBKey locationKey = (ClinicLocationDBKey)mLocationCombo.getSelectedDBKey();
		ProcedureModCodeDBKey modCodeKey = getProcModCodeKey();
		ProcedureQuantityMeasureTypeDBKey measureKey = getMeasureKey();
		boolean includeInPayPlanCoverageTotals = !mExcludeFromPayPlanTotalsBox.isSelected();
		PriceSchedulePrice price = new PriceSchedulePrice(amount, taxTypeKeys, key, locationKey, modCodeKey, measureKey, resourceKey, resourceTypeKey, includeInPayPlanCoverageTotals);

		return new RequestResponse(price);
	}
}
