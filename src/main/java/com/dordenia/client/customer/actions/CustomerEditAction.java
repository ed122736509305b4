/*
 * Opens an "Edit" dialog for one customer account by wrapping a CustomerView in an
 * ActionPanelDialog over the given parent component, or shows a message when no account was given.
 */
package com.dordenia.client.customer.actions;

import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.client.customer.CustomerView;
import com.dordenia.remote.customer.CustomerAccount;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Action to "Edit Customer" account.
 */

public class CustomerEditAction extends EditObjectAction
{
	private static final long serialVersionUID = 1L;
	private JComponent parent;
	private CustomerAccount customer;
	
	/**
	 * Constructor for CustomerEditAction.
	 * @param parent JComponent 
	 * @param customer CustomerAccount
	 */
	public CustomerEditAction(JComponent parent, CustomerAccount customer) 
	{
		super();
		this.parent = parent;
		this.customer = customer;
	}

	/**
	 * @see com.dordenia.client.custom.action.EditObjectAction#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The constructor stores the account as given, so it may be null; in that case a message
		// appears over the parent and no dialog opens.
		if (customer == null)
		{
			ExceptionHandler.showMessage(parent, "No customer account found");
		}
		else
		{
			CustomerView customerView = new CustomerView(customer);
			// The after-action argument is null here, unlike CustomerLogonAction, so no extra work
			// runs when the dialog's request succeeds.
			ActionPanelDialog.createInstance(parent, "Edit", 
				customerView, null, true, true);
		}
	}
}
