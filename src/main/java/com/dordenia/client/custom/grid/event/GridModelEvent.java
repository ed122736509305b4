/*
 * Carries a grid model notification: the EventObject source, an EVENT_ID naming the kind of
 * change, and an optional grid object the change concerns. With the shorter constructors, the id
 * or the grid object stays null. The setters let either field be replaced after construction.
 */
package com.dordenia.client.custom.grid.event;

import java.util.EventObject;

public class GridModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum EVENT_ID {
        MODEL_CHANGED,
        LANE_ADDED,
        LANE_REMOVED,
        LANE_CHANGED,
        LANES_CHANGED,
        MODEL_LOCKED,
        MODEL_UNLOCKED;
    }

    private EVENT_ID id;
    /**
     * Untyped, so a listener must cast it to whatever the sender passed.
     */
    private Object gridObject;

    public GridModelEvent(Object source) {
        super(source);
    }

    public GridModelEvent(Object source, EVENT_ID eventId) {
        super(source);
        this.id = eventId;
    }

    public GridModelEvent(Object source, EVENT_ID eventId, Object gridObject) {
        super(source);
        this.id = eventId;
        this.gridObject = gridObject;
    }

    public EVENT_ID getId() {
        return id;
    }

    public void setId(EVENT_ID id) {
        this.id = id;
    }

    public Object getGridObject() {
        return gridObject;
    }

    public void setGridObject(Object gridObject) {
        this.gridObject = gridObject;
    }

}
