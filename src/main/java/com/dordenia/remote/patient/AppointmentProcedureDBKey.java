/*
 * Differs from ProcedureDBKey only by naming AppointmentProcedureP as its persistent class; all
 * other state is inherited.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.AppointmentProcedureP;
import com.dordenia.persist.clinic.ObjectP;

public class AppointmentProcedureDBKey extends ProcedureDBKey{
	private static final long serialVersionUID = 1L;
	
	
	@Override
	public Class<? extends ObjectP> getPersistentClass() {
		return AppointmentProcedureP.class;
	}
}
