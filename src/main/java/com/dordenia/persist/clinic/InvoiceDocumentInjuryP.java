/*
 * Stores one injury line of an invoice document as a database object and turns it back into an
 * InvoiceDocumentInjury. The copy constructor flattens an Injury into three attributes: the body
 * area code name, the injury nature code name and an integer anatomical position. getTransient
 * reads those same three back and passes them to the InvoiceDocumentInjury constructor. Schema
 * handles for the class, the attributes and the relation are allocated once in static fields and
 * looked up in a given database on each access. A record can also link to an
 * InvoiceDocumentTreatmentPlanP, and two static helpers convert or delete a whole array of records
 * in one call.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentInjury;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * A class to persist details about an injury. This replicates the 'com.dordenia.remote.patient.Injury' values.
 * 
 */
public class InvoiceDocumentInjuryP extends BaseP {
	//CLASS **********************************************************************************************************
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentInjuryP"));
	/**
	 * Looks up the class descriptor in db's object cache under the CID allocated when this class
	 * loaded; the iterators, counts and copy constructor all go through it.
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) (db.getCachedObject(CID));
	}

	/**
	 * Refers to an object already stored under mtOid in db, unlike the copy constructor, which
	 * hands BaseP the class descriptor and a clinic key.
	 */
	public InvoiceDocumentInjuryP(MtDatabase db, int mtOid) { super(db, mtOid); }
	protected InvoiceDocumentInjuryP(MtClass mtCls) { super(mtCls); }

	/**
	 * Each iterator and count helper delegates to getClass(db) and passes
	 * InvoiceDocumentInjuryP.class as the Java type of the returned objects; numObjPerBuffer is
	 * forwarded unchanged.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { return getClass(db).<E>instanceIterator(InvoiceDocumentInjuryP.class); }
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).<E>instanceIterator(numObjPerBuffer, InvoiceDocumentInjuryP.class); }
	public static long getInstanceNumber(MtDatabase db) { return getClass(db).getInstanceNumber(); }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { return getClass(db).<E>ownInstanceIterator(InvoiceDocumentInjuryP.class); }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, InvoiceDocumentInjuryP.class); }
	public static long getOwnInstanceNumber(MtDatabase db) { return getClass(db).getOwnInstanceNumber(); }

	//ATTRIBUTES ******************************************************************************************************

	//**** Attribute 'bodyAreaCodeName *******
	private static int bodyAreaCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("bodyAreaCodeName", InvoiceDocumentInjuryP.CID));
	/**
	 * The instance accessors below fetch this descriptor from the object's own database on every
	 * call, using the CID held in the static field above.
	 */
	public static MtAttribute getBodyAreaCodeNameAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(bodyAreaCodeNameCID);
	}
	public final String getBodyAreaCodeName() { return getString(getBodyAreaCodeNameAttribute(getMtDatabase())); }
	public final void setBodyAreaCodeName(String val) { setString(getBodyAreaCodeNameAttribute(getMtDatabase()), val); }
	public final void removeBodyAreaCodeName() { removeValue(getBodyAreaCodeNameAttribute(getMtDatabase())); }
	public final boolean isBodyAreaCodeNameNull() { return isNull(getBodyAreaCodeNameAttribute(getMtDatabase())); }
	public final boolean isBodyAreaCodeNameDefaultValue() { return isDefaultValue(getBodyAreaCodeNameAttribute(getMtDatabase())); }

	//**** Attribute 'InjuryNatureCodeName *******
	private static int injuryNatureCodeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("injuryNatureCodeName", InvoiceDocumentInjuryP.CID));
	public static MtAttribute getInjuryNatureCodeNameAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(injuryNatureCodeNameCID);
	}
	public final String getInjuryNatureCodeName() { return getString(getInjuryNatureCodeNameAttribute(getMtDatabase())); }
	public final void setInjuryNatureCodeName(String val) { setString(getInjuryNatureCodeNameAttribute(getMtDatabase()), val); }
	public final void removeInjuryNatureCodeName() { removeValue(getInjuryNatureCodeNameAttribute(getMtDatabase())); }
	public final boolean isInjuryNatureCodeNameNull() { return isNull(getInjuryNatureCodeNameAttribute(getMtDatabase())); }
	public final boolean isInjuryNatureCodeNameDefaultValue() { return isDefaultValue(getInjuryNatureCodeNameAttribute(getMtDatabase())); }

	//**** Attribute 'anatomicalPositionCode *******
	private static int anatomicalPositionCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("anatomicalPositionCode", InvoiceDocumentInjuryP.CID));
	public static MtAttribute getAnatomicalPositionCodeAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(anatomicalPositionCodeCID);
	}
	/**
	 * Holds the int that AnatomicalPosition.toPersistentAnatomicalPosition produced; getTransient
	 * passes it on as an int without converting it back.
	 */
	public final int getAnatomicalPositionCode() { return getInteger(getAnatomicalPositionCodeAttribute(getMtDatabase())); }
	public final void setAnatomicalPositionCode(int val) { setInteger(getAnatomicalPositionCodeAttribute(getMtDatabase()), val); }
	public final void removeAnatomicalPositionCode() { removeValue(getAnatomicalPositionCodeAttribute(getMtDatabase())); }
	public final boolean isAnatomicalPositionCodeDefaultValue() { return isDefaultValue(getAnatomicalPositionCodeAttribute(getMtDatabase())); }

	//RELATIONS *******************************************************************************************************

	//**** Relation 'invoiceDocumentTreatmentPlan ********************************************************************
	private static int invoiceDocumentTreatmentPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("invoiceDocumentTreatmentPlan", InvoiceDocumentInjuryP.CID));

	public static MtRelationship getInvoiceDocumentTreatmentPlanRelationship(MtDatabase db) 
	{
		return (MtRelationship) db.getCachedObject(invoiceDocumentTreatmentPlanCID);
	}
	/**
	 * getSuccessor yields at most one related object, cast to InvoiceDocumentTreatmentPlanP; the
	 * copy constructor never sets this link, so callers must set it after construction.
	 */
	public final InvoiceDocumentTreatmentPlanP getInvoiceDocumentTreatmentPlan()
	{
		return (InvoiceDocumentTreatmentPlanP)getSuccessor(getInvoiceDocumentTreatmentPlanRelationship(getMtDatabase()));
	}
	public final void setInvoiceDocumentTreatmentPlan(InvoiceDocumentTreatmentPlanP succ) 
	{
		setSuccessor(getInvoiceDocumentTreatmentPlanRelationship(getMtDatabase()), succ);
	}
	public final void clearInvoiceDocumentTreatmentPlan()
	{
		clearSuccessors(getInvoiceDocumentTreatmentPlanRelationship(getMtDatabase()));
	}

	
	//UTILITIES *******************************************************************************************************
	public static InvoiceDocumentInjury[] getTransient(InvoiceDocumentInjuryP[] injuriesP) {
		// The output keeps the input's length and order, so an empty array yields an empty array;
		// a null element throws NullPointerException at its getTransient call.
		InvoiceDocumentInjury[] injuries = new InvoiceDocumentInjury[injuriesP.length];
		for (int i = 0; i < injuries.length; i++) {
			injuries[i] = injuriesP[i].getTransient();
		}

		return injuries;
	}


	/**
	 * Deletes records in index order; an empty array does nothing, and a null element ends the
	 * loop with NullPointerException after the earlier records are already deleted.
	 */
	public static void delete(InvoiceDocumentInjuryP[] injuries) {
		for (int i = 0; i < injuries.length; i++) {
			injuries[i].delete();
		}
	}


	//CONSTRUCTORS ****************************************************************************************************
	//This is a copy constructor
	public InvoiceDocumentInjuryP(MtDatabase db, ClinicDBKey clinicKey, Injury injury) {
		// injury must be non-null because its getters are called directly; the clinic key goes
		// only to BaseP.
		super(InvoiceDocumentInjuryP.getClass(db), clinicKey);

		BodyAreaCodeDBKey baCodeKey = injury.getBodyAreaCodeKey();
		// Only the key's name is kept, so a missing key stores a null name instead of throwing.
		String baName = (baCodeKey == null) ? null : baCodeKey.getName();
		setBodyAreaCodeName(baName);

		InjuryNatureCodeDBKey inCodeKey = injury.getInjuryNatureCodeKey();
		String inName = (inCodeKey == null) ? null : inCodeKey.getName();
		setInjuryNatureCodeName(inName);

		AnatomicalPosition apCode = injury.getAnatomicalPosition();
		// The AnatomicalPosition object itself is not stored, only the int that the conversion
		// returns for it.
		setAnatomicalPositionCode(AnatomicalPosition.toPersistentAnatomicalPosition(apCode));
	}


	/**
	 * Rebuilds the transient value from the three stored attributes alone; the treatment plan link
	 * plays no part.
	 */
	public InvoiceDocumentInjury getTransient() {
		int position = getAnatomicalPositionCode();
		String areaCode = getBodyAreaCodeName();
		String natureCode = getInjuryNatureCodeName();

		return new InvoiceDocumentInjury(position, areaCode, natureCode);
	}


	/**
	 * Calls remove() without deleting the linked treatment plan, unlike
	 * InvoiceDocumentPatientP.delete, which deletes its related objects first.
	 */
	public void delete() {
		remove();
	}
}
