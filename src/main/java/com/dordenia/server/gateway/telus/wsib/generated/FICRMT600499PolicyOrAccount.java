package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.PolicyOrAccount complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.PolicyOrAccount", propOrder = {
    "id",
    "code",
    "beneficiary",
    "author"
})
public class FICRMT600499PolicyOrAccount {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected CS code;
    @XmlElement(required = true)
    protected FICRMT600499PolicyBeneficiary beneficiary;
    @XmlElement(required = true)
    protected FICRMT600499PolicyUnderwriter author;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link II }
     *     
     */
    public II getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link II }
     *     
     */
    public void setId(II value) {
        this.id = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link CS }
     *     
     */
    public CS getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link CS }
     *     
     */
    public void setCode(CS value) {
        this.code = value;
    }

    /**
     * Gets the value of the beneficiary property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499PolicyBeneficiary }
     *     
     */
    public FICRMT600499PolicyBeneficiary getBeneficiary() {
        return beneficiary;
    }

    /**
     * Sets the value of the beneficiary property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499PolicyBeneficiary }
     *     
     */
    public void setBeneficiary(FICRMT600499PolicyBeneficiary value) {
        this.beneficiary = value;
    }

    /**
     * Gets the value of the author property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499PolicyUnderwriter }
     *     
     */
    public FICRMT600499PolicyUnderwriter getAuthor() {
        return author;
    }

    /**
     * Sets the value of the author property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499PolicyUnderwriter }
     *     
     */
    public void setAuthor(FICRMT600499PolicyUnderwriter value) {
        this.author = value;
    }

}
