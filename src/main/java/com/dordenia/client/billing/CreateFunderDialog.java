/*
 * Dialog that creates a payer. The constructor builds the panel, then packs and shows the dialog.
 * createItem rejects an empty name or a limits panel that reports an edit error. It then gathers
 * every panel field into a single CreateFunderCR and sends it through BillingClient.createFunder.
 * It returns the response detail on success, or null after showing the failure.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Frame;

public class CreateFunderDialog extends CreationDialog
{
	public CreateFunderDialog(Frame parent)
	{
		super(parent,"Create Payer");
		mFunderPanel = new FunderPanel();
		setContentPane(mFunderPanel);
		// The dialog is shown from the constructor, so the panel must be fully built and set as
		// content before this point.
		pack();
		setVisible(true);
	}

	protected Object createItem()
	{
		String name = mFunderPanel.getFunderName();
		// Only an empty string is rejected here; the name is not trimmed before the test.
		if (name.length() == 0)
		{
			ExceptionHandler.showMessage(this,"missing name");
			return null;
		}

		String abbrev = mFunderPanel.getFunderAbbreviation();

		CoverageLimitsPanel limitsPanel = mFunderPanel.getLimitsPanel();
		// The limits panel reports its own validation failure as text; any non-empty message
		// blocks creation and is shown unchanged.
		if (!StringUtilities.isEmpty(limitsPanel.getEditErrorMessage()))
		{
			ExceptionHandler.showMessage(this,
				limitsPanel.getEditErrorMessage());
			return null;
		}

		// create the payer
		String description = mFunderPanel.getDescription();
		Address address = mFunderPanel.getAddress();
		PhoneNumber[] phoneNumbers = mFunderPanel.getPhoneNumbers();
		CoverageLimit limits = limitsPanel.getLimits();
		String funderID = mFunderPanel.getReferenceIDText();
		String branchID = mFunderPanel.getBranchReferenceIDText();
		String category = mFunderPanel.getCategory();
		ArchiveStatus funderArchiveStatus = mFunderPanel.getActiveStatus();
		boolean isPublic = mFunderPanel.isPublic();
		EmailAddress[] funderEmails = mFunderPanel.getEmailAddresses();
		String defaultInvoiceLayoutName =
			mFunderPanel.getDefaultInvoiceLayoutName();
		// Argument order must match the CreateFunderCR constructor: archive status and public
		// flag, then identity and contact details, then limits, reference IDs, category and
		// invoice layout name.
		BillingCRG.CreateFunderCR request = new BillingCRG.CreateFunderCR(
			funderArchiveStatus,isPublic,
			name,abbrev,phoneNumbers,address,funderEmails,description,
			limits,funderID,branchID,category,defaultInvoiceLayoutName);
		RequestResponse response = BillingClient.createFunder(request);
		if (response.isOkay())
		{
			return response.getDetail();
		}
		else
		{
			ExceptionHandler.showMessage(this,response);
			return null;
		}
	}

	private FunderPanel mFunderPanel;
}
