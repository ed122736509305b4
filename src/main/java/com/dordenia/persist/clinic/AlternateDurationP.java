/*
 * Persistent alternate duration records: an integer duration together with single links to a
 * ResourceP, a ClinicLocationP and an AppointmentTypeP. Each attribute and relationship is reached
 * through a handle allocated when the class initializes and resolved per database, and every
 * accessor looks that handle up through the object's own getMtDatabase(). The public clinic-key
 * constructor creates the object through BaseP and sets neither the duration nor any link, so
 * callers fill those in with the setters.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class AlternateDurationP extends BaseP {
    /**
     * Allocated before the handles below because each of their loaders takes CID, and static
     * fields initialize in declaration order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AlternateDurationP"));
    
    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }
    /**
     * Wraps an existing stored object by its oid; the clinic-key constructor at the end is the one
     * that creates a new object.
     */
    public AlternateDurationP(MtDatabase db, int oid) {
        super(db, oid);
    }

    protected AlternateDurationP(MtClass cls) {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB) {
        return getClass(mtDB).instanceIterator(AlternateDurationP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB, int recsAtATime) {
        return getClass(mtDB).instanceIterator(recsAtATime, AlternateDurationP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB) {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB) {
        return getClass(mtDB).ownInstanceIterator(AlternateDurationP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB, int recsAtATime) {
        return getClass(mtDB).ownInstanceIterator(recsAtATime, AlternateDurationP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB) {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    // Attribute duration
    private static final int durationCID = MtDatabase.allocCID(new MtAttribute.Loader("duration", CID));

    public static MtAttribute getDurationAttribute(MtDatabase db) {
        return (MtAttribute)db.getCachedObject(durationCID);
    }
    
    public final int getDuration() {
        return getInteger(getDurationAttribute(getMtDatabase()));
    }
    
    public final void setDuration(int value) {
        setInteger(getDurationAttribute(getMtDatabase()), value);
    }

    public final void removeDuration() {
        removeValue(getDurationAttribute(getMtDatabase()));
    }
    
    public final boolean isDurationDefaultValue() {
        return isDefaultValue(getDurationAttribute(getMtDatabase()));
    }



    // Relationship resource
    private static final int resourceCID = MtDatabase.allocCID(new MtRelationship.Loader("resource", CID));

    public static MtRelationship getResourceRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(resourceCID);
    }

    /**
     * Returns the single successor on the resource relationship cast to ResourceP; setResource
     * sets it and clearResource removes it through clearSuccessors.
     */
    public final ResourceP getResource() {
        return (ResourceP)getSuccessor(getResourceRelationship(getMtDatabase()));
    }

    public final void setResource(ResourceP succ) {
        setSuccessor(getResourceRelationship(getMtDatabase()), succ);
    }
    public final void clearResource() {
        clearSuccessors(getResourceRelationship(getMtDatabase()));
    }

    // Relationship location
    private static final int locationCID = MtDatabase.allocCID(new MtRelationship.Loader("location", CID));

    public static MtRelationship getLocationRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(locationCID);
    }

    /**
     * Works like getResource but on the location relationship, with the result cast to
     * ClinicLocationP.
     */
    public final ClinicLocationP getLocation() {
        return (ClinicLocationP)getSuccessor(getLocationRelationship(getMtDatabase()));
    }

    public final void setLocation(ClinicLocationP succ) {
        setSuccessor(getLocationRelationship(getMtDatabase()), succ);
    }
    public final void clearLocation() {
        clearSuccessors(getLocationRelationship(getMtDatabase()));
    }

    // Relationship appointmentType
    private static final int appointmentTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("appointmentType", CID));

    public static MtRelationship getAppointmentTypeRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(appointmentTypeCID);
    }

    /**
     * Works like getResource but on the appointmentType relationship, with the result cast to
     * AppointmentTypeP.
     */
    public final AppointmentTypeP getAppointmentType() {
        return (AppointmentTypeP)getSuccessor(getAppointmentTypeRelationship(getMtDatabase()));
    }

    public final void setAppointmentType(AppointmentTypeP succ) {
        setSuccessor(getAppointmentTypeRelationship(getMtDatabase()), succ);
    }
    public final void clearAppointmentType() {
        clearSuccessors(getAppointmentTypeRelationship(getMtDatabase()));
    }

    /**
     * getClass(mtDB) makes BaseP create the object as this class; only the clinic key is passed,
     * and neither the duration nor any of the three links is set here.
     */
    public AlternateDurationP(MtDatabase mtDB, ClinicDBKey clinicKey) {
        super(getClass(mtDB), clinicKey);
    }
    /**
     * Appends a class tag to BaseP's text, so a base string X becomes X[AlternateDurationP].
     */
    public String toString() {
        return super.toString()+"[AlternateDurationP]";
    }

}
