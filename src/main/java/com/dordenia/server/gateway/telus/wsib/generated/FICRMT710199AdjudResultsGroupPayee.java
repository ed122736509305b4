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
 * Java class for FICR_MT710199.AdjudResultsGroupPayee complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT710199.AdjudResultsGroupPayee", propOrder = { "accountPayee" })
public class FICRMT710199AdjudResultsGroupPayee {

    // nillable = true makes a null value marshal as an accountPayee element with xsi:nil="true"
    // rather than no element. An element read with xsi:nil leaves this null, so a non-null value
    // always carries the wrapped account element.
    @XmlElement(required = true, nillable = true)
    protected AccountPayee accountPayee;
    // Under FIELD access this field, not getType, is marshalled. A null leaves the attribute out
    // even though getType reports "ActRelationship".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is bound as a whitespace-separated list attribute. The value "A B" reads as two entries
    // and is written back joined by a space.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // CollapsedStringAdapter trims and collapses whitespace before the value is used as this
    // object's @XmlID, so " c1 " becomes "c1".
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // JAXB resolves this against @XmlID values in the same document, so it holds the matching
    // object after unmarshalling.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the accountPayee property.
     * 
     * @return
     *         possible object is
     *         {@link AccountPayee }
     * 
     */
    public AccountPayee getAccountPayee() {
        return accountPayee;
    }

    /**
     * Sets the value of the accountPayee property.
     * 
     * @param value
     *            allowed object is
     *            {@link AccountPayee }
     * 
     */
    public void setAccountPayee(AccountPayee value) {
        this.accountPayee = value;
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
        // Null means no type attribute. The default is returned but not stored.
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
        // The list is created on first read so callers never see null. The stored list is
        // returned, not a copy.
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
    @XmlType(name = "", propOrder = { "coctmt110201Account" })
    public static class AccountPayee {

        // name = "" makes the enclosing class an anonymous type that exists only as the content of
        // accountPayee. The wire name "COCT_MT110201.Account" contains a dot and an underscore
        // that the field name cannot carry, so the mapping is fixed by this name rather than by
        // the field.
        @XmlElement(name = "COCT_MT110201.Account", required = true)
        protected COCTMT110201Account coctmt110201Account;

        /**
         * Gets the value of the coctmt110201Account property.
         * 
         * @return
         *         possible object is
         *         {@link COCTMT110201Account }
         * 
         */
        public COCTMT110201Account getCOCTMT110201Account() {
            return coctmt110201Account;
        }

        /**
         * Sets the value of the coctmt110201Account property.
         * 
         * @param value
         *            allowed object is
         *            {@link COCTMT110201Account }
         * 
         */
        public void setCOCTMT110201Account(COCTMT110201Account value) {
            this.coctmt110201Account = value;
        }

    }

}
