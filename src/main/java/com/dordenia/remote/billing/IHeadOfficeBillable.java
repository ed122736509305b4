/*
 * Exposes one flag telling whether the head office does the billing.
 */
package com.dordenia.remote.billing;

public interface IHeadOfficeBillable
{
	public boolean isHeadOfficeBills();
}
