package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UVP_PQ complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="UVP_PQ">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}PQ">
 *       &lt;attribute name="probability" type="{http://www.w3.org/2001/XMLSchema}float" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UVP_PQ")
@XmlSeeAlso({
    // Lets a JAXB context built from this class also bind URGPQ, so xsi:type can name it when
    // reading.
    URGPQ.class
})
public class UVPPQ
    extends PQ
{

    // Boxed Float, so null can mean the attribute is absent. Null is then not written when
    // marshalled.
    @XmlAttribute(name = "probability")
    protected Float probability;

    /**
     * Gets the value of the probability property.
     *
     * @return
     *     possible object is
     *     {@link Float }
     *
     */
    public Float getProbability() {
        return probability;
    }

    /**
     * Sets the value of the probability property.
     *
     * @param value
     *     allowed object is
     *     {@link Float }
     *
     */
    public void setProbability(Float value) {
        this.probability = value;
    }

}
