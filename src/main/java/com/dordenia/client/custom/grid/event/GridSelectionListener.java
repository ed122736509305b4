/*
 * Single callback that receives each GridSelectionEvent describing a selection change.
 */
package com.dordenia.client.custom.grid.event;

import java.util.EventListener;

public interface GridSelectionListener extends EventListener {

    public void selectionChanged(GridSelectionEvent e);
}
