/*
 * Paints a clinic location name as a single vertically centered text line inside its cell, over a
 * background whose colors come from the AT_OTHER_LOCATION availability spec. setupData hands the
 * lane data, which must be a ClinicLocationDBKey or the cast throws ClassCastException, to a
 * shared ClinicLocationUISpecs that renderSpriteData then reads for the simplified label.
 */
package com.dordenia.client.appointment.grid.renderer;

import com.dordenia.client.appointment.grid.renderer.specs.CellDataUISpecs;
import com.dordenia.client.appointment.grid.renderer.specs.ClinicLocationUISpecs;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.renderer.DefaultLaneDataRenderer;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;

public class ClinicLocationDataRenderer extends DefaultLaneDataRenderer
{
	private ClinicLocationUISpecs uiSpecs = new ClinicLocationUISpecs();
	
	/** default color of the clinic location label */
	protected Color textColor = Color.darkGray;
	
	private final Font textFont = new Font("Arial", Font.PLAIN, 11);
	
	public ClinicLocationDataRenderer()
	{
		// Highlighted and normal backgrounds are the same color, with a darker shade of it for the
		// border.
		hiBackground = CellDataUISpecs.Availability.AT_OTHER_LOCATION
				.getCellBackgroundColor();
		
		loBackground = CellDataUISpecs.Availability.AT_OTHER_LOCATION
				.getCellBackgroundColor();
		
		defaultBorderColor = CellDataUISpecs.Availability.AT_OTHER_LOCATION
				.getCellBackgroundColor().darker();
		
		cellInsets = new Insets(1, 3, 2, 3);
	}
	
	@Override
	protected void setupData(LaneData laneObject)
	{
		// The shared specs describe only the most recently set up cell; renderSpriteData must
		// follow this call for the same lane object.
		uiSpecs.setCellData((ClinicLocationDBKey) laneObject.getData());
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
		
		String labelText = uiSpecs.getSimplifiedClinicLocationLabel();
		
		// Empty or invalid labels draw nothing, though the saved graphics state is still restored.
		if (StringUtilities.isValid(labelText))
		{
			Rectangle bounds = laneObject.getBounds();
			
			g.setFont(textFont);
			
			FontMetrics fm = g.getFontMetrics();
			
			int labelX = bounds.x + cellInsets.left;
			// Baseline sits at the vertical center plus a third of the font height: y 0, height 20
			// and font height 12 give 10 + 4 = 14.
			int labelY = bounds.y + bounds.height / 2 + fm.getHeight() / 3;
			int rightMargin = bounds.x + bounds.width - cellInsets.right;
			
			// Available width runs from the left inset to the right inset, so the label is passed
			// through shrinkLabel to fit it.
			labelText = shrinkLabel(labelText, fm, rightMargin - labelX);
			
			g.setColor(textColor);
			g.drawString(labelText, labelX, labelY);
		}
		
		g.setFont(oldFont);
		g.setPaint(oldPaint);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}
	
}
