/*
 * Binds one data-enterer participation element: an optional time, a required and nillable
 * assignedEntity wrapper, and the type, typeCode, id and idref attributes. The nested
 * AssignedEntity adds one more level that holds the single required COCT_MT090100.AssignedEntity
 * child. A caller builds that inner entity, puts it in a wrapper and sets the wrapper here. The
 * control act collects instances of this class through the live list that getDataEnterer returns.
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
@XmlType(name = "MCAI_MT700201.DataEnterer", propOrder = {
    "time",
    "assignedEntity"
})
public class MCAIMT700201DataEnterer {

    protected IVLTS time;
    // Being both required and nillable, the element is always written. A null wrapper becomes an
    // empty element marked xsi:nil="true" instead of being left out.
    @XmlElement(required = true, nillable = true)
    protected AssignedEntity assignedEntity;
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

    // Reports Participation when no type was set or read, without changing the field, which
    // field-access marshalling still sees as null.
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

    // Lazily created live list written as one space-separated attribute, so entries added here
    // show up in the XML.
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


    // The empty type name makes this an anonymous type. It exists only as the content of
    // assignedEntity and has no schema type of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt090100AssignedEntity"
    })
    public static class AssignedEntity {

        // Required child inside the wrapper. It is named with its full dotted element name, which
        // the Java field name cannot carry.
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
