package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ClaimType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ClaimType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ClaimNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PolicyNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DateOfAccident" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="PolicyHolder" type="{http://www.IBC.ca/HCAI}PolicyHolderNameType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClaimType", propOrder = {
    "claimNumber",
    "policyNumber",
    "dateOfAccident",
    "policyHolder"
})
public class ClaimType {

    // All four elements are required, in the order given by propOrder. The claim and policy
    // numbers are plain strings with no format checked in this class.
    @XmlElement(name = "ClaimNumber", required = true)
    protected String claimNumber;
    @XmlElement(name = "PolicyNumber", required = true)
    protected String policyNumber;
    // Mapped to xs:date, so only the date part of the calendar, plus an optional time zone, is
    // meaningful.
    @XmlElement(name = "DateOfAccident", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateOfAccident;
    // The holder uses PolicyHolderNameType, a separate type from the NameType used elsewhere in
    // these classes.
    @XmlElement(name = "PolicyHolder", required = true)
    protected PolicyHolderNameType policyHolder;

    /**
     * Gets the value of the claimNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClaimNumber() {
        return claimNumber;
    }

    /**
     * Sets the value of the claimNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClaimNumber(String value) {
        this.claimNumber = value;
    }

    /**
     * Gets the value of the policyNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPolicyNumber() {
        return policyNumber;
    }

    /**
     * Sets the value of the policyNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPolicyNumber(String value) {
        this.policyNumber = value;
    }

    /**
     * Gets the value of the dateOfAccident property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateOfAccident() {
        return dateOfAccident;
    }

    /**
     * Sets the value of the dateOfAccident property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateOfAccident(XMLGregorianCalendar value) {
        this.dateOfAccident = value;
    }

    /**
     * Gets the value of the policyHolder property.
     * 
     * @return
     *     possible object is
     *     {@link PolicyHolderNameType }
     *     
     */
    public PolicyHolderNameType getPolicyHolder() {
        return policyHolder;
    }

    /**
     * Sets the value of the policyHolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link PolicyHolderNameType }
     *     
     */
    public void setPolicyHolder(PolicyHolderNameType value) {
        this.policyHolder = value;
    }

}
