/*
 * Works out how an appointment-grid cell covered by schedule time revisions is drawn and labelled.
 * The cell data is an array of revisions: updateSpecs picks the single highest-priority revision
 * and the top revision of each type, caches them in fields, and sets the cell's Availability from
 * them, while clearSpecs drops that cache. The public queries that take no revision read only the
 * cached per-type revisions, so before updateSpecs has run on non-empty data, or after clearSpecs,
 * they return false, an empty string or an empty map. The label and info builders also read the
 * current location from the scheduling client's display profile, and the extended resource info
 * sends a request through SchedulingClient for the resource's appointment types.
 */
package com.dordenia.client.appointment.grid.renderer.specs;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.ScheduleDisplayProfile;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleTimeRevisionsUISpecs extends CellDataUISpecs<ScheduleTimeRevision[]>
{
	/* ==============================================================
	Inner classes & enums
	============================================================== */

	public static enum REVISION_INFO_KEYS
	{
		/**
		 * Keys of the maps built by the extended info methods. TITLE, AVAILABILITY and LOCATION
		 * are filled for any revision; REASON and DESCRIPTION only when the revision has them; the
		 * MSB, APPT_TYPE_AVAILABILITY and APPT_TYPES keys only by
		 * getExtendedResourceAvailabilityInfo.
		 */
		TITLE,
		AVAILABILITY,
		MSB_AVAILABILITY,
		APPT_TYPE_AVAILABILITY,
		APPT_TYPES,
		LOCATION,
		REASON,
		DESCRIPTION
	}

	/* ==============================================================
	Constants
	============================================================== */

	private static final String CLINIC_TITLE_EXT = "Clinic";
	/**
	 * Titles chosen by revision priority in getExtendedRevisionInfo.
	 */
	private static final String LOCATION_TITLE_EXT = "Location";
	private static final String RESOURCE_TITLE_EXT = "Resource";
	private static final String UNKNOWN_TITLE = "Unknown";
	/**
	 * Joins the parts of the simplified availability label.
	 */
	private static final String SEPARATOR = ": ";
	private static final String LOCATION_TITLE_PREFIX = " (in ";
	private static final String LOCATION_TITLE_SUFFIX = ")";

	/* ==============================================================
	Member variables
	============================================================== */

	private ScheduleTimeRevision highPriorityRevision;
	/**
	 * Top clinic-type revision, copied from prioritizedRevisions when it has one; updateSpecs
	 * leaves it unchanged when there is none, so only clearSpecs resets it.
	 */
	private ScheduleTimeRevision highPriorityClinicRevision;
	/**
	 * Highest revision of each type, null until updateSpecs sees non-empty data; nearly every
	 * query checks it for null first.
	 */
	private ScheduleTimeRevision.PrioritizedScheduleTimeRevisions prioritizedRevisions;

	/* ==============================================================
	Constructors
	============================================================== */

	/**
	 * Constructs this object without a  schedule time revision.  The cell data may be provided through the super's <tt>setCellData</tt> method.
	 *
	 * @see CellDataUISpecs#setCellData
	 */

	public ScheduleTimeRevisionsUISpecs()
	{
		// The cast picks the single-revision constructor, because a bare null would match both the
		// single-revision and the array overloads.
		this((ScheduleTimeRevision) null);
	}

	/**
	 * Constructs this object using the specified schedule time revision.
	 *
	 * @param revision the revision.
	 */

	public ScheduleTimeRevisionsUISpecs(ScheduleTimeRevision revision)
	{
		// A null revision becomes an empty array, so updateSpecs leaves the cell AVAILABLE instead
		// of reading a null array.
		this(revision == null ? new ScheduleTimeRevision[0] : new ScheduleTimeRevision[]{revision});
	}


	/**
	 * Constructs this object using the specified schedule time revision.
	 *
	 * @param revisions one or more the revision.
	 */

	public ScheduleTimeRevisionsUISpecs(ScheduleTimeRevision[] revisions)
	{
		setCellData(revisions);
	}

	@Override
	protected void clearSpecs()
	{
		// Dropping the cached revisions makes every query fall back to its default until
		// updateSpecs runs again.
		super.clearSpecs();
		prioritizedRevisions = null;
		highPriorityRevision = null;
		highPriorityClinicRevision = null;
	}

	@Override
	protected void updateSpecs()
	{
		// Default when there is no data or the array is empty.
		setAvailability(Availability.AVAILABLE);

		ScheduleTimeRevision[] revisions = getCellData();
		if (revisions != null && revisions.length > 0)
		{
			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();

			ClinicLocationDBKey viewedLocationKey = null;
			try
			{
				// Any failure is printed and leaves viewedLocationKey null, so the provider branch
				// below then accepts only revisions with no temporary location.
				viewedLocationKey = prof.getCurrentLocation().getDBKey();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			highPriorityRevision = ScheduleTimeRevision.getHighestPriorityRevision(revisions);
			prioritizedRevisions = ScheduleTimeRevision.getHighestPriorityRevisionsByType(revisions);

			if (prioritizedRevisions != null && prioritizedRevisions.getClinic() != null)
			{
				highPriorityClinicRevision = prioritizedRevisions.getClinic();
			}

			// Branches in order: an available clinic or location revision makes the cell
			// CLINIC_AVAILABLE; an available provider revision with no temporary location, or one
			// matching the viewed location, gives AVAILABLE or CONFLICT; otherwise an available
			// clinic revision still gives CLINIC_AVAILABLE, and anything else is UNAVAILABLE.
			// Example: provider revision available in another location, clinic revision available,
			// gives CLINIC_AVAILABLE.
			if (highPriorityRevision.isSetsAvailable() && (highPriorityRevision.isClinicType() || highPriorityRevision.isLocationType()))
			{
				setAvailability(Availability.CLINIC_AVAILABLE);
			}
			else if (highPriorityRevision.isSetsAvailable() && highPriorityRevision.isProviderType() && ((viewedLocationKey != null &&
					viewedLocationKey.equals(highPriorityRevision.getTempLocationKey())) || highPriorityRevision.getTempLocationKey() == null))
			{
				// CONFLICT when the provider opens the slot but the top clinic revision closes it.
				if (highPriorityClinicRevision != null && !highPriorityClinicRevision.isSetsAvailable())
				{
					setAvailability(Availability.CONFLICT);
				}
				else
				{
					setAvailability(Availability.AVAILABLE);
				}
			}
			else if (highPriorityClinicRevision != null && highPriorityClinicRevision.isSetsAvailable())
			{
				setAvailability(Availability.CLINIC_AVAILABLE);
			}
			else
			{
				setAvailability(Availability.UNAVAILABLE);
			}
		}

	}

	/**
	 * True when any prioritized revision carries a temporary location, whether or not it equals
	 * the viewed location.
	 */
	public boolean inOtherLocation()
	{
		boolean inOtherLocation = false;

		if (prioritizedRevisions != null)
		{
			List<ScheduleTimeRevision> revisions = prioritizedRevisions.getPrioritizedScheduleTimeRevisions();
			for (ScheduleTimeRevision revision : revisions)
			{
				if (revision.getTempLocationKey() != null)
				{
					inOtherLocation = true;
					break;
				}
			}
		}
		return inOtherLocation;
	}

	public boolean inOtherLocation(ScheduleTimeRevision revision)
	{
		if (revision.getTempLocationKey() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Reads the isSelfBookAvailable flag of the top provider revision only.
	 */
	public boolean isResourceMSBEnabled()
	{
		boolean hasMSB = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getProvider();
			hasMSB = revision != null && revision.isSelfBookAvailable();

		}

		return hasMSB;
	}

	/**
	 * True only when the top provider revision lists at least one appointment type key.
	 */
	public boolean hasAppointmentTypes()
	{
		boolean hasAppointmentTypes = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getProvider();
			hasAppointmentTypes = revision != null && revision.getAppointmentTypeDBKeys() != null && revision.getAppointmentTypeDBKeys().length > 0;

		}

		return hasAppointmentTypes;
	}

	public boolean isClinicMSBEnabled()
	{
		boolean hasMSB = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getClinic();
			hasMSB = revision != null && revision.isSelfBookAvailable();

		}

		return hasMSB;
	}

	public boolean hasReason()
	{
		boolean hasReason = false;

		if (prioritizedRevisions != null)
		{
			List<ScheduleTimeRevision> revisions = prioritizedRevisions.getPrioritizedScheduleTimeRevisions();
			for (ScheduleTimeRevision revision : revisions)
			{
				if (revision.getRevisionReason() != null)
				{
					hasReason = true;
					break;
				}
			}
		}
		return hasReason;
	}

	public boolean hasReason(ScheduleTimeRevision revision)
	{
		if (revision.getRevisionReason() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Same test as hasReason: any prioritized revision with a reason.
	 */
	public boolean hasAvailabilityReason()
	{
		boolean hasReason = false;

		if (prioritizedRevisions != null)
		{
			List<ScheduleTimeRevision> revisions = prioritizedRevisions.getPrioritizedScheduleTimeRevisions();
			for (ScheduleTimeRevision revision : revisions)
			{
				if (revision.getRevisionReason() != null)
				{
					hasReason = true;
					break;
				}
			}
		}
		return hasReason;
	}

	/**
	 * Tests each prioritized revision's description with StringUtilities.isValid and stops at the
	 * first that passes.
	 */
	public boolean hasAvailabilityDescription()
	{
		boolean hasDescription = false;

		if (prioritizedRevisions != null)
		{
			List<ScheduleTimeRevision> revisions = prioritizedRevisions.getPrioritizedScheduleTimeRevisions();
			for (ScheduleTimeRevision revision : revisions) {
				if (StringUtilities.isValid(revision.getDescription()))
				{
					hasDescription = true;
					break;
				}
			}
		}
		return hasDescription;
	}

	public boolean hasResourceAvailabilityReason()
	{
		boolean hasReason = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getProvider();
			hasReason = revision != null && revision.getRevisionReason() != null;
		}
		return hasReason;
	}

	public boolean hasResourceAvailabilityDescription()
	{
		boolean hasDescription = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getProvider();
			hasDescription = revision != null && StringUtilities.isValid(revision.getDescription());
		}
		return hasDescription;
	}


	/**
	 * Depends on the revision's isShowDescriptionInCalendar flag, not on whether description text
	 * exists.
	 */
	public boolean hasVisibleResourceAvailabilityDescription()
	{
		boolean hasVisibleDescription = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getProvider();
			hasVisibleDescription = revision != null && revision.isShowDescriptionInCalendar();
		}

		return hasVisibleDescription;
	}

	/**
	 * An empty string when nothing is cached; otherwise whatever getRevisionDescription returns
	 * for the top provider revision.
	 */
	public String getResourceAvailabilityDescription()
	{
		String description = "";
		if (prioritizedRevisions != null)
		{
			description = getRevisionDescription(prioritizedRevisions.getProvider());
		}

		return description;
	}

	public boolean hasClinicAvailabilityReason()
	{
		boolean hasReason = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getClinic();
			hasReason = revision != null && revision.getRevisionReason() != null;
		}
		return hasReason;
	}

	public boolean hasClinicAvailabilityDescription()
	{
		boolean hasDescription = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getClinic();
			hasDescription = revision != null && StringUtilities.isValid(revision.getDescription());
		}

		return hasDescription;
	}

	public boolean hasVisibleClinicAvailabilityDescription()
	{
		boolean hasVisibleDescription = false;

		if (prioritizedRevisions != null)
		{
			ScheduleTimeRevision revision = prioritizedRevisions.getClinic();
			hasVisibleDescription = revision != null && revision.isShowDescriptionInCalendar();
		}

		return hasVisibleDescription;
	}

	public String getClinicAvailabilityDescription()
	{
		String description = "";
		if (prioritizedRevisions != null)
		{
			description = getRevisionDescription(prioritizedRevisions.getClinic());
		}

		return description;
	}

	/**
	 * Returns "" for a null revision, otherwise the revision's description unchanged.
	 */
	private String getRevisionDescription(ScheduleTimeRevision revision)
	{
		String description = "";
		if (revision != null)
		{
			description = revision.getDescription();
		}

		return description;
	}

	/**
	 * Empty unless a provider revision is cached; the text comes from getSimplifiedRevisionInfo.
	 */
	public String getSimplifiedResourceAvailabilityInfo()
	{
		String label = "";
		if (prioritizedRevisions != null)
		{
			if (prioritizedRevisions.getProvider() != null)
			{
				label = getSimplifiedRevisionInfo(prioritizedRevisions.getProvider());
			}
		}

		return label;
	}

	/**
	 * Starts from getExtendedRevisionInfo for the top provider revision, adds the MSB and
	 * appointment-type flags as "true" or "false", and, when types exist and resourceKey is given,
	 * lists the resource's own types whose keys the revision names.
	 */
	public Map<REVISION_INFO_KEYS, Object> getExtendedResourceAvailabilityInfo(ResourceDBKey resourceKey)
	{
		Map<REVISION_INFO_KEYS, Object> revisionInfo = new HashMap<>();
		ScheduleTimeRevision revision;
		if (prioritizedRevisions != null)
		{
			if (prioritizedRevisions.getProvider() != null)
			{
				revision = prioritizedRevisions.getProvider();
				revisionInfo.putAll(getExtendedRevisionInfo(revision));
				revisionInfo.put(REVISION_INFO_KEYS.MSB_AVAILABILITY, String.valueOf(isResourceMSBEnabled()));
				boolean hasAppointmentTypes = hasAppointmentTypes();
				revisionInfo.put(REVISION_INFO_KEYS.APPT_TYPE_AVAILABILITY, String.valueOf(hasAppointmentTypes));
				if (hasAppointmentTypes && resourceKey != null)
				{
					List<AppointmentType> visibleAppointmentTypes = new LinkedList<>();

					// One request per call; if the response is not okay, APPT_TYPES is simply left
					// out.
					RequestResponse response = SchedulingClient.issueRequest(new AppointmentCRG.ReadAppointmentTypesForResourceCR(resourceKey));
					if (response.isOkay())
					{
						AppointmentType[] resourceApptTypes = ((AppointmentType[]) response.getDetail());

						Set<AppointmentTypeDBKey> revisionApptTypeKeys = revision.getAppointmentTypeDBKeysSet();
						// Keeps the resource's order. Example: resource types A, B, C and revision
						// keys B, C, D give APPT_TYPES [B, C].
						for (int i = 0; i < resourceApptTypes.length; i++)
						{
							if (revisionApptTypeKeys.contains(resourceApptTypes[i].getDBKey()))
							{
								visibleAppointmentTypes.add(resourceApptTypes[i]);
							}
						}
					}

					// APPT_TYPES is stored only when at least one type matched.
					if (visibleAppointmentTypes.size() > 0)
					{
						revisionInfo.put(REVISION_INFO_KEYS.APPT_TYPES, visibleAppointmentTypes);
					}
				}

			}
		}

		return revisionInfo;
	}

	public String getSimplifiedClinicAvailabilityInfo()
	{
		String label = "";
		if (prioritizedRevisions != null)
		{
			if (prioritizedRevisions.getClinic() != null)
			{
				label = getSimplifiedRevisionInfo(prioritizedRevisions.getClinic());
			}
		}

		return label;
	}

	/**
	 * Holds only the shared extended fields for the top clinic revision; empty when none is
	 * cached.
	 */
	public Map<REVISION_INFO_KEYS, Object> getExtendedClinicAvailabilityInfo()
	{
		Map<REVISION_INFO_KEYS, Object> revisionInfo = new HashMap<>();
		ScheduleTimeRevision revision;
		if (prioritizedRevisions != null)
		{
			if (prioritizedRevisions.getClinic() != null)
			{
				revision = prioritizedRevisions.getClinic();
				revisionInfo.putAll(getExtendedRevisionInfo(revision));
			}
		}
		return revisionInfo;
	}

	/**
	 * Returns "" unless the revision has a temporary location or a reason; otherwise appends a
	 * conflict part, a location part and a reason, joined by SEPARATOR. Example: no conflict,
	 * temporary location North differing from the viewed one, reason Meeting, gives " (in North):
	 * Meeting".
	 */
	private String getSimplifiedRevisionInfo(ScheduleTimeRevision revision)
	{
		String availabilityInfo = "";
		if (revision != null)
		{
			StringBuilder buffer = new StringBuilder();

			if (inOtherLocation(revision) || hasReason(revision))
			{
				boolean showClinicConflict = false;
				// The conflict test uses the cached clinic and provider revisions, not the one
				// being described: the clinic closes while the provider opens.
				if (prioritizedRevisions.getClinic() != null &&
						prioritizedRevisions.getProvider() != null &&
						!prioritizedRevisions.getClinic().isSetsAvailable() &&
						prioritizedRevisions.getProvider().isSetsAvailable())
				{
					showClinicConflict = true;
				}

				boolean separatorRequired = false;

				if (showClinicConflict)
				{
					buffer.append("conflict");
					// Only provider revisions get the "Clinic unavailable" detail after
					// "conflict".
					if (revision.isProviderType())
					{
						buffer.append(SEPARATOR);
						buffer.append("Clinic unavailable");
					}
					separatorRequired = true;
				}

				ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
				ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();

				// A temporary location equal to the viewed location is not repeated in the label.
				if (inOtherLocation(revision) && !locationKey.equals(revision.getTempLocationKey()))
				{
					//append the colon
					if (separatorRequired)
					{
						buffer.append(SEPARATOR);
					}

					//append the location name
					buffer.append(" (in ");
					buffer.append(revision.getTempLocationKey().getName());

					buffer.append(")");

					separatorRequired = true;
				}


				if (revision.getRevisionReason() != null)
				{
					//append the colon
					if (separatorRequired)
					{
						buffer.append(SEPARATOR);
					}

					//append the reason
					buffer.append(revision.getRevisionReason().getName());
				}
			}

			availabilityInfo = buffer.toString();
		}

		return availabilityInfo;
	}

	private Map<REVISION_INFO_KEYS, String> getExtendedRevisionInfo(ScheduleTimeRevision revision)
	{
		Map<REVISION_INFO_KEYS, String> revisionInfo = new HashMap<>();
		if (revision != null)
		{
			// priorities 1, 2 and 3 mark clinic, location and resource revisions
			boolean isClinicRevision = revision.getPriority() == 1;
			boolean isLocationRevision = revision.getPriority() == 2;
			boolean isResourceRevision = revision.getPriority() == 3;

			// A priority other than 1, 2 or 3 gets the "Unknown" title.
			if (isClinicRevision)
			{
				revisionInfo.put(REVISION_INFO_KEYS.TITLE, CLINIC_TITLE_EXT);
			}
			else if (isLocationRevision)
			{
				revisionInfo.put(REVISION_INFO_KEYS.TITLE, LOCATION_TITLE_EXT);
			}
			else if (isResourceRevision)
			{
				revisionInfo.put(REVISION_INFO_KEYS.TITLE, RESOURCE_TITLE_EXT);
			}
			else
			{
				revisionInfo.put(REVISION_INFO_KEYS.TITLE, UNKNOWN_TITLE);
			}

			// Only clinic and location revisions show the conflict text; a resource revision shows
			// its plain availability.
			if ((isClinicRevision || isLocationRevision) &&
					prioritizedRevisions.getClinic() != null &&
					prioritizedRevisions.getProvider() != null &&
					!prioritizedRevisions.getClinic().isSetsAvailable() &&
					prioritizedRevisions.getProvider().isSetsAvailable())
			{
				revisionInfo.put(REVISION_INFO_KEYS.AVAILABILITY, "Not Available - conflict");
			}
			else
			{
				revisionInfo.put(REVISION_INFO_KEYS.AVAILABILITY,
						revision.isSetsAvailable() ? "Available" : "Not Available");
			}

			ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
			ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
			// LOCATION is always set: the temporary location's name when it differs from the
			// viewed location, otherwise the viewed location's name.
			if (inOtherLocation(revision) && !locationKey.equals(revision.getTempLocationKey()))
			{
				revisionInfo.put(REVISION_INFO_KEYS.LOCATION, revision.getTempLocationKey().getName());
			}
			else
			{
				revisionInfo.put(REVISION_INFO_KEYS.LOCATION, locationKey.getName());
			}

			if (revision.getRevisionReason() != null)
			{
				revisionInfo.put(REVISION_INFO_KEYS.REASON, revision.getRevisionReason().getName());
			}

			if (StringUtilities.isValid(revision.getDescription()))
			{
				// The description is passed through StringUtilities.asHTMLText before it is
				// stored.
				String description = StringUtilities.asHTMLText(revision.getDescription(), 100);
				revisionInfo.put(REVISION_INFO_KEYS.DESCRIPTION, description);
			}
		}

		return revisionInfo;
	}

	/**
	 * Returns the first ResourceDBKey among the revision's affected entity keys, or null when the
	 * keys are null or none is a resource key.
	 */
	protected ResourceDBKey getResourceKey(ScheduleTimeRevision revision)
	{
		ResourceDBKey key = null;

		EntityDBKey[] keys = revision.getAffectedEntityKeys();

		if (keys != null)
		{
			for (EntityDBKey entityKey : keys)
			{
				if (entityKey instanceof ResourceDBKey)
				{
					key = (ResourceDBKey) entityKey;
					break;
				}
			}
		}

		return key;
	}
}
