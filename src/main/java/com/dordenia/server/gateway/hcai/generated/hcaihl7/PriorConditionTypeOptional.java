package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PriorConditionTypeOptional complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriorConditionTypeOptional", propOrder = {
    "response",
    "explanation",
    "investigationOrTreatment"
})
public class PriorConditionTypeOptional {

    // Despite the class name, Response is still required = true, as in PriorConditionType. The two
    // classes differ only in their nested InvestigationOrTreatment.
    @XmlElement(name = "Response", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoUnknownType response;
    @XmlElement(name = "Explanation")
    protected String explanation;
    // Refers to this class's own nested InvestigationOrTreatment, not
    // PriorConditionType.InvestigationOrTreatment. These are distinct Java types and cannot be
    // assigned to each other.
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
        // May be null if the input lacked Response, since required is not checked on unmarshal.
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

    /**
     * Gets the value of the investigationOrTreatment property.
     * 
     * @return
     *     possible object is
     *     {@link InvestigationOrTreatment }
     *     
     */
    public InvestigationOrTreatment getInvestigationOrTreatment() {
        // Null when the element is absent.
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

        // A plain String instead of YesNoUnknownType, so any text is accepted and written
        // unchanged. Code that compares it with enum values must do its own matching.
        @XmlElement(name = "Response")
        protected String response;
        @XmlElement(name = "Explanation")
        protected String explanation;

        /**
         * Gets the value of the response property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getResponse() {
            return response;
        }

        /**
         * Sets the value of the response property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setResponse(String value) {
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
