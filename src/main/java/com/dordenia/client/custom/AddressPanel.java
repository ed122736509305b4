/*
 * Lays out a GridBag form of six labelled text fields and maps its contents to and from an Address
 * value. The constructor builds the layout and then fills the fields, with a null Address leaving
 * them all empty. getAddress builds a fresh Address from the current text on every call, and
 * setEnabled passes the enabled state on to each field.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.Address;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a GUI component in which a street, city,
 * province/state, country, and postal code can be entered and displayed.
**/
public class AddressPanel extends JPanel {
	private JTextField mStreetAddress1Field = new JTextField(15);
	private JTextField mStreetAddress2Field = new JTextField(15);
	private JTextField mCityField = new JTextField(15);
	private JTextField mProvinceField = new JTextField(15);
	/**
	 * Postal code gets 8 columns against 15 for the other fields.
	 */
	private JTextField mPostalCodeField = new JTextField(8);
	private JTextField mCountryField = new JTextField(15);
	
	public AddressPanel(Address addressToEdit) {
		createLayout();
		setAddress(addressToEdit);
	}
	
	public AddressPanel() {
		// The cast gives the null argument an explicit Address type, and this constructor then
		// starts with every field empty.
		this((Address)null);
	}
	
	private void createLayout() {
		setLayout(new GridBagLayout());
		
		JLabel addressLabel = new JLabel("Address:");
		// The blank label fills the label column on the second street row, so that row lines up
		// with the others.
		JLabel address2Label = new JLabel("");
		JLabel cityLabel = new JLabel("City:");
		JLabel provinceLabel = new JLabel("Prov./State:");
		JLabel postalCodeLabel = new JLabel("P.C./Zip:");
		JLabel countryLabel = new JLabel("Country:");
		
		GridBag.add(this, addressLabel, 1, 3, 1, 1, 0, GridBagConstraints.EAST,
			new Insets(10, 10, 0, 0));
		GridBag.add(this, mStreetAddress1Field, 2, 3, 1, 1, 2, GridBagConstraints.WEST,
			new Insets(10, 20, 0, 50));
		GridBag.add(this, address2Label, 1, 4, 1, 1, 0, GridBagConstraints.EAST,
			new Insets(10, 10, 0, 0));
		GridBag.add(this, mStreetAddress2Field, 2, 4, 1, 1, 2, GridBagConstraints.WEST,
			new Insets(10, 20, 0, 50));
		GridBag.add(this, cityLabel, 1, 5, 1, 1, 0, GridBagConstraints.EAST,
			new Insets(10, 10, 0, 0));
		// From city onward the right inset is 150 instead of 50, so these fields leave more space
		// on the right than the two street fields.
		GridBag.add(this, mCityField, 2, 5, 1, 1, 2, GridBagConstraints.WEST,
			new Insets(10, 20, 0, 150));
		
		GridBag.add(this, provinceLabel, 1, 6, 1, 1, 0, GridBagConstraints.EAST,
			new Insets(10, 10, 0, 0));
		GridBag.add(this, mProvinceField, 2, 6, 1, 1, 2, GridBagConstraints.WEST,
			new Insets(10, 20, 0, 150));

		GridBag.add(this, countryLabel, 1, 7, 1, 1, 0, GridBagConstraints.EAST,
			new Insets(10, 10, 0, 0));
		GridBag.add(this, mCountryField, 2, 7, 1, 1, 2, GridBagConstraints.WEST,
			new Insets(10, 20, 0, 150));

		// Postal code is laid out last, after country, even though its field is declared before
		// country.
		GridBag.add(this, postalCodeLabel, 1, 8, 1, 1, 0, GridBagConstraints.EAST,
			new Insets(10, 10, 0, 0));
		GridBag.add(this, mPostalCodeField, 2, 8, 1, 1, 2, GridBagConstraints.WEST,
			new Insets(10, 20, 0, 150));

		// Empty border of 10 top, 10 left, 30 bottom and 30 right pixels around the whole form.
		setBorder(BorderFactory.createEmptyBorder(10, 10, 30, 30));
	}
	
	public void setAddress(Address address) {
		// Null clears all six fields, so the same call can both reset and load the form.
		if (address == null) {
			mStreetAddress1Field.setText("");
			mStreetAddress2Field.setText("");
			mCityField.setText("");
			mProvinceField.setText("");
			mCountryField.setText("");
			mPostalCodeField.setText("");
		} else {
			mStreetAddress1Field.setText(address.getStreetAddress1());
			mStreetAddress2Field.setText(address.getStreetAddress2());
			mCityField.setText(address.getCity());
			mProvinceField.setText(address.getProvince());
			mCountryField.setText(address.getCountry());
			mPostalCodeField.setText(address.getPostalCode());
		}
	}

	/**
	 * Overridden because disabling the panel alone would leave its child text fields editable.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mStreetAddress1Field.setEnabled(enabled);
		mStreetAddress2Field.setEnabled(enabled);
		mCityField.setEnabled(enabled);
		mProvinceField.setEnabled(enabled);
		mCountryField.setEnabled(enabled);
		mPostalCodeField.setEnabled(enabled);
	}
	
	public Address getAddress() {
		// Raw field text with no trimming or checks; an untouched field yields an empty string.
		String street1 = mStreetAddress1Field.getText();
		String street2 = mStreetAddress2Field.getText();
		String city = mCityField.getText();
		String province = mProvinceField.getText();
		String country = mCountryField.getText();
		String postalCode = mPostalCodeField.getText();
		
		return new Address(street1, street2, city, province, country, postalCode);
	}
}
