package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.StatementDocument;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Persistent statement document.
 */
public class StatementDocumentP extends BaseP
{
	/**
	 * Allocated once when the class loads; getClass looks it up in the cache of whichever database
	 * is passed.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.StatementDocumentP"));

	public static MtClass getClass(MtDatabase db)
	{
		return db.getCachedObject(CID);
	}

	// Standard constructor
	// (for internal use only)
	public StatementDocumentP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}

	// for internal use by subclasses only
	protected StatementDocumentP(MtClass c)
	{
		super(c);
	}

	public static<E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(StatementDocumentP.class);
	}

	public static<E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, StatementDocumentP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static<E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(StatementDocumentP.class);
	}

	public static<E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, StatementDocumentP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	//----------------------------------------------------------------------------------------------------
	// Attribute 'entityName'
	//----------------------------------------------------------------------------------------------------

	private static int entityNameCID = MtDatabase.allocCID(new MtAttribute.Loader("entityName", CID));

	public static MtAttribute getEntityNameAttribute(MtDatabase db)
	{
		return db.getCachedObject(entityNameCID);
	}

	public final String getEntityName()
	{
		return getString(getEntityNameAttribute(getMtDatabase()));
	}

	public final void setEntityName(String val)
	{
		setString(getEntityNameAttribute(getMtDatabase()), val);
	}

	public final void removeEntityName()
	{
		removeValue(getEntityNameAttribute(getMtDatabase()));
	}

	public final boolean isEntityNameDefaultValue()
	{
		return isDefaultValue(getEntityNameAttribute(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Attribute 'personalEntity'
	//----------------------------------------------------------------------------------------------------

	private static int personalEntityCID = MtDatabase.allocCID(new MtAttribute.Loader("personalEntity", CID));

	public static MtAttribute getPersonalEntityAttribute(MtDatabase db)
	{
		return db.getCachedObject(personalEntityCID);
	}

	public final boolean getPersonalEntity()
	{
		return getBoolean(getPersonalEntityAttribute(getMtDatabase()));
	}

	public final void setPersonalEntity(boolean val)
	{
		setBoolean(getPersonalEntityAttribute(getMtDatabase()), val);
	}

	public final void removePersonalEntity()
	{
		removeValue(getPersonalEntityAttribute(getMtDatabase()));
	}

	public final boolean isPersonalEntityDefaultValue()
	{
		return isDefaultValue(getPersonalEntityAttribute(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Attribute 'unpaidTransferAmount'
	//----------------------------------------------------------------------------------------------------

	private static int unpaidTransferAmountCID = MtDatabase.allocCID(new MtAttribute.Loader("unpaidTransferAmount", CID));

	public static MtAttribute getUnpaidTransferAmountAttribute(MtDatabase db)
	{
		return db.getCachedObject(unpaidTransferAmountCID);
	}

	public final int getUnpaidTransferAmount()
	{
		return getInteger(getUnpaidTransferAmountAttribute(getMtDatabase()));
	}

	public final void setUnpaidTransferAmount(int val)
	{
		setInteger(getUnpaidTransferAmountAttribute(getMtDatabase()), val);
	}

	public final void removeUnpaidTransferAmount()
	{
		removeValue(getUnpaidTransferAmountAttribute(getMtDatabase()));
	}

	public final boolean isUnpaidTransferAmountDefaultValue()
	{
		return isDefaultValue(getUnpaidTransferAmountAttribute(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Attribute 'message'
	//----------------------------------------------------------------------------------------------------

	private static int messageCID = MtDatabase.allocCID(new MtAttribute.Loader("message", CID));

	public static MtAttribute getMessageAttribute(MtDatabase db)
	{
		return db.getCachedObject(messageCID);
	}

	public final String getMessage()
	{
		return getString(getMessageAttribute(getMtDatabase()));
	}

	public final void setMessage(String val)
	{
		setString(getMessageAttribute(getMtDatabase()), val);
	}

	public final void removeMessage()
	{
		removeValue(getMessageAttribute(getMtDatabase()));
	}

	public final boolean isMessageDefaultValue()
	{
		return isDefaultValue(getMessageAttribute(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Attribute 'managingProDesignations'
	//----------------------------------------------------------------------------------------------------

	private static int managingProDesignationsCID = MtDatabase.allocCID(new MtAttribute.Loader("managingProDesignations", CID));

	public static MtAttribute getManagingProDesignationsAttribute(MtDatabase db)
	{
		return db.getCachedObject(managingProDesignationsCID);
	}

	public final String getManagingProDesignations()
	{
		return getString(getManagingProDesignationsAttribute(getMtDatabase()));
	}

	public final void setManagingProDesignations(String val)
	{
		setString(getManagingProDesignationsAttribute(getMtDatabase()), val);
	}

	public final void removeManagingProDesignations()
	{
		removeValue(getManagingProDesignationsAttribute(getMtDatabase()));
	}

	public final boolean isManagingProDesignationsDefaultValue()
	{
		return isDefaultValue(getManagingProDesignationsAttribute(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Attribute 'managingProNationalID'
	//----------------------------------------------------------------------------------------------------

	private static int managingProNationalIDCID = MtDatabase.allocCID(new MtAttribute.Loader("managingProNationalID", CID));

	public static MtAttribute getManagingProNationalIDAttribute(MtDatabase db)
	{
		return db.getCachedObject(managingProNationalIDCID);
	}

	public final String getManagingProNationalID()
	{
		return getString(getManagingProNationalIDAttribute(getMtDatabase()));
	}

	public final void setManagingProNationalID(String val)
	{
		setString(getManagingProNationalIDAttribute(getMtDatabase()), val);
	}

	public final void removeManagingProNationalID()
	{
		removeValue(getManagingProNationalIDAttribute(getMtDatabase()));
	}

	public final boolean isManagingProNationalIDDefaultValue()
	{
		return isDefaultValue(getManagingProNationalIDAttribute(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Association Role 'address'
	//----------------------------------------------------------------------------------------------------

	private static int addressCID = MtDatabase.allocCID(new MtRelationship.Loader("address", CID));

	public static MtRelationship getAddressRelationship(MtDatabase db)
	{
		return db.getCachedObject(addressCID);
	}

	public final AddressP getAddress()
	{
		return (AddressP) getSuccessor(getAddressRelationship(getMtDatabase()));
	}

	public final void setAddress(AddressP succ)
	{
		setSuccessor(getAddressRelationship(getMtDatabase()), succ);
	}

	public final void clearAddress()
	{
		clearSuccessors(getAddressRelationship(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Association Role 'advice'
	//----------------------------------------------------------------------------------------------------

	private static int adviceCID = MtDatabase.allocCID(new MtRelationship.Loader("advice", CID));

	public static MtRelationship getAdviceRelationship(MtDatabase db)
	{
		return db.getCachedObject(adviceCID);
	}

	public final StatementAdviceP getAdvice()
	{
		return (StatementAdviceP) getSuccessor(getAdviceRelationship(getMtDatabase()));
	}

	public final void setAdvice(StatementAdviceP succ)
	{
		setSuccessor(getAdviceRelationship(getMtDatabase()), succ);
	}

	public final void clearAdvice()
	{
		clearSuccessors(getAdviceRelationship(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Association Role 'accountEntries'
	//----------------------------------------------------------------------------------------------------

	private static int accountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("accountEntries", CID));

	public static MtRelationship getAccountEntriesRelationship(MtDatabase db)
	{
		return db.getCachedObject(accountEntriesCID);
	}

	public final AccountEntryP[] getAccountEntries()
	{
		return getSuccessors(getAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
	}

	public final int getAccountEntriesSize()
	{
		return (getSuccessorSize(getAccountEntriesRelationship(getMtDatabase())));
	}

	public final <E extends MtObject> MtObjectIterator<E> accountEntriesIterator()
	{
		return successorIterator(getAccountEntriesRelationship(getMtDatabase()), AccountEntryP.class);
	}

	/**
	 * Replaces the whole successor list; the order of succs is kept as given.
	 */
	public final void setAccountEntries(AccountEntryP[] succs)
	{
		setSuccessors(getAccountEntriesRelationship(getMtDatabase()), succs);
	}

	public final void prependAccountEntries(AccountEntryP succ)
	{
		prependSuccessor(getAccountEntriesRelationship(getMtDatabase()), succ);
	}

	public final void appendAccountEntries(AccountEntryP succ)
	{
		appendSuccessor(getAccountEntriesRelationship(getMtDatabase()), succ);
	}

	public final void appendAccountEntries(AccountEntryP[] succs)
	{
		addSuccessors(getAccountEntriesRelationship(getMtDatabase()), succs);
	}

	/**
	 * Unlike the other accessors these are not final, so subclasses may override them.
	 */
	public void removeAccountEntries(AccountEntryP[] succs)
	{
		removeSuccessors(getAccountEntriesRelationship(getMtDatabase()), succs);
	}

	public void removeAccountEntries(AccountEntryP succ)
	{
		removeSuccessor(getAccountEntriesRelationship(getMtDatabase()), succ);
	}

	public final void clearAccountEntries()
	{
		clearSuccessors(getAccountEntriesRelationship(getMtDatabase()));
	}

	//----------------------------------------------------------------------------------------------------
	// Association Role 'managingProEntityName'
	//----------------------------------------------------------------------------------------------------

	private static int managingProEntityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("managingProEntityName", CID));

	public static MtRelationship getManagingProEntityNameRelationship(MtDatabase db)
	{
		return db.getCachedObject(managingProEntityNameCID);
	}

	public final EntityNameP getManagingProEntityName()
	{
		return (EntityNameP) getSuccessor(getManagingProEntityNameRelationship(getMtDatabase()));
	}

	public final void setManagingProEntityName(EntityNameP succ)
	{
		setSuccessor(getManagingProEntityNameRelationship(getMtDatabase()), succ);
	}

	public final void clearManagingProEntityName()
	{
		clearSuccessors(getManagingProEntityNameRelationship(getMtDatabase()));
	}

	/**
	 * Creates a statement document.
	 */
	public StatementDocumentP(MtDatabase db, ClinicDBKey clinicKey, EntityP entity, int unpaidTransferAmount,
		AccountEntryP[] entries, String message, ResourceP managingProfessional)
	{
		// The persistent class is resolved from db before any attribute setter runs, since each
		// setter looks up its attribute through this object's database.
		super(getClass(db), clinicKey);

		// pstore personal entity flag and name
		boolean isPatient = entity instanceof PatientP;
		// A non-patient entity is cast to FunderP, so only patients and funders can be passed in.
		// Patient names are stored encoded; funder names are stored as they are.
		setPersonalEntity(isPatient);
		String encodedName = isPatient ?
			EntityNameP.encodeName(((PatientP) entity).getEntityName().getTransientPersonalName()) :
			((FunderP) entity).getName();
		setEntityName(encodedName);

		// pstore unpaid transfer amount
		setUnpaidTransferAmount(unpaidTransferAmount);

		// pstore account entries
		setAccountEntries(entries);

		// pstore address
		AddressP entityAddress = entity.getAddress();
		// The document always gets its own AddressP copy, so delete() can remove it without
		// touching the entity's address. A missing address becomes six empty fields, which keeps
		// getAddress() usable in getTransient.
		if (entityAddress == null)
			setAddress(new AddressP(db, clinicKey, new Address("", "", "", "", "", "")));
		else
			setAddress(new AddressP(db, clinicKey, entityAddress.getTransient()));

		// pstore message and managing professional
		setMessage(message);
		// Without a managing professional, the name, designations and national ID are left unset,
		// and getTransient returns a null professional name.
		if (managingProfessional != null)
		{
			setManagingProEntityName(new EntityNameP(clinicKey, managingProfessional.getEntityName()));
			// nullToEmpty turns a missing designation or national ID into an empty string, so the
			// stored values are empty rather than null.
			setManagingProDesignations(
				ConvertPersistent.nullToEmpty(managingProfessional.getDesignations()));
			setManagingProNationalID(
				ConvertPersistent.nullToEmpty(managingProfessional.getNationalReferenceID()));
		}
	}

	/**
	 * Returns transient statement document.
	 */
	public StatementDocument getTransient()
	{
		// extract entityName
		EntityName name =
			getPersonalEntity() ? new EntityName(EntityNameP.decodeName(getEntityName())) :
			new EntityName(getEntityName());

		// extract address
		Address address = getAddress().getTransient();

		// extract statement day associated with the previous statement; if none, null
		StatementAdviceP prevAdvice = getAdvice().getPreviousStatementAdvice();
		// With no previous advice, the previous day is null and the previous balance is 0.
		DayDate prevStatementDay = (prevAdvice == null) ? null : prevAdvice.getEffectiveDay();

		// extract unpaid transfer amount
		int unpaidTransfersAmount = getUnpaidTransferAmount();

		// extract previous statement balance; if none, zero balance
		int previousStatementBalance = (prevAdvice == null) ? 0 : prevAdvice.getInfoAmountInCents();

		// extract account entries
		AccountEntryP[] entriesP = filterOutItemsCreatedAndCancelledInStatementPeriod(getAccountEntries());
		// The filter returns a new array, so sorting here does not reorder the stored successors.
		// Arrays.sort on objects is stable, so entries with equal effective dates keep their
		// stored order.
		Arrays.sort(entriesP, AccountEntryP.BY_EFFECTIVE_DATE);
		AccountEntry[] entries = (AccountEntry[]) ObjectP.getTransientObjects(entriesP, AccountEntry.class);

		// extract message
		String message = getMessage();

		// extract managing professional
		EntityName proName = (getManagingProEntityName() == null) ? null :
			getManagingProEntityName().getTransient();

		// build transient object
		return new StatementDocument(name, address, prevStatementDay, unpaidTransfersAmount,
			previousStatementBalance, message, entries, proName, getManagingProDesignations(),
			getManagingProNationalID());
	}

	/**
	 * Returns a copy of the given array, but with all patient tran items created and cancelled
	 * within the period of this statement, removed.
	 */
	private AccountEntryP[] filterOutItemsCreatedAndCancelledInStatementPeriod(AccountEntryP[] entriesP)
	{
		// create a list with all currency tran items (types 4 and 5)
		ArrayList<CurrencyTranP> currencyList = new ArrayList<CurrencyTranP>();
		// First pass collects the currency trans so that any payment found in the second pass can
		// search for its refund, whether that refund comes before or after it in the array.
		for (int iEntry=0; iEntry < entriesP.length; iEntry++)
		{
			AccountEntryP nextEntry = entriesP[iEntry];

			byte type = nextEntry.getTransientType();
			// Entries with type 4 or 5 are cast to CurrencyTranP, so these type codes must only
			// ever be carried by that class; otherwise this throws ClassCastException.
			if ((type == 4) || (type == 5))
				currencyList.add((CurrencyTranP) nextEntry);
		}

		// remove creations/cancellations (status 10 marks a cancelled entry)
		ArrayList<AccountEntryP> itemsNotCreatedAndCancelled = new ArrayList<AccountEntryP>(entriesP.length);
		ArrayList<AccountEntryP> refundsOfPaymentsBeingFiltered = new ArrayList<AccountEntryP>();
		for (int iEntry=0; iEntry < entriesP.length; iEntry++)
		{
			AccountEntryP nextEntry = entriesP[iEntry];

			byte type = nextEntry.getTransientType();
			// Each type code is tied to a class by the cast in its branch. A type/class mismatch
			// throws ClassCastException rather than skipping the entry.
			if (type == 0)
			{
				// transfer tran is created and cancelled in this statement?
				if (nextEntry.getTransientStatus() == 10)
				{
					FunderTransferP transfer = ((TransferTranP) nextEntry).getFunderTransfer();
					TransferTranP origTran = transfer.getOriginalPatientTran();
					TransferTranP revTran = transfer.getReversalPatientTran();

					// both original and reversal transfer trans exist and are created and cancelled in this statement?
					if ((origTran != null) && (revTran != null) && equals(origTran.getStatementDocument())
						&& equals(revTran.getStatementDocument()))
					{
						// then don't add it to new list
						continue;
					}
				}
			}
			else if (type == 1)
			{
				// transfer tax tran is created and cancelled in this statement?
				if (nextEntry.getTransientStatus() == 10)
				{
					FunderTransferP transfer = ((TransferTaxTranP) nextEntry).getTransferTran().getFunderTransfer();
					TransferTranP origTran = transfer.getOriginalPatientTran();
					TransferTranP revTran = transfer.getReversalPatientTran();

					// both original and reversal transfer trans exist and are created and cancelled in this statement?
					if ((origTran != null) && (revTran != null) && equals(origTran.getStatementDocument())
						&& equals(revTran.getStatementDocument()))
					{
						// then don't add it to new list
						continue;
					}
				}
			}
			else if (type == 2)
			{
				// charge tran is created and cancelled (i.e. all of its credits) in this statement?
				if (nextEntry.getTransientStatus() == 10)
				{
					CreditTranP[] credits = ((ChargeTranP) nextEntry).getCreditTrans();
					boolean allCreditsInStatementPeriod = true;
					// The loop stops at the first credit on another statement. A cancelled charge
					// with no credits keeps the flag true, so it is dropped.
					for (int iCredit=0; (iCredit < credits.length) && allCreditsInStatementPeriod; iCredit++)
					{
						StatementDocumentP statementDocument = credits[iCredit].getStatementDocument();

						// found credit that does not belong to this statement?
						if (!equals(statementDocument))
							allCreditsInStatementPeriod = false;
					}

					// all credits are created and cancelled in this statement?
					if (allCreditsInStatementPeriod)
					{
						// then don't add it to new list
						continue;
					}
				}
			}
			else if (type == 6)
			{
				// Type 6 has no status check: the entry is dropped whenever its charge is
				// cancelled and that charge belongs to this statement. Anything here that is not a
				// CreditTranP must be a CreditTaxTranP, or the cast fails.
				if (nextEntry instanceof CreditTranP)
				{
					ChargeTranP charge = ((CreditTranP) nextEntry).getChargeTran();
					if (charge.isCancelled() && equals(charge.getStatementDocument()))
					{
						// then don't add it to new list
						continue;
					}
				}
				else
				{
					ChargeTranP charge = ((CreditTaxTranP) nextEntry).getTaxTran().getChargeTran();
					if (charge.isCancelled() && equals(charge.getStatementDocument()))
					{
						// then don't add it to new list
						continue;
					}
				}
			}
			else if (type == 7)
			{
				// file tax is created and cancelled (i.e. all of its credits) in this statement?
				if (nextEntry.getTransientStatus() == 10)
				{
					CreditTaxTranP[] credits = ((TaxTranP) nextEntry).getCreditTrans();
					boolean allCreditsInStatementPeriod = true;
					// Same rule as for charges: a cancelled tax with no credits is dropped.
					for (int iCredit=0; (iCredit < credits.length) && allCreditsInStatementPeriod; iCredit++)
					{
						StatementDocumentP statementDocument = credits[iCredit].getStatementDocument();

						// found tax credit that does not belong to this statement?
						if (!equals(statementDocument))
							allCreditsInStatementPeriod = false;
					}

					// all credits are created and cancelled in this statement?
					if (allCreditsInStatementPeriod)
					{
						// then don't add it to new list
						continue;
					}
				}
			}
			else if (type == 4)
			{
				// payment is created and cancelled in this statement period?
				if (nextEntry.getTransientStatus() == 10)
				{
					// extract users notion of payment amount info
					CurrencyTranP payment = (CurrencyTranP) nextEntry;
					int amountInCents = payment.getAmountInCents();
					long lastChangeTime = payment.getLastChangeTime();
					long lastChangeTimePlus500 = lastChangeTime + 500;

					// extract how the payment was handled
					PayTypeP payType = payment.getHandledBy();

					// have to see if a matching payment reversal (refund) exists
					CurrencyTranP refund = null;
					// Only the first matching currency tran is taken, so a payment pairs with at
					// most one refund per call.
					Iterator<CurrencyTranP> it = currencyList.iterator();
					while (it.hasNext() && (refund == null))
					{
						CurrencyTranP nextCurrency = it.next();

						// if this currency tran is the payment, skip it
						if (nextCurrency.equals(payment))
							continue;

						// compare refund data with payment data: correct amount, payType and creationTime?
						if ((nextCurrency.getAmountInCents() == -amountInCents)
								&& nextCurrency.getHandledBy().equals(payType)
								&& (nextCurrency.getCreationTime() >= lastChangeTime)
								&& (nextCurrency.getCreationTime() <= lastChangeTimePlus500))
							refund = nextCurrency;
					}

					// found matching refund?
					if (refund != null)
					{
						// The refund is only recorded here and removed after the loop, because it
						// may already have been added to the list if it came before the payment in
						// the array.
						refundsOfPaymentsBeingFiltered.add(refund);
						continue;
					}
				}
			}
			else if (type == 10)
			{
				// entries of this type are never listed
				continue;
			}

			// add entry to new list
			itemsNotCreatedAndCancelled.add(nextEntry);
		}

		// remove from list any refunds of payments being filtered
		itemsNotCreatedAndCancelled.removeAll(refundsOfPaymentsBeingFiltered);

		// create and return array featuring the filtered entries
		AccountEntryP[] filteredItems =
			itemsNotCreatedAndCancelled.toArray(new AccountEntryP[itemsNotCreatedAndCancelled.size()]);
		return filteredItems;
	}

	/**
	 * Deletes this statement document.
	 */
	public void delete()
	{
		// delete address
		getAddress().delete();

		// delete managing professional name, if any
		EntityNameP proName = getManagingProEntityName();
		if (proName != null)
			proName.delete();

		// removes itself from DB
		remove();
	}
}
