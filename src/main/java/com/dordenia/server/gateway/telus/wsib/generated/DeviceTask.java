package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A task performed on a service-delivery-location other than ordering and gathering supplies or equipment. Provide alerts or handle alerts sent by a device.
 * 
 * <p>Java class for DeviceTask complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="DeviceTask">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence>
 *         &lt;element name="parameterValue" type="{urn:hl7-org:v3}ANY" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceTask", propOrder = {
    "parameterValue"
})
public class DeviceTask
    extends Act
{

    // Items are typed ANY. When an item's runtime class is a subtype known to the context, JAXB
    // writes it with xsi:type so the reader can restore that subtype.
    protected List<ANY> parameterValue;

    /**
     * The parameter information for performing the device task as a sequence of name-value pairs.
     * -
     * 
     * Gets the value of the parameterValue property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameterValue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParameterValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ANY }
     * 
     * 
     */
    public List<ANY> getParameterValue() {
        // The list is created on first access and never returned as null. Item order is kept,
        // which matters when values are read as name-value pairs.
        if (parameterValue == null) {
            parameterValue = new ArrayList<ANY>();
        }
        return this.parameterValue;
    }

}
