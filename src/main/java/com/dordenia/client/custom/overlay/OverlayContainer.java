/*
 * Transparent BorderLayout panel that hosts an overlay's content and keeps a back-reference to the
 * overlay that owns it.
 */
package com.dordenia.client.custom.overlay;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class OverlayContainer extends JPanel {

	private static final long serialVersionUID = 1L;

	private Overlay overlay;

	public OverlayContainer(Overlay overlay) {
		super(new BorderLayout(1, 1), true);
		setOpaque(false);
		this.overlay = overlay;
	}

	public Overlay getOverlay() {
		return overlay;
	}
}
