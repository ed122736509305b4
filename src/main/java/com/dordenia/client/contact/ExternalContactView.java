/*
 * Builds a Swing form for one external contact and converts between it and an ExternalContact. The
 * form holds last and first name, relationship, gender, two address lines, city, province,
 * country, postal code, and lists of phone numbers and email addresses. setExternalContact copies
 * a contact into the controls, or clears them on null. getExternalContact reads the controls back
 * into a new ExternalContact, or returns null when nothing was entered. The name is held in mName,
 * which a document listener on both name fields keeps in step, and which also feeds the send-email
 * tooltip and the mail client call. The inner mandatory-fields support reads the rule set that the
 * public enable and check methods store in ruleSet, so those methods must be its entry points.
 */
package com.dordenia.client.contact;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientUtilities;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.EmailAddressListCellRenderer;
import com.dordenia.client.custom.EmailAddressListPanel;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.ExternalContactTypeCodeListCellRenderer;
import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.PhoneNumberListPanel;
import com.dordenia.client.custom.PostalCodeTextField;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.mandatory.rulesets.PatientMandatoryFieldsRuleSet;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ExternalContactView {

  // ----------------------------
  // NESTED CLASS
  // ----------------------------

  private class ExternalContactMandatoryFieldsSupport extends AbstractMandatoryFieldSupport {

    // ----------------------------
    // GENERIC MANDATORY FIELDS METHODS
    // ----------------------------

    /*
     * @see com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport#enableMandatoryFieldsSupport()
     */
    @Override
    public boolean enableMandatoryFieldsSupport () {

      // Walks eleven possible requirements in a fixed order. For each one the rule set turns on,
      // it first instruments the matching label and control with that requirement's constant, then
      // tests the control's current value, so every required control is instrumented even after an
      // earlier one has already failed.
      PatientMandatoryFieldsRuleSet mandatoryFieldsRuleSet;
      // Ends true when at least one required field fails its check; a rule set that turns on no
      // requirement leaves it false.
      boolean missingMandatoryInformation = false;

      mandatoryFieldsRuleSet = getRuleSet();

      // last name
      if (mandatoryFieldsRuleSet.hasEmergencyLastNameRequirement()) {
        instrumentMandatoryTextComponent(mLastLabel, mLastNameField, mandatoryFieldsRuleSet.EMERGENCY_LAST_NAME);
        if (!mandatoryFieldsRuleSet.isValidEmergencyLastName(mLastNameField.getText())) {
          missingMandatoryInformation = true;
        }
      }

      // first name
      if (mandatoryFieldsRuleSet.hasEmergencyFirstNameRequirement()) {
        instrumentMandatoryTextComponent(mFirstLabel, mFirstNameField, mandatoryFieldsRuleSet.EMERGENCY_FIRST_NAME);
        if (!mandatoryFieldsRuleSet.isValidEmergencyFirstName(mFirstNameField.getText())) {
          missingMandatoryInformation = true;
        }
      }

      // address
      if (mandatoryFieldsRuleSet.hasEmergencyAddressRequirement()) {
        // Only the first address line is instrumented and checked; the second line takes no part
        // in the address requirement.
        instrumentMandatoryTextComponent(mAddressLabel, mAddressLine1Field, mandatoryFieldsRuleSet.EMERGENCY_ADDRESS);
        if (!mandatoryFieldsRuleSet.isValidEmergencyAddress(mAddressLine1Field.getText())) {
          missingMandatoryInformation = true;
        }
      }

      // city
      if (mandatoryFieldsRuleSet.hasEmergencyCityRequirement()) {
        instrumentMandatoryTextComponent(mCityLabel, mCityField, mandatoryFieldsRuleSet.EMERGENCY_CITY);
        if (!mandatoryFieldsRuleSet.isValidEmergencyCity(mCityField.getText())) {
          missingMandatoryInformation = true;
        }
      }

      // country
      if (mandatoryFieldsRuleSet.hasEmergencyCountryRequirement()) {
        instrumentMandatoryTextComponent(mCountryLabel, mCountryField, mandatoryFieldsRuleSet.EMERGENCY_COUNTRY);
        if (!mandatoryFieldsRuleSet.isValidEmergencyCountry(mCountryField.getText())) {
          missingMandatoryInformation = true;
        }
      }

      // postal code
      if (mandatoryFieldsRuleSet.hasEmergencyPostalCodeRequirement()) {
        instrumentMandatoryTextComponent(mPostalCodeLabel, mPostalCodeField, mandatoryFieldsRuleSet.EMERGENCY_POSTAL_CODE);
        if (!mandatoryFieldsRuleSet.isValidEmergencyPostalCode(mPostalCodeField.getText())) {
          missingMandatoryInformation = true;
        }
      }

      // province
      if (mandatoryFieldsRuleSet.hasEmergencyProvinceRequirement()) {
        // The province is a SearchCodeControl, so it gets the search-control variant and is judged
        // by its selected item rather than by text.
        instrumentMandatorySearchControl(mProvinceStateLabel, mProvinceCodeControl, mandatoryFieldsRuleSet.EMERGENCY_PROVINCE);
        if (!mandatoryFieldsRuleSet.isValidEmergencyProvince(mProvinceCodeControl.getSelectedItem())) {
          missingMandatoryInformation = true;
        }
      }

      // phone numbers
      if (mandatoryFieldsRuleSet.hasEmergencyPhoneRequirement()) {
        // Phone and email requirements are judged on the whole array from the list panel, not on a
        // single selected entry.
        instrumentMandatoryPhoneNumberListPanel(mPhoneLabel, mPhoneNumberListPanel, mandatoryFieldsRuleSet.EMERGENCY_PHONE);
        if (!mandatoryFieldsRuleSet.isValidEmergencyPhone(mPhoneNumberListPanel.getPhoneNumbers())) {
          missingMandatoryInformation = true;
        }
      }

      // e-mail addresses
      if (mandatoryFieldsRuleSet.hasEmergencyEmailRequirement()) {
        instrumentMandatoryEmailAddressListPanel(mEmailLabel, mEmailAddressListPanel, mandatoryFieldsRuleSet.EMERGENCY_EMAIL);
        if (!mandatoryFieldsRuleSet.isValidEmergencyEmail(mEmailAddressListPanel.getEmailAddresses())) {
          missingMandatoryInformation = true;
        }
      }

      // relationship
      if (mandatoryFieldsRuleSet.hasEmergencyRelationshipRequirement()) {
        // For both combo boxes the rule set receives the selected item itself, such as a TYPE_CODE
        // value, and decides whether it counts as given.
        instrumentMandatoryComboBox(mRelationshipLabel, mExternalContactTypeComboBox, mandatoryFieldsRuleSet.EMERGENCY_RELATIONSHIP);
        if (!mandatoryFieldsRuleSet.isValidEmergencyRelationship(mExternalContactTypeComboBox.getSelectedItem())) {
          missingMandatoryInformation = true;
        }
      }

      // gender
      if (mandatoryFieldsRuleSet.hasEmergencyGenderRequirement()) {
        instrumentMandatoryComboBox(mGenderLabel, mGenderComboBox, mandatoryFieldsRuleSet.EMERGENCY_GENDER);
        if (!mandatoryFieldsRuleSet.isValidEmergencyGender(mGenderComboBox.getSelectedItem())) {
          missingMandatoryInformation = true;
        }
      }

      return missingMandatoryInformation;
    }

    /*
     * @see com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport#checkMandatoryFields()
     */
    @Override
    public List<String> checkMandatoryFields () {

      // Applies the same requirement and validity tests as enableMandatoryFieldsSupport but
      // instruments nothing, collecting a display name for each failure in the fixed field order;
      // a rule set requiring last name and city, with both failing, yields [Emergency Last Name,
      // Emergency City].
      PatientMandatoryFieldsRuleSet mandatoryFieldsRuleSet;
      List<String> missingMandatoryInformation;

      mandatoryFieldsRuleSet = getRuleSet();

      // A new list on each call, so callers get an empty list, never null, when nothing is
      // missing.
      missingMandatoryInformation = new LinkedList<String>();

      // last name
      if (mandatoryFieldsRuleSet.hasEmergencyLastNameRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyLastName(mLastNameField.getText())) {
        missingMandatoryInformation.add("Emergency Last Name");
      }

      // first name
      if (mandatoryFieldsRuleSet.hasEmergencyFirstNameRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyFirstName(mFirstNameField.getText())) {
        missingMandatoryInformation.add("Emergency First Name");
      }

      // address
      if (mandatoryFieldsRuleSet.hasEmergencyAddressRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyAddress(mAddressLine1Field.getText())) {
        missingMandatoryInformation.add("Emergency Address");
      }

      // city
      if (mandatoryFieldsRuleSet.hasEmergencyCityRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyCity(mCityField.getText())) {
        missingMandatoryInformation.add("Emergency City");
      }

      // country
      if (mandatoryFieldsRuleSet.hasEmergencyCountryRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyCountry(mCountryField.getText())) {
        missingMandatoryInformation.add("Emergency Country");
      }

      // postal code
      if (mandatoryFieldsRuleSet.hasEmergencyPostalCodeRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyPostalCode(mPostalCodeField.getText())) {
        missingMandatoryInformation.add("Emergency Postal Code");
      }

      // province
      if (mandatoryFieldsRuleSet.hasEmergencyProvinceRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyProvince(mProvinceCodeControl.getSelectedItem())) {
        missingMandatoryInformation.add("Emergency Province");
      }

      // phone numbers
      if (mandatoryFieldsRuleSet.hasEmergencyPhoneRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyPhone(mPhoneNumberListPanel.getPhoneNumbers())) {
        missingMandatoryInformation.add("Emergency Phone");
      }

      // e-mail addresses
      if (mandatoryFieldsRuleSet.hasEmergencyEmailRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyEmail(mEmailAddressListPanel.getEmailAddresses())) {
        missingMandatoryInformation.add("Emergency Email");
      }

      // relationship
      if (mandatoryFieldsRuleSet.hasEmergencyRelationshipRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyRelationship(mExternalContactTypeComboBox.getSelectedItem())) {
        missingMandatoryInformation.add("Emergency Relationship");
      }

      // gender
      if (mandatoryFieldsRuleSet.hasEmergencyGenderRequirement() && !mandatoryFieldsRuleSet.isValidEmergencyGender(mGenderComboBox.getSelectedItem())) {
        missingMandatoryInformation.add("Emergency Gender");
      }

      return missingMandatoryInformation;
    }

    // ----------------------------
    // ABSTRACT INTERFACE IMPLEMENTATION
    // ----------------------------

    /*
     * @see com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport#getRuleSet()
     */
    @Override
    protected PatientMandatoryFieldsRuleSet getRuleSet () {

      // Reads the outer ruleSet field, which is null until a public enable or check method sets it
      // and goes back to null on disable; both inner methods call rule-set methods on it directly,
      // so they must be reached through those public wrappers.
      return ExternalContactView.this.ruleSet;
    }
  }

  // ----------------------------
  // MEMBER VARIABLES
  // ----------------------------
  private EntityName mName = new EntityName("", "", "");

  /**
   * Root panel returned by getPanel; each control is placed in it by a FormLayout constraint
   * string giving column, row, optional column and row spans, then alignments.
   */
  private JPanel mPanel;
  private JTextField mLastNameField = new JTextField();
  private JTextField mFirstNameField = new JTextField();
  private JTextField mAddressLine1Field = new JTextField();
  private JTextField mAddressLine2Field = new JTextField();
  private JTextField mCityField = new JTextField();
  private JTextField mCountryField = new JTextField();
  /**
   * Created in the constructor with FORMAT_OTHER; the country setup in CountryUtils receives it,
   * with its label, each time the country is applied.
   */
  private PostalCodeTextField mPostalCodeField;
  /**
   * Holds ExternalContact.TYPE_CODE values with UNKNOWN first; clearValues resets by index 0 and
   * getExternalContact treats UNKNOWN as no data.
   */
  private JComboBox mExternalContactTypeComboBox;
  /**
   * Holds the gender code items that getGender casts to Byte.
   */
  private JComboBox mGenderComboBox;
  private SearchCodeControl mProvinceCodeControl;
  private PhoneNumberListPanel mPhoneNumberListPanel;
  private EmailAddressListPanel mEmailAddressListPanel;
  /**
   * Replaced by a new button in the constructor; it joins the panel and gets MailSender only on
   * Windows, but setEntityName updates its tooltip on every platform.
   */
  private JButton mSendEmailButton = ButtonManager.createSendEmailButton();

  /**
   * Labels are kept as fields so setFieldsEnabled can toggle them and the mandatory-fields support
   * can instrument them beside their controls.
   */
  private JLabel mLastLabel;
  private JLabel mFirstLabel;
  private JLabel mAddressLabel;
  private JLabel mCityLabel;
  private JLabel mProvinceStateLabel;
  private JLabel mCountryLabel;
  private JLabel mPostalCodeLabel;
  private JLabel mPhoneLabel;
  private JLabel mEmailLabel;

  private JLabel mRelationshipLabel;
  private JLabel mGenderLabel;

  // ----------------------------
  // CONSTRUCTORS
  // ----------------------------

  public ExternalContactView () {

    // Content sits in the even columns 2 to 14 and even rows 2 to 16, with a related-gap spec in
    // each odd slot; columns 4 and 10 grow horizontally, and row 14, the phone and email lists,
    // grows vertically.
    mPanel = new JPanel(
      new FormLayout(
        new ColumnSpec[] {
            FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("right:pref"),
            FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("pref:grow"),
            FormFactory.RELATED_GAP_COLSPEC, FormFactory.PREF_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
            FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
        },
        new RowSpec[] {
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC,
            FormFactory.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
            FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
        }));

    mPanel.setOpaque(false);

    // Row 2
    mLastLabel = new JLabel("Last:");
    mPanel.add(mLastLabel, "2, 2, right, default");

    mLastNameField = new JTextField();
    // Starts at column 4 and spans 7 columns, 4 through 10, leaving columns 12 and 14 of the row
    // for the relationship label and combo box.
    mPanel.add(mLastNameField, "4, 2, 7, 1, fill, default");
    mLastNameField.setColumns(10);

    mRelationshipLabel = new JLabel("Relationship:");
    mPanel.add(mRelationshipLabel, "12, 2, right, default");
    // UNKNOWN must stay the first item, because clearValues selects index 0 to reset and
    // getExternalContact counts any other selection as entered data.
    Object[] relationshipTypeCodes = { ExternalContact.TYPE_CODE.UNKNOWN, ExternalContact.TYPE_CODE.CHILD, ExternalContact.TYPE_CODE.FRIEND,
        ExternalContact.TYPE_CODE.OTHER_FAMILY_MEMBER,
        ExternalContact.TYPE_CODE.PARENT,
        ExternalContact.TYPE_CODE.SPOUSE,
        ExternalContact.TYPE_CODE.SIBLING,
        ExternalContact.TYPE_CODE.OTHER };
    mExternalContactTypeComboBox = new JComboBox(relationshipTypeCodes);
    mExternalContactTypeComboBox.setRenderer(new ExternalContactTypeCodeListCellRenderer());
    mExternalContactTypeComboBox.setBackground(Color.WHITE);
    ((JComponent) mExternalContactTypeComboBox.getEditor().getEditorComponent()).setOpaque(false);
    mPanel.add(mExternalContactTypeComboBox, "14, 2, fill, default");

    // Row 4
    mFirstLabel = new JLabel("First:");
    mPanel.add(mFirstLabel, "2, 4, right, default");

    mFirstNameField = new JTextField();
    mPanel.add(mFirstNameField, "4, 4, 7, 1, fill, default");
    mFirstNameField.setColumns(10);

    mGenderLabel = new JLabel("Gender:");
    mPanel.add(mGenderLabel, "12, 4, right, default");
    // The first item is what clearValues selects on reset; getExternalContact treats gender as
    // entered only when the selected code is not 0.
    Object[] genderCodes = { GenderCode.UNKNOWN_BYTE, GenderCode.FEMALE_BYTE, GenderCode.MALE_BYTE };
    mGenderComboBox = new JComboBox(genderCodes);
    mGenderComboBox.setRenderer(new GenderCodeListCellRenderer());
    mGenderComboBox.setBackground(Color.WHITE);
    ((JComponent) mGenderComboBox.getEditor().getEditorComponent()).setOpaque(false);
    mPanel.add(mGenderComboBox, "14, 4, fill, default");

    // Row 6
    mAddressLabel = new JLabel("Address:");
    mPanel.add(mAddressLabel, "2, 6, right, default");

    mAddressLine1Field = new JTextField();
    // Spans 11 columns, 4 through 14, so both address lines run the full width of the form.
    mPanel.add(mAddressLine1Field, "4, 6, 11, 1, fill, default");
    mAddressLine1Field.setColumns(10);

    // Row 8
    mAddressLine2Field = new JTextField();
    mPanel.add(mAddressLine2Field, "4, 8, 11, 1, fill, default");
    mAddressLine2Field.setColumns(10);

    // Row 10
    mCityLabel = new JLabel("City:");
    mPanel.add(mCityLabel, "2, 10, right, default");

    mCityField = new JTextField();
    mPanel.add(mCityField, "4, 10, 3, 1, fill, default");
    mCityField.setColumns(10);

    // Row 12
    mCountryLabel = new JLabel("Country:");
    mPanel.add(mCountryLabel, "2, 12, right, default");

    mCountryField = new JTextField();
    mPanel.add(mCountryField, "4, 12, 3, 1, fill, default");
    mCountryField.setColumns(10);

    // Rows 14 - 16
    mPhoneLabel = new JLabel("Phone:");
    mPanel.add(mPhoneLabel, "2, 14");

    mPhoneNumberListPanel = new PhoneNumberListPanel(new PhoneNumberListCellRenderer(14), 3);
    // Spans columns 4 to 6 and rows 14 to 16; row 14 is the growing row, so the list takes any
    // extra height, and the email list beside it does the same.
    mPanel.add(mPhoneNumberListPanel, "4, 14, 3, 3, fill, fill");

    mEmailLabel = new JLabel("Email:");
    mPanel.add(mEmailLabel, "8, 14, right, default");

    mEmailAddressListPanel = new EmailAddressListPanel(new EmailAddressListCellRenderer(15), 3);
    mPanel.add(mEmailAddressListPanel, "10, 14, 3, 3, fill, fill");

    mSendEmailButton = ButtonManager.createSendEmailButton();

    // The send button is added and given its listener only when isWindowsOS is true; otherwise it
    // stays outside the panel.
    if (SchedulingClient.isWindowsOS()) {
      mPanel.add(mSendEmailButton, "14, 14, 1, 1, left, center");
      mSendEmailButton.addActionListener(new MailSender());
    }

    // The listener reads mPostalCodeLabel, mProvinceStateLabel and the other fields when focus is
    // lost, not when it is created, which is why it can be registered before those fields are
    // assigned below.
    mCountryField.addFocusListener(new FocusAdapter() {

      @Override
      public void focusLost (FocusEvent event) {

        CountryUtils.setupCountryDependentFieldsBasedOnCountryField(
          mCountryField.getText(),
          mPostalCodeLabel,
          mPostalCodeField,
          mProvinceStateLabel,
          mProvinceCodeControl);
        String provTypeNameWithColon = mProvinceStateLabel.getText();
        if (!StringUtilities.isBlank(provTypeNameWithColon)) {
          // Keeps all but the last character of the label text, the colon, and appends " Code". For
          // example, a text of length 9 keeps its first 8 characters.
          mProvinceCodeControl.setTypeString(provTypeNameWithColon.substring(0, provTypeNameWithColon.length() - 1) + " Code");
        }

      }
    });

    mPostalCodeLabel = new JLabel("Postal Code:");
    mPostalCodeField = new PostalCodeTextField(PostalCodeTextField.FORMAT_OTHER);
    // The label was just given text, so this places the postal code label and field at columns 8
    // and 10 of row 12, beside the country.
    if (!StringUtilities.isBlank(mPostalCodeLabel.getText())) {
      mPanel.add(mPostalCodeLabel, "8, 12, right, default");
      mPanel.add(mPostalCodeField, "10, 12, 3, 1, fill, default");
      mPostalCodeField.setColumns(10);
    }

    mProvinceStateLabel = new JLabel("Province:");
    mProvinceCodeControl = new SearchCodeControl("Province Code", null, 5, 30, false, false);
    // Places the province label and the control's combo box, not the control itself, at columns 8
    // and 10 of row 10, beside the city.
    if (!StringUtilities.isBlank(mProvinceStateLabel.getText())) {
      mPanel.add(mProvinceStateLabel, "8, 10, right, default");
      mPanel.add(mProvinceCodeControl.getComboBox(), "10, 10, 3, 1, fill, default");
    }

    // Configures the postal and province controls once for the still-empty country text, the same
    // setup clearValues applies after emptying the country.
    CountryUtils.setupCountryDependentFieldsBasedOnCountryField(
      mCountryField.getText(),
      mPostalCodeLabel,
      mPostalCodeField,
      mProvinceStateLabel,
      mProvinceCodeControl);

    // listeners
    addListeners();
  }

  // ----------------------------
  // PRIVATE METHODS
  // ----------------------------

  private void addListeners () {

    // Copies the fields into final locals for the anonymous listener; one listener object serves
    // both documents.
    final JTextField firstNameField = mFirstNameField;
    final JTextField lastNameField = mLastNameField;
    final DocumentListener nameListener = new DocumentListener() {

      @Override
      public void removeUpdate (DocumentEvent e) {

        // Every edit rebuilds the whole name from both fields with an empty middle name, so after
        // a change to either field mName matches both; typing into the first name field while the
        // last name field holds Y gives first, empty, Y.
        setEntityName(new EntityName(firstNameField.getText(), "", lastNameField.getText()));
      }

      @Override
      public void insertUpdate (DocumentEvent e) {

        setEntityName(new EntityName(firstNameField.getText(), "", lastNameField.getText()));
      }

      @Override
      public void changedUpdate (DocumentEvent e) {

        setEntityName(new EntityName(firstNameField.getText(), "", lastNameField.getText()));
      }
    };
    // setText on these fields fires this listener, so setExternalContact and clearValues also
    // update mName through it.
    firstNameField.getDocument().addDocumentListener(nameListener);
    lastNameField.getDocument().addDocumentListener(nameListener);
  }

  private Address getAddress () {

    // The province goes into the Address by name, not code, and setAddress looks it up again from
    // that name and the country; no selection gives an empty name.
    ProvinceCode provCode = (ProvinceCode) mProvinceCodeControl.getSelectedPersistentObject();
    String provName = provCode == null ? "" : provCode.getName();
    return new Address(
      mAddressLine1Field.getText(),
      mAddressLine2Field.getText(),
      mCityField.getText(),
      provName,
      mCountryField.getText(),
      mPostalCodeField.getText());
  }

  public boolean isValidPostalCodeOrNull () {

    // A blank postal code counts as acceptable; any other value must pass the field's own
    // isValidPostalCode check.
    if (mPostalCodeField.isValidPostalCode() || StringUtilities.isBlank(mPostalCodeField.getPostalCode())) {
      return true;
    } else {
      return false;
    }
  }

  private PhoneNumber[] getPhoneNumberList () {

    return mPhoneNumberListPanel.getPhoneNumbers();
  }

  private EmailAddress[] getEmailAddressList () {

    return mEmailAddressListPanel.getEmailAddresses();
  }

  private void setEntityName (EntityName name) {

    mName = name;
    // Joins first and last with one space; for first name X and last name Y the tooltip reads
    // Email X Y.
    String entityName = mName.getFirst() + " " + mName.getLast();
    if (mSendEmailButton != null) {
      mSendEmailButton.setToolTipText("Email " + entityName);
    }
  }

  @SuppressWarnings("unchecked")
  private void setGender (byte code) {

    // JComboBox matches items with equals, so a new Byte of the same value selects the stored
    // item, while a code not in the list leaves the current selection.
    mGenderComboBox.setSelectedItem(new Byte(code));
  }

  @SuppressWarnings("unchecked")
  private byte getGender () {

    // Casts the selected item to Byte, so every item in the gender combo box must be a Byte.
    return ((Byte) mGenderComboBox.getSelectedItem()).byteValue();
  }

  /**
   * Both list panels receive setActionsEnabled as well as setEnabled, so their actions follow the
   * enabled state along with the list.
   */
  public void setFieldsEnabled (boolean enabled) {

    mLastLabel.setEnabled(enabled);
    mFirstLabel.setEnabled(enabled);
    mRelationshipLabel.setEnabled(enabled);
    mGenderLabel.setEnabled(enabled);

    mAddressLine1Field.setEnabled(enabled);
    mAddressLine2Field.setEnabled(enabled);
    mCityField.setEnabled(enabled);
    mLastNameField.setEnabled(enabled);
    mFirstNameField.setEnabled(enabled);
    mExternalContactTypeComboBox.setEnabled(enabled);
    mGenderComboBox.setEnabled(enabled);
    mCountryField.setEnabled(enabled);
    mPostalCodeField.setEnabled(enabled);
    mProvinceCodeControl.setEnabled(enabled);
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

  private void setTextFieldValue (JTextField field, String value) {

    // nullToEmpty turns null into an empty string, so passing null is how this class clears a
    // field.
    field.setText(ConvertPersistent.nullToEmpty(value));
  }

  public EmailAddress getSelectedEmailAddress () {

    // An explicit selection in the list wins; otherwise the list's default address is used, and
    // the result is null when there is neither.
    EmailAddress address = (EmailAddress) mEmailAddressListPanel.getSelectedValue();
    if (address == null) {
      address = getDefaultEmailAddress();
    }
    return address;
  }

  private EmailAddress getDefaultEmailAddress () {

    EmailAddress[] emailList;
    EmailAddress address = null;

    emailList = getEmailAddressList();
    // A null or empty list gives null without calling findDefault; a default whose address text
    // fails isValid is also rejected, leaving null.
    if ((emailList != null) && (emailList.length > 0)) {
      EmailAddress defaultEmail = EmailAddress.findDefault(emailList);
      if ((defaultEmail != null) && (StringUtilities.isValid(defaultEmail.getAddress()))) {
        address = defaultEmail;
      }
    }

    return address;
  }

  // ----------------------------
  // ACTION LISTENER CLASS
  // ----------------------------

  private class MailSender implements ActionListener {

    @Override
    public void actionPerformed (ActionEvent e) {

      // An empty list shows a message instead of opening the mail client; otherwise the list's
      // default entry and mName are passed, with empty strings for the last two arguments.
      EmailAddress[] emailList = getEmailAddressList();
      if (emailList.length == 0) {
        ExceptionHandler.showMessage(mPanel, "no email address");
        return;
      }
      EmailAddress defaultEmail = EmailAddress.findDefault(emailList);
      ClientUtilities.openMailClient(mPanel, mName, defaultEmail, "", "");
    }
  }

  // ----------------------------
  // EXTERNAL CONTACT GETTER & SETTER
  // ----------------------------

  public void setExternalContact (ExternalContact contact) {

    // A null contact resets every control rather than keeping the previous values.
    if (contact == null) {
      clearValues();
      return;
    }

    EntityName name = contact.getEntityName();
    // setText fires the name listener, so mName follows these two assignments.
    mLastNameField.setText(name.getLast());
    mFirstNameField.setText(name.getFirst());
    setAddress(contact.getAddress());
    // A relationship code not among the items leaves the previous selection, since a non-editable
    // JComboBox ignores items outside its list.
    mExternalContactTypeComboBox.setSelectedItem(contact.getRelationshipTypeCode());
    setGender(contact.getGenderCode());
    mPhoneNumberListPanel.setListItems(contact.getPhoneNumbers());
    mEmailAddressListPanel.setListItems(contact.getEmailAddresses());
  }

  public ExternalContact getExternalContact () {

    ExternalContact contact = null;

    // Reads the name from mName rather than from the text fields. mName starts as an empty name
    // and is updated by the name listener or by clearValues.
    boolean hasAtLeastOneFieldWithData = (!StringUtilities.isBlank(mName.getFirst())) ||
        (!StringUtilities.isBlank(mName.getLast())) ||
        (!StringUtilities.isBlank(mAddressLine1Field.getText())) ||
        (!StringUtilities.isBlank(mAddressLine2Field.getText())) ||
        (!StringUtilities.isBlank(mCityField.getText())) ||
        (!StringUtilities.isBlank(mPostalCodeField.getText())) ||
        (mProvinceCodeControl.getSelectedKey() != null) ||
        (!StringUtilities.isBlank(mCountryField.getText())) ||

        (!ExternalContact.TYPE_CODE.UNKNOWN.equals(mExternalContactTypeComboBox.getSelectedItem())) ||
        (getGender() != 0) ||

        (mPhoneNumberListPanel.getItems().size() > 0) ||
        (mEmailAddressListPanel.getItems().size() > 0);

    // Returns null rather than an empty contact when nothing was entered: blank names and address
    // fields, no province key, UNKNOWN relationship, gender code 0 and both lists empty.
    if (!hasAtLeastOneFieldWithData) {
      return null;
    }

    // Passes -1 as the first argument, plus fixed empty strings, nulls and Entity.PRIMARY_CONTACT
    // for values this form does not edit; the name comes from mName and the province from
    // getAddress, by name.
    contact = new ExternalContact(-1, mName, getAddress(), getGender(),
        (ExternalContact.TYPE_CODE) mExternalContactTypeComboBox.getSelectedItem(),
        getPhoneNumberList(), getEmailAddressList(),
        "", null,
        null, null, "", Entity.PRIMARY_CONTACT, null, null);

    return contact;
  }

  @SuppressWarnings("unchecked")
  private void clearValues () {

    // mName is reset directly, and the setText calls below also pass through the name listener,
    // which rebuilds it from the now empty fields.
    mName = new EntityName("", "", "");
    setTextFieldValue(mLastNameField, null);
    setTextFieldValue(mFirstNameField, null);
    mExternalContactTypeComboBox.setSelectedIndex(0);
    mGenderComboBox.setSelectedIndex(0);
    setTextFieldValue(mAddressLine1Field, null);
    setTextFieldValue(mAddressLine2Field, null);
    setTextFieldValue(mCityField, null);
    setTextFieldValue(mCountryField, null);
    // The country is cleared before this setup, so the postal and province controls are configured
    // for an empty country; only then are the province and postal code reset.
    CountryUtils.setupCountryDependentFieldsBasedOnCountryField(
      mCountryField.getText(),
      mPostalCodeLabel,
      mPostalCodeField,
      mProvinceStateLabel,
      mProvinceCodeControl);
    mProvinceCodeControl.setSelectedIndex(0);
    setTextFieldValue(mPostalCodeField, null);
    mPhoneNumberListPanel.setListItems((Collection) null);
    mEmailAddressListPanel.setListItems((Collection) null);
  }

  // ----------------------------
  // PANEL GETTER
  // ----------------------------

  public JPanel getPanel () {

    return mPanel;
  }

  private void setAddress (Address address) {

    // A null address is replaced by a new Address, so each field is still written, with any null
    // value turned into an empty string by setTextFieldValue.
    Address workingAddress = (address != null) ? address : new Address();

    setTextFieldValue(mAddressLine1Field, workingAddress.getStreetAddress1());
    setTextFieldValue(mAddressLine2Field, workingAddress.getStreetAddress2());
    setTextFieldValue(mCityField, workingAddress.getCity());
    setTextFieldValue(mCountryField, workingAddress.getCountry());
    // The country text is written first so this setup configures the postal and province controls
    // for it before their values are set.
    CountryUtils.setupCountryDependentFieldsBasedOnCountryField(
      mCountryField.getText(),
      mPostalCodeLabel,
      mPostalCodeField,
      mProvinceStateLabel,
      mProvinceCodeControl);
    setTextFieldValue(mPostalCodeField, workingAddress.getPostalCode());


    // A blank country falls back to the clinic's default country code; the province is then found
    // from that code and the stored province name, the same name getAddress writes.
    CountryCode countryCode = StringUtilities.isBlank(workingAddress.getCountry()) ? CountryUtils.getDefaultCountryCodeForClinic() :
        CountryCode.get(workingAddress.getCountry());
    mProvinceCodeControl.setSelectedItem(ProvinceCode.get(countryCode, workingAddress.getProvince()));
  }

  // ----------------------------
  // MANDATORY FIELDS SUPPORT
  // ----------------------------

  private ExternalContactMandatoryFieldsSupport mandatoryFieldsSupport = new ExternalContactMandatoryFieldsSupport();
  /**
   * Set by the public enable and check methods and cleared by disableMandatoryFieldSupport; the
   * inner support reads it through getRuleSet.
   */
  private PatientMandatoryFieldsRuleSet ruleSet;

  /**
   * Enable mandatory fields support on this panel.
   * When enabled mandatory fields are marked by highlighting the appropriate labels and checking for the presence of values when necessary.
   *
   * @param ruleSet the required set of mandatory fields
   * @return true if there is at least one mandatory field missing data
   */
  public boolean enableMandatoryFieldsSupport (PatientMandatoryFieldsRuleSet ruleSet) {

    // The rule set is stored before delegating because the inner support reaches it only through
    // getRuleSet.
    this.ruleSet = ruleSet;
    return mandatoryFieldsSupport.enableMandatoryFieldsSupport();
  }

  /**
   * Disable the mandatory field support.
   */
  public void disableMandatoryFieldSupport () {

    // ruleSet is cleared only after the support is disabled, so any use of getRuleSet while
    // disabling still sees it.
    mandatoryFieldsSupport.disableMandatoryFieldsSupport();
    ruleSet = null;
  }

  /**
   * A descriptive name of the missing mandatory field is returned for those fields that are required and do not have values.
   * If an empty List is returned, all of the required fields have values.
   *
   * @param ruleSet the required set of mandatory fields
   * @return a List of labels for the mandatory fields absent values; can be empty if all fields are valid.
   */
  public List<String> checkMandatoryFields (PatientMandatoryFieldsRuleSet ruleSet) {

    // Stores the given rule set before checking, replacing one kept from an earlier enable call,
    // so later checks see this one.
    this.ruleSet = ruleSet;
    return mandatoryFieldsSupport.checkMandatoryFields();
  }
}
