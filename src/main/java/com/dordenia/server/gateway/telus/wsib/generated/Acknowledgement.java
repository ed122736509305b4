package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The control act the acknowledgement flows will employ.
 * 
 * <p>Java class for Acknowledgement complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Acknowledgement">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}InfrastructureRoot">
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="typeCode" type="{urn:hl7-org:v3}Acknowledgement.typeCode" minOccurs="0"/>
 *         &lt;element name="expectedSequenceNumber" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="messageWaitingNumber" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="messageWaitingPriorityCode" type="{urn:hl7-org:v3}Acknowledgement.messageWaitingPriorityCode" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}annotatedBy" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Acknowledgement", propOrder = {
    "typeCode",
    "expectedSequenceNumber",
    "messageWaitingNumber",
    "messageWaitingPriorityCode",
    "acknowledgementAnnotatedBy"
})
public class Acknowledgement
    extends InfrastructureRoot
{

    // Properties are written in propOrder order. The last entry names the Java field
    // acknowledgementAnnotatedBy, not the XML element annotatedBy, so renaming the field means
    // changing propOrder too.
    protected AcknowledgementTypeCode typeCode;
    // These are INT objects, not Java ints. Null omits the element, which keeps "absent" distinct
    // from zero.
    protected INT expectedSequenceNumber;
    protected INT messageWaitingNumber;
    protected AcknowledgementMessageWaitingPriorityCode messageWaitingPriorityCode;
    // Maps to repeated annotatedBy elements. Because nillable is set, a null entry in the list is
    // written as an element with xsi:nil="true" instead of being skipped, and it keeps its
    // position.
    @XmlElement(name = "annotatedBy", nillable = true)
    protected List<AcknowledgementMessage> acknowledgementAnnotatedBy;

    /**
     * Gets the value of the typeCode property.
     * 
     * @return
     *     possible object is
     *     {@link AcknowledgementTypeCode }
     *     
     */
    public AcknowledgementTypeCode getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AcknowledgementTypeCode }
     *     
     */
    public void setTypeCode(AcknowledgementTypeCode value) {
        this.typeCode = value;
    }

    /**
     * Gets the value of the expectedSequenceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getExpectedSequenceNumber() {
        return expectedSequenceNumber;
    }

    /**
     * Sets the value of the expectedSequenceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setExpectedSequenceNumber(INT value) {
        this.expectedSequenceNumber = value;
    }

    /**
     * Gets the value of the messageWaitingNumber property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getMessageWaitingNumber() {
        return messageWaitingNumber;
    }

    /**
     * Sets the value of the messageWaitingNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setMessageWaitingNumber(INT value) {
        this.messageWaitingNumber = value;
    }

    /**
     * Gets the value of the messageWaitingPriorityCode property.
     * 
     * @return
     *     possible object is
     *     {@link AcknowledgementMessageWaitingPriorityCode }
     *     
     */
    public AcknowledgementMessageWaitingPriorityCode getMessageWaitingPriorityCode() {
        return messageWaitingPriorityCode;
    }

    /**
     * Sets the value of the messageWaitingPriorityCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AcknowledgementMessageWaitingPriorityCode }
     *     
     */
    public void setMessageWaitingPriorityCode(AcknowledgementMessageWaitingPriorityCode value) {
        this.messageWaitingPriorityCode = value;
    }

    /**
     * Gets the value of the acknowledgementAnnotatedBy property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the acknowledgementAnnotatedBy property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getAcknowledgementAnnotatedBy().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link AcknowledgementMessage }
     * 
     * 
     */
    public List<AcknowledgementMessage> getAcknowledgementAnnotatedBy() {
        // Created on first access. The same live list is returned afterwards, and the result is
        // never null.
        if (acknowledgementAnnotatedBy == null) {
            acknowledgementAnnotatedBy = new ArrayList<AcknowledgementMessage>();
        }
        return this.acknowledgementAnnotatedBy;
    }

}
