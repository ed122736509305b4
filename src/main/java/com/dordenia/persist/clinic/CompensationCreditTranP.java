/*
 * Stores a compensation credit account entry in a Matisse database and turns it into a transient
 * CompensationCreditTran for remote callers. Class, attribute and relationship descriptors are
 * registered once through allocCID, and every accessor looks them up again in the cache of the
 * object's own database. The creating constructor takes the owner location from the linked
 * compensation transaction, stores the description and the link, updates status, and then has the
 * owner refresh its dated balances. getTransient reads back through that link for the service day
 * and patient name, so the link must be set before any transient is built.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CompensationCreditTran;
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
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
 * AccountEntry for compensation offsets
 *
 */
public class CompensationCreditTranP extends
        AccountEntryTranP {

    /**
     * The id is allocated once when the class loads, and getClass resolves it against whichever
     * database is passed, so one id serves every open database.
     */
    @SuppressWarnings("unused")
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(CompensationCreditTranP.class.getName()));
    public static MtClass getClass(MtDatabase aDatabase) {
        return ((MtClass) aDatabase.getCachedObject(CID));
    }
           
    public CompensationCreditTranP(MtDatabase aDatabase, int anOID) {
        super(aDatabase, anOID);
    }

    protected CompensationCreditTranP(MtClass aClass) {
        super(aClass);
    }

    /**
     * In Matisse the instance iterators and counts include subclass objects, while the own
     * variants cover only objects of exactly this class.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase aDatabase) {
        return getClass(aDatabase).instanceIterator(CompensationCreditTranP.class);
    }
    /**
     * The extra argument sets how many objects each fetch from the server buffers.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase aDatabase, int aNumberObjectsPerBufferFetch) {
        return getClass(aDatabase).instanceIterator(aNumberObjectsPerBufferFetch,CompensationCreditTranP.class);
    }        
    public static long getInstanceNumber(MtDatabase aDatabase) {
        return getClass(aDatabase).getInstanceNumber();        
    }
            
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase aDatabase) {
        return getClass(aDatabase).ownInstanceIterator(CompensationCreditTranP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase aDatabase, int aNumberObjectsPerBufferFetch) {
        return getClass(aDatabase).ownInstanceIterator(aNumberObjectsPerBufferFetch,CompensationCreditTranP.class);
    }        
    public static long getOwnInstanceNumber(MtDatabase aDatabase) {
        return getClass(aDatabase).getOwnInstanceNumber();        
    }

    /**
     * Bound to CID so that "description" resolves as an attribute of this class.
     */
    @SuppressWarnings("unused")
    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description", CompensationCreditTranP.CID));
    public static MtAttribute getDescriptionAttribute(MtDatabase aDatabase) {
        return (MtAttribute) aDatabase.getCachedObject(descriptionCID);
    }
    public final String getDescription() {
        return (String) getString(getDescriptionAttribute(getMtDatabase()));
    }
    public final void setDescription(String val) {
        setString(getDescriptionAttribute(getMtDatabase()),val);
    }
    public final void removeDescription() {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }
    public final boolean isDescriptionDefaultValue() {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    @SuppressWarnings("unused")
    private static int compensationTranCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationTran", CompensationCreditTranP.CID));
    public static MtRelationship getCompensationTranRelationship(MtDatabase aDatabase) {
        return (MtRelationship) aDatabase.getCachedObject(compensationTranCID);
    }

    /**
     * Returns the single successor on the compensationTran relationship; getTransient dereferences
     * it without a null check.
     */
    public final CompensationTranP getCompensationTran() {
        return (CompensationTranP) getSuccessor(getCompensationTranRelationship(getMtDatabase()));
    }
    public final void setCompensationTran(CompensationTranP succ) {
        setSuccessor(getCompensationTranRelationship(getMtDatabase()),succ);
    }
    public final void clearCompensationTran() {
        clearSuccessors(getCompensationTranRelationship(getMtDatabase()));
    }

    public CompensationCreditTranP( ClinicDBKey clinicKey,
                        int id,
                        EntityP owner,
                        ClinicLocationP entryLocation,
                        DayDate effectiveDay,
                        Date postedDateTime,
                        int infoAmount,
                        int amount,
                        Date glPostedDate,
                        String description,
                        CompensationTranP compensationTran
                        )
    throws PersistenceException
    {
        // compensationTran must be non-null: its database selects the class, and its owner
        // location becomes this entry's owner location, while the entry location comes from the
        // caller.
        super(getClass(compensationTran.getMtDatabase()),clinicKey, id, owner, compensationTran.getOwnerLocation(),entryLocation, effectiveDay, postedDateTime, infoAmount, amount, glPostedDate);

        // Description passes through ConvertPersistent.nullToEmpty before it is stored.
        setDescription( ConvertPersistent.nullToEmpty(description));
        setCompensationTran(compensationTran);
        // Status is updated only after the link is set, and the owner's dated balances come last,
        // once this entry is fully populated.
        updateStatus();

        // update consolidated balances for owner
        owner.updateDatedBalances(this);
    }

    /**
     * The same type code, 17, is returned for every instance of this class.
     */
    public byte getTransientType() {
        return(17);
    }

    /**
     * Status is the constant 11, whatever the entry's amounts or dates.
     */
    public byte calculateTransientStatus() {
        return(11);
    }

    /**
     * Both generic transient accessors delegate to getTransient, so all remote views are built the
     * same way.
     */
    public PersistentObject getTransientObject() {
        return(getTransient());
    }


    public CompensationCreditTran getTransient() {

            // use service date of compensation as service date here
            DayDate serviceDay = getCompensationTran().getServiceDay();

            // Amounts go out in cents, and the service day is taken from the compensation
            // transaction rather than from this entry's effective day.
            return(new CompensationCreditTran(getId(),
                            this.getCreationTimeDate(),
                            this.getLastChangeTimeDate(),
                            this.getCreatedByUserKey(),
                            this.getInfoAmountInCents(),
                            this.getAmountInCents(),
                            this.getEffectiveDay(),
                            this.getPostedDateTime(),
                            this.getDescription(),
                            this.getOwner().getEntityDBKey(),
                            this.getEntryLocation().getDBKey(),
                            this.getOwnerLocation().getDBKey(),
                            this.getTransientStatus(),
                            this.getDateGLPostedDate(),
                            serviceDay,
                            getCompensationTran().getPatientName().getTransient(),
                            this.getHeadOfficeBills()
                            ));

    }

    public AccountEntry getTransientAccountEntry() {
        return(getTransient());
    }

}
