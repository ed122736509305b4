package com.dordenia.server.gateway.hcai.generated.necst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MCCI_IN102001 complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="MCCI_IN102001">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="realmCode" type="{urn:hl7-org:v3}CS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeId" type="{urn:hl7-org:v3}AllInfrastructureRootTypeId" minOccurs="0"/>
 *         &lt;element name="templateId" type="{urn:hl7-org:v3}AllInfrastructureRootTemplateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="creationTime" type="{urn:hl7-org:v3}TS"/>
 *         &lt;element name="interactionId" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="processingCode" type="{urn:hl7-org:v3}CS"/>
 *         &lt;element name="processingModeCode" type="{urn:hl7-org:v3}CS"/>
 *         &lt;element name="acceptAckCode" type="{urn:hl7-org:v3}CS"/>
 *         &lt;element name="receiver" type="{urn:hl7-org:v3}MCCIMT102001Receiver"/>
 *         &lt;element name="sender" type="{urn:hl7-org:v3}MCCIMT102001Sender"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ITSVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nullFlavor">&lt;simpleType>&lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />&lt;/simpleType>&lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCI_IN102001", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"id",
		"creationTime",
		"interactionId",
		"processingCode",
		"processingModeCode",
		"acceptAckCode",
		"receiver",
		"sender"
})
@XmlRootElement(name = "MCCI_IN102001")
public class MCCIIN102001 {

	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	@XmlElement(required = true)
	protected II id;
	@XmlElement(required = true)
	protected TS creationTime;
	@XmlElement(required = true)
	protected II interactionId;
	@XmlElement(required = true)
	protected CS processingCode;
	@XmlElement(required = true)
	protected CS processingModeCode;
	@XmlElement(required = true)
	protected CS acceptAckCode;
	@XmlElement(required = true)
	protected MCCIMT102001Receiver receiver;
	@XmlElement(required = true)
	protected MCCIMT102001Sender sender;
	@XmlAttribute(name = "ITSVersion", required = true)
	protected String ITSVersion;
	@XmlAttribute(name = "nullFlavor")
	protected List<String> nullFlavor;

	/**
	 * Gets the value of the realmCode property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the realmCode property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getRealmCode().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CS }
	 *
	 */
	public List<CS> getRealmCode() {
		if (realmCode == null) {
			realmCode = new ArrayList<CS>();
		}
		return this.realmCode;
	}

	/**
	 * Gets the value of the typeId property.
	 *
	 * @return possible object is {@link AllInfrastructureRootTypeId }
	 *
	 */
	public AllInfrastructureRootTypeId getTypeId() {
		return typeId;
	}

	/**
	 * Sets the value of the typeId property.
	 *
	 * @param value allowed object is {@link AllInfrastructureRootTypeId }
	 *
	 */
	public void setTypeId(AllInfrastructureRootTypeId value) {
		this.typeId = value;
	}

	/**
	 * Gets the value of the templateId property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the templateId property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getTemplateId().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AllInfrastructureRootTemplateId }
	 *
	 */
	public List<AllInfrastructureRootTemplateId> getTemplateId() {
		if (templateId == null) {
			templateId = new ArrayList<AllInfrastructureRootTemplateId>();
		}
		return this.templateId;
	}

	/**
	 * Gets the value of the id property.
	 *
	 * @return possible object is {@link II }
	 *
	 */
	public II getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value allowed object is {@link II }
	 *
	 */
	public void setId(II value) {
		this.id = value;
	}

	/**
	 * Gets the value of the creationTime property.
	 *
	 * @return possible object is {@link TS }
	 *
	 */
	public TS getCreationTime() {
		return creationTime;
	}

	/**
	 * Sets the value of the creationTime property.
	 *
	 * @param value allowed object is {@link TS }
	 *
	 */
	public void setCreationTime(TS value) {
		this.creationTime = value;
	}

	/**
	 * Gets the value of the interactionId property.
	 *
	 * @return possible object is {@link II }
	 *
	 */
	public II getInteractionId() {
		return interactionId;
	}

	/**
	 * Sets the value of the interactionId property.
	 *
	 * @param value allowed object is {@link II }
	 *
	 */
	public void setInteractionId(II value) {
		this.interactionId = value;
	}

	/**
	 * Gets the value of the processingCode property.
	 *
	 * @return possible object is {@link CS }
	 *
	 */
	public CS getProcessingCode() {
		return processingCode;
	}

	/**
	 * Sets the value of the processingCode property.
	 *
	 * @param value allowed object is {@link CS }
	 *
	 */
	public void setProcessingCode(CS value) {
		this.processingCode = value;
	}

	/**
	 * Gets the value of the processingModeCode property.
	 *
	 * @return possible object is {@link CS }
	 *
	 */
	public CS getProcessingModeCode() {
		return processingModeCode;
	}

	/**
	 * Sets the value of the processingModeCode property.
	 *
	 * @param value allowed object is {@link CS }
	 *
	 */
	public void setProcessingModeCode(CS value) {
		this.processingModeCode = value;
	}

	/**
	 * Gets the value of the acceptAckCode property.
	 *
	 * @return possible object is {@link CS }
	 *
	 */
	public CS getAcceptAckCode() {
		return acceptAckCode;
	}

	/**
	 * Sets the value of the acceptAckCode property.
	 *
	 * @param value allowed object is {@link CS }
	 *
	 */
	public void setAcceptAckCode(CS value) {
		this.acceptAckCode = value;
	}

	/**
	 * Gets the value of the receiver property.
	 *
	 * @return possible object is {@link MCCIMT102001Receiver }
	 *
	 */
	public MCCIMT102001Receiver getReceiver() {
		return receiver;
	}

	/**
	 * Sets the value of the receiver property.
	 *
	 * @param value allowed object is {@link MCCIMT102001Receiver }
	 *
	 */
	public void setReceiver(MCCIMT102001Receiver value) {
		this.receiver = value;
	}

	/**
	 * Gets the value of the sender property.
	 *
	 * @return possible object is {@link MCCIMT102001Sender }
	 *
	 */
	public MCCIMT102001Sender getSender() {
		return sender;
	}

	/**
	 * Sets the value of the sender property.
	 *
	 * @param value allowed object is {@link MCCIMT102001Sender }
	 *
	 */
	public void setSender(MCCIMT102001Sender value) {
		this.sender = value;
	}

	/**
	 * Gets the value of the ITSVersion property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getITSVersion() {
		return ITSVersion;
	}

	/**
	 * Sets the value of the ITSVersion property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setITSVersion(String value) {
		this.ITSVersion = value;
	}

	/**
	 * Gets the value of the nullFlavor property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the nullFlavor property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getNullFlavor().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 */
	public List<String> getNullFlavor() {
		if (nullFlavor == null) {
			nullFlavor = new ArrayList<String>();
		}
		return this.nullFlavor;
	}

}
