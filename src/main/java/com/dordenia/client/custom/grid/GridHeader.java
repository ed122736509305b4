/*
 * Panel that shows one label per lane group of the grid's model, laid out left to right, with each
 * label's preferred width equal to the sum of its lanes' spans. The header clears and rebuilds
 * itself when it is resized, shown or moved. It also rebuilds when the model reports a model
 * change or a lane being added or removed. A "model" property change on the grid moves the model
 * listener from the old model to the new one and then rebuilds. Mouse presses, releases and clicks
 * on any label are converted to the panel's coordinates and re-dispatched to the panel itself.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LanesGroup;
import com.dordenia.client.custom.grid.event.GridModelAdapter;
import com.dordenia.client.custom.grid.event.GridModelEvent;
import com.dordenia.client.custom.grid.event.GridModelListener;
import com.dordenia.client.custom.grid.model.GridModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GridHeader extends JPanel
implements ComponentListener, GridModelListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	protected JGrid grid;
	/**
	 * Kept in a field so propertyChange can detach this same listener from the old model.
	 */
	private GridModelAdapter modelAdapter;

	/**
	 * Tracks the labels currently shown, so the shared mouse listener can be removed from each one
	 * before it is discarded.
	 */
	private List<JComponent> headers = new LinkedList<JComponent>();
	private HeaderMouseAdapter mouseAdapter;

	protected Font headerFont = new Font("SansSerif", Font.PLAIN, 11);
	protected Color highlightedHeaderForeground = Color.WHITE;
	protected Color highlightedHeaderBackground = new Color(10, 137, 186);

	/**
	 * The mouse adapter must exist before layoutHeader adds labels, and grid must be set before
	 * init reads its model.
	 */
	public GridHeader(JGrid grid) {
		mouseAdapter = new HeaderMouseAdapter();
		addComponentListener(this);
		this.grid = grid;
		init();
		layoutHeader();
	}

	protected void init() {
		// Only structural events rebuild the header; any other event id is ignored.
		this.modelAdapter = new GridModelAdapter() {
			public void modelDataChanged(GridModelEvent event) {
				switch (event.getId()) {
				case MODEL_CHANGED:
				case LANE_ADDED:
				case LANE_REMOVED:
					layoutHeader();
					break;
				}
			}
		};
		grid.addPropertyChangeListener(this);
		GridModel model = grid.getModel();
		// With no model yet, the adapter is attached later, when the grid fires a "model" property
		// change.
		if (model != null) {
			model.addGridModelListener(this.modelAdapter);
		}
	}

	/**
	 * Detaching the shared mouse listener from each old label stops discarded labels from
	 * forwarding events into this panel.
	 */
	protected void clearHeader() {
		for (JComponent header : headers) {
			header.removeMouseListener(mouseAdapter);
		}
		headers.clear();
		this.removeAll();
		this.invalidate();
	}

	protected void layoutHeader() {
		// clean up old headers;
		clearHeader();
		// add headers
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Requires the grid to have a model at this point; unlike init, this step does not check
		// for null.
		List<LanesGroup> laneGroups = grid.getModel().getLaneGroups();
		for (int i = 0; i < laneGroups.size(); i++) {
			JComponent header = createHeaderComponent(laneGroups.get(i));
			addHeaderComponent(header);
		}
		this.updateUI();
	}

	protected JComponent createHeaderComponent(LanesGroup group) {
		JLabel laneHeader = new JLabel(group.getName());
		laneHeader.setHorizontalAlignment(JLabel.CENTER);
		laneHeader.setFont(headerFont);
		laneHeader.setBorder(UIManager
				.getBorder("TableHeader.cellBorder"));
		// The group is highlighted if any of its lanes is. For example, lanes with spans 40 and 60
		// give a preferred width of 100, while the height stays the label's own preferred height.
		boolean highlighted = false;
		int preferredWidth = 0;
		List<Lane> lanes = group.getLanes();
		for (int i = 0; i < lanes.size(); i++) {
			if (lanes.get(i).isHighlighted())
				highlighted = true;
			preferredWidth += lanes.get(i).getSpan();
		}
		if (highlighted) {
			laneHeader.setForeground(highlightedHeaderForeground);
			laneHeader.setOpaque(true);
			laneHeader.setBackground(highlightedHeaderBackground);
		}
		Dimension preferedSize = new Dimension(preferredWidth, laneHeader.getPreferredSize().height);
		laneHeader.setPreferredSize(preferedSize);
		return laneHeader;
	}

	protected void addHeaderComponent(JComponent header) {
		header.addMouseListener(mouseAdapter);
		this.headers.add(header);
		this.add(header);
	}

	public void componentResized(ComponentEvent e) {
		layoutHeader();
	}

	public void componentShown(ComponentEvent e) {
		layoutHeader();
	}
	/**
	 * Hiding drops every label; showing the panel again rebuilds them.
	 */
	public void componentMoved(ComponentEvent e) {layoutHeader();}
	public void componentHidden(ComponentEvent e ){ clearHeader(); }

	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// The name is compared ignoring case, so "Model" also triggers a rebuild.
		if (property.equalsIgnoreCase("model")) {
			GridModel oldModel = (GridModel) evt.getOldValue();
			if (oldModel != null) {
				oldModel.removeGridModelListener(modelAdapter);
			}
			GridModel newModel = (GridModel) evt.getNewValue();
			if (newModel != null) {
				newModel.addGridModelListener(modelAdapter);
			}
			layoutHeader();
		}
	}

	/**
	 * These callbacks do nothing, because model events are handled by modelAdapter instead.
	 */
	public void modelStateChanged(GridModelEvent event) {
	}

	public void modelDataChanged(GridModelEvent event) {
	}

	/**
	 * Lets mouse listeners registered on the header panel see clicks on any label. Each event's
	 * coordinates are converted from the label's space to the panel's before it is dispatched.
	 */
	class HeaderMouseAdapter extends MouseAdapter {

		Container parent;

		HeaderMouseAdapter() {
			parent = GridHeader.this;
		}

		public void mousePressed(MouseEvent e) {
			parent.dispatchEvent(SwingUtilities.convertMouseEvent((Component) e
					.getSource(), e, parent));
		}

		public void mouseReleased(MouseEvent e) {
			parent.dispatchEvent(SwingUtilities.convertMouseEvent((Component) e
					.getSource(), e, parent));
		}

		public void mouseClicked(MouseEvent e) {
			parent.dispatchEvent(SwingUtilities.convertMouseEvent((Component) e
					.getSource(), e, parent));
		}
	}

}
