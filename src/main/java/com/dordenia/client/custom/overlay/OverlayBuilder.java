package com.dordenia.client.custom.overlay;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Provides an extensibility hook to configure and build overlays.
 */
public interface OverlayBuilder<T extends JComponent> {

	/**
	 * Build a component capable of serving as a "overlay content pane" based on
	 * the {@code source} component itself and the {@code location} where the
	 * overlay shall be displayed.
	 */
	public JComponent buildOverlayPane(T source, Point location);

}
