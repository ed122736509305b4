package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;


/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dordenia.server.gateway.telus.eclaims.generated package. 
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

    private final static QName _ADDelimiter_QNAME = new QName("urn:hl7-org:v3", "delimiter");
    private final static QName _ADCountry_QNAME = new QName("urn:hl7-org:v3", "country");
    private final static QName _ADState_QNAME = new QName("urn:hl7-org:v3", "state");
    private final static QName _ADCounty_QNAME = new QName("urn:hl7-org:v3", "county");
    private final static QName _ADCity_QNAME = new QName("urn:hl7-org:v3", "city");
    private final static QName _ADPostalCode_QNAME = new QName("urn:hl7-org:v3", "postalCode");
    private final static QName _ADStreetAddressLine_QNAME = new QName("urn:hl7-org:v3", "streetAddressLine");
    private final static QName _ADHouseNumber_QNAME = new QName("urn:hl7-org:v3", "houseNumber");
    private final static QName _ADStreetName_QNAME = new QName("urn:hl7-org:v3", "streetName");
    private final static QName _ADDirection_QNAME = new QName("urn:hl7-org:v3", "direction");
    private final static QName _ADUnitID_QNAME = new QName("urn:hl7-org:v3", "unitID");
    private final static QName _ADUnitType_QNAME = new QName("urn:hl7-org:v3", "unitType");
    private final static QName _ADCareOf_QNAME = new QName("urn:hl7-org:v3", "careOf");
    private final static QName _ADCensusTract_QNAME = new QName("urn:hl7-org:v3", "censusTract");
    private final static QName _ADDeliveryAddressLine_QNAME = new QName("urn:hl7-org:v3", "deliveryAddressLine");
    private final static QName _ADPostBox_QNAME = new QName("urn:hl7-org:v3", "postBox");
    private final static QName _ADPrecinct_QNAME = new QName("urn:hl7-org:v3", "precinct");
    private final static QName _ADAdditionalLocator_QNAME = new QName("urn:hl7-org:v3", "additionalLocator");
    private final static QName _ENDelimiter_QNAME = new QName("urn:hl7-org:v3", "delimiter");
    private final static QName _ENFamily_QNAME = new QName("urn:hl7-org:v3", "family");
    private final static QName _ENGiven_QNAME = new QName("urn:hl7-org:v3", "given");
    private final static QName _ENPrefix_QNAME = new QName("urn:hl7-org:v3", "prefix");
    private final static QName _ENSuffix_QNAME = new QName("urn:hl7-org:v3", "suffix");
    private final static QName _IVLTSLow_QNAME = new QName("urn:hl7-org:v3", "low");
    private final static QName _IVLTSHigh_QNAME = new QName("urn:hl7-org:v3", "high");
    private final static QName _IVLTSCenter_QNAME = new QName("urn:hl7-org:v3", "center");
    private final static QName _IVLTSWidth_QNAME = new QName("urn:hl7-org:v3", "width");
    private final static QName _FICRIN100204CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN600104CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN620104CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN110304CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN610104CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN630104CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN630204CAControlActEvent_QNAME = new QName("urn:hl7-org:v3", "controlActEvent");
    private final static QName _FICRIN100204CAMCAIMT700211CAControlActEventResponsibleParty_QNAME = new QName("urn:hl7-org:v3", "responsibleParty");
    private final static QName _FICRIN100204CAMCAIMT700211CAControlActEventDataEnterer_QNAME = new QName("urn:hl7-org:v3", "dataEnterer");
    private final static QName _FICRIN100204CAMCAIMT700211CAControlActEventDataEntryLocation_QNAME = new QName("urn:hl7-org:v3", "dataEntryLocation");
    private final static QName _FICRIN100204CAMCAIMT700211CAControlActEventLocation_QNAME = new QName("urn:hl7-org:v3", "location");
    private final static QName _FICRIN600104CAMCAIMT700211CAControlActEventResponsibleParty_QNAME = new QName("urn:hl7-org:v3", "responsibleParty");
    private final static QName _FICRIN600104CAMCAIMT700211CAControlActEventDataEnterer_QNAME = new QName("urn:hl7-org:v3", "dataEnterer");
    private final static QName _FICRIN600104CAMCAIMT700211CAControlActEventDataEntryLocation_QNAME = new QName("urn:hl7-org:v3", "dataEntryLocation");
    private final static QName _FICRIN600104CAMCAIMT700211CAControlActEventLocation_QNAME = new QName("urn:hl7-org:v3", "location");
    private final static QName _FICRIN620104CAMCAIMT700211CAControlActEventResponsibleParty_QNAME = new QName("urn:hl7-org:v3", "responsibleParty");
    private final static QName _FICRIN620104CAMCAIMT700211CAControlActEventDataEnterer_QNAME = new QName("urn:hl7-org:v3", "dataEnterer");
    private final static QName _FICRIN620104CAMCAIMT700211CAControlActEventDataEntryLocation_QNAME = new QName("urn:hl7-org:v3", "dataEntryLocation");
    private final static QName _FICRIN620104CAMCAIMT700211CAControlActEventLocation_QNAME = new QName("urn:hl7-org:v3", "location");
    private final static QName _MCAIMT700211CADataEntererAssignedEntity1_QNAME = new QName("urn:hl7-org:v3", "assignedEntity1");
    private final static QName _COCTMT090102CAAssignedEntityRepresentedOrganization_QNAME = new QName("urn:hl7-org:v3", "representedOrganization");
    private final static QName _COCTMT090102CAPersonAsHealthCareProvider_QNAME = new QName("urn:hl7-org:v3", "asHealthCareProvider");
    private final static QName _COCTMT110200CAPayeeRolePayeePerson_QNAME = new QName("urn:hl7-org:v3", "payeePerson");
    private final static QName _COCTMT110200CAPayeeRolePayeeOrganization_QNAME = new QName("urn:hl7-org:v3", "payeeOrganization");
    private final static QName _COCTMT290000CABillableClinicalServicePerformer_QNAME = new QName("urn:hl7-org:v3", "performer");
    private final static QName _COCTMT290000CABillableClinicalServiceReferrer_QNAME = new QName("urn:hl7-org:v3", "referrer");
    private final static QName _COCTMT290000CABillableClinicalServiceLocation_QNAME = new QName("urn:hl7-org:v3", "location");
    private final static QName _COCTMT290000CAHealthCareProviderHealthCareProviderPerson_QNAME = new QName("urn:hl7-org:v3", "healthCareProviderPerson");
    private final static QName _COCTMT490000CABillableClinicalProductPerformer_QNAME = new QName("urn:hl7-org:v3", "performer");
    private final static QName _COCTMT490000CABillableClinicalProductReferrer_QNAME = new QName("urn:hl7-org:v3", "referrer");
    private final static QName _COCTMT490000CABillableClinicalProductLocation_QNAME = new QName("urn:hl7-org:v3", "location");
    private final static QName _COCTMT490000CAHealthCareProviderHealthCareProviderPerson_QNAME = new QName("urn:hl7-org:v3", "healthCareProviderPerson");
    private final static QName _FICRMT500401CAPolicyOrAccountHolder_QNAME = new QName("urn:hl7-org:v3", "holder");
    private final static QName _FICRMT500401CAPolicyOrAccountAuthor_QNAME = new QName("urn:hl7-org:v3", "author");
    private final static QName _FICRMT500401CAPolicyOrAccountPertinentInformation_QNAME = new QName("urn:hl7-org:v3", "pertinentInformation");
    private final static QName _FICRMT500401CACoveredPartyAsPatientIndirectAuthority_QNAME = new QName("urn:hl7-org:v3", "indirectAuthority");
    private final static QName _FICRMT500401CAPolicyHolderPolicyHolderPerson_QNAME = new QName("urn:hl7-org:v3", "policyHolderPerson");
    private final static QName _FICRMT500401CAReason1BillableClinicalService_QNAME = new QName("urn:hl7-org:v3", "billableClinicalService");
    private final static QName _FICRMT500401CAReason1BillableClinicalProduct_QNAME = new QName("urn:hl7-org:v3", "billableClinicalProduct");
    private final static QName _FICRMT600401CAPaymentRequestCredit_QNAME = new QName("urn:hl7-org:v3", "credit");
    private final static QName _FICRMT600401CAPolicyOrAccountHolder_QNAME = new QName("urn:hl7-org:v3", "holder");
    private final static QName _FICRMT600401CAPolicyOrAccountAuthor_QNAME = new QName("urn:hl7-org:v3", "author");
    private final static QName _FICRMT600401CAPolicyOrAccountPertinentInformation_QNAME = new QName("urn:hl7-org:v3", "pertinentInformation");
    private final static QName _FICRMT600401CACoveredPartyAsPatientIndirectAuthority_QNAME = new QName("urn:hl7-org:v3", "indirectAuthority");
    private final static QName _FICRMT600401CAPolicyHolderPolicyHolderPerson_QNAME = new QName("urn:hl7-org:v3", "policyHolderPerson");
    private final static QName _FICRMT600401CAReason1BillableClinicalService_QNAME = new QName("urn:hl7-org:v3", "billableClinicalService");
    private final static QName _FICRMT600401CAReason1BillableClinicalProduct_QNAME = new QName("urn:hl7-org:v3", "billableClinicalProduct");
    private final static QName _FICRMT510401CAComponentAdjudicatedInvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementGroup");
    private final static QName _FICRMT510401CAComponentAdjudicatedInvoiceElementDetail_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementDetail");
    private final static QName _FICRMT510401CAPertinentInformation1AdjudicationResultReason_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultReason");
    private final static QName _FICRMT510401CAPertinentInformation1AdjudicationResultInformation_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultInformation");
    private final static QName _FICRMT510401CAFormRolePlayingForm_QNAME = new QName("urn:hl7-org:v3", "playingForm");
    private final static QName _FICRMT510401CAReference3InvoiceElementDetail_QNAME = new QName("urn:hl7-org:v3", "invoiceElementDetail");
    private final static QName _FICRMT610401CAPaymentIntentCredit_QNAME = new QName("urn:hl7-org:v3", "credit");
    private final static QName _FICRMT610401CAComponentAdjudicatedInvoiceElementGroup_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementGroup");
    private final static QName _FICRMT610401CAComponentAdjudicatedInvoiceElementDetail_QNAME = new QName("urn:hl7-org:v3", "adjudicatedInvoiceElementDetail");
    private final static QName _FICRMT610401CAPertinentInformation1AdjudicationResultReason_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultReason");
    private final static QName _FICRMT610401CAPertinentInformation1AdjudicationResultInformation_QNAME = new QName("urn:hl7-org:v3", "adjudicationResultInformation");
    private final static QName _FICRMT610401CAFormRolePlayingForm_QNAME = new QName("urn:hl7-org:v3", "playingForm");
    private final static QName _FICRMT610401CAReference3InvoiceElementDetail_QNAME = new QName("urn:hl7-org:v3", "invoiceElementDetail");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dordenia.server.gateway.telus.eclaims.generated
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AD }
     *
     */
    public AD createAD() {
        return new AD();
    }

    /**
     * Create an instance of {@link ADXP }
     *
     */
    public ADXP createADXP() {
        return new ADXP();
    }

    /**
     * Create an instance of {@link ANYNonNull }
     *
     */
    public ANYNonNull createANYNonNull() {
        return new ANYNonNull();
    }

    /**
     * Create an instance of {@link AdxpAdditionalLocator }
     *
     */
    public AdxpAdditionalLocator createAdxpAdditionalLocator() {
        return new AdxpAdditionalLocator();
    }

    /**
     * Create an instance of {@link AdxpBuildingNumberSuffix }
     *
     */
    public AdxpBuildingNumberSuffix createAdxpBuildingNumberSuffix() {
        return new AdxpBuildingNumberSuffix();
    }

    /**
     * Create an instance of {@link AdxpCareOf }
     *
     */
    public AdxpCareOf createAdxpCareOf() {
        return new AdxpCareOf();
    }

    /**
     * Create an instance of {@link AdxpCensusTract }
     *
     */
    public AdxpCensusTract createAdxpCensusTract() {
        return new AdxpCensusTract();
    }

    /**
     * Create an instance of {@link AdxpCity }
     *
     */
    public AdxpCity createAdxpCity() {
        return new AdxpCity();
    }

    /**
     * Create an instance of {@link AdxpCountry }
     *
     */
    public AdxpCountry createAdxpCountry() {
        return new AdxpCountry();
    }

    /**
     * Create an instance of {@link AdxpCounty }
     *
     */
    public AdxpCounty createAdxpCounty() {
        return new AdxpCounty();
    }

    /**
     * Create an instance of {@link AdxpDelimiter }
     *
     */
    public AdxpDelimiter createAdxpDelimiter() {
        return new AdxpDelimiter();
    }

    /**
     * Create an instance of {@link AdxpDeliveryAddressLine }
     *
     */
    public AdxpDeliveryAddressLine createAdxpDeliveryAddressLine() {
        return new AdxpDeliveryAddressLine();
    }

    /**
     * Create an instance of {@link AdxpDeliveryInstallationArea }
     *
     */
    public AdxpDeliveryInstallationArea createAdxpDeliveryInstallationArea() {
        return new AdxpDeliveryInstallationArea();
    }

    /**
     * Create an instance of {@link AdxpDeliveryInstallationQualifier }
     *
     */
    public AdxpDeliveryInstallationQualifier createAdxpDeliveryInstallationQualifier() {
        return new AdxpDeliveryInstallationQualifier();
    }

    /**
     * Create an instance of {@link AdxpDeliveryInstallationType }
     *
     */
    public AdxpDeliveryInstallationType createAdxpDeliveryInstallationType() {
        return new AdxpDeliveryInstallationType();
    }

    /**
     * Create an instance of {@link AdxpDeliveryMode }
     *
     */
    public AdxpDeliveryMode createAdxpDeliveryMode() {
        return new AdxpDeliveryMode();
    }

    /**
     * Create an instance of {@link AdxpDeliveryModeIdentifier }
     *
     */
    public AdxpDeliveryModeIdentifier createAdxpDeliveryModeIdentifier() {
        return new AdxpDeliveryModeIdentifier();
    }

    /**
     * Create an instance of {@link AdxpDirection }
     *
     */
    public AdxpDirection createAdxpDirection() {
        return new AdxpDirection();
    }

    /**
     * Create an instance of {@link AdxpHouseNumber }
     *
     */
    public AdxpHouseNumber createAdxpHouseNumber() {
        return new AdxpHouseNumber();
    }

    /**
     * Create an instance of {@link AdxpHouseNumberNumeric }
     *
     */
    public AdxpHouseNumberNumeric createAdxpHouseNumberNumeric() {
        return new AdxpHouseNumberNumeric();
    }

    /**
     * Create an instance of {@link AdxpPostBox }
     *
     */
    public AdxpPostBox createAdxpPostBox() {
        return new AdxpPostBox();
    }

    /**
     * Create an instance of {@link AdxpPostalCode }
     *
     */
    public AdxpPostalCode createAdxpPostalCode() {
        return new AdxpPostalCode();
    }

    /**
     * Create an instance of {@link AdxpPrecinct }
     *
     */
    public AdxpPrecinct createAdxpPrecinct() {
        return new AdxpPrecinct();
    }

    /**
     * Create an instance of {@link AdxpState }
     *
     */
    public AdxpState createAdxpState() {
        return new AdxpState();
    }

    /**
     * Create an instance of {@link AdxpStreetAddressLine }
     *
     */
    public AdxpStreetAddressLine createAdxpStreetAddressLine() {
        return new AdxpStreetAddressLine();
    }

    /**
     * Create an instance of {@link AdxpStreetName }
     *
     */
    public AdxpStreetName createAdxpStreetName() {
        return new AdxpStreetName();
    }

    /**
     * Create an instance of {@link AdxpStreetNameBase }
     *
     */
    public AdxpStreetNameBase createAdxpStreetNameBase() {
        return new AdxpStreetNameBase();
    }

    /**
     * Create an instance of {@link AdxpStreetNameType }
     *
     */
    public AdxpStreetNameType createAdxpStreetNameType() {
        return new AdxpStreetNameType();
    }

    /**
     * Create an instance of {@link AdxpUnitID }
     *
     */
    public AdxpUnitID createAdxpUnitID() {
        return new AdxpUnitID();
    }

    /**
     * Create an instance of {@link AdxpUnitType }
     *
     */
    public AdxpUnitType createAdxpUnitType() {
        return new AdxpUnitType();
    }

    /**
     * Create an instance of {@link BL }
     *
     */
    public BL createBL() {
        return new BL();
    }

    /**
     * Create an instance of {@link BN }
     *
     */
    public BN createBN() {
        return new BN();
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
     * Create an instance of {@link CO }
     *
     */
    public CO createCO() {
        return new CO();
    }

    /**
     * Create an instance of {@link COCTMT050207CAPatient }
     *
     */
    public COCTMT050207CAPatient createCOCTMT050207CAPatient() {
        return new COCTMT050207CAPatient();
    }

    /**
     * Create an instance of {@link COCTMT050207CAPerson }
     *
     */
    public COCTMT050207CAPerson createCOCTMT050207CAPerson() {
        return new COCTMT050207CAPerson();
    }

    /**
     * Create an instance of {@link COCTMT090102CAAssignedEntity }
     *
     */
    public COCTMT090102CAAssignedEntity createCOCTMT090102CAAssignedEntity() {
        return new COCTMT090102CAAssignedEntity();
    }

    /**
     * Create an instance of {@link COCTMT090102CAHealthCareProvider }
     *
     */
    public COCTMT090102CAHealthCareProvider createCOCTMT090102CAHealthCareProvider() {
        return new COCTMT090102CAHealthCareProvider();
    }

    /**
     * Create an instance of {@link COCTMT090102CAOrganization }
     *
     */
    public COCTMT090102CAOrganization createCOCTMT090102CAOrganization() {
        return new COCTMT090102CAOrganization();
    }

    /**
     * Create an instance of {@link COCTMT090102CAPerson }
     *
     */
    public COCTMT090102CAPerson createCOCTMT090102CAPerson() {
        return new COCTMT090102CAPerson();
    }

    /**
     * Create an instance of {@link COCTMT110200CAAccount }
     *
     */
    public COCTMT110200CAAccount createCOCTMT110200CAAccount() {
        return new COCTMT110200CAAccount();
    }

    /**
     * Create an instance of {@link COCTMT110200CAHolder }
     *
     */
    public COCTMT110200CAHolder createCOCTMT110200CAHolder() {
        return new COCTMT110200CAHolder();
    }

    /**
     * Create an instance of {@link COCTMT110200CAPayeeOrganization }
     *
     */
    public COCTMT110200CAPayeeOrganization createCOCTMT110200CAPayeeOrganization() {
        return new COCTMT110200CAPayeeOrganization();
    }

    /**
     * Create an instance of {@link COCTMT110200CAPayeePerson }
     *
     */
    public COCTMT110200CAPayeePerson createCOCTMT110200CAPayeePerson() {
        return new COCTMT110200CAPayeePerson();
    }

    /**
     * Create an instance of {@link COCTMT110200CAPayeeRelationshipRole }
     *
     */
    public COCTMT110200CAPayeeRelationshipRole createCOCTMT110200CAPayeeRelationshipRole() {
        return new COCTMT110200CAPayeeRelationshipRole();
    }

    /**
     * Create an instance of {@link COCTMT110200CAPayeeRole }
     *
     */
    public COCTMT110200CAPayeeRole createCOCTMT110200CAPayeeRole() {
        return new COCTMT110200CAPayeeRole();
    }

    /**
     * Create an instance of {@link COCTMT240002CAPlace }
     *
     */
    public COCTMT240002CAPlace createCOCTMT240002CAPlace() {
        return new COCTMT240002CAPlace();
    }

    /**
     * Create an instance of {@link COCTMT240002CAServiceDeliveryLocation }
     *
     */
    public COCTMT240002CAServiceDeliveryLocation createCOCTMT240002CAServiceDeliveryLocation() {
        return new COCTMT240002CAServiceDeliveryLocation();
    }

    /**
     * Create an instance of {@link COCTMT240003CAPlace }
     *
     */
    public COCTMT240003CAPlace createCOCTMT240003CAPlace() {
        return new COCTMT240003CAPlace();
    }

    /**
     * Create an instance of {@link COCTMT240003CAServiceDeliveryLocation }
     *
     */
    public COCTMT240003CAServiceDeliveryLocation createCOCTMT240003CAServiceDeliveryLocation() {
        return new COCTMT240003CAServiceDeliveryLocation();
    }

    /**
     * Create an instance of {@link COCTMT260022CADetectedIssueEvent }
     *
     */
    public COCTMT260022CADetectedIssueEvent createCOCTMT260022CADetectedIssueEvent() {
        return new COCTMT260022CADetectedIssueEvent();
    }

    /**
     * Create an instance of {@link COCTMT290000CABillableClinicalService }
     *
     */
    public COCTMT290000CABillableClinicalService createCOCTMT290000CABillableClinicalService() {
        return new COCTMT290000CABillableClinicalService();
    }

    /**
     * Create an instance of {@link COCTMT290000CAHealthCareProvider }
     *
     */
    public COCTMT290000CAHealthCareProvider createCOCTMT290000CAHealthCareProvider() {
        return new COCTMT290000CAHealthCareProvider();
    }

    /**
     * Create an instance of {@link COCTMT290000CAProviderPerson }
     *
     */
    public COCTMT290000CAProviderPerson createCOCTMT290000CAProviderPerson() {
        return new COCTMT290000CAProviderPerson();
    }

    /**
     * Create an instance of {@link COCTMT290000CAResponsibleProvider }
     *
     */
    public COCTMT290000CAResponsibleProvider createCOCTMT290000CAResponsibleProvider() {
        return new COCTMT290000CAResponsibleProvider();
    }

    /**
     * Create an instance of {@link COCTMT290000CAServiceLocation }
     *
     */
    public COCTMT290000CAServiceLocation createCOCTMT290000CAServiceLocation() {
        return new COCTMT290000CAServiceLocation();
    }

    /**
     * Create an instance of {@link COCTMT290000CAServiceReferrer }
     *
     */
    public COCTMT290000CAServiceReferrer createCOCTMT290000CAServiceReferrer() {
        return new COCTMT290000CAServiceReferrer();
    }

    /**
     * Create an instance of {@link COCTMT490000CABillableClinicalProduct }
     *
     */
    public COCTMT490000CABillableClinicalProduct createCOCTMT490000CABillableClinicalProduct() {
        return new COCTMT490000CABillableClinicalProduct();
    }

    /**
     * Create an instance of {@link COCTMT490000CAHealthCareProvider }
     *
     */
    public COCTMT490000CAHealthCareProvider createCOCTMT490000CAHealthCareProvider() {
        return new COCTMT490000CAHealthCareProvider();
    }

    /**
     * Create an instance of {@link COCTMT490000CAManufacturedProduct }
     *
     */
    public COCTMT490000CAManufacturedProduct createCOCTMT490000CAManufacturedProduct() {
        return new COCTMT490000CAManufacturedProduct();
    }

    /**
     * Create an instance of {@link COCTMT490000CAProduct }
     *
     */
    public COCTMT490000CAProduct createCOCTMT490000CAProduct() {
        return new COCTMT490000CAProduct();
    }

    /**
     * Create an instance of {@link COCTMT490000CAProductReferrer }
     *
     */
    public COCTMT490000CAProductReferrer createCOCTMT490000CAProductReferrer() {
        return new COCTMT490000CAProductReferrer();
    }

    /**
     * Create an instance of {@link COCTMT490000CAProviderPerson }
     *
     */
    public COCTMT490000CAProviderPerson createCOCTMT490000CAProviderPerson() {
        return new COCTMT490000CAProviderPerson();
    }

    /**
     * Create an instance of {@link COCTMT490000CAResponsibleProvider }
     *
     */
    public COCTMT490000CAResponsibleProvider createCOCTMT490000CAResponsibleProvider() {
        return new COCTMT490000CAResponsibleProvider();
    }

    /**
     * Create an instance of {@link COCTMT490000CAServiceLocation }
     *
     */
    public COCTMT490000CAServiceLocation createCOCTMT490000CAServiceLocation() {
        return new COCTMT490000CAServiceLocation();
    }

    /**
     * Create an instance of {@link CR }
     *
     */
    public CR createCR() {
        return new CR();
    }

    /**
     * Create an instance of {@link CS }
     *
     */
    public CS createCS() {
        return new CS();
    }

    /**
     * Create an instance of {@link CV }
     *
     */
    public CV createCV() {
        return new CV();
    }

    /**
     * Create an instance of {@link ED }
     *
     */
    public ED createED() {
        return new ED();
    }

    /**
     * Create an instance of {@link EIVLEvent }
     *
     */
    public EIVLEvent createEIVLEvent() {
        return new EIVLEvent();
    }

    /**
     * Create an instance of {@link EIVLTS }
     *
     */
    public EIVLTS createEIVLTS() {
        return new EIVLTS();
    }

    /**
     * Create an instance of {@link EN }
     *
     */
    public EN createEN() {
        return new EN();
    }

    /**
     * Create an instance of {@link ENXP }
     *
     */
    public ENXP createENXP() {
        return new ENXP();
    }

    /**
     * Create an instance of {@link EnFamily }
     *
     */
    public EnFamily createEnFamily() {
        return new EnFamily();
    }

    /**
     * Create an instance of {@link EnGiven }
     *
     */
    public EnGiven createEnGiven() {
        return new EnGiven();
    }

    /**
     * Create an instance of {@link FICRIN100204CA }
     *
     */
    public FICRIN100204CA createFICRIN100204CA() {
        return new FICRIN100204CA();
    }

    /**
     * Create an instance of {@link FICRIN100204CAMCAIMT700211CAControlActEvent }
     *
     */
    public FICRIN100204CAMCAIMT700211CAControlActEvent createFICRIN100204CAMCAIMT700211CAControlActEvent() {
        return new FICRIN100204CAMCAIMT700211CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRIN100204CAMCAIMT700211CASubject2 }
     *
     */
    public FICRIN100204CAMCAIMT700211CASubject2 createFICRIN100204CAMCAIMT700211CASubject2() {
        return new FICRIN100204CAMCAIMT700211CASubject2();
    }

    /**
     * Create an instance of {@link FICRIN100204CAResponse }
     *
     */
    public FICRIN100204CAResponse createFICRIN100204CAResponse() {
        return new FICRIN100204CAResponse();
    }

    /**
     * Create an instance of {@link FICRIN110304CA }
     *
     */
    public FICRIN110304CA createFICRIN110304CA() {
        return new FICRIN110304CA();
    }

    /**
     * Create an instance of {@link FICRIN110304CAMCAIMT700227CAControlActEvent }
     *
     */
    public FICRIN110304CAMCAIMT700227CAControlActEvent createFICRIN110304CAMCAIMT700227CAControlActEvent() {
        return new FICRIN110304CAMCAIMT700227CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRIN110304CAMCAIMT700227CASubject2 }
     *
     */
    public FICRIN110304CAMCAIMT700227CASubject2 createFICRIN110304CAMCAIMT700227CASubject2() {
        return new FICRIN110304CAMCAIMT700227CASubject2();
    }

    /**
     * Create an instance of {@link FICRIN600104CA }
     *
     */
    public FICRIN600104CA createFICRIN600104CA() {
        return new FICRIN600104CA();
    }

    /**
     * Create an instance of {@link FICRIN600104CAMCAIMT700211CAControlActEvent }
     *
     */
    public FICRIN600104CAMCAIMT700211CAControlActEvent createFICRIN600104CAMCAIMT700211CAControlActEvent() {
        return new FICRIN600104CAMCAIMT700211CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRIN600104CAMCAIMT700211CASubject2 }
     *
     */
    public FICRIN600104CAMCAIMT700211CASubject2 createFICRIN600104CAMCAIMT700211CASubject2() {
        return new FICRIN600104CAMCAIMT700211CASubject2();
    }

    /**
     * Create an instance of {@link FICRIN600104CAResponse }
     *
     */
    public FICRIN600104CAResponse createFICRIN600104CAResponse() {
        return new FICRIN600104CAResponse();
    }

    /**
     * Create an instance of {@link FICRIN610104CA }
     *
     */
    public FICRIN610104CA createFICRIN610104CA() {
        return new FICRIN610104CA();
    }

    /**
     * Create an instance of {@link FICRIN610104CAMCAIMT700227CAControlActEvent }
     *
     */
    public FICRIN610104CAMCAIMT700227CAControlActEvent createFICRIN610104CAMCAIMT700227CAControlActEvent() {
        return new FICRIN610104CAMCAIMT700227CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRIN610104CAMCAIMT700227CASubject2 }
     *
     */
    public FICRIN610104CAMCAIMT700227CASubject2 createFICRIN610104CAMCAIMT700227CASubject2() {
        return new FICRIN610104CAMCAIMT700227CASubject2();
    }

    /**
     * Create an instance of {@link FICRIN620104CA }
     *
     */
    public FICRIN620104CA createFICRIN620104CA() {
        return new FICRIN620104CA();
    }

    /**
     * Create an instance of {@link FICRIN620104CAMCAIMT700211CAControlActEvent }
     *
     */
    public FICRIN620104CAMCAIMT700211CAControlActEvent createFICRIN620104CAMCAIMT700211CAControlActEvent() {
        return new FICRIN620104CAMCAIMT700211CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRIN620104CAMCAIMT700211CASubject2 }
     *
     */
    public FICRIN620104CAMCAIMT700211CASubject2 createFICRIN620104CAMCAIMT700211CASubject2() {
        return new FICRIN620104CAMCAIMT700211CASubject2();
    }

    /**
     * Create an instance of {@link FICRIN620104CAResponse }
     *
     */
    public FICRIN620104CAResponse createFICRIN620104CAResponse() {
        return new FICRIN620104CAResponse();
    }

    /**
     * Create an instance of {@link FICRIN630104CA }
     *
     */
    public FICRIN630104CA createFICRIN630104CA() {
        return new FICRIN630104CA();
    }

    /**
     * Create an instance of {@link FICRIN630104CAMCAIMT700227CAControlActEvent }
     *
     */
    public FICRIN630104CAMCAIMT700227CAControlActEvent createFICRIN630104CAMCAIMT700227CAControlActEvent() {
        return new FICRIN630104CAMCAIMT700227CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRIN630204CA }
     *
     */
    public FICRIN630204CA createFICRIN630204CA() {
        return new FICRIN630204CA();
    }

    /**
     * Create an instance of {@link FICRIN630204CAMCAIMT700227CAControlActEvent }
     *
     */
    public FICRIN630204CAMCAIMT700227CAControlActEvent createFICRIN630204CAMCAIMT700227CAControlActEvent() {
        return new FICRIN630204CAMCAIMT700227CAControlActEvent();
    }

    /**
     * Create an instance of {@link FICRMT500401CAAccident }
     *
     */
    public FICRMT500401CAAccident createFICRMT500401CAAccident() {
        return new FICRMT500401CAAccident();
    }

    /**
     * Create an instance of {@link FICRMT500401CAAuthor2 }
     *
     */
    public FICRMT500401CAAuthor2 createFICRMT500401CAAuthor2() {
        return new FICRMT500401CAAuthor2();
    }

    /**
     * Create an instance of {@link FICRMT500401CABeneficiary }
     *
     */
    public FICRMT500401CABeneficiary createFICRMT500401CABeneficiary() {
        return new FICRMT500401CABeneficiary();
    }

    /**
     * Create an instance of {@link FICRMT500401CACarrierRole }
     *
     */
    public FICRMT500401CACarrierRole createFICRMT500401CACarrierRole() {
        return new FICRMT500401CACarrierRole();
    }

    /**
     * Create an instance of {@link FICRMT500401CAComponent }
     *
     */
    public FICRMT500401CAComponent createFICRMT500401CAComponent() {
        return new FICRMT500401CAComponent();
    }

    /**
     * Create an instance of {@link FICRMT500401CACoverage }
     *
     */
    public FICRMT500401CACoverage createFICRMT500401CACoverage() {
        return new FICRMT500401CACoverage();
    }

    /**
     * Create an instance of {@link FICRMT500401CACoveredPartyAsPatient }
     *
     */
    public FICRMT500401CACoveredPartyAsPatient createFICRMT500401CACoveredPartyAsPatient() {
        return new FICRMT500401CACoveredPartyAsPatient();
    }

    /**
     * Create an instance of {@link FICRMT500401CACoveredPartyAsPatientPerson }
     *
     */
    public FICRMT500401CACoveredPartyAsPatientPerson createFICRMT500401CACoveredPartyAsPatientPerson() {
        return new FICRMT500401CACoveredPartyAsPatientPerson();
    }

    /**
     * Create an instance of {@link FICRMT500401CAFinancialTransactionProposal }
     *
     */
    public FICRMT500401CAFinancialTransactionProposal createFICRMT500401CAFinancialTransactionProposal() {
        return new FICRMT500401CAFinancialTransactionProposal();
    }

    /**
     * Create an instance of {@link FICRMT500401CAHolder }
     *
     */
    public FICRMT500401CAHolder createFICRMT500401CAHolder() {
        return new FICRMT500401CAHolder();
    }

    /**
     * Create an instance of {@link FICRMT500401CAIndirectAuthorithyOver }
     *
     */
    public FICRMT500401CAIndirectAuthorithyOver createFICRMT500401CAIndirectAuthorithyOver() {
        return new FICRMT500401CAIndirectAuthorithyOver();
    }

    /**
     * Create an instance of {@link FICRMT500401CAInvoiceElementDetail }
     *
     */
    public FICRMT500401CAInvoiceElementDetail createFICRMT500401CAInvoiceElementDetail() {
        return new FICRMT500401CAInvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT500401CAInvoiceElementGroup }
     *
     */
    public FICRMT500401CAInvoiceElementGroup createFICRMT500401CAInvoiceElementGroup() {
        return new FICRMT500401CAInvoiceElementGroup();
    }

    /**
     * Create an instance of {@link FICRMT500401CAInvoiceElementOverride }
     *
     */
    public FICRMT500401CAInvoiceElementOverride createFICRMT500401CAInvoiceElementOverride() {
        return new FICRMT500401CAInvoiceElementOverride();
    }

    /**
     * Create an instance of {@link FICRMT500401CAPersonalRelationship }
     *
     */
    public FICRMT500401CAPersonalRelationship createFICRMT500401CAPersonalRelationship() {
        return new FICRMT500401CAPersonalRelationship();
    }

    /**
     * Create an instance of {@link FICRMT500401CAPertinentInformation4 }
     *
     */
    public FICRMT500401CAPertinentInformation4 createFICRMT500401CAPertinentInformation4() {
        return new FICRMT500401CAPertinentInformation4();
    }

    /**
     * Create an instance of {@link FICRMT500401CAPolicyHolder }
     *
     */
    public FICRMT500401CAPolicyHolder createFICRMT500401CAPolicyHolder() {
        return new FICRMT500401CAPolicyHolder();
    }

    /**
     * Create an instance of {@link FICRMT500401CAPolicyHolderPerson }
     *
     */
    public FICRMT500401CAPolicyHolderPerson createFICRMT500401CAPolicyHolderPerson() {
        return new FICRMT500401CAPolicyHolderPerson();
    }

    /**
     * Create an instance of {@link FICRMT500401CAPolicyOrAccount }
     *
     */
    public FICRMT500401CAPolicyOrAccount createFICRMT500401CAPolicyOrAccount() {
        return new FICRMT500401CAPolicyOrAccount();
    }

    /**
     * Create an instance of {@link FICRMT500401CAReason1 }
     *
     */
    public FICRMT500401CAReason1 createFICRMT500401CAReason1() {
        return new FICRMT500401CAReason1();
    }

    /**
     * Create an instance of {@link FICRMT500401CAReason2 }
     *
     */
    public FICRMT500401CAReason2 createFICRMT500401CAReason2() {
        return new FICRMT500401CAReason2();
    }

    /**
     * Create an instance of {@link FICRMT500401CATrigger }
     *
     */
    public FICRMT500401CATrigger createFICRMT500401CATrigger() {
        return new FICRMT500401CATrigger();
    }

    /**
     * Create an instance of {@link FICRMT510401CAAdjudicatedInvoiceElementDetail }
     *
     */
    public FICRMT510401CAAdjudicatedInvoiceElementDetail createFICRMT510401CAAdjudicatedInvoiceElementDetail() {
        return new FICRMT510401CAAdjudicatedInvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT510401CAAdjudicatedInvoiceElementGroup }
     *
     */
    public FICRMT510401CAAdjudicatedInvoiceElementGroup createFICRMT510401CAAdjudicatedInvoiceElementGroup() {
        return new FICRMT510401CAAdjudicatedInvoiceElementGroup();
    }

    /**
     * Create an instance of {@link FICRMT510401CAAdjudicationResult }
     *
     */
    public FICRMT510401CAAdjudicationResult createFICRMT510401CAAdjudicationResult() {
        return new FICRMT510401CAAdjudicationResult();
    }

    /**
     * Create an instance of {@link FICRMT510401CAAdjudicationResultInformation }
     *
     */
    public FICRMT510401CAAdjudicationResultInformation createFICRMT510401CAAdjudicationResultInformation() {
        return new FICRMT510401CAAdjudicationResultInformation();
    }

    /**
     * Create an instance of {@link FICRMT510401CAAdjudicationResultReason }
     *
     */
    public FICRMT510401CAAdjudicationResultReason createFICRMT510401CAAdjudicationResultReason() {
        return new FICRMT510401CAAdjudicationResultReason();
    }

    /**
     * Create an instance of {@link FICRMT510401CAAdjudicationResultRequiredAct }
     *
     */
    public FICRMT510401CAAdjudicationResultRequiredAct createFICRMT510401CAAdjudicationResultRequiredAct() {
        return new FICRMT510401CAAdjudicationResultRequiredAct();
    }

    /**
     * Create an instance of {@link FICRMT510401CAComponent }
     *
     */
    public FICRMT510401CAComponent createFICRMT510401CAComponent() {
        return new FICRMT510401CAComponent();
    }

    /**
     * Create an instance of {@link FICRMT510401CADirectTarget }
     *
     */
    public FICRMT510401CADirectTarget createFICRMT510401CADirectTarget() {
        return new FICRMT510401CADirectTarget();
    }

    /**
     * Create an instance of {@link FICRMT510401CAFinancialTransactionProposal }
     *
     */
    public FICRMT510401CAFinancialTransactionProposal createFICRMT510401CAFinancialTransactionProposal() {
        return new FICRMT510401CAFinancialTransactionProposal();
    }

    /**
     * Create an instance of {@link FICRMT510401CAForm }
     *
     */
    public FICRMT510401CAForm createFICRMT510401CAForm() {
        return new FICRMT510401CAForm();
    }

    /**
     * Create an instance of {@link FICRMT510401CAFormRole }
     *
     */
    public FICRMT510401CAFormRole createFICRMT510401CAFormRole() {
        return new FICRMT510401CAFormRole();
    }

    /**
     * Create an instance of {@link FICRMT510401CAInvoiceElementDetail }
     *
     */
    public FICRMT510401CAInvoiceElementDetail createFICRMT510401CAInvoiceElementDetail() {
        return new FICRMT510401CAInvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT510401CAOutcome }
     *
     */
    public FICRMT510401CAOutcome createFICRMT510401CAOutcome() {
        return new FICRMT510401CAOutcome();
    }

    /**
     * Create an instance of {@link FICRMT510401CAPertinentInformation1 }
     *
     */
    public FICRMT510401CAPertinentInformation1 createFICRMT510401CAPertinentInformation1() {
        return new FICRMT510401CAPertinentInformation1();
    }

    /**
     * Create an instance of {@link FICRMT510401CAReason2 }
     *
     */
    public FICRMT510401CAReason2 createFICRMT510401CAReason2() {
        return new FICRMT510401CAReason2();
    }

    /**
     * Create an instance of {@link FICRMT510401CAReference3 }
     *
     */
    public FICRMT510401CAReference3 createFICRMT510401CAReference3() {
        return new FICRMT510401CAReference3();
    }

    /**
     * Create an instance of {@link FICRMT510401CATrigger2 }
     *
     */
    public FICRMT510401CATrigger2 createFICRMT510401CATrigger2() {
        return new FICRMT510401CATrigger2();
    }

    /**
     * Create an instance of {@link FICRMT600401CAAccident }
     *
     */
    public FICRMT600401CAAccident createFICRMT600401CAAccident() {
        return new FICRMT600401CAAccident();
    }

    /**
     * Create an instance of {@link FICRMT600401CAAuthor2 }
     *
     */
    public FICRMT600401CAAuthor2 createFICRMT600401CAAuthor2() {
        return new FICRMT600401CAAuthor2();
    }

    /**
     * Create an instance of {@link FICRMT600401CABeneficiary }
     *
     */
    public FICRMT600401CABeneficiary createFICRMT600401CABeneficiary() {
        return new FICRMT600401CABeneficiary();
    }

    /**
     * Create an instance of {@link FICRMT600401CACarrierRole }
     *
     */
    public FICRMT600401CACarrierRole createFICRMT600401CACarrierRole() {
        return new FICRMT600401CACarrierRole();
    }

    /**
     * Create an instance of {@link FICRMT600401CAComponent }
     *
     */
    public FICRMT600401CAComponent createFICRMT600401CAComponent() {
        return new FICRMT600401CAComponent();
    }

    /**
     * Create an instance of {@link FICRMT600401CACoverage }
     *
     */
    public FICRMT600401CACoverage createFICRMT600401CACoverage() {
        return new FICRMT600401CACoverage();
    }

    /**
     * Create an instance of {@link FICRMT600401CACoveredPartyAsPatient }
     *
     */
    public FICRMT600401CACoveredPartyAsPatient createFICRMT600401CACoveredPartyAsPatient() {
        return new FICRMT600401CACoveredPartyAsPatient();
    }

    /**
     * Create an instance of {@link FICRMT600401CACoveredPartyAsPatientPerson }
     *
     */
    public FICRMT600401CACoveredPartyAsPatientPerson createFICRMT600401CACoveredPartyAsPatientPerson() {
        return new FICRMT600401CACoveredPartyAsPatientPerson();
    }

    /**
     * Create an instance of {@link FICRMT600401CACredit }
     *
     */
    public FICRMT600401CACredit createFICRMT600401CACredit() {
        return new FICRMT600401CACredit();
    }

    /**
     * Create an instance of {@link FICRMT600401CAHolder }
     *
     */
    public FICRMT600401CAHolder createFICRMT600401CAHolder() {
        return new FICRMT600401CAHolder();
    }

    /**
     * Create an instance of {@link FICRMT600401CAIndirectAuthorithyOver }
     *
     */
    public FICRMT600401CAIndirectAuthorithyOver createFICRMT600401CAIndirectAuthorithyOver() {
        return new FICRMT600401CAIndirectAuthorithyOver();
    }

    /**
     * Create an instance of {@link FICRMT600401CAInvoiceElementCrossReference }
     *
     */
    public FICRMT600401CAInvoiceElementCrossReference createFICRMT600401CAInvoiceElementCrossReference() {
        return new FICRMT600401CAInvoiceElementCrossReference();
    }

    /**
     * Create an instance of {@link FICRMT600401CAInvoiceElementDetail }
     *
     */
    public FICRMT600401CAInvoiceElementDetail createFICRMT600401CAInvoiceElementDetail() {
        return new FICRMT600401CAInvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT600401CAInvoiceElementGroup }
     *
     */
    public FICRMT600401CAInvoiceElementGroup createFICRMT600401CAInvoiceElementGroup() {
        return new FICRMT600401CAInvoiceElementGroup();
    }

    /**
     * Create an instance of {@link FICRMT600401CAInvoiceElementOverride }
     *
     */
    public FICRMT600401CAInvoiceElementOverride createFICRMT600401CAInvoiceElementOverride() {
        return new FICRMT600401CAInvoiceElementOverride();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPaymentRequest }
     *
     */
    public FICRMT600401CAPaymentRequest createFICRMT600401CAPaymentRequest() {
        return new FICRMT600401CAPaymentRequest();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPersonalRelationship }
     *
     */
    public FICRMT600401CAPersonalRelationship createFICRMT600401CAPersonalRelationship() {
        return new FICRMT600401CAPersonalRelationship();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPertinentInformation4 }
     *
     */
    public FICRMT600401CAPertinentInformation4 createFICRMT600401CAPertinentInformation4() {
        return new FICRMT600401CAPertinentInformation4();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPolicyHolder }
     *
     */
    public FICRMT600401CAPolicyHolder createFICRMT600401CAPolicyHolder() {
        return new FICRMT600401CAPolicyHolder();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPolicyHolderPerson }
     *
     */
    public FICRMT600401CAPolicyHolderPerson createFICRMT600401CAPolicyHolderPerson() {
        return new FICRMT600401CAPolicyHolderPerson();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPolicyOrAccount }
     *
     */
    public FICRMT600401CAPolicyOrAccount createFICRMT600401CAPolicyOrAccount() {
        return new FICRMT600401CAPolicyOrAccount();
    }

    /**
     * Create an instance of {@link FICRMT600401CAPredecessor }
     *
     */
    public FICRMT600401CAPredecessor createFICRMT600401CAPredecessor() {
        return new FICRMT600401CAPredecessor();
    }

    /**
     * Create an instance of {@link FICRMT600401CAReason1 }
     *
     */
    public FICRMT600401CAReason1 createFICRMT600401CAReason1() {
        return new FICRMT600401CAReason1();
    }

    /**
     * Create an instance of {@link FICRMT600401CAReason2 }
     *
     */
    public FICRMT600401CAReason2 createFICRMT600401CAReason2() {
        return new FICRMT600401CAReason2();
    }

    /**
     * Create an instance of {@link FICRMT600401CATrigger }
     *
     */
    public FICRMT600401CATrigger createFICRMT600401CATrigger() {
        return new FICRMT600401CATrigger();
    }

    /**
     * Create an instance of {@link FICRMT610401CAAdjudicatedInvoiceElementDetail }
     *
     */
    public FICRMT610401CAAdjudicatedInvoiceElementDetail createFICRMT610401CAAdjudicatedInvoiceElementDetail() {
        return new FICRMT610401CAAdjudicatedInvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT610401CAAdjudicatedInvoiceElementGroup }
     *
     */
    public FICRMT610401CAAdjudicatedInvoiceElementGroup createFICRMT610401CAAdjudicatedInvoiceElementGroup() {
        return new FICRMT610401CAAdjudicatedInvoiceElementGroup();
    }

    /**
     * Create an instance of {@link FICRMT610401CAAdjudicationResult }
     *
     */
    public FICRMT610401CAAdjudicationResult createFICRMT610401CAAdjudicationResult() {
        return new FICRMT610401CAAdjudicationResult();
    }

    /**
     * Create an instance of {@link FICRMT610401CAAdjudicationResultInformation }
     *
     */
    public FICRMT610401CAAdjudicationResultInformation createFICRMT610401CAAdjudicationResultInformation() {
        return new FICRMT610401CAAdjudicationResultInformation();
    }

    /**
     * Create an instance of {@link FICRMT610401CAAdjudicationResultReason }
     *
     */
    public FICRMT610401CAAdjudicationResultReason createFICRMT610401CAAdjudicationResultReason() {
        return new FICRMT610401CAAdjudicationResultReason();
    }

    /**
     * Create an instance of {@link FICRMT610401CAAdjudicationResultRequiredAct }
     *
     */
    public FICRMT610401CAAdjudicationResultRequiredAct createFICRMT610401CAAdjudicationResultRequiredAct() {
        return new FICRMT610401CAAdjudicationResultRequiredAct();
    }

    /**
     * Create an instance of {@link FICRMT610401CAComponent }
     *
     */
    public FICRMT610401CAComponent createFICRMT610401CAComponent() {
        return new FICRMT610401CAComponent();
    }

    /**
     * Create an instance of {@link FICRMT610401CACredit }
     *
     */
    public FICRMT610401CACredit createFICRMT610401CACredit() {
        return new FICRMT610401CACredit();
    }

    /**
     * Create an instance of {@link FICRMT610401CADirectTarget }
     *
     */
    public FICRMT610401CADirectTarget createFICRMT610401CADirectTarget() {
        return new FICRMT610401CADirectTarget();
    }

    /**
     * Create an instance of {@link FICRMT610401CAForm }
     *
     */
    public FICRMT610401CAForm createFICRMT610401CAForm() {
        return new FICRMT610401CAForm();
    }

    /**
     * Create an instance of {@link FICRMT610401CAFormRole }
     *
     */
    public FICRMT610401CAFormRole createFICRMT610401CAFormRole() {
        return new FICRMT610401CAFormRole();
    }

    /**
     * Create an instance of {@link FICRMT610401CAInvoiceElementDetail }
     *
     */
    public FICRMT610401CAInvoiceElementDetail createFICRMT610401CAInvoiceElementDetail() {
        return new FICRMT610401CAInvoiceElementDetail();
    }

    /**
     * Create an instance of {@link FICRMT610401CAOutcome }
     *
     */
    public FICRMT610401CAOutcome createFICRMT610401CAOutcome() {
        return new FICRMT610401CAOutcome();
    }

    /**
     * Create an instance of {@link FICRMT610401CAPaymentIntent }
     *
     */
    public FICRMT610401CAPaymentIntent createFICRMT610401CAPaymentIntent() {
        return new FICRMT610401CAPaymentIntent();
    }

    /**
     * Create an instance of {@link FICRMT610401CAPertinentInformation1 }
     *
     */
    public FICRMT610401CAPertinentInformation1 createFICRMT610401CAPertinentInformation1() {
        return new FICRMT610401CAPertinentInformation1();
    }

    /**
     * Create an instance of {@link FICRMT610401CAReason2 }
     *
     */
    public FICRMT610401CAReason2 createFICRMT610401CAReason2() {
        return new FICRMT610401CAReason2();
    }

    /**
     * Create an instance of {@link FICRMT610401CAReference3 }
     *
     */
    public FICRMT610401CAReference3 createFICRMT610401CAReference3() {
        return new FICRMT610401CAReference3();
    }

    /**
     * Create an instance of {@link FICRMT610401CATrigger2 }
     *
     */
    public FICRMT610401CATrigger2 createFICRMT610401CATrigger2() {
        return new FICRMT610401CATrigger2();
    }

    /**
     * Create an instance of {@link FICRMT620000CAInvoiceElementGroup }
     *
     */
    public FICRMT620000CAInvoiceElementGroup createFICRMT620000CAInvoiceElementGroup() {
        return new FICRMT620000CAInvoiceElementGroup();
    }

    /**
     * Create an instance of {@link GLISTPQ }
     *
     */
    public GLISTPQ createGLISTPQ() {
        return new GLISTPQ();
    }

    /**
     * Create an instance of {@link GLISTTS }
     *
     */
    public GLISTTS createGLISTTS() {
        return new GLISTTS();
    }

    /**
     * Create an instance of {@link HXITCE }
     *
     */
    public HXITCE createHXITCE() {
        return new HXITCE();
    }

    /**
     * Create an instance of {@link II }
     *
     */
    public II createII() {
        return new II();
    }

    /**
     * Create an instance of {@link INT }
     *
     */
    public INT createINT() {
        return new INT();
    }

    /**
     * Create an instance of {@link IVLINT }
     *
     */
    public IVLINT createIVLINT() {
        return new IVLINT();
    }

    /**
     * Create an instance of {@link IVLMO }
     *
     */
    public IVLMO createIVLMO() {
        return new IVLMO();
    }

    /**
     * Create an instance of {@link IVLPPDPQ }
     *
     */
    public IVLPPDPQ createIVLPPDPQ() {
        return new IVLPPDPQ();
    }

    /**
     * Create an instance of {@link IVLPQ }
     *
     */
    public IVLPQ createIVLPQ() {
        return new IVLPQ();
    }

    /**
     * Create an instance of {@link IVLREAL }
     *
     */
    public IVLREAL createIVLREAL() {
        return new IVLREAL();
    }

    /**
     * Create an instance of {@link IVLTS }
     *
     */
    public IVLTS createIVLTS() {
        return new IVLTS();
    }

    /**
     * Create an instance of {@link MCAIMT700211CAAuthor }
     *
     */
    public MCAIMT700211CAAuthor createMCAIMT700211CAAuthor() {
        return new MCAIMT700211CAAuthor();
    }

    /**
     * Create an instance of {@link MCAIMT700211CADataEnterer }
     *
     */
    public MCAIMT700211CADataEnterer createMCAIMT700211CADataEnterer() {
        return new MCAIMT700211CADataEnterer();
    }

    /**
     * Create an instance of {@link MCAIMT700211CADataEntryLocation }
     *
     */
    public MCAIMT700211CADataEntryLocation createMCAIMT700211CADataEntryLocation() {
        return new MCAIMT700211CADataEntryLocation();
    }

    /**
     * Create an instance of {@link MCAIMT700211CALocation }
     *
     */
    public MCAIMT700211CALocation createMCAIMT700211CALocation() {
        return new MCAIMT700211CALocation();
    }

    /**
     * Create an instance of {@link MCAIMT700211CARecordTarget }
     *
     */
    public MCAIMT700211CARecordTarget createMCAIMT700211CARecordTarget() {
        return new MCAIMT700211CARecordTarget();
    }

    /**
     * Create an instance of {@link MCAIMT700211CAResponsibleParty }
     *
     */
    public MCAIMT700211CAResponsibleParty createMCAIMT700211CAResponsibleParty() {
        return new MCAIMT700211CAResponsibleParty();
    }

    /**
     * Create an instance of {@link MCAIMT700227CASubject }
     *
     */
    public MCAIMT700227CASubject createMCAIMT700227CASubject() {
        return new MCAIMT700227CASubject();
    }

    /**
     * Create an instance of {@link MCCIMT002100CAAttentionLine }
     *
     */
    public MCCIMT002100CAAttentionLine createMCCIMT002100CAAttentionLine() {
        return new MCCIMT002100CAAttentionLine();
    }

    /**
     * Create an instance of {@link MCCIMT002100CADevice1 }
     *
     */
    public MCCIMT002100CADevice1 createMCCIMT002100CADevice1() {
        return new MCCIMT002100CADevice1();
    }

    /**
     * Create an instance of {@link MCCIMT002100CADevice2 }
     *
     */
    public MCCIMT002100CADevice2 createMCCIMT002100CADevice2() {
        return new MCCIMT002100CADevice2();
    }

    /**
     * Create an instance of {@link MCCIMT002100CAReceiver }
     *
     */
    public MCCIMT002100CAReceiver createMCCIMT002100CAReceiver() {
        return new MCCIMT002100CAReceiver();
    }

    /**
     * Create an instance of {@link MCCIMT002100CASender }
     *
     */
    public MCCIMT002100CASender createMCCIMT002100CASender() {
        return new MCCIMT002100CASender();
    }

    /**
     * Create an instance of {@link MCCIMT002300CAAcknowledgement }
     *
     */
    public MCCIMT002300CAAcknowledgement createMCCIMT002300CAAcknowledgement() {
        return new MCCIMT002300CAAcknowledgement();
    }

    /**
     * Create an instance of {@link MCCIMT002300CAAcknowledgementDetail }
     *
     */
    public MCCIMT002300CAAcknowledgementDetail createMCCIMT002300CAAcknowledgementDetail() {
        return new MCCIMT002300CAAcknowledgementDetail();
    }

    /**
     * Create an instance of {@link MCCIMT002300CATargetMessage }
     *
     */
    public MCCIMT002300CATargetMessage createMCCIMT002300CATargetMessage() {
        return new MCCIMT002300CATargetMessage();
    }

    /**
     * Create an instance of {@link MO }
     *
     */
    public MO createMO() {
        return new MO();
    }

    /**
     * Create an instance of {@link ON }
     *
     */
    public ON createON() {
        return new ON();
    }

    /**
     * Create an instance of {@link PIVLTS }
     *
     */
    public PIVLTS createPIVLTS() {
        return new PIVLTS();
    }

    /**
     * Create an instance of {@link PN }
     *
     */
    public PN createPN() {
        return new PN();
    }

    /**
     * Create an instance of {@link PPDPQ }
     *
     */
    public PPDPQ createPPDPQ() {
        return new PPDPQ();
    }

    /**
     * Create an instance of {@link PQ }
     *
     */
    public PQ createPQ() {
        return new PQ();
    }

    /**
     * Create an instance of {@link REAL }
     *
     */
    public REAL createREAL() {
        return new REAL();
    }

    /**
     * Create an instance of {@link RTO }
     *
     */
    public RTO createRTO() {
        return new RTO();
    }

    /**
     * Create an instance of {@link RTOINTPQ }
     *
     */
    public RTOINTPQ createRTOINTPQ() {
        return new RTOINTPQ();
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
     * Create an instance of {@link RTOQTYQTY }
     *
     */
    public RTOQTYQTY createRTOQTYQTY() {
        return new RTOQTYQTY();
    }

    /**
     * Create an instance of {@link SC }
     *
     */
    public SC createSC() {
        return new SC();
    }

    /**
     * Create an instance of {@link SLISTPQ }
     *
     */
    public SLISTPQ createSLISTPQ() {
        return new SLISTPQ();
    }

    /**
     * Create an instance of {@link SLISTTS }
     *
     */
    public SLISTTS createSLISTTS() {
        return new SLISTTS();
    }

    /**
     * Create an instance of {@link ST }
     *
     */
    public ST createST() {
        return new ST();
    }

    /**
     * Create an instance of {@link SXCMINT }
     *
     */
    public SXCMINT createSXCMINT() {
        return new SXCMINT();
    }

    /**
     * Create an instance of {@link SXCMMO }
     *
     */
    public SXCMMO createSXCMMO() {
        return new SXCMMO();
    }

    /**
     * Create an instance of {@link SXCMPPDPQ }
     *
     */
    public SXCMPPDPQ createSXCMPPDPQ() {
        return new SXCMPPDPQ();
    }

    /**
     * Create an instance of {@link SXCMPQ }
     *
     */
    public SXCMPQ createSXCMPQ() {
        return new SXCMPQ();
    }

    /**
     * Create an instance of {@link SXCMREAL }
     *
     */
    public SXCMREAL createSXCMREAL() {
        return new SXCMREAL();
    }

    /**
     * Create an instance of {@link SXCMTS }
     *
     */
    public SXCMTS createSXCMTS() {
        return new SXCMTS();
    }

    /**
     * Create an instance of {@link SXPRTS }
     *
     */
    public SXPRTS createSXPRTS() {
        return new SXPRTS();
    }

    /**
     * Create an instance of {@link TEL }
     *
     */
    public TEL createTEL() {
        return new TEL();
    }

    /**
     * Create an instance of {@link TN }
     *
     */
    public TN createTN() {
        return new TN();
    }

    /**
     * Create an instance of {@link TS }
     *
     */
    public TS createTS() {
        return new TS();
    }

    /**
     * Create an instance of {@link Thumbnail }
     *
     */
    public Thumbnail createThumbnail() {
        return new Thumbnail();
    }

    /**
     * Create an instance of {@link URGPQ }
     *
     */
    public URGPQ createURGPQ() {
        return new URGPQ();
    }

    /**
     * Create an instance of {@link UVPPQ }
     *
     */
    public UVPPQ createUVPPQ() {
        return new UVPPQ();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpDelimiter }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "delimiter", scope = AD.class)
    public JAXBElement<AdxpDelimiter> createADDelimiter(AdxpDelimiter value) {
        return new JAXBElement<AdxpDelimiter>(_ADDelimiter_QNAME, AdxpDelimiter.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpCountry }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "country", scope = AD.class)
    public JAXBElement<AdxpCountry> createADCountry(AdxpCountry value) {
        return new JAXBElement<AdxpCountry>(_ADCountry_QNAME, AdxpCountry.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpState }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "state", scope = AD.class)
    public JAXBElement<AdxpState> createADState(AdxpState value) {
        return new JAXBElement<AdxpState>(_ADState_QNAME, AdxpState.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpCounty }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "county", scope = AD.class)
    public JAXBElement<AdxpCounty> createADCounty(AdxpCounty value) {
        return new JAXBElement<AdxpCounty>(_ADCounty_QNAME, AdxpCounty.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpCity }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "city", scope = AD.class)
    public JAXBElement<AdxpCity> createADCity(AdxpCity value) {
        return new JAXBElement<AdxpCity>(_ADCity_QNAME, AdxpCity.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpPostalCode }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "postalCode", scope = AD.class)
    public JAXBElement<AdxpPostalCode> createADPostalCode(AdxpPostalCode value) {
        return new JAXBElement<AdxpPostalCode>(_ADPostalCode_QNAME, AdxpPostalCode.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpStreetAddressLine }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "streetAddressLine", scope = AD.class)
    public JAXBElement<AdxpStreetAddressLine> createADStreetAddressLine(AdxpStreetAddressLine value) {
        return new JAXBElement<AdxpStreetAddressLine>(_ADStreetAddressLine_QNAME, AdxpStreetAddressLine.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpHouseNumber }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "houseNumber", scope = AD.class)
    public JAXBElement<AdxpHouseNumber> createADHouseNumber(AdxpHouseNumber value) {
        return new JAXBElement<AdxpHouseNumber>(_ADHouseNumber_QNAME, AdxpHouseNumber.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpStreetName }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "streetName", scope = AD.class)
    public JAXBElement<AdxpStreetName> createADStreetName(AdxpStreetName value) {
        return new JAXBElement<AdxpStreetName>(_ADStreetName_QNAME, AdxpStreetName.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpDirection }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "direction", scope = AD.class)
    public JAXBElement<AdxpDirection> createADDirection(AdxpDirection value) {
        return new JAXBElement<AdxpDirection>(_ADDirection_QNAME, AdxpDirection.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpUnitID }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "unitID", scope = AD.class)
    public JAXBElement<AdxpUnitID> createADUnitID(AdxpUnitID value) {
        return new JAXBElement<AdxpUnitID>(_ADUnitID_QNAME, AdxpUnitID.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpUnitType }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "unitType", scope = AD.class)
    public JAXBElement<AdxpUnitType> createADUnitType(AdxpUnitType value) {
        return new JAXBElement<AdxpUnitType>(_ADUnitType_QNAME, AdxpUnitType.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpCareOf }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "careOf", scope = AD.class)
    public JAXBElement<AdxpCareOf> createADCareOf(AdxpCareOf value) {
        return new JAXBElement<AdxpCareOf>(_ADCareOf_QNAME, AdxpCareOf.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpCensusTract }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "censusTract", scope = AD.class)
    public JAXBElement<AdxpCensusTract> createADCensusTract(AdxpCensusTract value) {
        return new JAXBElement<AdxpCensusTract>(_ADCensusTract_QNAME, AdxpCensusTract.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpDeliveryAddressLine }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "deliveryAddressLine", scope = AD.class)
    public JAXBElement<AdxpDeliveryAddressLine> createADDeliveryAddressLine(AdxpDeliveryAddressLine value) {
        return new JAXBElement<AdxpDeliveryAddressLine>(_ADDeliveryAddressLine_QNAME, AdxpDeliveryAddressLine.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpPostBox }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "postBox", scope = AD.class)
    public JAXBElement<AdxpPostBox> createADPostBox(AdxpPostBox value) {
        return new JAXBElement<AdxpPostBox>(_ADPostBox_QNAME, AdxpPostBox.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpPrecinct }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "precinct", scope = AD.class)
    public JAXBElement<AdxpPrecinct> createADPrecinct(AdxpPrecinct value) {
        return new JAXBElement<AdxpPrecinct>(_ADPrecinct_QNAME, AdxpPrecinct.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AdxpAdditionalLocator }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "additionalLocator", scope = AD.class)
    public JAXBElement<AdxpAdditionalLocator> createADAdditionalLocator(AdxpAdditionalLocator value) {
        return new JAXBElement<AdxpAdditionalLocator>(_ADAdditionalLocator_QNAME, AdxpAdditionalLocator.class, AD.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ENXP }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "delimiter", scope = EN.class)
    public JAXBElement<ENXP> createENDelimiter(ENXP value) {
        return new JAXBElement<ENXP>(_ENDelimiter_QNAME, ENXP.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EnFamily }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "family", scope = EN.class)
    public JAXBElement<EnFamily> createENFamily(EnFamily value) {
        return new JAXBElement<EnFamily>(_ENFamily_QNAME, EnFamily.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EnGiven }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "given", scope = EN.class)
    public JAXBElement<EnGiven> createENGiven(EnGiven value) {
        return new JAXBElement<EnGiven>(_ENGiven_QNAME, EnGiven.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ENXP }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "prefix", scope = EN.class)
    public JAXBElement<ENXP> createENPrefix(ENXP value) {
        return new JAXBElement<ENXP>(_ENPrefix_QNAME, ENXP.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ENXP }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "suffix", scope = EN.class)
    public JAXBElement<ENXP> createENSuffix(ENXP value) {
        return new JAXBElement<ENXP>(_ENSuffix_QNAME, ENXP.class, EN.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TS }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "low", scope = IVLTS.class)
    public JAXBElement<TS> createIVLTSLow(TS value) {
        return new JAXBElement<TS>(_IVLTSLow_QNAME, TS.class, IVLTS.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TS }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "high", scope = IVLTS.class)
    public JAXBElement<TS> createIVLTSHigh(TS value) {
        return new JAXBElement<TS>(_IVLTSHigh_QNAME, TS.class, IVLTS.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TS }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "center", scope = IVLTS.class)
    public JAXBElement<TS> createIVLTSCenter(TS value) {
        return new JAXBElement<TS>(_IVLTSCenter_QNAME, TS.class, IVLTS.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PQ }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "width", scope = IVLTS.class)
    public JAXBElement<PQ> createIVLTSWidth(PQ value) {
        return new JAXBElement<PQ>(_IVLTSWidth_QNAME, PQ.class, IVLTS.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN100204CAMCAIMT700211CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN100204CA.class)
    public JAXBElement<FICRIN100204CAMCAIMT700211CAControlActEvent> createFICRIN100204CAControlActEvent(FICRIN100204CAMCAIMT700211CAControlActEvent value) {
        return new JAXBElement<FICRIN100204CAMCAIMT700211CAControlActEvent>(_FICRIN100204CAControlActEvent_QNAME, FICRIN100204CAMCAIMT700211CAControlActEvent.class, FICRIN100204CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN600104CAMCAIMT700211CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN600104CA.class)
    public JAXBElement<FICRIN600104CAMCAIMT700211CAControlActEvent> createFICRIN600104CAControlActEvent(FICRIN600104CAMCAIMT700211CAControlActEvent value) {
        return new JAXBElement<FICRIN600104CAMCAIMT700211CAControlActEvent>(_FICRIN600104CAControlActEvent_QNAME, FICRIN600104CAMCAIMT700211CAControlActEvent.class, FICRIN600104CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN620104CAMCAIMT700211CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN620104CA.class)
    public JAXBElement<FICRIN620104CAMCAIMT700211CAControlActEvent> createFICRIN620104CAControlActEvent(FICRIN620104CAMCAIMT700211CAControlActEvent value) {
        return new JAXBElement<FICRIN620104CAMCAIMT700211CAControlActEvent>(_FICRIN620104CAControlActEvent_QNAME, FICRIN620104CAMCAIMT700211CAControlActEvent.class, FICRIN620104CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN110304CAMCAIMT700227CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN110304CA.class)
    public JAXBElement<FICRIN110304CAMCAIMT700227CAControlActEvent> createFICRIN110304CAControlActEvent(FICRIN110304CAMCAIMT700227CAControlActEvent value) {
        return new JAXBElement<FICRIN110304CAMCAIMT700227CAControlActEvent>(_FICRIN110304CAControlActEvent_QNAME, FICRIN110304CAMCAIMT700227CAControlActEvent.class, FICRIN110304CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN610104CAMCAIMT700227CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN610104CA.class)
    public JAXBElement<FICRIN610104CAMCAIMT700227CAControlActEvent> createFICRIN610104CAControlActEvent(FICRIN610104CAMCAIMT700227CAControlActEvent value) {
        return new JAXBElement<FICRIN610104CAMCAIMT700227CAControlActEvent>(_FICRIN610104CAControlActEvent_QNAME, FICRIN610104CAMCAIMT700227CAControlActEvent.class, FICRIN610104CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN630104CAMCAIMT700227CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN630104CA.class)
    public JAXBElement<FICRIN630104CAMCAIMT700227CAControlActEvent> createFICRIN630104CAControlActEvent(FICRIN630104CAMCAIMT700227CAControlActEvent value) {
        return new JAXBElement<FICRIN630104CAMCAIMT700227CAControlActEvent>(_FICRIN630104CAControlActEvent_QNAME, FICRIN630104CAMCAIMT700227CAControlActEvent.class, FICRIN630104CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRIN630204CAMCAIMT700227CAControlActEvent }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "controlActEvent", scope = FICRIN630204CA.class)
    public JAXBElement<FICRIN630204CAMCAIMT700227CAControlActEvent> createFICRIN630204CAControlActEvent(FICRIN630204CAMCAIMT700227CAControlActEvent value) {
        return new JAXBElement<FICRIN630204CAMCAIMT700227CAControlActEvent>(_FICRIN630204CAControlActEvent_QNAME, FICRIN630204CAMCAIMT700227CAControlActEvent.class, FICRIN630204CA.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CAResponsibleParty }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "responsibleParty", scope = FICRIN100204CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CAResponsibleParty> createFICRIN100204CAMCAIMT700211CAControlActEventResponsibleParty(MCAIMT700211CAResponsibleParty value) {
        return new JAXBElement<MCAIMT700211CAResponsibleParty>(_FICRIN100204CAMCAIMT700211CAControlActEventResponsibleParty_QNAME, MCAIMT700211CAResponsibleParty.class, FICRIN100204CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEnterer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "dataEnterer", scope = FICRIN100204CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CADataEnterer> createFICRIN100204CAMCAIMT700211CAControlActEventDataEnterer(MCAIMT700211CADataEnterer value) {
        return new JAXBElement<MCAIMT700211CADataEnterer>(_FICRIN100204CAMCAIMT700211CAControlActEventDataEnterer_QNAME, MCAIMT700211CADataEnterer.class, FICRIN100204CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEntryLocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "dataEntryLocation", scope = FICRIN100204CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CADataEntryLocation> createFICRIN100204CAMCAIMT700211CAControlActEventDataEntryLocation(MCAIMT700211CADataEntryLocation value) {
        return new JAXBElement<MCAIMT700211CADataEntryLocation>(_FICRIN100204CAMCAIMT700211CAControlActEventDataEntryLocation_QNAME, MCAIMT700211CADataEntryLocation.class, FICRIN100204CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CALocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "location", scope = FICRIN100204CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CALocation> createFICRIN100204CAMCAIMT700211CAControlActEventLocation(MCAIMT700211CALocation value) {
        return new JAXBElement<MCAIMT700211CALocation>(_FICRIN100204CAMCAIMT700211CAControlActEventLocation_QNAME, MCAIMT700211CALocation.class, FICRIN100204CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CAResponsibleParty }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "responsibleParty", scope = FICRIN600104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CAResponsibleParty> createFICRIN600104CAMCAIMT700211CAControlActEventResponsibleParty(MCAIMT700211CAResponsibleParty value) {
        return new JAXBElement<MCAIMT700211CAResponsibleParty>(_FICRIN600104CAMCAIMT700211CAControlActEventResponsibleParty_QNAME, MCAIMT700211CAResponsibleParty.class, FICRIN600104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEnterer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "dataEnterer", scope = FICRIN600104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CADataEnterer> createFICRIN600104CAMCAIMT700211CAControlActEventDataEnterer(MCAIMT700211CADataEnterer value) {
        return new JAXBElement<MCAIMT700211CADataEnterer>(_FICRIN600104CAMCAIMT700211CAControlActEventDataEnterer_QNAME, MCAIMT700211CADataEnterer.class, FICRIN600104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEntryLocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "dataEntryLocation", scope = FICRIN600104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CADataEntryLocation> createFICRIN600104CAMCAIMT700211CAControlActEventDataEntryLocation(MCAIMT700211CADataEntryLocation value) {
        return new JAXBElement<MCAIMT700211CADataEntryLocation>(_FICRIN600104CAMCAIMT700211CAControlActEventDataEntryLocation_QNAME, MCAIMT700211CADataEntryLocation.class, FICRIN600104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CALocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "location", scope = FICRIN600104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CALocation> createFICRIN600104CAMCAIMT700211CAControlActEventLocation(MCAIMT700211CALocation value) {
        return new JAXBElement<MCAIMT700211CALocation>(_FICRIN600104CAMCAIMT700211CAControlActEventLocation_QNAME, MCAIMT700211CALocation.class, FICRIN600104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CAResponsibleParty }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "responsibleParty", scope = FICRIN620104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CAResponsibleParty> createFICRIN620104CAMCAIMT700211CAControlActEventResponsibleParty(MCAIMT700211CAResponsibleParty value) {
        return new JAXBElement<MCAIMT700211CAResponsibleParty>(_FICRIN620104CAMCAIMT700211CAControlActEventResponsibleParty_QNAME, MCAIMT700211CAResponsibleParty.class, FICRIN620104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEnterer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "dataEnterer", scope = FICRIN620104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CADataEnterer> createFICRIN620104CAMCAIMT700211CAControlActEventDataEnterer(MCAIMT700211CADataEnterer value) {
        return new JAXBElement<MCAIMT700211CADataEnterer>(_FICRIN620104CAMCAIMT700211CAControlActEventDataEnterer_QNAME, MCAIMT700211CADataEnterer.class, FICRIN620104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEntryLocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "dataEntryLocation", scope = FICRIN620104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CADataEntryLocation> createFICRIN620104CAMCAIMT700211CAControlActEventDataEntryLocation(MCAIMT700211CADataEntryLocation value) {
        return new JAXBElement<MCAIMT700211CADataEntryLocation>(_FICRIN620104CAMCAIMT700211CAControlActEventDataEntryLocation_QNAME, MCAIMT700211CADataEntryLocation.class, FICRIN620104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MCAIMT700211CALocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "location", scope = FICRIN620104CAMCAIMT700211CAControlActEvent.class)
    public JAXBElement<MCAIMT700211CALocation> createFICRIN620104CAMCAIMT700211CAControlActEventLocation(MCAIMT700211CALocation value) {
        return new JAXBElement<MCAIMT700211CALocation>(_FICRIN620104CAMCAIMT700211CAControlActEventLocation_QNAME, MCAIMT700211CALocation.class, FICRIN620104CAMCAIMT700211CAControlActEvent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090102CAAssignedEntity }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "assignedEntity1", scope = MCAIMT700211CADataEnterer.class)
    public JAXBElement<COCTMT090102CAAssignedEntity> createMCAIMT700211CADataEntererAssignedEntity1(COCTMT090102CAAssignedEntity value) {
        return new JAXBElement<COCTMT090102CAAssignedEntity>(_MCAIMT700211CADataEntererAssignedEntity1_QNAME, COCTMT090102CAAssignedEntity.class, MCAIMT700211CADataEnterer.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090102CAOrganization }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "representedOrganization", scope = COCTMT090102CAAssignedEntity.class)
    public JAXBElement<COCTMT090102CAOrganization> createCOCTMT090102CAAssignedEntityRepresentedOrganization(COCTMT090102CAOrganization value) {
        return new JAXBElement<COCTMT090102CAOrganization>(_COCTMT090102CAAssignedEntityRepresentedOrganization_QNAME, COCTMT090102CAOrganization.class, COCTMT090102CAAssignedEntity.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT090102CAHealthCareProvider }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "asHealthCareProvider", scope = COCTMT090102CAPerson.class)
    public JAXBElement<COCTMT090102CAHealthCareProvider> createCOCTMT090102CAPersonAsHealthCareProvider(COCTMT090102CAHealthCareProvider value) {
        return new JAXBElement<COCTMT090102CAHealthCareProvider>(_COCTMT090102CAPersonAsHealthCareProvider_QNAME, COCTMT090102CAHealthCareProvider.class, COCTMT090102CAPerson.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT110200CAPayeePerson }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "payeePerson", scope = COCTMT110200CAPayeeRole.class)
    public JAXBElement<COCTMT110200CAPayeePerson> createCOCTMT110200CAPayeeRolePayeePerson(COCTMT110200CAPayeePerson value) {
        return new JAXBElement<COCTMT110200CAPayeePerson>(_COCTMT110200CAPayeeRolePayeePerson_QNAME, COCTMT110200CAPayeePerson.class, COCTMT110200CAPayeeRole.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT110200CAPayeeOrganization }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "payeeOrganization", scope = COCTMT110200CAPayeeRole.class)
    public JAXBElement<COCTMT110200CAPayeeOrganization> createCOCTMT110200CAPayeeRolePayeeOrganization(COCTMT110200CAPayeeOrganization value) {
        return new JAXBElement<COCTMT110200CAPayeeOrganization>(_COCTMT110200CAPayeeRolePayeeOrganization_QNAME, COCTMT110200CAPayeeOrganization.class, COCTMT110200CAPayeeRole.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000CAResponsibleProvider }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "performer", scope = COCTMT290000CABillableClinicalService.class)
    public JAXBElement<COCTMT290000CAResponsibleProvider> createCOCTMT290000CABillableClinicalServicePerformer(COCTMT290000CAResponsibleProvider value) {
        return new JAXBElement<COCTMT290000CAResponsibleProvider>(_COCTMT290000CABillableClinicalServicePerformer_QNAME, COCTMT290000CAResponsibleProvider.class, COCTMT290000CABillableClinicalService.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000CAServiceReferrer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "referrer", scope = COCTMT290000CABillableClinicalService.class)
    public JAXBElement<COCTMT290000CAServiceReferrer> createCOCTMT290000CABillableClinicalServiceReferrer(COCTMT290000CAServiceReferrer value) {
        return new JAXBElement<COCTMT290000CAServiceReferrer>(_COCTMT290000CABillableClinicalServiceReferrer_QNAME, COCTMT290000CAServiceReferrer.class, COCTMT290000CABillableClinicalService.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000CAServiceLocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "location", scope = COCTMT290000CABillableClinicalService.class)
    public JAXBElement<COCTMT290000CAServiceLocation> createCOCTMT290000CABillableClinicalServiceLocation(COCTMT290000CAServiceLocation value) {
        return new JAXBElement<COCTMT290000CAServiceLocation>(_COCTMT290000CABillableClinicalServiceLocation_QNAME, COCTMT290000CAServiceLocation.class, COCTMT290000CABillableClinicalService.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000CAProviderPerson }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "healthCareProviderPerson", scope = COCTMT290000CAHealthCareProvider.class)
    public JAXBElement<COCTMT290000CAProviderPerson> createCOCTMT290000CAHealthCareProviderHealthCareProviderPerson(COCTMT290000CAProviderPerson value) {
        return new JAXBElement<COCTMT290000CAProviderPerson>(_COCTMT290000CAHealthCareProviderHealthCareProviderPerson_QNAME, COCTMT290000CAProviderPerson.class, COCTMT290000CAHealthCareProvider.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT490000CAResponsibleProvider }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "performer", scope = COCTMT490000CABillableClinicalProduct.class)
    public JAXBElement<COCTMT490000CAResponsibleProvider> createCOCTMT490000CABillableClinicalProductPerformer(COCTMT490000CAResponsibleProvider value) {
        return new JAXBElement<COCTMT490000CAResponsibleProvider>(_COCTMT490000CABillableClinicalProductPerformer_QNAME, COCTMT490000CAResponsibleProvider.class, COCTMT490000CABillableClinicalProduct.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT490000CAProductReferrer }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "referrer", scope = COCTMT490000CABillableClinicalProduct.class)
    public JAXBElement<COCTMT490000CAProductReferrer> createCOCTMT490000CABillableClinicalProductReferrer(COCTMT490000CAProductReferrer value) {
        return new JAXBElement<COCTMT490000CAProductReferrer>(_COCTMT490000CABillableClinicalProductReferrer_QNAME, COCTMT490000CAProductReferrer.class, COCTMT490000CABillableClinicalProduct.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT490000CAServiceLocation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "location", scope = COCTMT490000CABillableClinicalProduct.class)
    public JAXBElement<COCTMT490000CAServiceLocation> createCOCTMT490000CABillableClinicalProductLocation(COCTMT490000CAServiceLocation value) {
        return new JAXBElement<COCTMT490000CAServiceLocation>(_COCTMT490000CABillableClinicalProductLocation_QNAME, COCTMT490000CAServiceLocation.class, COCTMT490000CABillableClinicalProduct.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT490000CAProviderPerson }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "healthCareProviderPerson", scope = COCTMT490000CAHealthCareProvider.class)
    public JAXBElement<COCTMT490000CAProviderPerson> createCOCTMT490000CAHealthCareProviderHealthCareProviderPerson(COCTMT490000CAProviderPerson value) {
        return new JAXBElement<COCTMT490000CAProviderPerson>(_COCTMT490000CAHealthCareProviderHealthCareProviderPerson_QNAME, COCTMT490000CAProviderPerson.class, COCTMT490000CAHealthCareProvider.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT500401CAHolder }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "holder", scope = FICRMT500401CAPolicyOrAccount.class)
    public JAXBElement<FICRMT500401CAHolder> createFICRMT500401CAPolicyOrAccountHolder(FICRMT500401CAHolder value) {
        return new JAXBElement<FICRMT500401CAHolder>(_FICRMT500401CAPolicyOrAccountHolder_QNAME, FICRMT500401CAHolder.class, FICRMT500401CAPolicyOrAccount.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT500401CAAuthor2 }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "author", scope = FICRMT500401CAPolicyOrAccount.class)
    public JAXBElement<FICRMT500401CAAuthor2> createFICRMT500401CAPolicyOrAccountAuthor(FICRMT500401CAAuthor2 value) {
        return new JAXBElement<FICRMT500401CAAuthor2>(_FICRMT500401CAPolicyOrAccountAuthor_QNAME, FICRMT500401CAAuthor2.class, FICRMT500401CAPolicyOrAccount.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT500401CAPertinentInformation4 }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentInformation", scope = FICRMT500401CAPolicyOrAccount.class)
    public JAXBElement<FICRMT500401CAPertinentInformation4> createFICRMT500401CAPolicyOrAccountPertinentInformation(FICRMT500401CAPertinentInformation4 value) {
        return new JAXBElement<FICRMT500401CAPertinentInformation4>(_FICRMT500401CAPolicyOrAccountPertinentInformation_QNAME, FICRMT500401CAPertinentInformation4.class, FICRMT500401CAPolicyOrAccount.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT500401CAIndirectAuthorithyOver }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "indirectAuthority", scope = FICRMT500401CACoveredPartyAsPatient.class)
    public JAXBElement<FICRMT500401CAIndirectAuthorithyOver> createFICRMT500401CACoveredPartyAsPatientIndirectAuthority(FICRMT500401CAIndirectAuthorithyOver value) {
        return new JAXBElement<FICRMT500401CAIndirectAuthorithyOver>(_FICRMT500401CACoveredPartyAsPatientIndirectAuthority_QNAME, FICRMT500401CAIndirectAuthorithyOver.class, FICRMT500401CACoveredPartyAsPatient.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT500401CAPolicyHolderPerson }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolderPerson", scope = FICRMT500401CAPolicyHolder.class)
    public JAXBElement<FICRMT500401CAPolicyHolderPerson> createFICRMT500401CAPolicyHolderPolicyHolderPerson(FICRMT500401CAPolicyHolderPerson value) {
        return new JAXBElement<FICRMT500401CAPolicyHolderPerson>(_FICRMT500401CAPolicyHolderPolicyHolderPerson_QNAME, FICRMT500401CAPolicyHolderPerson.class, FICRMT500401CAPolicyHolder.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000CABillableClinicalService }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "billableClinicalService", scope = FICRMT500401CAReason1.class)
    public JAXBElement<COCTMT290000CABillableClinicalService> createFICRMT500401CAReason1BillableClinicalService(COCTMT290000CABillableClinicalService value) {
        return new JAXBElement<COCTMT290000CABillableClinicalService>(_FICRMT500401CAReason1BillableClinicalService_QNAME, COCTMT290000CABillableClinicalService.class, FICRMT500401CAReason1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT490000CABillableClinicalProduct }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "billableClinicalProduct", scope = FICRMT500401CAReason1.class)
    public JAXBElement<COCTMT490000CABillableClinicalProduct> createFICRMT500401CAReason1BillableClinicalProduct(COCTMT490000CABillableClinicalProduct value) {
        return new JAXBElement<COCTMT490000CABillableClinicalProduct>(_FICRMT500401CAReason1BillableClinicalProduct_QNAME, COCTMT490000CABillableClinicalProduct.class, FICRMT500401CAReason1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401CACredit }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "credit", scope = FICRMT600401CAPaymentRequest.class)
    public JAXBElement<FICRMT600401CACredit> createFICRMT600401CAPaymentRequestCredit(FICRMT600401CACredit value) {
        return new JAXBElement<FICRMT600401CACredit>(_FICRMT600401CAPaymentRequestCredit_QNAME, FICRMT600401CACredit.class, FICRMT600401CAPaymentRequest.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401CAHolder }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "holder", scope = FICRMT600401CAPolicyOrAccount.class)
    public JAXBElement<FICRMT600401CAHolder> createFICRMT600401CAPolicyOrAccountHolder(FICRMT600401CAHolder value) {
        return new JAXBElement<FICRMT600401CAHolder>(_FICRMT600401CAPolicyOrAccountHolder_QNAME, FICRMT600401CAHolder.class, FICRMT600401CAPolicyOrAccount.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401CAAuthor2 }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "author", scope = FICRMT600401CAPolicyOrAccount.class)
    public JAXBElement<FICRMT600401CAAuthor2> createFICRMT600401CAPolicyOrAccountAuthor(FICRMT600401CAAuthor2 value) {
        return new JAXBElement<FICRMT600401CAAuthor2>(_FICRMT600401CAPolicyOrAccountAuthor_QNAME, FICRMT600401CAAuthor2.class, FICRMT600401CAPolicyOrAccount.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401CAPertinentInformation4 }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "pertinentInformation", scope = FICRMT600401CAPolicyOrAccount.class)
    public JAXBElement<FICRMT600401CAPertinentInformation4> createFICRMT600401CAPolicyOrAccountPertinentInformation(FICRMT600401CAPertinentInformation4 value) {
        return new JAXBElement<FICRMT600401CAPertinentInformation4>(_FICRMT600401CAPolicyOrAccountPertinentInformation_QNAME, FICRMT600401CAPertinentInformation4.class, FICRMT600401CAPolicyOrAccount.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401CAIndirectAuthorithyOver }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "indirectAuthority", scope = FICRMT600401CACoveredPartyAsPatient.class)
    public JAXBElement<FICRMT600401CAIndirectAuthorithyOver> createFICRMT600401CACoveredPartyAsPatientIndirectAuthority(FICRMT600401CAIndirectAuthorithyOver value) {
        return new JAXBElement<FICRMT600401CAIndirectAuthorithyOver>(_FICRMT600401CACoveredPartyAsPatientIndirectAuthority_QNAME, FICRMT600401CAIndirectAuthorithyOver.class, FICRMT600401CACoveredPartyAsPatient.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT600401CAPolicyHolderPerson }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "policyHolderPerson", scope = FICRMT600401CAPolicyHolder.class)
    public JAXBElement<FICRMT600401CAPolicyHolderPerson> createFICRMT600401CAPolicyHolderPolicyHolderPerson(FICRMT600401CAPolicyHolderPerson value) {
        return new JAXBElement<FICRMT600401CAPolicyHolderPerson>(_FICRMT600401CAPolicyHolderPolicyHolderPerson_QNAME, FICRMT600401CAPolicyHolderPerson.class, FICRMT600401CAPolicyHolder.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT290000CABillableClinicalService }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "billableClinicalService", scope = FICRMT600401CAReason1.class)
    public JAXBElement<COCTMT290000CABillableClinicalService> createFICRMT600401CAReason1BillableClinicalService(COCTMT290000CABillableClinicalService value) {
        return new JAXBElement<COCTMT290000CABillableClinicalService>(_FICRMT600401CAReason1BillableClinicalService_QNAME, COCTMT290000CABillableClinicalService.class, FICRMT600401CAReason1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link COCTMT490000CABillableClinicalProduct }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "billableClinicalProduct", scope = FICRMT600401CAReason1.class)
    public JAXBElement<COCTMT490000CABillableClinicalProduct> createFICRMT600401CAReason1BillableClinicalProduct(COCTMT490000CABillableClinicalProduct value) {
        return new JAXBElement<COCTMT490000CABillableClinicalProduct>(_FICRMT600401CAReason1BillableClinicalProduct_QNAME, COCTMT490000CABillableClinicalProduct.class, FICRMT600401CAReason1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT510401CAAdjudicatedInvoiceElementGroup }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementGroup", scope = FICRMT510401CAComponent.class)
    public JAXBElement<FICRMT510401CAAdjudicatedInvoiceElementGroup> createFICRMT510401CAComponentAdjudicatedInvoiceElementGroup(FICRMT510401CAAdjudicatedInvoiceElementGroup value) {
        return new JAXBElement<FICRMT510401CAAdjudicatedInvoiceElementGroup>(_FICRMT510401CAComponentAdjudicatedInvoiceElementGroup_QNAME, FICRMT510401CAAdjudicatedInvoiceElementGroup.class, FICRMT510401CAComponent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT510401CAAdjudicatedInvoiceElementDetail }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementDetail", scope = FICRMT510401CAComponent.class)
    public JAXBElement<FICRMT510401CAAdjudicatedInvoiceElementDetail> createFICRMT510401CAComponentAdjudicatedInvoiceElementDetail(FICRMT510401CAAdjudicatedInvoiceElementDetail value) {
        return new JAXBElement<FICRMT510401CAAdjudicatedInvoiceElementDetail>(_FICRMT510401CAComponentAdjudicatedInvoiceElementDetail_QNAME, FICRMT510401CAAdjudicatedInvoiceElementDetail.class, FICRMT510401CAComponent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT510401CAAdjudicationResultReason }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultReason", scope = FICRMT510401CAPertinentInformation1.class)
    public JAXBElement<FICRMT510401CAAdjudicationResultReason> createFICRMT510401CAPertinentInformation1AdjudicationResultReason(FICRMT510401CAAdjudicationResultReason value) {
        return new JAXBElement<FICRMT510401CAAdjudicationResultReason>(_FICRMT510401CAPertinentInformation1AdjudicationResultReason_QNAME, FICRMT510401CAAdjudicationResultReason.class, FICRMT510401CAPertinentInformation1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT510401CAAdjudicationResultInformation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultInformation", scope = FICRMT510401CAPertinentInformation1.class)
    public JAXBElement<FICRMT510401CAAdjudicationResultInformation> createFICRMT510401CAPertinentInformation1AdjudicationResultInformation(FICRMT510401CAAdjudicationResultInformation value) {
        return new JAXBElement<FICRMT510401CAAdjudicationResultInformation>(_FICRMT510401CAPertinentInformation1AdjudicationResultInformation_QNAME, FICRMT510401CAAdjudicationResultInformation.class, FICRMT510401CAPertinentInformation1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT510401CAForm }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "playingForm", scope = FICRMT510401CAFormRole.class)
    public JAXBElement<FICRMT510401CAForm> createFICRMT510401CAFormRolePlayingForm(FICRMT510401CAForm value) {
        return new JAXBElement<FICRMT510401CAForm>(_FICRMT510401CAFormRolePlayingForm_QNAME, FICRMT510401CAForm.class, FICRMT510401CAFormRole.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT510401CAInvoiceElementDetail }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "invoiceElementDetail", scope = FICRMT510401CAReference3.class)
    public JAXBElement<FICRMT510401CAInvoiceElementDetail> createFICRMT510401CAReference3InvoiceElementDetail(FICRMT510401CAInvoiceElementDetail value) {
        return new JAXBElement<FICRMT510401CAInvoiceElementDetail>(_FICRMT510401CAReference3InvoiceElementDetail_QNAME, FICRMT510401CAInvoiceElementDetail.class, FICRMT510401CAReference3.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CACredit }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "credit", scope = FICRMT610401CAPaymentIntent.class)
    public JAXBElement<FICRMT610401CACredit> createFICRMT610401CAPaymentIntentCredit(FICRMT610401CACredit value) {
        return new JAXBElement<FICRMT610401CACredit>(_FICRMT610401CAPaymentIntentCredit_QNAME, FICRMT610401CACredit.class, FICRMT610401CAPaymentIntent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicatedInvoiceElementGroup }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementGroup", scope = FICRMT610401CAComponent.class)
    public JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementGroup> createFICRMT610401CAComponentAdjudicatedInvoiceElementGroup(FICRMT610401CAAdjudicatedInvoiceElementGroup value) {
        return new JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementGroup>(_FICRMT610401CAComponentAdjudicatedInvoiceElementGroup_QNAME, FICRMT610401CAAdjudicatedInvoiceElementGroup.class, FICRMT610401CAComponent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicatedInvoiceElementDetail }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicatedInvoiceElementDetail", scope = FICRMT610401CAComponent.class)
    public JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementDetail> createFICRMT610401CAComponentAdjudicatedInvoiceElementDetail(FICRMT610401CAAdjudicatedInvoiceElementDetail value) {
        return new JAXBElement<FICRMT610401CAAdjudicatedInvoiceElementDetail>(_FICRMT610401CAComponentAdjudicatedInvoiceElementDetail_QNAME, FICRMT610401CAAdjudicatedInvoiceElementDetail.class, FICRMT610401CAComponent.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicationResultReason }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultReason", scope = FICRMT610401CAPertinentInformation1.class)
    public JAXBElement<FICRMT610401CAAdjudicationResultReason> createFICRMT610401CAPertinentInformation1AdjudicationResultReason(FICRMT610401CAAdjudicationResultReason value) {
        return new JAXBElement<FICRMT610401CAAdjudicationResultReason>(_FICRMT610401CAPertinentInformation1AdjudicationResultReason_QNAME, FICRMT610401CAAdjudicationResultReason.class, FICRMT610401CAPertinentInformation1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CAAdjudicationResultInformation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "adjudicationResultInformation", scope = FICRMT610401CAPertinentInformation1.class)
    public JAXBElement<FICRMT610401CAAdjudicationResultInformation> createFICRMT610401CAPertinentInformation1AdjudicationResultInformation(FICRMT610401CAAdjudicationResultInformation value) {
        return new JAXBElement<FICRMT610401CAAdjudicationResultInformation>(_FICRMT610401CAPertinentInformation1AdjudicationResultInformation_QNAME, FICRMT610401CAAdjudicationResultInformation.class, FICRMT610401CAPertinentInformation1.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CAForm }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "playingForm", scope = FICRMT610401CAFormRole.class)
    public JAXBElement<FICRMT610401CAForm> createFICRMT610401CAFormRolePlayingForm(FICRMT610401CAForm value) {
        return new JAXBElement<FICRMT610401CAForm>(_FICRMT610401CAFormRolePlayingForm_QNAME, FICRMT610401CAForm.class, FICRMT610401CAFormRole.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FICRMT610401CAInvoiceElementDetail }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "invoiceElementDetail", scope = FICRMT610401CAReference3.class)
    public JAXBElement<FICRMT610401CAInvoiceElementDetail> createFICRMT610401CAReference3InvoiceElementDetail(FICRMT610401CAInvoiceElementDetail value) {
        return new JAXBElement<FICRMT610401CAInvoiceElementDetail>(_FICRMT610401CAReference3InvoiceElementDetail_QNAME, FICRMT610401CAInvoiceElementDetail.class, FICRMT610401CAReference3.class, value);
    }

}
