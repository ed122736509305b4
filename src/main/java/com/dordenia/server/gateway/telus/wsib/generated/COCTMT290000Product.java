/*
 * Wraps an optional manufacturedProduct child element for JAXB binding, together with the
 * attributes type, typeCode, id and idref. JAXB binds the fields directly, so the accessors matter
 * only to Java code that builds or reads the object before marshalling or after unmarshalling.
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
@XmlType(name = "COCT_MT290000.Product", propOrder = {
    "manufacturedProduct"
})
public class COCTMT290000Product {

    // With no @XmlElement, this element is optional and takes the field's name. A null value
    // leaves the element out of the XML.
    protected COCTMT290000ManufacturedProduct manufacturedProduct;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Entries are joined into one space-separated attribute, so "X" and "Y" marshal as typeCode="X
    // Y".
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

    
    public COCTMT290000ManufacturedProduct getManufacturedProduct() {
        return manufacturedProduct;
    }

    
    public void setManufacturedProduct(COCTMT290000ManufacturedProduct value) {
        this.manufacturedProduct = value;
    }

    
    // "Participation" is returned only to Java callers while the field is null. The null field
    // itself is what gets marshalled, so no type attribute is written.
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

    
    // Lazily creates and returns the live list. Call this before adding codes, because no setter
    // exists.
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

    
    // Holds whichever object the idref resolved to on unmarshalling, not the raw reference text.
    public Object getIdref() {
        return idref;
    }

    
    public void setIdref(Object value) {
        this.idref = value;
    }

}
