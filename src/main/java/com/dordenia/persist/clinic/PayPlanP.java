/*
 * Stores a clinic payment plan in the object database and works out how much of each charge its
 * funder pays. The plan links a patient and a funder to plan-wide coverage defaults, to limits per
 * resource type and per treatment type, to plan-holder and adjuster details, and to the funder
 * transfers made against it. Each stored attribute and relationship is reached through a schema id
 * that is allocated when the class loads and resolved per database. The constructor and the public
 * update both check a permission and then call one private update, which replaces the limit
 * objects. The coverage math runs from calculatePeriodStart to calculateTotalsInPeriod to
 * doCalculateNontaxAmountPayable, and createParm, the exhaustion and usage checks and getTransient
 * all build on that chain.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.FunderPlanTypeDBKey;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

import javax.security.auth.Subject;

/**
 * Implements IPermissibleItem by passing relationship and location questions to the plan's
 * patient, so permission checks on a plan are answered by its patient.
 */
public class PayPlanP extends ObjectP implements IPermissibleItem
{
   /**
    * Schema id for this class, allocated once when the class loads. getClass turns it into the
    * MtClass cached by a given database, so every static helper below needs a database handle
    * rather than relying on any stored state.
    */
   private static int CID = MtDatabase.allocCID( new MtClass.Loader( "com.dordenia.persist.clinic.PayPlanP" ));
   
   public static MtClass getClass( MtDatabase __db )
   {
      return (MtClass)__db.getCachedObject( CID );
   }
   
   /**
    * Wraps the stored object with the given object id in the given database. Nothing is checked or
    * written here.
    */
   public PayPlanP( MtDatabase __db, int mtOid )
   {
      super( __db, mtOid );
   }
   
   /**
    * Protected constructor that takes the schema class. It is reachable only from subclasses and
    * from this package, and it delegates straight to ObjectP.
    */
   protected PayPlanP( MtClass mtCls )
   {
      super( mtCls );
   }
   
   /**
    * Class-level iteration and counting helpers forward to the MtClass resolved through CID. Each
    * overload with numObjPerBuffer passes that buffer size through unchanged, and PayPlanP.class
    * fixes the element type of the iterator.
    */
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase __db )
   {
      return getClass( __db ).instanceIterator( PayPlanP.class );
   }
   
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator( MtDatabase __db, int numObjPerBuffer )
   {
      return getClass( __db ).instanceIterator( numObjPerBuffer, PayPlanP.class );
   }
   
   public static long getInstanceNumber( MtDatabase __db )
   {
      return getClass( __db ).getInstanceNumber();
   }
   
   /**
    * The own-instance helpers call the MtClass ownInstance methods instead of the instance
    * methods, with the same overload pattern and the same class argument.
    */
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase __db )
   {
      return getClass( __db ).ownInstanceIterator( PayPlanP.class );
   }
   
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator( MtDatabase __db, int numObjPerBuffer )
   {
      return getClass( __db ).ownInstanceIterator( numObjPerBuffer, PayPlanP.class );
   }
   
   public static long getOwnInstanceNumber( MtDatabase __db )
   {
      return getClass( __db ).getOwnInstanceNumber();
   }
   
   /**
    * Every attribute below follows one pattern. A CID is allocated at class load from the
    * attribute name and this class's CID, and a static getter resolves it in a database. The
    * instance accessors look up the attribute again through getMtDatabase() on every call. The
    * remove methods call removeValue, and the isDefaultValue checks ask the base class whether the
    * stored value is still the attribute's default.
    */
   private static int memberIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "memberID", CID ));
   
   public static MtAttribute getMemberIDAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( memberIDCID );
   }
   
   public final String getMemberID()
   {
      return getString( getMemberIDAttribute(getMtDatabase()) );
   }
   
   public final void setMemberID( String val )
   {
      setString( getMemberIDAttribute(getMtDatabase()), val );
   }
   
   public final void removeMemberID()
   {
      removeValue( getMemberIDAttribute(getMtDatabase()) );
   }
   
   public final boolean isMemberIDDefaultValue()
   {
      return isDefaultValue( getMemberIDAttribute(getMtDatabase()) );
   }
   
   private static int policyIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "policyID", CID ));
   
   public static MtAttribute getPolicyIDAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( policyIDCID );
   }
   
   public final String getPolicyID()
   {
      return getString( getPolicyIDAttribute(getMtDatabase()) );
   }
   
   public final void setPolicyID( String val )
   {
      setString( getPolicyIDAttribute(getMtDatabase()), val );
   }
   
   public final void removePolicyID()
   {
      removeValue( getPolicyIDAttribute(getMtDatabase()) );
   }
   
   public final boolean isPolicyIDDefaultValue()
   {
      return isDefaultValue( getPolicyIDAttribute(getMtDatabase()) );
   }
   
   private static int referringHospitalIdCID = MtDatabase.allocCID( new MtAttribute.Loader( "referringHospitalId", CID ));
   
   public static MtAttribute getReferringHospitalIdAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( referringHospitalIdCID );
   }
   
   public final String getReferringHospitalId()
   {
      return getString( getReferringHospitalIdAttribute(getMtDatabase()) );
   }
   
   public final void setReferringHospitalId( String val )
   {
      setString( getReferringHospitalIdAttribute(getMtDatabase()), val );
   }
   
   public final void removeReferringHospitalId()
   {
      removeValue( getReferringHospitalIdAttribute(getMtDatabase()) );
   }
   
   public final boolean isReferringHospitalIdDefaultValue()
   {
      return isDefaultValue( getReferringHospitalIdAttribute(getMtDatabase()) );
   }
   
   /**
    * Plan-wide cap on treatments counted per period. doCalculateNontaxAmountPayable uses it unless
    * a resource type limit for the charge's provider type overrides it.
    */
   private static int maxPeriodTreatmentsCID = MtDatabase.allocCID( new MtAttribute.Loader( "maxPeriodTreatments", CID ));
   
   public static MtAttribute getMaxPeriodTreatmentsAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( maxPeriodTreatmentsCID );
   }
   
   public final int getMaxPeriodTreatments()
   {
      return getInteger( getMaxPeriodTreatmentsAttribute(getMtDatabase()) );
   }
   
   public final void setMaxPeriodTreatments( int val )
   {
      setInteger( getMaxPeriodTreatmentsAttribute(getMtDatabase()), val );
   }
   
   public final void removeMaxPeriodTreatments()
   {
      removeValue( getMaxPeriodTreatmentsAttribute(getMtDatabase()) );
   }
   
   public final boolean isMaxPeriodTreatmentsDefaultValue()
   {
      return isDefaultValue( getMaxPeriodTreatmentsAttribute(getMtDatabase()) );
   }
   
   /**
    * Number of months between period boundaries. calculatePeriodStart steps by this amount from
    * datePeriodStart. When no start day is stored, it also counts back this many months from the
    * service day.
    */
   private static int monthsPerPeriodCID = MtDatabase.allocCID( new MtAttribute.Loader( "monthsPerPeriod", CID ));
   
   public static MtAttribute getMonthsPerPeriodAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( monthsPerPeriodCID );
   }
   
   public final int getMonthsPerPeriod()
   {
      return getInteger( getMonthsPerPeriodAttribute(getMtDatabase()) );
   }
   
   public final void setMonthsPerPeriod( int val )
   {
      setInteger( getMonthsPerPeriodAttribute(getMtDatabase()), val );
   }
   
   public final void removeMonthsPerPeriod()
   {
      removeValue( getMonthsPerPeriodAttribute(getMtDatabase()) );
   }
   
   public final boolean isMonthsPerPeriodDefaultValue()
   {
      return isDefaultValue( getMonthsPerPeriodAttribute(getMtDatabase()) );
   }
   
   /**
    * Stored as a fraction, not as a value out of 100. The payable math multiplies amounts by it
    * directly, so 0.8 turns 5000 eligible cents into 4000 payable.
    */
   private static int percentageCoveredCID = MtDatabase.allocCID( new MtAttribute.Loader( "percentageCovered", CID ));
   
   public static MtAttribute getPercentageCoveredAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( percentageCoveredCID );
   }
   
   public final float getPercentageCovered()
   {
      return getFloat( getPercentageCoveredAttribute(getMtDatabase()) );
   }
   
   public final void setPercentageCovered( float val )
   {
      setFloat( getPercentageCoveredAttribute(getMtDatabase()), val );
   }
   
   public final void removePercentageCovered()
   {
      removeValue( getPercentageCoveredAttribute(getMtDatabase()) );
   }
   
   public final boolean isPercentageCoveredDefaultValue()
   {
      return isDefaultValue( getPercentageCoveredAttribute(getMtDatabase()) );
   }
   
   /**
    * Cap, in cents, on the eligible charge amount per period before the percentage is applied. A
    * value of Integer.MAX_VALUE (UNLIMITED_COVERAGE_AMOUNT) is what isExhaustedCoverage treats as
    * no cap.
    */
   private static int maxPeriodEligibleAmountCID = MtDatabase.allocCID( new MtAttribute.Loader( "maxPeriodEligibleAmount", CID ));
   
   public static MtAttribute getMaxPeriodEligibleAmountAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( maxPeriodEligibleAmountCID );
   }
   
   public final int getMaxPeriodEligibleAmount()
   {
      return getInteger( getMaxPeriodEligibleAmountAttribute(getMtDatabase()) );
   }
   
   public final void setMaxPeriodEligibleAmount( int val )
   {
      setInteger( getMaxPeriodEligibleAmountAttribute(getMtDatabase()), val );
   }
   
   public final void removeMaxPeriodEligibleAmount()
   {
      removeValue( getMaxPeriodEligibleAmountAttribute(getMtDatabase()) );
   }
   
   public final boolean isMaxPeriodEligibleAmountDefaultValue()
   {
      return isDefaultValue( getMaxPeriodEligibleAmountAttribute(getMtDatabase()) );
   }
   
   private static int descriptionCID = MtDatabase.allocCID( new MtAttribute.Loader( "description", CID ));
   
   public static MtAttribute getDescriptionAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( descriptionCID );
   }
   
   public final String getDescription()
   {
      return getString( getDescriptionAttribute(getMtDatabase()) );
   }
   
   public final void setDescription( String val )
   {
      setString( getDescriptionAttribute(getMtDatabase()), val );
   }
   
   public final void removeDescription()
   {
      removeValue( getDescriptionAttribute(getMtDatabase()) );
   }
   
   public final boolean isDescriptionDefaultValue()
   {
      return isDefaultValue( getDescriptionAttribute(getMtDatabase()) );
   }
   
   /**
    * This date and the other date attributes hold longs made by DayDate.toLong. The ...Day helpers
    * further down read them back through DayDate.toDayDate.
    */
   private static int dateExpiredCID = MtDatabase.allocCID( new MtAttribute.Loader( "dateExpired", CID ));
   
   public static MtAttribute getDateExpiredAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( dateExpiredCID );
   }
   
   public final long getDateExpired()
   {
      return getLong( getDateExpiredAttribute(getMtDatabase()) );
   }
   
   public final void setDateExpired( long val )
   {
      setLong( getDateExpiredAttribute(getMtDatabase()), val );
   }
   
   public final void removeDateExpired()
   {
      removeValue( getDateExpiredAttribute(getMtDatabase()) );
   }
   
   public final boolean isDateExpiredDefaultValue()
   {
      return isDefaultValue( getDateExpiredAttribute(getMtDatabase()) );
   }
   
   private static int adjusterNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "adjusterName", CID ));
   
   public static MtAttribute getAdjusterNameAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( adjusterNameCID );
   }
   
   public final String getAdjusterName()
   {
      return getString( getAdjusterNameAttribute(getMtDatabase()) );
   }
   
   public final void setAdjusterName( String val )
   {
      setString( getAdjusterNameAttribute(getMtDatabase()), val );
   }
   
   public final void removeAdjusterName()
   {
      removeValue( getAdjusterNameAttribute(getMtDatabase()) );
   }
   
   public final boolean isAdjusterNameDefaultValue()
   {
      return isDefaultValue( getAdjusterNameAttribute(getMtDatabase()) );
   }
   
   private static int employerNameCID = MtDatabase.allocCID( new MtAttribute.Loader( "employerName", CID ));
   
   public static MtAttribute getEmployerNameAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( employerNameCID );
   }
   
   public final String getEmployerName()
   {
      return getString( getEmployerNameAttribute(getMtDatabase()) );
   }
   
   public final void setEmployerName( String val )
   {
      setString( getEmployerNameAttribute(getMtDatabase()), val );
   }
   
   public final void removeEmployerName()
   {
      removeValue( getEmployerNameAttribute(getMtDatabase()) );
   }
   
   public final boolean isEmployerNameDefaultValue()
   {
      return isDefaultValue( getEmployerNameAttribute(getMtDatabase()) );
   }
   
   private static int dateEffectiveCID = MtDatabase.allocCID( new MtAttribute.Loader( "dateEffective", CID ));
   
   public static MtAttribute getDateEffectiveAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( dateEffectiveCID );
   }
   
   public final long getDateEffective()
   {
      return getLong( getDateEffectiveAttribute(getMtDatabase()) );
   }
   
   public final void setDateEffective( long val )
   {
      setLong( getDateEffectiveAttribute(getMtDatabase()), val );
   }
   
   public final void removeDateEffective()
   {
      removeValue( getDateEffectiveAttribute(getMtDatabase()) );
   }
   
   public final boolean isDateEffectiveDefaultValue()
   {
      return isDefaultValue( getDateEffectiveAttribute(getMtDatabase()) );
   }
   
   /**
    * Holds the stored int for the patient's relation to the plan holder. The int comes from
    * toPersistentRelation and is read back through toTransientRelation.
    */
   private static int patientRelationToPlanHolderCID = MtDatabase.allocCID( new MtAttribute.Loader( "patientRelationToPlanHolder", CID ));
   
   public static MtAttribute getPatientRelationToPlanHolderAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( patientRelationToPlanHolderCID );
   }
   
   public final int getPatientRelationToPlanHolder()
   {
      return getInteger( getPatientRelationToPlanHolderAttribute(getMtDatabase()) );
   }
   
   public final void setPatientRelationToPlanHolder( int val )
   {
      setInteger( getPatientRelationToPlanHolderAttribute(getMtDatabase()), val );
   }
   
   public final void removePatientRelationToPlanHolder()
   {
      removeValue( getPatientRelationToPlanHolderAttribute(getMtDatabase()) );
   }
   
   public final boolean isPatientRelationToPlanHolderDefaultValue()
   {
      return isDefaultValue( getPatientRelationToPlanHolderAttribute(getMtDatabase()) );
   }
   
   /**
    * Whether the plan holder's signature is on file. The private update sets it together with
    * datePlanHolderSignature, and getTransient returns both.
    */
   private static int planHolderSignatureOnFileCID = MtDatabase.allocCID( new MtAttribute.Loader( "planHolderSignatureOnFile", CID ));
   
   public static MtAttribute getPlanHolderSignatureOnFileAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( planHolderSignatureOnFileCID );
   }
   
   public final boolean getPlanHolderSignatureOnFile()
   {
      return getBoolean( getPlanHolderSignatureOnFileAttribute(getMtDatabase()) );
   }
   
   public final void setPlanHolderSignatureOnFile( boolean val )
   {
      setBoolean( getPlanHolderSignatureOnFileAttribute(getMtDatabase()), val );
   }
   
   public final void removePlanHolderSignatureOnFile()
   {
      removeValue( getPlanHolderSignatureOnFileAttribute(getMtDatabase()) );
   }
   
   public final boolean isPlanHolderSignatureOnFileDefaultValue()
   {
      return isDefaultValue( getPlanHolderSignatureOnFileAttribute(getMtDatabase()) );
   }
   
   private static int datePlanHolderSignatureCID = MtDatabase.allocCID( new MtAttribute.Loader( "datePlanHolderSignature", CID ));
   
   public static MtAttribute getDatePlanHolderSignatureAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( datePlanHolderSignatureCID );
   }
   
   public final long getDatePlanHolderSignature()
   {
      return getLong( getDatePlanHolderSignatureAttribute(getMtDatabase()) );
   }
   
   public final void setDatePlanHolderSignature( long val )
   {
      setLong( getDatePlanHolderSignatureAttribute(getMtDatabase()), val );
   }
   
   public final void removeDatePlanHolderSignature()
   {
      removeValue( getDatePlanHolderSignatureAttribute(getMtDatabase()) );
   }
   
   public final boolean isDatePlanHolderSignatureDefaultValue()
   {
      return isDefaultValue( getDatePlanHolderSignatureAttribute(getMtDatabase()) );
   }
   
   /**
    * Written and read only as a plain flag here. It is copied from the request in the private
    * update and back out in getTransient.
    */
   private static int oTAFCID = MtDatabase.allocCID( new MtAttribute.Loader( "OTAF", CID ));
   
   public static MtAttribute getOTAFAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( oTAFCID );
   }
   
   public final boolean getOTAF()
   {
      return getBoolean( getOTAFAttribute(getMtDatabase()) );
   }
   
   public final void setOTAF( boolean val )
   {
      setBoolean( getOTAFAttribute(getMtDatabase()), val );
   }
   
   public final void removeOTAF()
   {
      removeValue( getOTAFAttribute(getMtDatabase()) );
   }
   
   public final boolean isOTAFDefaultValue()
   {
      return isDefaultValue( getOTAFAttribute(getMtDatabase()) );
   }
   
   private static int useResourceIdAsBillingIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "useResourceIdAsBillingID", CID ));
   
   public static MtAttribute getUseResourceIdAsBillingIDAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( useResourceIdAsBillingIDCID );
   }
   
   public final boolean getUseResourceIdAsBillingID()
   {
      return getBoolean( getUseResourceIdAsBillingIDAttribute(getMtDatabase()) );
   }
   
   public final void setUseResourceIdAsBillingID( boolean val )
   {
      setBoolean( getUseResourceIdAsBillingIDAttribute(getMtDatabase()), val );
   }
   
   public final void removeUseResourceIdAsBillingID()
   {
      removeValue( getUseResourceIdAsBillingIDAttribute(getMtDatabase()) );
   }
   
   public final boolean isUseResourceIdAsBillingIDDefaultValue()
   {
      return isDefaultValue( getUseResourceIdAsBillingIDAttribute(getMtDatabase()) );
   }
   
   /**
    * Anchor day for the coverage periods. When it converts to a null DayDate, calculatePeriodStart
    * instead counts monthsPerPeriod back from the service day.
    */
   private static int datePeriodStartCID = MtDatabase.allocCID( new MtAttribute.Loader( "datePeriodStart", CID ));
   
   public static MtAttribute getDatePeriodStartAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( datePeriodStartCID );
   }
   
   public final long getDatePeriodStart()
   {
      return getLong( getDatePeriodStartAttribute(getMtDatabase()) );
   }
   
   public final void setDatePeriodStart( long val )
   {
      setLong( getDatePeriodStartAttribute(getMtDatabase()), val );
   }
   
   public final void removeDatePeriodStart()
   {
      removeValue( getDatePeriodStartAttribute(getMtDatabase()) );
   }
   
   public final boolean isDatePeriodStartDefaultValue()
   {
      return isDefaultValue( getDatePeriodStartAttribute(getMtDatabase()) );
   }
   
   /**
    * Deductible in cents. Charges in the period, plus the current charge, must total more than
    * this before doCalculateNontaxAmountPayable lets anything be paid.
    */
   private static int deductibleAmountInCentsCID = MtDatabase.allocCID( new MtAttribute.Loader( "deductibleAmountInCents", CID ));
   
   public static MtAttribute getDeductibleAmountInCentsAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( deductibleAmountInCentsCID );
   }
   
   public final int getDeductibleAmountInCents()
   {
      return getInteger( getDeductibleAmountInCentsAttribute(getMtDatabase()) );
   }
   
   public final void setDeductibleAmountInCents( int val )
   {
      setInteger( getDeductibleAmountInCentsAttribute(getMtDatabase()), val );
   }
   
   public final void removeDeductibleAmountInCents()
   {
      removeValue( getDeductibleAmountInCentsAttribute(getMtDatabase()) );
   }
   
   public final boolean isDeductibleAmountInCentsDefaultValue()
   {
      return isDefaultValue( getDeductibleAmountInCentsAttribute(getMtDatabase()) );
   }
   
   /**
    * Claim id supplied by the creating request or the edited plan. It is returned in the transient
    * PayPlan.
    */
   private static int claimIDCID = MtDatabase.allocCID( new MtAttribute.Loader( "claimID", CID ));
   
   public static MtAttribute getClaimIDAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( claimIDCID );
   }
   
   public final String getClaimID()
   {
      return getString( getClaimIDAttribute(getMtDatabase()) );
   }
   
   public final void setClaimID( String val )
   {
      setString( getClaimIDAttribute(getMtDatabase()), val );
   }
   
   public final void removeClaimID()
   {
      removeValue( getClaimIDAttribute(getMtDatabase()) );
   }
   
      /**
       * Besides isDefaultValue, claimID is the one attribute here with an isNull check, so callers
       * can tell a missing claim id apart from a default one.
       */
      public final boolean isClaimIDNull()
      {
         return isNull( getClaimIDAttribute(getMtDatabase()) );
      }
   
   public final boolean isClaimIDDefaultValue()
   {
      return isDefaultValue( getClaimIDAttribute(getMtDatabase()) );
   }
   
   /**
    * Copied into every FunderTransferParm that either createParm overload builds, and into the
    * transient PayPlan.
    */
   private static int headOfficeBillsCID = MtDatabase.allocCID( new MtAttribute.Loader( "headOfficeBills", CID ));
   
   public static MtAttribute getHeadOfficeBillsAttribute( MtDatabase __db )
   {
      return (MtAttribute)__db.getCachedObject( headOfficeBillsCID );
   }
   
   public final boolean getHeadOfficeBills()
   {
      return getBoolean( getHeadOfficeBillsAttribute(getMtDatabase()) );
   }
   
   public final void setHeadOfficeBills( boolean val )
   {
      setBoolean( getHeadOfficeBillsAttribute(getMtDatabase()), val );
   }
   
   public final void removeHeadOfficeBills()
   {
      removeValue( getHeadOfficeBillsAttribute(getMtDatabase()) );
   }
   
   public final boolean isHeadOfficeBillsDefaultValue()
   {
      return isDefaultValue( getHeadOfficeBillsAttribute(getMtDatabase()) );
   }
   
   /**
    * Single-valued relationships such as patient use getSuccessor and setSuccessor, and their
    * clear methods call clearSuccessors. The patient's clinic location, its key and its permission
    * answers are all read through this link.
    */
   private static int patientCID = MtDatabase.allocCID( new MtRelationship.Loader( "patient", CID ));
   
   public static MtRelationship getPatientRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( patientCID );
   }
   
      public final PatientP getPatient()
      {
         return (PatientP)getSuccessor( getPatientRelationship(getMtDatabase()) );
      }
   
      public final void setPatient( PatientP succ )
      {
         setSuccessor( getPatientRelationship(getMtDatabase()), succ );
      }
   
      public final void clearPatient()
      {
         clearSuccessors( getPatientRelationship(getMtDatabase()) );
      }
   
   /**
    * The funder supplies the name used by getDBKey and createParm. getDBKey, getTransient and
    * createParm dereference it without a null check, so it must be set.
    */
   private static int funderCID = MtDatabase.allocCID( new MtRelationship.Loader( "funder", CID ));
   
   public static MtRelationship getFunderRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( funderCID );
   }
   
      public final FunderP getFunder()
      {
         return (FunderP)getSuccessor( getFunderRelationship(getMtDatabase()) );
      }
   
      public final void setFunder( FunderP succ )
      {
         setSuccessor( getFunderRelationship(getMtDatabase()), succ );
      }
   
      public final void clearFunder()
      {
         clearSuccessors( getFunderRelationship(getMtDatabase()) );
      }
   
   /**
    * Multi-valued relationships have array, size, iterator, replace, prepend, append, remove and
    * clear forms. The array getter passes FunderTransferP.class so that getSuccessors returns an
    * array of that type. calculateTotalsInPeriod, delete and the balance methods all walk this
    * list.
    */
   private static int funderTransfersCID = MtDatabase.allocCID( new MtRelationship.Loader( "funderTransfers", CID ));
   
   public static MtRelationship getFunderTransfersRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( funderTransfersCID );
   }
   
      public final FunderTransferP[] getFunderTransfers()
      {
         return (FunderTransferP[])getSuccessors( getFunderTransfersRelationship(getMtDatabase()), FunderTransferP.class );
      }
   
      public final int getFunderTransfersSize()
      {
         return getSuccessorSize( getFunderTransfersRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> funderTransfersIterator()
      {
         return successorIterator( getFunderTransfersRelationship(getMtDatabase()), FunderTransferP.class );
      }
   
      public final void setFunderTransfers( FunderTransferP[] succs )
      {
         setSuccessors( getFunderTransfersRelationship(getMtDatabase()), succs );
      }
   
      public final void prependFunderTransfers( FunderTransferP succ )
      {
         prependSuccessor( getFunderTransfersRelationship(getMtDatabase()), succ );
      }
   
      public final void appendFunderTransfers( FunderTransferP succ )
      {
         appendSuccessor( getFunderTransfersRelationship(getMtDatabase()), succ );
      }
   
      public final void appendFunderTransfers( FunderTransferP[] succs )
      {
         addSuccessors( getFunderTransfersRelationship(getMtDatabase()), succs );
      }
   
      public void removeFunderTransfers( FunderTransferP[] succs )
      {
         removeSuccessors( getFunderTransfersRelationship(getMtDatabase()), succs );
      }
   
      public void removeFunderTransfers( FunderTransferP succ )
      {
         removeSuccessor( getFunderTransfersRelationship(getMtDatabase()), succ );
      }
   
      public final void clearFunderTransfers()
      {
         clearSuccessors( getFunderTransfersRelationship(getMtDatabase()) );
      }
   
   /**
    * Caps per treatment type, read by getMaxEligibleTreatmentAmount. The private update and delete
    * remove the old limit objects themselves, not just the links, before replacing or dropping
    * them.
    */
   private static int treatmentLimitsCID = MtDatabase.allocCID( new MtRelationship.Loader( "treatmentLimits", CID ));
   
   public static MtRelationship getTreatmentLimitsRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( treatmentLimitsCID );
   }
   
      public final PayPlanTreatmentLimitP[] getTreatmentLimits()
      {
         return (PayPlanTreatmentLimitP[])getSuccessors( getTreatmentLimitsRelationship(getMtDatabase()), PayPlanTreatmentLimitP.class );
      }
   
      public final int getTreatmentLimitsSize()
      {
         return getSuccessorSize( getTreatmentLimitsRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> treatmentLimitsIterator()
      {
         return successorIterator( getTreatmentLimitsRelationship(getMtDatabase()), PayPlanTreatmentLimitP.class );
      }
   
      public final void setTreatmentLimits( PayPlanTreatmentLimitP[] succs )
      {
         setSuccessors( getTreatmentLimitsRelationship(getMtDatabase()), succs );
      }
   
      public final void prependTreatmentLimits( PayPlanTreatmentLimitP succ )
      {
         prependSuccessor( getTreatmentLimitsRelationship(getMtDatabase()), succ );
      }
   
      public final void appendTreatmentLimits( PayPlanTreatmentLimitP succ )
      {
         appendSuccessor( getTreatmentLimitsRelationship(getMtDatabase()), succ );
      }
   
      public final void appendTreatmentLimits( PayPlanTreatmentLimitP[] succs )
      {
         addSuccessors( getTreatmentLimitsRelationship(getMtDatabase()), succs );
      }
   
      public void removeTreatmentLimits( PayPlanTreatmentLimitP[] succs )
      {
         removeSuccessors( getTreatmentLimitsRelationship(getMtDatabase()), succs );
      }
   
      public void removeTreatmentLimits( PayPlanTreatmentLimitP succ )
      {
         removeSuccessor( getTreatmentLimitsRelationship(getMtDatabase()), succ );
      }
   
      public final void clearTreatmentLimits()
      {
         clearSuccessors( getTreatmentLimitsRelationship(getMtDatabase()) );
      }
   
   /**
    * Treatment plans that use this plan as primary funding. A nonzero size here, or in the
    * secondary or tertiary lists below, makes delete refuse.
    */
   private static int primaryTreatmentPlansCID = MtDatabase.allocCID( new MtRelationship.Loader( "primaryTreatmentPlans", CID ));
   
   public static MtRelationship getPrimaryTreatmentPlansRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( primaryTreatmentPlansCID );
   }
   
      public final TreatmentPlanP[] getPrimaryTreatmentPlans()
      {
         return (TreatmentPlanP[])getSuccessors( getPrimaryTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class );
      }
   
      public final int getPrimaryTreatmentPlansSize()
      {
         return getSuccessorSize( getPrimaryTreatmentPlansRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> primaryTreatmentPlansIterator()
      {
         return successorIterator( getPrimaryTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class );
      }
   
      public final void setPrimaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         setSuccessors( getPrimaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public final void prependPrimaryTreatmentPlans( TreatmentPlanP succ )
      {
         prependSuccessor( getPrimaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void appendPrimaryTreatmentPlans( TreatmentPlanP succ )
      {
         appendSuccessor( getPrimaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void appendPrimaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         addSuccessors( getPrimaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public void removePrimaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         removeSuccessors( getPrimaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public void removePrimaryTreatmentPlans( TreatmentPlanP succ )
      {
         removeSuccessor( getPrimaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void clearPrimaryTreatmentPlans()
      {
         clearSuccessors( getPrimaryTreatmentPlansRelationship(getMtDatabase()) );
      }
   
   private static int secondaryTreatmentPlansCID = MtDatabase.allocCID( new MtRelationship.Loader( "secondaryTreatmentPlans", CID ));
   
   public static MtRelationship getSecondaryTreatmentPlansRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( secondaryTreatmentPlansCID );
   }
   
      public final TreatmentPlanP[] getSecondaryTreatmentPlans()
      {
         return (TreatmentPlanP[])getSuccessors( getSecondaryTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class );
      }
   
      public final int getSecondaryTreatmentPlansSize()
      {
         return getSuccessorSize( getSecondaryTreatmentPlansRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> secondaryTreatmentPlansIterator()
      {
         return successorIterator( getSecondaryTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class );
      }
   
      public final void setSecondaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         setSuccessors( getSecondaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public final void prependSecondaryTreatmentPlans( TreatmentPlanP succ )
      {
         prependSuccessor( getSecondaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void appendSecondaryTreatmentPlans( TreatmentPlanP succ )
      {
         appendSuccessor( getSecondaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void appendSecondaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         addSuccessors( getSecondaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public void removeSecondaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         removeSuccessors( getSecondaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public void removeSecondaryTreatmentPlans( TreatmentPlanP succ )
      {
         removeSuccessor( getSecondaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void clearSecondaryTreatmentPlans()
      {
         clearSuccessors( getSecondaryTreatmentPlansRelationship(getMtDatabase()) );
      }
   
   private static int tertiaryTreatmentPlansCID = MtDatabase.allocCID( new MtRelationship.Loader( "tertiaryTreatmentPlans", CID ));
   
   public static MtRelationship getTertiaryTreatmentPlansRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( tertiaryTreatmentPlansCID );
   }
   
      public final TreatmentPlanP[] getTertiaryTreatmentPlans()
      {
         return (TreatmentPlanP[])getSuccessors( getTertiaryTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class );
      }
   
      public final int getTertiaryTreatmentPlansSize()
      {
         return getSuccessorSize( getTertiaryTreatmentPlansRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> tertiaryTreatmentPlansIterator()
      {
         return successorIterator( getTertiaryTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class );
      }
   
      public final void setTertiaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         setSuccessors( getTertiaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public final void prependTertiaryTreatmentPlans( TreatmentPlanP succ )
      {
         prependSuccessor( getTertiaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void appendTertiaryTreatmentPlans( TreatmentPlanP succ )
      {
         appendSuccessor( getTertiaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void appendTertiaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         addSuccessors( getTertiaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public void removeTertiaryTreatmentPlans( TreatmentPlanP[] succs )
      {
         removeSuccessors( getTertiaryTreatmentPlansRelationship(getMtDatabase()), succs );
      }
   
      public void removeTertiaryTreatmentPlans( TreatmentPlanP succ )
      {
         removeSuccessor( getTertiaryTreatmentPlansRelationship(getMtDatabase()), succ );
      }
   
      public final void clearTertiaryTreatmentPlans()
      {
         clearSuccessors( getTertiaryTreatmentPlansRelationship(getMtDatabase()) );
      }
   
   /**
    * Optional plan holder. When it is unset, getPlanHolderBest falls back to the patient, and
    * getTransient reports a null holder key.
    */
   private static int planHolderCID = MtDatabase.allocCID( new MtRelationship.Loader( "planHolder", CID ));
   
   public static MtRelationship getPlanHolderRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( planHolderCID );
   }
   
      public final PatientP getPlanHolder()
      {
         return (PatientP)getSuccessor( getPlanHolderRelationship(getMtDatabase()) );
      }
   
      public final void setPlanHolder( PatientP succ )
      {
         setSuccessor( getPlanHolderRelationship(getMtDatabase()), succ );
      }
   
      public final void clearPlanHolder()
      {
         clearSuccessors( getPlanHolderRelationship(getMtDatabase()) );
      }
   
   /**
    * Optional adjuster resource. The private update clears it only when one is currently linked
    * and the new value is null.
    */
   private static int adjusterCID = MtDatabase.allocCID( new MtRelationship.Loader( "adjuster", CID ));
   
   public static MtRelationship getAdjusterRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( adjusterCID );
   }
   
      public final ResourceP getAdjuster()
      {
         return (ResourceP)getSuccessor( getAdjusterRelationship(getMtDatabase()) );
      }
   
      public final void setAdjuster( ResourceP succ )
      {
         setSuccessor( getAdjusterRelationship(getMtDatabase()), succ );
      }
   
      public final void clearAdjuster()
      {
         clearSuccessors( getAdjusterRelationship(getMtDatabase()) );
      }
   
   /**
    * Adjuster phone list. It is replaced as a whole by the private update, and getTransient
    * converts it together with the default phone.
    */
   private static int adjusterPhonesCID = MtDatabase.allocCID( new MtRelationship.Loader( "adjusterPhones", CID ));
   
   public static MtRelationship getAdjusterPhonesRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( adjusterPhonesCID );
   }
   
      public final PhoneNumberP[] getAdjusterPhones()
      {
         return (PhoneNumberP[])getSuccessors( getAdjusterPhonesRelationship(getMtDatabase()), PhoneNumberP.class );
      }
   
      public final int getAdjusterPhonesSize()
      {
         return getSuccessorSize( getAdjusterPhonesRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> adjusterPhonesIterator()
      {
         return successorIterator( getAdjusterPhonesRelationship(getMtDatabase()), PhoneNumberP.class );
      }
   
      public final void setAdjusterPhones( PhoneNumberP[] succs )
      {
         setSuccessors( getAdjusterPhonesRelationship(getMtDatabase()), succs );
      }
   
      public final void prependAdjusterPhones( PhoneNumberP succ )
      {
         prependSuccessor( getAdjusterPhonesRelationship(getMtDatabase()), succ );
      }
   
      public final void appendAdjusterPhones( PhoneNumberP succ )
      {
         appendSuccessor( getAdjusterPhonesRelationship(getMtDatabase()), succ );
      }
   
      public final void appendAdjusterPhones( PhoneNumberP[] succs )
      {
         addSuccessors( getAdjusterPhonesRelationship(getMtDatabase()), succs );
      }
   
      public void removeAdjusterPhones( PhoneNumberP[] succs )
      {
         removeSuccessors( getAdjusterPhonesRelationship(getMtDatabase()), succs );
      }
   
      public void removeAdjusterPhones( PhoneNumberP succ )
      {
         removeSuccessor( getAdjusterPhonesRelationship(getMtDatabase()), succ );
      }
   
      public final void clearAdjusterPhones()
      {
         clearSuccessors( getAdjusterPhonesRelationship(getMtDatabase()) );
      }
   
   /**
    * Expected to be one of the adjusterPhones. The private update clears it and then picks it
    * again by index whenever the phone list is replaced.
    */
   private static int adjusterDefaultPhoneCID = MtDatabase.allocCID( new MtRelationship.Loader( "adjusterDefaultPhone", CID ));
   
   public static MtRelationship getAdjusterDefaultPhoneRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( adjusterDefaultPhoneCID );
   }
   
      public final PhoneNumberP getAdjusterDefaultPhone()
      {
         return (PhoneNumberP)getSuccessor( getAdjusterDefaultPhoneRelationship(getMtDatabase()) );
      }
   
      public final void setAdjusterDefaultPhone( PhoneNumberP succ )
      {
         setSuccessor( getAdjusterDefaultPhoneRelationship(getMtDatabase()), succ );
      }
   
      public final void clearAdjusterDefaultPhone()
      {
         clearSuccessors( getAdjusterDefaultPhoneRelationship(getMtDatabase()) );
      }
   
   /**
    * Estimate advice objects linked to this plan. Nothing in this class reads or changes them
    * beyond the accessors.
    */
   private static int estimatesCID = MtDatabase.allocCID( new MtRelationship.Loader( "estimates", CID ));
   
   public static MtRelationship getEstimatesRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( estimatesCID );
   }
   
      public final EstimateAdviceP[] getEstimates()
      {
         return (EstimateAdviceP[])getSuccessors( getEstimatesRelationship(getMtDatabase()), EstimateAdviceP.class );
      }
   
      public final int getEstimatesSize()
      {
         return getSuccessorSize( getEstimatesRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> estimatesIterator()
      {
         return successorIterator( getEstimatesRelationship(getMtDatabase()), EstimateAdviceP.class );
      }
   
      public final void setEstimates( EstimateAdviceP[] succs )
      {
         setSuccessors( getEstimatesRelationship(getMtDatabase()), succs );
      }
   
      public final void prependEstimates( EstimateAdviceP succ )
      {
         prependSuccessor( getEstimatesRelationship(getMtDatabase()), succ );
      }
   
      public final void appendEstimates( EstimateAdviceP succ )
      {
         appendSuccessor( getEstimatesRelationship(getMtDatabase()), succ );
      }
   
      public final void appendEstimates( EstimateAdviceP[] succs )
      {
         addSuccessors( getEstimatesRelationship(getMtDatabase()), succs );
      }
   
      public void removeEstimates( EstimateAdviceP[] succs )
      {
         removeSuccessors( getEstimatesRelationship(getMtDatabase()), succs );
      }
   
      public void removeEstimates( EstimateAdviceP succ )
      {
         removeSuccessor( getEstimatesRelationship(getMtDatabase()), succ );
      }
   
      public final void clearEstimates()
      {
         clearSuccessors( getEstimatesRelationship(getMtDatabase()) );
      }
   
   /**
    * Overrides per resource type. getCoverageResourceTypeLimit returns the first entry whose
    * resource type equals the one asked for, and the plan-wide attributes apply otherwise.
    */
   private static int coverageResourceTypeLimitsCID = MtDatabase.allocCID( new MtRelationship.Loader( "coverageResourceTypeLimits", CID ));
   
   public static MtRelationship getCoverageResourceTypeLimitsRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( coverageResourceTypeLimitsCID );
   }
   
      public final PayPlanCoverageResourceTypeLimitP[] getCoverageResourceTypeLimits()
      {
         return (PayPlanCoverageResourceTypeLimitP[])getSuccessors( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), PayPlanCoverageResourceTypeLimitP.class );
      }
   
      public final int getCoverageResourceTypeLimitsSize()
      {
         return getSuccessorSize( getCoverageResourceTypeLimitsRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> coverageResourceTypeLimitsIterator()
      {
         return successorIterator( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), PayPlanCoverageResourceTypeLimitP.class );
      }
   
      public final void setCoverageResourceTypeLimits( PayPlanCoverageResourceTypeLimitP[] succs )
      {
         setSuccessors( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs );
      }
   
      public final void prependCoverageResourceTypeLimits( PayPlanCoverageResourceTypeLimitP succ )
      {
         prependSuccessor( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ );
      }
   
      public final void appendCoverageResourceTypeLimits( PayPlanCoverageResourceTypeLimitP succ )
      {
         appendSuccessor( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ );
      }
   
      public final void appendCoverageResourceTypeLimits( PayPlanCoverageResourceTypeLimitP[] succs )
      {
         addSuccessors( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs );
      }
   
      public void removeCoverageResourceTypeLimits( PayPlanCoverageResourceTypeLimitP[] succs )
      {
         removeSuccessors( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs );
      }
   
      public void removeCoverageResourceTypeLimits( PayPlanCoverageResourceTypeLimitP succ )
      {
         removeSuccessor( getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ );
      }
   
      public final void clearCoverageResourceTypeLimits()
      {
         clearSuccessors( getCoverageResourceTypeLimitsRelationship(getMtDatabase()) );
      }
   
   /**
    * Most recent dated balances. clearDatedAccountBalanceMostRecentForLocation removes at most one
    * entry per call, matched by clinic location.
    */
   private static int datedAccountBalancesMostRecentCID = MtDatabase.allocCID( new MtRelationship.Loader( "datedAccountBalancesMostRecent", CID ));
   
   public static MtRelationship getDatedAccountBalancesMostRecentRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( datedAccountBalancesMostRecentCID );
   }
   
      public final DatedPayPlanAccountBalanceP[] getDatedAccountBalancesMostRecent()
      {
         return (DatedPayPlanAccountBalanceP[])getSuccessors( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), DatedPayPlanAccountBalanceP.class );
      }
   
      public final int getDatedAccountBalancesMostRecentSize()
      {
         return getSuccessorSize( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesMostRecentIterator()
      {
         return successorIterator( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), DatedPayPlanAccountBalanceP.class );
      }
   
      public final void setDatedAccountBalancesMostRecent( DatedPayPlanAccountBalanceP[] succs )
      {
         setSuccessors( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs );
      }
   
      public final void prependDatedAccountBalancesMostRecent( DatedPayPlanAccountBalanceP succ )
      {
         prependSuccessor( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ );
      }
   
      public final void appendDatedAccountBalancesMostRecent( DatedPayPlanAccountBalanceP succ )
      {
         appendSuccessor( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ );
      }
   
      public final void appendDatedAccountBalancesMostRecent( DatedPayPlanAccountBalanceP[] succs )
      {
         addSuccessors( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs );
      }
   
      public void removeDatedAccountBalancesMostRecent( DatedPayPlanAccountBalanceP[] succs )
      {
         removeSuccessors( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs );
      }
   
      public void removeDatedAccountBalancesMostRecent( DatedPayPlanAccountBalanceP succ )
      {
         removeSuccessor( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ );
      }
   
      public final void clearDatedAccountBalancesMostRecent()
      {
         clearSuccessors( getDatedAccountBalancesMostRecentRelationship(getMtDatabase()) );
      }
   
   /**
    * Full list of dated balances. The constructor starts the plan with one balance for the
    * patient's clinic location.
    */
   private static int datedAccountBalancesCID = MtDatabase.allocCID( new MtRelationship.Loader( "datedAccountBalances", CID ));
   
   public static MtRelationship getDatedAccountBalancesRelationship( MtDatabase __db )
   {
      return (MtRelationship)__db.getCachedObject( datedAccountBalancesCID );
   }
   
      public final DatedPayPlanAccountBalanceP[] getDatedAccountBalances()
      {
         return (DatedPayPlanAccountBalanceP[])getSuccessors( getDatedAccountBalancesRelationship(getMtDatabase()), DatedPayPlanAccountBalanceP.class );
      }
   
      public final int getDatedAccountBalancesSize()
      {
         return getSuccessorSize( getDatedAccountBalancesRelationship(getMtDatabase()) );
      }
   
      public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesIterator()
      {
         return successorIterator( getDatedAccountBalancesRelationship(getMtDatabase()), DatedPayPlanAccountBalanceP.class );
      }
   
      public final void setDatedAccountBalances( DatedPayPlanAccountBalanceP[] succs )
      {
         setSuccessors( getDatedAccountBalancesRelationship(getMtDatabase()), succs );
      }
   
      public final void prependDatedAccountBalances( DatedPayPlanAccountBalanceP succ )
      {
         prependSuccessor( getDatedAccountBalancesRelationship(getMtDatabase()), succ );
      }
   
      public final void appendDatedAccountBalances( DatedPayPlanAccountBalanceP succ )
      {
         appendSuccessor( getDatedAccountBalancesRelationship(getMtDatabase()), succ );
      }
   
      public final void appendDatedAccountBalances( DatedPayPlanAccountBalanceP[] succs )
      {
         addSuccessors( getDatedAccountBalancesRelationship(getMtDatabase()), succs );
      }
   
      public void removeDatedAccountBalances( DatedPayPlanAccountBalanceP[] succs )
      {
         removeSuccessors( getDatedAccountBalancesRelationship(getMtDatabase()), succs );
      }
   
      public void removeDatedAccountBalances( DatedPayPlanAccountBalanceP succ )
      {
         removeSuccessor( getDatedAccountBalancesRelationship(getMtDatabase()), succ );
      }
   
      public final void clearDatedAccountBalances()
      {
         clearSuccessors( getDatedAccountBalancesRelationship(getMtDatabase()) );
      }
   
   /**
    * Composite index keyed on clinic id and then plan id. The lookup and iterator helpers below
    * build their key arrays in that same order.
    */
   private static int payPlanIdIndexCID = MtDatabase.allocCID( new MtIndex.Loader( "com.dordenia.persist.clinic.payPlanId" ));
   
   /**
    * Sentinel for an uncapped eligible amount. isExhaustedCoverage compares against
    * Integer.MAX_VALUE, which is the same value.
    */
   public static final int UNLIMITED_COVERAGE_AMOUNT = Integer.MAX_VALUE;
   
   /**
    * Transient byte codes for the patient's relation to the plan holder. The two conversion
    * methods map them one to one onto the stored ints 0 to 3.
    */
   public static final byte RELATIONSHIP_TO_HOLDER_SELF = 0;
   
   public static final byte RELATIONSHIP_TO_HOLDER_SPOUSE = 1;
   
   public static final byte RELATIONSHIP_TO_HOLDER_CHILD = 2;
   
   public static final byte RELATIONSHIP_TO_HOLDER_OTHER = 3;
   
    public static final String PERSISTENT_TYPE = "PayPlanP";
   
   public static MtIndex getPayPlanIdIndex( MtDatabase __db )
   {
      return (MtIndex)__db.getCachedObject( payPlanIdIndexCID );
   }
   
   /**
    * Finds the single plan stored under this clinic id and plan id. lookupId relies on a null
    * result here to signal a missing plan.
    */
   public static PayPlanP lookupPayPlanId( MtDatabase __db, int clinicId, int id )
   {
      return (PayPlanP)getPayPlanIdIndex( __db ).lookup(
         new Object[]{
            new Integer( clinicId ),
            new Integer( id )
         },
         getClass( __db ) );
   }
   
   /**
    * Same key as lookupPayPlanId, but returns every object that matches the key as a PayPlanP
    * array instead of one object.
    */
   public static PayPlanP[] lookupObjectsPayPlanId( MtDatabase __db, int clinicId, int id )
   {
      return (PayPlanP[])getPayPlanIdIndex( __db ).lookupObjects(
         new Object[]{
            new Integer( clinicId ),
            new Integer( id )
         },
         getClass( __db ),
         PayPlanP.class );
   }
   
   /**
    * Iterates the plans between two (clinic id, id) keys. This overload uses this class as the
    * filter, 1 as the direction and 0 as the buffer size, all of which the longer overload below
    * lets the caller choose.
    */
   public static <E extends MtObject> MtObjectIterator<E> payPlanIdIterator( MtDatabase __db, int fromClinicId, int fromId, int toClinicId, int toId )
   {
      return getPayPlanIdIndex( __db ).iterator(
         new Object[]{
            new Integer( fromClinicId ),
            new Integer( fromId )
         },
         new Object[]{
            new Integer( toClinicId ),
            new Integer( toId )
         },
         getClass( __db ),
         1,
         0,
         PayPlanP.class );
   }
   
   public static <E extends MtObject> MtObjectIterator<E> payPlanIdIterator( MtDatabase __db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer )
   {
      return getPayPlanIdIndex( __db ).iterator(
         new Object[]{
            new Integer( fromClinicId ),
            new Integer( fromId )
         },
         new Object[]{
            new Integer( toClinicId ),
            new Integer( toId )
         },
         filterClass,
         direction,
         numObjPerBuffer,
         PayPlanP.class );
   }
   
   /**
    * Maps a transient code to its stored int. An unknown byte is logged to the database's logger,
    * or to the default logger when __db is null, and then stored as 0, the value for self. For
    * example, a byte of 7 is logged and saved as self instead of throwing.
    */
   public static int toPersistentRelation( MtDatabase __db, byte transientRelation )
   {
      switch( transientRelation )
      {
         case RELATIONSHIP_TO_HOLDER_SELF:
            return 0;
         case RELATIONSHIP_TO_HOLDER_SPOUSE:
            return 1;
         case RELATIONSHIP_TO_HOLDER_CHILD:
            return 2;
         case RELATIONSHIP_TO_HOLDER_OTHER:
            return 3;
         default:
         {
            Logger logger = ( __db == null ) ? Logger.getDefaultLogger() : Logger.getLogger( __db.getName() );
            logger.println( "invalid transient relation: " + transientRelation, false, true );
            return 0;
         }
      }
   }
   
   /**
    * Reverse of toPersistentRelation. A stored int outside 0 to 3 is logged the same way and read
    * back as RELATIONSHIP_TO_HOLDER_SELF, so reading a plan never fails on this field.
    */
   public static byte toTransientRelation( MtDatabase __db, int persistentRelation )
   {
      switch( persistentRelation )
      {
         case 0:
            return RELATIONSHIP_TO_HOLDER_SELF;
         case 1:
            return RELATIONSHIP_TO_HOLDER_SPOUSE;
         case 2:
            return RELATIONSHIP_TO_HOLDER_CHILD;
         case 3:
            return RELATIONSHIP_TO_HOLDER_OTHER;
         default:
         {
            Logger logger = ( __db == null ) ? Logger.getDefaultLogger() : Logger.getLogger( __db.getName() );
            logger.println( "invalid persistent relation: " + persistentRelation, false, true );
            return RELATIONSHIP_TO_HOLDER_SELF;
         }
      }
   }
   
   /**
    * Looks the plan up by the clinic key's id and the plan id. A missing plan becomes a
    * PersistenceException with OBJECT_NOT_FOUND, so callers never receive null.
    */
   public static PayPlanP lookupId( MtDatabase __db, ClinicDBKey clinicKey, int id ) throws PersistenceException
   {
      PayPlanP result = lookupPayPlanId( __db, clinicKey.getID(), id );
      if( result != null )
         return result;
      throw new PersistenceException( PersistenceException.OBJECT_NOT_FOUND );
   }
   
   /**
    * Counts one clinic's plans by opening an iterator over every id from Integer.MIN_VALUE to
    * Integer.MAX_VALUE within that clinic id. It returns what skip reports after skipping up to
    * Integer.MAX_VALUE entries.
    */
   public static long getObjectNumber( MtDatabase __db, ClinicDBKey clinicKey )
   {
      MtObjectIterator<PayPlanP> it = payPlanIdIterator( __db, clinicKey.getID(), Integer.MIN_VALUE, clinicKey.getID(), Integer.MAX_VALUE );
      return it.skip( Integer.MAX_VALUE );
   }
   
   /**
    * Creates and fills a new plan. patient must not be null, because its clinic location is read
    * before anything else. A patient with no location gives a null location key for the create
    * permission.
    */
   public PayPlanP( MtDatabase db, ClinicDBKey clinicKey, int id, BillingCRG.CreatePaymentPlanCR cr, PatientP patient, FunderP funder, PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits, PayPlanTreatmentLimitP[] treatmentLimits, PatientP planHolder, ResourceP adjuster, PhoneNumberP[] adjusterPhones, int adjusterDefaultPhoneIndex )
   {
      super( PayPlanP.getClass( db ), clinicKey, id );
      ClinicLocationP loc = patient.getClinicLocation();
      ClinicLocationDBKey locKey = ( loc == null ) ? null : loc.getDBKey();
      // The create permission is checked before any link or attribute is set. A denied user
      // therefore gets the AccessControlException before the patient, funder and balance are
      // attached.
      ItemPermission p = new ItemPermission( this.getClass().getName(), "create", locKey );
      // check if the user has permission to create an object of this type
      AccessController.checkPermission( p );
      setPatient( patient );
      setFunder( funder );
      // Starts the plan with one dated balance for the patient's clinic location. The balance is
      // given this plan, and the new object's reference is not kept here.
      new DatedPayPlanAccountBalanceP( this, patient.getClinicLocation() );
      // The patient and funder are linked first. This private update then copies the request's
      // ids, limits, dates, plan holder, adjuster data and head-office flag, which is the same
      // path the public update takes.
      update( cr.getPolicyID(), cr.getClaimID(), cr.getMemberID(), cr.getDescription(), cr.getLimits(), resourceTypeLimits, treatmentLimits, cr.getEmployerName(), cr.getEffectiveDay(), cr.getExpiryDay(), planHolder, cr.getPatientRelationToPlanHolder(), cr.isPlanHolderSignatureOnFile(), cr.getPlanHolderSignatureDay(), cr.isOTAF(), cr.isUseResourceIdAsBillingID(), adjuster, adjusterPhones, adjusterDefaultPhoneIndex, cr.isHandledByHeadOffice() );
   }
   
   /**
    * Applies an edited transient PayPlan. The update permission is checked against this object,
    * and super.update() runs before the fields are rewritten.
    */
   public void update( PayPlan plan, PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits, PayPlanTreatmentLimitP[] treatmentLimits, PatientP planHolder, ResourceP adjuster, PhoneNumberP[] adjusterPhones, int adjusterDefaultPhoneIndex )
   {
      ItemPermission p = new ItemPermission( this.getClass().getName(), "update", this );
      // check if the user has permission to update the object
      AccessController.checkPermission( p );
      super.update();
      update( plan.getPolicyID(), plan.getClaimID(), plan.getMemberID(), plan.getDescription(), plan.getLimits(), resourceTypeLimits, treatmentLimits, plan.getEmployerName(), plan.getEffectiveDay(), plan.getExpiryDay(), planHolder, plan.getPatientRelationToPlanHolder(), plan.isPlanHolderSignatureOnFile(), plan.getPlanHolderSignatureDay(), plan.isOTAF(), plan.isUseResourceIdAsBillingID(), adjuster, adjusterPhones, adjusterDefaultPhoneIndex, plan.isHeadOfficeBills() );
   }
   
   /**
    * Writes every editable field in one pass. limits must not be null, because its getters are
    * read unconditionally. A null limit array, plan holder or adjuster leaves that link empty
    * instead of keeping the old value.
    */
   private void update( String policyID, String claimID, String memberID, String description, CoverageLimit limits, PayPlanCoverageResourceTypeLimitP[] resourceTypeLimits, PayPlanTreatmentLimitP[] treatmentLimits, String employerName, DayDate effectiveDay, DayDate expiryDay, PatientP planHolder, byte transientPatientRelationToPlanHolder, boolean planHolderSignatureOnFile, DayDate planHolderSignatureDay, boolean isOTAF, boolean useResourceIdAsBillingID, ResourceP adjuster, PhoneNumberP[] adjusterPhones, int adjusterDefaultPhoneIndex, boolean headOfficeBills )
   {
      setPolicyID( policyID );
      setClaimID( claimID );
      setMemberID( memberID );
      setDescription( description );
      // The plan-wide defaults come from the CoverageLimit. Values for a specific resource type
      // arrive separately as the PayPlanCoverageResourceTypeLimitP array.
      setMaxPeriodTreatments( limits.getDefaultMaximumTreatmentsPerPeriod() );
      setMonthsPerPeriod( limits.getMonthsPerPeriod() );
      setPercentageCovered( limits.getDefaultPercentageCovered() );
      setMaxPeriodEligibleAmount( limits.getDefaultMaximumTotalEligibleCents() );
      // A null period start day is stored as whatever DayDate.toLong gives for it.
      // calculatePeriodStart reads that value back through getPeriodStartDay.
      setDatePeriodStart( DayDate.toLong( limits.getPeriodStartDay() ) );
      setDeductibleAmountInCents( limits.getDefaultDeductibleAmount() );
      setEmployerName( employerName );
      // set the coverage limits according to the subset resource type limits
      // and the treatment type limits for areas covered
      deleteCoverageResourceTypeLimits(); // removes old objects in database
      // After the delete above, a null array leaves the plan with no resource type overrides, so
      // every resource type falls back to the plan-wide values.
      if( resourceTypeLimits != null )
          setCoverageResourceTypeLimits( resourceTypeLimits );
      deleteTreatmentLimits(); // removes old objects in database
      // Likewise, a null array leaves no treatment limits, and getMaxEligibleTreatmentAmount then
      // returns Integer.MAX_VALUE for every treatment type.
      if( treatmentLimits != null )
          setTreatmentLimits( treatmentLimits );
      setDateEffective( DayDate.toLong( effectiveDay ) );
      setDateExpired( DayDate.toLong( expiryDay ) );
      // The plan holder is cleared only when one is currently linked. A non-null holder simply
      // replaces the current one.
      if( planHolder == null )
      {
          if( getPlanHolder() != null )
             clearPlanHolder();
      }
      else
          setPlanHolder( planHolder );
      // A relation byte outside the four constants is logged and stored as 0 by
      // toPersistentRelation.
      setPatientRelationToPlanHolder( PayPlanP.toPersistentRelation( getMtDatabase(), transientPatientRelationToPlanHolder ) );
      setPlanHolderSignatureOnFile( planHolderSignatureOnFile );
      setDatePlanHolderSignature( DayDate.toLong( planHolderSignatureDay ) );
      setOTAF( isOTAF );
      setUseResourceIdAsBillingID( useResourceIdAsBillingID );
      setHeadOfficeBills( headOfficeBills );
      if( adjuster == null )
      {
          if( getAdjuster() != null )
             clearAdjuster();
      }
      else
          setAdjuster( adjuster );
      // The default phone is cleared before the phone list is replaced, so it cannot be left
      // pointing at a phone that is no longer in the list. It is set again only for an index
      // inside the new array. With two phones, index 1 picks the second one, while index 2 or -1
      // leaves no default.
      clearAdjusterDefaultPhone();
      if( adjusterPhones == null )
          setAdjusterPhones( new PhoneNumberP[0] );
      else
      {
         setAdjusterPhones( adjusterPhones );
         if( ( adjusterDefaultPhoneIndex >= 0 ) && ( adjusterDefaultPhoneIndex < adjusterPhones.length ) )
            setAdjusterDefaultPhone( adjusterPhones[adjusterDefaultPhoneIndex] );
      }
   }
   
   /**
    * Converts the stored expiry long back to a DayDate. isEffectiveOn and
    * doCalculateNontaxAmountPayable treat a null result as an open bound.
    */
   public DayDate getDateExpiredDay()
   {
      return DayDate.toDayDate( getDateExpired() );
   }
   
   public DayDate getDateEffectiveDay()
   {
      return DayDate.toDayDate( getDateEffective() );
   }
   
   public DayDate getPlanHolderSignatureDay()
   {
      return DayDate.toDayDate( getDatePlanHolderSignature() );
   }
   
   /**
    * Both bounds are inclusive, and a missing bound does not restrict the range.
    */
   public boolean isEffectiveOn( DayDate day )
   {
      // check effectiveness for before effective date
      DayDate effDay = getDateEffectiveDay();
      // A day equal to the effective day passes. Only days strictly before it fail.
      if( ( effDay != null ) && !day.equals( effDay ) && !day.after( effDay ) )
        return false;
      // check for afterwards
      DayDate expDay = getDateExpiredDay();
      // The expiry day itself is still effective. Only later days fail.
      if( ( expDay != null ) && day.after( expDay ) )
          return false;
      return true;
   }
   
   /**
    * This getter and the three below return the override for the resource type when the plan has
    * one, and the plan-wide value otherwise. A null resource type always gives the plan-wide
    * value.
    */
   public float getPercentageCovered( ResourceTypeP resourceType )
   {
      PayPlanCoverageResourceTypeLimitP limit = getCoverageResourceTypeLimit( resourceType );
      if( limit == null )
         return getPercentageCovered();
      else
         return limit.getPercentageCovered();
   }
   
   public int getMaxPeriodTreatments( ResourceTypeP resourceType )
   {
      PayPlanCoverageResourceTypeLimitP limit = getCoverageResourceTypeLimit( resourceType );
      if( limit == null )
         return getMaxPeriodTreatments();
      else
         return limit.getMaxPeriodTreatments();
   }
   
   public int getMaxPeriodEligibleAmount( ResourceTypeP resourceType )
   {
      PayPlanCoverageResourceTypeLimitP limit = getCoverageResourceTypeLimit( resourceType );
      if( limit == null )
         return getMaxPeriodEligibleAmount();
      else
         return limit.getMaxPeriodEligibleAmount();
   }
   
   public int getDeductibleAmountInCents( ResourceTypeP resourceType )
   {
      PayPlanCoverageResourceTypeLimitP limit = getCoverageResourceTypeLimit( resourceType );
      if( limit == null )
         return getDeductibleAmountInCents();
      else
         return limit.getDeductibleAmountInCents();
   }
   
   /**
    * Builds the transient PayPlan, including the current period's usage measured as of today.
    * funder and patient are dereferenced without checks, so both must be linked.
    */
   public PayPlan getTransient()
   {
      String memberID = getMemberID();
      String policyID = getPolicyID();
      String description = getDescription();
      CoverageResourceTypeLimit[] resourceTypeLimits = PayPlanCoverageResourceTypeLimitP.getTransientLimits( this.getCoverageResourceTypeLimits() );
      CoverageTreatmentLimit[] treatmentLimits = PayPlanTreatmentLimitP.getTransientLimits( this.getTreatmentLimits() );
      DayDate periodStartDay = DayDate.toDayDate( getDatePeriodStart() );
      // calculate the totals payable amount in the current period of this plan over all resource types
      DayDate today = new DayDate( new Date() );
      // The totals use today and a null resource type. Every transfer charge that has a rendering
      // provider therefore counts, whatever the provider's type.
      int[] totals = calculateTotalsInPeriod( today, null );
      int totalCurrentPeriodPayAmount = totals[0];
      int totalCurrentPeriodTreatments = totals[1];
      // the total chargeable amount in the current period
      int totalCurrentPeriodChargeAmount = totals[2];
      // now subtract any resource type specific totals in the period
      if( !ArrayUtilities.isEmpty( resourceTypeLimits ) )
      {
         // Subtracting the usage reported by the resource type limits leaves what applies to the
         // plan-wide defaults. For example, 50000 payable overall, with limits reporting 20000 and
         // 5000, leaves 25000. The charge total is not reduced.
         int resourceTypeTotalCurrentPeriodPayAmount = 0;
         int resourceTypeTotalCurrentPeriodTreatments = 0;
         CoverageResourceTypeLimit resourceTypeLimit;
         for( CoverageResourceTypeLimit limit : resourceTypeLimits )
         {
            resourceTypeLimit = limit;
            resourceTypeTotalCurrentPeriodPayAmount += resourceTypeLimit.getCurrentPeriodPayableAmount();
            resourceTypeTotalCurrentPeriodTreatments += resourceTypeLimit.getCurrentPeriodTreatments();
         }
         totalCurrentPeriodPayAmount = totalCurrentPeriodPayAmount - resourceTypeTotalCurrentPeriodPayAmount;
         totalCurrentPeriodTreatments = totalCurrentPeriodTreatments - resourceTypeTotalCurrentPeriodTreatments;
      }
      // The CoverageLimit carries both the configured maxima and the current period usage, along
      // with the transient limit arrays and the period start day.
      CoverageLimit limits = new CoverageLimit( getMaxPeriodTreatments(), getMonthsPerPeriod(), getPercentageCovered(), getMaxPeriodEligibleAmount(),
            totalCurrentPeriodTreatments, totalCurrentPeriodPayAmount, totalCurrentPeriodChargeAmount, resourceTypeLimits, treatmentLimits, periodStartDay, getDeductibleAmountInCents() );
      // Unpaid total over the uncancelled, unpaid transfers, as computed by
      // calculateTotalUnpaidAmount.
      int totalTransferAmountUnpaid = calculateTotalUnpaidAmount();
      PatientDBKey planHolderKey = ( getPlanHolder() == null ) ? null : getPlanHolder().getDBKey();
      // Always null here, so the transient plan never carries a funder plan type key.
      FunderPlanTypeDBKey funderPlanTypeKey = null;
      // get the name of the default invoice layout for the EInvoices for this payplan
      EAgentP agent = this.getFunder().getEAgentForLocation( this.getPatient().getClinicLocation() );
      // When the funder has no EAgent for the patient's location, the e-invoice layout name is
      // left null.
      String defaultEInvoiceLayoutName = ( agent == null ) ? null : agent.getEInvoiceLayoutName();
      String claimID = this.getClaimID();
      ResourceDBKey adjusterKey = ( getAdjuster() == null ) ? null : getAdjuster().getDBKey();
      // The default phone is passed along with the list so that PhoneNumberP.getTransient can mark
      // it in the result.
      PhoneNumber[] adjusterPhoneNumbers = PhoneNumberP.getTransient( getAdjusterPhones(), getAdjusterDefaultPhone() );
      // The transient plan is given getId(), the creation and change times, the funder's key and
      // both layout names, in the order the PayPlan constructor expects.
      return new PayPlan( getId(), this.getCreationTimeDate(), this.getLastChangeTimeDate(), this.getFunder().getDBKey(), policyID, memberID, description, totalTransferAmountUnpaid, limits,
            getEmployerName(), getDateEffectiveDay(), getDateExpiredDay(), planHolderKey, PayPlanP.toTransientRelation( getMtDatabase(), getPatientRelationToPlanHolder() ), getPlanHolderSignatureOnFile(), getPlanHolderSignatureDay(), funderPlanTypeKey, getOTAF(), getUseResourceIdAsBillingID(),
             getFunder().getDefaultInvoiceLayoutName(), defaultEInvoiceLayoutName,
             claimID, adjusterKey, adjusterPhoneNumbers, getHeadOfficeBills(), getPatient().getDBKey() );
   }
   
   /**
    * Builds a new key from the id, the funder's name and the member id on every call. The key
    * value changes if the funder or the member id changes.
    */
   public PayPlanDBKey getDBKey()
   {
      return new PayPlanDBKey( getId(), getFunder().getName(), getMemberID() );
   }
   
    /**
     * getKey and getExtendedKey both return the same PayPlanDBKey.
     */
    @Override
    public IDBKey getKey()
    {
       return getDBKey();
    }
    
    @Override
    public IDBKey getExtendedKey()
    {
       return getDBKey();
    }
    
    /**
     * Exposes getTransient through the PersistentObject form that callers of getTransientObject
     * expect.
     */
    @Override
    public PersistentObject getTransientObject()
    {
       return getTransient();
    }

   /**
    * Deletes the plan only when nothing references it, checking the delete permission first.
    */
   @Override
   public void delete( DBManager manager ) throws PersistenceException
   {
      ItemPermission p = new ItemPermission( this.getClass().getName(), "delete", this );
      // check if the user has permission to delete the object
      AccessController.checkPermission( p );
      // Only the first blocking reference is reported. Transfers are checked before primary,
      // secondary and tertiary treatment plans. The exception carries the first transfer's
      // original patient tran as a transient, or the first treatment plan's key.
      if( getFunderTransfersSize() > 0 )
      {
          TransferTran tran = getFunderTransfers()[0].getOriginalPatientTran().getTransient();
          throw new PersistenceException( tran, PersistenceException.OBJECT_CAN_NOT_BE_DELETED );
      }
      else if( getPrimaryTreatmentPlansSize() > 0 )
      {
          DBKey key = getPrimaryTreatmentPlans()[0].getDBKey();
          throw new PersistenceException( key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED );
      }
      else if( getSecondaryTreatmentPlansSize() > 0 )
      {
          DBKey key = getSecondaryTreatmentPlans()[0].getDBKey();
          throw new PersistenceException( key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED );
      }
      else if( getTertiaryTreatmentPlansSize() > 0 )
      {
          DBKey key = getTertiaryTreatmentPlans()[0].getDBKey();
          throw new PersistenceException( key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED );
      }
      // The plan's own limit objects are removed with it, and remove() on the plan comes last.
      deleteTreatmentLimits();
      deleteCoverageResourceTypeLimits();
      remove();
   }
   
   /**
    * The array is read before the relationship is cleared, because afterwards getTreatmentLimits
    * would no longer return the old entries. Each old object is then removed from the database,
    * last first.
    */
   private void deleteTreatmentLimits()
   {
       PayPlanTreatmentLimitP[] oldLimits = getTreatmentLimits();
       clearTreatmentLimits();
       if( oldLimits != null )
          for( int i = oldLimits.length-1; i >= 0 ; i-- ) // remove the old objects
             oldLimits[i].remove();
   }
   
   /**
    * Same order as deleteTreatmentLimits: capture the array, clear the relationship, then remove
    * each old override object.
    */
   private void deleteCoverageResourceTypeLimits()
   {
       PayPlanCoverageResourceTypeLimitP[] oldLimits = this.getCoverageResourceTypeLimits();
       this.clearCoverageResourceTypeLimits();
       if( oldLimits != null )
          for( PayPlanCoverageResourceTypeLimitP limit : oldLimits )
              limit.remove();
   }
   
   /**
    * Returns the plan holder, or the patient when no holder is linked.
    */
   public PatientP getPlanHolderBest()
   {
      return ( getPlanHolder() == null ) ? getPatient() : getPlanHolder();
   }
   
   /**
    * Builds the funder transfer for one charge. The draft totals add transfers that are not yet
    * signed to the usage already recorded in the period.
    */
   public FunderTransferParm createParm( ChargeTranP charge, int draftTransferTotalAmt, int draftTransferTreatmentCount, int draftTransferChargeTotalAmt )
   {
      // get the attributes of the charge used for funding
      DayDate serviceDay = charge.getServiceDay();
      int nontaxChargeAmt = charge.getAmountInCents();
      int taxChargeAmt = charge.getAmountTax();
      int netNontaxChargeAmt = charge.getAmountNontaxNetOwing();
      NamedObjectP treatmentType = charge.getChargeableType();
      ResourceP provider = charge.getRenderingProviderResource();
      // A charge without a rendering provider has a null resource type, so the plan-wide limits
      // apply to it.
      ResourceTypeP resourceType = ( provider == null ) ? null : provider.getType();
      // calculate the amount of nontax to eligibly transfer
      Integer calcAmount = doCalculateNontaxAmountPayable( serviceDay, nontaxChargeAmt, taxChargeAmt, netNontaxChargeAmt, draftTransferTotalAmt, draftTransferTreatmentCount, draftTransferChargeTotalAmt, treatmentType, resourceType );
      // A null result (expired, not yet effective, no treatments left or nothing coverable)
      // becomes a zero transfer. A parm is still returned, unlike the IChargeable overload, which
      // returns null.
      int transferAmount = ( calcAmount == null ) ? 0 : calcAmount.intValue();
      // calculate the eligible tax amount to transfer based upon the calculated nontax amount
      int[] taxNotTransferredAmts = charge.getTaxNotTransferredAmountByType();
      // Tax is split by TaxTranP.calculateTaxAmounts from the nontax transfer and the charge's tax
      // transactions, given the tax not yet transferred by type. The amounts per type are then
      // summed into one tax figure.
      int[] taxTransferAmts = TaxTranP.calculateTaxAmounts( transferAmount, charge.getTaxTrans(), taxNotTransferredAmts );
      int taxTransferAmount = 0;
      for( int taxTransferAmt : taxTransferAmts )
          taxTransferAmount += taxTransferAmt; // get Payable amount from taxes
      // create a FunderTransferParm with the calculated amounts
      AccountEntryDBKey chargeKey = charge.getDBKey();
      // Both amounts are negated before they go into the parm. This overload also passes the
      // charge key, its pre-auth flag and its chargeable.
      FunderTransferParm parm = new FunderTransferParm(
            this.getDBKey(), //payPlanKey,
            -transferAmount, // make the amount transferred negative
            -taxTransferAmount, // make the tax amount transferred negative
            this.getFunder().getDBKey().getName(),
            this.getPolicyID(),
            chargeKey,
            charge.getIsPreAuthFramework(),
            charge.getTransientCharge().getChargeable(),
            this.getHeadOfficeBills()
      );
      return parm;
   }
   
   /**
    * Builds a transfer for a chargeable with no draft transfers counted. It returns null when
    * nothing is payable, and caps the nontax amount at nontaxLimitAmount.
    */
   public FunderTransferParm createParm( IChargeable chargeable, NamedObjectP treatmentType, int nontaxLimitAmount, ResourceTypeP resourceType )
   {
      // get the attributes of the balance line used for funding
      DayDate serviceDay = chargeable.getServiceDay();
      int chargeAmount = chargeable.getChargeableFundableNontaxAmount();
      int taxChargeAmount = chargeable.getChargeableFundableTaxAmount();
      int netChargeAmount = chargeable.getChargeableNetNontaxAmount();
      // calculate the amount of nontax to eligibly transfer; this is not a draft transfer
      Integer calcAmount = null;
      calcAmount = doCalculateNontaxAmountPayable( serviceDay, chargeAmount, taxChargeAmount, netChargeAmount, 0, 0, 0, treatmentType, resourceType );
      if( calcAmount == null )
         return null;
      // The payable amount is capped by the caller's limit. For example, 6000 payable with a 4500
      // limit transfers 4500.
      int transferAmount = ( calcAmount.intValue() > nontaxLimitAmount ) ? nontaxLimitAmount : calcAmount.intValue();
      // calculate the eligible tax amount to transfer based upon the calculated nontax amount
      chargeAmount = chargeable.getChargeableFundableNontaxAmount();
      taxChargeAmount = chargeable.getChargeableFundableTaxAmount();
      // Tax follows the nontax share, rounded half up. For example, 1300 tax on a 10000 charge
      // with a 4500 transfer gives 0.13 * 4500 + 0.5 = 585.5, which truncates to 585.
      double temp = ( (double)taxChargeAmount / (double)chargeAmount * transferAmount + 0.5 );
      int taxTransferAmt = (int) ( temp );
      int taxTransferAmount = 0;
      taxTransferAmount = taxTransferAmt; // get Payable amount from taxes
      // create a FunderTransferParm with the calculated amounts
      boolean headOfficeBills = this.getHeadOfficeBills();
      FunderTransferParm parm = new FunderTransferParm(
            this.getDBKey(), //payPlanKey,
            -transferAmount, // make the amount transferred negative
            -taxTransferAmount, // make the tax amount transferred negative
            this.getFunder().getDBKey().getName(),
            this.getPolicyID(),
            chargeable,
            headOfficeBills );
      return parm;
   }
   
   /**
    * Same calculation as createParm but without building a parm. Each case where
    * doCalculateNontaxAmountPayable gives null comes back as 0.
    */
   public int calculateNontaxAmountPayable( IChargeable chargeable, NamedObjectP treatmentType, ResourceTypeP resourceType )
   {
      DayDate serviceDay = chargeable.getServiceDay();
      int nontaxChargeAmt = chargeable.getChargeableFundableNontaxAmount();
      int taxChargeAmt = chargeable.getChargeableFundableTaxAmount();
      int netNontaxChargeAmt = chargeable.getChargeableNetNontaxAmount();
      Integer amount = doCalculateNontaxAmountPayable( serviceDay, nontaxChargeAmt, taxChargeAmt, netNontaxChargeAmt, 0, 0, 0, treatmentType, resourceType );
      return ( amount == null ) ? 0 : amount.intValue();
   }
   
   /**
    * A null resource type never matches. Otherwise the first override whose resource type equals
    * the argument is returned, or null when none does.
    */
   private PayPlanCoverageResourceTypeLimitP getCoverageResourceTypeLimit( ResourceTypeP resourceType )
   {
       if( resourceType == null )
          return null;
       for( PayPlanCoverageResourceTypeLimitP limit : this.getCoverageResourceTypeLimits() )
           if( limit.getResourceType().equals( resourceType ) )
              return limit;
       return null;
   }

   /**
    * Returns the nontax cents the funder pays, 0 when a deductible still absorbs the charge, or
    * null when the plan gives no coverage for the charge.
    */
   private Integer doCalculateNontaxAmountPayable( DayDate serviceDay, int nontaxChargeAmt, int taxChargeAmt, int netNontaxChargeAmt, int draftTransferTotalAmt, int draftTransferTreatmentCount, int draftTransferChargeTotalAmt, NamedObjectP treatmentType, ResourceTypeP resourceType )
   // draftTransferTotalAmt - the sum of all previous transfer amounts not signed (transferred) - applied against the
   // limits of this payplan in addition to the previous ones signed
   // draftTransferTreatmentCount - the number of previous transfer amounts not signed - applied against the
   // limits of this payplan in addition to the previous ones signed
   // draftTransferChargeTotalAmt - the total of the charge amounts in all the draft transfers
   {
      DayDate effectiveDay = this.getDateEffectiveDay();
      DayDate expiryDay = this.getDateExpiredDay();
      // The totals cover the period that contains the service day, restricted to the given
      // provider type or to all types when it is null. An override is therefore measured only
      // against usage for its own type.
      final int[] totals = this.calculateTotalsInPeriod( serviceDay, resourceType );
      float percentageCovered;
      final int maxPeriodTreatments;
      final int maxPeriodEligibleAmount;
      final int deductibleAmount;
      PayPlanCoverageResourceTypeLimitP limit = this.getCoverageResourceTypeLimit( resourceType );
      // Limits for the matching resource type replace all four plan-wide values together, never
      // only some of them.
      if( limit == null )
      {
         percentageCovered = this.getPercentageCovered();
         maxPeriodTreatments = this.getMaxPeriodTreatments();
         maxPeriodEligibleAmount = this.getMaxPeriodEligibleAmount();
         deductibleAmount = this.getDeductibleAmountInCents();
      }
      else
      {
         percentageCovered = limit.getPercentageCovered();
         maxPeriodTreatments = limit.getMaxPeriodTreatments();
         maxPeriodEligibleAmount = limit.getMaxPeriodEligibleAmount();
         deductibleAmount = limit.getDeductibleAmountInCents();
      }
      // the totals in the period have no draft transfers included (not signed)
      int totalPayableAmount = totals[0] + draftTransferTotalAmt;
      // Payments are divided by the percentage to recover the eligible amount already used. For
      // example, 4000 paid at 0.8 counts as 5000 covered.
      int totalAmountCoveredInPeriod = (int) ( (double)totalPayableAmount / (double) percentageCovered + 0.5 );
      // Signed and draft treatments are counted together, so treatments still in draft use up the
      // period allowance too.
      int totalTreatmentsInPeriod = totals[1] + draftTransferTreatmentCount;
      int totalChargeAmountInPeriod = totals[2] + draftTransferChargeTotalAmt;
      // This PayPlan has expired for the service day
      if( ( expiryDay != null ) && serviceDay.after( expiryDay ) )
         return null;
      // This PayPlan has not yet taken effect
      if( ( effectiveDay != null ) && serviceDay.before( effectiveDay ) )
         return null;
      // For example, a maximum of 10 treatments with 10 already counted leaves 0, and the method
      // returns null.
      if( ( maxPeriodTreatments - totalTreatmentsInPeriod ) <= 0 )
      // no unused treatments are left in this period
         return null;
      // if the nontax charge amount is zero but a deductible is required prior to coverage
      if( ( nontaxChargeAmt == 0 ) && ( deductibleAmount > 0 ) )
         return new Integer( 0 );
      // the covered amount still left in this payplan period
      final int coverageRemaining = maxPeriodEligibleAmount - totalAmountCoveredInPeriod;
      int amountCovered = 0;
      // The caps below compare against the charge including tax. The nontax part is split out
      // again when the charge is prorated.
      final int chargeAmount = nontaxChargeAmt + taxChargeAmt;
      // When no treatment limit matches, the cap is Integer.MAX_VALUE, and the charge itself
      // becomes the limit.
      int maximumTreatmentAmount = this.getMaxEligibleTreatmentAmount( treatmentType );
      final int treatmentAmountCovered = Math.min( chargeAmount, maximumTreatmentAmount );
      // amountCovered is the smallest of the charge, the treatment cap and the period coverage
      // left. For example, a charge of 5000, a cap of 3000 and 2000 remaining give 2000. A result
      // of zero or less returns null.
      amountCovered = Math.min( treatmentAmountCovered, coverageRemaining );
      if( amountCovered <= 0 )
          return null;
      if( ( amountCovered > 0 ) && ( deductibleAmount > 0 ) )
      {
         // the service is covered by a payplan, but a deductible is required/scheduled
         final int chargesDeductibleDiff = ( totalChargeAmountInPeriod + chargeAmount ) - deductibleAmount;
         // For example, a deductible of 10000, period charges of 6000 and this charge of 5000 give
         // 1000 over the deductible, so at most 1000 is covered. With period charges of 4000 the
         // difference is -1000, and 0 is returned.
         if( chargesDeductibleDiff <= 0 )
            return new Integer( 0 );
         amountCovered = Math.min( chargesDeductibleDiff, amountCovered );
      }
      // check if we can just implicitly use the charge or need to prorate
      int nontaxAmountCovered;
      // When the whole charge is covered, the nontax amount is used as is. Otherwise the nontax
      // share is prorated: 2000 covered of a 5000 charge with 4000 nontax gives 1600.
      if( amountCovered == chargeAmount )
         nontaxAmountCovered = nontaxChargeAmt;
      else
      {
         double temp = (double) amountCovered * (double)nontaxChargeAmt / (double)chargeAmount;
         nontaxAmountCovered = (int) ( temp + .5 );
      }
      // apply the payplan percentage covered to the nontax amount, rounding with 64 bit long arithmetic
      final long dd = (long)nontaxAmountCovered * (long)( percentageCovered * 100000 );
      // The fraction is scaled by 100000 into a long so the product stays within range, then
      // rounded half up. For example, 1600 at 0.8 gives 128000000, plus 50000, divided by 100000,
      // which is 1280.
      final int nontaxFunderPayment = (int)( ( dd + 50000 ) / 100000 );

      // The payment is capped at the net nontax amount still owing on the charge.
      if( nontaxFunderPayment > netNontaxChargeAmt )
          return new Integer( netNontaxChargeAmt); // never pay more than the net nontax amount owing
      else
          return new Integer( nontaxFunderPayment );
   }
   
   /**
    * Searches from the end of the list, so when several limits share a treatment type the last one
    * wins. With no match the cap is Integer.MAX_VALUE.
    */
   private int getMaxEligibleTreatmentAmount( NamedObjectP treatmentType )
   {
      PayPlanTreatmentLimitP[] limits = getTreatmentLimits();
      for( int i = limits.length-1; i >= 0 ; i-- )
         if( limits[i].getTreatmentType().equals( treatmentType ) )
             return limits[i].getMaxEligiblePerTreatmentAmount();
      return Integer.MAX_VALUE;
   }
   
//---   Activity and balance of the funder transfers, as the balance aging query sums them

   /**
    * Whether an original or reversal funder transfer of this plan, or a payment applied to one,
    * is effective after the given day.
    */
   public boolean hasActivityAfter( GregorianCalendar day )
   {
      // after() is strict, so activity dated on the given day itself does not count. The loop
      // stops at the first later original, reversal or uncancelled payment.
      DayDate endDay = DayDate.toDayDate( day );
      for( FunderTransferP transfer : getFunderTransfers() )
      {
         if( transfer.getOriginalFunderTran().getEffectiveDay().after( endDay ) )
            return true;
         TransferTranP reversal = transfer.getReversalFunderTran();
         if( reversal != null && reversal.getEffectiveDay().after( endDay ) )
            return true;
         for( TransferPaymentAppP app : transfer.getPaymentsNotCancelled() )
            if( app.getPayment().getEffectiveDay().after( endDay ) )
               return true;
      }
      return false;
   }

   /**
    * The amount the funder still owes on this plan: each transfer with its tax, its reversal and
    * the payments applied to it (which carry the opposite sign).
    */
   public int calculateNetBalance()
   {
      // Every transfer in the relationship is summed. A reversal is added only when present, and
      // payments come from getPaymentsNotCancelled.
      int balance = 0;
      for( FunderTransferP transfer : getFunderTransfers() )
      {
         TransferTranP original = transfer.getOriginalFunderTran();
         balance += original.getAmountInCents() + original.getTotalTaxAmount();
         TransferTranP reversal = transfer.getReversalFunderTran();
         if( reversal != null )
            balance += reversal.getAmountInCents() + reversal.getTotalTaxAmount();
         for( TransferPaymentAppP app : transfer.getPaymentsNotCancelled() )
            balance += app.getAmountInCents();
      }
      return balance;
   }
   
//---   Calculate if the payPlan coverage in the current period is used up
   
   public boolean isExhaustedCoverage( ResourceTypeP resourceType )
   {
      // Measured as of today, against the override for the resource type when there is one, and
      // against the plan-wide values otherwise.
      boolean isPayPlanExhausted = false;
            DayDate today = new DayDate( new Date() );
            int[] totals = calculateTotalsInPeriod( today, resourceType );
            int totalCurrentPeriodPayAmount = totals[0];
            PayPlanCoverageResourceTypeLimitP limit = this.getCoverageResourceTypeLimit( resourceType );
            int maxCovered =  ( limit == null ) ? this.getMaxPeriodEligibleAmount() : limit.getMaxPeriodEligibleAmount();
            float percentageCovered = ( limit == null ) ? this.getPercentageCovered() : limit.getPercentageCovered();
            // Integer.MAX_VALUE means no cap, so such a plan is never reported as exhausted.
            if( maxCovered != Integer.MAX_VALUE )
            {
                    // The product is truncated to int. For example, 100000 at 0.8 allows 80000
                    // payable, so 80000 already paid makes the remaining amount 0 and the plan
                    // exhausted.
                    int maxTotalPayable = (int)( maxCovered * percentageCovered );
                    int totalRemainingPayable = maxTotalPayable - totalCurrentPeriodPayAmount;
                    if( totalRemainingPayable <= 0 )
                       isPayPlanExhausted = true;
            }
      return isPayPlanExhausted;
   }
   
   
   
    //---   Calculate the payPlan percentage usage for this service date
   
    public float calculateCoverageUsedPercent( DayDate today, ResourceTypeP resourceType )
    {

        int totalCurrentPeriodTreatments;

        // Usage is read for the period that contains the given day, restricted to the resource
        // type when one is given.
        int[] totals = calculateTotalsInPeriod( today, resourceType );
        int totalTransferAmount = totals[0];
        totalCurrentPeriodTreatments = totals[1];

        int maxTreatments;
        float maxAmount;

        PayPlanCoverageResourceTypeLimitP limit = this.getCoverageResourceTypeLimit( resourceType );
        if( limit == null )
        {
           maxTreatments = this.getMaxPeriodTreatments();
           // The payable maximum is the eligible cap times the percentage, matching how transfers
           // are computed.
           maxAmount = this.getMaxPeriodEligibleAmount() * this.getPercentageCovered();
        }
        else
        {
           maxTreatments = limit.getMaxPeriodTreatments();
           maxAmount = limit.getMaxPeriodEligibleAmount() * limit.getPercentageCovered();
        }
        
        // The result is a fraction, not a value out of 100. For example, 3 of 10 treatments gives
        // 0.3, and 40000 of 80000 payable gives 0.5. A zero maximum yields Infinity, or NaN when
        // nothing is used, under float division rather than throwing.
        float usedTreatmentsPercent = (float)totalCurrentPeriodTreatments / (float)maxTreatments;
        float usedAmountPercent = (float)totalTransferAmount / maxAmount;
        // The larger of the two ratios is returned, so whichever limit is closer to being used up
        // decides the result.
        float usedPercent = ( usedTreatmentsPercent > usedAmountPercent) ? usedTreatmentsPercent : usedAmountPercent;

        return usedPercent;
    }


    /**
     * Returns {payable cents including tax, treatment count, charge cents including tax} for
     * charges on this plan between the period start and the service day, inclusive.
     */
    public int[] calculateTotalsInPeriod( DayDate serviceDay, ResourceTypeP resourceType )
    {
        final long periodEnd = DayDate.toLong( serviceDay );
        final DayDate startPeriodDay = calculatePeriodStart( serviceDay );
        final long periodStart = DayDate.toLong( startPeriodDay );
        final FunderTransferP[] payPlanTransfers = this.getFunderTransfers();

        // build a set of the charges for all transfers for the payplan
        // including all transfers not cancelled
        final HashSet<ChargeTranP> chargeSet = new HashSet<ChargeTranP>( 89 );
        // Collects each distinct charge behind this plan's uncancelled transfers. A charge with
        // several transfers is added only once.
        for( int i = 0; i < payPlanTransfers.length; i++ )
        {
           final FunderTransferP nextTransfer = payPlanTransfers[i];
           if( !nextTransfer.isCancelled() )
           {
              ChargeTranP charge = nextTransfer.getChargeTran();
              ResourceP provider = charge.getRenderingProviderResource();
              // Charges without a rendering provider are skipped even when resourceType is null.
              if( provider != null )
              {
                 if( ( resourceType == null ) || provider.getType().equals( resourceType ) )
                 {
                    chargeSet.add( charge );
                 }
              }
           }
        }
        final ChargeTranP[] charges = chargeSet.toArray( new ChargeTranP[chargeSet.size()] );

        int totalPayableAmount = 0;
        int totalTreatmentCount = 0;
        int totalChargeAmount = 0 ;
        // iterate through the charges, testing each to see if in the right date range
        for( int iCharge = charges.length - 1; iCharge >= 0; iCharge-- )
        {
            final ChargeTranP nextCharge = charges[iCharge];
            // Cancelled charges, and charges flagged out of the coverage totals, are skipped.
            if( !nextCharge.isCancelled() && nextCharge.getIncludeInPayPlanCoverageTotals() )
            {
               // The service day is used when there is one, and the effective day otherwise.
               final Date treatmentDay = ( nextCharge.getServiceDay() == null ) ? nextCharge.getEffectiveDay().toDate() : nextCharge.getServiceDay().toDate();
               final long dateTreated = treatmentDay.getTime();
               if( ( dateTreated >= periodStart) && ( dateTreated <= periodEnd) )
               {
                  // A charge can carry transfers for several plans. Only this plan's uncancelled
                  // transfers add to the payable total, each as its original amount plus tax.
                  FunderTransferP[] transfers = nextCharge.getFunderTransfers();
                  for( int iTransfer = transfers.length - 1; iTransfer >= 0; iTransfer-- )
                  {
                     final FunderTransferP nextTransfer = transfers[iTransfer];
                     if( !nextTransfer.isCancelled() && nextTransfer.getPayPlan().equals( this ) )
                     {
                        final TransferTranP tran = nextTransfer.getOriginalFunderTran(); // use the original transfer for the payable amount
                        // the payable amount including tax
                        int payableAmount = tran.getAmountInCents() + tran.getTotalTaxAmount();
                        totalPayableAmount += payableAmount;
                     }
                  }
                  // Each charge counts as one treatment and adds its amount plus tax once, however
                  // many transfers it has.
                  totalTreatmentCount++;
                  totalChargeAmount += nextCharge.getAmountPlusTax();
               }
            }
       }
      return new int[]{totalPayableAmount, totalTreatmentCount, totalChargeAmount};
   }
   
   private DayDate getPeriodStartDay()
   {
       // The start date of the coverage period, or null if there is no start date
       return DayDate.toDayDate( getDatePeriodStart() );
   }
   
   /**
    * Returns the start of the period that contains the service day. It is the latest boundary on
    * or before that day, stepping from datePeriodStart in steps of monthsPerPeriod.
    */
   private DayDate calculatePeriodStart( DayDate serviceDay )
   {
      final DayDate periodStartDay = this.getPeriodStartDay();
      Calendar startCal = new GregorianCalendar();
      // With no anchor, the period reaches back monthsPerPeriod months from the service day. With
      // 12 months, it starts on the same day one year earlier.
      if( periodStartDay == null )
      {
            // the payplan period starts at a multiple number of months before the treatment day
            startCal.setTime( serviceDay.toDate() );
            startCal.add( Calendar.MONTH, -getMonthsPerPeriod() );
            return DayDate.toDayDate( startCal.getTime() );
      }
      // get the period start date fresh off of the PayPlan period start date
      // increment/decrement as needed for the period months to get the period
      // start date
      startCal.setTime( periodStartDay.toDate() );
      Calendar serviceCal = new GregorianCalendar();
      serviceCal.setTime( serviceDay.toDate() );
      // Steps forward until a boundary is not before the service day, then steps back one unless
      // it landed exactly on that day. With 3-month periods and a service day 4 months after the
      // anchor, this stops at +6 and returns +3.
      if( periodStartDay.before( serviceDay ) )
      {
          do
          {
            // Each loop moves by getMonthsPerPeriod() months, so the value must be positive for
            // the loop to advance.
            startCal.add( Calendar.MONTH, getMonthsPerPeriod() );
          }
          while( startCal.before( serviceCal ) );
          if( !startCal.equals( serviceCal ) )
              startCal.add( Calendar.MONTH, -getMonthsPerPeriod() );
          return DayDate.toDayDate( startCal.getTime() );
        }
        else if( periodStartDay.after( serviceDay ) )
        {
          // With an anchor after the service day, steps back until a boundary is on or before the
          // service day. That boundary is already the start, so no correction is needed.
          do
          {
            startCal.add( Calendar.MONTH, -getMonthsPerPeriod() );
          }
          while( startCal.after( serviceCal ) );
          return DayDate.toDayDate( startCal.getTime() );
        }
        // the period start date equals the service day
        return new DayDate( serviceDay );
    }
   
    /**
     * Sums getTotalAmount plus getAmountPaid over the transfers that are neither cancelled nor
     * paid. getTransient reports this sum as the unpaid amount.
     */
    private int calculateTotalUnpaidAmount()
   {
      FunderTransferP[] transfers = getFunderTransfers();
      int totalUnpaidAmount = 0;
      for( int iTransfer = transfers.length - 1; iTransfer >= 0; iTransfer-- )
      {
         FunderTransferP nextTransfer = transfers[iTransfer];
        // check that transfer has not been cancelled and is not paid
        if( !nextTransfer.isCancelled() && !nextTransfer.isPaid() )
          totalUnpaidAmount += nextTransfer.getTotalAmount() + nextTransfer.getAmountPaid();
      }
      return totalUnpaidAmount;
   }
   
//---------------------------------------------------------------------
//  METHODS ON IPermissibleItem
//---------------------------------------------------------------------

   @Override
   public boolean isRelated( Subject subject, String relationshipName )
   {
      // check if the subject has the corresponding relationship
      // with the patient of this pay plan
      return getPatient().isRelated( subject, relationshipName );
   }
   
   /**
    * Location and relationship checks are answered by the patient, so a plan is treated as located
    * wherever its patient is.
    */
   @Override
   public boolean isLocatedAt( ClinicLocationDBKey locKey )
   {
      return getPatient().isLocatedAt( locKey );
   }
   
   /**
    * Removes from the most recent list the first balance whose clinic location matches. A null
    * location matches a balance with no location. The loop breaks right after the removal, so at
    * most one entry goes per call.
    */
   void clearDatedAccountBalanceMostRecentForLocation( ClinicLocationP location )
   {
      for( DatedPayPlanAccountBalanceP bal : this.getDatedAccountBalancesMostRecent() )
      {
         if( location == null )
         {
            if( bal.getClinicLocation() == null )
            {
                this.removeDatedAccountBalancesMostRecent( bal );
                break;
            }
         }
         else if( location.equals( bal.getClinicLocation() ) )
         {
            this.removeDatedAccountBalancesMostRecent( bal );
            break;
         }
      }
   }

}
