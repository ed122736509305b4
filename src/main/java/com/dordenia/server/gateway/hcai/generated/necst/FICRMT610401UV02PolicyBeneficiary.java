package com.dordenia.server.gateway.hcai.generated.necst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FICR_MT610401UV02.PolicyBeneficiary complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401UV02.PolicyBeneficiary">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}realmCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}typeId" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}templateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}coveredPartyAsPatient"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.typeCode"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.nullFlavor"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401UV02.PolicyBeneficiary", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"coveredPartyAsPatient"
})
public class FICRMT610401UV02PolicyBeneficiary {

	// Field access binds these fields directly, so marshalling reads them as stored and never
	// calls the getters below. propOrder fixes the element order to match the schema sequence:
	// realmCode, typeId, templateId, then coveredPartyAsPatient.
	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	// The schema requires this element, but the setter accepts null and nothing in this class
	// checks it. A null field is simply left out of the output.
	@XmlElement(required = true)
	protected FICRMT610401UV02CoveredPartyAsPatient coveredPartyAsPatient;
	// A List on an attribute maps to a single attribute whose value is its items joined by
	// whitespace, not to repeated attributes.
	@XmlAttribute(name = "typeCode")
	protected List<String> typeCode;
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
		// The list is created on first access, so callers never get null and can add to it in
		// place. An empty list adds no realmCode elements.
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
	 * Gets the value of the coveredPartyAsPatient property.
	 *
	 * @return possible object is {@link FICRMT610401UV02CoveredPartyAsPatient }
	 *
	 */
	public FICRMT610401UV02CoveredPartyAsPatient getCoveredPartyAsPatient() {
		return coveredPartyAsPatient;
	}

	/**
	 * Sets the value of the coveredPartyAsPatient property.
	 *
	 * @param value allowed object is {@link FICRMT610401UV02CoveredPartyAsPatient
	 *              }
	 *
	 */
	public void setCoveredPartyAsPatient(FICRMT610401UV02CoveredPartyAsPatient value) {
		this.coveredPartyAsPatient = value;
	}

	/**
	 * Gets the value of the typeCode property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the typeCode property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getTypeCode().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 * @return list of string
	 */
	public List<String> getTypeCode() {
		// This uses the same lazy creation as the element lists. Strings added here become the
		// whitespace-separated tokens of the typeCode attribute.
		if (typeCode == null) {
			typeCode = new ArrayList<>();
		}
		return typeCode;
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
		// Created on demand like the other lists. Its items form the nullFlavor attribute value.
		if (nullFlavor == null) {
			nullFlavor = new ArrayList<>();
		}
		return nullFlavor;
	}

}
