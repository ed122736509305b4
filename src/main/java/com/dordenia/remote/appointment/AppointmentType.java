package com.dordenia.remote.appointment;

import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.NamedType;

/**
 * AppointmentType collects information about a specific type of appointment, including the required Resources and duration.
 */
public class AppointmentType 
	extends NamedType 
	implements com.dordenia.remote.patient.IProcedureOwner,
	com.dordenia.remote.database.IPermissibleItem,
	Cloneable {

	static final long serialVersionUID = 0L;

	private String mDescription = null;
	private int mDuration;
	private ResourceTypeDBKey[] mRequiredResourceTypeKeys = null;
	private ResourceDBKey[] mRequiredResourceKeys = null;
	private int mLoading;
	private boolean mAlert;
	private com.dordenia.remote.util.ShapeIconParm mIconParm;
	private String mDefaultChargeDescription;
	private com.dordenia.remote.billing.GLAccountNumber mGLAccountRevenue;
	private com.dordenia.remote.billing.GLAccountNumber mGLAccountRefund;
	private Procedure[] mDefaultProcedures;
	private boolean selfBook;
	private ResourceTypeDBKey mPrimaryResourceTypeKey;
	private ResourceDBKey mPrimaryResourceKey;
	private com.dordenia.remote.form.FormTypeDBKey[] mDefaultFormTypeKeys;

	private String abbreviation;

	/**
	 * Every value goes through its setter, so the description is stored in the same converted form
	 * that a later setDescription call would give. The creation and changed dates go only to
	 * NamedType.
	 */
	public AppointmentType(int id, String typeName, String description, int duration,
				 ResourceTypeDBKey[] requiredResourceTypeKeys,
				 ResourceDBKey[] requiredResourceKeys,
				 int loading,
				 boolean alert,
				 com.dordenia.remote.util.ShapeIconParm iconParm,
				 String defaultChargeDescription,
				 com.dordenia.remote.billing.GLAccountNumber glAccountRevenue,
				 com.dordenia.remote.billing.GLAccountNumber glAccountRefund,
				 Procedure[] defaultProcedures,
				 java.util.Date creationDate,
				 java.util.Date changedDate,
				 boolean selfBook,
				 ResourceTypeDBKey primaryResourceTypeKey,
				 ResourceDBKey primaryResourceKey,
				 com.dordenia.remote.form.FormTypeDBKey[] defaultFormTypeKeys) {

		super(id, typeName, creationDate, changedDate);

		setDescription(description);
		setDuration(duration);
		setRequiredResourceTypeKeys(requiredResourceTypeKeys);
		setRequiredResourceKeys(requiredResourceKeys);
		setLoading(loading);
		setAlert(alert);
		setIconParm(iconParm);
		setDefaultChargeDescription(defaultChargeDescription);
		setGLAccountRevenue(glAccountRevenue);
		setGLAccountRefund(glAccountRefund);
		setDefaultProcedures(defaultProcedures);
		setSelfBook(selfBook);
		setPrimaryResourceTypeKey(primaryResourceTypeKey);
		setPrimaryResourceKey(primaryResourceKey);
		setDefaultFormTypeKeys(defaultFormTypeKeys);
	}

	/**
	 * Leaves the key arrays and default procedures null. requires() and clone() dereference them,
	 * so they must be set before those calls.
	 */
	public AppointmentType() {
		super();
	}

	@Override
	public Object clone() {
		try {
			// super.clone() is shallow: the key arrays, icon parm, GL accounts and form type keys
			// stay shared with the copy. Only the default procedures below get copies of their
			// own.
			AppointmentType copy = (AppointmentType)super.clone();
			// The procedure array and each of its elements must be non-null here, or the copy
			// fails with a NullPointerException.
			Procedure[] procs = getDefaultProcedures();
			Procedure[] procCopies = new Procedure[procs.length];
			for (int i = 0; i < procs.length; i++) {
				procCopies[i] = (Procedure)procs[i].clone();
			}
			copy.setDefaultProcedures(procCopies);
			return copy;
		} catch (CloneNotSupportedException cloneNotSupportedExc) {
			// Wraps the checked exception so that clone() need not declare it.
			throw new RuntimeException("Unable to clone AppointmentType");
		}
	}

	/**
	 * Return whether a this AppointmentType requires a specific Resource (by key).
	 *
	 * @param key key desired resource
	 *
	 * @return whether the AppointmentType requires the Resource
	 */
	public boolean requires(ResourceDBKey key) {
	
		// Search order does not matter, since any match returns true. The array and its elements
		// must be non-null, because each element's equals is called with the given key.
		for (int i = mRequiredResourceKeys.length - 1; i >= 0; i--) {
			if (mRequiredResourceKeys[i].equals(key)) return true;
		}
	
		return false;
	}

	/**
	 * Return whether an AppointmentType requires a specific ResourceType (by key).
	 *
	 * @param key key of desired resource type key
	 *
	 * @return whether the AppointmentType requires the ResourceType
	 *
	 */
	public boolean requires(ResourceTypeDBKey key) {
	
		// Same rule as the resource check: the type key array and its entries must be non-null.
		for (int i = mRequiredResourceTypeKeys.length - 1; i >= 0; i--) {
			if (mRequiredResourceTypeKeys[i].equals(key)) return true;
		}
	
		return false;
	}

	/**
	 * Set this AppointmentType's duration.
	 *
	 * @param duration appointment type duration
	 *
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	/**
	 * Return this AppointmentType's duration.
	 *
	 * @return appointment type duration
	 * @see #setDuration
	 * 
	 */
	public int getDuration() {
		return mDuration;
	}
	
	/**
	 * Set this AppointmentType's description.
	 *
	 * @param description attribute
	 *
	 */
	public void setDescription(String description) {
		// Stored through emptyToNull, and getDescription reads it back through nullToEmpty, so the
		// field and the getter can differ for an empty or null value.
		mDescription = com.dordenia.remote.util.ConvertPersistent.emptyToNull(description);
	}

	/**
	 * Return the AppointmentType's description.
	 *
	 * @return description attribute
	 * 
	 */
	public String getDescription() {
		return com.dordenia.remote.util.ConvertPersistent.nullToEmpty(mDescription);
	}

	/**
	 * Set the required list of resource types
	 */
	public void setRequiredResourceTypeKeys(ResourceTypeDBKey[] requiredResourceTypeKeys) {
		// Stores the caller's array by reference, so later changes to that array change what
		// requires() sees.
		this.mRequiredResourceTypeKeys = requiredResourceTypeKeys;
	}

	/**
	 * Get the required list of resource types
	 */
	public ResourceTypeDBKey[] getRequiredResourceTypeKeys() {
		return mRequiredResourceTypeKeys;
	}

	/**
	 * Set the required list of resources
	 */
	public void setRequiredResourceKeys(ResourceDBKey[] requiredResourceKeys) {
		this.mRequiredResourceKeys = requiredResourceKeys;
	}

	/**
	 * Get the required list of resources
	 */
	public ResourceDBKey[] getRequiredResourceKeys() {
		return mRequiredResourceKeys;
	}

	/**
	 * Transient, so a deserialized copy rebuilds the key on first use. Once built it is kept, so
	 * if the ID or name change later, the cached key keeps the old values.
	 */
	private transient AppointmentTypeDBKey mKey = null;
	/**
	 * Return this AppointmentType's key.
	 *
	 * @return appointment type key
	 */
	public AppointmentTypeDBKey getDBKey() {

		if (mKey == null) {
			mKey = new AppointmentTypeDBKey(getID(), getName());
		}
		
		return mKey;
	}

	/**
	 * Return the AppointmentType, summarized as a string.
	 * 
	 * @see Object
	 */
	@Override
	public String toString() {
	
		String returnString = new StringBuilder("Name: ").append(getName())
			.append("   ID: ").append(getID())
			.append("   Duration: ").append(getDuration())
			.append("   Description: ").append(getDescription()).toString();
		return (returnString);

	}

	/**
	 * Returns a boolean indicating if the appt type is in the alert list
	 *
	 * @return boolean value
	 */
	public boolean isAlert() {
	
		return mAlert;
	}

	/**
	 * Sets a boolean indicating if the appt type is in the alert list
	 *
	 * @param alert boolean alert
	 *
	 */
	public void setAlert(boolean alert) {
	
		mAlert = alert;
	}

	/** Returns the loading of this AppointmentType.
	 *
	 * @return appointment type loading
	 */
	public int getLoading() {
	
		return mLoading;
	}

	/** Sets the loading of this AppointmentType.
	 *
	 */
	public void setLoading(int loading) {
	
		mLoading = loading;
	}

	/**
	 * Returns the ShapeIconParm for this AppointmentType.
	 *
	 * @return shape icon parm
	 */
	public com.dordenia.remote.util.ShapeIconParm getIconParm() {

		return mIconParm;
	}

	/**
	 * Sets the ShapeIconParm for this AppointmentType.
	 *
	 * @param parm shape icon parm
	 *
	 */
	public void setIconParm(com.dordenia.remote.util.ShapeIconParm parm) {

		mIconParm = parm;
	}
	
	/**
	 * Gets the default billing charge description for this AppointmentType.
	 *
	 * @return default charge description
	 *
	 */
	public String getDefaultChargeDescription() {

		return mDefaultChargeDescription;
	}

	/**
	 * Gets the default billing refund GLAccountNumber for this AppointmentType.
	 *
	 * @return GL account number
	 *
	 */
	public com.dordenia.remote.billing.GLAccountNumber getGLAccountRefund() {

		return mGLAccountRefund;
	}

	/**
	 * Gets the default billing revenue GLAccountNumber for this AppointmentType.
	 *
	 * @return GL account number
	 * 
	 */
	public com.dordenia.remote.billing.GLAccountNumber getGLAccountRevenue() {

		return mGLAccountRevenue;
	}

	/**
	 * Sets the default billing charge description for this AppointmentType.
	 *
	 * @param string default charge description
	 */
	public void setDefaultChargeDescription(String string) {

		mDefaultChargeDescription = string;
	}

	/**
	 * Sets the default refund GLAccountNumber for this AppointmentType.
	 *
	 * @param number GL account number
	 *
	 */
	public void setGLAccountRefund(com.dordenia.remote.billing.GLAccountNumber number) {

		mGLAccountRefund = number;
	}

	/**
	 * Sets the default revenue GLAccountNumber for this AppointmentType.
	 *
	 * @param number GL account number
	 * 
	 */
	public void setGLAccountRevenue(com.dordenia.remote.billing.GLAccountNumber number) {

		mGLAccountRevenue = number;
	}

	/** 
	 * An AppointmentType has no default rendering location.
	 *
	 * @return always null
	 * 
	 */
	@Override
	public com.dordenia.remote.clinic.ClinicLocationDBKey getDefaultRenderingLocationKey() {
		return null;
	}


	@Override
	public com.dordenia.remote.patient.IProcedureOwnerDBKey getProcedureOwnerKey() {
		// The cast holds because AppointmentTypeDBKey implements IProcedureOwnerDBKey.
		return (com.dordenia.remote.patient.IProcedureOwnerDBKey) getDBKey();
	}


	/**
	 * An AppointmentType is not tied to a provider, service day, treatment plan or patient, so
	 * each of these returns null.
	 */
	@Override
	public com.dordenia.remote.resource.ResourceDBKey getRenderingProviderKey() {
		return null;
	}


	@Override
	public com.dordenia.remote.util.DayDate getServiceDay() {
		return null;
	}


	@Override
	public TreatmentPlanDBKey getTreatmentPlanKey() {
		return null;
	}


	@Override
	public PatientDBKey getPatientKey() {
		return null;
	}


	public Procedure[] getDefaultProcedures() {
	// Returns the stored array, not a copy.
	return mDefaultProcedures;
	}


	public void setDefaultProcedures(Procedure[] defaultProcedures) {
		mDefaultProcedures = defaultProcedures;
	}

	@Override
	public boolean isRelated(javax.security.auth.Subject subject, String relationshipName) {
		// For permission checks, no subject is related to an appointment type, whatever the
		// relationship name.
		return false;
	}

	@Override
	public boolean isLocatedAt(com.dordenia.remote.clinic.ClinicLocationDBKey locKey) {
		// Counted as located at every clinic location, whatever key is passed.
		return true;
	}

	/**
	 * Set whether this type can be self-booked
	 *
	 * @param selfBook indicates whether this appointment type can be self booked
	 */
	public void setSelfBook(boolean selfBook) {
		this.selfBook = selfBook;
	}

	/**
	 * Return whether this appointment type can be self-booked
	 *
	 * @return indicates whether this appointment type can be self booked
	 */
	public boolean isSelfBook() {
		return selfBook;
	}

	/**
	 *
	 * @param abbreviation New value of the abbreviation.
	 *
	 */
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	/**
	 * Return the primary resource type key.
	 *
	 * @return resource type key defining the type of primary resource
	 *
	 */
	public ResourceTypeDBKey getPrimaryResourceTypeKey() {
		return mPrimaryResourceTypeKey;
	}

	/**
	 * Set the primary resource type key.
	 *
	 * @param primaryResourceTypeKey resource type key defining the type of
	 *        primary resource
	 */
	public void setPrimaryResourceTypeKey(ResourceTypeDBKey primaryResourceTypeKey) {
		mPrimaryResourceTypeKey = primaryResourceTypeKey;
	}

	/**
	 * Return the primary resource key.
	 *
	 * @return resource key of the primary resource
	 *
	 */
	public ResourceDBKey getPrimaryResourceKey() {
		return mPrimaryResourceKey;
	}

	/**
	 * Set the primary resource key.
	 * 
	 * @param primaryResourceKey resource key of the primary resource
	 */
	public void setPrimaryResourceKey(ResourceDBKey primaryResourceKey) {
		mPrimaryResourceKey = primaryResourceKey;
	}

	/**
	 * Return the default form type keys
	 * 
	 * @return the default form type keys
	 */
	public com.dordenia.remote.form.FormTypeDBKey[] getDefaultFormTypeKeys() {
		return mDefaultFormTypeKeys;
	}

	public void setDefaultFormTypeKeys(com.dordenia.remote.form.FormTypeDBKey[] defaultFormTypeKeys) {
		mDefaultFormTypeKeys = defaultFormTypeKeys;
	}
}
