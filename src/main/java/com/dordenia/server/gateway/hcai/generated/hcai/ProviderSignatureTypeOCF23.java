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
 * <p>Java class for ProviderSignatureType_OCF23 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProviderSignatureType_OCF23">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FacilityRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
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
@XmlType(name = "ProviderSignatureType_OCF23", propOrder = {
    "facilityRegistryID",
    "providerRegistryID",
    "occupation",
    "conflictOfInterest",
    "isSignatureOnFile",
    "dateSigned"
})
public class ProviderSignatureTypeOCF23 {

    // Same six elements as ProviderSignatureType, but DateSigned is bound as free text instead of
    // a calendar. Fields are bound directly, and propOrder must name every field.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // Primitive registry IDs read as 0 when the element is missing and are always written, so zero
    // and "absent" look the same.
    @XmlElement(name = "ProviderRegistryID")
    protected int providerRegistryID;
    @XmlElement(name = "Occupation", required = true)
    protected String occupation;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;
    // The schema type is declared string, but the Java type stays the YesNoType enum, so only its
    // constants can be set.
    @XmlElement(name = "IsSignatureOnFile", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isSignatureOnFile;
    // anySimpleType is kept as a String, so no date parsing or formatting happens here and the
    // text set is sent as is.
    @XmlElement(name = "DateSigned", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String dateSigned;

    /**
     * Gets the value of the facilityRegistryID property.
     * 
     */
    public int getFacilityRegistryID() {
        return facilityRegistryID;
    }

    /**
     * Sets the value of the facilityRegistryID property.
     * 
     */
    public void setFacilityRegistryID(int value) {
        this.facilityRegistryID = value;
    }

    /**
     * Gets the value of the providerRegistryID property.
     * 
     */
    public int getProviderRegistryID() {
        return providerRegistryID;
    }

    /**
     * Sets the value of the providerRegistryID property.
     * 
     */
    public void setProviderRegistryID(int value) {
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
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsSignatureOnFile() {
        return isSignatureOnFile;
    }

    /**
     * Sets the value of the isSignatureOnFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsSignatureOnFile(YesNoType value) {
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
        // A null leaves the required DateSigned element out of the output.
        this.dateSigned = value;
    }

}
