/*
 * Joins the client search form to a results pane, picking the multi-location or single-location
 * results layout from the clinic's price package flag. The results area and one action component
 * stay hidden until the first search, after which showResults reveals them and repacks and
 * recentres the window. getDataInBackground loads practitioner and location choices into the form
 * and prefills any names passed to the constructor. doSearch sends every form value, plus the mode
 * flag, in one query request, and keyPressed maps the Enter key to searching again or to the
 * dialog's OK button.
 */
package com.dordenia.client.patient.search;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.search.AbstractSearchPane;
import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AdvancedClientSearchPane extends AbstractSearchPane<PatientExtendedDBKey> implements KeyListener {
	
	/**
	 * Names given to the two-argument constructor; copied into the form in getDataInBackground
	 * only when non-blank.
	 */
	private String firstName;
	private String lastName;
	/**
	 * Components toggled by showResults: the presentation child at index 2, the results pane and,
	 * when present, action component 1.
	 */
	private Component[] resultDisplay;
	/**
	 * Enclosing dialog, found lazily in keyPressed; until then it is null, including when doSearch
	 * uses it as the owner of its error dialog.
	 */
	private SearchActionPanelDialog parent;
	
	public AdvancedClientSearchPane() {
		super(new AdvancedClientSearchForm(), 
				(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations() ? 
				new ClientSearchResultsPane() : new ClientSearchResultsPane.ClientSearchResultsSingleLocationPane()));
		// Only the direct children of the form panel get the listener, so Enter typed in any
		// top-level field reaches keyPressed.
		Component[] searchFields = searchForm.getPresentation().getComponents();
		for (int i = 0; i < searchFields.length; i++) {
			searchFields[i].addKeyListener(this);
		}
		presentation.addKeyListener(this);
		ArrayList<Component> list = new ArrayList<Component>();
		list.add(presentation.getComponent(2));
		list.add(searchResultsPane.getPresentation());
		// When actionsPane has fewer than two components, nothing is added and the array holds two
		// components instead of three.
		try {
			list.add(actionsPane.getComponent(1));
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			// empty
		}
		// the array keeps one trailing slot that showResults skips
		resultDisplay = list.toArray(new Component[list.size() + 1]);
		
		showResults(false);
	}
	
	/**
	 * this() builds the whole pane first; the names are stored afterwards and only reach the form
	 * when getDataInBackground runs.
	 */
	public AdvancedClientSearchPane(String firstName, String lastName) {
		this();
		this.firstName = firstName;
		this.lastName = lastName;
	}
	
	@Override
	public RequestResponse getDataInBackground() {
		ResourceDBKey[] inHouseProfessionalKeys = ResourceClient.getSupervisingInternalProviderKeys(true);
		if (inHouseProfessionalKeys == null) {
			// error
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load practitioner selections");
		} 
		Collection<ClinicLocationDBKey> clinicLocationKeys = ClinicClient.getClinicLocationKeys();
		if (clinicLocationKeys == null) {
			// error
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load location selections");
		} 
		AdvancedClientSearchForm clientSearchForm = (AdvancedClientSearchForm) searchForm;
		if (!StringUtilities.isBlank(firstName)) {
			clientSearchForm.setFirstName(firstName);
		}
		if (!StringUtilities.isBlank(lastName)) {
			clientSearchForm.setLastName(lastName);
		}
		clientSearchForm.setClinicLocations(clinicLocationKeys);
		clientSearchForm.setInHouseProfessionals(inHouseProfessionalKeys);
		return new RequestResponse();
	}
	
	public void showResults(boolean visible) {
		// The loop stops before the final slot, which toArray sets to null because the array is
		// one longer than the list.
		for (int i = 0; i < resultDisplay.length - 1; i++) {
			resultDisplay[i].setVisible(visible);
		}
		Container parent = presentation.getTopLevelAncestor();
		if (parent instanceof Window) {
			Window parentWindow = ((Window) parent);
			parentWindow.pack();
			// reposition
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the repacked window: on a 1920-pixel-wide screen an 800-pixel window gets x
			// = 560.
			int xCenter = (dim.width - parentWindow.getWidth()) / 2;
			int yCenter = (dim.height - parentWindow.getHeight()) / 2;
			parentWindow.setLocation(xCenter, yCenter);
		}
	}

	@Override
	protected List<PatientExtendedDBKey> doSearch(SearchForm searchForm) {
		AdvancedClientSearchForm clientForm = (AdvancedClientSearchForm) searchForm;
		String firstName = clientForm.getFirstName();
		String lastName = clientForm.getLastName();
		PhoneNumber phoneNumber = clientForm.getPhoneNumber();
		DayDate dateOfBirth = clientForm.getDOBDayDate();
		ResourceDBKey inHouseProKey = (ResourceDBKey) clientForm.getInHousePro();
		ClinicLocationDBKey locationKey = (ClinicLocationDBKey) clientForm.getClinicLocation();
		FunderDBKey funderKey = (FunderDBKey) clientForm.getFunder();
		Integer invoiceNo = clientForm.getInvoiceNo();
		String policyNo = clientForm.getPolicyNo();
		String claimNo = clientForm.getClaimNo();
		String insuredId = clientForm.getInsuredId();
		boolean searchByDetails = clientForm.isSearchByDetails();
		PatientCRG.QueryPatientInfoCR cr = new PatientCRG.QueryPatientInfoCR(
				phoneNumber, firstName, lastName, locationKey, inHouseProKey, 
				dateOfBirth, funderKey, invoiceNo, policyNo, claimNo, insuredId, searchByDetails);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		showResults(true);
		List<PatientExtendedDBKey> clients = new LinkedList<PatientExtendedDBKey>();
		if (response.isOkay()) {
			clients.addAll((List<PatientExtendedDBKey>) response.getDetail());
		} else {
			JOptionPane.showMessageDialog(
				parent, "An error has occurred during search. Please contact Northwind Systems support.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return clients;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		 // Before any search, Enter clicks action button 0. Afterwards, Enter in a text field
		 // searches again, Enter elsewhere in the dialog clicks its OK button, and with no known
		 // dialog or focus owner it searches again; focus then returns to the pane.
		 if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			 if (!searchPerformed) {
				 ((JButton) actionsPane.getComponent(0)).doClick();
			 } else {
				 Container topLevel = presentation.getTopLevelAncestor();
				 if (parent == null && topLevel instanceof SearchActionPanelDialog) {
					 parent = (SearchActionPanelDialog) topLevel;
				 }
				 Component focusOwner = (parent != null ? parent.getFocusOwner() : null);
				 if (focusOwner != null) {
					 if (focusOwner instanceof JTextField) {
						 ((JButton) actionsPane.getComponent(0)).doClick();
					 } else {
						 parent.getOkButton().doClick();
					 }
				 } else {
					 ((JButton) actionsPane.getComponent(0)).doClick();
				 }
			 }
			 presentation.requestFocus();
		 }
	}

	@Override
	public void keyReleased(KeyEvent e) {
		
	}

}
