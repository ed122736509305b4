/*
 * Models one change to a schedule: a day range, a time-of-day window, a repeat pattern with an
 * optional occurrence count, the entities it targets, and flags for type, availability and
 * calendar display. Static selectors pick the winning revision from an array by provider or clinic
 * type and the newest creation time. The static affects overloads test whether a requested slot
 * overlaps the window, targets the given location or resource, and falls on a day the pattern
 * covers. Instance methods feed the object's own fields into those helpers, with getPatternEndDay
 * choosing the last day, and setAffectedEntityKeys derives the priority from the kind of key
 * supplied.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

public class ScheduleTimeRevision extends PersistentObject implements IPermissibleItem
{
    static final long serialVersionUID = 0;

    /**
     * Days are held as DayDate and converted to and from GregorianCalendar in the accessors.
     */
    private DayDate mStartDayDate;
    private DayDate mEndDayDate;
    private Time mStartTime;
    private Time mEndTime;
    private String mDescription;
    /**
     * Null means the whole clinic; otherwise the kind of the first key decides mPriority.
     */
    private EntityDBKey[] mAffectedEntityKeys;
    /**
     * When non-null, makesAvailable returns true, and a clinic-type revision competes on the
     * provider side in getHighestPriorityRevisionsByType.
     */
    private ClinicLocationDBKey mTempLocationKey;
    /**
     * Written only by setAffectedEntityKeys, which sets one of the three constants below; resource
     * keys give 3.
     */
    private int mPriority;
    public static final int PRIORITY_CLINIC = 1;
    public static final int PRIORITY_LOCATION = 2;
    public static final int PRIORITY_RESOURCE = 3;
    /**
     * Null means the revision runs until the stored end day; otherwise getPatternEndDay asks the
     * repeat pattern for the day of the last occurrence.
     */
    private Integer mNumberOfOccurrences;
    private RepeatPattern mRepeatPattern;
    /**
     * Transient and built lazily by getDBKey, so it is rebuilt after deserialization.
     */
    private transient ScheduleTimeRevisionDBKey mDBKey;
    private ScheduleAnnotation mRevisionReason;
    private boolean mShowReasonInCalendar;
    private boolean mShowDescriptionInCalendar;
    private boolean mSetsAvailable;
    private boolean mSelfBookAvailable;
    private boolean mClinicType;
    private boolean mLocationType;
    private boolean mProviderType;
    /**
     * Null or empty means isAvailableFor accepts every appointment type.
     */
    private AppointmentTypeDBKey[] mAppointmentTypeDBKeys;


  /**
   * Once a provider-type revision is chosen, non-provider ones are skipped; the first
   * provider-type one replaces a non-provider choice whatever its date, and otherwise only a
   * strictly later creation time wins. Example: clinic at 10:00, provider at 09:00, clinic at
   * 11:00 returns the provider one. An empty array gives null.
   */
  public static ScheduleTimeRevision getHighestPriorityRevision(ScheduleTimeRevision[] revisions)
  {
      if( revisions.length == 0 )
          return null;
      
      boolean lastRevWasProviderType =  false;
      ScheduleTimeRevision latestRevision = revisions[0];
      Date latestCreationDate = revisions[0].getCreationTimeStamp();
      if(latestRevision.mProviderType) {
    	  lastRevWasProviderType = true;
      }
      
      for ( int i = 0; i < revisions.length; i++)
      {
          ScheduleTimeRevision next = revisions[i];
          if (!(lastRevWasProviderType && !next.mProviderType)) {
	          if((!lastRevWasProviderType && next.mProviderType) || next.getCreationTimeStamp().after(latestCreationDate))
	          {
	              latestCreationDate = next.getCreationTimeStamp();
	              latestRevision = next;
	              if(next.mProviderType) {
	            	  lastRevWasProviderType = true;
	              }
	          }
          }
      }
      return latestRevision;
  }

  
  /**
   * Holds at most one winning provider-side revision and one clinic-side revision; either may stay
   * null.
   */
  public static class PrioritizedScheduleTimeRevisions {
	  private ScheduleTimeRevision provider;
	  private ScheduleTimeRevision clinic;
	  public ScheduleTimeRevision getProvider() {
		return provider;
	}



	public void setProvider(ScheduleTimeRevision provider) {
		this.provider = provider;
	}



	public ScheduleTimeRevision getClinic() {
		return clinic;
	}



	public void setClinic(ScheduleTimeRevision clinic) {
		this.clinic = clinic;
	}
	
	/**
	 * Builds a new list with the provider revision first and the clinic revision second, leaving
	 * out whichever is null, so it can be empty.
	 */
	public List<ScheduleTimeRevision> getPrioritizedScheduleTimeRevisions() {
		List<ScheduleTimeRevision> revs = new ArrayList<>(2);
		if(provider != null) {
			revs.add(provider);
		}
		if(clinic != null) {
			revs.add(clinic);
		}
		return revs;
	}
  }
  
  /**
   * Splits revisions into a clinic side and a provider side and keeps the latest-created one of
   * each. Location-type revisions, and clinic-type ones without a temporary location, go to the
   * clinic side; everything else, including clinic-type ones with a temporary location, competes
   * on the provider side. An empty array gives null rather than an empty holder.
   */
  public static PrioritizedScheduleTimeRevisions getHighestPriorityRevisionsByType(ScheduleTimeRevision[] revisions)
  {
      if( revisions.length == 0 )
          return null;
      
      PrioritizedScheduleTimeRevisions revPriorities = new PrioritizedScheduleTimeRevisions();
      Date latestClinicDate = null;
      Date latestProviderDate = null;
      ScheduleTimeRevision latestClinicRev = null;
      ScheduleTimeRevision latestProviderRev = null;
      
      for ( int i = 0; i < revisions.length; i++)
      {
          ScheduleTimeRevision next = revisions[i];
          if( (next.mClinicType && next.mTempLocationKey == null) || next.mLocationType)
          {
              // The comparison is strictly later, so on equal timestamps the earlier array entry
              // is kept.
              if(latestClinicDate == null || next.getCreationTimeStamp().after(latestClinicDate))
              {
                  latestClinicDate = next.getCreationTimeStamp();
                  latestClinicRev = next;
                  revPriorities.setClinic(latestClinicRev);
              }
          }
          else
          if( latestProviderDate == null || next.getCreationTimeStamp().after(latestProviderDate))
              {
                  latestProviderDate = next.getCreationTimeStamp();
                  latestProviderRev = next;
                  revPriorities.setProvider(latestProviderRev);
              }
      }
      return revPriorities;
 }

  /**
   * Ignores every revision that is not clinic-type, including location- and provider-type ones;
   * the result is null when none qualifies.
   */
  public static ScheduleTimeRevision getHighestPriorityClinicRevision(ScheduleTimeRevision[] revisions)
  {
      if( revisions.length == 0 )
          return null;
     
      Date latestClinicDate = null;
      ScheduleTimeRevision latestClinicRev = null;
      
      for ( int i = 0; i < revisions.length; i++)
      {
          ScheduleTimeRevision next = revisions[i];
          if(next.mClinicType)
          {
              if(latestClinicDate == null || next.getCreationTimeStamp().after(latestClinicDate))
              {
                  latestClinicDate = next.getCreationTimeStamp();
                  latestClinicRev= next;
              }
          }
      }
      return latestClinicRev;
 }

    public static boolean affects(
        GregorianCalendar startDateTime,
        int durationInMinutes,
        ClinicLocationDBKey locationKey,
        ResourceDBKey resourceKey,
        Time revisionStartTime,
        Time revisionEndTime,
        GregorianCalendar revisionStartDay,
        GregorianCalendar revisionEndDay,
        RepeatPattern revisionPattern,
        EntityDBKey[] revisionKeys)
    {
        // The Time bounds become minutes of the day before delegating to the int overload.
        int revisionStartMinutes = revisionStartTime.toMinutes();
        int revisionEndMinutes = revisionEndTime.toMinutes();
        return affects(startDateTime, durationInMinutes, locationKey, resourceKey,
            revisionStartMinutes, revisionEndMinutes, revisionStartDay, revisionEndDay, revisionPattern,revisionKeys);
    }
    /**
     * True only when the slot overlaps the revision's time window, the revision is clinic-wide or
     * targets the slot's location or resource, and the repeat pattern covers the date; only the
     * time of day is compared here, and the date test is left to revisionPattern.intercepts.
     */
    public static boolean affects(
        GregorianCalendar startDateTime,
        int durationInMinutes,
        ClinicLocationDBKey locationKey,
        ResourceDBKey resourceKey,
        int revisionStartTimeInMinutes,
        int revisionEndTimeInMinutes,
        GregorianCalendar revisionStartDay,
        GregorianCalendar revisionEndDay,
        RepeatPattern revisionPattern,
        EntityDBKey[] revisionKeys)
    {
        // start and end of the requested period in minutes of the day
        int startTimeMinutes = startDateTime.get(Calendar.MINUTE); // minutes
        startTimeMinutes += startDateTime.get(Calendar.HOUR_OF_DAY) * 60; // hours
        // Example: 09:30 with 45 minutes gives 570 and 615; nothing wraps, so a slot running past
        // midnight gets an end above 1440.
        int endTimeMinutes = startTimeMinutes + durationInMinutes;
        
        // check overlap
        if (  (revisionStartTimeInMinutes <= startTimeMinutes && revisionEndTimeInMinutes > startTimeMinutes)
           || (revisionStartTimeInMinutes > startTimeMinutes &&  revisionStartTimeInMinutes < endTimeMinutes))
        {
            EntityDBKey[] entities = revisionKeys;
            // Null keys mark a clinic-wide revision, which applies to any location and resource.
            if( entities == null)
                return revisionPattern.intercepts(revisionStartDay, revisionEndDay, startDateTime);
            
            for (int i = entities.length - 1; i >= 0; i--)
            {
                EntityDBKey next = entities[i];
                // A ClinicDBKey entry also makes the revision apply whatever location or resource
                // is asked about.
                if (next.equals(locationKey)
                    || next.equals(resourceKey)
                    || next instanceof ClinicDBKey)
                    return revisionPattern.intercepts(revisionStartDay, revisionEndDay, startDateTime);
            }
        }
        return false;
    }

	/**
	 * Every argument goes through its setter, so the affected keys also set mPriority and the day
	 * calendars become DayDate values.
	 */
	public ScheduleTimeRevision(
        int id,
        GregorianCalendar startDay,
        GregorianCalendar endDay,
        Time startTime,
        Time endTime,
        String description,
        EntityDBKey[] affectedEntityKeys,
        ClinicLocationDBKey tempLocationKey,
        RepeatPattern repeatPattern,
        Date creationDate,
        Date lastChangeDate,
        Integer numberOfOccurrences,
        ScheduleAnnotation revisionReason,
        boolean showReasonInCalendar,
        boolean showDescriptionInCalendar,
        boolean setsAvailable,
        boolean isSelfBookAvailable,
        boolean isClinicType,
        boolean isLocationType,
        boolean isProviderType,
        AppointmentTypeDBKey[] appointmentTypeDBKeys)
    {
		super(id, creationDate, lastChangeDate);
		setStartDay(startDay);
		setEndDay(endDay);
		setStartTime(startTime);
		setEndTime(endTime);
        setDescription(description);
        setAffectedEntityKeys(affectedEntityKeys);
        setTempLocationKey(tempLocationKey);
        setRepeatPattern(repeatPattern);
        setNumberOfOccurrences(numberOfOccurrences);
        setRevisionReason(revisionReason);
        setShowReasonInCalendar(showReasonInCalendar);
        setShowDescriptionInCalendar(showDescriptionInCalendar);
        setClinicType(isClinicType);
        setLocationType(isLocationType);
        setProviderType(isProviderType);
        setSetsAvailable(setsAvailable);
        setSelfBookAvailable(isSelfBookAvailable);
        setAppointmentTypeDBKeys(appointmentTypeDBKeys);
    }
	
	/**
	 * Copies through the getters, so the affected-key array is shared with rev rather than cloned;
	 * the type flags and appointment type keys are not set here and keep their defaults, false and
	 * null.
	 */
	public ScheduleTimeRevision(ScheduleTimeRevision rev){
		super(rev.getID(), rev.getCreationTimeStamp(), rev.getChangeTimeStamp());
		setStartDay(rev.getStartDay());
		setEndDay(rev.getEndDay());
		setStartTime(rev.getStartTime());
		setEndTime(rev.getEndTime());
        setDescription(rev.getDescription());
        setAffectedEntityKeys(rev.getAffectedEntityKeys());
        setTempLocationKey(rev.getTempLocationKey());
        setRepeatPattern(rev.getRepeatPattern());
        setNumberOfOccurrences(rev.getNumberOfOccurrences());
        setRevisionReason(rev.getRevisionReason());
        setShowReasonInCalendar(rev.isShowReasonInCalendar());
        setShowDescriptionInCalendar(rev.isShowDescriptionInCalendar());
        setSetsAvailable(rev.isSetsAvailable());
        setSelfBookAvailable(rev.isSelfBookAvailable());
	}

    /**
     * Leaves mPriority at 0, which matches none of the priority constants, until
     * setAffectedEntityKeys runs.
     */
    public ScheduleTimeRevision()
    {
    }

    public void setStartDay(GregorianCalendar start)
    {
        mStartDayDate = start == null ? null : new DayDate(start);
    }

    public GregorianCalendar getStartDay()
    {
        return mStartDayDate == null ? null : mStartDayDate.toCalendar();
    }

    public void setEndDay(GregorianCalendar end)
    {
        mEndDayDate = end == null ? null : new DayDate(end);
    }

    public GregorianCalendar getEndDay()
    {
        return mEndDayDate == null ? null : mEndDayDate.toCalendar();
    }

    /**
     * @return GregorianCalendar calendar of last occurrence (based on number of occurrences,
     * or end of life span)
     */
    public GregorianCalendar getPatternEndDay()
    {
        if( getNumberOfOccurrences() == null )
            return getEndDay(); // no number of occurrences given
        // With an occurrence count the stored end day is ignored and the repeat pattern must be
        // non-null.
        return getRepeatPattern().getLastDateByOccurrences(getStartDay(), getNumberOfOccurrences());
    }

    public void setStartTime(Time startTime)
    {
        mStartTime = startTime;
    }

    public Time getStartTime()
    {
        return mStartTime;
    }

    public void setEndTime(Time endTime)
    {
        mEndTime = endTime;
    }

    public Time getEndTime()
    {
        return mEndTime;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public EntityDBKey[] getAffectedEntityKeys()
    {
        return mAffectedEntityKeys;
    }

    /**
     * Only the first key is inspected, so a mixed array that starts with a location key is ranked
     * as a location revision. An empty array is stored as null, which the static affects treats as
     * clinic-wide.
     */
    public void setAffectedEntityKeys(EntityDBKey[] keys)
    {
        if (keys == null || keys.length == 0) // no affected entities: whole clinic
        {
            mPriority = PRIORITY_CLINIC;
            mAffectedEntityKeys = null;
        }
        else
        if (keys[0] instanceof ClinicLocationDBKey) { // clinic location
            mPriority = PRIORITY_LOCATION;
            mAffectedEntityKeys = keys;
        }else	// a specific resource - the highest priority
        {
            mPriority = PRIORITY_RESOURCE;
            mAffectedEntityKeys = keys;
        }
    }

    public ClinicLocationDBKey getTempLocationKey()
    {
        return mTempLocationKey;
    }


    public void setTempLocationKey(ClinicLocationDBKey key)
    {
        mTempLocationKey = key;
    }
    
    /**
     * True exactly when a temporary location is set; the setsAvailable and self-book flags play no
     * part.
     */
    public boolean makesAvailable() {
    	if(mTempLocationKey != null) {
    		return true;
    	}
    	return false;
    }

    public int getPriority()
    {
        return mPriority;
    }

    public RepeatPattern getRepeatPattern()
    {
        return mRepeatPattern;
    }

    public void setRepeatPattern(RepeatPattern pattern)
    {
        mRepeatPattern = pattern;
    }

    public Integer getNumberOfOccurrences()
    {
        return mNumberOfOccurrences;
    }

    public void setNumberOfOccurrences(Integer numberOfOccurrences)
    {
        mNumberOfOccurrences = numberOfOccurrences;
    }

    /**
     * @return boolean
     * true if this scheduling revision affects the given parameters
     * @param startDateTime GregorianCalendar
     * @param durationInMinutes int
     * @param locationKey ClinicLocationDBKey
     * @param resourceKey  ResourceDBKey
     */
    public boolean affects(
        GregorianCalendar startDateTime,
        int durationInMinutes,
        ClinicLocationDBKey locationKey,
        ResourceDBKey resourceKey)
    {
        // Uses getPatternEndDay rather than the stored end day, so an occurrence count limits the
        // days matched.
        return affects(
            startDateTime,
            durationInMinutes,
            locationKey,
            resourceKey,
            getStartTime(),
            getEndTime(),
            getStartDay(),
            getPatternEndDay(),
            getRepeatPattern(),
            getAffectedEntityKeys());
    }

    public boolean affectsBefore(DayDate selectedDay)
    {
        // True when the range starts strictly before selectedDay and does not end before it, a
        // null bound counting as open; range 1st to 10th gives true for the 10th and false for the
        // 11th.
        if ((mStartDayDate != null && !mStartDayDate.before(selectedDay))
            || (mEndDayDate != null && mEndDayDate.before(selectedDay)))
            return false;
        return true;
    }

    public boolean affectsAfter(DayDate selectedDay)
    {
        // True when the range does not start after selectedDay and ends strictly after it; range
        // 1st to 10th gives true for the 9th and false for the 10th.
        if ((mStartDayDate != null && mStartDayDate.after(selectedDay))
            || (mEndDayDate != null && !mEndDayDate.after(selectedDay)))
            return false;
        return true;
    }

    public boolean affects(DayDate selectedDay)
    {
        // Tests only whether the pattern covers that day between the start and pattern end days,
        // ignoring the time window and affected entities; mRepeatPattern must be non-null.
        GregorianCalendar selectedCal = DayDate.toCalendar(selectedDay);
        return mRepeatPattern.intercepts(getStartDay(), getPatternEndDay(), selectedCal);
    }

    /**
     * @post return value not null
     */

    public ScheduleTimeRevisionDBKey getDBKey()
    {
        // Built once from the id and cached, so an id changed after the first call is not
        // reflected in the key.
        if (mDBKey == null)
            mDBKey = new ScheduleTimeRevisionDBKey(getID());
        return mDBKey;
    }

    @Override
    public boolean isRelated(Subject subject, String relationshipName)
    {
        // Reports no relationship for any subject or relationship name.
        return false;
    }

    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey)
    {
        // Reports true for every location key, null included.
        return true;
    }

	public ScheduleAnnotation getRevisionReason() {
		return mRevisionReason;
	}

	public void setRevisionReason(ScheduleAnnotation revisionReason) {
		this.mRevisionReason = revisionReason;
	}

	public boolean isShowReasonInCalendar() {
		return mShowReasonInCalendar;
	}

	public void setShowReasonInCalendar(boolean showReasonInCalendar) {
		this.mShowReasonInCalendar = showReasonInCalendar;
	}

	public boolean isShowDescriptionInCalendar() {
		return mShowDescriptionInCalendar;
	}

	public void setShowDescriptionInCalendar(boolean showDescriptionInCalendar) {
		this.mShowDescriptionInCalendar = showDescriptionInCalendar;
	}

	public boolean isClinicType() {
		return mClinicType;
	}

	public void setClinicType(boolean clinicType) {
		this.mClinicType = clinicType;
	}

	public boolean isLocationType() {
		return mLocationType;
	}

	public void setLocationType(boolean locationType) {
		this.mLocationType = locationType;
	}

	public boolean isProviderType() {
		return mProviderType;
	}

	public void setProviderType(boolean providerType) {
		this.mProviderType = providerType;
	}

	public boolean isSetsAvailable() {
		return mSetsAvailable;
	}

	public void setSetsAvailable(boolean setsAvailable) {
		this.mSetsAvailable = setsAvailable;
	}

	public boolean isSelfBookAvailable() {
		return mSelfBookAvailable;
	}

	public void setSelfBookAvailable(boolean selfBookAvailable) {
		this.mSelfBookAvailable = selfBookAvailable;
	}
	public AppointmentTypeDBKey[] getAppointmentTypeDBKeys() {
		return mAppointmentTypeDBKeys;
	}
	/**
	 * Returns a new HashSet on each call, empty when no keys are stored; duplicate keys collapse
	 * by equals and hashCode.
	 */
	public Set<AppointmentTypeDBKey> getAppointmentTypeDBKeysSet() {
		Set<AppointmentTypeDBKey> apptTypeKeys = new HashSet<>();
		if(mAppointmentTypeDBKeys != null) {
			for (AppointmentTypeDBKey key : mAppointmentTypeDBKeys) {
				apptTypeKeys.add(key);
			}
		}
		return apptTypeKeys;
	}
	public void setAppointmentTypeDBKeys(AppointmentTypeDBKey[] appointmentTypeDBKeys) {
		this.mAppointmentTypeDBKeys = appointmentTypeDBKeys;
	}

	public boolean isAvailableFor(AppointmentTypeDBKey typeKey) {
		AppointmentTypeDBKey[] keys = getAppointmentTypeDBKeys();
		// No restriction list means any type is accepted, null included; with a list, null is
		// rejected and otherwise an equal key must be present.
		if(keys == null || keys.length == 0) {
			return true;
		}
		if(typeKey == null) {
			return false;
		}
		for (AppointmentTypeDBKey key : keys ) {
			if(typeKey.equals((DBKey) key)) {
				return true;
			}
		}
		return false;
	}
}
