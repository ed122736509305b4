package com.dordenia.server.gateway.telus.wsib.generated;

import com.sun.xml.bind.annotation.OverrideAnnotationOf;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CR complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CR">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}CD">
 *       &lt;group ref="{urn:hl7-org:v3}ANY.NAKED" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;attribute name="inverted" type="{urn:hl7-org:v3}BL" default="false" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CR")
public class CR
    extends CD {

    /**
     * Mixed content of this type, replacing the content mapping inherited from CD.
     */
    @XmlElementRefs({
        // In this mixed list, text between elements appears as String entries and the five named
        // children appear as JAXBElement entries, all in document order.
        @XmlElementRef(name = "originalText", namespace = "urn:hl7-org:v3", type = JAXBElement.class),
        @XmlElementRef(name = "translation", namespace = "urn:hl7-org:v3", type = JAXBElement.class),
        @XmlElementRef(name = "name", namespace = "urn:hl7-org:v3", type = JAXBElement.class),
        @XmlElementRef(name = "qualifier", namespace = "urn:hl7-org:v3", type = JAXBElement.class),
        @XmlElementRef(name = "value", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    })
    @XmlMixed
    @OverrideAnnotationOf
    protected List<Serializable> contentOverrideForCR;
    /**
     * null means the attribute was absent. The schema default is false.
     */
    @XmlAttribute(name = "inverted")
    protected Boolean inverted;

    /**
     * Gets the value of the inverted property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isInverted() {
        // Returns a primitive, so an absent attribute reads as false. setInverted(null) brings
        // that default back without writing the attribute.
        if (inverted == null) {
            return false;
        } else {
            return inverted;
        }
    }

    /**
     * Sets the value of the inverted property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setInverted(Boolean value) {
        this.inverted = value;
    }

}
