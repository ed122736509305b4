package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="creationTime" type="{urn:hl7-org:v3}TS"/>
 *         &lt;element name="responseModeCode" type="{urn:hl7-org:v3}CS" minOccurs="0"/>
 *         &lt;element name="versionCode" type="{urn:hl7-org:v3}CS" minOccurs="0"/>
 *         &lt;element name="interactionId" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="profileId" type="{urn:hl7-org:v3}II" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="processingCode" type="{urn:hl7-org:v3}CS"/>
 *         &lt;element name="processingModeCode" type="{urn:hl7-org:v3}CS"/>
 *         &lt;element name="acceptAckCode" type="{urn:hl7-org:v3}CS"/>
 *         &lt;element name="receiver" type="{urn:hl7-org:v3}MCCI_MT002100CA.Receiver"/>
 *         &lt;element name="sender" type="{urn:hl7-org:v3}MCCI_MT002100CA.Sender"/>
 *         &lt;element name="attentionLine" type="{urn:hl7-org:v3}MCCI_MT002100CA.AttentionLine" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="controlActEvent" type="{urn:hl7-org:v3}FICR_IN600104CA.MCAI_MT700211CA.ControlActEvent" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ITSVersion" type="{http://www.w3.org/2001/XMLSchema}string" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "creationTime",
    "responseModeCode",
    "versionCode",
    "interactionId",
    "profileId",
    "processingCode",
    "processingModeCode",
    "acceptAckCode",
    "receiver",
    "sender",
    "attentionLine",
    "controlActEvent"
})
@XmlRootElement(name = "FICR_IN600104CA")
public class FICRIN600104CA {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected TS creationTime;
    protected CS responseModeCode;
    protected CS versionCode;
    @XmlElement(required = true)
    protected II interactionId;
    protected List<II> profileId;
    @XmlElement(required = true)
    protected CS processingCode;
    @XmlElement(required = true)
    protected CS processingModeCode;
    @XmlElement(required = true)
    protected CS acceptAckCode;
    @XmlElement(required = true)
    protected MCCIMT002100CAReceiver receiver;
    @XmlElement(required = true)
    protected MCCIMT002100CASender sender;
    protected List<MCCIMT002100CAAttentionLine> attentionLine;
    @XmlElementRef(name = "controlActEvent", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRIN600104CAMCAIMT700211CAControlActEvent> controlActEvent;
    @XmlAttribute(name = "ITSVersion", required = true)
    protected String itsVersion;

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
     * Gets the value of the responseModeCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getResponseModeCode() {
        return responseModeCode;
    }

    /**
     * Sets the value of the responseModeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setResponseModeCode(CS value) {
        this.responseModeCode = value;
    }

    /**
     * Gets the value of the versionCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getVersionCode() {
        return versionCode;
    }

    /**
     * Sets the value of the versionCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setVersionCode(CS value) {
        this.versionCode = value;
    }

    /**
     * Gets the value of the interactionId property.
     *
     * @return
     *     possible object is
     *     {@link II }
     *
     */
    public II getInteractionId() {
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
    public void setInteractionId(II value) {
        this.interactionId = value;
    }

    /**
     * Gets the value of the profileId property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the profileId property.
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
    public List<II> getProfileId() {
        if (profileId == null) {
            profileId = new ArrayList<II>();
        }
        return this.profileId;
    }

    /**
     * Gets the value of the processingCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getProcessingCode() {
        return processingCode;
    }

    /**
     * Sets the value of the processingCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setProcessingCode(CS value) {
        this.processingCode = value;
    }

    /**
     * Gets the value of the processingModeCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getProcessingModeCode() {
        return processingModeCode;
    }

    /**
     * Sets the value of the processingModeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setProcessingModeCode(CS value) {
        this.processingModeCode = value;
    }

    /**
     * Gets the value of the acceptAckCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getAcceptAckCode() {
        return acceptAckCode;
    }

    /**
     * Sets the value of the acceptAckCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setAcceptAckCode(CS value) {
        this.acceptAckCode = value;
    }

    /**
     * Gets the value of the receiver property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT002100CAReceiver }
     *
     */
    public MCCIMT002100CAReceiver getReceiver() {
        return receiver;
    }

    /**
     * Sets the value of the receiver property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT002100CAReceiver }
     *
     */
    public void setReceiver(MCCIMT002100CAReceiver value) {
        this.receiver = value;
    }

    /**
     * Gets the value of the sender property.
     *
     * @return
     *     possible object is
     *     {@link MCCIMT002100CASender }
     *
     */
    public MCCIMT002100CASender getSender() {
        return sender;
    }

    /**
     * Sets the value of the sender property.
     *
     * @param value
     *     allowed object is
     *     {@link MCCIMT002100CASender }
     *
     */
    public void setSender(MCCIMT002100CASender value) {
        this.sender = value;
    }

    /**
     * Gets the value of the attentionLine property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attentionLine property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttentionLine().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MCCIMT002100CAAttentionLine }
     *
     *
     */
    public List<MCCIMT002100CAAttentionLine> getAttentionLine() {
        if (attentionLine == null) {
            attentionLine = new ArrayList<MCCIMT002100CAAttentionLine>();
        }
        return this.attentionLine;
    }

    /**
     * Gets the value of the controlActEvent property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRIN600104CAMCAIMT700211CAControlActEvent }{@code >}
     *
     */
    public JAXBElement<FICRIN600104CAMCAIMT700211CAControlActEvent> getControlActEvent() {
        return controlActEvent;
    }

    /**
     * Sets the value of the controlActEvent property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRIN600104CAMCAIMT700211CAControlActEvent }{@code >}
     *
     */
    public void setControlActEvent(JAXBElement<FICRIN600104CAMCAIMT700211CAControlActEvent> value) {
        this.controlActEvent = value;
    }

    /**
     * Gets the value of the itsVersion property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getITSVersion() {
        return itsVersion;
    }

    /**
     * Sets the value of the itsVersion property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setITSVersion(String value) {
        this.itsVersion = value;
    }

}
