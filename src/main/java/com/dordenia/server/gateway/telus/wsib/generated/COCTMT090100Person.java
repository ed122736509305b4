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
 * <p>Java class for COCT_MT090100.Person complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="COCT_MT090100.Person">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{urn:hl7-org:v3}EN" maxOccurs="unbounded"/>
 *         &lt;element name="languageCommunication" type="{urn:hl7-org:v3}COCT_MT090100.LanguageCommunication" maxOccurs="unbounded" minOccurs="0"/>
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
 *         &lt;element name="memberOf" type="{urn:hl7-org:v3}COCT_MT090100.Member" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="playedRole1" type="{urn:hl7-org:v3}COCT_MT090100.RoleOther" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}EntityClassPerson" />
 *       &lt;attribute name="determinerCode" type="{urn:hl7-org:v3}EntityDeterminer" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="idref" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT090100.Person", propOrder = {
    "name",
    "languageCommunication",
    "playedRole2",
    "roleName",
    "memberOf",
    "playedRole1"
})
public class COCTMT090100Person {

    // Elements are written in the order given by propOrder, which follows the schema sequence, so
    // a renamed field must be renamed there too. The schema asks for at least one name, but
    // marshalling does not check this: an empty or null list writes no name element at all.
    @XmlElement(required = true)
    protected List<EN> name;
    // Optional and repeating. A null list and an empty list both produce no languageCommunication
    // elements.
    protected List<COCTMT090100LanguageCommunication> languageCommunication;
    // The JAXBElement wrapper supplies the element name on output, so a value set here should
    // carry the QName {urn:hl7-org:v3}playedRole2 to match this reference. A null field leaves the
    // element out.
    @XmlElementRef(name = "playedRole2", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<PlayedRole2> playedRole2;
    // This is wrapped like playedRole2, and the wrapper should carry {urn:hl7-org:v3}roleName.
    @XmlElementRef(name = "roleName", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleName> roleName;
    protected List<COCTMT090100Member> memberOf;
    // Although this comes last in propOrder, it is the second of the two played-role elements in
    // the sequence; the numbering follows the element names, not the output order.
    protected List<COCTMT090100RoleOther> playedRole1;
    // The adapter collapses whitespace only when XML is read, so "  a   b " becomes "a b". A value
    // set from Java is written as given. While the field is null, the attribute is not written,
    // even though getType reports a default.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A List bound to an attribute is read and written as one whitespace-separated value. For
    // example, classCode="A B" yields two entries.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // When this is null, the attribute is left out of the output. The INSTANCE fallback in
    // getDeterminerCode is visible only to Java callers.
    @XmlAttribute(name = "determinerCode")
    protected String determinerCode;
    // This is bound to the XML attribute named id, not to any element. As an XmlID, its value must
    // be unique within one document so that idref attributes elsewhere resolve to this object.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // When XML is read, the idref text is resolved to the object whose XmlID value matches, so
    // this field holds that object rather than a string. When XML is written, the referenced
    // object must have an XmlID property, and that property's value is emitted.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the name property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the name property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getName().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EN }
     */
    public List<EN> getName() {
        // The list is created on first access, so this getter never returns null and callers can
        // add to it directly.
        if (name == null) {
            name = new ArrayList<EN>();
        }
        return this.name;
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
     * {@link COCTMT090100LanguageCommunication }
     */
    public List<COCTMT090100LanguageCommunication> getLanguageCommunication() {
        if (languageCommunication == null) {
            languageCommunication = new ArrayList<COCTMT090100LanguageCommunication>();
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
     * {@link COCTMT090100Member }
     */
    public List<COCTMT090100Member> getMemberOf() {
        if (memberOf == null) {
            memberOf = new ArrayList<COCTMT090100Member>();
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
     * {@link COCTMT090100RoleOther }
     */
    public List<COCTMT090100RoleOther> getPlayedRole1() {
        if (playedRole1 == null) {
            playedRole1 = new ArrayList<COCTMT090100RoleOther>();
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
        // The default lives only in the getter. The field stays null, so written XML omits the
        // attribute, and setType(null) brings back the default reading.
        if (type == null) {
            return "Person";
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
        // The list is created lazily like the element lists, so this getter never returns null.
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
        // This falls back to INSTANCE without storing it, so a fresh object still writes no
        // determinerCode attribute.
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

        // This holds the single child of the anonymous playedRole2 type. Required is not enforced
        // on output: a null child gives an empty playedRole2 element.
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

        // This holds the single child of the anonymous roleName type. A null child gives an empty
        // roleName element, because the required flag is not checked on output.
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
