/*
 * Shows one customer account as a two-column Swing form and writes the edits back to the server.
 * The constructor taking a CustomerAccount builds every control but fills none of them.
 * getDataInBackground reads the account by key only when none was given, and initAfterData then
 * copies the account into the controls. getEditErrorMessage checks the edits, and
 * issueActionRequest copies the controls back into the same CustomerAccount object and sends an
 * update request. The customer field is the shared state: initAfterData, getEditErrorMessage and
 * issueActionRequest all dereference it, so it must be set before they run.
 */
package com.dordenia.client.customer;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.PostalCodeTextField;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.customer.PartnerID;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.internet.AddressException;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomerView implements IActionPanel {

	/**
	 * Enumeration of allowed Billable Status Codes, indexed by code.
	 */
	public static final String[] BILLABLE_STATUS_NAMES_BY_CODE = new String[3];

	static {
		// The array index is the code stored on the account, so reordering these entries changes
		// what every stored code means; the billable combo box also lists them in this order.
		BILLABLE_STATUS_NAMES_BY_CODE[0] = "Internal";
		BILLABLE_STATUS_NAMES_BY_CODE[1] = "Auto";
		BILLABLE_STATUS_NAMES_BY_CODE[2] = "Manual";
	}

	/**
	 * Returns null instead of throwing for any code outside 0..2, negative ones included; for
	 * example 1 gives "Auto" and 3 gives null.
	 */
	public static final String getBillableStatusName(final int billingStatusCode) {
		try {
			return BILLABLE_STATUS_NAMES_BY_CODE[billingStatusCode];
		} catch (IndexOutOfBoundsException err) {
			return null;
		}
	}
	
	/**
	 * Linear search by exact, case-sensitive match; a null or unknown name returns -1, which
	 * issueActionRequest then passes straight to the account.
	 */
	public static final int getBillableStatusCode(final String billingStatusName) {
		for (int i = 0; i < BILLABLE_STATUS_NAMES_BY_CODE.length; i++) {
			if (BILLABLE_STATUS_NAMES_BY_CODE[i].equals(billingStatusName))
				return i;
		}
		return -1;
	}
	
	/**
	 * Loaded from configuration when the view is created and shown as the clickable caption beside
	 * the self-booking checkbox.
	 */
	private Icon bookOnlineLabelIco = ClientConfigurationAdapter.getFullIcon("icon.label.book.online");

	private JPanel panel;

	/**
	 * Used only while customer is null, to read the account in getDataInBackground.
	 */
	private CustomerAccountDBKey customerKey;

	/**
	 * The account being shown and edited; issueActionRequest writes the edits into this same
	 * object, which getDisplayedItem returns.
	 */
	private CustomerAccount customer = null;

	private JTextField customerName;

	private JTextField firstName;

	private JTextField lastName;

	private JTextField customerEmail;
	
	private JTextField registrationNumber;
	
	private JComboBox featureLevel;

	private JTextField address1;

	private JTextField address2;

	private JTextField city;

	private SearchCodeControl province;

	private JLabel provinceLabel;

	private JTextField country;

	private PostalCodeTextField postal;

	private JLabel postalLabel;

	private JTextField phone;

	private JTextField mobile;

	private JTextField fax;

	private DateField closedDate;

	private JTextField closedReason;

	private JComboBox billable;

	private JLabel customerId;
	
	private JLabel partnerCustomerId;

	private JLabel timeZone;

	private DateTimeLabel registration;

	private DateTimeLabel activation;
	
	private DateTimeLabel trial;

	private DateTimeLabel subscription;

	private DateTimeLabel lastInvoice;

	private DateTimeLabel lastPayment;

	private JLabel processor;

	/**
	 * Besides showing the copy button, this holds the account UUID that its action listener reads.
	 */
	private CustomerJButton customerUuid;

	private JLabel currency;

	private DateTimeLabel lastUpdated;

	private JCheckBox selfBookingChk;

	private DateTimeLabel customerSelfBookingOfferingTimeLbl;

	private JCheckBox scheduleSharingChk;

	private DateTimeLabel scheduleSharingOfferingTimeLbl;

	private DateTimeLabel selfBookingEnabledTimeLbl;

	class DateTimeLabel extends StyledLabel {
		private static final long serialVersionUID = 1L;

		Date date = null;

		/**
		 * The doubled quote is SimpleDateFormat's escape for a literal apostrophe, so the year
		 * prints as an apostrophe and two digits; each label owns its formatter, which uses the
		 * default locale and time zone.
		 */
		final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
				"MMM d, ''yy h:mm a");

		public DateTimeLabel() {
			super("n/a");
		}

		public DateTimeLabel(String text) {
			super(text);
		}

		public Date getDate() {
			return date;
		}

		/**
		 * Keeps the Date for getDate and replaces the text; null gives "n/a", the same text the
		 * no-argument constructor starts with.
		 */
		public void setDate(Date date) {
			this.date = date;
			if (date == null) {
				super.setText("n/a");
			} else {
				super.setText(DATE_TIME_FORMAT.format(date));
			}
		}

		public void clear() {
			setDate(null);
		}
	}

	/**
	 * Both constructors replace the current look-and-feel font with a bold copy of it.
	 */
	class StyledLabel extends JLabel {
		private static final long serialVersionUID = 1L;

		public StyledLabel() {
			Font newFont = FontUtils.convertToBold(getFont());
			setFont(newFont);
		}

		public StyledLabel(String text) {
			super(text);
			Font newFont = FontUtils.convertToBold(getFont());
			setFont(newFont);
		}
	}

	/**
	 * Adds nothing over JTextField; only the country field uses it.
	 */
	class StyledTextField extends JTextField {
		private static final long serialVersionUID = 1L;

		public StyledTextField() {
			super();
		}

		public StyledTextField(String text) {
			super(text);
		}
	}
	
	/**
	 * Only records the key; customer stays null so getDataInBackground must read the account, and
	 * no controls are built here.
	 */
	CustomerView(CustomerAccountDBKey customerKey) {
		this.customerKey = customerKey;
	}

	/**
	 * Empty body, so initBeforeData has no effect; all controls are built in the
	 * CustomerView(CustomerAccount) constructor.
	 */
	private void createLayout() {
	}
	
	public CustomerView(CustomerAccount customer) {
		this.customer = customer;
		panel = new JPanel();
		panel.setOpaque(false);
		// Columns 1 and 5 hold right-aligned captions, 3 and 7 hold values, and 2, 4 and 6 are
		// spacers; only columns 3 and 7 grow with the panel.
		String colSpecs = "right:50dlu,1dlu,170dlu:grow,4dlu,right:80dlu,1dlu,left:80dlu:grow";

		// Odd rows hold controls and even rows are 4dlu gaps, so each field advances its row index
		// by 2; each side places 18 fields, the last on row 35, and a new field needs another
		// pref,4dlu pair here.
		String rowSpecs = "pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref";

		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		// The left and right columns keep separate row counters, so both start at row 1 and are
		// filled independently.
		int leftRowIndex = 1;

		PanelBuilder builder = new PanelBuilder(layout, panel);
		CellConstraints cc = new CellConstraints();

		JLabel businessName = new JLabel("Customer Name:"); //$NON-NLS-1$
		builder.add(businessName, cc.xy(1, leftRowIndex));
		customerName = new JTextField();
		builder.add(customerName, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel businessEmail = new JLabel("Customer E-mail:"); //$NON-NLS-1$
		builder.add(businessEmail, cc.xy(1, leftRowIndex));
		customerEmail = new JTextField();
		builder.add(customerEmail, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;
		

		JLabel associationId = new JLabel("Association ID:"); //$NON-NLS-1$
		builder.add(associationId, cc.xy(1, leftRowIndex));
		registrationNumber = new JTextField();
		builder.add(registrationNumber, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;
	

		JLabel firstName = new JLabel("First Name:"); //$NON-NLS-1$
		builder.add(firstName, cc.xy(1, leftRowIndex));
		this.firstName = new JTextField();
		builder.add(this.firstName, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel lastName = new JLabel("Last Name:"); //$NON-NLS-1$
		builder.add(lastName, cc.xy(1, leftRowIndex));
		this.lastName = new JTextField();
		builder.add(this.lastName, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel address1 = new JLabel("Address1:"); //$NON-NLS-1$
		builder.add(address1, cc.xy(1, leftRowIndex));
		this.address1 = new JTextField();
		builder.add(this.address1, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel address2 = new JLabel("Address2:"); //$NON-NLS-1$
		builder.add(address2, cc.xy(1, leftRowIndex));
		this.address2 = new JTextField();
		builder.add(this.address2, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;
		
		JLabel city = new JLabel("City/Town:"); //$NON-NLS-1$
		builder.add(city, cc.xy(1, leftRowIndex));
		this.city = new JTextField();
		builder.add(this.city, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		provinceLabel = new JLabel("Province:"); //$NON-NLS-1$
		builder.add(provinceLabel, cc.xy(1, leftRowIndex));
		// The control itself is not added to the form; only its combo box is placed in the layout.
		province = new SearchCodeControl("Province Code", null, 5, 30, false,
				false);
		builder.add(province.getComboBox(), cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel country = new JLabel("Country:"); //$NON-NLS-1$
		builder.add(country, cc.xy(1, leftRowIndex));
		this.country = new StyledTextField();
		builder.add(this.country, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		postalLabel = new JLabel("Postal Code:"); //$NON-NLS-1$
		builder.add(postalLabel, cc.xy(1, leftRowIndex));
		postal = new PostalCodeTextField(PostalCodeTextField.FORMAT_OTHER);
		builder.add(postal, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;


		JLabel phone = new JLabel("Phone:"); //$NON-NLS-1$
		builder.add(phone, cc.xy(1, leftRowIndex));
		this.phone = new JTextField();
		builder.add(this.phone, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel mobile = new JLabel("Mobile:"); //$NON-NLS-1$
		builder.add(mobile, cc.xy(1, leftRowIndex));
		this.mobile = new JTextField();
		builder.add(this.mobile, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel fax = new JLabel("Fax:"); //$NON-NLS-1$
		builder.add(fax, cc.xy(1, leftRowIndex));
		this.fax = new JTextField();
		builder.add(this.fax, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel closed = new JLabel("Closed Date:"); //$NON-NLS-1$
		builder.add(closed, cc.xy(1, leftRowIndex));
		closedDate = new DateField(true, true);
		// Static setup of the pattern used by DateField; the validation message in
		// getEditErrorMessage gives a sample in this day/month/year form.
		DateField.initialize("dd/MM/yyyy");
		builder.add(closedDate, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel closedReason = new JLabel("Closed Reason:"); //$NON-NLS-1$
		builder.add(closedReason, cc.xy(1, leftRowIndex));
		this.closedReason = new JTextField();
		builder.add(this.closedReason, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;

		JLabel billable = new JLabel("Billable:"); //$NON-NLS-1$
		builder.add(billable, cc.xy(1, leftRowIndex));
		// Items are the names in code order, so the selected index equals the billable code.
		this.billable = new JComboBox<>(BILLABLE_STATUS_NAMES_BY_CODE);
		builder.add(this.billable, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;
		
		
		JLabel featureLevel = new JLabel("Feature Level:"); //$NON-NLS-1$
		builder.add(featureLevel, cc.xy(1, leftRowIndex));
		// This order is what issueActionRequest's switch relies on when it maps index 0..6 back to
		// a level; adding or reordering a level means changing both places.
		String [] levels = new String[]{
				
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.BRONZE),
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.SILVER),
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.GOLD),
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.COMMUNITY),
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.SELF_BOOKING),
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.AFRICA_MEDICAL),
				PricePackageAuthRuleSet.getLevelShortName(PricePackageLevel.THRIVE),
		};
		this.featureLevel = new JComboBox<>(levels);
		builder.add(this.featureLevel, cc.xy(3, leftRowIndex));
		leftRowIndex += 2;


		int rightRowIndex = 1;

		JLabel customerId = new JLabel("Customer ID:"); //$NON-NLS-1$
		builder.add(customerId, cc.xy(5, rightRowIndex));
		this.customerId = new StyledLabel();
		builder.add(this.customerId, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel customerUuid = new JLabel("Customer UUID:");

		builder.add(customerUuid, cc.xy(5, rightRowIndex));
		this.customerUuid = new CustomerJButton();

		this.customerUuid.setText("Copy URL");

		// Builds the URL from two configured text values followed by the UUID that initAfterData
		// stored on the button, then puts it on the system clipboard; the selection is passed as
		// both contents and owner.
		this.customerUuid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				StringBuffer url = new StringBuffer();
				url.append(ClientConfigurationAdapter
						.getTextValue("subscription.app"));
				url.append(ClientConfigurationAdapter
						.getTextValue("subscription.renew"));
				url.append(((CustomerJButton) e.getSource()).getUuid());

				StringSelection data = new StringSelection(url.toString());
				Clipboard clipboard = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				clipboard.setContents(data, data);
			}
		});

		builder.add(this.customerUuid, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;


		JLabel partnerCustomerId = new JLabel("Partner Cst Act ID:"); //$NON-NLS-1$
		builder.add(partnerCustomerId, cc.xy(5, rightRowIndex));
		this.partnerCustomerId = new StyledLabel();
		builder.add(this.partnerCustomerId, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;
		
		
		// Empty caption; the icon label beside it stands in for the text.
		selfBookingChk = new JCheckBox("");
		builder.add(selfBookingChk, cc.xy(5, rightRowIndex));
		JLabel selfBookingLbl = new JLabel(bookOnlineLabelIco);
		builder.add(selfBookingLbl, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;
		
		// Pressing the icon toggles the checkbox through doClick, which fires the checkbox's
		// listeners just as a direct click would.
		selfBookingLbl.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				selfBookingChk.doClick();
			}
		});

		JLabel msbOfferingDate = new JLabel("MSB Offered:"); //$NON-NLS-1$
		builder.add(msbOfferingDate, cc.xy(5, rightRowIndex));
		customerSelfBookingOfferingTimeLbl = new DateTimeLabel();
		builder.add(customerSelfBookingOfferingTimeLbl, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;
		
		JLabel msbEnabledDate = new JLabel("MSB Enabled:"); //$NON-NLS-1$
		builder.add(msbEnabledDate, cc.xy(5, rightRowIndex));
		selfBookingEnabledTimeLbl = new DateTimeLabel();
		builder.add(selfBookingEnabledTimeLbl, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel scheduleSharingLbl = new JLabel("Schedule Sharing:");
		builder.add(scheduleSharingLbl, cc.xy(5, rightRowIndex));
		scheduleSharingChk = new JCheckBox();
		builder.add(scheduleSharingChk, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;
		
		JLabel scheduleSharingDateLbl = new JLabel("Schedule Sharing Offered:"); //$NON-NLS-1$
		builder.add(scheduleSharingDateLbl, cc.xy(5, rightRowIndex));
		scheduleSharingOfferingTimeLbl = new DateTimeLabel();
		builder.add(scheduleSharingOfferingTimeLbl, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;
		

		JLabel timeZone = new JLabel("Time Zone:"); //$NON-NLS-1$
		builder.add(timeZone, cc.xy(5, rightRowIndex));
		this.timeZone = new StyledLabel();
		builder.add(this.timeZone, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel registration = new JLabel("Registered:"); //$NON-NLS-1$
		builder.add(registration, cc.xy(5, rightRowIndex));
		this.registration = new DateTimeLabel();
		builder.add(this.registration, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel activation = new JLabel("Activated:"); //$NON-NLS-1$
		builder.add(activation, cc.xy(5, rightRowIndex));
		this.activation = new DateTimeLabel();
		builder.add(this.activation, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;
		
		
		JLabel trial = new JLabel("Trial Start:"); //$NON-NLS-1$
		builder.add(trial, cc.xy(5, rightRowIndex));
		this.trial = new DateTimeLabel();
		builder.add(this.trial, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel subscription = new JLabel("Subscribed:"); //$NON-NLS-1$
		builder.add(subscription, cc.xy(5, rightRowIndex));
		this.subscription = new DateTimeLabel();
		builder.add(this.subscription, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel invoice = new JLabel("Last Invoice:"); //$NON-NLS-1$
		builder.add(invoice, cc.xy(5, rightRowIndex));
		lastInvoice = new DateTimeLabel();
		builder.add(lastInvoice, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel payment = new JLabel("Last Payment:"); //$NON-NLS-1$
		builder.add(payment, cc.xy(5, rightRowIndex));
		lastPayment = new DateTimeLabel();
		builder.add(lastPayment, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel updated = new JLabel("Updated:"); //$NON-NLS-1$
		builder.add(updated, cc.xy(5, rightRowIndex));
		lastUpdated = new DateTimeLabel();
		builder.add(lastUpdated, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel currency = new JLabel("Currency:"); //$NON-NLS-1$
		builder.add(currency, cc.xy(5, rightRowIndex));
		this.currency = new StyledLabel();
		builder.add(this.currency, cc.xy(7, rightRowIndex));
		rightRowIndex += 2;

		JLabel processor = new JLabel("Processor:"); //$NON-NLS-1$
		builder.add(processor, cc.xy(5, rightRowIndex));
		this.processor = new StyledLabel();
		builder.add(this.processor, cc.xy(7, rightRowIndex));

		builder.setDefaultDialogBorder();
	}

	public void initBeforeData() {
		createLayout();
	}

	/**
	 * Fetches the account only when the view was built from a key. On failure the response is
	 * returned and customer stays null, so initAfterData must not run. With an account already
	 * present it returns a default response, which the inline note treats as success.
	 */
	public RequestResponse getDataInBackground() {
		if (customer == null) {
			ClientRequest cr = new CustomerCRG.ReadCustomerAccountCR(
					customerKey);
			RequestResponse response = SchedulingClient.issueRequest(cr);
			if (!response.isOkay())
				return response;
			customer = (CustomerAccount) response.getDetail();
			return response;
		}
		return new RequestResponse(); // all is ok
	}

	/**
	 * Copies the account into the controls, so it needs customer set and the controls built. When
	 * the account has a self-booking offering time and profiles, it also issues a blocking clinic
	 * read.
	 */
	public void initAfterData() {

		// Runs before province and postal code are filled, passing the customer's country together
		// with those two controls and their labels.
		CountryUtils.setupCountryDependentFieldsBasedOnCountryField(customer
				.getCountry(), postalLabel, postal, provinceLabel, province);

		customerName.setText(customer.getCustomerName());

		this.firstName.setText(customer.getFirstName());
		this.lastName.setText(customer.getLastName());

		customerEmail.setText(customer.getCustomerEmailAddress());
		
		registrationNumber.setText(customer.getRegistrationNumber());
		// Looks up the level's short name, the same text the combo items use; a name not in the
		// list leaves the selection as it was, since this combo is not editable.
		featureLevel.setSelectedItem(PricePackageAuthRuleSet.getLevelShortName(customer.getClinicFeatureActivationLevel()));
		
		address1.setText(customer.getAddress1());
		address2.setText(customer.getAddress2());
		city.setText(customer.getCity());

		// Made editable so a stored province that is not among the codes can still appear as text.
		province.getComboBox().setEditable(true);
		province.setSelectedItem(customer.getProvince());

		postal.setText(customer.getPostalCode());

		phone.setText(customer.getPhoneNumber());
		mobile.setText(customer.getMobilePhone());
		fax.setText(customer.getFax());

		closedDate.setDate(customer.getClosedDateTime());
		closedReason.setText(customer.getClosedReason());

		// An out-of-range code yields null here.
		String billableStatus = getBillableStatusName(customer
				.getBillableStatus());
		billable.setSelectedItem(billableStatus);

		this.firstName.setText(customer.getFirstName());

		this.lastName.setText(customer.getLastName());

		customerId.setText(customer.getCustomerId());

		this.customerUuid.setUuid(customer.getCustomerAccountUUID());

		this.customerUuid.setToolTipText(new StringBuilder(
				"Copy to clipboard: ").append(customer.getCustomerAccountUUID())
				.toString());
		
		this.partnerCustomerId.setText(customer.getPartnerCustomerAccountId());

		selfBookingChk.setSelected(customer.isSelfBook());
		scheduleSharingChk.setSelected(customer.isScheduleSharing());

		// The enabled time comes from the clinic of the first profile, read with a second server
		// request. It is fetched only when there is an offering time and at least one profile, and
		// the label stays "n/a" if the read fails or returns no clinic.
		if (customer.getSelfBookOfferingDateTime() != null) {
			this.customerSelfBookingOfferingTimeLbl.setDate(customer.getSelfBookOfferingDateTime());
			CustomerProfile[] profiles = customer.getProfiles();
			if (profiles != null && profiles.length > 0) {
				CustomerProfile profile = profiles[0];
				Date organizationMSBEnabledDate;

				ClinicCRG.ReadClinicCR cr = new ClinicCRG.ReadClinicCR(profile.getClinicKey().getID());
				RequestResponse response = SchedulingClient.issueRequest(cr);
				if (response.isOkay()) {
					Clinic clinic = (Clinic) response.getDetail();
					organizationMSBEnabledDate = clinic != null ? DayDateTime.toDate(clinic.getSelfBookEnabledDateTime())
							: null;
					this.selfBookingEnabledTimeLbl.setDate(organizationMSBEnabledDate);
				}
			}
		}

		if (customer.getScheduleSharingOfferingDateTime() != null) {
			this.scheduleSharingOfferingTimeLbl.setDate(customer.getScheduleSharingOfferingDateTime());
		}

		// Added only after the checkboxes were set from the account, so populating them does not
		// fire it. Checking the box stamps the account's offering time with now. The label is
		// refreshed only when an offering time already existed, so on an account with none the
		// first check changes the model but the label keeps "n/a". Unchecking does nothing.
		selfBookingChk.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (selfBookingChk.isSelected()) {
					Calendar now = Calendar.getInstance();
					if (customer.getSelfBookOfferingDateTime() != null) {
						customerSelfBookingOfferingTimeLbl.setDate(now.getTime());
					}
					customer.setSelfBookOfferingDateTime(now.getTime());
				}
			}
		});

		String[] tzIds = TimeZone.getAvailableIDs();

		// offsets compared in tenths of an hour
		float tzOffset = Math.round(customer.getTimeZone().floatValue() * 10);
		// Raw offsets are in milliseconds: 3,600,000 ms per hour divided by 10 gives 360,000 ms
		// per tenth, so -12,600,000 / 360,000 = -35 matches the example above.
		int conversionFactor = 360000;
		TimeZone customerTimeZone = null;
		// The first ID with an equal raw offset wins, in the order getAvailableIDs returns them,
		// so zones sharing an offset always show the same name.
		for (String tzId : tzIds) {
			TimeZone tz = TimeZone.getTimeZone(tzId);
			if (tz.getRawOffset() / conversionFactor == tzOffset) {
				customerTimeZone = tz;
				break;
			}
		}

		if (customerTimeZone == null) {
			// No zone matched, so the numeric offset from the account is shown as text.
			timeZone.setText("" + customer.getTimeZone());
		} else {
			// Passing true asks for the daylight-saving form of the long name, in the default
			// locale.
			timeZone.setText(customerTimeZone.getDisplayName(true, TimeZone.LONG, Locale.getDefault()));
		}

		country.setText(customer.getCountry());

		// Each date label is set only when the account has a value; otherwise it keeps the "n/a"
		// it was built with.
		if (customer.getRegistrationDateTime() != null) {
			registration.setDate(customer.getRegistrationDateTime());
		}

		if (customer.getActivationDateTime() != null) {
			// The activation time is converted with toDate before it reaches the label.
			activation.setDate(customer.getActivationDateTime().toDate());
		}
		
		if (customer.getTrialStartDateTime() != null) {
			trial.setDate(customer.getTrialStartDateTime());
		}

		if (customer.getSubscriptionDateTime() != null) {
			subscription.setDate(customer.getSubscriptionDateTime());
		}

		if (customer.getLastInvoiceDateTime() != null) {
			lastInvoice.setDate(customer.getLastInvoiceDateTime());
		}

		if (customer.getLastPaymentDateTime() != null) {
			lastPayment.setDate(customer.getLastPaymentDateTime());
		}

		// The last-change value is passed to new Date as epoch milliseconds; zero or less is
		// treated as not set.
		if (customer.getLastChangeDate() > 0) {
			lastUpdated.setDate(new Date(customer.getLastChangeDate()));
		}

		currency.setText(customer.getCurrencyCode());
		processor.setText(customer.getPaymentProcessorCode());
	}

	public JComponent getComponent() {
		return panel;
	}

	public Object getDisplayedItem() {
		return customer;
	}

	/**
	 * Returns the first problem found as a message, or null when every check passes; the checks
	 * run in this order and stop at the first failure.
	 */
	public String getEditErrorMessage() {
		try {
			// Built only for its AddressException; the object itself is discarded.
			new EmailAddress(customerEmail.getText(),
					new EmailAddressType(), true);
		} catch (AddressException e) {
			return new StringBuilder(
					"Customer Email is not in the correct format (").append(
					e.getMessage()).append(")").toString();
		}
		
		
		// A blank closed date is allowed; text that DateField cannot turn into a day date is
		// rejected.
		if (!StringUtilities.isBlank(closedDate.getText()) && closedDate.getDayDate() == null)
		{
			return "Closed Date is not in the correct format. Example: 08/01/2011";
		}

		// The number is checked against the partner read from the account, and the validator's
		// IllegalArgumentException message is returned as is.
		if (StringUtilities.isValid(registrationNumber.getText())) {
			try {
				//re-validate registration number
				PartnerID partnerID = PartnerID.match(customer.getPartnerId());
				CustomerAccount.validateCustomerRegistrationNumber(partnerID, registrationNumber.getText());

			} catch (IllegalArgumentException e) {
				return e.getMessage();
			}
		}

		// Schedule sharing may only be on when self booking is also checked.
		if(scheduleSharingChk.isSelected() && !selfBookingChk.isSelected()){
			return "Schedule sharing requires PencilThat";
		}

		return null;
	}

	/**
	 * Copies every editable control into the displayed account object and sends one update
	 * request, returning its response unchanged; the account object is modified even if the
	 * request fails. Read-only labels are not copied back.
	 */
	public RequestResponse issueActionRequest() {
		// The name lives on the key, so it is trimmed, set on the key, and the key is stored back
		// on the account.
		CustomerAccountDBKey key = customer.getCustomerAccountKey();
		key.setName(customerName.getText().trim());
		customer.setCustomerAccountKey(key);

		customer.setFirstName(firstName.getText());
		customer.setLastName(lastName.getText());

		customer.setCustomerEmailAddress(customerEmail.getText());

		// A number that fails StringUtilities.isValid leaves the stored one untouched; a passing
		// value is stored upper-cased.
		if (StringUtilities.isValid(registrationNumber.getText())) {
			customer.setRegistrationNumber(registrationNumber.getText().toUpperCase());
		}
		
		// The index follows the levels array built in the constructor; -1, meaning no selection,
		// falls to default and keeps the current level.
		switch (featureLevel.getSelectedIndex()) {
		case 0:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.BRONZE);
			break;
		case 1:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.SILVER);
			break;
		case 2:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.GOLD);
			break;
		case 3:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.COMMUNITY);
			break;
		case 4:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.SELF_BOOKING);
			break;
		case 5:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.AFRICA_MEDICAL);
			break;
		case 6:
			customer.setClinicFeatureActivationLvl(PricePackageLevel.THRIVE);
			break;
		default:
			break;
		}
		

		customer.setAddress1(address1.getText());
		customer.setAddress2(address2.getText());
		customer.setCity(city.getText());

		// Only a selected ProvinceCode is saved, by its name; any other selected value, such as a
		// plain String, is skipped and the old province kept.
		if (province.getSelectedItem() instanceof ProvinceCode) {
			ProvinceCode provinceCode = (ProvinceCode) province
					.getSelectedItem();
			customer.setProvince(provinceCode.getName());
		}

		customer.setSelfBook(selfBookingChk.isSelected());
		customer.setScheduleSharing(scheduleSharingChk.isSelected());

		customer.setPostalCode(postal.getText());

		customer.setPhoneNumber(phone.getText());
		customer.setMobilePhone(mobile.getText());
		customer.setFax(fax.getText());

		customer.setCountry(country.getText());

		// Gives -1 when nothing is selected.
		int billableStatusCode = getBillableStatusCode((String) billable
				.getSelectedItem());
		customer.setBillableStatus(billableStatusCode);

		// With no day date in the field, the stored closed time is cleared.
		if (closedDate.getDayDate() != null) {
			customer.setClosedDateTime(closedDate.getDayDate());
		} else {
			customer.setClosedDateTime(null);
		}
		customer.setClosedReason(closedReason.getText());

		ClientRequest cr = new CustomerCRG.UpdateCustomerAccountCR(customer);
		RequestResponse response = SchedulingClient.issueRequest(cr);

		return response;
	}

	/**
	 * Carries the account UUID, set by initAfterData, so the copy listener can read it from the
	 * event source.
	 */
	private class CustomerJButton extends JButton {

		private static final long serialVersionUID = 1L;
		private String uuid;

		private void setUuid(String uuid) {
			this.uuid = uuid;
		}

		private String getUuid() {
			return uuid;
		}

	}

}
