package com.dordenia.server.gateway.healthaware.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for replaceAvailableAppointments complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="replaceAvailableAppointments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authToken" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="commandId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="appointmentSlots" type="{http://api.adapter.integration.medlist.artigile.com/}providerAppointments" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replaceAvailableAppointments", propOrder = {
		"authToken",
		"commandId",
		"appointmentSlots"
})
public class ReplaceAvailableAppointments {

	// Fields are bound directly in the propOrder sequence authToken, commandId, appointmentSlots.
	// A new mapped field must be added to propOrder too, or JAXB rejects the class when building
	// its context.
	protected String authToken;
	// Optional like the other fields; a null value leaves the element out.
	protected String commandId;
	// Holds one ProviderAppointments per appointmentSlots element. Unlike the list inside
	// ProviderAppointments, entries here are not nillable, so a null entry is not written as an
	// xsi:nil element.
	protected List<ProviderAppointments> appointmentSlots;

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
	 * Gets the value of the commandId property.
	 * 
	 * @return
	 *         possible object is {@link String }
	 * 
	 */
	public String getCommandId() {
		return commandId;
	}

	/**
	 * Sets the value of the commandId property.
	 * 
	 * @param value
	 *              allowed object is {@link String }
	 * 
	 */
	public void setCommandId(String value) {
		this.commandId = value;
	}

	/**
	 * Gets the value of the appointmentSlots property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the appointmentSlots property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *  getAppointmentSlots().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ProviderAppointments }
	 * 
	 * 
	 */
	public List<ProviderAppointments> getAppointmentSlots() {
		// Lazy creation keeps the getter from returning null. Modifying the returned list changes
		// what this object marshals.
		if (appointmentSlots == null) {
			appointmentSlots = new ArrayList<ProviderAppointments>();
		}
		return this.appointmentSlots;
	}

}
