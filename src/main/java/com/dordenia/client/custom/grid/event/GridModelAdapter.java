/*
 * Gives empty GridModelListener callbacks so subclasses override only those they need.
 */
package com.dordenia.client.custom.grid.event;

public class GridModelAdapter implements GridModelListener {

    public void modelDataChanged(GridModelEvent evt) {
    }

    public void modelStateChanged(GridModelEvent evt) {
    }
}
