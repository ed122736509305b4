/*
 * Dialog that adds a payment type by name. It shows itself from the constructor, and createItem
 * sends the name to BillingClient.createPaymentType with no GL account.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

public class CreatePaymentTypeDialog extends CreationDialog
{
	public CreatePaymentTypeDialog(Frame parent)
	{
		super(parent,"Add Payment Type");
		mPaymentTypePanel = new PaymentTypePanel();
		setContentPane(mPaymentTypePanel);
		pack();
		setVisible(true);
	}

	protected Object createItem()
	{
		String name = mPaymentTypePanel.getPaymentTypeName();
		// The name is trimmed for this test, so a name of only spaces is rejected.
		if (name.trim().length() == 0)
		{
			ExceptionHandler.showMessage(this,"missing name");
			return null;
		}
		GLAccountNumber glAccount = null;
		RequestResponse response = BillingClient.createPaymentType(name,
			glAccount);
		// The response detail is returned whether or not the request succeeded; on failure the
		// message is shown first.
		if (!response.isOkay())
			ExceptionHandler.showMessage(this,response);
		return response.getDetail();
	}

	private PaymentTypePanel mPaymentTypePanel;
}
