/*
 * Lists the three payment export variants, each supplying its action name, tooltip description and
 * suggested output file name. ExportPaymentsAction reads these values and uses SELECTED_DATA to
 * decide whether only selected rows are extracted. The accessors are package-private, so only this
 * package can call them.
 */
package com.dordenia.client.customer.reconciliation.action;

public enum ExportType
{
	SUMMARY()
	{
		String getName()
		{
			return "Export Summary";
		}
		String getDescription()
		{
			return "Export summary information.";
		}
		String getFilename()
		{
			return "PaymentsReconciliationSummary.csv";
		}
	},
	SELECTED_DATA()
	{
		String getName()
		{
			return "Export Selected";
		}
		String getDescription()
		{
			return "Export summary information and selected detail records.";
		}
		String getFilename()
		{
			return "PaymentsReconciliationSummaryDetailSelect.csv";
		}
	},
	FULL()
	{
		String getName()
		{
			return "Export All";
		}
		String getDescription()
		{
			return "Export summary information and all detail records.";
		}
		String getFilename()
		{
			return "PaymentsReconciliationSummaryDetail.csv";
		}
	};
	
	abstract String getName();
	
	abstract String getDescription();
	
	abstract String getFilename();


}
