package com.dordenia.server.manager;
import com.dordenia.persist.clinic.ChargeTranP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.IChargeOwnerP;
import com.dordenia.persist.clinic.IProcedureOwnerP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeOwnerDBKey;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.specs.ProductChargeSpecs;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * Server-side billing entry points. Each public method copies request values into final locals and
 * runs its work as a command inside a DBManager transaction: read-only for lookups, "other" for
 * operations that create or cancel charges.
 */
public class BillingManagerLocal {

    /**
     * Returns the ProductChargeSpec for the patient passed in cr.
     *
     * @param cr a handle to the parameter class for the request.
     */
    public ProductChargeSpecs readProductChargeSpecs(BillingCRG.ReadProductChargeSpecsCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final int patientID = cr.getPatientID();
        final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            @Override
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // define the product charge specs
                ProductChargeSpecs productChargeSpecs = new ProductChargeSpecs();

                // get the patient for which we need the spec
                PatientP patientP = PatientP.lookupId(db, clinicKey, patientID);
                // The list permission on the patient is checked before any patient data is read.
                // AccessController.checkPermission throws a SecurityException when access is
                // denied, which ends the command without building a spec.
                checkPermission(PatientP.class.getName(), "list", patientP);

                // get the patient extended key & set the product charge spec
                PatientExtendedDBKey patientExtendedKey = patientP.getExtendedDBKey();
                productChargeSpecs.setPatientExtendedKey(patientExtendedKey);

                // var for the patient location key
                ClinicLocationDBKey patientLocationKey = null;
                // The patient location key stays null unless the request asks for the patient's
                // location to be the posting location. The null is still stored on the spec
                // explicitly.
                if (postingLocationUsesPatientLocation) {
                    patientLocationKey = patientP.getClinicLocation().getDBKey();
                }
                productChargeSpecs.setPatientLocationKey(patientLocationKey);

                // get the treatment plan keys for the active treatment plans
                TreatmentPlanDBKey[] treatmentPlanKeys = patientExtendedKey.getAppointmentParameters()
                        .getTreatmentPlanKeysActive();
                // if there are no active treatment plans, then throw an error...
                if (ArrayUtilities.isEmpty(treatmentPlanKeys)) {
                    // A null or empty active plan list stops the read here, before the most recent
                    // treatment plan key is resolved or any pay plan permission is checked.
                    throw new PersistenceException(new RequestResponse(27, "no active treatment plans"));
                }

                TreatmentPlanDBKey treatmentPlanDBKey =
                        patientExtendedKey.getAppointmentParameters().getMostRecentTreatmentPlanKey();

                // get the most recent treatment plan and extract the pay plans
                TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, treatmentPlanDBKey);
                // Reading pay plans is authorised against the treatment plan itself rather than
                // against each pay plan.
                checkPermission(PayPlanP.class.getName(), "readByPatient", tPlan);
                PayPlanP[] plansP = tPlan.getPayPlans();
                // The spec holds the transient form of each pay plan, in the same order as the
                // treatment plan returns them. A plan with no pay plans gives an empty array, not
                // null.
                PayPlan[] plans = new PayPlan[plansP.length];
                for (int i = 0; i < plans.length; i++) {
                    plans[i] = plansP[i].getTransient();
                }
                // set the product charge spec pay plans
                productChargeSpecs.setPayPlans(plans);

                // This separate read permission on the treatment plan guards the managing
                // professional lookup below.
                checkPermission(TreatmentPlanP.class.getName(), "read", tPlan);
                ResourceP pro = tPlan.getManagingProfessional();
                // If the treatment plan names no managing professional, the patient's in-house
                // professional is used. If neither exists, the spec's managing professional key is
                // left unset.
                if (pro == null) {
                    pro = tPlan.getPatient().getInHouseProfessional();
                }
                if (pro != null) {
                    productChargeSpecs.setManagingProfessionalKey(pro.getDBKey());
                }

                return productChargeSpecs;
            }

            // Wraps the class name, action and item in an ItemPermission. The call returns
            // normally only when the current access context grants that permission.
            private void checkPermission(String className, String action, IPermissibleItem item) {
                ItemPermission permission = new ItemPermission(className, action, item);
                AccessController.checkPermission(permission);
            }
        };

        return (ProductChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
    }



    /**
     * Creates procedure charges.
     *
     * @param cr the request to the server.
     */
    public AccountInfoUpdate createProcedureCharges(BillingCRG.CreateProcedureChargesCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // get keys array
                ProcedureDBKey[] procKeys = cr.getProcKeys();
                // Null procedure keys are treated as zero procedures. The null transfer and tax
                // defaults below are then sized from this count, so they get one empty row per
                // procedure.
                int procsLength = procKeys == null ? 0 : procKeys.length;
                // patient key
                PatientDBKey patientKey = cr.getPatientKey();
                // amount array
                int[] chargeAmounts = cr.getChargeAmounts();
                // descrip array
                String[] chargeDescriptions = cr.getChargeDescriptions();
                // display rend pro arr
                boolean[] displayRenderingProviders = cr.getDisplayRenderingProviders();
                // charge owner loc key
                ClinicLocationDBKey chargeOwnerLocKey = cr.getChargeOwnerLocKey();
                // if the transfer parameters are null, set them to procsLength
                // zero-length arrays of type FunderTransferParms
                FunderTransferParm[][] transferParms = cr.getTransferParms() == null
                        ? new FunderTransferParm[procsLength][0] :
                        cr.getTransferParms();
                // same for taxes
                TaxTypeDBKey[][] taxKeys = cr.getTaxKeys() == null
                    ? new TaxTypeDBKey[procsLength][0] :
                    cr.getTaxKeys();


                // patient
                PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);

                // charge owners location
                ClinicLocationP chargeOwnerLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerLocKey);

                // procs arr
                ProcedureP[] procsP = new ProcedureP[procsLength];
                // procsP keeps the order of procKeys. Index iProc must line up with chargeAmounts,
                // chargeDescriptions, displayRenderingProviders and the per-procedure rows of
                // transferParms and taxKeys.
                for (int iProc = 0; iProc < procsLength; iProc++) {
                    procsP[iProc] = (ProcedureP)
                            UtilityManagerLocal.getObjectTIP(db, clinicKey, procKeys[iProc]);
                }

                // create each charge
                AccountInfoUpdate account =
                        BillingManagerLocal.createProcedureCharges(manager, patient, procsP, chargeAmounts,
                        chargeDescriptions, displayRenderingProviders, chargeOwnerLocation, transferParms,
                        taxKeys, cr.isIncludeInPayPlanCoverageTotals(), cr.isPreAuthFramework(), cr.getEffectiveDay());

                // If there is a procedure owner, let it know we've been charged.
                IProcedureOwnerP procOwner = (IProcedureOwnerP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getProcedureOwnerKey());
                // With zero procedures no event is sent, even when a procedure owner was found.
                if (procOwner != null && procsP.length > 0) {
                    // the first procedure's charge gives the event time
                    ProcedureP procP = procsP[0];
                    // This is read after the charges above were created, so the charge transaction
                    // belongs to this request.
                    ChargeTranP chargeTranP = procP.getChargeTran();

                    Date creationDate = chargeTranP.getCreationTimeDate();
                    procOwner.eventHappened(new OwnedObjectEvent(procP, creationDate), manager);
                }
                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                return account;
            }
        };

        // Runs as a write transaction because charges are created and the procedure owner is
        // notified.
        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

    /**
     * Creates one procedure charge for a group of procedures.
     */
    public AccountInfoUpdate createProcedureCombinedCharge(BillingCRG.CreateProcedureCombinedChargeCR cr)
            throws PersistenceException {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // the procedure code key
                ProcedureCodeDBKey procCodeKey = cr.getProcCodeKey();
                // the rendering provider key
                ResourceDBKey renderingProKey = cr.getRenderingProviderKey();
                // rendering day
                DayDate renderingDay = cr.getRenderingDay();
                // get keys array
                ProcedureDBKey[] procKeys = cr.getProcKeys();
                // Null procedure keys mean an empty group. The single charge below is still
                // created with the one amount and description.
                int procsLength = procKeys == null ? 0 : procKeys.length;
                // patient key
                PatientDBKey patientKey = cr.getPatientKey();
                // amount
                int chargeAmount = cr.getChargeAmount();
                // descrip
                String chargeDescription = cr.getChargeDescription();
                // display rend pro
                boolean displayRenderingProvider = cr.isDisplayRenderingProvider();
                // charge entry loc key
                ClinicLocationDBKey chargeEntryLocKey = cr.getChargeEntryLocKey();
                // charge owner loc key
                ClinicLocationDBKey chargeOwnerLocKey = cr.getChargeOwnerLocKey();
                // if the transfer parameters are null, use a zero-length array
                FunderTransferParm[] transferParms = cr.getTransferParms() == null ? new FunderTransferParm[0] :
                        cr.getTransferParms();
                // same for taxes
                TaxTypeDBKey[] taxKeys = cr.getTaxKeys() == null ? new TaxTypeDBKey[0] : cr.getTaxKeys();

                // patient
                PatientP patient = (PatientP) UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);
                // charge entry location
                ClinicLocationP chargeEntryLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeEntryLocKey);
                // charge owners location
                ClinicLocationP chargeOwnerLocation = (ClinicLocationP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerLocKey);
                // proc code
                ProcedureCodeP procCode = (ProcedureCodeP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, procCodeKey);
                // proc rend pro
                ResourceP renderingProvider = (ResourceP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, renderingProKey);

                // procs arr
                ProcedureP[] procsP = new ProcedureP[procsLength];
                for (int iProc = 0; iProc < procsLength; iProc++) {
                    procsP[iProc] = (ProcedureP)
                            UtilityManagerLocal.getObjectTIP(db, clinicKey, procKeys[iProc]);
                }
                // One charge, with one amount, description, code, rendering provider and day,
                // covers every procedure in procsP. The transfer and tax arrays here are flat, not
                // per procedure.
                AccountInfoUpdate account = BillingManagerLocal.createProcedureCombinedCharge(manager, patient, procCode,
                        renderingProvider, renderingDay, procsP, chargeAmount, chargeDescription, displayRenderingProvider,
                        chargeEntryLocation, chargeOwnerLocation, transferParms, taxKeys,
                        cr.isIncludeInPayPlanCoverageTotals(), cr.isPreAuthFramework(), cr.getEffectiveDay());


                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                return account;
            }
        };

        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

    /**
     * Cancels charges.
     *
     * @return An updated account info for the owner specified.
     */
    public AccountInfoUpdate cancelCharges(BillingCRG.CancelAccountChargesCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // get the owner key
                EntityDBKey ownerKey = cr.getOwnerKey();
                // charge tran keys
                AccountEntryDBKey[] chargeTranKeys = cr.getChargeKeys();
                // charge trans P
                ChargeTranP[] chargesP =
                        UtilityManagerLocal.readObjectsTIP(db, clinicKey, chargeTranKeys, ChargeTranP.class);

                // Collects the pay plans reached through transfers on the charges being cancelled.
                // The set holds each pay plan once, even when several charges or transfers share
                // it.
                HashSet<PayPlanP> payPlanSet = new HashSet<PayPlanP>(89);
                for (int iCharge = 0; iCharge < chargesP.length; iCharge++) {
                    FunderTransferP[] transfers = chargesP[iCharge].getFunderTransfers();
                    for (int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
                        FunderTransferP transfer = transfers[iTransfer];
                        // Only transfers whose final adjustment transfer is not cancelled
                        // contribute their pay plan.
                        if (! transfer.getFinalAdjustmentTransfer().isCancelled()) {
                            payPlanSet.add(transfer.getPayPlan());
                        }
                    }
                }

                // get the owner P
                EntityP owner = (EntityP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);

                // this is where actual canceling take place
                AccountInfoUpdate accountInfo =
                        BillingManagerLocal.cancelCharges(manager, owner, chargesP, cr.getEffectiveDay());


                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP) owner, manager);

                return accountInfo;
            }
        };

        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

    /**
     * Cancels every active charge of the given charge owners. The charges are gathered from the
     * owners rather than passed as keys.
     */
    public AccountInfoUpdate cancelCharges(BillingCRG.CancelChargesByOwnerCR cr)
            throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        IDBOtherCommand command = new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();
                // get the owner key
                EntityDBKey ownerKey = cr.getOwnerKey();
                // charge owner keys
                IChargeOwnerDBKey[] chargeOwnerKeys = cr.getChargeOwnerKeys();
                // there must be at least one charge owner
                if (chargeOwnerKeys == null || chargeOwnerKeys.length == 0) {
                    // A null or empty owner list fails before any object is looked up.
                    throw new PersistenceException(9);
                }

                // charge owners
                IChargeOwnerP[] chargeOwnersP =
                        new IChargeOwnerP[chargeOwnerKeys.length];
                for (int i = 0; i < chargeOwnerKeys.length; i++) {
                    chargeOwnersP[i] = (IChargeOwnerP)
                            UtilityManagerLocal.getObjectTIP(db, clinicKey, chargeOwnerKeys[i]);
                }

                // put in charges
                HashSet<ChargeTranP> chargeSet = new HashSet<ChargeTranP>(89);
                // Every charge owner must already be charged. The first owner that is not charged
                // aborts the whole request, so nothing is cancelled. The set drops charges shared
                // by more than one owner, so each charge is cancelled once.
                for (int i = 0; i < chargeOwnerKeys.length; i++) {
                    if (! chargeOwnersP[i].isCharged()) {
                        throw new PersistenceException(8);
                    }
                    ChargeTranP[] charges = chargeOwnersP[i].getActiveChargeTrans();
                    chargeSet.addAll(Arrays.asList(charges));
                }

                // get the owner P
                EntityP owner = (EntityP)
                        UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);

                // The array order follows HashSet iteration, not the order of the charge owners in
                // the request.
                ChargeTranP[] chargesP = chargeSet.toArray(new ChargeTranP[chargeSet.size()]);

                HashSet<PayPlanP> payPlanSet = new HashSet<PayPlanP>(89);
                for (int iCharge = 0; iCharge < chargesP.length; iCharge++) {
                    FunderTransferP[] transfers = chargesP[iCharge].getFunderTransfers();
                    for (int iTransfer = 0; iTransfer < transfers.length; iTransfer++) {
                        FunderTransferP transfer = transfers[iTransfer];
                        if (! transfer.getFinalAdjustmentTransfer().isCancelled()) {
                            payPlanSet.add(transfer.getPayPlan());
                        }
                    }
                }

                // this is where actual canceling take place
                AccountInfoUpdate accountInfo =
                        BillingManagerLocal.cancelCharges(manager, owner, chargesP, cr.getEffectiveDay());


                // publish the appointment update events
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP((PatientP) owner, manager);

                return accountInfo;
            }
        };

        return (AccountInfoUpdate) getDBManager().executeOtherTransaction(command);
    }

}
