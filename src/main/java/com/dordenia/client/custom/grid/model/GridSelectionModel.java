/*
 * Holds the grid's current selection and tells registered listeners when it changes. Every
 * updateSelection overload builds a GridSelection, either from one lane object or from a lane and
 * unit range, and passes it to updateCellSelection. That method swaps the stored value and fires
 * one GridSelectionEvent carrying the old and new selection. Listeners run synchronously on the
 * calling thread, in the order they were added. The inner GridSelection reads the owning grid's
 * model to collect the objects in the lanes a selection spans.
 */
package com.dordenia.client.custom.grid.model;

import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.event.GridSelectionEvent;
import com.dordenia.client.custom.grid.event.GridSelectionListener;

import java.util.LinkedList;
import java.util.List;

public class GridSelectionModel {

	private JGrid grid;
	private GridSelection selection;
	private List<GridSelectionListener> listeners;

	public GridSelectionModel( JGrid grid ) {
		this.grid = grid;
		listeners = new LinkedList<>();
	}

	public GridSelection getSelection() {
		return selection;
	}

	public LaneData getSelectedObject() {
		return selection == null ? null : selection.getSelectedObject();
	}

	public void clearSelection() {
		updateCellSelection( null );
	}

	public void updateCellSelection( GridSelection selection ) {

		// This is an identity check, not equals. A new GridSelection with the same bounds still
		// replaces the old one and fires an event. Only passing the same instance is skipped,
		// including null when nothing is selected.
		if ( this.selection == selection ) return;

		GridSelection oldSelectionInfo = this.selection;
		this.selection = selection;
		// The field is set before firing, so a listener that calls getSelection sees the new
		// value.
		fireGridSelectionEvent( new GridSelectionEvent( grid, oldSelectionInfo, this.selection ));

	}

	public void updateSelection( LaneData selectedObject ) {

		GridSelection selection = null;

		// A null object leaves the selection null, so this clears the selection the same way
		// clearSelection does.
		if ( selectedObject != null ) {
			selection = new GridSelection( selectedObject );
		}

		updateCellSelection( selection );

	}

	public void updateSelection( Lane lane, int unit ) {
		updateSelection( lane, unit, lane, unit );
	}

	public void updateSelection( Lane lane, int startUnit, int endUnit ) {
		updateSelection( lane, startUnit, lane, endUnit );
	}

	public void updateSelection( Lane startLane, int startUnit, Lane endLane, int endUnit ) {

		// No object is attached, so getSelectedObject returns null for a pure range selection.
		GridSelection selection = new GridSelection( null, startLane, startUnit, endLane, endUnit );
		updateCellSelection( selection );

	}

	public void updateSelection( LaneData selectedObject, Lane startLane, int startUnit, Lane endLane, int endUnit ) {

		GridSelection selection = new GridSelection( selectedObject, startLane, startUnit, endLane, endUnit );
		updateCellSelection( selection );

	}

	public void addGridSelectionListener( GridSelectionListener listener ) {
		listeners.add( listener );
	}

	public void removeGridSelectionListener( GridSelectionListener listener ) {
		// List.remove drops only the first matching registration, so a listener added twice stays
		// registered once.
		listeners.remove( listener );
	}

	protected void fireGridSelectionEvent( GridSelectionEvent selectionEvent ) {
		for ( GridSelectionListener listener : listeners ) {
			listener.selectionChanged( selectionEvent );
		}
	}

	/**
	 * This is a non-static inner class, so each instance is bound to the enclosing model and
	 * reaches its grid in getSelectedObjects.
	 */
	public class GridSelection {

		private Lane startLane;
		private int startUnit;
		private Lane endLane;
		private int endUnit;
		private LaneData selectedObject;

		public GridSelection() {
			// -1 marks an unset unit, and getSelectedUnitsCount returns 0 while either unit is
			// negative.
			startUnit = -1;
			endUnit = -1;
		}

		public GridSelection( LaneData selectedObject ) {
			// The end unit is inclusive. An object at unit 4 covering 3 units gives the range
			// 4..6. The object must be non-null because its methods are called here.
			this( selectedObject, selectedObject.getLane(),	selectedObject.getUnitIndex(),
					selectedObject.getLane(), selectedObject.getUnitIndex() + selectedObject.getUnitsCount() - 1 );
		}

		public GridSelection( Lane startLane, int startUnit, Lane endLane, int endUnit ) {
			this( null, startLane, startUnit, endLane, endUnit );
		}

		public GridSelection( LaneData selectedObject, Lane startLane, int startUnit, Lane endLane, int endUnit ) {
			this();
			this.selectedObject = selectedObject;
			this.startLane = startLane;
			this.startUnit = startUnit;
			this.endLane = endLane;
			this.endUnit = endUnit;
		}

		public Lane getStartLane() {
			return startLane;
		}

		public int getStartUnit() {
			return startUnit;
		}

		public Lane getEndLane() {
			return endLane;
		}

		public int getEndUnit() {
			return endUnit;
		}

		public int getSelectedUnitsCount() {

			int unitsCount = 0;

			if ( startUnit >= 0 && endUnit >= 0 ) {
				// The count is inclusive and does not depend on direction. Start 6 and end 4 give
				// abs(4 - 6) + 1 = 3.
				unitsCount = startUnit == endUnit ? 1 : Math.abs( endUnit - startUnit ) + 1;
			}

			return unitsCount;

		}

		public LaneData getSelectedObject() {
			return selectedObject;
		}

		public List<LaneData> getSelectedObjects() {

			List<LaneData> selectedObjects = new LinkedList<>();
			GridModel gridModel = grid.getModel();

			int startLaneIdx = -1;

			// Lanes are walked in model order. Collecting starts at the lane equal to startLane
			// and stops after endLane. Every non-null object in those lanes is added, whatever its
			// unit range. If startLane is not found, the list is empty. If endLane is not reached
			// after startLane, collecting runs to the last lane.
			for ( int i = 0; i < gridModel.getLanesCount(); i++ ) {

				Lane lane = gridModel.getLaneAt( i );

				if ( lane.equals( startLane ) )
					startLaneIdx = i;

				if ( startLaneIdx != -1 ) {

					for ( int j = 0; j < lane.getObjectsCount(); j++ ) {
						LaneData laneObject = lane.getObjectAt( j );
						if ( laneObject != null ) {
							selectedObjects.add( laneObject );
						}
					}

					if ( lane.equals( endLane ) ) {
						return selectedObjects;
					}

				}

			}

			return selectedObjects;

		}

		@Override
		public String toString() {
			// Both lanes must be set, since their ids are read.
			return new StringBuilder( "GridSelection [startLane=" )
					.append( startLane.getId() ).append( ", startUnit=" ).append( startUnit )
					.append( ", endLane=" ).append( endLane.getId() ).append( ", endUnit=" ).append( endUnit )
					.append( "]" ).toString();
		}

	}

}
