package com.dordenia.server.gateway.hcai.generated.necst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FICR_MT610401UV02.PolicyHolder complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401UV02.PolicyHolder">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}realmCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}typeId" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}templateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}id" minOccurs="0"/>
 *         &lt;choice>
 *           &lt;element name="policyHolderPerson">
 *             &lt;complexType>
 *               &lt;complexContent>
 *                 &lt;extension base="{urn:hl7-org:v3}FICR_MT610401UV02.PolicyHolderPerson">
 *                   &lt;attribute name="nullFlavor" type="{urn:hl7-org:v3}NullFlavor" />
 *                 &lt;/extension>
 *               &lt;/complexContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="policyHolderOrganization">
 *             &lt;complexType>
 *               &lt;complexContent>
 *                 &lt;extension base="{urn:hl7-org:v3}FICR_MT610401UV02.PolicyHolderOrganization">
 *                   &lt;attribute name="nullFlavor" type="{urn:hl7-org:v3}NullFlavor" />
 *                 &lt;/extension>
 *               &lt;/complexContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.classCode"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.nullFlavor"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401UV02.PolicyHolder", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"id",
		"policyHolderPerson",
		"policyHolderOrganization"
})
public class FICRMT610401UV02PolicyHolder {

	// Field access binds these fields directly. propOrder writes realmCode, typeId, templateId and
	// id first, then the person or organization element, matching the schema sequence.
	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	// Optional. A null id leaves the element out.
	protected II id;
	// The value is held as a JAXBElement so the element's qualified name travels with it. That
	// name must be policyHolderPerson in urn:hl7-org:v3 to bind to this field. A null reference
	// means the element is absent.
	@XmlElementRef(name = "policyHolderPerson", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<FICRMT610401UV02PolicyHolderPerson> policyHolderPerson;
	// The schema puts this and policyHolderPerson in a choice, so exactly one should appear. The
	// class keeps them as independent fields and never clears one when the other is set.
	@XmlElementRef(name = "policyHolderOrganization", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<FICRMT610401UV02PolicyHolderOrganization> policyHolderOrganization;
	// This list-valued attribute is written as one value of whitespace-separated tokens.
	@XmlAttribute(name = "classCode")
	protected List<String> classCode;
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
			realmCode = new ArrayList<>();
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
	 * Objects of the following type(s) are allowed in the list
	 * {@link AllInfrastructureRootTemplateId }
	 *
	 */
	public List<AllInfrastructureRootTemplateId> getTemplateId() {
		if (templateId == null) {
			templateId = new ArrayList<>();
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
	 * Gets the value of the policyHolderPerson property.
	 *
	 * @return possible object is
	 *         {@link JAXBElement }{@code <}{@link FICRMT610401UV02PolicyHolderPerson
	 *         }{@code >}
	 *
	 */
	public JAXBElement<FICRMT610401UV02PolicyHolderPerson> getPolicyHolderPerson() {
		return policyHolderPerson;
	}

	/**
	 * Sets the value of the policyHolderPerson property.
	 *
	 * @param value allowed object is
	 *              {@link JAXBElement }{@code <}{@link FICRMT610401UV02PolicyHolderPerson
	 *              }{@code >}
	 *
	 */
	public void setPolicyHolderPerson(JAXBElement<FICRMT610401UV02PolicyHolderPerson> value) {
		// Setting a person holder leaves policyHolderOrganization untouched. Set that field to
		// null yourself so only one choice branch is marshalled.
		this.policyHolderPerson = value;
	}

	/**
	 * Gets the value of the policyHolderOrganization property.
	 *
	 * @return possible object is
	 *         {@link JAXBElement }{@code <}{@link FICRMT610401UV02PolicyHolderOrganization
	 *         }{@code >}
	 *
	 */
	public JAXBElement<FICRMT610401UV02PolicyHolderOrganization> getPolicyHolderOrganization() {
		return policyHolderOrganization;
	}

	/**
	 * Sets the value of the policyHolderOrganization property.
	 *
	 * @param value allowed object is
	 *              {@link JAXBElement }{@code <}{@link FICRMT610401UV02PolicyHolderOrganization
	 *              }{@code >}
	 *
	 */
	public void setPolicyHolderOrganization(JAXBElement<FICRMT610401UV02PolicyHolderOrganization> value) {
		// Setting an organization holder leaves policyHolderPerson untouched. Clear it yourself to
		// keep the schema choice to a single branch.
		this.policyHolderOrganization = value;
	}

	/**
	 * Gets the value of the classCode property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the classCode property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getClassCode().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 * @return list of string
	 */
	public List<String> getClassCode() {
		// Lazily created so callers never receive null. Strings added here make up the classCode
		// attribute.
		if (classCode == null) {
			classCode = new ArrayList<>();
		}
		return classCode;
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
	 * @return list of string
	 */
	public List<String> getNullFlavor() {
		// Created on demand. Its items form the nullFlavor attribute value.
		if (nullFlavor == null) {
			nullFlavor = new ArrayList<>();
		}
		return nullFlavor;
	}

}
