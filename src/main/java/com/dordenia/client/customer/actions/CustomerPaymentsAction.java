/*
 * Opens the customer payments search dialog limited to one customer's paid entries, with a new
 * frame as owner that carries the payment reconciliation small icon.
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
 * User interface function for Customer Payments
 */
 
public class CustomerPaymentsAction extends DefaultCSAction 
{
	private static final long serialVersionUID = 1L;
	private CustomerAccount customer;
	
	/**
	 * Constructor for CustomerPaymentsAction.
	 * @param customer CustomerAccount
	 */
	public CustomerPaymentsAction(CustomerAccount customer) 
	{
		super("Payments");
		this.customer = customer;
	}

	/**
	 * @see com.dordenia.client.custom.action.DefaultCSAction#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The icon comes from a configuration key and is converted to a buffered image below,
		// because setIconImage takes an Image, not an Icon.
		Icon frameIco = ClientConfigurationAdapter.getSmallIcon("icon.payment.reconciliation");
		String title = "Customer Payments";
		// The frame is never made visible; it exists only to own the dialog and carry the icon.
		JFrame parent = new JFrame();
		parent.setIconImage(ImageUtils.toBufferedImage(frameIco));
		// The customer must be non-null, since its key is read without a check, and the "paid"
		// argument selects payments already made.
		CustomerPaymentsPane.openSearchDialog(
				parent, 
				"Customer Payments", 
				customer.getCustomerAccountKey().getID(),
				"paid");
	}
}
