package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Message.processingModeCode complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Message.processingModeCode">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}ProcessingMode" />
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message.processingModeCode")
public class MessageProcessingModeCode
{

    /**
     * The code is typed as the ProcessingMode enum, so only attribute text matching one of its
     * constants maps to a value. Compare against the enum constants, not raw strings.
     */
    @XmlAttribute(name = "code")
    protected ProcessingMode code;

    /**
     * Gets the value of the code property.
     *
     * @return
     *     possible object is
     *     {@link ProcessingMode }
     *
     */
    public ProcessingMode getCode()
    {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value
     *     allowed object is
     *     {@link ProcessingMode }
     *
     */
    public void setCode(ProcessingMode value)
    {
        // Null omits the code attribute from marshalled output.
        this.code = value;
    }

}
