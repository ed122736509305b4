/*
 * Puts permission checks on top of the stored user-message type UserMessageP. Creating, updating
 * and deleting each call AccessController.checkPermission with an ItemPermission naming the
 * runtime class and the action. The create check runs after the superclass constructor; the update
 * and delete checks run before delegating. getTransient copies the stored fields into a
 * UserMessage value.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.security.AccessController;
import java.util.Date;

public class GlobalUserMessageP extends UserMessageP
{
    static private int CID = MtDatabase.allocCID
                           (new MtClass.Loader("com.dordenia.persist.customer.GlobalUserMessageP"));

    /*
     * Class methods
     */

    static public MtClass getClass(MtDatabase mtdb) {
        return (MtClass)mtdb.getCachedObject(CID);
    }

    /*
     * Object creation
     */

    public GlobalUserMessageP(MtDatabase mtdb, int oid) {
        super(mtdb, oid);
    }

    protected GlobalUserMessageP(MtClass mtcls) {
        super(mtcls);
    }

    /*
     * Instances
     */

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(GlobalUserMessageP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.instanceIterator(obsize, GlobalUserMessageP.class);
    }

    static public long getInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getInstanceNumber();
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(GlobalUserMessageP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb, int obsize) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.ownInstanceIterator(obsize, GlobalUserMessageP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase mtdb) {
        MtClass mtcls = getClass(mtdb);
        return mtcls.getOwnInstanceNumber();
    }

    /*
     * Constructor
     */

    public GlobalUserMessageP(MtDatabase mtDB, int id, String name, String contents,
                              String priority, Date expirationDate)
    {
        // Java requires the superclass constructor to run first, so the create check happens only
        // after UserMessageP has built the object. A denial throws AccessControlException out of
        // the constructor.
        super(getClass(mtDB), id, name, contents, priority, expirationDate);
        // for creating a new object a create permission is required/checked
        ItemPermission p = new ItemPermission(getClass().getName(), "create");
        AccessController.checkPermission(p);
    }

    public void update(String name,
                       String contents,
                       String priority,
                       DayDateTime expirationDate
                      )
    {
        // getClass() here is Object.getClass(), not the static getClass(MtDatabase), so a subclass
        // is checked under its own class name.
        ItemPermission p = new ItemPermission(getClass().getName(), "update");
        // The check runs before super.update, so a denied caller gets AccessControlException and
        // no field changes.
        AccessController.checkPermission(p);
        super.update(name, contents, priority, expirationDate);
    }

    public void delete()
    {
        // Checked before super.delete, so a denial throws before the record is touched.
        ItemPermission p = new ItemPermission(getClass().getName(), "delete");
        AccessController.checkPermission(p);
        super.delete();
    }

    public UserMessage getTransient() {
        // Converts the stored priority through getTransientPriority and the expiration time to a
        // DayDateTime. The creation and last-change times, read as numbers, are wrapped in new
        // Date objects.
        UserMessage userMessage =
            new UserMessage(getId(), getName(), getContents(),
                            getTransientPriority(getPriority()),
                            DayDateTime.toDayDateTime
                                (getExpirationDateTime()),
                            new Date(getCreationDateTime()),
                            new Date(getLastChangeDateTime()));
        return userMessage;
    }

}
