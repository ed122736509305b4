/*
 * Binds a coded pair for XML through JAXB: a required code element followed by a required value
 * element, both of type CE. The attributes type, classCode, moodCode, id and idref accompany them.
 * JAXB reads and writes the fields directly. The accessors store and return values unchanged,
 * apart from the type fallback and the lazily created lists.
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
@XmlType(name = "COCT_MT490000.Diagnosis", propOrder = {
    "code",
    "value"
})
public class COCTMT490000Diagnosis {

    @XmlElement(required = true)
    protected CE code;
    // The field is named value, and so is setValue's parameter. The this. prefix is what makes the
    // assignment reach the field rather than the parameter.
    @XmlElement(required = true)
    protected CE value;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    @XmlAttribute(name = "moodCode")
    protected List<String> moodCode;
    // An XML ID: it must be unique among IDs in one document so that idref attributes can point at
    // this object.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    
    public CE getCode() {
        return code;
    }

    
    public void setCode(CE value) {
        this.code = value;
    }

    
    public CE getValue() {
        return value;
    }

    
    public void setValue(CE value) {
        this.value = value;
    }

    
    // Returns "Observation" while the field is null. The default is not marshalled, because JAXB
    // reads the field.
    public String getType() {
        if (type == null) {
            return "Observation";
        } else {
            return type;
        }
    }

    
    public void setType(String value) {
        this.type = value;
    }

    
    // Creates the list on the first call. Later calls return the same list, and its entries are
    // written as one space-separated attribute.
    public List<String> getClassCode() {
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    
    // Same lazy creation as getClassCode. For example, adding "A" and "B" marshals as moodCode="A
    // B".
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
