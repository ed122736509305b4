/*
 * Persists a blank space in a form, which has no stored fields beyond those FormPartP shares. It
 * is created from a transient FormSpace, refreshed by the shared update, removed by delete, and
 * turned back into a FormSpace by getTransientPart.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormSpace;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class FormSpaceP extends com.dordenia.persist.clinic.FormPartP {
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormSpaceP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public FormSpaceP(MtDatabase mtDatabase, int mtOID) {
		super(mtDatabase, mtOID);
	}

	protected FormSpaceP(MtClass mtClass) {
		super(mtClass);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(FormSpaceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).instanceIterator(batchSize, FormSpaceP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(FormSpaceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).ownInstanceIterator(batchSize, FormSpaceP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	/**
	 * All stored values, id included, come from the superclass constructor.
	 */
	public FormSpaceP(MtDatabase mtDatabase, ClinicDBKey clinicKey, FormSpace space) {
		super(getClass(mtDatabase), clinicKey, space);
	}

	/**
	 * Only the shared fields change; secondaryFormP is ignored, and a part that is not a FormSpace
	 * makes the cast throw ClassCastException.
	 */
	@Override
	public void update(FormPart formPart, FormElementTypeP secondaryFormP) {
		super.update(formPart);
		FormSpace formSpace = (FormSpace) formPart;
	}

	@Override
	public void delete() throws PersistenceException {
		remove();
	}

	/**
	 * The transient space is built from id, active, flow-sheet flag and sequence, in that order;
	 * the stored indentation is not passed to it.
	 */
	@Override
	public FormPart getTransientPart() {
		return new FormSpace(getId(), getActive(), getIncludeInFlowSheets(), getSequence());
	}
}
