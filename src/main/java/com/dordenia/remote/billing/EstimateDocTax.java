/*
 * Serializable name, rate and amount of one tax line on an estimate document, set directly or
 * copied from a Tax.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

public class EstimateDocTax implements Serializable {
	
	//private fields
	private String mName;
	private double mRate;
	private int mAmount;
	
	public EstimateDocTax(String name, double rate, int amount) {
		this.mName = name;
		this.mRate = rate;
		this.mAmount = amount;
	}
	
	/**
	 * Takes the name from the tax's type key and the amount from getAmountInCents; a null tax or
	 * null type key throws NullPointerException.
	 */
	public EstimateDocTax(Tax tax) {
		this.mName = tax.getTypeKey().getName();
		this.mRate = tax.getRate();
		this.mAmount = tax.getAmountInCents();
	}
	
	public EstimateDocTax() {
	}

	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		this.mName = name;
	}


	public double getRate() {
		return mRate;
	}
	
	public void setRate(double rate) {
		this.mRate = rate;
	}

	public int getAmount() {
		return mAmount;
	}
	
	public void setAmount(int amount) {
		this.mAmount = amount;
	}
}
