package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SortControl complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SortControl">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}InfrastructureRoot">
 *       &lt;sequence>
 *         &lt;element name="sequenceNumber" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="elementName" type="{urn:hl7-org:v3}SC" minOccurs="0"/>
 *         &lt;element name="directionCode" type="{urn:hl7-org:v3}SortControl.directionCode" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}querySpec" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SortControl", propOrder = {
    "sequenceNumber",
    "elementName",
    "directionCode",
    "querySpec"
})
public class SortControl
    extends InfrastructureRoot
{

    // Unannotated fields map to child elements of the same name under field access. propOrder
    // writes them as sequenceNumber, elementName, directionCode, querySpec. Renaming one without
    // updating propOrder stops the context from building. sequenceNumber is an INT wrapper, not a
    // Java int, so null means the element is absent.
    protected INT sequenceNumber;
    protected SC elementName;
    // The only content of this element is a code attribute.
    protected SortControlDirectionCode directionCode;
    // querySpec refers to a global element, so it is held as a JAXBElement. Null leaves it out.
    @XmlElementRef(name = "querySpec", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<QuerySpec> querySpec;

    /**
     * Gets the value of the sequenceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getSequenceNumber() {
        // Returns null when the element was absent. No default is supplied.
        return sequenceNumber;
    }

    /**
     * Sets the value of the sequenceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setSequenceNumber(INT value) {
        this.sequenceNumber = value;
    }

    /**
     * Gets the value of the elementName property.
     * 
     * @return
     *     possible object is
     *     {@link SC }
     *     
     */
    public SC getElementName() {
        return elementName;
    }

    /**
     * Sets the value of the elementName property.
     * 
     * @param value
     *     allowed object is
     *     {@link SC }
     *     
     */
    public void setElementName(SC value) {
        this.elementName = value;
    }

    /**
     * Gets the value of the directionCode property.
     * 
     * @return
     *     possible object is
     *     {@link SortControlDirectionCode }
     *     
     */
    public SortControlDirectionCode getDirectionCode() {
        return directionCode;
    }

    /**
     * Sets the value of the directionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link SortControlDirectionCode }
     *     
     */
    public void setDirectionCode(SortControlDirectionCode value) {
        this.directionCode = value;
    }

    /**
     * Gets the value of the querySpec property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link QuerySpec }{@code >}
     *     {@link JAXBElement }{@code <}{@link QuerySpec }{@code >}
     *     
     */
    public JAXBElement<QuerySpec> getQuerySpec() {
        return querySpec;
    }

    /**
     * Sets the value of the querySpec property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link QuerySpec }{@code >}
     *     {@link JAXBElement }{@code <}{@link QuerySpec }{@code >}
     *     
     */
    public void setQuerySpec(JAXBElement<QuerySpec> value) {
        this.querySpec = value;
    }

}
