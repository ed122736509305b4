package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An act is the formal record of an action, which is essentially the basis of any professional statement or claim. Thereby health records basically consist of acts. (To be precise, we should say that health record consist of representations of acts.) In a healthcare context we deal with a highly heterogeneous group of acts.  The common thing that all these acts are person-centered in one way or another, i.e., there is usually a "principal" human subject of that act. There are a couple of ways the Act can relate to the participants.  The primary way is through Participation instances; the Participation will directly link the Act to an Entity that participates in the Act. There are other ways for an Act to relate to a Role.  The following table indicates how one can relate a person-centric Act to the Role.  In each case, an Act would be the object of an ActRelationship, and the Role as the subject.
 * 
 * <p>Java class for Act complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Act">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}InfrastructureRoot">
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="id" type="{urn:hl7-org:v3}II" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}Act.code" minOccurs="0"/>
 *         &lt;element name="derivationExpr" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="text" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="statusCode" type="{urn:hl7-org:v3}Act.statusCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="effectiveTime" type="{urn:hl7-org:v3}SXCM_TS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="activityTime" type="{urn:hl7-org:v3}SXCM_TS" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="availabilityTime" type="{urn:hl7-org:v3}TS" minOccurs="0"/>
 *         &lt;element name="priorityCode" type="{urn:hl7-org:v3}Act.priorityCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="confidentialityCode" type="{urn:hl7-org:v3}Act.confidentialityCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="repeatNumber" type="{urn:hl7-org:v3}IVL_INT" minOccurs="0"/>
 *         &lt;element name="interruptibleInd" type="{urn:hl7-org:v3}BL" minOccurs="0"/>
 *         &lt;element name="independentInd" type="{urn:hl7-org:v3}BL" minOccurs="0"/>
 *         &lt;element name="uncertaintyCode" type="{urn:hl7-org:v3}Act.uncertaintyCode" minOccurs="0"/>
 *         &lt;element name="reasonCode" type="{urn:hl7-org:v3}Act.reasonCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="languageCode" type="{urn:hl7-org:v3}Act.languageCode" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}outboundRelationship" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}inboundRelationship" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:hl7-org:v3}participation" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}ActClassCode" />
 *       &lt;attribute name="moodCode" use="required" type="{urn:hl7-org:v3}ActMood" />
 *       &lt;attribute name="negationInd" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="levelCode" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Act", propOrder = {
    "id",
    "code",
    "derivationExpr",
    "text",
    "statusCode",
    "effectiveTime",
    "activityTime",
    "availabilityTime",
    "priorityCode",
    "confidentialityCode",
    "repeatNumber",
    "interruptibleInd",
    "independentInd",
    "uncertaintyCode",
    "reasonCode",
    "languageCode",
    "actOutboundRelationship",
    "actInboundRelationship",
    "actParticipation"
})
@XmlSeeAlso({
    // Registers these subclasses with any context built from Act, so an element declared as Act
    // but marked with xsi:type naming one of them unmarshals to that subclass. A subclass known to
    // no class in the context cannot be resolved from xsi:type.
    SubstanceAdministration.class,
    ControlAct.class,
    PatientEncounter.class,
    ActHeir.class,
    Account.class,
    FinancialTransaction.class,
    Supply.class,
    Observation.class,
    Procedure.class,
    WorkingList.class,
    InvoiceElement.class,
    FinancialContract.class,
    ContextStructure.class,
    DeviceTask.class
})
public class Act
    extends InfrastructureRoot
{

    // Every repeating element is held in a list that stays null until its getter is called. The
    // getters create an empty list on first use and return the same live instance afterwards, so
    // callers add to it directly.
    protected List<II> id;
    // Single-valued elements: null omits the element on marshal.
    protected ActCode code;
    protected ST derivationExpr;
    protected ED text;
    // statusCode, priorityCode, confidentialityCode and reasonCode each repeat. Their order in the
    // list is the order the elements appear in the XML.
    protected List<ActStatusCode> statusCode;
    // effectiveTime and activityTime share the SXCMTS type but are separate lists written under
    // different element names. Moving an entry from one list to the other changes which element it
    // is written as.
    protected List<SXCMTS> effectiveTime;
    protected List<SXCMTS> activityTime;
    protected TS availabilityTime;
    protected List<ActPriorityCode> priorityCode;
    protected List<ActConfidentialityCode> confidentialityCode;
    protected IVLINT repeatNumber;
    // BL objects, not primitives, so an unset indicator is null and its element is omitted.
    protected BL interruptibleInd;
    protected BL independentInd;
    protected ActUncertaintyCode uncertaintyCode;
    protected List<ActReasonCode> reasonCode;
    protected ActLanguageCode languageCode;
    // Field names differ from element names. propOrder lists actOutboundRelationship,
    // actInboundRelationship and actParticipation, while the XML uses outboundRelationship,
    // inboundRelationship and participation, so renaming a field needs the same change in
    // propOrder. Because these are nillable, null entries are written as xsi:nil elements and keep
    // their place.
    @XmlElement(name = "outboundRelationship", nillable = true)
    protected List<ActRelationship> actOutboundRelationship;
    @XmlElement(name = "inboundRelationship", nillable = true)
    protected List<ActRelationship> actInboundRelationship;
    @XmlElement(name = "participation", nillable = true)
    protected List<Participation> actParticipation;
    // Mapped as a list attribute: each string becomes one whitespace-separated token in a single
    // classCode attribute. A string that itself contains a space therefore reads back as two
    // entries.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // Uses the same list mapping as classCode. The getter only creates an empty list, and nothing
    // here checks that a mood is present.
    @XmlAttribute(name = "moodCode")
    protected List<String> moodCode;
    // A Boolean object: null omits negationInd, which is different from an explicit false.
    @XmlAttribute(name = "negationInd")
    protected Boolean negationInd;
    // Collapsed on read, like the other token attributes.
    @XmlAttribute(name = "levelCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String levelCode;

    /**
     * Gets the value of the id property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the id property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getId().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link II }
     * 
     * 
     */
    public List<II> getId() {
        // The first call creates and stores an empty list. Later calls return that same list, so
        // the result is never null.
        if (id == null) {
            id = new ArrayList<II>();
        }
        return this.id;
    }

    /**
     * Some acts express a concrete services such as hospital admission, surgery, or the discharge summary certification. Other acts express the semantics of other acts. For example, "appendectomy" is a service that includes the establishment of a surgical access; the code "appendectomy" is therefore also an Access act.
     * 
     * @return
     *     possible object is
     *     {@link ActCode }
     *     
     */
    public ActCode getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActCode }
     *     
     */
    public void setCode(ActCode value) {
        this.code = value;
    }

    /**
     * Gets the value of the derivationExpr property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getDerivationExpr() {
        return derivationExpr;
    }

    /**
     * Sets the value of the derivationExpr property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setDerivationExpr(ST value) {
        this.derivationExpr = value;
    }

    /**
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link ED }
     *     
     */
    public ED getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     * 
     * @param value
     *     allowed object is
     *     {@link ED }
     *     
     */
    public void setText(ED value) {
        this.text = value;
    }

    /**
     * Gets the value of the statusCode property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the statusCode property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getStatusCode().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ActStatusCode }
     * 
     * 
     */
    public List<ActStatusCode> getStatusCode() {
        // Lazily created in the same way as getId.
        if (statusCode == null) {
            statusCode = new ArrayList<ActStatusCode>();
        }
        return this.statusCode;
    }

    /**
     * Gets the value of the effectiveTime property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the effectiveTime property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getEffectiveTime().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link SXCMTS }
     * 
     * 
     */
    public List<SXCMTS> getEffectiveTime() {
        if (effectiveTime == null) {
            effectiveTime = new ArrayList<SXCMTS>();
        }
        return this.effectiveTime;
    }

    /**
     * Gets the value of the activityTime property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the activityTime property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getActivityTime().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link SXCMTS }
     * 
     * 
     */
    public List<SXCMTS> getActivityTime() {
        if (activityTime == null) {
            activityTime = new ArrayList<SXCMTS>();
        }
        return this.activityTime;
    }

    /**
     * Gets the value of the availabilityTime property.
     * 
     * @return
     *     possible object is
     *     {@link TS }
     *     
     */
    public TS getAvailabilityTime() {
        return availabilityTime;
    }

    /**
     * Sets the value of the availabilityTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link TS }
     *     
     */
    public void setAvailabilityTime(TS value) {
        this.availabilityTime = value;
    }

    /**
     * Gets the value of the priorityCode property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the priorityCode property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getPriorityCode().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ActPriorityCode }
     * 
     * 
     */
    public List<ActPriorityCode> getPriorityCode() {
        if (priorityCode == null) {
            priorityCode = new ArrayList<ActPriorityCode>();
        }
        return this.priorityCode;
    }

    /**
     * Gets the value of the confidentialityCode property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the confidentialityCode property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getConfidentialityCode().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ActConfidentialityCode }
     * 
     * 
     */
    public List<ActConfidentialityCode> getConfidentialityCode() {
        if (confidentialityCode == null) {
            confidentialityCode = new ArrayList<ActConfidentialityCode>();
        }
        return this.confidentialityCode;
    }

    /**
     * Gets the value of the repeatNumber property.
     * 
     * @return
     *     possible object is
     *     {@link IVLINT }
     *     
     */
    public IVLINT getRepeatNumber() {
        return repeatNumber;
    }

    /**
     * Sets the value of the repeatNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link IVLINT }
     *     
     */
    public void setRepeatNumber(IVLINT value) {
        this.repeatNumber = value;
    }

    /**
     * Gets the value of the interruptibleInd property.
     * 
     * @return
     *     possible object is
     *     {@link BL }
     *     
     */
    public BL getInterruptibleInd() {
        return interruptibleInd;
    }

    /**
     * Sets the value of the interruptibleInd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BL }
     *     
     */
    public void setInterruptibleInd(BL value) {
        this.interruptibleInd = value;
    }

    /**
     * Gets the value of the independentInd property.
     * 
     * @return
     *     possible object is
     *     {@link BL }
     *     
     */
    public BL getIndependentInd() {
        return independentInd;
    }

    /**
     * Sets the value of the independentInd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BL }
     *     
     */
    public void setIndependentInd(BL value) {
        this.independentInd = value;
    }

    /**
     * Gets the value of the uncertaintyCode property.
     * 
     * @return
     *     possible object is
     *     {@link ActUncertaintyCode }
     *     
     */
    public ActUncertaintyCode getUncertaintyCode() {
        return uncertaintyCode;
    }

    /**
     * Sets the value of the uncertaintyCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActUncertaintyCode }
     *     
     */
    public void setUncertaintyCode(ActUncertaintyCode value) {
        this.uncertaintyCode = value;
    }

    /**
     * Gets the value of the reasonCode property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the reasonCode property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getReasonCode().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ActReasonCode }
     * 
     * 
     */
    public List<ActReasonCode> getReasonCode() {
        if (reasonCode == null) {
            reasonCode = new ArrayList<ActReasonCode>();
        }
        return this.reasonCode;
    }

    /**
     * Gets the value of the languageCode property.
     * 
     * @return
     *     possible object is
     *     {@link ActLanguageCode }
     *     
     */
    public ActLanguageCode getLanguageCode() {
        return languageCode;
    }

    /**
     * Sets the value of the languageCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActLanguageCode }
     *     
     */
    public void setLanguageCode(ActLanguageCode value) {
        this.languageCode = value;
    }

    /**
     * Gets the value of the actOutboundRelationship property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the actOutboundRelationship property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getActOutboundRelationship().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ActRelationship }
     * 
     * 
     */
    public List<ActRelationship> getActOutboundRelationship() {
        if (actOutboundRelationship == null) {
            actOutboundRelationship = new ArrayList<ActRelationship>();
        }
        return this.actOutboundRelationship;
    }

    /**
     * Gets the value of the actInboundRelationship property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the actInboundRelationship property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getActInboundRelationship().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link ActRelationship }
     * 
     * 
     */
    public List<ActRelationship> getActInboundRelationship() {
        if (actInboundRelationship == null) {
            actInboundRelationship = new ArrayList<ActRelationship>();
        }
        return this.actInboundRelationship;
    }

    /**
     * Gets the value of the actParticipation property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the actParticipation property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getActParticipation().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link Participation }
     * 
     * 
     */
    public List<Participation> getActParticipation() {
        if (actParticipation == null) {
            actParticipation = new ArrayList<Participation>();
        }
        return this.actParticipation;
    }

    /**
     * Gets the value of the classCode property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the classCode property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getClassCode().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getClassCode() {
        // Each entry is written as one token of the classCode attribute. Entries containing
        // whitespace split into several entries when read back.
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
    }

    /**
     * Gets the value of the moodCode property.
     * 
     * &lt;p&gt;
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the moodCode property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getMoodCode().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getMoodCode() {
        // Each entry is written as one token of the moodCode attribute, under the same splitting
        // rule as classCode.
        if (moodCode == null) {
            moodCode = new ArrayList<String>();
        }
        return this.moodCode;
    }

    /**
     * Gets the value of the negationInd property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNegationInd() {
        // Returns null when the attribute was absent. Unboxing the result directly to boolean then
        // throws NullPointerException.
        return negationInd;
    }

    /**
     * Sets the value of the negationInd property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNegationInd(Boolean value) {
        // Passing null removes the attribute from the output.
        this.negationInd = value;
    }

    /**
     * Gets the value of the levelCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLevelCode() {
        return levelCode;
    }

    /**
     * Sets the value of the levelCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLevelCode(String value) {
        this.levelCode = value;
    }

}
