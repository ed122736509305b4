package com.dordenia.remote.billing;

import com.dordenia.remote.util.ConditionalText;

import java.io.Serializable;

/**
 * Serializable holder of limitation details for an estimate document. Constructors and setters
 * store values as given, with no checks.
 */
public class EstimateDocLimitations implements Serializable
{
	/**
	 * Boxed Boolean, so this and mToNormalLife can be null, a third state apart from true and
	 * false. Unboxing a null getter result throws NullPointerException.
	 */
	private Boolean mToEmployment;
	private Boolean mToNormalLife;
	private String mImpactOnAbilities;
	private ConditionalText mModifiedEmployment;

	public EstimateDocLimitations
	(Boolean isToEmployment, Boolean isToNormalLife,
		 String impactOnAbiliies,
		 ConditionalText modifiedEmployment)
	{
		mToEmployment = isToEmployment;
		mToNormalLife = isToNormalLife;
		mImpactOnAbilities = impactOnAbiliies;
		mModifiedEmployment = modifiedEmployment;
		}

	/**
	 * Leaves every field null until the setters are called.
	 */
	public EstimateDocLimitations()
	{
	}

	/**
	 * @return the impactOnAbilities
	 */
	public String getImpactOnAbilities()
	{
		return mImpactOnAbilities;
	}


	/**
	 * @param impactOnAbilities the impactOnAbilities to set
	 */
	public void setImpactOnAbilities(String impactOnAbilities)
	{
		this.mImpactOnAbilities = impactOnAbilities;
	}


	/**
	 * @return the modifiedEmployment
	 */
	public ConditionalText getModifiedEmployment()
	{
		return mModifiedEmployment;
	}


	/**
	 * @param modifiedEmployment the modifiedEmployment to set
	 */
	public void setModifiedEmployment(ConditionalText modifiedEmployment)
	{
		this.mModifiedEmployment = modifiedEmployment;
	}

	/**
	 * @return the isToEmployment
	 */
	public Boolean getIsToEmployment()
	{
		return mToEmployment;
	}

	/**
	 * @param isToEmployment the isToEmployment to set
	 */
	public void setIsToEmployment(Boolean isToEmployment)
	{
		this.mToEmployment = isToEmployment;
	}

	/**
	 * @return the isToNormalLife
	 */
	public Boolean getIsToNormalLife()
	{
		return mToNormalLife;
	}

	/**
	 * @param isToNormalLife the isToNormalLife to set
	 */
	public void setIsToNormalLife(Boolean isToNormalLife)
	{
		this.mToNormalLife = isToNormalLife;
	}
}
