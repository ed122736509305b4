/*
 * Key for a task, usable where charge, procedure and external-document owner keys are expected,
 * and mapped to the TaskP persistent class.
 */
package com.dordenia.remote.workflow;

import com.dordenia.persist.clinic.TaskP;
import com.dordenia.remote.billing.IChargeOwnerDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;

public class TaskDBKey extends DBKey implements 
    IChargeOwnerDBKey,
    IProcedureOwnerDBKey,
    IExternalDocumentOwnerDBKey {

    static final long serialVersionUID = 0L;

    public TaskDBKey(int id, String name) {
        super(id, name);
    }

    public TaskDBKey(int id) {
        // Builds a default name from the ID, so ID 42 is named "Task 42".
        super(id, new StringBuilder("Task ").append(String.valueOf(id)).toString());
    }

    public TaskDBKey() {
    }

    public Class getPersistentClass() {
        return TaskP.class;
    }
}
