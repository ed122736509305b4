package com.dordenia.remote.billing;

import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.StringUtilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Given a procedure code and an e-claim layout name, returns translated code in accordance 
 * with the given layout.  Returns original procedure code if no specific translation found for 
 * the given layout. 
 */
public class ProcedureCodeTranslator {
    /**
     * The lookup maps are built from this array; the array constructor and setProcedureCodes
     * rebuild them whenever it changes.
     */
    private ProcedureCode[] mProcedureCodes;
    
    /**
     * Null until the array constructor or setProcedureCodes runs. Translating before that throws
     * NullPointerException.
     */
    protected Map<String,ProcedureCode> mNameBasedProcedureCodesMap;
    protected Map<String,ProcedureCode> mFeeCodeBasedProcedureCodesMap;

    /**
     * Default constructor.
     */
    public ProcedureCodeTranslator() {
    }
    
    /**
     * Constructs a ProcedureCodeTranslator instance using the provided collection of ProcedureCode instances.
     * 
     * @param pProcedureCodes  Procedure codes to use during the translation.
     */
    public ProcedureCodeTranslator(ProcedureCode[] pProcedureCodes) {
        mProcedureCodes = pProcedureCodes;
        buildProcedureCodesTranslationMaps();
    }
    
    /**
     * Converts the collection of provided ProcedureCodes into Maps so as to optimize the operations
     * performed by {@link #translateProcedureCodeForEClaimLayout(String, String, boolean)}
     */
    protected void buildProcedureCodesTranslationMaps() {
        // Fresh maps on every call, so entries from an earlier array never linger. An array that
        // fails ArrayUtilities.isValid leaves both maps empty.
        mNameBasedProcedureCodesMap = new HashMap<String,ProcedureCode>();
        mFeeCodeBasedProcedureCodesMap = new HashMap<String,ProcedureCode>();
        if (ArrayUtilities.isValid(mProcedureCodes)) {
            String name;
            for (ProcedureCode procedureCode : mProcedureCodes) {
                name = procedureCode.getName();
                // Names are keyed exactly as returned, untrimmed. A repeated name aborts with
                // IllegalArgumentException and leaves the name map partly filled.
                if (mNameBasedProcedureCodesMap.containsKey(name)) {
                    throw new IllegalArgumentException("Found duplicate procedure code name definition: [" + name + "]");
                } else {
                    mNameBasedProcedureCodesMap.put(name, procedureCode);
                }
            }
        }        
    }

    /**
     * Given a procedure code name or fee code, looks for a translation configured for the given layout.  
     * If no such translation is found, assumes "(returnExistingCodeIfNoTranslationFound = true)" and 
     * returns the matching procedure code name or fee code.
     * Returns null if pCodeOrFeeCode is null or blank, or matches no procedure code.
     * 
     * @param pCodeOrFeeCode  Name of the procedure code or procedure code's fee code to be translated.
     * @param pEClaimLayoutName  E-claim layout name.
     * @return  Translated procedure code, as stated above.
     */
    public String translateProcedureCodeForEClaimLayout(String pCodeOrFeeCode, 
                                                        String pEClaimLayoutName) {
        return translateProcedureCodeForEClaimLayout(pCodeOrFeeCode, pEClaimLayoutName, true);
    }
    
    /**
     * Given a procedure code name or fee code, looks for a translation configured for the layout specified by the given layout name.
     * If no such translation is found, returns the matching procedure code name or fee code iff pExistingIfNotFound is true.
     * 
     * @param pCodeOrFeeCode  Name of the procedure code or procedure code's fee code to be translated.
     * @param pEClaimLayoutName  E-claim layout name.
     * @param pExistingIfNotFound  Whether the existing code is returned when no translation is found.
     * @return  Translated procedure code, as stated above.
     */
    public String translateProcedureCodeForEClaimLayout(String pCodeOrFeeCode, 
                                                        String pEClaimLayoutName,
                                                        boolean pExistingIfNotFound) {
    	String translatedCode = null;
        if (StringUtilities.isValid(pCodeOrFeeCode)) {
            // The input is trimmed before lookup, so " A1 " finds "A1". A name match wins; the
            // fee-code map is tried only when no name matches.
            ProcedureCode procedureCode = mNameBasedProcedureCodesMap.get(pCodeOrFeeCode.trim());
            if (procedureCode != null) {
                translatedCode = doTranslate(procedureCode, pEClaimLayoutName);
                // A blank translation counts as none. With pExistingIfNotFound false, a blank
                // translated string is returned as is.
                if (StringUtilities.isBlank(translatedCode) && pExistingIfNotFound) {
                    translatedCode = procedureCode.getName();
                }
            } else {
                procedureCode = mFeeCodeBasedProcedureCodesMap.get(pCodeOrFeeCode.trim());
                if (procedureCode != null) {
                    translatedCode = doTranslate(procedureCode, pEClaimLayoutName);
                    if (StringUtilities.isBlank(translatedCode) && pExistingIfNotFound) {
                        // Falls back to the fee code, not the name, because the fee code is what
                        // matched the input.
                        translatedCode = procedureCode.getFeeCode();
                    }
                }
            }
        }
        return translatedCode;
    }
    
    /**
     * The first translation whose layout name equals pEClaimLayoutName, ignoring case, wins; "abc"
     * matches "ABC". A null layout name matches none. Returns null when nothing matches.
     */
    protected String doTranslate(ProcedureCode pProcedureCode, String pEClaimLayoutName) {
    	String translatedCode = null;
        if (pProcedureCode != null) {
            ProcedureCodeTranslation[] translations = pProcedureCode.getTranslations();
            if (ArrayUtilities.isValid(translations)) {
                for (ProcedureCodeTranslation translation : translations) {
                    if (translation.getEInvoiceLayoutName().equalsIgnoreCase(pEClaimLayoutName)) {
                        translatedCode = translation.getCodeName();
                        break;
                    }
                }
            }
        }
        return translatedCode;
    }

    public ProcedureCode[] getProcedureCodes() {
        return mProcedureCodes;
    }

    /**
     * Rebuilding here keeps lookups in step with the new array. A duplicate name makes this call
     * throw.
     */
    public void setProcedureCodes(ProcedureCode[] pProcedureCodes) {
        mProcedureCodes = pProcedureCodes;
        buildProcedureCodesTranslationMaps();
    }
}
