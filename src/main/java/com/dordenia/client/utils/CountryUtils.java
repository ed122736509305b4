/*
 * Chooses country-specific settings for address-entry widgets: a postal code format, the postal
 * code and region label texts, and the list of provinces offered. The public setup method turns a
 * country string into a CountryCode. When the string is blank it falls back to the clinic's
 * default location and then to the customer's country. It then hands the code to the private
 * worker that updates the four widgets. Label texts come from client configuration properties that
 * have fixed defaults.
 */
package com.dordenia.client.utils;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationManager;
import com.dordenia.client.custom.PostalCodeTextField;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.configuration.property.ConfigurationProperty;

import java.util.Arrays;

import javax.swing.JLabel;

public class CountryUtils {

	/**
	 * Passed as the default value when the "country.region.title" property is read.
	 */
	private final static String OTHER_PROVINCE_TEXT = "State/County/Prov";
	/**
	 * Passed as the default value when the "postal.code.title" property is read.
	 */
	private final static String OTHER_POSTAL_CODE_TEXT = "Postal/Post/Zip Code";
	
	/**
	 * Fetches the "postal.code.title" property from the application's configuration manager, with
	 * OTHER_POSTAL_CODE_TEXT as its default, and returns its current value.
	 */
	public static String getPostalCodeTitleBasedOnCountry(CountryCode countryCode) {
		ClientConfigurationManager mgr = ApplicationManager.instance().getConfigurationManager();
		final ConfigurationProperty<String> prop = mgr.getProperty("postal.code.title", OTHER_POSTAL_CODE_TEXT);
		return prop.getValue();
	}
	
	/**
	 * Fetches the "country.region.title" property, with OTHER_PROVINCE_TEXT as its default, and
	 * returns its current value.
	 */
	public static String getProvinceTitleBasedOnCountry(CountryCode countryCode) {
		ClientConfigurationManager mgr = ApplicationManager.instance().getConfigurationManager();
		final ConfigurationProperty<String> prop = mgr.getProperty("country.region.title", OTHER_PROVINCE_TEXT);
		return prop.getValue();
	}
	
	/**
	 * Reads the country text from the address of the clinic's default location. When that text is
	 * blank, the customer client's CountryCode is returned directly; otherwise the text is
	 * resolved with CountryCode.get.
	 */
	public static CountryCode getDefaultCountryCodeForClinic() {
		final String country = ClinicClient.getClinic().getDefaultLocation().getAddress().getCountry();
		if (StringUtilities.isBlank(country)) {
			return CustomerClient.getCustomerClient().getCountry();
		} else {
			return CountryCode.get(country);
		}
	}
	
	/**
	 * Given country in text form will setup the provided label and corresponding postal code field as well as label
	 * and province control for that country.
	 * 
	 * If the provided country is blank then default country for the clinic will be used and the list of provinces
	 * is filled using Market codes.
	 */
	public static void setupCountryDependentFieldsBasedOnCountryField(String country, JLabel postalLabel, PostalCodeTextField postal,
			JLabel provinceLabel, SearchCodeControl provinces) {
		
		// A blank country does two things: it selects the clinic's default country, and it
		// switches the province list below to market-based codes.
		final boolean isMarketDefault = StringUtilities.isBlank(country);
		final CountryCode countryCode = isMarketDefault ? getDefaultCountryCodeForClinic() : CountryCode.get(country);
		setupCountryDependentFieldsForCountry(countryCode, postalLabel, postal, provinceLabel, provinces, isMarketDefault);
	}
	
	private static void setupCountryDependentFieldsForCountry(CountryCode countryCode, JLabel postalLabel, PostalCodeTextField postal,
			JLabel provinceLabel, SearchCodeControl provinces, boolean isMarketDefault) {
		
		// Canada, the US, the UK and Australia each get their own format. Ireland and every other
		// country, including a null code, get FORMAT_OTHER.
		if (CountryCode.CA.equals(countryCode)) {
			postal.setPostalCodeFormat(PostalCodeTextField.FORMAT_CANADA);
		} else if (CountryCode.US.equals(countryCode)) {
			postal.setPostalCodeFormat(PostalCodeTextField.FORMAT_USA);
		} else if (CountryCode.GB.equals(countryCode)) {
			postal.setPostalCodeFormat(PostalCodeTextField.FORMAT_UK);
		} else if (CountryCode.IE.equals(countryCode)) {
			postal.setPostalCodeFormat(PostalCodeTextField.FORMAT_OTHER);
		} else if (CountryCode.AU.equals(countryCode)) {
			postal.setPostalCodeFormat(PostalCodeTextField.FORMAT_AU);
		} else {
			postal.setPostalCodeFormat(PostalCodeTextField.FORMAT_OTHER);
		}
		
		final String pcTitle = getPostalCodeTitleBasedOnCountry(countryCode);
		// A blank title leaves the label's current text in place. Otherwise a colon is appended,
		// so the default title shows as "Postal/Post/Zip Code:".
		if (!StringUtilities.isBlank(pcTitle)) {
			postalLabel.setText(pcTitle + ":");
		}
		
		final String provinceTitle = getProvinceTitleBasedOnCountry(countryCode);
		if (!StringUtilities.isBlank(provinceTitle)) {
			provinceLabel.setText(provinceTitle + ":");
		}
		
		final ProvinceCode[] provincesTmp;
		// Market codes are used only when the caller passed a blank country; an explicit country
		// gets its own province list.
		if (isMarketDefault) {
			provincesTmp = ProvinceCode.getProvinceCodesByMarket(countryCode);
		} else {
			provincesTmp = ProvinceCode.getProvinceCodesByCountry(countryCode);
		}
		
		// retain the old province code if it is already selected
		Object provinceCode = provinces.getSelectedItem();
		// Order matters here: the selection must be read before replaceAllItems and set again
		// after it. What happens when the old item is not in the new list is up to
		// SearchCodeControl.
		provinces.replaceAllItems(Arrays.asList(provincesTmp));
		provinces.setSelectedItem(provinceCode);
	}
}
