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
 * <p>Java class for FICR_MT700199.AdjudResultsGroupPayee complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT700199.AdjudResultsGroupPayee", propOrder = {
    "account"
})
public class FICRMT700199AdjudResultsGroupPayee {

    // Required and nillable: a null account goes out as an element with xsi:nil="true". JAXB reads
    // the field itself, not getAccount.
    @XmlElement(required = true, nillable = true)
    protected FICRMT700199AdjudResultsGroupPayee.Account account;
    // Collapsed on input, meaning outer blanks are trimmed and inner runs shrink to one space.
    // Output is unchanged.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // One attribute holding whitespace-separated tokens; an entry with a space inside would split
    // on the next read.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // Mapped to the XML attribute "id"; it must be unique in the document for idref lookups to
    // resolve.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Holds an object reference; JAXB emits that object's @XmlID value, which therefore has to be
    // non-null.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the account property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT700199AdjudResultsGroupPayee.Account }
     *
     */
    public FICRMT700199AdjudResultsGroupPayee.Account getAccount() {
        return account;
    }

    /**
     * Sets the value of the account property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT700199AdjudResultsGroupPayee.Account }
     *
     */
    public void setAccount(FICRMT700199AdjudResultsGroupPayee.Account value) {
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
        // Falls back to "ActRelationship" only for Java callers. A null field puts no type
        // attribute in the XML, since JAXB reads the field.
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
            // Built on first call so null never escapes; additions go straight into this object.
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
        "coctmt110201Account"
    })
    public static class Account {

        // The child element is named "COCT_MT110201.Account". Unmarshalling fills this field only
        // when the name matches exactly.
        @XmlElement(name = "COCT_MT110201.Account", required = true)
        protected COCTMT110201Account coctmt110201Account;

        /**
         * Gets the value of the coctmt110201Account property.
         *
         * @return
         *     possible object is
         *     {@link COCTMT110201Account }
         *
         */
        public COCTMT110201Account getCOCTMT110201Account() {
            return coctmt110201Account;
        }

        /**
         * Sets the value of the coctmt110201Account property.
         *
         * @param value
         *     allowed object is
         *     {@link COCTMT110201Account }
         *
         */
        public void setCOCTMT110201Account(COCTMT110201Account value) {
            this.coctmt110201Account = value;
        }

    }

}
