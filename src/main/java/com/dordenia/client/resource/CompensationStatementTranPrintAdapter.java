/*
 * Wraps one compensation transaction for statement printing and turns its dates, amounts and
 * subtype-specific text into display values. Each getter reads the wrapped transaction on demand,
 * so the adapter keeps nothing of its own beyond the date format.
 */
package com.dordenia.client.resource;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.billing.PaymentCompensationTran;
import com.dordenia.remote.billing.ProcedureCompensationTran;

import java.text.DateFormat;
import java.util.Date;

public class CompensationStatementTranPrintAdapter {
	private CompensationTran mTran;
	private DateFormat mDateFormat = DateField.getDateFormat();
	
	public CompensationStatementTranPrintAdapter(CompensationTran tran) {
		mTran = tran;
	}
	
	public String getPostedDate() {
		return mDateFormat.format(mTran.getPostedDateTime());
	}

	public String getProvidedDate() {
		Date providedDate = mTran.getServiceDate();
		// A missing service date prints as an empty string instead of reaching the format call.
		String providedDateString = providedDate == null ? "" : mDateFormat.format(providedDate);
		return providedDateString;
	}
	
	public String getDescription() {
		// Procedure rows print as "code name: code description". Payment rows print their
		// description, a line break, then "Sales adjustments" and the payment type name. Any other
		// subtype uses its own description.
		if(mTran instanceof ProcedureCompensationTran) {
			ProcedureCompensationTran tran = (ProcedureCompensationTran) mTran;
			return new StringBuilder(String.valueOf(tran.getProcedureCodeName())).append(": ").append(tran.getProcedureCodeDescription()).toString();
		} else if(mTran instanceof PaymentCompensationTran) {			
			PaymentCompensationTran paymentTran = (PaymentCompensationTran) mTran;
			return new StringBuilder(String.valueOf(paymentTran.getDescription())).append("\nSales adjustments ").append(paymentTran.getPaymentTypeName()).toString(); 
		}  else {
			return mTran.getDescription();
		}
	}
	
	public Double getChargeAmount(){
		// Dividing by 100.0 turns the stored whole number into a decimal amount, so 1250 becomes
		// 12.5.
		return new Double(mTran.getInfoAmount()/100.0);
	}
	
	public Double getCompensationAmount(){
		return new Double(mTran.getAmount()/100.0);		
	}
	
	public String getPatientName(){
		return EntityNameTableCellRenderer.renderName(mTran.getPatientName(),true,false);
	}
	
	public String getClinicLocationName(){
		return mTran.getOwnerLocationKey().getName();	
	}

}
