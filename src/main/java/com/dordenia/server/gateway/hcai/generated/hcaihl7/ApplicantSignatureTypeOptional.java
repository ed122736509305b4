/*
 * Carries the same four signature fields, in the same order, as ApplicantSignatureType, bound to
 * XML by direct field access. The one difference is that the signing date is held as text, not as
 * a calendar. The two yes/no flags stay required.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "ApplicantSignatureTypeOptional",
		propOrder = {"isApplicantSignatureWaivedByInsurer", "isApplicantSignatureOnFile", "signingApplicant", "signingDate"}

)
public class ApplicantSignatureTypeOptional {

	@XmlElement(name = "IsApplicantSignatureWaivedByInsurer", required = true)
	@XmlSchemaType(name = "string")
	protected YesNoType isApplicantSignatureWaivedByInsurer;
	@XmlElement(name = "IsApplicantSignatureOnFile", required = true)
	@XmlSchemaType(name = "string")
	protected YesNoType isApplicantSignatureOnFile;
	@XmlElement(name = "SigningApplicant")
	protected NameType signingApplicant;
	// anySimpleType keeps the date as the raw element text, with no parsing on read and no format
	// check on write. Callers converting to or from ApplicantSignatureType must parse or format
	// the date themselves, and an empty element is kept as an empty string.
	@XmlElement(name = "SigningDate")
	@XmlSchemaType(name = "anySimpleType")
	protected String signingDate;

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

	public String getSigningDate() {
		return signingDate;
	}

	public void setSigningDate(String value) {
		signingDate = value;
	}

}
