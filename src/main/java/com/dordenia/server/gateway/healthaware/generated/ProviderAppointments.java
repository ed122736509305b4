package com.dordenia.server.gateway.healthaware.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for providerAppointments complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="providerAppointments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="appointmentsTimeZone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="providerAppointments" type="{http://api.adapter.integration.medlist.artigile.com/}appointmentExternal" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element name="providerId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "providerAppointments", propOrder = {
		"appointmentsTimeZone",
		"providerAppointments",
		"providerId"
})
public class ProviderAppointments {

	// Kept as a plain string; nothing in this class checks it as a time-zone identifier.
	protected String appointmentsTimeZone;
	// nillable = true means a null entry in the list is written as an empty element marked xsi:nil
	// rather than skipped. The list keeps its positions across a round trip.
	@XmlElement(nillable = true)
	protected List<AppointmentExternal> providerAppointments;
	protected String providerId;

	// JAXB needs a public no-argument constructor to create instances while unmarshalling.
	public ProviderAppointments() {
		super();
	}

	/**
	 * Gets the value of the appointmentsTimeZone property.
	 * 
	 * @return
	 *         possible object is {@link String }
	 * 
	 */
	public String getAppointmentsTimeZone() {
		return appointmentsTimeZone;
	}

	/**
	 * Sets the value of the appointmentsTimeZone property.
	 * 
	 * @param value
	 *              allowed object is {@link String }
	 * 
	 */
	public void setAppointmentsTimeZone(String value) {
		this.appointmentsTimeZone = value;
	}

	/**
	 * Gets the value of the providerAppointments property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the providerAppointments property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *  getProviderAppointments().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AppointmentExternal }
	 * 
	 * 
	 */
	public List<AppointmentExternal> getProviderAppointments() {
		// The list is created on first access, so this getter never returns null. When no
		// providerAppointments elements were read, the getter returns an empty list. Changes to
		// the returned list change what this object marshals.
		if (providerAppointments == null) {
			providerAppointments = new ArrayList<AppointmentExternal>();
		}
		return this.providerAppointments;
	}

	/**
	 * Gets the value of the providerId property.
	 * 
	 * @return
	 *         possible object is {@link String }
	 * 
	 */
	public String getProviderId() {
		return providerId;
	}

	/**
	 * Sets the value of the providerId property.
	 * 
	 * @param value
	 *              allowed object is {@link String }
	 * 
	 */
	public void setProviderId(String value) {
		this.providerId = value;
	}

}
