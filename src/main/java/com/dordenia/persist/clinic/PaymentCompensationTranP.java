/*
 * Persists a compensation transaction tied to a payment, adding a description string and a
 * paymentTran relationship on top of CompensationTranP. The full constructor hands the shared
 * fields to the superclass, passing null in one slot and serviceDay last, then links the payment
 * and description and calls updateStatus only after both are stored. getTransient flattens the
 * stored state, including the name of whoever handled the linked payment, into a
 * PaymentCompensationTran value, which getTransientAccountEntry and getTransientObject both
 * return. getTransientType reports the constant 16 for every instance.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.PaymentCompensationTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class PaymentCompensationTranP
   extends CompensationTranP
{
   /**
    * Must stay declared before descriptionCID and paymentTranCID, since their loaders read it
    * while static initializers run top to bottom.
    */
   static private int CID = 
      MtDatabase.allocCID (new MtClass.Loader ("com.dordenia.persist.clinic.PaymentCompensationTranP"));

   public static MtClass getClass (MtDatabase _mtDatabase) {
      return (MtClass) _mtDatabase.getCachedObject (CID);
   }

   public PaymentCompensationTranP (MtDatabase _mtDatabase, int _mtOid){
      super (_mtDatabase, _mtOid);
   }

   protected PaymentCompensationTranP (MtClass _mtClass){
      super (_mtClass);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   instanceIterator (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).instanceIterator (PaymentCompensationTranP.class);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   instanceIterator (MtDatabase _mtDatabase, int _mtNumObjPerBuffer) {
      return getClass (_mtDatabase).instanceIterator (
         _mtNumObjPerBuffer, PaymentCompensationTranP.class);
   }

   public static long getInstanceNumber (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).getInstanceNumber ();
   }

   public static <E extends MtObject> MtObjectIterator <E>
   ownInstanceIterator (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).ownInstanceIterator (PaymentCompensationTranP.class);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   ownInstanceIterator (MtDatabase _mtDatabase, int _mtNumObjPerBuffer) {
      return getClass (_mtDatabase).ownInstanceIterator (
         _mtNumObjPerBuffer, PaymentCompensationTranP.class);
   }

   public static long getOwnInstanceNumber (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).getOwnInstanceNumber ();
   }

   static private int descriptionCID = 
      MtDatabase.allocCID (new MtAttribute.Loader ("description", CID));

   /**
    * Resolves the description attribute from the given database's cache using the id allocated
    * above.
    */
   public static MtAttribute getDescriptionAttribute (MtDatabase _mtDatabase) {
      return (MtAttribute) _mtDatabase.getCachedObject (
         descriptionCID);
   }

   //
   //   Summary of attribute description.
   //

   //
   //   Gets the value of attribute description.
   //
   final public String getDescription () {
      // Fetches the descriptor on every call because it belongs to the database this object lives
      // in.
      return getString (getDescriptionAttribute (getMtDatabase ()));
   }

   //
   //   Sets the value of attribute description.
   //
   final public void setDescription (String _val) {
      setString (getDescriptionAttribute (getMtDatabase ()), _val);
   }

   //
   //   Removes the value of attribute description.
   //
   final public void removeDescription () {
      removeValue (getDescriptionAttribute (getMtDatabase ()));
   }

   //
   //   Determines whether the value of attribute description is the default
   // value.
   //
   final public boolean isDescriptionDefaultValue () {
      return isDefaultValue (getDescriptionAttribute (getMtDatabase ()));
   }

   static private int paymentTranCID = 
      MtDatabase.allocCID (new MtRelationship.Loader ("paymentTran", CID));

   /**
    * Relationship descriptor for the single link from this compensation to the payment it
    * compensates.
    */
   public static MtRelationship getPaymentTranRelationship (MtDatabase _mtDatabase) {
      return (MtRelationship) _mtDatabase.getCachedObject (
         paymentTranCID);
   }

   //
   //   Summary of relationship paymentTran.
   //
   final public CurrencyTranP getPaymentTran () {
      // getTransient dereferences this result to reach the handler's name, so the link must be set
      // before a transient copy is taken.
      return (CurrencyTranP) getSuccessor (
         getPaymentTranRelationship (getMtDatabase ()));
   }

   final public void setPaymentTran (CurrencyTranP _succ) {
      setSuccessor (getPaymentTranRelationship (getMtDatabase ()), _succ);
   }

   final public void clearPaymentTran () {
      clearSuccessors (getPaymentTranRelationship (getMtDatabase ()));
   }

   public PaymentCompensationTranP (
      ClinicDBKey clinicKey,
      int id,
      ResourceP provider,
      ClinicLocationP ownerLocation,
      ClinicLocationP entryLocation,
      DayDate effectiveDay,
      Date postedDateTime,
      int chargeAmount,
      int compensationAmount,
      DayDate serviceDay,
      EntityNameP patientName,
      String description,
      CurrencyTranP payment)
      throws PersistenceException
   {
      // The class descriptor is taken from ownerLocation's database, so ownerLocation must be
      // non-null; note the superclass argument order, with null between compensationAmount and
      // patientName and serviceDay placed after patientName.
      super (getClass (ownerLocation.getMtDatabase ()),
             clinicKey,
             id,
             provider,
             ownerLocation,
             entryLocation,
             effectiveDay,
             postedDateTime,
             chargeAmount,
             compensationAmount,
             null,
             patientName,
             serviceDay);

      // Set after the superclass constructor has created the persistent object, since the setters
      // need its database.
      setPaymentTran (payment);
      setDescription (description);

      // Runs last, after the payment link and description are stored.
      updateStatus ();
   }   
      
   /**
    * Creates an empty instance of this class in db with none of the fields set.
    */
   public PaymentCompensationTranP (MtDatabase db) 
   {
      super (getClass (db));   
   }

   public String toString ()
   {
      return super.toString() + "[PaymentCompensationTranP]";
   }

   public PaymentCompensationTran getTransient ()
   {
      DayDate serviceDay = getServiceDay ();

      // Owner, entry location, owner location, patient name and the payment's handler are all
      // dereferenced, so each must be set or this throws; the values are packed in the order the
      // PaymentCompensationTran constructor expects.
      return new PaymentCompensationTran (
         getId (),
         getCreationTimeDate (),
         getLastChangeTimeDate (),
         getCreatedByUserKey (),
         getInfoAmountInCents (),
         getAmountInCents (),
         getEffectiveDay (),
         getPostedDateTime (),
         getOwner ().getEntityDBKey(),
         getEntryLocation ().getDBKey (),
         getOwnerLocation ().getDBKey (),
         getTransientStatus (),
         getDateGLPostedDate(),
         isCancelled(),
         serviceDay,
         getPatientName().getTransient(),
         getDescription(),
         getPaymentTran ().getHandledBy ().getName (), 
			   getHeadOfficeBills());
   }

   public AccountEntry getTransientAccountEntry ()
   {
      // The cast holds only because the value built by getTransient is a PaymentCompensationTran
      // that is also an AccountEntry.
      return (AccountEntry) getTransient ();
   }

   public byte getTransientType ()
   {
      // Returns the constant code 16 for every instance, independent of stored state.
      return 16;
   }
      
   public PersistentObject getTransientObject ()
   {
      return getTransient ();
   }
}
