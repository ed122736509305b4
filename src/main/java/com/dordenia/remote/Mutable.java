package com.dordenia.remote;

/**
 * An object that can report whether it has been changed.
 */
public interface Mutable {

    /**
     * @return Returns the changed.
     */
    public boolean isChanged();

}
