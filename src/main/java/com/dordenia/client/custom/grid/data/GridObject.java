package com.dordenia.client.custom.grid.data;

import java.awt.Rectangle;

/**
 * Common contract for grid items that report their pixel bounds in grid coordinates.
 */
public interface GridObject {
	/**
	 * Returns object's bounds in pixels in grid's coordinate system.
	 * @return Bounds of this object.
	 */
	Rectangle getBounds();
}
