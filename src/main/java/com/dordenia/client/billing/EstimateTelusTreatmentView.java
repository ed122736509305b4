/*
 * Builds a Swing panel that lists estimate services in a table and either sends a request to
 * create an estimate for a saved treatment plan or shows an existing estimate read-only. The class
 * works as an IActionPanel. initBeforeData builds the table, layout and listener.
 * getDataInBackground reads the treatment plan, patient, one to three pay plans with their
 * funders, all e-agents and the managing provider, and initAfterData passes that data to the table
 * control. Subtotal, tax and total are recomputed from the table's complete services on each table
 * action, and issueActionRequest uses them with the pay plan whose funder has a matching online
 * e-agent.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocConditions;
import com.dordenia.remote.billing.EstimateDocGoals;
import com.dordenia.remote.billing.EstimateDocLimitations;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimateProcedure;
import com.dordenia.remote.billing.EstimateService;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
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
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays estimate services and issues a request for creation of
 * an estimate of a {@link TreatmentPlan}.
 */
public class EstimateTelusTreatmentView implements IActionPanel {
	
	/**
	 * Read in getDataInBackground; its clinic location selects the e-agent and its employment
	 * status feeds the estimate conditions.
	 */
	private Patient mPatient;
	/**
	 * Parallel to mPayPlans: index i holds the funder of the pay plan at index i, in primary,
	 * secondary, tertiary order.
	 */
	private Funder[] mFunders;
	private PayPlan[] mPayPlans;
	
	private Resource mManagingProvider;
	private TreatmentPlanDBKey mTPlanKey;
	private TreatmentPlan mTreatmentPlan;
	
	private JPanel mPanel;
	
	private EstimateTelusServiceTableControl mServiceTableCtrl;
	
	private NumberField mSubtotalField;
	private NumberField mTaxField;
	private NumberField mTotalField;
	
	/**
	 * When true, loading stops after the existing document is read, the table is disabled, and
	 * issueActionRequest sends nothing.
	 */
	private boolean mViewExisting = false;
	/**
	 * Set only by the advice constructor; it makes getDataInBackground read the estimate document
	 * and initAfterData fill the table from it.
	 */
	private boolean mLoadExistingAdvice;
	private EstimateAdvice mExistingEstimateAdvice;
	private EstimateDocument mExistingEstimateDocument;
	
	/**
	 * Index into mPayPlans and mFunders of the first funder with a matching online e-agent; it
	 * stays -1 until getDataInBackground finds one.
	 */
	private int mTelusPayPlanIndex = -1;
	
	/**
	 * Its selection is read only in issueActionRequest and is passed as the last flag of the
	 * create request.
	 */
	private JCheckBox mPublicPlanExhausted = new JCheckBox("Public plan exhausted");
	
	
	/**
	 * Constructs instance.
	 * 
	 * @param tPlanKey DBKey of already saved TreatmentPlan
	 */
	public EstimateTelusTreatmentView(TreatmentPlanDBKey tPlanKey) {
		mTPlanKey = tPlanKey;
		
		// New estimate: no estimate document is read, and the table starts from the treatment plan
		// key alone.
		mLoadExistingAdvice = false;
		
		// table columns hidden in this view
		int[] colsToHideIndices = new int[] { 1, 5, 7, 11, 14, 15, 16 };
		
		// The table control exists from construction, so setManagingProvider can reach it before
		// initBeforeData.
		mServiceTableCtrl = new EstimateTelusServiceTableControl(180,
			tPlanKey, colsToHideIndices, 5, 99);
	}
	
	/**
	 * Constructs instance for given advice and view-only mode. 
	 * 
	 * @param advice
	 * @param viewExisting if true, UI will be view-only.
	 */
	public EstimateTelusTreatmentView(EstimateAdvice advice, boolean viewExisting) {
		// The plan key comes from the advice, so plan, patient and pay plans load as for a new
		// estimate unless viewExisting is true.
		mTPlanKey = new TreatmentPlanDBKey(advice.getTreatmentPlanKeyID());
		
		mLoadExistingAdvice = true;
		mViewExisting = viewExisting;
		mExistingEstimateAdvice = advice;
		
		// table columns hidden in this view
		int[] colsToHideIndices = new int[] { 1, 11, 14, 15, 16 };
		
		// Unlike the new-estimate constructor, the hidden columns listed above leave columns 5 and
		// 7 visible.
		mServiceTableCtrl = new EstimateTelusServiceTableControl(180,
			mTPlanKey, colsToHideIndices, 5, 99);
	}
	
	/**
	 * Creates layout.
	 * 
	 * Example with grow columns and fixed rows:
	 * <pre>
	 * ---------------------------------------
	 * | mServiceTable                       |
	 * |                     Subtotal [.....]|
	 * |                          Tax [.....]|
	 * |                        Total [.....]|
	 * ---------------------------------------
	 * </pre>
	 */
	private void createLayout() {
		// mPanel is created only here, so getComponent returns null until initBeforeData has run.
		mPanel = new JPanel();
		
		String colSpecs = "pref:grow, 2dlu, pref, 2dlu, pref";
		String rowSpecs = "pref:grow, 2dlu, pref, 2dlu, pref, 2dlu, pref";
		
		CellConstraints cc = new CellConstraints();
		// Five columns and seven rows: the table spans every column of the growing first row, and
		// labels in column 3 and fields in column 5 fill rows 3, 5 and 7, with 2dlu gaps between.
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mPanel);
		
		builder.add(mServiceTableCtrl.getComponent(), cc.xywh(1, 1, 5, 1));
		
		// Subtotal
		builder.add(new JLabel("Subtotal:"), cc.xy(3, 3));
		mSubtotalField = new NumberField(5, 2, 2, false, false);
		// All three amount fields are read-only; their values change only through setCentsValue in
		// the refresh methods.
		mSubtotalField.setEditable(false);
		mSubtotalField.setColumns(10);
		builder.add(mSubtotalField, cc.xy(5, 3));
		
		// Tax
		builder.add(new JLabel("Tax:"), cc.xy(3, 5));
		mTaxField = new NumberField(10, 2, 2, false, false);
		mTaxField.setEditable(false);
		mTaxField.setColumns(10);
		builder.add(mTaxField, cc.xy(5, 5));
		
		// Grand total
		JLabel totalLabel = new JLabel("Total:");
		totalLabel.setFont(FontUtils.convertToBold(totalLabel.getFont()));
		builder.add(totalLabel, cc.xy(3, 7));
		mTotalField = new NumberField(10, 2, 2, true, false);
		mTotalField.setEditable(false);
		mTotalField.setColumns(10);
		builder.add(mTotalField, cc.xy(5, 7));
		
		// The checkbox shares row 3 with the subtotal, in the growing first column to the left of
		// the labels.
		builder.add(mPublicPlanExhausted, cc.xy(1, 3));
		
		builder.setDefaultDialogBorder();
	}
	
	/**
	 * Adds listeners.
	 */
	private void addListeners() {
		
		// Added after createLayout in initBeforeData because the refresh methods write to fields
		// that createLayout creates.
		mServiceTableCtrl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each refresh recomputes from the table's current services, so the total does not
				// depend on the two fields above.
				refreshSubtotalAmount();
				refreshTaxAmount();
				refreshTotalAmount();
			}
		});
	}
	
	/**
	 * Refreshes subtotal amount.
	 */
	private void refreshSubtotalAmount() {
		int subtotal = calculateTotalEstimateAmountExcludingTax();
		mSubtotalField.setCentsValue(subtotal);
	}
	
	/**
	 * Refreshes tax amount.
	 */
	private void refreshTaxAmount() {
		int taxAmt = calculateTotalEstimateAmountOfTax();
		mTaxField.setCentsValue(taxAmt);
	}
	
	/**
	 * Refreshes total amount.
	 */
	private void refreshTotalAmount() {
		int totalAmt = calculateTotalEstimateAmountIncludingTax();
		mTotalField.setCentsValue(totalAmt);
	}
	
	/**
	 * Calculates and returns total estimate amount excluding tax.
	 * 
	 * @return total amount in cents
	 */
	public int calculateTotalEstimateAmountExcludingTax() {
		// Only complete services count; for example, complete services of 10000 and 5000 cents
		// plus an incomplete one of 2000 give 15000.
		int total = 0;
		
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) {
				total += service.getAmountExcludingTax();
			}
		}
		
		return total;
	}
	
	/**
	 * Calculates and returns total estimate amount including tax.
	 * 
	 * @return total amount in cents
	 */
	public int calculateTotalEstimateAmountIncludingTax() {
		int total = 0;
		
		// Walks the services twice, once per helper; for example, a subtotal of 15000 and tax of
		// 750 give 15750 cents.
		int subtotal = calculateTotalEstimateAmountExcludingTax();
		int taxAmt = calculateTotalEstimateAmountOfTax();
		
		total = subtotal + taxAmt;
		
		return total;
	}
	
	/**
	 * Calculates and returns total tax amount of the estimate.
	 * 
	 * @return total tax amount in cents
	 */
	public int calculateTotalEstimateAmountOfTax() {
		// Uses the same completeness filter as the subtotal, so tax and subtotal cover the same
		// services.
		int total = 0;
		
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) {
				total += service.getAmountOfTax();
			}
		}
		
		return total;
	}
	
	/**
	 * initAfterData later overwrites this with the provider read from the plan, which is null when
	 * the plan has none or in view-only mode.
	 */
	public void setManagingProvider(Resource managingProvider) {
		mServiceTableCtrl.setManagingProvider(managingProvider);
	}
	
	/**
	 * Initializes the service table, then creates layout and listeners.
	 */
	@Override
	public void initBeforeData() {
		// The table must be initialized first because createLayout places its component.
		mServiceTableCtrl.initBeforeData();
		createLayout();
		addListeners();
	}
	
	/**
	 * @see com.dordenia.client.custom.IActionPanel#getDataInBackground()
	 */
	@Override
	public RequestResponse getDataInBackground() {
		RequestResponse response = mServiceTableCtrl.getDataInBackground();
		if (mLoadExistingAdvice) {
			// Get estimate document
			ClientRequest readDocCR = new BillingCRG.ReadEstimateDocuments(
				new AccountEntryDBKey[] { mExistingEstimateAdvice.getDBKey() });
			// Only the first returned document is used; the request carries just this advice's
			// key.
			response = SchedulingClient.issueRequest(readDocCR);
			if (!response.isOkay())
				return response;
			mExistingEstimateDocument = ((EstimateDocument[])response.getDetail())[0];
			
			// View-only mode stops here, so plan, patient, pay plans, agents and provider stay
			// unread; initAfterData then needs only the document, and issueActionRequest returns
			// before using them.
			if (mViewExisting)
				return response;
		}
		
		// One read request is reused, with its key reset before each issue; any failed read
		// returns its failure at once.
		UtilCRG.ReadObjectCR readCR = new UtilCRG.ReadObjectCR();
		
		// Read treatment plan
		readCR.setKey(mTPlanKey);
		response = SchedulingClient.issueRequest(readCR);
		if (!response.isOkay())
			return response;
		mTreatmentPlan = (TreatmentPlan)response.getDetail();
		
		// Read patient
		readCR.setKey(mTreatmentPlan.getPatientKey());
		response = SchedulingClient.issueRequest(readCR);
		if (!response.isOkay())
			return response;
		
		mPatient = (Patient)response.getDetail();
		
		// With no primary plan there is no funder to check, so loading ends with an error
		// response.
		if (mTreatmentPlan.getPrimaryPayPlanKey() == null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,
				"no payment plans");
		}
		
		// Read primary payment plan and funder
		readCR.setKey(mTreatmentPlan.getPrimaryPayPlanKey());
		response = SchedulingClient.issueRequest(readCR);
		if (!response.isOkay())
			return response;
		PayPlan primaryPayPlan = (PayPlan)response.getDetail();
		
		readCR.setKey(primaryPayPlan.getFunderKey());
		response = SchedulingClient.issueRequest(readCR);
		if (!response.isOkay())
			return response;
		
		Funder primaryFunder = (Funder)response.getDetail();
		
		// A secondary plan is read only when set, and a tertiary only after a secondary, so the
		// arrays hold one, two or three entries.
		if (mTreatmentPlan.getSecondaryPayPlanKey() == null) {
			mPayPlans =  new PayPlan[] {primaryPayPlan};
			mFunders = new Funder[] {primaryFunder};
		
		} else {
			// Read secondary payment plan and funder
			readCR.setKey(mTreatmentPlan.getSecondaryPayPlanKey());
			response = SchedulingClient.issueRequest(readCR);
			if (!response.isOkay())
				return response;
			
			PayPlan secondaryPayPlan = (PayPlan)response.getDetail();
			
			readCR.setKey(secondaryPayPlan.getFunderKey());
			response = SchedulingClient.issueRequest(readCR);
			if (!response.isOkay())
				return response;
			
			Funder secondaryFunder = (Funder)response.getDetail();
			
			if (mTreatmentPlan.getTertiaryPayPlanKey() == null) {
				mPayPlans = new PayPlan[] {primaryPayPlan, secondaryPayPlan};
				mFunders = new Funder[] {primaryFunder, secondaryFunder};
			} else {
				// Read tertiary payment plan and funder
				readCR.setKey(mTreatmentPlan.getTertiaryPayPlanKey());
				response = SchedulingClient.issueRequest(readCR);
				if (!response.isOkay())
					return response;
				
				PayPlan tertiaryPayPlan = (PayPlan)response.getDetail();
				
				readCR.setKey(tertiaryPayPlan.getFunderKey());
				response = SchedulingClient.issueRequest(readCR);
				if (!response.isOkay())
					return response;
				
				Funder tertiaryFunder = (Funder)response.getDetail();
				
				mPayPlans = new PayPlan[] {primaryPayPlan, secondaryPayPlan, tertiaryPayPlan};
				mFunders = new Funder[] {primaryFunder, secondaryFunder, tertiaryFunder};
			}
		}
		
		boolean hasTelusEAgent = false;
		// Reset so a repeated load does not keep an index from an earlier call.
		mTelusPayPlanIndex = -1;
		
		// Read all e-Agents
		response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectsCR(
			new EAgentDBKey(), true));
		if (!response.isOkay())
			return response;
		
		// Every e-agent is read in one request and then looked up by key in memory for each funder
		// key.
		EAgent[] agents = (EAgent[])response.getDetail();
		
		// iterate over each funder, stop once a payer has an online
		// TELUS claims agent for the patient's location
		for (int i = 0; i < mFunders.length && !hasTelusEAgent; i++) {
			EAgentDBKey[] eAgentKeys = mFunders[i].getEAgentKeys();
			if (eAgentKeys == null || eAgentKeys.length == 0)
				continue;
			
			for (EAgentDBKey agentKey : eAgentKeys) {
				// A key with no agent in the array gives null, and that key is skipped.
				EAgent agent = (EAgent)PersistentObject.get(agents, agentKey);
				// An agent qualifies only if it is online, its e-invoice layout name equals the
				// string tested here, and the patient's clinic location is among its locations.
				// For example, if the primary funder has no agent keys and the secondary's agent
				// qualifies, the outer loop ends with mTelusPayPlanIndex 1.
				if (agent != null && agent.isOnline() &&
					"TELUS Health".equals(agent.getEInvoiceLayoutName()) &&
					DBKey.contains(Arrays.asList(agent.getLocationKeys()),
					mPatient.getClinicLocationKey())) {
					
					hasTelusEAgent = true;
					mTelusPayPlanIndex = i;
					break;
				}
			}
		}
		
		if (!hasTelusEAgent) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,
				"no online e-Claim agent linked to client location and payer");
		}
		
		// Read managing provider
		ResourceDBKey managingProKey = mTreatmentPlan.getManagingProfessionalKey();
		// A plan with no managing professional is allowed and leaves the provider null.
		if (managingProKey == null) {
			mManagingProvider = null;
		} else {
			readCR.setKey(managingProKey);
			response = SchedulingClient.issueRequest(readCR);
			if (!response.isOkay())
				return response;
			
			mManagingProvider = (Resource)response.getDetail();
		}
		
		boolean hasPublicFunder = false;
		// One public funder is enough to show the checkbox.
		for (Funder funder : mFunders) {
			if (funder.isPublic()) {
				hasPublicFunder = true;
				break;
			}
		}
		
		// mPublicPlanExhausted exists from construction, as this may run before initBeforeData.
		// The checkbox shows only if some funder is public.
		mPublicPlanExhausted.setVisible(hasPublicFunder);
		
		// On success this is the response of the last read issued.
		return response;
	}
	
	@Override
	public void initAfterData() {
		// The provider must reach the table before its initAfterData runs.
		mServiceTableCtrl.setManagingProvider(mManagingProvider);
		mServiceTableCtrl.initAfterData();
		
		if (mLoadExistingAdvice) {
			setDocumentAndAdvice(mExistingEstimateDocument, mExistingEstimateAdvice);
		}
	}
	
	public void setDocumentAndAdvice(EstimateDocument doc, EstimateAdvice advice) {
		// The adjudicated flag and the provider copies are shared by both groups; setServices
		// loads the session services first, and addServices then adds the other services.
		boolean isAdjudicated = advice.isAdjudicated();
		mServiceTableCtrl.setServices(doc.getSessionServices(),
			doc.getProviderResourceCopies(), isAdjudicated);
		mServiceTableCtrl.addServices(doc.getOtherServices(),
			doc.getProviderResourceCopies(), isAdjudicated);
		
		if (mViewExisting) {
			mServiceTableCtrl.setAllEnabled(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JComponent getComponent() {
		return mPanel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getDisplayedItem() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getEditErrorMessage() {
		return null;
	}
	
	/**
	 * Returns the distinct rendering provider keys of each complete
	 * procedure of each complete EstimateService in the service table.
	 * 
	 * @return array of rendering provider keys for complete procedures
	 */
	public ResourceDBKey[] getRenderingResourcekeys() {
		// Keeps the order of first occurrence; for example, procedures rendered by keys A, B, A
		// give [A, B].
		List<ResourceDBKey> resourceKeys = new ArrayList<ResourceDBKey>();
		
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) {
				for (EstimateProcedure proc : service.getProcedures()) {
					if (proc.isComplete()) {
						ResourceDBKey resourceKey = proc.getRenderingProviderKey();
						
						// DBKey.contains checks the list so that a provider rendering several
						// procedures is added once.
						if (!DBKey.contains(resourceKeys, resourceKey)) {
							resourceKeys.add(resourceKey);
						}
					}
				}
			}
		}
		
		return resourceKeys.toArray(new ResourceDBKey[resourceKeys.size()]);
	}
	
	public EstimateDocService[] getServices() {
		List<EstimateDocService> docServices = new ArrayList<EstimateDocService>();
		// Counts only complete services; for example, [complete, incomplete, complete] gets
		// indices 0 and 1.
		int index = 0;
		
		for (EstimateService service : mServiceTableCtrl.getServices()) {
			if (service.isComplete()) {
				// Each document service is typed OTH and receives the full rendering key array,
				// recomputed for every service.
				docServices.add(new EstimateDocService(index++,
					EstimateDocService.Type.OTH, service, getRenderingResourcekeys()));
			}
		}
		
		return docServices.toArray(new EstimateDocService[docServices.size()]);
	}
	
	/**
	 * Issues a request to create the estimate, unless an existing
	 * estimate is only being viewed.
	 *
	 * @return response of the request
	 */
	@Override
	public RequestResponse issueActionRequest() {
		// In view-only mode nothing is sent and a default response is returned.
		if (mViewExisting) {
			return new RequestResponse();
		}
		
		ClinicLocationDBKey entryLocKey = SchedulingClient.getDefaultEntryLocationKey();
		// Relies on getDataInBackground having filled mPayPlans and set the index; the pay plan
		// sent belongs to the funder with the matching e-agent.
		PayPlanDBKey payPlanKey = mPayPlans[mTelusPayPlanIndex].getDBKey();
		TreatmentPlanDBKey tPlanKey = mTPlanKey;
		// The false, zero, null and empty values here and below are sent as fixed values because
		// this view does not collect them.
		boolean managingProviderSignatureOnFile = false;
		DayDate managingProviderSignatureOnFileDay = null;
		int estimatedDurationInWeeks = 0;
		int alreadyProvidedTreatmentVisits = 0;
		boolean firstInitiatingProvider = false;
		ConditionalText managingProviderConflictOfInterest = null;
		boolean attachmentsBeingSent = false;
		String servicesMessage = "";
		String message = "";
		
		EstimateDocConditions conditions = createEstimateDocConditions();
		EstimateDocLimitations limitations = null;
		EstimateDocGoals goals = null;
		// Services, rendering keys and total come from the table's complete services at send time,
		// and the total includes tax.
		EstimateDocService[] services = getServices();
		EstimateDocService preAuthFrameworkService = null;
		EstimateDocService[] preAuthSupplServices = null;
		EstimateDocService[] preAuthOtherServices = null;
		ResourceDBKey[] renderingResourceKeys = getRenderingResourcekeys();
		
		boolean patientSignatureOnFile = false;
		DayDate patientSignatureOnFileDay = null;
		boolean isPatientSignatureWaivedByFunder = false;
		int totalEstimateAmount = calculateTotalEstimateAmountIncludingTax();
		EstimateDocService[] estimatedPayPlanAmountsServices = null;
		boolean isPublicPlanExhausted = mPublicPlanExhausted.isSelected();
		
		// Arguments must follow the request constructor's order; the null after goals and the two
		// false flags are passed as they stand.
		BillingCRG.CreateEstimateCR cr = new BillingCRG.CreateEstimateCR(entryLocKey, payPlanKey,
			tPlanKey, message, managingProviderSignatureOnFile,
			managingProviderSignatureOnFileDay, estimatedDurationInWeeks,
			alreadyProvidedTreatmentVisits, firstInitiatingProvider,
			managingProviderConflictOfInterest, attachmentsBeingSent,
			servicesMessage, conditions, limitations, goals, null, services,
			preAuthFrameworkService, preAuthSupplServices, preAuthOtherServices,
			renderingResourceKeys, patientSignatureOnFile,
			patientSignatureOnFileDay, isPatientSignatureWaivedByFunder,
			totalEstimateAmount, estimatedPayPlanAmountsServices,
			false, false, isPublicPlanExhausted);
		
		// The create request goes through BillingClient, while the reads in getDataInBackground
		// use SchedulingClient.
		RequestResponse response = BillingClient.issueRequest(cr);
		
		return response;
	}
	
	private EstimateDocConditions createEstimateDocConditions() {
		// Needs mPatient, which only a full load reads; in view-only mode issueActionRequest
		// returns before this is reached.
		boolean employedAtTimeOfInjury = mPatient.getEmploymentStatus().isEmployed();
		ConditionalText priorConditions = null;
		ConditionalText priorConditionsInvOrTreat = null;
		ConditionalText concurrentConditions = null;
		ConditionalText preAuthFramework = null;
		
		return new EstimateDocConditions(employedAtTimeOfInjury, priorConditions,
			priorConditionsInvOrTreat, concurrentConditions, preAuthFramework);
	}
}
