/*
 * A compensation transaction that also carries a description and a payment type name. Every other
 * value, such as the amounts, days, locations, status and user, is passed to CompensationTran. Its
 * rendering type is always COMPENSATION_TRAN_TYPE.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class PaymentCompensationTran extends CompensationTran
{
	static final long serialVersionUID = 0;

	private String mDescription;
	private String mPaymentTypeName;

	public PaymentCompensationTran(int id, Date creationDate, Date lastChangeDate, UserDBKey userKey, int infoAmount, int amount, DayDate effectiveDay, DayDateTime postedDateTime, EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey, byte status, Date glPostedDate, boolean isCancelled, DayDate serviceDay, EntityName patientName, String description, String paymentTypeName, boolean headOfficeBills)
	{
		// The superclass takes its arguments in a different order from this constructor: the
		// service day comes before the cancelled flag, and the user key goes last. Keep this
		// mapping when either signature changes.
		super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime, ownerKey, entryLocationKey, ownerLocationKey, status, glPostedDate, serviceDay, isCancelled, patientName, headOfficeBills, userKey);
		mDescription = description;
		mPaymentTypeName = paymentTypeName;
	}

	public PaymentCompensationTran()
	{
	}

	/**
	 * @return the mDescription
	 */
	public String getDescription()
	{
		return mDescription;
	}

	/**
	 * @param description
	 *           the mDescription to set
	 */
	public void setDescription(String description)
	{
		this.mDescription = description;
	}

	public byte getRenderingType()
	{
		// Returns the inherited COMPENSATION_TRAN_TYPE constant whatever the field values are.
		return COMPENSATION_TRAN_TYPE;
	}

	/**
	 * @return the paymentTypeName
	 */
	public String getPaymentTypeName()
	{
		return mPaymentTypeName;
	}

	/**
	 * @param paymentTypeName the paymentTypeName to set
	 */
	public void setPaymentTypeName(String paymentTypeName)
	{
		this.mPaymentTypeName = paymentTypeName;
	}
	
}
