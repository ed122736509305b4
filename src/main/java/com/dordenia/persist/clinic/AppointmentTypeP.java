/*
 * Maps appointment types onto the Matisse object database. Typed accessors read and write scalar
 * attributes, such as duration, description, price, loading, alert and self-book flags, GL account
 * strings and the default charge description. Others maintain successor relationships to
 * resources, appointments, charges, prices, procedures, compensation data and form types. Class,
 * attribute, relationship and index CIDs are allocated once when the class initializes and
 * resolved through the database's cached-object table on each use. The creating constructor and
 * the public update check an ItemPermission, then share a private update that writes every non-key
 * field. delete refuses while appointments, charge transactions or prices remain, otherwise
 * removing owned procedures and the icon before the superclass cleanup, and getTransient turns the
 * stored state into an AppointmentType that carries keys instead of persistent references.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AppointmentChargeTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

import javax.security.auth.Subject;

/**
 + Persistent AppointmentType class
 */
public class AppointmentTypeP
    extends NamedObjectP
    implements IProcedureOwnerP, IChargeableTypeP
{

    /**
     * Resolves this class's schema descriptor from the per-database cache using CID; being static
     * and taking a database, it is an overload separate from the instance getClass() that the
     * permission checks call.
     */
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass)db.getCachedObject(CID);
    }

    /**
     * Wraps an object already stored in the database, identified by its Matisse object id; nothing
     * is written, so the permission check and field setup of the creating constructor do not run.
     */
    public AppointmentTypeP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    /**
     * Lets a subclass allocate a new stored object under its own MtClass; unlike the public
     * creating constructor, it sets no clinic, id, name or fields and checks no permission.
     */
    protected AppointmentTypeP(MtClass mtCls)
    {
        super(mtCls);
    }


    /**
     * Allocated when the class initializes, with a loader naming this class so the database can
     * resolve it later through getCachedObject. It must stay above the attribute and relationship
     * CIDs, because Java runs static initializers in textual order and their loaders read CID;
     * placed below them they would receive 0.
     */
    private static int CID = MtDatabase.allocCID(new com.matisse.reflect.MtClass.Loader("com.dordenia.persist.clinic.AppointmentTypeP"));

    /**
     * Iterates the stored objects of this class, which under Matisse includes subclass instances;
     * the buffered overload lets the caller choose how many objects are fetched per buffer.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) 
    {
        return ((MtClass)db.getCachedObject(CID)).instanceIterator(com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) 
    {
        return ((MtClass)db.getCachedObject(CID)).instanceIterator(numObjPerBuffer,com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    /**
     * Counts the same population as instanceIterator, read from the class descriptor without
     * walking the objects.
     */
    public static long getInstanceNumber(MtDatabase db)
    {
        return ((MtClass)db.getCachedObject(CID)).getInstanceNumber();
    }


    /**
     * The own-instance variants restrict iteration and counting to objects whose class is exactly
     * this one, leaving subclass instances out.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) 
    {
        return ((MtClass)db.getCachedObject(CID)).ownInstanceIterator(com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) 
    {
        return ((MtClass)db.getCachedObject(CID)).ownInstanceIterator(numObjPerBuffer,com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return ((MtClass)db.getCachedObject(CID)).getOwnInstanceNumber();
    }

    /**
     * Each scalar attribute below follows one pattern: a CID allocated against this class, a
     * static getter resolving the MtAttribute from the database cache, and instance accessors that
     * resolve it again on every call through this object's own database.
     */
    private static int durationCID = MtDatabase.allocCID(new MtAttribute.Loader("duration",CID));

    public static MtAttribute getDurationAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(durationCID);
    }

    /**
     * removeDuration drops the stored value so that isDurationDefaultValue reports the schema
     * default again; getDuration then reads that default through getInteger.
     */
    public final int getDuration()
    {
        return getInteger(getDurationAttribute(getMtDatabase()));
    }

    /**
     * Written by the private update during both creation and edits; any int is accepted, since no
     * sign or range check is applied here.
     */
    public final void setDuration(int val)
    {
        setInteger(getDurationAttribute(getMtDatabase()),val);
    }

    public final void removeDuration()
    {
        removeValue(getDurationAttribute(getMtDatabase()));
    }

    public final boolean isDurationDefaultValue()
    {
        return isDefaultValue(getDurationAttribute(getMtDatabase()));
    }

    /**
     * Plain string attribute, set by update and copied unchanged into the transient
     * AppointmentType.
     */
    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description",CID));

    public static MtAttribute getDescriptionAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(descriptionCID);
    }

    public final String getDescription()
    {
        return getString(getDescriptionAttribute(getMtDatabase()));
    }

    public final void setDescription(String val)
    {
        setString(getDescriptionAttribute(getMtDatabase()),val);
    }

    public final void removeDescription()
    {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDescriptionDefaultValue()
    {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Kept as a whole int, so fractions of a cent cannot be held and the largest storable amount
     * is 2147483647 units; neither update nor getTransient touches it, so it is written through
     * setPriceInCents or removePriceInCents rather than the update path.
     */
    private static int priceInCentsCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("priceInCents",CID));

    public static MtAttribute getPriceInCentsAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(priceInCentsCID);
    }

    public final int getPriceInCents()
    {
        return getInteger(getPriceInCentsAttribute(getMtDatabase()));
    }

    public final void setPriceInCents(int val)
    {
        setInteger(getPriceInCentsAttribute(getMtDatabase()),val);
    }

    public final void removePriceInCents()
    {
        removeValue(getPriceInCentsAttribute(getMtDatabase()));
    }

    public final boolean isPriceInCentsDefaultValue()
    {
        return isDefaultValue(getPriceInCentsAttribute(getMtDatabase()));
    }

    /**
     * Integer attribute written by update and copied into the transient; this class applies no
     * range to it.
     */
    private static int loadingCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("loading",CID));

    public static MtAttribute getLoadingAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(loadingCID);
    }

    public final int getLoading()
    {
        return getInteger(getLoadingAttribute(getMtDatabase()));
    }

    public final void setLoading(int val)
    {
        setInteger(getLoadingAttribute(getMtDatabase()),val);
    }

    public final void removeLoading()
    {
        removeValue(getLoadingAttribute(getMtDatabase()));
    }

    public final boolean isLoadingDefaultValue()
    {
        return isDefaultValue(getLoadingAttribute(getMtDatabase()));
    }

    /**
     * Boolean attribute replaced on every update, like selfBook, so a caller editing a type must
     * resend its current value to keep it.
     */
    private static int isAlertCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("isAlert",CID));

    public static MtAttribute getIsAlertAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(isAlertCID);
    }

    public final boolean getIsAlert()
    {
        return getBoolean(getIsAlertAttribute(getMtDatabase()));
    }

    public final void setIsAlert(boolean val)
    {
        setBoolean(getIsAlertAttribute(getMtDatabase()),val);
    }

    public final void removeIsAlert()
    {
        removeValue(getIsAlertAttribute(getMtDatabase()));
    }

    public final boolean isIsAlertDefaultValue()
    {
        return isDefaultValue(getIsAlertAttribute(getMtDatabase()));
    }

    /**
     * The revenue GL account is kept as text: update stores GLAccountNumber.toString of the
     * argument, and getGLAccountRevenue and getTransient parse it back with toGLAccountNumber, so
     * the two conversions must stay inverse for an account to survive the round trip.
     */
    private static int gLAccountRevenueStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRevenueString",CID));

    public static MtAttribute getGLAccountRevenueStringAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(gLAccountRevenueStringCID);
    }

    public final String getGLAccountRevenueString()
    {
        return getString(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }

    public final void setGLAccountRevenueString(String val)
    {
        setString(getGLAccountRevenueStringAttribute(getMtDatabase()),val);
    }

    public final void removeGLAccountRevenueString()
    {
        removeValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }

    public final boolean isGLAccountRevenueStringDefaultValue()
    {
        return isDefaultValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }

    /**
     * The refund account is stored and converted the same way as the revenue account, through its
     * own attribute.
     */
    private static int gLAccountRefundStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRefundString",CID));

    public static MtAttribute getGLAccountRefundStringAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(gLAccountRefundStringCID);
    }

    public final String getGLAccountRefundString()
    {
        return getString(getGLAccountRefundStringAttribute(getMtDatabase()));
    }

    public final void setGLAccountRefundString(String val)
    {
        setString(getGLAccountRefundStringAttribute(getMtDatabase()),val);
    }

    public final void removeGLAccountRefundString()
    {
        removeValue(getGLAccountRefundStringAttribute(getMtDatabase()));
    }

    public final boolean isGLAccountRefundStringDefaultValue()
    {
        return isDefaultValue(getGLAccountRefundStringAttribute(getMtDatabase()));
    }

    /**
     * Written by update from its argument and passed unchanged to the transient.
     */
    private static int defaultChargeDescriptionCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("defaultChargeDescription",CID));

    public static MtAttribute getDefaultChargeDescriptionAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(defaultChargeDescriptionCID);
    }

    public final String getDefaultChargeDescription()
    {
        return getString(getDefaultChargeDescriptionAttribute(getMtDatabase()));
    }

    public final void setDefaultChargeDescription(String val)
    {
        setString(getDefaultChargeDescriptionAttribute(getMtDatabase()),val);
    }

    public final void removeDefaultChargeDescription()
    {
        removeValue(getDefaultChargeDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDefaultChargeDescriptionDefaultValue()
    {
        return isDefaultValue(getDefaultChargeDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Boolean attribute written by update and exposed in the transient; no further behavior here
     * depends on it.
     */
    private static int selfBookCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("selfBook",CID));

    public static MtAttribute getSelfBookAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(selfBookCID);
    }

    public final boolean getSelfBook()
    {
        return getBoolean(getSelfBookAttribute(getMtDatabase()));
    }

    public final void setSelfBook(boolean val)
    {
        setBoolean(getSelfBookAttribute(getMtDatabase()),val);
    }

    public final void removeSelfBook()
    {
        removeValue(getSelfBookAttribute(getMtDatabase()));
    }

    public final boolean isSelfBookDefaultValue()
    {
        return isDefaultValue(getSelfBookAttribute(getMtDatabase()));
    }

    /**
     * Every to-many relationship below offers the same operations: getX builds a typed successor
     * array, getXSize counts without building it, the iterator streams successors, setX replaces
     * the whole list, prepend and append add at either end, the array append adds several, removeX
     * drops given successors and clearX empties the list.
     */
    private static int resourceTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("resourceTypes",CID));

    public static MtRelationship getResourceTypesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(resourceTypesCID);
    }

    /**
     * The array follows relationship order, and getResourceTypeKeys keeps that order when it turns
     * the types into keys.
     */
    public final ResourceTypeP[] getResourceTypes()
    {
        return (ResourceTypeP[])getSuccessors(getResourceTypesRelationship(getMtDatabase()),ResourceTypeP.class);
    }

    public final int getResourceTypesSize()
    {
        return getSuccessorSize(getResourceTypesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> resourceTypesIterator()
    {
        return successorIterator(getResourceTypesRelationship(getMtDatabase()),ResourceTypeP.class);
    }

    /**
     * Called by the private update with the required-resource-types argument, so every update
     * replaces the whole list.
     */
    public final void setResourceTypes(ResourceTypeP[] succs)
    {
        setSuccessors(getResourceTypesRelationship(getMtDatabase()),succs);
    }

    public final void prependResourceTypes(ResourceTypeP succ)
    {
        prependSuccessor(getResourceTypesRelationship(getMtDatabase()),succ);
    }

    public final void appendResourceTypes(ResourceTypeP succ)
    {
        appendSuccessor(getResourceTypesRelationship(getMtDatabase()),succ);
    }

    public final void appendResourceTypes(ResourceTypeP[] succs)
    {
        addSuccessors(getResourceTypesRelationship(getMtDatabase()), succs);
    }

    public void removeResourceTypes(ResourceTypeP[] succs)
    {
        removeSuccessors(getResourceTypesRelationship(getMtDatabase()), succs);
    }

    public void removeResourceTypes(ResourceTypeP succ)
    {
        removeSuccessor(getResourceTypesRelationship(getMtDatabase()), succ);
    }

    public final void clearResourceTypes()
    {
        clearSuccessors(getResourceTypesRelationship(getMtDatabase()));
    }

    /**
     * Required resources, replaced wholesale by update and reported as keys through
     * getResourceKeys.
     */
    private static int resourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("resources",CID));

    public static MtRelationship getResourcesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(resourcesCID);
    }

    public final ResourceP[] getResources()
    {
        return (ResourceP[])getSuccessors(getResourcesRelationship(getMtDatabase()),ResourceP.class);
    }

    public final int getResourcesSize()
    {
        return getSuccessorSize(getResourcesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> resourcesIterator()
    {
        return successorIterator(getResourcesRelationship(getMtDatabase()),ResourceP.class);
    }

    public final void setResources(ResourceP[] succs)
    {
        setSuccessors(getResourcesRelationship(getMtDatabase()),succs);
    }

    public final void prependResources(ResourceP succ)
    {
        prependSuccessor(getResourcesRelationship(getMtDatabase()),succ);
    }

    public final void appendResources(ResourceP succ)
    {
        appendSuccessor(getResourcesRelationship(getMtDatabase()),succ);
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
     * Alternate durations are not read or written by update, delete or getTransient; within this
     * class only these accessors maintain them.
     */
    private static int alternateDurationsCID = MtDatabase.allocCID(new MtRelationship.Loader("alternateDurations",CID));

    public static MtRelationship getAlternateDurationsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(alternateDurationsCID);
    }

    public final AlternateDurationP[] getAlternateDurations()
    {
        return (com.dordenia.persist.clinic.AlternateDurationP[])getSuccessors(getAlternateDurationsRelationship(getMtDatabase()),com.dordenia.persist.clinic.AlternateDurationP.class);
    }

    public final int getAlternateDurationsSize()
    {
        return getSuccessorSize(getAlternateDurationsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> alternateDurationsIterator()
    {
        return successorIterator(getAlternateDurationsRelationship(getMtDatabase()),com.dordenia.persist.clinic.AlternateDurationP.class);
    }

    public final void setAlternateDurations(AlternateDurationP[] succs)
    {
        setSuccessors(getAlternateDurationsRelationship(getMtDatabase()),succs);
    }

    public final void prependAlternateDurations(AlternateDurationP succ)
    {
        prependSuccessor(getAlternateDurationsRelationship(getMtDatabase()),succ);
    }

    public final void appendAlternateDurations(AlternateDurationP succ)
    {
        appendSuccessor(getAlternateDurationsRelationship(getMtDatabase()),succ);
    }

    public final void appendAlternateDurations(AlternateDurationP[] succs)
    {
        addSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
    }

    public void removeAlternateDurations(AlternateDurationP[] succs)
    {
        removeSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
    }

    public void removeAlternateDurations(AlternateDurationP succ)
    {
        removeSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
    }

    public final void clearAlternateDurations()
    {
        clearSuccessors(getAlternateDurationsRelationship(getMtDatabase()));
    }

    /**
     * Appointments booked with this type; delete tests getAppointmentsSize so that the full array
     * is built only when a blocking appointment must be reported.
     */
    private static int appointmentsCID = MtDatabase.allocCID(new MtRelationship.Loader("appointments",CID));

    public static MtRelationship getAppointmentsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(appointmentsCID);
    }

    public final AppointmentP[] getAppointments()
    {
        return (AppointmentP[])getSuccessors(getAppointmentsRelationship(getMtDatabase()),AppointmentP.class);
    }

    public final int getAppointmentsSize()
    {
        return getSuccessorSize(getAppointmentsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> appointmentsIterator()
    {
        return successorIterator(getAppointmentsRelationship(getMtDatabase()),AppointmentP.class);
    }

    public final void setAppointments(AppointmentP[] succs)
    {
        setSuccessors(getAppointmentsRelationship(getMtDatabase()),succs);
    }

    public final void prependAppointments(AppointmentP succ)
    {
        prependSuccessor(getAppointmentsRelationship(getMtDatabase()),succ);
    }

    public final void appendAppointments(AppointmentP succ)
    {
        appendSuccessor(getAppointmentsRelationship(getMtDatabase()),succ);
    }

    public final void appendAppointments(AppointmentP[] succs)
    {
        addSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
    }

    public void removeAppointments(AppointmentP[] succs)
    {
        removeSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
    }

    public void removeAppointments(AppointmentP succ)
    {
        removeSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
    }

    public final void clearAppointments()
    {
        clearSuccessors(getAppointmentsRelationship(getMtDatabase()));
    }

    /**
     * Charge transactions recorded against this type; like appointments, any entry makes delete
     * refuse.
     */
    private static int chargeTransCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTrans",CID));

    public static MtRelationship getChargeTransRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(chargeTransCID);
    }

    public final AppointmentChargeTranP[] getChargeTrans()
    {
        return (AppointmentChargeTranP[])getSuccessors(getChargeTransRelationship(getMtDatabase()),AppointmentChargeTranP.class);
    }

    public final int getChargeTransSize()
    {
        return getSuccessorSize(getChargeTransRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> chargeTransIterator()
    {
        return successorIterator(getChargeTransRelationship(getMtDatabase()),AppointmentChargeTranP.class);
    }

    public final void setChargeTrans(AppointmentChargeTranP[] succs)
    {
        setSuccessors(getChargeTransRelationship(getMtDatabase()),succs);
    }

    public final void prependChargeTrans(AppointmentChargeTranP succ)
    {
        prependSuccessor(getChargeTransRelationship(getMtDatabase()),succ);
    }

    public final void appendChargeTrans(AppointmentChargeTranP succ)
    {
        appendSuccessor(getChargeTransRelationship(getMtDatabase()),succ);
    }

    public final void appendChargeTrans(AppointmentChargeTranP[] succs)
    {
        addSuccessors(getChargeTransRelationship(getMtDatabase()), succs);
    }

    public void removeChargeTrans(AppointmentChargeTranP[] succs)
    {
        removeSuccessors(getChargeTransRelationship(getMtDatabase()), succs);
    }

    public void removeChargeTrans(AppointmentChargeTranP succ)
    {
        removeSuccessor(getChargeTransRelationship(getMtDatabase()), succ);
    }

    public final void clearChargeTrans()
    {
        clearSuccessors(getChargeTransRelationship(getMtDatabase()));
    }

    /**
     * Default procedures owned by this type: getProcedures exposes them to procedure-owner
     * callers, getTransient converts them, and delete removes each through deleteDefaultProcedures
     * before the type itself goes.
     */
    private static int defaultProceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultProcedures",CID));

    public static MtRelationship getDefaultProceduresRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(defaultProceduresCID);
    }

    public final AppointmentTypeProcedureP[] getDefaultProcedures()
    {
        return (com.dordenia.persist.clinic.AppointmentTypeProcedureP[])getSuccessors(getDefaultProceduresRelationship(getMtDatabase()),com.dordenia.persist.clinic.AppointmentTypeProcedureP.class);
    }

    public final int getDefaultProceduresSize()
    {
        return getSuccessorSize(getDefaultProceduresRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> defaultProceduresIterator()
    {
        return successorIterator(getDefaultProceduresRelationship(getMtDatabase()),com.dordenia.persist.clinic.AppointmentTypeProcedureP.class);
    }

    public final void setDefaultProcedures(AppointmentTypeProcedureP[] succs)
    {
        setSuccessors(getDefaultProceduresRelationship(getMtDatabase()),succs);
    }

    public final void prependDefaultProcedures(AppointmentTypeProcedureP succ)
    {
        prependSuccessor(getDefaultProceduresRelationship(getMtDatabase()),succ);
    }

    public final void appendDefaultProcedures(AppointmentTypeProcedureP succ)
    {
        appendSuccessor(getDefaultProceduresRelationship(getMtDatabase()),succ);
    }

    public final void appendDefaultProcedures(AppointmentTypeProcedureP[] succs)
    {
        addSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultProcedures(AppointmentTypeProcedureP[] succs)
    {
        removeSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultProcedures(AppointmentTypeProcedureP succ)
    {
        removeSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultProcedures()
    {
        clearSuccessors(getDefaultProceduresRelationship(getMtDatabase()));
    }

    /**
     * Prices linked to this type; any entry makes delete refuse, and getPrices returns this array
     * under the PriceP type.
     */
    private static int appointmentTypePricesCID = MtDatabase.allocCID(new MtRelationship.Loader("appointmentTypePrices",CID));

    public static MtRelationship getAppointmentTypePricesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(appointmentTypePricesCID);
    }

    public final AppointmentTypePriceP[] getAppointmentTypePrices()
    {
        return (com.dordenia.persist.clinic.AppointmentTypePriceP[])getSuccessors(getAppointmentTypePricesRelationship(getMtDatabase()),com.dordenia.persist.clinic.AppointmentTypePriceP.class);
    }

    public final int getAppointmentTypePricesSize()
    {
        return getSuccessorSize(getAppointmentTypePricesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> appointmentTypePricesIterator()
    {
        return successorIterator(getAppointmentTypePricesRelationship(getMtDatabase()),com.dordenia.persist.clinic.AppointmentTypePriceP.class);
    }

    public final void setAppointmentTypePrices(AppointmentTypePriceP[] succs)
    {
        setSuccessors(getAppointmentTypePricesRelationship(getMtDatabase()),succs);
    }

    public final void prependAppointmentTypePrices(AppointmentTypePriceP succ)
    {
        prependSuccessor(getAppointmentTypePricesRelationship(getMtDatabase()),succ);
    }

    public final void appendAppointmentTypePrices(AppointmentTypePriceP succ)
    {
        appendSuccessor(getAppointmentTypePricesRelationship(getMtDatabase()),succ);
    }

    public final void appendAppointmentTypePrices(AppointmentTypePriceP[] succs)
    {
        addSuccessors(getAppointmentTypePricesRelationship(getMtDatabase()), succs);
    }

    public void removeAppointmentTypePrices(AppointmentTypePriceP[] succs)
    {
        removeSuccessors(getAppointmentTypePricesRelationship(getMtDatabase()), succs);
    }

    public void removeAppointmentTypePrices(AppointmentTypePriceP succ)
    {
        removeSuccessor(getAppointmentTypePricesRelationship(getMtDatabase()), succ);
    }

    public final void clearAppointmentTypePrices()
    {
        clearSuccessors(getAppointmentTypePricesRelationship(getMtDatabase()));
    }

    /**
     * Schedule time revisions linked to this type; no logic here reads or writes them beyond these
     * accessors.
     */
    private static int scheduleTimeRevisionsCID = MtDatabase.allocCID(new MtRelationship.Loader("scheduleTimeRevisions",CID));

    public static MtRelationship getScheduleTimeRevisionsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(scheduleTimeRevisionsCID);
    }

    public final ScheduleTimeRevisionP[] getScheduleTimeRevisions()
    {
        return (com.dordenia.persist.clinic.ScheduleTimeRevisionP[])getSuccessors(getScheduleTimeRevisionsRelationship(getMtDatabase()),com.dordenia.persist.clinic.ScheduleTimeRevisionP.class);
    }

    public final int getScheduleTimeRevisionsSize()
    {
        return getSuccessorSize(getScheduleTimeRevisionsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> scheduleTimeRevisionsIterator()
    {
        return successorIterator(getScheduleTimeRevisionsRelationship(getMtDatabase()),com.dordenia.persist.clinic.ScheduleTimeRevisionP.class);
    }

    public final void setScheduleTimeRevisions(ScheduleTimeRevisionP[] succs)
    {
        setSuccessors(getScheduleTimeRevisionsRelationship(getMtDatabase()),succs);
    }

    public final void prependScheduleTimeRevisions(ScheduleTimeRevisionP succ)
    {
        prependSuccessor(getScheduleTimeRevisionsRelationship(getMtDatabase()),succ);
    }

    public final void appendScheduleTimeRevisions(ScheduleTimeRevisionP succ)
    {
        appendSuccessor(getScheduleTimeRevisionsRelationship(getMtDatabase()),succ);
    }

    public final void appendScheduleTimeRevisions(ScheduleTimeRevisionP[] succs)
    {
        addSuccessors(getScheduleTimeRevisionsRelationship(getMtDatabase()), succs);
    }

    public void removeScheduleTimeRevisions(ScheduleTimeRevisionP[] succs)
    {
        removeSuccessors(getScheduleTimeRevisionsRelationship(getMtDatabase()), succs);
    }

    public void removeScheduleTimeRevisions(ScheduleTimeRevisionP succ)
    {
        removeSuccessor(getScheduleTimeRevisionsRelationship(getMtDatabase()), succ);
    }

    public final void clearScheduleTimeRevisions()
    {
        clearSuccessors(getScheduleTimeRevisionsRelationship(getMtDatabase()));
    }

    /**
     * Single-valued relationship: getSuccessor yields one object or null. update either sets it or
     * clears it when one is present, so null is the empty state that getTransient turns into a
     * null key.
     */
    private static int primaryResourceTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("primaryResourceType",CID));

    public static MtRelationship getPrimaryResourceTypeRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(primaryResourceTypeCID);
    }

    public final ResourceTypeP getPrimaryResourceType()
    {
        return (ResourceTypeP)getSuccessor(getPrimaryResourceTypeRelationship(getMtDatabase()));
    }

    public final void setPrimaryResourceType(ResourceTypeP succ)
    {
        setSuccessor(getPrimaryResourceTypeRelationship(getMtDatabase()),succ);
    }

    public final void clearPrimaryResourceType()
    {
        clearSuccessors(getPrimaryResourceTypeRelationship(getMtDatabase()));
    }

    /**
     * Same single-valued shape as the primary resource type, handled the same way by update and
     * getTransient.
     */
    private static int primaryResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("primaryResource",CID));

    public static MtRelationship getPrimaryResourceRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(primaryResourceCID);
    }

    public final ResourceP getPrimaryResource()
    {
        return (ResourceP)getSuccessor(getPrimaryResourceRelationship(getMtDatabase()));
    }

    public final void setPrimaryResource(ResourceP succ)
    {
        setSuccessor(getPrimaryResourceRelationship(getMtDatabase()),succ);
    }

    public final void clearPrimaryResource()
    {
        clearSuccessors(getPrimaryResourceRelationship(getMtDatabase()));
    }

    /**
     * Compensation rates linked to this type; findRate does not consult this list but scans the
     * schedule passed to it.
     */
    private static int compRatesCID = MtDatabase.allocCID(new MtRelationship.Loader("compRates",CID));

    public static MtRelationship getCompRatesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(compRatesCID);
    }

    public final AppointmentTypeCompensationRateP[] getCompRates()
    {
        return (AppointmentTypeCompensationRateP[])getSuccessors(getCompRatesRelationship(getMtDatabase()),AppointmentTypeCompensationRateP.class);
    }

    public final int getCompRatesSize()
    {
        return getSuccessorSize(getCompRatesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compRatesIterator()
    {
        return successorIterator(getCompRatesRelationship(getMtDatabase()),AppointmentTypeCompensationRateP.class);
    }

    public final void setCompRates(AppointmentTypeCompensationRateP[] succs)
    {
        setSuccessors(getCompRatesRelationship(getMtDatabase()),succs);
    }

    public final void prependCompRates(AppointmentTypeCompensationRateP succ)
    {
        prependSuccessor(getCompRatesRelationship(getMtDatabase()),succ);
    }

    public final void appendCompRates(AppointmentTypeCompensationRateP succ)
    {
        appendSuccessor(getCompRatesRelationship(getMtDatabase()),succ);
    }

    public final void appendCompRates(AppointmentTypeCompensationRateP[] succs)
    {
        addSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public void removeCompRates(AppointmentTypeCompensationRateP[] succs)
    {
        removeSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public void removeCompRates(AppointmentTypeCompensationRateP succ)
    {
        removeSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
    }

    public final void clearCompRates()
    {
        clearSuccessors(getCompRatesRelationship(getMtDatabase()));
    }

    /**
     * Compensation transactions linked to this type, reached only through these accessors within
     * this class.
     */
    private static int compensationTransCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationTrans",CID));

    public static MtRelationship getCompensationTransRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(compensationTransCID);
    }

    public final AppointmentCompensationTranP[] getCompensationTrans()
    {
        return (AppointmentCompensationTranP[])getSuccessors(getCompensationTransRelationship(getMtDatabase()),AppointmentCompensationTranP.class);
    }

    public final int getCompensationTransSize()
    {
        return getSuccessorSize(getCompensationTransRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compensationTransIterator()
    {
        return successorIterator(getCompensationTransRelationship(getMtDatabase()),AppointmentCompensationTranP.class);
    }

    public final void setCompensationTrans(AppointmentCompensationTranP[] succs)
    {
        setSuccessors(getCompensationTransRelationship(getMtDatabase()),succs);
    }

    public final void prependCompensationTrans(AppointmentCompensationTranP succ)
    {
        prependSuccessor(getCompensationTransRelationship(getMtDatabase()),succ);
    }

    public final void appendCompensationTrans(AppointmentCompensationTranP succ)
    {
        appendSuccessor(getCompensationTransRelationship(getMtDatabase()),succ);
    }

    public final void appendCompensationTrans(AppointmentCompensationTranP[] succs)
    {
        addSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(AppointmentCompensationTranP[] succs)
    {
        removeSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(AppointmentCompensationTranP succ)
    {
        removeSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void clearCompensationTrans()
    {
        clearSuccessors(getCompensationTransRelationship(getMtDatabase()));
    }

    /**
     * Form types offered by default; update replaces them only when given a non-null array, and
     * getTransient reports them as FormTypeDBKey values.
     */
    private static int defaultformTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultformTypes",CID));

    public static MtRelationship getDefaultformTypesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(defaultformTypesCID);
    }

    public final FormTypeP[] getDefaultformTypes()
    {
        return (FormTypeP[])getSuccessors(getDefaultformTypesRelationship(getMtDatabase()),FormTypeP.class);
    }

    public final int getDefaultformTypesSize()
    {
        return getSuccessorSize(getDefaultformTypesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> defaultformTypesIterator()
    {
        return successorIterator(getDefaultformTypesRelationship(getMtDatabase()),FormTypeP.class);
    }

    public final void setDefaultformTypes(FormTypeP[] succs)
    {
        setSuccessors(getDefaultformTypesRelationship(getMtDatabase()),succs);
    }

    public final void prependDefaultformTypes(FormTypeP succ)
    {
        prependSuccessor(getDefaultformTypesRelationship(getMtDatabase()),succ);
    }

    public final void appendDefaultformTypes(FormTypeP succ)
    {
        appendSuccessor(getDefaultformTypesRelationship(getMtDatabase()),succ);
    }

    public final void appendDefaultformTypes(FormTypeP[] succs)
    {
        addSuccessors(getDefaultformTypesRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultformTypes(FormTypeP[] succs)
    {
        removeSuccessors(getDefaultformTypesRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultformTypes(FormTypeP succ)
    {
        removeSuccessor(getDefaultformTypesRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultformTypes()
    {
        clearSuccessors(getDefaultformTypesRelationship(getMtDatabase()));
    }

    /**
     * Composite index on a clinic id and a name string: lookup returns one match, lookupObjects
     * all matches, and the iterators walk the key range between two pairs.
     */
    private static int appointmentTypeNameIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.appointmentTypeName"));

    public static MtIndex getAppointmentTypeNameIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(appointmentTypeNameIndexCID);
    }

    /**
     * The clinic id comes first in the key, so searching clinic 7 for "checkup" builds {7,
     * "checkup"} and cannot match a type of any other clinic.
     */
    public static AppointmentTypeP lookupAppointmentTypeName(MtDatabase db, int clinicId, String searchName)
    {
        return (com.dordenia.persist.clinic.AppointmentTypeP)getAppointmentTypeNameIndex(db).lookup(new Object[] {Integer.valueOf(clinicId), searchName}, com.dordenia.persist.clinic.AppointmentTypeP.getClass(db));
    }

    public static AppointmentTypeP[] lookupObjectsAppointmentTypeName(MtDatabase db, int clinicId, String searchName)
    {
        return (com.dordenia.persist.clinic.AppointmentTypeP[])getAppointmentTypeNameIndex(db).lookupObjects(new Object[] {Integer.valueOf(clinicId), searchName}, com.dordenia.persist.clinic.AppointmentTypeP.getClass(db), com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    /**
     * The short iterator restricts results to this class and passes direction 1 with buffer size
     * 0; the long overload below leaves the filter class, direction and buffer size to the caller.
     */
    public static <E extends MtObject> MtObjectIterator<E> appointmentTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
    {
        return getAppointmentTypeNameIndex(db).iterator(
            new Object[] {Integer.valueOf(fromClinicId), fromSearchName},
            new Object[] {Integer.valueOf(toClinicId), toSearchName},
            com.dordenia.persist.clinic.AppointmentTypeP.getClass(db), 1, 0, com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> appointmentTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getAppointmentTypeNameIndex(db).iterator(
            new Object[] {Integer.valueOf(fromClinicId), fromSearchName},
            new Object[] {Integer.valueOf(toClinicId), toSearchName},
            filterClass, direction, numObjPerBuffer, com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    /**
     * Composite index on clinic id and numeric id, used by lookupId; its accessors mirror those of
     * the name index.
     */
    private static int appointmentTypeIdIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.appointmentTypeId"));

    public static MtIndex getAppointmentTypeIdIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(appointmentTypeIdIndexCID);
    }

    /**
     * Returns null when no object carries the pair; lookupId below turns that case into an
     * exception.
     */
    public static AppointmentTypeP lookupAppointmentTypeId(MtDatabase db, int clinicId, int id)
    {
        return (com.dordenia.persist.clinic.AppointmentTypeP)getAppointmentTypeIdIndex(db).lookup(new Object[] {Integer.valueOf(clinicId), Integer.valueOf(id)}, com.dordenia.persist.clinic.AppointmentTypeP.getClass(db));
    }

    public static AppointmentTypeP[] lookupObjectsAppointmentTypeId(MtDatabase db, int clinicId, int id)
    {
        return (com.dordenia.persist.clinic.AppointmentTypeP[])getAppointmentTypeIdIndex(db).lookupObjects(new Object[] {Integer.valueOf(clinicId), Integer.valueOf(id)}, com.dordenia.persist.clinic.AppointmentTypeP.getClass(db), com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> appointmentTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
    {
        return getAppointmentTypeIdIndex(db).iterator(
            new Object[] {Integer.valueOf(fromClinicId), Integer.valueOf(fromId)},
            new Object[] {Integer.valueOf(toClinicId), Integer.valueOf(toId)},
            com.dordenia.persist.clinic.AppointmentTypeP.getClass(db), 1, 0, com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> appointmentTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getAppointmentTypeIdIndex(db).iterator(
            new Object[] {Integer.valueOf(fromClinicId), Integer.valueOf(fromId)},
            new Object[] {Integer.valueOf(toClinicId), Integer.valueOf(toId)},
            filterClass, direction, numObjPerBuffer, com.dordenia.persist.clinic.AppointmentTypeP.class);
    }

    /**
     * String constant equal to the simple class name; nothing in this class reads it.
     */
    public static final String PERSISTENT_TYPE = "AppointmentTypeP";

    /**
     * Strict lookup by clinic and id: where lookupAppointmentTypeId returns null, this throws
     * OBJECT_NOT_FOUND, so a returned value is never null. A null clinicKey fails at getID before
     * the index is reached.
     */
    public static AppointmentTypeP lookupId(MtDatabase db,
        ClinicDBKey clinicKey, int id)  
        throws PersistenceException
    {
        AppointmentTypeP result = lookupAppointmentTypeId(db,
            clinicKey.getID(),id);
        if(result != null)
            return result;
        else
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    public static MtObjectIterator<AppointmentTypeP> 
    nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) 
    {
        int clinicId = clinicKey.getID();
        return getAppointmentTypeNameIndex(db).iterator(
            new Object[] {Integer.valueOf(clinicId), ""},
            new Object[] {Integer.valueOf(clinicId), "\uffff"},
            AppointmentTypeP.getClass(db), 1, 0);
    }

    /**
     * In-memory flag of this Java wrapper only: set part-way through delete and not stored, so
     * another wrapper for the same stored object starts false.
     */
    private transient boolean mBeingDeleted = false;  

    /**
     * Creates a new appointment type.
     */
    public AppointmentTypeP(
        MtDatabase db,
        ClinicDBKey clinicKey,
        int id,
        String name,
        String description,
        int duration,
        ResourceTypeP[] requiredResourceTypes,
        ResourceP[] requiredResources,
        int loading,
        boolean isAlert,
        ShapeIconParm iconParm,
        String defaultChargeDescription,
        GLAccountNumber glAccountRevenue,
        GLAccountNumber glAccountRefund,
        boolean selfBook,
        ResourceTypeP primaryResourceType,
        ResourceP primaryResource,
        FormTypeP[] defaultFormTypes
        )  
    {
        // Java requires the superclass call first, so the stored object gets its clinic, id, name
        // and lower-cased name before the create permission is checked; name must be non-null
        // because toLowerCase is called on it.
        super(AppointmentTypeP.getClass(db),clinicKey,id,name,name.
            toLowerCase());

        // getClass() here is the inherited instance method, not the static overload, so the
        // permission is named after the runtime class; a subclass is checked under its own class
        // name with the action "create".
        ItemPermission p = new ItemPermission(getClass().getName(),
            "create");
        // checkPermission throws AccessControlException when the current access control context
        // lacks the permission, which ends construction before any non-key field is written.
        AccessController.checkPermission(p);
        // Hands all non-key fields to the private update, the same path the public update takes,
        // so creation and edits set them identically.
        update(description,duration,requiredResourceTypes,requiredResources,
            loading,isAlert,iconParm,defaultChargeDescription,
            glAccountRevenue,glAccountRefund,selfBook,
            primaryResourceType,primaryResource,defaultFormTypes);
    }

    /**
     * Update this appointment type with the specified parameters.
     *
     */
    public void update(
        String name,
        String description,
        int duration,
        ResourceTypeP[] requiredResourceTypes,
        ResourceP[] requiredResources,
        int loading,
        boolean isAlert,
        ShapeIconParm iconParm,
        String defaultChargeDescription,
        GLAccountNumber glAccountRevenue,
        GLAccountNumber glAccountRefund,
        boolean selfBook,
        ResourceTypeP primaryResourceType,
        ResourceP primaryResource,
        FormTypeP[] defaultFormTypes
        )  
    {
        // Renames through the superclass before the update permission is checked; a null name
        // throws at toLowerCase before anything is written.
        super.update(name,name.toLowerCase());
        // As in the constructor, the permission carries the runtime class name, here with the
        // action "update".
        ItemPermission p = new ItemPermission(getClass().getName(),
            "update");
        AccessController.checkPermission(p);
        // Once the permission passes, the remaining fields are rewritten; every argument replaces
        // the stored value except defaultFormTypes, which is skipped when null.
        update(description,duration,requiredResourceTypes,requiredResources,
            loading,isAlert,iconParm,defaultChargeDescription,
            glAccountRevenue,glAccountRefund,selfBook,
            primaryResourceType,primaryResource,defaultFormTypes);

    }

    /**
     * Helper private method to update non-indexed fields (key fields can't be
     * changed).
     */
    private void update(
        String description,
        int duration,
        ResourceTypeP[] requiredResourceTypes,
        ResourceP[] requiredResources,
        int loading,
        boolean isAlert,
        ShapeIconParm iconParm,
        String defaultChargeDescription,
        GLAccountNumber glAccountRevenue,
        GLAccountNumber glAccountRefund,
        boolean selfBook,
        ResourceTypeP primaryResourceType,
        ResourceP primaryResource,
        FormTypeP[] defaultFormTypes
        )  
    {
        setDescription(description);
        setDuration(duration);
        // Both resource arrays go straight to setSuccessors, so each call replaces the required
        // resource types and resources as a whole.
        setResourceTypes(requiredResourceTypes);
        setResources(requiredResources);
        setLoading(loading);
        setIsAlert(isAlert);
        // The old icon is deleted on every call and a new ShapeIconParmP is built from the
        // argument, so each update creates a fresh icon object, and a null iconParm means no new
        // icon is attached.
        deleteIconParm();
        if (iconParm != null) {
             // The replacement icon is created in this type's clinic, taken from getClinicKey.
             setIconParm(new ShapeIconParmP(getMtDatabase(),getClinicKey(),
             iconParm));
        }
        setDefaultChargeDescription(defaultChargeDescription);
        // GLAccountNumber.toString turns the account value into the text stored in the attribute;
        // getGLAccountRevenue and getTransient reverse it.
        setGLAccountRevenueString(GLAccountNumber.toString(
            glAccountRevenue));
        setGLAccountRefundString(GLAccountNumber.toString(
            glAccountRefund));
        setSelfBook(selfBook);
        // A null primary resource means none: the link is cleared only if one exists, and a
        // non-null argument replaces whatever was linked.
        if (primaryResource == null) {
            if (getPrimaryResource() != null) {
                clearPrimaryResource();
            }
        } else {
            setPrimaryResource(primaryResource);
        }
        // The primary resource type follows the same rule: null clears an existing link, and a
        // value replaces it.
        if (primaryResourceType == null) {
            if (getPrimaryResourceType() != null) {
                clearPrimaryResourceType();
            }
        } else {
            setPrimaryResourceType(primaryResourceType);
        }
        // Null leaves the current default form types untouched; any non-null array, even an empty
        // one, is passed to setDefaultformTypes.
        if (defaultFormTypes != null) {
            setDefaultformTypes(defaultFormTypes);
        }
    }


    /**
     * Deletes the icon object linked to this type, if any; shared by update, which replaces the
     * icon, and delete, which removes it with the type.
     */
    private void deleteIconParm()
    {
        IconParmP iconParmP = getIconParm();
        if (iconParmP != null) {
            iconParmP.delete();
        }
    }

    /**
     * beingDeleted is true if the delete() method has started execution.
     * Unlike getAppointments(), it will always be fast.
     *
     */
    @Override
    public boolean isBeingDeleted()  
    {
        // Stays false when delete refuses because of blocking appointments, charges or prices,
        // since the flag is set only after those checks pass.
        return mBeingDeleted;
    }

    @Override
    public void delete(DBManager manager)  
    throws PersistenceException
    {
        // The delete permission, under the runtime class name, is checked before any blocking
        // relationship is inspected.
        ItemPermission p = new ItemPermission(getClass().getName(),
            "delete");
        AccessController.checkPermission(p);

        // Deletion is refused while any appointment uses this type; only the first is converted to
        // its transient form and carried in the exception, so the caller receives one example
        // rather than the full list.
        if (getAppointmentsSize() > 0)
        {
            Appointment a = getAppointments()[0].getTransient();
            throw new PersistenceException(a,PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Same rule for charge transactions: the first one is reported and nothing is deleted.
        if (getChargeTransSize() > 0) {
            AppointmentChargeTran a =
                getChargeTrans()[0]. 
                getTransient();
            throw new PersistenceException(a,
            PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Same rule for prices: every linked price must be gone before this type can be deleted.
        if (getAppointmentTypePricesSize() > 0) {
            PriceSchedulePrice a =
            getAppointmentTypePrices()[0]. 
                getTransient();
            throw new PersistenceException(a,
            PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Raised only once all three checks have passed, and before procedures are deleted, so
        // calls made during those deletions see isBeingDeleted return true.
        mBeingDeleted = true;

        // Owned default procedures go first, while this object and its relationships still exist;
        // then the icon, the superclass cleanup and finally remove() on this object.
        deleteDefaultProcedures(manager);

        deleteIconParm();
        // super.delete runs before remove(), so the superclass work still operates on a live
        // object.
        super.delete(manager);
        remove();
    }

    /**
     + Used internally to delete all default procedures
     */
    public void deleteDefaultProcedures(DBManager manager)  
    throws PersistenceException
    {
        // Works on an array snapshot taken before the loop, so deleting procedures does not
        // disturb iteration, and an empty relationship makes this a no-op; an exception from one
        // procedure stops the loop and leaves later ones in place.
        AppointmentTypeProcedureP[] procs = getDefaultProcedures();
        for(int i=0;i<procs.length;i++)
            procs[i].delete(manager);
    }

    private ResourceTypeDBKey[] getResourceTypeKeys() {
        // Sizes the key array from the relationship count and fills it by position from the
        // successor array, so key i belongs to the i-th resource type in relationship order.
        ResourceTypeDBKey[] keys = new ResourceTypeDBKey[
            getResourceTypesSize()];
        ResourceTypeP[] typesP = getResourceTypes();
        for (int i=0;i<typesP.length;i++) {
            keys[i] = typesP[i].getDBKey();
        }
        return keys;
    }

    private ResourceDBKey[] getResourceKeys() {
        // Builds resource keys the same way, so their order matches the resources relationship.
        ResourceDBKey[] keys = new ResourceDBKey[
            getResourcesSize()];
        ResourceP[] resourcesP = getResources();
        for (int i=0;i<resourcesP.length;i++) {
            keys[i] = resourcesP[i].getDBKey();
        }
        return keys;      
    }

    public AppointmentType getTransient()
    {
        // Persistent references become transient objects or keys, and an absent icon, primary
        // resource type or primary resource becomes null in the result.
        IconParmP iconParmP = getIconParm();
        ShapeIconParm iconParm = iconParmP == null ? null : 
            iconParmP.
            getTransient();
        // getTransientObjects converts each default procedure to its transient form and returns
        // them typed as Procedure[].
        Procedure[] defaultProcs = (Procedure[])ObjectP.
            getTransientObjects(this.
            getDefaultProcedures(),Procedure.class);

        ResourceTypeP primType = getPrimaryResourceType();
        ResourceTypeDBKey primaryResourceTypeKey = primType == null ?
            null : primType.getDBKey();
        ResourceP primResource = getPrimaryResource();
        ResourceDBKey primaryResourceKey = primResource == null ?
            null : primResource.getDBKey();
        // Form types are reported as FormTypeDBKey values through ObjectP.getTransientKeys rather
        // than as full objects.
        FormTypeDBKey[] defaultFormTypeKeys =
            ObjectP.getTransientKeys(getDefaultformTypes(),
            FormTypeDBKey.class,false);

        // Arguments must keep the AppointmentType constructor's order: the GL account strings are
        // parsed back here, and the creation and last-change times come from inherited accessors.
        AppointmentType transientObject = new AppointmentType(
            getId(),
            getName(),
            getDescription(),
            getDuration(),
            getResourceTypeKeys(),
            getResourceKeys(),
            getLoading(),
            getIsAlert(),
            iconParm,
            getDefaultChargeDescription(),
            GLAccountNumber.toGLAccountNumber(getGLAccountRevenueString()),
            GLAccountNumber.toGLAccountNumber(getGLAccountRefundString()),
            defaultProcs,
            getCreationTimeDate(),
            getLastChangeTimeDate(),
            getSelfBook(),
            primaryResourceTypeKey,
            primaryResourceKey,
            defaultFormTypeKeys);

        // The abbreviation is copied only when StringUtilities.isValid accepts it; otherwise the
        // transient keeps whatever its constructor set.
        if (StringUtilities.isValid(getAbbreviation())) {
            transientObject.setAbbreviation(getAbbreviation());
        }
        return transientObject;
    }

    /**
     * The key holds only id and name, with no clinic id, so a caller that needs the clinic must
     * carry it separately.
     */
    public AppointmentTypeDBKey getDBKey()  
    {
        // This key is database independent...
        return new AppointmentTypeDBKey(getId(),getName());
    }

    /**
     * getKey, getExtendedKey and getProcedureOwnerKey all return the same AppointmentTypeDBKey,
     * built fresh on each call.
     */
    @Override
    public IDBKey getKey()
    {
        return getDBKey();
    }

    @Override
    public IDBKey getExtendedKey() {
        return this.getDBKey();
    }
    
    @Override
    public IProcedureOwnerDBKey getProcedureOwnerKey()
    {
        return getDBKey();
    }

    /**
     * Lets generic code obtain the transfer object through the PersistentObject type; it is the
     * same result as getTransient.
     */
    @Override
    public PersistentObject getTransientObject()
    {
        return getTransient();
    }

    //  implementation of interface methods

    public GLAccountNumber getGLAccountRevenue()
    {
        // Parses the stored revenue string on each call, the inverse of what update stores via
        // GLAccountNumber.toString.
        return GLAccountNumber.toGLAccountNumber(getGLAccountRevenueString());
    }

    public GLAccountNumber getGLAccountRefund()
    {
        // Parses the stored refund string the same way, on each call.
        return GLAccountNumber.toGLAccountNumber(getGLAccountRefundString());
    }

    /**
     + Create a new AppointmentTypeProcedure.
     */
    @Override
    public ProcedureP createProcedure(
        int id, 
        Procedure procParm, 
        ProcedureQuantityMeasureTypeP measure, 
        ProcedureCodeP procedureCode,
        ProcedureModCodeP[] procedureModCodes,
        ResourceP renderingProvider,
        ResourceTypeP renderingProviderType,
        ClinicLocationP renderingLocation,
        IcdCodeP[] icdCodes,  
        ServicePlaceCodeP servicePlaceCode,
        ServiceTypeCodeP serviceTypeCode,
        ResourceP externalFacility,
        DBManager manager)
        throws PersistenceException  
    {
        // Builds the procedure in this type's clinic, with this type passed as its owner, then
        // raises an OwnedObjectEvent carrying the procedure and its last-change time. Since
        // eventHappened here does nothing, the event has effect only in an overriding subclass.
        AppointmentTypeProcedureP proc = 
            new AppointmentTypeProcedureP(
                this.getClinicKey(), 
                id, 
                procParm, 
                measure, 
                procedureCode,
                procedureModCodes,
                renderingProvider,
                renderingProviderType,
                renderingLocation,
                icdCodes,
                servicePlaceCode,
                serviceTypeCode,
                externalFacility, 
                this);

        eventHappened(new OwnedObjectEvent(proc, 
            proc.getLastChangeTimeDate()), manager);
        return proc;
    }
    
    /**
     * Owner notifications have no effect for appointment types, including the one createProcedure
     * raises.
     */
    @Override
    public void eventHappened(OwnedObjectEvent event, DBManager manager) {
        // do nothing 
    }

    /**
     * Callers of the procedure-owner interface must handle a null patient from this owner.
     */
    @Override
    public PatientP getPatientOfOwner()  
    {
        // Appointment Type has no patient
        return null;
    }

    @Override
    public ProcedureP[] getProcedures()  
    {
        // The default procedures are the procedures this owner reports, returned as ProcedureP[]
        // through array covariance.
        return getDefaultProcedures();
    }

    /**
     + check if the item owner has the particular relationship with the user respecified in given subject
     */
    @Override
    public boolean isRelated(Subject subject, String relationshipName) {
        // no patient, so always false
        return false;
    }

    @Override
    public PriceP createPrice(
        ClinicLocationP specLocation,
        ResourceP specResource,
        ResourceTypeP specResourceType,
        ProcedureModCodeP specProcModCode,
        ProcedureQuantityMeasureTypeP specQMType,
        int amountInCents,
        TaxTranTypeP[] taxTypes,
        boolean includeInPayPlanCoverageTotals) {
        // Creates the price in this type's clinic with this type as owner, forwarding location,
        // resource, resource type, amount, tax types and the pay-plan coverage flag.
        return new AppointmentTypePriceP(
            getClinicKey(),
            specLocation,
            specResource,
            specResourceType,
            amountInCents,
            taxTypes,
            this,
            includeInPayPlanCoverageTotals);
    }

    /**
     * Returns the appointment type prices, typed as PriceP[] through array covariance; these are
     * the same entries that block delete.
     */
    @Override
    public PriceP[] getPrices() {
        return getAppointmentTypePrices();
    }
    
    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // always true, because an appointment type is not tied to any single location
        return true;
    }

    /**
     * Always false for an appointment type, whatever its charge transactions relationship holds.
     */
    @Override
    public boolean isCharged() {
        return false;
    }
    
    @Override
    public CompensationRateP findRate(
        CompensationRateScheduleP schedule) {
        
        // Scans the schedule's rates in array order and returns the first whose isRateFor accepts
        // this type, so when several match, their order decides. With no match, an empty schedule
        // included, the result comes from findDefaultRate on the same schedule.
        CompensationRateP[] rates = schedule.getRates();
        for (CompensationRateP rate : rates) {
            if (rate.isRateFor(this)) {
                return rate;
            }
        }
        
        return schedule.findDefaultRate(this);
    }
    
}
