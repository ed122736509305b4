/*
 * Ties an agent-assigned reference ID to a clinic location key and reports that location as the
 * assignee. Equality and hashing come unchanged from EAgentAssignedID, so two instances with the
 * same agent key and reference ID compare equal whatever their location keys.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.EntityDBKey;

public class EAgentAssignedClinicLocationID extends EAgentAssignedID {
    private ClinicLocationDBKey mClinicLocationKey;

    public EAgentAssignedClinicLocationID(EAgentDBKey eAgentKey, String referenceID, ClinicLocationDBKey locationKey) {
        super(eAgentKey, referenceID);
        mClinicLocationKey = locationKey;
    }

    public EAgentAssignedClinicLocationID(String referenceID, ClinicLocationDBKey locationKey) {
        // The agent key stays null until setEAgentKey is called.
        this(null, referenceID, locationKey);
    }

    public EAgentAssignedClinicLocationID(EAgentDBKey eAgentKey, String referenceID) {
        this(eAgentKey, referenceID, null);
    }

    public EAgentAssignedClinicLocationID() {
        super();
    }

    @Override
    public EntityDBKey getAssigneeKey() {
        return mClinicLocationKey;
    }

    public ClinicLocationDBKey getClinicLocationKey() {
        return mClinicLocationKey;
    }

    public void setClinicLocationKey(ClinicLocationDBKey locationKey) {
        mClinicLocationKey = locationKey;
    }
}
