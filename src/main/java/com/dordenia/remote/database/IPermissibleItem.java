package com.dordenia.remote.database;

import com.dordenia.remote.clinic.ClinicLocationDBKey;

import javax.security.auth.Subject;

/**
 * Any item that supports permission checking implements this interface.
 */
public interface IPermissibleItem {
    /**
     * @param subject
     *         the subject requesting access.
     * @param relation
     *         the way the subject must relate to this item in order for 
     *         access to be granted.
     * 
     * @return true if the user is related in the specified manner.
     */
    public boolean isRelated(Subject subject, String relation);
    
    /**
     * @param location
     *         the location to test for.
     * @return true if this item is located at the specified location.
     */
    public boolean isLocatedAt(ClinicLocationDBKey location);
}
