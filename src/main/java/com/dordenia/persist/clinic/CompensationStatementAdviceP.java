package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CompensationStatementAdvice;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

import javax.security.auth.Subject;

public class
CompensationStatementAdviceP
	extends AccountEntryAdviceP
{

	/**
	 * Allocated once when the class loads. getClass and every relationship loader below look this
	 * class up in each database by this ID.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CompensationStatementAdviceP"));

	/** Get the generated <code>MtClass</code> for CompensationStatementAdviceP. 
	  * @param db 
	  * @return The generated <code>MtClass</code> for CompensationStatementAdviceP. 
	  */ 
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}

	/** Create a <code>CompensationStatementAdviceP</code>. 
	  * This constructor is used when creating <code>CompensationStatementAdviceP</code> while passing pid. 
	  * @param db 
	  * @param mtOid 
	  */ 
	public
	CompensationStatementAdviceP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}

	/** Create a <code>CompensationStatementAdviceP</code>. 
	  * This constructor is used when creating <code>CompensationStatementAdviceP</code> without passing pid. 
	  * @param mtCls 
	  */ 
	protected
	CompensationStatementAdviceP(MtClass mtCls)
	{
		super(mtCls);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementAdviceP. 
	  * This call includes the subclasses of CompensationStatementAdviceP. 
	  * @param db 
	  * @return A iterator through all the instances of CompensationStatementAdviceP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(CompensationStatementAdviceP.class);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementAdviceP. 
	  * This call includes the subclasses of CompensationStatementAdviceP. 
	  * @param db 
	  * @param numObjPerBuffer 
	  * @return A iterator through all the instances of CompensationStatementAdviceP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, CompensationStatementAdviceP.class);
	}

	/** Get the number of instances of CompensationStatementAdviceP. 
	  * This call includes the subclasses of CompensationStatementAdviceP. 
	  * @param db 
	  * @return The number of instances of CompensationStatementAdviceP. 
	  */ 
	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementAdviceP. 
	  * This call excludes the subclasses of CompensationStatementAdviceP. 
	  * @param db 
	  * @return A iterator through all the instances of CompensationStatementAdviceP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(CompensationStatementAdviceP.class);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementAdviceP. 
	  * This call excludes the subclasses of CompensationStatementAdviceP. 
	  * @param db 
	  * @param numObjPerBuffer 
	  * @return A iterator through all the instances of CompensationStatementAdviceP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, CompensationStatementAdviceP.class);
	}

	/** Get the number of instances of CompensationStatementAdviceP. 
	  * Get the number of the instances of CompensationStatementAdviceP. 
	  * This call excludes the subclasses of CompensationStatementAdviceP. 
	  * @param db 
	  * @return The number of instances of CompensationStatementAdviceP. 
	  */ 
	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * documentCID and the other relationship IDs are built from CID while the class initializes.
	 * They must stay declared after it, because Java runs static initializers in text order.
	 */
	private static int documentCID = MtDatabase.allocCID(new MtRelationship.Loader("document", CID));

	/** Get the <code>MtRelationship</code> "document".
	  * @param db 
	  * @return The MtRelationship "document". 
	  */ 
	public static MtRelationship getDocumentRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(documentCID);
	}

	/** documentに結びついたobject idを取得する。
	  * Get the object identifier of the object which "document" valued to. 
	  * @return The object identifier of the object which "document" valued to. 
	  */ 
	public final CompensationStatementDocumentP getDocument()
	{
		return ((CompensationStatementDocumentP) getSuccessor(getDocumentRelationship(getMtDatabase())));
	}

	/** documentにobject idを結びつける。
	  * Valuate the object to "document". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setDocument(CompensationStatementDocumentP succ)
	{
		setSuccessor(getDocumentRelationship(getMtDatabase()), succ);
	}

	/** documentと該オブジェクトの関係を断つ。
	  * Clear the relationship "document" and the valuating object. 
	  */ 
	public final void clearDocument()
	{
		clearSuccessors(getDocumentRelationship(getMtDatabase()));
	}

	private static int previousStatementAdviceCID = MtDatabase.allocCID(new MtRelationship.Loader("previousStatementAdvice", CID));

	/** Get the <code>MtRelationship</code> "previousStatementAdvice".
	  * @param db 
	  * @return The MtRelationship "previousStatementAdvice". 
	  */ 
	public static MtRelationship getPreviousStatementAdviceRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(previousStatementAdviceCID);
	}

	/** previousStatementAdviceに結びついたobject idを取得する。
	  * Get the object identifier of the object which "previousStatementAdvice" valued to. 
	  * @return The object identifier of the object which "previousStatementAdvice" valued to. 
	  */ 
	public final CompensationStatementAdviceP getPreviousStatementAdvice()
	{
		return ((CompensationStatementAdviceP) getSuccessor(getPreviousStatementAdviceRelationship(getMtDatabase())));
	}

	/** previousStatementAdviceにobject idを結びつける。
	  * Valuate the object to "previousStatementAdvice". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setPreviousStatementAdvice(CompensationStatementAdviceP succ)
	{
		setSuccessor(getPreviousStatementAdviceRelationship(getMtDatabase()), succ);
	}

	/** previousStatementAdviceと該オブジェクトの関係を断つ。
	  * Clear the relationship "previousStatementAdvice" and the valuating object. 
	  */ 
	public final void clearPreviousStatementAdvice()
	{
		clearSuccessors(getPreviousStatementAdviceRelationship(getMtDatabase()));
	}

	private static int nextStatementAdviceCID = MtDatabase.allocCID(new MtRelationship.Loader("nextStatementAdvice", CID));

	public static final String SEQUENCE_NUMBER_TYPE = "CompensationStatementSequenceNumber";

	/** Get the <code>MtRelationship</code> "nextStatementAdvice".
	  * @param db 
	  * @return The MtRelationship "nextStatementAdvice". 
	  */ 
	public static MtRelationship getNextStatementAdviceRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(nextStatementAdviceCID);
	}

	/** nextStatementAdviceに結びついたobject idを取得する。
	  * Get the object identifier of the object which "nextStatementAdvice" valued to. 
	  * @return The object identifier of the object which "nextStatementAdvice" valued to. 
	  */ 
	public final CompensationStatementAdviceP getNextStatementAdvice()
	{
		return ((CompensationStatementAdviceP) getSuccessor(getNextStatementAdviceRelationship(getMtDatabase())));
	}

	/** nextStatementAdviceにobject idを結びつける。
	  * Valuate the object to "nextStatementAdvice". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setNextStatementAdvice(CompensationStatementAdviceP succ)
	{
		setSuccessor(getNextStatementAdviceRelationship(getMtDatabase()), succ);
	}

	/** nextStatementAdviceと該オブジェクトの関係を断つ。
	  * Clear the relationship "nextStatementAdvice" and the valuating object. 
	  */ 
	public final void clearNextStatementAdvice()
	{
		clearSuccessors(getNextStatementAdviceRelationship(getMtDatabase()));
	}

	public
	CompensationStatementAdviceP(int id,
			EntityP owner,
			ClinicLocationP ownerLocation,
			ClinicLocationP entryLocation,
			DayDate effectiveDay,
			Date postedDateTime,
			int sequenceNumber,
			int totalAmount,
			CompensationStatementAdviceP previousStatement,
			CompensationStatementDocumentP document)
		throws
		PersistenceException
	{
		// The database is taken from ownerLocation and the clinic key from owner, so neither may
		// be null.
		super(getClass(ownerLocation.getMtDatabase()), 
				owner.getClinicKey(),
				id,
				owner,
				ownerLocation,
				entryLocation,
				effectiveDay,
				postedDateTime,
				totalAmount,
				sequenceNumber,
				true);

		// A null previousStatement leaves the link empty, which marks this as the owner's first
		// statement. CompensationStatementDocumentP.getTransient then falls back to the owner's
		// creation time for the "previous statement" point.
		if (previousStatement != null)
			setPreviousStatementAdvice(previousStatement);
		// Not null-checked. getTransientDocument and delete both dereference the document, so a
		// statement is expected to always have one.
		setDocument(document);

		// Kept after the links are set, so it sees the finished object.
		updateStatus();
	}

	@Override
	public byte
	getTransientType()
	{
		// The same fixed type code for every statement advice, whatever its state.
		return 18;
	}

	@Override
	public byte
	calculateTransientStatus()
	{
		// Always the same status. CompensationTranP returns this value only while not cancelled; a
		// statement has no cancelled state here.
		return 11;
	}

	public CompensationStatementAdvice
	getTransient()
	{
		// The arguments are positional and several are ints (amounts, sequence number). Swapping
		// two of them would still compile and would go unnoticed.
		return new CompensationStatementAdvice(
				getId(),
				getCreationTimeDate(),
				getLastChangeTimeDate(),
				getInfoAmountInCents(),
				getAmountInCents(),
				getEffectiveDay(),
				getPostedDateTime(),
				getOwner().getEntityDBKey(),
				getEntryLocation().getClinicLocationDBKey(),
				getOwnerLocation().getDBKey(),
				getTransientStatus(),
				getSequenceNumber(),
				getPrinted(),
				getCreatedByUserKey());
	}

	@Override
	public AccountEntry
	getTransientAccountEntry()
	{
		return (AccountEntry) getTransient();
	}

	@Override
	public PersistentObject
	getTransientObject()
	{
		return getTransient();
	}

	public CompensationStatementDocument
	getTransientDocument()
	{
		// Throws NullPointerException when no document is linked.
		CompensationStatementDocumentP docP = getDocument();
		return docP.getTransient();
	}

	@Override
	public void
	delete(DBManager manager)
		throws
		PersistenceException
	{
		// The document is fetched before super.delete removes this object and its link. The
		// document's own delete also removes its provider name and address objects.
		CompensationStatementDocumentP documentP = getDocument();
		documentP.delete();

		super.delete(manager);
	}

	@Override
	public boolean
	isRelated(Subject subject, String relationshipName)
	{
		// Names the superclass recognises are settled there first. Only names it rejects fall
		// through to the check below.
		if (super.isRelated(subject, relationshipName))
			return true;

		// Under "soleProvider", a subject is related when it represents the owner. The owner is
		// cast to ResourceP, so this branch assumes statements are owned only by resources. Any
		// other EntityP owner throws ClassCastException.
		if ("soleProvider".equals(relationshipName)) {
			ResourceP res = (ResourceP)getOwner();
			return res.isRelated(subject, "represents");
		}

		return false;
	}
}
