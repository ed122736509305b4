package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT500401CA.PolicyHolder complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT500401CA.PolicyHolder">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="policyHolderPerson" type="{urn:hl7-org:v3}FICR_MT500401CA.PolicyHolderPerson" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}set_cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT500401CA.PolicyHolder", propOrder = {
    "id",
    "policyHolderPerson"
})
public class FICRMT500401CAPolicyHolder {

    @XmlElement(required = true)
    protected II id;
    @XmlElementRef(name = "policyHolderPerson", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT500401CAPolicyHolderPerson> policyHolderPerson;
    @XmlAttribute(name = "classCode", required = true)
    protected List<String> classCode;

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
     * Gets the value of the policyHolderPerson property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT500401CAPolicyHolderPerson }{@code >}
     *
     */
    public JAXBElement<FICRMT500401CAPolicyHolderPerson> getPolicyHolderPerson() {
        return policyHolderPerson;
    }

    /**
     * Sets the value of the policyHolderPerson property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT500401CAPolicyHolderPerson }{@code >}
     *
     */
    public void setPolicyHolderPerson(JAXBElement<FICRMT500401CAPolicyHolderPerson> value) {
        this.policyHolderPerson = value;
    }

    /**
     * Gets the value of the classCode property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classCode property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClassCode().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getClassCode() {
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

}
