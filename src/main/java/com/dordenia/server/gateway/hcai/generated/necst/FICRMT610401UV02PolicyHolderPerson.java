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
 * Java class for FICR_MT610401UV02.PolicyHolderPerson complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401UV02.PolicyHolderPerson">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}realmCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}typeId" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}templateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}name"/>
 *         &lt;element ref="{urn:hl7-org:v3}birthTime" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.classCode.entity"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.determinerCode.instance"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.nullFlavor"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401UV02.PolicyHolderPerson", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"name",
		"birthTime"
})
public class FICRMT610401UV02PolicyHolderPerson {

	// Field access binds these fields directly. propOrder writes name before birthTime, after the
	// shared realmCode, typeId and templateId.
	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	// The name is required here, unlike the optional name of the organization holder. The setter
	// still accepts null, and nothing in this class checks it.
	@XmlElement(required = true)
	protected PN name;
	// Optional birth time. A null value omits the element.
	protected TS birthTime;
	// classCode is list-valued here, while determinerCode below is a single string with a getter
	// default. Both are attributes.
	@XmlAttribute(name = "classCode")
	protected List<String> classCode;
	@XmlAttribute(name = "determinerCode")
	protected String determinerCode;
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
		// The list is created on first access so callers never get null.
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
	 * Gets the value of the name property.
	 *
	 * @return possible object is {@link PN }
	 *
	 */
	public PN getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value allowed object is {@link PN }
	 *
	 */
	public void setName(PN value) {
		this.name = value;
	}

	/**
	 * Gets the value of the birthTime property.
	 *
	 * @return possible object is {@link TS }
	 *
	 */
	public TS getBirthTime() {
		return birthTime;
	}

	/**
	 * Sets the value of the birthTime property.
	 *
	 * @param value allowed object is {@link TS }
	 *
	 */
	public void setBirthTime(TS value) {
		this.birthTime = value;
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
		// Lazily created. Strings added here become the whitespace-separated tokens of the
		// classCode attribute.
		if (classCode == null) {
			classCode = new ArrayList<>();
		}
		return classCode;
	}

	/**
	 * Gets the value of the determinerCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDeterminerCode() {
		// Returns "INSTANCE" when unset without storing it, so the attribute is still omitted on
		// output. Setting null restores the default.
		if (determinerCode == null) {
			return "INSTANCE";
		}
		return determinerCode;
	}

	/**
	 * Sets the value of the determinerCode property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setDeterminerCode(String value) {
		this.determinerCode = value;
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
