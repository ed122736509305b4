/*
 * Edits one payment plan for a patient in a Swing panel with three tabs: General for payer,
 * policy, IDs, dates, adjuster and description; Insured for the policy holder, signature and
 * employer; and Limits for coverage limits. getDataInBackground loads the payers, the adjuster
 * keys, the patient's clinic location and, when a plan key was given, the stored plan, and
 * initAfterData then builds the widgets from those fields and fills them. Required fields come
 * from a rule set built from the selected payer's invoice layout names and an injury cause, and a
 * tab's title turns red while any of its required fields is missing. getEditErrorMessage validates
 * and may ask the user to confirm, and issueActionRequest then sends a create request, or an
 * update request when a stored plan was loaded.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionDialog;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.PhoneNumberListPanel;
import com.dordenia.client.custom.SearchFunderControl;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.patient.SearchAllPatientControl;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderPlanTypeDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The panel is driven through IActionPanel. initAfterData reads mFunderKeys, mAdjusterKeys and
 * mPayPlan as filled by getDataInBackground, so it must run after that method has returned an okay
 * response.
 */
public class PaymentPlanPanel extends JPanel implements IActionPanel 
{
	private static final long serialVersionUID = 1L;
	/**
	 * These fields, the date fields, the description area and the two search controls are created
	 * in getFunderAndIDPanel, so they stay null until createLayout has run.
	 */
	JTextField mIDField;
    JTextField mPolicyField;
    JTextField mClaimField;
    /**
     * Created here rather than in getFunderAndIDPanel because PolicyHolderPanel places it on the
     * Insured tab, which is built after the General tab.
     */
    JTextField mEmployerField = new JTextField(10);
    DateField mEffectiveDateField;
    DateField mExpiryDateField;
    /**
     * Shown or hidden from the clinic location's setting, and ticked by default from the server
     * check for new plans or from the stored plan.
     */
    JCheckBox mHeadOfficeBillsCheckBox = new JCheckBox("Head Office Bills", false);
    JTextArea mDescriptionArea;
    SearchFunderControl mFunderCombo;
    PhoneNumberListPanel mAdjusterPhoneListPanel;
    private SearchResourceControl mAdjusterCtrl;
    /**
     * Labels are fields so the mandatory support can instrument them next to their inputs;
     * mSignatureLabel and mEmployerLabel are placed by PolicyHolderPanel, not on the General tab.
     */
    JLabel mFunderLabel = new JLabel("Payer:", SwingConstants.LEFT);
    JLabel mPolicyLabel = new JLabel("Policy:", SwingConstants.LEFT);
    JLabel mIdLabel = new JLabel("Insured ID:", SwingConstants.LEFT);
    JLabel mClaimLabel = new JLabel("Claim:", SwingConstants.LEFT);
    JLabel mEffectiveDateLabel = new JLabel("Effective:", SwingConstants.LEFT);
    JLabel mExpiryDateLabel = new JLabel("Expiry:", SwingConstants.LEFT);
    JLabel mAdjusterLabel = new JLabel("Adjuster:", SwingConstants.LEFT);
    JLabel mAdjusterPhonesLabel = new JLabel("Adjuster Phone:", SwingConstants.LEFT);
    JLabel mDescriptionLabel = new JLabel("Description:", SwingConstants.LEFT);
    JLabel mRelationshipToHolderLabel = new JLabel("Relationship to Insured:");
    JLabel mSignatureLabel = new JLabel("Signature:");
    JLabel mEmployerLabel = new JLabel("Employer:", SwingConstants.LEFT);
    private CoverageLimitsPanel mLimitsPanel;
    private PolicyHolderPanel mPolicyHolderPanel;
    /**
     * Tabs are added as General, Insured, then Limits, so indices 0, 1 and 2 in
     * enableMandatoryFieldsSupport refer to those three tabs in that order.
     */
    final JTabbedPane tabPanel = new JTabbedPane();
    /**
     * Set by the location constructor or setPatientLocation; when still null, getDataInBackground
     * reads the patient's location from the server and stores its key here.
     */
    private ClinicLocationDBKey mPatientLocationKey = null;
    /**
     * Passed to the payer search control when it is built, so it must be known before createLayout
     * runs.
     */
    private String mPatientLocationProvinceCode = null;
    /**
     * Starts from the stored plan's value in initAfterData and is recomputed from the payer
     * whenever the patient location key is known, both in getRuleSet and in getEditErrorMessage.
     */
    private String mFunderDefaultEInvoiceLayoutName;
    private boolean mShowHeadOfficeBills = false;
    private boolean mDefaultHeadOfficeBills = false;
    
    /**
     * mFunders is searched by getFunder, while the combo lists mFunderKeys; getFunder returns null
     * for a selected key that has no match in mFunders.
     */
    private Funder[] mFunders = null;
    private FunderDBKey[] mFunderKeys = null;
    private ResourceDBKey[] mAdjusterKeys = null;
    /**
     * Null means the panel creates a new plan; non-null means it updates this stored plan in
     * place.
     */
    private PayPlan mPayPlan = null;
    private PatientDBKey mPatientKey;
    private PayPlanDBKey mPayPlanKey;
    /**
     * Read into the create request; when false and mAskAddPlanToMostRecentTreatmentPlan is true,
     * getEditErrorMessage asks the user for new plans and stores the answer here.
     */
    public boolean mAddPlanToMostRecentTreatmentPlan = false;
    public boolean mAskAddPlanToMostRecentTreatmentPlan = true;
    /**
     * Null means the injury cause is worked out in getRuleSet; a value set through setInjuryCause
     * takes priority.
     */
    private InjuryCause mInjuryCause;
    /**
     * Binds the mandatory field support base class to this panel's widgets; the rule set is
     * rebuilt on every call from the current payer selection, so changing the payer or the injury
     * cause changes which fields are required.
     */
    private class MandatoryFieldsSupportImpl extends AbstractMandatoryFieldSupport
    {
        
        /**
         * Marks each required component and paints each tab title red or black. Returns true when
         * nothing required is missing, and also returns true without touching any widget when no
         * rule set can be built.
         */
        @Override
        public boolean enableMandatoryFieldsSupport() 
        {
            PaymentPlanMandatoryFieldsRuleSet ruleSet = getRuleSet();
            boolean missingGeneralInformation = false;
            boolean missingInsuredInformation = false;
            boolean missingLimitsInformation = false;
            
            // getRuleSet gives null while no payer is selected or the selected key has no loaded
            // payer, such as during construction before the combo exists.
            if (ruleSet == null)
                return true;    // Nothing to do without a rule set.

            if (ruleSet.hasPolicyRequirement())
            {
                // Each requirement is handled the same way: instrument the label and component
                // with the rule's field, then test the current value and flag the General tab when
                // it fails.
                instrumentMandatoryTextComponent(mPolicyLabel, mPolicyField, ruleSet.POLICY);
                if (!ruleSet.isValidPolicy(mPolicyField.getText()))
                    missingGeneralInformation = true;
            }
            if (ruleSet.hasInsuredIDRequirement())
            {
                instrumentMandatoryTextComponent(mIdLabel, mIDField, ruleSet.INSURED_ID);
                if (!ruleSet.isValidInsuredID(mIDField.getText()))
                    missingGeneralInformation = true;
            }
            if (ruleSet.hasClaimRequirement())
            {
                instrumentMandatoryTextComponent(mClaimLabel, mClaimField, ruleSet.CLAIM);
                if (!ruleSet.isValidClaim(mClaimField.getText()))
                    missingGeneralInformation = true;
            }
            if (ruleSet.hasEffectiveDateRequirement())
            {
                instrumentMandatoryDateField(mEffectiveDateLabel, mEffectiveDateField, ruleSet.EFFECTIVE_DATE);
                // The date checks use the field's own validity rather than a rule set validator,
                // so a blank or unparsable date counts as missing.
                if (!mEffectiveDateField.hasValidValue())
                    missingGeneralInformation = true;
            }
            if (ruleSet.hasExpiryDateRequirement())
            {
                instrumentMandatoryDateField(mExpiryDateLabel, mExpiryDateField, ruleSet.EXPIRY_DATE);
                if (!mExpiryDateField.hasValidValue())
                    missingGeneralInformation = true;
            }
            if (ruleSet.hasAdjusterRequirement())
            {
                instrumentMandatorySearchControl(mAdjusterLabel, mAdjusterCtrl, ruleSet.ADJUSTER);
                if (!ruleSet.isValidAdjuster(mAdjusterCtrl.getSelectedKey()))
                    missingGeneralInformation = true;
            }
            if (ruleSet.hasDescriptionRequirement())
            {
                

                instrumentMandatoryTextComponent(mDescriptionLabel, mDescriptionArea, ruleSet.DESCRIPTION);
                if (!ruleSet.isValidDescription(mDescriptionArea.getText()))
                    missingGeneralInformation = true;
            }
            
            // Tab 0 is General; black is set explicitly so a tab turns back from red once its
            // fields are filled.
            tabPanel.setForegroundAt(0, missingGeneralInformation ? Color.RED : Color.BLACK);
            
            // The signature date is not driven by the rule set: it is required whenever the On
            // File box is ticked.
            if (mPolicyHolderPanel.isSignatureOnFile())
            {
                instrumentMandatoryDateField(mSignatureLabel, mPolicyHolderPanel.getSignatureOnFileDateField());
                if (!mPolicyHolderPanel.getSignatureOnFileDateField().hasValidValue())
                {
                    // The label is painted red directly here, in addition to being instrumented.
                    mSignatureLabel.setForeground(Color.red);
                    missingInsuredInformation = true;
                }
            }
            if (ruleSet.hasEmployerRequirement())
            {
                instrumentMandatoryTextComponent(mEmployerLabel, mEmployerField, ruleSet.EMPLOYER);
                if (!ruleSet.isValidEmployer(mEmployerField.getText()))
                {
                    missingInsuredInformation = true;
                }
            }
            // Tab 1 is Insured, covering the signature date and the employer.
            tabPanel.setForegroundAt(1, missingInsuredInformation ? Color.RED : Color.BLACK);
            // Limits panel handles this itself.
            mLimitsPanel.setRuleSet(ruleSet);
            if (ruleSet.hasMaxPeriodAmountRequirement() && !mLimitsPanel.isValidMaxPeriodAmount())
            {
                missingLimitsInformation = true;
            }
            if (ruleSet.hasMaxPeriodTreatmentsRequirement() && !mLimitsPanel.isValidMaxPeriodTreatments())
            {
                missingLimitsInformation = true;
            }
            
            // Tab 2 is Limits. Only max period amount and max period treatments colour it; months
            // per period is checked only in checkMandatoryFields.
            tabPanel.setForegroundAt(2, missingLimitsInformation ? Color.RED : Color.BLACK);
            // For example, a missing claim with everything else present gives false and a red
            // General tab.
            return missingGeneralInformation || missingInsuredInformation || missingLimitsInformation  
                    ? false
                    : true;
        }

        /**
         * Builds display names of every required field that fails, in a fixed order, for the
         * confirmation dialog in issueActionRequest; an empty list means nothing is missing. It
         * uses the rule set directly, so it needs a payer to be selected.
         */
        @Override
        public List<String> checkMandatoryFields() 
        {
            PaymentPlanMandatoryFieldsRuleSet ruleSet = getRuleSet();
            List<String> missingRequiredInformation = new ArrayList<String>();
            
            if (ruleSet.hasPolicyRequirement() && !ruleSet.isValidPolicy(mPolicyField.getText()))
            {
                missingRequiredInformation.add("Policy");
            }
            if (ruleSet.hasInsuredIDRequirement() && !ruleSet.isValidInsuredID(mIDField.getText()))
            {
                missingRequiredInformation.add("Insured ID");
            }
            if (ruleSet.hasClaimRequirement() && !ruleSet.isValidClaim(mClaimField.getText()))
            {
                missingRequiredInformation.add("Claim");
            }
            // The effective date is passed as getDate while the expiry date is passed as
            // getDayDate, matching the two validator signatures.
            if (ruleSet.hasEffectiveDateRequirement() && !ruleSet.isValidEffectiveDate(mEffectiveDateField.getDate()))
            {
                missingRequiredInformation.add("Effective Date");
            }
            if (ruleSet.hasExpiryDateRequirement() && !ruleSet.isValidExpiryDate(mExpiryDateField.getDayDate()))
            {
                missingRequiredInformation.add("Expiry Date");
            }
            if (ruleSet.hasAdjusterRequirement() && !ruleSet.isValidAdjuster(mAdjusterCtrl.getSelectedKey()))
            {
                missingRequiredInformation.add("Adjuster");
            }
            if (ruleSet.hasDescriptionRequirement() && !ruleSet.isValidDescription(mDescriptionArea.getText()))
            {
                missingRequiredInformation.add("Description");
            }
            if (ruleSet.hasEmployerRequirement() && !ruleSet.isValidEmployer(mEmployerField.getText()))
            {
                missingRequiredInformation.add("Employer");
            }
            if (mPolicyHolderPanel.isSignatureOnFile() && !mPolicyHolderPanel.getSignatureOnFileDateField().hasValidValue())
            {
                missingRequiredInformation.add("Signature");
            }
            
            CoverageLimitsPanel limitsPanel = getLimitsPanel();
            if (ruleSet.hasMaxPeriodTreatmentsRequirement() && !limitsPanel.isValidMaxPeriodTreatments())
            {
                missingRequiredInformation.add("Max Period Treatments");
            }
            // An entry that is not a number fails on hasValidValue, and because of
            // short-circuiting getIntValue is only reached for a valid value before the range
            // check.
            if (ruleSet.hasMonthsPerPeriodRequirement() && (!limitsPanel.getPeriodMonthsField().hasValidValue() 
                    || !ruleSet.isValidMonthsPerPeriod(limitsPanel.getPeriodMonthsField().getIntValue())))
            {
                missingRequiredInformation.add("Months per Period");
            }
            if (ruleSet.hasMaxPeriodAmountRequirement() && !limitsPanel.isValidMaxPeriodAmount())
            {
                missingRequiredInformation.add("Max Period Amount");
            }

            return missingRequiredInformation;
        }

        /**
         * Validates a whole object rather than the widgets: true only for a PayPlan for which the
         * rule set reports zero problems; any other type gives false.
         */
        @Override
        public boolean checkMandatoryFields(PersistentObject persistentObject) 
        {
            boolean valid = false;

            if (persistentObject instanceof PayPlan)
            {
                PayPlan payPlan = (PayPlan)persistentObject;
                valid = getRuleSet().isValid(payPlan).size() == 0;
            }
            return valid;
        }

        /**
         * Picks the injury cause in this order: the value from setInjuryCause, else OTHER for a
         * new plan, else the cause the server reports for the stored plan, falling back to OTHER
         * when that request fails. For a stored plan with no explicit cause, each call issues one
         * server request.
         */
        @Override
        protected PaymentPlanMandatoryFieldsRuleSet getRuleSet() 
        {
            String defaultInvoiceLayoutName;
            Object funderKey = getFunderKey();
            Funder funder;
            InjuryCause injuryCause;
            
            // getFunderKey returns null when nothing is selected, and the instanceof test then
            // yields a null payer.
            funder = funderKey instanceof FunderDBKey ? getFunder((FunderDBKey)funderKey) : null;
            if (funder == null)
            {
                return null;
            }
            defaultInvoiceLayoutName = funder.getDefaultInvoiceLayoutName();
            // Without a location key, the cached e-invoice layout name is kept, which for a stored
            // plan is the name copied from it in initAfterData.
            if (mPatientLocationKey != null)
            {
                mFunderDefaultEInvoiceLayoutName = funder.getDefaultEInvoiceLayoutName(mPatientLocationKey);
            }
            injuryCause = PaymentPlanPanel.this.getInjuryCause();
            if (injuryCause == null)    // If injuryCause is not null, use it - it was explicitly set.
            {
                if (mPayPlanKey == null)
                {
                    injuryCause = InjuryCause.OTHER;
                }
                else
                {
                    ClientRequest cr = new PatientCRG.ReadPayPlanMandatoryFieldsInjuryCausesCR(mPayPlanKey);
                    RequestResponse response = SchedulingClient.issueRequest(cr);
                    if (response.isOkay())
                    {
                        injuryCause = (InjuryCause)response.getDetail();
                    }
                    else
                    {
                        injuryCause = InjuryCause.OTHER;
                    }
                }
            }
            return PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(defaultInvoiceLayoutName, mFunderDefaultEInvoiceLayoutName, injuryCause);
        }
        
        /**
         * Exposes the protected getRuleSet to the outer class for building the limits panel.
         */
        public PaymentPlanMandatoryFieldsRuleSet retrieveRuleSet()
        {
            return getRuleSet();
        }
        
    }
    
    /**
     * Created with the panel, so enable and disable calls made from the constructors reach it
     * before any widget exists.
     */
    private MandatoryFieldsSupportImpl mMandatoryFieldsSupport = new MandatoryFieldsSupportImpl();


    /**
     * The patient constructor stores only the key; the patient's location is read from the server
     * in getDataInBackground.
     */
    public PaymentPlanPanel(PatientDBKey patientKey, boolean addPlanToMostRecentTreatmentPlan, boolean askAddPlanToMostRecentTreatmentPlan)
    {
        mPatientKey = patientKey;
        mAddPlanToMostRecentTreatmentPlan = addPlanToMostRecentTreatmentPlan;
        mAskAddPlanToMostRecentTreatmentPlan = askAddPlanToMostRecentTreatmentPlan;
    }

    /**
     * Runs setPatientLocation before any widget exists: mFunderCombo is null there, so no rule set
     * is built, and mLimitsPanel is null, so its rule set is not touched. mPatientKey stays null
     * until setPatientKey is called.
     */
    public PaymentPlanPanel(ClinicLocationDBKey clinicLocationKey, boolean addPlanToMostRecentTreatmentPlan, boolean askAddPlanToMostRecentTreatmentPlan)
    {
        setPatientLocation(clinicLocationKey);
        mAddPlanToMostRecentTreatmentPlan = addPlanToMostRecentTreatmentPlan;
        mAskAddPlanToMostRecentTreatmentPlan = askAddPlanToMostRecentTreatmentPlan;  
    }

    public PaymentPlanPanel(ClinicLocationDBKey patientLocationKey)
    {
        // Defaults to not adding the plan to the latest treatment plan but asking the user first.
        this(patientLocationKey, false, true);
        
    }

    public PaymentPlanPanel(PatientDBKey patientKey)
    {
        this(patientKey, false, true);
    }
    
    /**
     * Edit mode: the plan, its patient key and the patient's location are all read in
     * getDataInBackground. The treatment-plan prompt in getEditErrorMessage never applies here,
     * because mPayPlan is set.
     */
    public PaymentPlanPanel(PayPlanDBKey payPlanKey)
    {
        mPayPlanKey = payPlanKey;
    }

    public void initBeforeData() 
    {
    }
    
    /**
     * Loads data into fields only and touches no widget, returning the first failed response early
     * so initAfterData is not reached with partial data.
     */
    public RequestResponse getDataInBackground()    
    {
        ClientRequest cr;
        RequestResponse response;
        Collection<ResourceDBKey> adjusterKeys;
        
        mFunders = BillingClient.getFunders(false);
        mFunderKeys = BillingClient.getFunderKeys(true);    // active payers only
        if (mFunders == null)
            return new RequestResponse(RequestResponse.OTHER_ERROR, "Unable to load payer list");
        // With no active payers a new plan cannot be created, so the error carries a help link.
        // When editing, the stored payer is still selected from mFunderKeys.
        if (mFunderKeys.length == 0 && mPayPlanKey == null)
        {
		    String pricePackageCode = CustomerClient.getCustomerClient()
	                                                .getPricePackageAuthRuleSetOfClinic()
                                                    .getLevel()
                                                    .getSecurityCode();
            // The configuration key is the fixed prefix followed by the lowercase security code,
            // for example code ABC gives help.url.abc.
            String helpUrlKey = new StringBuilder("help.url.").append(pricePackageCode.toLowerCase()).toString();
		    String helpUrl = ClientConfigurationAdapter.getTextValue(helpUrlKey);
		    return new RequestResponse(RequestResponse.OTHER_ERROR, new StringBuilder("<html>need to add at least one active payer - <a href=").append(helpUrl).append(">click here for help</a></html>").toString());
        }
        adjusterKeys = ResourceClient.getAdjusterKeys();
        if (adjusterKeys == null)
            return new RequestResponse(RequestResponse.OTHER_ERROR, "Unable to load payer list");
        mAdjusterKeys = adjusterKeys.toArray(new ResourceDBKey[adjusterKeys.size()]);
        
        // Skipped entirely when a location key was supplied, so the province code, the head-office
        // flags and the stored plan are not loaded on that path.
        if (mPatientLocationKey == null)
        {
            mPatientLocationProvinceCode = null;
            if (mPayPlanKey == null)
            {
                cr = new PatientCRG.ReadPatientClinicLocationCR(mPatientKey);
                response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay())
                {
                    // The detail is overwritten with a short subject so the caller's message names
                    // what failed.
                    response.setDetail("patient location");
                    return response;
                }
                ClinicLocation patientLocation = (ClinicLocation)response.getDetail();
                mPatientLocationKey = patientLocation.getDBKey();
                if (patientLocation.getAddress() != null)
                {
                    mPatientLocationProvinceCode = patientLocation.getAddress().getProvince(); 
                }
                // Visibility of the head-office checkbox comes from the location; the default tick
                // comes from the separate server check below.
                mShowHeadOfficeBills = patientLocation.isShowHeadOfficeBillsOnPaymentPlans();
                
                ClientRequest defaultHeadOfficeBillsCR = new PatientCRG.CheckHeadOfficeBillsPatientNewPaymentPlanCR(mPatientKey);
                RequestResponse defaultHeadOfficeBillsResponse = SchedulingClient.issueRequest(defaultHeadOfficeBillsCR);
                if (!defaultHeadOfficeBillsResponse.isOkay())
                {
                    defaultHeadOfficeBillsResponse.setDetail("head office bills");
                    return defaultHeadOfficeBillsResponse;
                }
                
                // The response detail is unboxed from Boolean and is used by setPaymentPlan only
                // when no plan is shown.
                mDefaultHeadOfficeBills = (Boolean) defaultHeadOfficeBillsResponse.getDetail();
            }
            else
            {
                // Edit path: the stored plan supplies the patient key, and its own head-office
                // flag is shown instead of mDefaultHeadOfficeBills.
                cr = new UtilCRG.ReadObjectCR(mPayPlanKey);
                response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay())
                {
                    return response;
                }
                mPayPlan = (PayPlan)response.getDetail();
                mPatientKey = mPayPlan.getPatientKey();
                ClientRequest readPatientLocationCR = new PatientCRG.ReadPatientClinicLocationCR(mPatientKey);
                RequestResponse readPatientLocationResponse = SchedulingClient.issueRequest(readPatientLocationCR);
                if (!readPatientLocationResponse.isOkay())
                {
                    readPatientLocationResponse.setDetail("patient location");
                    return readPatientLocationResponse;
                }
                ClinicLocation patientLocation = (ClinicLocation) readPatientLocationResponse.getDetail();
                mPatientLocationKey = patientLocation.getDBKey();
                mShowHeadOfficeBills = patientLocation.isShowHeadOfficeBillsOnPaymentPlans();
                if (patientLocation.getAddress() != null)
                {
                    mPatientLocationProvinceCode = patientLocation.getAddress().getProvince(); 
                }
            }
        }
        return new RequestResponse();   // EVERYTHING OKAY
    }
    
    /**
     * Order matters: createLayout creates the combo and the Insured panel; the limits panel must
     * exist before setPaymentPlan, which sets limits; and addListeners captures mLimitsPanel into
     * a local copy, so it has to follow the limits panel assignment.
     */
    public void initAfterData() 
    {
        createLayout();
        mFunderCombo.replaceAllItems(Arrays.asList(mFunderKeys));
        if (mPayPlanKey != null)
        {
            // The payer of a stored plan cannot be changed here, and getUpdatePaymentPlanRequest
            // never copies the payer.
            mFunderCombo.setEnabled(false);
            mFunderCombo.setSelectedItem(mPayPlan.getFunderKey(), true);
        }
        mAdjusterCtrl.replaceAllItems(mAdjusterKeys);
        // Seeds the cached e-invoice name from the stored plan; the rule set call below replaces
        // it when the location key is known.
        mFunderDefaultEInvoiceLayoutName = mPayPlan == null ? null : mPayPlan.getFunderDefaultEInvoiceLayoutName();
        // The rule set depends on the selected payer, the injury cause and the patient location.
        mLimitsPanel = new CoverageLimitsPanel(mMandatoryFieldsSupport.retrieveRuleSet());
        tabPanel.add(mLimitsPanel.getComponent(), "Limits");
        setLayout(new BorderLayout());
        add("Center", tabPanel);
        // A null plan clears the form and selects the first payer in the list.
        setPaymentPlan(mPayPlan);
        addListeners();
        mHeadOfficeBillsCheckBox.setVisible(mShowHeadOfficeBills);
        // Final pass that instruments required fields and colours the tabs for the data just
        // loaded.
        mMandatoryFieldsSupport.enableMandatoryFieldsSupport();
    }

    public JComponent getComponent()
    {
        return this;
    }
    
    public Object getDisplayedItem() 
    {
        return mPayPlan;
    }

    /**
     * Lays out the General tab with JGoodies FormLayout. Constraint strings read column, row, then
     * optional column span and row span, so labels sit in columns 2 and 6, inputs in 4 and 8, and
     * "4, 2, 5, 1" spans columns 4 through 8; odd rows and columns are gaps.
     */
    JPanel getFunderAndIDPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.UNRELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("left:pref"),
                FormFactory.UNRELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"),
                FormFactory.UNRELATED_GAP_COLSPEC,},
            new RowSpec[] {
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,}));

        panel.add(mFunderLabel, "2, 2");
        // The payer search receives the patient location's province code, which is why it must be
        // loaded before this method runs.
        mFunderCombo = new SearchFunderControl("Search Payers", 15, 20, true, true, mPatientLocationProvinceCode, true);
        panel.add(mFunderCombo.getComponent(), "4, 2, 5, 1");
        
        panel.add(mPolicyLabel, "2, 4");
        mPolicyField = new JTextField(10);
        panel.add(mPolicyField, "4, 4");
        panel.add(mIdLabel, "6, 4");
        mIDField = new JTextField(10);
        panel.add(mIDField, "8, 4");
        panel.add(mClaimLabel, "2, 6");
        mClaimField  = new JTextField(10);
        panel.add(mClaimField, "4, 6");
        panel.add(mHeadOfficeBillsCheckBox, "6, 6");
        
        panel.add(mEffectiveDateLabel, "2, 8");
        mEffectiveDateField = new DateField(true, true);
        panel.add(mEffectiveDateField, "4, 8");
        panel.add(mExpiryDateLabel, "6, 8");
        mExpiryDateField = new DateField(true, true);
        panel.add(mExpiryDateField, "8, 8");
        panel.add(mAdjusterLabel, "2, 10");
        Resource resourceWithValues = new Resource();
        resourceWithValues.setAdjustsClaims(true);
        Resource resourceWithFilters = new Resource();
        resourceWithFilters.setAdjustsClaims(true);
        // The adjuster search is filtered by the default entry location's province, not by the
        // patient location.
        ProvinceCode provinceCode = SchedulingClient.getDefaultEntryLocationProvinceCode();
        mAdjusterCtrl = new SearchResourceControl("Adjuster Search", resourceWithValues, resourceWithFilters, 15, 20, true, false, true, false, provinceCode, true, false);
        panel.add(mAdjusterCtrl.getComponent(), "4, 10, 5, 1");
        panel.add(mAdjusterPhonesLabel, "2, 12, default, top");
        mAdjusterPhoneListPanel = new PhoneNumberListPanel();
        panel.add(mAdjusterPhoneListPanel, "4, 12, 5, 1");

        // make policy ID and the member ID edit boxes upper case only
        mPolicyField.setDocument(new PlainDocument()
        {
			private static final long serialVersionUID = 1L;

			@Override
            public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
            {
                // A null insert passes through unchanged. Because setText on a JTextField goes
                // through insertString, stored values loaded by setPaymentPlan are upper-cased as
                // well as typed or pasted text.
                String upperStr = (str == null) ? null : str.toUpperCase();
                super.insertString(offset, upperStr, attributes);
            }
        });

        // Same upper-casing document as the policy field, applied to the insured ID.
        mIDField.setDocument(new PlainDocument()
        {
			private static final long serialVersionUID = 1L;

			@Override
            public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
            {
                String upperStr = (str == null) ? null : str.toUpperCase();
                super.insertString(offset, upperStr, attributes);
            }
        });
        panel.add(mDescriptionLabel, "2, 14, default, top");
        // A TabFocusTextArea inside a scroll pane, five rows by twenty columns.
        mDescriptionArea = new TabFocusTextArea(5, 20);
        JScrollPane descriptionPane = new JScrollPane(mDescriptionArea);
        panel.add(descriptionPane, "4, 14, 5, 1");
        return panel;
    }
    
    /**
     * Adds 10 pixels of vertical space, then one label and field row.
     */
    void addField(Box box, JLabel label, JComponent field, java.awt.Dimension preferredSize)
    {
        box.add(Box.createRigidArea(new Dimension(0,10)));
        box.add(createFieldBox(label, field, preferredSize));
    }
    
    /**
     * Fixes the label width to the given preferred size and caps the field at 110 by 21 pixels;
     * trailing glue keeps the row left-aligned.
     */
    Box createFieldBox(JLabel label, JComponent field, java.awt.Dimension preferredSize)
    {
        label.setPreferredSize(preferredSize);
        Box box = Box.createHorizontalBox();
        box.add(label);
        box.add(Box.createRigidArea(new Dimension(10,0)));
        field.setMaximumSize(new Dimension(110, 21));
        box.add(field);
        box.add(Box.createHorizontalGlue());
        return box;
    }
    
    void setFunderBoxEnabled(boolean enabled)
    {
        mFunderCombo.setEnabled(enabled);
    }

    /**
     * Adds tabs 0 and 1; tab 2, Limits, is added later in initAfterData once its rule set is
     * known.
     */
    void createLayout()
    {
        JPanel funderPanel = getFunderAndIDPanel();
        tabPanel.add(funderPanel, "General");
        mPolicyHolderPanel = new PolicyHolderPanel();
        tabPanel.add(mPolicyHolderPanel, "Insured");
    }

    private void addListeners()
    {
        // Local copies of the fields used by the following listeners.
        final SearchFunderControl funderCombo = mFunderCombo;
        final CoverageLimitsPanel limitsPanel = mLimitsPanel;
        final PhoneNumberListPanel adjusterPhoneListPanel = mAdjusterPhoneListPanel;
        

        // Any payer change replaces the limits with that payer's defaults, dropping limits the
        // user had edited; a key with no loaded payer leaves the limits unchanged.
        mFunderCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                Funder funder = getFunder((FunderDBKey)funderCombo.getSelectedItem());
                if (funder != null)
                {
                    limitsPanel.setLimits(funder.getDefaultPaymentPlanLimits());
                }
            }
        });

        // mAdjusterKey remembers the last adjuster whose phones were loaded, so re-selecting the
        // same adjuster skips the server request.
        mAdjusterCtrl.addActionListener(new AbstractThreadedAction(this, "Adjuster Selection")
        {
			private static final long serialVersionUID = 1L;
			private ResourceDBKey mAdjusterKey = null;
            private PhoneNumber[] mAdjusterPhones;
            
            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // Clearing the selection empties the phone list and stops the action through the
                // CANCELLED_BY_USER status.
                ResourceDBKey adjusterKey = (ResourceDBKey)mAdjusterCtrl.getSelectedKey();
                if (adjusterKey == null)
                {
                    mAdjusterKey = null;
                    adjusterPhoneListPanel.setListItems((Object[])null);
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }

                if (adjusterKey.equals(mAdjusterKey))
                {
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }

                mAdjusterKey = adjusterKey;
                return new RequestResponse();
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
            {
                // Runs between the before and after steps and fetches the adjuster by its ID; a
                // failed response is returned as is.
                RequestResponse response = ResourceClient.getResource(mAdjusterKey.getID());
                if (!response.isOkay())
                {
                    return response;
                }
                mAdjusterPhones = (((Resource)response.getDetail()).getPhoneNumbers());
                    
                return response;
            }

            public void afterBackgroundThread(ActionEvent e)
            {
                // Replaces the listed phones with the adjuster's stored numbers, discarding any
                // entered by hand.
                adjusterPhoneListPanel.setListItems(mAdjusterPhones);
            }
        });
    }

    /**
     * Fills every field from the plan, or resets them for a new plan. Payer defaults are applied
     * first, and for a stored plan its own limits then overwrite them; both branches finish by
     * passing the plan to the Insured tab.
     */
    public void setPaymentPlan(PayPlan plan)
    {
        if (plan == null)
        {
            mIDField.setText("");
            mPolicyField.setText("");
            mClaimField.setText("");
            mEmployerField.setText("");
            mDescriptionArea.setText("");
            setFunderAndDefaultLimits(null);
            // The null is cast to DayDate to pick that setDate overload.
            mEffectiveDateField.setDate((com.dordenia.remote.util.DayDate)null);
            mExpiryDateField.setDate((com.dordenia.remote.util.DayDate)null);
            mAdjusterCtrl.setSelectedItem(null);
            mAdjusterPhoneListPanel.setListItems((Object[])null);
            // A new plan gets the default head-office tick found by getDataInBackground.
            mHeadOfficeBillsCheckBox.setSelected(mDefaultHeadOfficeBills);
        }
        else
        {
            mPolicyField.setText(plan.getPolicyID());
            mClaimField.setText(plan.getClaimID());
            mIDField.setText(plan.getMemberID());
            setFunderAndDefaultLimits(plan.getFunderKey());
            mDescriptionArea.setText(plan.getDescription());
            mEmployerField.setText(plan.getEmployerName());
            // Must follow setFunderAndDefaultLimits, or the payer defaults would replace the
            // plan's stored limits.
            mLimitsPanel.setLimits(plan.getLimits());
            mEffectiveDateField.setDate(plan.getEffectiveDay());
            mExpiryDateField.setDate(plan.getExpiryDay());
            mAdjusterCtrl.setSelectedItem(plan.getAdjusterKey(), true);
            mAdjusterPhoneListPanel.setListItems(plan.getAdjusterPhoneNumbers());
            mHeadOfficeBillsCheckBox.setSelected(plan.isHeadOfficeBills());
        }
        mPolicyHolderPanel.setPayPlan(plan);
    }

    boolean isSignatureOnFile()
    {
        return mPolicyHolderPanel.isSignatureOnFile();
    }
    
    DayDate getEffectiveDateField()
    {
        return mEffectiveDateField.getDayDate();
    }
    
    com.dordenia.remote.util.DayDate getSignatureOnFileDate()
    {
        return mPolicyHolderPanel.getSignatureOnFileDateField().getDayDate();
    }
    
    /**
     * The declared exception is passed on from the date field for an invalid entry.
     */
    com.dordenia.remote.util.DayDate getExpiryDateField() throws IllegalArgumentException
    {
        return mExpiryDateField.getDayDate();
    }

    String getPolicyID()
    {
        // Returns the trimmed text, so a value of only spaces counts as empty in later checks.
        return mPolicyField.getText().trim();
    }
    
    String getMemberID()
    {
        return mIDField.getText().trim();
    }

    /**
     * With a null key the first combo entry is selected when the list is not empty; otherwise the
     * given key is selected. The limits are then read back from whatever the combo actually shows,
     * and are cleared when no matching payer is loaded.
     */
    private void setFunderAndDefaultLimits(FunderDBKey funderKey)
    {
        // For consistency, set the limits from the default of the funder shown in the combo box.
        if (funderKey == null)
        {
            if (mFunderCombo.getItemCount() != 0)
            {
                mFunderCombo.setSelectedIndex(0);
            }
        }
        else
        {
            mFunderCombo.setSelectedItem(funderKey, true);
        }
        Funder funder = getFunder(getFunderKey());
        if (funder == null)
        {
            mLimitsPanel.setLimits(null);
        }
        else
        {
            mLimitsPanel.setLimits(funder.getDefaultPaymentPlanLimits());
        }
    }
    
    /**
     * Linear search of mFunders by key equality, which needs getDataInBackground to have filled
     * mFunders first; a null key never matches, so it returns null.
     */
    Funder getFunder(FunderDBKey key)
    {
        for (Funder funder : mFunders)
        {
            if (funder.getDBKey().equals(key))
            {
                return funder;
            }
        }
        return null;
    }

    /**
     * Gives null before the combo is built or when the selection is not a payer key, such as no
     * selection at all.
     */
    FunderDBKey getFunderKey()
    {
        Object selectedFunder;
        FunderDBKey funderKey = null;

        if (mFunderCombo != null)
        {
            selectedFunder = mFunderCombo.getSelectedItem();
            funderKey = selectedFunder instanceof FunderDBKey ? (FunderDBKey)selectedFunder: null;
        }
        return funderKey;
    }
    
    String getDescription()
    {
        return mDescriptionArea.getText();
    }

    CoverageLimitsPanel getLimitsPanel()
    {
        return mLimitsPanel;
    }

    String getEmployerName()
    {
        return mEmployerField.getText();
    }
    
    /**
     * Returns the first problem as text, or null when the plan may be saved. Checks run in order:
     * payer, insured ID format, policy ID, limits, expiry date, effective date, signature date,
     * insured; the user may be asked to confirm along the way.
     */
    public String getEditErrorMessage()
    {
        Funder funder = getFunder(getFunderKey());
        if (funder == null)
            return "missing payer";

        String defaultInvoiceLayoutName = funder.getDefaultInvoiceLayoutName();
        if (mPatientLocationKey != null)
        {
            // Refreshes the cached e-invoice name so the layout rule set matches the selected
            // payer.
            mFunderDefaultEInvoiceLayoutName = funder.getDefaultEInvoiceLayoutName(mPatientLocationKey);
        }
        InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(defaultInvoiceLayoutName, mFunderDefaultEInvoiceLayoutName);
        String memberID = getMemberID();
        // The format check applies only to a non-empty insured ID whose payer defines a format.
        if (memberID.length() > 0)
        {
            if (ruleSet.hasPayPlanMemberIDFormat() && ruleSet.isValidPayPlanMemberID(memberID) == false)
            {
                String idFormat = ruleSet.getPayPlanMemberIDFormat();
                String msg = new StringBuilder("Insured ID is not in required format ").append(idFormat).append(" or has invalid check digit. Save anyway?").toString();
                String title = "Non-standard Insured ID";
                
                int result = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                // Only an explicit Cancel blocks saving; closing the dialog returns CLOSED_OPTION
                // and continues to the next confirmation.
                if (result == JOptionPane.CANCEL_OPTION)
                    return "Insured ID has non-standard format";
                
                msg = "If payer also uses a dependant number then confirm it is included at the end of the insured ID.";
                title = "Insured ID Dependant Number Confirmation";
                result = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if (result == JOptionPane.CANCEL_OPTION)
                    return "Dependant number missing";
            }
        }

        String policyID = getPolicyID();
        // When the payer requires a policy ID, an empty one is rejected; otherwise a policy ID is
        // format-checked only when one was entered.
        if (ruleSet.hasPayPlanPolicyIDRequirement())
        {
            if (policyID.trim().length() == 0)
            {
                return "Policy ID required for this payer";
            }
            else if (!ruleSet.isValidPayPlanPolicyID(policyID, false, false))
            {
                return "Invalid policy ID format";
            }
        }
        else if (policyID.trim().length() > 0 && !ruleSet.isValidPayPlanPolicyID(policyID, false, false))
        {
            return "Invalid policy ID format";
        }
        
        // Validity of limit field is tested by CoverageLimitsPanel itself.
        CoverageLimitsPanel limitsPanel = getLimitsPanel();
        String limitsErrorMsg = limitsPanel.getEditErrorMessage();
        if (!StringUtilities.isBlank(limitsErrorMsg))
        {
            return limitsErrorMsg;
        }
        
        // Expiry is checked before effective, so with both dates invalid the expiry message is
        // shown.
        if (!mExpiryDateField.hasValidValue())
        {
            String message = mExpiryDateField.getErrorMessage("expiry");
            return message;
        }
        if (!mEffectiveDateField.hasValidValue())
        {
            String message = mEffectiveDateField.getErrorMessage("effective");
            return message;
        }
        if (mPolicyHolderPanel.isSignatureOnFile() && !mPolicyHolderPanel.getSignatureOnFileDateField().hasValidValue())
        {
            String message = mPolicyHolderPanel.getSignatureOnFileDateField().getErrorMessage("signature");
            return message;
        }
        // Valid for Self, or for any other relationship once an insured has been selected.
        if (mPolicyHolderPanel.isValidPolicyHolder() == false)
        {
            String message = "no insured selected";
            return "no insured selected";
        }
        
        // Asked only for new plans. A Yes sets the flag and stops further prompts, while a No or a
        // closed dialog leaves it false, so the question is asked again on the next validation.
        if (mAddPlanToMostRecentTreatmentPlan == false && mAskAddPlanToMostRecentTreatmentPlan && mPayPlan == null)
        {
            final int confirmationResult = JOptionPane.showConfirmDialog(PaymentPlanPanel.this,
                    new StringBuilder("Add new plan to the most recent non-discharged ").append(TreatmentPlanTablePanel.getTitleLabel()).append("?").toString(),
                    "Payment Plan Confirmation",
                    JOptionPane.YES_NO_OPTION,
                     JOptionPane.QUESTION_MESSAGE);
            
            mAddPlanToMostRecentTreatmentPlan = confirmationResult == JOptionPane.YES_OPTION ? true : false;
        }

        return null;
    }
    
    /**
     * Missing required fields only warn: Cancel aborts silently with WARNING_SILENT, while OK or
     * closing the dialog saves anyway. A new plan is created, otherwise the stored plan is
     * updated.
     */
    public RequestResponse issueActionRequest()
    {
        List<String> hasMissingMandatoryFields = mMandatoryFieldsSupport.checkMandatoryFields();     // Returns a list of empty mandatory fields.
        if (hasMissingMandatoryFields.size() > 0)
        {
            String message = StringUtilities.asHTMLList("Not all required fields have been filled on this form!", hasMissingMandatoryFields);
            final int option = JOptionPane.showConfirmDialog(PaymentPlanPanel.this, message, "Mandatory fields", JOptionPane.OK_CANCEL_OPTION);
            if (option == JOptionPane.CANCEL_OPTION)
            {
                return new RequestResponse(RequestResponse.WARNING_SILENT);
            }
        }
        RequestResponse response;
        if(mPayPlan == null)
        {
            response = BillingClient.issueRequest(getCreatePaymentPlanRequest());
        }
        else
        {
            response = BillingClient.issueRequest(getUpdatePaymentPlanRequest());
        }
        return response;
    }

    /**
     * Collects every widget value into a create request. The plan type key, the OTAF flag and
     * useResourceIdAsBillingID are always sent as null, false and false.
     */
    public BillingCRG.CreatePaymentPlanCR getCreatePaymentPlanRequest()
    {

        FunderDBKey funderKey = getFunderKey();
        String policyID = getPolicyID();
        String memberID = getMemberID();
        String claimID = mClaimField.getText().trim();
        String description = getDescription();
        ResourceDBKey adjusterKey = (ResourceDBKey) mAdjusterCtrl.getSelectedKey();
        PhoneNumber[] adjusterPhones = mAdjusterPhoneListPanel.getPhoneNumbers();
        String employerName = getEmployerName();
        CoverageLimit limits = getLimitsPanel().getLimits();
        com.dordenia.remote.util.DayDate effectiveDay = getEffectiveDateField();
        com.dordenia.remote.util.DayDate expiryDay = getExpiryDateField();
        PatientDBKey planHolderKey = getPolicyHolderKey();
        byte patientRelationToPlanHolder = getRelationshipToPolicyHolder();
        boolean planHolderSignatureOnFile = isSignatureOnFile();
        com.dordenia.remote.util.DayDate planHolderSignatureDay = getSignatureOnFileDate();
        boolean handledByHeadOffice = mHeadOfficeBillsCheckBox.isSelected();
        FunderPlanTypeDBKey planTypeKey = null;
        boolean isOTAF = false;
        boolean useResourceIdAsBillingID = false;
        // Arguments are positional, and the claim ID comes before the member ID here, unlike the
        // order of the locals above.
        return new BillingCRG.CreatePaymentPlanCR(
                mPatientKey,
                funderKey,
                policyID,
                claimID,
                memberID,
                description,
                limits,
                employerName,
                effectiveDay,
                expiryDay,
                planHolderKey,
                patientRelationToPlanHolder,
                planHolderSignatureOnFile,
                planHolderSignatureDay,
                planTypeKey,
                isOTAF,
                useResourceIdAsBillingID,
                mAddPlanToMostRecentTreatmentPlan,
                handledByHeadOffice,
                adjusterKey,
                adjusterPhones);
    }

    /**
     * Copies the widget values onto the loaded plan object itself, so the object returned by
     * getDisplayedItem holds the edits even if the request later fails. The payer is not copied.
     */
    public BillingCRG.UpdatePaymentPlanCR getUpdatePaymentPlanRequest()
    {
        String policyID = getPolicyID();
        String memberID = getMemberID();
        String claimID = mClaimField.getText().trim();
        String description = getDescription();
        ResourceDBKey adjusterKey = (ResourceDBKey) mAdjusterCtrl.getSelectedKey();
        PhoneNumber[] adjusterPhones= mAdjusterPhoneListPanel.getPhoneNumbers();
        String employerName = getEmployerName();
        CoverageLimit limits = getLimitsPanel().getLimits();
        com.dordenia.remote.util.DayDate effectiveDay = getEffectiveDateField();
        com.dordenia.remote.util.DayDate expiryDay = getExpiryDateField();
        PatientDBKey planHolderKey = getPolicyHolderKey();
        byte patientRelationToPlanHolder = getRelationshipToPolicyHolder();
        boolean planHolderSignatureOnFile = isSignatureOnFile();
        com.dordenia.remote.util.DayDate planHolderSignatureDay = getSignatureOnFileDate();
        boolean handledByHeadOffice = mHeadOfficeBillsCheckBox.isSelected();

        PayPlan plan = mPayPlan;
        plan.setPolicyID(policyID);
        plan.setMemberID(memberID);
        plan.setClaimID(claimID);
        plan.setDescription(description);
        plan.setAdjusterKey(adjusterKey);
        plan.setAdjusterPhoneNumbers(adjusterPhones);
        plan.setLimits(limits);
        plan.setEmployerName(employerName);
        plan.setEffectiveDay(effectiveDay);
        plan.setExpiryDay(expiryDay);
        plan.setPlanHolderKey(planHolderKey);
        plan.setPatientRelationToPlanHolder(patientRelationToPlanHolder);
        plan.setPlanHolderSignatureOnFile(planHolderSignatureOnFile);
        plan.setPlanHolderSignatureDay(planHolderSignatureDay);
        plan.setHeadOfficeBills(handledByHeadOffice);
        
        return new BillingCRG.UpdatePaymentPlanCR(plan);
    }

    public byte getRelationshipToPolicyHolder()
    {
        return mPolicyHolderPanel.getRelationshipToPolicyHolder();
    }
    
    public PatientDBKey getPolicyHolderKey()
    {
        return mPolicyHolderPanel.getPolicyHolderKey();
    }

    /**
     * Insured tab: relationship buttons, the signature-on-file box with its date, the employer
     * row, a button to choose the insured, and read-only labels describing the chosen insured.
     */
    private class PolicyHolderPanel extends JPanel
    {
		private static final long serialVersionUID = 1L;
		/**
		 * Two spaces placed between the city and the province labels.
		 */
		private final JLabel CITY_SEPARATOR = new JLabel("  ");
        private JRadioButton mSelfButton = new JRadioButton("Self", true);
        private JRadioButton mSpouseButton = new JRadioButton("Spouse", false);
        private JRadioButton mChildButton = new JRadioButton("Child", false);
        private JRadioButton mOtherButton = new JRadioButton("Other", false);
        private JLabel mPolicyHolderFirstName = new JLabel("");
        private JLabel mNameComma = new JLabel("");
        private JLabel mPolicyHolderLastName = new JLabel("");
        private JLabel mPolicyHolderMiddleName = new JLabel("");
        private JLabel mPolicyHolderAddress1 = new JLabel("");
        private JLabel mPolicyHolderAddress2 = new JLabel("");
        private JLabel mPolicyHolderCity = new JLabel("");
        private JLabel mPolicyHolderProvince = new JLabel("");
        private JLabel mPolicyHolderPostalCode = new JLabel("");
        private JLabel mPolicyHolderGender = new JLabel("");
        private JLabel mPolicyHolderDOB = new JLabel("");
        private JButton mSelectPolicyHolderButton;
        /**
         * Null until an insured is chosen or loaded from a plan; choosing Self clears it.
         */
        PatientDBKey mPolicyHolderKey;
        byte mRelationshipToPolicyHolder;
        DateField mSignatureOnFileDateField;
        JCheckBox mSignatureOnFileField = new JCheckBox("On File");
        
        /**
         * Builds the tab as a vertical stack of rows: relationship buttons, signature, employer,
         * the select button, then the titled details grid.
         */
        PolicyHolderPanel()
        {
            mSignatureOnFileDateField = new DateField();
            JPanel first, second, third, forth;
            
            mSelfButton.setActionCommand("Self");
            mSpouseButton.setActionCommand("Spouse");
            mChildButton.setActionCommand("Child");
            mOtherButton.setActionCommand("Other");

            //Register a listener for the radio buttons.
            RadioListener myListener = new RadioListener();
            mSelfButton.addActionListener(myListener);
            mSpouseButton.addActionListener(myListener);
            mChildButton.addActionListener(myListener);
            mOtherButton.addActionListener(myListener);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            JLabel label;
            ButtonGroup relationshipButtonGroup;
            first = new JPanel();
            second = new JPanel();
            third = new JPanel();
            forth = new JPanel();
            add(Box.createVerticalStrut(10));            
            first.setLayout(new BoxLayout(first, BoxLayout.X_AXIS));
            // Grouping the four buttons makes the relationship choice exclusive.
            relationshipButtonGroup = new ButtonGroup();
            relationshipButtonGroup.add(mSelfButton);
            relationshipButtonGroup.add(mSpouseButton);
            relationshipButtonGroup.add(mChildButton);
            relationshipButtonGroup.add(mOtherButton);
            
            first.add(Box.createHorizontalStrut(10));
            first.add(mRelationshipToHolderLabel);
            first.add(Box.createHorizontalStrut(10));
            first.add(mSelfButton);
            first.add(Box.createHorizontalStrut(10));
            first.add(mSpouseButton);
            first.add(Box.createHorizontalStrut(10));
            first.add(mChildButton);
            first.add(Box.createHorizontalStrut(10));
            first.add(mOtherButton);
            first.add(Box.createHorizontalGlue());
            add(first);
            add(Box.createVerticalStrut(10));
            second.setLayout(new BoxLayout(second, BoxLayout.X_AXIS));
            second.add(Box.createHorizontalStrut(10));
            second.add(mSignatureLabel);
            second.add(Box.createHorizontalStrut(10));
            Box signatureBox = Box.createHorizontalBox();

            signatureBox.add(mSignatureOnFileField);
            signatureBox.add(Box.createHorizontalStrut(5));
            signatureBox.add(mSignatureOnFileDateField);

            second.add(signatureBox);
            second.add(Box.createHorizontalGlue());
            add(second);
            mSignatureOnFileField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Each toggle enables or disables the date and clears it, so ticking the box
                    // always starts from an empty date.
                    mSignatureOnFileDateField.setEnabled(mSignatureOnFileField.isSelected());
                    mSignatureOnFileDateField.clear();
                }
            });
            add(Box.createVerticalStrut(10));
            JPanel employerRow = new JPanel();
            employerRow.setLayout(new BoxLayout(employerRow, BoxLayout.X_AXIS));
            Box employerBox = Box.createVerticalBox();
            addField(employerBox, mEmployerLabel, mEmployerField, mEmployerLabel.getPreferredSize());
            employerRow.add(Box.createHorizontalStrut(10));
            employerRow.add(employerBox);
            add(employerRow);            
                    
            add(Box.createVerticalStrut(20));
            third.setLayout(new BoxLayout(third, BoxLayout.X_AXIS));
            third.add(Box.createHorizontalStrut(10));
            
                    mSelectPolicyHolderButton = ButtonManager.createButton("Select Insured");
                    // Starts disabled and is enabled only for Spouse, Child or Other through
                    // setRelationshipToPolicyHolder.
                    mSelectPolicyHolderButton.setEnabled(false);
                    mSelectPolicyHolderButton.addActionListener(new AbstractThreadedAction(PaymentPlanPanel.this, "")
                    {
		        		private static final long serialVersionUID = 1L;
		        		private Collection mActiveKeys;
                    
                        public RequestResponse beforeBackgroundThread(ActionEvent e)
                        {
                            return new RequestResponse();
                        }
                        public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
                        {
                            // Loads the active patient keys off the event thread; the dialog is
                            // shown afterwards in afterBackgroundThread.
                            RequestResponse response = PatientClient.getActivePatientKeys();
                            if (!response.isOkay())
                            {
                                return response;
                            }
                            mActiveKeys = (Collection)response.getDetail();
                            return response;
                        }
                        public void afterBackgroundThread(ActionEvent e)
                        {
                            Container topAncestor = PaymentPlanPanel.this.getTopLevelAncestor();
                            Frame parent = topAncestor instanceof Frame ? (Frame)topAncestor : null;
                            // The dialog is modal, so setVisible returns only after it closes; it
                            // starts on the last accessed patient.
                            PolicyHolderLookUpDialog dialogue = new PolicyHolderLookUpDialog(parent, mActiveKeys, PatientClient.getLastAccessedPatientKey());
                            dialogue.setVisible(true);
                            if (dialogue.isSuccessful())
                            {
                                mPolicyHolderKey = dialogue.getSelectedKey();
                                // The dialog can end with OK and no selection, and that case
                                // leaves the labels as they were.
                                if (mPolicyHolderKey != null)
                                {
                                    PatientClient.putKey((PatientExtendedDBKey) mPolicyHolderKey);
                                    loadPolicyHolder(mPolicyHolderKey);
                                }
                            }
                            dialogue.dispose();
                        }
                    });

            third.add(mSelectPolicyHolderButton);
            third.add(Box.createHorizontalGlue());
            add(third);
            add(Box.createVerticalStrut(20));
        
                    forth.setBorder(new TitledBorder("Insured Information"));
            GridBagLayout gridbagLayout = new GridBagLayout();
            forth.setLayout(gridbagLayout);
            String[] labels = {"Name:", "Address:", " ", " ", " ", "Sex:", "Birth:" };
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.anchor = GridBagConstraints.EAST;
                    constraints.gridx = 0;
                    constraints.gridy = 0;
                    constraints.insets = new Insets(5, 10, 5, 10);
                    for (int i = 0; i < labels.length; i++)
                    {
                        label = new JLabel(labels[i]);
                        forth.add(label, constraints);
                        constraints.gridy++;
                    }
                    JPanel nameGroupPanel = new JPanel();
                    nameGroupPanel.setLayout(new BoxLayout(nameGroupPanel, BoxLayout.X_AXIS));
                    nameGroupPanel.add(mPolicyHolderLastName);
                    nameGroupPanel.add(mNameComma);
                    nameGroupPanel.add(Box.createHorizontalStrut(10));
                    nameGroupPanel.add(mPolicyHolderFirstName);
                    nameGroupPanel.add(Box.createHorizontalStrut(10));
                    nameGroupPanel.add(mPolicyHolderMiddleName);
                    JPanel cityProvinceGroupPanel = new JPanel();
                    cityProvinceGroupPanel.setLayout(new BoxLayout(cityProvinceGroupPanel, BoxLayout.X_AXIS));
                    cityProvinceGroupPanel.add(mPolicyHolderCity);
                    cityProvinceGroupPanel.add(CITY_SEPARATOR);
                    cityProvinceGroupPanel.add(Box.createHorizontalStrut(10));
                    cityProvinceGroupPanel.add(mPolicyHolderProvince);

                    JComponent[] components =
                    {
                        nameGroupPanel,
                        mPolicyHolderAddress1,
                        mPolicyHolderAddress2,
                        cityProvinceGroupPanel,
                        mPolicyHolderPostalCode,
                        mPolicyHolderGender,
                        mPolicyHolderDOB
                        };
                    constraints.anchor = GridBagConstraints.WEST;
                    constraints.gridx = 1;
                    constraints.gridy = 0;
                    constraints.weightx = 1;
                    constraints.fill = GridBagConstraints.HORIZONTAL;
                    for (int i = 0; i < components.length; i++)
                    {
                        JComponent component = components[i];
                        // Each value is wrapped in a horizontal panel with trailing glue so it
                        // stays left-aligned while the cell fills the width.
                        JPanel componentPanel = new JPanel();
                        componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.X_AXIS));
                        componentPanel.add(component);
                        componentPanel.add(Box.createHorizontalGlue());
                        component = componentPanel;
                        forth.add(component, constraints);
                        constraints.gridy++;
                    }
                    add(forth);
            add(Box.createVerticalGlue());
			// The relationship field still holds its default of 0 here, so this selects Self and
			// disables the select button.
			setRelationshipToPolicyHolder(mRelationshipToPolicyHolder);
			
            if (mRelationshipToPolicyHolder != 0 && mPolicyHolderKey != null)
            {
                loadPolicyHolder(mPolicyHolderKey);
            }
        }
        
        /**
         * A null plan resets the key, the relationship code and the signature, and disables the
         * date field; a stored plan fills the holder labels, the relationship buttons and the
         * signature from the plan.
         */
        void setPayPlan(PayPlan plan)
        {

            if (plan == null)
            {
                mPolicyHolderKey = null;
                mRelationshipToPolicyHolder = 0;
                mSignatureOnFileField.setSelected(false);
                mSignatureOnFileDateField.clear();
                mSignatureOnFileDateField.setEnabled(false);
            }
            else
            {
                mPolicyHolderKey = plan.getPlanHolderKey();
                if (mPolicyHolderKey == null)
                {
                    setPolicyHolder(null);
                }
                else
                {
                    loadPolicyHolder(mPolicyHolderKey);
                }
                setRelationshipToPolicyHolder(plan.getPatientRelationToPlanHolder());
                mSignatureOnFileField.setSelected(plan.isPlanHolderSignatureOnFile());
                mSignatureOnFileDateField.setDate(plan.getPlanHolderSignatureDay());
                mSignatureOnFileDateField.setEnabled(plan.isPlanHolderSignatureOnFile());
            }
        }
        
        /**
         * Fetches the patient synchronously; on a failed response or an exception a message is
         * shown and the labels keep their previous text.
         */
        void loadPolicyHolder(PatientDBKey key)
        {
            try
            {
                RequestResponse response = PatientClient.getPatient(key);
                if (!response.isOkay())
                {
                    ExceptionHandler.showMessage(this, "patient", response);
                    return;
                }
                Patient patient = (Patient)response.getDetail();
                setPolicyHolder(patient);
            }
            catch (Exception e)
            {
                ExceptionHandler.showMessage(this, e, "policy holder load");
            }
        }
        
        /**
         * A null patient clears every label; otherwise the patient is expected to have an address,
         * and the birth date is formatted with DateField's format, shown blank when absent.
         */
        private void setPolicyHolder(Patient patient)
        {
            if (patient == null)
            {
                clearPolicyHolderLabels();
            }
            else
            {
                mPolicyHolderFirstName.setText(patient.getFirstName());
                // The comma appears only while a holder is shown, so an empty panel shows no stray
                // comma.
                mNameComma.setText(",");
                mPolicyHolderLastName.setText(patient.getLastName());
                mPolicyHolderMiddleName.setText(patient.getMiddleName());
                mPolicyHolderAddress1.setText(patient.getAddress().getStreetAddress1());
                mPolicyHolderAddress2.setText(patient.getAddress().getStreetAddress2());
                mPolicyHolderCity.setText(patient.getAddress().getCity());
                mPolicyHolderProvince.setText(patient.getAddress().getProvince());
                mPolicyHolderPostalCode.setText(patient.getAddress().getPostalCode());
                mPolicyHolderGender.setText(GenderCodeListCellRenderer.getName(patient.getGenderCode()));
                DayDate dob = patient.getBirthDay();
                if (dob == null)
                {
                    mPolicyHolderDOB.setText("");
                }
                else
                {
                    mPolicyHolderDOB.setText(DateField.getDateFormat().format(dob.toDate()));
                }
            }
        }
        
        void clearPolicyHolderLabels()
        {
            mPolicyHolderFirstName.setText("");
            mNameComma.setText("");
            mPolicyHolderLastName.setText("");
            mPolicyHolderMiddleName.setText("");
            mPolicyHolderAddress1.setText("");
            mPolicyHolderAddress2.setText("");
            mPolicyHolderCity.setText("");
            mPolicyHolderProvince.setText("");
            mPolicyHolderPostalCode.setText("");
            mPolicyHolderGender.setText("");
            mPolicyHolderDOB.setText("");
        }
        
        void setPolicyHolderButtonEnabled(boolean val)
        {
            mSelectPolicyHolderButton.setEnabled(val);
        }

        /**
         * Self needs no selected insured; any other relationship needs a key.
         */
        boolean isValidPolicyHolder()
        {
            if (mSelfButton.isSelected())
            {
                return true;
            }
            
            if (mPolicyHolderKey != null)
            {
                return true;
            }
            
            return false;
            
        }
        
        byte getRelationshipToPolicyHolder()
        {
            return mRelationshipToPolicyHolder;
        }
        
        // Relationship codes: 0 self, 1 spouse, 2 child, 3 other.
        void setRelationshipToPolicyHolder(byte relationship)
        {
            // Each code selects its button, stores the code and sets whether the select button is
            // usable; any value other than 1, 2 or 3, such as 7, falls back to Self with code 0.
            if (relationship == 1)
            {
                mSpouseButton.setSelected(true);
                mRelationshipToPolicyHolder = 1;
                setPolicyHolderButtonEnabled(true);
            }
            else
            {
                if (relationship == 2)
                {
                    mChildButton.setSelected(true);
                    mRelationshipToPolicyHolder = 2;
                    setPolicyHolderButtonEnabled(true);
                }
                else
                {
                    if (relationship == 3)
                    {
                        mOtherButton.setSelected(true);
                        mRelationshipToPolicyHolder = 3;
                        setPolicyHolderButtonEnabled(true);
                    }
                    else
                    {
                        mSelfButton.setSelected(true);
                        mRelationshipToPolicyHolder = 0;
                        setPolicyHolderButtonEnabled(false);
                    }
                }
                
            }
        }
        
        PatientDBKey getPolicyHolderKey()
        {
            return mPolicyHolderKey;
        }
        
        boolean isSignatureOnFile()
        {
            return mSignatureOnFileField.isSelected();
        }
        
        DateField getSignatureOnFileDateField()
        {
            return mSignatureOnFileDateField;
        }
        
        class RadioListener implements ActionListener
        {
            public void actionPerformed(ActionEvent e)
            {
                // Choosing Self also drops the chosen insured and clears its labels; switching
                // among Spouse, Child and Other keeps the current insured. Any command other than
                // the first three is treated as Other.
                if (e.getActionCommand() == "Self")
                {
                    setRelationshipToPolicyHolder((byte) 0);
                    clearPolicyHolderLabels();
                    mPolicyHolderKey = null;
                }
                else if (e.getActionCommand() == "Spouse")
                {
                    setRelationshipToPolicyHolder((byte) 1);
                }
                else if (e.getActionCommand() == "Child")
                {
                    setRelationshipToPolicyHolder((byte) 2);
                }
                else
                {
                    setRelationshipToPolicyHolder((byte) 3);
                }
            }
        }

    }

    /**
     * Modal patient search used to choose the insured; the search control's busy events drive the
     * shared busy indicator.
     */
    private class PolicyHolderLookUpDialog extends ActionDialog
    {
		private static final long serialVersionUID = 1L;
		private SearchAllPatientControl mCombo;
        
        public PolicyHolderLookUpDialog(Frame parent, Collection initialKeys, PatientExtendedDBKey initialKey)
        {
            super(parent, "Select Insured", true);
            JPanel lookUpPanel;
            SearchAllPatientControl combo;
            
            lookUpPanel = new JPanel();
            BoxLayout layout = new BoxLayout(lookUpPanel, BoxLayout.Y_AXIS);
            lookUpPanel.setLayout(layout);
            combo = new SearchAllPatientControl(initialKeys, initialKey);
            lookUpPanel.add(combo.getComponent());
            setContentPane(lookUpPanel);
            mCombo = combo;
            combo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // The search control reports searches through these two action commands, which
                    // start and end the busy indicator.
                    if (event.getActionCommand() == "Busy on")
                    {
                        BusyComponent.startBusy("searching...");
                    }
                    else if (event.getActionCommand() == "Busy off")
                    {
                        BusyComponent.endBusy();
                    }
                }
            });
            pack();
        }
        
        /**
         * The dialog's action succeeds whenever the user did not cancel, whether or not a patient
         * was chosen.
         */
        protected boolean invokeAction()
        {
            return isSuccessful();
        }

        public boolean isSuccessful()
        {
            return !isUserCancel();
        }

        // The key returned can be null if no patient was selected but the dialog was terminated by the ok
        // button. 
        public PatientExtendedDBKey getSelectedKey()
        {
            // The search control's key is cast to the extended key type that the select button
            // stores.
            return (PatientExtendedDBKey)mCombo.getSelectedKey();
        }
        
        public Collection getItems()
        {
            return mCombo.getItems();
        }
        
        public void requestFocus()
        {
            // Focus requests go to the search component, so typing starts a search at once.
            mCombo.getComponent().requestFocus();
        }
    }

    public PatientDBKey getPatientKey()
    {
        return mPatientKey;
    }
    

    /**
     * The parameter shares the field's name, hence the explicit this.
     */
    public void setPatientKey(PatientDBKey mPatientKey)
    {
        this.mPatientKey = mPatientKey;
    }
    
    public void setPatientLocation(ClinicLocationDBKey patientLocationKey)
    {
        // The key is stored even when no local location is found, and in that case the province
        // code keeps its earlier value.
        mPatientLocationKey = patientLocationKey;
        ClinicLocation patientLocation = ClinicClient.getLocalClinicLocation(patientLocationKey);

        if (patientLocation != null)
        {
            if (patientLocation.getAddress() != null)
            {
                mPatientLocationProvinceCode = patientLocation.getAddress().getProvince(); 
            }
        }
        // Disabling before enabling rebuilds the required-field marks for the new location, then
        // the head-office box is recomputed.
        disableMandatoryFieldSupport();
        enableMandatoryFieldSupport();
        updateHeadOfficeBillsCheckBox();
    }
    
    public void setInjuryCause(InjuryCause injuryCause)
    {
        mInjuryCause = injuryCause;
        if (mLimitsPanel != null)
        {
            // When the limits panel exists, its rule set is refreshed for the new cause before the
            // required-field marks are rebuilt.
            mLimitsPanel.setRuleSet(mMandatoryFieldsSupport.getRuleSet());
        }
        disableMandatoryFieldSupport();
        enableMandatoryFieldSupport();
        updateHeadOfficeBillsCheckBox();
    }
    
    InjuryCause getInjuryCause()
    {
        return mInjuryCause;
    }
    
    public void disableMandatoryFieldSupport()
    {
        // Also detaches the rule set from the limits panel, when it exists, so its fields stop
        // validating.
        mMandatoryFieldsSupport.disableMandatoryFieldsSupport();
        if (mLimitsPanel != null)
            mLimitsPanel.setRuleSet(null);
    }
    
    // Mandatory field support is enabled from a client prior to the panel being shown,
    // but may be enabled the normal way within initAfterData().
    public void enableMandatoryFieldSupport()
    {
        // Delegates to the inner support, which returns without marking anything while no payer is
        // selected.
        mMandatoryFieldsSupport.enableMandatoryFieldsSupport();
    }

    /**
     * Recomputes visibility and the tick from the locally cached clinic location, overwriting
     * whatever the user had ticked. The box is shown only when the location allows it, and ticked
     * only when it is shown and the location defaults it on.
     */
    public void updateHeadOfficeBillsCheckBox()
    {
        ClinicLocation location;
        
        mShowHeadOfficeBills = false;
        boolean checked = false;
        if (mPatientLocationKey != null)
        {
        	location = ClinicClient.getLocalClinicLocation(mPatientLocationKey);
            if (location != null)
            {
            	mShowHeadOfficeBills = location.isShowHeadOfficeBillsOnPaymentPlans();
            	checked = mShowHeadOfficeBills && location.isDefaultHeadOfficeBillsOnPaymentPlans();
            	String[] streams = location.getDefaultHeadOfficeBillsForFundingStreams();
            	// A non-null stream list narrows the default: the box stays ticked only when the
            	// injury cause code is in the list, for example cause code X with list X, Y. With
            	// a null cause it is left unticked.
            	if (checked && streams != null)
            	{
            		checked = false;
            		if (mInjuryCause != null)
            		{
            			for (String streamCode : streams)
            			{
            				if (mInjuryCause.getCode().equals(streamCode))
            				{
            					checked = true;
            					break;
            				}
            			}
            		}
            	}
            }
        }
        // The checkbox is built with the panel, so this runs even for calls made from the
        // constructors.
        if (mHeadOfficeBillsCheckBox != null)
        {
            mHeadOfficeBillsCheckBox.setVisible(mShowHeadOfficeBills);
            mHeadOfficeBillsCheckBox.setSelected(checked);
        }
    }
    
}
