/*
 * Provides an abstract persistent base for icon settings: a clinic-scoped object holding a width,
 * a height and a link to the NamedObjectP it represents. Schema handles are allocated once at
 * class load and resolved per database, and each accessor reads or writes the attribute through
 * getMtDatabase(). The constructor lets BaseP record the clinic key, then stores the dimensions
 * through update, which subclasses can reuse to change both at once. Each concrete subclass must
 * provide getTransient to turn its stored values into a ShapeIconParm.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ShapeIconParm;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * The following class is used to represent the icon parameters
 */
public abstract class IconParmP extends BaseP {
    /**
     * Resolved by getClass for each database, so static helpers work against whichever database is
     * passed.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.IconParmP"));

    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }

    public IconParmP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected IconParmP(MtClass mtCls) {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(IconParmP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, IconParmP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(IconParmP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, IconParmP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Depends on CID already being assigned, which Java's textual order of static initializers
     * guarantees here; the height and relationship handles below depend on it the same way.
     */
    private static int widthCID =
        MtDatabase.allocCID(new MtAttribute.Loader("width", CID));


    public static MtAttribute getWidthAttribute(MtDatabase db) {
        return (MtAttribute)db.getCachedObject(widthCID);
    }

    public final int getWidth() {
        return getInteger(getWidthAttribute(getMtDatabase()));
    }

    public final void setWidth(int val) {
        setInteger(getWidthAttribute(getMtDatabase()), val);
    }

    public final void removeWidth() {
        removeValue(getWidthAttribute(getMtDatabase()));
    }
    
    /**
     * Reports whether the attribute holds its schema default instead of a value set through
     * setWidth.
     */
    public final boolean isWidthDefaultValue() {
        return isDefaultValue(getWidthAttribute(getMtDatabase()));
    }

    private static int heightCID =
        MtDatabase.allocCID(new MtAttribute.Loader("height", CID));


    public static MtAttribute getHeightAttribute(MtDatabase db) {
        return (MtAttribute)db.getCachedObject(heightCID);
    }

    public final int getHeight() {
        return getInteger(getHeightAttribute(getMtDatabase()));
    }

    public final void setHeight(int val) {
        setInteger(getHeightAttribute(getMtDatabase()), val);
    }

    public final void removeHeight() {
        removeValue(getHeightAttribute(getMtDatabase()));
    }
    
    public final boolean isHeightDefaultValue() {
        return isDefaultValue(getHeightAttribute(getMtDatabase()));
    }

    private static int namedObjectRepresentedCID =
        MtDatabase.allocCID(new MtRelationship.Loader("namedObjectRepresented", CID));

    public static MtRelationship getNamedObjectRepresentedRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(namedObjectRepresentedCID);
    }

    /**
     * Single-valued link: the one successor is cast to NamedObjectP, so a successor of any other
     * class would fail here.
     */
    public final NamedObjectP getNamedObjectRepresented() {
        return (NamedObjectP)getSuccessor(getNamedObjectRepresentedRelationship(getMtDatabase()));
    }

    public final void setNamedObjectRepresented(NamedObjectP succ) {
        setSuccessor(getNamedObjectRepresentedRelationship(getMtDatabase()), succ);
    }

    /**
     * Uses the list-clearing call for this single-valued link, which leaves no represented object.
     */
    public final void clearNamedObjectRepresented() {
        clearSuccessors(getNamedObjectRepresentedRelationship(getMtDatabase()));
    }


    /**
     * update is called during construction, so an override in a subclass runs before that
     * subclass's own constructor body and field initializers.
     */
    public IconParmP(MtClass dbclass,ClinicDBKey clinicKey,
                      int width, 
                      int height) 
    {
        super(dbclass,clinicKey);
        update(width, height);

    } // end of constructor

    /**
     * Writes width before height; both are written on every call, so a caller changing one
     * dimension must pass the current value of the other.
     */
    protected void update(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Protected, so the object is removed only through a subclass or a class in this package.
     */
    protected void delete() {
        remove();
    }

    // force subclasses to implement the method
    public abstract ShapeIconParm getTransient();

}
