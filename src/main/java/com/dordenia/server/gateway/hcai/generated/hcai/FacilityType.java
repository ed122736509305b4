package com.dordenia.server.gateway.hcai.generated.hcai;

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

  // Fields are written in propOrder order, not declaration order. A field renamed or added here
  // must change in propOrder too, or building the JAXB context fails. Because this is a primitive
  // int, it is always written: an unset value goes out as 0, and an absent element reads back as
  // 0.
  @XmlElement(name = "FacilityRegistryID")
  protected int facilityRegistryID;
  // Optional element. A null value is left out of the output rather than written as an empty
  // element.
  @XmlElement(name = "AISIFacilityNumber")
  protected String aisiFacilityNumber;
  // required = true shapes the schema only. The setter accepts null and nothing in this class
  // checks it.
  @XmlElement(name = "FacilityName", required = true)
  protected String facilityName;
  // Primitive like facilityRegistryID, so after unmarshalling 0 and a missing element cannot be
  // told apart.
  @XmlElement(name = "FacilityVersion")
  protected int facilityVersion;
  @XmlElement(name = "AuthorizingOfficerName", required = true)
  protected NameType authorizingOfficerName;
  @XmlElement(name = "CorporationNumber")
  protected String corporationNumber;
  @XmlElement(name = "Address", required = true)
  protected AddressType address;
  @XmlElement(name = "AuthorizingOfficerTelephone", required = true)
  protected String authorizingOfficerTelephone;
  @XmlElement(name = "AuthorizingOfficerExtension")
  protected String authorizingOfficerExtension;
  @XmlElement(name = "AuthorizingOfficerFax")
  protected String authorizingOfficerFax;
  @XmlElement(name = "AuthorizingOfficerEmail")
  protected String authorizingOfficerEmail;
  // Mapped to xs:date, so only the calendar date and an optional timezone are written. Time-of-day
  // fields set on the calendar are not part of that form.
  @XmlElement(name = "StartDate", required = true)
  @XmlSchemaType(name = "date")
  protected XMLGregorianCalendar startDate;
  // Optional. A null value means no EndDate element. Nothing here requires it to fall after
  // startDate.
  @XmlElement(name = "EndDate")
  @XmlSchemaType(name = "date")
  protected XMLGregorianCalendar endDate;
  @XmlElement(name = "MakeChequePayableText", required = true)
  protected String makeChequePayableText;
  // Contact1 name, title and telephone are required, but the setters do not reject null.
  @XmlElement(name = "Contact1Name", required = true)
  protected NameType contact1Name;
  @XmlElement(name = "Contact1Title", required = true)
  protected String contact1Title;
  @XmlElement(name = "Contact1Telephone", required = true)
  protected String contact1Telephone;
  @XmlElement(name = "Contact1Extension")
  protected String contact1Extension;
  @XmlElement(name = "Contact1Email")
  protected String contact1Email;
  // Every contact2 field is optional, so a second contact may be left entirely null.
  @XmlElement(name = "Contact2Name")
  protected NameType contact2Name;
  @XmlElement(name = "Contact2Title")
  protected String contact2Title;
  @XmlElement(name = "Contact2Telephone")
  protected String contact2Telephone;
  @XmlElement(name = "Contact2Extension")
  protected String contact2Extension;
  @XmlElement(name = "Contact2Email")
  protected String contact2Email;
  // Zero or more Provider entries, written in list order.
  @XmlElement(name = "Provider")
  protected List<Provider> provider;
  // Zero or more licences, written in list order.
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
   */
  public String getAISIFacilityNumber() {
    return aisiFacilityNumber;
  }

  /**
   * Sets the value of the aisiFacilityNumber property.
   * 
   */
  public void setAISIFacilityNumber(String value) {
    this.aisiFacilityNumber = value;
  }

  /**
   * Gets the value of the facilityName property.
   * 
   */
  public String getFacilityName() {
    return facilityName;
  }

  /**
   * Sets the value of the facilityName property.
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
   */
  public String getCorporationNumber() {
    return corporationNumber;
  }

  /**
   * Sets the value of the corporationNumber property.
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
   */
  public String getAuthorizingOfficerTelephone() {
    return authorizingOfficerTelephone;
  }

  /**
   * Sets the value of the authorizingOfficerTelephone property.
   * 
   */
  public void setAuthorizingOfficerTelephone(String value) {
    this.authorizingOfficerTelephone = value;
  }

  /**
   * Gets the value of the authorizingOfficerExtension property.
   * 
   */
  public String getAuthorizingOfficerExtension() {
    return authorizingOfficerExtension;
  }

  /**
   * Sets the value of the authorizingOfficerExtension property.
   * 
   */
  public void setAuthorizingOfficerExtension(String value) {
    this.authorizingOfficerExtension = value;
  }

  /**
   * Gets the value of the authorizingOfficerFax property.
   * 
   */
  public String getAuthorizingOfficerFax() {
    return authorizingOfficerFax;
  }

  /**
   * Sets the value of the authorizingOfficerFax property.
   * 
   */
  public void setAuthorizingOfficerFax(String value) {
    this.authorizingOfficerFax = value;
  }

  /**
   * Gets the value of the authorizingOfficerEmail property.
   * 
   */
  public String getAuthorizingOfficerEmail() {
    return authorizingOfficerEmail;
  }

  /**
   * Sets the value of the authorizingOfficerEmail property.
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
   */
  public String getMakeChequePayableText() {
    return makeChequePayableText;
  }

  /**
   * Sets the value of the makeChequePayableText property.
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
   */
  public String getContact1Title() {
    return contact1Title;
  }

  /**
   * Sets the value of the contact1Title property.
   * 
   */
  public void setContact1Title(String value) {
    this.contact1Title = value;
  }

  /**
   * Gets the value of the contact1Telephone property.
   * 
   */
  public String getContact1Telephone() {
    return contact1Telephone;
  }

  /**
   * Sets the value of the contact1Telephone property.
   * 
   */
  public void setContact1Telephone(String value) {
    this.contact1Telephone = value;
  }

  /**
   * Gets the value of the contact1Extension property.
   * 
   */
  public String getContact1Extension() {
    return contact1Extension;
  }

  /**
   * Sets the value of the contact1Extension property.
   * 
   */
  public void setContact1Extension(String value) {
    this.contact1Extension = value;
  }

  /**
   * Gets the value of the contact1Email property.
   * 
   */
  public String getContact1Email() {
    return contact1Email;
  }

  /**
   * Sets the value of the contact1Email property.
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
   */
  public String getContact2Title() {
    return contact2Title;
  }

  /**
   * Sets the value of the contact2Title property.
   * 
   */
  public void setContact2Title(String value) {
    this.contact2Title = value;
  }

  /**
   * Gets the value of the contact2Telephone property.
   * 
   */
  public String getContact2Telephone() {
    return contact2Telephone;
  }

  /**
   * Sets the value of the contact2Telephone property.
   * 
   */
  public void setContact2Telephone(String value) {
    this.contact2Telephone = value;
  }

  /**
   * Gets the value of the contact2Extension property.
   * 
   */
  public String getContact2Extension() {
    return contact2Extension;
  }

  /**
   * Sets the value of the contact2Extension property.
   * 
   */
  public void setContact2Extension(String value) {
    this.contact2Extension = value;
  }

  /**
   * Gets the value of the contact2Email property.
   * 
   */
  public String getContact2Email() {
    return contact2Email;
  }

  /**
   * Sets the value of the contact2Email property.
   * 
   */
  public void setContact2Email(String value) {
    this.contact2Email = value;
  }

  /**
   * Gets the value of the provider property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the provider property.
   * 
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getProvider().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list
   * {@link FacilityType.Provider }
   * 
   * 
   */
  public List<Provider> getProvider() {
    // Created on first access, so callers never get null and can add to it directly. With no
    // setter, this getter is the only way to fill the list. A null list and an empty list both
    // marshal to no Provider elements.
    if (provider == null) {
      provider = new ArrayList<FacilityType.Provider>();
    }
    return this.provider;
  }

  /**
   * Gets the value of the facilityLicense property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the facilityLicense property.
   * 
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getFacilityLicense().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list
   * {@link FacilityLicenseType }
   * 
   * 
   */
  public List<FacilityLicenseType> getFacilityLicense() {
    // Same lazy creation as getProvider. Clearing the returned list removes every FacilityLicense
    // element from the output.
    if (facilityLicense == null) {
      facilityLicense = new ArrayList<FacilityLicenseType>();
    }
    return this.facilityLicense;
  }


  /**
   * <p>Java class for anonymous complex type.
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

    // Provider is an anonymous schema type (empty name), so it exists only nested inside
    // FacilityType. Its primitive ID follows the same rule as the outer IDs: it is always written,
    // as 0 if never set.
    @XmlElement(name = "ProviderRegistryID")
    protected int providerRegistryID;
    @XmlElement(name = "ProviderName", required = true)
    protected NameType providerName;
    // Required and mapped to xs:date. The setter still accepts null.
    @XmlElement(name = "StartDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar startDate;
    // Optional. A null value omits EndDate for this provider only.
    @XmlElement(name = "EndDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar endDate;
    // Profession and RegistrationNumber share one list so their interleaved order in the XML is
    // kept exactly. Each entry's element name, not its position, tells which one it is. Both carry
    // String content.
    @XmlElementRefs({
      // Entries must carry one of these two names in the namespace given here. The JAXB context
      // needs an element declaration for each name.
      @XmlElementRef(name = "Profession", namespace = "http://hcai.ca", type = JAXBElement.class),
      @XmlElementRef(name = "RegistrationNumber", namespace = "http://hcai.ca", type = JAXBElement.class)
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the registrationNumberAndProfession property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRegistrationNumberAndProfession().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     */
    public List<JAXBElement<String>> getRegistrationNumberAndProfession() {
      // Created on first access like the outer lists. Add entries through this getter, since there
      // is no setter.
      if (registrationNumberAndProfession == null) {
        registrationNumberAndProfession = new ArrayList<JAXBElement<String>>();
      }
      return this.registrationNumberAndProfession;
    }

  }

}
