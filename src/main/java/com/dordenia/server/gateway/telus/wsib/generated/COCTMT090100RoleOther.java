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
 * <p>Java class for COCT_MT090100.RoleOther complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="COCT_MT090100.RoleOther">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="scopingOrganization" minOccurs="0">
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
@XmlType(name = "COCT_MT090100.RoleOther", propOrder = {
    "scopingOrganization"
})
public class COCTMT090100RoleOther {

    // The JAXBElement wrapper names the written element, so it should carry
    // {urn:hl7-org:v3}scopingOrganization. A null field leaves the element out, and since this is
    // the only child element, the role is then written with attributes only.
    @XmlElementRef(name = "scopingOrganization", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<ScopingOrganization> scopingOrganization;
    // Whitespace is collapsed only when XML is read. A Java-set value is written unchanged, and a
    // null field omits the attribute.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is a List on an attribute, so the entries form one space-separated value. For example,
    // two entries "A" and "B" are written as classCode="A B".
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // This maps to the XML attribute id. Its value must be unique in the document to serve as an
    // idref target.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // This holds the resolved target object, not its text. Any object stored here must expose an
    // XmlID property for its ID to be written.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the scopingOrganization property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link ScopingOrganization }{@code >}
     */
    public JAXBElement<ScopingOrganization> getScopingOrganization() {
        return scopingOrganization;
    }

    /**
     * Sets the value of the scopingOrganization property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link ScopingOrganization }{@code >}
     */
    public void setScopingOrganization(JAXBElement<ScopingOrganization> value) {
        this.scopingOrganization = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        // RoleHeir is returned without being stored, so the type attribute stays absent from
        // written XML until setType is called.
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
        // The list is created on first use, so this getter never returns null.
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
    public static class ScopingOrganization {

        // This is the single child of the anonymous scopingOrganization type. A null value writes
        // an empty scopingOrganization element, because required is not checked on output.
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
