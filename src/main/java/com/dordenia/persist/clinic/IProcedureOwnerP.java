/*
 * Defines what a persistent owner of procedures must offer beyond the holder and object-owner
 * contracts: its patient, whether it is being deleted or charged, a factory for new procedures,
 * and its owner key.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.server.database.DBManager;

public interface IProcedureOwnerP extends IProcedureHolderP, IObjectOwnerP {

    public PatientP getPatientOfOwner();
    
    public boolean isBeingDeleted();

    public boolean isCharged();

    /**
     * Implementers create a procedure from these references within the given manager, and report
     * any failure as a PersistenceException.
     */
    ProcedureP createProcedure(int proc_id,
            Procedure id,
            ProcedureQuantityMeasureTypeP qmt,
            ProcedureCodeP code,
            ProcedureModCodeP[] modCodes,
            ResourceP res,
            ResourceTypeP rcType,
            ClinicLocationP location,
            com.dordenia.persist.clinic.IcdCodeP[] icdCodes,
            ServicePlaceCodeP servicePlace,
            ServiceTypeCodeP serviceType,
            ResourceP secResource,
            DBManager manager) throws PersistenceException;

    public com.dordenia.remote.patient.IProcedureOwnerDBKey getProcedureOwnerKey();

}
