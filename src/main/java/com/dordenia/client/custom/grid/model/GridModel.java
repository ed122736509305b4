package com.dordenia.client.custom.grid.model;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.LanesGroup;
import com.dordenia.client.custom.grid.event.GridModelListener;

import java.awt.Point;
import java.io.Serializable;
import java.util.List;

/**
 * Model behind a grid: an indexed list of lanes holding lane objects at unit positions, plus lane
 * groups, listeners and at most one vetoable change handler.
 */
public interface GridModel extends Serializable {

	int getLength();
	//get occupied units count with an object for a selected Lane
	int getUnitsCount(int laneIndex);
	//get total units count for a selected lane (occupied or not)
	int getLaneUnitsCount(int rowIndex);
	//get total units count for a selected lane (occupied or not)
	int getLaneUnitsCount(Lane lane);
	int getLanesCount();
	void addLane(Lane lane);
	void addLaneAt( int laneIndex, Lane lane );
	Lane getLaneAt(int rowIndex);
	Lane getLaneAt(Point point);
	int getLaneIndex(Lane lane);
	int getLaneIndexAt(Point point);
	boolean removeLaneAt(int index);
	List<LaneData> getLaneObjects(int laneIndex);
	LaneData getLaneObjectAt(Point point);
	List<LaneData> getLaneObjectsAt(Point point);
	void clearLaneGroups();
	List<LanesGroup> getLaneGroups();
	void addLanesGroup(LanesGroup group);
	void clear();
	void reload();
	void lock();
	void unlock();
	boolean isLocked();
	void resizeObject( LaneData resizableObject, int diff );
	void moveObject( Lane sourceLane, Lane targetLane, LaneData gridObject, int targetUnit );
	//model listener management
	void addGridModelListener(GridModelListener l);
	void removeGridModelListener(GridModelListener l);
	/**
	 * Only one handler is held at a time, which is why removal takes no argument.
	 */
	void setVetoableChangeHandler( VetoableChangeHandler vetoableChangeHandler );
	void removeVetoableChangeHandler();

}
