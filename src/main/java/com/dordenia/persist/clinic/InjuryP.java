/*
 * Stores one patient injury as an integer anatomical position plus single-valued links to a body
 * area code, an injury nature code and a treatment plan. The creating constructor builds the
 * object and then calls update, which writes the position and links from a transient Injury.
 * getTransient does the reverse, converting the position back and replacing each linked code with
 * its DB key. Static helpers convert or delete whole arrays of injuries.
 */
package com.dordenia.persist.clinic;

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
 * Persistent object class representing an injury on a patient.
 */
public class InjuryP extends BaseP {

	public static MtClass
	getClass(MtDatabase mtDB) {
		return (MtClass) mtDB.getCachedObject( CID);
	}
	/**
	 * Must stay above the attribute and relationship CIDs, which read InjuryP.CID while the class
	 * initializes and would get 0 if it were not yet assigned.
	 */
	private static int CID = 
		MtDatabase.allocCID( new MtClass.Loader("com.dordenia.persist.clinic.InjuryP"));

	public InjuryP( MtDatabase mtDB, int mtOID) {
		super( mtDB, mtOID);
	}

	protected InjuryP( MtClass mtDB) {
		super( mtDB);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator( MtDatabase mtDB) {
		return getClass( mtDB).instanceIterator(InjuryP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator( MtDatabase mtDB, int numObjPerBuffer) {
		return getClass( mtDB).instanceIterator( numObjPerBuffer, InjuryP.class);
	}

	public static long
	getInstanceNumber( MtDatabase mtDB) {
		return getClass( mtDB).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator( MtDatabase mtDB) {
		return getClass( mtDB).ownInstanceIterator(InjuryP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator( MtDatabase mtDB, int numObjPerBuffer) {
		return getClass( mtDB).ownInstanceIterator( numObjPerBuffer, InjuryP.class);
	}

	public static long
	getOwnInstanceNumber( MtDatabase mtDB) {
		return getClass( mtDB).getOwnInstanceNumber();
	}
	
	public static MtAttribute
	getAnatomicalPositionAttribute( MtDatabase mtdb) {
		return (MtAttribute) mtdb.getCachedObject( anatomicalPositionCID);
	}
	private static int anatomicalPositionCID = 
		MtDatabase.allocCID( new MtAttribute.Loader("anatomicalPosition", InjuryP.CID));

	public final int
	getAnatomicalPosition() {
		return getInteger( getAnatomicalPositionAttribute( getMtDatabase()));
	}

	public final void
	setAnatomicalPosition( int val) {
		setInteger( getAnatomicalPositionAttribute( getMtDatabase()), val);
	}

	public final void
	removeAnatomicalPosition() {
		removeValue( getAnatomicalPositionAttribute( getMtDatabase()));
	}

	public final boolean
	isAnatomicalPositionDefaultValue() {
		return isDefaultValue( getAnatomicalPositionAttribute( getMtDatabase()));
	}

	public static MtRelationship
	getBodyAreaCodeRelationship( MtDatabase mtdb) {
		return (MtRelationship) mtdb.getCachedObject( bodyAreaCodeCID);
	}
	private static int bodyAreaCodeCID = 
		MtDatabase.allocCID(
				new MtRelationship.Loader( "bodyAreaCode", InjuryP.CID));

	public final BodyAreaCodeP
	getBodyAreaCode() {
		// Gives null when no body area code is linked; getTransient and update both depend on that
		// null check.
		return (BodyAreaCodeP) getSuccessor( getBodyAreaCodeRelationship( getMtDatabase()));
	}

	public final void
	setBodyAreaCode( BodyAreaCodeP succObj) {
		setSuccessor( getBodyAreaCodeRelationship( getMtDatabase()), succObj);
	}

	public final void
	clearBodyAreaCode() {
		// Uses clearSuccessors, which for this single-valued link drops the one successor if
		// present.
		clearSuccessors( getBodyAreaCodeRelationship( getMtDatabase()));
	}

	public static MtRelationship
	getInjuryNatureCodeRelationship( MtDatabase mtdb) {
		return (MtRelationship) mtdb.getCachedObject( injuryNatureCodeCID);
	}
	private static int injuryNatureCodeCID = 
		MtDatabase.allocCID(
				new MtRelationship.Loader( "injuryNatureCode", InjuryP.CID));

	public final InjuryNatureCodeP
	getInjuryNatureCode() {
		return (InjuryNatureCodeP) getSuccessor( getInjuryNatureCodeRelationship( getMtDatabase()));
	}

	public final void
	setInjuryNatureCode( InjuryNatureCodeP succObj) {
		setSuccessor( getInjuryNatureCodeRelationship( getMtDatabase()), succObj);
	}

	public final void
	clearInjuryNatureCode() {
		clearSuccessors( getInjuryNatureCodeRelationship( getMtDatabase()));
	}

	public static MtRelationship
	getTreatmentPlanRelationship( MtDatabase mtdb) {
		return (MtRelationship) mtdb.getCachedObject( treatmentPlanCID);
	}
	private static int treatmentPlanCID = 
		MtDatabase.allocCID(
				new MtRelationship.Loader( "treatmentPlan", InjuryP.CID));

	public final TreatmentPlanP
	getTreatmentPlan() {
		return (TreatmentPlanP) getSuccessor( getTreatmentPlanRelationship( getMtDatabase()));
	}

	public final void
	setTreatmentPlan( TreatmentPlanP succObj) {
		setSuccessor( getTreatmentPlanRelationship( getMtDatabase()), succObj);
	}

	public final void
	clearTreatmentPlan() {
		clearSuccessors( getTreatmentPlanRelationship( getMtDatabase()));
	}

	/**
	 * The array and every element must be non-null; the result has the same length and order as
	 * the input.
	 */
	public static Injury[]
	getTransient(InjuryP[] injuriesP) {
		Injury [] injuries = new Injury[injuriesP.length];
		for (int i = 0; i < injuries.length; i++) {
			injuries[i] = injuriesP[i].getTransient();
		}
		return injuries;
	}
	
	/**
	 * Removes each injury in array order through the instance delete; a null element throws before
	 * the later ones are removed.
	 */
	public static void
	delete(InjuryP[] injuries) {
		for (int i = 0; i < injuries.length; i++) {
			injuries[i].delete();
		}
	}


	/**
	 * Constructor. Create a new persistent injury object.
	 */
	public InjuryP(MtDatabase mtDB,
			ClinicDBKey clinicKey,
			Injury injury,
			BodyAreaCodeP bodyCode,
			InjuryNatureCodeP natureCode)
	{
		// update must follow super, because it writes the position and links through the object
		// that super has just created.
		super(getClass( mtDB), clinicKey);
		update(injury, 
				bodyCode,
				natureCode);
	}

	/** 
	 * Update the object from a transient version of the data.
	 */
	public void
	update(Injury injury,
					BodyAreaCodeP bodyCode,
					InjuryNatureCodeP natureCode)
	{
		// The transient position is stored as an integer code; getTransient converts it back with
		// toTransientAnatomicalPosition.
		int position = AnatomicalPosition.toPersistentAnatomicalPosition(injury.getAnatomicalPosition());
		setAnatomicalPosition(position);
		
		// A null body code means the link is removed, and clearBodyAreaCode only runs when a link
		// actually exists.
		if (bodyCode == null){
			if (getBodyAreaCode() != null){
				clearBodyAreaCode();
			}		
		} else {
			// setSuccessor replaces whatever body area code was linked before.
			setBodyAreaCode(bodyCode);
		}
		// Follows the same rule as the body code: null removes an existing link, and anything else
		// replaces it.
		if (natureCode == null){
			if (getInjuryNatureCode()!= null){
				clearInjuryNatureCode();
			}
		} else {
			setInjuryNatureCode(natureCode);
		}
	}


	/** 
	 * @return an Injury object reflecting this object's current state.
	 */
	public Injury getTransient()
	{
		AnatomicalPosition position = AnatomicalPosition.toTransientAnatomicalPosition(getAnatomicalPosition());
		
		BodyAreaCodeP areaCode = getBodyAreaCode();		
		// An unlinked code becomes a null key in the transient Injury.
		BodyAreaCodeDBKey areaCodeKey = (areaCode == null)? null : areaCode.getDBKey();
		
		InjuryNatureCodeP natureCode = getInjuryNatureCode();
		InjuryNatureCodeDBKey natureCodeKey = (natureCode == null)? null : natureCode.getDBKey();

		return new Injury(position, areaCodeKey, natureCodeKey);
	}

	public void
	delete()
	{
		// Removal goes through the inherited remove(); the static delete(InjuryP[]) calls this
		// method for each element.
		remove();
	}
}
