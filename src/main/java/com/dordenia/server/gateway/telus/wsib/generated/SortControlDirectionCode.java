package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SortControl.directionCode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SortControl.directionCode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}Sequencing" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SortControl.directionCode")
public class SortControlDirectionCode {

    /**
     * This is the type's only content, so the element is always written without children. A null
     * code leaves the attribute off and gives an empty element.
     */
    @XmlAttribute(name = "code")
    protected Sequencing code;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link Sequencing }
     *     
     */
    public Sequencing getCode() {
        // Returns null when the attribute was absent. No default is supplied.
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link Sequencing }
     *     
     */
    public void setCode(Sequencing value) {
        this.code = value;
    }

}
