package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.ProcedureCodeTranslationP;
import com.dordenia.remote.database.DBKey;

/**
 * Key of a ProcedureCodeTranslation. Besides id and name it carries the eClaim layout name, which
 * is held only in this subclass.
 */
public class ProcedureCodeTranslationDBKey extends DBKey
{

    private static final long serialVersionUID = 1L;

    /**
     * The eClaim layout of a procedure code under which the
     * procedure code maps to another code which represents
     * the procedure code in that specific eClaim layout.
     */
    private String mEInvoiceLayoutName;
    
    /**
     * Default constructor
     */
    public ProcedureCodeTranslationDBKey()
    {
    }
    
    /**
     * Constructor for creating a pointer based key.
     * @param id The unique identification of this object in the database.
     */
    public ProcedureCodeTranslationDBKey( int id )
    {
        // The name is the decimal id, e.g. 7 gives "7"; the layout name stays null.
        this( id, String.valueOf( id ) );
    }
    
    /**
     * Constructor for creating a name based key.
     * @param id The unique identification of this object in the database.
     * @param name The unique name of this key.
     */
    public ProcedureCodeTranslationDBKey( int id, String name )
    {
        super( id, name );
    }
    
    /**
     * Constructor for creating a name based key.
     * @param procdCodeTransID The unique identification of this object in the database.
     * @param procdCodeName The unique name of this key.
     * @param eInvoiceLayoutName The eClaim layout the code name belongs to.
     */
    public ProcedureCodeTranslationDBKey( int procdCodeTransID, String procdCodeName, String eInvoiceLayoutName )
    {
        // The code name serves as the key name. The layout name is kept separately and is not
        // passed to DBKey.
        super( procdCodeTransID, procdCodeName );
        mEInvoiceLayoutName = eInvoiceLayoutName;
    }

    /**
	 * @return the mEInvoiceLayoutName
	 */
	public String getEInvoiceLayoutName() {
		return mEInvoiceLayoutName;
	}

	/**
	 * @param invoiceLayoutName the mEInvoiceLayoutName to set
	 */
	public void setEInvoiceLayoutName(String invoiceLayoutName) {
		mEInvoiceLayoutName = invoiceLayoutName;
	}


	/**
     * @see com.dordenia.remote.database.DBKey#getPersistentClass()
     */
    @Override
    public Class< ? extends ObjectP> getPersistentClass()
    {
        // Tells the persistence layer which persistent class this key addresses.
        return ProcedureCodeTranslationP.class;
    }

}
