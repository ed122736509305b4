package com.dordenia.remote.util;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * <strong>Purpose:</strong> To Define a message that describes a database event
 * that occured
 */
public class DBEventStatusEntry implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Multi clinic filter comparator that can be used in multi clinic filtering
     */
    public static final Comparator<DBEventStatusEntry> BY_CLINIC_BY_CREATION_DATE_DESCENDING = 
        new Comparator<DBEventStatusEntry>() {
        // Order: null entries first, then entries with a null clinic key, then clinic IDs from
        // highest to lowest, and within one clinic the newest event creation date first.
        @Override
        public int compare( DBEventStatusEntry entry1, DBEventStatusEntry entry2 ) {
            if ( entry1 == null ) {
                return (entry2 == null ? 0 : -1);
            } else if ( entry2 == null ) {
                return 1;
            }

            ClinicDBKey entry1Key = entry1.getClinicKey();
            ClinicDBKey entry2Key = entry2.getClinicKey();

            if ( entry1Key == null ) {
                return (entry2Key == null ? 0 : -1);
            } else if ( entry2Key == null ) {
                return 1;
            }
            
            int entry1KeyInt = entry1Key.getID();
            int entry2KeyInt = entry2Key.getID();

            // The signs are reversed to sort IDs descending. Comparing ID 2 with ID 5 returns 1,
            // so clinic 5 sorts before clinic 2.
            if ( entry1KeyInt < entry2KeyInt ) {
                return 1;
            } else if ( entry1KeyInt > entry2KeyInt ) {
                return -1;
            } else {
                // An entry with no event, or with a null creation date, throws
                // NullPointerException here.
                Date date1 = entry1.getEventCreationDate();
                Date date2 = entry2.getEventCreationDate();

                // Arguments are swapped so the later date sorts first.
                return date2.compareTo( date1 );
            }
        }
    };


    /**
     * getStartPublishDate and getPublishStartDate return the same field; so do getEndPublishDate
     * and getPublishEndDate.
     */
    private Date mPublishStartDate;
    private Date mPublishEndDate;
    private int mListenerCount;
    private DBEvent mEvent;


    /**
     * Creates a new <code>DBEventStatusEntry</code>. Constructor used for encapsulating a
     * database event. 
     * 
     * @param startPublishDate            date event was started to be published
     * @param endPublishDate              date event was ended to be published
     * @param listenerCount               number of listeners to be notified of event
     * @param event                       database event to be published
     */
    public DBEventStatusEntry( Date startPublishDate, Date endPublishDate, int listenerCount, DBEvent event ) {
        // The event is kept by reference, so all event-derived getters read its current values.
        mPublishStartDate = startPublishDate;
        mPublishEndDate = endPublishDate;
        mListenerCount = listenerCount;
        mEvent = event;
    }


    /**
     * Creates a new <code>DBEventStatusEntry</code>. Simple constructor.
     */
    public DBEventStatusEntry() {
    }


    /**
     * @return start publish date
     * @group Access
     */
    public Date getStartPublishDate() {
        return mPublishStartDate;
    }


    /**
     * Sets start publish date
     * @param date, name says it all
     * @group Update
     */
    public void setStartPublishDate( Date date ) {
        mPublishStartDate = date;
    }


    /**
     * @return end publish date
     * @group Access
     */
    public Date getEndPublishDate() {
        return mPublishEndDate;
    }


    /**
     * Sets end publish date
     * @param date, name says it all
     * @group Update
     */
    public void setEndPublishDate( Date date ) {
        mPublishEndDate = date;
    }


    /**
     * @return number of listeners notified for publish event
     * @group Access
     */
    public int getListenerCount() {
        return mListenerCount;
    }


    /**
     * Sets number of listeners wanting to be notified of publish event
     * @param count number of listeners notified of the publishing event
     * @group Update
     */
    public void setListenerCount( int count ) {
        mListenerCount = count;
    }


    /**
     * @return date published
     * @group Access
     */
    public Date getPublishStartDate() {
        return mPublishStartDate;
    }


    public Date getPublishEndDate() {
        return mPublishEndDate;
    }


    /**
     * Gets date and time database event was created
     * @return creationDate, name says it all
     * @group Access
     */
    public Date getEventCreationDate() {
        // mEvent has no setter. After the no-arg constructor it stays null unless deserialization
        // fills it, and every event-derived getter then throws NullPointerException.
        return mEvent.getCreationDate();
    }


    /**
     * Gets date and time database event was retrieved
     * @return retrievedDate, name says it all
     * @group Access
     */
    public Date getEventRetrievedDate() {
        return mEvent.getRetrievedDate();
    }


    /**
     * Gets clinic event affects - can be null
     * @return ClinicDBKey, clinic key associated with event
     * @group Access
     */
    public ClinicDBKey getClinicKey() {
        return mEvent.getClinicKey();
    }


    /**
     * @return client source session description
     * @group Access
     */
    public String getClientSessionDescription() {
        return mEvent.getClientSessionDescription();
    }


    /**
     * Gets database primary key for the object the event references
     * @return IDBKey[], primary keys of objects associated with event
     * @group Access
     */
    public IDBKey[] getTargetObjectKeys() {
        return mEvent.getTargetObjectKeys();
    }


    /**
     * Returns the event type
     * @return The event type
     * @group Access
     */
    public int getEventType() {
        return mEvent.getEventType();
    }

}
