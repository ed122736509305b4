/*
 * Paints appointment cells of a grid lane: a gray fill over a sprite whose loading factor reaches
 * 0.99, an optional vertical capacity bar for each unit it spans, and the appointment's service
 * icon. setupData loads the cell's CellAppointmentData into one shared AppointmentDataUISpecs,
 * which renderSprite and renderSpriteData then read, so both rely on setupData having run for the
 * same lane object first. Extra units of a multi-unit sprite take their own specs from a per-lane
 * map kept as a lane user value. The font, color, paint and stroke are restored after data
 * painting.
 */
package com.dordenia.client.appointment.grid.renderer;

import com.dordenia.client.ImageUtils;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.cache.AppointmentSessionCache;
import com.dordenia.client.appointment.grid.renderer.specs.AppointmentDataUISpecs;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.grid.GridUtils;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.renderer.DefaultLaneDataRenderer;
import com.dordenia.remote.appointment.Appointment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Map;

import javax.swing.Icon;

public class AvailabilityDataRenderer extends DefaultLaneDataRenderer
{
	private static final Color CAPACITY_USED_COLOR = Color.GRAY;
	
	/**
	 * One instance is reused for every cell and overwritten by setupData, so it only describes the
	 * lane object most recently set up.
	 */
	private AppointmentDataUISpecs appointmentDataUISpecs = new AppointmentDataUISpecs();
	
	private boolean capacityRenderingEnabled;
	
	/**
	 * Pixel gap used around the capacity bar and after each icon when placing icons.
	 */
	private int horizontalIconSpan = 2;
	
	public AvailabilityDataRenderer()
	{
		// Both backgrounds are gray, so a full cell looks the same whether or not it is
		// highlighted.
		hiBackground = CAPACITY_USED_COLOR;
		loBackground = CAPACITY_USED_COLOR;
		// Insets are top 3, left 5, bottom 5, right 3; the capacity bar and icon positions are
		// measured from them.
		cellInsets = new Insets(3, 5, 5, 3);
	}
	
	@Override
	protected void setupData(LaneData laneObject)
	{
		Object data = laneObject.getData();
		// Data of any other type, or null, leaves the specs from the previous cell in place.
		if (null != data && CellAppointmentData.class.isAssignableFrom(data
				.getClass()))
		{
			CellAppointmentData cellData = (CellAppointmentData) data;
			
			appointmentDataUISpecs.setCellData(cellData);
		}
	}
	
	@Override
	protected void renderSprite(Graphics2D g, JGrid grid,
			LaneData laneObject, boolean selected)
	{
		Lane lane = laneObject.getLane();
		int unitIndex = laneObject.getUnitIndex();
		int unitsCount = laneObject.getUnitsCount();
		
		// Bounds of the first unit only; the fill below stretches its height over all units of the
		// sprite.
		Rectangle unitBounds = GridUtils.getUnitBounds(grid, lane, unitIndex);
		
		Object data = laneObject.getData();
		if (null != data && data instanceof CellAppointmentData)
		{
			CellAppointmentData cellData = (CellAppointmentData) data;
			
			if (cellData.getAppointmentsArray().length > 0)
			{
				AppointmentDataUISpecs unitUISpecs = appointmentDataUISpecs;
				
				float usage = unitUISpecs.getLoadingFactor();
				
				// Loading above 1 is capped at 1, and anything from 0.99 up counts as fully
				// booked.
				usage = (usage > 1.f ? 1.f : usage);
				
				if (usage >= 0.99f)
				{
					g.setColor(hiBackground);
					// With unit height 20 and 3 units the fill is 20*3-1 = 59 pixels tall, inset
					// by 1 pixel on the left and top.
					g.fillRect(unitBounds.x + 1, unitBounds.y + 1,
							unitBounds.width - 2, unitBounds.height
									* unitsCount - 1);
				}
			}
		}
	}
	
	@Override
	protected void renderSpriteData(Graphics2D g, JGrid grid,
			LaneData laneObject, boolean selected)
	{
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();
		
		Lane lane = laneObject.getLane();
		int unitIndex = laneObject.getUnitIndex();
		int unitsCount = laneObject.getUnitsCount();
		// Per-unit counts stored on the lane; the loop below stops at this array's length even if
		// the sprite spans more units.
		int[] unitAppointmentsCount = (int[]) lane
				.getUserValue("appt.grid.overlapping.object.counts");
		
		Object data = laneObject.getData();
		if (null != data && data instanceof CellAppointmentData)
		{
			CellAppointmentData cellData = (CellAppointmentData) data;
			
			if (cellData.getAppointmentsArray().length > 0)
			{
				Map<Integer, CellAppointmentData> laneUnitsData = (Map<Integer, CellAppointmentData>) laneObject
						.getLane().getUserValue("appt.grid.units.data");
				
				if (isCapacityRenderingEnabled())
				{
					for (int i = unitIndex; i < unitIndex + unitsCount
							&& i < unitAppointmentsCount.length; i++)
					{
						AppointmentDataUISpecs unitUISpecs = appointmentDataUISpecs;
						// The first unit uses the specs from setupData; later units use their own
						// entry from the lane's unit map when one exists, else the shared specs.
						if (i != unitIndex && null != laneUnitsData)
						{
							// just for extra units cache the data
							CellAppointmentData unitData = laneUnitsData
									.get(i);
							if (null != unitData)
							{
								unitUISpecs = new AppointmentDataUISpecs(
										unitData);
							}
						}
						
						Rectangle unitBounds = GridUtils.getUnitBounds(grid,
								lane, i);
						
						int cX = unitBounds.x + cellInsets.left;
						int cY = unitBounds.y + cellInsets.top;
						// The bar is 7 pixels wide and spans the unit height minus the top and
						// bottom insets, e.g. height 40 with insets 3 and 5 gives 32.
						int cWidth = 7;
						int cHeight = unitBounds.y + unitBounds.height
								- cellInsets.bottom - cY;
						Rectangle capacityBounds = new Rectangle(cX, cY,
								cWidth, cHeight);
						float usage = unitUISpecs.getLoadingFactor();
						usage = (usage > 1.f ? 1.f : usage);
						// The used part grows from the bottom: usage 0.5 on a 32-pixel bar gives
						// 16 pixels, starting 16 pixels below the bar's top.
						int usedHeight = (int) (capacityBounds.height * usage);
						
						g.setColor(Color.WHITE);
						g.fillRect(capacityBounds.x, capacityBounds.y,
								capacityBounds.width, capacityBounds.height);
						
						if (usage >= 0.99f)
						{
							g.setColor(unitUISpecs.getCapacityUsedColor());
						}
						else
						{
							g.setColor(unitUISpecs.getCapacityUnusedColor());
						}
						
						int oX = capacityBounds.x;
						int oY = capacityBounds.y + capacityBounds.height
								- usedHeight;
						g.fillRect(oX, oY, capacityBounds.width, usedHeight);
						
						// A black line marks the fill level unless the bar is exactly full.
						if (usage != 1.f)
						{
							g.setColor(Color.BLACK);
							g.drawLine(oX, oY, oX + capacityBounds.width, oY);
						}
						
						// A hidden alert turns the bar outline red instead of black.
						g
								.setColor(unitUISpecs.hasHiddenAlert() ? Color.RED
										: Color.BLACK);
						
						g.drawRect(capacityBounds.x, capacityBounds.y,
								capacityBounds.width, capacityBounds.height);
					}
				}
			}
			
			Rectangle bounds = laneObject.getBounds();
			
			// Icons start to the right of the capacity bar: left inset 5 plus bar width 7 plus two
			// spans of 2, i.e. 16 pixels from the cell edge.
			int imgX = bounds.x + cellInsets.left + 7 + (2 * horizontalIconSpan);
			int imgY = bounds.y + cellInsets.top + 6;
			
			Appointment appointment = appointmentDataUISpecs.getAppointment();
			// The service icon is drawn only for appointments held in the session cache.
			if (AppointmentSessionCache.getInstance().contains(appointment))
			{
				Icon serviceIcon = appointmentDataUISpecs.getServiceIcon();
				if (serviceIcon != null)
				{
					Image renderableIcon = null;
					
					if (ShapeIcon.class.isAssignableFrom(serviceIcon.getClass())
							&& !((ShapeIcon) serviceIcon).isOpaque())
					{
						if (((ShapeIcon) serviceIcon).isOpaque())
						{
							renderableIcon = ((ShapeIcon) serviceIcon)
									.getTransparentImage();
						}
					}
					else
					{
						// Icons that are not ShapeIcons, and opaque ShapeIcons, are converted to
						// an image through ImageUtils before drawing.
						renderableIcon = ImageUtils.toBufferedImage(serviceIcon);
					}
					
					if (renderableIcon != null)
					{
						g.drawImage(renderableIcon, imgX, imgY, grid);
						imgX += serviceIcon.getIconWidth() + horizontalIconSpan;
					}
				}
			}
		}
		
		// Restoring the saved state keeps later painting on the same Graphics2D unaffected by the
		// colors set here.
		g.setFont(oldFont);
		g.setColor(oldColor);
		g.setPaint(oldPaint);
		g.setStroke(oldStroke);
	}
	
	public boolean isCapacityRenderingEnabled()
	{
		return capacityRenderingEnabled;
	}
	
	public void setCapacityRenderingEnabled(boolean renderingCapacity)
	{
		this.capacityRenderingEnabled = renderingCapacity;
	}
}
