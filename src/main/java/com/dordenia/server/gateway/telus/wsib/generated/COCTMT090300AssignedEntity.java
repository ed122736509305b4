package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for COCT_MT090300.AssignedEntity complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="COCT_MT090300.AssignedEntity">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CE" minOccurs="0"/>
 *         &lt;element name="addr" type="{urn:hl7-org:v3}AD" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="telecom" type="{urn:hl7-org:v3}TEL" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="effectiveTime" type="{urn:hl7-org:v3}IVL_TS" minOccurs="0"/>
 *         &lt;element name="certificateText" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="assignedDevice" type="{urn:hl7-org:v3}COCT_MT090300.Device" minOccurs="0"/>
 *         &lt;element name="representedOrganization" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{urn:hl7-org:v3}COCT_MT150000.Organization"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}RoleClass" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="idref" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT090300.AssignedEntity", propOrder = {
    "id",
    "code",
    "addr",
    "telecom",
    "effectiveTime",
    "certificateText",
    "assignedDevice",
    "representedOrganization"
})
public class COCTMT090300AssignedEntity {

    // This is the repeating id element. It is separate from the id attribute, which is bound to
    // idAttrib, and the two are marshalled independently.
    protected List<II> id;
    // Each optional single element below is left out of the output while its field is null.
    protected CE code;
    protected List<AD> addr;
    protected List<TEL> telecom;
    protected IVLTS effectiveTime;
    protected ED certificateText;
    protected COCTMT090300Device assignedDevice;
    // The JAXBElement wrapper decides the written element name, so it should carry
    // {urn:hl7-org:v3}representedOrganization. A null field leaves the element out.
    @XmlElementRef(name = "representedOrganization", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RepresentedOrganization> representedOrganization;
    // Whitespace is collapsed only on reading; for example, " x  y" becomes "x y". A value set in
    // Java is written verbatim. While the field is null, the attribute is absent.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is written as a single space-separated attribute value, with one token per list entry.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // This is bound to the id attribute, not to the id element list above. Its value must be
    // unique within the document.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // After reading, this refers to the object whose XmlID equals the idref text. When writing,
    // the stored object must have an XmlID property.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the id property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the id property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getId().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link II }
     */
    public List<II> getId() {
        // The list is created lazily, so this getter never returns null. Entries added here are
        // written as id elements, in list order.
        if (id == null) {
            id = new ArrayList<II>();
        }
        return this.id;
    }

    /**
     * Gets the value of the code property.
     *
     * @return possible object is
     * {@link CE }
     */
    public CE getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value allowed object is
     *              {@link CE }
     */
    public void setCode(CE value) {
        this.code = value;
    }

    /**
     * Gets the value of the addr property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the addr property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAddr().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AD }
     */
    public List<AD> getAddr() {
        // This is created on first access. Addresses are written in list order, and an empty list
        // writes none.
        if (addr == null) {
            addr = new ArrayList<AD>();
        }
        return this.addr;
    }

    /**
     * Gets the value of the telecom property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the telecom property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTelecom().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TEL }
     */
    public List<TEL> getTelecom() {
        // This is created on first access. Telecom entries keep their list order in the output.
        if (telecom == null) {
            telecom = new ArrayList<TEL>();
        }
        return this.telecom;
    }

    /**
     * Gets the value of the effectiveTime property.
     *
     * @return possible object is
     * {@link IVLTS }
     */
    public IVLTS getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * Sets the value of the effectiveTime property.
     *
     * @param value allowed object is
     *              {@link IVLTS }
     */
    public void setEffectiveTime(IVLTS value) {
        this.effectiveTime = value;
    }

    /**
     * Gets the value of the certificateText property.
     *
     * @return possible object is
     * {@link ED }
     */
    public ED getCertificateText() {
        return certificateText;
    }

    /**
     * Sets the value of the certificateText property.
     *
     * @param value allowed object is
     *              {@link ED }
     */
    public void setCertificateText(ED value) {
        this.certificateText = value;
    }

    /**
     * Gets the value of the assignedDevice property.
     *
     * @return possible object is
     * {@link COCTMT090300Device }
     */
    public COCTMT090300Device getAssignedDevice() {
        return assignedDevice;
    }

    /**
     * Sets the value of the assignedDevice property.
     *
     * @param value allowed object is
     *              {@link COCTMT090300Device }
     */
    public void setAssignedDevice(COCTMT090300Device value) {
        this.assignedDevice = value;
    }

    /**
     * Gets the value of the representedOrganization property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link RepresentedOrganization }{@code >}
     */
    public JAXBElement<RepresentedOrganization> getRepresentedOrganization() {
        return representedOrganization;
    }

    /**
     * Sets the value of the representedOrganization property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link RepresentedOrganization }{@code >}
     */
    public void setRepresentedOrganization(JAXBElement<RepresentedOrganization> value) {
        this.representedOrganization = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        // RoleHeir is a read-side default only. The field remains null, so marshalling omits the
        // type attribute.
        if (type == null) {
            return "RoleHeir";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the classCode property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classCode property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClassCode().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getClassCode() {
        // This is created lazily, so it never returns null. An added entry becomes one token of
        // the classCode attribute.
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    /**
     * Gets the value of the idAttrib property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIdAttrib() {
        return idAttrib;
    }

    /**
     * Sets the value of the idAttrib property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    /**
     * Gets the value of the idref property.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getIdref() {
        return idref;
    }

    /**
     * Sets the value of the idref property.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setIdref(Object value) {
        this.idref = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{urn:hl7-org:v3}COCT_MT150000.Organization"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt150000Organization"
    })
    public static class RepresentedOrganization {

        // This is the single child of the anonymous representedOrganization type. Leaving it null
        // produces an empty wrapper element on output, because required is not enforced.
        @XmlElement(name = "COCT_MT150000.Organization", required = true)
        protected COCTMT150000Organization coctmt150000Organization;

        /**
         * Gets the value of the coctmt150000Organization property.
         *
         * @return possible object is
         * {@link COCTMT150000Organization }
         */
        public COCTMT150000Organization getCOCTMT150000Organization() {
            return coctmt150000Organization;
        }

        /**
         * Sets the value of the coctmt150000Organization property.
         *
         * @param value allowed object is
         *              {@link COCTMT150000Organization }
         */
        public void setCOCTMT150000Organization(COCTMT150000Organization value) {
            this.coctmt150000Organization = value;
        }

    }

}
