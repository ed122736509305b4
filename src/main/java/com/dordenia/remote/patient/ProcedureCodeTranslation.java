package com.dordenia.remote.patient;

import com.dordenia.remote.database.PersistentObject;

import java.util.Date;

/**
 * One mapping from a procedure code to the code name used in a given eClaim layout.
 * ProcedureCode.getCodeForEClaimLayout matches on the layout name, ignoring case.
 */
public class ProcedureCodeTranslation extends PersistentObject
{

    private static final long serialVersionUID = 1L;

    /**
     * The name of the code under which the procedure code maps in the
     * eClaim layout name defined in mEInvoiceLayoutName.
     */
    private String mCodeName;
    
    /**
     * The eClaim layout name under which the procedure code maps to the
     * code defined in mCodeName.
     */
    private String mEInvoiceLayoutName;
    
    /**
     * Default constructor
     */
    public ProcedureCodeTranslation(){
    	super();
    }
    
    /**
     * Constructor for convenience
     * @param codeName
     * @param eInvoiceLayoutName
     */
    public ProcedureCodeTranslation(String codeName, String eInvoiceLayoutName){
    	// Uses the same -1 id and null timestamps that Procedure's convenience constructor uses
    	// for objects not yet stored.
    	super( -1, null, null );
    	mCodeName = codeName;
    	mEInvoiceLayoutName = eInvoiceLayoutName;
    }
    
    /**
     * Constructor for convenience
     * @param id
     * @param codeName
     * @param eInvoiceLayoutName
     */
    public ProcedureCodeTranslation(int id, String codeName, String eInvoiceLayoutName){
    	super( id, null, null );
    	mCodeName = codeName;
    	mEInvoiceLayoutName = eInvoiceLayoutName;
    }
    
    /**
     * Constructor with the persistence data only
     * @param id
     * @param creationTime
     * @param lastChangeTime
     */
    public ProcedureCodeTranslation(int id, Date creationTime, Date lastChangeTime){
    	// Leaves code name and layout name null. Such a translation never matches a layout lookup
    	// until they are set.
    	super( id, creationTime, lastChangeTime );
    }
    
    /**
     * Constructor with complete data
     * @param id
     * @param creationTime
     * @param lastChangeTime
     * @param codeName
     * @param eInvoiceLayoutName
     */
    public ProcedureCodeTranslation(int id, Date creationTime, Date lastChangeTime, String codeName, String eInvoiceLayoutName){
    	super( id, creationTime, lastChangeTime );
    	mCodeName = codeName;
    	mEInvoiceLayoutName = eInvoiceLayoutName;
    }
    
	public String getCodeName() {
		return mCodeName;
	}

	public void setCodeName(String mCodeName) {
		this.mCodeName = mCodeName;
	}

	public String getEInvoiceLayoutName() {
		return mEInvoiceLayoutName;
	}

	public void setEInvoiceLayoutName(String mEInvoiceLayoutName) {
		this.mEInvoiceLayoutName = mEInvoiceLayoutName;
	}
}
