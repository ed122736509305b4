/*
 * Carries one charge row for provider reports: location, description, patient key, service day,
 * amount, provider name, charge type code and paid amount, plus an unpaid figure derived from
 * these. Patient name parts are read through the patient key, and the amounts are also offered as
 * boxed Integers. Three static comparators sort rows by location name and then provider name.
 * After that, each applies its own tie-breaks: charge type then service day, charge type then
 * description, or patient name, then patient id, then service day. Every comparator puts a null
 * row before a non-null one.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class ProviderChargeDetail
	implements Serializable
{
	private String mClinicLocationName;
	private String mChargeDescription;
	private EntityDBKey mPatientKey;
	private DayDate mServiceDay;
	private int mAmount;
	private EntityName mProviderName;
	/**
	 * A numeric code that getChargeTypeName maps to a label for 1 to 4.
	 */
	private byte mChargeType;
	private int mPaidAmount;
	/**
	 * Set only in the constructor, as amount plus paidAmount, so 500 and -200 give 300. setAmount
	 * and setPaidAmount do not recompute it.
	 */
	private int mUnpaidAmount;

	public ProviderChargeDetail (
		String clinicLocationName,
		String chargeDescription,
		EntityDBKey patientKey,
		DayDate serviceDay,
		int amount,
		EntityName providerName,
		byte chargeType,
		int paidAmount )
	{
		mClinicLocationName = clinicLocationName;
		mChargeDescription = chargeDescription;
		mPatientKey = patientKey;
		mServiceDay = serviceDay;
		mAmount = amount;
		mProviderName = providerName;
		mChargeType = chargeType;
		mPaidAmount = paidAmount;
		mUnpaidAmount = amount + paidAmount;
	}
	
	/**
	 * Leaves every reference null and every number zero, so getChargeTypeName gives "No Charge
	 * Type" until the type is set.
	 */
	public ProviderChargeDetail () {}

	public String getPatientNameFirst ()
	{
		// These three getters dereference the patient key and its name directly, so a patient key
		// must be set. getPatientName, by contrast, returns null for a missing key.
		return mPatientKey.getEntityName().getFirst();
	}

	public String getPatientNameMiddle ()
	{
		return mPatientKey.getEntityName().getMiddle();
	}
	
	public String getPatientNameLast ()
	{
		return mPatientKey.getEntityName().getLast();
	}
	
	public Date getServiceDate ()
	{
		return DayDate.toDate(mServiceDay);
	}

	public String getProviderNameFirst ()
	{
		// The provider name getters likewise require a non-null provider name.
		return mProviderName.getFirst();
	}
	
	public String getProviderNameMiddle ()
	{
		return mProviderName.getMiddle();
	}

	public String getProviderNameLast ()
	{
		return mProviderName.getLast();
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
	 * Maps the code to a report label, so 3 gives "Product". Any value outside 1 to 4, including
	 * the default 0, gives "No Charge Type".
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
			return "No Charge Type";
		}
	}
	
	public void setChargeType (byte chargeType)
	{
		mChargeType = chargeType;
	}

	public int getPaidAmount() {
		return mPaidAmount;
	}

	public void setPaidAmount(int paidAmount) {
		this.mPaidAmount = paidAmount;
	}

	public Integer getPaidAmountInteger() {		
		return new Integer (mPaidAmount);
	}
	
	public Integer getUnpaidAmountInteger() {		
		return new Integer (mUnpaidAmount);
	}
	
    // Comparator by the combination of ClinicLocation Name, Provider Name, Charge Type 
	// and Service Day.  This ordering makes the ProviderChargeDetail 
	// items easiest to display in a report that breaks down totals by ClinicLocation,
	// then by Provider, then by charge type and finally lists in order by service
	// day.
	//
    public static final Comparator<ProviderChargeDetail> 
    	BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_SERVICE_DATE =
    		new Comparator<ProviderChargeDetail> ()
	{
		@Override
		public int compare (ProviderChargeDetail detailA, ProviderChargeDetail detailB)
		{
			// A null row sorts before any non-null row, and two nulls are equal.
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
				// Location names are compared with String.compareTo, which is case sensitive, so
				// both rows need a non-null location name.
				int locNameCompare = detailA.getClinicLocationName().compareTo(detailB.getClinicLocationName());
				if (locNameCompare != 0)
				{
					return locNameCompare;
				}
				else
				{
					int proNameCompare = EntityName.compare
						(detailA.getProviderName(), detailB.getProviderName());
					if (proNameCompare != 0)
					{
						return proNameCompare;
					}
					else
					{
						if ( detailA.getChargeType() != detailB.getChargeType() )
						{
							// Both bytes widen to int before subtracting, so the result cannot
							// overflow. Type 1 against type 4 gives -3, which puts appointments
							// before procedures.
							return ( detailA.getChargeType() - detailB.getChargeType() );
						}
						
						DayDate aDay = detailA.getServiceDay();
						DayDate bDay = detailB.getServiceDay();

						// A missing service day sorts before any present one. Otherwise DayDate's
						// own ordering decides.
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
	
    // Comparator by the combination of ClinicLocation Name, Provider Name, Charge Type 
	// and Charge Description.  This ordering makes the ProviderChargeDetail 
	// items easiest to display in a report that breaks down totals by ClinicLocation,
	// then by Provider, then by charge type and finally lists in order by charge
	// description.

    public static final Comparator<ProviderChargeDetail> 
    	BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_CHARGE_TYPE_BY_CHARGE_DESCRIPTION =
    		new Comparator<ProviderChargeDetail> ()
	{
		@Override
		public int compare (ProviderChargeDetail detailA, ProviderChargeDetail detailB)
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
				// Uses the same location, provider and charge type steps as the service-day
				// comparator, with the description as the final tie-break in place of the day.
				int locNameCompare = detailA.getClinicLocationName().compareTo(detailB.getClinicLocationName());
				if (locNameCompare != 0)
				{
					return locNameCompare;
				}
				else
				{
					int proNameCompare = EntityName.compare
						(detailA.getProviderName(), detailB.getProviderName());
					if (proNameCompare != 0)
					{
						return proNameCompare;
					}
					else
					{
						if ( detailA.getChargeType() != detailB.getChargeType() )
						{
							return ( detailA.getChargeType() - detailB.getChargeType() );
						}
						
						String aDesc = detailA.getChargeDescription();
						String bDesc = detailB.getChargeDescription();

						// A null description sorts first. Non-null descriptions compare by
						// String.compareTo, so "Zinc" comes before "aspirin".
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
		}
	};
	
	
	public EntityDBKey getPatientKey() {
		return mPatientKey;
	}


	public EntityName getPatientName ()
	{
		// Unlike the name-part getters, this returns null when no patient key is set.
		return ( mPatientKey == null )
		? null : mPatientKey.getEntityName();
	}
	
	public Integer getPatientIdInteger ()
	{
		return ( mPatientKey == null )
		? null : new Integer (mPatientKey.getID());
	}


	/**
	 * @param patientKey the patientKey to set
	 */
	public void setPatientKey(EntityDBKey patientKey) {
		this.mPatientKey = patientKey;
	}

	public static final Comparator<ProviderChargeDetail> 
    	BY_LOCATION_NAME_BY_PROVIDER_NAME_BY_PATIENT_BY_SERVICE_DATE =
    		new Comparator<ProviderChargeDetail> ()
	{
		@Override
		public int compare (ProviderChargeDetail detailA, ProviderChargeDetail detailB)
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
					int proNameCompare = EntityName.compare
						(detailA.getProviderName(), detailB.getProviderName());
					if (proNameCompare != 0)
					{
						return proNameCompare;
					}
					else
					{
						EntityDBKey patKeyA = detailA.getPatientKey();
						EntityDBKey patKeyB = detailB.getPatientKey();
				
						// Patient names come from getPatientName, so a row without a patient key
						// compares with a null name here.
						int patNameCompare = EntityName.compare
							(detailA.getPatientName(), detailB.getPatientName());
						if (patNameCompare != 0)
						{
							return patNameCompare;
						}
						else
						{
							// If the names are the same (but ids are different)
							// we don't want to consolidate them for the display
							// so break ties by patientId
							
							int patIdA = (patKeyA == null)
							? -1 : patKeyA.getID();
							int patIdB = (patKeyB == null)
							? -1 : patKeyB.getID();
							
							if ( patIdA != patIdB )
							{
								return (patIdA - patIdB);
							}

							// Rows for the same patient id are finally ordered by service day,
							// with a missing day first.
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
		}
	};


}
