package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SubstanceAdministration complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SubstanceAdministration">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence>
 *         &lt;element name="routeCode" type="{urn:hl7-org:v3}SubstanceAdministration.routeCode" minOccurs="0"/>
 *         &lt;element name="approachSiteCode" type="{urn:hl7-org:v3}SubstanceAdministration.approachSiteCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="doseQuantity" type="{urn:hl7-org:v3}IVL_PQ" minOccurs="0"/>
 *         &lt;element name="rateQuantity" type="{urn:hl7-org:v3}IVL_PQ" minOccurs="0"/>
 *         &lt;element name="doseCheckQuantity" type="{urn:hl7-org:v3}RTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="maxDoseQuantity" type="{urn:hl7-org:v3}RTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="substitutionCode" type="{urn:hl7-org:v3}SubstanceAdministration.substitutionCode" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubstanceAdministration", propOrder = {
        "routeCode",
        "approachSiteCode",
        "doseQuantity",
        "rateQuantity",
        "doseCheckQuantity",
        "maxDoseQuantity",
        "substitutionCode"
})

public class SubstanceAdministration
        extends Act {

    // Fields are written in propOrder order, from routeCode through substitutionCode. Renaming one
    // without updating propOrder stops the context from building. Null single-valued fields leave
    // their element out.
    protected SubstanceAdministrationRouteCode routeCode;
    // List fields hold repeatable elements and have no setter. They are filled only through their
    // getters.
    protected List<SubstanceAdministrationApproachSiteCode> approachSiteCode;
    // doseQuantity and rateQuantity are IVLPQ intervals. Null leaves them out.
    protected IVLPQ doseQuantity;
    protected IVLPQ rateQuantity;
    // doseCheckQuantity and maxDoseQuantity both hold RTO. Only the field name decides which
    // element an entry is written as, so moving entries between them changes the output.
    protected List<RTO> doseCheckQuantity;
    protected List<RTO> maxDoseQuantity;
    protected SubstanceAdministrationSubstitutionCode substitutionCode;

    /**
     * Gets the value of the routeCode property.
     *
     * @return possible object is
     * {@link SubstanceAdministrationRouteCode }
     */
    public SubstanceAdministrationRouteCode getRouteCode() {
        // Returns null when the element was absent. No default is supplied.
        return routeCode;
    }

    /**
     * Sets the value of the routeCode property.
     *
     * @param value allowed object is
     *              {@link SubstanceAdministrationRouteCode }
     */
    public void setRouteCode(SubstanceAdministrationRouteCode value) {
        this.routeCode = value;
    }

    /**
     * Gets the value of the approachSiteCode property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the approachSiteCode property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getApproachSiteCode().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SubstanceAdministrationApproachSiteCode }
     */
    public List<SubstanceAdministrationApproachSiteCode> getApproachSiteCode() {
        // The first call stores an empty list, so even a read changes the object. An empty list
        // and null both marshal as no elements, so callers can test isEmpty() rather than null.
        if (approachSiteCode == null) {
            approachSiteCode = new ArrayList<SubstanceAdministrationApproachSiteCode>();
        }
        return this.approachSiteCode;
    }

    /**
     * Gets the value of the doseQuantity property.
     *
     * @return possible object is
     * {@link IVLPQ }
     */
    public IVLPQ getDoseQuantity() {
        return doseQuantity;
    }

    /**
     * Sets the value of the doseQuantity property.
     *
     * @param value allowed object is
     *              {@link IVLPQ }
     */
    public void setDoseQuantity(IVLPQ value) {
        this.doseQuantity = value;
    }

    /**
     * Gets the value of the rateQuantity property.
     *
     * @return possible object is
     * {@link IVLPQ }
     */
    public IVLPQ getRateQuantity() {
        return rateQuantity;
    }

    /**
     * Sets the value of the rateQuantity property.
     *
     * @param value allowed object is
     *              {@link IVLPQ }
     */
    public void setRateQuantity(IVLPQ value) {
        this.rateQuantity = value;
    }

    /**
     * Gets the value of the doseCheckQuantity property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the doseCheckQuantity property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDoseCheckQuantity().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RTO }
     */
    public List<RTO> getDoseCheckQuantity() {
        // Same lazy creation as getApproachSiteCode. The list returned is the stored one, so edits
        // appear in the output.
        if (doseCheckQuantity == null) {
            doseCheckQuantity = new ArrayList<RTO>();
        }
        return this.doseCheckQuantity;
    }

    /**
     * Gets the value of the maxDoseQuantity property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the maxDoseQuantity property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getMaxDoseQuantity().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RTO }
     */
    public List<RTO> getMaxDoseQuantity() {
        // Same lazy creation as getApproachSiteCode. The list returned is the stored one, so edits
        // appear in the output.
        if (maxDoseQuantity == null) {
            maxDoseQuantity = new ArrayList<RTO>();
        }
        return this.maxDoseQuantity;
    }

    /**
     * Gets the value of the substitutionCode property.
     *
     * @return possible object is
     * {@link SubstanceAdministrationSubstitutionCode }
     */
    public SubstanceAdministrationSubstitutionCode getSubstitutionCode() {
        return substitutionCode;
    }

    /**
     * Sets the value of the substitutionCode property.
     *
     * @param value allowed object is
     *              {@link SubstanceAdministrationSubstitutionCode }
     */
    public void setSubstitutionCode(SubstanceAdministrationSubstitutionCode value) {
        this.substitutionCode = value;
    }

}
