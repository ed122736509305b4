/*
 * Stores one recorded answer for a form element as Java-serialized bytes, linked to its
 * FormElementP and, through a separate relationship, to a FormEntryP. The database-API constructor
 * links the element and then serializes the value through setValue. getValue reverses the
 * serialization, and getTransient pairs the element's transient form with the restored value as an
 * ElementEntry. The ids for the class, its attribute and its two relationships are allocated when
 * the class loads, and each accessor resolves them against the object's own database.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.FormElement;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*
 * ================================================================
 *
 * BASE PERSISTENT HELPER CLASS FOR FormElementEntry instances.
 * ================================================================
 *
 */
public class FormElementEntryValueP extends BaseP {
	/**
	 * Allocated once at class load; getClass resolves it to the schema class of a given database,
	 * so each static helper below needs that database passed in.
	 */
	private static int CID 
		= MtDatabase
			.allocCID(
				new MtClass.Loader(
					"com.dordenia.persist.clinic.FormElementEntryValueP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	public FormElementEntryValueP(MtDatabase db,
				      int mtOid) {
		super(db, mtOid);
	}

	protected FormElementEntryValueP(MtClass mtCls) {
		super(mtCls);
	}

	public static <E extends MtObject> MtObjectIterator<E> 
	instanceIterator(MtDatabase db)
	{
		return getClass(db)
			.instanceIterator(FormElementEntryValueP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> 
	instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db)
			.instanceIterator(numObjPerBuffer, 
					  FormElementEntryValueP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();    
	}

	public static <E extends MtObject> MtObjectIterator<E> 
	ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(FormElementEntryValueP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> 
	ownInstanceIterator(MtDatabase db,
			    int numObjPerBuffer)
	{
		return getClass(db)
			.ownInstanceIterator(numObjPerBuffer, 
					     FormElementEntryValueP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();    
	}

	// <EOF - common>

	// valueBytes
	private static int valueBytesCID  
	= MtDatabase 
	.allocCID(new MtAttribute.Loader("valueBytes", 
					 FormElementEntryValueP.CID));
	public static MtAttribute getValueBytesAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(valueBytesCID);
	}
	public final byte[] getValueBytes() {
		return getBytes(getValueBytesAttribute(getMtDatabase()));
	}
	public final void setValueBytes(byte[] val) {
		setBytes(getValueBytesAttribute(getMtDatabase()), val);
	}
	public final void removeValueBytes() {
		removeValue(getValueBytesAttribute(getMtDatabase()));
	}
	public final boolean isValueBytesNull() {
		return isNull(getValueBytesAttribute(getMtDatabase()));
	}
	public final boolean isValueBytesDefaultValue() {
		return isDefaultValue(getValueBytesAttribute(getMtDatabase()));
	}
	public final long getValueBytesSize() {
		return getListSize(getValueBytesAttribute(getMtDatabase()));
	}
	/**
	 * The offset and len parameters are forwarded in the order len, offset; setValueBytesElements
	 * below does the same and also passes discardAfter through.
	 */
	public final int getValueBytesElements(byte[] value,
					       long offset, 
					       int len)
	{
		return getBytesElements(getValueBytesAttribute(getMtDatabase()), 
					value, len, offset);
	}
	public final void setValueBytesElements(byte[] value,
						long offset, 
						int len,
						boolean discardAfter)
	{
		setBytesElements(getValueBytesAttribute(getMtDatabase()), 
				 value, len, offset, discardAfter);
	}

	// formEntry
	private static int formEntryCID
	= MtDatabase 
	.allocCID(new MtRelationship.Loader("formEntry",
					    FormElementEntryValueP.CID));

	public static MtRelationship getFormEntryRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(formEntryCID);
	}

	/**
	 * The database-API constructor never sets this link, so it stays unset until setFormEntry is
	 * called separately.
	 */
	public final FormEntryP getFormEntry() {
		return (FormEntryP) getSuccessor(getFormEntryRelationship(getMtDatabase()));
	}

	public final void setFormEntry(FormEntryP succ) {
		setSuccessor(getFormEntryRelationship(getMtDatabase()), succ);
	}

	public final void clearFormEntry() {
		clearSuccessors(getFormEntryRelationship(getMtDatabase()));
	}

	// formElement
	private static int formElementCID
	= MtDatabase 
	.allocCID(new MtRelationship.Loader("formElement",
					    FormElementEntryValueP.CID));

	public static MtRelationship getFormElementRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(formElementCID);
	}

	public final FormElementP getFormElement() {
		return (FormElementP) getSuccessor(getFormElementRelationship(getMtDatabase()));
	}

	public final void setFormElement(FormElementP succ) {
		setSuccessor(getFormElementRelationship(getMtDatabase()), succ);
	}

	public final void clearFormElement() {
		clearSuccessors(getFormElementRelationship(getMtDatabase()));
	}

	// <EOF - attributes, relationships>

	// DATABASE API

	public FormElementEntryValueP(ClinicDBKey clinicKey,
								  FormElementP element,
								  Object value)
	{
		// The class is resolved from the element's database, so element must be non-null, and the
		// new value object is created in that same database.
		super(getClass(element.getMtDatabase()), clinicKey);
		setFormElement(element);
		setValue(value);
	}

	/**
	 * A null value clears the stored bytes. Any other value is written with standard Java
	 * serialization, so it and everything it references must be Serializable; otherwise the
	 * resulting IOException is logged and rethrown as an unchecked RuntimeException.
	 */
	public void setValue(Object value)
	{
		if (value == null) {
			setValueBytes(null);
		} else {
			// 100 is only the starting capacity; the buffer grows to fit larger values.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(100);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(value);
				// Closing the object stream flushes its buffered data, so toByteArray below sees
				// the complete stream; closing the byte-array stream has no effect.
				oos.close();
				baos.close();
				byte[] valueBytes = baos.toByteArray();
				setValueBytes(valueBytes);
			} catch (IOException e) {
				MtDatabase db = getMtDatabase();
				// Logs to the logger named after the database, falling back to the default logger
				// when the object has no database.
				Logger logger
						= (db == null)
						? Logger.getDefaultLogger()
						: Logger.getLogger(db.getName());
				logger.println(this.getClass().getName()
							   + " unable to store: " + value);
				logger.println(e);
				throw new RuntimeException("element entry storage error");
			}
		}
	}

	/**
	 * Returns null both when nothing is stored and when deserialization fails, so callers cannot
	 * tell the two apart.
	 */
	public Object getValue()
	{
		byte[] valueBytes = getValueBytes();
		if (valueBytes == null)
			return null;
		ByteArrayInputStream bais = new ByteArrayInputStream(valueBytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			// Any failure, including corrupt bytes or a stored class that cannot be loaded, lands
			// in the catch below.
			return ois.readObject();
		} catch (Exception e) {
			// Building the error message reads the element's text and its form type's name, so
			// this path needs the formElement link and that form type to be set.
			String elementDescription = getFormElement().getText();
			String formTypeName = getFormElement().getFormType().getName();
			MtDatabase db = getMtDatabase();
			Logger logger
					= (db == null)
					? Logger.getDefaultLogger()
					: Logger.getLogger(db.getName());
			logger.println(this.getClass().getName()
						   + " unable to restore: " + elementDescription
						   + " in " + formTypeName);
			logger.println(e);
			// the error is only logged; callers get no value
			return null;
		}
	}

	/**
	 * Transient objects are re-constructed here from the data in
	 * the persistent objects.
	 *
	 * @return ElementEntry
	 */
	public ElementEntry getTransient()
	{
		// The element is converted first; the value may be null, and ElementEntry receives it as
		// it is.
		FormElement element = getFormElement().getTransient();
		Object value = getValue();
		return new ElementEntry(element, value);
	}

	public void delete()
	{
		// Removes only this object; unlike FormElementP.delete, it makes no reference check first.
		remove();
	}

}
