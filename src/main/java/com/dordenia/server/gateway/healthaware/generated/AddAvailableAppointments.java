package com.dordenia.server.gateway.healthaware.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for addAvailableAppointments complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="addAvailableAppointments">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authToken" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="appointmentSlotsToAdd" type="{http://api.adapter.integration.medlist.artigile.com/}providerAppointments" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addAvailableAppointments", propOrder = {
    "authToken",
    "appointmentSlotsToAdd"
})
public class AddAvailableAppointments {

    // Optional in the schema; a null token omits the authToken element from the request.
    protected String authToken;
    // Stays null until first read through the getter, so a fresh object and an unmarshalled
    // request with no slots behave the same. Each list item becomes one repeated
    // appointmentSlotsToAdd element.
    protected List<ProviderAppointments> appointmentSlotsToAdd;

    /**
     * Gets the value of the authToken property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the value of the authToken property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthToken(String value) {
        this.authToken = value;
    }

    /**
     * Gets the value of the appointmentSlotsToAdd property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the appointmentSlotsToAdd property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAppointmentSlotsToAdd().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProviderAppointments }
     * 
     * 
     */
    public List<ProviderAppointments> getAppointmentSlotsToAdd() {
        // Lazy creation means this getter never returns null. An empty list writes no elements at
        // all, the same as a null field.
        if (appointmentSlotsToAdd == null) {
            appointmentSlotsToAdd = new ArrayList<ProviderAppointments>();
        }
        // Returns the backing list itself, so callers fill it in place; there is no setter that
        // replaces it.
        return this.appointmentSlotsToAdd;
    }

}
