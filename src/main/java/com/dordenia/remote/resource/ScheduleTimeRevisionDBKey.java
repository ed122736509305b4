/*
 * Database key for schedule time revisions: it carries an id and name through DBKey and names
 * ScheduleTimeRevisionP as its persistent class.
 */
package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.ScheduleTimeRevisionP;
import com.dordenia.remote.database.DBKey;

public class ScheduleTimeRevisionDBKey extends DBKey {

    static final long serialVersionUID = 0;

    public ScheduleTimeRevisionDBKey(int id, String name)
    {
        super(id, name);
    }

    public ScheduleTimeRevisionDBKey(int id)
    {
        // The id alone also serves as the name, so id 7 yields the name "7";
        // ScheduleTimeRevision.getDBKey uses this form.
        this(id, String.valueOf(id));
    }

    public ScheduleTimeRevisionDBKey()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.dordenia.remote.database.DBKey#getPersistentClass()
     */
    @Override
    public Class getPersistentClass()
    {
        return ScheduleTimeRevisionP.class;
    }

 
}
