/*
 * Builds an estimate request message from an EstimatePrintAdapter, sends it through a port
 * obtained from the inherited factory, and maps the reply to an EstimateAdjudicationResponse or to
 * a failed GatewaySubmissionResponse. The overridden getters feed the inherited builders with
 * patient, provider, funder and clinic data, mostly read straight from the adapter, with fallbacks
 * from the first rendering provider to the managing provider. The request is built top-down:
 * message wrapper, control act event, financial transaction proposal, then one invoice element
 * group holding a coverage per funder and a component per service. While building components it
 * records each service's external ID under its 1-based sequence number, and convertToTarget later
 * splits that number out of the adjudicator's references to match results back. Because that
 * lookup is instance state, the reply must be converted by the same instance that built the
 * request.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.AdjudicationNote;
import com.dordenia.remote.gateway.AdjudicationResponseStatus;
import com.dordenia.remote.gateway.EstimateAdjudicationResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.IAdjudicationResponse;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hl7.ActIncidentCode;
import com.dordenia.server.gateway.hl7.AdjudicationResultCode;
import com.dordenia.server.gateway.hl7.CoverageRoleType;
import com.dordenia.server.gateway.hl7.InvoiceType;
import com.dordenia.server.gateway.hl7.PersonalRelationshipRoleType;
import com.dordenia.server.gateway.ref.Code;
import com.dordenia.server.gateway.ref.CodeMgmtServiceSingleton;
import com.dordenia.server.gateway.telus.eclaims.generated.ActClassProcedure;
import com.dordenia.server.gateway.telus.eclaims.generated.ActClassSupply;
import com.dordenia.server.gateway.telus.eclaims.generated.ActMoodProposal;
import com.dordenia.server.gateway.telus.eclaims.generated.ActRelationshipHasComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT240003CAPlace;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT240003CAServiceDeliveryLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CABillableClinicalService;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAHealthCareProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAProviderPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAResponsibleProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT290000CAServiceLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CABillableClinicalProduct;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAHealthCareProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAProviderPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAResponsibleProvider;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT490000CAServiceLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.ContextControl;
import com.dordenia.server.gateway.telus.eclaims.generated.EntityClassPlace;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CAI;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CAMCAIMT700211CASubject2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN110304CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN110304CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAAccident;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAAuthor2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CABeneficiary;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CACarrierRole;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CACoverage;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CACoveredPartyAsPatient;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CACoveredPartyAsPatientPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAFinancialTransactionProposal;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAHolder;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAIndirectAuthorithyOver;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAInvoiceElementOverride;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAPersonalRelationship;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAPertinentInformation4;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAPolicyHolder;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAPolicyHolderPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAPolicyOrAccount;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAReason1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CATrigger;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicatedInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResult;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResultInformation;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResultReason;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResultRequiredAct;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAFinancialTransactionProposal;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAOutcome;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAPertinentInformation1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAReference3;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CATrigger2;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.eclaims.generated.NullFlavor;
import com.dordenia.server.gateway.telus.eclaims.generated.ParticipationPhysicalPerformer;
import com.dordenia.server.gateway.telus.eclaims.generated.ParticipationTargetLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.RoleClassServiceDeliveryLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.XActMoodIntentEvent;
import com.dordenia.server.util.JAXBUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Supplies the data getters that TelusEclaimsRH declares, reading them from one
 * EstimatePrintAdapter, and adds the estimate-specific request body and response mapping. An
 * instance carries state from request building into response conversion, so it serves one
 * submission.
 */
public class TelusEclaimsSubmitEstimateRH extends TelusEclaimsRH {

    /**
     * Maps a component sequence number, as a string such as "1" or "2", to the external service ID
     * of the service it was built from. createFICRMT500401CAComponents fills it and
     * createServiceApprovalDetail reads it, so the request must be built before the response is
     * converted.
     */
    private Map<String, String> mSequencedServiceIDMap = new HashMap<String, String>();

    /**
     * Source of nearly every value written into the request and of the fallback service list used
     * when the reply carries no usable components.
     */
    EstimatePrintAdapter adapter;

    /**
     * Stores the adapter only; no message is built until getRequestPayload runs.
     */
    public TelusEclaimsSubmitEstimateRH(EstimatePrintAdapter ep) {
        adapter = ep;
    }

    @Override
    protected String getServiceName() {
        return "FICR_AR013004CA";
    }

    @Override
    protected String getInteractionType() {
        // Same interaction ID that createFICRIN100204CA writes into the message's interactionId
        // element.
        return "FICR_IN100204CA";
    }

    @Override
    protected String getFunderName() {
        return adapter.getFunderName();
    }

    @Override
    protected String getRoutingName() {
        // Unlike most getters, the routing name comes from the inherited payer routing ID rather
        // than from the adapter.
        return getPayerRoutingNameId();
    }

    @Override
    protected String getFunderExternalID() {
        return adapter.getFunder().getFunderExternalID();
    }

    @Override
    protected String getClinicLocationReferenceID() {
        return adapter.getClinicLocationReferenceID();
    }

    @Override
    protected String getPolicyHolderIdExtension() {
        // Delegates to the two-argument form using the primary plan holder's policy and member
        // IDs, so the primary funder and the additional funders share one ID format.
        return getPolicyHolderIdExtension(adapter.getPlanHolderPolicyID(),
                adapter.getPlanHolderMemberID());
    }

    protected String getPolicyHolderIdExtension(String planHolderPolicyID,
            String planHolderMemberID) {
        // Joins policy and member ID with a dot, e.g. "P123" and "02" give "P123.02".
        // String.valueOf and StringBuilder.append both turn a null part into the text "null"
        // instead of throwing.
        return new StringBuilder(String.valueOf(planHolderPolicyID)).append(".")
                .append(planHolderMemberID).toString();
    }

    @Override
    protected String getPolicyOrAccountIdExtension() {
        return adapter.getPlanHolderPolicyID();
    }

    @Override
    protected String getId() {
        // This sequence number is reused as the invoice group ID extension and as the prefix of
        // every detail ID ("<id>.<n>"), which is what the response references are later split on.
        return adapter.getSequenceNumber().toString();
    }

    @Override
    protected String getFunderAssignedID() {
        // Only the first rendering provider is consulted; a null funder-assigned ID there falls
        // back to the managing provider's.
        String rpfaid =
                adapter.getRenderingProviders().get(0).getFunderAssignedID();
        return (rpfaid != null ? rpfaid : adapter.getManagingProvider()
                .getFunderAssignedID());
    }

    @Override
    protected int getPatientAdministrativeGenderCode() {
        return adapter.getPatientGender();
    }

    @Override
    protected PersonalName getPatientName() {
        return EntityName.toPersonalName(adapter.getPatientName());
    }

    @Override
    protected Date getPatientDOB() {
        return adapter.getPatientDOB();
    }

    @Override
    protected PhoneNumber getPatientPhoneRegular() {
        return adapter.getPatientPhoneRegular();
    }

    @Override
    protected String getOrganizationCPRProviderID() {
        return adapter.getSubmitterExternalID();
    }

    @Override
    protected String getAssignedCPRProviderID() {
        // Reads the first rendering provider with no managing-provider fallback, unlike
        // getFunderAssignedID.
        return adapter.getRenderingProviders().get(0).getFunderAssignedID();
    }

    @Override
    protected PersonalName getAssignedPersonName() {
        PersonalName ret = null;
        // Any exception while reading the first rendering provider's name, such as an empty list,
        // is logged and treated as a missing name.
        try {
            ret = EntityName.toPersonalName(adapter.getRenderingProviders().get(0).getName());
        } catch (Exception ex) {
            Debug.println("RenderingProviderName was null");
        }

        // A non-null rendering-provider name wins; otherwise the managing provider's entity name
        // is converted instead.
        if (ret != null) return ret;

        return EntityName.toPersonalName(adapter.getManagingProvider().getEntityName());
    }

    @Override
    protected String getOrganizationProvince() {
        return adapter.getOrganizationProvince();
    }

    @Override
    protected String getHealthCareProviderLicenseNo() {
        String ret = null;
        // Same pattern as the name lookup: a failure or null national ID for the first rendering
        // provider falls back to the managing provider's national ID.
        try {
            ret = adapter.getRenderingProviders().get(0).getNationalID();
        } catch (Exception ex) {
            Debug.println("RenderingProviderNationalID was null");
        }

        if (ret != null) return ret;
        return adapter.getManagingProviderNationalID();
    }

    @Override
    protected String getHealthCareProviderTypeAbbr() {
        String ret = null;
        try {
            // Takes the abbreviation from the first procedure of the first service; an exception
            // or null result falls back to the managing provider's type abbreviation.
            ret = adapter.getServices().get(0).getProcedures().get(0)
                    .getRenderingProviderTypeAbbr();
        } catch (Exception ex) {
            Debug.println("RenderingProviderTypeAbbr was null");
        }
        if (ret != null) return ret;

        return adapter.getManagingProvider().getTypeAbbr();
    }

    @Override
    protected String getHealthCareProviderProvince() {
        String ret = null;
        try {
            // Province of the first procedure of the first service, falling back to the
            // organization's province when absent or unreadable.
            ret = adapter.getServices().get(0).getProcedures().get(0)
                    .getRenderingProviderProvince();
        } catch (Exception ex) {
            Debug.println("RenderingProviderProvince was null");
        }

        if (ret != null) return ret;

        return adapter.getOrganizationProvince();
    }

    @Override
    protected String getHealthCareProviderLicensingBodyOID() {
        String lbOID = null;
        try {
            // Licensing body OID of the first procedure of the first service, falling back to the
            // managing provider's OID on exception or null.
            lbOID =
                    adapter.getServices().get(0).getProcedures().get(0)
                            .getRenderingProviderLicensingBodyOID();
        } catch (Exception ex) {
            Debug.println("Rendering provider licensing body OID was null");
        }
        if (lbOID != null)
            return lbOID;
        else
            return adapter.getManagingProvider().getLicensingBodyOID();
    }

    @Override
    protected String getOrganizationName() {
        // The billing name also serves as the data enterer name and the service delivery place
        // name in the two getters below.
        return adapter.getBillingName();
    }

    @Override
    protected String getDataEntererName() {
        return adapter.getBillingName();
    }

    @Override
    protected String getServiceDeliveryLocationPlaceName() {
        return adapter.getBillingName();
    }

    @Override
    protected boolean hasReferralResource() {
        // A referrer node is added only when a referring provider name exists and its type
        // abbreviation maps to a non-blank role type string; either missing means no referral.
        if (getReferringProviderName() != null
                && !StringUtilities.isBlank(getHealthcareProviderRoleTypeString(getReferringProviderTypeAbbreviation()))) {
            return true;
        }
        return false;
    }

    @Override
    protected Address getReferringProviderAddress() {
        return adapter.getReferringProviderAddress();
    }

    @Override
    protected EntityName getReferringProviderName() {
        return adapter.getReferringProviderEntityName();
    }

    @Override
    protected String getReferringProviderNationalID() {
        return adapter.getReferringProviderNationalID();
    }

    @Override
    protected String getReferringProviderProvince() {
        return adapter.getReferringProviderProvince();
    }

    @Override
    protected String getReferringProviderTypeAbbreviation() {
        return adapter.getReferringProviderTypeAbbreviation();
    }

    @Override
    protected String getReferringProviderLicensingBodyOID() {
        return adapter.getReferringProviderLicensingBodyOID();
    }

    private boolean isResultOfAccident() {
        // Any injury date marks the estimate as accident-related, which adds accident information
        // to every coverage's policy node.
        if (adapter.getInjuryDate() != null)
            return true;
        else
            return false;
    }

    private Date getAccidentInjuryDate() {
        return adapter.getInjuryDate();
    }

    private ActIncidentCode getAccidentIncidentCode() {
        // Auto accident is checked before employment, so an adapter reporting both yields MVA;
        // neither yields OTH.
        if (adapter.isCauseAutoAccident()) {
            return ActIncidentCode.MVA;
        } else if (adapter.isCauseEmployment()) {
            return ActIncidentCode.WPA;
        }
        return ActIncidentCode.OTH;
    }

    private String getPayerCarrierName() {
        return adapter.getFunderName();
    }

    private CoverageRoleType getPatientRelationToPlanHolderRoleCode() {
        // Uses the primary funder's relationship even when building coverage for an additional
        // funder, so every coverage carries the same patient role code.
        return TelusEclaimsUtil.getRelationshipToPlanHolderCoverageRoleType(adapter
                .getFunder().getPatientRelationshipToPlanHolder());
    }

    private PersonalRelationshipRoleType getPatientPersonalRelationshipRoleType() {
        // Same primary-funder relationship as above, mapped to a personal relationship type for
        // the indirect authority node.
        return TelusEclaimsUtil.getRelationshipToPlanHolderPersonalRoleType(adapter
                .getFunder().getPatientRelationshipToPlanHolder());
    }

    private PhoneNumber getServiceDeliveryLocationPhone() {
        // Clinic phone and address double as the service delivery location's contact data and the
        // provider person's work address.
        return adapter.getOrganizationPhone();
    }

    private Address getServiceDeliveryLocationAddress() {
        return adapter.getOrganizationAddress();
    }

    @Override
    public RequestResponse getRequestPayload(IService service)
            throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage,
            JAXBException, DatatypeConfigurationException, ParserConfigurationException,
            PersistenceException {
        // Builds and sends the whole request in one step; the SOAP call happens inside
        // submitRequest.
        return submitRequest();
    }

    @Override
    public Package getResponseClassPackage() {
        // Package of the generated reply class FICRIN100204CAResponse.
        return FICRIN100204CAResponse.class.getPackage();
    }

    @Override
    public Object convertToTarget(Object response) {
        // Starts from a failed response carrying only the agent name; it is returned unchanged
        // when the reply is not a FICRIN100204CAResponse.
        GatewaySubmissionResponse gatewayResponse = new GatewaySubmissionResponse();
        gatewayResponse.setEAgentName(super.getEAgentName());

        gatewayResponse.setSubmissionSuccessful(false);
        if (response instanceof FICRIN100204CAResponse) {
            FICRIN100204CAResponse gatewayResponse2 =
                    (FICRIN100204CAResponse) response;
            FICRIN110304CA eClaimsResponse =
                    gatewayResponse2.getFICRIN110304CA();
            // The acknowledgement's target-message ID supplies the request message UUID and the
            // reply's own ID supplies the response UUID; both are reported on success and on
            // failure.
            MCCIMT002300CAAcknowledgement summary =
                    eClaimsResponse.getAcknowledgement();
            String requestMessageID =
                    summary.getTargetMessage().getId().getRoot();
            String responseMessageID = eClaimsResponse.getId().getRoot();
            // TelusEclaimsUtil.isSubmissionSuccessful decides the branch from the acknowledgement
            // alone; a rejected message goes to the error-detail branch below.
            if (TelusEclaimsUtil.isSubmissionSuccessful(summary)) {

                EstimateAdjudicationResponse estimateResponse =
                        new EstimateAdjudicationResponse();

                FICRIN110304CAMCAIMT700227CAControlActEvent controlActEvent =
                        eClaimsResponse
                                .getControlActEvent().getValue();
                // Only the first reasonOf entry is read, so a reply is expected to carry its
                // adjudicated invoice element group there.
                FICRMT510401CAFinancialTransactionProposal transaction =
                        controlActEvent.getSubject()
                                .getFinancialTransactionProposal();
                FICRMT510401CAAdjudicatedInvoiceElementGroup invoiceElementGroup =
                        transaction.getReasonOf().get(0)
                                .getAdjudicatedInvoiceElementGroup();

                // The control act event's ID extension is stored as the funder document number.
                String claimID = controlActEvent.getId().getExtension();

                // Status code comes from the invoice group when present, else from the control act
                // event; getResponseStatus then derives the overall approval status from it.
                AdjudicationStatusCode adjudicationStatus =
                        getAdjudicationStatus(controlActEvent);
                AdjudicationResponseStatus status =
                        getResponseStatus(controlActEvent);
                // The transaction amount is converted by TelusEclaimsUtil.toMoney into the integer
                // stored as the approved total.
                int expectedPaymentAmountTotal =
                        TelusEclaimsUtil.toMoney(transaction.getAmt().getValue());
                // May be null when no form code can be found, because getFormTypeCode swallows
                // exceptions; the value is passed to isFormFrench and stored as is.
                String formCode = getFormTypeCode(controlActEvent);
                boolean isFormFrench = TelusEclaimsUtil.isFormFrench(formCode);

                estimateResponse.setStatus(status);
                estimateResponse.setFormLayoutCode(formCode);
                estimateResponse.setAdjudicationStatus(adjudicationStatus.value());
                estimateResponse.setFunderDocumentNumber(claimID);
                estimateResponse.setRequestMessageUUID(requestMessageID);
                // The submitted date is the inherited effective date, truncated to a day by
                // DayDate, not the reply time.
                estimateResponse.setRequestMessageSubmittedDate(new DayDate(getEffectiveDate()));
                estimateResponse.setResponseMessageUUID(responseMessageID);
                estimateResponse.setApprovedTotalAmount(expectedPaymentAmountTotal);
                estimateResponse.setDocumentSequenceNumber(this.getId());

                List<EstimateAdjudicationResponse.ServiceApprovalDetail> serviceApprovalDetailList =
                        new ArrayList<EstimateAdjudicationResponse.ServiceApprovalDetail>();

                // Each top-level component of the adjudicated group becomes one service approval
                // detail.
                for (FICRMT510401CAComponent invoiceElementDetailGroup : invoiceElementGroup.getComponent()) {
                	
                	// Null components and components marked with a null flavor are skipped, which
                	// can leave the list empty and trigger the fallback below.
                	if (invoiceElementDetailGroup != null && invoiceElementDetailGroup.getNullFlavor() == null) {
	                    EstimateAdjudicationResponse.ServiceApprovalDetail serviceApprovalDetail =
	                            createServiceApprovalDetail(invoiceElementDetailGroup, isFormFrench);
	                    serviceApprovalDetailList.add(serviceApprovalDetail);
                	}
                }
                // If no services were found, grab the service names from the
                // request
                if (serviceApprovalDetailList.size() == 0) {
                    // Fallback details come from the adapter's getServices list and carry only
                    // external ID, submitted amount and description; status and approved amounts
                    // stay unset.
                    estimateResponse.setDocumentSequenceNumber(adapter.getSequenceNumber().toString());
                    List<EstimatePrintAdapter.ServiceAdapter> services = adapter.getServices();
                    for (EstimatePrintAdapter.ServiceAdapter service : services) {
                        EstimateAdjudicationResponse.ServiceApprovalDetail serviceApprovalDetail =
                                createServiceApprovalDetail(service, isFormFrench);
                        serviceApprovalDetailList.add(serviceApprovalDetail);
                    }
                }
                // Group-level notes: each pertinent-information entry holds either an information
                // or a reason element, and entries with neither are skipped.
                List<FICRMT510401CAPertinentInformation1> pertinentInformationL =
                        invoiceElementGroup.getOutcomeOf().getAdjudicationResult()
                                .getPertinentInformation();

                for (FICRMT510401CAPertinentInformation1 pertinentInformation : pertinentInformationL) {
                    if (pertinentInformation.getAdjudicationResultInformation() != null) {
                        FICRMT510401CAAdjudicationResultInformation adjudicationResultInformation =
                                pertinentInformation
                                        .getAdjudicationResultInformation().getValue();
                        // Both branches read the first trigger's required-act ID extension and the
                        // first text content item, so these must be present for each noted entry.
                        String code =
                                adjudicationResultInformation.getCode().getCode();
                        String trigger =
                                adjudicationResultInformation.getTrigger().get(0)
                                        .getAdjudicationResultRequiredAct().getId()
                                        .getExtension();
						String text = TelusEclaimsUtil.parseText(adjudicationResultInformation.getText().getContent().get(0));
                        estimateResponse.addNote(code, trigger, text);
                    } else if (pertinentInformation.getAdjudicationResultReason() != null) {
                        FICRMT510401CAAdjudicationResultReason adjudicationResultReason =
                                pertinentInformation
                                        .getAdjudicationResultReason().getValue();
                        String code =
                                adjudicationResultReason.getCode().getCode();
                        String trigger =
                                adjudicationResultReason.getTrigger()
                                        .get(0).getAdjudicationResultRequiredAct()
                                        .getId().getExtension();
						String text = TelusEclaimsUtil.parseText(adjudicationResultReason.getText().getContent().get(0));
						estimateResponse.addNote(code, trigger, text);
					}
				}

                // Details are added only after all notes are collected; the list is copied into an
                // array of exactly its size.
                estimateResponse.setServiceApprovalDetails(serviceApprovalDetailList.toArray(new EstimateAdjudicationResponse.ServiceApprovalDetail[serviceApprovalDetailList.size()]));
                return estimateResponse;
            } else {
				// Failure builds a fresh response object, keeping the raw reply and error details
				// from createErrorDetail alongside both message UUIDs.
				gatewayResponse = new GatewaySubmissionResponse();
				gatewayResponse.setEAgentName(super.getEAgentName());
				gatewayResponse.setResponse(response);
				gatewayResponse.setSubmissionSuccessful(false);
				gatewayResponse.setRequestMessageUUID(requestMessageID);
				gatewayResponse.setResponseMessageUUID(responseMessageID);
				gatewayResponse.setDetails(TelusEclaimsUtil.createErrorDetail(eClaimsResponse));
				return gatewayResponse;
			}
        } else {
			return gatewayResponse;
		}
	}
    

    private EstimateAdjudicationResponse.ServiceApprovalDetail createServiceApprovalDetail(
    		FICRMT510401CAComponent invoiceElementDetailGroup, boolean formIsFrench) {
        
    	EstimateAdjudicationResponse.ServiceApprovalDetail approvalDetail = new EstimateAdjudicationResponse.ServiceApprovalDetail();
        // The top-level component wraps a nested group whose components are the adjudicated
        // details of one submitted service.
        FICRMT510401CAAdjudicatedInvoiceElementGroup invoiceElementGroup = invoiceElementDetailGroup.getAdjudicatedInvoiceElementGroup().getValue();
        // The nested group's net amount becomes the approved non-tax amount.
        int paidAmount =
                TelusEclaimsUtil.toMoney(invoiceElementGroup.getNetAmt().getValue());
        approvalDetail.setApprovedNontaxServiceAmount(paidAmount);
        // Each detail's first pertinent-information entry must be a reason; its code decides which
        // field of the approval detail that detail fills.
        for (FICRMT510401CAComponent componentDetail : invoiceElementGroup.getComponent()) {
            FICRMT510401CAAdjudicatedInvoiceElementDetail detail =
                    componentDetail.getAdjudicatedInvoiceElementDetail()
                            .getValue();
            FICRMT510401CAAdjudicationResult detailResult =
                    detail.getOutcomeOf().getAdjudicationResult();
            FICRMT510401CAAdjudicationResultReason adjudicationResultReason =
                    detailResult.getPertinentInformation()
                            .get(0).getAdjudicationResultReason().getValue();

            String reasonCode = adjudicationResultReason.getCode().getCode();

            // ELIGIBLE and SAME_AS_SUBMITTED both write the eligible amount, so when both appear
            // the later detail overwrites the earlier one.
            if (ActAdjudicationReason.ELIGIBLE.value().equals(reasonCode)) {
                int eligibleAmount = TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue());
                approvalDetail.setEligibleAmount(eligibleAmount);
            } else if (ActAdjudicationReason.DEDUCTIBLE.value().equals(reasonCode)) {
                int deductibleAmount = TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue());
                approvalDetail.setDeductibleAmount(deductibleAmount);
            } else if (ActAdjudicationReason.COINSURANCE.value().equals(reasonCode)) {
                // For coinsurance the percentage is read from the second pertinent-information
                // entry's text, which must be a String for the cast to succeed.
                String percentText = (String)detailResult.getPertinentInformation()
                        .get(1).getAdjudicationResultInformation().getValue()
                        .getText().getContent().get(0);
                int percent = TelusEclaimsUtil.toPercentage(percentText);
                approvalDetail.setCoinsurancePercentagePayableAt(percent);
            } else if (ActAdjudicationReason.SAME_AS_SUBMITTED.value().equals(reasonCode)) {
                int sameAsSubmittedAmount = TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue());
                approvalDetail.setEligibleAmount(sameAsSubmittedAmount);
            } else {
                // Unknown reason codes are only logged; the detail's amounts are not used.
                Debug.println(new StringBuilder("Unhandled InvoiceElementDetail reason code ").append(reasonCode).toString());
            }

        }
        // Interpret Adjudication Result Code
        FICRMT510401CAAdjudicationResult adjudicationResult =
                invoiceElementGroup.getOutcomeOf().getAdjudicationResult();
        // Same mapping as getResponseStatus: AS is full, AA or ANF partial, AR rejected; any other
        // code leaves the detail's status unset.
        String resultCode = adjudicationResult.getCode().getCode();

        if (AdjudicationResultCode.AS.name().equals(resultCode)) {
            approvalDetail.setStatus(AdjudicationResponseStatus.FULLY_APPROVED);
        } else if (AdjudicationResultCode.AA.name().equals(resultCode)
                || AdjudicationResultCode.ANF.name().equals(resultCode)) {
            approvalDetail.setStatus(AdjudicationResponseStatus.PARTIALLY_APPROVED);
        } else if (AdjudicationResultCode.AR.name().equals(resultCode)) {
            approvalDetail.setStatus(AdjudicationResponseStatus.REJECTED);
        }

        // Pertinent Information
        if (!adjudicationResult.getPertinentInformation().isEmpty()) { // if it exists
            approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.NOT_INVOLVED_WITH_SUBSTITUTION);
            for (FICRMT510401CAPertinentInformation1 pertInfo : adjudicationResult.getPertinentInformation()) {
                // Only reason entries are read here; information entries are skipped.
                if (pertInfo.getAdjudicationResultReason() == null) {
                    continue;
                }
                FICRMT510401CAAdjudicationResultReason ar =
                        pertInfo.getAdjudicationResultReason().getValue();
                String arCode = ar.getCode().getCode();
                if (ActAdjudicationReason.SUBSTITUTED_BY_NEW_ITEM.value().equals(arCode)) {
                    approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.SUBSTITUTED_BY_NEW_ITEM);
                } else if (ActAdjudicationReason.SUBSTITUTION_NEW_ITEM.value().equals(arCode)) {
                    approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM);
                }
                // Notes are added only for reasons that have at least one trigger; text here uses
                // toString of the first content item, not parseText as in convertToTarget.
                if (ar.getTrigger().size() > 0) {
                    String trigger = ar.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                    String adjReasonCode = ar.getCode().getCode();
                    String groupText = ar.getText().getContent().get(0).toString();
                    approvalDetail.addNote(new AdjudicationNote(adjReasonCode, trigger, groupText));
                }
            }
        } else {
            approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.NOT_INVOLVED_WITH_SUBSTITUTION);
        }

        // Set Service Code
        String serviceCode = invoiceElementGroup.getComponent().get(0)
                .getAdjudicatedInvoiceElementDetail().getValue().getCode().getCode();
        approvalDetail.setServiceCode(serviceCode);

        // Set Service Description
        Code code = CodeMgmtServiceSingleton.getInstance().getCode(serviceCode);
        // Description is set only for a valid code, in French when the form code was judged
        // French; otherwise it stays unset.
        if (code.isValid()) {
            if (formIsFrench) {
                approvalDetail.setServiceDescription(code.getDisplayNameFrench());
            } else {
                approvalDetail.setServiceDescription(code.getDisplayNameEnglish());
            }
        }

        // Set Service External ID
        List<FICRMT510401CAReference3> references = adjudicationResult.getReference();
        // Without references the external ID and submitted amount stay unset.
        if (!references.isEmpty()) {
            FICRMT510401CAInvoiceElementDetail invoiceElementDetail = references.get(0).getInvoiceElementDetail().getValue();            
            String[] keys = invoiceElementDetail.getId().getExtension().split("\\.");
            String serviceExternalID = this.mSequencedServiceIDMap.get(keys[1]);
            // A sequence number not built into this request means the adjudicator added the item,
            // so it is flagged as unexpected with a submitted amount of 0.
            if (serviceExternalID == null) {
                approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED);
                approvalDetail.setSubmittedAmount(0);
            } else {
                approvalDetail.setServiceExternalID(serviceExternalID);
                // Substitution status is never null here because both branches above set it; a
                // substituted new item reports 0 submitted, otherwise the referenced detail's net
                // amount is used.
                if (approvalDetail.getSubstitutionStatus().equals(IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM)) {
                    approvalDetail.setSubmittedAmount(0);
                } else {
                    approvalDetail.setSubmittedAmount(TelusEclaimsUtil.toMoney(invoiceElementDetail.getNetAmt().getValue()));
                }
            }
        }
        return approvalDetail;
    }
    
	private EstimateAdjudicationResponse.ServiceApprovalDetail createServiceApprovalDetail(
			EstimatePrintAdapter.ServiceAdapter service, boolean isFormFrench) {

		// Built from the request side only, for replies that contain no usable components.
		EstimateAdjudicationResponse.ServiceApprovalDetail approvalDetail = new EstimateAdjudicationResponse.ServiceApprovalDetail();
		approvalDetail.setServiceExternalID(service.getExternalServiceID());
		
		// Submitted amount in cents
		approvalDetail.setSubmittedAmount((int) Math.round(service.getAmountPerServiceExcludingTax() * 100));
		
		// Set Service Description
		String feeCode = service.getProcedureCode(); 
		// Description follows the same valid-code and language rule as the reply-based overload.
		Code code = CodeMgmtServiceSingleton.getInstance().getCode(feeCode);
		if (code.isValid()) {
			if (isFormFrench) {
				approvalDetail.setServiceDescription(code.getDisplayNameFrench());
			} else {
				approvalDetail.setServiceDescription(code.getDisplayNameEnglish());
			}
		}

		return approvalDetail;
	}


    /**
     * Finds the document part of a referenced detail ID by matching the first nested detail's code
     * against each reference's code.
     */
    private String getDocumentSequenceNumber(FICRMT510401CAAdjudicatedInvoiceElementGroup invoiceElementGroup) {
        String sequenceNumber = null;
        List<FICRMT510401CAComponent> components = invoiceElementGroup.getComponent();
        // Only the first top-level component is examined, and it must not be null or
        // null-flavoured.
        if (components != null && !components.isEmpty()) {
            FICRMT510401CAComponent component = components.get(0);
            if (component != null && component.getNullFlavor() == null) {

                FICRMT510401CAAdjudicatedInvoiceElementGroup adjudicatedInvoiceElementGroup =
                        component.getAdjudicatedInvoiceElementGroup().getValue();
                String codeCode = adjudicatedInvoiceElementGroup.getComponent().get(0).getAdjudicatedInvoiceElementDetail().getValue().getCode().getCode();
                List<FICRMT510401CAReference3> references = adjudicatedInvoiceElementGroup.getOutcomeOf().getAdjudicationResult().getReference();
                if (!references.isEmpty()) {
                    // Every reference is checked, so when several match, the last one processed
                    // supplies the number.
                    for (FICRMT510401CAReference3 reference : references) {
                        FICRMT510401CAInvoiceElementDetail invoiceElementDetail = reference.getInvoiceElementDetail().getValue();
                        if (invoiceElementDetail.getCode().getCode().equals(codeCode)) {
                            invoiceElementDetail = reference.getInvoiceElementDetail().getValue();
                            // For "4711.2" the split gives "4711", the part before the first dot.
                            String[] s = invoiceElementDetail.getId().getExtension().split("\\.");
                            if (s.length > 0) {
                                sequenceNumber = s[0];
                            }
                        }
                    }
                }
            }
        }
        // A null result is logged to both the logger and Debug and returned to the caller
        // unchanged.
        if (sequenceNumber == null) {
            String msg = "Adjudication result not referenceable to submitted service or product to obtain document sequence number";
            logger.println(msg);
            Debug.println(msg);
        }
        return sequenceNumber;
    }

    private String getFormTypeCode(FICRIN110304CAMCAIMT700227CAControlActEvent controlActEvent) {
        // Returns null when nothing is found; any exception along the deep navigation is caught
        // and logged.
        String formCode = null;
        try {
            FICRMT510401CAReason2 reason2 =
                controlActEvent.getSubject()
                    .getFinancialTransactionProposal().getReasonOf().get(0);

            FICRMT510401CAAdjudicatedInvoiceElementGroup adjudicatedInvoiceElementGroup =
                reason2.getAdjudicatedInvoiceElementGroup();

            FICRMT510401CAAdjudicationResult ar =
                adjudicatedInvoiceElementGroup.getOutcomeOf().getAdjudicationResult();

            List<FICRMT510401CAPertinentInformation1> pertinentInformationList =
                ar.getPertinentInformation();
            // First attempt: the first pertinent-information entry of the group's result, whether
            // an information or a reason element.
            if (pertinentInformationList != null  && !pertinentInformationList.isEmpty()) {

                FICRMT510401CAPertinentInformation1 pertinentInformation1 =
                    ar.getPertinentInformation().get(0);

                List<FICRMT510401CATrigger2> formRoleTriggerList = null;

                if (pertinentInformation1.getAdjudicationResultInformation() != null) {
                    formRoleTriggerList =
                        pertinentInformation1.getAdjudicationResultInformation()
                          .getValue().getTrigger();
                } else if (pertinentInformation1.getAdjudicationResultReason() != null) {
                    formRoleTriggerList =
                        pertinentInformation1.getAdjudicationResultReason()
                          .getValue().getTrigger();
                }

                if (formRoleTriggerList != null && !formRoleTriggerList.isEmpty()) {
                    // Follows the first trigger to its required act, then the first direct
                    // target's form role, to the playing form's code.
                    formCode =
                        formRoleTriggerList.get(0)
                            .getAdjudicationResultRequiredAct()
                            .getDirectTarget().get(0).getFormRole().getPlayingForm().getValue().getCode().getCode();
                }
            }
            // Second attempt when the group level has no form: the first detail of the first
            // nested group, whose first pertinent information must be a reason with a trigger.
            if (formCode == null) { // Look one level down in the first component
                FICRMT510401CAComponent component = adjudicatedInvoiceElementGroup.getComponent().get(0);
                FICRMT510401CAAdjudicatedInvoiceElementGroup nextLevelDown = component.getAdjudicatedInvoiceElementGroup().getValue();
                FICRMT510401CAOutcome nextLevelDownOutcome = nextLevelDown.getComponent().get(0).getAdjudicatedInvoiceElementDetail().getValue().getOutcomeOf();
                ar = nextLevelDownOutcome.getAdjudicationResult();
                FICRMT510401CAPertinentInformation1 pertinentInformation1 = ar.getPertinentInformation().get(0);
                FICRMT510401CAAdjudicationResultRequiredAct ctrEAct = pertinentInformation1.getAdjudicationResultReason().getValue().getTrigger().get(0).getAdjudicationResultRequiredAct();
                formCode = ctrEAct.getDirectTarget().get(0).getFormRole().getPlayingForm().getValue().getCode().getCode();
            }            
        } catch (Exception ex) {
            Debug.println(ex);
        }
        return formCode;
    }
    
    
    private AdjudicationStatusCode getAdjudicationStatus(FICRIN110304CAMCAIMT700227CAControlActEvent controlActEvent) {
        // Reads the first reasonOf entry, as convertToTarget does.
        FICRMT510401CAReason2 reason2 =
            controlActEvent.getSubject().getFinancialTransactionProposal().getReasonOf().get(0);
        FICRMT510401CAAdjudicatedInvoiceElementGroup invoiceElementGroup =
            reason2.getAdjudicatedInvoiceElementGroup();

        // A status code on the invoice group overrides the control act event's status.
        String code =
            (invoiceElementGroup.getStatusCode() != null) ? invoiceElementGroup.getStatusCode().getCode() :
            controlActEvent.getStatusCode().getCode();

        // The code text is turned into the AdjudicationStatusCode enum via fromValue.
        return AdjudicationStatusCode.fromValue(code);
    }

    private AdjudicationResponseStatus getResponseStatus(FICRIN110304CAMCAIMT700227CAControlActEvent controlActEvent) {
        AdjudicationResponseStatus responseStatus = null;
        FICRMT510401CAReason2 reason2 =
            controlActEvent.getSubject().getFinancialTransactionProposal().getReasonOf().get(0);
        FICRMT510401CAAdjudicatedInvoiceElementGroup invoiceElementGroup =
            reason2.getAdjudicatedInvoiceElementGroup();
        FICRMT510401CAAdjudicationResult adjudicationResult =
            invoiceElementGroup.getOutcomeOf().getAdjudicationResult();

        // Recomputes the same status code that convertToTarget already fetched.
        AdjudicationStatusCode statusCode = getAdjudicationStatus(controlActEvent);

        // Only a completed adjudication maps the result code; any other status reports
        // PENDING_ADJUDICATION, and an unmapped result code returns null.
        if (AdjudicationStatusCode.COMPLETED.equals(statusCode)) {
            String code = adjudicationResult.getCode().getCode();
            if (AdjudicationResultCode.AS.name().equals(code)) {
                responseStatus = AdjudicationResponseStatus.FULLY_APPROVED;
            } else if (AdjudicationResultCode.AA.name().equals(code) || AdjudicationResultCode.ANF.name().equals(code)) {
                responseStatus = AdjudicationResponseStatus.PARTIALLY_APPROVED;
            } else if (AdjudicationResultCode.AR.name().equals(code)) {
                responseStatus = AdjudicationResponseStatus.REJECTED;
            }
        } else {
            responseStatus = AdjudicationResponseStatus.PENDING_ADJUDICATION;
        }
        return responseStatus;
    }

    private RequestResponse submitRequest() {
        // Building the body fills mSequencedServiceIDMap as a side effect, before the port is
        // called.
        FICRIN100204CA body = createFICRIN100204CA();
        FICRAR013004CAI port = getFactory().getChiroPhysioPredAuthMgr();

        // Synchronous call; the reply is wrapped as is and mapped later by convertToTarget.
        FICRIN100204CAResponse response = port.ficrIN100204CAI(body);

        return new RequestResponse(response);
    }

    private FICRIN100204CA createFICRIN100204CA() {
        // Fills the message wrapper with fixed protocol values plus a fresh request UUID and the
        // current time as creation time.
        FICRIN100204CA body = getObjectFactory().createFICRIN100204CA();

        body.setITSVersion("XML_1.0");
        body.setId(TelusEclaimsUtil.createII(getRequestMessageUUID(), null));
        body.setCreationTime(TelusEclaimsUtil.createTS(new Date(), false));
        body.setResponseModeCode(TelusEclaimsUtil.createCS("I"));
        body.setVersionCode(TelusEclaimsUtil.createCS("V3-2008N"));
        // Interaction ID matches getInteractionType; the last argument is passed as true here but
        // omitted for the profile ID.
        body.setInteractionId(TelusEclaimsUtil.createII("2.16.840.1.113883.1.6", "FICR_IN100204CA", null, "BUS", true));
        body.getProfileId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.7", TelusEclaimsUtil.CONFORMANCE_PROFILE_PHYSIO_CHIRO, null, "BUS"));
        body.setProcessingCode(TelusEclaimsUtil.createCS("P"));
        body.setProcessingModeCode(TelusEclaimsUtil.createCS("T"));
        body.setAcceptAckCode(TelusEclaimsUtil.createCS("NE"));
        // Receiver, sender and attention line come from inherited builders, ahead of the
        // estimate-specific control act event.
        body.setReceiver(createMCCIMT002100CAReceiver());
        body.setSender(createMCCIMT002100CASender());
        body.getAttentionLine().add(createMCCIMT002100CAAttentionLine());
        body.setControlActEvent(createFICRIN100204CAMCAIMT700211CAControlActEvent());

        return body;
    }

    private JAXBElement<FICRIN100204CAMCAIMT700211CAControlActEvent> createFICRIN100204CAMCAIMT700211CAControlActEvent() {
        // The control act event carries the event code passed here; the participants come from
        // inherited builders and the subject from this class.
        FICRIN100204CAMCAIMT700211CAControlActEvent controlActEvent = createFICRIN100204CAMCAIMT700211CAControlActEvent("FICR_TE100101CA");

        controlActEvent.setRecordTarget(createMCAIMT700211CARecordTarget());
        controlActEvent.setResponsibleParty(createMCAIMT700211CAResponsibleParty());
        controlActEvent.setAuthor(createMCAIMT700211CAAuthor());
        controlActEvent.setDataEnterer(createMCAIMT700211CADataEnterer());
        controlActEvent.setDataEntryLocation(createMCAIMT700211CADataEntryLocation());
        controlActEvent.setLocation(createMCAIMT700211CALocation());
        controlActEvent.setSubject(createFICRIN100204CAMCAIMT700211CASubject2());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("controlActEvent"), FICRIN100204CAMCAIMT700211CAControlActEvent.class, controlActEvent);
    }

    private FICRIN100204CAMCAIMT700211CASubject2 createFICRIN100204CAMCAIMT700211CASubject2() {
        // The subject is marked with context control AN and conduction true, wrapping the
        // financial transaction proposal.
        FICRIN100204CAMCAIMT700211CASubject2 subject = getObjectFactory().createFICRIN100204CAMCAIMT700211CASubject2();

        subject.setContextControlCode(ContextControl.AN);
        subject.getTypeCode().add("SUBJ");
        subject.setContextConductionInd(true);
        subject.setFinancialTransactionProposal(createFICRMT500401CAFinancialTransactionProposal());

        return subject;
    }

    private FICRMT500401CAFinancialTransactionProposal createFICRMT500401CAFinancialTransactionProposal() {
        // Proposal mood with the adapter's estimate amount in CAD and a single reasonOf holding
        // the invoice element group.
        FICRMT500401CAFinancialTransactionProposal financialTransactionProposal = getObjectFactory().createFICRMT500401CAFinancialTransactionProposal();

        financialTransactionProposal.setMoodCode(ActMoodProposal.PRP);
        financialTransactionProposal.getClassCode().add("XACT");
        financialTransactionProposal
                .setAmt(TelusEclaimsUtil.createMO(adapter.calculateEstimateAmount(), "CAD"));
        financialTransactionProposal.getReasonOf().add(createFICRMT500401CAReason2());

        return financialTransactionProposal;
    }

    private FICRMT500401CAReason2 createFICRMT500401CAReason2() {
        // One reason links the proposal to the invoice element group.
        FICRMT500401CAReason2 reasonOf = getObjectFactory().createFICRMT500401CAReason2();

        reasonOf.setTypeCode("RSON");
        reasonOf.setInvoiceElementGroup(createFICRMT500401CAInvoiceElementGroup());

        return reasonOf;
    }

    private FICRMT500401CAInvoiceElementGroup createFICRMT500401CAInvoiceElementGroup() {
        // Components are built first because the invoice type is derived from their fee codes;
        // this call also fills mSequencedServiceIDMap.
        Collection<FICRMT500401CAComponent> components = createFICRMT500401CAComponents();
        
        InvoiceType invoiceType = getInvoiceType(components);
        
        FICRMT500401CAInvoiceElementGroup invoiceElementGroup = getObjectFactory().createFICRMT500401CAInvoiceElementGroup();

        invoiceElementGroup.setMoodCode(ActMoodProposal.PRP);
        invoiceElementGroup.getClassCode().add("INVE");
        // Group ID uses the document sequence number, the same value that prefixes every detail
        // ID.
        invoiceElementGroup.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil.getClinicServerInvoiceGroupId(), getId(), null, "BUS"));
        invoiceElementGroup.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", invoiceType.toString()));
        // Net amount repeats the adapter's estimate amount rather than summing the component
        // totals.
        invoiceElementGroup.setNetAmt(TelusEclaimsUtil.createMO(adapter.calculateEstimateAmount(), "CAD"));

        // Primary funder coverage is added first, followed by each other funder in list order.
        invoiceElementGroup.getCoverage().add(createFICRMT500401CACoverage(adapter.getFunder()));
        List<EstimatePrintAdapter.FunderAdapter> otherFunders = adapter.getOtherFunders_2();
        for (EstimatePrintAdapter.FunderAdapter funder : otherFunders) {
            invoiceElementGroup.getCoverage().add(
                    createFICRMT500401CACoverage(funder));
        }

        invoiceElementGroup.getComponent().addAll(components);

        // When the public pay plan is exhausted, a trigger with a PIE override is attached to the
        // group.
        if (adapter.isPublicPayPlanExhausted()) {
            invoiceElementGroup.getTriggerFor().add(
                    createFICRMT500401CATrigger());
        }

        return invoiceElementGroup;
    }

    private FICRMT500401CATrigger createFICRMT500401CATrigger() {
        // The trigger holds only an override act whose code is PIE; it carries no amount.
        FICRMT500401CATrigger trigger =
                getObjectFactory().createFICRMT500401CATrigger();

        trigger.getTypeCode().add("TRIG");
        trigger.setInvoiceElementOverride(createFICRMT500401CAInvoiceElementOverride());

        return trigger;
    }

    private FICRMT500401CAInvoiceElementOverride createFICRMT500401CAInvoiceElementOverride() {
        FICRMT500401CAInvoiceElementOverride invoiceElementOverride =
                getObjectFactory().createFICRMT500401CAInvoiceElementOverride();

        invoiceElementOverride.getMoodCode().add("EVN");
        invoiceElementOverride.getClassCode().add("ACT");
        invoiceElementOverride.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", "PIE"));

        return invoiceElementOverride;
    }

    private FICRMT500401CACoverage createFICRMT500401CACoverage(EstimatePrintAdapter.FunderAdapter funder) {
        // One coverage wrapper per funder, holding that funder's policy or account.
        FICRMT500401CACoverage coverage =
                getObjectFactory().createFICRMT500401CACoverage();

        coverage.getTypeCode().add("COVBY");
        coverage.setPolicyOrAccount(createFICRMT500401CAPolicyOrAccount(funder));

        return coverage;
    }

    private FICRMT500401CAPolicyOrAccount createFICRMT500401CAPolicyOrAccount(EstimatePrintAdapter.FunderAdapter funder) {
        FICRMT500401CAPolicyOrAccount policyOrAccount = getObjectFactory().createFICRMT500401CAPolicyOrAccount();
        
        policyOrAccount.getMoodCode().add("EVN");
        policyOrAccount.getClassCode().add("COV");
        // Funders with the named e-invoice layout get a policy ID root keyed by their external ID;
        // all others use the public payer root keyed by their branch external ID.
        if (funder.hasEInvoiceLayoutName("TELUS Health")) {
        	policyOrAccount.setId(TelusEclaimsUtil.createII(getPayerPolicyRootId(funder.getFunderExternalID()), funder.getPolicyID(), null, "BUS"));
        } else {
        	policyOrAccount.setId(TelusEclaimsUtil.createII(getPublicPayerRootId(funder.getFunderBranchExternalID()), funder.getPolicyID(), null, "BUS"));
        }
        
        policyOrAccount.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", "EHCPOL"));
        // Beneficiary data is the patient's and does not depend on which funder is being built.
        policyOrAccount.setBeneficiary(createFICRMT500401CABeneficiary());
        policyOrAccount.setHolder(createFICRMT500401CAHolder(funder));
        policyOrAccount.setAuthor(createFICRMT500401CAAuthor2(funder));

        // Accident details are attached to every coverage when an injury date exists, not only the
        // primary one.
        if (isResultOfAccident()) {
            policyOrAccount.setPertinentInformation(createFICRMT500401CAPertinentInformation4());
        }

        return policyOrAccount;
     }

    private JAXBElement<FICRMT500401CAAuthor2> createFICRMT500401CAAuthor2(EstimatePrintAdapter.FunderAdapter funder) {
        // Wraps the carrier role as the policy's author element.
        FICRMT500401CAAuthor2 eAuthor = getObjectFactory().createFICRMT500401CAAuthor2();

        eAuthor.getTypeCode().add("AUT");
        eAuthor.setCarrierRole(createFICRMT500401CACarrierRole(funder));

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("author"), FICRMT500401CAAuthor2.class, eAuthor);
    }

    private FICRMT500401CACarrierRole createFICRMT500401CACarrierRole(EstimatePrintAdapter.FunderAdapter funder) {
        FICRMT500401CACarrierRole carrierRole = getObjectFactory().createFICRMT500401CACarrierRole();

        carrierRole.getClassCode().add("UNDWRT");
        // Layout-named funders use a carrier root from their external ID; others use the
        // no-argument public payer root. Both use the branch external ID as extension.
        if (funder.hasEInvoiceLayoutName("TELUS Health")) {
        	carrierRole.setId(TelusEclaimsUtil.createII(getPayerCarrierRootId(funder.getFunderExternalID()), funder.getFunderBranchExternalID(), null, "BUS"));
        } else {
        	carrierRole.setId(TelusEclaimsUtil.createII(getPublicPayerRootId(), funder.getFunderBranchExternalID(), null, "BUS"));
        }
        
        
        carrierRole.setName(TelusEclaimsUtil.createTN(funder.getFunderName()));

        return carrierRole;
    }

    private JAXBElement<FICRMT500401CAHolder> createFICRMT500401CAHolder(EstimatePrintAdapter.FunderAdapter funder) {
        // Wraps the policy holder role under the holder element.
        FICRMT500401CAHolder holder =
                getObjectFactory().createFICRMT500401CAHolder();

        holder.getTypeCode().add("HLD");
        holder.setPolicyHolder(createFICRMT500401CAPolicyHolder(funder));

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("holder"), FICRMT500401CAHolder.class, holder);
    }

    private FICRMT500401CAPolicyHolder createFICRMT500401CAPolicyHolder(EstimatePrintAdapter.FunderAdapter funder) {
        FICRMT500401CAPolicyHolder policyHolder = getObjectFactory().createFICRMT500401CAPolicyHolder();

        policyHolder.getClassCode().add("POLHOLD");

        // The extension is always "<policy>.<member>" for this funder; only the ID root depends on
        // the layout name, as in the policy node.
        if (funder.hasEInvoiceLayoutName("TELUS Health")) {
        	policyHolder.setId(TelusEclaimsUtil.createII(getPolicyHolderIdRoot(funder.getFunderExternalID()), getPolicyHolderIdExtension(funder.getPolicyID(), funder.getMemberID()), null, "BUS"));
        } else {
        	policyHolder.setId(TelusEclaimsUtil.createII(getPublicPayerRootId(funder.getFunderBranchExternalID()), getPolicyHolderIdExtension(funder.getPolicyID(), funder.getMemberID()), null, "BUS"));
        }
        
        policyHolder.setPolicyHolderPerson(createFICRMT500401CAPolicyHolderPerson(funder.getPlanHolderName(), funder.getPlanHolderDOB()));

        return policyHolder;
    }

    private JAXBElement<FICRMT500401CAPolicyHolderPerson> createFICRMT500401CAPolicyHolderPerson(EntityName policyHolderName, Date policyHolderDOB) {
        // Birth time is optional: a null date of birth leaves it out, while the name is always
        // set.
        FICRMT500401CAPolicyHolderPerson policyHolderPerson = getObjectFactory().createFICRMT500401CAPolicyHolderPerson();

        policyHolderPerson.getClassCode().add("PSN");
        policyHolderPerson.setDeterminerCode("INSTANCE");
        
        policyHolderPerson.setName(createLegalPN(policyHolderName));
        if (policyHolderDOB != null) {
            policyHolderPerson.setBirthTime(TelusEclaimsUtil.createTS(policyHolderDOB, true));
        }

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("policyHolderPerson"), FICRMT500401CAPolicyHolderPerson.class, policyHolderPerson);
    }

    private JAXBElement<FICRMT500401CAPertinentInformation4> createFICRMT500401CAPertinentInformation4() {
        // Wraps the accident under the pertinentInformation element.
        FICRMT500401CAPertinentInformation4 pertinentInformation = getObjectFactory().createFICRMT500401CAPertinentInformation4();

        pertinentInformation.getTypeCode().add("PERT");
        pertinentInformation.setAccident(createFICRMT500401CAAccident());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("pertinentInformation"), FICRMT500401CAPertinentInformation4.class, pertinentInformation);
    }

    private FICRMT500401CAAccident createFICRMT500401CAAccident() {
        // Incident code and injury date come from the adapter; the injury date is non-null here
        // because this builder runs only when isResultOfAccident is true.
        FICRMT500401CAAccident accident = getObjectFactory().createFICRMT500401CAAccident();

        accident.getMoodCode().add("EVN");
        accident.getClassCode().add("INC");
        accident.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", getAccidentIncidentCode()));
        accident.setEffectiveTime(TelusEclaimsUtil.createTS(getAccidentInjuryDate(), true));

        return accident;
    }

    private FICRMT500401CABeneficiary createFICRMT500401CABeneficiary() {
        FICRMT500401CABeneficiary beneficiary =
                getObjectFactory().createFICRMT500401CABeneficiary();

        beneficiary.getTypeCode().add("BEN");
        beneficiary.setCoveredPartyAsPatient(createFICRMT500401CACoveredPartyAsPatient());

        return beneficiary;
    }

    private FICRMT500401CACoveredPartyAsPatient createFICRMT500401CACoveredPartyAsPatient() {
        // The role code is resolved first because it decides both the code value and whether
        // indirect authority is added.
        CoverageRoleType coverageRoleCode = getPatientRelationToPlanHolderRoleCode();
        
        FICRMT500401CACoveredPartyAsPatient coveredPartyAsPatient =
                getObjectFactory().createFICRMT500401CACoveredPartyAsPatient();

        coveredPartyAsPatient.setClassCode("COVPTY");
        // The covered party has no ID of its own, so a null-flavoured NI identifier is sent.
        coveredPartyAsPatient.setId(TelusEclaimsUtil.createII(NullFlavor.NI));
        coveredPartyAsPatient.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.111", coverageRoleCode.name()));
        coveredPartyAsPatient.setCoveredPartyAsPatientPerson(createFICRMT500401CACoveredPartyAsPatientPerson());
        
        // Any relationship other than SELF adds an indirect authority node naming the personal
        // relationship to the plan holder.
        if (!coverageRoleCode.equals(CoverageRoleType.SELF)) {
            coveredPartyAsPatient.setIndirectAuthority(createFICRMT500401CAIndirectAuthorithyOver());
        }
        return coveredPartyAsPatient;
    }

    private FICRMT500401CACoveredPartyAsPatientPerson createFICRMT500401CACoveredPartyAsPatientPerson() {
        // Name, gender and birth date come from the patient getters; gender is read directly from
        // the adapter.
        FICRMT500401CACoveredPartyAsPatientPerson coveredPartyAsPatientPerson = getObjectFactory().createFICRMT500401CACoveredPartyAsPatientPerson();

        coveredPartyAsPatientPerson.setDeterminerCode("INSTANCE");
        coveredPartyAsPatientPerson.getClassCode().add("PSN");
        coveredPartyAsPatientPerson.setName(createLegalPN(getPatientName()));
        coveredPartyAsPatientPerson.setAdministrativeGenderCode(createGender("2.16.840.1.113883.5.1", adapter.getPatientGender()));
        coveredPartyAsPatientPerson.setBirthTime(TelusEclaimsUtil.createTS(getPatientDOB(), true));

        return coveredPartyAsPatientPerson;
    }

    private Collection<FICRMT500401CAComponent> createFICRMT500401CAComponents() {
        // Sequence numbers start at 1 on each call and overwrite matching keys in
        // mSequencedServiceIDMap.
        Collection<FICRMT500401CAComponent> components = new ArrayList<FICRMT500401CAComponent>();

        int sequenceNumber = 1;
        // Components are built from getOtherServices, and only each service's first procedure is
        // turned into a detail.
        List<EstimatePrintAdapter.ServiceAdapter> otherServices = adapter.getOtherServices();
        for (EstimatePrintAdapter.ServiceAdapter service : otherServices) {
            mSequencedServiceIDMap.put(String.valueOf(sequenceNumber), service.getExternalServiceID());
            EstimatePrintAdapter.ProcedureAdapter procedure = service.getProcedures().get(0);
            components.add(createFICRMT500401CAComponent(procedure, sequenceNumber++));
        }

        return components;
    }

    /**
     * Creates Component node for passed ProcedureAdapter
     */
    private FICRMT500401CAComponent createFICRMT500401CAComponent(EstimatePrintAdapter.ProcedureAdapter procedure, int sequenceNumber) {
        // The sequence number is written both as the component's sequence and into the detail ID.
        FICRMT500401CAComponent component =
                getObjectFactory().createFICRMT500401CAComponent();

        component.setTypeCode(ActRelationshipHasComponent.COMP);
        component.setSequenceNumber(TelusEclaimsUtil.createINT(sequenceNumber));
        component.setInvoiceElementDetail(createFICRMT500401CAInvoiceElementDetail(procedure, sequenceNumber));

        return component;
    }

    /**
     * Creates InvoiceElementDetail node for passed ProcedureAdapter
     */
    private FICRMT500401CAInvoiceElementDetail createFICRMT500401CAInvoiceElementDetail(EstimatePrintAdapter.ProcedureAdapter procedure, long sequenceNumber) {
        // The fee code is resolved through the code management service; the Code supplies both the
        // detail's code system and value and the service-or-product choice.
        Debug.print(new StringBuilder("ProcedureID: ").append(procedure.getExternalProcedureID()).toString());
        String feeCode = getFeeCode(procedure);
        Code code = getCodeMgmtService().getCode(feeCode);
        
        FICRMT500401CAInvoiceElementDetail detail =
                getObjectFactory().createFICRMT500401CAInvoiceElementDetail();

        detail.setMoodCode(ActMoodProposal.PRP);
        detail.getClassCode().add("INVE");
		detail.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil.getClinicServerInvoiceElementId(), getId() + "." + sequenceNumber, null, "BUS"));
        detail.setCode(TelusEclaimsUtil.createCV(code.getCodeSystem(), code.getValue()));

        String measureTypeName = procedure.getMeasureTypeName();
        int volume_int = procedure.getVolume();

        // Unit cost is the excluding-tax total divided by the volume, then multiplied back for the
        // net amount; for 90.0 over 3 units that gives 30.0 and 90.0.
        double unitCost = procedure.getTotalCostAmountExcludingTaxes() / volume_int;
        double totalCost = unitCost * volume_int;
        
		// A measure type of "minutes", in any case, sends the volume with a min unit; any other
		// type sends a plain quantity.
		if ("minutes".equalsIgnoreCase(measureTypeName)) {
			detail.setUnitQuantity(TelusEclaimsUtil.createPQ(String.valueOf(volume_int), "min"));
		} else {
			detail.setUnitQuantity(TelusEclaimsUtil.createPQ(volume_int));
		}

		detail.setUnitPriceAmt(TelusEclaimsUtil.createRTOMOPQ(unitCost, "CAD"));
		detail.setNetAmt(TelusEclaimsUtil.createMO(totalCost, "CAD"));
		detail.getReasonOf().add(createFICRMT500401CAReason1(code, procedure));

        return detail;
    }

    /*
     * Populate Invoice Element Detail <reasonOf> tag from Code object
     */
    private FICRMT500401CAReason1 createFICRMT500401CAReason1(Code code, EstimatePrintAdapter.ProcedureAdapter procedure) {
        // A service code gets a billable clinical service and a product code a billable product; a
        // code that is neither leaves the reason with no child.
        FICRMT500401CAReason1 reason = getObjectFactory().createFICRMT500401CAReason1();

        reason.setTypeCode("RSON");
        if (code.isService()) {
            reason.setBillableClinicalService(createCOCTMT290000CABillableClinicalService(code, procedure));
        } else if (code.isProduct()) {
            reason.setBillableClinicalProduct(createCOCTMT490000CABillableClinicalProduct(code, procedure));
        }
        return reason;
    }

    /*
     * Populate Product BillableClinicalProduct object from Code and ProcedureAdapter data
     */
    private JAXBElement<COCTMT490000CABillableClinicalProduct> createCOCTMT490000CABillableClinicalProduct(Code code, EstimatePrintAdapter.ProcedureAdapter procedure) {
        // Effective time is a zero-length interval at the current time, not the date of the
        // procedure.
        Date effectiveDate = new Date();
        
        COCTMT490000CABillableClinicalProduct billableClinicalProduct = getObjectFactory().createCOCTMT490000CABillableClinicalProduct();

        billableClinicalProduct.setMoodCode(XActMoodIntentEvent.EVN);
        billableClinicalProduct.setClassCode(ActClassSupply.SPLY);
        // Products use a fixed SALE code, while services use the fee code itself.
        billableClinicalProduct.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", "SALE"));
        billableClinicalProduct.setEffectiveTime(TelusEclaimsUtil.createIVLTS(effectiveDate, effectiveDate, true));
        billableClinicalProduct.setProduct(createCOCTMT490000CAProduct(code));

        billableClinicalProduct.setPerformer(createCOCTMT490000CAResponsibleProvider(procedure));

        // The referrer is added only when hasReferralResource finds a referring provider with a
        // known role type.
        if (hasReferralResource()) {
            billableClinicalProduct.setReferrer(createCOCTMT490000CAProductReferrer());
        }
        billableClinicalProduct.setLocation(createCOCTMT490000CAServiceLocation());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("billableClinicalProduct"), COCTMT490000CABillableClinicalProduct.class, billableClinicalProduct);
    }

    private JAXBElement<COCTMT490000CAServiceLocation> createCOCTMT490000CAServiceLocation() {
        // The location element for products wraps the shared service delivery location.
        COCTMT490000CAServiceLocation location = getObjectFactory().createCOCTMT490000CAServiceLocation();

        location.setTypeCode(ParticipationTargetLocation.LOC);
        location.setServiceDeliveryLocation(createCOCTMT240003CAServiceDeliveryLocation());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("location"), COCTMT490000CAServiceLocation.class, location);
    }

    private JAXBElement<COCTMT490000CAResponsibleProvider> createCOCTMT490000CAResponsibleProvider(EstimatePrintAdapter.ProcedureAdapter procedure) {
        // Performer participation of the product, built from this procedure's rendering provider.
        COCTMT490000CAResponsibleProvider responsibleProvider = getObjectFactory().createCOCTMT490000CAResponsibleProvider();
        responsibleProvider.setTypeCode(ParticipationPhysicalPerformer.PRF);

        responsibleProvider.setHealthCareProvider(createCOCTMT490000CAHealthCareProvider(procedure));

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("performer"), COCTMT490000CAResponsibleProvider.class, responsibleProvider);
    }

    private COCTMT490000CAHealthCareProvider createCOCTMT490000CAHealthCareProvider(EstimatePrintAdapter.ProcedureAdapter procedure) {
        COCTMT490000CAHealthCareProvider healthCareProvider = getObjectFactory().createCOCTMT490000CAHealthCareProvider();
        // The first ID is the procedure's rendering provider's funder-assigned ID.
        healthCareProvider.getId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3", procedure.getRenderingProvider().getFunderAssignedID(), null, "BUS", true));

        String licensingBodyOID = procedure.getRenderingProviderLicensingBodyOID();
        // A blank licensing body OID is logged but still used as the root of the second ID.
        if (StringUtilities.isBlank(licensingBodyOID)) {
            logger.println("ERROR: Found missing licensing body OID in procedure!");
        }
        // The license number comes from getHealthCareProviderLicenseNo, which reads the adapter's
        // first rendering provider or the managing provider, not this procedure's provider.
        healthCareProvider.getId().add(TelusEclaimsUtil.createII(licensingBodyOID, getHealthCareProviderLicenseNo(),null, "BUS", true));

        // Role type is mapped from this procedure's rendering provider type abbreviation.
        healthCareProvider.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.2.20.5.3", getHealthcareProviderRoleTypeString(procedure.getRenderingProviderTypeAbbr())));
        healthCareProvider.setHealthCareProviderPerson(createCOCTMT490000CAProviderPerson(procedure));

        return healthCareProvider;
    }

    private JAXBElement<COCTMT490000CAProviderPerson> createCOCTMT490000CAProviderPerson(EstimatePrintAdapter.ProcedureAdapter procedure) {
        // The name comes from this procedure's rendering provider, but the work address is the
        // clinic's organization address.
        EntityName name = procedure.getRenderingProvider().getEntityName();

        COCTMT490000CAProviderPerson eProviderPerson = getObjectFactory().createCOCTMT490000CAProviderPerson();
        eProviderPerson.setName(createLegalPN(name));
        eProviderPerson.setAddr(TelusEclaimsUtil.createAD(getServiceDeliveryLocationAddress(), "WP"));

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("healthCareProviderPerson"), COCTMT490000CAProviderPerson.class, eProviderPerson);
	}

    private JAXBElement<COCTMT290000CABillableClinicalService> createCOCTMT290000CABillableClinicalService(Code code, EstimatePrintAdapter.ProcedureAdapter procedure) {
    	
    	// Same current-time interval as the product builder.
    	Date effectiveDate = new Date();
    	
        COCTMT290000CABillableClinicalService billableClinicalService = getObjectFactory().createCOCTMT290000CABillableClinicalService();

        billableClinicalService.setMoodCode(XActMoodIntentEvent.EVN);
        billableClinicalService.setClassCode(ActClassProcedure.PROC);
        // The service is coded with the fee code's own system and value, matching the detail's
        // code.
        billableClinicalService.setCode(TelusEclaimsUtil.createCV(code.getCodeSystem(), code.getValue()));
        billableClinicalService.setEffectiveTime(TelusEclaimsUtil.createIVLTS(effectiveDate, effectiveDate, true));

        billableClinicalService.setPerformer(createCOCTMT290000CAResponsibleProvider(procedure));

        // Same referral condition as for products.
        if (hasReferralResource()) {
            billableClinicalService.setReferrer(createCOCTMT290000CAServiceReferrer());
        }

        billableClinicalService.setLocation(createCOCTMT290000CAServiceLocation());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("billableClinicalService"), COCTMT290000CABillableClinicalService.class, billableClinicalService);
    }

    private JAXBElement<COCTMT290000CAResponsibleProvider> createCOCTMT290000CAResponsibleProvider(EstimatePrintAdapter.ProcedureAdapter procedure) {
        // Performer participation of the service, with the same content as the product version.
        COCTMT290000CAResponsibleProvider responsibleProvider = getObjectFactory().createCOCTMT290000CAResponsibleProvider();

        responsibleProvider.setTypeCode(ParticipationPhysicalPerformer.PRF);
        responsibleProvider.setHealthCareProvider(createCOCTMT290000CAHealthCareProvider(procedure));

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("performer"), COCTMT290000CAResponsibleProvider.class, responsibleProvider);

    }

    private COCTMT290000CAHealthCareProvider createCOCTMT290000CAHealthCareProvider(EstimatePrintAdapter.ProcedureAdapter procedure) {
        // Same two IDs as the product provider: funder-assigned ID, then licensing body OID with
        // the license number from getHealthCareProviderLicenseNo.
        COCTMT290000CAHealthCareProvider healthCareProvider = getObjectFactory().createCOCTMT290000CAHealthCareProvider();
        
        healthCareProvider.getId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3", procedure.getRenderingProvider().getFunderAssignedID(), null, "BUS", true));

        String licensingBodyOID = procedure.getRenderingProviderLicensingBodyOID();
        // A blank OID is logged but still sent.
        if (StringUtilities.isBlank(licensingBodyOID)) {
            logger.println("ERROR: Found missing licensing body OID in procedure!");
        }
        healthCareProvider.getId().add(TelusEclaimsUtil.createII(licensingBodyOID, getHealthCareProviderLicenseNo(), null,"BUS", true));

        healthCareProvider.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.2.20.5.3", getHealthcareProviderRoleTypeString(procedure.getRenderingProviderTypeAbbr())));
        healthCareProvider.setHealthCareProviderPerson(createCOCTMT290000CAProviderPerson(procedure));

        return healthCareProvider;
    }

    private JAXBElement<COCTMT290000CAProviderPerson> createCOCTMT290000CAProviderPerson(EstimatePrintAdapter.ProcedureAdapter procedure) {
        // Provider name from this procedure, work address from the clinic.
        EntityName name = procedure.getRenderingProvider().getEntityName();

        COCTMT290000CAProviderPerson eProviderPerson = getObjectFactory().createCOCTMT290000CAProviderPerson();
        eProviderPerson.setName(createLegalPN(name));

        eProviderPerson.setAddr(TelusEclaimsUtil.createAD(getServiceDeliveryLocationAddress(), "WP"));

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("healthCareProviderPerson"), COCTMT290000CAProviderPerson.class, eProviderPerson);
    }

    private JAXBElement<COCTMT290000CAServiceLocation> createCOCTMT290000CAServiceLocation() {
        // The location element for services wraps the shared service delivery location.
        COCTMT290000CAServiceLocation location = getObjectFactory().createCOCTMT290000CAServiceLocation();

        location.setTypeCode(ParticipationTargetLocation.LOC);
        location.setServiceDeliveryLocation(createCOCTMT240003CAServiceDeliveryLocation());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("location"), COCTMT290000CAServiceLocation.class, location);
    }

    private COCTMT240003CAServiceDeliveryLocation createCOCTMT240003CAServiceDeliveryLocation() {
        // Built anew for every component; each copy holds the clinic location reference ID, PROFF
        // code, organization address, phone and place.
        COCTMT240003CAServiceDeliveryLocation serviceDeliveryLocation = getObjectFactory().createCOCTMT240003CAServiceDeliveryLocation();

        serviceDeliveryLocation.setClassCode(RoleClassServiceDeliveryLocation.SDLOC);
        serviceDeliveryLocation.setId(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.4", getClinicLocationReferenceID(), null, "BUS", true));
        serviceDeliveryLocation.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.111", "PROFF"));
        serviceDeliveryLocation.setAddr(TelusEclaimsUtil.createAD(getServiceDeliveryLocationAddress(), "WP"));
        serviceDeliveryLocation.getTelecom().add(TelusEclaimsUtil.createTEL(getServiceDeliveryLocationPhone()));
        serviceDeliveryLocation.setLocation(createCOCTMT240003CAPlace());

        return serviceDeliveryLocation;
    }

    private COCTMT240003CAPlace createCOCTMT240003CAPlace() {
        // The place name is the billing name.
        COCTMT240003CAPlace place = getObjectFactory().createCOCTMT240003CAPlace();
        place.setDeterminerCode("INSTANCE");
        place.setClassCode(EntityClassPlace.PLC);
        place.setName(TelusEclaimsUtil.createST(getServiceDeliveryLocationPlaceName()));

        return place;
    }

    private JAXBElement<FICRMT500401CAIndirectAuthorithyOver> createFICRMT500401CAIndirectAuthorithyOver() {
        // Added only for patients who are not the plan holder, as checked in
        // createFICRMT500401CACoveredPartyAsPatient.
        FICRMT500401CAIndirectAuthorithyOver indirectAuthorithy = getObjectFactory().createFICRMT500401CAIndirectAuthorithyOver();

        indirectAuthorithy.setTypeCode("INDAUTH");
        indirectAuthorithy.setPersonalRelationship(createFICRMT500401CAPersonalRelationship());

        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("indirectAuthority"), FICRMT500401CAIndirectAuthorithyOver.class, indirectAuthorithy);
    }

    private FICRMT500401CAPersonalRelationship createFICRMT500401CAPersonalRelationship() {
        // The relationship code is derived from the primary funder's patient relationship.
        FICRMT500401CAPersonalRelationship personalRelationship = getObjectFactory().createFICRMT500401CAPersonalRelationship();

        personalRelationship.getClassCode().add("PRS");
        personalRelationship.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.111", getPatientPersonalRelationshipRoleType()));

        return personalRelationship;
    }

    /*
     * Derive the invoiceType value from the code values of the submitted fees
     */
    protected InvoiceType getInvoiceType(Collection<FICRMT500401CAComponent> components) {
        // Counts product codes against all other codes among the built components, looking each
        // fee code up again through the code management service.
        int pharmacyCodes = 0;
        int healthCodes = 0;
        
        for (FICRMT500401CAComponent component : components) {
            String feeCode = component.getInvoiceElementDetail().getCode().getCode();
            Code code = getCodeMgmtService().getCode(feeCode);
            if (code.isProduct()) {
                ++pharmacyCodes;
            } else {
                ++healthCodes;
            }
        }
        
        // Examples: two products and no services give CPINV, services only give CSINV, one product
        // with two services gives CSPINV.
        if (pharmacyCodes > 0 && healthCodes == 0) {
            return InvoiceType.CPINV;
        } else if (healthCodes > 0 && pharmacyCodes == 0) {
            return InvoiceType.CSINV;
        } else if (healthCodes > 0 && pharmacyCodes > 0) {
            return InvoiceType.CSPINV;
        } else {
            // An empty component collection leaves both counts at zero and returns null.
            return null;
        }
    }
}
