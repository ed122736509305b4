/*
 * Base producer of overlay content for a grid. Subclasses override the getRenderedInfo hooks to
 * supply text, and getContentPane wraps that text in a dark-gray label when
 * StringUtilities.isValid accepts it, returning null otherwise. Each hook comes in two forms: one
 * for a single GridObject at a point with a selection flag, and one for the list of LaneData under
 * a point. The defaults return empty text and empty action lists. A per-class map of delegate
 * producers can be filled, queried and cleared.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Point;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DefaultOverlaySpecsProducer {

	/**
	 * Delegates are keyed by data class, and registering the same class again replaces the earlier
	 * delegate.
	 */
	private Map<Class<?>, DefaultOverlaySpecsProducer> delegateRenderers = new HashMap<Class<?>, DefaultOverlaySpecsProducer>();

	protected boolean hasOverlayInfo() {
		return true;
	}

	/**
	 * A null result means there is nothing to show, so callers must check for it before adding the
	 * pane anywhere.
	 */
	protected JComponent getContentPane(JGrid grid, GridObject data, Point location, boolean selected) {
		String label = getRenderedInfo(grid, data, location, selected);
		JComponent contentPane = null;
		if (StringUtilities.isValid(label)) {
			contentPane = new JLabel(label);
			contentPane.setForeground(Color.DARK_GRAY);
		}
		return contentPane;
	}

	protected JComponent getContentPane(JGrid grid, List<LaneData> objects, Point location) {
		String label = getRenderedInfo(grid, objects, location);
		JComponent contentPane = null;
		if (StringUtilities.isValid(label)) {
			contentPane = new JLabel(label);
			contentPane.setForeground(Color.DARK_GRAY);
		}
		return contentPane;
	}

	/**
	 * A new mutable list is returned on each call, so a caller may add actions to it without
	 * affecting later calls.
	 */
	protected List<CSAction> getOverlayActions(JGrid grid, GridObject data, Point location, boolean selected) {
		return new LinkedList<CSAction>();
	}

	protected List<CSAction> getOverlayActions(JGrid grid, List<LaneData> objects, Point location) {
		return new LinkedList<CSAction>();
	}

	protected String getRenderedInfo(JGrid grid, GridObject data, Point location, boolean selected) {
		return "";
	}

	protected String getRenderedInfo(JGrid grid, List<LaneData> objects, Point location) {
		return "";
	}


	public void registerDelegate(Class<?> dataClass, DefaultOverlaySpecsProducer delegate) {
		delegateRenderers.put(dataClass, delegate);
	}

	public boolean hasDelegateRenderer(Class<?> dataClass) {
		return delegateRenderers.containsKey(dataClass);
	}

	public void removeDelegateRenderer(Class<?> dataClass) {
		delegateRenderers.remove(dataClass);
	}

}
