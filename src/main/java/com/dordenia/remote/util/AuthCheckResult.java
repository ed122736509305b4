/*
 * Serializable holder for the outcome of an authorization check: whether the user is authorized,
 * and whether that covers all locations.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

public class AuthCheckResult implements Serializable {

    private boolean mAuthorized;
    private boolean mAllLocations;

    public AuthCheckResult(boolean pAuthorized, boolean pAllLocations) {
        mAuthorized = pAuthorized;
        mAllLocations = pAllLocations;
    }

    public AuthCheckResult() {
    }

    /**
     * Is the user authorised for all locations?
     * @return
     */
    public boolean isAuthorizedForAllLocation(){
    	// The all-locations flag counts only when authorized, so (false, true) yields false here
    	// while isAllLocations still returns true.
    	if( mAuthorized ){
    		return mAllLocations;
    	}
    	return false;
    }

    public boolean isAuthorized() {
        return mAuthorized;
    }

    public void setAuthorized(boolean pAuthorized) {
        mAuthorized = pAuthorized;
    }

    public boolean isAllLocations() {
        return mAllLocations;
    }

    public void setAllLocations(boolean pAllLocations) {
        mAllLocations = pAllLocations;
    }
}
