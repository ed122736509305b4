package com.dordenia.server.gateway.healthaware.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for processAppointment complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="processAppointment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authToken" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="appointmentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="appointmentAction" type="{http://api.adapter.integration.medlist.artigile.com/}appointmentAction" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processAppointment", propOrder = {
		"authToken",
		"appointmentId",
		"appointmentAction"
})
public class ProcessAppointment {

	// With FIELD access, JAXB reads and writes these fields directly, not through the getters, and
	// each field name is its element name. The class's propOrder must list exactly these fields,
	// in the schema's sequence order.
	protected String authToken;
	protected String appointmentId;
	// All three elements are optional, so any field may be null after unmarshalling. A null field
	// is simply left out when marshalling.
	protected AppointmentAction appointmentAction;

	/**
	 * Gets the value of the authToken property.
	 * 
	 * @return
	 *         possible object is {@link String }
	 * 
	 */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * Sets the value of the authToken property.
	 * 
	 * @param value
	 *              allowed object is {@link String }
	 * 
	 */
	public void setAuthToken(String value) {
		this.authToken = value;
	}

	/**
	 * Gets the value of the appointmentId property.
	 * 
	 * @return
	 *         possible object is {@link String }
	 * 
	 */
	public String getAppointmentId() {
		return appointmentId;
	}

	/**
	 * Sets the value of the appointmentId property.
	 * 
	 * @param value
	 *              allowed object is {@link String }
	 * 
	 */
	public void setAppointmentId(String value) {
		this.appointmentId = value;
	}

	/**
	 * Gets the value of the appointmentAction property.
	 * 
	 * @return
	 *         possible object is {@link AppointmentAction }
	 * 
	 */
	public AppointmentAction getAppointmentAction() {
		return appointmentAction;
	}

	/**
	 * Sets the value of the appointmentAction property.
	 * 
	 * @param value
	 *              allowed object is {@link AppointmentAction }
	 * 
	 */
	public void setAppointmentAction(AppointmentAction value) {
		this.appointmentAction = value;
	}

}
