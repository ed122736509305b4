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
 * <p>Java class for COCT_MT090300.Device complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="COCT_MT090300.Device">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="manufacturerModelName" type="{urn:hl7-org:v3}SC" minOccurs="0"/>
 *         &lt;element name="softwareName" type="{urn:hl7-org:v3}SC" minOccurs="0"/>
 *         &lt;element name="languageCommunication" type="{urn:hl7-org:v3}COCT_MT090300.LanguageCommunication" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="playedRole2" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{urn:hl7-org:v3}COCT_MT070000.LocatedEntity"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="roleName" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{urn:hl7-org:v3}COCT_MT650000.RoleCredentialing"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="memberOf" type="{urn:hl7-org:v3}COCT_MT090300.Member" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="playedRole1" type="{urn:hl7-org:v3}COCT_MT090300.RoleOther" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="classCode">
 *         &lt;simpleType>
 *           &lt;list itemType="{urn:hl7-org:v3}EntityClass" />
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="determinerCode" type="{urn:hl7-org:v3}EntityDeterminerDetermined" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="idref" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT090300.Device", propOrder = {
    "manufacturerModelName",
    "softwareName",
    "languageCommunication",
    "playedRole2",
    "roleName",
    "memberOf",
    "playedRole1"
})
public class COCTMT090300Device {

    // Elements are emitted in propOrder, which mirrors the schema sequence. Each optional single
    // element is omitted while null.
    protected SC manufacturerModelName;
    protected SC softwareName;
    // This is optional and repeating; null and empty lists write nothing.
    protected List<COCTMT090300LanguageCommunication> languageCommunication;
    // The JAXBElement wrapper provides the written element name, so it should be
    // {urn:hl7-org:v3}playedRole2. A null value leaves the element out.
    @XmlElementRef(name = "playedRole2", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<PlayedRole2> playedRole2;
    // This is wrapped like playedRole2, with the QName {urn:hl7-org:v3}roleName.
    @XmlElementRef(name = "roleName", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleName> roleName;
    protected List<COCTMT090300Member> memberOf;
    // The schema sequence places playedRole1 last, after memberOf, so it is also written last.
    protected List<COCTMT090300RoleOther> playedRole1;
    // The adapter collapses whitespace only during unmarshalling. Marshalling writes the stored
    // string unchanged, and nothing is written while it is null.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // The schema declares this attribute as a list of EntityClass tokens. Each entry is one token,
    // and the entries are joined by spaces in the written value.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // While this is null, no determinerCode attribute is written. The INSTANCE value from the
    // getter is never stored.
    @XmlAttribute(name = "determinerCode")
    protected String determinerCode;
    // This maps to the attribute named id. Its value must be unique across the whole document so
    // that references to it resolve.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Unmarshalling replaces the idref text with the object whose XmlID matches. Marshalling
    // requires the stored object to have an XmlID property, whose value is written.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the manufacturerModelName property.
     *
     * @return possible object is
     * {@link SC }
     */
    public SC getManufacturerModelName() {
        return manufacturerModelName;
    }

    /**
     * Sets the value of the manufacturerModelName property.
     *
     * @param value allowed object is
     *              {@link SC }
     */
    public void setManufacturerModelName(SC value) {
        this.manufacturerModelName = value;
    }

    /**
     * Gets the value of the softwareName property.
     *
     * @return possible object is
     * {@link SC }
     */
    public SC getSoftwareName() {
        return softwareName;
    }

    /**
     * Sets the value of the softwareName property.
     *
     * @param value allowed object is
     *              {@link SC }
     */
    public void setSoftwareName(SC value) {
        this.softwareName = value;
    }

    /**
     * Gets the value of the languageCommunication property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the languageCommunication property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLanguageCommunication().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COCTMT090300LanguageCommunication }
     */
    public List<COCTMT090300LanguageCommunication> getLanguageCommunication() {
        // The list is created on first call, so this getter never returns null.
        if (languageCommunication == null) {
            languageCommunication = new ArrayList<COCTMT090300LanguageCommunication>();
        }
        return this.languageCommunication;
    }

    /**
     * Gets the value of the playedRole2 property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link PlayedRole2 }{@code >}
     */
    public JAXBElement<PlayedRole2> getPlayedRole2() {
        return playedRole2;
    }

    /**
     * Sets the value of the playedRole2 property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link PlayedRole2 }{@code >}
     */
    public void setPlayedRole2(JAXBElement<PlayedRole2> value) {
        this.playedRole2 = value;
    }

    /**
     * Gets the value of the roleName property.
     *
     * @return possible object is
     * {@link JAXBElement }{@code <}{@link RoleName }{@code >}
     */
    public JAXBElement<RoleName> getRoleName() {
        return roleName;
    }

    /**
     * Sets the value of the roleName property.
     *
     * @param value allowed object is
     *              {@link JAXBElement }{@code <}{@link RoleName }{@code >}
     */
    public void setRoleName(JAXBElement<RoleName> value) {
        this.roleName = value;
    }

    /**
     * Gets the value of the memberOf property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the memberOf property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMemberOf().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COCTMT090300Member }
     */
    public List<COCTMT090300Member> getMemberOf() {
        // This is created on first call. An empty list writes no memberOf elements.
        if (memberOf == null) {
            memberOf = new ArrayList<COCTMT090300Member>();
        }
        return this.memberOf;
    }

    /**
     * Gets the value of the playedRole1 property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the playedRole1 property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPlayedRole1().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COCTMT090300RoleOther }
     */
    public List<COCTMT090300RoleOther> getPlayedRole1() {
        // This is created on first call. Entries are written after all memberOf elements, whatever
        // order they were added in.
        if (playedRole1 == null) {
            playedRole1 = new ArrayList<COCTMT090300RoleOther>();
        }
        return this.playedRole1;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        // Device is reported only while the field is null. It is not written to XML, and
        // setType(null) restores it.
        if (type == null) {
            return "Device";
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
        // This is created lazily and never returns null. Adding "A" and "B" yields classCode="A B"
        // on output.
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    /**
     * Gets the value of the determinerCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDeterminerCode() {
        // The INSTANCE fallback is not stored, so written XML carries determinerCode only after
        // setDeterminerCode is called with a non-null value.
        if (determinerCode == null) {
            return "INSTANCE";
        } else {
            return determinerCode;
        }
    }

    /**
     * Sets the value of the determinerCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDeterminerCode(String value) {
        this.determinerCode = value;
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
     *         &lt;element ref="{urn:hl7-org:v3}COCT_MT070000.LocatedEntity"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt070000LocatedEntity"
    })
    public static class PlayedRole2 {

        // This is the single child of the anonymous playedRole2 type. If it is null, an empty
        // playedRole2 element is written, because required is not checked.
        @XmlElement(name = "COCT_MT070000.LocatedEntity", required = true)
        protected COCTMT070000LocatedEntity coctmt070000LocatedEntity;

        /**
         * Gets the value of the coctmt070000LocatedEntity property.
         *
         * @return possible object is
         * {@link COCTMT070000LocatedEntity }
         */
        public COCTMT070000LocatedEntity getCOCTMT070000LocatedEntity() {
            return coctmt070000LocatedEntity;
        }

        /**
         * Sets the value of the coctmt070000LocatedEntity property.
         *
         * @param value allowed object is
         *              {@link COCTMT070000LocatedEntity }
         */
        public void setCOCTMT070000LocatedEntity(COCTMT070000LocatedEntity value) {
            this.coctmt070000LocatedEntity = value;
        }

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
     *         &lt;element ref="{urn:hl7-org:v3}COCT_MT650000.RoleCredentialing"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt650000RoleCredentialing"
    })
    public static class RoleName {

        // This is the single child of the anonymous roleName type. A null value still produces an
        // empty roleName element on output.
        @XmlElement(name = "COCT_MT650000.RoleCredentialing", required = true)
        protected COCTMT650000RoleCredentialing coctmt650000RoleCredentialing;

        /**
         * Gets the value of the coctmt650000RoleCredentialing property.
         *
         * @return possible object is
         * {@link COCTMT650000RoleCredentialing }
         */
        public COCTMT650000RoleCredentialing getCOCTMT650000RoleCredentialing() {
            return coctmt650000RoleCredentialing;
        }

        /**
         * Sets the value of the coctmt650000RoleCredentialing property.
         *
         * @param value allowed object is
         *              {@link COCTMT650000RoleCredentialing }
         */
        public void setCOCTMT650000RoleCredentialing(COCTMT650000RoleCredentialing value) {
            this.coctmt650000RoleCredentialing = value;
        }

    }

}
