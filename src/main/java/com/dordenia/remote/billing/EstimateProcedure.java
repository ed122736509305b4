/*
 * Holds one editable estimate line: a procedure code with its description, modifier codes, unit
 * price, measured quantity with its measure type, rendering provider, taxes and the funder's
 * expected amount before tax. The description is taken from the code whenever the code is set, so
 * a custom description has to be set after the code. isComplete reports whether the three keyed
 * references are present, and getTaxAmount totals the tax list.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;

import java.io.Serializable;

/**
 * Java wrapper for a general estimate procedure. This represents the
 * creation-time, editable version
 */

public class EstimateProcedure implements Serializable
{
	private ProcedureCode mCode;
	private String mDescription;
	private ProcedureModCode[] mModCodes;
	// measurement-agnostic price per unit
	private int mUnitPrice;
	private double mMeasureQuantity;
	private ProcedureQuantityMeasureTypeDBKey mMeasureTypeKey;
	private ResourceDBKey mRenderingProviderKey;
	
	private int mEstimatedFunderAmountExcludingTax; // in cents
	private Tax[] mTaxes;
		
	public EstimateProcedure(ProcedureCode code, ProcedureModCode[] modCodes, int unitPrice, double measureQuantity, ProcedureQuantityMeasureTypeDBKey measureTypeKey, ResourceDBKey renderingProviderKey,  Tax[] taxes, int estimatedFunderAmountExcludingTax)
	{
		mCode = code;
		// A null code leaves the description null rather than failing.
		mDescription = code == null ? null : code.getDescription();
		mModCodes = modCodes;
		mUnitPrice = unitPrice;
		mMeasureQuantity = measureQuantity;
		mMeasureTypeKey = measureTypeKey;
		mRenderingProviderKey = renderingProviderKey;
		mTaxes = taxes;
		mEstimatedFunderAmountExcludingTax = estimatedFunderAmountExcludingTax;
	}
	
	/**
	 * Default constructor.
	 */
	public EstimateProcedure()
	{
		// Do nothing
	}

	/**
	 * Only the code, measure type and rendering provider are checked; price, quantity, modifiers
	 * and taxes may be zero or null.
	 */
	public boolean isComplete()
	{
		return mCode != null
				&& mMeasureTypeKey != null
				&& mRenderingProviderKey != null;
	}

	/**
	 * Adds up each tax's cents; a null or empty list gives 0, and taxes of 130 and 65 cents give
	 * 195.
	 */
	public int getTaxAmount()
	{
		if(mTaxes == null)
		{
			return 0;
		}
		int amt = 0;
		for(Tax tax : mTaxes)
		{
			amt = amt + tax.getAmountInCents();
		}
		return amt;
	}

	public ProcedureCode getCode()
	{
		return mCode;
	}

	public void setCode(ProcedureCode code)
	{
		mCode = code;
		// Overwrites any description set earlier through setDescription.
		mDescription = mCode == null ? null : mCode.getDescription();
	}
	
	public String getDescription()
	{
		return mDescription;
	}
	
	public void setDescription(String description)
	{
		mDescription = description;
	}

	public ProcedureModCode[] getModCodes()
	{
		return mModCodes;
	}

	public void setModCodes(ProcedureModCode[] modCodes)
	{
		mModCodes = modCodes;
	}

	public int getUnitPrice()
	{
		return mUnitPrice;
	}

	public void setUnitPrice(int unitPrice)
	{
		mUnitPrice = unitPrice;
	}

	public double getMeasureQuantity()
	{
		return mMeasureQuantity;
	}

	public void setMeasureQuantity(double measureQuantity)
	{
		mMeasureQuantity = measureQuantity;
	}

	public ProcedureQuantityMeasureTypeDBKey getMeasureTypeKey()
	{
		return mMeasureTypeKey;
	}

	public void setMeasureTypeKey(ProcedureQuantityMeasureTypeDBKey measureTypeKey)
	{
		mMeasureTypeKey = measureTypeKey;
	}

	public ResourceDBKey getRenderingProviderKey()
	{
		return mRenderingProviderKey;
	}

	public void setRenderingProviderKey(ResourceDBKey renderingProviderKey)
	{
		mRenderingProviderKey = renderingProviderKey;
	}

	public Tax[] getTaxes()
	{
		return mTaxes;
	}

	public void setTaxes(Tax[] taxes)
	{
		mTaxes = taxes;
	}

	public int getEstimatedFunderAmountExcludingTax()
	{
		return mEstimatedFunderAmountExcludingTax;
	}

	public void setEstimatedFunderAmountExcludingTax(int estimatedFunderAmountExcludingTax)
	{
		mEstimatedFunderAmountExcludingTax = estimatedFunderAmountExcludingTax;
	}
}
