/*
 * Supplies the overlay text for clinic location cells by loading the cell's ClinicLocationDBKey
 * into one reused ClinicLocationUISpecs and returning its full label as HTML; actions and layout
 * come from the appointment-book parent class.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.appointment.grid.renderer.specs.ClinicLocationUISpecs;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Point;

public class ClinicLocationOverlaySpecsProducer extends
		DefaultAppointmentBookOverlaySpecsProducer
{
	private ClinicLocationUISpecs uiSpecs;

	public ClinicLocationOverlaySpecsProducer()
	{
		uiSpecs = new ClinicLocationUISpecs();
	}

	@Override
	protected boolean hasOverlayInfo()
	{
		if (uiSpecs != null)
			return true;
		else
			return false;
	}

	@Override
	protected String getRenderedInfo(JGrid grid, GridObject data, Point location,
			boolean selected)
	{
		// The shared specs object is reloaded with this cell's key on every call; data must be a
		// LaneData holding a ClinicLocationDBKey, or the casts fail.
		uiSpecs.setCellData((ClinicLocationDBKey) ((LaneData) data).getData());
		return StringUtilities.asHTML(uiSpecs.getFullClinicLocationLabel());
	}
}
