package com.dordenia.client.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Checks for the popup trigger on both mouse press and mouse release, since platforms differ
 * in which of them is the trigger, and calls popUp when it fires.
 */
public abstract class MousePopupEventListener extends MouseAdapter {
    public void mouseReleased(final MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            popUp(evt);
        }
    }
    
    /**
     * A press goes through the same check as a release, so the popup opens on whichever event the
     * platform treats as the trigger.
     */
    public void mousePressed(final MouseEvent evt) {
        mouseReleased(evt);
    }

    protected abstract void popUp(MouseEvent evt);
}
