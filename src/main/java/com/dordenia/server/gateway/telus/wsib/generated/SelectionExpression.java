package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectionExpression complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SelectionExpression">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}InfrastructureRoot">
 *       &lt;sequence>
 *         &lt;element ref="{urn:hl7-org:v3}leftSide" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}queryBySelection" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}rightSide" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectionExpression", propOrder = {
    "leftSide",
    "queryBySelection",
    "rightSide"
})
@XmlSeeAlso({
    // Lets a context built from this class also bind both subclasses, so they can stand where this
    // type is expected.
    RelationalExpression.class,
    LogicalExpression.class
})
public class SelectionExpression
    extends InfrastructureRoot
{

    // These are element references, so each field holds a JAXBElement whose name decides the tag
    // written. leftSide and rightSide share the LogicalExpression type, and only the wrapper keeps
    // them apart. A null field leaves the element out. propOrder writes leftSide,
    // queryBySelection, rightSide in that order. Renaming a field without updating propOrder stops
    // the context from building.
    @XmlElementRef(name = "leftSide", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<LogicalExpression> leftSide;
    // Null leaves queryBySelection out. Otherwise it is written between the two sides.
    @XmlElementRef(name = "queryBySelection", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<QueryBySelection> queryBySelection;
    @XmlElementRef(name = "rightSide", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<LogicalExpression> rightSide;

    /**
     * Gets the value of the leftSide property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     
     */
    public JAXBElement<LogicalExpression> getLeftSide() {
        // Null means the element was absent. Read the content through getValue().
        return leftSide;
    }

    /**
     * Sets the value of the leftSide property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     
     */
    public void setLeftSide(JAXBElement<LogicalExpression> value) {
        // The wrapper's name decides the tag, so it must be leftSide in urn:hl7-org:v3.
        this.leftSide = value;
    }

    /**
     * Gets the value of the queryBySelection property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link QueryBySelection }{@code >}
     *     {@link JAXBElement }{@code <}{@link QueryBySelection }{@code >}
     *     
     */
    public JAXBElement<QueryBySelection> getQueryBySelection() {
        return queryBySelection;
    }

    /**
     * Sets the value of the queryBySelection property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link QueryBySelection }{@code >}
     *     {@link JAXBElement }{@code <}{@link QueryBySelection }{@code >}
     *     
     */
    public void setQueryBySelection(JAXBElement<QueryBySelection> value) {
        this.queryBySelection = value;
    }

    /**
     * Gets the value of the rightSide property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     
     */
    public JAXBElement<LogicalExpression> getRightSide() {
        return rightSide;
    }

    /**
     * Sets the value of the rightSide property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}
     *     
     */
    public void setRightSide(JAXBElement<LogicalExpression> value) {
        // The wrapper's name decides the tag, so it must be rightSide in urn:hl7-org:v3.
        this.rightSide = value;
    }

}
