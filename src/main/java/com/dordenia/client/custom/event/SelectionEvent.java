/*
 * Event that carries only its source, and tells SelectionListener implementations that a selection
 * changed.
 */
package com.dordenia.client.custom.event;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public SelectionEvent(Object source) {
        super(source);
    }
}
