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
 * <p>Java class for SubstanceAdministration.approachSiteCode complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SubstanceAdministration.approachSiteCode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="qualifier" type="{urn:hl7-org:v3}CR" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="originalText" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="translation" type="{urn:hl7-org:v3}CD" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="code" type="{urn:hl7-org:v3}cs" />
 *       &lt;attribute name="codeSystemName" type="{http://www.w3.org/2001/XMLSchema}string" fixed="ActSite" />
 *       &lt;attribute name="codeSystemVersion" type="{http://www.w3.org/2001/XMLSchema}string" fixed="44" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubstanceAdministration.approachSiteCode", propOrder = {
        "qualifier",
        "originalText",
        "translation"
})

public class SubstanceAdministrationApproachSiteCode {

    // This type does not extend CE. It carries its own qualifier, originalText and translation
    // elements, written in that propOrder order, plus three attributes.
    protected List<CR> qualifier;
    protected ED originalText;
    protected List<CD> translation;
    // On unmarshal the adapter trims the value and collapses each whitespace run to one space, so
    // "  A   B " becomes "A B". On marshal the string is written as held.
    @XmlAttribute(name = "code")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String code;
    // The schema fixes this attribute to ActSite. The field stays null unless set or read from
    // XML, so marshalling leaves the attribute out.
    @XmlAttribute(name = "codeSystemName")
    protected String codeSystemName;
    // The schema fixes this attribute to 44. The field stays null unless set or read from XML, so
    // marshalling leaves the attribute out.
    @XmlAttribute(name = "codeSystemVersion")
    protected String codeSystemVersion;

    /**
     * Gets the value of the qualifier property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the qualifier property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getQualifier().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CR }
     */
    public List<CR> getQualifier() {
        // The first call stores an empty list, so even a read changes the object. An empty list
        // marshals as no elements.
        if (qualifier == null) {
            qualifier = new ArrayList<CR>();
        }
        return this.qualifier;
    }

    /**
     * Gets the value of the originalText property.
     *
     * @return possible object is
     * {@link ED }
     */
    public ED getOriginalText() {
        return originalText;
    }

    /**
     * Sets the value of the originalText property.
     *
     * @param value allowed object is
     *              {@link ED }
     */
    public void setOriginalText(ED value) {
        this.originalText = value;
    }

    /**
     * Gets the value of the translation property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the translation property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTranslation().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CD }
     */
    public List<CD> getTranslation() {
        if (translation == null) {
            translation = new ArrayList<CD>();
        }
        return this.translation;
    }

    /**
     * Gets the value of the code property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCode(String value) {
        // The adapter does not run here, so a value set in code keeps its whitespace in output.
        this.code = value;
    }

    /**
     * Gets the value of the codeSystemName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCodeSystemName() {
        // A null field reads as the fixed value without storing it. Because the schema fixes the
        // attribute, setting any other value gives XML that fails schema validation.
        if (codeSystemName == null) {
            return "ActSite";
        } else {
            return codeSystemName;
        }
    }

    /**
     * Sets the value of the codeSystemName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCodeSystemName(String value) {
        this.codeSystemName = value;
    }

    /**
     * Gets the value of the codeSystemVersion property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCodeSystemVersion() {
        // A null field reads as the fixed value 44 without storing it. Any other value fails
        // schema validation.
        if (codeSystemVersion == null) {
            return "44";
        } else {
            return codeSystemVersion;
        }
    }

    /**
     * Sets the value of the codeSystemVersion property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCodeSystemVersion(String value) {
        this.codeSystemVersion = value;
    }

}
