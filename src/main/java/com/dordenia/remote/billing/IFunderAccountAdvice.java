/*
 * Read-only view of an advice from a funder on an account entry, giving owner location and key,
 * dates, status, amounts, policy and claim IDs, patient name and adjudication message; setStatus
 * is the only mutator it declares.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public interface IFunderAccountAdvice
{
	public ClinicLocationDBKey getOwnerLocationKey();

	public DayDate getEffectiveDay();

	public Date getPostedDateTime();

	public int getSequenceNumber();

	public byte getRenderingType();

	boolean isPreAuthFramework();

	public EntityDBKey getOwnerKey();

	public String getPaymentPlanPolicyID();

	public String getPaymentPlanClaimID();

	public byte getStatus();

	public int getInfoAmount();

	public int getApprovedAmount();

	public EntityName getPatientName();

	public int getTreatmentPlanKeyID();

	public AccountEntryAdvice getAccountEntryAdvice();

	public String getFunderAssignedDocumentNumber();

	///  null if no message
	public String getAdjudicationMessage();

	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only where the argument's
	 * static type is IFunderAccountAdvice.
	 */
	public boolean equals(IFunderAccountAdvice other);

	public void setStatus(byte status);
}
