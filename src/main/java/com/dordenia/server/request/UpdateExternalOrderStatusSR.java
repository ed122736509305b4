/*
 * Carries a request to move an externally placed order's workflow task to a new status, and runs
 * it on the server. The constructor records the target database, clinic, task key and requested
 * status. process then finds that database's server and hands the whole request to its workflow
 * manager, which can read the key and status back through the getters.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.WorkFlowManagerLocal;

public class UpdateExternalOrderStatusSR extends BaseSR {

    public static enum Status {
        ORDER_SUBMITTED,
        LAB_IN_PRODUCTION,
        LAB_SHIPPED;
        /**
         * Compares the status type's name with the fixed label for this constant, ignoring letter
         * case, so "LAB: SHIPPED" matches LAB_SHIPPED. A null name gives false.
         */
        public boolean matches(TaskStatusType statusType) {
            switch (this) {
                case ORDER_SUBMITTED:
                    return "order submitted".equalsIgnoreCase(statusType.getName());
                case LAB_IN_PRODUCTION:
                    return "lab: in production".equalsIgnoreCase(statusType.getName());
                case LAB_SHIPPED:
                    return "lab: shipped".equalsIgnoreCase(statusType.getName());
                // Unreachable for the three current constants; a constant added without its own
                // case throws here on its first call.
                default:
                    throw new RuntimeException("Unknown instance of UpdateExternalOrderStatusSR.Status: " + name());
            }
        }
    }

    /**
     * Fixed version id for Java serialization of this request.
     */
    private static final long serialVersionUID = 1;

    private TaskDBKey mTaskKey;
    private Status mNewStatus;

    public UpdateExternalOrderStatusSR() {
    }

    public UpdateExternalOrderStatusSR(String dbName, int clinicId, TaskDBKey taskKey, Status newStatus) {
        super(dbName, true);
        super.setClinicKey(new ClinicDBKey(clinicId));
        mTaskKey = taskKey;
        mNewStatus = newStatus;
    }

    @Override
    public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
        // The cast fails with a ClassCastException for any other ISystemRequestManagerLocal
        // implementation.
        SystemRequestManager rml = (SystemRequestManager) srml;
        DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(super.getDbName());
        // An unknown database name is reported in the response rather than thrown.
        if (dbServer == null) {
            return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
        }
        WorkFlowManagerLocal mgr = dbServer.getWorkFlowManager();
        // Any PersistenceException from the manager propagates to the caller, so OKAY is returned
        // only after the update call completes.
        mgr.updateExternalOrderStatus(this);
        return new RequestResponse(RequestResponse.OKAY);
    }
    
    public TaskDBKey getTaskKey() {
        return mTaskKey;
    }

    public Status getNewStatus() {
        return mNewStatus;
    }
}
