/*
 * Dialog that builds a funder transfer parameter from a FunderTransferParmPanel without sending
 * any request. createItem returns the panel's parm once the amount is valid; otherwise it shows
 * "invalid amount" and returns null. Both constructors pass an empty title and call initialize, so
 * Frame and Dialog owners share one setup.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.PayPlan;

import java.awt.Dialog;
import java.awt.Frame;

public class CreateFunderTransferParmDialog extends CreationDialog
{
	public CreateFunderTransferParmDialog(Frame parent,PayPlan[] paymentPlans,
		IChargeable chargeable, boolean showHeadOfficeBills)
	{
		super(parent,"");
		initialize(paymentPlans, chargeable, showHeadOfficeBills);
	}

	public CreateFunderTransferParmDialog(Dialog parent,PayPlan[] paymentPlans,
		IChargeable chargeable, boolean showHeadOfficeBills)
	{
		super(parent,"");
		initialize(paymentPlans, chargeable, showHeadOfficeBills);
	}

	private void initialize(PayPlan[] paymentPlans,IChargeable chargeable,
		boolean showHeadOfficeBills)
	{
		// The real title is set here because the superclass constructors receive an empty string.
		setTitle("Create Transfer");
		mParmPanel = new FunderTransferParmPanel(paymentPlans,chargeable,
			showHeadOfficeBills);
		setContentPane(mParmPanel);
	}

	protected Object createItem()
	{
		if (!mParmPanel.hasValidAmount())
		{
			ExceptionHandler.showMessage(this,"invalid amount");
			return null;
		}

		FunderTransferParm parm = mParmPanel.getParm();
		return parm;
	}

	private FunderTransferParmPanel mParmPanel;
}
