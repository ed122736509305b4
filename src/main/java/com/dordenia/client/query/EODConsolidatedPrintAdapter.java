/*
 * Holds the fixed report title "End of the Day Report", returned by getReprotTitle and never
 * changed.
 */
package com.dordenia.client.query;

public class EODConsolidatedPrintAdapter {

	private String mReportTitle = "End of the Day Report";
	public EODConsolidatedPrintAdapter(){
		
	}
	
	public String getReprotTitle(){
		return mReportTitle;
	}
	
}
