/*
 * Maps points in a JGrid to time slots of a lane and back. getUnitPixelsSize turns a lane's unit
 * size into a slot height in pixels, and the other methods slice the lane's bounds into slots of
 * that height, stacked from y = 0.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.custom.grid.data.Lane;

import java.awt.Point;
import java.awt.Rectangle;

public class GridUtils {
	
		
	public static final Rectangle getUnitBounds(JGrid grid, Point location) {
		Lane lane = grid.getLaneAt(location);
		Rectangle bounds = null;
		if( lane != null && location != null) {
			int pixelsUnit = getUnitPixelsSize(grid, lane);				
			Rectangle lBounds = lane.getBounds();
			// Slots are tried top-down and the first one that contains the point wins; if none
			// does, bounds stays null.
			for(int ly = 0; ly <= lBounds.height; ly += pixelsUnit) {
				Rectangle candidate = new Rectangle(lBounds.x, ly, lBounds.width, pixelsUnit);
				if(candidate.contains(location)) {
					bounds = candidate;
					break;
				}
			}
		}
		return bounds;	
	}
	
	
	public static final Rectangle getUnitBounds(JGrid grid, Lane lane, int unit) {
		Rectangle bounds = null;
		if( lane != null ) {
			int pixelsUnit = getUnitPixelsSize(grid, lane);				
			Rectangle laneBounds = lane.getBounds();
			// The position is computed directly rather than scanned, so any unit index, even one
			// past the lane's height, still yields a rectangle.
			bounds = new Rectangle(laneBounds.x, unit * pixelsUnit, laneBounds.width, pixelsUnit);
		}
		return bounds;
	}
	
	
	public static final int getUnitAt(JGrid grid, Point location) {
		Lane lane = grid.getLaneAt(location);
		if( lane != null && location != null) {
			Rectangle lBounds = lane.getBounds();
			int pixelsUnit = getUnitPixelsSize(grid, lane);				
			int unitIndex = 0;
			// This is the same scan as getUnitBounds, counting slots as it goes; -1 means no lane
			// or no slot holds the point.
			for(int ly = 0; ly <= lBounds.height; ly += pixelsUnit) {
				Rectangle candidate = new Rectangle(lBounds.x, ly, lBounds.width, pixelsUnit);
				if(candidate.contains(location)) {
					return unitIndex;
				}
				unitIndex++;
			}
		}
		return -1;		
	}

	public static final int getUnitPixelsSize(JGrid grid, Lane lane) {
		return getUnitPixelsSize(grid, lane.getUnitSize());
	}
	
	public static final int getUnitPixelsSize(JGrid grid, int laneUnitDataSize) {
		int pixelUnitSize = grid.getStandardLaneUnitSize();
		// With a standard size set, the lane with the smallest unit gets that many pixels per slot
		// and other lanes scale to it. For example, standard 20, smallest 15 and lane 30 give 80
		// pixels per hour and 40 per slot, while lane 120 gives 160. Both branches reduce to
		// standard * unit / smallest. With no lanes, the minimum stays Integer.MAX_VALUE and the
		// result rounds to 0.
		if(pixelUnitSize > 0) {
			int minLaneUnitSize = Integer.MAX_VALUE;
			for(int i = 0; i < grid.getModel().getLanesCount(); i++) {
				Lane lane = grid.getModel().getLaneAt(i);
				if(minLaneUnitSize > lane.getUnitSize())
					minLaneUnitSize = lane.getUnitSize();
			}
			double unitsPerHour = 60.0 / minLaneUnitSize;
			double pixelsPerHour = pixelUnitSize * unitsPerHour;
			double laneUnitsPerHour = laneUnitDataSize <= 60 ? (60.0 / laneUnitDataSize) : (laneUnitDataSize / 60.0);
			pixelUnitSize = (int) Math.round(laneUnitDataSize <= 60 ? (pixelsPerHour / laneUnitsPerHour) : (pixelsPerHour * laneUnitsPerHour));
			return pixelUnitSize;
		} else {
			// Without a standard size, pixels = unit * ratio, so a 15 unit with the default ratio
			// 3 is 45 pixels.
			int minToPixelRatio = grid.getModelToViewConversionRatio();
			pixelUnitSize = laneUnitDataSize * minToPixelRatio;
			return pixelUnitSize;
		}
	}
}
