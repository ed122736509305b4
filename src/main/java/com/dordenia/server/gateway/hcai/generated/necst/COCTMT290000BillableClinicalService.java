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
 * Java class for COCT_MT290000.BillableClinicalService complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT290000.BillableClinicalService">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="realmCode" type="{urn:hl7-org:v3}CS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeId" type="{urn:hl7-org:v3}AllInfrastructureRootTypeId" minOccurs="0"/>
 *         &lt;element name="templateId" type="{urn:hl7-org:v3}AllInfrastructureRootTemplateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CD"/>
 *         &lt;element name="effectiveTime" type="{urn:hl7-org:v3}IVLTS" minOccurs="0"/>
 *         &lt;element name="performer" type="{urn:hl7-org:v3}COCTMT290000Performer" minOccurs="0"/>
 *         &lt;element name="secondaryPerformer" type="{urn:hl7-org:v3}COCTMT290000SecondaryPerformer" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="location" type="{urn:hl7-org:v3}COCTMT290000Location" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="moodCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nullFlavor">&lt;simpleType>&lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />&lt;/simpleType>&lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT290000.BillableClinicalService", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"code",
		"effectiveTime",
		"performer",
		"secondaryPerformer",
		"location"
})
public class COCTMT290000BillableClinicalService {

	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	@XmlElement(required = true)
	protected CD code;
	protected IVLTS effectiveTime;
	@XmlElementRef(name = "performer", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<COCTMT290000Performer> performer;
	protected List<COCTMT290000SecondaryPerformer> secondaryPerformer;
	protected COCTMT290000Location location;
	@XmlAttribute(name = "moodCode", required = true)
	protected String moodCode;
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
	 * Gets the value of the code property.
	 *
	 * @return possible object is {@link CD }
	 *
	 */
	public CD getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 *
	 * @param value allowed object is {@link CD }
	 *
	 */
	public void setCode(CD value) {
		this.code = value;
	}

	/**
	 * Gets the value of the effectiveTime property.
	 *
	 * @return possible object is {@link IVLTS }
	 *
	 */
	public IVLTS getEffectiveTime() {
		return effectiveTime;
	}

	/**
	 * Sets the value of the effectiveTime property.
	 *
	 * @param value allowed object is {@link IVLTS }
	 *
	 */
	public void setEffectiveTime(IVLTS value) {
		this.effectiveTime = value;
	}

	/**
	 * Gets the value of the performer property.
	 *
	 * @return possible object is {@link JAXBElement }{@code <}{@link COCTMT290000Performer }{@code > }
	 *
	 */
	public JAXBElement<COCTMT290000Performer> getPerformer() {
		return performer;
	}

	/**
	 * Sets the value of the performer property.
	 *
	 * @param value allowed object is {@link JAXBElement }{@code <}{@link COCTMT290000Performer }{@code > }
	 *
	 */
	public void setPerformer(JAXBElement<COCTMT290000Performer> value) {
		this.performer = value;
	}

	/**
	 * Gets the value of the secondaryPerformer property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the secondaryPerformer property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getSecondaryPerformer().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link COCTMT290000SecondaryPerformer }
	 *
	 */
	public List<COCTMT290000SecondaryPerformer> getSecondaryPerformer() {
		if (secondaryPerformer == null) {
			secondaryPerformer = new ArrayList<COCTMT290000SecondaryPerformer>();
		}
		return this.secondaryPerformer;
	}

	/**
	 * Gets the value of the location property.
	 *
	 * @return possible object is {@link COCTMT290000Location }
	 *
	 */
	public COCTMT290000Location getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 *
	 * @param value allowed object is {@link COCTMT290000Location }
	 *
	 */
	public void setLocation(COCTMT290000Location value) {
		this.location = value;
	}

	/**
	 * Gets the value of the moodCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getMoodCode() {
		return moodCode;
	}

	/**
	 * Sets the value of the moodCode property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setMoodCode(String value) {
		this.moodCode = value;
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
