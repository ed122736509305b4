package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CompensationRateP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ProcedureChargeTranP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureCompensationTranP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaskChargeTranP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Static helpers that create procedure charges, their taxes, funder transfers and compensation,
 * and return the new entries to the client.
 */
public class BillingManagerLocal {

/*******************************************************************************************
    createBaseAndTaxTransfers

    Creates a Transfer to a Funder and all Taxes associated with the base (patient) amount.
    Taxes will then be linked to the TransferTran so that they may be retuned
    as TransferTaxTran when the returnPatientEntries is false.


    @param nontaxPatientTransferAmount  amount of non-tax, for funder, AND also patient if charge owner is the patient
    @param payPlan for this charge transfer
    @param manager used to obtain the next transaction ids
    @param entryLoc location of transaction -- this is inserted at this point
    @param effectiveDay of transaction -- this is inserted at this point
    @param postedDateTime of transaction -- this is inserted at this point: calling method should add 1 msec for each additional transfer
    @param chargeTran to create transfers for
    @param returnPatientEntries when true, the returned array of entries contains patient entries, i.e. uses the transient transfer trans (from the patient); otherwise uses the permanent transfer trans (from the funder)
    @param originalTransfer set if the transfer that is to be adjusted by this transfer. If null, a standard charge is being processed.
    @param isNeverToBeInvoiced if true then neither the funderTransfer nor the paymentPlan will be invoiced on
    @param headOfficeBills if true then the funder's head office is responsible for paying and this affect the invoicing mechanism
    @return array of all base and taxes for a single transfer
*******************************************************************************************/
public static AccountEntryP[] createBaseAndTaxTransfers(int nontaxPatientTransferAmount,
                                                        PayPlanP payPlan,
                                                        DBManager manager,
                                                        ClinicLocationP entryLoc,
                                                        DayDate effectiveDay,
                                                        Date postedDateTime,
                                                        ChargeTranP chargeTran,
                                                        boolean returnPatientEntries,
                                                        FunderTransferP originalTransfer,
                                                        boolean isNeverToBeInvoiced,
                                                        boolean headOfficeBills)
                                                        throws PersistenceException {

    EntityP chargeOwner = chargeTran.getOwner();
    TaxTranP[] taxTrans = chargeTran.getTaxTrans();
    int untaxedChargeAmount = chargeTran.getAmountInCents();
    ClinicDBKey clinicKey = chargeTran.getClinicKey();
    LinkedList<AccountEntryP> entries = new LinkedList<AccountEntryP>();
    FunderP funder;
    TransferTranP patientTran;
    TransferTranP funderTran;
    int nextTranID;

    int nonTaxNetChargeOwningAmount = chargeTran.getAmountNontaxNetOwing();  // this is positive
    // reduces chargeOwing amount by originial Adjusted by Amount -> this is negative
    // if a patient has $0 owing, this will allow them to set the relocated amount to be negative for an adjusted by
    // Otherwise a positive amount might result
    nonTaxNetChargeOwningAmount -= originalTransfer == null?0:originalTransfer.getOriginalFunderTran().getAmountInCents();
    int taxToTransferAmounts [];

    // Relocation case: the transfer moves exactly the net amount still owing, so each tax moves
    // whatever is left of it rather than a proportional share. For example, with no original
    // transfer, 10000 owing and a transfer amount of -10000 takes this branch, while -4000 takes
    // the proportional branch below.
    if ( nonTaxNetChargeOwningAmount == -nontaxPatientTransferAmount ) {
        // this is the case where the amount owing is being relocated.  The taxes are already set up
        // and therefore they need to be correctly sized to move with the funder and the patient
        taxToTransferAmounts = new int[taxTrans.length];
        // taxToTransferAmounts is filled in taxTrans order; the loop that builds the tax transfers
        // reads it by the same index, so the two arrays must stay aligned.
        int iTax = 0;
        // must subtract what has been already transfered because the for some case the procedure
        // may have been updated
        for ( TaxTranP taxTran : taxTrans ) {
            TransferTaxTranP transferTaxTrans[] = taxTran.getTaxTransfers();
            // for this taxTran, determine how much has been already moved: note this will be relocated TransferTaxTrans
            // and TransationTrans that are fees for other Procedures
            int previouslyTransferedTaxAmount = 0;
            for ( TransferTaxTranP transferTaxTran : transferTaxTrans ) {
                // Only funder-owned tax transfers count as already moved; patient-side ones are
                // the other half of the same pairs and would double the amount.
                if ( transferTaxTran.getOwner() instanceof FunderP ) {
                    FunderTransferP funderTransfer = transferTaxTran.getTransferTran().getFunderTransferOriginal();
                    // A transfer with no original funder transfer, or a cancelled one, does not
                    // count, so tax from a cancelled transfer is available to move again.
                    if ( funderTransfer != null && !funderTransfer.isCancelled() ) {    // don't add the amount to be reloctated
                        previouslyTransferedTaxAmount += transferTaxTran.getAmountInCents();
                    }
                }
            }
            // Worked example: a tax of 700 of which 300 already sits on live funder transfers
            // leaves 400, which is stored as -400 for the patient side.
            int remainingTaxToTransferAmount = taxTran.getAmountInCents() - previouslyTransferedTaxAmount;
            // Must reverse the sign of the tax amount because this relocates the tax onto the funder
            taxToTransferAmounts[iTax++] =  -remainingTaxToTransferAmount;
        }
    } else {
        int[] taxNotTransferredByType;
        taxNotTransferredByType = chargeTran.getTaxNotTransferredAmountByType();
        // Proportional case: tax amounts are sized from the transfer amount, limited by the tax
        // not yet transferred for each type.
        taxToTransferAmounts = TaxTranP.calculateTaxAmounts(nontaxPatientTransferAmount,taxTrans,taxNotTransferredByType);
    }

    funder=payPlan.getFunder();

    FunderTransferP transfer = new FunderTransferP(clinicKey,null,isNeverToBeInvoiced,chargeTran,payPlan);

    // only need to check that e-invoice layout is valid when doing a normal transfer ...
    if ( originalTransfer == null ) {

        // Check: layout present if defined in agent
        EAgentP agent = funder.getEAgentForLocation(chargeTran.getOwnerLocation());
        // Without an e-agent for the owner location, no layout rules are applied here.
        if ( agent != null ) {  // not defined notification problems deferred until sending is attempted
            InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet(null, agent.getEInvoiceLayoutName());
            // A layout needing procedure charges rejects any other charge type (message 22). A
            // layout with a treatment-plan ICD requirement also rejects the charge at the first
            // procedure with no ICD code (message 23).
            if ( ruleSet.hasProcedureChargeRequirement() ) {
                if ( !(chargeTran instanceof ProcedureChargeTranP) ) {
                    DayDate renderedDay = chargeTran.getServiceDay();
                    EntityName funderName = funder.getEntityDBKey().getEntityName();
                    PersonalName patientName = payPlan.getPatient().getEntityName().getTransientPersonalName();
                    Object[] details = new Object[] {
                        funderName,
                        patientName,
                        renderedDay,
                    };
                    BillingMessage msg = new BillingMessage(22, details);
                    RequestResponse response = new RequestResponse(msg);
                    throw new PersistenceException(response);
                } else {
                    if ( ruleSet.hasTreatmentPlanIcdCodeRequirement() ) {
                        ProcedureChargeTranP procCharge = (ProcedureChargeTranP)chargeTran;
                        ProcedureP procs[] = procCharge.getProcedures();
                        for ( int i = 0; i < procs.length; i++ ) {
                            if ( procs[i].getIcdCodesSize() == 0) {    // ICD code required
                                ProcedureP proc = procs[i];
                                DayDate renderedDay = proc.getRenderingDay();
                                EntityName funderName = funder.getEntityDBKey().getEntityName();
                                PersonalName patientName = payPlan.getPatient().getEntityName().getTransientPersonalName();
                                Object[] details = new Object[] {
                                    funderName,
                                    patientName,
                                    renderedDay,
                                };
                                BillingMessage msg = new BillingMessage(23, details);
                                RequestResponse response = new RequestResponse(msg);
                                throw new PersistenceException(response);
                            }
                        }
                    }
                }
            } else {
                // The task-charge requirement is only checked when the layout has no
                // procedure-charge requirement; it rejects non-task charges (message 35).
                if ( ruleSet.hasTaskChargeRequirement() && !(chargeTran instanceof TaskChargeTranP) ) {
                    DayDate renderedDay = chargeTran.getServiceDay();
                    EntityName funderName = funder.getEntityDBKey().getEntityName();
                    PersonalName patientName = payPlan.getPatient().getEntityName().getTransientPersonalName();
                    Object[] details = new Object[] {
                        funderName,
                        patientName,
                        renderedDay,
                    };
                    BillingMessage msg = new BillingMessage(35, details);
                    RequestResponse response = new RequestResponse(msg);
                    throw new PersistenceException(response);
                }
            }
        }
    } else {
        // Adjustment: the layout checks are skipped, and the original transfer is linked to the
        // new one and has its status refreshed.
        originalTransfer.setAdjustedBy(transfer);
        originalTransfer.updateStatus(true);
    }
    // IDs are drawn in a fixed sequence: patient base, funder base, then the patient and funder
    // entry for each tax.
    nextTranID = manager.getNextID(clinicKey, "AccountEntry");
    patientTran = new TransferTranP(nextTranID,
                                    chargeOwner,
                                    entryLoc,
                                    effectiveDay,
                                    postedDateTime,
                                    nontaxPatientTransferAmount, nontaxPatientTransferAmount,
                                    null,
                                    true, headOfficeBills, transfer);

    nextTranID = manager.getNextID(clinicKey, "AccountEntry");
    // The funder base transfer's second amount is the negation of the patient transfer's,
    // mirroring the patient entry built above.
    funderTran = new TransferTranP(nextTranID,
                                   funder,
                                   entryLoc,
                                   effectiveDay,
                                   postedDateTime,
                                   untaxedChargeAmount, -nontaxPatientTransferAmount,  // <--- note: patient transfer's nontax amount
                                   null,
                                   true,
                                   headOfficeBills, transfer);
    // Never-invoiced transfers leave the funder tran without a funder to invoice.
    if ( !isNeverToBeInvoiced ) {
        funderTran.setFunderNeedingInvoicing(funder);
    }

    // The patient and funder base transfers keep the caller's posted time, and every tax transfer
    // gets that time plus 1 msec. When called from createFunderTransfers, this puts the base
    // transfers at charge time + 2 and their taxes at + 3.
    postedDateTime = new Date(postedDateTime.getTime() + 1);  // add 1msec so when sorted by posted date, patient transfer comes before the taxes
    for ( int iTax = 0; iTax < taxTrans.length; iTax++ ) {
        int taxTransferPatientAmount = taxToTransferAmounts[iTax];
        int taxPatientAmount = taxTrans[iTax].getAmountInCents();
        TransferTaxTranP patientTaxTransfer;
        TransferTaxTranP funderTaxTransfer;
        int nextTaxTransferID;

        nextTaxTransferID = manager.getNextID(clinicKey, "AccountEntry");
        patientTaxTransfer = new TransferTaxTranP(nextTaxTransferID,
                                                  chargeOwner,
                                                  entryLoc,
                                                  effectiveDay,
                                                  postedDateTime,
                                                  taxTransferPatientAmount,
                                                  taxTransferPatientAmount,
                                                  null,
                                                  patientTran,
                                                  taxTrans[iTax],
                                                  headOfficeBills);

        nextTaxTransferID = manager.getNextID(clinicKey, "AccountEntry");
        // As with the base transfer, the funder tax entry carries the negated patient tax amount
        // as its second amount.
        funderTaxTransfer = new TransferTaxTranP(nextTaxTransferID,
                                                 funder,
                                                 entryLoc,
                                                 effectiveDay,
                                                 postedDateTime,
                                                 taxPatientAmount,
                                                 -taxTransferPatientAmount, // this is the patient transfer tax amount
                                                 null,
                                                 funderTran,
                                                 taxTrans[iTax],
                                                 headOfficeBills);
        // Both sides of every tax pair are constructed; the flag only chooses which side is
        // returned.
        if ( returnPatientEntries ) {
            entries.add(patientTaxTransfer);
        } else {
            entries.add(funderTaxTransfer);
        }
    }
    // Patient entries are returned base first, then taxes. Funder entries are returned taxes
    // first, then base. Callers relying on position must check the flag.
    if ( returnPatientEntries ) {
        entries.addFirst(patientTran);
    } else {
        entries.add(funderTran);
    }

    // Charge status is refreshed only after all its transfers and tax transfers exist.
    chargeTran.updateStatus();
    AccountEntryP[] entriesArray = entries.toArray(new AccountEntryP[entries.size()]);
    return entriesArray;
}


    /*******************************************************************************************
        createProcedureCharges

        Creates a new patient charge for each procedure, together with its TaxTrans,
        FunderTransfers and, where a rate exists, the provider compensation.

        @return       new account balance put into an accountInfo object
    *******************************************************************************************/
    static AccountInfoUpdate createProcedureCharges(
            DBManager manager,
            PatientP originalPatient,
            ProcedureP[] procs,
            int[] amounts,
            String[] chargeDescriptions,
            boolean[] displayRenderingProviders,
            ClinicLocationP chargeOwnerLocation,
            FunderTransferParm[][] transferParms,
            TaxTypeDBKey[][] taxKeys,
            boolean includeInPayPlanCoverageTotals,
            boolean isPreAuthFramework,
            DayDate effectiveDay)
            throws PersistenceException {
        String chargeDescription;
        int nontaxChargeAmount;
        boolean displayRenderingProvider;
        FunderTransferParm[] nextTransferParms;
        TaxTypeDBKey[] nextTaxTypeKeys;
        ProcedureP nextProc;
        int nextChargeID;
        ProcedureChargeTranP chargeTran;
        TaxTranP[] taxTrans;

        AccountEntry[] transfers;
        // Null or empty procs returns null rather than an empty update. The parallel arrays
        // (amounts, descriptions, flags, transferParms, taxKeys) are indexed by procedure and must
        // be at least as long as procs.
        int procsLength = (procs==null)?0:procs.length;
        if (procsLength==0) {
            return null;
        }
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ArrayList<AccountEntry> newPatientEntries = new ArrayList<AccountEntry>(); // cannot be certain how many
        HashSet<PayPlanP> updatedPlanSet = new HashSet<PayPlanP>(89);
        ClinicDBKey clinicKey = originalPatient.getClinicKey();

        for (int iProc = 0; iProc < procsLength; iProc++) {
            // all entries of this charge share the same posted date time
            Date postedDateTime = new Date();
            chargeDescription = chargeDescriptions[iProc];
            nontaxChargeAmount = amounts[iProc];
            displayRenderingProvider = displayRenderingProviders[iProc];
            nextTransferParms = transferParms[iProc];
            nextTaxTypeKeys = taxKeys[iProc];
            nextProc = procs[iProc];
            // A procedure that is already charged aborts the whole call with error 8, even if
            // earlier procedures in the array have already been charged in this loop.
            if (nextProc.isCharged()) {
                throw new PersistenceException(8);
            }
            ClinicLocationP entryLocation = nextProc.getRenderingLocation();
            ResourceP renderingProvider = nextProc.getRenderingProvider();
            DayDate serviceDay = nextProc.getRenderingDay();
            nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
            chargeTran = new ProcedureChargeTranP(clinicKey,nextChargeID,
                    originalPatient,
                    chargeOwnerLocation,
                    entryLocation,effectiveDay,postedDateTime,
                    chargeDescription,nontaxChargeAmount,displayRenderingProvider,
                    renderingProvider,
                    includeInPayPlanCoverageTotals,isPreAuthFramework,serviceDay,nextProc,
                    false,manager);
            // Taxes must be created before the funder transfers, because createFunderTransfers
            // reads chargeTran.getTaxTrans() to build the tax transfers.
            taxTrans = createTaxTrans(manager, chargeTran, nextTaxTypeKeys, postedDateTime);
            transfers = createFunderTransfers(manager, chargeTran, nextTransferParms, postedDateTime);
            newPatientEntries.add( chargeTran.getTransient() );
            newPatientEntries.addAll(Arrays.asList(getTransientInEffDateOrderTIP(taxTrans)));
            newPatientEntries.addAll(Arrays.asList(transfers));
            // The same plan can appear for several procedures; the set keeps each plan once so it
            // is validated and returned once.
            for (int iPlan = 0; iPlan < transferParms[iProc].length; iPlan++ ) {
                // cache the plans i.e. just add them to set, duplicates will not be included
                PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[iProc][iPlan].getPaymentPlanKey());
                updatedPlanSet.add(payPlan);
            }

            // Compensation is only created for a procedure that has none, and only for a non-zero
            // rate. It is calculated on the non-tax charge amount.
            if (nextProc.getCompensationTran() == null) {
                // Calculate compensation, if any exists.
                CompensationRateP rate = renderingProvider.findRate(entryLocation, nextProc.getProcedureCode());
                // only do the work if it's actually a rate
                if(rate != null && !rate.isZeroRate()) {
                    int compAmount = rate.calculateCompensation(nontaxChargeAmount);
                    int id = manager.getNextID(clinicKey, "AccountEntry");
                    new ProcedureCompensationTranP(clinicKey,id,renderingProvider, chargeOwnerLocation, entryLocation, effectiveDay, postedDateTime, nontaxChargeAmount, compAmount, serviceDay, nextProc.getProcedureCode(), nextProc,originalPatient.getEntityName(),manager);
                }
            }
        }
        // The unposted summary is built after every entry for this call exists.
        UnpostedSummary unpostedSummary = createUnpostedSummaryTIP(originalPatient);
        AccountEntry[] newEntries = newPatientEntries.toArray(new AccountEntry[newPatientEntries.size()]);
        // Entries are collected as charge, taxes, transfers per procedure, then sorted by
        // effective date for the client.
        Arrays.sort(newEntries,AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
        PayPlanP[] updatedPlansP = updatedPlanSet.toArray(new PayPlanP[updatedPlanSet.size()]);
        PayPlan[] updatedPlans = (PayPlan[])ObjectP.getTransientObjects(updatedPlansP,PayPlan.class);
        PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(originalPatient);
        for ( PayPlan plan : updatedPlans ) {
            // A plan is flagged valid only when the rule set reports no violations.
            plan.setValidMandatoryInformation(ruleSet.isValid(plan).size()==0);
        }
        // The balance is read after all charges, so it includes them.
        AccountInfoUpdate account = new AccountInfoUpdate(new Integer(originalPatient.getAccountBalance()),newEntries,null,null,updatedPlans,null,unpostedSummary,originalPatient.getDBKey());
        return account;
    }

    /*******************************************************************************************
        createProcedureCombinedCharge

        Creates new patient charge for a list of procedures.
        This charge can only be done for procedures that are all compensated or all NOT compensated.

        @return       new account balance put into an accountInfo object
    *******************************************************************************************/
    static AccountInfoUpdate createProcedureCombinedCharge(DBManager manager,
                                                    PatientP originalPatient,
                                                    ProcedureCodeP procCode,
                                                    ResourceP renderingProvider,
                                                    DayDate renderingDay,
                                                    ProcedureP[] procs,
                                                    int nontaxChargeAmount,
                                                    String chargeDescription,
                                                    boolean displayRenderingProvider,
                                                    ClinicLocationP entryLocation,
                                                    ClinicLocationP chargeOwnerLocation,
                                                    FunderTransferParm[] transferParms,
                                                    TaxTypeDBKey[] taxKeys,
                                                    boolean includeInPayPlanCoverageTotals,
                                                    boolean isPreAuthFramework,
                                                    DayDate effectiveDay)
                                                    throws PersistenceException {
        ProcedureChargeTranP chargeTran;
        TaxTranP[] taxTrans;

        AccountEntry[] transfers;
        int procsLength = (procs==null)?0:procs.length;
        if (procsLength==0) {
            return null;
        }
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ClinicDBKey clinicKey = originalPatient.getClinicKey();
        ArrayList<AccountEntry> newPatientEntries = new ArrayList<AccountEntry>(); // cannot be certain how many
        HashSet<PayPlanP> updatedPlanSet = new HashSet<PayPlanP>(89);

        // all entries of this charge share the same posted date time
        Date postedDateTime = new Date();
        int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");

        // One charge covers all procedures, with a single procedure code, provider and rendering
        // day.
        chargeTran = new ProcedureChargeTranP(clinicKey, nextChargeID,
                originalPatient,
                chargeOwnerLocation,
                entryLocation, effectiveDay, postedDateTime,
                chargeDescription, nontaxChargeAmount, displayRenderingProvider,
                renderingProvider,
                includeInPayPlanCoverageTotals, isPreAuthFramework, renderingDay, procCode, procs,
                false, manager);

        taxTrans = createTaxTrans(manager, chargeTran, taxKeys, postedDateTime);
        transfers = createFunderTransfers(manager, chargeTran, transferParms, postedDateTime);
        newPatientEntries.add( chargeTran.getTransient() );
        newPatientEntries.addAll(Arrays.asList(getTransientInEffDateOrderTIP(taxTrans)));
        newPatientEntries.addAll(Arrays.asList(transfers));
        // Plans are looked up here only to report them back; createFunderTransfers has already
        // looked them up to build the transfers.
        for (int iPlan = 0; iPlan < transferParms.length; iPlan++ ) {
            // cache the plans i.e. just add them to set, duplicates will not be included
            PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[iPlan].getPaymentPlanKey());
            updatedPlanSet.add(payPlan);
        }
        // we create compensation for these procedures only it they are all NOT compensated
        boolean isAllCompensated = true;
        boolean isAllNotCompensated = true;
        // Procedures must be all compensated or all not compensated; a mix throws message 37 as
        // soon as it is found. This check runs after the charge, taxes and transfers have been
        // created.
        for (ProcedureP proc : procs) {
            isAllCompensated = isAllCompensated && proc.isCompensated();
            isAllNotCompensated = isAllNotCompensated && !proc.isCompensated();
            if (!isAllCompensated && !isAllNotCompensated) {
                // have mixed set of procedures
                BillingMessage msg = new BillingMessage(37);
                throw new PersistenceException(new RequestResponse(msg));
            }
        }
        // When every procedure is already compensated, no new compensation is added. Otherwise one
        // compensation covers the combined non-tax amount.
        if (isAllNotCompensated) {      // can do compensation now
            // Calculate compensation, if any exists.
            CompensationRateP rate = renderingProvider.findRate(entryLocation, procCode);
            // only do the work if it's actually a rate
            if(rate != null && !rate.isZeroRate()) {
                int compAmount = rate.calculateCompensation(nontaxChargeAmount);
                int id = manager.getNextID(clinicKey, "AccountEntry");
                new ProcedureCompensationTranP(clinicKey,id,renderingProvider, chargeOwnerLocation, entryLocation, effectiveDay, postedDateTime, nontaxChargeAmount, compAmount, renderingDay, procCode, procs,originalPatient.getEntityName(),manager);
            }
        }

        UnpostedSummary unpostedSummary = createUnpostedSummaryTIP(originalPatient);
        AccountEntry[] newEntries = newPatientEntries.toArray(new AccountEntry[newPatientEntries.size()]);
        Arrays.sort(newEntries,AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
        PayPlanP[] updatedPlansP = updatedPlanSet.toArray(new PayPlanP[updatedPlanSet.size()]);
        PayPlan[] updatedPlans = (PayPlan[])ObjectP.getTransientObjects(updatedPlansP,PayPlan.class);
        PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(originalPatient);
        for ( PayPlan plan : updatedPlans ) {
            plan.setValidMandatoryInformation(ruleSet.isValid(plan).size()==0);
        }
        AccountInfoUpdate account = new AccountInfoUpdate(new Integer(originalPatient.getAccountBalance()),newEntries,null,null,updatedPlans,null,unpostedSummary,originalPatient.getDBKey());
        return account;
    }

    /*******************************************************************************************
        createTaxTrans

        Create all TaxTrans for the given charge and save them. applies tax to the Non Tax amount of the charge tran
        Persists all tax transactions, and returns them to the calling method so that the calling
        method can relay newly created counterpart transient objects to the client for local insertion.
    *******************************************************************************************/
    public static TaxTranP[] createTaxTrans(DBManager manager, ChargeTranP charge,
                                            TaxTypeDBKey[] taxTypeKeys, Date chargePostedDateTime)
                                            throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ClinicDBKey clinicKey = charge.getClinicKey();
        TaxTranTypeP[] taxTypes = UtilityManagerLocal.readObjectsTIP(db, clinicKey, taxTypeKeys, TaxTranTypeP.class);
        TaxTranTypeP nextTaxType;
        TaxTranP taxTran;

        TaxTranP[] taxTrans = new TaxTranP[taxTypes.length];
        // Each tax is calculated on the charge amount alone, so taxes do not compound on each
        // other.
        int nonTaxAmount = charge.getAmountInCents();
        int taxAmount;
        int nextTaxId;
        for (int iTaxType = 0; iTaxType < taxTypes.length; iTaxType++)  {
            nextTaxType = taxTypes[iTaxType];
            taxAmount = nextTaxType.calculateTax(nonTaxAmount);
            nextTaxId = manager.getNextID(clinicKey, "AccountEntry");
            // Tax entries share the charge's posted time; transfers are placed after them at + 2.
            taxTran = new TaxTranP(nextTaxId, taxAmount, taxAmount, null, nextTaxType, charge, chargePostedDateTime);
            taxTrans[iTaxType] = taxTran;
        }

        return taxTrans;
    }

    /*******************************************************************************************
        createFunderTransfers

        Creates Transfers based on array of FunderTransferParms and collates the patient entries
        to return to the calling method.
    *******************************************************************************************/
    static AccountEntry[] createFunderTransfers(DBManager manager, ChargeTranP chargeTran,
            FunderTransferParm[] transferParms, Date chargePostedDateTime) throws PersistenceException
    {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        // transfers are posted after the charge and its taxes so they sort after them by posted date time
        Date postedDateTime = new Date(chargePostedDateTime.getTime() + 2);
        TaxTranP[] taxTrans = chargeTran.getTaxTrans();
        ClinicDBKey clinicKey = chargeTran.getClinicKey();
        // Null transferParms yields an empty result.
        int planKeyCount = transferParms==null?0:transferParms.length;
        ClinicLocationP entryLoc = chargeTran.getEntryLocation();
        // Capacity allows one base transfer plus one per tax for each plan. For example, 2 plans
        // and 3 taxes give 8.
        ArrayList<AccountEntry> transferList = new ArrayList<AccountEntry>(planKeyCount * (taxTrans.length + 1));
        for (int iPlan = 0; iPlan < planKeyCount; iPlan++) {
            int nontaxPatientTransferAmount = transferParms[iPlan].getNontaxAmount();
            boolean headOfficeBills = transferParms[iPlan].isHeadOfficeBills();
            PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db,clinicKey,transferParms[iPlan].getPaymentPlanKey());
            // Every plan gets the same posted time. These are always new, invoiceable transfers
            // that return patient-side entries, so the e-invoice layout checks apply.
            AccountEntryP[] patientTransfersP = createBaseAndTaxTransfers(nontaxPatientTransferAmount, payPlan,
                manager, entryLoc, chargeTran.getEffectiveDay(), postedDateTime, chargeTran, true, null, false, headOfficeBills);
            AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP(patientTransfersP);
            transferList.addAll(Arrays.asList(patientTransfers));
        }
        return transferList.toArray(new AccountEntry[transferList.size()]);
    }

}
