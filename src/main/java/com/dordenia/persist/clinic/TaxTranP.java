package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.billing.TaxTran;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;

/**
 * TaxTranP.java
 *
 *
 */

public class TaxTranP
	extends AccountEntryTranP
{

	//********************************************
	//
	// Class
	//
	//********************************************

	/**
	 * Mtdb Class Identification Number. Value
	 * set when remote class is loaded
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaxTranP"));

	/**
	 * Get the Matisse Class Object for this remote class.
	 * The Matisse Class object for the remote class must be
	 * retrieved from the Matisse Database object.
	 *
	 * @param	db	The Matisse Database object
	 * @return	the Matisse Class object for
	 *			the remote class.
	 */
	public static MtClass getClass( MtDatabase db )
	{
		// CID is allocated once when the class is loaded, and the class object is then looked up
		// in each database's cache by that id.
		return (MtClass)db.getCachedObject(CID);
	}

	// ********************************************
	//
	// Constructors
	//
	// ********************************************

	/**
	 * TaxTranP Constructor.
	 *
	 * @param db	the MtDatabase to which the new instance belongs.
	 * @param oid	the MatisseOID value.
	 */
	public TaxTranP(MtDatabase db, int oid)
	{
		super(db,oid);
	}

	/**
	 * TaxTranP Constructor.
	 *
	 * @param mtCls	the MtClass for TaxTranP
	 */
	protected TaxTranP(MtClass mtCls)
	{
		super( mtCls );
	}

	// ********************************************
	//
	// Iterators
	//
	// ********************************************

	/**
	 * Get an <code>Iterator</code> that will iterate over instances of
	 * <code>E</code>.
	 *
	 * <p>For getting iterator to get instances of subclasses, use the
	 * more the more elaborate version <code>instanceIterator(int, Class)</code>.
	 *
	 * @param	<E>	the type of objects
	 * @param	db	the <code>MtDatabase</code> in which to loop
	 *
	 * @return the <code>Iterator</code>
	 */
	@SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase db )
	{
		// This iterates over instances of subclasses as well; use ownInstanceIterator for this
		// class alone.
		return getClass( db ).instanceIterator(TaxTranP.class);
	}

	/**
	 * Get an <code>Iterator</code> that will iterate over instances of
	 * <code>E</code>.
	 *
	 * <p>For getting iterator to get instances of subclasses, use the
	 * more the more elaborate version <code>instanceIterator(int, Class)</code>.
	 *
	 * @param	<E>	the type of objects
	 * @param	db		the <code>MtDatabase</code> in which to loop
	 * @param	numObjPerBuffer	number of objects to pre-fetch
	 *
	 * @return the <code>Iterator</code>
	 */
	@SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase db, int numObjPerBuffer )
	{
		return getClass( db ).instanceIterator(numObjPerBuffer, TaxTranP.class);
	}
	/**
	 * Get number of instances for this class.
	 *
	 * <p>This include instance of subclasses.
	 *
	 * @param db	the <code>MtDatabase</code> in which to loop
	 * @return the number of instances.
	 */
	public static long getInstanceNumber( MtDatabase db )
	{
		// This count includes instances of subclasses, so it can be larger than
		// getOwnInstanceNumber.
		return getClass( db ).getInstanceNumber();
	}

	/**
	 * Get an <code>Iterator</code> that will iterate over own instances of
	 * <code>E</code>.
	 *
	 * <p>For getting iterator to get instances of subclasses, use the
	 * more the more elaborate version <code>ownInstanceIterator(int, Class)</code>.
	 *
	 * @param	<E>	the type of objects
	 * @param	db	the <code>MtDatabase</code> in which to loop
	 *
	 * @return the <code>Iterator</code>
	 */
	@SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase db )
	{
		// This excludes instances of subclasses.
		return getClass( db ).ownInstanceIterator(TaxTranP.class);
	}

	/**
	 * Get an <code>Iterator</code> that will iterate over own instances of
	 * <code>E</code>.
	 *
	 * <p>For getting iterator to get instances of subclasses, use the
	 * more the more elaborate version <code>ownInstanceIterator(int, Class)</code>.
	 *
	 * @param	<E>	the type of objects
	 * @param	db		the <code>MtDatabase</code> in which to loop
	 * @param	numObjPerBuffer	number of objects to pre-fetch
	 *
	 * @return the <code>Iterator</code>
	 */
	@SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase db, int numObjPerBuffer )
	{
		return getClass( db ).ownInstanceIterator(numObjPerBuffer, TaxTranP.class);
	}
	/**
	 * Get number of own instances for this class.
	 *
	 * @param db	the <code>MtDatabase</code> in which to loop
	 * @return the number of own instances
	 */
	public static long getOwnInstanceNumber( MtDatabase db )
	{
		return getClass( db ).getOwnInstanceNumber();
	}

	// *********************************************
	//
	// Attribute rate methods
	//
	// *********************************************

	/**
	 * Mtdb Attribute Identification Number. Value
	 * set when remote attribute is loaded
	 */
	private static int rateCID = MtDatabase.allocCID(new MtAttribute.Loader("rate",CID));

	/**
	 * Get the Matisse Attribute Object for this remote attribute.
	 * The Matisse Attribute object for the remote class must be
	 * retrieved from the Matisse Database object.
	 *
	 * @param	db	The Matisse Database object
	 * @return	the Matisse Attribute object for
	 *			the remote attribute.
	 */
	public static MtAttribute getRateAttribute( MtDatabase db )
	{
		return (MtAttribute)db.getCachedObject(rateCID);
	}

	/**
	 * Get the <code>rate</code> attribute value.
	 *
	 * @return the <code>rate</code> attribute value
	 */
	public final int getRate()
	{
		// The result is the scaled integer rate; use getRateForCalculation to get the fraction.
		return getInteger(getRateAttribute(getMtDatabase()));
	}

	/**
	 * Set the value of <code>rate</code> attribute.
	 *
	 * @param	val	the new value
	 */
	public final void setRate(int val)
	{
		setInteger(getRateAttribute(getMtDatabase()) , val);
	}

	/**
	 * Set the value of <code>rate</code> attribute to NULL
	 *
	 */
	public final void removeRate()
	{
		removeValue(getRateAttribute(getMtDatabase()) );
	}

	/**
	 * Test if the value of<code>rate</code> attribute is the
	 * default value.
	 *
	 */
	public final boolean isRateDefaultValue()
	{
		return isDefaultValue(getRateAttribute(getMtDatabase()) );
	}

	// *********************************************
	//
	// Relationship type methods
	//
	// *********************************************

	/**
	 * Mtdb Attribute Identification Number. Value
	 * set when remote attribute is loaded
	 */
	private static int typeCID = MtDatabase.allocCID(new MtRelationship.Loader("type",CID));

	/**
	 * Get the Matisse Relationship Object for this remote relationship.
	 * The Matisse Relationship object for the remote class must be
	 * retrieved from the Matisse Database object.
	 *
	 * @param	db	The Matisse Database object
	 * @return	the Matisse Relationship object for
	 *			the remote relationship.
	 */
	public static MtRelationship getTypeRelationship( MtDatabase db )
	{
		return (MtRelationship)db.getCachedObject(typeCID);
	}

	/**
	 * Get <code>type</code> relationship value
	 *
	 * @return the <code>type</code> relationship value
	 */
	public final TaxTranTypeP getType()
	{
		return (TaxTranTypeP)getSuccessor(getTypeRelationship(getMtDatabase()) );
	}

	/**
	 * Set <code>type</code> relationship value
	 *
	 * @param	succ	the Successor
	 */
	public final void setType(TaxTranTypeP succ)
	{
		setSuccessor(getTypeRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Clear <code>type</code> relationship value
	 *
	 */
	public final void clearType()
	{
		clearSuccessors(getTypeRelationship(getMtDatabase()) );
	}

	// *********************************************
	//
	// Relationship chargeTran methods
	//
	// *********************************************

	/**
	 * Mtdb Attribute Identification Number. Value
	 * set when remote attribute is loaded
	 */
	private static int chargeTranCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTran",CID));

	/**
	 * Get the Matisse Relationship Object for this remote relationship.
	 * The Matisse Relationship object for the remote class must be
	 * retrieved from the Matisse Database object.
	 *
	 * @param	db	The Matisse Database object
	 * @return	the Matisse Relationship object for
	 *			the remote relationship.
	 */
	public static MtRelationship getChargeTranRelationship( MtDatabase db )
	{
		return (MtRelationship)db.getCachedObject(chargeTranCID);
	}

	/**
	 * Get <code>chargeTran</code> relationship value
	 *
	 * @return the <code>chargeTran</code> relationship value
	 */
	public final ChargeTranP getChargeTran()
	{
		return (ChargeTranP)getSuccessor(getChargeTranRelationship(getMtDatabase()) );
	}

	/**
	 * Set <code>chargeTran</code> relationship value
	 *
	 * @param	succ	the Successor
	 */
	public final void setChargeTran(ChargeTranP succ)
	{
		setSuccessor(getChargeTranRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Clear <code>chargeTran</code> relationship value
	 *
	 */
	public final void clearChargeTran()
	{
		clearSuccessors(getChargeTranRelationship(getMtDatabase()) );
	}

	// *********************************************
	//
	// Relationship taxTransfers methods
	//
	// *********************************************

	/**
	 * Mtdb Attribute Identification Number. Value
	 * set when remote attribute is loaded
	 */
	private static int taxTransfersCID = MtDatabase.allocCID(new MtRelationship.Loader("taxTransfers",CID));

	/**
	 * Get the Matisse Relationship Object for this remote relationship.
	 * The Matisse Relationship object for the remote class must be
	 * retrieved from the Matisse Database object.
	 *
	 * @param	db	The Matisse Database object
	 * @return	the Matisse Relationship object for
	 *			the remote relationship.
	 */
	public static MtRelationship getTaxTransfersRelationship( MtDatabase db )
	{
		return (MtRelationship)db.getCachedObject(taxTransfersCID);
	}

	/**
	 * Get <code>taxTransfers</code> relationship value
	 *
	 * @return the <code>taxTransfers</code> relationship value
	 */
	public final TransferTaxTranP [] getTaxTransfers()
	{
		// This returns an array fetched at call time; later changes to the relationship do not
		// appear in it.
		return (TransferTaxTranP [])getSuccessors(getTaxTransfersRelationship(getMtDatabase()),TransferTaxTranP.class );
	}

	/**
	 * Get <code>taxTransfers</code> relationship size
	 *
	 * @return the <code>taxTransfers</code> relationship size
	 */
	public final int getTaxTransfersSize()
	{
		return getSuccessorSize(getTaxTransfersRelationship(getMtDatabase()) );
	}

	/**
	 * Get Iterator for <code>taxTransfers</code> relationship.
	 *
	 * @return the <code>taxTransfers</code> Iterator
	 */
	@SuppressWarnings("unchecked")
	public final <E extends MtObject> MtObjectIterator<E> taxTransfersIterator()
	{
		return successorIterator(getTaxTransfersRelationship(getMtDatabase()), TransferTaxTranP.class);
	}

	/**
	 * Set <code>taxTransfers</code> relationship value
	 *
	 * @param	succs	the Successor array
	 */
	public final void setTaxTransfers(TransferTaxTranP [] succs)
	{
		// This replaces the whole taxTransfers list with succs instead of adding to it.
		setSuccessors(getTaxTransfersRelationship(getMtDatabase()) , succs);
	}

	/**
	 * Prepend <code>taxTransfers</code> relationship value
	 *
	 * @param	succ	the Successor
	 */
	public final void prependTaxTransfers(TransferTaxTranP succ)
	{
		prependSuccessor(getTaxTransfersRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Add a successor to the <code>taxTransfers</code> relationship.
	 * The successor is added  after the last existing one.
	 *
	 * @param	succ	the Successor
	 */
	public final void appendTaxTransfers(TransferTaxTranP succ)
	{
		appendSuccessor(getTaxTransfersRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Add successors to the <code>taxTransfers</code> relationship.
	 * The successors are appended after the last existing one.
	 *
	 * @param	succs	the Successor array containing the
	 *					to be append to the relationship.
	 */
	public final void appendTaxTransfers(TransferTaxTranP [] succs)
	{
		// This adds the whole array in a single call, after the existing successors.
		addSuccessors(getTaxTransfersRelationship(getMtDatabase()) , succs);
	}

	/**
	 * Remove successors values from the <code>taxTransfers</code> relationship.
	 * It does not actually delete the objects.
	 *
	 * @param	succs	the Successor array containing the
	 *					objects to be removed.
	 */
	public void removeTaxTransfers(TransferTaxTranP [] succs)
	{
		removeSuccessors(getTaxTransfersRelationship(getMtDatabase()) , succs);
	}

	/**
	 * Remove a successor from the <code>taxTransfers</code> relationship.
	 * It does not actually delete the object.
	 *
	 * @param	succ	the Successor
	 */
	public void removeTaxTransfers(TransferTaxTranP succ)
	{
		removeSuccessor(getTaxTransfersRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Clear <code>taxTransfers</code> relationship value
	 *
	 */
	public final void clearTaxTransfers()
	{
		clearSuccessors(getTaxTransfersRelationship(getMtDatabase()) );
	}

	// *********************************************
	//
	// Relationship creditTrans methods
	//
	// *********************************************

	/**
	 * Mtdb Attribute Identification Number. Value
	 * set when remote attribute is loaded
	 */
	private static int creditTransCID = MtDatabase.allocCID(new MtRelationship.Loader("creditTrans",CID));

	/**
	 * Get the Matisse Relationship Object for this remote relationship.
	 * The Matisse Relationship object for the remote class must be
	 * retrieved from the Matisse Database object.
	 *
	 * @param	db	The Matisse Database object
	 * @return	the Matisse Relationship object for
	 *			the remote relationship.
	 */
	public static MtRelationship getCreditTransRelationship( MtDatabase db )
	{
		return (MtRelationship)db.getCachedObject(creditTransCID);
	}

	/**
	 * Get <code>creditTrans</code> relationship value
	 *
	 * @return the <code>creditTrans</code> relationship value
	 */
	public final CreditTaxTranP [] getCreditTrans()
	{
		// This returns an array fetched at call time; delete and getCreditsReducingNetCharge both
		// work on such a snapshot.
		return (CreditTaxTranP [])getSuccessors(getCreditTransRelationship(getMtDatabase()),CreditTaxTranP.class );
	}

	/**
	 * Get <code>creditTrans</code> relationship size
	 *
	 * @return the <code>creditTrans</code> relationship size
	 */
	public final int getCreditTransSize()
	{
		return getSuccessorSize(getCreditTransRelationship(getMtDatabase()) );
	}

	/**
	 * Get Iterator for <code>creditTrans</code> relationship.
	 *
	 * @return the <code>creditTrans</code> Iterator
	 */
	@SuppressWarnings("unchecked")
	public final <E extends MtObject> MtObjectIterator<E> creditTransIterator()
	{
		return successorIterator(getCreditTransRelationship(getMtDatabase()), CreditTaxTranP.class);
	}

	/**
	 * Set <code>creditTrans</code> relationship value
	 *
	 * @param	succs	the Successor array
	 */
	public final void setCreditTrans(CreditTaxTranP [] succs)
	{
		// This replaces the whole creditTrans list with succs instead of adding to it.
		setSuccessors(getCreditTransRelationship(getMtDatabase()) , succs);
	}

	/**
	 * Prepend <code>creditTrans</code> relationship value
	 *
	 * @param	succ	the Successor
	 */
	public final void prependCreditTrans(CreditTaxTranP succ)
	{
		prependSuccessor(getCreditTransRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Add a successor to the <code>creditTrans</code> relationship.
	 * The successor is added  after the last existing one.
	 *
	 * @param	succ	the Successor
	 */
	public final void appendCreditTrans(CreditTaxTranP succ)
	{
		appendSuccessor(getCreditTransRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Add successors to the <code>creditTrans</code> relationship.
	 * The successors are appended after the last existing one.
	 *
	 * @param	succs	the Successor array containing the
	 *					to be append to the relationship.
	 */
	public final void appendCreditTrans(CreditTaxTranP [] succs)
	{
		// This adds the whole array in a single call, after the existing successors.
		addSuccessors(getCreditTransRelationship(getMtDatabase()) , succs);
	}

	/**
	 * Remove successors values from the <code>creditTrans</code> relationship.
	 * It does not actually delete the objects.
	 *
	 * @param	succs	the Successor array containing the
	 *					objects to be removed.
	 */
	public void removeCreditTrans(CreditTaxTranP [] succs)
	{
		removeSuccessors(getCreditTransRelationship(getMtDatabase()) , succs);
	}

	/**
	 * Remove a successor from the <code>creditTrans</code> relationship.
	 * It does not actually delete the object.
	 *
	 * @param	succ	the Successor
	 */
	public void removeCreditTrans(CreditTaxTranP succ)
	{
		removeSuccessor(getCreditTransRelationship(getMtDatabase()) , succ);
	}

	/**
	 * Clear <code>creditTrans</code> relationship value
	 *
	 */
	public final void clearCreditTrans()
	{
		clearSuccessors(getCreditTransRelationship(getMtDatabase()) );
	}

	// *********************************************
	//
	// TaxTranP Methods
	//
	// *********************************************

	/**
	 * Calculate the amount for the taxes.
	 *
	 * @param amountToTax the amount to be taxed in cents
	 *
	 * @param taxTrans the taxes to be applied
	 *
	 * @param taxMaxByType the maximum tax amount for each tax type in cents
	 *
	 * @return a list of the tax amount
	 */
	public static int[] calculateTaxAmounts(
		int amountToTax,
		TaxTranP[] taxTrans,
		int[] taxMaxByType)
	{
		// taxMaxByType is indexed in parallel with taxTrans and must be at least as long; a
		// shorter array throws ArrayIndexOutOfBoundsException. An empty taxTrans returns an empty
		// array.
		int[] taxAmounts = new int[taxTrans.length];
		for (int t = taxTrans.length - 1; t >= 0; t--)
		{
			TaxTranP next = taxTrans[t];
			// Every tax is computed on the same amountToTax, not on an amount that already
			// includes earlier taxes. Each slot is independent, so the backward loop order does
			// not change the result.
			int taxAmount =
				TaxType.calculateTax(amountToTax, next.getRateForCalculation(), taxMaxByType[t]);
			taxAmounts[t] = taxAmount;
		}
		return taxAmounts;
	}



	/**
	 * TaxTran constructor
	 */
	public TaxTranP(
		int key,
		int infoAmount,
		int amount,
		Date glPostedDate,
		TaxTranTypeP type,
		ChargeTranP chargeTran,
		Date postedDateTime)
	throws PersistenceException
	{
		// chargeTran, type and postedDateTime must not be null, because each is dereferenced here
		// before any attribute is set. The clinic, owner, locations and effective day all come
		// from the charge, so the tax entry always matches its charge. The posted time is set one
		// millisecond after postedDateTime, so it is strictly later than the time passed in and
		// never equal to it.
		super(
			getClass(chargeTran.getMtDatabase()),
			chargeTran.getClinicKey(),
			key,
			chargeTran.getOwner(),
			chargeTran.getOwnerLocation(),
			chargeTran.getEntryLocation(),
			chargeTran.getEffectiveDay(),
			new Date(postedDateTime.getTime() + 1),
			infoAmount,
			amount,
			glPostedDate);
		// The rate is copied from the type when the entry is created. A later change to the type's
		// rate does not alter this entry's stored rate.
		setRate(type.getRate());
		setType(type);
		setChargeTran(chargeTran);
		setDateServiced(chargeTran.getDateServiced());
		setHeadOfficeBills(chargeTran.getHeadOfficeBills());
		// The status is computed after the charge link and the other attributes are set. Updating
		// the owner's dated balances comes last, so it receives the fully initialised entry.
		updateStatus();
		//Update balances
		chargeTran.getOwner().updateDatedBalances(this);
	}

			/**
			 * Get the transient TaxTran object
			 */
			public TaxTran getTransient()
			{
				// The type, owner, entry location and owner location must all be set; each one is
				// dereferenced while building the result.
				return new TaxTran(
					getId(),
					getCreationTimeDate(),
					getLastChangeTimeDate(),
					getInfoAmountInCents(),
					getAmountInCents(),
					getEffectiveDay(),
					getPostedDateTime(),
					getChargeDescription(),
					DayDate.toDayDate(getDateServiced()),
					getOwner().getEntityDBKey(),
					getEntryLocation().getDBKey(),
					getOwnerLocation().getDBKey(),
					getTransientStatus(),
					getDateGLPostedDate(),
					getType().getName(),
					getHeadOfficeBills(),
					getCreatedByUserKey());
			}
			
			/**
			 * Get details of the Tax
			 */
			public Tax getTransientTax()
			{
				TaxTranTypeP taxType = getType();
				// Unlike calculateTaxAmounts, this reports the type's current rate rather than the
				// rate stored on this entry when it was created. The two can differ if the type's
				// rate has changed since then.
				return new Tax(
					taxType.getDBKey(),
					taxType.getRateForCalculation(),
					getAmountInCents());
			}

			public String getChargeDescription()
			{
				ChargeTranP chargeTran = getChargeTran();
				// With no charge linked, the description is an empty string, so callers never
				// receive null from this method.
				return chargeTran == null ? "" : chargeTran.getDescription();
			}
			public DayDate getChargeServiceDay()
			{
				ChargeTranP chargeTran = getChargeTran();
				// Unlike the description, this returns null when no charge is linked.
				return chargeTran == null ? null : chargeTran.getServiceDay();
			}			
			public double getRateForCalculation()
			{
				// The stored rate is an integer scaled by 100000, so the fraction keeps five
				// decimal places. For example, a stored 5000 gives 0.05, and a stored 12345 gives
				// 0.12345.
				return getRate() / 100000.0d;
			}
			public byte getTransientType()
			{
				return 7;
			}
			
			public byte calculateTransientStatus()
			{
				// There is no null check here, so this requires a linked charge; the status is
				// always taken from the charge.
				return getChargeTran().calculateTransientStatus();
			}
			
			public PersistentObject getTransientObject()
			{
				return getTransient();
			}
			
			public AccountEntry getTransientAccountEntry()
			{
				return getTransient();
			}		
			
			public void delete(DBManager dbm) throws PersistenceException
			{
				// The credits are deleted before this entry, so no remaining credit is left
				// pointing at a removed tax. The size check skips fetching the array when there
				// are no credits.
				if(getCreditTransSize() > 0)
				{
					CreditTaxTranP[] credits = getCreditTrans();
					// The loop works over a fetched array rather than iterating the live
					// relationship, so deleting each credit does not disturb the loop.
					for(int i = credits.length - 1; i >= 0; i--)
					{
						credits[i].delete(dbm);
					}
				}
				super.delete(dbm);			
			}
			public CreditTaxTranP[] getCreditsReducingNetCharge()
			{
				ArrayList<CreditTaxTranP> creditsReducingNet = new ArrayList<CreditTaxTranP>();
				CreditTaxTranP[] allCredits = getCreditTrans();
				// Walking backwards means the result lists the matching credits in the reverse of
				// their order in the relationship.
				for(int i = allCredits.length - 1 ; i >= 0; i--)
				{
					if(allCredits[i].getReducesNetChargeAmount())
					{
						creditsReducingNet.add(allCredits[i]);
					}
				}
				return creditsReducingNet.toArray(new CreditTaxTranP[creditsReducingNet.size()]);
			}

}
