/*
 * Stores, as a Matisse database object, the treatment-plan details an estimate document needs, and
 * turns them back into a transient EstimateDocTreatmentPlan. Each static CID field registers a
 * class, attribute or relationship descriptor once per JVM through allocCID. Each accessor looks
 * that descriptor up in this object's own database with getCachedObject and hands it to a typed
 * BaseP read or write. The building constructor fills the object from a TreatmentPlanP and its
 * arguments, creating provider copies and a conflict-of-interest text that the object owns.
 * getTransient reads every value back in a fixed order, and delete removes the owned objects
 * before the document itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocTreatmentPlan;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtRelationship;

import java.util.GregorianCalendar;

public class EstimateDocTreatmentPlanP extends BaseP {
	/**
	 * Every attribute and relationship loader below passes EstimateDocTreatmentPlanP.CID as its
	 * owner, and Java runs static initializers in textual order, so this field must stay above
	 * them or they would read its default of 0.
	 */
	private static int CID = MtDatabase.allocCID(new com.matisse.reflect.MtClass.Loader("com.dordenia.persist.clinic.EstimateDocTreatmentPlanP"));
	
	/**
	 * Static so the building constructor can get the descriptor from the plan's database before
	 * any instance of this class exists.
	 */
	public static MtClass getClass (MtDatabase db) { return db.getCachedObject(CID); }
	
	/**
	 * Wraps an object already stored in db under mtOid; no attribute is read or written here.
	 */
	public EstimateDocTreatmentPlanP(com.matisse.MtDatabase db, int mtOid) {
		super(db, mtOid);
	}

	/**
	 * Takes the class descriptor from the caller instead of calling getClass, so a subclass can
	 * pass its own descriptor.
	 */
	protected EstimateDocTreatmentPlanP(com.matisse.reflect.MtClass mtCls) {
		super(mtCls);
	}

    /**
     * The instance methods count or walk every object of this class, including subclasses, while
     * the ownInstance methods cover only objects of exactly this class; numObjPerBuffer sets how
     * many objects each fetch loads.
     */
    public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> instanceIterator(com.matisse.MtDatabase db) { return getClass(db).instanceIterator(EstimateDocTreatmentPlanP.class); }
    public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> instanceIterator(com.matisse.MtDatabase db, int numObjPerBuffer) { return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocTreatmentPlanP.class); }
    public static long getInstanceNumber(com.matisse.MtDatabase db) { return getClass(db).getInstanceNumber(); }
    public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> ownInstanceIterator(com.matisse.MtDatabase db) { return getClass(db).ownInstanceIterator(EstimateDocTreatmentPlanP.class); }
    public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> ownInstanceIterator(com.matisse.MtDatabase db, int numObjPerBuffer) { return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocTreatmentPlanP.class); }
    public static long getOwnInstanceNumber(com.matisse.MtDatabase db) { return getClass(db).getOwnInstanceNumber(); }
    


	/**
	 * Filled by the building constructor from the same tPlan.getIcdCodes() list as
	 * icdCodeDescriptions, through IcdCodeP.getCodeNames.
	 */
	private static int icdCodeNamesCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("icdCodeNames", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getIcdCodeNamesAttribute(MtDatabase db) { return db.getCachedObject(icdCodeNamesCID);}
    /**
     * Unlike the boolean and int attributes below, this string-array attribute has an isNull
     * check, so an unset value can be told apart from a stored one.
     */
    public final String[] getIcdCodeNames() { return getStrings(getIcdCodeNamesAttribute(getMtDatabase())); }
    public final void setIcdCodeNames(String[] val) { setStrings(getIcdCodeNamesAttribute(getMtDatabase()), val); }
    public final void removeIcdCodeNames() { removeValue(getIcdCodeNamesAttribute(getMtDatabase())); }
    public final boolean isIcdCodeNamesNull() { return isNull(getIcdCodeNamesAttribute(getMtDatabase())); }
    public final boolean isIcdCodeNamesDefaultValue() { return isDefaultValue(getIcdCodeNamesAttribute(getMtDatabase())); }


	/**
	 * Filled from the same ICD code list as icdCodeNames, through IcdCodeP.getCodeDescriptions.
	 */
	private static int icdCodeDescriptionsCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("icdCodeDescriptions", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getIcdCodeDescriptionsAttribute(MtDatabase db) { return db.getCachedObject(icdCodeDescriptionsCID);}
    public final String[] getIcdCodeDescriptions() { return getStrings(getIcdCodeDescriptionsAttribute(getMtDatabase())); }
    public final void setIcdCodeDescriptions(String[] val) { setStrings(getIcdCodeDescriptionsAttribute(getMtDatabase()), val); }
    public final void removeIcdCodeDescriptions() { removeValue(getIcdCodeDescriptionsAttribute(getMtDatabase())); }
    public final boolean isIcdCodeDescriptionsNull() { return isNull(getIcdCodeDescriptionsAttribute(getMtDatabase())); }
    public final boolean isIcdCodeDescriptionsDefaultValue() { return isDefaultValue(getIcdCodeDescriptionsAttribute(getMtDatabase())); }


	/**
	 * The building constructor sets none of the six cause flags, so after construction they hold
	 * whatever the database default is until a setter is called; getTransient passes them first,
	 * in this order.
	 */
	private static int causeAutoAccidentCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("causeAutoAccident", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getCauseAutoAccidentAttribute(MtDatabase db) { return db.getCachedObject(causeAutoAccidentCID);}
    /**
     * Returns a primitive, so an unset flag reads as a plain value; use
     * isCauseAutoAccidentDefaultValue to tell whether it was ever set.
     */
    public final boolean getCauseAutoAccident() { return getBoolean(getCauseAutoAccidentAttribute(getMtDatabase())); }
    public final void setCauseAutoAccident(boolean val) { setBoolean(getCauseAutoAccidentAttribute(getMtDatabase()), val); }
    public final void removeCauseAutoAccident() { removeValue(getCauseAutoAccidentAttribute(getMtDatabase())); }
    public final boolean isCauseAutoAccidentDefaultValue() { return isDefaultValue(getCauseAutoAccidentAttribute(getMtDatabase())); }


	private static int causeEmploymentCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("causeEmployment", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getCauseEmploymentAttribute(MtDatabase db) { return db.getCachedObject(causeEmploymentCID);}
    public final boolean getCauseEmployment() { return getBoolean(getCauseEmploymentAttribute(getMtDatabase())); }
    public final void setCauseEmployment(boolean val) { setBoolean(getCauseEmploymentAttribute(getMtDatabase()), val); }
    public final void removeCauseEmployment() { removeValue(getCauseEmploymentAttribute(getMtDatabase())); }
    public final boolean isCauseEmploymentDefaultValue() { return isDefaultValue(getCauseEmploymentAttribute(getMtDatabase())); }


	private static int causeOtherCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("causeOther", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getCauseOtherAttribute(MtDatabase db) { return db.getCachedObject(causeOtherCID);}
    public final boolean getCauseOther() { return getBoolean(getCauseOtherAttribute(getMtDatabase())); }
    public final void setCauseOther(boolean val) { setBoolean(getCauseOtherAttribute(getMtDatabase()), val); }
    public final void removeCauseOther() { removeValue(getCauseOtherAttribute(getMtDatabase())); }
    public final boolean isCauseOtherDefaultValue() { return isDefaultValue(getCauseOtherAttribute(getMtDatabase())); }


	private static int causeGovernmentCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("causeGovernment", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getCauseGovernmentAttribute(MtDatabase db) { return db.getCachedObject(causeGovernmentCID);}
    public final boolean getCauseGovernment() { return getBoolean(getCauseGovernmentAttribute(getMtDatabase())); }
    public final void setCauseGovernment(boolean val) { setBoolean(getCauseGovernmentAttribute(getMtDatabase()), val); }
    public final void removeCauseGovernment() { removeValue(getCauseGovernmentAttribute(getMtDatabase())); }
    public final boolean isCauseGovernmentDefaultValue() { return isDefaultValue(getCauseGovernmentAttribute(getMtDatabase())); }


	private static int causeThirdPartyCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("causeThirdParty", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getCauseThirdPartyAttribute(MtDatabase db) { return db.getCachedObject(causeThirdPartyCID);}
    public final boolean getCauseThirdParty() { return getBoolean(getCauseThirdPartyAttribute(getMtDatabase())); }
    public final void setCauseThirdParty(boolean val) { setBoolean(getCauseThirdPartyAttribute(getMtDatabase()), val); }
    public final void removeCauseThirdParty() { removeValue(getCauseThirdPartyAttribute(getMtDatabase())); }
    public final boolean isCauseThirdPartyDefaultValue() { return isDefaultValue(getCauseThirdPartyAttribute(getMtDatabase())); }


	private static int causePrivateCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("causePrivate", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getCausePrivateAttribute(MtDatabase db) { return db.getCachedObject(causePrivateCID);}
    public final boolean getCausePrivate() { return getBoolean(getCausePrivateAttribute(getMtDatabase())); }
    public final void setCausePrivate(boolean val) { setBoolean(getCausePrivateAttribute(getMtDatabase()), val); }
    public final void removeCausePrivate() { removeValue(getCausePrivateAttribute(getMtDatabase())); }
    public final boolean isCausePrivateDefaultValue() { return isDefaultValue(getCausePrivateAttribute(getMtDatabase())); }


	/**
	 * Left unset by the building constructor when the plan's injury date converts to null, rather
	 * than being stored as null.
	 */
	private static int injuredDateCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("injuredDate", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getInjuredDateAttribute(MtDatabase db) { return db.getCachedObject(injuredDateCID);}
    /**
     * getTransient passes this result straight to DayDate.toDayDate, including when the attribute
     * was never set.
     */
    public final GregorianCalendar getInjuredDate() { return getDate(getInjuredDateAttribute(getMtDatabase())); }
    public final void setInjuredDate(GregorianCalendar val) { setDate(getInjuredDateAttribute(getMtDatabase()), val); }
    public final void removeInjuredDate() { removeValue(getInjuredDateAttribute(getMtDatabase())); }
    public final boolean isInjuredDateNull() { return isNull(getInjuredDateAttribute(getMtDatabase())); }
    public final boolean isInjuredDateDefaultValue() { return isDefaultValue(getInjuredDateAttribute(getMtDatabase())); }


	/**
	 * Written unconditionally by the building constructor from its boolean argument.
	 */
	private static int isManagingProviderSignatureOnFileCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("isManagingProviderSignatureOnFile", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getIsManagingProviderSignatureOnFileAttribute(MtDatabase db) { return db.getCachedObject(isManagingProviderSignatureOnFileCID);}
    public final boolean getIsManagingProviderSignatureOnFile() { return getBoolean(getIsManagingProviderSignatureOnFileAttribute(getMtDatabase())); }
    public final void setIsManagingProviderSignatureOnFile(boolean val) { setBoolean(getIsManagingProviderSignatureOnFileAttribute(getMtDatabase()), val); }
    public final void removeIsManagingProviderSignatureOnFile() { removeValue(getIsManagingProviderSignatureOnFileAttribute(getMtDatabase())); }
    public final boolean isIsManagingProviderSignatureOnFileDefaultValue() { return isDefaultValue(getIsManagingProviderSignatureOnFileAttribute(getMtDatabase())); }


	/**
	 * Unlike injuredDate, this attribute is explicitly set to null when no signature day is given,
	 * so isManagingProviderSignatureOnFileDateNull reports true in that case.
	 */
	private static int managingProviderSignatureOnFileDateCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("managingProviderSignatureOnFileDate", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getManagingProviderSignatureOnFileDateAttribute(MtDatabase db) { return db.getCachedObject(managingProviderSignatureOnFileDateCID);}
    public final GregorianCalendar getManagingProviderSignatureOnFileDate() { return getDate(getManagingProviderSignatureOnFileDateAttribute(getMtDatabase())); }
    public final void setManagingProviderSignatureOnFileDate(GregorianCalendar val) { setDate(getManagingProviderSignatureOnFileDateAttribute(getMtDatabase()), val); }
    public final void removeManagingProviderSignatureOnFileDate() { removeValue(getManagingProviderSignatureOnFileDateAttribute(getMtDatabase())); }
    public final boolean isManagingProviderSignatureOnFileDateNull() { return isNull(getManagingProviderSignatureOnFileDateAttribute(getMtDatabase())); }
    public final boolean isManagingProviderSignatureOnFileDateDefaultValue() { return isDefaultValue(getManagingProviderSignatureOnFileDateAttribute(getMtDatabase())); }


	/**
	 * Stored exactly as the constructor receives it; no range check is applied, so zero or
	 * negative weeks are kept as given.
	 */
	private static int estimatedDurationInWeeksCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("estimatedDurationInWeeks", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getEstimatedDurationInWeeksAttribute(MtDatabase db) { return db.getCachedObject(estimatedDurationInWeeksCID);}
    public final int getEstimatedDurationInWeeks() { return getInteger(getEstimatedDurationInWeeksAttribute(getMtDatabase())); }
    public final void setEstimatedDurationInWeeks(int val) { setInteger(getEstimatedDurationInWeeksAttribute(getMtDatabase()), val); }
    public final void removeEstimatedDurationInWeeks() { removeValue(getEstimatedDurationInWeeksAttribute(getMtDatabase())); }
    public final boolean isEstimatedDurationInWeeksDefaultValue() { return isDefaultValue(getEstimatedDurationInWeeksAttribute(getMtDatabase())); }


	/**
	 * Stored as given, with no check against the estimated duration or any other field.
	 */
	private static int alreadyProvidedTreatmentVisitsCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("alreadyProvidedTreatmentVisits", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getAlreadyProvidedTreatmentVisitsAttribute(MtDatabase db) { return db.getCachedObject(alreadyProvidedTreatmentVisitsCID);}
    public final int getAlreadyProvidedTreatmentVisits() { return getInteger(getAlreadyProvidedTreatmentVisitsAttribute(getMtDatabase())); }
    public final void setAlreadyProvidedTreatmentVisits(int val) { setInteger(getAlreadyProvidedTreatmentVisitsAttribute(getMtDatabase()), val); }
    public final void removeAlreadyProvidedTreatmentVisits() { removeValue(getAlreadyProvidedTreatmentVisitsAttribute(getMtDatabase())); }
    public final boolean isAlreadyProvidedTreatmentVisitsDefaultValue() { return isDefaultValue(getAlreadyProvidedTreatmentVisitsAttribute(getMtDatabase())); }


	private static int isFirstInitiatingProviderCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("isFirstInitiatingProvider", EstimateDocTreatmentPlanP.CID));
    public static MtAttribute getIsFirstInitiatingProviderAttribute(MtDatabase db) { return db.getCachedObject(isFirstInitiatingProviderCID);}
    public final boolean getIsFirstInitiatingProvider() { return getBoolean(getIsFirstInitiatingProviderAttribute(getMtDatabase())); }
    public final void setIsFirstInitiatingProvider(boolean val) { setBoolean(getIsFirstInitiatingProviderAttribute(getMtDatabase()), val); }
    public final void removeIsFirstInitiatingProvider() { removeValue(getIsFirstInitiatingProviderAttribute(getMtDatabase())); }
    public final boolean isIsFirstInitiatingProviderDefaultValue() { return isDefaultValue(getIsFirstInitiatingProviderAttribute(getMtDatabase())); }


	/**
	 * Single-successor link to a conditional text that this document creates in its constructor
	 * and deletes in delete.
	 */
	private static int managingProviderConflictOfInterestCID = MtDatabase.allocCID(new com.matisse.reflect.MtRelationship.Loader("managingProviderConflictOfInterest", EstimateDocTreatmentPlanP.CID));
	public static MtRelationship getManagingProviderConflictOfInterestRelationship(MtDatabase db) { return db.getCachedObject(managingProviderConflictOfInterestCID); }
	/**
	 * Returns null when no successor is linked; the constructor, getTransient and delete all rely
	 * on that null to mean no text.
	 */
	public final ConditionalTextP getManagingProviderConflictOfInterest() {return (ConditionalTextP)getSuccessor(getManagingProviderConflictOfInterestRelationship(getMtDatabase()));}
	public final void setManagingProviderConflictOfInterest(ConditionalTextP succ) {setSuccessor(getManagingProviderConflictOfInterestRelationship(getMtDatabase()), succ);}
	/**
	 * Clears the link only; the ConditionalTextP it pointed to stays in the database.
	 */
	public final void clearManagingProviderConflictOfInterest() { clearSuccessors(getManagingProviderConflictOfInterestRelationship(getMtDatabase()));}

	/**
	 * Holds an EstimateDocResourceP built from the plan's managing professional together with the
	 * funder and eAgent given to the constructor.
	 */
	private static int managingProviderCopyCID = MtDatabase.allocCID(new com.matisse.reflect.MtRelationship.Loader("managingProviderCopy", EstimateDocTreatmentPlanP.CID));
	public static MtRelationship getManagingProviderCopyRelationship(MtDatabase db) { return db.getCachedObject(managingProviderCopyCID); }
	/**
	 * Returns null when the plan had no managing professional at construction time, so callers
	 * must check before use.
	 */
	public final EstimateDocResourceP getManagingProviderCopy() {return (EstimateDocResourceP)getSuccessor(getManagingProviderCopyRelationship(getMtDatabase()));}
	public final void setManagingProviderCopy(EstimateDocResourceP succ) {setSuccessor(getManagingProviderCopyRelationship(getMtDatabase()), succ);}
	public final void clearManagingProviderCopy() { clearSuccessors(getManagingProviderCopyRelationship(getMtDatabase()));}

	/**
	 * Built the same way as managingProviderCopy, but from the plan's referring resource.
	 */
	private static int referringProviderCopyCID = MtDatabase.allocCID(new com.matisse.reflect.MtRelationship.Loader("referringProviderCopy", EstimateDocTreatmentPlanP.CID));
	public static MtRelationship getReferringProviderCopyRelationship(MtDatabase db) { return db.getCachedObject(referringProviderCopyCID); }
	public final EstimateDocResourceP getReferringProviderCopy() {return (EstimateDocResourceP)getSuccessor(getReferringProviderCopyRelationship(getMtDatabase()));}
	public final void setReferringProviderCopy(EstimateDocResourceP succ) {setSuccessor(getReferringProviderCopyRelationship(getMtDatabase()), succ);}
	public final void clearReferringProviderCopy() { clearSuccessors(getReferringProviderCopyRelationship(getMtDatabase()));}


	public EstimateDocTreatmentPlanP(
			ClinicDBKey clinicKey,
			TreatmentPlanP tPlan,
			FunderP funder,
			EAgentP eAgent,
			boolean isManagingProviderSignatureOnFile,
			DayDate managingProviderSignatureOnFileDay,
			int durationInWeeks,
			int alreadyProvidedTreatmentVisits,
			boolean firstInitiatingProvider,
			ConditionalText managingProviderConflictOfInterest
	) {
		// The class descriptor comes from tPlan's database, so tPlan must not be null and the new
		// document lives in the same database as the plan.
		super(getClass(tPlan.getMtDatabase()), clinicKey);
		// A copy is made only when the plan has a managing professional; otherwise the
		// relationship stays empty and getTransient yields null for it.
		if (tPlan.getManagingProfessional() != null) setManagingProviderCopy(new EstimateDocResourceP(clinicKey, tPlan.getManagingProfessional(), funder, eAgent));
		// Same rule as the line above, for the referring resource.
		if (tPlan.getReferringResource() != null) setReferringProviderCopy(new EstimateDocResourceP(clinicKey, tPlan.getReferringResource(), funder, eAgent));
		// Names and descriptions come from two calls on the same code list, so a caller reading
		// both attributes should expect them to describe the same codes.
		setIcdCodeNames(IcdCodeP.getCodeNames(tPlan.getIcdCodes()));
		setIcdCodeDescriptions(IcdCodeP.getCodeDescriptions(tPlan.getIcdCodes()));
		// The conversion can return null, for example when the plan records no injury date; the
		// guard on the next line then leaves the attribute unset.
		GregorianCalendar injuredCal = ConvertPersistent.toGregorianCalendar(tPlan.getDateInjured());
		if (injuredCal != null) setInjuredDate(injuredCal);
		setIsManagingProviderSignatureOnFile(isManagingProviderSignatureOnFile);
		// With a null day the attribute is marked null instead of receiving a calendar; otherwise
		// the day is turned into a calendar through DayDate.toCalendar.
		if (managingProviderSignatureOnFileDay == null) setNull(getManagingProviderSignatureOnFileDateAttribute(getMtDatabase()));
		else setManagingProviderSignatureOnFileDate(DayDate.toCalendar(managingProviderSignatureOnFileDay));
		// The three values below are written straight from the arguments with no validation.
		setEstimatedDurationInWeeks(durationInWeeks);
		setAlreadyProvidedTreatmentVisits(alreadyProvidedTreatmentVisits);
		setIsFirstInitiatingProvider(firstInitiatingProvider);
		// The text object is created in this document's database with the same clinic key, and
		// only when a text is given; otherwise the relationship stays empty.
		if (managingProviderConflictOfInterest != null) setManagingProviderConflictOfInterest(ConditionalTextP.createConditionalText(getMtDatabase(), clinicKey, managingProviderConflictOfInterest));
	}

	/**
	 * Arguments must stay in the exact order of the EstimateDocTreatmentPlan constructor; each
	 * provider copy's getter runs twice, once for the null test and once to convert, while the
	 * conflict-of-interest text goes to ConditionalTextP.getTransient as read, whether or not one
	 * is linked.
	 */
	public EstimateDocTreatmentPlan getTransient() {
		return new EstimateDocTreatmentPlan(
				getCauseAutoAccident(),
				getCauseEmployment(),
				getCauseOther(),
				getCauseGovernment(),
				getCauseThirdParty(),
				getCausePrivate(),
				getManagingProviderCopy() == null ? null : getManagingProviderCopy().getTransient(),
				getReferringProviderCopy() == null ? null : getReferringProviderCopy().getTransient(),
				getIcdCodeNames(),
				getIcdCodeDescriptions(),
				DayDate.toDayDate(getInjuredDate()),
				getIsManagingProviderSignatureOnFile(),
				DayDate.toDayDate(getManagingProviderSignatureOnFileDate()),
				getEstimatedDurationInWeeks(),
				getAlreadyProvidedTreatmentVisits(),
				getIsFirstInitiatingProvider(),
				ConditionalTextP.getTransient(getManagingProviderConflictOfInterest()));
	}

    /**
     * Deletes this document and the conflict-of-interest text and provider copies it owns.
     */
    public void delete() {
    	// The conflict-of-interest text is created by this document's constructor, so it is
    	// deleted together with the document. It is read and deleted before remove(), while the
    	// link from this object can still be followed. The two provider copies are also created
    	// by the constructor, so they are deleted here too, each with the name it owns.
    	if (getManagingProviderConflictOfInterest() != null) getManagingProviderConflictOfInterest().delete();
    	// Either provider copy may be absent when the plan lacked that provider at construction,
    	// hence the null test before each delete.
    	if (getManagingProviderCopy() != null) getManagingProviderCopy().delete();
    	if (getReferringProviderCopy() != null) getReferringProviderCopy().delete();
    	// Runs only after all three owned objects are gone, so none of them is left behind once
    	// the document's own links can no longer be followed.
    	remove();
    }

}
