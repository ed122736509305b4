/*
 * Binds a subject participation that holds one optional patient child element, plus the attributes
 * type, typeCode, id and idref. Because of field access, JAXB moves data straight between the XML
 * and the fields, and the accessors give plain Java read and write access.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT290000.SubjectPatient", propOrder = {
    "patient"
})
public class COCTMT290000SubjectPatient {

    // Optional element named after the field. A null patient is omitted when marshalling.
    protected COCTMT290000Patient patient;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A list attribute, marshalled as space-separated tokens. Two entries "A" and "B" give
    // typeCode="A B".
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

    
    public COCTMT290000Patient getPatient() {
        return patient;
    }

    
    public void setPatient(COCTMT290000Patient value) {
        this.patient = value;
    }

    
    // Returns "Participation" while the field is null. The fallback lives only in this getter, not
    // in the XML.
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

    
    // On the first call this turns a null field into an empty list and returns that same list from
    // then on. Changes go through the returned reference.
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

    
    // Returns the resolved target object of an IDREF, not its ID string.
    public Object getIdref() {
        return idref;
    }

    
    public void setIdref(Object value) {
        this.idref = value;
    }

}
