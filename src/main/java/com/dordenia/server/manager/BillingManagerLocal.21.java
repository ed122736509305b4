package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.AccountEntryTranP;
import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.IChargeableTypeP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.persist.clinic.PriceP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.persist.clinic.ReceiptAdviceP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountEntryTran;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.PriceSchedule;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.billing.PriceScheduleExtendedDBKey;
import com.dordenia.remote.billing.ProductChargeType;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.matisse.MtDatabase;

import java.security.AccessController;
import java.util.ArrayList;

public class BillingManagerLocal {

    public IPayableItem[] readUnpaidItems(final BillingCRG.ReadUnpaidItems cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                //Read the funder and location keys from the request
                FunderDBKey funderKey = cr.getFunderKey();
                ClinicLocationDBKey locationKey = cr.getClinicLocationKey();
                boolean adjudicatedOnly = cr.isAdjudicatedOnly();

                //Check permissions
                ItemPermission permission = new ItemPermission(AccountEntryP.class.getName(), "readByPatient", locationKey);
                AccessController.checkPermission(permission);

                //Run the query
                FunderP funder = (FunderP)UtilityManagerLocal.getObjectTIP(db, clinicKey, funderKey);
                ClinicLocationP location = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                                                                                              locationKey);
                AccountEntryTranP[] unpaidTransP = findUnpaidItems(funder, location, adjudicatedOnly);
                AccountEntryTran[] unpaidTrans = BillingManagerLocal.getTransientInEffDateOrderTIP(unpaidTransP);

                IPayableItem[] unpaidItems = new IPayableItem[unpaidTrans.length];
                for (int i = 0; i < unpaidItems.length; i++) {
                    unpaidItems[i] = (IPayableItem)unpaidTrans[i];
                }
                return unpaidItems;
            }
        };

        return (IPayableItem[])getDBManager().executeReadOnlyTransaction(command);
    }

    public AccountInfoUpdate voidReceipts(final BillingCRG.VoidReceiptCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBUpdateCommand command = new IDBUpdateCommand() {

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                AccountEntryDBKey[] receiptKeys = cr.getEntryKeys();
                if (receiptKeys == null || receiptKeys.length == 0) {
                    throw new RuntimeException("receipt void function must receive at least one key");
                }
                ArrayList<AccountEntryP> updatedEntries = new ArrayList<AccountEntryP>();
                AccountEntryP entry = (AccountEntryP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                                                                                       receiptKeys[0]);
                EntityDBKey ownerKey = entry.getOwner().getEntityDBKey();

                // Void the receipts in reverse key order.
                for (int i = receiptKeys.length - 1; i >= 0; i--) {
                    entry = (AccountEntryP)UtilityManagerLocal.getObjectTIP(db, clinicKey, receiptKeys[i]);
                    if (!(entry instanceof ReceiptAdviceP)) {
                        throw new RuntimeException(
                              "receipt void function received invalid entry: " + entry);
                    }
                    ReceiptAdviceP advice = (ReceiptAdviceP)entry;
                    if (advice.isVoided()) {
                        throw new PersistenceException(8);
                    }

                    // Add the advice's payment to the list of updated entries.
                    AccountEntryP payment = advice.getPayment();
                    updatedEntries.add(payment);

                    advice.setVoided();
                    updatedEntries.add(advice);
                }

                // Create an array of the entries used in the transaction and repackage that array as 
                // an account info update structure which is returned to the caller.
                AccountEntryP updatedEntryArrayP[] = updatedEntries.toArray(new AccountEntryP[updatedEntries.size()]);
                AccountEntry updatedEntryArray[] = BillingManagerLocal.getTransientInEffDateOrderTIP(updatedEntryArrayP);
                return new AccountInfoUpdate(updatedEntryArray, null, ownerKey);
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                // Bogus method, needed only because of DBManager.executeUpdateTransaction()
                return 0;
            }

            public long getPreviousChangeTime() {
                // Bogus method, needed only because of DBManager.executeUpdateTransaction()
                return 0;
            }

            public void clearLocalMembers() {
            }
        };

        return (AccountInfoUpdate)getDBManager().executeUpdateTransaction(command);
    }
    public PayType createPayType(final BillingCRG.CreatePaymentTypeCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

            public Object execute(DBManager manager) throws PersistenceException {
                String name = cr.getTypeName();
                GLAccountNumber glAccount = cr.getGLAccount();

                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                int nextID = manager.getNextID(clinicKey, "PayTypeP");
                PayTypeP newOne = new PayTypeP(db, clinicKey, nextID, name,
                                               glAccount);
                PayType type = (PayType)newOne.getTransient();

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                DBEvent event = new DBEvent(1, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }
        };

        PayType type = (PayType)getDBManager().executeOtherTransaction(command);
        return type;
    }

    public PayType updatePayType(final BillingCRG.UpdatePaymentTypeCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final PayType paymentType = cr.getPaymentType();

        IDBUpdateCommand command = new IDBUpdateCommand() {
            private PayTypeP mCurrentP = null;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                String name = paymentType.getName();
                GLAccountNumber glAccount = paymentType.getGLAccount();
                getCurrent(db).update(name, glAccount);

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                PayType type = (PayType)getCurrent(db).getTransient();
                DBEvent event = new DBEvent(2, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }

            private PayTypeP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrentP == null) {
                    mCurrentP = PayTypeP.lookupId(db, clinicKey, paymentType.getID());
                }
                return mCurrentP;
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                return paymentType.getChangeTimeStamp().getTime();
            }

            public void clearLocalMembers() {
                mCurrentP = null;
            }
        };

        PayType type = (PayType)getDBManager().executeUpdateTransaction(command);
        return type;
    }

    public ProductChargeType createProductChargeType(final BillingCRG.CreateProductChargeTypeCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                int nextID = manager.getNextID(clinicKey, "ProductChargeTypeP");
                ProductChargeTypeP newOne = new ProductChargeTypeP(db, clinicKey, nextID, cr);
                Procedure procedureParm = cr.getDefaultProcedure();
                if (procedureParm != null) {
                    Procedure[] procedures = new Procedure[1];
                    procedures[0] = procedureParm;
                    PatientManagerLocal.createProcedures(clinicKey, procedures, newOne, manager);
                }

                ProductChargeType type = (ProductChargeType)newOne.getTransient();

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                DBEvent event = new DBEvent(1, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }
        };

        ProductChargeType type = (ProductChargeType)getDBManager().executeOtherTransaction(command);
        return type;
    }

    public ProductChargeType updateProductChargeType(final BillingCRG.UpdateProductChargeTypeCR cr)
    throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBUpdateCommand command = new IDBUpdateCommand() {
            private ProductChargeTypeP mCurrentP = null;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                ProductChargeTypeP updateType = getCurrent(db);
                updateType.update(cr);

                // Delete any default procedure currently associated with the product charge type...
                updateType.deleteDefaultProcedures(manager);

                // ...and then create new ones.
                Procedure proc = cr.getProductChargeType().getDefaultProcedure();
                if (proc != null) {
                    Procedure[] procs = new Procedure[1];
                    procs[0] = proc;
                    PatientManagerLocal.createProcedures(clinicKey, procs, updateType, manager);
                }

                // Use the DBEvent class to encapsulate all the relevant information
                // and then save the event such that it will be published 
                // to possibly interested clients.
                ProductChargeType type = (ProductChargeType)updateType.getTransient();
                DBEvent event = new DBEvent(2, clinicKey,
                                            type.getDBKey(), type, true);
                manager.getPublisher().saveEventByThread(event);
                return type;
            }

            private ProductChargeTypeP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrentP == null) {
                    mCurrentP = ProductChargeTypeP.lookupId(db, clinicKey, cr.getProductChargeType().getID());
                }
                return mCurrentP;
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                return cr.getProductChargeType().getChangeTimeStamp().getTime();
            }

            public void clearLocalMembers() {
                mCurrentP = null;
            }
        };

        ProductChargeType type = (ProductChargeType)getDBManager().executeUpdateTransaction(command);
        return type;
    }

    public PriceScheduleExtendedDBKey createPriceSchedule(final BillingCRG.CreatePriceScheduleCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

            public Object execute(DBManager manager) throws PersistenceException {

                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                PriceSchedule parm = cr.getParm();
                ArchiveStatus status = parm.getArchiveStatus();
                String name = parm.getName();
                ClinicLocationP location =
                    (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                         parm.getLocationKey());
                PriceP[] pricesP =
                    createPrices(db, clinicKey, parm.getPrices());

                int nextID =
                    manager.getNextID(clinicKey, "PriceScheduleP");
                PriceScheduleP schedule = 
                    new PriceScheduleP(db, clinicKey, nextID, status, name, location, pricesP);
                return schedule.getExtendedKey();
            }
        };

        return (PriceScheduleExtendedDBKey)getDBManager().executeOtherTransaction(command);
    }

    public PriceScheduleExtendedDBKey duplicatePriceSchedule
        (final BillingCRG.DuplicatePriceScheduleCR cr)
        throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBOtherCommand command = new IDBOtherCommand() {

                public Object execute(DBManager manager) throws PersistenceException {

                    MtDatabase db = (MtDatabase)manager.getCurrentDB();
                    PriceScheduleDBKey keyOfScheduleToCopy = cr.getKey();
                    PriceScheduleP scheduleToCopy
                        = (PriceScheduleP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                              keyOfScheduleToCopy);

                    PriceSchedule parm = scheduleToCopy.getTransient();
                    ArchiveStatus status = parm.getArchiveStatus();
                    String name = parm.getName() + " *";
                    ClinicLocationP location
                        = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                               parm.getLocationKey());
                    PriceP[] pricesP
                        = createPrices(db, clinicKey, parm.getPrices());

                    int nextID =
                        manager.getNextID(clinicKey, "PriceScheduleP");
                    PriceScheduleP schedule = 
                        new PriceScheduleP(db, clinicKey, nextID, status, name, location, pricesP);
                    return schedule.getExtendedKey();
                }
            };

        return (PriceScheduleExtendedDBKey)getDBManager().executeOtherTransaction(command);
    }

    public PriceScheduleExtendedDBKey updatePriceSchedule(final BillingCRG.UpdatePriceScheduleCR cr)
    throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();
        final PriceSchedule updatedSchedule = cr.getUpdatedSchedule();

        IDBUpdateCommand command = new IDBUpdateCommand() {
            private PriceScheduleP mCurrent;

            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                ArchiveStatus status = updatedSchedule.getArchiveStatus();
                String name = updatedSchedule.getName();
                ClinicLocationP location =
                    (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                         updatedSchedule.getLocationKey());
                PriceP[] pricesP =
                    createPrices(db, clinicKey, updatedSchedule.getPrices());

                PriceScheduleP current = getCurrent(db);
                current.update(status, name, location, pricesP);
                return current.getExtendedKey();
            }

            public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
                return getCurrent(db).getLastChangeTime();
            }

            public long getPreviousChangeTime() {
                return updatedSchedule.getChangeTimeStamp().getTime();
            }

            private PriceScheduleP getCurrent(MtDatabase db) throws PersistenceException {
                if (mCurrent == null) {
                    mCurrent = 
                        PriceScheduleP.lookupId(db, clinicKey, updatedSchedule.getID());
                }
                return mCurrent;
            }

            public void clearLocalMembers() {
                mCurrent = null;
            }
        };

        return (PriceScheduleExtendedDBKey)getDBManager().executeUpdateTransaction(command);
    }

    public Price readPriceForSpecs(final BillingCRG.ReadPriceForSpecsCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                IChargeableTypeKey chargeableTypeKey = cr.getChargeableTypeKey();
                IChargeableTypeP chargeableType =
                    (IChargeableTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                          chargeableTypeKey);

                // The work order's treatment plan wins over the one given in the request.
                WorkOrderP wo = (WorkOrderP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getWorkOrderKey());
                TreatmentPlanP tPlan = wo == null
                    ? (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getTreatmentPlanKey())
                    : wo.getTreatmentPlan();

                // Without a location in the request, use the patient's location.
                ClinicLocationP specLoc;
                if (cr.getLocationKey() == null) {
                    if (tPlan == null) {
                        specLoc = null;
                    }
                    else {
                        specLoc = tPlan.getPatient().getClinicLocation();
                    }
                }
                else {
                    specLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getLocationKey());
                }

                ResourceP specResource =
                    (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                               cr.getResourceKey());
                ResourceTypeP specResourceType =
                    (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                   cr.getResourceTypeKey());
                ProcedureModCodeP specModCode =
                    (ProcedureModCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                       cr.getProcModCodeKey());
                ProcedureQuantityMeasureTypeP specQMType =
                    (ProcedureQuantityMeasureTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                                                                   cr.getProcQMTypeKey());

                Price bestPrice = findPrice(chargeableType, tPlan, specLoc, specResource,
                                            specResourceType, specModCode, specQMType);
                return bestPrice;
            }
        };

        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public Price readPriceFor(final BillingCRG.ReadPriceForAppointmentCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                AppointmentDBKey apptKey = cr.getAppointmentKey();
                AppointmentP appt = (AppointmentP)UtilityManagerLocal.getObjectTIP(db, clinicKey, apptKey);

                IChargeableTypeP chargeableType = appt.getType();
                TreatmentPlanP tPlan = appt.getTreatmentPlan();
                ClinicLocationP specLoc = appt.getLocation();
                ResourceP specResource = appt.getRenderingProvider();
                ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
                ProcedureModCodeP specModCode = null;
                ProcedureQuantityMeasureTypeP specQMType = null;

                Price bestPrice = findPrice(chargeableType, tPlan, specLoc, specResource,
                                            specResourceType, specModCode, specQMType);
                return bestPrice;
            }
        };

        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

    public Price readPriceFor(final BillingCRG.ReadPriceForTaskCR cr) throws PersistenceException {

        final ClinicDBKey clinicKey = cr.getClinicKey();

        IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();

                TaskDBKey taskKey = cr.getTaskKey();
                TaskP task = (TaskP)UtilityManagerLocal.getObjectTIP(db, clinicKey, taskKey);

                IChargeableTypeP chargeableType = task.getType();
                WorkOrderP wo = task.getWorkOrder();
                TreatmentPlanP tPlan = wo == null ? null : wo.getTreatmentPlan();
                PatientP patient = wo == null ? null : wo.getTreatmentPlan().getPatient();
                ClinicLocationP specLoc = patient == null ? null : patient.getClinicLocation();
                ResourceP specResource = patient == null ? null : patient.getInHouseProfessional();
                ResourceTypeP specResourceType = specResource == null ? null : specResource.getType();
                ProcedureModCodeP specModCode = null;
                ProcedureQuantityMeasureTypeP specQMType = null;

                Price bestPrice = findPrice(chargeableType, tPlan, specLoc, specResource,
                                            specResourceType, specModCode, specQMType);
                return bestPrice;
            }
        };

        return (Price)getDBManager().executeReadOnlyTransaction(command);
    }

}
