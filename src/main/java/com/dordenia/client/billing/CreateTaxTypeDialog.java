/*
 * Dialog that adds a tax type with a name and a rate. It shows itself from the constructor.
 * createItem checks the name and rate, then calls BillingClient.createTaxType with both GL
 * accounts null.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

public class CreateTaxTypeDialog extends CreationDialog
{
	public CreateTaxTypeDialog(Frame parent)
	{
		super(parent,"Add Tax Type");
		mTaxTypePanel = new TaxTypePanel();
		setContentPane(mTaxTypePanel);
		pack();
		setVisible(true);
	}

	protected Object createItem()
	{
		String name = mTaxTypePanel.getTaxTypeName();
		// Validation messages go to the parent frame, while a server failure below is shown over
		// this dialog.
		if (name.length() == 0)
		{
			ExceptionHandler.showMessage(getParentFrame(),"missing name");
			return null;
		}
		if (!mTaxTypePanel.hasValidRate())
		{
			ExceptionHandler.showMessage(getParentFrame(),"invalid rate");
			return null;
		}
		double rate = mTaxTypePanel.getRate();
		GLAccountNumber glRevenue = null;
		GLAccountNumber glRefund = null;
		RequestResponse response = BillingClient.createTaxType(name,
			rate, glRevenue,glRefund);
		// The response detail is returned even when the request failed, after the message is
		// shown.
		if (!response.isOkay())
			ExceptionHandler.showMessage(this,response);
		return response.getDetail();
	}

	private TaxTypePanel mTaxTypePanel;
	private static final long serialVersionUID = 1L;
}
