/*
 * Builds and sends an HL7 v3 request of interaction FICR_IN620104CA for the invoice held by the
 * adapter, then turns the reply into a GatewaySubmissionResponse. getRequestPayload drives the
 * outbound path. submitRequest assembles the message header in createFICRIN620104CA, attaches a
 * control act event whose subject is an invoice element group, and calls the chiro/physio invoice
 * manager port. A constructor flag decides which reason code goes into the event. convertToTarget
 * reads whichever of the two reply types is present and copies message ids, the claim id and
 * status, or error details, into the result.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hl7.InvoiceType;
import com.dordenia.server.gateway.ref.Code;
import com.dordenia.server.gateway.telus.eclaims.generated.ContextControl;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CAI;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAMCAIMT700211CASubject2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630104CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630204CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630204CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT620000CAInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.util.JAXBUtil;

import java.util.Date;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;

public class TelusEclaimsSubmitInvoiceNullifyRH extends TelusEclaimsInvoiceRH {
    /**
     * Set once in the constructor and read only by addReasonCode, so every request built by one
     * instance carries the same reason code.
     */
    private boolean mMarkCancelledInvoicesAsAlteredDecision;

    public TelusEclaimsSubmitInvoiceNullifyRH(InvoicePrintAdapter adapter, boolean markCancelledInvoicesAsAlteredDecision) {
        super(adapter);
        mMarkCancelledInvoicesAsAlteredDecision = markCancelledInvoicesAsAlteredDecision;
    }

    @Override
    protected String getInteractionType() {
        return "FICR_IN620104CA";
    }

    @Override
    protected String getId() {
        // The invoice number also serves as the business id of the invoice element group built in
        // createFICRMT620000CAInvoiceElementGroup.
        return adapter.getInvoiceNumber().toString();
    }

    @Override
    public Object convertToTarget(Object object) {
        // The result starts as a failure that carries the raw reply. Any object that is not an
        // FICRIN620104CAResponse, or a wrapper holding neither reply type, therefore comes back
        // unsuccessful with that object still attached.
        GatewaySubmissionResponse response = new GatewaySubmissionResponse();
        response.setEAgentName(super.getEAgentName());
        response.setResponse(object);
        response.setSubmissionSuccessful(false);

        if(object instanceof FICRIN620104CAResponse) {
            FICRIN620104CAResponse wrapper = (FICRIN620104CAResponse) object;
            // The FICRIN630104CA reply is checked first; FICRIN630204CA is read only when it is
            // absent.
            FICRIN630104CA results = wrapper.getFICRIN630104CA();
            if(results != null) {
                MCCIMT002300CAAcknowledgement ack = results.getAcknowledgement();
                // The request UUID comes from the acknowledgement's target message, and the
                // response UUID comes from the reply's own id.
                response.setRequestMessageUUID(ack.getTargetMessage().getId().getRoot());
                response.setResponseMessageUUID(results.getId().getRoot());

                if (TelusEclaimsUtil.isSubmissionSuccessful(ack)) {
                    // looks good
                    FICRIN630104CAMCAIMT700227CAControlActEvent controlActEvent = results.getControlActEvent().getValue();
                    // The funder's claim id is the extension of the control act event id, and the
                    // status code is passed through as received.
                    String claimId = controlActEvent.getId().getExtension();
                    String status = controlActEvent.getStatusCode().getCode();
                    response.setSubmissionSuccessful(true);
                    response.setFunderAssignedDocumentNumber(claimId);
                    response.setStatus(status);
                }
                else {

                    // On rejection the raw reply is dropped and only the error detail built from
                    // it is kept.
                    response.setDetails(TelusEclaimsUtil.createErrorDetail(results));
                    response.setResponse(null);
                }
            } else {
                FICRIN630204CA results1 = wrapper.getFICRIN630204CA();
                if (results1 != null) {
                    MCCIMT002300CAAcknowledgement ack = results1.getAcknowledgement();
                    response.setRequestMessageUUID(ack.getTargetMessage().getId().getRoot());
                    response.setResponseMessageUUID(results1.getId().getRoot());

                    // Unlike the first reply type, this one also counts as failed when it reports
                    // a detected issue, even if the acknowledgement alone would pass.
                    if (TelusEclaimsUtil.isSubmissionSuccessful(ack) && !TelusEclaimsUtil.hasDetectedIssue(results1)) {
                        // looks good
                        FICRIN630204CAMCAIMT700227CAControlActEvent controlActEvent = results1.getControlActEvent().getValue();
                        String claimId = controlActEvent.getId().getExtension();
                        String status = controlActEvent.getStatusCode().getCode();
                        response.setSubmissionSuccessful(true);
                        response.setFunderAssignedDocumentNumber(claimId);
                        response.setStatus(status);
                    } else {

                        response.setDetails(TelusEclaimsUtil.createErrorDetail(results1));
                        response.setResponse(null);
                    }
                }
            }
        }

        return response;
    }

    @Override
    public Package getResponseClassPackage() {
        return FICRIN620104CAResponse.class.getPackage();
    }

    @Override
    public RequestResponse getRequestPayload(IService service) throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage, JAXBException, DatatypeConfigurationException, ParserConfigurationException, PersistenceException {
        // The port's reply, an FICRIN620104CAResponse, is wrapped in a RequestResponse; that is
        // the type convertToTarget unpacks.
        return submitRequest();
    }

    private RequestResponse submitRequest() {
        FICRIN620104CA body = createFICRIN620104CA();
        // The port comes from the parent's factory, and its call returns the typed reply directly.
        FICRAR062004CAI port = getFactory().getChiroPhysioInvoiceMgr();
        FICRIN620104CAResponse response = port.ficrIN620104CAI(body);
        return new RequestResponse(response);
    }

    private FICRIN620104CA createFICRIN620104CA() {
        FICRIN620104CA body = getObjectFactory().createFICRIN620104CA();
        body.setITSVersion("XML_1.0");
        // The message id comes from getRequestMessageUUID in the parent class, and the creation
        // time is the current moment.
        body.setId(TelusEclaimsUtil.createII(getRequestMessageUUID(), null));
        body.setCreationTime(TelusEclaimsUtil.createTS(new Date(), false));
        body.setResponseModeCode(TelusEclaimsUtil.createCS("I"));
        body.setVersionCode(TelusEclaimsUtil.createCS("V3-2008N"));
        // The interaction extension is taken from getInteractionType, so the header always matches
        // the interaction this handler declares.
        body.setInteractionId(TelusEclaimsUtil.createII("2.16.840.1.113883.1.6", getInteractionType(), null, "BUS", true));
        body.getProfileId().add(TelusEclaimsUtil.createII("2.16.840.1.113883.3.368.10.1.7", TelusEclaimsUtil.CONFORMANCE_PROFILE_PHYSIO_CHIRO, null, "BUS"));
        body.setProcessingCode(TelusEclaimsUtil.createCS("P"));
        body.setProcessingModeCode(TelusEclaimsUtil.createCS("T"));
        body.setAcceptAckCode(TelusEclaimsUtil.createCS("NE"));
        body.setReceiver(createMCCIMT002100CAReceiver());
        body.setSender(createMCCIMT002100CASender());
        body.getAttentionLine().add(createMCCIMT002100CAAttentionLine());
        // The control act event is attached last, after all header fields, and most of its parts
        // come from builders in the parent class.
        addControlActEvent(body);
        return body;
    }

    private void addControlActEvent(FICRIN620104CA body) {
        // The event is created from the parent's builder using the given FICR_TE620101CA string,
        // then filled in part by part below.
        FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent = createFICRIN620104CAMCAIMT700211CAControlActEvent("FICR_TE620101CA");
        addReasonCode(controlActEvent);
        addRecordTarget(controlActEvent);
        addResponsibleParty(controlActEvent);
        addAuthor(controlActEvent);
        addDataEnterer(controlActEvent);
        addDataEntryLocation(controlActEvent);
        addLocation(controlActEvent);
        addSubject(controlActEvent);
        // The event is wrapped as a JAXBElement named controlActEvent before being set on the
        // body.
        body.setControlActEvent(JAXBUtil.createJAXBElement(TelusEclaimsUtil.createQName("controlActEvent"), FICRIN620104CAMCAIMT700211CAControlActEvent.class, controlActEvent));
    }

    private void addReasonCode(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        // The flag picks between two codes from the same code system; nothing else in the message
        // changes with it.
        if(mMarkCancelledInvoicesAsAlteredDecision) {
            controlActEvent.setReasonCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.8", "ALTD"));
        } else {
            controlActEvent.setReasonCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.8", "EIE"));
        }
    }

    private void addRecordTarget(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        controlActEvent.setRecordTarget(createMCAIMT700211CARecordTarget());
    }

    private void addResponsibleParty(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        controlActEvent.setResponsibleParty(createMCAIMT700211CAResponsibleParty());
    }

    private void addAuthor(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        controlActEvent.setAuthor(createMCAIMT700211CAAuthor());
    }

    private void addDataEnterer(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        controlActEvent.setDataEnterer(createMCAIMT700211CADataEnterer());
    }

    private void addDataEntryLocation(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        controlActEvent.setDataEntryLocation(createMCAIMT700211CADataEntryLocation());
    }

    private void addLocation(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        controlActEvent.setLocation(createMCAIMT700211CALocation());
    }

    private void addSubject(FICRIN620104CAMCAIMT700211CAControlActEvent controlActEvent) {
        // The subject wraps the invoice element group with the SUBJ type code and context
        // conduction turned on.
        FICRIN620104CAMCAIMT700211CASubject2 subject = getObjectFactory().createFICRIN620104CAMCAIMT700211CASubject2();
        subject.setContextControlCode(ContextControl.AN);
        subject.getTypeCode().add("SUBJ");
        subject.setContextConductionInd(true);
        subject.setInvoiceElementGroup(createFICRMT620000CAInvoiceElementGroup());
        controlActEvent.setSubject(subject);
    }

    private FICRMT620000CAInvoiceElementGroup createFICRMT620000CAInvoiceElementGroup(){
        // The invoice type is computed first because its name becomes the group's code value.
        InvoiceType invoiceType = getInvoiceType();
        FICRMT620000CAInvoiceElementGroup invoiceElementGroup = getObjectFactory().createFICRMT620000CAInvoiceElementGroup();
        invoiceElementGroup.getMoodCode().add("RQO");
        invoiceElementGroup.getClassCode().add("INVE");
        invoiceElementGroup.setId(TelusEclaimsUtil.createII(TelusEclaimsUtil.getClinicServerInvoiceGroupId(), getId(), null, "BUS"));
        invoiceElementGroup.setCode(TelusEclaimsUtil.createCV("2.16.840.1.113883.5.4", invoiceType.name()));
        // The adapter's total net amount is converted to a double and sent as a CAD amount.
        invoiceElementGroup.setNetAmt(TelusEclaimsUtil.createMO(adapter.getTotalNetAmount().doubleValue(), "CAD"));
        return invoiceElementGroup;
    }

    /**
     * Classifies the invoice by looking up each charge's translated fee code and counting products
     * against services. For example, two product charges and no services give CPINV, one of each
     * gives CSPINV, and no charges leave both counts at zero so the method returns null.
     */
    private InvoiceType getInvoiceType() {
        int products = 0;
        int services = 0;

        for(InvoicePrintAdapter.ChargePrintAdapter charge:adapter.getCharges()) {
            String feeCode = getFeeCode(charge);
            feeCode = translateFeeCode(feeCode);
            // The lookup uses the translated fee code, not the charge's raw fee code.
            Code code = getCodeMgmtService().getCode(feeCode);
            if(code.isProduct()){
                products++;
            } else {
                services++;
            }
        }
        // Each non-empty mix maps to exactly one type; only the case where both counts are zero
        // falls through.
        if(products > 0 && services == 0) {
            return InvoiceType.CPINV;
        } else if(services > 0 && products == 0) {
            return InvoiceType.CSINV;
        }  else if(services > 0 && products > 0) {
            return InvoiceType.CSPINV;
        }

        return null;
    }

}
