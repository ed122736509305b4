/*
 * Dialog that renames a payment type. The panel starts from the existing type. editItem sets the
 * new name on that same object and sends BillingClient.updatePaymentType. Any exception is shown
 * with a "payment type edit" context, and null is returned.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

public class EditPaymentTypeDialog extends EditDialog
{
	public EditPaymentTypeDialog(Frame parent, PayType paymentTypeToEdit)
	{
		super(parent,"Edit Payment Type",paymentTypeToEdit);
		mPaymentTypePanel = new PaymentTypePanel(paymentTypeToEdit);
		setContentPane(mPaymentTypePanel);
		pack();
		setVisible(true);
	}

	protected Object editItem()
	{
		try
		{
			String name = mPaymentTypePanel.getPaymentTypeName();
			// Only an empty name is rejected; it is not trimmed first.
			if (name.length() == 0)
			{
				ExceptionHandler.showMessage(this,"missing name");
				return null;
			}

			// modify the object, update and response
			PayType type = (PayType)getItemToEdit();
			type.setName(name);
			RequestResponse response = BillingClient.updatePaymentType(type);
			if (!response.isOkay())
				ExceptionHandler.showMessage(this,response);
			// The detail is returned whether or not the update succeeded.
			return response.getDetail();
		}
		catch (Exception e)
		{
			ExceptionHandler.showMessage(this,e,"payment type edit");
			return null;
		}
	}

	private PaymentTypePanel mPaymentTypePanel;
}
