/*
 * Builds the Swing form for searching clients, either by a set of personal and billing details or
 * by invoice number, with two grouped radio buttons choosing the mode. The constructor must run
 * init, then initListeners, then layoutComponents: the listeners use the components init creates,
 * and layout ends by clicking the details radio, which fires the listener to set which fields are
 * enabled. The search pane fills the location and practitioner lists through the setters and reads
 * criteria through the getters, most of which trim text or return null for blank input. validate
 * checks that the chosen mode has at least one criterion and that the date of birth parses.
 */
package com.dordenia.client.patient.search;

import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.FunderListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PhoneNumberTextField;
import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.custom.validation.ErrorCode;
import com.dordenia.client.custom.validation.ErrorsList;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceListCellRenderer;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AdvancedClientSearchForm implements SearchForm {

	/**
	 * Transparent panel that PanelBuilder fills in layoutComponents and that getPresentation hands
	 * to the enclosing search pane.
	 */
	private JPanel presentation = new JPanel();
	private JRadioButton searchByDetailsRadio;
	private JRadioButton searchByInvoiceRadio;
	private JLabel lastNameLabel, firstNameLabel, phoneNumberLabel, dobLabel, clinicLocationLabel, inHouseProLabel,
			fundersLabel, policyLabel, claimLabel, insuredIdLabel, invoiceNoLabel;
	private JTextField lastNameField;
	private JTextField firstNameField;
	private JTextField phoneNumberField;
	private DateField dobField;
	private DBKeyComboBox clinicLocationComboBox;
	private DBKeyComboBox inHouseProComboBox;
	private DBKeyComboBox fundersComboBox;
	private JTextField policyField;
	private JTextField claimField;
	private JTextField insuredIdField;
	private JTextField invoiceNoField;
	
	/**
	 * The order matters: swapping init after initListeners would dereference null fields, and
	 * laying out before adding listeners would make the closing doClick toggle nothing.
	 */
	public AdvancedClientSearchForm() {
		presentation.setOpaque(false);
		init();
		initListeners();
		layoutComponents();
	}

	protected void initListeners() {
		// One listener is shared by both radios; it only reads the details radio, so details
		// fields are enabled exactly when the invoice field is disabled, and the reverse.
		ActionListener al = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean searchByDetails = searchByDetailsRadio.isSelected();
				lastNameField.setEnabled(searchByDetails);
				lastNameLabel.setEnabled(searchByDetails);
				firstNameField.setEnabled(searchByDetails);
				firstNameLabel.setEnabled(searchByDetails);
				phoneNumberField.setEnabled(searchByDetails);
				phoneNumberLabel.setEnabled(searchByDetails);
				dobField.setEnabled(searchByDetails);
				dobLabel.setEnabled(searchByDetails);
				clinicLocationComboBox.setEnabled(searchByDetails);
				clinicLocationLabel.setEnabled(searchByDetails);
				inHouseProComboBox.setEnabled(searchByDetails);
				inHouseProLabel.setEnabled(searchByDetails);
				fundersComboBox.setEnabled(searchByDetails);
				fundersLabel.setEnabled(searchByDetails);
				policyField.setEnabled(searchByDetails);
				policyLabel.setEnabled(searchByDetails);
				claimField.setEnabled(searchByDetails);
				claimLabel.setEnabled(searchByDetails);
				insuredIdField.setEnabled(searchByDetails);
				insuredIdLabel.setEnabled(searchByDetails);
				invoiceNoField.setEnabled(!searchByDetails);
				invoiceNoLabel.setEnabled(!searchByDetails);
			}
		};
		searchByDetailsRadio.addActionListener(al);
		searchByInvoiceRadio.addActionListener(al);
		
		// When tabbing onto a radio, focus moves on to the first field of that radio's section.
		searchByDetailsRadio.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				lastNameField.requestFocusInWindow();
			}
		});
		
		searchByInvoiceRadio.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				invoiceNoField.requestFocusInWindow();
			}
		});
	}
	
	protected void init() {
		searchByDetailsRadio = new JRadioButton("Search Clients by Details", true);
		searchByInvoiceRadio = new JRadioButton("Search Clients by Invoice", false);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(searchByDetailsRadio);
		buttonGroup.add(searchByInvoiceRadio);
		
		lastNameLabel = new JLabel("Last Name:");
		firstNameLabel = new JLabel("First Name:");
		phoneNumberLabel = new JLabel("Phone Number:");
		dobLabel = new JLabel("DOB:");
		clinicLocationLabel = new JLabel("Location:");
		inHouseProLabel = new JLabel("Practitioner:");
		fundersLabel = new JLabel("Payer:");
		policyLabel = new JLabel("Policy#:");
		claimLabel = new JLabel("Claim#:");
		insuredIdLabel = new JLabel("Insured ID#:");
		invoiceNoLabel = new JLabel("Invoice/Ref#:");
		
		lastNameField = new JTextField();
		firstNameField = new JTextField();
		// The same North American test decides the parsing in getPhoneNumber, so the field type
		// and the way its text is read stay matched.
		if (CountryCode.isNorthAmerican(CustomerClient.getCustomerClient().getCountry()))
			phoneNumberField = new PhoneNumberTextField(8);
		else
			phoneNumberField = new JTextField(14);
		clinicLocationComboBox = new DBKeyComboBox(new NamedListCellRenderer(10), true);
		dobField = new DateField(); 
		inHouseProComboBox = new DBKeyComboBox(new ResourceListCellRenderer(20), true);
		fundersComboBox = new DBKeyComboBox(new FunderListCellRenderer(5), true);
		// The payer list is loaded once when the form is built; locations and practitioners arrive
		// later through the setters.
		fundersComboBox.replaceAllItems(BillingClient.getFunderKeys(true));
		policyField = new JTextField(8);
		claimField = new JTextField(8);
		insuredIdField = new JTextField(8);
		invoiceNoField  = new JTextField(8);
	}
	
	protected void layoutComponents() {
		// Sixteen columns: the 10dlu first column indents labels under the radios, which span all
		// sixteen via xyw(1, row, 16), and pairs of label and field columns follow.
		FormLayout layout = new FormLayout(
				"10dlu,pref,4dlu,pref,7dlu,pref,4dlu,pref,7dlu,pref,4dlu,pref,7dlu,pref,4dlu,pref:grow",
				"pref,5dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,10dlu,pref,5dlu,pref");
		PanelBuilder formBuilder = new PanelBuilder(layout, presentation);
		CellConstraints cc = new CellConstraints();
		formBuilder.add(searchByDetailsRadio, cc.xyw(1, 1, 16));
		formBuilder.add(lastNameLabel, cc.xy(2, 3));
		formBuilder.add(lastNameField, cc.xyw(4, 3, 5));
		formBuilder.add(firstNameLabel, cc.xy(10, 3));
		formBuilder.add(firstNameField, cc.xyw(12, 3, 5));
		formBuilder.add(phoneNumberLabel, cc.xy(2, 5));
		formBuilder.add(phoneNumberField, cc.xyw(4, 5, 5));
		formBuilder.add(dobLabel, cc.xy(10, 5));
		formBuilder.add(dobField, cc.xyw(12, 5, 5));
		// Without multiple locations the location row is never added; the combo box stays hidden
		// and its selection stays null once setClinicLocations has cleared it.
		if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
			formBuilder.add(clinicLocationLabel, cc.xy(2, 7));
			formBuilder.add(clinicLocationComboBox, cc.xyw(4, 7, 5));
		}
		formBuilder.add(inHouseProLabel, cc.xy(10, 7));
		formBuilder.add(inHouseProComboBox, cc.xyw(12, 7, 5));
		formBuilder.add(fundersLabel, cc.xy(2, 9));
		formBuilder.add(fundersComboBox, cc.xyw(4, 9, 5));
		formBuilder.add(policyLabel, cc.xy(2, 11));
		formBuilder.add(policyField, cc.xy(4, 11));
		formBuilder.add(claimLabel, cc.xy(6, 11));
		formBuilder.add(claimField, cc.xy(8, 11));
		formBuilder.add(insuredIdLabel, cc.xy(10, 11));
		formBuilder.add(insuredIdField, cc.xy(12, 11));
		
		formBuilder.add(searchByInvoiceRadio, cc.xyw(1, 13, 16));
		formBuilder.add(invoiceNoLabel, cc.xy(2, 15));
		formBuilder.add(invoiceNoField, cc.xy(4, 15));
		
		// Clicking the already selected details radio fires the action listener, so the enabled
		// state matches the initial mode before the form is shown.
		searchByDetailsRadio.doClick();
	}

	@Override
	public ErrorsList validate() {
		ErrorsList errors = new ErrorsList();
		boolean searchByDetails = searchByDetailsRadio.isSelected();
		if (searchByDetails) {
			// Names and DOB are trimmed by their getters, but phone, policy, claim and insured ID
			// text is not, so a field holding only spaces counts as a criterion here.
			if (getFirstName().length() == 0 && getLastName().length() == 0 && phoneNumberField.getText().length() == 0 &&
					getDOB().length() == 0 && getClinicLocation() == null && getInHousePro() == null && 
					getFunder() == null && policyField.getText().length() == 0 && claimField.getText().length() == 0 &&
					insuredIdField.getText().length() == 0) {
				errors.addError(ErrorCode.NO_VALUES, "Must enter a search criteria.");
			}
		} else {
			if (invoiceNoField.getText().length() == 0) {
				errors.addError(ErrorCode.NO_VALUES, "Must enter a search criteria.");
			}
		}
		if (!dobField.hasValidValue()) {
			errors.addError(ErrorCode.INVALID_VALUE, "Invalid date of birth.");
		}
		return errors;
	}
	
	@Override
	public void clear() {
	}
	
	public boolean isSearchByDetails() {
		return searchByDetailsRadio.isSelected();
	}
	
	/**
	 * Trimmed text, never null for a text field, so validate can test length 0 and the query
	 * receives an empty string for a blank name.
	 */
	public String getFirstName() {
		return firstNameField.getText().trim();
	}
	
	public void setFirstName(String name) {
		firstNameField.setText(name);
	}
	
	public String getLastName() {
		return lastNameField.getText().trim();
	}
	
	public void setLastName(String name) {
		lastNameField.setText(name);
	}
	
	/**
	 * North American: the area code comes from PhoneNumberTextField.getArea, or, if that throws,
	 * from the whole non-blank text; the subscriber number comes from getSubscriberNumber, or, if
	 * that throws and an area code exists and the text has at least five characters, from the text
	 * after index 4 (a 12-character text gives its last 8). Elsewhere only a trimmed subscriber
	 * number is set. A new PhoneNumber is returned even when every part is null.
	 */
	public PhoneNumber getPhoneNumber() {
		String fullNumber = phoneNumberField.getText();
		String areaCode = null;
		String subscriberNumber = null;
		if (CountryCode.isNorthAmerican(CustomerClient.getCustomerClient().getCountry())) {
			try {
				areaCode = ((PhoneNumberTextField) phoneNumberField).getArea();
			} catch (Exception e) {
				if (!StringUtilities.isBlank(fullNumber)) {
					areaCode = fullNumber;
				}
			}
			try {
				subscriberNumber = ((PhoneNumberTextField) phoneNumberField).getSubscriberNumber();
			} catch (Exception e) {
				if (!StringUtilities.isBlank(areaCode) && fullNumber.length() >= 5) {
					subscriberNumber = fullNumber.substring(4);
				}
			}
		} else {
			if (!StringUtilities.isBlank(fullNumber))
				subscriberNumber = fullNumber.trim();
		}
		return new PhoneNumber(new PhoneNumberType(), null, areaCode, subscriberNumber, null);	
	}

	public String getDOB() {
		return  dobField.getText().trim();
	}
	
	public DayDate getDOBDayDate() {
		return dobField.getDayDate();
	}
	
	public DBKey getClinicLocation() {
		return clinicLocationComboBox.getSelectedDBKey();
	}
	
	/**
	 * Selection is cleared after replacing the items so no location filter applies until the user
	 * picks one.
	 */
	public void setClinicLocations(Collection<ClinicLocationDBKey> clinicLocationKeys) {
		clinicLocationComboBox.replaceAllItems(clinicLocationKeys);
		clinicLocationComboBox.setSelectedItem(null);
	}
	
	public DBKey getInHousePro() {
		return inHouseProComboBox.getSelectedDBKey();
	}
	
	/**
	 * The first entry of the replaced list becomes the selection.
	 */
	public  void setInHouseProfessionals(ResourceDBKey[] inHouseProfessionalKeys) {
		inHouseProComboBox.replaceAllItems(inHouseProfessionalKeys);
		inHouseProComboBox.setSelectedIndex(0);
	}

	public DBKey getFunder() {
		return fundersComboBox.getSelectedDBKey();
	}
	
	/**
	 * The raw text is parsed without trimming, so empty text, letters, a leading space such as "
	 * 42", or a value beyond the int range all give null.
	 */
	public Integer getInvoiceNo() {
		try {
			return Integer.parseInt(invoiceNoField.getText());
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * The typed text is returned unchanged when StringUtilities.isValid accepts it, otherwise
	 * null; the claim and insured ID getters below follow the same rule.
	 */
	public String getPolicyNo() {
		String policyNo = policyField.getText();
		return (StringUtilities.isValid(policyNo) ? policyNo : null);
	}

	public String getClaimNo() {
		String claimNo = claimField.getText();
		return (StringUtilities.isValid(claimNo) ? claimNo : null);
	}
	
	public String getInsuredId() {
		String insuredID = insuredIdField.getText();
		return (StringUtilities.isValid(insuredID) ? insuredID : null);
	}

	@Override
	public JComponent getPresentation() {
		return presentation;
	}

}
