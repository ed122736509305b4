package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TableColumnStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TableColumnStructure">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}TableStructure">
 *       &lt;sequence>
 *         &lt;element name="span" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="width" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableColumnStructure", propOrder = {
    "span",
    "width"
})
public class TableColumnStructure
    extends TableStructure
{

    // propOrder writes span before width. span is an INT wrapper and width is ST text, so neither
    // has a numeric default. Null leaves an element out.
    protected INT span;
    protected ST width;

    /**
     * Gets the value of the span property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getSpan() {
        // Returns null when the element was absent. No span default is supplied.
        return span;
    }

    /**
     * Sets the value of the span property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setSpan(INT value) {
        this.span = value;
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

}
