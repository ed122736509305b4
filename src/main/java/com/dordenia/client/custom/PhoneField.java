package com.dordenia.client.custom;

import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Phone entry row with type, number, extension and a default check box. The number field's class
 * depends on the country.
 */
public class PhoneField extends JPanel 
{

	private static final long serialVersionUID = 1L;
	/**
	 * Client Components
	 */
	private final CountryCode mCountry; 
	/**
	 * Holds a PhoneNumberTextField only for CA and US. The casts below depend on this.
	 */
	private JTextField mNumberTextField; 
	
	private JTextField mExtensionTextField = new JTextField(3); 
	private PersistentObjectComboBox mPhoneNumberTypeComboBox; 
	private JCheckBox mDefaultPhoneCheckBox = new JCheckBox("Default"); 
	
	/**
	 * Constructor used when creating an empty phone number
	 * is neccesary...
	 */
	public PhoneField(CountryCode country)
	{
		this(null, country);
	}
	
	
	/**
	 * Public Constructor 
	 * @param pn
	 * @param country
	 */
	public PhoneField(PhoneNumber pn, CountryCode country)
	{
		super(new FlowLayout());
		
		// assign variables 
		mCountry = country;

		// find number of characters in largest phone type
		Collection types = UtilityClient.getPhoneNumberTypes();
		// A null type list gives an empty combo box.
		types = types == null ? new ArrayList(0) : types;
		// The widest type name sets the renderer width. For example, "Home" and "Mobile" give 6,
		// and no types give 0.
		int maximumTypeLength = findMaximumLength(types);
		
		// create list cell renderer
		ListCellRenderer cellRenderer = new NamedListCellRenderer(maximumTypeLength);
		
		// create combo-box and other components
		mPhoneNumberTypeComboBox = new PersistentObjectComboBox(types, cellRenderer);
		setOpaque(false);		
		add(mPhoneNumberTypeComboBox);
		
		// code if north american
		if( isNorthAmerican() )
		{
			mNumberTextField = new PhoneNumberTextField(8);	
		}
		else
		{
			mNumberTextField = new JTextField(14);
		}
		
		// add rest of fields
		mNumberTextField.setToolTipText("Phone Number");
		mExtensionTextField.setToolTipText("Extension");
		mDefaultPhoneCheckBox.setOpaque(false);
		add(mNumberTextField);
		add(mExtensionTextField);
		add(mDefaultPhoneCheckBox);
	
		// set the phone number
		setPhoneNumber(pn);
		
	}

	private boolean isNorthAmerican()
	{
		// A null country counts as not North American.
		if ( CountryCode.CA.equals(mCountry) || CountryCode.US.equals(mCountry) ) { return true; }
		return false;
	}
	
	
	/**
	 * Given a collection of PhoneNumberTypes
	 * this method locates the maximum number of 
	 * characters
	 * @param types
	 */
	int findMaximumLength(Collection types)
	{
		int maximum = 0;
		for(Iterator iter = types.iterator(); iter.hasNext();)
		{
			int length = ((PhoneNumberType) iter.next()).getName().length();
			maximum = length <= maximum ? maximum : length;
		}
		return maximum;
	}
	
	
	public static String formatNumberAndExtension(PhoneNumber pn)
	 {
		 return formatNumberAndExtension(pn, CountryUtils.getDefaultCountryCodeForClinic());
	 }
		 
	
	public static String formatNumberAndExtension(PhoneNumber pn, CountryCode country)
	{
		String formattedPhone;
		
		if( CountryCode.CA.equals(country) || CountryCode.US.equals(country) )
		{
			formattedPhone = PhoneNumberTextField.formatNorthAmericanNumber(pn);
		}
		else
		{
			formattedPhone = PhoneNumberTextField.formatAsGenericPhoneNumber(pn);
		}
		
		// The extension always follows a space, even when it is empty.
		return formattedPhone + " " + pn.getExtension();
	}
	
	/**
	 * Returns the phone number comprised of all of
	 * the user entered fields
	 */
	public PhoneNumber getPhoneNumber()
	{
		// For CA and US an invalid number returns null before any field is read.
		if( (CountryCode.CA.equals(this.mCountry) || CountryCode.US.equals(this.mCountry)) && ! ((PhoneNumberTextField) this.mNumberTextField ).isValidPhoneNumber() ) 
		{
			return null;
		}
		
		// Any exception while building the number yields null, which hasValidValue reports as
		// invalid.
		try
		{
			String area = "";
			String number = "";
		
			if ( isNorthAmerican() ) 
			{
				PhoneNumberTextField numberField = (PhoneNumberTextField) mNumberTextField;
				area = numberField.getArea();
				number = numberField.getSubscriberNumber();
			}
			else
			{
				number = mNumberTextField.getText();
			}
			
			String extension = mExtensionTextField.getText();
			// Null when the combo box has no types.
			PhoneNumberType type = (PhoneNumberType) mPhoneNumberTypeComboBox.getSelectedItem();
			boolean isDefault = mDefaultPhoneCheckBox.isSelected();
			
			return new PhoneNumber(type, "", area, number, extension, isDefault);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Checks to see if the data in this phone field is valid (not null)
	 * 
	 * @return -- true if field is valid; false otherwise
	 */
	public boolean hasValidValue()
	{
		PhoneNumber pn = getPhoneNumber();
		if (pn != null) { return true; }
	
		return false;
	}
	
	/**
	 * Sets the UI elements of this phone field based 
	 * on the values of the phone number 
	 * 
	 * @param pn    -- the phone number
	 */
	public void setPhoneNumber(PhoneNumber pn)
	{
		// Clearing first leaves no stale values when pn is null.
		clear();
		if(pn != null)
		{
			if( isNorthAmerican() )
			{
				((PhoneNumberTextField) mNumberTextField).setPhoneNumber(pn, mCountry);
			}
			else
			{
				mNumberTextField.setText(pn.getSubscriberNumber());
			}
			
			mExtensionTextField.setText(pn.getExtension());
			PhoneNumberType type = pn.getType();
			if(type != null)
			{
				// A type not in the list is added to the combo box and then selected.
				mPhoneNumberTypeComboBox.setSelectedItem(type);
			}
			mDefaultPhoneCheckBox.setSelected(pn.isDefault());
			if(pn.isDefault())
			{
				// A default number cannot be unchecked here, and clear does not re-enable the box.
				mDefaultPhoneCheckBox.setEnabled(false);
			}
		}
	}

	
	/**
	 * Clears the current phonenumber
	 */
	public void clear()
	{
		mNumberTextField.setText("");
		if(mPhoneNumberTypeComboBox.getItemCount() > 0)
		{
			// Falls back to the first type.
			mPhoneNumberTypeComboBox.setSelectedIndex(0);
		}
		mExtensionTextField.setText("");
		mDefaultPhoneCheckBox.setSelected(false);		
	}
	
	
	/**
	 * Returns the default state of the phone number
	 * @return true if default
	 */
	public boolean isDefaultPhoneNumber()
	{
		return mDefaultPhoneCheckBox.isSelected();
	}
	
	
	/**
	 * Set as either default or non-default
	 * @param defaultPhone
	 */
	public void setDefaultPhoneNumber(boolean defaultPhone)
	{
		mDefaultPhoneCheckBox.setSelected(defaultPhone);
	}
	
}
