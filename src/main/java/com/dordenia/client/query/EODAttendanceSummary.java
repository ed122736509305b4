/*
 * A mutable holder for one line of an end-of-day attendance summary. It holds a resource type and
 * name, an appointment type, counts for new and follow-up treatment plans, completed, no-show and
 * cancelled appointments, a procedure code and a charge. Setters store values as given, with no
 * checks, so negative counts are accepted, unset strings stay null and unset counts stay 0.
 */
package com.dordenia.client.query;

public class EODAttendanceSummary {
	
	private String mResourceType;
	private String mResourceName;
	private String mAppointmentType;
	private int mNewTreatmentPlan;
	private int mFollowUpTreatmentPlan;
	private int mTotalComplete;
	private int mNoShow;
	private int mCancelled;
	private String mProcedureCode;
	/**
	 * Stored as an int, so the charge carries no fractional part.
	 */
	private int mCharge;
	public String getResourceType() {
		return mResourceType;
	}
	public void setResourceType(String resourceType) {
		this.mResourceType = resourceType;
	}
	public String getResourceName() {
		return mResourceName;
	}
	public void setResourceName(String resourcename) {
		this.mResourceName = resourcename;
	}
	public String getAppointmentType() {
		return mAppointmentType;
	}
	public void setAppointmentType(String appointmentType) {
		this.mAppointmentType = appointmentType;
	}
	public int getNewTreatmentPlan() {
		return mNewTreatmentPlan;
	}
	public void setNewTreatmentPlan(int newTreatmentPlan) {
		this.mNewTreatmentPlan = newTreatmentPlan;
	}
	public int getFollowUpTreatmentPlan() {
		return mFollowUpTreatmentPlan;
	}
	public void setFollowUpTreatmentPlan(int followUpTreatmentPlan) {
		this.mFollowUpTreatmentPlan = followUpTreatmentPlan;
	}
	public int getTotalComplete() {
		return mTotalComplete;
	}
	public void setTotalComplete(int totalComplete) {
		this.mTotalComplete = totalComplete;
	}
	public int getNoShow() {
		return mNoShow;
	}
	public void setNoShow(int noShow) {
		this.mNoShow = noShow;
	}
	public int getCancelled() {
		return mCancelled;
	}
	public void setCancelled(int cancelled) {
		this.mCancelled = cancelled;
	}
	public String getProcedureCode() {
		return mProcedureCode;
	}
	public void setProcedureCode(String procedureCode) {
		this.mProcedureCode = procedureCode;
	}
	public int getCharge() {
		return mCharge;
	}
	public void setCharge(int charge) {
		this.mCharge = charge;
	}

}
