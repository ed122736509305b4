/*
 * A compensation credit entry that adds a description to CompensationTran and gives fixed answers
 * to the payment-style queries: the applied amount is the whole amount, the effective date is the
 * posting time, and there is no payment type or funder name.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class CompensationCreditTran extends CompensationTran {
	static final long serialVersionUID = 0;
	private String mDescription;

	public CompensationCreditTran(int DBKey,
							  Date creationDateTime,
							  Date lastChangeDateTime,
							  UserDBKey userDBKey,
							  int amountRemaining,
							  int amount,
							  DayDate effectiveDate,
							  DayDateTime postedDateTime,
							  String description,
							  EntityDBKey entryKey,
							  ClinicLocationDBKey entryLocationKey,
							  ClinicLocationDBKey ownerLocationKey,
							  byte status,
							  Date glPostedDate,
							  DayDate serviceDate,
							  EntityName patientName,
							  boolean headOfficeBills
							  )
	{
		// Passes false for the flag between serviceDate and patientName, so callers cannot set it
		// through this constructor.
		super(DBKey,
			  creationDateTime,
			  lastChangeDateTime,
			  amountRemaining,
			  amount,
			  effectiveDate,
			  postedDateTime,
			  entryKey,
			  entryLocationKey,
			  ownerLocationKey,
			  status,
			  glPostedDate,
			  serviceDate,
			  false,
			  patientName,
			  headOfficeBills,
			  userDBKey
			  );

		mDescription = description;
	}

    public CompensationCreditTran() {
    }

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public byte getType() {
		return COMPENSATION_CREDT_TRAN_TYPE;
	}

	@Override
	public byte getRenderingType() {
		return COMPENSATION_CREDT_TRAN_TYPE;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	/**
	 * The whole entry amount counts as applied; no part is held back.
	 */
	public int getAppliedAmount(){
		return getAmount();
	}

	public String getPaymentTypeName() {
		return null;
	}

	/**
	 * Returns the posted date-time, not the effective date given to the constructor.
	 */
	public Date getEffectiveDate() {
		return getPostedDateTime();
	}

	/**
	 * Null, like getPaymentTypeName, so callers must handle a missing name.
	 */
	public String getFunderName() {
		return null;
	}

}
