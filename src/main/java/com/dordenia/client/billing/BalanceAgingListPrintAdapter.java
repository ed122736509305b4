/*
 * Wraps one BalanceAgingEntry as a single row of the balance aging report, turning its keys,
 * names, phone and location into display strings and its aging amounts into dollars. The aging
 * array is read once at construction, and each amount getter divides one of its integer cent slots
 * by 100. The province is looked up through ClinicClient from the entry's clinic location key
 * rather than read from the entry.
 */
package com.dordenia.client.billing;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.EntityName;

import java.text.DateFormat;
import java.util.Date;

public class BalanceAgingListPrintAdapter {

	private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();
	private BalanceAgingEntry mEntry;
	private int[] mAgingSummary;

	public BalanceAgingListPrintAdapter(BalanceAgingEntry entry) {

		mEntry = entry;
		// The array is kept by reference, and the amount getters index slots 0 to 5, so it must
		// hold at least six values.
		mAgingSummary = entry.getAgingSummary();
	}

	public String getFundingStream() {
		
		return mEntry.getFundingStream();
	}
	
	public String getAccountId() {
		
		StringBuffer buffer = new StringBuffer("");
		// A missing account key prints as 0. For account 12 and patient 7 the result is "12:7";
		// with no patient it is just "12".
		int id = mEntry.getAccountKey() != null ? mEntry.getAccountKey().getID() : 0;
		buffer.append(id);
		
		if (mEntry.getPatientKey() != null) {
			buffer.append(":").append(mEntry.getPatientKey().getID());
			
		}
		return buffer.toString();
	}
	
	public String getAccountName() {
		
		// With no patient key the row shows an empty name rather than failing.
		if (mEntry.getPatientKey() != null) {
			return EntityNameTableCellRenderer.renderName(new EntityName(mEntry.getPatientKey().getPersonalName()));
		}
		else
			return "";	
	}

	public String getPayerName() {
		
		return EntityNameTableCellRenderer.renderName(mEntry.getFunderName());
	}

	public String getProvince() {
		return getClinicLocationProvince(mEntry.getClinicLocation());	
	}
	
	public String getClinicLocationName() {
		
		// A null location yields "", and the print builder sorts rows by this value.
		return  mEntry.getClinicLocation() == null ? "" : mEntry.getClinicLocation().getEntityName().getSimple();
	}
	
	public String getAdjustorName() {
		
		return mEntry.getAdjustorName();
	}

	public String getPhone() {

		// Unlike the other text getters, a missing phone gives null rather than an empty string.
		if (mEntry.getPhone() != null)
			return PhoneField.formatNumberAndExtension(mEntry.getPhone());
		else
			return null;
	}

	// Aging summary slots: 0 current, 1 30-59, 2 60-89, 3 90-119, 4 120+, 5 balance (in cents)
	public Double getBalance() {
		
		// Dividing by 100.0 gives dollars as a double, e.g. 12345 cents becomes 123.45.
		return new Double(mAgingSummary[5] / 100.0);
	}
	
	public Double getCurrent() {
		
		return new Double(mAgingSummary[0] / 100.0);
	}
	
	
	public Double get30_59() {
		
		return new Double(mAgingSummary[1] / 100.0);
	}	
	
	public Double get60_89() {

		return new Double(mAgingSummary[2] / 100.0);
	}	
	
	public Double get90_119() {

		return new Double(mAgingSummary[3] / 100.0);
	}	
	
	public Double get120plus() {
		
		return new Double(mAgingSummary[4] / 100.0);
	}	


	/**
	 * Get printed DateTime
	 * 
	 * @return Printed DateTime
	 */
	public String getPrintedDateTime() {
		// The current time is formatted on every call, so repeated calls can differ, and four
		// trailing spaces are appended.
		StringBuffer buf = new StringBuffer(20);
		buf.append("Printed ");

		buf.append(mDateTimeFormat.format(new Date()));

		buf.append("    ");
		return buf.toString();
	}
	
	/**
	 * Get province from a clinic location key
	 * 
	 * @param locDbKey the clinic location key
	 * @return String containing the Province; empty string if unable to find
	 */
	private String getClinicLocationProvince(ClinicLocationDBKey locDbKey) {
		ClinicLocation location = null;
		// A null key or a failed lookup both fall through to the empty-string result.
		if (locDbKey != null) {
			location = ClinicClient.getLocalClinicLocation(locDbKey);
		}
		if (location == null) {
			return "";
		}
		return location.getAddress().getProvince();
	}

}
