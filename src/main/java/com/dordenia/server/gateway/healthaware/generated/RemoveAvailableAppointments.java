package com.dordenia.server.gateway.healthaware.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for removeAvailableAppointments complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="removeAvailableAppointments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authToken" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="appointmentSlotsToRemove" type="{http://api.adapter.integration.medlist.artigile.com/}providerAppointments" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removeAvailableAppointments", propOrder = {
		"authToken",
		"appointmentSlotsToRemove"
})
public class RemoveAvailableAppointments {

	// FIELD access binds these fields directly under the names in propOrder, so renaming a field
	// changes the element name on the wire.
	protected String authToken;
	// Each entry marshals as one appointmentSlotsToRemove element. There is no setter, so callers
	// fill the list returned by the getter.
	protected List<ProviderAppointments> appointmentSlotsToRemove;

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
	 * Gets the value of the appointmentSlotsToRemove property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the appointmentSlotsToRemove property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *  getAppointmentSlotsToRemove().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ProviderAppointments }
	 * 
	 * 
	 */
	public List<ProviderAppointments> getAppointmentSlotsToRemove() {
		// Created lazily so the getter never returns null. An empty list marshals no elements at
		// all.
		if (appointmentSlotsToRemove == null) {
			appointmentSlotsToRemove = new ArrayList<ProviderAppointments>();
		}
		return this.appointmentSlotsToRemove;
	}

}
