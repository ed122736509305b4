/*
 * Persists a charge transaction tied to a clinic appointment in a Matisse database, adding links
 * to the appointment and its appointment type to the generic charge. The constructor copies the
 * appointment's start time and type onto the charge. The service day, service type key and GL
 * revenue and refund accounts are then read from the live appointment while it is linked, and from
 * those stored copies once cancel has cleared the link. getTransient gathers amounts, service data
 * and rendering-provider details into an AppointmentChargeTran snapshot, and the other transient
 * accessors return that snapshot.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AppointmentChargeTran;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class AppointmentChargeTranP extends ChargeTranP {

    /**
     * Class id registered with Matisse when the class loads; getClass resolves it through the
     * database's object cache, and every static iterator and count below depends on that lookup.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AppointmentChargeTranP") );
    public static MtClass getClass(MtDatabase db) {return (MtClass) db.getCachedObject(CID);}

    public AppointmentChargeTranP(MtDatabase db, int mtOid) { super(db, mtOid); }
    protected AppointmentChargeTranP(MtClass mtCls) { super(mtCls); }

	/**
	 * Iterates over the stored instances of this schema class; the own variants use Matisse's
	 * own-instance iteration and count instead, and the numObjPerBuffer overloads pass a buffer
	 * size through.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(AppointmentChargeTranP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, AppointmentChargeTranP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(AppointmentChargeTranP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, AppointmentChargeTranP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

    // ===================== SOURCE ====================

    private static int appointmentCID =
      MtDatabase.allocCID(new MtRelationship.Loader("appointment", CID) );
    public static MtRelationship getAppointmentRelationship(MtDatabase db) {
      return (MtRelationship) db.getCachedObject(appointmentCID);
    }
    /**
     * Follows the appointment relationship; the null checks in this class show it can yield null,
     * as it does once cancel has cleared the link.
     */
    public final AppointmentP getAppointment() {
    return (AppointmentP) getSuccessor(
      getAppointmentRelationship(getMtDatabase()));
    }
    public final void setAppointment(AppointmentP succ) { setSuccessor(
      getAppointmentRelationship(getMtDatabase()),succ);
    }
    public final void clearAppointment() { clearSuccessors(
      getAppointmentRelationship(getMtDatabase()) );
    }


    private static int appointmentTypeCID =
      MtDatabase.allocCID(new MtRelationship.Loader("appointmentType", CID) );
    public static MtRelationship getAppointmentTypeRelationship(MtDatabase db) {
      return (MtRelationship) db.getCachedObject(appointmentTypeCID);
    }
    public final AppointmentTypeP getAppointmentType() {
    return (AppointmentTypeP) getSuccessor(
      getAppointmentTypeRelationship(getMtDatabase()));
    }
    public final void setAppointmentType(AppointmentTypeP succ) { setSuccessor(
      getAppointmentTypeRelationship(getMtDatabase()),succ);
    }
    public final void clearAppointmentType() { clearSuccessors(
      getAppointmentTypeRelationship(getMtDatabase()) );
    }



    /**
     * Requires a non-null appointment and ownerLocation, both dereferenced before any field is
     * set; the Matisse class comes from the owner location's database.
     */
    public AppointmentChargeTranP(ClinicDBKey clinicKey, int id, PatientP owner,
            ClinicLocationP ownerLocation, ClinicLocationP entryLocation,
            DayDate effectiveDay, Date postedDateTime, int infoAmount,
            int amount, Date glPostedDate, String description,
            boolean displayRenderingPro, ResourceP renderingProvider,
            boolean includeInPayPlanCoverageTotals,
            AppointmentP appointment, DBManager manager, boolean headOfficeBills)
            throws PersistenceException
    {
        super(getClass(ownerLocation.getMtDatabase()), clinicKey, id, owner, ownerLocation, entryLocation, effectiveDay,
                postedDateTime, infoAmount, amount, glPostedDate,
                description, displayRenderingPro, renderingProvider,
                includeInPayPlanCoverageTotals, false, headOfficeBills);
        // Start time and type are copied here so the fallbacks in getServiceDay, getServiceTypeKey
        // and the GL account getters still have values after the appointment link is cleared.
        setAppointment(appointment);
        setDateServiced(appointment.getStartTime());
        setAppointmentType(appointment.getType());
        // Status is refreshed only after the links are set, and then the appointment is told of
        // its new owned charge, stamped with this object's creation time.
        updateStatus();
        appointment.eventHappened( new OwnedObjectEvent(this,getCreationTimeDate()), manager );
    }

    /**
     * While linked, the service day follows the appointment's current start, so moving the
     * appointment moves the day; unlinked, it falls back to the start time copied at construction.
     */
    @Override
    public DayDate getServiceDay() {
        AppointmentP appt = getAppointment();
        if ( appt == null ) {
            return DayDate.toDayDate(getDateServiced());
        }
        else {
            return new DayDate( getAppointment().getStartTimeDate() );
        }
    }

    /**
     * The linked case reads the appointment's current type, which may differ from the copy stored
     * at construction; the unlinked case uses that copy and gives null when none was stored.
     */
    public AppointmentTypeDBKey getServiceTypeKey() {
        AppointmentP appt = getAppointment();
        if ( appt == null ) {
            return (getAppointmentType()==null) ? null :
                    getAppointmentType().getDBKey();
        }
        else {
            return appt.getType().getDBKey();
        }
    }

    /**
     * Same linked-then-stored fallback as getServiceTypeKey, giving the type's revenue account, or
     * null when unlinked with no stored type.
     */
    @Override
    public GLAccountNumber getGLAccountRevenue() {
        AppointmentP appt = getAppointment();
        if ( appt == null ) {
            return (getAppointmentType()==null) ? null :
                getAppointmentType().getGLAccountRevenue();
        }
        else {
            return appt.getType().getGLAccountRevenue();
        }
    }

    @Override
    public GLAccountNumber getGLAccountRefund() {
        AppointmentP appt = getAppointment();
        if ( appt == null ) {
            return (getAppointmentType()==null) ? null :
                getAppointmentType().getGLAccountRefund();
        }
        else {
            return appt.getType().getGLAccountRefund();
        }
    }

    /**
     * Builds a new AppointmentChargeTran on each call from current persistent values; owner, entry
     * location and owner location are dereferenced without checks, so all three must be set.
     */
    public AppointmentChargeTran getTransient() {
        int netOwingNontaxAmount = getAmountNontaxNetOwing();
        int netOwingTaxAmount = getAmountTaxNetOwing();

        DayDate serviceDay = getServiceDay();
        AppointmentTypeDBKey serviceTypeKey = getServiceTypeKey();

        int nontaxCreditsNotReducingNetAmount = getAmountCreditsNontaxNotReducingNetCharge();

        ResourceP renderingPro = getRenderingProviderResource();
        ResourceDBKey renderingProviderKey = (renderingPro==null) ? null : renderingPro.getDBKey();
        // The provider's entity name is attached to its key only when both the provider and a name
        // exist; otherwise the key, or null, goes into the snapshot without a name.
        if (renderingProviderKey != null) {
            EntityNameP proName = getRenderingProviderName();
            if (proName != null) {
                renderingProviderKey.setEntityName(proName.getTransient());
            }
        }

        String renderingProviderDesignations = getRenderingProviderDesignations();
        boolean displayRenderingProvider = isDisplayRenderingProviderInDescription();

        return new AppointmentChargeTran(
                getId(), getCreationTimeDate(), getLastChangeTimeDate(),
                getInfoAmountInCents(), getAmountInCents(), getEffectiveDay(),
                getPostedDateTime(), getOwner().getEntityDBKey(), getEntryLocation().getDBKey(),
                getOwnerLocation().getDBKey(), getTransientStatus(), getDateGLPostedDate(), getDescription(),
                netOwingNontaxAmount, netOwingTaxAmount,
                getAmountTax(), isCancelled(), getAmountPaid(),
                serviceDay, nontaxCreditsNotReducingNetAmount,
                renderingProviderKey, renderingProviderDesignations,
                getRenderingProviderNationalID(), displayRenderingProvider,
                calculateEffectiveTaxRate(), getIncludeInPayPlanCoverageTotals(),
                serviceTypeKey,
                getCreatedByUserKey(),
                getAmountPaid(),
                getAmountTotalTransfers(),
                getHeadOfficeBills()
        );
    }

    /**
     * Fixed transient type code for this class; getTransientChargeType returns its own separate
     * fixed code.
     */
    @Override
    public byte getTransientType() {
        return 2;
    }

    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    @Override
    public com.dordenia.remote.billing.AccountEntry getTransientAccountEntry() {
        return getTransient();
    }

    @Override
    public ChargeTran getTransientCharge() {
        return getTransient();
    }

    /**
     * Null when no appointment is linked, which includes every cancelled charge.
     */
    @Override
    public TreatmentPlanP getTreatmentPlanOfChargeable() {
        if (getAppointment()==null) return null;
        return getAppointment().getTreatmentPlan();
    }

    @Override
    public IChargeableTypeKey getChargeableTypeKey() {
        return getServiceTypeKey();
    }

    /**
     * Order matters: the appointment must be notified before clearAppointment, because afterwards
     * getAppointment no longer returns it, and updateStatus runs last so it sees the cancelled
     * flag.
     */
    @Override
    public void cancel( DBManager manager ) {
        super.update();
        setCancelled(true);
        AppointmentP appt = getAppointment();
        if (appt != null) {
            appt.eventHappened( new OwnedObjectEvent(this,getLastChangeTimeDate()), manager );
            clearAppointment();
        }
        updateStatus();
    }

    @Override
    public byte getTransientChargeType() {
        return 1;
    }

    @Override
    public NamedObjectP getChargeableType() {
        return getAppointmentType();
    }

    @Override
    public ClinicLocationP getRenderingLocation() {
        AppointmentP appt = getAppointment();
        return appt == null ? null : appt.getLocation();
    }

    /**
     * Each appointment charge counts as exactly one unit.
     */
    @Override
    public double getQuantity() { return 1.0d; }

    /**
     * Always a one-element array holding the linked appointment; after cancel that element may be
     * null.
     */
    @Override
    public IChargeOwnerP[] getChargeOwners() {
        return new IChargeOwnerP [] { getAppointment() };
    }

}
