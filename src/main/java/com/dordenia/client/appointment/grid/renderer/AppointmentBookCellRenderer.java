/*
 * Draws per-cell overlays on the appointment grid. It outlines the cell under the mouse and can
 * label a lane area with its time range. renderData saves the Graphics2D font, paint, color and
 * stroke first and restores them last, so nothing set here carries over to later painting. The
 * hover outline is drawn only when the model has lane data at the active point that is not an
 * appointment, and that point lies outside the padded bounds of the current selection.
 */
package com.dordenia.client.appointment.grid.renderer;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.custom.grid.GridUtils;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.CalendarGridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.custom.grid.renderer.GridCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Renders grid cells visual shapes, i.e., cell spanning data, and time / location indicators
 *
 */
public class AppointmentBookCellRenderer implements GridCellRenderer {

	protected Color legendColor = Color.darkGray;
	protected Color unavailableLegendColor = Color.WHITE;
	protected Font legendFont = new Font("Arial", Font.PLAIN, 8);
	protected DateFormat timeFormatter = new SimpleDateFormat("hh:mm");
	
	// renders highlighted cell, i.e., the one at mouse cursor location
	protected Color activeLocationInnerShadow = new Color(
		Color.LIGHT_GRAY.getRed(),
		Color.LIGHT_GRAY.getGreen(),
		Color.LIGHT_GRAY.getBlue(), 128);
	
	/**
	 * Semi-transparent blue (alpha 200) used as the hover outline color in renderActiveCellBorder.
	 */
	protected Color activeLocationOuterShadow = new Color(10, 137, 186, 200);

	@Override
	public void renderData(Graphics g, JGrid grid) {
		Graphics2D g2 = (Graphics2D) g;

		Font font = g2.getFont();
		Color color = g2.getColor();
		Paint paint = g2.getPaint();
		Stroke stroke = g2.getStroke();

		// highlighted cell
		Point activeLocation = grid.getActiveLocation();
		if (activeLocation != null) {
			renderActiveCellBorder(g2, grid);
		}
		g2.setFont(font);
		g2.setPaint(paint);
		g2.setColor(color);
		g2.setStroke(stroke);
	}

	protected void renderTimeOverlay(Graphics2D g2, JGrid grid, Lane lane, Rectangle bounds) {
		final CalendarGridModel model = (CalendarGridModel) grid.getModel();
		int timeUnit = lane.getUnitSize();
		int pixelsUnit = GridUtils.getUnitPixelsSize(grid, lane);

		// Samples the model 5 px below the top edge at the horizontal center, so the start time
		// comes from the first unit in the bounds.
		Point p = new Point((int)bounds.getCenterX(), bounds.y + 5);
		Calendar calendar = model.getTimeAt(p);
		calendar.get(Calendar.HOUR_OF_DAY);
		LaneData laneData = model.getLaneObjectAt(p);
		boolean available = laneData != null;

		// The lane must carry a TimeInterval under this user-value key. A missing value gives a
		// null cast and the clone call then fails.
		TimeInterval renderedPeriod = (TimeInterval) ((TimeInterval) lane.getUserValue("appt.grid.lane.period")).clone();
		if (calendar.getTimeInMillis() < renderedPeriod.getEnd().getTimeInMillis()) {
			g2.setFont(legendFont);
			String legend = timeFormatter.format(calendar.getTime());
			// The end time is the start plus whole units only. For example, 15-minute units at 20
			// px and a 60 px tall area give 60 / 20 = 3 units, so 09:00 becomes "09:00 - 09:45".
			// With SimpleDateFormat's "hh" pattern the hours are 12-hour values.
			calendar.add(Calendar.MINUTE, timeUnit * (bounds.height / pixelsUnit));
			legend += (" - " + timeFormatter.format(calendar.getTime()));
			int width = g2.getFontMetrics().stringWidth(legend);
			// Right-aligns the text 5 px inside the right edge, with the baseline 4 px above the
			// bottom edge.
			int x = bounds.x + bounds.width - 5 - width;
			int y = bounds.y + bounds.height - 4;
			g2.setColor(available ? legendColor : unavailableLegendColor);
			g2.drawString(legend, x, y);
		}
	}
	
	protected void renderActiveCellBorder(final Graphics2D g2, final JGrid grid) {
		Point activeLocation = grid.getActiveLocation();
		if (activeLocation != null) {
			// false - cell inside selected block, without data or holding an appointment; true - otherwise
			boolean render = true;
			
			Rectangle selectedCell = computeCellSelectionBounds(grid);
			LaneData laneData = grid.getModel().getLaneObjectAt(activeLocation);
			// Hovering inside the selected block, or over a cell with no data or with appointment
			// data, suppresses the outline.
			if (selectedCell != null && selectedCell.contains(activeLocation)) {
				render = false;
			} else if (laneData == null || CellAppointmentData.class.isAssignableFrom(laneData.getData().getClass())) {
				render = false;
			}
			
			if (render) {
				Rectangle activeCellBounds = GridUtils.getUnitBounds(grid, activeLocation);
				if (activeCellBounds != null) {
					// Translating lets the rectangle use cell-local coordinates. The reverse
					// translate must follow so later drawing is not shifted.
					g2.translate(activeCellBounds.x, activeCellBounds.y);
					g2.setColor(activeLocationOuterShadow);
					g2.drawRect(1, 0, activeCellBounds.width - 3, activeCellBounds.height - 1);
					g2.translate(-activeCellBounds.x, -activeCellBounds.y);
				}
			}
		}
	}
	
	/**
	 * Returns null when there is no selection or it has no start lane. The selection is measured
	 * only in the start lane's column.
	 */
	protected Rectangle computeCellSelectionBounds(JGrid grid) {
		Rectangle result =  null;
		
		GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
		if (selection != null && selection.getStartLane() != null) {
			final Lane startLane = selection.getStartLane();
			int pixelUnit = GridUtils.getUnitPixelsSize(grid, startLane);
			int startUnit = selection.getStartUnit();
			int endUnit = selection.getEndUnit();
			
			// Pads the selection by 2 px on the left and top, and by 3 px past the right and
			// bottom edges. For example, with 20 px units, start unit 3 and end unit 5: y = 60 - 2
			// = 58, and h = 100 + 20 - 58 + 3 = 65, which spans y 58 to 123 around the units'
			// pixels 60 to 120.
			final int x = startLane.getBounds().x - 2;
			final int y = startUnit * pixelUnit - 2;
			final int w = startLane.getBounds().width + 3;
			final int h = endUnit * pixelUnit + pixelUnit - y + 3;
			result = new Rectangle(x, y, w, h);
		}
		return result;
	}

}
