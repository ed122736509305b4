/*
 * Bundles an extended submission key, the day the extract was created and its records as an array
 * of strings into a Serializable value object; the records are held by reference.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

public class EInvoiceSubmissionExtract implements Serializable {
    static final long serialVersionUID = 0L;
    
    private EInvoiceSubmissionExtendedDBKey mESubmissionExtKey;
    private DayDate mCreationDay;
    private String[] mRecords;
    
    public EInvoiceSubmissionExtract(
        EInvoiceSubmissionExtendedDBKey submissionKey,
        DayDate creationDay,
        String[] records) {
        mESubmissionExtKey = submissionKey;
        mCreationDay = creationDay;
        mRecords = records;  
	}
	
    /**
     * Leaves the key, day and records null; getExternalID then throws NullPointerException until
     * setESubmissionExtKey supplies a key.
     */
    public EInvoiceSubmissionExtract() {
        super();
    }

    /**
     * Delegates to the held key, so it always matches that key's external ID.
     */
    public int getExternalID() {
        return mESubmissionExtKey.getExternalID(); 
    }
    
    public DayDate getCreationDay() {
        return mCreationDay;
    }

    public void setCreationDay(DayDate creationDay) {
        mCreationDay = creationDay;
    }

    public EInvoiceSubmissionExtendedDBKey getESubmissionExtKey() {
        return mESubmissionExtKey;
    }
    
    public void setESubmissionExtKey(
        EInvoiceSubmissionExtendedDBKey submissionKey) {
        mESubmissionExtKey = submissionKey;
    }    

    public String[] getRecords() {
        return mRecords;
    }

    public void setRecords(String[] records) {
        mRecords = records;
    } 
	  
}
