package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * This class represents a frozen snapshot of transaction taxes and their
 * percentages at the point of authorization, for claims purposes.
 */
public class InvoiceDocumentTax
	implements Serializable
	{
	/**
	 * Package-private and fixed at 0L; changing it breaks deserialization of stored tax snapshots.
	 */
	static final long serialVersionUID = 0L;

	public InvoiceDocumentTax() 
    	{
    	}
    
    /**
     * The Tax is kept by reference, not copied; the amount is not checked, so zero or negative
     * values are kept.
     */
    public InvoiceDocumentTax(Tax tax, int transferTaxAmount) 
    	{
    	mTax = tax;
    	mTransferTaxAmount = transferTaxAmount;
    	}
    
    public Tax getTax() 
    	{
    	return mTax;
    	}
    
    public void setTax(Tax tax) 
    	{
    	mTax = tax;
    	}
    
    public int getTransferTaxAmount() 
    	{
    	return mTransferTaxAmount;
    	}
    
    public void setTransferTaxAmount(int transferTaxAmount) 
    	{
    	mTransferTaxAmount = transferTaxAmount;
    	}

    private Tax mTax;
    private int mTransferTaxAmount;
    }
