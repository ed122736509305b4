package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for QueryEvent complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryEvent">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}InfrastructureRoot">
 *       &lt;sequence>
 *         &lt;element name="queryId" type="{urn:hl7-org:v3}II" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}controlAct" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryEvent", propOrder = { "queryId", "controlAct" })
@XmlSeeAlso({ QueryAck.class, QueryContinuation.class, QuerySpec.class })
public class QueryEvent
		extends InfrastructureRoot {

	// XmlSeeAlso adds QueryAck, QueryContinuation and QuerySpec to the same context, so any of
	// them can appear where a QueryEvent is declared.
	protected II queryId;
	// Held as a JAXBElement because it refers to a global element. The written element name comes
	// from the wrapper, which must match a controlAct declaration in urn:hl7-org:v3 known to the
	// context. A null wrapper omits the element.
	@XmlElementRef(name = "controlAct", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
	protected JAXBElement<ControlAct> controlAct;

	/**
	 * Gets the value of the queryId property.
	 * 
	 * @return possible object is {@link II }
	 * 
	 */
	public II getQueryId() {
		return queryId;
	}

	/**
	 * Sets the value of the queryId property.
	 * 
	 * @param value
	 *            allowed object is {@link II }
	 * 
	 */
	public void setQueryId(II value) {
		this.queryId = value;
	}

	/**
	 * Gets the value of the controlAct property.
	 * 
	 * @return possible object is {@link JAXBElement }{@code <}{@link ControlAct }{@code >}
	 * 
	 */
	public JAXBElement<ControlAct> getControlAct() {
		// Callers unwrap with getValue() to reach the ControlAct. The wrapper itself may be null.
		return controlAct;
	}

	/**
	 * Sets the value of the controlAct property.
	 * 
	 * @param value
	 *            allowed object is {@link JAXBElement }{@code <}{@link ControlAct }{@code >}
	 * 
	 */
	public void setControlAct(JAXBElement<ControlAct> value) {
		// Takes the wrapper, not a bare ControlAct, so the element name travels with the value.
		this.controlAct = value;
	}

}
