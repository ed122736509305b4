/*
 * Creates a membership user for a patient of a clinic, then records that membership on the patient
 * in the clinic's own database. process first has the customer manager create the membership user
 * from this request. It then scans the user's clinic-patient references for the one matching both
 * the stored patient key and clinic key, and uses that reference's database name to reach a
 * patient manager. The clinic key lives in its own field, and the overridden getClinicKey and
 * setClinicKey read and write that field, so callers of those methods see the membership clinic.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.user.ClinicPatientReference;
import com.dordenia.remote.user.MembershipUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.PatientManagerLocal;
import com.google.gson.annotations.SerializedName;

public class CreateCustomerMembershipAndUserSR extends BaseSR {

	static final long serialVersionUID = 0L;

	private String mPartnerId;
	private String mHostURL;
	/**
	 * Primitive int, 0 unless set. The ten-argument constructor sets neither this nor the host
	 * URL, so both come only from their setters.
	 */
	private int mServerPort;
	// named apart from BaseSR's clinicKey, so that the request has a JSON form (JsonRequestLogProcessor)
	@SerializedName("membershipClinicKey")
	private ClinicDBKey mClinicKey;
	private PatientDBKey mPatientKey;
	private String mMembershipUserName;
	private Address mMembershipAddress;
	private PhoneNumber mMembershipPhone;
	private String mTermsAcceptedIpAddress;
	private Float mTimeZone;
	private Password mPassword;

	public CreateCustomerMembershipAndUserSR() {
		super();
	}

	public CreateCustomerMembershipAndUserSR(String p_serverName,
			ClinicDBKey p_clinicID, PatientDBKey p_patientKey,
			Address p_memAddress, PhoneNumber p_memPhone,
			String p_membershipUserName, String p_partnerId,String p_termsAcceptedIpAddress,
			Float p_timeZone, Password p_password) {
		// The constructor fills the other nine fields here. The password has no setter, so this
		// constructor is the only shown way to give it a value.
		super(p_serverName, false);
		this.mClinicKey = p_clinicID;
		this.mPatientKey = p_patientKey;
		this.mMembershipUserName = p_membershipUserName;
		this.mPartnerId = p_partnerId;
		this.mMembershipAddress = p_memAddress;
		this.mMembershipPhone = p_memPhone;
		this.mTermsAcceptedIpAddress = p_termsAcceptedIpAddress;
		this.mTimeZone = p_timeZone;
		this.mPassword = p_password;
	}

	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException
	{
		SystemRequestManager rml = (SystemRequestManager) srml;
		CustomerManagerLocal customerMgr = rml.getCustomerManager();

		// The membership user is created before any database lookup, so it exists even when the
		// steps below return early.
		MembershipUser memUser = customerMgr.createCustomerMembershipAndUser(this);

		DatabaseServerLocal dbServer = null;
		// Both keys must match through equals; the first matching reference wins and the loop
		// stops. Example: given references for (patient P, clinic A) and (patient P, clinic B),
		// with mPatientKey P and mClinicKey B, the second reference is chosen and its database
		// name is used.
		for(ClinicPatientReference ref : memUser.getClinicPatientReferences()){
			if(ref.getPatientDBKey().equals(mPatientKey)&&ref.getClinicKey().equals(mClinicKey)){
				dbServer = rml.getDatabaseServerLocal(ref.getClinicDbName());
				break;
			}
		}
		
		// If no reference matched, or the lookup for the matched database name gave null, the
		// request answers INCOMPATIBLE_VERSION and the invitation status is left unchanged.
		if(dbServer==null){
			return new RequestResponse(RequestResponse.INCOMPATIBLE_VERSION);
		}
		
		PatientManagerLocal patMgr = dbServer.getPatientManager();
		
		// Updates the patient's membership invitation status in that clinic database, passing the
		// new membership user's key along with the clinic and patient keys from this request.
		patMgr.updatePatientMembershipInvitationStatus(mClinicKey, mPatientKey, memUser.getDBKey());

		// Success is an empty response with no payload.
		return new RequestResponse();
	}

	/**
	 * @return the hostURL
	 */
	public String getHostURL() {
		return mHostURL;
	}

	/**
	 * @param hostURL the hostURL to set
	 */
	public void setHostURL(String hostURL) {
		this.mHostURL = hostURL;
	}

	/**
	 * @return the port
	 */
	public int getServerPort() {
		return mServerPort;
	}

	/**
	 * @param port the port to set
	 */
	public void setServerPort(int port) {
		this.mServerPort = port;
	}


	/**
	 * @return the mClinicKey
	 */
	@Override
	public ClinicDBKey getClinicKey() {
		// Returns this class's own field rather than the base request's clinic key, so any call to
		// getClinicKey on this object yields mClinicKey.
		return mClinicKey;
	}

	/**
	 * @param clinicKey the clinicKey to set
	 */
	@Override
	public void setClinicKey(ClinicDBKey clinicKey) {
		this.mClinicKey = clinicKey;
	}

	/**
	 * @return the patientKey
	 */
	public PatientDBKey getPatientKey() {
		return mPatientKey;
	}

	/**
	 * @param patientKey the patientKey to set
	 */
	public void setPatientKey(PatientDBKey patientKey) {
		this.mPatientKey = patientKey;
	}

	/**
	 * @return the membershipUserName
	 */
	public String getMembershipUserName() {
		return mMembershipUserName;
	}

	/**
	 * @param membershipUserName the membershipUserName to set
	 */
	public void setMembershipUserName(String membershipUserName) {
		this.mMembershipUserName = membershipUserName;
	}

	/**
	 * @return the partnerId
	 */
	public String getPartnerId() {
		return mPartnerId;
	}

	/**
	 * @param partnerId the partnerId to set
	 */
	public void setPartnerId(String partnerId) {
		this.mPartnerId = partnerId;
	}

	/**
	 * @return the memAddress
	 */
	public Address getMembershipAddress() {
		return mMembershipAddress;
	}

	/**
	 * @param memAddress the memAddress to set
	 */
	public void setMembershipAddress(Address memAddress) {
		this.mMembershipAddress = memAddress;
	}

	/**
	 * @return the memPhone
	 */
	public PhoneNumber getMembershipPhone() {
		return mMembershipPhone;
	}

	/**
	 * @param memPhone the memPhone to set
	 */
	public void setMembershipPhone(PhoneNumber memPhone) {
		this.mMembershipPhone = memPhone;
	}

	/**
	 * @return the termsAcceptedIpAddress
	 */
	public String getTermsAcceptedIpAddress() {
		return mTermsAcceptedIpAddress;
	}

	/**
	 * @param termsAcceptedIpAddress the termsAcceptedIpAddress to set
	 */
	public void setTermsAcceptedIpAddress(String termsAcceptedIpAddress) {
		this.mTermsAcceptedIpAddress = termsAcceptedIpAddress;
	}

	public Float getTimeZone() {
		return mTimeZone;
	}

	public void setTimeZone(Float timeZone) {
		this.mTimeZone = timeZone;
	}

	/**
	 * Only a getter exists; the value comes from the ten-argument constructor, and it is null
	 * under the no-argument one.
	 */
	public Password getPassword() {
		return mPassword;
	}
}
