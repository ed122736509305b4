/*
 * Models one billable product entry for JAXB binding. A required code and effectiveTime come
 * first, then an optional reason, diagnosis information, order fulfilment, product, origin and any
 * number of subjects, all written in the order that propOrder fixes. The attributes cover type,
 * two space-separated code lists, and id/idref links. Nested objects such as COCTMT490000Product
 * are attached through the setters and marshalled as child elements of this one, so the whole tree
 * must be built before marshalling.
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
@XmlType(name = "COCT_MT490000.BillableClinicalProduct", propOrder = {
    "code",
    "effectiveTime",
    "reasonCode",
    "pertinentInformation",
    "inFulfillmentOf",
    "product",
    "origin",
    "subject"
})
public class COCTMT490000BillableClinicalProduct {

    // Required in the schema mapping, as is effectiveTime. setCode and setEffectiveTime still
    // accept null without complaint.
    @XmlElement(required = true)
    protected CD code;
    @XmlElement(required = true)
    protected IVLTS effectiveTime;
    // This field and the four after it have no @XmlElement, so each is optional: a null value
    // omits the element, and the element takes the field's name.
    protected CE reasonCode;
    protected COCTMT490000DiagnosisInformation pertinentInformation;
    protected COCTMT490000FulfillsOrder inFulfillmentOf;
    protected COCTMT490000Product product;
    protected COCTMT490000ProductLocationOrigin origin;
    // A repeating element: each list entry becomes its own subject element, placed after origin in
    // the order. An empty list writes no subject elements.
    protected List<COCTMT490000SubjectPatient> subject;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Together with moodCode, this is marshalled as a space-separated attribute. A list of "A" and
    // "B" gives classCode="A B".
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    @XmlAttribute(name = "moodCode")
    protected List<String> moodCode;
    // An XML ID that must be unique in the document. Whitespace in it is collapsed on
    // unmarshalling.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Resolved on unmarshalling to the object carrying the matching ID. When marshalling, that
    // object's ID is written back.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    
    public CD getCode() {
        return code;
    }

    
    public void setCode(CD value) {
        this.code = value;
    }

    
    public IVLTS getEffectiveTime() {
        return effectiveTime;
    }

    
    public void setEffectiveTime(IVLTS value) {
        this.effectiveTime = value;
    }

    
    public CE getReasonCode() {
        return reasonCode;
    }

    
    public void setReasonCode(CE value) {
        this.reasonCode = value;
    }

    
    public COCTMT490000DiagnosisInformation getPertinentInformation() {
        return pertinentInformation;
    }

    
    public void setPertinentInformation(COCTMT490000DiagnosisInformation value) {
        this.pertinentInformation = value;
    }

    
    public COCTMT490000FulfillsOrder getInFulfillmentOf() {
        return inFulfillmentOf;
    }

    
    public void setInFulfillmentOf(COCTMT490000FulfillsOrder value) {
        this.inFulfillmentOf = value;
    }

    
    public COCTMT490000Product getProduct() {
        return product;
    }

    
    public void setProduct(COCTMT490000Product value) {
        this.product = value;
    }

    
    public COCTMT490000ProductLocationOrigin getOrigin() {
        return origin;
    }

    
    public void setOrigin(COCTMT490000ProductLocationOrigin value) {
        this.origin = value;
    }

    
    // Lazily creates the list and returns it live. Add subjects through this list, because there
    // is no setter.
    public List<COCTMT490000SubjectPatient> getSubject() {
        if (subject == null) {
            subject = new ArrayList<COCTMT490000SubjectPatient>();
        }
        return this.subject;
    }

    
    // Falls back to "Supply" only for Java callers. The marshaller reads the null field and writes
    // no type attribute.
    public String getType() {
        if (type == null) {
            return "Supply";
        } else {
            return type;
        }
    }

    
    public void setType(String value) {
        this.type = value;
    }

    
    public List<String> getClassCode() {
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    
    // Returns the live mood code list, creating it empty on the first call. A later call sees
    // earlier additions.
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
