package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PriorConditionType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriorConditionType", propOrder = {
    "response",
    "explanation",
    "investigationOrTreatment"
})
public class PriorConditionType {

    // This is the only required element of the type. The enum is written through its own XML value
    // mapping, but a null value is still accepted here.
    @XmlElement(name = "Response", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoUnknownType response;
    @XmlElement(name = "Explanation")
    protected String explanation;
    // Refers to the nested anonymous type below. Null when the element is absent.
    @XmlElement(name = "InvestigationOrTreatment")
    protected InvestigationOrTreatment investigationOrTreatment;

    /**
     * Gets the value of the response property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoUnknownType }
     *     
     */
    public YesNoUnknownType getResponse() {
        // May be null after unmarshalling input that lacks Response, because required is not
        // enforced unless schema validation is switched on.
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoUnknownType }
     *     
     */
    public void setResponse(YesNoUnknownType value) {
        this.response = value;
    }

    /**
     * Gets the value of the explanation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExplanation() {
        return explanation;
    }

    /**
     * Sets the value of the explanation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExplanation(String value) {
        // No length or content check is made on the text.
        this.explanation = value;
    }

    /**
     * Gets the value of the investigationOrTreatment property.
     * 
     * @return
     *     possible object is
     *     {@link InvestigationOrTreatment }
     *     
     */
    public InvestigationOrTreatment getInvestigationOrTreatment() {
        return investigationOrTreatment;
    }

    /**
     * Sets the value of the investigationOrTreatment property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestigationOrTreatment }
     *     
     */
    public void setInvestigationOrTreatment(InvestigationOrTreatment value) {
        this.investigationOrTreatment = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "response",
        "explanation"
    })
    public static class InvestigationOrTreatment {

        // This anonymous type (name = "") exists only inside InvestigationOrTreatment. Its
        // Response is optional here, yet it uses the same YesNoUnknownType as the outer Response.
        @XmlElement(name = "Response")
        @XmlSchemaType(name = "string")
        protected YesNoUnknownType response;
        @XmlElement(name = "Explanation")
        protected String explanation;

        /**
         * Gets the value of the response property.
         * 
         * @return
         *     possible object is
         *     {@link YesNoUnknownType }
         *     
         */
        public YesNoUnknownType getResponse() {
            // Null when the nested Response element was absent.
            return response;
        }

        /**
         * Sets the value of the response property.
         * 
         * @param value
         *     allowed object is
         *     {@link YesNoUnknownType }
         *     
         */
        public void setResponse(YesNoUnknownType value) {
            this.response = value;
        }

        /**
         * Gets the value of the explanation property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getExplanation() {
            return explanation;
        }

        /**
         * Sets the value of the explanation property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setExplanation(String value) {
            this.explanation = value;
        }

    }

}
