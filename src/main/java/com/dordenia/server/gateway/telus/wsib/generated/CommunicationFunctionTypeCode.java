package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CommunicationFunction.typeCode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="CommunicationFunction.typeCode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}CommunicationFunctionType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationFunction.typeCode")
public class CommunicationFunctionTypeCode {

    /**
     * The code is written as an attribute, so the element itself has no content. With code null
     * the attribute is left out, but the element is still written whenever a parent holds this
     * object.
     */
    @XmlAttribute(name = "code")
    protected CommunicationFunctionType code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link CommunicationFunctionType }
     *     
     */
    public CommunicationFunctionType getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunicationFunctionType }
     *     
     */
    public void setCode(CommunicationFunctionType value) {
        this.code = value;
    }

}
