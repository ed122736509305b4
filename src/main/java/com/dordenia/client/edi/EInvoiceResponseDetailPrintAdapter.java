/*
 * Wraps one EInvoiceResponseDetail and hands its fields to a report as boxed numbers, strings,
 * lists and a formatted date. Letter codes for action and outcome are derived from the
 * adjudication result byte, and explanation codes are cut from the explanation text. Byte
 * constants name the result and posting-error codes, and two string arrays give their labels by
 * code.
 */
package com.dordenia.client.edi;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * print adapter to provide report data.
 */
public class EInvoiceResponseDetailPrintAdapter
{
	/**
	 * Result codes 0 to 10; each value is also its label's index in RESULT_DESCRIPTIONS.
	 */
	public static final Byte RESULT_APPROVED = new Byte((byte) 0);
	public static final Byte RESULT_APPROVED_ADJUSTED = new Byte((byte) 1);
	public static final Byte RESULT_HELD = new Byte((byte) 2);
	public static final Byte RESULT_REJECTED_BY_ADJUDICATION = new Byte((byte) 3);
	public static final Byte RESULT_UNKNOWN = new Byte((byte) 4);
	public static final Byte RESULT_DELETE_APPROVED = new Byte((byte) 5);
	public static final Byte RESULT_DELETE_REJECTED = new Byte((byte) 6);
	public static final Byte RESULT_REJECTED_BY_VALIDATION = new Byte((byte) 7);
	public static final Byte RESULT_NONE = new Byte((byte) 8);
	public static final Byte RESULT_MESSAGE = new Byte((byte) 9);
	public static final Byte RESULT_REASSESSMENT_REVERSED = new Byte((byte) 10);

	public static final Byte ERROR_CODE_OKAY = new Byte((byte) 0);
	public static final Byte ERROR_CODE_INVOICE_VOID = new Byte((byte) 1);
	public static final Byte ERROR_CODE_INVOICE_NOT_FOUND = new Byte((byte) 2);
	public static final Byte ERROR_CODE_INVOICE_EMPTY = new Byte((byte) 3);
	public static final Byte ERROR_CODE_INVOICE_VOID_AND_EMPTY = new Byte((byte) 4);
	public static final Byte ERROR_CODE_INVOICE_NOT_VOID = new Byte((byte) 5);
	public static final Byte ERROR_CODE_TRANSFER_STATUS_INVALID = new Byte((byte) 6);
	public static final Byte ERROR_CODE_TRANSFER_AMOUNT_INVALID = new Byte((byte) 7);
	public static final Byte ERROR_CODE_CHARGE_NOT_FOUND = new Byte((byte) 9);
	public static final Byte ERROR_CODE_TRANSFER_NOT_FOUND = new Byte((byte) 10);

	/**
	 * Holds the same array reference as the renderer's text table, so both see the same labels.
	 */
	public static final String[] ERROR_CODE_DESCRIPTIONS = AdjudicationPostingErrorTableCellRenderer.ERROR_CODE_TEXT;

	/**
	 * Sized 11 to hold one label for each result code, 0 to 10.
	 */
	public static final String[] RESULT_DESCRIPTIONS = new String[11];
	{
		// These assignments are in an instance initializer, so the static array is filled each
		// time an adapter is constructed. Each label is stored at the index equal to its code's
		// byte value.
		RESULT_DESCRIPTIONS[RESULT_APPROVED.byteValue()] = "Approved";
		RESULT_DESCRIPTIONS[RESULT_APPROVED_ADJUSTED.byteValue()] = "Adjusted";
		RESULT_DESCRIPTIONS[RESULT_HELD.byteValue()] = "Held";
		RESULT_DESCRIPTIONS[RESULT_REJECTED_BY_ADJUDICATION.byteValue()] = "Rejected";
		RESULT_DESCRIPTIONS[RESULT_UNKNOWN.byteValue()] = "Unknown";
		RESULT_DESCRIPTIONS[RESULT_DELETE_APPROVED.byteValue()] = "Deleted";
		RESULT_DESCRIPTIONS[RESULT_DELETE_REJECTED.byteValue()] = "Del Rejected";
		RESULT_DESCRIPTIONS[RESULT_REJECTED_BY_VALIDATION.byteValue()] = "Invalid";
		RESULT_DESCRIPTIONS[RESULT_NONE.byteValue()] = "";
		RESULT_DESCRIPTIONS[RESULT_MESSAGE.byteValue()] = "Message";
		RESULT_DESCRIPTIONS[RESULT_REASSESSMENT_REVERSED.byteValue()] = "Reversal";
	}

	private EInvoiceResponseDetail mDetail;

	public EInvoiceResponseDetailPrintAdapter(EInvoiceResponseDetail detail)
	{
		mDetail = detail;
	}

	public String getOriginalRecord()
	{
		return mDetail.getRawData();
	}

	public List<String> getAdjudicationExplanations()
	{
		String[] expls = mDetail.getAdjudicationExplanations();
		// Null explanations give an empty list rather than null.
		expls = expls == null ? new String[0] : expls;
		return Arrays.asList(expls);
	}

	public List<String> getAdjudicationExplanationCodes()
	{

		// Each code is the text before the first space, or the whole string when there is no
		// space. "E12 Not covered" yields "E12".
		String[] expls = mDetail.getAdjudicationExplanations();
		expls = expls == null ? new String[0] : expls;
		String[] codes = new String[expls.length];
		for (int i = 0; i < expls.length; i++) {
			String next = expls[i];
			int spacePos = next.indexOf(' ');
			if (spacePos < 0) {
				codes[i] = next;
			} else {
				codes[i] = next.substring(0, spacePos);
			}
		}

		return Arrays.asList(codes);
	}

	public Byte getAdjudicationResult()
	{
		return new Byte(mDetail.getAdjudicationResult());
	}

	public String getAction()
	{
		byte result = mDetail.getAdjudicationResult();
		if (result == RESULT_APPROVED
		        || result == RESULT_APPROVED_ADJUSTED
		        || result == RESULT_REJECTED_BY_ADJUDICATION
		        || result == RESULT_HELD) {
			return "A";
		} else if (result == RESULT_DELETE_APPROVED
		        || result == RESULT_DELETE_REJECTED) {
			return "D";
		} else if (result == RESULT_REJECTED_BY_VALIDATION) {
			return "I";
		}
		return null;
	}

	public String getOutcome()
	{
		byte result = mDetail.getAdjudicationResult();
		// The outcome groups results differently from getAction. A delete approved (5) gives
		// action D but outcome A, and a delete rejected (6) gives action D but outcome R.
		if (result == RESULT_APPROVED
		        || result == RESULT_APPROVED_ADJUSTED
		        || result == RESULT_DELETE_APPROVED) {
			return "A";
		} else if (result == RESULT_HELD) {
			return "H";
		} else if (result == RESULT_REJECTED_BY_ADJUDICATION
		        || result == RESULT_DELETE_REJECTED) {
			return "R";
		} else if (result == RESULT_REJECTED_BY_VALIDATION) {
			return "I";
		}
		return null;
	}

	public Boolean getIsActionAdd()
	{
		byte result = mDetail.getAdjudicationResult();
		// True for exactly the four results for which getAction returns "A".
		boolean isAdd = result == RESULT_APPROVED
		        || result == RESULT_APPROVED_ADJUSTED
		        || result == RESULT_REJECTED_BY_ADJUDICATION
		        || result == RESULT_HELD;
		return new Boolean(isAdd);
	}

	public String getResultAction()
	{
		byte result = mDetail.getAdjudicationResult();
		// Gives "R" only for an approved delete; every other result gives a single space, never
		// null.
		if (result == RESULT_DELETE_APPROVED) {
			return "R";
		} else {
			return " ";
		}
	}

	public Byte getPostingErrorCode()
	{
		return mDetail.getPostingErrorCode();
	}

	/**
	 * Returns the shared static array itself, so a caller that edits it changes the labels for
	 * every adapter.
	 */
	public String[] getPostingErrorCodeDescriptions()
	{
		return ERROR_CODE_DESCRIPTIONS;
	}

	public String[] getAdjudicationResultDescriptions()
	{
		return RESULT_DESCRIPTIONS;
	}

	public Integer getApprovedAmount()
	{
		return new Integer(mDetail.getApprovedAmount());
	}

	public Integer getInvoicedAmount()
	{
		return new Integer(mDetail.getInvoicedAmount());
	}

	public Integer getInvoiceExternalID()
	{
		return new Integer(mDetail.getInvoiceExternalID());
	}

	public Date getRenderedDate()
	{
		DayDate day = mDetail.getRenderedDay();
		return DayDate.toDate(day);
	}

	public String getRenderedDateFormated()
	{
		DayDate day = mDetail.getRenderedDay();
		// A missing rendered day gives null rather than a formatted string; otherwise the day is
		// formatted with DateField's date format.
		if (day == null) { return null; }
		return DateField.getDateFormat().format(DayDate.toDate(mDetail.getRenderedDay()));
	}

	public String getPatientLastName()
	{
		EntityName name = mDetail.getPatientName();
		return name == null ? null : name.getLast();
	}

	public String getPatientMiddleName()
	{
		EntityName name = mDetail.getPatientName();
		return name == null ? null : name.getMiddle();
	}

	public String getPatientFirstName()
	{
		EntityName name = mDetail.getPatientName();
		return name == null ? null : name.getFirst();
	}

	public String getRenderingProviderLastName()
	{
		EntityName name = mDetail.getRenderingProviderName();
		return name == null ? null : name.getLast();
	}

	public String getRenderingProviderMiddleName()
	{
		EntityName name = mDetail.getRenderingProviderName();
		return name == null ? null : name.getMiddle();
	}

	public String getRenderingProviderFirstName()
	{
		EntityName name = mDetail.getRenderingProviderName();
		return name == null ? null : name.getFirst();
	}

	public String getChargeDescription()
	{
		return mDetail.getChargeDescription();
	}

	public String getChargeProcedureCodeName()
	{
		return mDetail.getChargeProcedureCodeName();
	}

	public String getServiceCode()
	{
		return mDetail.getServiceCode();
	}

	public String getPlanHolderMemberID()
	{
		return mDetail.getPayPlanMemberID();
	}

	public Object[] getResponseData()
	{
		// Wraps this adapter as the only element, giving a one-record data array.
		return new Object[] { this };
	}

	public String getClinicLocationName()
	{
		return mDetail.getClinicLocationName();
	}

	public String getExternalRecordID()
	{
		return mDetail.getExternalRecordID();
	}
}
