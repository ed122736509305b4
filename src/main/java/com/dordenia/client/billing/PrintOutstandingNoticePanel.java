/*
 * Builds a Swing form for printing a notice about a patient's outstanding balance, and turns the
 * user's choices into an AccountOutstandingNotice. Through IActionPanel, initBeforeData lays out
 * the controls and wires their listeners. getDataInBackground then loads the billing manager keys,
 * the clinic location keys, the patient and the notice history into fields, and initAfterData
 * copies those fields into the controls. issueActionRequest reads the controls back to assemble
 * the notice. The "send from" radio buttons feed getLocationKey, which decides both the
 * representative candidates and the clinic location that is printed.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.ImageLoader;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EmailAddressListCellRenderer;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.ExternalDocument;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PrintOutstandingNoticePanel implements IActionPanel {
	/**
	 * Days added to the print date to give the default due date.
	 */
	public static final int DUE_DATE_SHIFT_DAYS = 14;
	
	private JPanel mPanel;
	
	/**
	 * Source of the patient key, clinic location, balance, funder and private flag used throughout
	 * the panel.
	 */
	private BalanceAgingEntry mBalanceEntry;
	/**
	 * Set in getDataInBackground; stays null if the patient request fails, which initAfterData
	 * guards against.
	 */
	private Patient mPatient;
	
	private DateField mDateField = new DateField();
	private DateField mDueDateField = new DateField();

	/**
	 * Chooses the sender location for "Other Location"; it is enabled only while that radio button
	 * is selected.
	 */
	private DBKeyComboBox mLocationComboBox = new DBKeyComboBox(null, new ClinicLocationListCellRenderer(25));
	private SearchResourceControl mRepresentativeCtrl;
	
	/**
	 * Contents are replaced whenever the chosen representative changes, so they always list that
	 * resource's own numbers.
	 */
	private JComboBox<PhoneNumber> mPhoneNumberComboBox = new JComboBox<>();
	private JComboBox<EmailAddress> mEmailAddressComboBox = new JComboBox<>();
	
	private JRadioButton mFromClinicRadio = new JRadioButton("Clinic");
	private JRadioButton mFromHeadOfficeRadio = new JRadioButton("Head Office");
	private JRadioButton mFromOtherLocationRadio = new JRadioButton("Other Location");

	private JRadioButton mAddressPatientRadio = new JRadioButton("Patient");
	private JRadioButton mAddressGuardianRadio = new JRadioButton("Guardian");
	
	private NumberField mAmountTextField = new NumberField(10, 2, true);
	
	/**
	 * Candidate representatives; replaced both by the background load and by refilterResources
	 * when the sender location changes.
	 */
	private Collection<ResourceDBKey> mBillingManagersKeys;
	private Collection<ClinicLocationDBKey> mLocationKeys;
	
	/**
	 * Options come from AccountOutstandingNoticePrintBuilder.LAYOUTS; the selection is read back
	 * as a String by getNoticeLayout.
	 */
	private JComboBox mNoticeTypeComboBox = new JComboBox<>(AccountOutstandingNoticePrintBuilder.LAYOUTS);
	private JLabel mNoticesHistoryLabel = new JLabel();
	/**
	 * Starts empty so the history label shows nothing when the patient has no earlier notices.
	 */
	private String mNoticesHistoryText = "";
	
	/**
	 * Only stores the entry and prepares non-visual pieces; the panel itself is not built until
	 * initBeforeData.
	 */
	public PrintOutstandingNoticePanel(BalanceAgingEntry balanceEntry) {
		mBalanceEntry = balanceEntry;
		
		mEmailAddressComboBox.setRenderer(new EmailAddressListCellRenderer());
		mPhoneNumberComboBox.setRenderer(new PhoneNumberListCellRenderer());

		// values for the representative search: active internal billing persons
		Resource matchEmailPhone = new Resource();
		// The first template marks external as false and the filter template marks it as true;
		// both are passed to the search control.
		matchEmailPhone.setArchiveStatus(ArchiveStatus.ACTIVE);
		matchEmailPhone.setBilling(true);
		matchEmailPhone.setPerson(true);
		matchEmailPhone.setExternal(false);

		// filters for the representative search
		Resource filter = new Resource();
		filter.setArchiveStatus(ArchiveStatus.ACTIVE);
		filter.setBilling(true);
		filter.setPerson(true);
		filter.setExternal(true);

		mRepresentativeCtrl = new SearchResourceControl("Representative Resource Search", matchEmailPhone, filter, 15, 20, true, false, false, false, null, true, true);
	}

	/**
	 * Create layout itself.
	 */
	private void createLayout() {
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
        mPanel = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
		mPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		mPanel.setLayout(new BorderLayout(10, 10));

		// Odd columns hold content and even columns are 4dlu gaps; column 9 is right-aligned and
		// column 11 takes extra width.
		String colSpecs = "pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,right:pref,4dlu,pref:grow";
		// Sixteen rows: content on odd rows 1 to 15 with gaps between them, and row 15, the
		// history scroll pane, takes extra height.
		String rowSpecs =
			"pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref," +
			"4dlu,pref,4dlu,pref:grow,2dlu";

		PanelBuilder bldr = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mPanel);
		CellConstraints cc = new CellConstraints();

		// The row index advances by 2 each time so content lands on odd rows and skips the gap
		// rows.
		int row = 1;
		bldr.add(new JLabel("Date"), cc.xy(1, row));
		bldr.add(mDateField, cc.xy(3, row));

		bldr.add(new JLabel("Due Date"), cc.xy(7, row));
		bldr.add(mDueDateField, cc.xy(9, row));
		
		row += 2;
		bldr.add(new JLabel("Send the letter from:"), cc.xyw(1, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		bldr.add(mFromClinicRadio, cc.xy(5, row));
		bldr.add(mFromHeadOfficeRadio, cc.xy(7, row));
		bldr.add(mFromOtherLocationRadio, cc.xy(9, row));
		bldr.add(mLocationComboBox, cc.xy(11, row));
		// Disabled until "Other Location" is chosen; the listener added in addListeners toggles
		// it.
		mLocationComboBox.setEnabled(false);
		// Grouping makes the three choices exclusive, and Clinic is the starting choice.
		ButtonManager.group(mFromClinicRadio, mFromHeadOfficeRadio, mFromOtherLocationRadio);
		mFromClinicRadio.setSelected(true);

		row += 2;
		bldr.add(new JLabel("Representative Name:"), cc.xyw(1, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		bldr.add(mRepresentativeCtrl.getComponent(), cc.xyw(5, row, 5, CellConstraints.LEFT, CellConstraints.DEFAULT));

		row += 2;
		bldr.add(new JLabel("Phone Number:"), cc.xy(1, row));
		bldr.add(mPhoneNumberComboBox, cc.xyw(3, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		
		bldr.add(new JLabel("Email Address:"), cc.xy(7, row));
		bldr.add(mEmailAddressComboBox, cc.xyw(9, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		row += 2;
		bldr.add(new JLabel("Address this outstanding letter to:"), cc.xyw(1, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		bldr.add(mAddressPatientRadio, cc.xy(5, row));
		bldr.add(mAddressGuardianRadio, cc.xy(7, row));
		// No recipient is selected here; initAfterData selects Patient once it knows whether a
		// guardian exists.
		ButtonManager.group(mAddressPatientRadio, mAddressGuardianRadio);
		
		row += 2;
		bldr.add(new JLabel("Use this outstanding amount:"), cc.xyw(1, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		bldr.add(mAmountTextField, cc.xy(5, row));

		bldr.add(new JLabel("Notice of outstanding account:"), cc.xyw(7, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		bldr.add(mNoticeTypeComboBox, cc.xy(11, row));

		row += 2;
		bldr.add(new JLabel("Notices history:"), cc.xyw(1, row, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		row += 2;
		JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		Dimension size = scrollPane.getPreferredSize();
		// Only the height is fixed at 90 pixels; the computed preferred width is kept.
		size.height = 90;
		scrollPane.setPreferredSize(size);
		// Keeps a short history at the top of the viewport instead of centring it vertically.
		mNoticesHistoryLabel.setVerticalAlignment(SwingConstants.TOP);
		scrollPane.setViewportView(mNoticesHistoryLabel);		
		scrollPane.getViewport().setBackground(Color.white);
		
		// Spans all eleven columns and fills the cell in both directions.
		bldr.add(scrollPane, cc.xyw(1, row, 11, CellConstraints.FILL, CellConstraints.FILL));
	}

	/**
	 * Add all listeners to GUI controls.
	 */
	private void addListeners() {
		// Shared by all three sender radio buttons: it enables the location box only for "Other
		// Location" and reloads the representative candidates for whichever location
		// getLocationKey now resolves.
		ActionListener fromListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean enable = mFromOtherLocationRadio.isSelected();
				mLocationComboBox.setEnabled(enable);
				refilterResources(getLocationKey());
			}
		};
		mFromClinicRadio.addActionListener(fromListener);
		mFromHeadOfficeRadio.addActionListener(fromListener);
		mFromOtherLocationRadio.addActionListener(fromListener);

		// Fetches the full resource for the chosen key; a null result empties and disables both
		// contact boxes.
		mRepresentativeCtrl.addActionListener(new ActionListener() {		//replace e-mail & phone combo boxes
			@Override
			public void actionPerformed(ActionEvent e) {
				Resource resource = ResourceClient.getResource((ResourceDBKey)mRepresentativeCtrl.getSelectedKey());
				if (resource != null) {
					replaceEmailsComboBox(resource.getEmailAddresses());
					replacePhonesComboBox(resource.getPhoneNumbers());
				} else {
					replaceEmailsComboBox(null);
					replacePhonesComboBox(null);
				}
			}
		});
		
		// A new "Other Location" choice changes the set of billing managers, so the representative
		// list is reloaded.
		mLocationComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refilterResources(getLocationKey());
			}
			
		});
	}

	/**
	 * Overwrites both the stored key collection and the search control's items, so later reads of
	 * mBillingManagersKeys see the filtered set.
	 */
	public void refilterResources(ClinicLocationDBKey locKey) {
		mBillingManagersKeys = ResourceClient.getBillingManagersKeysForLocation(locKey);
		mRepresentativeCtrl.replaceAllItems(mBillingManagersKeys);
	}
	
	/**
	 * Must run before getComponent, since mPanel is created in createLayout, and listeners are
	 * attached only after their controls exist.
	 */
	@Override
	public void initBeforeData() {
		createLayout();
		addListeners();
	}

	@Override
	public RequestResponse getDataInBackground() {
		ClinicLocationDBKey locKey = mBalanceEntry.getClinicLocation();
		// With a location on the entry, candidates are limited to that location's billing
		// managers; without one, every billing manager is loaded and the Clinic radio button is
		// disabled.
		if (locKey != null) {
			mBillingManagersKeys = ResourceClient.getBillingManagersKeysForLocation(locKey);
		} else {
			mBillingManagersKeys = ResourceClient.getBillingManagersKeys();
			mFromClinicRadio.setEnabled(false);
			mFromHeadOfficeRadio.setEnabled(true);
		}
		mLocationKeys = ClinicClient.getClinicLocationKeys();
		
		PatientDBKey patientDBKey = mBalanceEntry.getPatientKey();
		RequestResponse patientResp = PatientClient.getPatient(patientDBKey);
		// On failure the patient's response is returned at once, so the billing and location keys
		// are loaded but the history is not and mPatient stays null.
		if (!patientResp.isOkay()) {
			return patientResp;
		} else {
			mPatient = (Patient)patientResp.getDetail();
		}

        String[] tags = { ExternalDocument.TAG_OUTSTANDING_NOTICE };
        // Asks the server for the patient's documents tagged as outstanding notices.
        RequestResponse noticeDocumentsResp = SchedulingClient.issueRequest(new UtilCRG.ReadExternalDocumentKeysForOwnerCR(patientDBKey, tags));
		if (!noticeDocumentsResp.isOkay()) {
			// A failed history lookup does not fail the load; it is shown as a red message in the
			// history area instead.
			mNoticesHistoryText = new StringBuilder("<span style=\"color: red\"> Failed to get history: ").append(noticeDocumentsResp.getDetail().toString()).append("</span>").toString();
		} else {
			ExternalDocumentExtendedDBKey[] noticesHistory = (ExternalDocumentExtendedDBKey[])noticeDocumentsResp.getDetail();
			if (noticesHistory != null && noticesHistory.length > 0) {
				StringBuilder bldr = new StringBuilder();
				// Each document becomes one italic line, its name followed by its creation date as
				// day-month-year, ending with a line break.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				for (ExternalDocumentExtendedDBKey doc : noticesHistory) {
					bldr.append("<i>").append(doc.getName())
						.append(", ").append(dateFormat.format(doc.getCreationDateTime()))
						.append("</i><br>");
				}
				mNoticesHistoryText = bldr.toString();
			}
		}

		// Reached once the patient has loaded, even if the history lookup failed.
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		DayDate curDate = new DayDate(new Date());
		Calendar cal = curDate.toCalendar();
		mDateField.setDate(curDate);

		// Calendar rolls over month and year ends; for example, the 25th of a 31-day month plus 14
		// days gives the 8th of the next month.
		cal.add(Calendar.DAY_OF_YEAR, DUE_DATE_SHIFT_DAYS);
		DayDate dueDate = new DayDate(cal);
		mDueDateField.setDate(dueDate);
		
		mRepresentativeCtrl.replaceAllItems(mBillingManagersKeys);

		// Pre-filled with the entry's account balance in cents; the user may edit it before
		// printing.
		mAmountTextField.setCentsValue(mBalanceEntry.getAccountBalance());
		
		mLocationComboBox.replaceAllItems(mLocationKeys, false);
		ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
		// Preselects the user's default entry location, which is what "Other Location" resolves to
		// until the user picks another.
		mLocationComboBox.setSelectedItem(userLocKey, false);
		
		// The guardian option is enabled only when the patient loaded and has a guardian contact;
		// Patient is selected so a recipient is chosen from the start.
		boolean enableGuardian = false;
		if (mPatient != null) {
			enableGuardian = mPatient.getGuardianExternalContact() != null; 
		}
		mAddressGuardianRadio.setEnabled(enableGuardian);
		mAddressPatientRadio.setSelected(true);
		
		// Wrapped as HTML so the italic, line break and red span markup built in the background
		// load are rendered.
		mNoticesHistoryLabel.setText(StringUtilities.asHTML(mNoticesHistoryText));
	}

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public Object getDisplayedItem() {
		return new RequestResponse();
	}

	@Override
	public String getEditErrorMessage() {
		return null;
	}
	
	/**
	 * Installs a new model rather than editing the old one; an empty array still leaves the box
	 * enabled, and only null disables it.
	 */
	private void replaceEmailsComboBox(EmailAddress[] addresses) {
		EmailAddress[] items = addresses != null ? addresses : new EmailAddress[0];
		mEmailAddressComboBox.setModel(new DefaultComboBoxModel<EmailAddress>(items));
		// inactive if no addresses were given
		mEmailAddressComboBox.setEnabled(addresses != null);
	}

	/**
	 * Same rule as for e-mail addresses: null gives an empty, disabled box, and any array gives an
	 * enabled one.
	 */
	private void replacePhonesComboBox(PhoneNumber[] numbers) {
		PhoneNumber[] items = numbers != null ? numbers : new PhoneNumber[0];
		mPhoneNumberComboBox.setModel(new DefaultComboBoxModel<PhoneNumber>(items));
		// inactive if no phones were given
		mPhoneNumberComboBox.setEnabled(numbers != null);
	}

	@Override
	public RequestResponse issueActionRequest() {
		// The location follows the current sender radio button; if it cannot be fetched, that
		// response is returned before any notice is built.
		RequestResponse clinicResponse = ClinicClient.getClinicLocation(getLocationKey());
		if (!clinicResponse.isOkay()) return clinicResponse;
		ClinicLocation clinicLoc = (ClinicLocation) clinicResponse.getDetail();

		Clinic clinic = ClinicClient.getClinic();

		AccountOutstandingNotice notice = new AccountOutstandingNotice();
		notice.setPatientKey(mPatient.getDBKey());
		// The recipient name and address come from the patient, or from the guardian contact,
		// which can be chosen only when it exists.
		if (mAddressPatientRadio.isSelected()) {
			notice.setRecipientPersonalName(mPatient.getPersonalName());
			notice.setRecipientAddress(mPatient.getAddress());
		} else {
			ExternalContact guardian = mPatient.getGuardianExternalContact();
			notice.setRecipientPersonalName(EntityName.toPersonalName(guardian.getEntityName()));
			notice.setRecipientAddress(guardian.getAddress());
		}

		// The key can be null when no representative was picked, which the check below also
		// covers.
		ResourceDBKey representativeKey = (ResourceDBKey)mRepresentativeCtrl.getSelectedKey(); 
		Resource representative = ResourceClient.getResource(representativeKey);

		boolean isPrivate = mBalanceEntry.isPrivateBalance();
		notice.setHeadOfficeName(clinic.getName());
		notice.setClinicSiteUrl(clinic.getSiteUrl());
		notice.setClinicLocation(clinicLoc);
		notice.setOwingAmountCents(mAmountTextField.getCentsValue());
		notice.setFunderKey(mBalanceEntry.getFunderKey());

		// For a non-private balance with a representative, the user's chosen e-mail and phone are
		// used; for a private balance or with no representative, the location's defaults are used.
		if (!isPrivate && representative != null) {
			notice.setClinicEmailAddress((EmailAddress) mEmailAddressComboBox.getSelectedItem());
			notice.setClinicPhoneNumber((PhoneNumber) mPhoneNumberComboBox.getSelectedItem());
		} else {
			notice.setClinicEmailAddress(clinicLoc.getDefaultEmailAddress());
			notice.setClinicPhoneNumber(PhoneNumber.findDefault(clinicLoc.getPhoneNumbers()));					
		}

		notice.setPrintDate(mDateField.getDate().getTime());
		notice.setDueDate(mDueDateField.getDate().getTime());
		notice.setPrivateAccount(isPrivate);
		notice.setRepresentative(representative);
		// The built notice is handed back as the response detail; getNoticeLayout supplies the
		// chosen layout separately.
		return new RequestResponse(notice);
	}
	
	/**
	 * Clinic resolves to the entry's location, or to the user's default entry location when the
	 * entry has none; Head Office resolves to the clinic's default location; otherwise the key
	 * selected in the location box is used.
	 */
	private ClinicLocationDBKey getLocationKey() {
		if (mFromClinicRadio.isSelected()) {
			return mBalanceEntry.getClinicLocation() != null ? mBalanceEntry.getClinicLocation() : SchedulingClient.getDefaultEntryLocationKey();
		}
		if (mFromHeadOfficeRadio.isSelected()) {
			Clinic clinic = ClinicClient.getClinic();
			return clinic.getDefaultLocation().getDBKey();
		}
		return (ClinicLocationDBKey)mLocationComboBox.getSelectedDBKey(); 
	}
	
	/**
	 * Returns one of the strings from AccountOutstandingNoticePrintBuilder.LAYOUTS.
	 */
	public String getNoticeLayout() {
		return (String) mNoticeTypeComboBox.getSelectedItem();
	}
	
	/**
	 * Returns null when the panel's top-level ancestor is not a Window, for example before the
	 * panel has been added to one.
	 */
	Window getParentWindow() {
		Container parent = mPanel.getTopLevelAncestor();
		return (parent instanceof Window) ? (Window)parent : null;		
	}
	
	/**
	 * Shows the panel on its own with a blank entry and a six-slot aging summary;
	 * getDataInBackground is skipped, so controls that need loaded data start with none.
	 */
	public static void main(String[] args) {
		// The image directory property is set before ImageLoader is initialised.
		System.getProperties().put("image.dir", ".");
		ImageLoader.initialize("images");
		BalanceAgingEntry entry = new BalanceAgingEntry();
		entry.setAgingSummary(new int[6]);
		JFrame frame = new JFrame();
		PrintOutstandingNoticePanel panel = new PrintOutstandingNoticePanel(entry);
		panel.initBeforeData();
		panel.initAfterData();
		frame.getContentPane().add(panel.getComponent());
		frame.pack();
		frame.setVisible(true);
	}

}
