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
 * <p>Java class for FICR_MT700199.AdjudResultsGroupPayor complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT700199.AdjudResultsGroupPayor", propOrder = {
    "account"
})
public class FICRMT700199AdjudResultsGroupPayor {

    // JAXB accesses this field directly. Because it is nillable, null is written as an
    // xsi:nil="true" element instead of being omitted.
    @XmlElement(required = true, nillable = true)
    protected FICRMT700199AdjudResultsGroupPayor.Account account;
    // On read, whitespace is collapsed: edges trimmed, inner runs made single spaces. Values set
    // here are written unchanged.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Serialized as a single space-separated attribute; entries must not contain whitespace or
    // they split when read back.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // Appears in XML as "id" and must be unique in the document, since idref values are matched
    // against it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Stores the referenced object; on output its @XmlID value is written, so the target must have
    // one set.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the account property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT700199AdjudResultsGroupPayor.Account }
     *
     */
    public FICRMT700199AdjudResultsGroupPayor.Account getAccount() {
        return account;
    }

    /**
     * Sets the value of the account property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT700199AdjudResultsGroupPayor.Account }
     *
     */
    public void setAccount(FICRMT700199AdjudResultsGroupPayor.Account value) {
        this.account = value;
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
        if (type == null) {
            // "ActRelationship" is a getter-only default. JAXB reads the raw field, so null leaves
            // the attribute out of the XML.
            return "ActRelationship";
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
     * Gets the value of the typeCode property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeCode property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTypeCode().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getTypeCode() {
        if (typeCode == null) {
            // Never returns null; the list belongs to this object and edits to it persist.
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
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
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt110101Account"
    })
    public static class Account {

        // Must match "COCT_MT110101.Account" exactly in the XML, or the field is not filled on
        // read.
        @XmlElement(name = "COCT_MT110101.Account", required = true)
        protected COCTMT110101Account coctmt110101Account;

        /**
         * Gets the value of the coctmt110101Account property.
         *
         * @return
         *     possible object is
         *     {@link COCTMT110101Account }
         *
         */
        public COCTMT110101Account getCOCTMT110101Account() {
            return coctmt110101Account;
        }

        /**
         * Sets the value of the coctmt110101Account property.
         *
         * @param value
         *     allowed object is
         *     {@link COCTMT110101Account }
         *
         */
        public void setCOCTMT110101Account(COCTMT110101Account value) {
            this.coctmt110101Account = value;
        }

    }

}
