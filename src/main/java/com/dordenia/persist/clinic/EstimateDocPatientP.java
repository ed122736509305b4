/*
 * Records a snapshot on an estimate document of a patient and of the signature status, as a
 * persistent Matisse object. It stores signature flags and date, gender code, date of birth, the
 * patient's id, employment status and public health ID as attributes. Name, address and phone are
 * links to EntityNameP, AddressP and PhoneNumberP objects. The constructor fills every field from
 * a live PatientP plus the signature arguments, getTransient turns the stored values back into an
 * EstimateDocPatient, and delete removes the linked objects before removing this one. As in the
 * other persistent classes, static blocks allocate descriptor ids and accessors resolve them
 * through db.getCachedObject.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocPatient;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Calendar;
import java.util.GregorianCalendar;

/***************************************
 * Snapshot of the patient details and signature status
 * recorded on an estimate document.
 ***************************************/
public class EstimateDocPatientP 
    extends BaseP
{
	/**
	 * Looks up the schema class for CID in the database cache; the static iterators and counts all
	 * depend on it.
	 */
	public static MtClass getClass( MtDatabase db )
	    {
	    
		MtClass retval;
	    
		retval = (MtClass) db.getCachedObject( CID );
	    return retval;
	    }
	
	    // Constructor ====================================================
	public EstimateDocPatientP(MtDatabase db, int oid )
	    {
		super(db, oid);
	    }

	protected EstimateDocPatientP(MtClass mtCls)
	    {
		super(mtCls);
	    }
	
	// Coherent ==================================================
	
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	    {
	    return getClass(db).instanceIterator(EstimateDocPatientP.class); 
	    }
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	    {
	    return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocPatientP.class);
	    }
	public static long getInstanceNumber(MtDatabase db)
	    {
	    return getClass(db).getInstanceNumber();
	    }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	    {
	    return getClass(db).ownInstanceIterator(EstimateDocPatientP.class); 
	    }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	    {
	    return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocPatientP.class);
	    }
	public static long getOwnInstanceNumber(MtDatabase db)
	    {
	    return getClass(db).getOwnInstanceNumber();
	    }

	/**
	 * Allocated first because every later static block registers its attribute or relationship
	 * under this CID, and Java runs static initializers in source order.
	 */
	private static int CID;
	static
	    {
		CID = MtDatabase.allocCID(new MtClass.Loader (
	           "com.dordenia.persist.clinic.EstimateDocPatientP"));
	    }
	// attributes ---------------------------------
	
	private static int isSignatureOnFileCID; 
	static
	    {
		isSignatureOnFileCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"isSignatureOnFile", CID  ));
	    }
	public static MtAttribute getIsSignatureOnFileAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(isSignatureOnFileCID);
	    return retval;
	    }

	/**
	 * This class has no null check for this flag; the constructor always writes it, so reading it
	 * as a primitive is expected.
	 */
	public final boolean getIsSignatureOnFile()
	    {
	    return getBoolean(getIsSignatureOnFileAttribute(getMtDatabase()));
	    }
	
	
	public final void setIsSignatureOnFile(boolean val)
	    {

		setBoolean(getIsSignatureOnFileAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removeIsSignatureOnFile()
	    {
    	removeValue(getIsSignatureOnFileAttribute(getMtDatabase()));
	    }
	
	public final boolean isIsSignatureOnFileDefaultValue()
	    {
	    return isDefaultValue(getIsSignatureOnFileAttribute(getMtDatabase()));
	    }
	
	private static int signatureOnFileDateCID; 
	static
	    {
		signatureOnFileDateCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"signatureOnFileDate", CID  ));
	    }
	public static MtAttribute getSignatureOnFileDateAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(signatureOnFileDateCID);
	    return retval;
	    }

	/**
	 * May hold null when the constructor got no signature day; check isSignatureOnFileDateNull
	 * before relying on the result, as getTransient does.
	 */
	public final GregorianCalendar getSignatureOnFileDate()
	    {
	    return getDate(getSignatureOnFileDateAttribute(getMtDatabase()));
	    }
	
	
	public final void setSignatureOnFileDate(GregorianCalendar val)
	    {

		setDate(getSignatureOnFileDateAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removeSignatureOnFileDate()
	    {
    	removeValue(getSignatureOnFileDateAttribute(getMtDatabase()));
	    }
	
	public final boolean isSignatureOnFileDateNull()
	    {
	    return isNull(getSignatureOnFileDateAttribute(getMtDatabase()));
	    }
	
	public final boolean isSignatureOnFileDateDefaultValue()
	    {
	    return isDefaultValue(getSignatureOnFileDateAttribute(getMtDatabase()));
	    }
	
	private static int isSignatureWaivedByFunderCID; 
	static
	    {
		isSignatureWaivedByFunderCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"isSignatureWaivedByFunder", CID  ));
	    }
	public static MtAttribute getIsSignatureWaivedByFunderAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(isSignatureWaivedByFunderCID);
	    return retval;
	    }

	public final boolean getIsSignatureWaivedByFunder()
	    {
	    return getBoolean(getIsSignatureWaivedByFunderAttribute(getMtDatabase()));
	    }
	
	
	public final void setIsSignatureWaivedByFunder(boolean val)
	    {

		setBoolean(getIsSignatureWaivedByFunderAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removeIsSignatureWaivedByFunder()
	    {
    	removeValue(getIsSignatureWaivedByFunderAttribute(getMtDatabase()));
	    }
	
	
	public final boolean isIsSignatureWaivedByFunderDefaultValue()
	    {
	    return isDefaultValue(getIsSignatureWaivedByFunderAttribute(getMtDatabase()));
	    }
	
	// from PatientP
	private static int genderCodeCID; 
	static
	    {
		genderCodeCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"genderCode", CID  ));
	    }
	public static MtAttribute getGenderCodeAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(genderCodeCID);
	    return retval;
	    }
	
	/**
	 * Holds the int code copied from PatientP.getGenderCode and is handed back unchanged by
	 * getTransient.
	 */
	public final int getGenderCode()
	    {
	    return getInteger(getGenderCodeAttribute(getMtDatabase()));
	    }
	
	
	public final void setGenderCode(int val)
	    {

		setInteger(getGenderCodeAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removeGenderCode()
	    {
    	removeValue(getGenderCodeAttribute(getMtDatabase()));
	    }
	
	public final boolean isGenderCodeDefaultValue()
	    {
	    return isDefaultValue(getGenderCodeAttribute(getMtDatabase()));
	    }
	
	
	private static int dOBCID; 
	static
	    {
		dOBCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"DOB", CID  ));
	    }
	public static MtAttribute getDOBAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(dOBCID);
	    return retval;
	    }
	
	/**
	 * Returns the stored date of birth, which the constructor sets to null when the patient's date
	 * of birth does not convert to a calendar; test isDOBNull first.
	 */
	public final GregorianCalendar getDOB()
	    {
	    return getDate(getDOBAttribute(getMtDatabase()));
	    }
	
	
	public final void setDOB(GregorianCalendar val)
	    {

		setDate(getDOBAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removeDOB()
	    {
    	removeValue(getDOBAttribute(getMtDatabase()));
	    }
	
	public final boolean isDOBNull()
	    {
	    return isNull(getDOBAttribute(getMtDatabase()));
	    }
	
	public final boolean isDOBDefaultValue()
	    {
	    return isDefaultValue(getDOBAttribute(getMtDatabase()));
	    }

	private static int patientKeyIdCID; 
	static
	    {
		patientKeyIdCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"patientKeyId", CID  ));
	    }
	public static MtAttribute getPatientKeyIdAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(patientKeyIdCID);
	    return retval;
	    }
	
	/**
	 * Holds patient.getId() from the constructor; getTransient pairs it with the stored name to
	 * rebuild a PatientDBKey, so the snapshot refers back to the patient by id rather than by a
	 * relationship.
	 */
	public final int getPatientKeyId()
	    {
	    return getInteger(getPatientKeyIdAttribute(getMtDatabase()));
	    }
	
	
	public final void setPatientKeyId(int val)
	    {

		setInteger(getPatientKeyIdAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removePatientKeyId()
	    {
    	removeValue(getPatientKeyIdAttribute(getMtDatabase()));
	    }
	
	public final boolean isPatientKeyIdDefaultValue()
	    {
	    return isDefaultValue(getPatientKeyIdAttribute(getMtDatabase()));
	    }
	
	private static int employmentStatusCID; 
	static
	    {
		employmentStatusCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"employmentStatus", CID  ));
	    }
	public static MtAttribute getEmploymentStatusAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(employmentStatusCID);
	    return retval;
	    }
	
	/**
	 * Stored as an int copied from the patient; getTransient maps it back through
	 * PatientP.toTransientEmploymentStatus.
	 */
	public final int getEmploymentStatus()
	    {
	    return getInteger(getEmploymentStatusAttribute(getMtDatabase()));
	    }
	
	
	public final void setEmploymentStatus( int val)
	    {

		setInteger(getEmploymentStatusAttribute(getMtDatabase()),  val);
	    }
	
	
	public final void removeEmploymentStatus()
	    {
    	removeValue(getEmploymentStatusAttribute(getMtDatabase()));
	    }
	
	public final boolean isEmploymentStatusDefaultValue()
	    {
	    return isDefaultValue(getEmploymentStatusAttribute(getMtDatabase()));
	    }
	
	private static int publicHealthIDCID; 
	static
	    {
		publicHealthIDCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
			"publicHealthID", CID  ));
	    }
	public static MtAttribute getPublicHealthIDAttribute(MtDatabase db)
	    {
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(publicHealthIDCID);
	    return retval;
	    }

	/**
	 * The ID string is copied as returned by the patient and may be stored as null.
	 */
	public final String getPublicHealthID()
	    {
	    return getString(getPublicHealthIDAttribute(getMtDatabase()));
	    }
	
	
	public final void setPublicHealthID(String val)
	    {

		setString(getPublicHealthIDAttribute(getMtDatabase()), val);
	    }
	
	
	public final void removePublicHealthID()
	    {
    	removeValue(getPublicHealthIDAttribute(getMtDatabase()));
	    }
	
	public final boolean isPublicHealthIDNull()
	    {
	    return isNull(getPublicHealthIDAttribute(getMtDatabase()));
	    }
	
	public final boolean isPublicHealthIDDefaultValue()
	    {
	    return isDefaultValue(getPublicHealthIDAttribute(getMtDatabase()));
	    }

	// Relationship ---------------------------------
	private static int nameCID;
	static
	    {
	    	nameCID =
		MtDatabase.allocCID(new MtRelationship.Loader (
		    "name", CID));
	    }
	public static MtRelationship getNameRelationship(MtDatabase db)
	    {
	    MtRelationship retval;
	    
	    retval = (MtRelationship) db.getCachedObject(nameCID);
	    return retval;
	    }
	/**
	 * Casts the single successor of the name relationship; it is null if no name was ever linked.
	 */
	public final EntityNameP getName()
	    {
	    return (EntityNameP) getSuccessor(getNameRelationship(getMtDatabase()));
	    }
	public final void setName(EntityNameP succ)
	    {
	    setSuccessor(getNameRelationship(getMtDatabase()), succ);
	    }
	public final void clearName()
	    {
	    clearSuccessors(getNameRelationship(getMtDatabase()));
	    }
	private static int addressCID;
	static
	    {
	    	addressCID =
		MtDatabase.allocCID(new MtRelationship.Loader (
		    "address", CID));
	    }
	public static MtRelationship getAddressRelationship(MtDatabase db)
	    {
	    MtRelationship retval;
	    
	    retval = (MtRelationship) db.getCachedObject(addressCID);
	    return retval;
	    }
	public final AddressP getAddress()
	    {
	    return (AddressP) getSuccessor(getAddressRelationship(getMtDatabase()));
	    }
	public final void setAddress(AddressP succ)
	    {
	    setSuccessor(getAddressRelationship(getMtDatabase()), succ);
	    }
	public final void clearAddress()
	    {
	    clearSuccessors(getAddressRelationship(getMtDatabase()));
	    }
	private static int phoneNumberCID;
	static
	    {
	    	phoneNumberCID =
		MtDatabase.allocCID(new MtRelationship.Loader (
		    "phoneNumber", CID));
	    }
	public static MtRelationship getPhoneNumberRelationship(MtDatabase db)
	    {
	    MtRelationship retval;
	    
	    retval = (MtRelationship) db.getCachedObject(phoneNumberCID);
	    return retval;
	    }
	public final PhoneNumberP getPhoneNumber()
	    {
	    return (PhoneNumberP) getSuccessor(getPhoneNumberRelationship(getMtDatabase()));
	    }
	public final void setPhoneNumber(PhoneNumberP succ)
	    {
	    setSuccessor(getPhoneNumberRelationship(getMtDatabase()), succ);
	    }
	public final void clearPhoneNumber()
	    {
	    clearSuccessors(getPhoneNumberRelationship(getMtDatabase()));
	    }

	/**
	 * Builds the snapshot from a patient that must not be null, since its database and fields are
	 * read directly. The database used for the class and for attribute lookups is taken from the
	 * patient, not passed in. The name and address links are always set, and the phone link only
	 * when the patient has a default phone.
	 */
	public EstimateDocPatientP (ClinicDBKey clinicKey,
								PatientP patient,
								boolean isSignatureOnFile,
								DayDate signatureOnFileDay,
								boolean isSignatureWaivedByFunder)
		{
		super (getClass(patient.getMtDatabase()), clinicKey);
		setIsSignatureOnFile(isSignatureOnFile);
		// A missing signature day is stored as null rather than passed to DayDate.toCalendar, so
		// getTransient can later tell "no date" from a real date.
		if (signatureOnFileDay ==null)
			setNull (getSignatureOnFileDateAttribute (patient.getMtDatabase()));
		else setSignatureOnFileDate (DayDate.toCalendar(signatureOnFileDay));
		setIsSignatureWaivedByFunder(isSignatureWaivedByFunder);
		setGenderCode (patient.getGenderCode());
		// The patient's date of birth goes through ConvertPersistent first; a null result is
		// stored with setNull so that isDOBNull reports it.
		GregorianCalendar dobCal = ConvertPersistent.toGregorianCalendar (patient.getDateOfBirthDate());
		if (dobCal ==null)
			setNull (getDOBAttribute (patient.getMtDatabase()));
		else setDOB(dobCal);
		setPatientKeyId (patient.getId());
		setName(new EntityNameP (clinicKey, patient.getEntityName()));
		setAddress( AddressP.create (patient.getMtDatabase(), clinicKey, patient.getAddress()));
		// Without a default phone the relationship stays empty, and getTransient passes the
		// resulting null to PhoneNumberP.getTransient.
		if (patient.getDefaultPhone () != null)
			setPhoneNumber( PhoneNumberP.create(patient.getDefaultPhone()));
		setEmploymentStatus(patient.getEmploymentStatus());
		setPublicHealthID(patient.getPublicHealthID());
		
		}

	
	/**
	 * Rebuilds the transient patient. The signature date and date of birth are read only when not
	 * null; otherwise null goes to DayDate.toDayDate. getAddress and getName are dereferenced
	 * without a check, so both relationships must be set, which the constructor does. The stored
	 * id and name combine into the PatientDBKey; for example, id 42 with name N gives new
	 * PatientDBKey(42, N's personal name).
	 */
	public EstimateDocPatient getTransient( )
	{

		Calendar sigCal = isSignatureOnFileDateNull ()? null: getSignatureOnFileDate();
		Calendar dobCal = isDOBNull()? null: getDOB ();
        return new EstimateDocPatient (getIsSignatureOnFile(),
        		DayDate.toDayDate (sigCal),
        		getIsSignatureWaivedByFunder(),
        		getGenderCode(),
        		DayDate.toDayDate (dobCal),
        		getAddress().getTransient(),
        		PhoneNumberP.getTransient (getPhoneNumber()),
        		new PatientDBKey 
                (getPatientKeyId(), getName().getTransientPersonalName()),
        		PatientP.toTransientEmploymentStatus(getEmploymentStatus()),
        		getPublicHealthID());
	}
	/**
	 * Deletes each linked object that is present (name, address, then phone) before remove(), so
	 * the objects this snapshot owns are removed together with it; each link is read while this
	 * object still exists.
	 */
	public void delete()
		{
		if (getName() != null)
			getName().delete ();
		if (getAddress() != null)
			getAddress().delete();
		if (getPhoneNumber () != null)
			getPhoneNumber().delete ();
		remove();
		}
}
