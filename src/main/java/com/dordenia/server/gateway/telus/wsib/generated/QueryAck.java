package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for QueryAck complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryAck">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}QueryEvent">
 *       &lt;sequence>
 *         &lt;element name="queryResponseCode" type="{urn:hl7-org:v3}QueryAck.queryResponseCode" minOccurs="0"/>
 *         &lt;element name="resultTotalQuantity" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="resultCurrentQuantity" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="resultRemainingQuantity" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryAck", propOrder = { "queryResponseCode", "resultTotalQuantity", "resultCurrentQuantity", "resultRemainingQuantity" })
public class QueryAck
		extends QueryEvent {

	// A null response code means the element is absent. There is no default value.
	protected QueryAckQueryResponseCode queryResponseCode;
	// The quantities are INT objects, not primitives, so an absent element (null) stays distinct
	// from a count of zero. None of the three is computed from or checked against the others, so
	// each must be set on its own.
	protected INT resultTotalQuantity;
	protected INT resultCurrentQuantity;
	protected INT resultRemainingQuantity;

	/**
	 * Gets the value of the queryResponseCode property.
	 * 
	 * @return possible object is {@link QueryAckQueryResponseCode }
	 * 
	 */
	public QueryAckQueryResponseCode getQueryResponseCode() {
		return queryResponseCode;
	}

	/**
	 * Sets the value of the queryResponseCode property.
	 * 
	 * @param value
	 *            allowed object is {@link QueryAckQueryResponseCode }
	 * 
	 */
	public void setQueryResponseCode(QueryAckQueryResponseCode value) {
		this.queryResponseCode = value;
	}

	/**
	 * Gets the value of the resultTotalQuantity property.
	 * 
	 * @return possible object is {@link INT }
	 * 
	 */
	public INT getResultTotalQuantity() {
		// Null when total quantity was not sent.
		return resultTotalQuantity;
	}

	/**
	 * Sets the value of the resultTotalQuantity property.
	 * 
	 * @param value
	 *            allowed object is {@link INT }
	 * 
	 */
	public void setResultTotalQuantity(INT value) {
		// Stores the INT as given, without copying.
		this.resultTotalQuantity = value;
	}

	/**
	 * Gets the value of the resultCurrentQuantity property.
	 * 
	 * @return possible object is {@link INT }
	 * 
	 */
	public INT getResultCurrentQuantity() {
		return resultCurrentQuantity;
	}

	/**
	 * Sets the value of the resultCurrentQuantity property.
	 * 
	 * @param value
	 *            allowed object is {@link INT }
	 * 
	 */
	public void setResultCurrentQuantity(INT value) {
		this.resultCurrentQuantity = value;
	}

	/**
	 * Gets the value of the resultRemainingQuantity property.
	 * 
	 * @return possible object is {@link INT }
	 * 
	 */
	public INT getResultRemainingQuantity() {
		// Null when remaining quantity was not sent. It is not derived from the other two counts.
		return resultRemainingQuantity;
	}

	/**
	 * Sets the value of the resultRemainingQuantity property.
	 * 
	 * @param value
	 *            allowed object is {@link INT }
	 * 
	 */
	public void setResultRemainingQuantity(INT value) {
		this.resultRemainingQuantity = value;
	}

}
