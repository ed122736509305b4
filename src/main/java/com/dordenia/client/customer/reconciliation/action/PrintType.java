/*
 * Lists the three payment print variants, giving each an action name and description for
 * PrintPaymentsAction. Unlike ExportType, no file name is needed.
 */
package com.dordenia.client.customer.reconciliation.action;

public enum PrintType
{
	SUMMARY()
	{
		String getName()
		{
			return "Print Summary";
		}
		String getDescription()
		{
			return "Print summary information.";
		}
	},
	SELECTED_DATA()
	{
		String getName()
		{
			return "Print Selected";
		}
		String getDescription()
		{
			return "Print summary information and selected detail records.";
		}
	},
	FULL()
	{
		String getName()
		{
			return "Print All";
		}
		String getDescription()
		{
			return "Print summary information and all detail records.";
		}
	};
	
	abstract String getName();
	
	abstract String getDescription();
}
