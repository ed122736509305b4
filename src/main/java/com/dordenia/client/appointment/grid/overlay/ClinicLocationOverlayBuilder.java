/*
 * Fills the inherited content pane with a single HTML label holding the full clinic location label
 * of the first lane entry, whose data is cast to a ClinicLocationDBKey.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.appointment.grid.renderer.specs.ClinicLocationUISpecs;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.List;

import javax.swing.JLabel;

public class ClinicLocationOverlayBuilder extends DefaultOverlayBuilder
{
	@Override
	protected void buildContentPane(JGrid grid, List<LaneData> laneData,
			Point location)
	{
		// With a null or empty list, or with no data on the first entry, the pane is left as it
		// was.
		if (laneData != null && laneData.size() > 0 && laneData.get(0).getData() != null)
		{
			ClinicLocationUISpecs uiSpecs = new ClinicLocationUISpecs(
					(ClinicLocationDBKey) laneData.get(0).getData());

			String label = StringUtilities.asHTML(uiSpecs
					.getFullClinicLocationLabel());
			contentPane.removeAll();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(new JLabel(label));
		}
	}
}
