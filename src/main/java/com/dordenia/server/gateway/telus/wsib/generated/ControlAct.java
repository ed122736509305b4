package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * ControlAct is the super-type of all trigger acts that do not communicate clinical content. It encapsulates request and query administrative/billing data as well as tracking IDs to ensure transfer quality.
 * 
 * <p>Java class for ControlAct complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="ControlAct">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence>
 *         &lt;element name="structureTypeId" type="{urn:hl7-org:v3}II" minOccurs="0"/>
 *         &lt;element name="responseCode" type="{urn:hl7-org:v3}ControlAct.responseCode" minOccurs="0"/>
 *         &lt;element name="payload" type="{urn:hl7-org:v3}Message" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         &lt;element ref="{urn:hl7-org:v3}queryEvent" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlAct", propOrder = {
    "structureTypeId",
    "responseCode",
    "controlActPayload",
    "queryEvent"
})
public class ControlAct
    extends Act
{

    // XML element order follows propOrder. Content inherited from Act is written before
    // structureTypeId.
    protected II structureTypeId;
    protected ControlActResponseCode responseCode;
    // payload may repeat without limit. A null entry is written as a nil payload element. The
    // field name differs from the element name, and propOrder uses the field name.
    @XmlElement(name = "payload", nillable = true)
    protected List<Message> controlActPayload;
    // queryEvent is bound as an element reference, so the value is a JAXBElement that carries the
    // element name. A null field means the element is absent. A wrapper marked nil is still
    // written, as a nil element.
    @XmlElementRef(name = "queryEvent", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<QueryEvent> queryEvent;

    /**
     * In any given query or response, the structureTypeId identifies the root XML document type.
     * 
     * @return
     *     possible object is
     *     {@link II }
     *     
     */
    public II getStructureTypeId() {
        return structureTypeId;
    }

    /**
     * Sets the value of the structureTypeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link II }
     *     
     */
    public void setStructureTypeId(II value) {
        this.structureTypeId = value;
    }

    /**
     * Identifies the success or failure of the query response as in HL7v2.3 MSA.1.
     * 
     * @return
     *     possible object is
     *     {@link ControlActResponseCode }
     *     
     */
    public ControlActResponseCode getResponseCode() {
        return responseCode;
    }

    /**
     * Sets the value of the responseCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ControlActResponseCode }
     *     
     */
    public void setResponseCode(ControlActResponseCode value) {
        this.responseCode = value;
    }

    /**
     * Any HL7 message, which is generally wrapped.
     * -
     * 
     * Gets the value of the controlActPayload property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the controlActPayload property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getControlActPayload().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Message }
     * 
     * 
     */
    public List<Message> getControlActPayload() {
        // The list is created on first access, so it is never null for callers. An empty list
        // produces no payload elements.
        if (controlActPayload == null) {
            controlActPayload = new ArrayList<Message>();
        }
        return this.controlActPayload;
    }

    /**
     * Gets the value of the queryEvent property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link QueryEvent }{@code >}
     *     
     */
    public JAXBElement<QueryEvent> getQueryEvent() {
        return queryEvent;
    }

    /**
     * Sets the value of the queryEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link QueryEvent }{@code >}
     *     
     */
    public void setQueryEvent(JAXBElement<QueryEvent> value) {
        // The wrapper's element name is what gets written, so build it for queryEvent in
        // urn:hl7-org:v3. Passing null removes the element.
        this.queryEvent = value;
    }

}
