/*
 * Persistent account entry that carries a general-ledger posting date, a head-office flag and an
 * ordered link to dated balance records, and keeps its owner's running account balance in step
 * with its amount. Creating an entry adds its amount to the owner's balance. Deleting it subtracts
 * getAmountInCents before the inherited delete runs, so the two must stay paired for the balance
 * to stay right. The posting date is stored as a long converted with ConvertPersistent and read
 * back as a Date through getDateGLPostedDate. Field descriptors are resolved per database from
 * cache ids allocated when the class loads.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public abstract class AccountEntryTranP extends AccountEntryP
{
    /**
     * Must be declared before the attribute and relationship ids below, which are allocated
     * against it during static initialization in textual order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AccountEntryTranP"));
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass) db.getCachedObject(CID);
    }

    public AccountEntryTranP(MtDatabase db, int oid)
    {
        super(db, oid);
    }
    protected AccountEntryTranP(MtClass mtClass)
    {
        super(mtClass);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(com.dordenia.persist.clinic.AccountEntryTranP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int clusterSize)
    {
        return getClass(db).instanceIterator(clusterSize, com.dordenia.persist.clinic.AccountEntryTranP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(com.dordenia.persist.clinic.AccountEntryTranP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int clusterSize)
    {
        return getClass(db).ownInstanceIterator(clusterSize, com.dordenia.persist.clinic.AccountEntryTranP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Stored as a long, not a Date; the constructor and getDateGLPostedDate convert through
     * ConvertPersistent, while the raw getter and setter work on the long directly.
     */
    private static int dateGLPostedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateGLPosted", AccountEntryTranP.CID));
    public static MtAttribute getDateGLPostedAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(dateGLPostedCID);
    }
    public final long getDateGLPosted()
    {
        return getLong(AccountEntryTranP.getDateGLPostedAttribute(getMtDatabase()));
    }
    public final void setDateGLPosted(long value)
    {
         setLong(AccountEntryTranP.getDateGLPostedAttribute(getMtDatabase()), value);
    }
    public final void removeDateGLPosted()
    {
        removeValue(AccountEntryTranP.getDateGLPostedAttribute(getMtDatabase()));
    }
    public final boolean isDateGLPostedDefaultValue()
    {
        return isDefaultValue(AccountEntryTranP.getDateGLPostedAttribute(getMtDatabase()));
    }

    private static int headOfficeBillsCID = MtDatabase.allocCID(new MtAttribute.Loader("headOfficeBills", AccountEntryTranP.CID));
    public static MtAttribute getHeadOfficeBillsAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(headOfficeBillsCID);
    }
    public final boolean getHeadOfficeBills()
    {
        return getBoolean(AccountEntryTranP.getHeadOfficeBillsAttribute(getMtDatabase()));
    }
    public final void setHeadOfficeBills(boolean value)
    {
         setBoolean(AccountEntryTranP.getHeadOfficeBillsAttribute(getMtDatabase()), value);
    }
    public final void removeHeadOfficeBills()
    {
        removeValue(AccountEntryTranP.getHeadOfficeBillsAttribute(getMtDatabase()));
    }
    public final boolean isHeadOfficeBillsDefaultValue()
    {
        return isDefaultValue(AccountEntryTranP.getHeadOfficeBillsAttribute(getMtDatabase()));
    }

    /**
     * Relationship to DatedAccountBalanceP objects; the accessors below read it as a typed array,
     * a count or an iterator, and edit it by replacing, prepending, appending, removing or
     * clearing successors.
     */
    private static int datedAccountBalancesCID = MtDatabase.allocCID(new MtRelationship.Loader("datedAccountBalances", AccountEntryTranP.CID));
    public static MtRelationship getDatedAccountBalancesRelationship(MtDatabase db)
    {
        return (MtRelationship) db.getCachedObject(datedAccountBalancesCID);
    }
    public final DatedAccountBalanceP[] getDatedAccountBalances()
    {
        return (DatedAccountBalanceP[]) getSuccessors(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), DatedAccountBalanceP.class);
    }
    public final int getDatedAccountBalancesSize()
    {
        return getSuccessorSize(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesIterator()
    {
        return successorIterator(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), DatedAccountBalanceP.class);
    }
    /**
     * Replaces the whole successor list with the given array, whereas the
     * appendDatedAccountBalances overload taking an array adds to the entries already there.
     */
    public final void setDatedAccountBalances(DatedAccountBalanceP[] value)
    {
         setSuccessors(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), value);
    }
    public final void prependDatedAccountBalances(DatedAccountBalanceP value)
    {
         prependSuccessor(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), value);
    }
    public final void appendDatedAccountBalances(DatedAccountBalanceP value)
    {
         appendSuccessor(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), value);
    }
    public final void appendDatedAccountBalances(DatedAccountBalanceP[] value)
    {
         addSuccessors(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), value);
    }
    public void removeDatedAccountBalances(DatedAccountBalanceP[] value)
    {
        removeSuccessors(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), value);
    }
    public void removeDatedAccountBalances(DatedAccountBalanceP value)
    {
        removeSuccessor(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()), value);
    }
    public final void clearDatedAccountBalances()
    {
        clearSuccessors(AccountEntryTranP.getDatedAccountBalancesRelationship(getMtDatabase()));
    }

    /**
     * ownerP must be non-null because its balance is updated here. Worked example: an owner at
     * 1000 given an entry with amountP 250 ends at 1250, and an amountP of -250 would leave 750.
     * The balance is adjusted once per constructed entry, so constructing two entries for the same
     * posting counts it twice.
     */
    public AccountEntryTranP(MtClass classP, ClinicDBKey clinicDBKey, int accountTypeP, EntityP ownerP, ClinicLocationP ownerLocationP, ClinicLocationP postedLocationP, DayDate effectiveDateP, Date postedDateTimeP, int infoAmountP, int amountP, Date dateGLPostedP)
        throws PersistenceException
    {
        super(classP, clinicDBKey, accountTypeP, ownerP, ownerLocationP, postedLocationP, effectiveDateP, postedDateTimeP, infoAmountP, amountP);
        setDateGLPosted(ConvertPersistent.toLong(dateGLPostedP));
        ownerP.setAccountBalance(ownerP.getAccountBalance() + amountP);
    }

    protected Date getDateGLPostedDate()
    {
        return ConvertPersistent.toDate(getDateGLPosted());
    }

    /**
     * Reads the owner and the entry's amount while the entry still exists, then reverses the
     * addition made at creation. With the owner at 1250 and an amount of 250 in cents, the balance
     * returns to 1000, provided getAmountInCents yields the amount given at construction. The
     * inherited delete runs last.
     */
    @Override
    public void delete(DBManager dbManager)
        throws PersistenceException
    {
        EntityP ownerP = getOwner();
        ownerP.setAccountBalance(ownerP.getAccountBalance() - getAmountInCents());
        super.delete(dbManager);
    }

}
