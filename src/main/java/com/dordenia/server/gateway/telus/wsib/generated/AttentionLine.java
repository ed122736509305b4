package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents one "attention line" for carrier or addressee routing.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttentionLine", propOrder = {"keyWordText", "value", "transmission"})
public class AttentionLine extends InfrastructureRoot {

	// Elements are written in propOrder order: keyWordText, value, then transmission. Renaming a
	// field means updating propOrder too.
	protected SC keyWordText;
	protected ST value;
	// Held as a JAXBElement so the element name and nil state travel with the value. A null
	// JAXBElement omits the element. Any Transmission subtype, including Batch, may be wrapped.
	@XmlElementRef(name = "transmission", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<Transmission> transmission;

	/**
	 * HL7 attention keys
	 * 
	 * @return
	 *     possible object is
	 *     {@link SC }
	 *     
	 */
	public SC getKeyWordText() {
		return keyWordText;
	}

	/**
	 * Sets the value of the keyWordText property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SC }
	 *     
	 */
	public void setKeyWordText(SC value) {
		this.keyWordText = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ST }
	 *     
	 */
	public ST getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ST }
	 *     
	 */
	public void setValue(ST value) {
		this.value = value;
	}

	/**
	 * Gets the value of the transmission property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link JAXBElement }{@code <}{@link Transmission }{@code >}
	 *     
	 */
	public JAXBElement<Transmission> getTransmission() {
		return transmission;
	}

	/**
	 * Sets the value of the transmission property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link JAXBElement }{@code <}{@link Transmission }{@code >}
	 *     
	 */
	public void setTransmission(JAXBElement<Transmission> value) {
		this.transmission = value;
	}

}
