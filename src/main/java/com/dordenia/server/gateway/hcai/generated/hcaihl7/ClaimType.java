/*
 * Identifies a claim in an XML message by claim number, policy number, accident date and policy
 * holder, with all four marked required. JAXB binds the fields directly and writes them in that
 * order. The setters do not check for null, so a missing value is only noticed if the XML is
 * validated against the schema.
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
		name = "ClaimType",
		propOrder = {"claimNumber", "policyNumber", "dateOfAccident", "policyHolder"}

)
public class ClaimType {

	@XmlElement(name = "ClaimNumber", required = true)
	protected String claimNumber;
	@XmlElement(name = "PolicyNumber", required = true)
	protected String policyNumber;
	// Mapped as xs:date, so only the calendar's year, month and day are meaningful here.
	@XmlElement(name = "DateOfAccident", required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar dateOfAccident;
	@XmlElement(name = "PolicyHolder", required = true)
	protected PolicyHolderNameType policyHolder;

	public String getClaimNumber() {
		return claimNumber;
	}

	public void setClaimNumber(String value) {
		claimNumber = value;
	}

	public String getPolicyNumber() {
		return policyNumber;
	}

	public void setPolicyNumber(String value) {
		policyNumber = value;
	}

	public XMLGregorianCalendar getDateOfAccident() {
		return dateOfAccident;
	}

	public void setDateOfAccident(XMLGregorianCalendar value) {
		dateOfAccident = value;
	}

	public PolicyHolderNameType getPolicyHolder() {
		return policyHolder;
	}

	public void setPolicyHolder(PolicyHolderNameType value) {
		policyHolder = value;
	}

}
