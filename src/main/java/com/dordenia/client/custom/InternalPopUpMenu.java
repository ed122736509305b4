/*
 * Shows the popup at the requested point, then checks whether its bounds, shifted by that point,
 * fit inside the invoker's bounds or, for Swing components, its visible rectangle. If they do not,
 * it moves the popup up and left so its bottom and right edges meet the invoker's, and shows it
 * again.
 */
package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A pop up menu.  This class enforces the coordinates of the menu within
 * the visible bounds of the invoker.
 */

public class InternalPopUpMenu extends JPopupMenu {

	
	private Rectangle mBounds;
	
	private Point mCoordinates = new Point(0,0);
	
	public void show(Component invoker, int x, int y) {
		mCoordinates.setLocation(x, y);
		super.show(invoker, mCoordinates.x, mCoordinates.y);
		Rectangle invokerBounds = invoker.getBounds();
		if (invoker instanceof JComponent)
			invokerBounds = ((JComponent)invoker).getVisibleRect();
		
		mBounds = getBounds(mBounds);
        mBounds.translate(x, y);
        boolean contained = invokerBounds.contains(mBounds);
		
	    mBounds = getBounds(mBounds);

	    if(!contained) {
		    adjustCoordinates(invokerBounds, mBounds);
			super.show(invoker, mCoordinates.x, mCoordinates.y);
		}
	}


	private void adjustCoordinates(Rectangle invokerBounds, Rectangle myBounds) {
		int x = mCoordinates.x;
		int y = mCoordinates.y;
		
		int myBottomY = y + myBounds.height;
		int myBottomX = x + myBounds.width;

		int invokerBottomY = invokerBounds.y + invokerBounds.height;
		int invokerBottomX = invokerBounds.x + invokerBounds.width;

		// Example: invoker bottom 100, popup height 50 at y=70 gives bottom 120, so y becomes 50.
		if (myBottomY > invokerBottomY)
			y = invokerBottomY - myBounds.height;
	    
	    if (myBottomX > invokerBottomX)
	    	x = invokerBottomX - myBounds.width;
	    
		mCoordinates.setLocation(x, y);
	}
	
}
