package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for FacilityType complex type.
 * 
 * <pre>{@code
 * <complexType name="FacilityType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="FacilityRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="AISIFacilityNumber" type="{}AISIFacilityNumberType" minOccurs="0"/>
 *         <element name="FacilityName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="FacilityVersion" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="AuthorizingOfficerName" type="{http://hl7-org/v3}NameType"/>
 *         <element name="CorporationNumber" type="{}CorporationNumberType" minOccurs="0"/>
 *         <element name="Address" type="{http://hl7-org/v3}AddressType"/>
 *         <element name="AuthorizingOfficerTelephone" type="{}RequiredTelephoneType"/>
 *         <element name="AuthorizingOfficerExtension" type="{}TeleExtension" minOccurs="0"/>
 *         <element name="AuthorizingOfficerFax" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="AuthorizingOfficerEmail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="EndDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         <element name="MakeChequePayableText" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Contact1Name" type="{http://hl7-org/v3}NameType"/>
 *         <element name="Contact1Title" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Contact1Telephone" type="{}RequiredTelephoneType"/>
 *         <element name="Contact1Extension" type="{}TeleExtension" minOccurs="0"/>
 *         <element name="Contact1Email" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Contact2Name" type="{http://hl7-org/v3}NameType" minOccurs="0"/>
 *         <element name="Contact2Title" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Contact2Telephone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Contact2Extension" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Contact2Email" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Provider" maxOccurs="unbounded" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                   <element name="ProviderName" type="{http://hl7-org/v3}NameType"/>
 *                   <element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *                   <element name="EndDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *                   <choice maxOccurs="2" minOccurs="0">
 *                     <element ref="{urn:hl7-org:v3}Profession"/>
 *                     <element ref="{urn:hl7-org:v3}RegistrationNumber"/>
 *                   </choice>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="FacilityLicense" type="{}FacilityLicenseType" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacilityType", propOrder = {
    "facilityRegistryID",
    "aisiFacilityNumber",
    "facilityName",
    "facilityVersion",
    "authorizingOfficerName",
    "corporationNumber",
    "address",
    "authorizingOfficerTelephone",
    "authorizingOfficerExtension",
    "authorizingOfficerFax",
    "authorizingOfficerEmail",
    "startDate",
    "endDate",
    "makeChequePayableText",
    "contact1Name",
    "contact1Title",
    "contact1Telephone",
    "contact1Extension",
    "contact1Email",
    "contact2Name",
    "contact2Title",
    "contact2Telephone",
    "contact2Extension",
    "contact2Email",
    "provider",
    "facilityLicense"
})
public class FacilityType {

    // Because of XmlAccessType.FIELD, JAXB reads and writes these fields directly and never calls
    // the getters or setters below, so any logic added to an accessor is skipped while marshalling
    // and unmarshalling. Every field name must appear in propOrder. The order of propOrder sets
    // the element order on output, and that order must follow the schema sequence. Renaming a
    // field without updating propOrder makes JAXBContext creation fail. FacilityRegistryID is a
    // required xs:int kept as a primitive, so it needs no required flag and is always written. If
    // the element is missing on input, the field stays 0, which cannot be told apart from a real
    // 0.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // Optional, so a null value is left out of the output. AISIFacilityNumberType is carried as a
    // plain String, and nothing here checks what that schema type restricts.
    @XmlElement(name = "AISIFacilityNumber")
    protected String aisiFacilityNumber;
    // required = true is not enforced when marshalling unless a Schema is set on the marshaller.
    // Without one, a null value is silently omitted and the resulting document breaks the schema
    // sequence.
    @XmlElement(name = "FacilityName", required = true)
    protected String facilityName;
    // Like facilityRegistryID, this primitive int is always written and reads as 0 when the
    // element is missing on input.
    @XmlElement(name = "FacilityVersion")
    protected int facilityVersion;
    // Required. The setter stores the given NameType object by reference, so later changes to that
    // object show up in this one.
    @XmlElement(name = "AuthorizingOfficerName", required = true)
    protected NameType authorizingOfficerName;
    // Optional. CorporationNumberType is carried as a plain String, with no check of its schema
    // rules.
    @XmlElement(name = "CorporationNumber")
    protected String corporationNumber;
    @XmlElement(name = "Address", required = true)
    protected AddressType address;
    // Required. RequiredTelephoneType becomes a plain String, so no telephone format is checked in
    // Java.
    @XmlElement(name = "AuthorizingOfficerTelephone", required = true)
    protected String authorizingOfficerTelephone;
    // The extension, fax and email fields are all optional and are left out of the output when
    // null.
    @XmlElement(name = "AuthorizingOfficerExtension")
    protected String authorizingOfficerExtension;
    @XmlElement(name = "AuthorizingOfficerFax")
    protected String authorizingOfficerFax;
    @XmlElement(name = "AuthorizingOfficerEmail")
    protected String authorizingOfficerEmail;
    // Required. @XmlSchemaType(name = "date") binds this as xs:date, so the calendar should hold
    // only year, month and day, plus an optional timezone.
    @XmlElement(name = "StartDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar startDate;
    // Optional, and null means no EndDate element is written. Nothing here checks that it falls
    // after startDate.
    @XmlElement(name = "EndDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar endDate;
    // Required free text, with no format applied by the schema beyond xs:string.
    @XmlElement(name = "MakeChequePayableText", required = true)
    protected String makeChequePayableText;
    // In the contact 1 block, name, title and telephone are required, while extension and email
    // are optional.
    @XmlElement(name = "Contact1Name", required = true)
    protected NameType contact1Name;
    @XmlElement(name = "Contact1Title", required = true)
    protected String contact1Title;
    // The schema uses RequiredTelephoneType here but plain xs:string for Contact2Telephone. Both
    // are Strings in Java.
    @XmlElement(name = "Contact1Telephone", required = true)
    protected String contact1Telephone;
    @XmlElement(name = "Contact1Extension")
    protected String contact1Extension;
    @XmlElement(name = "Contact1Email")
    protected String contact1Email;
    // Each contact 2 element is independently minOccurs="0", so any subset may be set. When all
    // are null, no contact 2 elements are written.
    @XmlElement(name = "Contact2Name")
    protected NameType contact2Name;
    @XmlElement(name = "Contact2Title")
    protected String contact2Title;
    // Typed as plain xs:string in the schema, so no telephone format applies even when validating
    // against it.
    @XmlElement(name = "Contact2Telephone")
    protected String contact2Telephone;
    @XmlElement(name = "Contact2Extension")
    protected String contact2Extension;
    @XmlElement(name = "Contact2Email")
    protected String contact2Email;
    // An optional list with no upper bound. The field starts null and is created on the first
    // getProvider call. A null field and an empty list both produce no Provider elements.
    @XmlElement(name = "Provider")
    protected List<FacilityType.Provider> provider;
    // Follows the same lazy list rule as provider. Per propOrder, all FacilityLicense elements are
    // written after all Provider elements.
    @XmlElement(name = "FacilityLicense")
    protected List<FacilityLicenseType> facilityLicense;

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
     * Gets the value of the aisiFacilityNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAISIFacilityNumber() {
        return aisiFacilityNumber;
    }

    /**
     * Sets the value of the aisiFacilityNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAISIFacilityNumber(String value) {
        this.aisiFacilityNumber = value;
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
     * Gets the value of the facilityVersion property.
     * 
     */
    public int getFacilityVersion() {
        return facilityVersion;
    }

    /**
     * Sets the value of the facilityVersion property.
     * 
     */
    public void setFacilityVersion(int value) {
        this.facilityVersion = value;
    }

    /**
     * Gets the value of the authorizingOfficerName property.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getAuthorizingOfficerName() {
        return authorizingOfficerName;
    }

    /**
     * Sets the value of the authorizingOfficerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setAuthorizingOfficerName(NameType value) {
        this.authorizingOfficerName = value;
    }

    /**
     * Gets the value of the corporationNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCorporationNumber() {
        return corporationNumber;
    }

    /**
     * Sets the value of the corporationNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCorporationNumber(String value) {
        this.corporationNumber = value;
    }

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link AddressType }
     *     
     */
    public AddressType getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressType }
     *     
     */
    public void setAddress(AddressType value) {
        this.address = value;
    }

    /**
     * Gets the value of the authorizingOfficerTelephone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthorizingOfficerTelephone() {
        return authorizingOfficerTelephone;
    }

    /**
     * Sets the value of the authorizingOfficerTelephone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthorizingOfficerTelephone(String value) {
        this.authorizingOfficerTelephone = value;
    }

    /**
     * Gets the value of the authorizingOfficerExtension property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthorizingOfficerExtension() {
        return authorizingOfficerExtension;
    }

    /**
     * Sets the value of the authorizingOfficerExtension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthorizingOfficerExtension(String value) {
        this.authorizingOfficerExtension = value;
    }

    /**
     * Gets the value of the authorizingOfficerFax property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthorizingOfficerFax() {
        return authorizingOfficerFax;
    }

    /**
     * Sets the value of the authorizingOfficerFax property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthorizingOfficerFax(String value) {
        this.authorizingOfficerFax = value;
    }

    /**
     * Gets the value of the authorizingOfficerEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthorizingOfficerEmail() {
        return authorizingOfficerEmail;
    }

    /**
     * Sets the value of the authorizingOfficerEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthorizingOfficerEmail(String value) {
        this.authorizingOfficerEmail = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the makeChequePayableText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMakeChequePayableText() {
        return makeChequePayableText;
    }

    /**
     * Sets the value of the makeChequePayableText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMakeChequePayableText(String value) {
        this.makeChequePayableText = value;
    }

    /**
     * Gets the value of the contact1Name property.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getContact1Name() {
        return contact1Name;
    }

    /**
     * Sets the value of the contact1Name property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setContact1Name(NameType value) {
        this.contact1Name = value;
    }

    /**
     * Gets the value of the contact1Title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact1Title() {
        return contact1Title;
    }

    /**
     * Sets the value of the contact1Title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact1Title(String value) {
        this.contact1Title = value;
    }

    /**
     * Gets the value of the contact1Telephone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact1Telephone() {
        return contact1Telephone;
    }

    /**
     * Sets the value of the contact1Telephone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact1Telephone(String value) {
        this.contact1Telephone = value;
    }

    /**
     * Gets the value of the contact1Extension property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact1Extension() {
        return contact1Extension;
    }

    /**
     * Sets the value of the contact1Extension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact1Extension(String value) {
        this.contact1Extension = value;
    }

    /**
     * Gets the value of the contact1Email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact1Email() {
        return contact1Email;
    }

    /**
     * Sets the value of the contact1Email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact1Email(String value) {
        this.contact1Email = value;
    }

    /**
     * Gets the value of the contact2Name property.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getContact2Name() {
        return contact2Name;
    }

    /**
     * Sets the value of the contact2Name property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setContact2Name(NameType value) {
        this.contact2Name = value;
    }

    /**
     * Gets the value of the contact2Title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact2Title() {
        return contact2Title;
    }

    /**
     * Sets the value of the contact2Title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact2Title(String value) {
        this.contact2Title = value;
    }

    /**
     * Gets the value of the contact2Telephone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact2Telephone() {
        return contact2Telephone;
    }

    /**
     * Sets the value of the contact2Telephone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact2Telephone(String value) {
        this.contact2Telephone = value;
    }

    /**
     * Gets the value of the contact2Extension property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact2Extension() {
        return contact2Extension;
    }

    /**
     * Sets the value of the contact2Extension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact2Extension(String value) {
        this.contact2Extension = value;
    }

    /**
     * Gets the value of the contact2Email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContact2Email() {
        return contact2Email;
    }

    /**
     * Sets the value of the contact2Email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact2Email(String value) {
        this.contact2Email = value;
    }

    /**
     * Gets the value of the provider property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the provider property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProvider().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FacilityType.Provider }
     * 
     * 
     */
    public List<FacilityType.Provider> getProvider() {
        // Creating the list on first access means this getter never returns null, and every call
        // returns the same live list. Callers add to it in place, since there is no setter to
        // replace it.
        if (provider == null) {
            provider = new ArrayList<FacilityType.Provider>();
        }
        return this.provider;
    }

    /**
     * Gets the value of the facilityLicense property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the facilityLicense property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFacilityLicense().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FacilityLicenseType }
     * 
     * 
     */
    public List<FacilityLicenseType> getFacilityLicense() {
        // Like getProvider, the list is created on first access and returned live rather than as a
        // copy.
        if (facilityLicense == null) {
            facilityLicense = new ArrayList<FacilityLicenseType>();
        }
        return this.facilityLicense;
    }


    /**
     * <p>Java class anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}int"/>
     *         <element name="ProviderName" type="{http://hl7-org/v3}NameType"/>
     *         <element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         <element name="EndDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
     *         <choice maxOccurs="2" minOccurs="0">
     *           <element ref="{urn:hl7-org:v3}Profession"/>
     *           <element ref="{urn:hl7-org:v3}RegistrationNumber"/>
     *         </choice>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "providerRegistryID",
        "providerName",
        "startDate",
        "endDate",
        "registrationNumberAndProfession"
    })
    public static class Provider {

        // Provider binds the anonymous type declared inside the Provider element.
        // ProviderRegistryID is a required primitive int, so it is always written and reads as 0
        // when missing.
        @XmlElement(name = "ProviderRegistryID")
        protected int providerRegistryID;
        @XmlElement(name = "ProviderName", required = true)
        protected NameType providerName;
        // Required xs:date, under the same date-only rule as the facility's startDate.
        @XmlElement(name = "StartDate", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar startDate;
        @XmlElement(name = "EndDate")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar endDate;
        // Profession and RegistrationNumber form a repeating choice, so both are held in one list
        // of JAXBElement<String>. The element name on each JAXBElement, not its position in the
        // list, tells which one an entry is. Both names are in the urn:hl7-org:v3 namespace, and
        // an entry with any other name matches neither reference.
        @XmlElementRefs({
            // The schema allows up to two choices, in any order and with repeats, such as two
            // Profession entries. The List itself enforces no limit.
            @XmlElementRef(name = "Profession", namespace = "urn:hl7-org:v3", type = JAXBElement.class),
            @XmlElementRef(name = "RegistrationNumber", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
        })
        protected List<JAXBElement<String>> registrationNumberAndProfession;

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
         * Gets the value of the providerName property.
         * 
         * @return
         *     possible object is
         *     {@link NameType }
         *     
         */
        public NameType getProviderName() {
            return providerName;
        }

        /**
         * Sets the value of the providerName property.
         * 
         * @param value
         *     allowed object is
         *     {@link NameType }
         *     
         */
        public void setProviderName(NameType value) {
            this.providerName = value;
        }

        /**
         * Gets the value of the startDate property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getStartDate() {
            return startDate;
        }

        /**
         * Sets the value of the startDate property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setStartDate(XMLGregorianCalendar value) {
            this.startDate = value;
        }

        /**
         * Gets the value of the endDate property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getEndDate() {
            return endDate;
        }

        /**
         * Sets the value of the endDate property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setEndDate(XMLGregorianCalendar value) {
            this.endDate = value;
        }

        /**
         * Gets the value of the registrationNumberAndProfession property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the registrationNumberAndProfession property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRegistrationNumberAndProfession().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link JAXBElement }{@code <}{@link String }{@code >}
         * {@link JAXBElement }{@code <}{@link String }{@code >}
         * 
         * 
         */
        public List<JAXBElement<String>> getRegistrationNumberAndProfession() {
            // Like the other list getters, this returns a lazily created live list. Entries are
            // written in insertion order.
            if (registrationNumberAndProfession == null) {
                registrationNumberAndProfession = new ArrayList<JAXBElement<String>>();
            }
            return this.registrationNumberAndProfession;
        }

    }

}
