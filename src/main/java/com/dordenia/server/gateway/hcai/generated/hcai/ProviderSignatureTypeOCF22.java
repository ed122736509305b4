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
 * <p>Java class for ProviderSignatureType_OCF22 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProviderSignatureType_OCF22">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FacilityRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Occupation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ConflictOfInterest" type="{http://hcai.ca}ConflictOfInterestType"/>
 *         &lt;element name="IsSignatureOnFile" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DateSigned" type="{http://www.w3.org/2001/XMLSchema}anySimpleType"/>
 *         &lt;element name="ProviderFirstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ProviderLastName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FacilityName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="AISINumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Address1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Address2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="City" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Province" type="{http://hcai.ca}ProvinceType" minOccurs="0" default="ON"/>
 *         &lt;element name="PostalCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TelephoneNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TelephoneExtension" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FaxNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProviderSignatureType_OCF22", propOrder = {
    "facilityRegistryID",
    "providerRegistryID",
    "occupation",
    "conflictOfInterest",
    "isSignatureOnFile",
    "dateSigned",
    "providerFirstName",
    "providerLastName",
    "facilityName",
    "aisiNumber",
    "address1",
    "address2",
    "city",
    "province",
    "postalCode",
    "telephoneNumber",
    "telephoneExtension",
    "faxNumber"
})
public class ProviderSignatureTypeOCF22 {

    // The first six elements have the same layout as ProviderSignatureType, followed by twelve
    // optional provider and facility details. propOrder fixes the output order, so a field renamed
    // here must also be renamed in propOrder.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // Registry IDs are primitive ints. A missing element unmarshals as 0, and 0 is always written,
    // so zero cannot be told apart from "not supplied".
    @XmlElement(name = "ProviderRegistryID")
    protected int providerRegistryID;
    // required=true only shapes a generated schema. A null here is just left out when marshalling.
    @XmlElement(name = "Occupation", required = true)
    protected String occupation;
    @XmlElement(name = "ConflictOfInterest", required = true)
    protected ConflictOfInterestType conflictOfInterest;
    @XmlElement(name = "IsSignatureOnFile", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isSignatureOnFile;
    // DateSigned is typed anySimpleType and held as a plain String, so no date format is checked
    // in either direction. Whatever text is set is sent unchanged, and the caller must produce the
    // form the receiver expects.
    @XmlElement(name = "DateSigned", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String dateSigned;
    // The elements from here on are minOccurs 0. An unset field stays null and is omitted from the
    // output.
    @XmlElement(name = "ProviderFirstName")
    protected String providerFirstName;
    @XmlElement(name = "ProviderLastName")
    protected String providerLastName;
    @XmlElement(name = "FacilityName")
    protected String facilityName;
    // The field is aisiNumber but the accessors are getAISINumber and setAISINumber. JAXB binds
    // the field, so propOrder must keep the field name, not the accessor name.
    @XmlElement(name = "AISINumber")
    protected String aisiNumber;
    @XmlElement(name = "Address1")
    protected String address1;
    @XmlElement(name = "Address2")
    protected String address2;
    @XmlElement(name = "City")
    protected String city;
    // The field has no initializer, so a new object holds null rather than "ON". JAXB applies the
    // default only to a Province element that is present with empty content, not to one that is
    // missing.
    @XmlElement(name = "Province", defaultValue = "ON")
    protected ProvinceType province;
    @XmlElement(name = "PostalCode")
    protected String postalCode;
    @XmlElement(name = "TelephoneNumber")
    protected String telephoneNumber;
    // TelephoneExtension is a separate element from TelephoneNumber. Both are free text with no
    // format check.
    @XmlElement(name = "TelephoneExtension")
    protected String telephoneExtension;
    @XmlElement(name = "FaxNumber")
    protected String faxNumber;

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
        // Returns the raw text as set or received; parse it before comparing dates.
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
        // Any string is accepted, including null, and a null drops the required DateSigned element
        // from the output.
        this.dateSigned = value;
    }

    /**
     * Gets the value of the providerFirstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProviderFirstName() {
        return providerFirstName;
    }

    /**
     * Sets the value of the providerFirstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProviderFirstName(String value) {
        this.providerFirstName = value;
    }

    /**
     * Gets the value of the providerLastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProviderLastName() {
        return providerLastName;
    }

    /**
     * Sets the value of the providerLastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProviderLastName(String value) {
        this.providerLastName = value;
    }

    /**
     * Gets the value of the facilityName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     * Sets the value of the facilityName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFacilityName(String value) {
        this.facilityName = value;
    }

    /**
     * Gets the value of the aisiNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAISINumber() {
        return aisiNumber;
    }

    /**
     * Sets the value of the aisiNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAISINumber(String value) {
        this.aisiNumber = value;
    }

    /**
     * Gets the value of the address1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * Sets the value of the address1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress1(String value) {
        this.address1 = value;
    }

    /**
     * Gets the value of the address2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * Sets the value of the address2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress2(String value) {
        this.address2 = value;
    }

    /**
     * Gets the value of the city property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets the value of the city property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCity(String value) {
        this.city = value;
    }

    /**
     * Gets the value of the province property.
     * 
     * @return
     *     possible object is
     *     {@link ProvinceType }
     *     
     */
    public ProvinceType getProvince() {
        // May be null even though the schema declares a default; see the note on the field.
        return province;
    }

    /**
     * Sets the value of the province property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProvinceType }
     *     
     */
    public void setProvince(ProvinceType value) {
        this.province = value;
    }

    /**
     * Gets the value of the postalCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Sets the value of the postalCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    /**
     * Gets the value of the telephoneNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    /**
     * Sets the value of the telephoneNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTelephoneNumber(String value) {
        this.telephoneNumber = value;
    }

    /**
     * Gets the value of the telephoneExtension property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTelephoneExtension() {
        return telephoneExtension;
    }

    /**
     * Sets the value of the telephoneExtension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTelephoneExtension(String value) {
        this.telephoneExtension = value;
    }

    /**
     * Gets the value of the faxNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFaxNumber() {
        return faxNumber;
    }

    /**
     * Sets the value of the faxNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFaxNumber(String value) {
        this.faxNumber = value;
    }

}
