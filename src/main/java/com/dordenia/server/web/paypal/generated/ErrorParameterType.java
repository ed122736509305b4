package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name and value pair coresponding to any parameters whose values caused the error.
 * 			
 * 
 * <p>Java class for ErrorParameterType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ErrorParameterType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ParamID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorParameterType", namespace = "urn:ebay:apis:eBLBaseComponents", propOrder = {
    "value"
})
public class ErrorParameterType {

    // Value is a child element and the only entry in propOrder. It is required, but a null is
    // omitted rather than rejected.
    @XmlElement(name = "Value", required = true)
    protected String value;
    // ParamID maps to an XML attribute, so it is absent from propOrder; attributes carry no order.
    // When null, the attribute is not written.
    @XmlAttribute(name = "ParamID")
    protected String paramID;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the paramID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParamID() {
        return paramID;
    }

    /**
     * Sets the value of the paramID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParamID(String value) {
        this.paramID = value;
    }

}
