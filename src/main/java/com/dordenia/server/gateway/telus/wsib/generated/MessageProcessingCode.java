package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Message.processingCode complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Message.processingCode">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}ProcessingID" />
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message.processingCode")
public class MessageProcessingCode
{

    /**
     * The code is typed as the ProcessingID enum, so only attribute text matching one of its
     * constants maps to a value. There is no whitespace adapter here, unlike the ack-code classes.
     */
    @XmlAttribute(name = "code")
    protected ProcessingID code;

    /**
     * Gets the value of the code property.
     *
     * @return
     *     possible object is
     *     {@link ProcessingID }
     *
     */
    public ProcessingID getCode()
    {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value
     *     allowed object is
     *     {@link ProcessingID }
     *
     */
    public void setCode(ProcessingID value)
    {
        // Null omits the code attribute from marshalled output.
        this.code = value;
    }

}
