package com.dordenia.server.gateway.hcai.generated.necst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FICR_MT310401UV02.AdjudicatedInvoiceElementGroup complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT310401UV02.AdjudicatedInvoiceElementGroup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="realmCode" type="{urn:hl7-org:v3}CS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeId" type="{urn:hl7-org:v3}AllInfrastructureRootTypeId" minOccurs="0"/>
 *         &lt;element name="templateId" type="{urn:hl7-org:v3}AllInfrastructureRootTemplateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="netAmt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="component" type="{urn:hl7-org:v3}FICRMT310401UV02AdjudicatedInvoiceElementComponent" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="reference2" type="{urn:hl7-org:v3}FICRMT300401UV02PaymentRequestReason" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nullFlavor">&lt;simpleType>&lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />&lt;/simpleType>&lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT310401UV02.AdjudicatedInvoiceElementGroup", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"id",
		"netAmt",
		"component",
		"reference2"
})
public class FICRMT310401UV02AdjudicatedInvoiceElementGroup {

	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	@XmlElement(required = true)
	protected II id;
	@XmlElement(required = true)
	protected MO netAmt;
	protected List<FICRMT310401UV02AdjudicatedInvoiceElementComponent> component;
	@XmlElementRef(name = "reference2", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<FICRMT300401UV02PaymentRequestReason> reference2;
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
	 * Gets the value of the netAmt property.
	 *
	 * @return possible object is {@link MO }
	 *
	 */
	public MO getNetAmt() {
		return netAmt;
	}

	/**
	 * Sets the value of the netAmt property.
	 *
	 * @param value allowed object is {@link MO }
	 *
	 */
	public void setNetAmt(MO value) {
		this.netAmt = value;
	}

	/**
	 * Gets the value of the component property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the component property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getComponent().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FICRMT310401UV02AdjudicatedInvoiceElementComponent }
	 *
	 */
	public List<FICRMT310401UV02AdjudicatedInvoiceElementComponent> getComponent() {
		if (component == null) {
			component = new ArrayList<FICRMT310401UV02AdjudicatedInvoiceElementComponent>();
		}
		return this.component;
	}

	/**
	 * Gets the value of the reference2 property.
	 *
	 * @return possible object is {@link JAXBElement }{@code <}{@link FICRMT300401UV02PaymentRequestReason }{@code > }
	 *
	 */
	public JAXBElement<FICRMT300401UV02PaymentRequestReason> getReference2() {
		return reference2;
	}

	/**
	 * Sets the value of the reference2 property.
	 *
	 * @param value allowed object is {@link JAXBElement }{@code <}{@link FICRMT300401UV02PaymentRequestReason }{@code > }
	 *
	 */
	public void setReference2(JAXBElement<FICRMT300401UV02PaymentRequestReason> value) {
		this.reference2 = value;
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
