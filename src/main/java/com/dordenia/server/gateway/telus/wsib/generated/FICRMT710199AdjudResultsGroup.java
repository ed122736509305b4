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
 * Java class for FICR_MT710199.AdjudResultsGroup complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT710199.AdjudResultsGroup", propOrder = { "id", "code", "effectiveTime", "unitQuantity",
    "unitPriceAmt", "netAmt", "performer", "author", "location", "device", "component", "pertinentInformation",
    "credit", "debit", "reference1", "reference2", "preconditionFor" })
public class FICRMT710199AdjudResultsGroup {

    // Elements are written in propOrder sequence, not field order. Any new mapped element field
    // must also be listed in propOrder, or building the JAXBContext fails. The required = true
    // marks on id, code, effectiveTime and netAmt only describe the schema. Nothing here checks
    // them, and a null one is simply left out when marshalling.
    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected CS code;
    @XmlElement(required = true)
    protected IVLTS effectiveTime;
    // unitQuantity and unitPriceAmt are optional. Either may stay null and is then absent from the
    // XML without affecting the other elements.
    protected RTOPQPQ unitQuantity;
    protected RTOMOPQ unitPriceAmt;
    @XmlElement(required = true)
    protected MO netAmt;
    protected FICRMT710199Performer performer;
    protected FICRMT710199AdjudResultsGroupAuthor author;
    protected FICRMT710199AdjudResultsGroupLocation location;
    protected FICRMT710199Device device;
    // Each component wraps a further group, so groups nest to any depth. A group that reaches
    // itself through its components forms a cycle, which JAXB cannot marshal.
    protected List<FICRMT710199AdjudResultsGroupComponent> component;
    protected FICRMT710199PertinentInformation2 pertinentInformation;
    // credit and debit each hold at most one element. They are written after pertinentInformation
    // and before the references, as propOrder lists them.
    protected FICRMT710199AdjudResultsGroupPayee credit;
    protected FICRMT710199AdjudResultsGroupPayor debit;
    // reference1 holds at most one group reference, while reference2 repeats. Each reference2
    // entry is written as its own element.
    protected FICRMT710199AdjudResultsGroupRef reference1;
    protected List<FICRMT710199AdjudResultsRef> reference2;
    protected FICRMT710199Precondition preconditionFor;
    // Under FIELD access JAXB marshals this field, not getType. Leaving it null omits the
    // attribute even though getType reports "InvoiceElement".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is bound as a whitespace-separated list attribute. The value "A B" reads back as two
    // entries, and moodCode below works the same way.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    @XmlAttribute(name = "moodCode")
    protected List<String> moodCode;
    // The value is named idAttrib because the field id is already taken by the element of that
    // name. CollapsedStringAdapter trims and collapses whitespace before the value is used as this
    // object's @XmlID key.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // JAXB resolves this against @XmlID values in the same document, so after unmarshalling it
    // holds the referenced object rather than its ID text.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *         possible object is
     *         {@link II }
     * 
     */
    public II getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is
     *            {@link II }
     * 
     */
    public void setId(II value) {
        // This replaces only the id element. The id attribute kept in idAttrib is unaffected.
        this.id = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *         possible object is
     *         {@link CS }
     * 
     */
    public CS getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *            allowed object is
     *            {@link CS }
     * 
     */
    public void setCode(CS value) {
        this.code = value;
    }

    /**
     * Gets the value of the effectiveTime property.
     * 
     * @return
     *         possible object is
     *         {@link IVLTS }
     * 
     */
    public IVLTS getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * Sets the value of the effectiveTime property.
     * 
     * @param value
     *            allowed object is
     *            {@link IVLTS }
     * 
     */
    public void setEffectiveTime(IVLTS value) {
        this.effectiveTime = value;
    }

    /**
     * Gets the value of the unitQuantity property.
     * 
     * @return
     *         possible object is
     *         {@link RTOPQPQ }
     * 
     */
    public RTOPQPQ getUnitQuantity() {
        return unitQuantity;
    }

    /**
     * Sets the value of the unitQuantity property.
     * 
     * @param value
     *            allowed object is
     *            {@link RTOPQPQ }
     * 
     */
    public void setUnitQuantity(RTOPQPQ value) {
        this.unitQuantity = value;
    }

    /**
     * Gets the value of the unitPriceAmt property.
     * 
     * @return
     *         possible object is
     *         {@link RTOMOPQ }
     * 
     */
    public RTOMOPQ getUnitPriceAmt() {
        return unitPriceAmt;
    }

    /**
     * Sets the value of the unitPriceAmt property.
     * 
     * @param value
     *            allowed object is
     *            {@link RTOMOPQ }
     * 
     */
    public void setUnitPriceAmt(RTOMOPQ value) {
        this.unitPriceAmt = value;
    }

    /**
     * Gets the value of the netAmt property.
     * 
     * @return
     *         possible object is
     *         {@link MO }
     * 
     */
    public MO getNetAmt() {
        return netAmt;
    }

    /**
     * Sets the value of the netAmt property.
     * 
     * @param value
     *            allowed object is
     *            {@link MO }
     * 
     */
    public void setNetAmt(MO value) {
        this.netAmt = value;
    }

    /**
     * Gets the value of the performer property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199Performer }
     * 
     */
    public FICRMT710199Performer getPerformer() {
        return performer;
    }

    /**
     * Sets the value of the performer property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199Performer }
     * 
     */
    public void setPerformer(FICRMT710199Performer value) {
        this.performer = value;
    }

    /**
     * Gets the value of the author property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsGroupAuthor }
     * 
     */
    public FICRMT710199AdjudResultsGroupAuthor getAuthor() {
        return author;
    }

    /**
     * Sets the value of the author property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsGroupAuthor }
     * 
     */
    public void setAuthor(FICRMT710199AdjudResultsGroupAuthor value) {
        this.author = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsGroupLocation }
     * 
     */
    public FICRMT710199AdjudResultsGroupLocation getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsGroupLocation }
     * 
     */
    public void setLocation(FICRMT710199AdjudResultsGroupLocation value) {
        this.location = value;
    }

    /**
     * Gets the value of the device property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199Device }
     * 
     */
    public FICRMT710199Device getDevice() {
        return device;
    }

    /**
     * Sets the value of the device property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199Device }
     * 
     */
    public void setDevice(FICRMT710199Device value) {
        this.device = value;
    }

    /**
     * Gets the value of the component property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the component property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getComponent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FICRMT710199AdjudResultsGroupComponent }
     * 
     * 
     */
    public List<FICRMT710199AdjudResultsGroupComponent> getComponent() {
        // The list is created on first access, so an untouched group has a null field and writes
        // no component elements. The returned list is the stored one, so adding to it changes what
        // gets marshalled.
        if (component == null) {
            component = new ArrayList<FICRMT710199AdjudResultsGroupComponent>();
        }
        return this.component;
    }

    /**
     * Gets the value of the pertinentInformation property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199PertinentInformation2 }
     * 
     */
    public FICRMT710199PertinentInformation2 getPertinentInformation() {
        return pertinentInformation;
    }

    /**
     * Sets the value of the pertinentInformation property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199PertinentInformation2 }
     * 
     */
    public void setPertinentInformation(FICRMT710199PertinentInformation2 value) {
        this.pertinentInformation = value;
    }

    /**
     * Gets the value of the credit property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsGroupPayee }
     * 
     */
    public FICRMT710199AdjudResultsGroupPayee getCredit() {
        return credit;
    }

    /**
     * Sets the value of the credit property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsGroupPayee }
     * 
     */
    public void setCredit(FICRMT710199AdjudResultsGroupPayee value) {
        this.credit = value;
    }

    /**
     * Gets the value of the debit property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsGroupPayor }
     * 
     */
    public FICRMT710199AdjudResultsGroupPayor getDebit() {
        return debit;
    }

    /**
     * Sets the value of the debit property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsGroupPayor }
     * 
     */
    public void setDebit(FICRMT710199AdjudResultsGroupPayor value) {
        this.debit = value;
    }

    /**
     * Gets the value of the reference1 property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsGroupRef }
     * 
     */
    public FICRMT710199AdjudResultsGroupRef getReference1() {
        return reference1;
    }

    /**
     * Sets the value of the reference1 property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsGroupRef }
     * 
     */
    public void setReference1(FICRMT710199AdjudResultsGroupRef value) {
        this.reference1 = value;
    }

    /**
     * Gets the value of the reference2 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reference2 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getReference2().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FICRMT710199AdjudResultsRef }
     * 
     * 
     */
    public List<FICRMT710199AdjudResultsRef> getReference2() {
        // Like component, this is created lazily and returned live. There is no setter, so
        // contents are replaced through this list.
        if (reference2 == null) {
            reference2 = new ArrayList<FICRMT710199AdjudResultsRef>();
        }
        return this.reference2;
    }

    /**
     * Gets the value of the preconditionFor property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199Precondition }
     * 
     */
    public FICRMT710199Precondition getPreconditionFor() {
        return preconditionFor;
    }

    /**
     * Sets the value of the preconditionFor property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199Precondition }
     * 
     */
    public void setPreconditionFor(FICRMT710199Precondition value) {
        this.preconditionFor = value;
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
        // Null means no type attribute was read or set. The default is returned but never stored,
        // so marshalling still omits the attribute.
        if (type == null) {
            return "InvoiceElement";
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
     * 
     * <pre>
     * getClassCode().add(newItem);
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
        // Creating the list here guarantees callers a non-null list. The list itself is shared
        // with this object, not copied.
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    /**
     * Gets the value of the moodCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the moodCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getMoodCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getMoodCode() {
        // This is created lazily like classCode. Entries added here are written as space-separated
        // tokens of the moodCode attribute.
        if (moodCode == null) {
            moodCode = new ArrayList<String>();
        }
        return this.moodCode;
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

}
