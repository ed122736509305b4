/*
 * Callback interface that is notified with a SelectionEvent when a selection changes.
 */
package com.dordenia.client.custom.event;

import java.util.EventListener;

public interface SelectionListener extends EventListener {
    void selectionChanged(SelectionEvent evt);
}
