/*
 * Paints each appointment lane's background as time-unit rows. Each row first gets an alternating
 * even/odd color, then a fill that shows its availability. Availability comes from the first
 * non-appointment LaneData covering the row's unit, judged by a spec object looked up by the
 * data's exact runtime class. After the rows come the lane's beveled border and the light/dark
 * separator lines at each full hour. The Graphics2D font, paint, color and stroke are saved first
 * and restored last.
 */
package com.dordenia.client.appointment.grid.renderer;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.grid.model.CapacityWeekAppointmentsModel;
import com.dordenia.client.appointment.grid.renderer.specs.CellDataUISpecs;
import com.dordenia.client.appointment.grid.renderer.specs.ClinicLocationUISpecs;
import com.dordenia.client.appointment.grid.renderer.specs.ScheduleTimeRevisionsUISpecs;
import com.dordenia.client.custom.ColorUtils;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.grid.GridUtils;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.model.CalendarGridModel;
import com.dordenia.client.custom.grid.renderer.DefaultLaneRenderer;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleTimeRevision;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AppointmentBookLaneRenderer extends DefaultLaneRenderer {
	
	// UI specs used to detect cell availability, keyed by cell data class
	Map<Class<?>, CellDataUISpecs<?>> mAvailabilityDetectionSpecsCache;
	
	public AppointmentBookLaneRenderer() {
		mAvailabilityDetectionSpecsCache = new HashMap<Class<?>, CellDataUISpecs<?>>();
		mAvailabilityDetectionSpecsCache.put(CellAppointmentData.class, new CellDataUISpecs<CellAppointmentData>());
		mAvailabilityDetectionSpecsCache.put(ScheduleTimeRevision.class, new ScheduleTimeRevisionsUISpecs());
		// Revision data can arrive as an array, whose runtime class differs from the element
		// class, so it needs its own key.
		mAvailabilityDetectionSpecsCache.put(new ScheduleTimeRevision[0].getClass(), new ScheduleTimeRevisionsUISpecs());
		mAvailabilityDetectionSpecsCache.put(ClinicLocationDBKey.class, new ClinicLocationUISpecs());
	}

	/**
	 * Renders time, and slot separation lines of the lane within lane bounds
	 */
	@Override
	public void renderData(Graphics g, JGrid grid, GridObject object, boolean selected) {

		Graphics2D g2 = (Graphics2D) g;

		Font font = g2.getFont();
		Color color = g2.getColor();
		Paint paint = g2.getPaint();
		Stroke stroke = g2.getStroke();

		if (Lane.class.isAssignableFrom(object.getClass())) {
			Lane lane = (Lane) object;
			
			int timeUnit = lane.getUnitSize();
			int pixelsUnit = GridUtils.getUnitPixelsSize(grid, lane);
			
			final CalendarGridModel model = (CalendarGridModel) grid.getModel();
			// Cloned because time.add below mutates the start Calendar, and the model's timeline
			// unit must stay unchanged.
			TimeInterval renderedPeriod = (TimeInterval) model.getTimelineUnit().clone();
			Calendar time = renderedPeriod.getStart();
			
			Rectangle bounds = lane.getBounds();
			
			// entire lane overlay, used for focused lane
			if (lane.isHighlighted()) {
				g2.setColor(highlightedLaneColor);
				g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			}

			// per-unit row backgrounds
			int y = 0;
			// Each row advances y by one unit's pixels and time by one unit's minutes. Because the
			// test is y <= height, the last row is clipped. For example, a 50 px lane with 20 px
			// units gives rows at 0, 20 and 40, with heights 20, 20 and 10.
			for (int j = 0; y <= bounds.height; y += pixelsUnit, time.add(Calendar.MINUTE, timeUnit), j++) {
				int h = y + pixelsUnit > bounds.height ? bounds.height - y : pixelsUnit;
				Rectangle hotspot = new Rectangle(bounds.x, y, bounds.width, h);
				
				// drawing horizontal section backgrounds, switching 
				// colors as needed, e.g., between even and odd color
				g2.setColor(j % 2 == 0 ? evenColor : oddColor);
				g2.fillRect(hotspot.x, hotspot.y, hotspot.width, hotspot.height);
				
				// determining cell availability by analyzing cell domain data
				Point hCenter = new Point(hotspot.x + hotspot.width / 2, hotspot.y + hotspot.height / 2);
				// The time unit is taken at the row center, so rounding at row edges cannot pick
				// the neighbouring unit.
				int targetTimeUnit = model.getTimeUnitAt(hCenter);
				CellDataUISpecs.Availability availability = getAvailabilityAt(lane, targetTimeUnit);
				Color fillColor = availability.getCellBackgroundColor();
				
				// available time revisions take the fill color of their revision reason annotation
				LaneData laneData = getDataAtUnit(lane, targetTimeUnit);
				if (laneData != null && laneData.getData() instanceof ScheduleTimeRevision[]) {
					ScheduleTimeRevision[] revisions = (ScheduleTimeRevision[]) laneData.getData();
					if (revisions.length > 0) {
						// Only the highest-priority revision's reason annotation decides the
						// color. It is re-fetched by its DB key to get the full icon parameters.
						ScheduleTimeRevision topPriorityRevision = ScheduleTimeRevision.getHighestPriorityRevisionsByType(revisions).getProvider();
						if (availability == CellDataUISpecs.Availability.AVAILABLE) {
							ScheduleAnnotation annotation = topPriorityRevision.getRevisionReason();
							if (annotation != null) {
								annotation = UtilityClient.findScheduleAnnotation(annotation.getDBKey());
								if (annotation != null && annotation.getIconParm() != null) {
									// The stored fill is an integer RGB value turned into a string
									// for Color.decode. Alpha 0x60 (96/255) keeps the row
									// background visible through it.
									fillColor = Color.decode(annotation.getIconParm().getFillRGB() + ""); //$NON-NLS-1$
									fillColor = ColorUtils.addAlpha(fillColor, 0x60);
								}
							}
						}
					}
				}
				g2.setColor(fillColor);
				g2.fillRect(hotspot.x - 1, hotspot.y, hotspot.width, hotspot.height);
				
			}

			int x = bounds.x;
			int y2 = bounds.y;
			int w = bounds.width;
			int h = bounds.height;

			g2.setStroke(borderStroke);

			// overlaying a light border (top, left) and dark border (bottom, right)

			if (model instanceof CapacityWeekAppointmentsModel) {
				g2.setColor(borderLightColor);
			} else {
				g2.setColor(lane.isHighlighted() ? highlightedLaneBorderColor : borderLightColor);
			}
			
			g2.drawLine(x, y2, x + w - 1, y2);
			g2.drawLine(x, y2, x, h - 1);

			if (model instanceof CapacityWeekAppointmentsModel) {
				g2.setColor(borderDarkColor);
			} else {
				g2.setColor(lane.isHighlighted() ? highlightedLaneBorderColor : borderDarkColor);
			}

			g2.drawLine(x + w - 1, y2, x + w - 1, h);
			g2.drawLine(x, y2 + h, x + w - 1, y2 + h);
			
			// drawing hour separation lines over the row backgrounds
			// at the top of each full-hour row
			y = 0;
			// Restarts from a fresh clone because the first loop left time advanced past the
			// lane's end.
			renderedPeriod = (TimeInterval) model.getTimelineUnit().clone();
			time = renderedPeriod.getStart();
			for (int j = 0; y <= bounds.height; y += pixelsUnit, time.add(Calendar.MINUTE, timeUnit), j++) {
				int h2 = y + pixelsUnit > bounds.height ? bounds.height - y : pixelsUnit;
				Rectangle hotspot = new Rectangle(bounds.x, y, bounds.width, h2);
				int minute = time.get(Calendar.MINUTE);
				// Only rows starting on a full hour get a separator. With 15-minute units from
				// 08:00, that is every fourth row: 08:00, 09:00 and so on. The dark line one pixel
				// above and the light line on the row top form a beveled edge.
				if (minute == 0) {
					g2.setColor(borderDarkColor);
					g2.drawLine(hotspot.x, hotspot.y - 1, hotspot.x + hotspot.width, hotspot.y - 1);
					g2.setColor(borderLightColor);
					g2.drawLine(hotspot.x, hotspot.y, hotspot.x + hotspot.width, hotspot.y);
				}
			}
		}
		g2.setFont(font);
		g2.setPaint(paint);
		g2.setColor(color);
		g2.setStroke(stroke);
	}
	
	/**
	 * Returns availability status of the cell, that manages the passed in Lane object, at the given time unit
	 */
	private CellDataUISpecs.Availability getAvailabilityAt(Lane lane, int timeUnit) {
		
		// With no covering data, or data that is null, the cell counts as unavailable.
		CellDataUISpecs.Availability availability = CellDataUISpecs.Availability.UNAVAILABLE;
		LaneData laneData = getDataAtUnit(lane, timeUnit);
		if (laneData != null) {
			if (laneData.getData() != null) {
				Object data = laneData.getData();
				CellDataUISpecs dataSpecs = mAvailabilityDetectionSpecsCache.get(data.getClass());
				// Spec objects are stateful and shared, so setCellData must come directly before
				// getAvailability for each cell.
				dataSpecs.setCellData(data);
				availability = dataSpecs.getAvailability();
			}
		}
		return availability;
	}
	
	/** Returns cell data, i.e., LaneData object (can be null) at unit index, or null */
	private LaneData getDataAtUnit(Lane lane, int timeUnit) {
		
		// Linear scan that returns the first match in lane order. Appointment data is skipped, so
		// a free-slot record under an appointment still decides the background.
		for (Object item : lane.getLaneData()) {
			LaneData laneData = (LaneData) item;
			int idx = laneData.getUnitIndex();
			// Subtracting one makes the range inclusive. For example, index 4 with 3 units covers
			// units 4, 5 and 6.
			int count = laneData.getUnitsCount() - 1; // because it returns number of units, i.e., idx + count is always in valid data domain
			if (idx <= timeUnit && (idx + count) >= timeUnit 
					&& !(laneData.getData() instanceof CellAppointmentData)) {
				return laneData;
			}
		}
		return null;
	}
	
}
