package com.dordenia.client.appointment.grid.renderer.specs;

import com.dordenia.remote.clinic.ClinicLocationDBKey;

/**
 * The ClinicLocationUISpecs is used to represent the various user interface constraints used when rendering a clinic location corresponding to {@link
 * ClinicLocationDBKey} in the appointment grid.
 */

public class ClinicLocationUISpecs extends CellDataUISpecs<ClinicLocationDBKey>
{

	/**
	 * Constructs this object without a clinic location.  The cell data may be provided through the super's <tt>setCellData</tt> method.
	 *
	 * @see CellDataUISpecs#setCellData
	 */

	public ClinicLocationUISpecs()
	{
		// Passes null through, so the constructor below still sets AT_OTHER_LOCATION.
		this(null);
	}

	/**
	 * Constructs this object with the specified clinic location.
	 *
	 * @param clinicLocation the clinic location.
	 */

	public ClinicLocationUISpecs(ClinicLocationDBKey clinicLocation)
	{
		setCellData(clinicLocation);
		// Set after the cell data, so the availability is AT_OTHER_LOCATION even when no location
		// is given.
		setAvailability(Availability.AT_OTHER_LOCATION);
	}

	@Override
	protected void updateSpecs()
	{
		// With no location the availability is left as last set.
		if (getCellData() != null)
		{
			setAvailability(Availability.AT_OTHER_LOCATION);
		}
	}

	public String getSimplifiedClinicLocationLabel()
	{
		return "";
	}

	public String getFullClinicLocationLabel()
	{
		String label = "";
		if (getCellData() != null)
		{
			// A location named North gives "in North".
			label = "in " + getCellData().getName();
		}
		return label;
	}
}
