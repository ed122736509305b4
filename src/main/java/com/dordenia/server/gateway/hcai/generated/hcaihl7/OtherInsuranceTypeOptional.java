package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherInsuranceTypeOptional", propOrder = {
    "isThereOtherInsuranceCoverage"
})
public class OtherInsuranceTypeOptional {

    // This element is required despite the class name, and a schema built from these classes gets
    // minOccurs 1 here. The marshaller does not reject a null unless a schema is set on it for
    // validation.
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
