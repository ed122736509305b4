package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.dordenia.server.gateway.hcai.generated.hcai package.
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

    private final static QName _Facility_QNAME = new QName("http://hcai.ca", "Facility");
    /**
     * Profession and RegistrationNumber share the namespace with Facility but are declared only in
     * the scope of FacilityType.Provider. The same element names under any other parent are not
     * mapped through these two declarations.
     */
    private final static QName _FacilityTypeProviderProfession_QNAME = new QName("http://hcai.ca", "Profession");
    private final static QName _FacilityTypeProviderRegistrationNumber_QNAME = new QName("http://hcai.ca", "RegistrationNumber");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dordenia.server.gateway.hcai.generated.hcai
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Response }
     * 
     */
    public Response createResponse() {
        // Each create method returns a new, empty instance. Object fields are null and primitive
        // fields are zero, and no required element is filled in. Callers must set the required
        // properties before marshalling, because JAXB does not check required elements on marshal
        // unless a schema is set.
        return new Response();
    }

    /**
     * Create an instance of {@link CommonGoodsAndServicesLineItemType }
     * 
     */
    public CommonGoodsAndServicesLineItemType createCommonGoodsAndServicesLineItemType() {
        return new CommonGoodsAndServicesLineItemType();
    }

    /**
     * Create an instance of {@link PayeeTypeOCF21C }
     * 
     */
    public PayeeTypeOCF21C createPayeeTypeOCF21C() {
        return new PayeeTypeOCF21C();
    }

    /**
     * Create an instance of {@link PayeeTypeOCF21B }
     * 
     */
    public PayeeTypeOCF21B createPayeeTypeOCF21B() {
        return new PayeeTypeOCF21B();
    }

    /**
     * Create an instance of {@link OtherInsuranceType }
     * 
     */
    public OtherInsuranceType createOtherInsuranceType() {
        return new OtherInsuranceType();
    }

    /**
     * Create an instance of {@link OtherInsuranceType.OtherInsurers }
     * 
     */
    public OtherInsuranceType.OtherInsurers createOtherInsuranceTypeOtherInsurers() {
        // Nested classes here are static, so they are built without an enclosing instance. The
        // long method name only mirrors the nesting path in the schema.
        return new OtherInsuranceType.OtherInsurers();
    }

    /**
     * Create an instance of {@link InjuriesAndSequelaeTypeOptional }
     * 
     */
    public InjuriesAndSequelaeTypeOptional createInjuriesAndSequelaeTypeOptional() {
        return new InjuriesAndSequelaeTypeOptional();
    }

    /**
     * Create an instance of {@link ApplicantType }
     * 
     */
    public ApplicantType createApplicantType() {
        return new ApplicantType();
    }

    /**
     * Create an instance of {@link PriorConditionTypeOptional }
     * 
     */
    public PriorConditionTypeOptional createPriorConditionTypeOptional() {
        // PriorConditionTypeOptional is a separate class from PriorConditionType, not a subtype of
        // it. Moving data between the two means copying field by field, and their nested
        // InvestigationOrTreatment classes type Response differently.
        return new PriorConditionTypeOptional();
    }

    /**
     * Create an instance of {@link FacilityType }
     * 
     */
    public FacilityType createFacilityType() {
        return new FacilityType();
    }

    /**
     * Create an instance of {@link AuditLogType }
     * 
     */
    public AuditLogType createAuditLogType() {
        return new AuditLogType();
    }

    /**
     * Create an instance of {@link MessageToProviderType }
     * 
     */
    public MessageToProviderType createMessageToProviderType() {
        return new MessageToProviderType();
    }

    /**
     * Create an instance of {@link ProposedApprovedType }
     * 
     */
    public ProposedApprovedType createProposedApprovedType() {
        return new ProposedApprovedType();
    }

    /**
     * Create an instance of {@link ClaimantType }
     * 
     */
    public ClaimantType createClaimantType() {
        return new ClaimantType();
    }

    /**
     * Create an instance of {@link PriorConditionType }
     * 
     */
    public PriorConditionType createPriorConditionType() {
        return new PriorConditionType();
    }

    /**
     * Create an instance of {@link InjuriesAndSequelaeType }
     * 
     */
    public InjuriesAndSequelaeType createInjuriesAndSequelaeType() {
        return new InjuriesAndSequelaeType();
    }

    /**
     * Create an instance of {@link FacilityInfoType }
     * 
     */
    public FacilityInfoType createFacilityInfoType() {
        return new FacilityInfoType();
    }

    /**
     * Create an instance of {@link FacilityInfoType.Provider }
     * 
     */
    public FacilityInfoType.Provider createFacilityInfoTypeProvider() {
        // FacilityInfoType.Provider and FacilityType.Provider share a simple name but are distinct
        // classes that cannot be used in place of each other. Import them by outer class to keep
        // them apart.
        return new FacilityInfoType.Provider();
    }

    /**
     * Create an instance of {@link Response.Errors }
     * 
     */
    public Response.Errors createResponseErrors() {
        // Response.Errors.Error is a nested class named Error. A file that imports it by simple
        // name hides java.lang.Error in that file.
        return new Response.Errors();
    }

    /**
     * Create an instance of {@link InsurerList }
     * 
     */
    public InsurerList createInsurerList() {
        return new InsurerList();
    }

    /**
     * Create an instance of {@link InsurerType }
     * 
     */
    public InsurerType createInsurerType() {
        return new InsurerType();
    }

    /**
     * Create an instance of {@link Facilities }
     * 
     */
    public Facilities createFacilities() {
        return new Facilities();
    }

    /**
     * Create an instance of {@link ApplicantSignatureTypeOptional }
     * 
     */
    public ApplicantSignatureTypeOptional createApplicantSignatureTypeOptional() {
        return new ApplicantSignatureTypeOptional();
    }

    /**
     * Create an instance of {@link ConflictOfInterestType }
     * 
     */
    public ConflictOfInterestType createConflictOfInterestType() {
        return new ConflictOfInterestType();
    }

    /**
     * Create an instance of {@link NameType }
     * 
     */
    public NameType createNameType() {
        return new NameType();
    }

    /**
     * Create an instance of {@link ClaimType }
     * 
     */
    public ClaimType createClaimType() {
        return new ClaimType();
    }

    /**
     * Create an instance of {@link PayeeType }
     * 
     */
    public PayeeType createPayeeType() {
        return new PayeeType();
    }

    /**
     * Create an instance of {@link FacilityAddressType }
     * 
     */
    public FacilityAddressType createFacilityAddressType() {
        return new FacilityAddressType();
    }

    /**
     * Create an instance of {@link BasicProposedApprovedType }
     * 
     */
    public BasicProposedApprovedType createBasicProposedApprovedType() {
        return new BasicProposedApprovedType();
    }

    /**
     * Create an instance of {@link OptionalAddressType }
     * 
     */
    public OptionalAddressType createOptionalAddressType() {
        return new OptionalAddressType();
    }

    /**
     * Create an instance of {@link ApplicantSignatureType }
     * 
     */
    public ApplicantSignatureType createApplicantSignatureType() {
        return new ApplicantSignatureType();
    }

    /**
     * Create an instance of {@link FacilityLicenseType }
     * 
     */
    public FacilityLicenseType createFacilityLicenseType() {
        return new FacilityLicenseType();
    }

    /**
     * Create an instance of {@link InsurerSignatureType }
     * 
     */
    public InsurerSignatureType createInsurerSignatureType() {
        return new InsurerSignatureType();
    }

    /**
     * Create an instance of {@link HeaderType }
     * 
     */
    public HeaderType createHeaderType() {
        return new HeaderType();
    }

    /**
     * Create an instance of {@link PMSType }
     * 
     */
    public PMSType createPMSType() {
        return new PMSType();
    }

    /**
     * Create an instance of {@link SimpleProviderSignatureType }
     * 
     */
    public SimpleProviderSignatureType createSimpleProviderSignatureType() {
        return new SimpleProviderSignatureType();
    }

    /**
     * Create an instance of {@link ErrorType }
     * 
     */
    public ErrorType createErrorType() {
        return new ErrorType();
    }

    /**
     * Create an instance of {@link NameTypeOptional }
     * 
     */
    public NameTypeOptional createNameTypeOptional() {
        // NameTypeOptional and OptionalNameType are two different schema types with similar names.
        // Check which one a property expects before creating it.
        return new NameTypeOptional();
    }

    /**
     * Create an instance of {@link PolicyHolderNameType }
     * 
     */
    public PolicyHolderNameType createPolicyHolderNameType() {
        return new PolicyHolderNameType();
    }

    /**
     * Create an instance of {@link BranchType }
     * 
     */
    public BranchType createBranchType() {
        return new BranchType();
    }

    /**
     * Create an instance of {@link ProviderSignatureTypeOCF22 }
     * 
     */
    public ProviderSignatureTypeOCF22 createProviderSignatureTypeOCF22() {
        return new ProviderSignatureTypeOCF22();
    }

    /**
     * Create an instance of {@link ProviderSignatureTypeOCF23 }
     * 
     */
    public ProviderSignatureTypeOCF23 createProviderSignatureTypeOCF23() {
        return new ProviderSignatureTypeOCF23();
    }

    /**
     * Create an instance of {@link AuthorizingOfficerNameType }
     * 
     */
    public AuthorizingOfficerNameType createAuthorizingOfficerNameType() {
        return new AuthorizingOfficerNameType();
    }

    /**
     * Create an instance of {@link AddressType }
     * 
     */
    public AddressType createAddressType() {
        return new AddressType();
    }

    /**
     * Create an instance of {@link SimpleInsurerTotalsType }
     * 
     */
    public SimpleInsurerTotalsType createSimpleInsurerTotalsType() {
        return new SimpleInsurerTotalsType();
    }

    /**
     * Create an instance of {@link InsurerTotalsType }
     * 
     */
    public InsurerTotalsType createInsurerTotalsType() {
        return new InsurerTotalsType();
    }

    /**
     * Create an instance of {@link AdditionalElements }
     * 
     */
    public AdditionalElements createAdditionalElements() {
        return new AdditionalElements();
    }

    /**
     * Create an instance of {@link OtherInsuranceLineType }
     * 
     */
    public OtherInsuranceLineType createOtherInsuranceLineType() {
        return new OtherInsuranceLineType();
    }

    /**
     * Create an instance of {@link PlanMemberNameType }
     * 
     */
    public PlanMemberNameType createPlanMemberNameType() {
        return new PlanMemberNameType();
    }

    /**
     * Create an instance of {@link PMSTypeOptional }
     * 
     */
    public PMSTypeOptional createPMSTypeOptional() {
        return new PMSTypeOptional();
    }

    /**
     * Create an instance of {@link OtherInsuranceTypeOptional }
     * 
     */
    public OtherInsuranceTypeOptional createOtherInsuranceTypeOptional() {
        return new OtherInsuranceTypeOptional();
    }

    /**
     * Create an instance of {@link OptionalNameType }
     * 
     */
    public OptionalNameType createOptionalNameType() {
        return new OptionalNameType();
    }

    /**
     * Create an instance of {@link ReasonCodeGroupType }
     * 
     */
    public ReasonCodeGroupType createReasonCodeGroupType() {
        return new ReasonCodeGroupType();
    }

    /**
     * Create an instance of {@link ProviderSignatureType }
     * 
     */
    public ProviderSignatureType createProviderSignatureType() {
        return new ProviderSignatureType();
    }

    /**
     * Create an instance of {@link SigningAdjusterName }
     * 
     */
    public SigningAdjusterName createSigningAdjusterName() {
        return new SigningAdjusterName();
    }

    /**
     * Create an instance of {@link HeaderTypePlanNumber }
     * 
     */
    public HeaderTypePlanNumber createHeaderTypePlanNumber() {
        return new HeaderTypePlanNumber();
    }

    /**
     * Create an instance of {@link AddressTypeOptional }
     * 
     */
    public AddressTypeOptional createAddressTypeOptional() {
        return new AddressTypeOptional();
    }

    /**
     * Create an instance of {@link ProviderSignatureTypeOptional }
     * 
     */
    public ProviderSignatureTypeOptional createProviderSignatureTypeOptional() {
        return new ProviderSignatureTypeOptional();
    }

    /**
     * Create an instance of {@link CommonGoodsAndServicesLineItemType.ProviderReference }
     * 
     */
    public CommonGoodsAndServicesLineItemType.ProviderReference createCommonGoodsAndServicesLineItemTypeProviderReference() {
        return new CommonGoodsAndServicesLineItemType.ProviderReference();
    }

    /**
     * Create an instance of {@link PayeeTypeOCF21C.ServiceAddress }
     * 
     */
    public PayeeTypeOCF21C.ServiceAddress createPayeeTypeOCF21CServiceAddress() {
        return new PayeeTypeOCF21C.ServiceAddress();
    }

    /**
     * Create an instance of {@link PayeeTypeOCF21B.ServiceAddress }
     * 
     */
    public PayeeTypeOCF21B.ServiceAddress createPayeeTypeOCF21BServiceAddress() {
        return new PayeeTypeOCF21B.ServiceAddress();
    }

    /**
     * Create an instance of {@link OtherInsuranceType.OtherInsurers.Insurer1 }
     * 
     */
    public OtherInsuranceType.OtherInsurers.Insurer1 createOtherInsuranceTypeOtherInsurersInsurer1() {
        return new OtherInsuranceType.OtherInsurers.Insurer1();
    }

    /**
     * Create an instance of {@link OtherInsuranceType.OtherInsurers.Insurer2 }
     * 
     */
    public OtherInsuranceType.OtherInsurers.Insurer2 createOtherInsuranceTypeOtherInsurersInsurer2() {
        return new OtherInsuranceType.OtherInsurers.Insurer2();
    }

    /**
     * Create an instance of {@link InjuriesAndSequelaeTypeOptional.Injury }
     * 
     */
    public InjuriesAndSequelaeTypeOptional.Injury createInjuriesAndSequelaeTypeOptionalInjury() {
        return new InjuriesAndSequelaeTypeOptional.Injury();
    }

    /**
     * Create an instance of {@link ApplicantType.Name }
     * 
     */
    public ApplicantType.Name createApplicantTypeName() {
        return new ApplicantType.Name();
    }

    /**
     * Create an instance of {@link PriorConditionTypeOptional.InvestigationOrTreatment }
     * 
     */
    public PriorConditionTypeOptional.InvestigationOrTreatment createPriorConditionTypeOptionalInvestigationOrTreatment() {
        return new PriorConditionTypeOptional.InvestigationOrTreatment();
    }

    /**
     * Create an instance of {@link FacilityType.Provider }
     * 
     */
    public FacilityType.Provider createFacilityTypeProvider() {
        // This is the Provider nested in FacilityType, the only scope in which the Profession and
        // RegistrationNumber declarations below apply.
        return new FacilityType.Provider();
    }

    /**
     * Create an instance of {@link AuditLogType.LogEntry }
     * 
     */
    public AuditLogType.LogEntry createAuditLogTypeLogEntry() {
        return new AuditLogType.LogEntry();
    }

    /**
     * Create an instance of {@link MessageToProviderType.Message }
     * 
     */
    public MessageToProviderType.Message createMessageToProviderTypeMessage() {
        return new MessageToProviderType.Message();
    }

    /**
     * Create an instance of {@link ProposedApprovedType.Approved }
     * 
     */
    public ProposedApprovedType.Approved createProposedApprovedTypeApproved() {
        return new ProposedApprovedType.Approved();
    }

    /**
     * Create an instance of {@link ClaimantType.Name }
     * 
     */
    public ClaimantType.Name createClaimantTypeName() {
        return new ClaimantType.Name();
    }

    /**
     * Create an instance of {@link PriorConditionType.InvestigationOrTreatment }
     * 
     */
    public PriorConditionType.InvestigationOrTreatment createPriorConditionTypeInvestigationOrTreatment() {
        return new PriorConditionType.InvestigationOrTreatment();
    }

    /**
     * Create an instance of {@link InjuriesAndSequelaeType.Injury }
     * 
     */
    public InjuriesAndSequelaeType.Injury createInjuriesAndSequelaeTypeInjury() {
        return new InjuriesAndSequelaeType.Injury();
    }

    /**
     * Create an instance of {@link FacilityInfoType.Provider.Registration }
     * 
     */
    public FacilityInfoType.Provider.Registration createFacilityInfoTypeProviderRegistration() {
        return new FacilityInfoType.Provider.Registration();
    }

    /**
     * Create an instance of {@link Response.Errors.Error }
     * 
     */
    public Response.Errors.Error createResponseErrorsError() {
        // The same Error name rule applies here: refer to it as Response.Errors.Error where
        // java.lang.Error is also in use.
        return new Response.Errors.Error();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FacilityInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://hcai.ca", name = "Facility")
    public JAXBElement<FacilityInfoType> createFacility(FacilityInfoType value) {
        // A null scope makes this a global declaration, so Facility can be written as a document
        // root. Wrapping a FacilityInfoType here supplies the element name and namespace for that
        // root.
        return new JAXBElement<FacilityInfoType>(_Facility_QNAME, FacilityInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://hcai.ca", name = "Profession", scope = FacilityType.Provider.class)
    public JAXBElement<String> createFacilityTypeProviderProfession(String value) {
        // The scope argument limits this declaration to content inside FacilityType.Provider. This
        // element and RegistrationNumber both wrap a plain String, so once unmarshalled, only the
        // name in the wrapper tells the two values apart.
        return new JAXBElement<String>(_FacilityTypeProviderProfession_QNAME, String.class, FacilityType.Provider.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://hcai.ca", name = "RegistrationNumber", scope = FacilityType.Provider.class)
    public JAXBElement<String> createFacilityTypeProviderRegistrationNumber(String value) {
        // The name must stay the RegistrationNumber QName. Reusing the Profession constant would
        // write registration numbers under the wrong element.
        return new JAXBElement<String>(_FacilityTypeProviderRegistrationNumber_QNAME, String.class, FacilityType.Provider.class, value);
    }

}
