/*
 * Holds the fields every persisted form part shares: integer id, sequence and indentation, active
 * and flow-sheet booleans, and a link to a form type. Each attribute or relationship gets a schema
 * id when the class loads. Its getter, setter, remove and default-check methods look that id up in
 * the object's MtDatabase cache on every call. Subclasses are built through the constructor that
 * copies a transient FormPart, refresh through the one-argument update, and supply their own
 * update, getTransientPart and delete. The id is written at creation and left alone by update.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormPart;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class FormPartP extends BaseP {
	/**
	 * Schema id allocated when the class loads; every field id below passes it as owner, so it
	 * must stay the first static field.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormPartP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public FormPartP(MtDatabase mtDatabase, int mtOID) {
		super(mtDatabase, mtOID);
	}

	protected FormPartP(MtClass mtClass) {
		super(mtClass);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(FormPartP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).instanceIterator(batchSize, FormPartP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(FormPartP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).ownInstanceIterator(batchSize, FormPartP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	/**
	 * Only the creating constructor writes the id; update skips it, so it changes afterwards only
	 * through a direct setId call.
	 */
	private static int idCID = MtDatabase.allocCID(new MtAttribute.Loader("id", CID));

	public static MtAttribute getIdAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(idCID);
	}

	public final int getId() {
		return getInteger(getIdAttribute(getMtDatabase()));
	}

	public final void setId(int i) {
		setInteger(getIdAttribute(getMtDatabase()), i);
	}

	public final void removeId() {
		removeValue(getIdAttribute(getMtDatabase()));

	}

	public final boolean isIdDefaultValue() {
		return isDefaultValue(getIdAttribute(getMtDatabase()));
	}

	private static int activeCID = MtDatabase.allocCID(new MtAttribute.Loader("active", CID));

	public static MtAttribute getActiveAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(activeCID);
	}

	public final boolean getActive() {
		return getBoolean(getActiveAttribute(getMtDatabase()));
	}

	public final void setActive(boolean boo) {
		setBoolean(getActiveAttribute(getMtDatabase()), boo);
	}

	public final void removeActive() {
		removeValue(getActiveAttribute(getMtDatabase()));

	}

	public final boolean isActiveDefaultValue() {
		return isDefaultValue(getActiveAttribute(getMtDatabase()));
	}

	private static int sequenceCID = MtDatabase.allocCID(new MtAttribute.Loader("sequence", CID));

	public static MtAttribute getSequenceAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(sequenceCID);
	}

	public final int getSequence() {
		return getInteger(getSequenceAttribute(getMtDatabase()));
	}

	public final void setSequence(int i) {
		setInteger(getSequenceAttribute(getMtDatabase()), i);
	}

	public final void removeSequence() {
		removeValue(getSequenceAttribute(getMtDatabase()));

	}

	public final boolean isSequenceDefaultValue() {
		return isDefaultValue(getSequenceAttribute(getMtDatabase()));
	}

	private static int indentationCID = MtDatabase.allocCID(new MtAttribute.Loader("indentation", CID));

	public static MtAttribute getIndentationAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(indentationCID);
	}

	public final int getIndentation() {
		return getInteger(getIndentationAttribute(getMtDatabase()));
	}

	public final void setIndentation(int i) {
		setInteger(getIndentationAttribute(getMtDatabase()), i);
	}

	public final void removeIndentation() {
		removeValue(getIndentationAttribute(getMtDatabase()));

	}

	public final boolean isIndentationDefaultValue() {
		return isDefaultValue(getIndentationAttribute(getMtDatabase()));
	}

	/**
	 * Stored as includeInFlowSheets, while the transient FormPart exposes the same flag as
	 * isIncludeOnFlowSheets.
	 */
	private static int includeInFlowSheetsCID = MtDatabase.allocCID(new MtAttribute.Loader("includeInFlowSheets", CID));

	public static MtAttribute getIncludeInFlowSheetsAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(includeInFlowSheetsCID);
	}

	public final boolean getIncludeInFlowSheets() {
		return getBoolean(getIncludeInFlowSheetsAttribute(getMtDatabase()));
	}

	public final void setIncludeInFlowSheets(boolean boo) {
		setBoolean(getIncludeInFlowSheetsAttribute(getMtDatabase()), boo);
	}

	public final void removeIncludeInFlowSheets() {
		removeValue(getIncludeInFlowSheetsAttribute(getMtDatabase()));

	}

	public final boolean isIncludeInFlowSheetsDefaultValue() {
		return isDefaultValue(getIncludeInFlowSheetsAttribute(getMtDatabase()));
	}

	/**
	 * Neither the constructor nor update sets this link, so it stays unset until setFormType is
	 * called.
	 */
	private static int formTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("formType", CID));

	public static MtRelationship getFormTypeRelationship(MtDatabase mtDatabase) {
		return (MtRelationship) mtDatabase.getCachedObject(formTypeCID);
	}

	public final FormTypeP getFormType() {
		return (FormTypeP) getSuccessor(getFormTypeRelationship(getMtDatabase()));
	}

	public final void setFormType(FormTypeP val) {
		setSuccessor(getFormTypeRelationship(getMtDatabase()), val);
	}

	public final void clearFormType() {
		clearSuccessors(getFormTypeRelationship(getMtDatabase()));

	}

	// THIS IS FOR THE SUBCLASSES OF THIS CLASS ONLY
	public FormPartP(MtClass mtClass, ClinicDBKey primaryKey, FormPart formPart) {
		// The MtClass passed decides which stored class the new object belongs to; the shown
		// subclasses pass their own getClass result so the object is created as that subclass.
		super(mtClass, primaryKey);
		// Copies every shared field, id included, from the transient part before the subclass
		// constructor sets its own fields.
		setId(formPart.getId());
		setActive(formPart.isActive());
		setSequence(formPart.getSequence());
		setIndentation(formPart.getIndentation());
		setIncludeInFlowSheets(formPart.isIncludeOnFlowSheets());
	}

	/**
	 * The shown subclasses call the one-argument update first and then cast formPart to their own
	 * transient type, so a part of another type throws ClassCastException.
	 */
	public abstract void update(FormPart formPart, FormElementTypeP secondaryForm);

	/**
	 * Refreshes the four changeable fields and skips the id, so applying an edited transient part
	 * never changes which part this object stands for.
	 */
	protected void update(FormPart formPart) {
		setActive(formPart.isActive());
		setSequence(formPart.getSequence());
		setIndentation(formPart.getIndentation());
		setIncludeInFlowSheets(formPart.isIncludeOnFlowSheets());
	}

	/**
	 * Rebuilds the transient form of this part from stored values, the reverse of the creating
	 * constructor.
	 */
	public abstract FormPart getTransientPart();

	/**
	 * Each subclass decides what deleting removes; the heading and space shown here remove only
	 * themselves.
	 */
	public abstract void delete() throws PersistenceException;
}
