/*
 * Records a lane object's move so that it can be reverted. The constructor captures the object's
 * current unit index and unit count as the source, so it holds the pre-move position only if it is
 * built before the move is applied. Source and target lanes are kept by id, while the moved object
 * itself is kept by reference, so later changes to that object show through getMovedObject. The
 * setters let callers adjust any recorded value afterwards.
 */
package com.dordenia.client.custom.grid.model.restore;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;

public class MoveRestorePoint implements RestorePoint {

	private int sourceUnit;
	private int sourceUnitsCount;

	private int targetUnit;

	private String sourceLaneId;
	private String targetLaneId;

	private LaneData movedObject;

	public MoveRestorePoint( Lane sourceLane, Lane targetLane, LaneData laneObject, int targetUnit ) {

		this.sourceUnit = laneObject.getUnitIndex();
		this.sourceUnitsCount = laneObject.getUnitsCount();

		this.targetUnit = targetUnit;

		this.sourceLaneId = sourceLane.getId();
		this.targetLaneId = targetLane.getId();

		this.movedObject = laneObject;

	}

	@Override
	public final Operation getOperation() {
		return Operation.MOVE_OBJECT;
	}

	public int getSourceUnit() {
		return sourceUnit;
	}

	public void setSourceUnit( int sourceUnit ) {
		this.sourceUnit = sourceUnit;
	}

	public int getSourceUnitsCount() {
		return sourceUnitsCount;
	}

	public void setSourceUnitsCount( int sourceUnitsCount ) {
		this.sourceUnitsCount = sourceUnitsCount;
	}

	public int getTargetUnit() {
		return targetUnit;
	}

	public void setTargetUnit( int targetUnit ) {
		this.targetUnit = targetUnit;
	}

	public String getSourceLaneId() {
		return sourceLaneId;
	}

	public void setSourceLaneId( String sourceLaneId ) {
		this.sourceLaneId = sourceLaneId;
	}

	public String getTargetLaneId() {
		return targetLaneId;
	}

	public void setTargetLaneId( String targetLaneId ) {
		this.targetLaneId = targetLaneId;
	}

	public LaneData getMovedObject() {
		return movedObject;
	}

	public void setMovedObject( LaneData movedObject ) {
		this.movedObject = movedObject;
	}

}
