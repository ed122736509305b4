/*
 * A raw Vector with a copy constructor that tolerates null, and a check that every element has
 * exactly one given class.
 */
package com.dordenia.remote.database;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Subclass of java.util.Vector.
 */
public class OSVectorDB extends Vector {
	
	static final long serialVersionUID = 0L;
	
	public OSVectorDB() {
		super();
	}
	
	public OSVectorDB(int initialCapacity) {
        super(initialCapacity);
    }
	
	public OSVectorDB(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * A null collection yields an empty vector; otherwise capacity is presized to the collection's
     * size.
     */
    public OSVectorDB(Collection items) {
        super(items == null ? 0 : items.size());
        if (items != null) this.addAll(items);
    }
    
	public final void validateClass(Class validClass) {
		Iterator it = iterator();
		while (it.hasNext()) {
			Object item = it.next();
			// Exact class match: a subclass instance also fails, and a null element throws
			// NullPointerException here.
			if (item.getClass() != validClass) {
				throw new RuntimeException(this + " received invalid class " + item);
			}
		}
	}
}
