/*
 * Maps a stored record that holds one releaseVersion string. It also offers a static call that
 * runs a database method of the same name with no arguments and returns its String result. The
 * instance accessors read and write the stored attribute through this object's database.
 * releaseVersion(MtDatabase) needs only a database connection, not a record.
 */
package com.dordenia.persist.customer;

import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.sql.SQLException;

public class ReleaseVersionP
    extends MtObject
{
    static private int CID = MtDatabase.allocCID
                           (new MtClass.Loader("com.dordenia.persist.customer.ReleaseVersionP"));

    /*
     * Class methods
     */

    static public MtClass getClass(MtDatabase mtdb) {
        return (MtClass)mtdb.getCachedObject(CID);
    }

    /*
     * Object creation
     */

    public ReleaseVersionP(MtDatabase mtdb, int oid) {
        super(mtdb, oid);
    }

    protected ReleaseVersionP(MtClass mtcls) {
        super(mtcls);
    }

    /*
     * Instances
     */

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(ReleaseVersionP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(obsize, ReleaseVersionP.class);
    }

    static public long getInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getInstanceNumber();
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(ReleaseVersionP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(obsize, ReleaseVersionP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getOwnInstanceNumber();
    }

    /*
     * Attributes
     */


    static private int releaseVersionCID = MtDatabase.allocCID
                              (new MtAttribute.Loader("releaseVersion", CID));

    static public MtAttribute getReleaseVersionAttribute(MtDatabase mtdb) {
        return (MtAttribute)mtdb.getCachedObject(releaseVersionCID);
    }

    /**
     * Reads the stored string. This is separate from the static releaseVersion call, which asks
     * the database instead of reading a record.
     */
    public final String getReleaseVersion() {
        MtAttribute mtattr = getReleaseVersionAttribute(getMtDatabase());
        return getString(mtattr);
    }

    public final void setReleaseVersion(String val) {
        MtAttribute mtattr = getReleaseVersionAttribute(getMtDatabase());
        setString(mtattr, val);
    }

    public final void removeReleaseVersion() {
        MtAttribute mtattr = getReleaseVersionAttribute(getMtDatabase());
        removeValue(mtattr);
    }

    public final boolean isReleaseVersionDefaultValue() {
        MtAttribute mtattr = getReleaseVersionAttribute(getMtDatabase());
        return isDefaultValue(mtattr);
    }

    /*
     * Methods, Stored procedures
     */

    static public String releaseVersion(MtDatabase mtdb) throws SQLException {
        // Calls the class-level method releaseVersion, named by its schema class and method name,
        // with an empty argument list; a database failure arrives as the SQLException this method
        // declares.
        Object sqlwr = executeStaticSQLMethod(mtdb,
                                         "com.dordenia.persist.customer.ReleaseVersionP",
                                         "releaseVersion",
                                         0,
                                         new Object[] { },
                                         new int[] { }, new int[] { });
        // The result comes back as Object and is cast to String, so a non-String result throws
        // ClassCastException and a null result is returned as null.
        return (String)sqlwr;
    }

    /*
     * Constructor
     */

    public ReleaseVersionP(MtDatabase mtdb) {
        // Creates a new stored record in mtdb; its releaseVersion attribute holds nothing set by
        // this class until setReleaseVersion is called.
        this(getClass(mtdb));
    }

    /*
     * Miscellaneous
     */

    public String toString() {
        // Appends a type tag after the MtObject text so the printed form shows which stored class
        // the object is.
        return super.toString() + "[ReleaseVersionP]";
    }
}
