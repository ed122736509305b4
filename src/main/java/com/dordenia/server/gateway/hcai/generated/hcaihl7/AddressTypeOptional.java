/*
 * Binds an address to XML under the schema type name AddressTypeOptional, with the same five
 * fields, element names, order and required flags as AddressType. Java does not treat the two
 * classes as interchangeable, so values must be copied between them field by field.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "AddressTypeOptional",
		propOrder = {"streetAddress1", "streetAddress2", "city", "province", "postalCode"}

)
public class AddressTypeOptional {

	@XmlElement(name = "StreetAddress1", required = true)
	protected String streetAddress1;
	@XmlElement(name = "StreetAddress2")
	protected String streetAddress2;
	@XmlElement(name = "City", required = true)
	protected String city;
	// On read, an empty Province element becomes the ON default, while an absent one stays null;
	// the setter also accepts null.
	@XmlElement(name = "Province", required = true, defaultValue = "ON")
	protected ProvinceType province;
	@XmlElement(name = "PostalCode", required = true)
	protected String postalCode;

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(String value) {
		streetAddress1 = value;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(String value) {
		streetAddress2 = value;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String value) {
		city = value;
	}

	public ProvinceType getProvince() {
		return province;
	}

	public void setProvince(ProvinceType value) {
		province = value;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String value) {
		postalCode = value;
	}

}
