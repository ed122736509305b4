/*
 * Database key for a quantity measure type that maps to ProcedureQuantityMeasureTypeP and also
 * carries the unit's abbreviation, so callers can show the unit without loading the full type.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.remote.billing.IPriceSpecDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.IAbbreviated;

public class ProcedureQuantityMeasureTypeDBKey extends DBKey implements IPriceSpecDBKey, IAbbreviated {
    public ProcedureQuantityMeasureTypeDBKey(final int id, final String name,  final String abbr) {
        super(id, name);
        mAbbr = abbr;
    }

    public ProcedureQuantityMeasureTypeDBKey(final int id) {
        // With only an id, the name is the id's text and the abbreviation is "*"; for example, id
        // 3 gives name "3" and abbreviation "*".
        this(id, String.valueOf(id), "*");
    }

    /**
     * The abbreviation stays null here, unlike the id-only form, which sets "*".
     */
    public ProcedureQuantityMeasureTypeDBKey() {
        super();
    }

    @Override
    public Class getPersistentClass() {
        return ProcedureQuantityMeasureTypeP.class;
    }

    public String getAbbr() { return  mAbbr; };

    public void  setAbbr(String abbr) { mAbbr = abbr; }

    static final long serialVersionUID = 0;
    private String mAbbr;
}
