/*
 * Requests adjuster responses from a remote NeCST web service and turns the reply into an estimate
 * or invoice adjudication result. getRequestPayload builds a header-only MCCI_IN102001 message
 * through createRequest, sends it with IService.sendNeCSTMessage, and wraps either the result or a
 * gateway EdiMessage in a RequestResponse. convertToTarget then dispatches on the reply's payload
 * type to parseOCF21Response or parseOCF18OCF23Response, or returns null when no document is
 * present. Both parsers walk the generated JAXB tree by fixed list positions and identifier
 * extensions, convert decimal amounts to integer cents, and read free-text explanations from an
 * embedded DOM attachment through readExplanationFor. Message building uses static factories, a
 * DOM document and a marshaller shared through RequestHandlerUtilities.
 */
package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.AdjudicationResponseStatus;
import com.dordenia.remote.gateway.EstimateAdjudicationResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.hcai.generated.necst.CD;
import com.dordenia.server.gateway.hcai.generated.necst.CR;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN310304UV02;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN610304UV02;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02InvoiceElementGroupAttachment;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT300401UV02PaymentRequestReason;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02AdditionalPertinentInformation;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02AdjudicatedInvoiceElementComponent;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02AdjudicatedInvoiceElementDetail;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02AdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02AdjudicationResult;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02PaymentIntent;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT310401UV02PaymentIntentReason;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementGroupAttachment;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02AdditionalPertinentInformation;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02AdjudicatedInvoiceElementComponent;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02AdjudicatedInvoiceElementDetail;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02AdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02AdjudicatedResultOutcome;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02AdjudicationResult;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT610401UV02Reference2;
import com.dordenia.server.gateway.hcai.generated.necst.II;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIIN000002UV01;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIIN102001;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000300UV01Acknowledgement;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000300UV01AcknowledgementDetail;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT000300UV01TargetMessage;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT102001Device;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT102001Receiver;
import com.dordenia.server.gateway.hcai.generated.necst.MCCIMT102001Sender;
import com.dordenia.server.gateway.hcai.generated.necst.MO;
import com.dordenia.server.gateway.hcai.service.FaultExceptionDetail;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessageResponse;
import com.dordenia.server.util.DOMUtils;
import com.dordenia.server.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A request handler implementing IRequestHandler which knows how to
 * handle request and response for adjuster response for both estimate
 * and invoice documents.
 */
public class RequestAdjusterResponseRH implements IRequestHandler {

    /**
     * Convert the HCAI requestor response object into a derived
     * concrete Object, there are three response types we are able to
     * handle: 1) MCCIIN000002UV01 - no OCF18/OCF23/OCF21B/OCF21C
     * found 2) FICRIN610304UV02 - found OCF21B/OCF21C 3)
     * FICRIN310304UV02 - found OCF18/OCF22/OCF23
     * 
     * 
     * @param unmarshalled
     *            The unmarshalled HCAI response
     * @return Derived concrete object with adjudication document information
     */
    public Object convertToTarget(Object unmarshalled) {
        // The cast assumes the caller passes the unmarshalled result of sendNeCSTMessage, as
        // returned inside getRequestPayload's RequestResponse; any other object raises
        // ClassCastException here. The branches below test the runtime class of the single payload
        // held in getAny.
        SendNeCSTMessageResponse.SendNeCSTMessageResult messageResult = (SendNeCSTMessageResponse.SendNeCSTMessageResult) unmarshalled;

        // An acknowledgement-only reply means no adjudication document is waiting; the null return
        // signals "nothing to process" rather than an error.
        if (messageResult.getAny() instanceof MCCIIN000002UV01) {

            // Does not contain OCF18/OCF23/OCF21B/OCF21C
            Logger
                    .getDefaultLogger()
                    .println(
                            "\tReceived response has type [MCCIIN000002UV01] - no adjudication documents found!");
            return null;

        } else if (messageResult.getAny() instanceof FICRIN610304UV02) {

            // Contain OCF21B/OCF21C
            Logger
                    .getDefaultLogger()
                    .println(
                            "\tReceived response has type [FICRIN610304UV02] - found OCF21B/OCF21C!");
            // Invoice-side reply, returned as an InvoiceAdjudicationResponse; any exception thrown
            // while walking the tree (missing list entries, bad amounts, an unknown status)
            // propagates to the caller.
            return parseOCF21Response((FICRIN610304UV02) messageResult.getAny());

        } else if (messageResult.getAny() instanceof FICRIN310304UV02) {

            // Contain OCF18/OCF22/OCF23
            Logger
                    .getDefaultLogger()
                    .println(
                            "\tReceived response has type [FICRIN310304UV02] - found OCF18/OCF22/OCF23!");
            // Estimate-side reply, returned as an EstimateAdjudicationResponse.
            return parseOCF18OCF23Response((FICRIN310304UV02) messageResult
                    .getAny());

        } else {
            // Unexpected response type
            Logger
                    .getDefaultLogger()
                    .println(
                            "\tReceived unexpected response type ["
                                    + messageResult.getAny().getClass()
                                            .getName() + "]");
            // Any other payload type is a hard failure rather than an empty result, so a new reply
            // type needs its own branch above.
            throw new RuntimeException("Unexpected response type: "
                    + messageResult.getAny().getClass().getName());
        }
    }

    /**
     * Get the payload (document) which needs to be sent to the remote HCAI
     * endpoint (HCAIs) for request.
     * 
     * @param service
     *            The web service provide by remote side, an instance of
     *            IService
     * 
     * @return A request response object which holds either the HCAI result
     *         or an EDI message describing the fault.
     */
    public RequestResponse getRequestPayload(IService service) {
        // Both checked exception paths become a RequestResponse carrying an EdiMessage, so callers
        // inspect the response instead of catching; unchecked exceptions still escape.
        try {
            // Create the HCAI Request object
            SendNeCSTMessage.NeCSTXml message = createRequest();

            // Send request to HCAI endpoint
            Logger.getDefaultLogger().println(
                    "\tSending adjuster response request to remote HCAI "
                            + "endpoint ....");
            // Blocking web service call; a fault declared by the service arrives as the checked
            // fault exception handled below.
            SendNeCSTMessageResponse.SendNeCSTMessageResult result = service.sendNeCSTMessage(message);
            Logger
                    .getDefaultLogger()
                    .println(
                            "\tRemote HCAI endpoint has finished adjuster response request processing!");
            return new RequestResponse(result);
        } catch (IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage exception) {
            FaultExceptionDetail detail = exception.getFaultInfo();
            String errorCode = detail.getErrorCode();
            String errorMessage = detail.getErrorMessage();

            // Only the text before the first carriage return is kept. Example: "Invalid
            // request\r\n at Foo.bar()" gives "Invalid request". A position below 1 covers both no
            // carriage return (-1) and a message starting with one (0); both keep the whole text,
            // so the result is never cut to an empty string.
            int newLinePos = errorMessage.indexOf('\r');
            String errorMessageWithoutStackTrace = newLinePos < 1 ? errorMessage
                    : errorMessage.substring(0, newLinePos);

            // Example: code "E100" with the trimmed text above gives "E100 Invalid request".
            String msg = errorCode + " " + errorMessageWithoutStackTrace;

            // Service faults are reported under GATEWAY_ERROR.
            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_ERROR, msg));

        } catch (JAXBException exception) {

            // The linked exception holds the underlying cause when present, so its message is
            // preferred; without one the JAXB error code and message are joined with a space.
            Throwable linkedErr = exception.getLinkedException();
            String detail = linkedErr == null ? exception.getErrorCode() + " "
                    + exception.getMessage() : linkedErr.getMessage();
            Logger.getDefaultLogger().println(exception);

            // Marshalling failures get a different EdiMessage code from service faults, letting
            // callers tell a failure to build the request from a rejection by the remote side.
            return new RequestResponse(new EdiMessage(EdiMessage.GATEWAY_MARSHALLING_ERROR, detail));
        }

    }

    /**
     * Get the possible package of the HCAI endpoint is trying to response.
     * 
     * @return Possible response package object.
     */
    public Package getResponseClassPackage() {
        // Every generated message class used here, including all three reply types convertToTarget
        // accepts, is imported from this same generated package, so one package covers them all.
        return MCCIIN000002UV01.class.getPackage();
    }

    /**
     * Create an adjuster response request.
     * 
     * @return The HCAI XML payload
     * @throws JAXBException
     */
    public SendNeCSTMessage.NeCSTXml createRequest() throws JAXBException {
        // The JAXB object factories, DOM document and marshaller are static members shared through
        // RequestHandlerUtilities; each call builds new message objects but reuses those shared
        // instances.
        SendNeCSTMessage.NeCSTXml necstXml = RequestHandlerUtilities.mServiceFactory.createSendNeCSTMessageNeCSTXml();

        // The request carries only header data: identifiers, fixed codes, a timestamp and sender
        // and receiver devices, with no payload body.
        MCCIIN102001 ficr = RequestHandlerUtilities.mNecstFactory.createMCCIIN102001();

        // The message id uses a root with a null extension, while the interaction id below pairs a
        // root with the extension "MCCI_IN102001".
        ficr.setId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.1.2", null));
        ficr.setAcceptAckCode(RequestHandlerUtilities.createCS("AL"));
        // Creation time comes from the local clock at each call, so two requests built at
        // different moments differ in this field.
        ficr.setCreationTime(RequestHandlerUtilities.createTS(new Date(), false));
        ficr.setInteractionId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30",
                "MCCI_IN102001"));
        ficr.setProcessingCode(RequestHandlerUtilities.createCS("P"));
        ficr.setProcessingModeCode(RequestHandlerUtilities.createCS("P"));
        ficr.setITSVersion("XML_1.0");
        MCCIMT102001Receiver receiver = RequestHandlerUtilities.mNecstFactory
                .createMCCIMT102001Receiver();
        MCCIMT102001Device device = RequestHandlerUtilities.mNecstFactory.createMCCIMT102001Device();
        // Receiver and sender each get their own device object with a single id root; the two
        // roots differ, and the device objects are separate so each party owns its own element.
        device.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.1"));
        receiver.setDevice(device);
        ficr.setReceiver(receiver);
        MCCIMT102001Sender sender = RequestHandlerUtilities.mNecstFactory.createMCCIMT102001Sender();
        MCCIMT102001Device device1 = RequestHandlerUtilities.mNecstFactory.createMCCIMT102001Device();
        device1.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.2"));
        sender.setDevice(device1);
        ficr.setSender(sender);

        // Marshal into a wrapper "P" element and use its first child as
        // the message content
        Element ficrElement = RequestHandlerUtilities.domDoc.createElement("P");
        // A JAXBException thrown here propagates to getRequestPayload, which reports it as a
        // marshalling error.
        RequestHandlerUtilities.marshaller.marshal(ficr, ficrElement);

        // item(0) is the element just marshalled into the otherwise empty wrapper, so the NeCSTXml
        // payload is the MCCI_IN102001 element alone.
        necstXml.setAny(ficrElement.getChildNodes().item(0));

        return necstXml;
    }

    /**
     * Builds an invoice adjudication result from an OCF21 reply. It reads the sequence and funder
     * numbers from the acknowledgement, picks one of the first two adjudicated groups, joins that
     * group's explanations into funder messages, then scans its components for status, claim form
     * data, per-charge approvals and the other-insurer total before computing the approved total
     * in cents. Fixed list positions are indexed directly, so an empty acknowledgement, subject or
     * reason list throws IndexOutOfBoundsException to the caller.
     */
    private InvoiceAdjudicationResponse parseOCF21Response(FICRIN610304UV02 ficr) {
        InvoiceAdjudicationResponse adjResp = new InvoiceAdjudicationResponse();

        // Get the document sequence number
        MCCIMT000300UV01Acknowledgement ack = ficr
                .getAcknowledgement().get(0);
        MCCIMT000300UV01TargetMessage targetMsg = ack.getTargetMessage();
        // The id extension of the acknowledged target message is stored as the document sequence
        // number.
        String documentSequenceNumber = targetMsg.getId().getExtension();
        adjResp.setDocumentSequenceNumber(documentSequenceNumber);

        // Get the funder document number
        List<MCCIMT000300UV01AcknowledgementDetail> ackDetailList = ack
                .getAcknowledgementDetail();
        // The funder number comes from the first or second acknowledgement detail: if the first
        // detail's first location is not "HCAI_Document_Number" (ignoring case), the second detail
        // is used without checking its location, so a reply needs at least two details whenever
        // the first is something else.
        MCCIMT000300UV01AcknowledgementDetail ackDetail = ackDetailList.get(0);
        String ackDetailLocation = ackDetail.getLocation().get(0);
        if (!ackDetailLocation.equalsIgnoreCase("HCAI_Document_Number")) {
            ackDetail = ackDetailList.get(1);
        }
        adjResp.setFunderDocumentNumber(ackDetail.getText().toString());

        // Get adjudicated invoice element group list from reason of
        // subject->paymentIntent
        List<FICRMT610401UV02AdjudicatedInvoiceElementGroup> aiegList = ficr
                .getControlActProcess().getSubject().get(0).getPaymentIntent()
                .getReasonOf().get(0).getAdjudicatedInvoiceElementGroup();

        FICRMT610401UV02AdjudicatedInvoiceElementGroup group1 = aiegList.get(0);
        // Both entries are read up front, so at least two groups are required even when the first
        // matches; when the first group's id root lacks the "3.30.3" suffix the second is chosen
        // without testing its own root.
        FICRMT610401UV02AdjudicatedInvoiceElementGroup group2 = aiegList.get(1);

        // Use the group whose id root ends with "3.30.3"
        FICRMT610401UV02AdjudicatedInvoiceElementGroup adjInv = group1.getId()
                .getRoot().endsWith("3.30.3") ? group1 : group2;

        // Explanations come only from the chosen group's attachment; an empty list leaves funder
        // messages as an empty string.
        List<String> adjusterResponseExplanations = getOCF21AdjusterResponseExplanations(adjInv);
        // Concatenate adjuster response explanations in OCF21B and/or OCF21C
        StringBuilder builder = new StringBuilder();
        for (String explanation : adjusterResponseExplanations) {
            // Each explanation is followed by the line separator, so explanations "A" and "B" give
            // "A", separator, "B", separator, trailing separator included.
            builder.append(explanation).append(StringUtilities.LINE_SEPARATOR);
        }

        adjResp.setFunderMessages(builder.toString());

        ArrayList<InvoiceAdjudicationResponse.ApprovalDetail> approvalDetails = new ArrayList<InvoiceAdjudicationResponse.ApprovalDetail>();
        List<FICRMT610401UV02AdjudicatedInvoiceElementComponent> components = adjInv
                .getComponent();

        // Holds the InsurerTotals net amount in currency units, not cents; it stays 0.0 when no
        // InsurerTotals group appears, and if several appear the last one wins.
        double totalOtherInsurerAmt = 0.0D;

        // Components are processed in document order; a detail component sets status and claim
        // form fields, a group component adds approval details or the insurer total, and one
        // component may carry both.
        for (FICRMT610401UV02AdjudicatedInvoiceElementComponent comp : components) {

            // Document status and claim form information
            if (comp.getAdjudicatedInvoiceElementDetail() != null) {
                FICRMT610401UV02AdjudicatedInvoiceElementDetail detail = comp
                        .getAdjudicatedInvoiceElementDetail().getValue();

                // Get and set document status
                String status = getCodeQualiferValue(detail.getCode(),
                        "Document_Status");

                // Status matching ignores case; any other value, including null when the
                // Document_Status qualifier is absent, aborts the whole parse with a
                // RuntimeException. If several detail components appear, the last one's status
                // stands.
                if ("Approved".equalsIgnoreCase(status)) {

                    adjResp.setStatus(AdjudicationResponseStatus.FULLY_APPROVED);

                } else if ("Partially Approved".equalsIgnoreCase(status)) {

                    adjResp
                            .setStatus(AdjudicationResponseStatus.PARTIALLY_APPROVED);

                } else if ("Declined".equalsIgnoreCase(status)) {

                    adjResp.setStatus(AdjudicationResponseStatus.REJECTED);

                } else {
                    throw new RuntimeException("received invalid code: "
                            + status);
                }

                // Get and set claim form received
                String claimFormReceived = "Yes";
                // The "Yes" default survives only when the lookup throws; when the qualifier is
                // simply absent the lookup returns null, and null maps to false below.
                try {
                    claimFormReceived = getCodeQualiferValue(detail.getCode(),
                            "ClaimFormReceived");
                } catch (Exception e) {
                    // Keep the default value
                }

                // True for "Yes" in any case or for anything Boolean.parseBoolean reads as true
                // ("true" ignoring case); every other value, including null or "No", gives false.
                adjResp
                        .setClaimFormReceived("Yes"
                                .equalsIgnoreCase(claimFormReceived)
                                || Boolean.parseBoolean(claimFormReceived));

                // Get and set claim form received date
                DayDate claimFormReceivedDate = null;
                // Any exception while reading or parsing the value, such as text not in yyyyMMdd
                // form, leaves the date null, and the setter below still runs with that null.
                try {
                    String dateString = getCodeQualiferValue(detail.getCode(),
                            "ClaimFormReceivedDate");
                    claimFormReceivedDate = DayDate.toDayDate(dateString,
                            "yyyyMMdd");
                } catch (Exception e) {
                    // Leave the date unset
                }

                adjResp.setClaimFormReceivedDate(claimFormReceivedDate);
            }

            if (comp.getAdjudicatedInvoiceElementGroup() != null) {
                FICRMT610401UV02AdjudicatedInvoiceElementGroup group = comp
                        .getAdjudicatedInvoiceElementGroup().getValue();

                // The group id extension names the section; matching ignores case and unrecognised
                // extensions are skipped without error.
                String compType = group.getId().getExtension();

                if ("ReimbursableGoodsAndServices".equalsIgnoreCase(compType)) {

                    // Each child component becomes one approval line, in document order;
                    // ReimbursableGoodsAndServices and OtherReimbursableGoodsAndServices lines are
                    // flagged non-PAF, while PAFReimbursableFees lines are flagged PAF.
                    for (FICRMT610401UV02AdjudicatedInvoiceElementComponent chargeComp : group
                            .getComponent()) {
                        approvalDetails.add(createApprovalDetailFromChargeComp(
                                false, chargeComp));
                    }
                } else if ("PAFReimbursableFees".equalsIgnoreCase(compType)) {

                    for (FICRMT610401UV02AdjudicatedInvoiceElementComponent chargeComp : group
                            .getComponent()) {
                        approvalDetails.add(createApprovalDetailFromChargeComp(
                                true, chargeComp));
                    }
                } else if ("OtherReimbursableGoodsAndServices"
                        .equalsIgnoreCase(compType)) {

                    for (FICRMT610401UV02AdjudicatedInvoiceElementComponent chargeComp : group
                            .getComponent()) {
                        approvalDetails.add(createApprovalDetailFromChargeComp(
                                false, chargeComp));
                    }
                } else if ("InsurerTotals".equalsIgnoreCase(compType)) {
                    // A missing net amount counts as zero; an amount whose value is null or not a
                    // number throws out of the parse.
                    MO mo = group.getNetAmt();
                    totalOtherInsurerAmt = (mo == null) ? 0
                            : Double.parseDouble(mo.getValue());
                }
            }
        }

        // Convert to cents
        String adjInvTotalAmtStr = adjInv.getNetAmt().getValue();
        // A null total value is read as zero; other non-numeric text throws NumberFormatException.
        double adjInvTotalAmt = adjInvTotalAmtStr == null ? 0.0 : Double
                .parseDouble(adjInvTotalAmtStr);

        // The approved total is the group total minus the other-insurer total, floored at zero.
        // Example: 500.00 minus 120.50 gives 379.50; 100.00 minus 150.00 gives 0.
        double adjInvNetAmt = adjInvTotalAmt - totalOtherInsurerAmt > 0 ? adjInvTotalAmt
                - totalOtherInsurerAmt
                : 0;

        // The 0.001 nudge absorbs binary rounding before truncation to cents. Example: 0.29 * 100
        // is 28.999999999999996, which becomes 29.000999... and truncates to 29 instead of 28;
        // 379.50 gives 37950. Values beyond int range saturate at Integer.MAX_VALUE under Java's
        // cast rules.
        adjResp.setApprovedTotalAmount((int) (adjInvNetAmt * 100D + 0.001));

        // Approval lines keep the order in which they were found across all sections; with none
        // the array is empty, not null.
        adjResp.setApprovalDetails(approvalDetails
                .toArray(new InvoiceAdjudicationResponse.ApprovalDetail[approvalDetails.size()]));

        return adjResp;
    }

    /**
     * Builds one estimate service approval from a line detail; the detail must carry an outcomeOf
     * element, since its value is dereferenced without a null check.
     */
    private EstimateAdjudicationResponse.ServiceApprovalDetail createServiceApprovalDetail(
            FICRMT310401UV02AdjudicatedInvoiceElementDetail ogasCompDetail) {

        // Need to traverse down a lot, but first outcomeOf->value
        FICRMT310401UV02AdjudicationResult adjResult = ogasCompDetail
                .getOutcomeOf().getValue().getAdjudicationResult();

        // Now is the real creation
        EstimateAdjudicationResponse.ServiceApprovalDetail serviceApproval = new EstimateAdjudicationResponse.ServiceApprovalDetail();
        List<II> idList = ogasCompDetail.getId();

        // With no id the external ID is left unset rather than failing.
        if (!idList.isEmpty()) {
            String serviceExternalID = idList.get(0).getExtension();
            serviceApproval.setServiceExternalID(serviceExternalID);
        }

        // A missing or unparseable amount is set to zero
        try {
            // Same nudged cents truncation as elsewhere; a missing amount element or a null value
            // lands in the NullPointerException branch, and non-numeric text in the
            // NumberFormatException branch.
            int amt = (int) (Double.parseDouble(ogasCompDetail.getNetAmt()
                    .getValue()) * 100D + 0.001);
            serviceApproval.setApprovedNontaxServiceAmount(amt);
        } catch (NullPointerException e) {
            serviceApproval.setApprovedNontaxServiceAmount(0);
        } catch (NumberFormatException e) {
            serviceApproval.setApprovedNontaxServiceAmount(0);
        }

        // Get approved reason code and description; with more than one
        // pertinent information the last non-blank value wins
        for (FICRMT310401UV02AdditionalPertinentInformation pertInfo : adjResult
                .getPertinentInformation()) {

            // Only String values are used and blank ones are skipped, so an earlier non-blank code
            // is never overwritten by a later blank one.
            if (pertInfo.getAdjudicationResultReason() != null) {
                Object reason = pertInfo
                        .getAdjudicationResultReason().getValue().getValue();

                if (reason instanceof String) {
                    String reasonCode = (String) reason;

                    if (reasonCode.trim().length() > 0) {
                        serviceApproval.setApprovedReasonCode(reasonCode);
                    }
                }
            }

            // The description follows the same rule independently of the code, so the two may come
            // from different pertinent information entries.
            if (pertInfo.getAdjudicationResultInformation() != null) {
                Object resultInfo = pertInfo
                        .getAdjudicationResultInformation().getValue()
                        .getValue();

                if (resultInfo instanceof String) {
                    String resultInfoStr = (String) resultInfo;

                    if (resultInfoStr.trim().length() > 0) {
                        serviceApproval
                                .setApprovedReasonDescription(resultInfoStr);

                    }
                }
            }
        }

        return serviceApproval;

    }

    /**
     * Builds the estimate approval line for the PAF service. The amount string is parsed to cents,
     * with a null or unparseable value giving 0, and the result is forced to 0 when isApproved is
     * false, so a PAF that was not responded to still yields a line with a zero amount.
     */
    private EstimateAdjudicationResponse.ServiceApprovalDetail createServiceApprovalForPreApproved(
            String approvedAmtStr, boolean isApproved) {

        int approvedAmt;
        try {
            approvedAmt = (int) (Double.parseDouble(approvedAmtStr) * 100D + 0.001);
        } catch (NullPointerException e) {
            approvedAmt = 0;
        } catch (NumberFormatException e) {
            approvedAmt = 0;
        }

        EstimateAdjudicationResponse.ServiceApprovalDetail serviceApproval = new EstimateAdjudicationResponse.ServiceApprovalDetail();

        // The external ID comes from EstimateDocService, not from the reply.
        serviceApproval
                .setApprovedNontaxServiceAmount(isApproved ? approvedAmt : 0);

        // Create an external ID for the PAF service
        serviceApproval.setServiceExternalID(EstimateDocService
                .createExternalIDForPAF());

        return serviceApproval;
    }

    /**
     * OCF-18/OCF-23 response handling
     * 
     * @param ficr
     * @return
     */
    private EstimateAdjudicationResponse parseOCF18OCF23Response(
            FICRIN310304UV02 ficr) {
        // Processing runs in two passes over the top group's components: the first decides whether
        // the PAF service was responded to, which the total amount and the PAF lines depend on,
        // and the second builds the service approval lines.
        EstimateAdjudicationResponse adjResp = new EstimateAdjudicationResponse();

        // Get the document sequence number
        MCCIMT000300UV01Acknowledgement ack = ficr
                .getAcknowledgement().get(0);
        MCCIMT000300UV01TargetMessage targetMsg = ack.getTargetMessage();
        String documentSequenceNumber = targetMsg.getId().getExtension();
        adjResp.setDocumentSequenceNumber(documentSequenceNumber);

        // Get the funder document number
        List<MCCIMT000300UV01AcknowledgementDetail> ackDetailList = ack
                .getAcknowledgementDetail();
        MCCIMT000300UV01AcknowledgementDetail ackDetail = ackDetailList.get(0);
        // Same rule as the invoice path: the first detail's first location decides whether the
        // second detail is used, comparing without regard to case.
        if (!ackDetail.getLocation().get(0).toString().equalsIgnoreCase(
                "HCAI_Document_Number")) {
            ackDetail = ackDetailList.get(1);
        }
        // Here getText is stored directly, while the invoice path stores its toString form.
        adjResp.setFunderDocumentNumber(ackDetail.getText());

        // Get the first element of the adjudicated invoice element group from the
        // control act subject info.
        FICRMT310401UV02PaymentIntent paymentIntent = ficr
                .getControlActProcess().getSubject().get(0).getPaymentIntent();

        // Only the first reason and its first adjudicated group are read; later entries are
        // ignored, and empty lists throw IndexOutOfBoundsException.
        FICRMT310401UV02PaymentIntentReason paymentReason = paymentIntent
                .getReasonOf().get(0);

        FICRMT310401UV02AdjudicatedInvoiceElementGroup aieg = paymentReason
                .getAdjudicatedInvoiceElementGroup().get(0);

        // Components used to build the service approval details
        List<FICRMT310401UV02AdjudicatedInvoiceElementComponent> aiegCompList = aieg
                .getComponent();

        // Stays false unless some detail component carries a Document_Status qualifier with the
        // value "Responded".
        boolean isPafServiceApproved = false;

        // The break only leaves the qualifier loop; the outer loop continues, so the last detail
        // component carrying a Document_Status qualifier decides the flag.
        for (FICRMT310401UV02AdjudicatedInvoiceElementComponent aiegComp : aiegCompList) {
            JAXBElement<FICRMT310401UV02AdjudicatedInvoiceElementDetail> jaxCompAied = aiegComp
                    .getAdjudicatedInvoiceElementDetail();

            if (jaxCompAied != null) {
                FICRMT310401UV02AdjudicatedInvoiceElementDetail aiegCompAied = jaxCompAied
                        .getValue();
                List<CR> qualifierList = aiegCompAied.getCode().getQualifier();

                for (CR qualifier : qualifierList) {

                    // Qualifier names are matched with equals, so this check is case-sensitive,
                    // unlike getCodeQualiferValue.
                    if (qualifier.getName().getCode().equals("Document_Status")) {
                        String apprCode = qualifier.getValue().getCode();
                        // Only the exact value "Responded" counts as approved; "responded" or
                        // "Approved" give false.
                        isPafServiceApproved = "Responded".equals(apprCode);
                        break;
                    }
                }
            }

        }

        // An OCF23 whose PAF service was not responded to gets a zero
        // approved amount; otherwise the amount and funder messages are
        // taken from the adjudicated invoice element group
        if ("OCF23".equals(aieg.getId().getExtension()) && !isPafServiceApproved) {
            // Funder messages stay unset on this branch.
            adjResp.setApprovedTotalAmount(0);

        } else {

            // Set the approved total amount
            try {
                // A missing or non-numeric net amount gives 0 through the catches below.
                int approvedAmt = (int) (Double.parseDouble(aieg.getNetAmt()
                        .getValue()) * 100D + 0.001);
                adjResp.setApprovedTotalAmount(approvedAmt);
            } catch (NullPointerException e) {
                adjResp.setApprovedTotalAmount(0);
            } catch (NumberFormatException e) {
                adjResp.setApprovedTotalAmount(0);
            }

            // Get and set funderMessages
            String adjusterResponseExplanation = getOCF18AdjusterResponseExplanation(aieg);
            // Funder messages are set only when isValid accepts the explanation; the helper
            // returns an empty string when none is found.
            if (StringUtilities.isValid(adjusterResponseExplanation)) {
                adjResp.setFunderMessages(adjusterResponseExplanation);
            }
        }

        // Tracks whether a PreApproved group already produced the PAF
        // service approval detail
        boolean isPafServiceApprovalDetailCreated = false;
        // Lines are appended in document order across all sections.
        List<EstimateAdjudicationResponse.ServiceApprovalDetail> serviceApprovalDetailList = new ArrayList<EstimateAdjudicationResponse.ServiceApprovalDetail>();

        // Create ServiceApprovalDetails, several place to check
        for (FICRMT310401UV02AdjudicatedInvoiceElementComponent aiegComp : aiegCompList) {
            JAXBElement<FICRMT310401UV02AdjudicatedInvoiceElementGroup> jaxCompAieg = aiegComp
                    .getAdjudicatedInvoiceElementGroup();

            if (jaxCompAieg != null) {
                FICRMT310401UV02AdjudicatedInvoiceElementGroup aiegCompAieg = jaxCompAieg
                        .getValue();

                String aiegCompAiegLabel = aiegCompAieg.getId().getExtension();

                // ProposedGoodsAndServices nests one more level: every child component must carry
                // a group, whose value is read without a null check, and only children labelled
                // SessionGoodsAndServices, NonSessionGoodsAndServices or OtherGoodsAndServices
                // contribute lines; labels here match case-sensitively.
                if ("ProposedGoodsAndServices".equals(aiegCompAiegLabel)) {

                    List<FICRMT310401UV02AdjudicatedInvoiceElementComponent> aiegCompAiegCompList = aiegCompAieg
                            .getComponent();

                    for (FICRMT310401UV02AdjudicatedInvoiceElementComponent aiegComAiegComp : aiegCompAiegCompList) {
                        FICRMT310401UV02AdjudicatedInvoiceElementGroup aiegComAiegCompAieg = aiegComAiegComp
                                .getAdjudicatedInvoiceElementGroup().getValue();
                        String aiegComAiegCompAiegLabel = aiegComAiegCompAieg
                                .getId().getExtension();

                        if ("SessionGoodsAndServices"
                                .equals(aiegComAiegCompAiegLabel)
                                || "NonSessionGoodsAndServices"
                                        .equals(aiegComAiegCompAiegLabel)
                                || "OtherGoodsAndServices"
                                        .equals(aiegComAiegCompAiegLabel)) {

                            List<FICRMT310401UV02AdjudicatedInvoiceElementComponent> detailCompList = aiegComAiegCompAieg
                                    .getComponent();

                            // Each leaf component must carry a detail, and each becomes one
                            // service approval.
                            for (FICRMT310401UV02AdjudicatedInvoiceElementComponent detailComp : detailCompList) {
                                FICRMT310401UV02AdjudicatedInvoiceElementDetail detail = detailComp
                                        .getAdjudicatedInvoiceElementDetail()
                                        .getValue();

                                serviceApprovalDetailList
                                        .add(createServiceApprovalDetail(detail));
                            }
                        }
                    }
                } else if ("OtherGoodsAndServices".equals(aiegCompAiegLabel)) {

                    // A top-level OtherGoodsAndServices group holds details directly, one level
                    // shallower than inside ProposedGoodsAndServices.
                    List<FICRMT310401UV02AdjudicatedInvoiceElementComponent> detailCompList = aiegCompAieg
                            .getComponent();

                    for (FICRMT310401UV02AdjudicatedInvoiceElementComponent detailComp : detailCompList) {
                        FICRMT310401UV02AdjudicatedInvoiceElementDetail detail = detailComp
                                .getAdjudicatedInvoiceElementDetail().getValue();
                        serviceApprovalDetailList
                                .add(createServiceApprovalDetail(detail));
                    }
                } else if ("PreApproved".equals(aiegCompAiegLabel)) {

                    // The PreApproved group's net amount feeds the PAF line, zeroed unless the
                    // first pass found "Responded"; every PreApproved group adds its own line.
                    serviceApprovalDetailList
                            .add(createServiceApprovalForPreApproved(aiegCompAieg
                                    .getNetAmt().getValue(),
                                    isPafServiceApproved));
                    isPafServiceApprovalDetailCreated = true;
                }

            }
        }

        // If the PAF approved leg did not provide us with an AIEG element, create a
        // synthetic one and append it to the serviceApprovalDetailList.
        if (isPafServiceApprovalDetailCreated == false && isPafServiceApproved) {
            // The fallback uses the top group's net amount as the PAF amount; it runs only when
            // the PAF was responded to and no PreApproved group was seen, so it adds at most one
            // line.
            serviceApprovalDetailList
                    .add(createServiceApprovalForPreApproved(
                            aieg.getNetAmt().getValue(), isPafServiceApproved));
        }

        EstimateAdjudicationResponse.ServiceApprovalDetail[] detailArray = new EstimateAdjudicationResponse.ServiceApprovalDetail[serviceApprovalDetailList
                .size()];
        // An empty list yields a zero-length array, not null.
        adjResp.setServiceApprovalDetails(serviceApprovalDetailList
                .toArray(detailArray));

        return adjResp;
    }

    /**
     * Reads the ProposedGoodsAndServices explanation from the form attached to the estimate group:
     * reference2, its invoice group's first pertinentInformation1, then that attachment's inline
     * data cast to a DOM Element. Any exception along the path, including a missing element or a
     * failed cast, yields the empty string, and so does an explanation that isValid rejects.
     */
    private String getOCF18AdjusterResponseExplanation(
            FICRMT310401UV02AdjudicatedInvoiceElementGroup aieg) {
        String adjusterResponseExplanation = "";
        try {
            FICRMT300401UV02PaymentRequestReason reference2 = aieg
                    .getReference2().getValue();
            FICRMT300401UV02InvoiceElementGroupAttachment pertinentInformation = reference2
                    .getInvoiceElementGroup().getPertinentInformation1().get(0);
            Element inlineData = (Element) pertinentInformation
                    .getHealthDocumentAttachment().getValue().getInlineData();

            // The first child is taken as the form root; inline data with no children yields the
            // empty string.
            Node ocf18Content = inlineData.getFirstChild();

            if (ocf18Content != null) {
                String proposedGoodsAndServicesExplanation = readExplanationFor(
                        ocf18Content, "ProposedGoodsAndServices");
                if (StringUtilities.isValid(proposedGoodsAndServicesExplanation)) {
                    adjusterResponseExplanation = proposedGoodsAndServicesExplanation;
                }
            }
        } catch (Exception e) {
            // No explanation available
        }
        return adjusterResponseExplanation;
    }

    /**
     * Invoice counterpart of the estimate lookup; here invoiceElementGroup is itself a JAXB
     * element and needs getValue. The form root's local name chooses which sections are read:
     * names other than OCF21B or OCF21C, or a null local name, give an empty list. Any exception
     * also gives an empty list, since addAll runs only after a helper has returned.
     */
    private List<String> getOCF21AdjusterResponseExplanations(
            FICRMT610401UV02AdjudicatedInvoiceElementGroup adjudicatedInvoiceElementGroup) {
        List<String> adjusterResponseExplanations = new LinkedList<String>();
        try {

            FICRMT610401UV02Reference2 reference2 = adjudicatedInvoiceElementGroup
                    .getReference2().getValue();
            FICRMT600401UV02InvoiceElementGroupAttachment pertinentInformation = reference2
                    .getInvoiceElementGroup().getValue()
                    .getPertinentInformation1().get(0);
            Element inlineData = (Element) pertinentInformation
                    .getHealthDocumentAttachment().getValue().getInlineData();

            Node ocf21Content = inlineData.getFirstChild();

            if (ocf21Content != null) {
                String name = ocf21Content.getLocalName();

                if ("OCF21B".equalsIgnoreCase(name)) {
                    adjusterResponseExplanations
                            .addAll(getOCF21BAdjusterResponseExplanations(ocf21Content));
                } else if ("OCF21C".equalsIgnoreCase(name)) {
                    adjusterResponseExplanations
                            .addAll(getOCF21CAdjusterResponseExplanations(ocf21Content));
                }
            }
        } catch (Exception e) {
            // No explanations available
        }
        return adjusterResponseExplanations;
    }

    /**
     * For OCF21B the order is ReimbursableGoodsAndServices, then OtherInsuranceAmounts; this order
     * becomes the line order of the funder messages.
     */
    private List<String> getOCF21BAdjusterResponseExplanations(
            Node ocf21Content) {
        List<String> adjusterResponseExplanations = new LinkedList<String>();
        String reimbursableGoodsAndServicesExplanation = readExplanationFor(
                ocf21Content, "ReimbursableGoodsAndServices");

        if (StringUtilities.isValid(reimbursableGoodsAndServicesExplanation)) {
            adjusterResponseExplanations
                    .add(reimbursableGoodsAndServicesExplanation);
        }

        String otherInsuranceAmountsExplanation = readExplanationFor(
                ocf21Content, "OtherInsuranceAmounts");

        if (StringUtilities.isValid(otherInsuranceAmountsExplanation)) {
            adjusterResponseExplanations.add(otherInsuranceAmountsExplanation);
        }

        return adjusterResponseExplanations;
    }

    /**
     * For OCF21C the order is OtherInsuranceAmounts, then PAFReimbursableFees; a section that is
     * absent or has no text contributes nothing.
     */
    private List<String> getOCF21CAdjusterResponseExplanations(Node ocf21Content) {
        List<String> adjusterResponseExplanations = new LinkedList<String>();

        String otherInsuranceAmountsExplanation = readExplanationFor(
                ocf21Content, "OtherInsuranceAmounts");

        if (StringUtilities.isValid(otherInsuranceAmountsExplanation)) {
            adjusterResponseExplanations.add(otherInsuranceAmountsExplanation);
        }

        String pafReimbursableFeesExplanation = readExplanationFor(
                ocf21Content, "PAFReimbursableFees");

        if (StringUtilities.isValid(pafReimbursableFeesExplanation)) {
            adjusterResponseExplanations.add(pafReimbursableFeesExplanation);
        }

        return adjusterResponseExplanations;
    }

    /**
     * Finds the named child of the form root through DOMUtils.getFirstChild, then its
     * AdjusterResponseExplanation child, and returns the value of that node's first child. Returns
     * null when any step is missing or the value fails isValid. Only the first child node is read,
     * so text split across several nodes, such as text followed by a CDATA section, returns just
     * its first part, and an element as first child has a null node value under DOM rules.
     */
    private String readExplanationFor(Node ocfRootNode, String targetTagName) {
        String adjusterResponseExplanation = null;

        Node targetNode = DOMUtils.getFirstChild(ocfRootNode, targetTagName);

        if (targetNode != null) {
            Node adjusterResponseExplanationNode = DOMUtils.getFirstChild(
                    targetNode, "AdjusterResponseExplanation");

            if (adjusterResponseExplanationNode != null) {
                Node textNode = adjusterResponseExplanationNode.getFirstChild();

                if (textNode != null) {
                    String explanation = textNode.getNodeValue();
                    // If the Explanation is null or empty, skip
                    if (StringUtilities.isValid(explanation)) {
                        adjusterResponseExplanation = explanation;
                    }
                }
            }
        }

        return adjusterResponseExplanation;
    }

    /**
     * Returns the value code of the first qualifier whose name code equals name, ignoring case, or
     * null when none matches. Example: qualifiers Document_Status=Approved and
     * ClaimFormReceived=No looked up with "document_status" give "Approved". A qualifier lacking a
     * name or value throws NullPointerException.
     */
    private String getCodeQualiferValue(CD code, String name) {
        for (CR qualifier : code.getQualifier()) {
            if (qualifier.getName().getCode().equalsIgnoreCase(name)) {
                return qualifier.getValue().getCode();
            }
        }

        return null;
    }

    /**
     * Builds one invoice approval line from a charge component. Unlike the estimate helpers there
     * is no fallback: a missing detail, net amount, id or outcome, or a non-numeric amount, throws
     * out of parseOCF21Response. The charge key is the extension of the first id.
     */
    private InvoiceAdjudicationResponse.ApprovalDetail createApprovalDetailFromChargeComp(boolean isPAF,
            FICRMT610401UV02AdjudicatedInvoiceElementComponent chargeComp) {
        FICRMT610401UV02AdjudicatedInvoiceElementDetail chargeDetail = chargeComp
                .getAdjudicatedInvoiceElementDetail().getValue();
        InvoiceAdjudicationResponse.ApprovalDetail approval = new InvoiceAdjudicationResponse.ApprovalDetail();
        // Convert to cents
        int approvedNontaxChargeAmount = (int) (Double
                .parseDouble(chargeDetail.getNetAmt().getValue()) * 100D + 0.001);
        approval.setApprovedNontaxChargeAmount(approvedNontaxChargeAmount);

        approval.setChargeKeyID(chargeDetail.getId().get(0).getExtension());
        approval.setPreAuthFramework(isPAF);
        // Get the result
        FICRMT610401UV02AdjudicatedResultOutcome outcome = chargeDetail
                .getOutcomeOf().getValue();
        FICRMT610401UV02AdjudicationResult result = outcome
                .getAdjudicationResult();
        // Codes and descriptions are collected separately, each non-blank value followed by a
        // space. Example: reasons "A1" and "B2" with one description "Reduced" give code "A1 B2 "
        // and description "Reduced ". With no usable values both end as empty strings, never null.
        StringBuffer codeBuf = new StringBuffer();
        StringBuffer descBuf = new StringBuffer();

        // Concatenate codes and descriptions of all pertinent information
        for (FICRMT610401UV02AdditionalPertinentInformation info : result
                .getPertinentInformation()) {
            if (info.getAdjudicationResultReason() != null) {
                String reasonStr = info
                        .getAdjudicationResultReason().getValue().getValue();
                if (reasonStr != null && reasonStr.trim().length() > 0) {
                    codeBuf.append(reasonStr);
                    codeBuf.append(' ');
                }
            }
            if (info.getAdjudicationResultInformation() != null) {
                String infoStr = info
                        .getAdjudicationResultInformation().getValue()
                        .getValue();
                if (infoStr != null && infoStr.trim().length() > 0) {
                    descBuf.append(infoStr);
                    descBuf.append(' ');
                }
            }
        }

        approval.setApprovedReasonCode(codeBuf.toString());
        approval.setApprovedReasonDescription(descBuf.toString());
        return approval;
    }
}
