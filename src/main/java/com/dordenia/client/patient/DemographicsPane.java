/*
 * Builds a Swing form that shows one patient's demographics and contact details and writes edited
 * values back to a Patient. setPatient clears the widgets and then fills them from a patient.
 * updatePatientFromFields checks the inputs in a fixed order, copies them into a patient the
 * caller supplies, and throws IllegalArgumentException at the first bad value. Two fields track
 * the patient last handed in and the patient actually drawn. Lookup combos and search controls are
 * rebuilt when the client cache reports changes, and an inner listener on both contact panels
 * sends membership invites and updates the invitation status label.
 */
package com.dordenia.client.patient;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.contact.ExternalContactView;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.patient.MembershipStatus;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Registers itself as a cache listener while it is being built, so cacheChanged can reach an
 * instance as soon as the constructor has passed that point.
 */
public class DemographicsPane extends JPanel implements ICacheListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * These titles are static, so every pane shares them. A constructor call with a non-null
	 * argument overwrites them, and the static getters return whatever the most recent such call
	 * left.
	 */
	private static String sPublicHealthIDTitle = "MCare:";
	private static String sCastFieldTitle = "Cast:";
	private static String sLastFieldTitle = "Last:";
	private static String sPlanHolderSignatureLabel = "Signature";
	
	private static final String ALLERGIES_YES = "Yes";
	private static final String ALLERGIES_NO = "No";
	private static final String MARITAL_STATUS_SINGLE = "Single";
	private static final String MARITAL_STATUS_MARRIED = "Married";
	private static final String MARITAL_STATUS_OTHER = "Other";
	private static final String EMPLOYMENT_STATUS_FULL_TIME = "Full-Time";
	private static final String EMPLOYMENT_STATUS_PART_TIME = "Part-Time";
	private static final String EMPLOYMENT_STATUS_SEASONAL = "Seasonal";
	private static final String EMPLOYMENT_STATUS_RETIRED = "Retired";
	private static final String EMPLOYMENT_STATUS_FULL_TIME_STUDENT = "Full-Time Student";
	private static final String EMPLOYMENT_STATUS_PART_TIME_STUDENT = "Part-Time Student";
	private static final String EMPLOYMENT_STATUS_OTHER = "Other";
	
	private static final String CONTACT_TAB_TITLE          = "Contact Info.";
	private static final String ALT_CONTACT_TAB_TITLE      = "Alternate";
	private static final String EMERGENCY_CONTACT_TAB_TILE = "Emergency";
	private static final String GUARDIAN_CONTACT_TAB_TITLE = "Guardian";	
	
	/**
	 * Appends a colon and stores the result. A null title keeps the current value. A blank or
	 * all-space title becomes the empty string, because "  " plus ":" trims to ":". This title is
	 * never shortened, unlike the cast and last titles.
	 */
	private static void setPublicHealthIDTitle(String title)
	{
		if(title != null)
		{
			title = title + ":";
			title = !title.trim().equals(":") ? title : "";
			DemographicsPane.sPublicHealthIDTitle = title;
		}
	}

	/**
	 * Gets the public health ID label
	 * @return public health ID label
	 */
	public static String getPublicHealthIDTitle()
	{
		return sPublicHealthIDTitle;
	}
	
	/**
	 * Sets the last Field Label
	 * @param title New Label
	 */
	private static void setLastFieldTitle(String title)
	{
		if(title != null)
		{
			// A title longer than five characters is cut before the colon is added, so "Length"
			// becomes "Lengt:". A null title keeps the current value, and an empty one becomes the
			// empty string.
			title = title.length() > 5 ? title.substring(0, 5) : title;			
			title = title + ":";
			title = !title.trim().equals(":") ? title : "";
			DemographicsPane.sLastFieldTitle = title;
		}
	}
	
	/**
	 * Gets Last Field Label
	 * @return Last Field Label
	 */
	public static String getLastFieldTitle(){
		return sLastFieldTitle;
	}
	
	/**
	 * Sets the Cast Number Label
	 * @param title New Label
	 */
	private void setCastFieldTitle(String title)
	{
		// Follows the same rules as setLastFieldTitle: cut to five characters, add a colon, and
		// turn a blank result into "". Although it is an instance method, it writes the shared
		// static cast title.
		if(title != null)
		{
			title = title.length() > 5 ? title.substring(0, 5) : title;
			title = title + ":";
			title = !title.trim().equals(":") ? title : "";
			DemographicsPane.sCastFieldTitle = title;
		}
	}
	
	/**
	 * Gets current value for Cast Number Label
	 * @return current value
	 */
	public static String getCastFieldTitle(){
		return DemographicsPane.sCastFieldTitle;
	}
	
	/**
	 * Listeners run by notifyDemographicsActionListeners, which calls the last one added first.
	 */
	ArrayList<ActionListener> mDemographicsActionListeners = new ArrayList<ActionListener>(1);
	/**
	 * Set at the start of every setPatient call, including calls that return early. The invite
	 * listener reads it, and so do the provider refresh methods when they reselect the patient's
	 * keys.
	 */
	Patient mSelectedPatient = null;
	/**
	 * Changed only after setPatient has finished filling every widget, or when it is given null.
	 * Comparing against it lets setPatient skip refilling when it is handed the same object again.
	 */
	Patient mDisplayedPatient = null;
	
	// Text elements
	JTextField mFirstNameField = new JTextField(20);
	JTextField mMiddleNameField  = new TextFieldNoGrow(10);
	JTextField mLastNameField  = new JTextField(20);
	JTextField mPublicHealthIDField = new TextFieldNoGrow(10);
	JTextField mCastNumberField = new JTextField(15);
	JTextField mLastNumberField  = new JTextField(15);
	
	PersistentObjectComboBox mAllergiesCombo;
	PersistentObjectComboBox mMaritalStatusCombo;
	PersistentObjectComboBox mEmploymentStatusCombo;
	
	// Combo boxes
	JComboBox mGenderCombo;
	DBKeyComboBox mTitleCombo;
	DBKeyComboBox mClinicLocationCombo;
	
	// Date fields
	DateField mBirthDateField;
	DateField mDeathDateField;
	DateField mPlanHolderSignatureDateField;
	
	/**
	 * The label text is built from a static when the field is initialized, which happens before
	 * the constructor body runs.
	 */
	JCheckBox mPlanHolderSignatureCheckBox=new JCheckBox(sPlanHolderSignatureLabel + " On File");
	/**
	 * clearValues checks this box, so a new or cleared form starts with reminders enabled.
	 */
	JCheckBox mAppointmentRemindersEnabledCheckBox=new JCheckBox("e-Confirmations");

	// Physician search controls
	SearchResourceControl mFamilyPhysicianCtrl;
	SearchResourceControl mSpecialistPhysicianCtrl;
	SearchResourceControl mInHouseProfessionalCtrl;
	
	/**
	 * The spaces give the age label a width before any age is known. The birth-date listener built
	 * in getPersonalInfoPanel replaces the text.
	 */
	private JLabel mAgeLabel = new JLabel("          ");
	/**
	 * Visible only when self booking is available. updateMSBMembershipStatus fills it with colored
	 * HTML text.
	 */
	private JLabel msbInvitationStatusLabel = new JLabel("");
	
	
	JLabel mLastNameLabel = new JLabel("Last:");
	JLabel mFirstNameLabel = new JLabel("First:");
	JLabel mMiddleNameLabel = new JLabel("Middle:");
	JLabel mMaritalLabel = new JLabel("Marital:");
	JLabel mAllergyLabel = new JLabel("Allergy:");
	JLabel mFiller01Label = new JLabel(" ");
	JLabel mDobLabel = new JLabel("DOB:");
	JLabel mDodLabel = new JLabel("DOD:");
	JLabel mGenderLabel = new JLabel("Gender:");
	JLabel mIdLabel;
	JLabel mFiller02Label = new JLabel(" ");
	JLabel mDrLabel = new JLabel("Dr:");
	JLabel mSpecLabel = new JLabel("Spec:");
	JLabel mPractitionerLabel = new JLabel("Practitioner:");
	JLabel mLocationLabel = new JLabel("Location:");
	JLabel mTitleLabel = new JLabel("Salutation: ");
	JLabel mEmplLabel = new JLabel("Empl: ");
	/**
	 * These field initializers read the static titles before the constructor sets them from its
	 * arguments. getCustomShoeIDNumberPanel replaces both labels with new ones built from the
	 * updated titles, and setPatientFieldsEnabled then works on those replacements.
	 */
	JLabel mCastTitleLabel = new JLabel(sCastFieldTitle);
	JLabel mLastTitleLabel = new JLabel(sLastFieldTitle);
	
	// Memo field
	JTextArea mMemoField = new TabFocusTextArea(2, 30);
	
	//Memo Field (Alternate)
	JTextArea mAlternateMemoField = new TabFocusTextArea(2, 30);
		
	//Contact tabs for primary, alternate, emergency and guardian contacts
	JTabbedPane mContactTabbedPane;
	
	EntityContactInfoPanel mContactInfoPanel;
	EntityContactInfoPanel mAltContactInfoPanel;
	
	//Emergency and guardian contact views
	ExternalContactView mEmergencyContactView;
	ExternalContactView mGuardianContactView;
	
	/**
	 * Attached to both contact panels by install, which the constructor calls once those panels
	 * exist.
	 */
	final MSBInviteActionAdapter mMsbInviteAdapter = new MSBInviteActionAdapter();
	
	public DemographicsPane(String idLabel, String castLabel, String lastLabel)
	{
		// The static titles must be set first, because mIdLabel just below and the cast and last
		// labels in getCustomShoeIDNumberPanel read them.
		setPublicHealthIDTitle(idLabel);
		setCastFieldTitle(castLabel);
		setLastFieldTitle(lastLabel);			

		// Create the JLabel mIdLabel.
		mIdLabel = new JLabel(sPublicHealthIDTitle);
		
		mBirthDateField = new DateField(true, false);
		mDeathDateField = new DateField(true, false);
		mPlanHolderSignatureDateField=new DateField();
		// canPerformSelfBooking is asked once here. Later changes to the clinic's self-book flag
		// reach the panels only through setEnableMemberInvitations.
		mContactInfoPanel = new EntityContactInfoPanel(true, canPerformSelfBooking());
		mAltContactInfoPanel = new EntityContactInfoPanel(true, canPerformSelfBooking());
		// Each contact panel holds a link to the other. The invite listener uses getOtherPanel to
		// fall back when the preferred panel yields no email address.
		mContactInfoPanel.setOtherPanel(mAltContactInfoPanel);
		mAltContactInfoPanel.setOtherPanel(mContactInfoPanel);
		mAltContactInfoPanel.setAlternativeContactInfo(true);
				
		mEmergencyContactView = new ExternalContactView();
		mGuardianContactView = new ExternalContactView();
		// install adds listeners to both contact panels, so it must come after both are created.
		mMsbInviteAdapter.install();

		mPlanHolderSignatureCheckBox.setOpaque(false);
		mAppointmentRemindersEnabledCheckBox.setOpaque(false);

		mContactTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		mContactTabbedPane.setOpaque(false);
		mContactTabbedPane.addTab(CONTACT_TAB_TITLE, mContactInfoPanel);
		mContactTabbedPane.addTab(ALT_CONTACT_TAB_TITLE, mAltContactInfoPanel);
		mContactTabbedPane.addTab(EMERGENCY_CONTACT_TAB_TILE, mEmergencyContactView.getPanel());
		mContactTabbedPane.addTab(GUARDIAN_CONTACT_TAB_TITLE, mGuardianContactView.getPanel());
		
		// These update methods create their combo or search control on the first call. They must
		// run before getPersonalInfoPanel, which adds those widgets to the layout and would fail
		// on a missing one.
		updateClinicLocationCombo();

		PersonalNameTitleTypeDBKey[] nameTitleKeys = UtilityClient.getPersonalNameTitleTypeKeys();
		updateTitleCombo(nameTitleKeys);

		// The combo holds only Byte values. getGenderComboValue casts the selection back to Byte,
		// and setGenderComboValue selects by an equal Byte.
		Object[] genderCodes = { GenderCode.UNKNOWN_BYTE, GenderCode.FEMALE_BYTE, GenderCode.MALE_BYTE };
		mGenderCombo = new JComboBox(genderCodes);
		mGenderCombo.setRenderer(new GenderCodeListCellRenderer());
		mGenderCombo.setBackground(Color.WHITE);
		((JComponent)mGenderCombo.getEditor().getEditorComponent()).setOpaque(false);
		
		updateInHouseProfessionalCombo();
		updatePhysicianCombos();
		
		ArrayList<String> msList = new ArrayList<String>(3);
		msList.add(MARITAL_STATUS_SINGLE);
		msList.add(MARITAL_STATUS_MARRIED);
		msList.add(MARITAL_STATUS_OTHER);
		mMaritalStatusCombo = new PersistentObjectComboBox(msList, new NamedListCellRenderer(4), true);
		
		ArrayList<String> alList = new ArrayList<String>();
		alList.add(ALLERGIES_YES);
		alList.add(ALLERGIES_NO);
		mAllergiesCombo = new PersistentObjectComboBox(alList, new NamedListCellRenderer(3), true);
		
		ArrayList<String> emplList = new ArrayList<String>(4);
		emplList.add(EMPLOYMENT_STATUS_FULL_TIME);
		emplList.add(EMPLOYMENT_STATUS_PART_TIME);
		emplList.add(EMPLOYMENT_STATUS_SEASONAL);
		emplList.add(EMPLOYMENT_STATUS_FULL_TIME_STUDENT);
		emplList.add(EMPLOYMENT_STATUS_PART_TIME_STUDENT);
		emplList.add(EMPLOYMENT_STATUS_RETIRED);
		emplList.add(EMPLOYMENT_STATUS_OTHER);		
		mEmploymentStatusCombo = new PersistentObjectComboBox(emplList, new NamedListCellRenderer(8), true);
		
		// From here on, cache events call cacheChanged, which refreshes the provider, title,
		// location and invitation widgets.
		ClientCache.getCache().addCacheListener(this);

		setLayout(new BorderLayout(5, 5));
		
		// Information panel
		JPanel infoPane = new JPanel(new BorderLayout(1, 1));		
		infoPane.setOpaque(false);
			
		// Personal Information
		JPanel upperInfoPane = new JPanel();
		upperInfoPane.setOpaque(false);
		upperInfoPane.setLayout(new BoxLayout(upperInfoPane, BoxLayout.X_AXIS));
		// Building the personal panel also attaches the age listener to the birth date field and
		// runs it once.
		upperInfoPane.add(getPersonalInfoPanel());
		upperInfoPane.add(Box.createHorizontalStrut(2));		
		
		//Right info panel shows the cast & last numbers
		JPanel mRightCastLastPanel = getCustomShoeIDNumberPanel(castLabel, lastLabel); 
		
		//Main right side container panel
		JPanel mRightInfoPanel = new JPanel();
		mRightInfoPanel.setOpaque(false);
		mRightInfoPanel.setLayout(new BoxLayout(mRightInfoPanel, BoxLayout.Y_AXIS));		
		
		//Contact panel for 2nd slot
		mRightInfoPanel.add(mContactTabbedPane);
		
		//Cast shoe count panel
		mRightInfoPanel.add(mRightCastLastPanel);
		
		//Right container
		upperInfoPane.add(mRightInfoPanel);
		
		//Up infopan
		infoPane.add(upperInfoPane, BorderLayout.NORTH);

		//Lower pane contains the memo fields
		JPanel lowerInfoPane = new JPanel();
		lowerInfoPane.setOpaque(false);
		lowerInfoPane.setLayout(new BoxLayout(lowerInfoPane, BoxLayout.X_AXIS));

		//Show Memo Field		
		lowerInfoPane.add(getMemoPanel());		
	
		//Only add alt-Memo if hasPatientBilling Option
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling())
		{
			// The financial memo panel appears only when the clinic's price package includes
			// patient billing. mAlternateMemoField is still filled by setPatient and saved by
			// updatePatientFromFields in either case.
			lowerInfoPane.add(getAlternateMemoPanel());
		}
		
		//Add lower pane to the info pane
		infoPane.add(lowerInfoPane,BorderLayout.CENTER);
		
		//Actual Layout Manager

		this.setLayout(new BorderLayout(5, 5));
		// infoPane holds the personal panel and the contact tabs along the top, with the memo
		// panels in the centre below them.
		this.add(BorderLayout.CENTER,infoPane);
	}
	
	/**
	 * Handles the invite action from either contact panel. It picks an email address, sends an
	 * invite request for the selected patient, and offers a forced resend when the reply carries
	 * message code 2 or 3.
	 */
	private class MSBInviteActionAdapter implements ActionListener
	{
		private void install() 
		{
			mContactInfoPanel.addInviteActionListener(this);
			mAltContactInfoPanel.addInviteActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			// When the clinic does not allow self booking, the action does nothing even if it
			// fires.
			if (canPerformSelfBooking())
			{
				// The preferred panel is tried first and the other panel second. For example, if
				// the primary panel is preferred but has no usable email, and the alternate panel
				// has one valid entry, the invite goes to that alternate address.
				EntityContactInfoPanel preferredContactPane = mContactInfoPanel.getPreferredContact() ? mContactInfoPanel : mAltContactInfoPanel;
				
				EmailAddress receiverEmailAddress = getMSBInviteReceiverEmailAddress(preferredContactPane);
				if (receiverEmailAddress == null)
				{//No email address on the preferred contact
					//Try the other contact
					receiverEmailAddress = getMSBInviteReceiverEmailAddress(preferredContactPane.getOtherPanel());
				}
				
				Patient patient = getSelectedPatient();
				// With no selected patient or no usable address, the action ends without a
				// message.
				if (patient != null && receiverEmailAddress != null)
				{	
					UserCRG.IssueMSBMembershipInviteCR cr = new UserCRG.IssueMSBMembershipInviteCR();
					cr.setPatientKey(getSelectedPatient().getDBKey());
					cr.setEmailAddress(receiverEmailAddress);
					
					RequestResponse response = SchedulingClient.issueRequest(cr);
					
					if (!response.isOkay())
					{
						IResponseMessage message = response.getMessageDetail();
						if (message != null)
						{
							// For codes 2 and 3 the user is asked to confirm. Choice 0 resends the
							// same request with the force flag set and shows any failure of that
							// resend. Other choices end quietly. A reply with a message detail
							// whose code is neither 2 nor 3 shows no dialog.
							if (message.getMessageCode() == 2 || message.getMessageCode() == 3) 
							{
								switch(ExceptionHandler.showConfirm(DemographicsPane.this, response))
								{
									case 0:
										cr.setForceInvite(true);
										response = SchedulingClient.issueRequest(cr);
										if(!response.isOkay())
											ExceptionHandler.showMessage(DemographicsPane.this, response);
										break;
									default:
										break;
								}
							}
						}
						else
							ExceptionHandler.showMessage(DemographicsPane.this, response);
					}
					
					// response now holds either the first reply or the forced one. On success its
					// detail is cast to the new membership status, and the label reads "Invite
					// sent." because reInvited is true.
					if (response.isOkay())
					{
						MembershipStatus msbMembershipStatus = (MembershipStatus)response.getDetail();
						updateMSBMembershipStatus(msbMembershipStatus, true);
					}
				}
			}
		}
		
		/**
		 * Returns the panel's default email when there is one. Otherwise it returns the first list
		 * entry that is non-null and has a valid address string, or null if there is no such
		 * entry.
		 */
		private EmailAddress getMSBInviteReceiverEmailAddress(EntityContactInfoPanel contactInfoPane)
		{
			EmailAddress emailAddress = contactInfoPane.getDefaultEmailAddress();
			if (emailAddress == null)
			{
				EmailAddress[] emailList = contactInfoPane.getEmailAddressList();
				if (emailList != null && emailList.length > 0)
				{
					for(int i = 0; i < emailList.length; i++)
					{
						if (emailList[i] != null && StringUtilities.isValid(emailList[i].getAddress()))
						{
							emailAddress = emailList[i];
							break;
						}
					}
				}
			}
			return emailAddress;
		}

	}
	
	/**
	 * Loads data associated with each of the ComboBoxes.
	 */
	public void loadUserOptions()
	{
		// Each lookup is called only for what the call itself does. The returned values are
		// discarded.
		ClinicClient.getClinicLocations();

		UtilityClient.getPersonalNameTitleTypeKeys();
		
		ResourceClient.getInternalProviderKeys(true);
	}
	
	/**
	 * Determines whether self booking is available for the clinic.
	 * @return true if it is, false otherwise.
	 */
	public boolean canPerformSelfBooking()
	{
		// A null clinic counts as no self booking.
		Clinic clinic = ClinicClient.getClinic();
		if (clinic != null && clinic.isSelfBook())
			return true;
		else
			return false;
	}
	
		
	/**
	 * Builds the treatment memo panel.
	 * @return memo panel
	 */
	private JPanel getMemoPanel()
	{
		// GridLayout(1, 1) makes the scroll pane fill the panel. The overridden insets leave 20
		// pixels at the top, against 10 on the other sides, below the titled border's caption.
		JPanel panel = new JPanel(new GridLayout(1, 1))
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Insets getInsets() 
			{
				return new Insets(20, 10, 10, 10);
			}
		};
		panel.setOpaque(false);
		panel.setBorder(new TitledBorder("Treatment Memo"));
		// put the memo panel in a scroll pane
		JScrollPane scrollPane = new JScrollPane(mMemoField, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		panel.add(scrollPane);	
		
		return panel;
	}
	
	/**
	 * Same construction as getMemoPanel, but bound to the alternate memo field and titled
	 * Financial Memo.
	 */
	private JPanel getAlternateMemoPanel()
	{
		JPanel panel = new JPanel(new GridLayout(1, 1))
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Insets getInsets() 
			{
				return new Insets(20, 10, 10, 10);
			}
		};
		panel.setOpaque(false);
		panel.setBorder(new TitledBorder("Financial Memo"));
		// put the memo panel in a scroll pane
		JScrollPane scrollPane = new JScrollPane(mAlternateMemoField, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		panel.add(scrollPane);	
		
		return panel;
	}
	/**
	 * Right side panel with the signature and reminder options and the cast and last numbers.
	 * @return the panel
	 */
	private JPanel getCustomShoeIDNumberPanel(String castLabel, String lastLabel)
	{
		// Checking the box enables the signature date. Unchecking it clears and disables the date,
		// so an unchecked box does not keep an old date in the field.
		mPlanHolderSignatureCheckBox.addActionListener(new ActionListener() 
		{					
			public void actionPerformed(ActionEvent arg0) 
			{
				if(mPlanHolderSignatureCheckBox.isSelected())
				{
					mPlanHolderSignatureDateField.setEnabled(true);
				}
				else
				{
					mPlanHolderSignatureDateField.clear();
					mPlanHolderSignatureDateField.setEnabled(false);
				}
			}
		});
		// Nine columns and three content rows. Row 1 holds the signature box, its date, the
		// reminders box and the invite status. Rows 3 and 5 hold the cast and last fields, each
		// spanning columns 3 through 9.
		String colSpecs = "pref,4dlu,right:pref:grow(0.4),4dlu,pref,16dlu,pref,4dlu,right:pref:grow(0.6)";
		String rowSpecs = "pref,2dlu,pref,2dlu,pref";
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), new JPanel());
		
		builder.add(mPlanHolderSignatureCheckBox, cc.xyw(1, 1, 3));
		builder.add(mPlanHolderSignatureDateField, cc.xy(5, 1));
		builder.add(mAppointmentRemindersEnabledCheckBox, cc.xy(7, 1));
		builder.add(msbInvitationStatusLabel, cc.xy(9, 1));
		// The visibility is set from the current clinic here and changed later by
		// setEnableMemberInvitations.
		msbInvitationStatusLabel.setVisible(canPerformSelfBooking());
		
		//Cast Label
		mCastTitleLabel = new JLabel(sCastFieldTitle);
		mLastTitleLabel = new JLabel(sLastFieldTitle);
		
		//Add Cast Label and field
		builder.add(mCastTitleLabel,cc.xy(1, 3));
		builder.add(mCastNumberField, cc.xyw(3, 3,7));
		//Add Last Label and field
		builder.add(mLastTitleLabel, cc.xy(1, 5));
		builder.add(mLastNumberField, cc.xyw(3, 5,7));
		builder.setBorder(BorderFactory.createEmptyBorder(5, 6, 0, 6));

		return builder.getPanel();
	}

	/**
	 * The personal information panel is used to display the main demographics describing the patient.
	 * @return Personal information panel
	 */
	Container getPersonalInfoPanel()
	{
		// Anonymous subclass whose only purpose is to fix the insets around the titled border.
		JPanel personalInfoPanel = new JPanel()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Insets getInsets() 
			{
				return new Insets(20, 10, 10, 5);
			}
		};
		personalInfoPanel.setOpaque(false);

		// Show the structure of a layout for a demographics screen
		String colSpecs = "right:pref,2dlu,pref,4dlu,pref,4dlu,right:pref,2dlu,pref,fill:pref:grow(1.0)";
		// Ten columns and 21 rows. Odd rows carry widgets and even rows are spacing gaps, so the
		// row numbers used below go up by two.
		String rowSpecs= "pref,2dlu,pref,2dlu,fill:pref,2dlu,pref,2dlu,pref,8dlu,pref,2dlu,pref,8dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref";

		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), personalInfoPanel);

		CellConstraints cc = new CellConstraints();
		// row #1
		builder.add(mLastNameLabel, cc.xy(1, 1));
		builder.add(mLastNameField,cc.xyw(3, 1, 8));

		// row #3
		builder.add(mFirstNameLabel, cc.xy(1, 3));
		builder.add(mFirstNameField, cc.xyw(3, 3, 8));
		
		// row #5
		builder.add(mMiddleNameLabel, cc.xy(1, 5));
		builder.add(mMiddleNameField, cc.xy(3, 5));
		builder.add(mTitleLabel, cc.xy(7, 5));
		builder.add(mTitleCombo, cc.xy(9, 5));

		// row #7
		builder.add(mMaritalLabel, cc.xy(1, 7));
		builder.add(mMaritalStatusCombo, cc.xy(3, 7));
		builder.add(mEmplLabel, cc.xy(7, 7));
		builder.add(mEmploymentStatusCombo, cc.xy(9, 7));

		// row #9
		builder.add(mAllergyLabel, cc.xy(1, 9));
		builder.add(mAllergiesCombo, cc.xy(3, 9));
		
		// row #11
		builder.add(mDobLabel, cc.xy(1, 11));
		builder.add(mBirthDateField, cc.xy(3, 11));
		builder.add(mAgeLabel, cc.xy(5, 11));
		builder.add(mDodLabel, cc.xy(7, 11));
		builder.add(mDeathDateField, cc.xy(9, 11));

		// row #13
		builder.add(mGenderLabel, cc.xy(1, 13));
		builder.add(mGenderCombo, cc.xy(3, 13));
		builder.add(mIdLabel, cc.xy(7, 13));
		builder.add(mPublicHealthIDField, cc.xy(9, 13));

		// row #15
		builder.add(mDrLabel, cc.xy(1, 15));
		// Each search control is added through its getComponent and spans columns 3 through 9,
		// matching the width the name fields use.
		builder.add(mFamilyPhysicianCtrl.getComponent(), cc.xyw(3, 15, 7));

		// row #17
		builder.add(mSpecLabel, cc.xy(1, 17));
		builder.add(mSpecialistPhysicianCtrl.getComponent(), cc.xyw(3, 17, 7));

		// row #19
		builder.add(mPractitionerLabel, cc.xy(1, 19));
		builder.add(mInHouseProfessionalCtrl.getComponent(), cc.xyw(3, 19, 7));

		// row #21
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations())
		{
			// The location row is laid out only when the clinic's package includes multiple
			// locations. The combo still exists, and updatePatientFromFields reads it in every
			// case.
			builder.add(mLocationLabel, cc.xy(1, 21));
			builder.add(mClinicLocationCombo, cc.xyw(3, 21, 7));
		}

		personalInfoPanel.setBorder(new TitledBorder("Personal Information"));
		
		// Final local copies so the anonymous listener below can use them.
		final DateField dobField = mBirthDateField;
		final JLabel ageField = mAgeLabel;
		ActionListener dateFieldListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				GregorianCalendar dobCal = dobField.getDate();
				if (dobCal == null)
				{
					ageField.setText(null);
				}
				else
				{
					// compute
					GregorianCalendar cal = new GregorianCalendar();
					// Starts at -1 and counts how many whole years can be stepped back from now
					// while still being after the birth date. For a birth date two years and one
					// day ago, the count goes 0, 1, 2, and then stops when now minus three years
					// is no longer after it, giving an age of 2. A birth date in the future stops
					// at -1, and the loop never counts past 120.
					int ageInYears = -1; 
					while (ageInYears < 120)
					{
						if (!cal.after(dobCal)) break;
						ageInYears++;
						cal.add(Calendar.YEAR, -1);
					}
					
					// -1 means the current time is not after the birth date.
					if (ageInYears < 0)
					{
						ageField.setText("prebirth");
					}
					else if (ageInYears >= 120)
					{
						ageField.setText(">120 years");
					}
					else if (ageInYears == 1)
					{
						ageField.setText("1 year");
					}
					else
					{
						ageField.setText(ageInYears + " years");
					}
				}
			}
		};
		dobField.addDateChangeListener(dateFieldListener);
		// Runs the listener once so the age label matches whatever date the field already holds.
		dateFieldListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));

		return personalInfoPanel;
	}

	/**
	 * Creates a new PersonalName object representing the demographic
	 * information entered.
	 * @return a PersonalName object containing the demographic data.
	 */
	public PersonalName createPersonalName() throws IllegalArgumentException
	{
		// Uses whatever title key is selected and trims the three name texts. Any argument check
		// is left to the PersonalName constructor.
		PersonalNameTitleTypeDBKey titleKey = (PersonalNameTitleTypeDBKey)mTitleCombo.getSelectedDBKey();
		String first = mFirstNameField.getText().trim();
		String middle = mMiddleNameField.getText().trim();
		String last = mLastNameField.getText().trim();

		return new PersonalName(titleKey, first, middle, last);
	}
	
	/**
	 * Updates the patient with the demographic information.
	 * @param patient the Patient whose data will be updated.
	 */	
	public void updatePatientFromFields(Patient patient) throws IllegalArgumentException
	{
		try
		{
			// Any IllegalArgumentException raised while building or applying the name is replaced
			// with the single message "must have last name".
			patient.getPersonalName().update(createPersonalName());
		}
		catch (IllegalArgumentException e)
		{
			throw new IllegalArgumentException("must have last name");
		}
		
		// Checking stops at the first invalid value, but values already set on the patient before
		// that point stay set. For example, a bad death date leaves the name, gender, ID and birth
		// date already updated.
		byte gender = getGenderComboValue();
		patient.setGenderCode(gender);
		patient.setPublicHealthID(mPublicHealthIDField.getText().trim());
		// On an invalid date, getErrorMessage receives a word naming the field, and its result
		// becomes the exception message.
		if (mBirthDateField.hasValidValue())
		{
			patient.setBirthDay(mBirthDateField.getDayDate());
		}
		else
		{
			throw new IllegalArgumentException(mBirthDateField.getErrorMessage("birth"));			
		}
		
		if (mDeathDateField.hasValidValue())
		{
			patient.setDeathDate(mDeathDateField.getDayDate());
		}
		else
		{
			throw new IllegalArgumentException(mDeathDateField.getErrorMessage("death"));			
		}

		// The signature date is checked whatever the state of the checkbox.
		if(mPlanHolderSignatureDateField.hasValidValue())
		{
			patient.setPlanHolderSignatureDay(mPlanHolderSignatureDateField.getDayDate());
		}
		else
		{
			throw new IllegalArgumentException(mPlanHolderSignatureDateField.getErrorMessage("signature"));
		}
		patient.setPlanholderSignatureOnFile(mPlanHolderSignatureCheckBox.isSelected());
		patient.setAppointmentRemindersEnabled(mAppointmentRemindersEnabledCheckBox.isSelected());
		
		//Family Doctor Key
		ResourceDBKey key = (ResourceDBKey) mFamilyPhysicianCtrl.getSelectedKey();
		patient.setPhysicianKey(key);

		//Specialist Key
		key = (ResourceDBKey) mSpecialistPhysicianCtrl.getSelectedKey();
		patient.setSpecialistKey(key);
		
		//In-House Professional Key
		key = (ResourceDBKey)mInHouseProfessionalCtrl.getSelectedKey();
		patient.setInHouseProfessionalKey(key);

		// The cast expects the location combo to hold ClinicLocationDBKey items.
		ClinicLocationDBKey locationKey = (ClinicLocationDBKey)mClinicLocationCombo.getSelectedDBKey();
		patient.setClinicLocationKey(locationKey);
		
		patient.setAllergiesStatus(getAllergiesComboValue());

		patient.setMaritalStatus(getMaritalStatusComboValue());
		patient.setEmploymentStatus(getEmploymentStatus());
		
		// Postal codes are checked only after all the personal fields. The message is "invalid "
		// plus the lowercased postal-code title for the address's country, or for the clinic's
		// default country when the country is blank.
		if (!mContactInfoPanel.isValidPostalCodeOrNull())
		{
			// Throw ex w/ appropriate message
			final Address address = getAddress();
			final boolean isDefaultCountry = StringUtilities.isBlank(address.getCountry());
			final CountryCode countryCode = isDefaultCountry ? CountryUtils.getDefaultCountryCodeForClinic() 
					: CountryCode.get(address.getCountry());
			final String pcTitle = CountryUtils.getPostalCodeTitleBasedOnCountry(countryCode);
			throw new IllegalArgumentException("invalid " + pcTitle.toLowerCase());
		}

		if (!mAltContactInfoPanel.isValidPostalCodeOrNull())
		{
			// Throw ex w/ appropriate message
			final Address address = getAltAddress();
			final boolean isDefaultCountry = StringUtilities.isBlank(address.getCountry());
			final CountryCode countryCode = isDefaultCountry ? CountryUtils.getDefaultCountryCodeForClinic()
					: CountryCode.get(address.getCountry());
			final String pcTitle = CountryUtils.getPostalCodeTitleBasedOnCountry(countryCode);
			throw new IllegalArgumentException("invalid " + pcTitle.toLowerCase() + " for alternate contact");
		}
		
		// Addresses, contact lists, memos and external contacts are copied only once both postal
		// code checks pass.
		patient.setAddress(getAddress());
		patient.setPhoneNumbers(mContactInfoPanel.getPhoneNumberList());
		patient.setAlternatePhoneNumbers(mAltContactInfoPanel.getPhoneNumberList());
		patient.setEmailAddresses(mContactInfoPanel.getEmailAddressList());
		patient.setAlternateEmailAddresses(mAltContactInfoPanel.getEmailAddressList());
		patient.setAlternateAddress(getAltAddress());
		// Cast and last numbers and the memos are stored untrimmed, unlike the name and ID fields.
		patient.setCastBoxNumber(mCastNumberField.getText());
		patient.setLastBoxNumber(mLastNumberField.getText());
		patient.setMemo(mMemoField.getText());
		patient.setAlternateMemo(mAlternateMemoField.getText());
		patient.setPreferredContact(getPreferredContact());
		patient.setEmergencyExternalContact(mEmergencyContactView.getExternalContact());
		patient.setGuardianExternalContact(mGuardianContactView.getExternalContact());
	}
	
	/**
	 * Re-displays a patient to refresh the UI
	 */
	public void redisplayPatient()
	{
		// Does nothing when no patient has been displayed.
		if(mDisplayedPatient != null)
			setPatient(mDisplayedPatient);
	}
	
	/**
	 * Sets the Patient for display in the demographics window.
	 * @param patient the Patient to display.
	 */
	public void setPatient(Patient patient)
	{
		// Recorded before any check, so even a call that returns early leaves the selection
		// pointing at the argument.
		mSelectedPatient = patient;
		
		if (patient == null)
		{
			clearValues();
			mDisplayedPatient = patient;
			return;
		}
		
		// The check is on object identity. Handing back the same object skips the refill and
		// leaves edits in the widgets as they are, while a different object with the same content
		// is redrawn.
		if (patient == mDisplayedPatient)
		{
			return;
		}
		
		// Clears every field first; the lines below then overwrite each one from the patient.
		clearValues();

		mTitleCombo.setSelectedItem(patient.getPersonalName().getTitleTypeKey());
		setTextFieldValue(mFirstNameField, patient.getFirstName());
		setTextFieldValue(mMiddleNameField, patient.getMiddleName());
		setTextFieldValue(mLastNameField, patient.getLastName());
		setGenderComboValue(patient.getGenderCode());

		setTextFieldValue(mPublicHealthIDField, patient.getPublicHealthID());

		mBirthDateField.setDate(patient.getBirthDay());
		mDeathDateField.setDate(patient.getDeathDate());
		mPlanHolderSignatureDateField.setDate(patient.getPlanHolderSignatureDay());
		mPlanHolderSignatureCheckBox.setSelected(patient.isPlanholderSignatureOnFile());
		mAppointmentRemindersEnabledCheckBox.setSelected(patient.isAppointmentRemindersEnabled());
		
		//Family Doctor
		mFamilyPhysicianCtrl.setSelectedItem(patient.getPhysicianKey(), true);
		//Specialist
		mSpecialistPhysicianCtrl.setSelectedItem(patient.getSpecialistKey(), true);
		//In-house Professional
		mInHouseProfessionalCtrl.setSelectedItem(patient.getInHouseProfessionalKey(), true);
		//Clinic location
		mClinicLocationCombo.setSelectedItem(patient.getClinicLocationKey());
		
		setAllergiesComboValue(patient.getAllergiesStatus());
		
		setMaritalStatusComboValue(patient.getMaritalStatus());
		
		setEmploymentStatus(patient.getEmploymentStatus());
		
		Address address = patient.getAddress();
		mContactInfoPanel.setEntityName(patient.getEntityName());
		mContactInfoPanel.setAddress(address);		
		
		Address altAddress = patient.getAlternateAddress();
		mAltContactInfoPanel.setAddress(altAddress);
		mAltContactInfoPanel.setEntityName(patient.getEntityName());

		// Arrays.asList throws NullPointerException on a null array, so the patient's phone and
		// email arrays must not be null.
		mContactInfoPanel.setPhoneNumberList(Arrays.asList(patient.getPhoneNumbers()));		
		mAltContactInfoPanel.setPhoneNumberList(Arrays.asList(patient.getAlternatePhoneNumbers()));	
		
		mContactInfoPanel.setEmailAddressList(Arrays.asList(patient.getEmailAddresses()));			
		mAltContactInfoPanel.setEmailAddressList(Arrays.asList(patient.getAlternateEmailAddresses()));
	
		mCastNumberField.setText(patient.getCastBoxNumber());
		mLastNumberField.setText(patient.getLastBoxNumber());
		mMemoField.setText(patient.getMemo());
		mAlternateMemoField.setText(patient.getAlternateMemo());
		
		// setPreferredContact calls compareTo on the value, so the patient's preferred contact
		// must not be null.
		setPreferredContact(patient.getPreferredContact());
		
		// Without self booking the status label is blanked instead of showing a status.
		if(canPerformSelfBooking())
			updateMSBMembershipStatus(patient.getMembershipStatus(), false);
		else
			msbInvitationStatusLabel.setText("");
		
		mEmergencyContactView.setExternalContact(patient.getEmergencyExternalContact());
		mGuardianContactView.setExternalContact(patient.getGuardianExternalContact());
		
		// Marked as displayed only after every widget has been filled.
		mDisplayedPatient = patient;

		this.repaint();
	}
	
	/**
	 * Displays the membership invitation status of the patient.
	 */
	void updateMSBMembershipStatus(MembershipStatus msbInvitationStatus, boolean reInvited)
	{
		// No status, or no sent time, gives red "Invite not sent.". A registration time gives blue
		// "Invite accepted". Otherwise the label is green "Invite sent." for a first invite or one
		// just issued, and green "Invited." for an earlier invite.
		String label = "<html><font color=\"red\">Invite not sent.</font></html>";
		
		if (msbInvitationStatus != null && msbInvitationStatus.getInvitationSentDateTime() != null)
		{
			if (msbInvitationStatus.getMemberRegistrationDateTime() != null)
				label = "<html><font color=\"blue\">Invite accepted</font></html>";
			else
			{
				if (msbInvitationStatus.isFirstInvite() || reInvited)
					label = "<html><font color=\"green\">Invite sent.</font></html>";
				else
					label = "<html><font color=\"green\">Invited.</font></html>";
			}
		}
		msbInvitationStatusLabel.setText(label);
	}
	
	Patient getSelectedPatient()
	{
		return mSelectedPatient;
	}
	
	Address getAddress()
	{
		return  mContactInfoPanel.getAddress();
	}
	Address getAltAddress()
	{
		return mAltContactInfoPanel.getAddress();
	}
	
	/**
	 * Gets the preferred contact
	 * 
	 * @return Integer Value representing preferred contact
	 */
	public Integer getPreferredContact()
	{
		// Primary is the default. Only the preferred flag on the alternate panel switches to
		// alternate, so when neither flag is set the result is primary.
		Integer preferredContact = Entity.PRIMARY_CONTACT;
		
		if (mAltContactInfoPanel.getPreferredContact())
			preferredContact = Entity.ALTERNATE_CONTACT;
		
		return preferredContact;
	}
	
	/**
	 * Sets the preferred contact
	 * 
	 * @param preferredContact Integer Value representing preferred contact 
	 */
	public void setPreferredContact(Integer preferredContact)
	{
		// Any value other than PRIMARY_CONTACT selects the alternate panel.
		if (preferredContact.compareTo(Entity.PRIMARY_CONTACT) == 0)
		{
			mContactInfoPanel.setPreferredContact(true);
			mAltContactInfoPanel.setPreferredContact(false);
		}
		else
		{
			mContactInfoPanel.setPreferredContact(false);
			mAltContactInfoPanel.setPreferredContact(true);
		}
	}
	
	public void setPatientFieldsEnabled(boolean enabled)
	{
		mLastNameLabel.setEnabled(enabled);
		mFirstNameLabel.setEnabled(enabled);
		mMiddleNameLabel.setEnabled(enabled);
		mMaritalLabel.setEnabled(enabled);
		mAllergyLabel.setEnabled(enabled);
		mFiller01Label.setEnabled(enabled);
		mDobLabel.setEnabled(enabled);
		mDodLabel.setEnabled(enabled);
		mGenderLabel.setEnabled(enabled);
		mIdLabel.setEnabled(enabled);
		mFiller02Label.setEnabled(enabled);
		mDrLabel.setEnabled(enabled);
		mAgeLabel.setEnabled(enabled);
		mSpecLabel.setEnabled(enabled);
		mPractitionerLabel.setEnabled(enabled);
		mLocationLabel.setEnabled(enabled);
		mTitleLabel.setEnabled(enabled);
		mEmplLabel.setEnabled(enabled);
		mCastTitleLabel.setEnabled(enabled);
		mLastTitleLabel.setEnabled(enabled);
		
		mTitleCombo.setEnabled(enabled);
		mFirstNameField.setEnabled(enabled);
		mMiddleNameField.setEnabled(enabled);
		mLastNameField.setEnabled(enabled);
		mMaritalStatusCombo.setEnabled(enabled);
		mEmploymentStatusCombo.setEnabled(enabled);
		mAllergiesCombo.setEnabled(enabled);
		mGenderCombo.setEnabled(enabled);
		mPublicHealthIDField.setEnabled(enabled);
		mBirthDateField.setEnabled(enabled);
		mDeathDateField.setEnabled(enabled);
		mFamilyPhysicianCtrl.setEnabled(enabled);		
		mSpecialistPhysicianCtrl.setEnabled(enabled);		
		mInHouseProfessionalCtrl.setEnabled(enabled);		
		mClinicLocationCombo.setEnabled(enabled);		
		mCastNumberField.setEnabled(enabled);
		mLastNumberField.setEnabled(enabled);
		mContactInfoPanel.setFieldsEnabled(enabled);
		mAltContactInfoPanel.setFieldsEnabled(enabled);
		// The invite action is enabled only while editing is off, the reverse of the other fields.
		mContactInfoPanel.enableMSBInviteAction(!enabled);
		mAltContactInfoPanel.enableMSBInviteAction(!enabled);
		mMemoField.setEditable(enabled);
		mAlternateMemoField.setEditable(enabled);
		mPlanHolderSignatureCheckBox.setEnabled(enabled);
		mAppointmentRemindersEnabledCheckBox.setEnabled(enabled);
		// When enabling, the signature date follows the checkbox, so it stays disabled while the
		// box is unchecked.
		if (enabled)
		{
			mPlanHolderSignatureDateField.setEnabled(mPlanHolderSignatureCheckBox.isSelected());
		}
		else
		{
			mPlanHolderSignatureDateField.setEnabled(enabled);
		}
		
		mEmergencyContactView.setFieldsEnabled(enabled);
		mGuardianContactView.setFieldsEnabled(enabled);
		
		this.repaint();
	}
		
	void setTextFieldValue(JTextField field, String value)
	{
		// Passes the value through nullToEmpty before setting it; clearValues relies on this to
		// blank fields by passing null.
		field.setText(ConvertPersistent.nullToEmpty(value));
	}
	
	private void setAllergiesComboValue(byte val)
	{
		// Stored codes are 0 for No and 1 for Yes. Any other value clears the selection.
		switch(val){
			case 0:			
				mAllergiesCombo.setSelectedItem(ALLERGIES_NO);
				break;
			case 1:
				mAllergiesCombo.setSelectedItem(ALLERGIES_YES);
				break;
			default:
				mAllergiesCombo.setSelectedItem(null);
				break;
		}
		
	}
	
	private byte getAllergiesComboValue()
	{
		// Compares by identity against the same constants that were put into the combo at
		// construction. No selection gives -1, which setAllergiesComboValue maps back to no
		// selection.
		if(mAllergiesCombo.getSelectedItem() == ALLERGIES_YES)
			return 1;
		else if(mAllergiesCombo.getSelectedItem() == ALLERGIES_NO)
			return 0;
		return -1;
	}
	
	private void setGenderComboValue(byte val)
	{
		// The combo is not made editable, so a code outside the three Byte values leaves the
		// current selection in place.
		mGenderCombo.setSelectedItem(new Byte(val));
	}
	
	private byte getGenderComboValue()
	{
		// The combo holds only Byte items and no shown code selects null in it, so the cast finds
		// a Byte.
		return ((Byte)mGenderCombo.getSelectedItem()).byteValue();
	}
	
	private void setMaritalStatusComboValue(byte val)
	{
		// 0 is Single, 1 is Married and 2 is Other. Any other value clears the selection.
		switch(val){
		case 0:			
			mMaritalStatusCombo.setSelectedItem(MARITAL_STATUS_SINGLE);
			break;
		case 1:
			mMaritalStatusCombo.setSelectedItem(MARITAL_STATUS_MARRIED);
			break;
		case 2:
			mMaritalStatusCombo.setSelectedItem(MARITAL_STATUS_OTHER);
			break;
		default:
			mMaritalStatusCombo.setSelectedItem(null);
			break;
		}
	}
	
	/**
	 * Identity comparison against the constants, as in getAllergiesComboValue. -1 when nothing is
	 * selected.
	 */
	private byte getMaritalStatusComboValue()
	{
		if(mMaritalStatusCombo.getSelectedItem() == MARITAL_STATUS_SINGLE)
			return 0;
		else if(mMaritalStatusCombo.getSelectedItem() == MARITAL_STATUS_MARRIED)
			return 1;
		else if(mMaritalStatusCombo.getSelectedItem() == MARITAL_STATUS_OTHER)
			return 2;
		return -1;
	}

	
	
	
	/**
	 * Title, gender and in-house professional are left untouched, and setPatient sets them from
	 * the next patient. The location resets to the default entry location rather than to empty.
	 */
	public void clearValues()
	{
		setTextFieldValue(mFirstNameField, null);
		setTextFieldValue(mMiddleNameField, null);
		setTextFieldValue(mLastNameField, null);

		mBirthDateField.clear();
		mDeathDateField.clear();
		mPlanHolderSignatureDateField.clear();//clear date
		mPlanHolderSignatureDateField.setEnabled(false);//disable
		mPlanHolderSignatureCheckBox.setSelected(false);//uncheck check-box
		mAppointmentRemindersEnabledCheckBox.setSelected(true);//check to receive appointment reminders
		setTextFieldValue(mPublicHealthIDField, null);
		mFamilyPhysicianCtrl.setSelectedItem(null);
		mSpecialistPhysicianCtrl.setSelectedItem(null);
		mMaritalStatusCombo.setSelectedItem(null);
		mEmploymentStatusCombo.setSelectedItem(null);
		mAllergiesCombo.setSelectedItem(null);
	    mClinicLocationCombo.setSelectedItem(SchedulingClient.getDefaultEntryLocationKey());
		mContactInfoPanel.clearValues();
		mAltContactInfoPanel.clearValues();
		mCastNumberField.setText("");
		mLastNumberField.setText("");
		mMemoField.setText("");
		mAlternateMemoField.setText("");
		
		mEmergencyContactView.setExternalContact(null);
		mGuardianContactView.setExternalContact(null);
	}
	
	void notifyDemographicsActionListeners(ActionEvent event)
	{
		// Runs from the end of the list, so the last listener added is called first. A listener
		// that removes itself does not shift the indices still to be visited.
		for(int c = mDemographicsActionListeners.size() - 1; c >= 0; c--)
		{
			ActionListener next = mDemographicsActionListeners.get(c);
			next.actionPerformed(event);
		}
	}
	
	void updateClinicLocationCombo() 
	{
		Collection<ClinicLocationDBKey> clinicLocationKeys = ClinicClient.getClinicLocationKeys();
		// The first call creates the combo. Later calls swap in a new model built from the current
		// keys, and a DefaultComboBoxModel built from a non-empty Vector selects its first
		// element. The earlier choice is therefore lost until setPatient or clearValues sets it
		// again.
		if(mClinicLocationCombo == null)
		{
			mClinicLocationCombo = new DBKeyComboBox(clinicLocationKeys, new NamedListCellRenderer(25));
		}
		else
		{
			mClinicLocationCombo.setModel(new DefaultComboBoxModel(new Vector<ClinicLocationDBKey>(clinicLocationKeys)));
		}
	}
	
	void updateInHouseProfessionalCombo()
	{
		//Get List of Professionals from Client Cache
		ResourceDBKey[] inHouseProfessionalKeys = ResourceClient.getSupervisingInternalProviderKeys(true);

		//Template for standard Resource to be search on keys from Cache
		Resource resourceWithValues = new Resource();
		// The values template and the filter template differ only in the external flag; both go to
		// the search control when it is created.
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithValues.setProvider(true);
		resourceWithValues.setSupervises(true);
		resourceWithValues.setExternal(false);
		
		//filter to be used to select proper set of records
		Resource resourceWithFilters = new Resource();	
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithFilters.setProvider(true);
		resourceWithFilters.setSupervises(true);	
		resourceWithFilters.setExternal(true);
		
		// Created only once. Every call replaces the items with the current keys and then
		// reselects the selected patient's key from the new list.
		if(mInHouseProfessionalCtrl == null)
		{
				mInHouseProfessionalCtrl = new SearchResourceControl(
						"Practitioner Search", resourceWithValues, resourceWithFilters, 15, 
						26, true, false, false, false,  
						null, true, true);
		}
		mInHouseProfessionalCtrl.replaceAllItems(inHouseProfessionalKeys);
		if(mSelectedPatient != null)
		{
			mInHouseProfessionalCtrl.setSelectedItem(mSelectedPatient.getInHouseProfessionalKey(), true);
		}
	}
	
	/**
	 * Sets up the name title combo box
	 * @param nameTitleTypeKeys the array of possible name title types
	 */
	void updateTitleCombo(PersonalNameTitleTypeDBKey[] nameTitleTypeKeys) 
	{
		// Created on the first call, with items replaced on every call. Nothing here reselects the
		// patient's title.
		if(mTitleCombo == null)
		{
			mTitleCombo = new DBKeyComboBox(new NamedListCellRenderer(4), 
				true);
		}
		mTitleCombo.replaceAllItems(nameTitleTypeKeys);
	}
	
	void updatePhysicianCombos()
	{
		ResourceDBKey[] physicianKeys = ResourceClient.getExternalProviderKeys(true);
		
		// Both controls receive the same external provider keys, and each keeps its own search
		// window title.
		mFamilyPhysicianCtrl = updatePhysicianControl(mFamilyPhysicianCtrl, physicianKeys, "Doctor Search");
		mSpecialistPhysicianCtrl = updatePhysicianControl(mSpecialistPhysicianCtrl, physicianKeys, "Specialist Search");
		
		if (mSelectedPatient != null)
		{
			mFamilyPhysicianCtrl.setSelectedItem(mSelectedPatient.getPhysicianKey(), true);
			mSpecialistPhysicianCtrl.setSelectedItem(mSelectedPatient.getSpecialistKey(), true);
		}
	}
	
	/**
	 * Returns the given control, or a new one when it is null, after loading the keys into it. The
	 * province code is read only when a control is created.
	 */
	private SearchResourceControl updatePhysicianControl(SearchResourceControl physicianCtrl, ResourceDBKey[] physicianKeys, String searchWindowTitle)
	{
		Resource resourceWithValues = new Resource();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithValues.setProvider(true);
		resourceWithValues.setExternal(true);

		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithFilters.setProvider(true);
		resourceWithFilters.setExternal(true);
		
		if (physicianCtrl == null)
		{
			ProvinceCode provinceCode=SchedulingClient.getDefaultEntryLocationProvinceCode();
			physicianCtrl = new SearchResourceControl(searchWindowTitle, 
				resourceWithValues, resourceWithFilters, 15, 
				26, true, true, true, false, provinceCode, true, false);
		}
		
		physicianCtrl.replaceAllItems(physicianKeys);
		
		return physicianCtrl;
	}
	
	EmploymentStatus getEmploymentStatus()
	{
		// Codes are Full-Time 1, Full-Time Student 2, Part-Time Student 3, Part-Time 4, Seasonal
		// 5, Retired 6 and Other 0, with -1 when nothing is selected. The combo order differs from
		// the code order.
		if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_FULL_TIME)
			return new EmploymentStatus((byte) 1);
		else if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_PART_TIME)
			return new EmploymentStatus((byte) 4);
		else if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_SEASONAL)
			return new EmploymentStatus((byte) 5);
		else if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_FULL_TIME_STUDENT)
			return new EmploymentStatus((byte) 2);
		else if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_PART_TIME_STUDENT)
			return new EmploymentStatus((byte) 3);
		else if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_RETIRED)
			return new EmploymentStatus((byte) 6);
		else if(mEmploymentStatusCombo.getSelectedItem() == EMPLOYMENT_STATUS_OTHER)
			return new EmploymentStatus((byte) 0);
		return new EmploymentStatus((byte) -1);
	}
	
	void setEmploymentStatus(EmploymentStatus status)
	{
		// Reverse of getEmploymentStatus; an unknown code clears the selection. The status must
		// not be null.
		if(status.getStatus() == 1)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_FULL_TIME);
		else if(status.getStatus() == 4)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_PART_TIME);
		else if(status.getStatus() == 5)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_SEASONAL);
		else if(status.getStatus() == 2)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_FULL_TIME_STUDENT);
		else if(status.getStatus() == 3)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_PART_TIME_STUDENT);
		else if(status.getStatus() == 6)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_RETIRED);
		else if(status.getStatus() == 0)
			mEmploymentStatusCombo.setSelectedItem(EMPLOYMENT_STATUS_OTHER);
		else
			mEmploymentStatusCombo.setSelectedItem(null);
	}
	void setEnableMemberInvitations(boolean isEnabled)
	{
		// Toggles the status label and both panels' invite ability, then redraws the status for
		// the displayed patient, if there is one.
		msbInvitationStatusLabel.setVisible(isEnabled);
		mContactInfoPanel.setCanSendMSBInvites(isEnabled);
		mAltContactInfoPanel.setCanSendMSBInvites(isEnabled);
		
		if(mDisplayedPatient != null)
			updateMSBMembershipStatus(mDisplayedPatient.getMembershipStatus(), false);
	}

	public void cacheChanged(CacheEvent event)
	{
		// Event type 0 refreshes widgets according to the kind of key. Event type 1 asks the
		// clients to reload. Other types are ignored.
		int eventType = event.getEventType();
		final IDBKey key = event.getTypeKey();
		
		if(eventType == 0)
		{
			// Widget changes run on the event dispatch thread, either at once or queued.
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
			{
				public void run()
				{
					if(key instanceof ResourceDBKey)
					{						
						// A resource change refreshes all three provider controls.
						updateInHouseProfessionalCombo();
						updatePhysicianCombos();
					}
					else if(key instanceof PersonalNameTitleTypeDBKey)
					{
						// Titles come from the event's own items rather than from a fresh lookup.
						Collection<?> titles = event.getItemAsCollection();
						DemographicsPane.this.updateTitleCombo(UtilityClient.getPersonalNameTitleTypeKeys(titles));
					}	
					else if(key instanceof ClinicLocationDBKey)
					{
						updateClinicLocationCombo();
					}
					else if(key instanceof ClinicDBKey)
					{
						Object item = event.getItem();
						// Only the first clinic in a non-empty PersistentObject array is used, and
						// its self-book flag turns member invitations on or off.
						if(item != null && item.getClass().isArray() && item instanceof PersistentObject[])
						{
							PersistentObject[] items = (PersistentObject[])item;
							if(ArrayUtilities.isValid(items))
							{
								Clinic clinic = (Clinic)items[0];								
								setEnableMemberInvitations(clinic.isSelfBook());
							}
						}
					}
				}
			});	
		}
		else if(event.getEventType() == 1)
		{
			// Runs on the calling thread. The results of these reloads are not applied to the
			// widgets here.
			ResourceClient.reloadResources();
			UtilityClient.getPersonalNameTitleTypeKeys();			
			ClinicClient.getClinicLocations();
		}
	}
}
