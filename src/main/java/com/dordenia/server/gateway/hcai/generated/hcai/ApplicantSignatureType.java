package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ApplicantSignatureType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ApplicantSignatureType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IsApplicantSignatureWaivedByInsurer" type="{http://www.IBC.ca/HCAI}YesNoType"/>
 *         &lt;element name="IsApplicantSignatureOnFile" type="{http://www.IBC.ca/HCAI}YesNoType"/>
 *         &lt;element name="SigningApplicant" type="{http://www.IBC.ca/HCAI}NameType" minOccurs="0"/>
 *         &lt;element name="SigningDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicantSignatureType", propOrder = {
    "isApplicantSignatureWaivedByInsurer",
    "isApplicantSignatureOnFile",
    "signingApplicant",
    "signingDate"
})
public class ApplicantSignatureType {

    // The YesNoType value is written as its schema string. Both yes/no fields are required, while
    // the signer and date that follow are optional.
    @XmlElement(name = "IsApplicantSignatureWaivedByInsurer", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isApplicantSignatureWaivedByInsurer;
    @XmlElement(name = "IsApplicantSignatureOnFile", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isApplicantSignatureOnFile;
    // Optional. When this is null, no SigningApplicant element is written.
    @XmlElement(name = "SigningApplicant")
    protected NameType signingApplicant;
    // Mapped to xs:date, so only the calendar's date part (with an optional time zone) belongs in
    // this value.
    @XmlElement(name = "SigningDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar signingDate;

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
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSigningDate() {
        return signingDate;
    }

    /**
     * Sets the value of the signingDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSigningDate(XMLGregorianCalendar value) {
        this.signingDate = value;
    }

}
