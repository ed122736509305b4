/*
 * Opens the customer payments search dialog limited to one customer's invoices still owing, with a
 * new frame as owner that carries the payment reconciliation small icon.
 */
package com.dordenia.client.customer.actions;

import com.dordenia.client.ImageUtils;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.DefaultCSAction;
import com.dordenia.client.customer.CustomerPaymentsPane;
import com.dordenia.remote.customer.CustomerAccount;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * User interface function for Customer Unpaid Invoices
 */
 
public class CustomerInvoicesAction extends DefaultCSAction
{
	private static final long serialVersionUID = 1L;
	private CustomerAccount customer;
	
	/**
	 * Constructor for CustomerInvoicesAction.
	 * @param customer CustomerAccount
	 */
	public CustomerInvoicesAction(CustomerAccount customer) 
	{
		super("Invoices");
		this.customer = customer;
	}

	/**
	 * @see com.dordenia.client.custom.action.DefaultCSAction#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The icon is looked up by configuration key and, further down, converted to a buffered
		// image because setIconImage takes an Image, not an Icon.
		Icon frameIco = ClientConfigurationAdapter.getSmallIcon("icon.payment.reconciliation");
		String title = "Customer Unpaid Invoices";
		// The frame is never shown; it only serves as the dialog's owner and holds the icon.
		JFrame parent = new JFrame();
		parent.setIconImage(ImageUtils.toBufferedImage(frameIco));
		// The customer must be non-null, since its key is read without a check, and the "owing"
		// argument selects unpaid invoices.
		CustomerPaymentsPane.openSearchDialog(
				parent, 
				"Customer Unpaid Invoices", 
				customer.getCustomerAccountKey().getID(),
				"owing");
	}
}
