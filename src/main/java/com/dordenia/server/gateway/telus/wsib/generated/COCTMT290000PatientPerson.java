/*
 * Holds one person's data for XML binding through JAXB, with seven required child elements written
 * in a fixed order plus the attributes type, classCode, determinerCode, id and idref. Field access
 * makes JAXB read and write the fields directly, so the getters and setters serve only Java code
 * that builds or inspects the object. Callers fill an instance through the setters, or receive one
 * from an unmarshaller, and pass it to a marshaller. No method here checks or converts a value.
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
@XmlType(name = "COCT_MT290000.PatientPerson", propOrder = {
    "name",
    "administrativeGenderCode",
    "birthTime",
    "deceasedTime",
    "multipleBirthInd",
    "multipleBirthOrderNumber",
    "addr"
})
public class COCTMT290000PatientPerson {

    // required = true marks the element as mandatory in the schema mapping, but the setters accept
    // null, so callers must fill all seven elements for output that matches the schema.
    @XmlElement(required = true)
    protected EN name;
    @XmlElement(required = true)
    protected CE administrativeGenderCode;
    @XmlElement(required = true)
    protected TS birthTime;
    @XmlElement(required = true)
    protected TS deceasedTime;
    @XmlElement(required = true)
    protected BL multipleBirthInd;
    @XmlElement(required = true)
    protected INT multipleBirthOrderNumber;
    @XmlElement(required = true)
    protected AD addr;
    // On unmarshalling, CollapsedStringAdapter trims the attribute and squeezes inner whitespace
    // runs to one space, so "  a   b " arrives as "a b".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A list-valued attribute is written as one space-separated value: a list holding "A" and "B"
    // becomes classCode="A B".
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    @XmlAttribute(name = "determinerCode")
    protected String determinerCode;
    // The value is an XML ID, so it must be unique among all ID attributes in one document for
    // idref links to resolve.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // On unmarshalling, JAXB swaps the IDREF text for the object whose ID matches. On marshalling
    // it writes that object's ID, so any object set here needs an ID property.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    
    public EN getName() {
        return name;
    }

    
    public void setName(EN value) {
        this.name = value;
    }

    
    public CE getAdministrativeGenderCode() {
        return administrativeGenderCode;
    }

    
    public void setAdministrativeGenderCode(CE value) {
        this.administrativeGenderCode = value;
    }

    
    public TS getBirthTime() {
        return birthTime;
    }

    
    public void setBirthTime(TS value) {
        this.birthTime = value;
    }

    
    public TS getDeceasedTime() {
        return deceasedTime;
    }

    
    public void setDeceasedTime(TS value) {
        this.deceasedTime = value;
    }

    
    public BL getMultipleBirthInd() {
        return multipleBirthInd;
    }

    
    public void setMultipleBirthInd(BL value) {
        this.multipleBirthInd = value;
    }

    
    public INT getMultipleBirthOrderNumber() {
        return multipleBirthOrderNumber;
    }

    
    public void setMultipleBirthOrderNumber(INT value) {
        this.multipleBirthOrderNumber = value;
    }

    
    public AD getAddr() {
        return addr;
    }

    
    public void setAddr(AD value) {
        this.addr = value;
    }

    
    // Returns "Person" while the field is null. Marshalling reads the field, not this method, so
    // the fallback never reaches the XML unless it is set explicitly.
    public String getType() {
        if (type == null) {
            return "Person";
        } else {
            return type;
        }
    }

    
    public void setType(String value) {
        this.type = value;
    }

    
    // Creates the list on the first call and returns the live list. There is no setter, so codes
    // are added or removed through the returned list.
    public List<String> getClassCode() {
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    
    // Uses the same null fallback as getType, here "INSTANCE". Calling setDeterminerCode(null)
    // brings the fallback back.
    public String getDeterminerCode() {
        if (determinerCode == null) {
            return "INSTANCE";
        } else {
            return determinerCode;
        }
    }

    
    public void setDeterminerCode(String value) {
        this.determinerCode = value;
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
