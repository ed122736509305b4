/*
 * Maps a postal address to and from XML through JAXB field access: two street lines, a city, a
 * province and a postal code, written in the propOrder sequence. Only the second street line is
 * optional in the schema; the other four elements are marked required.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "AddressType",
		propOrder = {"streetAddress1", "streetAddress2", "city", "province", "postalCode"}

)
public class AddressType {

	@XmlElement(name = "StreetAddress1", required = true)
	protected String streetAddress1;
	@XmlElement(name = "StreetAddress2")
	protected String streetAddress2;
	@XmlElement(name = "City", required = true)
	protected String city;
	// The ON default is used only when a Province element is present but empty on read; a missing
	// element, or a field never set in Java, stays null.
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
