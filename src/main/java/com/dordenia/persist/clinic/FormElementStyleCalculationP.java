package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementStyleCalculation;
import com.dordenia.remote.form.ElementStyleCalculationFormula;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
 * Represents persistent calculations as defined for calculated
 * data entries.
 */
public class FormElementStyleCalculationP extends FormElementStyleP {

    /** The matisse class id. */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
            "com.dordenia.persist.clinic.FormElementStyleCalculationP"));
    /**
     * Returns the class with the given class id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The class with the given class id.
     */
    public static MtClass getClass(MtDatabase db) {
        // The cast holds because CID was allocated from an MtClass.Loader; the lookup goes through
        // the cache of the database passed in.
        return (MtClass) db.getCachedObject(CID);
    }

    // Instance creating methods

    public FormElementStyleCalculationP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }
    protected FormElementStyleCalculationP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Returns an iterator over all persistent `FormElementStyleCalculationP's
     * in @param db.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).<E> instanceIterator(FormElementStyleCalculationP.class);
    }
    /**
     * Returns an iterator over all persistent `FormElementStyleCalculationP's
     * in @param db.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E> instanceIterator(numObjPerBuffer, FormElementStyleCalculationP.class);
    }
    /**
     * Returns the number of persistent `FormElementStyleCalculationP's in @param db.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }
    /**
     * Returns an iterator over the persistent `FormElementStyleCalculationP's in @param db that do not
     * belong to a subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).<E> ownInstanceIterator(FormElementStyleCalculationP.class);
    }
    /**
     * Returns an iterator over the persistent `FormElementStyleCalculationP's in @param db that do not
     * belong to a subclass.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).<E> ownInstanceIterator(numObjPerBuffer, FormElementStyleCalculationP.class);
    }
    /**
     * Returns the number of persistent `FormElementStyleCalculationP's in @param db that do not belong to
     * a subclass.
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /** The matisse attribute id for the `FormulaIDCID' attribute */
    private static int formulaIDCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "formulaID",
            CID));
    /**
     * Returns the attribute with the given attribute id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The attribute with the `FormulaIDCID' attribute id.
     */
    public static MtAttribute getFormulaIDAttribute(MtDatabase db) {
        // formulaIDCID was allocated with CID as its owner, and static fields initialise in
        // textual order, so CID must stay declared above it or the loader would see 0.
        return (MtAttribute) db.getCachedObject(formulaIDCID);
    }
    /**
     * Returns the int representation of this object's `formulaID' attribute.
     * 
     * @return The int representation of this object's `formulaID' attribute.
     * @variability The returned value does not vary.
     */
    public final int getFormulaID() {
        // Only the formula's int id is persisted; getTransient rebuilds the formula object from
        // this id.
        return getInteger(getFormulaIDAttribute(getMtDatabase()));
    }

    /**
     * Sets this object's `formulaID' attribute to the given int,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void setFormulaID(int val) {
        setInteger(getFormulaIDAttribute(getMtDatabase()), val);
    }

    /**
     * Sets this object's `formulaID' attribute to be a default value,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void removeFormulaID() {
        removeValue(getFormulaIDAttribute(getMtDatabase()));
    }
    /**
     * Checks to see if this object's `formulaID' attribute is a default value.
     * 
     * @variability The value can change to the default value using `removeFormulaID'.
     */
    public final boolean isFormulaIDDefaultValue() {
        return isDefaultValue(getFormulaIDAttribute(getMtDatabase()));
    }

    /** The matisse attribute id for the `VariablesCID' attribute */
    private static int variablesCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "variables",
            CID));
    /**
     * Returns the attribute with the given attribute id.
     * 
     * @param db
     *            The database on which to perform the lookup.
     * @return The attribute with the `VariablesCID' attribute id.
     */
    public static MtAttribute getVariablesAttribute(MtDatabase db) {
        return (MtAttribute) db.getCachedObject(variablesCID);
    }
    /**
     * Returns the list of doubles representation of this object's `variables' attribute.
     * 
     * @return The list of doubles representation of this object's `variables' attribute.
     * @variability The returned value does not vary.
     */
    public final double[] getVariables() {
        return getDoubles(getVariablesAttribute(getMtDatabase()));
    }

    /**
     * Sets this object's `variables' attribute to the given list of doubles,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void setVariables(double[] val) {
        // Writes the whole list, replacing every earlier entry, so its size becomes val's length.
        setDoubles(getVariablesAttribute(getMtDatabase()), val);
    }

    /**
     * Sets this object's `variables' attribute to be a default value,
     * overwriting whatever was in before.
     * 
     * @variability {0,1}.
     */
    public final void removeVariables() {
        removeValue(getVariablesAttribute(getMtDatabase()));
    }
    /**
     * Checks to see if this object's `variables' attribute is a default value.
     * 
     * @variability The value can change to the default value using `removeVariables'.
     */
    public final boolean isVariablesDefaultValue() {
        return isDefaultValue(getVariablesAttribute(getMtDatabase()));
    }
    /**
     * Returns the size of this object's `Variables' list attribute.
     * 
     * @return The size of this object's `Variables' list attribute.
     */
    public final long getVariablesSize() {
        return getListSize(getVariablesAttribute(getMtDatabase()));
    }
    /**
     * Returns part of this object's `Variables' list attribute.
     * 
     * @param value
     *            an allocated buffer to hold the requested values.
     * @param offset
     *            the offset of the first requested value.
     * @param len
     *            the number of values to request.
     * @return the actual number of values retrieved (which can be less than
     *         {@code len} if the list does not contain enough values)
     * @throws IndexOutOfBoundsException
     *             if {@code offset} is greater than the list size
     */
    public final int getVariablesElements(double[] value, long offset, int len) {
        // The underlying call takes len before offset, the reverse of this method's own parameter
        // order. Keep the swap when editing either side.
        return getDoublesElements(
                getVariablesAttribute(getMtDatabase()),
                value,
                len,
                offset);
    }
    /**
     * Sets part of this object's `Variables' list attribute.
     * 
     * @param value
     *            an array containing the source values.
     * @param offset
     *            the offset of the first item to set.
     * @param len
     *            the number of values to set.
     * @param discardAfter
     *            if {@code true}, all values after {@code offset+len} are removed.
     * @exception IndexOutOfBoundsException
     *                if {@code offset} is greater than the list size
     *                    
     * @see com.matisse.MtList
     */
    public final void setVariablesElements(
            double[] value,
            long offset,
            int len,
            boolean discardAfter) {
        // Same len-before-offset order as the read above. With discardAfter true, a list of 10
        // written at offset 2 with len 3 keeps only entries 0 to 4.
        setDoublesElements(
                getVariablesAttribute(getMtDatabase()),
                value,
                len,
                offset,
                discardAfter);
    }
    
    /**
     * 
     * @param clinicKey The clinic key for the element style.
     * @param prenatalStyle A transient instance of an element style.
     */
    public FormElementStyleCalculationP(
            MtDatabase db, ClinicDBKey clinicKey, ElementStyleCalculation prenatalStyle) {
        // super must run first so the persistent object of this class exists in db before update
        // writes its attributes.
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
        // Any other IElementStyle subtype throws ClassCastException here, so callers must pass the
        // matching calculation style.
        ElementStyleCalculation style = (ElementStyleCalculation) updatedStyle;
        // The formula must not be null, because its id is read directly below; nothing of the
        // formula beyond that id is stored.
        ElementStyleCalculationFormula formula = style.getFormula();
        double[] variables = style.getVariables();
        this.setFormulaID(formula.getFormulaID());
        this.setVariables(variables);
    }
    
    /**
     * Get a transient representation of the data in this persistent 
     * element style so that we can send the representation to the
     * client.
     */
    @Override
    public IElementStyle getTransient() {
        int formulaID = this.getFormulaID();
        // Each call builds the formula from the stored id through createInstance, not from the
        // object given to update.
        ElementStyleCalculationFormula formula = ElementStyleCalculationFormula.createInstance(formulaID);
        
        double[] variables = this.getVariables();
        return new ElementStyleCalculation(formula, variables);
    }
}
