package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for Observation.targetSiteCode complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Observation.targetSiteCode">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element name="qualifier" type="{urn:hl7-org:v3}CR" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;element name="originalText" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *       &lt;element name="translation" type="{urn:hl7-org:v3}CD" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *     &lt;attribute name="code" type="{urn:hl7-org:v3}cs" />
 *     &lt;attribute name="codeSystemName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;attribute name="codeSystemVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Observation.targetSiteCode", propOrder = {
    "qualifier",
    "originalText",
    "translation"
})
public class ObservationTargetSiteCode
{

    // Unlike the other Observation code classes, this one does not extend CE. It declares its own
    // qualifier, originalText and translation elements plus the code attributes.
    protected List<CR> qualifier;
    protected ED originalText;
    protected List<CD> translation;
    // code is whitespace-collapsed on read, so " A  B " becomes "A B".
    @XmlAttribute(name = "code")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String code;
    // codeSystemName and codeSystemVersion have no adapter, so their whitespace is kept as read.
    @XmlAttribute(name = "codeSystemName")
    protected String codeSystemName;
    @XmlAttribute(name = "codeSystemVersion")
    protected String codeSystemVersion;

    /**
     * Gets the value of the qualifier property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the qualifier property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getQualifier().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CR }
     *
     *
     */
    public List<CR> getQualifier()
    {
        // This getter is lazy and live, and never returns null.
        if(qualifier == null)
        {
            qualifier = new ArrayList<CR>();
        }
        return this.qualifier;
    }

    /**
     * Gets the value of the originalText property.
     *
     * @return
     *     possible object is
     *     {@link ED }
     *
     */
    public ED getOriginalText()
    {
        return originalText;
    }

    /**
     * Sets the value of the originalText property.
     *
     * @param value
     *     allowed object is
     *     {@link ED }
     *
     */
    public void setOriginalText(ED value)
    {
        this.originalText = value;
    }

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
     * Objects of the following type(s) are allowed in the list {@link CD }
     *
     *
     */
    public List<CD> getTranslation()
    {
        // This getter is lazy and live. Translations are written after originalText.
        if(translation == null)
        {
            translation = new ArrayList<CD>();
        }
        return this.translation;
    }

    /**
     * Gets the value of the code property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCode()
    {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCode(String value)
    {
        this.code = value;
    }

    /**
     * Gets the value of the codeSystemName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCodeSystemName()
    {
        // The fallback exists only in this getter. With FIELD access the marshaller reads the
        // field, so an unset name is still omitted from output even though this returns "ActSite".
        // Setting null brings the fallback back; setting "" returns "".
        if(codeSystemName == null)
        {
            return "ActSite";
        }
        else
        {
            return codeSystemName;
        }
    }

    /**
     * Sets the value of the codeSystemName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCodeSystemName(String value)
    {
        this.codeSystemName = value;
    }

    /**
     * Gets the value of the codeSystemVersion property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCodeSystemVersion()
    {
        // This returns the string "44" when unset, with the same getter-only rule as
        // getCodeSystemName. Output omits the attribute unless a value was set or read.
        if(codeSystemVersion == null)
        {
            return "44";
        }
        else
        {
            return codeSystemVersion;
        }
    }

    /**
     * Sets the value of the codeSystemVersion property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCodeSystemVersion(String value)
    {
        this.codeSystemVersion = value;
    }

}
