/*
 * Holds one set of appointment search settings in mutable fields: clinic location, start time,
 * appointment type, a provider key, a second provider key and a duration, plus a changed flag.
 * Every setter simply replaces its field. None of the setters touches the changed flag, so callers
 * that edit a value must call setIsChanged themselves if the edit should be noticed.
 */
package com.dordenia.client.appointment;

import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;

import java.util.GregorianCalendar;

public class FindAppointmentInfo {
	private ClinicLocationDBKey mLocKey;
	private GregorianCalendar mStartTime;
	private AppointmentType mApptType;
	private ResourceDBKey mProKey;
	private ResourceDBKey mOtherProKey;
	private int mDuration;
	private boolean mIsChanged;
	public FindAppointmentInfo(    
			ClinicLocationDBKey locKey,
			GregorianCalendar startTime,
			AppointmentType type,
			ResourceDBKey proKey,
			ResourceDBKey otherProKey,
			int duration    
	)
	{
		mLocKey = locKey;
		// The calendar reference itself is kept, not a copy, so later changes the caller makes to
		// that calendar are visible through getStartTime.
		mStartTime = startTime;
		mApptType = type;
		mProKey = proKey;
		mOtherProKey = otherProKey;
		mDuration = duration;
		// A new instance always starts as unchanged, whatever values it was built with.
		mIsChanged = false;
	}
	public ClinicLocationDBKey getClinicLocationDBKey() {return mLocKey;}
	public GregorianCalendar getStartTime() {return mStartTime;}
	public AppointmentType getAppointmentType() {return mApptType;}
	public ResourceDBKey getProviderKey() {return mProKey;}
	public ResourceDBKey getOtherProviderKey() {return mOtherProKey;}
	public int getDuration() {return mDuration;}
	public boolean isChanged() {return mIsChanged;}
	public void SetClinicLocationDBKey(ClinicLocationDBKey locKey) {mLocKey = locKey;}
	public void setStartTime(GregorianCalendar startTime) {mStartTime = startTime;}
	public void setAppointmentType(AppointmentType apptType) {mApptType = apptType;}
	public void setProviderKey(ResourceDBKey proKey) {mProKey = proKey;}
	public void setOtherProviderKey(ResourceDBKey otherProKey) {mOtherProKey = otherProKey;}
	public void setDuration(int duration) {mDuration = duration;}
	public void setIsChanged(boolean isChanged) {mIsChanged = isChanged;}
}
