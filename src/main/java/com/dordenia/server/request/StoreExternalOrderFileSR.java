/*
 * Records an order file, already stored as a blob, against a workflow task in a per-clinic
 * database. process finds the database server by name and passes this request to its workflow
 * manager, which reads the task and blob keys through the getters. Success returns a bare OKAY.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.WorkFlowManagerLocal;

public class StoreExternalOrderFileSR extends BaseSR {
    private static final long serialVersionUID = 1L;

    /**
     * No setters exist in this class, so apart from deserialization these keys are set only by the
     * four-argument constructor.
     */
    private TaskDBKey mTaskKey;
    private BlobDBKey mOrderFileBlobKey;

    public StoreExternalOrderFileSR() {
    }

    public StoreExternalOrderFileSR(String dbName, int clinicId, TaskDBKey taskKey, BlobDBKey orderFileBlobKey) {
        super(dbName, true);
        // The clinic id is wrapped in a ClinicDBKey on the base request, just as the
        // previous-order-file request does.
        super.setClinicKey( new ClinicDBKey(clinicId));
        mTaskKey = taskKey;
        mOrderFileBlobKey = orderFileBlobKey;
    }

    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {

        SystemRequestManager rml = (SystemRequestManager) srml;
        DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(super.getDbName());
        // An unknown database name returns INVALID_DATABASE_NAME before anything is stored.
        if (dbServer == null) return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);

        WorkFlowManagerLocal mgr = dbServer.getWorkFlowManager();
        mgr.storeExternalOrderFile(this);
        return new RequestResponse(RequestResponse.OKAY);
    }

    public TaskDBKey getTaskKey() {
        return mTaskKey;
    }

    public BlobDBKey getOrderFileBlobKey() {
        return mOrderFileBlobKey;
    }
}
