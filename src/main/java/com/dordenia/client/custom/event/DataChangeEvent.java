/*
 * Event that carries a typed data object together with its old and new values, and is delivered to
 * DataChangeListener implementations. The values are typed as Object so any kind of change can be
 * reported. The one-argument constructor leaves all three fields null until the setters fill them
 * in.
 */
package com.dordenia.client.custom.event;

import java.util.EventObject;

public class DataChangeEvent<T> extends EventObject {

    private static final long serialVersionUID = 1L;

    private T dataObject;
    private Object oldValue;
    private Object newValue;

    public DataChangeEvent(Object source) {
        super(source);
    }

    public DataChangeEvent(Object source, T dataObject, Object oldValue, Object newValue) {
        super(source);
        this.dataObject = dataObject;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T getDataObject() {
        return dataObject;
    }

    public void setDataObject(T dataObject) {
        this.dataObject = dataObject;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }
}
