package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.AppointmentManagerLocal;

/**
 * Confirm an appt by changing the status to one which is indicated as such.
 */
public class ConfirmAppointmentSR extends BaseSR {

	private static final long serialVersionUID = 1L;

	private AppointmentDBKey mAppointmentKey;
	/**
	 * client-set "user id"
	 */
	private String mUID;

	public ConfirmAppointmentSR() {
	}

	/**
	 * Routed by database name (true). The clinic and appointment keys are built from the raw ids.
	 */
	public ConfirmAppointmentSR(String dbName, int clinicID, int appointmentID, String uid) {
		super(dbName, true);
		super.setClinicKey(new ClinicDBKey(clinicID));
		this.mAppointmentKey = new AppointmentDBKey(appointmentID);
		this.mUID = uid;
	}

	/**
	 * {@inheritDoc}
	 */
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
		SystemRequestManager rml = (SystemRequestManager) srml;
		// process the request!
		DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(super.getDbName());
		if (dbServer == null) {
			// cannot get access to the clinic - ie app server down?
			return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
		}

		AppointmentManagerLocal apptMgr = dbServer.getAppointmentManager();
		// The manager receives this request itself and reads the appointment key and UID through
		// the getters below. Success returns an empty RequestResponse.
		apptMgr.updateAppointmentEStatusToConfirmedInternal(this);
		return new RequestResponse();
	}

	/**
	 * provide a processing method that is invoked on this request only if
	 * performed as part of a scheduler request
	 */
	@Override
	public RequestResponse process(DatabaseServerLocal schedulingServer)
			throws PersistenceException {
		throw new RuntimeException("not implemented");
	}

	/**
	 * returns mUID. Provide "getter" method here so that the Appt manager can,
	 * as needed, retrieve the client-set "user id"
	 * 
	 * @return String mUID
	 */
	public String getUID() {
		return this.mUID;
	}

	/**
	 * getAppointmentKey
	 * 
	 * @return AppointmentDBKey - returns back the key
	 */
	public AppointmentDBKey getAppointmentKey() {
		return this.mAppointmentKey;
	}

}
