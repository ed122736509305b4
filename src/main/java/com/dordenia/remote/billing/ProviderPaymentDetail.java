package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * One payment line in a provider report; the payment entity is a patient or a company, and the
 * transfer patient name may be absent.
 */
public class ProviderPaymentDetail
	implements Serializable
{
	private String mClinicLocationName;
	private EntityName mPaymentEntityName;
	private DayDate mPaymentDay;
	private String mPaymentTypeName;
	private String mPaymentDescription;
	private String mChargeDescription;
	private EntityName mTransferPatientName;
	private DayDate mServiceDay;
	private int mAmount;
	private EntityName mProviderName;
	private byte mChargeType;

	public ProviderPaymentDetail (
		String clinicLocationName,
		EntityName paymentEntityName, // Patient or Company Name
		DayDate paymentDay,
		String paymentTypeName,
		String paymentDescription,
		String chargeDescription,
		EntityName transferPatientName,
		DayDate serviceDay,
		int amount,
		EntityName providerName,
		byte chargeType )
	{
		mClinicLocationName = clinicLocationName;
		mPaymentEntityName = paymentEntityName;
		mPaymentDay = paymentDay;
		mPaymentTypeName = paymentTypeName;
		mPaymentDescription = paymentDescription;
		mChargeDescription = chargeDescription;
		mTransferPatientName = transferPatientName;
		mServiceDay = serviceDay;
		mAmount = amount;
		mProviderName = providerName;
		mChargeType = chargeType;
	}
	
	public ProviderPaymentDetail () {}

	/**
	 * Returns null when there is no transfer patient name; the provider name getters below do the
	 * same for a missing provider.
	 */
	public String getTransferPatientNameFirst ()
	{
		return ( mTransferPatientName == null )
			? null : mTransferPatientName.getFirst();
	}

	public String getTransferPatientNameMiddle ()
	{
		return ( mTransferPatientName == null )
			? null : mTransferPatientName.getMiddle();
	}
	
	public String getTransferPatientNameLast ()
	{
		return ( mTransferPatientName == null )
			? null : mTransferPatientName.getLast();
	}
	
	// The name parts of the payment entity are only given out when it is
	// a personal name.  Otherwise the first and middle parts are null and
	// the simple name is returned as the last part.
	
	public String getPaymentEntityNameFirst ()
	{
		return ( mPaymentEntityName == null )
			? null : ( mPaymentEntityName.isPersonal() )
				? mPaymentEntityName.getFirst() : null;
	}
	
	public String getPaymentEntityNameMiddle ()
	{
		return ( mPaymentEntityName == null )
			? null : ( mPaymentEntityName.isPersonal() )
				? mPaymentEntityName.getMiddle() : null;
	}
	
	public String getPaymentEntityNameLast ()
	{
		return ( mPaymentEntityName == null )
			? null :  ( mPaymentEntityName.isPersonal() )
				? mPaymentEntityName.getLast()
				: mPaymentEntityName.getSimple();
	}

	public String getProviderNameFirst ()
	{
		return ( mProviderName == null )
			? null : mProviderName.getFirst();
	}
	
	public String getProviderNameMiddle ()
	{
		return ( mProviderName == null )
			? null : mProviderName.getMiddle();
	}

	public String getProviderNameLast ()
	{
		return ( mProviderName == null )
			? null : mProviderName.getLast();
	}

	public Date getServiceDate ()
	{
		return DayDate.toDate(mServiceDay);
	}

	public Integer getAmountInteger ()
	{
		return new Integer (mAmount);
	}

	public String getClinicLocationName ()
	{
		return mClinicLocationName;
	}

	public void setClinicLocationName (String clinicLocationName)
	{
		mClinicLocationName = clinicLocationName;
	}

	public int getAmount ()
	{
		return mAmount;
	}

	public void setAmount (int amount)
	{
		mAmount = amount;
	}
	
	public String getChargeDescription ()
	{
		return mChargeDescription;
	}

	public void setChargeDescription (String chargeDescription)
	{
		mChargeDescription = chargeDescription;
	}
	
	public EntityName getTransferPatientName ()
	{
		return mTransferPatientName;
	}

	public void setTransferPatientName (EntityName chargePatientName)
	{
		mTransferPatientName = chargePatientName;
	}
	
	public String getPaymentDescription ()
	{
		return mPaymentDescription;
	}

	public void setPaymentDescription (String paymentDescription)
	{
		mPaymentDescription = paymentDescription;
	}
	
	public EntityName getPaymentEntityName ()
	{
		return mPaymentEntityName;
	}

	public void setPaymentEntityName (EntityName paymentEntityName)
	{
		mPaymentEntityName = paymentEntityName;
	}
	
	/**
	 * Converts the payment day for report fields, as getServiceDate does for the service day.
	 */
	public Date getPaymentDate ()
	{
		return DayDate.toDate(mPaymentDay);
	}
	
	public DayDate getPaymentDay ()
	{
		return mPaymentDay;
	}

	public void setPaymentDay (DayDate paymentDay)
	{
		mPaymentDay = paymentDay;
	}

	public String getPaymentTypeName ()
	{
		return mPaymentTypeName;
	}

	public void setPaymentTypeName (String paymentTypeName)
	{
		mPaymentTypeName = paymentTypeName;
	}

	public DayDate getServiceDay ()
	{
		return mServiceDay;
	}

	public void setServiceDay (DayDate serviceDay)
	{
		mServiceDay = serviceDay;
	}
	
	public EntityName getProviderName ()
	{
		return mProviderName;
	}

	public void setProviderName (EntityName providerName)
	{
		mProviderName = providerName;
	}
	
	public byte getChargeType ()
	{
		return mChargeType;
	}
	
	/**
	 * Same codes as in the charge detail, but any unknown code reads "Other".
	 */
	public String getChargeTypeName ()
	{
		switch ( mChargeType )
		{
		case 1:
			return "Appointment";
		case 2:
			return "Task";
		case 3:
			return "Product";
		case 4:
			return "Procedure";
		default:
			return "Other";
		}
	}
	
	public void setChargeType (byte chargeType)
	{
		mChargeType = chargeType;
	}
	
	
    // Comparator by the combination of ClinicLocation Name, Provider, Charge Type
	// and Payment Entity (as firstName/lastName or Company name).
	// This ordering makes the ProviderPaymentDetail 
	// items easiest to display in a report that breaks down totals by ClinicLocation,
	// then by Provider, then by charge type and finally lists in order by payment
	// name (as firstName/lastName or Company name) and then by service day.

    public static final Comparator<ProviderPaymentDetail> 
    	BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_PAYMENT_ENTITY_NAME_BY_POSTED_DATE =
    		new Comparator<ProviderPaymentDetail> ()
	{
		@Override
		public int compare (ProviderPaymentDetail detailA, ProviderPaymentDetail detailB)
		{
			// A null detail sorts before a non-null one and two nulls are equal.
			if (detailA == null)
			{
				if (detailB == null)
				{
					return 0;
				}
				else
				{
					return -1;
				}
			}
			else if (detailB == null)
			{
				return 1;
			}
			else
			{
				int locNameCompare = detailA.getClinicLocationName().compareTo(detailB.getClinicLocationName());
				if (locNameCompare != 0)
				{
					return locNameCompare;
				}
				else
				{
					// Unlike null details and null days, a null provider name sorts after a named
					// one; two null providers fall through to the charge type.
					if (detailA.getProviderName() == null)
					{
						if (detailB.getProviderName() != null)
						{
							return 1;
						}
					}
					else if (detailB.getProviderName() == null)
					{
						return -1;
					}
					else
					{
						int proNameCompare = detailA.getProviderName()
							.compareTo(detailB.getProviderName());
						if (proNameCompare != 0)
						{
							return proNameCompare;
						}
						// else fall through to the next comparison
					}
					
					if ( detailA.getChargeType() != detailB.getChargeType() )
					{
						// The bytes widen to int, so the difference cannot overflow; Task (2)
						// minus Product (3) gives -1, putting tasks first.
						return ( detailA.getChargeType() - detailB.getChargeType() );
					}
						
					// Payment entity name follows the charge type; equal names fall through to the
					// day comparison.
					int payNameCompare = detailA.getPaymentEntityName()
						.compareTo(detailB.getPaymentEntityName());
					if (payNameCompare != 0)
					{
						return payNameCompare;
					}
					else
					{
						// The last key is the service day, not the payment day, and null days sort
						// first.
						DayDate aDay = detailA.getServiceDay();
						DayDate bDay = detailB.getServiceDay();

						if (aDay == null)
						{
							if (bDay == null)
							{
								return 0;
							}
							else
							{
								return -1;
							}
						}
						else if (bDay == null)
						{
							return 1;
						}
						else
						{
							int dateCompare = aDay.compareTo(bDay);
							return dateCompare;
						}
					}
				}
				
			}
		}
	};
	
    // Comparator by the combination of ClinicLocation Name, Provider, Charge Type
	// and Description
	// This ordering makes the ProviderPaymentDetail 
	// items easiest to display in a report that breaks down totals by ClinicLocation,
	// then by Provider, then by charge type and finally lists in order by charge
	// description.
	
	public static final Comparator<ProviderPaymentDetail> 
			BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_CHARGE_DESCRIPTION =
				new Comparator<ProviderPaymentDetail> ()
	{
		@Override
		public int compare (ProviderPaymentDetail detailA, ProviderPaymentDetail detailB)
		{
			// Null details sort first, as in the comparator above.
			if (detailA == null)
			{
				if (detailB == null)
				{
					return 0;
				}
				else
				{
					return -1;
				}
			}
			else if (detailB == null)
			{
				return 1;
			}
			else
			{
				int locNameCompare = detailA.getClinicLocationName().compareTo(detailB.getClinicLocationName());
				if (locNameCompare != 0)
				{
					return locNameCompare;
				}
				else
				{
					// A null provider sorts last here too; two nulls fall through to the charge
					// type.
					if (detailA.getProviderName() == null)
					{
						if (detailB.getProviderName() != null)
						{
							return 1;
						}
					}
					else if (detailB.getProviderName() == null)
					{
						return -1;
					}
					else
					{
						int proNameCompare = detailA.getProviderName().compareTo(detailB.getProviderName());
						if (proNameCompare != 0)
						{
							return proNameCompare;
						}
						// else fall through to the next comparison
					}
					
					if ( detailA.getChargeType() != detailB.getChargeType() )
					{
						return ( detailA.getChargeType() - detailB.getChargeType() );
					}
					
					String aDesc = detailA.getChargeDescription();
					String bDesc = detailB.getChargeDescription();

					// A null description sorts before any text, and two nulls are equal.
					if (aDesc == null)
					{
						if (bDesc == null)
						{
							return 0;
						}
						else
						{
							return -1;
						}
					}
					else if (bDesc == null)
					{
						return 1;
					}
					else
					{
						int descCompare = aDesc.compareTo(bDesc);
						return descCompare;
					}
				}
			}
		}
	};
	
    // Comparator by the combination of ClinicLocation Name, Provider, Charge Type
	// and PaymentTypeName
	// This ordering makes the ProviderPaymentDetail 
	// items easiest to display in a report that breaks down totals by ClinicLocation,
	// then by Provider, then by charge type and finally lists in order by payment
	// type name.
	
	public static final Comparator<ProviderPaymentDetail> 
			BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_PAYMENT_TYPE_NAME =
				new Comparator<ProviderPaymentDetail> ()
	{
		@Override
		public int compare (ProviderPaymentDetail detailA, ProviderPaymentDetail detailB)
		{
			if (detailA == null)
			{
				if (detailB == null)
				{
					return 0;
				}
				else
				{
					return -1;
				}
			}
			else if (detailB == null)
			{
				return 1;
			}
			else
			{
				int locNameCompare = detailA.getClinicLocationName().compareTo(detailB.getClinicLocationName());
				if (locNameCompare != 0)
				{
					return locNameCompare;
				}
				else
				{
					// Same provider rule: null sorts last, and two nulls fall through to the
					// charge type.
					if (detailA.getProviderName() == null)
					{
						if (detailB.getProviderName() != null)
						{
							return 1;
						}
					}
					else if (detailB.getProviderName() == null)
					{
						return -1;
					}
					else
					{
						int proNameCompare = detailA.getProviderName().compareTo(detailB.getProviderName());
						if (proNameCompare != 0)
						{
							return proNameCompare;
						}
						// else fall through to the next comparison
					}
					
					if ( detailA.getChargeType() != detailB.getChargeType() )
					{
						return ( detailA.getChargeType() - detailB.getChargeType() );
					}
					
					// Payment type name is the last key; equal names compare as equal with no
					// further tie-break.
					return detailA.getPaymentTypeName()
						.compareTo(detailB.getPaymentTypeName());

				}
				

			}
		}
	};
}
