package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCCI_MT000100.CommunicationFunctionSnd complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCI_MT000100.CommunicationFunctionSnd", propOrder = {
    "typeCode",
    "deviceSnd"
})
public class MCCIMT000100CommunicationFunctionSnd {

    @XmlElement(required = true)
    protected CommunicationFunctionTypeCode typeCode;
    @XmlElement(required = true)
    protected List<MCCIMT000100DeviceSnd> deviceSnd;

    /**
     * Gets the value of the typeCode property.
     * 
     * @return
     *     possible object is
     *     {@link CommunicationFunctionTypeCode }
     *     
     */
    public CommunicationFunctionTypeCode getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunicationFunctionTypeCode }
     *     
     */
    public void setTypeCode(CommunicationFunctionTypeCode value) {
        this.typeCode = value;
    }

    /**
     * Gets the value of the deviceSnd property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deviceSnd property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDeviceSnd().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MCCIMT000100DeviceSnd }
     * 
     * 
     */
    public List<MCCIMT000100DeviceSnd> getDeviceSnd() {
        if (deviceSnd == null) {
            deviceSnd = new ArrayList<MCCIMT000100DeviceSnd>();
        }
        return this.deviceSnd;
    }

}
