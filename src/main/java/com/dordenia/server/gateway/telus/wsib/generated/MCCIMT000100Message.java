package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCCI_MT000100.Message complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCI_MT000100.Message", propOrder = {
    "id",
    "creationTime",
    "versionId",
    "interactionId",
    "processingCode",
    "processingModeCode",
    "acceptAckCode",
    "applicationAckCode",
    "communicationFunctionRcv",
    "communicationFunctionSnd",
    "attentionLine",
    "controlActProcess"
})
public class MCCIMT000100Message {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected TS creationTime;
    @XmlElement(required = true)
    protected ST versionId;
    @XmlElement(required = true)
    protected II interactionId;
    @XmlElement(required = true)
    protected MessageProcessingCode processingCode;
    @XmlElement(required = true)
    protected MessageProcessingModeCode processingModeCode;
    @XmlElement(required = true)
    protected MessageAcceptAckCode acceptAckCode;
    protected MessageApplicationAckCode applicationAckCode;
    @XmlElement(required = true)
    protected List<MCCIMT000100CommunicationFunctionRcv> communicationFunctionRcv;
    @XmlElement(required = true)
    protected List<MCCIMT000100CommunicationFunctionSnd> communicationFunctionSnd;
    protected List<MCCIMT000100AttentionLine> attentionLine;
    @XmlElement(name = "controlActProcess")
    protected List<MCAIMT700201ControlActProcess> controlActProcess;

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
     * Gets the value of the versionId property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getVersionId() {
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
    public void setVersionId(ST value) {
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
     * Gets the value of the processingCode property.
     * 
     * @return
     *     possible object is
     *     {@link MessageProcessingCode }
     *     
     */
    public MessageProcessingCode getProcessingCode() {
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
    public void setProcessingCode(MessageProcessingCode value) {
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
    public MessageProcessingModeCode getProcessingModeCode() {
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
    public void setProcessingModeCode(MessageProcessingModeCode value) {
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
    public MessageAcceptAckCode getAcceptAckCode() {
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
    public void setAcceptAckCode(MessageAcceptAckCode value) {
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
    public MessageApplicationAckCode getApplicationAckCode() {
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
    public void setApplicationAckCode(MessageApplicationAckCode value) {
        this.applicationAckCode = value;
    }

    /**
     * Gets the value of the communicationFunctionRcv property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the communicationFunctionRcv property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommunicationFunctionRcv().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MCCIMT000100CommunicationFunctionRcv }
     * 
     * 
     */
    public List<MCCIMT000100CommunicationFunctionRcv> getCommunicationFunctionRcv() {
        if (communicationFunctionRcv == null) {
            communicationFunctionRcv = new ArrayList<MCCIMT000100CommunicationFunctionRcv>();
        }
        return this.communicationFunctionRcv;
    }

    /**
     * Gets the value of the communicationFunctionSnd property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the communicationFunctionSnd property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommunicationFunctionSnd().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MCCIMT000100CommunicationFunctionSnd }
     * 
     * 
     */
    public List<MCCIMT000100CommunicationFunctionSnd> getCommunicationFunctionSnd() {
        if (communicationFunctionSnd == null) {
            communicationFunctionSnd = new ArrayList<MCCIMT000100CommunicationFunctionSnd>();
        }
        return this.communicationFunctionSnd;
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
     * {@link MCCIMT000100AttentionLine }
     * 
     * 
     */
    public List<MCCIMT000100AttentionLine> getAttentionLine() {
        if (attentionLine == null) {
            attentionLine = new ArrayList<MCCIMT000100AttentionLine>();
        }
        return this.attentionLine;
    }

    /**
     * Gets the value of the controlActProcess property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the controlActProcess property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getControlActProcess().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MCAIMT700201ControlActProcess }
     * 
     * 
     */
    public List<MCAIMT700201ControlActProcess> getControlActProcess() {
        if (controlActProcess == null) {
            controlActProcess = new ArrayList<MCAIMT700201ControlActProcess>();
        }
        return this.controlActProcess;
    }

}
