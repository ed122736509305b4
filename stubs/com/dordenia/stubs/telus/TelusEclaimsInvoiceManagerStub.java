// Stands in for the TELUS eClaims switch's invoice manager (FICR_AR062004CA, port
// FICR_AR062004CA_I): invoice adjudication FICR_IN600104CA and invoice nullification
// FICR_IN620104CA. Not the real adjudicator: every submitted line is adjudicated at its submitted
// amount (result AS, reason 7.2.1 eligible) and ids are echoed from the request. The answer names
// the form to print (EOB); when the program's simulation mode asks for a pended or a rejected answer
// (response type DYNAMIC_PENDED, DYNAMIC_REJECT, ...) the claim stays active, not yet adjudicated
// (form ACK), or is rejected at 0 (result AR, reason 5.1.9, form REJCLAIM); French forms (suffix
// FR) when the request asks for French. Published by TelusEclaimsSwitchStub.
package com.dordenia.stubs.telus;

import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CAI;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN600104CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN610104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN610104CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN610104CAMCAIMT700227CASubject2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN620104CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630104CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN630104CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT600401CAPaymentRequest;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicatedInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResult;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResultReason;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAAdjudicationResultRequiredAct;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CADirectTarget;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAForm;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAFormRole;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAOutcome;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAPaymentIntent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAPertinentInformation1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CAReference3;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT610401CATrigger2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT620000CAInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.ObjectFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@WebService(endpointInterface = "com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CAI",
		serviceName = "FICR_AR062004CA", portName = "FICR_AR062004CA_I", targetNamespace = "urn:hl7-org:v3",
		wsdlLocation = "com/dordenia/server/gateway/telus/eclaims/wsdl/FICR_AR062004CA.wsdl")
public class TelusEclaimsInvoiceManagerStub implements FICRAR062004CAI {

	private static final ObjectFactory OF = new ObjectFactory();

	@Resource
	private WebServiceContext context;

	/** invoice group id extension -> claim number handed out for it */
	private final Map<String, String> claims = new ConcurrentHashMap<String, String>();

	@Override
	public FICRIN600104CAResponse ficrIN600104CAI(FICRIN600104CA request) {
		FICRIN600104CAMCAIMT700211CAControlActEvent requestEvent = request.getControlActEvent().getValue();
		FICRMT600401CAPaymentRequest paymentRequest = requestEvent.getSubject().getPaymentRequest();
		FICRMT600401CAInvoiceElementGroup invoice = paymentRequest.getReasonOf().get(0).getInvoiceElementGroup();
		String invoiceId = invoice.getId().getExtension();
		String claimId = TelusEclaimsStubUtil.nextClaimId();
		claims.put(invoiceId, claimId);
		String responseType = TelusEclaimsStubUtil.responseType(request.getReceiver());
		boolean pended = TelusEclaimsStubUtil.isPended(responseType);
		boolean rejected = TelusEclaimsStubUtil.isRejected(responseType);
		String formCode = (pended ? "ACK" : rejected ? "REJCLAIM" : "EOB")
				+ (TelusEclaimsStubUtil.isFrench(context, responseType) ? "FR" : "");
		String resultCode = rejected ? "AR" : "AS";
		String status = pended ? "active" : "completed";

		FICRMT610401CAAdjudicatedInvoiceElementGroup adjudicated = new FICRMT610401CAAdjudicatedInvoiceElementGroup();
		adjudicated.setStatusCode(TelusEclaimsStubUtil.cs(status));
		long totalCents = 0;
		for (FICRMT600401CAComponent component : invoice.getComponent()) {
			FICRMT600401CAInvoiceElementDetail line = component.getInvoiceElementDetail();
			long lineCents = rejected ? 0 : TelusEclaimsStubUtil.cents(line.getNetAmt());
			totalCents += lineCents;

			// the line as submitted, referenced by the result of its group
			FICRMT610401CAInvoiceElementDetail submitted = new FICRMT610401CAInvoiceElementDetail();
			submitted.setId(TelusEclaimsStubUtil.copy(line.getId()));
			submitted.setCode(TelusEclaimsStubUtil.copy(line.getCode()));
			submitted.setNetAmt(TelusEclaimsStubUtil.copy(line.getNetAmt()));
			FICRMT610401CAReference3 reference = new FICRMT610401CAReference3();
			reference.setInvoiceElementDetail(OF.createFICRMT610401CAReference3InvoiceElementDetail(submitted));

			// the adjudicated detail: eligible at the submitted amount
			FICRMT610401CAAdjudicationResultReason reason = new FICRMT610401CAAdjudicationResultReason();
			reason.setCode(TelusEclaimsStubUtil.cv(rejected ? TelusEclaimsStubUtil.REASON_NOT_MET : TelusEclaimsStubUtil.REASON_ELIGIBLE));
			reason.setText(TelusEclaimsStubUtil.st(rejected ? "PLAN REQUIREMENT NOT MET" : "ELIGIBLE/ALLOWABLE"));
			reason.getTrigger().add(formTrigger(claimId, formCode));
			FICRMT610401CAPertinentInformation1 info = new FICRMT610401CAPertinentInformation1();
			info.setAdjudicationResultReason(OF.createFICRMT610401CAPertinentInformation1AdjudicationResultReason(reason));
			FICRMT610401CAAdjudicationResult detailResult = new FICRMT610401CAAdjudicationResult();
			detailResult.setCode(TelusEclaimsStubUtil.cv(resultCode));
			detailResult.getPertinentInformation().add(info);
			FICRMT610401CAOutcome detailOutcome = new FICRMT610401CAOutcome();
			detailOutcome.setAdjudicationResult(detailResult);
			FICRMT610401CAAdjudicatedInvoiceElementDetail detail = new FICRMT610401CAAdjudicatedInvoiceElementDetail();
			detail.setCode(TelusEclaimsStubUtil.copy(line.getCode()));
			detail.setNetAmt(TelusEclaimsStubUtil.mo(lineCents));
			detail.setOutcomeOf(detailOutcome);
			FICRMT610401CAComponent detailComponent = new FICRMT610401CAComponent();
			detailComponent.setAdjudicatedInvoiceElementDetail(OF.createFICRMT610401CAComponentAdjudicatedInvoiceElementDetail(detail));

			// one adjudicated group per submitted line
			FICRMT610401CAAdjudicationResult groupResult = new FICRMT610401CAAdjudicationResult();
			groupResult.setCode(TelusEclaimsStubUtil.cv(resultCode));
			groupResult.getReference().add(reference);
			FICRMT610401CAOutcome groupOutcome = new FICRMT610401CAOutcome();
			groupOutcome.setAdjudicationResult(groupResult);
			FICRMT610401CAAdjudicatedInvoiceElementGroup lineGroup = new FICRMT610401CAAdjudicatedInvoiceElementGroup();
			lineGroup.setNetAmt(TelusEclaimsStubUtil.mo(lineCents));
			lineGroup.getComponent().add(detailComponent);
			lineGroup.setOutcomeOf(groupOutcome);
			FICRMT610401CAComponent groupComponent = new FICRMT610401CAComponent();
			groupComponent.setAdjudicatedInvoiceElementGroup(OF.createFICRMT610401CAComponentAdjudicatedInvoiceElementGroup(lineGroup));
			adjudicated.getComponent().add(groupComponent);
		}
		adjudicated.setNetAmt(TelusEclaimsStubUtil.mo(totalCents));
		FICRMT610401CAAdjudicationResult invoiceResult = new FICRMT610401CAAdjudicationResult();
		invoiceResult.setCode(TelusEclaimsStubUtil.cv(resultCode));
		FICRMT610401CAOutcome invoiceOutcome = new FICRMT610401CAOutcome();
		invoiceOutcome.setAdjudicationResult(invoiceResult);
		adjudicated.setOutcomeOf(invoiceOutcome);

		FICRMT610401CAReason2 reasonOf = new FICRMT610401CAReason2();
		reasonOf.setAdjudicatedInvoiceElementGroup(adjudicated);
		FICRMT610401CAPaymentIntent paymentIntent = new FICRMT610401CAPaymentIntent();
		paymentIntent.setAmt(TelusEclaimsStubUtil.mo(totalCents));
		paymentIntent.setEffectiveTime(TelusEclaimsStubUtil.today());
		paymentIntent.getReasonOf().add(reasonOf);
		FICRIN610104CAMCAIMT700227CASubject2 subject = new FICRIN610104CAMCAIMT700227CASubject2();
		subject.setPaymentIntent(paymentIntent);
		FICRIN610104CAMCAIMT700227CAControlActEvent event = new FICRIN610104CAMCAIMT700227CAControlActEvent();
		event.setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, claimId));
		event.setStatusCode(TelusEclaimsStubUtil.cs(status));
		event.setSubject(subject);

		FICRIN610104CA result = new FICRIN610104CA();
		result.setId(TelusEclaimsStubUtil.messageId());
		result.setAcknowledgement(TelusEclaimsStubUtil.accept(request.getId()));
		result.setControlActEvent(OF.createFICRIN610104CAControlActEvent(event));

		System.out.println("eClaims stub: invoice " + invoiceId + " (" + invoice.getComponent().size()
				+ " lines) " + responseType + " -> " + status + " " + resultCode + ", " + totalCents
				+ " cents, form " + formCode + ", claim " + claimId);
		FICRIN600104CAResponse response = new FICRIN600104CAResponse();
		response.setFICRIN610104CA(result);
		return response;
	}

	@Override
	public FICRIN620104CAResponse ficrIN620104CAI(FICRIN620104CA request) {
		FICRIN620104CAMCAIMT700211CAControlActEvent requestEvent = request.getControlActEvent().getValue();
		FICRMT620000CAInvoiceElementGroup invoice = requestEvent.getSubject().getInvoiceElementGroup();
		String invoiceId = invoice.getId().getExtension();
		String claimId = claims.remove(invoiceId);
		if (claimId == null) {
			claimId = TelusEclaimsStubUtil.nextClaimId();
		}

		FICRIN630104CAMCAIMT700227CAControlActEvent event = new FICRIN630104CAMCAIMT700227CAControlActEvent();
		event.setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, claimId));
		event.setStatusCode(TelusEclaimsStubUtil.cs("completed"));

		FICRIN630104CA result = new FICRIN630104CA();
		result.setId(TelusEclaimsStubUtil.messageId());
		result.setAcknowledgement(TelusEclaimsStubUtil.accept(request.getId()));
		result.setControlActEvent(OF.createFICRIN630104CAControlActEvent(event));

		System.out.println("eClaims stub: invoice " + invoiceId + " nullified (claim " + claimId + ")");
		FICRIN620104CAResponse response = new FICRIN620104CAResponse();
		response.setFICRIN630104CA(result);
		return response;
	}

	/** the trigger naming the form the program is to print for this answer */
	private static FICRMT610401CATrigger2 formTrigger(String claimId, String formCode) {
		FICRMT610401CAForm form = new FICRMT610401CAForm();
		form.setCode(TelusEclaimsStubUtil.cv(formCode));
		FICRMT610401CAFormRole formRole = new FICRMT610401CAFormRole();
		formRole.setPlayingForm(OF.createFICRMT610401CAFormRolePlayingForm(form));
		FICRMT610401CADirectTarget target = new FICRMT610401CADirectTarget();
		target.setFormRole(formRole);
		FICRMT610401CAAdjudicationResultRequiredAct act = new FICRMT610401CAAdjudicationResultRequiredAct();
		act.setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, claimId));
		act.getDirectTarget().add(target);
		FICRMT610401CATrigger2 trigger = new FICRMT610401CATrigger2();
		trigger.setAdjudicationResultRequiredAct(act);
		return trigger;
	}
}
