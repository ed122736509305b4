/*
 * Paints scheduling availability notes as up to two text rows in a grid cell: a resource row on
 * top and a clinic row below it when both have something to show. When grid decorations are
 * enabled, each row begins with a run of small icons chosen by the flags in
 * ScheduleTimeRevisionsUISpecs, and both rows' labels start at the same x, right of the wider icon
 * run. setupData loads the cell's ScheduleTimeRevision array into that shared spec object, which
 * every later painting step reads. Font, paint, color and stroke are restored when painting ends.
 */
package com.dordenia.client.appointment.grid.renderer;

import com.dordenia.client.ImageUtils;
import com.dordenia.client.appointment.grid.renderer.specs.CellDataUISpecs;
import com.dordenia.client.appointment.grid.renderer.specs.ScheduleTimeRevisionsUISpecs;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.renderer.DefaultLaneDataRenderer;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public class ScheduleTimeRevisionsDataRenderer extends
		DefaultLaneDataRenderer
{
	/**
	 * Icons are looked up once, when the class loads, from the client configuration.
	 */
	private static final Icon ICON_NOTE = ClientConfigurationAdapter
			.getFullIcon("icon.availability.description");
	
	private static final Icon ICON_CLINIC = ClientConfigurationAdapter
			.getSmallIcon("icon.clinic");
	
	private static final Icon ICON_RESOURCE = ClientConfigurationAdapter
			.getSmallIcon("icon.resource");
	
	private static final Icon ICON_MSB_AVAILABLE = ClientConfigurationAdapter
			.getSmallIcon("icon.msb.availability");
	
	private static final Icon ICON_APPT_TYPE_ICON = ClientConfigurationAdapter
			.getSmallIcon("icon.appt.type.availability");
	
	/** default color of scheduling notes */
	protected Color revisionColor = Color.darkGray;
	
	private final Font revisionFont = new Font("Arial", Font.PLAIN, 11);
	
	private ScheduleTimeRevisionsUISpecs uiSpecs = new ScheduleTimeRevisionsUISpecs();
	
	public ScheduleTimeRevisionsDataRenderer()
	{
		hiBackground = CellDataUISpecs.Availability.AVAILABLE
				.getCellBackgroundColor();
		
		loBackground = CellDataUISpecs.Availability.AVAILABLE
				.getCellBackgroundColor();
		
		// Border alpha is 180 of 255, so it is partly transparent.
		defaultBorderColor = new Color(76, 144, 77, 180);
		
		cellInsets = new Insets(1, 3, 2, 3);
	}
	
	@Override
	protected void setupData(LaneData laneObject)
	{
		// Lane data must be a ScheduleTimeRevision array; any other type makes the cast throw
		// ClassCastException.
		uiSpecs.setCellData((ScheduleTimeRevision[]) laneObject.getData());
	}
	
	@Override
	protected void renderSprite(Graphics2D g, JGrid grid,
			LaneData laneObject, boolean selected)
	{}
	
	@Override
	protected void renderSpriteData(Graphics2D g, JGrid grid,
			LaneData laneObject, boolean selected)
	{
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();
		
		Rectangle bounds = laneObject.getBounds();
		int leftMargin = bounds.x + cellInsets.left;
		int rightMargin = bounds.x + bounds.width - cellInsets.right;
		int hSpacing = 3;
		int vSpacing = 1;
		int icoSpacing = 2;
		
		// Without decorations no icons are drawn, so icon and label spacing collapse to zero and
		// labels start at the left margin.
		if (!grid.isDecorationsRenderingEnabled())
		{
			icoSpacing = hSpacing = 0;
		}
		
		// Default row height is font size 11 minus 1, i.e. 10, used when no icons reset it.
		int rowHeight = revisionFont.getSize() - 1;
		
		// A row is shown when its reason, description or MSB flag is set; the resource row also
		// counts appointment types.
		boolean hasClinicAvailabilityInfo = uiSpecs
				.hasClinicAvailabilityReason()
				|| uiSpecs.hasClinicAvailabilityDescription()
				|| uiSpecs.isClinicMSBEnabled();
		boolean hasResourceAvailabilityInfo = uiSpecs
				.hasResourceAvailabilityReason()
				|| uiSpecs.hasResourceAvailabilityDescription()
				|| uiSpecs.isResourceMSBEnabled()
				|| uiSpecs.hasAppointmentTypes();
		
		List<String> clinicLabels = getClinicLabels();
		List<String> resourceLabels = getResourceLabels();
		
		// Both rows start on the top baseline; with y 0, top inset 1 and row height 10 that is 11,
		// and the clinic row moves to 22 below when resource info exists.
		int resourceLabelX = leftMargin;
		int resourceRowBaseline = bounds.y + rowHeight + cellInsets.top;
		int clinicLabelX = leftMargin;
		int clinicRowBaseline = bounds.y + rowHeight + cellInsets.top;
		
		if (hasResourceAvailabilityInfo)
		{
			clinicRowBaseline = resourceRowBaseline + rowHeight
					+ vSpacing;
			if (resourceLabels.size() == 2)
			{
				clinicRowBaseline += rowHeight + vSpacing;
			}
		}
		
		g.setFont(revisionFont);
		g.getFontMetrics();
		if (grid.isDecorationsRenderingEnabled())
		{
			// RESOURCE RENDERING
			if (hasResourceAvailabilityInfo)
			{
				List<Icon> resourceIcons = new LinkedList<Icon>();
				resourceIcons.add(ICON_RESOURCE);
				if (uiSpecs.hasResourceAvailabilityDescription())
				{
					resourceIcons.add(ICON_NOTE);
				}
				if (uiSpecs.isResourceMSBEnabled())
				{
					resourceIcons.add(ICON_MSB_AVAILABLE);
				}
				if (uiSpecs.hasAppointmentTypes())
				{
					resourceIcons.add(ICON_APPT_TYPE_ICON);
				}
				// Row height becomes the smaller of the font size and the tallest icon, so
				// 16-pixel icons still give 11, and the baseline is recomputed from it.
				rowHeight = Math.min(revisionFont.getSize(), (ImageUtils.maxHeight(resourceIcons
						.toArray(new Icon[0]))));
				
				resourceRowBaseline = bounds.y + rowHeight + cellInsets.top;
				int x = leftMargin;
				int y = 0;
				// Icons are bottom-aligned on the baseline, shifted down 1 pixel, with icoSpacing
				// between icons and hSpacing after the last one before the label.
				for (int i = 0; i < resourceIcons.size(); i++)
				{
					Icon icon = resourceIcons.get(i);
					y = resourceRowBaseline - icon.getIconHeight();
					icon.paintIcon(grid, g, x, y + 1);
					x = x + icon.getIconWidth()
							+ (i < resourceIcons.size() - 1 ? icoSpacing
									: hSpacing);
				}
				resourceLabelX = x;
			}
			
			// CLINIC
			if (hasClinicAvailabilityInfo)
			{
				List<Icon> clinicIcons = new LinkedList<Icon>();
				clinicIcons.add(ICON_CLINIC);
				if (uiSpecs.hasClinicAvailabilityDescription())
				{
					clinicIcons.add(ICON_NOTE);
				}
				if (uiSpecs.isClinicMSBEnabled())
				{
					clinicIcons.add(ICON_MSB_AVAILABLE);
				}
				// Clinic row height comes from the combined horizontal bounds of its icons, again
				// capped at the font size.
				Dimension iconsRenderingBounds = ImageUtils.getHorizontalRenderingBounds(clinicIcons
						.toArray(new Icon[0]), icoSpacing);
				rowHeight = Math.min(revisionFont.getSize(), iconsRenderingBounds.height);
				
				if (hasResourceAvailabilityInfo)
				{
					// The clinic row follows the resource baseline as recomputed from the resource
					// icons, not the initial estimate.
					clinicRowBaseline = resourceRowBaseline + rowHeight
							+ vSpacing;
				}
				else
				{
					clinicRowBaseline = bounds.y + rowHeight
							+ cellInsets.top;
				}
				
				switch (resourceLabels.size())
				{
					case 2 :
						clinicRowBaseline += rowHeight + vSpacing;
				}
				int x = leftMargin;
				int y = 0;
				for (int i = 0; i < clinicIcons.size(); i++)
				{
					Icon icon = clinicIcons.get(i);
					y = clinicRowBaseline - icon.getIconHeight();
					icon.paintIcon(grid, g, x, y + 1);
					x = x + icon.getIconWidth()
							+ (i < clinicIcons.size() - 1 ? icoSpacing
									: hSpacing);
				}
				clinicLabelX = x;
			}
		}
		
		// Using the larger of the two icon-run ends makes both labels start at the same column.
		int labelX = Math.max(resourceLabelX, clinicLabelX);
		
		
		// An empty list paints no resource label.
		switch (resourceLabels.size())
		{
			case 1 :
				paintLabel(g, resourceLabels.get(0), labelX,
						resourceRowBaseline, rightMargin);
				break;
			case 2 :
				paintLabel(g, resourceLabels.get(1), labelX,
						resourceRowBaseline, rightMargin);
				break;
		}

		switch (clinicLabels.size())
		{
			case 1 :
				paintLabel(g, clinicLabels.get(0), labelX,
						clinicRowBaseline, rightMargin);
				break;
			case 2 :
				paintLabel(g, clinicLabels.get(1), labelX,
						clinicRowBaseline, rightMargin);
				break;
		}
		
		g.setFont(oldFont);
		g.setPaint(oldPaint);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}
	
	/**
	 * Paints a label on graphics
	 */
	private void paintLabel(Graphics2D g, String label, int x, int y,
			int rightMargin)
	{
		// Invalid labels are skipped; valid ones are fitted by shrinkLabel to the width between x
		// and rightMargin and drawn in revisionColor.
		if (StringUtilities.isValid(label))
		{
			FontMetrics fm = g.getFontMetrics();
			String labelText = shrinkLabel(label, fm, rightMargin - x);
			g.setColor(revisionColor);
			g.drawString(labelText, x, y);
		}
	}
	
	/**
	 * Holds at most one entry: the resource description, when it is marked visible and valid.
	 */
	private List<String> getResourceLabels()
	{
		List<String> labels = new LinkedList<String>();
		if (uiSpecs.hasVisibleResourceAvailabilityDescription())
		{
			String resourceAvailabilityDescription = uiSpecs
					.getResourceAvailabilityDescription();
			if (StringUtilities.isValid(resourceAvailabilityDescription))
			{
				labels.add(resourceAvailabilityDescription);
			}
		}
		return labels;
	}
	
	private boolean isShowingResourceAvailabilityInfo(String resourceLabel)
	{
		if (uiSpecs.hasResourceAvailabilityReason()
				&& StringUtilities.isValid(resourceLabel))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Holds at most one entry: the clinic description, when it is marked visible and valid; it
	 * reads the specs set by the last setupData call.
	 */
	public List<String> getClinicLabels()
	{
		List<String> labels = new LinkedList<String>();
		if (uiSpecs.hasVisibleClinicAvailabilityDescription())
		{
			String clinicAvailabilityDescription = uiSpecs
					.getClinicAvailabilityDescription();
			if (StringUtilities.isValid(clinicAvailabilityDescription))
			{
				labels.add(clinicAvailabilityDescription);
			}
		}
		return labels;
	}
	
	private boolean isShowingClinicAvailabilityInfo(String clinicLabel)
	{
		if (uiSpecs.hasClinicAvailabilityReason()
				&& StringUtilities.isValid(clinicLabel))
		{
			return true;
		}
		return false;
	}
	
}
