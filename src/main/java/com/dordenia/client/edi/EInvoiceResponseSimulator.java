/*
 * Builds a fake EInvoiceResponse from an EInvoiceSubmission so that response handling, printing
 * and extracts can be exercised without a real reply. createEInvoiceResponse turns each valid and
 * each cancelled invoice advice into one response detail. The values come from the paired invoice
 * document's first transfer transaction, and every detail uses one generated digit record. The
 * result is cached in mResponse, which getEInvoiceResponse creates on first use.
 */
package com.dordenia.client.edi;

import com.dordenia.remote.billing.IBasicTransferTran;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.util.Date;

/**
 * Simulates a response to an EInvoiceSubmission
 */

public class EInvoiceResponseSimulator {

    /**
     * The submission read on every createEInvoiceResponse call; it must not be null.
     */
    private EInvoiceSubmission mSubmission;
    /**
     * Replaced each time createEInvoiceResponse runs.
     */
    private EInvoiceResponse mResponse;         // un-initialized

   
    public EInvoiceResponseSimulator(EInvoiceSubmission submission) {
        mSubmission = submission;
    }



    /**
     * Creates an EInvoiceResponse object for the submission this receives.
     */
    public RequestResponse createEInvoiceResponse() {
    	

        EInvoiceSubmission submission = mSubmission;

        // Initialize response details with one entry for each advice from submission
		EInvoiceResponseDetail[] details = new EInvoiceResponseDetail[ submission.getAllInvoiceAdvices().length];


        // Set response record length maximum appropriate for the submission layout
        int recordLength = (mSubmission.getLayoutName().equals("H-Link") ?
                255 :
                376);
        
        // The placeholder record is exactly recordLength characters of repeating digits, for
        // example length 12 gives "123456789012", which makes column positions easy to read.
        StringBuffer buf = new StringBuffer(recordLength);
        for (int i = 1; i <= recordLength; i++) { buf.append(i % 10); }
        String dummyRecord = buf.toString();


        // Next free slot in details: valid advices fill slots first, then cancelled advices
        // continue after them.
        int detailCount = 0;

        // Valid Actions
        InvoiceAdvice[] advicesValid = submission.getInvoiceAdvicesValid();
        InvoiceDocument[] docsValid = submission.getInvoiceDocumentsValid();

        for (int i = 0; i < advicesValid.length; i++) {
            InvoiceAdvice nextAdvice = advicesValid[i];
            // Advice and document arrays are paired by index, so each valid advice must have a
            // document at the same position.
            InvoiceDocument nextDoc = docsValid[i];

            int invoiceExternalID = nextAdvice.getSequenceNumber();
            // Only the first invoiced transfer transaction supplies the service date and amount.
            IBasicTransferTran transferTran = nextDoc.getTransferTransInvoiced()[0];
            DayDate renderedDay = DayDate.toDayDate(transferTran.getServiceDate());
            int invoicedAmt = transferTran.getAmount();
            // The simulated reply approves the full invoiced amount.
            int approvedAmt = invoicedAmt;
            // Valid advices get adjudication result 0; in the exceptions listing they are
            // therefore kept only when posted not okay.
            byte  adjResult = 0;
            String[] expls = new String[0];
            String payPlanMemberID = nextDoc.getPolicyMemberID();
            String responseRecord = dummyRecord;

            EInvoiceResponseDetail detail = new EInvoiceResponseDetail(-1, invoiceExternalID, renderedDay, invoicedAmt,
                                                                       approvedAmt, adjResult, expls, payPlanMemberID,
                                                                       responseRecord,
                                                                       null, null, (byte)0, false, "");
            details[detailCount++] = detail;
        }
        
        // Cancellation Actions
        InvoiceAdvice[] advicesCancelled = submission.getInvoiceAdvicesCancelled();
        InvoiceDocument[] docsCancelled = submission.getInvoiceDocumentsCancelled();

        for (int i = 0; i < advicesCancelled.length; i++) {
            InvoiceAdvice nextAdvice = advicesCancelled[i];
            InvoiceDocument nextDoc = docsCancelled[i];

            int invoiceExternalID = nextAdvice.getSequenceNumber();
            IBasicTransferTran transferTran = nextDoc.getTransferTransInvoiced()[0];
            DayDate renderedDay = DayDate.toDayDate(transferTran.getServiceDate());
            int invoicedAmt = transferTran.getAmount();
            int approvedAmt = invoicedAmt;
            // Cancellations get result 5, which is non-zero and not 8, so the exceptions listing
            // always includes them.
            byte  adjResult = 5;
            String[] expls = new String[0];
            String payPlanMemberID = nextDoc.getPolicyMemberID();
            String responseRecord = dummyRecord;

            EInvoiceResponseDetail detail = new EInvoiceResponseDetail(-1, invoiceExternalID, renderedDay, invoicedAmt,
                                                                       approvedAmt, adjResult, expls, payPlanMemberID,
                                                                       responseRecord,
                                                                       null, null, (byte)0, false, "");
            details[detailCount++] = detail;
        }


        Date now = new java.util.Date();
        // Status 0, a null agent location and the dummy record for both raw record fields; both
        // time arguments use the same current instant.
        byte status = 0;
        EAgentDBKey eAgentKey = mSubmission.getEAgentKey();
        ClinicLocationDBKey eAgentLocKey = null;
        
        EInvoiceResponse eInvoiceResponse =
            new EInvoiceResponse(-1, now, now, status, null, dummyRecord, dummyRecord, details,
                                 eAgentKey, eAgentLocKey);

        // Cached so that getEInvoiceResponse returns the same object afterwards.
        mResponse = eInvoiceResponse;
        return new RequestResponse(mResponse);
    }



    public EInvoiceResponse getEInvoiceResponse() {
        // The RequestResponse from createEInvoiceResponse is discarded; only the cached object is
        // returned.
        if (mResponse == null) { createEInvoiceResponse(); }
        return mResponse;
    }


}
