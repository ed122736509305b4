/*
 * Identifies an e-invoice submission by the DBKey id plus an external ID, and maps to
 * EInvoiceSubmissionP as its persistent class.
 */
package com.dordenia.remote.edi;

import com.dordenia.persist.clinic.EInvoiceSubmissionP;
import com.dordenia.remote.database.DBKey;

public class EInvoiceSubmissionDBKey extends DBKey {
    static final long serialVersionUID = 0L;
    
    
    private int mExternalID; 
     
    
	public EInvoiceSubmissionDBKey(int id, int externalID) {
        super(id, "");
        mExternalID = externalID;
	}
	
	/**
	 * Leaves the external ID at 0 until setExternalID is called.
	 */
	public EInvoiceSubmissionDBKey() { 
	    super();
	}
   

    @Override
    public Class getPersistentClass() {
        return EInvoiceSubmissionP.class;
    }

    public int getExternalID() {
        return mExternalID;
    }

    public void setExternalID(int externalID) {
        mExternalID = externalID;
    }
}
