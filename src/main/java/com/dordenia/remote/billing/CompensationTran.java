/*
 * Abstract account entry for compensation that adds a service day, a cancelled flag and a patient
 * name to AccountEntryTran, and reports COMPENSATION_TRAN_TYPE as its type. The service day is
 * held as a DayDate and converted to and from java.util.Date at the accessors.
 * BY_CLINIC_LOCATION_NAME_BY_POSTED_DATE_TIME orders transactions by owner location name, ignoring
 * case, and then by posted day-time.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Comparator;
import java.util.Date;

/**
 * A compensation transaction.
 */

public abstract class CompensationTran extends AccountEntryTran
{

   static final long serialVersionUID = 0;

   /**
    * Null transactions sort first. Each non-null one must have an owner location key with a
    * non-null name and a posted day-time, or the comparison throws NullPointerException.
    */
   public static final Comparator<CompensationTran> BY_CLINIC_LOCATION_NAME_BY_POSTED_DATE_TIME = new Comparator<CompensationTran>()
   {

      @Override
      public int compare(CompensationTran tran1, CompensationTran tran2)
      {
         if (tran1 == null)
         {
            return tran2 == null ? 0 : -1;
         }
         if (tran2 == null)
         {
            return 1;
         }
         String name1 = tran1.getOwnerLocationKey().getName();
         String name2 = tran2.getOwnerLocationKey().getName();
         // Names that differ only in case, such as "Main" and "MAIN", fall through to the posted
         // day-time tie-break.
         if (!name1.equalsIgnoreCase(name2))
         {
            return name1.compareToIgnoreCase(name2);
         }
         return tran1.getPostedDayDateTime().compareTo(tran2.getPostedDayDateTime());
      }
   };

   private DayDate mServiceDate;
   private boolean mCancelled;
   private EntityName mPatientName;

   public CompensationTran(int id, Date creationDate, Date lastChangeDate, int infoAmount, int amount,
      DayDate effectiveDay, DayDateTime postedDateTime, EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey,
      ClinicLocationDBKey ownerLocationKey, byte status, Date glPostedDate, DayDate serviceDate, boolean isCancelled,
      EntityName patientName, boolean headOfficeBills, UserDBKey userDBKey)
   {
      // Every argument except the service day, the cancelled flag and the patient name goes to
      // AccountEntryTran unchanged.
      super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime, ownerKey,
         entryLocationKey, ownerLocationKey, status, glPostedDate, headOfficeBills, userDBKey);
      mServiceDate = serviceDate;
      mCancelled = isCancelled;
      mPatientName = patientName;
   }

   public CompensationTran()
   {
   }

   @Override
   public byte getType()
   {
      return COMPENSATION_TRAN_TYPE;
   }

   @Override
   public Date getServiceDate()
   {
      return mServiceDate == null ? null : mServiceDate.toDate();
   }

   public void setServiceDate(Date date)
   {
      // A null Date clears the service day, and getServiceDate then returns null.
      mServiceDate = date == null ? null : new DayDate(date);
   }

   @Override
   public boolean isCancelled()
   {
      return mCancelled;
   }

   public void setCancelled(boolean cancelled)
   {
      mCancelled = cancelled;
   }

   public EntityName getPatientName()
   {
      return mPatientName;
   }

   public void setPatientName(EntityName patientName)
   {
      mPatientName = patientName;
   }

}
