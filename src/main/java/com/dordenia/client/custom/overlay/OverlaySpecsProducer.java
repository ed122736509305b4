/*
 * Supplies the overlay specs for a given component.
 */
package com.dordenia.client.custom.overlay;

import javax.swing.JComponent;

public interface OverlaySpecsProducer {
	public OverlaySpecs getOverlaySpecs(JComponent component);
}
