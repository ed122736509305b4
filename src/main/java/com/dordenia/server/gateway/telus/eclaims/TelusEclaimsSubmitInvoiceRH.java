/*
 * Builds an invoice-submission request from an InvoicePrintAdapter, sends it through a web-service
 * port, and turns the reply into an InvoiceAdjudicationResponse or a GatewaySubmissionResponse.
 * getRequestPayload calls submitRequest, which builds the request tree from the top down through a
 * chain of create methods. Each of those methods fills one generated element from adapter data or
 * inherited helpers. While it builds the invoice lines, the code records each line's sequence
 * number against its charge key ID in mSequencedChargeIDMap. convertToTarget later reads that map
 * to tie adjudicated lines back to charges, so a request must be built on this instance before its
 * reply is converted. The reply is read through its first reasonOf group to get the claim status,
 * the amounts for each line, the notes, the payee and the form code.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ChargePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.FunderPrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ProcedurePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ProviderPrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.AdjudicationNote;
import com.dordenia.remote.gateway.AdjudicationResponseStatus;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.IAdjudicationResponse;
import com.dordenia.remote.gateway.IAdjudicationResponse.SubstitutionStatus;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse.ApprovalDetail;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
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
import com.dordenia.server.gateway.telus.eclaims.generated.AD;
import com.dordenia.server.gateway.telus.eclaims.generated.ADXP;
import com.dordenia.server.gateway.telus.eclaims.generated.ActClassProcedure;
import com.dordenia.server.gateway.telus.eclaims.generated.ActClassSupply;
import com.dordenia.server.gateway.telus.eclaims.generated.ActRelationshipHasComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpCity;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpCountry;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpPostalCode;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpState;
import com.dordenia.server.gateway.telus.eclaims.generated.AdxpStreetAddressLine;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT110200CAAccount;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT110200CAHolder;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT110200CAPayeeOrganization;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT110200CAPayeePerson;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT110200CAPayeeRelationshipRole;
import com.dordenia.server.gateway.telus.eclaims.generated.COCTMT110200CAPayeeRole;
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
import com.dordenia.server.gateway.telus.eclaims.generated.EnFamily;
import com.dordenia.server.gateway.telus.eclaims.generated.EnGiven;
import com.dordenia.server.gateway.telus.eclaims.generated.EntityClassPlace;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CAI;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAMCAIMT700211CASubject2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN610104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN610104CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAAccident;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAAuthor2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CABeneficiary;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CACarrierRole;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CACoverage;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CACoveredPartyAsPatient;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CACoveredPartyAsPatientPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CACredit;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAHolder;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAIndirectAuthorithyOver;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAInvoiceElementCrossReference;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAInvoiceElementOverride;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPaymentRequest;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPersonalRelationship;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPertinentInformation4;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPolicyHolder;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPolicyHolderPerson;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPolicyOrAccount;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPredecessor;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAReason1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CATrigger;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicatedInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResult;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResultInformation;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResultReason;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResultRequiredAct;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CACredit;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAOutcome;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAPaymentIntent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAPertinentInformation1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAReference3;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CATrigger2;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.eclaims.generated.NullFlavor;
import com.dordenia.server.gateway.telus.eclaims.generated.PN;
import com.dordenia.server.gateway.telus.eclaims.generated.ParticipationPhysicalPerformer;
import com.dordenia.server.gateway.telus.eclaims.generated.ParticipationTargetLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.RoleClassServiceDeliveryLocation;
import com.dordenia.server.gateway.telus.eclaims.generated.ST;
import com.dordenia.server.gateway.telus.eclaims.generated.XActMoodIntentEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.XRoleClassPayeePolicyRelationship;
import com.dordenia.server.util.JAXBUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.soap.SOAPFaultException;

/**
 * Request handler for one invoice. The adapter comes from the superclass, and the sequence map is
 * written while the request is built and read while the reply is converted on the same instance.
 * Every create method builds a fresh element from the object factory and returns it to its caller,
 * so the request tree is assembled only by the call chain that starts in createFICRIN600104CA.
 */
public class TelusEclaimsSubmitInvoiceRH extends TelusEclaimsInvoiceRH {

    /**
     * Keys are sequence numbers as decimal strings ("1", "2", ...) and values are charge key IDs.
     * createFICRMT600401CAInvoiceElementDetail fills the map. createApprovalDetail(component, ...)
     * looks it up with the part after the dot in a referenced line id. A reply line whose number
     * is not a key is marked SUBSTITUTION_NEW_ITEM_UNEXPECTED.
     */
    private Map<String, Integer> mSequencedChargeIDMap = new HashMap<String, Integer>();
    
    /**
     * Creates a new instance of TelusEclaimsSubmitInvoiceRH
     */
    public TelusEclaimsSubmitInvoiceRH(InvoicePrintAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getInteractionType() {
        // The same string becomes the extension of the request's interaction id in
        // createFICRIN600104CA, so the request header and this handler always name the same
        // interaction.
        return "FICR_IN600104CA";
    }

    /**
     * The payee kind follows only adapter.isBillingIsGroup(). isPayeePerson is its exact negation,
     * so createCOCTMT110200CAPayeeRole always takes exactly one of its two branches.
     */
    private boolean isPayeeOrganization() {
        return adapter.isBillingIsGroup();
    }

    private boolean isPayeePerson() {
        return !isPayeeOrganization();
    }

    /**
     * For a person payee, the name is the billing group's EntityName. createLegalPN turns it into
     * the request's name element.
     */
    private EntityName getPayeePersonName() {
        return adapter.getBillingGroup();
    }

    /**
     * Both payee kinds take their address from adapter.getOrganizationAddress(), so a person payee
     * and an organization payee on the same adapter send the same address.
     */
    private Address getPayeePersonAddress() {
        return adapter.getOrganizationAddress();
    }

    private String getPayeeOrganizationName() {
        return adapter.getBillingGroupName();
    }

    private Address getPayeeOrganizationAddress() {
        return adapter.getOrganizationAddress();
    }

    /**
     * Only the presence of an injury date decides this. The cause flags play no part here and only
     * select the incident code once this returns true.
     */
    private boolean isResultOfAccident() {
        if(adapter.getInjuryDate() != null) {
           return true;
        } else {
          return false;
        }
    }

    /**
     * The order of the checks matters. If the auto-accident flag and the employment flag are both
     * set, MVA wins. If neither is set, the result is OTH.
     */
    private ActIncidentCode getAccidentIncidentCode() {
        if(adapter.isCauseAutoAccident()) {
          return ActIncidentCode.MVA;
        } else if(adapter.isCauseEmployment()) {
            return ActIncidentCode.WPA;
        } else {
            return ActIncidentCode.OTH;
        }
    }

    private Date getAccidentInjuryDate() {
        return adapter.getInjuryDate();
    }

    /**
     * The coverage role and the personal role type below come from the same adapter relationship
     * value. The coverage role sets the covered party's code and decides whether an
     * indirect-authority element is added.
     */
    private CoverageRoleType getPatientRelationToPlanHolderRoleCode() {
        return TelusEclaimsUtil.getRelationshipToPlanHolderCoverageRoleType(adapter.getPatientRelationshipToPlanHolder());
    }

    /**
     * Used only in the personal relationship element, which exists only when the coverage role is
     * not SELF.
     */
    private PersonalRelationshipRoleType getPatientPersonalRelationshipRoleType() {
        return TelusEclaimsUtil.getRelationshipToPlanHolderPersonalRoleType(adapter.getPatientRelationshipToPlanHolder());
    }

    /**
     * Returns null when getRenderingProvider finds no provider at the index. The caller then
     * passes that null name on to createLegalPN.
     */
    private PersonalName getRenderingProviderName(Integer providerIndex) {
        PersonalName name = null;
        ProviderPrintAdapter provider = getRenderingProvider(providerIndex);
        if (provider != null) {
            name = provider.getName();
        }
        return name;
    }

    /**
     * Takes the object that came back from the service call. A reply wrapper is turned into an
     * InvoiceAdjudicationResponse, or into a failed GatewaySubmissionResponse when the
     * acknowledgement or the status reports an error. A GatewaySubmissionResponse passes through
     * as it is. Any other type is logged and yields null.
     */
    public Object convertToTarget(Object object) {
        if (object instanceof FICRIN600104CAResponse) {
            FICRIN600104CAResponse wrapper = (FICRIN600104CAResponse)object;
            FICRIN610104CA msg = wrapper.getFICRIN610104CA();
            // The acknowledgement and both message ids are read before the success test because
            // both the success path and the failure path report them.
            MCCIMT002300CAAcknowledgement ack = msg.getAcknowledgement();
            // The request UUID is the target message id that the acknowledgement echoes back,
            // which is the id createFICRIN600104CA gave the request. The response UUID is the
            // reply's own id root.
            String requestMessageUUID = ack.getTargetMessage().getId().getRoot();
            String responseMessageUUID = msg.getId().getRoot();

            // A successful acknowledgement only selects this path. The status check below can
            // still turn the result into a failed GatewaySubmissionResponse.
            if (TelusEclaimsUtil.isSubmissionSuccessful(ack)) {
                InvoiceAdjudicationResponse adjResp = new InvoiceAdjudicationResponse();
                FICRIN610104CAMCAIMT700227CAControlActEvent controlActEvent =            
                    msg.getControlActEvent().getValue();
                FICRMT610401CAPaymentIntent paymentIntent = controlActEvent.getSubject().getPaymentIntent();
                // Only the first reasonOf entry is read. getAdjudicationStatus, getResponseStatus
                // and getFormTypeCode each walk this same path again from the control act event.
                FICRMT610401CAAdjudicatedInvoiceElementGroup invoiceElementGroup = 
                    paymentIntent.getReasonOf().get(0).getAdjudicatedInvoiceElementGroup();
                // The control act event's id extension becomes the funder document number on the
                // response.
                String claimId = controlActEvent.getId().getExtension();

                // Computed before the error check but used only on the success path.
                // getResponseStatus calls getAdjudicationStatus again on its own.
                AdjudicationStatusCode adjudicationStatus = getAdjudicationStatus(controlActEvent);
                AdjudicationResponseStatus status = getResponseStatus(controlActEvent);
                // IN_ERROR comes only from a COMPLETED status whose adjudication result could not
                // be read. The reply is then reported exactly like a failed acknowledgement, with
                // the agent name, both UUIDs and the error detail from createErrorDetail.
                if(AdjudicationResponseStatus.IN_ERROR.equals(status)){
                    GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
                    gwResponse.setEAgentName(super.getEAgentName());
                    gwResponse.setSubmissionSuccessful(false);
                    gwResponse.setRequestMessageUUID(requestMessageUUID);
                    gwResponse.setResponseMessageUUID(responseMessageUUID);
                    gwResponse.setDetails(TelusEclaimsUtil.createErrorDetail(msg));
                    return gwResponse;
                }
                
                // The payment intent's effective time is parsed with the pattern yyyyMMdd. When
                // the effective time is absent, the expected payment date stays null.
                DayDate expectedPaymentDate = (paymentIntent.getEffectiveTime() != null) ? DayDate.toDayDate(paymentIntent.getEffectiveTime().getValue(), "yyyyMMdd") : null;
                int expectedPaymentAmountTotal = TelusEclaimsUtil.toMoney(paymentIntent.getAmt().getValue());
                // getFormTypeCode catches its own exceptions, so the form code can be null here
                // when no form element is found along either of its paths.
                String formCode = getFormTypeCode(controlActEvent);
                
                // The French flag only chooses which display name, French or English, each
                // approval detail gets for its service description.
                boolean isFormFrench = TelusEclaimsUtil.isFormFrench(formCode);

                adjResp.setStatus(status);
                adjResp.setFormLayoutCode(formCode);
                adjResp.setAdjudicationStatus(adjudicationStatus.value());
                adjResp.setFunderDocumentNumber(claimId);
                adjResp.setRequestMessageUUID(requestMessageUUID);
                // The submitted date comes from the inherited effective date and not from the
                // reply.
                adjResp.setRequestMessageSubmittedDate(new DayDate(getEffectiveDate()));
                adjResp.setResponseMessageUUID(responseMessageUUID);
                adjResp.setApprovedTotalAmount(expectedPaymentAmountTotal);
                adjResp.setExpectedPaymentDate(expectedPaymentDate);
                // The helper always returns three slots: role code, name and address. Any slot may
                // be null when the credit element or the payee entity is missing.
                String[] payeeRelationship = getPayeeRelationship(paymentIntent);
                adjResp.setPayeeRelationshipRoleCode(payeeRelationship[0]);
                adjResp.setPayeeName(payeeRelationship[1]);
                adjResp.setPayeeAddress(payeeRelationship[2]);
                // getId() is the same value the request used as the invoice group id extension and
                // as the prefix of every line id.
                adjResp.setDocumentSequenceNumber(getId());
                
                ArrayList<InvoiceAdjudicationResponse.ApprovalDetail> approvalDetails = new ArrayList<ApprovalDetail>();
                // Each component that is neither null nor null-flavored becomes exactly one
                // approval detail, in reply order.
                for (FICRMT610401CAComponent component : invoiceElementGroup.getComponent()) {
                    if (component != null && component.getNullFlavor() == null) {
                        InvoiceAdjudicationResponse.ApprovalDetail detail = createApprovalDetail(component, isFormFrench);
                        approvalDetails.add(detail);
                    }
                }
                // The fallback details carry only the submitted amount, the charge key, the
                // substitution status and the service code or description. They get no approval
                // status and no approved amounts.
                if(approvalDetails.size() == 0) {
                    // No adjudicated components (e.g. rejects): report the submitted charges
                    List<ChargePrintAdapter> charges = adapter.getCharges();
                    // Every charge is reported here, including a charge with no procedures, for
                    // which the request sent no line.
                    for(ChargePrintAdapter charge : charges){
                        InvoiceAdjudicationResponse.ApprovalDetail detail = createApprovalDetail(charge, isFormFrench);
                        approvalDetails.add(detail);
                    }
                }

                // Collect the claim level adjudication notes
                List<FICRMT610401CAPertinentInformation1> pertinentInformation = invoiceElementGroup.getOutcomeOf().getAdjudicationResult().getPertinentInformation();
                
                // For each entry, the information element wins over the reason element when both
                // are present, and entries with neither are skipped. Each note takes the code, the
                // required-act id extension of the first trigger, and the first text content item.
                for(FICRMT610401CAPertinentInformation1 pi : pertinentInformation) {
                    JAXBElement<FICRMT610401CAAdjudicationResultInformation> jaxbAdjudicationResultInformation = pi.getAdjudicationResultInformation();
                    JAXBElement<FICRMT610401CAAdjudicationResultReason> jaxbAdjudicationResultReason = pi.getAdjudicationResultReason();
                    if(jaxbAdjudicationResultInformation!=null){ 
                        FICRMT610401CAAdjudicationResultInformation resultInformation = jaxbAdjudicationResultInformation.getValue();
                        String code = resultInformation.getCode().getCode();
                        // Only the first trigger is read. An empty trigger list throws, and
                        // nothing in this method catches it.
                        String id = resultInformation.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                        // Claim-level note text passes through TelusEclaimsUtil.parseText, while
                        // the line-level notes in createApprovalDetail use toString on the content
                        // item.
                        String text = TelusEclaimsUtil.parseText(resultInformation.getText().getContent().get(0));
                        adjResp.addNote(code, id, text);
                    } else if(jaxbAdjudicationResultReason!=null) {
                        FICRMT610401CAAdjudicationResultReason resultInformation = jaxbAdjudicationResultReason.getValue();
                        String code = resultInformation.getCode().getCode();
                        String id = resultInformation.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                        String text = TelusEclaimsUtil.parseText(resultInformation.getText().getContent().get(0));
                        adjResp.addNote(code, id, text);
                    }
                }
                    
                // The array keeps the order in which the details were collected: reply component
                // order, or charge order in the fallback case.
                adjResp.setApprovalDetails(approvalDetails.toArray(new ApprovalDetail[approvalDetails.size()]));
                Debug.println(adjResp.toString());
                return adjResp;
            } else {
                // A failed acknowledgement skips all adjudication parsing and reports only the
                // UUIDs and the error detail built from the message.
                GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
                gwResponse.setEAgentName(super.getEAgentName());
                gwResponse.setSubmissionSuccessful(false);
                gwResponse.setRequestMessageUUID(requestMessageUUID);
                gwResponse.setResponseMessageUUID(responseMessageUUID);
                gwResponse.setDetails(TelusEclaimsUtil.createErrorDetail(msg));
                return gwResponse;
            }                    
        } else if (object instanceof GatewaySubmissionResponse) {
            return object;
        } else {
            // The unknown type is logged and null is returned; nothing is thrown.
            logger.println("Unknown response object " + object.getClass().getName());
            return null;
        }
    }
    
    /**
     * Reads the status code from the first adjudicated group and maps it through
     * AdjudicationStatusCode.fromValue.
     */
    private AdjudicationStatusCode getAdjudicationStatus(FICRIN610104CAMCAIMT700227CAControlActEvent controlActEvent) {
        FICRMT610401CAAdjudicatedInvoiceElementGroup invoiceElementGroup =
            controlActEvent.getSubject().getPaymentIntent().getReasonOf().get(0).getAdjudicatedInvoiceElementGroup();
        // The group's own status code takes precedence. The control act event's status code is
        // used only when the group has none.
        String code = (invoiceElementGroup.getStatusCode()!=null) ? 
                invoiceElementGroup.getStatusCode().getCode() :
                controlActEvent.getStatusCode().getCode();
        return AdjudicationStatusCode.fromValue(code);
    }

    /**
     * Takes the first usable component and the code of that component's first detail. It then
     * scans the group result's references for an invoice line with the same code and returns the
     * part of its id extension before the first dot. For example, a matching extension "57.2"
     * gives "57".
     */
    private String getDocumentSequenceNumber(FICRMT610401CAAdjudicatedInvoiceElementGroup invoiceElementGroup) {
        String sequenceNumber = null;
        List<FICRMT610401CAComponent> components = invoiceElementGroup.getComponent();
        if(components!=null && !components.isEmpty()) {
            FICRMT610401CAComponent component = components.get(0);
            if(component != null && component.getNullFlavor() == null) {
                FICRMT610401CAAdjudicatedInvoiceElementGroup adjudicatedInvoiceElementGroup = 
                    component.getAdjudicatedInvoiceElementGroup().getValue();
    
                // Only the first detail's code is used to choose the matching reference.
                String codeCode = adjudicatedInvoiceElementGroup.getComponent().get(0).getAdjudicatedInvoiceElementDetail().getValue().getCode().getCode();
                List<FICRMT610401CAReference3> references = adjudicatedInvoiceElementGroup.getOutcomeOf().getAdjudicationResult().getReference();
                if(!references.isEmpty()) {
                    for(FICRMT610401CAReference3 reference : references) {
                        // Every reference is checked, so when several references share the code,
                        // the last match sets the result.
                        if(reference.getInvoiceElementDetail().getValue().getCode().getCode().equals(codeCode)) {
                            FICRMT610401CAInvoiceElementDetail detail = reference.getInvoiceElementDetail().getValue();
                            // The dot is escaped because split takes a regular expression, in
                            // which an unescaped dot matches any character.
                            String[] keys = detail.getId().getExtension().split("\\.");
                            if(keys.length > 0) {
                                sequenceNumber = keys[0];
                            }
                        }
                    }
                }
            }
        }
        // When no reference matches, or the component list is empty or null-flavored, the method
        // logs the message to both sinks and returns null.
        if(sequenceNumber == null) {
            String msg = "Adjudication result not referenceable to submitted service or product to obtain document sequence number";
            logger.println(msg);
            Debug.println(msg);
        }
        return sequenceNumber;
    }

    /**
     * Builds one approval detail from an adjudicated group. Both the approved non-tax amount and
     * the expected paid amount are the group's net amount. The reason code on each inner detail
     * sets the eligible or deductible amount, or the coinsurance percentage. The group result code
     * sets the status, and the group's pertinent information sets the substitution status and the
     * notes. The first detail supplies the service code, and the first reference links the detail
     * back to a submitted charge through mSequencedChargeIDMap.
     */
    private InvoiceAdjudicationResponse.ApprovalDetail createApprovalDetail(FICRMT610401CAComponent componentGroup, boolean formIsFrench) {
        InvoiceAdjudicationResponse.ApprovalDetail approvalDetail = new InvoiceAdjudicationResponse.ApprovalDetail();
        
        FICRMT610401CAAdjudicatedInvoiceElementGroup invoiceElementGroup = componentGroup.getAdjudicatedInvoiceElementGroup().getValue();
        // One converted value feeds both setters, so the approved and the expected paid amounts
        // always agree.
        int paidAmount = TelusEclaimsUtil.toMoney(invoiceElementGroup.getNetAmt().getValue());
        approvalDetail.setApprovedNontaxChargeAmount(paidAmount);
        approvalDetail.setExpectedPaidAmount(paidAmount);
        // Each inner detail is handled on its own. Several details whose reasons set the eligible
        // amount overwrite one another, so the last one in list order wins.
        for(FICRMT610401CAComponent componentDetail : invoiceElementGroup.getComponent()) {
            FICRMT610401CAAdjudicatedInvoiceElementDetail detail = componentDetail.getAdjudicatedInvoiceElementDetail().getValue();
            FICRMT610401CAAdjudicationResult adjudicationResult = detail.getOutcomeOf().getAdjudicationResult();

            List<FICRMT610401CAPertinentInformation1> pertinentInformationList = adjudicationResult.getPertinentInformation();
            // Only the first entry that carries a reason element is used. Entries with only an
            // information element are passed over in this search.
            FICRMT610401CAAdjudicationResultReason reason = null;
            if(pertinentInformationList != null) {
                for(int i=0; i<pertinentInformationList.size(); i++){
                    FICRMT610401CAPertinentInformation1 pertinentInformation = pertinentInformationList.get(i);
                    if(pertinentInformation.getAdjudicationResultReason() != null){
                        reason = pertinentInformation.getAdjudicationResultReason().getValue();
                    break;
                    }
                }
            }
            // A detail with no reason gets the empty code. That matches none of the branches below
            // and falls to the unhandled log.
            String reasonCode = (reason == null) ? "" : reason.getCode().getCode();

            // ELIGIBLE sets the eligible amount from the detail's net amount. Its note is kept
            // only when the text is valid and is neither "NA" nor "ELIGIBLE/ALLOWABLE", compared
            // case-insensitively.
            if(ActAdjudicationReason.ELIGIBLE.value().equals(reasonCode)) {
                approvalDetail.setEligibleAmount (TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue()));
                if(reason.getTrigger() != null && reason.getTrigger().size() > 0) {
                    try {
                        String id = reason.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                        String code = reason.getCode().getCode();
                        String text = reason.getText().getContent().get(0).toString();
                        // The two filtered texts carry no information beyond the ELIGIBLE code
                        // itself, so they do not become notes.
                        if(StringUtilities.isValid(text) && !"NA".equalsIgnoreCase(text) && !"ELIGIBLE/ALLOWABLE".equalsIgnoreCase(text)) {
                            approvalDetail.addNote(new AdjudicationNote(code, id, text));
                        }
                    } catch (Exception e) {
                        logger.println("No adjudication note available in response for ELIGIBLE section.");
                    }
                }
            } else if(ActAdjudicationReason.DEDUCTIBLE.value().equals(reasonCode)) {
                // DEDUCTIBLE records the detail's net amount as the deductible and adds no note.
                approvalDetail.setDeductibleAmount(TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue()));
            } else if(ActAdjudicationReason.COINSURANCE.value().equals(reasonCode)) {
                // COINSURANCE reads the percentage text from the first information element whose
                // first content item casts to String. A failed cast is logged and the loop goes on
                // to the next entry, because the break is never reached.
                String percentText = null;
                List<FICRMT610401CAPertinentInformation1> pertinentInformations = adjudicationResult.getPertinentInformation();
                if(pertinentInformations!=null) {
                    for (FICRMT610401CAPertinentInformation1 pertinentInformation : pertinentInformations) {                
                        if(pertinentInformation.getAdjudicationResultInformation()!=null) {
                            FICRMT610401CAAdjudicationResultInformation adjudicationResultInformation = pertinentInformation.getAdjudicationResultInformation().getValue();
                            if(adjudicationResultInformation!=null) {
                                try {
                                    percentText = (String) adjudicationResultInformation.getText().getContent().get(0);
                                    break;
                                } catch (Exception e) {
                                    logger.println(e);
                                }
                            }
                        }
                    }
                }
                // When no valid percentage text was found, the coinsurance percentage stays unset.
                if(StringUtilities.isValid(percentText)) {
                    approvalDetail.setCoinsurancePercentagePayableAt(TelusEclaimsUtil.toPercentage(percentText));
                }
            } else if(ActAdjudicationReason.SAME_AS_SUBMITTED.value().equals(reasonCode)) {
                // SAME_AS_SUBMITTED only sets the eligible amount; it adds no note.
                approvalDetail.setEligibleAmount (TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue()));
            } else if(ActAdjudicationReason.PREVIOUSLY_ASSESSED.value().equals(reasonCode)) {
                // PREVIOUSLY_ASSESSED works like ELIGIBLE, except that its note filter only
                // requires valid text.
                approvalDetail.setEligibleAmount(TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue()));
                if(reason.getTrigger() != null && reason.getTrigger().size() > 0) {
                    try {
                        String id = reason.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                        String code = reason.getCode().getCode();
                        String text = reason.getText().getContent().get(0).toString();
                        if(StringUtilities.isValid(text)) {
                            approvalDetail.addNote(new AdjudicationNote(code, id, text));
                        }
                    } catch (Exception e) {
                        logger.println("No adjudication note available in response for reason code [" + ActAdjudicationReason.PREVIOUSLY_ASSESSED.value() + "].");
                    }
                }                
            } else if(ActAdjudicationReason.PLAN_PRESCRIPTION_REQUIREMENT_NOT_MET.value().equals(reasonCode)) {
                // PLAN_PRESCRIPTION_REQUIREMENT_NOT_MET follows the same pattern as
                // PREVIOUSLY_ASSESSED: it sets the eligible amount and adds any valid note.
                approvalDetail.setEligibleAmount(TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue()));
                if(reason.getTrigger() != null && reason.getTrigger().size() > 0) {
                    try {
                        String id = reason.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                        String code = reason.getCode().getCode();
                        String text = reason.getText().getContent().get(0).toString();
                        if(StringUtilities.isValid(text)) {
                            approvalDetail.addNote(new AdjudicationNote(code, id, text));
                        }
                    } catch (Exception e) {
                        logger.println("No adjudication note available in response for reason code [" + ActAdjudicationReason.PLAN_PRESCRIPTION_REQUIREMENT_NOT_MET.value() + "].");
                    }
                }                
            } else {
                // Other reason codes are only logged, so the detail adds no amount.
                Debug.println("Unhandled InvoiceElementDetail reason code " + reasonCode);
            }
        }
        
        // The group-level result, not the per-detail reasons, decides the approval status and
        // substitution status of this detail.
        FICRMT610401CAAdjudicationResult adjudicationResult = invoiceElementGroup.getOutcomeOf().getAdjudicationResult();
        String resultCode = adjudicationResult.getCode().getCode();
        
        // This mapping is the same one getResponseStatus uses for the claim: AS gives
        // FULLY_APPROVED, AA or ANF gives PARTIALLY_APPROVED, and AR gives REJECTED. Any other
        // code leaves the status unset.
        if(AdjudicationResultCode.AS.name().equals(resultCode)) {
            approvalDetail.setStatus(AdjudicationResponseStatus.FULLY_APPROVED);
        } else if(AdjudicationResultCode.AA.name().equals(resultCode) || AdjudicationResultCode.ANF.name().equals(resultCode)) {
            approvalDetail.setStatus(AdjudicationResponseStatus.PARTIALLY_APPROVED);
        } else if(AdjudicationResultCode.AR.name().equals(resultCode)) {
            approvalDetail.setStatus(AdjudicationResponseStatus.REJECTED);
        }
        
        // The substitution status starts as not involved. Each reason entry with a substitution
        // code replaces it, so the last such entry in list order wins.
        if(!adjudicationResult.getPertinentInformation().isEmpty()) {
            approvalDetail.setSubstitutionStatus(SubstitutionStatus.NOT_INVOLVED_WITH_SUBSTITUTION);
            for(FICRMT610401CAPertinentInformation1 pertInfo : adjudicationResult.getPertinentInformation()) {
                if(pertInfo.getAdjudicationResultReason() != null) {
                    FICRMT610401CAAdjudicationResultReason adjResultReason = 
                        pertInfo.getAdjudicationResultReason().getValue();
                    // The reason code is read again for each comparison. A reason code that
                    // matches neither substitution value leaves the current status as it is.
                    if(ActAdjudicationReason.SUBSTITUTED_BY_NEW_ITEM.value().equals(adjResultReason.getCode().getCode())) {
                        approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.SUBSTITUTED_BY_NEW_ITEM);
                    } else if(ActAdjudicationReason.SUBSTITUTION_NEW_ITEM.value().equals(adjResultReason.getCode().getCode())) {
                        approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.SUBSTITUTION_NEW_ITEM);
                    }
                    // Group-level notes are added without the text filtering used for ELIGIBLE. A
                    // failure while reading one is logged and skips only that note.
                    if(adjResultReason.getTrigger().size()>0) {
                       try {
                           String id = adjResultReason.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                           String code = adjResultReason.getCode().getCode();
                           String text = adjResultReason.getText().getContent().get(0).toString();
                           approvalDetail.addNote(new AdjudicationNote(code, id, text));
                       } catch (Exception e) {
                           logger.println("Failed to read the adjudication note from adjudication result reason.", e);
                       }
                    }
                }
                // Checked on its own, not as an else branch, so one entry that carries both a
                // reason and an information element produces two notes.
                if(pertInfo.getAdjudicationResultInformation() != null) {
                    FICRMT610401CAAdjudicationResultInformation adjudicationResultInformation = 
                        pertInfo.getAdjudicationResultInformation().getValue();
                    if(adjudicationResultInformation.getTrigger().size()>0) {
                        try {
                            String id = adjudicationResultInformation.getTrigger().get(0).getAdjudicationResultRequiredAct().getId().getExtension();
                            String code = adjudicationResultInformation.getCode().getCode();
                            String text = adjudicationResultInformation.getText().getContent().get(0).toString();
                            approvalDetail.addNote(new AdjudicationNote(code, id, text));
                        } catch (Exception e) {
                            logger.println("Failed to read the adjudication note from adjudication result information.", e);
                        }
                    }
                }
            }
        } else {
            // With no pertinent information at all, the detail is marked as not involved with
            // substitution and gets no group-level notes.
            approvalDetail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.NOT_INVOLVED_WITH_SUBSTITUTION);
        }
        
        // The code passes through translateFeeCode before lookup, the same step the request side
        // applies to each fee code, so both sides look up the same key.
        String serviceCode = invoiceElementGroup.getComponent().get(0).getAdjudicatedInvoiceElementDetail().getValue().getCode().getCode();
        serviceCode = translateFeeCode(serviceCode);
        approvalDetail.setServiceCode(serviceCode);
        
        // The description is set only when the code lookup is valid. Otherwise it stays unset,
        // while the service code is still reported.
        Code code = CodeMgmtServiceSingleton.getInstance().getCode(serviceCode);
        if(code.isValid()) {
            if(formIsFrench) {
                approvalDetail.setServiceDescription(code.getDisplayNameFrench());
            } else {
                approvalDetail.setServiceDescription(code.getDisplayNameEnglish());
            }
        }
        
        // Only the first reference is used. With no references at all, the detail gets no charge
        // key and no submitted amount.
        List<FICRMT610401CAReference3> references = adjudicationResult.getReference();
        if(!references.isEmpty()) {            
            FICRMT610401CAInvoiceElementDetail detail =  references.get(0).getInvoiceElementDetail().getValue();
            // The id extension is "<document id>.<sequence number>"
            String[] keys = detail.getId().getExtension().split("\\.");
            // The part after the dot is the request's sequence number string. For example, "57.2"
            // gives "2", which maps to the charge key of the second line sent.
            Integer chargeKeyID = mSequencedChargeIDMap.get(keys[1]);
            // A sequence number the request never sent marks the detail
            // SUBSTITUTION_NEW_ITEM_UNEXPECTED and gives it a zero submitted amount. This replaces
            // whatever substitution status was set above.
            if(chargeKeyID == null) {
                approvalDetail.setSubstitutionStatus(SubstitutionStatus.SUBSTITUTION_NEW_ITEM_UNEXPECTED);
                approvalDetail.setSubmittedAmount(0);
            } else {
                approvalDetail.setChargeKeyID(chargeKeyID.toString());
                // The substitution status is never null here, because every path through the code
                // above sets it.
                if(approvalDetail.getSubstitutionStatus().equals(SubstitutionStatus.SUBSTITUTION_NEW_ITEM)) {
                    // A substituted new item carries no submitted amount
                    approvalDetail.setSubmittedAmount(0);
                } else {
                    // Otherwise, the submitted amount is the net amount of the referenced request
                    // line as the reply echoes it.
                    approvalDetail.setSubmittedAmount(TelusEclaimsUtil.toMoney(detail.getNetAmt().getValue()));
                }
            }
        }

        return approvalDetail;
    }
    
    /**
     * Builds a fallback detail for a submitted charge when the reply adjudicated no components. It
     * reports the submitted cents, the charge key and the service code or description, and marks
     * the detail as not involved with substitution.
     */
    private InvoiceAdjudicationResponse.ApprovalDetail createApprovalDetail(
            ChargePrintAdapter charge, boolean formIsFrench) {
        ApprovalDetail detail = new ApprovalDetail();
        // The amount becomes cents. 0.001 is added before the truncating cast so that binary
        // rounding does not lose a cent. For example, 0.29 times 100 evaluates to
        // 28.999999999999996, and adding 0.001 lets the cast give 29 rather than 28.
        detail.setSubmittedAmount((int) (charge.getAmount() * 100 + 0.001));
        detail.setChargeKeyID(charge.getChargeKeyID().toString());
        // The status is left unset, because no adjudication exists for this charge.
        detail.setSubstitutionStatus(IAdjudicationResponse.SubstitutionStatus.NOT_INVOLVED_WITH_SUBSTITUTION);
        String feeCode = getFeeCode(charge);
        feeCode = translateFeeCode(feeCode);
        detail.setServiceCode(feeCode);
        Code code = CodeMgmtServiceSingleton.getInstance().getCode(feeCode);
        if (code.isValid()) {
            if (formIsFrench) {
                detail.setServiceDescription(code.getDisplayNameFrench());
            } else {
                detail.setServiceDescription(code.getDisplayNameEnglish());
            }
        }
        return detail;
    }
    
    /**
     * Reads the payee back from credit, then account, then holder, then payee role, the same chain
     * that createFICRMT600401CACredit builds in the request.
     */
    private String[] getPayeeRelationship(FICRMT610401CAPaymentIntent paymentIntent) {
        XRoleClassPayeePolicyRelationship roleClass = null;
        String payeeName = null;
        String payeeAddress = null;
        JAXBElement<FICRMT610401CACredit> jaxbCredit = paymentIntent.getCredit();
        if(jaxbCredit != null) {
            // Once a credit is present, every link of the chain down to the payee role is
            // dereferenced without null checks.
            COCTMT110200CAPayeeRole payeeRole = jaxbCredit.getValue().getAccount().getHolder().getPayeeRole();
            // The person is checked before the organization. When neither is present, every slot
            // of the result stays null and the missing payee is logged.
            if(payeeRole.getPayeePerson() != null) {
                payeeName = getPayeeName(payeeRole.getPayeePerson().getValue().getName());
                payeeAddress = getPayeeAddress(payeeRole.getPayeePerson().getValue().getAddr());
                roleClass = payeeRole.getPayeePerson().getValue().getAsPayeeRelationshipRole().getClassCode();
            } else if(payeeRole.getPayeeOrganization() != null) {
                payeeName = getPayeeName(payeeRole.getPayeeOrganization().getValue().getName());
                payeeAddress = getPayeeAddress(payeeRole.getPayeeOrganization().getValue().getAddr());
                roleClass = payeeRole.getPayeeOrganization().getValue().getAsPayeeRelationshipRole().getClassCode();
            } else {
                Debug.println("Payee entity not known");
                logger.println("Payee entity not known");
            }
        } else {
            Debug.println("Payee entity not known");
            logger.println("Payee entity not known");
        }
        // The role class is returned as its value string, or null when no payee entity was found.
        String[] payeeTouple = { roleClass != null ? roleClass.value() : null, payeeName, payeeAddress };
        return payeeTouple;
    }
    
    /**
     * Reads the payee name from the JAXB object structure representing the name element of the responsible
     * party element ruling the submitted invoice
     * @param name - the parsed JAXB object structure holding the name information
     * @return - the payee name decoded from the mixed content of the name element
     */
    private String getPayeeName(PN name) {
        // Every non-null content item is appended, followed by a single space. Whitespace-only
        // text collapses to that space. For example, the items "\n  ", a given part "A" and a
        // family part "B" give " A B ", which the final trim turns into "A B".
        String payeeName = "";

        List<Serializable> components = name.getContent();
        for(int i=0; i<components.size(); i++) {
            Serializable component = components.get(i);
            if(component !=null) {
                // Loose text between the name parts is trimmed before it is appended.
                if(component instanceof String) {
                    payeeName += ((String)component).trim();
                } else if(component instanceof JAXBElement) {
                    Object value = ((JAXBElement) component).getValue();
                    if(value !=null) {
                        // The content items inside one family or given part are concatenated after
                        // trimming, with no space between them. The space comes only after the
                        // whole part.
                        if(value instanceof EnFamily) {
                            List<Serializable> content = ((EnFamily) value ).getContent();
                            if( content != null) {
                                for(Serializable serializable :  content) {
                                    if(serializable != null) {
                                        payeeName += serializable.toString().trim();
                                    }
                                }
                            }                            
                        } else if(value instanceof EnGiven) {
                            List<Serializable> content = ((EnGiven) value ).getContent();
                            if( content != null) {
                                for(Serializable serializable :  content) {
                                    if(serializable != null) {
                                        payeeName += serializable.toString().trim();
                                    }
                                }
                            }                            
                        } else {
                            // Other name parts contribute their toString output, untrimmed.
                            payeeName += value.toString();
                        }                    
                    }
                } else {
                    payeeName += component.toString();
                }
                // The space is skipped when the text already ends with one, so consecutive parts
                // never get a double space.
                payeeName += (payeeName.endsWith(" ") ? "" : " ");
            }
        }
                
        return payeeName.trim();
    }
    
    /**
     * Joins every content item with a single space through string concatenation, then trims off
     * the trailing space.
     */
    private String getPayeeName(ST name) {
        String payeeName = "";

        List<Serializable> components = name.getContent();
        for(int i=0; i<components.size(); i++) {
            payeeName += components.get(i) + " ";
        }
                
        return payeeName.trim();
    }
    
    /**
     * A null address gives the empty string. Otherwise the street text is followed by city,
     * province, postal code and country, joined with ", ". Missing parts stay empty and the
     * separators still appear, so an address with only city C gives "C, , , ".
     */
    private String getPayeeAddress(AD addr) {
        String address = "";
        
        if(addr != null) {
            String streetAddressLine = "";
            String city = "";
            String province = "";
            String postalCode = "";
            String country = "";
            
            List<Serializable> content = addr.getContent();
            for(int i=0; i<content.size(); i++) {
                Serializable element = content.get(i);
                if(element != null) {
                    if(element instanceof String) {
                        // Loose text is kept as a street line unless it starts with a newline,
                        // which drops whitespace that opens with a line break.
                        if(!((String)element).startsWith("\n")) {
                            streetAddressLine += element.toString().trim() + "\n";
                        }
                    } else if(element instanceof JAXBElement) {
                        Object addressElement = ((JAXBElement)element).getValue();
                        if(addressElement instanceof AdxpStreetAddressLine) {
                            // The street element replaces any loose text collected so far rather
                            // than being appended to it. A later street element also replaces an
                            // earlier one.
                            streetAddressLine = readADXPAddressElement((ADXP) addressElement, "\n");
                        } else if(addressElement instanceof AdxpCity) {
                            city = readADXPAddressElement((ADXP) addressElement, "");
                        } else if(addressElement instanceof AdxpState) {
                            province = readADXPAddressElement((ADXP) addressElement, "");
                        } else if(addressElement instanceof AdxpPostalCode) {
                            postalCode = readADXPAddressElement((ADXP) addressElement, "");
                        } else if(addressElement instanceof AdxpCountry) {
                            country = readADXPAddressElement((ADXP) addressElement, "");
                        }
                    }
                }
            }
            // The parts are joined in a fixed order, whatever their order in the content.
            address = streetAddressLine + city + ", " + province + ", " + postalCode + ", " + country;
        }
        
        return address;
    }
    
    /**
     * Every non-null content item is cast to String, trimmed and followed by the separator. The
     * final trim removes the trailing separator, so "\n" puts several street lines on separate
     * lines, while "" runs the items together.
     */
    private String readADXPAddressElement(ADXP addressElement, String contentSeparator) {
        String content = "";
        
        List contents = addressElement.getContent();
        Iterator i = contents.iterator();
        while(i.hasNext()) {
            Serializable anElement = (Serializable) i.next();
            if(anElement != null) {
                content += ((String) anElement).trim() + contentSeparator;
            }
        }
        content = content.trim();
        return content;
    }
    
    /**
     * Derives the claim status. A status other than COMPLETED gives PENDING_ADJUDICATION, whatever
     * the result says. COMPLETED with a readable result maps its code. COMPLETED without a
     * readable result gives IN_ERROR.
     */
    private AdjudicationResponseStatus getResponseStatus(FICRIN610104CAMCAIMT700227CAControlActEvent controlActEvent) {
        AdjudicationResponseStatus responseStatus = null;
        FICRMT610401CAAdjudicatedInvoiceElementGroup invoiceElementOuterGroup = 
            controlActEvent.getSubject().getPaymentIntent().getReasonOf().get(0).getAdjudicatedInvoiceElementGroup();
        FICRMT610401CAAdjudicationResult adjudicationResult = null;
        // A failure while reading the outcome is logged rather than thrown, and leaves the result
        // null. That is what turns a completed claim into IN_ERROR below.
        try {
            adjudicationResult = invoiceElementOuterGroup.getOutcomeOf().getAdjudicationResult();
        } catch (Exception e) {
            logger.println("Exception occurred while reading Telus Health response status: [" + e.getMessage() + "]");
        }
        
        AdjudicationStatusCode statusCode = getAdjudicationStatus(controlActEvent);
        // A COMPLETED status with a result code outside the four mapped ones returns null.
        if(AdjudicationStatusCode.COMPLETED.equals(statusCode)) {
            if(adjudicationResult != null) {
                String code = adjudicationResult.getCode().getCode();

                if(AdjudicationResultCode.AS.name().equals(code)) {
                    responseStatus = AdjudicationResponseStatus.FULLY_APPROVED;
                } else if(AdjudicationResultCode.AA.name().equals(code) || AdjudicationResultCode.ANF.name().equals(code)) {
                    responseStatus = AdjudicationResponseStatus.PARTIALLY_APPROVED;
                } else if(AdjudicationResultCode.AR.name().equals(code)) {
                    responseStatus = AdjudicationResponseStatus.REJECTED;
                }
            } else {
                // This is the only path to IN_ERROR, which convertToTarget reports as a failed
                // submission.
                responseStatus = AdjudicationResponseStatus.IN_ERROR;
           }
        } else {
            // Any status other than COMPLETED is treated as still under adjudication, even when a
            // result is present.
            responseStatus = AdjudicationResponseStatus.PENDING_ADJUDICATION;
        }
        
        return responseStatus;
    }
    
    /**
     * Looks for the form code on the group's first pertinent information first, then on the first
     * detail of the first component. Any exception along either path is logged, and the method
     * returns whatever it found by then, possibly null.
     */
    private String getFormTypeCode(FICRIN610104CAMCAIMT700227CAControlActEvent act) {
        String formCode = null;
        
        try {
            // Each list on this path is read at index 0, so only the first entry at every level
            // counts.
            FICRMT610401CAReason2 reasonOf = act.getSubject().getPaymentIntent().getReasonOf().get(0);
            FICRMT610401CAAdjudicatedInvoiceElementGroup elementGroup = reasonOf.getAdjudicatedInvoiceElementGroup();
            FICRMT610401CAAdjudicationResult adjudicationResult = elementGroup.getOutcomeOf().getAdjudicationResult();

            List<FICRMT610401CAPertinentInformation1> pertinentInformation = adjudicationResult.getPertinentInformation();
            if(pertinentInformation != null && !pertinentInformation.isEmpty()) {
                FICRMT610401CAPertinentInformation1 pi = pertinentInformation.get(0);
                List<FICRMT610401CATrigger2> trigger = null;
                JAXBElement<FICRMT610401CAAdjudicationResultInformation> jaxbAdjudicationResultInformation = pi.getAdjudicationResultInformation();
                JAXBElement<FICRMT610401CAAdjudicationResultReason> jaxbAdjudicationResultReason = pi.getAdjudicationResultReason();
                // The information element's triggers take precedence over the reason element's
                // triggers, as in the claim-level note loop of convertToTarget.
                if(jaxbAdjudicationResultInformation!=null){ 
                    trigger = jaxbAdjudicationResultInformation.getValue().getTrigger();
                } else if(jaxbAdjudicationResultReason!=null) {
                    trigger = jaxbAdjudicationResultReason.getValue().getTrigger();
                }

                if(trigger !=null && !trigger.isEmpty()) {
                    // The code is the code of the playing form under the first direct target of
                    // the first trigger's required act.
                    formCode = trigger.get(0).getAdjudicationResultRequiredAct().getDirectTarget().get(0).getFormRole().getPlayingForm().getValue().getCode().getCode();
                }
            }
                
            // Fall back to the form named by the first adjudicated detail
            if(formCode ==null ){
                // The fallback needs the first detail's first pertinent entry to carry a reason
                // element. An entry with only an information element throws here, which the catch
                // below logs.
                FICRMT610401CAComponent component = elementGroup.getComponent().get(0);
                FICRMT610401CAAdjudicatedInvoiceElementGroup invoiceDetail = component.getAdjudicatedInvoiceElementGroup().getValue();
                FICRMT610401CAOutcome outcome = invoiceDetail.getComponent().get(0).getAdjudicatedInvoiceElementDetail().getValue().getOutcomeOf();
                FICRMT610401CAAdjudicationResult componentAdjudicationResult = outcome.getAdjudicationResult();
                FICRMT610401CAPertinentInformation1 pi = componentAdjudicationResult.getPertinentInformation().get(0);
                FICRMT610401CAAdjudicationResultRequiredAct resultRequiredAct =pi.getAdjudicationResultReason().getValue().getTrigger().get(0).getAdjudicationResultRequiredAct();
                formCode = resultRequiredAct.getDirectTarget().get(0).getFormRole().getPlayingForm().getValue().getCode().getCode();
            }
        } catch(Exception ex) {
            // Exceptions are only logged. The caller then gets null, unless the first path had
            // already found a code.
            logger.println(ex);
        }
        return formCode;
    }
    
    public Package getResponseClassPackage() {
        return FICRIN600104CAResponse.class.getPackage();
    }
    
    /**
     * Building and sending both happen in submitRequest, and the outcome comes back wrapped in a
     * RequestResponse.
     */
    public RequestResponse getRequestPayload(IService service) throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage, JAXBException, DatatypeConfigurationException, ParserConfigurationException, PersistenceException {
        return submitRequest();
    }
    
    /**
     * The request is built outside the try, so failures while building propagate. Only a SOAP
     * fault from the call is turned into a GatewaySubmissionResponse; other exceptions propagate.
     */
    private RequestResponse submitRequest() {
        FICRIN600104CA body = createFICRIN600104CA();
        FICRAR062004CAI port = getFactory().getChiroPhysioInvoiceMgr();
        Object response = null;
        try {
            response = port.ficrIN600104CAI(body);
        } catch (SOAPFaultException e) {
            logger.println(e);
            SOAPFault fault = e.getFault();
            response = TelusEclaimsUtil.createGatewaySubmissionResponse(super.getEAgentName(), fault);
        }
        return new RequestResponse(response);
    }
    
    /**
     * Fills the message header with fixed code values and then attaches the control act event.
     * That last step is the one that builds the invoice lines and fills mSequencedChargeIDMap.
     */
    private FICRIN600104CA createFICRIN600104CA() {
        FICRIN600104CA body = getObjectFactory().createFICRIN600104CA();
        body.setITSVersion("XML_1.0");
        // This request UUID is the value convertToTarget later reads back from the
        // acknowledgement's target message id.
        body.setId(TelusEclaimsUtil.createII(getRequestMessageUUID(), null));
        // The creation time is the current moment, taken when the request is built, not when it is
        // sent.
        body.setCreationTime(TelusEclaimsUtil.createTS(new Date(), false));
        body.setResponseModeCode(TelusEclaimsUtil.createCS("I"));
        body.setVersionCode(TelusEclaimsUtil.createCS("V3-2008N"));
        // The extension comes from getInteractionType, so the header and this handler name the
        // same interaction.
        body.setInteractionId(TelusEclaimsUtil.createII("2.16.840.1.113883.1.6", getInteractionType(), null, "BUS", Boolean.TRUE));
        body.getProfileId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.7", TelusEclaimsUtil.CONFORMANCE_PROFILE_PHYSIO_CHIRO, null, "BUS"));
        body.setProcessingCode(TelusEclaimsUtil.createCS("P"));
        body.setProcessingModeCode(TelusEclaimsUtil.createCS("T"));
        body.setAcceptAckCode(TelusEclaimsUtil.createCS("NE"));
        // The receiver, sender and attention line come from inherited builders.
        body.setReceiver(createMCCIMT002100CAReceiver());
        body.setSender(createMCCIMT002100CASender());
        body.getAttentionLine().add(createMCCIMT002100CAAttentionLine());
        // The control act event is built last. Every earlier header field is independent of the
        // invoice data.
        body.setControlActEvent(createFICRIN600104CAMCAIMT700211CAControlActEvent());
        
        return body;
    }
    
    /**
     * Sets the event code, attaches the inherited participants and the payment request subject,
     * and wraps the event in a JAXBElement named "controlActEvent".
     */
    private JAXBElement<FICRIN600104CAMCAIMT700211CAControlActEvent> createFICRIN600104CAMCAIMT700211CAControlActEvent() {
        FICRIN600104CAMCAIMT700211CAControlActEvent controlActEvent = createFICRIN600104CAMCAIMT700211CAControlActEvent("FICR_TE600101CA");
        controlActEvent.setRecordTarget(createMCAIMT700211CARecordTarget());
        controlActEvent.setResponsibleParty(createMCAIMT700211CAResponsibleParty());
        controlActEvent.setAuthor(createMCAIMT700211CAAuthor());
        controlActEvent.setDataEnterer(createMCAIMT700211CADataEnterer());
        controlActEvent.setDataEntryLocation(createMCAIMT700211CADataEntryLocation());
        controlActEvent.setLocation(createMCAIMT700211CALocation());
        controlActEvent.setSubject(createFICRIN600104CAMCAIMT700211CASubject2());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("controlActEvent"), FICRIN600104CAMCAIMT700211CAControlActEvent.class, controlActEvent);
    }

    /**
     * The fixed context control, type code and conduction flag travel with the payment request
     * subject.
     */
    private FICRIN600104CAMCAIMT700211CASubject2 createFICRIN600104CAMCAIMT700211CASubject2() {
        FICRIN600104CAMCAIMT700211CASubject2 subject = getObjectFactory().createFICRIN600104CAMCAIMT700211CASubject2();
        subject.setContextControlCode(ContextControl.AN);
        subject.getTypeCode().add("SUBJ");
        subject.setContextConductionInd(true);
        subject.setPaymentRequest(createFICRMT600401CAPaymentRequest());
        return subject;
    }
    
    /**
     * The adapter's total net amount is used both as this request amount and as the invoice
     * group's net amount, so the two always match.
     */
    private FICRMT600401CAPaymentRequest createFICRMT600401CAPaymentRequest() {
        Debug.println("totalNetAmount "+adapter.getTotalNetAmount().doubleValue());
        FICRMT600401CAPaymentRequest paymentRequest = getObjectFactory().createFICRMT600401CAPaymentRequest();
        paymentRequest.getMoodCode().add("RQO");
        paymentRequest.getClassCode().add("XACT");
        // The amount is always sent in CAD.
        paymentRequest.setAmt(TelusEclaimsUtil.createMO(adapter.getTotalNetAmount().doubleValue(), "CAD"));
        paymentRequest.setCredit(createFICRMT600401CACredit());
        paymentRequest.getReasonOf().add(createFICRMT600401CAReason2());
        return paymentRequest;
    }
    
    
    /**
     * Starts the credit, account, holder and payee role chain that getPayeeRelationship walks
     * again in the reply.
     */
    private JAXBElement<FICRMT600401CACredit> createFICRMT600401CACredit() {
        FICRMT600401CACredit credit = getObjectFactory().createFICRMT600401CACredit();
        credit.getTypeCode().add("CREDIT");
        credit.setAccount(createCOCTMT110200CAAccount());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("credit"), FICRMT600401CACredit.class, credit);
    }
    
    private COCTMT110200CAAccount createCOCTMT110200CAAccount() {
        COCTMT110200CAAccount account = getObjectFactory().createCOCTMT110200CAAccount();
        account.getMoodCode().add("EVN");
        account.getClassCode().add("ACCT");
        account.setHolder(createCOCTMT110200CAHolder());
        return account;
    }
    
    private COCTMT110200CAHolder createCOCTMT110200CAHolder() {
        COCTMT110200CAHolder holder = getObjectFactory().createCOCTMT110200CAHolder();
        holder.getTypeCode().add("HLD");
        holder.setPayeeRole(createCOCTMT110200CAPayeeRole());
        return holder;
    }
    
    /**
     * A person payee gets two ids: the provider id under a fixed root, and the license number
     * under the licensing body OID. An organization payee gets only the organization provider id.
     */
    private COCTMT110200CAPayeeRole createCOCTMT110200CAPayeeRole() {
        COCTMT110200CAPayeeRole payeeRole = getObjectFactory().createCOCTMT110200CAPayeeRole();
        payeeRole.getClassCode().add("PAYEE");
        if(isPayeePerson()) {
            // The first id's extension is the inherited CPR provider id.
            payeeRole.getId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3", getCPRProviderID(), null, "BUS")); 
            // Second id: licensing body OID as root, provider license number as extension
            String licensingBodyOID = getHealthCareProviderLicensingBodyOID();
            // A blank licensing body OID is only logged; the id is still added with that blank
            // root.
            if(StringUtilities.isBlank(licensingBodyOID)){
                logger.println("ERROR: Found missing licensing body OID!");
            }
            payeeRole.getId().add(TelusEclaimsUtil.createII(licensingBodyOID, getHealthCareProviderLicenseNo(), null, "BUS"));
            payeeRole.setPayeePerson(createCOCTMT110200CAPayeePerson());
        } else {
            // The organization branch uses the organization's provider id under the same fixed
            // root as the person branch.
            payeeRole.getId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3", getOrganizationCPRProviderID(), null, "BUS")); 
            payeeRole.setPayeeOrganization(createCOCTMT110200CAPayeeOrganization());
        }
        return payeeRole;
    }

    /**
     * The payee person is marked with the PROV relationship class, which the reply returns as the
     * payee relationship role code.
     */
    private JAXBElement<COCTMT110200CAPayeePerson> createCOCTMT110200CAPayeePerson() {
        COCTMT110200CAPayeePerson payeePerson = getObjectFactory().createCOCTMT110200CAPayeePerson();
        payeePerson.setDeterminerCode("INSTANCE");
        payeePerson.getClassCode().add("PSN");
        payeePerson.setName(createLegalPN(getPayeePersonName()));
        payeePerson.setAddr(TelusEclaimsUtil.createAD(getPayeePersonAddress(), "WP"));
        payeePerson.setAsPayeeRelationshipRole(createCOCTMT110200CAPayeeRelationshipRole(XRoleClassPayeePolicyRelationship.PROV));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("payeePerson"), COCTMT110200CAPayeePerson.class, payeePerson);
    }

    /**
     * Builds a role element that carries only the class code passed in: PROV for a person, PROVORG
     * for an organization.
     */
    private COCTMT110200CAPayeeRelationshipRole createCOCTMT110200CAPayeeRelationshipRole(XRoleClassPayeePolicyRelationship code) {
        COCTMT110200CAPayeeRelationshipRole role = getObjectFactory().createCOCTMT110200CAPayeeRelationshipRole();
        role.setClassCode(code);
        return role;
    }
    
    /**
     * The organization name is sent as plain text through createST, unlike the person name, which
     * goes through createLegalPN.
     */
    private JAXBElement<COCTMT110200CAPayeeOrganization> createCOCTMT110200CAPayeeOrganization() {
        COCTMT110200CAPayeeOrganization payeeOrganization = getObjectFactory().createCOCTMT110200CAPayeeOrganization();
        payeeOrganization.setDeterminerCode("INSTANCE");
        payeeOrganization.setClassCode("ORG");
        payeeOrganization.setName(TelusEclaimsUtil.createST(getPayeeOrganizationName()));
        payeeOrganization.setAddr(TelusEclaimsUtil.createAD(getPayeeOrganizationAddress(), "WP"));
        payeeOrganization.setAsPayeeRelationshipRole(createCOCTMT110200CAPayeeRelationshipRole(XRoleClassPayeePolicyRelationship.PROVORG));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("payeeOrganization"), COCTMT110200CAPayeeOrganization.class, payeeOrganization);
    }
    
    /**
     * Wraps the invoice element group in a reason element with type code RSON.
     */
    private FICRMT600401CAReason2 createFICRMT600401CAReason2() {
        FICRMT600401CAReason2 reasonOf = getObjectFactory().createFICRMT600401CAReason2();
        reasonOf.setTypeCode("RSON");
        reasonOf.setInvoiceElementGroup(createFICRMT600401CAInvoiceElementGroup());
        return reasonOf;
    }
    
    /**
     * Builds the invoice group. The lines are built first because the invoice type depends on
     * them, and building them also fills mSequencedChargeIDMap. After that come the predecessor,
     * the coverages, the components and the optional trigger.
     */
    private FICRMT600401CAInvoiceElementGroup createFICRMT600401CAInvoiceElementGroup() {
        Collection<FICRMT600401CAComponent> components = createFICRMT600401CAComponents();
        // The invoice type comes from the product and service codes of the lines just built.
        InvoiceType invoiceType = getInvoiceType(components);
        FICRMT600401CAInvoiceElementGroup invoiceElementGroup = getObjectFactory().createFICRMT600401CAInvoiceElementGroup();
        invoiceElementGroup.getMoodCode().add("RQO");
        invoiceElementGroup.getClassCode().add("INVE");
        // getId() is the group id extension. Every line id extends it as getId() + "." + sequence
        // number.
        invoiceElementGroup.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil.getClinicServerInvoiceGroupId(), getId(), null, "BUS"));
        invoiceElementGroup.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", invoiceType.name()));
        invoiceElementGroup.setNetAmt(TelusEclaimsUtil.createMO(adapter.getTotalNetAmount().doubleValue(), "CAD"));
        // A predecessor pointing at a prior estimate is added only when the estimate external id
        // is valid.
        String estimateExternalId = adapter.getEstimateExternalID();
        if (StringUtilities.isValid(estimateExternalId)) {
            invoiceElementGroup.getPredecessor().add(createFICRMT600401CAPredecessor(estimateExternalId));
        }
        // The primary funder's coverage comes first, followed by one coverage per other funder in
        // adapter order.
        invoiceElementGroup.getCoverage().add(createFICRMT600401CACoverage(adapter.getFunder()));
        
        List<FunderPrintAdapter> otherFunders = adapter.getOtherFunders();
        for (FunderPrintAdapter funder : otherFunders) {
            invoiceElementGroup.getCoverage().add(createFICRMT600401CACoverage(funder));
        }
        invoiceElementGroup.getComponent().addAll(components);

        // The override trigger is added only when the adapter reports the public pay plan as
        // exhausted.
        if(adapter.isPublicPayPlanExhausted()){
            invoiceElementGroup.getTriggerFor().add(createFICRMT600401CATrigger());
        }
        
        return invoiceElementGroup;
    }
    
    /**
     * Links the invoice to the estimate. The root comes from the primary funder's external id and
     * the extension is the estimate id passed in.
     */
    private FICRMT600401CAPredecessor createFICRMT600401CAPredecessor(String predeterminationId) {
        FICRMT600401CAPredecessor predecessor = getObjectFactory().createFICRMT600401CAPredecessor();
        predecessor.getTypeCode().add("PREV");
        FICRMT600401CAInvoiceElementCrossReference invoiceCrossReference = getObjectFactory().createFICRMT600401CAInvoiceElementCrossReference();
        invoiceCrossReference.getMoodCode().add("EVN");
        invoiceCrossReference.getClassCode().add("INVE");
        // The primary funder is used here even when several funders are listed.
        invoiceCrossReference.setId(TelusEclaimsUtil.createII(getPayerInvoiceElementCrossReferenceRootId(adapter.getFunder().getFunderExternalID()), predeterminationId, null, "BUS"));
        predecessor.setInvoiceElementCrossReference(invoiceCrossReference);
        return predecessor;
    }

    /**
     * Builds one coverage per funder. Each gets its own policy element from
     * createFICRMT600401CAPolicyOrAccount.
     */
    private FICRMT600401CACoverage createFICRMT600401CACoverage(FunderPrintAdapter funder) {
        FICRMT600401CACoverage coverage = getObjectFactory().createFICRMT600401CACoverage();
        coverage.getTypeCode().add("COVBY");
        coverage.setPolicyOrAccount(createFICRMT600401CAPolicyOrAccount(funder));
        return coverage;
    }

    /**
     * Builds the override trigger with its fixed code. createFICRMT600401CAInvoiceElementGroup
     * adds it only when the public pay plan is exhausted.
     */
    private FICRMT600401CATrigger createFICRMT600401CATrigger() {
        FICRMT600401CATrigger trigger = getObjectFactory().createFICRMT600401CATrigger();
        trigger.getTypeCode().add("TRIG");
        trigger.setInvoiceElementOverride(createFICRMT600401CAInvoiceElementOverride());
        return trigger;
    }
    
    private FICRMT600401CAInvoiceElementOverride createFICRMT600401CAInvoiceElementOverride() {
        FICRMT600401CAInvoiceElementOverride invoiceElementOverride = getObjectFactory().createFICRMT600401CAInvoiceElementOverride();
        invoiceElementOverride.getMoodCode().add("EVN");
        invoiceElementOverride.getClassCode().add("ACT");
        invoiceElementOverride.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", "PIE"));
        return invoiceElementOverride;
    }

    /**
     * Builds one policy element per funder. Its id, carrier and holder all branch on the same
     * layout name test, so every id of a funder takes its root from the same branch.
     */
    private FICRMT600401CAPolicyOrAccount createFICRMT600401CAPolicyOrAccount(FunderPrintAdapter funder) {
        FICRMT600401CAPolicyOrAccount policyOrAccount = getObjectFactory().createFICRMT600401CAPolicyOrAccount();
        policyOrAccount.getMoodCode().add("EVN");
        policyOrAccount.getClassCode().add("COV");
        // A funder whose e-invoice layout name matches the literal takes its roots from its
        // external id. Any other funder takes them from the public payer root and its branch
        // reference id.
        if (funder.hasEInvoiceLayoutName("TELUS Health" )) {
            policyOrAccount.setId(TelusEclaimsUtil.createII(getPayerPolicyRootId(funder.getFunderExternalID()), funder.getPlanHolderPolicyNumber(), null, "BUS"));
        } else {
            policyOrAccount.setId(TelusEclaimsUtil.createII(getPublicPayerRootId(funder.getFunderBranchReferenceID()), funder.getPlanHolderPolicyNumber(), null, "BUS"));
        }
        policyOrAccount.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", "EHCPOL"));
        // The beneficiary is the patient and is built afresh for every coverage, so each coverage
        // repeats the same patient data.
        policyOrAccount.setBeneficiary(createFICRMT600401CABeneficiary());
        policyOrAccount.setHolder(createFICRMT600401CAHolder(funder));
        policyOrAccount.setAuthor(createFICRMT600401CAAuthor2(funder));
        // When an injury date exists, each coverage gets its own accident element.
        if (isResultOfAccident()) {
            policyOrAccount.setPertinentInformation(createFICRMT600401CAPertinentInformation4());
        }
        return policyOrAccount;
    }
    
    private JAXBElement<FICRMT600401CAAuthor2> createFICRMT600401CAAuthor2(FunderPrintAdapter funder) {
        FICRMT600401CAAuthor2 author = getObjectFactory().createFICRMT600401CAAuthor2();
        author.getTypeCode().add("AUT");
        author.setCarrierRole(createFICRMT600401CACarrierRole(funder));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("author"), FICRMT600401CAAuthor2.class, author);
    }
    
    /**
     * The carrier id extension is the funder branch reference id in both branches; only the root
     * differs.
     */
    private FICRMT600401CACarrierRole createFICRMT600401CACarrierRole(FunderPrintAdapter funder) {
        FICRMT600401CACarrierRole carrierRole = getObjectFactory().createFICRMT600401CACarrierRole();
        carrierRole.getClassCode().add("UNDWRT");
        // Matching funders take their root from the external id. Other funders call the
        // no-argument public payer root.
        if (funder.hasEInvoiceLayoutName("TELUS Health" )) {
            carrierRole.setId(TelusEclaimsUtil.createII(getPayerCarrierRootId(funder.getFunderExternalID()), funder.getFunderBranchReferenceID(), null, "BUS"));
        } else {
            carrierRole.setId(TelusEclaimsUtil.createII(getPublicPayerRootId(), funder.getFunderBranchReferenceID(), null, "BUS"));
        }
        carrierRole.setName(TelusEclaimsUtil.createTN(funder.getFunderName()));
        return carrierRole;
    }
    
    private JAXBElement<FICRMT600401CAHolder> createFICRMT600401CAHolder(FunderPrintAdapter funder) {
        FICRMT600401CAHolder holder = getObjectFactory().createFICRMT600401CAHolder();
        holder.getTypeCode().add("HLD");
        holder.setPolicyHolder(createFICRMT600401CAPolicyHolder(funder));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("holder"), FICRMT600401CAHolder.class, holder);
    }
    
    /**
     * The policy holder id extension combines the policy number and the member id through
     * getPolicyHolderIdExtension in both branches.
     */
    private FICRMT600401CAPolicyHolder createFICRMT600401CAPolicyHolder(FunderPrintAdapter funder) {
        FICRMT600401CAPolicyHolder policyHolder = getObjectFactory().createFICRMT600401CAPolicyHolder();
        policyHolder.getClassCode().add("POLHOLD");
        // This uses the same layout name test and root choice as the policy and the carrier.
        if (funder.hasEInvoiceLayoutName("TELUS Health" )) {
            policyHolder.setId(TelusEclaimsUtil.createII(getPolicyHolderIdRoot(funder.getFunderExternalID()), getPolicyHolderIdExtension(funder.getPlanHolderPolicyNumber(), funder.getPlanHolderMemberID()), null, "BUS"));
        } else {
            policyHolder.setId(TelusEclaimsUtil.createII(getPublicPayerRootId(funder.getFunderBranchReferenceID()), getPolicyHolderIdExtension(funder.getPlanHolderPolicyNumber(), funder.getPlanHolderMemberID()), null, "BUS"));
        }
        // The holder's name and birth date come from the funder, not from the patient.
        policyHolder.setPolicyHolderPerson(createFICRMT600401CAPolicyHolderPerson(funder.getPlanHolderPersonalName(), funder.getPlanHolderDOB()));
        return policyHolder;
    }

    /**
     * One component is built per charge, from its first procedure. Each call also records its
     * sequence number in mSequencedChargeIDMap.
     */
    private Collection<FICRMT600401CAComponent> createFICRMT600401CAComponents() {
        // The list keeps the charge order, so sequence numbers follow the charge order of
        // adapter.getCharges().
        Collection<FICRMT600401CAComponent> components = new ArrayList<FICRMT600401CAComponent>();
        List<ChargePrintAdapter> charges = adapter.getCharges();
        // Sequence numbers run across the charges. For example, charge A with two procedures and
        // charge B with one give 1 for A and 2 for B. A charge with no procedures sends no component.
        int sequenceNumber = 1;
        for (ChargePrintAdapter charge : charges) {
            List<ProcedurePrintAdapter> procedures = charge.getProcedures();
            for (ProcedurePrintAdapter procedure : procedures) {
                components.add(createFICRMT600401CAComponent(charge, procedure, sequenceNumber++));
                // One line per charge, since its amounts and tax belong to the charge.
                break;
            }
        }
        return components;
    }
        
    /**
     * The same sequence number goes into the component and into the line id suffix, which is how a
     * reply reference finds its way back to a charge.
     */
    private FICRMT600401CAComponent createFICRMT600401CAComponent(ChargePrintAdapter charge, ProcedurePrintAdapter procedure, int sequenceNumber) {
        FICRMT600401CAComponent component = getObjectFactory().createFICRMT600401CAComponent();
        component.setTypeCode(ActRelationshipHasComponent.COMP);
        // The line's sequence number is sent as an integer element next to its invoice line.
        component.setSequenceNumber(TelusEclaimsUtil.createINT(sequenceNumber));
        component.setInvoiceElementDetail(createFICRMT600401CAInvoiceElementDetail(charge, procedure, sequenceNumber));
        return component;
    }

    /**
     * Builds the invoice line of a charge. The unit price is amount plus tax divided by
     * quantity, and the net amount is that times the quantity. For example, 90.00 for 3 gives
     * 30.00 per unit and a net of 90.00.
     */
    private FICRMT600401CAInvoiceElementDetail createFICRMT600401CAInvoiceElementDetail(ChargePrintAdapter charge, ProcedurePrintAdapter procedure, int sequenceNumber) {
        FICRMT600401CAInvoiceElementDetail invoiceElementDetail = getObjectFactory().createFICRMT600401CAInvoiceElementDetail();
        
        // The fee code is translated before lookup. The looked-up code supplies the line's code
        // system and value and decides service or product.
        String feeCode = getFeeCode(charge);
        feeCode = translateFeeCode(feeCode);
        Code code = getCodeMgmtService().getCode(feeCode);
        invoiceElementDetail.getMoodCode().add("RQO");
        invoiceElementDetail.getClassCode().add("INVE");

        if (Debug.isEnabled()) {
            Debug.println("Storing in context seqNo: [" + sequenceNumber + "], charge key ID: [" + charge.getChargeKeyID() + "]");
        }
        // The map entry is written before the line id is set, and its key is the same decimal
        // string that the id suffix carries. Building again on this instance overwrites the same
        // keys.
        mSequencedChargeIDMap.put(String.valueOf(sequenceNumber), charge.getChargeKeyID());
        
        // For example, an id of 57 and sequence number 2 give the extension "57.2", which
        // createApprovalDetail splits back into "57" and "2".
        invoiceElementDetail.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil.getClinicServerInvoiceElementId(), getId() + "." + sequenceNumber, null, "BUS"));
        invoiceElementDetail.setCode(TelusEclaimsUtil.createCV(code.getCodeSystem(), code.getValue()));
        
        String qtyMeasureTypeName = charge.getQuantityMeasureTypeName();
        double unitPriceAmount = 0.0;
        // Only the measure type name "minutes", matched case-insensitively, gets the "min" unit.
        // Both branches compute the unit price the same way.
        if ("minutes".equalsIgnoreCase(qtyMeasureTypeName)) {
            invoiceElementDetail.setUnitQuantity(TelusEclaimsUtil.createPQ(String.valueOf(charge.getQuantity().doubleValue()),"min"));
            unitPriceAmount = charge.getAmountPlusTax() / charge.getQuantity();
            
        } else {
            invoiceElementDetail.setUnitQuantity(TelusEclaimsUtil.createPQ(charge.getQuantity().doubleValue()));
            unitPriceAmount = charge.getAmountPlusTax() / charge.getQuantity();
        }
        // The unit price is sent in CAD as the ratio element built by createRTOMOPQ.
        invoiceElementDetail.setUnitPriceAmt(TelusEclaimsUtil.createRTOMOPQ(unitPriceAmount, "CAD"));
        invoiceElementDetail.setNetAmt(TelusEclaimsUtil.createMO(unitPriceAmount * charge.getQuantity(), "CAD"));
        // Each line gets exactly one reason element, which holds either a billable service or a
        // billable product.
        invoiceElementDetail.getReasonOf().add(createFICRMT600401CAReason1(code, charge, procedure));
        
        return invoiceElementDetail;
    }

    /**
     * A service code is checked before a product code. A code that is neither leaves the reason
     * without a billable act, while getInvoiceType counts such a code as a service.
     */
    private FICRMT600401CAReason1 createFICRMT600401CAReason1(Code code, ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        FICRMT600401CAReason1 reasonOf = getObjectFactory().createFICRMT600401CAReason1();
        reasonOf.setTypeCode("RSON");
        if (code.isService()) {
            reasonOf.setBillableClinicalService( createCOCTMT290000CABillableClinicalService(charge, procedure));
        } else if (code.isProduct()) {
            reasonOf.setBillableClinicalProduct(createCOCTMT490000CABillableClinicalProduct(charge, procedure));
        }
        return reasonOf;
    }

    /**
     * Builds the product act for a line: a fixed SALE code, the looked-up product, the performer,
     * an optional referrer and the shared service location.
     */
    private JAXBElement<COCTMT490000CABillableClinicalProduct> createCOCTMT490000CABillableClinicalProduct(
            ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        // The date is chosen by TelusEclaimsUtil.firstDate from the charge's from date, the
        // procedure date and the inherited effective date, in that order. It serves as both ends
        // of the interval.
        Date effectiveDate = TelusEclaimsUtil.firstDate(charge.getServiceFromDate(), procedure.getServiceDate(), getEffectiveDate());
        String feeCode = getFeeCode(charge);
        feeCode = translateFeeCode(feeCode);
        Code code = getCodeMgmtService().getCode(feeCode);
        COCTMT490000CABillableClinicalProduct billableClinicalProduct = getObjectFactory().createCOCTMT490000CABillableClinicalProduct();
        billableClinicalProduct.setClassCode(ActClassSupply.SPLY);
        billableClinicalProduct.setMoodCode(XActMoodIntentEvent.EVN);
        // The product act's own code is the fixed SALE value; the looked-up fee code goes into the
        // product element.
        billableClinicalProduct.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", "SALE"));
        billableClinicalProduct.setEffectiveTime(TelusEclaimsUtil.createIVLTS(effectiveDate, effectiveDate, true));
        billableClinicalProduct.setProduct(createCOCTMT490000CAProduct(code));
        billableClinicalProduct.setPerformer(createCOCTMT490000CAResponsibleProvider(charge, procedure));
        // A referrer is added only when hasReferralResource reports one.
        if (hasReferralResource()) {
            billableClinicalProduct.setReferrer(createCOCTMT490000CAProductReferrer());
        }
        billableClinicalProduct.setLocation(createCOCTMT490000CAServiceLocation());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("billableClinicalProduct"), COCTMT490000CABillableClinicalProduct.class, billableClinicalProduct);
    }

    /**
     * Builds the service act for a line. Unlike the product act, the service act carries the
     * looked-up fee code directly as its code.
     */
    private JAXBElement<COCTMT290000CABillableClinicalService> createCOCTMT290000CABillableClinicalService(
            ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        Date effectiveDate = TelusEclaimsUtil.firstDate(charge.getServiceFromDate(), procedure.getServiceDate(), getEffectiveDate());
        String feeCode = getFeeCode(charge);
        feeCode = translateFeeCode(feeCode);
        Code code = getCodeMgmtService().getCode(feeCode);
        COCTMT290000CABillableClinicalService billableClinicalService = getObjectFactory().createCOCTMT290000CABillableClinicalService();
        billableClinicalService.setMoodCode(XActMoodIntentEvent.EVN);
        billableClinicalService.setClassCode(ActClassProcedure.PROC);
        // The code system and value come from the same lookup that set the line's code.
        billableClinicalService.setCode(TelusEclaimsUtil.createCV(code.getCodeSystem(), code.getValue()));
        billableClinicalService.setEffectiveTime(TelusEclaimsUtil.createIVLTS(effectiveDate, effectiveDate, true));
        billableClinicalService.setPerformer(createCOCTMT290000CAResponsibleProvider(charge, procedure));        
        if (hasReferralResource()) {
            billableClinicalService.setReferrer(createCOCTMT290000CAServiceReferrer());
        }
        billableClinicalService.setLocation(createCOCTMT290000CAServiceLocation());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("billableClinicalService"), COCTMT290000CABillableClinicalService.class, billableClinicalService);
    }

    /**
     * The product and service location wrappers both use
     * createCOCTMT240003CAServiceDeliveryLocation, so every line reports the same delivery
     * location.
     */
    private JAXBElement<COCTMT490000CAServiceLocation> createCOCTMT490000CAServiceLocation() {
        COCTMT490000CAServiceLocation location = getObjectFactory().createCOCTMT490000CAServiceLocation();
        location.setTypeCode(ParticipationTargetLocation.LOC);
        location.setServiceDeliveryLocation(createCOCTMT240003CAServiceDeliveryLocation());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("location"), COCTMT490000CAServiceLocation.class, location);
    }

    private JAXBElement<COCTMT290000CAServiceLocation> createCOCTMT290000CAServiceLocation() {
        COCTMT290000CAServiceLocation location = getObjectFactory().createCOCTMT290000CAServiceLocation();
        location.setTypeCode(ParticipationTargetLocation.LOC);
        location.setServiceDeliveryLocation(createCOCTMT240003CAServiceDeliveryLocation());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("location"), COCTMT290000CAServiceLocation.class, location);
    }
    
    /**
     * Builds the delivery location from the clinic location reference id, a fixed role code, and
     * the inherited address, phone and place name.
     */
    private COCTMT240003CAServiceDeliveryLocation createCOCTMT240003CAServiceDeliveryLocation() {
        COCTMT240003CAServiceDeliveryLocation serviceDeliveryLocation = getObjectFactory().createCOCTMT240003CAServiceDeliveryLocation();
        serviceDeliveryLocation.setClassCode(RoleClassServiceDeliveryLocation.SDLOC);
        // Unlike the payee ids, this id passes the extra Boolean.TRUE argument, as the provider
        // ids do.
        serviceDeliveryLocation.setId(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.4", getClinicLocationReferenceID(), null, "BUS",  Boolean.TRUE));
        serviceDeliveryLocation.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.111", "PROFF"));
        serviceDeliveryLocation.setAddr(TelusEclaimsUtil.createAD(getServiceDeliveryLocationAddress(), "WP"));
        serviceDeliveryLocation.getTelecom().add(TelusEclaimsUtil.createTEL(getServiceDeliveryLocationPhone()));
        serviceDeliveryLocation.setLocation(createCOCTMT240003CAPlace());
        return serviceDeliveryLocation;
    }
    
    private COCTMT240003CAPlace createCOCTMT240003CAPlace() {
        COCTMT240003CAPlace place = getObjectFactory().createCOCTMT240003CAPlace();
        place.setDeterminerCode("INSTANCE");
        place.setClassCode(EntityClassPlace.PLC);
        place.setName(TelusEclaimsUtil.createST(getServiceDeliveryLocationPlaceName()));
        return place;
    }

    /**
     * Wraps the product's health care provider in a performer element named "performer".
     */
    private JAXBElement<COCTMT490000CAResponsibleProvider> createCOCTMT490000CAResponsibleProvider(
            ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        COCTMT490000CAResponsibleProvider responsibleProvider = getObjectFactory().createCOCTMT490000CAResponsibleProvider();
        responsibleProvider.setTypeCode(ParticipationPhysicalPerformer.PRF);
        responsibleProvider.setHealthCareProvider(createCOCTMT490000CAHealthCareProvider(charge, procedure));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("performer"), COCTMT490000CAResponsibleProvider.class, responsibleProvider);
    }
        
    private COCTMT490000CAHealthCareProvider createCOCTMT490000CAHealthCareProvider(ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        // The first id comes from the procedure's rendering provider. The second id takes the
        // licensing body OID and the national id from the charge.
        COCTMT490000CAHealthCareProvider healthCareProvider = getObjectFactory().createCOCTMT490000CAHealthCareProvider();
        // Set CPR provider ID
        healthCareProvider.getId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3", procedure.getRenderingProviderID(), null, "BUS", Boolean.TRUE));
        // Set license number under the licensing body OID
        String licensingBodyOID = charge.getRenderingProviderLicensingBodyOID();
        // A blank licensing body OID is only logged; the id is still sent with that blank root.
        if(StringUtilities.isBlank(licensingBodyOID)){
            logger.println("ERROR: Found missing licensing body OID in charge!");
        }
        healthCareProvider.getId().add(TelusEclaimsUtil.createII(licensingBodyOID, charge.getRenderingProviderNationalID(), null, "BUS", Boolean.TRUE));        
        // The role code is derived from the procedure's rendering provider type abbreviation.
        healthCareProvider.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.2.20.5.3", getHealthcareProviderRoleTypeString(procedure.getRenderingProviderTypeAbbr())));
        healthCareProvider.setHealthCareProviderPerson(createCOCTMT490000CAProviderPerson(procedure));
        return healthCareProvider;
    }
    
    private JAXBElement<COCTMT290000CAResponsibleProvider> createCOCTMT290000CAResponsibleProvider(
            ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        COCTMT290000CAResponsibleProvider responsibleProvider = getObjectFactory().createCOCTMT290000CAResponsibleProvider();
        responsibleProvider.setTypeCode(ParticipationPhysicalPerformer.PRF);
        responsibleProvider.setHealthCareProvider(createCOCTMT290000CAHealthCareProvider(charge, procedure));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("performer"), COCTMT290000CAResponsibleProvider.class, responsibleProvider);
    }
        
    /**
     * Builds the same two ids and role code as the product variant and also adds class code PROV.
     */
    private COCTMT290000CAHealthCareProvider createCOCTMT290000CAHealthCareProvider(ChargePrintAdapter charge, ProcedurePrintAdapter procedure) {
        COCTMT290000CAHealthCareProvider healthCareProvider = getObjectFactory().createCOCTMT290000CAHealthCareProvider();
        healthCareProvider.getClassCode().add("PROV");
        // Set CPR provider ID
        healthCareProvider.getId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.3", procedure.getRenderingProviderID(), null, "BUS", Boolean.TRUE));
        // Set license number under the licensing body OID
        String licensingBodyOID = charge.getRenderingProviderLicensingBodyOID();
        // As in the product variant, a blank OID is logged and still sent.
        if(StringUtilities.isBlank(licensingBodyOID)){
            logger.println("ERROR: Found missing licensing body OID in charge!");
        }
        healthCareProvider.getId().add(TelusEclaimsUtil.createII(licensingBodyOID, charge.getRenderingProviderNationalID(), null, "BUS",  Boolean.TRUE));        
        healthCareProvider.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.2.20.5.3",  getHealthcareProviderRoleTypeString(procedure.getRenderingProviderTypeAbbr())));
        healthCareProvider.setHealthCareProviderPerson(createCOCTMT290000CAProviderPerson(procedure));
        return healthCareProvider;
    }
    
    /**
     * The provider's name is looked up by the procedure's rendering provider index. It can be null
     * when no provider exists at that index.
     */
    private JAXBElement<COCTMT490000CAProviderPerson> createCOCTMT490000CAProviderPerson(ProcedurePrintAdapter procedure) {
        PersonalName name = getRenderingProviderName(procedure.getRenderingProviderIndex());
        COCTMT490000CAProviderPerson person = getObjectFactory().createCOCTMT490000CAProviderPerson();
        person.setName(createLegalPN(name));
        // The provider's address is the service delivery location address, not an address of the
        // provider's own.
        person.setAddr(TelusEclaimsUtil.createAD(getServiceDeliveryLocationAddress(), "WP"));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("healthCareProviderPerson"), COCTMT490000CAProviderPerson.class, person);
    }

    private JAXBElement<COCTMT290000CAProviderPerson> createCOCTMT290000CAProviderPerson(ProcedurePrintAdapter procedure) {
        PersonalName name = getRenderingProviderName(procedure.getRenderingProviderIndex());
        COCTMT290000CAProviderPerson person = getObjectFactory().createCOCTMT290000CAProviderPerson();
        person.setName(createLegalPN(name));
        person.setAddr(TelusEclaimsUtil.createAD(getServiceDeliveryLocationAddress(), "WP"));
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("healthCareProviderPerson"), COCTMT290000CAProviderPerson.class, person);
    }

    /**
     * Built only when isResultOfAccident is true, and once for each coverage.
     */
    private JAXBElement<FICRMT600401CAPertinentInformation4> createFICRMT600401CAPertinentInformation4() {
        FICRMT600401CAPertinentInformation4 pertinentInformation = getObjectFactory().createFICRMT600401CAPertinentInformation4();
        pertinentInformation.getTypeCode().add("PERT");
        pertinentInformation.setAccident(createFICRMT600401CAAccident());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("pertinentInformation"), FICRMT600401CAPertinentInformation4.class, pertinentInformation);
    }
    
    /**
     * The incident code follows the cause flags, and the effective time is the injury date.
     */
    private FICRMT600401CAAccident createFICRMT600401CAAccident() {
        FICRMT600401CAAccident accident = getObjectFactory().createFICRMT600401CAAccident();
        accident.getMoodCode().add("EVN");
        accident.getClassCode().add("INC");
        accident.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", getAccidentIncidentCode()));
        // The injury date is formatted with the same createTS flag as the birth times.
        accident.setEffectiveTime(TelusEclaimsUtil.createTS(getAccidentInjuryDate(), true));
        return accident;
    }
    
    /**
     * Builds the policy holder person from the name and birth date passed in.
     */
    private JAXBElement<FICRMT600401CAPolicyHolderPerson> createFICRMT600401CAPolicyHolderPerson(PersonalName name, Date dob) {
        FICRMT600401CAPolicyHolderPerson policyHolderPerson = getObjectFactory().createFICRMT600401CAPolicyHolderPerson();
        policyHolderPerson.getClassCode().add("PSN");
        policyHolderPerson.setDeterminerCode("INSTANCE");
        policyHolderPerson.setName(createLegalPN(name));
        // A null birth date leaves the birth time out, rather than sending an empty element.
        if (dob!=null) {
            policyHolderPerson.setBirthTime(TelusEclaimsUtil.createTS(dob, true));
        }
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("policyHolderPerson"), FICRMT600401CAPolicyHolderPerson.class, policyHolderPerson);
    }

    /**
     * Each coverage gets its own beneficiary built from the patient data.
     */
    private FICRMT600401CABeneficiary createFICRMT600401CABeneficiary() {
        FICRMT600401CABeneficiary beneficiary = getObjectFactory().createFICRMT600401CABeneficiary();
        beneficiary.getTypeCode().add("BEN");
        beneficiary.setCoveredPartyAsPatient(createFICRMT600401CACoveredPartyAsPatient());
        return beneficiary;
    }
    
    /**
     * The coverage role's name becomes the covered party's code. When the role is not SELF, an
     * indirect-authority element carries the personal relationship.
     */
    private FICRMT600401CACoveredPartyAsPatient createFICRMT600401CACoveredPartyAsPatient() {
        CoverageRoleType coverageRoleCode = getPatientRelationToPlanHolderRoleCode();
        FICRMT600401CACoveredPartyAsPatient coveredPartyAsPatientPerson = getObjectFactory().createFICRMT600401CACoveredPartyAsPatient();
        coveredPartyAsPatientPerson.setClassCode("COVPTY");
        // The covered party id is always sent null-flavored as NI.
        coveredPartyAsPatientPerson.setId(TelusEclaimsUtil.createII(NullFlavor.NI));
        coveredPartyAsPatientPerson.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.111", coverageRoleCode.name()));
        coveredPartyAsPatientPerson.setCoveredPartyAsPatientPerson(createFICRMT600401CACoveredPartyAsPatientPerson());
        // A patient who is the plan holder needs no relationship element, so the element is added
        // only for other roles.
        if (!coverageRoleCode.equals(CoverageRoleType.SELF)) {
            coveredPartyAsPatientPerson.setIndirectAuthority(createFICRMT600401CAIndirectAuthorithyOver());
        }
        return coveredPartyAsPatientPerson;
    }
    
    private JAXBElement<FICRMT600401CAIndirectAuthorithyOver> createFICRMT600401CAIndirectAuthorithyOver() {
        FICRMT600401CAIndirectAuthorithyOver indirectAuthorithy = getObjectFactory().createFICRMT600401CAIndirectAuthorithyOver();
        indirectAuthorithy.setTypeCode("INDAUTH");
        indirectAuthorithy.setPersonalRelationship(createFICRMT600401CAPersonalRelationship());
        return JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("indirectAuthority"), FICRMT600401CAIndirectAuthorithyOver.class, indirectAuthorithy);
    }
    
    /**
     * Builds the relationship element whose code is the personal relationship role type.
     */
    private FICRMT600401CAPersonalRelationship createFICRMT600401CAPersonalRelationship() {
        FICRMT600401CAPersonalRelationship personalRelationship = getObjectFactory().createFICRMT600401CAPersonalRelationship();
        personalRelationship.getClassCode().add("PRS");
        personalRelationship.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.111", getPatientPersonalRelationshipRoleType()));
        return personalRelationship;
    }
    
    /**
     * Covered party details come from the inherited patient getters: name, gender and birth date.
     */
    private FICRMT600401CACoveredPartyAsPatientPerson createFICRMT600401CACoveredPartyAsPatientPerson() {
        FICRMT600401CACoveredPartyAsPatientPerson coveredPartyAsPatientPerson = getObjectFactory().createFICRMT600401CACoveredPartyAsPatientPerson();
        coveredPartyAsPatientPerson.setDeterminerCode("INSTANCE");
        coveredPartyAsPatientPerson.getClassCode().add("PSN");
        coveredPartyAsPatientPerson.setName(createLegalPN(getPatientName()));
        coveredPartyAsPatientPerson.setAdministrativeGenderCode(createGender("2.16.840.1.113883.5.1", getPatientAdministrativeGenderCode()));
        coveredPartyAsPatientPerson.setBirthTime(TelusEclaimsUtil.createTS(getPatientDOB(), true));
        return coveredPartyAsPatientPerson;
    }
    
    /**
     * Classifies the invoice by its lines. Products only give CPINV, services only give CSINV, and
     * both give CSPINV. For example, two products and one service give CSPINV. With no lines at
     * all, the result is null.
     */
    private InvoiceType getInvoiceType(Collection<FICRMT600401CAComponent> components) {
        int products = 0;
        int services = 0;
        for (FICRMT600401CAComponent component : components) {
            // The code is read back from each built line and looked up again, so the count uses
            // the same Code objects that built the lines.
            String feeCode = component.getInvoiceElementDetail().getCode().getCode();
            feeCode = translateFeeCode(feeCode);
            Code code = getCodeMgmtService().getCode(feeCode);
            if (code.isProduct()) {
                products++;
            } else {
                services++;
            }
        }        
        // Any code that is not a product is counted as a service, including codes that are
        // neither.
        if (products > 0 && services == 0) {
            return InvoiceType.CPINV;
        } else if (services > 0 && products == 0) {
            return InvoiceType.CSINV;
        } else if (services > 0 && products > 0) {
            return InvoiceType.CSPINV;
        } else {                
            return null;
        }
    }

}
