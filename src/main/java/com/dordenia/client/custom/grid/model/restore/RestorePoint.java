/*
 * Common type for undo records, each tagged with the kind of change it records.
 */
package com.dordenia.client.custom.grid.model.restore;

public interface RestorePoint {

	public static enum Operation {
		MOVE_OBJECT,
		RESIZE_OBJECT
	}

	Operation getOperation();

}
