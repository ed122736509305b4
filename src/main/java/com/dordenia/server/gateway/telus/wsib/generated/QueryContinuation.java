package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for QueryContinuation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryContinuation">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}QueryEvent">
 *       &lt;sequence>
 *         &lt;element name="startResultNumber" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="continuationQuantity" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryContinuation", propOrder = { "startResultNumber", "continuationQuantity" })
public class QueryContinuation
		extends QueryEvent {

	// Both counts are optional INT objects. Null omits the element and stays distinct from zero.
	// Nothing here checks the start number or quantity against any result set.
	protected INT startResultNumber;
	protected INT continuationQuantity;

	/**
	 * Gets the value of the startResultNumber property.
	 * 
	 * @return possible object is {@link INT }
	 * 
	 */
	public INT getStartResultNumber() {
		// Null when no start result number was sent.
		return startResultNumber;
	}

	/**
	 * Sets the value of the startResultNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link INT }
	 * 
	 */
	public void setStartResultNumber(INT value) {
		// Stores the reference as given. Null drops the element.
		this.startResultNumber = value;
	}

	/**
	 * Gets the value of the continuationQuantity property.
	 * 
	 * @return possible object is {@link INT }
	 * 
	 */
	public INT getContinuationQuantity() {
		// Null when the quantity element was absent.
		return continuationQuantity;
	}

	/**
	 * Sets the value of the continuationQuantity property.
	 * 
	 * @param value
	 *            allowed object is {@link INT }
	 * 
	 */
	public void setContinuationQuantity(INT value) {
		this.continuationQuantity = value;
	}

}
