/*
 * Runs the server-side work for clinic resources: searching, creating and updating resources,
 * resource types, licensing bodies, schedule annotations and compensation rate schedules, and
 * creating and querying schedule time revisions. Each public instance method wraps its work in an
 * anonymous add, update, read-only or other command and hands it to the DBManager, which calls
 * back execute with the current Matisse database. Update commands cache the persistent object they
 * look up and expose its stored change time next to the client's timestamp, and clearLocalMembers
 * drops that cache. Most create and update commands publish a DBEvent holding the transient copy
 * they return. The static methods ending in TIP take an already open database and are called from
 * inside these commands.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.AppointmentTypeCompensationRateP;
import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.CompensationRateP;
import com.dordenia.persist.clinic.CompensationRateScheduleP;
import com.dordenia.persist.clinic.EAgentAssignedResourceIdP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderAssignedResourceIdP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.IChargeableTypeP;
import com.dordenia.persist.clinic.LicensingBodyP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PersonalNameTitleTypeP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ProcedureCodeCompensationRateP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProductChargeTypeCompensationRateP;
import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.ScheduleAnnotationP;
import com.dordenia.persist.clinic.ScheduleTimeRevisionP;
import com.dordenia.persist.clinic.ShapeIconParmP;
import com.dordenia.persist.clinic.TaskTypeCompensationRateP;
import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.appointment.ResourceTimeSlot;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.resource.CompensationRateSchedule;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceExtendedDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.resource.ScheduleTimeRevisionCacheQueryParm;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.server.ClientSession;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.sql.MtResultSet;

import java.security.AccessControlException;
import java.security.AccessController;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance methods need the DBManager passed to the constructor; the static helpers can be called
 * without an instance, given an open database.
 */
public class ResourceManagerLocal {

	/**
	 * Reads the requested resources in one call, then asks each one for its schedule-sharing free
	 * times between begin and end at the given location; the result has one time slot per resource
	 * read, in the order the read returned them.
	 */
	public static ResourceTimeSlot[] queryScheduleSharingResourceAvailabilityTIP(MtDatabase db, ClinicP clinicP,
		DayDateTime begin, DayDateTime end, ClinicLocationP clinicLocationP, ResourceDBKey[] resources)
		throws PersistenceException {
		// A missing clinic yields null rather than an empty array, so callers must check for null
		// before using the result.
		if (clinicP == null) {
			return null;
		}

		ResourceP[] resourcesP = UtilityManagerLocal.readObjectsTIP(db, clinicP.getClinicKey(), resources,
				ResourceP.class);
		ArrayList<ResourceTimeSlot> resourceTimeSlots = new ArrayList<ResourceTimeSlot>();
		for (ResourceP resourceP: resourcesP) {
			ResourceTimeSlot timeSlot = resourceP.getScheduleSharingAvailableTimes(clinicP, begin, end,
					clinicLocationP);
			resourceTimeSlots.add(timeSlot);
		}

		return resourceTimeSlots.toArray(new ResourceTimeSlot[resourceTimeSlots.size()]);
	}

	/**
	 * Walks every resource of the clinic through the ID index and returns transient copies of only
	 * those that are active, self-bookable and providers; a null clinic gives null.
	 */
	public static Resource[] queryScheduleSharingResourcesTIP(MtDatabase db, ClinicP clinicP) {
		if (clinicP == null) {
			return null;
		}

		// Using the clinic ID as both the lower and upper clinic bound, with the resource ID
		// running from Integer.MIN_VALUE to Integer.MAX_VALUE, spans every resource ID within this
		// one clinic.
		MtObjectIterator iterator = ResourceP.resourceIdIterator(db, clinicP.getId(), Integer.MIN_VALUE, clinicP
				.getId(), Integer.MAX_VALUE);
		ArrayList<Resource> clinicResourceList = new ArrayList<Resource>();
		while (iterator.hasNext()) {
			ResourceP resourceP = (ResourceP)iterator.next();
			//if resource is active, self-bookable and a provider, than add it to list
			if (ArchiveStatus.isActive(resourceP.getArchiveStatus()) && resourceP.getSelfBook() && resourceP.getProvider()) {
				clinicResourceList.add(resourceP.getTransient());
			}
		}

		iterator.close();
		return clinicResourceList.toArray(new Resource[clinicResourceList.size()]);
	}

	/**
	 * Create the resource xref objects for the specified funder resource references.
	 * @param db the database
	 * @param clinicKey  the clinic key
	 * @param referenceIDs the funder assigned resource references to create
	 * @param resource the resource for which the references are being created
	 */
	public static void createFunderAssignedResourceIDsTIP(MtDatabase db, ClinicDBKey clinicKey, FunderAssignedResourceID[] referenceIDs,
			ResourceP resource) throws PersistenceException {
		if (referenceIDs == null) {
			return; // no references to create
		}

		final FunderAssignedResourceIdP[] refIDsP = new FunderAssignedResourceIdP[referenceIDs.length];
		// Each reference names a funder by ID; the funder is looked up in this clinic and a new
		// xref object tying funder, reference text and resource is built from it.
		for (int i = 0; i < referenceIDs.length; i++) {
			final FunderAssignedResourceID next = referenceIDs[i];
			try {
				final FunderP funder = FunderP.lookupId(db, clinicKey, next.getFunderKey().getID());
				refIDsP[i] = new FunderAssignedResourceIdP(clinicKey, funder, next.getReferenceID(), resource);
			}catch (PersistenceException e) {
				// checkInvalidReference always throws, so the first reference whose funder lookup
				// fails ends the loop and the exception leaves this method.
				checkInvalidReference(e, next);
			}
		}
	}

	/**
	 * Check to see if a thrown persistence exception is for an assigner not found and, if so, throw instead an invalid reference persistence exception,
	 * otherwise rethrow the original exception.
	 * @param e the original exception
	 * @param target the object reference
	 * @throws PersistenceException an invalid reference persistence exception for the specified reference object
	 */
	private static void checkInvalidReference(PersistenceException e, Object target)
	throws PersistenceException {
		// Both branches throw, so this method never returns normally; an exception of type 0 is
		// replaced by an INVALID_REFERENCE exception naming the reference object, and any other
		// type is rethrown unchanged.
		if (e.getType() == 0) {
			throw new PersistenceException(target, PersistenceException.INVALID_REFERENCE);
		}else {
			throw e;
		}
	}

	/**
	 * Create the resource xref objects for the specified e-agent resource references.
	 * @param db the database
	 * @param clinicKey  the clinic key
	 * @param referenceIDs the e-agent assigned resource references to create
	 * @param resource the resource for which the references are being created
	 */
	public static void createEAgentAssignedResourceIDsTIP(MtDatabase db, ClinicDBKey clinicKey, EAgentAssignedResourceID[] referenceIDs,
			ResourceP resource) throws PersistenceException {
		// A null array means there is nothing to create and the method returns without touching
		// the database.
		if (referenceIDs == null) {
			return; // no references to create
		}

		final EAgentAssignedResourceIdP[] refIDsP = new EAgentAssignedResourceIdP[referenceIDs.length];
		for (int i = 0; i < referenceIDs.length; i++) {
			final EAgentAssignedResourceID next = referenceIDs[i];
			try {
				// The e-agent is resolved generically by its key through getObjectTIP and cast to
				// EAgentP; a lookup failure goes through checkInvalidReference just as funder
				// lookups do.
				final EAgentP eAgent = (EAgentP) UtilityManagerLocal.getObjectTIP(db, clinicKey, next.getEAgentKey());
				refIDsP[i] = new EAgentAssignedResourceIdP(clinicKey, eAgent, next.getReferenceID(), resource);
			}catch (PersistenceException e) {
				checkInvalidReference(e, next);
			}
		}
	}

	/**
	 * Set once in the constructor; every instance method runs its command through this manager,
	 * which owns the transaction and the current database.
	 */
	private DBManager mDBManager;

	public ResourceManagerLocal(DBManager dbmanager) {
		mDBManager = dbmanager;
	}

	private DBManager getDBManager() {
		return mDBManager;
	}

	/**
	 * Creates a resource type inside an add transaction; execute is handed the new object's ID as
	 * nextID, and the command also reports its ID key and clinic key.
	 */
	public ResourceType createResourceType(final ResourceCRG.CreateResourceTypeCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {
			public Object execute(DBManager manager, int nextID)
			throws PersistenceException {
				// The persistent constructor receives the whole request, so it copies the type's
				// fields from the request itself.
				ResourceTypeP newType = new ResourceTypeP((MtDatabase)manager.getCurrentDB(), clinicKey, nextID, cr);
				ResourceType type = newType.getTransient();
				// The event carries the transient copy built from the new persistent object, so
				// listeners see the same values this method returns.
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			public String getIDKey() {
				return ResourceTypeP.class.getSimpleName();
			}

			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}
		};
		ResourceType type = (ResourceType)getDBManager().executeAddTransaction(command);
		return type;
	}

	/**
	 * Updates one resource type; the command reads the stored object lazily and reports both its
	 * stored change time and the timestamp the client's copy carried.
	 */
	public ResourceType updateResourceType(final ResourceCRG.UpdateResourceTypeCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBUpdateCommand command = new IDBUpdateCommand() {

			// Cache for the looked-up type, shared by execute and getCurrentChangeTime so one
			// transaction does a single lookup; clearLocalMembers resets it.
			ResourceTypeP mCurrentP = null;
			public Object execute(DBManager manager)
			throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				// The update is applied before getTransient is called, so both the returned type
				// and the published event carry the new values.
				getCurrent(db).update(cr);
				ResourceType type = getCurrent(db).getTransient();
				DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			// Looks up the type by the ID in the client's copy on the first call and returns the
			// cached object on later calls, until clearLocalMembers sets it back to null.
			private ResourceTypeP getCurrent(final MtDatabase db)
			throws PersistenceException {
				if (mCurrentP == null) {
					mCurrentP = ResourceTypeP.lookupId(db, clinicKey, cr.getType().getID());
				}
				return mCurrentP;
			}

			// The change time currently stored in the database for this type, read through the
			// same cache execute uses.
			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			// The change time recorded in the client's copy of the type when it was read, in
			// milliseconds.
			public long getPreviousChangeTime() {
				return cr.getType().getChangeTimeStamp().getTime();
			}

			// Dropping the cache makes the next getCurrent call look the object up again in
			// whatever database is current then.
			public void clearLocalMembers() {
				mCurrentP = null;
			}
		};
		ResourceType type = (ResourceType)getDBManager().executeUpdateTransaction(command);
		return type;
	}

	/**
	 * Searches resources by building a SQL query: the values object holds what to compare against,
	 * and the filters object says which of its boolean flags become comparisons. Results are
	 * ordered by search name and paged by offset and limit, either in SQL or, without the
	 * all-locations list permission, after a permission check on each match.
	 */
	public ResourceExtendedDBKey[] searchResources(final ResourceCRG.SearchResourcesCR resourceCR)
	throws PersistenceException {
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager)
			throws PersistenceException {
				// Decides where paging happens: when this check passes, offset and limit go into
				// the SQL; otherwise every match is fetched and paged in memory.
				boolean hasAllLocationsPermission;
				try {
					ItemPermission p = new ItemPermission(ResourceP.class.getName(), "list", -1, null);
					AccessController.checkPermission(p);
					//we have permission to view all location
					hasAllLocationsPermission = true;
				}catch (AccessControlException err) {
					hasAllLocationsPermission = false;
				}

				final ClinicDBKey clinicKey = resourceCR.getClinicKey();
				final ClinicLocationDBKey clinicLocationKey = resourceCR.getClinicLocationKey();
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				final EntityName resourceName = resourceCR.getResourceWithValues().getEntityName();
				// A missing name or address leaves the search string null, and the isEmpty checks
				// below then skip that clause.
				final String nameSearch = resourceName == null? null : resourceName.getSimple();
				final Address resourceAddress = resourceCR.getResourceWithValues().getAddress();
				final String provinceSearch = resourceAddress == null? null : resourceAddress.getProvince();
				final ResourceTypeDBKey resourceTypeKey = resourceCR.getResourceWithValues().getTypeKey();

				ArchiveStatus resourceStatus = resourceCR.getResourceWithValues().getArchiveStatus();
				// A null archive status in the values counts as active; this value is used only
				// when the status filter below is switched on.
				boolean isActive = resourceStatus == null ? true : resourceStatus.isActive();
				boolean isReferring = resourceCR.getResourceWithValues().isRefers();
				boolean isBookable = resourceCR.getResourceWithValues().isBookable();
				boolean isSupervising = resourceCR.getResourceWithValues().isSupervises();
				boolean isPerson = resourceCR.getResourceWithValues().isPerson();
				boolean isOrdering = resourceCR.getResourceWithValues().isOrders();
				boolean isExternal = resourceCR.getResourceWithValues().isExternal();
				boolean isTechnician = resourceCR.getResourceWithValues().isTaskPerformer();
				boolean isAdjustClaim = resourceCR.getResourceWithValues().isAdjustsClaims();
				boolean isProvider = resourceCR.getResourceWithValues().isProvider();
				boolean isBookingIntervalSet = resourceCR.getResourceWithValues().isBookingIntervalSet();
				boolean isSelfBookable = resourceCR.getResourceWithValues().isSelfBook();
				boolean isHospital = resourceCR.getResourceWithValues().isHospital();
				boolean isBilling = resourceCR.getResourceWithValues().isBilling();

				final int offset = resourceCR.getOffset();
				final int limit = resourceCR.getLimit();

				// The builder is created outside the try so the SQLException handler can still log
				// the query text it produced.
				SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, ResourceP.getClass(db));
				try {
					Statement stmt = db.createStatement();
					try {

						// A prefix match on the search name: typing "Smi" adds a LIKE comparison
						// with "smi%", lowercased before the wildcard is appended.
						if (!StringUtilities.isEmpty(nameSearch)) {
							stmtBldr.addComparisonClause(ResourceP.getSearchNameAttribute(db), SqlQueryBuilder.SqlComparison.LIKE, nameSearch.toLowerCase() + '%');
						}

						// Two clauses on the address province are passed as optional elements of
						// one comparison, one against the searched province and one against the
						// empty string.
						if (!StringUtilities.isEmpty(provinceSearch)) {
							List<String> optionalClauses = new LinkedList<String>();
							optionalClauses.add(SqlQueryBuilder.createClauseComparison(ResourceP.getAddressRelationship(db), AddressP.getProvinceAttribute(db),
									SqlQueryBuilder.SqlComparison.EQ, provinceSearch, true));
							optionalClauses.add(SqlQueryBuilder.createClauseComparison(ResourceP.getAddressRelationship(db), AddressP.getProvinceAttribute(db),
									SqlQueryBuilder.SqlComparison.EQ, "", true));
							stmtBldr.addComparisonClauseWithOptionalElements(optionalClauses.toArray(new String[optionalClauses.size()]));
						}

						// A type key limits results to resources whose type relationship points at
						// that resource type's ID.
						if (resourceTypeKey != null) {
							stmtBldr.addComparisonClause(ResourceP.getTypeRelationship(db), ResourceTypeP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, resourceTypeKey.getID());
						}

						// NOTE: if following filters are not added then sql will not check against particular attribute. filters are optional.
						ArchiveStatus statusFilter = resourceCR.getResourceWithFilters().getArchiveStatus();
						// The status clause is added only when the filter's status is active; its
						// value then follows the values object, so a null or active value status
						// selects ACTIVE level and an inactive one selects INACTIVE level.
						if (statusFilter != null && statusFilter.isActive()) {
							stmtBldr.addComparisonClause(ResourceP.getArchiveStatusAttribute(db), SqlQueryBuilder.SqlComparison.EQ,
									isActive ? (int) ArchiveStatus.ACTIVE.getLevel() : (int) ArchiveStatus.INACTIVE.getLevel());
						}

						// Each flag set in the filters adds an equality test on that attribute
						// against the same flag in the values; for example, refers set in the
						// filters and false in the values keeps only resources that are not
						// referrers.
						if (resourceCR.getResourceWithFilters().isRefers()) {
							stmtBldr.addComparisonClause(ResourceP.getReferrerAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isReferring);
						}

						if (resourceCR.getResourceWithFilters().isBookable()) {
							stmtBldr.addComparisonClause(ResourceP.getBookableAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isBookable);
						}

						if (resourceCR.getResourceWithFilters().isSupervises()) {
							stmtBldr.addComparisonClause(ResourceP.getSuperviserAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isSupervising);
						}

						if (resourceCR.getResourceWithFilters().isPerson()) {
							stmtBldr.addComparisonClause(ResourceP.getPersonAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isPerson);
						}

						if (resourceCR.getResourceWithFilters().isOrders()) {
							stmtBldr.addComparisonClause(ResourceP.getOrdererAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isOrdering);
						}

						if (resourceCR.getResourceWithFilters().isExternal()) {
							stmtBldr.addComparisonClause(ResourceP.getExternalAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isExternal);
						}

						if (resourceCR.getResourceWithFilters().isTaskPerformer()) {
							stmtBldr.addComparisonClause(ResourceP.getTaskPerformerAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isTechnician);
						}

						if (resourceCR.getResourceWithFilters().isAdjustsClaims()) {
							stmtBldr.addComparisonClause(ResourceP.getAdjustsClaimsAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isAdjustClaim);
						}

						if (resourceCR.getResourceWithFilters().isProvider()) {
							stmtBldr.addComparisonClause(ResourceP.getProviderAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isProvider);
						}

						if (resourceCR.getResourceWithFilters().isBookingIntervalSet()) {
							stmtBldr.addComparisonClause(ResourceP.getBookingIntervalInMinutesAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isBookingIntervalSet);
						}

						if (resourceCR.getResourceWithFilters().isSelfBook()) {
							stmtBldr.addComparisonClause(ResourceP.getSelfBookAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isSelfBookable);
						}

						if (resourceCR.getResourceWithFilters().isHospital()) {
							stmtBldr.addComparisonClause(ResourceP.getHospitalAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isHospital);
						}

						if (resourceCR.getResourceWithFilters().isBilling()) {
							stmtBldr.addComparisonClause(ResourceP.getBillingAttribute(db), SqlQueryBuilder.SqlComparison.EQ, isBilling);
						}

						//Add filter on availability of linkage to user resources.
						if (resourceCR.getResourceWithValues().getRelatedUser() != null) {
							// Only the presence of a related user in the values matters here: the
							// clause keeps resources whose related user ID is above zero,
							// whichever user that is.
							stmtBldr.addComparisonClause(ResourceP.getRelatedUserIDAttribute(db), SqlQueryBuilder.SqlComparison.GT, 0);
						}

						// A location key keeps resources whose default location or any of whose
						// other locations has that location ID; both clauses are passed together
						// as optional elements.
						if (clinicLocationKey != null) {
							String defaultLocClause = SqlQueryBuilder.createClauseComparison(ResourceP.getDefaultLocationRelationship(db),
									ClinicLocationP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, String.valueOf(clinicLocationKey.getID()), false);
							String otherLocClause = SqlQueryBuilder.createClauseComparison(ResourceP.getOtherClinicLocationsRelationship(db),
									ClinicLocationP.getIdAttribute(db), SqlQueryBuilder.SqlComparison.EQ, String.valueOf(clinicLocationKey.getID()), false);
							stmtBldr.addComparisonClauseWithOptionalElements(defaultLocClause, otherLocClause);
						}

						// Ordering by search name also keeps the in-memory paging below
						// deterministic, since it counts matches in this order.
						stmtBldr.setOrderBy(ResourceP.getSearchNameAttribute(db));

						// Without the all-locations permission, offset and limit must not go into
						// the SQL, because rows the caller may not list would be counted toward
						// the page.
						if (hasAllLocationsPermission) {
							stmtBldr.setOffset(offset);
							stmtBldr.setLimit(limit);
						}


						String query = stmtBldr.getQueryString();
						// The query selects whole resource objects, so column 1 of each row is
						// read back below as a ResourceP.
						ResultSet rs = stmt.executeQuery(query);
						((MtResultSet)rs).setFetchObjectNumber(0);
						ArrayList<ResourceP> matched = new ArrayList<ResourceP>();
						while (rs.next()) {
							ResourceP nextResource = (ResourceP) rs.getObject(1);
							matched.add(nextResource);

						}

						rs.close();

						// With full permission the SQL already applied paging, so the matches
						// convert straight to extended keys.
						if (hasAllLocationsPermission) {
							return ObjectP.getTransientKeys(matched.toArray(new ResourceP[matched.size()]), ResourceExtendedDBKey.class, true);
						}


						// Builds the page in memory: idx counts only resources the caller may
						// list, and one is kept once idx reaches offset; with offset 10 and limit
						// 5, permitted matches 0 to 9 are skipped and 10 to 14 kept.
						ArrayList<ResourceP> resourceList = new ArrayList<ResourceP>(matched.size());
						int idx = 0;
						for (ResourceP nextResourceP: matched) {
							// A denied resource throws before idx is incremented, so it neither
							// fills the page nor moves the offset.
							try {
								ItemPermission p = new ItemPermission(ResourceP.class.getName(), "list", nextResourceP);
								AccessController.checkPermission(p);
								//we have permission for listing
								//skip ones that don't fit in offset limit
								if (idx >= offset) {
									resourceList.add(nextResourceP);
								}
								idx++;
								
							}catch (AccessControlException e) {
								//we don't have permission, skip
							}

							// A limit of 0 means no limit; otherwise the loop stops as soon as the
							// page holds limit resources.
							if (limit != 0 && resourceList.size() >= limit) { //limit reached
								break;
							}
						}

						return ObjectP.getTransientKeys(resourceList.toArray(new ResourceP[resourceList.size()]), ResourceExtendedDBKey.class, true);

					}finally {
						stmt.close();
					}
				}catch (SQLException err) {
					String dbName = db.getName();
					// getQueryString can itself throw SQLException, hence this inner try with a
					// shorter fallback message.
					try {
						Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " + stmtBldr.getQueryString());
					}catch(SQLException e) {
						Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage());
					}
					Logger.getLogger(dbName).println(err);
					throw new RuntimeException("SQL query failure.");
				}
			}
		};
		return (ResourceExtendedDBKey[])getDBManager().executeReadOnlyTransaction(command);
	}

	/**
	 * Creates a resource: resolves every key in the request to its persistent object, builds the
	 * name and phone objects, constructs the ResourceP with the new ID, then adds its funder and
	 * e-agent references, records it in a recent list and publishes a CREATE event.
	 */
	public Resource createResource(final ResourceCRG.CreateResourceCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {
			public Object execute(DBManager manager, int nextID)
			throws PersistenceException {
				final ResourceTypeDBKey typeKey = cr.getTypeKey();
				final EntityName name = cr.getResourceName();
				int volumeCapacity = cr.getVolumeCapacity();
				int loadCapacity = cr.getLoadCapacity();
				final String designations = cr.getDesignations();
				final ClinicLocationDBKey defaultLocationKey = cr.getDefaultLocationKey();
				final ClinicLocationDBKey[] otherLocationKeys = cr.getOtherLocationKeys();
				final LicensingBodyDBKey[] licensingBodies = cr.getLicensingBodies();
				final FunderAssignedResourceID[] funderReferenceIDs = cr.getFunderReferenceIDs();
				final EAgentAssignedResourceID[] eAgentReferenceIDs = cr.getEAgentReferenceIDs();
				TaxID taxID = cr.getTaxID();
				String nationalReferenceID = cr.getNationalReferenceID();
				String upin = cr.getUPIN();
				String clia = cr.getCLIA();
				ArchiveStatus status = cr.getStatus();
				boolean external = cr.isExternal();
				boolean person = cr.isPerson();
				boolean bookable = cr.isBookable();
				boolean provider = cr.isProvider();
				boolean orderingPro = cr.isOrderingPro();
				boolean supervisingPro = cr.isSupervisingPro();
				boolean referringPro = cr.isReferringPro();
				boolean taskPerformer = cr.isTaskPerformer();
				boolean adjustsClaims = cr.isAdjustsClaims();
				boolean availableOnline = cr.isAvailableOnline();
				boolean hospital = cr.isHospital();
				boolean billing = cr.isBilling();
				int bookingInterval = cr.getBookingInterval();
				ShapeIconParm iconParam = cr.getIconParam();
				final Address address = cr.getAddress();
				final PhoneNumber[] phoneNumbers = cr.getPhoneNumbers();
				final EmailAddress[] emails = cr.getEmails();

				// All lookups below run against the database of the current transaction, so an
				// invalid key fails the whole create.
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				final ResourceTypeP typeP = (ResourceTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, typeKey);
				final ClinicLocationP defaultLocationP = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, defaultLocationKey);
				final ClinicLocationP[] otherClinicLocationsP = UtilityManagerLocal.getObjectsTIP(db, clinicKey, otherLocationKeys, ClinicLocationP.class);
				final LicensingBodyP[] licensingBodiesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey, licensingBodies, LicensingBodyP.class);
				final PhoneNumberP[] phonesP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, phoneNumbers);
				// The default phone index is taken from the same array the phone objects were
				// built from, so it points into phonesP.
				final int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(phoneNumbers);
				// A title type is looked up only for personal names; for any other name the entity
				// name is built with a null title type.
				final PersonalNameTitleTypeP personalNameTitleType = name.isPersonal() ? (PersonalNameTitleTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, name.getTitleTypeKey()) : null;
				final EntityNameP entityNameP = new EntityNameP(db, clinicKey, name, personalNameTitleType);

				final ResourceP newResource = new ResourceP(clinicKey, nextID, status, entityNameP, phonesP, defaultPhoneIndex, address,
						emails, typeP, volumeCapacity, loadCapacity, designations, defaultLocationP, otherClinicLocationsP, licensingBodiesP,
						taxID, nationalReferenceID, upin, clia, external, person, bookable, provider, orderingPro, supervisingPro, referringPro, taskPerformer,
						adjustsClaims, availableOnline, hospital, billing, bookingInterval, iconParam, null, manager);
				// The reference xrefs point at the resource, so they can only be made after the
				// ResourceP exists; a bad funder or e-agent reference throws here and execute ends
				// with that exception.
				ResourceManagerLocal.createFunderAssignedResourceIDsTIP(db, clinicKey, funderReferenceIDs, newResource);
				ResourceManagerLocal.createEAgentAssignedResourceIDsTIP(db, clinicKey, eAgentReferenceIDs, newResource);

				// The location comes from the calling thread's client session, and the new
				// resource is added to that location's recent list.
				ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
				ClinicLocationP.addToRecentList(db, userLocationKey, newResource);

				Resource resource = newResource.getTransient();
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, resource.getDBKey(), resource, true);
				manager.getPublisher().saveEventByThread(event);
				return resource;
			}

			public String getIDKey() {
				return ResourceP.class.getSimpleName();
			}

			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}

		};
		Resource resource = (Resource)getDBManager().executeAddTransaction(command);
		return resource;
	}

	/**
	 * Updates a resource from the client's full copy; funder and e-agent references are replaced
	 * wholesale, and every other field is written from the copy in one update call.
	 */
	public Resource updateResource(final ResourceCRG.UpdateResourceCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final Resource updateResource = cr.getResource();

		// Shares the lookup-and-cache pattern of the other update commands, so the resource is
		// read once per attempt and reread after clearLocalMembers.
		IDBUpdateCommand command = new IDBUpdateCommand() {

			private ResourceP mCurrentP = null;

			public Object execute(DBManager manager)
			throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				final ClinicLocationDBKey defaulLocKey = updateResource.getDefaultLocationKey();
				final ClinicLocationDBKey[] otherLocKeys = updateResource.getOtherLocationKeys();
				final LicensingBodyDBKey[] licensingBodies = updateResource.getLicensingBodies();
				final ClinicLocationP[] otherClinicLocationsP = UtilityManagerLocal.getObjectsTIP(db, clinicKey, otherLocKeys, ClinicLocationP.class);
				final LicensingBodyP[] licensingBodiesP = UtilityManagerLocal.getObjectsTIP(db, clinicKey, licensingBodies, LicensingBodyP.class);
				final ClinicLocationP locationP = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, defaulLocKey);
				// Existing funder references are deleted before the ones in the copy are created,
				// so the copy's list becomes the full set and a reference left out of it is
				// removed.
				getCurrent(db).deleteFunderAssignedIDs();
				ResourceManagerLocal.createFunderAssignedResourceIDsTIP((MtDatabase)manager.getCurrentDB(), clinicKey, updateResource.getFunderReferenceIDs(), getCurrent(db));
				// E-agent references are replaced the same way: delete all, then recreate from the
				// client's copy.
				getCurrent(db).deleteEAgentAssignedIDs();
				ResourceManagerLocal.createEAgentAssignedResourceIDsTIP(db, clinicKey, updateResource.getEAgentReferenceIDs(), getCurrent(db));
				final PhoneNumberP[] phones = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, updateResource.getPhoneNumbers());
				final int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(updateResource.getPhoneNumbers());
				final EntityName entityName = updateResource.getEntityName();
				// As in createResource, the title type is resolved only for personal names.
				final PersonalNameTitleTypeP personalNameTitleType = entityName.isPersonal() ? (PersonalNameTitleTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, entityName.getTitleTypeKey()) : null;
				final EntityNameP entityNameP = new EntityNameP(db, clinicKey, entityName, personalNameTitleType);
				ShapeIconParm iconParam = updateResource.getIconParam();
				// Archive status, name, phones, address, capacities, locations, licensing bodies,
				// identifiers, role flags, booking interval and icon all come from the client's
				// copy; the manager is passed through as well.
				getCurrent(db).update(updateResource.getArchiveStatus(), entityNameP, phones, defaultPhoneIndex,
						updateResource.getAddress(), updateResource.getEmailAddresses(), updateResource.getVolumeCapacity(), updateResource.getLoadCapacity(),
						updateResource.getDesignations(), locationP, otherClinicLocationsP, licensingBodiesP, updateResource.getTaxID(), updateResource.getNationalReferenceID(),
						updateResource.getUPIN(), updateResource.getCLIA(), updateResource.isExternal(), updateResource.isPerson(),
						updateResource.isBookable(), updateResource.isProvider(), updateResource.isOrders(), updateResource.isSupervises(), updateResource.isRefers(),
						updateResource.isTaskPerformer(), updateResource.isAdjustsClaims(), updateResource.isSelfBook(), updateResource.isHospital(), updateResource.isBilling(),
						updateResource.getBookingInterval(),iconParam, manager);

				ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
				ClinicLocationP.addToRecentList(db, userLocationKey, getCurrent(db));

				// The transient copy is built after the update and the recent-list entry, so it
				// reflects the stored state returned to the caller.
				Resource resource = getCurrent(db).getTransient();
				DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, resource.getDBKey(), resource, true);
				manager.getPublisher().saveEventByThread(event);
				return resource;
			}

			private ResourceP getCurrent(final MtDatabase db)
			throws PersistenceException {
				if (mCurrentP == null) {
					mCurrentP = ResourceP.lookupId(db, clinicKey, updateResource.getID());
				}
				return mCurrentP;
			}

			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			public long getPreviousChangeTime() {
				return updateResource.getChangeTimeStamp().getTime();
			}

			public void clearLocalMembers() {
				mCurrentP = null;
			}
		};
		Resource resource = (Resource)getDBManager().executeUpdateTransaction(command);
		return resource;
	}
	int testID = 0;
	/**
	 * Creates one schedule time revision per affected entity, first ending or deleting older
	 * open-ended revisions that the new one supersedes. It runs as an other command, so it draws
	 * its own IDs from the manager for each new revision.
	 */
	public ScheduleTimeRevision[] createScheduleTimeRevision(final ResourceCRG.CreateScheduleTimeRevisionCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		// An other command receives no nextID; IDs are drawn inside execute, one per entity, with
		// getIDKey and the clinic key.
		IDBOtherCommand command = new IDBOtherCommand() {
			@Override
			public Object execute(DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();

				GregorianCalendar startDay = cr.getStartCalendar();
				GregorianCalendar endDay = cr.getEndCalendar();
				Time startTime = cr.getStartTime();
				Time endTime = cr.getEndTime();
				EntityDBKey[] entityKeys = cr.getEntityKeys();
				ClinicLocationDBKey tempLocationKey = cr.getTempLocationKey();
				String description = cr.getDescription();
				RepeatPattern pattern = cr.getPattern();
				Integer numberOfOccurrences = cr.getNumberOfOccurrences();
				ScheduleAnnotationDBKey reasonDBKey = cr.getReasonDBKey();
				boolean showDescriptionInCalendar = cr.isShowDescriptionInCalendar();
				boolean showReasonInCalendar = cr.isShowReasonInCalendar();
				boolean setsAvailable = cr.isSetsAvailable();
				boolean selfBookAvailable = cr.isSelfBookAvailable();

				// Both calendars from the request are set in place to midnight, so the start day
				// compares as a whole day against stored revision start days below; a null end day
				// is left as is.
				trimCalendar(startDay);
				trimCalendar(endDay);
				final ClinicLocationP tempLocation = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tempLocationKey);
				EntityP[] entities = null;
				ScheduleAnnotationP reasonP = null;

				if (reasonDBKey != null) {
					reasonP = ScheduleAnnotationP.lookupId(db, clinicKey, reasonDBKey.getID());
				}

				// Only clinic location and resource keys are accepted; any other key type aborts
				// with a RuntimeException before anything is written.
				if (entityKeys != null) {
					entities = new EntityP[entityKeys.length];
					for (int i = 0; i < entityKeys.length; i++) {
						if (entityKeys[i] instanceof ClinicLocationDBKey) {
							entities[i] = (EntityP)UtilityManagerLocal.getObjectTIP(db, clinicKey, entityKeys[i]);
						}else if (entityKeys[i] instanceof ResourceDBKey) {
							entities[i] = (EntityP)UtilityManagerLocal.getObjectTIP(db, clinicKey, entityKeys[i]);
						}else {
							throw new RuntimeException("received invalid key: " + entityKeys[i]);
						}
					}
				}else {
					// With no entity keys the revision applies to the whole clinic, stored as a
					// single revision on the clinic object.
					ClinicP clinic = ClinicP.lookupId(db, clinicKey);
					entities = new EntityP[]{clinic};
				}

				List<ScheduleTimeRevisionP> revisionsToConsolidate = new LinkedList<ScheduleTimeRevisionP>();
				for (int i = 0; i < entities.length; i++) {
					EntityP nextEntity = entities[i];
					// The type tag narrows the lookup of older revisions: a resource with ID 42
					// gives "R42", a clinic location gives "CL" with no ID, and the clinic gives
					// "C".
					String affectedEntityType = "";

					if (nextEntity instanceof ResourceP) {
						affectedEntityType = "R" + ((ResourceP)nextEntity).getId();
					}else if (nextEntity instanceof ClinicLocationP) {
						affectedEntityType = "CL";
					}else if (nextEntity instanceof ClinicP) {
						affectedEntityType = "C";
					}

					List<ScheduleTimeRevisionP> revisions = findOlderRevisionsToConsolidate(db, pattern, affectedEntityType);

					if (revisions != null) {
						revisionsToConsolidate.addAll(revisions);
					}
				}

				//Update/delete old revisions
				for (ScheduleTimeRevisionP revisionToConsolidate: revisionsToConsolidate) {
					// An older revision starting on the same day as the new one is deleted
					// outright; one starting earlier is cut off instead.
					if (startDay.getTimeInMillis() == revisionToConsolidate.getStartDay()) {
						//revision starts on the same day, than delete and fire event
						ScheduleTimeRevision revision = revisionToConsolidate.getTransient();
						// The key is read from a transient copy taken before delete, so the delete
						// event can still name the removed object.
						final IDBKey key = revision.getDBKey();
						revisionToConsolidate.delete(manager);
						manager.getPublisher().saveEventByThread(new DBEvent(clinicKey, new IDBKey[]{key}, true));
					}else {
						//end the old revision on the day before the new one starts
						GregorianCalendar updateDay = (GregorianCalendar) startDay.clone();
						updateDay.add(GregorianCalendar.DATE, -1);
						ScheduleTimeRevision revision = revisionToConsolidate.getTransient();
						

						// Every field except the end day is passed back with its current value, so
						// only the end day changes.
						revisionToConsolidate.update(updateDay, revision.getStartTime(), revision.getEndTime() , 
								revisionToConsolidate.getDescription(), revisionToConsolidate.getNumberOfOccurrences() , 
								revisionToConsolidate.getDetails(), revision.getRepeatPattern(), revisionToConsolidate.getTempLocation(), revisionToConsolidate.getReason(),
								revisionToConsolidate.getShowReasonInCalendar(), revisionToConsolidate.getShowDescriptionInCalendar(), revisionToConsolidate.getSetsAvailable(),
								revisionToConsolidate.getSelfBookAvailable(), revisionToConsolidate.getAppointmentTypes());
						// The transient is rebuilt after the update so the UPDATE event carries
						// the new end day.
						revision = revisionToConsolidate.getTransient();
						DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, revision.getDBKey(), revision, false);
						manager.getPublisher().saveEventByThread(event);
					}
				}

				// Appointment types are resolved once and the same array is given to every
				// revision created below.
				AppointmentTypeP[] apptTypes = UtilityManagerLocal.getObjectsTIP(db, clinicKey, cr.getAppointmentTypeKeys(), AppointmentTypeP.class);

				List<ScheduleTimeRevision> revisions = new LinkedList<ScheduleTimeRevision>();
				for (int i = 0; i < entities.length; i++) {
					EntityP affectedEntity = entities[i];
					int nextID = manager.getNextID(clinicKey, getIDKey());
					// Each entity gets its own revision with identical times, pattern, reason and
					// flags; the details argument is null.
					ScheduleTimeRevisionP revisionP = new ScheduleTimeRevisionP(db, clinicKey, nextID, startDay, endDay, startTime, endTime, description, numberOfOccurrences,
							null, pattern, affectedEntity, tempLocation, reasonP, showReasonInCalendar, showDescriptionInCalendar, setsAvailable, selfBookAvailable, apptTypes);

					ScheduleTimeRevision revision = revisionP.getTransient();
					revisions.add(revision);
					DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, revision.getDBKey(), revision, false);
					manager.getPublisher().saveEventByThread(event);
				}

				// The returned array follows the order of entities, so with explicit keys it
				// matches the order of the request's entity keys.
				return revisions.toArray(new ScheduleTimeRevision[revisions.size()]);
			}

			// Returns older revisions to end or delete, always a list and possibly empty. Only an
			// open-ended new revision (no end day, zero occurrences) consolidates; candidates
			// share its start and end minutes and type tag, are open-ended too, repeat in step
			// with it from their own start days, cover all its entities and restrict the same
			// appointment types.
			private List<ScheduleTimeRevisionP> findOlderRevisionsToConsolidate(MtDatabase db, RepeatPattern pattern, String affectedEntityType) {
				List<ScheduleTimeRevisionP> results = new ArrayList<ScheduleTimeRevisionP>();
				//only when the new revision repeats forever
				if (cr.getEndDay() == null && cr.getNumberOfOccurrences() == 0) {
					//begin time and end time
					int beginTime = cr.getStartTime().toMinutes();
					// Start and end times are compared as whole minutes, so only revisions with
					// these exact minute values come back from the lookup.
					int endTime = cr.getEndTime().toMinutes();
					GregorianCalendar startCal = cr.getStartDay().toCalendar();
					//scan list which are within begin and end time only
					for (ScheduleTimeRevisionP revisionP : ScheduleTimeRevisionP.lookupObjectsStartEndTime(db, getClinicKey().getID(), beginTime, endTime, affectedEntityType)) {
						// Older revisions with an end day or an occurrence count are left alone,
						// since they already stop on their own.
						if (DayDate.toDayDate(revisionP.getEndDay()) == null && revisionP.getNumberOfOccurrences() == 0) {
							ScheduleTimeRevision revisionT = revisionP.getTransient();
							// The pattern comparison is given both start days, so two patterns are
							// compared relative to where each revision begins.
							if (pattern.equals(revisionT.getRepeatPattern(), startCal, revisionT.getStartDay()) 
									&& isEntityArraysHoldsSameItems(cr.getEntityKeys(), revisionT.getAffectedEntityKeys())
									&& isRevisionRestrictsSameAppointmentTypes(revisionP.getAppointmentTypes(), cr.getAppointmentTypeKeys())) {
								//revision is to consolidate
								results.add(revisionP);
							}
						}
					}
					return results;
				}

				return results;
			}

			// True when every key of the new array appears in the revision's array; the test runs
			// one way only, so new {A} against revision {A, B} is true while new {A, B} against
			// revision {A} is false. Two nulls match, and one null does not.
			private boolean isEntityArraysHoldsSameItems(EntityDBKey[] newEntityArray, EntityDBKey[] compareRevisionArray) {
				boolean missingItemFound = false;

				if (newEntityArray == null && compareRevisionArray == null) {
					return true;
				}else if (newEntityArray == null || compareRevisionArray == null) {
					return false;
				}

				// The inner loop keeps scanning after a match; itemFound only records that some
				// key was equal.
				for (EntityDBKey newEntityItem: newEntityArray) {
					boolean itemFound = false;
					for (EntityDBKey compareRevisionItem: compareRevisionArray) {
						if (newEntityItem.equals(compareRevisionItem)) {
							itemFound = true;
						}
					}
					if (!itemFound) {
						missingItemFound = true;
						break;
					}
				}
				return !missingItemFound;
			}

			// Compares the revision's appointment types with the requested keys by ID; null and
			// empty count as the same, so an unrestricted revision matches an unrestricted
			// request.
			private boolean isRevisionRestrictsSameAppointmentTypes(AppointmentTypeP[] types, AppointmentTypeDBKey[] keys) {
				//nothing to compare
				if ((types == null || types.length == 0) && (keys == null || keys.length == 0)) {
					return true;
				}else if (types == null || types.length == 0 || keys == null || keys.length == 0) {
					//one of lists is null or empty but other is valid, that means not same items
					return false;
				}
				
				// Differing lengths end the check early; for equal lengths, types {1, 2} against
				// keys {2, 1} pass and {1, 2} against {1, 3} fail.
				if (keys.length != types.length) {
					//not identical length, that means not same
					return false;
				}
				
				// Indexes the revision's types by ID so each requested key is checked with a map
				// lookup instead of a nested scan.
				Map<Integer, AppointmentTypeP> apptTypeMap = new HashMap<Integer, AppointmentTypeP>(29);
				for (AppointmentTypeP type: types) {
					apptTypeMap.put(new Integer(type.getId()), type);
				}

				for (AppointmentTypeDBKey key: keys) {
					if (!apptTypeMap.containsKey(new Integer(key.getID()))) {
						//at least one of appointment type is different
						return false;
					}
				}
				
				return true;
			}

			// Null-safe and in place: the caller's calendar itself is changed, so the request's
			// start and end calendars stay at midnight afterwards.
			private void trimCalendar(GregorianCalendar cal) {
				if (cal == null) {
					return;
				}
				cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
				cal.set(GregorianCalendar.MINUTE, 0);
				cal.set(GregorianCalendar.SECOND, 0);
				cal.set(GregorianCalendar.MILLISECOND, 0);
			}

			public String getIDKey() {
				return ScheduleTimeRevisionP.class.getSimpleName();
			}

			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}

		};
		// The array built in execute is the transaction's result; failures inside execute leave as
		// PersistenceException or RuntimeException.
		ScheduleTimeRevision[] rev = (ScheduleTimeRevision[]) getDBManager().executeOtherTransaction(command);
		return rev;
		
	}

	/**
	 * Returns, for each cache query parm, the revisions a resource sees within the time slot:
	 * clinic-wide ones, clinic location ones, then the resource's own. A resource the caller may
	 * not list revisions for gets an empty array in its slot, so the result stays parallel to the
	 * parms.
	 */
	public ScheduleTimeRevision[][] queryScheduleRevisions(final ResourceCRG.QueryScheduleRevisionsLimitedCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				TimeSlot timeSlot = cr.getTimeSlot();
				ScheduleTimeRevisionCacheQueryParm[] parms = cr.getCacheQueryParms();
				ResourceP[] resources = new ResourceP[parms.length];

				// Access is granted if the revision list permission holds for the resource's
				// clinic location or, failing that, for any one of its other locations.
				for (int i = 0; i < parms.length; i++) {
					ResourceP resource = (ResourceP)UtilityManagerLocal.readObjectTIP(db, clinicKey, parms[i].getResourceKey());
					ClinicLocationP location = resource.getClinicLocation();
					boolean hasPermission = true;
					//check if has permission for scheduletimerevision for resource's location
					try {
						// Any exception from the check counts as a denial, not only
						// AccessControlException.
						ItemPermission p = new ItemPermission(ScheduleTimeRevisionP.class.getName(), "list", location.getId(), null);
						AccessController.checkPermission(p);
					}catch(Exception e) {
						//check other locations for above resource
						hasPermission = false;
						// The loop stops at the first other location where the check passes; if
						// none passes, hasPermission stays false.
						ClinicLocationP [] otherLocations = resource.getOtherClinicLocations();
						for (ClinicLocationP otherLocation: otherLocations) {
							try {
								ItemPermission p = new ItemPermission(ScheduleTimeRevisionP.class.getName(), "list", otherLocation.getId(), null);
								AccessController.checkPermission(p);
								hasPermission = true;
								break;
							}catch(Exception er) {
								hasPermission = false;
							}
						}
					}

					if (hasPermission) {
						//if have permission, than set resource, otherwise null
						resources[i] = resource;
					}else {
						// A null entry marks a denied resource for the second loop, which then
						// fills that slot with an empty array.
						resources[i] = null;
					}
				}

				long beginTime = timeSlot.getStartTime();
				long endTime = timeSlot.getEndTime();
				// Clinic-level and location-level revisions are queried once and the same lists
				// are copied into every permitted resource's result.
				List<ScheduleTimeRevision> clinicRevisions = queryRevisions(db, beginTime, endTime, "C");
				// The "CL" tag carries no location ID, so this one query returns revisions tagged
				// for clinic locations in general, not those of one resource's location.
				List<ScheduleTimeRevision> clinicLocationRevisions = queryRevisions(db, beginTime, endTime, "CL");

				//compute the results
				ScheduleTimeRevision[][] revisions = new ScheduleTimeRevision[parms.length][];
				for (int i = 0; i < resources.length; i++) {
					ResourceP nextResource = resources[i];

					if (nextResource == null) {
						//no permission
						revisions[i] = new ScheduleTimeRevision[0];
						continue;
					}

					//Query std time revisions
					String affectedEntityType = "R" + nextResource.getId();
					// Order inside each result is clinic revisions, then location revisions, then
					// the resource's own, each in iterator order.
					List<ScheduleTimeRevision> resourceRevisions = new LinkedList<ScheduleTimeRevision>();
					//add the clinic and clinic location level revisions
					resourceRevisions.addAll(clinicRevisions);
					resourceRevisions.addAll(clinicLocationRevisions);
					//add the resource revisions
					resourceRevisions.addAll(queryRevisions(db, beginTime, endTime, affectedEntityType));

					revisions[i] = resourceRevisions.toArray(new ScheduleTimeRevision[resourceRevisions.size()]);
				}

				return revisions;
			}

			// Collects transient copies of revisions with the given type tag from the start/end
			// day index, using begin and end of the slot with open bounds Long.MIN_VALUE and
			// Long.MAX_VALUE around them; the iterator is closed once drained.
			private List<ScheduleTimeRevision> queryRevisions(MtDatabase db, long beginTime, long endTime, String affectedEntityType) {
				List<ScheduleTimeRevision> revisions = new LinkedList<ScheduleTimeRevision>();

				//first get start and end day
				MtObjectIterator<ScheduleTimeRevisionP> startEndDayIt = ScheduleTimeRevisionP.startEndDayIterator(db, clinicKey, Long.MIN_VALUE, beginTime, endTime, Long.MAX_VALUE, affectedEntityType);

				while (startEndDayIt.hasNext()) {
					revisions.add(startEndDayIt.next().getTransient());
				}
				startEndDayIt.close();
				return revisions;
			}

			// Keeps, in input order, only the revisions whose affects check passes for the
			// resource, and returns their transient copies in an array sized to the kept count.
			private ScheduleTimeRevision[] doQuery(ArrayList<ScheduleTimeRevisionP> overlapWithPeriod, ResourceP resource) {
				ArrayList<ScheduleTimeRevisionP> overlapAndAffectsResource = new ArrayList<ScheduleTimeRevisionP>(overlapWithPeriod.size());
				for (Iterator<ScheduleTimeRevisionP> it = overlapWithPeriod.iterator(); it.hasNext(); ) {
					ScheduleTimeRevisionP next = it.next();
					if (next.affects(resource)) {
						overlapAndAffectsResource.add(next);
					}
				}

				ScheduleTimeRevision[] revisions = new ScheduleTimeRevision[overlapAndAffectsResource.size()];
				int count = 0;
				for (Iterator<ScheduleTimeRevisionP> affectedIt = overlapAndAffectsResource.iterator(); affectedIt.hasNext(); ) {
					ScheduleTimeRevisionP next = affectedIt.next();
					revisions[count++] = next.getTransient();
				}
				return revisions;
			}
		};
		return (ScheduleTimeRevision[][]) getDBManager().executeReadOnlyTransaction(command);
	}

	/**
	 * Creates a schedule annotation used as a revision reason: name, applicability flags and
	 * status go to the constructor, the appointment and treatment plan flags are set afterwards,
	 * and an icon is attached when given.
	 */
	public ScheduleAnnotation createScheduleRevisionReason(final ResourceCRG.CreateScheduleRevisionReasonCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();

		IDBAddCommand command = new IDBAddCommand() {
			public Object execute(DBManager manager, int nextID) throws PersistenceException {

				final MtDatabase db = (MtDatabase)manager.getCurrentDB();

				String name = cr.getName();
				boolean appliesClinicOrLocation= cr.isAppliesClinicOrLocation();
				boolean appliesResource= cr.isAppliesResource();
				boolean appliesTPlan= cr.isAppliesTreatmentPlan();
				boolean appliesAppointment = cr.isAppliesAppointment();
				ShapeIconParm iconParm = cr.getIconParm();
				ArchiveStatus status = cr.getStatus();

				// Only the clinic-or-location and resource applicability flags are constructor
				// arguments; the other two are applied by the setters that follow.
				ScheduleAnnotationP reasonP = new ScheduleAnnotationP(db, clinicKey, nextID, name, appliesClinicOrLocation, appliesResource, status);
				reasonP.setAppliesAppointment(appliesAppointment);
				reasonP.setAppliesTreatmentPlan(appliesTPlan);
				// Without an icon parameter no ShapeIconParmP is created and the annotation keeps
				// whatever icon its constructor set.
				if (iconParm != null) {
					reasonP.setIconParm(new ShapeIconParmP(db, getClinicKey(), iconParm));
				}

				ScheduleAnnotation reason = reasonP.getTransient();
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, reason.getDBKey(), reason, true);
				manager.getPublisher().saveEventByThread(event);

				return reason;
			}

			@Override
			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}

			// The ID key is a fixed string, not the simple name of ScheduleAnnotationP, so
			// renaming the class leaves this key, and the IDs drawn under it, unchanged.
			public String getIDKey() {
				return "ScheduleRevisionReasonP";
			}
		};
		ScheduleAnnotation reason = (ScheduleAnnotation) getDBManager().executeAddTransaction(command);
		return reason;
	}

	/**
	 * Updates a reason from the client's copy with the same lookup-and-cache pattern as the other
	 * update commands, then publishes an UPDATE event.
	 */
	public ScheduleAnnotation updateScheduleRevisionReason(final ResourceCRG.UpdateScheduleRevisionReasonCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final ScheduleAnnotation reasonToUpdate = cr.getReason();

		IDBUpdateCommand command = new IDBUpdateCommand() {

			ScheduleAnnotationP mCurrentP = null;
			@Override
			public Object execute(DBManager manager)
			throws PersistenceException {

				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				// The icon is passed as the transient ShapeIconParm; building its persistent form
				// is left to the annotation's update method.
				getCurrent(db).update(reasonToUpdate.getName(), reasonToUpdate.isAppliesClinicOrLocation(), reasonToUpdate.isAppliesResource(),
						reasonToUpdate.isAppliesTreatmentPlan(), reasonToUpdate.isAppliesAppointment(), reasonToUpdate.getIconParm(), reasonToUpdate.getArchiveStatus());
				ScheduleAnnotation type = getCurrent(db).getTransient();

				DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
				manager.getPublisher().saveEventByThread(event);
				return type;
			}

			private ScheduleAnnotationP getCurrent(final MtDatabase db)
			throws PersistenceException {
				if (mCurrentP == null) {
					mCurrentP = ScheduleAnnotationP.lookupId(db, clinicKey, reasonToUpdate.getID());
				}
				return mCurrentP;
			}

			@Override
			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			@Override
			public long getPreviousChangeTime() {
				return reasonToUpdate.getChangeTimeStamp().getTime();
			}

			@Override
			public void clearLocalMembers() {
				mCurrentP = null;
			}
		};
		ScheduleAnnotation type = (ScheduleAnnotation) getDBManager().executeUpdateTransaction(command);
		return type;
	}

	/**
	 * Creates a compensation rate schedule for one resource at one location and returns its
	 * extended key; no DBEvent is published. A resource holds at most one schedule per location,
	 * so a second schedule for the same location fails.
	 */
	public CompensationRateScheduleExtendedDBKey createCompensationRateSchedule(final ResourceCRG.CreateCompensationRateScheduleCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBAddCommand command = new IDBAddCommand() {
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				final CompensationRateSchedule parm = cr.getParm();
				ArchiveStatus status = parm.getArchiveStatus();
				// Both lookups run before any rate is built, so an unknown resource or location
				// fails before any object is created.
				final ResourceP resourceP = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getResourceKey());
				final ClinicLocationP locationP = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, parm.getLocationKey());

				//look for already in list
				for (CompensationRateScheduleP next: resourceP.getCompensationRateSchedules()) {
					// Compares the location of each existing schedule on the resource with the
					// requested one, and throws OBJECT_ALREADY_EXISTS on the first equal one.
					if (next.getLocation().equals(locationP)) {
						throw new PersistenceException(PersistenceException.OBJECT_ALREADY_EXISTS);
					}
				}

				//No matches
				final CompensationRateP apptTypeRate = new CompensationRateP(db, clinicKey, parm.getAppointmentTypeDefaultRate());
				// Four default rates are built, one each for appointment types, task types,
				// procedure codes and product charge types, and given to the schedule together
				// with the per-type rates.
				final CompensationRateP taskTypeRate = new CompensationRateP(db, clinicKey, parm.getTaskTypeDefaultRate());
				final CompensationRateP procCodeRate = new CompensationRateP(db, clinicKey, parm.getProcedureCodeDefaultRate());
				final CompensationRateP productChargeTypeRate = new CompensationRateP(db, clinicKey, parm.getProductChargeTypeDefaultRate());
				// Per-type rates are built through createRates, so an unsupported chargeable type
				// aborts the create with a PersistenceException.
				final CompensationRateP[] ratesP = createRates(db, clinicKey, parm.getRates());

				final CompensationRateScheduleP schedule = new CompensationRateScheduleP(
						db, clinicKey, nextID, resourceP, status, locationP, apptTypeRate, taskTypeRate, procCodeRate, productChargeTypeRate, ratesP);
				return schedule.getExtendedKey();
			}

			public String getIDKey() {
				return CompensationRateScheduleP.class.getSimpleName();
			}

			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}
		};

		return (CompensationRateScheduleExtendedDBKey) getDBManager().executeAddTransaction(command);
	}

	/**
	 * Builds one persistent rate per requested rate, choosing the rate class from the exact
	 * runtime class of the chargeable type the key resolves to. rates must not be null because its
	 * length sizes the list; an empty array gives an empty result.
	 */
	static CompensationRateP[] createRates(MtDatabase db, ClinicDBKey clinicKey, CompensationRateScheduleRate[] rates)
	throws PersistenceException {
		final ArrayList<CompensationRateP> ratesListP = new ArrayList<CompensationRateP>(rates.length);
		for (CompensationRateScheduleRate nextRate: rates) {
			final IChargeableTypeKey typeKey = nextRate.getChargeableTypeKey();
			final IChargeableTypeP chargeableType = (IChargeableTypeP) UtilityManagerLocal.getObjectTIP(db, clinicKey, typeKey);
			// The dispatch uses class equality rather than instanceof, so only these four exact
			// classes are accepted; any other class, subclasses included, reaches the error
			// branch.
			final Class chargeableTypeClass = chargeableType.getClass();
			final CompensationRateP rateP;
			if (chargeableTypeClass.equals(AppointmentTypeP.class)) {
				rateP = new AppointmentTypeCompensationRateP(db, clinicKey, nextRate, (AppointmentTypeP)chargeableType);
			}else if (chargeableTypeClass.equals(TaskTypeP.class)) {
				rateP = new TaskTypeCompensationRateP(db, clinicKey, nextRate, (TaskTypeP)chargeableType);
			}else if (chargeableTypeClass.equals(ProductChargeTypeP.class)) {
				rateP = new ProductChargeTypeCompensationRateP(db, clinicKey, nextRate, (ProductChargeTypeP)chargeableType);
			}else if (chargeableTypeClass.equals(ProcedureCodeP.class)) {
				rateP = new ProcedureCodeCompensationRateP(db, clinicKey, nextRate, (ProcedureCodeP)chargeableType);
			}else {
				// The error message carries the rate's fixed amount in cents and its percent, the
				// only identifying data the rate offers here.
				throw new PersistenceException(new RequestResponse(RequestResponse.OTHER_ERROR,
						"invalid charge type for rate amount " + nextRate.getFixedAmountInCents() + " and percent " + nextRate.getPercent()));
			}
			ratesListP.add(rateP);
		}
		return ratesListP.toArray(new CompensationRateP[ratesListP.size()]);
	}

	/**
	 * Replaces the status, the four default rates and all per-type rates of an existing schedule;
	 * its resource and location are not changed. It returns the extended key and publishes no
	 * event.
	 */
	public CompensationRateScheduleExtendedDBKey updateCompensationRateSchedule(final ResourceCRG.UpdateCompensationRateScheduleCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final CompensationRateSchedule updatedSchedule = cr.getUpdatedSchedule();
		IDBUpdateCommand command = new IDBUpdateCommand() {
			private CompensationRateScheduleP mCurrent;

			public Object execute(DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				ArchiveStatus status = updatedSchedule.getArchiveStatus();
				// The per-type rates are built before the schedule is looked up, so an unsupported
				// chargeable type fails before the schedule is touched.
				final CompensationRateP[] ratesP = ResourceManagerLocal.createRates(db, clinicKey, updatedSchedule.getRates());
				final CompensationRateP apptTypeRateP = new CompensationRateP(db, clinicKey, updatedSchedule.getAppointmentTypeDefaultRate());
				final CompensationRateP taskTypeRateP = new CompensationRateP(db, clinicKey, updatedSchedule.getTaskTypeDefaultRate());
				final CompensationRateP procCodeRateP = new CompensationRateP(db, clinicKey, updatedSchedule.getProcedureCodeDefaultRate());
				final CompensationRateP productChargeTypeRateP = new CompensationRateP(db, clinicKey, updatedSchedule.getProductChargeTypeDefaultRate());
				final CompensationRateScheduleP current = getCurrent(db);
				// All rate objects are created fresh and handed over in a single update call.
				current.update(status, apptTypeRateP, taskTypeRateP, procCodeRateP, productChargeTypeRateP, ratesP);
				return current.getExtendedKey();
			}

			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			public long getPreviousChangeTime() {
				return updatedSchedule.getChangeTimeStamp().getTime();
			}

			private CompensationRateScheduleP getCurrent(final MtDatabase db)
			throws PersistenceException {
				if (mCurrent == null) {
					mCurrent = CompensationRateScheduleP.lookupId(db, clinicKey, updatedSchedule.getID());
				}
				return mCurrent;
			}

			public void clearLocalMembers() {
				mCurrent = null;
			}
		};

		return (CompensationRateScheduleExtendedDBKey) getDBManager().executeUpdateTransaction(command);
	}

	/**
	 * Gathers the procedure codes of the default procedures of every appointment type attached to
	 * the resource's type, with duplicates removed, sorted by name without regard to case.
	 */
	public ProcedureCode[] readProcedureCodesFor(final ResourceCRG.ReadProcedureCodesForResourceCR cr)
	throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				final ResourceDBKey resourceKey = cr.getResourceKey();
				final ResourceP resource = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, resourceKey);
				// A HashSet removes duplicates when several appointment types share a procedure,
				// relying on ProcedureCode equality.
				final Set<ProcedureCode> procedureCodes = new HashSet<ProcedureCode>();

				// A null resource, appointment type list or procedure list is skipped, so the
				// result is an empty array rather than an error.
				if (resource != null){
					AppointmentTypeP[] appointmentTypesP =  resource.getType().getAppointmentTypes();
					if(appointmentTypesP != null){
						for(int i = 0; i < appointmentTypesP.length; i++){
							ProcedureP[] proceduresP =  appointmentTypesP[i].getDefaultProcedures();
							if(proceduresP != null){
								for(int j = 0; j < proceduresP.length; j++){
									ProcedureCodeP procedureCodeP = proceduresP[j].getProcedureCode();
									if(procedureCodeP != null){
										procedureCodes.add(procedureCodeP.getTransient());
									}
								}
							}
						}
					}
				}

				// Sorted - Procedure code names in alphabetical order 
				List<ProcedureCode> sortedProcedureCodes = new ArrayList<ProcedureCode>();
				// Copies the set into a list because a HashSet has no order to sort in place.
				for (Iterator<ProcedureCode> iterator = procedureCodes.iterator(); iterator.hasNext();) {
					ProcedureCode procedureCode = iterator.next();
					sortedProcedureCodes.add(procedureCode);
				}
				// compareToIgnoreCase puts "ankle" before "Back", which a plain compareTo would
				// reverse because uppercase letters sort first.
				Collections.sort(sortedProcedureCodes, new Comparator<ProcedureCode>() {
					@Override
					public int compare(ProcedureCode o1, ProcedureCode o2) {
						return o1.getName().compareToIgnoreCase(o2.getName());
					}
				});
				return sortedProcedureCodes.toArray(new ProcedureCode[0]);
			}
		};
		return (ProcedureCode[]) getDBManager().executeReadOnlyTransaction(command);
	}
	
	/**
	 * Returns the resources linked to a user, ordered by search name; when a location key is
	 * given, only resources whose default or other locations include that location are kept.
	 */
	public Resource[] readRelatedUserResources(final ResourceCRG.ReadRelatedUserResourcesCR readRelatedUserResourcesCR)
	throws PersistenceException{
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager)
			throws PersistenceException {

				final UserDBKey userKey = readRelatedUserResourcesCR.getUserKey();
				final ClinicDBKey clinicKey = readRelatedUserResourcesCR.getClinicKey();
				final ClinicLocationDBKey clinicLocationKey = readRelatedUserResourcesCR.getClinicLocationKey();
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, ResourceP.getClass(db));
				try {
					Statement stmt = db.createStatement();
					try {

						// The related user ID is matched exactly here, unlike the search, which
						// only tests that some user is linked.
						stmtBldr.addComparisonClause(ResourceP.getRelatedUserIDAttribute(db), SqlQueryBuilder.SqlComparison.EQ, userKey.getID());
						stmtBldr.setOrderBy(ResourceP.getSearchNameAttribute(db));
						String query = stmtBldr.getQueryString();

						ResultSet rs = stmt.executeQuery(query);
						((MtResultSet)rs).setFetchObjectNumber(0);
						ArrayList<ResourceP> matched = new ArrayList<ResourceP>();
						while (rs.next()) {
							ResourceP nextResource = (ResourceP) rs.getObject(1);
							// Location filtering runs in memory after the SQL query, so SQL
							// returns every resource of the user and this loop drops the rest.
							if(clinicLocationKey != null){
								ClinicLocationP defaultLocation = nextResource.getDefaultLocation();
								ClinicLocationP[] otherLocations = nextResource.getOtherClinicLocations();
								// isExist counts matches, but only whether it is above zero
								// matters; the scan of other locations stops at the first match.
								int isExist = 0;
								if(clinicLocationKey.equals(defaultLocation.getDBKey())){
									isExist ++;
								}
								if(otherLocations != null){
									for(int i = 0; i < otherLocations.length; i++){
										if(clinicLocationKey.equals(otherLocations[i].getDBKey())){
											isExist ++;
											break;
										}
									}
								}
								if(isExist > 0)
									matched.add(nextResource);
							}
							else{
								matched.add(nextResource);	
							}
						}
						rs.close();
						// Converts the kept persistent resources to transient Resource objects,
						// keeping the order by search name.
						return ObjectP.getTransientObjects(matched.toArray(new ResourceP[matched.size()]), Resource.class);
					}finally {
						stmt.close();
					}
				}catch (SQLException err) {
					String dbName = db.getName();
					try {
						Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " + stmtBldr.getQueryString());
					}catch(SQLException e) {
						Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage());
					}
					Logger.getLogger(dbName).println(err);
					throw new RuntimeException("SQL query failure.");
				}
			}
		};
		return (Resource[])getDBManager().executeReadOnlyTransaction(command);
	}

	/**
	 * Creates a licensing body from the request's province, type, specialty, name, description and
	 * OID, then publishes a CREATE event with its transient copy.
	 */
	public LicensingBody createLicensingBody(final ResourceCRG.CreateLicensingBodyCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		IDBAddCommand command = new IDBAddCommand() {
			public Object execute(DBManager manager, int nextID) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				String province = cr.getProvince();
				String type = cr.getType();
				String specialty = cr.getSpecialty();
				String name = cr.getName();
				String description = cr.getDescription();
				String OID = cr.getOID();

				LicensingBodyP licensingBodyP = new LicensingBodyP(db, clinicKey, nextID, province, type, specialty, name, description, OID, manager);

				LicensingBody licensingBody = licensingBodyP.getTransient();
				DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, licensingBody.getDbKey(), licensingBody, true);
				manager.getPublisher().saveEventByThread(event);
				return licensingBody;
			} 

			public String getIDKey() {
				return LicensingBodyP.class.getSimpleName();
			}

			public ClinicDBKey getClinicKey() {
				return clinicKey;
			}
		};
		LicensingBody licensingBody = (LicensingBody)getDBManager().executeAddTransaction(command);
		return licensingBody;
	}

	/**
	 * Updates a licensing body with the same lookup-and-cache pattern as the other update
	 * commands; the OID argument is read from the copy's external OID.
	 */
	public LicensingBody updateLicensingBody(final ResourceCRG.UpdateLicensingBodyCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final LicensingBody licensingBody = cr.getLicensingBody();
		IDBUpdateCommand command = new IDBUpdateCommand() {
			LicensingBodyP mCurrentP = null;
			@Override
			public Object execute(DBManager manager)
			throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				// Writes province, type, specialty, name, description and external OID together;
				// the client's copy supplies every value.
				getCurrent(db).update(licensingBody.getProvince(), licensingBody.getType(), licensingBody.getSpecialty(), licensingBody.getName(), licensingBody.getDescription(), licensingBody.getExternalOID());
				LicensingBody licensingBody1 = getCurrent(db).getTransient();
				DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, licensingBody1.getDbKey(), licensingBody1, true);
				manager.getPublisher().saveEventByThread(event);
				return licensingBody1;
			}

			private LicensingBodyP getCurrent(final MtDatabase db)
			throws PersistenceException {
				if (mCurrentP == null) {
					mCurrentP = LicensingBodyP.lookupId(db, clinicKey, licensingBody.getID());
				}
				return mCurrentP;
			}

			@Override
			public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
				return getCurrent(db).getLastChangeTime();
			}

			@Override
			public long getPreviousChangeTime() {
				return licensingBody.getChangeTimeStamp().getTime();
			}

			@Override
			public void clearLocalMembers() {
				mCurrentP = null;
			}
		};
		LicensingBody type = (LicensingBody) getDBManager().executeUpdateTransaction(command);
		return type;
	}

	/**
	 * Lists licensing bodies ordered by province, optionally limited to one province; results are
	 * transient copies and are not permission checked.
	 */
	public LicensingBody[] searchLicensingBodies(final ResourceCRG.SearchLicensingBodiesCR cr) throws PersistenceException {
		final ClinicDBKey clinicKey = cr.getClinicKey();
		final String province = cr.getProvince();
		IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) throws PersistenceException {
				final MtDatabase db = (MtDatabase)manager.getCurrentDB();
				SqlQueryBuilder stmtBldr = new SqlQueryBuilder(clinicKey, LicensingBodyP.getClass(db));
				try {
					Statement stmt = db.createStatement();
					try {
						// An invalid province string, as StringUtilities judges it, adds no
						// clause, so every licensing body of the clinic is returned.
						if(StringUtilities.isValid(province)) {
							stmtBldr.addComparisonClause(LicensingBodyP.getProvinceAttribute(db), SqlQueryBuilder.SqlComparison.EQ, province);
						}
						// Ordering is by province only, so bodies within the same province come
						// back in whatever order the database returns.
						stmtBldr.setOrderBy(LicensingBodyP.getProvinceAttribute(db));
						String query = stmtBldr.getQueryString();
						ResultSet rs = stmt.executeQuery(query);
						((MtResultSet)rs).setFetchObjectNumber(0);
						List<LicensingBody> matched = new LinkedList<LicensingBody>();
						while (rs.next()) {
							LicensingBodyP licensingBody = (LicensingBodyP) rs.getObject(1);
							matched.add(licensingBody.getTransient());
						}
						rs.close();

						return matched.toArray(new LicensingBody[matched.size()]);
					}finally {
						stmt.close();
					}
				}catch (SQLException err) {
					String dbName = db.getName();
					try {
						Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage() + "  Stmt: " + stmtBldr.getQueryString());
					}catch(SQLException e) {
						Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage());
					}
					Logger.getLogger(dbName).println(err);
					throw new RuntimeException("SQL query failure.");
				}
			}
		};
		return (LicensingBody[]) getDBManager().executeReadOnlyTransaction(command);
	}
}
