package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.RepeatPattern;
import com.dordenia.remote.resource.RepeatPatternAnnually;
import com.dordenia.remote.resource.RepeatPatternDaily;
import com.dordenia.remote.resource.RepeatPatternMonthly;
import com.dordenia.remote.resource.RepeatPatternMonthlyDay;
import com.dordenia.remote.resource.RepeatPatternWeekday;
import com.dordenia.remote.resource.RepeatPatternWeekend;
import com.dordenia.remote.resource.RepeatPatternWeekly;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.Time;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.security.auth.Subject;

/**
 * A schedule time revision for a clinic, clinic location or resource. It is an IPermissibleItem,
 * so permission checks can ask it through isRelated and isLocatedAt.
 */
public class ScheduleTimeRevisionP extends ObjectP implements IPermissibleItem
{
   /**
    * Class and member ids are allocated once, when the class loads. Each descriptor getter
    * resolves its id against the cache of the given database.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ScheduleTimeRevisionP"));

   public static MtClass getClass(MtDatabase db)
   {  return ((MtClass)db.getCachedObject(CID)); }
   
   /**
    * Default constructor, needed for Matisse.
    */
   public ScheduleTimeRevisionP(MtDatabase db, int mtOid)
   {
      super(db, mtOid);
   }

   /**
    * Default constructor, needed for Matisse subclasses.
    */
   protected ScheduleTimeRevisionP(MtClass mtCls)
   {
      super(mtCls);
   }

   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
   {  return getClass(db).instanceIterator(ScheduleTimeRevisionP.class); }
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
   {  return getClass(db).instanceIterator(numObjPerBuffer, ScheduleTimeRevisionP.class); }
   public static long getInstanceNumber(MtDatabase db)
   {  return getClass(db).getInstanceNumber(); }
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
   {  return getClass(db).ownInstanceIterator(ScheduleTimeRevisionP.class); }
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
   {  return getClass(db).ownInstanceIterator(numObjPerBuffer, ScheduleTimeRevisionP.class); }
   public static long getOwnInstanceNumber(MtDatabase db)
   {  return getClass(db).getOwnInstanceNumber(); }

   private static int descriptionCID
      = MtDatabase.allocCID(new MtAttribute.Loader("description", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'description'.
    */
   public static MtAttribute getDescriptionAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(descriptionCID); }

   /**
    * Returns the value of the 'description' attribute.
    */
   public final String getDescription()
   {  return getString(getDescriptionAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'description' attribute.
    */
   public final void setDescription(String val)
   {  setString(getDescriptionAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'description' attribute.
    */
   public final void removeDescription()
   {  removeValue(getDescriptionAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'description' has NULL value.
    */
   public final boolean isDescriptionNull()
   {  return isNull(getDescriptionAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'description' has Default value.
    */
   public final boolean isDescriptionDefaultValue()
   {  return isDefaultValue(getDescriptionAttribute(getMtDatabase())); }

   private static int detailsCID
      = MtDatabase.allocCID(new MtAttribute.Loader("details", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'details'.
    */
   public static MtAttribute getDetailsAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(detailsCID); }

   /**
    * Returns the value of the 'details' attribute.
    */
   public final String getDetails()
   {  return getString(getDetailsAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'details' attribute.
    */
   public final void setDetails(String val)
   {  setString(getDetailsAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'details' attribute.
    */
   public final void removeDetails()
   {  removeValue(getDetailsAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'details' has NULL value.
    */
   public final boolean isDetailsNull()
   {  return isNull(getDetailsAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'details' has Default value.
    */
   public final boolean isDetailsDefaultValue()
   {  return isDefaultValue(getDetailsAttribute(getMtDatabase())); }

   /**
    * Written once from ConvertPersistent.toLong and read back through toGregorianCalendar.
    */
   private static int startDayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("startDay", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'startDay'.
    */
   public static MtAttribute getStartDayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(startDayCID); }

   /**
    * Returns the value of the 'startDay' attribute.
    */
   public final long getStartDay()
   {  return getLong(getStartDayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'startDay' attribute.
    */
   public final void setStartDay(long val)
   {  setLong(getStartDayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'startDay' attribute.
    */
   public final void removeStartDay()
   {  removeValue(getStartDayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'startDay' has Default value.
    */
   public final boolean isStartDayDefaultValue()
   {  return isDefaultValue(getStartDayAttribute(getMtDatabase())); }

   /**
    * Long.MAX_VALUE here marks a revision with no end day.
    */
   private static int endDayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("endDay", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'endDay'.
    */
   public static MtAttribute getEndDayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(endDayCID); }

   /**
    * Returns the value of the 'endDay' attribute.
    */
   public final long getEndDay()
   {  return getLong(getEndDayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'endDay' attribute.
    */
   public final void setEndDay(long val)
   {  setLong(getEndDayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'endDay' attribute.
    */
   public final void removeEndDay()
   {  removeValue(getEndDayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'endDay' has Default value.
    */
   public final boolean isEndDayDefaultValue()
   {  return isDefaultValue(getEndDayAttribute(getMtDatabase())); }

   /**
    * Start and end times hold Time.toMinutes() values.
    */
   private static int startTimeCID
      = MtDatabase.allocCID(new MtAttribute.Loader("startTime", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'startTime'.
    */
   public static MtAttribute getStartTimeAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(startTimeCID); }

   /**
    * Returns the value of the 'startTime' attribute.
    */
   public final int getStartTime()
   {  return getInteger(getStartTimeAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'startTime' attribute.
    */
   public final void setStartTime(int val)
   {  setInteger(getStartTimeAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'startTime' attribute.
    */
   public final void removeStartTime()
   {  removeValue(getStartTimeAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'startTime' has Default value.
    */
   public final boolean isStartTimeDefaultValue()
   {  return isDefaultValue(getStartTimeAttribute(getMtDatabase())); }

   private static int endTimeCID
      = MtDatabase.allocCID(new MtAttribute.Loader("endTime", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'endTime'.
    */
   public static MtAttribute getEndTimeAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(endTimeCID); }

   /**
    * Returns the value of the 'endTime' attribute.
    */
   public final int getEndTime()
   {  return getInteger(getEndTimeAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'endTime' attribute.
    */
   public final void setEndTime(int val)
   {  setInteger(getEndTimeAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'endTime' attribute.
    */
   public final void removeEndTime()
   {  removeValue(getEndTimeAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'endTime' has Default value.
    */
   public final boolean isEndTimeDefaultValue()
   {  return isDefaultValue(getEndTimeAttribute(getMtDatabase())); }

   /**
    * 0 means no occurrence limit.
    */
   private static int numberOfOccurrencesCID
      = MtDatabase.allocCID(new MtAttribute.Loader("numberOfOccurrences", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'numberOfOccurrences'.
    */
   public static MtAttribute getNumberOfOccurrencesAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(numberOfOccurrencesCID); }

   /**
    * Returns the value of the 'numberOfOccurrences' attribute.
    */
   public final int getNumberOfOccurrences()
   {  return getInteger(getNumberOfOccurrencesAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'numberOfOccurrences' attribute.
    */
   public final void setNumberOfOccurrences(int val)
   {  setInteger(getNumberOfOccurrencesAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'numberOfOccurrences' attribute.
    */
   public final void removeNumberOfOccurrences()
   {  removeValue(getNumberOfOccurrencesAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'numberOfOccurrences' has Default value.
    */
   public final boolean isNumberOfOccurrencesDefaultValue()
   {  return isDefaultValue(getNumberOfOccurrencesAttribute(getMtDatabase())); }

   /**
    * Holds one of the REPEAT_PATTERN codes. A value outside them rebuilds as a null pattern.
    */
   private static int repeatPatternTypeCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternType", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternType'.
    */
   public static MtAttribute getRepeatPatternTypeAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternTypeCID); }

   /**
    * Returns the value of the 'repeatPatternType' attribute.
    */
   public final int getRepeatPatternType()
   {  return getInteger(getRepeatPatternTypeAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternType' attribute.
    */
   public final void setRepeatPatternType(int val)
   {  setInteger(getRepeatPatternTypeAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternType' attribute.
    */
   public final void removeRepeatPatternType()
   {  removeValue(getRepeatPatternTypeAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternType' has Default value.
    */
   public final boolean isRepeatPatternTypeDefaultValue()
   {  return isDefaultValue(getRepeatPatternTypeAttribute(getMtDatabase())); }

   private static int repeatPatternFrequencyCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternFrequency", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternFrequency'.
    */
   public static MtAttribute getRepeatPatternFrequencyAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternFrequencyCID); }

   /**
    * Returns the value of the 'repeatPatternFrequency' attribute.
    */
   public final int getRepeatPatternFrequency()
   {  return getInteger(getRepeatPatternFrequencyAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternFrequency' attribute.
    */
   public final void setRepeatPatternFrequency(int val)
   {  setInteger(getRepeatPatternFrequencyAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternFrequency' attribute.
    */
   public final void removeRepeatPatternFrequency()
   {  removeValue(getRepeatPatternFrequencyAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternFrequency' has Default value.
    */
   public final boolean isRepeatPatternFrequencyDefaultValue()
   {  return isDefaultValue(getRepeatPatternFrequencyAttribute(getMtDatabase())); }

   /**
    * The seven day flags are written by update only for weekly-day patterns and are read back for
    * both the weekly and the weekly-day types.
    */
   private static int repeatPatternSundayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternSunday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternSunday'.
    */
   public static MtAttribute getRepeatPatternSundayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternSundayCID); }

   /**
    * Returns the value of the 'repeatPatternSunday' attribute.
    */
   public final boolean getRepeatPatternSunday()
   {  return getBoolean(getRepeatPatternSundayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternSunday' attribute.
    */
   public final void setRepeatPatternSunday(boolean val)
   {  setBoolean(getRepeatPatternSundayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternSunday' attribute.
    */
   public final void removeRepeatPatternSunday()
   {  removeValue(getRepeatPatternSundayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternSunday' has Default value.
    */
   public final boolean isRepeatPatternSundayDefaultValue()
   {  return isDefaultValue(getRepeatPatternSundayAttribute(getMtDatabase())); }

   private static int repeatPatternMondayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternMonday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternMonday'.
    */
   public static MtAttribute getRepeatPatternMondayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternMondayCID); }

   /**
    * Returns the value of the 'repeatPatternMonday' attribute.
    */
   public final boolean getRepeatPatternMonday()
   {  return getBoolean(getRepeatPatternMondayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternMonday' attribute.
    */
   public final void setRepeatPatternMonday(boolean val)
   {  setBoolean(getRepeatPatternMondayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternMonday' attribute.
    */
   public final void removeRepeatPatternMonday()
   {  removeValue(getRepeatPatternMondayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternMonday' has Default value.
    */
   public final boolean isRepeatPatternMondayDefaultValue()
   {  return isDefaultValue(getRepeatPatternMondayAttribute(getMtDatabase())); }

   private static int repeatPatternTuesdayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternTuesday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternTuesday'.
    */
   public static MtAttribute getRepeatPatternTuesdayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternTuesdayCID); }

   /**
    * Returns the value of the 'repeatPatternTuesday' attribute.
    */
   public final boolean getRepeatPatternTuesday()
   {  return getBoolean(getRepeatPatternTuesdayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternTuesday' attribute.
    */
   public final void setRepeatPatternTuesday(boolean val)
   {  setBoolean(getRepeatPatternTuesdayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternTuesday' attribute.
    */
   public final void removeRepeatPatternTuesday()
   {  removeValue(getRepeatPatternTuesdayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternTuesday' has Default value.
    */
   public final boolean isRepeatPatternTuesdayDefaultValue()
   {  return isDefaultValue(getRepeatPatternTuesdayAttribute(getMtDatabase())); }

   private static int repeatPatternWednesdayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternWednesday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternWednesday'.
    */
   public static MtAttribute getRepeatPatternWednesdayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternWednesdayCID); }

   /**
    * Returns the value of the 'repeatPatternWednesday' attribute.
    */
   public final boolean getRepeatPatternWednesday()
   {  return getBoolean(getRepeatPatternWednesdayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternWednesday' attribute.
    */
   public final void setRepeatPatternWednesday(boolean val)
   {  setBoolean(getRepeatPatternWednesdayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternWednesday' attribute.
    */
   public final void removeRepeatPatternWednesday()
   {  removeValue(getRepeatPatternWednesdayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternWednesday' has Default value.
    */
   public final boolean isRepeatPatternWednesdayDefaultValue()
   {  return isDefaultValue(getRepeatPatternWednesdayAttribute(getMtDatabase())); }

   private static int repeatPatternThursdayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternThursday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternThursday'.
    */
   public static MtAttribute getRepeatPatternThursdayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternThursdayCID); }

   /**
    * Returns the value of the 'repeatPatternThursday' attribute.
    */
   public final boolean getRepeatPatternThursday()
   {  return getBoolean(getRepeatPatternThursdayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternThursday' attribute.
    */
   public final void setRepeatPatternThursday(boolean val)
   {  setBoolean(getRepeatPatternThursdayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternThursday' attribute.
    */
   public final void removeRepeatPatternThursday()
   {  removeValue(getRepeatPatternThursdayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternThursday' has Default value.
    */
   public final boolean isRepeatPatternThursdayDefaultValue()
   {  return isDefaultValue(getRepeatPatternThursdayAttribute(getMtDatabase())); }

   private static int repeatPatternFridayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternFriday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternFriday'.
    */
   public static MtAttribute getRepeatPatternFridayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternFridayCID); }

   /**
    * Returns the value of the 'repeatPatternFriday' attribute.
    */
   public final boolean getRepeatPatternFriday()
   {  return getBoolean(getRepeatPatternFridayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternFriday' attribute.
    */
   public final void setRepeatPatternFriday(boolean val)
   {  setBoolean(getRepeatPatternFridayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternFriday' attribute.
    */
   public final void removeRepeatPatternFriday()
   {  removeValue(getRepeatPatternFridayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternFriday' has Default value.
    */
   public final boolean isRepeatPatternFridayDefaultValue()
   {  return isDefaultValue(getRepeatPatternFridayAttribute(getMtDatabase())); }

   private static int repeatPatternSaturdayCID
      = MtDatabase.allocCID(new MtAttribute.Loader("repeatPatternSaturday", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'repeatPatternSaturday'.
    */
   public static MtAttribute getRepeatPatternSaturdayAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(repeatPatternSaturdayCID); }

   /**
    * Returns the value of the 'repeatPatternSaturday' attribute.
    */
   public final boolean getRepeatPatternSaturday()
   {  return getBoolean(getRepeatPatternSaturdayAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'repeatPatternSaturday' attribute.
    */
   public final void setRepeatPatternSaturday(boolean val)
   {  setBoolean(getRepeatPatternSaturdayAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'repeatPatternSaturday' attribute.
    */
   public final void removeRepeatPatternSaturday()
   {  removeValue(getRepeatPatternSaturdayAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'repeatPatternSaturday' has Default value.
    */
   public final boolean isRepeatPatternSaturdayDefaultValue()
   {  return isDefaultValue(getRepeatPatternSaturdayAttribute(getMtDatabase())); }

   private static int showReasonInCalendarCID
      = MtDatabase.allocCID(new MtAttribute.Loader("showReasonInCalendar", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'showReasonInCalendar'.
    */
   public static MtAttribute getShowReasonInCalendarAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(showReasonInCalendarCID); }

   /**
    * Returns the value of the 'showReasonInCalendar' attribute.
    */
   public final boolean getShowReasonInCalendar()
   {  return getBoolean(getShowReasonInCalendarAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'showReasonInCalendar' attribute.
    */
   public final void setShowReasonInCalendar(boolean val)
   {  setBoolean(getShowReasonInCalendarAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'showReasonInCalendar' attribute.
    */
   public final void removeShowReasonInCalendar()
   {  removeValue(getShowReasonInCalendarAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'showReasonInCalendar' has Default value.
    */
   public final boolean isShowReasonInCalendarDefaultValue()
   {  return isDefaultValue(getShowReasonInCalendarAttribute(getMtDatabase())); }

   private static int showDescriptionInCalendarCID
      = MtDatabase.allocCID(new MtAttribute.Loader("showDescriptionInCalendar", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'showDescriptionInCalendar'.
    */
   public static MtAttribute getShowDescriptionInCalendarAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(showDescriptionInCalendarCID); }

   /**
    * Returns the value of the 'showDescriptionInCalendar' attribute.
    */
   public final boolean getShowDescriptionInCalendar()
   {  return getBoolean(getShowDescriptionInCalendarAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'showDescriptionInCalendar' attribute.
    */
   public final void setShowDescriptionInCalendar(boolean val)
   {  setBoolean(getShowDescriptionInCalendarAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'showDescriptionInCalendar' attribute.
    */
   public final void removeShowDescriptionInCalendar()
   {  removeValue(getShowDescriptionInCalendarAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'showDescriptionInCalendar' has Default value.
    */
   public final boolean isShowDescriptionInCalendarDefaultValue()
   {  return isDefaultValue(getShowDescriptionInCalendarAttribute(getMtDatabase())); }

   private static int setsAvailableCID
      = MtDatabase.allocCID(new MtAttribute.Loader("setsAvailable", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'setsAvailable'.
    */
   public static MtAttribute getSetsAvailableAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(setsAvailableCID); }

   /**
    * Returns the value of the 'setsAvailable' attribute.
    */
   public final boolean getSetsAvailable()
   {  return getBoolean(getSetsAvailableAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'setsAvailable' attribute.
    */
   public final void setSetsAvailable(boolean val)
   {  setBoolean(getSetsAvailableAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'setsAvailable' attribute.
    */
   public final void removeSetsAvailable()
   {  removeValue(getSetsAvailableAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'setsAvailable' has Default value.
    */
   public final boolean isSetsAvailableDefaultValue()
   {  return isDefaultValue(getSetsAvailableAttribute(getMtDatabase())); }

   private static int selfBookAvailableCID
      = MtDatabase.allocCID(new MtAttribute.Loader("selfBookAvailable", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'selfBookAvailable'.
    */
   public static MtAttribute getSelfBookAvailableAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(selfBookAvailableCID); }

   /**
    * Returns the value of the 'selfBookAvailable' attribute.
    */
   public final boolean getSelfBookAvailable()
   {  return getBoolean(getSelfBookAvailableAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'selfBookAvailable' attribute.
    */
   public final void setSelfBookAvailable(boolean val)
   {  setBoolean(getSelfBookAvailableAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'selfBookAvailable' attribute.
    */
   public final void removeSelfBookAvailable()
   {  removeValue(getSelfBookAvailableAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'selfBookAvailable' has Default value.
    */
   public final boolean isSelfBookAvailableDefaultValue()
   {  return isDefaultValue(getSelfBookAvailableAttribute(getMtDatabase())); }

   /**
    * Part of both the startEndDay and startEndTime index keys.
    */
   private static int affectedEntityTypeCID
      = MtDatabase.allocCID(new MtAttribute.Loader("affectedEntityType", CID));

   /**
    * Returns attribute descriptor of ScheduleTimeRevisionP.'affectedEntityType'.
    */
   public static MtAttribute getAffectedEntityTypeAttribute(MtDatabase db)
   {  return (MtAttribute)db.getCachedObject(affectedEntityTypeCID); }

   /**
    * Returns the value of the 'affectedEntityType' attribute.
    */
   public final String getAffectedEntityType()
   {  return getString(getAffectedEntityTypeAttribute(getMtDatabase())); }

   /**
    * Sets the value of the 'affectedEntityType' attribute.
    */
   public final void setAffectedEntityType(String val)
   {  setString(getAffectedEntityTypeAttribute(getMtDatabase()), val); }

   /**
    * Removes the value of the 'affectedEntityType' attribute.
    */
   public final void removeAffectedEntityType()
   {  removeValue(getAffectedEntityTypeAttribute(getMtDatabase())); }

   /**
    * Returns <code>true</code> if attribute 'affectedEntityType' has Default value.
    */
   public final boolean isAffectedEntityTypeDefaultValue()
   {  return isDefaultValue(getAffectedEntityTypeAttribute(getMtDatabase())); }

   /**
    * This relationship feeds affects(ResourceP), delete and the copying constructor that takes no
    * database. getTransient, isProviderType, isRelated and isLocatedAt read affectedEntity
    * instead.
    */
   private static int entitiesCID
      = MtDatabase.allocCID(new MtRelationship.Loader("entities", CID));

   /**
    * Returns relationship attribute descriptor of ScheduleTimeRevisionP.entities.
    */
   public static MtRelationship getEntitiesRelationship(MtDatabase db)
   {  return (MtRelationship)db.getCachedObject(entitiesCID); }

   /**
    * Returns all entities.
    */
   public final EntityP[] getEntities()
   {  return (EntityP[])getSuccessors(getEntitiesRelationship(getMtDatabase()), EntityP.class); }

   /**
    * Returns the number of entities.
    */
   public final int getEntitiesSize()
   {  return getSuccessorSize(getEntitiesRelationship(getMtDatabase())); }

   /**
    * Returns an object iterator iterates all entities.
    */
   public final <E extends MtObject> MtObjectIterator<E> entitiesIterator()
   {  return successorIterator(getEntitiesRelationship(getMtDatabase()), EntityP.class); }

   /**
    * <b>Note:</b> Clears all successors of entities first then sets them all.
    */
   public final void setEntities(EntityP[] succs)
   {  setSuccessors(getEntitiesRelationship(getMtDatabase()), succs); }

   public final void prependEntities(EntityP succ)
   {  prependSuccessor(getEntitiesRelationship(getMtDatabase()), succ); }

   public final void appendEntities(EntityP succ)
   {  appendSuccessor(getEntitiesRelationship(getMtDatabase()), succ); }

   public final void appendEntities(EntityP[] succs)
   {  addSuccessors(getEntitiesRelationship(getMtDatabase()), succs); }

   public void removeEntities(EntityP[] succs) 
   {  removeSuccessors(getEntitiesRelationship(getMtDatabase()), succs); }

   public void removeEntities(EntityP succ) 
   {  removeSuccessor(getEntitiesRelationship(getMtDatabase()), succ); }

   public final void clearEntities()
   {  clearSuccessors(getEntitiesRelationship(getMtDatabase())); }

   /**
    * Set only by the two constructors that take an entity. Its kind decides affectedEntityType and
    * isProviderType.
    */
   private static int affectedEntityCID
      = MtDatabase.allocCID(new MtRelationship.Loader("affectedEntity", CID));

   /**
    * Returns relationship attribute descriptor of ScheduleTimeRevisionP.affectedEntity.
    */
   public static MtRelationship getAffectedEntityRelationship(MtDatabase db)
   {  return (MtRelationship)db.getCachedObject(affectedEntityCID); }

   /**
    * Returns the successor EntityP.
    */
   public final EntityP getAffectedEntity()
   {  return (EntityP)getSuccessor(getAffectedEntityRelationship(getMtDatabase())); }

   /**
    * Sets the successor EntityP.
    */
   public final void setAffectedEntity(EntityP succ)
   {  setSuccessor(getAffectedEntityRelationship(getMtDatabase()), succ); }

   /**
    * Removes the reference from the successor EntityP.
    */
   public final void clearAffectedEntity()
   {  clearSuccessors(getAffectedEntityRelationship(getMtDatabase())); }

   private static int tempLocationCID
      = MtDatabase.allocCID(new MtRelationship.Loader("tempLocation", CID));

   /**
    * Returns relationship attribute descriptor of ScheduleTimeRevisionP.tempLocation.
    */
   public static MtRelationship getTempLocationRelationship(MtDatabase db)
   {  return (MtRelationship)db.getCachedObject(tempLocationCID); }

   /**
    * Returns the successor-class ClinicLocationP.
    */
   public final ClinicLocationP getTempLocation()
   {  return (ClinicLocationP)getSuccessor(getTempLocationRelationship(getMtDatabase())); }

   /**
    * Sets the successor-class ClinicLocationP.
    */
   public final void setTempLocation(ClinicLocationP succ)
   {  setSuccessor(getTempLocationRelationship(getMtDatabase()), succ); }

   /**
    * Removes the reference from the successor-class ClinicLocationP.
    */
   public final void clearTempLocation()
   {  clearSuccessors(getTempLocationRelationship(getMtDatabase())); }

   private static int reasonCID
      = MtDatabase.allocCID(new MtRelationship.Loader("reason", CID));

   /**
    * Returns relationship attribute descriptor of ScheduleTimeRevisionP.reason.
    */
   public static MtRelationship getReasonRelationship(MtDatabase db)
   {  return (MtRelationship)db.getCachedObject(reasonCID); }

   /**
    * Returns the successor ScheduleAnnotationP.
    */
   public final ScheduleAnnotationP getReason()
   {  return (ScheduleAnnotationP)getSuccessor(getReasonRelationship(getMtDatabase())); }

   /**
    * Sets the successor ScheduleAnnotationP.
    */
   public final void setReason(ScheduleAnnotationP succ)
   {  setSuccessor(getReasonRelationship(getMtDatabase()), succ); }

   /**
    * Removes the reference from the successor ScheduleAnnotationP.
    */
   public final void clearReason()
   {  clearSuccessors(getReasonRelationship(getMtDatabase())); }

   private static int appointmentTypesCID
      = MtDatabase.allocCID(new MtRelationship.Loader("appointmentTypes", CID));

   /**
    * Returns relationship attribute descriptor of ScheduleTimeRevisionP.appointmentTypes.
    */
   public static MtRelationship getAppointmentTypesRelationship(MtDatabase db)
   {  return (MtRelationship)db.getCachedObject(appointmentTypesCID); }

   /**
    * Returns all successor-class AppointmentTypeP.
    */
   public final AppointmentTypeP[] getAppointmentTypes()
   {  return (AppointmentTypeP[])getSuccessors(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class); }

   /**
    * Returns the number of successor-class AppointmentTypeP.
    */
   public final int getAppointmentTypesSize()
   {  return getSuccessorSize(getAppointmentTypesRelationship(getMtDatabase())); }

   /**
    * Returns an object iterator iterates all successor-class AppointmentTypeP.
    */
   public final <E extends MtObject> MtObjectIterator<E> appointmentTypesIterator()
   {  return successorIterator(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class); }

   /**
    * <b>Note:</b> Clears all successors of appointmentTypes first then sets them all.
    */
   public final void setAppointmentTypes(AppointmentTypeP[] succs)
   {  setSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs); }

   public final void prependAppointmentTypes(AppointmentTypeP succ)
   {  prependSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ); }

   public final void appendAppointmentTypes(AppointmentTypeP succ)
   {  appendSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ); }

   public final void appendAppointmentTypes(AppointmentTypeP[] succs)
   {  addSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs); }

   public void removeAppointmentTypes(AppointmentTypeP[] succs) 
   {  removeSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs); }

   public void removeAppointmentTypes(AppointmentTypeP succ) 
   {  removeSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ); }

   public final void clearAppointmentTypes()
   {  clearSuccessors(getAppointmentTypesRelationship(getMtDatabase())); }

   /**
    * The key is the clinic id followed by the revision id.
    */
   private static int revisionIdIndexCID
      = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.revisionId"));

   /**
    * Returns index descriptor of ScheduleTimeRevisionP.revisionId.
    */
   public static MtIndex getRevisionIdIndex(MtDatabase db)
   {  return (MtIndex)db.getCachedObject(revisionIdIndexCID); }

   /**
    * Looksup index value and returns the first matching object.
    */
   public static ScheduleTimeRevisionP lookupRevisionId(MtDatabase db, int clinicId, int id)
   {  return (ScheduleTimeRevisionP)getRevisionIdIndex(db).lookup(new Object[] {
         new Integer(clinicId), new Integer(id) }, getClass(db)); }

   /**
    * Looksup index value and returns all matching objects.
    */
   public static ScheduleTimeRevisionP[] lookupObjectsRevisionId(MtDatabase db, int clinicId, int id)
   {  return (ScheduleTimeRevisionP[])getRevisionIdIndex(db).lookupObjects(new Object[] {
         new Integer(clinicId), new Integer(id) }, getClass(db), ScheduleTimeRevisionP.class); }

   /**
    * Returns an ObjectIterator of the index using specified search ranges.
    */
   public static <E extends MtObject> MtObjectIterator<E> revisionIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
   {  return (MtObjectIterator<E>)getRevisionIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, getClass(db), 1, 0, ScheduleTimeRevisionP.class); }

   /**
    * Returns an ObjectIterator of the index using specified search ranges.
    * Also the iterator will iterate only instances of given class including all subclasses' instances.
    */
   public static <E extends MtObject> MtObjectIterator<E> revisionIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer)
   {  return (MtObjectIterator<E>)getRevisionIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, filterClass, direction, numObjPerBuffer, ScheduleTimeRevisionP.class); }

   /**
    * The key order is clinic id, start day, end day, affected entity type.
    */
   private static int startEndDayIndexCID
      = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.startEndDay"));

   /**
    * Returns index descriptor of ScheduleTimeRevisionP.startEndDay.
    */
   public static MtIndex getStartEndDayIndex(MtDatabase db)
   {  return (MtIndex)db.getCachedObject(startEndDayIndexCID); }

   /**
    * Looksup index value and returns the first matching object.
    */
   public static ScheduleTimeRevisionP lookupStartEndDay(MtDatabase db, int clinicId, long startDay, long endDay, String affectedEntityType)
   {  return (ScheduleTimeRevisionP)getStartEndDayIndex(db).lookup(new Object[] {
         new Integer(clinicId), new Long(startDay), new Long(endDay), affectedEntityType }, getClass(db)); }

   /**
    * Looksup index value and returns all matching objects.
    */
   public static ScheduleTimeRevisionP[] lookupObjectsStartEndDay(MtDatabase db, int clinicId, long startDay, long endDay, String affectedEntityType)
   {  return (ScheduleTimeRevisionP[])getStartEndDayIndex(db).lookupObjects(new Object[] {
         new Integer(clinicId), new Long(startDay), new Long(endDay), affectedEntityType }, getClass(db), ScheduleTimeRevisionP.class); }

   /**
    * Returns an ObjectIterator of the index using specified search ranges.
    */
   public static <E extends MtObject> MtObjectIterator<E> startEndDayIterator(MtDatabase db, int fromClinicId, long fromStartDay, long fromEndDay, String fromAffectedEntityType, int toClinicId, long toStartDay, long toEndDay, String toAffectedEntityType)
   {  return (MtObjectIterator<E>)getStartEndDayIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Long(fromStartDay), new Long(fromEndDay), fromAffectedEntityType }, new Object[] { new Integer(toClinicId), new Long(toStartDay), new Long(toEndDay), toAffectedEntityType }, getClass(db), 1, 0, ScheduleTimeRevisionP.class); }

   /**
    * Returns an ObjectIterator of the index using specified search ranges.
    * Also the iterator will iterate only instances of given class including all subclasses' instances.
    */
   public static <E extends MtObject> MtObjectIterator<E> startEndDayIterator(MtDatabase db, int fromClinicId, long fromStartDay, long fromEndDay, String fromAffectedEntityType, int toClinicId, long toStartDay, long toEndDay, String toAffectedEntityType, MtClass filterClass, int direction, int numObjPerBuffer)
   {  return (MtObjectIterator<E>)getStartEndDayIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Long(fromStartDay), new Long(fromEndDay), fromAffectedEntityType }, new Object[] { new Integer(toClinicId), new Long(toStartDay), new Long(toEndDay), toAffectedEntityType }, filterClass, direction, numObjPerBuffer, ScheduleTimeRevisionP.class); }

   /**
    * The key order is clinic id, start time, end time, affected entity type, with the times in
    * stored minutes.
    */
   private static int startEndTimeIndexCID
      = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.startEndTime"));

   /**
    * Returns index descriptor of ScheduleTimeRevisionP.startEndTime.
    */
   public static MtIndex getStartEndTimeIndex(MtDatabase db)
   {  return (MtIndex)db.getCachedObject(startEndTimeIndexCID); }

   /**
    * Looksup index value and returns the first matching object.
    */
   public static ScheduleTimeRevisionP lookupStartEndTime(MtDatabase db, int clinicId, int startTime, int endTime, String affectedEntityType)
   {  return (ScheduleTimeRevisionP)getStartEndTimeIndex(db).lookup(new Object[] {
         new Integer(clinicId), new Integer(startTime), new Integer(endTime), affectedEntityType }, getClass(db)); }

   /**
    * Looksup index value and returns all matching objects.
    */
   public static ScheduleTimeRevisionP[] lookupObjectsStartEndTime(MtDatabase db, int clinicId, int startTime, int endTime, String affectedEntityType)
   {  return (ScheduleTimeRevisionP[])getStartEndTimeIndex(db).lookupObjects(new Object[] {
         new Integer(clinicId), new Integer(startTime), new Integer(endTime), affectedEntityType }, getClass(db), ScheduleTimeRevisionP.class); }

   /**
    * Returns an ObjectIterator of the index using specified search ranges.
    */
   public static <E extends MtObject> MtObjectIterator<E> startEndTimeIterator(MtDatabase db, int fromClinicId, int fromStartTime, int fromEndTime, String fromAffectedEntityType, int toClinicId, int toStartTime, int toEndTime, String toAffectedEntityType)
   {  return (MtObjectIterator<E>)getStartEndTimeIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromStartTime), new Integer(fromEndTime), fromAffectedEntityType }, new Object[] { new Integer(toClinicId), new Integer(toStartTime), new Integer(toEndTime), toAffectedEntityType }, getClass(db), 1, 0, ScheduleTimeRevisionP.class); }

   /**
    * Returns an ObjectIterator of the index using specified search ranges.
    * Also the iterator will iterate only instances of given class including all subclasses' instances.
    */
   public static <E extends MtObject> MtObjectIterator<E> startEndTimeIterator(MtDatabase db, int fromClinicId, int fromStartTime, int fromEndTime, String fromAffectedEntityType, int toClinicId, int toStartTime, int toEndTime, String toAffectedEntityType, MtClass filterClass, int direction, int numObjPerBuffer)
   {  return (MtObjectIterator<E>)getStartEndTimeIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromStartTime), new Integer(fromEndTime), fromAffectedEntityType }, new Object[] { new Integer(toClinicId), new Integer(toStartTime), new Integer(toEndTime), toAffectedEntityType }, filterClass, direction, numObjPerBuffer, ScheduleTimeRevisionP.class); }

   public static final String PERSISTENT_TYPE = "ScheduleTimeRevisionP";
   
   /**
    * These codes are stored in repeatPatternType, so changing a value changes the meaning of
    * revisions already saved. update writes them and getTransientRepeatPattern reads them back.
    */
   private static final int REPEAT_PATTERN_DAILY = 0;
   private static final int REPEAT_PATTERN_WEEKLY = 1;
   private static final int REPEAT_PATTERN_MONTHLY = 2;
   private static final int REPEAT_PATTERN_ANNUALLY = 3;
   private static final int REPEAT_PATTERN_MONTH_DAY = 4;
   private static final int REPEAT_PATTERN_WEEKEND = 5;
   private static final int REPEAT_PATTERN_WEEKDAY = 6;
   private static final int REPEAT_PATTERN_WEEKLY_DAY = 7;

   /**
    * Returns the highest priority revision from the list of revisions provided.
    * This algorithm works by ordering first by type and then by date created.
    * It returns the most recently created provider revision, or failing that
    * the most recently created revision of any other type.
    * 
    * @param revisions A list containing ScheduleTimeRevisions
    * @return The highest priority revision from the revisions provided
    */
   public static ScheduleTimeRevisionP getHighestPriorityRevision(List<ScheduleTimeRevisionP> revisions) {
       // A null list throws here, and an empty one gives null. Once a provider-type revision is
       // held, only a provider revision created later can replace it. Until then, any provider
       // revision wins at once, and otherwise only a strictly later creation time wins. Equal
       // times keep the earlier list entry. The first element is visited again by the loop but
       // never replaces itself. Example: a clinic revision created at 5, a resource revision at 1
       // and a location revision at 9 give the resource revision, because the location one is
       // skipped once a provider revision is held.
       if (revisions.size() == 0) return null;
       boolean lastRevWasProviderType = false;
       ScheduleTimeRevisionP latestRevision = revisions.get(0);
       java.util.Date latestCreationDate = latestRevision.getCreationTimeDate();
       if (latestRevision.isProviderType())
           lastRevWasProviderType = true;
       
       for (ScheduleTimeRevisionP next : revisions) {
           // Skipping non-provider entries here keeps a provider revision ahead of newer clinic or
           // location revisions.
           if (lastRevWasProviderType && !next.isProviderType()) continue;
           if (!lastRevWasProviderType && next.isProviderType() || next.getCreationTimeDate().after(latestCreationDate)) {
               latestCreationDate = next.getCreationTimeDate();
               latestRevision = next;
               if (next.isProviderType())
                   lastRevWasProviderType = true;                         
           }
       }
       return latestRevision;
   }
  
   /**
    * Unlike lookupRevisionId, which returns null, a missing id throws PersistenceException with
    * code 0.
    */
   public static ScheduleTimeRevisionP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
       ScheduleTimeRevisionP result = lookupRevisionId(db, clinicKey.getID(), id);
       if (result != null) {
           return result;
       }
       else {
           throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
       }
   }
   
   /**
    * Both bounds share the clinic id and the entity type. The key order is clinic, start day, end
    * day, type, so the day values set the span between the bounds.
    */
   public static MtObjectIterator<ScheduleTimeRevisionP> startEndDayIterator(MtDatabase db, ClinicDBKey clinicKey, long fromStartDay, long fromEndDay,
           long toStartDay, long toEndDay, String affectedEntityType) {
       Integer clinicId = new Integer(clinicKey.getID());
       return getStartEndDayIndex(db).iterator(
               new Object[] { clinicId, new Long(fromStartDay), new Long(fromEndDay), affectedEntityType }, 
               new Object[] { clinicId, new Long(toStartDay), new Long(toEndDay), affectedEntityType }, 
               getClass(db), 1, 0);
   }
   
   /**
    * The bounds give only the clinic id, the first part of the revisionId key, leaving the id part
    * open.
    */
   public static MtObjectIterator<ScheduleTimeRevisionP> idIterator(MtDatabase db, ClinicDBKey clinicKey) {
       Integer clinicId = new Integer(clinicKey.getID());
       return (MtObjectIterator<ScheduleTimeRevisionP>) getRevisionIdIndex(db).iterator(
               new Object[] { clinicId },
               new Object[] { clinicId },
               getClass(db), 1, 0);
   }
   
   /**
    * Creates a revision for the given affected entity and stores the
    * start day, affected entity type and the remaining schedule details.
    */
   public ScheduleTimeRevisionP(MtDatabase db, ClinicDBKey clinicKey, int id,
           GregorianCalendar startDay, GregorianCalendar endDay, Time startTime, Time endTime,
           String description, Integer numberOfOccurrences, String details,
           RepeatPattern repeatPattern, EntityP affectedEntity, 
           ClinicLocationP tempLocation,
           ScheduleAnnotationP reason,
           boolean showReasonInCalendar, boolean showDescriptionInCalendar,
           boolean setsAvailable, boolean selfBookAvailable, AppointmentTypeP[] apptTypes) {
       super(getClass(db), clinicKey, id);
       // The type string is "R" plus the resource id for a resource (id 42 gives "R42"), "CL" for
       // a clinic location, "C" for a clinic, and empty for anything else or null. It is part of
       // the startEndDay and startEndTime index keys, so revisions of different resources are
       // keyed apart.
       String affectedEntityType = "";
       if (affectedEntity instanceof ResourceP)
           affectedEntityType = "R" + ((ResourceP) affectedEntity).getId();
       else if (affectedEntity instanceof ClinicLocationP)
           affectedEntityType = "CL";
       else if (affectedEntity instanceof ClinicP)
           affectedEntityType = "C";
       setAffectedEntity(affectedEntity);
       setAffectedEntityType(affectedEntityType);
       // Start day and affected entity are set only by the constructors; update never changes
       // them.
       setStartDay(ConvertPersistent.toLong(startDay));
       // update throws on a null or unrecognised repeat pattern and on null times, so construction
       // fails in those cases.
       update(endDay, startTime, endTime, 
               description, numberOfOccurrences, details, repeatPattern, 
               tempLocation, reason, showReasonInCalendar, 
               showDescriptionInCalendar,
               setsAvailable, selfBookAvailable, apptTypes);
   }
   
   /**
    * Creates a new schedule time revision from the specified revision
    * It copies the details of the specified schedule time revision into this
    * revision.
    * 
    * @param affectedEntity The entity which the new revision is to affect
    * @param revision The ScheduleTimeRevision which should be duplicated.
    */
   public ScheduleTimeRevisionP(MtDatabase db, ClinicDBKey clinicKey, int id, EntityP affectedEntity, ScheduleTimeRevisionP revision) {
       super(getClass(revision.getMtDatabase()), clinicKey, id);
       
       // Same encoding as in the constructor above; both must produce the same strings for the
       // index lookups to match.
       String affectedEntityType = "";
       if (affectedEntity instanceof ResourceP)
           affectedEntityType = "R" + ((ResourceP) affectedEntity).getId();
       else if (affectedEntity instanceof ClinicLocationP)
           affectedEntityType = "CL";
       else if (affectedEntity instanceof ClinicP)
           affectedEntityType = "C";
       this.setAffectedEntity(affectedEntity);
       this.setAffectedEntityType(affectedEntityType);
       // Audit fields are copied so the duplicate keeps the source's creation time, which
       // getHighestPriorityRevision compares.
       this.setCreationTime(revision.getCreationTime());
       this.setLastChangeTime(revision.getLastChangeTime());
       this.setLastUserChangeTime(revision.getLastUserChangeTime());
       this.setArchiveStatus(revision.getArchiveStatus());
       this.setCreatedByUserID(revision.getCreatedByUserID());
       this.setModifiedByUserID(revision.getModifiedByUserID());
       this.setDescription(revision.getDescription());
       this.setDetails(revision.getDetails());
       // Scalar values are copied raw. Stored pattern codes, the Long.MAX_VALUE end marker and a 0
       // occurrence count therefore carry over unchanged, without going through update.
       this.setStartDay(revision.getStartDay());
       this.setEndDay(revision.getEndDay());
       this.setStartTime(revision.getStartTime());
       this.setEndTime(revision.getEndTime());
       this.setNumberOfOccurrences(revision.getNumberOfOccurrences());
       this.setRepeatPatternType(revision.getRepeatPatternType());
       this.setRepeatPatternFrequency(revision.getRepeatPatternFrequency());
       this.setRepeatPatternSunday(revision.getRepeatPatternSunday());
       this.setRepeatPatternMonday(revision.getRepeatPatternMonday());
       this.setRepeatPatternTuesday(revision.getRepeatPatternTuesday());
       this.setRepeatPatternWednesday(revision.getRepeatPatternWednesday());
       this.setRepeatPatternThursday(revision.getRepeatPatternThursday());
       this.setRepeatPatternFriday(revision.getRepeatPatternFriday());
       this.setRepeatPatternSaturday(revision.getRepeatPatternSaturday());
       this.setShowReasonInCalendar(revision.getShowReasonInCalendar());
       this.setShowDescriptionInCalendar(revision.getShowDescriptionInCalendar());
       this.setSetsAvailable(revision.getSetsAvailable());
       this.setSelfBookAvailable(revision.getSelfBookAvailable());
       // Temp location, reason and appointment types are copied only when the source has them. The
       // entities relationship is not copied here.
       ClinicLocationP tempLocation = revision.getTempLocation();
       if (tempLocation != null)
           this.setTempLocation(revision.getTempLocation());
       ScheduleAnnotationP reason = revision.getReason();
       if (reason != null)
           this.setReason(reason);
       AppointmentTypeP[] apptTypes = revision.getAppointmentTypes();
       if (apptTypes != null)
           this.setAppointmentTypes(apptTypes);
   }
   
   /**
    * Copies a revision through update and takes over the source's entities relationship. The
    * affected entity and its type string are not set here.
    */
   public ScheduleTimeRevisionP (ClinicDBKey clinicKey, int id, ScheduleTimeRevisionP revision) {
       super(getClass(revision.getMtDatabase()), clinicKey, id);
       EntityP[] entities = revision.getEntities();
       setEntities(entities);
       // The permission check runs once the entities are attached and before the rest is copied. A
       // denied check throws out of the constructor.
       checkPermission(entities, "create");
       setStartDay(revision.getStartDay());
       GregorianCalendar endDay = new GregorianCalendar();
       endDay.setTime(new Date(revision.getEndDay()));
       Time startTime = new Time(revision.getStartTime());
       Time endTime = new Time (revision.getEndTime());
       String description = revision.getDescription();
       String details = revision.getDetails();
       // A source with an unknown pattern type gives null here, and update then throws.
       RepeatPattern repeatPattern = revision.getTransientRepeatPattern();
       ClinicLocationP tempLocation = revision.getTempLocation();
       // The int count is boxed, so a source count of 0 stays 0 and is stored as 0 again.
       Integer numberOfOccurrences = revision.getNumberOfOccurrences();
       ScheduleAnnotationP reason = revision.getReason();
       boolean showReasonInCalendar = revision.getShowReasonInCalendar();
       boolean showDescriptionInCalendar = revision.getShowDescriptionInCalendar();
       boolean setsAvailable = revision.getSetsAvailable();
       boolean selfBookAvailable = revision.getSelfBookAvailable();
       AppointmentTypeP[] apptTypes = revision.getAppointmentTypes();
       update(endDay, startTime, endTime, 
               description, numberOfOccurrences, details, repeatPattern, 
               tempLocation, reason, showReasonInCalendar, 
               showDescriptionInCalendar,
               setsAvailable, selfBookAvailable, apptTypes);
   }
   
   /**
    * Builds an ItemPermission from this class name, the action and this object, and asks
    * AccessController. A denial throws AccessControlException, which is a SecurityException.
    */
   private void checkPermission(EntityP[] entities, String action) { 
       ItemPermission p = new ItemPermission(this.getClass().getName(), action, this); 
       AccessController.checkPermission(p); 
   }
   
   /**
    * Updates the schedule time revision.
    */
   public void update(GregorianCalendar endDay,
           Time startTime, Time endTime,
           String description, Integer numberOfOccurrences,
           String details, RepeatPattern repeatPattern, ClinicLocationP tempLocation,
           ScheduleAnnotationP reason,
           boolean showReasonInCalendar, boolean showDescriptionInCalendar,
           boolean setsAvailable, boolean selfBookAvailable, AppointmentTypeP[] apptTypes) {
       super.update();

       // A null end day is stored as Long.MAX_VALUE, the open-ended marker that getTransientEndDay
       // turns back into null.
       this.setEndDay(endDay == null ? Long.MAX_VALUE:ConvertPersistent.toLong(endDay) );
       // A null count is stored as 0, and 0 reads back as null, so an explicit count of 0 cannot
       // be told apart from no count.
       this.setNumberOfOccurrences(numberOfOccurrences == null ? 0 : numberOfOccurrences.intValue());
       // Both times must be non-null. They are stored as toMinutes() values and rebuilt with new
       // Time(int).
       this.setStartTime(startTime.toMinutes());
       this.setEndTime(endTime.toMinutes());
       // Empty texts go through emptyToNull. getTransient turns a null description back into an
       // empty one with nullToEmpty.
       this.setDescription(ConvertPersistent.emptyToNull(description));
       this.setDetails(ConvertPersistent.emptyToNull(details));
       
       // A null temp location removes any existing one; the clear is skipped when none is set.
       if (tempLocation == null) {
           if (this.getTempLocation() != null) {
               clearTempLocation();
           }
       }
       else
           this.setTempLocation(tempLocation);
       
       // The first matching instanceof decides the stored code, so the order matters if one
       // pattern class extends another. A null or unrecognised pattern throws before getFrequency
       // is called, but the end day, times, texts and temp location set above stay changed on this
       // object.
       if (repeatPattern instanceof RepeatPatternDaily)
           setRepeatPatternType(REPEAT_PATTERN_DAILY);
       else if (repeatPattern instanceof RepeatPatternWeekly)
           setRepeatPatternType(REPEAT_PATTERN_WEEKLY);
       else if (repeatPattern instanceof RepeatPatternMonthly)
           setRepeatPatternType(REPEAT_PATTERN_MONTHLY);
       else if (repeatPattern instanceof RepeatPatternMonthlyDay)
           setRepeatPatternType(REPEAT_PATTERN_MONTH_DAY);
       else if (repeatPattern instanceof RepeatPatternAnnually)
           setRepeatPatternType(REPEAT_PATTERN_ANNUALLY);
       else if (repeatPattern instanceof RepeatPatternWeekday)
           setRepeatPatternType(REPEAT_PATTERN_WEEKDAY);
       else if (repeatPattern instanceof RepeatPatternWeekend)
           setRepeatPatternType(REPEAT_PATTERN_WEEKEND);
       else if (repeatPattern instanceof RepeatPatternWeeklyDay) {
           // Day flags are written only for a weekly-day pattern. Other types leave whatever flags
           // were stored before, and getTransientRepeatPattern still reads them for the weekly
           // type.
           setRepeatPatternType(REPEAT_PATTERN_WEEKLY_DAY);
           setRepeatPatternSunday(repeatPattern.isSunday());
           setRepeatPatternMonday(repeatPattern.isMonday());
           setRepeatPatternTuesday(repeatPattern.isTuesday());
           setRepeatPatternWednesday(repeatPattern.isWednesday());
           setRepeatPatternThursday(repeatPattern.isThursday());
           setRepeatPatternFriday(repeatPattern.isFriday());
           setRepeatPatternSaturday(repeatPattern.isSaturday());
       }
       else
           throw new RuntimeException("Revision ID " + getId() + " received invalid repeat pattern: " + repeatPattern);
       setRepeatPatternFrequency(repeatPattern.getFrequency());
       
       // A null reason removes the stored reason rather than leaving it in place.
       if (reason == null)
           clearReason();
       else
           setReason(reason);
       setShowDescriptionInCalendar(showDescriptionInCalendar);
       setShowReasonInCalendar(showReasonInCalendar);
       setSetsAvailable(setsAvailable);
       setSelfBookAvailable(selfBookAvailable);
       
       // A null array and an empty one both leave the revision with no appointment types, which
       // isAvailableFor treats as open to every type.
       if (apptTypes == null || apptTypes.length == 0) {
           if (this.getAppointmentTypesSize() > 0)
               this.clearAppointmentTypes();
       }
       else {
           this.setAppointmentTypes(apptTypes);
       }
   }

   @Override
   public void delete(DBManager manager) throws PersistenceException {
      // The check runs before remove, so a denied delete throws and leaves the object in place.
      checkPermission(getEntities(), "delete");
      remove();
   }

   /**
    * Returns true if the revision is for the provider level.
    * @return true if the revision is for the provider level
    */
   public boolean isProviderType() {
       // The array always holds exactly one element, which may be null. Any affected entity that
       // is neither a ClinicP nor a ClinicLocationP counts as provider type, and so does no entity
       // at all.
       EntityP[] entities = { getAffectedEntity() };
    if (entities == null) {
        return false;
    }
    
    if ((entities.length == 0) || (entities[0] instanceof ClinicP)) {
        return false;
    }
    else if (entities[0] instanceof ClinicLocationP) {
        return false;
    }
    else {
        // it's a resource
        return true;
    }
   }
   
   /**
    * Method getTransient returns a transient view of the persistent object.
    * @return ScheduleTimeRevision
    */
   public ScheduleTimeRevision getTransient()
   {
       RepeatPattern pattern = getTransientRepeatPattern();
       GregorianCalendar startDay = getTransientStartDay();
       GregorianCalendar endDay = getTransientEndDay();
       Time startTime = new Time(getStartTime());
       Time endTime = new Time(getEndTime());
       String description = ConvertPersistent.nullToEmpty(getDescription());
       EntityDBKey[] entityKeys = null;
       // getEntityKeys reads the affected entity, so a revision without one fails here. A
       // clinic-level key is replaced by null, and exactly one of the three level flags below ends
       // up true.
       entityKeys = getEntityKeys();
       if (entityKeys.length == 0 || (entityKeys[0] instanceof ClinicDBKey))
           entityKeys = null;
       ClinicLocationP tempLocation = getTempLocation();
       ClinicLocationDBKey tempLocationKey = tempLocation == null ? null : tempLocation.getDBKey();
       // A stored count of 0 is passed on as null.
       Integer numberOfOccurrences = getTransientNumberOfOccurrences();
       ScheduleAnnotation reason = null;
       if (getReason() != null)
           reason = getReason().getTransient();
       
       // now add an attribute to identify the entity level
       boolean isClinicType = false;
       boolean isLocationType = false;
       boolean isProviderType = false;
       if (entityKeys == null)
           isClinicType = true;
       else if (entityKeys[0] instanceof ClinicLocationDBKey)
           isLocationType = true;
       else
           isProviderType = true;
       
       // A revision with no appointment types passes null, not an empty array.
       AppointmentTypeDBKey[] typeKeys = (getAppointmentTypesSize() == 0) ? null : 
           ObjectP.getTransientKeys(getAppointmentTypes(), AppointmentTypeDBKey.class, false);
       
       return new ScheduleTimeRevision(
               this.getId(), startDay, endDay, startTime, endTime,
               description, entityKeys, tempLocationKey, pattern,
               this.getCreationTimeDate(), this.getLastChangeTimeDate(),
               numberOfOccurrences, reason,
               this.getShowReasonInCalendar(), this.getShowDescriptionInCalendar(),
               this.getSetsAvailable(), this.getSelfBookAvailable(),
               isClinicType, isLocationType, isProviderType, typeKeys);
   }

   @Override
   public PersistentObject getTransientObject()
   {
      return getTransient();
   }

   /**
    * Revisions provide no key.
    */
   @Override
   public IDBKey getKey()
   {
      return null;
   }
   
   /**
    * Revisions provide no extended key.
    */
   @Override
   public IDBKey getExtendedKey() {
	   return null;
   }
   
   /*
    * This method converts the long field used to store the 
    * date in the database into a GregorianCalendar date.
    * 
    * @return  a GregorianCalendar set to the startDay
    */
   private GregorianCalendar getTransientStartDay() {
       return (ConvertPersistent.toGregorianCalendar(getStartDay()));       
   }
   
   /*
    * This method converts the long field used to store the 
    * date in the database into a GregorianCalendar date.
    * 
    * @return  a GregorianCalendar set to the endDay, or null if there is no end day
    */
   private GregorianCalendar getTransientEndDay() {
       // Only the exact Long.MAX_VALUE marker counts as open-ended.
       return (getEndDay() == Long.MAX_VALUE ? null : ConvertPersistent.toGregorianCalendar(getEndDay()));       
   }
   
   /*
    * This method returns the last day relevant for this revision, based on number of occurrences
    */
   private GregorianCalendar getTransientPatternEndDate() {
       // With an occurrence count, the stored end day is ignored and the last date comes from the
       // pattern, the start day and the count. Without a count this is the stored end day, which
       // is null when open.
       if (this.getTransientNumberOfOccurrences() == null)
           return this.getTransientEndDay();
       
       GregorianCalendar date = getTransientRepeatPattern().getLastDateByOccurrences(
               this.getTransientStartDay(), this.getNumberOfOccurrences());
       return date;
   }
   
   /*
    * This method converts the int field used to store the 
    * number of occurrences.
    * 
    * @return The number of occurrences, or null if the stored value is 0.
    */
   private Integer getTransientNumberOfOccurrences() {
       return getNumberOfOccurrences() == 0 ? null : Integer.valueOf(getNumberOfOccurrences());       
   }

   /*
    * The method returns a transient copy of the repeat pattern associated with
    * this revision
    */
   public RepeatPattern getTransientRepeatPattern() {
       int repeatPatternType = getRepeatPatternType();
       int freq = getRepeatPatternFrequency();
       
       switch (repeatPatternType) {
       case REPEAT_PATTERN_DAILY:
           return new RepeatPatternDaily(freq);
       case REPEAT_PATTERN_WEEKLY:
           // A stored weekly type is rebuilt as a weekly-day pattern from the stored day flags
           // plus the start day's weekday, never as a plain RepeatPatternWeekly.
           return getRepeatPatternWeeklyDay(freq);
       case REPEAT_PATTERN_MONTHLY:
           return new RepeatPatternMonthly(freq);
       case REPEAT_PATTERN_ANNUALLY:
           return new RepeatPatternAnnually(freq);
       case REPEAT_PATTERN_MONTH_DAY:
           return new RepeatPatternMonthlyDay(freq);
       case REPEAT_PATTERN_WEEKEND:
           return new RepeatPatternWeekend(freq);
       case REPEAT_PATTERN_WEEKDAY:
           return new RepeatPatternWeekday(freq);
       case REPEAT_PATTERN_WEEKLY_DAY:
           return new RepeatPatternWeeklyDay(freq,
           getRepeatPatternSunday(),
           getRepeatPatternMonday(),
           getRepeatPatternTuesday(),
           getRepeatPatternWednesday(),
           getRepeatPatternThursday(),
           getRepeatPatternFriday(),
           getRepeatPatternSaturday());
       // An unknown stored type gives null. The copying constructor without a database then throws
       // in update, and the end-date methods fail when an occurrence count is set.
       default:
           return null;
       }
   }
   
   /*
    * This method allows the repeat pattern in the database to support the original start day used for the revision,
    * even when it isn't in the day of week selected.
    */
   private RepeatPattern getRepeatPatternWeeklyDay(int freq) {
       RepeatPatternWeeklyDay pattern = new RepeatPatternWeeklyDay(freq,
                       getRepeatPatternSunday(),
                       getRepeatPatternMonday(),
                       getRepeatPatternTuesday(),
                       getRepeatPatternWednesday(),
                       getRepeatPatternThursday(),
                       getRepeatPatternFriday(),
                       getRepeatPatternSaturday());
       // The start day's weekday is switched on in the returned pattern only; the stored flags
       // stay as they were. Example: stored flags for Monday and Friday with a start day on a
       // Wednesday give a Monday, Wednesday and Friday pattern.
       GregorianCalendar startDay = getTransientStartDay();
       int patternDayOfWeek= startDay.get(Calendar.DAY_OF_WEEK);
       switch (patternDayOfWeek) {
       case Calendar.SUNDAY:
           pattern.setSunday(true);
           break;
       case Calendar.MONDAY:
           pattern.setMonday(true);
           break;
       case Calendar.TUESDAY:
           pattern.setTuesday(true);
           break;
       case Calendar.WEDNESDAY:
           pattern.setWednesday(true);
           break;
       case Calendar.THURSDAY:
           pattern.setThursday(true);
           break;
       case Calendar.FRIDAY:
           pattern.setFriday(true);
           break;
       case Calendar.SATURDAY:
           pattern.setSaturday(true);
           break;
       default: break;
       }
       return pattern;
   }
   
   private EntityDBKey[] getEntityKeys() {
       return new EntityDBKey[] { getAffectedEntity().getEntityDBKey() };

   }
   
   /*
    * This method returns the last day that this revision could have any impact.
    * Takes in to consideration the number of occurrences, repeat pattern and end day.
    */
   public long getPaternEndDate() {
       // Without a count this returns the raw stored end day, which is Long.MAX_VALUE when open.
       // With a count it returns getTimeInMillis of the computed last date.
       if (this.getTransientNumberOfOccurrences() == null)
           return this.getEndDay();
       
       GregorianCalendar date = getTransientRepeatPattern().getLastDateByOccurrences(
               this.getTransientStartDay(), this.getNumberOfOccurrences());
       return date.getTimeInMillis();
   }
   
   /*
    * Returns true if this revision affects the given location and resource
    * for the required start and duration.
    */
   public boolean affects(GregorianCalendar requiredStart, int durationInMinutes, ClinicLocationP location, ResourceP resource) {
       // Location and resource must be non-null, since their keys are taken below. The end day may
       // be null for an open revision.
       GregorianCalendar startDay = getTransientStartDay();
       GregorianCalendar endDay = getTransientPatternEndDate();
       
       // The entity keys passed here come from the affected entity, not from the entities
       // relationship.
       return ScheduleTimeRevision.affects(
               requiredStart, durationInMinutes, location.getDBKey(), resource.getDBKey(), 
               this.getStartTime(), this.getEndTime(), startDay, endDay,
               getTransientRepeatPattern(),
               getEntityKeys());
   }
   
   /**
    * This method calculates whether or not this revision applies to the 
    * given resource.
    * 
    */
   public boolean affects(ResourceP resource) {
       // Reads the entities relationship, not the affected entity. No entities means the revision
       // applies to every resource.
       EntityP[] entities = getEntities();
       if (entities.length == 0)
    return true;
       
       Class<?> firstEntityClass = entities[0].getClass();
       // Classes are compared exactly, so an entity whose class is only a subclass of these three
       // falls to the final false.
       if (firstEntityClass == ResourceP.class) {
    for (int i=0; i<entities.length; i++)
        if (entities[i].equals(resource)) {
     return true;
        }
    return false;
       }
       else if (firstEntityClass == ClinicLocationP.class) {
    // A location-level or clinic-level first entity applies to every resource.
    return true;
       }
       else if (firstEntityClass == ClinicP.class) {
    return true;
       }
       else
    return false;
   }
   
   @Override
   public boolean isRelated(Subject subject, String relationshipName) { 
       // Only "soleProvider" is recognised; every other name gives false. The array holds just the
       // affected entity, so the result is true only when that entity is a ResourceP related to
       // the subject by "represents". A null entity gives false.
       if ("soleProvider".equals(relationshipName)) {
           EntityP[] entities = { getAffectedEntity() };
           boolean allEntitiesRepresentUser = true;
           for (EntityP en : entities) {
               if (!(en instanceof ResourceP)) {
                   allEntitiesRepresentUser = false;
                   break;
               }
               ResourceP res = (ResourceP) en;
               if (!res.isRelated(subject, "represents")) {
                   allEntitiesRepresentUser = false;
                   break;
               }
           }
           if ((entities.length > 0) && allEntitiesRepresentUser)
               return true;
           else
               return false;
       }
       else
           return false;
   }
   
   @Override
   public boolean isLocatedAt(ClinicLocationDBKey locKey) {
       EntityP[] entities = { getAffectedEntity() };
       if ((entities == null) || (entities.length == 0))
           return false;
       for (EntityP ent : entities) {
           // A resource matches when its default location or any of its other clinic locations has
           // the key's id.
           if (ent instanceof ResourceP) {
               ResourceP res = (ResourceP) ent;
               boolean locatedAt = false;
               ClinicLocationP location = res.getDefaultLocation();
               if (location != null)
                   if (location.getId() == locKey.getID())
                       locatedAt = true;
               ClinicLocationP[] otherLocations = res.getOtherClinicLocations();
               if (otherLocations != null) {
                   for (int i=0; i<otherLocations.length; i++)
                       if (otherLocations[i].getId() == locKey.getID()) {
                           locatedAt = true;
                           break;
                       }
               }
               if (!locatedAt)
                   return false;
           }
           else { // location type
               // Any other entity, a clinic included, matches only when its clinic location key
               // equals locKey.
               if (!locKey.equals(ent.getClinicLocationDBKey()))
                   return false;
           }
       }
       return true;
   }
   
   /**
    * Returns true if this revision is not restricted to appointment types
    * or if the given type is one of them.
    */
   public boolean isAvailableFor(AppointmentTypeP type) {
       AppointmentTypeP[] types = getAppointmentTypes();
       // No types means the revision is open to every type, including a null type. When types are
       // set, a null type is refused and matching uses equals.
       if ((types == null) || (types.length == 0))
           return true;
       if (type == null)
           return false;
       for (AppointmentTypeP next : types) {
           if (next.equals(type))
               return true;
       }
       return false;
   }
}
