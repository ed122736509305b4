/*
 * Holds one injury for an invoice document as plain values: an int anatomical position code and
 * the names of its body-area and injury-nature codes. The Injury-based constructor derives these
 * values from an Injury, while the other constructors take them directly or leave defaults for the
 * setters.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;

import java.io.Serializable;

public class InvoiceDocumentInjury implements Serializable {
    /**
     * Null when the source Injury had no body-area code key; the injury-nature name follows the
     * same rule.
     */
    private String mBodyAreaCodeName;
    private String mInjuryNatureCodeName;
    private int mAnatomicalPositionCode;

    public InvoiceDocumentInjury(final int anatomicalPositionCode, final String bodyAreaCodeName,
            final String injuryNatureCodeName) {
        mAnatomicalPositionCode = anatomicalPositionCode;

        mBodyAreaCodeName = bodyAreaCodeName;
        mInjuryNatureCodeName = injuryNatureCodeName;
    }

    public InvoiceDocumentInjury(final Injury injury) {
        // Calls injury.getAnatomicalPosition() without a null check, so the Injury and its
        // anatomical position must be non-null, while the two code keys may be null.
        this.mAnatomicalPositionCode = AnatomicalPosition.toInt(injury.getAnatomicalPosition().getPosition());

        final BodyAreaCodeDBKey baKey = injury.getBodyAreaCodeKey();
        this.mBodyAreaCodeName = (baKey == null) ? null : baKey.getName();
        final InjuryNatureCodeDBKey inKey = injury.getInjuryNatureCodeKey();
        this.mInjuryNatureCodeName = (inKey == null) ? null : inKey.getName();
    }

    /**
     * Leaves both names null and the position code at 0.
     */
    public InvoiceDocumentInjury() {
    }

    public String getBodyAreaCodeName() {
        return mBodyAreaCodeName;
    }

    public void setBodyAreaCodeName(final String bodyAreaCodeName) {
        mBodyAreaCodeName = bodyAreaCodeName;
    }

    public String getInjuryNatureCodeName() {
        return mInjuryNatureCodeName;
    }

    public void setInjuryNatureCodeName(final String injuryNatureCodeName) {
        mInjuryNatureCodeName = injuryNatureCodeName;
    }

    public int getAnatomicalPositionCode() {
        return mAnatomicalPositionCode;
    }

    public void setAnatomicalPositionCode(final int anatomicalPositionCode) {
        mAnatomicalPositionCode = anatomicalPositionCode;
    }

}
