/*
 * Turns one estimate, read through an EstimatePrintAdapter, into an outgoing NeCST request, and
 * turns the service's reply into a GatewaySubmissionResponse. getRequestPayload takes the OCF23
 * path when the estimate is in the pre-authorized framework and the OCF18 path otherwise. Each
 * path sorts the other funders into one MoH funder and up to two more. It then builds the FICR
 * message tree from the top down: basic info, receiver, sender, payment request, credit, and a
 * reason group that holds coverages and line groups. Next it marshals the OCF form into an
 * attachment element inside that tree, and last it marshals the whole tree. Factories, the DOM
 * document and the marshaller are all held statically by RequestHandlerUtilities, so every builder
 * here shares them. convertToTarget reads the first acknowledgement of the reply and reports
 * either its error details or the returned document number.
 */
package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.ApplicantSignatureTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.InjuriesAndSequelaeTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.NameType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OCF18;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OCF23;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OtherGoodsAndServices;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OtherInsuranceTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.PriorConditionType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.PriorConditionTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.ProviderSignatureTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.YesNoType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.YesNoUnknownNotEmployedType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.YesNoUnknownType;
import com.dordenia.server.gateway.hcai.generated.necst.CD;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT040203UV01NotificationParty;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT110200UV04Account;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT110200UV04Holder;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT110200UV04PayeeOrganization;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT110200UV04PayeeRole;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT150003UV03ContactParty;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT150003UV03Organization;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT150003UV03Person;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT240003UV02ServiceDeliveryLocation;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT290000BillableClinicalService;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT290000HealthCareProvider;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT290000Location;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT290000Performer;
import com.dordenia.server.gateway.hcai.generated.necst.CS;
import com.dordenia.server.gateway.hcai.generated.necst.ED;
import com.dordenia.server.gateway.hcai.generated.necst.EN;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN300204UV02;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN300204UV02MCAIMT700201UV01ControlActProcess;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN300204UV02MCAIMT700201UV01Subject2;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN610204UV02;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02Accident;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02CarrierRole;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02CoveredPartyAsPatient;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02CoveredPartyAsPatientPerson;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02HealthDocumentAttachment;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02Holder;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementComponent;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementCoverage;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementDetail;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementGroup;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementGroupAttachment;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementReason;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PaymentRequest;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PaymentRequestPayee;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PaymentRequestReason;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PolicyAccident;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PolicyBeneficiary;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PolicyHolder;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PolicyHolderPerson;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PolicyOrAccount;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PolicyUnderwriter;
import com.dordenia.server.gateway.hcai.generated.necst.II;
import com.dordenia.server.gateway.hcai.generated.necst.INT;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000100UV01Agent;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000100UV01Device;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000100UV01Organization;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000100UV01Receiver;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000100UV01Sender;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000300UV01Acknowledgement;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000300UV01AcknowledgementDetail;
import com.dordenia.server.gateway.hcai.generated.necst.MO;
import com.dordenia.server.gateway.hcai.generated.necst.RTOMOPQ;
import com.dordenia.server.gateway.hcai.generated.necst.RTOPQPQ;
import com.dordenia.server.gateway.hcai.generated.necst.TS;
import com.dordenia.server.gateway.hcai.generated.necst.XRoleClassPayeePolicyRelationship;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessageResponse;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Request handler for submitting one estimate. Its single field is the estimate adapter. Each
 * private builder adds one subtree to objects the caller passes in, so the toOCF18 and toOCF23
 * methods fix the order in which the message is assembled.
 */
public class SubmitEstimateRH implements IRequestHandler
{
    /**
     * Estimate to send, fixed at construction. getRequestPayload reads it on every call, so one
     * handler always sends the same estimate's data.
     */
    private EstimatePrintAdapter mAdapter;

    /**
     * Stores the adapter only; no message is built until getRequestPayload runs.
     */
    public SubmitEstimateRH(EstimatePrintAdapter adapter)
    {
        mAdapter = adapter;
    }

    /**
     * Maps the unmarshalled service reply to a GatewaySubmissionResponse. On any result code other
     * than "AA" it returns the collected error details. Otherwise it marks the response successful
     * and copies the first detail whose first location is "HCAI_Document_Number". The caller must
     * pass the SendNeCSTMessageResult produced for this handler's request, because both casts
     * below throw ClassCastException on any other type.
     */
    @Override
    public Object convertToTarget(Object unmarshalled)
    {
        SendNeCSTMessageResponse.SendNeCSTMessageResult messageResult =
            (SendNeCSTMessageResponse.SendNeCSTMessageResult) unmarshalled;
        // The reply body is held untyped in getAny, so it is cast to the FICRIN610204UV02 type
        // whose package getResponseClassPackage reports.
        FICRIN610204UV02 ficr = (FICRIN610204UV02) messageResult.getAny();

        GatewaySubmissionResponse invResp = new GatewaySubmissionResponse();
        // The agent name is set before either branch, so both the failure and the success
        // responses carry it.
        invResp.setEAgentName("HCAI");

        // First, extract an ACK from the ficr.
        List<MCCIMT000300UV01Acknowledgement> list = ficr.getAcknowledgement();
        // Only the first acknowledgement is read; any later ones are ignored. The reply must hold
        // at least one acknowledgement, or get(0) throws IndexOutOfBoundsException.
        MCCIMT000300UV01Acknowledgement ack = list.get(0);

        // Determine whether success or failure?
        String resultCode = ack.getTypeCode().getCode();
        List<MCCIMT000300UV01AcknowledgementDetail> ackDetailList = ack
        .getAcknowledgementDetail();
        // One iterator serves both branches below. Only one branch runs, so the details are walked
        // once.
        Iterator<MCCIMT000300UV01AcknowledgementDetail> detailIt =
            ackDetailList.iterator();

        // Any result code other than exactly "AA" is taken as failure; the comparison is
        // case-sensitive.
        if (resultCode.equals("AA") == false)
        {
            // Failure case. Collect the error details for the caller.
            List<GatewaySubmissionResponse.ErrorDetail> errorDetailList =
                new ArrayList<GatewaySubmissionResponse.ErrorDetail>();

            while (detailIt.hasNext())
            {
                MCCIMT000300UV01AcknowledgementDetail nextDetail =
                    detailIt.next();
                // Every detail becomes one ErrorDetail, whatever its type. The message text and
                // all of its locations are copied as they stand.
                List<String> errorLocs = nextDetail.getLocation();
                String errorMsg = nextDetail.getText();

                GatewaySubmissionResponse.ErrorDetail errorDetail =
                    new GatewaySubmissionResponse.ErrorDetail();
                errorDetail.setErrorMessage(errorMsg);

                // A detail with no locations yields a zero-length array rather than null.
                String locMsgs[] = errorLocs.toArray(new String[errorLocs
                    .size()]);
                errorDetail.setErrorLocation(locMsgs);

                errorDetailList.add(errorDetail);
            }

            // The details keep the order of the acknowledgement. If the acknowledgement has no
            // details, the caller gets an empty array plus the agent name.
            invResp.setDetails(errorDetailList.toArray(
                new GatewaySubmissionResponse.ErrorDetail[errorDetailList.size()]));

            return invResp;
        }

        // Success case.
        boolean foundValue = false;
        // The success flag is set before the search, so the submission counts as successful even
        // if no document number is found.
        invResp.setSubmissionSuccessful(true);

        // The loop stops at the first match, so a second document-number detail is never read.
        while (detailIt.hasNext() && (foundValue == false))
        {
            MCCIMT000300UV01AcknowledgementDetail nextDetail =
                detailIt.next();
            // Only the first location of each detail is compared. Every detail up to the match
            // must have at least one location, or get(0) throws.
            String dataType = nextDetail.getLocation().get(0);
            String dataValue = nextDetail.getText();

            // The match is case-sensitive. Details of any other type are skipped silently.
            if (dataType.equals("HCAI_Document_Number"))
            {
                invResp.setFunderAssignedDocumentNumber(dataValue);
                foundValue = true;
            }
        }

        return invResp;
    }

    /**
     * Returns the package of FICRIN610204UV02, the type convertToTarget casts the reply payload
     * to.
     */
    @Override
    public Package getResponseClassPackage()
    {
        return FICRIN610204UV02.class.getPackage();
    }

    /**
     * Builds the message for the stored estimate, sends it with a single sendNeCSTMessage call,
     * and wraps the raw result in a RequestResponse. convertToTarget later receives that result.
     * Any fault, JAXB, datatype, parser or persistence exception raised while building or sending
     * propagates to the caller unchanged.
     */
    @Override
    public RequestResponse getRequestPayload(IService service) throws
        IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage,
        JAXBException, DatatypeConfigurationException,
        ParserConfigurationException, PersistenceException
    {
        // A TRUE flag picks the OCF23 form and FALSE picks OCF18. The flag must be non-null,
        // because booleanValue is called on it directly.
        SendNeCSTMessage.NeCSTXml message = mAdapter
            .getIsPreAuthFramework().booleanValue() ? toOCF23(
                mAdapter) : toOCF18(mAdapter);

        SendNeCSTMessageResponse.SendNeCSTMessageResult result = service.sendNeCSTMessage(
            message);

        return new RequestResponse(result);
    }

    /**
     * Bundles the five common values of an invoice detail line into one call. Every argument is
     * stored as given, so null arguments leave those elements unset.
     */
    private FICRMT300401UV02InvoiceElementDetail createInvoiceElementDetail(
        II id, CD code, RTOPQPQ quantity, RTOMOPQ price, MO netAmt)
    {
        FICRMT300401UV02InvoiceElementDetail detail =
            RequestHandlerUtilities.mNecstFactory
            .createFICRMT300401UV02InvoiceElementDetail();

        detail.setId(id);
        detail.setCode(code);
        detail.setUnitQuantity(quantity);
        detail.setUnitPriceAmt(price);
        detail.setNetAmt(netAmt);

        return detail;
    }

    /**
     * Builds one extra coverage entry for a funder other than the primary auto funder. The
     * isFunderGovt flag chooses the root OIDs and policy code for the whole entry. The funder may
     * be null; then the entry still carries the patient's name and birth date, empty or "No"
     * identifiers, and no holder. The returned coverage is not attached here;
     * addCoverageInfoToReason appends it to the reason.
     */
    private FICRMT300401UV02InvoiceElementCoverage createCoverageForOtherFunder(
        EstimatePrintAdapter estimate, EstimatePrintAdapter.FunderAdapter funder,
        boolean isFunderGovt)
    {
        FICRMT300401UV02InvoiceElementCoverage coverage =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementCoverage();

        FICRMT300401UV02PolicyOrAccount policyOrAccount =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyOrAccount();
        // For a government funder the extension only says whether a funder exists: "Yes" for a
        // funder, "No" for null. For any other funder it is the policy ID, or "" when the funder
        // is null. For example, a null MoH funder yields extension "No" under the first root.
        policyOrAccount.setId(RequestHandlerUtilities
            .createII(isFunderGovt ? "2.16.840.1.113883.3.30.1.1.1"
                : "2.16.840.1.113883.3.30.1.1.2",
                isFunderGovt ? (funder == null ? "No" : "Yes")
                    : (funder == null ? "" : funder.getPolicyID())));
        // PUBLICPOL marks the government policy and EHCPOL marks any other. The root OID chosen
        // above always follows the same flag.
        policyOrAccount.setCode(RequestHandlerUtilities.createCS(isFunderGovt ? "PUBLICPOL"
            : "EHCPOL"));
        coverage.setPolicyOrAccount(policyOrAccount);

        FICRMT300401UV02PolicyBeneficiary beneficiary =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyBeneficiary();
        policyOrAccount.setBeneficiary(beneficiary);

        FICRMT300401UV02CoveredPartyAsPatient coveredPatient =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02CoveredPartyAsPatient();
        // The covered patient is identified by the funder's member ID, under the same root as the
        // policy, or by "" when there is no funder.
        coveredPatient.setId(RequestHandlerUtilities
            .createII(isFunderGovt ? "2.16.840.1.113883.3.30.1.1.1"
                : "2.16.840.1.113883.3.30.1.1.2",
                funder == null ? "" : funder.getMemberID()));
        beneficiary.setCoveredPartyAsPatient(coveredPatient);

        // The relationship code is never known for these coverages, so it carries only the NI null
        // flavor and no code value.
        CS nll = new CS();
        nll.getNullFlavor().add("NI");
        coveredPatient.setCode(nll);
        FICRMT300401UV02CoveredPartyAsPatientPerson coveredPerson =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02CoveredPartyAsPatientPerson();
        coveredPatient.setCoveredPartyAsPatientPerson(coveredPerson);
        // The name comes from the separate first, middle and last getters. addCoverageInfoToReason
        // instead reads a single EntityName.
        coveredPerson.getName().add(RequestHandlerUtilities.createPN(
            estimate.getPatientNameFirst(), estimate.getPatientNameMiddle(),
            estimate.getPatientNameLast()));
        coveredPerson.setBirthTime(RequestHandlerUtilities.createTS(estimate
            .getPatientDOB(), true));

        // Holder details exist only for a real funder. A null funder leaves the policy without a
        // holder element.
        if (funder != null)
        {
            FICRMT300401UV02Holder holder =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02Holder();

            policyOrAccount.setHolder(RequestHandlerUtilities
                .createJAXBElement("holder", FICRMT300401UV02Holder.class,
                    holder));

            FICRMT300401UV02PolicyHolder policyHolder =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02PolicyHolder();
            holder.setPolicyHolder(policyHolder);

            FICRMT300401UV02PolicyHolderPerson policyHolderPerson =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02PolicyHolderPerson();
            policyHolder.setPolicyHolderPerson(
                    RequestHandlerUtilities
                        .createJAXBElement("policyHolderPerson",
                            FICRMT300401UV02PolicyHolderPerson.class,
                            policyHolderPerson));

            // getPlanHolderName must not return null here, because its parts are read at once.
            EntityName phName = funder.getPlanHolderName();

            policyHolderPerson.setName(RequestHandlerUtilities.createPN(
                phName.getFirst(), phName.getMiddle(), phName.getLast()));

            policyHolderPerson.setBirthTime(RequestHandlerUtilities
                .createTS(funder == null ? null
                    : funder.getPlanHolderDOB(), true));

        }

        // An author carrier role is added even when the funder is null, so every coverage has an
        // underwriter.
        FICRMT300401UV02PolicyUnderwriter author =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyUnderwriter();
        policyOrAccount.setAuthor(author);

        FICRMT300401UV02CarrierRole carrierRole =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02CarrierRole();
        author.setCarrierRole(carrierRole);

        II authorId =
            RequestHandlerUtilities.createII(isFunderGovt ? "2.16.840.1.113883.3.30.1.1.1"
                : "2.16.840.1.113883.3.30.1.1.2",
                null);
        // The ID has no extension. The funder name goes into the assigning authority name, or ""
        // when there is no funder.
        authorId.setAssigningAuthorityName(funder == null ? ""
            : funder.getFunderName());
        carrierRole.setId(authorId);

        return coverage;
    }

    /**
     * Fills the fixed message header fields. Only the creation time changes between calls, because
     * it is read from the clock when the message is built.
     */
    private void addBasicInfoToFICR(FICRIN300204UV02 ficr)
    {
        ficr.setITSVersion("XML_1.0");
        ficr.setId(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.1.2", null));
        // The creation time is the moment of building, not of sending, so a delay before
        // sendNeCSTMessage is not reflected.
        ficr.setCreationTime(RequestHandlerUtilities.createTS(new Date(),
            false));
        // The interaction ID is a fixed string under the sender root and does not depend on which
        // OCF form is sent.
        ficr.setInteractionId(
            RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30.1.2",
                "FICR_IN600204UV02"));
        ficr.setProcessingCode(RequestHandlerUtilities.createCS("P"));
        ficr.setProcessingModeCode(RequestHandlerUtilities.createCS("P"));
        // The accept-ack code "AL" goes with the acknowledgement that convertToTarget later reads.
        ficr.setAcceptAckCode(RequestHandlerUtilities.createCS("AL"));
    }

    /**
     * Adds one receiver device whose agent organization names the funder through a notification
     * party. That party holds the branch, its two phone numbers and the adjuster's name.
     * estimate.getFunder() must be non-null, because it is read several times below.
     */
    private void addReceiverToFICR(FICRIN300204UV02 ficr,
        EstimatePrintAdapter estimate)
    {
        // The receiver is appended to the list, not set, so calling this method twice would give
        // the message two receivers. Each toOCF method calls it once.
        List<MCCIMT000100UV01Receiver> receiverList =
            ficr.getReceiver();
        MCCIMT000100UV01Receiver receiver =
            RequestHandlerUtilities.mNecstFactory
                .createMCCIMT000100UV01Receiver();
        receiverList.add(receiver);
        MCCIMT000100UV01Device receiverDevice =
            RequestHandlerUtilities.mNecstFactory
                .createMCCIMT000100UV01Device();
        receiver.setDevice(receiverDevice);
        receiverDevice.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.1.1", null));

        MCCIMT000100UV01Agent receiverAgent =
            RequestHandlerUtilities.mNecstFactory
                .createMCCIMT000100UV01Agent();
        receiverDevice.setAsAgent(RequestHandlerUtilities.createJAXBElement(
            "asAgent", MCCIMT000100UV01Agent.class, receiverAgent));

        MCCIMT000100UV01Organization repOrg =
            RequestHandlerUtilities.mNecstFactory
                .createMCCIMT000100UV01Organization();
        // The represented organization has no real ID of its own; the funder is named only through
        // its notification party.
        repOrg.getId().add(RequestHandlerUtilities
            .createII(null, null, "NI"));
        receiverAgent.setRepresentedOrganization(
            RequestHandlerUtilities.createJAXBElement(
                "representedOrganization",
                MCCIMT000100UV01Organization.class, repOrg, false));

        COCTMT040203UV01NotificationParty noteParty =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT040203UV01NotificationParty();
        // The notification party carries the funder's external ID, and the contact organization
        // below carries the branch's external ID, both under the same root.
        noteParty.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.2",
                estimate.getFunder().getFunderExternalID()));
        repOrg.setNotificationParty(RequestHandlerUtilities.createJAXBElement(
            "notificationParty", COCTMT040203UV01NotificationParty.class,
                noteParty));

        COCTMT150003UV03Organization contOrg =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT150003UV03Organization();
        contOrg.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.2",
                estimate.getFunder().getFunderBranchExternalID()));
        noteParty.setContactOrganization(RequestHandlerUtilities
            .createJAXBElement("contactOrganization",
                COCTMT150003UV03Organization.class, contOrg));
        COCTMT150003UV03ContactParty contOrgContParty =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT150003UV03ContactParty();
        contOrg.getContactParty().add(contOrgContParty);
        // Phone numbers are added in a fixed order, regular before fax. The position in the list
        // is what tells them apart.
        contOrgContParty.getTelecom().add(RequestHandlerUtilities
            .createTEL(estimate.getFunder().getAdjusterPhoneRegular()));
        contOrgContParty.getTelecom().add(RequestHandlerUtilities
            .createTEL(estimate.getFunder().getAdjusterPhoneFax()));
        COCTMT150003UV03Person contactPerson =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT150003UV03Person();
        EN contactPersonName =
            RequestHandlerUtilities.mNecstFactory.createEN();
        // The contact name parts are added in order, family name first and then given name.
        contactPersonName.getContent().add(RequestHandlerUtilities
            .createJAXBElement("family", String.class,
                estimate.getFunder().getAdjusterNameLast()));
        contactPersonName.getContent().add(RequestHandlerUtilities
            .createJAXBElement("given", String.class,
                estimate.getFunder().getAdjusterNameFirst()));
        contactPerson.getName().add(contactPersonName);
        contOrgContParty.setContactPerson(RequestHandlerUtilities
            .createJAXBElement("contactPerson",
                COCTMT150003UV03Person.class, contactPerson));

    }

    /**
     * Adds the sender device with a fixed ID. Its software name and version are read from
     * SoftwareProperties.getCurrent() each time a message is built.
     */
    private void addSenderToFICR(FICRIN300204UV02 ficr,
        EstimatePrintAdapter estimate)
    {
        MCCIMT000100UV01Sender sender =
            RequestHandlerUtilities.mNecstFactory
                .createMCCIMT000100UV01Sender();
        ficr.setSender(sender);

        MCCIMT000100UV01Device senderDevice =
            RequestHandlerUtilities.mNecstFactory
                .createMCCIMT000100UV01Device();
        senderDevice.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.1.2", null));

        // Both values come from the current SoftwareProperties at call time, so a message always
        // reports the software that built it.
        String name = SoftwareProperties.getCurrent()
            .getSoftwareName();
        String version = SoftwareProperties.getCurrent()
            .getSoftwareVersion();
        senderDevice.setSoftwareName(RequestHandlerUtilities.createSC(
            name, version));

        sender.setDevice(senderDevice);
    }

    /**
     * Creates the control act with its single subject and hangs the payment request under it. The
     * request is returned so that later builders can add credit and reason to the same object.
     */
    private FICRMT300401UV02PaymentRequest addPaymentRequestToFICR(
        FICRIN300204UV02 ficr, EstimatePrintAdapter estimate)
    {
        FICRIN300204UV02MCAIMT700201UV01ControlActProcess
            controlActProcess = RequestHandlerUtilities.mNecstFactory
            .createFICRIN300204UV02MCAIMT700201UV01ControlActProcess();
        // Mood code EVN marks the control act as an event; the same value is used for the billable
        // services further down.
        controlActProcess.setMoodCode("EVN");
        ficr.setControlActProcess(controlActProcess);

        FICRIN300204UV02MCAIMT700201UV01Subject2 subject =
            RequestHandlerUtilities.mNecstFactory
                .createFICRIN300204UV02MCAIMT700201UV01Subject2();
        controlActProcess.getSubject().add(subject);

        FICRMT300401UV02PaymentRequest paymentRequest =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PaymentRequest();

        // The request ID extension is the estimate's sequence number turned into a string, for
        // example 42 becomes "42".
        paymentRequest.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.3",
            // Sequence number.
            String.valueOf(estimate.getSequenceNumber())));

        // calculateEstimateAmount is called here and again in addReasonToPaymentRequest, so the
        // request and the reason group report the same figure only while that result stays stable.
        paymentRequest.setAmt(RequestHandlerUtilities
            .createMO(estimate.calculateEstimateAmount()));

        subject.setPaymentRequest(paymentRequest);

        return paymentRequest;
    }

    /**
     * Builds the payee chain credit, account, holder, payee role and organization. The provider is
     * named by the submitter's external ID and its billing name.
     */
    private void addCreditToPaymentRequest(
        FICRMT300401UV02PaymentRequest paymentRequest,
        EstimatePrintAdapter estimate)
    {

        FICRMT300401UV02PaymentRequestPayee payee =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PaymentRequestPayee();
        paymentRequest.setCredit(RequestHandlerUtilities
            .createJAXBElement("credit",
                FICRMT300401UV02PaymentRequestPayee.class,
                payee));

        COCTMT110200UV04Account payeeAccount =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT110200UV04Account();
        payee.setAccount(payeeAccount);

        COCTMT110200UV04Holder accountHolder =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT110200UV04Holder();
        payeeAccount.setHolder(accountHolder);
        COCTMT110200UV04PayeeRole payeeRole =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT110200UV04PayeeRole();
        // The payee role class is fixed to PROV for every submission.
        payeeRole.setClassCode(XRoleClassPayeePolicyRelationship.PROV);
        payeeRole.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            estimate.getSubmitterExternalID()));
        accountHolder.setPayeeRole(payeeRole);

        COCTMT110200UV04PayeeOrganization payeeOrg =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT110200UV04PayeeOrganization();
        // The payee organization name is the billing name as stored; it is not formatted here.
        payeeOrg.setName(RequestHandlerUtilities.createON(estimate
            .getBillingName()));
        payeeRole.setPayeeOrganization(RequestHandlerUtilities
            .createJAXBElement("payeeOrganization",
                COCTMT110200UV04PayeeOrganization.class, payeeOrg));
    }

    /**
     * Creates the top invoice group that every later builder adds to: coverages,
     * goods-and-services components, amounts, tax and the OCF attachment. Its ID has no extension.
     */
    private FICRMT300401UV02InvoiceElementGroup addReasonToPaymentRequest(FICRMT300401UV02PaymentRequest paymentRequest,
        EstimatePrintAdapter estimate)
    {
        FICRMT300401UV02PaymentRequestReason reason =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PaymentRequestReason();
        paymentRequest.setReasonOf(reason);
        FICRMT300401UV02InvoiceElementGroup invoiceElementGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        invoiceElementGroup.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            null));
        invoiceElementGroup.setCode(
            RequestHandlerUtilities.createCS("CSPINV"));
        // The net amount repeats calculateEstimateAmount, the same figure used as the payment
        // request amount.
        invoiceElementGroup.setNetAmt(RequestHandlerUtilities.createMO(estimate.calculateEstimateAmount()));
        reason.setInvoiceElementGroup(invoiceElementGroup);

        return invoiceElementGroup;
    }

    /**
     * Adds the primary auto coverage first, with patient, holder, carrier and accident details.
     * When the estimate lists any other funders it then appends a government coverage and up to
     * two private coverages. The primary funder comes from estimate.getFunder(), while the three
     * funder arguments come from the split in toOCF18 or toOCF23.
     */
    private void addCoverageInfoToReason(FICRMT300401UV02InvoiceElementGroup reason,
        EstimatePrintAdapter estimate, EstimatePrintAdapter.FunderAdapter mohFunder,
        EstimatePrintAdapter.FunderAdapter funder1, EstimatePrintAdapter.FunderAdapter funder2)
    {
        FICRMT300401UV02InvoiceElementCoverage coverage =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementCoverage();
        reason.getCoverage().add(coverage);

        // Fill in policy info.
        FICRMT300401UV02PolicyOrAccount policyOrAccount =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyOrAccount();
        // The policy ID is the primary funder's policy ID under the third root, and AUTOPOL marks
        // it as the auto policy.
        policyOrAccount.setId(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.3",
                estimate.getFunder().getPolicyID()));
        policyOrAccount.setCode(
            RequestHandlerUtilities.createCS("AUTOPOL"));
        coverage.setPolicyOrAccount(policyOrAccount);

        FICRMT300401UV02PolicyBeneficiary beneficiary =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyBeneficiary();
        policyOrAccount.setBeneficiary(beneficiary);

        FICRMT300401UV02CoveredPartyAsPatient coveredPatient =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02CoveredPartyAsPatient();
        // The covered patient of the primary policy is identified by the claim ID, not by a member
        // ID.
        coveredPatient.setId(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.3",
                estimate.getFunder().getClaimID()));
        beneficiary.setCoveredPartyAsPatient(coveredPatient);

        CS nll = new CS();
        // When the patient is the plan holder the relationship code is SELF. Otherwise only the
        // NASK null flavor is set and no code value is given.
        boolean patientIsPolicyHolder =
            estimate.getFunder().getIsPatientRelationshipToPlanHolderSelf();
        if (patientIsPolicyHolder)
        {
            nll.setCode("SELF");
        }
        else
        {
            nll.getNullFlavor().add("NASK");
        }
        coveredPatient.setCode(nll);

        FICRMT300401UV02CoveredPartyAsPatientPerson coveredPerson =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02CoveredPartyAsPatientPerson();
        EntityName patientName = estimate.getPatientName();
        coveredPerson.getName().add(RequestHandlerUtilities
            .createPN(patientName.getFirst(),
                patientName.getMiddle(), patientName.getLast()));
        // Gender is sent as "M" when getIsPatientMale is true and as "F" in every other case.
        coveredPerson.setAdministrativeGenderCode(
            RequestHandlerUtilities.createCS(
                estimate.getIsPatientMale() ? "M" : "F"));
        coveredPerson.setBirthTime(
            RequestHandlerUtilities.createTS(
                estimate.getPatientDOB(), true));
        // Two street lines are always passed, even when the second is empty, along with city,
        // province and postal code.
        coveredPerson.setAddr(RequestHandlerUtilities.createAD(
            new String[] {
                estimate.getPatientStreetAddress1(),
                estimate.getPatientStreetAddress2()
            },
            estimate.getPatientCity(), estimate.getPatientProvince(),
            estimate.getPatientPostalCode()));
        coveredPerson.setTelecom(
            RequestHandlerUtilities.createTEL(
                estimate.getPatientPhoneRegular()));
        coveredPatient.setCoveredPartyAsPatientPerson(coveredPerson);

        FICRMT300401UV02Holder holder =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02Holder();
        policyOrAccount.setHolder(RequestHandlerUtilities
            .createJAXBElement("holder",
                FICRMT300401UV02Holder.class,
                holder));

        FICRMT300401UV02PolicyHolder policyHolder =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyHolder();
        holder.setPolicyHolder(policyHolder);

        FICRMT300401UV02PolicyHolderPerson policyHolderPerson =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyHolderPerson();
        EntityName planHolderName =
            estimate.getFunder().getPlanHolderName();
        // When the patient is the holder, the holder name is sent as blank first and last parts
        // with a null middle part, so the plan holder name read above goes unused.
        if (patientIsPolicyHolder)
        {
            policyHolderPerson.setName(
                RequestHandlerUtilities.createPN("", null, ""));
        }
        else
        {
            policyHolderPerson.setName(RequestHandlerUtilities.createPN(
                planHolderName.getFirst(), planHolderName.getMiddle(),
                planHolderName.getLast()));
        }

        policyHolder.setPolicyHolderPerson(
                RequestHandlerUtilities.createJAXBElement(
                    "policyHolderPerson",
                    FICRMT300401UV02PolicyHolderPerson.class,
                    policyHolderPerson));

        // The policy holder's birth time is never sent for the primary policy; it always carries
        // the NASK null flavor.
        TS birthTimeTs = RequestHandlerUtilities.mNecstFactory.createTS();
        birthTimeTs.getNullFlavor().add("NASK");
        policyHolderPerson.setBirthTime(birthTimeTs);

        FICRMT300401UV02PolicyUnderwriter author =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyUnderwriter();
        policyOrAccount.setAuthor(author);

        FICRMT300401UV02CarrierRole carrierRole =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02CarrierRole();
        author.setCarrierRole(carrierRole);
        // The primary carrier is identified only by the root, with a null extension.
        II authorId =
            RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30.2", null);
        carrierRole.setId(authorId);

        FICRMT300401UV02PolicyAccident pertInfo =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02PolicyAccident();
        policyOrAccount.setPertinentInformation(
            RequestHandlerUtilities.createJAXBElement(
                "pertinentInformation",
                FICRMT300401UV02PolicyAccident.class, pertInfo));
        FICRMT300401UV02Accident accident =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02Accident();
        // The accident is always coded MVA and dated with the injury date.
        accident.setCode(RequestHandlerUtilities.createCS("MVA"));
        accident.setEffectiveTime(
            RequestHandlerUtilities.createTS(
                estimate.getInjuryDate(), true));

        pertInfo.setAccident(accident);

        // Other coverages are added only when the other-funders list is non-empty. The government
        // coverage is then always first, even when no funder was sorted as MoH, in which case it
        // is built from null.
        if (estimate.getOtherFunders().size() > 0)
        {
            reason.getCoverage().add(
                createCoverageForOtherFunder(estimate,
                    mohFunder, true));
            // funder2 is checked only inside the funder1 branch. The split in toOCF fills funder1
            // first, so funder2 is never set while funder1 is null.
            if (funder1 != null)
            {
                reason.getCoverage().add(
                    createCoverageForOtherFunder(estimate,
                        funder1, false));
                if (funder2 != null)
                {
                    reason.getCoverage().add(
                        createCoverageForOtherFunder(estimate,
                            funder2, false));
                }
            }
        }
    }

    /**
     * Adds the proposed goods-and-services group for OCF18. Its net amount is the sum of session
     * and other service amounts before tax, and its two child groups are filled by the session and
     * non-session builders in that order.
     */
    private void addProposedGoodsAndServicesToReason(FICRMT300401UV02InvoiceElementGroup reason,
        EstimatePrintAdapter estimate)
    {
        FICRMT300401UV02InvoiceElementComponent gasComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        reason.getComponent().add(gasComp);

        FICRMT300401UV02InvoiceElementGroup gasGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        gasGroup.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            "ProposedGoodsAndServices"));
        gasGroup.setCode(RequestHandlerUtilities.createCS("FININV"));

        // For example, sessions of 300.00 and other services of 75.50, both before tax, give a net
        // amount of 375.50.
        double totalAmt = estimate.getSessionServicesAmountExcludingTax() + estimate.getOtherServicesAmountExcludingTax();
        gasGroup.setNetAmt(RequestHandlerUtilities.createMO(totalAmt));
        gasComp.setInvoiceElementGroup(gasGroup);

        addSessionGASToGASGroup(gasGroup, estimate);
        addNonSessionGASToGASGroup(gasGroup, estimate);
    }

    /**
     * Adds a session group whose net amount is the sessions' total before tax. Each session
     * service gets its own group holding two components: a summary detail priced per service, then
     * a list of the service's procedures. Every procedure detail is completed by
     * addProcedureToCharge.
     */
    private void addSessionGASToGASGroup(FICRMT300401UV02InvoiceElementGroup gasGroup,
        EstimatePrintAdapter estimate)
    {
        // Session GAS.
        FICRMT300401UV02InvoiceElementComponent sessionGasComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        gasGroup.getComponent().add(sessionGasComp);

        FICRMT300401UV02InvoiceElementGroup sessionGasGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        sessionGasGroup.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            "SessionGoodsAndServices"));
        sessionGasGroup.setCode(RequestHandlerUtilities.createCS(null, "NI"));
        sessionGasGroup.setNetAmt(RequestHandlerUtilities.createMO(estimate.getSessionServicesAmountExcludingTax()));
        sessionGasComp.setInvoiceElementGroup(sessionGasGroup);

        // An empty list still leaves the session group in place, holding no components.
        List<EstimatePrintAdapter.ServiceAdapter> services = estimate.getSessionServices();
        for (EstimatePrintAdapter.ServiceAdapter service : services) {
            // Each session component gets a new INT with no value set, unlike the non-session
            // builder, which numbers its components from 1.
            FICRMT300401UV02InvoiceElementComponent sessionComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            // Sequence number might need to be updated here.
            sessionComp.setSequenceNumber(RequestHandlerUtilities.mNecstFactory.createINT());
            sessionGasGroup.getComponent().add(sessionComp);

            // Initialize the service measured info.
            FICRMT300401UV02InvoiceElementGroup sessionGroup =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementGroup();
            sessionGroup.getId().add(RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30.3",
                "Session"));
            sessionGroup.setCode(RequestHandlerUtilities.createCS(null, "NI"));
            // The session net is the per-service price times the volume, for example 40.00 × 3 =
            // 120.00.
            sessionGroup.setNetAmt(RequestHandlerUtilities.createMO(service.getAmountPerServiceExcludingTax() * service.getVolume()));
            sessionComp.setInvoiceElementGroup(sessionGroup);

            // Fill in the repeatables for the Invoice Element Summaries.
            // Summary = Session in Invoice's Jargon.
            FICRMT300401UV02InvoiceElementComponent summaryComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            sessionGroup.getComponent().add(summaryComp);

            // The summary line has quantity 1 in unit "SN", the per-service price as unit price,
            // and price times volume as net. Its ID is the service's external ID.
            FICRMT300401UV02InvoiceElementDetail summaryDetail =
                createInvoiceElementDetail(
                    RequestHandlerUtilities.createII(
                        "2.16.840.1.113883.3.30.3",
                        String.valueOf(
                            service.getExternalServiceID())),
                    RequestHandlerUtilities.createCD(null, "NI"),
                    RequestHandlerUtilities.createRTOPQPQ(1.0, "SN"),
                    RequestHandlerUtilities.createRTOMOPQ(service.getAmountPerServiceExcludingTax()),
                    RequestHandlerUtilities.createMO(service.getAmountPerServiceExcludingTax() * service.getVolume()));
            // The FST flag is true whenever the service has any tax per service above zero. PST is
            // always false, because all tax is reported as FST.
            summaryDetail.setFstInd(RequestHandlerUtilities.createBL(service.getAmountOfTaxPerService() > 0));
            summaryDetail.setPstInd(RequestHandlerUtilities.createBL(false));
            // The factor number is the volume turned into a string, so a volume of 3 is sent as
            // "3".
            summaryDetail.setFactorNumber(RequestHandlerUtilities.createREAL(String.valueOf(service.getVolume())));
            summaryComp.setInvoiceElementDetail(summaryDetail);

            FICRMT300401UV02InvoiceElementReason summaryReason =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementReason();
            summaryDetail.getReasonOf().add(summaryReason);

            // The fee code comes from the service and has its dots removed. A code such as
            // "A.XX.OT" would become "AXXOT" only if getFeeCodeWithoutDots drops every dot.
            String feeCode = RequestHandlerUtilities.getFeeCode(service);
            feeCode = translateFeeCode(feeCode, true);
            CD code = RequestHandlerUtilities.createCD(feeCode);
            // Only the two catch-all codes AXXOT and GXX99, compared without regard to case, get a
            // display name, taken from the procedure code description.
            if ("AXXOT".equalsIgnoreCase(feeCode) || "GXX99"
                .equalsIgnoreCase(feeCode)) {
                code.setDisplayName(
                    service.getProcedureCodeDescription());
            }
            COCTMT290000BillableClinicalService summaryBCS =
                RequestHandlerUtilities.mNecstFactory
                    .createCOCTMT290000BillableClinicalService();
            summaryBCS.setCode(code);
            summaryBCS.setMoodCode("EVN");
            // The billable service's effective time is built from "NA" rather than from a date.
            summaryBCS.setEffectiveTime(RequestHandlerUtilities
                .createIVLTS("NA"));
            summaryReason.setBillableClinicalService(
                RequestHandlerUtilities.createJAXBElement(
                    "billableClinicalService",
                    COCTMT290000BillableClinicalService.class,
                    summaryBCS));

            COCTMT290000Location summaryLoc =
                RequestHandlerUtilities.mNecstFactory
                    .createCOCTMT290000Location();
            summaryBCS.setLocation(summaryLoc);
            COCTMT240003UV02ServiceDeliveryLocation summaryLoc2 =
                RequestHandlerUtilities.mNecstFactory
                    .createCOCTMT240003UV02ServiceDeliveryLocation();
            // The service delivery location carries only the NI null flavor, with no ID value.
            summaryLoc2.getId().add(RequestHandlerUtilities
                .createII(null, null, "NI"));
            summaryLoc.setServiceDeliveryLocation(summaryLoc2);

            // Now fill in the procedures.
            FICRMT300401UV02InvoiceElementComponent procListComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            // The procedure list is the second component of the session group, after the summary.
            sessionGroup.getComponent().add(procListComp);
            FICRMT300401UV02InvoiceElementGroup procListGroup =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementGroup();
            procListGroup.getId().add(RequestHandlerUtilities.createII(
                "2.16.840.1.113883.3.30.3", "SessionData"));
            procListGroup.setCode(
                RequestHandlerUtilities.createCS(null, "NI"));
            // The procedure list group's net amount is built from an empty string, not from a sum
            // of its procedures.
            procListGroup.setNetAmt(
                RequestHandlerUtilities.createMO(""));
            procListComp.setInvoiceElementGroup(procListGroup);

            List<EstimatePrintAdapter.ProcedureAdapter> procedures =
                service.getProcedures();
            for (EstimatePrintAdapter.ProcedureAdapter procedure : procedures) {
                FICRMT300401UV02InvoiceElementComponent procComp =
                    RequestHandlerUtilities.mNecstFactory
                        .createFICRMT300401UV02InvoiceElementComponent();
                procListGroup.getComponent().add(procComp);
                // Each procedure line takes its quantity and unit from the procedure. Its net
                // amount is the unit price alone, not multiplied by quantity or volume, so unit
                // price 20.00 with quantity 2 still gives net 20.00.
                FICRMT300401UV02InvoiceElementDetail procDetail =
                    createInvoiceElementDetail(
                        RequestHandlerUtilities.createII(
                            "2.16.840.1.113883.3.30.3",
                            String.valueOf(
                                procedure.getExternalProcedureID())),
                    RequestHandlerUtilities.createCD(null, "NI"),
                    RequestHandlerUtilities.createRTOPQPQ(
                        procedure.getQuantity(),
                        procedure.getMeasureTypeAbbr()),
                    RequestHandlerUtilities.createRTOMOPQ(
                        procedure.getUnitPrice()),
                    RequestHandlerUtilities.createMO(
                        procedure.getUnitPrice().doubleValue()));
                // Here the FST flag depends on whether the procedure's tax list is non-empty, not
                // on a tax amount.
                procDetail.setFstInd(
                    RequestHandlerUtilities.createBL(
                        procedure.getTaxes().size() > 0));
                procDetail.setPstInd(
                    RequestHandlerUtilities.createBL(false));
                // The factor number is the parent service's volume, not the procedure's quantity.
                procDetail.setFactorNumber(RequestHandlerUtilities.createREAL(String.valueOf(service.getVolume())));

                procComp.setInvoiceElementDetail(procDetail);

                addProcedureToCharge(procDetail, procedure);
            }
        }
    }

    /**
     * Adds a non-session group whose net amount is the other services' total before tax. It holds
     * one detail per service, numbered from 1 in list order. Only the first procedure of each
     * service is read.
     */
    private void addNonSessionGASToGASGroup(FICRMT300401UV02InvoiceElementGroup gasGroup,
        EstimatePrintAdapter estimate)
    {
        // Non-Session GAS.
        FICRMT300401UV02InvoiceElementComponent nonSessionGasComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        gasGroup.getComponent().add(nonSessionGasComp);

        FICRMT300401UV02InvoiceElementGroup nonSessionGasGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        nonSessionGasGroup.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            "NonSessionGoodsAndServices"));
        nonSessionGasGroup.setCode(RequestHandlerUtilities.createCS(null, "NI"));
        nonSessionGasGroup.setNetAmt(RequestHandlerUtilities.createMO(estimate.getOtherServicesAmountExcludingTax()));
        nonSessionGasComp.setInvoiceElementGroup(nonSessionGasGroup);

        List<EstimatePrintAdapter.ServiceAdapter> services = estimate.getOtherServices();
        // The counter is local, so numbering restarts at 1 in every call.
        long serviceCount = 0;
        // Each service must have at least one procedure, or get(0) throws. Any later procedures
        // are not sent.
        for (EstimatePrintAdapter.ServiceAdapter service : services) {
            FICRMT300401UV02InvoiceElementComponent nonSessionComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            INT seqNum =
                RequestHandlerUtilities.mNecstFactory.createINT();
            // The counter is incremented before use, so three services get sequence numbers 1, 2
            // and 3.
            seqNum.setValue(BigInteger.valueOf(++serviceCount));
            nonSessionComp.setSequenceNumber(seqNum);
            // Initialize the service measured info.
            nonSessionGasGroup.getComponent().add(nonSessionComp);
            // Fill in detail.
            EstimatePrintAdapter.ProcedureAdapter procedure = service.getProcedures().get(0);
            // The line ID is the service's external ID, while quantity, unit and price come from
            // its first procedure. The net is the unit price times the volume's int value, for
            // example 25.50 × 2 = 51.00.
            FICRMT300401UV02InvoiceElementDetail procDetail =
                createInvoiceElementDetail(
                    RequestHandlerUtilities.createII(
                        "2.16.840.1.113883.3.30.3",
                        String.valueOf(service
                            .getExternalServiceID())),
                    RequestHandlerUtilities.createCD(null, "NI"),
                    RequestHandlerUtilities.createRTOPQPQ(procedure.getQuantity(), procedure.getMeasureTypeAbbr()),
                    RequestHandlerUtilities.createRTOMOPQ(procedure.getUnitPrice()),
                    RequestHandlerUtilities.createMO(
                        procedure.getUnitPrice().doubleValue()
                            * service.getVolume().intValue()));
            // As with session procedures, FST is flagged when the procedure has any tax entries,
            // and PST is always false.
            procDetail.setFstInd(RequestHandlerUtilities.createBL(procedure.getTaxes().size() > 0));
            procDetail.setPstInd(RequestHandlerUtilities.createBL(false));
            procDetail.setFactorNumber(RequestHandlerUtilities.createREAL(String.valueOf(service.getVolume())));
            nonSessionComp.setInvoiceElementDetail(procDetail);
            // The same procedure also supplies the fee code, modifier and provider of this line's
            // billable service.
            addProcedureToCharge(procDetail, procedure);
        }
    }

    /**
     * Builds the goods-and-services group for the OCF23 path. It adds one charge per other service
     * and sets the group's net amount from a running total only after the loop. Each service must
     * have at least one procedure, and only the first one is read.
     */
    private void addOtherGoodsAndServicesToReason(FICRMT300401UV02InvoiceElementGroup reason, EstimatePrintAdapter invoice)
    {
        FICRMT300401UV02InvoiceElementComponent gasComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        reason.getComponent().add(gasComp);
        FICRMT300401UV02InvoiceElementGroup gasGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        gasGroup.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.3",
                "OtherGoodsAndServices"));
        // This group uses code CSPINV, like the top reason group, where the OCF18 groups use
        // FININV.
        gasGroup.setCode(RequestHandlerUtilities.createCS("CSPINV"));
        gasComp.setInvoiceElementGroup(gasGroup);

        double totalServiceAmount = 0;
        List<EstimatePrintAdapter.ServiceAdapter> services =
            invoice.getOtherServices();
        for (EstimatePrintAdapter.ServiceAdapter service : services)
        {
            EstimatePrintAdapter.ProcedureAdapter proc =
                service.getProcedures().get(0);
            FICRMT300401UV02InvoiceElementComponent chargeComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            // The sequence number is the service's internal ID, not a position count.
            // getInternalServiceIDInteger must be non-null for longValue.
            chargeComp.setSequenceNumber(
                RequestHandlerUtilities.createINT(
                    service.getInternalServiceIDInteger().longValue()));
            gasGroup.getComponent().add(chargeComp);
            // The charge takes its quantity and unit from the procedure but its price from the
            // service. Its code carries only the NA null flavor.
            FICRMT300401UV02InvoiceElementDetail chargeDetail =
                createInvoiceElementDetail(
                    RequestHandlerUtilities.createII(
                        "2.16.840.1.113883.3.30.3",
                        String.valueOf(service
                            .getExternalServiceID())),
                    RequestHandlerUtilities.createCD(null, "NA"),
                    RequestHandlerUtilities.createRTOPQPQ(
                        proc.getQuantity(),
                        proc.getMeasureTypeAbbr()),
                    RequestHandlerUtilities.createRTOMOPQ(
                        service.getAmountPerServiceExcludingTax()),
                    RequestHandlerUtilities.createMO(
                        service.getAmountPerServiceExcludingTax()
                            * service.getVolume().intValue()));
            // The factor is the volume's int value, so a volume of 2 is sent as "2".
            chargeDetail.setFactorNumber(
                    RequestHandlerUtilities.createREAL(String.valueOf(service.getVolume().intValue())));
            chargeComp.setInvoiceElementDetail(chargeDetail);

            chargeDetail.setFstInd(
                    RequestHandlerUtilities.createBL(
                        service.getAmountOfTaxPerService() > 0));

            chargeDetail.setPstInd(
                    RequestHandlerUtilities.createBL(false));

            // The same first procedure supplies the billable service details.
            addProcedureToCharge(chargeDetail, proc);
            // Add to the total amount.
            totalServiceAmount +=
                service.getAmountPerServiceExcludingTax()
                * service.getVolume().intValue();
        }

        // The net amount equals the sum of the per-line nets, for example 30.00 × 2 + 15.00 × 1 =
        // 75.00. With no services it is 0.0.
        gasGroup.setNetAmt(RequestHandlerUtilities.createMO(totalServiceAmount));
    }

    /**
     * Attaches a reason to a charge line: a billable service coded with the procedure's dot-free
     * fee code, its first modifier, the rendering provider and a location with a null ID. Each of
     * the three goods-and-services builders ends every line with this call.
     */
    private void addProcedureToCharge(
            FICRMT300401UV02InvoiceElementDetail chargeDetail,
            EstimatePrintAdapter.ProcedureAdapter proc)
    {
        FICRMT300401UV02InvoiceElementReason procReason =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementReason();
        // code/reason
        chargeDetail.getReasonOf().add(procReason);
        COCTMT290000BillableClinicalService service =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT290000BillableClinicalService();
        service.setMoodCode("EVN");
        service.setEffectiveTime(RequestHandlerUtilities.createIVLTS("NA"));
        procReason.setBillableClinicalService(RequestHandlerUtilities
            .createJAXBElement("billableClinicalService",
                COCTMT290000BillableClinicalService.class, service));
        // The fee code is read from the procedure, where the session summary reads it from the
        // service.
        String feeCode = RequestHandlerUtilities.getFeeCode(proc);
        feeCode = translateFeeCode(feeCode, true);
        CD code = RequestHandlerUtilities.createCD(feeCode);
        // For the catch-all codes the display name is the service code description, while the
        // session summary uses the procedure code description.
        if ("AXXOT".equalsIgnoreCase(feeCode) ||
                "GXX99".equalsIgnoreCase(feeCode))
        {
            code.setDisplayName(proc.getServiceCodeDescription());
        }
        // Only the first modifier code becomes a qualifier; any others are dropped, and with none
        // the code has no qualifier.
        if (proc.getProcedureModCodes().size() > 0)
        {
            code.getQualifier().add(RequestHandlerUtilities.createCR(
                    proc.getProcedureModCodes().get(0)));
        }
        service.setCode(code);
        COCTMT290000Performer performer =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT290000Performer();
        service.setPerformer(RequestHandlerUtilities.createJAXBElement(
                "performer",
                COCTMT290000Performer.class, performer));
        COCTMT290000HealthCareProvider provider =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT290000HealthCareProvider();
        // The provider is identified by the rendering provider's funder-assigned ID and coded by
        // the provider type abbreviation.
        provider.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.3",
                proc.getRenderingProviderFunderAssignedID()));
        provider.setCode(RequestHandlerUtilities.createCE(
                proc.getRenderingProviderTypeAbbr()));
        performer.setHealthCareProvider(provider);
        COCTMT290000Location loc =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT290000Location();
        service.setLocation(loc);
        COCTMT240003UV02ServiceDeliveryLocation servLoc =
            RequestHandlerUtilities.mNecstFactory
                .createCOCTMT240003UV02ServiceDeliveryLocation();
        // As in the session summary, the delivery location has only the NI null flavor.
        servLoc.getId().add(RequestHandlerUtilities
            .createII(null, null, "NI"));
        loc.setServiceDeliveryLocation(servLoc);
    }

    /**
     * Adds, for OCF18, the amounts other insurers cover, as negatives. One MoH line and one line
     * combining both private funders are always present, each defaulting to net 0.0 when no such
     * funder exists. The group's net amount is the negated total of all other funders, taken from
     * the estimate rather than summed from the two lines.
     */
    private void addOtherInsuranceAmountsToReason(FICRMT300401UV02InvoiceElementGroup reason,
        EstimatePrintAdapter estimate, EstimatePrintAdapter.FunderAdapter mohFunder,
        EstimatePrintAdapter.FunderAdapter funder1, EstimatePrintAdapter.FunderAdapter funder2)
    {
        FICRMT300401UV02InvoiceElementComponent otherInsureComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        reason.getComponent().add(otherInsureComp);

        FICRMT300401UV02InvoiceElementGroup otherInsureGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        otherInsureGroup.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            "OtherInsuranceAmounts"));
        otherInsureGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
        otherInsureComp.setInvoiceElementGroup(otherInsureGroup);

        // For example, other funders totalling 150.00 before tax plus 13.00 tax give a total of
        // 163.00, sent as -163.00.
        double total =
            estimate.getOtherFundersAmountExcludingTax() + estimate.getOtherFundersAmountOfTax();
        otherInsureGroup.setNetAmt(RequestHandlerUtilities.createMO(-total));

        FICRMT300401UV02InvoiceElementComponent mohFunderComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        otherInsureGroup.getComponent().add(mohFunderComp);

        FICRMT300401UV02InvoiceElementDetail mohFunderDetail =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementDetail();
        // The MoH line is always added. Without a MoH funder it has no quantity or price and its
        // net stays 0.0.
        mohFunderDetail.setId(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3", "MOH"));
        mohFunderDetail.setCode(RequestHandlerUtilities.createCD("FININV"));
        mohFunderDetail.setNetAmt(RequestHandlerUtilities.createMO(0.0));
        mohFunderComp.setInvoiceElementDetail(mohFunderDetail);

        if (mohFunder != null)
        {
            // The amount is the negated sum of the funder's pre-tax amount and tax, for example
            // -(80.00 + 0.00) = -80.00. It is used as both unit price and net, with quantity 1.
            double amount =
                    -mohFunder.getAmountExcludingTax() - mohFunder.getAmountOfTax();

            mohFunderDetail.setUnitQuantity(RequestHandlerUtilities.createRTOPQPQ(1.0, null));
            mohFunderDetail.setUnitPriceAmt(RequestHandlerUtilities.createRTOMOPQ(amount));
            mohFunderDetail.setNetAmt(RequestHandlerUtilities.createMO(amount));
        }

        FICRMT300401UV02InvoiceElementComponent privateFundersComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
        otherInsureGroup.getComponent().add(privateFundersComp);

        FICRMT300401UV02InvoiceElementDetail privateFundersDetail =
            RequestHandlerUtilities.mNecstFactory.createFICRMT300401UV02InvoiceElementDetail();
        privateFundersDetail.setId(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3", "OtherInsurers"));
        privateFundersDetail.setCode(RequestHandlerUtilities.createCD("FININV"));
        privateFundersDetail.setNetAmt(RequestHandlerUtilities.createMO(0.0));
        privateFundersComp.setInvoiceElementDetail(privateFundersDetail);

        // Private funders share one line, and it is only filled when funder1 exists.
        if (funder1 != null)
        {
            double amount =
                    -funder1.getAmountExcludingTax() - funder1.getAmountOfTax();
            // funder2 is added to the same negative amount. For example, funder1 with 100.00 +
            // 13.00 and funder2 with 50.00 + 0.00 give -163.00.
            if (funder2 != null)
            {
                amount +=
                        -funder2.getAmountExcludingTax() - funder2
                            .getAmountOfTax();
            }

            privateFundersDetail.setUnitQuantity(RequestHandlerUtilities.createRTOPQPQ(1.0, null));
            privateFundersDetail.setUnitPriceAmt(RequestHandlerUtilities.createRTOMOPQ(amount));
            privateFundersDetail.setNetAmt(RequestHandlerUtilities.createMO(amount));
        }
    }

    /**
     * Adds the tax-and-interest group for OCF18. It has three detail lines: FST carries all of the
     * session and other-service tax, while PST and interest are always zero. The assert on the
     * pre-auth flag runs only when assertions are enabled. toOCF18 is the only caller, and
     * getRequestPayload calls toOCF18 only when the flag is false.
     */
    private void addTaxAndInterestChargesToReason(FICRMT300401UV02InvoiceElementGroup reason,
        EstimatePrintAdapter estimate)
    {
        FICRMT300401UV02InvoiceElementComponent taiComp =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementComponent();
        reason.getComponent().add(taiComp);

        FICRMT300401UV02InvoiceElementGroup taiElementGroup =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroup();
        taiComp.setInvoiceElementGroup(taiElementGroup);
        taiElementGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
        taiElementGroup.getId().add(RequestHandlerUtilities.createII(
            "2.16.840.1.113883.3.30.3",
            "TaxesAndInterest"));

        // 1. TAX.
        assert (estimate.getIsPreAuthFramework() == false);

        // All tax is reported as FST; PST is always zero.
        double taxAmount =
            estimate.getSessionServicesAmountOfTax() + estimate.getOtherServicesAmountOfTax();

        // The group net is the sum of both tax amounts, for example 5.20 + 1.30 = 6.50. The FST
        // line below carries the same figure.
        taiElementGroup.setNetAmt(RequestHandlerUtilities.createMO(taxAmount));
        // FST.
        {
            // Repeatables.
            FICRMT300401UV02InvoiceElementComponent taiFstElementComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            taiElementGroup.getComponent().add(taiFstElementComp);

            // Each tax line has quantity 1 in unit "gd", and its unit price equals its net. The ID
            // has only the root.
            FICRMT300401UV02InvoiceElementDetail taiFstElementDetail =
                createInvoiceElementDetail(RequestHandlerUtilities.createII(
                    "2.16.840.1.113883.3.30.3", null),
                    RequestHandlerUtilities.createCD("FST"),
                    RequestHandlerUtilities.createRTOPQPQ(1.0, "gd"),
                    RequestHandlerUtilities.createRTOMOPQ(taxAmount),
                    RequestHandlerUtilities.createMO(taxAmount));

            taiFstElementComp.setInvoiceElementDetail(taiFstElementDetail);
        }

        // PST.
        {
            // Repeatables.
            FICRMT300401UV02InvoiceElementComponent taiPstElementComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            taiElementGroup.getComponent().add(taiPstElementComp);

            // PST is always zero, matching the PST flags set to false on every charge line.
            FICRMT300401UV02InvoiceElementDetail taiPstElementDetail =
                createInvoiceElementDetail(RequestHandlerUtilities.createII(
                    "2.16.840.1.113883.3.30.3", null),
                    RequestHandlerUtilities.createCD("PST"),
                    RequestHandlerUtilities.createRTOPQPQ(1.0, "gd"),
                    RequestHandlerUtilities.createRTOMOPQ(0.0),
                    RequestHandlerUtilities.createMO(0.0));

            taiPstElementComp.setInvoiceElementDetail(taiPstElementDetail);
        }

        // 2. Interest.
        {
            // Repeatables.
            FICRMT300401UV02InvoiceElementComponent interestElementComp =
                RequestHandlerUtilities.mNecstFactory
                    .createFICRMT300401UV02InvoiceElementComponent();
            taiElementGroup.getComponent().add(interestElementComp);

            // Interest is always sent as a zero line so that the group always has three
            // components.
            FICRMT300401UV02InvoiceElementDetail interestElementDetail =
                createInvoiceElementDetail(RequestHandlerUtilities.createII(
                    "2.16.840.1.113883.3.30.3", null),
                    RequestHandlerUtilities.createCD("INTEREST"),
                    RequestHandlerUtilities.createRTOPQPQ(1.0, "gd"),
                    RequestHandlerUtilities.createRTOMOPQ(0.0),
                    RequestHandlerUtilities.createMO(0.0));

            interestElementComp.setInvoiceElementDetail(interestElementDetail);
        }
    }

    /**
     * Adds an attachment to the reason, with media type text/xml, whose inline data is a new empty
     * "P" element from the shared DOM document. The element is returned so the caller can marshal
     * the OCF form into it. The funder arguments are not read here.
     */
    private Element addHCAIAttachmentContainerToReason(FICRMT300401UV02InvoiceElementGroup reason,
        EstimatePrintAdapter estimate, EstimatePrintAdapter.FunderAdapter mohFunder,
        EstimatePrintAdapter.FunderAdapter funder1, EstimatePrintAdapter.FunderAdapter funder2)
        throws JAXBException, DatatypeConfigurationException
    {
        FICRMT300401UV02InvoiceElementGroupAttachment groupAttachment =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02InvoiceElementGroupAttachment();
        reason.getPertinentInformation1().add(groupAttachment);

        FICRMT300401UV02HealthDocumentAttachment attachment =
            RequestHandlerUtilities.mNecstFactory
                .createFICRMT300401UV02HealthDocumentAttachment();
        attachment.getId().add(RequestHandlerUtilities
            .createII("2.16.840.1.113883.3.30.3",
                null));
        // The attachment code is built from null, and the ID has only the root.
        attachment.setCode(RequestHandlerUtilities.createCS(null));
        groupAttachment.setHealthDocumentAttachment(attachment);

        ED valueED = RequestHandlerUtilities.mNecstFactory.createED();
        valueED.setMediaType("text/xml");
        attachment.setValue(valueED);

        // Create a node that will hold the OCF attachment.
        Element e = RequestHandlerUtilities.domDoc.createElement("P");
        // The element is stored in the ED before anything is marshalled into it, so content added
        // later still shows up when the FICR tree is marshalled.
        valueED.setInlineData(e);

        return e;
    }

    /**
     * Fills an OCF18 form from the estimate: practitioner signature and registry IDs, other
     * insurance, injury codes, prior and concurrent conditions, activity limits, goals, barriers,
     * proposed goods and services, and the applicant's signature. Most yes/no fields are
     * tri-state, with a null Boolean mapped to UNKNOWN. The funder arguments are not read.
     */
    private OCF18 createOCF18Attachment(
            EstimatePrintAdapter estimate, EstimatePrintAdapter.FunderAdapter mohFunder,
            EstimatePrintAdapter.FunderAdapter funder1, EstimatePrintAdapter.FunderAdapter funder2)
        throws DatatypeConfigurationException
    {
        OCF18 ocf18 = RequestHandlerUtilities.mMessageFactory.createOCF18();

        // These two answers are fixed for every OCF18: no other practitioner, and the regulated
        // practitioner is the same one.
        ocf18.setIsOtherHealthPractitioner(YesNoType.NO);

        ocf18.setIsRHPSameAsHealthPractitioner(YesNoType.YES);

        ocf18.setAdditionalComments(estimate.getMessage());

        ocf18.setAttachmentsBeingSent(estimate.getIsAttachmentsBeingSent() ? YesNoType.YES : YesNoType.NO);

        // The form version comes from RequestHandlerUtilities, not from the estimate.
        ocf18.setOCFVersion(RequestHandlerUtilities.getOCF18Version());

        ocf18.setPatientKey(String.valueOf(estimate.getPatientKeyID()));

        OCF18.HeaderA header = RequestHandlerUtilities.mMessageFactory.createOCF18HeaderA();
        ocf18.setHeader(header);


        ProviderSignatureTypeOptional proSigType =
            RequestHandlerUtilities.mMessageFactory.createProviderSignatureTypeOptional();

        Date proSigDate = estimate.getManagingProviderSignatureOnFileDate();

        // Without a signature date the form says "No" and leaves the signing date unset. With one
        // it says "Yes" and formats the date as year-month-day.
        if (proSigDate == null)
        {
            proSigType.setIsSignatureOnFile("No");
        }
        else
        {
            proSigType.setIsSignatureOnFile("Yes");
            proSigType.setDateSigned(
                RequestHandlerUtilities.createDateYYYYMMDD(proSigDate));
        }

        // If the setter throws NumberFormatException or NullPointerException, the facility
        // registry ID falls back to "0".
        try
        {
            proSigType.setFacilityRegistryID(
                    estimate.getSubmitterExternalID());
        }
        catch (NumberFormatException err)
        {
            proSigType.setFacilityRegistryID("0");
        }
        catch (NullPointerException err)
        {
            proSigType.setFacilityRegistryID("0");
        }

        // If the provider type is rejected with IllegalArgumentException or is null, the
        // occupation is set to null instead.
        try {
            proSigType.setOccupation(estimate.getManagingProviderTypeAbbr());
        } catch (IllegalArgumentException err) {
            proSigType.setOccupation(null);
        } catch (NullPointerException err) {
            proSigType.setOccupation(null);
        } 

        // The provider registry ID uses the same fallback to "0" on either exception.
        try
        {
            proSigType.setProviderRegistryID(
                estimate.getManagingProviderFunderAssignedID());
        }
        catch (NumberFormatException err)
        {
            proSigType.setProviderRegistryID("0");
        }
        catch (NullPointerException err)
        {
            proSigType.setProviderRegistryID("0");
        }

        ocf18.setHealthPractitioner(proSigType);

        OtherInsuranceTypeOptional otherIns =
            RequestHandlerUtilities.mMessageFactory
                .createOtherInsuranceTypeOptional();
        // Other insurance is YES whenever the estimate lists at least one other funder, whether or
        // not any of them is MoH.
        otherIns.setIsThereOtherInsuranceCoverage(
            estimate.getOtherFunders().size() > 0
                ? YesNoType.YES : YesNoType.NO);
        ocf18.setOtherInsurance(otherIns);

        InjuriesAndSequelaeTypeOptional injuriesAndSequelaeType =
            RequestHandlerUtilities.mMessageFactory
                .createInjuriesAndSequelaeTypeOptional();

        // One injury entry is made per ICD code, in list order. An empty list still sends an empty
        // injuries element.
        for(String injuryCode : estimate.getTreatmentPlanIcdCodes())
        {
            InjuriesAndSequelaeTypeOptional.Injury injury =
                RequestHandlerUtilities.mMessageFactory
                    .createInjuriesAndSequelaeTypeOptionalInjury();

            injury.setCode(injuryCode);
            injuriesAndSequelaeType.getInjury().add(injury);
        }

        ocf18.setInjuriesAndSequelae(injuriesAndSequelaeType);

        OCF18.PriorAndConcurrentConditions conditions =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PriorAndConcurrentConditions();
        PriorConditionType prior =
            RequestHandlerUtilities.mMessageFactory
                .createPriorConditionType();
        // A null prior-condition answer gives UNKNOWN and TRUE gives YES with an explanation. Only
        // the YES case adds the investigation-or-treatment subsection.
        Boolean isPriorCondition =
            estimate.getIsPriorConditionResponse();
        if (isPriorCondition == null)
        {
            prior.setResponse(YesNoUnknownType.UNKNOWN);
        }
        else if (isPriorCondition)
        {
            prior.setResponse(YesNoUnknownType.YES);
            prior.setExplanation(
                estimate.getPriorConditionExplanation());

            PriorConditionType.InvestigationOrTreatment investTreat =
                RequestHandlerUtilities.mMessageFactory
                    .createPriorConditionTypeInvestigationOrTreatment();
            Boolean isPriorConditionInvOrTreat =
                estimate.getIsPriorConditionInvOrTreatResponse();
            // An unknown answer sends no explanation. A known answer, yes or no, sends the
            // explanation.
            if (isPriorConditionInvOrTreat == null)
            {
                investTreat.setResponse(YesNoUnknownType.UNKNOWN);
            }
            else
            {
                investTreat.setResponse(
                        isPriorConditionInvOrTreat ? YesNoUnknownType.YES
                            : YesNoUnknownType.NO);
                investTreat.setExplanation(
                    estimate
                        .getPriorConditionInvOrTreatExplanation());
            }

            prior.setInvestigationOrTreatment(
                investTreat);
        }
        else
        {
            prior.setResponse(YesNoUnknownType.NO);
        }

        conditions.setPriorCondition(prior);

        OCF18.PriorAndConcurrentConditions.ConcurrentCondition concurrent =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PriorAndConcurrentConditionsConcurrentCondition();
        // The concurrent-condition explanation is sent for both yes and no, but not for unknown.
        Boolean isConcCond =
            estimate.getIsConcurrentConditionResponse();
        if (isConcCond == null)
        {
            concurrent.setResponse(YesNoUnknownType.UNKNOWN);
        }
        else
        {
            concurrent.setResponse(isConcCond ? YesNoUnknownType.YES
                : YesNoUnknownType.NO);
            concurrent.setExplanation(
                estimate.getConcurrentConditionExplanation());
        }
        conditions.setConcurrentCondition(concurrent);

        OCF18.PriorAndConcurrentConditions.IsPAF isPAF =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PriorAndConcurrentConditionsIsPAF();
        // booleanValue needs a non-null pre-authorized framework answer. The explanation is sent
        // whatever the answer is.
        isPAF.setResponse(RequestHandlerUtilities
            .createYesNoUnknownType(estimate
                .getIsPreAuthorizedFrameworkResponse().booleanValue()));
        isPAF.setExplanation(estimate
            .getPreAuthorizedFrameworkExplanation());
        conditions.setIsPAF(isPAF);

        ocf18.setPriorAndConcurrentConditions(conditions);

        OCF18.ActivityLimitations actLimits =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18ActivityLimitations();
        actLimits.setImpactOnAbilities(
            estimate.getLimitationImpactOnAbilities());
        OCF18.ActivityLimitations.ToEmployment toEmpl =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18ActivityLimitationsToEmployment();
        // With no limitation answer, the employment status decides: unemployed gives NOT_EMPLOYED,
        // while employed or unknown status both give UNKNOWN. An explicit answer gives YES or NO.
        Boolean emplyLim =
            estimate.getIsLimitationToEmployment();
        if (emplyLim == null)
        {
            Boolean employed =
                estimate.getIsEmployed();
            if (employed == null)
            {
                toEmpl.setResponse(YesNoUnknownNotEmployedType.UNKNOWN);
            }
            else if (employed)
            {
                toEmpl.setResponse(YesNoUnknownNotEmployedType.UNKNOWN);
            }
            else
            {
                toEmpl.setResponse(
                    YesNoUnknownNotEmployedType.NOT_EMPLOYED);
            }
        }
        else if (emplyLim)
        {
            toEmpl.setResponse(YesNoUnknownNotEmployedType.YES);
        }
        else
        {
            toEmpl.setResponse(YesNoUnknownNotEmployedType.NO);
        }

        actLimits.setToEmployment(toEmpl);

        OCF18.ActivityLimitations.ToNormalLife toNL =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18ActivityLimitationsToNormalLife();
        // Normal-life limitation maps null, TRUE and FALSE to UNKNOWN, YES and NO.
        Boolean lifeLim = estimate.getIsLimitationToNormalLife();
        if (lifeLim == null)
        {
            toNL.setResponse(YesNoUnknownType.UNKNOWN);
        }
        else if (lifeLim)
        {
            toNL.setResponse(YesNoUnknownType.YES);
        }
        else
        {
            toNL.setResponse(YesNoUnknownType.NO);
        }
        actLimits.setToNormalLife(toNL);

        OCF18.ActivityLimitations.ModifiedEmployment modEmpl =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18ActivityLimitationsModifiedEmployment();
        // Modified employment follows the same rule as the employment limit when unanswered. An
        // explicit answer also sends its explanation.
        Boolean isModEmploymentAvail =
            estimate.getIsModifiedEmploymentResponse();
        if (isModEmploymentAvail == null)
        {
            Boolean isEmployed =
                estimate.getIsEmployed();
            if (isEmployed == null)
            {
                modEmpl.setResponse(
                    YesNoUnknownNotEmployedType.UNKNOWN);
            }
            else if (isEmployed)
            {
                modEmpl.setResponse(
                    YesNoUnknownNotEmployedType.UNKNOWN);
            }
            else
            {
                modEmpl.setResponse(
                    YesNoUnknownNotEmployedType.NOT_EMPLOYED);
            }
        }
        else
        {
            // Unboxing is reached only after the null check above.
            boolean isMod = isModEmploymentAvail;
            modEmpl.setResponse(isMod ? YesNoUnknownNotEmployedType.YES
                : YesNoUnknownNotEmployedType.NO);
            modEmpl.setExplanation(estimate
                .getModifiedEmploymentExplanation());
        }
        actLimits.setModifiedEmployment(modEmpl);

        ocf18.setActivityLimitations(actLimits);

        OCF18.PlanGoalsOutcomesAndMethods plans =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethods();
        OCF18.PlanGoalsOutcomesAndMethods.Goals goals =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethodsGoals();
        // Each goal answer goes through createYesNoType, so how a null Boolean is sent depends on
        // that helper.
        goals.setPainReduction(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalPainReduction()));
        goals.setIncreaseInStrength(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalIncreaseInStrength()));
        goals.setIncreasedRangeOfMotion(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalIncreaseRangeOfMotion()));
        goals.setOther(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalOther()));
        goals.setOtherDescription(estimate.getGoalOtherDescription());
        plans.setGoals(goals);

        OCF18.PlanGoalsOutcomesAndMethods.FunctionalGoals funcGoals =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethodsFunctionalGoals();
        // The functional goals use the same mapping. The other-goal descriptions are sent whatever
        // the flags are.
        funcGoals.setReturnToNormalLiving(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalReturnToNormalLiving()));
        funcGoals.setReturnToModifiedWorkActivities(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalReturnToModifiedWork()));
        funcGoals.setReturnToPreAccidentWorkActivities(RequestHandlerUtilities
            .createYesNoType(estimate.getIsGoalReturnToPreInjuryWork()));
        funcGoals.setOther(RequestHandlerUtilities
            .createYesNoType(estimate.getIsFunctionalGoalOther()));
        funcGoals.setOtherDescription(estimate
            .getFunctionalGoalOtherDescription());
        plans.setFunctionalGoals(funcGoals);

        OCF18.PlanGoalsOutcomesAndMethods.Evaluation eval =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethodsEvaluation();
        eval.setProgressEvaluation(
            estimate.getProgressEvaluation());
        eval.setPreviousPlanImpact(
            estimate.getPreviousPlanImpact());
        plans.setEvaluation(eval);

        OCF18.PlanGoalsOutcomesAndMethods.BarriersToRecovery barriers =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethodsBarriersToRecovery();
        // The barriers answer and its recommendations are each mapped to yes/no, and both
        // explanations are sent as stored.
        barriers.setResponse(RequestHandlerUtilities
            .createYesNoType(
                estimate.getIsBarriersToRecoveryResponse()));
        barriers.setExplanation(
            estimate.getBarriersToRecoveryExplanation());

        OCF18.PlanGoalsOutcomesAndMethods.BarriersToRecovery.Recommendations rec =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethodsBarriersToRecoveryRecommendations();
        rec.setResponse(RequestHandlerUtilities.createYesNoType(
                estimate
                    .getIsBarriersToRecoveryRecommendationsResponse()));
        rec.setExplanation(
            estimate
                .getBarriersToRecoveryRecommendationsExplanation());

        barriers.setRecommendations(rec);

        plans.setBarriersToRecovery(barriers);

        OCF18.PlanGoalsOutcomesAndMethods.ConcurrentTreatment conTreat =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18PlanGoalsOutcomesAndMethodsConcurrentTreatment();
        conTreat.setResponse(RequestHandlerUtilities.createYesNoType(
            estimate
                .getIsConcurrentTreatmentResponse()));
        conTreat.setExplanation(
            estimate.getConcurrentTreatmentExplanation());

        plans.setConcurrentTreatment(conTreat);

        ocf18.setPlanGoalsOutcomesAndMethods(plans);

        OCF18.ProposedGoodsAndServices proposedGAS =
            RequestHandlerUtilities.mMessageFactory
                .createOCF18ProposedGoodsAndServices();
        // Plan duration is in weeks, taken straight from the estimate.
        proposedGAS.setTreatmentPlanDuration(
            estimate.getTreatmentPlanDurationInWeeks());
        proposedGAS.setAlreadyProvidedTreatmentVisits(
            estimate.getAlreadyProvidedTreatmentVisits());
        proposedGAS.setGoodsAndServicesComments(
            estimate.getServicesMessage());
        // Initials on file uses the patient signature flag, while the applicant signature block
        // below bases "on file" on whether a signature date exists.
        proposedGAS.setApplicantInitialsOnFile(
            RequestHandlerUtilities.createYesNoType(
                estimate.getIsPatientSignatureOnFile()));

        ocf18.setProposedGoodsAndServices(proposedGAS);

        ApplicantSignatureTypeOptional applSig =
            RequestHandlerUtilities.mMessageFactory
                .createApplicantSignatureTypeOptional();
        applSig.setIsApplicantSignatureWaivedByInsurer(
            RequestHandlerUtilities.createYesNoType(
                estimate.getIsSignatureWaivedByFunder()));
        // Signature on file is true exactly when the patient signature date is non-null.
        applSig.setIsApplicantSignatureOnFile(RequestHandlerUtilities
            .createYesNoType(estimate.getPatientSignatureOnFileDate() != null));
        NameType signAppl =
            RequestHandlerUtilities.mMessageFactory.createNameType();
        signAppl.setFirstName(estimate.getPatientNameFirst());
        signAppl.setLastName(estimate.getPatientNameLast());
        applSig.setSigningApplicant(signAppl);
        // The signing date is passed through even when it is null, in which case the result
        // depends on createDateYYYYMMDD.
        applSig.setSigningDate(RequestHandlerUtilities
            .createDateYYYYMMDD(estimate
                .getPatientSignatureOnFileDate()));

        ocf18.setApplicantSignature(applSig);

        return ocf18;
    }

    /**
     * Fills an OCF23 form with practitioner, injury, insurance, prior-condition, barrier,
     * pre-authorized-framework services, other goods and applicant signature sections. Unlike
     * OCF18, registry IDs are parsed as integers here, several answers use YesNoType or strings,
     * and the framework section sums its fees into a subtotal. The funder arguments are not read.
     */
    private OCF23 createOCF23Attachment(
        EstimatePrintAdapter estimate, EstimatePrintAdapter.FunderAdapter mohFunder,
        EstimatePrintAdapter.FunderAdapter funder1, EstimatePrintAdapter.FunderAdapter funder2)
    {
        OCF23 ocf23 = RequestHandlerUtilities.mMessageFactory.createOCF23();

        ocf23.setAdditionalComments(estimate.getMessage());

        ocf23.setAttachmentsBeingSent(estimate.getIsAttachmentsBeingSent() ? YesNoType.YES : YesNoType.NO);

        ocf23.setOCFVersion(RequestHandlerUtilities.getOCF23Version());

        ocf23.setPatientKey(String.valueOf(estimate.getPatientKeyID()));

        OCF23.HealthPractitioner proSigType =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23HealthPractitioner();

        // The first-initiating-practitioner answer comes straight from the estimate through
        // createYesNoType.
        proSigType
            .setIsFirstInitiatingHealthPractitioner(
                RequestHandlerUtilities
                    .createYesNoType(estimate
                        .getIsFirstInitiatingProvider()));

        Date proSigDate =
            estimate.getManagingProviderSignatureOnFileDate();
        // The same rule as in OCF18, but sent as YesNoType values instead of "Yes" and "No"
        // strings.
        if (proSigDate == null)
        {
            proSigType.setIsSignatureOnFile(YesNoType.NO);
        }
        else
        {
            proSigType.setIsSignatureOnFile(YesNoType.YES);
            proSigType.setDateSigned(RequestHandlerUtilities
                .createDateYYYYMMDD(proSigDate));
        }

        // The submitter ID is parsed as an int. For example, "1234" gives 1234, while "A12" or
        // null gives 0.
        try
        {
            proSigType.setFacilityRegistryID(
                    Integer.parseInt(estimate
                        .getSubmitterExternalID()));
        }
        catch (NumberFormatException err)
        {
            proSigType.setFacilityRegistryID(0);
        }
        catch (NullPointerException err)
        {
            proSigType.setFacilityRegistryID(0);
        }

        // A provider type that is null or is rejected with IllegalArgumentException leaves the
        // occupation null.
        try
        {
            String proType = estimate.getManagingProviderTypeAbbr();
            proSigType.setOccupation(proType);
        }
        catch (IllegalArgumentException err)
        {
            proSigType.setOccupation(null);
        }
        catch (NullPointerException err)
        {
            proSigType.setOccupation(null);
        }

        // The managing provider ID follows the same parse-or-zero rule.
        try
        {
            proSigType.setProviderRegistryID(
                    Integer.parseInt(estimate
                        .getManagingProviderFunderAssignedID()));
        }
        catch (NumberFormatException err)
        {
            proSigType.setProviderRegistryID(0);
        }
        catch (NullPointerException err)
        {
            proSigType.setProviderRegistryID(0);
        }

        ocf23.setHealthPractitioner(proSigType);

        InjuriesAndSequelaeTypeOptional injuriesAndSequelaeType =
            RequestHandlerUtilities.mMessageFactory
                .createInjuriesAndSequelaeTypeOptional();

        for(String injuryCode : estimate.getTreatmentPlanIcdCodes())
        {
            InjuriesAndSequelaeTypeOptional.Injury injury =
                RequestHandlerUtilities.mMessageFactory
                    .createInjuriesAndSequelaeTypeOptionalInjury();

            injury.setCode(injuryCode);
            injuriesAndSequelaeType.getInjury().add(injury);
        }

        ocf23.setInjuriesAndSequelae(injuriesAndSequelaeType);

        OtherInsuranceTypeOptional otherIns =
            RequestHandlerUtilities.mMessageFactory
                .createOtherInsuranceTypeOptional();
        otherIns.setIsThereOtherInsuranceCoverage(
            estimate.getOtherFunders().size() > 0
                ? YesNoType.YES : YesNoType.NO);
        ocf23.setOtherInsurance(otherIns);

        OCF23.PriorAndConcurrentConditions conditions =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23PriorAndConcurrentConditions();
        // OCF23 also reports employment at the time of the accident, which OCF18 does not send.
        conditions.setEmployedAtTimeOfAccident(
            RequestHandlerUtilities.createYesNoType(
                estimate.getIsEmployedAtTimeOfInjury()));
        PriorConditionTypeOptional prior =
            RequestHandlerUtilities.mMessageFactory
                .createPriorConditionTypeOptional();
        Boolean isPriorCondition =
            estimate.getIsPriorConditionResponse();
        if (isPriorCondition == null)
        {
            prior.setResponse(YesNoUnknownType.UNKNOWN);
        }
        else if (isPriorCondition)
        {
            prior.setResponse(YesNoUnknownType.YES);
            prior.setExplanation(
                estimate.getPriorConditionExplanation());

            PriorConditionTypeOptional.InvestigationOrTreatment investTreat =
                RequestHandlerUtilities.mMessageFactory
                    .createPriorConditionTypeOptionalInvestigationOrTreatment();
            Boolean isPriorConditionInvOrTreat =
                estimate.getIsPriorConditionInvOrTreatResponse();
            // The investigation answers here are plain strings "Unknown", "Yes" and "No", not enum
            // values.
            if (isPriorConditionInvOrTreat == null)
            {
                investTreat.setResponse("Unknown");
            }
            else
            {
                investTreat.setResponse(
                        isPriorConditionInvOrTreat ? "Yes" : "No");
                investTreat.setExplanation(
                    estimate
                        .getPriorConditionInvOrTreatExplanation());
            }

            prior.setInvestigationOrTreatment(
                investTreat);
        }
        else
        {
            prior.setResponse(YesNoUnknownType.NO);
        }

        conditions.setPriorCondition(prior);
        ocf23.setPriorAndConcurrentConditions(conditions);

        OCF23.BarriersToRecovery barriers =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23BarriersToRecovery();
        barriers.setResponse(RequestHandlerUtilities
            .createYesNoType(
                estimate.getIsBarriersToRecoveryResponse()));
        barriers.setExplanation(
            estimate.getBarriersToRecoveryExplanation());
        ocf23.setBarriersToRecovery(barriers);

        OCF23.PAFPreApproveServices pafServices =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23PAFPreApproveServices();

        // The subtotal adds up every fee written into the framework section below, so it always
        // matches the sum of the fees sent.
        double subTotal = 0;
        OCF23.PAFPreApproveServices.PAF paf =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23PAFPreApproveServicesPAF();
        // For example, a framework fee of 500.00, one supplementary service at 60.00 × 1 and
        // others at 40.00 × 2 give a subtotal of 640.00.
        paf.setEstimatedFee(BigDecimal.valueOf(
            estimate.getPreAuthorizedFrameworkEstimatedFee()));
        subTotal += estimate.getPreAuthorizedFrameworkEstimatedFee();
        // The framework type is always MIG.
        paf.setPAFType("MIG");
        pafServices.setPAF(paf);

        OCF23.PAFPreApproveServices.SupplementaryGoodsAndServices supplGAS =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23PAFPreApproveServicesSupplementaryGoodsAndServices();
        // Only the first supplementary service is sent.
        if (estimate.getPreAuthorizedFrameworkSupplServices().size() > 0)
        {
            EstimatePrintAdapter.ServiceAdapter supplService =
                estimate.getPreAuthorizedFrameworkSupplServices().get(0);
            String feeCode = RequestHandlerUtilities.getFeeCode(supplService);
            feeCode = translateFeeCode(feeCode, true);
            // The supplementary code is the dot-free fee code of the first supplementary service.
            // With no supplementary services the element is still set, but left empty.
            supplGAS.setCode(feeCode);
            supplGAS.setDescription(
                supplService.getProcedureCodeDescription());
            supplGAS
                .setEstimatedFee(
                    BigDecimal.valueOf(
                        supplService.getAmountPerServiceExcludingTax() *
                        supplService.getVolume().intValue()));
            subTotal += supplService.getAmountPerServiceExcludingTax()
                * supplService.getVolume().intValue();
            // The PMS key is the service's external ID, and its fee is the per-service price times
            // the int volume.
            supplGAS.setPMSGSKey(supplService.getExternalServiceID());
        }

        pafServices
            .setSupplementaryGoodsAndServices(supplGAS);

        OCF23.PAFPreApproveServices.OtherPreApprovedServices otherPAF =
            RequestHandlerUtilities.mMessageFactory
                .createOCF23PAFPreApproveServicesOtherPreApprovedServices();
        // Every other framework service becomes one item, in list order.
        List<EstimatePrintAdapter.ServiceAdapter> otherPAFServices =
            estimate.getPreAuthorizedFrameworkOtherServices();
        for (EstimatePrintAdapter.ServiceAdapter service : otherPAFServices) {
            OCF23.PAFPreApproveServices.OtherPreApprovedServices.Item otherPAFItem =
                RequestHandlerUtilities.mMessageFactory
                    .createOCF23PAFPreApproveServicesOtherPreApprovedServicesItem();
            String feeCode = RequestHandlerUtilities.getFeeCode(service);
            feeCode = translateFeeCode(feeCode, true);
            otherPAFItem.setCode(feeCode);

            // Each of these services must have at least one procedure. Only the first modifier
            // code of that procedure becomes the item attribute.
            List<String> modCodes = service.getProcedures()
                .get(0).getProcedureModCodes();
            if (modCodes.size() > 0)
            {
                otherPAFItem.setAttribute(modCodes.get(0));
            }
            otherPAFItem.setEstimatedFee(
                BigDecimal.valueOf(service
                    .getAmountPerServiceExcludingTax()
                    * service.getVolume().intValue()));
            subTotal += service.getAmountPerServiceExcludingTax()
                * service.getVolume().intValue();
            otherPAFItem.setPMSGSKey(service.getExternalServiceID());
            otherPAF.getItem().add(otherPAFItem);
        }
        pafServices
            .setOtherPreApprovedServices(otherPAF);

        // BigDecimal.valueOf takes the double subtotal, so any rounding from the additions above
        // is kept.
        pafServices.setSubTotal(BigDecimal.valueOf(subTotal));

        ocf23.setPAFPreApproveServices(pafServices);

        OtherGoodsAndServices otherGAS =
            RequestHandlerUtilities.mMessageFactory
                .createOtherGoodsAndServices();
        otherGAS.setGoodsAndServicesComments(
            estimate.getServicesMessage());

        // Only the services comment is set in the other goods and services section; no line items
        // are added.
        ocf23.setOtherGoodsAndServicesA(otherGAS);

        ApplicantSignatureTypeOptional applSig =
            RequestHandlerUtilities.mMessageFactory
                .createApplicantSignatureTypeOptional();
        // The applicant signature block is built the same way as in OCF18.
        applSig.setIsApplicantSignatureWaivedByInsurer(
            RequestHandlerUtilities.createYesNoType(
                estimate.getIsSignatureWaivedByFunder()));
        applSig.setIsApplicantSignatureOnFile(RequestHandlerUtilities
            .createYesNoType(estimate.getPatientSignatureOnFileDate() != null));
        NameType signAppl =
            RequestHandlerUtilities.mMessageFactory.createNameType();
        signAppl.setFirstName(estimate.getPatientNameFirst());
        signAppl.setLastName(estimate.getPatientNameLast());
        applSig.setSigningApplicant(signAppl);
        applSig.setSigningDate(RequestHandlerUtilities
            .createDateYYYYMMDD(estimate
                .getPatientSignatureOnFileDate()));

        ocf23.setApplicantSignature(applSig);

        return ocf23;
    }

    /**
     * Builds the NeCST message carrying an OCF18 treatment plan.
     */
    private SendNeCSTMessage.NeCSTXml toOCF18(EstimatePrintAdapter
            estimate) throws
        DatatypeConfigurationException, JAXBException,
        ParserConfigurationException,
        PersistenceException
    {
        // Sorts the other funders in list order. The first one whose category equals "MoH",
        // ignoring case, becomes mohFunder, and the next two others become funder1 and funder2.
        // Any further funders are dropped. For example, [A, MoH, B, C] gives MoH, A and B, and C
        // is dropped. A second MoH funder is treated like any other.
        List<EstimatePrintAdapter.FunderAdapter> otherFunders =
            estimate.getOtherFunders();
        EstimatePrintAdapter.FunderAdapter mohFunder = null;
        EstimatePrintAdapter.FunderAdapter funder1 = null;
        EstimatePrintAdapter.FunderAdapter funder2 = null;
        for (EstimatePrintAdapter.FunderAdapter funder : otherFunders)
        {
            if (mohFunder == null &&
                    "MoH".equalsIgnoreCase(funder
                        .getFunderCategory()))
            {
                mohFunder = funder;
            }
            else if (funder1 == null)
            {
                funder1 = funder;
            }
            else if (funder2 == null)
            {
                funder2 = funder;
            }
        }
        SendNeCSTMessage.NeCSTXml necstXml =
            RequestHandlerUtilities.mServiceFactory
                .createSendNeCSTMessageNeCSTXml();

        FICRIN300204UV02 ficr =
            RequestHandlerUtilities.mNecstFactory
                .createFICRIN300204UV02();
        // The order matters: the payment request must exist before credit and reason are added,
        // and the reason group must exist before coverage, goods-and-services, insurance amounts,
        // tax and the attachment are attached to it.
        addBasicInfoToFICR(ficr);
        addReceiverToFICR(ficr, estimate);
        addSenderToFICR(ficr, estimate);
        FICRMT300401UV02PaymentRequest paymentRequest =
            addPaymentRequestToFICR(ficr, estimate);
        addCreditToPaymentRequest(paymentRequest,
            estimate);
        FICRMT300401UV02InvoiceElementGroup reason =
            addReasonToPaymentRequest(paymentRequest, estimate);
        addCoverageInfoToReason(reason, estimate,
            mohFunder, funder1, funder2);
        addProposedGoodsAndServicesToReason(reason, estimate);
        addOtherInsuranceAmountsToReason(reason, estimate,
            mohFunder, funder1, funder2);
        addTaxAndInterestChargesToReason(reason, estimate);

        // The attachment container is attached to the FICR tree first. Marshalling the OCF18 into
        // it before marshalling the FICR puts the form's content inside the message.
        Element attachmentContainer = addHCAIAttachmentContainerToReason(
            reason, estimate, mohFunder, funder1, funder2);
        OCF18 attachment = createOCF18Attachment(estimate, mohFunder, funder1, funder2);

        // The OCF18 is wrapped in a JAXB element named OCF18 in the urn:hl7-org:v3 namespace and
        // marshalled into the container element.
        RequestHandlerUtilities.marshaller.marshal(
            RequestHandlerUtilities.createJAXBElement(
                new javax.xml.namespace.QName(
                    "urn:hl7-org:v3", "OCF18"),
                OCF18.class,
                attachment,
                false),
            attachmentContainer);
        // A fresh "P" element from the shared DOM document serves as a temporary parent for the
        // marshalled FICR.
        Element ficrElement = RequestHandlerUtilities.domDoc.createElement("P");
        RequestHandlerUtilities.marshaller.marshal(ficr, ficrElement);

        // The first child of that wrapper is the FICR root, so the message carries the FICR
        // element and not the wrapper.
        necstXml.setAny(ficrElement.getChildNodes().item(0));

        return necstXml;
    }

    /**
     * Builds the NeCST message carrying an OCF23 treatment confirmation.
     */
    private SendNeCSTMessage.NeCSTXml toOCF23(
        EstimatePrintAdapter estimate) throws
        DatatypeConfigurationException, JAXBException,
        ParserConfigurationException,
        PersistenceException
    {
        // The funders are split with the same rule as in toOCF18, so both forms see the same MoH,
        // funder1 and funder2 for a given list.
        List<EstimatePrintAdapter.FunderAdapter> otherFunders =
            estimate.getOtherFunders();
        EstimatePrintAdapter.FunderAdapter mohFunder = null;
        EstimatePrintAdapter.FunderAdapter funder1 = null;
        EstimatePrintAdapter.FunderAdapter funder2 = null;
        for (EstimatePrintAdapter.FunderAdapter funder : otherFunders)
        {
            if (mohFunder == null &&
                    "MoH".equalsIgnoreCase(funder
                        .getFunderCategory()))
            {
                mohFunder = funder;
            }
            else if (funder1 == null)
            {
                funder1 = funder;
            }
            else if (funder2 == null)
            {
                funder2 = funder;
            }
        }
        SendNeCSTMessage.NeCSTXml necstXml =
            RequestHandlerUtilities.mServiceFactory
                .createSendNeCSTMessageNeCSTXml();

        FICRIN300204UV02 ficr =
            RequestHandlerUtilities.mNecstFactory
                .createFICRIN300204UV02();
        addBasicInfoToFICR(ficr);
        addReceiverToFICR(ficr, estimate);
        addSenderToFICR(ficr, estimate);
        FICRMT300401UV02PaymentRequest paymentRequest =
            addPaymentRequestToFICR(ficr, estimate);
        addCreditToPaymentRequest(paymentRequest,
            estimate);
        FICRMT300401UV02InvoiceElementGroup reason =
            addReasonToPaymentRequest(paymentRequest, estimate);
        // Unlike the OCF18 path, the reason gets coverage and then only the other
        // goods-and-services group. No session, insurance-amount or tax components are added here.
        addCoverageInfoToReason(reason, estimate,
            mohFunder, funder1, funder2);
        addOtherGoodsAndServicesToReason(reason, estimate);

        Element attachmentContainer =
            addHCAIAttachmentContainerToReason(reason, estimate,
                mohFunder, funder1, funder2);
        OCF23 attachment =
            createOCF23Attachment(estimate, mohFunder, funder1,
                funder2);

        // The OCF23 is marshalled under its own QName into the container before the FICR tree is
        // marshalled, for the same reason as in toOCF18.
        RequestHandlerUtilities.marshaller.marshal(
            RequestHandlerUtilities.createJAXBElement(
                new QName(
                    "urn:hl7-org:v3", "OCF23"),
                OCF23.class,
                attachment,
                false),
            attachmentContainer);
        Element ficrElement = RequestHandlerUtilities.domDoc.createElement("P");
        RequestHandlerUtilities.marshaller.marshal(ficr, ficrElement);

        necstXml.setAny(ficrElement.getChildNodes().item(0));

        return necstXml;
    }

    /**
     * Returns the fee code unchanged when the flag is false. Otherwise it returns the result of
     * getFeeCodeWithoutDots. Every caller in this class passes true.
     */
    private String translateFeeCode(String feeCode, boolean removeDotsFromFeeCode)
    {
        String translatedFeeCode = feeCode;

        if (removeDotsFromFeeCode)
        {
            translatedFeeCode =
            RequestHandlerUtilities.getFeeCodeWithoutDots(
                translatedFeeCode);
        }
        return translatedFeeCode;
    }
}
