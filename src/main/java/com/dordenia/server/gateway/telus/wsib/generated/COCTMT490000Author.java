/*
 * Binds an author participation with one optional healthCareProvider child and the attributes
 * type, typeCode, id and idref. JAXB reads and writes the fields directly. The setters store
 * values as given, and the getters return them, except where a getter supplies a fallback or
 * lazily creates a list.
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
@XmlType(name = "COCT_MT490000.Author", propOrder = {
    "healthCareProvider"
})
public class COCTMT490000Author {

    // Has no @XmlElement, so the element is optional and named after the field. A null value is
    // simply not written.
    protected COCTMT490000HealthCareProvider healthCareProvider;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Written as one whitespace-separated attribute value holding every entry in list order.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // The value must be unique among XML IDs in the document, since idref attributes elsewhere are
    // matched against it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    
    public COCTMT490000HealthCareProvider getHealthCareProvider() {
        return healthCareProvider;
    }

    
    public void setHealthCareProvider(COCTMT490000HealthCareProvider value) {
        this.healthCareProvider = value;
    }

    
    // Returns "Participation" for a null field. Only the getter applies this fallback, so
    // marshalling a null type writes no attribute.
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

    
    // Builds the list on demand. Because it has no setter, the returned live list is the only way
    // to change the codes.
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

}
