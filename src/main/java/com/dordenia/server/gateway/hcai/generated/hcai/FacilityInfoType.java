package com.dordenia.server.gateway.hcai.generated.hcai;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 *         Information about facility.
 *
 * <p>Java class for FacilityInfoType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FacilityInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FacilityRegistryID" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="AISIFacilityNumber" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="FacilityName" type="VariableLengthType"/>
 *         &lt;element name="AuthorizingOfficerName" type="AuthorizingOfficerNameType"/>
 *         &lt;element name="AuthorizingOfficerEmail" type="EmailType" minOccurs="0"/>
 *         &lt;element name="CorporationNumber" type="VariableLengthType" minOccurs="0"/>
 *         &lt;element name="BillingAddress" type="AddressType"/>
 *         &lt;element name="SameServiceAddress" type="YesNoType"/>
 *         &lt;element name="ServiceAddress" type="OptionalAddressType"/>
 *         &lt;element name="Telephone" type="TelephoneType"/>
 *         &lt;element name="Extension" type="NumericType" minOccurs="0"/>
 *         &lt;element name="Fax" type="TelephoneTypeEmpty" minOccurs="0"/>
 *         &lt;element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="EndDate" type="DateTypeEmpty" minOccurs="0"/>
 *         &lt;element name="LockPayableFlag" type="BooleanType"/>
 *         &lt;element name="MakeChequePayableText" type="VariableLengthType"/>
 *         &lt;element name="Contact1Name" type="NameType"/>
 *         &lt;element name="Contact1Title" type="VariableLengthType"/>
 *         &lt;element name="Contact1Telephone" type="TelephoneType"/>
 *         &lt;element name="Contact1Extension" type="NumericType" minOccurs="0"/>
 *         &lt;element name="Contact1Email" type="EmailType" minOccurs="0"/>
 *         &lt;element name="Contact2Name" type="NameTypeOptional" minOccurs="0"/>
 *         &lt;element name="Contact2Title" type="VariableLengthType" minOccurs="0"/>
 *         &lt;element name="Contact2Telephone" type="TelephoneTypeEmpty" minOccurs="0"/>
 *         &lt;element name="Contact2Extension" type="VariableLengthType" minOccurs="0"/>
 *         &lt;element name="Contact2Email" type="EmailType" minOccurs="0"/>
 *         &lt;element name="Provider" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="ProviderRegistryID" type="LongID"/>
 *                   &lt;element name="ProviderName" type="NameType"/>
 *                   &lt;element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *                   &lt;element name="EndDate" type="DateTypeEmpty" minOccurs="0"/>
 *                   &lt;element name="Registration" maxOccurs="unbounded">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="RegistrationNumber" type="DescriptionClassifierType" minOccurs="0"/>
 *                             &lt;element name="Profession" type="DescriptionClassifierType"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="FacilityLicense" type="FacilityLicenseType" minOccurs="0"/>
 *         &lt;element name="AdditionalElements" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacilityInfoType", propOrder = {
    "facilityRegistryID",
    "aisiFacilityNumber",
    "facilityName",
    "authorizingOfficerName",
    "authorizingOfficerEmail",
    "corporationNumber",
    "billingAddress",
    "sameServiceAddress",
    "serviceAddress",
    "telephone",
    "extension",
    "fax",
    "startDate",
    "endDate",
    "lockPayableFlag",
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
    "facilityLicense",
    "additionalElements"
})
public class FacilityInfoType {

    // This is a primitive int. A missing FacilityRegistryID unmarshals as 0, and the field is
    // always written, so 0 cannot mean "absent". xs:integer values beyond the int range do not
    // fit.
    @XmlElement(name = "FacilityRegistryID")
    protected int facilityRegistryID;
    // The schema declares this as xs:long, but it is kept as a String. No numeric check happens
    // here, and the text is written exactly as stored.
    @XmlElement(name = "AISIFacilityNumber")
    protected String aisiFacilityNumber;
    // FacilityName is required, but nothing rejects null. A null name is simply left out on
    // marshal.
    @XmlElement(name = "FacilityName", required = true)
    protected String facilityName;
    @XmlElement(name = "AuthorizingOfficerName", required = true)
    protected AuthorizingOfficerNameType authorizingOfficerName;
    @XmlElement(name = "AuthorizingOfficerEmail")
    protected String authorizingOfficerEmail;
    @XmlElement(name = "CorporationNumber")
    protected String corporationNumber;
    @XmlElement(name = "BillingAddress", required = true)
    protected AddressType billingAddress;
    // The enum is written as its schema string value. The field starts null on a new object, so
    // the caller must set it.
    @XmlElement(name = "SameServiceAddress", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType sameServiceAddress;
    // ServiceAddress is required whatever SameServiceAddress holds. This class keeps no link
    // between the two fields, so both must be filled in by the caller.
    @XmlElement(name = "ServiceAddress", required = true)
    protected OptionalAddressType serviceAddress;
    // Telephone is held as free text. No phone format is checked here.
    @XmlElement(name = "Telephone", required = true)
    protected String telephone;
    @XmlElement(name = "Extension")
    protected String extension;
    // Fax is bound as anySimpleType text so that an empty Fax element is accepted. An empty
    // element reads as "", while a missing element leaves null.
    @XmlElement(name = "Fax")
    @XmlSchemaType(name = "anySimpleType")
    protected String fax;
    // The setter stores the calendar reference itself. Changing that XMLGregorianCalendar
    // afterwards also changes this start date.
    @XmlElement(name = "StartDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar startDate;
    // EndDate is kept as text because its schema type allows an empty element. "" means present
    // but empty, and null means the element is left out. The value is not parsed, so comparing it
    // with startDate requires parsing it first.
    @XmlElement(name = "EndDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String endDate;
    // The enum is written as its schema string value. Unlike ConflictExists, no empty value can be
    // represented here.
    @XmlElement(name = "LockPayableFlag", required = true)
    @XmlSchemaType(name = "string")
    protected BooleanType lockPayableFlag;
    @XmlElement(name = "MakeChequePayableText", required = true)
    protected String makeChequePayableText;
    // Contact 1 name, title and telephone are required, while contact 2's fields are all optional.
    // Neither set is enforced in this class.
    @XmlElement(name = "Contact1Name", required = true)
    protected NameType contact1Name;
    @XmlElement(name = "Contact1Title", required = true)
    protected String contact1Title;
    @XmlElement(name = "Contact1Telephone", required = true)
    protected String contact1Telephone;
    // Contact1Extension is held as text. Any numeric rule from its schema type is not checked.
    @XmlElement(name = "Contact1Extension")
    protected String contact1Extension;
    @XmlElement(name = "Contact1Email")
    protected String contact1Email;
    @XmlElement(name = "Contact2Name")
    protected NameTypeOptional contact2Name;
    @XmlElement(name = "Contact2Title")
    protected String contact2Title;
    // Contact2Telephone is handled like Fax: an empty element reads as "", a missing one as null.
    @XmlElement(name = "Contact2Telephone")
    @XmlSchemaType(name = "anySimpleType")
    protected String contact2Telephone;
    // Contact2Extension has a different schema type from Contact1Extension, but both are plain
    // Strings here, with no checks.
    @XmlElement(name = "Contact2Extension")
    protected String contact2Extension;
    @XmlElement(name = "Contact2Email")
    protected String contact2Email;
    // Provider is optional and may repeat. A null list and an empty list both write no Provider
    // elements.
    @XmlElement(name = "Provider")
    protected List<Provider> provider;
    @XmlElement(name = "FacilityLicense")
    protected FacilityLicenseType facilityLicense;
    // This field is typed as Object so any simple value can be held. How it is written depends on
    // the runtime type of the value stored.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;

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
     * @return possible object is {@link String }
     *
     */
    public String getAISIFacilityNumber() {
        return aisiFacilityNumber;
    }

    /**
     * Sets the value of the aisiFacilityNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAISIFacilityNumber(String value) {
        this.aisiFacilityNumber = value;
    }

    /**
     * Gets the value of the facilityName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     * Sets the value of the facilityName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFacilityName(String value) {
        this.facilityName = value;
    }

    /**
     * Gets the value of the authorizingOfficerName property.
     *
     * @return possible object is {@link AuthorizingOfficerNameType }
     *
     */
    public AuthorizingOfficerNameType getAuthorizingOfficerName() {
        return authorizingOfficerName;
    }

    /**
     * Sets the value of the authorizingOfficerName property.
     *
     * @param value allowed object is {@link AuthorizingOfficerNameType }
     *
     */
    public void setAuthorizingOfficerName(AuthorizingOfficerNameType value) {
        this.authorizingOfficerName = value;
    }

    /**
     * Gets the value of the authorizingOfficerEmail property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAuthorizingOfficerEmail() {
        return authorizingOfficerEmail;
    }

    /**
     * Sets the value of the authorizingOfficerEmail property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAuthorizingOfficerEmail(String value) {
        this.authorizingOfficerEmail = value;
    }

    /**
     * Gets the value of the corporationNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCorporationNumber() {
        return corporationNumber;
    }

    /**
     * Sets the value of the corporationNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCorporationNumber(String value) {
        this.corporationNumber = value;
    }

    /**
     * Gets the value of the billingAddress property.
     *
     * @return possible object is {@link AddressType }
     *
     */
    public AddressType getBillingAddress() {
        return billingAddress;
    }

    /**
     * Sets the value of the billingAddress property.
     *
     * @param value allowed object is {@link AddressType }
     *
     */
    public void setBillingAddress(AddressType value) {
        this.billingAddress = value;
    }

    /**
     * Gets the value of the sameServiceAddress property.
     *
     * @return possible object is {@link YesNoType }
     *
     */
    public YesNoType getSameServiceAddress() {
        return sameServiceAddress;
    }

    /**
     * Sets the value of the sameServiceAddress property.
     *
     * @param value allowed object is {@link YesNoType }
     *
     */
    public void setSameServiceAddress(YesNoType value) {
        this.sameServiceAddress = value;
    }

    /**
     * Gets the value of the serviceAddress property.
     *
     * @return possible object is {@link OptionalAddressType }
     *
     */
    public OptionalAddressType getServiceAddress() {
        return serviceAddress;
    }

    /**
     * Sets the value of the serviceAddress property.
     *
     * @param value allowed object is {@link OptionalAddressType }
     *
     */
    public void setServiceAddress(OptionalAddressType value) {
        this.serviceAddress = value;
    }

    /**
     * Gets the value of the telephone property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * Sets the value of the telephone property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTelephone(String value) {
        this.telephone = value;
    }

    /**
     * Gets the value of the extension property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Sets the value of the extension property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setExtension(String value) {
        this.extension = value;
    }

    /**
     * Gets the value of the fax property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFax() {
        return fax;
    }

    /**
     * Sets the value of the fax property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFax(String value) {
        this.fax = value;
    }

    /**
     * Gets the value of the startDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEndDate(String value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the lockPayableFlag property.
     *
     * @return possible object is {@link BooleanType }
     *
     */
    public BooleanType getLockPayableFlag() {
        return lockPayableFlag;
    }

    /**
     * Sets the value of the lockPayableFlag property.
     *
     * @param value allowed object is {@link BooleanType }
     *
     */
    public void setLockPayableFlag(BooleanType value) {
        this.lockPayableFlag = value;
    }

    /**
     * Gets the value of the makeChequePayableText property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMakeChequePayableText() {
        return makeChequePayableText;
    }

    /**
     * Sets the value of the makeChequePayableText property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMakeChequePayableText(String value) {
        this.makeChequePayableText = value;
    }

    /**
     * Gets the value of the contact1Name property.
     *
     * @return possible object is {@link NameType }
     *
     */
    public NameType getContact1Name() {
        return contact1Name;
    }

    /**
     * Sets the value of the contact1Name property.
     *
     * @param value allowed object is {@link NameType }
     *
     */
    public void setContact1Name(NameType value) {
        this.contact1Name = value;
    }

    /**
     * Gets the value of the contact1Title property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact1Title() {
        return contact1Title;
    }

    /**
     * Sets the value of the contact1Title property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact1Title(String value) {
        this.contact1Title = value;
    }

    /**
     * Gets the value of the contact1Telephone property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact1Telephone() {
        return contact1Telephone;
    }

    /**
     * Sets the value of the contact1Telephone property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact1Telephone(String value) {
        this.contact1Telephone = value;
    }

    /**
     * Gets the value of the contact1Extension property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact1Extension() {
        return contact1Extension;
    }

    /**
     * Sets the value of the contact1Extension property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact1Extension(String value) {
        this.contact1Extension = value;
    }

    /**
     * Gets the value of the contact1Email property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact1Email() {
        return contact1Email;
    }

    /**
     * Sets the value of the contact1Email property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact1Email(String value) {
        this.contact1Email = value;
    }

    /**
     * Gets the value of the contact2Name property.
     *
     * @return possible object is {@link NameTypeOptional }
     *
     */
    public NameTypeOptional getContact2Name() {
        return contact2Name;
    }

    /**
     * Sets the value of the contact2Name property.
     *
     * @param value allowed object is {@link NameTypeOptional }
     *
     */
    public void setContact2Name(NameTypeOptional value) {
        this.contact2Name = value;
    }

    /**
     * Gets the value of the contact2Title property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact2Title() {
        return contact2Title;
    }

    /**
     * Sets the value of the contact2Title property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact2Title(String value) {
        this.contact2Title = value;
    }

    /**
     * Gets the value of the contact2Telephone property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact2Telephone() {
        return contact2Telephone;
    }

    /**
     * Sets the value of the contact2Telephone property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact2Telephone(String value) {
        this.contact2Telephone = value;
    }

    /**
     * Gets the value of the contact2Extension property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact2Extension() {
        return contact2Extension;
    }

    /**
     * Sets the value of the contact2Extension property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact2Extension(String value) {
        this.contact2Extension = value;
    }

    /**
     * Gets the value of the contact2Email property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContact2Email() {
        return contact2Email;
    }

    /**
     * Sets the value of the contact2Email property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContact2Email(String value) {
        this.contact2Email = value;
    }

    /**
     * Gets the value of the provider property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the provider property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getProvider().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list {@link Provider }
     *
     *
     */
    public List<Provider> getProvider() {
        // The first call creates and stores an empty list, so reading also changes the object.
        // Items added to the returned list are what get marshalled.
        if (provider == null) {
            provider = new ArrayList<>();
        }
        return this.provider;
    }

    /**
     * Gets the value of the facilityLicense property.
     *
     * @return possible object is {@link FacilityLicenseType }
     *
     */
    public FacilityLicenseType getFacilityLicense() {
        return facilityLicense;
    }

    /**
     * Sets the value of the facilityLicense property.
     *
     * @param value allowed object is {@link FacilityLicenseType }
     *
     */
    public void setFacilityLicense(FacilityLicenseType value) {
        this.facilityLicense = value;
    }

    /**
     * Gets the value of the additionalElements property.
     *
     * @return possible object is {@link Object }
     *
     */
    public Object getAdditionalElements() {
        return additionalElements;
    }

    /**
     * Sets the value of the additionalElements property.
     *
     * @param value allowed object is {@link Object }
     *
     */
    public void setAdditionalElements(Object value) {
        this.additionalElements = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="ProviderRegistryID" type="LongID"/>
     *         &lt;element name="ProviderName" type="NameType"/>
     *         &lt;element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         &lt;element name="EndDate" type="DateTypeEmpty" minOccurs="0"/>
     *         &lt;element name="Registration" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="RegistrationNumber" type="DescriptionClassifierType" minOccurs="0"/>
     *                   &lt;element name="Profession" type="DescriptionClassifierType"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "providerRegistryID",
        "providerName",
        "startDate",
        "endDate",
        "registration"
    })
    public static class Provider {

        // This is an int, so a missing ProviderRegistryID reads as 0 and is always written back
        // out. The ID has to fit the int range.
        @XmlElement(name = "ProviderRegistryID")
        protected int providerRegistryID;
        @XmlElement(name = "ProviderName", required = true)
        protected NameType providerName;
        // The setter keeps the calendar reference passed in. Later changes to that object show up
        // here.
        @XmlElement(name = "StartDate", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar startDate;
        // EndDate is text so that an empty element is accepted. "" means present but empty, and
        // null means absent.
        @XmlElement(name = "EndDate")
        @XmlSchemaType(name = "anySimpleType")
        protected String endDate;
        // The schema requires at least one Registration per provider. An empty or null list writes
        // none, and nothing here stops that.
        @XmlElement(name = "Registration", required = true)
        protected List<Registration> registration;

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
         * @return possible object is {@link NameType }
         *
         */
        public NameType getProviderName() {
            return providerName;
        }

        /**
         * Sets the value of the providerName property.
         *
         * @param value allowed object is {@link NameType }
         *
         */
        public void setProviderName(NameType value) {
            this.providerName = value;
        }

        /**
         * Gets the value of the startDate property.
         *
         * @return possible object is {@link XMLGregorianCalendar }
         *
         */
        public XMLGregorianCalendar getStartDate() {
            return startDate;
        }

        /**
         * Sets the value of the startDate property.
         *
         * @param value allowed object is {@link XMLGregorianCalendar }
         *
         */
        public void setStartDate(XMLGregorianCalendar value) {
            this.startDate = value;
        }

        /**
         * Gets the value of the endDate property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getEndDate() {
            return endDate;
        }

        /**
         * Sets the value of the endDate property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setEndDate(String value) {
            this.endDate = value;
        }

        /**
         * Gets the value of the registration property.
         *
         * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
         * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the registration property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         *    getRegistration().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list {@link Registration }
         *
         *
         */
        public List<Registration> getRegistration() {
            // The first call creates and stores the list. A list that is never touched stays null
            // and is written out the same as an empty one.
            if (registration == null) {
                registration = new ArrayList<>();
            }
            return this.registration;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="RegistrationNumber" type="DescriptionClassifierType" minOccurs="0"/>
         *         &lt;element name="Profession" type="DescriptionClassifierType"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "registrationNumber",
            "profession"
        })
        public static class Registration {

            // RegistrationNumber is optional and may be null. Profession is required, but a null
            // value is only left out, not rejected.
            @XmlElement(name = "RegistrationNumber")
            protected String registrationNumber;
            @XmlElement(name = "Profession", required = true)
            protected String profession;

            /**
             * Gets the value of the registrationNumber property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getRegistrationNumber() {
                return registrationNumber;
            }

            /**
             * Sets the value of the registrationNumber property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setRegistrationNumber(String value) {
                this.registrationNumber = value;
            }

            /**
             * Gets the value of the profession property.
             *
             * @return possible object is {@link String }
             *
             */
            public String getProfession() {
                return profession;
            }

            /**
             * Sets the value of the profession property.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setProfession(String value) {
                this.profession = value;
            }

        }

    }

}
