/*
 * Persists the boolean default of a form element style as a single defaultValue attribute on top
 * of FormElementStyleP. The database-API constructor creates the object under this class in the
 * given database and clinic, then copies the transient ElementStyleBoolean in through update.
 * getTransient goes the other way and wraps the stored flag in a new ElementStyleBoolean.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementStyleBoolean;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/*
 * ================================================================
 *
 * BASE PERSISTENT HELPER CLASS FOR FormElementStyleBoolean instances.
 * ================================================================
 *
 */
public class FormElementStyleBooleanP extends com.dordenia.persist.clinic.FormElementStyleP {
    /**
     * Allocated once at class load and resolved per database by getClass; the defaultValue
     * attribute id is allocated against it.
     */
    private static int CID 
	= MtDatabase 
	.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormElementStyleBooleanP"));

    public static MtClass getClass(MtDatabase db) {
	return (MtClass) db.getCachedObject(CID);
    }

    public FormElementStyleBooleanP(MtDatabase db, int mtOid) {
	super(db, mtOid);
    }

    protected FormElementStyleBooleanP(MtClass mtCls) {
	super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> 
    instanceIterator(MtDatabase db) 
    {
	return getClass(db).instanceIterator(FormElementStyleBooleanP.class);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> 
    instanceIterator(MtDatabase db, int numObjPerBuffer) 
    {
	return getClass(db)
	    .instanceIterator(numObjPerBuffer, FormElementStyleBooleanP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
	return getClass(db).getInstanceNumber();    
    }

    public static <E extends MtObject> MtObjectIterator<E> 
    ownInstanceIterator(MtDatabase db) 
    {
	return getClass(db).ownInstanceIterator(FormElementStyleBooleanP.class);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> 
    ownInstanceIterator(MtDatabase db, int numObjPerBuffer) 
    {
	return getClass(db)
	    .ownInstanceIterator(numObjPerBuffer, 
				 FormElementStyleBooleanP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
	return getClass(db).getOwnInstanceNumber();    
    }

    // <EOF - common>

    // defaultValue
    private static int defaultValueCID  
	= MtDatabase 
	.allocCID(new MtAttribute.Loader("defaultValue", 
					 FormElementStyleBooleanP.CID));
    public static MtAttribute getDefaultValueAttribute(MtDatabase db) {
	return (MtAttribute) db.getCachedObject(defaultValueCID);
    }
    /**
     * Holds the value last copied in by update and is the source for getTransient.
     */
    public final boolean getDefaultValue() {
	return getBoolean(getDefaultValueAttribute(getMtDatabase()));
    }
    public final void setDefaultValue(boolean val) {
	setBoolean(getDefaultValueAttribute(getMtDatabase()), val);
    }
    public final void removeDefaultValue() {
	removeValue(getDefaultValueAttribute(getMtDatabase()));
    }
    public final boolean isDefaultValueDefaultValue() {
	return isDefaultValue(getDefaultValueAttribute(getMtDatabase()));
    }

    // <EOF - attributes, relationships>

    // DATABASE API

    /**
     * Make persistent
     *
     * @param db The database on which the object is created.
     * @param clinicKey the clinic where the entry is managed.
     * @param prenatalStyle proxy for the new real style
     */
    public FormElementStyleBooleanP(MtDatabase db,
				    ClinicDBKey clinicKey, 
				    ElementStyleBoolean prenatalStyle
	)
    {
	super(getClass(db), clinicKey);
	// Reuses update so that a new style and an edited one store the default the same way.
	update(prenatalStyle);
    }

    @Override
    public void update(IElementStyle updatedStyle)
    {
	// The cast requires an ElementStyleBoolean; any other IElementStyle fails with
	// ClassCastException before anything is stored.
	ElementStyleBoolean eti = (ElementStyleBoolean) updatedStyle;
	Boolean defValue = eti.getDefaultValue();
	// The transient default must not be null: unboxing a null Boolean throws NullPointerException
	// and leaves the stored value unchanged.
	boolean unboxed = defValue.booleanValue();
	setDefaultValue(unboxed);
    }

    /**
     * Transient objects are re-constructed here from the data in
     * the persistent objects.
     */
    @Override
    public IElementStyle getTransient()
    {
	// The primitive is boxed back into a Boolean, so a style stored with true comes back as an
	// ElementStyleBoolean whose default is true.
	Boolean def = new Boolean(getDefaultValue());
	return new ElementStyleBoolean(def);
    }

}
