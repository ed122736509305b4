/*
 * Builds a form for posting one appointment's charge and sends the billing request that creates
 * it. Setup runs in three steps. initBeforeData builds the widgets. getDataInBackground reads the
 * charge specs and asks the server to calculate funder transfers. initAfterData fills the widgets
 * and only then attaches listeners. The tax selection, the chosen posting location and the
 * transfer table's rows are shared state. Listeners keep the amounts, transfers and head office
 * bills checkbox in step with them. getEditErrorMessage and issueActionRequest read that state to
 * validate the charge and submit it.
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
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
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
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.specs.AppointmentChargeSpecs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AppointmentChargePanel implements IActionPanel {

	private JTextArea mDescriptionArea = new TabFocusTextArea(2, 30);
	private JLabel mServiceDateTimeField = new JLabel();
	private JLabel mServiceTypeField = new JLabel();
	private JLabel mAmountField = new JLabel();
	private JLabel mTaxAmountField = new JLabel();
	private JLabel mTotalAmountField = new JLabel();
	private JPanel mPanel = new JPanel();
	private FunderTransferParmTableView mTransferParmTableView;
	private TaxTypeSelector mTaxTypeSelector;
	PatientDBKey mPatientKey;
	Frame mParent;
	Appointment mAppointment;
	JCheckBox mDisplayRenderingProBox = new JCheckBox("With Provider");
	DBKeyComboBox mOwnerLocationKeyComboBox;
	private JCheckBox mExcludeFromPaymentPlanBox = 
		new JCheckBox("Exclude From Payment Plan Totals", false);

	private JLabel mHandlerLabel;
	private JCheckBox mHeadOfficeBillsCheckBox;
	/**
	 * Location keys read in the background and loaded into the "Post to" combo box in
	 * initAfterData.
	 */
	private Collection<?> mLocationKeys = null;
	/**
	 * Location preselected in the combo box: the patient's location when the clinic posts to it,
	 * otherwise the clinic's default location.
	 */
	private ClinicLocationDBKey mDefaultOwnerLocationKey = null;
	/**
	 * Tax types applied to the appointment price. They start from the price's tax types (null when
	 * there is no price) and are replaced whenever the tax selector fires. Amounts, chargeables,
	 * validation and the final request all read them.
	 */
	TaxType[] mSelectedTaxTypes = null;
	private AppointmentType mApptType = null;
	private Resource mManagingPro;
	/**
	 * Transfers calculated by the server during the background load; they fill the table once in
	 * initAfterData.
	 */
	private FunderTransferParm[] mRequiredTransfers = null;
	private PayPlan[] mPaymentPlans = null;
	/**
	 * Inverse of the price's include-in-coverage flag; false when no price exists, so the
	 * exclusion box starts unchecked.
	 */
	private boolean mExcludeFromPaymentPlanTotals;
	/**
	 * Whether the currently selected posting location shows head office bills on payment plans. It
	 * decides if the head office bills checkbox and its label are visible at all.
	 */
	private boolean mHeadOfficeBillsSupportedByClinic = false;
	
	/**
	 * @param appt the appointment to charge for
	 */
	public AppointmentChargePanel(Appointment appt) {
		// Only the appointment is kept here; every widget is built later in createLayout.
		mAppointment = appt;		
		mPatientKey = appt.getPatientKey();
	}
	
	/**
	 * Must run before initAfterData and addListeners, which use the combo box, table view and tax
	 * selector it creates; until then those fields are null.
	 */
	private void createLayout() {
		mPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		mPanel.setOpaque(false);
		mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));
		mDisplayRenderingProBox.setOpaque(false);
		mExcludeFromPaymentPlanBox.setOpaque(false);
		
		// Glue ahead of the grid takes up extra height at the top of the vertical box.
		mPanel.add(Box.createVerticalGlue());
		
		mOwnerLocationKeyComboBox = new DBKeyComboBox(new ClinicLocationListCellRenderer());
		
		JScrollPane descriptionScrollPane = 
			new JScrollPane(	mDescriptionArea, 
								ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		mTransferParmTableView = new FunderTransferParmTableView();
		mTaxTypeSelector = new TaxTypeSelector();
		JButton taxButton = mTaxTypeSelector.getTaxButton();

		JPanel panel = new JPanel(new GridBagLayout());
		JLabel descriptionLabel = new JLabel("Description:", JLabel.RIGHT);
		JLabel displayProLabel = new JLabel("Supplement Description:", JLabel.RIGHT);
		JLabel serviceDateTimeLabel = new JLabel("Provided:", JLabel.RIGHT);
		JLabel serviceTypeLabel = new JLabel("Type:", JLabel.RIGHT);
		JLabel amountLabel = new JLabel("Amount:", JLabel.RIGHT);
		JLabel totalAmountLabel = new JLabel("Total:", JLabel.RIGHT);
		JLabel ownerLocationLabel = new JLabel("Post to:", JLabel.RIGHT);
		JLabel excludeFromPlanLabel = new JLabel("Non-Treatment:", JLabel.RIGHT);
		mHandlerLabel = new JLabel("Handler:");
		mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);
		
	  // Column 1 holds right-aligned labels and column 2 the values, most spanning two cells. Rows
	  // 1 to 10 follow the on-screen order, and the tax button stands in as the label of row 6.
	  GridBag.add(panel, 						descriptionLabel, 							1, 1, 1, 1,	 	GridBagConstraints.NONE,	 			GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						descriptionScrollPane, 					2, 1, 2, 1,	 	GridBagConstraints.NONE,	 			GridBagConstraints.WEST, new Insets(10, 20,  0,  20));
	  GridBag.add(panel, 						displayProLabel, 								1, 2, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mDisplayRenderingProBox, 				2, 2, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.WEST, new Insets(10, 20,  0,  20));
	  
	  GridBag.add(panel, 						serviceDateTimeLabel,				1, 3, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mServiceDateTimeField,						2, 3, 2, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.WEST, new Insets(10, 20,  0,  20));

	  GridBag.add(panel, 						serviceTypeLabel,				1, 4, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mServiceTypeField,						2, 4, 2, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.WEST, new Insets(10, 20,  0,  20));

	  GridBag.add(panel, 						amountLabel,							1, 5, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mAmountField,						2, 5, 2, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.WEST, new Insets(10, 20,  0,  20));

	  GridBag.add(panel, 						taxButton,					1, 6, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mTaxAmountField,				2, 6, 2, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.WEST, new Insets(10, 20,  0,  20));
	  
	  GridBag.add(panel, 						totalAmountLabel,				1, 7, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mTotalAmountField,				2, 7, 2, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.WEST, new Insets(10, 20,  0,  20));

	  GridBag.add(panel, 						ownerLocationLabel,				1, 8, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mOwnerLocationKeyComboBox,		2, 8, 1, 1,		GridBagConstraints.NONE,	 		GridBagConstraints.WEST,  new Insets(10, 20, 0, 0));
	  GridBag.add(panel, 						excludeFromPlanLabel,		1, 9, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mExcludeFromPaymentPlanBox,		2, 9, 2, 1,		GridBagConstraints.NONE,	 		GridBagConstraints.WEST,  new Insets(10, 20, 0, 0));
	  GridBag.add(panel, 						mHandlerLabel,				1, 10, 1, 1,	 	GridBagConstraints.NONE,	 		GridBagConstraints.EAST,  new Insets(10, 10,  0,  0));
	  GridBag.add(panel, 						mHeadOfficeBillsCheckBox,		2, 10, 1, 1,		GridBagConstraints.NONE,	 		GridBagConstraints.WEST,  new Insets(10, 20, 0, 20));

	  // The transfer table sits below the grid in the same vertical box.
	  mPanel.add(panel);
	  mPanel.add(mTransferParmTableView.getComponent());
	}
	
	/**
	 * Called at the end of initAfterData, so the initial values set there reach no handler. That
	 * is why initAfterData refreshes the head office bills checkbox itself.
	 */
	private void addListeners() {
		final TaxTypeSelector taxSelector = mTaxTypeSelector;
		final FunderTransferParmTableView transferParmTableView = mTransferParmTableView;
		
		/* recalculate amounts and required transfers when the tax selection changes */
		mTaxTypeSelector.addActionListener(new AbstractThreadedAction(mPanel, "") {			
			private static final long serialVersionUID = 1L;
			// Transfers from the latest successful recalculation. They are null before the first
			// one and kept unchanged when a recalculation fails.
			FunderTransferParm[] mParms = null;
			
			// Stores the new tax types and redraws amounts at once, with the previous transfers
			// still in the table, before the server call.
			public RequestResponse beforeBackgroundThread(ActionEvent e) {				
				mSelectedTaxTypes = taxSelector.getSelectedTaxTypes();
				refreshDisplayedAmounts();
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// The chargeable sent here carries the table's current transfers and the new tax
				// types set just before.
				RequestResponse response = createRequiredTransfers();
				if(response.isOkay()) mParms = (FunderTransferParm[])response.getDetail();
				return response;
			}
			// Redraws again so the table shows the transfers calculated for the new taxes.
			public void afterBackgroundThread(ActionEvent e) {
				refreshDisplayedAmounts();
			}
			
			private void refreshDisplayedAmounts() {
				updateAmountFields();
				transferParmTableView.setChargeable(createChargeable());
				transferParmTableView.setTransferParms(mParms);				
			}
		});
		
		/* refresh head office bills setting */
		mOwnerLocationKeyComboBox.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				/* refresh head office bills checkbox */
				ClinicLocation clinicLocation = 
					ClinicClient.getLocalClinicLocation(getOwnerLocationKey());
				// With no matching local location, head office bills count as unsupported.
				boolean handlersSelectEnabled = false;
				if(clinicLocation != null) {
					handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
				}
				mHeadOfficeBillsSupportedByClinic = handlersSelectEnabled;
				updateHeadOfficeBillsCheckBox();
			}
		});
		
		/* apply head office bills setting to transfers */
		mHeadOfficeBillsCheckBox.addActionListener(new ActionListener() {			
			// Copies the checkbox state onto every transfer in the table; with no transfers
			// nothing changes.
			public void actionPerformed(ActionEvent e) {
				boolean headOfficeBills = mHeadOfficeBillsCheckBox.isSelected();
				
				if(mTransferParmTableView.getTransferParms() != null) {
					for(FunderTransferParm t : mTransferParmTableView.getTransferParms()) {
						t.setHeadOfficeBills(headOfficeBills);
					}
				}
			}
		});
		
		/* refresh head office bills checkbox when table model changes */
		mTransferParmTableView.getTableModel().addTableModelListener(new TableModelListener() {
			// Any change to the rows can change whether their head office bills flags agree, so
			// the checkbox is recomputed.
			public void tableChanged(TableModelEvent e) {
				updateHeadOfficeBillsCheckBox();
			}
		});
	}
	
	/**
	 * Works in cents throughout. A price of 12500 cents with 1625 cents of tax gives a total of
	 * 14125 cents. The one NumberField is reused only to format each value into its label.
	 */
	void updateAmountFields() {
		NumberField dollarField = new NumberField(10, 2, true);

		int taskAmountInCents = 0;
		int taxCents = TaxType.calculateTax(mAppointment.getPrice(), mSelectedTaxTypes);
		dollarField.setCentsValue(taxCents);
		mTaxAmountField.setText(dollarField.getText());
		taskAmountInCents = mAppointment.getPrice();
		dollarField.setCentsValue(taskAmountInCents);
		mAmountField.setText(dollarField.getText());
    int totalCents = taxCents + taskAmountInCents;
		dollarField.setCentsValue(totalCents);
		mTotalAmountField.setText(dollarField.getText());
	}

	/**
	 * Blocking server call; the background load and the tax listener's background step invoke it.
	 * On success the detail is a FunderTransferParm array, as both callers cast it.
	 */
	RequestResponse createRequiredTransfers() {
		TreatmentPlanDBKey tPlanKey = mAppointment.getTreatmentPlanKey();
		ClientRequest cr = new BillingCRG.CalculateTransfersCR(
																	createChargeable(), 
																	tPlanKey);
		return SchedulingClient.issueRequest(cr);
	}
	
	/**
	 * Snapshot of the charge as the form stands: price and tax from the current tax types,
	 * existing transfers from the table, the day the appointment started and the rendering
	 * provider's type key.
	 */
	Chargeable createChargeable() {
		int amount = mAppointment.getPrice();
		int tax = TaxType.calculateTax(amount, mSelectedTaxTypes);
		AppointmentTypeDBKey typeKey = mAppointment.getTypeKey(); 

		DayDate providedDay = DayDate.toDayDate(mAppointment.getStartTime().getTime());
		// The guard lets this run before createLayout has built the table; then no existing
		// transfers are passed.
		FunderTransferParm[] parms = (mTransferParmTableView == null? null : mTransferParmTableView.getTransferParms()); 
		ResourceDBKey proKey = mAppointment.getRenderingProviderKey(); 
		// Without a rendering provider the chargeable carries no provider type.
		ResourceTypeDBKey proTypeKey = (proKey == null ? null : proKey.getTypeKey()); 
		return new Chargeable(typeKey.getName(), typeKey, amount, tax, parms, providedDay, null, proTypeKey);
	}
	
	ClinicLocationDBKey getOwnerLocationKey() {
		return (ClinicLocationDBKey)mOwnerLocationKeyComboBox.getSelectedDBKey();
	}
	
	public void initBeforeData() {
		createLayout();
	}

	/**
	 * Runs the server reads for the panel and stores the results in fields for initAfterData. A
	 * failed specs read or transfer calculation returns its response at once and leaves the later
	 * fields unset.
	 */
	public RequestResponse getDataInBackground() {
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		BillingCRG.ReadAppointmentChargeSpecsCR cr = new BillingCRG.ReadAppointmentChargeSpecsCR(mAppointment.getDBKey(),
				ClinicClient.getClinic().isPostLocationUsePatientLocation());
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay()) {
			return response;
		}
		AppointmentChargeSpecs specs = (AppointmentChargeSpecs) response.getDetail();
		
		// Same clinic flag as in the request above; it picks between the patient's location from
		// the specs and the clinic default.
		if (ClinicClient.getClinic().isPostLocationUsePatientLocation()) {
			 mDefaultOwnerLocationKey = specs.getPatientLocationKey();
		} else {
			 mDefaultOwnerLocationKey = ClinicClient.getDefaultClinicLocation().getDBKey(); 
		}
		
		// With no default location the support flag keeps its false start.
		if (mDefaultOwnerLocationKey != null) {
			ClinicLocation clinic = ClinicClient.getLocalClinicLocation(mDefaultOwnerLocationKey);
			mHeadOfficeBillsSupportedByClinic = clinic != null && clinic.isShowHeadOfficeBillsOnPaymentPlans();
		}
		
		mApptType = specs.getAppointmentType();
		Price price = specs.getPrice();
		// With no price, no taxes apply and the charge counts toward payment plan totals.
		if (price == null) {
			mSelectedTaxTypes = null;
			mExcludeFromPaymentPlanTotals = false;
		}
		else {
			mSelectedTaxTypes = price.getTaxTypes();
			mExcludeFromPaymentPlanTotals = ! price.isIncludeInPayPlanCoverageTotals();
			
		}
		mPaymentPlans = specs.getPayPlans();
		// Must follow the tax assignment above, since the chargeable sent to the server computes
		// its tax from mSelectedTaxTypes.
		response = createRequiredTransfers();
		if (!response.isOkay()) {
			return response;
		}
		mRequiredTransfers = (FunderTransferParm[]) response.getDetail();
		mManagingPro = specs.getManagingProfessional();
		// The transfer calculation's response is what the caller sees as the load result.
		return response;
	}

	/**
	 * Fills the widgets from the loaded fields, then attaches listeners last so this setup
	 * triggers none of them.
	 */
	public void initAfterData() {
		mOwnerLocationKeyComboBox.replaceAllItems(mLocationKeys);
		mOwnerLocationKeyComboBox.setSelectedItem(mDefaultOwnerLocationKey);

		String chargeName = mApptType.getDefaultChargeDescription();
		// A blank default charge description falls back to the appointment type's name.
		chargeName = StringUtilities.isBlank(chargeName) ? mApptType.getName() : chargeName;
		mDescriptionArea.setText(chargeName);
		ResourceDBKey apptProKey = mAppointment.getRenderingProviderKey();
		// The provider box is checked when the rendering provider differs from the managing
		// professional or none was loaded. With no rendering provider it keeps its unchecked
		// default.
		if (apptProKey != null) {
			mDisplayRenderingProBox.setSelected(mManagingPro == null || !apptProKey.equals(mManagingPro.getDBKey()));
		}
		DateFormat df = DateField.getDateTimeFormat();
		mServiceDateTimeField.setText(df.format(mAppointment.getStartTime().getTime()));
		mServiceTypeField.setText(mAppointment.getTypeKey().getName());
		updateAmountFields();
		mTransferParmTableView.setPaymentPlans(mPaymentPlans);
		mTransferParmTableView.setChargeable(createChargeable());
		mTransferParmTableView.setTransferParms(mRequiredTransfers);
		mTaxTypeSelector.setSelectedTaxTypes(mSelectedTaxTypes);
		mExcludeFromPaymentPlanBox.setSelected(mExcludeFromPaymentPlanTotals);
		// The combo box listener is not yet attached when the default location is selected above,
		// so the checkbox is refreshed here directly.
		updateHeadOfficeBillsCheckBox();
		addListeners();
	}

	public Object getDisplayedItem() {
		return null;
	}

	/**
	 * @return null or a message describing the problem preventing editing and issuing the {@link ClientRequest}.
	 */
	public String getEditErrorMessage() {
		// Transfers count as negative amounts against the charge. With a 10000 cent price and no
		// tax, transfers summing to -12000 exceed the charge and give an error, while -10000
		// passes. A positive transfer total never trips this check.
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		int amount = mAppointment.getPrice();
		int totalAmount = amount + TaxType.calculateTax(amount, mSelectedTaxTypes);
		int totalTransferAmount = FunderTransferParm.calculateTotalTransferAmount(transferParms);
		if(-totalTransferAmount > totalAmount) {
			String amountStr = MoneyTableCellRenderer.render(totalTransferAmount, false);
			return "total transfers higher than charge: " + amountStr;
		}
		return null;
	}

	/**
	 * Shows the checkbox and its handler label only when the location supports head office bills
	 * and every transfer carries the same flag. The checked state comes from the first transfer,
	 * so with flags true and false it is checked but hidden. With no transfers, or without
	 * support, it is unchecked and hidden.
	 */
	private void updateHeadOfficeBillsCheckBox() {
		boolean headOfficeBills = false;
		boolean headOfficeBillsSynchronized = false;
		
		/* read existing transfers' head office bills setting */
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		if(mHeadOfficeBillsSupportedByClinic) {
			if(transferParms!=null && transferParms.length>0) {
				headOfficeBills = transferParms[0].isHeadOfficeBills();
				headOfficeBillsSynchronized = true;
			
				for(FunderTransferParm p : transferParms) {
					if(p.isHeadOfficeBills() != headOfficeBills) {
						headOfficeBillsSynchronized = false;
						break;
					}
				}
			}
		}
		
		/* refresh setting */
		boolean showHeadOfficeBills = mHeadOfficeBillsSupportedByClinic && headOfficeBillsSynchronized;
		mHeadOfficeBillsCheckBox.setSelected(headOfficeBills);
		mHeadOfficeBillsCheckBox.setVisible(showHeadOfficeBills);
		mHandlerLabel.setVisible(showHeadOfficeBills);
		
		/* set show head office bills setting in table view */
		mTransferParmTableView.setShowHeadOfficeBillsSetting(mHeadOfficeBillsSupportedByClinic);
	}
	
	public JComponent getComponent() {
		return mPanel;
	}

	/**
	 * @return an exhausted PayPlan or null if all payment plans are within their limits.
	 */
	private PayPlan detectExhaustedPayPlan() {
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
				Integer funderTransfersTotal = funderTransfersTotalsMap.get(funderTransferParm.getPaymentPlanKey());
				if (funderTransfersTotal == null) {
					funderTransfersTotal = new Integer(0);
				}
				// Two transfers for one plan of 5000 plus 650 tax and 2000 plus 0 tax make a total
				// of 7650 for that plan.
				int transferAmount = funderTransferParm.getNontaxAmount() + funderTransferParm.getTaxAmount();
				funderTransfersTotal = funderTransfersTotal + transferAmount;
				funderTransfersTotalsMap.put(funderTransferParm.getPaymentPlanKey(), funderTransfersTotal);
			}
			
			ResourceTypeDBKey resourceTypeKey = null;
			if (mAppointment != null) {
				ResourceDBKey providerKey = mAppointment.getRenderingProviderKey();
				// The provider type comes from the looked-up resource, so a provider the resource
				// client cannot find leaves the type null for the limit check.
				Resource provider = ResourceClient.getResource(providerKey);
				if (provider != null) {
					resourceTypeKey = provider.getTypeKey();
				}
			}
			for (PayPlanDBKey payPlanDBKey : funderTransfersTotalsMap.keySet()) {
				Integer funderTransfersTotal = funderTransfersTotalsMap.get(payPlanDBKey);
				PayPlan payPlan = payPlansMap.get(payPlanDBKey);
				if (payPlan != null && payPlan.getLimits() != null
					&& payPlan.getLimits().isTransferExhaustingLimits(funderTransfersTotal, resourceTypeKey)) {
					exhaustedPayPlan = payPlan;
					break;
				}
			}
		}
		return exhaustedPayPlan;
	}

	/**
	 * Asks for confirmation when a payment plan is exhausted. Anything but Yes, including closing
	 * the dialog, returns a cancelled response without sending the charge. Otherwise it sends the
	 * description, transfers, tax keys, posting location and provider flag through the billing
	 * client.
	 */
	public RequestResponse issueActionRequest() {

		PayPlan exhaustedPayPlan = detectExhaustedPayPlan();
		if (exhaustedPayPlan != null) {
			String funderName = exhaustedPayPlan.getFunderKey().getName();
			String message = "<html>The payment plan(s) is exhausted by the transfer(s)"
				+ (StringUtilities.isValid(funderName) ? (" for " + funderName + ".") : ".");
			message += "<br>Select Yes to Override Payment Plan Limits / Select No to adjust transfer amounts.</html>";
			int opt = JOptionPane.showConfirmDialog(mPanel, message, "Confirmation required", JOptionPane.YES_NO_OPTION);
			if (opt != JOptionPane.YES_OPTION) {
				return new RequestResponse(RequestResponse.CANCELLED_BY_USER, "Operation canceled.");
			}
		}
		String description = mDescriptionArea.getText();
		FunderTransferParm[] transferParms = mTransferParmTableView.getTransferParms();
		TaxTypeDBKey[] taxKeys = TaxType.getKeys(mSelectedTaxTypes);
		ClinicLocationDBKey ownerLocationKey = getOwnerLocationKey();
		// The box reads as "exclude", the request expects "include", so the value is inverted.
		boolean includeInPayPlanCoverageTotals = ! mExcludeFromPaymentPlanBox.isSelected();

		BillingCRG.CreateAppointmentChargeTranCR cr = new BillingCRG.CreateAppointmentChargeTranCR(ownerLocationKey, 
					includeInPayPlanCoverageTotals,
					description, 
					mAppointment.getDBKey(), 
					transferParms, 
					taxKeys,
					mDisplayRenderingProBox.isSelected());
		RequestResponse response = BillingClient.issueRequest(cr);
		return response;
	}
}
