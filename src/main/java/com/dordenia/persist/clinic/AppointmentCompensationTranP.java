/*
 * Persists a compensation transaction, owned by a resource, for an appointment in a Matisse
 * database. It keeps an optional link to the appointment, a link to the appointment type and a
 * stored copy of the type's name. One constructor takes the patient name, rendering day, service
 * time and type from a live appointment; the other takes them as arguments and leaves the
 * appointment unlinked. The service day always comes from the stored service time and the
 * transient copy uses the stored type name, so neither follows later changes to the appointment or
 * its type. cancel notifies and unlinks the appointment before refreshing status.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AppointmentCompensationTran;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class AppointmentCompensationTranP extends CompensationTranP
{


	private static final long serialVersionUID = 1L;

	/**
	 * Class id registered with Matisse when the class loads; getClass resolves it through the
	 * database's object cache, and the static iterators and counts below all go through it.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
			"com.dordenia.persist.clinic.AppointmentCompensationTranP"));

	public static MtClass getClass(MtDatabase db)
	{

		return (MtClass) db.getCachedObject(CID);
	}

	public AppointmentCompensationTranP(MtDatabase db, int mtOid)
	{

		super(db, mtOid);
	}

	protected AppointmentCompensationTranP(MtClass mtCls)
	{

		super(mtCls);
	}

	/**
	 * Iterates over the stored instances of this schema class; the own variants use Matisse's
	 * own-instance iteration and count, and the numObjPerBuffer overloads pass a buffer size
	 * through.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{

		return getClass(db).instanceIterator(AppointmentCompensationTranP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
			int numObjPerBuffer)
	{

		return getClass(db).instanceIterator(numObjPerBuffer, AppointmentCompensationTranP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{

		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{

		return getClass(db).ownInstanceIterator(AppointmentCompensationTranP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
			int numObjPerBuffer)
	{

		return getClass(db).ownInstanceIterator(numObjPerBuffer, AppointmentCompensationTranP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{

		return getClass(db).getOwnInstanceNumber();
	}

	private static int appointmentTypeNameCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"appointmentTypeName", CID));

	/**
	 * Attribute holding a plain-text copy of the type's name, written by the appointment-based
	 * constructor and read by both transient builders; the default-value check reports whether it
	 * still holds the schema default.
	 */
	public static MtAttribute getAppointmentTypeNameAttribute(MtDatabase db)
	{

		return (MtAttribute) db.getCachedObject(appointmentTypeNameCID);
	}

	public final String getAppointmentTypeName()
	{

		return getString(getAppointmentTypeNameAttribute(getMtDatabase()));
	}

	public final void setAppointmentTypeName(String val)
	{

		setString(getAppointmentTypeNameAttribute(getMtDatabase()), val);
	}

	public final void removeAppointmentTypeName()
	{

		removeValue(getAppointmentTypeNameAttribute(getMtDatabase()));
	}

	public final boolean isAppointmentTypeNameDefaultValue()
	{

		return isDefaultValue(getAppointmentTypeNameAttribute(getMtDatabase()));
	}

	// ===================== SOURCE ====================

	private static int appointmentCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"appointment", CID));

	public static MtRelationship getAppointmentRelationship(MtDatabase db)
	{

		return (MtRelationship) db.getCachedObject(appointmentCID);
	}

	/**
	 * Null when built by the constructor without an appointment, or after cancel has cleared the
	 * link.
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

	private static int appointmentTypeCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"appointmentType", CID));

	public static MtRelationship getAppointmentTypeRelationship(MtDatabase db)
	{

		return (MtRelationship) db.getCachedObject(appointmentTypeCID);
	}

	public final AppointmentTypeP getAppointmentType()
	{

		return (AppointmentTypeP) getSuccessor(getAppointmentTypeRelationship(getMtDatabase()));
	}

	public final void setAppointmentType(AppointmentTypeP succ)
	{

		setSuccessor(getAppointmentTypeRelationship(getMtDatabase()), succ);
	}

	public final void clearAppointmentType()
	{

		clearSuccessors(getAppointmentTypeRelationship(getMtDatabase()));
	}

	/**
	 * Requires a non-null appointment with a patient and a type. The patient's name is copied into
	 * a new EntityNameP and the appointment's start day becomes the rendering day, both handed to
	 * the superclass before the links are set.
	 */
	public AppointmentCompensationTranP(ClinicDBKey clinicKey, int id, ResourceP owner,
			ClinicLocationP ownerLocation, ClinicLocationP entryLocation, DayDate effectiveDay,
			Date postedDateTime, int infoAmount, int amount, AppointmentP appointment,
			DBManager manager) throws PersistenceException
	{

		super(getClass(ownerLocation.getMtDatabase()), clinicKey, id, owner, ownerLocation,
				entryLocation, effectiveDay, postedDateTime, infoAmount, amount, null,
				new EntityNameP(clinicKey, appointment.getPatientOfOwner().getEntityName()),
				appointment.getStartDay());
		setAppointment(appointment);
		setDateServiced(appointment.getStartTime());
		setAppointmentType(appointment.getType());
		// The name is stored as a string next to the type link, and the transient reads this copy
		// rather than the type.
		setAppointmentTypeName(appointment.getType().getName());

	}

	/**
	 * Builds a compensation with no appointment link; the patient name is copied into a new
	 * EntityNameP, the type name attribute is not written here, and unlike the other constructor
	 * this one refreshes status.
	 */
	public AppointmentCompensationTranP(ClinicDBKey clinicKey, int id, ResourceP owner,
			ClinicLocationP ownerLocation, ClinicLocationP entryLocation, DayDate effectiveDay,
			Date postedDateTime, int infoAmount, int amount, DayDate renderingDay,
			EntityNameP patientName, AppointmentTypeP apptType, DBManager manager)
			throws PersistenceException
	{

		super(getClass(ownerLocation.getMtDatabase()), clinicKey, id, owner, ownerLocation,
				entryLocation, effectiveDay, postedDateTime, infoAmount, amount, null, new EntityNameP(
						clinicKey, patientName), renderingDay);
		setAppointmentType(apptType);
		updateStatus();

	}

	/**
	 * In an appointment compensation the service day is the day the
	 * appointment was serviced.
	 */
	@Override
	public DayDate getServiceDay()

	{

		// Reads only the stored service time, even while an appointment is linked.
		return DayDate.toDayDate(getDateServiced());
	}

	/**
	 * Key of the appointment type, or null when none is set.
	 */
	public AppointmentTypeDBKey getServiceTypeKey()

	{

		return (getAppointmentType() == null) ? null : getAppointmentType().getDBKey();
	}

	/**
	 * Patient name, owner, entry location and owner location are dereferenced without checks, so
	 * each must be set.
	 */
	public AppointmentCompensationTran getTransient()
	{

		DayDate serviceDay = getServiceDay();

		return new AppointmentCompensationTran(getId(), getCreationTimeDate(),
				getLastChangeTimeDate(), getCreatedByUserKey(), getInfoAmountInCents(),
				getAmountInCents(), getEffectiveDay(), getPostedDateTime(), getOwner().getEntityDBKey(),
				getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(), getTransientStatus(),
				getDateGLPostedDate(), isCancelled(), serviceDay, getPatientName().getTransient(),
				getAppointmentTypeName(), getHeadOfficeBills());
	}

	@Override
	public byte getTransientType()
	{

		// Fixed transient type code for this class.
		return 16;
	}

	@Override
	public PersistentObject getTransientObject()
	{

		// Builds the same snapshot as getTransient, with identical arguments.
		AppointmentCompensationTran appointmentCompensationTran = new AppointmentCompensationTran(getId(),
				getCreationTimeDate(), getLastChangeTimeDate(), getCreatedByUserKey(),
				getInfoAmountInCents(), getAmountInCents(), getEffectiveDay(), getPostedDateTime(),
				getOwner().getEntityDBKey(), getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(),
				getTransientStatus(), getDateGLPostedDate(), isCancelled(), getServiceDay(),
				getPatientName().getTransient(), getAppointmentTypeName(), getHeadOfficeBills());
		return appointmentCompensationTran;
	}

	@Override
	public com.dordenia.remote.billing.AccountEntry getTransientAccountEntry()
	{

		return getTransient();
	}

	/**
	 * Compensation-typed view of getTransient.
	 */
	public CompensationTran getTransientCompensation()
	{

		return getTransient();
	}

	/**
	 * Order matters: the appointment must be notified before clearAppointment, because afterwards
	 * getAppointment no longer returns it, and updateStatus runs last so it sees the cancelled
	 * flag.
	 */
	public void cancel(DBManager manager)
	{

		super.update();
		setCancelled(true);
		AppointmentP appt = getAppointment();
		if(appt != null)
		{
			appt.eventHappened(new OwnedObjectEvent(this, getLastChangeTimeDate()), manager);
			clearAppointment();
		}
		updateStatus();
	}


}
