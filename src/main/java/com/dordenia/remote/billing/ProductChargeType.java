/*
 * Holds a chargeable product type: a named, archivable record with a description, an integer
 * price, an optional default procedure, and revenue and refund GL account numbers. The full
 * constructor passes the id, archive status, name and dates to NamedType and keeps the remaining
 * values here, where they are read and written through plain accessors. The database key is built
 * from the id and name and cached in a transient field. Whether a default procedure is set decides
 * if the charge counts as procedure based.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class ProductChargeType
	extends NamedType
{
    static final long serialVersionUID = 0; 
	
	private String mDescription;
	private int mPrice;
	private Procedure mDefaultProcedure;
	private GLAccountNumber mGLAccountRevenue;
	private GLAccountNumber mGLAccountRefund;

	/**
	 * Once built, the cached key keeps the id and name that were read at that moment.
	 */
	transient private ProductChargeTypeDBKey mKey;

    public ProductChargeType (
		int id,
		ArchiveStatus archiveStatus,
        String name,
		String description,
		int price,
		Procedure procedureTemplate,
		GLAccountNumber glAccountRevenue,
		GLAccountNumber glAccountRefund,
		Date creationDate,
		Date changedDate )
    {
        super (id, archiveStatus, name, creationDate, changedDate);

		mDescription = description;
		mPrice = price;
		mDefaultProcedure = procedureTemplate;
		mGLAccountRevenue = glAccountRevenue;
		mGLAccountRefund = glAccountRefund;
    }

	public ProductChargeType ()
	{
	}

	public ProductChargeTypeDBKey getDBKey ()
	{
		// Built lazily because the key is not serialized
		if (mKey == null)
		{
			mKey = new ProductChargeTypeDBKey ( getID(), getName() );
		}

		return mKey;
	}

	/**
	 * Returns true exactly when a default procedure is set, so calling setDefaultProcedure(null)
	 * turns this back into a non-procedure charge.
	 */
	public boolean isProcedureBasedCharge()
	{
		if (mDefaultProcedure == null)
			return false;

		return true;
	}

	public String getDescription ()
	{
		return mDescription;
	}
	
	public void setDescription (String description)
	{
		mDescription = description;
	}
	
	public GLAccountNumber getGLAccountRefund ()
	{
		return mGLAccountRefund;
	}
	
	public void setGLAccountRefund (GLAccountNumber accountRefund)
	{
		mGLAccountRefund = accountRefund;
	}
	
	public GLAccountNumber getGLAccountRevenue ()
	{
		return mGLAccountRevenue;
	}
	
	public void setGLAccountRevenue (GLAccountNumber accountRevenue)
	{
		mGLAccountRevenue = accountRevenue;
	}

	public int getPrice ()
	{
		return mPrice;
	}
	
	public void setPrice (int price)
	{
		mPrice = price;
	}

	public Procedure getDefaultProcedure ()
	{
		return mDefaultProcedure;
	}
	
	public void setDefaultProcedure (Procedure procedureTemplate)
	{
		mDefaultProcedure = procedureTemplate;
	}
}
