package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Contains the notification of an error/exception and any supporting text or locating descriptor regarding it.
 * 
 * <p>Java class for AcknowledgementMessage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AcknowledgementMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="messageTypeCode" type="{urn:hl7-org:v3}AcknowledgementMessage.messageTypeCode" minOccurs="0"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}AcknowledgementMessage.code" minOccurs="0"/>
 *         &lt;element name="text" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="location" type="{urn:hl7-org:v3}ST" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}acknowledgement" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AcknowledgementMessage", propOrder = {
    "messageTypeCode",
    "code",
    "text",
    "location",
    "acknowledgement"
})
public class AcknowledgementMessage {

    // Element order follows propOrder: messageTypeCode, code, text, location, acknowledgement.
    // Each single-valued property is optional, and null omits it.
    protected AcknowledgementMessageMessageTypeCode messageTypeCode;
    protected AcknowledgementMessageCode code;
    protected ED text;
    // Holds the repeating location elements. The list is created lazily by getLocation and is
    // never null once fetched.
    protected List<ST> location;
    // Held as a JAXBElement through an element reference, so the element name and namespace come
    // from the registered acknowledgement declaration. A nested Acknowledgement must be wrapped
    // before it is set. Null omits the element.
    @XmlElementRef(name = "acknowledgement", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<Acknowledgement> acknowledgement;
    // Collapsed on read, so " a   b " becomes "a b".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;

    /**
     * Gets the value of the messageTypeCode property.
     * 
     * @return
     *     possible object is
     *     {@link AcknowledgementMessageMessageTypeCode }
     *     
     */
    public AcknowledgementMessageMessageTypeCode getMessageTypeCode() {
        return messageTypeCode;
    }

    /**
     * Sets the value of the messageTypeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AcknowledgementMessageMessageTypeCode }
     *     
     */
    public void setMessageTypeCode(AcknowledgementMessageMessageTypeCode value) {
        this.messageTypeCode = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link AcknowledgementMessageCode }
     *     
     */
    public AcknowledgementMessageCode getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link AcknowledgementMessageCode }
     *     
     */
    public void setCode(AcknowledgementMessageCode value) {
        this.code = value;
    }

    /**
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link ED }
     *     
     */
    public ED getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     * 
     * @param value
     *     allowed object is
     *     {@link ED }
     *     
     */
    public void setText(ED value) {
        this.text = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the location property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getLocation().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ST }
     * 
     * 
     */
    public List<ST> getLocation() {
        if (location == null) {
            location = new ArrayList<ST>();
        }
        return this.location;
    }

    /**
     * Acknowledgement transmissions may be linked.  An acknowledgement transmission to an acknowledgement transmission (as in successive.  Successive acknowledgements station to station), may occur.These should not be linked beyond a depth of 2 (involving three acknowledgement transmissions).
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Acknowledgement }{@code >}
     *     
     */
    public JAXBElement<Acknowledgement> getAcknowledgement() {
        return acknowledgement;
    }

    /**
     * Sets the value of the acknowledgement property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Acknowledgement }{@code >}
     *     
     */
    public void setAcknowledgement(JAXBElement<Acknowledgement> value) {
        // Stores whatever chain it is given. Keeping nested acknowledgements within the depth
        // described on the getter is up to the caller.
        this.acknowledgement = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
