/*
 * Builds the account entries for one owner's balance, either a patient or a funder, after the
 * constructor checks a query permission for the request's location. execute picks the patient or
 * funder path, and each path runs one or two AccountEntriesQuery objects built by
 * createQueryRequest against the MtDatabase. The results are then narrowed in memory by patient
 * and pay plan, by funding stream and by invoicing state. The survivors are converted to transient
 * AccountEntry objects. The request object is kept for the life of the instance and read at every
 * step.
 */
package com.dordenia.server.manager.billing;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.IPayableItemP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountBalanceEntriesQuery {
    /**
     * Request parameters read by every query and filter step; it is set once in the constructor.
     */
    protected BillingCRG.QueryAccountBalanceEntriesCR mQueryRequest;

    /**
     * State codes passed to AccountEntriesQuery only when createQueryRequest is called with
     * uncompletedOnly true; the adjustment query skips them.
     */
    private final Byte[] UNCOMPLETED_STATES = new Byte[] {(byte) 0,
			    (byte) 1,
			    (byte) 2,
			    (byte) 3,
			    (byte) 4,
			    (byte) 5,
			    (byte) 6,
			    (byte) 7,
			    (byte) 12,
			    (byte) 13,
			    (byte) 14};

    /**
     * Default funder entry types; matchFundingStream casts type 2 to ChargeTranP and type 0 to
     * TransferTranP.
     */
    private final Byte[] PAYER_TRANSACTIONS_TYPES = new Byte[] {
			    	(byte) 2,
			    	(byte) 0};

    /**
     * Used instead of the default funder types when the request asks for unapplied entries only.
     */
    private final Byte[] PAYER_UNAPPLIED_TYPES = new Byte[] {
			(byte) 4};

    /**
     * Creates a new object
     * @param queryRequest - the request object, with parameters
     */
    public AccountBalanceEntriesQuery(BillingCRG.QueryAccountBalanceEntriesCR queryRequest){
        // The request is stored before the check, and the check uses its location key.
        mQueryRequest = queryRequest;

        // Check permission first....
        ClinicLocationDBKey locationKey = mQueryRequest.getLocationKey();
        // AccessController.checkPermission throws an AccessControlException if the permission is
        // denied, so no instance is created for a caller without query rights at that location.
        ItemPermission p = new ItemPermission(AccountEntryP.class.getName(), "query", locationKey);
        AccessController.checkPermission(p);
    }

    /**
     * Executes the query in the database
     * @param db - database
     * @return - the account entries of the requested patient or funder
     */
    public AccountEntry[] execute(MtDatabase db) throws PersistenceException {
        List<AccountEntryP> entriesList;
        try {
            if (mQueryRequest.isPatientsQuery()) {
                entriesList = this.queryPatientEntries(db);
            } else {
                entriesList = queryFunderEntries(db);
            }
            // Both paths return lists, so the result is turned into a typed array for the
            // transient conversion.
            AccountEntryP[] entiresArray = entriesList.toArray(new AccountEntryP[entriesList.size()]);
            return (AccountEntry[])ObjectP.getTransientObjects(entiresArray, AccountEntry.class);
        }
        catch(RuntimeException re) {
            // Only runtime failures are printed and then rethrown unchanged; a
            // PersistenceException passes through without printing.
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Uncompleted entries of the patient plus the patient adjustments in any state.
     * @param db database
     * @return list of entries of the patient
     * @throws PersistenceException
     */
    private List<AccountEntryP> queryPatientEntries(MtDatabase db)
            throws PersistenceException {
        Byte[] types = new Byte[] {
				    	(byte) 4,
				    	(byte) 2};
        ClinicDBKey clinicKey = mQueryRequest.getClinicKey();
        PatientP patient = (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, mQueryRequest.getOwnerKey());
        // Charges and type 4 entries are limited to the uncompleted states.
        AccountEntriesQuery q = createQueryRequest(patient, types, true);
        // The result is copied into an ArrayList because the fixed-size list from Arrays.asList
        // would throw on the addAll below.
        List<AccountEntryP> entries = new ArrayList<AccountEntryP>(Arrays.asList(q.execute(db)));

        // Adjustments are included regardless of their state
        AccountEntriesQuery qAdj = createQueryRequest(patient, new Byte[]{ (byte) 3}, false);
        // Adjustments are appended after the uncompleted entries, so the list keeps that order.
        List<AccountEntryP> adjList = Arrays.asList(qAdj.execute(db));
        entries.addAll(adjList);

        // If funding stream is specified, keep only transactions of the requested stream
        if(mQueryRequest.getFundingStream() != null) {
            // Calculate the principal funding stream so the unfunded patient transactions can be filtered
            TreatmentPlanP latestTPlan = patient.calculateMostRecentActiveTreatmentPlan(patient.calculateActiveTreatmentPlans());
            // A patient with no active plan, or whose plan has no injury cause, gets "OTH" as the
            // default stream, which types 3 and 4 are matched against.
            String patientFundingStream = getFundingStream(latestTPlan);
            // Since this is an unfunded patient's query do not bother looking for invoiced state
            return filterByFundingStream(entries, patientFundingStream, mQueryRequest.getFundingStream(), null);
        }
        return entries;
    }

    private List<AccountEntryP> queryFunderEntries(MtDatabase db)
            throws PersistenceException {
        // The unapplied-only flag replaces the type list rather than filtering the results
        // afterwards.
        Byte[] types =	mQueryRequest.isUnappliedOnly() ? PAYER_UNAPPLIED_TYPES : PAYER_TRANSACTIONS_TYPES;
        ClinicDBKey clinicKey = mQueryRequest.getClinicKey();
        FunderP funder = (FunderP)UtilityManagerLocal.getObjectTIP(db, clinicKey, mQueryRequest.getOwnerKey());
        AccountEntriesQuery q = createQueryRequest(funder, types, true);
        // This list is never changed in place; each filter returns a new ArrayList.
        List<AccountEntryP> entries = Arrays.asList(q.execute(db));

        PatientDBKey patientDBKey = mQueryRequest.getPatientKey();
        PayPlanDBKey payPlanDBKey = mQueryRequest.getPayPlanDbKey();
        Boolean invoiced = mQueryRequest.getInvoiced();

        // If patientKey is specified, remove transactions against other patients
        if(patientDBKey != null) {
            int patientId = patientDBKey.getID();
            // A null pay plan key turns off the plan check in matchPatientAndPlan.
            Integer payPlanId = payPlanDBKey != null ? Integer.valueOf(payPlanDBKey.getID()) : null;
            entries = filterByPatientAndPlan(entries, patientId, payPlanId);
        }
        // Filter by funding stream and invoicing only if one of them is specified
        if(mQueryRequest.getFundingStream() == null && invoiced == null) {
            // Both not specified or null. Return
            return entries;
        }
        // The default stream is null, so if a stream is given, type 3 and 4 entries fail
        // stream.equals(null) and are dropped from funder results.
        return filterByFundingStream(entries, null, mQueryRequest.getFundingStream(), invoiced);
    }

    /**
     * Keeps the input order and returns a new list, leaving the input list unchanged.
     */
    private List<AccountEntryP> filterByPatientAndPlan(List<AccountEntryP> entries, int patientId, Integer payPlanId) {
        List<AccountEntryP> entriesFiltered = new ArrayList<AccountEntryP>();
        for(AccountEntryP e : entries) {
            if(matchPatientAndPlan(e, patientId, payPlanId)) {
                entriesFiltered.add(e);
            }
        }
        return entriesFiltered;
    }

    /**
     * An entry is kept only if it passes both checks; a null stream or a null invoiced flag
     * switches that check off.
     */
    private List<AccountEntryP> filterByFundingStream(List<AccountEntryP> entries, String defaultFundingStream, String stream, Boolean invoiced){
        List<AccountEntryP> entriesFiltered = new ArrayList<AccountEntryP>();
        for(AccountEntryP e : entries) {
            // Look for entities having parameter as mentioned in funding stream.
            if(matchFundingStream(e, defaultFundingStream, stream) && matchInvoicing(e, invoiced)) {
                entriesFiltered.add(e);
            }
        }
        return entriesFiltered;
    }

    /**
     * The stream of a transfer, transfer tax or charge comes from the treatment plan of the
     * underlying charge; other types use the default stream.
     */
    private boolean matchFundingStream(final AccountEntryP e, final String defaultFundingStream, final String stream) {
        if(stream == null) {
            return true;
        }
        // Example: for a type 1 entry the path is transfer tax, then its transfer tran, then the
        // funder transfer, then its charge. If that charge has no treatment plan, the stream is
        // "OTH" and matches only a request for "OTH".
        switch (e.getTransientType()) {
            case 0:
                ChargeTranP transfCharge = ((TransferTranP)e).getFunderTransfer().getChargeTran();
                String transferFundingStream = getFundingStream(transfCharge.getTreatmentPlanOfChargeable());
                return stream.equals(transferFundingStream);
            case 1:
                ChargeTranP taxCharge = ((TransferTaxTranP)e).getTransferTran().getFunderTransfer().getChargeTran();
                String transferTaxFundingStream = getFundingStream(taxCharge.getTreatmentPlanOfChargeable());
                return stream.equals(transferTaxFundingStream);
            case 2:
                String chargeFundingStream = getFundingStream(((ChargeTranP)e).getTreatmentPlanOfChargeable());
                return stream.equals(chargeFundingStream);
            case 3:
            case 4:
                return stream.equals(defaultFundingStream);
            default:
                // Any unlisted type is excluded whenever a stream is requested.
                return false;
        }
    }

    /**
     * Only TransferTranP entries are tested, against their funder transfer's related-transfer
     * invoiced flag; all other entries pass.
     */
    private boolean matchInvoicing(final AccountEntryP e, final Boolean invoiced) {
        if(invoiced == null) {
            return true;
        }
        if(e instanceof TransferTranP) {
            TransferTranP tran = (TransferTranP) e;
            FunderTransferP funderTran = tran.getFunderTransfer();
            if(invoiced.booleanValue() == funderTran.isRelatedTransferInvoiced()) {
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * The patient is found in a different way for each entry kind. Transfers must also match the
     * plan and must not be fully refunded. Entries of any other kind are rejected.
     */
    private boolean matchPatientAndPlan(final AccountEntryP e, final int patientId, final Integer payPlanId) {
        if(e instanceof TransferTranP) {
            TransferTranP tran = (TransferTranP) e;
            PatientP entryPatient = (tran).getTransferPatient();
            if(entryPatient.getId() != patientId) {
                return false;
            }
            FunderTransferP funderTran = tran.getFunderTransfer();
            // If plan id is provided, then must also match
            if(payPlanId != null && funderTran.getPayPlan().getId() != payPlanId.intValue()) {
                return false;
            }
            // Check if the payment is fully refunded. If so skip it.
            int amount = tran.getAmountInCents() + tran.getTotalTaxAmount();    // Amount plus tax is compared against the paid amount
            // Example: for an amount of 5000 cents plus 650 tax, the total is 5650. If the funder
            // transfer shows an amount paid of -5650, the entry is skipped.
            if(-funderTran.getAmountPaid() == amount) {
                return false;
            }
            return true;
        }else if(e instanceof IPayableItemP) {
            PatientP entryPatient = ((IPayableItemP)e).getTransferPatient();
            if(entryPatient.getId() == patientId) {
                return true;
            }
            return false;
        } else if(e instanceof TaxTranP) {
            // A tax entry takes its patient from the charge it belongs to.
            PatientP entryPatient = ((TaxTranP)e).getChargeTran().getTransferPatient();
            if(entryPatient.getId() == patientId) {
                return true;
            }
            return false;
        }
        return false;
    }

    // A missing treatment plan or injury cause defaults to "OTH"
    private String getFundingStream(TreatmentPlanP plan){
        // Example: a null plan gives "OTH", and a plan whose injury cause is null also gives
        // "OTH".
        String injuryCause = plan != null ? plan.getInjuryCause() : "OTH";
        return injuryCause != null ? injuryCause:"OTH";
    }

    private AccountEntriesQuery createQueryRequest(ObjectP ownerP, Byte[] types, boolean uncompletedOnly) {
        ClinicDBKey clinicKey =mQueryRequest.getClinicKey();

        // A new query is built for each call, so the patient path's two queries do not share any
        // settings.
        AccountEntriesQuery q = new AccountEntriesQuery();
        q.setClinicKey(clinicKey);
        q.setOwnerLocKey(mQueryRequest.getLocationKey());
        q.setStartEffectiveDay(mQueryRequest.getStartEffectiveDay());
        q.setEndEffectiveDay(mQueryRequest.getEndEffectiveDay());
        q.setPayHandlerType(mQueryRequest.getPayHandlerType());
        q.setOwner(ownerP);
        q.setSelectedTypes(types);

        // When this flag is false the states are left unset, which is how the adjustment query
        // gets entries in any state.
        if(uncompletedOnly) {
            q.setSelectedStates(UNCOMPLETED_STATES);
        }

        return q;
    }
}
