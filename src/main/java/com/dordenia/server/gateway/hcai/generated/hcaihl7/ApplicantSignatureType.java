/*
 * Records how an applicant's signature is handled in an XML message: two required yes/no flags,
 * the signing person's name and a signing date. JAXB binds the fields directly and writes them in
 * the propOrder sequence. The flags use YesNoType values written as plain strings.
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
		name = "ApplicantSignatureType",
		propOrder = {"isApplicantSignatureWaivedByInsurer", "isApplicantSignatureOnFile", "signingApplicant", "signingDate"}

)
public class ApplicantSignatureType {

	@XmlElement(name = "IsApplicantSignatureWaivedByInsurer", required = true)
	@XmlSchemaType(name = "string")
	protected YesNoType isApplicantSignatureWaivedByInsurer;
	@XmlElement(name = "IsApplicantSignatureOnFile", required = true)
	@XmlSchemaType(name = "string")
	protected YesNoType isApplicantSignatureOnFile;
	@XmlElement(name = "SigningApplicant")
	protected NameType signingApplicant;
	// Mapped as xs:date, so the calendar should carry a year, month and day. SigningApplicant and
	// this date are both optional, so either may be null, and a null value is left out of the XML.
	@XmlElement(name = "SigningDate")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar signingDate;

	public YesNoType getIsApplicantSignatureWaivedByInsurer() {
		return isApplicantSignatureWaivedByInsurer;
	}

	public void setIsApplicantSignatureWaivedByInsurer(YesNoType value) {
		isApplicantSignatureWaivedByInsurer = value;
	}

	public YesNoType getIsApplicantSignatureOnFile() {
		return isApplicantSignatureOnFile;
	}

	public void setIsApplicantSignatureOnFile(YesNoType value) {
		isApplicantSignatureOnFile = value;
	}

	public NameType getSigningApplicant() {
		return signingApplicant;
	}

	public void setSigningApplicant(NameType value) {
		signingApplicant = value;
	}

	public XMLGregorianCalendar getSigningDate() {
		return signingDate;
	}

	public void setSigningDate(XMLGregorianCalendar value) {
		signingDate = value;
	}

}
