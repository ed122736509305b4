/*
 * Binds a participation element that must carry one healthCareProvider child, along with the
 * attributes type, typeCode, id and idref. JAXB reads and writes the fields directly, so the
 * accessors are for Java callers only. Values pass through unchanged and unchecked.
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
@XmlType(name = "COCT_MT290000.ResponsibleProvider", propOrder = {
    "healthCareProvider"
})
public class COCTMT290000ResponsibleProvider {

    // Marked required in the schema mapping, yet setHealthCareProvider accepts null. The caller
    // must set it for the marshalled XML to match the schema.
    @XmlElement(required = true)
    protected COCTMT290000HealthCareProvider healthCareProvider;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A list attribute: several codes are marshalled as one space-separated value.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // On unmarshalling, JAXB resolves this to the object whose ID matches. On marshalling, the
    // object set here must expose an ID property so that its ID can be written.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    
    public COCTMT290000HealthCareProvider getHealthCareProvider() {
        return healthCareProvider;
    }

    
    public void setHealthCareProvider(COCTMT290000HealthCareProvider value) {
        this.healthCareProvider = value;
    }

    
    // "Participation" is a Java-side fallback for a null field. After setType(null), this method
    // returns "Participation" again, while the XML has no type attribute.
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

    
    // Creates the list on first use, so the field stays null until this method is called. Callers
    // then change the codes through the returned list.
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
