package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CodeTypeP;
import com.dordenia.persist.clinic.CreditTaxTranP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InjuryP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.LicensingBodyP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PaymentAppP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.EstimateAuthDetail;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.IPayableItemDetail;
import com.dordenia.remote.billing.InvoiceDocumentInjury;
import com.dordenia.remote.billing.InvoiceDocumentPayPlan;
import com.dordenia.remote.billing.InvoiceDocumentTreatmentPlan;
import com.dordenia.remote.billing.InvoiceTrial;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.matisse.MtDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class BillingManagerLocal {
	/**
	 * Builds an invoice trial from a pay plan and its treatment plan. payPlanP, tPlanP and the pay
	 * plan's funder and patient must be non-null, because all of them are dereferenced.
	 */
	static InvoiceTrial createInvoiceTrial (PayPlanP payPlanP, TreatmentPlanP tPlanP, EntityDBKey billingEntityKey) {
		// The issue date is the moment the trial is built.
		Date issueDate			= new Date(); 
		PatientP patientP 		= payPlanP.getPatient(); 	/* has clinic location */
		FunderP funderP			= payPlanP.getFunder();
		
		// pull out details of the plan holder
		// - name is required but all other fields may need to be null
		PatientP 	planHolderP 		= payPlanP.getPlanHolderBest();
		PersonalName 	phName 		= (planHolderP == null) ? null : planHolderP.getEntityName().getTransientPersonalName();
		DayDate			phDOBDay	= (planHolderP == null) ? null : planHolderP.getTransientBirthDay();
		// Without a plan holder, the gender code is 0 and the other holder fields are null.
		byte			phGenderCode= (planHolderP == null) ? (byte) 0 : planHolderP.getGenderCode();
		AddressP		phAddressP	= (planHolderP == null) ? null : planHolderP.getAddress();
		Address			phAddress	= (phAddressP == null) ? null : phAddressP.getTransient();
		PhoneNumberP	phPhoneP	= (planHolderP == null) ? null : planHolderP.getDefaultPhone();
		PhoneNumber		phPhone		= (phPhoneP == null) ? null : phPhoneP.getTransient();

		String planTypeName	= funderP.getName();

		String authorizationNumber = "";
		// The authorization number comes from whichever slot (primary, secondary or tertiary)
		// holds this pay plan. If none holds it, it stays empty.
		if (payPlanP.equals(tPlanP.getPrimaryPayPlan()))
			authorizationNumber = tPlanP.getPrimaryAuthorizationNumber();
		else if (payPlanP.equals(tPlanP.getSecondaryPayPlan()))
			authorizationNumber = tPlanP.getSecondaryAuthorizationNumber();
		else if (payPlanP.equals(tPlanP.getTertiaryPayPlan()))
			authorizationNumber = tPlanP.getTertiaryAuthorizationNumber();
		EntityName adjusterName = (payPlanP.getAdjuster() == null) ? null : payPlanP.getAdjuster().getEntityName().getTransient();
		PhoneNumber[] adjusterPhones = PhoneNumberP.getTransient(payPlanP.getAdjusterPhones());
		
		List<String> invoiceLayoutNames = new ArrayList<String>();
		for (EAgentP agent : funderP.getEAgents()) {
			invoiceLayoutNames.add(agent.getEInvoiceLayoutName());
		}
		// Layout names of all the funder's e-agents are joined with "|", e.g. two agents with
		// layouts A and B give "A|B".
		String eInvoiceLayoutNames = StringUtilities.join("|", invoiceLayoutNames.toArray(new String[0]));
		
		InvoiceDocumentPayPlan payPlanCopy = new InvoiceDocumentPayPlan( 
				funderP.getName(), 							/* funderName */
				funderP.getAbbreviation(),					/* funderAbbrev */
				payPlanP.getPolicyID(), 					/* policyFileId */
				payPlanP.getClaimID(),						/* claim Id */
				payPlanP.getMemberID(), 					/* memberID */
				adjusterName,								/* adjusterName */
				adjusterPhones,								/* adjusterPhones */
				payPlanP.getEmployerName(), 				/* employerName */
				phName, 									/* plan Holders Name */
				planTypeName, 								/* plan Type Name */
				(byte) payPlanP.getPatientRelationToPlanHolder(), 			/* pat rel code */
				payPlanP.getPlanHolderSignatureOnFile(), 		/* signedOnFileFlag */
				DayDate.toDayDate(payPlanP.getDatePlanHolderSignature()),	/* signedOnFileDay */
				phDOBDay,			 						/* phDOBDay */
				phGenderCode,									/* phGenderCode */
				payPlanP.getOTAF(), 						/* OTAF */
				phAddress, 									/* ph Address */
				authorizationNumber,						/* authorization number */
				phPhone,									/* phPhone */
				payPlanP.getDateEffectiveDay(), 
				payPlanP.getDateExpiredDay(),
				funderP.getReferenceID(),
				funderP.getBranchReferenceID(),
				funderP.getCategory(),
				funderP.getIsPublic(),
				eInvoiceLayoutNames);

		// The e-agent depends on the patient's clinic location and may be null. Everything below
		// that uses it must accept null.
		EAgentP eAgent = funderP.getEAgentForLocation(patientP.getClinicLocation());

		DayDate similarIllnessDay = DayDate.toDayDate(tPlanP.getDateSimilarIllness());
		DayDate unableToWorkFromDay = DayDate.toDayDate(tPlanP.getDateUnableToWorkFrom());
		DayDate unableToWorkToDay = DayDate.toDayDate(tPlanP.getDateUnableToWorkTo());
		ResourceP refPro = tPlanP.getReferringResource();
		EntityName referringProName = (refPro == null ? null : refPro.getEntityName().getTransient());
		String refProRefID = (refPro == null ? null : refPro.getBillingBestReferenceID(funderP, eAgent));
		// Missing reference IDs become empty strings, while type abbreviations and licensing body
		// OIDs stay null.
		refProRefID = (refProRefID == null ? "" : refProRefID);
		String refProNatID = (refPro == null ? "" : ConvertPersistent.nullToEmpty(refPro.getNationalReferenceID()));
		String refProTypeAbbr = (refPro == null ? null : refPro.getType().getTransient().getAbbreviation());

		// get the licensing body external OID
		String refProLicensingBodyOID = null;
		LicensingBodyP[] refProLicensingBodies = (refPro == null ? null : refPro.getLicensingBodies());
		if (ArrayUtilities.isValid(refProLicensingBodies)) {
			// Only the first licensing body's external OID is used.
			LicensingBodyP licensingBody = refProLicensingBodies[0];
			refProLicensingBodyOID = licensingBody.getExternalOID();
		}

		ResourceP mgPro = tPlanP.getManagingProfessional();
		EntityName managingProviderName = (mgPro == null ? null : mgPro.getEntityName().getTransient());
		String mgProRefID = (mgPro == null ? null : mgPro.getBillingBestReferenceID(funderP, eAgent));
		mgProRefID = (mgProRefID == null ? "" : mgProRefID);
		String mgProNatID = (mgPro == null ? "" : ConvertPersistent.nullToEmpty(mgPro.getNationalReferenceID()));
		String mgProTypeAbbr = (mgPro == null ? null : mgPro.getType().getTransient().getAbbreviation());

		// get the licensing body external OID
		String mgProLicensingBodyOID = null;
		LicensingBodyP[] mgProLicensingBodies = (mgPro == null ? null : mgPro.getLicensingBodies());
		if (ArrayUtilities.isValid(mgProLicensingBodies)) {
			LicensingBodyP licensingBody = mgProLicensingBodies[0];
			mgProLicensingBodyOID = licensingBody.getExternalOID();
		}

		ResourceP ordPro = tPlanP.getOrderingResource();
		EntityName orderingProviderName = (ordPro == null ? null : ordPro.getEntityName().getTransient());
		String ordProRefID = (ordPro == null ? null : ordPro.getBillingBestReferenceID(funderP, eAgent));
		ordProRefID = (ordProRefID == null ? "" : ordProRefID);
		String ordProNatID = (ordPro == null ? "" : ConvertPersistent.nullToEmpty(ordPro.getNationalReferenceID()));
		DayDate openedDay = DayDate.toDayDate(tPlanP.getDateOpened());
		DayDate closedDay = DayDate.toDayDate(tPlanP.getDateClosed());
		DayDate injuredDay = DayDate.toDayDate(tPlanP.getDateInjured());
		String mgProDesignations = (mgPro == null ? "" : ConvertPersistent.nullToEmpty(mgPro.getDesignations()));

		String[] icdNames = CodeTypeP.getCodeNames(tPlanP.getIcdCodes());
		String[] icdDescriptions = CodeTypeP.getCodeDescriptions(tPlanP.getIcdCodes());
		
		InjuryP[] injuriesP = tPlanP.getInjuries();
		// The injuries keep the same count and order as the treatment plan's injuries.
		InvoiceDocumentInjury[] injuries = new InvoiceDocumentInjury[injuriesP.length];
		for (int i = 0; i < injuries.length; i++) {
			InjuryP injury = injuriesP[i];
			injuries[i] = new InvoiceDocumentInjury(injury.getTransient());
		}

		String referringHospitalRefID = "";
		ResourceP hospitalResourceP = tPlanP.getReferringHospitalResource();
		if (hospitalResourceP != null) {
			referringHospitalRefID = hospitalResourceP.getBillingBestReferenceID(funderP, eAgent);
			referringHospitalRefID = (referringHospitalRefID == null ? "" : referringHospitalRefID);
		}
		
		InvoiceDocumentTreatmentPlan treatmentPlanCopy = new InvoiceDocumentTreatmentPlan (
				tPlanP.isCauseAutoAccident(),
				tPlanP.isCauseEmployment(),
				tPlanP.isCauseOtherInjury(),
				tPlanP.isCauseGovernment(),
				tPlanP.isCauseThirdParty(),
				tPlanP.isCausePrivate(),
				tPlanP.getAutoAccidentLocation(),
				similarIllnessDay,
				unableToWorkFromDay,
				unableToWorkToDay,
				referringProName,
				refProRefID,
				refProNatID,
				refProTypeAbbr,
				refProLicensingBodyOID,
				referringHospitalRefID,
				managingProviderName,
				mgProRefID,
				mgProNatID,
				mgProLicensingBodyOID,
				mgProTypeAbbr,
				orderingProviderName,
				ordProRefID,
				ordProNatID,
				openedDay,
				closedDay,
				injuredDay,
				mgProDesignations,
				icdNames,
				icdDescriptions,
				injuries);
				
		PersonalName patientName = patientP.getEntityName().getTransientPersonalName();
		DayDate patientDOBDay = patientP.getTransientBirthDay();
		String message = patientP.getClinicLocation().getDefaultInvoiceMessage();
		String defaultLayoutName = funderP.getDefaultInvoiceLayoutName();
		String defaultEInvoiceLayoutName = (eAgent == null ? null : eAgent.getEInvoiceLayoutName());
		
		EstimateAdviceP[] estimates = tPlanP.getEstimates();
		EstimateAdviceP mostRecentEstimate = null;
		List<EstimateAuthDetail> estimateAuthDetails = new ArrayList<EstimateAuthDetail>();
		for (EstimateAdviceP estimate : estimates) {
			// Only adjudicated estimates with a positive adjusted amount for this same pay plan
			// count. Among those, the latest creation time wins. On a tie, the strict comparison
			// keeps the one met first.
			if (estimate.isAdjudicated() && estimate.getAdjustedAmount() > 0 && estimate.getPayPlan().equals(payPlanP)) {
				String planNum = estimate.getDocument().getFunderAssignedEstimateNumber();
				// An empty number, or the literal text "null", is shown as "(not set)" in the auth
				// details only.
				if (StringUtilities.isEmpty(planNum) || planNum.equals("null"))
					planNum = "(not set)";
				EstimateAuthDetail details 	= new EstimateAuthDetail(planNum, DayDate.toDayDate(estimate.getTreatmentPlan().getDateInjured()), estimate.getEffectiveDay());
				estimateAuthDetails.add(details);
				if (mostRecentEstimate == null || mostRecentEstimate.getCreationTime() < estimate.getCreationTime())
					mostRecentEstimate = estimate;
			}
		}
		// Takes the raw funder-assigned number of the latest matching estimate, without the "(not
		// set)" substitution. It is empty when no estimate matched.
		String estimateExternalID = (mostRecentEstimate == null) ? "" : mostRecentEstimate.getDocument().getFunderAssignedEstimateNumber();

		String funderCategory = funderP.getCategory();
		
		return new InvoiceTrial (
				funderP.getDBKey(),
				issueDate,
				payPlanCopy,
				treatmentPlanCopy,
				patientName,
				patientDOBDay,
				message,
				billingEntityKey,
				defaultLayoutName,
				defaultEInvoiceLayoutName,
				estimateExternalID,
				estimateAuthDetails,
				funderCategory);	
	}

	/**
	 * Drops credit entries (types 0 and 1) whose status is 10; all other entries are kept.
	 */
	static AccountEntryP[] filterCancelledTransfers(AccountEntryP[] entries) {
		// Keeps the input order, and entries of any other type pass through whatever their status.
		ArrayList<AccountEntryP> list = new ArrayList<AccountEntryP>(entries.length);
		for (int i = 0; i < entries.length; i++) {
			AccountEntryP nextEntry = entries[i];
			int type = nextEntry.getTransientType();
			if (type == 0 ||
				type == 1) {
				byte transferred = nextEntry.getTransientStatus();
				if (transferred == 10) {
					continue;
				}
			}
			list.add(nextEntry);
		}
		return list.toArray(new AccountEntryP[list.size()]);
	}			 
	
	/**
	 * Filters array of AccountEntryP objects based on a status match.
	 */
	static AccountEntryP[] filterByStatus(AccountEntryP[] accountEntries, Byte[] selectedStates) {
		ArrayList<AccountEntryP> selectedEntries = new ArrayList<AccountEntryP>(accountEntries.length);
		
		// Unboxing throws NullPointerException if selectedStates holds a null. An empty
		// selectedStates yields an empty result.
		byte[] selectedStatusBytes = new byte[selectedStates.length];
		for (int i = 0; i < selectedStates.length; i++) {
			selectedStatusBytes[i] = selectedStates[i];
		}
		
		// Each entry is added at most once, however many selected states match it. Input order is
		// kept.
		for (AccountEntryP entry : accountEntries) {
			byte entryStatus = entry.getTransientStatus();
			for (byte status : selectedStatusBytes) {
				if (status == entryStatus) {
					selectedEntries.add(entry);
					break;
				}	// if
			}	// for
		}	// for
		// create the trimmed array from the given enumeration of statuses
		return selectedEntries.toArray(new AccountEntryP[selectedEntries.size()]);
	}
	
	/**
	 * Filters array of FunderTransferP objects based on funder owner match.
	 */
	static FunderTransferP[] filterByFunder(FunderTransferP[] entries, FunderP funder) {
		ArrayList<FunderTransferP> filteredEntries = new ArrayList<FunderTransferP>(entries.length);
		for (FunderTransferP entry : entries) {
			// Matches on the id of the owner of the original funder transaction, not on object
			// equality.
			if (entry.getOriginalFunderTran().getOwner().getId() == funder.getId()) {
				filteredEntries.add(entry);
			}
		}
		return filteredEntries.toArray(new FunderTransferP[filteredEntries.size()]);
	}

/**
 * The charge takes its patient from the treatment plan, not from the request.
 */
public static ProductChargeTranP createProductChargeTranTIP 
	( MtDatabase db
	, ClinicDBKey clinicKey
	, int nextChargeID
	, DayDate effectiveDay
	, Date postedDateTime
	, BillingCRG.CreateProductChargeTranCR cr 
	)
	throws PersistenceException
{

	TreatmentPlanP tPlan = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getTreatmentPlanKey());
	// The treatment plan is the only lookup checked here. The other looked-up objects go to the
	// constructor exactly as returned, null included.
	if (tPlan == null) throw new PersistenceException (new TreatmentPlanDBKey(-1), 3);
	PatientP patient = tPlan.getPatient();
	ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getEntryLocationKey());
	ProductChargeTypeP chargeType = (ProductChargeTypeP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getChargeType());
	ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP (db, clinicKey, cr.getOwnerLocationKey());
	ResourceP renderingPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getRenderingProviderKey());

	return new ProductChargeTranP 
		( nextChargeID
		, patient
		, ownerLoc
		, entryLoc
		, effectiveDay
		, postedDateTime
		, renderingPro
		, cr
		, chargeType
		, tPlan
		, false
		);
}

	
	/**
	 * This method will build a chain of mandatory field rule sets from the specified
	 * patient. 
	 */
	static PaymentPlanMandatoryFieldsRuleSet createMandatoryFieldsRulsetChain(PatientP patient) {
		// Rule sets are gathered per treatment plan and then per pay plan, in the order the
		// patient returns them.
		List<PaymentPlanMandatoryFieldsRuleSet> ruleSets = new ArrayList<PaymentPlanMandatoryFieldsRuleSet>();
		TreatmentPlanP[] tPlansP = patient.getTreatmentPlans();
		ClinicLocationDBKey locKey = patient.getClinicLocationDBKey();
		for (int i = 0; i < tPlansP.length; i++) {
			// Each pay plan adds one rule set built from its funder's layouts and the plan's
			// injury cause. A treatment plan with no pay plans adds one rule set from the cause
			// alone.
			InjuryCause cause = InjuryCause.matchCode(tPlansP[i].getInjuryCause());
			PayPlanP[] payPlansP = tPlansP[i].getPayPlans();
			if (payPlansP.length > 0) {
				for (int j = 0; j < payPlansP.length; j++) {
					Funder funder = payPlansP[j].getFunder().getTransient();
					String invoiceLayoutName = funder.getDefaultInvoiceLayoutName();
					String eInvoiceLayoutName = null;
					// With no clinic location key, the rule set gets only the paper invoice layout
					// name, and the e-invoice layout stays null.
					if (locKey != null) {
						eInvoiceLayoutName = funder.getDefaultEInvoiceLayoutName(locKey);
					}
					ruleSets.add(PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(invoiceLayoutName, eInvoiceLayoutName, cause));
				}
			} else {
				ruleSets.add(PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(cause));
			}
		}
		
		// Links the rule sets in list order, so each one's next set is the one added after it.
		// Example: a plan with two pay plans, then a plan with none, gives three sets, each
		// pointing to the next. The first set returned heads the chain.
		PaymentPlanMandatoryFieldsRuleSet ruleSet = null;
		if (ruleSets.size() > 0) {
			PaymentPlanMandatoryFieldsRuleSet current = ruleSet;
			for (int i = 0; i < ruleSets.size(); i++) {
				if (ruleSet == null) {
					ruleSet = ruleSets.get(0);
					current = ruleSet;
				} else {
					PaymentPlanMandatoryFieldsRuleSet next = ruleSets.get(i);
					current.setNextRuleSet(next);
					current = next;
				}
			}
		} else {
			// if no treatment or payment plans are associated yet, we create the bottom
			// level OTHER ruleset as default
			ruleSet = PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(InjuryCause.OTHER);
		}
		
		return ruleSet;
	}
	

	/**
	 * Use this method to get all payment application records for any Payable item type.
	 */	
	static Collection<IPayableItemDetail> queryPayableItemAppliedCredits(
			MtDatabase db,
			ClinicDBKey clinicKey, 
			AccountEntryP payableItem, 
			FunderP funder) throws PersistenceException {
		ArrayList<IPayableItemDetail> appliedCreditsList = new ArrayList<IPayableItemDetail>();
		PaymentAppP[] paymentApps;
		if (payableItem instanceof ChargeTranP) {
			// for ChargeTran payable items applied credits is the concatenation of:
			// 1. PaymentAppP
			// 2. CreditTranP (direct relation)
			// 3. TaxTranP - CreditTaxTranP (2 level relation)
			// 4. FunderTransferP - AccountEntryTranP (original)
			ChargeTranP charge = (ChargeTranP)payableItem;
			paymentApps = charge.getPaymentsNotCancelled();			
			// These are credits tied directly to the charge.
			CreditTran[] baseCreditTrans = (CreditTran[])ObjectP.getTransientObjects(
					charge.getCreditsReducingNetCharge(), CreditTran.class);
			appliedCreditsList.addAll(Arrays.asList(baseCreditTrans));
			
			// tax credits are read in descending order
			TaxTranP[] taxTrans = charge.getTaxTrans();
			// Tax credits are appended from the last tax transaction back to the first.
			for (int i = taxTrans.length - 1; i >= 0; i--) {
				CreditTaxTranP[] taxCredits = taxTrans[i].getCreditsReducingNetCharge();
				CreditTran[] taxCreditTrans = (CreditTran[])ObjectP.getTransientObjects(
						taxCredits, CreditTran.class);
				appliedCreditsList.addAll(Arrays.asList(taxCreditTrans));
			}
			
			FunderTransferP[] transfers = charge.getFunderTransfers();
			// filter transfer by funder if specified
			if (funder != null) {
				// With a null funder, transfers of every funder are kept.
				transfers = filterByFunder(transfers, funder);
			}
			// set boolean flag to read patient original transaction
			AccountEntryTran[] transferTrans = getTransientOriginalTrans(transfers, true);
			for (int transferIndex = 0; transferIndex < transferTrans.length; transferIndex++) {
				appliedCreditsList.add((IPayableItemDetail) transferTrans[transferIndex]);
			}
			
		} else if (payableItem instanceof TransferTranP) {
			// for Funder payable item we use "derived" relations
			FunderTransferP transfer = ((TransferTranP)payableItem).getFunderTransferOriginal();
			
			// look for the original transfer first; if not found, use the reversal
			if (transfer == null) {
				transfer = ((TransferTranP)payableItem).getFunderTransferReversal();
			}
			paymentApps = transfer.getPaymentsNotCancelled();

		} else if (payableItem instanceof InvoiceAdviceP) {
			FunderTransferP[] transfers = 
				((InvoiceAdviceP)payableItem).getDocument().getInvoicedFunderTransfers();
			// filter transfer by funder if specified
			if (funder != null) {
				transfers = filterByFunder(transfers, funder);
			}
			// cancelled transfers contribute the payments of their final adjustment transfer
			ArrayList<PaymentAppP> list = new ArrayList<PaymentAppP>();
			// Walks the transfers from last to first, so their payment applications are appended
			// in reverse transfer order. A cancelled transfer adds the payments of its final
			// adjustment transfer in place of its own.
			for (int i = transfers.length - 1; i >= 0; i--) {
				FunderTransferP next = transfers[i];
				if (next.isCancelled()) {
					FunderTransferP adjustingTransfer = next.getFinalAdjustmentTransfer();
					PaymentAppP[] nextApps = adjustingTransfer.getPaymentsNotCancelled();
					list.addAll(Arrays.asList(nextApps));
				} else {
					PaymentAppP[] nextApps = next.getPaymentsNotCancelled();
					list.addAll(Arrays.asList(nextApps));
				}
			}
			paymentApps = list.toArray(new PaymentAppP[list.size()]);
		
		} else {			
			// this is safety exception for wrong payable item class
			String className = (payableItem == null) ? "null" : payableItem.getClass().getName();
			throw new RuntimeException("received readPayableItemPaymentApps request for: " + 
					className + " ID " + payableItem.getId());
		}
		
		// convert PaymentAppP to PayableItemPaymentApp details
		PayableItemPaymentApp[] apps = new PayableItemPaymentApp[paymentApps.length];
		// Each index fills its own slot, so the reverse loop keeps the order of paymentApps.
		for (int i = (apps.length - 1); i >= 0; i--) {
			apps[i] = paymentApps[i].getTransientPayableItemPaymentApp();
		}
		// Payment applications are appended last, after the credits, tax credits and transfer
		// originals added above. Callers see them at the end of the collection.
		appliedCreditsList.addAll(Arrays.asList(apps));
		return appliedCreditsList;
	}		
 }
