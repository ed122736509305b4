package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.InvoiceDocumentPatientP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TransferPaymentAppP;
import com.dordenia.persist.clinic.TransferTaxTranP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.sql.MtResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * These are static billing helpers that read and write persisted account entries through DBManager
 * and MtDatabase.
 */
public class BillingManagerLocal {

    /**
     * This reverses the final adjustment transfer of the selected transfer for both patient and
     * funder, including taxes. When nontaxAmountParm is non-zero, it then posts a new adjusting
     * transfer for that amount.
     */
    static AccountEntryP[][] adjustFunderTransfer(
        DBManager               manager,
        int                     nontaxAmountParm,
        ClinicLocationP         entryLoc,
        TransferTranP           selectedTransferTran,
        DayDate                 effectiveDay,
        Date                    postedDateTime,
        boolean                 headOficeBills)
    throws PersistenceException {

        ClinicDBKey   clinicKey = selectedTransferTran.getClinicKey();
        // The sign of nontaxAmountParm is ignored. Integer.MIN_VALUE has no positive int, so
        // Math.abs leaves it negative.
        int   nontaxAmount = Math.abs(nontaxAmountParm);
        ArrayList<AccountEntryP> createdEntries =
                        new ArrayList<AccountEntryP>();
        ArrayList<AccountEntryP> updatedEntries =
                        new ArrayList<AccountEntryP>();

        EntityP owner = selectedTransferTran.getOwner();
        boolean isFunderOwner = owner instanceof FunderP;
        FunderTransferP transferToAdjust = selectedTransferTran.getFunderTransferOriginal().getFinalAdjustmentTransfer();

        // Both guards throw before anything is written, so a rejected adjustment leaves every
        // entry unchanged. The log text carries the claim sequence number and patient name when
        // they exist.
        if( transferToAdjust.isCancelled()) {
            StringBuilder sb = new StringBuilder();
            InvoiceDocumentP invoiceDocument = transferToAdjust.getInvoiceDocument();
            if( invoiceDocument != null) {
                InvoiceAdviceP advice = invoiceDocument.getAdvice();
                if( advice != null) {
                    sb.append( "Claim seqNo: [").append( advice.getSequenceNumber()).append( "] ");
                }
                InvoiceDocumentPatientP patient = invoiceDocument.getPatientCopy();
                if( patient != null) {
                    sb.append( "Patient: [").append( patient.getName().getFirst())
                        .append(',')
                        .append( patient.getName().getLast())
                        .append( "] ");
                }
            }                    
            Logger.getDefaultLogger().println( "\tDetected a canceled transfer, cannot perform adjustment: [" +
                                                sb.toString() + "]");
            throw new PersistenceException( selectedTransferTran.getTransient(), 12);
        }
        if( transferToAdjust.getPaymentsNotCancelled().length > 0) {
            StringBuilder sb = new StringBuilder();
            InvoiceDocumentP invoiceDocument = transferToAdjust.getInvoiceDocument();
            if( invoiceDocument != null) {
                InvoiceAdviceP advice = invoiceDocument.getAdvice();
                if( advice != null) {
                    sb.append( "Claim seqNo: [").append( advice.getSequenceNumber()).append( "] ");
                }
                InvoiceDocumentPatientP patient = invoiceDocument.getPatientCopy();
                if( patient != null) {
                    sb.append( "Patient: [").append( patient.getName().getFirst())
                        .append(',')
                        .append( patient.getName().getLast())
                        .append( "] ");
                }
            }                    
            Logger.getDefaultLogger().println( "\tDetected a transfer with payments already attached, cannot perform adjustment: [" +
                                                sb.toString() + "]");
            throw new PersistenceException( selectedTransferTran.getTransient(), 13);
        }

        // The transfer being adjusted is cancelled at the posting time, before any reversal is
        // created.
        transferToAdjust.updateDateCancelled( postedDateTime);

        InvoiceDocumentP invoiceDocument = transferToAdjust.getInvoiceDocument();
        // A transfer with no invoice document is marked never to be invoiced, and its funder
        // transfer stops waiting for invoicing.
        if( invoiceDocument == null) {
            transferToAdjust.updateNeverToBeInvoiced( true);
            if( transferToAdjust.getOriginalFunderTran().getFunderNeedingInvoicing() != null) {
                transferToAdjust.getOriginalFunderTran().clearFunderNeedingInvoicing();
            }
        }
        
        TransferTranP originalPatientTransferTran =
                        transferToAdjust.getOriginalPatientTran();
        TransferTranP originalFunderTransferTran =
                        transferToAdjust.getOriginalFunderTran();

        // Only entries on the owner's side are reported as updated. The funder side also reports
        // the advice when an invoice document exists.
        if( isFunderOwner) {
            updatedEntries.add( originalFunderTransferTran);
            TransferTaxTranP[] taxTransfers = originalFunderTransferTran.getTaxTransfers();
            for( int i=0; i < taxTransfers.length; i++) {
                updatedEntries.add( taxTransfers[i]);
            }
            if( invoiceDocument != null) {
                updatedEntries.add( invoiceDocument.getAdvice());
            }
        }
        else {
            updatedEntries.add( originalPatientTransferTran);
            TransferTaxTranP[] taxTransfers = originalPatientTransferTran.getTaxTransfers();
            for( int i=0; i < taxTransfers.length; i++) {
                updatedEntries.add( taxTransfers[i]);
            }
        }

        PayPlanP  payPlan = transferToAdjust.getPayPlan();
        PatientP  patient = payPlan.getPatient();
        FunderP   funder = payPlan.getFunder();

        int originalPatientUntaxedAmount =
            originalPatientTransferTran.getAmountInCents();
        int originalFunderUntaxedInfoAmount =
            originalFunderTransferTran.getInfoAmountInCents();
        boolean originalPatientHeadOfficeBills =
            originalPatientTransferTran.getHeadOfficeBills();
        boolean originalFunderHeadOfficeBills =
            originalFunderTransferTran.getHeadOfficeBills();

        // The taxEffectiveDate is +1 millisecond so that ordering by date
        // posted puts the tax transfer after the base transfer.
        Date taxEffectiveDate = new Date( postedDateTime.getTime() + 1);

        // Add patient transfer and tax transfers (if any)
        int nextTranID = manager.getNextID( clinicKey, "AccountEntry");
        TransferTranP reversePatientTran =
            new TransferTranP(
                nextTranID,
                patient,
                entryLoc,
                effectiveDay,
                postedDateTime,
                -originalPatientUntaxedAmount,
                -originalPatientUntaxedAmount,
                null,
                false,
                originalPatientHeadOfficeBills,
                transferToAdjust);

        TransferTaxTranP[] originalPatientTaxTransferTrans =
                        originalPatientTransferTran.getTaxTransfers();
        for( int iTax=0; iTax < originalPatientTaxTransferTrans.length; iTax++) {

            TransferTaxTranP next = originalPatientTaxTransferTrans[ iTax];
            TaxTranP taxTran = next.getTaxTran();
            int originalTransferAmount =
                        next.getAmountInCents();
            boolean originalHeadOfficeBills =
                        next.getHeadOfficeBills();

            nextTranID = manager.getNextID( clinicKey, "AccountEntry");

            // The tax entry is not kept in a local. It is linked to its base through
            // reversePatientTran.
            new TransferTaxTranP(
                nextTranID,
                patient,
                entryLoc,
                effectiveDay,
                taxEffectiveDate,
                -originalTransferAmount,
                -originalTransferAmount,
                null,
                reversePatientTran,
                taxTran,
                originalHeadOfficeBills);
        }

        // Adjust the funder amount to the original patient amount.

        int orignalFunderUntaxedAmount = -originalPatientUntaxedAmount;

        // Add funder transfer and tax transfers (if any)
        nextTranID = manager.getNextID( clinicKey, "AccountEntry");
        TransferTranP reverseFunderTran =
            new TransferTranP(
                nextTranID,
                funder,
                entryLoc,
                effectiveDay,
                postedDateTime,
                originalFunderUntaxedInfoAmount,
                -orignalFunderUntaxedAmount,
                null,
                false,
                originalFunderHeadOfficeBills,
                transferToAdjust);

        TransferTaxTranP[] originalFunderTaxTransferTrans =
                        originalFunderTransferTran.getTaxTransfers();
        int originalFunderTotalTaxAmount = 0;
        for( int iTax=0; iTax < originalFunderTaxTransferTrans.length; iTax++) {

            TransferTaxTranP next = originalFunderTaxTransferTrans[ iTax];
            TaxTranP taxTran = next.getTaxTran();
            int originalTaxInfoAmount =
                        next.getInfoAmountInCents();
            int originalTransferAmount =
                        next.getAmountInCents();
            boolean originalHeadOfficeBills =
                        next.getHeadOfficeBills();
            originalFunderTotalTaxAmount += originalTransferAmount;

            nextTranID = manager.getNextID( clinicKey, "AccountEntry");

            // Funder tax reversals copy the info amount and negate only the posted amount.
            new TransferTaxTranP(
                nextTranID,
                funder,
                entryLoc,
                effectiveDay,
                taxEffectiveDate,
                originalTaxInfoAmount,
                -originalTransferAmount,
                null,
                reverseFunderTran,
                taxTran,
                originalHeadOfficeBills);
        }

        boolean neverInvoiceAdjustment = transferToAdjust.isRelatedTransferInvoiced();
        if( neverInvoiceAdjustment) {
            InvoiceAdviceP advice = transferToAdjust.getRelatedInvoiceDocument().getAdvice();
            // The funder tax sum uses the original, un-negated amounts. With patient 5000 and
            // funder taxes totalling 300, the total is -4700, so the advice's adjusted amount
            // rises by 4700.
            int totalFunderAmount = orignalFunderUntaxedAmount + originalFunderTotalTaxAmount;
            int adjustedAmount = advice.getAdjustedAmount() - totalFunderAmount;
            advice.setAdjustedAmount( adjustedAmount);
            advice.updateStatus();

            if( isFunderOwner) {
                updatedEntries.add( advice);
            }
        }

        TransferPaymentAppP[] paymentApps = transferToAdjust.getPaymentsNotCancelled();
        ChargeTranP chargeTran = transferToAdjust.getChargeTran();

	// A zero amount creates no new transfer, so the created list comes back empty. The amount is
	// passed negated, and the patient flag is the opposite of isFunderOwner.
	if( nontaxAmount != 0) {
            postedDateTime = new Date( taxEffectiveDate.getTime() + 1);

            AccountEntryP[] adjustingTransfersP =
                            createBaseAndTaxTransfers(
                                    -nontaxAmount,
                                    payPlan,
                                    manager,
                                    entryLoc,
                                    effectiveDay,
                                    postedDateTime,
                                    chargeTran,
                                    !isFunderOwner,
                                    transferToAdjust,
                                    neverInvoiceAdjustment,
                                    headOficeBills);

            if( neverInvoiceAdjustment) {
                // This adds the absolute tax total to the untaxed amount. With nontax 2000 and tax
                // entries of -100 and -30, the advice's adjusted amount grows by 2130.
                int totalTransferAmount = nontaxAmount;
                int taxTransferredAmount = 0;
                for(int i=0; i < adjustingTransfersP.length; i++) {
                    AccountEntryP next = adjustingTransfersP[ i];
                    if( next instanceof TransferTaxTranP ) {
                        TransferTaxTranP taxTran = (TransferTaxTranP) next;
                        taxTransferredAmount += taxTran.getAmountInCents();
                    }
                }
                totalTransferAmount += Math.abs( taxTransferredAmount);
                InvoiceAdviceP advice = transferToAdjust.getRelatedInvoiceDocument().getAdvice();
                int adjustedAmount = advice.getAdjustedAmount() + totalTransferAmount;
                advice.setAdjustedAmount( adjustedAmount);

                // The advice may already be in the list from line 121 or line 252, so it is added
                // only once.
                if( isFunderOwner && !updatedEntries.contains( advice)) {
                    updatedEntries.add( advice);
                }
            }
            // Payment applications move to the transfer recorded in getAdjustedBy, which also
            // takes the original adjudication day, code and description.
            FunderTransferP adjustingTransfer = transferToAdjust.getAdjustedBy();
            for( int iApp=0; iApp < paymentApps.length; iApp++) {
                paymentApps[ iApp].setTransfer( adjustingTransfer);
            }
            adjustingTransfer.setAdjudicated(
                                transferToAdjust.getAdjudicatedDay(),
                                transferToAdjust.getAdjudicatedMessageCode(),
                                transferToAdjust.getAdjudicatedMessageDescription() );
            createdEntries.addAll( Arrays.asList( adjustingTransfersP));
        }
        else if( paymentApps.length > 0) {
            AccountEntryP payment = paymentApps[ 0].getPayment();
            updatedEntries.add( payment);
            for( int iApp=0; iApp < paymentApps.length; iApp++) {
                paymentApps[ iApp].delete();
            }
            payment.updateStatus();
        }
        // For a patient owner the charge and its tax entries are reported as updated. The charge
        // status is refreshed for either owner.
        if( !isFunderOwner) {
            updatedEntries.add( chargeTran);
            updatedEntries.addAll( Arrays.asList( chargeTran.getTaxTrans()));
        }
        chargeTran.updateStatus();
        AccountEntryP[] createdEntriesArray = createdEntries.toArray( new AccountEntryP[ createdEntries.size()]);
        AccountEntryP[] updatedEntriesArray = updatedEntries.toArray( new AccountEntryP[ updatedEntries.size()]);

        // Index 0 holds the created entries and index 1 the updated ones.
        return new AccountEntryP[][]{ createdEntriesArray, updatedEntriesArray };
    }

    /**
     * This returns charges in the effective-day range, filtered in memory by referral source and
     * treatment plan opened day. Results are ordered by effective day, then posting time.
     */
    static ChargeTranP[] queryReferralAccountEntriesSQL(
        MtDatabase                  db,
        ClinicDBKey                 clinicKey,
        ClinicLocationDBKey         ownerLocationKey,
        DayDate                     startEffDay,
        DayDate                     endEffDay,
        ResourceDBKey               referringResourceKey,
        boolean                     useMarketingReferral,
        DayDate                     startTPlanOpenedDay,
        DayDate                     endTPlanOpenedDay)
    throws PersistenceException {

        ArrayList<ChargeTranP> matched = new ArrayList<ChargeTranP>();
        // An ID of -1 maps to a null resource, so no lookup is done for it.
        ResourceP referringResource =
                (referringResourceKey == null
                    ? null
                    : (  referringResourceKey.getID() == -1
                            ? null
                            : (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, referringResourceKey)));
        SqlQueryBuilder stmtBldr = new SqlQueryBuilder( clinicKey, ChargeTranP.getClass(db) );
        java.sql.Statement stmt;

        try {
            stmt = db.createStatement();
            try {
                // Select required records
                if( ownerLocationKey != null) {
                    // The location filter is applied only when a location key is given.
                    stmtBldr.addComparisonClause(
                        ChargeTranP.getOwnerLocationRelationship( db),
                        ClinicLocationP.getIdAttribute( db),
                        SqlQueryBuilder.SqlComparison.EQ,
                        ownerLocationKey.getID());
                }
                stmtBldr.addComparisonClauseDayRangeNoNullCheck(
                        ChargeTranP.getEffectiveCalAttribute( db),
                        startEffDay,
                        endEffDay);
                stmtBldr.setOrderBy(
                        ChargeTranP.getEffectiveCalAttribute( db),
                        ChargeTranP.getDateTimePostedAttribute( db));
                java.sql.ResultSet rs = stmt.executeQuery(stmtBldr.getQueryString() );

                ((MtResultSet)rs).setFetchObjectNumber(0);
                while ( rs.next() ) {
                    ChargeTranP nextCharge = (ChargeTranP) rs.getObject(1);
                    // Charges with transient status 10 are never returned.
                    if( nextCharge.getTransientStatus() == 10) {
                        continue;
                    }
                    TreatmentPlanP plan = nextCharge.getTreatmentPlanOfChargeable();
                    DayDate planOpenedDay = plan.getOpenedDay();
                    ResourceP referringResourceOfPlan;
                    if( useMarketingReferral) {
                        referringResourceOfPlan = plan.getReferringMarketingResource();
                    }
                    else {
                        referringResourceOfPlan = plan.getReferringResource();
                    }
                    // && binds tighter than ||, so there are three separate reasons to skip a
                    // charge: the referral test, the start-day test and the end-day test. A null
                    // referringResourceKey turns off the referral test. A key with ID -1 keeps
                    // only plans with no referrer. Any other key keeps only plans whose referrer
                    // equals it.
                    if( referringResourceKey != null &&
                        (referringResourceKey.getID() != -1 || referringResourceOfPlan != null) &&
                        (referringResource == null || !referringResource.equals( referringResourceOfPlan)) ||
                        (startTPlanOpenedDay != null) && (planOpenedDay == null || startTPlanOpenedDay.after( planOpenedDay)) ||
                        (endTPlanOpenedDay != null) && (planOpenedDay == null || endTPlanOpenedDay.before( planOpenedDay))) {
                        continue;
                    }
                    matched.add( nextCharge);
                }
            } finally {
                // The statement is closed whether or not the query or the loop throws.
                stmt.close();
            }
        }
        catch (SQLException err) {
            String dbName = db.getName();
            // A failure while building the query text for the log is ignored, so the original SQL
            // error is still logged. The caller receives an unchecked RuntimeException, not a
            // PersistenceException.
            try {
            Logger.getLogger(dbName).println( "SQL query failure.  Error: " + err.getErrorCode() +
              " " + err.getLocalizedMessage() +
              "  Stmt: " + stmtBldr.getQueryString() );
            }
            catch( java.sql.SQLException e) { /*ignore*/ }
            Logger.getLogger(dbName).println(err);
            throw new RuntimeException("SQL query failure.");
        }

        ChargeTranP[] matchedCharges = matched.toArray( new ChargeTranP[ matched.size()]);
        return matchedCharges;
    }

}
