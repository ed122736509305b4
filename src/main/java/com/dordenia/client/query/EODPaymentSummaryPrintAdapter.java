/*
 * Formats an EODPaymentSummary into the strings a printed report reads, showing zero refunds and
 * absent posting names or dates as empty text. Its timestamp getters take the clock at each call.
 */
package com.dordenia.client.query;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.util.StringUtilities;

import java.text.DateFormat;
import java.util.Date;

public class EODPaymentSummaryPrintAdapter {
	
	private EODPaymentSummary mEntry;
	private DateFormat mDateFormat = DateField.getDateFormat();
	private DateFormat mDateTimeFormat = DateField.getDateTimeFormat();
	
	public EODPaymentSummaryPrintAdapter(EODPaymentSummary entry) {
		mEntry = entry;
	}
	
	public String getPaymentType(){
		return mEntry.getPaymentType();
	}
	
	public String getPaidItem() {
		return mEntry.getPaidItem()+"";
	}
	
	public String getPaidAmount() {
		// %.2f rounds to two places in the default locale's format, e.g. 1234.5 gives 1234.50.
		return String.format("%.2f", mEntry.getPaidAmount());
	}
	
	public String getRefundItem() {
		return mEntry.getRefundItem() == 0 ? "" : mEntry.getRefundItem()+"";
	}
	
	public String getRefundAmount() {
		// An exact zero prints blank; any other value gets a minus sign, e.g. 12.5 gives -12.50.
		return mEntry.getRefundAmount() == 0 ? "" : "-"+String.format("%.2f", mEntry.getRefundAmount());
	}
	
	public String getNetAmount() {
		return String.format("%.2f", mEntry.getNetAmount());
	}
	
	public String getStartTime(){
		return this.mDateTimeFormat.format(Long.valueOf((new Date()).getTime()));
	}
	
	public String getPrintedDateTime(){
		StringBuffer buf = new StringBuffer(20);
		
		buf.append("Printed ");
		buf.append(mDateTimeFormat.format(new Date()));
		buf.append("    ");
		
		return buf.toString();
	}
	
	public String getPostedTo(){
		// Prints blank whenever StringUtilities.isValid rejects the stored name.
		return StringUtilities.isValid(mEntry.getPostedTo()) ? mEntry.getPostedTo():"";
	}
	
	public String getProvidedDate(){
		return mEntry.getProvidedDate() == null ? "" : this.mDateFormat.format(mEntry.getProvidedDate());
	}
}
