/*
 * Carries the paid amount, taxes charged and total of a payments summary as already formatted
 * strings. It does no arithmetic or formatting, and the no-argument constructor leaves all three
 * null until the setters fill them.
 */
package com.dordenia.client.customer.reconciliation.data;

public class PaymentsSummary
{
	private String paidAmount;
	private String taxesCharged;
	private String total;
	
	public PaymentsSummary()
	{
		;
	}
	
	public PaymentsSummary(String paidAmount, String taxesCharged, String total)
	{
		this.paidAmount = paidAmount;
		this.taxesCharged = taxesCharged;
		this.total = total;
	}
	
	public String getPaidAmount()
	{
		return paidAmount;
	}
	
	public void setPaidAmount(String paidAmount)
	{
		this.paidAmount = paidAmount;
	}
	
	public String getTaxesCharged()
	{
		return taxesCharged;
	}
	
	public void setTaxesCharged(String taxesCharged)
	{
		this.taxesCharged = taxesCharged;
	}
	
	public String getTotal()
	{
		return total;
	}
	
	public void setTotal(String total)
	{
		this.total = total;
	}
}
