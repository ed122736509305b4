package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PreviouslyApprovedGoodsAndServicesType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreviouslyApprovedGoodsAndServicesType", propOrder = {
    "type",
    "planDate",
    "planNumber",
    "amountApproved",
    "previouslyBilled"
})
public class PreviouslyApprovedGoodsAndServicesType {

    // Typed as Object, so unmarshalling yields whatever JAXB builds for untyped content, commonly
    // a DOM Element. Check the runtime type before casting.
    @XmlElement(name = "Type")
    protected Object type;
    // anySimpleType keeps the raw text. No date parsing or format check happens on read or write.
    @XmlElement(name = "PlanDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String planDate;
    @XmlElement(name = "PlanNumber")
    protected String planNumber;
    // The amount is held as text, not BigDecimal. Arithmetic needs an explicit parse, and a
    // malformed value only surfaces at that point.
    @XmlElement(name = "AmountApproved")
    @XmlSchemaType(name = "anySimpleType")
    protected String amountApproved;
    // Raw text as well, with no validation of its content.
    @XmlElement(name = "PreviouslyBilled")
    @XmlSchemaType(name = "anySimpleType")
    protected String previouslyBilled;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getType() {
        // Null when absent. Every element of this type is optional.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setType(Object value) {
        this.type = value;
    }

    /**
     * Gets the value of the planDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlanDate() {
        return planDate;
    }

    /**
     * Sets the value of the planDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlanDate(String value) {
        this.planDate = value;
    }

    /**
     * Gets the value of the planNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlanNumber() {
        return planNumber;
    }

    /**
     * Sets the value of the planNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlanNumber(String value) {
        this.planNumber = value;
    }

    /**
     * Gets the value of the amountApproved property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAmountApproved() {
        return amountApproved;
    }

    /**
     * Sets the value of the amountApproved property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAmountApproved(String value) {
        this.amountApproved = value;
    }

    /**
     * Gets the value of the previouslyBilled property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPreviouslyBilled() {
        return previouslyBilled;
    }

    /**
     * Sets the value of the previouslyBilled property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPreviouslyBilled(String value) {
        this.previouslyBilled = value;
    }

}
