/*
 * Runs the clinic and clinic-location operations and the seeding of a brand-new clinic, each
 * packaged as a command object that DBManager executes inside a read-only, add, update, delete or
 * other transaction. Update commands load the persistent object lazily into a field, report its
 * stored change time next to the time stamp carried by the client's copy, and empty that field in
 * clearLocalMembers. Writes that return a transient object also save a DBEvent through the
 * manager's publisher before returning it. Static helpers turn arrays of remote reference IDs into
 * persistent ID objects and are shared by the create and update paths. createClinic builds a
 * clinic, its default location and all of its starter lookup data in one add transaction, then
 * branches on the account's partner ID into one of two resource and appointment setups.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.persist.clinic.AppointmentTypePriceP;
import com.dordenia.persist.clinic.BaseP;
import com.dordenia.persist.clinic.BodyAreaCodeP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.EAgentAssignedClinicLocationIdP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EmailAddressP;
import com.dordenia.persist.clinic.EmailAddressTypeP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FormElementTypeP;
import com.dordenia.persist.clinic.FormTypeP;
import com.dordenia.persist.clinic.FunderAssignedClinicIdP;
import com.dordenia.persist.clinic.FunderAssignedClinicLocationIdP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.InjuryNatureCodeP;
import com.dordenia.persist.clinic.LoadedResourceP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.persist.clinic.PersonalNameTitleTypeP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.PhoneNumberTypeP;
import com.dordenia.persist.clinic.PriceP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.persist.clinic.ProductChargeTypePriceP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.ScheduleAnnotationP;
import com.dordenia.persist.clinic.ScheduleTimeRevisionP;
import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.persist.clinic.TaskStatusTypeP;
import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.persist.clinic.TaxTranTypeP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.WorkOrderStatusTypeP;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderAssignedClinicID;
import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.PartnerID;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
import com.dordenia.remote.form.ElementStyleText;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormSpace;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBDeleteCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.request.CreateClinicDBSeedSR;
import com.dordenia.server.request.DeleteCustomerClinicSR;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtIndex;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import javax.mail.internet.AddressException;

/**
 * Server-side entry point for clinic and location requests; every instance method builds an
 * anonymous command and hands it to the DBManager passed to the constructor, so the database work
 * itself runs inside the manager's transaction and the persistent objects never leave it.
 */
public class ClinicManagerLocal {
   /**
    * Transaction runner used by every instance method; set once in the constructor and read back
    * only through getDBManager.
    */
   private DBManager mDBManager = null;
   /**
    * Builds one FunderAssignedClinicIdP per incoming reference ID, in the same order, each tied to
    * the clinic and to the funder looked up by the reference's funder key. An empty input array
    * gives an empty result. Because checkInvalidReference always throws, a failed lookup never
    * yields a partly filled array: the method either returns every element or throws.
    */
   public static FunderAssignedClinicIdP[]
   createFunderAssignedClinicIDsTIP(FunderAssignedClinicID referenceIDs[], ClinicP clinic)
              throws PersistenceException {
      // The result array is sized from the input, so element i always comes from referenceIDs[i].
      FunderAssignedClinicIdP refIDsP[] = new FunderAssignedClinicIdP[referenceIDs.length];
      for (int i=0; i < refIDsP.length; ++i) {
         FunderAssignedClinicID next = referenceIDs[i];
         try {
            // The funder is resolved inside the clinic named by the clinic's own key, so a funder
            // key that belongs to another clinic takes the exception path below.
            FunderP funder = FunderP.lookupId(clinic.getMtDatabase(),clinic.getDBKey(),next.getFunderKey().getID());
            refIDsP[i] = new FunderAssignedClinicIdP(clinic.getDBKey(), funder,
                                     next.getReferenceID(),clinic);
         } catch (PersistenceException e2) {
            // Converts the lookup failure into a PersistenceException and rethrows; the return
            // that follows is never reached.
            checkInvalidReference(e2,next);
            return null;
         }
      }
      return refIDsP;
   }
   /**
    * Same pattern as the clinic version, but the IDs belong to a location: funders are resolved
    * under the location's clinic key, and each reference also carries a type code that is passed
    * through unchanged to the new persistent ID.
    */
   public static FunderAssignedClinicLocationIdP[]
   createFunderAssignedClinicLocationIDsTIP(FunderAssignedClinicLocationID referenceIDs[], ClinicLocationP location) 
          throws PersistenceException {
      FunderAssignedClinicLocationIdP refIDsP[] = 
                               new FunderAssignedClinicLocationIdP[referenceIDs.length];
      for (int i=0; i < refIDsP.length; ++i) {
         FunderAssignedClinicLocationID next = referenceIDs[i];
         try {
            FunderP funder = FunderP.lookupId(location.getMtDatabase(),
                                              location.getClinicKey(),
                                              next.getFunderKey().getID());
            // The type is copied as the plain int the remote object supplies; no range check is
            // made here.
            int type = next.getType();
            refIDsP[i] = new FunderAssignedClinicLocationIdP(location.getClinicKey(), funder, 
                                      next.getReferenceID(),location, type);
         } catch (PersistenceException e2) {
            checkInvalidReference(e2,next);
            return null;
         }
      }
      return refIDsP;
   }
   /**
    * Builds one EAgentAssignedClinicLocationIdP per input reference, looking the e-agent up by its
    * key under the location's clinic; any lookup failure goes through checkInvalidReference, so
    * the method either returns a full array or throws.
    */
   public static EAgentAssignedClinicLocationIdP[]
   createEAgentAssignedClinicLocationIDsTIP(EAgentAssignedClinicLocationID referenceIDs[], ClinicLocationP location) 
          throws PersistenceException {
      EAgentAssignedClinicLocationIdP refIDsP[] = 
                               new EAgentAssignedClinicLocationIdP[referenceIDs.length];
      for (int i=0; i < refIDsP.length; ++i) {
         EAgentAssignedClinicLocationID next = referenceIDs[i];
         try {
            EAgentP eAgent = EAgentP.lookupId(location.getMtDatabase(),
                                              location.getClinicKey(),
                                              next.getEAgentKey().getID());
            refIDsP[i] = new EAgentAssignedClinicLocationIdP(location.getClinicKey(), eAgent, 
                                      next.getReferenceID(),location);
         } catch (PersistenceException e2) {
            checkInvalidReference(e2,next);
            return null;
         }
      }
      return refIDsP;
   }

   /**
    * Pushes the location's head-office-bills defaults down to every treatment plan of every
    * patient of the location. It reads the defaults from the location object itself, so it must
    * run after the location has been updated. The manager argument is not read here.
    */
   private void updateHeadOfficeBillsForClinicLocationPaymentPlans(ClinicLocationP locP, DBManager manager) {
      PatientP[] patientsArray = locP.getPatients();

      // A location with no patients array has nothing to update.
      if (patientsArray == null)
         return;

      // Both values are read once and reused for every treatment plan in the loop.
      boolean defaultHeadOfficeBills = locP.getDefaultHeadOfficeBillsOnPaymentPlans();
      String[] headOfficeBillsInjuriesArray = locP.getDefaultHeadOfficeBillsForFundingStreams();
      // A null funding-stream array is passed on as a null set, not as an empty set; the HashSet
      // drops duplicate stream names, so ["A","A","B"] becomes {"A","B"}.
      Set<String> headOfficeBillsInjuries = (headOfficeBillsInjuriesArray != null) ? 
                                       new HashSet<String>(Arrays.asList(headOfficeBillsInjuriesArray)) : null;
      for (PatientP patient: patientsArray) {
         TreatmentPlanP[] treatmentPlansArray = patient.getTreatmentPlans();

         // Patients without treatment plans are skipped; each plan decides its own status from the
         // shared flag and set.
         if (treatmentPlansArray != null)
            for (TreatmentPlanP treatmentPlan: treatmentPlansArray)
               treatmentPlan.updateHeadOfficeBillsStatus(defaultHeadOfficeBills, headOfficeBillsInjuries);
      }
   }

   /**
    * Maps a lookup failure onto the exception the caller sees. It never returns normally: either
    * it throws a new INVALID_REFERENCE exception naming the offending reference object, or it
    * rethrows the original exception unchanged.
    */
   private static void checkInvalidReference(PersistenceException e, Object target)
           throws PersistenceException {
      // Only a failure whose type is 0 is rewritten; every other type keeps its original exception
      // and details.
      if (e.getType() == 0) {
         throw new PersistenceException(target,PersistenceException.INVALID_REFERENCE);
      }
      throw e;
   }

   /**
    * Stores the manager that every instance method later uses to run its command; nothing here
    * checks it for null.
    */
   public ClinicManagerLocal(DBManager dbManager) {
      mDBManager = dbManager;
   }   
   private DBManager getDBManager() {
      return mDBManager;
   }

   /**
    * Replaces a clinic's stored data with the client's copy. The command updates the clinic
    * against its default location, swaps the funder-assigned IDs for the new set, and publishes an
    * UPDATE event carrying the fresh transient clinic.
    */
   public Clinic updateClinic(ClinicCRG.UpdateClinicCR cr)
                     throws PersistenceException {
      final ClinicDBKey clinicKey = cr.getClinicKey();
      final Clinic updatedClinic = cr.getClinic();
      // The update command exposes both the stored change time and the client's time stamp, so the
      // transaction has both to work with before and after execute runs.
      IDBUpdateCommand command = new IDBUpdateCommand() {
         // Cache of the clinic loaded in the current database; reset by clearLocalMembers so a
         // later call looks it up again.
         ClinicP mCurrentP = null;
         public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            // The default location named by the incoming clinic is resolved to its persistent
            // object first, because ClinicP.update needs the persistent location, not the remote
            // copy.
            ClinicLocation location = updatedClinic.getDefaultLocation();
            ClinicLocationP locationP =
                          (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db,clinicKey,location.getDBKey());
            getCurrent(db).update(updatedClinic,locationP,manager);
            // Existing funder IDs are deleted before the new ones are created, so the result is an
            // exact replacement rather than a merge; an empty reference array leaves the clinic
            // with none.
            getCurrent(db).deleteFunderAssignedIDs();
            createFunderAssignedClinicIDsTIP(updatedClinic.getReferenceIDs(),getCurrent(db));
            // The transient is taken after all changes, so both the event and the return value
            // reflect the updated funder IDs.
            Clinic clinic = getCurrent(db).getTransient();
            DBEvent event = new DBEvent(DBEvent.UPDATE,clinic.getDBKey(),clinic.getDBKey(),clinic,true);
            manager.getPublisher().saveEventByThread(event);
            return clinic;
         }
         // Lazily loads the clinic by its own key; every step in execute goes through this, so
         // they all work on the same persistent object within one run.
         private ClinicP getCurrent(MtDatabase db) throws PersistenceException {
            if (mCurrentP == null)
               mCurrentP = (ClinicP)UtilityManagerLocal.getObjectTIP(db,clinicKey,clinicKey);
            return mCurrentP;
         }
         // Reports the stored object's last change time, loading it if needed.
         public long getCurrentChangeTime(MtDatabase db)
                              throws PersistenceException {
            return getCurrent(db).getLastChangeTime();
         }
         // Reports the change time stamp carried by the client's copy of the clinic, to set beside
         // the stored one.
         public long getPreviousChangeTime() {
            return updatedClinic.getChangeTimeStamp().getTime();
         }
         // Drops the cached clinic so the next getCurrent call reads it again from whatever
         // database is then current.
         public void clearLocalMembers() { mCurrentP = null; }
      };
      return (Clinic) getDBManager().executeUpdateTransaction(command);
   }

   /**
    * Reads one clinic and returns its transient form. A clinic ID of -1 in the request means look
    * the clinic up by its key; any other value is used directly as the clinic ID.
    */
   public Clinic getClinic(final ClinicCRG.ReadClinicCR cr)
                      throws PersistenceException {
      IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
         @Override
         public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            ClinicP clinicP = null;
            // Example: a request with clinic ID 42 goes to lookupClinicId(db, 42); a request with
            // -1 ignores the ID and uses the request's ClinicDBKey.
            if(cr.getClinicId() == -1) {
               ClinicDBKey clinicKey = cr.getClinicKey();
               clinicP = (ClinicP)UtilityManagerLocal.getObjectTIP(db,clinicKey,clinicKey);
            }
            else  {
               clinicP = ClinicP.lookupClinicId(db, cr.getClinicId());
            }
            return clinicP.getTransient();
         }
      };
      return (Clinic) getDBManager().executeReadOnlyTransaction(command);
   }

   /**
    * Deletes a customer's clinic through a single SQL statement on the database's JDBC connection
    * rather than object by object. Every row of the BaseP table whose clinicId equals the clinic
    * key's ID is removed.
    */
   public void deleteClinic(final DeleteCustomerClinicSR sr)
                    throws PersistenceException {
      final ClinicDBKey clinicKey = sr.getClinicKey();
      IDBDeleteCommand command = new IDBDeleteCommand() {
         @Override
         public void execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            // The JDBC connection comes from the current database, so the SQL runs within the
            // delete transaction the manager opened.
            Connection connection = db.getJDBCConnection();
            try {
               // the table is named after the simple class name of BaseP
               String[] basepNameParts = BaseP.class.getName().split("\\.");
               // Takes the last dot-separated segment of the class name, for example a.b.BaseP
               // gives BaseP, which is then used as the table name.
               String basepName = basepNameParts[basepNameParts.length-1];
               // Only the table name is formatted into the SQL text; the clinic ID is bound as a
               // parameter below.
               String queryStr = String.format("delete from %1$s where clinicId = ?",basepName);

              PreparedStatement deleteBase = connection.prepareStatement(queryStr);
               try {
                  // The single placeholder takes the numeric clinic ID from the key.
                  deleteBase.setInt(1,clinicKey.getID());
                  deleteBase.execute();
               } finally {
                  // Closing in finally releases the statement whether or not execute throws.
                  deleteBase.close();
               }
            } catch (SQLException e) {
               // Any SQL failure, including one from prepareStatement, is reported as
               // OBJECT_CAN_NOT_BE_DELETED with the SQL exception attached.
               throw new PersistenceException(e,PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
            }
         }         
      };
      getDBManager().executeDeleteTransaction(command);
   }

   /**
    * Creates a new location for a clinic from the client's not-yet-stored copy. The add
    * transaction hands in nextID drawn under the key returned by getIDKey, and that becomes the
    * location's ID. Phone numbers, pay types and funder IDs are resolved or created first, and the
    * clinic's default location is switched when the copy is marked default.
    */
   public ClinicLocation createClinicLocation(final ClinicCRG.CreateClinicLocationCR cr)
                         throws PersistenceException {
      final ClinicDBKey clinicKey = cr.getClinicKey();
      final ClinicLocation preLoc = cr.getPrenatalClinicLocation();
      // An add command: the manager supplies the next free ID for the key and clinic that getIDKey
      // and getClinicKey report.
      IDBAddCommand command = new IDBAddCommand() {
         @Override
         public Object execute(DBManager manager, int nextID) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            // Phone numbers are created as persistent objects before the location, and the default
            // phone's index is computed from the same remote array, so index i refers to
            // phoneNumbersP[i].
            PhoneNumberP[] phoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP
                                        (db,clinicKey,preLoc.getPhoneNumbers());
            int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(preLoc.getPhoneNumbers());
            // Both pay types must already exist in this clinic; getObjectTIP resolves them from
            // the keys on the client's copy.
            PayTypeP funderPayType = (PayTypeP) UtilityManagerLocal.getObjectTIP(db,clinicKey,
                                                                    preLoc.getFunderPayTypeKey());
            PayTypeP patientPayType = (PayTypeP) UtilityManagerLocal.getObjectTIP(db,clinicKey,
                                                                      preLoc.getPatientPayTypeKey());
            // The constructor takes every setting positionally; the empty string sits in the slot
            // after the default phone index, and the same argument order is used by
            // ClinicLocationP.update and by the seed location in createClinic.
            ClinicLocationP locationP = new ClinicLocationP(clinicKey,nextID,preLoc.getName(),
                                                            preLoc.getBaseBookingTime(),
                                                            preLoc.getBookingInterval(),
                                                            preLoc.getAddress(),
                                                            preLoc.getEmailAddresses(),
                                                            phoneNumbersP, defaultPhoneIndex, "", 
                                                            preLoc.getDefaultInvoiceMessage(),
                                                            preLoc.getPatientStatementMessage(),
                                                            preLoc.getPatientReceiptMessage(),
                                                            preLoc.getFunderStatementMessage(),
                                                            preLoc.isConfirmPosting(),
                                                            preLoc.isDefaultPrintPatientPaymentReceiptSelection(),
                                                            preLoc.isDefaultEmailPatientPaymentReceiptSelection(),
                                                            preLoc.isDefaultPrintPatientPaymentStatementSelection(),
                                                            preLoc.isAlwaysUseDefaultLocationAddressOnPrintedDocument(),
                                                            preLoc.isUseClinicLocationNameOnPrintedDocument(),
                                                            preLoc.isShowHeadOfficeBillsOnPaymentPlans(),
                                                            preLoc.isDefaultHeadOfficeBillsOnPaymentPlans(),
                                                            preLoc.getDefaultHeadOfficeBillsForFundingStreams(),
                                                            preLoc.getLogoImageBytes(), funderPayType, patientPayType,
                                                            preLoc.getTaxID(), preLoc.getNationalReferenceID(),
                                                            preLoc.getUPIN(),
                                                            preLoc.getAutomatedSenderEmail(),
                                                            preLoc.getAutomatedBlindCopyToEmail(),
                                                            preLoc.getAppointmentReminderMsg(),
                                                            preLoc.getAppointmentConfirmationMsg(),
                                                            preLoc.getAppointmentRemindersPeriodInDays(),
                                                            preLoc.isAppointmentRemindersEnabled(),
                                                            preLoc.getEReceiptSenderEmail(),
                                                            preLoc.getEReceiptBlindCopyToEmail(),
                                                            preLoc.getEReceiptHeaderImageBytes(),
                                                            preLoc.getEReceiptHeader(),
                                                            preLoc.getEReceiptFooter(),
                                                            preLoc.getEReceiptFooterImageBytes(),
                                                            preLoc.isEReceiptAttachCopyAsPdfEnabled(),
                                                            preLoc.isSelfBook(),
                                                            preLoc.isScheduleSharingEnabled(),
                                                            preLoc.getScheduleSharingActivationCode(),
                                                            preLoc.getTimeZoneID(),manager);
            // Funder IDs need the persistent location, so they are created after it; a failed
            // funder lookup throws and the whole add transaction fails.
            createFunderAssignedClinicLocationIDsTIP(preLoc.getReferenceIDs(),locationP);
            // Only a copy marked default changes the clinic; otherwise the clinic's current
            // default location stays as it was.
            if (preLoc.isDefault()) {
               ClinicP clinic = (ClinicP) UtilityManagerLocal.getObjectTIP(db,clinicKey,clinicKey);
               clinic.setDefaultLocation(locationP);
            }
            ClinicLocation loc = locationP.getTransient();
            // The event carries the clinic key as its owner and the new location's key as the
            // changed object.
            DBEvent event = new DBEvent(DBEvent.CREATE,clinicKey,loc.getDBKey(),loc,true);
            manager.getPublisher().saveEventByThread(event);
            // Both message fields of the returned transient are overwritten with a signature built
            // from the location, after the event was saved; these two calls act on the transient
            // object only, not on ClinicLocationP.
            loc.setAppointmentReminderMsg(StringUtilities.buildEmailBodySignature(loc));
            loc.setAppointmentConfirmationMsg(StringUtilities.buildEmailBodySignature(loc));
            return loc;
         }
        // Selects the ID sequence that produces nextID for this command, the same key used by the
        // add command in createClinic.
        public String getIDKey() { return "ClinicLocationP"; }
        public ClinicDBKey getClinicKey() { return clinicKey; }
      };
      ClinicLocation loc = (ClinicLocation) getDBManager().executeAddTransaction(command);
      return loc;
   }

   /**
    * Applies the client's copy to an existing location. It captures the schedule-sharing code and
    * head-office-bills state before updating, replaces funder and e-agent IDs, may change the
    * clinic's default location, then propagates head-office-bills changes to treatment plans and
    * activates schedule sharing when needed.
    */
   public ClinicLocation updateClinicLocation(final ClinicCRG.UpdateClinicLocationCR cr)
                         throws PersistenceException {
      final ClinicDBKey clinicKey = cr.getClinicKey();
      final ClinicLocation location = cr.getLocation();
      // Update command with the same caching and change-time pattern as updateClinic, here around
      // a ClinicLocationP found by the location's ID.
      IDBUpdateCommand command = new IDBUpdateCommand() {
         ClinicLocationP mCurrentP = null;
         public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            PhoneNumberP[] phoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP
                                               (db,clinicKey,location.getPhoneNumbers());
            int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(location.getPhoneNumbers());
            PayTypeP funderPayType = (PayTypeP) UtilityManagerLocal.getObjectTIP(db,clinicKey,
                                                            location.getFunderPayTypeKey());
            PayTypeP patientPayType = (PayTypeP) UtilityManagerLocal.getObjectTIP(db,clinicKey,
                                                             location.getPatientPayTypeKey());
            // This loads and caches the location, so locP and every later getCurrent(db) call
            // refer to the same object.
            ClinicLocationP locP = getCurrent(db);
            // These values are read before locP.update, because update overwrites the stored
            // activation code that the schedule-sharing check below compares against.
            boolean isSchedShareEnabling = location.isScheduleSharingEnabled();
            String newSchedShareCode = location.getScheduleSharingActivationCode();
            String currentSchedShareCode = locP.getScheduleSharingActivationCode();
            // Compared against the stored settings before the update; once update runs, the stored
            // values equal the new ones and this comparison would always match.
            boolean headOfficeBillsConfigurationChanged = !locP.isHeadOfficeBillsSettingsMatch(location.isDefaultHeadOfficeBillsOnPaymentPlans(),
                                                                              location.getDefaultHeadOfficeBillsForFundingStreams());
            locP.update(location.getName(),location.getBaseBookingTime(),
                        location.getBookingInterval(),
                        location.getAddress(),
                        location.getEmailAddresses(),
                        phoneNumbersP, defaultPhoneIndex,"", 
                        location.getDefaultInvoiceMessage(),
                        location.getPatientStatementMessage(),
                        location.getPatientReceiptMessage(),
                        location.getFunderStatementMessage(),
                        location.isConfirmPosting(),
                        location.isDefaultPrintPatientPaymentReceiptSelection(),
                        location.isDefaultEmailPatientPaymentReceiptSelection(),
                        location.isDefaultPrintPatientPaymentStatementSelection(),
                        location.isAlwaysUseDefaultLocationAddressOnPrintedDocument(),
                        location.isUseClinicLocationNameOnPrintedDocument(),
                        location.isShowHeadOfficeBillsOnPaymentPlans(),
                        location.isDefaultHeadOfficeBillsOnPaymentPlans(),
                        location.getDefaultHeadOfficeBillsForFundingStreams(),
                        location.getLogoImageBytes(),
                        funderPayType, patientPayType,
                        location.getTaxID(),
                        location.getNationalReferenceID(),
                        location.getUPIN(),
                        location.getAutomatedSenderEmail(),
                        location.getAutomatedBlindCopyToEmail(),
                        location.getAppointmentReminderMsg(),
                        location.getAppointmentConfirmationMsg(),
                        location.getAppointmentRemindersPeriodInDays(),
                        location.isAppointmentRemindersEnabled(),
                        location.getEReceiptSenderEmail(),
                        location.getEReceiptBlindCopyToEmail(),
                        location.getEReceiptHeaderImageBytes(),
                        location.getEReceiptHeader(),
                        location.getEReceiptFooter(),
                        location.getEReceiptFooterImageBytes(),
                        location.isEReceiptAttachCopyAsPdfEnabled(),
                        location.isSelfBook(),
                        location.isScheduleSharingEnabled(),
                        location.getScheduleSharingActivationCode(),
                        location.getTimeZoneID(),
                        manager);
            // Funder IDs are deleted and recreated from the client's copy, so the stored set ends
            // up exactly equal to the incoming one.
            getCurrent(db).deleteFunderAssignedIDs();
            createFunderAssignedClinicLocationIDsTIP(location.getReferenceIDs(),getCurrent(db));
            // E-agent IDs are replaced the same way, from the separate e-agent reference array.
            getCurrent(db).deleteEAgentAssignedIDs();
            createEAgentAssignedClinicLocationIDsTIP(location.getEAgentReferenceIDs(),getCurrent(db));
            if (location.isDefault()) {
               ClinicP clinic = (ClinicP) UtilityManagerLocal.getObjectTIP(db,clinicKey,clinicKey);
               clinic.setDefaultLocation(getCurrent(db));
            }
            // Treatment plans are touched only when the default flag or funding-stream set
            // actually changed, which avoids walking every patient on ordinary edits.
            if (headOfficeBillsConfigurationChanged)
               updateHeadOfficeBillsForClinicLocationPaymentPlans(locP, manager);
            // Activation runs when sharing is being enabled with a valid code and either the code
            // differs from the stored one or the location is not yet activated. Example: enabled,
            // code "K1", stored "K1", already activated gives no call; the same with activation
            // still false calls activate again.
            if (isSchedShareEnabling && StringUtilities.isValid(newSchedShareCode)
                && (!newSchedShareCode.equals(currentSchedShareCode) || !locP.isScheduleSharingActivated())) {
               manager.getLogger().println(new StringBuilder("Activate request for ")
                                            .append(location.getName())
                                            .toString());
               // The returned token is stored on the location, so the activation call must succeed
               // before the token and time below are written.
               String authToken = ScheduleSharingManagerLocal.activateScheduleSharing(newSchedShareCode,clinicKey,location.getDBKey());
               locP.setScheduleSharingAuthenticationToken(authToken);
               // The activation time recorded is the location's last change time, converted to a
               // DayDateTime and then to a calendar.
               GregorianCalendar cal = DayDateTime.toCalendar(DayDateTime.toDayDateTime(locP.getLastChangeTime()));
               locP.setScheduleSharingActivatedLastChangeDateTime(cal);
            }
            // The transient is taken last, so it includes the new IDs, the default flag and any
            // schedule-sharing token.
            ClinicLocation loc = getCurrent(db).getTransient();
            DBEvent event = new DBEvent(DBEvent.UPDATE,clinicKey,loc.getDBKey(),loc,true);
            manager.getPublisher().saveEventByThread(event);
            return loc;
         }
         // Looks the location up by the numeric ID on the client's copy within the request's
         // clinic, and caches it until clearLocalMembers.
         private ClinicLocationP getCurrent(MtDatabase db) throws PersistenceException {
            if (mCurrentP == null) {
               mCurrentP = ClinicLocationP.lookupId(db,clinicKey,location.getID());
            }
            return mCurrentP;
         }
         public long getCurrentChangeTime(MtDatabase db)
                                throws PersistenceException {
            return getCurrent(db).getLastChangeTime();
         }
         public long getPreviousChangeTime() {
            return location.getChangeTimeStamp().getTime();
         }
         // Drops the cached location so the next getCurrent call reads it afresh.
         public void clearLocalMembers() { mCurrentP = null; }
      };
      ClinicLocation loc = (ClinicLocation) getDBManager().executeUpdateTransaction(command);
      return loc;
   }

   /**
    * Reads one location by clinic key and location ID and returns its transient form inside a
    * read-only transaction.
    */
   public ClinicLocation ReadClinicLocation(final ClinicCRG.ReadClinicLocationCR cr) throws PersistenceException{

      return (ClinicLocation) getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
         public ClinicLocation execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();  
            ClinicDBKey clinicKey = cr.getClinicKey();
            ClinicLocation loc = ClinicLocationP.lookupId(db,clinicKey,cr.getClinicLocationID()).getTransient();
            return loc;
         }
      });
   }

   /**
    * Returns two arrays: element 0 holds the names of rendering providers and element 1 the names
    * of locations that appear on the clinic's appointments starting between the since day and the
    * processing day. Each provider and location appears once, because both are gathered in sets;
    * the order of names follows set iteration and is not sorted.
    */
   public String[][]
   calculateActivePractitionerAndLocationNames(final ClinicDBKey clinicKey, final long since, final Date processingDate)
               throws PersistenceException {
      return (String[][])getDBManager().executeReadOnlyTransaction
                                    (new IDBReadOnlyCommand() {
         public String[][] execute(DBManager manager) throws PersistenceException {
            // Both ends of the window are reduced to day values, so times within a day do not
            // matter when comparing them.
            DayDate processingDay = new DayDate(processingDate);
            long untilLocal = DayDate.toLong(new DayDate(processingDate));
            DayDate sinceday = new DayDate(new Date(since));
            long sinceLocal = DayDate.toLong(sinceday);
            // With no usable since day (Long.MIN_VALUE, or the same day as processing), the window
            // becomes the month before the processing day. Example: processing day 15 March gives
            // a since value from the calendar for 15 February.
            if ((since == Long.MIN_VALUE) || (sinceLocal == untilLocal)) {
               GregorianCalendar sinceCal = processingDay.toCalendar();
               sinceCal.add(GregorianCalendar.MONTH,-1);
               sinceLocal = sinceCal.getTimeInMillis();
            } else if (untilLocal < sinceLocal) {
               throw new IllegalArgumentException
                   (String.format("since day [%1$s] not less than current day [%2$s]",
                                  new Date(sinceLocal),new Date(untilLocal)));
            }
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            // The iterator covers appointments whose start time falls between the two bounds; it
            // is closed in finally even when reading an appointment throws.
            MtObjectIterator<AppointmentP> appointmentItr = AppointmentP.startTimeIterator(db,clinicKey,sinceLocal,untilLocal);
            // Sets remove duplicates, so a provider seen on many appointments yields one name;
            // appointments with no provider or no location add nothing.
            HashSet<ResourceP> providerSet = new HashSet<ResourceP>();
            HashSet<ClinicLocationP> locationSet = new HashSet<ClinicLocationP>();
            try {
               while (appointmentItr.hasNext()) {
                  AppointmentP appointment = appointmentItr.next();
                  ResourceP renderingProvider = appointment.getRenderingProvider();
                  if (renderingProvider != null)
                     providerSet.add(renderingProvider);
                  ClinicLocationP renderingLoc = appointment.getLocation();
                  if (renderingLoc != null)
                     locationSet.add(renderingLoc);
               }
            } finally {
               appointmentItr.close();
            }
            ArrayList<String> pracNames = new ArrayList<String>();
            ArrayList<String> locNames = new ArrayList<String>();
            // Builds each name as first, middle and last joined by single spaces, skipping blank
            // first or middle parts and trimming the ones kept. Example: first " Ann ", middle "",
            // last "Lee" gives "Ann Lee".
            for (ResourceP prac: providerSet) {
               StringBuilder bldr = new StringBuilder();
               EntityNameP entityNameP = prac.getEntityName();
               String first = entityNameP.getFirst();
               if (! StringUtilities.isBlank(first))
                  bldr.append(first.trim()).append(' ');
               String middle = entityNameP.getMiddle();
               if (! StringUtilities.isBlank(middle))
                  bldr.append(middle.trim()).append(' ');
               String last = entityNameP.getLast();
               // The last name is appended as stored, without trimming or a blank check.
               bldr.append(last);
               pracNames.add(bldr.toString());
            }
            for (ClinicLocationP loc: locationSet) {
               String name = loc.getName();
               locNames.add(name);
            }
            // The two arrays are independent and need not have the same length.
            return new String[][] {pracNames.toArray(new String[pracNames.size()]),
                                   locNames.toArray(new String[locNames.size()])};
         }                     
      });
   }

   /**
    * Sets the self-book flag on a clinic and, when it changes, on each of the clinic's locations.
    * Turning it on also records the moment it was enabled; turning it off leaves the earlier
    * enabled time in place. Returns the clinic's flag as stored afterward.
    */
   public Boolean setSelfBook(final ClinicCRG.SetSelfBookForClinicAndLocationsCR setSelfBookForClinicAndLocationsCR) throws PersistenceException {
      IDBUpdateCommand command = new IDBUpdateCommand() {
         @Override
         public Boolean execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            ClinicDBKey clinicKey = setSelfBookForClinicAndLocationsCR.getClinicKey();
            ClinicP clinic = ClinicP.lookupClinicId(db, clinicKey.getID());
            // Locations are touched only when the requested value differs from the clinic's
            // current one; a repeat request skips the loop.
            if(setSelfBookForClinicAndLocationsCR.getNewSelfBookValue() != clinic.getSelfBook()) {
               // Only the switch to true stamps the enabled time, using the current system time in
               // milliseconds.
               if(setSelfBookForClinicAndLocationsCR.getNewSelfBookValue()) {
                  clinic.setSelfBookEnabledDateTime(System.currentTimeMillis());
               }
               // The location-name index is walked with the clinic ID and a null name as both
               // lower and upper bound, to reach the locations indexed under this clinic.
               MtIndex clinicLocationNameIndex = ClinicLocationP.getClinicLocationNameIndex(db);
               Object[] clinicIdNameBounds = new Object[] { new Integer(clinicKey.getID()), null };
               MtObjectIterator<ClinicLocationP> clinicLocationItr =
                        clinicLocationNameIndex.iterator(clinicIdNameBounds, clinicIdNameBounds);
               try {
                  while(clinicLocationItr.hasNext()) {
                     ClinicLocationP location = clinicLocationItr.next();
                     location.setSelfBook(setSelfBookForClinicAndLocationsCR.getNewSelfBookValue());
                  }
               } finally {
                  // The iterator is closed in finally so it is released even if setting a
                  // location's flag throws.
                  clinicLocationItr.close();
               }
            }
            // Set outside the change check, so the clinic's flag is written on every call.
            clinic.setSelfBook(setSelfBookForClinicAndLocationsCR.getNewSelfBookValue());
            return clinic.getSelfBook();
         }
         // Both change times report 0, so they always equal each other; this command keeps no
         // cached object to clear.
         @Override
         public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
            return 0;
         }
         @Override
         public long getPreviousChangeTime() {
            return 0;
         }
         @Override
         public void clearLocalMembers() {
         }
      };
      return (Boolean) getDBManager().executeUpdateTransaction(command);
   }

   /**
    * Adds a resource for the given user to an existing administration clinic, found by a fixed
    * clinic name; when no such clinic exists it falls back to creating a new clinic for the user
    * and account. Each branch runs its own transaction, so the lookup and the resource creation
    * are not atomic together.
    */
   public ResourceDBKey createAdminClinic(final ClinicUser user, final CustomerAccount customerAccount,
                                          CreateClinicDBSeedSR createClinicRegistrationSR) throws PersistenceException {

      // The lookup runs in its own transaction; the ClinicP it returns is then used inside the
      // second transaction below.
      final ClinicP clinic = (ClinicP) getDBManager().executeOtherTransaction(new IDBOtherCommand() {
         public Object execute(DBManager manager) throws PersistenceException {
            MtDatabase db = (MtDatabase) manager.getCurrentDB();
            return ClinicP.lookupClinicName(db, "IBL Administration");
         }
      });

      // A null result from the name lookup selects the branch that builds a whole new clinic.
      if(clinic != null) {
         return (ResourceDBKey) getDBManager().executeOtherTransaction(new IDBOtherCommand() {
            public Object execute(DBManager manager) throws PersistenceException {
               final MtDatabase db = (MtDatabase) manager.getCurrentDB();

               // The resource type is looked up by the fixed type ID 1 within the administration
               // clinic.
               ResourceTypeP resType = ResourceTypeP.lookupResourceTypeId(db, clinic.getClinicId(), 1);

               // The resource ID is drawn from the clinic's ResourceP sequence before the resource
               // is built, so two concurrent calls get different IDs.
               int id = manager.getNextID(clinic.getClinicKey(), "ResourceP");
               // The resource's name comes from the user's first and last name with an empty
               // middle, and it uses the clinic's address and location; the user's key is passed
               // last, before the manager.
               ResourceP res = new ResourceP(clinic.getClinicKey(), id, ArchiveStatus.ACTIVE, new EntityNameP(db, clinic.getClinicKey(), user.getFirstName(), "", user.getLastName(), null),
                                             null, 0, clinic.getAddress().getTransient(), null, resType, 1, 100, "", clinic.getClinicLocation(), null,
                                             null, null, null, null, null, false, true, true, true, false, true, false, false, false, false, false,
                                             false, 0, null, user.getDBKey(), manager);
               return res.getDBKey();
            }
         });
      }else {
         // Reads server settings from system properties; if ServerPort is not set,
         // Integer.parseInt receives null and throws NumberFormatException before createClinic is
         // reached.
         CreateClinicDBSeedSR ccrSR = new CreateClinicDBSeedSR(System.getProperty("ServerName"));
         ccrSR.setServerPort(Integer.parseInt(System.getProperty("ServerPort")));
         ccrSR.setHostURL(System.getProperty("HostURL"));
         ccrSR.setCustomerAccountUuid(customerAccount.getCustomerAccountUUID());
         ccrSR.setAdminUser(Boolean.parseBoolean(System.getProperty("AdminUser")));
         
         // The clinic is created from the user and account alone; the request argument of this
         // method is not passed on.
         return createClinic(user, customerAccount);
      }
   }

   /**
    * Seeds a brand-new clinic for a user and customer account in a single add transaction: clinic,
    * default location, lookup types, forms, codes, workflow types, then resources, appointment
    * types, schedules, prices and availability reasons. The partner ID picks between the CSP and
    * the general setup. Returns the key of the resource created for the account holder.
    */
   public ResourceDBKey createClinic( final ClinicUser user, final CustomerAccount customerAccount) throws PersistenceException {
      // Seed lists used by the helper methods below; their order fixes the order in which IDs are
      // drawn for each type.
      final String[] PHONE_TYPES = new String[] { "Home", "Work", "Fax", "Mobile", "Other" };

      final String[] SALUTATION_TYPES = new String[] { "Mr", "Mrs", "Miss", "Ms", "Dr" };

      final String[] PAYMENT_TYPES = new String[] { "Visa", "Mastercard", "Debit", "Cash", "Cheque",
                                             "Direct Deposit" };

      final String[] CLINIC_REASON = new String[] { "Closed", "Open", "Staff Meeting", "Statutory Holiday" };

      final String[] RESOURCE_REASON = new String[] { "Available", "Out for Service", "Out on Training", "Sick",
                                                "Unavailable", "Vacation" };

      // The permission check runs before any transaction starts; a caller without create
      // permission on ClinicP gets a security exception and nothing is written.
      AccessController.checkPermission(new ItemPermission(ClinicP.class.getName(),"create"));
      final ResourceDBKey resourceKey =  (ResourceDBKey) getDBManager().executeAddTransaction(
                                             new IDBAddCommand() {
                                                // The new clinic's key is rebuilt from the numeric
                                                // ID on the user's clinic key, so the user must
                                                // already carry the ID the clinic will have.
                                                private final ClinicDBKey clinicKey = new ClinicDBKey(user.getClinicKey().getID());
                                                // Resolved once when the command is built; it
                                                // decides the CSP branch at the end of execute.
                                                private final PartnerID partnerId = PartnerID.match(customerAccount.getPartnerId());
                                                // Selects the location ID sequence, so the nextID
                                                // handed to execute becomes the default location's
                                                // ID.
                                                public String getIDKey() { return "ClinicLocationP"; }
                                                public ClinicDBKey getClinicKey() { return clinicKey; }
                                                public Object execute(DBManager manager, int nextID)
                                                       throws PersistenceException {
                                                   final MtDatabase db = (MtDatabase) manager.getCurrentDB();
                                                   Address defaultAddress = new Address(customerAccount.getAddress1(), customerAccount.getAddress2(),
                                              customerAccount.getCity(), customerAccount.getProvince(), customerAccount.getCountry(), customerAccount.getPostalCode());

                                                   // Self booking is switched on only when the package
                                                   // includes it but not patient billing. Example: both
                                                   // included gives false; self booking only gives
                                                   // true.
                                                   PricePackageAuthRuleSet packageRuleSet =
                                                   PricePackageAuthRuleSet.getInstance(customerAccount.getClinicFeatureActivationLevel());
                                                   boolean isMakeAvailableForSelfBooking = packageRuleSet.isIncludesSelfBookingAppointments()
                                                                                           && !packageRuleSet.isIncludesPatientBilling();
                                                   int id = -1;

                                                   // The location name falls back to the account's last
                                                   // name plus " Clinic" when the customer name is
                                                   // blank, for example "Lee Clinic"; the clinic itself
                                                   // still gets the customer name as given.
                                                   String defaultLocationName = customerAccount.getCustomerName();
                                                   if (StringUtilities.isBlank(defaultLocationName))
                                                      defaultLocationName = String.format("%1$s Clinic",customerAccount.getLastName());

                                                   // The clinic is created from a request object whose
                                                   // default location name matches the one used for the
                                                   // ClinicLocationP below.
                                                   ClinicCRG.CreateClinicCR clinicCR = new ClinicCRG.CreateClinicCR(customerAccount.getCustomerName(), 90,
                                                                                                defaultLocationName, 0, 15,
                                                                                                (byte) 0, defaultAddress,
                                                                                                null, null, null, null, true,
                                                                                                false, false, null, true,
                                                                                                true, 0, true,
                                                                                                true, null);

                                                   ClinicP clinicP = new ClinicP(db, clinicKey.getID(), clinicCR, null, manager);

                                                   Properties props = new Properties();
                                                   InputStream fileInputStream = null;
                                                   // The config file path comes from a system property;
                                                   // a missing file or read error ends the whole
                                                   // transaction with OTHER_ERROR and the I/O message.
                                                   String filePath = System.getProperty("client.config.properties");
                                                   try {
                                                      fileInputStream = new FileInputStream(filePath);
                                                      props.load(fileInputStream);
                                                   } catch (FileNotFoundException e) {
                                                      throw new PersistenceException(new RequestResponse(RequestResponse.OTHER_ERROR,e.getMessage()));
                                                   } catch (IOException e) {
                                                      throw new PersistenceException(new RequestResponse(RequestResponse.OTHER_ERROR,e.getMessage()));
                                                   } finally {
                                                      // Close errors are ignored, since the properties are
                                                      // already loaded by then or an exception is already
                                                      // on its way.
                                                      if (fileInputStream != null) {
                                                         try {
                                                            fileInputStream.close();
                                                         } catch (IOException e) {
                                                         }
                                                      }
                                                   }

                                                   // two invoice label entries followed by every client config property
                                                   String[][] properties = new String[props.size()+ 2][];

                                                   // ip tracks the next free slot: the two label
                                                   // entries take slots 0 and 1, and config entries
                                                   // fill from slot 2. Example: three config properties
                                                   // give an array of length 5.
                                                   int ip = 0;
                                                   // The country check ignores case, so "gb" and "GB"
                                                   // both select the Invoice labels; every other
                                                   // country, including null, selects Claim.
                                                   if ("GB".equalsIgnoreCase(customerAccount.getCountry())){
                                                      properties[ip++] = new String[] { "custom.label.invoice.title", "Invoice" };
                                                      properties[ip++] = new String[] {"default.invoice.layout","Invoice"};
                                                   }else {
                                                      properties[ip++] = new String[] { "custom.label.invoice.title", "Claim" };
                                                      properties[ip++] = new String[] {"default.invoice.layout","Claim"};
                                                   }
                                                   // Keys are cast to String, so every key in the
                                                   // config file must be a string; order follows the
                                                   // Properties key set.
                                                   for(Object o:props.keySet()) {
                                                      properties[ip++] = new String[] {(String)o, props.getProperty((String)o)};
                                                   }
                                                   clinicP.setProperties(clinicKey, properties);     
                                                   clinicP.setSelfBook(isMakeAvailableForSelfBooking);
                                                   // The enabled time is the current time when self
                                                   // booking is on, otherwise whatever DayDate.toLong
                                                   // gives for a null day.
                                                   clinicP.setSelfBookEnabledDateTime(
                                                            isMakeAvailableForSelfBooking ? System.currentTimeMillis() : DayDate.toLong(null));

                                                   // Three email address types are created in a row,
                                                   // each with its own ID; only the Work type is kept,
                                                   // for the default location's email below.
                                                   EmailAddressTypeP workEmailAddressTypeP = null;
                                                   id = manager.getNextID(clinicKey,"EmailAddressTypeP");
                                                   workEmailAddressTypeP = new EmailAddressTypeP(db,clinicKey,id,"Work");
                                                   id = manager.getNextID(clinicKey,"EmailAddressTypeP");
                                                   new EmailAddressTypeP(db,clinicKey,id,"Personal");
                                                   id = manager.getNextID(clinicKey,"EmailAddressTypeP");
                                                   new EmailAddressTypeP(db,clinicKey,id,"Other");
                                                   // The account's offset in hours is turned into
                                                   // milliseconds for the zone lookup. Example: -5.0
                                                   // hours gives -18,000,000 ms, and the first ID
                                                   // starting with "Canada" is chosen if any.
                                                   String[] appropriateTimeZoneIDs =
                                                      TimeZone.getAvailableIDs(Math.round(customerAccount.getTimeZone().floatValue() * 1000 * 60 * 60));
                                                   String timeZoneID = null;
                                                   for (String tzID: appropriateTimeZoneIDs) {
                                                      if (tzID.startsWith("Canada")) {
                                                         timeZoneID = tzID;
                                                         break;
                                                      }
                                                   }
                                                   // Without a Canada match the first zone with that
                                                   // offset is used; an offset no zone uses leaves the
                                                   // array empty, and this index then throws
                                                   // ArrayIndexOutOfBoundsException.
                                                   if (timeZoneID == null)
                                                      timeZoneID = appropriateTimeZoneIDs[0];
                                                   
                                                   String statementMsg = "Please pay within 30 days of receiving this statement";
                                                   String receiptMsg = "Thank you for your payment";

                                                   // Positional arguments follow the same order as in
                                                   // createClinicLocation: base booking time 0 and
                                                   // interval 15, no email or phones with default phone
                                                   // index -1, the two messages above as patient
                                                   // statement and receipt messages, confirm posting
                                                   // on, a reminder period of 2 days with reminders
                                                   // off, self booking and schedule sharing off, and
                                                   // the chosen time zone.
                                                   ClinicLocationP locationP = new ClinicLocationP(
                                                                                    clinicKey, nextID, defaultLocationName, 0, 15, defaultAddress, null, null,
                                                                                    -1,"",
                                                                                    "",
                                                                                    statementMsg,
                                                                                    receiptMsg,
                                                                                    "",
                                                                                    true, false,
                                                                                    false, false, false,
                                                                                    false, false, false, null, null,
                                                                                    null, null, null, null, null,
                                                                                    null, null,
                                                                                    "", "", 2, false,
                                                                                    null, null, null,
                                                                                    "", "", null, 
                                                                                    false, false, false,
                                                                                    null, timeZoneID, manager);
                                                   // The clinic's default location is set right after
                                                   // the location exists, before any resources are
                                                   // attached to it.
                                                   clinicP.setDefaultLocation(locationP);

                                                   // The business email is preferred; a blank one falls
                                                   // back to the customer's email.
                                                   String emailAddressStr = StringUtilities.isBlank(customerAccount.getBusinessEmailAddress()) ? 
                                                                            customerAccount.getCustomerEmailAddress() : customerAccount.getBusinessEmailAddress();
                                                   // An address the mail library rejects is silently
                                                   // skipped, leaving the location with no email and no
                                                   // automated sender email.
                                                   try {
                                                      EmailAddressType emailAddressType = workEmailAddressTypeP.getTransient();
                                                      EmailAddress emailAddress = new EmailAddress(emailAddressStr, emailAddressType, true);
                                                      EmailAddressP emailAddressP = new EmailAddressP(db, clinicKey, emailAddress, workEmailAddressTypeP);
                                                      locationP.setEmailAddresses(new EmailAddressP[] {emailAddressP});
                                                      locationP.setAutomatedSenderEmail(emailAddressP);
                                                   } catch (AddressException e1) {
                                                   }
                                                   // Reminders and self booking are set after
                                                   // construction, overriding the off values passed to
                                                   // the constructor, according to the account's
                                                   // package.
                                                   locationP.setAppointmentRemindersEnabled(packageRuleSet.isIncludesAutomatedEReminders());
                                                   locationP.setSelfBook(isMakeAvailableForSelfBooking);

                                                   // Workflow types draw their IDs here, before the
                                                   // other lookup types, so the order of these calls
                                                   // fixes the IDs each type receives.
                                                   createWorkFlowTypes(db, manager);

                                                   // Row 0 holds names and row 1 their abbreviations;
                                                   // index i pairs them, for example Hour with HR.
                                                   String[][] procedureQuantityMeasureTypes =
                                                      new String[][] {{"Goods","Hour","Kilometer","Page","Procedure","Session"},
                                                                      {"GD","HR","KM","PG","PR","SN"}};
                                                   createProcedureQuantityMeasureTypes(db, manager,procedureQuantityMeasureTypes);

                                                   // Phone, salutation and payment types are created
                                                   // from the fixed lists at the top of this method.
                                                   createPhoneTypes(db, manager, PHONE_TYPES);
                                                   createSalutationTypes(db, manager, SALUTATION_TYPES);

                                                   createPaymentTypes(db, manager, PAYMENT_TYPES);

                                                   // The four text element types must exist before the
                                                   // form type, because the SOAP form parts refer to
                                                   // their keys.
                                                   FormElementTypeP subjectiveElementTypeP = createTextFormElementType(db,manager,"Subjective",40,5);
                                                   FormElementTypeP objectiveElementTypeP = createTextFormElementType(db,manager,"Objective",40,5);
                                                   FormElementTypeP assessmentElementTypeP = createTextFormElementType(db,manager,"Assessment",40,5);
                                                   FormElementTypeP planElementTypeP = createTextFormElementType(db,manager,"Plan",40,5);

                                                   // The form is a heading, a space and one element per
                                                   // SOAP part, each element pointing at the matching
                                                   // element type created above.
                                                   FormPart[] formParts = new FormPart[] {new FormHeading(true, 10, false, "SOAP Note"),
                                                                            new FormSpace(true,false),
                                                                            new FormElement(true,0,false,null, "Subjective",false,false,subjectiveElementTypeP.getDBKey()),
                                                                            new FormElement(true,0,false,null, "Objective",false,false,objectiveElementTypeP.getDBKey()),
                                                                            new FormElement(true,0,false,null, "Assessment",false,false,assessmentElementTypeP.getDBKey()),
                                                                            new FormElement(true,0,false,null, "Plan",false,false,planElementTypeP.getDBKey()),
                                                                           };

                                                   createFormType(db,manager,"SOAP Note",formParts);

                                                   // Service place, injury nature and body area codes
                                                   // all draw from the shared CodeTypeP sequence, so
                                                   // their IDs do not overlap.
                                                   createServicePlaceCode(db,manager,"A","Practitioner's Office - In Community");
                                                   createInjuryNatureCodes(db, manager);
                                                   
                                                   createBodyAreaCodes(db, manager);

                                                   // Everything created so far is common to both
                                                   // setups; from here only resources, appointment
                                                   // types, schedules, prices and availability reasons
                                                   // differ.
                                                   boolean isCSPSetup = partnerId.equals(PartnerID.CSP);
                                                   if (isCSPSetup)
                                                      return createCSPClinic(manager, clinicP, locationP, isMakeAvailableForSelfBooking);
                                                   else
                                                      return createNonCSPClinic(manager, clinicP, locationP, isMakeAvailableForSelfBooking);
                                                }

                                                // Builds the CSP variant: a clinic-wide schedule,
                                                // machine, room, physiotherapist, studio and
                                                // instructor types, the user's physiotherapist
                                                // resource, a machine, a studio room and an
                                                // instructor, two physiotherapy appointment types
                                                // and two classes, schedules, one price schedule,
                                                // availability reasons and a VAT tax type.
                                                private ResourceDBKey
                                                createCSPClinic(DBManager manager, ClinicP clinicP, ClinicLocationP locationP,
                                                                boolean isMakeAvailableForSelfBooking)
                                                                throws PersistenceException {
                                                   MtDatabase db = (MtDatabase) manager.getCurrentDB();
                                                   Address defaultAddress = locationP.getTransientAddress();
                                                   // The clinic itself gets a schedule revision from
                                                   // 8:00 to 18:00 with no location and self booking
                                                   // off.
                                                   createScheduleTimeRevision(db, null, manager, new Time(8, 0), new Time(18, 0),
                                                                              clinicP, false, (AppointmentTypeP[]) null);

                                                   // The Room type is created but no variable keeps it;
                                                   // the other types are used by resources or
                                                   // appointment types below.
                                                   ResourceTypeP machineType = createResourceType(db, manager, "Machine", "MA");
                                                   createResourceType(db, manager, "Room", "RM");
                                                   ResourceTypeP physioType = createResourceType(db, manager, "Physiotherapist", "PT");
                                                   ResourceTypeP exerciseType = createResourceType(db, manager, "Exercise Studio", "ES");
                                                   ResourceTypeP classInstructorType =
                                                      createResourceType(db, manager, "Class Instructor", "CI");

                                                   // The account holder becomes a physiotherapist
                                                   // resource, marked as a person and a provider,
                                                   // linked to the user's key.
                                                   PersonalName personalName =
                                                             new PersonalName(null,customerAccount.getFirstName(),"",customerAccount.getLastName());
                                                   EntityNameP userNameP = new EntityNameP(db,clinicKey,personalName,null);
                                                   ResourceP userResource = createResource(userNameP, defaultAddress, physioType,
                                                                                           locationP, true, true, isMakeAvailableForSelfBooking,
                                                                                           user.getDBKey(), manager);

                                                   EntityNameP machineNameP = new EntityNameP(db, clinicKey, new EntityName("Machine 1"), null);
                                                   createResource(machineNameP, defaultAddress, machineType, locationP, false, false,
                                                                  isMakeAvailableForSelfBooking, null, manager);


                                                   EntityNameP studioNameP = new EntityNameP(db, clinicKey, new EntityName("Studio"), null);
                                                   // The studio is a room resource with a volume
                                                   // capacity of 6 and a load capacity of 600, the
                                                   // slots where regular resources get 1 and 100.
                                                   ResourceP studioResourceP = createRoomResource(studioNameP, defaultAddress, exerciseType, locationP, 6, 600,
                                                                                  isMakeAvailableForSelfBooking, manager);

                                                   EntityNameP instructorNameP = new EntityNameP(db, clinicKey, "Default", "", "Instructor", null);
                                                   // The instructor is a second person-and-provider
                                                   // resource linked to the same user key as the
                                                   // account holder's resource.
                                                   ResourceP instructorResourceP = createResource(instructorNameP, defaultAddress, classInstructorType, locationP,
                                                                   true, true, isMakeAvailableForSelfBooking, user.getDBKey(), manager);

                                                   // Each row is name, required resource type,
                                                   // abbreviation and duration in minutes, as read by
                                                   // createAppointmentTypes.
                                                   Object[][] APPOINTMENT_TYPES = new Object[][] {
                                                      { "Physiotherapy Assessment", physioType, "PA", 30 },
                                                      { "Physiotherapy Treatment", physioType, "PT", 15} };
                                                   AppointmentTypeP[] basicAppointmentTypes
                                                            = createAppointmentTypes(db, manager, APPOINTMENT_TYPES, isMakeAvailableForSelfBooking);

                                                   // Both classes are 60 minutes, need the instructor
                                                   // type, and are bound to the studio resource.
                                                   AppointmentTypeP morningClassApptTypeP =
                                                      createAppointmentType(db, manager, "Morning Class", "MC", classInstructorType,
                                                                            studioResourceP, isMakeAvailableForSelfBooking, 60);

                                                   AppointmentTypeP afternoonClassApptTypeP =
                                                      createAppointmentType(db, manager, "Afternoon Class", "AC", classInstructorType,
                                                                            studioResourceP,isMakeAvailableForSelfBooking, 60);

                                                   // All four appointment types are collected so each
                                                   // gets a price in the schedule below.
                                                   ArrayList<AppointmentTypeP> apptTypeList =
                                                       new ArrayList<>(Arrays.asList(basicAppointmentTypes));
                                                   apptTypeList.add(morningClassApptTypeP);
                                                   apptTypeList.add(afternoonClassApptTypeP);
                                                   AppointmentTypeP[] allAppointmentTypes = apptTypeList.toArray(new AppointmentTypeP[apptTypeList.size()]);

                                                   // The instructor's only availability is the two
                                                   // one-hour class slots, each limited to its class
                                                   // type.
                                                   createScheduleTimeRevision(db, locationP, manager, new Time(9, 0), new Time(10,0),
                                                                  instructorResourceP, isMakeAvailableForSelfBooking, morningClassApptTypeP);
                                                   createScheduleTimeRevision(db, locationP, manager, new Time(15, 0), new Time(16,0),
                                                                  instructorResourceP, isMakeAvailableForSelfBooking, afternoonClassApptTypeP);

                                                   // The remaining default resources of the location
                                                   // get an 8:00 to 18:00 schedule, but only if they
                                                   // have none yet, which skips the instructor's class
                                                   // slots.
                                                   ResourceP[] allResourcesP = locationP.getDefaultResources();
                                                   for (ResourceP resourceP: allResourcesP) {
                                                      if (resourceP.getScheduleTimeRevisionsSize() == 0)
                                                         createScheduleTimeRevision(db, locationP, manager, new Time(8, 0), new Time(18, 0),
                                                                                    resourceP, isMakeAvailableForSelfBooking, (AppointmentTypeP[]) null);
                                                   }
                                                   // One active price schedule named Regular is created
                                                   // empty and then filled with a price per appointment
                                                   // type plus one product price.
                                                   int schedId = manager.getNextID(clinicKey,"PriceScheduleP");
                                                   PriceScheduleP schedule = new PriceScheduleP(db, clinicKey, schedId, ArchiveStatus.ACTIVE, "Regular", null, new PriceP[0]);
                                                   for (AppointmentTypeP type: allAppointmentTypes) {
                                                      PriceP priceP = new AppointmentTypePriceP(clinicKey, null, null, null, 0, null, type, true); 
                                                      schedule.appendPrices(priceP);
                                                   }
                                                   ProductChargeTypeP productChargeTypeP =
                                                   createProductChargeType(db,manager, "Sellable Product", "An example of a product that your business can sell");
                                                   PriceP priceP = new ProductChargeTypePriceP(db,clinicKey, null, null, null, 0, null, productChargeTypeP, true);
                                                   schedule.appendPrices(priceP);

                                                   // Clinic-level and resource-level availability
                                                   // reasons are created from the two fixed lists.
                                                   createAvailabilityReasons(db, manager, false, CLINIC_REASON);
                                                   createAvailabilityReasons(db, manager, true, RESOURCE_REASON);

                                                   // The tax type is named VAT with a rate argument of
                                                   // 0.2.
                                                   int taxId = manager.getNextID(clinicKey,"TaxTranTypeP");
                                                   new TaxTranTypeP(db,clinicKey,taxId,"VAT",0.2, null, null);

                                                   // The returned key is that of the account holder's
                                                   // resource, not the instructor.
                                                   return userResource.getDBKey();
                                                }

                                                // Builds the general variant: a clinic-wide
                                                // schedule, machine and room types, one clinician
                                                // type named from the account, the user's resource
                                                // and a machine, three appointment types, 8:00 to
                                                // 18:00 schedules for every default resource, a
                                                // price schedule and availability reasons. Unlike
                                                // the CSP branch it creates no tax type.
                                                private ResourceDBKey
                                                createNonCSPClinic(DBManager manager, ClinicP clinicP, ClinicLocationP locationP,
                                                                boolean isMakeAvailableForSelfBooking)
                                                               throws PersistenceException {
                                                   MtDatabase db = (MtDatabase) manager.getCurrentDB();
                                                   Address defaultAddress = locationP.getTransientAddress();
                                                   createScheduleTimeRevision(db, null, manager, new Time(8, 0), new Time(18, 0),
                                                                              clinicP, false, (AppointmentTypeP[]) null);

                                                   ResourceTypeP machineType = createResourceType(db, manager, "Machine", "MA");
                                                   createResourceType(db, manager, "Room", "RM");
                                                   ResourceTypeP resourceTypeP = null;
                                                   // A blank initial type name falls back to Clinician
                                                   // with abbreviation CL; a given name is trimmed and
                                                   // gets an empty abbreviation.
                                                   String initialResourceTypeName = customerAccount.getInitialResourceTypeName();
                                                   if (StringUtilities.isBlank(initialResourceTypeName))
                                                      resourceTypeP = createResourceType(db, manager, "Clinician", "CL");
                                                   else
                                                      resourceTypeP = createResourceType(db, manager, initialResourceTypeName.trim(), "");
                                                   PersonalName personalName =
                                                             new PersonalName(null,customerAccount.getFirstName(),"",customerAccount.getLastName());
                                                   EntityNameP name = new EntityNameP(db,clinicKey,personalName,null);
                                                   ResourceP userResource = createResource(name, defaultAddress, resourceTypeP, locationP,
                                                                           true, true, isMakeAvailableForSelfBooking, user.getDBKey(), manager);
                                                   EntityNameP machineNameP = new EntityNameP(db,clinicKey,new EntityName("Machine 1"), null);
                                                   createResource(machineNameP, defaultAddress, machineType, locationP, false, false, isMakeAvailableForSelfBooking, null, manager);

                                                   Object[][] APPOINTMENT_TYPES; 
                                                   // The first two rows have no abbreviation, so
                                                   // createAppointmentType leaves their abbreviation
                                                   // unset; only the machine treatment gets TM.
                                                   APPOINTMENT_TYPES = new Object[][] { 
                                                         { "Assessment", resourceTypeP, null, 30 },
                                                         { "Treatment", resourceTypeP, null, 15 },
                                                         { "Treatment with Machine", machineType, "TM", 15} };
                                                   AppointmentTypeP[] newAppointmentTypes = createAppointmentTypes(db, manager, APPOINTMENT_TYPES,
                                                                                                                   isMakeAvailableForSelfBooking);

                                                   // Every default resource gets the 8:00 to 18:00
                                                   // schedule here, with no check for existing
                                                   // revisions as in the CSP branch.
                                                   ResourceP[] allResourcesP = locationP.getDefaultResources();
                                                   for (ResourceP resourceP: allResourcesP) {
                                                      createScheduleTimeRevision(db, locationP, manager,
                                                                                 new Time(8, 0), new Time(18, 0),
                                                                                 resourceP, isMakeAvailableForSelfBooking, (AppointmentTypeP[]) null);
                                                   }
                                                   
                                                   int schedId = manager.getNextID(clinicKey,"PriceScheduleP");
                                                   PriceScheduleP schedule = new PriceScheduleP(db, clinicKey, schedId, ArchiveStatus.ACTIVE, "Regular", null, new PriceP[0]);
                                                   for (AppointmentTypeP type: newAppointmentTypes) {
                                                      PriceP priceP = new AppointmentTypePriceP(clinicKey, null, null, null, 0, null, type, true); 
                                                      schedule.appendPrices(priceP);
                                                   }
                                                   ProductChargeTypeP productChargeTypeP =
                                                   createProductChargeType(db,manager, "Sellable Product", "An example of a product that your business can sell");
                                                   PriceP priceP = new ProductChargeTypePriceP(db,clinicKey, null, null, null, 0, null, productChargeTypeP, true);
                                                   schedule.appendPrices(priceP);
                                                   createAvailabilityReasons(db, manager, false, CLINIC_REASON);
                                                   createAvailabilityReasons(db, manager, true, RESOURCE_REASON);

                                                   return userResource.getDBKey();
                                                }

                                                // Creates one repeating schedule revision that
                                                // starts today and has no end, repeating on the
                                                // weekly pattern below between the given times, for
                                                // the given entity and location; a null location
                                                // applies it to the clinic. The appointment types
                                                // passed limit what can be booked; a null array
                                                // means no limit is passed.
                                                private void createScheduleTimeRevision(MtDatabase db, ClinicLocationP locationP,
                                                                                        DBManager manager,
                                                                                        Time startTime, Time endTime,
                                                                                        EntityP entityP,
                                                                                        boolean isSelfBook,
                                                                                        AppointmentTypeP... apptTypes) {
                                                   // The start is the calendar for today's day; endCal
                                                   // stays null, so the revision is open-ended.
                                                   GregorianCalendar startCal = DayDate.toCalendar(new DayDate(new Date())),
                                                         endCal = null;
                                                   // Five of the seven day flags are set, with the
                                                   // first and last clear.
                                                   RepeatPatternWeeklyDay weekdays =
                                                                 new RepeatPatternWeeklyDay(false, true, true, true, true, true, false);
                                                   // Every revision draws its own ID from the
                                                   // ScheduleTimeRevisionP sequence.
                                                   int id = manager.getNextID(clinicKey,"ScheduleTimeRevisionP");
                                                   EntityP affectedEntity = entityP;
                                                   new ScheduleTimeRevisionP(db, clinicKey, id, startCal, endCal, startTime, endTime, "", null, "", 
                                                            weekdays, affectedEntity, locationP, null, false, false, true, isSelfBook, apptTypes);
                                                }

                                                // Creates one resource type from a name and
                                                // abbreviation, with its ID drawn from the
                                                // ResourceTypeP sequence.
                                                private ResourceTypeP
                                                createResourceType(MtDatabase db, DBManager manager,
                                                                 String name, String abbr) {
                                                   ResourceCRG.CreateResourceTypeCR rtCR =
                                                            new ResourceCRG.CreateResourceTypeCR(name, abbr);
                                                   int id = manager.getNextID(clinicKey,"ResourceTypeP");
                                                   return new ResourceTypeP(db, clinicKey, id, rtCR);
                                                }

                                                // Creates a form type from its parts; the element
                                                // types referenced by the parts are gathered first,
                                                // so they must already exist in this clinic.
                                                private FormTypeP createFormType(MtDatabase db, DBManager manager, String name, FormPart[] formParts)
                                                                               throws PersistenceException {
                                                   int id = manager.getNextID(clinicKey,"FormTypeP");
                                                   FormType formType = new FormType(name,formParts);
                                                   // The element types are keyed by Integer and handed
                                                   // to the new form type along with the parts.
                                                   Hashtable<Integer, FormElementTypeP> elementTypes =
                                                                FormManagerLocal.getElementTypesTIP(db,clinicKey,formType.getParts());
                                                   return new FormTypeP(db,clinicKey, id, formType, elementTypes);
                                                }

                                                // Creates a text form element type whose style
                                                // carries the given width and height; the same ID is
                                                // used for both the ElementType and its persistent
                                                // object.
                                                private FormElementTypeP
                                                createTextFormElementType(MtDatabase db, DBManager manager, String name, int width, int height)
                                                           throws PersistenceException {
                                                   int id = manager.getNextID(clinicKey,"FormElementTypeP");
                                                   ElementStyleText styleText = new ElementStyleText(null, null, "",
                                                                                                     Integer.valueOf(width), Integer.valueOf(height));
                                                   ElementType elementType = new ElementType(id, ArchiveStatus.ACTIVE, name, styleText, null, null);
                                                   return new FormElementTypeP(db, clinicKey, id, elementType);
                                                }

                                                // Creates an active product charge type with the
                                                // given name and description, its ID drawn from the
                                                // ProductChargeTypeP sequence.
                                                private ProductChargeTypeP
                                                createProductChargeType(MtDatabase db, DBManager manager, String name, String description) {
                                                   int id = manager.getNextID(clinicKey,"ProductChargeTypeP");
                                                   BillingCRG.CreateProductChargeTypeCR cr = new BillingCRG.CreateProductChargeTypeCR(ArchiveStatus.ACTIVE,
                                                        name, description, null, null, null, 0);
                                                   return new ProductChargeTypeP(db, clinicKey, id, cr);
                                                }

                                                // Creates one injury nature code for each pair in
                                                // the table below, code first and description
                                                // second, in table order.
                                                private void
                                                createInjuryNatureCodes(MtDatabase db, DBManager manager) {
                                                   String[][] injuryNatureCodeText =
                                                      {
                                                         new String[] { "00000", "TRAUMATIC INJURIES & DISORDERS, UNS" },
                                                         new String[] { "01000", "TRAUMATIC INJURIES TO BONES, NERVES, SPINAL CORD, UNS" },
                                                         new String[] { "01100", "DISLOCATIONS" },
                                                         new String[] { "01200", "FRACTURES" },
                                                         new String[] { "01300", "TRAUMATIC INJURIES TO SPINAL CORD" },
                                                         new String[] { "01400", "TRAUMATIC INJURIES TO NERVES, EXCEPT SPINAL CORD" },
                                                         new String[] { "01800", "MULT.TRAUMATIC INJURIES TO BONES,NERVES,SPINAL CORD" },
                                                         new String[] { "01900", "TRAUMATIC INJ-BONES,NERVES,SPINLCORD, NEC" },
                                                         new String[] { "02000", "TRAUMATIC INJ TO MUSCLES, JOINTS, ETC. UNS" },
                                                         new String[] { "02100", "SPRAINS, STRAINS, TEARS" },
                                                         new String[] { "02101", "ROTATOR CUFF TEAR,TRAUMATIC" },
                                                         new String[] { "02190", "SPRAINS, STRAINS, TEARS, NEC." },
                                                         new String[] { "02900", "INJURIES TO MUSCLES, TENDONS, JOINTS, ETC, N.E.C" },
                                                         new String[] { "02901", "TRAUMATIC BURSITS" },
                                                         new String[] { "02902", "TRAUMATIC TENDNTS" },
                                                         new String[] { "02903", "TRAUMATIC EPIDONDYLITIS" },
                                                         new String[] { "02904", "TRAUMATIC CAPSULITIS" },
                                                         new String[] { "02905", "TRAUMATIC GANGLION" },
                                                         new String[] { "02906", "TRAUMATIC SYNOVITIS" },
                                                         new String[] { "02907", "TRAUMATIC TENOSYNOVITIS" },
                                                         new String[] { "02908", "TRAUMATIC MYOSITIS" },
                                                         new String[] { "02909", "TRAUMATIC INJURIES TO MUSCLES, JOINTS, NEC" }
                                                      };
                                                   for (String[] codeText: injuryNatureCodeText) {
                                                      createInjuryNatureCode(db,manager,codeText[0],codeText[1]);
                                                   }
                                                }
                                                // Creates one active injury nature code; the ID
                                                // comes from the CodeTypeP sequence shared with
                                                // service place and body area codes.
                                                private InjuryNatureCodeP
                                                createInjuryNatureCode(MtDatabase db, DBManager manager, String name, String description) {
                                                   int id = manager.getNextID(clinicKey,"CodeTypeP");
                                                   return new InjuryNatureCodeP(db,clinicKey,id,ArchiveStatus.ACTIVE,name,description);
                                                }
                                                // Creates one active service place code from the
                                                // shared CodeTypeP sequence.
                                                private ServicePlaceCodeP
                                                createServicePlaceCode(MtDatabase db, DBManager manager, String name, String description) {
                                                   int id = manager.getNextID(clinicKey,"CodeTypeP");
                                                   return new ServicePlaceCodeP(db,clinicKey,id,ArchiveStatus.ACTIVE,name,description);
                                                }


                                                // Creates one body area code for each pair in the
                                                // table below, code first and description second, in
                                                // table order.
                                                private void
                                                createBodyAreaCodes(MtDatabase db, DBManager manager) {
                                                   String[][] bodyAreaCodeText =
                                                      {
                                                         new String[] { "01000", "Cranial region, incl. skull" },
                                                         new String[] { "01300", "Skull" },
                                                         new String[] { "01800", "Multiple Cranial region locations" },
                                                         new String[] { "01900", "Cranial region, NEC" },
                                                         new String[] { "03500", "Jaw/Chin" },
                                                         new String[] { "20000", "Trunk, UNS" },
                                                         new String[] { "21000", "Shoulder, incl. clavical and scapular" },
                                                         new String[] { "22000", "Chest, except internal diseases, disorders" },
                                                         new String[] { "22009", "Chest, UNS" },
                                                         new String[] { "22800", "Multiple chest locations" },
                                                         new String[] { "23000", "Back, incl. Spine, spinal cord, UNS" },
                                                         new String[] { "23100", "Lumbar region" },
                                                         new String[] { "23200", "Thoracic region" },
                                                         new String[] { "23201", "Cervico-thoracic region" },
                                                         new String[] { "23202", "Thoraco-Lumbar region" },
                                                         new String[] { "23290", "Thoracic Region, NEC" },
                                                         new String[] { "23300", "Sacral Region" },
                                                         new String[] { "23301", "Lumbo-Sacral region" },
                                                         new String[] { "23390", "Sacral Region, NEC" },
                                                         new String[] { "23800", "Multiple Back regions" },
                                                         new String[] { "23900", "Back, including spine, spinal cord, NEC" },
                                                         new String[] { "23901", "Lower back, unspecified location" },
                                                         new String[] { "25000", "pelvic region, unspecified" },
                                                         new String[] { "25100", "Hip(s)" },
                                                         new String[] { "25200", "Pelvis" },
                                                         new String[] { "25300", "Buttock(s)" },
                                                         new String[] { "25400", "Groin" },
                                                         new String[] { "25800", "Multiple pelvic region locations" },
                                                         new String[] { "25900", "Pelvic region, NEC" },
                                                         new String[] { "28000", "multiple Trunk locations" },
                                                         new String[] { "29000", "Trunk, NEC" },
                                                         new String[] { "31000", "Arm(s)" },
                                                         new String[] { "31100", "Upper Arm(s)" },
                                                         new String[] { "31200", "Elbow(s)" },
                                                         new String[] { "31300", "Forearm(s)" },
                                                         new String[] { "31800", "Multiple arm(s) locations" },
                                                         new String[] { "31900", "Arm(s), NEC" },
                                                         new String[] { "32000", "Wrist(s)" },
                                                         new String[] { "33000", "Hand(s), except finger(s)" },
                                                         new String[] { "34001", "Thumb or thumb and other finger(s)" },
                                                         new String[] { "34002", "Finger(s) except thumb" },
                                                         new String[] { "38100", "Hand(s) and finger(s)" },
                                                         new String[] { "38200", "Hand(s) and wrist(s)" },
                                                         new String[] { "38300", "Hand(s) and arm(s)" },
                                                         new String[] { "40000", "Lower extremities, UNS" },
                                                         new String[] { "41000", "Leg(s)" },
                                                         new String[] { "41100", "Thigh(s)" },
                                                         new String[] { "41200", "Knee(s)" },
                                                         new String[] { "41300", "Lower legs" },
                                                         new String[] { "41800", "Multiple Leg(s) locations" },
                                                         new String[] { "41900", "Leg(s), NEC" },
                                                         new String[] { "42000", "Ankle(s)" },
                                                         new String[] { "43000", "Foot, Feet, except toe(s), UNS" },
                                                         new String[] { "43100", "Sole(s), UNS" },
                                                         new String[] { "43210", "Ball(s) of foot (feet)" },
                                                         new String[] { "43220", "Arch(es)" },
                                                         new String[] { "43230", "Heel(s)" },
                                                         new String[] { "43280", "Multiple Sole(s) locations" },
                                                         new String[] { "43290", "Sole(s), NEC" },
                                                         new String[] { "43800", "Multiple foo/feet locations" },
                                                         new String[] { "43900", "Foot/Feet" },
                                                         new String[] { "48000", "Multiple lower extremities" },
                                                         new String[] { "48100", "Foot/fett and Leg(s)" },
                                                         new String[] { "48200", "Foot/feet and ankle(s)" },
                                                         new String[] { "48300", "Foot/feet and toe(s)" },
                                                         new String[] { "48900", "Multiple lower extremities, NEC" },
                                                         new String[] { "49000", "Lower Extremities, NEC" },
                                                         new String[] { "50005", "Muscolo-sceletal SYS ( Joints, Tendons, etc.)" },
                                                         new String[] { "80001", "Neck and Shoulder" }
                                                      };
                                                   for (String[] codeText: bodyAreaCodeText) {
                                                      createBodyAreaCode(db, manager, codeText[0], codeText[1]);
                                                   }
                                                }
                                                // Creates one active body area code, again from the
                                                // shared CodeTypeP sequence.
                                                private BodyAreaCodeP
                                                createBodyAreaCode(MtDatabase db, DBManager manager, String name, String description) {
                                                   int id = manager.getNextID(clinicKey,"CodeTypeP");
                                                   return new BodyAreaCodeP(db,clinicKey,id,ArchiveStatus.ACTIVE,name,description);
                                                }

                                                // Creates an active resource at the location with
                                                // capacity values 1 and 100; isPerson and isProvider
                                                // set the matching flags, and isProvider is passed
                                                // in two flag slots.
                                                private ResourceP
                                                createResource(EntityNameP name, Address address, ResourceTypeP typeP,
                                                               ClinicLocationP locationP, boolean isPerson, boolean isProvider,
                                                               boolean isSelfBook, UserDBKey userKey, DBManager manager)
                                                               throws PersistenceException {
                                                   int id = manager.getNextID(clinicKey,"ResourceP");
                                                   return new ResourceP(clinicKey, id, ArchiveStatus.ACTIVE,
                                                                        name, null, 0, address, null, typeP, 1,
                                                                        100, "", locationP, null,
                                                                        null, null, null, null, null, false, isPerson, true, isProvider,
                                                                        false, isProvider, false, false, false, isSelfBook, false, false, 0,
                                                                        null, user.getDBKey(), manager);
                                                }

                                                // Creates an active room-like resource whose
                                                // capacity values are the given volume and load,
                                                // with the person, provider and user-key slots left
                                                // off or null.
                                                private ResourceP
                                                createRoomResource(EntityNameP name, Address address, ResourceTypeP typeP,
                                                                   ClinicLocationP locationP, int volumeCapacity, int loadCapacity,
                                                                   boolean isSelfBook,
                                                                   DBManager manager)
                                                               throws PersistenceException {
                                                   int id = manager.getNextID(clinicKey,"ResourceP");
                                                   return new ResourceP(clinicKey, id, ArchiveStatus.ACTIVE,
                                                                        name, null, 0, address, null, typeP, volumeCapacity,
                                                                        loadCapacity, "", locationP, null, null, null,
                                                                        null, null, null, false, false, true, false, false, false, false, false, false, isSelfBook, false, false, 0, null, null, manager);
                                                }
                                                // Creates one measure type per column of the two-row
                                                // table; row 1 must be at least as long as row 0, or
                                                // indexing it throws.
                                                private ProcedureQuantityMeasureTypeP[]
                                                createProcedureQuantityMeasureTypes(MtDatabase db, DBManager manager, String[][] namesAndAbbrs) {                                                 
                                                   ProcedureQuantityMeasureTypeP[] pqmt = new ProcedureQuantityMeasureTypeP[namesAndAbbrs[0].length];
                                                   for (int i = 0; i < namesAndAbbrs[0].length; i++) {
                                                      int id = manager.getNextID(clinicKey,"ProcedureQuantityMeasureTypeP");
                                                      String measureName = namesAndAbbrs[0][i];
                                                      String measureAbbr = namesAndAbbrs[1][i];
                                                      pqmt[i] = new ProcedureQuantityMeasureTypeP(db,clinicKey,id,ArchiveStatus.ACTIVE,measureName,measureAbbr);
                                                   }
                                                   return pqmt;
                                                }

                                                // Creates one phone number type per name; the
                                                // boolean flag is true only for the exact,
                                                // case-sensitive name "Fax".
                                                private void
                                                createPhoneTypes(MtDatabase db, DBManager manager, String[] PHONE_TYPES) {
                                                   PhoneNumberTypeP[] newPhoneType = new PhoneNumberTypeP[PHONE_TYPES.length];
                                                   for (int i = 0; i < PHONE_TYPES.length; i++) {
                                                      int id = manager.getNextID(clinicKey,"PhoneNumberTypeP");
                                                      newPhoneType[i] = new PhoneNumberTypeP(db, clinicKey, id,
                                                                PHONE_TYPES[i], PHONE_TYPES[i].equals("Fax"));
                                                   }
                                                }

                                                // Creates one personal name title type per
                                                // salutation, each with its own ID.
                                                private void
                                                createSalutationTypes(MtDatabase db, DBManager manager, String[] SALUTATION_TYPES) {
                                                   PersonalNameTitleTypeP[] newPersonalNameTitleType = new PersonalNameTitleTypeP[SALUTATION_TYPES.length];
                                                   for (int i = 0; i < SALUTATION_TYPES.length; i++) {
                                                      int id = manager.getNextID(clinicKey,"PersonalNameTitleTypeP");
                                                      newPersonalNameTitleType[i] = new PersonalNameTitleTypeP(db, clinicKey, id,
                                                                                          SALUTATION_TYPES[i]);
                                                   }
                                                }
                                                // Creates one pay type per name, all sharing one GL
                                                // account number built from an empty string.
                                                private void
                                                createPaymentTypes(MtDatabase db, DBManager manager, String[] PAYMENT_TYPES) {
                                                   GLAccountNumber dummyGLAccountNumber = new GLAccountNumber("");
                                                   for (int i = 0; i < PAYMENT_TYPES.length; i++) {
                                                      int id = manager.getNextID(clinicKey,"PayTypeP");
                                                      new PayTypeP(db, clinicKey, id, PAYMENT_TYPES[i], dummyGLAccountNumber);
                                                   }
                                                }

                                                // Creates one availability reason per name; the two
                                                // flags are always opposite, so false gives
                                                // clinic-only reasons and true gives resource-only
                                                // ones.
                                                private void
                                                createAvailabilityReasons(MtDatabase db, DBManager manager, boolean isForResource, String[] CLINIC_REASON) {
                                                   for (int i = 0; i < CLINIC_REASON.length; i++) {
                                                      int id = manager.getNextID(clinicKey,"ScheduleRevisionReasonP");
                                                      // IDs come from the ScheduleRevisionReasonP sequence
                                                      // even though the objects are ScheduleAnnotationP.
                                                      new ScheduleAnnotationP(db, clinicKey, id, CLINIC_REASON[i],
                                                               !isForResource, isForResource, ArchiveStatus.ACTIVE);
                                                   }
                                                }

                                                // Creates the starter workflow data: task status
                                                // types, work order statuses, one loaded resource
                                                // and one task type that uses it.
                                                private void
                                                createWorkFlowTypes(MtDatabase db, DBManager manager) {
                                                   // Columns are name, four booleans, colour, and a
                                                   // final boolean, in the order the loop below casts
                                                   // them.
                                                   Object[][] taskStatusTypeDefaults =
                                                      {
                                                       { "Proceed", false, true, false, false, Color.blue, true },
                                                       { "Hold", false, false, false, true, new Color(150,150,0), true },
                                                       { "In progress", true, false, false, false, Color.green, true },
                                                       { "Proceed (OR)", true,  false, false, false, Color.blue, true },
                                                       { "Hold (OR)", true, false, false, false, new Color(150,150,0), true },
                                                       { "Complete", true,  false, true,  false, Color.black, true },

                                                       { "Scan Requested", true, false, false, false, Color.blue, false },
                                                       { "Order Submitted", true, false, false, false, Color.green, false},
                                                       { "Lab: In Production", true, false, false, false, Color.green, false},
                                                       { "Lab: Shipped", true, false, false, false, Color.black, false}
                                                      };
                                                   // Each row's colour is stored as its packed RGB int,
                                                   // and the fifth constructor argument is always null.
                                                   for (int i = 0; i < taskStatusTypeDefaults.length; i++) {
                                                      int id = manager.getNextID(clinicKey, "TaskStatusTypeP");
                                                      Object[] params = taskStatusTypeDefaults[i];
                                                      new TaskStatusTypeP(db, clinicKey, id, (String) params[0],
                                                                                             ((Boolean) params[1]).booleanValue(),
                                                                                             ((Boolean) params[2]).booleanValue(),
                                                                                             ((Boolean) params[3]).booleanValue(),
                                                                                             ((Boolean) params[4]).booleanValue(),
                                                                                             null,
                                                                                             ((Color) params[5]).getRGB(),
                                                                                             ((Boolean) params[6]).booleanValue());
                                                   }
                                                   // The three parallel arrays are read at the same
                                                   // index: Open is the default status, Closed marks
                                                   // completion, Cancelled is neither.
                                                   String workOrderStatusTypes[] = { "Open", "Closed", "Cancelled" };
                                                   boolean[] isDefaultwost = {true,false,false};
                                                   boolean[] isCompletewost = {false,true,false};
                                                   WorkOrderStatusTypeP[] workOrderStatusType =
                                                   new WorkOrderStatusTypeP[workOrderStatusTypes.length];
                                                   for (int i = 0; i < workOrderStatusTypes.length; i++) {
                                                      int wostid = manager.getNextID(clinicKey, "WorkOrderStatusTypeP");
                                                      workOrderStatusType[i] = new WorkOrderStatusTypeP(db, clinicKey, wostid,
                                                                               workOrderStatusTypes[i], isDefaultwost[i], isCompletewost[i]);
                                                   }
                                                   int resourceId = manager.getNextID(clinicKey, "LoadedResourceP");
                                                   LoadCapacity loadCapacity = new LoadCapacity();
                                                   // Only indices 1 to 5 get a capacity of 480; indices
                                                   // 0 and 6 stay 0.
                                                   int[] dailyCapacities = new int[7];
                                                   dailyCapacities[1] = 480;
                                                   dailyCapacities[2] = 480;
                                                   dailyCapacities[3] = 480;
                                                   dailyCapacities[4] = 480;
                                                   dailyCapacities[5] = 480;
                                                   loadCapacity.setDailyCapacities(dailyCapacities);
                                                   LoadedResourceP adminResourceP =
                                                                      new LoadedResourceP(db, clinicKey, resourceId, "Administration", "", loadCapacity);
                                                   // The task type is tied to the Administration loaded
                                                   // resource, so that resource must be created first.
                                                   new TaskTypeP(db, clinicKey, manager.getNextID(clinicKey, "TaskTypeP"),
                                                                 "Call Client", "",
                                                                 new LoadedResourceP[] {adminResourceP},
                                                                 0, false, false, 0, "Call Client", null, null);
                                                }

                                                // Creates one appointment type per spec row, reading
                                                // name, resource type, abbreviation and duration by
                                                // column and passing no specific resource.
                                                private AppointmentTypeP[]
                                                createAppointmentTypes(MtDatabase db, DBManager manager,
                                                                       Object[][] apptTypeSpecs, boolean isMakeAvailableForSelfBooking) {
                                                   AppointmentTypeP[] newAppointmentTypes = new AppointmentTypeP[apptTypeSpecs.length];
                                                   for (int i = 0; i < apptTypeSpecs.length; i++) {
                                                      String name = (String) apptTypeSpecs[i][0];
                                                      ResourceTypeP resourceTypeP = (ResourceTypeP) apptTypeSpecs[i][1];
                                                      String abbr = (String) apptTypeSpecs[i][2];
                                                      // The duration column must hold an Integer; it is
                                                      // unboxed here.
                                                      int duration = (Integer) apptTypeSpecs[i][3];
                                                      newAppointmentTypes[i] = createAppointmentType(db, manager, name, abbr,
                                                                          resourceTypeP, null, isMakeAvailableForSelfBooking, duration);
                                                   }
                                                   return newAppointmentTypes;
                                                }

                                                // Creates an appointment type that needs the given
                                                // resource type and, if given, one specific
                                                // resource. The name is used both as name and as the
                                                // second text value, and the abbreviation is set
                                                // only when it is valid.
                                                private AppointmentTypeP
                                                createAppointmentType(MtDatabase db, DBManager manager,
                                                                      String name, String abbr, ResourceTypeP resourceTypeP,
                                                                      ResourceP resourceP, boolean isMakeAvailableForSelfBooking, int duration) {
                                                   // A null resource becomes an empty array, so the
                                                   // type is not bound to any particular resource.
                                                   ResourceP[] resourcesP = (resourceP == null) ? new ResourceP[0]
                                                                                                : new ResourceP[] {resourceP};
                                                   int id = manager.getNextID(clinicKey,"AppointmentTypeP");
                                                   AppointmentTypeP appointmentType = new AppointmentTypeP(db, clinicKey, id, name, name, duration,
                                                                                   new ResourceTypeP[] {resourceTypeP},resourcesP, 100, false, null,
                                                                                   "", null, null, isMakeAvailableForSelfBooking, resourceTypeP, null, null);

                                                   // Invalid abbreviations, such as null, leave the
                                                   // type without an abbreviation instead of setting
                                                   // one.
                                                   if (StringUtilities.isValid(abbr))
                                                      appointmentType.setAbbreviation(abbr);
                                                   return appointmentType;
                                                }
         });
      // This is the key of the account holder's resource returned by whichever branch ran in
      // execute.
      return resourceKey;
   }
}
