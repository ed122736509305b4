/*
 * Holds one electronic-invoice submission as a persistent record: its status, external ID, agent
 * key, valid and cancelled invoice counts and amounts, the advice and document arrays for each
 * group, gateway URL and email address, and a first/last record external ID pair. The full
 * constructor fills every field and hands the id and both timestamps to PersistentObject, while
 * the no-arg constructor leaves every field at its Java default for later setters. getDBKey and
 * getExtendedDBKey derive lighter keys from the current values, and getAllInvoiceAdvices joins the
 * two advice arrays. Counts and amounts are stored apart from the arrays, and nothing here keeps
 * them in step.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.EmailAddress;

import java.util.Date;

public class EInvoiceSubmission extends PersistentObject {
    static final long serialVersionUID = 0L;
    
    /**
     * Status byte; setStatus takes any value, and the STATUS_ constants at the end of the class
     * give 0, 1 and 2 as pending, sending and sent.
     */
    private byte mStatus;
    private int mExternalID;
    private EAgentDBKey mEAgentKey;
    /**
     * Counts and amounts are plain ints stored as given; they are not derived from the lengths of
     * the arrays below.
     */
    private int mInvoiceCountValid;
    private int mInvoiceCountCancelled;
    private int mTotalAmountValid;
    private int mTotalAmountCancelled;
    private String mLayoutName;
    private String mAgentLocationName;
    private String mExtractFileName;
    private String mSubmitterExternalID;
    /**
     * Invoices are split into a valid and a cancelled group, each with its own advice and document
     * arrays; the arrays are held by reference, so a caller that changes a passed or returned
     * array changes this object's contents.
     */
    private InvoiceAdvice[] mInvoiceAdvicesValid;
    private InvoiceDocument[] mInvoiceDocumentsValid;
    private InvoiceAdvice[] mInvoiceAdvicesCancelled;
    private InvoiceDocument[] mInvoiceDocumentsCancelled;
    private String mEAgentGatewayURL;
    private EmailAddress mEAgentGatewayEmailAddress;
    private int mRecordExternalIdFirst;
    private int mRecordExternalIdLast;
    
 
    public EInvoiceSubmission(int id, byte status, int extID,
        EAgentDBKey agentKey, int invoiceCountValid,
        int invoiceCountCancelled, int totalAmountValid,
        int totalAmountCancelled,String layoutName,
        String agentLocationName, String extractFileName,
        InvoiceAdvice[] advicesValid,
        InvoiceDocument[] documentsValid,
        InvoiceAdvice[] advicesCancelled,
        InvoiceDocument[] documentsCancelled,   
        String submitterExternalID,        
        String eAgentGatewayURL,
        EmailAddress eAgentGatewayEmailAddress,
        Date creationDate, Date lastChangeDate, 
        int recordExternalIdFirst, int recordExternalIdLast) {
        // The id, creationDate and lastChangeDate go to PersistentObject; getExtendedDBKey later
        // reads the dates back through the inherited timestamp getters.
        super(id, creationDate, lastChangeDate);
        mStatus = status;
        mExternalID = extID;
        mEAgentKey = agentKey;
        mInvoiceCountValid = invoiceCountValid;
        mInvoiceCountCancelled = invoiceCountCancelled;
        mTotalAmountValid = totalAmountValid;
        mTotalAmountCancelled = totalAmountCancelled;
        mLayoutName = layoutName;
        mAgentLocationName = agentLocationName;
        mExtractFileName = extractFileName;
        mInvoiceAdvicesValid = advicesValid;
        mInvoiceDocumentsValid = documentsValid;
        mInvoiceAdvicesCancelled = advicesCancelled;
        mInvoiceDocumentsCancelled = documentsCancelled;
        mSubmitterExternalID = submitterExternalID;
        mEAgentGatewayURL = eAgentGatewayURL;
        mEAgentGatewayEmailAddress = eAgentGatewayEmailAddress;
        mRecordExternalIdFirst = recordExternalIdFirst;
        mRecordExternalIdLast = recordExternalIdLast;
	}
	
	/**
	 * Leaves every field at its Java default: null arrays and strings, zero counts, and a status
	 * of 0, which equals STATUS_PENDING.
	 */
	public EInvoiceSubmission() {
		super(); 
	}

    /**
     * Builds a new key on each call from the inherited id and the current external ID, so a later
     * setExternalID is not reflected in keys already handed out.
     */
    public EInvoiceSubmissionDBKey getDBKey() {
        return new EInvoiceSubmissionDBKey(getID(), getExternalID());
	}

    /**
     * Copies status, counts, amounts and extract file name into the key at call time, together
     * with the inherited creation and change timestamps; the agent key, layout, invoice arrays and
     * gateway settings are left out, and later setter calls do not update a key already built.
     */
    public EInvoiceSubmissionExtendedDBKey getExtendedDBKey() {
        Date creationDate = getCreationTimeStamp();
        Date lastChangeDate = getChangeTimeStamp();
        return new EInvoiceSubmissionExtendedDBKey(getID(), getExternalID(),
            getStatus(), getInvoiceCountValid(), getInvoiceCountCancelled(),
            getTotalAmountValid(), getTotalAmountCancelled(),
            creationDate, lastChangeDate, getExtractFileName());
	}

	/**
	 * Adds the stored counts rather than array lengths; for example, 4 valid and 1 cancelled give
	 * 5.
	 */
	public int getTotalInvoiceCount() {
	    return mInvoiceCountCancelled + mInvoiceCountValid;
	}

    /**
     * Both advice arrays must be non-null, because reading length on null throws
     * NullPointerException; with 3 valid and 2 cancelled advices the result has 5 slots, valid
     * ones at indexes 0 to 2 and cancelled ones at 3 and 4. The result is a new array, but its
     * elements are the same advice objects.
     */
    public InvoiceAdvice[] getAllInvoiceAdvices() {
        InvoiceAdvice[] advices = 
            new InvoiceAdvice[mInvoiceAdvicesValid.length
                + mInvoiceAdvicesCancelled.length];
        System.arraycopy(mInvoiceAdvicesValid, 0, advices, 0, mInvoiceAdvicesValid.length);
        System.arraycopy(mInvoiceAdvicesCancelled, 0, advices, mInvoiceAdvicesValid.length,
            mInvoiceAdvicesCancelled.length);
        return advices;
    }
    
    public int getExternalID() {
        return mExternalID;
    }

    public void setExternalID(int externalID) {
        mExternalID = externalID;
    }


    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        mStatus = status;
    }

    public EAgentDBKey getEAgentKey() {
        return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey agentKey) {
        mEAgentKey = agentKey;
    }

    public String getLayoutName() {
        return mLayoutName;
    }

    public void setLayoutName(String layoutName) {
        mLayoutName = layoutName;
    }
    
    public String getAgentLocationName() {
        return mAgentLocationName;
    }
    
    public void setAgentLocationName(String loc) { 
        mAgentLocationName = loc;
    }
	
    public String getSubmitterExternalID() {
        return mSubmitterExternalID;
    }

    public void setSubmitterExternalID(String submitterExternalID) {
        mSubmitterExternalID = submitterExternalID;
    }
    
    public int getTotalAmountValid() {
        return mTotalAmountValid;
    }

    public void setTotalAmountValid(int totalAmountValid) {
        mTotalAmountValid = totalAmountValid;
    }

    public int getTotalAmountCancelled() {
        return mTotalAmountCancelled;
    }

    public void setTotalAmountCancelled(int totalAmountCancelled) {
        mTotalAmountCancelled = totalAmountCancelled;
    }

    public int getInvoiceCountValid() {
        return mInvoiceCountValid;
    }

    public void setInvoiceCountValid(int invoiceCountValid) {
        mInvoiceCountValid = invoiceCountValid;
    }

    public int getInvoiceCountCancelled() {
        return mInvoiceCountCancelled;
    }

    public void setInvoiceCountCancelled(int invoiceCountCancelled) {
        mInvoiceCountCancelled = invoiceCountCancelled;
    }
    
    public InvoiceAdvice[] getInvoiceAdvicesValid() {
        return mInvoiceAdvicesValid;
    }

    public void setInvoiceAdvicesValid(InvoiceAdvice[] invoiceAdvicesValid) {
        mInvoiceAdvicesValid = invoiceAdvicesValid;
    }

    public InvoiceDocument[] getInvoiceDocumentsValid() {
        return mInvoiceDocumentsValid;
    }

    public void setInvoiceDocumentsValid(InvoiceDocument[] invoiceDocumentsValid) {
        mInvoiceDocumentsValid = invoiceDocumentsValid;
    }

    public InvoiceAdvice[] getInvoiceAdvicesCancelled() {
        return mInvoiceAdvicesCancelled;
    }

    public void setInvoiceAdvicesCancelled(InvoiceAdvice[] invoiceAdvicesCancelled) {
        mInvoiceAdvicesCancelled = invoiceAdvicesCancelled;
    }

    public InvoiceDocument[] getInvoiceDocumentsCancelled() {
        return mInvoiceDocumentsCancelled;
    }

    public void setInvoiceDocumentsCancelled(InvoiceDocument[] invoiceDocumentsCancelled) {
        mInvoiceDocumentsCancelled = invoiceDocumentsCancelled;
    }

    public String getEAgentGatewayURL() {
        return mEAgentGatewayURL;
    }

    public void setEAgentGatewayURL(String agentGatewayURL) {
        mEAgentGatewayURL = agentGatewayURL;
    }

    public String getExtractFileName() {
        return mExtractFileName;
    }

    public void setExtractFileName(String extractFileName) {
        mExtractFileName = extractFileName;
    }

    public int getRecordExternalIdFirst() {
        return mRecordExternalIdFirst;
    }

    public void setRecordExternalIdFirst(int externalRecordIdStart) {
        mRecordExternalIdFirst = externalRecordIdStart;
    }

    public int getRecordExternalIdLast() {
        return mRecordExternalIdLast;
    }

    public void setRecordExternalIdLast(int externalRecordIdEnd) {
        mRecordExternalIdLast = externalRecordIdEnd;
    }

    public EmailAddress getEAgentGatewayEmailAddress() {
        return mEAgentGatewayEmailAddress;
    }
    
    public void setEAgentGatewayEmailAddress(
        EmailAddress eAgentGatewayEmailAddress) {
        mEAgentGatewayEmailAddress = eAgentGatewayEmailAddress;
    }
      
    // Constants
    public static final byte STATUS_PENDING = (byte)0;	
    public static final byte STATUS_SENDING = (byte)1;
    public static final byte STATUS_SENT = (byte)2;
    /**
     * Lists the three status values boxed, in ascending order of their byte values.
     */
    public static final Byte[] STATES = { new Byte(STATUS_PENDING), 
        new Byte(STATUS_SENDING), new Byte(STATUS_SENT) };
}
