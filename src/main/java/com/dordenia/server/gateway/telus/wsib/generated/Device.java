package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A physical thing used as a tool in performing an intended task.
 * 
 * <p>Java class for Device complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="Device">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}ManufacturedMaterial">
 *       &lt;sequence>
 *         &lt;element name="manufacturerModelName" type="{urn:hl7-org:v3}SC" minOccurs="0"/>
 *         &lt;element name="softwareName" type="{urn:hl7-org:v3}SC" minOccurs="0"/>
 *         &lt;element name="localRemoteControlStateCode" type="{urn:hl7-org:v3}Device.localRemoteControlStateCode" minOccurs="0"/>
 *         &lt;element name="alertLevelCode" type="{urn:hl7-org:v3}Device.alertLevelCode" minOccurs="0"/>
 *         &lt;element name="lastCalibrationTime" type="{urn:hl7-org:v3}TS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Device", propOrder = {
    "manufacturerModelName",
    "softwareName",
    "localRemoteControlStateCode",
    "alertLevelCode",
    "lastCalibrationTime"
})
public class Device
    extends ManufacturedMaterial
{

    // XML order follows propOrder, after content inherited from ManufacturedMaterial. Every
    // element is optional, so a null field leaves its element out.
    protected SC manufacturerModelName;
    protected SC softwareName;
    // The two code fields use CE subclasses with no added fields. The separate types keep each
    // element's schema type name when written.
    protected DeviceLocalRemoteControlStateCode localRemoteControlStateCode;
    protected DeviceAlertLevelCode alertLevelCode;
    // lastCalibrationTime is a TS value. Nothing in this class checks it against any other time.
    protected TS lastCalibrationTime;

    /**
     * Gets the value of the manufacturerModelName property.
     * 
     * @return
     *     possible object is
     *     {@link SC }
     *     
     */
    public SC getManufacturerModelName() {
        return manufacturerModelName;
    }

    /**
     * Sets the value of the manufacturerModelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link SC }
     *     
     */
    public void setManufacturerModelName(SC value) {
        // Setters store the given reference without copying. Changes made to the passed object
        // later are what gets marshalled.
        this.manufacturerModelName = value;
    }

    /**
     * Gets the value of the softwareName property.
     * 
     * @return
     *     possible object is
     *     {@link SC }
     *     
     */
    public SC getSoftwareName() {
        return softwareName;
    }

    /**
     * Sets the value of the softwareName property.
     * 
     * @param value
     *     allowed object is
     *     {@link SC }
     *     
     */
    public void setSoftwareName(SC value) {
        this.softwareName = value;
    }

    /**
     * Gets the value of the localRemoteControlStateCode property.
     * 
     * @return
     *     possible object is
     *     {@link DeviceLocalRemoteControlStateCode }
     *     
     */
    public DeviceLocalRemoteControlStateCode getLocalRemoteControlStateCode() {
        return localRemoteControlStateCode;
    }

    /**
     * Sets the value of the localRemoteControlStateCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeviceLocalRemoteControlStateCode }
     *     
     */
    public void setLocalRemoteControlStateCode(DeviceLocalRemoteControlStateCode value) {
        this.localRemoteControlStateCode = value;
    }

    /**
     * Gets the value of the alertLevelCode property.
     * 
     * @return
     *     possible object is
     *     {@link DeviceAlertLevelCode }
     *     
     */
    public DeviceAlertLevelCode getAlertLevelCode() {
        return alertLevelCode;
    }

    /**
     * Sets the value of the alertLevelCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeviceAlertLevelCode }
     *     
     */
    public void setAlertLevelCode(DeviceAlertLevelCode value) {
        this.alertLevelCode = value;
    }

    /**
     * Gets the value of the lastCalibrationTime property.
     * 
     * @return
     *     possible object is
     *     {@link TS }
     *     
     */
    public TS getLastCalibrationTime() {
        return lastCalibrationTime;
    }

    /**
     * Sets the value of the lastCalibrationTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link TS }
     *     
     */
    public void setLastCalibrationTime(TS value) {
        this.lastCalibrationTime = value;
    }

}
