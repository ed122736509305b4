package com.dordenia.persist.clinic;

import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistent funder account balance dated by the effective date. 
 */
public class DatedFunderAccountBalanceP extends DatedAccountBalanceP
{
    /**
     * Default constructor.
     * 
     * @param db
     *            the database this object binds to.
     * @param oid
     *            the object ID this object binds to.
     */
    public DatedFunderAccountBalanceP(final MtDatabase db,
                                final int oid)
    {
        super(db, oid);
    }

    /**
     * Default constructor.
     * 
     * @param mtcls
     *            the class this object instantiates
     */
    protected DatedFunderAccountBalanceP(final MtClass mtcls)
    {
        super(mtcls);
    }

    /** Class ID. */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.DatedFunderAccountBalanceP"));

    /**
     * Get this persistent class.
     * 
     * @param db
     *            the database
     * @return the persistent class.
     */
    public static MtClass getClass(final MtDatabase db)
    {
        return (MtClass) db.getCachedObject(CID);
    }

    /**
     * Get an iterator for all instances (including inherited) of this class.
     * 
     * @param db
     *            the database
     * @return an iterator for all instances of this class
     */
    @SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db)
    {
        return (MtObjectIterator<E>) getClass(db).instanceIterator(DatedFunderAccountBalanceP.class);
    }

    /**
     * Get an iterator for all instances (including inherited) of this class.
     * 
     * @param db
     *            the database
     * @param numObjPerBuffer
     *            the number of objects per buffer
     * @return an iterator for all instances of this class
     */
    @SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db,
                                                           final int numObjPerBuffer)
    {
        return (MtObjectIterator<E>) getClass(db).instanceIterator(numObjPerBuffer, DatedFunderAccountBalanceP.class);
    }

    /**
     * Get the number of instances (including inherited) of this class.
     * 
     * @param db
     *            the database
     * @return the number of instances of this class
     */
    public static long getInstanceNumber(final MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    /**
     * Get an iterator for "my own" instances (not including inherited ones) of
     * this class.
     * 
     * @param db
     *            the database
     * @return an iterator for my own instances of this class
     */
    @SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db)
    {
        return (MtObjectIterator<E>) getClass(db).ownInstanceIterator(DatedFunderAccountBalanceP.class);
    }

    /**
     * Get an iterator for "my own" instances (not including inherited ones) of
     * this class.
     * 
     * @param db
     *            the database
     * @param numObjPerBuffer
     *            the number of objects per buffer
     * @return an iterator for my own instances of this class
     */
    @SuppressWarnings("unchecked")
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db,
                                                              final int numObjPerBuffer)
    {
        return (MtObjectIterator<E>) getClass(db).ownInstanceIterator(numObjPerBuffer, DatedFunderAccountBalanceP.class);
    }

    /**
     * Get the number of "my own" instances (not including inherited ones) of
     * this class.
     * 
     * @param db
     *            the database
     * @return the number of my own instances of this class
     */
    public static long getOwnInstanceNumber(final MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /** Relationship CID. */
    private static int funderCID = MtDatabase.allocCID(new MtRelationship.Loader("funder", CID));

    /**
     * Get this relationship.
     * 
     * @param db
     *            the database
     * @return this relationship
     */
    public static MtRelationship getFunderRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(funderCID);
    }

    /**
     * Get the funder associated with this entry.
     * 
     * @return the funder.
     */
    public final FunderP getFunder()
    {
        return (FunderP) getSuccessor(getFunderRelationship(getMtDatabase()));
    }

    /**
     * Set new funder value.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void setFunder(final FunderP succ)
    {
        setSuccessor(getFunderRelationship(getMtDatabase()), succ);
    }

    /**
     * Clear funder relationship.
     */
    public final void clearFunder()
    {
        clearSuccessors(getFunderRelationship(getMtDatabase()));
    }

    /** Relationship CID. */
    private static int funderOfMostRecentCID = MtDatabase.allocCID(new MtRelationship.Loader("funderOfMostRecent", CID));

    /**
     * Get this relationship.
     * 
     * @param db
     *            the database
     * @return this relationship
     */
    public static MtRelationship getFunderOfMostRecentRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(funderOfMostRecentCID);
    }

    /**
     * If this object is a leaf in the list (i.e. the account balance most
     * recently dated): Gets the funder by reference to which this dated account
     * balance is searchable from a clinic location.
     * 
     * @return the funder from which an account balance can be found for a given
     *         location.
     */
    public final FunderP getFunderOfMostRecent()
    {
        return (FunderP) getSuccessor(getFunderOfMostRecentRelationship(getMtDatabase()));
    }

    /**
     * If this object is a leaf in the list (i.e. the account balance most
     * recently dated): Sets the funder by reference to which this dated account
     * balance is searchable from a clinic location.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void setFunderOfMostRecent(final FunderP succ)
    {
        setSuccessor(getFunderOfMostRecentRelationship(getMtDatabase()), succ);
    }

    /**
     * Clear funderOfMostRecent relationship.
     */
    public final void clearFunderOfMostRecent()
    {
        clearSuccessors(getFunderOfMostRecentRelationship(getMtDatabase()));
    }

    /**
     * Full constructor.
     * 
     * @param effectiveDay
     *            the effective day
     * @param balanceInCents
     *            the balance at the effectiveDay
     * @param previousDatedAccountBalance
     *            the previous balance in the list, or <code>null</code>
     * @param nextDatedAccountBalance
     *            the next balance in the list, or <code>null</code> if this
     *            balance becomes the most recent one
     * @param funder
     *            the funder
     * @param clinicLocation
     *            the clinic location, which may be <code>null</code>, indicating
     *            that the balance is not location-specific
     */
    public DatedFunderAccountBalanceP(final DayDate effectiveDay,
                                final int balanceInCents,
                                final DatedAccountBalanceP previousDatedAccountBalance,
                                final DatedAccountBalanceP nextDatedAccountBalance,
                                final FunderP funder,
                                final ClinicLocationP clinicLocation)
    {
        // funder must be non-null: the persistent class, the database and the clinic key are all
        // taken from it.
        super(getClass(funder.getMtDatabase()),
              funder.getClinicKey(),
              effectiveDay,
              balanceInCents,
              clinicLocation,
              previousDatedAccountBalance,
              nextDatedAccountBalance);

        // The funder relationship is set on every balance, whether or not it is the latest.
        setFunder(funder);

        // Only a balance with no next one becomes the latest. The funder's current latest balance
        // for this location is cleared before this one is registered as funderOfMostRecent.
        if (nextDatedAccountBalance == null)
        {
            funder.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
            setFunderOfMostRecent(funder);
        }
    }

    /**
     * Constructor creating the most recent balance in the list.
     * 
     * @param effectiveDay
     *            the effective day
     * @param balanceInCents
     *            the balance at the effectiveDay
     * @param previousDatedAccountBalance
     *            the previousDatedAccountBalance object
     * @param funder
     *            the funder
     * @param clinicLocation
     *            the location
     */
    public DatedFunderAccountBalanceP(final DayDate effectiveDay,
                                final int balanceInCents,
                                final DatedAccountBalanceP previousDatedAccountBalance,
                                final FunderP funder,
                                final ClinicLocationP clinicLocation)
    {
        // The six-argument super constructor passes no next balance, so this balance is always the
        // latest and is always registered below.
        super(getClass(funder.getMtDatabase()),
              funder.getClinicKey(),
              effectiveDay,
              balanceInCents,
              clinicLocation,
              previousDatedAccountBalance);

        setFunder(funder);
        // Clearing comes before setFunderOfMostRecent, the same order as in the full constructor.
        funder.clearDatedAccountBalanceMostRecentForLocation(clinicLocation);
        setFunderOfMostRecent(funder);
    }

    /**
     * Constructor for which only the effectiveDay and funder need to be specified.
     * @param effectiveDay
     *            the effective day
     * @param funder
     *            the funder
     * @param location
     *            the location
     */
    public DatedFunderAccountBalanceP(final DayDate effectiveDay,
                                final FunderP funder,
                                final ClinicLocationP location)
    {
        // Zero balance and no previous balance; the balance is still registered as the latest for
        // the location.
        super(getClass(funder.getMtDatabase()), funder.getClinicKey(), effectiveDay, location);

        setFunder(funder);
        funder.clearDatedAccountBalanceMostRecentForLocation(location);
        setFunderOfMostRecent(funder);
    }

    /**
     * Constructor creating a balance dated at the default past day and whose
     * balance is zero.
     * @param funder
     *            the funder
     * @param location
     *            the location
     */
    public DatedFunderAccountBalanceP(final FunderP funder,
                                      final ClinicLocationP location)
    {
        // Dated at DEFAULT_PREVIOUS_CALENDAR with zero balance, and registered as the latest for
        // the location.
        super(getClass(funder.getMtDatabase()), funder.getClinicKey(), location);

        setFunder(funder);
        funder.clearDatedAccountBalanceMostRecentForLocation(location);
        setFunderOfMostRecent(funder);
    }

    /**
     * Add entry to the balance: either a bill or unapplied payment.
     * 
     * @param entry
     *            the entry to add.
     */
    @Override
    public void add(final AccountEntryTranP entry)
    {
        // CurrencyTranP and AdjustmentTranP amounts are added with their own sign, so a 2500-cent
        // bill takes 10000 to 12500. Other entry types leave the cents unchanged but still go
        // through the deletion check and propagate forward.
        if (entry instanceof CurrencyTranP)
        {
            setBalanceInCents(getBalanceInCents() + entry.getAmountInCents());
        }
        else if (entry instanceof AdjustmentTranP)
        {
            setBalanceInCents(getBalanceInCents() + entry.getAmountInCents());
        }
        // The next balance is read before delete(), because delete() clears this balance's next
        // link in the middle-of-list case.
        DatedAccountBalanceP nextBal = getNextDatedAccountBalance();
        // Once the cents and unpaid entries equal those of the previous balance, this balance is
        // redundant and is spliced out of the list.
        if (equalsPreviousDatedAccountBalance())
        {
            delete();
        }
        if (nextBal != null)
        {
            // Every later balance holds a running total, so the same entry is applied to each one
            // in turn, one recursive call per later balance.
            nextBal.add(entry);
        }
    }

    /**
     * Update the balance with an applied payment.
     * 
     * @param paymentApp
     *            the applied payment whose amount to subtract from the balance
     */
    @Override
    public void add(final PaymentAppP paymentApp)
    {
        // An applied payment lowers the total, so a 2500-cent payment takes 12500 back to 10000.
        setBalanceInCents(getBalanceInCents() - paymentApp.getAmountInCents());
        // Read before delete() for the same reason as in add(AccountEntryTranP).
        DatedAccountBalanceP nextBal = getNextDatedAccountBalance();
        if (equalsPreviousDatedAccountBalance())
        {
            delete();
        }
        if (nextBal != null)
        {
            // Propagates the same payment through every later balance.
            nextBal.add(paymentApp);
        }
    }

    /**
     * Reverse the application of a payment.
     * 
     * @param paymentApp
     *            the payment application to reverse.
     */
    @Override
    public void remove(final PaymentAppP paymentApp)
    {
        // Reversal adds the amount back, undoing add(PaymentAppP): 10000 returns to 12500 for a
        // 2500-cent payment.
        setBalanceInCents(getBalanceInCents() + paymentApp.getAmountInCents());
        // Read before delete() for the same reason as in add(AccountEntryTranP).
        DatedAccountBalanceP nextBal = getNextDatedAccountBalance();
        if (equalsPreviousDatedAccountBalance())
        {
            delete();
        }
        if (nextBal != null)
        {
            // Propagates the reversal through every later balance.
            nextBal.remove(paymentApp);
        }
    }

    /**
     * The balance has not changed since the last one. Delete it from the list
     * and attach the balances before and after it.
     */
    private void delete()
    {
        // Only called after equalsPreviousDatedAccountBalance returned true, so prevBal is
        // non-null. The casts require every balance in the list to be a
        // DatedFunderAccountBalanceP.
        DatedFunderAccountBalanceP prevBal = (DatedFunderAccountBalanceP) getPreviousDatedAccountBalance();
        DatedFunderAccountBalanceP nextBal = (DatedFunderAccountBalanceP) getNextDatedAccountBalance();

        // This balance is the latest, so the funder's latest-balance role passes to prevBal.
        // prevBal then inherits this balance's nextEffectiveDay, which is DEFAULT_NEXT_CALENDAR
        // when it was set by a constructor.
        if (nextBal == null)
        {
            FunderP funder = getFunderOfMostRecent();
            funder.removeDatedAccountBalancesMostRecent(this);
            prevBal.setFunderOfMostRecent(funder);
            prevBal.clearNextDatedAccountBalance();
            prevBal.setNextEffectiveDay(getNextEffectiveDay());
        }
        else
        {
            // Middle of the list: this balance is unlinked on both sides and prevBal is joined to
            // nextBal. The boundary days skip this balance; with days 1, 5 and 9, prevBal's
            // nextEffectiveDay becomes 9 and nextBal's previousEffectiveDay becomes 1.
            clearPreviousDatedAccountBalance();
            clearNextDatedAccountBalance();
            prevBal.setNextDatedAccountBalance(nextBal);
            prevBal.setNextEffectiveDay(getNextEffectiveDay());
            nextBal.setPreviousEffectiveDay(getPreviousEffectiveDay());
        }

        // Runs only after every list and funder link has been moved off this balance.
        remove();
    }

}
