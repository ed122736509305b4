/*
 * Base persistent class for records that belong to one clinic, holding the clinic id as an integer
 * attribute. ClinicLocationUserTypeP extends it and uses the constructor that requires a non-null
 * ClinicDBKey. getClinicKey turns the stored id back into a ClinicDBKey and keeps it in a
 * transient field for later calls.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class CustomerBaseP extends com.matisse.reflect.MtObject
{
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.CustomerBaseP"));
   
   public static MtClass getClass(MtDatabase db)
   {
      return (MtClass)db.getCachedObject(CID);
   }
   
   public CustomerBaseP(MtDatabase db, int mtOid)
   {
      super(db, mtOid);
   }
   
   protected CustomerBaseP(MtClass mtCls)
   {
      super(mtCls);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> instanceIterator(MtDatabase db)
   {
      return getClass(db).instanceIterator(CustomerBaseP.class);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).instanceIterator(numObjPerBuffer, CustomerBaseP.class);
   }
   
   public static long getInstanceNumber(MtDatabase db)
   {
      return getClass(db).getInstanceNumber();
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
   {
      return getClass(db).ownInstanceIterator(CustomerBaseP.class);
   }
   
   public static <E extends MtObject>
   MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
   {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, CustomerBaseP.class);
   }
   
   public static long getOwnInstanceNumber(MtDatabase db)
   {
      return getClass(db).getOwnInstanceNumber();
   }
   
   
   
   /**
    * Attribute descriptor allocated against this class's CID, so subclasses read and write the
    * same clinicId attribute.
    */
   private static int clinicIdCID = MtDatabase.allocCID(new MtAttribute.Loader("clinicId", CustomerBaseP.CID));
   
   public static MtAttribute getClinicIdAttribute(MtDatabase db)
   {
      return (MtAttribute)db.getCachedObject(clinicIdCID);
   }
   
   
   
   public final int getClinicId()
   {
      return getInteger(getClinicIdAttribute(getMtDatabase()));
   }
   
   public final void setClinicId(int val)
   {
      setInteger(getClinicIdAttribute(getMtDatabase()), val);
   }
   
   public final void removeClinicId()
   {
      removeValue(getClinicIdAttribute(getMtDatabase()));
   }
   
   public final boolean isClinicIdDefaultValue()
   {
      return isDefaultValue(getClinicIdAttribute(getMtDatabase()));
   }
   
   
   /**
    * Marked transient, so Java serialization skips it; it is filled on the first getClinicKey call
    * and then reused unchanged.
    */
   private transient ClinicDBKey mClinicKey = null;
   
   public CustomerBaseP(MtClass clazz, ClinicDBKey clinicKey)
   {
      super(clazz);
      
      // A null key fails with a RuntimeException after the superclass constructor has run; a key
      // with id 5 stores clinicId 5.
      if (clinicKey == null)
         throw new RuntimeException("null clinic key");
      else
         setClinicId(clinicKey.getID());
   }
   
   @Override
   public String toString()
   {
      // Appends a fixed marker to MtObject's text so log lines show that the object came through
      // this base class.
      return super.toString() + "[CustomerBaseP]";
   }

   public ClinicDBKey getClinicKey()
   {
      // With clinicId 5 the first call builds ClinicDBKey(5) and later calls return that same
      // instance.
      if (mClinicKey == null)
         mClinicKey = new ClinicDBKey(getClinicId());
      return mClinicKey;
   }
}
