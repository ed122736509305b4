package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementStyleInteger;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
 * A persistent form integer element style.
 */
public class FormElementStyleIntegerP extends FormElementStyleP {

    /** The matisse class id. */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
            "com.dordenia.persist.clinic.FormElementStyleIntegerP"));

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

    public FormElementStyleIntegerP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected FormElementStyleIntegerP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Returns an iterator over all persistent `FormElementStyleIntegerP's in
     * @param db.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).<E> instanceIterator(
                FormElementStyleIntegerP.class);
    }

    /**
     * Returns an iterator over all persistent `FormElementStyleIntegerP's in
     * @param db.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E> instanceIterator(
                numObjPerBuffer,
                FormElementStyleIntegerP.class);
    }

    /**
     * Returns the number of persistent `FormElementStyleIntegerP's in @param
     * db.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Returns an iterator over the persistent `FormElementStyleIntegerP's in
     * @param db that do not belong to a subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).<E> ownInstanceIterator(
                FormElementStyleIntegerP.class);
    }

    /**
     * Returns an iterator over the persistent `FormElementStyleIntegerP's in
     * @param db that do not belong to a subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E> ownInstanceIterator(
                numObjPerBuffer,
                FormElementStyleIntegerP.class);
    }

    /**
     * Returns the number of persistent `FormElementStyleIntegerP's in @param db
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
        // All three attribute ids are allocated with CID as their owner, so CID must stay declared
        // first, since static fields initialise in textual order.
        return (MtAttribute) db.getCachedObject(defaultValueCID);
    }

    /**
     * Returns the int representation of this object's `defaultValue' attribute.
     * 
     * @return The int representation of this object's `defaultValue' attribute.
     * @variability The returned value does not vary.
     */
    public final int getDefaultValue() {
        return getInteger(getDefaultValueAttribute(getMtDatabase()));
    }

    /**
     * Sets this object's `defaultValue' attribute to the given int,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void setDefaultValue(int val) {
        setInteger(getDefaultValueAttribute(getMtDatabase()), val);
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

    /** The matisse attribute id for the `MinimumValueCID' attribute */
    private static int minimumValueCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "minimumValue",
            CID));

    /**
     * Returns the attribute with the given attribute id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The attribute with the `MinimumValueCID' attribute id.
     */
    public static MtAttribute getMinimumValueAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(minimumValueCID);
    }

    /**
     * Returns the int representation of this object's `minimumValue' attribute.
     * 
     * @return The int representation of this object's `minimumValue' attribute.
     * @variability The returned value does not vary.
     */
    public final int getMinimumValue() {
        return getInteger(getMinimumValueAttribute(getMtDatabase()));
    }

    /**
     * Sets this object's `minimumValue' attribute to the given int,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void setMinimumValue(int val) {
        setInteger(getMinimumValueAttribute(getMtDatabase()), val);
    }

    /**
     * Sets this object's `minimumValue' attribute to be a default value,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void removeMinimumValue() {
        removeValue(getMinimumValueAttribute(getMtDatabase()));
    }

    /**
     * Checks to see if this object's `minimumValue' attribute is null.
     * 
     * @variability The value can change to null using `removeMinimumValue'.
     */
    public final boolean isMinimumValueNull() {
        return isNull(getMinimumValueAttribute(getMtDatabase()));
    }

    /**
     * Checks to see if this object's `minimumValue' attribute is a default
     * value.
     * 
     * @variability The value can change to the default value using
     *               `removeMinimumValue'.
     */
    public final boolean isMinimumValueDefaultValue() {
        return isDefaultValue(getMinimumValueAttribute(getMtDatabase()));
    }

    /** The matisse attribute id for the `MaximumValueCID' attribute */
    private static int maximumValueCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "maximumValue",
            CID));

    /**
     * Returns the attribute with the given attribute id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The attribute with the `MaximumValueCID' attribute id.
     */
    public static MtAttribute getMaximumValueAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(maximumValueCID);
    }

    /**
     * Returns the int representation of this object's `maximumValue' attribute.
     * 
     * @return The int representation of this object's `maximumValue' attribute.
     * @variability The returned value does not vary.
     */
    public final int getMaximumValue() {
        return getInteger(getMaximumValueAttribute(getMtDatabase()));
    }

    /**
     * Sets this object's `maximumValue' attribute to the given int,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void setMaximumValue(int val) {
        setInteger(getMaximumValueAttribute(getMtDatabase()), val);
    }

    /**
     * Sets this object's `maximumValue' attribute to be a default value,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void removeMaximumValue() {
        removeValue(getMaximumValueAttribute(getMtDatabase()));
    }

    /**
     * Checks to see if this object's `maximumValue' attribute is null.
     * 
     * @variability The value can change to null using `removeMaximumValue'.
     */
    public final boolean isMaximumValueNull() {
        return isNull(getMaximumValueAttribute(getMtDatabase()));
    }

    /**
     * Checks to see if this object's `maximumValue' attribute is a default
     * value.
     * 
     * @variability The value can change to the default value using
     *               `removeMaximumValue'.
     */
    public final boolean isMaximumValueDefaultValue() {
        return isDefaultValue(getMaximumValueAttribute(getMtDatabase()));
    }

    /**
     * 
     * @param clinicKey
     *            The clinic key for the element style.
     * @param prenatalStyle
     *            A transient instance of an element style.
     */
    public FormElementStyleIntegerP(
            MtDatabase db, ClinicDBKey clinicKey, ElementStyleInteger prenatalStyle) {
        // super creates the persistent object first, so update's setters and removals have an
        // object to write to.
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
        ElementStyleInteger eti = (ElementStyleInteger) updatedStyle;
        // Each boxed value may be null, meaning no value. The three are handled independently, so
        // clearing one leaves the others as they are. No order between min, max and default is
        // enforced; values are stored as given.
        Integer defValue = eti.getDefaultValue();
        Integer minValue = eti.getMin();
        Integer maxValue = eti.getMax();
        // An int attribute cannot hold null, so absence is recorded by removing the attribute, and
        // getTransient reads it back with isNull.
        if (defValue == null) {
            this.removeDefaultValue();
        } else {
            // Unboxing only happens on this branch, where defValue is known to be non-null.
            this.setDefaultValue(defValue);
        }
        // Same rule as the default value: null removes, anything else overwrites.
        if (minValue == null) {
            this.removeMinimumValue();
        } else {
            this.setMinimumValue(minValue);
        }
        // Same rule again for the upper bound.
        if (maxValue == null) {
            this.removeMaximumValue();
        } else {
            this.setMaximumValue(maxValue);
        }
    }

    /**
     * Get a transient representation of the data in this persistent element
     * style so that we can send the representation to the client.
     */
    @Override
    public IElementStyle getTransient() {
        // The database is fetched once and reused for all three attribute lookups.
        MtDatabase db = getMtDatabase();

        Integer def = null;
        // The int getter cannot express absence, so isNull is checked first and null is passed on
        // for an unset attribute.
        if (!this.isNull(getDefaultValueAttribute(db))) {
            def = new Integer(this.getDefaultValue());
        }

        Integer min = null;
        // Same null check as the default, so an unset minimum stays null rather than becoming an
        // int.
        if (!this.isNull(getMinimumValueAttribute(db))) {
            min = new Integer(this.getMinimumValue());
        }

        Integer max = null;
        // Same null check for the maximum.
        if (!this.isNull(getMaximumValueAttribute(db))) {
            max = new Integer(this.getMaximumValue());
        }

        // The constructor takes min, max, then default, which differs from the order update reads
        // them. Keep the positions straight when editing.
        return new ElementStyleInteger(min, max, def);
    }
}
