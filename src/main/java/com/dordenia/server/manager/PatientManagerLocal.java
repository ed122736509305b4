/*
 * Implements the server side of patient, treatment-plan and procedure requests for one clinic
 * database. Each public method wraps its work in an anonymous command and passes it to the
 * DBManager's add, update, read-only or other transaction method; the manager then calls execute
 * with itself, from which the current MtDatabase is taken. Request keys are resolved to persistent
 * objects, ItemPermission checks go through AccessController, and results come back as transient
 * objects or keys. Writes record the resources involved on a location's recent list, and some save
 * DBEvent updates through the manager's publisher. Update commands cache the object they change
 * and report its stored and submitted change times.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.persist.clinic.BodyAreaCodeP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.DischargeReasonCodeP;
import com.dordenia.persist.clinic.EmailAddressTypeP;
import com.dordenia.persist.clinic.EntityNameP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.IProcedureHolderP;
import com.dordenia.persist.clinic.IProcedureOwnerP;
import com.dordenia.persist.clinic.IcdCodeP;
import com.dordenia.persist.clinic.InjuryNatureCodeP;
import com.dordenia.persist.clinic.InjuryP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.InvoiceDocumentP;
import com.dordenia.persist.clinic.InvoiceDocumentPatientP;
import com.dordenia.persist.clinic.NamedObjectP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PatientReportP;
import com.dordenia.persist.clinic.PatientReportTypeP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PersonalNameTitleTypeP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.PhoneNumberTypeP;
import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.ScheduleAnnotationP;
import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.persist.clinic.ServiceTypeCodeP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.billing.BillingCRG.CreatePaymentPlanCR;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PayPlanMandatoryFieldsInfo;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.LengthOfStayDetail;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientCRG.CheckHeadOfficeBillsPatientNewPaymentPlanCR;
import com.dordenia.remote.patient.PatientCRG.CreatePatientCR;
import com.dordenia.remote.patient.PatientCRG.CreateProcedureCR;
import com.dordenia.remote.patient.PatientCRG.CreateProcedureQuantityMeasureTypeCR;
import com.dordenia.remote.patient.PatientCRG.CreateTreatmentPlanCR;
import com.dordenia.remote.patient.PatientCRG.PrepareTrialProceduresCR;
import com.dordenia.remote.patient.PatientCRG.QueryLengthOfStayDetailCR;
import com.dordenia.remote.patient.PatientCRG.QueryPatientInfoCR;
import com.dordenia.remote.patient.PatientCRG.QueryPatientNamesCR;
import com.dordenia.remote.patient.PatientCRG.QueryPatientNamesOrCR;
import com.dordenia.remote.patient.PatientCRG.QueryTreatmentPlansCR;
import com.dordenia.remote.patient.PatientCRG.ReadActivePatientKeysCR;
import com.dordenia.remote.patient.PatientCRG.ReadAppointmentsForPatientCR;
import com.dordenia.remote.patient.PatientCRG.ReadAppointmentsForTreatmentPlanCR;
import com.dordenia.remote.patient.PatientCRG.ReadClinicPatientReferenceDetailCR;
import com.dordenia.remote.patient.PatientCRG.ReadIcdCodesForTreatmentPlanCR;
import com.dordenia.remote.patient.PatientCRG.ReadManagingProfessionalCR;
import com.dordenia.remote.patient.PatientCRG.ReadPatientClinicLocationCR;
import com.dordenia.remote.patient.PatientCRG.ReadPatientExtendedKeyCR;
import com.dordenia.remote.patient.PatientCRG.ReadPayPlanMandatoryFieldsInjuryCausesCR;
import com.dordenia.remote.patient.PatientCRG.ReadProcedureKeysCR;
import com.dordenia.remote.patient.PatientCRG.ReadProcedureKeysForHolderCR;
import com.dordenia.remote.patient.PatientCRG.ReadProceduresForHolderCR;
import com.dordenia.remote.patient.PatientCRG.ReadReportsForPatientCR;
import com.dordenia.remote.patient.PatientCRG.ReadTreatmentPlanKeysForPatientCR;
import com.dordenia.remote.patient.PatientCRG.ReadWorkOrdersForTreatmentPlanCR;
import com.dordenia.remote.patient.PatientCRG.UpdatePatientCR;
import com.dordenia.remote.patient.PatientCRG.UpdateProcedureCR;
import com.dordenia.remote.patient.PatientCRG.UpdateProcedureFromKeyCR;
import com.dordenia.remote.patient.PatientCRG.UpdateProcedureQuantityMeasureTypeCR;
import com.dordenia.remote.patient.PatientCRG.UpdateTreatmentPlanCR;
import com.dordenia.remote.patient.PatientCRG.ValidateMandatoryFieldsForPatientCR;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.PatientMandatoryFieldsInfo;
import com.dordenia.remote.patient.PatientReport;
import com.dordenia.remote.patient.PatientReportType;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanMandatoryFieldsInfo;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.user.ClinicPatientReferenceDetail;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.rulesets.PatientMandatoryFieldsRuleSet;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.remote.util.mandatory.rulesets.TreatmentPlanMandatoryFieldsRuleSet;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.server.ClientSession;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.request.CreatePatientSR;
import com.dordenia.server.request.CreatePatientSR.PatientSpec;
import com.dordenia.server.request.CreatePatientSR.PaymentPlanSpec;
import com.dordenia.server.request.CreatePatientSR.TreatmentPlanSpec;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.dordenia.server.util.SqlQueryBuilder.SqlComparison;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtRelationship;
import com.matisse.sql.MtResultSet;

import java.security.AccessControlException;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds a single DBManager and sends every instance operation through it. The static helpers take
 * the database or manager as arguments, so they can run inside a transaction their caller already
 * has open.
 */
public class PatientManagerLocal
{
  /**
   * Set once by the constructor and never replaced. Each command built below is handed to this
   * manager, which calls the command back with itself.
   */
  private DBManager mDBManager;

  // //////////////////////////
  // Patient Methods.
  // //////////////////////////
  static PatientReportP[] createPatientReportsTIP (MtDatabase db, ClinicDBKey clinicKey, 
      PatientReport[] reports) throws PersistenceException
  {
    // A null report array gives null rather than an empty array. An empty array gives an empty
    // result, because the loop then never runs.
    if (reports == null)
    {
      return null;
    }

    PatientReportP[] reportsP = new PatientReportP[reports.length];
    // The loop walks from the last index down, but each result is stored at its source's index, so
    // the output order matches the input. For example, reports [A, B] become [A', B'].
    for (int i = reports.length - 1; i >= 0; i--)
    {
      PatientReportType type = reports[i].getType();
      // A report without a type passes a null key to the lookup instead of failing here. Each
      // report becomes a new PatientReportP, so repeated calls create new report objects rather
      // than reusing stored ones.
      PatientReportTypeP typeP = (PatientReportTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
          type == null ? null : type.getDBKey());
      reportsP[i] = new PatientReportP(db, clinicKey, typeP, reports[i].getTitle(), reports[i]
          .getContent());
    }
    return reportsP;
  }

  /**
   * Short entry point to the full createPatientTIP. It passes no physician, specialist, box
   * numbers, reports, plan open day or referral resources, and sets the preferred contact to
   * EntityP.PRIMARY_CONTACT. Only the new patient's extended key is returned, not the PatientP.
   */
  public static PatientExtendedDBKey createPatientTIP (DBManager manager, ClinicDBKey clinicKey, int id,
      ArchiveStatus status, PersonalName name, ClinicLocationDBKey locationKey, Address address,
      byte transientGenderCode, DayDate dateOfBirth, PhoneNumber[] phoneNumbers, 
      ResourceDBKey inhouseProKey, String memo, String altMemo, String publicHealthID,
      String cust1, String cust2, String tPlanName, String tPlanInjuryCause, 
      byte maritalStatus, byte allergiesStatus, String accountID, EmailAddress[] email,
      PriceScheduleDBKey priceScheduleKey)
      throws PersistenceException
  {
    // Taken from the calling thread's client session. It is the location whose recent list
    // receives the resources named in this call.
    ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
    // The caller's id becomes the patient ID unchanged. No check here stops it from clashing with
    // an existing patient.
    PatientP patient = PatientManagerLocal.createPatientTIP(manager, clinicKey, id, status, name,
        locationKey, userLocationKey, address, transientGenderCode, dateOfBirth, phoneNumbers, email,
        inhouseProKey, null, null, cust1, cust2, null, memo, altMemo,
        EntityP.PRIMARY_CONTACT, publicHealthID, null, tPlanName, tPlanInjuryCause, 
        maritalStatus, allergiesStatus, accountID, priceScheduleKey, null, null);
    return patient.getExtendedDBKey();
  }

  /**
   * Builds a PatientP and exactly one initial TreatmentPlanP in the manager's current database. It
   * resolves every key first, then constructs the patient, then draws a plan ID and creates the
   * plan. The caller must already be inside a transaction and must supply the patient's new ID as
   * id; the plan's ID is taken here.
   */
  static PatientP createPatientTIP (DBManager manager, ClinicDBKey clinicKey, int id, ArchiveStatus status,
      PersonalName name, ClinicLocationDBKey locationKey, ClinicLocationDBKey userLocationKey, 
      Address address,
      byte transientGenderCode, DayDate dateOfBirth, PhoneNumber[] phoneNumbers, 
      EmailAddress[] emailAddresses, ResourceDBKey inhouseProKey,
      ResourceDBKey physicianKey, ResourceDBKey specialistKey, String castBoxNumber,
      String lastBoxNumber, PatientReport[] reports, String memo, String alternateMemo,
      Integer preferredContact, String publicHealthID, DayDate tPlanOpenDay, 
      String tPlanName, String tPlanInjuryCause, byte maritalStatus, byte allergiesStatus,
      String accountID, PriceScheduleDBKey priceScheduleKey, 
      ResourceDBKey referringProviderKey, ResourceDBKey referringMarketingResourceKey)
      throws PersistenceException
  {
    // One database handle serves every lookup and every new object built in this method.
    MtDatabase db = (MtDatabase) manager.getCurrentDB();

    // Get name title type.
    PersonalNameTitleTypeP nameTitleType = (PersonalNameTitleTypeP) UtilityManagerLocal
        .getObjectTIP(db, clinicKey, name.getTitleTypeKey());
    // A new name object is created for each patient from the PersonalName. Its title type is
    // resolved from the key the name carries.
    EntityNameP nameP = new EntityNameP(db, clinicKey, name, nameTitleType);

    // Get location.
    ClinicLocationP locationP = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, locationKey);

    // Save the related resources.
    HashSet<ResourceP> uniqueResources = new HashSet<ResourceP>(13);
    // Five optional resource roles are resolved, and any of them may be unset. They are gathered
    // in a set, so a resource that fills several roles is recorded once, for example the same
    // practitioner as in-house pro and referring provider.
    ResourceP inhouseProP = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, inhouseProKey);
    ResourceP physician = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, physicianKey);
    ResourceP specialist = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, specialistKey);
    ResourceP referringProvider = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, referringProviderKey);
    ResourceP referringMarketingResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, referringMarketingResourceKey);
    uniqueResources.add(inhouseProP);
    uniqueResources.add(physician);
    uniqueResources.add(specialist);
    uniqueResources.add(referringProvider);
    uniqueResources.add(referringMarketingResource);
    // Runs once, after all adds. A HashSet holds at most one null however many roles were unset,
    // so one remove is enough.
    uniqueResources.remove(null);
    // Records the distinct resources on the user's location. The array is sized to the set: if the
    // in-house pro and physician are the same resource and the other roles are unset, the array
    // has one element.
    ClinicLocationP.addToRecentList(db, userLocationKey, uniqueResources.toArray(new ResourceP[uniqueResources.size()]));
    
    // Get phone numbers.
    PhoneNumberP[] phoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, phoneNumbers);
    // A negative index means there is no default phone. updatePatient relies on that convention
    // when it tests the index with >= 0 and < 0.
    int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(phoneNumbers);

    // Get default price schedule.
    PriceScheduleP priceSchedule = (PriceScheduleP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
        priceScheduleKey);

    // Reports may be null; createPatientReportsTIP then returns null and PatientP receives null.
    PatientReportP[] reportsP = PatientManagerLocal.createPatientReportsTIP(db, clinicKey, reports);
    // Positional constructor. Several neighbouring parameters share a type (Strings, bytes,
    // ResourceP), so the order must follow PatientP's signature exactly. The nulls fill slots that
    // are not set when a patient is created.
    PatientP newPatient = new PatientP(clinicKey, 
        id, 
        status, 
        nameP, 
        locationP, 
        address,
        transientGenderCode, 
        dateOfBirth, 
        phoneNumbersP,
        defaultPhoneIndex, 
        emailAddresses,
        inhouseProP, 
        physician, 
        specialist, 
        castBoxNumber,
        lastBoxNumber, 
        reportsP, 
        memo, 
        publicHealthID,
        maritalStatus,
        allergiesStatus,
        null,
        null,
        null,
        alternateMemo,
        preferredContact,
        null,
        accountID,
        manager);

    // The plan needs its own ID from the TreatmentPlanP sequence; the id argument belongs to the
    // patient only.
    int nextID = manager.getNextID(clinicKey, "TreatmentPlanP");
    // The initial plan gets its name and injury cause from the tPlan arguments. It shares the
    // patient's in-house pro, referring provider, price schedule and referring marketing resource.
    // The object is not kept here; createPatient(CreatePatientSR) later reaches it as
    // getTreatmentPlans()[0].
    new TreatmentPlanP(nextID, newPatient, tPlanName, tPlanInjuryCause, 
        referringProvider, inhouseProP, tPlanOpenDay, priceSchedule, referringMarketingResource);
    return newPatient;
  }

  /**
   * Resolves each key carried by procParm to its persistent object, draws a ProcedureP ID and
   * delegates construction to owner.createProcedure. Any key left unset is passed to the lookup as
   * it is.
   */
  static ProcedureP createProcedure (MtDatabase db, ClinicDBKey clinicKey, Procedure procParm,
      IProcedureOwnerP owner, DBManager manager) throws PersistenceException
  {
    ProcedureQuantityMeasureTypeP measure = (ProcedureQuantityMeasureTypeP) UtilityManagerLocal
        .getObjectTIP(db, clinicKey, procParm.getMeasureKey());
    ProcedureCodeP procedureCode = (ProcedureCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey, procParm
        .getProcedureCodeKey());
    // Multi-valued keys (mod codes here, ICD codes below) go through getObjectsTIP with the
    // element class, so an array of that type comes back without a cast.
    ProcedureModCodeP[] procedureModCodes = UtilityManagerLocal.getObjectsTIP(db,
        clinicKey, procParm.getProcedureModCodeKeys(), ProcedureModCodeP.class);
    ResourceP renderingProvider = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, procParm
        .getRenderingProviderKey());
    ResourceTypeP renderingProviderType = (ResourceTypeP) UtilityManagerLocal.getObjectTIP(db,
        clinicKey, procParm.getRenderingProviderTypeKey());
    ClinicLocationP renderingLocation = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, procParm
        .getRenderingLocationKey());
    IcdCodeP[] icdCodes = UtilityManagerLocal.getObjectsTIP(db, clinicKey,
        procParm.getIcdCodeKeys(), IcdCodeP.class);
    ServicePlaceCodeP servicePlaceCode = (ServicePlaceCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
        procParm.getServicePlaceCodeKey());
    ServiceTypeCodeP serviceTypeCode = (ServiceTypeCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
        procParm.getServiceTypeCodeKey());
    ResourceP externalFacility = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey, procParm
        .getExternalFacilityKey());

    // Every call draws a fresh ID from the ProcedureP sequence, so creating n procedures takes n
    // IDs.
    int id = manager.getNextID(clinicKey, "ProcedureP");
    ProcedureP proc = owner.createProcedure(id, procParm, measure, procedureCode,
        procedureModCodes, renderingProvider, renderingProviderType, renderingLocation, icdCodes,
        servicePlaceCode, serviceTypeCode, externalFacility, manager);
    return proc;
  }

  /**
   * Null input gives an empty array, never null. Otherwise there is one ProcedureP per element, in
   * input order, all for the same owner. For example, three parms give three procedures with three
   * separate ID draws.
   */
  public static ProcedureP[] createProcedures (ClinicDBKey clinicKey, Procedure[] procedureParms,
      IProcedureOwnerP owner, DBManager manager) throws PersistenceException
  {
    if (procedureParms == null)
    {
      return new ProcedureP[0];
    }

    ProcedureP[] procs = new ProcedureP[procedureParms.length];
    for (int i = 0; i < procedureParms.length; i++)
    {
      final Procedure nextParm = procedureParms[i];
      // The database handle is fetched from the manager on each pass and passed to the
      // single-procedure helper.
      procs[i] = PatientManagerLocal.createProcedure(
      		(MtDatabase) manager.getCurrentDB(), clinicKey, nextParm, owner, manager);
    }
    return procs;
  }

  /**
   * Turns each transient injury into a new InjuryP with its body-area and nature codes resolved,
   * keeping input order. There is no null check on the array, so injuries must be non-null; an
   * empty array gives an empty result.
   */
  static InjuryP[] createPersistentInjuries (MtDatabase db, ClinicDBKey clinicKey, 
      Injury[] injuries) throws PersistenceException
  {
    // The array is sized to the input, so each index i holds the persistent form of injuries[i].
    InjuryP[] injuriesP = new InjuryP[injuries.length];
    for (int i = 0; i < injuries.length; i++)
    {
      Injury injury = injuries[i];
      BodyAreaCodeP bodyCode = (BodyAreaCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
          injury.getBodyAreaCodeKey());
      InjuryNatureCodeP natureCode = (InjuryNatureCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
          injury.getInjuryNatureCodeKey());
      injuriesP[i] = new InjuryP(db, clinicKey, injury, bodyCode, natureCode);
    }
    return injuriesP;
  }

  public PatientManagerLocal (DBManager dbManager)
  {
    mDBManager = dbManager;
  }

  private DBManager getDBManager ()
  {
    return mDBManager;
  }

  /**
   * Creates a patient, its initial treatment plan and, when the request carries one, a payment
   * plan, all in one add transaction. The nextID that the transaction passes to execute becomes
   * the patient ID, and the patient's key is returned.
   */
  public PatientExtendedDBKey createPatient (final CreatePatientCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    // getIDKey returns "PatientP", the same literal this class passes to getNextID for other
    // object kinds. It marks nextID as a patient ID.
    final IDBAddCommand command = new IDBAddCommand()
    {
      public Object execute (DBManager manager, int nextID) throws PersistenceException
      {
        // New patients always start ACTIVE, whatever the request holds.
        ArchiveStatus status = ArchiveStatus.ACTIVE;
        PersonalName name = cr.getPersonalName();
        ClinicLocationDBKey locationKey = cr.getLocationKey();
        Address address = cr.getAddress();
        byte transientGenderCode = cr.getGenderCode();
        DayDate dateOfBirth = cr.getDateOfBirth();
        PhoneNumber[] phoneNumbers = cr.getPhoneNumbers();
        EmailAddress[] emailAddress = cr.getEmailAddress();
        ResourceDBKey inhouseProKey = cr.getInhouseProKey();
        ResourceDBKey physicianKey = cr.getPhysicianResourceKey();
        ResourceDBKey specialistKey = cr.getSpecialistResourceKey();
        String castBoxNumber = cr.getCastBoxNumber();
        String lastBoxNumber = cr.getLastBoxNumber();
        PatientReport[] reports = cr.getReports();
        String memo = cr.getMemo();
        String alternateMemo = cr.getAlternateMemo();
        Integer preferredContact = cr.getPreferredContact();
        DayDate tPlanOpenDay = cr.getTPlanOpenDay();
        String tPlanName = cr.getTPlanName();
        String tPlanInjuryCause = cr.getTPlanInjuryCause();
        PriceScheduleDBKey priceScheduleKey = cr.getPriceScheduleKey();
        ResourceDBKey referringProviderKey = cr.getReferringProviderKey();
        ResourceDBKey referringMarketingResourceKey = cr.getReferringMarketingResourceKey();
        // Marital and allergy statuses are not read from the request. Both are set by converting
        // -1 through PatientP's converters.
        byte maritalStatus = PatientP.toTransientMaritalStatus(-1);
        byte allergiesStatus = PatientP.toTransientAllergiesStatus(-1);
        String accountID = "0";
        // Comes from the thread's session, not the request. It is where the patient's resources
        // and the new payment plan's funder are recorded.
        ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();

        // The public health ID is passed as an empty string and the account ID as the literal "0".
        PatientP patientP = PatientManagerLocal.createPatientTIP(manager, clinicKey, nextID,status, 
            name, locationKey, userLocationKey, address,
            transientGenderCode, dateOfBirth, phoneNumbers, emailAddress,
            inhouseProKey, physicianKey, specialistKey, castBoxNumber, lastBoxNumber, 
            reports, memo, alternateMemo, preferredContact, "", tPlanOpenDay, 
            tPlanName, tPlanInjuryCause, maritalStatus, allergiesStatus, "0", 
            priceScheduleKey, referringProviderKey, referringMarketingResourceKey);
        PatientDBKey patientKey = patientP.getExtendedDBKey();
        // The payment plan is optional. The nested request gets the new patient's key before use,
        // because that key only exists now.
        CreatePaymentPlanCR createPaymentPlanCR = cr.getCreatePayPlanCR();
        if (createPaymentPlanCR != null)
        {
          createPaymentPlanCR.setPatientKey(patientKey);
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          // Uses the same database handle and manager as the patient creation. The created plan's
          // funder is then added to the user location's recent list.
          PayPlanP planP = BillingManagerLocal.createPayPlanTIP(db, manager, clinicKey,
              createPaymentPlanCR);
          FunderP funderP = planP.getFunder();
          // The funder is taken from the plan just created, so it is the funder the request named,
          // as resolved by BillingManagerLocal.
          ClinicLocationP.addToRecentList(db, userLocationKey, funderP);
        }
        return patientKey;
      }

      // Names the ID sequence that nextID belongs to for this command.
      public String getIDKey ()
      {
        return "PatientP";
      }

      public ClinicDBKey getClinicKey ()
      {
        return clinicKey;
      }
    };
    // execute returns the value of getExtendedDBKey, so the cast to PatientExtendedDBKey matches
    // what the command produced.
    final PatientExtendedDBKey key = (PatientExtendedDBKey) getDBManager().executeAddTransaction(command);
    return key;
  }

  /**
   * Applies a client-edited Patient to the stored one. It resolves every referenced object and
   * rebuilds the name, phones and reports for the patient and for any emergency or guardian
   * contact. It returns the refreshed transient patient. If the default phone changed, the first
   * appointment of each plan is republished so listeners see the new number.
   */
  public Patient updatePatient (final UpdatePatientCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final Patient updatedPatient = cr.getPatient();
    // The update command pairs execute with a change-time check: getCurrentChangeTime reads the
    // stored patient and getPreviousChangeTime reads the client's copy.
    final IDBUpdateCommand command = new IDBUpdateCommand()
    {
      // Cache for the stored patient. getCurrent fills it lazily and clearLocalMembers empties it,
      // so execute and getCurrentChangeTime share one lookup.
      private PatientP mCurrentP = null;

      @Override
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        // Looked up by the submitted patient's ID through the cache also used by the change-time
        // check.
        PatientP patientP = getCurrent(db);
        PersonalNameTitleTypeP nameTitleType = (PersonalNameTitleTypeP) UtilityManagerLocal
            .getObjectTIP(db, clinicKey, updatedPatient.getPersonalName().getTitleTypeKey());
        // A new name object is built from the submitted name and handed to update, rather than
        // editing the existing name object here.
        EntityNameP nameP = new EntityNameP(db,
            clinicKey, updatedPatient.getPersonalName(), nameTitleType);
        ClinicLocationP locationP = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            updatedPatient.getClinicLocationKey());
        ResourceP physician = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            updatedPatient.getPhysicianKey());
        ResourceP specialist = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            updatedPatient.getSpecialistKey());

        ResourceDBKey proKey = updatedPatient.getInHouseProfessionalKey();
        ResourceP inhousePro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, proKey);
        PhoneNumberP[] phoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey,
            updatedPatient.getPhoneNumbers());
        int defaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(updatedPatient
            .getPhoneNumbers());
        PatientReportP[] reportsP = PatientManagerLocal.createPatientReportsTIP(db, clinicKey,
            updatedPatient.getReports());
        PhoneNumberP[] alternatePhoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db,
            clinicKey, updatedPatient.getAlternatePhoneNumbers());

        // Save the related resources.
        ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
        // Only three roles are recorded here: physician, specialist and in-house pro. Duplicates
        // collapse, and null is removed before the set goes to the user's location.
        HashSet<ResourceP> uniqueResources = new HashSet<ResourceP>(13);
        uniqueResources.add(physician);
        uniqueResources.add(specialist);
        uniqueResources.add(inhousePro);
        uniqueResources.remove(null);
        ClinicLocationP.addToRecentList(db, userLocationKey, uniqueResources.toArray(new ResourceP[uniqueResources.size()]));

        // Compared with the stored default before patientP.update runs below. No stored default
        // and a new default exists: publish. A stored default and none now: publish. Both present:
        // publish only if the numbers differ. For example, stored default 555-1234 and the
        // submitted default at index 1 also 555-1234: no publish.
        boolean publishAppointmentUpdates = false;
        if (patientP.getDefaultPhone() == null)
        {
          if (defaultPhoneIndex >= 0)
            publishAppointmentUpdates = true;
        } else if (defaultPhoneIndex < 0)
        {
          publishAppointmentUpdates = true;
        } else
        {
          // Transient forms are compared with equals, so the result depends on PhoneNumber.equals,
          // not on object identity.
          PhoneNumber persistentPhoneNo = patientP.getDefaultPhone().getTransient();
          // The index is non-negative in this branch, so it points into the submitted phone array.
          PhoneNumber updatedPhoneNo = updatedPatient.getPhoneNumbers()[defaultPhoneIndex];
          publishAppointmentUpdates = !persistentPhoneNo.equals(updatedPhoneNo);
        }

        // Update emergency and guardian contact if provided
        ExternalContact updatedEmerg = updatedPatient.getEmergencyExternalContact();
        // Emergency and guardian contacts are optional. When a contact is absent, its persistent
        // parts stay null and its default index stays -1, and update receives exactly those
        // values.
        PersonalNameTitleTypeP updatedEmergNameTitleType = null;
        EntityNameP emergNameP = null;
        PhoneNumberP[] emergPhoneNumbersP = null;
        int emergDefaultPhoneIndex = -1;
        PhoneNumberP[] emergAlternatePhoneNumbersP = null;
        if (updatedEmerg != null)
        {
          updatedEmergNameTitleType = (PersonalNameTitleTypeP) UtilityManagerLocal.getObjectTIP(db,
              clinicKey, updatedEmerg.getEntityName().getTitleTypeKey());
          emergNameP = new EntityNameP(db, clinicKey, updatedEmerg.getEntityName(),
              updatedEmergNameTitleType);
          emergPhoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey, updatedEmerg
              .getPhoneNumbers());
          emergDefaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(updatedEmerg
              .getPhoneNumbers());
          emergAlternatePhoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey,
              updatedEmerg.getAlternatePhoneNumbers());
        }

        // Same preparation as the emergency contact, applied to the guardian.
        ExternalContact updatedGuardian = updatedPatient.getGuardianExternalContact();
        PersonalNameTitleTypeP updatedGuardianNameTitleType = null;
        EntityNameP guardianNameP = null;
        PhoneNumberP[] guardianPhoneNumbersP = null;
        int guardianDefaultPhoneIndex = -1;
        PhoneNumberP[] guardianAlternatePhoneNumbersP = null;
        if (updatedGuardian != null)
        {
          updatedGuardianNameTitleType = (PersonalNameTitleTypeP) UtilityManagerLocal.getObjectTIP(
              db, clinicKey, updatedGuardian.getEntityName().getTitleTypeKey());
          guardianNameP = new EntityNameP(db, clinicKey, updatedGuardian.getEntityName(),
              updatedGuardianNameTitleType);
          guardianPhoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey,
              updatedGuardian.getPhoneNumbers());
          guardianDefaultPhoneIndex = UtilityManagerLocal.getDefaultPhoneNumberIndex(updatedGuardian
              .getPhoneNumbers());
          guardianAlternatePhoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, clinicKey,
              updatedGuardian.getAlternatePhoneNumbers());
        }
        // One call applies every field. The arguments pair each contact's name, phones, default
        // index and alternate phones in a fixed order, which must stay aligned with
        // PatientP.update.
        patientP.update(updatedPatient, nameP, locationP, phoneNumbersP, defaultPhoneIndex,
            inhousePro, physician, specialist, reportsP, alternatePhoneNumbersP, updatedEmerg,
            emergNameP, emergPhoneNumbersP, emergDefaultPhoneIndex, emergAlternatePhoneNumbersP,
            updatedGuardian, guardianNameP, guardianPhoneNumbersP, guardianDefaultPhoneIndex,
            guardianAlternatePhoneNumbersP, manager);

        // Only the first appointment of each plan that has appointments is republished, as an
        // UPDATE event carrying its transient form. A plan with none is skipped, and a null plan
        // array publishes nothing.
        if (publishAppointmentUpdates)
        {
          TreatmentPlanP[] tPlans = patientP.getTreatmentPlans();
          if (tPlans != null)
          {
            for (TreatmentPlanP treatmentPlan : tPlans)
            {
              // Checking the size first avoids indexing an empty appointment array.
              if (treatmentPlan.getAppointmentsSize() > 0)
              { // just publish the first
                // appointment.
                AppointmentP appt = treatmentPlan.getAppointments()[0];
                Appointment transientAppt = appt.getTransient();
                DBKey key = appt.getDBKey();
                DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, key, transientAppt, false);
                manager.getPublisher().saveEventByThread(event);
              }
            }
          }
        }
        // Read from the stored object after update, so the caller gets the stored state rather
        // than an echo of its own submission.
        return patientP.getTransient();
      }

      // Looks the patient up once and reuses it until clearLocalMembers resets the cache.
      private PatientP getCurrent (MtDatabase db) throws PersistenceException
      {
        if (mCurrentP == null)
        {
          mCurrentP = PatientP.lookupId(db, clinicKey, updatedPatient.getID());
        }
        return mCurrentP;
      }

      // The stored side of the change-time pair. getPreviousChangeTime supplies the client's side
      // from the submitted patient's change timestamp.
      public long getCurrentChangeTime (MtDatabase db) throws PersistenceException
      {
        return getCurrent(db).getLastChangeTime();
      }

      // Taken from the client's copy. A patient sent without a change timestamp would fail here
      // with a NullPointerException.
      public long getPreviousChangeTime ()
      {
        return updatedPatient.getChangeTimeStamp().getTime();
      }

      // Drops the cached patient so the next getCurrent looks it up again.
      public void clearLocalMembers ()
      {
        mCurrentP = null;
      }
    };
    return (Patient) getDBManager().executeUpdateTransaction(command);
  }

  /**
   * Marks the patient as registered by the given user in an "other" transaction. It uses no
   * change-time pair and returns nothing.
   */
  public void updatePatientMembershipInvitationStatus (final ClinicDBKey clinicKey,
      final PatientDBKey patientKey, final UserDBKey userKey) throws PersistenceException
  {
    final IDBOtherCommand command = new IDBOtherCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        // The patient is found by the key's numeric ID within the given clinic.
        PatientP patient = PatientP.lookupId(db, clinicKey, patientKey.getID());
        // Stamped with the server's current time, not a client-supplied time.
        patient.updateMemberRegistered(new Date(), userKey);
        return null;
      }
    };
    getDBManager().executeOtherTransaction(command);
  }

  /**
   * Finds a patient by numeric ID and returns its extended key after a "list" permission check
   * against that patient. If the lookup throws, a "list" check with -2 and no item runs before the
   * original error is rethrown. A caller without that permission therefore gets an access
   * exception instead of the not-found error.
   */
  public PatientExtendedDBKey getPatientExtendedKey (final ReadPatientExtendedKeyCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        try
        {
          int id = cr.getPatientID();
          PatientP patient = PatientP.lookupId((MtDatabase) manager.getCurrentDB(), clinicKey, id);
          ItemPermission p = new ItemPermission(PatientP.class.getName(), "list", patient);
          AccessController.checkPermission(p);
          return patient.getExtendedDBKey();
        } catch (PersistenceException err)
        {
          // Runs only on the lookup-failure path. If the check passes, the original
          // PersistenceException is rethrown unchanged.
          ItemPermission p = new ItemPermission(PatientP.class.getName(), "list",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (PatientExtendedDBKey) getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Creates a treatment plan from a client template inside an add transaction, using nextID as the
   * plan ID. It resolves the template's patient, resources, pay plans, price schedule, codes,
   * injuries and annotation, then sets the head-office-bills status and the patient's
   * last-activity date.
   */
  public TreatmentPlan createTreatmentPlan (final CreateTreatmentPlanCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBAddCommand command = new IDBAddCommand()
    {
      public Object execute (DBManager manager, int nextID) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        TreatmentPlan templatePlan = cr.getTemplatePlan();
        // The patient is named by the template's patient key, and the new plan is created under
        // that patient.
        PatientP patient = (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            templatePlan.getPatientKey());

        // respecting any referral provider preset on the model
        ResourceP referringPhysician = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            templatePlan.getReferringProviderKey());
        ResourceP managingPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            templatePlan.getManagingProfessionalKey());

        // respecting any pay plans preset on the model
        PayPlanP primaryPayPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            templatePlan.getPrimaryPayPlanKey());
        PayPlanP secondaryPayPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            templatePlan.getSecondaryPayPlanKey());
        PayPlanP tertiaryPayPlan = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            templatePlan.getTertiaryPayPlanKey());
        ResourceP orderingPhysician = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
			      templatePlan.getOrderingPhysicianKey());

        // respecting any price schedules preset on the model
        PriceScheduleP priceSchedule = (PriceScheduleP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            templatePlan.getPriceScheduleKey());
        
        ResourceP referringMarketingResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            templatePlan.getReferringMarketingResourceKey());
        ResourceP referringHospitalResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            templatePlan.getReferringHospitalResourceKey());

        // Save the related resources.
        ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
        HashSet<ResourceP> uniqueResources = new HashSet<ResourceP>(13);
        uniqueResources.add(referringPhysician);
        uniqueResources.add(managingPro);
        uniqueResources.add(orderingPhysician);
        uniqueResources.add(referringMarketingResource);
        uniqueResources.add(referringHospitalResource);
        uniqueResources.remove(null);
        ClinicLocationP.addToRecentList(db, userLocationKey, uniqueResources.toArray(new ResourceP[uniqueResources.size()]));

        // persist the other relevant objects on the treatment plan
        IcdCodeP[] icdCodesP = UtilityManagerLocal.getCodeTypesTIP(db, clinicKey, 
            templatePlan.getIcdCodes(), IcdCodeP.class);
        InjuryP[] injuriesP = createPersistentInjuries(
            (MtDatabase) manager.getCurrentDB(), clinicKey, templatePlan.getInjuries());
        DischargeReasonCodeP dischargeReasonCode = 
            (DischargeReasonCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
            templatePlan.getDischargeReasonCodeKey());
        // The annotation is found by the ID in the template's annotation key. A template without
        // an annotation leaves it null.
        ScheduleAnnotationP annotation = null;
        if (templatePlan.getAnnotation() != null) {
          ScheduleAnnotationDBKey annotationDBKey = templatePlan.getAnnotation().getDBKey();
          annotation = ScheduleAnnotationP.lookupId(db, clinicKey, annotationDBKey.getID());
        }
        
        // Positional constructor that takes nextID as the plan ID. The resolved objects must
        // follow TreatmentPlanP's parameter order, and several of them share a type (ResourceP,
        // PayPlanP).
        TreatmentPlanP plan = new TreatmentPlanP(nextID, templatePlan, patient, 
            referringPhysician, managingPro, icdCodesP, primaryPayPlan, 
            secondaryPayPlan, tertiaryPayPlan, orderingPhysician, priceSchedule, 
            injuriesP, dischargeReasonCode, referringMarketingResource, 
            referringHospitalResource, annotation);
        // Derived from the patient's own clinic location, and only after the plan exists.
        plan.updateHeadOfficeBillsStatus(patient.getClinicLocation());
        // update patient's date of last activity
        patient.updateLastActivityDate(plan.getCreationTimeDate());
        // Returns the transient plan rather than a key, unlike the patient-creating methods.
        return plan.getTransient();
      }

      public String getIDKey ()
      {
        return "TreatmentPlanP";
      }

      public ClinicDBKey getClinicKey ()
      {
        return clinicKey;
      }
    };
    return (TreatmentPlan) getDBManager().executeAddTransaction(command);
  }

  /**
   * Applies a client-edited plan to the stored one. It can copy the plan's ICD codes onto all of
   * its procedures, and it decides whether the plan's appointments must be republished. The result
   * is the refreshed transient plan.
   */
  public TreatmentPlan updateTreatmentPlan (final UpdateTreatmentPlanCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    // Same update-command shape as updatePatient: execute does the work, and the two change-time
    // methods compare the stored plan with the client's copy.
    final IDBUpdateCommand command = new IDBUpdateCommand()
    {
      TreatmentPlanP mCurrentP = null;
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        TreatmentPlan plan = cr.getTreatmentPlan();
        // When set, the plan's new ICD codes are copied onto every procedure the plan holds,
        // directly or through its work orders and tasks.
        boolean isUpdateProcs = cr.isUpdateProceduresWithIcdCodes();
        // The cached stored plan is read before update, so the comparisons below see its old
        // values.
        TreatmentPlanP planP = getCurrent(db);
        ResourceP referringPhysician = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            plan.getReferringProviderKey());
        ResourceP managingPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            plan.getManagingProfessionalKey());
        PayPlanP payPlan1 = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            plan.getPrimaryPayPlanKey());
        PayPlanP payPlan2 = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            plan.getSecondaryPayPlanKey());
        PayPlanP payPlan3 = (PayPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            plan.getTertiaryPayPlanKey());
        ResourceP orderPhy = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            plan.getOrderingPhysicianKey());
        ResourceP referringMarketingResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            plan.getReferringMarketingResourceKey());
        ResourceP referringHospitalResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            plan.getReferringHospitalResourceKey());
        ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
        // The user's default entry location. It feeds the head-office-bills status and the recent
        // list; createTreatmentPlan uses the patient's location for that status instead.
        ClinicLocationP locationP = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            userLocationKey);

        // Save the related resources.
        HashSet<ResourceP> uniqueResources = new HashSet<ResourceP>(13);
        uniqueResources.add(referringPhysician);
        uniqueResources.add(managingPro);
        uniqueResources.add(orderPhy);
        uniqueResources.add(referringMarketingResource);
        uniqueResources.add(referringHospitalResource);
        uniqueResources.remove(null);
        // Records up to five distinct resources on the user's location, after null has been
        // removed.
        ClinicLocationP.addToRecentList(db, userLocationKey, uniqueResources.toArray(new ResourceP[uniqueResources.size()]));

        IcdCodeP[] icdCodes = UtilityManagerLocal.getCodeTypesTIP(db, clinicKey,
            plan.getIcdCodes(), IcdCodeP.class);
        PriceScheduleP priceSchedule = (PriceScheduleP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            plan.getPriceScheduleKey());
        InjuryP[] injuriesP = createPersistentInjuries((MtDatabase) manager.getCurrentDB(),
            clinicKey, plan.getInjuries());
        DischargeReasonCodeP dischargeReasonCode = 
            (DischargeReasonCodeP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
            plan.getDischargeReasonCodeKey());

        // pick up whether to send ScheduleClient name change,
        // might need change to appointment.
        boolean publishAppointmentUpdates = false;
        // Appointments are republished when the title changed, when any of the six injury-cause
        // flags differs, or when any of the three pay plans changed. For example, if only the
        // secondary pay plan goes from A to B, the names and flags match,
        // isChangeInActivePayPlan(A, B) is true, and the appointments are published.
        if (!planP.getName().equals(plan.getTitle()))
          publishAppointmentUpdates = true; // pick up name change
        else if (planP.isCauseAutoAccident() == plan.isAutoAccident() &&
            planP.isCauseEmployment() == plan.isEmploymentRelatedInjury() &&
            planP.isCauseOtherInjury() == plan.isOtherCauseInjury() &&
            planP.isCauseThirdParty() == plan.isThirdPartyCause() &&
            planP.isCausePrivate() == plan.isPrivateCause() &&
            planP.isCauseGovernment() == plan.isGovernmentCause())
        {

          // The stored plan's current pay plans are compared slot by slot with the submitted ones
          // resolved above.
          PayPlanP primaryPayPlan = planP.getPrimaryPayPlan();
          PayPlanP secondaryPayPlan = planP.getSecondaryPayPlan();
          PayPlanP tertiaryPayPlan = planP.getTertiaryPayPlan();

          // The empty branch skips the helper when both sides are null; the helper would return
          // false in that case anyway.
          if (primaryPayPlan == null && payPlan1 == null)
          {
            // no change
          } else if (isChangeInActivePayPlan(primaryPayPlan, payPlan1))
            publishAppointmentUpdates = true;
          if (secondaryPayPlan == null && payPlan2 == null)
          {
            // no change
          } else if (isChangeInActivePayPlan(secondaryPayPlan, payPlan2))
            publishAppointmentUpdates = true;
          if (tertiaryPayPlan == null && payPlan3 == null)
          {
            // no change
          } else if (isChangeInActivePayPlan(tertiaryPayPlan, payPlan3))
            publishAppointmentUpdates = true;
        } else
          publishAppointmentUpdates = true;
        // The annotation is resolved from the submitted key so it can be compared with the stored
        // one.
        ScheduleAnnotationP annotation = null;
        if (plan.getAnnotation() != null) {
          ScheduleAnnotationDBKey annotationDBKey = plan.getAnnotation().getDBKey();
          annotation = ScheduleAnnotationP.lookupId(db, clinicKey, annotationDBKey.getID());
        }
        // Objects.equals handles null on either side. Adding, removing or swapping an annotation
        // all trigger republishing.
        if (!Objects.equals(annotation, planP.getAnnotation()))
          publishAppointmentUpdates = true; // pick up annotation change, shown on the appointments
        // The stored plan is updated only after every comparison above has read its old state.
        planP.update(plan, referringPhysician, managingPro, icdCodes, 
            payPlan1, payPlan2, payPlan3, orderPhy, priceSchedule, injuriesP,
            dischargeReasonCode, referringMarketingResource, referringHospitalResource,
            annotation);
        planP.updateHeadOfficeBillsStatus(locationP);
        //update patient's "date of last activity"
        planP.getPatient().updateLastActivityDate(planP.getLastChangeTimeDate());
        // The same icdCodes array is given to each procedure. Work orders and tasks are walked in
        // full, and a task whose procedure array is null is skipped.
        if (isUpdateProcs)
        {
          // The plan's own procedures come first, then those under each work order's tasks.
          ProcedureP[] planProcs = planP.getProcedures();
          for (ProcedureP proc : planProcs)
          {
            proc.setIcdCodes(icdCodes);
          }
          // update all nested procedures
          WorkOrderP[] wos = planP.getWorkOrders();
          for (int iWo=0; iWo<wos.length; iWo++)
          {
            WorkOrderP nextWo = wos[iWo];
            TaskP[] tasks = nextWo.getTasks();
            for (int iTask=0; iTask<tasks.length; iTask++)
            {
              TaskP nextTask = tasks[iTask];
              ProcedureP[] procs = nextTask.getProcedures();
              // Only task procedure arrays are null-checked.
              if(null != procs)
              {
                for(int iProc=0; iProc<procs.length; iProc++)
                {
                  procs[iProc].setIcdCodes(icdCodes);
                }
              }
            }
          }
        }

        // Unlike updatePatient, every appointment of the plan is republished, each as its own
        // UPDATE event carrying its transient form.
        if (publishAppointmentUpdates && planP.getAppointmentsSize() > 0)
        {
          AppointmentP[] apptsP = planP.getAppointments();
          for (int i = 0; i < apptsP.length; i++)
          {
            Appointment transientAppt = apptsP[i].getTransient();
            DBKey key = apptsP[i].getDBKey();
            DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, key, transientAppt, false);
            manager.getPublisher().saveEventByThread(event);
          }
        }
        return planP.getTransient();
      }

      // Looks the plan up once by the submitted plan's ID and keeps it until clearLocalMembers.
      private TreatmentPlanP getCurrent (MtDatabase db) throws PersistenceException
      {
        if (mCurrentP == null)
        {
          mCurrentP = TreatmentPlanP.lookupId(db, clinicKey, cr.getTreatmentPlan().getID());
        }
        return mCurrentP;
      }

      public long getCurrentChangeTime (MtDatabase db) throws PersistenceException
      {
        return getCurrent(db).getLastChangeTime();
      }

      // The client's side of the change-time pair, taken from the submitted plan's timestamp.
      public long getPreviousChangeTime ()
      {
        return cr.getTreatmentPlan().getChangeTimeStamp().getTime();
      }

      public void clearLocalMembers ()
      {
        mCurrentP = null;
      }

      // Returns false when both are null and true when exactly one is null. Otherwise it returns
      // the negation of equals. For example, old null and new P gives true; old P and new P gives
      // false.
      private boolean isChangeInActivePayPlan (PayPlanP oldPlan, PayPlanP newPlan)
      {
        if (oldPlan == null && newPlan == null)
          return false;
        // now one of them is not null
        if (oldPlan == null ^ newPlan == null)
          return true;

        // Both plans are non-null here, because the cases above have ruled out null on either
        // side.
        return !oldPlan.equals(newPlan);
      }
    };
    return (TreatmentPlan) getDBManager().executeUpdateTransaction(command);
  }

  /**
   * Returns the plan's appointments as transients after a "readByPatient" check on AppointmentP
   * against the plan. On a failed lookup, the -2 check runs before the error is rethrown.
   */
  public Appointment[] getAppointmentsForTreatmentPlan (final ReadAppointmentsForTreatmentPlanCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        try
        {
          TreatmentPlanDBKey planKey = cr.getPlanKey();
          TreatmentPlanP plan = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey);
          ItemPermission p = new ItemPermission(AppointmentP.class.getName(), "readByPatient", plan);
          AccessController.checkPermission(p);
          AppointmentP[] apptsP = plan.getAppointments();
          // The element class sets the runtime type of the returned array, and the cast to
          // Appointment[] relies on that.
          Appointment[] appts = (Appointment[]) ObjectP.getTransientObjects(apptsP, Appointment.class);
          return appts;
        } catch (PersistenceException err)
        {
          // Reached only when resolving the plan throws. A denied permission is reported before
          // the lookup error.
          ItemPermission p = new ItemPermission(AppointmentP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (Appointment[]) getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Same pattern as the appointment read, but checks TreatmentPlanP "readByPatient" and returns
   * the plan's ICD codes as transients.
   */
  public IcdCode[] getIcdCodesForTreatmentPlan (final ReadIcdCodesForTreatmentPlanCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        try
        {
          TreatmentPlanDBKey planKey = cr.getPlanKey();
          TreatmentPlanP plan = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey);
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "readByPatient",
              plan);
          AccessController.checkPermission(p);
          IcdCodeP[] codesP = plan.getIcdCodes();
          IcdCode[] codes = (IcdCode[]) ObjectP.getTransientObjects(codesP, IcdCode.class);
          return codes;
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (IcdCode[]) getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Same pattern, checking WorkOrderP "readByPatient" and returning the plan's work orders as
   * transients.
   */
  public WorkOrder[] getWorkOrdersForTreatmentPlan (final ReadWorkOrdersForTreatmentPlanCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        try
        {
          TreatmentPlanDBKey planKey = cr.getPlanKey();
          TreatmentPlanP plan = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, planKey);
          ItemPermission p = new ItemPermission(WorkOrderP.class.getName(), "readByPatient", plan);
          AccessController.checkPermission(p);
          WorkOrderP[] wosP = plan.getWorkOrders();
          WorkOrder[] wos = (WorkOrder[]) ObjectP.getTransientObjects(wosP, WorkOrder.class);
          return wos;
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(WorkOrderP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (WorkOrder[]) getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Lists patients whose last activity falls within the clinic's active-day window, limited to the
   * user's location when the clinic lists by location. Keys come back sorted by personal name. SQL
   * errors become an unchecked RuntimeException.
   */
  public Collection<PatientExtendedDBKey> getActivePatientKeys (final ReadActivePatientKeysCR cr)  throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      // 86,400,000 is the number of milliseconds in a day (24 × 60 × 60 × 1000). The field is a
      // long, so multiplying it by the day count is done in long arithmetic.
      private final long DAY_MS = 86400000;
      @SuppressWarnings("unchecked")
      public Object execute (DBManager manager) throws PersistenceException
      {
        // the query is restricted to the user's location if the clinic lists
        // active patients by location.
        MtDatabase db = (MtDatabase)manager.getCurrentDB();

        ClinicLocationDBKey userLocationKey = cr.getUserLocationKey();

        // The clinic object is looked up with the clinic key as both the scope and the object key.
        ClinicP clinicP = (ClinicP) UtilityManagerLocal.getObjectTIP(db, clinicKey, clinicKey);
        boolean isByLocation = clinicP.isActivePatientListByLocation();
        // When listing is by location, the user's location restricts both the permission check and
        // the query. Otherwise queryLocation is null and both are unrestricted.
        ClinicLocationP queryLocation = isByLocation ? (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db,clinicKey, 
            userLocationKey) : null;
        // Checked before any query runs, so a denied permission ends the command without touching
        // the database further.
        ItemPermission p = new ItemPermission(PatientP.class.getName(), "list", queryLocation);
        AccessController.checkPermission(p);
        // For example, 30 active days is 2,592,000,000 ms. earliestDate is now minus that, and
        // patients active at or after it are kept.
        long days = clinicP.getPatientActiveDays();
        long activePeriodMS = DAY_MS * days;
        long newLong = new Date().getTime() - activePeriodMS;
        // The cutoff is computed from the server clock when execute runs.
        final Date earliestDate = new Date(newLong);

        final ArrayList<PatientExtendedDBKey> patientKeys = new ArrayList<PatientExtendedDBKey>(10000);
        // The builder targets the PatientP class within this clinic; the clauses below narrow it.
        SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, PatientP.getClass(db));
        try
        {
          Statement stmt = db.createStatement();
          try
          {
            if (queryLocation != null)
            {
              // Keeps patients whose clinic-location relationship points to the location with this
              // ID.
              bldr.addComparisonClause(PatientP.getClinicLocationRelationship(db),
                    ObjectP.getIdAttribute(db),
                    SqlComparison.EQ, queryLocation.getId());
            }
            // Compares the stored last-activity value with the cutoff in milliseconds, inclusive.
            bldr.addComparisonClause(PatientP.getDateOfLastActivityAttribute(db), SqlComparison.GE, 
                earliestDate.getTime());

            final String sqlStr = bldr.getQueryString();
            final ResultSet rs = stmt.executeQuery(sqlStr);
            ((MtResultSet)rs).setFetchObjectNumber(0);
            // The first column of each row is the patient object itself, which is turned into an
            // extended key.
            while (rs.next())
            {
              PatientP patient = (PatientP)rs.getObject(1);
              patientKeys.add(patient.getExtendedDBKey());
            }
          }
          finally
          {
            // Closed in finally, so the statement is released even when the query throws.
            stmt.close();
          }
        }
        catch(SQLException err)
        {
          // The failure is logged with its error code, message and query text. getQueryString can
          // itself throw SQLException; that is ignored so the second log line still runs.
          final String dbName = db.getName();
          try
          {
            Logger.getLogger(dbName).println("SQL query failure.  Error: " +
              err.getErrorCode() + " " + err.getLocalizedMessage() +
              "  Stmt: " + bldr.getQueryString());
          }
          catch(SQLException ignored){}
          Logger.getLogger(dbName).println(err);
          // Rethrown as an unchecked RuntimeException, not as a PersistenceException.
          throw new RuntimeException("SQL query failure.");
        }
        // Sorted in memory by PersonalName's natural order after all rows are collected.
        Comparator<PatientExtendedDBKey> nameComparator =
          new Comparator<PatientExtendedDBKey>()
          {
            public int compare (PatientExtendedDBKey valueA, PatientExtendedDBKey valueB)
            {
              return valueA.getPersonalName().compareTo(valueB.getPersonalName());
            }
          };
        // The sort reorders the list in place, and that same list is returned.
        Collections.sort(patientKeys, nameComparator);
        return patientKeys;
      }
    };
    final Collection<PatientExtendedDBKey> keys = (Collection<PatientExtendedDBKey>) getDBManager().executeReadOnlyTransaction(command);
    return keys;
  }

  /**
   * Searches patients by any mix of name prefix, birth date and phone. It sorts the hits by name,
   * scores each with match, and groups keys by score in ascending order. Hits scoring 0 or 1 are
   * dropped.
   */
  public Map<Integer, List<PatientExtendedDBKey>> queryPatientsOr (final QueryPatientNamesOrCR cr) throws PersistenceException
  {
    return (Map<Integer, List<PatientExtendedDBKey>>) getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand()
    {
      // Orders patients by the PersonalName of their transient form. Because grouping below
      // follows this sort, each rank's list comes out in name order.
      class ClientNameComparator implements Comparator<PatientP>
      {
        public int compare (PatientP p1, PatientP p2)
        {
          return p1.getTransient().getPersonalName().compareTo(p2.getTransient().getPersonalName());
        }
      }

      public Map<Integer, List<PatientExtendedDBKey>> execute (DBManager manager) throws PersistenceException
      {
        final MtDatabase db = (MtDatabase)manager.getCurrentDB();

        final SqlQueryBuilder sqlQ = new SqlQueryBuilder(cr.getClinicKey(), PatientP.getClass(db));

        // first name clause
        String fnClause = null;
        // last name clause
        String lnClause = null;
        // First name uses a lowercase LIKE through the entity-name relationship. Last name uses
        // LIKE on the search-name attribute. Both use the lowercased input plus '%', so first name
        // "Jo" becomes "jo%".
        final PersonalName personalName = cr.getPersonalName();
        if (personalName != null)
        {
          MtRelationship[] enRel = {PatientP.getEntityNameRelationship(db)};
          if (personalName.getFirst() != null)
          {
            fnClause = SqlQueryBuilder.createClauseComparison(enRel,
                EntityNameP.getFirstAttribute(db), SqlComparison.LOWER_LIKE,
                personalName.getFirst().toLowerCase() + '%', true);
          }
          if (personalName.getLast() != null)
          {
            lnClause = SqlQueryBuilder.createClauseComparison(NamedObjectP.getSearchNameAttribute(db),
                SqlComparison.LIKE, personalName.getLast().toLowerCase() + '%', true);
          }
        }

        // birth date attribute start clause
        String dobStartClause = null;
        // birth date end clause
        String dobEndClause = null;
        // Builds two clauses for the birth date, one from the start of the day and one to its end.
        // The loop below places only one of them in each row.
        final DayDate dob = cr.getDateOfBirth();
        if (dob != null)
        {
          dobStartClause = SqlQueryBuilder.createClauseComparison(PatientP.getDateOfBirthAttribute(db),
              SqlQueryBuilder.SqlComparison.GE, SqlQueryBuilder.createStartDayQueryValue(
              cr.getDateOfBirth()), false);
          dobEndClause = SqlQueryBuilder.createClauseComparison(PatientP.getDateOfBirthAttribute(db),
              SqlQueryBuilder.SqlComparison.LE, SqlQueryBuilder.createEndDayQueryValue(
              cr.getDateOfBirth()), false);
        }

        // area code clause
        String acClause = null;
        // subscriber number clause
        String snClause = null;
        // Area code and subscriber number are compared exactly through the patient's phone-numbers
        // relationship.
        final PhoneNumber phoneNumber = cr.getPhoneNumber();
        if (phoneNumber != null)
        {
          MtRelationship[] pnRel = {EntityP.getPhoneNumbersRelationship(db)};
          if (phoneNumber.getAreaCode() != null)
          {
            acClause = SqlQueryBuilder.createClauseComparison(pnRel,
                PhoneNumberP.getAreaCodeAttribute(db), SqlComparison.EQ, phoneNumber.getAreaCode(), true);
          }
          if (phoneNumber.getSubscriberNumber() != null)
          {
            snClause = SqlQueryBuilder.createClauseComparison(pnRel,
                PhoneNumberP.getSubscriberNumberAttribute(db), SqlComparison.EQ,
                phoneNumber.getSubscriberNumber(), true);
          }
        }

        // or values
        // name & dob start & area, name & dob start & subscriber #,
        // name & dob end & area, name & dob end & subscriber #
        for (int index = 0; index < 4; index++)
        {
          // Row layout by index: index < 2 takes the DOB start clause, otherwise the DOB end
          // clause; even indices take the area code and odd ones the subscriber number. Name
          // clauses go in every row. For example, index 3 gives the names, the DOB end and the
          // subscriber number.
          final ArrayList<String> list = new ArrayList<String>();
          if (fnClause != null)
          {
            list.add(fnClause);
          }
          if (lnClause != null)
          {
            list.add(lnClause);
          }
          if (index < 2)
          { 
            if (dobStartClause != null)
            {
              list.add(dobStartClause);
            }
          }
          else
          {
            if (dobEndClause != null)
            {
              list.add(dobEndClause);
            }
          }
          // The low bit of the index chooses the phone part, so 0 and 2 use the area code and 1
          // and 3 the subscriber number.
          if ((index & 1) == 0)
          {
            if (acClause != null)
            {
              list.add(acClause);
            }
          }
          else
          {
            if (snClause != null)
            {
              list.add(snClause);
            }
          }
          // adds only the defined elements as a row
          if (!list.isEmpty())
          {
            // Rows with no clauses are skipped, so a request with no criteria adds no row from
            // this loop.
            sqlQ.addComparisonClauseWithOptionalElements(list.toArray(new String[list.size()]));
          }
        }

        // Filled with every row the query returns, before any ranking.
        final List<PatientP> persistentClients = new ArrayList<PatientP>(10000);
        Statement stmt = null;
        try
        {
          stmt = db.createStatement();
          final String query = sqlQ.getQueryString();
          final MtResultSet rs = (MtResultSet)stmt.executeQuery(query);
          rs.setFetchObjectNumber(0);
          while (rs.next())
          {
            final PatientP client = (PatientP)rs.getObject(1);
            persistentClients.add(client);
          }
          // The result set is closed on the success path; the statement's close in finally covers
          // every path.
          rs.close();
        }
        catch(final SQLException e)
        {
          final String dbName = db.getName();
          try
          {
            Logger.getLogger(dbName).println("SQL query failure.  Error: " +
                e.getErrorCode() + " " + e.getLocalizedMessage() +
                "  Stmt: " + sqlQ.getQueryString());
          }
          catch(final SQLException ignored){}
          Logger.getLogger(dbName).println(e);
          throw new RuntimeException("SQL query failure.");
        }
        finally
        {
          if(null != stmt)
          {
            try
            {
              stmt.close();
            }
            catch(final SQLException ignored) {}
          }
        }

        // Sorting before grouping keeps each rank's list in name order.
        Collections.sort(persistentClients, new ClientNameComparator());
        // TreeMap keys ascend, so lower qualifying ranks come first. For example, ranks 2 and 4
        // give {2: […], 4: […]}.
        final Map<Integer, List<PatientExtendedDBKey>> rankedClients = 
            new TreeMap<Integer, List<PatientExtendedDBKey>>();
        for (PatientP client : persistentClients)
        {
          final int rank = match(client);
          // Only ranks of 2 or more are kept. A lone last-name or first-name prefix hit (1) is
          // dropped, while a birth-date or phone match alone (2) is enough.
          if (rank > 1)
          {
            Integer rankKey = rank;
            List<PatientExtendedDBKey> clients = rankedClients.get(rankKey);
            if (clients == null)
            {
              clients = new ArrayList<PatientExtendedDBKey>();
              rankedClients.put(rankKey, clients);
            }
            clients.add(client.getExtendedDBKey());
          }
        }
        return rankedClients;
      }

      // Scores one patient against the request: +1 for a last-name prefix, +1 for a first-name
      // prefix, +2 for an exact birth date and +2 for a phone match, up to 6. For example, search
      // name "smith, john", request last "Sm" and first "Jo", and a matching birth date give 1 + 1
      // + 2 = 4.
      private int match (PatientP pP)
      {
        int rank = 0;
        if (cr.getPersonalName() != null)
        {
          // The stored search name is split at a comma followed by any spaces. Part 0 is compared
          // with the last name and part 1 with the first; a name without a comma yields one part,
          // so no first-name point is possible.
          final String[] searchName = pP.getSearchName().split(",[ ]*");
          if (cr.getPersonalName().getLast() != null &&
              searchName[0].startsWith(cr.getPersonalName().getLast().toLowerCase()))
          {
            rank++;
          }
          if (searchName.length > 1)  
          {
            if (cr.getPersonalName().getFirst() != null &&
                searchName[1].startsWith(cr.getPersonalName().getFirst().toLowerCase()))
            {
              rank++;
            }
          }
        }
        // The stored birth value is converted to a DayDate so equality compares days. A patient
        // without a stored birth date gets no point here.
        if (cr.getDateOfBirth() != null && pP.getDateOfBirthDate() != null)
        {
          DayDate dateOfBirth = new DayDate(pP.getDateOfBirthDate());
          if (cr.getDateOfBirth().equals(dateOfBirth) )
          {
            rank += 2;
          }
        }
        
        // Phones count only when the request has a subscriber number. Area codes must be equal or
        // both null. At most one +2 is given, however many phones match, because of the break.
        if (cr.getPhoneNumber() != null && cr.getPhoneNumber().getSubscriberNumber() != null)
        {
          final String areaCode = cr.getPhoneNumber().getAreaCode();
          final PhoneNumberP[] phoneNumbers = pP.getPhoneNumbers();
          if(phoneNumbers != null)
          {
          	for(PhoneNumberP pnP : phoneNumbers)
          	{
          		if (pnP.getSubscriberNumber() != null &&
              	pnP.getSubscriberNumber().equals(cr.getPhoneNumber().getSubscriberNumber()) && 
              	(pnP.getAreaCode() == areaCode || 
              	pnP.getAreaCode() != null && pnP.getAreaCode().equals(areaCode)))
          		{
              	rank += 2;
              	break;
          		}
          	}
          }
        } 
        return rank;
      }
    });
  }

  /**
   * Name-prefix patient search, limited to the locations the user may list. It returns keys sorted
   * by personal name, or an empty array for a null name.
   */
  public PatientExtendedDBKey[] queryPatients (final QueryPatientNamesCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final PersonalName name = cr.getPersonalName();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      @SuppressWarnings("unchecked")
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();

        //check user permissions to access patient data. if checkpermissions does not throw exception
        // then patients at all locations are returned. else only patients at the locations
        // the user may list are returned.
        ArrayList<ClinicLocationP> authLocList = null;
        // A "list" check with -1 and no item is tried first. If it passes, authLocList stays null
        // and no location filtering happens.
        try
        {
          ItemPermission p = new ItemPermission(PatientP.class.getName(), "list",
               -1, null);
          AccessController.checkPermission(p);
        }
        catch (AccessControlException err)
        {
          //failed global permission, check per clinic location
          authLocList = new ArrayList<ClinicLocationP>();
          // On failure, each of the clinic's locations is checked on its own and the ones that
          // pass are collected. If none pass, the empty list filters out every patient.
          MtObjectIterator<ClinicLocationP> it = ClinicLocationP.nameIteratorForClinic(db,clinicKey);
          while (it.hasNext())
          {
            ClinicLocationP next = (ClinicLocationP)it.next();
            try
            {
              ItemPermission p = new ItemPermission(PatientP.class.getName(), "list",
                  next.getDBKey());
              AccessController.checkPermission(p);
              authLocList.add(next);
            }
            catch (AccessControlException e)
            {
              //pass
            }
          }
          it.close();
        }

        final ArrayList<PatientExtendedDBKey> results = new ArrayList<PatientExtendedDBKey>();
        Iterator<?> queryIterator = null;
        // A null name returns an empty array, but only after the permission work above has run.
        if (name == null)
        {
          return new PatientExtendedDBKey[0];
        }
        // With a non-empty first name, EntityNameP's full name index key is the prefix; otherwise
        // the lowercased last name is. getFirst must be non-null, and getLast must be non-null
        // when the first name is empty.
        final String nameFilter = name.getFirst().length() > 0 ?
            EntityNameP.createNameIndexKey(name) : // starts with key
            name.getLast().toLowerCase(); // starts with string
        final MtObjectIterator iterator = PatientP.nameIterator(db, clinicKey, nameFilter, nameFilter + "\uFFFF");
        while (iterator.hasNext())
        {
          // With a location list in place, a patient is skipped unless the list holds that
          // patient's clinic location.
          final PatientP next = (PatientP)iterator.next();
          //check location permission
          if (authLocList != null && !authLocList.contains(next.getClinicLocation()))
          {
            continue;
          }
          results.add(next.getExtendedDBKey());
        }
        if (iterator instanceof MtObjectIterator)
        {
          iterator.close();
        }
        Comparator<PatientExtendedDBKey> nameComparator = new Comparator<PatientExtendedDBKey>()
        {
          public int compare (PatientExtendedDBKey valueA, PatientExtendedDBKey valueB)
          {
            return valueA.getPersonalName().compareTo(valueB.getPersonalName());
          }
        };
        // Sorted by personal name after filtering, regardless of the iterator's order.
        Collections.sort(results, nameComparator);
        return results.toArray(new PatientExtendedDBKey[results.size()]);
      }
    };
    return (PatientExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(command);
  }
  
  /**
   * Detailed patient search in one of two modes: by a set of profile, phone and pay-plan details,
   * or by an invoice sequence number traced back to the patient. Location permission filtering is
   * the same as in queryPatients. Results keep query order.
   */
  public Collection<PatientExtendedDBKey> queryPatientInfo(final QueryPatientInfoCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    // A null clinic key returns null without opening a transaction.
    if (clinicKey == null)
      return null;
	  final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
	  {
	    public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        //check user permissions to access patient data. if checkpermissions does not throw exception
        // then patients at all locations are returned. else only patients at the locations
        // the user may list are returned.
        ArrayList<ClinicLocationP> authLocList = null;
        // Same two-level "list" permission logic as queryPatients: a global check first, then a
        // per-location fallback.
        try
        {
        	ItemPermission p = new ItemPermission(PatientP.class.getName(), "list",
        			-1, null);
          AccessController.checkPermission(p);
        }
        catch (AccessControlException err)
        {
          //failed global permission, check per clinic location
          authLocList = new ArrayList<ClinicLocationP>();
          MtObjectIterator<ClinicLocationP> it = ClinicLocationP.nameIteratorForClinic(db,clinicKey);
          while (it.hasNext())
          {
            ClinicLocationP next = (ClinicLocationP)it.next();
            try
            {
              ItemPermission p = new ItemPermission(PatientP.class.getName(), "list",
                  next.getDBKey());
              AccessController.checkPermission(p);
              authLocList.add(next);
            }
            catch (AccessControlException e)
            {
              //pass
            }
          }
          it.close();
        }

        // queryDetails runs the search. Location filtering happens afterwards in memory, and no
        // sort is applied.
        Collection<PatientP> details = queryDetails(db);
        Collection<PatientExtendedDBKey> results = new ArrayList<PatientExtendedDBKey>();
        
        for (PatientP patient : details) {
          //check location permission
          if (authLocList != null && !authLocList.contains(patient.getClinicLocation()))
          {
            continue;
          }
          results.add(patient.getExtendedDBKey());
        }
        
        return results;
	    }

	    // Builds and runs the detail search, or follows an invoice number. Each supplied criterion
	    // adds one or two clauses to the builder, and unset criteria add nothing. SQL errors are
	    // logged and rethrown as RuntimeException.
	    public Collection<PatientP> queryDetails(MtDatabase db)
	    {
        final SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, PatientP.getClass(db));
        try
        {
          final Statement stmt = db.createStatement();
          
          ArrayList<PatientP> entries = new ArrayList<PatientP>(10000);

          try
          {
		        // Details mode; otherwise the invoice-number branch below runs.
		        if (cr.isSearchByDetails()) {
			      	/*
			        Search by details:

			        ClinicLocationDBKey locationKey
			        DayDate birthDate
			        ResourceDBKey professionalResourceKey
			        PhoneNumber phoneNumber
			        String firstName
			        String lastName
			        FunderDBKey funderDBKey	        
			       */
              if (cr.getClinicLocationDBKey() != null) {
                // Keeps patients whose clinic-location relationship points to the requested
                // location's ID.
                bldr.addComparisonClause(
                  PatientP.getClinicLocationRelationship(db),
                  ObjectP.getIdAttribute(db), 
                  SqlComparison.EQ, 
                  cr.getClinicLocationDBKey().getID());
              }
              
              if (cr.getBirthDate() != null) {
                // The birth date is converted to its stored long form and matched exactly.
                long birthDate = DayDate.toLong(cr.getBirthDate());
                
                bldr.addComparisonClause(
				          PatientP.getDateOfBirthAttribute(db), 
				          SqlComparison.EQ, 
				          birthDate);
              }
              
              if (cr.getPractitionerDBKey() != null) {
                bldr.addComparisonClause(
				          PatientP.getInHouseProfessionalRelationship(db), 
				          ObjectP.getIdAttribute(db), 
				          SqlComparison.EQ, 
				          cr.getPractitionerDBKey().getID());
              }
  
              // Phone criteria apply only when a non-blank subscriber number is present. Each part
              // is bounded by its own value and by that value with ten 9s appended, compared as
              // strings. For example, area "604" matches stored codes from "604" to
              // "6049999999999", which includes "6041" but not "605".
              if (cr.getPhoneNumber() != null && !StringUtilities.isBlank(cr.getPhoneNumber().getSubscriberNumber())) {
                String searchStr = null;
                MtRelationship[] pnRel = {EntityP.getPhoneNumbersRelationship(db)};
                
                // COUNTRY
                if (cr.getPhoneNumber().getCountryCode() != null) {
                	searchStr = cr.getPhoneNumber().getCountryCode();

              		bldr.addComparisonClause(pnRel, 
          		        PhoneNumberP.getCountryCodeAttribute(db),
                      SqlComparison.GE, 
                      searchStr, 
                      true
              	  );
              	  
                	searchStr = cr.getPhoneNumber().getCountryCode() + "9999999999";

              		bldr.addComparisonClause(pnRel, 
          		        PhoneNumberP.getCountryCodeAttribute(db),
                      SqlComparison.LE, 
                      searchStr, 
                      true
              	  );
                }
            
                // AREA
                if (cr.getPhoneNumber().getAreaCode() != null) {
                  searchStr = cr.getPhoneNumber().getAreaCode();
              		bldr.addComparisonClause(pnRel, 
          		        PhoneNumberP.getAreaCodeAttribute(db),
                      SqlComparison.GE, 
                      searchStr, 
                      true
              	  );
                  
                  searchStr = cr.getPhoneNumber().getAreaCode() + "9999999999";
              		bldr.addComparisonClause(pnRel, 
          		        PhoneNumberP.getAreaCodeAttribute(db),
                      SqlComparison.LE, 
                      searchStr, 
                      true
              	  );
                }
            
                // NUMBER
                if (cr.getPhoneNumber().getSubscriberNumber() != null) {
              		searchStr = cr.getPhoneNumber().getSubscriberNumber();
                  bldr.addComparisonClause(pnRel, 
                		  PhoneNumberP.getSubscriberNumberAttribute(db),
                      SqlComparison.GE, 
                      searchStr, 
                      true
              	  );
              	  
              		searchStr = cr.getPhoneNumber().getSubscriberNumber() + "9999999999";
              		bldr.addComparisonClause(pnRel, 
                    PhoneNumberP.getSubscriberNumberAttribute(db),
                    SqlComparison.LE, 
                    searchStr, 
                    true
                );
                }
                  
                // EXTENSION
                if (cr.getPhoneNumber().getExtension() != null) {
                	searchStr = cr.getPhoneNumber().getExtension();

              		bldr.addComparisonClause(pnRel, 
          		        PhoneNumberP.getExtensionAttribute(db),
                      SqlComparison.GE, 
                      searchStr, 
                      true
              	  );
              	  
                	searchStr = cr.getPhoneNumber().getExtension() + "9999999999";

              		bldr.addComparisonClause(pnRel, 
          		        PhoneNumberP.getExtensionAttribute(db),
                      SqlComparison.LE, 
                      searchStr, 
                      true
              	  );
                }
              }
              
              // A first-name range is built through the entity-name relationship with lowercase
              // comparisons. The lower end is the lowercased input, and the upper end is the input
              // with a fixed character appended.
              if (!StringUtilities.isBlank(cr.getFirstName())) {
                String searchName = cr.getFirstName().toLowerCase();
                MtRelationship[] enRel = {PatientP.getEntityNameRelationship(db)};

          		  bldr.addComparisonClause(
          				  enRel, EntityNameP.getFirstAttribute(db), 
	                  SqlComparison.LOWER_GE, 
	                  searchName, 
	                  true
          		  );

		          searchName = searchName + '\u0208';

                bldr.addComparisonClause(
                		enRel, EntityNameP.getFirstAttribute(db), 
	                  SqlComparison.LOWER_LE, 
	                  searchName, 
	                  true
		          );
              }
	            
              // The same range construction on the search-name attribute, reached directly without
              // a relationship and compared with plain GE and LE.
              if (!StringUtilities.isBlank(cr.getLastName())) {
                String searchName = cr.getLastName().toLowerCase();

                bldr.addComparisonClause(
        	          NamedObjectP.getSearchNameAttribute(db), 
        	          SqlComparison.GE, 
        	          searchName
              	);

                searchName = searchName + '\u0208';

                bldr.addComparisonClause(
                		NamedObjectP.getSearchNameAttribute(db), 
                		SqlComparison.LE, 
                		searchName
              	);
              }	  
	            
              // Follows patient → pay plans → funder and compares the funder ID, passed as a
              // string via Long.toString.
              if (cr.getFunderDBKey() != null) {
              	  
                MtRelationship[] funderRel = {
                    PatientP.getPayPlansRelationship(db),
                    PayPlanP.getFunderRelationship(db)
                };
              		
                bldr.addComparisonClause(
            		    funderRel, 
            		    FunderP.getIdAttribute(db), 
            		    SqlComparison.EQ, 
            		    Long.toString(cr.getFunderDBKey().getID()), 
            		    false
                );
              }
              
              // Policy, claim and member IDs are matched exactly on any of the patient's pay
              // plans. Each applies only when StringUtilities.isValid accepts the value.
              MtRelationship[] payPlansRel = {PatientP.getPayPlansRelationship(db)};

              if (StringUtilities.isValid(cr.getPolicyNo())) {
              	bldr.addComparisonClause(
              			payPlansRel, 
              			PayPlanP.getPolicyIDAttribute(db), 
              			SqlComparison.EQ, 
              			cr.getPolicyNo(), 
              			true
            		);
              }

              if (StringUtilities.isValid(cr.getClaimNo())) {
              	bldr.addComparisonClause(
              			payPlansRel, 
              			PayPlanP.getClaimIDAttribute(db), 
              			SqlComparison.EQ, 
              			cr.getClaimNo(), 
              			true
            		);
              }

              if (StringUtilities.isValid(cr.getInsuredID())) {
            	  bldr.addComparisonClause(
            			  payPlansRel, 
            			  PayPlanP.getMemberIDAttribute(db), 
            			  SqlComparison.EQ, 
            			  cr.getInsuredID(), 
            			  true
                	);
              }
              
              // The built query is run and each row's first column taken as a patient.
              final String sqlStr = bldr.getQueryString();
              final ResultSet rs = stmt.executeQuery(sqlStr);
              ((MtResultSet)rs).setFetchObjectNumber(0);
              
              while (rs.next()) {
                PatientP patient = (PatientP)rs.getObject(1);
                entries.add(patient);
              }
              
              // Returns inside the try, so the finally block still closes the statement.
              return entries;
		        } else { // search by invoice no
		        	// Invoice mode. It looks up the invoice advice by sequence number, follows its
		        	// document's patient copy to an account ID, parses that as a patient ID and
		        	// looks up the patient. Any missing link leaves the result empty. For example,
		        	// account ID "1234" gives patient 1234, while a non-numeric ID fails to parse
		        	// and is logged.
		        	if (cr.getInvoiceNo() != null) {
		        		InvoiceAdviceP invoice = null;
		        		
		        		try {
			        		invoice = InvoiceAdviceP.lookupInvoiceAdviceSequenceNumber(db, clinicKey, cr.getInvoiceNo().intValue());
			        		InvoiceDocumentP document = invoice.getDocument();
			        		
			        		if (document != null) {
			        			InvoiceDocumentPatientP patientCopy = document.getPatientCopy();
			        			
			        			if (patientCopy != null) {
			        				String accountID = patientCopy.getAccountID();
			        				
			        				if (StringUtilities.isValid(accountID)) {
			        					try {
			        						// The account ID on the patient copy is read as the
			        						// patient's numeric ID.
			        						int patientId = Integer.parseInt(accountID);
			        						PatientP patient = PatientP.lookupId(db, clinicKey, patientId);
			        						entries.add(patient);
			        					} catch (Exception exc) {
		      	        			Logger.getDefaultLogger().println(exc);
			        					}
			        				}
			        			}	
			        		}
		        		} catch (PersistenceException e) {
		        			// no patient is added for an unknown invoice
		        		}
		        	}
		        	
		        	return entries;
		        }
          }
          finally
          {
            stmt.close();
          }
        }
        catch(SQLException err)
        {
          final String dbName = db.getName();
          try
          {
            Logger.getLogger(dbName).println("SQL query failure.  Error: " +
              err.getErrorCode() + " " + err.getLocalizedMessage() +
              "  Stmt: " + bldr.getQueryString());
          }
          catch(SQLException ignored){}
          Logger.getLogger(dbName).println(err);
          throw new RuntimeException("SQL query failure.");
        }
	    }
	  };
	
	  return (Collection<PatientExtendedDBKey>) getDBManager().executeReadOnlyTransaction(command);
  }

  public TreatmentPlanQueryValue[] queryTreatmentPlans (final QueryTreatmentPlansCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final ClinicLocationDBKey locationKey = cr.getLocationKey();
    // Permission for the requested location is checked before any transaction starts, so a denied
    // caller never reaches the database.
    ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "query", locationKey);
    AccessController.checkPermission(p);
    final ResourceDBKey patientProviderKey = cr.getPatientProviderKey();
    final ResourceDBKey managingProviderKey = cr.getManagingProviderKey();
		final boolean useApptTreatments = cr.isUseApptTreatments();
    final String injuryCause = cr.getInjuryCause();
    final boolean showOnlyRecordsWithIncompleteMandatoryFields = cr.isShowIncompleteMandatoryFields();
    final DayDate firstTreatmentStartDay = cr.getFirstTreatmentStartDay();
    final DayDate firstTreatmentEndDay = cr.getFirstTreatmentEndDay();
    final DayDate lastTreatmentStartDay = cr.getLastTreatmentStartDay();
    final DayDate lastTreatmentEndDay = cr.getLastTreatmentEndDay();
    final Boolean discharged = cr.getDischarged();
    final DayDate lastDischargedStartDay = cr.getLastDischargedStartDay();
    final DayDate lastDischargedEndDay = cr.getLastDischargedEndDay();
    final boolean onePlanPerPatient = cr.isOnePlanPerPatient();
    final ResourceDBKey referringMarketingResourceKey = cr.getReferringMarketingResourceKey();
    final int birthMonthCalendarValue = cr.getBirthMonthCalendarValue();
    final long patientActiveDays = cr.getPatientActiveDays();
    final boolean useSQL = cr.isUseSQL();
    Date earliestDate = null;
    // A positive day count sets an activity cutoff; for example, 90 days is now minus
    // 7,776,000,000 ms. Zero or a negative count means no cutoff.
    if (patientActiveDays > 0)//we are only interested in active patients
    {
      final long DAY_MS = 86400000;
      long activePeriodMS = DAY_MS * patientActiveDays;
      long newLong = new Date().getTime() - activePeriodMS;
      earliestDate = new Date(newLong);
    }
    // A final copy so the anonymous command can read the cutoff.
    final Date earliestDateFilter = earliestDate;
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        ArrayList<TreatmentPlanP> plans = null;
        // useSQL chooses between one built SQL query and the in-memory filter chain. Both return
        // plans that still need the activity and mandatory-field checks below.
        if (useSQL)
        {
          plans = queryPlansSQL((MtDatabase)manager.getCurrentDB());
        }
        else
        {
      	  plans = queryPlans((MtDatabase)manager.getCurrentDB());
        }
			    // if just one plan per patient flag set remove duplicate
			    if (onePlanPerPatient && plans.size() > 1)
			    {
			    	// Keeps one plan per patient. A later plan in the list overwrites an earlier
			    	// one for the same patient, so the last one seen survives. Hashtable.values()
			    	// has no defined order, so the list no longer follows query order. The
			    	// capacity planCount / 0.75 + 2 gives 135 for 100 plans.
			    	final int planCount = plans.size();
			        final int initCapacity = (int)(planCount / 0.75F) + 2;
			        final Hashtable<PatientP, TreatmentPlanP> table =
			                new Hashtable<PatientP, TreatmentPlanP>(initCapacity);
			        for (int i=0; i<planCount; i++) 
			        {
			        	final TreatmentPlanP plan = plans.get(i);
			        	table.put(plan.getPatient(), plan);
			        }
			        // The rebuilt list holds one plan per patient, in the table's iteration order.
			        plans = new ArrayList<TreatmentPlanP>(table.values());
			     }

			     final List<TreatmentPlanQueryValue> values = new ArrayList<TreatmentPlanQueryValue>();
			     for (int i = 0; i < plans.size(); i++)
			     {
		       	final TreatmentPlanP tPlanP = plans.get(i);
		       	final PatientP patientP = tPlanP.getPatient();
		       	final Date patientLastActivityDate;
            // A plan passes when no cutoff is set, or when its patient's last activity is not
            // before the cutoff. The date variable is assigned inside the condition, and only when
            // a cutoff exists.
            if(null == earliestDateFilter ||
               !(patientLastActivityDate = new Date(patientP.getDateOfLastActivity())).before(earliestDateFilter))
            {
                // Rule sets are chosen from the primary pay plan's funder layouts (only when the
                // patient has a location) and the plan's injury cause. Only plans with at least
                // one invalid field are returned, each with a summary string.
                if (showOnlyRecordsWithIncompleteMandatoryFields)
                {
                    InjuryCause cause = InjuryCause.matchCode(tPlanP.getInjuryCause());
                    final ClinicLocationDBKey locKey = patientP.getClinicLocationDBKey();
                    String invoiceLayoutName = null;
                    String eInvoiceLayoutName = null;
                    // Without a primary pay plan or a patient location, both layout names stay
                    // null and go to the rule-set factories as null.
                    PayPlanP payPlanP = tPlanP.getPrimaryPayPlan();
                    if (payPlanP != null && locKey != null)
                    {
                        final Funder funder = payPlanP.getFunder().getTransient();
                        invoiceLayoutName = funder.getDefaultInvoiceLayoutName();
                        eInvoiceLayoutName = funder.getDefaultEInvoiceLayoutName(locKey);
                    }
                    PatientMandatoryFieldsRuleSet patientRuleSet = 
                    PatientMandatoryFieldsRuleSet.createRuleSetFor(
                                    invoiceLayoutName, 
                                    eInvoiceLayoutName, 
                                    cause);
                    TreatmentPlanMandatoryFieldsRuleSet tPlanRuleSet = 
                    TreatmentPlanMandatoryFieldsRuleSet.createRuleSetFor(invoiceLayoutName, 
                                    eInvoiceLayoutName, 
                                    cause);
                    PaymentPlanMandatoryFieldsRuleSet payPlanRuleSet = 
                      PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(invoiceLayoutName, eInvoiceLayoutName, cause);

                    Patient patient = patientP.getTransient();
                    List<String> patientInvalidFields = patientRuleSet.isValid(patient);
                    TreatmentPlan tPlan = tPlanP.getTransient();
                    List<String> tPlanInvalidFields = tPlanRuleSet.isValid(tPlan);
                    List<String> payPlanInvalidFields = new ArrayList<String>();
                    // When the plan's rules require a payment plan and none exists, this is
                    // reported as the single field "missing".
                    if (tPlanRuleSet.hasPaymentPlanRequirement())
                    {
                        if (payPlanP == null)
                        {
                            payPlanInvalidFields.add("missing");
                        }
                        else
                        {
                            PayPlan payPlan = payPlanP.getTransient();
                            payPlanInvalidFields.addAll(payPlanRuleSet.isValid(payPlan));
                        }
                    }

                    // The summary has the form "Client Profile:a,b. Payment Plan:c. T.Plan:d",
                    // with empty sections left out. For example, if only patient fields x and y
                    // are invalid, the summary is "Client Profile:x,y. ".
                    final StringBuffer buffer = new StringBuffer();
                    if (patientInvalidFields != null && patientInvalidFields.size()>0) {
                    	// join the list of fields 
                    	buffer.append("Client Profile:");
                    	buffer.append(StringUtilities.join(",", patientInvalidFields.toArray(new String[0])));
                    	buffer.append(". ");
                    }
                    if (payPlanInvalidFields != null && payPlanInvalidFields.size()>0) {
                    	// join the list of fields 
                    	buffer.append("Payment Plan:");
                    	buffer.append(StringUtilities.join(",", payPlanInvalidFields.toArray(new String[0])));
                    	buffer.append(". ");
                    }
                    if (tPlanInvalidFields != null && tPlanInvalidFields.size()>0) {
                    	// join the list of fields 
                    	buffer.append("T.Plan:");
                    	buffer.append(StringUtilities.join(",", tPlanInvalidFields.toArray(new String[0])));
                    }

                    // An empty summary means every rule set passed, so the plan is left out of the
                    // results.
                    if (buffer.toString().length() > 0)
                    {
                        final TreatmentPlanQueryValue value = tPlanP.createQueryValue(useApptTreatments);
                        value.setInvalidMandatoryFieldsInfo(buffer.toString());
                        values.add(value);
                    }
                } else {
                    // Without the mandatory-field filter, every plan that passed the activity
                    // check becomes a query value.
                    final TreatmentPlanQueryValue value = tPlanP.createQueryValue(useApptTreatments);
                    values.add(value);
                }
            }
			     }
			     return values.toArray(new TreatmentPlanQueryValue[0]);
			   }

      @SuppressWarnings("unchecked")
      private ArrayList<TreatmentPlanP> queryPlansSQL (MtDatabase db) throws PersistenceException
      {
        // Builds one SQL query over TreatmentPlanP with a clause for each supplied filter, runs it
        // through the database's JDBC connection, and returns the matching plans in row order.
        final SqlQueryBuilder bldr = new SqlQueryBuilder(clinicKey, TreatmentPlanP.getClass(db));
        try
        {
          if (firstTreatmentStartDay != null || firstTreatmentEndDay != null)
          {
            // The clause is written by hand as "a.hasFirstAppointmentWithinRange(start,end) =
            // TRUE", or as the billable-task variant when treatments are counted by tasks. Either
            // bound may be null and is converted by the builder's day helpers.
            final String startRange = SqlQueryBuilder.createStartDayQueryValue(firstTreatmentStartDay);
            final String endRange = SqlQueryBuilder.createEndDayQueryValue(firstTreatmentEndDay);
            final StringBuffer buf = new StringBuffer();
            buf.append("a");
            if (useApptTreatments)
            {
              buf.append(".hasFirstAppointmentWithinRange(");
            }
            else
            {
              buf.append(".hasFirstBillableTaskWithinRange(");
            }
            buf.append(startRange);
            buf.append(',');
            buf.append(endRange);
            buf.append(") = TRUE");
            bldr.addComparisonClause(buf.toString());
          }
          if (lastTreatmentStartDay != null || lastTreatmentEndDay != null)
          {
            final String startRange = SqlQueryBuilder.createStartDayQueryValue(lastTreatmentStartDay);
            final String endRange = SqlQueryBuilder.createEndDayQueryValue(lastTreatmentEndDay);
            final StringBuffer buf = new StringBuffer();
            buf.append("a");
            if (useApptTreatments)
            {
              buf.append(".hasLastAppointmentWithinRange(");
            }
            else
            {
              buf.append(".hasLastBillableTaskWithinRange(");
            }
            buf.append(startRange);
            buf.append(',');
            buf.append(endRange);
            buf.append(") = TRUE");
            bldr.addComparisonClause(buf.toString());
          }
          // A negative month value means no filter. Otherwise the patient's stored birth month
          // must equal it.
          if (birthMonthCalendarValue >= 0)
          {
    				bldr.addComparisonClause(
              TreatmentPlanP.getPatientRelationship(db),
    					PatientP.getDateOfBirthMMAttribute(db),
              SqlComparison.EQ,
              birthMonthCalendarValue);
            }
          if (discharged != null)
          {
            if (discharged.booleanValue())
            {
              // use 1 as start if no start date, so that only plans
              // with a date closed are picked up.
              final DayDate startDay = lastDischargedStartDay == null ? 
                                      DayDate.toDayDate(1L) : lastDischargedStartDay;
              // Closed within the range, with the start defaulting as described above and the end
              // passed through as given.
              bldr.addComparisonClauseDateRange(TreatmentPlanP.getDateClosedAttribute(db), 
                                                startDay, lastDischargedEndDay);
            }
            else
            {
              // A false value selects plans whose closed date passes the builder's null-date
              // clause.
              bldr.addDateNullComparisonClause(TreatmentPlanP.getDateClosedAttribute(db));
            }
          }
          // Filter resources are resolved to objects so their numeric IDs can be compared through
          // the plan's relationships.
          if (managingProviderKey != null)
          {
            final ResourceP managingPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                                managingProviderKey);
            bldr.addComparisonClause(TreatmentPlanP.getManagingProfessionalRelationship(db), 
                                ObjectP.getIdAttribute(db), SqlComparison.EQ, managingPro.getId());
          }
          if (referringMarketingResourceKey != null)
          {
            final ResourceP referringMarketingResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                              referringMarketingResourceKey);
            bldr.addComparisonClause(TreatmentPlanP.getReferringMarketingResourceRelationship(db),
                                ObjectP.getIdAttribute(db), SqlComparison.EQ, 
                                referringMarketingResource.getId());
          }
          if (patientProviderKey != null)
          {
            final ResourceP patientPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                              patientProviderKey);
            // Reaches the patient's in-house professional in two hops: plan → patient →
            // professional.
            MtRelationship[] rels = {TreatmentPlanP.getPatientRelationship(db),
                                PatientP.getInHouseProfessionalRelationship(db)};
            bldr.addComparisonClause(rels, ObjectP.getIdAttribute(db),
                            SqlComparison.EQ, patientPro.getId());
          }
          if (locationKey != null)
          {
            final ClinicLocationP location = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
                                    locationKey);
            MtRelationship[] rels = {TreatmentPlanP.getPatientRelationship(db),
                                PatientP.getClinicLocationRelationship(db)};
            bldr.addComparisonClause(rels, ObjectP.getIdAttribute(db),
                                SqlComparison.EQ, location.getId());
          }
          // A null cause, or "all" in any letter case, disables the filter; otherwise the plan's
          // stored cause must equal it exactly.
          if (injuryCause != null && !"all".equalsIgnoreCase(injuryCause))
          {
            bldr.addComparisonClause(TreatmentPlanP.getInjuryCauseAttribute(db),
                                SqlComparison.EQ, injuryCause);
          }

          // This path takes its statement from the JDBC connection, while the other queries in
          // this class call db.createStatement.
          final Connection jdbcConn = db.getJDBCConnection();
          Statement stmt = jdbcConn.createStatement();
          try
          {
            final ResultSet rs = stmt.executeQuery(bldr.getQueryString());
            ((MtResultSet)rs).setFetchObjectNumber(0);
            ArrayList<TreatmentPlanP> plans = new ArrayList<TreatmentPlanP>(1000);
            while (rs.next())
            {
              TreatmentPlanP plan = (TreatmentPlanP)rs.getObject(1);
              plans.add(plan);
            }
            return plans;
          }
          finally
          {
            stmt.close();
          }
          
        }
        catch(SQLException err)
        {
          final String dbName = db.getName();
          try
          {
            Logger.getLogger(dbName).println("SQL query failure.  Error: " +
              err.getErrorCode() + " " + err.getLocalizedMessage() +
              "  Stmt: " + bldr.getQueryString());
          }
          catch(SQLException ignored){}
          Logger.getLogger(dbName).println(err);
          throw new RuntimeException("SQL query failure.");
        }
      }

      // In-memory variant. The first active range filter seeds the list and later ones intersect
      // with retainAll. The resource and location filters narrow the current list or, if none
      // exists yet, seed it from that resource's or location's own relations. With no filters at
      // all, every plan is read. The injury-cause filter runs last.
      private ArrayList<TreatmentPlanP> queryPlans(MtDatabase db) throws PersistenceException
      {
        // null means that no filter has produced a list yet, which is different from an empty
        // result.
        ArrayList<TreatmentPlanP> plans = null;
        if (firstTreatmentStartDay != null || firstTreatmentEndDay != null)
        {
          plans = new ArrayList<TreatmentPlanP>();
          // The start uses DayDate.toLong, while the end goes through
          // UtilityManagerLocal.getQueryEndDateLong.
          final long startLong = DayDate.toLong(firstTreatmentStartDay);
          final long endLong = UtilityManagerLocal.getQueryEndDateLong(firstTreatmentEndDay);
          if (useApptTreatments)
          {
            final MtObjectIterator<AppointmentP> apptIt = AppointmentP.startTimeIterator(db, clinicKey,
                            startLong, endLong);
            while (apptIt.hasNext())
            {
              final AppointmentP nextAppt = apptIt.next();
              // Only appointments flagged as first of their plan count. A plan is added once even
              // if several such appointments fall in the range.
              if (nextAppt.isFirstOfTreatmentPlan())
              {
                final TreatmentPlanP plan = nextAppt.getTreatmentPlan();
                if (!plans.contains(plan))
                {
                  plans.add(plan);
                }
              }
            }
            apptIt.close();
          }
          else
          {
            final MtObjectIterator<TaskP> taskIt = TaskP.dateRequestedIterator(
                db, clinicKey, startLong, endLong);
            while (taskIt.hasNext())
            {
              final TaskP nextTask = taskIt.next();
              // Task variant: a task flagged as its plan's first treatment task contributes the
              // plan reached through its work order.
              if (nextTask.isFirstTreatmentTaskOfTreatmentPlan())
              {
                plans.add(nextTask.getWorkOrder().getTreatmentPlan());
              }
            }
            taskIt.close();
          }
        }
        if (lastTreatmentStartDay != null || lastTreatmentEndDay != null)
        {
          final ArrayList<TreatmentPlanP> lastTreatPlans = new ArrayList<TreatmentPlanP>();
          final long startLong = DayDate.toLong(lastTreatmentStartDay);
          final long endLong = UtilityManagerLocal.getQueryEndDateLong(lastTreatmentEndDay);
          if (useApptTreatments)
          {
            final MtObjectIterator<AppointmentP> apptIt = AppointmentP.startTimeIterator(db, clinicKey,
                            startLong, endLong);
            while (apptIt.hasNext())
            {
              final AppointmentP nextAppt = apptIt.next();
              if (nextAppt.isLastOfTreatmentPlan())
              {
                final TreatmentPlanP plan = nextAppt.getTreatmentPlan();
                if (!lastTreatPlans.contains(plan))
                {
                  lastTreatPlans.add(plan);
                }
              }
            }
            apptIt.close();
          }
          else
          {
            final MtObjectIterator<TaskP> taskIt = TaskP.dateRequestedIterator(
                db, clinicKey, startLong, endLong);
            while (taskIt.hasNext())
            {
              final TaskP nextTask = taskIt.next();
              if (nextTask.isLastTreatmentTaskOfTreatmentPlan())
              {
                lastTreatPlans.add(nextTask.getWorkOrder().getTreatmentPlan());
              }
            }
            taskIt.close();
          }

          // If the first-treatment filter ran, only plans also found here are kept. For example,
          // first-range plans {A, B, C} and last-range plans {B, D} leave {B}.
          if (plans == null)
          {
            plans = lastTreatPlans;
          }
          else
          {
            plans.retainAll(lastTreatPlans);
          }
        }
        if (birthMonthCalendarValue >= 0)
        {
          final ArrayList<TreatmentPlanP> birthdayList = new ArrayList<TreatmentPlanP>();
          final byte dobMM = (byte)birthMonthCalendarValue;
          // Day bounds 0 and 32 enclose every day from 1 to 31, so the iterator yields every
          // patient born in that month.
          final MtObjectIterator<PatientP> patientIt = 
            PatientP.patientDateOfBirthMMDDIterator(db, clinicKey, dobMM, (byte)0, dobMM, (byte)32);
          while (patientIt.hasNext())
          {
            final PatientP nextPatient = patientIt.next();
            // Every plan of each matching patient is added, whatever its dates.
            birthdayList.addAll(Arrays.asList(nextPatient.getTreatmentPlans()));
          }
          patientIt.close();
          if (plans == null)
          {
            plans = birthdayList;
          }
          else
          {
            plans.retainAll(birthdayList);
          }
        }
        if (discharged != null)
        {
          final ArrayList<TreatmentPlanP> dischargeList = new ArrayList<TreatmentPlanP>();
          if (discharged.booleanValue())
          {
            // The start defaults to 1 when none is given, as in the SQL path.
            final long startLong = lastDischargedStartDay == null ? 1 : DayDate.toLong(lastDischargedStartDay);
            final long endLong = UtilityManagerLocal.getQueryEndDateLong(lastDischargedEndDay);
            final MtObjectIterator<TreatmentPlanP> dischargeIt =
              TreatmentPlanP.treatmentPlanDateClosedIterator(db, clinicKey, startLong, endLong);
            while (dischargeIt.hasNext())
            {
              final TreatmentPlanP nextPlan = dischargeIt.next();
              dischargeList.add(nextPlan);
            }
            dischargeIt.close();
          }
          else
          {
            // both bounds are set to the empty date value, so we select
            // plans with no date closed.
            final long startLong = DayDate.toLong(null);
            final long endLong = startLong;
            final MtObjectIterator<TreatmentPlanP> dischargeIt =
              TreatmentPlanP.treatmentPlanDateClosedIterator(db, clinicKey, startLong, endLong);
            while (dischargeIt.hasNext())
            {
              final TreatmentPlanP nextPlan = dischargeIt.next();
              dischargeList.add(nextPlan);
            }
            dischargeIt.close();
          }
          if (plans == null)
          {
            plans = dischargeList;
          }
          else
          {
            plans.retainAll(dischargeList);
          }
        }

        if (managingProviderKey != null)
        {
          final ResourceP managingPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                              managingProviderKey);
          // When a list exists it is narrowed to plans whose managing professional equals the
          // resource; otherwise the list is seeded from the resource's own plans.
          if (plans != null)
          {
            final ArrayList<TreatmentPlanP> temp = new ArrayList<TreatmentPlanP>(plans.size());
            final Iterator<TreatmentPlanP> it = plans.iterator();
            while (it.hasNext())
            {
              final TreatmentPlanP next = it.next();
              if (managingPro.equals(next.getManagingProfessional()))
              {
                temp.add(next);
              }
            }
            plans = temp;
          }
          else
          {
            // Seeds the list with every plan this resource manages.
            TreatmentPlanP[] managedPlans = managingPro.getTreatmentPlans();            
            plans = new ArrayList<TreatmentPlanP>(managedPlans.length);
            plans.addAll(Arrays.asList(managedPlans));
          }
        }
        if (referringMarketingResourceKey != null)
        {
          final ResourceP referringMarketingResource = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
                              referringMarketingResourceKey);
          if (plans != null)
          {
            final ArrayList<TreatmentPlanP> temp = new ArrayList<TreatmentPlanP>(plans.size());
            final Iterator<TreatmentPlanP> it = plans.iterator();
            while (it.hasNext())
            {
              final TreatmentPlanP next = it.next();
              if (referringMarketingResource.equals(next.getReferringMarketingResource()))
              {
                temp.add(next);
              }
            }
            plans = temp;
          }
          else
          {
            // Seeds the list with every plan that names this resource as referring marketing
            // resource.
            TreatmentPlanP[] referredPlans = referringMarketingResource.getReferringMarketingResourceFor();
            plans = new ArrayList<TreatmentPlanP>(referredPlans.length);
            plans.addAll(Arrays.asList(referredPlans));
          }
        }

        if (patientProviderKey != null)
        {
          final ResourceP patientPro = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                              patientProviderKey);
          if (plans == null)
          {
            // Seeds the list with all plans of every patient whose in-house professional is this
            // resource. The capacity assumes two plans per patient.
            PatientP[] patients = patientPro.getProfessionalFor();
            plans = new ArrayList<TreatmentPlanP>(patients.length * 2);
            for (int i = 0; i < patients.length; i++)
            {
              plans.addAll(Arrays.asList(patients[i].getTreatmentPlans()));
            }
          }
          else
          {
            final ArrayList<TreatmentPlanP> temp = new ArrayList<TreatmentPlanP>(plans.size());
            final Iterator<TreatmentPlanP> it = plans.iterator();
            while (it.hasNext())
            {
              final TreatmentPlanP next = it.next();
              if (patientPro.equals(next.getPatient().getInHouseProfessional()))
              {
                temp.add(next);
              }
            }
            plans = temp;
          }
        }

        if (locationKey != null)
        {
          final ClinicLocationP location = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db,
                              clinicKey, locationKey);
          if (plans == null)
          {
          	// Seeds the list with all plans of every patient at this location.
          	final PatientP[] patients = location.getPatients();
            plans = new ArrayList<TreatmentPlanP>(patients.length * 2);
            for (int i = 0; i < patients.length; i++)
            {
              plans.addAll(Arrays.asList(patients[i].getTreatmentPlans()));
            }
          }
          else
          {
            final ArrayList<TreatmentPlanP> temp = new ArrayList<TreatmentPlanP>(plans.size());
            final Iterator<TreatmentPlanP> it = plans.iterator();
            while (it.hasNext())
            {
              final TreatmentPlanP next = it.next();
              if (location.equals(next.getPatient().getClinicLocation()))
              {
                temp.add(next);
              }
            }
            plans = temp;
          }
        }

        // No filter ran at all, so every plan of the clinic is read through the ID iterator.
        if (plans == null)
        {
          final MtObjectIterator<TreatmentPlanP> it = TreatmentPlanP.treatmentPlanIdIterator(db, clinicKey);
          plans = new ArrayList<TreatmentPlanP>();
          while (it.hasNext())
          {
            plans.add(it.next());
          }
          it.close();
        }

        // Unlike the SQL path, the cause is matched ignoring case here.
        if (injuryCause != null && !"all".equalsIgnoreCase(injuryCause))
        {
          final ArrayList<TreatmentPlanP> finalResultsList = new ArrayList<TreatmentPlanP>();
          for (int i = 0; i < plans.size(); i++)
          {
            final TreatmentPlanP tPlanP = plans.get(i);
            if (injuryCause.equalsIgnoreCase(tPlanP.getInjuryCause()))
            {
              finalResultsList.add(tPlanP);
            }
          }
          return finalResultsList;
        }

			  return plans;
      }
    };

    return (TreatmentPlanQueryValue[]) getDBManager().executeReadOnlyTransaction(command);
  }
  
  public LengthOfStayDetail[] queryLengthOfStayDetail(final QueryLengthOfStayDetailCR cr)
    throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    // Checked before the transaction against the requested location key, which may be null.
    ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "query",
                    cr.getLocKey());
    AccessController.checkPermission(p);

    final IDBOtherCommand command = new IDBOtherCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ClinicLocationP loc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getLocKey());
        IcdCodeP[] icdCodes = UtilityManagerLocal.getCodeTypesTIP(db, clinicKey,
              cr.getIcdCodes(), IcdCodeP.class);
        final long startOpenedLong = DayDate.toLong(cr.getStartOpenedDay());
        final long endOpenedLong = UtilityManagerLocal.getQueryEndDateLong(cr.getEndOpenedDay());
        final long startClosedLong = DayDate.toLong(cr.getStartClosedDay());
        final long endClosedLong = UtilityManagerLocal.getQueryEndDateLong(cr.getEndClosedDay());
        // Status 1 selects open plans, 0 closed ones and 2 both. Any other value selects nothing,
        // because every plan is then skipped.
        final boolean wantOpen = cr.getStatus() == 1 ||
                                 cr.getStatus() == 2;
        final boolean wantClosed = cr.getStatus() == 0 ||
                                   cr.getStatus() == 2;

        // The stored value of an unset date. A plan whose closed date equals it counts as open.
        final long emptyDateLong = DayDate.toLong(null);
        final ArrayList<TreatmentPlanP> plans = new ArrayList<TreatmentPlanP>();
        final MtObjectIterator<TreatmentPlanP> planIt =
            TreatmentPlanP.treatmentPlanIdIterator((MtDatabase)manager.getCurrentDB(), clinicKey);
        while (planIt.hasNext())
        {
          final TreatmentPlanP next = planIt.next();
          final long dateOpened = next.getDateOpened();
          final long dateClosed = next.getDateClosed();
          // Skips a plan whose open or closed state is not wanted, whose opened date is outside
          // the opened range, whose closed date is outside the closed range, or whose patient is
          // at another location when one is given. For example, with status 1, a plan with no
          // closed date has wantOpen true and passes the state test.
          if ((dateClosed == emptyDateLong ? !wantOpen : !wantClosed) ||
              (dateOpened < startOpenedLong) || 
              (dateOpened > endOpenedLong) ||
              (dateClosed < startClosedLong) ||
              (dateClosed > endClosedLong) ||
              (loc != null && !loc.equals(next.getPatient().getClinicLocation())))
          {
            continue;
          }
          final IcdCodeP[] planIcdCodes = next.getIcdCodes();
          // An empty ICD list means no ICD filter. Otherwise a plan passes if it shares at least
          // one code with the request, and both loops stop at the first hit.
          if (icdCodes.length > 0)
          {
            // check for icd value match
            boolean isFound = false;
            for (int i = 0; i < icdCodes.length && !isFound; i++)
            {
              final IcdCodeP nextCode = icdCodes[i];
              for (int j = 0; j < planIcdCodes.length && !isFound; j++)
              {
                if (nextCode.equals(planIcdCodes[j]))
                {
                  isFound = true;
                }
              }
            }
            if (!isFound)
            {
              // if not found skip this plan
              continue;
            }
          }
          plans.add(next);
        }
        planIt.close();
        // The array is sized to the filtered list and filled in the same order.
        final LengthOfStayDetail[] entries = new LengthOfStayDetail[plans.size()];
        int i = 0;
        final Iterator<TreatmentPlanP> it = plans.iterator();
        while (it.hasNext())
        {
          final TreatmentPlanP next = it.next();
          final Patient patient = next.getPatient().getTransient();
          final TreatmentPlan plan = next.getTransient();
          // A plan without a first intervention appointment yields a null appointment in its
          // detail.
          final AppointmentP firstApptP = next.getAppointmentOfFirstIntervention();
          final Appointment firstAppointment = firstApptP == null ?
                                            null : firstApptP.getTransient();
          // The number of completed appointments on the plan is recorded alongside the patient,
          // plan and first appointment.
          final int planCompletedApptCount = next.calculateTotalCompletedAppointments();
          final LengthOfStayDetail entry = 
            new LengthOfStayDetail(patient, plan, firstAppointment, planCompletedApptCount);
          entries[i++] = entry;
        }
        return entries;
      }
    };
    // Runs as an "other" transaction rather than a read-only one.
    LengthOfStayDetail[] details = (LengthOfStayDetail[]) getDBManager().executeOtherTransaction(command);
    // Sorted after the transaction returns, by ICD code name, plan status, age and then patient
    // name.
    Arrays.sort(details, LengthOfStayDetail.BY_ICD_CODE_NAME_BY_PLAN_STATUS_BY_AGE_BY_PATIENT_NAME);
    return details;
  }

  public TreatmentPlanExtendedDBKey[] getTreatmentPlanKeysForPatient (final ReadTreatmentPlanKeysForPatientCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        try
        {
          // Same lookup-then-permission pattern as the other reads, checking TreatmentPlanP
          // "readByPatient" against the patient.
          PatientDBKey patientKey = cr.getPatientKey();
          PatientP patient = PatientP.lookupId((MtDatabase) manager.getCurrentDB(), clinicKey, patientKey.getID());
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "readByPatient", patient);
          AccessController.checkPermission(p);
          return patient.getTreatmentPlanExtendedKeys();
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (TreatmentPlanExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Returns the injury cause used for the mandatory fields of a payment plan.
   * For an existing payment plan, the injury cause of its first primary
   * treatment plan is returned; otherwise OTHER.
   * @throws PersistenceException
   */
  public InjuryCause readPayPlanMandatoryFieldsInjuryCauses (final ReadPayPlanMandatoryFieldsInjuryCausesCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        try
        {
          PayPlanDBKey payPlanKey = cr.getPayPlanKey();
          // Checked before any lookup or permission check, so a null key never fails.
          if (payPlanKey == null) {
          	return InjuryCause.OTHER;
          }
          PayPlanP payPlanP = PayPlanP.lookupId(
              (MtDatabase) manager.getCurrentDB(), clinicKey, payPlanKey.getID());
          ItemPermission p = new ItemPermission(
          		PayPlanP.class.getName(), "readByPatient", payPlanP);
          AccessController.checkPermission(p);
          // Only the first primary plan is consulted, and its stored cause is mapped through
          // InjuryCause.matchCode.
          TreatmentPlanP[] tPlansP = payPlanP.getPrimaryTreatmentPlans();
          // grab the first plan
          if (tPlansP.length > 0)
        	  return InjuryCause.matchCode(tPlansP[0].getInjuryCause());
          else
          	return InjuryCause.OTHER;
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(PayPlanP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (InjuryCause) getDBManager().executeReadOnlyTransaction(command);
  }
  
  /**
   * Decides whether head office bills the patient's new payment plans. The answer is false without
   * a location or when the location's default is off, and true when the location lists no funding
   * streams. Otherwise it is true only if some plan's injury cause is among the listed streams.
   * For example, streams {"A", "B"} and plans with causes "C" and "B" give true.
   */
  public boolean isHeadOfficeBillsPatientNewPaymentPlans (final CheckHeadOfficeBillsPatientNewPaymentPlanCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        try
        {
          PatientDBKey patientKey = cr.getPatientKey();
          PatientP patient = PatientP.lookupId(
              (MtDatabase) manager.getCurrentDB(), clinicKey, patientKey.getID());
          ItemPermission p = new ItemPermission(
          		TreatmentPlanP.class.getName(), "readByPatient", patient);
          AccessController.checkPermission(p);
          
          // The permission check above uses the patient, and the location is read only after it
          // passes.
          ClinicLocationP loc = patient.getClinicLocation();
          if ( loc == null )
        	  return false;
          
          if ( !loc.getDefaultHeadOfficeBillsOnPaymentPlans() )
        	  return false;
          
          // A null array means the location does not limit which streams it applies to.
          String[] headOfficeBillsForFundingStreams = loc.getDefaultHeadOfficeBillsForFundingStreams();
          if (headOfficeBillsForFundingStreams == null)
        	  return true; // applies to any
          
          TreatmentPlanP[] treatmentPlans = patient.getTreatmentPlans();
          if (treatmentPlans == null)
        	  return false; // no treatment plans
          
          // A set gives a constant-time lookup per plan. Matching uses String equality, so it is
          // case-sensitive.
          Set<String> headOfficeBillsForFundingStreamsSet = new HashSet<String>(Arrays.asList(headOfficeBillsForFundingStreams));
          for (TreatmentPlanP tp : treatmentPlans) {
        	  if ( headOfficeBillsForFundingStreamsSet.contains(tp.getInjuryCause()) )
        		  return true;
          }
          
          return false;
          
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(
          		TreatmentPlanP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return ((Boolean)getDBManager().executeReadOnlyTransaction(command)).booleanValue();
  }
  
  /**
   * Validates the client profile, one treatment plan and its primary pay plan against rule sets
   * chosen by funder layouts and injury cause. It returns the invalid field names for each,
   * together with a pay-plan status code.
   */
  public PatientMandatoryFieldsInfo
  validateMandatoryFieldsForPatient (final ValidateMandatoryFieldsForPatientCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        try
        {
          final PatientDBKey patientKey = cr.getPatientKey();
          final TreatmentPlanDBKey tPlanKey = cr.getTreatmentPlanKey();
          final PatientP patientP =
            PatientP.lookupId((MtDatabase)manager.getCurrentDB(),
                                clinicKey, patientKey.getID());
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), 
          		                              "readByPatient", patientP);
          AccessController.checkPermission(p);
          // Find the treatment plan that matches the passed key
          final TreatmentPlanP[] tPlansP = patientP.getTreatmentPlans();
          TreatmentPlanP matchingTPlanP = null;
          // A linear search by DB key among the patient's plans. The key must name one of this
          // patient's plans.
          for (int i = 0; i < tPlansP.length; i++)
          {
            if (tPlansP[i].getDBKey().equals(tPlanKey))
            {
              matchingTPlanP = tPlansP[i];
              break;
            }
          }

          // The injury cause of the matched plan picks the rule sets.
          InjuryCause cause = InjuryCause.matchCode(matchingTPlanP.getInjuryCause());
          final ClinicLocationDBKey locKey = patientP.getClinicLocationDBKey();
          String invoiceLayoutName = null;
          String eInvoiceLayoutName = null;
          PayPlanP payPlanP = matchingTPlanP.getPrimaryPayPlan();
          // Layout names are read only when a primary pay plan and a patient location both exist;
          // otherwise null names reach the factories.
          if (payPlanP != null && locKey != null)
          {
              final Funder funder = payPlanP.getFunder().getTransient();
              invoiceLayoutName = funder.getDefaultInvoiceLayoutName();
              eInvoiceLayoutName = funder.getDefaultEInvoiceLayoutName(locKey);
          }
          PatientMandatoryFieldsRuleSet patientRuleSet = // client profile
              PatientMandatoryFieldsRuleSet.createRuleSetFor(
                              invoiceLayoutName, 
                              eInvoiceLayoutName, 
                              cause);
          TreatmentPlanMandatoryFieldsRuleSet tPlanRuleSet = // treatment plan
              TreatmentPlanMandatoryFieldsRuleSet.createRuleSetFor(
                  invoiceLayoutName, 
                  eInvoiceLayoutName, 
                  cause);
          PaymentPlanMandatoryFieldsRuleSet payPlanRuleSet = // pay plan
              PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor(
                  invoiceLayoutName, eInvoiceLayoutName, cause);

          Patient patient = patientP.getTransient();
          List<String> patientInvalidFields = patientRuleSet.isValid(patient);
          TreatmentPlan tPlan = matchingTPlanP.getTransient();
          List<String> tPlanInvalidFields = tPlanRuleSet.isValid(tPlan);
          PayPlanMandatoryFieldsInfo payPlanInfo = new PayPlanMandatoryFieldsInfo();
          // The pay-plan status is 1 when no payment plan is required and 2 when one is required
          // but absent. When a plan is present it is 4 if no fields are invalid and 3 if some are.
          if (tPlanRuleSet.hasPaymentPlanRequirement())
          {
            if (payPlanP == null)
            {
              // payment plan missing
        	    payPlanInfo.setStatus((byte) 2);
            }
            else
            {
              PayPlan payPlan = payPlanP.getTransient();
              List<String> payPlanInvalidFields = payPlanRuleSet.isValid(payPlan);
              payPlanInfo.setPayPlanDBKey(payPlan.getDBKey());
              payPlanInfo.setInvalidFields(payPlanInvalidFields.toArray(new String[0]));
              payPlanInfo.setStatus(payPlanInvalidFields.size() == 0 ? 
            		  (byte) 4 : 
            		  (byte) 3);
            }
          }
          else
          {
            // payment plan not required
  	        payPlanInfo.setStatus((byte) 1);
          }
          
          // Invalid fields are turned into arrays, and the pay-plan and treatment-plan parts are
          // attached to the patient result.
          PatientMandatoryFieldsInfo patientMandatoryFieldsInfo = new PatientMandatoryFieldsInfo(
               patientKey, patientInvalidFields.toArray(new String[0]));
          TreatmentPlanMandatoryFieldsInfo tPlanInfo = 
            new TreatmentPlanMandatoryFieldsInfo(tPlan.getDBKey(), tPlanInvalidFields.toArray(new String[0]));
          patientMandatoryFieldsInfo.setPayPlanMandatoryFieldsInfo(payPlanInfo);
          patientMandatoryFieldsInfo.setTreatmentPlanMandatoryFieldsInfo(tPlanInfo);
          return patientMandatoryFieldsInfo;
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), 
                                             "readByPatient", -2,
                                             null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (PatientMandatoryFieldsInfo) getDBManager().executeReadOnlyTransaction(command);
  }
  
  public PatientReport[] getReportsForPatient (final ReadReportsForPatientCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        try
        {
          PatientDBKey patientKey = cr.getPatientKey();
          PatientP patient = PatientP.lookupId((MtDatabase) manager.getCurrentDB(), clinicKey,
              patientKey.getID());
          // Checks PatientReportP "readByPatient" against the patient before the transient reports
          // are returned.
          ItemPermission p = new ItemPermission(PatientReportP.class.getName(), "readByPatient",
              patient);
          AccessController.checkPermission(p);
          return patient.getTransientReports();
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(PatientReportP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (PatientReport[]) getDBManager().executeReadOnlyTransaction(command);
  }

  public Appointment[] getAppointmentsForPatient (final ReadAppointmentsForPatientCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        final MtDatabase db = (MtDatabase) manager.getCurrentDB();
        final PatientDBKey patientKey = cr.getPatientKey();
        final DayDateTime startDayTime = cr.getStartDayTime();
        final DayDateTime endDayTime = cr.getEndDayTime();
        try
        {
          final PatientP patient = (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);
          ItemPermission p = new ItemPermission(AppointmentP.class.getName(), "readByPatient", patient);
          AccessController.checkPermission(p);
          TreatmentPlanP[] plans = patient.getTreatmentPlans();
          ArrayList<Appointment> apptList = new ArrayList<Appointment>();

          long apptTime;
          // The window is inclusive at both ends.
          final long startTime = DayDateTime.toLong(startDayTime);
          // A null end means no upper limit, through Long.MAX_VALUE.
          final long endTime = endDayTime == null ? Long.MAX_VALUE : DayDateTime.toLong(endDayTime);

          // Appointments are gathered plan by plan in array order, and no sort is applied.
          for (int iPlan = 0; iPlan < plans.length; iPlan++)
          {
            AppointmentP[] appts = plans[iPlan].getAppointments();
            for (int iAppt = 0; iAppt < appts.length; iAppt++)
            {
              AppointmentP nextAppt = appts[iAppt];
              apptTime = nextAppt.getStartTime();
              if (apptTime >= startTime && apptTime <= endTime)
                apptList.add(appts[iAppt].getTransient());
            }
          }
          final Appointment[] appts = apptList.toArray(new Appointment[apptList.size()]);
          return appts;
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(AppointmentP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (Appointment[]) getDBManager().executeReadOnlyTransaction(command);
  }

  public ClinicPatientReferenceDetail getClinicPatientReferenceDetail (
      final ReadClinicPatientReferenceDetailCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey(); 
    final PatientDBKey patientKey = cr.getPatientKey(); 
    // A clinic "read" check runs before the transaction, then a patient "read" check runs inside
    // it once the patient is known.
    ItemPermission p = new ItemPermission(ClinicP.class.getName(), "read");
    AccessController.checkPermission(p);
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        PatientP patient = PatientP.lookupId(db, clinicKey, patientKey.getID());
        ItemPermission p = new ItemPermission(PatientP.class.getName(), "read", patient);
        AccessController.checkPermission(p);
        ClinicP clinic = ClinicP.lookupClinicId(db, clinicKey.getID());
        ClinicLocationDBKey patientClinicLocationKey = patient.getClinicLocationDBKey();
        // The patient's clinic location must be non-null, because its address, phones and emails
        // are read directly.
        final Address patientClinicLocationAddress = patient.getClinicLocation().getTransientAddress();
        final PhoneNumber[] patientClinicLocationPhoneNumbers = patient.getClinicLocation().getTransientPhoneNumbers();
        final EmailAddress[] patientClinicLocationEmailAddresses = patient.getClinicLocation().getTransientEmailAddresses();
        PatientDBKey patientDBKey = patient.getDBKey();
        ClinicPatientReferenceDetail detail = new ClinicPatientReferenceDetail(clinic.getDBKey(),
            patientClinicLocationKey, patientClinicLocationAddress, 
            patientClinicLocationPhoneNumbers, patientClinicLocationEmailAddresses, patientDBKey);
        return detail;
      }
    };
    return (ClinicPatientReferenceDetail) getDBManager().executeReadOnlyTransaction(command);
  }

  public Resource getManagingProfessional (final ReadManagingProfessionalCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        final MtDatabase db = (MtDatabase) manager.getCurrentDB();
        TreatmentPlanDBKey planKey = cr.getPlanKey();
        try
        {
          TreatmentPlanP plan = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
                                    planKey);
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "read", plan);
          AccessController.checkPermission(p);
          // first check plan, then check patient
          ResourceP pro = plan.getManagingProfessional();
          // The plan's managing professional is used first, then the patient's in-house
          // professional, then null.
          if (pro == null)
          {
            pro = plan.getPatient().getInHouseProfessional();
          }
          if (pro == null)
          {
            return null;
          }
          return pro.getTransient();
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(TreatmentPlanP.class.getName(), "read",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (Resource) getDBManager().executeReadOnlyTransaction(command);
  }

  public ClinicLocation getPatientClinicLocation (final ReadPatientClinicLocationCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        final MtDatabase db = (MtDatabase) manager.getCurrentDB();
        PatientDBKey patientKey = cr.getPatientKey();
        try
        {
          PatientP patient = (PatientP)UtilityManagerLocal.getObjectTIP(db, clinicKey, patientKey);
          // A missing patient is turned into OBJECT_NOT_FOUND inside the try, so the -2 permission
          // check runs before that error reaches the caller.
          if (patient == null) throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
          ClinicLocationP loc = patient.getClinicLocation();
          // The permission is checked with the location even when it is null, before the null
          // return below.
          ItemPermission p = new ItemPermission(ClinicLocationP.class.getName(), "readByPatient",
              loc);
          AccessController.checkPermission(p);
          if (loc == null)
          {
            return null;
          }
          return loc.getTransient();
        } catch (PersistenceException err)
        {
          ItemPermission p = new ItemPermission(ClinicLocationP.class.getName(), "readByPatient",
              -2, null);
          AccessController.checkPermission(p);
          throw err;
        }
      }
    };
    return (ClinicLocation) getDBManager().executeReadOnlyTransaction(command);
  }

  public ProcedureExtendedDBKey createProcedure (final CreateProcedureCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBAddCommand command = new IDBAddCommand()
    {
      public String getIDKey ()
      {
        return "ProcedureP";
      }

      public Object execute (DBManager manager, int nextID) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        Procedure procParm = cr.getProcedureParm();
        IProcedureOwnerDBKey ownerKey = procParm.getOwnerKey();
        // The owner key in the procedure parameter chooses which object builds the procedure.
        IProcedureOwnerP owner = 
          (IProcedureOwnerP)UtilityManagerLocal.getObjectTIP(db, clinicKey, ownerKey);
        ProcedureP procedure = PatientManagerLocal.createProcedure(db, clinicKey, procParm,
            owner, manager);
        // The owner must also be an ObjectP. Its transient form is published as an UPDATE of the
        // owner key, so listeners see the owner's new procedure list.
        ObjectP ownerObject = (ObjectP) owner;
        DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, ownerKey, ownerObject.getTransientObject(), false);
        manager.getPublisher().saveEventByThread(event);
        return procedure.getExtendedDBKey();
      }

      public ClinicDBKey getClinicKey ()
      {
        return clinicKey;
      }
    };
    return (ProcedureExtendedDBKey) getDBManager().executeAddTransaction(command);
  }

  public Procedure[] prepareTrialProcedures (final PrepareTrialProceduresCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBReadOnlyCommand command = new IDBReadOnlyCommand()
    {
      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        // get proc codes & mod codes from most recent appointment of 
        // same type at same tplan.
        TreatmentPlanP tPlanP = (TreatmentPlanP)UtilityManagerLocal.getObjectTIP(db, clinicKey, 
            cr.getTPlanKey());
        // The procedure owner key here names an appointment type or a task type, not a procedure
        // owner.
        ObjectP objectP = UtilityManagerLocal.getObjectTIP(db, clinicKey, cr.getProcOwnerKey());
        // if there is no earlier appointment of the same type then use default procedures for
        // that type of appointment.
        final long apptStartTime = DayDateTime.toLong(cr.getRenderingStartTime());
        boolean usingDefaultRatherThanMostRecent;
        final ProcedureP[] defaultProcsP;
        if (objectP instanceof AppointmentTypeP)
        {
          final AppointmentTypeP apptTypeP = (AppointmentTypeP)objectP;
          final AppointmentP[] apptsP = tPlanP.getAppointments();
          // if no appointments get defaults
          AppointmentP mostRecentOfSameTypeApptP = null;
          // Long.MIN_VALUE lets any real start time replace it on the first match.
          long mostRecentApptTime = Long.MIN_VALUE;
          // Scans appointments from last to first and keeps the latest start that is strictly
          // before the new start and of the same type. For example, same-type starts at 9:00,
          // 10:00 and 11:00 with a new start at 10:30 choose 10:00.
          for (int i = apptsP.length - 1; i >= 0; i--)
          {
            final AppointmentP nextApptP = apptsP[i];
            final long nextApptStartTime = nextApptP.getStartTime();
            if (nextApptStartTime > mostRecentApptTime && 
                nextApptStartTime < apptStartTime &&
                nextApptP.getType().equals(apptTypeP))
            {
              mostRecentOfSameTypeApptP = nextApptP;
              mostRecentApptTime = nextApptStartTime;
            }
          }
          usingDefaultRatherThanMostRecent = mostRecentOfSameTypeApptP == null;
          // With no earlier same-type appointment, the type's default procedures are used;
          // otherwise the procedures of the chosen appointment are copied.
          defaultProcsP = usingDefaultRatherThanMostRecent ? 
              apptTypeP.getDefaultProcedures() :
              mostRecentOfSameTypeApptP.getAppointmentProcedures();
        }
        else if (objectP instanceof TaskTypeP)
        {
          // always use defaults
          usingDefaultRatherThanMostRecent = true;
          // Task types always use their default procedures.
          final TaskTypeP taskTypeP = (TaskTypeP)objectP;
          defaultProcsP = taskTypeP.getDefaultProcedures();
        }
        else
        {
          // Any other owner type is rejected with a RuntimeException that names the received
          // class.
          throw new RuntimeException("Invalid type " + objectP.getClass().getName() + 
                                    " received by prepareTrialProcedures method" );
        }
        final Procedure[] defaultProcs = new Procedure[defaultProcsP.length];
        final ClinicLocationP apptLocP = (ClinicLocationP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
				      cr.getLocKey());
        final ResourceP apptRenderingProP = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
				      cr.getRenderingProKey());
        final ResourceTypeP apptRenderingProTypeP = (ResourceTypeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
				      cr.getRenderingProTypeKey());
        // The plan's ICD codes are converted to keys once and shared by every default procedure.
        final IcdCodeP[] apptTPlanIcdCodesP = tPlanP.getIcdCodes();
				final IcdCodeDBKey[] apptTPlanIcdCodeKeys =
          ObjectP.getTransientKeys(apptTPlanIcdCodesP, IcdCodeDBKey.class, false);

        for (int i = 0; i < defaultProcsP.length; i++)
        {
          final ProcedureP nextProcP = defaultProcsP[i];
          final Procedure defaultProc = nextProcP.getTransient();
          // Only default procedures get a freshly found price and the plan's ICD codes. Procedures
          // copied from a previous appointment keep their price and codes. A price that cannot be
          // found becomes 0 cents.
          if (usingDefaultRatherThanMostRecent)
          {
				      final ProcedureCodeP procCodeP = nextProcP.getProcedureCode();
				      // Only the first mod code, if there is one, goes into the price lookup.
				      final ProcedureModCodeP procModCodeP =
                nextProcP.getProcedureModCodes().length == 0 ? null : nextProcP.getProcedureModCodes()[0];
				      final ProcedureQuantityMeasureTypeP qmTypeP = nextProcP.getQuantityMeasureType();
				      final Price bestPrice = BillingManagerLocal.findPrice(
				          procCodeP, tPlanP, apptLocP, apptRenderingProP, apptRenderingProTypeP,
                  procModCodeP, qmTypeP);
				      // The price is stored in cents.
				      defaultProc.setPrice(bestPrice == null ? 0 : bestPrice.getAmountInCents());
				      defaultProc.setHasDefaultPrice(true);
              defaultProc.setIcdCodeKeys(apptTPlanIcdCodeKeys);
          }
          // Every trial procedure is pointed at the new location, the rendering day derived from
          // the start time, the provider and the provider type. It has no owner and no charged
          // day, so it stays unattached.
          defaultProc.setRenderingLocationKey(cr.getLocKey());
		      defaultProc.setRenderingDay(DayDate.toDayDate(apptStartTime));
		      defaultProc.setOwnerKey(null);
		      defaultProc.setRenderingProviderKey(cr.getRenderingProKey());
  		    defaultProc.setRenderingProviderTypeKey(cr.getRenderingProTypeKey());
          defaultProc.setChargedDay(null);
          defaultProcs[i] = defaultProc;
        }
        return defaultProcs;
      }
    };
    return (Procedure[]) getDBManager().executeReadOnlyTransaction(command);
  }

  public ProcedureExtendedDBKey updateProcedure (final UpdateProcedureCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBUpdateCommand command = new IDBUpdateCommand()
    {
      ProcedureP mCurrent = null;

      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        // The stored procedure is found through the cache shared with the change-time check.
        ProcedureP current = getCurrent(db);
        Procedure procedure = cr.getProcedure();
        ProcedureQuantityMeasureTypeP meaure = (ProcedureQuantityMeasureTypeP) UtilityManagerLocal
            .getObjectTIP(db, clinicKey, procedure.getMeasureKey());
        ProcedureCodeP procedureCode = (ProcedureCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedure.getProcedureCodeKey());
        ProcedureModCodeP[] procedureModCodes = UtilityManagerLocal.getObjectsTIP(
            db, clinicKey, procedure.getProcedureModCodeKeys(), ProcedureModCodeP.class);
        ResourceP renderingProvider = (ResourceP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedure.getRenderingProviderKey());
        ResourceTypeP renderingProviderType = (ResourceTypeP) UtilityManagerLocal.getObjectTIP(db,
            clinicKey, procedure.getRenderingProviderTypeKey());
        ClinicLocationP renderingLocation = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedure.getRenderingLocationKey());
        IcdCodeP[] icdCodes =UtilityManagerLocal.getObjectsTIP(db, clinicKey,
            procedure.getIcdCodeKeys(), IcdCodeP.class);
        ServicePlaceCodeP servicePlaceCode = (ServicePlaceCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedure.getServicePlaceCodeKey());
        ServiceTypeCodeP serviceTypeCode = (ServiceTypeCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedure.getServiceTypeCodeKey());
        ResourceP externalFacility = (ResourceP) UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedure.getExternalFacilityKey());

        // All resolved objects are applied in one call, and the manager is passed last.
        current.update(procedure, meaure, procedureCode, procedureModCodes,
            renderingProvider, renderingProviderType, renderingLocation, icdCodes,
            servicePlaceCode, serviceTypeCode, externalFacility, manager);
        return current.getExtendedDBKey();
      }

      public long getCurrentChangeTime (MtDatabase db) throws PersistenceException
      {
        return getCurrent(db).getLastChangeTime();
      }

      public long getPreviousChangeTime ()
      {
        // The client's side of the change-time pair, taken from the submitted procedure's
        // last-change value.
        return cr.getProcedure().getLastChange();
      }

      private ProcedureP getCurrent (MtDatabase db) throws PersistenceException
      {
        if (mCurrent == null)
        {
          mCurrent = ProcedureP.lookupId(db, clinicKey, cr.getProcedure().getID());
        }
        return mCurrent;
      }

      public void clearLocalMembers ()
      {
        mCurrent = null;
      }
    };
    return (ProcedureExtendedDBKey) getDBManager().executeUpdateTransaction(command);
  }

  public ProcedureExtendedDBKey updateProcedureFromKey (final UpdateProcedureFromKeyCR cr)
      throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBUpdateCommand command = new IDBUpdateCommand()
    {
      ProcedureP mCurrent = null;

      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        ProcedureP current = getCurrent(db);
        ProcedureExtendedDBKey procedureKey = cr.getProcedureKey();
        ProcedureQuantityMeasureTypeP meaure = (ProcedureQuantityMeasureTypeP) UtilityManagerLocal
            .getObjectTIP(db, clinicKey, procedureKey.getMeasureKey());
        ProcedureCodeP procedureCode = (ProcedureCodeP)UtilityManagerLocal.getObjectTIP(db, clinicKey,
            procedureKey.getCodeExtendedKey());
        ProcedureModCodeP[] procedureModCodes = UtilityManagerLocal.getObjectsTIP(
            db, clinicKey, procedureKey.getModCodeKeys(), ProcedureModCodeP.class);

        // Updates only the measure, the code and the mod codes, from the values carried on the
        // extended key.
        current.update(procedureKey, meaure, procedureCode, procedureModCodes, manager);
        return current.getExtendedDBKey();
      }

      public long getCurrentChangeTime (MtDatabase db) throws PersistenceException
      {
        // Both change-time methods return 0, unlike the other update commands here, which read the
        // stored and submitted timestamps.
        return 0L;
      }

      public long getPreviousChangeTime ()
      {
        return 0L;
      }

      private ProcedureP getCurrent (MtDatabase db) throws PersistenceException
      {
        if (mCurrent == null)
        {
          mCurrent = ProcedureP.lookupId(db, clinicKey, cr.getProcedureKey().getID());
        }
        return mCurrent;
      }

      public void clearLocalMembers ()
      {
        mCurrent = null;
      }
    };
    return (ProcedureExtendedDBKey) getDBManager().executeUpdateTransaction(command);
  }
  
  public ProcedureExtendedDBKey[] readProcedureKeysForHolder (final ReadProcedureKeysForHolderCR cr) 
    throws PersistenceException
  {
      ClinicDBKey clinicKey = cr.getClinicKey();
      
      IDBReadOnlyCommand command = new IDBReadOnlyCommand()
      {
        public Object execute (DBManager manager) throws PersistenceException
        {
          MtDatabase db = (MtDatabase)manager.getCurrentDB();      
          
          // The holder is read through readObjectTIP, and "readByOwner" permission is checked
          // against it before its procedures are read.
          IProcedureHolderP holder = (IProcedureHolderP)UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getHolderKey());
          ItemPermission p = new ItemPermission (ProcedureP.class.getName(), "readByOwner", holder);
          AccessController.checkPermission(p);
          
          // The keys come back in the holder's procedure order.
          ProcedureP[] procs = holder.getProcedures();
          ProcedureExtendedDBKey[] keys = new ProcedureExtendedDBKey[procs.length];
          for (int i=0; i<keys.length; i++)
          {
              keys[i] = procs[i].getExtendedDBKey();
          }
          return keys;
        }
        
      };
      return (ProcedureExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(command);

  }

  public Procedure[] readProceduresForHolder (final ReadProceduresForHolderCR cr) 
      throws PersistenceException
  {
      ClinicDBKey clinicKey = cr.getClinicKey();
      
      IDBReadOnlyCommand command = new IDBReadOnlyCommand()
      {
        public Object execute (DBManager manager) throws PersistenceException
        {
          MtDatabase db = (MtDatabase)manager.getCurrentDB();      
          
          // Same holder lookup and permission check as readProcedureKeysForHolder, but full
          // transient procedures are returned.
          IProcedureHolderP holder = (IProcedureHolderP)UtilityManagerLocal.readObjectTIP(db, clinicKey, cr.getHolderKey());
          ItemPermission p = new ItemPermission (ProcedureP.class.getName(), "readByOwner", holder);
          AccessController.checkPermission(p);
          
          ProcedureP[] procsP = holder.getProcedures();
          // The element class sets the returned array type, which the cast relies on.
          Procedure[] procs = (Procedure[]) ObjectP.getTransientObjects(procsP, Procedure.class);
          return procs;
        }
        
      };
      return (Procedure[]) getDBManager().executeReadOnlyTransaction(command);
  }

  public ProcedureExtendedDBKey[] readProcedureKeys (final ReadProcedureKeysCR cr) 
      throws PersistenceException
  {
      ClinicDBKey clinicKey = cr.getClinicKey();
      
      IDBReadOnlyCommand command = new IDBReadOnlyCommand()
      {
        public Object execute (DBManager manager) throws PersistenceException
        {
          MtDatabase db = (MtDatabase)manager.getCurrentDB();      
          
          // The output lines up index for index with the input keys, each replaced by the
          // procedure's current extended key.
          ProcedureExtendedDBKey[] keys = cr.getProcKeys();
          ProcedureExtendedDBKey[] newKeys = new ProcedureExtendedDBKey[keys.length];
          for (int i=0; i<keys.length; i++)
          {
              ProcedureP proc = (ProcedureP)UtilityManagerLocal.readObjectTIP(db, clinicKey, keys[i]);
              // The permission uses the procedure's runtime class name, checked separately for
              // each key.
              ItemPermission p = new ItemPermission (proc.getClass().getName(), "read", proc);
              AccessController.checkPermission(p);
              newKeys[i] = proc.getExtendedDBKey();
          }
          return newKeys;
        }
        
      };
      return (ProcedureExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(command);
  }

  public ProcedureQuantityMeasureType createProcedureQuantityMeasureType (
      final CreateProcedureQuantityMeasureTypeCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBAddCommand command = new IDBAddCommand()
    {
      public String getIDKey ()
      {
        return "ProcedureQuantityMeasureTypeP";
      }

      public Object execute (DBManager manager, int nextID) throws PersistenceException
      {
        // The status, name and abbreviation come straight from the parameter; nextID becomes the
        // new type's ID.
        ProcedureQuantityMeasureType parm = cr.getMeasureParm();
        ArchiveStatus status = parm.getArchiveStatus();
        String name = parm.getName();
        String abbrev = parm.getAbbr();
        ProcedureQuantityMeasureTypeP measure = new ProcedureQuantityMeasureTypeP(
            (MtDatabase)manager.getCurrentDB(), clinicKey, nextID, status, name, abbrev);
        ProcedureQuantityMeasureType type = measure.getTransient();
        // Published as a CREATE with the flag set to true, unlike the appointment and owner events
        // in this class.
        DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
        manager.getPublisher().saveEventByThread(event);
        return type;
      }

      public ClinicDBKey getClinicKey ()
      {
        return clinicKey;
      }
    };
    ProcedureQuantityMeasureType type = (ProcedureQuantityMeasureType) getDBManager().executeAddTransaction(command);
    return type;
  }

  public ProcedureQuantityMeasureType updateProcedureQuantityMeasureType (
      final UpdateProcedureQuantityMeasureTypeCR cr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBUpdateCommand command = new IDBUpdateCommand()
    {
      ProcedureQuantityMeasureTypeP mCurrent = null;

      public Object execute (DBManager manager) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        ProcedureQuantityMeasureTypeP current = getCurrent(db);
        ProcedureQuantityMeasureType measure = cr.getMeasure();
        // Applies the submitted measure to the cached stored type, then publishes its new
        // transient form as an UPDATE.
        current.update(measure);
        ProcedureQuantityMeasureType type = current.getTransient();
        // Uses the same true flag as the create event above.
        DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
        manager.getPublisher().saveEventByThread(event);
        return type;
      }

      public long getCurrentChangeTime (MtDatabase db) throws PersistenceException
      {
        return getCurrent(db).getLastChangeTime();
      }

      public long getPreviousChangeTime ()
      {
        return cr.getMeasure().getLastChange();
      }

      private ProcedureQuantityMeasureTypeP getCurrent (MtDatabase db) throws PersistenceException
      {
        if (mCurrent == null)
        {
          mCurrent = ProcedureQuantityMeasureTypeP.lookupId(db, clinicKey, cr.getMeasure().getID());
        }
        return mCurrent;
      }

      public void clearLocalMembers ()
      {
        mCurrent = null;
      }
    };
    ProcedureQuantityMeasureType type = (ProcedureQuantityMeasureType) getDBManager()
        .executeUpdateTransaction(command);
    return type;
  }

  /**
   * Creates a patient from a spec that names its referenced objects. Phone and email types,
   * resources, the funder and the price schedule are looked up by name. The location key serves as
   * both the patient's location and the user location, so resources go on the patient's own
   * location's recent list. An optional emergency contact, the injury day on the first plan and an
   * optional payment plan follow.
   */
  public PatientDBKey createPatient (final CreatePatientSR sr) throws PersistenceException
  {
    final ClinicDBKey clinicKey = sr.getClinicKey();
    IDBAddCommand command = new IDBAddCommand()
    {
      public Object execute (DBManager manager, int nextId) throws PersistenceException
      {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        // validate a clinic location is specified and exists
        ClinicLocationDBKey locKey = sr.getLocationKey();
        // The location, phone and email types, resources and price schedule are all checked before
        // createPatientTIP runs. The funder and adjuster are checked only after the patient
        // exists.
        validateClinicLocationKey(db, locKey);
        // validate phone number type keys
        PatientSpec patientSpec = sr.getPatientSpec();
        // The phone types are replaced in place on the spec's own phone objects.
        PhoneNumber[] phones = preparePhoneNumberTypeKeys(db, patientSpec.getPhoneNumbers());
        // validate email address type keys
        EmailAddress[] emails = prepareEmailAddressTypeKeys(db, patientSpec.getEmailAddresses());
        // validate resource provider keys
        ResourceDBKey inhouseProKey = prepareResourceKey(db,
            patientSpec.getInhouseProKey(), true, "PractitionerName");
        // The in-house practitioner above is mandatory; this resource and the ones below are
        // optional and may resolve to null.
        ResourceDBKey physicianResourceKey = prepareResourceKey(db,
            patientSpec.getPhysicianResourceKey(), false, "PhysicianName");
        ResourceDBKey specialistResourceKey = prepareResourceKey(db,
            patientSpec.getSpecialistResourceKey(), false, "SpecialistName");
        TreatmentPlanSpec tPlanSpec = sr.getTreatmentPlanSpec();
        ResourceDBKey referringProviderKey = prepareResourceKey(db, 
            tPlanSpec.getReferringProviderKey(), false, "ReferringPractitionerName");
        ResourceDBKey referringMarketingResourceKey = prepareResourceKey(db,
            tPlanSpec.getReferringMarketingResourceKey(), false, "MarketingReferralName");
        // A null schedule key gives null; a named schedule must exist.
        PriceScheduleDBKey priceScheduleKey = preparePriceScheduleKey(db, tPlanSpec.getPriceScheduleKey());
        // create patient
        PatientP patient = PatientManagerLocal.createPatientTIP(manager, 
        			 clinicKey,
        			 nextId,
        			 ArchiveStatus.ACTIVE, 
               patientSpec.getPersonalName(), 
               locKey,
               locKey, 
               patientSpec.getAddress(),
               patientSpec.getGenderCode(), 
               patientSpec.getDateOfBirth(), 
               phones,
               emails,
               inhouseProKey, 
               physicianResourceKey,
               specialistResourceKey,
               "",
               "",
               null,
               patientSpec.getMemo(),
               "",
               new Integer(1),
               patientSpec.getPublicHealthID(), 
               tPlanSpec.getOpenDay(),
               tPlanSpec.getName(),
               tPlanSpec.getInjuryCause(),
               (byte) -1,
               (byte) -1,
               "",
               priceScheduleKey,
               referringProviderKey,
               referringMarketingResourceKey
              );
        // add emergency contact if specified
        PersonalName emergName = patientSpec.getEmergencyContactName();
        // The emergency contact is added only when a name is given. Its ExternalContact is built
        // with fixed placeholder values around the name and relationship.
        if (emergName != null)
        {
          ExternalContact emergContact = new ExternalContact(-1, 
                new EntityName(emergName), null, (byte) 0, 
                patientSpec.getEmergencyContactRelationship(), null, null, "", null, null, null,
                "", new Integer(1), null, null);
          // A null title type is passed for the contact's name.
          EntityNameP emergNameP = new EntityNameP(db, clinicKey, emergName, null);
          patient.updateEmergencyContact(manager, emergContact, emergNameP, null, 0, null);
        }
        // update the injury day on the first treatment plan
        if (tPlanSpec.getInjuryDay() != null)
        {
          // The injury day goes on the plan at index 0. For a new patient that is the single plan
          // createPatientTIP has just made.
          if (patient.getTreatmentPlansSize() > 0)
          {
            TreatmentPlanP tPlanP = patient.getTreatmentPlans()[0];
            tPlanP.setDateInjured(DayDate.toLong(tPlanSpec.getInjuryDay()));
          }
        }
        // add a default pay plan if specified
        PaymentPlanSpec pPlanSpec = sr.getPaymentPlanSpec();
        // The funder is optional. When none is named, no payment plan is created and the pay-plan
        // fields are ignored.
        FunderDBKey funderKey = 
            prepareFunderKey(db, pPlanSpec.getFunderKey(), false, "PaymentPlanPayerName");
        if (funderKey != null)
        {
          ResourceDBKey adjusterKey = 
              prepareResourceKey(db, pPlanSpec.getAdjusterKey(), false, "PaymentPlanAdjusterName");
          String claimNumber = pPlanSpec.getClaimNumber();
          String employerName = pPlanSpec.getEmployerName();
          String policyNumber = pPlanSpec.getPolicyNumber();
          // The funder is read back so its own coverage limit can seed the new plan.
          FunderP funderP = (FunderP)UtilityManagerLocal.readObjectTIP(db, clinicKey, funderKey);
          CoverageLimit coverageLimit = funderP.getCoverageLimit();
          // Positional request whose fixed values fill fields the spec does not carry; the patient
          // key is the just-created patient's key.
          CreatePaymentPlanCR createPayPlanCR = 
            new CreatePaymentPlanCR(
                patient.getDBKey(), funderKey, policyNumber, claimNumber, "", "", coverageLimit, 
                employerName, null, null, null, (byte) 0, false, null, null, false, false, true, 
                false, adjusterKey, null
            );
          BillingManagerLocal.createPayPlanTIP(db, manager,
              clinicKey, createPayPlanCR);
        }
        // The extended key is returned through a PatientDBKey-typed method.
        PatientExtendedDBKey patientKey = patient.getExtendedDBKey();
        return patientKey;
      }

      public ClinicDBKey getClinicKey ()
      {
        return clinicKey;
      }

      public String getIDKey ()
      {
        return "PatientP";
      }

      // Replaces each phone's type with the stored type found by trimmed, lowercased name. A
      // missing or blank type name gives INVALID_REFERENCE and an unknown name gives NOT_FOUND;
      // with several matches the first wins. A null array returns null.
      private PhoneNumber[] preparePhoneNumberTypeKeys (MtDatabase db, PhoneNumber[] phones) 
                  throws PersistenceException
      {
        if (phones == null) return null;
        for (PhoneNumber phone : phones)
        {
          PhoneNumberType type = phone.getType();
          // Checked before the name is trimmed and lowercased for the lookup.
          if (type == null || StringUtilities.isBlank(type.getName()))
          {
            throw new PersistenceException(new RequestResponse(RequestResponse.INVALID_REFERENCE, 
                                            "PhoneNumberType"));
          }
          String typeName = type.getName().trim();
          PhoneNumberTypeP[] typesP = 
              PhoneNumberTypeP.lookupObjectsPhoneNumberTypeName(
                  db, clinicKey.getID(), typeName.toLowerCase());
          if (ArrayUtilities.isEmpty(typesP))
          {
            throw new PersistenceException(new RequestResponse(RequestResponse.NOT_FOUND, 
                                                          "PhoneNumberType " + typeName));
          }
          // The phone objects are modified in place, and the same array is returned.
          phone.setType(typesP[0].getTransient());
        }
        return phones;
      }

      // Same resolution for email types, except that a missing type is reported as NOT_FOUND with
      // an empty name in the message.
      private EmailAddress[] prepareEmailAddressTypeKeys (MtDatabase db, EmailAddress[] emails) 
                  throws PersistenceException
      {
        if (emails == null) return null;
        for (EmailAddress email : emails)
        {
          EmailAddressType type = email.getType();
          // A null type skips the lookup and leaves typesP null, which the emptiness test below
          // treats as not found.
          EmailAddressTypeP[] typesP = type == null ? null :
              EmailAddressTypeP.lookupObjectsEmailAddressTypeName(
                  db, clinicKey.getID(), type.getName().trim().toLowerCase());
          if (ArrayUtilities.isEmpty(typesP))
          {
            String msg = "EmailAddressType " + (type == null ? "" : type.getName());
            final RequestResponse response =
              new RequestResponse(RequestResponse.NOT_FOUND, msg);
            throw new PersistenceException(response);
          }
          email.setType(typesP[0].getTransient());
        }
        return emails;
      }

      // Resolves a resource by display name. Personal names become "last, first middle" and others
      // use the simple name; the result is trimmed and lowercased for the lookup. For example,
      // last "Lee", first "Ann" and middle "M" give "lee, ann m". A null key is an error when
      // mandatory and null otherwise.
      private ResourceDBKey prepareResourceKey (MtDatabase db,
          ResourceDBKey resourceKey, boolean isMandatory, String name) throws PersistenceException
      {
        if (resourceKey == null)
        {
          if (isMandatory)
          {
            throw new PersistenceException(new RequestResponse(RequestResponse.INVALID_REFERENCE, name));
          }
          return null;
        }
        
        EntityName resourceEntityName = resourceKey.getEntityName();
        if (resourceEntityName == null)
          throw new PersistenceException(new RequestResponse(RequestResponse.OBJECT_NOT_VALIDATED, name));
        // The key's entity name must be present. A missing name is OBJECT_NOT_VALIDATED, reported
        // under the caller's label.
        String resourceName = resourceEntityName.isPersonal() ?
            resourceEntityName.getLast() + ", "
            + resourceEntityName.getFirst() + " "
            + resourceEntityName.getMiddle() :
            resourceEntityName.getSimple();
        if (resourceName == null)
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.OBJECT_NOT_VALIDATED, name));
        }
        // The lookup uses the clinic ID and the normalised name. With several matches, the first
        // is used.
        String searchName = resourceName.trim().toLowerCase();
        final ResourceP[] resourcesP =
          ResourceP.lookupObjectsResourceName(db, clinicKey.getID(), searchName);
        if (ArrayUtilities.isEmpty(resourcesP))
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.NOT_FOUND,
                          name + " " + resourceName));
        }
        // Only the found resource's key is returned, not the key that was passed in.
        return resourcesP[0].getDBKey();
      }

      // Same name-based resolution for funders, except that a blank name, not only a null one, is
      // rejected as OBJECT_NOT_VALIDATED.
      private FunderDBKey prepareFunderKey (MtDatabase db,
          FunderDBKey funderKey, boolean isMandatory, String name) throws PersistenceException
      {
        if (funderKey == null)
        {
          if (isMandatory)
          {
            throw new PersistenceException(new RequestResponse(RequestResponse.INVALID_REFERENCE, name));
          }
          return null;
        }

        EntityName funderEntityName = funderKey.getEntityName();
        if (funderEntityName == null)
          throw new PersistenceException(new RequestResponse(RequestResponse.OBJECT_NOT_VALIDATED, name));
        // Personal funder names are formatted the same way as resource names.
        String funderName = funderEntityName.isPersonal() ? funderEntityName.getLast() + ", "
                    + funderEntityName.getFirst() + " " + funderEntityName.getMiddle() :
                    funderEntityName.getSimple();
        // A blank name is rejected before any lookup runs.
        if (StringUtilities.isBlank(funderName))
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.OBJECT_NOT_VALIDATED, name));
        }
        String searchName = funderName.trim().toLowerCase();
        final FunderP[] fundersP =
          FunderP.lookupObjectsFunderName(db, clinicKey.getID(), searchName);
        if (ArrayUtilities.isEmpty(fundersP))
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.NOT_FOUND, 
                                          name + " " + funderName));
        }
        return fundersP[0].getDBKey();
      }

      // Resolves a price schedule by its key's name, trimmed and lowercased. A null key gives
      // null, a blank name is OBJECT_NOT_VALIDATED and an unknown name is NOT_FOUND.
      private PriceScheduleDBKey preparePriceScheduleKey (MtDatabase db,
              PriceScheduleDBKey schedKey) throws PersistenceException
      {
        if (schedKey == null)
        {
          return null;
        }
        
        String schedName = schedKey.getName();
        if (StringUtilities.isBlank(schedName))
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.OBJECT_NOT_VALIDATED, "PriceScheduleKey"));
        }
        // The first schedule with that name is used.
        final PriceScheduleP[] schedP =
          PriceScheduleP.lookupObjectsPriceScheduleName(db, clinicKey.getID(), schedName.trim().toLowerCase());
        if (ArrayUtilities.isEmpty(schedP))
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.NOT_FOUND, 
                                    "PriceScheduleKey " + schedName));
        }
        return schedP[0].getDBKey();
      }

      // A null key is INVALID_REFERENCE. A key whose ID matches no location in this clinic is
      // NOT_FOUND, with the ID in the message.
      private void validateClinicLocationKey (MtDatabase db, ClinicLocationDBKey locKey) 
                      throws PersistenceException
      {
        if (locKey == null)
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.INVALID_REFERENCE, "ClinicLocationKey"));
        }
        // Looked up by clinic ID and location ID, so a location from another clinic is not found.
        ClinicLocationP locP = ClinicLocationP.lookupClinicLocationId(
            db, clinicKey.getID(), locKey.getID());
        // A null result from the lookup counts as not found.
        if (locP == null)
        {
          throw new PersistenceException(new RequestResponse(RequestResponse.NOT_FOUND, "ClinicLocationKey " +
                  locKey.getID()));
        }
      }
    };
    // The command's getIDKey is "PatientP", so the nextId passed to execute becomes the patient
    // ID.
    return (PatientDBKey) getDBManager().executeAddTransaction(command);
  }
}
