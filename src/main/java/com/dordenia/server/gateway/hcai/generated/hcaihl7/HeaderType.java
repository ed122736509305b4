package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Claim header information.
 * 
 * <p>Java class for HeaderType complex type.
 * 
 * <pre>{@code
 * <complexType name="HeaderType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="PolicyNumber" type="{}PolicyNumberType" minOccurs="0"/>
 *         <element name="ClaimNumber" type="{}ClaimNumberType" minOccurs="0"/>
 *         <element name="DateOfAccident" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderType", propOrder = {
    "policyNumber",
    "claimNumber",
    "dateOfAccident"
})
public class HeaderType {

    // Policy and claim numbers are optional and carried as plain Strings, so their schema types'
    // rules are not checked here. A null value is omitted from the output.
    @XmlElement(name = "PolicyNumber")
    protected String policyNumber;
    @XmlElement(name = "ClaimNumber")
    protected String claimNumber;
    // The only required element in the header. As an xs:date, it should hold date fields only.
    // Because of field access, a null here is simply left out unless a Schema validates the
    // output.
    @XmlElement(name = "DateOfAccident", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateOfAccident;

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

}
