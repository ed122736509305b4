/*
 * Carries a facility's license for XML binding: its number, status, end date, last-modified date
 * and an untyped extra block, with the first four marked required. JAXB reads and writes the
 * fields directly, in the propOrder sequence.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "FacilityLicenseType",
		propOrder = {"licenseNumber", "licenseStatus", "licenseEndDate", "licenseLastModifiedDate", "additionalElements"}

)
public class FacilityLicenseType {

	@XmlElement(name = "LicenseNumber", required = true)
	protected String licenseNumber;
	@XmlElement(name = "LicenseStatus", required = true)
	protected String licenseStatus;
	// Held as raw text through anySimpleType, so, unlike the last-modified date, this value is
	// neither parsed nor format-checked as a date.
	@XmlElement(name = "LicenseEndDate", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String licenseEndDate;
	// Mapped as xs:date and kept as a calendar, so only its year, month and day are meaningful.
	@XmlElement(name = "LicenseLastModifiedDate", required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar licenseLastModifiedDate;
	// Object keeps the element content without a fixed Java class, so callers must inspect its
	// runtime type.
	@XmlElement(name = "AdditionalElements")
	protected Object additionalElements;

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String value) {
		licenseNumber = value;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String value) {
		licenseStatus = value;
	}

	public String getLicenseEndDate() {
		return licenseEndDate;
	}

	public void setLicenseEndDate(String value) {
		licenseEndDate = value;
	}

	public XMLGregorianCalendar getLicenseLastModifiedDate() {
		return licenseLastModifiedDate;
	}

	public void setLicenseLastModifiedDate(XMLGregorianCalendar value) {
		licenseLastModifiedDate = value;
	}

	public Object getAdditionalElements() {
		return additionalElements;
	}

	public void setAdditionalElements(Object value) {
		additionalElements = value;
	}

}
