package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ProviderSignatureType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProviderSignatureType", propOrder = {
    "facilityRegistryID",
    "providerRegistryID",
    "occupation",
    "conflictOfInterest",
    "isSignatureOnFile",
    "dateSigned"
})
public class ProviderSignatureType {

    // Both registry IDs are primitive ints. They are always written, default to 0, and read back
    // as 0 when the element is missing.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    @XmlElement(name = "ProviderRegistryID")
    protected int providerRegistryID;
    @XmlElement(name = "Occupation", required = true)
    protected String occupation;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;
    // The enum is written through its XML value mapping. It is required, but a null is not
    // rejected.
    @XmlElement(name = "IsSignatureOnFile", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isSignatureOnFile;
    // Parsed as xs:date on read, unlike the String DateSigned of the OCF22, OCF23 and Optional
    // signature types.
    @XmlElement(name = "DateSigned", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateSigned;

    /**
     * Gets the value of the facilityRegistryID property.
     * 
     */
    public int getFacilityRegistryID() {
        // Returns 0 when the value was never set.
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
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateSigned() {
        // Returns the stored calendar itself, so changes made through the returned object alter
        // this one.
        return dateSigned;
    }

    /**
     * Sets the value of the dateSigned property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateSigned(XMLGregorianCalendar value) {
        // Stores the caller's calendar without copying it, so later changes to that instance show
        // up here.
        this.dateSigned = value;
    }

}
