/*
 * Mutable holder pairing an optional action list with an optional presentation, which
 * AbstractOverlay.reset reads once while building. Later setter calls do not change an overlay
 * already built.
 */
package com.dordenia.client.custom.overlay;

import com.dordenia.client.custom.action.CSAction;

import java.util.List;

import javax.swing.JComponent;

/**
 * Provides a common container for components that can be used to build an
 * overlay.
 */
public class OverlaySpecs {

	/**
	 * A null or empty list puts the toolbar beside the presentation; otherwise the actions form a
	 * left-aligned toolbar above it.
	 */
	private List<CSAction> actions;
	/**
	 * May be null, leaving only the toolbar; reset sets it non-opaque.
	 */
	private JComponent presentation;

	// ------------------------------------------------------------------------
	// --- Constructor ----------------------------------------------------
	// ------------------------------------------------------------------------
	public OverlaySpecs() {
	}

	public OverlaySpecs(List<CSAction> actions, JComponent presentation) {
		this.actions = actions;
		this.presentation = presentation;
	}

	// ------------------------------------------------------------------------
	// --- Bean Methods --------------------------------------------------------
	// ------------------------------------------------------------------------
	public List<CSAction> getActions() {
		return actions;
	}

	public void setActions(List<CSAction> actions) {
		this.actions = actions;
	}

	public JComponent getPresentation() {
		return presentation;
	}

	public void setPresentation(JComponent presentation) {
		this.presentation = presentation;
	}

}
