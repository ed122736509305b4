/*
 * Panel that puts a date field and a time field side by side with a 5-pixel gap and converts
 * between them and DayDate or DayDateTime values. A missing date means no value: getDay and
 * getDayDateTime return null, and setDayDateTime(null) clears both fields.
 */
package com.dordenia.client.custom.time;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Time;

import java.awt.Frame;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DayDateTimeField extends JPanel {

	private DateField mDateField;
	private TimeField mTimeField;
	
	public DayDateTimeField(Frame parent) {
		super();
		mDateField = new DateField(parent);
		mTimeField = new TimeField();				
		createLayout();
	}

	public DayDateTimeField() {
		this(null);
	}
	
	private void createLayout() {
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		add(mDateField);
		add(Box.createHorizontalStrut(5));
		add(mTimeField);
	}
	
	public void setTime(Time time) {
		mTimeField.setTime(time);
	}
	
	public Time getTime() {
		return mTimeField.getTime();
	}
	
	public void setDay(Date date) {
		mDateField.setDate(date);
	}
	
	public void setDay(GregorianCalendar cal) {
		mDateField.setDate(cal);
	}
	
	public DayDate getDay() {
		GregorianCalendar cal = mDateField.getDate();
		return (cal == null ? null : new DayDate(cal.getTime()));
	}
	
	/**
	 * Builds a DayDateTime from the date field's calendar, then sets the time field's value on it.
	 */
	public DayDateTime getDayDateTime() {
		GregorianCalendar cal = mDateField.getDate();
		if (cal == null)
			return null;
		else {
			DayDateTime dayTime = new DayDateTime(cal);
			dayTime.setTime(mTimeField.getTime());
			return dayTime;
		}
	}
	
	public void setDayDateTime(DayDateTime dayTime) {
		if (dayTime == null)
			clear();
		else {
			mDateField.setDate(dayTime.getDayDate().toDate());
			mTimeField.setTime(dayTime.getTime());
		}
	}
	
	public void clear() {
		mDateField.clear();
		mTimeField.clear();
	}
	
	/**
	 * Both fields must hold valid input, and a time entered without a date is rejected; a date
	 * without a time passes.
	 */
	public boolean hasValidValue() {
		if (!mDateField.hasValidValue() || !mTimeField.hasValidValue()) {
			return false;
		} else if (mTimeField.getTime() != null) {		
			return (mDateField.getDate() != null);
		} else
			return true;
		
	}

}
