/*
 * Read-only view of a payment or disbursement detail line with its date, type names, funder,
 * amounts, locations and status, plus a comparator for sorting such lines by effective date.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.util.Comparator;
import java.util.Date;

/**
 * payments & disbursements INSTALL_PAYMENTS AND DISBURSEMENT, any MultiPayment
 */
public interface IPayableItemDetail {
	/**
	 * Sorts by ascending effective date, with a null first argument placed before and a null
	 * second argument placed after; both details' dates must be non-null, since compareTo is
	 * called on them.
	 */
	public static final Comparator<IPayableItemDetail> BY_EFFECTIVE_DATE = new Comparator<IPayableItemDetail>() {
		@Override
		public int compare(IPayableItemDetail detailA, IPayableItemDetail debitB) {
			if (detailA == null) {
				return -1;
			} else if (debitB == null) {
				return 1;
			} else {
				Date dateA = detailA.getEffectiveDate();
				Date dateB = debitB.getEffectiveDate();
				return dateA.compareTo(dateB);
			}
		}
	};

	public Date getEffectiveDate();

	public String getPaymentTypeName();

	public String getTaxTypeName();

	public String getFunderName();

	public String getDescription();

	public int getAmount();

	public int getAppliedAmount();

	public ClinicLocationDBKey getEntryLocationKey();

	public ClinicLocationDBKey getOwnerLocationKey();

	public byte getRenderingType();

	public byte getStatus();
}
