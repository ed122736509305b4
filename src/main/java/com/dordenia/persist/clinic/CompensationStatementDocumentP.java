package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.util.TimeMS;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Arrays;

public class
CompensationStatementDocumentP
	extends BaseP
{

	/**
	 * Allocated at class load. The attribute and relationship IDs below read CID during
	 * initialization, so they must stay declared after it.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CompensationStatementDocumentP"));

	/** Get the generated <code>MtClass</code> for CompensationStatementDocumentP. 
	  * @param db 
	  * @return The generated <code>MtClass</code> for CompensationStatementDocumentP. 
	  */ 
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}

	/** Create a <code>CompensationStatementDocumentP</code>. 
	  * This constructor is used when creating <code>CompensationStatementDocumentP</code> while passing pid. 
	  * @param db 
	  * @param mtOid 
	  */ 
	public
	CompensationStatementDocumentP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}

	/** Create a <code>CompensationStatementDocumentP</code>. 
	  * This constructor is used when creating <code>CompensationStatementDocumentP</code> without passing pid. 
	  * @param mtCls 
	  */ 
	protected
	CompensationStatementDocumentP(MtClass mtCls)
	{
		super(mtCls);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementDocumentP. 
	  * This call includes the subclasses of CompensationStatementDocumentP. 
	  * @param db 
	  * @return A iterator through all the instances of CompensationStatementDocumentP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(CompensationStatementDocumentP.class);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementDocumentP. 
	  * This call includes the subclasses of CompensationStatementDocumentP. 
	  * @param db 
	  * @param numObjPerBuffer 
	  * @return A iterator through all the instances of CompensationStatementDocumentP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, CompensationStatementDocumentP.class);
	}

	/** Get the number of instances of CompensationStatementDocumentP. 
	  * This call includes the subclasses of CompensationStatementDocumentP. 
	  * @param db 
	  * @return The number of instances of CompensationStatementDocumentP. 
	  */ 
	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementDocumentP. 
	  * This call excludes the subclasses of CompensationStatementDocumentP. 
	  * @param db 
	  * @return A iterator through all the instances of CompensationStatementDocumentP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(CompensationStatementDocumentP.class);
	}

	/** Get an Instance Iterator which iterates through all the instances of CompensationStatementDocumentP. 
	  * This call excludes the subclasses of CompensationStatementDocumentP. 
	  * @param db 
	  * @param numObjPerBuffer 
	  * @return A iterator through all the instances of CompensationStatementDocumentP. 
	  */ 
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, CompensationStatementDocumentP.class);
	}

	/** Get the number of instances of CompensationStatementDocumentP. 
	  * Get the number of the instances of CompensationStatementDocumentP. 
	  * This call excludes the subclasses of CompensationStatementDocumentP. 
	  * @param db 
	  * @return The number of instances of CompensationStatementDocumentP. 
	  */ 
	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}


	private static int periodEndDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("periodEndDateTime", CID));

	/** Get the <code>MtAttribute</code> "periodEndDateTime".
	  * @param db 
	  * @return The MtAttribute "periodEndDateTime". 
	  */ 
	public static MtAttribute getPeriodEndDateTimeAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(periodEndDateTimeCID);
	}

	/** Get periodEndDateTime.
	  * @return Present value of periodEndDateTime.
	  */ 
	public final long getPeriodEndDateTime()
	{
		// A value encoded with DayDateTime.toLong. 0 is the unset default.
		return getLong(getPeriodEndDateTimeAttribute(getMtDatabase()));
	}

	/** Set periodEndDateTime.
	  * Set newVal to periodEndDateTime. If the old value is the same as newVal, the attribute is not written. So the last change time is not updated.
	  * @param val A new value of periodEndDateTime. 
	  */ 
	public final void setPeriodEndDateTime(long val)
	{
		setLong(getPeriodEndDateTimeAttribute(getMtDatabase()), val);
	}

	/** Remove periodEndDateTime. Set the system default value (0) to periodEndDateTime and remove this object from the name hash map. If this value is null,  nothing is done.
	  */ 
	public final void removePeriodEndDateTime()
	{
		removeValue(getPeriodEndDateTimeAttribute(getMtDatabase()));
	}

	/** Return whether the setting value of "periodEndDateTime" is the default value (0).
	  * @return True if the setting value of "periodEndDateTime" is the default value (0).
	  */ 
	public final boolean isPeriodEndDateTimeDefaultValue()
	{
		return isDefaultValue(getPeriodEndDateTimeAttribute(getMtDatabase()));
	}

	private static int providerNameCID = MtDatabase.allocCID(new MtRelationship.Loader("providerName", CID));

	/** Get the <code>MtRelationship</code> "providerName".
	  * @param db 
	  * @return The MtRelationship "providerName". 
	  */ 
	public static MtRelationship getProviderNameRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(providerNameCID);
	}

	/** providerNameに結びついたobject idを取得する。
	  * Get the object identifier of the object which "providerName" valued to. 
	  * @return The object identifier of the object which "providerName" valued to. 
	  */ 
	public final EntityNameP getProviderName()
	{
		return ((EntityNameP) getSuccessor(getProviderNameRelationship(getMtDatabase())));
	}

	/** providerNameにobject idを結びつける。
	  * Valuate the object to "providerName". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setProviderName(EntityNameP succ)
	{
		setSuccessor(getProviderNameRelationship(getMtDatabase()), succ);
	}

	/** providerNameと該オブジェクトの関係を断つ。
	  * Clear the relationship "providerName" and the valuating object. 
	  */ 
	public final void clearProviderName()
	{
		clearSuccessors(getProviderNameRelationship(getMtDatabase()));
	}

	private static int providerAddressCID = MtDatabase.allocCID(new MtRelationship.Loader("providerAddress", CID));

	/** Get the <code>MtRelationship</code> "providerAddress".
	  * @param db 
	  * @return The MtRelationship "providerAddress". 
	  */ 
	public static MtRelationship getProviderAddressRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(providerAddressCID);
	}

	/** providerAddressに結びついたobject idを取得する。
	  * Get the object identifier of the object which "providerAddress" valued to. 
	  * @return The object identifier of the object which "providerAddress" valued to. 
	  */ 
	public final AddressP getProviderAddress()
	{
		return ((AddressP) getSuccessor(getProviderAddressRelationship(getMtDatabase())));
	}

	/** providerAddressにobject idを結びつける。
	  * Valuate the object to "providerAddress". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setProviderAddress(AddressP succ)
	{
		setSuccessor(getProviderAddressRelationship(getMtDatabase()), succ);
	}

	/** providerAddressと該オブジェクトの関係を断つ。
	  * Clear the relationship "providerAddress" and the valuating object. 
	  */ 
	public final void clearProviderAddress()
	{
		clearSuccessors(getProviderAddressRelationship(getMtDatabase()));
	}

	private static int adviceCID = MtDatabase.allocCID(new MtRelationship.Loader("advice", CID));

	/** Get the <code>MtRelationship</code> "advice".
	  * @param db 
	  * @return The MtRelationship "advice". 
	  */ 
	public static MtRelationship getAdviceRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(adviceCID);
	}

	/** adviceに結びついたobject idを取得する。
	  * Get the object identifier of the object which "advice" valued to. 
	  * @return The object identifier of the object which "advice" valued to. 
	  */ 
	public final CompensationStatementAdviceP getAdvice()
	{
		return ((CompensationStatementAdviceP) getSuccessor(getAdviceRelationship(getMtDatabase())));
	}

	/** adviceにobject idを結びつける。
	  * Valuate the object to "advice". Keep an inverse relationship mutually. 
	  * @param succ The object to valuate. 
	  */ 
	public final void setAdvice(CompensationStatementAdviceP succ)
	{
		setSuccessor(getAdviceRelationship(getMtDatabase()), succ);
	}

	/** adviceと該オブジェクトの関係を断つ。
	  * Clear the relationship "advice" and the valuating object. 
	  */ 
	public final void clearAdvice()
	{
		clearSuccessors(getAdviceRelationship(getMtDatabase()));
	}

	private static int accountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("accountEntries", CID));

	/** Get the <code>MtRelationship</code> "accountEntries".
	  * @param db 
	  * @return The MtRelationship "accountEntries". 
	  */ 
	public static MtRelationship getAccountEntriesRelationship(MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject(accountEntriesCID);
	}

	/** Get all the object identifiers of the objects which "accountEntries" valued to. 
	  * @return All the object identifiers of the objects which "accountEntries" valued to. 
	  */ 
	public final AccountEntryP[] getAccountEntries()
	{
		return ((AccountEntryP[]) getSuccessors(getAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class));
	}

	/** All the number of objects which is related for accountEntries. 
	  * @return The number of objects which is related for accountEntries. 
	  */ 
	public final int getAccountEntriesSize()
	{
		return getSuccessorSize(getAccountEntriesRelationship(getMtDatabase()));
	}

	/** Get the iterator for successors of account entries. 
	  * @return An iterator for successors of account entries. 
	  */ 
	public final <E extends MtObject> MtObjectIterator<E> accountEntriesIterator()
	{
		return successorIterator(getAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
	}

	/** Valuate all the elements of a AccountEntryP array to accountEntries. 
	  * Keep the order of the arrays and inverse relationships mutually. 
	  * @param succs The array of AccountEntryP that will be valuate. 
	  */ 
	public final void setAccountEntries(AccountEntryP succs[])
	{
		setSuccessors(getAccountEntriesRelationship(getMtDatabase()), succs);
	}

	/** Add a AccountEntryP object to the account entries relationship. 
	  * Insert the object into the array to the order. Keep an inverse relationship mutually. 
	  * @param succ 
	  */ 
	public final void prependAccountEntries(AccountEntryP succ)
	{
		prependSuccessor(getAccountEntriesRelationship(getMtDatabase()), succ);
	}

	/** Add a AccountEntryP object to the account entries relationship. 
	  * Append the object into the array to the order. Keep an inverse relationship mutually. 
	  * @param succ 
	  */ 
	public final void appendAccountEntries(AccountEntryP succ)
	{
		appendSuccessor(getAccountEntriesRelationship(getMtDatabase()), succ);
	}

	/** Add the object identifiers of the all objects as successors to the account entries relationship. 
	  * Keep an inverse relationship mutually. 
	  * @param succs 
	  */ 
	public final void appendAccountEntries(AccountEntryP succs[])
	{
		addSuccessors(getAccountEntriesRelationship(getMtDatabase()), succs);
	}

	/** Remove the successors of the account entries relationship. 
	  * Keep an inverse relationship mutually. 
	  * @param succs 
	  */ 
	public void removeAccountEntries(AccountEntryP succs[])
	{
		removeSuccessors(getAccountEntriesRelationship(getMtDatabase()), succs);
	}

	/** Remove the successor of the account entries relationship. 
	  * Keep an inverse relationship mutually. 
	  * @param succ 
	  */ 
	public void removeAccountEntries(AccountEntryP succ)
	{
		removeSuccessor(getAccountEntriesRelationship(getMtDatabase()), succ);
	}

	/** Delete all the successors of account entries. Remove the successors of accountEntries, also remove the objects themselves. 
	  */ 
	public final void clearAccountEntries()
	{
		clearSuccessors(getAccountEntriesRelationship(getMtDatabase()));
	}

	/**
	 * Builds the statement's printable record. The provider name and address become new objects
	 * owned by this document, the entries are linked in the order given, and the period end is
	 * stored as a long.
	 */
	public
	CompensationStatementDocumentP(MtDatabase db, ClinicDBKey clinicKey, ResourceP provider, DayDate periodEndDay, AccountEntryP[] entries)
	{
		super(getClass(db), clinicKey);

		// Set up the provider name / address
		EntityNameP name = provider.getEntityName();
		// A new EntityNameP built from the provider's name rather than the provider's own object.
		// This lets delete() remove it without touching the provider.
		setProviderName(new EntityNameP(clinicKey, name));
		AddressP entityAddress = provider.getAddress();
		// Likewise a separate AddressP, removed by delete() along with the name.
		setProviderAddress(new AddressP(db, clinicKey, entityAddress));
		setAccountEntries(entries);
		// The last millisecond of periodEndDay, so anything timed on that day falls inside the
		// period. Example: a period ending on the 31st is stored as the 31st at 23:59:59.999.
		setPeriodEndDateTime(DayDateTime.toLong(new DayDateTime(periodEndDay, new Time(23, 59), new TimeMS(59, 999))));
	}

	/**
	 * Requires the advice, provider name and provider address to be linked; a missing one throws
	 * NullPointerException. The stored periodEndDateTime is not used here; the statement time
	 * comes from the advice's posted time.
	 */
	public CompensationStatementDocument
	getTransient()
	{
		EntityName name = getProviderName().getTransient();
		Address address = getProviderAddress().getTransient();

		CompensationStatementAdviceP advice = getAdvice();
		CompensationStatementAdviceP prevAdvice = advice.getPreviousStatementAdvice();
		DayDateTime prevStatementDateTime;
		if (prevAdvice == null)
			// For the first one created, the "Previous Statement" entry is the
			// provider creation time.
			prevStatementDateTime = DayDateTime.toDayDateTime(advice.getOwner().getCreationTimeDate());
		else
			prevStatementDateTime = prevAdvice.getPostedDateTime();

		// Sort by effective date
		AccountEntryP[] entriesP = getAccountEntries();
		// Arrays.sort on objects is stable, so entries with the same effective date keep their
		// relationship order.
		Arrays.sort(entriesP, AccountEntryP.BY_EFFECTIVE_DATE);
		// The result is cast to CompensationTran[], so every linked entry is expected to yield a
		// compensation transaction.
		CompensationTran[] entries = (CompensationTran[]) ObjectP.getTransientObjects(entriesP, CompensationTran.class);

		ClinicLocationDBKey ownerLocationKey = advice.getOwnerLocation().getDBKey();
		DayDateTime statementDayTime = advice.getPostedDateTime();
		// The sequence number and owner location come from the advice, not from this document.
		int sequenceNumber = advice.getSequenceNumber();
		return new CompensationStatementDocument(name, address, sequenceNumber, ownerLocationKey, prevStatementDateTime, statementDayTime, entries);
	}

	/**
	 * Called from CompensationStatementAdviceP.delete before the advice itself is removed. The
	 * name and address are reached through this object's links, so they are deleted first and
	 * remove() runs last. Account entries are not deleted here.
	 */
	public void
	delete()
	{
		getProviderAddress().delete();
		getProviderName().delete();
		remove();
	}
}
