/*
 * Holds one control-act element for JAXB to read from and write to XML. Because access is by
 * field, the marshaller uses the fields directly. Child elements are written in the propOrder
 * sequence, from the identifiers and codes through the subject to the participation lists, and the
 * type, classCode, moodCode, id and idref fields become attributes. Repeating elements are lists
 * that are created on first get and have no setter, so callers fill them through the getter. The
 * subject and participation fields hold the sibling types in this package, and those types nest
 * their own wrapper classes.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * With field access, JAXB reads and writes these fields itself, so logic inside the getters, such
 * as the default in getType, never reaches the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCAI_MT700201.ControlActProcess", propOrder = {
    "id",
    "code",
    "text",
    "effectiveTime",
    "priorityCode",
    "languageCode",
    "structureTypeId",
    "responseCode",
    "subject",
    "authorOrPerformer",
    "dataEnterer",
    "dataEntryLocation",
    "informationRecipient",
    "overseer"
})
public class MCAIMT700201ControlActProcess {

    // Repeating element: stays null until getId is first called or until unmarshalling adds an
    // entry.
    protected List<II> id;
    protected CD code;
    protected ED text;
    protected List<SXCMTS> effectiveTime;
    protected List<CE> priorityCode;
    protected CE languageCode;
    protected II structureTypeId;
    protected CS responseCode;
    // A single nested subject whose content is one of the payment message variants held in
    // MCAIMT700201Subject2.
    protected MCAIMT700201Subject2 subject;
    protected List<MCAIMT700201AuthorOrPerformer> authorOrPerformer;
    protected List<MCAIMT700201DataEnterer> dataEnterer;
    protected MCAIMT700201DataEntryLocation dataEntryLocation;
    protected List<MCAIMT700201InformationRecipient> informationRecipient;
    protected List<MCAIMT700201Overseer> overseer;
    // CollapsedStringAdapter trims the attribute value on unmarshalling and turns each inner run
    // of whitespace into one space, so "  a   b " is read as "a b".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A List<String> attribute is carried as one space-separated value, so classCode="A B"
    // unmarshals to two entries and two entries marshal back as "A B".
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    @XmlAttribute(name = "moodCode")
    protected List<String> moodCode;
    // Named idAttrib because id already names the element list. @XmlID makes this the key that
    // idref attributes in the same document point to, so each value must be unique within one
    // document.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // @XmlIDREF on an Object: when marshalling, the referenced object's @XmlID value is written
    // here, and when unmarshalling, the text is matched against ids in the same document to find
    // that object.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    // Returns the live list, not a copy, so adding to it changes what is marshalled. A fresh empty
    // list is made on the first call.
    public List<II> getId() {
        if (id == null) {
            id = new ArrayList<II>();
        }
        return this.id;
    }

    public CD getCode() {
        return code;
    }

    public void setCode(CD value) {
        this.code = value;
    }

    public ED getText() {
        return text;
    }

    public void setText(ED value) {
        this.text = value;
    }

    public List<SXCMTS> getEffectiveTime() {
        if (effectiveTime == null) {
            effectiveTime = new ArrayList<SXCMTS>();
        }
        return this.effectiveTime;
    }

    public List<CE> getPriorityCode() {
        if (priorityCode == null) {
            priorityCode = new ArrayList<CE>();
        }
        return this.priorityCode;
    }

    public CE getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(CE value) {
        this.languageCode = value;
    }

    public II getStructureTypeId() {
        return structureTypeId;
    }

    public void setStructureTypeId(II value) {
        this.structureTypeId = value;
    }

    public CS getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(CS value) {
        this.responseCode = value;
    }

    public MCAIMT700201Subject2 getSubject() {
        return subject;
    }

    public void setSubject(MCAIMT700201Subject2 value) {
        this.subject = value;
    }

    public List<MCAIMT700201AuthorOrPerformer> getAuthorOrPerformer() {
        if (authorOrPerformer == null) {
            authorOrPerformer = new ArrayList<MCAIMT700201AuthorOrPerformer>();
        }
        return this.authorOrPerformer;
    }

    public List<MCAIMT700201DataEnterer> getDataEnterer() {
        if (dataEnterer == null) {
            dataEnterer = new ArrayList<MCAIMT700201DataEnterer>();
        }
        return this.dataEnterer;
    }

    public MCAIMT700201DataEntryLocation getDataEntryLocation() {
        return dataEntryLocation;
    }

    public void setDataEntryLocation(MCAIMT700201DataEntryLocation value) {
        this.dataEntryLocation = value;
    }

    public List<MCAIMT700201InformationRecipient> getInformationRecipient() {
        if (informationRecipient == null) {
            informationRecipient = new ArrayList<MCAIMT700201InformationRecipient>();
        }
        return this.informationRecipient;
    }

    public List<MCAIMT700201Overseer> getOverseer() {
        if (overseer == null) {
            overseer = new ArrayList<MCAIMT700201Overseer>();
        }
        return this.overseer;
    }

    // The ControlAct fallback exists only in what this method returns. The field stays null, so an
    // unset type is still left out of the marshalled XML.
    public String getType() {
        if (type == null) {
            return "ControlAct";
        } else {
            return type;
        }
    }

    public void setType(String value) {
        this.type = value;
    }

    // Same lazy live-list pattern as getId. An empty list writes no classCode attribute.
    public List<String> getClassCode() {
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    public List<String> getMoodCode() {
        if (moodCode == null) {
            moodCode = new ArrayList<String>();
        }
        return this.moodCode;
    }

    public String getIdAttrib() {
        return idAttrib;
    }

    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    public Object getIdref() {
        return idref;
    }

    public void setIdref(Object value) {
        this.idref = value;
    }

}
