package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDate;

/**
 * an item which can be sold to a Patient or transferred to an insurer
 */
public interface IChargeable
{
	/**
	 * FunderTransferParm prorates tax over this amount; minus the net nontax amount it gives what
	 * was already transferred.
	 */
	int getChargeableFundableNontaxAmount();

	int getChargeableFundableTaxAmount();

	int getChargeableNetNontaxAmount();

	int getChargeableNetTaxAmount();

	IChargeableTypeKey getChargeableTreatmentTypeDBKey();

	String getChargeableName();

	DayDate getServiceDay();

	AccountEntryDBKey getChargeTranDBKey();

	ResourceTypeDBKey getRenderingProviderTypeDBKey();

}
