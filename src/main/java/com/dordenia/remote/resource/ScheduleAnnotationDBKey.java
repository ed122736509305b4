/*
 * Database key for schedule annotations: it carries an id and name through DBKey and names
 * ScheduleAnnotationP as the persistent class it stands for.
 */
package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.ScheduleAnnotationP;
import com.dordenia.remote.database.DBKey;

public class ScheduleAnnotationDBKey extends DBKey {

    static final long serialVersionUID = 0;

    public ScheduleAnnotationDBKey(int id, String name)
    {
        super(id, name);
    }

    public ScheduleAnnotationDBKey(int id)
    {
        // The decimal id doubles as the name, so id 42 gives the name "42".
        this(id, String.valueOf(id));
    }

    public ScheduleAnnotationDBKey()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.dordenia.remote.database.DBKey#getPersistentClass()
     */
    @Override
    public Class getPersistentClass()
    {
        return ScheduleAnnotationP.class;
    }

 
}
