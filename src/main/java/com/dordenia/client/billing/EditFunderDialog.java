/*
 * Dialog that edits an existing payer. The constructor fills the panel from the given funder and
 * shows the dialog. editItem runs the same name and limits checks as creation. It then writes the
 * panel values into the funder object from getItemToEdit, sends BillingClient.updateFunder and
 * returns the response detail.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Frame;

public class EditFunderDialog extends EditDialog
{
	public EditFunderDialog(Frame parent, Funder funderToEdit)
	{
		super(parent,"Edit Payer",funderToEdit);
		mFunderPanel = new FunderPanel();
		mFunderPanel.setFunder(funderToEdit);
		setContentPane(mFunderPanel);
		pack();
		setVisible(true);
	}

	protected Object editItem()
	{
		String name = mFunderPanel.getFunderName();
		// Here the name is trimmed before the test, so a name of only spaces is rejected.
		if (name.trim().length() == 0)
		{
			ExceptionHandler.showMessage(this,"missing name");
			return null;
		}

		String abbrev = mFunderPanel.getFunderAbbreviation();

		CoverageLimitsPanel limitsPanel = mFunderPanel.getLimitsPanel();
		if (!StringUtilities.isEmpty(limitsPanel.getEditErrorMessage()))
		{
			ExceptionHandler.showMessage(this,
				limitsPanel.getEditErrorMessage());
			return null;
		}

		// The same object passed to the constructor is changed in place, before the server
		// replies.
		Funder funder = (Funder)getItemToEdit();
		funder.setName(name);
		funder.setAbbreviation(abbrev);
		funder.setMemo(mFunderPanel.getDescription());
		funder.setAddress(mFunderPanel.getAddress());
		funder.setPhoneNumbers(mFunderPanel.getPhoneNumbers());
		funder.setDefaultPaymentPlanLimits(limitsPanel.getLimits());
		funder.setArchiveStatus(mFunderPanel.getActiveStatus());
		funder.setPublic(mFunderPanel.isPublic());
		EmailAddress[] emails = mFunderPanel.getEmailAddresses();
		// Only the first email address is stored; with a null or empty array the funder's email is
		// left as it was.
		if (emails != null && emails.length > 0)
			funder.setEmailAddress(emails[0]);
		funder.setReferenceID(mFunderPanel.getReferenceIDText());
		funder.setBranchReferenceID(mFunderPanel.getBranchReferenceIDText());
		funder.setCategory(mFunderPanel.getCategory());
		funder.setDefaultInvoiceLayoutName(
					mFunderPanel.getDefaultInvoiceLayoutName());

		RequestResponse response = BillingClient.updateFunder(funder);
		// The detail is returned even on failure, after the message is shown.
		if (!response.isOkay())
			ExceptionHandler.showMessage(this,response);
		return response.getDetail();
	}

	private FunderPanel mFunderPanel;
}
