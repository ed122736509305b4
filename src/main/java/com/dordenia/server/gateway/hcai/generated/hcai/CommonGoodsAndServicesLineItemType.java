package com.dordenia.server.gateway.hcai.generated.hcai;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 *
 *         Line item information common for several goods & services. Reference number is optional, but if an invoice contains several pieces
 *       of a medical equipment, such user can record IDs of the corresponding line items to the item description.
 *       Code, description, attribute and unit of measure values may depend conditionally on other elements.
 *
 * <p>Java class for CommonGoodsAndServicesLineItemType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CommonGoodsAndServicesLineItemType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ReferenceNumber" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="Code" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IsAISICode" type="YesNoType" default="No"/>
 *         &lt;element name="Description" type="CommentType"/>
 *         &lt;element name="Attribute" type="DescriptionClassifierType" minOccurs="0"/>
 *         &lt;element name="ProviderReference">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *                   &lt;element name="Occupation" type="DescriptionClassifierType"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Quantity" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Measure" type="MeasureType"/>
 *         &lt;element name="PMSGSKey" type="GuidType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommonGoodsAndServicesLineItemType", propOrder = {
    "referenceNumber",
    "code",
    "isAISICode",
    "description",
    "attribute",
    "providerReference",
    "quantity",
    "measure",
    "pmsgsKey"
})
public class CommonGoodsAndServicesLineItemType {

    // Access is FIELD, so JAXB reads and writes these fields directly and never calls the getters
    // or setters. Output order follows propOrder, which has to be updated if a field is renamed. A
    // null referenceNumber leaves the optional ReferenceNumber element out.
    @XmlElement(name = "ReferenceNumber")
    protected Integer referenceNumber;
    // required = true only describes the schema. Nothing here rejects a null code, and a null
    // element is left out of the output rather than causing a failure.
    @XmlElement(name = "Code", required = true)
    protected String code;
    // The schema default of No is not filled in on a new object, so this field starts null. A
    // caller building a line item must set it, or the required IsAISICode element will be missing
    // from the output.
    @XmlElement(name = "IsAISICode", required = true, defaultValue = "No")
    @XmlSchemaType(name = "string")
    protected YesNoType isAISICode;
    // Description and Attribute are plain strings. Any length or value rules of their schema types
    // are not checked in this class.
    @XmlElement(name = "Description", required = true)
    protected String description;
    @XmlElement(name = "Attribute")
    protected String attribute;
    // The nested ProviderReference is required, but a new line item holds null here until one is
    // set.
    @XmlElement(name = "ProviderReference", required = true)
    protected ProviderReference providerReference;
    // BigDecimal keeps its scale when written out. For example, new BigDecimal("1.50") is written
    // as 1.50, not 1.5, and 1E+3 is written in plain form as 1000. Choose the scale before setting
    // the value.
    @XmlElement(name = "Quantity", required = true)
    protected BigDecimal quantity;
    // The enum is written as its schema string value. The field starts null, like isAISICode.
    @XmlElement(name = "Measure", required = true)
    @XmlSchemaType(name = "string")
    protected MeasureType measure;
    // The GUID is held as free text, and its format is not checked here. Null leaves the optional
    // element out.
    @XmlElement(name = "PMSGSKey")
    protected String pmsgsKey;

    /**
     * Gets the value of the referenceNumber property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * Sets the value of the referenceNumber property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setReferenceNumber(Integer value) {
        this.referenceNumber = value;
    }

    /**
     * Gets the value of the code property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the isAISICode property.
     *
     * @return possible object is {@link YesNoType }
     *
     */
    public YesNoType getIsAISICode() {
        return isAISICode;
    }

    /**
     * Sets the value of the isAISICode property.
     *
     * @param value allowed object is {@link YesNoType }
     *
     */
    public void setIsAISICode(YesNoType value) {
        this.isAISICode = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the attribute property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * Sets the value of the attribute property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAttribute(String value) {
        this.attribute = value;
    }

    /**
     * Gets the value of the providerReference property.
     *
     * @return possible object is {@link ProviderReference }
     *
     */
    public ProviderReference getProviderReference() {
        return providerReference;
    }

    /**
     * Sets the value of the providerReference property.
     *
     * @param value allowed object is {@link ProviderReference }
     *
     */
    public void setProviderReference(ProviderReference value) {
        this.providerReference = value;
    }

    /**
     * Gets the value of the quantity property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     *
     * @param value allowed object is {@link BigDecimal }
     *
     */
    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the measure property.
     *
     * @return possible object is {@link MeasureType }
     *
     */
    public MeasureType getMeasure() {
        return measure;
    }

    /**
     * Sets the value of the measure property.
     *
     * @param value allowed object is {@link MeasureType }
     *
     */
    public void setMeasure(MeasureType value) {
        this.measure = value;
    }

    /**
     * Gets the value of the pmsgsKey property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPMSGSKey() {
        return pmsgsKey;
    }

    /**
     * Sets the value of the pmsgsKey property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPMSGSKey(String value) {
        this.pmsgsKey = value;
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
     *         &lt;element name="ProviderRegistryID" type="{http://www.w3.org/2001/XMLSchema}integer"/>
     *         &lt;element name="Occupation" type="DescriptionClassifierType"/>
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
        "occupation"
    })
    public static class ProviderReference {

        // This is a primitive int, not Integer. A missing ProviderRegistryID unmarshals as 0, and
        // the field is always written, so a missing ID and an ID of 0 cannot be told apart.
        // xs:integer also allows values beyond the int range, which this field cannot hold.
        @XmlElement(name = "ProviderRegistryID")
        protected int providerRegistryID;
        // Occupation is required. A null value is left out on marshal, not rejected.
        @XmlElement(name = "Occupation", required = true)
        protected String occupation;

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
         * @return possible object is {@link String }
         *
         */
        public String getOccupation() {
            return occupation;
        }

        /**
         * Sets the value of the occupation property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setOccupation(String value) {
            this.occupation = value;
        }

    }

}
