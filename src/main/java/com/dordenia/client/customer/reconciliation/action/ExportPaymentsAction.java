/*
 * Exports payments reconciliation data to a tab-delimited file in three phases of a threaded
 * action. beforeBackgroundThread asks the user for an output file, suggesting the export type's
 * default name. inBackgroundThread fetches extract data from the search pane and writes the file.
 * afterBackgroundThread reports the path. The exportFile field carries the chosen file between the
 * phases, so it is only valid after beforeBackgroundThread has returned a non-cancelled response.
 */
package com.dordenia.client.customer.reconciliation.action;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.custom.FileNameChooser;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.print.PrintBuilderTemplate;
import com.dordenia.client.custom.print.PrintData;
import com.dordenia.client.customer.reconciliation.PaymentsSearchPane;
import com.dordenia.client.customer.reconciliation.data.CustomerInvoiceData;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class ExportPaymentsAction extends AbstractThreadedCSAction
{
	private static final long serialVersionUID = 1L;
	private File exportFile;
	private ExportType exportType;
	private PaymentsSearchPane searchPane;
	
	public ExportPaymentsAction(ExportType exportType, PaymentsSearchPane searchPane)
	{
		// The export type supplies the action's name and description, which the base class
		// receives.
		super(searchPane.getComponent(), exportType.getName(), null, exportType.getDescription(), null);
		
		this.exportType = exportType;
		this.searchPane = searchPane;				
	}
	
	public RequestResponse beforeBackgroundThread(ActionEvent actionEvent)
    {
		RequestResponse response = new RequestResponse();
		
		FileNameChooser mFileNameChooser = new FileNameChooser(searchPane.getComponent());			
	    mFileNameChooser.setDefaultFile(new File(exportType.getFilename()));
	    
	    exportFile = mFileNameChooser.chooseFileNameForOutput();
		
	    // A null file means the chooser was dismissed, so the response is marked as cancelled by
	    // the user.
	    if ( exportFile == null )
	    {
	    	// no file chosen: cancel the operation
	    	response = new RequestResponse(RequestResponse.CANCELLED_BY_USER);
	    }		
		
        return response;
    }

	public RequestResponse inBackgroundThread(ActionEvent actionEvent) throws Exception
    {	
		PrintData<CustomerInvoiceData> printData = null;
		
		// Only SELECTED_DATA asks for the selected rows (true). SUMMARY, FULL and any other value
		// all take the same unfiltered extract (false).
		switch ( exportType )
		{				
			case SELECTED_DATA:
				printData = searchPane.getExtractData(true);
				break;
			case SUMMARY:
			case FULL:
			default:
				printData = searchPane.getExtractData(false);
				break;
		}
		
		PrintBuilderTemplate<CustomerInvoiceData> printBuilder = new PrintBuilderTemplate<CustomerInvoiceData>(printData);	
		
		char fieldDelimiter = '\t';
		int maxLineLength = 1000;			
			
		// Lines are limited to 1000 characters and fields are separated by tabs. The utility's
		// response is passed back unchanged as this phase's result.
		RequestResponse response = PrintBuilderUtilities.createExtractFieldDelimitedFile(printBuilder, exportFile.getAbsolutePath(), maxLineLength, fieldDelimiter);

        return response;
    }
	
	public void afterBackgroundThread(ActionEvent actionEvent)
	{	
		// Reads exportFile, which was set in beforeBackgroundThread.
		JOptionPane.showMessageDialog(searchPane.getComponent(), "Extracts written to " + exportFile.getAbsolutePath(), "Extract File Written", JOptionPane.INFORMATION_MESSAGE);
    }
}
