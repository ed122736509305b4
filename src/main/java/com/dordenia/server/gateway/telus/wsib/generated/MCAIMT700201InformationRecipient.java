/*
 * Binds one information-recipient participation element. It has an optional time and a required,
 * nillable assignedEntity wrapper that contains a single COCT_MT090100.AssignedEntity. Unlike the
 * data enterer, typeCode here is one value of type ParticipationInformationRecipient, not a list
 * of strings, so it has a plain getter and setter. Instances go into the live list returned by the
 * control act's getInformationRecipient, and type, id and idref are written as attributes.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCAI_MT700201.InformationRecipient", propOrder = {
    "time",
    "assignedEntity"
})
public class MCAIMT700201InformationRecipient {

    protected IVLTS time;
    // With required and nillable set, the element always appears in the XML, and a null wrapper is
    // sent as xsi:nil="true".
    @XmlElement(required = true, nillable = true)
    protected AssignedEntity assignedEntity;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A single typed attribute value. When it is null the attribute is left out, because this
    // getter supplies no default.
    @XmlAttribute(name = "typeCode")
    protected ParticipationInformationRecipient typeCode;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Written as the @XmlID value of the referenced object, and resolved back to that object when
    // the document is read.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    public IVLTS getTime() {
        return time;
    }

    public void setTime(IVLTS value) {
        this.time = value;
    }

    public AssignedEntity getAssignedEntity() {
        return assignedEntity;
    }

    public void setAssignedEntity(AssignedEntity value) {
        this.assignedEntity = value;
    }

    // Supplies Participation only to callers of this method. The stored field stays null, so the
    // marshaller, which reads fields, writes no type attribute.
    public String getType() {
        if (type == null) {
            return "Participation";
        } else {
            return type;
        }
    }

    public void setType(String value) {
        this.type = value;
    }

    public ParticipationInformationRecipient getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(ParticipationInformationRecipient value) {
        this.typeCode = value;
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


    // Anonymous wrapper whose only content is the required COCT_MT090100.AssignedEntity element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt090100AssignedEntity"
    })
    public static class AssignedEntity {

        @XmlElement(name = "COCT_MT090100.AssignedEntity", required = true)
        protected COCTMT090100AssignedEntity coctmt090100AssignedEntity;

        public COCTMT090100AssignedEntity getCOCTMT090100AssignedEntity() {
            return coctmt090100AssignedEntity;
        }

        public void setCOCTMT090100AssignedEntity(COCTMT090100AssignedEntity value) {
            this.coctmt090100AssignedEntity = value;
        }

    }

}
