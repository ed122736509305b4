package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.AdjudicationResultRequiredAct complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.AdjudicationResultRequiredAct">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="directTarget" type="{urn:hl7-org:v3}FICR_MT610401CA.DirectTarget" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.AdjudicationResultRequiredAct", propOrder = {
    "id",
    "directTarget"
})
public class FICRMT610401CAAdjudicationResultRequiredAct {

    @XmlElement(required = true)
    protected II id;
    protected List<FICRMT610401CADirectTarget> directTarget;

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link II }
     *
     */
    public II getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link II }
     *
     */
    public void setId(II value) {
        this.id = value;
    }

    /**
     * Gets the value of the directTarget property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the directTarget property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDirectTarget().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FICRMT610401CADirectTarget }
     *
     *
     */
    public List<FICRMT610401CADirectTarget> getDirectTarget() {
        if (directTarget == null) {
            directTarget = new ArrayList<FICRMT610401CADirectTarget>();
        }
        return this.directTarget;
    }

}
