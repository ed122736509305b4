/*
 * Shows a resource's compensation account entries inside an action panel by wrapping a
 * CompensationEntryTablePanel. initBeforeData builds the form and creates that table panel,
 * getDataInBackground fetches the entries for the stored resource key, and initAfterData hands
 * both the key and the entries to the table, so the three calls must run in that order. Nothing is
 * edited here: the action request returns an empty response and no edit error message is ever
 * reported.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CompensationAccountPanel implements IActionPanel {

	private JPanel mPanel;

	private CompensationEntryTablePanel mProviderAccountEntryTablePanel;

	private ResourceDBKey mResourceKey;

	private AccountEntry[] mAccountEntries;

	public CompensationAccountPanel(ResourceDBKey resourceKey) {
		mResourceKey = resourceKey;
	}

	private void createLayout() {
		final JPanel panel = new JPanel();
		// One growing column at least 100dlu wide sits between related gaps, with one content row
		// between gaps, so the table occupies cell 2,2.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("max(100dlu;pref):grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC }));

		mProviderAccountEntryTablePanel = new CompensationEntryTablePanel();
		panel.add(mProviderAccountEntryTablePanel.getPanel(), new CellConstraints("2, 2, 1, 1, fill, default"));

		mPanel = panel;
	}

	private void addListeners() {
	}

	public String getEditErrorMessage() {
		return null;
	}

	public void initBeforeData() {
		createLayout();
		addListeners();
	}

	/**
	 * On a failed response the field is left untouched, so initAfterData passes whatever was there
	 * before, which is null on the first load.
	 */
	public RequestResponse getDataInBackground() {
		final ClientRequest cr = new BillingCRG.ReadResourceAccountEntriesCR(mResourceKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay()) {
			return response;
		}
		mAccountEntries = (AccountEntry[]) response.getDetail();
		return response;
	}

	public void initAfterData() {
		// The key lets the table's cache listener accept updates for this resource and tells the
		// create-statement action whose statement to build.
		mProviderAccountEntryTablePanel.setProviderKey(mResourceKey);
		mProviderAccountEntryTablePanel.setAccountEntries(mAccountEntries);
	}

	/**
	 * @see com.dordenia.client.custom.IActionPanel#getDisplayedItem()
	 */
	public Object getDisplayedItem() {
		return null;
	}

	public JComponent getComponent() {
		return mPanel;
	}

	public RequestResponse issueActionRequest() {
		return new RequestResponse();
	}

}
