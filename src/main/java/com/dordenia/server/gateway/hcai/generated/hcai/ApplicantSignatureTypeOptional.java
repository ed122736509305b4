package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ApplicantSignatureTypeOptional complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ApplicantSignatureTypeOptional">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IsApplicantSignatureWaivedByInsurer" type="{http://www.IBC.ca/HCAI}YesNoType"/>
 *         &lt;element name="IsApplicantSignatureOnFile" type="{http://www.IBC.ca/HCAI}YesNoType"/>
 *         &lt;element name="SigningApplicant" type="{http://www.IBC.ca/HCAI}NameType" minOccurs="0"/>
 *         &lt;element name="SigningDate" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicantSignatureTypeOptional", propOrder = {
    "isApplicantSignatureWaivedByInsurer",
    "isApplicantSignatureOnFile",
    "signingApplicant",
    "signingDate"
})
public class ApplicantSignatureTypeOptional {

    // Same elements as ApplicantSignatureType, except that SigningDate is held as plain text here
    // rather than as a calendar.
    @XmlElement(name = "IsApplicantSignatureWaivedByInsurer", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isApplicantSignatureWaivedByInsurer;
    @XmlElement(name = "IsApplicantSignatureOnFile", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isApplicantSignatureOnFile;
    @XmlElement(name = "SigningApplicant")
    protected NameType signingApplicant;
    // anySimpleType is bound to String, so the text goes out and comes in exactly as stored.
    // Nothing here checks its date format, so formatting is up to the caller.
    @XmlElement(name = "SigningDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String signingDate;

    /**
     * Gets the value of the isApplicantSignatureWaivedByInsurer property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsApplicantSignatureWaivedByInsurer() {
        return isApplicantSignatureWaivedByInsurer;
    }

    /**
     * Sets the value of the isApplicantSignatureWaivedByInsurer property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsApplicantSignatureWaivedByInsurer(YesNoType value) {
        this.isApplicantSignatureWaivedByInsurer = value;
    }

    /**
     * Gets the value of the isApplicantSignatureOnFile property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsApplicantSignatureOnFile() {
        return isApplicantSignatureOnFile;
    }

    /**
     * Sets the value of the isApplicantSignatureOnFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsApplicantSignatureOnFile(YesNoType value) {
        this.isApplicantSignatureOnFile = value;
    }

    /**
     * Gets the value of the signingApplicant property.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getSigningApplicant() {
        return signingApplicant;
    }

    /**
     * Sets the value of the signingApplicant property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setSigningApplicant(NameType value) {
        this.signingApplicant = value;
    }

    /**
     * Gets the value of the signingDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSigningDate() {
        return signingDate;
    }

    /**
     * Sets the value of the signingDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSigningDate(String value) {
        this.signingDate = value;
    }

}
