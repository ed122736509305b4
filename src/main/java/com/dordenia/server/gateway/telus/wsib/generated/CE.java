package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * CodedAny
 * 
 * <p>
 * Java class for CE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CE">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}CD">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CE")
@XmlSeeAlso({EntityCode.class, DeviceLocalRemoteControlStateCode.class, ParticipationAwarenessCode.class, InvoiceElementModifierCode.class, ActLevelCode.class, ContainerSeparatorTypeCode.class, ActConfidentialityCode.class, WorkingListOwnershipLevelCode.class, ActPriorityCode.class, PatientEncounterSpecialAccommodationCode.class, QuerySpecInitialQuantityCode.class, PatientVeryImportantPersonCode.class, ActLanguageCode.class, EmployeeSalaryTypeCode.class, RoleCode.class, PatientEncounterAcuityLevelCode.class, ActReasonCode.class, PatientEncounterAdmissionReferralSourceCode.class, EmployeeJobCode.class, PatientEncounterSpecialCourtesiesCode.class, AccountCurrencyCode.class, ObservationInterpretationCode.class, PersonEducationLevelCode.class, PublicHealthCaseDiseaseImportedCode.class, PatientConfidentialityCode.class, ParticipationSignatureCode.class, DocumentStorageCode.class, PatientEncounterDischargeDispositionCode.class, PersonMaritalStatusCode.class, OrganizationStandardIndustryClassCode.class, ParticipationModeCode.class, MaterialFormCode.class, DiagnosticImageSubjectOrientationCode.class, EntityHandlingCode.class, EmployeeJobClassCode.class, ParticipationSubstitutionConditionCode.class, ActUncertaintyCode.class, PersonDisabilityCode.class, PersonLivingArrangementCode.class, DeviceAlertLevelCode.class, LanguageCommunicationProficiencyLevelCode.class, LanguageCommunicationModeCode.class, CV.class, SubstanceAdministrationSubstitutionCode.class, EntityRiskCode.class, ContainerCapTypeCode.class, FinancialContractPaymentTermsCode.class, PublicHealthCaseTransmissionModeCode.class, ProcedureMethodCode.class, HXITCE.class, DocumentCompletionCode.class, LivingSubjectAdministrativeGenderCode.class, AcknowledgementMessageWaitingPriorityCode.class, PersonEthnicGroupCode.class, PublicHealthCaseDetectionMethodCode.class, ObservationMethodCode.class, NonPersonLivingSubjectGenderStatusCode.class, PersonReligiousAffiliationCode.class, AcknowledgementMessageCode.class, PersonRaceCode.class, LanguageCommunicationLanguageCode.class, LinkHtmlRev.class, LinkHtmlRel.class, SubstanceAdministrationRouteCode.class})
public class CE extends CD {

}
