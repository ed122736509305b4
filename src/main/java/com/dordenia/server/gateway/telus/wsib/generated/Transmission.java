package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of child elements on output. Every mapped field of this class must
 * appear in it, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transmission", propOrder = {
    "id",
    "creationTime",
    "securityText",
    "transmissionCommunicationFunction",
    "transmissionAttentionLine",
    "batch"
})
@XmlSeeAlso({
    // Batch and Message are pulled into the same JAXB context so that instances of those
    // subclasses can be bound.
    Batch.class,
    Message.class
})
public class Transmission
    extends InfrastructureRoot
{

    protected II id;
    protected TS creationTime;
    protected ST securityText;
    // nillable lets a null entry in the list be written as an element marked nil instead of being
    // dropped.
    @XmlElement(name = "communicationFunction", nillable = true)
    protected List<CommunicationFunction> transmissionCommunicationFunction;
    @XmlElement(name = "attentionLine", nillable = true)
    protected List<AttentionLine> transmissionAttentionLine;
    // Wrapping batch in a JAXBElement keeps "no batch element" (null field) apart from an element
    // explicitly marked nil. The element declaration must be known to the JAXB context.
    @XmlElementRef(name = "batch", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<Batch> batch;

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
     * Gets the value of the creationTime property.
     * 
     * @return
     *     possible object is
     *     {@link TS }
     *     
     */
    public TS getCreationTime() {
        return creationTime;
    }

    /**
     * Sets the value of the creationTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link TS }
     *     
     */
    public void setCreationTime(TS value) {
        this.creationTime = value;
    }

    /**
     * Gets the value of the securityText property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getSecurityText() {
        return securityText;
    }

    /**
     * Sets the value of the securityText property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setSecurityText(ST value) {
        this.securityText = value;
    }

    /**
     * Gets the value of the transmissionCommunicationFunction property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transmissionCommunicationFunction property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransmissionCommunicationFunction().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommunicationFunction }
     * 
     * 
     */
    public List<CommunicationFunction> getTransmissionCommunicationFunction() {
        // Created on first access, so this getter never returns null. Callers change the returned
        // live list directly, since there is no setter.
        if (transmissionCommunicationFunction == null) {
            transmissionCommunicationFunction = new ArrayList<CommunicationFunction>();
        }
        return this.transmissionCommunicationFunction;
    }

    /**
     * Gets the value of the transmissionAttentionLine property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transmissionAttentionLine property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransmissionAttentionLine().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttentionLine }
     * 
     * 
     */
    public List<AttentionLine> getTransmissionAttentionLine() {
        // Same lazy creation as the communication function list: never null, and edits go straight
        // into this object.
        if (transmissionAttentionLine == null) {
            transmissionAttentionLine = new ArrayList<AttentionLine>();
        }
        return this.transmissionAttentionLine;
    }

    /**
     * Gets the value of the batch property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Batch }{@code >}
     *     
     */
    public JAXBElement<Batch> getBatch() {
        return batch;
    }

    /**
     * Sets the value of the batch property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Batch }{@code >}
     *     
     */
    public void setBatch(JAXBElement<Batch> value) {
        this.batch = value;
    }

}
