package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

/**
 * The primary key to identify a procedure code entry.
 */
public class ProcedureCodeDBKey
    extends DBKey
    implements IChargeableTypeKey, ICodeTypeDBKey
{
    static final long serialVersionUID = 0L;
    
    /**
     * Constructor for creating a name based key.
     * @param id The unique identification of this object in the database.
     * @param name The unique name of this procedure code.
     */
    public ProcedureCodeDBKey( int id, String name )
    {
        super( id, name );
    }
    
    /**
     * Convenience constructor for creating a pointer based key whose name is unknown or irrelevant.
     * @param id The unique identification of this object in the database.
     */
    public ProcedureCodeDBKey( int id )
    {
        // Uses the decimal id as the name, e.g. id 42 gets the name "42", so such keys do not
        // carry the real code name.
        this( id, String.valueOf( id ) );
    }

    /**
     * Default constructor
     */
    public ProcedureCodeDBKey()
    {
    }

    /**
     * @see com.dordenia.remote.database.DBKey#getPersistentClass()
     */
    @Override
    public Class< ? extends ObjectP> getPersistentClass()
    {
        // Tells the persistence layer which persistent class this key addresses.
        return ProcedureCodeP.class;
    }

    /**
     * @see IChargeableTypeKey#equals(com.dordenia.remote.billing.IChargeableTypeKey)
     */
    @Override
    public boolean equals( IChargeableTypeKey key )
    {
        // Delegates to DBKey equality, so comparing through IChargeableTypeKey gives the same
        // result as comparing DBKeys.
        return super.equals( key );
    }
}
