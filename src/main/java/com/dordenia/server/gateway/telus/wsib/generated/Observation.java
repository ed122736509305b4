package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Observation complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Observation">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence>
 *         &lt;element name="value" type="{urn:hl7-org:v3}ANY" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="interpretationCode" type="{urn:hl7-org:v3}Observation.interpretationCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="methodCode" type="{urn:hl7-org:v3}Observation.methodCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="targetSiteCode" type="{urn:hl7-org:v3}Observation.targetSiteCode" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Observation", propOrder = {
    "value",
    "interpretationCode",
    "methodCode",
    "targetSiteCode"
})
@XmlSeeAlso(
{
    // @XmlSeeAlso registers these subclasses with any JAXBContext built from Observation. That
    // lets instances be written and read with xsi:type. Dropping one makes that subclass unknown
    // unless it is registered elsewhere.
    DiagnosticImage.class,
    PublicHealthCase.class
})
public class Observation
    extends Act
{

    // These lists follow the inherited Act content in output, in propOrder order. All stay null
    // until their getters are first called.
    protected List<ANY> value;
    protected List<ObservationInterpretationCode> interpretationCode;
    protected List<ObservationMethodCode> methodCode;
    protected List<ObservationTargetSiteCode> targetSiteCode;

    /**
     * Gets the value of the value property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the value property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValue().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ANY }
     *
     *
     */
    public List<ANY> getValue()
    {
        // value holds ANY, so each entry is written with an xsi:type for its runtime class. That
        // class must be known to the JAXBContext. The getter never returns null, and the list it
        // returns is live.
        if(value == null)
        {
            value = new ArrayList<ANY>();
        }
        return this.value;
    }

    /**
     * Gets the value of the interpretationCode property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the interpretationCode property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInterpretationCode().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ObservationInterpretationCode }
     *
     *
     */
    public List<ObservationInterpretationCode> getInterpretationCode()
    {
        // This getter is lazy and live, like getValue. Entries are written in list order after all
        // value elements.
        if(interpretationCode == null)
        {
            interpretationCode = new ArrayList<ObservationInterpretationCode>();
        }
        return this.interpretationCode;
    }

    /**
     * Gets the value of the methodCode property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the methodCode property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMethodCode().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ObservationMethodCode }
     *
     *
     */
    public List<ObservationMethodCode> getMethodCode()
    {
        // This getter is lazy and live. Entries are written after the interpretationCode elements.
        if(methodCode == null)
        {
            methodCode = new ArrayList<ObservationMethodCode>();
        }
        return this.methodCode;
    }

    /**
     * Gets the value of the targetSiteCode property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the targetSiteCode property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetSiteCode().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ObservationTargetSiteCode }
     *
     *
     */
    public List<ObservationTargetSiteCode> getTargetSiteCode()
    {
        // This getter is lazy and live. Entries are written last in this type's sequence.
        if(targetSiteCode == null)
        {
            targetSiteCode = new ArrayList<ObservationTargetSiteCode>();
        }
        return this.targetSiteCode;
    }

}
