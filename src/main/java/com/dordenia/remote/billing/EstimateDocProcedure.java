/*
 * Carries one procedure line of an estimate document in flat, serializable form: code and fee code
 * names, mod code names and descriptions, unit price, measure, rendering provider position, taxes,
 * the funder's estimated amount and adjudication results. Two value constructors take these as
 * plain arguments, and the shorter one fills the adjudication fields with defaults. The
 * EstimateProcedure constructor reads the values from a procedure instead and turns its rendering
 * provider key into a position in a resource key array. The index doubles as the external ID:
 * getExternalProcedureID writes it as a decimal string and parseIndexFromExternalID reads it back.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.resource.ResourceDBKey;

import java.io.Serializable;

public class EstimateDocProcedure implements Serializable
{
	/**
	 * Reads back the index that getExternalProcedureID writes: index 12 gives "12", which parses
	 * to 12. Null input, text that is not a decimal integer such as "12a" or " 12", and values
	 * beyond int range all return null instead of throwing. A leading sign is accepted, so "-3"
	 * gives -3.
	 */
	public static Integer parseIndexFromExternalID(String externalID)
	{
		if (externalID == null)
			return null;
		try
		{
			return Integer.parseInt(externalID);
			}
		catch (IndexOutOfBoundsException | NumberFormatException ex)
		{
			return null;
			}
		}

	/**
	 * Position of this procedure, set only by the constructors and exposed only as a decimal
	 * string through getExternalProcedureID.
	 */
	private int mIndex;
	private String mCodeName;
	private String mCodeDescription;
	private String mFeeCodeName;
	/**
	 * When built from an EstimateProcedure, this array is parallel to mModCodeDescriptions: it has
	 * the same length, and element i of both comes from the same mod code. It is null, not empty,
	 * when there are no mod codes.
	 */
	private String[] mModCodeNames;
	private String[] mModCodeDescriptions;
	/**
	 * Unit price kept as an int amount; the class does no arithmetic with it or with the measure
	 * quantity.
	 */
	private int mUnitPrice;

	private double mMeasureQuantity;
	private String mMeasureTypeAbbr;
	private String mMeasureTypeName;

	/* mRenderingProviderIndex is the value returned from
	 * DBKey.indexOf(resourceKeys, procedure.getRenderingProviderKey())
	 * for procedure of interest.
	 */
	private int mRenderingProviderIndex;

	/**
	 * Null when the source procedure has no taxes; otherwise it holds one EstimateDocTax per
	 * source tax, in the same order.
	 */
	private EstimateDocTax[] mTaxes;

	private int mEstimatedFunderAmountExcludingTax;

	/**
	 * The adjudication fields hold results given at construction or through setters; nothing here
	 * computes them from the price or the taxes.
	 */
	private String mAdjudicationServiceDescription;
	private boolean mAdjudicationSubstitutionItem;
	private int mAdjudicationSubmittedAmount;
	private int mAdjudicationEligibleAmount;
	private int mAdjudicationDeductibleAmount;
	private int mAdjudicationCoinsurancePercentagePayableAt;
	private int mAdjudicationEstimatedPaymentAmount;
	private String[] mAdjudicationNoteIds;

	/**
	 * Builds a procedure with no adjudication data yet. The description becomes an empty string,
	 * the substitution flag true, every adjudication amount and percentage 0, and the note IDs an
	 * empty array, so readers see these defaults rather than null.
	 */
	public EstimateDocProcedure
	(int index,
	 String codeName, String codeDescription, String feeCodeName,
	 String[] modCodeNames, String[] modCodeDescriptions,
	 int unitPrice,
	 double measureQuantity, String measureTypeAbbr, String measureTypeName,
	 int renderingProviderIndex,
	 EstimateDocTax[] taxes,
	 int estimatedFunderAmountExcludingTax)
	{
		mIndex = index;
		mCodeName = codeName;
		mCodeDescription = codeDescription;
		mFeeCodeName = feeCodeName;
		mModCodeNames = modCodeNames;
		mModCodeDescriptions = modCodeDescriptions;
		mUnitPrice = unitPrice;
		mMeasureQuantity = measureQuantity;
		mMeasureTypeAbbr = measureTypeAbbr;
		mMeasureTypeName = measureTypeName;
		mRenderingProviderIndex = renderingProviderIndex;
		mTaxes = taxes;
		mEstimatedFunderAmountExcludingTax = estimatedFunderAmountExcludingTax;

		mAdjudicationServiceDescription = "";
		mAdjudicationSubstitutionItem = true;
		mAdjudicationSubmittedAmount = 0;
		mAdjudicationEligibleAmount = 0;
		mAdjudicationDeductibleAmount = 0;
		mAdjudicationCoinsurancePercentagePayableAt = 0;
		mAdjudicationEstimatedPaymentAmount = 0;
		mAdjudicationNoteIds = new String[0];
		}

	/**
	 * Same as the shorter constructor, except that the adjudication values are taken as passed,
	 * including a possibly null description or note ID array.
	 */
	public EstimateDocProcedure
	(int index,
	 String codeName, String codeDescription, String feeCodeName,
	 String[] modCodeNames, String[] modCodeDescriptions,
	 int unitPrice,
	 double measureQuantity, String measureTypeAbbr, String measureTypeName,
	 int renderingProviderIndex,
	 EstimateDocTax[] taxes,
	 int estimatedFunderAmountExcludingTax,
	 String adjServiceDescription, boolean adjSubstitutionItem,
	 int adjSubmittedAmount,
	 int adjEligibleAmount, int adjDeductibleAmount,
	 int adjCoinsurancePercentagePayableAt,
	 int adjEstimatedPaymentAmount,
	 String[] adjNoteIds)
	{
		mIndex = index;
		mCodeName = codeName;
		mCodeDescription = codeDescription;
		mFeeCodeName = feeCodeName;
		mModCodeNames = modCodeNames;
		mModCodeDescriptions = modCodeDescriptions;
		mUnitPrice = unitPrice;
		mMeasureQuantity = measureQuantity;
		mMeasureTypeAbbr = measureTypeAbbr;
		mMeasureTypeName = measureTypeName;
		mRenderingProviderIndex = renderingProviderIndex;
		mTaxes = taxes;
		mEstimatedFunderAmountExcludingTax = estimatedFunderAmountExcludingTax;

		mAdjudicationServiceDescription = adjServiceDescription;
		mAdjudicationSubstitutionItem = adjSubstitutionItem;
		mAdjudicationSubmittedAmount = adjSubmittedAmount;
		mAdjudicationEligibleAmount = adjEligibleAmount;
		mAdjudicationDeductibleAmount = adjDeductibleAmount;
		mAdjudicationCoinsurancePercentagePayableAt = adjCoinsurancePercentagePayableAt;
		mAdjudicationEstimatedPaymentAmount = adjEstimatedPaymentAmount;
		mAdjudicationNoteIds = adjNoteIds;
		}

	/**
	 * Converts a source procedure. The code name, description and fee code come from
	 * proc.getCode(), and the measure abbreviation and name from proc.getMeasureTypeKey(), so proc
	 * and both of these must be non-null. Adjudication fields are not set here and keep Java
	 * defaults: a null description and null note IDs, a false substitution flag and zero amounts,
	 * unlike the first constructor.
	 */
	public EstimateDocProcedure(int index, EstimateProcedure proc, ResourceDBKey[] resourceKeys)
	{
		mIndex = index;
		mCodeName = proc.getCode().getName();
		mCodeDescription = proc.getCode().getDescription();
		mFeeCodeName = proc.getCode().getFeeCode();
		ProcedureModCode[] modCodes = proc.getModCodes();
		// A null or empty mod code array leaves both the names array and the descriptions array
		// null, so readers must check for null rather than for length 0.
		if (modCodes == null || modCodes.length == 0)
		{
			mModCodeNames = null;
			mModCodeDescriptions = null;
			}
		else
		{
			// Example: two mod codes give two-element arrays, where index 0 holds the first code's
			// name and description and index 1 holds the second's.
			String[] modCodeNames = new String[modCodes.length];
			String[] modCodeDescs = new String[modCodes.length];
			for(int i = 0; i < modCodeNames.length; i++)
			{
				modCodeNames[i] = modCodes[i].getName();
				modCodeDescs[i] = modCodes[i].getDescription();
				}
			mModCodeNames = modCodeNames;
			mModCodeDescriptions = modCodeDescs;
			}

		mUnitPrice = proc.getUnitPrice();
		mMeasureQuantity = proc.getMeasureQuantity();
		mMeasureTypeAbbr = proc.getMeasureTypeKey().getAbbr();
		mMeasureTypeName = proc.getMeasureTypeKey().getName();
		// The position is found by DBKey.indexOf, so the same resourceKeys array must be used when
		// the index is later mapped back to a provider.
		mRenderingProviderIndex = DBKey.indexOf(resourceKeys, proc.getRenderingProviderKey());

		Tax[] taxes = proc.getTaxes();
		// No taxes give null, not an empty array, just as with mod codes.
		if (taxes == null || taxes.length == 0)
			mTaxes = null;
		else
		{
			EstimateDocTax[] docTaxes = new EstimateDocTax[taxes.length];
			for(int i = 0; i < docTaxes.length; i++)
			{
				docTaxes[i] = new EstimateDocTax(taxes[i]);
				}
			mTaxes = docTaxes;
			}

		mEstimatedFunderAmountExcludingTax = proc.getEstimatedFunderAmountExcludingTax();
		}

	/**
	 * Leaves every field at its Java default: index 0, amounts 0, null strings and arrays, and a
	 * false substitution flag, which differs from the true default set by the first constructor.
	 */
	public EstimateDocProcedure()
	{
	}

	/**
	 * @return the external procedure ID
	 */
	public String getExternalProcedureID()
	{
		// Index 5 becomes "5", and parseIndexFromExternalID turns it back into 5.
		return String.valueOf(mIndex);
	}

	/**
	 * @return the name
	 */
	public String getCodeName()
	{
		return mCodeName;
	}

	/**
	 * @param name the name to set
	 */
	public void setCodeName(String name)
	{
		this.mCodeName = name;
	}

	/**
	 * @return the description
	 */
	public String getCodeDescription()
	{
		return mCodeDescription;
	}

	/**
	 * @param description the description to set
	 */
	public void setCodeDescription(String description)
	{
		this.mCodeDescription = description;
	}

	/**
	 * @return the feeCodeName
	 */
	public String getFeeCodeName()
	{
		return mFeeCodeName;
	}

	/**
	 * @param feeCodeName the feeCodeName to set
	 */
	public void setFeeCodeName(String feeCodeName)
	{
		this.mFeeCodeName = feeCodeName;
	}

	/**
	 * @return the modCodeNames
	 */
	public String[] getModCodeNames()
	{
		return mModCodeNames;
	}

	/**
	 * @param modCodeNames the modCodeNames to set
	 */
	public void setModCodeNames(String[] modCodeNames)
	{
		this.mModCodeNames = modCodeNames;
	}

	/**
	 * @return the modCodeDescriptions
	 */
	public String[] getModCodeDescriptions()
	{
		return mModCodeDescriptions;
	}

	/**
	 * @param modCodeDescriptions the modCodeDescriptions to set
	 */
	public void setModCodeDescriptions(String[] modCodeDescriptions)
	{
		this.mModCodeDescriptions = modCodeDescriptions;
	}

	/**
	 * @return the unitPrice
	 */
	public int getUnitPrice()
	{
		return mUnitPrice;
	}

	/**
	 * @param unitPrice the unitPrice to set
	 */
	public void setUnitPrice(int unitPrice)
	{
		this.mUnitPrice = unitPrice;
	}

	/**
	 * @return the measureQuantity
	 */
	public double getMeasureQuantity()
	{
		return mMeasureQuantity;
	}

	/**
	 * @param measureQuantity the measureQuantity to set
	 */
	public void setMeasureQuantity(double measureQuantity)
	{
		this.mMeasureQuantity = measureQuantity;
	}

	/**
	 * @return the measureTypeAbbr
	 */
	public String getMeasureTypeAbbr()
	{
		return mMeasureTypeAbbr;
	}

	/**
	 * @param measureTypeAbbr the measureTypeAbbr to set
	 */
	public void setMeasureTypeAbbr(String measureTypeAbbr)
	{
		this.mMeasureTypeAbbr = measureTypeAbbr;
	}

	/**
	 * @return the measureTypeName
	 */
	public String getMeasureTypeName()
	{
		return mMeasureTypeName;
	}

	/**
	 * @param measureTypeName the measureTypeName to set
	 */
	public void setMeasureTypeName(String measureTypeName)
	{
		this.mMeasureTypeName = measureTypeName;
	}

	public int getRenderingProviderIndex()
	{
		return mRenderingProviderIndex;
	}

	public void setRenderingProviderIndex(int renderingProviderIndex)
	{
		// Takes the value as given; nothing checks it against a resource key array.
		mRenderingProviderIndex = renderingProviderIndex;
	}

	/**
	 * @return the taxes
	 */
	public EstimateDocTax[] getTaxes()
	{
		return mTaxes;
	}

	/**
	 * @param taxes the taxes to set
	 */
	public void setTaxes(EstimateDocTax[] taxes)
	{
		this.mTaxes = taxes;
	}

	public int getEstimatedFunderAmountExcludingTax()
	{
		return mEstimatedFunderAmountExcludingTax;
	}

	public void setEstimatedFunderAmountExcludingTax(int estimatedFunderAmountExcludingTax)
	{
		mEstimatedFunderAmountExcludingTax = estimatedFunderAmountExcludingTax;
	}

	/**
	 * @return the adjudicationServiceDescription
	 */
	public String getAdjudicationServiceDescription()
	{
		return mAdjudicationServiceDescription;
	}

	/**
	 * @param adjudicationServiceDescription the adjudicationServiceDescription to set
	 */
	public void setAdjudicationServiceDescription(String adjudicationServiceDescription)
	{
		this.mAdjudicationServiceDescription = adjudicationServiceDescription;
	}

	/**
	 * @return the adjudicationAmountSubmitted
	 */
	public int getAdjudicationSubmittedAmount()
	{
		return mAdjudicationSubmittedAmount;
	}

	/**
	 * @param adjudicationAmountSubmitted the adjudicationAmountSubmitted to set
	 */
	public void setAdjudicationSubmittedAmount(int adjudicationAmountSubmitted)
	{
		this.mAdjudicationSubmittedAmount = adjudicationAmountSubmitted;
	}

	/**
	 * @return the adjudicationEligibleAmount
	 */
	public int getAdjudicationEligibleAmount()
	{
		return mAdjudicationEligibleAmount;
	}

	/**
	 * @param adjudicationEligibleAmount the adjudicationEligibleAmount to set
	 */
	public void setAdjudicationEligibleAmount(int adjudicationEligibleAmount)
	{
		this.mAdjudicationEligibleAmount = adjudicationEligibleAmount;
	}

	/**
	 * @return the adjudicationDeductibleAmount
	 */
	public int getAdjudicationDeductibleAmount()
	{
		return mAdjudicationDeductibleAmount;
	}

	/**
	 * @param adjudicationDeductibleAmount the adjudicationDeductibleAmount to set
	 */
	public void setAdjudicationDeductibleAmount(int adjudicationDeductibleAmount)
	{
		this.mAdjudicationDeductibleAmount = adjudicationDeductibleAmount;
	}

	/**
	 * @return the adjudicationCoinsurancePercentagePayableAt
	 */
	public int getAdjudicationCoinsurancePercentagePayableAt()
	{
		return mAdjudicationCoinsurancePercentagePayableAt;
	}

	/**
	 * @param adjudicationCoinsurancePercentagePayableAt the adjudicationCoinsurancePercentagePayableAt to set
	 */
	public void setAdjudicationCoinsurancePercentagePayableAt(int adjudicationCoinsurancePercentagePayableAt)
	{
		// Stored as given, with no range check.
		this.mAdjudicationCoinsurancePercentagePayableAt = adjudicationCoinsurancePercentagePayableAt;
	}

	/**
	 * @return the adjudicationEstimatedPaymentAmount
	 */
	public int getAdjudicationEstimatedPaymentAmount()
	{
		return mAdjudicationEstimatedPaymentAmount;
	}

	/**
	 * @param adjudicationEstimatedPaymentAmount the adjudicationEstimatedPaymentAmount to set
	 */
	public void setAdjudicationEstimatedPaymentAmount(int adjudicationEstimatedPaymentAmount)
	{
		this.mAdjudicationEstimatedPaymentAmount = adjudicationEstimatedPaymentAmount;
	}

	/**
	 * @return the adjudicationNoteIds
	 */
	public String[] getAdjudicationNoteIds()
	{
		// This is an empty array after the first constructor, null after the no-argument and
		// EstimateProcedure constructors, and the passed array otherwise. The same array reference
		// is returned to callers.
		return mAdjudicationNoteIds;
	}

	/**
	 * @param adjudicationNoteIds the adjudicationNoteIds to set
	 */
	public void setAdjudicationNoteIds(String[] adjudicationNoteIds)
	{
		this.mAdjudicationNoteIds = adjudicationNoteIds;
	}

	public boolean isAdjudicationSubstitutionItem()
	{
		// True after the first constructor, and false after the no-argument and EstimateProcedure
		// constructors unless set.
		return mAdjudicationSubstitutionItem;
	}

	public void setAdjudicationSubstitutionItem(boolean substitutionItem)
	{
		mAdjudicationSubstitutionItem = substitutionItem;
	}
}
