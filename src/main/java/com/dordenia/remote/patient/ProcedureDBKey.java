package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.remote.billing.IChargeOwnerDBKey;
import com.dordenia.remote.database.DBKey;

/**
 * This class is used to represent the unique (primary) database key of a performed
 * procedure. Entries of this class are meant to be immutable, i.e. you should never change
 * the attributes of a procedure database key.
 * To be used with the Procedure class.
 */
public class ProcedureDBKey
            extends DBKey
            implements IChargeOwnerDBKey
{
    static final long serialVersionUID = 0L;
    
    /**
     * Constructor building the key name from the procedure code and its modifier codes.
     * @param id
     * @param procCodeKey
     * @param procModCodeKeys
     */
    public ProcedureDBKey( int id,
                           ProcedureCodeDBKey procCodeKey,
                           ProcedureModCodeDBKey[] procModCodeKeys )
    {
        // Starts without a name; the name is set below once it has been built from the code and
        // modifiers.
        super( id, null );
        
        StringBuffer buf = new StringBuffer( 100 );
        // procCodeKey must be non-null. Each modifier is appended after "; " using its toString,
        // e.g. code "A1" with modifiers printing as "X" and "Y" gives "A1; X; Y". With null or no
        // modifiers the name is just "A1".
        buf.append( procCodeKey.getName() );
        if( procModCodeKeys != null && procModCodeKeys.length > 0 )
        {
            for( int i=0; i<procModCodeKeys.length; i++ )
            {
                buf.append( "; " );
                buf.append( procModCodeKeys[ i ] );
            }
        }
        setName( buf.toString() );
    }
    
    /**
     * Pointer based constructor used for queries. Useful for setting a single key field.
     * @param id
     */
    public ProcedureDBKey( int id )
    {
        // The name is the decimal id, as in the other pointer-based keys.
        super( id, String.valueOf( id ) );
    }
    
    /**
     * Default constructor
     */
    public ProcedureDBKey()
    {
    }
    
    /**
     * @see com.dordenia.remote.database.DBKey#getPersistentClass()
     */
    @Override
    public Class getPersistentClass()
    {
        return ProcedureP.class;
    }
}
