package com.dordenia.client.custom.overlay;

import java.awt.Rectangle;

/**
 * Describes a simple child component that can be associated with any custom
 * class. Can be rendered into the front of overlays or the parenting GUI.
 */
public interface Overlay {
	public void pack();

	public void show();

	public void hide();

	/**
	 * In AbstractOverlay these are the container's bounds, relative to its parent once shown.
	 */
	public Rectangle getBounds();
}
