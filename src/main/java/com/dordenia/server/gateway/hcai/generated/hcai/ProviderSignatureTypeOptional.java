package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Common properties of a provider's signature are captured here.
 *           
 * 
 * <p>Java class for ProviderSignatureTypeOptional complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProviderSignatureTypeOptional">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FacilityRegistryID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Occupation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ConflictOfInterest" type="{http://hcai.ca}ConflictOfInterestType"/>
 *         &lt;element name="IsSignatureOnFile" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DateSigned" type="{http://www.w3.org/2001/XMLSchema}anySimpleType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProviderSignatureTypeOptional", propOrder = {
    "facilityRegistryID",
    "providerRegistryID",
    "occupation",
    "conflictOfInterest",
    "isSignatureOnFile",
    "dateSigned"
})
public class ProviderSignatureTypeOptional {

    // Unlike the other signature types, the registry IDs are Strings. A missing element leaves
    // null rather than 0, and non-numeric text is carried through without conversion. Every
    // element is still marked required.
    @XmlElement(name = "FacilityRegistryID", required = true)
    protected String facilityRegistryID;
    @XmlElement(name = "ProviderRegistryID", required = true)
    protected String providerRegistryID;
    @XmlElement(name = "Occupation", required = true)
    protected String occupation;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;
    // IsSignatureOnFile is plain text here rather than YesNoType, so any value is accepted and
    // sent unchanged. A comparison with equals must match case exactly.
    @XmlElement(name = "IsSignatureOnFile", required = true)
    protected String isSignatureOnFile;
    // DateSigned is free text with no date checks.
    @XmlElement(name = "DateSigned", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String dateSigned;

    /**
     * Gets the value of the facilityRegistryID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFacilityRegistryID() {
        // Returns null when the element was absent; parse it before using it as a number.
        return facilityRegistryID;
    }

    /**
     * Sets the value of the facilityRegistryID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFacilityRegistryID(String value) {
        this.facilityRegistryID = value;
    }

    /**
     * Gets the value of the providerRegistryID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProviderRegistryID() {
        return providerRegistryID;
    }

    /**
     * Sets the value of the providerRegistryID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProviderRegistryID(String value) {
        this.providerRegistryID = value;
    }

    /**
     * Gets the value of the occupation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOccupation() {
        return occupation;
    }

    /**
     * Sets the value of the occupation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOccupation(String value) {
        this.occupation = value;
    }

    /**
     * Gets the value of the conflictOfInterest property.
     * 
     * @return
     *     possible object is
     *     {@link ConflictOfInterestType }
     *     
     */
    public ConflictOfInterestType getConflictOfInterest() {
        return conflictOfInterest;
    }

    /**
     * Sets the value of the conflictOfInterest property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConflictOfInterestType }
     *     
     */
    public void setConflictOfInterest(ConflictOfInterestType value) {
        this.conflictOfInterest = value;
    }

    /**
     * Gets the value of the isSignatureOnFile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsSignatureOnFile() {
        // Free text that may be null; it is not limited to the YesNoType values.
        return isSignatureOnFile;
    }

    /**
     * Sets the value of the isSignatureOnFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsSignatureOnFile(String value) {
        this.isSignatureOnFile = value;
    }

    /**
     * Gets the value of the dateSigned property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDateSigned() {
        return dateSigned;
    }

    /**
     * Sets the value of the dateSigned property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDateSigned(String value) {
        this.dateSigned = value;
    }

}
