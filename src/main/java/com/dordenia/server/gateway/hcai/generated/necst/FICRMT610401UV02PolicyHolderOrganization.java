package com.dordenia.server.gateway.hcai.generated.necst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FICR_MT610401UV02.PolicyHolderOrganization complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401UV02.PolicyHolderOrganization">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}realmCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}typeId" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}templateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}name" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}addr" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.classCode.generalizedRole"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.determinerCode.instance"/>
 *       &lt;attGroup ref="{urn:hl7-org:v3}InfrastructureRoot.nullFlavor"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401UV02.PolicyHolderOrganization", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"name",
		"addr"
})
public class FICRMT610401UV02PolicyHolderOrganization {

	// Field access means marshalling reads classCode and determinerCode as stored, not through the
	// getters. A null field is therefore left out of the XML even though its getter reports a
	// default.
	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	// Both name and addr are optional here. A null value omits the element.
	protected TN name;
	protected AD addr;
	// This is a single string, unlike the list-valued classCode in the other classes of this
	// family.
	@XmlAttribute(name = "classCode")
	protected String classCode;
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
	 * Gets the value of the name property.
	 *
	 * @return possible object is {@link TN }
	 *
	 */
	public TN getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value allowed object is {@link TN }
	 *
	 */
	public void setName(TN value) {
		this.name = value;
	}

	/**
	 * Gets the value of the addr property.
	 *
	 * @return possible object is {@link AD }
	 *
	 */
	public AD getAddr() {
		return addr;
	}

	/**
	 * Sets the value of the addr property.
	 *
	 * @param value allowed object is {@link AD }
	 *
	 */
	public void setAddr(AD value) {
		this.addr = value;
	}

	/**
	 * Gets the value of the classCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getClassCode() {
		// Returns "ORG" when unset without storing it. The field stays null, so the attribute is
		// still omitted on output. Passing null to the setter restores this default.
		if (classCode == null) {
			return "ORG";
		}
		return classCode;
	}

	/**
	 * Sets the value of the classCode property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setClassCode(String value) {
		this.classCode = value;
	}

	/**
	 * Gets the value of the determinerCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDeterminerCode() {
		// Same pattern as classCode: "INSTANCE" is only reported by the getter and is never
		// written into the field.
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
