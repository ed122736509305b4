package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableStructure.valign")
public class TableStructureValign {

    /**
     * Bound as an XML attribute named code, not a child element. When the value is null, the
     * attribute is omitted on output.
     */
    @XmlAttribute(name = "code")
    protected TableCellVerticalAlign code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link TableCellVerticalAlign }
     *     
     */
    public TableCellVerticalAlign getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableCellVerticalAlign }
     *     
     */
    public void setCode(TableCellVerticalAlign value) {
        this.code = value;
    }

}
