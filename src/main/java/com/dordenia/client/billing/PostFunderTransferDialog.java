package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

/**
 * Posts a transfer of part of one charge to a chosen payment plan.
 */
public class PostFunderTransferDialog extends CreationDialog {
	private static final long serialVersionUID = 1L;
	private FunderTransferParmPanel mParmPanel;
	ChargeTran mChargeTran;
	/**
	 *
	 * @param parent the parent frame
	 * @param paymentPlans the payment plans offered by the parameter panel
	 * @param chargeable the chargeable passed to the parameter panel
	 * @param chargeTran the original charge tran
	 * @param showHeadOfficeBills passed to the parameter panel
	 */

	public PostFunderTransferDialog(Frame parent, PayPlan[] paymentPlans,
			IChargeable chargeable, ChargeTran chargeTran, boolean showHeadOfficeBills) {
		super(parent, "Post Transfer",
				ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS).hiBackground(),
				ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS).lowBackground());
		mChargeTran = chargeTran;
		mParmPanel = new FunderTransferParmPanel(paymentPlans, chargeable, showHeadOfficeBills);
		setContentPane(mParmPanel);
	}

	/**
	 * Creates the item.
	 * Posts the transfer and returns the response detail,
	 * or null if the input is invalid or the request fails.
	 */
	protected Object createItem() {
		Object detail = null;
		RequestResponse rsp = null;

		// The amount is checked before the parameters are read from the panel.
		if(!mParmPanel.hasValidAmount()){
			ExceptionHandler.showMessage(this,"invalid amount");
			return null;
		}

		FunderTransferParm parm = mParmPanel.getParm();

		int nontaxAmount = parm.getNontaxAmount();
		int netOwingChargeAmount = mChargeTran.getNontaxNetOwingAmount();

		// The amount is negated before the comparison, so a transfer is entered as a negative
		// nontax amount. Example: -3000 against 2500 net owing is refused, while -2500 passes.
		if(  (- nontaxAmount) > netOwingChargeAmount){
		   ExceptionHandler.showMessage(this, "attempting to transfer more than the remaining net amount");
		   return null;
		}

		PayPlanDBKey paymentPlanKey = parm.getPaymentPlanKey();

		boolean headOfficeBills = parm.isHeadOfficeBills();
		AccountEntryDBKey chargeTranKey = mChargeTran.getDBKey();

		ClinicLocationDBKey entryLocationKey = mParmPanel.getEntryLocationKey();

		// Only the nontax amount is sent with the transfer request.
		rsp = BillingClient.issueRequest(new BillingCRG.CreateTransferTranCR(entryLocationKey, nontaxAmount, headOfficeBills, chargeTranKey, paymentPlanKey));

			if(rsp.isOkay()){
				detail = rsp.getDetail();
			}
			else ExceptionHandler.showMessage(this,"post transfer", rsp);
		// Null when the amount is invalid or the request fails. Otherwise it is the response
		// detail.
		return detail;
	}
}
