/*
 * Keeps named integer counters in the database, one record per globalType string, each holding the
 * next value to hand out. A caller finds a counter with lookupGlobalType through the globalType
 * index, or creates one with the constructors. It then calls releaseNext to take a value and
 * advance the stored counter. The iterators walk the index over a range of type names.
 */
package com.dordenia.persist.customer;

import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

public class GlobalSequenceP
    extends MtObject
{
    private static final long serialVersionUID = 1L;
    
    static private int CID = MtDatabase.allocCID
                           (new MtClass.Loader("com.dordenia.persist.customer.GlobalSequenceP"));

    /*
     * Class methods
     */

    static public MtClass getClass(MtDatabase mtdb) {
        return (MtClass)mtdb.getCachedObject(CID);
    }

    /*
     * Object creation
     */

    public GlobalSequenceP(MtDatabase mtdb, int oid) {
        super(mtdb, oid);
    }

    protected GlobalSequenceP(MtClass mtcls) {
        super(mtcls);
    }

    /*
     * Instances
     */

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(GlobalSequenceP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(obsize, GlobalSequenceP.class);
    }

    static public long getInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getInstanceNumber();
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(GlobalSequenceP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(obsize, GlobalSequenceP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getOwnInstanceNumber();
    }

    /*
     * Attributes
     */


    static private int globalTypeCID = MtDatabase.allocCID
                              (new MtAttribute.Loader("globalType", CID));

    static public MtAttribute getGlobalTypeAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(globalTypeCID);
    }

    public final String getGlobalType() {
        MtAttribute mtattr = getGlobalTypeAttribute(getMtDatabase());
        return getString(mtattr);
    }

    public final void setGlobalType(String val) {
        MtAttribute mtattr = getGlobalTypeAttribute(getMtDatabase());
        setString(mtattr, val);
    }

    public final void removeGlobalType() {
        MtAttribute mtattr = getGlobalTypeAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isGlobalTypeDefaultValue() {
        MtAttribute mtattr = getGlobalTypeAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    static private int nextCID = MtDatabase.allocCID
                              (new MtAttribute.Loader("next", CID));

    static public MtAttribute getNextAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(nextCID);
    }

    /**
     * Reads the value the next releaseNext call will return. setNext overwrites it directly, so
     * setting it below an already issued value lets that value be issued again.
     */
    public final int getNext() {
        MtAttribute mtattr = getNextAttribute(getMtDatabase());
        return getInteger(mtattr);
    }

    public final void setNext(int val) {
        MtAttribute mtattr = getNextAttribute(getMtDatabase());
        setInteger(mtattr, val);
    }

    public final void removeNext() {
        MtAttribute mtattr = getNextAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isNextDefaultValue() {
        MtAttribute mtattr = getNextAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    /*
     * Indices
     */

    static private int globalTypeIndexCID = MtDatabase.allocCID
                       (new MtIndex.Loader("com.dordenia.persist.customer.globalType"));

    static public MtIndex getGlobalTypeIndex(MtDatabase mtdb) {
        return (MtIndex)mtdb.getCachedObject(globalTypeIndexCID);
    }

    /**
     * Returns one counter for the given type; lookupObjectsGlobalType returns all counters sharing
     * that type string as an array.
     */
    static public GlobalSequenceP lookupGlobalType(MtDatabase mtdb, String globalType) {
        MtIndex mtidx = getGlobalTypeIndex(mtdb);
        return (GlobalSequenceP)mtidx.lookup(new Object[] { globalType }, getClass(mtdb));
    }

    static public GlobalSequenceP[] lookupObjectsGlobalType(MtDatabase mtdb, String globalType) {
        MtIndex mtidx = getGlobalTypeIndex(mtdb);
        return (GlobalSequenceP[])mtidx.lookupObjects(new Object[] { globalType }, getClass(mtdb), GlobalSequenceP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> globalTypeIterator(MtDatabase mtdb, String globalTypefirst, String globalTypelast) {
        MtIndex mtidx = getGlobalTypeIndex(mtdb);
        // Walks type names from globalTypefirst to globalTypelast with direction +1 and obsize 0;
        // the overload below lets the caller pick the class filter, direction and obsize.
        return mtidx.iterator(new Object[] { globalTypefirst },
                              new Object[] { globalTypelast },
                              getClass(mtdb),
                              +1, 0,
                              GlobalSequenceP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> globalTypeIterator(MtDatabase mtdb, String globalTypefirst, String globalTypelast,
                MtClass filtercls, int direction, int obsize) {
        MtIndex mtidx = getGlobalTypeIndex(mtdb);
        return mtidx.iterator(new Object[] { globalTypefirst },
                              new Object[] { globalTypelast },
                              filtercls, direction, obsize,
                              GlobalSequenceP.class);
    }

    /*
     * Constructor
     */

    public GlobalSequenceP(MtDatabase mtdb, String globalType, int id) {
        // Creates the stored counter first and then fills both attributes. The setters resolve
        // their attribute handles through the new object's getMtDatabase(), so they can only run
        // after this call.
        this(getClass(mtdb));
        setGlobalType(globalType);
        setNext(id);
    }

    public GlobalSequenceP(MtDatabase mtdb, String globalType) {
        // Starts the counter at 1, so the first releaseNext on a fresh counter returns 1 and
        // leaves 2 stored.
        this(mtdb, globalType, 1);
    }

    /*
     * Access Methods
     */

    /**
     * retrieve the next DB key
     */
    public int releaseNext() {
        // Returns the current value and stores one more: with 5 stored it returns 5 and leaves 6.
        // At Integer.MAX_VALUE the addition wraps, so the stored value becomes Integer.MIN_VALUE.
        int id = getNext();
        setNext(id + 1);
        return id;
    }

    /*
     * Miscellaneous
     */

    public String toString() {
        // Appends a type tag after the MtObject text so the printed form shows which stored class
        // the object is.
        return super.toString() + "[GlobalSequenceP]";
    }
}
