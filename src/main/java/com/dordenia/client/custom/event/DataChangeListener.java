/*
 * Callback interface that receives DataChangeEvent instances whose data object has type T.
 */
package com.dordenia.client.custom.event;

import java.util.EventListener;

public interface DataChangeListener<T> extends EventListener {
    public void dataChanged(DataChangeEvent<T> evt);
}
