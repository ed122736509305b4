/*
 * Binds a location participation whose single participant child is required but may be nil. The
 * child wraps one nested service-delivery-location element inside a nested anonymous type. The
 * outer class adds the attributes type, typeCode, id and idref. JAXB binds fields directly. To
 * build an instance, create a Participant, set its location, attach it with setParticipant, then
 * marshal.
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
@XmlType(name = "COCT_MT290000.ServiceLocation", propOrder = {
    "participant"
})
public class COCTMT290000ServiceLocation {

    // Required and nillable together: a null participant is written as an empty participant
    // element with xsi:nil="true" instead of being left out.
    @XmlElement(required = true, nillable = true)
    protected Participant participant;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Codes in this list are written as one space-separated attribute value, for example "A B" for
    // two entries.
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

    
    // The "Participation" fallback is seen only by Java callers. The marshaller reads the null
    // field and omits the attribute.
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

    
    // Lazily builds the list and returns it live. Adding to it changes what is marshalled.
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


    // An anonymous nested type, as the empty name shows. It exists only as the content of the
    // participant element and holds exactly one child.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt240000ServiceDeliveryLocation"
    })
    public static class Participant {

        // The explicit element name keeps the dot in the XML name, which the Java field name
        // cannot hold. The element is required inside the participant.
        @XmlElement(name = "COCT_MT240000.ServiceDeliveryLocation", required = true)
        protected COCTMT240000ServiceDeliveryLocation coctmt240000ServiceDeliveryLocation;

        
        public COCTMT240000ServiceDeliveryLocation getCOCTMT240000ServiceDeliveryLocation() {
            return coctmt240000ServiceDeliveryLocation;
        }

        
        public void setCOCTMT240000ServiceDeliveryLocation(COCTMT240000ServiceDeliveryLocation value) {
            this.coctmt240000ServiceDeliveryLocation = value;
        }

    }

}
