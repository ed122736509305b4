package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Table complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Table">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}ContextStructure">
 *       &lt;sequence>
 *         &lt;element name="summary" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="width" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="rules" type="{urn:hl7-org:v3}Table.rules" minOccurs="0"/>
 *         &lt;element name="cellspacing" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="cellpadding" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="border" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="frame" type="{urn:hl7-org:v3}Table.frame" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Table", propOrder = {
    "summary",
    "width",
    "rules",
    "cellspacing",
    "cellpadding",
    "border",
    "frame"
})
public class Table
    extends ContextStructure
{

    // Fields map to child elements in propOrder order: summary, width, rules, cellspacing,
    // cellpadding, border, frame. Renaming one without updating propOrder stops the context from
    // building. Null leaves an element out.
    protected ST summary;
    // width, cellspacing and cellpadding are ST text, not numbers, so any measure is kept as
    // written.
    protected ST width;
    // TableRules and TableFrame have no fields. A set value therefore writes an empty element, and
    // only its presence is carried.
    protected TableRules rules;
    protected ST cellspacing;
    protected ST cellpadding;
    // border is an INT wrapper, not a Java int, so null means absent rather than zero.
    protected INT border;
    protected TableFrame frame;

    /**
     * Gets the value of the summary property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getSummary() {
        // Getters here return null when the element was absent. No defaults are supplied.
        return summary;
    }

    /**
     * Sets the value of the summary property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setSummary(ST value) {
        // Setting null removes the element from the next marshal.
        this.summary = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setWidth(ST value) {
        this.width = value;
    }

    /**
     * Gets the value of the rules property.
     * 
     * @return
     *     possible object is
     *     {@link TableRules }
     *     
     */
    public TableRules getRules() {
        return rules;
    }

    /**
     * Sets the value of the rules property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableRules }
     *     
     */
    public void setRules(TableRules value) {
        this.rules = value;
    }

    /**
     * Gets the value of the cellspacing property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getCellspacing() {
        return cellspacing;
    }

    /**
     * Sets the value of the cellspacing property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setCellspacing(ST value) {
        this.cellspacing = value;
    }

    /**
     * Gets the value of the cellpadding property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getCellpadding() {
        return cellpadding;
    }

    /**
     * Sets the value of the cellpadding property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setCellpadding(ST value) {
        this.cellpadding = value;
    }

    /**
     * Gets the value of the border property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getBorder() {
        return border;
    }

    /**
     * Sets the value of the border property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setBorder(INT value) {
        this.border = value;
    }

    /**
     * Gets the value of the frame property.
     * 
     * @return
     *     possible object is
     *     {@link TableFrame }
     *     
     */
    public TableFrame getFrame() {
        return frame;
    }

    /**
     * Sets the value of the frame property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableFrame }
     *     
     */
    public void setFrame(TableFrame value) {
        this.frame = value;
    }

}
