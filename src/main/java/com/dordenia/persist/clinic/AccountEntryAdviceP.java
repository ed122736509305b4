/*
 * Persistent account entry that adds a sequence number and a printed flag to the shared
 * account-entry data held in a Matisse database. Each stored field is reached through a schema
 * descriptor. Its cache id is allocated once when the class loads, and getCachedObject resolves it
 * against the entry's database on every accessor call. The full constructor hands the common
 * fields to AccountEntryP with a zero amount and then stores the two extra fields. update
 * refreshes the inherited state, the printed flag and the status, in that order.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.util.Date;

public abstract class AccountEntryAdviceP extends AccountEntryP
{
    /**
     * Cache id for the schema class; getClass, the static iterators and the instance counters all
     * resolve it against the database passed in rather than holding a schema object.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AccountEntryAdviceP"));
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass) db.getCachedObject(CID);
    }

    public AccountEntryAdviceP(MtDatabase db, int oid)
    {
        super(db, oid);
    }
    protected AccountEntryAdviceP(MtClass mtClass)
    {
        super(mtClass);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(com.dordenia.persist.clinic.AccountEntryAdviceP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int clusterSize)
    {
        return getClass(db).instanceIterator(clusterSize, com.dordenia.persist.clinic.AccountEntryAdviceP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(com.dordenia.persist.clinic.AccountEntryAdviceP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int clusterSize)
    {
        return getClass(db).ownInstanceIterator(clusterSize, com.dordenia.persist.clinic.AccountEntryAdviceP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Attribute ids are allocated against AccountEntryAdviceP.CID, so CID must be initialized
     * before them; static initializers run in textual order, which is why these fields come after
     * it.
     */
    private static int sequenceNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("sequenceNumber", AccountEntryAdviceP.CID));
    public static MtAttribute getSequenceNumberAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(sequenceNumberCID);
    }
    public final int getSequenceNumber()
    {
        return getInteger(AccountEntryAdviceP.getSequenceNumberAttribute(getMtDatabase()));
    }
    public final void setSequenceNumber(int value)
    {
         setInteger(AccountEntryAdviceP.getSequenceNumberAttribute(getMtDatabase()), value);
    }
    public final void removeSequenceNumber()
    {
        removeValue(AccountEntryAdviceP.getSequenceNumberAttribute(getMtDatabase()));
    }
    public final boolean isSequenceNumberDefaultValue()
    {
        return isDefaultValue(AccountEntryAdviceP.getSequenceNumberAttribute(getMtDatabase()));
    }

    private static int printedCID = MtDatabase.allocCID(new MtAttribute.Loader("printed", AccountEntryAdviceP.CID));
    public static MtAttribute getPrintedAttribute(MtDatabase db)
    {
        return (MtAttribute) db.getCachedObject(printedCID);
    }
    public final boolean getPrinted()
    {
        return getBoolean(AccountEntryAdviceP.getPrintedAttribute(getMtDatabase()));
    }
    public final void setPrinted(boolean value)
    {
         setBoolean(AccountEntryAdviceP.getPrintedAttribute(getMtDatabase()), value);
    }
    public final void removePrinted()
    {
        removeValue(AccountEntryAdviceP.getPrintedAttribute(getMtDatabase()));
    }
    public final boolean isPrintedDefaultValue()
    {
        return isDefaultValue(AccountEntryAdviceP.getPrintedAttribute(getMtDatabase()));
    }

    /**
     * Passes 0 in the amount position to the superclass while infoAmountP goes through unchanged,
     * so an advice entry is built with a zero amount and only the informational value.
     * sequenceNumberP and printedP are stored after the base fields exist. Unlike
     * AccountEntryTranP, nothing here touches the owner's account balance.
     */
    public AccountEntryAdviceP(MtClass classP, ClinicDBKey clinicDBKey, int accountTypeP, EntityP ownerP, ClinicLocationP ownerLocationP, ClinicLocationP postedLocationP, DayDate effectiveDateP, Date postedDateTime, int infoAmountP, int sequenceNumberP, boolean printedP)
        throws PersistenceException
    {
        super(classP, clinicDBKey, accountTypeP, ownerP, ownerLocationP, postedLocationP, effectiveDateP, postedDateTime, infoAmountP, 0);
        setSequenceNumber(sequenceNumberP);
        setPrinted(printedP);
    }

    /**
     * Runs the inherited update first, then stores printedP, and calls updateStatus last so it
     * runs after both have taken effect.
     */
    public void update(boolean printedP)
    {
        super.update();
        setPrinted(printedP);
        updateStatus();
    }

}
