/*
 * Built by EInvoiceSubmission.getExtendedDBKey as a snapshot of that submission's summary values,
 * while the id and external ID live in the parent key. Every added field is a plain value set
 * through the constructor or setters, with no checks, and changing one here does not reach the
 * submission it came from.
 */
package com.dordenia.remote.edi;

import java.util.Date;

/**
 * An "extended" key for an EInvoiceSubmission.  The EInvoiceSubmissionDBKey contains 
 * the base key information, including the externalID and the DBKey's id.  This
 * class differs in adding status information (so that one can tell if the message has
 * been sent or not), invoice counts, amounts, timestamps and the extract file name.
 */
public class EInvoiceSubmissionExtendedDBKey extends EInvoiceSubmissionDBKey {
    static final long serialVersionUID = 0L;    

    /**
     * Holds the byte copied from EInvoiceSubmission.getStatus, so it reads against the STATUS_
     * constants defined there.
     */
    private byte mStatus;
    private int mInvoiceCountValid;
    private int mInvoiceCountCancelled;
    private int mTotalAmountValid;
    private int mTotalAmountCancelled;
    private String mExtractFileName;
    /**
     * Date references are stored as passed; the constructor and setters do not copy them.
     */
    private Date mCreationTimeDate;
    private Date mLastChangeTimeDate;

    /**
     * The argument order differs from EInvoiceSubmission's constructor: the two counts and two
     * amounts are four adjacent ints, and the extract file name comes last after the dates, so
     * swapped arguments of the same type still compile.
     */
    public EInvoiceSubmissionExtendedDBKey(int id, int extID, byte status,
        int invoiceCountValid, int invoiceCountCancelled, 
        int totalAmountValid, int totalAmountCancelled,
        Date creationTimeDate, Date lastChangeTimeDate, String extractFileName) {
        super(id, extID);
        mStatus = status;
        mInvoiceCountValid = invoiceCountValid;
        mInvoiceCountCancelled = invoiceCountCancelled;
        mTotalAmountValid = totalAmountValid;
        mTotalAmountCancelled = totalAmountCancelled;
        mCreationTimeDate = creationTimeDate;
        mLastChangeTimeDate = lastChangeTimeDate;
        mExtractFileName = extractFileName;
	}
	
	/**
	 * With no arguments every field keeps its default, so status is 0, the same value as
	 * EInvoiceSubmission.STATUS_PENDING, and the dates and file name are null.
	 */
	public EInvoiceSubmissionExtendedDBKey() { 
		super(); 
	}
	
    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        mStatus = status;
    }

    public Date getCreationTimeDate() {
        return mCreationTimeDate;
    }

    public void setCreationTimeDate(Date creationTimeDate) {
        mCreationTimeDate = creationTimeDate;
    }

    public Date getLastChangeTimeDate() {
        return mLastChangeTimeDate;
    }

    public void setLastChangeTimeDate(Date lastChangeTimeDate) {
        mLastChangeTimeDate = lastChangeTimeDate;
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

    public String getExtractFileName() {
        return mExtractFileName;
    }

    public void setExtractFileName(String extractFileName) {
        mExtractFileName = extractFileName;
    }

}
