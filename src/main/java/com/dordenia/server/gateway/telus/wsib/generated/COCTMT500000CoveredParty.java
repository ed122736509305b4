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
 * <p>Java class for COCT_MT500000.CoveredParty complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT500000.CoveredParty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}id" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="beneficiaryOf" type="{urn:hl7-org:v3}COCT_MT500000.Beneficiary" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="underwritingOrganization" minOccurs="0">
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
 *       &lt;attribute name="type">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="RoleHeir"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="classCode">
 *         &lt;simpleType>
 *           &lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" />
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="idref" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT500000.CoveredParty", propOrder = {
    "id",
    "beneficiaryOf",
    "underwritingOrganization"
})
public class COCTMT500000CoveredParty {

    // With field access these fields are bound directly, and elements are written in propOrder:
    // id, then beneficiaryOf, then underwritingOrganization. Reordering propOrder reorders the
    // output against the schema sequence. This list holds the repeated id elements, and idAttrib
    // below holds the id attribute of the same XML name.
    protected List<II> id;
    protected List<COCTMT500000Beneficiary> beneficiaryOf;
    // Held as a JAXBElement so the element name and namespace travel with the value. null leaves
    // the optional element out of the output.
    @XmlElementRef(name = "underwritingOrganization", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<UnderwritingOrganization> underwritingOrganization;
    // The adapter collapses whitespace on read, so "  Role   Heir " arrives as "Role Heir". The
    // field stays null when the attribute is absent.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Bound as a whitespace-separated list attribute, so items ["A", "B"] are written as
    // classCode="A B". An item that contains a space would split into two on reading back.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // Must be unique within one document, because idref values anywhere in it are resolved against
    // these ids.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // On read this holds the object whose id attribute matches. On write, the referenced object
    // must carry its own id value for the reference to be written.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the id property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the id property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getId().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link II }
     *
     *
     */
    public List<II> getId() {
        // Never returns null. The list is created on first call and the same instance is returned
        // afterwards, so callers add to it in place.
        if (id == null) {
            id = new ArrayList<II>();
        }
        return this.id;
    }

    /**
     * Gets the value of the beneficiaryOf property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the beneficiaryOf property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBeneficiaryOf().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link COCTMT500000Beneficiary }
     *
     *
     */
    public List<COCTMT500000Beneficiary> getBeneficiaryOf() {
        if (beneficiaryOf == null) {
            beneficiaryOf = new ArrayList<COCTMT500000Beneficiary>();
        }
        return this.beneficiaryOf;
    }

    /**
     * Gets the value of the underwritingOrganization property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link UnderwritingOrganization }{@code >}
     *
     */
    public JAXBElement<UnderwritingOrganization> getUnderwritingOrganization() {
        return underwritingOrganization;
    }

    /**
     * Sets the value of the underwritingOrganization property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link UnderwritingOrganization }{@code >}
     *
     */
    public void setUnderwritingOrganization(JAXBElement<UnderwritingOrganization> value) {
        this.underwritingOrganization = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getType() {
        // The default is applied only when reading through this getter. The field stays null, so
        // with field access an unset attribute is still left out of the output, and setType(null)
        // brings back the default.
        if (type == null) {
            return "RoleHeir";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the classCode property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classCode property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getClassCode().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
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

    /**
     * Gets the value of the idAttrib property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIdAttrib() {
        return idAttrib;
    }

    /**
     * Sets the value of the idAttrib property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    /**
     * Gets the value of the idref property.
     *
     * @return
     *     possible object is
     *     {@link Object }
     *
     */
    public Object getIdref() {
        return idref;
    }

    /**
     * Sets the value of the idref property.
     *
     * @param value
     *     allowed object is
     *     {@link Object }
     *
     */
    public void setIdref(Object value) {
        this.idref = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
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
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt150000Organization"
    })
    public static class UnderwritingOrganization {

        // The schema gives this element no minOccurs, so it is mandatory whenever
        // underwritingOrganization is present.
        @XmlElement(name = "COCT_MT150000.Organization", required = true)
        protected COCTMT150000Organization coctmt150000Organization;

        /**
         * Gets the value of the coctmt150000Organization property.
         *
         * @return
         *     possible object is
         *     {@link COCTMT150000Organization }
         *
         */
        public COCTMT150000Organization getCOCTMT150000Organization() {
            return coctmt150000Organization;
        }

        /**
         * Sets the value of the coctmt150000Organization property.
         *
         * @param value
         *     allowed object is
         *     {@link COCTMT150000Organization }
         *
         */
        public void setCOCTMT150000Organization(COCTMT150000Organization value) {
            this.coctmt150000Organization = value;
        }

    }

}
