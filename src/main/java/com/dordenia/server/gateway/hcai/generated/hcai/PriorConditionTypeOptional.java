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
@XmlType(name = "PriorConditionTypeOptional", propOrder = {
    "response",
    "explanation",
    "investigationOrTreatment"
})
public class PriorConditionTypeOptional {

    // Response is required at this level even in the Optional variant, exactly as in
    // PriorConditionType. Only the nested class differs.
    @XmlElement(name = "Response", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoUnknownType response;
    @XmlElement(name = "Explanation")
    protected String explanation;
    // This nested class has the same simple name as PriorConditionType.InvestigationOrTreatment.
    // Qualify it with the outer class when both are in scope, because the two are not
    // interchangeable.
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

        // Response here is a plain String, not YesNoUnknownType. Any text is carried through
        // unchecked, and copying to or from PriorConditionType's nested class needs a conversion
        // between text and the enum.
        @XmlElement(name = "Response")
        protected String response;
        // Explanation is optional and stays null when the element is absent.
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
