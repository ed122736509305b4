package com.dordenia.client.patient;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.PatientAccountEntryTablePanel;
import com.dordenia.client.billing.PatientChargeViewAccountEntryTreeTablePanel;
import com.dordenia.client.billing.PaymentPlanTablePanel;
import com.dordenia.client.billing.UnpostedTablePanel;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class provides the Patient Accounts tabbed pane.
 */
public class BillingPane extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Contains the Payment Plan Table 
	 */
	private PaymentPlanTablePanel mPaymentPlanTablePanel ;
	
	/**
	 * Contains the Patient Account in the transaction view
	 */
	private PatientAccountEntryTablePanel mAccountPane ;

	/**
	 * Contains the Patient Account in the charge history view
	 */
	private PatientChargeViewAccountEntryTreeTablePanel mChargeAccountPane ;
	
	/**
	 * Contains the UnPosted Table
	 */
	private UnpostedTablePanel mUnpostedPanel; 
	
	/**
	 * The beginning date from which the account entries will be retrieved.
	 */
	DateField mStartDateField ;

	/**
	 * Determines if all account entries, beginning from the starting date
	 * will be displayed or not.
	 */
	JCheckBox mAllEntriesCheckBox = new JCheckBox("All");

	/**
	 * Label for the Treatment Plan combo box.
	 */
	JLabel mTreatmentPlanLabel = new JLabel("Treatment Plan");

	/**
	 * Label for the entries since field.
	 */
	JLabel mEntriesSinceLabel = new JLabel("Entries Since  ");

	/**
	 * Parent frame.
	 */
	private Frame mParent ;
		
	/**
	 * DB Key for the last patient for which this pane was populated. If this
	 * is null, then that means this has never been opened for a patient.
	 */
	private PatientDBKey mLastPatientKey = null;
	
	/**
	 *  Radio buttons for switching between the transaction view or charge
	 *  history view in the account panel
	 */
	private ButtonGroup mfinancialViewButtonGroup = new ButtonGroup(); 
	/**
	 * Both buttons share mfinancialViewButtonGroup, so selecting one deselects the other and the
	 * view is always one of the two.
	 */
	private JRadioButton mtransactionViewRadio;
	private JRadioButton mchargeViewRadio;
	
	// combo box with all the treatment plan for this patient.
	private DBKeyComboBox mTreatementPlanComboBox = null;
	
	// Treatment plans for selected Patient.
	private TreatmentPlanDBKey[] mTreatmentPlans = new TreatmentPlanDBKey[0];
	
	// Selected Treatment plan.
	private TreatmentPlanDBKey mSelectedTreatmentPlanDBKey = null;
	
	/*
	 * The patient accounts are refreshed whenever the item state changes in
	 * <code>mTreatementPlanComboBox</code>. This data structure can be used to
	 * prevent this refresh, even when the item state changes.
	 */
	class ItemChangeListener implements ItemListener
	{
		private boolean mEnabled = true ;
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			// While disabled, programmatic changes to the combo box do not reload the accounts,
			// which would otherwise re-enter setPatientKey from inside itself.
			if (mEnabled)
				if (event.getStateChange() == ItemEvent.SELECTED)
					BillingPane.this.setPatientKey(mLastPatientKey,mTreatmentPlans);
		}
		
		public void setEnabled(boolean enabled)
		{
			mEnabled = enabled ;
		}
	}
	
	private ItemChangeListener mItemChangeListener = new ItemChangeListener() ;

	/**
	 * Initializes this pane.
	 */
	public BillingPane(Frame parent)
	{
		mParent = parent ;
		createLayout(parent) ;
	}
	
	/**
	 * Creates the layout.
	 *@param parent parent frame.
	 */
	private void createLayout(Frame parent)
	{		
		// create the panel with the payment plans
		mPaymentPlanTablePanel = new PaymentPlanTablePanel(parent);
		mPaymentPlanTablePanel.setBorder(	BorderFactory.createTitledBorder(
				                           	BorderFactory.createLineBorder(Color.black),
											"Payment Plan"));
		
		
		// create the pane with the account entries
		mAccountPane = new PatientAccountEntryTablePanel(parent) ;
		mAccountPane.setBorder(	BorderFactory.createTitledBorder(
				               	BorderFactory.createLineBorder(Color.black),
								"Account"));
		
		mChargeAccountPane = new PatientChargeViewAccountEntryTreeTablePanel(parent) ;
		mChargeAccountPane.setBorder(	BorderFactory.createTitledBorder(
				               	BorderFactory.createLineBorder(Color.black),
								"Account"));
		
		// create the panel with the unpostable entries
		mUnpostedPanel = new UnpostedTablePanel(mParent);
		mUnpostedPanel.setBorder(	BorderFactory.createTitledBorder(
                				BorderFactory.createLineBorder(Color.black),
								"Uncharged"));
				
		JPanel topPane = new JPanel();
		topPane.setLayout(new BorderLayout (1,1));
		topPane.add(mPaymentPlanTablePanel, BorderLayout.CENTER);
		topPane.add(mUnpostedPanel, BorderLayout.EAST);
				
		setLayout(new BorderLayout(10, 10)) ;

        add(topPane, BorderLayout.NORTH);
        
		final JPanel bottomPanel = new JPanel(new BorderLayout (1,1));

		JPanel middlePanel = new JPanel();
		JPanel middleLeftPanel = new JPanel();
		JPanel middleRightPanel = new JPanel();

		middlePanel.setLayout(new BorderLayout());
		middleLeftPanel.setLayout(new BoxLayout(middleLeftPanel,BoxLayout.X_AXIS));
		middleRightPanel.setLayout(new BoxLayout(middleRightPanel,BoxLayout.X_AXIS));
		
		mStartDateField = new DateField(parent) ;
		
        mtransactionViewRadio = new JRadioButton("Transaction View");
        mtransactionViewRadio.setOpaque(false);
        mchargeViewRadio = new JRadioButton("Charge History View");
        mchargeViewRadio.setOpaque(false);
        mfinancialViewButtonGroup.add(mtransactionViewRadio);
        mfinancialViewButtonGroup.add(mchargeViewRadio);

        middleLeftPanel.add(Box.createHorizontalStrut(20));
        middleLeftPanel.add(mtransactionViewRadio);
        middleLeftPanel.add(Box.createHorizontalStrut(20));
        middleLeftPanel.add(mchargeViewRadio);
        
        // The combo box starts with one placeholder object; setPatientKey replaces it with the
        // patient's treatment plan keys.
        mTreatementPlanComboBox =  new DBKeyComboBox(Arrays.asList(new Object()),
    			new TreatmentPlanListCellRenderer(15),"All") ;
        
      // The user's stored view preference decides which account pane and filter controls show at
      // start; the radio handlers write the choice back.
      ClinicUser clinicUser = SchedulingClient.getUser()  ;
	        
		middleRightPanel.add(mTreatmentPlanLabel);
		middleRightPanel.add(Box.createHorizontalStrut(20));
		middleRightPanel.add(mTreatementPlanComboBox);
        middleRightPanel.add(mEntriesSinceLabel);
		middleRightPanel.add(mStartDateField);
		middleRightPanel.add(Box.createHorizontalStrut(5));
		middleRightPanel.add(mAllEntriesCheckBox);
		middleRightPanel.add(Box.createHorizontalStrut(10));
				
 		middlePanel.add(middleRightPanel, BorderLayout.EAST);
 		middlePanel.add(middleLeftPanel, BorderLayout.WEST);
 				
		bottomPanel.add(middlePanel, BorderLayout.NORTH);
		if(clinicUser.isChargeHistoryView()) {
					//  set all the components of charge history view active
			mTreatmentPlanLabel.setVisible(true);
    		mTreatementPlanComboBox.setVisible(true);
    		mEntriesSinceLabel.setVisible(false);
    		mStartDateField.setVisible(false);
    		mAllEntriesCheckBox.setVisible(false);
    		mchargeViewRadio.setSelected(true);
    		
			bottomPanel.add(mChargeAccountPane, BorderLayout.CENTER);
		} else {
				//  set all the components of transaction view active
			mEntriesSinceLabel.setVisible(true);
    		mStartDateField.setVisible(true);
    		mAllEntriesCheckBox.setVisible(true);
    		mTreatmentPlanLabel.setVisible(false);
    		mTreatementPlanComboBox.setVisible(false);
   			mtransactionViewRadio.setSelected(true);

			bottomPanel.add(mAccountPane, BorderLayout.CENTER);
		}
 		add(bottomPanel) ;
        		
		mAllEntriesCheckBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Checking "All" disables and clears the date so setPatientKey sends a null
					// start day; unchecking leaves an empty field, which falls back to the first
					// day of last month.
					boolean enable = !mAllEntriesCheckBox.isSelected() ;
					mStartDateField.setEnabled(enable);
					mStartDateField.setEditable(enable);
					mStartDateField.clear();
				}
			}
		);
		
		mtransactionViewRadio.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e) {
							mEntriesSinceLabel.setVisible(true);
							mStartDateField.setVisible(true);
							mAllEntriesCheckBox.setVisible(true);
							mTreatmentPlanLabel.setVisible(false);
							mTreatementPlanComboBox.setVisible(false);
							// The reload happens after the new radio is already selected, so
							// mchargeViewRadio.isSelected() in the request matches the view being
							// switched to.
							setPatientKey(mLastPatientKey,mTreatmentPlans);
						// BorderLayout holds one component per region, so the other pane is
						// removed before this one is put in CENTER.
						bottomPanel.remove(mChargeAccountPane);
							bottomPanel.add(mAccountPane, BorderLayout.CENTER);
						SchedulingClient.getUser().setChargeHistoryView(false);
						}
				}
			);
				
				mchargeViewRadio.addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent e) {
								mTreatmentPlanLabel.setVisible(true);
							mTreatementPlanComboBox.setVisible(true);
							mEntriesSinceLabel.setVisible(false);
							mStartDateField.setVisible(false);
							mAllEntriesCheckBox.setVisible(false);
							setPatientKey(mLastPatientKey,mTreatmentPlans);
									bottomPanel.remove(mAccountPane);
									bottomPanel.add(mChargeAccountPane, BorderLayout.CENTER);
									SchedulingClient.getUser().setChargeHistoryView(true);
								}
						}
					);
	
		// The listener is attached last, so filling the combo box during layout cannot trigger a
		// reload.
		mItemChangeListener.setEnabled(true) ;
		mTreatementPlanComboBox.addItemListener(mItemChangeListener);
	}

	/**
	 * Sets the owner patient key for various panels in the pane and populates the accounts
	 * for the given patient key.
	 * @param patientKey the key of the patient for which to display accounts.
	 * @param treatmentPlans the treatment plans of the patient.
	 * @return response from populating the patient accounts.
	 */
	RequestResponse setPatientKey(PatientDBKey patientKey, TreatmentPlanDBKey [] treatmentPlans)
	{
			// set the Treatment plans.
		mTreatmentPlans = treatmentPlans ;
		
			// set the patient in the payment plan panel.
		mPaymentPlanTablePanel.setOwnerKey(patientKey);
		
			// set the patient in the account entry table panel.
		mAccountPane.setOwnerKey(patientKey);
		
			// set the patient in the charge view account entry tree table panel.
		mChargeAccountPane.setOwnerKey(patientKey);
		
			// set the patient in the unposted table panel.
		mUnpostedPanel.setOwnerKey(patientKey);
		
		RequestResponse response ;
		
		// With no patient every panel is cleared, an empty response is returned and
		// mLastPatientKey keeps its old value.
		if (patientKey == null)
		{
			response = new RequestResponse() ;

			// if the given patient is null, then clear the patient account panels
			mAccountPane.clear() ;
			mChargeAccountPane.clear();
			mPaymentPlanTablePanel.clear();
			mUnpostedPanel.clear();
			
			mItemChangeListener.setEnabled(false) ;
				// There are no treatment plans in case of no patient.
			mTreatementPlanComboBox.replaceAllItems(new TreatmentPlanDBKey[0]);
			mItemChangeListener.setEnabled(true) ;
			
		}
		else
		{	
			/*
			 * If the given patient is different from the patient that was last selected, then
			 * reset the selected date just in case it has changed.
			 */
			mItemChangeListener.setEnabled(false) ;
			// A different patient resets the date filter, unchecks "All" and empties the plan
			// list, so the previous patient's plan selection is not carried over.
			if (!patientKey.equals(mLastPatientKey))
			{
				mLastPatientKey = patientKey ;
				mStartDateField.clear();
				mStartDateField.setEnabled(true);
				mStartDateField.setEditable(true);
				mAllEntriesCheckBox.setSelected(false);
					
					// There are no treatment plans in case of new patient.
				mTreatementPlanComboBox.replaceAllItems(new TreatmentPlanDBKey[0]);			
			}
			// The selected plan is read before the items are replaced and then re-selected, so
			// refreshing the same patient keeps the user's plan choice.
			mSelectedTreatmentPlanDBKey = (TreatmentPlanDBKey) mTreatementPlanComboBox.getSelectedDBKey() ;
			
				// If there are no treatment plans, there still would be a empty treatment 
				// plan in the combo box.
			mTreatementPlanComboBox.replaceAllItems(mTreatmentPlans);
			mTreatementPlanComboBox.setSelectedItem(mSelectedTreatmentPlanDBKey);
			
			mItemChangeListener.setEnabled(true) ;
		
			DayDate startDay ;
			if (mAllEntriesCheckBox.isSelected())
				startDay = null ;
			else
			{
				GregorianCalendar startCal = mStartDateField.getDate() ;
				if (startCal == null)
				{
					/*
					 * This is the initial default time period during which the patient account
					 * entries will be shown: from the first day of last month.
					 */
					startCal = new GregorianCalendar() ;
					// For example, today 15 March gives 1 February, today 31 March gives 1
					// February, and today 10 January gives 1 December of the previous year.
					startCal.add(Calendar.MONTH, -1) ;	// set to first day of last month
					startCal.set(Calendar.DAY_OF_MONTH, 1) ;
				}
				startDay = DayDate.toDayDate(startCal) ;
				// The computed date is written back to the field, so later refreshes reuse it
				// instead of recomputing.
				mStartDateField.setDate(startDay);
			}

			// send request to read the account records for this patient.
			BillingCRG.IRetrieveAccountInfoCR cr;
			cr= new BillingCRG.ReadAccountEntriesForPatientCR(patientKey,mSelectedTreatmentPlanDBKey, startDay, mchargeViewRadio.isSelected(),true);
			
			// Payment plan and unposted data are read only if the account entries were read; if
			// the second read fails, only those two panels are cleared.
			response = BillingClient.issueRequest(cr);
			if(response.isOkay())
			{
				cr = new BillingCRG.ReadAccountSupportForPatientCR(patientKey);
				response = BillingClient.issueRequest(cr);
				if(!response.isOkay())
				{
					//clears out the Paymentplan and Uncharged Table.
					mPaymentPlanTablePanel.clear();
					mUnpostedPanel.clear();
				}
			}
			else {
			// clears out all the tables.
			mAccountPane.clear();
			mChargeAccountPane.clear();
			mPaymentPlanTablePanel.clear();
			mUnpostedPanel.clear();
			}
		}

		// The response is from the last request issued, so a successful entry read followed by a
		// failed support read returns the failure.
		return response ;
	}

	/**
	 * Sets the selected financial transaction in both account views.
	 * @param entry the account entry to select.
	 */
	public void setSelectedFinancialTransaction(AccountEntry entry)
	{
		mAccountPane.setSelectedFinancialTransaction(entry) ;		
		mChargeAccountPane.setSelectedFinancialTransaction(entry);
	}
	
	public boolean checkMandatoryFields() {
			boolean isValid = mPaymentPlanTablePanel.checkMandatoryFields() ;
			return isValid;
	}
}
