package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementStyleText;
import com.dordenia.remote.form.IElementStyle;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

/**
 * Persistent style of a text form element: default value, minimum and
 * maximum length and display size.
 */

public class FormElementStyleTextP extends FormElementStyleP {

	/**
	 * Allocated once when the class loads. The attribute CIDs further down pass this value to
	 * their loaders, and Java runs static initializers in textual order, so those fields must stay
	 * below this line or they will read 0.
	 */
	private static int CID = com.matisse.MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormElementStyleTextP"));

	/**
	 * This method returns the Matisse class object that represents this class.
	 *
	 * @return             an instance of class <tt>MtClass</tt>
	 * @param db           an instance of class <tt>MtDatabase</tt>
	 */
	public static MtClass getClass(MtDatabase db) {
		// Returns the class object cached for this database under CID. Iterators and counts below
		// all start from it, so it must be valid for the given database.
		return (MtClass)db.getCachedObject(CID);
	}

	/**
	 * This constructor creates an instance of its Persistence class.
	 */
	public FormElementStyleTextP(MtDatabase db,int mtOid)  {
		super(db, mtOid);
	}

	/**
	 * This constructor creates a new persistent object of the given class.
	 */
	protected FormElementStyleTextP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * This method returns an iterator over all objects of this class
	 * (including objects of inheritance subclasses).
	 *
	 * @return             an instance of class <tt>MtObjectIterator</tt>
	 * @param db           an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)  {
		// Includes instances of subclasses. ownInstanceIterator and getOwnInstanceNumber below
		// count only this exact class.
		return getClass(db).instanceIterator(FormElementStyleTextP.class);
	}

	/**
	 * This method returns an iterator over all objects of this class.
	 *
	 * @param   numObjPerBuffer   an instance of class <tt>int</tt>
	 * @param   db   an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)  {
		return getClass(db).instanceIterator(numObjPerBuffer, FormElementStyleTextP.class);
	}

	/**
	 * This method returns the number of all objects of this class
	 * (including objects of inheritance subclasses).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>long</tt>
	 */
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	/**
	 * This method returns an iterator over all objects of this class
	 * (except objects of inheritance subclasses).
	 *
	 * @return             an instance of class <tt>MtObjectIterator</tt>
	 * @param db           an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)  {
		return getClass(db).ownInstanceIterator(FormElementStyleTextP.class);
	}

	/**
	 * This method return an iterator over all objects of this class
	 * (except objects of inheritance subclasses).
	 *
	 * @return                  an instance of class <tt>MtObjectIterator</tt>
	 * @param numObjPerBuffer   an instance of class <tt>int</tt>
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,int numObjPerBuffer)  {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, FormElementStyleTextP.class);
	}

	/**
	 * This method returns the number of all objects of this class
	 * (except objects of inheritance subclasses).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>long</tt>
	 */
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Attribute CID loader keyed to this class's CID. The same ordering rule applies to the four
	 * attribute CIDs that follow.
	 */
	private static int defaultValueCID = com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("defaultValue", CID));

	/**
	 * This method returns the Matisse attribute object that represents attribute
	 * <i>defaultValue</i> of this objects class (or any of its super classes).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>MtAttribute</tt>
	 */
	public static MtAttribute getDefaultValueAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(defaultValueCID);
	}

	/**
	 * This method returns the value of the attribute <i>defaultValue</i>.
	 */
	public final String getDefaultValue() {
		return getString(getDefaultValueAttribute(getMtDatabase()));
	}

	/**
	 * This method sets the value of the attribute <i>defaultValue</i>.
	 */
	public final  void setDefaultValue(String val)    {
		setString(getDefaultValueAttribute(getMtDatabase()),val );
	}

	/**
	 * This method removes the explicitly set value of the attribute <i>defaultValue</i>.
	 * After the removal of the attribute value, the default value will be used.
	 */
	public final void removeDefaultValue()    {
		// Removing the value differs from storing one: afterwards isDefaultValueDefaultValue
		// reports the attribute as undefined. update relies on this to represent a null field.
		removeValue(getDefaultValueAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>defaultValue</i> is null.
	 */
	public final boolean isDefaultValueNull() {
		return isNull(getDefaultValueAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>defaultValue</i> is undefined
	 * (i.e. the default value is valid).
	 */
	public final boolean isDefaultValueDefaultValue() {
		return isDefaultValue(getDefaultValueAttribute(getMtDatabase()));
	}

	private static int minimumLengthCID = com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("minimumLength", CID));

	/**
	 * This method returns the Matisse attribute object that represents attribute
	 * <i>minimumLength</i> of this objects class (or any of its super classes).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>MtAttribute</tt>
	 */
	public static MtAttribute getMinimumLengthAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(minimumLengthCID);
	}

	/**
	 * This method returns the value of the attribute <i>minimumLength</i>.
	 */
	public final int getMinimumLength() {
		// Returns a primitive int, which cannot express "not set". Callers that need to tell an
		// unset value apart must check isMinimumLengthNull first, as getTransient does.
		return getInteger(getMinimumLengthAttribute(getMtDatabase()));
	}

	/**
	 * This method sets the value of the attribute <i>minimumLength</i>.
	 */
	public final  void setMinimumLength(int val)    {
		setInteger(getMinimumLengthAttribute(getMtDatabase()),val );
	}

	/**
	 * This method removes the explicitly set value of the attribute <i>minimumLength</i>.
	 * After the removal of the attribute value, the default value will be used.
	 */
	public final void removeMinimumLength()    {
		removeValue(getMinimumLengthAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>minimumLength</i> is null.
	 */
	public final boolean isMinimumLengthNull() {
		return isNull(getMinimumLengthAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>minimumLength</i> is undefined
	 * (i.e. the default value is valid).
	 */
	public final boolean isMinimumLengthDefaultValue() {
		return isDefaultValue(getMinimumLengthAttribute(getMtDatabase()));
	}

	private static int maximumLengthCID = com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("maximumLength", CID));

	/**
	 * This method returns the Matisse attribute object that represents attribute
	 * <i>maximumLength</i> of this objects class (or any of its super classes).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>MtAttribute</tt>
	 */
	public static MtAttribute getMaximumLengthAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(maximumLengthCID);
	}

	/**
	 * This method returns the value of the attribute <i>maximumLength</i>.
	 */
	public final int getMaximumLength() {
		return getInteger(getMaximumLengthAttribute(getMtDatabase()));
	}

	/**
	 * This method sets the value of the attribute <i>maximumLength</i>.
	 */
	public final  void setMaximumLength(int val)    {
		setInteger(getMaximumLengthAttribute(getMtDatabase()),val );
	}

	/**
	 * This method removes the explicitly set value of the attribute <i>maximumLength</i>.
	 * After the removal of the attribute value, the default value will be used.
	 */
	public final void removeMaximumLength()    {
		removeValue(getMaximumLengthAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>maximumLength</i> is null.
	 */
	public final boolean isMaximumLengthNull() {
		return isNull(getMaximumLengthAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>maximumLength</i> is undefined
	 * (i.e. the default value is valid).
	 */
	public final boolean isMaximumLengthDefaultValue() {
		return isDefaultValue(getMaximumLengthAttribute(getMtDatabase()));
	}

	private static int displayWidthCID = com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("displayWidth", CID));

	/**
	 * This method returns the Matisse attribute object that represents attribute
	 * <i>displayWidth</i> of this objects class (or any of its super classes).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>MtAttribute</tt>
	 */
	public static MtAttribute getDisplayWidthAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(displayWidthCID);
	}

	/**
	 * This method returns the value of the attribute <i>displayWidth</i>.
	 */
	public final int getDisplayWidth() {
		return getInteger(getDisplayWidthAttribute(getMtDatabase()));
	}

	/**
	 * This method sets the value of the attribute <i>displayWidth</i>.
	 */
	public final  void setDisplayWidth(int val)    {
		setInteger(getDisplayWidthAttribute(getMtDatabase()),val );
	}

	/**
	 * This method removes the explicitly set value of the attribute <i>displayWidth</i>.
	 * After the removal of the attribute value, the default value will be used.
	 */
	public final void removeDisplayWidth()    {
		removeValue(getDisplayWidthAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>displayWidth</i> is null.
	 */
	public final boolean isDisplayWidthNull() {
		return isNull(getDisplayWidthAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>displayWidth</i> is undefined
	 * (i.e. the default value is valid).
	 */
	public final boolean isDisplayWidthDefaultValue() {
		return isDefaultValue(getDisplayWidthAttribute(getMtDatabase()));
	}

	private static int displayHeightCID = com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("displayHeight", CID));

	/**
	 * This method returns the Matisse attribute object that represents attribute
	 * <i>displayHeight</i> of this objects class (or any of its super classes).
	 *
	 * @param db                an instance of class <tt>MtDatabase</tt>
	 * @return                  an instance of class <tt>MtAttribute</tt>
	 */
	public static MtAttribute getDisplayHeightAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(displayHeightCID);
	}

	/**
	 * This method returns the value of the attribute <i>displayHeight</i>.
	 */
	public final int getDisplayHeight() {
		return getInteger(getDisplayHeightAttribute(getMtDatabase()));
	}

	/**
	 * This method sets the value of the attribute <i>displayHeight</i>.
	 */
	public final  void setDisplayHeight(int val)    {
		setInteger(getDisplayHeightAttribute(getMtDatabase()),val );
	}

	/**
	 * This method removes the explicitly set value of the attribute <i>displayHeight</i>.
	 * After the removal of the attribute value, the default value will be used.
	 */
	public final void removeDisplayHeight()    {
		removeValue(getDisplayHeightAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>displayHeight</i> is null.
	 */
	public final boolean isDisplayHeightNull() {
		return isNull(getDisplayHeightAttribute(getMtDatabase()));
	}

	/**
	 * This method returns true, if the attribute <i>displayHeight</i> is undefined
	 * (i.e. the default value is valid).
	 */
	public final boolean isDisplayHeightDefaultValue() {
		return isDefaultValue(getDisplayHeightAttribute(getMtDatabase()));
	}

    /**
     * Constructor creating a persistent object on a transient object.
     * @param db the database
     * @param clinicKey the DBKey of the clinic
     * @param prenatalType the transient text style
     */
    public FormElementStyleTextP(MtDatabase db,ClinicDBKey clinicKey, ElementStyleText prenatalType) {
		// The base object is created for this class's metaobject first, and only then are the
		// attributes written. update needs an existing persistent object to set or remove values
		// on.
		super(getClass(db),clinicKey);
        update (prenatalType);
	}

    /**
     * Updates the style.
     * <p>
     * Stores all values of the given text style; values that are
     * null are removed.
     * @param updatedStyle the text style.
     */
    @Override
    public void update(IElementStyle updatedStyle) {
        // Only ElementStyleText is accepted. Any other IElementStyle implementation throws
        // ClassCastException here, before any attribute has been touched.
        ElementStyleText ett = (ElementStyleText)updatedStyle;
        String defValue = ett.getDefaultValue();
        Integer minValue = ett.getMin();
        Integer maxValue = ett.getMax();
        Integer width = ett.getWidth();
        Integer height = ett.getHeight();
        // Each of the five fields is handled on its own. A null field removes the stored value
        // rather than keeping the old one, so after update the object mirrors the transient style
        // exactly, including unset fields.
        if (defValue == null) {
        	this.removeDefaultValue();
        } else {
        	this.setDefaultValue(defValue);
        }
        if (minValue == null) {
        	this.removeMinimumLength();
        } else {
        	// minValue is auto-unboxed. It is non-null in this branch, so the unboxing cannot
        	// throw.
        	this.setMinimumLength(minValue);
        }
        if (maxValue == null) {
        	this.removeMaximumLength();
        } else {
        	this.setMaximumLength(maxValue);
        }
        if (width == null) {
        	this.removeDisplayWidth();
        } else {
        	this.setDisplayWidth(width);
        }
        if (height == null) {
        	this.removeDisplayHeight();
        } else {
        	this.setDisplayHeight(height);
        }
    }

    /**
     * Returns a transient form element style.
     * @return the transient representation of the style.
     */

    @Override
    public IElementStyle getTransient() {
    	// Reverse of update. An attribute that isNull reports as null stays null in the transient
    	// object instead of turning into an int value, so a style passed through update and then
    	// getTransient keeps its unset fields.
    	MtDatabase db = getMtDatabase();
    	String def = null;
    	if (!isNull(getDefaultValueAttribute(db))) {
    		def = getDefaultValue();
    	}
    	Integer min = null;
    	if (!isNull(getMinimumLengthAttribute(db))) {
    		min = new Integer(getMinimumLength());
    	}
    	Integer max = null;
    	if (!isNull(getMaximumLengthAttribute(db))) {
    		max = new Integer(getMaximumLength());
    	}
    	Integer width = null;
    	if (!isNull(getDisplayWidthAttribute(db))) {
    		width = new Integer(getDisplayWidth());
    	}
    	Integer height = null;
    	if (!isNull(getDisplayHeightAttribute(db))) {
    		height = new Integer(getDisplayHeight());
    	}
    	// The constructor takes (min, max, def, width, height), which is not the order the fields
    	// are read above. min, max, width and height are all Integer, so a swapped argument still
    	// compiles and silently exchanges values.
    	return new ElementStyleText(min, max, def, width, height);
    }

}
