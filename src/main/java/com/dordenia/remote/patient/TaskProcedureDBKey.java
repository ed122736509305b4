/*
 * A procedure key that differs from ProcedureDBKey only by mapping to the TaskProcedureP
 * persistent class. It offers just a no-arg constructor.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.TaskProcedureP;

public class TaskProcedureDBKey extends ProcedureDBKey {
    private static final long serialVersionUID = 1L;

    public TaskProcedureDBKey () {
        super();
    }

    @Override
    public Class<? extends ObjectP> getPersistentClass() {
        return TaskProcedureP.class;
    }
}
