package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Batch complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Batch">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Transmission">
 *       &lt;sequence>
 *         &lt;element name="referenceControlId" type="{urn:hl7-org:v3}II" minOccurs="0"/>
 *         &lt;element name="name" type="{urn:hl7-org:v3}SC" minOccurs="0"/>
 *         &lt;element name="batchComment" type="{urn:hl7-org:v3}ST" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="transmissionQuantity" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="batchTotalNumber" type="{urn:hl7-org:v3}INT" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="transmission" type="{urn:hl7-org:v3}Transmission" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Batch", propOrder = {"referenceControlId", "name", "batchComment", "transmissionQuantity", "batchTotalNumber", "batchTransmission"})
public class Batch extends Transmission {

	// Children are written in propOrder sequence. Its last entry is the field name
	// batchTransmission, not the XML name, so a field rename must be mirrored there.
	protected II referenceControlId;
	protected SC name;
	protected List<ST> batchComment;
	// This count is not tied to batchTransmission.size(). Nothing here keeps the two in step, so
	// callers must set it to match if they rely on it.
	protected INT transmissionQuantity;
	protected List<INT> batchTotalNumber;
	// The Java field is batchTransmission but the element is "transmission". Because the element
	// is nillable, a null entry in the list is written as a nil element rather than skipped, so
	// positions are kept. Entries may be any Transmission subtype, so a Batch can itself hold
	// nested Batch instances.
	@XmlElement(name = "transmission", nillable = true)
	protected List<Transmission> batchTransmission;

	/**
	 * Gets the value of the referenceControlId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link II }
	 *     
	 */
	public II getReferenceControlId() {
		return referenceControlId;
	}

	/**
	 * Sets the value of the referenceControlId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link II }
	 *     
	 */
	public void setReferenceControlId(II value) {
		this.referenceControlId = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SC }
	 *     
	 */
	public SC getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SC }
	 *     
	 */
	public void setName(SC value) {
		this.name = value;
	}

	/**
	 * Gets the value of the batchComment property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the batchComment property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getBatchComment().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ST }
	 * 
	 * 
	 */
	public List<ST> getBatchComment() {
		// Each list getter creates its list lazily and never returns null. Mutating the returned
		// list changes what is marshalled.
		if (batchComment == null) {
			batchComment = new ArrayList<ST>();
		}
		return this.batchComment;
	}

	/**
	 * Gets the value of the transmissionQuantity property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link INT }
	 *     
	 */
	public INT getTransmissionQuantity() {
		return transmissionQuantity;
	}

	/**
	 * Sets the value of the transmissionQuantity property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link INT }
	 *     
	 */
	public void setTransmissionQuantity(INT value) {
		this.transmissionQuantity = value;
	}

	/**
	 * Gets the value of the batchTotalNumber property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the batchTotalNumber property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getBatchTotalNumber().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link INT }
	 * 
	 * 
	 */
	public List<INT> getBatchTotalNumber() {
		if (batchTotalNumber == null) {
			batchTotalNumber = new ArrayList<INT>();
		}
		return this.batchTotalNumber;
	}

	/**
	 * Gets the value of the batchTransmission property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the batchTransmission property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getBatchTransmission().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Transmission }
	 * 
	 * 
	 */
	public List<Transmission> getBatchTransmission() {
		if (batchTransmission == null) {
			batchTransmission = new ArrayList<Transmission>();
		}
		return this.batchTransmission;
	}

}
