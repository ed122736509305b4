/*
 * Stores the patient block of an invoice document as a database object built from a PatientP and
 * an EmploymentStatus, and turns it back into an InvoiceDocumentPatient. Scalar details such as
 * the signature flag, gender, marital and employment codes, account id, birth date and public
 * health id live in attributes. The name, address and optional phone number are separate
 * persistent objects reached through relations that each hold one object. The copy constructor
 * creates those related objects, getTransient reads every part back into transient form, and
 * delete removes the related objects before the record itself. Dates are kept as longs made by
 * DayDate.toLong and restored with DayDate.toDayDate.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentPatient;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * A class to persist details about a patient on an invoice. This replicates the
 * 'com.dordenia.remote.billing.InvoiceDocumentPatient' values.
 * 
 */
public class InvoiceDocumentPatientP extends BaseP {
	//CLASS **********************************************************************************************************
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentPatientP"));
	/**
	 * Looks up the class descriptor in db's object cache under the CID allocated when this class
	 * loaded; the iterators, counts and copy constructor all go through it.
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) (db.getCachedObject(CID));
	}

	/**
	 * Refers to an object already stored under mtOid, as opposed to the copy constructor, which
	 * hands BaseP the class descriptor and a clinic key.
	 */
	public InvoiceDocumentPatientP(MtDatabase db, int mtOid) { super(db, mtOid); }
	protected InvoiceDocumentPatientP(MtClass mtCls) { super(mtCls); }

	/**
	 * These helpers delegate to getClass(db) and pass InvoiceDocumentPatientP.class as the Java
	 * type of the returned objects; numObjPerBuffer is forwarded untouched.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { return getClass(db).<E>instanceIterator(InvoiceDocumentPatientP.class); }
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).<E>instanceIterator(numObjPerBuffer, InvoiceDocumentPatientP.class); }
	public static long getInstanceNumber(MtDatabase db) { return getClass(db).getInstanceNumber(); }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { return getClass(db).<E>ownInstanceIterator(InvoiceDocumentPatientP.class); }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, InvoiceDocumentPatientP.class); }
	public static long getOwnInstanceNumber(MtDatabase db) { return getClass(db).getOwnInstanceNumber(); }

	//ATTRIBUTES ******************************************************************************************************

	//**** Attribute 'signatureOnFile *******
	private static int signatureOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("signatureOnFile", InvoiceDocumentPatientP.CID));
	/**
	 * Every accessor fetches its attribute descriptor again from this object's database, using the
	 * CID in the static field above it.
	 */
	public static MtAttribute getSignatureOnFileAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(signatureOnFileCID);
	}
	/**
	 * The copy constructor fills this from the patient's plan holder signature flag.
	 */
	public final boolean getSignatureOnFile() { return getBoolean(getSignatureOnFileAttribute(getMtDatabase())); }
	public final void setSignatureOnFile(boolean val) { setBoolean(getSignatureOnFileAttribute(getMtDatabase()), val); }
	public final void removeSignatureOnFile() { removeValue(getSignatureOnFileAttribute(getMtDatabase())); }
	public final boolean isSignatureOnFileDefaultValue() { return isDefaultValue(getSignatureOnFileAttribute(getMtDatabase())); }

	//**** Attribute 'signatureDateOnFile *******
	private static int signatureDateOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("signatureDateOnFile", InvoiceDocumentPatientP.CID));
	public static MtAttribute getSignatureDateOnFileAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(signatureDateOnFileCID);
	}
	/**
	 * Records made by the copy constructor hold DayDate.toLong(null) here, so getTransient gives
	 * back whatever DayDate.toDayDate returns for that value.
	 */
	public final long getSignatureDateOnFile() { return getLong(getSignatureDateOnFileAttribute(getMtDatabase())); }
	public final void setSignatureDateOnFile(long val) { setLong(getSignatureDateOnFileAttribute(getMtDatabase()), val); }
	public final void removeSignatureDateOnFile() { removeValue(getSignatureDateOnFileAttribute(getMtDatabase())); }
	public final boolean isSignatureDateOnFileDefaultValue() { return isDefaultValue(getSignatureDateOnFileAttribute(getMtDatabase())); }

	//**** Attribute 'genderCode *******
	private static int genderCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("genderCode", InvoiceDocumentPatientP.CID));
	public static MtAttribute getGenderCodeAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(genderCodeCID);
	}
	/**
	 * Stored as an int but narrowed to byte in getTransient, so only values from -128 to 127 come
	 * back unchanged.
	 */
	public final int getGenderCode() { return getInteger(getGenderCodeAttribute(getMtDatabase())); }
	public final void setGenderCode(int val) { setInteger(getGenderCodeAttribute(getMtDatabase()), val); }
	public final void removeGenderCode() { removeValue(getGenderCodeAttribute(getMtDatabase())); }
	public final boolean isGenderCodeDefaultValue() { return isDefaultValue(getGenderCodeAttribute(getMtDatabase())); }

	//**** Attribute 'maritalStatus *******
	private static int maritalStatusCID = MtDatabase.allocCID(new MtAttribute.Loader("maritalStatus", InvoiceDocumentPatientP.CID));
	public static MtAttribute getMaritalStatusAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(maritalStatusCID);
	}
	/**
	 * Narrowed to byte in getTransient in the same way as the gender code.
	 */
	public final int getMaritalStatus() { return getInteger(getMaritalStatusAttribute(getMtDatabase())); }
	public final void setMaritalStatus(int val) { setInteger(getMaritalStatusAttribute(getMtDatabase()), val); }
	public final void removeMaritalStatus() { removeValue(getMaritalStatusAttribute(getMtDatabase())); }
	public final boolean isMaritalStatusDefaultValue() { return isDefaultValue(getMaritalStatusAttribute(getMtDatabase())); }

	//**** Attribute 'employmentStatus *******
	private static int employmentStatusCID = MtDatabase.allocCID(new MtAttribute.Loader("employmentStatus", InvoiceDocumentPatientP.CID));
	public static MtAttribute getEmploymentStatusAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(employmentStatusCID);
	}
	/**
	 * Holds EmploymentStatus.getStatus() from construction; getTransient casts it to byte and
	 * wraps it in a new EmploymentStatus.
	 */
	public final int getEmploymentStatus() { return getInteger(getEmploymentStatusAttribute(getMtDatabase())); }
	public final void setEmploymentStatus(int val) { setInteger(getEmploymentStatusAttribute(getMtDatabase()), val); }
	public final void removeEmploymentStatus() { removeValue(getEmploymentStatusAttribute(getMtDatabase())); }
	public final boolean isEmploymentStatusDefaultValue() { return isDefaultValue(getEmploymentStatusAttribute(getMtDatabase())); }

	//**** Attribute 'accountID *******
	private static int accountIDCID = MtDatabase.allocCID(new MtAttribute.Loader("accountID", InvoiceDocumentPatientP.CID));
	public static MtAttribute getAccountIDAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(accountIDCID);
	}
	/**
	 * Holds the decimal text of the patient id, not a link to the patient object.
	 */
	public final String getAccountID() { return getString(getAccountIDAttribute(getMtDatabase())); }
	public final void setAccountID(String val) { setString(getAccountIDAttribute(getMtDatabase()), val); }
	public final void removeAccountID() { removeValue(getAccountIDAttribute(getMtDatabase())); }
	public final boolean isAccountIDNull() { return isNull(getAccountIDAttribute(getMtDatabase())); }
	public final boolean isAccountIDDefaultValue() { return isDefaultValue(getAccountIDAttribute(getMtDatabase())); }

	//**** Attribute 'DOB *******
	private static int dOBCID = MtDatabase.allocCID(new MtAttribute.Loader("DOB", InvoiceDocumentPatientP.CID));
	public static MtAttribute getDOBAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(dOBCID);
	}
	/**
	 * The birth date as the long from DayDate.toLong, restored with DayDate.toDayDate.
	 */
	public final long getDOB() { return getLong(getDOBAttribute(getMtDatabase())); }
	public final void setDOB(long val) { setLong(getDOBAttribute(getMtDatabase()), val); }
	public final void removeDOB() { removeValue(getDOBAttribute(getMtDatabase())); }
	public final boolean isDOBDefaultValue() { return isDefaultValue(getDOBAttribute(getMtDatabase())); }

	//**** Attribute 'publicHealthID *******
	private static int publicHealthIDCID = MtDatabase.allocCID(new MtAttribute.Loader("publicHealthID", InvoiceDocumentPatientP.CID));
	public static MtAttribute getPublicHealthIDAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(publicHealthIDCID);
	}
	/**
	 * Copied as-is from the patient's public health id.
	 */
	public final String getPublicHealthID() { return getString(getPublicHealthIDAttribute(getMtDatabase())); }
	public final void setPublicHealthID(String val) { setString(getPublicHealthIDAttribute(getMtDatabase()), val); }
	public final void removePublicHealthID() { removeValue(getPublicHealthIDAttribute(getMtDatabase())); }
	public final boolean isPublicHealthIDNull() { return isNull(getPublicHealthIDAttribute(getMtDatabase())); }
	public final boolean isPublicHealthIDDefaultValue() { return isDefaultValue(getPublicHealthIDAttribute(getMtDatabase())); }

	//RELATIONS *******************************************************************************************************

	//**** Relation 'name ********************************************************************
	private static int nameCID = MtDatabase.allocCID(new MtRelationship.Loader("name", InvoiceDocumentPatientP.CID));

	public static MtRelationship getNameRelationship(MtDatabase db) 
	{
		return (MtRelationship) db.getCachedObject(nameCID);
	}
	/**
	 * getTransient calls into the returned EntityNameP directly, so the name relation must be set
	 * before conversion.
	 */
	public final EntityNameP getName()
	{
		return (EntityNameP)getSuccessor(getNameRelationship(getMtDatabase()));
	}
	public final void setName(EntityNameP succ) 
	{
		setSuccessor(getNameRelationship(getMtDatabase()), succ);
	}
	public final void clearName()
	{
		clearSuccessors(getNameRelationship(getMtDatabase()));
	}

	//**** Relation 'address ********************************************************************
	private static int addressCID = MtDatabase.allocCID(new MtRelationship.Loader("address", InvoiceDocumentPatientP.CID));

	public static MtRelationship getAddressRelationship(MtDatabase db) 
	{
		return (MtRelationship) db.getCachedObject(addressCID);
	}
	/**
	 * getTransient converts the address without checking for null, so this relation must also be
	 * set before conversion.
	 */
	public final AddressP getAddress()
	{
		return (AddressP)getSuccessor(getAddressRelationship(getMtDatabase()));
	}
	public final void setAddress(AddressP succ) 
	{
		setSuccessor(getAddressRelationship(getMtDatabase()), succ);
	}
	public final void clearAddress()
	{
		clearSuccessors(getAddressRelationship(getMtDatabase()));
	}
	
	//**** Relation 'phoneNumber ********************************************************************
	private static int phoneNumberCID = MtDatabase.allocCID(new MtRelationship.Loader("phoneNumber", InvoiceDocumentPatientP.CID));

	public static MtRelationship getPhoneNumberRelationship(MtDatabase db) 
	{
		return (MtRelationship) db.getCachedObject(phoneNumberCID);
	}
	/**
	 * Optional: it stays empty when the patient had no default phone, and getTransient then passes
	 * a null phone.
	 */
	public final PhoneNumberP getPhoneNumber()
	{
		return (PhoneNumberP)getSuccessor(getPhoneNumberRelationship(getMtDatabase()));
	}
	public final void setPhoneNumber(PhoneNumberP succ) 
	{
		setSuccessor(getPhoneNumberRelationship(getMtDatabase()), succ);
	}
	public final void clearPhoneNumber()
	{
		clearSuccessors(getPhoneNumberRelationship(getMtDatabase()));
	}
	
	
	//CONSTRUCTORS ****************************************************************************************************
	//This is a copy constructor
	public InvoiceDocumentPatientP(MtDatabase db, ClinicDBKey clinicKey,
			PatientP patient, EmploymentStatus employmentStatus) {
		// patient and employmentStatus must be non-null because both are read directly; clinicKey
		// goes to BaseP and to the new name and address objects.
		super(InvoiceDocumentPatientP.getClass(db), clinicKey);

		// Creates a new EntityNameP from the patient's entity name; delete removes it together
		// with this record.
		setName(new EntityNameP(clinicKey, patient.getEntityName()));

		// The signature date is stored as an empty date
		setSignatureOnFile(patient.getPlanHolderSignatureOnFile());
		// The patient's own signature date is never read; only the signature flag comes from the
		// patient.
		setSignatureDateOnFile(DayDate.toLong(null));		
		
		// The gender and marital codes are copied as ints and only narrowed to byte on the way
		// out.
		setGenderCode(patient.getGenderCode());
		setMaritalStatus(patient.getMaritalStatus());
		setEmploymentStatus(employmentStatus.getStatus());

		// For example, a patient id of 42 is stored as the string "42".
		setAccountID(String.valueOf(patient.getId()));
		
		// Converts the patient's transient birthday to the long that the DOB attribute holds.
		setDOB(DayDate.toLong(patient.getTransientBirthDay()));
		
		// Creates a new AddressP from the patient's address; delete later removes it along with
		// this record.
		setAddress(new AddressP(db, clinicKey, patient.getAddress()));
		// Without a default phone the phone relation is left unset.
		if(patient.getDefaultPhone() != null)
		{
			PhoneNumberP defaultPhone = patient.getDefaultPhone();
			// The new PhoneNumberP takes its clinic key and type from the patient's default phone
			// rather than from the clinicKey argument, and its values from that phone's transient
			// form.
			setPhoneNumber( new PhoneNumberP(defaultPhone.getClinicKey(), defaultPhone.getType(), defaultPhone.getTransient()));
		}
		setPublicHealthID(patient.getPublicHealthID());	
	}


	/**
	 * Reads every attribute and relation back and passes them to the InvoiceDocumentPatient
	 * constructor in the order it declares.
	 */
	public InvoiceDocumentPatient getTransient() {
		PersonalName name = getName().getTransientPersonalName();

		boolean isSignatureOnFile = getSignatureOnFile();
		// For copy-constructed records this converts the value that DayDate.toLong(null) produced.
		DayDate signatureOnFileDay = DayDate.toDayDate(getSignatureDateOnFile());

		// The narrowing cast keeps only the low eight bits; a stored 300 would come back as 44.
		byte genderCode = (byte) getGenderCode();

		byte maritalStatus = (byte) getMaritalStatus();

		// The stored int is cast to byte before it goes to the EmploymentStatus constructor, so
		// the same -128 to 127 range applies.
		EmploymentStatus employmentStatus = new EmploymentStatus((byte)getEmploymentStatus());

		String accountID = getAccountID();


		DayDate dob = DayDate.toDayDate(getDOB());

		// The address is converted unconditionally, while the phone below is converted only when
		// present.
		Address address = getAddress().getTransient();

		PhoneNumber phone = null;

		// getPhoneNumber is called twice, and each call looks up the successor again.
		if(getPhoneNumber() != null)
		{
			phone = getPhoneNumber().getTransient();
		}

		String healthID = getPublicHealthID();

		return new InvoiceDocumentPatient(name, isSignatureOnFile, signatureOnFileDay,
				genderCode, maritalStatus, employmentStatus, 
				accountID, dob, address, phone, healthID); 
	}	


	/**
	 * The related name, address and phone objects are deleted before remove(), because afterwards
	 * they could no longer be reached through this record's relations and would stay stored.
	 */
	public void delete() {
		// Each related object is deleted only if present, so a record without a phone is still
		// removed without error.
		if (getName() != null) {
			getName().delete();
		}
		if (getAddress() != null) {
			getAddress().delete();
		}
		if (getPhoneNumber() != null) {
			getPhoneNumber().delete();
		}
		
		remove();
	}
}
