package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.appointment.cache.PatientCache;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.SearchAllControl;
import com.dordenia.client.patient.search.AdvancedClientSearchPane;
import com.dordenia.client.patient.search.SearchActionPanelDialog;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Search control for clients. Searches client names, opens the advanced
 * client search dialog and the client creation dialog.
 */
public class SearchAllPatientControl extends SearchAllControl {
	
	static final String DEFAULT_ENTRY = "<last name, first name>";
	static final String EMPTY_STRING = "";
	static final String ERROR_MESSAGE_NO_LETTERS = "must enter at least one letter to search";
	static final String PATIENT_COUNT_MESSAGE = "Recent Clients List";
	static final String PATIENT_NO_COUNT_MESSAGE = "No Recent Clients";
	
	/**
	 * Constructs a patient control.
	 * @param searchItems collection of patient keys, may be null or empty
	 * @param initialSelectionKey Patient to display in the control when created
	 * May be null to display nothing on initial display
	 * @param columns field size of the control
	 * @param hiColor background color (not used)
	 * @param lowColor background color (not used)
	 */
	public SearchAllPatientControl(Collection searchItems, PatientExtendedDBKey initialSelectionKey, int columns,
			Color hiColor, Color lowColor) {
		
		// The renderer and the field share the same column count.
		super(new PatientListCellRenderer(columns), columns, false, false);
		
		if((searchItems == null) || searchItems.isEmpty()) {
			//Initialize the items to prevent bad focus chaining
			searchItems = new ArrayList(1);
			searchItems.add(EMPTY_STRING);
			replaceAllItems(searchItems);
			// Selecting the placeholder shows a blank field instead of a patient.
			setSelectedItem(EMPTY_STRING);
			displayMessage(PATIENT_NO_COUNT_MESSAGE);
			
		} else {//There are search items to display
			// Add all of the patients to the search combo box.
			replaceAllItems(searchItems);
			// The key is not checked against searchItems, and a null key is passed through as is.
			setSelectedItem(initialSelectionKey);
			// For three items this reads "Recent Clients List (3)".
			displayMessage(new StringBuilder(PATIENT_COUNT_MESSAGE)
							.append(" (").append(searchItems.size()).append(")").toString());
		}
	}
	
	/**
	 * Constructs a patient control with the client module colors and a field size of 70.
	 * @param searchItems collection of patient keys, may be null or empty
	 * @param initialSelectionKey Patient to display in the control when created
	 * May be null to display nothing on initial display
	 */
	public SearchAllPatientControl(Collection searchItems
									,PatientExtendedDBKey initialSelectionKey) {
		this(searchItems, initialSelectionKey, 70, 
				ApplicationManager.getLnfDefaults(ModuleUID.MODULE_CLIENTS).hiBackground(), 
				ApplicationManager.getLnfDefaults(ModuleUID.MODULE_CLIENTS).lowBackground());
	}
	
	/**
	 * Constructs a patient control with a field size of 70.
	 * @param searchItems collection of patient keys, may be null or empty
	 * @param initialSelectionKey Patient to display in the control when created
	 * May be null to display nothing on initial display
	 * @param hiColor background color (not used)
	 * @param lowColor background color (not used)
	 */
	public SearchAllPatientControl(Collection searchItems
										,PatientExtendedDBKey initialSelectionKey
										,Color hiColor, Color lowColor) {
		this(searchItems, initialSelectionKey, 70, hiColor, lowColor);
	}
	
	
	protected void init() {
		setNewActionText("Create New Client");
	}
	
	/**
	 * Looks up item names based on a search key
	 * @param searchKey
	 * @return Collection of patient keys
	 */
	protected Collection<PatientExtendedDBKey> getSearchItems(String searchKey) {
		String lastName = null;
		String firstName = null;
		// Lower-casing happens before the placeholder check, which still matches because
		// DEFAULT_ENTRY has no capitals. The query is therefore always sent in lower case.
		searchKey = searchKey.toLowerCase();
		//Assumes that search criteria have been checked and are non-null
		if(searchKey.length() > 0) {
			int commaPos = searchKey.indexOf(',');//lookup the location of comma
			// The placeholder text or a leading comma means no last name was typed, so no request
			// is sent.
			if(searchKey.equals(DEFAULT_ENTRY) || (commaPos == 0)) {
				ExceptionHandler.showMessage(getComponent(), ERROR_MESSAGE_NO_LETTERS);
				return new ArrayList();
			}
			if(commaPos < 0) {
				//Search by last name
				lastName = searchKey;
				firstName = EMPTY_STRING;
				
			} else {//Comma position > 0
				// Both names are trimmed here, so "smith ,jo" gives the last name "smith"
				// and the first name "jo".
				lastName = searchKey.substring(0, commaPos).trim();
				// A trailing comma, as in "smith,", gives an empty first name.
				firstName = (commaPos < (searchKey.length() - 1))
								?searchKey.substring(commaPos + 1).trim()
								:EMPTY_STRING;
			}
			//Got client's first & last names, issue the request
			PersonalName patientName = new PersonalName(null, firstName, EMPTY_STRING, lastName);
			RequestResponse response = SchedulingClient.issueRequest(new PatientCRG.QueryPatientNamesCR(patientName));
			
			if(response.isOkay()) {
				// Update the search combo box.
				return Arrays.asList((PatientExtendedDBKey[])response.getDetail());
				
			} else {// Show the error message.
				// Every failure path shows a message and returns an empty list, so callers never
				// get null.
				ExceptionHandler.showMessage(getComponent(), response);
				return new ArrayList();
			}
			
		} else {//searchKey length is 0
			ExceptionHandler.showMessage(getComponent(), ERROR_MESSAGE_NO_LETTERS);
			return new ArrayList();
		}
	}
	
	/*
	 * Opens the dialog to add a new patient.
	 */
	protected void createItem(String searchKey, IAfterAction afterCreationAction) {
		//Assumes that search criteria have been checked and are non-null
		//NOTE: It is assumed that the first comma, if there is one, indicates the
		//beginning of the first name. If there is an additional comma after the 
		//first comma the result is undetermined
		
		String lastName = null;
		String firstName = null;
		String middleName = null;
		int commaPos = searchKey.indexOf(',');//lookup the location of comma
		// Unlike getSearchItems, a placeholder or leading comma is not rejected here. The dialog
		// just opens with all names blank.
		if(searchKey.equals(DEFAULT_ENTRY) || (commaPos == 0)) {
			//Comma might be first
			lastName = EMPTY_STRING;
			firstName = EMPTY_STRING;
			middleName = EMPTY_STRING;

		} else {//comma was not first
			if(commaPos < 0) {
				//Search by last name
				lastName = searchKey;
				firstName = EMPTY_STRING;
				middleName = EMPTY_STRING;

			} else {//Comma position was > 0
				// For "smith, john" the dialog is prefilled with last name "smith" and first name
				// "john", both trimmed.
				lastName = searchKey.substring(0, commaPos).trim();
				firstName = (commaPos < (searchKey.length() - 1))
								?searchKey.substring(commaPos + 1).trim()
								:EMPTY_STRING;

				middleName = EMPTY_STRING;
			}
		}

		// A new client starts at the user's default entry location.
		ClinicLocationDBKey defaultLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		Container container = getComponent().getTopLevelAncestor();
		//Display the patient creation dialog prefilled with the patient's names
		PatientCreationView patCreateView = new PatientCreationView(defaultLocKey
																	,firstName
																	,lastName
																	,middleName
																	,null
																	,null);
		
		// If the response carries no key, nothing is registered or cached and the wrapped action
		// is not run.
		AfterActionAdapter afterAdapter = new AfterActionAdapter(afterCreationAction) {
			/* (non-Javadoc)
			 * @see com.dordenia.client.custom.AfterActionAdapter#performSuccessUIAction(
			 * com.dordenia.remote.util.RequestResponse)
			 */
			public void performSuccessUIAction(RequestResponse response) {
				PatientExtendedDBKey patientDisplayed = (PatientExtendedDBKey)response.getDetail();
				if(patientDisplayed != null) {
					//Register and cache the newly created patient
					PatientClient.putKey(patientDisplayed);
					PatientCache.getInstance().put(patientDisplayed);
					super.performSuccessUIAction(response);//engage this as if message was OK
				}
			}
		};
		
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_CLIENTS);
		Color patHighLow = lnfDefaults.hiBackground();
		Color patLowLow = lnfDefaults.lowBackground();
		
		// The dialog's owner follows the type of the field's top-level window.
		if(container instanceof Frame) {
			new ActionPanelDialog((Frame)container
									, "Create Client"
									, patCreateView
									, afterAdapter
									, patHighLow
									, patLowLow);
						
		} else if (container instanceof Dialog) {
			new ActionPanelDialog((Dialog)container
					, "Create Client"
					, patCreateView
					, afterAdapter
					, patHighLow
					, patLowLow);
			
		} else {
			new ActionPanelDialog((Dialog)container
					, "Create Client"
					, patCreateView
					, afterAdapter
					, patHighLow
					, patLowLow);
		}
	}

	/*
	 * Opens the advanced client search dialog prefilled with the names in the search key.
	 */
	protected void searchAll(String searchKey, IAfterAction searchResultsHandler) {
		String lastName = null;
		String firstName = null;
		
		int commaPos = searchKey.indexOf(',');//lookup the location of comma
		// The placeholder or a leading comma opens the search with blank names.
		if(searchKey.equals(DEFAULT_ENTRY) || (commaPos == 0)) {
			lastName = EMPTY_STRING;
			firstName = EMPTY_STRING;
			
		} else {//comma was not first
			if(commaPos < 0) {
				// Search by last name
				lastName = searchKey;
				firstName = EMPTY_STRING;
				
			} else {//Comma position was > 0
				lastName = searchKey.substring(0, commaPos).trim();
				firstName = (commaPos < (searchKey.length() - 1))
							?searchKey.substring(commaPos + 1).trim()
							:EMPTY_STRING;
			}
		}
		AfterActionAdapter searchParser = new AfterActionAdapter(searchResultsHandler) {
			/* (non-Javadoc)
			 * @see com.dordenia.client.custom.AfterActionAdapter#performSuccessUIAction(
			 * com.dordenia.remote.util.RequestResponse)
			 */
			public void performSuccessUIAction(RequestResponse searchResponse) {
				// Pass the search results on to the consumer
				super.performSuccessUIAction(searchResponse);
			}
		};
		
		// This constructor takes the first name before the last name.
		AdvancedClientSearchPane advSearchPane = new AdvancedClientSearchPane(firstName, lastName);
		
		Container container = getComponent().getTopLevelAncestor();
		if(container instanceof Frame) {
			new SearchActionPanelDialog((Frame) container
					, "Search Clients"
					, advSearchPane
					, searchParser
					, true);
		} else {
			new SearchActionPanelDialog((java.awt.Dialog) container
										, "Search Clients"
										, advSearchPane
										, searchParser
										, true);
		}
	}
}
