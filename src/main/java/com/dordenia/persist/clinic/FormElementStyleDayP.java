package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementStyleDay;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.util.GregorianCalendar;

/**
 * A persistent form day element style.
 */
public class FormElementStyleDayP extends FormElementStyleP {

    /** The matisse class id. */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
            "com.dordenia.persist.clinic.FormElementStyleDayP"));

    /**
     * Returns the class with the given class id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The class with the given class id.
     */
    public static MtClass getClass(MtDatabase db) {
        // The cast holds because CID was allocated from an MtClass.Loader.
        return (MtClass) db.getCachedObject(CID);
    }

    // Instance creating methods

    public FormElementStyleDayP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected FormElementStyleDayP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Returns an iterator over all persistent `FormElementStyleDayP's in @param db.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).<E> instanceIterator(FormElementStyleDayP.class);
    }

    /**
     * Returns an iterator over all persistent `FormElementStyleDayP's in @param db.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E> instanceIterator(
                numObjPerBuffer,
                FormElementStyleDayP.class);
    }

    /**
     * Returns the number of persistent `FormElementStyleDayP's in @param db.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Returns an iterator over the persistent `FormElementStyleDayP's in @param
     * db that do not belong to a subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).<E> ownInstanceIterator(FormElementStyleDayP.class);
    }

    /**
     * Returns an iterator over the persistent `FormElementStyleDayP's in @param
     * db that do not belong to a subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E> ownInstanceIterator(
                numObjPerBuffer,
                FormElementStyleDayP.class);
    }

    /**
     * Returns the number of persistent `FormElementStyleDayP's in @param db
     * that do not belong to a subclass.
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /** The matisse attribute id for the `DefaultValueCID' attribute */
    private static int defaultValueCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "defaultValue",
            CID));

    /**
     * Returns the attribute with the given attribute id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The attribute with the `DefaultValueCID' attribute id.
     */
    public static MtAttribute getDefaultValueAttribute(MtDatabase db) {
        // defaultValueCID is allocated with CID as its owner, so CID's initialiser must stay above
        // it in textual order.
        return (MtAttribute) db.getCachedObject(defaultValueCID);
    }

    /**
     * Returns the calendar representation of this object's `defaultValue'
     * attribute.
     * 
     * @return The calendar representation of this object's `defaultValue'
     *         attribute.
     * @variability The returned value does not vary.
     */
    public final GregorianCalendar getDefaultValue() {
        return getDate(getDefaultValueAttribute(getMtDatabase()));
    }

    /**
     * Sets this object's `defaultValue' attribute to the given calendar,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void setDefaultValue(GregorianCalendar val) {
        setDate(getDefaultValueAttribute(getMtDatabase()), val);
    }

    /**
     * Sets this object's `defaultValue' attribute to be a default value,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void removeDefaultValue() {
        removeValue(getDefaultValueAttribute(getMtDatabase()));
    }

    /**
     * Checks to see if this object's `defaultValue' attribute is null.
     * 
     * @variability The value can change to null using `removeDefaultValue'.
     */
    public final boolean isDefaultValueNull() {
        return isNull(getDefaultValueAttribute(getMtDatabase()));
    }

    /**
     * Checks to see if this object's `defaultValue' attribute is a default
     * value.
     * 
     * @variability The value can change to the default value using
     *               `removeDefaultValue'.
     */
    public final boolean isDefaultValueDefaultValue() {
        return isDefaultValue(getDefaultValueAttribute(getMtDatabase()));
    }

    /**
     * 
     * @param clinicKey
     *            The clinic key for the element style.
     * @param prenatalStyle
     *            A transient instance of an element style.
     */
    public FormElementStyleDayP(
            MtDatabase db, ClinicDBKey clinicKey, ElementStyleDay prenatalStyle) {
        // The persistent object must exist, created by super, before update can set its date
        // attribute.
        super(getClass(db), clinicKey);
        update(prenatalStyle);
    }

    /**
     * Updates the persistent element style's data.
     * 
     * @param updatedStyle
     */
    @Override
    public void update(IElementStyle updatedStyle) {
        // A style of any other subtype throws ClassCastException.
        ElementStyleDay eti = (ElementStyleDay) updatedStyle;
        DayDate defValue = eti.getDefaultValue();
        // A missing date is stored by removing the attribute rather than writing a date, so
        // getTransient can detect absence with isNull.
        if (defValue == null) {
            this.removeDefaultValue();
        } else {
            // DayDate is converted to a calendar for storage, and toDayDate reverses this on read.
            this.setDefaultValue(DayDate.toCalendar(defValue));
        }
    }

    /**
     * Get a transient representation of the data in this persistent element
     * style so that we can send the representation to the client.
     */
    @Override
    public IElementStyle getTransient() {
        // The database is fetched once and reused for the attribute lookup.
        MtDatabase db = getMtDatabase();

        DayDate def = null;
        // isNull is checked first so that an unset date reaches the client as null, mirroring the
        // removal done in update.
        if (!this.isNull(getDefaultValueAttribute(db))) {
            def = DayDate.toDayDate(this.getDefaultValue());
        }

        return new ElementStyleDay(def);
    }
}
