package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly. The getters and setters below play
 * no part in marshalling, so logic added to them is bypassed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableStructure", propOrder = {
    "_char",
    "charoff",
    "halign",
    "valign"
})
@XmlSeeAlso({
    // Listing the subclasses lets a JAXB context built from this type also bind TableCell and
    // TableColumnStructure.
    TableCell.class,
    TableColumnStructure.class
})
public class TableStructure
    extends ContextStructure
{

    // The field takes a leading underscore because char is a Java keyword; the annotation keeps
    // the XML element name as "char".
    @XmlElement(name = "char")
    protected ST _char;
    protected ST charoff;
    protected TableStructureHalign halign;
    protected TableStructureValign valign;

    /**
     * Gets the value of the char property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getChar() {
        return _char;
    }

    /**
     * Sets the value of the char property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setChar(ST value) {
        this._char = value;
    }

    /**
     * Gets the value of the charoff property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getCharoff() {
        return charoff;
    }

    /**
     * Sets the value of the charoff property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setCharoff(ST value) {
        this.charoff = value;
    }

    /**
     * Gets the value of the halign property.
     * 
     * @return
     *     possible object is
     *     {@link TableStructureHalign }
     *     
     */
    public TableStructureHalign getHalign() {
        return halign;
    }

    /**
     * Sets the value of the halign property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableStructureHalign }
     *     
     */
    public void setHalign(TableStructureHalign value) {
        this.halign = value;
    }

    /**
     * Gets the value of the valign property.
     * 
     * @return
     *     possible object is
     *     {@link TableStructureValign }
     *     
     */
    public TableStructureValign getValign() {
        return valign;
    }

    /**
     * Sets the value of the valign property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableStructureValign }
     *     
     */
    public void setValign(TableStructureValign value) {
        this.valign = value;
    }

}
