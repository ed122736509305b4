package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActRelationship complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "ActRelationship",
		propOrder = {
				"contextConductionInd",
				"sequenceNumber",
				"priorityNumber",
				"pauseQuantity",
				"checkpointCode",
				"splitCode",
				"joinCode",
				"conjunctionCode",
				"localVariableName",
				"seperatableInd",
				"choice1",
				"justifiedInvoiceElementGroup",
				"source",
				"subjectPolicyConsent",
				"targetAct1",
				"actChoice",
				"authorizingPreviousResultsCrossReference",
				"coveringPolicyOrAccount",
				"invoiceElementChoice",
				"justifyingInvoiceElementOverride",
				"justifyingPaymentRequestOverride",
				"outcomeAdjudicatedInvoiceElement",
				"pertinentAccident",
				"pertinentActChoice",
				"pertinentActEventRelatedNotification",
				"pertinentAdjudicationResultInformation",
				"pertinentChoice",
				"pertinentEncounterEvent",
				"pertinentHealthDocumentAttachment",
				"pertinentProcedureEvent",
				"pertinenttargetAct",
				"priorFinancialContract",
				"referredToAdjudicationResults",
				"target" } )
public class ActRelationship
    extends InfrastructureRoot
{

  // Field names and their order must match the propOrder list on the class. JAXB fails to build
  // its context if a mapped element field is missing from the list, and elements are written in
  // list order.
  protected BL contextConductionInd;
  protected INT sequenceNumber;
  protected INT priorityNumber;
  // Each element field holds one optional child; null means the element was absent when read and
  // is left out when written.
  protected PQ pauseQuantity;
  protected ActRelationshipCheckpointCode checkpointCode;
  protected ActRelationshipSplitCode splitCode;
  protected ActRelationshipJoinCode joinCode;
  protected ActRelationshipConjunctionCode conjunctionCode;
  protected ST localVariableName;
  // No annotation renames this field, so its spelling is both the element name and the propOrder
  // entry; change all three together.
  protected BL seperatableInd;
  // For each JAXBElement reference, the element name written comes from the JAXBElement's QName,
  // not from the field name. Reading fills the field only from elements declared for this
  // reference in the urn:hl7-org:v3 namespace.
  @XmlElementRef(
  		name = "choice1",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Act> choice1;
  @XmlElementRef(
  		name = "justifiedInvoiceElementGroup",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<InvoiceElement> justifiedInvoiceElementGroup;
  @XmlElementRef(
  		name = "source",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Act> source;
  // This field and several later ones share the ActHeir type, and only the QName inside each
  // JAXBElement tells them apart. An element built for one field keeps its own name if set on
  // another.
  @XmlElementRef(
  		name = "subjectPolicyConsent",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> subjectPolicyConsent;
  @XmlElementRef(
  		name = "targetAct1",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Act> targetAct1;
  // The generic type limits the wrapped value, at compile time, to SubstanceAdministration or a
  // subclass of it.
  @XmlElementRef(
  		name = "actChoice",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<SubstanceAdministration> actChoice;
  @XmlElementRef(
  		name = "authorizingPreviousResultsCrossReference",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> authorizingPreviousResultsCrossReference;
  @XmlElementRef(
  		name = "coveringPolicyOrAccount",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<FinancialContract> coveringPolicyOrAccount;
  @XmlElementRef(
  		name = "invoiceElementChoice",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<InvoiceElement> invoiceElementChoice;
  @XmlElementRef(
  		name = "justifyingInvoiceElementOverride",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Observation> justifyingInvoiceElementOverride;
  @XmlElementRef(
  		name = "justifyingPaymentRequestOverride",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Observation> justifyingPaymentRequestOverride;
  @XmlElementRef(
  		name = "outcomeAdjudicatedInvoiceElement",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<InvoiceElement> outcomeAdjudicatedInvoiceElement;
  @XmlElementRef(
  		name = "pertinentAccident",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> pertinentAccident;
  @XmlElementRef(
  		name = "pertinentActChoice",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Act> pertinentActChoice;
  @XmlElementRef(
  		name = "pertinentActEventRelatedNotification",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> pertinentActEventRelatedNotification;
  @XmlElementRef(
  		name = "pertinentAdjudicationResultInformation",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Observation> pertinentAdjudicationResultInformation;
  @XmlElementRef(
  		name = "pertinentChoice",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> pertinentChoice;
  @XmlElementRef(
  		name = "pertinentEncounterEvent",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<PatientEncounter> pertinentEncounterEvent;
  @XmlElementRef(
  		name = "pertinentHealthDocumentAttachment",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Observation> pertinentHealthDocumentAttachment;
  @XmlElementRef(
  		name = "pertinentProcedureEvent",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Procedure> pertinentProcedureEvent;
  // The lower-case t belongs to the element name and to the propOrder entry; keep the field,
  // annotation and list spellings identical.
  @XmlElementRef(
  		name = "pertinenttargetAct",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> pertinenttargetAct;
  @XmlElementRef(
  		name = "priorFinancialContract",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<FinancialContract> priorFinancialContract;
  @XmlElementRef(
  		name = "referredToAdjudicationResults",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<ActHeir> referredToAdjudicationResults;
  @XmlElementRef(
  		name = "target",
  		namespace = "urn:hl7-org:v3",
  		type = JAXBElement.class)
  protected JAXBElement<Act> target;
  // typeCode has no setter. Callers add to the live list from getTypeCode, and all entries go into
  // one space-separated attribute.
  @XmlAttribute(name = "typeCode")
  protected List<String> typeCode;
  // Boolean wrappers keep a third state: null leaves the attribute out of the XML instead of
  // writing false.
  @XmlAttribute(name = "inversionInd")
  protected Boolean inversionInd;
  // This is a plain String with no whitespace adapter, so the attribute text is kept as read.
  @XmlAttribute(name = "contextControlCode")
  protected String contextControlCode;
  @XmlAttribute(name = "negationInd")
  protected Boolean negationInd;



  /**
   * Gets the value of the contextConductionInd property.
   * 
   * @return possible object is {@link BL }
   * 
   */
  public BL getContextConductionInd() {
    // Returns null when the element was absent on read, so callers must check before use.
    return contextConductionInd;
  }



  /**
   * Sets the value of the contextConductionInd property.
   * 
   * @param value
   *          allowed object is {@link BL }
   * 
   */
  public void setContextConductionInd( BL value ) {
    // The object is stored as given, not copied, so later changes to it show up in the marshalled
    // XML.
    this.contextConductionInd = value;
  }



  /**
   * Gets the value of the sequenceNumber property.
   * 
   * @return possible object is {@link INT }
   * 
   */
  public INT getSequenceNumber() {
    return sequenceNumber;
  }



  /**
   * Sets the value of the sequenceNumber property.
   * 
   * @param value
   *          allowed object is {@link INT }
   * 
   */
  public void setSequenceNumber( INT value ) {
    // Passing null removes the sequenceNumber element from the next marshal.
    this.sequenceNumber = value;
  }



  /**
   * Gets the value of the priorityNumber property.
   * 
   * @return possible object is {@link INT }
   * 
   */
  public INT getPriorityNumber() {
    return priorityNumber;
  }



  /**
   * Sets the value of the priorityNumber property.
   * 
   * @param value
   *          allowed object is {@link INT }
   * 
   */
  public void setPriorityNumber( INT value ) {
    // Passing null removes priorityNumber from the output.
    this.priorityNumber = value;
  }



  /**
   * Gets the value of the pauseQuantity property.
   * 
   * @return possible object is {@link PQ }
   * 
   */
  public PQ getPauseQuantity() {
    return pauseQuantity;
  }



  /**
   * Sets the value of the pauseQuantity property.
   * 
   * @param value
   *          allowed object is {@link PQ }
   * 
   */
  public void setPauseQuantity( PQ value ) {
    // Stored as given; a null PQ removes pauseQuantity from the output.
    this.pauseQuantity = value;
  }



  /**
   * Gets the value of the checkpointCode property.
   * 
   * @return possible object is {@link ActRelationshipCheckpointCode }
   * 
   */
  public ActRelationshipCheckpointCode getCheckpointCode() {
    // Returns the wrapper object; the code attribute sits inside it and may itself be null.
    return checkpointCode;
  }



  /**
   * Sets the value of the checkpointCode property.
   * 
   * @param value
   *          allowed object is {@link ActRelationshipCheckpointCode }
   * 
   */
  public void setCheckpointCode( ActRelationshipCheckpointCode value ) {
    this.checkpointCode = value;
  }



  /**
   * Gets the value of the splitCode property.
   * 
   * @return possible object is {@link ActRelationshipSplitCode }
   * 
   */
  public ActRelationshipSplitCode getSplitCode() {
    return splitCode;
  }



  /**
   * Sets the value of the splitCode property.
   * 
   * @param value
   *          allowed object is {@link ActRelationshipSplitCode }
   * 
   */
  public void setSplitCode( ActRelationshipSplitCode value ) {
    this.splitCode = value;
  }



  /**
   * Gets the value of the joinCode property.
   * 
   * @return possible object is {@link ActRelationshipJoinCode }
   * 
   */
  public ActRelationshipJoinCode getJoinCode() {
    // The join code wrapper may hold a null code, so check both levels before reading it.
    return joinCode;
  }



  /**
   * Sets the value of the joinCode property.
   * 
   * @param value
   *          allowed object is {@link ActRelationshipJoinCode }
   * 
   */
  public void setJoinCode( ActRelationshipJoinCode value ) {
    this.joinCode = value;
  }



  /**
   * Gets the value of the conjunctionCode property.
   * 
   * @return possible object is {@link ActRelationshipConjunctionCode }
   * 
   */
  public ActRelationshipConjunctionCode getConjunctionCode() {
    // The conjunction code wrapper may hold a null code; check both levels.
    return conjunctionCode;
  }



  /**
   * Sets the value of the conjunctionCode property.
   * 
   * @param value
   *          allowed object is {@link ActRelationshipConjunctionCode }
   * 
   */
  public void setConjunctionCode( ActRelationshipConjunctionCode value ) {
    this.conjunctionCode = value;
  }



  /**
   * Gets the value of the localVariableName property.
   * 
   * @return possible object is {@link ST }
   * 
   */
  public ST getLocalVariableName() {
    // Returns null when absent. The ST is returned as held, so edits to it change this object.
    return localVariableName;
  }



  /**
   * Sets the value of the localVariableName property.
   * 
   * @param value
   *          allowed object is {@link ST }
   * 
   */
  public void setLocalVariableName( ST value ) {
    this.localVariableName = value;
  }



  /**
   * Gets the value of the seperatableInd property.
   * 
   * @return possible object is {@link BL }
   * 
   */
  public BL getSeperatableInd() {
    return seperatableInd;
  }



  /**
   * Sets the value of the seperatableInd property.
   * 
   * @param value
   *          allowed object is {@link BL }
   * 
   */
  public void setSeperatableInd( BL value ) {
    this.seperatableInd = value;
  }



  /**
   * Gets the value of the choice1 property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public JAXBElement<Act> getChoice1() {
    // A non-null JAXBElement can still be nil (isNil true) with no usable value; check for both
    // null and isNil.
    return choice1;
  }



  /**
   * Sets the value of the choice1 property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public void setChoice1( JAXBElement<Act> value ) {
    // Null removes the element. The stored JAXBElement decides the element name written, whatever
    // this field is called.
    this.choice1 = value;
  }



  /**
   * Gets the value of the justifiedInvoiceElementGroup property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}
   *         {@link InvoiceElement }{@code >}
   * 
   */
  public JAXBElement<InvoiceElement> getJustifiedInvoiceElementGroup() {
    return justifiedInvoiceElementGroup;
  }



  /**
   * Sets the value of the justifiedInvoiceElementGroup property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}
   *          {@link InvoiceElement }{@code >}
   * 
   */
  public void setJustifiedInvoiceElementGroup( JAXBElement<InvoiceElement> value ) {
    // The element name written comes from the given JAXBElement, not from this setter's name.
    this.justifiedInvoiceElementGroup = value;
  }



  /**
   * Gets the value of the source property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public JAXBElement<Act> getSource() {
    // The same null and nil checks apply as for choice1.
    return source;
  }



  /**
   * Sets the value of the source property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public void setSource( JAXBElement<Act> value ) {
    this.source = value;
  }



  /**
   * Gets the value of the subjectPolicyConsent property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getSubjectPolicyConsent() {
    return subjectPolicyConsent;
  }



  /**
   * Sets the value of the subjectPolicyConsent property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setSubjectPolicyConsent( JAXBElement<ActHeir> value ) {
    this.subjectPolicyConsent = value;
  }



  /**
   * Gets the value of the targetAct1 property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public JAXBElement<Act> getTargetAct1() {
    return targetAct1;
  }



  /**
   * Sets the value of the targetAct1 property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public void setTargetAct1( JAXBElement<Act> value ) {
    this.targetAct1 = value;
  }



  /**
   * Gets the value of the actChoice property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}
   *         {@link SubstanceAdministration }{@code >}
   * 
   */
  public JAXBElement<SubstanceAdministration> getActChoice() {
    // Returns the JAXBElement; call getValue for the SubstanceAdministration itself, which may be
    // null when the element is nil.
    return actChoice;
  }



  /**
   * Sets the value of the actChoice property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}
   *          {@link SubstanceAdministration }{@code >}
   * 
   */
  public void setActChoice( JAXBElement<SubstanceAdministration> value ) {
    this.actChoice = value;
  }



  /**
   * Gets the value of the authorizingPreviousResultsCrossReference property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getAuthorizingPreviousResultsCrossReference() {
    return authorizingPreviousResultsCrossReference;
  }



  /**
   * Sets the value of the authorizingPreviousResultsCrossReference property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setAuthorizingPreviousResultsCrossReference( JAXBElement<ActHeir> value ) {
    this.authorizingPreviousResultsCrossReference = value;
  }



  /**
   * Gets the value of the coveringPolicyOrAccount property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}
   *         {@link FinancialContract }{@code >}
   * 
   */
  public JAXBElement<FinancialContract> getCoveringPolicyOrAccount() {
    return coveringPolicyOrAccount;
  }



  /**
   * Sets the value of the coveringPolicyOrAccount property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}
   *          {@link FinancialContract }{@code >}
   * 
   */
  public void setCoveringPolicyOrAccount( JAXBElement<FinancialContract> value ) {
    this.coveringPolicyOrAccount = value;
  }



  /**
   * Gets the value of the invoiceElementChoice property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}
   *         {@link InvoiceElement }{@code >}
   * 
   */
  public JAXBElement<InvoiceElement> getInvoiceElementChoice() {
    // invoiceElementChoice, justifiedInvoiceElementGroup and outcomeAdjudicatedInvoiceElement all
    // wrap InvoiceElement; the QName of the returned element says which element it came from.
    return invoiceElementChoice;
  }



  /**
   * Sets the value of the invoiceElementChoice property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}
   *          {@link InvoiceElement }{@code >}
   * 
   */
  public void setInvoiceElementChoice( JAXBElement<InvoiceElement> value ) {
    // A JAXBElement built for another InvoiceElement reference writes that other name here,
    // because the name travels with the element.
    this.invoiceElementChoice = value;
  }



  /**
   * Gets the value of the justifyingInvoiceElementOverride property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public JAXBElement<Observation> getJustifyingInvoiceElementOverride() {
    return justifyingInvoiceElementOverride;
  }



  /**
   * Sets the value of the justifyingInvoiceElementOverride property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public void setJustifyingInvoiceElementOverride( JAXBElement<Observation> value ) {
    this.justifyingInvoiceElementOverride = value;
  }



  /**
   * Gets the value of the justifyingPaymentRequestOverride property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public JAXBElement<Observation> getJustifyingPaymentRequestOverride() {
    return justifyingPaymentRequestOverride;
  }



  /**
   * Sets the value of the justifyingPaymentRequestOverride property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public void setJustifyingPaymentRequestOverride( JAXBElement<Observation> value ) {
    this.justifyingPaymentRequestOverride = value;
  }



  /**
   * Gets the value of the outcomeAdjudicatedInvoiceElement property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}
   *         {@link InvoiceElement }{@code >}
   * 
   */
  public JAXBElement<InvoiceElement> getOutcomeAdjudicatedInvoiceElement() {
    return outcomeAdjudicatedInvoiceElement;
  }



  /**
   * Sets the value of the outcomeAdjudicatedInvoiceElement property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}
   *          {@link InvoiceElement }{@code >}
   * 
   */
  public void setOutcomeAdjudicatedInvoiceElement( JAXBElement<InvoiceElement> value ) {
    this.outcomeAdjudicatedInvoiceElement = value;
  }



  /**
   * Gets the value of the pertinentAccident property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getPertinentAccident() {
    return pertinentAccident;
  }



  /**
   * Sets the value of the pertinentAccident property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setPertinentAccident( JAXBElement<ActHeir> value ) {
    // The returned JAXBElement is held by reference, so setValue on it changes this object too.
    this.pertinentAccident = value;
  }



  /**
   * Gets the value of the pertinentActChoice property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public JAXBElement<Act> getPertinentActChoice() {
    return pertinentActChoice;
  }



  /**
   * Sets the value of the pertinentActChoice property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public void setPertinentActChoice( JAXBElement<Act> value ) {
    this.pertinentActChoice = value;
  }



  /**
   * Gets the value of the pertinentActEventRelatedNotification property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getPertinentActEventRelatedNotification() {
    return pertinentActEventRelatedNotification;
  }



  /**
   * Sets the value of the pertinentActEventRelatedNotification property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setPertinentActEventRelatedNotification( JAXBElement<ActHeir> value ) {
    this.pertinentActEventRelatedNotification = value;
  }



  /**
   * Gets the value of the pertinentAdjudicationResultInformation property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public JAXBElement<Observation> getPertinentAdjudicationResultInformation() {
    return pertinentAdjudicationResultInformation;
  }



  /**
   * Sets the value of the pertinentAdjudicationResultInformation property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public void setPertinentAdjudicationResultInformation( JAXBElement<Observation> value ) {
    this.pertinentAdjudicationResultInformation = value;
  }



  /**
   * Gets the value of the pertinentChoice property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getPertinentChoice() {
    // Returns null when no pertinentChoice element was read. Check getValue as well, since a nil
    // element has no value.
    return pertinentChoice;
  }



  /**
   * Sets the value of the pertinentChoice property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setPertinentChoice( JAXBElement<ActHeir> value ) {
    this.pertinentChoice = value;
  }



  /**
   * Gets the value of the pertinentEncounterEvent property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link PatientEncounter }{@code >}
   * 
   */
  public JAXBElement<PatientEncounter> getPertinentEncounterEvent() {
    return pertinentEncounterEvent;
  }



  /**
   * Sets the value of the pertinentEncounterEvent property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link PatientEncounter }{@code >}
   * 
   */
  public void setPertinentEncounterEvent( JAXBElement<PatientEncounter> value ) {
    // Stored as given; the PatientEncounter inside is shared with the caller, not copied.
    this.pertinentEncounterEvent = value;
  }



  /**
   * Gets the value of the pertinentHealthDocumentAttachment property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public JAXBElement<Observation> getPertinentHealthDocumentAttachment() {
    return pertinentHealthDocumentAttachment;
  }



  /**
   * Sets the value of the pertinentHealthDocumentAttachment property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Observation }{@code >}
   * 
   */
  public void setPertinentHealthDocumentAttachment( JAXBElement<Observation> value ) {
    this.pertinentHealthDocumentAttachment = value;
  }



  /**
   * Gets the value of the pertinentProcedureEvent property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Procedure }{@code >}
   * 
   */
  public JAXBElement<Procedure> getPertinentProcedureEvent() {
    return pertinentProcedureEvent;
  }



  /**
   * Sets the value of the pertinentProcedureEvent property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Procedure }{@code >}
   * 
   */
  public void setPertinentProcedureEvent( JAXBElement<Procedure> value ) {
    // Stored as given; passing null removes pertinentProcedureEvent from the output.
    this.pertinentProcedureEvent = value;
  }



  /**
   * Gets the value of the pertinenttargetAct property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getPertinenttargetAct() {
    // Accessor names follow the field spelling, including the lower-case t.
    return pertinenttargetAct;
  }



  /**
   * Sets the value of the pertinenttargetAct property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setPertinenttargetAct( JAXBElement<ActHeir> value ) {
    this.pertinenttargetAct = value;
  }



  /**
   * Gets the value of the priorFinancialContract property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}
   *         {@link FinancialContract }{@code >}
   * 
   */
  public JAXBElement<FinancialContract> getPriorFinancialContract() {
    return priorFinancialContract;
  }



  /**
   * Sets the value of the priorFinancialContract property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}
   *          {@link FinancialContract }{@code >}
   * 
   */
  public void setPriorFinancialContract( JAXBElement<FinancialContract> value ) {
    this.priorFinancialContract = value;
  }



  /**
   * Gets the value of the referredToAdjudicationResults property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public JAXBElement<ActHeir> getReferredToAdjudicationResults() {
    return referredToAdjudicationResults;
  }



  /**
   * Sets the value of the referredToAdjudicationResults property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link ActHeir }{@code >}
   * 
   */
  public void setReferredToAdjudicationResults( JAXBElement<ActHeir> value ) {
    // Replacing this value discards the previous JAXBElement without any check on its name.
    this.referredToAdjudicationResults = value;
  }



  /**
   * Gets the value of the target property.
   * 
   * @return possible object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public JAXBElement<Act> getTarget() {
    return target;
  }



  /**
   * Sets the value of the target property.
   * 
   * @param value
   *          allowed object is {@link JAXBElement }{@code <}{@link Act }{@code >}
   * 
   */
  public void setTarget( JAXBElement<Act> value ) {
    // Null removes target, while a nil JAXBElement writes an empty element marked xsi:nil instead.
    this.target = value;
  }



  /**
   * Gets the value of the typeCode property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the typeCode property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getTypeCode().add( newItem );
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   * 
   * 
   */
  public List<String> getTypeCode() {
    if ( typeCode == null ) {
      typeCode = new ArrayList<String>();
    }
    // Created on first call, so the result is never null. It is the field itself, so edits change
    // what is marshalled.
    return this.typeCode;
  }



  /**
   * Gets the value of the inversionInd property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isInversionInd() {
    // Returns the wrapper; unboxing it to boolean throws NullPointerException when the attribute
    // was absent.
    return inversionInd;
  }



  /**
   * Sets the value of the inversionInd property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setInversionInd( Boolean value ) {
    // Null removes the inversionInd attribute, while false writes it explicitly.
    this.inversionInd = value;
  }



  /**
   * Gets the value of the contextControlCode property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getContextControlCode() {
    // No default is supplied, so an absent attribute gives null.
    return contextControlCode;
  }



  /**
   * Sets the value of the contextControlCode property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setContextControlCode( String value ) {
    this.contextControlCode = value;
  }



  /**
   * Gets the value of the negationInd property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isNegationInd() {
    // As with inversionInd, null means absent; compare with Boolean.TRUE rather than unboxing.
    return negationInd;
  }



  /**
   * Sets the value of the negationInd property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setNegationInd( Boolean value ) {
    // Null removes the negationInd attribute, while false writes it explicitly.
    this.negationInd = value;
  }

}
