package com.dordenia.server.gateway.hcai.generated.necst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FICR_MT300401UV02.CoveredPartyAsPatientPerson complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT300401UV02.CoveredPartyAsPatientPerson">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="realmCode" type="{urn:hl7-org:v3}CS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeId" type="{urn:hl7-org:v3}AllInfrastructureRootTypeId" minOccurs="0"/>
 *         &lt;element name="templateId" type="{urn:hl7-org:v3}AllInfrastructureRootTemplateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="name" type="{urn:hl7-org:v3}PN" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="telecom" type="{urn:hl7-org:v3}TEL" minOccurs="0"/>
 *         &lt;element name="administrativeGenderCode" type="{urn:hl7-org:v3}CS" minOccurs="0"/>
 *         &lt;element name="birthTime" type="{urn:hl7-org:v3}TS" minOccurs="0"/>
 *         &lt;element name="addr" type="{urn:hl7-org:v3}AD" minOccurs="0"/>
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
@XmlType(name = "FICR_MT300401UV02.CoveredPartyAsPatientPerson", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"name",
		"telecom",
		"administrativeGenderCode",
		"birthTime",
		"addr"
})
public class FICRMT300401UV02CoveredPartyAsPatientPerson {

	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	protected List<PN> name;
	protected TEL telecom;
	protected CS administrativeGenderCode;
	protected TS birthTime;
	protected AD addr;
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
	 * Gets the value of the name property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the name property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getName().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PN }
	 *
	 */
	public List<PN> getName() {
		if (name == null) {
			name = new ArrayList<PN>();
		}
		return this.name;
	}

	/**
	 * Gets the value of the telecom property.
	 *
	 * @return possible object is {@link TEL }
	 *
	 */
	public TEL getTelecom() {
		return telecom;
	}

	/**
	 * Sets the value of the telecom property.
	 *
	 * @param value allowed object is {@link TEL }
	 *
	 */
	public void setTelecom(TEL value) {
		this.telecom = value;
	}

	/**
	 * Gets the value of the administrativeGenderCode property.
	 *
	 * @return possible object is {@link CS }
	 *
	 */
	public CS getAdministrativeGenderCode() {
		return administrativeGenderCode;
	}

	/**
	 * Sets the value of the administrativeGenderCode property.
	 *
	 * @param value allowed object is {@link CS }
	 *
	 */
	public void setAdministrativeGenderCode(CS value) {
		this.administrativeGenderCode = value;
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
