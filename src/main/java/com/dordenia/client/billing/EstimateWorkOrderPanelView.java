package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 *      <b>Purpose:</b><br />
 *          Entry point for 'estimate from workorder'. See the javadoc in constructor for a description of
 *          usage.
 *  
 */
public class EstimateWorkOrderPanelView implements IActionPanel {

	private EstimateWorkOrderGeneralView mGeneralView;
	private EstimateWorkOrderTreatmentView mTreatmentView;
	/**
	 * Null until initAfterData calls createLayout, so getComponent returns null before then.
	 */
	public JComponent mPanel;
	private EstimateAdvice mAdvice;
	private Patient mPatient;
	private TreatmentPlan mTreatmentPlan;
	private PayPlan[] mPayPlans;
	private Funder[] mFunders;
	private Resource mManagingProvider;
	private TreatmentPlanDBKey mTPlanKey;
	private WorkOrderDBKey mWorkOrderKey;
	private EstimateAdvice mExistingEstimateAdvice;
	private EstimateDocument mExistingEstimateDocument;
	private boolean mLoadExistingAdvice;
	
	private boolean mViewExisting;
	
   public static final void main(String[] args) throws Exception
   {
      UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
      MetalLookAndFeel.setCurrentTheme( new OceanTheme() );
   }
	
	/**
	 * When creating a new estimate advice, this is the constructor to use.
	 *
	 * @param tPlanKey the treatment plan of the estimate
	 * @param woKey the work order of the estimate
	 */
	public EstimateWorkOrderPanelView(TreatmentPlanDBKey tPlanKey, WorkOrderDBKey woKey) {
		super();
		
		mTPlanKey = tPlanKey;
		mWorkOrderKey = woKey;
		
		mExistingEstimateAdvice = null;
		mLoadExistingAdvice = false;
		mViewExisting = false;	// i.e. this is the mode for editing an estimate advice
		
		configureLayout();		// constructs the sub-components but doesn't lay them out
	}
	
	/**
	 * When to view an existing estimate advice, this is the constructor to use.
	 *                                      
	 * @param advice  A non-null estimate advice. The document is retrieved by the built-in calls to
	 * the server.
	 * @param isViewEstimate  true if this is actually view the estimate text only with no editing allowed
	 * (has nothing to do with estimate_advice records).
	 */
	public EstimateWorkOrderPanelView(EstimateAdvice advice, boolean isViewEstimate) {
		super();
		
		// The advice must be non-null. The work order key stays null with this constructor and is
		// passed on as null to the treatment view.
		mTPlanKey = new TreatmentPlanDBKey(advice.getTreatmentPlanKeyID());
		mExistingEstimateAdvice = advice;
		mLoadExistingAdvice = true;
		// With false, the existing document is loaded and the full data is read as for a new
		// estimate; true gives read-only viewing.
		mViewExisting = isViewEstimate;
		
		configureLayout();
	}
	
	private void configureLayout() {
		mGeneralView = new EstimateWorkOrderGeneralView(mViewExisting);
		// The sub-views get the mode here, so it cannot change after construction.
		mTreatmentView = new EstimateWorkOrderTreatmentView(mTPlanKey, mWorkOrderKey,mViewExisting);
	}
	
	private void createLayout() {
		mPanel = new JPanel();
		mPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow"),
						FormFactory.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormFactory.RELATED_GAP_ROWSPEC,}));
		
		mPanel.add(
				mGeneralView.getComponent(),
				"2, 2");
		
		mPanel.add(
				mTreatmentView.getComponent(),
				"2, 4");
	
	}

	private void addListeners() {
	}

	@Override
	public Object getDisplayedItem() {
		return mAdvice;
	}

	@Override
	public String getEditErrorMessage() {
		
		// Viewing allows no edits, so there is nothing to validate.
		if (mViewExisting) {
			return null;
		}
		
		// The first non-null message wins; the treatment view is checked only if the general view
		// passes.
		String vReason = mGeneralView.getEditErrorMessage();
		// if there is a validation error, return that, else continue validation
		if (vReason != null) {
			return vReason;
		}
		
		vReason = mTreatmentView.getEditErrorMessage();
		// if there is a validation error, return that, else continue validation
		if (vReason != null) {
			return vReason;
		}
					
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		
		if (mViewExisting) {
			return new RequestResponse();	// nothing to do for the request/response cycle
		}
		
		ClinicLocationDBKey entryLocKey = SchedulingClient.getDefaultEntryLocationKey();
		// Uses the last pay plan, the same one whose funder the general view shows.
		// getDataInBackground must have filled mPayPlans first.
		PayPlanDBKey payPlanKey = mPayPlans[mPayPlans.length-1].getDBKey();
		TreatmentPlanDBKey tPlanKey = mTPlanKey;
		String message = mTreatmentView.getMessage();
		EstimateDocService[] sessionServices = mTreatmentView.getSessionDocServices();
		EstimateDocService[] nonSesssionServices = mTreatmentView.getOtherDocServices();
		ResourceDBKey[] renderingResourceKeys = mTreatmentView.getRenderingResourcekeys();
		int totalEstimateAmount = mTreatmentView.calculateTotalEstimateAmount();
		EstimateDocConditions conditions = new EstimateDocConditions();
		
		// The arguments are positional; the trailing comments name the meaning of each literal.
		BillingCRG.CreateEstimateCR cr =
			new BillingCRG.CreateEstimateCR(
					entryLocKey,
					payPlanKey,
					tPlanKey,
					message,
					false,
					null,
					0,
					0,
					true,
					null,	// use default from location
					false,	// total override
					"",		// the user's explanation consists of the text of the attached document
					conditions,
					null,	// user estimate conditions (string), null means use db value
					null,	// location default print name
					sessionServices,
					nonSesssionServices,
					null,	// retail services
					null,	// reported prices for service lines
					null,	// discount for service lines
					renderingResourceKeys,
					false,	// disbledEstimate
					null,	// reprintReason
					false,	// reprintAndResend
					totalEstimateAmount,
					null,	// taxAmount
					false,  // suppress the writing procedure text on the document
					true,   // suppress the writing amount text on the document
					false);  // suppressTypesAndServices
		RequestResponse response = BillingClient.issueRequest(cr);		
		return response;
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public void initBeforeData() {
		
	}
	
	@Override
	public RequestResponse getDataInBackground() {
		
		RequestResponse response = mGeneralView.getDataInBackground();
		if ( ! response.isOkay() ) {
			return response;
		}
		
		if ( mLoadExistingAdvice ) {
			// retrieve the doc
			ClientRequest readDocCR =
				new BillingCRG.ReadEstimateDocuments(new AccountEntryDBKey[] {mExistingEstimateAdvice.getDBKey()});
			// Expects at least one document for the advice key and uses only the first.
			response = SchedulingClient.issueRequest(readDocCR);
			if ( ! response.isOkay() ) {
				return response;
			}
			mExistingEstimateDocument = ((EstimateDocument[])response.getDetail())[0];
			
			// View mode needs only the document and the treatment view data. The treatment plan,
			// patient, pay plans and funders stay null here.
			if (mViewExisting) {
				return mTreatmentView.getDataInBackground();
			}
		}
		
		UtilCRG.ReadObjectCR readCR = new UtilCRG.ReadObjectCR();
		readCR.setKey(mTPlanKey);
		// The same request is reused, with its key reset before each read.
		response = SchedulingClient.issueRequest(readCR); // returns the treatment plan itself
		if ( ! response.isOkay() ) {
			return response;
		}
		mTreatmentPlan = (TreatmentPlan)response.getDetail();
		readCR.setKey(mTreatmentPlan.getPatientKey());
		response = SchedulingClient.issueRequest(readCR);
		if ( ! response.isOkay() ) {
			return response;
		}
		mPatient = (Patient)response.getDetail();
		
		if (mTreatmentPlan.getPrimaryPayPlanKey() == null) {
			// Without a primary plan there is no payer to address, so loading stops with code 27.
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no payment plans");
		}
				
		readCR.setKey(mTreatmentPlan.getPrimaryPayPlanKey());
		response = SchedulingClient.issueRequest(readCR);
		if (!response.isOkay()) {
			return response;
		}
		PayPlan primaryPayPlan = (PayPlan) response.getDetail();
		readCR.setKey(primaryPayPlan.getFunderKey());
		response = SchedulingClient.issueRequest(readCR);
		if (!response.isOkay()) {
			return response;
		}
		Funder primaryFunder = (Funder) response.getDetail();
		
		// A secondary plan is read only if it exists, and a tertiary only after a secondary, so a
		// tertiary key without a secondary one is ignored. The pay plan at each index is paired
		// with the funder at the same index.
		if (mTreatmentPlan.getSecondaryPayPlanKey() == null) {
			mPayPlans = new PayPlan[] {primaryPayPlan};
			mFunders = new Funder[] {primaryFunder}; 
		} else {
			readCR.setKey(mTreatmentPlan.getSecondaryPayPlanKey());
			response = SchedulingClient.issueRequest(readCR);
			if (!response.isOkay()) {
				return response;
			}
			PayPlan secondaryPayPlan = (PayPlan)response.getDetail();
			readCR.setKey(secondaryPayPlan.getFunderKey());
			response = SchedulingClient.issueRequest(readCR);
			if (!response.isOkay()) {
				return response;
			}
			Funder secondaryFunder = (Funder)response.getDetail();
			if (mTreatmentPlan.getTertiaryPayPlanKey() == null) {
				mPayPlans = new PayPlan[] {primaryPayPlan, secondaryPayPlan};
				mFunders = new Funder[] {primaryFunder, secondaryFunder};
			} else {
				readCR.setKey(mTreatmentPlan.getTertiaryPayPlanKey());
				response = SchedulingClient.issueRequest(readCR);
				if (!response.isOkay()) { return response; }
				PayPlan tertiaryPayPlan = (PayPlan)response.getDetail();
				readCR.setKey(tertiaryPayPlan.getFunderKey());
				response = SchedulingClient.issueRequest(readCR);
				if (!response.isOkay()) { return response; }
				Funder tertiaryFunder = (Funder)response.getDetail();
				mPayPlans = new PayPlan[] {primaryPayPlan, secondaryPayPlan, tertiaryPayPlan};
				mFunders = new Funder[] {primaryFunder, secondaryFunder, tertiaryFunder};
			}
		}
		
		ResourceDBKey managingProKey = mTreatmentPlan.getManagingProfessionalKey();
		// The managing professional is optional and stays null when unset.
		if (managingProKey == null) {
			mManagingProvider = null;
		} else {
			readCR.setKey(managingProKey);
			response = SchedulingClient.issueRequest(readCR);
			if (!response.isOkay()) { return response; }
			mManagingProvider = (Resource)response.getDetail();
		}
		
	 	// The treatment view needs the pay plans before it fetches its own data.
	 	mTreatmentView.setPayPlans(mPayPlans);
	 	response = mTreatmentView.getDataInBackground();
	 	if (!response.isOkay()) { return response; }
	 		 	
		return response;
	}

	@Override
	public void initAfterData() {
		// The sub-views build their panels first; otherwise createLayout would add null
		// components.
		mGeneralView.initBeforeData();
		mTreatmentView.initBeforeData();
	
		createLayout();
		addListeners();
		
		// These setters must come before initAfterData, which reads them.
		mGeneralView.setTreatmentPlan(mTreatmentPlan);
		mGeneralView.setPayPlans(mPayPlans);
		mGeneralView.setPatient(mPatient);
		mGeneralView.setFunders(mFunders);
		mGeneralView.setManagingProvider(mManagingProvider);
		mGeneralView.initAfterData();
		
		// used to change where the view is displaying the funder lines
		if (mLoadExistingAdvice) {
			// In view mode initAfterData has already returned early, so the document alone
			// supplies the lines.
			mGeneralView.setDocument(mExistingEstimateDocument);
		}
		
		// This is set before the treatment view's initAfterData so that call can use it.
		mTreatmentView.setManagingProvider(mManagingProvider);
		
		mTreatmentView.initAfterData();
		
		if (mLoadExistingAdvice) {
			// The document and advice are applied after initAfterData so they override the
			// defaults it sets.
			mTreatmentView.setDocumentAndAdvice(mExistingEstimateDocument, mExistingEstimateAdvice);
		}
	}
} // eof
