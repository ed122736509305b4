/*
 * Builds a Swing panel for editing one party's contact details: two street lines, city, province
 * or state, country, postal code, a phone list and an email list, laid out on a JGoodies
 * FormLayout grid. The country text drives the province and postal-code labels and controls
 * through CountryUtils, at construction, when the country field loses focus, and in setAddress and
 * clearValues. Two panels can be paired with setOtherPanel. The preferred-contact checkbox then
 * flips the partner's checkbox, and the invite button counts emails from both panels.
 * Mandatory-field checks go to an inner support object that reads the rule set stored by
 * enableMandatoryFieldsSupport or checkMandatoryFields, so one of those must run first.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientUtilities;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.mandatory.rulesets.PatientMandatoryFieldsRuleSet;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class EntityContactInfoPanel extends JPanel
{
	
	/**
	 * Connects the base mandatory-field machinery to this panel's widgets; every check reads the
	 * outer panel's fields directly.
	 */
	private class EntityContactInfoMandatoryFieldsSupport extends AbstractMandatoryFieldSupport
	{
	
		/**
		 * Goes through every requirement in the rule set without stopping early, so each required
		 * control is instrumented even after an earlier one fails. Returns true when at least one
		 * required value is currently invalid, meaning information is missing, and false when all
		 * requirements pass or none are set.
		 */
		@Override
		public boolean enableMandatoryFieldsSupport()
		{
			boolean missingMandatoryInformation = false;
			PatientMandatoryFieldsRuleSet ruleSet = getRuleSet();
			if (ruleSet.hasAddressRequirement())
			{
				this.instrumentMandatoryTextComponent(mAddressLabel, mAddress1Field, ruleSet.ADDRESS);
				if (!ruleSet.isValidAddress(mAddress1Field.getText()))
				{
					missingMandatoryInformation = true;
				}
			}
			
			if (ruleSet.hasCityRequirement())
			{
				this.instrumentMandatoryTextComponent(mCityLabel, mCityField, ruleSet.CITY);
				if (!ruleSet.isValidCity(mCityField.getText()))
				{
					missingMandatoryInformation = true;
				}
			}
			
			if (ruleSet.hasCountryRequirement())
			{
				this.instrumentMandatoryTextComponent(mCountryLabel, mCountryField, ruleSet.COUNTRY);
				if (!ruleSet.isValidCountry(mCountryField.getText()))
				{			
					missingMandatoryInformation = true;
				}
			}
			
			if (ruleSet.hasPostalCodeRequirement())
			{
				this.instrumentMandatoryTextComponent(mPostalCodeLabel, mPostalCodeField, ruleSet.POSTAL_CODE);
				if (!ruleSet.isValidPostalCode(mPostalCodeField.getText()))
				{				
					missingMandatoryInformation = true;
				}
			}
			
			if (ruleSet.hasProvinceRequirement())
			{
				this.instrumentMandatorySearchControl(mProvinceStateLabel, mProvinceCodeCombo, ruleSet.PROVINCE);
				if (!ruleSet.isValidProvince(mProvinceCodeCombo.getSelectedItem()))
				{		
					missingMandatoryInformation = true;
				}
			}
			
			if (ruleSet.hasPhoneRequirement())
			{
				this.instrumentMandatoryPhoneNumberListPanel(mPhoneLabel, mPhoneNumberListPanel, ruleSet.PHONE);
				if (!ruleSet.isValidPhone(mPhoneNumberListPanel.getPhoneNumbers()))
				{			
					missingMandatoryInformation = true;
				}
			}
						
			if (ruleSet.hasEmailRequirement())
			{
				this.instrumentMandatoryEmailAddressListPanel(mEmailLabel, mEmailAddressListPanel, ruleSet.EMAIL);
				if (!ruleSet.isValidEmail(mEmailAddressListPanel.getEmailAddresses()))
				{				
					missingMandatoryInformation = true;
				}
			}
						
			return missingMandatoryInformation;
		}

		/**
		 * Returns display names of required fields whose current values fail the rule set,
		 * prefixed with "Alt. " when this panel is marked as alternative contact info. For
		 * example, on an alternative panel with city and email required and both empty, the result
		 * is ["Alt. City", "Alt. Email Address"]. An empty list means nothing is missing.
		 */
		@Override
		public List<String> checkMandatoryFields()
		{
			PatientMandatoryFieldsRuleSet ruleSet = getRuleSet();
			List<String> missingMandatoryInformation = new ArrayList<String>();
			if (ruleSet.hasAddressRequirement())
			{
				if (!ruleSet.isValidAddress(mAddress1Field.getText()))
				{
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. Address");
					}
					else
					{
						missingMandatoryInformation.add("Address");
					}	
				}
			}			
			
			if (ruleSet.hasCityRequirement())
			{
				if (!ruleSet.isValidCity(mCityField.getText()))
				{
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. City");
					}
					else
					{
						missingMandatoryInformation.add("City");
					}	
				}
			}			
			
			if (ruleSet.hasCountryRequirement())
			{
				if (!ruleSet.isValidCountry(mCountryField.getText()))
				{			
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. Country");
					}
					else
					{
						missingMandatoryInformation.add("Country");
					}	
				}
			}				
			
			if (ruleSet.hasProvinceRequirement())
			{				
				if (!ruleSet.isValidProvince(mProvinceCodeCombo.getSelectedItem()))
				{		
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. Province");
					}
					else
					{
						missingMandatoryInformation.add("Province");
					}	
				}
			}				
			
			if (ruleSet.hasPostalCodeRequirement())
			{
				if (!ruleSet.isValidPostalCode(mPostalCodeField.getText()))
				{				
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. Postal Code");
					}
					else
					{
						missingMandatoryInformation.add("Postal Code");
					}	
				}
			}			
			
			if (ruleSet.hasPhoneRequirement())
			{
				if (!ruleSet.isValidPhone(mPhoneNumberListPanel.getPhoneNumbers()))
				{			
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. Phone Number");
					}
					else
					{
						missingMandatoryInformation.add("Phone Number");
					}	
				}				
			}				
			
			if (ruleSet.hasEmailRequirement())
			{
				if (!ruleSet.isValidEmail(mEmailAddressListPanel.getEmailAddresses()))
				{				
					if (isAlternativeContactInfo())
					{
						missingMandatoryInformation.add("Alt. Email Address");
					}
					else
					{
						missingMandatoryInformation.add("Email Address");
					}	
				}
			}	
			
			return missingMandatoryInformation;
		}

		@Override
		public boolean checkMandatoryFields(PersistentObject peristentObject)
		{
			throw new IllegalStateException("Operation not implemented!");
		}
		
		/**
		 * Returns the outer panel's ruleSet field, which is null until
		 * enableMandatoryFieldsSupport or checkMandatoryFields stores one and again after
		 * disableMandatoryFieldSupport.
		 */
		@Override
		protected PatientMandatoryFieldsRuleSet getRuleSet()
		{
			return EntityContactInfoPanel.this.ruleSet;
		}
		
	}

	private JLabel mAddressLabel = new JLabel("Address:");
	private JLabel mCityLabel = new JLabel("City:");
	/**
	 * Starts with no text; CountryUtils sets it from the country, and a blank label at
	 * construction keeps the province control out of the grid.
	 */
	private JLabel mProvinceStateLabel = new JLabel();	
	private JLabel mCountryLabel = new JLabel("Country:");
	/**
	 * Also set by CountryUtils; when blank at construction, the postal code label and field are
	 * left out of the layout.
	 */
	private JLabel mPostalCodeLabel = new JLabel();	
	
	private JLabel mPhoneLabel = new JLabel("Phone:");
	private JLabel mEmailLabel = new JLabel("Email:");
  
	private JTextField mAddress1Field = new JTextField(5);
	private JTextField mAddress2Field = new JTextField(5);
	private JTextField mCityField = new TextFieldNoGrow(15);
	private SearchCodeControl mProvinceCodeCombo;	
	private PostalCodeTextField mPostalCodeField;
    private JTextField mCountryField = new TextFieldNoGrow(10);
	private PhoneNumberListPanel mPhoneNumberListPanel;
	private EmailAddressListPanel mEmailAddressListPanel; 
	private JButton mSendEmailButton = ButtonManager.createSendEmailButton();
	private JButton mSendInviteButton = ButtonManager.createSendInviteButton();

	private JCheckBox mPreferredContactCheckBox = new JCheckBox("Preferred Contact");

	/**
	 * Partner panel. When the preferred-contact checkbox is shown, its listener uses this without
	 * a null check, so it must be set before the user clicks.
	 */
	private EntityContactInfoPanel mOtherPanel;

	private boolean mShowPreferredContact = false;
	private boolean mCanSendMSBInvites = false;
	
    private static final long serialVersionUID = 1L;
    
    /**
     * Holds the mandatory-field state; it reaches the rule set only through the ruleSet field
     * below.
     */
    private EntityContactInfoMandatoryFieldsSupport mandatoryFieldsSupport = new EntityContactInfoMandatoryFieldsSupport();        
    
    /**
     * Decides whether checkMandatoryFields adds the "Alt. " prefix to missing-field names.
     */
    private boolean mAlternativeContactInfo = false;
		
 
	/**
	 * Same as the two-argument constructor with invites turned off.
	 */
	public EntityContactInfoPanel(boolean showPreferredContact)
	{
		this(showPreferredContact, false);
	}
	
	public EntityContactInfoPanel(boolean showPreferredContact, boolean canSendMSBInvites)
	{
	    this.setOpaque( false );
	    
		// Runs before the email list panel exists, so enableMSBInviteAction skips its enable
		// branch here; only the button's visibility and the flag take effect.
		this.setCanSendMSBInvites(canSendMSBInvites);
		mPreferredContactCheckBox.setOpaque(false);

		mShowPreferredContact = showPreferredContact;

		Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);

		mPhoneNumberListPanel = 
			new PhoneNumberListPanel(new PhoneNumberListCellRenderer(14), 3);
		mPhoneNumberListPanel.setBorder(emptyBorder);

		mEmailAddressListPanel = 
			new EmailAddressListPanel(new EmailAddressListCellRenderer(15), 3);
		mEmailAddressListPanel.setBorder(emptyBorder);

		mProvinceCodeCombo = 
			new SearchCodeControl("Province Code", null, 5, 30, false, false);

		mPostalCodeField = new PostalCodeTextField(PostalCodeTextField.FORMAT_OTHER);

		/**
		 * listen for email changes so we can reset the send invite action
		 */
		mEmailAddressListPanel.addActionListener(new ActionListener()
		{
			// Any change to the email list sets the invite button's visibility from the permission
			// flag and disables it here and on the partner. It stays disabled until
			// enableMSBInviteAction is called again; validate re-lays out after a possible
			// visibility change.
			public void actionPerformed(ActionEvent e)
			{
				mSendInviteButton.setVisible(mCanSendMSBInvites);
				boolean enabled = false;
				mSendInviteButton.setEnabled(enabled);
				EntityContactInfoPanel.this.validate();
				
				if (getOtherPanel() != null)
				{
					getOtherPanel().mSendInviteButton.setEnabled(enabled);
					getOtherPanel().validate();
				}
			}
		});
		
		// The invite button starts disabled whatever the permission, matching the listener's
		// reset.
		mSendInviteButton.setEnabled(false);
		
	
		/**
		 * if lose focus on country field, setup province and postal code fields appropriatelly
		 */
		mCountryField.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent event)
			{				
				// Recomputes the province and postal labels and controls from whatever country was
				// typed. The grid cells themselves are chosen only once, in the constructor.
				CountryUtils.setupCountryDependentFieldsBasedOnCountryField(mCountryField.getText(), mPostalCodeLabel, mPostalCodeField, mProvinceStateLabel, mProvinceCodeCombo);						
			}
		});
		
		// The country field is still empty here, so the labels get the values CountryUtils gives a
		// blank country; these decide which optional cells the layout below adds.
		CountryUtils.setupCountryDependentFieldsBasedOnCountryField(mCountryField.getText(), mPostalCodeLabel, mPostalCodeField, mProvinceStateLabel, mProvinceCodeCombo);
		
		mProvinceCodeCombo.setSelectedIndex(0);
		
		// Seven columns: label, gap, field, gap, label, gap, field. The two field columns each
		// grow by 0.5, so extra width is split evenly between them.
		String colSpecs = 
			"right:pref,2dlu,pref:grow(0.5),5dlu,right:pref,2dlu,pref:grow(0.5)";
		String rowSpecs = "pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref:grow(1.0)";		
		if (mShowPreferredContact)
		{
			rowSpecs = "pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref:grow(1.0)";		
		}
		PanelBuilder builder =	new PanelBuilder(new FormLayout(colSpecs, rowSpecs), this);
		CellConstraints cc = new CellConstraints();
		int row = 1;
		if (mShowPreferredContact)
		{
			builder.add(mPreferredContactCheckBox, cc.xyw(1, row,3));
			row = row + 2;
		}
		builder.add(mAddressLabel, cc.xy(1, row));
		// Address lines span columns 3 to 7, across both field columns and the gaps between them.
		builder.add(mAddress1Field, cc.xyw(3, row, 5));		
		row = row + 2;
		builder.add(mAddress2Field, cc.xyw(3, row, 5));
		row = row + 2;
		builder.add(mCityLabel, cc.xy(1, row));
		builder.add(mCityField, cc.xy(3, row));		
		
		// Province cells are added only if the label had text when the panel was built.
		if (!StringUtilities.isBlank(mProvinceStateLabel.getText()))
		{
			builder.add(mProvinceStateLabel, cc.xy(5, row));
			builder.add(mProvinceCodeCombo.getComboBox(), cc.xy(7, row));							
		}
	
		row = row + 2;
        builder.add(mCountryLabel, cc.xy(1, row));
		builder.add(mCountryField, cc.xy(3, row));
		
		if (!StringUtilities.isBlank(mPostalCodeLabel.getText()))
		{
			builder.add(mPostalCodeLabel, cc.xy(5, row));
			builder.add(mPostalCodeField, cc.xy(7, row));	
		}
		
		row = row + 2;
		builder.add(mPhoneLabel, cc.xy(1, row));
		builder.add(mPhoneNumberListPanel, cc.xy(3, row, CellConstraints.DEFAULT, CellConstraints.FILL));
 
		// Email sub-grid: the list fills column 1 across rows 1 to 3, and the buttons stack in
		// column 3 on rows 1 and 3.
		JPanel emailPane = new JPanel();
		emailPane.setLayout(new FormLayout("pref:grow, 2dlu, pref", "pref,2dlu,pref:grow")); 		
		 
		emailPane.add(mEmailAddressListPanel, cc.xywh(1, 1, 1, 3));
		
		// The send-email button is placed and wired only on Windows; elsewhere it exists but is
		// never added.
		if(SchedulingClient.isWindowsOS())
		{
			emailPane.add(mSendEmailButton, cc.xy(3, 1));
			mSendEmailButton.addActionListener(new MailSender());
		}

	
		emailPane.add(mSendInviteButton, cc.xy(3, 3));
	
	    
		// Email goes in the right-hand pair of columns on the same row as the phone list.
		builder.add(mEmailLabel, cc.xy(5, row));
		builder.add(emailPane, cc.xy(7, row, CellConstraints.DEFAULT, CellConstraints.FILL));
		builder.setDefaultDialogBorder();
		
		if (mShowPreferredContact)
		{
			/**
			 * Manage preferred contact
			 */
			mPreferredContactCheckBox.addActionListener
			(new ActionListener()
			{
				// Makes the pair's preferred flag exclusive: checking this box clears the partner,
				// and clearing it checks the partner. setSelected does not fire action events, so
				// the partner's listener does not bounce the change back.
				public void actionPerformed(ActionEvent event)
				{
					boolean sel = mPreferredContactCheckBox.isSelected();
					if (sel)
					{
						mOtherPanel.setPreferredContact(false);					
					}
					else
					{
						mOtherPanel.setPreferredContact(true);					
					}
				}		
			});
		}

	}

	@Override
	public Insets getInsets()
	{
		// Fixed 5-pixel padding on every side, whatever border is set.
		return new Insets(5, 5, 5, 5);
	}

	public void setPreferredContact(boolean isPreferred)
	{
		mPreferredContactCheckBox.setSelected(isPreferred);
	}

	public boolean getPreferredContact()
	{
		return mPreferredContactCheckBox.isSelected();	
	}

	/**
	 * @return the mAlternativeContactInfo
	 */
	public boolean isAlternativeContactInfo()
	{
		return mAlternativeContactInfo;
	}

	/**
	 * @param mAlternativeContactInfo the mAlternativeContactInfo to set
	 */
	public void setAlternativeContactInfo(boolean mAlternativeContactInfo)
	{
		this.mAlternativeContactInfo = mAlternativeContactInfo;
	}

	/**
	 * A null address is treated as an empty one. The country is written first and the dependent
	 * fields are reconfigured before the postal code is set, so the postal field already has the
	 * country's setup. The province is looked up against the clinic's default country when the
	 * address has no country, otherwise against that country's code.
	 */
	public void setAddress(Address address)
	{
		if (address == null)
		{
			address = new Address();
		}
		setTextFieldValue(mAddress1Field, address.getStreetAddress1());
		setTextFieldValue(mAddress2Field, address.getStreetAddress2());
		setTextFieldValue(mCityField, address.getCity());
		
		setTextFieldValue(mCountryField, address.getCountry());
	    CountryUtils.setupCountryDependentFieldsBasedOnCountryField(mCountryField.getText(), mPostalCodeLabel, mPostalCodeField, mProvinceStateLabel, mProvinceCodeCombo);
		
		setTextFieldValue(mPostalCodeField, address.getPostalCode());
	
	    CountryCode countryCode = StringUtilities.isBlank(address.getCountry()) ? CountryUtils.getDefaultCountryCodeForClinic() : CountryCode.get(address.getCountry());
		

		mProvinceCodeCombo.setSelectedItem(
			ProvinceCode.get(countryCode, address.getProvince()));

	}

	/**
	 * Text fields are returned as typed. The province is stored as the selected ProvinceCode's
	 * name, or an empty string when nothing is selected.
	 */
	public Address getAddress()
	{
		ProvinceCode provCode = 
			(ProvinceCode) mProvinceCodeCombo.getSelectedPersistentObject();

		String provName = (provCode == null ? "" : provCode.getName());
		return new Address(
			mAddress1Field.getText(),
			mAddress2Field.getText(),
			mCityField.getText(),
			provName,
			mCountryField.getText(),
			mPostalCodeField.getText());
	}
    
    /**
     * Accepts either a valid postal code or a blank one, so leaving the field empty passes.
     */
    public boolean isValidPostalCodeOrNull() {
        if (mPostalCodeField.isValidPostalCode() || (StringUtilities.isBlank(mPostalCodeField.getPostalCode()))) {
            return true;
        }
        else {
            return false;
        }
    }

	public void setPhoneNumberList(List<PhoneNumber> phoneNumbers)
	{
		mPhoneNumberListPanel.setListItems(phoneNumbers);
	}

	public PhoneNumber[] getPhoneNumberList()
	{
		return mPhoneNumberListPanel.getPhoneNumbers();
	}

	public void setEmailAddressList(List<EmailAddress> emailAddresses)
	{
		mEmailAddressListPanel.setListItems(emailAddresses);
	}

	public EmailAddress[] getEmailAddressList()
	{
		return mEmailAddressListPanel.getEmailAddresses();
	}
	
	/**
	 * Set by setEntityName and passed to the mail client by MailSender; null until then.
	 */
	EntityName mName = null;
	
	/**
	 * The name must be non-null; "First Last" is used in both button tooltips.
	 */
	public void setEntityName(EntityName name)
	{
		mName = name; 
		String entityName =  mName.getFirst() + " " +  mName.getLast();
		if(mSendEmailButton != null)
		{
			mSendEmailButton.setToolTipText("Email " + entityName);
		}
		if(mSendInviteButton != null)
		{
			mSendInviteButton.setToolTipText("Invite " + entityName + " to PencilThat");
		}
	}
	
	/**
	 * Enables or disables every input and label together, including the checkbox. The send-email
	 * and invite buttons are not touched.
	 */
	public void setFieldsEnabled(boolean enabled)
	{
		mPreferredContactCheckBox.setEnabled(enabled);

		mAddress1Field.setEnabled(enabled);
		mAddress2Field.setEnabled(enabled);
		mCityField.setEnabled(enabled);
		mCountryField.setEnabled(enabled);
        mPostalCodeField.setEnabled(enabled);
		mProvinceCodeCombo.setEnabled(enabled);

		mPhoneNumberListPanel.setActionsEnabled(enabled);
		mPhoneNumberListPanel.setEnabled(enabled);

		mEmailAddressListPanel.setActionsEnabled(enabled);
		mEmailAddressListPanel.setEnabled(enabled);
		
		mProvinceStateLabel.setEnabled(enabled);
		mPostalCodeLabel.setEnabled(enabled);
		mAddressLabel.setEnabled(enabled);
		mCityLabel.setEnabled(enabled);
		mCountryLabel.setEnabled(enabled);
		mPhoneLabel.setEnabled(enabled);
		mEmailLabel.setEnabled(enabled);
	}

	public void clearValues()
	{
		// Clearing the checkbox here does not fire the preferred-contact listener, so the partner
		// panel stays as it was.
		mPreferredContactCheckBox.setSelected(false);

		setTextFieldValue(mAddress1Field, null);
		setTextFieldValue(mAddress2Field, null);
		setTextFieldValue(mCityField, null);
		
		setTextFieldValue(mCountryField, null);
        // Same order as setAddress: the country is cleared and dependent fields reset before the
        // province is moved to its first entry and the postal code cleared.
        CountryUtils.setupCountryDependentFieldsBasedOnCountryField(mCountryField.getText(), mPostalCodeLabel, mPostalCodeField, mProvinceStateLabel, mProvinceCodeCombo);
		
        mProvinceCodeCombo.setSelectedIndex(0);
		setTextFieldValue(mPostalCodeField, null);

		mPhoneNumberListPanel.setListItems((Collection<PhoneNumber>)null);
		mEmailAddressListPanel.setListItems((Collection<EmailAddress>)null);

	}
	
	/**
	 * Enabling counts emails in this panel plus the partner's. For example, 0 here and 2 on the
	 * partner gives a count of 2, so the button enables if invites are permitted. Disabling always
	 * turns the button off regardless of permission.
	 */
	public void enableMSBInviteAction(boolean enabled)
	{
		if (enabled)
		{
			if (mEmailAddressListPanel != null)
			{	
				int emailsCount = mEmailAddressListPanel.getItems().size();
				if ((getOtherPanel() != null) && 
					(getOtherPanel().mEmailAddressListPanel != null))
					emailsCount = emailsCount + getOtherPanel().mEmailAddressListPanel.getItems().size();
				mSendInviteButton.setEnabled(mCanSendMSBInvites && (emailsCount > 0) ) ;
			}
		}
		else
		{
			mSendInviteButton.setEnabled(enabled);
		}
	}
	
	public void addInviteActionListener(ActionListener actionListener)
	{
		mSendInviteButton.addActionListener(actionListener);
	}

	public void removeInviteActionListener(ActionListener actionListener)
	{
		mSendInviteButton.removeActionListener(actionListener);
	}
	
	/**
	 * Stores the permission, shows or hides the invite button, re-evaluates its enabled state and
	 * re-lays out the panel.
	 */
	public void setCanSendMSBInvites(boolean canSendMSBInvites)
	{
		mCanSendMSBInvites = canSendMSBInvites;
		mSendInviteButton.setVisible(canSendMSBInvites);
		enableMSBInviteAction(canSendMSBInvites);
		validate();
	}
		
	/**
	 * Used by setAddress and clearValues, which may pass null; the value goes through
	 * ConvertPersistent.nullToEmpty before setText.
	 */
	void setTextFieldValue(JTextField field, String value)
	{
		field.setText(ConvertPersistent.nullToEmpty(value));
	}

	public void setOtherPanel(EntityContactInfoPanel otherPanel)
	{
		mOtherPanel = otherPanel;
	}

	public EntityContactInfoPanel getOtherPanel()
	{
		return mOtherPanel;
	}

	/**
	 * Only stores the flag; whether the checkbox is laid out and wired was fixed by the
	 * constructor argument.
	 */
	public void setShowPreferredContact(boolean showPreferredContact)
	{
		mShowPreferredContact = showPreferredContact;
	}

	public boolean isShowPreferredContact()
	{
		return mShowPreferredContact;
	}
	
	/**
	 * Prefers the user's current selection in the email list and falls back to the default address
	 * when nothing is selected.
	 */
	public EmailAddress getSelectedEmailAddress()
	{
		EmailAddress address = (EmailAddress) mEmailAddressListPanel.getSelectedValue();
		if (address == null)
		{
			address = getDefaultEmailAddress();
		}
		return address;
	}
	
	/**
	 * Returns null when there are no emails, when no default is found, or when the default's
	 * address string fails StringUtilities.isValid.
	 */
	public EmailAddress getDefaultEmailAddress()
	{
		EmailAddress address = null;
		EmailAddress[] emailList = getEmailAddressList();
		if ((emailList != null) && (emailList.length > 0))
		{
			EmailAddress defaultEmail = EmailAddress.findDefault(emailList);
			if ((defaultEmail != null) && (StringUtilities.isValid(defaultEmail.getAddress())))
			{
					address = defaultEmail;
			}
		
		}
		return address;
	}

	
	/**
	 * Wired only on Windows. An empty list shows a message and stops; otherwise it opens the mail
	 * client for mName with the default email found by findDefault and two empty strings.
	 */
	private class MailSender implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{			
			EmailAddress[] emailList = EntityContactInfoPanel.this.getEmailAddressList();
			if (emailList.length == 0)
			{
				ExceptionHandler.showMessage(EntityContactInfoPanel.this, "no email address");
				return;
			}
			
			EmailAddress defaultEmail = EmailAddress.findDefault(emailList);
			ClientUtilities.openMailClient(EntityContactInfoPanel.this, mName, defaultEmail, "","");
		}

	}
	
	/**
	 * Package-visible rule set read by the inner support's getRuleSet; replaced by each enable or
	 * check call.
	 */
	PatientMandatoryFieldsRuleSet ruleSet = null;

	/**
	 * Stores the rule set, then instruments the required controls; true means some required value
	 * is missing.
	 */
	public boolean enableMandatoryFieldsSupport(PatientMandatoryFieldsRuleSet ruleSet)
	{
		this.ruleSet = ruleSet;
		return mandatoryFieldsSupport.enableMandatoryFieldsSupport();
	}
	
	public void disableMandatoryFieldSupport()
	{
		// The support is disabled while the rule set is still stored; the field is cleared only
		// afterwards.
		mandatoryFieldsSupport.disableMandatoryFieldsSupport();
		ruleSet = null;
	}

	/**
	 * Replaces any stored rule set, then lists the missing fields without instrumenting them.
	 */
	public List<String> checkMandatoryFields(PatientMandatoryFieldsRuleSet ruleSet)
	{
		this.ruleSet = ruleSet;
		return mandatoryFieldsSupport.checkMandatoryFields();
	}
	
}
