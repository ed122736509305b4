package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.IChargeableTypeP;
import com.dordenia.persist.clinic.IFunderAccountAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.NamedObjectP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanCoverageResourceTypeLimitP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PayPlanTreatmentLimitP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.IFunderAccountAdvice;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.server.ClientSession;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Server-side billing entry points. Each public method wraps its work in a command and runs it in
 * a read-only, update or other transaction of the DBManager, so persistent objects are only
 * touched inside execute.
 */
public class BillingManagerLocal {

    public Price readPriceFor(BillingCRG.ReadPriceForProcedureCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    ProcedureDBKey procKey = cr.getProcedureKey();
                    ProcedureP proc =
                        (ProcedureP)UtilityManagerLocal.getObjectTIP(db, clinicKey, procKey);
                    IChargeableTypeP chargeableType = proc.getProcedureCode();
                    TreatmentPlanP tPlan = proc.getTreatmentPlan();
                    ClinicLocationP specLoc = proc.getRenderingLocation();
                    ResourceP specResource = proc.getRenderingProvider();
                    ResourceTypeP specResourceType = proc.getRenderingProviderType();
                    // Only the first modifier code is used for pricing, and null is passed when
                    // the procedure has none.
                    ProcedureModCodeP specModCode =
                        proc.getProcedureModCodesSize() > 0 ? proc.getProcedureModCodes()[0] : null;
                    ProcedureQuantityMeasureTypeP specQMType = proc.getQuantityMeasureType();

                    // The price is chosen from the procedure's own code, treatment plan, location,
                    // provider, provider type, modifier and quantity measure, all read in the same
                    // transaction.
                    Price bestPrice =
                        findPrice(chargeableType, tPlan, specLoc, specResource, specResourceType,
                                  specModCode, specQMType);
                    return bestPrice;
                }
            };
        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public PriceScheduleDBKey[] readPriceScheduleKeys(BillingCRG.ReadPriceScheduleKeysCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command;
        PatientDBKey patientKey = cr.getPatientKey();
        final ClinicLocationDBKey locationKey = cr.getLocationKey();

        if (patientKey == null)
        {
            command = new IDBReadOnlyCommand() {
                    public Object execute(DBManager manager)
                    throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        ClinicLocationP loc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db,
                                                clinicKey,
                                                locationKey);

                        // get all active entries
                        ArrayList<PriceScheduleP> list = new ArrayList<PriceScheduleP>();
                        MtObjectIterator<PriceScheduleP> it = PriceScheduleP.nameIteratorForClinic(db, clinicKey);
                        while (it.hasNext()) {
                            PriceScheduleP next = (PriceScheduleP)it.next();
                            if (ArchiveStatus.isActive(next.getArchiveStatus())) {
                                ClinicLocationP keyLoc = next.getLocation();
                                // Schedules with no location apply everywhere. Schedules bound to
                                // a location are kept only when it is this location, and archived
                                // schedules are always dropped. The result follows the iterator's
                                // order.
                                if (keyLoc != null && !keyLoc.equals(loc))
                                    continue;
                                list.add(next);
                            }
                        }
                        // The iterator is closed once the loop has run to the end.
                        it.close();

                        PriceScheduleP[] allSchedules = (PriceScheduleP[])list.toArray(new PriceScheduleP[list.size()]);
                        // Only the keys of the matching schedules are returned, not the schedules
                        // themselves.
                        PriceScheduleDBKey[] keys = (PriceScheduleDBKey[])ObjectP.getTransientKeys(allSchedules, PriceScheduleDBKey.class, false, true, true);
                        return keys;
                    }
            };
        } else {
            command = new IDBReadOnlyCommand() {
                    public Object execute(DBManager manager)
                    throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        PatientP patient =
                            (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);

                        // With a patient given, the patient's clinic location is used for
                        // filtering instead of the location key in the request.
                        ClinicLocationP patientLoc = patient.getClinicLocation();

                        // get all active entries
                        ArrayList<PriceScheduleP> list = new ArrayList<PriceScheduleP>();
                        MtObjectIterator<PriceScheduleP> it = PriceScheduleP.nameIteratorForClinic(db, clinicKey);
                        while (it.hasNext()) {
                            PriceScheduleP next = (PriceScheduleP)it.next();
                            if (ArchiveStatus.isActive(next.getArchiveStatus())) {
                                ClinicLocationP keyLoc = next.getLocation();
                                if (keyLoc != null && !keyLoc.equals(patientLoc))
                                    continue;
                                list.add(next);
                            }
                        }
                        it.close();

                        PriceScheduleP[] allSchedules = (PriceScheduleP[])list.toArray(new PriceScheduleP[list.size()]);
                        PriceScheduleDBKey[] keys = (PriceScheduleDBKey[])ObjectP.getTransientKeys(allSchedules, PriceScheduleDBKey.class, false, true, true);
                        return keys;
                    }
            };
        }
        return (PriceScheduleDBKey[])getDBManager().executeReadOnlyTransaction(command);
    }

    public AccountInfoUpdate createPayPlan(BillingCRG.CreatePaymentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command =
            new IDBOtherCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    PayPlanP planP = createPayPlanTIP(db, manager, clinicKey, cr);
                    FunderP funderP = planP.getFunder();
                    PatientP patientP = planP.getPatient();
                    ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
                    // The plan's funder is added to the recent list of the calling user's default
                    // entry location, not the patient's location.
                    ClinicLocationP.addToRecentList(db, userLocationKey, funderP);
                    // The new plan goes in the created slot of the update, and nothing is reported
                    // as changed or deleted.
                    return new AccountInfoUpdate(
                                new PayPlan[]{planP.getTransient()}, null, null,
                                patientP.getEntityDBKey());
                }
            };
        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

    public AccountInfoUpdate updatePayPlan(BillingCRG.UpdatePaymentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final PayPlan plan = cr.getPaymentPlan();
        IDBUpdateCommand command =
            new IDBUpdateCommand()
            {
                PayPlanP mCurrentP = null;
                public Object execute(DBManager manager) throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits =
                        createPayPlanResourceTypeLimits(db, clinicKey, plan.getLimits().getResourceTypeLimits());

                    PayPlanTreatmentLimitP[] treatmentLimits =
                        createPayPlanTreatmentLimits(db, clinicKey, plan.getLimits().getTreatmentLimits());

                    PatientP planHolder =
                        (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, plan.getPlanHolderKey());

                    ResourceP adjuster =
                        (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, plan.getAdjusterKey());

                    PhoneNumberP[] adjusterPhones =
                        UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, plan.getAdjusterPhoneNumbers());

                    PayPlanP payPlanP = getCurrent(db);
                    // The default index is computed from the request's phone list, so it lines up
                    // with adjusterPhones only while createPhoneNumbersTIP keeps that list's
                    // order.
                    int adjusterDefaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(plan.getAdjusterPhoneNumbers());

                    payPlanP.update(plan, resourceTypeLimits, treatmentLimits,
                                planHolder, adjuster,
                                adjusterPhones, adjusterDefaultPhoneIndex);

                    PatientP patient = getCurrent(db).getPatient();
                    // The patient's last activity date is set to the plan's change time after the
                    // update, not to the current time.
                    patient.updateLastActivityDate(getCurrent(db).getLastChangeTimeDate());

                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                    PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);
                    // This local shadows the request's plan. From here on it is the stored plan
                    // after the update, and that is what gets validated and returned.
                    PayPlan plan = getCurrent(db).getTransient();
                    // The plan is marked valid only when the rule set reports no violations at
                    // all.
                    plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);

                    // The plan goes in the changed slot of the update, together with the patient's
                    // key.
                    return new AccountInfoUpdate(null,
                                                 new PayPlan[]{plan},
                                                 null, patient.getEntityDBKey());
                }

                // Looks up the stored plan once per attempt and caches it in mCurrentP.
                // clearLocalMembers drops the cache so a rerun of the command reads it again.
                private PayPlanP getCurrent(MtDatabase db)
                        throws PersistenceException
                {
                    if (mCurrentP == null)
                        mCurrentP = PayPlanP.lookupId(db, clinicKey, plan.getID());
                    return mCurrentP;
                }

                public long getCurrentChangeTime(MtDatabase db) throws PersistenceException
                {
                    return getCurrent(db).getLastChangeTime();
                }

                // Change time the client last saw, taken from the plan in the request.
                // getCurrentChangeTime gives the stored value for the DBManager to compare.
                public long getPreviousChangeTime()
                {
                    return plan.getChangeTimeStamp().getTime();
                }

                public void clearLocalMembers()
                {
                    mCurrentP = null;
                }
            };
        return (AccountInfoUpdate)getDBManager().executeUpdateTransaction(command);
    }

    public AccountInfoUpdate deletePayPlan(BillingCRG.DeletePaymentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command =
            new IDBOtherCommand()
            {
                public Object execute(DBManager manager) throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    int id = cr.getId();
                    PayPlanP p = PayPlanP.lookupId(db, clinicKey, id);
                    // The plan key and patient key are read before p.delete so the reply can still
                    // name them. Appointment events are published while the plan's patient link is
                    // still readable.
                    PayPlanDBKey planKey = p.getDBKey();
                    PatientDBKey patientKey = p.getPatient().getDBKey();
                    AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(p.getPatient(), manager);
                    p.delete(manager);
                    return new AccountInfoUpdate(null, null,
                                                 new PayPlanDBKey[]{planKey},
                                                 patientKey);
                }
            };
        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

    public PayPlan[] getPaymentPlans(BillingCRG.ReadPaymentPlansForTreatmentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
                    // A null treatment plan key returns an empty array before any permission
                    // check.
                    if (tPlanKey == null)
                        return new PayPlan[0];
                    
                    TreatmentPlanP tPlan =
                        (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tPlanKey);
                    // The permission check runs before the plans are read, and a refusal throws
                    // out of the transaction.
                    ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
                            "readByPatient", tPlan);
                    AccessController.checkPermission(p);
                    PayPlanP[] plansP =
                        tPlan.getPayPlans();
                    PayPlan[] plans = new PayPlan[plansP.length];
                    for (int i = 0; i < plans.length; ++i)
                        plans[i] = plansP[i].getTransient();
                    return plans;
                }
            };
        return (PayPlan[])getDBManager().executeReadOnlyTransaction(command);
    }
    
    public PayPlan[] getPaymentPlans(BillingCRG.ReadPaymentPlansForPatientCR cr)
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
           IDBReadOnlyCommand command =
                new IDBReadOnlyCommand()
                {
                    public Object execute(DBManager manager)
                            throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        PatientDBKey patientKey = cr.getPatientKey();
                        // A null patient key returns an empty array before any permission check.
                        if (patientKey == null)
                            return new PayPlan[0];
                        
                        PatientP patient =
                            (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);
                        ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
                                "readByPatient", patient);
                        AccessController.checkPermission(p);
                        PayPlanP[] plansP =
                            patient.getPayPlans();
                        PayPlan[] plans = new PayPlan[plansP.length];
                        for (int i = 0; i < plansP.length; ++i)
                            plans[i] = plansP[i].getTransient();
                        return plans;
                    }
                };
            return (PayPlan[])getDBManager().executeReadOnlyTransaction(command);   
    }

    public PayPlan[] getPaymentPlans(BillingCRG.ReadPaymentPlansForChargeCR cr)
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
           IDBReadOnlyCommand command =
                new IDBReadOnlyCommand()
                {
                    public Object execute(DBManager manager)
                            throws PersistenceException
                    {
                        MtDatabase db = (MtDatabase)manager.getCurrentDB();
                        AccountEntryDBKey chargeKey = cr.getChargeTranKey();
                        if (chargeKey == null)
                            return new PayPlan[0];
                        
                        ChargeTranP charge =
                            (ChargeTranP)UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeKey);
                        TreatmentPlanP tPlan =
                            charge.getTreatmentPlanOfChargeable();
                        // A charge whose chargeable has no treatment plan has no pay plans to
                        // report.
                        if (tPlan == null)
                            return new PayPlan[0];
                        ItemPermission p = new ItemPermission(PayPlanP.class.getName(),
                                "readByPatient", tPlan);
                        AccessController.checkPermission(p);
                        PayPlanP[] plansP =
                            tPlan.getPayPlans();
                        PayPlan[] plans = new PayPlan[plansP.length];
                        for (int i = 0; i < plans.length; ++i)
                            plans[i] = plansP[i].getTransient();
                        return plans;
                    }
                };
            return (PayPlan[])getDBManager().executeReadOnlyTransaction(command);  
    }

    public IFunderAccountAdvice[] getFunderAdvices(BillingCRG.ReadFunderAdvicesForTreatmentPlanCR cr)
            throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    // Fetch Funder Transfers / Estimates only for the TreatmentPlan provided
                    TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
                    if (tPlanKey == null)
                        return new IFunderAccountAdvice[0];
                        
                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    
                    TreatmentPlanP tPlan =
                        (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tPlanKey);

                    // The permission is checked against AccountEntryP, unlike the pay plan reads,
                    // which check against PayPlanP.
                    ItemPermission p = new ItemPermission(AccountEntryP.class.getName(),
                            "readByPatient", tPlan);
                    AccessController.checkPermission(p);

                    // Transfers come from all of the patient's pay plans, but only those whose
                    // charge belongs to this treatment plan count. Transfers with no invoice
                    // document add nothing.
                    PayPlanP[] plansP = tPlan.getPatient().getPayPlans();

                    // collect advices in set to avoid duplicates
                    HashSet<IFunderAccountAdviceP> invoiceSet = new HashSet<IFunderAccountAdviceP>();
                    for (PayPlanP payPlan : plansP)
                    {
                        FunderTransferP[] transfers = payPlan.getFunderTransfers();
                        for (FunderTransferP transfer : transfers)
                        {
                            TreatmentPlanP tPlanOfTransfer = transfer.getChargeTran().getTreatmentPlanOfChargeable();
                            if (tPlanOfTransfer != null && tPlanOfTransfer.equals(tPlan)) {
                                InvoiceDocumentP doc = transfer.getInvoiceDocument();
                                if (doc != null)
                                    invoiceSet.add(doc.getAdvice());
                            }
                        }
                    }
                    // Estimates of the treatment plan are added whether or not any transfer
                    // exists.
                    for (EstimateAdviceP advice : tPlan.getEstimates())
                        invoiceSet.add(advice);

                    ArrayList<IFunderAccountAdvice> adviceList = new ArrayList<IFunderAccountAdvice>(invoiceSet.size());
                    for (Iterator<IFunderAccountAdviceP> it = invoiceSet.iterator(); it.hasNext(); )
                        adviceList.add(((IFunderAccountAdviceP)it.next()).getTransient());

                    IFunderAccountAdvice[] advices = (IFunderAccountAdvice[])adviceList.toArray(new IFunderAccountAdvice[adviceList.size()]);
                    return advices;
                }
            };
        return (IFunderAccountAdvice[])getDBManager().executeReadOnlyTransaction(command);
    }
    
    public FunderTransferParm[] calculateTransfers(BillingCRG.CalculateTransfersCR cr)
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBReadOnlyCommand command =
            new IDBReadOnlyCommand()
            {
                public Object execute(DBManager manager)
                        throws PersistenceException
                {
                    IChargeable chargeable = cr.getChargeable();
                    TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
                    // A missing treatment plan or chargeable yields an empty array, with no
                    // database access.
                    if (tPlanKey == null || chargeable == null)
                        return new FunderTransferParm[0];

                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    ArrayList<FunderTransferParm> transferParms = new ArrayList<FunderTransferParm>();
                    int amountLeftToFund = chargeable.getChargeableFundableNontaxAmount();
                    TreatmentPlanP tPlan =
                        (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, tPlanKey);
                    IChargeableTypeKey treatmentTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
                    NamedObjectP treatmentType =
                        (NamedObjectP)UtilityManagerLocal.getObjectTIP(db, clinicKey, treatmentTypeKey);
                    ResourceTypeP resourceType =
                        (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                            chargeable.getRenderingProviderTypeDBKey());
                    // derive the rendering provider type from the existing charge
                    if (resourceType == null && chargeable.getChargeTranDBKey() != null){
                    	ChargeTranP charge = 
                    		(ChargeTranP)UtilityManagerLocal.getObjectTIP(db,
                    				clinicKey,chargeable.getChargeTranDBKey());
                    	// The instanceof test also skips a null charge.
                    	if(charge instanceof ChargeTranP){
                    		ResourceP pro = ((ChargeTranP)charge).getRenderingProviderResource();
                    		resourceType = pro == null ? null: pro.getType();
                    	}
                    }
                    
                    // The primary plan is always tried, even when the remainder starts at zero or
                    // below and whatever the clinic setting. Only the secondary and tertiary plans
                    // depend on isAutomaticTransferCreateAll.
                    PayPlanP primaryPlan = tPlan.getPrimaryPayPlan();
                    if (primaryPlan != null)
                    {
                        FunderTransferParm parm = primaryPlan.createParm(chargeable, treatmentType,
                                    amountLeftToFund, resourceType);
                        if (parm != null)
                        {
                            transferParms.add(parm);
                            // The parm's non-tax amount is added to the remainder, and the
                            // secondary and tertiary plans run only while the remainder stays
                            // above zero. For example, 10000 plus -8000 leaves 2000 and the
                            // secondary plan is tried; 10000 plus -10000 leaves 0 and no further
                            // plan is tried.
                            amountLeftToFund += parm.getNontaxAmount();
                        }
                    }
                    ClinicP clinic = (ClinicP)UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
                    if (clinic.isAutomaticTransferCreateAll())
                    {
                        // Plans run in the order primary, secondary, tertiary, each seeing what
                        // the earlier ones left. The returned array keeps that order and holds one
                        // entry per plan that produced a parm.
                        PayPlanP secondaryPlan = tPlan.getSecondaryPayPlan();
                        if (secondaryPlan != null && amountLeftToFund > 0)
                        {
                            FunderTransferParm parm = secondaryPlan.createParm(chargeable, treatmentType,
                                    amountLeftToFund, resourceType);
                            if (parm != null)
                            {
                                transferParms.add(parm);
                                amountLeftToFund += parm.getNontaxAmount();
                            }
                        }
                        PayPlanP tertiaryPlan = tPlan.getTertiaryPayPlan();
                        if (tertiaryPlan != null && amountLeftToFund > 0)
                        {
                            FunderTransferParm parm = tertiaryPlan.createParm(chargeable, treatmentType,
                                    amountLeftToFund, resourceType);
                            if (parm != null)
                            {
                                transferParms.add(parm);
                                amountLeftToFund += parm.getNontaxAmount();
                            }
                        }
                    }

                    FunderTransferParm[] parms = (FunderTransferParm[])transferParms.toArray(new FunderTransferParm[transferParms.size()]);
                    return parms;
                }
            };
        return (FunderTransferParm[])getDBManager().executeReadOnlyTransaction(command);
    }
}
