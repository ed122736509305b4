/*
 * Maps a payer ("funder") record onto a Matisse database class and keeps its coverage rules,
 * billing links and running account balances. Static fields allocate schema ids once, and
 * accessors resolve them through the database's object cache on every call. These feed typed
 * attribute accessors, relationship lists and two composite indexes keyed by clinic id plus either
 * name or numeric id. The constructor and the public update both check permissions, write the
 * shared entity fields through EntityP, and then pass the coverage fields to one private update.
 * Account entries and payment applications are routed through calculateDatedAccountBalance into
 * per-day balance records, kept either for the funder as a whole or for one of its pay plans.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderAssignedID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderExtendedDBKey;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Adds funder-specific coverage attributes, relationships and indexes to EntityP, which holds the
 * name, address, phone and archive fields passed to its constructor and update.
 */
public class FunderP extends EntityP {

   /**
    * The CID is allocated once per class load from a loader naming this class, and getClass turns
    * it into the MtClass of whichever database is passed in, so one handle serves every open
    * database.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderP"));
   public static MtClass getClass(MtDatabase db) {
      return (MtClass)db.getCachedObject(CID);
   }
   
   /**
    * Wraps an object that already exists in the database, identified by its oid.
    */
   public FunderP(MtDatabase db, int oid) { super(db, oid); }
   /**
    * Builds a new object of the given class; the creating constructor below reaches EntityP with
    * the class returned by getClass for the manager's current database.
    */
   protected FunderP(MtClass cls) { super(cls); }

   /**
    * Iterates the instances the class reports, typed as FunderP; the own-instance variants below
    * differ only in calling the class's own-instance methods.
    */
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
      return getClass(db).instanceIterator(FunderP.class);
   }
   /**
    * Same as the one-argument form, but passes a buffer size that sets how many objects each fetch
    * brings back.
    */
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
      return getClass(db).instanceIterator(numObjPerBuffer, FunderP.class);
   }
   public static long getInstanceNumber(MtDatabase db) {
      return getClass(db).getInstanceNumber();
   }
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
      return getClass(db).ownInstanceIterator(FunderP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, FunderP.class);
   }
   public static long getOwnInstanceNumber(MtDatabase db) {
      return getClass(db).getOwnInstanceNumber();
   }

   //Attribute
   private static int maximumTreatmentsPerPeriodCID = MtDatabase.allocCID(new MtAttribute.Loader("maximumTreatmentsPerPeriod", CID));
   /**
    * Every attribute below follows this pattern: a static CID names the attribute, this getter
    * resolves it in the given database, and the instance accessors call it again with
    * getMtDatabase(), so they work on whichever database holds this object.
    */
   public static MtAttribute getMaximumTreatmentsPerPeriodAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(maximumTreatmentsPerPeriodCID);
   }
   /**
    * This indicates the maximum number of treatments to cover.
    */
   public final int getMaximumTreatmentsPerPeriod() {
      // Read by getCoverageLimit as the first argument of CoverageLimit, and written by the
      // private update from getDefaultMaximumTreatmentsPerPeriod.
      return getInteger(getMaximumTreatmentsPerPeriodAttribute(getMtDatabase()));
   }
   public final void setMaximumTreatmentsPerPeriod(int val) {
      setInteger(getMaximumTreatmentsPerPeriodAttribute(getMtDatabase()), val);
   }
   public final void removeMaximumTreatmentsPerPeriod() {
      // Removes the stored value rather than writing a number;
      // isMaximumTreatmentsPerPeriodDefaultValue then reports whether the attribute is back at its
      // schema default.
      removeValue(getMaximumTreatmentsPerPeriodAttribute(getMtDatabase()));
   }
   public final boolean isMaximumTreatmentsPerPeriodDefaultValue() {
      return super.isDefaultValue(getMaximumTreatmentsPerPeriodAttribute(getMtDatabase()));
   }
   //Attribute
   private static int monthsPerPeriodCID = MtDatabase.allocCID(new MtAttribute.Loader("monthsPerPeriod", CID));
   public static MtAttribute getMonthsPerPeriodAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(monthsPerPeriodCID);
   }
   /**
    * This indicates the number of months in each coverage period.
    */
   public final int getMonthsPerPeriod() {
      // Returned as the period length in getCoverageLimit; the periods count from the date held in
      // dateCoveragePeriodStart.
      return getInteger(getMonthsPerPeriodAttribute(getMtDatabase()));
   }
   public final void setMonthsPerPeriod(int val) {
      setInteger(getMonthsPerPeriodAttribute(getMtDatabase()), val);
   }
   public final void removeMonthsPerPeriod() {
      removeValue(getMonthsPerPeriodAttribute(getMtDatabase()));
   }
   public final boolean isMonthsPerPeriodDefaultValue() {
      return super.isDefaultValue(getMonthsPerPeriodAttribute(getMtDatabase()));
   }
   //Attribute
   private static int percentageCoveredCID = MtDatabase.allocCID(new MtAttribute.Loader("percentageCovered", CID));
   public static MtAttribute getPercentageCoveredAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(percentageCoveredCID);
   }
   /**
    * This indicates the percentage covered for maximum total covered amount, per period.
    */
   public final float getPercentageCovered() {
      // Stored as a float and copied unchanged from CoverageLimit.getDefaultPercentageCovered; no
      // scaling or range check happens here.
      return getFloat(getPercentageCoveredAttribute(getMtDatabase()));
   }
   public final void setPercentageCovered(float val) {
      setFloat(getPercentageCoveredAttribute(getMtDatabase()), val);
   }
   public final void removePercentageCovered() {
      removeValue(getPercentageCoveredAttribute(getMtDatabase()));
   }
   public final boolean isPercentageCoveredDefaultValue() {
      return super.isDefaultValue(getPercentageCoveredAttribute(getMtDatabase()));
   }
   //Attribute
   private static int maximumTotalCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("maximumTotalCents", CID));
   public static MtAttribute getMaximumTotalCentsAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(maximumTotalCentsCID);
   }
   /**
    * This indicates the maximum covered costs (in cents) for each period.
    */
   public final int getMaximumTotalCents() {
      // Set from getDefaultMaximumTotalEligibleCents. Because the value is an int of cents, the
      // largest amount it can hold is 2,147,483,647 cents, about 21,474,836.47 in currency units.
      return getInteger(getMaximumTotalCentsAttribute(getMtDatabase()));
   }
   public final void setMaximumTotalCents(int val) {
      setInteger(getMaximumTotalCentsAttribute(getMtDatabase()), val);
   }
   public final void removeMaximumTotalCents() {
      removeValue(getMaximumTotalCentsAttribute(getMtDatabase()));
   }
   public final boolean isMaximumTotalCentsDefaultValue() {
      return super.isDefaultValue(getMaximumTotalCentsAttribute(getMtDatabase()));
   }
   //Attribute
   private static int maximumFirstTreatmentCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("maximumFirstTreatmentCents", CID));
   public static MtAttribute getMaximumFirstTreatmentCentsAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(maximumFirstTreatmentCentsCID);
   }
   /**
    * This indicates the maximum covered costs (in cents) for the first treatment in each period.
    */
   public final int getMaximumFirstTreatmentCents() {
      // Held in cents, like the other amount attributes of this class.
      return getInteger(getMaximumFirstTreatmentCentsAttribute(getMtDatabase()));
   }
   public final void setMaximumFirstTreatmentCents(int val) {
      setInteger(getMaximumFirstTreatmentCentsAttribute(getMtDatabase()), val);
   }
   public final void removeMaximumFirstTreatmentCents() {
      removeValue(getMaximumFirstTreatmentCentsAttribute(getMtDatabase()));
   }
   public final boolean isMaximumFirstTreatmentCentsDefaultValue() {
      return super.isDefaultValue(getMaximumFirstTreatmentCentsAttribute(getMtDatabase()));
   }
   //Attribute
   private static int maximumTreatmentCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("maximumTreatmentCents", CID));
   public static MtAttribute getMaximumTreatmentCentsAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(maximumTreatmentCentsCID);
   }
   /**
    * This indicates the maximum covered costs (in cents) for all but the first treatment in each period.
    */
   public final int getMaximumTreatmentCents() {
      // Held in cents, like maximumFirstTreatmentCents.
      return getInteger(getMaximumTreatmentCentsAttribute(getMtDatabase()));
   }
   public final void setMaximumTreatmentCents(int val) {
      setInteger(getMaximumTreatmentCentsAttribute(getMtDatabase()), val);
   }
   public final void removeMaximumTreatmentCents() {
      removeValue(getMaximumTreatmentCentsAttribute(getMtDatabase()));
   }
   public final boolean isMaximumTreatmentCentsDefaultValue() {
      return super.isDefaultValue(getMaximumTreatmentCentsAttribute(getMtDatabase()));
   }

   //Attribute
   private static int isPublicCID = MtDatabase.allocCID(new MtAttribute.Loader("isPublic", CID));
   public static MtAttribute getIsPublicAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(isPublicCID);
   }
   /**
    * This indicates whether this payer is publicly funded.
    */
   public final boolean getIsPublic() {
      // Written from the isPublic flag of the create request or the Funder transient, and copied
      // back into Funder by getTransient.
      return getBoolean(getIsPublicAttribute(getMtDatabase()));
   }
   public final void setIsPublic(boolean val) {
      setBoolean(getIsPublicAttribute(getMtDatabase()), val);
   }
   public final void removeIsPublic() {
      removeValue(getIsPublicAttribute(getMtDatabase()));
   }
   public final boolean isIsPublicDefaultValue() {
      return super.isDefaultValue(getIsPublicAttribute(getMtDatabase()));
   }

   //Attribute
   private static int referenceIDCID = MtDatabase.allocCID(new MtAttribute.Loader("referenceID", CID));
   public static MtAttribute getReferenceIDAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(referenceIDCID);
   }
   /**
    * Funder's reference identifier.
    */
   public final String getReferenceID() {
      // The private update stores null instead of an empty string, and getTransient turns null
      // back into "" with nullToEmpty, so callers outside this class never see null here.
      return getString(getReferenceIDAttribute(getMtDatabase()));
   }
   public final void setReferenceID(String val) {
      setString(getReferenceIDAttribute(getMtDatabase()), val);
   }
   public final void removeReferenceID() {
      removeValue(getReferenceIDAttribute(getMtDatabase()));
   }
   public final boolean isReferenceIDNull() {
      // Because empty input is stored as null, this is true both when no reference was given and
      // when an empty one was given.
      return super.isNull(getReferenceIDAttribute(getMtDatabase()));
   }
   public final boolean isReferenceIDDefaultValue() {
      return super.isDefaultValue(getReferenceIDAttribute(getMtDatabase()));
   }
   //Attribute
   private static int branchReferenceIDCID = MtDatabase.allocCID(new MtAttribute.Loader("branchReferenceID", CID));
   public static MtAttribute getBranchReferenceIDAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(branchReferenceIDCID);
   }
   /**
    * Funder's branch reference identifier.
    */
   public final String getBranchReferenceID() {
      // Same empty-to-null round trip as referenceID.
      return getString(getBranchReferenceIDAttribute(getMtDatabase()));
   }
   public final void setBranchReferenceID(String val) {
      setString(getBranchReferenceIDAttribute(getMtDatabase()), val);
   }
   public final void removeBranchReferenceID() {
      removeValue(getBranchReferenceIDAttribute(getMtDatabase()));
   }
   public final boolean isBranchReferenceIDNull() {
      return super.isNull(getBranchReferenceIDAttribute(getMtDatabase()));
   }
   public final boolean isBranchReferenceIDDefaultValue() {
      return super.isDefaultValue(getBranchReferenceIDAttribute(getMtDatabase()));
   }
   //Attribute
   private static int categoryCID = MtDatabase.allocCID(new MtAttribute.Loader("category", CID));
   public static MtAttribute getCategoryAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(categoryCID);
   }
   /**
    * Category of payer.
    */
   public final String getCategory() {
      // Unlike the reference ids and the layout name, category is stored exactly as given, with no
      // empty-to-null conversion, so it can hold "" or null.
      return getString(getCategoryAttribute(getMtDatabase()));
   }
   public final void setCategory(String val) {
      setString(getCategoryAttribute(getMtDatabase()), val);
   }
   public final void removeCategory() {
      removeValue(getCategoryAttribute(getMtDatabase()));
   }
   public final boolean isCategoryNull() {
      return super.isNull(getCategoryAttribute(getMtDatabase()));
   }
   public final boolean isCategoryDefaultValue() {
      return super.isDefaultValue(getCategoryAttribute(getMtDatabase()));
   }
   //Attribute
   private static int defaultInvoiceLayoutNameCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultInvoiceLayoutName", CID));
   public static MtAttribute getDefaultInvoiceLayoutNameAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(defaultInvoiceLayoutNameCID);
   }
   /**
    * Name of the default invoice layout. In the case of electronic invoices, particular EAgents may have different layout names.
    */
   public final String getDefaultInvoiceLayoutName() {
      // Funder-wide fallback layout; per-location electronic layouts come from the linked EAgents
      // through getTransient and getDefaultEInvoiceLayoutName, and that lookup never falls back to
      // this value.
      return getString(getDefaultInvoiceLayoutNameAttribute(getMtDatabase()));
   }
   public final void setDefaultInvoiceLayoutName(String val) {
      setString(getDefaultInvoiceLayoutNameAttribute(getMtDatabase()), val);
   }
   public final void removeDefaultInvoiceLayoutName() {
      removeValue(getDefaultInvoiceLayoutNameAttribute(getMtDatabase()));
   }
   public final boolean isDefaultInvoiceLayoutNameNull() {
      return super.isNull(getDefaultInvoiceLayoutNameAttribute(getMtDatabase()));
   }
   public final boolean isDefaultInvoiceLayoutNameDefaultValue() {
      return super.isDefaultValue(getDefaultInvoiceLayoutNameAttribute(getMtDatabase()));
   }
   //Attribute
   private static int dateCoveragePeriodStartCID = MtDatabase.allocCID(new MtAttribute.Loader("dateCoveragePeriodStart", CID));
   public static MtAttribute getDateCoveragePeriodStartAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateCoveragePeriodStartCID);
   }
   /**
    * This is the start date of the coverage periods.
    */
   public final long getDateCoveragePeriodStart() {
      // The day is stored as a long from DayDate.toLong and read back through
      // getCoveragePeriodStartDate with DayDate.toDayDate; both directions must use the same
      // encoding.
      return getLong(getDateCoveragePeriodStartAttribute(getMtDatabase()));
   }
   public final void setDateCoveragePeriodStart(long val) {
      setLong(getDateCoveragePeriodStartAttribute(getMtDatabase()), val);
   }
   public final void removeDateCoveragePeriodStart() {
      removeValue(getDateCoveragePeriodStartAttribute(getMtDatabase()));
   }
   public final boolean isDateCoveragePeriodStartDefaultValue() {
      return super.isDefaultValue(getDateCoveragePeriodStartAttribute(getMtDatabase()));
   }
   //Attribute
   private static int deductibleAmountInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("deductibleAmountInCents", CID));
   public static MtAttribute getDeductibleAmountInCentsAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(deductibleAmountInCentsCID);
   }
   /**
    * Deductible amount, in cents.
    */
   public final int getDeductibleAmountInCents() {
      // Written from CoverageLimit.getDefaultDeductibleAmount and passed back as the last argument
      // of CoverageLimit in getCoverageLimit.
      return getInteger(getDeductibleAmountInCentsAttribute(getMtDatabase()));
   }
   public final void setDeductibleAmountInCents(int val) {
      setInteger(getDeductibleAmountInCentsAttribute(getMtDatabase()), val);
   }
   public final void removeDeductibleAmountInCents() {
      removeValue(getDeductibleAmountInCentsAttribute(getMtDatabase()));
   }
   public final boolean isDeductibleAmountInCentsDefaultValue() {
      return super.isDefaultValue(getDeductibleAmountInCentsAttribute(getMtDatabase()));
   }


   //Relationship
   private static int transferTransToBeInvoicedCID = MtDatabase.allocCID(new MtRelationship.Loader("transferTransToBeInvoiced", CID));
   /**
    * Every relationship below follows this pattern: a static CID names the relationship, and the
    * instance methods get, size, iterate, replace, prepend, append, remove from or clear its
    * ordered successor list.
    */
   public static MtRelationship getTransferTransToBeInvoicedRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(transferTransToBeInvoicedCID);
   }
   /**
    * These are the transfer transactions for account entries that have not yet been invoiced.
    */
   public final TransferTranP[] getTransferTransToBeInvoiced() {
      // delete() refuses to remove the funder while this list is non-empty, reporting the first
      // transfer transaction's transient as the detail.
      return (TransferTranP[])super.getSuccessors(getTransferTransToBeInvoicedRelationship(getMtDatabase()), TransferTranP.class);
   }
   public final int getTransferTransToBeInvoicedSize() {
      return super.getSuccessorSize(getTransferTransToBeInvoicedRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> transferTransToBeInvoicedIterator() {
      return super.successorIterator(getTransferTransToBeInvoicedRelationship(getMtDatabase()), TransferTranP.class);
   }
   public final void setTransferTransToBeInvoiced(TransferTranP[] succs) {
      // Replaces the whole successor list with the given array in one call.
      super.setSuccessors(getTransferTransToBeInvoicedRelationship(getMtDatabase()), succs);
   }
   public final void prependTransferTransToBeInvoiced(TransferTranP succ) {
      super.prependSuccessor(getTransferTransToBeInvoicedRelationship(getMtDatabase()), succ);
   }
   public final void appendTransferTransToBeInvoiced(TransferTranP succ) {
      super.appendSuccessor(getTransferTransToBeInvoicedRelationship(getMtDatabase()), succ);
   }
   public final void appendTransferTransToBeInvoiced(TransferTranP[] succs) {
      // Adds all the given successors through addSuccessors, unlike the single-object overload
      // above, which calls appendSuccessor.
      super.addSuccessors(getTransferTransToBeInvoicedRelationship(getMtDatabase()), succs);
   }
   public void removeTransferTransToBeInvoiced(TransferTranP[] succs) {
      super.removeSuccessors(getTransferTransToBeInvoicedRelationship(getMtDatabase()), succs);
   }
   public void removeTransferTransToBeInvoiced(TransferTranP succ) {
      super.removeSuccessor(getTransferTransToBeInvoicedRelationship(getMtDatabase()), succ);
   }
   public final void clearTransferTransToBeInvoiced() {
      super.clearSuccessors(getTransferTransToBeInvoicedRelationship(getMtDatabase()));
   }

   //Relationship
   private static int payPlansCID = MtDatabase.allocCID(new MtRelationship.Loader("payPlans", CID));
   /**
    * Pay plans of this funder; delete() refuses while any exist, and calculateDatedAccountBalance
    * reads a plan's own most-recent balances when an entry belongs to one.
    */
   public static MtRelationship getPayPlansRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(payPlansCID);
   }
   public final PayPlanP[] getPayPlans() {
      return (PayPlanP[])super.getSuccessors(getPayPlansRelationship(getMtDatabase()), PayPlanP.class);
   }
   public final int getPayPlansSize() {
      return super.getSuccessorSize(getPayPlansRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> payPlansIterator() {
      return super.successorIterator(getPayPlansRelationship(getMtDatabase()), PayPlanP.class);
   }
   public final void setPayPlans(PayPlanP[] succs) {
      super.setSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
   }
   public final void prependPayPlans(PayPlanP succ) {
      super.prependSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
   }
   public final void appendPayPlans(PayPlanP succ) {
      super.appendSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
   }
   public final void appendPayPlans(PayPlanP[] succs) {
      super.addSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
   }
   public void removePayPlans(PayPlanP[] succs) {
      super.removeSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
   }
   public void removePayPlans(PayPlanP succ) {
      super.removeSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
   }
   public final void clearPayPlans() {
      super.clearSuccessors(getPayPlansRelationship(getMtDatabase()));
   }
   
   //Relationship
   private static int treatmentLimitsCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentLimits", CID));
   /**
    * Replaced as a whole by the private update, which first removes the old limit objects from the
    * database; getTreatmentLimit scans this list from the end.
    */
   public static MtRelationship getTreatmentLimitsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(treatmentLimitsCID);
   }
   /**
    * Specific sub-limits for the funder, for particular treatments.
    */
   public final FunderTreatmentLimitP[] getTreatmentLimits() {
      return (FunderTreatmentLimitP[])super.getSuccessors(getTreatmentLimitsRelationship(getMtDatabase()), FunderTreatmentLimitP.class);
   }
   public final int getTreatmentLimitsSize() {
      return super.getSuccessorSize(getTreatmentLimitsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> treatmentLimitsIterator() {
      return super.successorIterator(getTreatmentLimitsRelationship(getMtDatabase()), FunderTreatmentLimitP.class);
   }
   public final void setTreatmentLimits(FunderTreatmentLimitP[] succs) {
      super.setSuccessors(getTreatmentLimitsRelationship(getMtDatabase()), succs);
   }
   public final void prependTreatmentLimits(FunderTreatmentLimitP succ) {
      super.prependSuccessor(getTreatmentLimitsRelationship(getMtDatabase()), succ);
   }
   public final void appendTreatmentLimits(FunderTreatmentLimitP succ) {
      super.appendSuccessor(getTreatmentLimitsRelationship(getMtDatabase()), succ);
   }
   public final void appendTreatmentLimits(FunderTreatmentLimitP[] succs) {
      super.addSuccessors(getTreatmentLimitsRelationship(getMtDatabase()), succs);
   }
   public void removeTreatmentLimits(FunderTreatmentLimitP[] succs) {
      super.removeSuccessors(getTreatmentLimitsRelationship(getMtDatabase()), succs);
   }
   public void removeTreatmentLimits(FunderTreatmentLimitP succ) {
      super.removeSuccessor(getTreatmentLimitsRelationship(getMtDatabase()), succ);
   }
   public final void clearTreatmentLimits() {
      super.clearSuccessors(getTreatmentLimitsRelationship(getMtDatabase()));
   }
   
   //Relationship
   private static int assignedIDsCID = MtDatabase.allocCID(new MtRelationship.Loader("assignedIDs", CID));
   /**
    * delete() refuses to remove the funder while any assigned id is linked, reporting the first
    * one's funder-side transient.
    */
   public static MtRelationship getAssignedIDsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(assignedIDsCID);
   }
   public final FunderAssignedIdP[] getAssignedIDs() {
      return (FunderAssignedIdP[])super.getSuccessors(getAssignedIDsRelationship(getMtDatabase()), FunderAssignedIdP.class);
   }
   public final int getAssignedIDsSize() {
      return super.getSuccessorSize(getAssignedIDsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> assignedIDsIterator() {
      return super.successorIterator(getAssignedIDsRelationship(getMtDatabase()), FunderAssignedIdP.class);
   }
   public final void setAssignedIDs(FunderAssignedIdP[] succs) {
      super.setSuccessors(getAssignedIDsRelationship(getMtDatabase()), succs);
   }
   public final void prependAssignedIDs(FunderAssignedIdP succ) {
      super.prependSuccessor(getAssignedIDsRelationship(getMtDatabase()), succ);
   }
   public final void appendAssignedIDs(FunderAssignedIdP succ) {
      super.appendSuccessor(getAssignedIDsRelationship(getMtDatabase()), succ);
   }
   public final void appendAssignedIDs(FunderAssignedIdP[] succs) {
      super.addSuccessors(getAssignedIDsRelationship(getMtDatabase()), succs);
   }
   public void removeAssignedIDs(FunderAssignedIdP[] succs) {
      super.removeSuccessors(getAssignedIDsRelationship(getMtDatabase()), succs);
   }
   public void removeAssignedIDs(FunderAssignedIdP succ) {
      super.removeSuccessor(getAssignedIDsRelationship(getMtDatabase()), succ);
   }
   public final void clearAssignedIDs() {
      super.clearSuccessors(getAssignedIDsRelationship(getMtDatabase()));
   }
   
   //Relationship
   private static int eAgentsCID = MtDatabase.allocCID(new MtRelationship.Loader("eAgents", CID));
   /**
    * The order of this list matters: getEAgentForLocation returns the first agent that serves a
    * location, getDefaultEInvoiceLayoutName the last one that lists it, and getTransient flattens
    * the agents in list order.
    */
   public static MtRelationship getEAgentsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(eAgentsCID);
   }
   /**
    * EAgents associated with this funder.
    */
   public final EAgentP[] getEAgents() {
      return (EAgentP[])super.getSuccessors(getEAgentsRelationship(getMtDatabase()), EAgentP.class);
   }
   public final int getEAgentsSize() {
      return super.getSuccessorSize(getEAgentsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> eAgentsIterator() {
      return super.successorIterator(getEAgentsRelationship(getMtDatabase()), EAgentP.class);
   }
   public final void setEAgents(EAgentP[] succs) {
      super.setSuccessors(getEAgentsRelationship(getMtDatabase()), succs);
   }
   public final void prependEAgents(EAgentP succ) {
      super.prependSuccessor(getEAgentsRelationship(getMtDatabase()), succ);
   }
   public final void appendEAgents(EAgentP succ) {
      super.appendSuccessor(getEAgentsRelationship(getMtDatabase()), succ);
   }
   public final void appendEAgents(EAgentP[] succs) {
      super.addSuccessors(getEAgentsRelationship(getMtDatabase()), succs);
   }
   public void removeEAgents(EAgentP[] succs) {
      super.removeSuccessors(getEAgentsRelationship(getMtDatabase()), succs);
   }
   public void removeEAgents(EAgentP succ) {
      super.removeSuccessor(getEAgentsRelationship(getMtDatabase()), succ);
   }
   public final void clearEAgents() {
      super.clearSuccessors(getEAgentsRelationship(getMtDatabase()));
   }
   
   //Relationship
   private static int coverageResourceTypeLimitsCID = MtDatabase.allocCID(new MtRelationship.Loader("coverageResourceTypeLimits", CID));
   /**
    * Managed like treatmentLimits: the private update and delete() remove the old objects through
    * deleteCoverageResourceTypeLimits before any replacement is set.
    */
   public static MtRelationship getCoverageResourceTypeLimitsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(coverageResourceTypeLimitsCID);
   }
   /**
    * Specific sub-limits for the funder, for particular resource types.
    */
   public final FunderCoverageResourceTypeLimitP[] getCoverageResourceTypeLimits() {
      return (FunderCoverageResourceTypeLimitP[])super.getSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), FunderCoverageResourceTypeLimitP.class);
   }
   public final int getCoverageResourceTypeLimitsSize() {
      return super.getSuccessorSize(getCoverageResourceTypeLimitsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> coverageResourceTypeLimitsIterator() {
      return super.successorIterator(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), FunderCoverageResourceTypeLimitP.class);
   }
   public final void setCoverageResourceTypeLimits(FunderCoverageResourceTypeLimitP[] succs) {
      super.setSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs);
   }
   public final void prependCoverageResourceTypeLimits(FunderCoverageResourceTypeLimitP succ) {
      super.prependSuccessor(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ);
   }
   public final void appendCoverageResourceTypeLimits(FunderCoverageResourceTypeLimitP succ) {
      super.appendSuccessor(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ);
   }
   public final void appendCoverageResourceTypeLimits(FunderCoverageResourceTypeLimitP[] succs) {
      super.addSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs);
   }
   public void removeCoverageResourceTypeLimits(FunderCoverageResourceTypeLimitP[] succs) {
      super.removeSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs);
   }
   public void removeCoverageResourceTypeLimits(FunderCoverageResourceTypeLimitP succ) {
      super.removeSuccessor(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ);
   }
   public final void clearCoverageResourceTypeLimits() {
      super.clearSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()));
   }
   
   //Relationship
   private static int recentLocationsCID = MtDatabase.allocCID(new MtRelationship.Loader("recentLocations", CID));
   /**
    * Only the standard accessors below touch this list; none of the coverage, delete or balance
    * logic in this class reads or writes it.
    */
   public static MtRelationship getRecentLocationsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(recentLocationsCID);
   }
   /**
    * Recent clinic locations of the funder.
    */
   public final ClinicLocationP[] getRecentLocations() {
      return (ClinicLocationP[])super.getSuccessors(getRecentLocationsRelationship(getMtDatabase()), ClinicLocationP.class);
   }
   public final int getRecentLocationsSize() {
      return super.getSuccessorSize(getRecentLocationsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> recentLocationsIterator() {
      return super.successorIterator(getRecentLocationsRelationship(getMtDatabase()), ClinicLocationP.class);
   }
   public final void setRecentLocations(ClinicLocationP[] succs) {
      super.setSuccessors(getRecentLocationsRelationship(getMtDatabase()), succs);
   }
   public final void prependRecentLocations(ClinicLocationP succ) {
      super.prependSuccessor(getRecentLocationsRelationship(getMtDatabase()), succ);
   }
   public final void appendRecentLocations(ClinicLocationP succ) {
      super.appendSuccessor(getRecentLocationsRelationship(getMtDatabase()), succ);
   }
   public final void appendRecentLocations(ClinicLocationP[] succs) {
      super.addSuccessors(getRecentLocationsRelationship(getMtDatabase()), succs);
   }
   public void removeRecentLocations(ClinicLocationP[] succs) {
      super.removeSuccessors(getRecentLocationsRelationship(getMtDatabase()), succs);
   }
   public void removeRecentLocations(ClinicLocationP succ) {
      super.removeSuccessor(getRecentLocationsRelationship(getMtDatabase()), succ);
   }
   public final void clearRecentLocations() {
      super.clearSuccessors(getRecentLocationsRelationship(getMtDatabase()));
   }
   //Relationship
   private static int datedAccountBalancesMostRecentCID = MtDatabase.allocCID(new MtRelationship.Loader("datedAccountBalancesMostRecent", CID));
   /**
    * The lookup list for funder-level balances: calculateDatedAccountBalance searches it when no
    * pay plan applies, and clearDatedAccountBalanceMostRecentForLocation removes one entry per
    * location from it.
    */
   public static MtRelationship getDatedAccountBalancesMostRecentRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(datedAccountBalancesMostRecentCID);
   }
   /**
    * Most recent dated account balances for the payer, one per clinic location.
    */
   public final DatedFunderAccountBalanceP[] getDatedAccountBalancesMostRecent() {
      return (DatedFunderAccountBalanceP[])super.getSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), DatedFunderAccountBalanceP.class);
   }
   public final int getDatedAccountBalancesMostRecentSize() {
      return super.getSuccessorSize(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesMostRecentIterator() {
      return super.successorIterator(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), DatedFunderAccountBalanceP.class);
   }
   public final void setDatedAccountBalancesMostRecent(DatedFunderAccountBalanceP[] succs) {
      super.setSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs);
   }
   public final void prependDatedAccountBalancesMostRecent(DatedFunderAccountBalanceP succ) {
      super.prependSuccessor(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalancesMostRecent(DatedFunderAccountBalanceP succ) {
      super.appendSuccessor(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalancesMostRecent(DatedFunderAccountBalanceP[] succs) {
      super.addSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalancesMostRecent(DatedFunderAccountBalanceP[] succs) {
      super.removeSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalancesMostRecent(DatedFunderAccountBalanceP succ) {
      super.removeSuccessor(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ);
   }
   public final void clearDatedAccountBalancesMostRecent() {
      super.clearSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()));
   }
   //Relationship
   private static int datedAccountBalancesCID = MtDatabase.allocCID(new MtRelationship.Loader("datedAccountBalances", CID));
   /**
    * Its size gates every updateDatedBalances method, which do nothing while it is empty, and
    * delete() removes the funder only if this list holds at most one record.
    */
   public static MtRelationship getDatedAccountBalancesRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(datedAccountBalancesCID);
   }
   /**
    * Account balances for the payer at different times.
    */
   public final DatedFunderAccountBalanceP[] getDatedAccountBalances() {
      return (DatedFunderAccountBalanceP[])super.getSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), DatedFunderAccountBalanceP.class);
   }
   public final int getDatedAccountBalancesSize() {
      return super.getSuccessorSize(getDatedAccountBalancesRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesIterator() {
      return super.successorIterator(getDatedAccountBalancesRelationship(getMtDatabase()), DatedFunderAccountBalanceP.class);
   }
   public final void setDatedAccountBalances(DatedFunderAccountBalanceP[] succs) {
      super.setSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
   }
   public final void prependDatedAccountBalances(DatedFunderAccountBalanceP succ) {
      super.prependSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalances(DatedFunderAccountBalanceP succ) {
      super.appendSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalances(DatedFunderAccountBalanceP[] succs) {
      super.addSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalances(DatedFunderAccountBalanceP[] succs) {
      super.removeSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalances(DatedFunderAccountBalanceP succ) {
      super.removeSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
   }
   public final void clearDatedAccountBalances() {
      super.clearSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()));
   }
   
   //Index
   private static int funderNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.funderName"));
   /**
    * Composite index over clinic id then name; the two lookups and both iterators build the key as
    * an Object array in that order, boxing the clinic id.
    */
   public static MtIndex getFunderNameIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(funderNameIndexCID);
   }
   public static FunderP lookupFunderName(MtDatabase db, int clinicId, String key) {
      // Returns one matching object, while lookupObjectsFunderName returns every object with that
      // clinic id and name.
      return (FunderP)getFunderNameIndex(db).lookup(new Object [] {new Integer(clinicId), key}, getClass(db));
   }
   public static FunderP[] lookupObjectsFunderName(MtDatabase db, int clinicId, String key) {
      return (FunderP[])getFunderNameIndex(db).lookupObjects(new Object [] {new Integer(clinicId), key}, getClass(db), FunderP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> funderNameIterator(MtDatabase db, int clinicId, String fromKey, int clinicId2, String toKey) {
      // The short form scans from {clinicId, fromKey} to {clinicId2, toKey} over this class with
      // direction 1 and buffer size 0; the long form lets the caller choose class, direction and
      // buffer size.
      return getFunderNameIndex(db).iterator(new Object [] {new Integer(clinicId), fromKey}, new Object [] {new Integer(clinicId2), toKey}, getClass(db), 1, 0, FunderP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> funderNameIterator(MtDatabase db, int clinicId, String fromKey, int clinicId2, String toKey, MtClass cls, int direction, int numObjPerBuffer) {
      return getFunderNameIndex(db).iterator(new Object [] {new Integer(clinicId), fromKey}, new Object [] {new Integer(clinicId2), toKey}, cls, direction, numObjPerBuffer, FunderP.class);
   }
   //Index
   private static int funderIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.funderId"));
   /**
    * Composite index over clinic id then the funder's integer id; keys are built the same way as
    * in the name index.
    */
   public static MtIndex getFunderIdIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(funderIdIndexCID);
   }
   public static FunderP lookupFunderId(MtDatabase db, int clinicId, int key) {
      return (FunderP)getFunderIdIndex(db).lookup(new Object [] {new Integer(clinicId), new Integer(key)}, getClass(db));
   }
   public static FunderP[] lookupObjectsFunderId(MtDatabase db, int clinicId, int key) {
      return (FunderP[])getFunderIdIndex(db).lookupObjects(new Object [] {new Integer(clinicId), new Integer(key)}, getClass(db), FunderP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> funderIdIterator(MtDatabase db, int clinicId, int fromKey, int clinicId2, int toKey) {
      return getFunderIdIndex(db).iterator(new Object [] {new Integer(clinicId), new Integer(fromKey)}, new Object [] {new Integer(clinicId2), new Integer(toKey)}, getClass(db), 1, 0, FunderP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> funderIdIterator(MtDatabase db, int clinicId, int fromKey, int clinicId2, int toKey, MtClass cls, int direction, int numObjPerBuffer) {
      return getFunderIdIndex(db).iterator(new Object [] {new Integer(clinicId), new Integer(fromKey)}, new Object [] {new Integer(clinicId2), new Integer(toKey)}, cls, direction, numObjPerBuffer, FunderP.class);
   }

   public static FunderP lookupId(MtDatabase mtDB, ClinicDBKey clinicKey, int id) throws PersistenceException {
      // Unlike lookupFunderId, this never returns null: a missing funder becomes a
      // PersistenceException with OBJECT_NOT_FOUND.
      FunderP result = lookupFunderId(mtDB, clinicKey.getID(), id);
      if (result != null) {
         return result;
      }
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
   }
   
   public static MtObjectIterator<FunderP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
      Integer clinicId = new Integer(clinicKey.getID());
      return getFunderNameIndex(db).iterator(new Object [] {clinicId, ""},
            new Object [] {clinicId, "\uFFFF"}, getClass(db), 1, 0);
   }
   
   /**
    * String tag for this persistent type.
    */
   public static final String PERSISTENT_TYPE = "FunderP";

   public FunderP(ClinicDBKey clinicKey, int identity, BillingCRG.CreateFunderCR cr, PhoneNumberP[] phoneNumbers, int defaultPhoneNumberIndex, FunderCoverageResourceTypeLimitP[] coverageResourceTypeLimits, FunderTreatmentLimitP[] treatmentLimits, DBManager manager) throws PersistenceException {
      // EntityP receives the name twice, once as given and once lowercased, along with the archive
      // status, abbreviation, address, e-mail addresses, phones, memo and PRIMARY_CONTACT from the
      // create request.
      super(FunderP.getClass((MtDatabase)manager.getCurrentDB()), clinicKey, identity, cr.getArchiveStatus(), cr.getFunderName(), cr.getFunderName().toLowerCase(), cr.getFunderAbbreviation(), cr.getAddress(), cr.getEmailAddresses(), phoneNumbers, defaultPhoneNumberIndex, cr.getMemo(), null, null, null, null, EntityP.PRIMARY_CONTACT, manager);
      // The create permission is checked only after super has built the object, so any security
      // exception is raised after that point.
      ItemPermission p = new ItemPermission(this.getClass().getName(), "create");
      AccessController.checkPermission(p);

      // Creates the first dated balance for this funder with a null location, before any entry is
      // recorded.
      new DatedFunderAccountBalanceP(this, null);
      // Copies coverage limits, sub-limits, reference ids, category, layout name and the public
      // flag through the same private update used for edits.
      update(cr.getDefaultLimits(), coverageResourceTypeLimits, treatmentLimits, cr.getReferenceID(), cr.getBranchReferenceID(), cr.getCategory(), cr.getDefaultInvoiceLayoutName(), cr.isPublic());
   }

   public void update(Funder fr, PhoneNumberP[] phoneNumbers, int defaultPhoneNumberIndex, FunderCoverageResourceTypeLimitP[] coverageResourceTypeLimits, FunderTreatmentLimitP[] treatmentLimits, DBManager manager) throws PersistenceException {
      // Here the update permission is checked before anything is written, unlike the constructor,
      // where the check follows creation.
      ItemPermission p = new ItemPermission(this.getClass().getName(), "update");
      AccessController.checkPermission(p);

      // fr must not be null and fr.getName() must be non-null, since the name is lowercased for
      // the second name field.
      super.update(fr.getArchiveStatus(), fr.getName(), fr.getName().toLowerCase(), fr.getAbbreviation(), fr.getAddress(), fr.getEmailAddresses(), phoneNumbers, defaultPhoneNumberIndex, fr.getMemo(), null, null, null, null, EntityP.PRIMARY_CONTACT, manager);
      // Coverage limits come from fr.getDefaultPaymentPlanLimits; the sub-limit arrays come from
      // the caller, already built as persistent objects.
      update(fr.getDefaultPaymentPlanLimits(), coverageResourceTypeLimits, treatmentLimits, fr.getReferenceID(), fr.getBranchReferenceID(), fr.getCategory(), fr.getDefaultInvoiceLayoutName(), fr.isPublic());
   }

   /**
    * Overwrites every coverage field from defLimits, which must not be null, and replaces both
    * sub-limit lists. A null array leaves that list empty instead of keeping the old entries.
    */
   private void update(CoverageLimit defLimits, FunderCoverageResourceTypeLimitP[] crtLimits, FunderTreatmentLimitP[] treatmentLimits, String refID, String branchRefID, String category, String defInvoiceLayoutName, boolean isPublic) {
      setMaximumTreatmentsPerPeriod(defLimits.getDefaultMaximumTreatmentsPerPeriod());
      setMonthsPerPeriod(defLimits.getMonthsPerPeriod());
      setPercentageCovered(defLimits.getDefaultPercentageCovered());
      setMaximumTotalCents(defLimits.getDefaultMaximumTotalEligibleCents());
      // The old limit objects are removed from the database here, so crtLimits must hold new
      // objects, not ones already linked to this funder.
      deleteCoverageResourceTypeLimits();
      if (crtLimits != null) {
         setCoverageResourceTypeLimits(crtLimits);
      }
      // Same replace-by-deletion as for resource-type limits, so treatmentLimits must also hold
      // new objects.
      deleteTreatmentLimits();
      if (treatmentLimits != null) {
         setTreatmentLimits(treatmentLimits);
      }
      // emptyToNull makes "" and null store the same way for refID, branchRefID and the layout
      // name.
      setReferenceID(ConvertPersistent.emptyToNull(refID));
      setBranchReferenceID(ConvertPersistent.emptyToNull(branchRefID));
      setCategory(category);
      setDefaultInvoiceLayoutName(ConvertPersistent.emptyToNull(defInvoiceLayoutName));
      // The period start day is kept as a long; getCoveragePeriodStartDate reverses this
      // conversion.
      setDateCoveragePeriodStart(DayDate.toLong(defLimits.getPeriodStartDay()));
      setDeductibleAmountInCents(defLimits.getDefaultDeductibleAmount());
      setIsPublic(isPublic);
   }
   /**
    * Checks the delete permission, runs EntityP's delete, then refuses with
    * OBJECT_CAN_NOT_BE_DELETED while pay plans, assigned ids or uninvoiced transfer transactions
    * remain. Only then are sub-limits and at most one dated balance per list removed, and finally
    * the funder itself.
    */
   public void delete(DBManager manager) throws PersistenceException {
      ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
      AccessController.checkPermission(p);

      super.delete(manager);
   
      // Each guard reports only the first dependent object's transient form as the exception
      // detail, even if several exist.
      if (getPayPlansSize() > 0) {
         PayPlan plan = getPayPlans()[0].getTransient();
         throw new PersistenceException(plan, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }
      if (getAssignedIDsSize() > 0) {
         FunderAssignedID id = getAssignedIDs()[0].getTransientForFunder();
         throw new PersistenceException(id, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }
      if (getTransferTransToBeInvoicedSize() > 0) {
         TransferTran tran = getTransferTransToBeInvoiced()[0].getTransient();
         throw new PersistenceException(tran, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }
      // Sub-limits are owned by the funder, so they are removed outright rather than left
      // unlinked.
      deleteTreatmentLimits();
      deleteCoverageResourceTypeLimits();

      DatedFunderAccountBalanceP[] datedAccountBalances = getDatedAccountBalances();
      if (!ArrayUtilities.isEmpty(datedAccountBalances)) {
         // More than one dated balance means recorded history, for example the constructor's
         // record plus one added by later entries, so deletion stops with the funder's own
         // transient as detail. Exactly one record is removed.
         if (datedAccountBalances.length > 1) {
            Object detail = this.getTransient();
            throw new PersistenceException(detail, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
         }
         datedAccountBalances[0].remove();
      }
      DatedFunderAccountBalanceP[] datedAccountBalancesMostRecent = getDatedAccountBalancesMostRecent();
      if (!ArrayUtilities.isEmpty(datedAccountBalancesMostRecent)) {
         // Same rule for the most-recent list: zero or one entry is allowed, two or more block
         // deletion.
         if (datedAccountBalancesMostRecent.length > 1) {
            Object detail = this.getTransient();
            throw new PersistenceException(detail, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
         }
         datedAccountBalancesMostRecent[0].remove();
      }
      // Removes the funder object last, after its owned limits and balance records are gone.
      remove();
   }

   private void deleteTreatmentLimits() {
      // The array is read before clearing so the objects can still be removed once the
      // relationship no longer points at them.
      FunderTreatmentLimitP[] oldLimits = getTreatmentLimits();
      clearTreatmentLimits();
      if (oldLimits != null) {
         // Removes from the last element to the first; a null array from getTreatmentLimits skips
         // the loop.
         for (int i = oldLimits.length - 1; i >= 0; i--) {
            oldLimits[i].remove();
         }
      }
   }


   private void deleteCoverageResourceTypeLimits() {
      // Same read, clear, then remove order as deleteTreatmentLimits, but the objects are removed
      // in forward order.
      FunderCoverageResourceTypeLimitP[] oldLimits = getCoverageResourceTypeLimits();
      clearCoverageResourceTypeLimits();
      if (oldLimits != null) {
         for (FunderCoverageResourceTypeLimitP limit : oldLimits) {
            limit.remove();
         }
      }
   }
   

   public EntityDBKey getEntityDBKey() {
      return getDBKey();
   }
      
   /**
    * Resolves the funder's clinic by key and returns that clinic's default location, so every
    * funder of one clinic gets the same location here.
    */
   public ClinicLocationP getClinicLocation() {
      return ClinicP.lookupId(getMtDatabase(), getClinicKey()).getDefaultLocation();
   }

   public FunderDBKey getDBKey() {
      // A new key is built on each call from the current id and name, so a renamed funder yields a
      // key with the new name.
      return new FunderDBKey(getId(), getName());
   }

   public IDBKey getKey() {
      return getDBKey();
   }

   public IDBKey getExtendedKey() {
      // Adds the province from the current address to the id and name, for callers that need the
      // wider key.
      String province = getTransientAddress().getProvince();
      return new FunderExtendedDBKey(getId(), getName(), province);
   }

   public EntityName getTransientEntityName() {
      return new EntityName(getName());
   }

   public Funder getTransient() {
      // Builds the transient Funder from current state, turning stored nulls for the reference ids
      // and default layout name back into empty strings; category is passed as stored.
      CoverageLimit limit = getCoverageLimit();
      ArchiveStatus status = getTransientArchiveStatus();
      boolean isPublic = getIsPublic();
      String refID = ConvertPersistent.nullToEmpty(getReferenceID());
      String branchRefID = ConvertPersistent.nullToEmpty(getBranchReferenceID());
      String category = getCategory();
      String defaultLayoutName = ConvertPersistent.nullToEmpty(getDefaultInvoiceLayoutName());
      EAgentP[] agents = getEAgents();
      ArrayList<String> layoutNameList = new ArrayList<String>(agents.length);
      ArrayList<ClinicLocationDBKey> layoutLocKeyList = new ArrayList<ClinicLocationDBKey>(agents.length);
      // Flattens agents into two parallel arrays, one entry per agent location. Example: agent A
      // with layout "X" at locations L1 and L2, and agent B with "Y" at L3, give names [X, X, Y]
      // and keys [L1, L2, L3]; an agent with no locations adds nothing.
      for (int iAgent = 0; iAgent < agents.length; iAgent++) {
         EAgentP agent = agents[iAgent];
         String layoutName = agent.getEInvoiceLayoutName();
         ClinicLocationP[] locs = agent.getClinicLocations();
         for (int iLoc = 0; iLoc < locs.length; iLoc++) {
            layoutLocKeyList.add(locs[iLoc].getDBKey());
            layoutNameList.add(layoutName);
         }
      }
      String[] eInvoiceLayoutNames = layoutNameList.toArray(new String[layoutNameList.size()]);
      ClinicLocationDBKey[] eInvoiceLayoutNameLocationKeys = layoutLocKeyList
            .toArray(new ClinicLocationDBKey[layoutLocKeyList.size()]);
      // The EAgents list is read a second time to build their keys, separately from the layout
      // arrays above.
      EAgentDBKey[] eAgentKeys = ObjectP.getTransientKeys(getEAgents(), EAgentDBKey.class, false);

      return new Funder(getId(), status, isPublic, getName(), getAbbreviation(),
            PhoneNumberP.getTransient(getPhoneNumbers()),
            getTransientAddress(), getTransientEmailAddresses(),
            getMemo(), limit, refID, branchRefID, category, defaultLayoutName, eInvoiceLayoutNames,
            eInvoiceLayoutNameLocationKeys, eAgentKeys,
            getCreationTimeDate(), getLastChangeTimeDate());
   }

   /**
    * Returns the layout name of the last EAgent in the list that has a location whose key equals
    * locationKey. Example: agents [A at L1, B at L1] give B's layout for L1. The result is null
    * when locationKey is null, there are no agents, or no agent lists the location.
    */
   public String getDefaultEInvoiceLayoutName(ClinicLocationDBKey locationKey) {
      String eInvoiceLayoutName = null;
      if (locationKey != null) {
         EAgentP[] agents = getEAgents();
         if (!ArrayUtilities.isEmpty(agents)) {
            // Scanning backwards makes a later agent override an earlier one for the same
            // location, and the first match stops the scan.
            for (int iAgent = agents.length - 1; iAgent >= 0; iAgent--) {
               EAgentP agent = agents[iAgent];
               String layoutName = agent.getEInvoiceLayoutName();
               ClinicLocationP[] locs = agent.getClinicLocations();
               boolean locationMatch = false;
               for (int iLoc = 0; iLoc < locs.length; iLoc++) {
                  if (locs[iLoc].getDBKey().equals(locationKey)) {
                     locationMatch = true;
                     break;
                  }
               }
               if (locationMatch) {
                  eInvoiceLayoutName = layoutName;
                  break;
               }
            }
         }
      }
      return eInvoiceLayoutName;
   }

   public CoverageLimit getCoverageLimit() {
      // Treatment limits go through CoverageTreatmentLimitP's converter and resource-type limits
      // through FunderCoverageResourceTypeLimitP's own, each turning the persistent sub-limits
      // into transient ones.
      CoverageTreatmentLimit[] treatmentLimits = CoverageTreatmentLimitP.getTransientLimits(getTreatmentLimits());
      CoverageResourceTypeLimit[] resourceTypeLimits = FunderCoverageResourceTypeLimitP.getTransientLimits(getCoverageResourceTypeLimits());
      // The three zeros fill argument slots of CoverageLimit that this class has no value for;
      // every other argument comes from a stored attribute or the period start date.
      return new CoverageLimit(getMaximumTreatmentsPerPeriod(), getMonthsPerPeriod(), getPercentageCovered(), getMaximumTotalCents(), 0, 0, 0, resourceTypeLimits, treatmentLimits, getCoveragePeriodStartDate(), getDeductibleAmountInCents()); 
   }

   @Override
   public PersistentObject getTransientObject() {
      // Generic access point for callers that only know PersistentObject; it returns the same
      // Funder as getTransient.
      return getTransient();
   }

   private DayDate getCoveragePeriodStartDate() {
      // Inverse of the DayDate.toLong call in the private update.
      return DayDate.toDayDate(getDateCoveragePeriodStart());
   }

   /**
    * Returns the sub-limit whose treatment type equals chargeableType, or null if the list is null
    * or nothing matches. Scanning from the end means the last matching entry wins when two share a
    * type.
    */
   public FunderTreatmentLimitP getTreatmentLimit(NamedObjectP chargeableType) {
      
      FunderTreatmentLimitP[] limits = this.getTreatmentLimits();
      if (limits == null) { return null; }
      for (int i = limits.length - 1; i >= 0; i--) {
         if ((limits[i]).getTreatmentType().equals(chargeableType)) {
            return limits[i];
         }
      }
      return null;
   }

   /**
    * Returns the first EAgent whose isAgentFor accepts the location, or null when none does;
    * unlike getDefaultEInvoiceLayoutName, this favours earlier agents.
    */
   public EAgentP getEAgentForLocation(ClinicLocationP loc) {
      EAgentP[] eAgents = getEAgents();
      for (int i = 0; i < eAgents.length; i++) {
         EAgentP next = eAgents[i];
         if (next.isAgentFor(loc)) {
            return next;
         }
      }
      return null;
   }
   
   /**
    * Does nothing until the funder has at least one dated balance. A TransferTranP uses its funder
    * transfer's pay plan, a TransferTaxTranP the plan of its transfer transaction, and any other
    * entry uses null, which means the funder-level balances. The entry is added to exactly one
    * record.
    */
   public void updateDatedBalances(AccountEntryTranP entry) {
      if (getDatedAccountBalancesSize() > 0) {
         PayPlanP payPlan = entry instanceof TransferTranP ? ((TransferTranP)entry).getFunderTransfer().getPayPlan() : 
            entry instanceof TransferTaxTranP ? ((TransferTaxTranP)entry).getTransferTran().getFunderTransfer().getPayPlan() : null;
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(entry.getEffectiveCal(), payPlan, entry.getOwnerLocation(), false);
         targetDatedBal.add(entry);
      }
   }

   /**
    * Same as updateDatedBalances but passes true for isForInitialization, which changes how
    * findClosestDatedAccountBalance picks the starting record.
    */
   public void updateDatedBalancesForInitialization(AccountEntryTranP entry) {
      if (getDatedAccountBalancesSize() > 0) {
         PayPlanP payPlan = entry instanceof TransferTranP ? ((TransferTranP)entry).getFunderTransfer().getPayPlan() : 
            entry instanceof TransferTaxTranP ? ((TransferTaxTranP)entry).getTransferTran().getFunderTransfer().getPayPlan() : null;
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(entry.getEffectiveCal(), payPlan, entry.getOwnerLocation(), true);
         targetDatedBal.add(entry);
      }
   }

   /**
    * The application is added twice: once to its pay plan's balance and once to the funder-level
    * balance at the same date and location. The paid item must be a TransferTranP, or the cast
    * fails. If the transfer has no pay plan, both calls go through the funder's own list.
    */
   public void updateDatedBalancesAddPaymentApp(PaymentAppP app) {
      if (getDatedAccountBalancesSize() > 0) {
         java.util.GregorianCalendar effCal = app.getPayment().getEffectiveCal();
         PayPlanP payPlan = ((TransferTranP)app.getPaidItem()).getFunderTransfer().getPayPlan();
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(effCal, payPlan, app.getPayment().getOwnerLocation(), false);
         targetDatedBal.add(app);
         targetDatedBal = calculateDatedAccountBalance(effCal, null, app.getPayment().getOwnerLocation(), false);
         targetDatedBal.add(app);
      }
   }

   /**
    * Initialization variant of updateDatedBalancesAddPaymentApp, with the same two additions and
    * isForInitialization set to true.
    */
   public void updateDatedBalancesAddPaymentAppForInitialization(PaymentAppP app) {
      if (getDatedAccountBalancesSize() > 0) {
         java.util.GregorianCalendar effCal = app.getPayment().getEffectiveCal();
         PayPlanP payPlan = ((TransferTranP)app.getPaidItem()).getFunderTransfer().getPayPlan();
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(effCal, payPlan, app.getPayment().getOwnerLocation(), true);
         targetDatedBal.add(app);
         targetDatedBal = calculateDatedAccountBalance(effCal, null, app.getPayment().getOwnerLocation(), true);
         targetDatedBal.add(app);
      }
   }
   
   /**
    * Exact reverse of updateDatedBalancesAddPaymentApp: it resolves the same two records, plan
    * level then funder level, and removes the application from each.
    */
   public void updateDatedBalancesRemovePaymentApp(PaymentAppP app) {
      if (getDatedAccountBalancesSize() > 0) {
         java.util.GregorianCalendar effCal = app.getPayment().getEffectiveCal();
         PayPlanP payPlan = ((TransferTranP)app.getPaidItem()).getFunderTransfer().getPayPlan();
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(effCal, payPlan, app.getPayment().getOwnerLocation(), false);
         targetDatedBal.remove(app);
         targetDatedBal = calculateDatedAccountBalance(effCal, null, app.getPayment().getOwnerLocation(), false);
         targetDatedBal.remove(app);
      }
   }

   /**
    * Initialization variant of updateDatedBalancesRemovePaymentApp, passing true to both lookups.
    */
   public void updateDatedBalancesRemovePaymentAppForInitialization(PaymentAppP app) {
      if (getDatedAccountBalancesSize() > 0) {
         java.util.GregorianCalendar effCal = app.getPayment().getEffectiveCal();
         PayPlanP payPlan = ((TransferTranP)app.getPaidItem()).getFunderTransfer().getPayPlan();
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(effCal, payPlan, app.getPayment().getOwnerLocation(), true);
         targetDatedBal.remove(app);
         targetDatedBal = calculateDatedAccountBalance(effCal, null, app.getPayment().getOwnerLocation(), true);
         targetDatedBal.remove(app);
      }
   }

   /**
    * Finds or creates the balance record for effCal's day, searching the funder's most-recent list
    * when payPlan is null and the plan's list otherwise. With no candidate, a fresh record for the
    * location is created. If the chosen record's day differs from effCal, a new record for that
    * day is inserted after it.
    */
   private DatedAccountBalanceP calculateDatedAccountBalance(GregorianCalendar effCal, PayPlanP payPlan, ClinicLocationP location, boolean isForInitialization) {
      DatedAccountBalanceP targetDatedBal;
      if (payPlan == null) {
         targetDatedBal = (DatedFunderAccountBalanceP)DatedAccountBalanceP.findClosestDatedAccountBalance(this.getDatedAccountBalancesMostRecent(), effCal, location, isForInitialization);
         if (targetDatedBal == null) {
            targetDatedBal = new DatedFunderAccountBalanceP(this, location);
         }
         if (!targetDatedBal.getEffectiveDay().equals(effCal)) {
            DatedAccountBalanceP prevDatedBal = targetDatedBal;
            // Example: the closest record is dated D1 with 5000 cents and the entry is effective
            // on D2. The new record is dated D2, starts at 5000 cents, and sits between D1 and
            // D1's next record, so the caller's add or remove applies from D2 onward.
            targetDatedBal = new DatedFunderAccountBalanceP(DayDate.toDayDate(effCal), prevDatedBal.getBalanceInCents(), prevDatedBal, prevDatedBal.getNextDatedAccountBalance(), this, location);
         }
      } else {
         // The pay-plan branch does the same as the funder branch, but builds
         // DatedPayPlanAccountBalanceP records owned by the plan instead of the funder.
         targetDatedBal = (DatedPayPlanAccountBalanceP)DatedAccountBalanceP.findClosestDatedAccountBalance(payPlan.getDatedAccountBalancesMostRecent(), effCal, location, isForInitialization);
         if (targetDatedBal == null) {
            targetDatedBal = new DatedPayPlanAccountBalanceP(payPlan, location);
         }
         if (!targetDatedBal.getEffectiveDay().equals(effCal)) {
            DatedAccountBalanceP prevDatedBal = targetDatedBal;
            targetDatedBal = new DatedPayPlanAccountBalanceP(DayDate.toDayDate(effCal), prevDatedBal.getBalanceInCents(), prevDatedBal, prevDatedBal.getNextDatedAccountBalance(), payPlan, location);
         }
      }
      return targetDatedBal;
   }
   
   /**
    * Unlinks the first most-recent balance whose location matches, a null location matching a
    * record with no location; the record itself is not removed from the database, and at most one
    * entry leaves the list.
    */
   void clearDatedAccountBalanceMostRecentForLocation(ClinicLocationP location) {
      for (DatedFunderAccountBalanceP bal : getDatedAccountBalancesMostRecent()) {
         if (location == null) {
            if (bal.getClinicLocation() == null) {
               this.removeDatedAccountBalancesMostRecent(bal);
               break;
            }
         } else {
            if (location.equals(bal.getClinicLocation())) {
               this.removeDatedAccountBalancesMostRecent(bal);
               break;
            }
         }
      }
   }
}
