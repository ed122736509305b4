/*
 * Two callbacks split grid model notifications into data changes and state changes.
 */
package com.dordenia.client.custom.grid.event;

import java.util.EventListener;

public interface GridModelListener extends EventListener {

    public void modelDataChanged(GridModelEvent evt);

    public void modelStateChanged(GridModelEvent evt);
}
