/*
 * Maps persistent referral-source records held in a Matisse object database. Each record has an
 * integer referral ID, a partner code, a name and an active flag, and links to CustomerAccountP
 * records through a references relationship. Schema handles are allocated once in static fields
 * and resolved against a given database on each call, so instance accessors always go through the
 * object's own getMtDatabase(). Records are found by referral ID through a database index.
 * getDBKey turns a record into a ReferralDBKey, and getCustomerReferralSourceTypeP resolves such a
 * key back to a record.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.util.ReferralDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class CustomerReferralSourceTypeP
    extends MtObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Handle for this class's schema entry. It is declared before the attribute, relationship and
     * index handles because each of their loaders passes CID to bind itself to this class.
     */
    static private int CID = MtDatabase.allocCID
                           (new MtClass.Loader("com.dordenia.persist.customer.CustomerReferralSourceTypeP"));

    /*
     * Class methods
     */

    static public MtClass getClass(MtDatabase mtdb) {
        // The handle is a plain int shared by every database; the MtClass returned is the one
        // cached by the database passed in.
        return (MtClass)mtdb.getCachedObject(CID);
    }

    /*
     * Object creation
     */

    public CustomerReferralSourceTypeP(MtDatabase mtdb, int oid) {
        // Wraps an already stored object identified by its oid rather than creating a new record.
        super(mtdb, oid);
    }

    protected CustomerReferralSourceTypeP(MtClass mtcls) {
        // Creates a new persistent instance of the given class; the public one-argument
        // constructor near the end reaches this path.
        super(mtcls);
    }

    /*
     * Instances
     */

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(CustomerReferralSourceTypeP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(obsize, CustomerReferralSourceTypeP.class);
    }

    static public long getInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getInstanceNumber();
    }

    /**
     * The own-instance variants mirror the instance calls above but go through the class's
     * ownInstance methods; each pair has an overload that passes obsize straight through.
     */
    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(CustomerReferralSourceTypeP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(obsize, CustomerReferralSourceTypeP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getOwnInstanceNumber();
    }

    /*
     * Attributes
     */


    static private int referralIDCID = MtDatabase.allocCID
            (new MtAttribute.Loader("referralID", CID));

    static public MtAttribute getReferralIDAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(referralIDCID);
    }

    /**
     * Reads the integer through the attribute handle of this object's own database. The four
     * referralID methods all follow this pattern, and the other attributes repeat it with the
     * matching typed get and set calls.
     */
    public final int getReferralID() {
        MtAttribute mtattr = getReferralIDAttribute(getMtDatabase());
        return getInteger(mtattr);
    }

    public final void setReferralID(int val) {
        MtAttribute mtattr = getReferralIDAttribute(getMtDatabase());
        setInteger(mtattr, val);
    }

    public final void removeReferralID() {
        MtAttribute mtattr = getReferralIDAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isReferralIDDefaultValue() {
        MtAttribute mtattr = getReferralIDAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    static private int partnerCodeCID = MtDatabase.allocCID
            (new MtAttribute.Loader("partnerCode", CID));

    static public MtAttribute getPartnerCodeAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(partnerCodeCID);
    }

    public final String getPartnerCode() {
        MtAttribute mtattr = getPartnerCodeAttribute(getMtDatabase());
        return getString(mtattr);
    }

    public final void setPartnerCode(String val) {
        MtAttribute mtattr = getPartnerCodeAttribute(getMtDatabase());
        setString(mtattr, val);
    }

    public final void removePartnerCode() {
        MtAttribute mtattr = getPartnerCodeAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isPartnerCodeDefaultValue() {
        MtAttribute mtattr = getPartnerCodeAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    static private int nameCID = MtDatabase.allocCID
            (new MtAttribute.Loader("name", CID));

    static public MtAttribute getNameAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(nameCID);
    }

    public final String getName() {
        MtAttribute mtattr = getNameAttribute(getMtDatabase());
        return getString(mtattr);
    }

    public final void setName(String val) {
        MtAttribute mtattr = getNameAttribute(getMtDatabase());
        setString(mtattr, val);
    }

    public final void removeName() {
        MtAttribute mtattr = getNameAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isNameDefaultValue() {
        MtAttribute mtattr = getNameAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    static private int activeCID = MtDatabase.allocCID
            (new MtAttribute.Loader("active", CID));

    static public MtAttribute getActiveAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(activeCID);
    }

    /**
     * Stored as a boolean; none of the lookups or iterators in this class filter on it.
     */
    public final boolean getActive() {
        MtAttribute mtattr = getActiveAttribute(getMtDatabase());
        return getBoolean(mtattr);
    }

    public final void setActive(boolean val) {
        MtAttribute mtattr = getActiveAttribute(getMtDatabase());
        setBoolean(mtattr, val);
    }

    public final void removeActive() {
        MtAttribute mtattr = getActiveAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isActiveDefaultValue() {
        MtAttribute mtattr = getActiveAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    /*
     * Relationships
     */

    static private int referencesCID = MtDatabase.allocCID
            (new MtRelationship.Loader("references", CID));

    static public MtRelationship getReferencesRelationship(MtDatabase mtdb) {
        return (MtRelationship)mtdb.getCachedObject(referencesCID);
    }

    /**
     * Returns the linked accounts as an array; the cast holds because the successor request names
     * CustomerAccountP as the element type.
     */
    public final CustomerAccountP[] getReferences() {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        return (CustomerAccountP[])getSuccessors(mtrel, CustomerAccountP.class);
    }

    /**
     * Counts the links without building the array that getReferences returns.
     */
    public final int getReferencesSize() {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        return getSuccessorSize(mtrel);
    }

    public final <E extends MtObject> MtObjectIterator<E> referencesIterator() {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        return successorIterator(mtrel, CustomerAccountP.class);
    }

    /**
     * Replaces the whole successor list with the given array, unlike the append and remove calls,
     * which change it in place.
     */
    public final void setReferences(CustomerAccountP[] succs) {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        setSuccessors(mtrel, succs);
    }

    /**
     * Adds one account at the front of the list, while appendReferences adds at the end; the array
     * form of appendReferences goes through addSuccessors instead.
     */
    public final void prependReferences(CustomerAccountP succ) {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        prependSuccessor(mtrel, succ);
    }

    public final void appendReferences(CustomerAccountP succ) {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        appendSuccessor(mtrel, succ);
    }

    public final void appendReferences(CustomerAccountP[] succs) {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        addSuccessors(mtrel, succs);
    }

    public void removeReferences(CustomerAccountP[] succs) {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        removeSuccessors(mtrel, succs);
    }

    public void removeReferences(CustomerAccountP succ) {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        removeSuccessor(mtrel, succ);
    }

    /**
     * Removes every link from this record's references list.
     */
    public final void clearReferences() {
        MtRelationship mtrel = getReferencesRelationship(getMtDatabase());
        clearSuccessors(mtrel);
    }

    /*
     * Indices
     */

    static private int referralIDIndexCID = MtDatabase.allocCID
            (new MtIndex.Loader("com.dordenia.persist.customer.referralID"));

    /**
     * Unlike the attribute handles, the index is registered by its full schema name, not through
     * CID. Its lookups pass getClass(mtdb) in the position that the longer iterator calls
     * filtercls.
     */
    static public MtIndex getReferralIDIndex(MtDatabase mtdb) {
        return (MtIndex)mtdb.getCachedObject(referralIDIndexCID);
    }

    /**
     * Returns a single match cast to this type; lookupObjectsReferralID below returns every record
     * sharing the ID as an array.
     */
    static public CustomerReferralSourceTypeP lookupReferralID(MtDatabase mtdb, int referralID) {
        MtIndex mtidx = getReferralIDIndex(mtdb);
        // The int is boxed into a one-element key array, the form the index calls take.
        return (CustomerReferralSourceTypeP)mtidx.lookup(new Object[] { new Integer(referralID) }, getClass(mtdb));
    }

    static public CustomerReferralSourceTypeP[] lookupObjectsReferralID(MtDatabase mtdb, int referralID) {
        MtIndex mtidx = getReferralIDIndex(mtdb);
        return (CustomerReferralSourceTypeP[])mtidx.lookupObjects(new Object[] { new Integer(referralID) }, getClass(mtdb), CustomerReferralSourceTypeP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> referralIDIterator(MtDatabase mtdb, int referralIDfirst, int referralIDlast) {
        MtIndex mtidx = getReferralIDIndex(mtdb);
        // Walks the index from referralIDfirst to referralIDlast with direction +1 and obsize 0,
        // filtered to this class; the six-argument overload lets the caller choose all three.
        return mtidx.iterator(new Object[] { new Integer(referralIDfirst) },
                              new Object[] { new Integer(referralIDlast) },
                              getClass(mtdb),
                              +1, 0,
                              CustomerReferralSourceTypeP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> referralIDIterator(MtDatabase mtdb, int referralIDfirst, int referralIDlast,
                MtClass filtercls, int direction, int obsize) {
        MtIndex mtidx = getReferralIDIndex(mtdb);
        return mtidx.iterator(new Object[] { new Integer(referralIDfirst) },
                              new Object[] { new Integer(referralIDlast) },
                              filtercls, direction, obsize,
                              CustomerReferralSourceTypeP.class);
    }

    static public MtObjectIterator<CustomerReferralSourceTypeP> referralIDIterator(MtDatabase mtdb) {
        // Covers referral IDs from 0 to Integer.MAX_VALUE, so records with negative IDs are never
        // returned. Wrapping the bounds in Integer and unwrapping them again yields the same plain
        // ints.
        return referralIDIterator(mtdb, new Integer(0).intValue(), new Integer(Integer.MAX_VALUE).intValue());
    }

    static public CustomerReferralSourceTypeP getCustomerReferralSourceTypeP(MtDatabase mtdb, ReferralDBKey key) {
        // Resolves only by key.getID(), so the name inside the key takes no part; a null key
        // throws NullPointerException.
        return lookupReferralID(mtdb, key.getID());
    }

    public CustomerReferralSourceTypeP(MtDatabase mtdb) {
        // Creates a new stored record of this class in mtdb through the protected MtClass
        // constructor.
        this(getClass(mtdb));
    }

    public ReferralDBKey getDBKey() {
        // Packs the stored referral ID and name into the key form that
        // getCustomerReferralSourceTypeP accepts.
        ReferralDBKey key = new ReferralDBKey(getReferralID(), getName());
        return key;
    }
}
