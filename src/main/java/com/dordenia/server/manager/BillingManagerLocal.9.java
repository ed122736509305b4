package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AppointmentChargeTranP;
import com.dordenia.persist.clinic.AppointmentCompensationTranP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.CompensationRateP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TaskChargeTranP;
import com.dordenia.persist.clinic.TaskCompensationTranP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.persist.clinic.TaxTranP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.billing.UnpostedSummary;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

/**
 * Billing operations on a clinic database. Each public method wraps its work in an IDBOtherCommand
 * and runs it through executeOtherTransaction, so every entry it creates is made inside that one
 * call.
 */
public class BillingManagerLocal
{

    /**
     * Create an appointment charge and associated transfers.
     * This action also creates an appointment compensation transaction when the appointment has none yet
     * and the rendering provider has a non-zero rate.
     * @param cr -- this contains information about the location, effective day, appointment to charge, the tax types
     *                          that apply, and the paymentplans chosen that should be billed a portion of the total.
     * @return an AccountInfoUpdate that shows the updated account
     * @throws PersistenceException if the appointment is already charged or has no rendering provider.
     */
    @SuppressWarnings("deprecation")
    public AccountInfoUpdate createAppointmentChargeTran(final BillingCRG.CreateAppointmentChargeTranCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        // Everything that reads or creates persistent objects happens inside execute, against the
        // manager's current database.
        IDBOtherCommand command = new IDBOtherCommand(){

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // take care of the simpler data elements first
                final String description = cr.getDescription();
                final AppointmentDBKey appointmentKey = cr.getAppointmentKey();
                final FunderTransferParm[] transferParms = cr.getTransferParms();
                final TaxTypeDBKey[] taxTypeKeys = cr.getTaxTypeKeys();
                final ClinicLocationDBKey ownerLocKey = cr.getOwnerLocationKey();
                Date postedDateTime = new Date();

                final AppointmentP appt = (AppointmentP)UtilityManagerLocal.getObjectTIP(db, clinicKey, appointmentKey);
                final PatientP patient = appt.getTreatmentPlan().getPatient();

                // Checked before any ID is drawn or any entry is built, so a second charge for the
                // same appointment stops here with code 8.
                if( appt.isCharged() ) {
                    throw new PersistenceException( 8 );
                }

                // The charge is built from the untaxed price in cents. Taxes, plan transfers and
                // compensation are all derived from this one value.
                final int nontaxChargeAmount = appt.getPriceInCents();
                // A null transfer array is treated as no plans. The plan arrays are then
                // zero-length and the plan and validity loops are skipped.
                final int planKeyCount = (transferParms == null ? 0 : transferParms.length);

                // newPatientEntries will contain everything we've created.  We'll return this to the client
                // so they can update their copy of the patient's account
                final LinkedList<AccountEntry> newPatientEntries = new LinkedList<AccountEntry>();
                final PayPlan[]  updatedPlans  = new PayPlan[planKeyCount];
                final PayPlanP[] updatedPlansP = new PayPlanP[planKeyCount];

                final EntityDBKey patientKey = patient.getDBKey();
                final ClinicLocationP entryLoc = appt.getLocation();
                final ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerLocKey);
                final ResourceP renderingPro = appt.getRenderingProvider();
                final boolean clinicsSupportsHeadOfficeBills = ownerLoc.getShowHeadOfficeBillsOnPaymentPlans();

                // Checked before the charge is built, because renderingPro is passed to the charge
                // and later dereferenced for the compensation rate lookup.
                if (renderingPro == null) {
                    throw new PersistenceException(new RequestResponse(new BillingMessage(24)));
                }
                
                // create the charge transaction
                int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
                // The untaxed amount is passed twice. Both values start equal to the full price.
                AppointmentChargeTranP chargeTran = new AppointmentChargeTranP( clinicKey,
                                                                                nextChargeID,
                                                                                patient,
                                                                                ownerLoc,
                                                                                entryLoc,
                                                                                cr.getEffectiveDay(),
                                                                                postedDateTime,
                                                                                nontaxChargeAmount,
                                                                                nontaxChargeAmount,
                                                                                null,
                                                                                description,
                                                                                cr.isDisplayRenderingPro(), 
                                                                                renderingPro,
                                                                                cr.isIncludeInPayPlanCoverageTotals(), 
                                                                                appt,
                                                                                manager,
                                                                                false
                                                                               );
                TaxTranTypeP[] taxTypes = UtilityManagerLocal.getObjectsTIP(db, clinicKey, taxTypeKeys, TaxTranTypeP.class);

                // for each tax tran type, create a new taxation transaction that ties back to the charge
                TaxTranP[] taxTrans = new TaxTranP[taxTypes.length];
                // One tax entry per requested tax type, each computed on the untaxed amount, so
                // taxes never compound. No tax keys means no tax entries.
                for (int i = 0; i < taxTypes.length; i++) {
                    int taxAmount = taxTypes[i].calculateTax(nontaxChargeAmount);
                    // Charges, taxes and compensations all draw IDs from the same "AccountEntry"
                    // sequence.
                    int nextTaxId = manager.getNextID(clinicKey, "AccountEntry");
                    TaxTranP taxTran = new TaxTranP(nextTaxId,
                                                    taxAmount,
                                                    taxAmount,
                                                    null,
                                                    taxTypes[i],
                                                    chargeTran,
                                                    postedDateTime);
                    
                    taxTrans[i] = taxTran;
                }

                // the transfers get a later posted time than the charge and its taxes
                postedDateTime = new Date(postedDateTime.getTime()+2);

                // iterate the user-chosen paymentplan/amount combos and create base and tax transactions for those.
                for (int iPlan = 0; iPlan < planKeyCount; iPlan++) {
                    final int nontaxPatientTransferAmount = transferParms[iPlan].getNontaxAmount();
                    // Head-office billing applies only when the transfer asks for it and the owner
                    // location supports it. Either flag being false gives ordinary billing.
                    final boolean headOfficeBills = transferParms[iPlan].isHeadOfficeBills() && clinicsSupportsHeadOfficeBills;
                    
                    PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP( db, clinicKey, transferParms[iPlan].getPaymentPlanKey() );
                    updatedPlansP[iPlan] = payPlan;

                    // Create the patient transfers related to the base amount, as well as the tax transfers for each
                    AccountEntryP[] patientTransfersP = createBaseAndTaxTransfers( nontaxPatientTransferAmount,
                            payPlan,
                            manager,
                            entryLoc, 
                            cr.getEffectiveDay(), 
                            postedDateTime,
                            chargeTran, 
                            true, 
                            null, 
                            false, 
                            headOfficeBills);

                    // transient copies of the created transfers, in effective date order
                    AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP( patientTransfersP );
                    // Transfers are appended plan by plan. The charge goes to the front and the
                    // taxes to the end later.
                    newPatientEntries.addAll( Arrays.asList(patientTransfers) );
                    updatedPlans[iPlan] = payPlan.getTransient();
                }

                //Update the payment plans so that their validMandatoryInformation flag is current.
                PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);

                // Every slot of updatedPlans is filled in the loop above, so no element is null
                // here. A plan counts as valid when the rule set reports no violations.
                for (PayPlan plan : updatedPlans) {
                    plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);
                }

                // An appointment gets at most one compensation entry. Charging never adds a second
                // one.
                if( appt.getCompensationTran() == null ) {
                    // For appointments, the rate is looked up by entry location and appointment
                    // type.
                    CompensationRateP rate = renderingPro.findRate( entryLoc, appt.getType() );
                    // A missing or zero rate means no compensation entry is created. The charge
                    // itself still stands.
                    if( rate != null && !rate.isZeroRate() ){
                        // Compensation is computed on the untaxed amount, not on the amount
                        // including tax.
                        int compAmount = rate.calculateCompensation( nontaxChargeAmount );
                        int id = manager.getNextID(clinicKey, "AccountEntry");
                        new AppointmentCompensationTranP( clinicKey,
                                                          id,
                                                          renderingPro,
                                                          ownerLoc,
                                                          entryLoc,
                                                          cr.getEffectiveDay(),
                                                          postedDateTime,
                                                          nontaxChargeAmount,
                                                          compAmount,
                                                          appt,
                                                          manager );
                    }
                }

                // Before sorting, the list holds the charge, then each plan's transfers, then the
                // taxes.
                newPatientEntries.addFirst( chargeTran.getTransient() );
                newPatientEntries.addAll( Arrays.asList(getTransientInEffDateOrderTIP( taxTrans ) ) );
                // Built only after all entries exist, so the summary includes them.
                UnpostedSummary unpostedSummary = createUnpostedSummaryTIP( patient );

                // convert the new entries list to a entry array
                AccountEntry[] newEntries = newPatientEntries.toArray( new AccountEntry[newPatientEntries.size()] );
                // Arrays.sort on objects is stable, so entries with equal effective dates keep the
                // order built above.
                Arrays.sort( newEntries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);

                // The balance is read after all entries for this charge are created, so it already
                // reflects them.
                AccountInfoUpdate account
                        = new AccountInfoUpdate(new Integer(patient.getAccountBalance()),
                                                newEntries,
                                                null,
                                                null,
                                                updatedPlans,
                                                null,
                                                unpostedSummary,
                                                patientKey);
                
                // inform any related appointment listeners about a relevant data update
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);

                // The appointment is told about the charge using the later posted time, the one
                // given to the transfers.
                appt.eventHappened( new OwnedObjectEvent(chargeTran, postedDateTime), manager );

                return account;
            }
        };

        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }

    
    
    /**
     * Create one charge for several tasks, with its taxes and transfers.  Either all tasks or none of them must be compensated.
     * @param cr -- contains the location, effective day, taxes, paymentplans and the list of tasks to charge and associated serviceday
     * @return the AccountInfoUpdate that represents the updated account
     * @throws PersistenceException if no tasks are given, a task has no work order, any task is already charged,
     *                              or only some of the tasks are compensated.
     */
    public AccountInfoUpdate createTaskChargeTran(final BillingCRG.CreateTaskChargeTranCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand(){

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase) manager.getCurrentDB();

                // take care of the simpler data elements first
                Date postedDateTime = new Date();

                // An empty task key array is rejected with code 5 before anything is loaded. A
                // null array throws NullPointerException here.
                if( cr.getTaskKeys().length == 0) {
                    throw new PersistenceException(5);
                }

                TaskP[] tasks = UtilityManagerLocal.getObjectsTIP( db,
                                                                   clinicKey,
                                                                   cr.getTaskKeys(),
                                                                   TaskP.class );
                final int nontaxChargeAmount;
                int nTaxCharge = 0;

                // Any task that is already charged (code 8) or has no work order (code 5) aborts
                // the call before any entry is created.
                for(int i=(tasks.length-1); i >= 0; --i) {
                    TaskP next = tasks[i];
                    if( next.isCharged() ) {
                        throw new PersistenceException( 8 );
                    }
                    if( next.getWorkOrder() == null ) {
                        throw new PersistenceException( 5 );
                    }

                    // The total is int arithmetic in cents. For example, 3 units at 2500 plus 1
                    // unit at 1000 gives 8500. A sum past Integer.MAX_VALUE wraps around.
                    nTaxCharge += next.getUnitPriceInCents() * next.getBillableQuantity();
                }

                nontaxChargeAmount = nTaxCharge;

                // The patient comes from the first task only. The other tasks are not checked to
                // belong to the same patient.
                PatientP patient = tasks[0].getWorkOrder().getTreatmentPlan().getPatient();
                
                final EntityDBKey patientKey = patient.getDBKey();
                final ClinicLocationP entryLoc = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getEntryLocationKey() );
                final int planKeyCount = cr.getTransferParms() == null ? 0 : cr.getTransferParms().length;

                // newPatientEntries will contain everything we've created.  We'll return this to the client
                // so they can update their copy of the patient's account
                final LinkedList<AccountEntry> newPatientEntries = new LinkedList<AccountEntry>();
                final PayPlan[]  updatedPlans  = new PayPlan[planKeyCount];
                final PayPlanP[] updatedPlansP = new PayPlanP[planKeyCount];

                TaskTypeP taskTypeP = (TaskTypeP)UtilityManagerLocal.getObjectTIP( db, clinicKey, cr.getChargeType() );
                
                final ClinicLocationP ownerLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getOwnerLocationKey());
                // The rendering provider comes from the first task and is not null-checked. It is
                // dereferenced only when no task is compensated.
                final ResourceP renderingPro = tasks[0].getRenderingProvider();
                final boolean clinicsSupportsHeadOfficeBills = ownerLoc.getShowHeadOfficeBillsOnPaymentPlans();

                // create the charge transaction
                final int nextChargeID = manager.getNextID(clinicKey, "AccountEntry");
                final TaskChargeTranP chargeTran = new TaskChargeTranP(nextChargeID,
                                                                 patient,
                                                                 ownerLoc,
                                                                 entryLoc,
                                                                 cr.getEffectiveDay(),
                                                                 postedDateTime,
                                                                 (int)nontaxChargeAmount,
                                                                 (int)nontaxChargeAmount, 
                                                                 null,
                                                                 cr.getDescription(),
                                                                 cr.isDisplayRenderingProvider(), 
                                                                 renderingPro,
                                                                 cr.isIncludeInPayPlanCoverageTotals(),
                                                                 DayDate.toDate(cr.getServiceDay()),
                                                                 tasks,
                                                                 taskTypeP,
                                                                 false);
                // Unlike the appointment charge, the tax types come from getTaxKeys.
                TaxTranTypeP[] taxTypes = UtilityManagerLocal.getObjectsTIP(db, clinicKey, cr.getTaxKeys(), TaxTranTypeP.class);

                // for each tax tran type, create a new taxation transaction that ties back to the charge
                TaxTranP[] taxTrans = new TaxTranP[taxTypes.length];
                for (int i = 0; i < taxTypes.length; i++) {
                    int taxAmount = taxTypes[i].calculateTax((int)nontaxChargeAmount);
                    int nextTaxId = manager.getNextID(clinicKey, "AccountEntry");
                    TaxTranP taxTran = new TaxTranP(nextTaxId,
                                                    (int)taxAmount,
                                                    (int)taxAmount,
                                                    null,
                                                    taxTypes[i],
                                                    chargeTran,
                                                    postedDateTime);
                    taxTrans[i] = taxTran;
                }

                // the transfers get a later posted time than the charge and its taxes
                postedDateTime = new Date(postedDateTime.getTime()+2);

                // iterate the user-chosen paymentplan/amount combos and create base and tax transactions for those.
                FunderTransferParm[] funderTransferParms = cr.getTransferParms();
                for (int iPlan = 0; iPlan < planKeyCount; iPlan++) {
                    final int nontaxPatientTransferAmount = funderTransferParms[iPlan].getNontaxAmount();
                    final boolean headOfficeBills = funderTransferParms[iPlan].isHeadOfficeBills() && clinicsSupportsHeadOfficeBills;

                    PayPlanP payPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP( db, clinicKey, cr.getTransferParms()[iPlan].getPaymentPlanKey() );
                    updatedPlansP[iPlan] = payPlan;

                    // Create the patient transfer related to the base amount, as well as the tax transfers for each
                    AccountEntryP[] patientTransfersP = 
                        createBaseAndTaxTransfers( nontaxPatientTransferAmount,
                                                   payPlan,
                                                   manager,
                                                   entryLoc,
                                                   cr.getEffectiveDay(),
                                                   postedDateTime,
                                                   chargeTran,
                                                   true,
                                                   null,
                                                   false, 
                                                   headOfficeBills);

                    // transient copies of the created transfers, in effective date order
                    AccountEntry[] patientTransfers = getTransientInEffDateOrderTIP( patientTransfersP );
                    newPatientEntries.addAll( Arrays.asList(patientTransfers) );
                    updatedPlans[iPlan] = payPlan.getTransient();
                }

                //Update the payment plans so that their validMandatoryInformation flag is current.
                PaymentPlanMandatoryFieldsRuleSet ruleSet = createMandatoryFieldsRulsetChain(patient);

                for (PayPlan plan : updatedPlans) {
                    plan.setValidMandatoryInformation(ruleSet.isValid(plan).size() == 0);
                }

                // This check runs after the charge, taxes and transfers have been built, and
                // throws message 37 when the tasks are mixed. For example, with flags true then
                // false, both results become false on the second task. A single task always
                // passes.
                boolean isAllCompensated = true;
                boolean isAllNotCompensated = true;
                for( TaskP task : tasks ) {
                    isAllCompensated = isAllCompensated && task.isCompensated();
                    isAllNotCompensated = isAllNotCompensated && !task.isCompensated();
                    if( ! (isAllCompensated || isAllNotCompensated) ) {
                        BillingMessage msg = new BillingMessage(37);
                        throw new PersistenceException( new RequestResponse(msg) );
                    }
                }

                // When all tasks are already compensated, no new compensation entry is made.
                if( isAllNotCompensated ) {
                    // For tasks, the rate is looked up by owner location and charge type, not by
                    // entry location as for appointments.
                    CompensationRateP rate = renderingPro.findRate( ownerLoc, taskTypeP );
                    if(rate != null && !rate.isZeroRate() ){
                        // Used only for the patient name on the compensation entry. It is the same
                        // treatment plan the patient was taken from.
                        TreatmentPlanP tPlan = tasks[0].getWorkOrder().getTreatmentPlan();
                        int compAmount = rate.calculateCompensation( (int)nontaxChargeAmount );
                        int id = manager.getNextID(clinicKey, "AccountEntry");
                        // One compensation entry covers all the tasks in this charge.
                        new TaskCompensationTranP( clinicKey,
                                                   id,
                                                   renderingPro,
                                                   ownerLoc,
                                                   entryLoc,
                                                   cr.getEffectiveDay(),
                                                   postedDateTime,
                                                   (int)nontaxChargeAmount,
                                                   compAmount,
                                                   cr.getServiceDay(),
                                                   tasks,
                                                   tPlan.getPatient().getEntityName(),
                                                   taskTypeP
                                                 );

                    }
                }

                newPatientEntries.addFirst( chargeTran.getTransient() );
                newPatientEntries.addAll( Arrays.asList(getTransientInEffDateOrderTIP( taxTrans ) ) );

                // convert the new entries list to a entry array
                AccountEntry[] newEntries = newPatientEntries.toArray( new AccountEntry[newPatientEntries.size()] );
                // This is a stable sort, so entries with equal effective dates keep the order:
                // charge, then transfers, then taxes.
                Arrays.sort( newEntries, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);

                UnpostedSummary unpostedSummary = createUnpostedSummaryTIP( patient );

                AccountInfoUpdate account
                        = new AccountInfoUpdate(new Integer(patient.getAccountBalance()),
                                                newEntries,
                                                null,
                                                null,
                                                updatedPlans,
                                                null,
                                                unpostedSummary,
                                                patientKey);
                
                // inform any related appointment listeners about a relevant data update
                AppointmentManagerLocal.publishAppointmentUpdateEventsTIP(patient, manager);
                
                return account;
            }
        };

        return (AccountInfoUpdate)getDBManager().executeOtherTransaction(command);
    }
}
