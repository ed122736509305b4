/*
 * A named unit for procedure quantities that carries an abbreviation. getDBKey turns the id, name
 * and abbreviation into a matching key object.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.IAbbreviated;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class ProcedureQuantityMeasureType extends NamedType implements IAbbreviated {
    public ProcedureQuantityMeasureType(final int id, final ArchiveStatus status,
                                        final String name, final String abbrev,
                                        final Date creationDate, final Date changedDate) {
        super(id, status, name, creationDate, changedDate);
        mAbbreviation = abbrev;
    }

    public ProcedureQuantityMeasureType(final ArchiveStatus status,
                                        final String name, final String abbrev) {
        // No id or dates are passed, so the parent receives id -1 and null creation and change
        // dates.
        super(-1, status, name, null, null);
        mAbbreviation = abbrev;
    }

    /**
     * Leaves the abbreviation null, and the implicit parent constructor sets the rest.
     */
    public ProcedureQuantityMeasureType() {
    }

    public ProcedureQuantityMeasureTypeDBKey getDBKey() {
        // Unlike the code types, the key is not cached, so each call reflects the current name and
        // abbreviation.
        return new ProcedureQuantityMeasureTypeDBKey(getID(), getName(), getAbbr());
    }

    public String getAbbr() {
        return mAbbreviation;
    }

    public void setAbbr(String abbreviation) {
        mAbbreviation = abbreviation;
    }

    private String mAbbreviation;
}
