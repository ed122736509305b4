/*
 * A funder picker built on the DBKey form of SearchControl. A typed search returns the current
 * items unchanged. The icon button fills a table with the items that are FunderExtendedDBKey and
 * shows it in a SearchFundersDialog. A funder chosen there is selected, and added to the list if
 * it is missing.
 */
package com.dordenia.client.custom;

import com.dordenia.client.billing.FunderListCellRenderer;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderExtendedDBKey;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class SearchFunderControl extends SearchControl {
	
	static final String DEFAULT_ENTRY = "<enter search value>";
	
	private String		mSearchDialogTitle;
	private boolean 	mShowProvinceCriteria;
	private String		mProvinceCode;
	
	/**
	 * Same as the full constructor with a null province code.
	 */
	public SearchFunderControl(String searchDialogTitle, int editorWidth, int dropDownWidth, boolean useSearchIcon, boolean isShowProvinceCriteria, boolean hasNA) {
		this(searchDialogTitle, editorWidth, dropDownWidth, useSearchIcon, isShowProvinceCriteria, null, hasNA);
	}

	public SearchFunderControl(String searchDialogTitle, int editorWidth, int dropDownWidth, boolean useSearchIcon, boolean isShowProvinceCriteria, String provinceCode, boolean hasNA) {
		// FunderListCellRenderer(0) renders the editor and FunderListCellRenderer(editorWidth) the
		// drop-down; true marks this as a DBKey combo.
		super(new FunderListCellRenderer(0), 
			    new FunderListCellRenderer(editorWidth), dropDownWidth, true, useSearchIcon, true, hasNA);
		mSearchDialogTitle = searchDialogTitle;
		mShowProvinceCriteria = isShowProvinceCriteria;
		mProvinceCode = provinceCode;
		// Without an icon no button exists, so this call then does nothing.
		setSearchEnabled(useSearchIcon);
	}

	/**
	 * A typed search returns the combo's current items rather than a new lookup.
	 */
	protected Collection<?> getSearchItems(String searchKey) {
		return getItems();
	}

	protected void createItem(String key, IAfterAction afterCreationAction) {
		key = key.trim();
		JOptionPane.showMessageDialog(getComponent(), "new code action not implemented yet");
	}

	void performAdvancedSearch() {
		FunderTablePanel funderTablePanel = new FunderTablePanel(175,
				false, 8, 40);
		funderTablePanel.clearTable();
		Collection<?> funderKeys = getItems();
		// Only FunderExtendedDBKey items go into the table; other DBKey items are skipped.
		for (final Iterator<?> itr = funderKeys.iterator(); itr.hasNext();) {
			Object nextItem = itr.next();
			if (nextItem instanceof FunderExtendedDBKey) {
				funderTablePanel.addItemToTable((FunderExtendedDBKey)nextItem);
			}
		}
		Container parent = getComponent().getTopLevelAncestor();
		SearchFundersDialog dialog;
		// The dialog is owned by the top-level window. Anything that is not a Frame is cast to
		// Dialog, and a null ancestor passes through that cast as null.
		if (parent instanceof Frame) {
			dialog = new SearchFundersDialog(
					(Frame) parent, funderTablePanel, mSearchDialogTitle, mShowProvinceCriteria, mProvinceCode);
		} else {
			dialog = new SearchFundersDialog(
					(Dialog) parent, funderTablePanel, mSearchDialogTitle, mShowProvinceCriteria, mProvinceCode);
		}
		dialog.setVisible(true);
		// The result is read as soon as setVisible returns; a funder is selected, and added if
		// missing, only when the dialog reports success and returns a non-null key.
		if (dialog.isSuccessful()) {
			FunderDBKey funder = dialog.getResourceDBKey();
			if (funder != null) {
				setSelectedItem(funder, true);
			}
		}
	}

}
