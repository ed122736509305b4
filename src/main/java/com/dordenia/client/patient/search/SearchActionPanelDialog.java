/*
 * Adapts ActionPanelDialog for client search: both constructors pass the same flags to the parent,
 * hide the confirm button and relabel OK as "Open Selected Client". The getters expose the
 * inherited OK and Cancel buttons.
 */
package com.dordenia.client.patient.search;

import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.UIUtils;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;

public class SearchActionPanelDialog extends ActionPanelDialog {
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Becomes true on the first showConfirmButton(true) call and never returns to false.
	 */
	private boolean searchPerformed = false;

	public SearchActionPanelDialog (Dialog parent, String titleText,IActionPanel actionPanel, IAfterAction afterAction,  boolean modal) {
		super(parent, titleText, actionPanel, afterAction, modal, true, false);
		showConfirmButton(false);
		setOkButtonText("Open Selected Client");
	}

	public SearchActionPanelDialog (Frame parent, String titleText, IActionPanel actionPanel, IAfterAction afterAction, boolean modal) {
		super(parent, titleText, actionPanel, afterAction, modal, true, false);
		showConfirmButton(false);
		setOkButtonText("Open Selected Client");
	}
	

    public JButton getCancelButton() {
        return mCancelButton;
    }
    
    /**
     * A false argument, or the first true one, packs and centers the dialog; any later true call
     * returns before doing either.
     */
    public void showConfirmButton(boolean visible) {
		if (visible && searchPerformed)
			return;
		else if (visible && !searchPerformed)
			searchPerformed = true;
		pack();
		UIUtils.centerOnScreen(this);
	}
    
    public JButton getOkButton() {
		return mOkButton;
	}

}
