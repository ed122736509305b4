package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COCT_MT110200CA.PayeeRole complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT110200CA.PayeeRole">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="payeePerson" type="{urn:hl7-org:v3}COCT_MT110200CA.PayeePerson" minOccurs="0"/>
 *         &lt;element name="payeeOrganization" type="{urn:hl7-org:v3}COCT_MT110200CA.PayeeOrganization" minOccurs="0"/>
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
@XmlType(name = "COCT_MT110200CA.PayeeRole", propOrder = {
    "id",
    "payeePerson",
    "payeeOrganization"
})
public class COCTMT110200CAPayeeRole {

    protected List<II> id;
    @XmlElementRef(name = "payeePerson", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT110200CAPayeePerson> payeePerson;
    @XmlElementRef(name = "payeeOrganization", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT110200CAPayeeOrganization> payeeOrganization;
    @XmlAttribute(name = "classCode", required = true)
    protected List<String> classCode;

    /**
     * Gets the value of the id property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the id property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getId().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link II }
     *
     *
     */
    public List<II> getId() {
        if (id == null) {
            id = new ArrayList<II>();
        }
        return this.id;
    }

    /**
     * Gets the value of the payeePerson property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT110200CAPayeePerson }{@code >}
     *
     */
    public JAXBElement<COCTMT110200CAPayeePerson> getPayeePerson() {
        return payeePerson;
    }

    /**
     * Sets the value of the payeePerson property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT110200CAPayeePerson }{@code >}
     *
     */
    public void setPayeePerson(JAXBElement<COCTMT110200CAPayeePerson> value) {
        this.payeePerson = value;
    }

    /**
     * Gets the value of the payeeOrganization property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT110200CAPayeeOrganization }{@code >}
     *
     */
    public JAXBElement<COCTMT110200CAPayeeOrganization> getPayeeOrganization() {
        return payeeOrganization;
    }

    /**
     * Sets the value of the payeeOrganization property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT110200CAPayeeOrganization }{@code >}
     *
     */
    public void setPayeeOrganization(JAXBElement<COCTMT110200CAPayeeOrganization> value) {
        this.payeeOrganization = value;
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
