/*
 * Wraps one EODAttendanceSummary so a print report can read every field as a String. Counts and
 * the charge pass through String.valueOf, so a charge of 250 yields "250", while string fields
 * pass through unchanged and a null stays null. getTotalCompleted and getCode read
 * getTotalComplete and getProcedureCode.
 */
package com.dordenia.client.query;

import com.dordenia.client.custom.time.DateField;

import java.text.DateFormat;

public class EODAttendanceSummaryPrintAdapter {
	
	private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();

	private EODAttendanceSummary mEntry;
	
	/**
	 * The entry is kept by reference, so later changes to it show in the printed values, and a
	 * null entry makes every getter throw NullPointerException.
	 */
	public EODAttendanceSummaryPrintAdapter(EODAttendanceSummary entry) {
        mEntry = entry;
    }
	
	public String getResourceType() {
		return mEntry.getResourceType();
	}
	public String getResourceName() {
		return mEntry.getResourceName();
	}
	public String getAppointmentType() {
		return mEntry.getAppointmentType();
	}
	public String getNewTreatmentPlan() {
		return String.valueOf(mEntry.getNewTreatmentPlan());
	}
	public String getFollowUpTreatmentPlan() {
		return String.valueOf(mEntry.getFollowUpTreatmentPlan());
	}
	public String getTotalCompleted() {
		return String.valueOf(mEntry.getTotalComplete());
	}
	public String getNoShow() {
		return String.valueOf(mEntry.getNoShow());
	}
	public String getCancelled() {
		return String.valueOf(mEntry.getCancelled());
	}
	public String getCode() {
		return mEntry.getProcedureCode();
	}
	public String getCharge() {
		return String.valueOf(mEntry.getCharge());
	}
}
