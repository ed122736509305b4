package com.dordenia.client.custom.overlay.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.overlay.OverlayContainer;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Hides the overlay of an OverlayContainer found among the parents of the component that triggered
 * the action.
 */
public class CloseOverlayAction extends AbstractCSAction {

	private static final long serialVersionUID = 1L;

	private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.overlay.close");

	private static Icon ICON_ACTIVE = ClientConfigurationAdapter
			.getFullIcon("icon.overlay.close.active");

	private JComponent actionGenerator = null;

	/**
	 * Constructor.
	 */
	public CloseOverlayAction() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param actionGenerator
	 */
	public CloseOverlayAction(JComponent actionGenerator) {
		super("Close", ICON_NORMAL, ICON_ACTIVE);
		this.actionGenerator = actionGenerator;
	}

	/*
	 * @see AbstractAction
	 */
	public void actionPerformed(ActionEvent e) {
		// Find the source of this event (used when we need to hide the overlay)
		JComponent actionSource = null;
		// With no generator given at construction, the event source is used and must be a
		// JComponent, or the cast throws ClassCastException.
		if (actionGenerator == null) {
			actionSource = (JComponent) e.getSource();
		} else {
			actionSource = actionGenerator;
		}

		if (actionSource != null) {
			// Search in its parents if we can find one associated with an
			// OverlayContainer.
			OverlayContainer overlayContainer = UIUtils.searchParent(
					actionSource, OverlayContainer.class);

			// If we finally reached it, hide the overlay.
			if (overlayContainer != null && overlayContainer.getOverlay() != null) {
				// If no OverlayContainer is found, or it has no overlay, the action does nothing.
				overlayContainer.getOverlay().hide();
			}
		}
	}
}
