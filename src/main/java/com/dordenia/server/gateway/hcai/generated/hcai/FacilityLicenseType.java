package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 *         Facility license.
 *
 * <p>Java class for FacilityLicenseType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FacilityLicenseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LicenseNumber" type="VariableLengthType"/>
 *         &lt;element name="LicenseStatus" type="VariableLengthType"/>
 *         &lt;element name="LicenseEndDate" type="DateTypeEmpty"/>
 *         &lt;element name="LicenseLastModifiedDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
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
@XmlType(name = "FacilityLicenseType", propOrder = {
    "licenseNumber",
    "licenseStatus",
    "licenseEndDate",
    "licenseLastModifiedDate",
    "additionalElements"
})
public class FacilityLicenseType {

    // LicenseNumber and LicenseStatus are required free text. No length or value checks happen in
    // this class.
    @XmlElement(name = "LicenseNumber", required = true)
    protected String licenseNumber;
    @XmlElement(name = "LicenseStatus", required = true)
    protected String licenseStatus;
    // LicenseEndDate must appear, but its schema type lets it be empty. Setting "" writes an empty
    // element, whereas null leaves the element out entirely, which the schema does not allow.
    @XmlElement(name = "LicenseEndDate", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String licenseEndDate;
    // Unlike LicenseEndDate, this is a real xs:date and cannot be empty. The setter keeps the
    // calendar reference, so later changes to that object show up here.
    @XmlElement(name = "LicenseLastModifiedDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar licenseLastModifiedDate;
    // This field is typed as Object so any simple value can be held. How it is written depends on
    // the runtime type of the value stored.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;

    /**
     * Gets the value of the licenseNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * Sets the value of the licenseNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLicenseNumber(String value) {
        this.licenseNumber = value;
    }

    /**
     * Gets the value of the licenseStatus property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLicenseStatus() {
        return licenseStatus;
    }

    /**
     * Sets the value of the licenseStatus property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLicenseStatus(String value) {
        this.licenseStatus = value;
    }

    /**
     * Gets the value of the licenseEndDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLicenseEndDate() {
        return licenseEndDate;
    }

    /**
     * Sets the value of the licenseEndDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLicenseEndDate(String value) {
        this.licenseEndDate = value;
    }

    /**
     * Gets the value of the licenseLastModifiedDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getLicenseLastModifiedDate() {
        return licenseLastModifiedDate;
    }

    /**
     * Sets the value of the licenseLastModifiedDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setLicenseLastModifiedDate(XMLGregorianCalendar value) {
        this.licenseLastModifiedDate = value;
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

}
