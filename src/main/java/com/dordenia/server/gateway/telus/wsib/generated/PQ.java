package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for PQ complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="PQ">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}QTY">
 *       &lt;sequence>
 *         &lt;element name="translation" type="{urn:hl7-org:v3}PQR" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="unit" type="{http://www.w3.org/2001/XMLSchema}string" default="1" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PQ", propOrder = {
    "translation"
})
@XmlSeeAlso(
{
    // Registers the nested ratio classes and the PQ subclasses with any JAXBContext built from PQ.
    // Without this, those types could not be written or read through a PQ-typed field using
    // xsi:type.
    RTOPQPQ.Numerator.class,
    RTOPQPQ.Denominator.class,
    SXCMPQ.class,
    PPDPQ.class,
    IVXBPQ.class,
    HXITPQ.class,
    RTOMOPQ.Denominator.class
})
public class PQ
    extends QTY
{

    // translation is the only element here; unit and value are attributes. The list stays null
    // until getTranslation is called.
    protected List<PQR> translation;
    // unit is whitespace-collapsed on read, so " A  B " becomes "A B". The value set through
    // setUnit is written unchanged.
    @XmlAttribute(name = "unit")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String unit;
    // value is kept as the attribute text, not parsed as a number. No rounding or format check
    // happens here; callers parse it themselves.
    @XmlAttribute(name = "value")
    protected String value;

    /**
     * Gets the value of the translation property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the translation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTranslation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PQR }
     *
     *
     */
    public List<PQR> getTranslation()
    {
        // This getter is lazy and never returns null. The returned list is live.
        if(translation == null)
        {
            translation = new ArrayList<PQR>();
        }
        return this.translation;
    }

    /**
     * Gets the value of the unit property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUnit()
    {
        // The "1" fallback matches the schema default but exists only in this getter. The
        // marshaller reads the field, so an unset unit is omitted from output. Setting null brings
        // the fallback back.
        if(unit == null)
        {
            return "1";
        }
        else
        {
            return unit;
        }
    }

    /**
     * Sets the value of the unit property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUnit(String value)
    {
        this.unit = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValue(String value)
    {
        this.value = value;
    }

}
