package com.dordenia.remote.util;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;

import java.io.Serializable;
import java.util.Date;

/**
 * <strong>Purpose:</strong> To Define a message that describes a database event
 * that occured
 */
public class DBEvent implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Event type associated with the create, update or delete of a record are defined
     * here.
     */
    public static final int CREATE = 1;
    /**
     * Event types are plain ints. Nothing checks that a type is one of these three, and
     * setEventType accepts any value.
     */
    public static final int UPDATE = 2;
    public static final int DELETE = 3;


    /**
     * Stamped when the object is built, including by the no-arg constructor. The retrieved date
     * stays null until setRetrievedDate is called.
     */
    private Date mCreationDate = new Date();
    private Date mRetrievedDate = null;

    private int mEventType;
    private ClinicDBKey mClinicKey;
    private IDBKey[] mTargetObjectKeys;
    private PersistentObject[] mTargetObjects;
    /**
     * This default matters only for the no-arg constructor. Every other constructor sets the flag
     * from its argument.
     */
    private boolean mCacheable = true;
    private String mClientSessionDescription;

    /**
     * Creates a new <code>DBEvent</code>. Constructor used for encapsulating a
     * database event. 
     * 
     * @param eventType       Event Type
     * @param clinicKey       The Clinic ID
     * @param targetObjectKeys  The object ID
     * @param targetObjects  The Object instance. It can be passed null for DELETE case.
     */
    public DBEvent( int eventType, ClinicDBKey clinicKey,
        IDBKey[] targetObjectKeys, PersistentObject[] targetObjects, boolean cacheable ) {
        // Every constructor but the no-arg one passes through here, so such an event always has at
        // least one key. A single null key still passes, because it arrives wrapped in a
        // one-element array.
        if ( targetObjectKeys == null || targetObjectKeys.length == 0 ) {
            throw new IllegalArgumentException( "DBEvent must have at least one key" );
        }

        this.mEventType = eventType;
        this.mClinicKey = clinicKey;
        // Both arrays are stored as given, not copied, so later changes by the caller show
        // through. The object array may be null on the DELETE path, and its length is not checked
        // against the keys.
        this.mTargetObjects = targetObjects;
        this.mTargetObjectKeys = targetObjectKeys;
        this.mCacheable = cacheable;
    }


    /**
     * Creates a new <code>DBEvent</code>. Constructor used for encapsulating a
     * database event. 
     * 
     * @param eventType       Event Type
     * @param clinicKey       The Clinic ID
     * @param targetObjectKey  The object ID
     * @param targetObject  The Object instance. It can be passed null for DELETE case.
     */
    public DBEvent( int eventType, ClinicDBKey clinicKey, IDBKey targetObjectKey,
        PersistentObject targetObject, boolean cacheable ) {
        // Even a null targetObject is wrapped, so getTargetObjects then returns a one-element
        // array holding null, not null itself.
        this( eventType, clinicKey, new IDBKey[] { targetObjectKey },
            new PersistentObject[] { targetObject }, cacheable );
    }


    /**
     * Creates a new <code>DBEvent</code>. Constructor used for encapsulating a
     * database event. Specific usage is for a database DELETE event of which the
     * persistent object is no longer available.
     * 
     * @param clinicKey       The Clinic ID
     * @param deletedObjectKeys  The still uncached object IDs
     */
    public DBEvent( ClinicDBKey clinicKey, IDBKey[] deletedObjectKeys, boolean cacheable ) {
        // DELETE events built this way have no objects: getTargetObjects returns null for them.
        this( DELETE, clinicKey, deletedObjectKeys, null, cacheable );
    }


    /**
     * Creates a new <code>DBEvent</code>. Constructor used for encapsulating a
     * database event. Specific usage is for a database DELETE event of which the
     * persistent object is no longer available.
     * 
     * @param clinicKey       The Clinic ID
     * @param deletedObjectKey  The still uncached object ID
     */
    public DBEvent( ClinicDBKey clinicKey, IDBKey deletedObjectKey, boolean cacheable ) {
        this( clinicKey, new IDBKey[] { deletedObjectKey }, cacheable );
    }


    /**
     * Creates a new <code>DBEvent</code>. Simple constructor.
     */
    public DBEvent() {
    }


    /**
     * Returns the first target object key associated with this event
     * @return key to get to type
     * @group Access
     */
    public IDBKey getTypeKey() {
        // Throws NullPointerException after the no-arg constructor, or after setTargetObjectKeys
        // with null. An empty array set through the setter makes it throw
        // ArrayIndexOutOfBoundsException.
        return mTargetObjectKeys[0];
    }


    /**
     * Gets the type of database event object created/amended/deleted/dropped
     * 
     * @return integer type of database event object associated with object
     * @surrogate
     * @group Access
     */
    public int getEventType() {
        return mEventType;
    }


    /**
     * Sets the type of database event object created/amended/deleted/dropped
     * 
     * @param eventType The type to set
     * @surrogate
     * @group Update
     */
    public void setEventType( int eventType ) {
        this.mEventType = eventType;
    }


    /**
     * Gets the The object associated with this database event
     * 
     * @return  The object associated with the database event
     * @surrogate
     * @group Access
     */
    public PersistentObject[] getTargetObjects() {
        // Returns the stored array itself, so edits by the caller change this event.
        return mTargetObjects;
    }


    /**
     * Sets the The object associated with this database event
     * 
     * @param targetObjects The objects to set
     * @surrogate
     * @group Update
     */
    public void setTargetObjects( PersistentObject[] targetObjects ) {
        this.mTargetObjects = targetObjects;
    }


    /**
     * Gets the target object associated with this database event
     * 
     * @return  The objects associated with the database event
     * @surrogate
     * @group Access
     */
    public IDBKey[] getTargetObjectKeys() {
        return mTargetObjectKeys;
    }


    /**
     * Sets the target object ids associated with this database event
     * 
     * @param targetObjectKeys  The object IDs to set
     * @surrogate
     * @group Update
     */
    public void setTargetObjectKeys( IDBKey[] targetObjectKeys ) {
        // This setter skips the at-least-one-key check that the constructor enforces.
        this.mTargetObjectKeys = targetObjectKeys;
    }


    /**
     * Gets whether or not this event should be cached
     * @return isCacheable, true or false
     * @group Access
     */
    public boolean isCacheable() {
        return mCacheable;
    }


    /**
     * Sets whether or not this event should be cached
     * @param cacheable, true or false
     * @group Update
     */
    public void setCacheable( boolean cacheable ) {
        this.mCacheable = cacheable;
    }


    /**
     * Gets the ID of the clinic referencing this database event
     * 
     * @return D of the clinic associated with the database event
     * @surrogate
     * @group Access
     */
    public ClinicDBKey getClinicKey() {
        return mClinicKey;
    }


    /**
     * Sets the ID of the clinic referencing this event
     * 
     * @param clinicKey  The clinic key to set
     * @surrogate
     * @group Update
     */
    public void setClinicKey( ClinicDBKey clinicKey ) {
        this.mClinicKey = clinicKey;
    }


    /**
     * Gets date and time database event was created
     * @return creationDate, name says it all
     * @group Access
     */
    public Date getCreationDate() {
        return mCreationDate;
    }


    /**
     * Sets date and time database event was created
     * @param date, name says it all
     * @group Update
     */
    public void setCreationDate( Date date ) {
        mCreationDate = date;
    }


    /**
     * Gets date and time database event was retrieved
     * @return retrievedDate, name says it all
     * @group Access
     */
    public Date getRetrievedDate() {
        return mRetrievedDate;
    }


    /**
     * Sets date and time database event was retrieved
     * @param date, name says it all
     * @group Update
     */
    public void setRetrievedDate( Date date ) {
        mRetrievedDate = date;
    }


    /**
     * Gets client session description for the session creating the event
     *
     * @return client session description
     * @group Access
     */
    public String getClientSessionDescription() {
        return mClientSessionDescription;
    }


    /**
     * Sets client session description for the session creating the event
     *
     * @param description client session description
     *
     * @group Update
     */
    public void setClientSessionDescription( String description ) {
        mClientSessionDescription = description;
    }

}
