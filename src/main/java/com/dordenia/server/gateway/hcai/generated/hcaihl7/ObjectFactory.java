/*
 * Supplies the JAXB registry for the bound classes of this package. Most methods take no argument
 * and return a new object from a no-argument constructor, covering both top-level types and nested
 * ones such as OtherInsuranceType.OtherInsurers.Insurer1. No state is kept between calls apart
 * from two constant QNames, and the methods may be called in any order. The last three methods are
 * element declarations. Each binds a local name in the urn:hl7-org:v3 namespace to a String value
 * within a given enclosing class. One wraps the value in an OCF18.HeaderB, and the other two wrap
 * it in a JAXBElement that carries its element name.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _FacilityTypeProviderRegistrationNumber_QNAME = new QName("urn:hl7-org:v3", "RegistrationNumber");
    private final static QName _FacilityTypeProviderProfession_QNAME = new QName("urn:hl7-org:v3", "Profession");

    /**
     * Each call returns a separate OCF18, so two messages built from this factory never share one
     * form object or its nested parts.
     */
    public OCF18 createOCF18() {
        return new OCF18();
    }

    public OCF22 createOCF22() {
        return new OCF22();
    }

    public OCF23 createOCF23() {
        return new OCF23();
    }

    public OCF21C createOCF21C() {
        return new OCF21C();
    }

    public OCF21B createOCF21B() {
        return new OCF21B();
    }

    /**
     * Factory methods for nested classes take their names from the outer class followed by the
     * nested class. For example, createOtherInsuranceTypeOtherInsurers below returns the static
     * nested type OtherInsuranceType.OtherInsurers.
     */
    public CommonGoodsAndServicesLineItemType createCommonGoodsAndServicesLineItemType() {
        return new CommonGoodsAndServicesLineItemType();
    }

    public OtherInsuranceType createOtherInsuranceType() {
        return new OtherInsuranceType();
    }

    public OtherInsuranceType.OtherInsurers createOtherInsuranceTypeOtherInsurers() {
        return new OtherInsuranceType.OtherInsurers();
    }

    public ApplicantType createApplicantType() {
        return new ApplicantType();
    }

    public InsurerType createInsurerType() {
        return new InsurerType();
    }

    public InsurerType.Adjuster createInsurerTypeAdjuster() {
        return new InsurerType.Adjuster();
    }

    public PriorConditionTypeOptional createPriorConditionTypeOptional() {
        return new PriorConditionTypeOptional();
    }

    public FacilityType createFacilityType() {
        return new FacilityType();
    }

    public AuditLogType createAuditLogType() {
        return new AuditLogType();
    }

    public MessageToProviderType createMessageToProviderType() {
        return new MessageToProviderType();
    }

    /**
     * The new object from this method serves, among other uses, as the total of an
     * OtherInsuranceLineType. That line holds it in its Total element beside four separate
     * BigDecimal amounts.
     */
    public ProposedApprovedType createProposedApprovedType() {
        return new ProposedApprovedType();
    }

    public ClaimantType createClaimantType() {
        return new ClaimantType();
    }

    public PriorConditionType createPriorConditionType() {
        return new PriorConditionType();
    }

    public InjuriesAndSequelaeType createInjuriesAndSequelaeType() {
        return new InjuriesAndSequelaeType();
    }

    public PayeeTypeOCF21B createPayeeTypeOCF21B() {
        return new PayeeTypeOCF21B();
    }

    public PayeeTypeOCF21C createPayeeTypeOCF21C() {
        return new PayeeTypeOCF21C();
    }

    /**
     * Nesting here runs two levels deep. The OtherPreApprovedServices created next sits inside
     * PAFPreApproveServices, which in turn sits inside OCF23, and the method name joins all three.
     */
    public OCF23.PAFPreApproveServices createOCF23PAFPreApproveServices() {
        return new OCF23.PAFPreApproveServices();
    }

    public OCF23.PAFPreApproveServices.OtherPreApprovedServices createOCF23PAFPreApproveServicesOtherPreApprovedServices() {
        return new OCF23.PAFPreApproveServices.OtherPreApprovedServices();
    }

    public OCF22.ProvisionalClinicalInformation createOCF22ProvisionalClinicalInformation() {
        return new OCF22.ProvisionalClinicalInformation();
    }

    public OCF22.ProvisionalClinicalInformation.AssessmentInformation createOCF22ProvisionalClinicalInformationAssessmentInformation() {
        return new OCF22.ProvisionalClinicalInformation.AssessmentInformation();
    }

    public OCF22.ProvisionalClinicalInformation.ClinicalInformation createOCF22ProvisionalClinicalInformationClinicalInformation() {
        return new OCF22.ProvisionalClinicalInformation.ClinicalInformation();
    }

    public OCF18.PlanGoalsOutcomesAndMethods createOCF18PlanGoalsOutcomesAndMethods() {
        return new OCF18.PlanGoalsOutcomesAndMethods();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.BarriersToRecovery createOCF18PlanGoalsOutcomesAndMethodsBarriersToRecovery() {
        return new OCF18.PlanGoalsOutcomesAndMethods.BarriersToRecovery();
    }

    public OCF18.ActivityLimitations createOCF18ActivityLimitations() {
        return new OCF18.ActivityLimitations();
    }

    public OCF18.PriorAndConcurrentConditions createOCF18PriorAndConcurrentConditions() {
        return new OCF18.PriorAndConcurrentConditions();
    }

    public InjuriesAndSequelaeTypeOptional createInjuriesAndSequelaeTypeOptional() {
        return new InjuriesAndSequelaeTypeOptional();
    }

    /**
     * HeaderA is created plainly like the other types. OCF18.HeaderB differs: it is made only from
     * a String by the header element declaration near the end.
     */
    public OCF18.HeaderA createOCF18HeaderA() {
        return new OCF18.HeaderA();
    }

    public ProviderSignatureTypeOptional createProviderSignatureTypeOptional() {
        return new ProviderSignatureTypeOptional();
    }

    /**
     * In the returned object, isThereOtherInsuranceCoverage is null until set. It is that class's
     * only element and is marked required, so a caller writing against the schema should set a
     * YesNoType value before marshalling.
     */
    public OtherInsuranceTypeOptional createOtherInsuranceTypeOptional() {
        return new OtherInsuranceTypeOptional();
    }

    public OCF18.OtherHealthPractitioner createOCF18OtherHealthPractitioner() {
        return new OCF18.OtherHealthPractitioner();
    }

    public OCF18.ProposedGoodsAndServices createOCF18ProposedGoodsAndServices() {
        return new OCF18.ProposedGoodsAndServices();
    }

    public PMSTypeOptional createPMSTypeOptional() {
        return new PMSTypeOptional();
    }

    public ApplicantSignatureTypeOptional createApplicantSignatureTypeOptional() {
        return new ApplicantSignatureTypeOptional();
    }

    public SigningAdjusterName createSigningAdjusterName() {
        return new SigningAdjusterName();
    }

    public OtherGoodsAndServices createOtherGoodsAndServices() {
        return new OtherGoodsAndServices();
    }

    public ProviderSignatureTypeOCF22 createProviderSignatureTypeOCF22() {
        return new ProviderSignatureTypeOCF22();
    }

    public OCF22.NatureOfAssessment createOCF22NatureOfAssessment() {
        return new OCF22.NatureOfAssessment();
    }

    public OCF22.ApplicantSignature createOCF22ApplicantSignature() {
        return new OCF22.ApplicantSignature();
    }

    public OCF23.HealthPractitioner createOCF23HealthPractitioner() {
        return new OCF23.HealthPractitioner();
    }

    public OCF23.PriorAndConcurrentConditions createOCF23PriorAndConcurrentConditions() {
        return new OCF23.PriorAndConcurrentConditions();
    }

    public OCF23.BarriersToRecovery createOCF23BarriersToRecovery() {
        return new OCF23.BarriersToRecovery();
    }

    public InvoiceInformationType createInvoiceInformationType() {
        return new InvoiceInformationType();
    }

    public PreviouslyApprovedGoodsAndServicesType createPreviouslyApprovedGoodsAndServicesType() {
        return new PreviouslyApprovedGoodsAndServicesType();
    }

    public OtherInsuranceAmountsType createOtherInsuranceAmountsType() {
        return new OtherInsuranceAmountsType();
    }

    public OCF21C.PAFReimbursableFees createOCF21CPAFReimbursableFees() {
        return new OCF21C.PAFReimbursableFees();
    }

    public AccountActivityType createAccountActivityType() {
        return new AccountActivityType();
    }

    public OCF21B.ReimbursableGoodsAndServices createOCF21BReimbursableGoodsAndServices() {
        return new OCF21B.ReimbursableGoodsAndServices();
    }

    public ConflictOfInterestType createConflictOfInterestType() {
        return new ConflictOfInterestType();
    }

    public NameType createNameType() {
        return new NameType();
    }

    public ClaimType createClaimType() {
        return new ClaimType();
    }

    public PayeeType createPayeeType() {
        return new PayeeType();
    }

    public FacilityAddressType createFacilityAddressType() {
        return new FacilityAddressType();
    }

    public BasicProposedApprovedType createBasicProposedApprovedType() {
        return new BasicProposedApprovedType();
    }

    public OptionalAddressType createOptionalAddressType() {
        return new OptionalAddressType();
    }

    public ApplicantSignatureType createApplicantSignatureType() {
        return new ApplicantSignatureType();
    }

    public FacilityLicenseType createFacilityLicenseType() {
        return new FacilityLicenseType();
    }

    public InsurerSignatureType createInsurerSignatureType() {
        return new InsurerSignatureType();
    }

    public HeaderType createHeaderType() {
        return new HeaderType();
    }

    public PMSType createPMSType() {
        return new PMSType();
    }

    public SimpleProviderSignatureType createSimpleProviderSignatureType() {
        return new SimpleProviderSignatureType();
    }

    public ErrorType createErrorType() {
        return new ErrorType();
    }

    public NameTypeOptional createNameTypeOptional() {
        return new NameTypeOptional();
    }

    public PolicyHolderNameType createPolicyHolderNameType() {
        return new PolicyHolderNameType();
    }

    public ProviderSignatureTypeOCF23 createProviderSignatureTypeOCF23() {
        return new ProviderSignatureTypeOCF23();
    }

    public AuthorizingOfficerNameType createAuthorizingOfficerNameType() {
        return new AuthorizingOfficerNameType();
    }

    public AddressType createAddressType() {
        return new AddressType();
    }

    public SimpleInsurerTotalsType createSimpleInsurerTotalsType() {
        return new SimpleInsurerTotalsType();
    }

    public InsurerTotalsType createInsurerTotalsType() {
        return new InsurerTotalsType();
    }

    /**
     * A fresh OtherInsuranceLineType starts with its Chiropractic, Physiotherapy, MassageTherapy,
     * OtherService and Total fields all null. Nothing here derives Total from the four amounts, so
     * the caller sets it separately.
     */
    public OtherInsuranceLineType createOtherInsuranceLineType() {
        return new OtherInsuranceLineType();
    }

    public PlanMemberNameType createPlanMemberNameType() {
        return new PlanMemberNameType();
    }

    public OptionalNameType createOptionalNameType() {
        return new OptionalNameType();
    }

    public ReasonCodeGroupType createReasonCodeGroupType() {
        return new ReasonCodeGroupType();
    }

    public ProviderSignatureType createProviderSignatureType() {
        return new ProviderSignatureType();
    }

    public HeaderTypePlanNumber createHeaderTypePlanNumber() {
        return new HeaderTypePlanNumber();
    }

    public AddressTypeOptional createAddressTypeOptional() {
        return new AddressTypeOptional();
    }

    public CommonGoodsAndServicesLineItemType.ProviderReference createCommonGoodsAndServicesLineItemTypeProviderReference() {
        return new CommonGoodsAndServicesLineItemType.ProviderReference();
    }

    /**
     * Insurer1 and Insurer2 are separate nested classes of OtherInsurers, each with its own
     * factory method.
     */
    public OtherInsuranceType.OtherInsurers.Insurer1 createOtherInsuranceTypeOtherInsurersInsurer1() {
        return new OtherInsuranceType.OtherInsurers.Insurer1();
    }

    public OtherInsuranceType.OtherInsurers.Insurer2 createOtherInsuranceTypeOtherInsurersInsurer2() {
        return new OtherInsuranceType.OtherInsurers.Insurer2();
    }

    public ApplicantType.Name createApplicantTypeName() {
        return new ApplicantType.Name();
    }

    public InsurerType.PolicyHolder createInsurerTypePolicyHolder() {
        return new InsurerType.PolicyHolder();
    }

    public InsurerType.Adjuster.Name createInsurerTypeAdjusterName() {
        return new InsurerType.Adjuster.Name();
    }

    public PriorConditionTypeOptional.InvestigationOrTreatment createPriorConditionTypeOptionalInvestigationOrTreatment() {
        return new PriorConditionTypeOptional.InvestigationOrTreatment();
    }

    public FacilityType.Provider createFacilityTypeProvider() {
        return new FacilityType.Provider();
    }

    public AuditLogType.LogEntry createAuditLogTypeLogEntry() {
        return new AuditLogType.LogEntry();
    }

    public MessageToProviderType.Message createMessageToProviderTypeMessage() {
        return new MessageToProviderType.Message();
    }

    public ProposedApprovedType.Approved createProposedApprovedTypeApproved() {
        return new ProposedApprovedType.Approved();
    }

    public ClaimantType.Name createClaimantTypeName() {
        return new ClaimantType.Name();
    }

    public PriorConditionType.InvestigationOrTreatment createPriorConditionTypeInvestigationOrTreatment() {
        return new PriorConditionType.InvestigationOrTreatment();
    }

    public InjuriesAndSequelaeType.Injury createInjuriesAndSequelaeTypeInjury() {
        return new InjuriesAndSequelaeType.Injury();
    }

    public PayeeTypeOCF21B.ServiceAddress createPayeeTypeOCF21BServiceAddress() {
        return new PayeeTypeOCF21B.ServiceAddress();
    }

    public PayeeTypeOCF21C.ServiceAddress createPayeeTypeOCF21CServiceAddress() {
        return new PayeeTypeOCF21C.ServiceAddress();
    }

    public OCF23.PAFPreApproveServices.PAF createOCF23PAFPreApproveServicesPAF() {
        return new OCF23.PAFPreApproveServices.PAF();
    }

    public OCF23.PAFPreApproveServices.SupplementaryGoodsAndServices createOCF23PAFPreApproveServicesSupplementaryGoodsAndServices() {
        return new OCF23.PAFPreApproveServices.SupplementaryGoodsAndServices();
    }

    public OCF23.PAFPreApproveServices.OtherPreApprovedServices.Item createOCF23PAFPreApproveServicesOtherPreApprovedServicesItem() {
        return new OCF23.PAFPreApproveServices.OtherPreApprovedServices.Item();
    }

    public OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment createOCF22ProvisionalClinicalInformationAssessmentInformationPriorAssessment() {
        return new OCF22.ProvisionalClinicalInformation.AssessmentInformation.PriorAssessment();
    }

    public OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment createOCF22ProvisionalClinicalInformationClinicalInformationAlreadyProvidedTreatment() {
        return new OCF22.ProvisionalClinicalInformation.ClinicalInformation.AlreadyProvidedTreatment();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.Goals createOCF18PlanGoalsOutcomesAndMethodsGoals() {
        return new OCF18.PlanGoalsOutcomesAndMethods.Goals();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.FunctionalGoals createOCF18PlanGoalsOutcomesAndMethodsFunctionalGoals() {
        return new OCF18.PlanGoalsOutcomesAndMethods.FunctionalGoals();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.Evaluation createOCF18PlanGoalsOutcomesAndMethodsEvaluation() {
        return new OCF18.PlanGoalsOutcomesAndMethods.Evaluation();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.ConcurrentTreatment createOCF18PlanGoalsOutcomesAndMethodsConcurrentTreatment() {
        return new OCF18.PlanGoalsOutcomesAndMethods.ConcurrentTreatment();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.Consistency createOCF18PlanGoalsOutcomesAndMethodsConsistency() {
        return new OCF18.PlanGoalsOutcomesAndMethods.Consistency();
    }

    public OCF18.PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations createOCF18PlanGoalsOutcomesAndMethodsBarriersToRecoveryRecommendations() {
        return new OCF18.PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations();
    }

    public OCF18.ActivityLimitations.ToEmployment createOCF18ActivityLimitationsToEmployment() {
        return new OCF18.ActivityLimitations.ToEmployment();
    }

    public OCF18.ActivityLimitations.ToNormalLife createOCF18ActivityLimitationsToNormalLife() {
        return new OCF18.ActivityLimitations.ToNormalLife();
    }

    public OCF18.ActivityLimitations.ModifiedEmployment createOCF18ActivityLimitationsModifiedEmployment() {
        return new OCF18.ActivityLimitations.ModifiedEmployment();
    }

    public OCF18.PriorAndConcurrentConditions.ConcurrentCondition createOCF18PriorAndConcurrentConditionsConcurrentCondition() {
        return new OCF18.PriorAndConcurrentConditions.ConcurrentCondition();
    }

    public OCF18.PriorAndConcurrentConditions.IsPAF createOCF18PriorAndConcurrentConditionsIsPAF() {
        return new OCF18.PriorAndConcurrentConditions.IsPAF();
    }

    public InjuriesAndSequelaeTypeOptional.Injury createInjuriesAndSequelaeTypeOptionalInjury() {
        return new InjuriesAndSequelaeTypeOptional.Injury();
    }

    /**
     * With scope OCF18.class, JAXB uses this declaration only for a header element found inside
     * OCF18 content. The value is passed straight to the HeaderB(String) constructor, and the
     * method returns a HeaderB rather than a JAXBElement.
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "header", scope = OCF18 .class)
    public OCF18.HeaderB createOCF18HeaderB(String value) {
        return new OCF18.HeaderB(value);
    }

    /**
     * This declaration applies only to a RegistrationNumber element found inside
     * FacilityType.Provider content. The same local name in another class is not covered by it.
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "RegistrationNumber", scope = FacilityType.Provider.class)
    public JAXBElement<String> createFacilityTypeProviderRegistrationNumber(String value) {
        // The arguments are, in order, the element name, the declared type String, the scope
        // FacilityType.Provider and the content. For example, the value 12345 yields a
        // RegistrationNumber element with text 12345. A null value makes JAXBElement.isNil()
        // return true.
        return new JAXBElement<String>(_FacilityTypeProviderRegistrationNumber_QNAME, String.class, FacilityType.Provider.class, value);
    }

    /**
     * Like RegistrationNumber, Profession is declared only within FacilityType.Provider and
     * carries plain String content.
     */
    @XmlElementDecl(namespace = "urn:hl7-org:v3", name = "Profession", scope = FacilityType.Provider.class)
    public JAXBElement<String> createFacilityTypeProviderProfession(String value) {
        // This builds the JAXBElement the same way as the RegistrationNumber method but uses the
        // Profession QName. If a new Provider element is added, it follows this pattern with its
        // own static QName.
        return new JAXBElement<String>(_FacilityTypeProviderProfession_QNAME, String.class, FacilityType.Provider.class, value);
    }

}
