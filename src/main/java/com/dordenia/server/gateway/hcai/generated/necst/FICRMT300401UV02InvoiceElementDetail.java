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
 * Java class for FICR_MT300401UV02.InvoiceElementDetail complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT300401UV02.InvoiceElementDetail">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="realmCode" type="{urn:hl7-org:v3}CS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeId" type="{urn:hl7-org:v3}AllInfrastructureRootTypeId" minOccurs="0"/>
 *         &lt;element name="templateId" type="{urn:hl7-org:v3}AllInfrastructureRootTemplateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CD"/>
 *         &lt;element name="unitQuantity" type="{urn:hl7-org:v3}RTOPQPQ" minOccurs="0"/>
 *         &lt;element name="unitPriceAmt" type="{urn:hl7-org:v3}RTOMOPQ" minOccurs="0"/>
 *         &lt;element name="netAmt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="factorNumber" type="{urn:hl7-org:v3}REAL" minOccurs="0"/>
 *         &lt;element name="fstInd" type="{urn:hl7-org:v3}BL" minOccurs="0"/>
 *         &lt;element name="pstInd" type="{urn:hl7-org:v3}BL" minOccurs="0"/>
 *         &lt;element name="reasonOf" type="{urn:hl7-org:v3}FICRMT300401UV02InvoiceElementReason" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "FICR_MT300401UV02.InvoiceElementDetail", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"id",
		"code",
		"unitQuantity",
		"unitPriceAmt",
		"netAmt",
		"factorNumber",
		"fstInd",
		"pstInd",
		"reasonOf"
})
public class FICRMT300401UV02InvoiceElementDetail {

	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	@XmlElement(required = true)
	protected II id;
	@XmlElement(required = true)
	protected CD code;
	protected RTOPQPQ unitQuantity;
	protected RTOMOPQ unitPriceAmt;
	@XmlElement(required = true)
	protected MO netAmt;
	protected REAL factorNumber;
	protected BL fstInd;
	protected BL pstInd;
	protected List<FICRMT300401UV02InvoiceElementReason> reasonOf;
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
	 * Gets the value of the unitQuantity property.
	 *
	 * @return possible object is {@link RTOPQPQ }
	 *
	 */
	public RTOPQPQ getUnitQuantity() {
		return unitQuantity;
	}

	/**
	 * Sets the value of the unitQuantity property.
	 *
	 * @param value allowed object is {@link RTOPQPQ }
	 *
	 */
	public void setUnitQuantity(RTOPQPQ value) {
		this.unitQuantity = value;
	}

	/**
	 * Gets the value of the unitPriceAmt property.
	 *
	 * @return possible object is {@link RTOMOPQ }
	 *
	 */
	public RTOMOPQ getUnitPriceAmt() {
		return unitPriceAmt;
	}

	/**
	 * Sets the value of the unitPriceAmt property.
	 *
	 * @param value allowed object is {@link RTOMOPQ }
	 *
	 */
	public void setUnitPriceAmt(RTOMOPQ value) {
		this.unitPriceAmt = value;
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
	 * Gets the value of the factorNumber property.
	 *
	 * @return possible object is {@link REAL }
	 *
	 */
	public REAL getFactorNumber() {
		return factorNumber;
	}

	/**
	 * Sets the value of the factorNumber property.
	 *
	 * @param value allowed object is {@link REAL }
	 *
	 */
	public void setFactorNumber(REAL value) {
		this.factorNumber = value;
	}

	/**
	 * Gets the value of the fstInd property.
	 *
	 * @return possible object is {@link BL }
	 *
	 */
	public BL getFstInd() {
		return fstInd;
	}

	/**
	 * Sets the value of the fstInd property.
	 *
	 * @param value allowed object is {@link BL }
	 *
	 */
	public void setFstInd(BL value) {
		this.fstInd = value;
	}

	/**
	 * Gets the value of the pstInd property.
	 *
	 * @return possible object is {@link BL }
	 *
	 */
	public BL getPstInd() {
		return pstInd;
	}

	/**
	 * Sets the value of the pstInd property.
	 *
	 * @param value allowed object is {@link BL }
	 *
	 */
	public void setPstInd(BL value) {
		this.pstInd = value;
	}

	/**
	 * Gets the value of the reasonOf property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the reasonOf property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getReasonOf().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FICRMT300401UV02InvoiceElementReason }
	 *
	 */
	public List<FICRMT300401UV02InvoiceElementReason> getReasonOf() {
		if (reasonOf == null) {
			reasonOf = new ArrayList<FICRMT300401UV02InvoiceElementReason>();
		}
		return this.reasonOf;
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
