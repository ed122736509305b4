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
 * Java class for FICR_MT610401UV02.PolicyOrAccount complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401UV02.PolicyOrAccount">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}realmCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}typeId" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}templateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}id"/>
 *         &lt;element ref="{urn:hl7-org:v3}code"/>
 *         &lt;element ref="{urn:hl7-org:v3}beneficiary"/>
 *         &lt;element ref="{urn:hl7-org:v3}holder" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}author"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.classCode.act"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.moodCode"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.nullFlavor"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401UV02.PolicyOrAccount", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"id",
		"code",
		"beneficiary",
		"holder",
		"author"
})
public class FICRMT610401UV02PolicyOrAccount {

	// Field access binds these fields directly. propOrder writes id, code, beneficiary, holder and
	// author in that order after the shared infrastructure elements, matching the schema sequence.
	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	// The schema requires id, code, beneficiary and author. Their setters accept null and nothing
	// here enforces presence, so a missing one is simply absent from the output.
	@XmlElement(required = true)
	protected II id;
	@XmlElement(required = true)
	protected CS code;
	@XmlElement(required = true)
	protected FICRMT610401UV02PolicyBeneficiary beneficiary;
	// holder is the only optional child element and the only one wrapped in a JAXBElement. A null
	// reference means no holder element. The wrapper's qualified name must be holder in
	// urn:hl7-org:v3 to bind here.
	@XmlElementRef(name = "holder", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<FICRMT610401UV02Holder> holder;
	// The author element holds a FICRMT610401UV02PolicyUnderwriter, so the XML name and the Java
	// type name differ.
	@XmlElement(required = true)
	protected FICRMT610401UV02PolicyUnderwriter author;
	// classCode, moodCode and nullFlavor are all list-valued attributes. Each is written as one
	// value of whitespace-separated tokens.
	@XmlAttribute(name = "classCode")
	protected List<String> classCode;
	@XmlAttribute(name = "moodCode")
	protected List<String> moodCode;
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
		// The list is created on first access so callers can add to it without a null check.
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
	 * Gets the value of the code property.
	 *
	 * @return possible object is {@link CS }
	 *
	 */
	public CS getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 *
	 * @param value allowed object is {@link CS }
	 *
	 */
	public void setCode(CS value) {
		this.code = value;
	}

	/**
	 * Gets the value of the beneficiary property.
	 *
	 * @return possible object is {@link FICRMT610401UV02PolicyBeneficiary }
	 *
	 */
	public FICRMT610401UV02PolicyBeneficiary getBeneficiary() {
		return beneficiary;
	}

	/**
	 * Sets the value of the beneficiary property.
	 *
	 * @param value allowed object is {@link FICRMT610401UV02PolicyBeneficiary }
	 *
	 */
	public void setBeneficiary(FICRMT610401UV02PolicyBeneficiary value) {
		this.beneficiary = value;
	}

	/**
	 * Gets the value of the holder property.
	 *
	 * @return possible object is {@link JAXBElement
	 *         }{@code <}{@link FICRMT610401UV02Holder }{@code >}
	 *
	 */
	public JAXBElement<FICRMT610401UV02Holder> getHolder() {
		// Null means the holder element was absent. A non-null wrapper may still carry a nil
		// value, so check the wrapper before reading its content.
		return holder;
	}

	/**
	 * Sets the value of the holder property.
	 *
	 * @param value allowed object is {@link JAXBElement }{@code <}
	 *              {@link FICRMT610401UV02Holder }{@code >}
	 *
	 */
	public void setHolder(JAXBElement<FICRMT610401UV02Holder> value) {
		// Passing null removes the holder element from the output entirely.
		this.holder = value;
	}

	/**
	 * Gets the value of the author property.
	 *
	 * @return possible object is {@link FICRMT610401UV02PolicyUnderwriter }
	 *
	 */
	public FICRMT610401UV02PolicyUnderwriter getAuthor() {
		return author;
	}

	/**
	 * Sets the value of the author property.
	 *
	 * @param value allowed object is {@link FICRMT610401UV02PolicyUnderwriter }
	 *
	 */
	public void setAuthor(FICRMT610401UV02PolicyUnderwriter value) {
		this.author = value;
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
		// Lazily created. Strings added here form the classCode attribute.
		if (classCode == null) {
			classCode = new ArrayList<>();
		}
		return classCode;
	}

	/**
	 * Gets the value of the moodCode property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the moodCode property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getMoodCode().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 * @return list of string
	 */
	public List<String> getMoodCode() {
		// Created on demand like the other attribute lists. Its items form the moodCode attribute
		// value.
		if (moodCode == null) {
			moodCode = new ArrayList<>();
		}
		return moodCode;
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
		if (nullFlavor == null) {
			nullFlavor = new ArrayList<>();
		}
		return nullFlavor;
	}

}
