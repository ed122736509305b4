package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dordenia.server.gateway.telus.wsib.generated package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ADPostalCode_QNAME = new QName("urn:hl7-org:v3", "postalCode");
    private final static QName _ENFamily_QNAME = new QName("urn:hl7-org:v3", "family");
    private final static QName _ENGiven_QNAME = new QName("urn:hl7-org:v3", "given");
    private final static QName _MCAIMT700201Subject2InvoiceAdjudicationRequest_QNAME = new QName("urn:hl7-org:v3", "invoiceAdjudicationRequest");
    private final static QName _AcknowledgementMessageAcknowledgement_QNAME = new QName("urn:hl7-org:v3", "acknowledgement");
    private final static QName _ActRelationshipChoice1_QNAME = new QName("urn:hl7-org:v3", "choice1");
    private final static QName _ActRelationshipJustifiedInvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "justifiedInvoiceElementGroup");
    private final static QName _ActRelationshipSource_QNAME = new QName("urn:hl7-org:v3", "source");
    private final static QName _ActRelationshipSubjectPolicyConsent_QNAME = new QName("urn:hl7-org:v3", "subjectPolicyConsent");
    private final static QName _ActRelationshipTargetAct1_QNAME = new QName("urn:hl7-org:v3", "targetAct1");
    private final static QName _ActRelationshipActChoice_QNAME = new QName("urn:hl7-org:v3", "actChoice");
    private final static QName _ActRelationshipAuthorizingPreviousResultsCrossReference_QNAME = new QName("urn:hl7-org:v3", "authorizingPreviousResultsCrossReference");
    private final static QName _ActRelationshipCoveringPolicyOrAccount_QNAME = new QName("urn:hl7-org:v3", "coveringPolicyOrAccount");
    private final static QName _ActRelationshipInvoiceElementChoice_QNAME = new QName("urn:hl7-org:v3", "invoiceElementChoice");
    private final static QName _ActRelationshipJustifyingInvoiceElementOverride_QNAME = new QName("urn:hl7-org:v3", "justifyingInvoiceElementOverride");
    private final static QName _ActRelationshipJustifyingPaymentRequestOverride_QNAME = new QName("urn:hl7-org:v3", "justifyingPaymentRequestOverride");
    private final static QName _ActRelationshipOutcomeAdjudicatedInvoiceElement_QNAME = new QName("urn:hl7-org:v3", "outcomeAdjudicatedInvoiceElement");
    private final static QName _ActRelationshipPertinentAccident_QNAME = new QName("urn:hl7-org:v3", "pertinentAccident");
    private final static QName _ActRelationshipPertinentActChoice_QNAME = new QName("urn:hl7-org:v3", "pertinentActChoice");
    private final static QName _ActRelationshipPertinentActEventRelatedNotification_QNAME = new QName("urn:hl7-org:v3", "pertinentActEventRelatedNotification");
    private final static QName _ActRelationshipPertinentAdjudicationResultInformation_QNAME = new QName("urn:hl7-org:v3", "pertinentAdjudicationResultInformation");
    private final static QName _ActRelationshipPertinentChoice_QNAME = new QName("urn:hl7-org:v3", "pertinentChoice");
    private final static QName _ActRelationshipPertinentEncounterEvent_QNAME = new QName("urn:hl7-org:v3", "pertinentEncounterEvent");
    private final static QName _ActRelationshipPertinentHealthDocumentAttachment_QNAME = new QName("urn:hl7-org:v3", "pertinentHealthDocumentAttachment");
    private final static QName _ActRelationshipPertinentProcedureEvent_QNAME = new QName("urn:hl7-org:v3", "pertinentProcedureEvent");
    private final static QName _ActRelationshipPertinenttargetAct_QNAME = new QName("urn:hl7-org:v3", "pertinenttargetAct");
    private final static QName _ActRelationshipPriorFinancialContract_QNAME = new QName("urn:hl7-org:v3", "priorFinancialContract");
    private final static QName _ActRelationshipReferredToAdjudicationResults_QNAME = new QName("urn:hl7-org:v3", "referredToAdjudicationResults");
    private final static QName _ActRelationshipTarget_QNAME = new QName("urn:hl7-org:v3", "target");
    private final static QName _AttentionLineTransmission_QNAME = new QName("urn:hl7-org:v3", "transmission");
    private final static QName _COCTMT090100PersonPlayedRole2_QNAME = new QName("urn:hl7-org:v3", "playedRole2");
    private final static QName _COCTMT090100PersonRoleName_QNAME = new QName("urn:hl7-org:v3", "roleName");
    private final static QName _COCTMT090100RoleOtherScopingOrganization_QNAME = new QName("urn:hl7-org:v3", "scopingOrganization");
    private final static QName _COCTMT090300AssignedEntityRepresentedOrganization_QNAME = new QName("urn:hl7-org:v3", "representedOrganization");
    private final static QName _COCTMT090300DevicePlayedRole2_QNAME = new QName("urn:hl7-org:v3", "playedRole2");
    private final static QName _COCTMT090300DeviceRoleName_QNAME = new QName("urn:hl7-org:v3", "roleName");
    private final static QName _COCTMT500000CoveredPartyUnderwritingOrganization_QNAME = new QName("urn:hl7-org:v3", "underwritingOrganization");
    private final static QName _COCTMT500000PolicyHolderUnderwritingOrganization_QNAME = new QName("urn:hl7-org:v3", "underwritingOrganization");
    private final static QName _ControlActQueryEvent_QNAME = new QName("urn:hl7-org:v3", "queryEvent");
    private final static QName _MCAIMT700201Subject2InvoiceAdjudicationResults_QNAME = new QName("urn:hl7-org:v3", "invoiceAdjudicationResults");
    private final static QName _MCAIMT700201Subject2CancelInvoiceRequest_QNAME = new QName("urn:hl7-org:v3", "cancelInvoiceRequest");
    private final static QName _MCAIMT700201Subject2CancelInvoiceResults_QNAME = new QName("urn:hl7-org:v3", "cancelInvoiceResults");
    private final static QName _MCAIMT700201Subject2Payment_QNAME = new QName("urn:hl7-org:v3", "payment");
    private final static QName _MCAIMT700201Subject2PaymentAdviceDetail_QNAME = new QName("urn:hl7-org:v3", "paymentAdviceDetail");
    private final static QName _MessageControlAct_QNAME = new QName("urn:hl7-org:v3", "controlAct");
    private final static QName _ParameterQueryByParameter_QNAME = new QName("urn:hl7-org:v3", "queryByParameter");
    private final static QName _ParameterParameterList_QNAME = new QName("urn:hl7-org:v3", "parameterList");
    private final static QName _ParticipationAct_QNAME = new QName("urn:hl7-org:v3", "act");
    private final static QName _ParticipationAdjudicatorRole_QNAME = new QName("urn:hl7-org:v3", "adjudicatorRole");
    private final static QName _ParticipationContactParty_QNAME = new QName("urn:hl7-org:v3", "contactParty");
    private final static QName _ParticipationCoveredPartyAsPatient_QNAME = new QName("urn:hl7-org:v3", "coveredPartyAsPatient");
    private final static QName _ParticipationIdentifiedEntity_QNAME = new QName("urn:hl7-org:v3", "identifiedEntity");
    private final static QName _ParticipationPolicyHolder_QNAME = new QName("urn:hl7-org:v3", "policyHolder");
    private final static QName _ParticipationRole_QNAME = new QName("urn:hl7-org:v3", "role");
    private final static QName _ParticipationRoleCaseParticipant_QNAME = new QName("urn:hl7-org:v3", "roleCaseParticipant");
    private final static QName _ParticipationRoleEncounterLocation_QNAME = new QName("urn:hl7-org:v3", "roleEncounterLocation");
    private final static QName _ParticipationRolePerformer_QNAME = new QName("urn:hl7-org:v3", "rolePerformer");
    private final static QName _ParticipationSpecimenRole_QNAME = new QName("urn:hl7-org:v3", "specimenRole");
    private final static QName _QueryEventControlAct_QNAME = new QName("urn:hl7-org:v3", "controlAct");
    private final static QName _SelectionExpressionLeftSide_QNAME = new QName("urn:hl7-org:v3", "leftSide");
    private final static QName _SelectionExpressionQueryBySelection_QNAME = new QName("urn:hl7-org:v3", "queryBySelection");
    private final static QName _SelectionExpressionRightSide_QNAME = new QName("urn:hl7-org:v3", "rightSide");
    private final static QName _SortControlQuerySpec_QNAME = new QName("urn:hl7-org:v3", "querySpec");
    private final static QName _TransmissionBatch_QNAME = new QName("urn:hl7-org:v3", "batch");
    private final static QName _ADDelimiter_QNAME = new QName("urn:hl7-org:v3", "delimiter");
    private final static QName _ADCountry_QNAME = new QName("urn:hl7-org:v3", "country");
    private final static QName _ADState_QNAME = new QName("urn:hl7-org:v3", "state");
    private final static QName _ADCounty_QNAME = new QName("urn:hl7-org:v3", "county");
    private final static QName _ADCity_QNAME = new QName("urn:hl7-org:v3", "city");
    private final static QName _ADStreetAddressLine_QNAME = new QName("urn:hl7-org:v3", "streetAddressLine");
    private final static QName _ADHouseNumber_QNAME = new QName("urn:hl7-org:v3", "houseNumber");
    private final static QName _ADDirection_QNAME = new QName("urn:hl7-org:v3", "direction");
    private final static QName _ADStreetName_QNAME = new QName("urn:hl7-org:v3", "streetName");
    private final static QName _ADPostBox_QNAME = new QName("urn:hl7-org:v3", "postBox");
    private final static QName _ADAdditionalLocator_QNAME = new QName("urn:hl7-org:v3", "additionalLocator");
    private final static QName _ADCensusTract_QNAME = new QName("urn:hl7-org:v3", "censusTract");
    private final static QName _ENDelimiter_QNAME = new QName("urn:hl7-org:v3", "delimiter");
    private final static QName _ENPrefix_QNAME = new QName("urn:hl7-org:v3", "prefix");
    private final static QName _ENSuffix_QNAME = new QName("urn:hl7-org:v3", "suffix");
    private final static QName _CRName_QNAME = new QName("urn:hl7-org:v3", "name");
    private final static QName _CRValue_QNAME = new QName("urn:hl7-org:v3", "value");
    private final static QName _OriginalText_QNAME = new QName("urn:hl7-org:v3", "originalText");
    private final static QName _Qualifier_QNAME = new QName("urn:hl7-org:v3", "qualifier");
    private final static QName _Translation_QNAME = new QName("urn:hl7-org:v3", "translation");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dordenia.server.gateway.telus.wsib.generated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TS }
     * 
     */
    public TS createTS() {
        return new TS();
    }

    /**
     * Create an instance of {@link CS }
     * 
     */
    public CS createCS() {
        return new CS();
    }

    /**
     * Create an instance of {@link CommunicationFunctionTypeCode }
     * 
     */
    public CommunicationFunctionTypeCode createCommunicationFunctionTypeCode() {
        return new CommunicationFunctionTypeCode();
    }

    /**
     * Create an instance of {@link INT }
     * 
     */
    public INT createINT() {
        return new INT();
    }

    /**
     * Create an instance of {@link MCCIMT000100AttentionLine }
     * 
     */
    public MCCIMT000100AttentionLine createMCCIMT000100AttentionLine() {
        return new MCCIMT000100AttentionLine();
    }

    /**
     * Create an instance of {@link MO }
     * 
     */
    public MO createMO() {
        return new MO();
    }

    /**
     * Create an instance of {@link AD }
     * 
     */
    public AD createAD() {
        return new AD();
    }

    /**
     * Create an instance of {@link BL }
     * 
     */
    public BL createBL() {
        return new BL();
    }

    /**
     * Create an instance of {@link CD }
     * 
     */
    public CD createCD() {
        return new CD();
    }

    /**
     * Create an instance of {@link CE }
     * 
     */
    public CE createCE() {
        return new CE();
    }

    /**
     * Create an instance of {@link COCTMT240000ServiceDeliveryLocation }
     * 
     */
    public COCTMT240000ServiceDeliveryLocation createCOCTMT240000ServiceDeliveryLocation() {
        return new COCTMT240000ServiceDeliveryLocation();
    }

    /**
     * Create an instance of {@link COCTMT290000BillableClinicalService }
     * 
     */
    public COCTMT290000BillableClinicalService createCOCTMT290000BillableClinicalService() {
        return new COCTMT290000BillableClinicalService();
    }

    /**
     * Create an instance of {@link COCTMT290000HealthCareProvider }
     * 
     */
    public COCTMT290000HealthCareProvider createCOCTMT290000HealthCareProvider() {
        return new COCTMT290000HealthCareProvider();
    }

    /**
     * Create an instance of {@link COCTMT290000ResponsibleProvider }
     * 
     */
    public COCTMT290000ResponsibleProvider createCOCTMT290000ResponsibleProvider() {
        return new COCTMT290000ResponsibleProvider();
    }

    /**
     * Create an instance of {@link COCTMT290000ServiceLocation }
     * 
     */
    public COCTMT290000ServiceLocation createCOCTMT290000ServiceLocation() {
        return new COCTMT290000ServiceLocation();
    }

    /**
     * Create an instance of {@link COCTMT290000ServiceLocation.Participant }
     * 
     */
    public COCTMT290000ServiceLocation.Participant createCOCTMT290000ServiceLocationParticipant() {
        return new COCTMT290000ServiceLocation.Participant();
    }

    /**
     * Create an instance of {@link EN }
     * 
     */
    public EN createEN() {
        return new EN();
    }

    /**
     * Create an instance of {@link AD.PostalCode }
     * 
     */
    public AD.PostalCode createADPostalCode() {
        return new AD.PostalCode();
    }

    /**
     * Create an instance of {@link EN.Family }
     * 
     */
    public EN.Family createENFamily() {
        return new EN.Family();
    }

    /**
     * Create an instance of {@link EN.Given }
     * 
     */
    public EN.Given createENGiven() {
        return new EN.Given();
    }

    /**
     * Create an instance of {@link FICRMT600499CarrierRole }
     * 
     */
    public FICRMT600499CarrierRole createFICRMT600499CarrierRole() {
        return new FICRMT600499CarrierRole();
    }

    /**
     * Create an instance of {@link FICRMT600499CoveredPartyAsPatient }
     * 
     */
    public FICRMT600499CoveredPartyAsPatient createFICRMT600499CoveredPartyAsPatient() {
        return new FICRMT600499CoveredPartyAsPatient();
    }

    /**
     * Create an instance of {@link FICRMT600499CoveredPartyAsPatient.CoveredParty }
     * 
     */
    public FICRMT600499CoveredPartyAsPatient.CoveredParty createFICRMT600499CoveredPartyAsPatientCoveredParty() {
        return new FICRMT600499CoveredPartyAsPatient.CoveredParty();
    }

    /**
     * Create an instance of {@link FICRMT600499CoveredPartyAsPatientPerson }
     * 
     */
    public FICRMT600499CoveredPartyAsPatientPerson createFICRMT600499CoveredPartyAsPatientPerson() {
        return new FICRMT600499CoveredPartyAsPatientPerson();
    }

    /**
     * Create an instance of {@link FICRMT600499InvoiceElementComponent }
     * 
     */
    public FICRMT600499InvoiceElementComponent createFICRMT600499InvoiceElementComponent() {
        return new FICRMT600499InvoiceElementComponent();
    }

    /**
     * Create an instance of {@link FICRMT600499InvoiceElementCoverage }
     * 
     */
    public FICRMT600499InvoiceElementCoverage createFICRMT600499InvoiceElementCoverage() {
        return new FICRMT600499InvoiceElementCoverage();
    }

    /**
     * Create an instance of {@link FICRMT600499InvoiceElementDetail }
     * 
     */
    public FICRMT600499InvoiceElementDetail createFICRMT600499InvoiceElementDetail() {
        return new FICRMT600499InvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT600499InvoiceElementGroup }
     * 
     */
    public FICRMT600499InvoiceElementGroup createFICRMT600499InvoiceElementGroup() {
        return new FICRMT600499InvoiceElementGroup();
    }

    /**
     * Create an instance of {@link FICRMT600499InvoiceElementReason }
     * 
     */
    public FICRMT600499InvoiceElementReason createFICRMT600499InvoiceElementReason() {
        return new FICRMT600499InvoiceElementReason();
    }

    /**
     * Create an instance of {@link FICRMT600499InvoiceElementReason.JustifiedAct }
     * 
     */
    public FICRMT600499InvoiceElementReason.JustifiedAct createFICRMT600499InvoiceElementReasonJustifiedAct() {
        return new FICRMT600499InvoiceElementReason.JustifiedAct();
    }

    /**
     * Create an instance of {@link FICRMT600499PaymentRequest }
     * 
     */
    public FICRMT600499PaymentRequest createFICRMT600499PaymentRequest() {
        return new FICRMT600499PaymentRequest();
    }

    /**
     * Create an instance of {@link FICRMT600499PaymentRequestReason }
     * 
     */
    public FICRMT600499PaymentRequestReason createFICRMT600499PaymentRequestReason() {
        return new FICRMT600499PaymentRequestReason();
    }

    /**
     * Create an instance of {@link FICRMT600499PolicyBeneficiary }
     * 
     */
    public FICRMT600499PolicyBeneficiary createFICRMT600499PolicyBeneficiary() {
        return new FICRMT600499PolicyBeneficiary();
    }

    /**
     * Create an instance of {@link FICRMT600499PolicyOrAccount }
     * 
     */
    public FICRMT600499PolicyOrAccount createFICRMT600499PolicyOrAccount() {
        return new FICRMT600499PolicyOrAccount();
    }

    /**
     * Create an instance of {@link FICRMT600499PolicyUnderwriter }
     * 
     */
    public FICRMT600499PolicyUnderwriter createFICRMT600499PolicyUnderwriter() {
        return new FICRMT600499PolicyUnderwriter();
    }

    /**
     * Create an instance of {@link IVLTS }
     * 
     */
    public IVLTS createIVLTS() {
        return new IVLTS();
    }

    /**
     * Create an instance of {@link MCAIMT700201ControlActProcess }
     * 
     */
    public MCAIMT700201ControlActProcess createMCAIMT700201ControlActProcess() {
        return new MCAIMT700201ControlActProcess();
    }

    /**
     * Create an instance of {@link MCAIMT700201Subject2 }
     * 
     */
    public MCAIMT700201Subject2 createMCAIMT700201Subject2() {
        return new MCAIMT700201Subject2();
    }

    /**
     * Create an instance of {@link MCCIMT000100CommunicationFunctionRcv }
     * 
     */
    public MCCIMT000100CommunicationFunctionRcv createMCCIMT000100CommunicationFunctionRcv() {
        return new MCCIMT000100CommunicationFunctionRcv();
    }

    /**
     * Create an instance of {@link MCCIMT000100CommunicationFunctionSnd }
     * 
     */
    public MCCIMT000100CommunicationFunctionSnd createMCCIMT000100CommunicationFunctionSnd() {
        return new MCCIMT000100CommunicationFunctionSnd();
    }

    /**
     * Create an instance of {@link MCCIMT000100DeviceRcv }
     * 
     */
    public MCCIMT000100DeviceRcv createMCCIMT000100DeviceRcv() {
        return new MCCIMT000100DeviceRcv();
    }

    /**
     * Create an instance of {@link MCCIMT000100DeviceSnd }
     * 
     */
    public MCCIMT000100DeviceSnd createMCCIMT000100DeviceSnd() {
        return new MCCIMT000100DeviceSnd();
    }

    /**
     * Create an instance of {@link MCCIMT000100Message }
     * 
     */
    public MCCIMT000100Message createMCCIMT000100Message() {
        return new MCCIMT000100Message();
    }

    /**
     * Create an instance of {@link MessageAcceptAckCode }
     * 
     */
    public MessageAcceptAckCode createMessageAcceptAckCode() {
        return new MessageAcceptAckCode();
    }

    /**
     * Create an instance of {@link MessageApplicationAckCode }
     * 
     */
    public MessageApplicationAckCode createMessageApplicationAckCode() {
        return new MessageApplicationAckCode();
    }

    /**
     * Create an instance of {@link MessageProcessingCode }
     * 
     */
    public MessageProcessingCode createMessageProcessingCode() {
        return new MessageProcessingCode();
    }

    /**
     * Create an instance of {@link MessageProcessingModeCode }
     * 
     */
    public MessageProcessingModeCode createMessageProcessingModeCode() {
        return new MessageProcessingModeCode();
    }

    /**
     * Create an instance of {@link NeCST }
     * 
     */
    public NeCST createNeCST() {
        return new NeCST();
    }

    /**
     * Create an instance of {@link RTOMOPQ }
     * 
     */
    public RTOMOPQ createRTOMOPQ() {
        return new RTOMOPQ();
    }

    /**
     * Create an instance of {@link RTOMOPQ.Numerator }
     * 
     */
    public RTOMOPQ.Numerator createRTOMOPQNumerator() {
        return new RTOMOPQ.Numerator();
    }

    /**
     * Create an instance of {@link RTOMOPQ.Denominator }
     * 
     */
    public RTOMOPQ.Denominator createRTOMOPQDenominator() {
        return new RTOMOPQ.Denominator();
    }

    /**
     * Create an instance of {@link RTOPQPQ }
     * 
     */
    public RTOPQPQ createRTOPQPQ() {
        return new RTOPQPQ();
    }

    /**
     * Create an instance of {@link RTOPQPQ.Numerator }
     * 
     */
    public RTOPQPQ.Numerator createRTOPQPQNumerator() {
        return new RTOPQPQ.Numerator();
    }

    /**
     * Create an instance of {@link RTOPQPQ.Denominator }
     * 
     */
    public RTOPQPQ.Denominator createRTOPQPQDenominator() {
        return new RTOPQPQ.Denominator();
    }

    /**
     * Create an instance of {@link SC }
     * 
     */
    public SC createSC() {
        return new SC();
    }

    /**
     * Create an instance of {@link ST }
     * 
     */
    public ST createST() {
        return new ST();
    }

    /**
     * Create an instance of {@link SXCMTS }
     * 
     */
    public SXCMTS createSXCMTS() {
        return new SXCMTS();
    }

    /**
     * Create an instance of {@link Usip3 }
     * 
     */
    public Usip3 createUsip3() {
        return new Usip3();
    }

    /**
     * Create an instance of {@link Usip3Response }
     * 
     */
    public Usip3Response createUsip3Response() {
        return new Usip3Response();
    }

    /**
     * Create an instance of {@link MCCIMT000300Message }
     * 
     */
    public MCCIMT000300Message createMCCIMT000300Message() {
        return new MCCIMT000300Message();
    }

    /**
     * Create an instance of {@link MCCIMT000300Acknowledgement }
     * 
     */
    public MCCIMT000300Acknowledgement createMCCIMT000300Acknowledgement() {
        return new MCCIMT000300Acknowledgement();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.PostalCode }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "postalCode", scope = AD.class)
    public JAXBElement<AD.PostalCode> createADPostalCode(AD.PostalCode value) {
        return new JAXBElement<AD.PostalCode>(_ADPostalCode_QNAME, AD.PostalCode.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EN.Family }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "family", scope = EN.class)
    public JAXBElement<EN.Family> createENFamily(EN.Family value) {
        return new JAXBElement<EN.Family>(_ENFamily_QNAME, EN.Family.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EN.Given }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "given", scope = EN.class)
    public JAXBElement<EN.Given> createENGiven(EN.Given value) {
        return new JAXBElement<EN.Given>(_ENGiven_QNAME, EN.Given.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600499PaymentRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "invoiceAdjudicationRequest", scope = MCAIMT700201Subject2.class)
    public JAXBElement<FICRMT600499PaymentRequest> createMCAIMT700201Subject2InvoiceAdjudicationRequest(FICRMT600499PaymentRequest value) {
        return new JAXBElement<FICRMT600499PaymentRequest>(_MCAIMT700201Subject2InvoiceAdjudicationRequest_QNAME, FICRMT600499PaymentRequest.class, MCAIMT700201Subject2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Acknowledgement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "acknowledgement", scope = AcknowledgementMessage.class)
    public JAXBElement<Acknowledgement> createAcknowledgementMessageAcknowledgement(Acknowledgement value) {
        return new JAXBElement<Acknowledgement>(_AcknowledgementMessageAcknowledgement_QNAME, Acknowledgement.class, AcknowledgementMessage.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Act }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "choice1", scope = ActRelationship.class)
    public JAXBElement<Act> createActRelationshipChoice1(Act value) {
        return new JAXBElement<Act>(_ActRelationshipChoice1_QNAME, Act.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InvoiceElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "justifiedInvoiceElementGroup", scope = ActRelationship.class)
    public JAXBElement<InvoiceElement> createActRelationshipJustifiedInvoiceElementGroup(InvoiceElement value) {
        return new JAXBElement<InvoiceElement>(_ActRelationshipJustifiedInvoiceElementGroup_QNAME, InvoiceElement.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Act }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "source", scope = ActRelationship.class)
    public JAXBElement<Act> createActRelationshipSource(Act value) {
        return new JAXBElement<Act>(_ActRelationshipSource_QNAME, Act.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "subjectPolicyConsent", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipSubjectPolicyConsent(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipSubjectPolicyConsent_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Act }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "targetAct1", scope = ActRelationship.class)
    public JAXBElement<Act> createActRelationshipTargetAct1(Act value) {
        return new JAXBElement<Act>(_ActRelationshipTargetAct1_QNAME, Act.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SubstanceAdministration }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "actChoice", scope = ActRelationship.class)
    public JAXBElement<SubstanceAdministration> createActRelationshipActChoice(SubstanceAdministration value) {
        return new JAXBElement<SubstanceAdministration>(_ActRelationshipActChoice_QNAME, SubstanceAdministration.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "authorizingPreviousResultsCrossReference", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipAuthorizingPreviousResultsCrossReference(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipAuthorizingPreviousResultsCrossReference_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FinancialContract }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "coveringPolicyOrAccount", scope = ActRelationship.class)
    public JAXBElement<FinancialContract> createActRelationshipCoveringPolicyOrAccount(FinancialContract value) {
        return new JAXBElement<FinancialContract>(_ActRelationshipCoveringPolicyOrAccount_QNAME, FinancialContract.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InvoiceElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "invoiceElementChoice", scope = ActRelationship.class)
    public JAXBElement<InvoiceElement> createActRelationshipInvoiceElementChoice(InvoiceElement value) {
        return new JAXBElement<InvoiceElement>(_ActRelationshipInvoiceElementChoice_QNAME, InvoiceElement.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Observation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "justifyingInvoiceElementOverride", scope = ActRelationship.class)
    public JAXBElement<Observation> createActRelationshipJustifyingInvoiceElementOverride(Observation value) {
        return new JAXBElement<Observation>(_ActRelationshipJustifyingInvoiceElementOverride_QNAME, Observation.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Observation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "justifyingPaymentRequestOverride", scope = ActRelationship.class)
    public JAXBElement<Observation> createActRelationshipJustifyingPaymentRequestOverride(Observation value) {
        return new JAXBElement<Observation>(_ActRelationshipJustifyingPaymentRequestOverride_QNAME, Observation.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InvoiceElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "outcomeAdjudicatedInvoiceElement", scope = ActRelationship.class)
    public JAXBElement<InvoiceElement> createActRelationshipOutcomeAdjudicatedInvoiceElement(InvoiceElement value) {
        return new JAXBElement<InvoiceElement>(_ActRelationshipOutcomeAdjudicatedInvoiceElement_QNAME, InvoiceElement.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentAccident", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipPertinentAccident(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipPertinentAccident_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Act }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentActChoice", scope = ActRelationship.class)
    public JAXBElement<Act> createActRelationshipPertinentActChoice(Act value) {
        return new JAXBElement<Act>(_ActRelationshipPertinentActChoice_QNAME, Act.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentActEventRelatedNotification", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipPertinentActEventRelatedNotification(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipPertinentActEventRelatedNotification_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Observation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentAdjudicationResultInformation", scope = ActRelationship.class)
    public JAXBElement<Observation> createActRelationshipPertinentAdjudicationResultInformation(Observation value) {
        return new JAXBElement<Observation>(_ActRelationshipPertinentAdjudicationResultInformation_QNAME, Observation.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentChoice", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipPertinentChoice(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipPertinentChoice_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PatientEncounter }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentEncounterEvent", scope = ActRelationship.class)
    public JAXBElement<PatientEncounter> createActRelationshipPertinentEncounterEvent(PatientEncounter value) {
        return new JAXBElement<PatientEncounter>(_ActRelationshipPertinentEncounterEvent_QNAME, PatientEncounter.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Observation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentHealthDocumentAttachment", scope = ActRelationship.class)
    public JAXBElement<Observation> createActRelationshipPertinentHealthDocumentAttachment(Observation value) {
        return new JAXBElement<Observation>(_ActRelationshipPertinentHealthDocumentAttachment_QNAME, Observation.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Procedure }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentProcedureEvent", scope = ActRelationship.class)
    public JAXBElement<Procedure> createActRelationshipPertinentProcedureEvent(Procedure value) {
        return new JAXBElement<Procedure>(_ActRelationshipPertinentProcedureEvent_QNAME, Procedure.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinenttargetAct", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipPertinenttargetAct(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipPertinenttargetAct_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FinancialContract }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "priorFinancialContract", scope = ActRelationship.class)
    public JAXBElement<FinancialContract> createActRelationshipPriorFinancialContract(FinancialContract value) {
        return new JAXBElement<FinancialContract>(_ActRelationshipPriorFinancialContract_QNAME, FinancialContract.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "referredToAdjudicationResults", scope = ActRelationship.class)
    public JAXBElement<ActHeir> createActRelationshipReferredToAdjudicationResults(ActHeir value) {
        return new JAXBElement<ActHeir>(_ActRelationshipReferredToAdjudicationResults_QNAME, ActHeir.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Act }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "target", scope = ActRelationship.class)
    public JAXBElement<Act> createActRelationshipTarget(Act value) {
        return new JAXBElement<Act>(_ActRelationshipTarget_QNAME, Act.class, ActRelationship.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Transmission }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "transmission", scope = AttentionLine.class)
    public JAXBElement<Transmission> createAttentionLineTransmission(Transmission value) {
        return new JAXBElement<Transmission>(_AttentionLineTransmission_QNAME, Transmission.class, AttentionLine.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090100Person.PlayedRole2 }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "playedRole2", scope = COCTMT090100Person.class)
    public JAXBElement<COCTMT090100Person.PlayedRole2> createCOCTMT090100PersonPlayedRole2(COCTMT090100Person.PlayedRole2 value) {
        return new JAXBElement<COCTMT090100Person.PlayedRole2>(_COCTMT090100PersonPlayedRole2_QNAME, COCTMT090100Person.PlayedRole2.class, COCTMT090100Person.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090100Person.RoleName }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "roleName", scope = COCTMT090100Person.class)
    public JAXBElement<COCTMT090100Person.RoleName> createCOCTMT090100PersonRoleName(COCTMT090100Person.RoleName value) {
        return new JAXBElement<COCTMT090100Person.RoleName>(_COCTMT090100PersonRoleName_QNAME, COCTMT090100Person.RoleName.class, COCTMT090100Person.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090100RoleOther.ScopingOrganization }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "scopingOrganization", scope = COCTMT090100RoleOther.class)
    public JAXBElement<COCTMT090100RoleOther.ScopingOrganization> createCOCTMT090100RoleOtherScopingOrganization(COCTMT090100RoleOther.ScopingOrganization value) {
        return new JAXBElement<COCTMT090100RoleOther.ScopingOrganization>(_COCTMT090100RoleOtherScopingOrganization_QNAME, COCTMT090100RoleOther.ScopingOrganization.class, COCTMT090100RoleOther.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090300AssignedEntity.RepresentedOrganization }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "representedOrganization", scope = COCTMT090300AssignedEntity.class)
    public JAXBElement<COCTMT090300AssignedEntity.RepresentedOrganization> createCOCTMT090300AssignedEntityRepresentedOrganization(COCTMT090300AssignedEntity.RepresentedOrganization value) {
        return new JAXBElement<COCTMT090300AssignedEntity.RepresentedOrganization>(_COCTMT090300AssignedEntityRepresentedOrganization_QNAME, COCTMT090300AssignedEntity.RepresentedOrganization.class, COCTMT090300AssignedEntity.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090300Device.PlayedRole2 }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "playedRole2", scope = COCTMT090300Device.class)
    public JAXBElement<COCTMT090300Device.PlayedRole2> createCOCTMT090300DevicePlayedRole2(COCTMT090300Device.PlayedRole2 value) {
        return new JAXBElement<COCTMT090300Device.PlayedRole2>(_COCTMT090300DevicePlayedRole2_QNAME, COCTMT090300Device.PlayedRole2.class, COCTMT090300Device.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090300Device.RoleName }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "roleName", scope = COCTMT090300Device.class)
    public JAXBElement<COCTMT090300Device.RoleName> createCOCTMT090300DeviceRoleName(COCTMT090300Device.RoleName value) {
        return new JAXBElement<COCTMT090300Device.RoleName>(_COCTMT090300DeviceRoleName_QNAME, COCTMT090300Device.RoleName.class, COCTMT090300Device.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT500000CoveredParty.UnderwritingOrganization }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "underwritingOrganization", scope = COCTMT500000CoveredParty.class)
    public JAXBElement<COCTMT500000CoveredParty.UnderwritingOrganization> createCOCTMT500000CoveredPartyUnderwritingOrganization(COCTMT500000CoveredParty.UnderwritingOrganization value) {
        return new JAXBElement<COCTMT500000CoveredParty.UnderwritingOrganization>(_COCTMT500000CoveredPartyUnderwritingOrganization_QNAME, COCTMT500000CoveredParty.UnderwritingOrganization.class, COCTMT500000CoveredParty.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT500000PolicyHolder.UnderwritingOrganization }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "underwritingOrganization", scope = COCTMT500000PolicyHolder.class)
    public JAXBElement<COCTMT500000PolicyHolder.UnderwritingOrganization> createCOCTMT500000PolicyHolderUnderwritingOrganization(COCTMT500000PolicyHolder.UnderwritingOrganization value) {
        return new JAXBElement<COCTMT500000PolicyHolder.UnderwritingOrganization>(_COCTMT500000PolicyHolderUnderwritingOrganization_QNAME, COCTMT500000PolicyHolder.UnderwritingOrganization.class, COCTMT500000PolicyHolder.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "queryEvent", scope = ControlAct.class)
    public JAXBElement<QueryEvent> createControlActQueryEvent(QueryEvent value) {
        return new JAXBElement<QueryEvent>(_ControlActQueryEvent_QNAME, QueryEvent.class, ControlAct.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610499PaymentIntent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "invoiceAdjudicationResults", scope = MCAIMT700201Subject2.class)
    public JAXBElement<FICRMT610499PaymentIntent> createMCAIMT700201Subject2InvoiceAdjudicationResults(FICRMT610499PaymentIntent value) {
        return new JAXBElement<FICRMT610499PaymentIntent>(_MCAIMT700201Subject2InvoiceAdjudicationResults_QNAME, FICRMT610499PaymentIntent.class, MCAIMT700201Subject2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT620199PaymentRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "cancelInvoiceRequest", scope = MCAIMT700201Subject2.class)
    public JAXBElement<FICRMT620199PaymentRequest> createMCAIMT700201Subject2CancelInvoiceRequest(FICRMT620199PaymentRequest value) {
        return new JAXBElement<FICRMT620199PaymentRequest>(_MCAIMT700201Subject2CancelInvoiceRequest_QNAME, FICRMT620199PaymentRequest.class, MCAIMT700201Subject2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT630199PaymentRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "cancelInvoiceResults", scope = MCAIMT700201Subject2.class)
    public JAXBElement<FICRMT630199PaymentRequest> createMCAIMT700201Subject2CancelInvoiceResults(FICRMT630199PaymentRequest value) {
        return new JAXBElement<FICRMT630199PaymentRequest>(_MCAIMT700201Subject2CancelInvoiceResults_QNAME, FICRMT630199PaymentRequest.class, MCAIMT700201Subject2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT700199Payment }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "payment", scope = MCAIMT700201Subject2.class)
    public JAXBElement<FICRMT700199Payment> createMCAIMT700201Subject2Payment(FICRMT700199Payment value) {
        return new JAXBElement<FICRMT700199Payment>(_MCAIMT700201Subject2Payment_QNAME, FICRMT700199Payment.class, MCAIMT700201Subject2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT710199Payment }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "paymentAdviceDetail", scope = MCAIMT700201Subject2.class)
    public JAXBElement<FICRMT710199Payment> createMCAIMT700201Subject2PaymentAdviceDetail(FICRMT710199Payment value) {
        return new JAXBElement<FICRMT710199Payment>(_MCAIMT700201Subject2PaymentAdviceDetail_QNAME, FICRMT710199Payment.class, MCAIMT700201Subject2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ControlAct }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlAct", scope = Message.class)
    public JAXBElement<ControlAct> createMessageControlAct(ControlAct value) {
        return new JAXBElement<ControlAct>(_MessageControlAct_QNAME, ControlAct.class, Message.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryByParameter }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "queryByParameter", scope = Parameter.class)
    public JAXBElement<QueryByParameter> createParameterQueryByParameter(QueryByParameter value) {
        return new JAXBElement<QueryByParameter>(_ParameterQueryByParameter_QNAME, QueryByParameter.class, Parameter.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ParameterList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "parameterList", scope = Parameter.class)
    public JAXBElement<ParameterList> createParameterParameterList(ParameterList value) {
        return new JAXBElement<ParameterList>(_ParameterParameterList_QNAME, ParameterList.class, Parameter.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Act }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "act", scope = Participation.class)
    public JAXBElement<Act> createParticipationAct(Act value) {
        return new JAXBElement<Act>(_ParticipationAct_QNAME, Act.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatorRole", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationAdjudicatorRole(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationAdjudicatorRole_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "contactParty", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationContactParty(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationContactParty_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "coveredPartyAsPatient", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationCoveredPartyAsPatient(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationCoveredPartyAsPatient_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "identifiedEntity", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationIdentifiedEntity(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationIdentifiedEntity_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolder", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationPolicyHolder(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationPolicyHolder_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Role }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "role", scope = Participation.class)
    public JAXBElement<Role> createParticipationRole(Role value) {
        return new JAXBElement<Role>(_ParticipationRole_QNAME, Role.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "roleCaseParticipant", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationRoleCaseParticipant(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationRoleCaseParticipant_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "roleEncounterLocation", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationRoleEncounterLocation(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationRoleEncounterLocation_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "rolePerformer", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationRolePerformer(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationRolePerformer_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "specimenRole", scope = Participation.class)
    public JAXBElement<RoleHeir> createParticipationSpecimenRole(RoleHeir value) {
        return new JAXBElement<RoleHeir>(_ParticipationSpecimenRole_QNAME, RoleHeir.class, Participation.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ControlAct }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlAct", scope = QueryEvent.class)
    public JAXBElement<ControlAct> createQueryEventControlAct(ControlAct value) {
        return new JAXBElement<ControlAct>(_QueryEventControlAct_QNAME, ControlAct.class, QueryEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "leftSide", scope = SelectionExpression.class)
    public JAXBElement<LogicalExpression> createSelectionExpressionLeftSide(LogicalExpression value) {
        return new JAXBElement<LogicalExpression>(_SelectionExpressionLeftSide_QNAME, LogicalExpression.class, SelectionExpression.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryBySelection }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "queryBySelection", scope = SelectionExpression.class)
    public JAXBElement<QueryBySelection> createSelectionExpressionQueryBySelection(QueryBySelection value) {
        return new JAXBElement<QueryBySelection>(_SelectionExpressionQueryBySelection_QNAME, QueryBySelection.class, SelectionExpression.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LogicalExpression }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "rightSide", scope = SelectionExpression.class)
    public JAXBElement<LogicalExpression> createSelectionExpressionRightSide(LogicalExpression value) {
        return new JAXBElement<LogicalExpression>(_SelectionExpressionRightSide_QNAME, LogicalExpression.class, SelectionExpression.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QuerySpec }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "querySpec", scope = SortControl.class)
    public JAXBElement<QuerySpec> createSortControlQuerySpec(QuerySpec value) {
        return new JAXBElement<QuerySpec>(_SortControlQuerySpec_QNAME, QuerySpec.class, SortControl.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Batch }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "batch", scope = Transmission.class)
    public JAXBElement<Batch> createTransmissionBatch(Batch value) {
        return new JAXBElement<Batch>(_TransmissionBatch_QNAME, Batch.class, Transmission.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.Delimiter }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "delimiter", scope = AD.class)
    public JAXBElement<AD.Delimiter> createADDelimiter(AD.Delimiter value) {
        return new JAXBElement<AD.Delimiter>(_ADDelimiter_QNAME, AD.Delimiter.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.Country }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "country", scope = AD.class)
    public JAXBElement<AD.Country> createADCountry(AD.Country value) {
        return new JAXBElement<AD.Country>(_ADCountry_QNAME, AD.Country.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.State }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "state", scope = AD.class)
    public JAXBElement<AD.State> createADState(AD.State value) {
        return new JAXBElement<AD.State>(_ADState_QNAME, AD.State.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.County }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "county", scope = AD.class)
    public JAXBElement<AD.County> createADCounty(AD.County value) {
        return new JAXBElement<AD.County>(_ADCounty_QNAME, AD.County.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.City }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "city", scope = AD.class)
    public JAXBElement<AD.City> createADCity(AD.City value) {
        return new JAXBElement<AD.City>(_ADCity_QNAME, AD.City.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.StreetAddressLine }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "streetAddressLine", scope = AD.class)
    public JAXBElement<AD.StreetAddressLine> createADStreetAddressLine(AD.StreetAddressLine value) {
        return new JAXBElement<AD.StreetAddressLine>(_ADStreetAddressLine_QNAME, AD.StreetAddressLine.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.HouseNumber }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "houseNumber", scope = AD.class)
    public JAXBElement<AD.HouseNumber> createADHouseNumber(AD.HouseNumber value) {
        return new JAXBElement<AD.HouseNumber>(_ADHouseNumber_QNAME, AD.HouseNumber.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.Direction }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "direction", scope = AD.class)
    public JAXBElement<AD.Direction> createADDirection(AD.Direction value) {
        return new JAXBElement<AD.Direction>(_ADDirection_QNAME, AD.Direction.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.StreetName }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "streetName", scope = AD.class)
    public JAXBElement<AD.StreetName> createADStreetName(AD.StreetName value) {
        return new JAXBElement<AD.StreetName>(_ADStreetName_QNAME, AD.StreetName.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.PostBox }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "postBox", scope = AD.class)
    public JAXBElement<AD.PostBox> createADPostBox(AD.PostBox value) {
        return new JAXBElement<AD.PostBox>(_ADPostBox_QNAME, AD.PostBox.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.AdditionalLocator }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "additionalLocator", scope = AD.class)
    public JAXBElement<AD.AdditionalLocator> createADAdditionalLocator(AD.AdditionalLocator value) {
        return new JAXBElement<AD.AdditionalLocator>(_ADAdditionalLocator_QNAME, AD.AdditionalLocator.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AD.CensusTract }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "censusTract", scope = AD.class)
    public JAXBElement<AD.CensusTract> createADCensusTract(AD.CensusTract value) {
        return new JAXBElement<AD.CensusTract>(_ADCensusTract_QNAME, AD.CensusTract.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EN.Delimiter }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "delimiter", scope = EN.class)
    public JAXBElement<EN.Delimiter> createENDelimiter(EN.Delimiter value) {
        return new JAXBElement<EN.Delimiter>(_ENDelimiter_QNAME, EN.Delimiter.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EN.Prefix }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "prefix", scope = EN.class)
    public JAXBElement<EN.Prefix> createENPrefix(EN.Prefix value) {
        return new JAXBElement<EN.Prefix>(_ENPrefix_QNAME, EN.Prefix.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EN.Suffix }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "suffix", scope = EN.class)
    public JAXBElement<EN.Suffix> createENSuffix(EN.Suffix value) {
        return new JAXBElement<EN.Suffix>(_ENSuffix_QNAME, EN.Suffix.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CV }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "name", scope = CR.class)
    public JAXBElement<CV> createCRName(CV value) {
        return new JAXBElement<CV>(_CRName_QNAME, CV.class, CR.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CD }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "value", scope = CR.class)
    public JAXBElement<CD> createCRValue(CD value) {
        return new JAXBElement<CD>(_CRValue_QNAME, CD.class, CR.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ED }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "originalText")
    public JAXBElement<ED> createOriginalText(ED value) {
        return new JAXBElement<ED>(_OriginalText_QNAME, ED.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CR }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "qualifier")
    public JAXBElement<CR> createQualifier(CR value) {
        return new JAXBElement<CR>(_Qualifier_QNAME, CR.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CD }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "translation")
    public JAXBElement<CD> createTranslation(CD value) {
        return new JAXBElement<CD>(_Translation_QNAME, CD.class, null, value);
    }

}
