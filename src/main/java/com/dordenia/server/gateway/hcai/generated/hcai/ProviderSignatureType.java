package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 *             Common properties of a provider's signature are captured here.
 *           
 * 
 * <p>Java class for ProviderSignatureType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProviderSignatureType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FacilityRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Occupation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ConflictOfInterest" type="{http://hcai.ca}ConflictOfInterestType"/>
 *         &lt;element name="IsSignatureOnFile" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DateSigned" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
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

    // With field access JAXB reads and writes these fields directly and never calls the accessors,
    // so logic added to a getter or setter does not run during marshalling. propOrder fixes the
    // element order and must keep naming every field by its field name.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // Both registry IDs are primitive ints. A missing element leaves 0 after unmarshalling, and 0
    // is always written on output, so "not supplied" and zero look the same.
    @XmlElement(name = "ProviderRegistryID")
    protected int providerRegistryID;
    // required=true is used when a schema is generated from these classes. A null field is simply
    // left out when marshalling.
    @XmlElement(name = "Occupation", required = true)
    protected String occupation;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;
    // The schema type is declared as string, but the Java side stays the YesNoType enum, so only
    // its constants can be set here.
    @XmlElement(name = "IsSignatureOnFile", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isSignatureOnFile;
    // Unlike the OCF variants, the signing date here is a typed XMLGregorianCalendar bound as
    // xs:date rather than free text.
    @XmlElement(name = "DateSigned", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateSigned;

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
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateSigned() {
        // The stored calendar object itself is returned, not a copy, so changing it through its
        // setters also changes this signature.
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
        this.dateSigned = value;
    }

}
