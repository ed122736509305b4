package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TableCell complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TableCell">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}TableStructure">
 *       &lt;sequence>
 *         &lt;element name="scope" type="{urn:hl7-org:v3}TableCell.scope" minOccurs="0"/>
 *         &lt;element name="abbr" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="axis" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="colspan" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="headers" type="{urn:hl7-org:v3}ED" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="rowspan" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableCell", propOrder = {
    "scope",
    "abbr",
    "axis",
    "colspan",
    "headers",
    "rowspan"
})
public class TableCell
    extends TableStructure
{

    // propOrder writes scope, abbr, axis, colspan, headers, rowspan. The repeated headers
    // therefore sit between colspan and rowspan in the output. TableCellScope has no fields, so a
    // set scope writes an empty element.
    protected TableCellScope scope;
    protected ST abbr;
    protected ST axis;
    // colspan and rowspan are INT wrappers, so null means absent. No span default is supplied
    // here.
    protected INT colspan;
    // headers is repeatable and has no setter. It is filled only through getHeaders().
    protected List<ED> headers;
    protected INT rowspan;

    /**
     * Gets the value of the scope property.
     * 
     * @return
     *     possible object is
     *     {@link TableCellScope }
     *     
     */
    public TableCellScope getScope() {
        // Returns null when the element was absent.
        return scope;
    }

    /**
     * Sets the value of the scope property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableCellScope }
     *     
     */
    public void setScope(TableCellScope value) {
        this.scope = value;
    }

    /**
     * Gets the value of the abbr property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getAbbr() {
        return abbr;
    }

    /**
     * Sets the value of the abbr property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setAbbr(ST value) {
        this.abbr = value;
    }

    /**
     * Gets the value of the axis property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getAxis() {
        return axis;
    }

    /**
     * Sets the value of the axis property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setAxis(ST value) {
        this.axis = value;
    }

    /**
     * Gets the value of the colspan property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getColspan() {
        return colspan;
    }

    /**
     * Sets the value of the colspan property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setColspan(INT value) {
        this.colspan = value;
    }

    /**
     * Gets the value of the headers property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the headers property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getHeaders().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ED }
     * 
     * 
     */
    public List<ED> getHeaders() {
        // The first call stores an empty list, so even a read changes the object. An empty list
        // marshals as no headers elements.
        if (headers == null) {
            headers = new ArrayList<ED>();
        }
        return this.headers;
    }

    /**
     * Gets the value of the rowspan property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getRowspan() {
        return rowspan;
    }

    /**
     * Sets the value of the rowspan property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setRowspan(INT value) {
        this.rowspan = value;
    }

}
