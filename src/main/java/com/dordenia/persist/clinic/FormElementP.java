/*
 * Persists a form element definition on top of the inherited part fields: its text, required flag,
 * ordinal, calculation flag, auto-fill flag, editor position and a link to its FormElementTypeP,
 * plus the list of FormElementEntryValueP answers recorded against it. Creation and update both
 * copy a transient FormElement in through updateInternal. getTransient goes the other way,
 * rebuilding a FormElement from the stored attributes and the inherited part fields. A missing
 * ordinal is stored as Integer.MIN_VALUE and turned back into null on read, and deletion is
 * refused while the element still has entry values.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormPart;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/*
 * ================================================================
 *
 * BASE PERSISTENT HELPER CLASS FOR FormElement instances.
 * ================================================================
 *
 */
public class FormElementP extends com.dordenia.persist.clinic.FormPartP {
	/**
	 * Allocated once at class load; getClass resolves it in a given database, and every attribute
	 * and relationship id below is allocated against it.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.FormElementP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	public FormElementP(MtDatabase db, int mtOid) {
		super(db, mtOid);
	}

	protected FormElementP(MtClass mtCls) {
		super(mtCls);
	}

	public static <E extends MtObject> MtObjectIterator<E> 
	instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(FormElementP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> 
	instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, 
						     FormElementP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();    
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(FormElementP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, FormElementP.class);
    }

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();    
	}

	// <EOF - common>

	// autoFillLastValue
	private static int autoFillLastValueCID = MtDatabase.allocCID(
		new MtAttribute.Loader("autoFillLastValue", FormElementP.CID));
    
	public static MtAttribute getAutoFillLastValueAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(autoFillLastValueCID);
	}

	/**
	 * updateInternal writes false here on every create and update, so any other stored value lasts
	 * only until the next update.
	 */
	public final boolean getAutoFillLastValue() {
		return getBoolean(getAutoFillLastValueAttribute(getMtDatabase()));
	}

	public final void setAutoFillLastValue(boolean val) {
		setBoolean(getAutoFillLastValueAttribute(getMtDatabase()), val);
	}

	public final void removeAutoFillLastValue() {
		removeValue(getAutoFillLastValueAttribute(getMtDatabase()));
	}

	public final boolean isAutoFillLastValueDefaultValue() {
		return isDefaultValue(getAutoFillLastValueAttribute(getMtDatabase()));
	}


	// text
	private static int textCID = MtDatabase.allocCID(
		new MtAttribute.Loader("text", FormElementP.CID));
    
	public static MtAttribute getTextAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(textCID);
	}

	public final String getText() {
		return getString(getTextAttribute(getMtDatabase()));
	}

	public final void setText(String val) {
		setString(getTextAttribute(getMtDatabase()), val);
	}

	public final void removeText() {
		removeValue(getTextAttribute(getMtDatabase()));
	}

	public final boolean isTextDefaultValue() {
		return isDefaultValue(getTextAttribute(getMtDatabase()));
	}


	// required
	private static int requiredCID = MtDatabase.allocCID(
		new MtAttribute.Loader("required", FormElementP.CID));
    
	public static MtAttribute getRequiredAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(requiredCID);
	}

	public final boolean getRequired() {
		return getBoolean(getRequiredAttribute(getMtDatabase()));
	}

	public final void setRequired(boolean val) {
		setBoolean(getRequiredAttribute(getMtDatabase()), val);
	}

	public final void removeRequired() {
		removeValue(getRequiredAttribute(getMtDatabase()));
	}

	public final boolean isRequiredDefaultValue() {
		return isDefaultValue(getRequiredAttribute(getMtDatabase()));
	}


	// editorPosition
	private static int editorPositionCID = MtDatabase.allocCID(
		new MtAttribute.Loader("editorPosition", FormElementP.CID));
    
	public static MtAttribute getEditorPositionAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(editorPositionCID);
	}

	/**
	 * Reset to 0 by updateInternal on each create and update; the FormElement built by
	 * getTransient does not carry it.
	 */
	public final byte getEditorPosition() {
		return getByte(getEditorPositionAttribute(getMtDatabase()));
	}

	public final void setEditorPosition(byte val) {
		setByte(getEditorPositionAttribute(getMtDatabase()), val);
	}

	public final void removeEditorPosition() {
		removeValue(getEditorPositionAttribute(getMtDatabase()));
	}

	public final boolean isEditorPositionDefaultValue() {
		return isDefaultValue(getEditorPositionAttribute(getMtDatabase()));
	}


	// ordinal
	private static int ordinalCID = MtDatabase.allocCID(
		new MtAttribute.Loader("ordinal", FormElementP.CID));
    
	public static MtAttribute getOrdinalAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(ordinalCID);
	}

	/**
	 * Integer.MIN_VALUE here means the element has no ordinal; getTransient maps it back to a null
	 * Integer.
	 */
	public final int getOrdinal() {
		return getInteger(getOrdinalAttribute(getMtDatabase()));
	}

	public final void setOrdinal(int val) {
		setInteger(getOrdinalAttribute(getMtDatabase()), val);
	}

	public final void removeOrdinal() {
		removeValue(getOrdinalAttribute(getMtDatabase()));
	}

	public final boolean isOrdinalDefaultValue() {
		return isDefaultValue(getOrdinalAttribute(getMtDatabase()));
	}

	// useInCalculations
	private static int useInCalculationsCID = MtDatabase.allocCID(
		new MtAttribute.Loader("useInCalculations", FormElementP.CID));
    
	public static MtAttribute getUseInCalculationsAttribute(MtDatabase db) {
		return (MtAttribute) db.getCachedObject(useInCalculationsCID);
	}

	/**
	 * Copied from FormElement.isIncludeInCalculations on each update and handed back to the
	 * transient element as useInCalc.
	 */
	public final boolean getUseInCalculations() {
		return getBoolean(getUseInCalculationsAttribute(getMtDatabase()));
	}

	public final void setUseInCalculations(boolean val) {
		setBoolean(getUseInCalculationsAttribute(getMtDatabase()), val);
	}

	public final void removeUseInCalculations() {
		removeValue(getUseInCalculationsAttribute(getMtDatabase()));
	}

	public final boolean isUseInCalculationsDefaultValue() {
		return isDefaultValue(getUseInCalculationsAttribute(getMtDatabase()));
	}

	// type
	private static int typeCID = MtDatabase.allocCID(
		new MtRelationship.Loader("type", FormElementP.CID));
    
	public static MtRelationship getTypeRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(typeCID);
	}

	/**
	 * getTransient dereferences this link to get the type key, so an element whose type was never
	 * set cannot be converted.
	 */
	public final FormElementTypeP getType() {
		return (FormElementTypeP) 
			getSuccessor(getTypeRelationship(getMtDatabase()));
	}

	public final void setType(FormElementTypeP succ) {
		setSuccessor(getTypeRelationship(getMtDatabase()), succ);
	}

	public final void clearType() {
		clearSuccessors(getTypeRelationship(getMtDatabase()));
	}


	// entryValues
	private static int entryValuesCID = MtDatabase.allocCID(
		new MtRelationship.Loader("entryValues", FormElementP.CID));
    
	public static MtRelationship getEntryValuesRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(entryValuesCID);
	}

	/**
	 * delete counts this relationship, so every value still listed here blocks deletion of the
	 * element.
	 */
	public final FormElementEntryValueP[] getEntryValues() {
		return (FormElementEntryValueP[]) 
			getSuccessors(getEntryValuesRelationship(getMtDatabase()), 
						  FormElementEntryValueP.class);
	}

	public final int getEntryValuesSize() {
		return getSuccessorSize(getEntryValuesRelationship(getMtDatabase()));
	}
    
	public final <E extends MtObject> 
	MtObjectIterator<E> entryValuesIterator() {
		return successorIterator(getEntryValuesRelationship(getMtDatabase()), 
								 FormElementEntryValueP.class);
	}

	public final void setEntryValues(FormElementEntryValueP[] succs) {
		setSuccessors(getEntryValuesRelationship(getMtDatabase()), succs);
	}

	public final void prependEntryValues(FormElementEntryValueP succ) {
		prependSuccessor(getEntryValuesRelationship(getMtDatabase()), succ);
	}

	public final void appendEntryValues(FormElementEntryValueP succ) {
		appendSuccessor(getEntryValuesRelationship(getMtDatabase()), succ);
	}

	public final void appendEntryValues(FormElementEntryValueP[] succs) {
		addSuccessors(getEntryValuesRelationship(getMtDatabase()), succs);
	}

	public void removeEntryValues(FormElementEntryValueP[] succs) {
		removeSuccessors(getEntryValuesRelationship(getMtDatabase()), succs);
	}

	public void removeEntryValues(FormElementEntryValueP succ) {
		removeSuccessor(getEntryValuesRelationship(getMtDatabase()), succ);
	}

	public final void clearEntryValues() {
		clearSuccessors(getEntryValuesRelationship(getMtDatabase()));
	}

	// <EOF - attributes, relationships>

	// DATABASE API

	/**
	 * Make a new persistent element
	 *
	 * @param db The database on which the object is created.
	 * @param clinicKey the clinic where the entry is managed.
	 * @param prenatalElement proxy for the new real element
	 * @param elementType type of the form element
	 */
	public FormElementP(MtDatabase db,
				ClinicDBKey clinicKey, 
				FormElement prenatalElement,
				FormElementTypeP elementType
		)
	{
		// The class is resolved from db, and the parent constructor receives the prenatal element;
		// only the element-specific fields are then copied through updateInternal, so the
		// part-level step in update is not run a second time.
		super(getClass(db), clinicKey, prenatalElement);
		updateInternal(prenatalElement, elementType);
	}

	@Override
	public void update(FormPart updatedPart, FormElementTypeP elementType)
	{
		// The part fields are written before the cast below, so passing a FormPart that is not a
		// FormElement changes them and then fails with ClassCastException.
		super.update(updatedPart);
		FormElement element = (FormElement) updatedPart;
		updateInternal(element, elementType);
	}

	private void updateInternal(FormElement element, FormElementTypeP elementType)
	{
		// Text, the required flag and the calculation flag are copied straight from the transient
		// element; elementType is stored as given.
		setText(element.getText());
		setRequired(element.isRequired());
		// A null ordinal becomes the sentinel Integer.MIN_VALUE, while 5 is stored as 5; a real
		// ordinal equal to Integer.MIN_VALUE would read back as null.
		int ord = (element.getOrdinal() == null) ? Integer.MIN_VALUE : element.getOrdinal().intValue();
		setOrdinal(ord);
		// These two are not taken from the transient element; they are reset on every call,
		// overwriting whatever was stored.
		setAutoFillLastValue(false);
		setEditorPosition((byte) 0);
		setType(elementType);
		setUseInCalculations(element.isIncludeInCalculations());
	}

	/**
	 * @exception PersistenceException if there are data referencing the
	 * element
	 */
	@Override
	public void delete()
		throws PersistenceException
	{
		// For example, an element with three recorded values throws a PersistenceException
		// carrying its text and OBJECT_CAN_NOT_BE_DELETED, and nothing is removed; with zero
		// values, remove runs.
		if (getEntryValuesSize() > 0)
			throw new PersistenceException(getText(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		remove();
	}

	/**
	 * Transient objects are re-constructed here from the data in
	 * the persistent objects.
	 */
	@Override
	public FormPart getTransientPart() {
		// Lets callers that only know FormPart get the full FormElement from getTransient.
		return getTransient();
	}

	public FormElement getTransient()
	{
		// Indentation, the flow-sheet flag, the sequence, the id and the active state are
		// inherited part fields; the rest are this class's own attributes.
		int indents = getIndentation();
		boolean flowSheets = getIncludeInFlowSheets();
		int seq = getSequence();
		int ordInt = getOrdinal();
		String text = getText();
		boolean req = getRequired();
		boolean useInCalc = getUseInCalculations();
		// Reverses the sentinel from updateInternal: Integer.MIN_VALUE becomes null, and any other
		// value is boxed.
		Integer ord = (ordInt == Integer.MIN_VALUE) ? null : new Integer(ordInt);
		ElementTypeDBKey typeKey = getType().getDBKey();
		// FormElement receives these positionally in this order; swapping same-typed neighbours
		// such as req and useInCalc would still compile but would put the values in the wrong
		// fields.
		return new FormElement(getId(), getActive(), indents, flowSheets, seq,
							   ord, text, req, useInCalc, typeKey);
	}

}
