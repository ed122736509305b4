package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Details about prior conditions.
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

    // Response is required and limited to YesNoUnknownType values. The string schema type writes
    // the enum as its text value. JAXB does not enforce required on marshal, so a null Response is
    // silently left out of the output.
    @XmlElement(name = "Response", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoUnknownType response;
    // Explanation and InvestigationOrTreatment are optional and read back as null when absent.
    // Callers must check for null before reading the nested object.
    @XmlElement(name = "Explanation")
    protected String explanation;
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
     * is there any prior investigation for or treatment of the condition(s)
     * 
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "response",
        "explanation"
    })
    public static class InvestigationOrTreatment {

        // This class reuses the outer field names but is a separate anonymous type. Its empty type
        // name means it has no schema type name and exists only under this parent. Response here
        // is optional yet still typed YesNoUnknownType, unlike the String used in
        // PriorConditionTypeOptional's nested class.
        @XmlElement(name = "Response")
        @XmlSchemaType(name = "string")
        protected YesNoUnknownType response;
        // Explanation is optional and independent of Response. Nothing here requires it when
        // Response holds a particular value.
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
