/*
 * Dialog that posts a credit against the charges passed in, either toward a refund or to reduce
 * the charge. CreditTranPanel supplies the amount, description and charge list. createItem checks
 * the amount against the panel's charge total, collects the charge keys and picks a location. It
 * then sends a create-credit request and returns the response detail, or null after showing a
 * message.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

public class CreateCreditTranDialog extends CreationDialog
{
	public CreateCreditTranDialog(Frame parent,EntityDBKey ownerKey,
		ChargeTran[] chargeTrans, boolean forRefund)
	{
		super(parent,"Post Credit" +
			((forRefund) ? " for Refund" : " to Reduce Charge"),
			ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS)
				.hiBackground(),
			ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS)
				.lowBackground());
		mCreditTranPanel = new CreditTranPanel(chargeTrans,forRefund);
		setContentPane(mCreditTranPanel);
		mOwnerKey = ownerKey;
	}

	protected Object createItem()
	{
		int amount = mCreditTranPanel.getAmount();
		String description = mCreditTranPanel.getDescription().trim();
		int totalChargesAmount = mCreditTranPanel.getTotalChargesAmount();
		ChargeTran[] charges = mCreditTranPanel.getChargeTrans();
		AccountEntryDBKey[] chargeKeys = null;

		// The panel shows a credit as a negative value, so -amount is the size of the credit; e.g.
		// amount -1500 against a total of 1200 gives 1500 > 1200 and is rejected, while -1200
		// passes.
		if (-amount > totalChargesAmount)
		{
			ExceptionHandler.showMessage(this,
				"amount greater than total net charge(s)");
			return null;
		}

		// One key per charge, in the same order as the panel's charge array; with no charges this
		// is an empty array, not null.
		chargeKeys = new AccountEntryDBKey[charges.length];
		for (int i = 0; i < charges.length; i++)
			chargeKeys[i] = charges[i].getDBKey();

		// set location key of owner's credit tran
		ClinicLocationDBKey locKey =
			SchedulingClient.getUser().getDefaultEntryLocationKey();
		// The first charge's owner location replaces the user's default entry location, which is
		// kept only when no charges were passed.
		if (charges.length >= 1)
			locKey = charges[0].getOwnerLocationKey();
		BillingCRG.CreateCreditTransCR request =
			new BillingCRG.CreateCreditTransCR(
			locKey,
			mOwnerKey,
			amount,
			description,
			chargeKeys);
		RequestResponse response = BillingClient.issueRequest(request);
		if (response.isOkay())
		{
			return response.getDetail();
		}
		else
		{
			// Server errors are shown over the parent window, while the amount check above shows
			// its message over this dialog.
			ExceptionHandler.showMessage(getParentWindow(),response);
			return null;
		}
	}

	private CreditTranPanel mCreditTranPanel;
	private EntityDBKey mOwnerKey;
	private static final long serialVersionUID = 1L;
}
