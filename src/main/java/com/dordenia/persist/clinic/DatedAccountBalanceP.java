package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Class persisting an account balance dated from the effective day. This class
 * is abstract and extended by {@link DatedFunderAccountBalanceP}. The dated
 * balances of a location form a doubly linked list ordered by effective day,
 * and each balance refers to the {@link AccountEntryTranP} objects that are
 * still unpaid at its effective day.
 */
public abstract class DatedAccountBalanceP extends BaseP
{
    /**
     * Default constructor.
     * 
     * @param db
     *            the database this object binds to.
     * @param oid
     *            the object ID this object binds to.
     */
    public DatedAccountBalanceP(final MtDatabase db,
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
    protected DatedAccountBalanceP(final MtClass mtcls)
    {
        super(mtcls);
    }

    /** Class ID. */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.DatedAccountBalanceP"));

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
        return (MtObjectIterator<E>) getClass(db).instanceIterator(DatedAccountBalanceP.class);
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
        return (MtObjectIterator<E>) getClass(db).instanceIterator(numObjPerBuffer, DatedAccountBalanceP.class);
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
        return (MtObjectIterator<E>) getClass(db).ownInstanceIterator(DatedAccountBalanceP.class);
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
        return (MtObjectIterator<E>) getClass(db).ownInstanceIterator(numObjPerBuffer, DatedAccountBalanceP.class);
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

    /** Attribute CID. */
    private static int effectiveDayCID = MtDatabase.allocCID(new MtAttribute.Loader("effectiveDay", CID));

    /**
     * Get this attribute.
     * 
     * @param db
     *            the database
     * @return this attribute
     */
    public static MtAttribute getEffectiveDayAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(effectiveDayCID);
    }

    /**
     *
     * @return effectiveDay value.
     */
    public final GregorianCalendar getEffectiveDay()
    {
        return getDate(getEffectiveDayAttribute(getMtDatabase()));
    }

    /**
     * Set new effectiveDay value.
     * 
     * @param val
     *            the value to set
     */
    public final void setEffectiveDay(final GregorianCalendar val)
    {
        setDate(getEffectiveDayAttribute(getMtDatabase()), val);
    }

    /**
     * Remove the effectiveDay attribute value.
     */
    public final void removeEffectiveDay()
    {
        removeValue(getEffectiveDayAttribute(getMtDatabase()));
    }

    /**
     * Check if effectiveDay has a default value.
     * 
     * @return true if an effectiveDay value is null.
     */
    public final boolean isEffectiveDayDefaultValue()
    {
        return isDefaultValue(getEffectiveDayAttribute(getMtDatabase()));
    }

    /** Attribute CID. */
    private static int previousEffectiveDayCID = MtDatabase.allocCID(new MtAttribute.Loader("previousEffectiveDay", CID));

    /**
     * Get this attribute.
     * 
     * @param db
     *            the database
     * @return this attribute
     */
    public static MtAttribute getPreviousEffectiveDayAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(previousEffectiveDayCID);
    }

    /**
     *
     * @return previousEffectiveDay value.
     */
    public final GregorianCalendar getPreviousEffectiveDay()
    {
        return getDate(getPreviousEffectiveDayAttribute(getMtDatabase()));
    }

    /**
     * Set new previousEffectiveDay value.
     * 
     * @param val
     *            the value to set
     */
    public final void setPreviousEffectiveDay(final GregorianCalendar val)
    {
        setDate(getPreviousEffectiveDayAttribute(getMtDatabase()), val);
    }

    /**
     * Remove the previousEffectiveDay attribute value.
     */
    public final void removePreviousEffectiveDay()
    {
        removeValue(getPreviousEffectiveDayAttribute(getMtDatabase()));
    }

    /**
     * Check if previousEffectiveDay has a default value.
     * 
     * @return true if an previousEffectiveDay value is null.
     */
    public final boolean isPreviousEffectiveDayDefaultValue()
    {
        return isDefaultValue(getPreviousEffectiveDayAttribute(getMtDatabase()));
    }

    /** Attribute CID. */
    private static int nextEffectiveDayCID = MtDatabase.allocCID(new MtAttribute.Loader("nextEffectiveDay", CID));

    /**
     * Get this attribute.
     * 
     * @param db
     *            the database
     * @return this attribute
     */
    public static MtAttribute getNextEffectiveDayAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(nextEffectiveDayCID);
    }

    /**
     *
     * @return nextEffectiveDay value.
     */
    public final GregorianCalendar getNextEffectiveDay()
    {
        return getDate(getNextEffectiveDayAttribute(getMtDatabase()));
    }

    /**
     * Set new nextEffectiveDay value.
     * 
     * @param val
     *            the value to set
     */
    public final void setNextEffectiveDay(final GregorianCalendar val)
    {
        setDate(getNextEffectiveDayAttribute(getMtDatabase()), val);
    }

    /**
     * Remove the nextEffectiveDay attribute value.
     */
    public final void removeNextEffectiveDay()
    {
        removeValue(getNextEffectiveDayAttribute(getMtDatabase()));
    }

    /**
     * Check if nextEffectiveDay has a default value.
     * 
     * @return true if an nextEffectiveDay value is null.
     */
    public final boolean isNextEffectiveDayDefaultValue()
    {
        return isDefaultValue(getNextEffectiveDayAttribute(getMtDatabase()));
    }

    /** Attribute CID. */
    private static int balanceInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("balanceInCents", CID));

    /**
     * Get this attribute.
     * 
     * @param db
     *            the database
     * @return this attribute
     */
    public static MtAttribute getBalanceInCentsAttribute(final MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(balanceInCentsCID);
    }

    /**
     * Get the total balance at the effective date.
     * 
     * @return balance in cents value.
     */
    public final int getBalanceInCents()
    {
        return getInteger(getBalanceInCentsAttribute(getMtDatabase()));
    }

    /**
     * Set new the total balance in cents at the effective date.
     * 
     * @param val            
     *            the value to set
     */
    public final void setBalanceInCents(final int val)
    {
        setInteger(getBalanceInCentsAttribute(getMtDatabase()), val);
    }

    /**
     * Remove the balanceInCents attribute value.
     */
    public final void removeBalanceInCents()
    {
        removeValue(getBalanceInCentsAttribute(getMtDatabase()));
    }

    /**
     * Check if balanceInCents has a default value.
     * 
     * @return true if an balanceInCents value is null.
     */
    public final boolean isBalanceInCentsDefaultValue()
    {
        return isDefaultValue(getBalanceInCentsAttribute(getMtDatabase()));
    }

    /** Relationship CID. */
    private static int clinicLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("clinicLocation", CID));

    /**
     * Get this relationship.
     * 
     * @param db
     *            the database
     * @return this relationship
     */
    public static MtRelationship getClinicLocationRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(clinicLocationCID);
    }

    /**
     * Get the location associated with this entry.
     * 
     * @return the clinicLocation.
     */
    public final ClinicLocationP getClinicLocation()
    {
        return (ClinicLocationP) getSuccessor(getClinicLocationRelationship(getMtDatabase()));
    }

    /**
     * Set new clinicLocation value.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void setClinicLocation(final ClinicLocationP succ)
    {
        setSuccessor(getClinicLocationRelationship(getMtDatabase()), succ);
    }

    /**
     * Clear clinicLocation relationship.
     */
    public final void clearClinicLocation()
    {
        clearSuccessors(getClinicLocationRelationship(getMtDatabase()));
    }

    /** Relationship CID. */
    private static int previousDatedAccountBalanceCID = MtDatabase.allocCID(new MtRelationship.Loader("previousDatedAccountBalance", CID));

    /**
     * Get this relationship.
     * 
     * @param db
     *            the database
     * @return this relationship
     */
    public static MtRelationship getPreviousDatedAccountBalanceRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(previousDatedAccountBalanceCID);
    }

    /**
     * Get a reference to the entry immediately preceding this one according to the 
     * effective day.
     * 
     * @return the previous DatedAccountBalanceP object in the doubly linked list 
     */
    public final DatedAccountBalanceP getPreviousDatedAccountBalance()
    {
        return (DatedAccountBalanceP) getSuccessor(getPreviousDatedAccountBalanceRelationship(getMtDatabase()));
    }

    /**
     * Sets a reference to the entry immediately preceding this one according to the 
     * effective day.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void setPreviousDatedAccountBalance(final DatedAccountBalanceP succ)
    {
        setSuccessor(getPreviousDatedAccountBalanceRelationship(getMtDatabase()), succ);
    }

    /**
     * Clear previousDatedAccountBalance relationship.
     */
    public final void clearPreviousDatedAccountBalance()
    {
        clearSuccessors(getPreviousDatedAccountBalanceRelationship(getMtDatabase()));
    }

    /** Relationship CID. */
    private static int nextDatedAccountBalanceCID = MtDatabase.allocCID(new MtRelationship.Loader("nextDatedAccountBalance", CID));

    /**
     * Get this relationship.
     * 
     * @param db
     *            the database
     * @return this relationship
     */
    public static MtRelationship getNextDatedAccountBalanceRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(nextDatedAccountBalanceCID);
    }

    /**
     * Get a reference to the entry immediately following this one according to the 
     * effective day.
     * 
     * @return the next DatedAccountBalanceP object in the doubly linked list.
     */
    public final DatedAccountBalanceP getNextDatedAccountBalance()
    {
        return (DatedAccountBalanceP) getSuccessor(getNextDatedAccountBalanceRelationship(getMtDatabase()));
    }

    /**
     * Sets a reference to the entry immediately following this one according to the 
     * effective day.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void setNextDatedAccountBalance(final DatedAccountBalanceP succ)
    {
        setSuccessor(getNextDatedAccountBalanceRelationship(getMtDatabase()), succ);
    }

    /**
     * Clear nextDatedAccountBalance relationship.
     */
    public final void clearNextDatedAccountBalance()
    {
        clearSuccessors(getNextDatedAccountBalanceRelationship(getMtDatabase()));
    }

    /** Relationship CID. */
    private static int unpaidAccountEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("unpaidAccountEntries", CID));

    /**
     * Get this relationship.
     * 
     * @param db
     *            the database
     * @return this relationship
     */
    public static MtRelationship getUnpaidAccountEntriesRelationship(final MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(unpaidAccountEntriesCID);
    }

    /**
     * Get the AccountEntryTranP objects that are not yet paid at the given date.
     * 
     * @return all AccountEntryTranP objects for which amounts <i>not</i> yet fully paid
     * as of the effective date of this DatedAccountBalanceP object.
     */
    public final AccountEntryTranP[] getUnpaidAccountEntries()
    {
        return (AccountEntryTranP[]) getSuccessors(getUnpaidAccountEntriesRelationship(getMtDatabase()),
                                                   AccountEntryTranP.class);
    }

    /**
     * Size of successor collection.
     *
     * @return the number of successor.
     */
    public final int getUnpaidAccountEntriesSize()
    {
        return getSuccessorSize(getUnpaidAccountEntriesRelationship(getMtDatabase()));
    }

    /**
     * Get an iterator for successors.
     *
     * @return an iterator over the successors minus the removed ones
     */
    @SuppressWarnings("unchecked")
	public final <E extends MtObject> MtObjectIterator<E> unpaidAccountEntriesIterator()
    {
        return (MtObjectIterator<E>) successorIterator(getUnpaidAccountEntriesRelationship(getMtDatabase()),
                                       AccountEntryTranP.class);
    }

    /**
     * Set new unpaidAccountEntries values.
     * 
     * @param succs
     *            the array with successors.
     */
    public final void setUnpaidAccountEntries(final AccountEntryTranP[] succs)
    {
        setSuccessors(getUnpaidAccountEntriesRelationship(getMtDatabase()), succs);
    }

    /**
     * Prepend a unpaidAccountEntries value.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void prependUnpaidAccountEntries(final AccountEntryTranP succ)
    {
        prependSuccessor(getUnpaidAccountEntriesRelationship(getMtDatabase()), succ);
    }

    /**
     * Append a unpaidAccountEntries value.
     * 
     * @param succ
     *            the successor to assign.
     */
    public final void appendUnpaidAccountEntries(final AccountEntryTranP succ)
    {
        appendSuccessor(getUnpaidAccountEntriesRelationship(getMtDatabase()), succ);
    }

    /**
     * Append a unpaidAccountEntries value.
     * 
     * @param succs
     *            the array with successors.
     */
    public final void appendUnpaidAccountEntries(final AccountEntryTranP[] succs)
    {
        addSuccessors(getUnpaidAccountEntriesRelationship(getMtDatabase()), succs);
    }

    /**
     * Remove a unpaidAccountEntries value.
     *
     * @param succs
     *            the array with successors.
     */
    public void removeUnpaidAccountEntries(final AccountEntryTranP[] succs)
    {
        removeSuccessors(getUnpaidAccountEntriesRelationship(getMtDatabase()), succs);
    }

    /**
     * Remove a unpaidAccountEntries value.
     *
     * @param succ
     *            the successor to assign.
     */
    public void removeUnpaidAccountEntries(final AccountEntryTranP succ)
    {
        removeSuccessor(getUnpaidAccountEntriesRelationship(getMtDatabase()), succ);
    }

    /**
     * Clear unpaidAccountEntries relationship.
     */
    public final void clearUnpaidAccountEntries()
    {
        clearSuccessors(getUnpaidAccountEntriesRelationship(getMtDatabase()));
    }

    /**
     * Default calendar date assigned for the preceding date if none has been
     * assigned: January 1, 0001 A.D.
     */
    private static final GregorianCalendar DEFAULT_PREVIOUS_CALENDAR = new GregorianCalendar(1, Calendar.JANUARY, 1);

    /**
     * Default calendar date assigned for the following date if none has been
     * assigned: December 31, 8163 A.D.
     */
    private static final GregorianCalendar DEFAULT_NEXT_CALENDAR = new GregorianCalendar(8163, Calendar.DECEMBER, 31);

    /**
     * Find the dated account balance that is the closest but less than or equal
     * to the given date.
     * 
     * @param mostRecentDatedBals
     *            the starting point for the search: the candidates for the
     *            search are determined by finding the corresponding balances
     *            for the given location on the leading edge of the doubly
     *            linked list of dated balances and then stepping successively
     *            further back in time as necessary.
     * @param targetEffDay
     *            the effective day that should be as close as possible but not
     *            after this date
     * @param location
     *            the clinic location for which the balance is sought. If
     *            <code>null</code>, returns the top-level balance
     *            applicable to all clinic locations.
     * @param isForInitialization
     *            flag which should be set to <code>true</code> if this method
     *            is called during initialization of a new DatedAccountBalanceP
     *            object; the most recent balance for the location is then
     *            returned without stepping back in time.
     * @return the point in the list the most closely fitting the requirements
     */
    static DatedAccountBalanceP findClosestDatedAccountBalance(final DatedAccountBalanceP[] mostRecentDatedBals,
                                                               final GregorianCalendar targetEffDay,
                                                               final ClinicLocationP location,
                                                               final boolean isForInitialization)
    {
        DatedAccountBalanceP mostRecentForLocation = null;

        // An empty candidate array yields null before any location is inspected.
        if (mostRecentDatedBals.length < 1)
        {
            return null;
        }
        // The first candidate whose location matches wins, so the order of mostRecentDatedBals
        // decides which one is used if two share a location.
        for (DatedAccountBalanceP nextBal : mostRecentDatedBals)
        {
            // A null location matches only a candidate that has no clinic location of its own,
            // that is, the top-level balance; candidates with a location are skipped.
            if (location == null)
            {// this should correspond to a top-level node
                if (nextBal.getClinicLocation() == null)
                {
                    mostRecentForLocation = nextBal;
                    break;
                }
            }
            else if (location.equals(nextBal.getClinicLocation()))
            {
                mostRecentForLocation = nextBal;
                break;
            }
        }
        // No candidate for the requested location yields null rather than a balance of another
        // location.
        if (mostRecentForLocation == null)
        {
            return null;
        }
        DatedAccountBalanceP agedBal = mostRecentForLocation;
        // During initialization the most recent balance is returned whatever targetEffDay is;
        // targetEffDay is not read on this path.
        if (isForInitialization)
        {
            return agedBal;
        }
        // The walk stops at the first balance not strictly after targetEffDay, so a balance dated
        // exactly on the target day is returned. For example, with balances on days 3, 7 and 12
        // and a target of day 10, it steps from 12 to 7 and returns 7.
        while (agedBal.getEffectiveDay().after(targetEffDay))
        {
            // Each step follows the previous link, so the list for this location must reach back
            // to a balance dated on or before targetEffDay.
            agedBal = agedBal.getPreviousDatedAccountBalance();
        }
        return agedBal;
    }

    /**
     * Full constructor used by the other constructors.
     * 
     * @param mtClass
     *            the class object.
     * @param clinicKey
     *            the database key.
     * @param effectiveDay
     *            the effective date. Can be <code>null</code> if the date
     *            should be set to the default date.
     * @param balanceInCents
     *            the balance in cents.
     * @param clinicLocation
     *            the clinic location.
     * @param unpaidAccountEntries
     *            the unpaid account entries.
     * @param previousDatedAccountBalance
     *            the previous DatedAccountBalanceP object in the doubly linked
     *            list, or null
     * @param nextDatedAccountBalance
     *            the next DatedAccountBalanceP object in the doubly linked
     *            list, or null
     */
    private DatedAccountBalanceP(final MtClass mtClass,
                                 final ClinicDBKey clinicKey,
                                 final DayDate effectiveDay,
                                 final int balanceInCents,
                                 final ClinicLocationP clinicLocation,
                                 final AccountEntryTranP[] unpaidAccountEntries,
                                 final DatedAccountBalanceP previousDatedAccountBalance,
                                 final DatedAccountBalanceP nextDatedAccountBalance)
    {
        super(mtClass, clinicKey);

        // A null day places the balance on DEFAULT_PREVIOUS_CALENDAR, the same day used as the
        // lower bound of previousEffectiveDay.
        if (effectiveDay == null)
        {
            setEffectiveDay(DEFAULT_PREVIOUS_CALENDAR);
        }
        else
        {
            // The effective day must be set before the neighbours are linked below, because both
            // link branches copy getEffectiveDay() into the neighbour's boundary day.
            setEffectiveDay(DayDate.toCalendar(effectiveDay));
        }
        setBalanceInCents(balanceInCents);
        // A null location leaves the relationship unset, so getClinicLocation() returns null and
        // the balance counts as top-level in findClosestDatedAccountBalance.
        if (clinicLocation != null)
        {
            setClinicLocation(clinicLocation);
        }
        // A null array leaves the unpaid entries empty; the six-argument constructor passes null
        // whenever there is no previous balance.
        if (unpaidAccountEntries != null)
        {
            setUnpaidAccountEntries(unpaidAccountEntries);
        }

        // Without a previous balance, previousEffectiveDay falls back to DEFAULT_PREVIOUS_CALENDAR
        // rather than being left unset.
        if (previousDatedAccountBalance == null)
        {
            setPreviousEffectiveDay(DEFAULT_PREVIOUS_CALENDAR);
        }
        else
        {
            // The previous balance's old next link is dropped before this balance is attached to
            // it, so it does not keep its former successor.
            previousDatedAccountBalance.clearNextDatedAccountBalance();
            // The previous balance's nextEffectiveDay is kept equal to this balance's effective
            // day.
            previousDatedAccountBalance.setNextEffectiveDay(getEffectiveDay());
            setPreviousDatedAccountBalance(previousDatedAccountBalance);
            // This balance's previousEffectiveDay mirrors the neighbour's effective day, so the
            // two stay in step as long as neither day changes.
            setPreviousEffectiveDay(previousDatedAccountBalance.getEffectiveDay());
        }
        // Without a next balance, nextEffectiveDay falls back to DEFAULT_NEXT_CALENDAR as the
        // upper bound.
        if (nextDatedAccountBalance == null)
        {
            setNextEffectiveDay(DEFAULT_NEXT_CALENDAR);
        }
        else
        {
            // Same steps as the previous-side branch, mirrored: the next balance's old previous
            // link is dropped and its previousEffectiveDay is set to this balance's day.
            nextDatedAccountBalance.clearPreviousDatedAccountBalance();
            nextDatedAccountBalance.setPreviousEffectiveDay(getEffectiveDay());
            setNextDatedAccountBalance(nextDatedAccountBalance);
            setNextEffectiveDay(nextDatedAccountBalance.getEffectiveDay());
        }
    }

    /**
     * Create a new dated balance. The unpaid account entries are copied from
     * the previous balance, if any.
     * 
     * @param mtClass
     *            the class object.
     * @param clinicKey
     *            the database key.
     * @param effectiveDay
     *            the effective date. Can be <code>null</code> if the date
     *            should be set to the default date.
     * @param balanceInCents
     *            the balance in cents at the effective date.
     * @param clinicLocation
     *            the clinic location or null
     * @param previousDatedAccountBalance
     *            the previous DatedAccountBalanceP object in the doubly linked
     *            list for the same clinic location, or null if this is the
     *            earliest DatedAccountBalanceP for the location
     * @param nextBal
     *            the next DatedAccountBalanceP object in the doubly linked
     *            list, or null if this is the most recent one
     */
    public DatedAccountBalanceP(final MtClass mtClass,
                                final ClinicDBKey clinicKey,
                                final DayDate effectiveDay,
                                final int balanceInCents,
                                final ClinicLocationP clinicLocation,
                                final DatedAccountBalanceP previousDatedAccountBalance,
                                final DatedAccountBalanceP nextBal)
    {
        // The new balance starts with the previous balance's unpaid entries. If the balance in
        // cents also matches, equalsPreviousDatedAccountBalance is true right after construction.
        this(mtClass,
             clinicKey,
             effectiveDay,
             balanceInCents,
             clinicLocation,
             previousDatedAccountBalance == null ? null : previousDatedAccountBalance.getUnpaidAccountEntries(),
             previousDatedAccountBalance,
             nextBal);
    }

    /**
     * Create a new dated balance.
     * 
     * @param mtClass
     *            the class object.
     * @param clinicKey
     *            the database key.
     * @param effectiveDay
     *            the effective date. Can be <code>null</code> if the date
     *            should be set to the default date.
     * @param balanceInCents
     *            the balance in cents at the effective date.
     * @param clinicLocation
     *            the clinic location or null
     * @param previousDatedAccountBalance
     *            the previous DatedAccountBalanceP object in the doubly linked
     *            list
     */
    public DatedAccountBalanceP(final MtClass mtClass,
                                final ClinicDBKey clinicKey,
                                final DayDate effectiveDay,
                                final int balanceInCents,
                                final ClinicLocationP clinicLocation,
                                final DatedAccountBalanceP previousDatedAccountBalance)
    {
        // Passing no next balance makes the new balance the latest in its list, with
        // nextEffectiveDay set to DEFAULT_NEXT_CALENDAR.
        this(mtClass, clinicKey, effectiveDay, balanceInCents, clinicLocation, previousDatedAccountBalance, null);
    }

    /**
     * Create a new dated balance whose balance initially is zero.
     * 
     * @param mtClass
     *            the class object.
     * @param clinicKey
     *            the database key.
     * @param effectiveDay
     *            the effective date. Can be <code>null</code> if the date
     *            should be set to the default date.
     * @param clinicLocation
     *            the clinic location or null
     */
    public DatedAccountBalanceP(final MtClass mtClass,
                                final ClinicDBKey clinicKey,
                                final DayDate effectiveDay,
                                final ClinicLocationP clinicLocation)
    {
        // Zero balance and no previous balance, so the unpaid entries start empty and both
        // boundary days take their defaults.
        this(mtClass, clinicKey, effectiveDay, 0, clinicLocation, null);
    }

    /**
     * Create a new dated balance whose balance initially is zero and whose
     * effective day is as the default past day.
     * 
     * @param mtClass
     *            the class object.
     * @param clinicKey
     *            the database key.
     * @param clinicLocation
     *            the clinic location or null
     */
    public DatedAccountBalanceP(final MtClass mtClass,
                                final ClinicDBKey clinicKey,
                                final ClinicLocationP clinicLocation)
    {
        // A null effective day dates this balance at DEFAULT_PREVIOUS_CALENDAR.
        this(mtClass, clinicKey, null, 0, clinicLocation, null);
    }

    /**
     * Add an entry to the balance: either a bill or unapplied payment.
     * 
     * @param entry
     *            the entry to add.
     */
    public abstract void add(final AccountEntryTranP entry);

    /**
     * Update the balance with an applied payment.
     * 
     * @param paymentApp
     *            the applied payment whose amount to subtract from the balance
     */
    public abstract void add(final PaymentAppP paymentApp);

    /**
     * Reverse the application of a payment.
     * 
     * @param paymentApp
     *            the payment application to reverse.
     */
    public abstract void remove(PaymentAppP paymentApp);

    /**
     * Remove the given entry from the unpaid entries collection, whether or not
     * it is currently in the collection.
     * 
     * @param entry
     *            the entry to remove
     */
    void removeFromUnpaidAccountEntries(final AccountEntryTranP entry)
    {
        // Callers may pass an entry that was never added or was already removed; only that case is
        // swallowed below.
        try
        {
            removeUnpaidAccountEntries(entry);
        }
        catch (MtException err)
        {
            // ignore the error raised when the entry is not in the collection
            if (err.getErrorCode() != 140805402)
            {
                // Any other database error propagates unchanged.
                throw err;
            }
        }
    }

    /**
     * Check whether to delete: true if the current balance matches the previous
     * one.
     * 
     * @return true if deletion criterion met.
     */
    boolean equalsPreviousDatedAccountBalance()
    {
        // A balance without a previous one never matches, so the earliest balance of a list is
        // never reported as deletable.
        DatedAccountBalanceP prevBal = getPreviousDatedAccountBalance();
        // The cheap integer comparisons run first, and the entry arrays are loaded only when both
        // the cents and the sizes agree.
        if ((prevBal != null)
            && (prevBal.getBalanceInCents() == getBalanceInCents())
            && (getUnpaidAccountEntriesSize() == prevBal.getUnpaidAccountEntriesSize()))
        {
            List<AccountEntryTranP> unpaidEntries = Arrays.asList(getUnpaidAccountEntries());
            List<AccountEntryTranP> prevUnpaidEntries = Arrays.asList(prevBal.getUnpaidAccountEntries());
            // Equal sizes plus containment mean the two sets of entries agree when neither list
            // holds duplicates; order is ignored. For example, [a, b] and [b, a] match.
            return unpaidEntries.containsAll(prevUnpaidEntries);
        }
        return false;
    }

}
