/*
 * Fetches the blob key of the previous external order file for one workflow task in a per-clinic
 * database. process finds the database server from the stored database name, then passes this
 * request to that server's workflow manager, which reads the task key back through getTaskKey.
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

public class GetPreviousExternalOrderFileSR extends BaseSR {
    private static final long serialVersionUID = 1L;

    private TaskDBKey mTaskKey;

    public GetPreviousExternalOrderFileSR() {
    }

    public GetPreviousExternalOrderFileSR(String dbName, int clinicId, TaskDBKey taskKey) {
        // The int clinic id is wrapped in a ClinicDBKey and kept on the base request next to the
        // database name, where the workflow manager can read it.
        super(dbName, true);
        super.setClinicKey( new ClinicDBKey(clinicId));
        mTaskKey = taskKey;
    }

    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
        SystemRequestManager rml = (SystemRequestManager) srml;
        DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(super.getDbName());
        // An unknown database name ends the call here with INVALID_DATABASE_NAME, so the workflow
        // manager is never reached.
        if (dbServer == null) return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
        WorkFlowManagerLocal mgr = dbServer.getWorkFlowManager();
        BlobDBKey blobKey = mgr.getPreviousExternalOrderFile(this);
        // The blob key goes into a one-argument RequestResponse as the manager returned it, with
        // no null check here.
        return new RequestResponse(blobKey);
    }

    public TaskDBKey getTaskKey() {
        return mTaskKey;
    }
}
