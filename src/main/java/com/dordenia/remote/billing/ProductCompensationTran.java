/*
 * Represents a compensation transaction for a product. All the transaction fields are held by
 * CompensationTran, and only the product name is kept here, where it serves as both the
 * description and the product name.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class ProductCompensationTran
	extends CompensationTran
{
    static final long serialVersionUID = 0; 
	
	private String mProductName;

	public ProductCompensationTran
		(int id,
		 Date creationDate,
		 Date lastChangeDate,
		 UserDBKey userDBKey,
		 int infoAmount,
		 int amount,
		 DayDate effectiveDay,
		 DayDateTime postedDateTime,
		 EntityDBKey ownerKey,
		 ClinicLocationDBKey entryLocationKey,
		 ClinicLocationDBKey locationKey,
		 byte status,
		 Date glPostedDate,
		 boolean isCancelled,
		 DayDate serviceDay,
		 EntityName patientName,
		 String productName,
		 boolean headOfficeBills )
	{
		// The superclass takes these arguments in a different order: isCancelled comes after
		// serviceDay, and headOfficeBills and userDBKey come last, so any change here must follow
		// the superclass signature.
		super
			(id,
			 creationDate,
			 lastChangeDate,
			 infoAmount,
			 amount,
			 effectiveDay,
			 postedDateTime,
			 ownerKey,
			 entryLocationKey,
			 locationKey,
			 status,
			 glPostedDate,
			 serviceDay,
			 isCancelled,
			 patientName,
			 headOfficeBills,
			 userDBKey );
		
		mProductName = productName;
	}

	
	public ProductCompensationTran () {}

	@Override
	public String getDescription ()
	{
		return mProductName;
	}

	/**
	 * Renders as the generic compensation transaction type, not as a product-specific one.
	 */
	@Override
	public byte getRenderingType ()
	{
		return COMPENSATION_TRAN_TYPE;
	}
	
	public String getProductName ()
	{
		return mProductName;
	}

	public void setProductName (String productName)
	{
		mProductName = productName;
	}
}
