/*
 * Captures a lane object's lane id, starting unit and unit count when it is constructed, so a
 * resize can be reverted to those values. The object itself is held by reference, so
 * getResizableObject returns its current state, not a copy.
 */
package com.dordenia.client.custom.grid.model.restore;

import com.dordenia.client.custom.grid.data.LaneData;

public class ResizeRestorePoint implements RestorePoint {

	private String laneId;
	private int initialUnit;
	private int initialUnitsCount;

	private LaneData resizableObject;

	public ResizeRestorePoint( LaneData object, int unitsCount ) {

		// The object must already belong to a lane, since that lane's id is read here.
		this.laneId = object.getLane().getId();
		this.initialUnit = object.getUnitIndex();
		this.initialUnitsCount = object.getUnitsCount();

		this.resizableObject = object;

	}

	@Override
	public final Operation getOperation() {
		return Operation.RESIZE_OBJECT;
	}

	public String getLaneId() {
		return laneId;
	}

	public void setLaneId( String laneId ) {
		this.laneId = laneId;
	}

	public int getInitialUnit() {
		return initialUnit;
	}

	public void setInitialUnit( int initialUnit ) {
		this.initialUnit = initialUnit;
	}

	public int getInitialUnitsCount() {
		return initialUnitsCount;
	}

	public void setInitialUnitsCount( int initialUnitsCount ) {
		this.initialUnitsCount = initialUnitsCount;
	}

	public LaneData getResizableObject() {
		return resizableObject;
	}

	public void setResizableObject( LaneData resizableObject ) {
		this.resizableObject = resizableObject;
	}

}
