package com.dordenia.remote.patient;

import com.dordenia.remote.util.ICodeTypeExtendedDBKey;

/**
 * The extended data key of a procedure code.
 * Contains the procedure code with some additional
 * distinguishing data, such as whether this is pre-auth
 * framework code.
 */
public class ProcedureCodeExtendedDBKey extends ProcedureCodeDBKey implements ICodeTypeExtendedDBKey
{
    static final long serialVersionUID = 0L;

    /**
     * A brief description of the procedure code
     */
    private String mDescription;

    /**
     * Whether this code is pre auth framework (auto authorization) code or not
     */
    private boolean mPreAuthFramework;

    /**
     * Constructor.
     * @param id the database id
     * @param name the procedure code
     * @param description
     * @param isPreAuthFramework
     */
    public ProcedureCodeExtendedDBKey( int id, String name, String description, boolean isPreAuthFramework )
    {
        // Id and name form the base key. The description and pre-auth flag travel with it, so
        // Procedure.isPreAuthFramework can read the flag from the key alone.
        super( id, name );
        mDescription = description;
        mPreAuthFramework = isPreAuthFramework;
    }

    /**
     * Default constructor.
     */
    public ProcedureCodeExtendedDBKey()
    {
    }

    /**
     * @see com.dordenia.remote.util.ICodeTypeExtendedDBKey#getDescription()
     */
    @Override
    public String getDescription()
    {
        // Null when built with the default constructor until setDescription is called.
        return mDescription;
    }

    /**
     * Sets a brief description of the procedure code
     * @param description
     */
    public void setDescription( String description )
    {
        this.mDescription = description;
    }

    /**
     * @return whether this is pre auth framework code
     */
    public boolean isPreAuthFramework()
    {
        return mPreAuthFramework;
    }

    /**
     * @param preAuthFramework
     */
    public void setPreAuthFramework( boolean preAuthFramework )
    {
        this.mPreAuthFramework = preAuthFramework;
    }
}
