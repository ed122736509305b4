package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema type for OtherInsuranceTypeOptional
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherInsuranceTypeOptional", propOrder = {
    "isThereOtherInsuranceCoverage"
})
public class OtherInsuranceTypeOptional {

    // This element is marked required despite the class name. JAXB does not enforce that on
    // marshal, so a null is simply left out and only schema validation rejects it. The string
    // schema type writes the enum as its text value.
    @XmlElement(name = "IsThereOtherInsuranceCoverage", required = true)
    @XmlSchemaType(name = "string")
    protected YesNoType isThereOtherInsuranceCoverage;

    /**
     * Gets the value of the isThereOtherInsuranceCoverage property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoType }
     *     
     */
    public YesNoType getIsThereOtherInsuranceCoverage() {
        return isThereOtherInsuranceCoverage;
    }

    /**
     * Sets the value of the isThereOtherInsuranceCoverage property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoType }
     *     
     */
    public void setIsThereOtherInsuranceCoverage(YesNoType value) {
        this.isThereOtherInsuranceCoverage = value;
    }

}
