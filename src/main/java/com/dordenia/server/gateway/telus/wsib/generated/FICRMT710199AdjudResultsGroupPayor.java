package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for FICR_MT710199.AdjudResultsGroupPayor complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT710199.AdjudResultsGroupPayor", propOrder = { "accountPayor" })
public class FICRMT710199AdjudResultsGroupPayor {

    // nillable = true makes a null value marshal as an accountPayor element with xsi:nil="true"
    // instead of omitting it. An element read with xsi:nil leaves this null, so a non-null value
    // always carries the wrapped account element.
    @XmlElement(required = true, nillable = true)
    protected AccountPayor accountPayor;
    // Under FIELD access this field is marshalled rather than getType. A null omits the attribute
    // even though getType reports "ActRelationship".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is bound as a whitespace-separated list attribute. The value "A B" unmarshals to two
    // entries and is written back joined by a space.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // CollapsedStringAdapter trims and collapses whitespace, so " d1 " is stored as "d1". This is
    // the @XmlID key idref attributes resolve against.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // After unmarshalling this holds the object whose @XmlID matched, not the reference text.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the accountPayor property.
     * 
     * @return
     *         possible object is
     *         {@link AccountPayor }
     * 
     */
    public AccountPayor getAccountPayor() {
        return accountPayor;
    }

    /**
     * Sets the value of the accountPayor property.
     * 
     * @param value
     *            allowed object is
     *            {@link AccountPayor }
     * 
     */
    public void setAccountPayor(AccountPayor value) {
        this.accountPayor = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getType() {
        // The default is reported only while the field is null and is never written back.
        if (type == null) {
            return "ActRelationship";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the typeCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTypeCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTypeCode() {
        // The list is created on first read and returned live, which is why typeCode has no
        // setter.
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
    }

    /**
     * Gets the value of the idAttrib property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getIdAttrib() {
        return idAttrib;
    }

    /**
     * Sets the value of the idAttrib property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    /**
     * Gets the value of the idref property.
     * 
     * @return
     *         possible object is
     *         {@link Object }
     * 
     */
    public Object getIdref() {
        return idref;
    }

    /**
     * Sets the value of the idref property.
     * 
     * @param value
     *            allowed object is
     *            {@link Object }
     * 
     */
    public void setIdref(Object value) {
        this.idref = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "coctmt110101Account" })
    public static class AccountPayor {

        // name = "" makes the enclosing class an anonymous type used only as the content of
        // accountPayor. The wire name "COCT_MT110101.Account" contains characters the field name
        // cannot carry, so this name, not the field, fixes the XML element name.
        @XmlElement(name = "COCT_MT110101.Account", required = true)
        protected COCTMT110101Account coctmt110101Account;

        /**
         * Gets the value of the coctmt110101Account property.
         * 
         * @return
         *         possible object is
         *         {@link COCTMT110101Account }
         * 
         */
        public COCTMT110101Account getCOCTMT110101Account() {
            return coctmt110101Account;
        }

        /**
         * Sets the value of the coctmt110101Account property.
         * 
         * @param value
         *            allowed object is
         *            {@link COCTMT110101Account }
         * 
         */
        public void setCOCTMT110101Account(COCTMT110101Account value) {
            this.coctmt110101Account = value;
        }

    }

}
