/*
 * Dialog that posts a refund of credits the caller has already selected. The caller supplies the
 * owner key, a default amount for the panel and the location that owns the credits. createItem
 * requires a positive amount and a chosen payment type, then asks the user to confirm that tax
 * credits were included. It sends a CreateRefundTranCR and returns the response detail, or null.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class CreateRefundTranDialog extends CreationDialog
{
	public CreateRefundTranDialog(Frame parent,EntityDBKey ownerKey,
			int defaultAmount, ClinicLocationDBKey creditOwnerLocationKey)
	{
		super(parent, "Post Refund of Selected Credits");
		mRefundTranPanel = new RefundTranPanel(defaultAmount);
		setContentPane(mRefundTranPanel);
		mOwnerKey = ownerKey;
		mCreditOwnerLocationKey = creditOwnerLocationKey;
	}

	protected Object createItem()
	{
		ClinicLocationDBKey entryLocKey =
			SchedulingClient.getUser().getDefaultEntryLocationKey();
		// Two locations go into the request: the credits' owner location from the caller and the
		// entry location from the current user's defaults.
		ClinicLocationDBKey ownerLocKey = mCreditOwnerLocationKey;
		int amount = mRefundTranPanel.getAmount();
		String description = mRefundTranPanel.getDescription().trim();
		// Zero and negative amounts are rejected, so the refund is entered as a positive value.
		if (amount <= 0)
		{
			ExceptionHandler.showMessage(this,
				"refund amount must be greater than zero");
			return null;
		}
		PayTypeDBKey paymentTypeKey = mRefundTranPanel.getPaymentTypeKey();
		if (paymentTypeKey == null)
		{
			ExceptionHandler.showMessage(this,"no payment type selected");
			return null;
		}
		int op = JOptionPane.showConfirmDialog(this,
				"Did you remember to include tax credits?",
				"Warning", JOptionPane.YES_NO_OPTION);
		// Only an explicit No cancels; answering Yes or closing the confirm box (CLOSED_OPTION)
		// goes on to post the refund.
		if (op == JOptionPane.NO_OPTION)
		{
			return null;
		}
		// The owner location comes before the entry location in this constructor.
		BillingCRG.CreateRefundTranCR request =
			new BillingCRG.CreateRefundTranCR(ownerLocKey,
				entryLocKey, mOwnerKey, amount, description, paymentTypeKey);
		RequestResponse response = BillingClient.issueRequest(request);
		if (response.isOkay())
		{
			return response.getDetail();
		}
		else
		{
			ExceptionHandler.showMessage(getParentWindow(), response);
			return null;
		}
	}

	private RefundTranPanel mRefundTranPanel;
	private EntityDBKey mOwnerKey;
	private ClinicLocationDBKey mCreditOwnerLocationKey;
}
