/*
 * Persistent adjustment entries of an account, built on AccountEntryTranP with two string
 * attributes of their own: a description and a GL account number stored as text. The creating
 * constructor writes every field, computes the status and only then has the owning EntityP update
 * its dated balances, so the owner gets a finished entry. getTransient turns the stored data back
 * into an AdjustmentTran, rebuilding the GLAccountNumber from its string and the GL posting date
 * from its stored long. The type and status this class reports are fixed numbers.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AdjustmentTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.util.Date;

public class AdjustmentTranP extends AccountEntryTranP {
    /**
     * Static fields initialize in textual order, so CID is allocated before the attribute handles
     * below pass it to their loaders; declared below them, it would still read 0 when those
     * loaders are built.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AdjustmentTranP"));
    
    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }
    public AdjustmentTranP(MtDatabase db, int oid) {
        super(db, oid);
    }

    protected AdjustmentTranP(MtClass cls) {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB) {
        return getClass(mtDB).instanceIterator(AdjustmentTranP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB, int recsAtATime) {
        return getClass(mtDB).instanceIterator(recsAtATime, AdjustmentTranP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB) {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB) {
        return getClass(mtDB).ownInstanceIterator(AdjustmentTranP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB, int recsAtATime) {
        return getClass(mtDB).ownInstanceIterator(recsAtATime, AdjustmentTranP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB) {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    // Attribute description
    private static final int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description", CID));

    public static MtAttribute getDescriptionAttribute(MtDatabase db) {
        return (MtAttribute)db.getCachedObject(descriptionCID);
    }
    
    public final String getDescription() {
        return getString(getDescriptionAttribute(getMtDatabase()));
    }
    
    public final void setDescription(String value) {
        setString(getDescriptionAttribute(getMtDatabase()), value);
    }

    public final void removeDescription() {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }
    
    public final boolean isDescriptionDefaultValue() {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    // Attribute gLAccountString
    private static final int gLAccountStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountString", CID));

    public static MtAttribute getGLAccountStringAttribute(MtDatabase db) {
        return (MtAttribute)db.getCachedObject(gLAccountStringCID);
    }
    
    public final String getGLAccountString() {
        return getString(getGLAccountStringAttribute(getMtDatabase()));
    }
    
    public final void setGLAccountString(String value) {
        setString(getGLAccountStringAttribute(getMtDatabase()), value);
    }

    public final void removeGLAccountString() {
        removeValue(getGLAccountStringAttribute(getMtDatabase()));
    }
    
    public final boolean isGLAccountStringDefaultValue() {
        return isDefaultValue(getGLAccountStringAttribute(getMtDatabase()));
    }


    // Constructor used to create new persistent objects
    public AdjustmentTranP(ClinicDBKey clinicKey, int id, EntityP owner, ClinicLocationP ownerLoc, ClinicLocationP adjLoc,
                             DayDate adjustDay, Date postedDate, int infoAmt, int amt, Date dateGLPosted, GLAccountNumber glAccount, String aDescription)
        throws PersistenceException {
            // ownerLoc supplies the database, so it must not be null; dateGLPosted goes to the
            // superclass constructor and is also written below through setDateGLPosted as a long.
            super(getClass(ownerLoc.getMtDatabase()), clinicKey, id, owner, ownerLoc, adjLoc, adjustDay,
              postedDate, infoAmt, amt, dateGLPosted);
            // ConvertPersistent.toLong gives the long form that getDateGLPostedDate turns back
            // into a Date with toDate.
            setDateGLPosted(ConvertPersistent.toLong(dateGLPosted));
            // The account is kept only as its string form; getTransient rebuilds the object with
            // new GLAccountNumber(String).
            setGLAccountString(GLAccountNumber.toString(glAccount));
            setDescription(ConvertPersistent.nullToEmpty(aDescription));
            // updateStatus runs after all attributes are written and before the balance update, so
            // updateDatedBalances receives the entry with its status already set.
            updateStatus();
            owner.updateDatedBalances(this);
        }

    protected Date getDateGLPostedDate() {
          return ConvertPersistent.toDate(getDateGLPosted());
    }

    public AdjustmentTran getTransient() {
        // Rebuilt from the stored string on every call, reversing the conversion done in the
        // constructor.
        GLAccountNumber glAccountNumberObject = new GLAccountNumber(getGLAccountString());
        // Besides this class's description and account, the transient takes the amounts, days,
        // owner and location keys, status, GL posting date and creator from inherited accessors.
        return new AdjustmentTran(getId(), getCreationTimeDate(), getLastChangeTimeDate(), getInfoAmountInCents(),
                                  getAmountInCents(), getEffectiveDay(), getPostedDateTime(), 
                                  getDescription(), glAccountNumberObject, getOwner().getEntityDBKey(),
                                  getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(), 
                                  getTransientStatus(), getDateGLPostedDate(), getHeadOfficeBills(), getCreatedByUserKey());
    }

    public AccountEntry getTransientAccountEntry() {
        return getTransient();
    }

    public PersistentObject getTransientObject() {
        return getTransient();
    }
    
    /**
     * Fixed for this class; the value does not depend on any stored attribute.
     */
    public byte getTransientType() {
        return 3;
    }

    /**
     * Returns 11 whatever the entry's stored amounts or dates are.
     */
    public byte calculateTransientStatus() {
        return 11;
    }
}
