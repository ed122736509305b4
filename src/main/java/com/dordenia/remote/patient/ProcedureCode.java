package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.ICodeTypeExtendedDBKey;
import com.dordenia.remote.util.StringUtilities;

import java.util.Date;

/**
 * A Procedure Code represents the basic code for a procedure.
 * <li>A code can have several ProcedureCodeTranslations mapping
 * the procedure code to different eClaim values.</li>
 */
public class ProcedureCode
    extends CodeType
{
    static final long serialVersionUID = 0L;

    /** Whether this code is pre auth framework (auto authorization) or not */
    private boolean mPreAuthFramework;
    
    /** Whether this procedure code represents a product or not */
    private boolean mProduct;
    
    /**
     * A fee code, used as fallback when the procedure code has no name.
     */
    private String mFeeCode;
    
    /**
     * Holds the translations for this procedure code to eClaim layout names.
     */
    private ProcedureCodeTranslation[] mTranslations; 
    
    
    /** The database primary key (transient) */
    private transient ProcedureCodeDBKey mKey;
    

    public ProcedureCode(
             int id,
             ArchiveStatus archiveStatus,
             String name,
             String description,
             boolean isPreAuthFramework,
             boolean isProduct,
             String feeCode,
             Date creationTime,
             Date lastChangeTime,
             ProcedureCodeTranslation[] translations )
    {
        super( id, archiveStatus, name, description, creationTime, lastChangeTime );

        setPreAuthFramework( isPreAuthFramework );
        setFeeCode( feeCode );
        setProduct( isProduct );
        // Translations that ArrayUtilities.isValid rejects are replaced by an empty array.
        setTranslations( ArrayUtilities.isValid( translations ) ? 
                            translations :
                            new ProcedureCodeTranslation[]{} );
    }
    
    /** Default constructor */
    public ProcedureCode()
    {
    }

    /**
     * @return The database primary key of this procedure code.
     */
    public ProcedureCodeDBKey getDBKey()
    {
        // Cached on the first call with the name current at that time; a later name change is not
        // reflected.
        if( mKey == null ) {
            mKey = new ProcedureCodeDBKey( getID(), getName() );
        }
        return mKey;
    }
    
    /**
     * @see com.dordenia.remote.util.CodeType#getCodeTypeDBKey()
     */
    @Override
    public ICodeTypeDBKey getCodeTypeDBKey()
    {
        // Returns the same cached key as getDBKey.
        return getDBKey();
    }
    
    /**
     * @return a new extended database key of this procedure code
     */
    public ICodeTypeExtendedDBKey getCodeTypeExtendedDBKey()
    {
        // Unlike getDBKey this builds a new key on every call, so it reflects the current name,
        // description and flag.
        return new ProcedureCodeExtendedDBKey( 
                       this.getID(),
                       getName(),
                       getDescription(),
                       isPreAuthFramework() );
    }

    /**
     * @return the mPreAuthFramework
     */
    public boolean isPreAuthFramework() {
        return mPreAuthFramework;
    }

    /**
     * @param preAuthFramework the mPreAuthFramework to set
     */
    public void setPreAuthFramework(boolean preAuthFramework) {
        mPreAuthFramework = preAuthFramework;
    }

    /**
     * @return the mFeeCode
     */
    public String getFeeCode() {
        return mFeeCode;
    }

    /**
     * @param feeCode the mFeeCode to set
     */
    public void setFeeCode(String feeCode) {
        mFeeCode = feeCode;
    }

    /**
     * @return the product status of the code (if product then true, otherwise false)
     */
    public boolean isProduct() {
        return mProduct;
    }

    /**
     * Sets the product status of this code.
     * @param product
     */
    public void setProduct(boolean product) {
        mProduct = product;
    }
    
    /**
     * @return Returns the translations.
     */
    public ProcedureCodeTranslation[] getTranslations()
    {
        return mTranslations;
    }

    /**
     * @param translations The translations to set.
     */
    public void setTranslations(
            ProcedureCodeTranslation[] translations )
    {
        // Stored as given with no check, unlike in the full constructor.
        this.mTranslations = translations;
    }

    /**
     * Returns the translation code name mapping to the given eClaim
     * layout name if present in the procedure code's translations.
     * Otherwise, if returnDefaultsIfNotSet is set, returns the procedure
     * code's name itself, or the fee code.
     * @param eClaimLayout
     * @param returnDefaultsIfNotSet
     * @return the code, or null if none found
     */
    public String getCodeForEClaimLayout( String eClaimLayout, boolean returnDefaultsIfNotSet )
    {
        /** The code name mapping to the eClaim layout or null if not found */
        String code = null;
        
        // A layout or translations array rejected by the isValid checks skips the lookup; the
        // defaults below may still apply.
        if( StringUtilities.isValid( eClaimLayout ) && ArrayUtilities.isValid( mTranslations ) )
        {
            for( ProcedureCodeTranslation translation : mTranslations )
            {
                // Layout names match ignoring case and the first match wins. A translation with a
                // null layout name never matches.
                if( eClaimLayout.equalsIgnoreCase( translation.getEInvoiceLayoutName() ) ) {
                    code = translation.getCodeName();
                    break;
                }
            }
        }
        
        // if code not found, then simply return the procedure code itself, or its fee code
        if( StringUtilities.isBlank( code ) && returnDefaultsIfNotSet ) {
            
            // Falls back to the name, then the fee code. Example: no matching translation, no
            // valid name, fee code "F1" gives "F1". A matched translation whose code name is blank
            // is also replaced by these defaults.
            code = ( StringUtilities.isValid( getName() ) ? getName() :
                            StringUtilities.isValid( mFeeCode ) ? mFeeCode :
                                null );
        }
        
        return code;
    }
    
}
