/*
 * Stores an adjudication note for an invoice document as three string attributes: code, id and
 * text. Each attribute has its own database descriptor, a getter, a setter, a remover and a
 * default-value check. The creating constructor makes the object and sets all three values, and
 * getTransient copies them into an InvoiceDocumentAdjudicationNote.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.InvoiceDocumentAdjudicationNote;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class InvoiceDocumentAdjudicationNoteP extends BaseP {

	public static MtClass
	getClass(MtDatabase mtDB) {
		return (MtClass) mtDB.getCachedObject( CID);
	}
	/**
	 * Declared before codeCID, textCID and idCID, whose loaders read
	 * InvoiceDocumentAdjudicationNoteP.CID while the class initializes.
	 */
	private static int CID = 
		MtDatabase.allocCID( new MtClass.Loader("com.dordenia.persist.clinic.InvoiceDocumentAdjudicationNoteP"));

	public InvoiceDocumentAdjudicationNoteP( MtDatabase mtDB, int mtOID) {
		super( mtDB, mtOID);
	}

	protected InvoiceDocumentAdjudicationNoteP( MtClass mtDB) {
		super( mtDB);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator( MtDatabase mtDB) {
		return getClass( mtDB).instanceIterator(InvoiceDocumentAdjudicationNoteP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator( MtDatabase mtDB, int numObjPerBuffer) {
		return getClass( mtDB).instanceIterator( numObjPerBuffer, InvoiceDocumentAdjudicationNoteP.class);
	}

	public static long
	getInstanceNumber( MtDatabase mtDB) {
		return getClass( mtDB).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator( MtDatabase mtDB) {
		return getClass( mtDB).ownInstanceIterator(InvoiceDocumentAdjudicationNoteP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator( MtDatabase mtDB, int numObjPerBuffer) {
		return getClass( mtDB).ownInstanceIterator( numObjPerBuffer, InvoiceDocumentAdjudicationNoteP.class);
	}

	public static long
	getOwnInstanceNumber( MtDatabase mtDB) {
		return getClass( mtDB).getOwnInstanceNumber();
	}
	
	public static MtAttribute
	getCodeAttribute( MtDatabase mtdb) {
		return (MtAttribute) mtdb.getCachedObject( codeCID);
	}
	private static int codeCID = 
		MtDatabase.allocCID( new MtAttribute.Loader("code", InvoiceDocumentAdjudicationNoteP.CID));

	public final String
	getCode() {
		return getString( getCodeAttribute( getMtDatabase()));
	}

	public final void
	setCode( String val) {
		setString( getCodeAttribute( getMtDatabase()), val);
	}

	public final void
	removeCode() {
		removeValue( getCodeAttribute( getMtDatabase()));
	}

	public final boolean
	isCodeDefaultValue() {
		return isDefaultValue( getCodeAttribute( getMtDatabase()));
	}

	public static MtAttribute
	getTextAttribute( MtDatabase mtdb) {
		return (MtAttribute) mtdb.getCachedObject( textCID);
	}
	private static int textCID = 
		MtDatabase.allocCID( new MtAttribute.Loader("text", InvoiceDocumentAdjudicationNoteP.CID));

	public final String
	getText() {
		return getString( getTextAttribute( getMtDatabase()));
	}

	public final void
	setText( String val) {
		setString( getTextAttribute( getMtDatabase()), val);
	}

	public final void
	removeText() {
		removeValue( getTextAttribute( getMtDatabase()));
	}

	public final boolean
	isTextDefaultValue() {
		return isDefaultValue( getTextAttribute( getMtDatabase()));
	}

	public static MtAttribute
	getIdAttribute( MtDatabase mtdb) {
		return (MtAttribute) mtdb.getCachedObject( idCID);
	}
	private static int idCID = 
		MtDatabase.allocCID( new MtAttribute.Loader("id", InvoiceDocumentAdjudicationNoteP.CID));

	/**
	 * Unlike the integer ids on code objects, this note's id is stored and returned as a String.
	 */
	public final String
	getId() {
		return getString( getIdAttribute( getMtDatabase()));
	}

	public final void
	setId( String val) {
		setString( getIdAttribute( getMtDatabase()), val);
	}

	public final void
	removeId() {
		removeValue( getIdAttribute( getMtDatabase()));
	}

	public final boolean
	isIdDefaultValue() {
		return isDefaultValue( getIdAttribute( getMtDatabase()));
	}

	/**
	 * Calls the base constructor with no clinic key, unlike InjuryP. The three attributes are then
	 * written in the order code, id, text.
	 */
	public InvoiceDocumentAdjudicationNoteP(MtDatabase mtDB, String noteCode, String noteId, String noteText)
	{
		super(getClass(mtDB));
		setCode(noteCode);
		setId(noteId);
		setText(noteText);
	}
	
	public InvoiceDocumentAdjudicationNote
	getTransient()
	{
		// The InvoiceDocumentAdjudicationNote constructor takes id, text, code, which is a
		// different order from this class's constructor (code, id, text). All three are Strings,
		// so mixing up the order would swap fields without a compile error.
		return new InvoiceDocumentAdjudicationNote(getId(), getText(), getCode());
	}
}
