package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableStructure.halign")
public class TableStructureHalign {

    /**
     * Bound as an XML attribute named code, not as a child element. A null value leaves the
     * attribute out when marshalling.
     */
    @XmlAttribute(name = "code")
    protected TableCellHorizontalAlign code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link TableCellHorizontalAlign }
     *     
     */
    public TableCellHorizontalAlign getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableCellHorizontalAlign }
     *     
     */
    public void setCode(TableCellHorizontalAlign value) {
        this.code = value;
    }

}
