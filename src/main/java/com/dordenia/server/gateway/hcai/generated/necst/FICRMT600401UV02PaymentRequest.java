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
 * Java class for FICR_MT600401UV02.PaymentRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT600401UV02.PaymentRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="realmCode" type="{urn:hl7-org:v3}CS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeId" type="{urn:hl7-org:v3}AllInfrastructureRootTypeId" minOccurs="0"/>
 *         &lt;element name="templateId" type="{urn:hl7-org:v3}AllInfrastructureRootTemplateId" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="amt" type="{urn:hl7-org:v3}MO"/>
 *         &lt;element name="primaryPerformer" type="{urn:hl7-org:v3}FICRMT600401UV02PaymentRequestAttention" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="credit" type="{urn:hl7-org:v3}FICRMT600401UV02PaymentRequestPayee" minOccurs="0"/>
 *         &lt;element name="reasonOf" type="{urn:hl7-org:v3}FICRMT600401UV02PaymentRequestReason" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "FICR_MT600401UV02.PaymentRequest", propOrder = {
		"realmCode",
		"typeId",
		"templateId",
		"id",
		"amt",
		"primaryPerformer",
		"credit",
		"reasonOf"
})
public class FICRMT600401UV02PaymentRequest {

	protected List<CS> realmCode;
	protected AllInfrastructureRootTypeId typeId;
	protected List<AllInfrastructureRootTemplateId> templateId;
	protected List<II> id;
	@XmlElement(required = true)
	protected MO amt;
	protected List<FICRMT600401UV02PaymentRequestAttention> primaryPerformer;
	@XmlElementRef(name = "credit", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<FICRMT600401UV02PaymentRequestPayee> credit;
	protected List<FICRMT600401UV02PaymentRequestReason> reasonOf;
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
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the id property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getId().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link II }
	 *
	 */
	public List<II> getId() {
		if (id == null) {
			id = new ArrayList<II>();
		}
		return this.id;
	}

	/**
	 * Gets the value of the amt property.
	 *
	 * @return possible object is {@link MO }
	 *
	 */
	public MO getAmt() {
		return amt;
	}

	/**
	 * Sets the value of the amt property.
	 *
	 * @param value allowed object is {@link MO }
	 *
	 */
	public void setAmt(MO value) {
		this.amt = value;
	}

	/**
	 * Gets the value of the primaryPerformer property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the primaryPerformer property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getPrimaryPerformer().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FICRMT600401UV02PaymentRequestAttention }
	 *
	 */
	public List<FICRMT600401UV02PaymentRequestAttention> getPrimaryPerformer() {
		if (primaryPerformer == null) {
			primaryPerformer = new ArrayList<FICRMT600401UV02PaymentRequestAttention>();
		}
		return this.primaryPerformer;
	}

	/**
	 * Gets the value of the credit property.
	 *
	 * @return possible object is {@link JAXBElement }{@code <}{@link FICRMT600401UV02PaymentRequestPayee }{@code > }
	 *
	 */
	public JAXBElement<FICRMT600401UV02PaymentRequestPayee> getCredit() {
		return credit;
	}

	/**
	 * Sets the value of the credit property.
	 *
	 * @param value allowed object is {@link JAXBElement }{@code <}{@link FICRMT600401UV02PaymentRequestPayee }{@code > }
	 *
	 */
	public void setCredit(JAXBElement<FICRMT600401UV02PaymentRequestPayee> value) {
		this.credit = value;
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
	 * Objects of the following type(s) are allowed in the list {@link FICRMT600401UV02PaymentRequestReason }
	 *
	 */
	public List<FICRMT600401UV02PaymentRequestReason> getReasonOf() {
		if (reasonOf == null) {
			reasonOf = new ArrayList<FICRMT600401UV02PaymentRequestReason>();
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
