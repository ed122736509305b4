/*
 * Collects the details for a new patient and either creates that patient or hands back an existing
 * look-alike. The details are name, title, birth date, gender, contact data, practitioner, doctor,
 * specialist, referral sources, clinic location, price list, funding stream, treatment plan name
 * and an optional new payment plan. The panel must be driven in a fixed order: the constructor
 * stores seed values, initBeforeData builds the widgets and listeners, getDataInBackground loads
 * the key lists into fields, and initAfterData pushes seeds and lists into the widgets.
 * issueActionRequest works in two passes that share the duplicates list: the first searches for
 * matching profiles and, if any exist, shows them and stops with a silent warning. A later call
 * returns the chosen existing client or sends the create request.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.PaymentPlanPanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InjuryCausesPane;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.event.SelectionEvent;
import com.dordenia.client.custom.event.SelectionListener;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.patient.search.ClientSearchResultsPane;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds both the widgets and the key arrays loaded for them; the seed values given to the
 * constructor reach the widgets only in initAfterData.
 */
public class PatientCreationView implements IActionPanel {

	/**
	 * Sole entry placed in the payment plan combo; the selected item's toString is compared
	 * against it to decide whether the payment plan pane is shown and whether the create request
	 * carries a new payment plan.
	 */
	private static final String NEW_OBJECT_ID = "<new>";

	private JPanel contentPane;
	private JTabbedPane mTabbedPane;

	/**
	 * Stays hidden until the first issueActionRequest finds matches; the item count of
	 * duplicatesView is what tells issueActionRequest whether the search has already run.
	 */
	private JPanel duplicateClientsPane;
	private ClientSearchResultsPane duplicatesView;

	private EntityContactInfoPanel mContactInfoPanel;

	private JTextField mLastNameField;
	private JTextField mFirstNameField;
	private JTextField mMiddleNameField;
	private JTextField mTreatmentPlanNameField;

	private DBKeyComboBox mClinicLocationComboBox;
	private DBKeyComboBox mPaymentPlanComboBox;
	private DBKeyComboBox mPriceScheduleComboBox;
	private DBKeyComboBox mTitleComboBox;

	private SearchResourceControl mPhysicianCtrl;
	private SearchResourceControl mSpecialistCtrl;
	private SearchResourceControl mInHouseProCtrl;
	private SearchResourceControl mReferringProviderCtrl;
	private SearchResourceControl mReferringMarketingResourceCtrl;

	private DateField mDOBField;
	private JComboBox mGenderCombo;

	private InjuryCausesPane mCausesPane;

	/**
	 * Seed names, written into the text fields by initAfterData.
	 */
	private String mFirstName;
	private String mMiddleName;
	private String mLastName;

	/**
	 * Filled by getDataInBackground; once it returns without error, every one of these arrays and
	 * the location collection is non-null.
	 */
	private ResourceDBKey[] mInHouseProfessionalKeys;
	private ResourceDBKey[] mReferringProviderKeys;
	private ResourceDBKey[] mReferringMarketingResourceKeys;
	private ResourceDBKey[] mExternalProviderKeys;
	private PersonalNameTitleTypeDBKey[] mTitleKeys;

	/**
	 * Passed to the payment plan panel and selected last in initAfterData, so the location-driven
	 * reloads run for it.
	 */
	private ClinicLocationDBKey mDefaultLocationKey;
	private Collection<ClinicLocationDBKey> mClinicLocationKeys;

	/**
	 * Optional seeds; a null phone or birth date leaves the matching widget untouched.
	 */
	private PhoneNumber mPhoneNumber;
	private DayDate mDayDate;

	private JLabel mAgeField;

	/**
	 * Grouped so only one can be selected; openClientBtn being selected makes issueActionRequest
	 * return the chosen duplicate instead of creating a patient.
	 */
	private JRadioButton createClientBtn = new JRadioButton("Create New Client", true);
	private JRadioButton openClientBtn = new JRadioButton("Open Selected Client", false);
    private GradientPanel paymentPlanContentPane;
	private PaymentPlanPanel mPaymentPlanPanel;
	/**
	 * Outcome of the payment plan panel's own data load, consulted by getEditErrorMessage only
	 * when a new payment plan is requested.
	 */
	private RequestResponse mPaymentPlanDataResponse;

	/**
	 * Only stores its arguments; no Swing component exists until initBeforeData runs.
	 */
	public PatientCreationView(ClinicLocationDBKey defaultLocationKey,
			String firstName,
			String lastName,
			String middleName,
			PhoneNumber phoneNumber,
			DayDate dobDate) {

		mDefaultLocationKey=defaultLocationKey;

		mFirstName=firstName;
		mMiddleName=middleName;
		mLastName=lastName;

		mPhoneNumber=phoneNumber;
		mDayDate=dobDate;

	}

	@Override
	public void initBeforeData() {

		// Must come before addListeners, which registers on and captures components that
		// createLayout creates.
		createLayout();

		addListeners();

	}

	@SuppressWarnings("serial")
	private void createLayout() {

		JPanel profilePanel = new JPanel();
		profilePanel.setOpaque(false);
		// Fifteen columns and twenty rows: odd columns and odd rows are gaps, so labels sit in
		// columns 2 and 8, fields in 4 and 10, and content rows are 2 through 18; for example, the
		// last name field spans columns 4 to 6 and the first name field spans 10 to 14.
		profilePanel.setLayout(
				new FormLayout(
						new ColumnSpec[] {FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
								FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.UNRELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
								ColumnSpec.decode("left:default"), FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("left:50dlu"), FormFactory.RELATED_GAP_COLSPEC,
								ColumnSpec.decode("default:grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC},
								new RowSpec[] {FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.NARROW_LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, 
										FormFactory.NARROW_LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, 
										FormFactory.DEFAULT_ROWSPEC, FormFactory.NARROW_LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
										FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC,
										FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.NARROW_LINE_GAP_ROWSPEC, 
										FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC
								}));

		// row 2

		JLabel lblLast = new JLabel();
		lblLast.setText("Last:");
		profilePanel.add(lblLast, new CellConstraints(2, 2));

		JLabel lblFirst = new JLabel();
		lblFirst.setText("First:");
		profilePanel.add(lblFirst, new CellConstraints(8, 2));

		// row 4

		JLabel lblMiddle = new JLabel();
		lblMiddle.setText("Middle:");
		profilePanel.add(lblMiddle, new CellConstraints(2, 4));

		JLabel lblDob = new JLabel();
		lblDob.setText("DOB:");
		profilePanel.add(lblDob, new CellConstraints(8, 4));

		// row 10

		JLabel lblProfessional = new JLabel();
		lblProfessional.setText("Practitioner:");
		profilePanel.add(lblProfessional, new CellConstraints(2, 10));
		
		// row 8

		JLabel lblPhysician = new JLabel();
		lblPhysician.setText("Dr:");
		profilePanel.add(lblPhysician, new CellConstraints(2, 8));

		JLabel lblSpecialist = new JLabel();
		lblSpecialist.setText("Spec:");
		profilePanel.add(lblSpecialist, new CellConstraints(8, 8));

		mLastNameField = new JTextField();
		profilePanel.add(mLastNameField, new CellConstraints(4, 2, 3, 1));

		mFirstNameField = new JTextField();
		profilePanel.add(mFirstNameField, new CellConstraints(10, 2, 5, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT));

		mMiddleNameField = new JTextField();
		profilePanel.add(mMiddleNameField, new CellConstraints(4, 4));

		// Sits in column 6 beside the one-column middle name field.
		mTitleComboBox = new DBKeyComboBox(new NamedListCellRenderer(4), true);

		profilePanel.add(mTitleComboBox, new CellConstraints(6, 4));

		mDOBField = new DateField();
		profilePanel.add(mDOBField, new CellConstraints(10, 4));

		// The combo selects its first item on construction, so gender defaults to unknown;
		// issueActionRequest casts the selected item back to Byte.
		Byte[] genderCodes = new Byte[] {
				GenderCode.UNKNOWN_BYTE,
				GenderCode.FEMALE_BYTE,
				GenderCode.MALE_BYTE,
		};

		mGenderCombo = new JComboBox(genderCodes);
		mGenderCombo.setRenderer(new GenderCodeListCellRenderer());

		profilePanel.add(mGenderCombo,
				new CellConstraints(4, 6, CellConstraints.LEFT, CellConstraints.DEFAULT));


		// The same active external-provider template and filter pair is handed to both the doctor
		// and the specialist search controls.
		Resource resource = new Resource();
		resource.setArchiveStatus(ArchiveStatus.ACTIVE);
		resource.setProvider(true);
		resource.setExternal(true);

		Resource filterResource = new Resource();
		filterResource.setArchiveStatus(ArchiveStatus.ACTIVE);
		filterResource.setProvider(true);
		filterResource.setExternal(true);

        // Given to the doctor, specialist and both referral search controls; the practitioner
        // control receives null instead.
        ProvinceCode mPatientLocationProvinceCode = SchedulingClient.getDefaultEntryLocationProvinceCode();
		mPhysicianCtrl =  new SearchResourceControl("Doctor Search", resource, filterResource, 10, 10, true, true, true, false, mPatientLocationProvinceCode, true, false);

		profilePanel.add(mPhysicianCtrl.getComponent(), new CellConstraints(4, 8, 3,1));

		mSpecialistCtrl =  new SearchResourceControl("Specialist Search", resource, filterResource, 10, 10, true, true, true, false, mPatientLocationProvinceCode, true, false);

		profilePanel.add(mSpecialistCtrl.getComponent(), new CellConstraints(10, 8, 5, 1));

		// row 10

		resource = new Resource();
		resource.setArchiveStatus(ArchiveStatus.ACTIVE);
		resource.setProvider(true);
		resource.setSupervises(true);
		resource.setExternal(false);

		filterResource = new Resource();
		filterResource.setArchiveStatus(ArchiveStatus.ACTIVE);
		filterResource.setProvider(true);
		filterResource.setSupervises(true);
		filterResource.setExternal(true);

		mInHouseProCtrl =  new SearchResourceControl("Practitioner Search", resource, filterResource, 10, 10, true, false, false, false, null, true, true);

		profilePanel.add(mInHouseProCtrl.getComponent(), new CellConstraints(4, 10, 3,1));
		
		// Created even when it is not added to the panel, because the listeners and initAfterData
		// always use it and its selection still drives price lists, practitioners and the payment
		// plan location.
		mClinicLocationComboBox = new DBKeyComboBox(new NamedListCellRenderer(10));

		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
			JLabel lblLocation = new JLabel();
			lblLocation.setText("Location:");
			profilePanel.add(lblLocation, new CellConstraints(8, 10));

			profilePanel.add(mClinicLocationComboBox, new CellConstraints(10, 10, 5,1));
		}


		mCausesPane = new InjuryCausesPane();

		// The cause chosen here is forwarded to the payment plan panel by a listener and sent as a
		// string with the treatment plan.
		profilePanel.add(new JLabel("Funding Stream:"), new CellConstraints(2, 12));

		profilePanel.add(mCausesPane, new CellConstraints(4, 12, 9,1));

		JLabel lblPaymentPlan = new JLabel("Payment Plan:");

		// The payment plan combo starts with "<new>" as its only choice.
		ArrayList<String> paymentPlanOptions=new ArrayList<String>();
		paymentPlanOptions.add(NEW_OBJECT_ID);

		mPaymentPlanComboBox = new DBKeyComboBox(paymentPlanOptions, new NamedListCellRenderer(20), true);

		profilePanel.add(lblPaymentPlan, new CellConstraints(2, 14));
		profilePanel.add(mPaymentPlanComboBox , new CellConstraints(4, 14,3, 1));

		// Always created and always read by issueActionRequest; it is added to the form, and a
		// missing price list prompts a confirmation in getEditErrorMessage, only when the clinic
		// includes patient billing.
		mPriceScheduleComboBox = new DBKeyComboBox(new NamedListCellRenderer(10), true);

		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
			JLabel lblPriceSchedule = new JLabel();
			lblPriceSchedule.setText("Price List:");
			profilePanel.add(lblPriceSchedule, new CellConstraints(8, 16));

			profilePanel.add(mPriceScheduleComboBox, new CellConstraints(10, 16, 5, 1));
		}

		// Exists even when not shown; initAfterData fills it with today's date, so the non-blank
		// check in getEditErrorMessage passes for a hidden field.
		mTreatmentPlanNameField = new JTextField();

		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {

			JLabel name = new JLabel();
			name.setText( TreatmentPlanTablePanel.getTitleLabel() + ":");
			profilePanel.add(name, new CellConstraints(2, 16));
			profilePanel.add(mTreatmentPlanNameField, new CellConstraints(4, 16, 3, 1));
		}

		resource = new Resource();
		resource.setArchiveStatus(ArchiveStatus.ACTIVE);
		resource.setProvider(true);
		resource.setRefers(true);

		filterResource = new Resource();
		filterResource.setArchiveStatus(ArchiveStatus.ACTIVE);
		filterResource.setProvider(true);
		filterResource.setRefers(true);

		// Like the marketing control below, it is added to the form only when multiple treatment
		// plans are included, yet its selection is always sent with the create request.
		mReferringProviderCtrl =  new SearchResourceControl("Physician Referral Search", resource, filterResource, 10, 10, true, true, true, false, mPatientLocationProvinceCode, true, false);

		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {	

			JLabel referringProvider = new JLabel();
			referringProvider.setText("Physician Ref:");
			profilePanel.add(referringProvider, new CellConstraints(2, 18));
			profilePanel.add(mReferringProviderCtrl.getComponent(), new CellConstraints(4, 18,3, 1));

		}

		resource = new Resource();
		resource.setArchiveStatus(ArchiveStatus.ACTIVE);
		resource.setRefers(true);

		filterResource = new Resource();
		filterResource.setArchiveStatus(ArchiveStatus.ACTIVE);
		filterResource.setRefers(true);

		mReferringMarketingResourceCtrl =  new SearchResourceControl("Marketing Referral Search", resource, filterResource, 10, 10, true, true, true, false, mPatientLocationProvinceCode, true, false);

		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
			JLabel referringResource = new JLabel();
			referringResource.setText("Marketing Ref:");		
			profilePanel.add(referringResource, new CellConstraints(8, 18));
			profilePanel.add(mReferringMarketingResourceCtrl.getComponent(), new CellConstraints(10, 18, 5, 1));

		}


		JLabel lblGender = new JLabel();
		lblGender.setText("Gender:");
		profilePanel.add(lblGender, new CellConstraints(2, 6));

		mAgeField = new JLabel();
		// Shows the age text that the birth date listener computes, in the 50dlu column after the
		// date field.
		profilePanel.add(mAgeField, new CellConstraints(12, 4, CellConstraints.LEFT, CellConstraints.DEFAULT));

		// ADD TABS TO CONTENT

		mContactInfoPanel = new EntityContactInfoPanel(false);

		mTabbedPane = new JTabbedPane();
		mTabbedPane.setOpaque(false);
		mTabbedPane.addTab("Profile", profilePanel);

		mTabbedPane.addTab("Contact", mContactInfoPanel);

		// setup duplicate profiles search result panel

		duplicateClientsPane = new JPanel();
		duplicateClientsPane.setOpaque(false);

		// The results pane variant depends on whether the clinic has multiple locations; both
		// variants report a preferred height of 150.
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()) {
			duplicatesView = new ClientSearchResultsPane() {
				@Override
				protected int getPreferredHeight() {
					return 150;
				}
			};
		}
		else {
			duplicatesView = new ClientSearchResultsPane.ClientSearchResultsSingleLocationPane() {
				@Override
				protected int getPreferredHeight() {
					return 150;
				}
			};
		}

		JPanel actionsPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 7, 7));
		actionsPane.setOpaque(false);
		actionsPane.add(createClientBtn);
		actionsPane.add(openClientBtn);

		ButtonGroup buttonGroup = new ButtonGroup();	
		buttonGroup.add(createClientBtn);
		buttonGroup.add(openClientBtn);

		// Rows: separator at 2, message at 4, results at 6 (the only growing row) and the radio
		// buttons at 8.
		String colSpecs = "fill:default:grow(1.0)";
		String rowSpecs = "3dlu,pref,3dlu,pref,3dlu,fill:default:grow(1.0),3dlu,pref";

		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), duplicateClientsPane);
		builder.addSeparator("", cc.xy(1, 2)) ;
		builder.add(new JLabel("Possible duplicate Client Profiles have been found. Please review the list below ...", SwingConstants.CENTER), cc.xy(1, 4)) ;
		builder.add(duplicatesView.getPresentation(), cc.xy(1, 6));
		builder.add(actionsPane, cc.xy(1, 8));

        LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
        Color hiColor = lnfDefaults.hiBackground();
        Color loColor = lnfDefaults.lowBackground();

        // Takes its gradient colours from the payers module's look and feel.
        paymentPlanContentPane = new GradientPanel(hiColor, loColor);
		paymentPlanContentPane.setLayout(new BorderLayout());

		// The payment plan panel runs its init sequence, data loading included, inside
		// createLayout. It stays hidden until "<new>" is chosen; a failed load is then reported by
		// getEditErrorMessage.
		mPaymentPlanPanel = new PaymentPlanPanel(mDefaultLocationKey);
		mPaymentPlanPanel.initBeforeData();
		mPaymentPlanDataResponse = mPaymentPlanPanel.getDataInBackground();
		if(mPaymentPlanDataResponse.isOkay())
			mPaymentPlanPanel.initAfterData();

		paymentPlanContentPane.add(mPaymentPlanPanel,BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        topPane.setOpaque(false);

		// Two equal growing columns: the tabs on the left and the payment plan pane on the right.
		colSpecs = "fill:default:grow(1.0),4dlu,fill:default:grow(1.0)";
		rowSpecs = "top:pref";

		builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), topPane);
		builder.add(mTabbedPane, cc.xy(1, 1));
		builder.add(paymentPlanContentPane, cc.xy(3, 1));
		paymentPlanContentPane.setVisible(false);

		contentPane = new JPanel();
		contentPane.setOpaque(false);

		colSpecs = "fill:default:grow(1.0)";
		// The top pane keeps its preferred height, and the duplicates pane takes the growing row
		// below it.
		rowSpecs = "pref,3dlu,fill:default:grow(1.0)";

		builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), contentPane);
		builder.add(topPane, cc.xy(1, 1));
		builder.add(duplicateClientsPane, cc.xy(1, 3));
		builder.setBorder(BorderFactory.createEmptyBorder(2,7,4,7));

		// Shown by issueActionRequest once duplicates have been found.
		duplicateClientsPane.setVisible(false);

	}

	@SuppressWarnings("serial")
	private void addListeners() {

		final DBKeyComboBox clinicLocationCombo = mClinicLocationComboBox;
		final DBKeyComboBox priceScheduleCombo = mPriceScheduleComboBox;

		mClinicLocationComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Loads the price lists for the chosen location inside the listener; exactly one
				// result is selected automatically, and a failed request empties the combo.
				ClinicLocationDBKey locKey = (ClinicLocationDBKey) clinicLocationCombo.getSelectedDBKey();
				RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadPriceScheduleKeysCR(locKey));
				if(response.isOkay()) {
					PriceScheduleDBKey[] keys = (PriceScheduleDBKey[]) response.getDetail();
					priceScheduleCombo.replaceAllItems(Arrays.asList(keys));
					if(keys.length==1)
						priceScheduleCombo.setSelectedItem(keys[0]);
				}
				// clear price list when the request fails
				else {
					priceScheduleCombo.replaceAllItems((Object[])null);
				}
			}

		});

		mClinicLocationComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				ClinicLocationDBKey locKey = (ClinicLocationDBKey) clinicLocationCombo.getSelectedDBKey();
				// Keeps the payment plan panel's location in step with the patient's location.
				mPaymentPlanPanel.setPatientLocation(locKey);
			}
		});

		//      change the supervisors together with the location
		mClinicLocationComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Reloads the supervising internal providers, auto-selecting when only one comes
				// back and emptying the control when the load returns null.
				ResourceDBKey[] externalProviderKeys = ResourceClient.getSupervisingInternalProviderKeys(true);
				if(externalProviderKeys!=null) {
					mInHouseProCtrl.replaceAllItems(externalProviderKeys);
					if(externalProviderKeys.length==1)
						mInHouseProCtrl.setSelectedItem(externalProviderKeys[0]);
				}
				else
					mInHouseProCtrl.replaceAllItems(new ResourceDBKey[0]);
			}
		});

		mClinicLocationComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				ResourceDBKey[] externalProviderKeys = ResourceClient.getSupervisingInternalProviderKeys(true);
				if(externalProviderKeys!=null) {
					mInHouseProCtrl.replaceAllItems(Arrays.asList(externalProviderKeys));
					if(externalProviderKeys.length==1)
						mInHouseProCtrl.setSelectedItem(externalProviderKeys[0]);
				}
				else
					mInHouseProCtrl.replaceAllItems((Object[])null);
			}
		});

		mCausesPane.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes the chosen funding stream to the payment plan panel.
				mPaymentPlanPanel.setInjuryCause(mCausesPane.getSelectedCause());
			}
		});

		mReferringProviderCtrl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Copies the referring provider into the marketing referral only while no
				// marketing referral is chosen, so a manual choice is kept.
				if(mReferringMarketingResourceCtrl.getSelectedKey()==null)
					mReferringMarketingResourceCtrl.setSelectedItem(mReferringProviderCtrl.getSelectedKey(), true);
			}			
		});	

		final DateField dobField= mDOBField;
		final JLabel ageField=this.mAgeField;

		mDOBField.addDateChangeListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A cleared date blanks the age label.
				GregorianCalendar dobCal = dobField.getDate();

				if(dobCal==null)
					ageField.setText(null);
				else {
					// Steps a copy of the current time back one year per pass, with the count
					// starting at -1, until it is no longer after the birth date. For a birth 30
					// years and 2 months ago, the 31st step lands before the birth date and leaves
					// the count at 30. A future date never enters the loop and stays at -1, which
					// shows "prebirth". The count is capped at 120, so age 120 and above shows
					// ">120 years".
					GregorianCalendar cal = new GregorianCalendar();
					int ageInYears=-1;

					while(ageInYears<120 && cal.after(dobCal)) {
						cal.add(Calendar.YEAR, -1);
						ageInYears++;
					}

					if(ageInYears<0)
						ageField.setText("prebirth");
					else if(ageInYears>=120)
						ageField.setText(">120 years");
					else if(ageInYears==1)
						ageField.setText("1 year");
					else
						ageField.setText(ageInYears+" years");

				}
			}
		});


		mPaymentPlanComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Shows the payment plan pane only for "<new>", then repacks and recentres the
				// enclosing dialog; this expects contentPane to sit inside a java.awt.Dialog.
				Object selectedPaymentPlan=mPaymentPlanComboBox.getSelectedItem();
				paymentPlanContentPane.setVisible(NEW_OBJECT_ID.equals(selectedPaymentPlan.toString()));
				java.awt.Dialog parent = UIUtils.searchParent(contentPane, java.awt.Dialog.class);
				parent.pack();
				UIUtils.centerOnScreen(parent);

			}
		});


		// Picking a row in the duplicates list switches the choice to opening that client.
		final SelectionListener selectionListener = new SelectionListener() {

			@Override
			public void selectionChanged(SelectionEvent event) {
				openClientBtn.setSelected(true);				
			}
		};

		duplicatesView.addSelectionListener(selectionListener);

		createClientBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The listener is detached while the selection is cleared, so that clearing does
				// not flip the radio choice back to opening a client.
				duplicatesView.removeSelectionListener(selectionListener);
				duplicatesView.clearSelection();
				duplicatesView.addSelectionListener(selectionListener);

			}
		});

		openClientBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Opening with nothing selected picks the first listed client, so the open
				// response carries a client.
				if(duplicatesView.getSelectedItems().size()==0 && duplicatesView.getItemsCount()>0)

					duplicatesView.selectItemAt(0);				
			}
		});

	}

	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public String getEditErrorMessage() {

		try {
			String firstName = mFirstNameField.getText().trim();
			String middleName = mMiddleNameField.getText().trim();
			String lastName = mLastNameField.getText().trim();

			new PersonalName(null, firstName, middleName, lastName);
		}

		catch(IllegalArgumentException e) {
			return "invalid name";
		}

		if(!mDOBField.hasValidValue()) {
			return "invalid date of birth";
		}

		// For an invalid postal code, the message uses the country's own title for that code; a
		// blank country falls back to the clinic's default country.
		if(!mContactInfoPanel.isValidPostalCodeOrNull()) {
			Address address = mContactInfoPanel.getAddress();
			boolean isDefaultCountry =  StringUtilities.isBlank(address.getCountry());
			CountryCode countryCode =  isDefaultCountry ? CountryUtils.getDefaultCountryCodeForClinic(): 
				CountryCode.get(address.getCountry());
			String pcTitle = CountryUtils.getPostalCodeTitleBasedOnCountry(countryCode);
			return "invalid " + pcTitle.toLowerCase();
		}

		if(mInHouseProCtrl.getSelectedKey()==null) {
			return "no practitioner selected";
		}

		String tPlanName = mTreatmentPlanNameField.getText().trim();
		if(tPlanName==null || tPlanName.trim().length()==0) {
			return "invalid treatment plan name";
		}

		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling() && mPriceScheduleComboBox.getSelectedDBKey()==null) {
			// Shows a modal yes/no prompt each time the check runs; any answer other than yes
			// fails validation.
			int result = JOptionPane.showConfirmDialog(getComponent(), "no price list selected - is that okay?", "Confirmation", JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION) {				
				return "update cancelled, please select a price list";
			}
		}

		Object selectedPaymentPlan=mPaymentPlanComboBox.getSelectedItem();
		// Only a requested new payment plan is checked: a failed data load is reported first, and
		// otherwise the payment plan panel's own validation decides.
		if(NEW_OBJECT_ID.equals(selectedPaymentPlan.toString())) {
			if(!mPaymentPlanDataResponse.isOkay()) {
				return ExceptionHandler.getErrorMessageString(mPaymentPlanDataResponse);
			}
			return mPaymentPlanPanel.getEditErrorMessage();
		}

		return null;

	}

	@Override
	public JComponent getComponent() {
		return contentPane;
	}

	@Override
	public RequestResponse getDataInBackground() {		

		mInHouseProfessionalKeys = ResourceClient.getSupervisingInternalProviderKeys(true);
		if(mInHouseProfessionalKeys==null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,"unable to load practitioner selections");
		}

		mReferringProviderKeys = ResourceClient.getReferringProviderKeys(true);
		if(mReferringProviderKeys==null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,"unable to load referring practitioner selections");
		}

		mReferringMarketingResourceKeys = ResourceClient.getReferringResourceKeys(true);
		if(mReferringMarketingResourceKeys==null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,"unable to load marketing referral selections");
		}

		mExternalProviderKeys = ResourceClient.getExternalProviderKeys(true);
		if(mExternalProviderKeys==null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,"unable to load physician selections");
		}

		mClinicLocationKeys = ClinicClient.getClinicLocationKeys();
		if(mClinicLocationKeys==null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,"unable to load location selections");
		}

		mTitleKeys = UtilityClient.getPersonalNameTitleTypeKeys();
		if(mTitleKeys==null) {
			return new RequestResponse(RequestResponse.OTHER_ERROR,"unable to load personal name title selections");
		}

		return new RequestResponse();
	}

	@Override
	public void initAfterData() {

		mFirstNameField.setText(mFirstName);
		mLastNameField.setText(mLastName);
		mMiddleNameField.setText(mMiddleName);

		if(mDayDate!=null) {
			mDOBField.setDate(mDayDate);
		}

		if(mPhoneNumber!=null) {
			mContactInfoPanel.setPhoneNumberList(Arrays.asList(new PhoneNumber[] {mPhoneNumber}));
		}

		// Defaults the treatment plan name to today's date in the DateField format.
		String planName=DateField.getDateFormat().format(new Date());
		mTreatmentPlanNameField.setText(planName);

		mInHouseProCtrl.replaceAllItems(mInHouseProfessionalKeys);
		mReferringProviderCtrl.replaceAllItems(mReferringProviderKeys);
		mReferringMarketingResourceCtrl.replaceAllItems(mReferringMarketingResourceKeys);
		mPhysicianCtrl.replaceAllItems(mExternalProviderKeys);
		mSpecialistCtrl.replaceAllItems(mExternalProviderKeys);
		mTitleComboBox.replaceAllItems(mTitleKeys);

		// Preselects the first practitioner so the practitioner check passes by default; it runs
		// before the location is set, and that step may reload the list.
		mInHouseProCtrl.setSelectedIndex(0);
		mClinicLocationComboBox.replaceAllItems(mClinicLocationKeys);
		// Setting the location last runs the location listeners, so the price lists, practitioners
		// and payment plan location follow the default location.
		mClinicLocationComboBox.setSelectedItem(mDefaultLocationKey);

	}

	@SuppressWarnings("unchecked")
	@Override
	public RequestResponse issueActionRequest() {

		RequestResponse response=null;

		if(duplicatesView.getItemsCount()==0) {

			// - run the profile search

			PatientCRG.QueryPatientNamesOrCR duplicatesSearchCR = new PatientCRG.QueryPatientNamesOrCR(ClinicClient.getClinic().getDBKey());
			duplicatesSearchCR.setPersonalName(getPersonalName());
			duplicatesSearchCR.setDateOfBirth(mDOBField.getDayDate());

			PhoneNumber [] phoneNumbers = mContactInfoPanel.getPhoneNumberList();
			if(phoneNumbers!=null && phoneNumbers.length>0) {
				duplicatesSearchCR.setPhoneNumber(phoneNumbers[0]);
			}

			RequestResponse duplicatesSearchResponse = SchedulingClient.issueRequest(duplicatesSearchCR);

			if(duplicatesSearchResponse.isOkay()) {
				Map<Integer, List<PatientExtendedDBKey>>  duplicateClients = (Map<Integer, List<PatientExtendedDBKey>> )duplicatesSearchResponse.getDetail();

				if(duplicateClients!=null && duplicateClients.size()>0) {

					// Sorts the rank keys in ascending order and walks them from the end, so
					// higher ranks come first; for example, ranks {1,3,2} add the lists for 3,
					// then 2, then 1.
					Integer[] ranks = duplicateClients.keySet().toArray(new Integer[0]);
					java.util.Arrays.sort(ranks);

					final List<PatientExtendedDBKey> sortedClients=new ArrayList<PatientExtendedDBKey>();

					for(int i=ranks.length-1;i>=0;i--) {
						Integer rank = ranks[i];
						sortedClients.addAll(duplicateClients.get(rank));
					}

					// The results pane is populated and the dialog repacked on the event dispatch
					// thread, because this method may run off it.
					ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
						public void run() {

							duplicatesView.populate(sortedClients);
							duplicateClientsPane.setVisible(true);
							java.awt.Dialog parent =  UIUtils.searchParent(contentPane, java.awt.Dialog.class);
							parent.pack();
							UIUtils.centerOnScreen(parent);

						}
					});	

					response = new RequestResponse(RequestResponse.WARNING_SILENT);
				}
			}

			else
				response=duplicatesSearchResponse;
		}

		if(response==null) {

			// Returns the selected existing client as the OKAY detail, and no patient is created.
			if(openClientBtn.isSelected()) {
				response=new RequestResponse(RequestResponse.OKAY, duplicatesView.getSelectedItem());

			}
			else {

				Object selectedPaymentPlan=mPaymentPlanComboBox.getSelectedItem();
				// Reapplies the payment plan pane's visibility from the current selection.
				paymentPlanContentPane.setVisible(NEW_OBJECT_ID.equals(selectedPaymentPlan.toString()));

				PersonalName personalName = getPersonalName();

				String tPlanName = mTreatmentPlanNameField.getText().trim();
				String tPlanInjuryCause =mCausesPane.getSelectedCauseString();

				ClinicLocationDBKey locationKey = (ClinicLocationDBKey) mClinicLocationComboBox.getSelectedDBKey();
				Address address = mContactInfoPanel.getAddress();
				byte genderCode = (Byte) mGenderCombo.getSelectedItem();
				DayDate dateOfBirth = mDOBField.getDayDate();
				ResourceDBKey inHouseProKey = (ResourceDBKey) mInHouseProCtrl.getSelectedKey();

				PhoneNumber[] phoneNumbers = mContactInfoPanel.getPhoneNumberList();
				EmailAddress[] emailAddresses = mContactInfoPanel.getEmailAddressList();

				PriceScheduleDBKey scheduleKey = (PriceScheduleDBKey) mPriceScheduleComboBox.getSelectedDBKey();

				ResourceDBKey referringProviderKey = (ResourceDBKey) mReferringProviderCtrl.getSelectedKey();
				ResourceDBKey referringMarketingResourceKey = (ResourceDBKey) mReferringMarketingResourceCtrl.getSelectedKey();


				// Selection index 0 is sent as no doctor and as no specialist.
				ResourceDBKey physicianKey = mPhysicianCtrl.getSelectedIndex()!=0?
						(ResourceDBKey) mPhysicianCtrl.getSelectedItem():null;
						ResourceDBKey specialistKey = mSpecialistCtrl.getSelectedIndex()!=0?
								(ResourceDBKey) mSpecialistCtrl.getSelectedItem():null;

								PatientCRG.CreatePatientCR createPatientCR=null;

								// - create the patient

								if(NEW_OBJECT_ID.equals(selectedPaymentPlan.toString())) {
									createPatientCR = new PatientCRG.CreatePatientCR(
											mPaymentPlanPanel.getCreatePaymentPlanRequest(),
											personalName, locationKey, address, genderCode,	dateOfBirth, phoneNumbers, emailAddresses, 
											inHouseProKey, physicianKey, specialistKey, null, null, null, null, null,
											Entity.PRIMARY_CONTACT,  new DayDate(new Date()), tPlanName, tPlanInjuryCause, scheduleKey, referringProviderKey, referringMarketingResourceKey);
								}
								else {
									createPatientCR = new PatientCRG.CreatePatientCR(
											personalName, locationKey, address, genderCode, dateOfBirth, phoneNumbers, emailAddresses, 
											inHouseProKey, physicianKey, specialistKey, null, null, null, null, null,
											Entity.PRIMARY_CONTACT, new DayDate(new Date()), tPlanName, tPlanInjuryCause, scheduleKey, referringProviderKey, referringMarketingResourceKey);
								}

								response = SchedulingClient.issueRequest(createPatientCR);
			}
		}

		return response;

	}

	public PersonalName getPersonalName() {

		String firstName = mFirstNameField.getText().trim();
		String middleName = mMiddleNameField.getText().trim();
		String lastName = mLastNameField.getText().trim();
		PersonalNameTitleTypeDBKey titleKey=null;

		Object selectedTitle=mTitleComboBox.getSelectedItem();

		if(selectedTitle instanceof PersonalNameTitleTypeDBKey) {
			titleKey=(PersonalNameTitleTypeDBKey)selectedTitle;
		}

		PersonalName personalName = new PersonalName(titleKey, firstName, middleName, lastName);
		return personalName;
	}


}
