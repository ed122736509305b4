/*
 * Binds one overseer participation element. Its optional note text, time, mode code, signature
 * code and signature text are written in that order, followed by a required, nillable
 * assignedEntity wrapper. typeCode is a single XParticipationVrfRespSprfWit value, and type, id
 * and idref round out the attributes. As in the other participation classes, the nested
 * AssignedEntity holds one required COCT_MT090100.AssignedEntity element. Instances reach the XML
 * through the live list that the control act's getOverseer returns.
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
@XmlType(name = "MCAI_MT700201.Overseer", propOrder = {
    "noteText",
    "time",
    "modeCode",
    "signatureCode",
    "signatureText",
    "assignedEntity"
})
public class MCAIMT700201Overseer {

    // These five elements have no required flag, so a null field leaves its element out of the
    // output.
    protected ED noteText;
    protected IVLTS time;
    protected CE modeCode;
    protected CE signatureCode;
    protected ED signatureText;
    // Unlike the fields above, this element is always emitted, as xsi:nil="true" when the wrapper
    // is null.
    @XmlElement(required = true, nillable = true)
    protected AssignedEntity assignedEntity;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Single-valued typed attribute. A null value omits the attribute, because nothing supplies a
    // default.
    @XmlAttribute(name = "typeCode")
    protected XParticipationVrfRespSprfWit typeCode;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // @XmlIDREF: the referenced object's @XmlID string is written, and on reading it is matched to
    // the object with that id in the same document.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    public ED getNoteText() {
        return noteText;
    }

    public void setNoteText(ED value) {
        this.noteText = value;
    }

    public IVLTS getTime() {
        return time;
    }

    public void setTime(IVLTS value) {
        this.time = value;
    }

    public CE getModeCode() {
        return modeCode;
    }

    public void setModeCode(CE value) {
        this.modeCode = value;
    }

    public CE getSignatureCode() {
        return signatureCode;
    }

    public void setSignatureCode(CE value) {
        this.signatureCode = value;
    }

    public ED getSignatureText() {
        return signatureText;
    }

    public void setSignatureText(ED value) {
        this.signatureText = value;
    }

    public AssignedEntity getAssignedEntity() {
        return assignedEntity;
    }

    public void setAssignedEntity(AssignedEntity value) {
        this.assignedEntity = value;
    }

    // Returns Participation when the field is null but leaves the field unchanged, so the default
    // is never marshalled.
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

    public XParticipationVrfRespSprfWit getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(XParticipationVrfRespSprfWit value) {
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


    // Anonymous type that appears only as the content of assignedEntity.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt090100AssignedEntity"
    })
    public static class AssignedEntity {

        // The full dotted element name is set explicitly because the Java field name cannot
        // contain the dot.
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
