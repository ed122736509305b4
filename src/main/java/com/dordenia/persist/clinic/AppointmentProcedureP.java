/*
 * Persists a procedure performed within an appointment in a Matisse database, adding a link from
 * the generic procedure to that appointment. The constructor builds the procedure, checks the
 * caller's create permission at the rendering location and requires a rendering provider, and only
 * then links the appointment. Owner, owner key, patient and treatment plan are all taken from the
 * linked appointment.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

public class AppointmentProcedureP extends ProcedureP
{


	private static final long serialVersionUID = 1L;

	/**
	 * Class id registered with Matisse when the class loads; getClass resolves it through the
	 * database's object cache for the static iterators and counts below.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
			"com.dordenia.persist.clinic.AppointmentProcedureP"));

	public static MtClass getClass(MtDatabase db)
	{

		return (MtClass) db.getCachedObject(CID);
	}

	public AppointmentProcedureP(MtDatabase db, int mtOid)
	{

		super(db, mtOid);
	}

	protected AppointmentProcedureP(MtClass mtCls)
	{

		super(mtCls);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{

		return getClass(db).instanceIterator(AppointmentProcedureP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
			int numObjPerBuffer)
	{

		return getClass(db).instanceIterator(numObjPerBuffer, AppointmentProcedureP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{

		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{

		return getClass(db).ownInstanceIterator(AppointmentProcedureP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
			int numObjPerBuffer)
	{

		return getClass(db).ownInstanceIterator(numObjPerBuffer, AppointmentProcedureP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{

		return getClass(db).getOwnInstanceNumber();
	}


	// ===================== SOURCE ====================

	private static int appointmentCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"appointment", CID));

	public static MtRelationship getAppointmentRelationship(MtDatabase db)
	{

		return (MtRelationship) db.getCachedObject(appointmentCID);
	}

	/**
	 * Null when the appointment link is empty, a case getTreatmentPlan checks for.
	 */
	public final AppointmentP getAppointment()
	{

		return (AppointmentP) getSuccessor(getAppointmentRelationship(getMtDatabase()));
	}

	public final void setAppointment(AppointmentP succ)
	{

		setSuccessor(getAppointmentRelationship(getMtDatabase()), succ);
	}

	public final void clearAppointment()
	{

		clearSuccessors(getAppointmentRelationship(getMtDatabase()));
	}

	public AppointmentProcedureP(ClinicDBKey clinicKey, int id, Procedure procParm,
			ProcedureQuantityMeasureTypeP measure, ProcedureCodeP procedureCode,
			ProcedureModCodeP[] procedureModCodes, ResourceP renderingProvider,
			ResourceTypeP renderingProviderType, ClinicLocationP renderingLocation,
			IcdCodeP[] icdCodes, ServicePlaceCodeP servicePlaceCode,
			ServiceTypeCodeP serviceTypeCode, ResourceP externalFacility, AppointmentP appt)
			throws PersistenceException
	{

		// appt must be non-null, because its database selects the Matisse class.
		super(getClass(appt.getMtDatabase()), clinicKey, id, procParm, measure, procedureCode,
				procedureModCodes, renderingProvider, renderingProviderType, renderingLocation, icdCodes,
				servicePlaceCode, serviceTypeCode, externalFacility);

		// The access controller throws if the current context lacks create permission for this
		// class at the rendering location; this check and the provider check run after the
		// superclass constructor, and the appointment is linked only if both pass.
		ItemPermission p = new ItemPermission(this.getClass().getName(), "create", renderingLocation);
		AccessController.checkPermission(p);

		// A missing rendering provider is reported as a PersistenceException carrying a patient
		// message response.
		if(renderingProvider == null)
		{
			IResponseMessage msg = new PatientMessage(PatientMessage.PROCEDURE_MUST_HAVE_RENDERING_PROVIDER);
			RequestResponse response = new RequestResponse(msg);
			throw new PersistenceException(response);
		}

		setAppointment(appt);
	}

	@Override
	public PersistentObject getTransientObject()
	{

		return getTransient();
	}

	/**
	 * Null when no appointment is linked.
	 */
	@Override
	public TreatmentPlanP getTreatmentPlan()
	{
		TreatmentPlanP treatmentPlanP = null;
		AppointmentP appointment = getAppointment();
		if(appointment != null)
		{
			treatmentPlanP = getAppointment().getTreatmentPlan();
		}
		return treatmentPlanP;

	}

	@Override
	public IProcedureOwnerP getOwner()
	{

		return getAppointment();
	}

	/**
	 * Unlike getOwner and getTreatmentPlan, this method and getPatientOfOwner dereference the
	 * appointment directly and throw NullPointerException when none is linked.
	 */
	@Override
	public IProcedureOwnerDBKey getOwnerKey()
	{

		return getAppointment().getDBKey();
	}

	@Override
	public PatientP getPatientOfOwner()
	{

		return getAppointment().getPatientOfOwner();
	}

}
