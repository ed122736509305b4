/*
 * Dialog that edits a funder transfer parameter, set up like the create dialog except that the
 * panel starts from the existing parm. editItem makes no request. It returns the object from the
 * panel's getParm once the amount is valid, or null after showing "invalid amount".
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.PayPlan;

import java.awt.Dialog;
import java.awt.Frame;

public class EditFunderTransferParmDialog extends EditDialog
{
	public EditFunderTransferParmDialog(Frame parent,
		FunderTransferParm transferParm,PayPlan[] paymentPlans,
		IChargeable chargeable, boolean showHeadOfficeBills)
	{
		super(parent,"",transferParm);
		initialize(transferParm,paymentPlans,chargeable,showHeadOfficeBills);
	}

	public EditFunderTransferParmDialog(Dialog parent,
		FunderTransferParm transferParm,PayPlan[] paymentPlans,
		IChargeable chargeable, boolean showHeadOfficeBills)
	{
		super(parent,"",transferParm);
		initialize(transferParm,paymentPlans,chargeable,showHeadOfficeBills);
	}

	private void initialize(FunderTransferParm transferParm,
		PayPlan[] paymentPlans, IChargeable chargeable,
		boolean showHeadOfficeBills)
	{
		// The title is set here because both superclass calls receive an empty string.
		setTitle("Edit Transfer");
		mParmPanel = new FunderTransferParmPanel(transferParm,paymentPlans,
			chargeable, showHeadOfficeBills);
		setContentPane(mParmPanel);
	}

	protected Object editItem()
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
