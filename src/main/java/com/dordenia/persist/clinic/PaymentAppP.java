/*
 * Persists the application of part of a payment to a payable item, storing the applied amount in
 * cents and a single link to the paying CurrencyTranP through the Matisse reflection API. Each
 * class, attribute and relationship id is allocated once when the class loads, and every accessor
 * resolves it against the given database's object cache on each call. The data constructor checks
 * a "create" permission against the payment's owner location before linking payment and amount,
 * and delete checks a "delete" permission on this object. Visibility, location and cancellation
 * queries all delegate to the linked payment, while subclasses supply the paid item that the
 * transient PaymentApp is built from.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

import javax.security.auth.Subject;

abstract public class PaymentAppP
   extends BaseP
   implements IPermissibleItem
{
   /**
    * Static initializers run in textual order, so this id must be assigned before amountInCentsCID
    * and paymentCID, whose loaders take it as their owner; moved below them it would still be zero
    * when they run.
    */
   static private int CID = 
      MtDatabase.allocCID (new MtClass.Loader ("com.dordenia.persist.clinic.PaymentAppP"));

   /**
    * This static overload takes a database and so does not clash with the no-argument
    * Object.getClass used in the constructor and delete.
    */
   public static MtClass getClass (MtDatabase _mtDatabase) {
      return (MtClass) _mtDatabase.getCachedObject (CID);
   }

   public PaymentAppP (MtDatabase _mtDatabase, int _mtOid){
      super (_mtDatabase, _mtOid);
   }

   protected PaymentAppP (MtClass _mtClass){
      super (_mtClass);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   instanceIterator (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).instanceIterator (PaymentAppP.class);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   instanceIterator (MtDatabase _mtDatabase, int _mtNumObjPerBuffer) {
      return getClass (_mtDatabase).instanceIterator (
         _mtNumObjPerBuffer, PaymentAppP.class);
   }

   public static long getInstanceNumber (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).getInstanceNumber ();
   }

   public static <E extends MtObject> MtObjectIterator <E>
   ownInstanceIterator (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).ownInstanceIterator (PaymentAppP.class);
   }

   public static <E extends MtObject> MtObjectIterator <E>
   ownInstanceIterator (MtDatabase _mtDatabase, int _mtNumObjPerBuffer) {
      return getClass (_mtDatabase).ownInstanceIterator (
         _mtNumObjPerBuffer, PaymentAppP.class);
   }

   public static long getOwnInstanceNumber (MtDatabase _mtDatabase) {
      return getClass (_mtDatabase).getOwnInstanceNumber ();
   }

   static private int amountInCentsCID = 
      MtDatabase.allocCID (new MtAttribute.Loader ("amountInCents", CID));

   /**
    * Resolves the attribute descriptor from the database cache using the id allocated above, so
    * the same id works for any open database.
    */
   public static MtAttribute getAmountInCentsAttribute (MtDatabase _mtDatabase) {
      return (MtAttribute) _mtDatabase.getCachedObject (
         amountInCentsCID);
   }

   //
   //   Summary of attribute amountInCents.
   //

   //
   //   Gets the value of attribute amountInCents.
   //
   final public int getAmountInCents () {
      // Looks the descriptor up again on every call instead of holding it in a field, because it
      // belongs to the database this object lives in.
      return getInteger (getAmountInCentsAttribute (getMtDatabase ()));
   }

   //
   //   Sets the value of attribute amountInCents.
   //
   final public void setAmountInCents (int _val) {
      setInteger (getAmountInCentsAttribute (getMtDatabase ()), _val);
   }

   //
   //   Removes the value of attribute amountInCents.
   //
   final public void removeAmountInCents () {
      removeValue (getAmountInCentsAttribute (getMtDatabase ()));
   }

   //
   //   Determines whether the value of attribute amountInCents is the 
   //default value.
   //
   final public boolean isAmountInCentsDefaultValue () {
      return isDefaultValue (getAmountInCentsAttribute (getMtDatabase ()));
   }

   static private int paymentCID = 
      MtDatabase.allocCID (new MtRelationship.Loader ("payment", CID));

   /**
    * Relationship descriptor for the single link from this application to its payment transaction.
    */
   public static MtRelationship getPaymentRelationship (MtDatabase _mtDatabase) {
      return (MtRelationship) _mtDatabase.getCachedObject (
         paymentCID);
   }

   //
   //   Summary of relationship payment.
   //
   final public CurrencyTranP getPayment () {
      // Returns the one successor cast to CurrencyTranP; isRelated, isLocatedAt, isCancelled and
      // getTransientPayableItemPaymentApp all dereference this result without a check, so they
      // rely on the payment being set.
      return (CurrencyTranP) getSuccessor (
         getPaymentRelationship (getMtDatabase ()));
   }

   final public void setPayment (CurrencyTranP _succ) {
      setSuccessor (getPaymentRelationship (getMtDatabase ()), _succ);
   }

   final public void clearPayment () {
      clearSuccessors (getPaymentRelationship (getMtDatabase ()));
   }

   public PaymentAppP (
	      MtClass classP, 
            ClinicDBKey clinicKey,
            CurrencyTranP payment,
            int amountInCents)
      {
         // The permission check needs the payment, so payment must be non-null here or the call to
         // getOwnerLocation throws.
         super (classP, clinicKey);
         //check permission to add a payment on current location
         ItemPermission p = new ItemPermission(
         getClass().getName() , "create" , payment.getOwnerLocation()) ;   
         // Throws AccessControlException when denied; because it runs before setPayment and
         // setAmountInCents, a denied caller leaves neither value written.
         AccessController.checkPermission(p);
         
         setPayment (payment);
         setAmountInCents (amountInCents);
      }
      
      /**
       * Subclasses return the item this amount is applied to; getTransientPaymentApp converts it
       * to the transient payable item.
       */
      abstract public IPayableItemP getPaidItem ();
      
      public void delete ()
      {
         
         // Unlike the constructor, the delete permission is scoped to this object itself instead
         // of to a location.
         ItemPermission p = new ItemPermission(
         getClass().getName() , "delete" , this) ;
         AccessController.checkPermission(p);
         
         remove ();
      }

      /**
       * Builds the view seen from the payment side: the paid item plus the applied amount, for
       * example 2500 cents yields a PaymentApp carrying 2500.
       */
      public PaymentApp getTransientPaymentApp ()
      {
         int amount = getAmountInCents ();
         IPayableItem payableItem = getPaidItem ()
            .getTransientPayableItem ();
         return new PaymentApp (payableItem, amount);
      }

      /**
       * Builds the opposite view seen from the item side: the transient payment plus the same
       * applied amount.
       */
      public PayableItemPaymentApp getTransientPayableItemPaymentApp ()
      {
         int amount = getAmountInCents ();
         CurrencyTran payment = getPayment ().getTransient ();
         return new PayableItemPaymentApp (payment, amount);
      }
      //This method will check to see if the subject contains permission to 
      //view this object. If not it returns false if they do then true
      public boolean isRelated (Subject subject , String relationshipName)
      {
         return getPayment ().isRelated (subject, relationshipName);
      }

      //This method checks to see if the paymentApp is located at the 
      //specified location
      public boolean isLocatedAt (ClinicLocationDBKey locKey)
      {
         return getPayment ().isLocatedAt (locKey);
      }
      public boolean isCancelled()
      {
         
         return getPayment().getCancelled();
      }
}
