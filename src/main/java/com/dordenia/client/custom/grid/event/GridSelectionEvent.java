/*
 * Reports a change of cell selection, carrying the selection before and after the change alongside
 * the EventObject source. The constructor takes both selections, and the setters let either be
 * replaced afterwards. Nothing checks them for null or compares them.
 */
package com.dordenia.client.custom.grid.event;

import com.dordenia.client.custom.grid.model.GridSelectionModel;

import java.util.EventObject;

public class GridSelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * The selection before the change, paired with currentCellSelection for the state after it.
     */
    private GridSelectionModel.GridSelection oldCellSelection;
    private GridSelectionModel.GridSelection currentCellSelection;

    public GridSelectionEvent(Object source, GridSelectionModel.GridSelection oldCellSelection, GridSelectionModel.GridSelection currentCellSelection) {
        super(source);
        this.oldCellSelection = oldCellSelection;
        this.currentCellSelection = currentCellSelection;
    }

    public GridSelectionModel.GridSelection getOldCellSelection() {
        return oldCellSelection;
    }

    public void setOldCellSelection(GridSelectionModel.GridSelection oldValue) {
        this.oldCellSelection = oldValue;
    }

    public GridSelectionModel.GridSelection getCurrentCellSelection() {
        return currentCellSelection;
    }

    public void setCurrentCellSelection(GridSelectionModel.GridSelection currentValue) {
        this.currentCellSelection = currentValue;
    }

}
