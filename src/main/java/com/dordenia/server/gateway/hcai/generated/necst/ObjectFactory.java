package com.dordenia.server.gateway.hcai.generated.necst;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;


/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.dordenia.server.gateway.hcai.generated.necst package.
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

	private final static QName _ADStreetAddressLine_QNAME = new QName("urn:hl7-org:v3", "streetAddressLine");
	private final static QName _ADCity_QNAME = new QName("urn:hl7-org:v3", "city");
	private final static QName _ADState_QNAME = new QName("urn:hl7-org:v3", "state");
	private final static QName _ADPostalCode_QNAME = new QName("urn:hl7-org:v3", "postalCode");
	private final static QName _ENFamily_QNAME = new QName("urn:hl7-org:v3", "family");
	private final static QName _ENGiven_QNAME = new QName("urn:hl7-org:v3", "given");
	private final static QName _MCCIMT000100UV01DeviceAsAgent_QNAME = new QName("urn:hl7-org:v3", "asAgent");
	private final static QName _MCCIMT000100UV01AgentRepresentedOrganization_QNAME = new QName("urn:hl7-org:v3", "representedOrganization");
	private final static QName _MCCIMT000100UV01OrganizationNotificationParty_QNAME = new QName("urn:hl7-org:v3", "notificationParty");
	private final static QName _COCTMT040203UV01NotificationPartyContactOrganization_QNAME = new QName("urn:hl7-org:v3", "contactOrganization");
	private final static QName _COCTMT150003UV03ContactPartyContactPerson_QNAME = new QName("urn:hl7-org:v3", "contactPerson");
	private final static QName _COCTMT110200UV04PayeeRolePayeeOrganization_QNAME = new QName("urn:hl7-org:v3", "payeeOrganization");
	private final static QName _COCTMT290000BillableClinicalServicePerformer_QNAME = new QName("urn:hl7-org:v3", "performer");
	private final static QName _FICRMT300401UV02InvoiceElementReasonBillableClinicalService_QNAME = new QName("urn:hl7-org:v3", "billableClinicalService");
	private final static QName _FICRMT300401UV02PolicyHolderPolicyHolderPerson_QNAME = new QName("urn:hl7-org:v3", "policyHolderPerson");
	private final static QName _FICRMT300401UV02PolicyOrAccountHolder_QNAME = new QName("urn:hl7-org:v3", "holder");
	private final static QName _FICRMT300401UV02PolicyOrAccountPertinentInformation_QNAME = new QName("urn:hl7-org:v3", "pertinentInformation");
	private final static QName _FICRMT600401UV02InvoiceElementReasonBillableClinicalService_QNAME = new QName("urn:hl7-org:v3", "billableClinicalService");
	private final static QName _FICRMT600401UV02PolicyHolderPolicyHolderPerson_QNAME = new QName("urn:hl7-org:v3", "policyHolderPerson");
	private final static QName _FICRMT600401UV02PolicyOrAccountHolder_QNAME = new QName("urn:hl7-org:v3", "holder");
	private final static QName _FICRMT600401UV02PolicyOrAccountPertinentInformation_QNAME = new QName("urn:hl7-org:v3", "pertinentInformation");
	private final static QName _FICRMT300401UV02PaymentRequestCredit_QNAME = new QName("urn:hl7-org:v3", "credit");
	private final static QName _FICRMT600401UV02PaymentRequestCredit_QNAME = new QName("urn:hl7-org:v3", "credit");
	private final static QName _FICRMT600401UV02ReferenceAdjudicatedInvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementGroup");
	private final static QName _FICRMT310401UV02AdjudicatedInvoiceElementGroupReference2_QNAME = new QName("urn:hl7-org:v3", "reference2");
	private final static QName _FICRMT310401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementGroup");
	private final static QName _FICRMT310401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementDetail_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementDetail");
	private final static QName _FICRMT310401UV02AdjudicatedInvoiceElementDetailOutcomeOf_QNAME = new QName("urn:hl7-org:v3", "outcomeOf");
	private final static QName _FICRMT310401UV02AdditionalPertinentInformationAdjudicationResultReason_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultReason");
	private final static QName _FICRMT310401UV02AdditionalPertinentInformationAdjudicationResultInformation_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultInformation");
	private final static QName _FICRMT610401UV02AdjudicatedInvoiceElementGroupReference2_QNAME = new QName("urn:hl7-org:v3", "reference2");
	private final static QName _FICRMT610401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementGroup");
	private final static QName _FICRMT610401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementDetail_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementDetail");
	private final static QName _FICRMT610401UV02AdjudicatedInvoiceElementDetailOutcomeOf_QNAME = new QName("urn:hl7-org:v3", "outcomeOf");
	private final static QName _FICRMT610401UV02AdditionalPertinentInformationAdjudicationResultReason_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultReason");
	private final static QName _FICRMT610401UV02AdditionalPertinentInformationAdjudicationResultInformation_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultInformation");
	private final static QName _FICRMT610401UV02PolicyHolderPolicyHolderPerson_QNAME = new QName("urn:hl7-org:v3", "policyHolderPerson");
	private final static QName _FICRMT610401UV02PolicyHolderPolicyHolderOrganization_QNAME = new QName("urn:hl7-org:v3", "policyHolderOrganization");
	private final static QName _FICRMT610401UV02PolicyOrAccountHolder_QNAME = new QName("urn:hl7-org:v3", "holder");
	private final static QName _FICRMT610401UV02Reference2InvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "invoiceElementGroup");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dordenia.server.gateway.hcai.generated.necst
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link BL }
	 *
	 */
	public BL createBL() {
		return new BL();
	}

	/**
	 * Create an instance of {@link ED }
	 *
	 */
	public ED createED() {
		return new ED();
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
	 * Create an instance of {@link CV }
	 *
	 */
	public CV createCV() {
		return new CV();
	}

	/**
	 * Create an instance of {@link CS }
	 *
	 */
	public CS createCS() {
		return new CS();
	}

	/**
	 * Create an instance of {@link CR }
	 *
	 */
	public CR createCR() {
		return new CR();
	}

	/**
	 * Create an instance of {@link II }
	 *
	 */
	public II createII() {
		return new II();
	}

	/**
	 * Create an instance of {@link AllInfrastructureRootTypeId }
	 *
	 */
	public AllInfrastructureRootTypeId createAllInfrastructureRootTypeId() {
		return new AllInfrastructureRootTypeId();
	}

	/**
	 * Create an instance of {@link AllInfrastructureRootTemplateId }
	 *
	 */
	public AllInfrastructureRootTemplateId createAllInfrastructureRootTemplateId() {
		return new AllInfrastructureRootTemplateId();
	}

	/**
	 * Create an instance of {@link INT }
	 *
	 */
	public INT createINT() {
		return new INT();
	}

	/**
	 * Create an instance of {@link REAL }
	 *
	 */
	public REAL createREAL() {
		return new REAL();
	}

	/**
	 * Create an instance of {@link TS }
	 *
	 */
	public TS createTS() {
		return new TS();
	}

	/**
	 * Create an instance of {@link IVLTS }
	 *
	 */
	public IVLTS createIVLTS() {
		return new IVLTS();
	}

	/**
	 * Create an instance of {@link MO }
	 *
	 */
	public MO createMO() {
		return new MO();
	}

	/**
	 * Create an instance of {@link PQ }
	 *
	 */
	public PQ createPQ() {
		return new PQ();
	}

	/**
	 * Create an instance of {@link RTOMOPQ }
	 *
	 */
	public RTOMOPQ createRTOMOPQ() {
		return new RTOMOPQ();
	}

	/**
	 * Create an instance of {@link RTOPQPQ }
	 *
	 */
	public RTOPQPQ createRTOPQPQ() {
		return new RTOPQPQ();
	}

	/**
	 * Create an instance of {@link SC }
	 *
	 */
	public SC createSC() {
		return new SC();
	}

	/**
	 * Create an instance of {@link TEL }
	 *
	 */
	public TEL createTEL() {
		return new TEL();
	}

	/**
	 * Create an instance of {@link AD }
	 *
	 */
	public AD createAD() {
		return new AD();
	}

	/**
	 * Create an instance of {@link EN }
	 *
	 */
	public EN createEN() {
		return new EN();
	}

	/**
	 * Create an instance of {@link PN }
	 *
	 */
	public PN createPN() {
		return new PN();
	}

	/**
	 * Create an instance of {@link ON }
	 *
	 */
	public ON createON() {
		return new ON();
	}

	/**
	 * Create an instance of {@link TN }
	 *
	 */
	public TN createTN() {
		return new TN();
	}

	/**
	 * Create an instance of {@link FICRIN300204UV02 }
	 *
	 */
	public FICRIN300204UV02 createFICRIN300204UV02() {
		return new FICRIN300204UV02();
	}

	/**
	 * Create an instance of {@link FICRIN300204UV02MCAIMT700201UV01ControlActProcess }
	 *
	 */
	public FICRIN300204UV02MCAIMT700201UV01ControlActProcess createFICRIN300204UV02MCAIMT700201UV01ControlActProcess() {
		return new FICRIN300204UV02MCAIMT700201UV01ControlActProcess();
	}

	/**
	 * Create an instance of {@link FICRIN300204UV02MCAIMT700201UV01Subject2 }
	 *
	 */
	public FICRIN300204UV02MCAIMT700201UV01Subject2 createFICRIN300204UV02MCAIMT700201UV01Subject2() {
		return new FICRIN300204UV02MCAIMT700201UV01Subject2();
	}

	/**
	 * Create an instance of {@link FICRIN600204UV02 }
	 *
	 */
	public FICRIN600204UV02 createFICRIN600204UV02() {
		return new FICRIN600204UV02();
	}

	/**
	 * Create an instance of {@link FICRIN600204UV02MCAIMT700201UV01ControlActProcess }
	 *
	 */
	public FICRIN600204UV02MCAIMT700201UV01ControlActProcess createFICRIN600204UV02MCAIMT700201UV01ControlActProcess() {
		return new FICRIN600204UV02MCAIMT700201UV01ControlActProcess();
	}

	/**
	 * Create an instance of {@link FICRIN600204UV02MCAIMT700201UV01Subject2 }
	 *
	 */
	public FICRIN600204UV02MCAIMT700201UV01Subject2 createFICRIN600204UV02MCAIMT700201UV01Subject2() {
		return new FICRIN600204UV02MCAIMT700201UV01Subject2();
	}

	/**
	 * Create an instance of {@link FICRIN610204UV02 }
	 *
	 */
	public FICRIN610204UV02 createFICRIN610204UV02() {
		return new FICRIN610204UV02();
	}

	/**
	 * Create an instance of {@link FICRIN310304UV02 }
	 *
	 */
	public FICRIN310304UV02 createFICRIN310304UV02() {
		return new FICRIN310304UV02();
	}

	/**
	 * Create an instance of {@link FICRIN310304UV02MCAIMT700201UV01ControlActProcess }
	 *
	 */
	public FICRIN310304UV02MCAIMT700201UV01ControlActProcess createFICRIN310304UV02MCAIMT700201UV01ControlActProcess() {
		return new FICRIN310304UV02MCAIMT700201UV01ControlActProcess();
	}

	/**
	 * Create an instance of {@link FICRIN310304UV02MCAIMT700201UV01Subject2 }
	 *
	 */
	public FICRIN310304UV02MCAIMT700201UV01Subject2 createFICRIN310304UV02MCAIMT700201UV01Subject2() {
		return new FICRIN310304UV02MCAIMT700201UV01Subject2();
	}

	/**
	 * Create an instance of {@link FICRIN610304UV02 }
	 *
	 */
	public FICRIN610304UV02 createFICRIN610304UV02() {
		return new FICRIN610304UV02();
	}

	/**
	 * Create an instance of {@link FICRIN610304UV02MCAIMT700201UV01ControlActProcess }
	 *
	 */
	public FICRIN610304UV02MCAIMT700201UV01ControlActProcess createFICRIN610304UV02MCAIMT700201UV01ControlActProcess() {
		return new FICRIN610304UV02MCAIMT700201UV01ControlActProcess();
	}

	/**
	 * Create an instance of {@link FICRIN610304UV02MCAIMT700201UV01Subject2 }
	 *
	 */
	public FICRIN610304UV02MCAIMT700201UV01Subject2 createFICRIN610304UV02MCAIMT700201UV01Subject2() {
		return new FICRIN610304UV02MCAIMT700201UV01Subject2();
	}

	/**
	 * Create an instance of {@link MCCIIN000002UV01 }
	 *
	 */
	public MCCIIN000002UV01 createMCCIIN000002UV01() {
		return new MCCIIN000002UV01();
	}

	/**
	 * Create an instance of {@link MCCIIN102001 }
	 *
	 */
	public MCCIIN102001 createMCCIIN102001() {
		return new MCCIIN102001();
	}

	/**
	 * Create an instance of {@link MCCIMT000100UV01Receiver }
	 *
	 */
	public MCCIMT000100UV01Receiver createMCCIMT000100UV01Receiver() {
		return new MCCIMT000100UV01Receiver();
	}

	/**
	 * Create an instance of {@link MCCIMT000100UV01Sender }
	 *
	 */
	public MCCIMT000100UV01Sender createMCCIMT000100UV01Sender() {
		return new MCCIMT000100UV01Sender();
	}

	/**
	 * Create an instance of {@link MCCIMT000100UV01Device }
	 *
	 */
	public MCCIMT000100UV01Device createMCCIMT000100UV01Device() {
		return new MCCIMT000100UV01Device();
	}

	/**
	 * Create an instance of {@link MCCIMT000100UV01Agent }
	 *
	 */
	public MCCIMT000100UV01Agent createMCCIMT000100UV01Agent() {
		return new MCCIMT000100UV01Agent();
	}

	/**
	 * Create an instance of {@link MCCIMT000100UV01Organization }
	 *
	 */
	public MCCIMT000100UV01Organization createMCCIMT000100UV01Organization() {
		return new MCCIMT000100UV01Organization();
	}

	/**
	 * Create an instance of {@link MCCIMT000200UV01Receiver }
	 *
	 */
	public MCCIMT000200UV01Receiver createMCCIMT000200UV01Receiver() {
		return new MCCIMT000200UV01Receiver();
	}

	/**
	 * Create an instance of {@link MCCIMT000200UV01Sender }
	 *
	 */
	public MCCIMT000200UV01Sender createMCCIMT000200UV01Sender() {
		return new MCCIMT000200UV01Sender();
	}

	/**
	 * Create an instance of {@link MCCIMT000200UV01Device }
	 *
	 */
	public MCCIMT000200UV01Device createMCCIMT000200UV01Device() {
		return new MCCIMT000200UV01Device();
	}

	/**
	 * Create an instance of {@link MCCIMT000200UV01Acknowledgement }
	 *
	 */
	public MCCIMT000200UV01Acknowledgement createMCCIMT000200UV01Acknowledgement() {
		return new MCCIMT000200UV01Acknowledgement();
	}

	/**
	 * Create an instance of {@link MCCIMT000200UV01TargetMessage }
	 *
	 */
	public MCCIMT000200UV01TargetMessage createMCCIMT000200UV01TargetMessage() {
		return new MCCIMT000200UV01TargetMessage();
	}

	/**
	 * Create an instance of {@link MCCIMT000300UV01Acknowledgement }
	 *
	 */
	public MCCIMT000300UV01Acknowledgement createMCCIMT000300UV01Acknowledgement() {
		return new MCCIMT000300UV01Acknowledgement();
	}

	/**
	 * Create an instance of {@link MCCIMT000300UV01TargetMessage }
	 *
	 */
	public MCCIMT000300UV01TargetMessage createMCCIMT000300UV01TargetMessage() {
		return new MCCIMT000300UV01TargetMessage();
	}

	/**
	 * Create an instance of {@link MCCIMT000300UV01AcknowledgementDetail }
	 *
	 */
	public MCCIMT000300UV01AcknowledgementDetail createMCCIMT000300UV01AcknowledgementDetail() {
		return new MCCIMT000300UV01AcknowledgementDetail();
	}

	/**
	 * Create an instance of {@link MCCIMT102001Receiver }
	 *
	 */
	public MCCIMT102001Receiver createMCCIMT102001Receiver() {
		return new MCCIMT102001Receiver();
	}

	/**
	 * Create an instance of {@link MCCIMT102001Sender }
	 *
	 */
	public MCCIMT102001Sender createMCCIMT102001Sender() {
		return new MCCIMT102001Sender();
	}

	/**
	 * Create an instance of {@link MCCIMT102001Device }
	 *
	 */
	public MCCIMT102001Device createMCCIMT102001Device() {
		return new MCCIMT102001Device();
	}

	/**
	 * Create an instance of {@link COCTMT040203UV01NotificationParty }
	 *
	 */
	public COCTMT040203UV01NotificationParty createCOCTMT040203UV01NotificationParty() {
		return new COCTMT040203UV01NotificationParty();
	}

	/**
	 * Create an instance of {@link COCTMT150003UV03Organization }
	 *
	 */
	public COCTMT150003UV03Organization createCOCTMT150003UV03Organization() {
		return new COCTMT150003UV03Organization();
	}

	/**
	 * Create an instance of {@link COCTMT150003UV03ContactParty }
	 *
	 */
	public COCTMT150003UV03ContactParty createCOCTMT150003UV03ContactParty() {
		return new COCTMT150003UV03ContactParty();
	}

	/**
	 * Create an instance of {@link COCTMT150003UV03Person }
	 *
	 */
	public COCTMT150003UV03Person createCOCTMT150003UV03Person() {
		return new COCTMT150003UV03Person();
	}

	/**
	 * Create an instance of {@link COCTMT110200UV04Account }
	 *
	 */
	public COCTMT110200UV04Account createCOCTMT110200UV04Account() {
		return new COCTMT110200UV04Account();
	}

	/**
	 * Create an instance of {@link COCTMT110200UV04Holder }
	 *
	 */
	public COCTMT110200UV04Holder createCOCTMT110200UV04Holder() {
		return new COCTMT110200UV04Holder();
	}

	/**
	 * Create an instance of {@link COCTMT110200UV04PayeeRole }
	 *
	 */
	public COCTMT110200UV04PayeeRole createCOCTMT110200UV04PayeeRole() {
		return new COCTMT110200UV04PayeeRole();
	}

	/**
	 * Create an instance of {@link COCTMT110200UV04PayeeOrganization }
	 *
	 */
	public COCTMT110200UV04PayeeOrganization createCOCTMT110200UV04PayeeOrganization() {
		return new COCTMT110200UV04PayeeOrganization();
	}

	/**
	 * Create an instance of {@link COCTMT240003UV02ServiceDeliveryLocation }
	 *
	 */
	public COCTMT240003UV02ServiceDeliveryLocation createCOCTMT240003UV02ServiceDeliveryLocation() {
		return new COCTMT240003UV02ServiceDeliveryLocation();
	}

	/**
	 * Create an instance of {@link COCTMT290000BillableClinicalService }
	 *
	 */
	public COCTMT290000BillableClinicalService createCOCTMT290000BillableClinicalService() {
		return new COCTMT290000BillableClinicalService();
	}

	/**
	 * Create an instance of {@link COCTMT290000Performer }
	 *
	 */
	public COCTMT290000Performer createCOCTMT290000Performer() {
		return new COCTMT290000Performer();
	}

	/**
	 * Create an instance of {@link COCTMT290000SecondaryPerformer }
	 *
	 */
	public COCTMT290000SecondaryPerformer createCOCTMT290000SecondaryPerformer() {
		return new COCTMT290000SecondaryPerformer();
	}

	/**
	 * Create an instance of {@link COCTMT290000HealthCareProvider }
	 *
	 */
	public COCTMT290000HealthCareProvider createCOCTMT290000HealthCareProvider() {
		return new COCTMT290000HealthCareProvider();
	}

	/**
	 * Create an instance of {@link COCTMT290000Location }
	 *
	 */
	public COCTMT290000Location createCOCTMT290000Location() {
		return new COCTMT290000Location();
	}

	/**
	 * Create an instance of {@link COCTMT680000UV04AdjudicatedInvoiceElementGroup }
	 *
	 */
	public COCTMT680000UV04AdjudicatedInvoiceElementGroup createCOCTMT680000UV04AdjudicatedInvoiceElementGroup() {
		return new COCTMT680000UV04AdjudicatedInvoiceElementGroup();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02Accident }
	 *
	 */
	public FICRMT300401UV02Accident createFICRMT300401UV02Accident() {
		return new FICRMT300401UV02Accident();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02CarrierRole }
	 *
	 */
	public FICRMT300401UV02CarrierRole createFICRMT300401UV02CarrierRole() {
		return new FICRMT300401UV02CarrierRole();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02CoveredPartyAsPatient }
	 *
	 */
	public FICRMT300401UV02CoveredPartyAsPatient createFICRMT300401UV02CoveredPartyAsPatient() {
		return new FICRMT300401UV02CoveredPartyAsPatient();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02CoveredPartyAsPatientPerson }
	 *
	 */
	public FICRMT300401UV02CoveredPartyAsPatientPerson createFICRMT300401UV02CoveredPartyAsPatientPerson() {
		return new FICRMT300401UV02CoveredPartyAsPatientPerson();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02HealthDocumentAttachment }
	 *
	 */
	public FICRMT300401UV02HealthDocumentAttachment createFICRMT300401UV02HealthDocumentAttachment() {
		return new FICRMT300401UV02HealthDocumentAttachment();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02Holder }
	 *
	 */
	public FICRMT300401UV02Holder createFICRMT300401UV02Holder() {
		return new FICRMT300401UV02Holder();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02InvoiceElementComponent }
	 *
	 */
	public FICRMT300401UV02InvoiceElementComponent createFICRMT300401UV02InvoiceElementComponent() {
		return new FICRMT300401UV02InvoiceElementComponent();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02InvoiceElementCoverage }
	 *
	 */
	public FICRMT300401UV02InvoiceElementCoverage createFICRMT300401UV02InvoiceElementCoverage() {
		return new FICRMT300401UV02InvoiceElementCoverage();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02InvoiceElementDetail }
	 *
	 */
	public FICRMT300401UV02InvoiceElementDetail createFICRMT300401UV02InvoiceElementDetail() {
		return new FICRMT300401UV02InvoiceElementDetail();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02InvoiceElementGroup }
	 *
	 */
	public FICRMT300401UV02InvoiceElementGroup createFICRMT300401UV02InvoiceElementGroup() {
		return new FICRMT300401UV02InvoiceElementGroup();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02InvoiceElementGroupAttachment }
	 *
	 */
	public FICRMT300401UV02InvoiceElementGroupAttachment createFICRMT300401UV02InvoiceElementGroupAttachment() {
		return new FICRMT300401UV02InvoiceElementGroupAttachment();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02InvoiceElementReason }
	 *
	 */
	public FICRMT300401UV02InvoiceElementReason createFICRMT300401UV02InvoiceElementReason() {
		return new FICRMT300401UV02InvoiceElementReason();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PaymentRequestPayee }
	 *
	 */
	public FICRMT300401UV02PaymentRequestPayee createFICRMT300401UV02PaymentRequestPayee() {
		return new FICRMT300401UV02PaymentRequestPayee();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PaymentRequestReason }
	 *
	 */
	public FICRMT300401UV02PaymentRequestReason createFICRMT300401UV02PaymentRequestReason() {
		return new FICRMT300401UV02PaymentRequestReason();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PolicyAccident }
	 *
	 */
	public FICRMT300401UV02PolicyAccident createFICRMT300401UV02PolicyAccident() {
		return new FICRMT300401UV02PolicyAccident();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PolicyBeneficiary }
	 *
	 */
	public FICRMT300401UV02PolicyBeneficiary createFICRMT300401UV02PolicyBeneficiary() {
		return new FICRMT300401UV02PolicyBeneficiary();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PolicyHolder }
	 *
	 */
	public FICRMT300401UV02PolicyHolder createFICRMT300401UV02PolicyHolder() {
		return new FICRMT300401UV02PolicyHolder();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PolicyHolderPerson }
	 *
	 */
	public FICRMT300401UV02PolicyHolderPerson createFICRMT300401UV02PolicyHolderPerson() {
		return new FICRMT300401UV02PolicyHolderPerson();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PolicyOrAccount }
	 *
	 */
	public FICRMT300401UV02PolicyOrAccount createFICRMT300401UV02PolicyOrAccount() {
		return new FICRMT300401UV02PolicyOrAccount();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PolicyUnderwriter }
	 *
	 */
	public FICRMT300401UV02PolicyUnderwriter createFICRMT300401UV02PolicyUnderwriter() {
		return new FICRMT300401UV02PolicyUnderwriter();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02Accident }
	 *
	 */
	public FICRMT600401UV02Accident createFICRMT600401UV02Accident() {
		return new FICRMT600401UV02Accident();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02CarrierRole }
	 *
	 */
	public FICRMT600401UV02CarrierRole createFICRMT600401UV02CarrierRole() {
		return new FICRMT600401UV02CarrierRole();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02CoveredPartyAsPatient }
	 *
	 */
	public FICRMT600401UV02CoveredPartyAsPatient createFICRMT600401UV02CoveredPartyAsPatient() {
		return new FICRMT600401UV02CoveredPartyAsPatient();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02CoveredPartyAsPatientPerson }
	 *
	 */
	public FICRMT600401UV02CoveredPartyAsPatientPerson createFICRMT600401UV02CoveredPartyAsPatientPerson() {
		return new FICRMT600401UV02CoveredPartyAsPatientPerson();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02HealthDocumentAttachment }
	 *
	 */
	public FICRMT600401UV02HealthDocumentAttachment createFICRMT600401UV02HealthDocumentAttachment() {
		return new FICRMT600401UV02HealthDocumentAttachment();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02Holder }
	 *
	 */
	public FICRMT600401UV02Holder createFICRMT600401UV02Holder() {
		return new FICRMT600401UV02Holder();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02InvoiceElementComponent }
	 *
	 */
	public FICRMT600401UV02InvoiceElementComponent createFICRMT600401UV02InvoiceElementComponent() {
		return new FICRMT600401UV02InvoiceElementComponent();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02InvoiceElementCoverage }
	 *
	 */
	public FICRMT600401UV02InvoiceElementCoverage createFICRMT600401UV02InvoiceElementCoverage() {
		return new FICRMT600401UV02InvoiceElementCoverage();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02InvoiceElementDetail }
	 *
	 */
	public FICRMT600401UV02InvoiceElementDetail createFICRMT600401UV02InvoiceElementDetail() {
		return new FICRMT600401UV02InvoiceElementDetail();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02InvoiceElementGroup }
	 *
	 */
	public FICRMT600401UV02InvoiceElementGroup createFICRMT600401UV02InvoiceElementGroup() {
		return new FICRMT600401UV02InvoiceElementGroup();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02InvoiceElementGroupAttachment }
	 *
	 */
	public FICRMT600401UV02InvoiceElementGroupAttachment createFICRMT600401UV02InvoiceElementGroupAttachment() {
		return new FICRMT600401UV02InvoiceElementGroupAttachment();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02InvoiceElementReason }
	 *
	 */
	public FICRMT600401UV02InvoiceElementReason createFICRMT600401UV02InvoiceElementReason() {
		return new FICRMT600401UV02InvoiceElementReason();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PaymentRequestPayee }
	 *
	 */
	public FICRMT600401UV02PaymentRequestPayee createFICRMT600401UV02PaymentRequestPayee() {
		return new FICRMT600401UV02PaymentRequestPayee();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PaymentRequestReason }
	 *
	 */
	public FICRMT600401UV02PaymentRequestReason createFICRMT600401UV02PaymentRequestReason() {
		return new FICRMT600401UV02PaymentRequestReason();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PolicyAccident }
	 *
	 */
	public FICRMT600401UV02PolicyAccident createFICRMT600401UV02PolicyAccident() {
		return new FICRMT600401UV02PolicyAccident();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PolicyBeneficiary }
	 *
	 */
	public FICRMT600401UV02PolicyBeneficiary createFICRMT600401UV02PolicyBeneficiary() {
		return new FICRMT600401UV02PolicyBeneficiary();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PolicyHolder }
	 *
	 */
	public FICRMT600401UV02PolicyHolder createFICRMT600401UV02PolicyHolder() {
		return new FICRMT600401UV02PolicyHolder();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PolicyHolderPerson }
	 *
	 */
	public FICRMT600401UV02PolicyHolderPerson createFICRMT600401UV02PolicyHolderPerson() {
		return new FICRMT600401UV02PolicyHolderPerson();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PolicyOrAccount }
	 *
	 */
	public FICRMT600401UV02PolicyOrAccount createFICRMT600401UV02PolicyOrAccount() {
		return new FICRMT600401UV02PolicyOrAccount();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PolicyUnderwriter }
	 *
	 */
	public FICRMT600401UV02PolicyUnderwriter createFICRMT600401UV02PolicyUnderwriter() {
		return new FICRMT600401UV02PolicyUnderwriter();
	}

	/**
	 * Create an instance of {@link FICRMT300401UV02PaymentRequest }
	 *
	 */
	public FICRMT300401UV02PaymentRequest createFICRMT300401UV02PaymentRequest() {
		return new FICRMT300401UV02PaymentRequest();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PaymentRequest }
	 *
	 */
	public FICRMT600401UV02PaymentRequest createFICRMT600401UV02PaymentRequest() {
		return new FICRMT600401UV02PaymentRequest();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02PaymentRequestAttention }
	 *
	 */
	public FICRMT600401UV02PaymentRequestAttention createFICRMT600401UV02PaymentRequestAttention() {
		return new FICRMT600401UV02PaymentRequestAttention();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02ContactParty }
	 *
	 */
	public FICRMT600401UV02ContactParty createFICRMT600401UV02ContactParty() {
		return new FICRMT600401UV02ContactParty();
	}

	/**
	 * Create an instance of {@link FICRMT600401UV02Reference }
	 *
	 */
	public FICRMT600401UV02Reference createFICRMT600401UV02Reference() {
		return new FICRMT600401UV02Reference();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02PaymentIntent }
	 *
	 */
	public FICRMT310401UV02PaymentIntent createFICRMT310401UV02PaymentIntent() {
		return new FICRMT310401UV02PaymentIntent();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02PaymentIntentReason }
	 *
	 */
	public FICRMT310401UV02PaymentIntentReason createFICRMT310401UV02PaymentIntentReason() {
		return new FICRMT310401UV02PaymentIntentReason();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicatedInvoiceElementGroup }
	 *
	 */
	public FICRMT310401UV02AdjudicatedInvoiceElementGroup createFICRMT310401UV02AdjudicatedInvoiceElementGroup() {
		return new FICRMT310401UV02AdjudicatedInvoiceElementGroup();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicatedInvoiceElementComponent }
	 *
	 */
	public FICRMT310401UV02AdjudicatedInvoiceElementComponent createFICRMT310401UV02AdjudicatedInvoiceElementComponent() {
		return new FICRMT310401UV02AdjudicatedInvoiceElementComponent();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicatedInvoiceElementDetail }
	 *
	 */
	public FICRMT310401UV02AdjudicatedInvoiceElementDetail createFICRMT310401UV02AdjudicatedInvoiceElementDetail() {
		return new FICRMT310401UV02AdjudicatedInvoiceElementDetail();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicatedResultOutcome }
	 *
	 */
	public FICRMT310401UV02AdjudicatedResultOutcome createFICRMT310401UV02AdjudicatedResultOutcome() {
		return new FICRMT310401UV02AdjudicatedResultOutcome();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicationResult }
	 *
	 */
	public FICRMT310401UV02AdjudicationResult createFICRMT310401UV02AdjudicationResult() {
		return new FICRMT310401UV02AdjudicationResult();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdditionalPertinentInformation }
	 *
	 */
	public FICRMT310401UV02AdditionalPertinentInformation createFICRMT310401UV02AdditionalPertinentInformation() {
		return new FICRMT310401UV02AdditionalPertinentInformation();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicationResultReason }
	 *
	 */
	public FICRMT310401UV02AdjudicationResultReason createFICRMT310401UV02AdjudicationResultReason() {
		return new FICRMT310401UV02AdjudicationResultReason();
	}

	/**
	 * Create an instance of {@link FICRMT310401UV02AdjudicationResultInformation }
	 *
	 */
	public FICRMT310401UV02AdjudicationResultInformation createFICRMT310401UV02AdjudicationResultInformation() {
		return new FICRMT310401UV02AdjudicationResultInformation();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02PaymentIntent }
	 *
	 */
	public FICRMT610401UV02PaymentIntent createFICRMT610401UV02PaymentIntent() {
		return new FICRMT610401UV02PaymentIntent();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02PaymentIntentReason }
	 *
	 */
	public FICRMT610401UV02PaymentIntentReason createFICRMT610401UV02PaymentIntentReason() {
		return new FICRMT610401UV02PaymentIntentReason();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicatedInvoiceElementGroup }
	 *
	 */
	public FICRMT610401UV02AdjudicatedInvoiceElementGroup createFICRMT610401UV02AdjudicatedInvoiceElementGroup() {
		return new FICRMT610401UV02AdjudicatedInvoiceElementGroup();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicatedInvoiceElementComponent }
	 *
	 */
	public FICRMT610401UV02AdjudicatedInvoiceElementComponent createFICRMT610401UV02AdjudicatedInvoiceElementComponent() {
		return new FICRMT610401UV02AdjudicatedInvoiceElementComponent();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicatedInvoiceElementDetail }
	 *
	 */
	public FICRMT610401UV02AdjudicatedInvoiceElementDetail createFICRMT610401UV02AdjudicatedInvoiceElementDetail() {
		return new FICRMT610401UV02AdjudicatedInvoiceElementDetail();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicatedResultOutcome }
	 *
	 */
	public FICRMT610401UV02AdjudicatedResultOutcome createFICRMT610401UV02AdjudicatedResultOutcome() {
		return new FICRMT610401UV02AdjudicatedResultOutcome();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicationResult }
	 *
	 */
	public FICRMT610401UV02AdjudicationResult createFICRMT610401UV02AdjudicationResult() {
		return new FICRMT610401UV02AdjudicationResult();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdditionalPertinentInformation }
	 *
	 */
	public FICRMT610401UV02AdditionalPertinentInformation createFICRMT610401UV02AdditionalPertinentInformation() {
		return new FICRMT610401UV02AdditionalPertinentInformation();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicationResultReason }
	 *
	 */
	public FICRMT610401UV02AdjudicationResultReason createFICRMT610401UV02AdjudicationResultReason() {
		return new FICRMT610401UV02AdjudicationResultReason();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02AdjudicationResultInformation }
	 *
	 */
	public FICRMT610401UV02AdjudicationResultInformation createFICRMT610401UV02AdjudicationResultInformation() {
		return new FICRMT610401UV02AdjudicationResultInformation();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02CarrierRole }
	 *
	 */
	public FICRMT610401UV02CarrierRole createFICRMT610401UV02CarrierRole() {
		return new FICRMT610401UV02CarrierRole();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02CoveredPartyAsPatient }
	 *
	 */
	public FICRMT610401UV02CoveredPartyAsPatient createFICRMT610401UV02CoveredPartyAsPatient() {
		return new FICRMT610401UV02CoveredPartyAsPatient();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02FormRole }
	 *
	 */
	public FICRMT610401UV02FormRole createFICRMT610401UV02FormRole() {
		return new FICRMT610401UV02FormRole();
	}

	/**
	 * Create an instance of {@link FICRMT610401UV02Holder }
	 *
	 */
	public FICRMT610401UV02Holder createFICRMT610401UV02Holder() {
		return new FICRMT610401UV02Holder();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "streetAddressLine", scope = AD.class)
	public JAXBElement<String> createADStreetAddressLine(String value) {
		return new JAXBElement<String>(_ADStreetAddressLine_QNAME, String.class, AD.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "city", scope = AD.class)
	public JAXBElement<String> createADCity(String value) {
		return new JAXBElement<String>(_ADCity_QNAME, String.class, AD.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "state", scope = AD.class)
	public JAXBElement<String> createADState(String value) {
		return new JAXBElement<String>(_ADState_QNAME, String.class, AD.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "postalCode", scope = AD.class)
	public JAXBElement<String> createADPostalCode(String value) {
		return new JAXBElement<String>(_ADPostalCode_QNAME, String.class, AD.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "family", scope = EN.class)
	public JAXBElement<String> createENFamily(String value) {
		return new JAXBElement<String>(_ENFamily_QNAME, String.class, EN.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "given", scope = EN.class)
	public JAXBElement<String> createENGiven(String value) {
		return new JAXBElement<String>(_ENGiven_QNAME, String.class, EN.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MCCIMT000100UV01Agent }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "asAgent", scope = MCCIMT000100UV01Device.class)
	public JAXBElement<MCCIMT000100UV01Agent> createMCCIMT000100UV01DeviceAsAgent(MCCIMT000100UV01Agent value) {
		return new JAXBElement<MCCIMT000100UV01Agent>(_MCCIMT000100UV01DeviceAsAgent_QNAME, MCCIMT000100UV01Agent.class, MCCIMT000100UV01Device.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MCCIMT000100UV01Organization }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "representedOrganization", scope = MCCIMT000100UV01Agent.class)
	public JAXBElement<MCCIMT000100UV01Organization> createMCCIMT000100UV01AgentRepresentedOrganization(MCCIMT000100UV01Organization value) {
		return new JAXBElement<MCCIMT000100UV01Organization>(_MCCIMT000100UV01AgentRepresentedOrganization_QNAME, MCCIMT000100UV01Organization.class, MCCIMT000100UV01Agent.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT040203UV01NotificationParty }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "notificationParty", scope = MCCIMT000100UV01Organization.class)
	public JAXBElement<COCTMT040203UV01NotificationParty> createMCCIMT000100UV01OrganizationNotificationParty(COCTMT040203UV01NotificationParty value) {
		return new JAXBElement<COCTMT040203UV01NotificationParty>(_MCCIMT000100UV01OrganizationNotificationParty_QNAME, COCTMT040203UV01NotificationParty.class, MCCIMT000100UV01Organization.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT150003UV03Organization }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "contactOrganization", scope = COCTMT040203UV01NotificationParty.class)
	public JAXBElement<COCTMT150003UV03Organization> createCOCTMT040203UV01NotificationPartyContactOrganization(COCTMT150003UV03Organization value) {
		return new JAXBElement<COCTMT150003UV03Organization>(_COCTMT040203UV01NotificationPartyContactOrganization_QNAME, COCTMT150003UV03Organization.class, COCTMT040203UV01NotificationParty.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT150003UV03Person }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "contactPerson", scope = COCTMT150003UV03ContactParty.class)
	public JAXBElement<COCTMT150003UV03Person> createCOCTMT150003UV03ContactPartyContactPerson(COCTMT150003UV03Person value) {
		return new JAXBElement<COCTMT150003UV03Person>(_COCTMT150003UV03ContactPartyContactPerson_QNAME, COCTMT150003UV03Person.class, COCTMT150003UV03ContactParty.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT110200UV04PayeeOrganization }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "payeeOrganization", scope = COCTMT110200UV04PayeeRole.class)
	public JAXBElement<COCTMT110200UV04PayeeOrganization> createCOCTMT110200UV04PayeeRolePayeeOrganization(COCTMT110200UV04PayeeOrganization value) {
		return new JAXBElement<COCTMT110200UV04PayeeOrganization>(_COCTMT110200UV04PayeeRolePayeeOrganization_QNAME, COCTMT110200UV04PayeeOrganization.class, COCTMT110200UV04PayeeRole.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000Performer }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "performer", scope = COCTMT290000BillableClinicalService.class)
	public JAXBElement<COCTMT290000Performer> createCOCTMT290000BillableClinicalServicePerformer(COCTMT290000Performer value) {
		return new JAXBElement<COCTMT290000Performer>(_COCTMT290000BillableClinicalServicePerformer_QNAME, COCTMT290000Performer.class, COCTMT290000BillableClinicalService.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000BillableClinicalService }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "billableClinicalService", scope = FICRMT300401UV02InvoiceElementReason.class)
	public JAXBElement<COCTMT290000BillableClinicalService> createFICRMT300401UV02InvoiceElementReasonBillableClinicalService(COCTMT290000BillableClinicalService value) {
		return new JAXBElement<COCTMT290000BillableClinicalService>(_FICRMT300401UV02InvoiceElementReasonBillableClinicalService_QNAME, COCTMT290000BillableClinicalService.class, FICRMT300401UV02InvoiceElementReason.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT300401UV02PolicyHolderPerson }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolderPerson", scope = FICRMT300401UV02PolicyHolder.class)
	public JAXBElement<FICRMT300401UV02PolicyHolderPerson> createFICRMT300401UV02PolicyHolderPolicyHolderPerson(FICRMT300401UV02PolicyHolderPerson value) {
		return new JAXBElement<FICRMT300401UV02PolicyHolderPerson>(_FICRMT300401UV02PolicyHolderPolicyHolderPerson_QNAME, FICRMT300401UV02PolicyHolderPerson.class, FICRMT300401UV02PolicyHolder.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT300401UV02Holder }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "holder", scope = FICRMT300401UV02PolicyOrAccount.class)
	public JAXBElement<FICRMT300401UV02Holder> createFICRMT300401UV02PolicyOrAccountHolder(FICRMT300401UV02Holder value) {
		return new JAXBElement<FICRMT300401UV02Holder>(_FICRMT300401UV02PolicyOrAccountHolder_QNAME, FICRMT300401UV02Holder.class, FICRMT300401UV02PolicyOrAccount.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT300401UV02PolicyAccident }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentInformation", scope = FICRMT300401UV02PolicyOrAccount.class)
	public JAXBElement<FICRMT300401UV02PolicyAccident> createFICRMT300401UV02PolicyOrAccountPertinentInformation(FICRMT300401UV02PolicyAccident value) {
		return new JAXBElement<FICRMT300401UV02PolicyAccident>(_FICRMT300401UV02PolicyOrAccountPertinentInformation_QNAME, FICRMT300401UV02PolicyAccident.class, FICRMT300401UV02PolicyOrAccount.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000BillableClinicalService }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "billableClinicalService", scope = FICRMT600401UV02InvoiceElementReason.class)
	public JAXBElement<COCTMT290000BillableClinicalService> createFICRMT600401UV02InvoiceElementReasonBillableClinicalService(COCTMT290000BillableClinicalService value) {
		return new JAXBElement<COCTMT290000BillableClinicalService>(_FICRMT600401UV02InvoiceElementReasonBillableClinicalService_QNAME, COCTMT290000BillableClinicalService.class, FICRMT600401UV02InvoiceElementReason.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401UV02PolicyHolderPerson }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolderPerson", scope = FICRMT600401UV02PolicyHolder.class)
	public JAXBElement<FICRMT600401UV02PolicyHolderPerson> createFICRMT600401UV02PolicyHolderPolicyHolderPerson(FICRMT600401UV02PolicyHolderPerson value) {
		return new JAXBElement<FICRMT600401UV02PolicyHolderPerson>(_FICRMT600401UV02PolicyHolderPolicyHolderPerson_QNAME, FICRMT600401UV02PolicyHolderPerson.class, FICRMT600401UV02PolicyHolder.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401UV02Holder }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "holder", scope = FICRMT600401UV02PolicyOrAccount.class)
	public JAXBElement<FICRMT600401UV02Holder> createFICRMT600401UV02PolicyOrAccountHolder(FICRMT600401UV02Holder value) {
		return new JAXBElement<FICRMT600401UV02Holder>(_FICRMT600401UV02PolicyOrAccountHolder_QNAME, FICRMT600401UV02Holder.class, FICRMT600401UV02PolicyOrAccount.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401UV02PolicyAccident }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentInformation", scope = FICRMT600401UV02PolicyOrAccount.class)
	public JAXBElement<FICRMT600401UV02PolicyAccident> createFICRMT600401UV02PolicyOrAccountPertinentInformation(FICRMT600401UV02PolicyAccident value) {
		return new JAXBElement<FICRMT600401UV02PolicyAccident>(_FICRMT600401UV02PolicyOrAccountPertinentInformation_QNAME, FICRMT600401UV02PolicyAccident.class, FICRMT600401UV02PolicyOrAccount.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT300401UV02PaymentRequestPayee }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "credit", scope = FICRMT300401UV02PaymentRequest.class)
	public JAXBElement<FICRMT300401UV02PaymentRequestPayee> createFICRMT300401UV02PaymentRequestCredit(FICRMT300401UV02PaymentRequestPayee value) {
		return new JAXBElement<FICRMT300401UV02PaymentRequestPayee>(_FICRMT300401UV02PaymentRequestCredit_QNAME, FICRMT300401UV02PaymentRequestPayee.class, FICRMT300401UV02PaymentRequest.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401UV02PaymentRequestPayee }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "credit", scope = FICRMT600401UV02PaymentRequest.class)
	public JAXBElement<FICRMT600401UV02PaymentRequestPayee> createFICRMT600401UV02PaymentRequestCredit(FICRMT600401UV02PaymentRequestPayee value) {
		return new JAXBElement<FICRMT600401UV02PaymentRequestPayee>(_FICRMT600401UV02PaymentRequestCredit_QNAME, FICRMT600401UV02PaymentRequestPayee.class, FICRMT600401UV02PaymentRequest.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT680000UV04AdjudicatedInvoiceElementGroup }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementGroup", scope = FICRMT600401UV02Reference.class)
	public JAXBElement<COCTMT680000UV04AdjudicatedInvoiceElementGroup> createFICRMT600401UV02ReferenceAdjudicatedInvoiceElementGroup(COCTMT680000UV04AdjudicatedInvoiceElementGroup value) {
		return new JAXBElement<COCTMT680000UV04AdjudicatedInvoiceElementGroup>(_FICRMT600401UV02ReferenceAdjudicatedInvoiceElementGroup_QNAME, COCTMT680000UV04AdjudicatedInvoiceElementGroup.class, FICRMT600401UV02Reference.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT300401UV02PaymentRequestReason }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "reference2", scope = FICRMT310401UV02AdjudicatedInvoiceElementGroup.class)
	public JAXBElement<FICRMT300401UV02PaymentRequestReason> createFICRMT310401UV02AdjudicatedInvoiceElementGroupReference2(FICRMT300401UV02PaymentRequestReason value) {
		return new JAXBElement<FICRMT300401UV02PaymentRequestReason>(_FICRMT310401UV02AdjudicatedInvoiceElementGroupReference2_QNAME, FICRMT300401UV02PaymentRequestReason.class, FICRMT310401UV02AdjudicatedInvoiceElementGroup.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT310401UV02AdjudicatedInvoiceElementGroup }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementGroup", scope = FICRMT310401UV02AdjudicatedInvoiceElementComponent.class)
	public JAXBElement<FICRMT310401UV02AdjudicatedInvoiceElementGroup> createFICRMT310401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementGroup(FICRMT310401UV02AdjudicatedInvoiceElementGroup value) {
		return new JAXBElement<FICRMT310401UV02AdjudicatedInvoiceElementGroup>(_FICRMT310401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementGroup_QNAME, FICRMT310401UV02AdjudicatedInvoiceElementGroup.class, FICRMT310401UV02AdjudicatedInvoiceElementComponent.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT310401UV02AdjudicatedInvoiceElementDetail }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementDetail", scope = FICRMT310401UV02AdjudicatedInvoiceElementComponent.class)
	public JAXBElement<FICRMT310401UV02AdjudicatedInvoiceElementDetail> createFICRMT310401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementDetail(FICRMT310401UV02AdjudicatedInvoiceElementDetail value) {
		return new JAXBElement<FICRMT310401UV02AdjudicatedInvoiceElementDetail>(_FICRMT310401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementDetail_QNAME, FICRMT310401UV02AdjudicatedInvoiceElementDetail.class, FICRMT310401UV02AdjudicatedInvoiceElementComponent.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT310401UV02AdjudicatedResultOutcome }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "outcomeOf", scope = FICRMT310401UV02AdjudicatedInvoiceElementDetail.class)
	public JAXBElement<FICRMT310401UV02AdjudicatedResultOutcome> createFICRMT310401UV02AdjudicatedInvoiceElementDetailOutcomeOf(FICRMT310401UV02AdjudicatedResultOutcome value) {
		return new JAXBElement<FICRMT310401UV02AdjudicatedResultOutcome>(_FICRMT310401UV02AdjudicatedInvoiceElementDetailOutcomeOf_QNAME, FICRMT310401UV02AdjudicatedResultOutcome.class, FICRMT310401UV02AdjudicatedInvoiceElementDetail.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT310401UV02AdjudicationResultReason }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultReason", scope = FICRMT310401UV02AdditionalPertinentInformation.class)
	public JAXBElement<FICRMT310401UV02AdjudicationResultReason> createFICRMT310401UV02AdditionalPertinentInformationAdjudicationResultReason(FICRMT310401UV02AdjudicationResultReason value) {
		return new JAXBElement<FICRMT310401UV02AdjudicationResultReason>(_FICRMT310401UV02AdditionalPertinentInformationAdjudicationResultReason_QNAME, FICRMT310401UV02AdjudicationResultReason.class, FICRMT310401UV02AdditionalPertinentInformation.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT310401UV02AdjudicationResultInformation }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultInformation", scope = FICRMT310401UV02AdditionalPertinentInformation.class)
	public JAXBElement<FICRMT310401UV02AdjudicationResultInformation> createFICRMT310401UV02AdditionalPertinentInformationAdjudicationResultInformation(FICRMT310401UV02AdjudicationResultInformation value) {
		return new JAXBElement<FICRMT310401UV02AdjudicationResultInformation>(_FICRMT310401UV02AdditionalPertinentInformationAdjudicationResultInformation_QNAME, FICRMT310401UV02AdjudicationResultInformation.class, FICRMT310401UV02AdditionalPertinentInformation.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02Reference2 }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "reference2", scope = FICRMT610401UV02AdjudicatedInvoiceElementGroup.class)
	public JAXBElement<FICRMT610401UV02Reference2> createFICRMT610401UV02AdjudicatedInvoiceElementGroupReference2(FICRMT610401UV02Reference2 value) {
		return new JAXBElement<FICRMT610401UV02Reference2>(_FICRMT610401UV02AdjudicatedInvoiceElementGroupReference2_QNAME, FICRMT610401UV02Reference2.class, FICRMT610401UV02AdjudicatedInvoiceElementGroup.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02AdjudicatedInvoiceElementGroup }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementGroup", scope = FICRMT610401UV02AdjudicatedInvoiceElementComponent.class)
	public JAXBElement<FICRMT610401UV02AdjudicatedInvoiceElementGroup> createFICRMT610401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementGroup(FICRMT610401UV02AdjudicatedInvoiceElementGroup value) {
		return new JAXBElement<FICRMT610401UV02AdjudicatedInvoiceElementGroup>(_FICRMT610401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementGroup_QNAME, FICRMT610401UV02AdjudicatedInvoiceElementGroup.class, FICRMT610401UV02AdjudicatedInvoiceElementComponent.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02AdjudicatedInvoiceElementDetail }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementDetail", scope = FICRMT610401UV02AdjudicatedInvoiceElementComponent.class)
	public JAXBElement<FICRMT610401UV02AdjudicatedInvoiceElementDetail> createFICRMT610401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementDetail(FICRMT610401UV02AdjudicatedInvoiceElementDetail value) {
		return new JAXBElement<FICRMT610401UV02AdjudicatedInvoiceElementDetail>(_FICRMT610401UV02AdjudicatedInvoiceElementComponentAdjudicatedInvoiceElementDetail_QNAME, FICRMT610401UV02AdjudicatedInvoiceElementDetail.class, FICRMT610401UV02AdjudicatedInvoiceElementComponent.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02AdjudicatedResultOutcome }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "outcomeOf", scope = FICRMT610401UV02AdjudicatedInvoiceElementDetail.class)
	public JAXBElement<FICRMT610401UV02AdjudicatedResultOutcome> createFICRMT610401UV02AdjudicatedInvoiceElementDetailOutcomeOf(FICRMT610401UV02AdjudicatedResultOutcome value) {
		return new JAXBElement<FICRMT610401UV02AdjudicatedResultOutcome>(_FICRMT610401UV02AdjudicatedInvoiceElementDetailOutcomeOf_QNAME, FICRMT610401UV02AdjudicatedResultOutcome.class, FICRMT610401UV02AdjudicatedInvoiceElementDetail.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02AdjudicationResultReason }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultReason", scope = FICRMT610401UV02AdditionalPertinentInformation.class)
	public JAXBElement<FICRMT610401UV02AdjudicationResultReason> createFICRMT610401UV02AdditionalPertinentInformationAdjudicationResultReason(FICRMT610401UV02AdjudicationResultReason value) {
		return new JAXBElement<FICRMT610401UV02AdjudicationResultReason>(_FICRMT610401UV02AdditionalPertinentInformationAdjudicationResultReason_QNAME, FICRMT610401UV02AdjudicationResultReason.class, FICRMT610401UV02AdditionalPertinentInformation.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02AdjudicationResultInformation }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultInformation", scope = FICRMT610401UV02AdditionalPertinentInformation.class)
	public JAXBElement<FICRMT610401UV02AdjudicationResultInformation> createFICRMT610401UV02AdditionalPertinentInformationAdjudicationResultInformation(FICRMT610401UV02AdjudicationResultInformation value) {
		return new JAXBElement<FICRMT610401UV02AdjudicationResultInformation>(_FICRMT610401UV02AdditionalPertinentInformationAdjudicationResultInformation_QNAME, FICRMT610401UV02AdjudicationResultInformation.class, FICRMT610401UV02AdditionalPertinentInformation.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02PolicyHolderPerson }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolderPerson", scope = FICRMT610401UV02PolicyHolder.class)
	public JAXBElement<FICRMT610401UV02PolicyHolderPerson> createFICRMT610401UV02PolicyHolderPolicyHolderPerson(FICRMT610401UV02PolicyHolderPerson value) {
		return new JAXBElement<FICRMT610401UV02PolicyHolderPerson>(_FICRMT610401UV02PolicyHolderPolicyHolderPerson_QNAME, FICRMT610401UV02PolicyHolderPerson.class, FICRMT610401UV02PolicyHolder.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02PolicyHolderOrganization }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolderOrganization", scope = FICRMT610401UV02PolicyHolder.class)
	public JAXBElement<FICRMT610401UV02PolicyHolderOrganization> createFICRMT610401UV02PolicyHolderPolicyHolderOrganization(FICRMT610401UV02PolicyHolderOrganization value) {
		return new JAXBElement<FICRMT610401UV02PolicyHolderOrganization>(_FICRMT610401UV02PolicyHolderPolicyHolderOrganization_QNAME, FICRMT610401UV02PolicyHolderOrganization.class, FICRMT610401UV02PolicyHolder.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401UV02Holder }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "holder", scope = FICRMT610401UV02PolicyOrAccount.class)
	public JAXBElement<FICRMT610401UV02Holder> createFICRMT610401UV02PolicyOrAccountHolder(FICRMT610401UV02Holder value) {
		return new JAXBElement<FICRMT610401UV02Holder>(_FICRMT610401UV02PolicyOrAccountHolder_QNAME, FICRMT610401UV02Holder.class, FICRMT610401UV02PolicyOrAccount.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401UV02InvoiceElementGroup }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "urn:hl7-org:v3", name = "invoiceElementGroup", scope = FICRMT610401UV02Reference2.class)
	public JAXBElement<FICRMT600401UV02InvoiceElementGroup> createFICRMT610401UV02Reference2InvoiceElementGroup(FICRMT600401UV02InvoiceElementGroup value) {
		return new JAXBElement<FICRMT600401UV02InvoiceElementGroup>(_FICRMT610401UV02Reference2InvoiceElementGroup_QNAME, FICRMT600401UV02InvoiceElementGroup.class, FICRMT610401UV02Reference2.class, value);
	}

}
