/*
 * Form for creating or editing one licensing body, exposed through the IActionPanel methods.
 * initBeforeData lays out the labelled fields, and getDataInBackground returns an empty response.
 * initAfterData fills the province list for the default clinic's country and, in edit mode, copies
 * the body's values into the fields. getEditErrorMessage reports the first empty field.
 * issueActionRequest sends a create request when no body was given; otherwise it writes the form
 * values onto that body and sends an update.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicensingBodyView implements IActionPanel
{
	/**
	 * Null in create mode and set in edit mode; issueActionRequest uses it to choose between the
	 * create and update requests.
	 */
	private LicensingBody mLicensingBody;

	/**
	 * The leading empty entry is the combo's first item, so a new form starts with no type and
	 * fails validation until one is picked.
	 */
	private final String[] licensingBodyTypes = new String[] { "", "PARA", "INDI", "VISI", "XXXX" };
	private JLabel mProvinceLbl = new JLabel("Province");
	private SearchCodeControl mProvinceCodeCombo = new SearchCodeControl("Province Code", null, 5, 30, false, false);
	private JLabel mTypeLbl = new JLabel("Type");
	private JComboBox mTypeCombo = new JComboBox(licensingBodyTypes);
	private JLabel mSpecialtyLbl;
	private JTextField mSpecialtyField;
	private JLabel mNameLbl;
	private JTextField mNameField;
	private JLabel mDescriptionLbl;
	private JTextField mDescriptionField;
	private JLabel mOIDLbl;
	private JTextField mOIDField;

	private JPanel mPane;

	//--------------------------------------------------------------------------------------------------
	public LicensingBodyView()
	{
		mTypeCombo.setBackground(Color.WHITE);
		mSpecialtyLbl = new JLabel("Specialty");
		mSpecialtyField = new JTextField(10);
		mNameLbl = new JLabel("Name");
		mNameField = new JTextField();
		mDescriptionLbl = new JLabel("Description");
		mDescriptionField = new JTextField();
		mOIDLbl = new JLabel("OID");
		mOIDField = new JTextField();
		mPane = new JPanel();
	}

	//--------------------------------------------------------------------------------------------------
	public LicensingBodyView(LicensingBody licensingBody)
	{
		// Reuses the default constructor to build all widgets, then switches to edit mode by
		// storing the body.
		this();
		mLicensingBody = licensingBody;
	}

	//--------------------------------------------------------------------------------------------------
	private void createLayout()
	{
		// Seven columns: label, gap, growing field, wider gap, label, gap, growing field. The rows
		// alternate content and 2dlu gaps, giving five content rows. xyw(3, row, 5) spans columns
		// 3 to 7, so a field fills both field columns, while Type and Specialty share row 3 side
		// by side.
		String colSpecs = "pref, 2dlu, default:grow(1.0), 4dlu, pref, 2dlu, default:grow(1.0)";
		String rowSpecs = "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref";
		// The builder lays out onto the existing mPane, so getComponent returns the same panel it
		// filled.
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mPane);
		CellConstraints cc = new CellConstraints();
		builder.add(mProvinceLbl, cc.xy(1, 1));
		builder.add(mProvinceCodeCombo.getComboBox(), cc.xyw(3, 1, 5));
		builder.add(mTypeLbl, cc.xy(1, 3));
		builder.add(mTypeCombo, cc.xy(3, 3));
		builder.add(mSpecialtyLbl, cc.xy(5, 3));
		builder.add(mSpecialtyField, cc.xy(7, 3));
		builder.add(mNameLbl, cc.xy(1, 5));
		builder.add(mNameField, cc.xyw(3, 5, 5));
		builder.add(mDescriptionLbl, cc.xy(1, 7));
		builder.add(mDescriptionField, cc.xyw(3, 7, 5));
		builder.add(mOIDLbl, cc.xy(1, 9));
		builder.add(mOIDField, cc.xyw(3, 9, 5));

		builder.setDefaultDialogBorder();
	}

	//--------------------------------------------------------------------------------------------------
	public void initBeforeData()
	{
		createLayout();
	}

	//--------------------------------------------------------------------------------------------------
	public RequestResponse getDataInBackground()
	{
		return new RequestResponse();
	}

	//--------------------------------------------------------------------------------------------------
	public void initAfterData()
	{
		// set provinces
		String country = null;
		try
		{
			// Any exception along this chain, or a country that StringUtilities does not find
			// valid, falls back to "CA".
			country = ClinicClient.getDefaultClinicLocation().getAddress().getCountry();
			country = StringUtilities.isValid(country) ? country : "CA";
		}
		catch (Exception e)
		{
			country = "CA";
		}
		// The province list is replaced each time this runs, so repeated calls do not add
		// duplicate entries.
		ProvinceCode[] provinceCodes = ProvinceCode.getProvinceCodesByCountry(CountryCode.get(country));
		mProvinceCodeCombo.replaceAllItems(Arrays.asList(provinceCodes));

		// set other fields
		if (mLicensingBody != null)
		{
			CountryCode countryCode = CountryCode.get(country);
			// The stored province value is resolved to a ProvinceCode of the same country that
			// filled the list, so that the combo can select it.
			mProvinceCodeCombo.setSelectedItem(ProvinceCode.get(countryCode, mLicensingBody.getProvince()));
			// On a non-editable JComboBox, a stored type that is not among licensingBodyTypes
			// leaves the current selection unchanged.
			mTypeCombo.setSelectedItem(mLicensingBody.getType());
			mSpecialtyField.setText(mLicensingBody.getSpecialty());
			mNameField.setText(mLicensingBody.getName());
			mDescriptionField.setText(mLicensingBody.getDescription());
			mOIDField.setText(mLicensingBody.getExternalOID());
		}
	}

	//--------------------------------------------------------------------------------------------------
	public JComponent getComponent()
	{
		return mPane;
	}

	//--------------------------------------------------------------------------------------------------
	public Object getDisplayedItem()
	{
		return mLicensingBody;
	}

	//--------------------------------------------------------------------------------------------------
	public String getEditErrorMessage()
	{
		ProvinceCode provinceCode = (ProvinceCode) mProvinceCodeCombo.getSelectedPersistentObject();
		// A missing selection counts as a blank province.
		String province = (provinceCode == null) ? "" : provinceCode.getName();
		// Fields are checked in form order and the first empty one returns its message; null means
		// every field is filled.
		if (StringUtilities.isBlank(province))
		{
			return "Please provide a province";
		}

		String type = (String) mTypeCombo.getSelectedItem();
		if (StringUtilities.isBlank(type))
		{
			return "Please provide a type";
		}

		String specialty = mSpecialtyField.getText();
		if (StringUtilities.isBlank(specialty))
		{
			return "Please provide a specialty";
		}

		String name = mNameField.getText();
		if (StringUtilities.isBlank(name))
		{
			return "Please provide a name";
		}

		String description = mDescriptionField.getText();
		if (StringUtilities.isBlank(description))
		{
			return "Please provide a description";
		}

		String OID = mOIDField.getText();
		if (StringUtilities.isBlank(OID))
		{
			return "Please provide the OID";
		}

		return null;
	}

	//--------------------------------------------------------------------------------------------------
	public RequestResponse issueActionRequest()
	{
		// Values are read exactly as getEditErrorMessage reads them; this method does not validate
		// them again.
		ProvinceCode provinceCode = (ProvinceCode) mProvinceCodeCombo.getSelectedPersistentObject();
		String province = (provinceCode == null) ? "" : provinceCode.getName();
		String type = (String) mTypeCombo.getSelectedItem();
		String specialty = mSpecialtyField.getText();
		String name = mNameField.getText();
		String description = mDescriptionField.getText();
		String OID = mOIDField.getText();

		RequestResponse response = null;
		if (mLicensingBody == null)
		{
			response = SchedulingClient.issueRequest(
							new ResourceCRG.CreateLicensingBodyCR(
										province,
										type,
										specialty,
										name,
										description,
										OID));
		}
		else
		{
			// The given body is changed in place before the update is sent, so it holds the form
			// values whatever the response.
			mLicensingBody.setProvince(province);
			mLicensingBody.setType(type);
			mLicensingBody.setSpecialty(specialty);
			mLicensingBody.setName(name);
			mLicensingBody.setDescription(description);
			mLicensingBody.setExternalOID(OID);
			response = SchedulingClient.issueRequest(new ResourceCRG.UpdateLicensingBodyCR(mLicensingBody));
		}

		return response;
	}

}
