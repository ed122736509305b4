package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Identifies the success or failure of the query response as in HL7v2.3 MSA.1.
 * 
 * <p>Java class for ControlAct.responseCode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="ControlAct.responseCode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}ResponseLevel" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlAct.responseCode")
public class ControlActResponseCode {

    /**
     * The response code is written as the code attribute. Null leaves the attribute out, and the
     * element is then written empty.
     */
    @XmlAttribute(name = "code")
    protected ResponseLevel code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link ResponseLevel }
     *     
     */
    public ResponseLevel getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResponseLevel }
     *     
     */
    public void setCode(ResponseLevel value) {
        this.code = value;
    }

}
