package com.dordenia.remote;

/**
 * Base implementation of {@link Mutable} that keeps a changed flag.
 */
@SuppressWarnings("serial")
public abstract class AbstractMutable implements Mutable {
	private boolean changed;

    /**
     * @return Returns the changed.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Final, so subclasses cannot change how the flag is set or cleared.
     */
    public final void markChanged() {
    	changed = true;
    }
    
    public final void resetChange() {
    	changed = false;
    }
}
