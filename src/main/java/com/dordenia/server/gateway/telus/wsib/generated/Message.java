package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Message complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Message">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Transmission">
 *       &lt;sequence>
 *         &lt;element name="versionId" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="interactionId" type="{urn:hl7-org:v3}II" minOccurs="0"/>
 *         &lt;element name="profileId" type="{urn:hl7-org:v3}II" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="processingCode" type="{urn:hl7-org:v3}Message.processingCode" minOccurs="0"/>
 *         &lt;element name="processingModeCode" type="{urn:hl7-org:v3}Message.processingModeCode" minOccurs="0"/>
 *         &lt;element name="acceptAckCode" type="{urn:hl7-org:v3}Message.acceptAckCode" minOccurs="0"/>
 *         &lt;element name="applicationAckCode" type="{urn:hl7-org:v3}Message.applicationAckCode" minOccurs="0"/>
 *         &lt;element name="sequenceNumber" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="attachmentText" type="{urn:hl7-org:v3}ED" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}controlAct"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message", propOrder = {
    "versionId",
    "interactionId",
    "profileId",
    "processingCode",
    "processingModeCode",
    "acceptAckCode",
    "applicationAckCode",
    "sequenceNumber",
    "attachmentText",
    "controlAct"
})
public class Message extends Transmission
{

    // JAXB reads and writes these fields directly, because access is FIELD, and emits them in the
    // order given by propOrder. Each propOrder entry must name a field that exists, or building
    // the JAXBContext fails. The base Transmission content is written before all of these.
    protected ST versionId;
    protected II interactionId;
    // Both list properties stay null until their getter is first called. A null or empty list
    // produces no elements when marshalled. An unmarshalled message with no such elements may
    // leave the field null.
    protected List<II> profileId;
    protected MessageProcessingCode processingCode;
    protected MessageProcessingModeCode processingModeCode;
    protected MessageAcceptAckCode acceptAckCode;
    protected MessageApplicationAckCode applicationAckCode;
    protected INT sequenceNumber;
    protected List<ED> attachmentText;
    // This is held as a JAXBElement rather than a bare ControlAct, so the element's name travels
    // with the value. Callers must wrap a ControlAct in a JAXBElement before setting it. The
    // schema lists controlAct without minOccurs="0", so a conforming message carries it. A null
    // field is written as nothing.
    @XmlElementRef(name = "controlAct", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<ControlAct> controlAct;

    /**
     * Gets the value of the versionId property.
     *
     * @return
     *     possible object is
     *     {@link ST }
     *
     */
    public ST getVersionId()
    {
        return versionId;
    }

    /**
     * Sets the value of the versionId property.
     *
     * @param value
     *     allowed object is
     *     {@link ST }
     *
     */
    public void setVersionId(ST value)
    {
        // Passing null removes versionId from marshalled output. Every single-valued optional
        // property in this class behaves the same way.
        this.versionId = value;
    }

    /**
     * Gets the value of the interactionId property.
     *
     * @return
     *     possible object is
     *     {@link II }
     *
     */
    public II getInteractionId()
    {
        return interactionId;
    }

    /**
     * Sets the value of the interactionId property.
     *
     * @param value
     *     allowed object is
     *     {@link II }
     *
     */
    public void setInteractionId(II value)
    {
        this.interactionId = value;
    }

    /**
     * Gets the value of the profileId property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the profileId property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfileId().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link II }
     *
     *
     */
    public List<II> getProfileId()
    {
        // The list is created lazily, so this getter never returns null. The returned list is the
        // field itself, so adding to it changes what gets marshalled. Two calls return the same
        // list.
        if(profileId == null)
        {
            profileId = new ArrayList<II>();
        }
        return this.profileId;
    }

    /**
     * Gets the value of the processingCode property.
     *
     * @return
     *     possible object is
     *     {@link MessageProcessingCode }
     *
     */
    public MessageProcessingCode getProcessingCode()
    {
        return processingCode;
    }

    /**
     * Sets the value of the processingCode property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageProcessingCode }
     *
     */
    public void setProcessingCode(MessageProcessingCode value)
    {
        this.processingCode = value;
    }

    /**
     * Gets the value of the processingModeCode property.
     *
     * @return
     *     possible object is
     *     {@link MessageProcessingModeCode }
     *
     */
    public MessageProcessingModeCode getProcessingModeCode()
    {
        return processingModeCode;
    }

    /**
     * Sets the value of the processingModeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageProcessingModeCode }
     *
     */
    public void setProcessingModeCode(MessageProcessingModeCode value)
    {
        this.processingModeCode = value;
    }

    /**
     * Gets the value of the acceptAckCode property.
     *
     * @return
     *     possible object is
     *     {@link MessageAcceptAckCode }
     *
     */
    public MessageAcceptAckCode getAcceptAckCode()
    {
        return acceptAckCode;
    }

    /**
     * Sets the value of the acceptAckCode property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageAcceptAckCode }
     *
     */
    public void setAcceptAckCode(MessageAcceptAckCode value)
    {
        this.acceptAckCode = value;
    }

    /**
     * Gets the value of the applicationAckCode property.
     *
     * @return
     *     possible object is
     *     {@link MessageApplicationAckCode }
     *
     */
    public MessageApplicationAckCode getApplicationAckCode()
    {
        return applicationAckCode;
    }

    /**
     * Sets the value of the applicationAckCode property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageApplicationAckCode }
     *
     */
    public void setApplicationAckCode(MessageApplicationAckCode value)
    {
        this.applicationAckCode = value;
    }

    /**
     * Gets the value of the sequenceNumber property.
     *
     * @return
     *     possible object is
     *     {@link INT }
     *
     */
    public INT getSequenceNumber()
    {
        return sequenceNumber;
    }

    /**
     * Sets the value of the sequenceNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link INT }
     *
     */
    public void setSequenceNumber(INT value)
    {
        this.sequenceNumber = value;
    }

    /**
     * Gets the value of the attachmentText property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the attachmentText property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttachmentText().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ED }
     *
     *
     */
    public List<ED> getAttachmentText()
    {
        if(attachmentText == null)
        {
            attachmentText = new ArrayList<ED>();
        }
        // Same lazy, live-list rule as getProfileId. Items are written in list order.
        return this.attachmentText;
    }

    /**
     * Gets the value of the controlAct property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link ControlAct }{@code >}
     *
     */
    public JAXBElement<ControlAct> getControlAct()
    {
        // Returns null only when nothing was set or unmarshalled. Callers read the payload with
        // getValue().
        return controlAct;
    }

    /**
     * Sets the value of the controlAct property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link ControlAct }{@code >}
     *
     */
    public void setControlAct(JAXBElement<ControlAct> value)
    {
        this.controlAct = value;
    }

}
