/*
 * Builds and drives a tabbed Swing panel for creating or viewing a billing estimate on a treatment
 * plan, in either a pre-authorization-framework (PAF) form or a regular form. The constructors fix
 * the mode and build only the sub views that mode needs. getDataInBackground loads each sub view's
 * data, then the existing estimate document, the treatment plan, patient, pay plans, funders, an
 * online e-agent and the managing provider, stopping at the first failed response. initAfterData
 * must run after that load: it builds the tabs and hands the loaded objects and any existing
 * document to the sub views. getEditErrorMessage and issueActionRequest then read the sub views'
 * field values to validate the input and send a create-estimate request.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.billing.EstimateDocGoals;
import com.dordenia.remote.billing.EstimateDocLimitations;
import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

public class EstimatePanelView implements IActionPanel
{
	/**
	 * sets up the metal look and feel with the ocean theme
	 * @param args
	 * @throws Exception
	 */
	public static final void main(String[] args) throws Exception
	{
		UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
	}
	

	/**
	 * create an estimate panel view for a brand new estimate
	 * may be a paf or regular (depending on desired estimate type)
	 * @param tPlanKey
	 * @param isPreAuthFramework
	 */
	public EstimatePanelView(TreatmentPlanDBKey tPlanKey, boolean isPreAuthFramework)
	{
		// A new estimate has no existing advice or document to load and is always editable.
		mTPlanKey = tPlanKey ;
		mPreAuthFramework = isPreAuthFramework ;
		mExistingEstimateAdvice = null ;
		mLoadExistingAdvice = false ;
		mViewExisting = false ;
		
		configureLayout() ;
	}
	
	/**
	 * create an estimate panel view (based on an existing estimate advice passed in as an argument)
	 * @param advice
	 * @param isViewEstimate
	 */
	public EstimatePanelView(EstimateAdvice advice, boolean isViewEstimate)
	{
		// The treatment plan key and the PAF mode both come from the existing advice, so the
		// caller cannot pick a mode that differs from the stored estimate.
		mTPlanKey = new TreatmentPlanDBKey(advice.getTreatmentPlanKeyID()) ;
		mExistingEstimateAdvice = advice ;
		mPreAuthFramework = advice.isPreAuthFramework() ;
		mLoadExistingAdvice = true ;
		mViewExisting = isViewEstimate ;
		
		configureLayout() ;
	}
	
	/**
	 * Only the sub views for the current mode are created, and the others stay null. Every later
	 * method branches on mPreAuthFramework, which no shown code changes after construction, so the
	 * null views are never reached.
	 */
	private void configureLayout()
	{
		mCoverageView = new EstimateCoverageView(mPreAuthFramework, mViewExisting) ;
		if (mPreAuthFramework)
		{
			mInjuryPAFView = new EstimateInjuryPAFView(mViewExisting) ;
			mTreatmentPAFView = new EstimateTreatmentPAFView(mTPlanKey, mViewExisting) ;
			mInjuryView = null ;
			mGoalsView = null ;
			mTreatmentView = null ;
		}
		else
		{
			mInjuryView = new EstimateInjuryView(mViewExisting) ;
			mGoalsView = new EstimateGoalsView(mViewExisting) ;
			mTreatmentView = new EstimateTreatmentView(mTPlanKey, mViewExisting) ;
			mInjuryPAFView = null ;
			mTreatmentPAFView = null ;
		}
	}
	
	/**
	 * Tab order is Coverage, Injury, then Goals (regular mode only), then Treatment. Runs from
	 * initAfterData, so getComponent returns null until then.
	 */
	private void createLayout()
	{
		JTabbedPane pane = new JTabbedPane() ;
		mPane = pane ;
		
		pane.addTab(COVERAGE, mCoverageView.getComponent()) ;
		
		if (mPreAuthFramework)
		{
			pane.addTab(INJURY, mInjuryPAFView.getComponent()) ;
			pane.addTab(TREATMENT, mTreatmentPAFView.getComponent()) ;
		}
		else
		{
			pane.addTab(INJURY, mInjuryView.getComponent()) ;
			pane.addTab(GOALS, mGoalsView.getComponent()) ;
			pane.addTab(TREATMENT, mTreatmentView.getComponent()) ;
		}
	}
	
	private void addListeners()
	{
		// no listeners
	}
	
	
	// implementation of IActionPanel interface
	
	public Object getDisplayedItem()
	{
		return mAdvice ;
	}
	
	/**
	 * In view mode nothing is editable, so null (no error) is returned without asking the sub
	 * views.
	 */
	public String getEditErrorMessage()
	{
		if (mViewExisting)
			return null ;
		
		// Sub views are checked in tab order and the first non-null message is returned, so only
		// one error shows at a time. For example, a coverage error hides any injury error until it
		// is resolved.
		String result = mCoverageView.getEditErrorMessage() ;
		if (result != null)
			return result ;
		
		if (mPreAuthFramework)
		{
			result = mInjuryPAFView.getEditErrorMessage() ;
			if (result != null)
				return result ;
			
			result = mTreatmentPAFView.getEditErrorMessage() ;
			if (result != null)
				return result ;
			
			return null ;
		}
		else
		{
			result = mInjuryView.getEditErrorMessage() ;
			if (result != null)
				return result ;
			
			result = mGoalsView.getEditErrorMessage() ;
			if (result != null)
				return result ;
			
			result = (mPreAuthFramework ? mTreatmentPAFView.getEditErrorMessage() : mTreatmentView.getEditErrorMessage()) ;
			if (result != null)
				return result ;
			
			return null ;
		}
	}
	
	public RequestResponse issueActionRequest()
	{
		// View mode sends nothing to the server and returns a default response.
		if (mViewExisting)
			return new RequestResponse() ;
		
		ClinicLocationDBKey entryLocKey = SchedulingClient.getDefaultEntryLocationKey() ;
		// mPayPlans is ordered primary, secondary, tertiary, so the last element is the
		// lowest-priority plan. For example, with primary and secondary plans the length is 2 and
		// index 1 (the secondary) is used. mPayPlans is only filled by getDataInBackground, so
		// that must have succeeded first.
		PayPlanDBKey payPlanKey = mPayPlans[mPayPlans.length - 1].getDBKey() ;	// pay plan is the lowest priority one (tertiary, if there is one)
		TreatmentPlanDBKey tPlanKey = mTPlanKey ;
		// The signature flag is derived from whether a signature day is set, so the flag and the
		// day always agree.
		boolean managingProviderSignatureOnFile = mCoverageView.getManagingProviderSigntureDay() != null ;
		DayDate managingProviderSignatureOnFileDay = mCoverageView.getManagingProviderSigntureDay() ;
		// PAF estimates have no treatment view, so -1 is sent for the duration and for the visits
		// already provided.
		int estimatedDurationInWeeks = mPreAuthFramework ? -1 : mTreatmentView.getDurationInWeeks() ;
		int alreadyProvidedTreatmentVisits =  mPreAuthFramework ? -1 : mTreatmentView.getVisitsAlreadyProvided() ;
		boolean firstInitiatingProvider = mPreAuthFramework ? mCoverageView.isInitiatingProvider() : true ;
		ConditionalText managingProviderConflictOfInterest = null ;
		boolean attachmentsBeingSent = mPreAuthFramework ? mTreatmentPAFView.isAttachmentsBeingSent() : mTreatmentView.isAttachmentsBeingSent() ;
		String servicesMessage = mPreAuthFramework ? mTreatmentPAFView.getServicesMessage() : "" ;
		String message = mPreAuthFramework ? mTreatmentPAFView.getMessage() : mTreatmentView.getMessage() ;
		EstimateDocConditions conditions = mPreAuthFramework ? createPafEstimateDocConditions() : createEstimateDocConditions() ;
		EstimateDocLimitations limitations = mPreAuthFramework ? null : createEstimateDocLimitations() ;
		EstimateDocGoals goals = mPreAuthFramework ? new EstimateDocGoals(mInjuryPAFView.getBarriersToRecovery()) : mGoalsView.getEstimateDocGoals() ;
		EstimateDocService[] sessionServices = mPreAuthFramework ? null : mTreatmentView.getSessionDocServices() ;
		EstimateDocService[] otherServices = mPreAuthFramework ? mTreatmentPAFView.getOtherDocServices() : mTreatmentView.getOtherDocServices() ;
		// For PAF, a one-element procedure array is built and nested inside a single PAF service
		// whose amount comes from the treatment PAF view. Regular estimates send null for both.
		EstimateDocProcedure[] procedures = mPreAuthFramework ? new EstimateDocProcedure[]{new
			EstimateDocProcedure(0,
			"",
			"", 
			"",
			null, null, 1, 1.0, "", "",
			-1, null, 0)} : null;
		EstimateDocService preAuthFrameworkService = mPreAuthFramework ? new EstimateDocService(0,
			EstimateDocService.Type.PAF, "PAF", "PAF", "",
			1, 
			mTreatmentPAFView.getPafAmount(),
			0, 0,
			null,
			null, procedures, null) : null;
		EstimateDocService[] preAuthSupplServices = mPreAuthFramework ? mTreatmentPAFView.getSupplementalPafServices() : null;
		EstimateDocService[] preAuthOtherServices = mPreAuthFramework ? mTreatmentPAFView.getOtherPafServices() : null;
		ResourceDBKey[] renderingResourceKeys = mPreAuthFramework ? mTreatmentPAFView.getRenderingResourcekeys() : mTreatmentView.getRenderingResourcekeys() ;
		boolean patientSignatureOnFile = mCoverageView.getPatientSigntureDay() != null ;
		DayDate patientSignatureOnFileDay = mCoverageView.getPatientSigntureDay() ;
		boolean isPatientSignatureWaivedByFunder = mCoverageView.isPatientSignatureWaivedByFunder() ;
		// PAF sends the total including tax, while regular estimates send the net amount including
		// tax.
		int totalEstimateAmount = mPreAuthFramework ? mTreatmentPAFView.calculateTotalEstimateAmountIncludingTax() : mTreatmentView.calculateNetEstimateAmountIncludingTax() ;
		EstimateDocService[] estimatedPayPlanAmountsServices = mPreAuthFramework ? null : mTreatmentView.getEstimatedPayPlanAmountsServices() ; 
		BillingCRG.CreateEstimateCR cr = new BillingCRG.CreateEstimateCR(entryLocKey, payPlanKey, tPlanKey,
			message, 
			managingProviderSignatureOnFile, managingProviderSignatureOnFileDay, estimatedDurationInWeeks,
			alreadyProvidedTreatmentVisits,
			firstInitiatingProvider,
			managingProviderConflictOfInterest,
			attachmentsBeingSent,
			servicesMessage,
			conditions,
			limitations, goals, sessionServices, otherServices,
			preAuthFrameworkService, preAuthSupplServices, preAuthOtherServices,
			renderingResourceKeys, 
			patientSignatureOnFile, patientSignatureOnFileDay, isPatientSignatureWaivedByFunder,
			totalEstimateAmount,
			estimatedPayPlanAmountsServices, false,
			false, false) ;
		RequestResponse resp = BillingClient.issueRequest(cr) ;
		
		return resp;
	}
	
	/**
	 * Employment is read from the loaded patient's current employment status, so mPatient must
	 * already be set by getDataInBackground.
	 */
	private EstimateDocConditions createEstimateDocConditions()
	{
		boolean employedAtTimeOfInjury = mPatient.getEmploymentStatus().isEmployed() ; 
		ConditionalText priorConditions = mInjuryView.getPriorConditions() ;
		ConditionalText priorConditionsInvOrTreat = mInjuryView.getPriorConditionsInvOrTreat() ;
		ConditionalText concurrentConditions = mInjuryView.getConcurrentConditions() ;
		ConditionalText preAuthFramework = mCoverageView.getPAF();
		EstimateDocConditions result = new EstimateDocConditions(employedAtTimeOfInjury, priorConditions, priorConditionsInvOrTreat, concurrentConditions, preAuthFramework) ;
		
		return result ;
	}
	
	/**
	 * The PAF form takes employment from the injury PAF view's own answer and passes null for
	 * concurrent conditions and the PAF text.
	 */
	private EstimateDocConditions createPafEstimateDocConditions ()
	{
		boolean employedAtTimeOfInjury = mInjuryPAFView.isEmployedAtTimeOfAccident();
		ConditionalText priorConditions = mInjuryPAFView.getPriorConditions();
		ConditionalText priorConditionsInvOrTreat = mInjuryPAFView.getPriorConditionsInvOrTreat();
		EstimateDocConditions result = new EstimateDocConditions(employedAtTimeOfInjury, priorConditions, priorConditionsInvOrTreat, null, null);
		return result;
	}
	
	/**
	 * Limitations are built only in regular mode. PAF requests send null for them.
	 */
	private EstimateDocLimitations createEstimateDocLimitations()
	{
		Boolean isToEmployment = mInjuryView.getIsActivityLimitationEmployment() ;
		Boolean isToNormalLife = mInjuryView.getIsActivityLimitationNormalLife() ;
		String impactOnAbilities = mInjuryView.getActivityLimitationsImpact() ;
		ConditionalText modifiedEmployment = mInjuryView.getActivityLimitationsModEmployment() ;
		EstimateDocLimitations result = new EstimateDocLimitations(isToEmployment, isToNormalLife, impactOnAbilities, modifiedEmployment) ; 
		
		return result ;
	}
	
	
	public JComponent getComponent()
	{
		return mPane ;
	}
	
	
	public void initBeforeData()
	{
		// do nothing
	}
	
	/**
	 * Sub views load first, each in turn, and the first response that is not okay is returned
	 * unchanged, so later loads are skipped.
	 */
	public RequestResponse getDataInBackground()
	{
		RequestResponse resp = mCoverageView.getDataInBackground() ;
		if (!resp.isOkay())
			return resp ;
		
		if (mPreAuthFramework)
		{
			resp = mInjuryPAFView.getDataInBackground() ;
			if (!resp.isOkay())
				return resp ;
			resp = mTreatmentPAFView.getDataInBackground() ;
			if (!resp.isOkay())
				return resp ;
		}
		else
		{
			resp = mInjuryView.getDataInBackground() ;
			if (!resp.isOkay())
				return resp ;
			resp = mGoalsView.getDataInBackground() ;
			if (!resp.isOkay())
				return resp ;
			resp = mTreatmentView.getDataInBackground() ;
			if (!resp.isOkay())
				return resp ;
		}
		
		// read the existing estimate document, if any
		if (mLoadExistingAdvice)
		{
			// One key is requested, so the detail is expected to be a one-element document array.
			ClientRequest readDocCR = new BillingCRG.ReadEstimateDocuments(new AccountEntryDBKey[] {mExistingEstimateAdvice.getDBKey()}) ;
			resp = SchedulingClient.issueRequest(readDocCR) ;
			if (!resp.isOkay())
				return resp ;
			mExistingEstimateDocument = ((EstimateDocument[])resp.getDetail())[0] ;
			// View mode needs only the document, so the treatment plan, patient, pay plans,
			// funders and managing provider stay unloaded and are later passed to the sub views as
			// null.
			if (mViewExisting)	// done with data for read panel
				return resp ;
		}
		
		// request treatment plan, patient, payment plans, funders, resource.....
		UtilCRG.ReadObjectCR readCR = new UtilCRG.ReadObjectCR() ;
		
		// A single read request is reused by resetting its key before each read.
		readCR.setKey(mTPlanKey) ;
		resp = SchedulingClient.issueRequest(readCR) ;
		if (!resp.isOkay())
			return resp ;
		mTreatmentPlan = (TreatmentPlan) resp.getDetail() ;
		
		readCR.setKey(mTreatmentPlan.getPatientKey()) ;
		resp = SchedulingClient.issueRequest(readCR) ;
		if (!resp.isOkay())
			return resp ;
		mPatient = (Patient)resp.getDetail() ;
		
		// Without a primary plan there is nothing to bill, so the load stops with an error before
		// any funder is read.
		if (mTreatmentPlan.getPrimaryPayPlanKey() == null)
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no payment plans") ;
		
		readCR.setKey(mTreatmentPlan.getPrimaryPayPlanKey()) ;
		resp = SchedulingClient.issueRequest(readCR) ;
		if (!resp.isOkay())
			return resp ;
		PayPlan primPayPlan = (PayPlan)resp.getDetail() ;
		
		readCR.setKey(primPayPlan.getFunderKey()) ;
		resp = SchedulingClient.issueRequest(readCR) ;
		if (!resp.isOkay())
			return resp ;
		Funder primFunder = (Funder)resp.getDetail() ;
		
		// A secondary plan is checked only when a primary exists, and a tertiary only when a
		// secondary exists. mPayPlans and mFunders are filled as parallel arrays with matching
		// indexes.
		if (mTreatmentPlan.getSecondaryPayPlanKey() == null)
		{
			mPayPlans = new PayPlan[] {primPayPlan} ;
			mFunders = new Funder[] {primFunder} ;
		}
		else
		{
			readCR.setKey(mTreatmentPlan.getSecondaryPayPlanKey()) ;
			resp = SchedulingClient.issueRequest(readCR) ;
			if (!resp.isOkay())
				return resp ;
			PayPlan secondPayPlan = (PayPlan)resp.getDetail() ;
			
			readCR.setKey(secondPayPlan.getFunderKey()) ;
			resp = SchedulingClient.issueRequest(readCR) ;
			if (!resp.isOkay())
				return resp ;
			Funder secondFunder = (Funder)resp.getDetail() ;
			
			if (mTreatmentPlan.getTertiaryPayPlanKey() == null)
			{
				mPayPlans = new PayPlan[] {primPayPlan, secondPayPlan} ;
				mFunders = new Funder[] {primFunder, secondFunder} ;
			}
			else
			{
				readCR.setKey(mTreatmentPlan.getTertiaryPayPlanKey()) ;
				resp = SchedulingClient.issueRequest(readCR) ;
				if (!resp.isOkay())
					return resp ;
				PayPlan terPayPlan = (PayPlan)resp.getDetail() ;
				
				readCR.setKey(terPayPlan.getFunderKey()) ;
				resp = SchedulingClient.issueRequest(readCR) ;
				if (!resp.isOkay())
					return resp ;
				Funder terFunder = (Funder)resp.getDetail() ;
				
				mPayPlans = new PayPlan[] {primPayPlan, secondPayPlan, terPayPlan} ;
				mFunders = new Funder[] {primFunder, secondFunder, terFunder} ;
			}
		}
		
		// verify treatment plan injury is done (injured day is set)
		if (mTreatmentPlan.getInjuredDay() == null)
		{
			EntityName funderName = mFunders[mFunders.length-1].getEntityName() ;
			PersonalName patientName = mPatient.getPersonalName() ;
			Object[] names = new Object[]{ funderName, patientName } ; 
			BillingMessage msg = new BillingMessage( BillingMessage.PAYER_NEEDS_INJURY_DATE, names ) ;
			return new RequestResponse(msg) ;
		}
		
		// verify at least one e-agent is linked to the payer (last payment plan)
		// find the e-Agent that is online, located on the patient location 
		
		EAgentDBKey[] eAgentKeys = mFunders[mFunders.length - 1].getEAgentKeys() ;
		// A null or empty agent list from the lowest-priority funder ends the load with an error.
		if (eAgentKeys == null || eAgentKeys.length == 0)
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no e-Claim agent linked to last payment plan") ;
		
		// Agents that fail to read or are offline are skipped rather than aborting the load. The
		// first online agent whose locations include the patient's clinic location is chosen. For
		// example, with agents A (offline), B (online, other locations) and C (online, patient
		// location), C is picked.
		for (EAgentDBKey agentKey : eAgentKeys)
		{
			readCR.setKey(agentKey) ;
			resp = SchedulingClient.issueRequest(readCR) ;
			if (!resp.isOkay())
				continue ;
			EAgent eAgent = (EAgent) resp.getDetail() ;
			if (!eAgent.isOnline())
				continue ;
			if (DBKey.contains(Arrays.asList(eAgent.getLocationKeys()), mPatient.getClinicLocationKey()))
			{
				mEAgent = eAgent ;
				break ;
			}
		}
		if (mEAgent == null)
			return new RequestResponse(RequestResponse.OTHER_ERROR, "no online e-Claim agent linked to client location and payer") ;
		
		// load treatment plan managing provider
		ResourceDBKey managingProKey = mTreatmentPlan.getManagingProfessionalKey() ;
		// A treatment plan may have no managing professional. In that case no read is made and the
		// sub views receive null.
		if (managingProKey == null)
			mManagingProvider = null ;
		else
		{
			readCR.setKey(managingProKey) ;
			resp = SchedulingClient.issueRequest(readCR) ;
			if (!resp.isOkay())
				return resp ;
			mManagingProvider = (Resource)resp.getDetail() ;
		}
		
		// When no provider is read, resp still holds the matched e-agent's response, which was
		// okay. The method therefore only reaches here with an okay response.
		return resp ;
	}
	
	public void initAfterData()
	{
		// Each sub view gets its initBeforeData here, and the panel's own initBeforeData does
		// nothing.
		mCoverageView.initBeforeData() ;
		if (mPreAuthFramework)
		{
			mInjuryPAFView.initBeforeData() ;
			mTreatmentPAFView.initBeforeData() ;
		}
		else
		{
			mInjuryView.initBeforeData() ;
			mGoalsView.initBeforeData() ;
			mTreatmentView.initBeforeData() ;
		}
		
		createLayout() ;
		addListeners() ;
		
		// The coverage view receives all loaded objects before its initAfterData, and the existing
		// document after it.
		mCoverageView.setTreatmentPlan(mTreatmentPlan) ;
		mCoverageView.setPayPlans(mPayPlans) ;
		mCoverageView.setPatient(mPatient) ;
		mCoverageView.setFunders(mFunders) ;
		mCoverageView.setManagingProvider(mManagingProvider) ;
		mCoverageView.initAfterData() ;
		if (mLoadExistingAdvice)
			mCoverageView.setDocument(mExistingEstimateDocument) ;
		
		if (mPreAuthFramework)
		{
			mTreatmentPAFView.setManagingProvider(mManagingProvider) ;
			mInjuryPAFView.setTreatmentPlan(mTreatmentPlan) ;
			mInjuryPAFView.initAfterData() ;
			mTreatmentPAFView.initAfterData() ;
			// Editing an existing PAF estimate gives the treatment PAF view the document and
			// advice. A new one gets the treatment plan instead.
			if (mLoadExistingAdvice)
			{
				mTreatmentPAFView.setDocumentAndAdvice(mExistingEstimateDocument, mExistingEstimateAdvice) ;
				mInjuryPAFView.setDocument(mExistingEstimateDocument) ;
			}
			else
				mTreatmentPAFView.setTreatmentPlan(mTreatmentPlan) ;
		}
		else
		{
			mTreatmentView.setManagingProvider(mManagingProvider) ;
			// The injury view needs both the plan and the patient before its initAfterData.
			mInjuryView.setTreatmentPlan(mTreatmentPlan) ;		mInjuryView.setPatient(mPatient) ;
			mInjuryView.initAfterData() ;
			mGoalsView.initAfterData() ;
			mTreatmentView.initAfterData() ;
			if (mLoadExistingAdvice)
			{
				mTreatmentView.setDocumentAndAdvice(mExistingEstimateDocument, mExistingEstimateAdvice) ;
				mInjuryView.setDocument(mExistingEstimateDocument) ;
				mGoalsView.setDocument(mExistingEstimateDocument) ;
			}
		}
	}
	
	
	/**
	 * Tab titles used by createLayout.
	 */
	private final static String COVERAGE = "Coverage" ;
	private final static String INJURY = "Injury" ;
	private final static String GOALS = "Goals" ;
	private final static String TREATMENT = "Treatment" ;
	
	private EstimateCoverageView mCoverageView ;
	private EstimateInjuryView	mInjuryView ;
	private EstimateInjuryPAFView	mInjuryPAFView ;
	private EstimateGoalsView	mGoalsView ;
	private EstimateTreatmentView	mTreatmentView ;
	private EstimateTreatmentPAFView	mTreatmentPAFView ;
	
    /**
     * Set by createLayout and returned by getComponent.
     */
    public JComponent mPane ;

    private EstimateAdvice mAdvice ;
    private Patient mPatient ;
	private TreatmentPlan mTreatmentPlan ; 
	/**
	 * Ordered primary, secondary, tertiary, with mFunders[i] the funder of mPayPlans[i].
	 */
	private PayPlan[] mPayPlans ;
	private Funder[] mFunders ;
	/**
	 * The first online e-agent that serves the patient's clinic location. Set in
	 * getDataInBackground.
	 */
	private EAgent mEAgent ;
	/**
	 * Null when the treatment plan has no managing professional.
	 */
	private Resource mManagingProvider ;
	private boolean mPreAuthFramework ;
	
	private TreatmentPlanDBKey mTPlanKey ;
	private EstimateAdvice mExistingEstimateAdvice ;
	/**
	 * Read in getDataInBackground only when mLoadExistingAdvice is true.
	 */
	private EstimateDocument mExistingEstimateDocument ;
	private boolean mLoadExistingAdvice ;
	
	/**
	 * if set to true: view "existing" mode; false: the new estimate panel (either regular or paf)
	 */
	private boolean mViewExisting ;
}
