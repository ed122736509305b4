package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NeCST complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="NeCST">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element name="MCCI_MT000100.Message" type="{urn:hl7-org:v3}MCCI_MT000100.Message" minOccurs="0"/>
 *       &lt;element name="MCCI_MT100100.Message" type="{urn:hl7-org:v3}MCCI_MT100100.Message" minOccurs="0"/>
 *       &lt;element name="MCCI_MT100200.Message" type="{urn:hl7-org:v3}MCCI_MT100200.Message" minOccurs="0"/>
 *       &lt;element name="MCCI_MT000200.Message" type="{urn:hl7-org:v3}MCCI_MT000200.Message" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NeCST", namespace = "http://necst.emergis.com/message/", propOrder = {"mccimt000100Message",
                                                                                      "mccimt100100Message",
                                                                                      "mccimt100200Message",
                                                                                      "mccimt000200Message"})
public class NeCST
{

    // The element names contain dots, which Java identifiers cannot, so each field carries an
    // explicit name. propOrder lists field names, not the uppercase getter names, so it must
    // follow any field rename. This type sits in its own namespace rather than the HL7 one used by
    // the payload types.
    @XmlElement(name = "MCCI_MT000100.Message")
    protected MCCIMT000100Message mccimt000100Message;
    // All four elements are optional siblings, not a choice. Nothing stops several being set; each
    // non-null one is written, in propOrder order.
    @XmlElement(name = "MCCI_MT100100.Message")
    protected MCCIMT100100Message mccimt100100Message;
    @XmlElement(name = "MCCI_MT100200.Message")
    protected MCCIMT100200Message mccimt100200Message;
    @XmlElement(name = "MCCI_MT000200.Message")
    protected MCCIMT000200Message mccimt000200Message;

    /**
     * Gets the value of the mccimt000100Message property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT000100Message }
     *
     */
    public MCCIMT000100Message getMCCIMT000100Message()
    {
        // Returns null when this element was absent on input. Callers should test each of the four
        // getters to find which message is present.
        return mccimt000100Message;
    }

    /**
     * Sets the value of the mccimt000100Message property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT000100Message }
     *
     */
    public void setMCCIMT000100Message(MCCIMT000100Message value)
    {
        // Setting one message does not clear the others. Pass null to drop an element from output.
        this.mccimt000100Message = value;
    }

    /**
     * Gets the value of the mccimt100100Message property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT100100Message }
     *
     */
    public MCCIMT100100Message getMCCIMT100100Message()
    {
        return mccimt100100Message;
    }

    /**
     * Sets the value of the mccimt100100Message property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT100100Message }
     *
     */
    public void setMCCIMT100100Message(MCCIMT100100Message value)
    {
        this.mccimt100100Message = value;
    }

    /**
     * Gets the value of the mccimt100200Message property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT100200Message }
     *
     */
    public MCCIMT100200Message getMCCIMT100200Message()
    {
        return mccimt100200Message;
    }

    /**
     * Sets the value of the mccimt100200Message property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT100200Message }
     *
     */
    public void setMCCIMT100200Message(MCCIMT100200Message value)
    {
        this.mccimt100200Message = value;
    }

    /**
     * Gets the value of the mccimt000200Message property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT000200Message }
     *
     */
    public MCCIMT000200Message getMCCIMT000200Message()
    {
        return mccimt000200Message;
    }

    /**
     * Sets the value of the mccimt000200Message property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT000200Message }
     *
     */
    public void setMCCIMT000200Message(MCCIMT000200Message value)
    {
        this.mccimt000200Message = value;
    }

}
