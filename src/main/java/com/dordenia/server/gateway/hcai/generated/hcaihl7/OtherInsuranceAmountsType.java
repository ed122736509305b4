package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB binds the four fields directly and these getters and setters play no
 * part in marshalling. propOrder fixes the element order in the output, and renaming a field
 * without updating this list makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherInsuranceAmountsType", propOrder = {
    "otherServiceTypeForDebits",
    "isAmountRefusedByOtherInsurance",
    "otherServiceType",
    "adjusterResponseExplanation"
})
public class OtherInsuranceAmountsType {

    // None of the four elements is marked required, so a null field is left out of the marshalled
    // XML rather than written empty.
    @XmlElement(name = "OtherServiceTypeForDebits")
    protected String otherServiceTypeForDebits;
    // The schema type annotation names xs:string as the XML type used to write this value.
    @XmlElement(name = "IsAmountRefusedByOtherInsurance")
    @XmlSchemaType(name = "string")
    protected YesNoType isAmountRefusedByOtherInsurance;
    @XmlElement(name = "OtherServiceType")
    protected String otherServiceType;
    @XmlElement(name = "AdjusterResponseExplanation")
    protected String adjusterResponseExplanation;

    /**
     * Gets the value of the otherServiceTypeForDebits property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOtherServiceTypeForDebits() {
        return otherServiceTypeForDebits;
    }

    /**
     * Sets the value of the otherServiceTypeForDebits property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOtherServiceTypeForDebits(String value) {
        this.otherServiceTypeForDebits = value;
    }

    /**
     * Gets the value of the isAmountRefusedByOtherInsurance property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsAmountRefusedByOtherInsurance() {
        return isAmountRefusedByOtherInsurance;
    }

    /**
     * Sets the value of the isAmountRefusedByOtherInsurance property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsAmountRefusedByOtherInsurance(YesNoType value) {
        // The value is stored as given with no check, and a null drops the element from the
        // output.
        this.isAmountRefusedByOtherInsurance = value;
    }

    /**
     * Gets the value of the otherServiceType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOtherServiceType() {
        return otherServiceType;
    }

    /**
     * Sets the value of the otherServiceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOtherServiceType(String value) {
        this.otherServiceType = value;
    }

    /**
     * Gets the value of the adjusterResponseExplanation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdjusterResponseExplanation() {
        return adjusterResponseExplanation;
    }

    /**
     * Sets the value of the adjusterResponseExplanation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdjusterResponseExplanation(String value) {
        this.adjusterResponseExplanation = value;
    }

}
