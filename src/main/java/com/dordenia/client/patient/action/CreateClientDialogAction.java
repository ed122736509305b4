package com.dordenia.client.patient.action;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.search.AbstractSearchPane;
import com.dordenia.client.patient.PatientCreationView;
import com.dordenia.client.patient.search.AdvancedClientSearchForm;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Creates a client creation dialog.
 */
public class CreateClientDialogAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	private AbstractSearchPane parent;
	private IAfterAction afterAction;
	private AdvancedClientSearchForm searchForm;
	

	/**
	 * Without a search form the dialog opens with empty names and no date of birth.
	 */
	public CreateClientDialogAction(IAfterAction afterAction) {
		super("Create Client");
		this.afterAction = afterAction;
	}

	
	/**
	 * Constructor for the <code>CreateClientDialogAction</code>.
	 * 
	 * @param afterAction
	 *            AfterAction class called at the end of the action dialog completed with the 'OK' button.
	 * @param searchForm
	 *            an <code>AdvancedClientSearchForm</code> passed in as to extract information for the action to carry out.
	 */
	public CreateClientDialogAction(IAfterAction afterAction, AdvancedClientSearchForm searchForm) {
		this(afterAction);
		this.searchForm = searchForm;
	}
	
	/**
	 * Constructor for the <code>CreateClientDialogAction</code>.
	 * 
	 * @param afterAction
	 *            AfterAction class called at the end of the action dialog completed with the 'OK' button.
	 * @param searchForm
	 *            an <code>AdvancedClientSearchForm</code> passed in as to extract information for the action to carry out.
	 * @param parent
	 *            the parent <code>AbstractSearchPane</code> of the action.
	 */
	public CreateClientDialogAction(IAfterAction afterAction, AdvancedClientSearchForm searchForm, AbstractSearchPane parent) {
		this(afterAction, searchForm);
		this.parent = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A missing form or blank names give empty strings, so the view never receives null names.
		// The date of birth may still be null.
		String lName = (searchForm == null ? "" : searchForm.getLastName());
		lName = (StringUtilities.isBlank(lName) ? "" : lName);
		String fName = (searchForm == null ? "" : searchForm.getFirstName());
		fName = (StringUtilities.isBlank(fName) ? "" : fName);
		// No phone number is carried over from the search form.
		PhoneNumber phoneNumber = null;
		DayDate dob = (searchForm == null ? null : searchForm.getDOBDayDate());
		ClinicLocationDBKey defaultLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		PatientCreationView panel = new PatientCreationView(defaultLocKey, fName, lName, "", phoneNumber, dob);
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_CLIENTS);
		Color hiColor = lnfDefaults.hiBackground();
		Color loColor = lnfDefaults.lowBackground();
		// The event source must be a JComponent, otherwise this cast throws ClassCastException.
		// Its top-level window becomes the owner of the dialog.
		Container parent = ((JComponent) e.getSource()).getTopLevelAncestor(); 
		// Frame and Dialog owners need separate casts because the ActionPanelDialog constructors
		// used here take one or the other.
		if (parent instanceof Frame)
			new ActionPanelDialog((Frame) parent, "Create Client", panel, afterAction, hiColor, loColor);
		else if (parent instanceof Dialog)
			new ActionPanelDialog((Dialog) parent, "Create Client", panel, afterAction, hiColor, loColor);
		else
			new ActionPanelDialog((Dialog) parent, "Create Client", panel, afterAction, hiColor, loColor);
	}

}
