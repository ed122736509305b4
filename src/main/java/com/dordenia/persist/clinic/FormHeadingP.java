/*
 * Persists a heading part of a form: the shared part fields of FormPartP plus one string attribute
 * holding the heading text. A heading is created from a transient FormHeading, refreshed from one
 * by update, and turned back into a FormHeading by getTransientPart, so the two forms round-trip
 * field by field. Deleting removes only this object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.form.FormPart;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class FormHeadingP extends com.dordenia.persist.clinic.FormPartP {
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormHeadingP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public FormHeadingP(MtDatabase mtDatabase, int mtOID) {
		super(mtDatabase, mtOID);
	}

	protected FormHeadingP(MtClass mtClass) {
		super(mtClass);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(FormHeadingP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).instanceIterator(batchSize, FormHeadingP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(FormHeadingP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).ownInstanceIterator(batchSize, FormHeadingP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	/**
	 * Text attribute id, derived from CID, so it depends on CID being initialized first.
	 */
	private static int textCID = MtDatabase.allocCID(new MtAttribute.Loader("text", CID));

	public static MtAttribute getTextAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(textCID);
	}

	public final String getText() {
		return (String) getString(getTextAttribute(getMtDatabase()));
	}

	public final void setText(String text) {
		setString(getTextAttribute(getMtDatabase()), text);
	}

	public final void removeText() {
		removeValue(getTextAttribute(getMtDatabase()));

	}

	public final boolean isTextDefaultValue() {
		return isDefaultValue(getTextAttribute(getMtDatabase()));
	}

	/**
	 * The superclass constructor copies id, active, sequence, indentation and the flow-sheet flag;
	 * only the heading text is set here.
	 */
	public FormHeadingP(MtDatabase mtDatabase, ClinicDBKey clinicKey, FormHeading heading) {
		super(getClass(mtDatabase), clinicKey, heading);

		setText(heading.getText());
	}

	/**
	 * Refreshes every field except the id, which only the constructor writes. The part must be a
	 * FormHeading or the cast throws ClassCastException; secondaryForm plays no part for a
	 * heading.
	 */
	@Override
	public void update(FormPart formPart, FormElementTypeP secondaryForm) {
		super.update(formPart);
		FormHeading formHeading = (FormHeading) formPart;
		setText(formHeading.getText());
	}

	@Override
	public void delete() throws PersistenceException {
		remove();
	}

	/**
	 * FormHeading takes id, active, indentation, flow-sheet flag, sequence, text in that order,
	 * unlike the order the attributes are declared in. Swapping two int or two boolean arguments
	 * would still compile but mislabel the data.
	 */
	@Override
	public FormPart getTransientPart() {
		return new FormHeading(getId(), getActive(), getIndentation(), getIncludeInFlowSheets(), getSequence(), getText());
	}
}
