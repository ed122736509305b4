/*
 * Dialog that edits a tax type's name and rate on the existing object and sends
 * BillingClient.updateTaxType. Validation failures go to the parent frame and return null. Any
 * exception is caught, shown with a "Tax type edit" context, and also yields null.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

public class EditTaxTypeDialog extends EditDialog
{
	public EditTaxTypeDialog(Frame parent,TaxType TaxTypeToEdit)
	{
		super(parent,"Edit Tax Type",TaxTypeToEdit);
		mTaxTypePanel = new TaxTypePanel(TaxTypeToEdit);
		setContentPane(mTaxTypePanel);
		pack();
		setVisible(true);
	}

	protected Object editItem()
	{
		try
		{
			String name = mTaxTypePanel.getTaxTypeName();
			if (name.length() == 0)
			{
				// Only an empty name is rejected, and the rate must pass the panel's own check
				// before getRate is read.
				ExceptionHandler.showMessage(getParentFrame(),"missing name");
				return null;
			}
			if (!mTaxTypePanel.hasValidRate())
			{
				ExceptionHandler.showMessage(getParentFrame(),"invalid rate");
				return null;
			}
			double rate = mTaxTypePanel.getRate();

			// modify the object, update and response
			TaxType type = (TaxType)getItemToEdit();
			type.setName(name);
			type.setRate(rate);
			// Both GL accounts are cleared on every save, matching the create dialog, which passes
			// null for both.
			type.setGLRevenueAccount(null);
			type.setGLRefundAccount(null);
			RequestResponse response = BillingClient.updateTaxType(type);
			if (!response.isOkay())
				ExceptionHandler.showMessage(this,response);
			// The detail is returned even when the update failed, after the message is shown.
			return response.getDetail();
		}
		catch (Exception e)
		{
			ExceptionHandler.showMessage(this,e,"Tax type edit");
			return null;
		}
	}

	private TaxTypePanel mTaxTypePanel;
	private static final long serialVersionUID = 1L;
}
