package com.dordenia.client.form;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * FormAdminPanel is the administrator panel that provides panels for editing FormTypes and ElementTypes.
 */
public class FormAdminPanel implements IActionPanel {

	/**
	 * Stays null until initAfterData builds it, so getComponent returns null before then.
	 */
	private JPanel			mPanel;
	
	/** whether the user may administer form types */
	private boolean	mHasFormTypePermission = false;

	/** whether the user may administer element types */
	private boolean	mHasElementTypePermission = false;

	/**
	 * FormAdminPanel constructor does nothing
	 */
	public FormAdminPanel() {
	}
	
	/**
	 * createLayout creates a panel that can display panels for each of the defined form types/element types
	 */
	private void createLayout() {
		// Reused for each tab that is added.
		JPanel			panel;
		
		JPanel			pCtrlPanel = new JPanel();
		// A 1x1 grid makes the tabbed pane fill the control panel.
		pCtrlPanel.setLayout(new GridLayout(1,1));
		// With neither permission the tabbed pane is left without tabs.
		JTabbedPane		tabbedPane = new JTabbedPane();
		
		// build up panels for form types and element types listing panels
		if (mHasFormTypePermission) {
			panel = new FormTypeListPanel();
			panel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10));
			tabbedPane.addTab("PoC Form Types", panel);
		}
		if (mHasElementTypePermission) {
			panel = new ElementTypeListPanel();
			panel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10));
			tabbedPane.addTab("PoC Form Element Types", panel);
		}

		// add panel to the controlling panel
		pCtrlPanel.add(tabbedPane);
		mPanel = pCtrlPanel;
	}

	/**
	 * This panel edits nothing itself; the list panels in its tabs do the editing.
	 */
	public Object getDisplayedItem() {
		return null;
	}

	public String getEditErrorMessage() {
		return null;
	}
	
	public JComponent getComponent() {
		return mPanel;
	}

	public void initBeforeData() { }

	/**
	 * getDataInBackground accesses the server to determine if the logged user has permission to administrate form types
	 * and/or permission to administrate the element types. It uses "checkAuthForAdmin"
	 * where it can request the authorization for many database objects and the result is a boolean
	 * array.
	 */
	public RequestResponse getDataInBackground() {
		
		// check server transaction privilege to administrate form types and/or element types
		IDBKey[]	objKeys = {new FormTypeDBKey(), new ElementTypeDBKey()};
		// Flags follow the order of objKeys: index 0 is form types, index 1 is element types.
		boolean[]	bFlags = UtilityClient.checkAuthForAdmin(objKeys);
		
		// record the access privilege for later use when constructing the panels
		mHasFormTypePermission = bFlags[0];
		// Both flags must be set before initAfterData, since createLayout reads them and they
		// default to false.
		mHasElementTypePermission = bFlags[1];
		return new RequestResponse();
	}

	/**
	 * Must run after getDataInBackground, or both tabs are left out.
	 */
	public void initAfterData() {
		// now the admin panel knows which panel(s) to create
		createLayout();
	}

	public RequestResponse issueActionRequest() {
		return new RequestResponse();
	}
}
