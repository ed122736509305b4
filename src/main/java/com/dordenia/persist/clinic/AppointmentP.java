/*
 * Maps an appointment onto a persistent class in an MtDatabase object store and enforces the
 * business rules around it. Typed accessors read and write attributes, relationships to resources,
 * tasks, procedures, charges and form entries, and composite index lookups keyed first by clinic
 * id. Creation and update both go through internalUpdate, which checks the booked resources
 * against the appointment type, refuses billed-field changes once the appointment is charged, and
 * picks the rendering provider. getTransient flattens the stored state, plus treatment-plan,
 * pay-plan and patient details, into an Appointment value, which eventHappened also publishes as
 * an update event.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormMessage;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.UserPrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Implements the form-entry owner, procedure owner and charge owner interfaces; their overridden
 * methods near the end delegate either to the treatment plan or to this appointment's own
 * relationships.
 */
public class AppointmentP extends ObjectP implements IFormEntryOwnerP,
		IProcedureOwnerP, IChargeOwnerP
{

    public static final String PERSISTENT_TYPE = "AppointmentP";
    public static final String GROUP_PERSISTENT_TYPE = "AppointmentGroup";
    //
    //*******************************************************************
    //
    // constants for persistent status:
    //
    // waiting(0),
    // confirmed(1),
    // cancelled(2),
    // rebooked(3),
    // no show(4),
    // admitted(5),
    // complete(6)
    //
    //*******************************************************************
    //
    public static final byte STATUS_INITIAL = 0;
    public static final byte STATUS_CONFIRMED = STATUS_INITIAL + 1;
    public static final byte STATUS_CANCELLED = STATUS_CONFIRMED + 1;
    public static final byte STATUS_REBOOKED = STATUS_CANCELLED + 1;
    public static final byte STATUS_NO_SHOW = STATUS_REBOOKED + 1;
    public static final byte STATUS_ADMITTED = STATUS_NO_SHOW + 1;
    public static final byte STATUS_COMPLETE = STATUS_ADMITTED + 1;
    //
    //*******************************************************************
    //
    // constants for persistent current eStatus:
    //
    // none(0),
    // email reminder sent(1),
    // email reminder sent but not copied(2),
    // email address invalid(3),
    // email service problem(4),
    // web confirmation received(5)
    //
    //*******************************************************************
    //
    public static final byte E_STATUS_INITIAL = 0;
    public static final byte E_STATUS_EMAIL_SENT = E_STATUS_INITIAL + 1;
    public static final byte E_STATUS_EMAIL_SENT_BUT_NOT_COPIED = E_STATUS_EMAIL_SENT + 1;
    public static final byte E_STATUS_EMAIL_ADDRESS_INVALID = E_STATUS_EMAIL_SENT_BUT_NOT_COPIED + 1;
    public static final byte E_STATUS_EMAIL_SERVICE_PROBLEM = E_STATUS_EMAIL_ADDRESS_INVALID + 1;
    public static final byte E_STATUS_WEB_CONFIRMATION_RECEIVED = E_STATUS_EMAIL_SERVICE_PROBLEM + 1;

 // Default values:

    private static final byte DEFAULT_STATUS = STATUS_INITIAL;

	private static final long serialVersionUID = 1L;
	//
	//**********************
	//
	// Persisted Class constant
	//
	//**********************
	//
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AppointmentP"));

	/**
	 * Resolves the MtClass registered under CID from the given database's object cache; every
	 * static attribute, relationship and index getter below works the same way with its own id, so
	 * each lookup is made per database rather than through one shared static object.
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	/**
	 * Binds an existing stored object by its object id; unlike the public constructor further
	 * down, this one sets no attribute and runs no permission check itself.
	 */
	public AppointmentP(MtDatabase db, int oid) {
		super(db, oid);
	}

	/**
	 * Passes only the class through to ObjectP and writes no attribute; it is protected, so it can
	 * only be reached from subclasses or the same package.
	 */
	protected AppointmentP(MtClass cls)
	{
		super(cls);
	}

	/**
	 * Iterates the class's instances in the given database, typed as AppointmentP; the overload
	 * with numObjPerBuffer hands that count to the class iterator unchanged.
	 */
	public static <E extends MtObject> MtObjectIterator<E>
		instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
		instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer,
			AppointmentP.class);
	}

	/**
	 * Count reported by the MtClass of the given database; the own variants below call the
	 * own-instance counterparts on the same class object.
	 */
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E>
		ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
		ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
			AppointmentP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}
	//
	//**********************
	//
	// Attributes
	//
	//**********************
	//
	private static int clinicLocationIdCID = MtDatabase.allocCID(new MtAttribute.Loader("clinicLocationId", CID));

	public static MtAttribute getClinicLocationIdAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(clinicLocationIdCID);
	}

	/**
	 * Reads the location id copy kept beside the location relationship; the constructor and
	 * internalUpdate always set both together, so the locationStartTime index, keyed on this id,
	 * stays consistent with getLocation.
	 */
	public final int getClinicLocationId() {
		return getInteger(getClinicLocationIdAttribute(getMtDatabase()));
	}

	public final void setClinicLocationId(int newClinicLocationId) {
		setInteger(getClinicLocationIdAttribute(getMtDatabase()), newClinicLocationId);

	}
	public final void removeClinicLocationId() {
		removeValue(getClinicLocationIdAttribute(getMtDatabase()));
	}
	public final boolean isClinicLocationIdDefaultValue() {
		return isDefaultValue(getClinicLocationIdAttribute(getMtDatabase()));
	}


	/**
	 * Static fields initialize in text order, so every attribute and relationship id here, like
	 * clinicLocationIdCID above, is allocated after CID and its loader receives the class id
	 * already assigned; moving one of these declarations above CID would hand the loader the
	 * default value 0.
	 */
	private static int statusCID = MtDatabase.allocCID(new MtAttribute.Loader("status", CID));

	public static MtAttribute getStatusAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(statusCID);
	}

	/**
	 * Stored as an int but holding one of the byte STATUS_ codes; getTransientStatus narrows it
	 * back to byte before converting, and a value outside 0 to 6 makes that conversion throw.
	 */
	public final int getStatus() {
		return getInteger(getStatusAttribute(getMtDatabase()));
	}

	public final void setStatus(int newStatus) {
		setInteger(getStatusAttribute(getMtDatabase()), newStatus);

	}
	public final void removeStatus() {
		removeValue(getStatusAttribute(getMtDatabase()));
	}
	public final boolean isStatusNull() {
		return isNull(getStatusAttribute(getMtDatabase()));
	}
	public final boolean isStatusDefaultValue() {
		return isDefaultValue(getStatusAttribute(getMtDatabase()));
	}


	private static int startTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("startTime", CID));

	public static MtAttribute getStartTimeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(startTimeCID);
	}

	/**
	 * Epoch milliseconds: internalUpdate stores startTime.getTime().getTime(), and
	 * getStartTimeDate and getStartDay rebuild a Date or DayDate from this number.
	 */
	public final long getStartTime() {
		return getLong(getStartTimeAttribute(getMtDatabase()));
	}

	public final void setStartTime(long newStartTime) {
		setLong(getStartTimeAttribute(getMtDatabase()), newStartTime);

	}
	public final void removeStartTime() {
		removeValue(getStartTimeAttribute(getMtDatabase()));
	}
	public final boolean isStartTimeDefaultValue() {
		return isDefaultValue(getStartTimeAttribute(getMtDatabase()));
	}


	/**
	 * Holds the recall day as the long produced by DayDate.toLong; getRecallDay turns it back with
	 * DayDate.toDayDate.
	 */
	private static int dateRecallCID = MtDatabase.allocCID(new MtAttribute.Loader("dateRecall", CID));

	public static MtAttribute getDateRecallAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateRecallCID);
	}

	public final long getDateRecall() {
		return getLong(getDateRecallAttribute(getMtDatabase()));
	}

	public final void setDateRecall(long newDateRecall) {
		setLong(getDateRecallAttribute(getMtDatabase()), newDateRecall);

	}
	public final void removeDateRecall() {
		removeValue(getDateRecallAttribute(getMtDatabase()));
	}
	public final boolean isDateRecallDefaultValue() {
		return isDefaultValue(getDateRecallAttribute(getMtDatabase()));
	}

	/**
	 * Zero stands for no group: setTransientAppointmentGroupID writes 0 for a null id and
	 * getTransientAppointmentGroupID reports 0 as null.
	 */
	private static int appointmentGroupIDCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentGroupID", CID));

	public static MtAttribute getAppointmentGroupIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(appointmentGroupIDCID);
	}

	public final int getAppointmentGroupID() {
		return getInteger(getAppointmentGroupIDAttribute(getMtDatabase()));
	}

	public final void setAppointmentGroupID(int newAppointmentGroupId) {
		setInteger(getAppointmentGroupIDAttribute(getMtDatabase()), newAppointmentGroupId);

	}
	public final void removeAppointmentGroupID() {
		removeValue(getAppointmentGroupIDAttribute(getMtDatabase()));
	}
	public final boolean isAppointmentGroupIDDefaultValue() {
		return isDefaultValue(getAppointmentGroupIDAttribute(getMtDatabase()));
	}

	/**
	 * Minutes, as passed in durationInMinutes by the constructor and by update.
	 */
	private static int durationCID = MtDatabase.allocCID(new MtAttribute.Loader("duration", CID));

	public static MtAttribute getDurationAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(durationCID);
	}

	public final int getDuration() {
		return getInteger(getDurationAttribute(getMtDatabase()));
	}

	public final void setDuration(int newDuration) {
		setInteger(getDurationAttribute(getMtDatabase()), newDuration);

	}
	public final void removeDuration() {
		removeValue(getDurationAttribute(getMtDatabase()));
	}
	public final boolean isDurationDefaultValue() {
		return isDefaultValue(getDurationAttribute(getMtDatabase()));
	}


	/**
	 * internalUpdate stores an empty memo as null through ConvertPersistent.emptyToNull, and
	 * getTransient turns null back into an empty string, so clients see an empty memo rather than
	 * null.
	 */
	private static int memoCID = MtDatabase.allocCID(new MtAttribute.Loader("memo", CID));

	public static MtAttribute getMemoAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(memoCID);
	}

	public final String getMemo() {
		return getString(getMemoAttribute(getMtDatabase()));
	}

	public final void setMemo(String newMemo) {
		setString(getMemoAttribute(getMtDatabase()), newMemo);

	}
	public final void removeMemo() {
		removeValue(getMemoAttribute(getMtDatabase()));
	}
	public final boolean isMemoNull() {
		return isNull(getMemoAttribute(getMtDatabase()));
	}
	public final boolean isMemoDefaultValue() {
		return isDefaultValue(getMemoAttribute(getMtDatabase()));
	}


	/**
	 * Unlike memo, the outcome text is stored exactly as given, with no empty-to-null conversion.
	 */
	private static int outcomeCID = MtDatabase.allocCID(new MtAttribute.Loader("outcome", CID));

	public static MtAttribute getOutcomeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(outcomeCID);
	}

	public final String getOutcome() {
		return getString(getOutcomeAttribute(getMtDatabase()));
	}

	public final void setOutcome(String newOutcome) {
		setString(getOutcomeAttribute(getMtDatabase()), newOutcome);

	}
	public final void removeOutcome() {
		removeValue(getOutcomeAttribute(getMtDatabase()));
	}
	public final boolean isOutcomeNull() {
		return isNull(getOutcomeAttribute(getMtDatabase()));
	}
	public final boolean isOutcomeDefaultValue() {
		return isDefaultValue(getOutcomeAttribute(getMtDatabase()));
	}


	/**
	 * Price in whole cents; updatePriceFromSchedule overwrites it only when hasDefaultPrice is
	 * set, and once the appointment is charged internalUpdate rejects any change to it.
	 */
	private static int priceInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("priceInCents", CID));

	public static MtAttribute getPriceInCentsAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(priceInCentsCID);
	}

	public final int getPriceInCents() {
		return getInteger(getPriceInCentsAttribute(getMtDatabase()));
	}

	public final void setPriceInCents(int newPriceInCents) {
		setInteger(getPriceInCentsAttribute(getMtDatabase()), newPriceInCents);

	}
	public final void removePriceInCents() {
		removeValue(getPriceInCentsAttribute(getMtDatabase()));
	}
	public final boolean isPriceInCentsDefaultValue() {
		return isDefaultValue(getPriceInCentsAttribute(getMtDatabase()));
	}


	/**
	 * When false, updatePriceFromSchedule returns at once, so a price stored with this flag off is
	 * kept through schedule recalculation.
	 */
	private static int hasDefaultPriceCID = MtDatabase.allocCID(new MtAttribute.Loader("hasDefaultPrice", CID));

	public static MtAttribute getHasDefaultPriceAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(hasDefaultPriceCID);
	}

	public final boolean getHasDefaultPrice() {
		return getBoolean(getHasDefaultPriceAttribute(getMtDatabase()));
	}

	public final void setHasDefaultPrice(boolean newHasDefaultPrice) {
		setBoolean(getHasDefaultPriceAttribute(getMtDatabase()), newHasDefaultPrice);

	}
	public final void removeHasDefaultPrice() {
		removeValue(getHasDefaultPriceAttribute(getMtDatabase()));
	}
	public final boolean isHasDefaultPriceDefaultValue() {
		return isDefaultValue(getHasDefaultPriceAttribute(getMtDatabase()));
	}


	/**
	 * Written by updateStatus when a lateStatus is given and by every internalUpdate call; the
	 * constructor always starts it as false.
	 */
	private static int lateCID = MtDatabase.allocCID(new MtAttribute.Loader("late", CID));

	public static MtAttribute getLateAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(lateCID);
	}

	public final boolean getLate() {
		return getBoolean(getLateAttribute(getMtDatabase()));
	}

	public final void setLate(boolean newLate) {
		setBoolean(getLateAttribute(getMtDatabase()), newLate);

	}
	public final void removeLate() {
		removeValue(getLateAttribute(getMtDatabase()));
	}
	public final boolean isLateDefaultValue() {
		return isDefaultValue(getLateAttribute(getMtDatabase()));
	}


	/**
	 * Milliseconds like startTime; internalUpdate and updateStatus copy getLastChangeTime into it,
	 * updateEStatusInternal uses the current clock, and eventHappened uses the event's occurred
	 * date, so it tracks activity on owned objects as well as edits to the appointment itself.
	 */
	private static int lastActivityTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("lastActivityTime", CID));

	public static MtAttribute getLastActivityTimeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(lastActivityTimeCID);
	}

	public final long getLastActivityTime() {
		return getLong(getLastActivityTimeAttribute(getMtDatabase()));
	}

	public final void setLastActivityTime(long newLastActivityTime) {
		setLong(getLastActivityTimeAttribute(getMtDatabase()), newLastActivityTime);

	}
	public final void removeLastActivityTime() {
		removeValue(getLastActivityTimeAttribute(getMtDatabase()));
	}
	public final boolean isLastActivityTimeDefaultValue() {
		return isDefaultValue(getLastActivityTimeAttribute(getMtDatabase()));
	}


	/**
	 * Written with the current time only when updateEStatusInternal records transient eStatus 1 or
	 * 2; getTransient checks isNull on the attribute before reading it and maps a null one to a
	 * null Date.
	 */
	private static int eReminderSentDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("eReminderSentDateTime", CID));

	public static MtAttribute getEReminderSentDateTimeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(eReminderSentDateTimeCID);
	}

	public final GregorianCalendar getEReminderSentDateTime() {
		return getTimestamp(getEReminderSentDateTimeAttribute(getMtDatabase()));
	}

	public final void setEReminderSentDateTime(GregorianCalendar newEReminderSentDateTime) {
		setTimestamp(getEReminderSentDateTimeAttribute(getMtDatabase()), newEReminderSentDateTime);

	}
	public final void removeEReminderSentDateTime() {
		removeValue(getEReminderSentDateTimeAttribute(getMtDatabase()));
	}
	public final boolean isEReminderSentDateTimeNull() {
		return isNull(getEReminderSentDateTimeAttribute(getMtDatabase()));
	}
	public final boolean isEReminderSentDateTimeDefaultValue() {
		return isDefaultValue(getEReminderSentDateTimeAttribute(getMtDatabase()));
	}


	/**
	 * Written only for transient eStatus 5 by updateEStatusInternal and read with the same null
	 * guard in getTransient.
	 */
	private static int eConfirmationReceivedDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("eConfirmationReceivedDateTime", CID));

	public static MtAttribute getEConfirmationReceivedDateTimeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(eConfirmationReceivedDateTimeCID);
	}

	public final GregorianCalendar getEConfirmationReceivedDateTime() {
		return getTimestamp(getEConfirmationReceivedDateTimeAttribute(getMtDatabase()));
	}

	public final void setEConfirmationReceivedDateTime(GregorianCalendar newEConfirmationReceivedDateTime) {
		setTimestamp(getEConfirmationReceivedDateTimeAttribute(getMtDatabase()), newEConfirmationReceivedDateTime);

	}
	public final void removeEConfirmationReceivedDateTime() {
		removeValue(getEConfirmationReceivedDateTimeAttribute(getMtDatabase()));
	}
	public final boolean isEConfirmationReceivedDateTimeNull() {
		return isNull(getEConfirmationReceivedDateTimeAttribute(getMtDatabase()));
	}
	public final boolean isEConfirmationReceivedDateTimeDefaultValue() {
		return isDefaultValue(getEConfirmationReceivedDateTimeAttribute(getMtDatabase()));
	}


	/**
	 * Holds one of the E_STATUS_ codes; getTransientEStatus narrows it to byte and throws for any
	 * value outside 0 to 5.
	 */
	private static int eStatusCID = MtDatabase.allocCID(new MtAttribute.Loader("eStatus", CID));

	public static MtAttribute getEStatusAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(eStatusCID);
	}

	public final int getEStatus() {
		return getInteger(getEStatusAttribute(getMtDatabase()));
	}

	public final void setEStatus(int newEStatus) {
		setInteger(getEStatusAttribute(getMtDatabase()), newEStatus);

	}
	public final void removeEStatus() {
		removeValue(getEStatusAttribute(getMtDatabase()));
	}
	public final boolean isEStatusDefaultValue() {
		return isDefaultValue(getEStatusAttribute(getMtDatabase()));
	}


	/**
	 * Stores an AppointmentSource code; the constructor stores the UNKNOWN code when no source is
	 * given, and getTransient maps the code back with AppointmentSource.match.
	 */
	private static int sourceCID = MtDatabase.allocCID(new MtAttribute.Loader("source", CID));

	public static MtAttribute getSourceAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(sourceCID);
	}

	public final int getSource() {
		return getInteger(getSourceAttribute(getMtDatabase()));
	}

	public final void setSource(int newSource) {
		setInteger(getSourceAttribute(getMtDatabase()), newSource);

	}
	public final void removeSource() {
		removeValue(getSourceAttribute(getMtDatabase()));
	}
	public final boolean isSourceDefaultValue() {
		return isDefaultValue(getSourceAttribute(getMtDatabase()));
	}


	/**
	 * Copied onto the transient Appointment after it is built in getTransient.
	 */
	private static int lastTPlanAppointmentCID = MtDatabase.allocCID(new MtAttribute.Loader("lastTPlanAppointment", CID));

	public static MtAttribute getLastTPlanAppointmentAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(lastTPlanAppointmentCID);
	}

	public final boolean getLastTPlanAppointment() {
		return getBoolean(getLastTPlanAppointmentAttribute(getMtDatabase()));
	}

	public final void setLastTPlanAppointment(boolean newLastTPlanAppointment) {
		setBoolean(getLastTPlanAppointmentAttribute(getMtDatabase()), newLastTPlanAppointment);

	}
	public final void removeLastTPlanAppointment() {
		removeValue(getLastTPlanAppointmentAttribute(getMtDatabase()));
	}
	public final boolean isLastTPlanAppointmentDefaultValue() {
		return isDefaultValue(getLastTPlanAppointmentAttribute(getMtDatabase()));
	}

	//
	//**********************
	//
	// Relationships
	//
	//**********************
	//

	private static int resourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("resources", CID));

	/**
	 * Booked resources; internalUpdate replaces the whole list after the type check, and an
	 * explicitly chosen rendering provider must be one of them.
	 */
	public static MtRelationship getResourcesRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(resourcesCID);
	}

	public final ResourceP[] getResources()
	{
		return (ResourceP[])
			getSuccessors(getResourcesRelationship(getMtDatabase()),
				ResourceP.class);
	}

	public final int getResourcesSize()
	{
		return getSuccessorSize(getResourcesRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> resourcesIterator()
	{
		return successorIterator(getResourcesRelationship(getMtDatabase()),
			ResourceP.class);
	}

	/**
	 * Replaces every successor at once, which internalUpdate relies on to drop resources that are
	 * no longer booked.
	 */
	public final void setResources(ResourceP[] succs)
	{
		setSuccessors(getResourcesRelationship(getMtDatabase()), succs);
	}

	public final void prependResources(ResourceP succ)
	{
		prependSuccessor(getResourcesRelationship(getMtDatabase()), succ);
	}

	public final void appendResources(ResourceP succ)
	{
		appendSuccessor(getResourcesRelationship(getMtDatabase()), succ);
	}

	public final void appendResources(ResourceP[] succs)
	{
		addSuccessors(getResourcesRelationship(getMtDatabase()), succs);
	}

    public void removeResources(ResourceP[] succs)
    {
        removeSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeResources(ResourceP succ)
    {
        removeSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

	public final void clearResources()
	{
		clearSuccessors(getResourcesRelationship(getMtDatabase()));
	}


	/**
	 * Owning treatment plan; getTransient, getPatientOfOwner, determineIfHomeLocation and the
	 * first and last checks dereference it directly, so those calls need it set.
	 */
	private static int treatmentPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlan", CID));

	public static MtRelationship getTreatmentPlanRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(treatmentPlanCID);
	}

	public final TreatmentPlanP getTreatmentPlan()
	{
		return (TreatmentPlanP)
			getSuccessor(getTreatmentPlanRelationship(getMtDatabase()));
	}

	public final void setTreatmentPlan(TreatmentPlanP succ)
	{
		setSuccessor(getTreatmentPlanRelationship(getMtDatabase()), succ);
	}

	public final void clearTreatmentPlan()
	{
		clearSuccessors(getTreatmentPlanRelationship(getMtDatabase()));
	}


	/**
	 * Appointment type; it supplies the required resources and resource types checked by
	 * reconcileResourcesToType, the name placed in getDBKey, the price lookup key and the default
	 * form types.
	 */
	private static int typeCID = MtDatabase.allocCID(new MtRelationship.Loader("type", CID));

	public static MtRelationship getTypeRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(typeCID);
	}

	public final AppointmentTypeP getType()
	{
		return (AppointmentTypeP)
			getSuccessor(getTypeRelationship(getMtDatabase()));
	}

	public final void setType(AppointmentTypeP succ)
	{
		setSuccessor(getTypeRelationship(getMtDatabase()), succ);
	}

	public final void clearType()
	{
		clearSuccessors(getTypeRelationship(getMtDatabase()));
	}


	/**
	 * Kept paired with the clinicLocationId attribute; if one were set without the other, index
	 * lookups by location id would disagree with this relationship.
	 */
	private static int locationCID = MtDatabase.allocCID(new MtRelationship.Loader("location", CID));

	public static MtRelationship getLocationRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(locationCID);
	}

	public final ClinicLocationP getLocation()
	{
		return (ClinicLocationP)
			getSuccessor(getLocationRelationship(getMtDatabase()));
	}

	public final void setLocation(ClinicLocationP succ)
	{
		setSuccessor(getLocationRelationship(getMtDatabase()), succ);
	}

	public final void clearLocation()
	{
		clearSuccessors(getLocationRelationship(getMtDatabase()));
	}


	/**
	 * Tasks linked to this appointment; internalUpdate passes null to each old task's
	 * updateAppointment before passing this to each new one, and delete only resets their
	 * scheduled dates instead of deleting them.
	 */
	private static int tasksCID = MtDatabase.allocCID(new MtRelationship.Loader("tasks", CID));

	public static MtRelationship getTasksRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(tasksCID);
	}

	public final TaskP[] getTasks()
	{
		return (TaskP[])
			getSuccessors(getTasksRelationship(getMtDatabase()),
				TaskP.class);
	}

	public final int getTasksSize()
	{
		return getSuccessorSize(getTasksRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> tasksIterator()
	{
		return successorIterator(getTasksRelationship(getMtDatabase()),
			TaskP.class);
	}

	public final void setTasks(TaskP[] succs)
	{
		setSuccessors(getTasksRelationship(getMtDatabase()), succs);
	}

	public final void prependTasks(TaskP succ)
	{
		prependSuccessor(getTasksRelationship(getMtDatabase()), succ);
	}

	public final void appendTasks(TaskP succ)
	{
		appendSuccessor(getTasksRelationship(getMtDatabase()), succ);
	}

	public final void appendTasks(TaskP[] succs)
	{
		addSuccessors(getTasksRelationship(getMtDatabase()), succs);
	}

    public void removeTasks(TaskP[] succs)
    {
        removeSuccessors(getTasksRelationship(getMtDatabase()), succs);
    }

    public void removeTasks(TaskP succ)
    {
        removeSuccessor(getTasksRelationship(getMtDatabase()), succ);
    }

	public final void clearTasks()
	{
		clearSuccessors(getTasksRelationship(getMtDatabase()));
	}


	/**
	 * Appointment-level charge transactions, cancelled ones included; isCharged looks only for one
	 * that is not cancelled, while delete refuses whenever this list is non-empty.
	 */
	private static int chargeTranCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTran", CID));

	public static MtRelationship getChargeTranRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(chargeTranCID);
	}

	public final AppointmentChargeTranP[] getChargeTran()
	{
		return (AppointmentChargeTranP[])
			getSuccessors(getChargeTranRelationship(getMtDatabase()),
				AppointmentChargeTranP.class);
	}

	public final int getChargeTranSize()
	{
		return getSuccessorSize(getChargeTranRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> chargeTranIterator()
	{
		return successorIterator(getChargeTranRelationship(getMtDatabase()),
			AppointmentChargeTranP.class);
	}

	public final void setChargeTran(AppointmentChargeTranP[] succs)
	{
		setSuccessors(getChargeTranRelationship(getMtDatabase()), succs);
	}

	public final void prependChargeTran(AppointmentChargeTranP succ)
	{
		prependSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
	}

	public final void appendChargeTran(AppointmentChargeTranP succ)
	{
		appendSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
	}

	public final void appendChargeTran(AppointmentChargeTranP[] succs)
	{
		addSuccessors(getChargeTranRelationship(getMtDatabase()), succs);
	}

    public void removeChargeTran(AppointmentChargeTranP[] succs)
    {
        removeSuccessors(getChargeTranRelationship(getMtDatabase()), succs);
    }

    public void removeChargeTran(AppointmentChargeTranP succ)
    {
        removeSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
    }

	public final void clearChargeTran()
	{
		clearSuccessors(getChargeTranRelationship(getMtDatabase()));
	}


	/**
	 * Procedures owned by this appointment; getProcedures returns this list, update pushes date,
	 * location and sometimes provider into the uncharged ones, and delete deletes each one.
	 */
	private static int appointmentProceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("appointmentProcedures", CID));

	public static MtRelationship getAppointmentProceduresRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(appointmentProceduresCID);
	}

	public final AppointmentProcedureP[] getAppointmentProcedures()
	{
		return (AppointmentProcedureP[])
			getSuccessors(getAppointmentProceduresRelationship(getMtDatabase()),
				AppointmentProcedureP.class);
	}

	public final int getAppointmentProceduresSize()
	{
		return getSuccessorSize(getAppointmentProceduresRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> appointmentProceduresIterator()
	{
		return successorIterator(getAppointmentProceduresRelationship(getMtDatabase()),
			AppointmentProcedureP.class);
	}

	public final void setAppointmentProcedures(AppointmentProcedureP[] succs)
	{
		setSuccessors(getAppointmentProceduresRelationship(getMtDatabase()), succs);
	}

	public final void prependAppointmentProcedures(AppointmentProcedureP succ)
	{
		prependSuccessor(getAppointmentProceduresRelationship(getMtDatabase()), succ);
	}

	public final void appendAppointmentProcedures(AppointmentProcedureP succ)
	{
		appendSuccessor(getAppointmentProceduresRelationship(getMtDatabase()), succ);
	}

	public final void appendAppointmentProcedures(AppointmentProcedureP[] succs)
	{
		addSuccessors(getAppointmentProceduresRelationship(getMtDatabase()), succs);
	}

    public void removeAppointmentProcedures(AppointmentProcedureP[] succs)
    {
        removeSuccessors(getAppointmentProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeAppointmentProcedures(AppointmentProcedureP succ)
    {
        removeSuccessor(getAppointmentProceduresRelationship(getMtDatabase()), succ);
    }

	public final void clearAppointmentProcedures()
	{
		clearSuccessors(getAppointmentProceduresRelationship(getMtDatabase()));
	}


	/**
	 * Single provider for the appointment; internalUpdate either takes the given one, which must
	 * carry the provider flag and be booked, or falls back to the first provider among the booked
	 * resources, or clears it.
	 */
	private static int renderingProviderCID = MtDatabase.allocCID(new MtRelationship.Loader("renderingProvider", CID));

	public static MtRelationship getRenderingProviderRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(renderingProviderCID);
	}

	public final ResourceP getRenderingProvider()
	{
		return (ResourceP)
			getSuccessor(getRenderingProviderRelationship(getMtDatabase()));
	}

	public final void setRenderingProvider(ResourceP succ)
	{
		setSuccessor(getRenderingProviderRelationship(getMtDatabase()), succ);
	}

	public final void clearRenderingProvider()
	{
		clearSuccessors(getRenderingProviderRelationship(getMtDatabase()));
	}


	/**
	 * Form entries owned by this appointment; delete deletes each of them before removing the
	 * appointment itself.
	 */
	private static int formEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("formEntries", CID));

	public static MtRelationship getFormEntriesRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(formEntriesCID);
	}

	public final FormEntryAppointmentP[] getFormEntries()
	{
		return (FormEntryAppointmentP[])
			getSuccessors(getFormEntriesRelationship(getMtDatabase()),
				FormEntryAppointmentP.class);
	}

	public final int getFormEntriesSize()
	{
		return getSuccessorSize(getFormEntriesRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> formEntriesIterator()
	{
		return successorIterator(getFormEntriesRelationship(getMtDatabase()),
			FormEntryAppointmentP.class);
	}

	public final void setFormEntries(FormEntryAppointmentP[] succs)
	{
		setSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
	}

	public final void prependFormEntries(FormEntryAppointmentP succ)
	{
		prependSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
	}

	public final void appendFormEntries(FormEntryAppointmentP succ)
	{
		appendSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
	}

	public final void appendFormEntries(FormEntryAppointmentP[] succs)
	{
		addSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
	}

    public void removeFormEntries(FormEntryAppointmentP[] succs)
    {
        removeSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
    }

    public void removeFormEntries(FormEntryAppointmentP succ)
    {
        removeSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
    }

	public final void clearFormEntries()
	{
		clearSuccessors(getFormEntriesRelationship(getMtDatabase()));
	}


	/**
	 * At most one compensation transaction; reverseCompensation cancels it, offsets it with a
	 * credit and then clears this link.
	 */
	private static int compensationTranCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationTran", CID));

	public static MtRelationship getCompensationTranRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(compensationTranCID);
	}

	public final AppointmentCompensationTranP getCompensationTran()
	{
		return (AppointmentCompensationTranP)
			getSuccessor(getCompensationTranRelationship(getMtDatabase()));
	}

	public final void setCompensationTran(AppointmentCompensationTranP succ)
	{
		setSuccessor(getCompensationTranRelationship(getMtDatabase()), succ);
	}

	public final void clearCompensationTran()
	{
		clearSuccessors(getCompensationTranRelationship(getMtDatabase()));
	}


	/**
	 * Optional schedule annotation; a null annotation passed to internalUpdate clears it, and
	 * getTransient falls back to the treatment plan's annotation when this one is empty.
	 */
	private static int annotationCID = MtDatabase.allocCID(new MtRelationship.Loader("annotation", CID));

	public static MtRelationship getAnnotationRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(annotationCID);
	}

	public final ScheduleAnnotationP getAnnotation()
	{
		return (ScheduleAnnotationP)
			getSuccessor(getAnnotationRelationship(getMtDatabase()));
	}

	public final void setAnnotation(ScheduleAnnotationP succ)
	{
		setSuccessor(getAnnotationRelationship(getMtDatabase()), succ);
	}

	public final void clearAnnotation()
	{
		clearSuccessors(getAnnotationRelationship(getMtDatabase()));
	}

	//
	//**********************
	//
	// Persistent Indexes
	//
	//**********************
	//
	private static int appointmentIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.appointmentId"));

	/**
	 * Composite index on clinic id then appointment id; every lookup below builds the key array in
	 * that order, boxing each part.
	 */
	public static MtIndex getAppointmentIdIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(appointmentIdIndexCID);
	}

	/**
	 * Returns the matching appointment or null; lookupId wraps this and turns null into an
	 * OBJECT_NOT_FOUND exception.
	 */
	public static AppointmentP lookupAppointmentId(MtDatabase db, int clinicId, int id)
	{
		return (AppointmentP)
			getAppointmentIdIndex(db).lookup(new Object[] {
				new Integer(clinicId), new Integer(id)
			}, getClass(db));
	}

	/**
	 * Array form of the same lookup, for a key that may match more than one stored object.
	 */
	public static AppointmentP[] lookupObjectsAppointmentId(MtDatabase db, int clinicId, int id)
	{
		return (AppointmentP[])
			getAppointmentIdIndex(db).lookupObjects(new Object[] {
				new Integer(clinicId), new Integer(id)
			}, getClass(db), AppointmentP.class);
	}

	/**
	 * Range scan between two composite keys with this class as filter, direction 1 and a buffer
	 * count of 0; because clinic id is the leading key part, passing the same clinic id at both
	 * ends keeps the scan inside one clinic.
	 */
	public static <E extends MtObject> MtObjectIterator<E> appointmentIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
	{
		return getAppointmentIdIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Integer(fromId)
			}, new Object[] {
				new Integer(toClinicId), new Integer(toId)
			}, getClass(db), 1, 0, AppointmentP.class);
	}

	/**
	 * Same range scan with the filter class, direction and buffer size chosen by the caller.
	 */
	public static <E extends MtObject> MtObjectIterator<E> appointmentIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getAppointmentIdIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Integer(fromId)
			}, new Object[] {
				new Integer(toClinicId), new Integer(toId)
			}, filterClass, direction, numObjPerBuffer, AppointmentP.class);
	}


	/**
	 * Index on clinic id then start time in milliseconds; the ClinicDBKey overload of
	 * startTimeIterator further down uses it to list one clinic's appointments within a time
	 * window.
	 */
	private static int startTimeIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.startTime"));

	public static MtIndex getStartTimeIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(startTimeIndexCID);
	}

	/**
	 * Exact-key match on clinic and start time; lookupObjectsStartTime returns an array for the
	 * same key.
	 */
	public static AppointmentP lookupStartTime(MtDatabase db, int clinicId, long startTime)
	{
		return (AppointmentP)
			getStartTimeIndex(db).lookup(new Object[] {
				new Integer(clinicId), new Long(startTime)
			}, getClass(db));
	}

	public static AppointmentP[] lookupObjectsStartTime(MtDatabase db, int clinicId, long startTime)
	{
		return (AppointmentP[])
			getStartTimeIndex(db).lookupObjects(new Object[] {
				new Integer(clinicId), new Long(startTime)
			}, getClass(db), AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> startTimeIterator(MtDatabase db, int fromClinicId, long fromStartTime, int toClinicId, long toStartTime)
	{
		return getStartTimeIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Long(fromStartTime)
			}, new Object[] {
				new Integer(toClinicId), new Long(toStartTime)
			}, getClass(db), 1, 0, AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> startTimeIterator(MtDatabase db, int fromClinicId, long fromStartTime, int toClinicId, long toStartTime, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getStartTimeIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Long(fromStartTime)
			}, new Object[] {
				new Integer(toClinicId), new Long(toStartTime)
			}, filterClass, direction, numObjPerBuffer, AppointmentP.class);
	}


	/**
	 * Three-part index of clinic id, the clinicLocationId attribute and start time; it finds an
	 * appointment by location only when that attribute was kept in step with the location
	 * relationship.
	 */
	private static int locationStartTimeIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.locationStartTime"));

	public static MtIndex getLocationStartTimeIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(locationStartTimeIndexCID);
	}

	/**
	 * Key order must match the index: clinic, location id, then start time.
	 */
	public static AppointmentP lookupLocationStartTime(MtDatabase db, int clinicId, int clinicLocationId, long startTime)
	{
		return (AppointmentP)
			getLocationStartTimeIndex(db).lookup(new Object[] {
				new Integer(clinicId), new Integer(clinicLocationId), new Long(startTime)
			}, getClass(db));
	}

	public static AppointmentP[] lookupObjectsLocationStartTime(MtDatabase db, int clinicId, int clinicLocationId, long startTime)
	{
		return (AppointmentP[])
			getLocationStartTimeIndex(db).lookupObjects(new Object[] {
				new Integer(clinicId), new Integer(clinicLocationId), new Long(startTime)
			}, getClass(db), AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> locationStartTimeIterator(MtDatabase db, int fromClinicId, int fromClinicLocationId, long fromStartTime, int toClinicId, int toClinicLocationId, long toStartTime)
	{
		return getLocationStartTimeIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Integer(fromClinicLocationId), new Long(fromStartTime)
			}, new Object[] {
				new Integer(toClinicId), new Integer(toClinicLocationId), new Long(toStartTime)
			}, getClass(db), 1, 0, AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> locationStartTimeIterator(MtDatabase db, int fromClinicId, int fromClinicLocationId, long fromStartTime, int toClinicId, int toClinicLocationId, long toStartTime, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getLocationStartTimeIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Integer(fromClinicLocationId), new Long(fromStartTime)
			}, new Object[] {
				new Integer(toClinicId), new Integer(toClinicLocationId), new Long(toStartTime)
			}, filterClass, direction, numObjPerBuffer, AppointmentP.class);
	}


	/**
	 * Index on clinic id and the recall-day long, so recall dates can be scanned per clinic with
	 * dateRecallIterator.
	 */
	private static int dateRecallIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.dateRecall"));

	public static MtIndex getDateRecallIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(dateRecallIndexCID);
	}

	public static AppointmentP lookupDateRecall(MtDatabase db, int clinicId, long dateRecall)
	{
		return (AppointmentP)
			getDateRecallIndex(db).lookup(new Object[] {
				new Integer(clinicId), new Long(dateRecall)
			}, getClass(db));
	}

	public static AppointmentP[] lookupObjectsDateRecall(MtDatabase db, int clinicId, long dateRecall)
	{
		return (AppointmentP[])
			getDateRecallIndex(db).lookupObjects(new Object[] {
				new Integer(clinicId), new Long(dateRecall)
			}, getClass(db), AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> dateRecallIterator(MtDatabase db, int fromClinicId, long fromDateRecall, int toClinicId, long toDateRecall)
	{
		return getDateRecallIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Long(fromDateRecall)
			}, new Object[] {
				new Integer(toClinicId), new Long(toDateRecall)
			}, getClass(db), 1, 0, AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> dateRecallIterator(MtDatabase db, int fromClinicId, long fromDateRecall, int toClinicId, long toDateRecall, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getDateRecallIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Long(fromDateRecall)
			}, new Object[] {
				new Integer(toClinicId), new Long(toDateRecall)
			}, filterClass, direction, numObjPerBuffer, AppointmentP.class);
	}

	/**
	 * Index on clinic id and group id; since a missing group is stored as 0, a lookup with group
	 * id 0 matches the appointments that have no group.
	 */
	private static int appointmentGroupIDIndexCID = MtDatabase.allocCID(new MtIndex.Loader( "com.dordenia.persist.clinic.appointmentGroupID"));

	public static MtIndex getAppointmentGroupIDIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(appointmentGroupIDIndexCID);
	}

	public static AppointmentP lookupAppointmentGroupID(MtDatabase db, int clinicId, int appointmentGroupID)
	{
		return (AppointmentP)
			getAppointmentGroupIDIndex(db).lookup(new Object[] {
				new Integer(clinicId), new Integer(appointmentGroupID)
			}, getClass(db));
	}

	public static AppointmentP[] lookupObjectsAppointmentGroupID(MtDatabase db, int clinicId, int appointmentGroupID)
	{
		return (AppointmentP[])
			getAppointmentGroupIDIndex(db).lookupObjects(new Object[] {
				new Integer(clinicId), new Integer(appointmentGroupID)
			}, getClass(db), AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> appointmentGroupIDIterator(MtDatabase db, int fromClinicId, int fromAppointmentGroupID, int toClinicId, int toAppointmentGroupID)
	{
		return getAppointmentGroupIDIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Integer(fromAppointmentGroupID)
			}, new Object[] {
				new Integer(toClinicId), new Integer(toAppointmentGroupID)
			}, getClass(db), 1, 0, AppointmentP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> appointmentGroupIDIterator(MtDatabase db, int fromClinicId, int fromAppointmentGroupID, int toClinicId, int toAppointmentGroupID, MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getAppointmentGroupIDIndex(db).iterator(new Object[] {
				new Integer(fromClinicId), new Integer(fromAppointmentGroupID)
			}, new Object[] {
				new Integer(toClinicId), new Integer(toAppointmentGroupID)
			}, filterClass, direction, numObjPerBuffer, AppointmentP.class);
	}

	//
	//**********************
	//
	// Transient methods
	//
	//**********************
	//

	public static byte toPersistentStatus(byte transientStatus)
	{
		// Transient and persistent codes are the same numbers 0 to 6, so this switch returns its
		// input unchanged; its real work is the range check, for example 7 or -1 throws a
		// RuntimeException instead of being stored.
		switch (transientStatus)
		{
			case 0: return STATUS_INITIAL;
			case 1: return STATUS_CONFIRMED;
			case 2: return STATUS_CANCELLED;
			case 3: return STATUS_REBOOKED;
			case 4: return STATUS_NO_SHOW;
			case 5: return STATUS_ADMITTED;
			case 6: return STATUS_COMPLETE;
			default: throw new RuntimeException("invalid transient appt status: " + transientStatus);
		}
	}

	public static byte toTransientStatus(byte persistentStatus)
	{
		// Inverse of toPersistentStatus with the same identity mapping; getTransientStatus relies
		// on it to reject a stored value outside 0 to 6.
		switch (persistentStatus)
		{
			case STATUS_INITIAL: return 0;
			case STATUS_CONFIRMED: return 1;
			case STATUS_CANCELLED: return 2;
			case STATUS_REBOOKED: return 3;
			case STATUS_NO_SHOW: return 4;
			case STATUS_ADMITTED: return 5;
			case STATUS_COMPLETE: return 6;
			default: throw new RuntimeException("invalid persistent appt status: " + persistentStatus);
		}
	}

	public static byte toPersistentEStatus(byte transientStatus)
	{
		// Identity mapping over 0 to 5 for the reminder status; any other value, such as 6, throws
		// before updateEStatusInternal writes the eStatus attribute.
		switch (transientStatus)
		{
			case 0: return E_STATUS_INITIAL;
			case 1: return E_STATUS_EMAIL_SENT;
			case 2: return E_STATUS_EMAIL_SENT_BUT_NOT_COPIED;
			case 3: return E_STATUS_EMAIL_ADDRESS_INVALID;
			case 4: return E_STATUS_EMAIL_SERVICE_PROBLEM;
			case 5: return E_STATUS_WEB_CONFIRMATION_RECEIVED;
            default: throw new RuntimeException("invalid transient appt status: " + transientStatus);
		}
	}

    public static byte toTransientEStatus(byte persistentStatus)
    {
        // Reverse of toPersistentEStatus, used by getTransientEStatus.
        switch (persistentStatus)
        {
            case E_STATUS_INITIAL: return 0;
            case E_STATUS_EMAIL_SENT: return 1;
            case E_STATUS_EMAIL_SENT_BUT_NOT_COPIED: return 2;
            case E_STATUS_EMAIL_ADDRESS_INVALID: return 3;
            case E_STATUS_EMAIL_SERVICE_PROBLEM: return 4;
            case E_STATUS_WEB_CONFIRMATION_RECEIVED: return 5;
            default: throw new RuntimeException("invalid persistent appt eStatus: " + persistentStatus);
        }
    }

	/**
	 * Looks the appointment up by clinic and id through the appointmentId index, throwing instead
	 * of returning null so callers need no null check.
	 */
	public static AppointmentP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
		throws PersistenceException
	{
		AppointmentP result = lookupAppointmentId(db, clinicKey.getID(), id);
		if (result != null) return result;
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}

	public static MtObjectIterator<AppointmentP> startTimeIterator(MtDatabase db, ClinicDBKey clinicKey, long fromStartTime, long toStartTime) {

        // When db is null, the current thread name is written to the default logger before the
        // lookup below runs.
        if(db == null) {
            Logger logger = Logger.getDefaultLogger();
            logger.println("Null db for Thread " + Thread.currentThread().getName() + " in AppointmentP.startTimeIterator(...)");
        }

        // Uses the clinic id at both ends of the range, so only that clinic's appointments from
        // fromStartTime to toStartTime are iterated; for clinic 7 with times a and b the scan
        // covers keys (7, a) through (7, b).
        return startTimeIterator(db, clinicKey.getID(), fromStartTime, clinicKey.getID(), toStartTime);
	}

	public static MtObjectIterator<AppointmentP> locationStartTimeIterator(MtDatabase db, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey, long fromStartTime, long toStartTime) {

        if(db == null) {
            Logger logger = Logger.getDefaultLogger();
            logger.println("Null db for Thread " + Thread.currentThread().getName() + " in AppointmentP.startTimeIterator(...)");
        }

		// Fixes both clinic and location at each end, so the scan covers one location's
		// appointments between the two start times.
		return locationStartTimeIterator(db, clinicKey.getID(), locationKey.getID(), fromStartTime, clinicKey.getID(), locationKey.getID(), toStartTime);
	}

	// Set while this appointment is being deleted.
	private transient boolean mBeingDeleted = false;

	/**
	 * Creates a new appointment in the location's database: links plan, location and rendering
	 * provider, checks the create permission, runs internalUpdate as a new appointment with the
	 * initial status and late set to false, and finally records the group id and source.
	 */
	public AppointmentP(ClinicDBKey clinicKey,
						int id,
						TreatmentPlanP plan,
						AppointmentTypeP appointmentType,
						ResourceP renderingProvider,
						ResourceP[] resources,
						int durationInMinutes,
						GregorianCalendar startTime,
						String memo,
						ClinicLocationP clinicLocation,
						TaskP[] tasks,
						String outcome,
						int priceInCents,
						boolean hasDefaultPrice,
						DayDate recallDay,
						Integer appointmentGroupId,
						AppointmentSource source,
						ScheduleAnnotationP annotation
	)
		throws PersistenceException
	{
		// The MtClass comes from clinicLocation's database, so the location must not be null and
		// decides which database the appointment is created in.
		super(getClass(clinicLocation.getMtDatabase()), clinicKey, id);

		setTreatmentPlan(plan);
		setLocation(clinicLocation);
		setClinicLocationId(clinicLocation.getId());

		// With no explicit provider, the first booked resource flagged as a provider becomes the
		// rendering provider; if none is flagged the relationship is left unset.
		if(null == renderingProvider)
		{
			ResourceP pro = findProvider(resources);
			if(pro != null) setRenderingProvider(pro);
		}
		else
		{
			setRenderingProvider(renderingProvider);
		}
		setResources(resources);
		// The create check runs before internalUpdate, so a denied caller stops before any
		// resource check or attribute write made there.
		ItemPermission p = new ItemPermission(getClass().getName(), "create", this);
		AccessController.checkPermission(p);

		// internalUpdate repeats the provider and resource assignment made above and also
		// validates resources against the type, so a type mismatch throws out of this constructor.
		internalUpdate(
			true,	// is new appointment
			plan,
			appointmentType,
			renderingProvider,
			resources,
			durationInMinutes,
			startTime,
			memo,
			clinicLocation,
			tasks,
			outcome,
			priceInCents,
			hasDefaultPrice,
			STATUS_INITIAL,
			false,
			recallDay,
			annotation
		);

		// Null becomes 0, which getTransientAppointmentGroupID later reads back as null.
		setTransientAppointmentGroupID(appointmentGroupId);

		// A missing source is stored as the UNKNOWN code rather than left at the attribute
		// default.
		setSource(source == null ? AppointmentSource.UNKNOWN.getCode() : source.getCode());

	}

	/**
	 * Changes only status and late flag, without the resource and billing checks of
	 * internalUpdate; a null argument leaves that field as it is, so updateStatus(2, null) cancels
	 * the appointment but keeps its late flag.
	 */
	public void updateStatus(Byte transientStatus, Boolean lateStatus) {
		ItemPermission p = new ItemPermission(getClass().getName(), "update", this);
		AccessController.checkPermission(p);
		super.update();
		// update last activity time
		setLastActivityTime(getLastChangeTime());

		if (transientStatus != null) {
			setStatus(toPersistentStatus(transientStatus));
		}

		if(lateStatus != null){
			setLate(lateStatus);
		}

	}

    /**
     * Records a reminder or confirmation state without a permission check, stamping
     * lastActivityTime from the wall clock instead of the last change time.
     */
    public void updateEStatusInternal(byte newTransientStatus) {

        // One timestamp feeds both the activity time and whichever sent or received date is
        // written, so the two match exactly.
        GregorianCalendar now = new GregorianCalendar();
        setLastActivityTime(now.getTimeInMillis());

        // Transient 1 and 2 also stamp eReminderSentDateTime and 5 stamps
        // eConfirmationReceivedDateTime; 0, 3 and 4 set only eStatus and leave both stored
        // timestamps as they were.
        if (newTransientStatus == 1 ||
            newTransientStatus == 2) {
            // a reminder was sent: record when
            setEStatus(toPersistentEStatus(newTransientStatus));
            setEReminderSentDateTime(now);

        } else if (newTransientStatus == 5) {
            // a web confirmation was received: record when
            setEStatus(toPersistentEStatus(newTransientStatus));
            setEConfirmationReceivedDateTime(now);

        } else {
            // set the eStatus only
            setEStatus(toPersistentEStatus(newTransientStatus));
        }
    }

	/**
	 * Full edit path: checks the update permission, applies every field through internalUpdate,
	 * then carries the new date, location and, where the procedure was following the appointment,
	 * the provider into each procedure that is not yet charged.
	 */
	public void update(TreatmentPlanP plan,
						AppointmentTypeP type,
						ResourceP renderingProvider,
						ResourceP[] resources,
						int durationInMinutes,
						GregorianCalendar startTime,
						String memo,
						ClinicLocationP clinicLocation,
						TaskP[] tasks,
						String outcome,
						int priceInCents,
						boolean hasDefaultPrice,
						byte status,
						boolean lateStatus,
						DayDate recallDay,
						ScheduleAnnotationP annotation)
		throws PersistenceException {

		ItemPermission p = new ItemPermission(getClass().getName(), "update", this);
		AccessController.checkPermission(p);
		// Read before internalUpdate replaces the provider, so the loop below can tell which
		// procedures still carried the appointment's old provider.
		ResourceP prevRenderingPro = getRenderingProvider();
		internalUpdate(
						false, // not a new appointment -- being updated
						plan,
						type,
						renderingProvider,
						resources,
						durationInMinutes,
						startTime,
						memo,
						clinicLocation,
						tasks,
						outcome,
						priceInCents,
						hasDefaultPrice,
						status,
						lateStatus,
						recallDay,
						annotation);

		//Update Rendering data for all related procedures
		GregorianCalendar apptDayCal = new GregorianCalendar();
	 	// Builds midnight of the appointment's day in a calendar using the default time zone, with
	 	// year, month and day read from startTime in its own zone; for a start at 14:30 on a given
	 	// day, each uncharged procedure gets that day at 00:00:00.000 as its rendering date.
	 	apptDayCal.set(Calendar.YEAR, startTime.get(Calendar.YEAR));
	 	apptDayCal.set(Calendar.MONTH, startTime.get(Calendar.MONTH));
	 	apptDayCal.set(Calendar.DAY_OF_MONTH, startTime.get(Calendar.DATE));
	 	apptDayCal.set(Calendar.HOUR_OF_DAY, 0);
	 	apptDayCal.set(Calendar.MINUTE, 0);
	 	apptDayCal.set(Calendar.SECOND, 0);
	 	apptDayCal.set(Calendar.MILLISECOND, 0);


		if (getAppointmentProceduresSize() > 0){
            AppointmentProcedureP[] procs = getAppointmentProcedures();

		    for (int iProc = 0; iProc < procs.length; iProc++){
		    	AppointmentProcedureP nextProc = procs[iProc];
			    // Charged procedures keep their rendering date, provider and location untouched.
			    if (!nextProc.isCharged()){

			    	//Always update Rendering date and location
			    	 nextProc.setRenderingDate(apptDayCal);

			    	//Update rendering pro only if it is not independently updated
			    	if (prevRenderingPro == null ? nextProc.getRenderingProvider() == null : prevRenderingPro.equals(nextProc.getRenderingProvider())){
                        // Provider and provider type follow the appointment only when the
                        // procedure still had the previous provider, both being null counting as a
                        // match; a procedure given a different provider keeps it, and a null new
                        // provider sets a null type.
                        nextProc.setRenderingProvider(renderingProvider);
                        // this type may be null;
                        nextProc.setRenderingProviderType(renderingProvider == null ? null : renderingProvider.getType());
			    	}

			    	//Always update Appointments official rendering location to procedure not other way
			    	nextProc.setRenderingLocation(clinicLocation);
			    }
		    }
		}
		p = new ItemPermission(getClass().getName(), "update", this);
		AccessController.checkPermission(p);
    }

	/**
	 * Shared by the constructor and update: validates resources against the type, refuses
	 * billed-field changes on a charged appointment, then writes every attribute and relationship.
	 * The resource and billing checks run before the field writes, but the rendering provider
	 * checks run after memo, outcome, plan, type, price, status and late are already set.
	 */
	private void internalUpdate(boolean isNewAppointment,
								TreatmentPlanP plan,
								AppointmentTypeP type,
								ResourceP renderingProvider,
								ResourceP[] bookedResources,
								int durationInMinutes,
								GregorianCalendar startTime,
								String memo,
								ClinicLocationP clinicLocation,
								TaskP[] tasks,
								String outcome,
								int priceInCents,
								boolean hasDefaultPrice,
								byte status,
								boolean lateStatus,
								DayDate recallDay,
								ScheduleAnnotationP annotation)
		throws PersistenceException
	{
		super.update();
		// Runs first so a booking that does not satisfy the type throws before any attribute
		// written in this method is touched.
		reconcileResourcesToType(type, bookedResources);


		// update last activity time
		setLastActivityTime(getLastChangeTime());

		// once charged, the billed details of the appointment may not change
		if (!isNewAppointment && isCharged()) {
			// Billed fields on a charged appointment are plan, type, booked resource set,
			// duration, start millisecond, location and price, and any difference throws
			// INVALID_STATUS; memo, outcome, status, late flag, provider, tasks, recall date and
			// annotation may still change. Moving a charged 10:00 appointment to 10:15 fails,
			// while marking it complete succeeds.
			if (!getTreatmentPlan().equals(plan) || !getType().equals(type) || !bookedResourcesEquals(bookedResources) ||
					getDuration() != durationInMinutes || getStartTime() != startTime.getTime().getTime() ||
					!getLocation().equals(clinicLocation) ||
					getPriceInCents() != priceInCents)
			{
				throw new PersistenceException(PersistenceException.INVALID_STATUS);
			}
		}

		setMemo(ConvertPersistent.emptyToNull(memo));
		setOutcome(outcome);
		setTreatmentPlan(plan);
		setType(type);
		setPriceInCents(priceInCents);
		setHasDefaultPrice(hasDefaultPrice);
		// status here is a transient code, converted and range-checked by toPersistentStatus.
		setStatus(toPersistentStatus(status));
		setLate(lateStatus);

		// With no explicit provider, the first booked provider is chosen again on every update,
		// and if none is booked any previous provider is cleared.
		if (null == renderingProvider) {
			ResourceP pro = findProvider(bookedResources);
			if(pro == null) clearRenderingProvider();
			else
			{
				setRenderingProvider(pro);
			}
		}
		else {
			// An explicit provider must have its provider flag set, otherwise INVALID_REFERENCE is
			// thrown carrying that resource's key.
			if (!renderingProvider.getProvider()) {
				throw new PersistenceException(renderingProvider.getDBKey(), PersistenceException.INVALID_REFERENCE);
				}
				// The explicit provider must also be among the booked resources, compared by
				// equals through the list view of the array.
				if (!Arrays.asList(bookedResources).contains(renderingProvider)) {

					// ---------------------------------------------------------------
					// Selected provider is NOT in the list of resources that are booked for the appointment
					// we are going to throw an exception, but log all the relevant information first...
					// ---------------------------------------------------------------
					MtDatabase db = getMtDatabase();
					String dbName = db.getName();
					Logger logger = Logger.getLogger(dbName);
					if(logger == null) logger = Logger.getDefaultLogger();

					logger.println("Selected rendering provider not includes in booked resources", false, true);
					EntityNameP proEntityName = renderingProvider.getEntityName();
					String proName = proEntityName.getFirst() + " " + proEntityName.getMiddle() + " " + proEntityName.getLast();
					logger.println("Selected rendering provider: " + proName, false, true);
					logger.println("Selected appointment type: " + type.getName(), false, true);

					// Unlike the other checks, this one throws an unchecked RuntimeException
					// rather than PersistenceException, after logging the provider's full name and
					// the type name.
					throw new RuntimeException("Selected rendering provider not includes in booked resources");
				}

			setRenderingProvider(renderingProvider);
		}
		setResources(bookedResources);
		setStartTime(startTime.getTime().getTime());
		setLocation(clinicLocation);
		setClinicLocationId(clinicLocation.getId());
		setDuration(durationInMinutes);
		// Every current task is handed null first, and only then is each task in the new array
		// handed this appointment, so a task left out of the new array ends up given null and a
		// null array leaves every old task given null.
		TaskP[] oldTasks = getTasks();
		updateTasks(oldTasks, null);
		if( tasks != null )
		{
			updateTasks(tasks, this);
		}
		// getRecallDay later turns the stored long back into a DayDate with DayDate.toDayDate.
		setDateRecall(DayDate.toLong(recallDay));

		// Null clears an existing annotation rather than leaving it, so callers must pass the
		// current annotation to keep it.
		if(annotation == null){
			if( getAnnotation() != null )
			{
				clearAnnotation();
			}
		}else{
			setAnnotation(annotation);
		}
	}

	/**
	 * Returns the first resource in array order whose provider flag is set, or null; for booked
	 * [A, B, C] where only B and C are providers, B is returned.
	 */
	private ResourceP findProvider(ResourceP[] resources)
	{
		for(ResourceP resource : resources){
			if( resource.getProvider() ) return resource;
		}
		return null;
	}

	// Checks that the booked resources cover every specific resource and resource type required by the appointment type.
	private void reconcileResourcesToType(	AppointmentTypeP type,
											ResourceP[] bookedResources)
		throws PersistenceException
	{

					// The required count is the type's specific resources plus its resource types,
					// or 0 with no type; for example two specific resources and one resource type
					// require at least three booked resources.
					int totalRequiredResources = type == null ? 0 : type.getResourcesSize() + type.getResourceTypesSize();

					if ( bookedResources != null && bookedResources.length != 0 ) {

								// A booking with fewer resources than required fails before any
								// matching; a high enough count alone does not prove coverage, so
								// the matching below still runs.
								if(totalRequiredResources > bookedResources.length)
								{
											AppointmentMessage msg = new AppointmentMessage(AppointmentMessage.BOOKED_RESOURCES_NOT_CONSISTENT_WITH_APPOINTMENT_TYPE);
											RequestResponse response = new RequestResponse(msg);
											throw new PersistenceException(response);
								}

								// Collects booked resources already consumed, so one booked
								// resource satisfies at most one specific resource or resource
								// type.
								List<ResourceP> usedResources = new ArrayList<ResourceP>(bookedResources.length);

								ResourceP[] resources = type.getResources();
								// Each specific resource of the type must equal some booked
								// resource or the booking is rejected; for example type resources
								// [R1] with booked [R2, A] throws even though the count is enough.
								for(ResourceP specificResource : resources){

											for(ResourceP bookedResource : bookedResources){
														if(specificResource.equals(bookedResource))
														{
																	if(!usedResources.contains(bookedResource)){
																				usedResources.add(bookedResource);
																				break;
																	}
														}
											}
											if(!usedResources.contains(specificResource) ){
														AppointmentMessage msg = new AppointmentMessage(AppointmentMessage.BOOKED_RESOURCES_NOT_CONSISTENT_WITH_APPOINTMENT_TYPE);
														RequestResponse response = new RequestResponse(msg);
														throw new PersistenceException(response);
											}
								}
								// create a list omitting the booked resources already matched to specific resources
								List<ResourceP> remainingBookedResources = new ArrayList<ResourceP>(Arrays.asList(bookedResources));
								// removeAll takes out every booked entry equal to a matched
								// resource, so only unmatched resources are left to satisfy the
								// resource types below.
								remainingBookedResources.removeAll(usedResources);


								List<ResourceTypeP> usedResourceTypes = new ArrayList<ResourceTypeP>(type.getResourceTypesSize());
								ResourceTypeP[] resourceTypes = type.getResourceTypes();
								// Each required type is matched by a remaining booked resource
								// whose type equals it and that is not used yet; for example type
								// [T] with remaining [A of type U] throws, while remaining [A of
								// type T] passes.
								for(ResourceTypeP specificResourceType : resourceTypes){
											for(ResourceP bookedResource : remainingBookedResources){
														if(specificResourceType.equals(bookedResource.getType())){
																	if(!usedResources.contains(bookedResource)){
																				usedResources.add(bookedResource);
																				usedResourceTypes.add(bookedResource.getType());
																				break;
																	}
														}
											}
											if(!usedResourceTypes.contains(specificResourceType) ){
														AppointmentMessage msg = new AppointmentMessage(AppointmentMessage.BOOKED_RESOURCES_NOT_CONSISTENT_WITH_APPOINTMENT_TYPE);
														RequestResponse response = new RequestResponse(msg);
														throw new PersistenceException(response);
											}
								}
					} else {
								// With nothing booked, the check passes only when the type
								// requires nothing or there is no type at all.
								if(totalRequiredResources != 0)
								{
											// since booked resource is null,
											// check whether specific resource required by type
											// or not
											AppointmentMessage msg = new AppointmentMessage(AppointmentMessage.BOOKED_RESOURCES_NOT_CONSISTENT_WITH_APPOINTMENT_TYPE);
											RequestResponse response = new RequestResponse(msg);
											throw new PersistenceException(response);
								}
					}
	}


	/**
	 * Compares the stored resources with a proposed array while ignoring order: lengths must agree
	 * and each stored resource must appear in the proposed array, so stored [A, B] against [B, A]
	 * is equal; a null proposal equals only an empty or null stored list.
	 */
	private boolean bookedResourcesEquals(ResourceP[] resources) {
		ResourceP[] bookedResources = getResources();
		if (resources == null) {
			if (bookedResources == null || bookedResources.length == 0) {
				return true;
			}
			return false;
		}
		if (resources.length != bookedResources.length) return false;

		boolean equal = true;
		List<ResourceP> resourceList = Arrays.asList(resources);
		for (int i = bookedResources.length - 1; i >= 0 && equal; i--) {
			equal = resourceList.contains(bookedResources[i]);
		}
		return equal;
	}

	/**
	 * An appointment counts as charged either through its own active charge transaction or when
	 * its procedures are covered as hasAllProceduresCharged defines; internalUpdate and
	 * getTransient both depend on this answer.
	 */
	@Override
	public boolean isCharged() {
		if (getActiveAppointmentChargeTran() != null || hasAllProceduresCharged()) return true;
		return false;
	}

	/**
	 * Scans from the end of the charge list and returns the last transaction that is not
	 * cancelled, or null when all are cancelled or there are none.
	 */
	private AppointmentChargeTranP getActiveAppointmentChargeTran()
	{
		AppointmentChargeTranP[] trans = getChargeTran();
		for(int i = trans.length - 1; i >= 0; i--)
		{
			if( !trans[i].isCancelled() )
			{
				return trans[i];
			}
		}
		return null;
	}

	/**
	 * Needs at least one charged procedure and no uncharged procedure with a nonzero price. Prices
	 * 500 charged and 0 uncharged give true; a lone uncharged 0 gives false since nothing is
	 * charged; 500 charged and 300 uncharged give false; no procedures at all give false.
	 */
	private boolean hasAllProceduresCharged() {
		ProcedureP[] procs = getProcedures();
		if (procs.length == 0) return false;

		boolean foundOneCharged = false;
		boolean allNonzeroCharged = true;
		for (int i = 0; i < procs.length; i++) {
			ProcedureP nextProc = procs[i];
			boolean isCharged = nextProc.isCharged();
			foundOneCharged = foundOneCharged || isCharged;
			allNonzeroCharged = allNonzeroCharged && (isCharged || nextProc.getPrice() == 0);
		}
		if(foundOneCharged && allNonzeroCharged) return true;

		return false;
	}

	/**
	 * One charge transaction per charged procedure, in procedure order; uncharged procedures add
	 * nothing.
	 */
	private ProcedureChargeTranP[] getActiveProcedureChargeTrans()
	{
		ProcedureP[] procs = getProcedures();
		ArrayList<ProcedureChargeTranP> list = new ArrayList<ProcedureChargeTranP>(procs.length);
		for(int i = 0; i < procs.length; i++)
		{
			if( procs[i].isCharged())
			{
				list.add(procs[i].getChargeTran());
			}
		}
		return list.toArray(new ProcedureChargeTranP[list.size()]);
	}

	/**
	 * Sums every procedure's price whether charged or not; for example prices 500 and 300 give
	 * 800.
	 */
	public int getTotalProcedurePrice() {
        ProcedureP[] procs = getProcedures();
		int total = 0;
		for (int i = 0; i < procs.length; i++) {
			total += procs[i].getPrice();
		}
		return total;
	}

	/**
	 * Procedure charges come first and the appointment's active charge, when present, is appended
	 * last; two charged procedures plus an appointment charge give three entries with the
	 * appointment charge at index 2.
	 */
	@Override
	public ChargeTranP[] getActiveChargeTrans(){
		AppointmentChargeTranP apptCharge = getActiveAppointmentChargeTran();
		ProcedureChargeTranP[] cptCharges = getActiveProcedureChargeTrans();

		if(apptCharge == null) return cptCharges;

		ChargeTranP[] charges = new ChargeTranP[cptCharges.length + 1];

		System.arraycopy(cptCharges, 0, charges, 0, cptCharges.length);

		charges[cptCharges.length] = apptCharge;

		return charges;
	}

	/**
	 * Passes appt to each task from last to first; internalUpdate calls this with null for the old
	 * tasks and with this appointment for the new ones.
	 */
	private void updateTasks(TaskP[] tasks, AppointmentP appt)
	{
		for(int i=tasks.length - 1; i >= 0; i--)
		{
			tasks[i].updateAppointment(appt);
		}
	}

	/**
	 * True from the moment delete starts tearing down contents; only delete sets it, and the field
	 * is marked transient so Java serialization skips it.
	 */
	@Override
	public boolean isBeingDeleted() {
		return mBeingDeleted;
	}

	/**
	 * Deletes the appointment with its procedures and form entries but not its tasks: checks the
	 * delete permission, refuses if any charge transaction exists, marks the object, resets
	 * same-day task schedule dates, deletes procedures, then form entries, then removes itself.
	 */
	@Override
	public void delete(DBManager manager) throws PersistenceException {

		ItemPermission p = new ItemPermission(getClass().getName(), "delete", this);
		AccessController.checkPermission(p);

		// Any charge transaction, cancelled or not, blocks deletion; the exception carries the key
		// of the first one in the list.
		if (this.getChargeTranSize() > 0) {
			AccountEntryDBKey key = getChargeTran()[0].getDBKey();
			throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		}

		// Mark the appointment as being deleted before tearing down its contents.
		mBeingDeleted = true;

		// The child arrays are fetched up front, before any child deletion can change the
		// relationships being walked.
		AppointmentProcedureP[] procs = getAppointmentProcedures();
		FormEntryAppointmentP[] formEntries = getFormEntries();
		TaskP[] tasks = getTasks();

		// Tasks are not deleted with the appointment; only the scheduled-date reset below touches
		// them, and comparing DayDate values means a task at 09:00 and an appointment at 16:00 on
		// the same day match.
		for(int i=0; i<tasks.length; i++) {
			TaskP next = tasks[i];

			// Clear the scheduled date of tasks scheduled for the appointment's day.
			Date schedDate = next.getDateScheduledDate();
			if( schedDate != null )
			{
				Date startDateTime = this.getStartTimeDate();
				DayDate startDay = new DayDate(startDateTime);
				DayDate schedDay = new DayDate(schedDate);
				if( startDay.equals(schedDay) )
				{
					next.setDateScheduled(DayDate.toLong(null));
				}
			}

		}

		// Procedures are deleted before form entries, and a failure here propagates unchanged,
		// without the translation applied to form entries below.
		for (int i = 0; i < procs.length; i++) {
			procs[i].delete(manager);
		}
		try {
			for (int i = 0; i < formEntries.length; i++) {
				formEntries[i].delete(manager);
			}
		}
		catch (PersistenceException e) {
			Object exDetail = e.getDetail();
			if (exDetail instanceof RequestResponse) {
				IResponseMessage responseMsg =
						((RequestResponse)exDetail).getMessageDetail();
				// A form deletion refused with FormMessage code 1 is reported as the
				// appointment-level message about completed form entries; any other
				// PersistenceException is rethrown unchanged.
				if (responseMsg instanceof FormMessage &&
						((FormMessage)responseMsg).getMessageCode() == 1)
				{
					RequestResponse response = new RequestResponse(
							new AppointmentMessage(AppointmentMessage.APPOINTMENT_WITH_COMPLETED_FORM_ENTRIES_CAN_NOT_BE_DELETED));
					throw new PersistenceException(response);
				}
			}
			throw e;
		}

		// Removal of the appointment object happens only after every child deletion has succeeded.
		remove();

	}

	//
	//**********************
	//
	// getTransients
	//
	//**********************
	//
	private ResourceDBKey[] getTransientResourceKeys()
	{
		// Keys come out in the same order as the stored resources.
		ResourceP[] resourcesP = this.getResources();
		ResourceDBKey[] resourceKeys = new ResourceDBKey[resourcesP.length];
		for (int i=resourcesP.length - 1; i >= 0; i--) {
			resourceKeys[i] = resourcesP[i].getDBKey();
		}
		return resourceKeys;
	}

	private Task[] getTransientTasks()
	{
		TaskP[] tasksP = getTasks();
		// Returns null rather than an empty array when there are no tasks.
		if( tasksP.length == 0 ) return null;
		Task[] tasks = new Task[tasksP.length];
		for(int i = tasks.length - 1; i >= 0; i--)
		{
			tasks[i] = tasksP[i].getTransientKey();
		}
		return tasks;
	}


	/**
	 * Flattens the appointment into a transient Appointment for clients, pulling in the treatment
	 * plan, pay plans, patient balance, reminder dates, annotation and a contact phone; the type,
	 * location and treatment plan are dereferenced directly, so all three must be set.
	 */
	public Appointment getTransient() {

		boolean isAtHomeLocation = determineIfHomeLocation();

		ResourceDBKey[] resourceKeys =
			getTransientResourceKeys();
		AppointmentTypeDBKey apptTypeKey = getType().getDBKey();
		DayDateTime startTime =
				new DayDateTime(new Date(getStartTime()));
		ClinicLocationDBKey  locationKey = getLocation().getDBKey();
		int  durationInMinutes = getDuration();
		ResourceP renderingPro = getRenderingProvider();
		ResourceDBKey renderingProKey = renderingPro == null ? null : renderingPro.getDBKey();
		boolean	hasRelatedProcedures = (getProcedures() != null &&  getProcedures().length > 0)? true : false;
		boolean	hasDefaultPrice = this.getHasDefaultPrice();

		TreatmentPlanP treatmentPlan = getTreatmentPlan();
		// Today and the dates one and three weeks ahead feed the pay-plan status; cal is advanced
		// by one week and then by two more, so for today D the points are D, D plus 7 days and D
		// plus 21 days.
		DayDate today = new DayDate(new java.util.Date());
		GregorianCalendar cal = DayDate.toCalendar(today);
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		DayDate oneWeek = DayDate.toDayDate(cal);
		cal.add(Calendar.WEEK_OF_YEAR, 2);
		DayDate threeWeeks = DayDate.toDayDate(cal);

		PayPlanP primaryPayPlan = treatmentPlan.getPrimaryPayPlan();
		ResourceTypeP resourceType = (renderingPro == null) ? null : renderingPro.getType();
		// Each of the three pay plans gets a status from calculatePaymentPlanStatus and a covered
		// percentage for the rendering provider's resource type, with 0 for a missing plan; a null
		// provider passes a null resource type.
		byte primaryPayPlanStatus =
			calculatePaymentPlanStatus(today, oneWeek, threeWeeks,
				primaryPayPlan, resourceType);
		float primaryPayPlanPercent =
			(primaryPayPlan == null ? 0 :
				primaryPayPlan.getPercentageCovered(resourceType));
		PayPlanP secondaryPayPlan = treatmentPlan.getSecondaryPayPlan();
		byte secondaryPayPlanStatus =
			calculatePaymentPlanStatus(today, oneWeek, threeWeeks,
				secondaryPayPlan, resourceType);
		float secondaryPayPlanPercent =
			(secondaryPayPlan == null ? 0 :
				secondaryPayPlan.getPercentageCovered(resourceType));
		PayPlanP tertiaryPayPlan = treatmentPlan.getTertiaryPayPlan();
		byte tertiaryPayPlanStatus =
			calculatePaymentPlanStatus(today, oneWeek, threeWeeks,
				tertiaryPayPlan, resourceType);
		float tertiaryPayPlanPercent =
			(tertiaryPayPlan == null ? 0 :
				tertiaryPayPlan.getPercentageCovered(resourceType));
		// The first cause flag set on the plan wins, in this order: auto accident 1, employment 2,
		// government 3, third party 4, private 5; with none set it stays 0. A plan flagged both
		// employment and private yields 2.
		byte injuryCause = 0;

        if (treatmentPlan.isCauseAutoAccident()){
        	injuryCause = 1;
        } else

        if (treatmentPlan.isCauseEmployment()){
        	injuryCause = 2;
        } else

        if (treatmentPlan.isCauseGovernment()){
        	injuryCause = 3;
        } else

        if (treatmentPlan.isCauseThirdParty()){
        	injuryCause = 4;
        } else

        if (treatmentPlan.isCausePrivate()){
        	injuryCause = 5;
        }

        // The balance comes from the treatment plan's patient, reached through getPatientOfOwner.
        int accountBalance = this.getPatientOfOwner().getAccountBalance();

        MtAttribute eReminderSentAttr = getEReminderSentDateTimeAttribute(getMtDatabase());
        // The attribute is checked for null before reading, and a null timestamp becomes a null
        // Date in the transient object.
        GregorianCalendar eReminderSentCal = isNull(eReminderSentAttr) ?
                                 null : this.getEReminderSentDateTime();
        Date eReminderSentDate = (eReminderSentCal == null) ? null : eReminderSentCal.getTime();

        MtAttribute eConfirmationReceivedAttr = getEConfirmationReceivedDateTimeAttribute(getMtDatabase());
        GregorianCalendar eConfirmationReceivedCal = isNull(eConfirmationReceivedAttr) ?
                                 null : this.getEConfirmationReceivedDateTime();
        Date eConfirmationReceivedDate = (eConfirmationReceivedCal == null) ? null : eConfirmationReceivedCal.getTime();

        // A missing appointment group id is stored as 0 and reported as null.
        Integer appointmentGroupId = getTransientAppointmentGroupID();
        int rawSource = getSource();
		// Maps the stored source code back to an AppointmentSource value.
		AppointmentSource source = AppointmentSource.match(rawSource);

		// The appointment's own annotation wins; without one, the treatment plan's annotation is
		// used when it has one, otherwise the result is null.
		ScheduleAnnotation annotation = null;
		if(getAnnotation() != null){
			annotation = this.getAnnotation().getTransient();
		}else{
			if(this.getTreatmentPlan() != null && this.getTreatmentPlan().getAnnotation() != null) {
				annotation = this.getTreatmentPlan().getAnnotation().getTransient();
			}
		}

		// Status codes passed here are transient: getTransientStatus and getTransientEStatus throw
		// if the stored codes are out of range, which aborts the whole conversion.
		Appointment appointment = new Appointment(
                            this.getId(),
                            treatmentPlan.getDBKey(),
                            renderingProKey,
                            resourceKeys,
                            apptTypeKey,
                            startTime,
                            locationKey,
                            durationInMinutes,
                            getTransientStatus(),
                            ConvertPersistent.nullToEmpty(this.getMemo()),
                            getTransientTasks(),
                            getPriceInCents(),
                            isCharged(),
                            isAtHomeLocation,
                            getLate(),
                            getTransientFormStatus(),
                            hasRelatedProcedures,
                            hasDefaultPrice,
                            getLastActivityDate(),
                            primaryPayPlanStatus,
                            primaryPayPlanPercent,
                            secondaryPayPlanStatus,
                            secondaryPayPlanPercent,
                            tertiaryPayPlanStatus,
                            tertiaryPayPlanPercent,
                            injuryCause,
                            accountBalance,
                            eReminderSentDate,
                            eConfirmationReceivedDate,
                            getTransientEStatus(),
                            getRecallDay(),
                            getCreationTimeDate(),
                            getLastChangeTimeDate(),
                            appointmentGroupId,
                            source,
                            annotation,
                            getLastUserChangeTimeDate(),
                            getCreatedByUserKey(),
                            getModifiedByUserKey()
						);

		PatientP patient = treatmentPlan.getPatient();
		int preferredContact = patient.getPreferredContact();
		// Phone choice: if the patient prefers the primary contact, use the default phone, else
		// the first phone number, else none; otherwise use the first alternate number or none. A
		// patient preferring primary with no default phone and numbers [P1, P2] gets P1.
		PhoneNumberP phoneNumber = (preferredContact == Entity.PRIMARY_CONTACT.intValue()) ?
				((patient.getDefaultPhone() == null) ?
						((patient.getPhoneNumbers().length == 0) ? null :
							patient.getPhoneNumbers()[0]) :
						patient.getDefaultPhone()) :
					(patient.getAlternatePhoneNumbers().length > 0 ?
						patient.getAlternatePhoneNumbers()[0] : null);
		// Without any phone, the transient field is not set at all.
		if (phoneNumber != null)
		{
			appointment.setPatientDefaultPhoneNumber(phoneNumber.getTransient());
		}

		appointment.setLastTPlanAppointment(this.getLastTPlanAppointment());
		return appointment;
	}

	/**
	 * Null and 0 both store 0, so a real group id of 0 cannot be told apart from no group.
	 */
	private void setTransientAppointmentGroupID(Integer appointmentGroupId) {
		int aptGroupId = 0;
		if(appointmentGroupId != null) aptGroupId = appointmentGroupId;

		setAppointmentGroupID(aptGroupId);
	}

	/**
	 * Inverse mapping: a stored 0 returns null and any other value is boxed, so a stored 42
	 * returns 42.
	 */
	public Integer getTransientAppointmentGroupID() {
		int appointmentGroupId = getAppointmentGroupID();
		if(appointmentGroupId == 0) return null;

		return appointmentGroupId;
	}

	public DayDate getRecallDay() {
		return DayDate.toDayDate(getDateRecall());
	}

	// 0 = no plan, 1 = open, 2 = close to its limit, 3 = exhausted, 5 = billed by head office
	private byte calculatePaymentPlanStatus(
		DayDate today,
		DayDate oneWeek,
		DayDate threeWeeks,
		PayPlanP payPlan,
		ResourceTypeP resourceType)
	{
		// A missing plan gives 0; a plan in force both today and a week from now is graded by
		// usage, and any other plan falls through to 3.
		if (payPlan == null) return 0;
		if (payPlan.isEffectiveOn(today) && payPlan.isEffectiveOn(oneWeek)) {
			float usage = payPlan.calculateCoverageUsedPercent(today, resourceType);
			// Usage of 0.99 or more returns 3 before isExhaustedCoverage is consulted.
			if (usage >= 0.99F) {
				return 3;
			}
			if (payPlan.isExhaustedCoverage(resourceType)) {
				return 3;
			}
			// Status 2 when usage reaches 0.75 or the plan is not in force three weeks from now;
			// usage 0.8 gives 2, and usage 0.5 with the plan ending in ten days also gives 2.
			if (usage >= 0.75F ||
				!payPlan.isEffectiveOn(threeWeeks))
			{
				return 2;
			}
			// A plan passing every check gives 5 when head office bills it and 1 otherwise; 4 is
			// never returned by this method.
			return payPlan.getHeadOfficeBills() ? (byte) 5 :
				(byte) 1;
		}
		// A plan not in force today, or not in force a week from now, is reported as 3, the same
		// code as an exhausted one.
		return 3;
	}

	private  Date getLastActivityDate(){
		return ConvertPersistent.toDate(getLastActivityTime());
	}

	// 0 = no forms, 1 = some incomplete, 2 = all complete
	private byte getTransientFormStatus() {
		// Entries [complete, incomplete] give 1; only when every entry is complete is the result
		// 2, and no entries give 0.
		FormEntryP[] entries = getFormEntries();
		if (entries.length == 0) return 0;
		for (int i = entries.length - 1; i >= 0; i--) {
			if (! entries[i].getCompleted()) return 1;
		}
		return 2;
	}

	/**
	 * Narrows the stored int to byte before the range-checked conversion, so a stored 7 throws.
	 */
	public byte getTransientStatus() {
		byte status = (byte)getStatus();
		return toTransientStatus(status);
	}

	public byte getTransientEStatus() {
		byte status = (byte)getEStatus();
		return toTransientEStatus(status);
	}

	/**
	 * True when the appointment's location equals the clinic location held on the treatment plan's
	 * patient.
	 */
	private boolean determineIfHomeLocation(){
		ClinicLocationP apptLoc = getLocation();
		ClinicLocationP home =
			getTreatmentPlan().getPatient().getClinicLocation();
		return apptLoc.equals(home);
	}

	/**
	 * Returns a fresh Appointment built by getTransient, so each call repeats all of its lookups.
	 */
	@Override
	public PersistentObject getTransientObject()
	{
		return getTransient();
	}

	/**
	 * Linear scan by equals from the end of the booked list; booked [A, B] uses B but not C.
	 */
	public boolean uses(ResourceP resource) {
		ResourceP[] resources = getResources();
		for (int i = resources.length - 1; i >= 0; i--) {
			if (resources[i].equals(resource)) {
				return true;
			}
		}
		return false;
	}

	public java.util.Date getStartTimeDate() {
		return new java.util.Date(getStartTime());
	}

	public DayDate getStartDay() {
		return DayDate.toDayDate(getStartTime());
	}

	/**
	 * A new key is built on every call, and it includes isFirstInTreatmentPlan, which may scan
	 * every appointment of the plan; getKey, getExtendedKey, getProcedureOwnerKey and
	 * getFormEntryOwnerDBKey all return this same key.
	 */
	public AppointmentDBKey getDBKey() {
		return new AppointmentDBKey(
									getId(),
									getStartTimeDate(),
									getType().getName(),
									getPriceInCents(),
									this.isFirstInTreatmentPlan(),
									getMemo()
									);
	}

	@Override
	public IDBKey getKey() {
		return getDBKey();
	}

	@Override
	public IDBKey getExtendedKey() {
		return getDBKey();
	}

	@Override
	public IProcedureOwnerDBKey getProcedureOwnerKey()
	{
		return getDBKey();
	}

	/**
	 * False for a cancelled, no-show or rebooked appointment; otherwise false as soon as any
	 * earlier appointment in the plan has a status outside those three. An appointment starting at
	 * the same millisecond, this one included, does not count as earlier.
	 */
	public boolean isFirstInTreatmentPlan(){

		int status = this.getStatus();

		if(status == AppointmentP.STATUS_CANCELLED ||
		   status == AppointmentP.STATUS_NO_SHOW ||
		   status == AppointmentP.STATUS_REBOOKED) return false;

		long startTime = this.getStartTime();
		TreatmentPlanP plan = this.getTreatmentPlan();
		AppointmentP[] appts = plan.getAppointments();
		for(int i= appts.length-1; i>=0; i--){
			AppointmentP next = appts[i];
			int nextStatus = next.getStatus();
			if(startTime > next.getStartTime() &&
               nextStatus != AppointmentP.STATUS_NO_SHOW &&
			   nextStatus != AppointmentP.STATUS_CANCELLED &&
			   nextStatus != AppointmentP.STATUS_REBOOKED){

					return false;
			}
		}
		return true;
	}

	/**
	 * Creates a form entry with this appointment passed as its owner.
	 */
	@Override
	public FormEntryP createFormEntry(int id,
						FormEntry prenatalEntry,
						FormTypeP type,
						DBManager manager)
		throws PersistenceException
	{
		return new FormEntryAppointmentP(id, prenatalEntry, type, this, manager);
	}

	@Override
	public IFormEntryOwnerDBKey getFormEntryOwnerDBKey() {
		return getDBKey();
	}

	/**
	 * Keys are sorted with FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME, so callers get that
	 * order whatever the relationship order is.
	 */
	@Override
	public FormEntryDBKey[] getContainedFormEntryKeys() {
		FormEntryP[] entries = getFormEntries();
		FormEntryDBKey[] keys = new FormEntryDBKey[entries.length];
		for (int i = 0; i < entries.length; i++) {
		 keys[i] = entries[i].getDBKey();
		}
		Arrays.sort(keys, FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME);
		return keys;
	}

	/**
	 * Flow sheet entries come from the treatment plan, not from this appointment's own form
	 * entries.
	 */
	@Override
	public FormEntryP[] getFlowSheetFormEntries(FormTypeP type)
	{
		return getTreatmentPlan().getFlowSheetFormEntries(type);
	}

	/**
	 * True when any entry's completed flag equals completeStatus; with no entries it is false for
	 * both values, and entries [complete] give true for true and false for false.
	 */
	public boolean hasFormEntryOfStatus(boolean completeStatus) {
		FormEntryP[] entries = getFormEntries();
		for (int i = entries.length - 1; i >= 0; i--) {
			if (entries[i].getCompleted()) {
				if (completeStatus) return true;
			}
			else {
				if (! completeStatus) return true;
			}
		}
		return false;
	}

	/**
	 * Matches by equals on the form type, scanning from the end; an empty list gives false.
	 */
	public boolean hasFormEntryOfType(FormTypeP formType) {
		FormEntryP[] entries = getFormEntries();
		for (int i = entries.length - 1; i >= 0; i--) {
			if (entries[i].getFormType().equals(formType)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasFormEntryOfTypeAndStatus(
									FormTypeP formType,
									boolean completeStatus)
	{
		FormEntryP[] entries = getFormEntries();
		for (int i = entries.length - 1; i >= 0; i--) {
			FormEntryP next = entries[i];
			if (next.getFormType().equals(formType) &&
				next.getCompleted() == completeStatus) return true;
		}
		return false;
	}

	/**
	 * Called when something owned by this appointment changes: moves lastActivityTime to the
	 * event's date and, given a manager, hands an UPDATE event with the key and a freshly built
	 * transient copy to the publisher's saveEventByThread. With a null manager only the activity
	 * time changes.
	 */
	@Override
	public void eventHappened(OwnedObjectEvent event, DBManager manager) {
		setLastActivityTime(ConvertPersistent.toLong(event.getOccurredDate()));
		if (manager != null) {
			manager.getPublisher().saveEventByThread(new DBEvent(
				DBEvent.UPDATE, getClinicKey(),
				getDBKey(), getTransientObject(), false));
		}
	}


	@Override
	public PatientP getPatientOfOwner() {
		return getTreatmentPlan().getPatient();
	}

	/**
	 * Constructs an AppointmentProcedureP with this appointment as owner and the clinic key, then
	 * reports an owned-object event dated at the last change time so the activity time and event
	 * publishing follow.
	 */
	@Override
	public ProcedureP createProcedure(int id,
						Procedure procParm,
						ProcedureQuantityMeasureTypeP measure,
						ProcedureCodeP procedureCode,
						ProcedureModCodeP[] procedureModCodes,
						ResourceP renderingProvider,
						ResourceTypeP renderingProviderType,
						ClinicLocationP renderingLocation,
						IcdCodeP[] icdCodeSet,
						ServicePlaceCodeP servicePlaceCode,
						ServiceTypeCodeP serviceTypeCode,
						ResourceP externalFacility,
						DBManager manager)
		throws PersistenceException
	{
		AppointmentProcedureP proc = new AppointmentProcedureP(getClinicKey(), id,
			procParm, measure, procedureCode, procedureModCodes, renderingProvider,
			renderingProviderType, renderingLocation, icdCodeSet, servicePlaceCode, serviceTypeCode, externalFacility, this);
		eventHappened(new OwnedObjectEvent(this, this.getLastChangeTimeDate()), manager);
		return proc;
	}

	/*
	 *  Method:  isRelated()
	 *
	 *  Description:  This method determines whether a subject is related to the appointment under a certain relationship.
	 *                Supported relationships are 'provider' (compare the user of each Resource associated with the appointment to
	 *                the list of user principals stored as part of the Subject) and 'owner' (pass the question on to the
	 *                owning treatment plan).
	 *  Inputs:       Subject
	 *                Aggregation Relationship Name
	 *  Output:       Boolean
	 */
	@Override
	public boolean isRelated(Subject subject, String relationship)
	{
		// Any relationship name other than owner or provider yields false. For provider, resources
		// without a related user are skipped, and the result is true as soon as a UserPrincipal of
		// the subject has a user key equal to one of the remaining keys.
		if( "owner".equals(relationship) )
		{
			// Just forward the question on to the surrounding treatment plan
			return this.getTreatmentPlan().isRelated(subject, "owner");
		} else if( "provider".equals(relationship) )
		{
			ResourceP[] resources = this.getResources();
			ArrayList<UserDBKey> permittedUserKeyList = new ArrayList<UserDBKey>();
			for( ResourceP resource : resources )
			{
				UserDBKey userKey = resource.getRelatedUserKey();
				if( userKey != null ) permittedUserKeyList.add(userKey);
			}
			Set<UserPrincipal> principals = subject.getPrincipals(UserPrincipal.class);
			Iterator<UserPrincipal> it = principals.iterator();
			while(it.hasNext())
			{
				UserPrincipal next = it.next();
				for(UserDBKey permittedUserKey : permittedUserKeyList )
				{
					if( next.getUserKey().equals(permittedUserKey) )
					{
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public ProcedureP[] getProcedures()
	{
		return getAppointmentProcedures();
	}

	/**
	 * Refreshes the price only for a default-priced appointment whose treatment plan has a price
	 * schedule; the lookup uses type, location, rendering provider and its type, with no modifier
	 * code or quantity measure. A schedule with no matching price sets the price to 0.
	 */
	@Override
	public void updatePriceFromSchedule() throws PersistenceException {
		if( !this.getHasDefaultPrice() ) return;
		PriceScheduleP schedule = getTreatmentPlan().getPriceSchedule();
		if( schedule == null ) return;
		IChargeableTypeP chargeableType = this.getType();
		ClinicLocationP specLoc = this.getLocation();
		ResourceP specResource = this.getRenderingProvider();
		ResourceTypeP specResourceType = (specResource == null) ? null : specResource.getType();
		ProcedureModCodeP specModCode = null;
		ProcedureQuantityMeasureTypeP specQMType = null;
		PriceP price =
			schedule.findPrice(
				chargeableType,
				specLoc,
				specResource,
				specResourceType,
				specModCode,
				specQMType);
		if(price == null)
		{
			this.setPriceInCents(0);
		}
		else
		{
			this.setPriceInCents(price.getAmountInCents());
		}
	}

	/**
	 * Compares location ids only; a null key gives false.
	 */
	@Override
	public boolean isLocatedAt(ClinicLocationDBKey locKey) {
		if( locKey == null ) return false;
		if( this.getLocation().getId() == locKey.getID() )
		{
			return true;
		}
		return false;
	}

	/*
	 * Whether the status means the appointment never took place (cancelled, no show or rebooked).
	 */
	public boolean isNeverHappenedStatus(){

		// Used by isLastOfTreatmentPlan and isFirstOfTreatmentPlan to leave out appointments that
		// never took place.
		int status = this.getStatus();

		if(status == AppointmentP.STATUS_CANCELLED ||
		   status == AppointmentP.STATUS_NO_SHOW ||
		   status == AppointmentP.STATUS_REBOOKED) return true;

		return false;
	}

	/*
	 * Whether no later appointment of the treatment plan took place.
	 */
	public boolean isLastOfTreatmentPlan(){

		// An appointment that never happened is never the last; otherwise any later plan
		// appointment that did happen makes this false. Equal start times do not count, so the
		// appointment itself never blocks the result.
		if(this.isNeverHappenedStatus()) return false;

		TreatmentPlanP plan = this.getTreatmentPlan();
		AppointmentP[] appts = plan.getAppointments();
		long startTime = this.getStartTime();

		for(int i= 0; i<appts.length; i++){
			AppointmentP next = appts[i];
			if(startTime < next.getStartTime()
					&& !next.isNeverHappenedStatus()) {

					return false;
			}
		}
		return true;
	}

	/*
	 * Whether no earlier appointment of the treatment plan took place.
	 */
	public boolean isFirstOfTreatmentPlan() {

		// Mirror of isLastOfTreatmentPlan for earlier appointments; it gives the same answer as
		// isFirstInTreatmentPlan, which tests the status codes directly and walks the array from
		// the end.
		if(this.isNeverHappenedStatus()) return false;

		TreatmentPlanP plan = this.getTreatmentPlan();
		AppointmentP[] appts = plan.getAppointments();
		long startTime = this.getStartTime();

		for(int i= 0; i<appts.length; i++){
			AppointmentP next = appts[i];
			if(startTime > next.getStartTime()
					&& !next.isNeverHappenedStatus()) {

					return false;
			}
		}
		return true;
	}


	/**
	 * Compensated means a compensation transaction is linked and not cancelled.
	 */
	@Override
	public boolean isCompensated() {

		if(this.getCompensationTran() != null && !this.getCompensationTran().isCancelled()){
			return true;
		}

		return false;
	}

	/**
	 * Does nothing unless compensated. Otherwise takes a new AccountEntry id, creates a credit
	 * with the negated amount against the original transaction's owner and entry location on the
	 * given day, cancels the original and unlinks it; an original of 2500 cents yields a credit of
	 * -2500.
	 */
	@Override
	public void reverseCompensation(DBManager mgr, DayDate effectiveDay) throws PersistenceException {
		if(! this.isCompensated()) return;

		// offset the original tran with a compensation credit tran
		AppointmentCompensationTranP origTranP =
			this.getCompensationTran();

		int nextID = mgr.getNextID(getClinicKey(), "AccountEntry");
		new CompensationCreditTranP(
				getClinicKey(),
				nextID,
				origTranP.getOwner(),
				origTranP.getEntryLocation(),
				effectiveDay,
				new Date(),
				origTranP.getInfoAmountInCents(),
				-origTranP.getAmountInCents(),
				null,
				"",
				origTranP);

		// reverse compensation
		origTranP.cancel(mgr);
		this.clearCompensationTran();
	}

	/**
	 * Reads the default form types of the appointment type, so the type must be set.
	 */
	@Override
	public FormTypeDBKey[] getDefaultFormTypeKeys() {
		AppointmentTypeP typeP = this.getType();
		return ObjectP.getTransientKeys(typeP.getDefaultformTypes(), FormTypeDBKey.class, false);
	}

	@Override
	public PatientP getPatient() {
		return this.getTreatmentPlan().getPatient();
	}

}
