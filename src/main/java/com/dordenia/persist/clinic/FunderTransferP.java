/*
 * Keeps one funder's share of a single charge in a Matisse database, with typed field access plus
 * billing logic on top. Each attribute and relationship descriptor is registered once at class
 * load through MtDatabase.allocCID. Each typed getter and setter then fetches that descriptor from
 * the current database through getCachedObject. The billing constructor links the charge and pay
 * plan and derives the fee code and rendering provider reference; the update methods change a
 * date, flag or adjudication and then call updateStatus to refresh the linked original and
 * reversal transactions and the invoice advice. Payment sums, paid tests and the transient status
 * read the original funder transaction and the non-cancelled payment applications, while delete
 * and the invoice lookups follow the adjusts and adjustedBy links between transfers.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class FunderTransferP extends com.dordenia.persist.clinic.BaseP
{
   /**
    * Static fields initialise in textual order, and every attribute and relationship loader below
    * passes CID, so this field must stay first; declared later, those loaders would read the unset
    * int value 0.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderTransferP"));

   public static MtClass getClass(MtDatabase db)
   {
      // The class descriptor is looked up in the given database's cache by CID each time rather
      // than held statically, so the same code works against whichever MtDatabase the caller
      // passes.
      return (MtClass)db.getCachedObject(CID);
   }

   /**
    * Wraps an already stored object identified by mtOid; unlike the billing constructor further
    * down, it sets no attributes or links.
    */
   public FunderTransferP(MtDatabase db, int mtOid)
   {
      super(db, mtOid);
   }

   /**
    * Protected so subclasses can create a new object under their own class descriptor instead of
    * this one.
    */
   protected FunderTransferP(MtClass mtCls)
   {
      super(mtCls);
   }

   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
   {
      // The class literal tells the descriptor's iterator which Java type to hand back for each
      // stored object.
      return getClass(db).<E>instanceIterator(FunderTransferP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      // numObjPerBuffer sets how many objects the iterator fetches into each buffer.
      return getClass(db).<E>instanceIterator(numObjPerBuffer, FunderTransferP.class);
   }

   public static long getInstanceNumber(MtDatabase db)
   {
      return getClass(db).getInstanceNumber();
   }

   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
   {
      return getClass(db).<E>ownInstanceIterator(FunderTransferP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, FunderTransferP.class);
   }

   public static long getOwnInstanceNumber(MtDatabase db)
   {
      return getClass(db).getOwnInstanceNumber();
   }

   /**
    * Each attribute field pairs a stored attribute name with CID in a loader; the matching
    * getAttribute method resolves it per database, and all typed get, set, remove and default
    * checks pass through that lookup.
    */
   private static int datePaidCID = MtDatabase.allocCID(new MtAttribute.Loader("datePaid", CID));

   public static MtAttribute getDatePaidAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(datePaidCID);
   }

   public final long getDatePaid()
   {
      // Returns the raw stored long; ConvertPersistent.toDate turns such a value back into a Date,
      // as isCancelled does for dateCancelled.
      return getLong(getDatePaidAttribute(getMtDatabase()));
   }

   public final void setDatePaid(long val)
   {
      setLong(getDatePaidAttribute(getMtDatabase()), val);
   }

   public final void removeDatePaid()
   {
      removeValue(getDatePaidAttribute(getMtDatabase()));
   }

   public final boolean isDatePaidDefaultValue()
   {
      return isDefaultValue(getDatePaidAttribute(getMtDatabase()));
   }

   /**
    * Stored as a long produced by ConvertPersistent.toLong from a Date; isCancelled counts the
    * transfer as cancelled whenever converting it back yields a non-null Date.
    */
   private static int dateCancelledCID = MtDatabase.allocCID(new MtAttribute.Loader("dateCancelled", CID));

   public static MtAttribute getDateCancelledAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(dateCancelledCID);
   }

   public final long getDateCancelled()
   {
      return getLong(getDateCancelledAttribute(getMtDatabase()));
   }

   public final void setDateCancelled(long val)
   {
      setLong(getDateCancelledAttribute(getMtDatabase()), val);
   }

   public final void removeDateCancelled()
   {
      removeValue(getDateCancelledAttribute(getMtDatabase()));
   }

   public final boolean isDateCancelledDefaultValue()
   {
      return isDefaultValue(getDateCancelledAttribute(getMtDatabase()));
   }

   /**
    * Set by the billing constructor and by updateNeverToBeInvoiced, which also refreshes statuses
    * after the change.
    */
   private static int neverInvoiceCID = MtDatabase.allocCID(new MtAttribute.Loader("neverInvoice", CID));

   public static MtAttribute getNeverInvoiceAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(neverInvoiceCID);
   }

   public final boolean getNeverInvoice()
   {
      return getBoolean(getNeverInvoiceAttribute(getMtDatabase()));
   }

   public final void setNeverInvoice(boolean val)
   {
      setBoolean(getNeverInvoiceAttribute(getMtDatabase()), val);
   }

   public final void removeNeverInvoice()
   {
      removeValue(getNeverInvoiceAttribute(getMtDatabase()));
   }

   public final boolean isNeverInvoiceDefaultValue()
   {
      return isDefaultValue(getNeverInvoiceAttribute(getMtDatabase()));
   }

   /**
    * Filled once by the billing constructor: an empty string when the charge has no rendering
    * provider, otherwise the provider's billing reference chosen for this funder.
    */
   private static int funderAssignedRenderingProviderRefIDCID = MtDatabase.allocCID(new MtAttribute.Loader("funderAssignedRenderingProviderRefID", CID));

   public static MtAttribute getFunderAssignedRenderingProviderRefIDAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(funderAssignedRenderingProviderRefIDCID);
   }

   public final String getFunderAssignedRenderingProviderRefID()
   {
      return getString(getFunderAssignedRenderingProviderRefIDAttribute(getMtDatabase()));
   }

   public final void setFunderAssignedRenderingProviderRefID(String val)
   {
      setString(getFunderAssignedRenderingProviderRefIDAttribute(getMtDatabase()), val);
   }

   public final void removeFunderAssignedRenderingProviderRefID()
   {
      removeValue(getFunderAssignedRenderingProviderRefIDAttribute(getMtDatabase()));
   }

   public final boolean isFunderAssignedRenderingProviderRefIDDefaultValue()
   {
      return isDefaultValue(getFunderAssignedRenderingProviderRefIDAttribute(getMtDatabase()));
   }

   /**
    * The billing constructor sets this only when the charge has a chargeable type and the pay
    * plan's funder has a treatment limit for it, taking the value from that limit.
    */
   private static int feeCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCode", CID));

   public static MtAttribute getFeeCodeAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(feeCodeCID);
   }

   public final String getFeeCode()
   {
      return getString(getFeeCodeAttribute(getMtDatabase()));
   }

   public final void setFeeCode(String val)
   {
      setString(getFeeCodeAttribute(getMtDatabase()), val);
   }

   public final void removeFeeCode()
   {
      removeValue(getFeeCodeAttribute(getMtDatabase()));
   }

   public final boolean isFeeCodeNull()
   {
      return isNull(getFeeCodeAttribute(getMtDatabase()));
   }

   public final boolean isFeeCodeDefaultValue()
   {
      return isDefaultValue(getFeeCodeAttribute(getMtDatabase()));
   }

   private static int feeCodeDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCodeDescription", CID));

   public static MtAttribute getFeeCodeDescriptionAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(feeCodeDescriptionCID);
   }

   public final String getFeeCodeDescription()
   {
      return getString(getFeeCodeDescriptionAttribute(getMtDatabase()));
   }

   public final void setFeeCodeDescription(String val)
   {
      setString(getFeeCodeDescriptionAttribute(getMtDatabase()), val);
   }

   public final void removeFeeCodeDescription()
   {
      removeValue(getFeeCodeDescriptionAttribute(getMtDatabase()));
   }

   public final boolean isFeeCodeDescriptionNull()
   {
      return isNull(getFeeCodeDescriptionAttribute(getMtDatabase()));
   }

   public final boolean isFeeCodeDescriptionDefaultValue()
   {
      return isDefaultValue(getFeeCodeDescriptionAttribute(getMtDatabase()));
   }

   /**
    * Holds the adjudication day as a calendar; getAdjudicatedDay and setAdjudicatedDay wrap it as
    * a DayDate and map null to the attribute's null state, which isAdjudicated reads on the last
    * transfer of the adjustedBy chain.
    */
   private static int adjudicatedCalendarCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicatedCalendar", CID));

   public static MtAttribute getAdjudicatedCalendarAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(adjudicatedCalendarCID);
   }

   public final GregorianCalendar getAdjudicatedCalendar()
   {
      return getDate(getAdjudicatedCalendarAttribute(getMtDatabase()));
   }

   public final void setAdjudicatedCalendar(GregorianCalendar val)
   {
      setDate(getAdjudicatedCalendarAttribute(getMtDatabase()), val);
   }

   public final void removeAdjudicatedCalendar()
   {
      removeValue(getAdjudicatedCalendarAttribute(getMtDatabase()));
   }

   public final boolean isAdjudicatedCalendarNull()
   {
      return isNull(getAdjudicatedCalendarAttribute(getMtDatabase()));
   }

   public final boolean isAdjudicatedCalendarDefaultValue()
   {
      return isDefaultValue(getAdjudicatedCalendarAttribute(getMtDatabase()));
   }

   /**
    * Written together with the adjudication day and description by setAdjudicated.
    */
   private static int adjudicatedMessageCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicatedMessageCode", CID));

   public static MtAttribute getAdjudicatedMessageCodeAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(adjudicatedMessageCodeCID);
   }

   public final String getAdjudicatedMessageCode()
   {
      return getString(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
   }

   public final void setAdjudicatedMessageCode(String val)
   {
      setString(getAdjudicatedMessageCodeAttribute(getMtDatabase()), val);
   }

   public final void removeAdjudicatedMessageCode()
   {
      removeValue(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
   }

   public final boolean isAdjudicatedMessageCodeNull()
   {
      return isNull(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
   }

   public final boolean isAdjudicatedMessageCodeDefaultValue()
   {
      return isDefaultValue(getAdjudicatedMessageCodeAttribute(getMtDatabase()));
   }

   private static int adjudicatedMessageDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("adjudicatedMessageDescription", CID));

   public static MtAttribute getAdjudicatedMessageDescriptionAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(adjudicatedMessageDescriptionCID);
   }

   public final String getAdjudicatedMessageDescription()
   {
      return getString(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
   }

   public final void setAdjudicatedMessageDescription(String val)
   {
      setString(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()), val);
   }

   public final void removeAdjudicatedMessageDescription()
   {
      removeValue(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
   }

   public final boolean isAdjudicatedMessageDescriptionNull()
   {
      return isNull(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
   }

   public final boolean isAdjudicatedMessageDescriptionDefaultValue()
   {
      return isDefaultValue(getAdjudicatedMessageDescriptionAttribute(getMtDatabase()));
   }

   /**
    * Single-successor link to the charge being billed; the billing constructor reads its
    * chargeable type, rendering provider and owner location.
    */
   private static int chargeTranCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTran", CID));

   public static MtRelationship getChargeTranRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(chargeTranCID);
   }

   public final ChargeTranP getChargeTran()
   {
      return (ChargeTranP)getSuccessor(getChargeTranRelationship(getMtDatabase()));
   }

   public final void setChargeTran(ChargeTranP succ)
   {
      setSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
   }

   public final void clearChargeTran()
   {
      clearSuccessors(getChargeTranRelationship(getMtDatabase()));
   }

   /**
    * The lookups getOriginalFunderTran and getOriginalPatientTran look only at the first two
    * entries here, telling them apart by owner type, and read index 0 without a length check, so
    * this list must not be empty when they run.
    */
   private static int originalTransferTransCID = MtDatabase.allocCID(new MtRelationship.Loader("originalTransferTrans", CID));

   public static MtRelationship getOriginalTransferTransRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(originalTransferTransCID);
   }

   public final TransferTranP[] getOriginalTransferTrans()
   {
      return (TransferTranP[])getSuccessors(getOriginalTransferTransRelationship(getMtDatabase()), TransferTranP.class);
   }

   public final int getOriginalTransferTransSize()
   {
      return getSuccessorSize(getOriginalTransferTransRelationship(getMtDatabase()));
   }

   public final <E extends MtObject> MtObjectIterator<E> originalTransferTransIterator()
   {
      return successorIterator(getOriginalTransferTransRelationship(getMtDatabase()), TransferTranP.class);
   }

   public final void setOriginalTransferTrans(TransferTranP[] succs)
   {
      setSuccessors(getOriginalTransferTransRelationship(getMtDatabase()), succs);
   }

   public final void prependOriginalTransferTrans(TransferTranP succ)
   {
      prependSuccessor(getOriginalTransferTransRelationship(getMtDatabase()), succ);
   }

   public final void appendOriginalTransferTrans(TransferTranP succ)
   {
      appendSuccessor(getOriginalTransferTransRelationship(getMtDatabase()), succ);
   }

   public final void appendOriginalTransferTrans(TransferTranP[] succs)
   {
      addSuccessors(getOriginalTransferTransRelationship(getMtDatabase()), succs);
   }

   public void removeOriginalTransferTrans(TransferTranP[] succs)
   {
      removeSuccessors(getOriginalTransferTransRelationship(getMtDatabase()), succs);
   }

   public void removeOriginalTransferTrans(TransferTranP succ)
   {
      removeSuccessor(getOriginalTransferTransRelationship(getMtDatabase()), succ);
   }

   public final void clearOriginalTransferTrans()
   {
      clearSuccessors(getOriginalTransferTransRelationship(getMtDatabase()));
   }

   /**
    * May be empty; the reversal lookups return null then, and updateStatus refreshes reversal
    * transactions only when both a funder-owned and a patient-owned one are found.
    */
   private static int reversalTransferTransCID = MtDatabase.allocCID(new MtRelationship.Loader("reversalTransferTrans", CID));

   public static MtRelationship getReversalTransferTransRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(reversalTransferTransCID);
   }

   public final TransferTranP[] getReversalTransferTrans()
   {
      return (TransferTranP[])getSuccessors(getReversalTransferTransRelationship(getMtDatabase()), TransferTranP.class);
   }

   public final int getReversalTransferTransSize()
   {
      return getSuccessorSize(getReversalTransferTransRelationship(getMtDatabase()));
   }

   public final <E extends MtObject> MtObjectIterator<E> reversalTransferTransIterator()
   {
      return successorIterator(getReversalTransferTransRelationship(getMtDatabase()), TransferTranP.class);
   }

   public final void setReversalTransferTrans(TransferTranP[] succs)
   {
      setSuccessors(getReversalTransferTransRelationship(getMtDatabase()), succs);
   }

   public final void prependReversalTransferTrans(TransferTranP succ)
   {
      prependSuccessor(getReversalTransferTransRelationship(getMtDatabase()), succ);
   }

   public final void appendReversalTransferTrans(TransferTranP succ)
   {
      appendSuccessor(getReversalTransferTransRelationship(getMtDatabase()), succ);
   }

   public final void appendReversalTransferTrans(TransferTranP[] succs)
   {
      addSuccessors(getReversalTransferTransRelationship(getMtDatabase()), succs);
   }

   public void removeReversalTransferTrans(TransferTranP[] succs)
   {
      removeSuccessors(getReversalTransferTransRelationship(getMtDatabase()), succs);
   }

   public void removeReversalTransferTrans(TransferTranP succ)
   {
      removeSuccessor(getReversalTransferTransRelationship(getMtDatabase()), succ);
   }

   public final void clearReversalTransferTrans()
   {
      clearSuccessors(getReversalTransferTransRelationship(getMtDatabase()));
   }

   /**
    * This transfer's own invoice document, which can be absent on a transfer that adjusts another;
    * getRelatedInvoiceDocument then searches back through adjusts, while updateStatus refreshes
    * only this own document's advice.
    */
   private static int invoiceDocumentCID = MtDatabase.allocCID(new MtRelationship.Loader("invoiceDocument", CID));

   public static MtRelationship getInvoiceDocumentRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(invoiceDocumentCID);
   }

   public final InvoiceDocumentP getInvoiceDocument()
   {
      return (InvoiceDocumentP)getSuccessor(getInvoiceDocumentRelationship(getMtDatabase()));
   }

   public final void setInvoiceDocument(InvoiceDocumentP succ)
   {
      setSuccessor(getInvoiceDocumentRelationship(getMtDatabase()), succ);
   }

   public final void clearInvoiceDocument()
   {
      clearSuccessors(getInvoiceDocumentRelationship(getMtDatabase()));
   }

   /**
    * Any entry here makes delete refuse, reporting the advice of the first document in the list.
    */
   private static int voidedInvoiceDocumentsCID = MtDatabase.allocCID(new MtRelationship.Loader("voidedInvoiceDocuments", CID));

   public static MtRelationship getVoidedInvoiceDocumentsRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(voidedInvoiceDocumentsCID);
   }

   public final InvoiceDocumentP[] getVoidedInvoiceDocuments()
   {
      return (InvoiceDocumentP[])getSuccessors(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), InvoiceDocumentP.class);
   }

   public final int getVoidedInvoiceDocumentsSize()
   {
      return getSuccessorSize(getVoidedInvoiceDocumentsRelationship(getMtDatabase()));
   }

   public final <E extends MtObject> MtObjectIterator<E> voidedInvoiceDocumentsIterator()
   {
      return successorIterator(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), InvoiceDocumentP.class);
   }

   public final void setVoidedInvoiceDocuments(InvoiceDocumentP[] succs)
   {
      setSuccessors(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), succs);
   }

   public final void prependVoidedInvoiceDocuments(InvoiceDocumentP succ)
   {
      prependSuccessor(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), succ);
   }

   public final void appendVoidedInvoiceDocuments(InvoiceDocumentP succ)
   {
      appendSuccessor(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), succ);
   }

   public final void appendVoidedInvoiceDocuments(InvoiceDocumentP[] succs)
   {
      addSuccessors(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), succs);
   }

   public void removeVoidedInvoiceDocuments(InvoiceDocumentP[] succs)
   {
      removeSuccessors(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), succs);
   }

   public void removeVoidedInvoiceDocuments(InvoiceDocumentP succ)
   {
      removeSuccessor(getVoidedInvoiceDocumentsRelationship(getMtDatabase()), succ);
   }

   public final void clearVoidedInvoiceDocuments()
   {
      clearSuccessors(getVoidedInvoiceDocumentsRelationship(getMtDatabase()));
   }

   /**
    * Same rule as the voided documents: a non-empty list blocks delete, reporting the first
    * document's advice.
    */
   private static int invoiceDocumentsOfOtherFundersCID = MtDatabase.allocCID(new MtRelationship.Loader("invoiceDocumentsOfOtherFunders", CID));

   public static MtRelationship getInvoiceDocumentsOfOtherFundersRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(invoiceDocumentsOfOtherFundersCID);
   }

   public final InvoiceDocumentP[] getInvoiceDocumentsOfOtherFunders()
   {
      return (InvoiceDocumentP[])getSuccessors(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), InvoiceDocumentP.class);
   }

   public final int getInvoiceDocumentsOfOtherFundersSize()
   {
      return getSuccessorSize(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()));
   }

   public final <E extends MtObject> MtObjectIterator<E> invoiceDocumentsOfOtherFundersIterator()
   {
      return successorIterator(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), InvoiceDocumentP.class);
   }

   public final void setInvoiceDocumentsOfOtherFunders(InvoiceDocumentP[] succs)
   {
      setSuccessors(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), succs);
   }

   public final void prependInvoiceDocumentsOfOtherFunders(InvoiceDocumentP succ)
   {
      prependSuccessor(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), succ);
   }

   public final void appendInvoiceDocumentsOfOtherFunders(InvoiceDocumentP succ)
   {
      appendSuccessor(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), succ);
   }

   public final void appendInvoiceDocumentsOfOtherFunders(InvoiceDocumentP[] succs)
   {
      addSuccessors(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), succs);
   }

   public void removeInvoiceDocumentsOfOtherFunders(InvoiceDocumentP[] succs)
   {
      removeSuccessors(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), succs);
   }

   public void removeInvoiceDocumentsOfOtherFunders(InvoiceDocumentP succ)
   {
      removeSuccessor(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()), succ);
   }

   public final void clearInvoiceDocumentsOfOtherFunders()
   {
      clearSuccessors(getInvoiceDocumentsOfOtherFundersRelationship(getMtDatabase()));
   }

   /**
    * The billing constructor reaches the funder through this pay plan to find the treatment limit
    * and the provider reference.
    */
   private static int payPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("payPlan", CID));

   public static MtRelationship getPayPlanRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(payPlanCID);
   }

   public final PayPlanP getPayPlan()
   {
      return (PayPlanP)getSuccessor(getPayPlanRelationship(getMtDatabase()));
   }

   public final void setPayPlan(PayPlanP succ)
   {
      setSuccessor(getPayPlanRelationship(getMtDatabase()), succ);
   }

   public final void clearPayPlan()
   {
      clearSuccessors(getPayPlanRelationship(getMtDatabase()));
   }

   /**
    * Forward link to the transfer that replaces this one; getFinalAdjustmentTransfer follows it to
    * the end of the chain and delete removes the replacing transfer before anything else.
    */
   private static int adjustedByCID = MtDatabase.allocCID(new MtRelationship.Loader("adjustedBy", CID));

   public static MtRelationship getAdjustedByRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(adjustedByCID);
   }

   public final FunderTransferP getAdjustedBy()
   {
      return (FunderTransferP)getSuccessor(getAdjustedByRelationship(getMtDatabase()));
   }

   public final void setAdjustedBy(FunderTransferP succ)
   {
      setSuccessor(getAdjustedByRelationship(getMtDatabase()), succ);
   }

   public final void clearAdjustedBy()
   {
      clearSuccessors(getAdjustedByRelationship(getMtDatabase()));
   }

   /**
    * Backward link to the transfer this one replaces; getRelatedInvoiceDocument walks it until it
    * meets a transfer that has an invoice document.
    */
   private static int adjustsCID = MtDatabase.allocCID(new MtRelationship.Loader("adjusts", CID));

   public static MtRelationship getAdjustsRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(adjustsCID);
   }

   public final FunderTransferP getAdjusts()
   {
      return (FunderTransferP)getSuccessor(getAdjustsRelationship(getMtDatabase()));
   }

   public final void setAdjusts(FunderTransferP succ)
   {
      setSuccessor(getAdjustsRelationship(getMtDatabase()), succ);
   }

   public final void clearAdjusts()
   {
      clearSuccessors(getAdjustsRelationship(getMtDatabase()));
   }

   /**
    * Payment applications against this transfer; the amount methods sum only those not cancelled,
    * while delete removes every entry, cancelled ones included.
    */
   private static int paymentsCID = MtDatabase.allocCID(new MtRelationship.Loader("payments", CID));

   public static MtRelationship getPaymentsRelationship(MtDatabase db)
   {
      return (MtRelationship)db.getCachedObject(paymentsCID);
   }

   public final TransferPaymentAppP[] getPayments()
   {
      return (TransferPaymentAppP[])getSuccessors(getPaymentsRelationship(getMtDatabase()), TransferPaymentAppP.class);
   }

   public final int getPaymentsSize()
   {
      return getSuccessorSize(getPaymentsRelationship(getMtDatabase()));
   }

   public final <E extends MtObject> MtObjectIterator<E> paymentsIterator()
   {
      return successorIterator(getPaymentsRelationship(getMtDatabase()), TransferPaymentAppP.class);
   }

   public final void setPayments(TransferPaymentAppP[] succs)
   {
      setSuccessors(getPaymentsRelationship(getMtDatabase()), succs);
   }

   public final void prependPayments(TransferPaymentAppP succ)
   {
      prependSuccessor(getPaymentsRelationship(getMtDatabase()), succ);
   }

   public final void appendPayments(TransferPaymentAppP succ)
   {
      appendSuccessor(getPaymentsRelationship(getMtDatabase()), succ);
   }

   public final void appendPayments(TransferPaymentAppP[] succs)
   {
      addSuccessors(getPaymentsRelationship(getMtDatabase()), succs);
   }

   public void removePayments(TransferPaymentAppP[] succs)
   {
      removeSuccessors(getPaymentsRelationship(getMtDatabase()), succs);
   }

   public void removePayments(TransferPaymentAppP succ)
   {
      removeSuccessor(getPaymentsRelationship(getMtDatabase()), succ);
   }

   public final void clearPayments()
   {
      clearSuccessors(getPaymentsRelationship(getMtDatabase()));
   }

   public static final String PERSISTENT_TYPE = "FunderTransferP";
   public static final int ADJUDICATION_PENDING          = 0;
   public static final int ADJUDICATION_APPROVED         = 1;
   public static final int ADJUDICATION_APPROVED_WITH_ADJUSTMENT = 2;
   public static final int ADJUDICATION_DECLINED         = 3;


   /**
    * Create request funder transfer - one transfer per charge
    */
   public FunderTransferP(ClinicDBKey clinicKey, Date dateCancelled,
                          boolean isNeverToBeInvoiced, ChargeTranP chargeTran,
                          PayPlanP payPlan)
   {
      // The class descriptor comes from the charge's database, so the transfer is created in the
      // same database as its charge and chargeTran must not be null.
      super(getClass(chargeTran.getMtDatabase()), clinicKey);
      setDateCancelled(ConvertPersistent.toLong(dateCancelled));
      setNeverInvoice(isNeverToBeInvoiced);
      setChargeTran(chargeTran);
      setDatePaid(ConvertPersistent.toLong((Date)null));   //- Date paid is initialized to null
      setPayPlan(payPlan);

      // Set fee code if available.
      NamedObjectP chargeableType = chargeTran.getChargeableType();
      // Without a chargeable type there is nothing to look a treatment limit up by, so the fee
      // code is not set.
      if (chargeableType != null)
      {
        // payPlan is dereferenced here and again for the provider reference, so it must be
        // non-null whenever the charge has a chargeable type or a rendering provider.
        FunderTreatmentLimitP limit = payPlan.getFunder()
                                             .getTreatmentLimit(chargeableType);

        if (limit != null)
            setFeeCode(limit.getFeeCode());
      }

      // Set funder assigned rendering doctor provider ID.  If none, set empty string.
      ResourceP renderingPro = chargeTran.getRenderingProviderResource();
      if (renderingPro == null)
      {
        setFunderAssignedRenderingProviderRefID("");
      }
      else
      {
        FunderP funder = payPlan.getFunder();
        // The EAgentP found for the charge's owner location is passed alongside the funder to
        // getBillingBestReferenceID, which returns the reference stored for this transfer.
        EAgentP eAgent = funder.getEAgentForLocation(chargeTran.getOwnerLocation());

        String proID = renderingPro.getBillingBestReferenceID(payPlan.getFunder(), eAgent);
        setFunderAssignedRenderingProviderRefID(proID);
      }
   }


   /**
    * A null datePaid goes through the same conversion the billing constructor uses;
    * updateStatus(true) then refreshes the original and reversal transactions and the own invoice
    * advice.
    */
   public void updateDatePaid(Date datePaid)
   {
      setDatePaid(ConvertPersistent.toLong(datePaid));
      updateStatus(true);
   }


   /**
    * Follows the same store-then-refresh path as updateDatePaid; the new value changes what
    * isCancelled and getTransientStatus report.
    */
   public void updateDateCancelled(Date dateCancelled)
      throws PersistenceException
   {
      setDateCancelled(ConvertPersistent.toLong(dateCancelled));
      updateStatus(true);
   }


   /**
    * Stores the flag and then refreshes statuses, including the invoice advice.
    */
   public void updateNeverToBeInvoiced(boolean isNeverToBeInvoiced)
   {
      setNeverInvoice(isNeverToBeInvoiced);
      updateStatus(true);
   }


   /**
    * Refuses to delete once an invoice document is tied to this transfer, either its own or one
    * found back along adjusts, then any voided document, then any document of another funder; each
    * refusal throws with the advice entry of the first offending document before anything is
    * removed.
    */
   public void delete(DBManager manager)
      throws PersistenceException
   {
      if ( getRelatedInvoiceDocument() != null )
      {
         AccountEntry entry = getRelatedInvoiceDocument().getAdvice().getTransient();

         throw new PersistenceException(entry, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }

      if ( getVoidedInvoiceDocumentsSize() > 0 )
      {
         AccountEntry entry = getVoidedInvoiceDocuments()[0].getAdvice().getTransient();

         throw new PersistenceException(entry, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }

      if ( getInvoiceDocumentsOfOtherFundersSize() > 0 )
      {
         AccountEntry entry = getInvoiceDocumentsOfOtherFunders()[0].getAdvice().getTransient();

         throw new PersistenceException(entry, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }

      // The replacing transfer runs this same method before anything here is removed, so a refusal
      // anywhere down the adjustedBy chain throws while every transfer in it is still intact.
      if ( getAdjustedBy() != null )
         getAdjustedBy().delete(manager);

      // Delete payments
      TransferPaymentAppP[] payments = getPayments();

      // Cancelled applications are deleted too, unlike the amount methods, which skip them.
      if ( payments != null  &&  payments.length > 0 )
         for(int i=0;i<payments.length;i++)
            payments[i].delete();

      // Linked transactions are deleted while the relationships still lead to them; remove() on
      // this object comes last for that reason.
      if ( getOriginalPatientTran() != null )
         getOriginalPatientTran().delete(manager);

      if ( getOriginalFunderTran() != null )
         getOriginalFunderTran().delete(manager);

      if ( getReversalPatientTran() != null )
         getReversalPatientTran().delete(manager);

      if ( getReversalFunderTran() != null )
         getReversalFunderTran().delete(manager);

      remove();
   }


   public boolean isCancelled()
   {
      // Relies on ConvertPersistent.toDate returning null for the value the billing constructor
      // stores from a null Date.
      if ( ConvertPersistent.toDate(getDateCancelled()) != null )
         return true;
      else
         return false;
   }


   public boolean isAdjudicated()
   {
      // Adjudication is read from the last transfer in the adjustedBy chain, not from this one, so
      // a transfer counts as adjudicated once its final replacement has an adjudication day.
      if ( getFinalAdjustmentTransfer().getAdjudicatedDay() != null )
         return true;
      else
         return false;
   }


   //-----------------------------------------------------------------------------------
   // This amount returnd is negative - because funder pays us.
   //-----------------------------------------------------------------------------------
   public int getAmountPaid()
   {
      // Relies on getPayments returning an array, possibly empty, since it is iterated directly;
      // with no applications the sum stays 0.
      TransferPaymentAppP[] payments = getPayments();

      int amount = 0;

      for(TransferPaymentAppP payment : payments)
      {
         // Example: applications of -500, -300 (cancelled) and -200 give -700.
         if ( !payment.isCancelled() )
            amount += payment.getAmountInCents();
      }

      return amount;
   }

   //-----------------------------------------------------------------------------------
   // This amount returnd is negative - because funder pays us.
   //-----------------------------------------------------------------------------------
   public int getAmountPaidAsOf(GregorianCalendar effDay)
   {
      TransferPaymentAppP[] paymentAppsP = getPayments();

      int amount = 0;

      for(PaymentAppP appP : paymentAppsP)
      {
        // !effDay.before(...) keeps applications whose payment is effective on or before effDay,
        // the same instant included; example: payments effective on days 3 and 9 count only the
        // first for an effDay of 5.
        if((!appP.isCancelled()) && !effDay.before(appP.getPayment().getEffectiveCal()))
          amount += appP.getAmountInCents();
      }

      return amount;
   }


   public int getAmountNontaxPaid()
   {
      // Compute non-tax paid amount.  Get the original amounts.
      int taxAmt     = getOriginalFunderTran().getTotalTaxAmount();
      int paidAmt    = getAmountPaid();
      
      // Without tax, the whole paid amount is non-tax.
      if (taxAmt == 0) return paidAmt; 

      int nontaxAmt = getOriginalFunderTran().getAmountInCents();
      int totalAmt  = nontaxAmt + taxAmt;

      // Share of the paid amount, rounded half away from zero.
      double unrounded = (double) nontaxAmt * paidAmt / totalAmt;
      // The int cast truncates toward zero, so shifting by 0.5 away from zero first rounds half
      // away from zero: -260.87 becomes -261.37 and then -261, and 260.5 becomes 261.
      int rounded = (int)((unrounded < 0) ? unrounded - 0.5 : unrounded + 0.5);
       
      return rounded;
   }


   public boolean isPaid()
   {
      // Negating the negative paid sum compares positive cents: with a total of 1150, payments
      // summing to -1150 or -1200 count as paid and -1149 does not; a total of 0 is paid even with
      // no payments.
      if ( getTotalAmount() <= -getAmountPaid() )
         return true;
      else
         return false;
   }
   
   public boolean isPaidAsOf(GregorianCalendar effDay)
   {
      // Same test as isPaid, counting only payments effective on or before effDay.
      if ( getTotalAmount() <= -getAmountPaidAsOf(effDay))
         return true;
      else
         return false;
   }


   /** Returns total amount as of now. */
   public int getTotalAmount()
   {
      // Reads the original funder transaction, so a transfer without one throws here instead of
      // returning a total.
      int amt = getOriginalFunderTran().getAmountInCents();
      int tax = getOriginalFunderTran().getTotalTaxAmount();

      return amt + tax;
   }


   /**
    Note this has to be a transient status - just for reference
    Owner status has to be calculated from all transient statuses of all funder transfers
   */
   //-----------------------------------------------------------------------------------
   byte getTransientStatus()
   {
     // The checks run in a fixed order and the first match wins: cancellation, then partial or
     // excess payment, then a missing invoice, then exact payment, then adjudication.
     if ( isCancelled() )
     {
       if(isAdjudicated())
         return 9;
       else
         return 10;
     }
             
     int paid       = getAmountPaid();

     // The original transfer amount:
     int payable    = getOriginalFunderTran().getAmountInCents() +
                      getOriginalFunderTran().getTotalTaxAmount();
     
     
     // Example with payable 1000: paid -400 gives 12, paid -1200 gives 14, paid -1000 gives 11 if
     // a related invoice document exists and 13 if not, and paid 0 with an invoice gives 6 when
     // adjudicated and 0 otherwise.
     if ((-paid > 0) && (-paid < payable))
       return 12;
       
     else if (-paid > payable)
       return 14;
       
     // Uses the related document, so an invoice on an earlier transfer in the adjusts chain also
     // counts as invoiced.
     InvoiceDocumentP invoiceP = getRelatedInvoiceDocument();
       
     if (invoiceP == null)
       return 13;
       
     if (-paid == payable)
       return 11;
       
     if(isAdjudicated())
       return 6;
       
     // If we reach here, we have an invoiced unpaid, unadjudicated, not cancelled charge.
     return 0;
   }
   
   /**
   * Convenience methods getting TransferTrans of some property to simplify client code.
   */
   public TransferTranP getOriginalFunderTran()
   {
      TransferTranP[] trans = getOriginalTransferTrans();

      // Returns index 0 when a FunderP owns it; otherwise it returns index 1 without checking that
      // entry's owner, or null when there is only one entry.
      if ( trans[0].getOwner() instanceof FunderP )
         return trans[0];
      else if ( trans.length > 1 )
         return trans[1];
      else
         return null;
   }


   public TransferTranP getReversalFunderTran()
   {
      TransferTranP[] trans = getReversalTransferTrans();

      // Unlike the original lookups, a null or empty reversal list returns null instead of
      // throwing.
      if ( trans == null  ||  trans.length == 0 )
         return null;
      else if ( trans[0].getOwner() instanceof FunderP )
         return trans[0];
      else if ( trans.length > 1 )
         return trans[1];
      else
         return null;
   }


   public TransferTranP getOriginalPatientTran()
   {
      TransferTranP[] trans = getOriginalTransferTrans();

      // Mirror of getOriginalFunderTran, testing for a PatientP owner at index 0 and otherwise
      // taking index 1.
      if ( trans[0].getOwner() instanceof PatientP )
         return trans[0];
      else if ( trans.length > 1 )
         return trans[1];
      else
         return null;
   }


   public TransferTranP getReversalPatientTran()
   {
      TransferTranP[] trans = getReversalTransferTrans();

      if ( trans == null  ||  trans.length == 0 )
         return null;
      else if ( trans[0].getOwner() instanceof PatientP )
         return trans[0];
      else if ( trans.length > 1 )
         return trans[1];
      else
         return null;
   }


   public FunderTransferP getFinalAdjustmentTransfer()
   {
      // Starts at this transfer, so one with no adjustedBy returns itself.
      return getFinalAdjustmentTransfer(this);
   }


   private FunderTransferP getFinalAdjustmentTransfer(FunderTransferP transfer)
   {
      // Example: with A adjusted by B and B adjusted by C, the walk from A, B or C returns C.
      FunderTransferP adjustment = transfer.getAdjustedBy();

      if ( adjustment == null )
         return transfer;
      else
         return getFinalAdjustmentTransfer(adjustment);
   }



   public boolean isRelatedTransferInvoiced()
   {
      // True also when only an earlier transfer in the adjusts chain carries the invoice document.
      if ( getRelatedInvoiceDocument() != null )
         return true;
      else
         return false;
   }


   Integer getRelatedInvoiceSequenceNumber()
   {
      InvoiceDocumentP doc = getRelatedInvoiceDocument();
      InvoiceAdviceP advice = ( doc == null ) ? null : doc.getAdvice();

      // Null when there is no related document or it has no advice; otherwise the advice's
      // sequence number is boxed.
      return ( advice == null ) ? null : new Integer(advice.getSequenceNumber());
   }


   /**
   * Return funder assigned invoice number
   */
   String getRelatedFunderAssignedInvoiceNumber()
   {
      InvoiceDocumentP doc = getRelatedInvoiceDocument();
      InvoiceAdviceP advice = ( doc == null ) ? null : doc.getAdvice();

      // Goes from the related document to its advice and then to the advice's document for the
      // funder-assigned number; null when the document or advice is missing.
      return ( advice == null ) ? null : advice.getDocument().getFunderAssignedInvoiceNumber();
   }


   /**
   * If the charge was adjusted, then there is no invoice document for the adjusted charge.
   * We have to travel backwards through the 'adjusts' link to find the document.
   */
   public InvoiceDocumentP getRelatedInvoiceDocument()
   {
      InvoiceDocumentP doc = getInvoiceDocument();

      FunderTransferP adjustedTransfer = getAdjusts();

      // Example: if C adjusts B and B adjusts A, and only A has a document, C checks its own, then
      // B's, then A's and returns A's; the loop stops at the first document found, or returns null
      // when the chain ends.
      while ( adjustedTransfer != null  &&  doc == null )
      {
         doc = adjustedTransfer.getInvoiceDocument();
         adjustedTransfer = adjustedTransfer.getAdjusts();
      }

      return doc;
   }


   public DayDate getAdjudicatedDay()
   {
      MtDatabase db   = getMtDatabase();

      // The attribute's null state, not a default value, is what marks a transfer as not
      // adjudicated.
      if (isNull(getAdjudicatedCalendarAttribute(db)))
         return null;
      else
         return new DayDate(getAdjudicatedCalendar());
   }


   private void setAdjudicatedDay(DayDate day)
   {
      // A null day clears the attribute through setNull, so getAdjudicatedDay and isAdjudicated
      // then read the transfer as not adjudicated.
      if ( day == null )
      {
         MtDatabase db   = getMtDatabase();
         setNull(getAdjudicatedCalendarAttribute(db));
      }
      else
         setAdjudicatedCalendar(DayDate.toCalendar(day));
   }


   public void setAdjudicated(DayDate day, String msgCode, String msg)
   {
      // Day, code and description are stored as given, and updateStatus(true) then refreshes the
      // transactions and the own invoice advice.
      setAdjudicatedDay(day);
      setAdjudicatedMessageCode(msgCode);
      setAdjudicatedMessageDescription(msg);

      updateStatus(true);
   }


   public TransferPaymentAppP[] getPaymentsNotCancelled()
   {
      TransferPaymentAppP[] apps = getPayments();

      // Collects only non-cancelled applications into a new array sized to the matches; when none
      // qualify the result has length zero.
      ArrayList<TransferPaymentAppP> list = new ArrayList<TransferPaymentAppP>(apps.length);

      for(TransferPaymentAppP app : apps)
      {
         if ( !app.isCancelled() )
            list.add(app);
      }

      return list.toArray(new TransferPaymentAppP[list.size()]);
   }


   public void updateStatus(boolean isUpdateInvoiceStatus)
   {
      TransferTranP funderTran = getOriginalFunderTran();
      TransferTranP patientTran = getOriginalPatientTran();

      // Both original transactions must be found; if either is missing the method returns before
      // touching reversals or the invoice advice.
      if ( funderTran == null  ||  patientTran == null )
         return;

      funderTran.updateStatus();
      patientTran.updateStatus();

      funderTran = getReversalFunderTran();
      patientTran = getReversalPatientTran();

      // Reversal transactions are refreshed only as a pair, and their absence does not stop the
      // invoice step.
      if ( funderTran != null  &&  patientTran != null )
      {
         funderTran.updateStatus();
         patientTran.updateStatus();
      }

      if ( isUpdateInvoiceStatus )
      {
         // Uses this transfer's own invoiceDocument rather than getRelatedInvoiceDocument, so an
         // adjusting transfer without its own document refreshes no advice.
         InvoiceDocumentP doc = getInvoiceDocument();

         if ( doc != null )
            doc.getAdvice().updateStatus();
      }
   }
}
