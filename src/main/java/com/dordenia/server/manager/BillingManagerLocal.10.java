package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CompensationRateP;
import com.dordenia.persist.clinic.IChargeableTypeP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ProductCompensationTranP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.remote.util.specs.AppointmentChargeSpecs;
import com.dordenia.remote.util.specs.ProcedureChargeSpecs;
import com.dordenia.remote.util.specs.ProcedureCombinedChargeSpecs;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

public class BillingManagerLocal {

/**
 * Posts a product charge on a treatment plan and returns the patient's updated account info. The
 * charge is either a newly created procedure charged at its default amount, or a plain product
 * charge with taxes, pay plan transfers and possibly a compensation.
 */
public AccountInfoUpdate createProductChargeTran(BillingCRG.CreateProductChargeTranCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    IDBOtherCommand com1 = new IDBOtherCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getTreatmentPlanKey());
            PatientP patient = tPlan.getPatient();
            // Procedure-based charge: creates a procedure on the plan, then charges it through the
            // common procedure charge path. That path takes one-element parallel arrays, so every
            // array here holds the single procedure's values at index 0.
            if (cr.isProcedureBasedCharge()) {
                // Create a procedure under this plan
                Procedure procedureToCreateAndCharge = cr.getProcedureToCreate();
                // The new procedure takes all ICD codes of the treatment plan. The request's
                // procedure object is filled in place before it is created.
                IcdCodeDBKey[] icdCodeKeys = ObjectP.getTransientKeys(tPlan.getIcdCodes(), IcdCodeDBKey.class, false);
                procedureToCreateAndCharge.setIcdCodeKeys(icdCodeKeys);
                procedureToCreateAndCharge.setOwnerKey(tPlan.getDBKey());
                procedureToCreateAndCharge.setRenderingDay(cr.getServiceDay());
                procedureToCreateAndCharge.setRenderingLocationKey(cr.getEntryLocationKey());
                procedureToCreateAndCharge.setRenderingProviderKey(cr.getRenderingProviderKey());
                // This branch requires a rendering provider key, because its type key is read
                // without a null check.
                procedureToCreateAndCharge.setRenderingProviderTypeKey(cr.getRenderingProviderKey().getTypeKey());
                procedureToCreateAndCharge.setTreatmentPlanKey(tPlan.getDBKey());
                ProcedureP proc = PatientManagerLocal.createProcedure(db, clinicKey, procedureToCreateAndCharge, tPlan, manager);

                ProcedureP[] procs = { proc };

                // Charge the procedure
                int[] amounts = { procedureToCreateAndCharge.getTotalDefaultAmountInCents() };
                String[] chargeDescriptions = { procedureToCreateAndCharge.getDescription() };
                boolean[] displayRenderingProviders = { cr.isDisplayRenderingProvider() };
                ClinicLocationP chargeOwnerLocation = (ClinicLocationP) UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getOwnerLocationKey());
                FunderTransferParm[][] transferParms = {cr.getTransferParms()};
                TaxTypeDBKey[][] taxKeys = {cr.getTaxKeys()};
                boolean includeInPayPlanCoverageTotals = cr.isIncludeInPayPlanCoverageTotals();
                boolean isPreAuthFramework = procedureToCreateAndCharge.isPreAuthFramework();
                DayDate effectiveDay = cr.getEffectiveDay();
                AccountInfoUpdate acctInfo = BillingManagerLocal.createProcedureCharges(manager, patient, procs, amounts, chargeDescriptions, displayRenderingProviders, chargeOwnerLocation, transferParms, taxKeys, includeInPayPlanCoverageTotals, isPreAuthFramework, effectiveDay);

                // Both branches publish appointment update events for the patient only after the
                // charge entries exist.
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
                return acctInfo;
            }
            AccountInfoUpdate account = createNormalProductCharge(manager, db);
            AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
            return account;
        }

        // Creates the charge, its tax entries and one set of transfers per pay plan in the
        // request. Returns the new entries sorted by effective date, together with the updated
        // plans, the balance and the unposted summary.
        private AccountInfoUpdate createNormalProductCharge(DBManager manager, MtDatabase db) throws PersistenceException {
            Date postedDateTime = new Date();
            // The charge ID comes from the clinic's "AccountEntry" counter. The compensation below
            // draws its own ID from the same counter.
            int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
            ProductChargeTranP chargeTran = BillingManagerLocal.createProductChargeTranTIP(db, clinicKey, nextChargeID, cr.getEffectiveDay(), postedDateTime, cr);
            TaxTranP[] taxTrans = BillingManagerLocal.createTaxTrans(manager, chargeTran, cr.getTaxKeys(), postedDateTime);
            LinkedList<AccountEntry> newPatientEntries = new LinkedList<AccountEntry>();
            FunderTransferParm[] transferParms = cr.getTransferParms();
            // A null transfer array counts as no pay plans. The plan arrays are then empty, so no
            // transfers are created and nothing is validated below.
            int planKeyCount = transferParms == null ? 0 : transferParms.length;
            PayPlan[] updatedPlans = new PayPlan[planKeyCount];
            PayPlanP[] updatedPlansP = new PayPlanP[planKeyCount];
            ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getEntryLocationKey());
            TreatmentPlanP tPlan = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getTreatmentPlanKey());
            PatientP patient = tPlan.getPatient();
            // Moves the posting time 1 ms past the time given to the charge and its taxes, so
            // every transfer and the compensation below post strictly after them. For example, if
            // the charge posts at T, the transfers post at T+1 ms. Both times come from one clock
            // read, so they can never tie.
            postedDateTime = new Date(postedDateTime.getTime() + 1);
            for (int iPlan = 0; iPlan < planKeyCount; ++iPlan) {
                int nontaxPatientTransferAmount = transferParms[iPlan].getNontaxAmount();
                boolean headOfficeBills = transferParms[iPlan].isHeadOfficeBills();
                PayPlanP payPlan = (PayPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, transferParms[iPlan].getPaymentPlanKey());
                updatedPlansP[iPlan] = payPlan;
                AccountEntryP[] patientTransfersP = BillingManagerLocal.createBaseAndTaxTransfers(nontaxPatientTransferAmount, payPlan, manager, entryLoc, cr.getEffectiveDay(), postedDateTime, chargeTran, true, null, false, headOfficeBills);
                AccountEntry[] patientTransfers = BillingManagerLocal.getTransientInEffDateOrderTIP(patientTransfersP);
                newPatientEntries.addAll(Arrays.asList(patientTransfers));
                updatedPlans[iPlan] = payPlan.getTransient();
            }
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Validate the updated pay plans.
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            PaymentPlanMandatoryFieldsRuleSet ruleSet = BillingManagerLocal.createMandatoryFieldsRulsetChain(patient);
            for (PayPlan plan : updatedPlans) {
                // A plan is marked as having valid mandatory information only when the rule set
                // reports no failures for it.
                plan.setValidMandatoryInformation((ruleSet.isValid(plan)).size() == 0);
            }
            // ..............................
            // create a compensation, if appropriate
            // ..............................
            ClinicLocationP ownerLoc = chargeTran.getOwnerLocation();
            ResourceP renderingPro = chargeTran.getRenderingProviderResource();
            CompensationRateP rate = renderingPro.findRate(ownerLoc, chargeTran.getType());
            // A compensation is created only when the rendering provider has a rate for the owner
            // location and charge type, and that rate is not zero. It is computed from the charge
            // amount without tax.
            if (rate != null && !rate.isZeroRate()) {   // we have a rate
                int nonTaxChargeAmt = chargeTran.getAmountInCents();
                int compAmount = rate.calculateCompensation(nonTaxChargeAmt);
                int id = manager.getNextID(clinicKey, "AccountEntry");
                // The compensation is not kept in a variable and is not added to the returned
                // entries. Only the charge, its transfers and its taxes reach the caller.
                new ProductCompensationTranP(clinicKey, id, renderingPro, ownerLoc, entryLoc, cr.getEffectiveDay(), postedDateTime, nonTaxChargeAmt, compAmount, tPlan.getPatient().getEntityName(), chargeTran);
            }
            // Arrays.sort on objects is stable, so entries that share an effective date keep this
            // list order after sorting: the charge first, then each plan's transfers in plan
            // order, then the tax entries.
            newPatientEntries.addFirst(chargeTran.getTransient());
            newPatientEntries.addAll(Arrays.asList(BillingManagerLocal.getTransientInEffDateOrderTIP(taxTrans)));
            AccountEntry[] entries = newPatientEntries.toArray(new AccountEntry[newPatientEntries.size()]);
            Arrays.sort(entries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
            UnpostedSummary unpostedSummary = BillingManagerLocal.createUnpostedSummaryTIP(patient);
            // The balance is read after the charge, taxes and transfers were created in this
            // command, so it includes them.
            AccountInfoUpdate account = new AccountInfoUpdate(new Integer(patient.getAccountBalance()), entries, null, null, updatedPlans, null, unpostedSummary, patient.getEntityDBKey());
            return account;
        }
    };
    // The whole command, including ID allocation and entry creation, runs through the DB manager's
    // non-read-only transaction.
    return (AccountInfoUpdate) getDBManager().executeOtherTransaction(com1);
}


/**
 * Collects what the caller needs to charge an appointment: its type, a preferred price, the plan's
 * pay plans, the managing professional and, optionally, the patient's location. Each read is
 * guarded by a permission check.
 */
public AppointmentChargeSpecs readAppointmentChargeSpecs(BillingCRG.ReadAppointmentChargeSpecsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final AppointmentDBKey appointmentKey = cr.getAppointmentKey();
    final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            AppointmentChargeSpecs appointmentChargeSpecs = new AppointmentChargeSpecs();
            
            AppointmentP appointmentP = (AppointmentP) UtilityManagerLocal.getObjectTIP(db, clinicKey, appointmentKey);
            AppointmentTypeP appointmentTypeP = appointmentP.getType();
            checkPermission(appointmentTypeP, appointmentTypeP.getDBKey(), "read");
            appointmentChargeSpecs.setAppointmentType(appointmentTypeP.getTransient());
            TreatmentPlanP treatmentPlanP = appointmentP.getTreatmentPlan();
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain a preferred price
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            IChargeableTypeP chargeableType = appointmentP.getType();
            ClinicLocationP specLoc = appointmentP.getLocation();
            ResourceP specResource = appointmentP.getRenderingProvider();
            // Without a rendering provider, the resource type is also null for the price lookup.
            ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
            // Appointments carry no modifier code or quantity measure, so the price is narrowed
            // only by type, plan, location and provider.
            ProcedureModCodeP specModCode = null;
            ProcedureQuantityMeasureTypeP specQMType = null;
            Price bestPrice = BillingManagerLocal.findPrice(chargeableType,
                                            treatmentPlanP, specLoc, specResource, specResourceType, specModCode, specQMType);
            
            appointmentChargeSpecs.setPrice(bestPrice);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the viable pay plans
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            checkPermission(PayPlanP.class.getName(), "readByPatient", treatmentPlanP);
            PayPlanP[] plansP = treatmentPlanP.getPayPlans();
            PayPlan[] plans = new PayPlan[plansP.length];
            for (int i = 0; i < plans.length; ++i) {
                plans[i] = plansP[i].getTransient();
            }
            appointmentChargeSpecs.setPayPlans(plans);
            
            // This check runs after the pay plans are copied into the specs. A denial still throws
            // before the specs are returned.
            checkPermission(TreatmentPlanP.class.getName(), "read", treatmentPlanP);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the managing professional
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ResourceP pro = treatmentPlanP.getManagingProfessional();
            // Falls back to the patient's in-house professional. If neither exists, the managing
            // professional stays unset in the specs.
            if (pro == null) {
                pro = treatmentPlanP.getPatient().getInHouseProfessional();
            }
            if (pro != null)
                appointmentChargeSpecs.setManagingProfessional(pro.getTransient());
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the patient location
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ClinicLocationDBKey patientLocationKey = null;
            // The patient location is filled only when requested; otherwise it stays unset.
            if (postingLocationUsesPatientLocation) {
                patientLocationKey = treatmentPlanP.getPatient().getClinicLocation().getDBKey();
                appointmentChargeSpecs.setPatientLocationKey(patientLocationKey);
            }
            
            return appointmentChargeSpecs;
        }
        
        // AccessController.checkPermission throws AccessControlException when the current context
        // lacks the permission. A denial therefore aborts the whole command and nothing is
        // returned.
        private void checkPermission(String className, String action, IPermissibleItem item) {
            ItemPermission p= new ItemPermission(className, action, item);
            AccessController.checkPermission(p);
        }
        
        // Objects that are not IPermissibleItem fail the cast. They are checked with a class-wide
        // permission for the key's persistent class instead of a permission on the item.
        private void checkPermission(ObjectP objectP, IDBKey key, String action) {
            try {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action, (IPermissibleItem) objectP);
                AccessController.checkPermission(p);
            } catch (ClassCastException err) {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action);
                AccessController.checkPermission(p);
            }
        }
    };
    return (AppointmentChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
}

/**
 * Collects what the caller needs to charge one procedure: the procedure, its owner, a preferred
 * price, the plan's pay plans, the managing professional key and, optionally, the patient's
 * location.
 */
public ProcedureChargeSpecs readProcedureChargeSpecs(BillingCRG.ReadProcedureChargeSpecsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final ProcedureDBKey procedureKey = cr.getProcedureKey();
    final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            ProcedureChargeSpecs procedureChargeSpecs = new ProcedureChargeSpecs();
            
            ProcedureP procedureP = (ProcedureP) UtilityManagerLocal.getObjectTIP(db, clinicKey, procedureKey);
            checkPermission(procedureP, procedureKey, "read");            
            Procedure procedure = procedureP.getTransient();
            procedureChargeSpecs.setProcedure(procedure);
            IProcedureOwnerDBKey ownerKey = procedure.getOwnerKey();
            ObjectP ownerP = UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);
            checkPermission(ownerP, ownerKey, "read");            
            // The owner is read generically by its key and must be an IProcedureOwner.
            IProcedureOwner owner = (IProcedureOwner)ownerP.getTransientObject();
            procedureChargeSpecs.setOwner(owner);

            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain a preferred price
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            IChargeableTypeP chargeableType    = procedureP.getProcedureCode();
            TreatmentPlanP tPlan = procedureP.getTreatmentPlan();
            ClinicLocationP specLoc = procedureP.getRenderingLocation();
            ResourceP specResource = procedureP.getRenderingProvider();
            ResourceTypeP specResourceType = procedureP.getRenderingProviderType();
            // Only the first modifier code narrows the price. A procedure with no modifier codes
            // passes null.
            ProcedureModCodeP specModCode = procedureP.getProcedureModCodesSize() > 0 ?
                                            procedureP.getProcedureModCodes()[0] : null;
            ProcedureQuantityMeasureTypeP specQMType = procedureP.getQuantityMeasureType();
            Price bestPrice = BillingManagerLocal.findPrice(chargeableType,
                                            tPlan, specLoc, specResource, specResourceType, specModCode, specQMType);
            procedureChargeSpecs.setPrice(bestPrice);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the viable pay plans
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            checkPermission(PayPlanP.class.getName(), "readByPatient", tPlan);
            PayPlanP[] plansP = tPlan.getPayPlans();
            PayPlan[] plans = new PayPlan[plansP.length];
            for (int i = 0; i < plans.length; ++i) {
                plans[i] = plansP[i].getTransient();
            }
            procedureChargeSpecs.setPayPlans(plans);

            checkPermission(TreatmentPlanP.class.getName(), "read", tPlan);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the managing professional
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ResourceP pro = tPlan.getManagingProfessional();
            if (pro == null) {
                pro = tPlan.getPatient().getInHouseProfessional();
            }
            if (pro != null)
                procedureChargeSpecs.setManagingProfessionalKey(pro.getDBKey());
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Obtain the patient location
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ClinicLocationDBKey patientLocationKey = null;
            if (postingLocationUsesPatientLocation) {
                patientLocationKey = tPlan.getPatient().getClinicLocation().getDBKey();
                procedureChargeSpecs.setPatientLocationKey(patientLocationKey);
            }
            return procedureChargeSpecs;
        }
        
        private void checkPermission(String className, String action, IPermissibleItem item) {
            ItemPermission p= new ItemPermission(className, action, item);
            AccessController.checkPermission(p);
        }
        
        private void checkPermission(ObjectP objectP, IDBKey key, String action) {
            try {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action, (IPermissibleItem) objectP);
                AccessController.checkPermission(p);
            } catch (ClassCastException err) {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action);
                AccessController.checkPermission(p);
            }
        }
    };
    return (ProcedureChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
}


/**
 * Collects charge specs for several procedures charged together, based on the first procedure's
 * owner and treatment plan.
 */
public ProcedureCombinedChargeSpecs readProcedureCombinedChargeSpecs(BillingCRG.ReadProcedureCombinedChargeSpecsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final ProcedureDBKey[] procedureKeys = cr.getProcedureKeys();
    final boolean postingLocationUsesPatientLocation = cr.isPostingLocationUsesPatientLocation();
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

        @Override
        public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            ProcedureCombinedChargeSpecs procedureCombinedChargeSpecs = new ProcedureCombinedChargeSpecs();
            ProcedureP[] proceduresP = new ProcedureP[procedureKeys.length];
            Procedure[] procedures = new Procedure[procedureKeys.length];
            for(int i = 0; i < procedureKeys.length; i++) {
                ProcedureP procedureP = (ProcedureP) UtilityManagerLocal.getObjectTIP(db, clinicKey, procedureKeys[i]);
                // Each procedure is permission-checked on its own, so one unreadable procedure
                // fails the whole request.
                checkPermission(procedureP, procedureKeys[i], "read");    
                proceduresP[i] = procedureP;
                procedures[i] = procedureP.getTransient();                
            }
            procedureCombinedChargeSpecs.setProcedures(procedures);  
            // Requires at least one procedure key, since index 0 is read unconditionally. The
            // owner, treatment plan and default charge code all come from the first procedure. The
            // other procedures are only read and permission-checked.
            IProcedureOwnerDBKey ownerKey = procedures[0].getOwnerKey();
            ObjectP ownerP = UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);
            checkPermission(ownerP, ownerKey, "read");            
            IProcedureOwner owner = (IProcedureOwner)ownerP.getTransientObject();
            procedureCombinedChargeSpecs.setOwner(owner);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // For the viable pay plans
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            TreatmentPlanP tPlan = proceduresP[0].getTreatmentPlan();
            checkPermission(PayPlanP.class.getName(), "readByPatient", tPlan);
            PayPlanP[] plansP = tPlan.getPayPlans();
            PayPlan[] plans = new PayPlan[plansP.length];
            for (int i = 0; i < plans.length; ++i) {
                plans[i] = plansP[i].getTransient();
            }
            procedureCombinedChargeSpecs.setPayPlans(plans);

            checkPermission(TreatmentPlanP.class.getName(), "read", tPlan);
            
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Managing Professional
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ResourceP pro = tPlan.getManagingProfessional();
            if (pro == null) {
                pro = tPlan.getPatient().getInHouseProfessional();
            }
            if (pro != null) {
                procedureCombinedChargeSpecs.setManagingProfessionalKey(pro.getDBKey());
            }
                
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            // Patient Location
            // ----------------------------------------------------------------------------------------------------------------------------------------------
            ClinicLocationDBKey patientLocationKey = null;
            if (postingLocationUsesPatientLocation) {
                patientLocationKey = tPlan.getPatient().getClinicLocation().getDBKey();
                procedureCombinedChargeSpecs.setPatientLocationKey(patientLocationKey);
            }
            
            // No price lookup is done for combined charges. The caller receives the first
            // procedure's code as the default charge code instead.
            ProcedureCodeP procedureCodeP = proceduresP[0].getProcedureCode();
            checkPermission(procedureCodeP, procedureCodeP.getDBKey(), "read"); 
            ProcedureCode procedureCode = procedureCodeP.getTransient();
            procedureCombinedChargeSpecs.setDefaultChargeCode(procedureCode);
            
            return procedureCombinedChargeSpecs;
        }
        
        private void checkPermission(String className, String action, IPermissibleItem item) {
            ItemPermission p= new ItemPermission(className, action, item);
            AccessController.checkPermission(p);
        }
        
        private void checkPermission(ObjectP objectP, IDBKey key, String action) {
            try {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action, (IPermissibleItem) objectP);
                AccessController.checkPermission(p);
            } catch (ClassCastException err) {
                ItemPermission p= new ItemPermission(key.getPersistentClass().getName(), action);
                AccessController.checkPermission(p);
            }
        }
    };
    return (ProcedureCombinedChargeSpecs) getDBManager().executeReadOnlyTransaction(command);
}


}
