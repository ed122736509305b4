/*
 * Prints payments reconciliation data in two phases. The report is built off the event thread in
 * inBackgroundThread, then handed to PrintManager in afterBackgroundThread. The printBuilder field
 * carries the built report between the two phases. It stays null until inBackgroundThread has run,
 * so the order of those calls matters.
 */
package com.dordenia.client.customer.reconciliation.action;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.print.PrintBuilderTemplate;
import com.dordenia.client.custom.print.PrintData;
import com.dordenia.client.customer.reconciliation.PaymentsSearchPane;
import com.dordenia.client.customer.reconciliation.data.CustomerInvoiceData;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class PrintPaymentsAction extends AbstractThreadedCSAction
{
	private static final long serialVersionUID = 1L;
	private PrintType printType;
	private PaymentsSearchPane searchPane;
	private IPrintBuilder printBuilder = null;
	
	public PrintPaymentsAction(PrintType printType, PaymentsSearchPane searchPane)
	{
		super(searchPane.getComponent(), printType.getName(), null, printType.getDescription(), null);
		
		this.searchPane = searchPane;
		this.printType = printType;
	}
	
	public RequestResponse inBackgroundThread(ActionEvent actionEvent) throws Exception
    {	
		PrintData<CustomerInvoiceData> printData = null;
		
		// Flag pairs for getPrintData: SUMMARY passes (true, false), SELECTED_DATA passes (false,
		// true), and FULL or any other value passes (false, false).
		switch ( printType )
		{		
			case SUMMARY:
				printData = searchPane.getPrintData(true,false);
				break;
			case SELECTED_DATA:
				printData = searchPane.getPrintData(false,true);
				break;
			case FULL:
			default:
				printData = searchPane.getPrintData(false,false);
				break;
		}
		
		this.printBuilder = new PrintBuilderTemplate<CustomerInvoiceData>(printData);
		
		// The print is created here in the background, so afterBackgroundThread only has to
		// display it.
		printBuilder.createPrint();

        return new RequestResponse();
    }
	
	public void afterBackgroundThread(ActionEvent actionEvent)
	{	
		// The report is parented to the JFrame that encloses the search pane component.
		JFrame parent = UIUtils.searchParent(searchPane.getComponent(), JFrame.class);
		PrintManager.printReport(parent, printBuilder, true);
    }
}
