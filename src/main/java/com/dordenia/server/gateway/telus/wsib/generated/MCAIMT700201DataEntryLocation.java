/*
 * Binds a data-entry-location participation element to XML. Its only child is a required and
 * nillable participant wrapper, and it carries the type, typeCode, id and idref attributes. The
 * nested Participant holds one required COCT_MT070000.LocatedEntity element, so a location is set
 * by filling that wrapper and passing it to setParticipant. The control act holds at most one
 * instance of this class, in a single field that has a setter, not a list.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCAI_MT700201.DataEntryLocation", propOrder = {
    "participant"
})
public class MCAIMT700201DataEntryLocation {

    // Always written to the XML. A null participant marshals as an empty element with
    // xsi:nil="true".
    @XmlElement(required = true, nillable = true)
    protected Participant participant;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant value) {
        this.participant = value;
    }

    // Returns Participation as the fallback for Java callers only. Field-access marshalling reads
    // the null field and omits the attribute.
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

    // Space-separated list attribute, created on first call. The returned list is live, so entries
    // added here are marshalled.
    public List<String> getTypeCode() {
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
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


    // Anonymous wrapper type (empty name) that is used only as the content of participant.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt070000LocatedEntity"
    })
    public static class Participant {

        // Marked required, so a marshalled participant is expected to contain this located-entity
        // element.
        @XmlElement(name = "COCT_MT070000.LocatedEntity", required = true)
        protected COCTMT070000LocatedEntity coctmt070000LocatedEntity;

        public COCTMT070000LocatedEntity getCOCTMT070000LocatedEntity() {
            return coctmt070000LocatedEntity;
        }

        public void setCOCTMT070000LocatedEntity(COCTMT070000LocatedEntity value) {
            this.coctmt070000LocatedEntity = value;
        }

    }

}
