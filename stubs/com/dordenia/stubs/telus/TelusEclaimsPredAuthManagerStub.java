// Stands in for the TELUS eClaims switch's predetermination manager (FICR_AR013004CA, port
// FICR_AR013004CA_I): estimate request FICR_IN100204CA answered by FICR_IN110304CA. Not the real
// adjudicator: every estimated line is found eligible at its submitted amount (result AS, reason
// 7.2.1) and ids are echoed from the request. The answer names the form to print (PRED); when the
// program's simulation mode asks for a pended or a rejected answer (response type DYNAMIC_PENDED,
// DYNAMIC_REJECT, ...) the estimate stays active (form PREDACK) or is rejected at 0 (result AR,
// reason 5.1.9, form REJPRED); French forms (suffix FR) when the request asks for French.
// Published by TelusEclaimsSwitchStub.
package com.dordenia.stubs.telus;

import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CAI;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CAMCAIMT700211CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN100204CAResponse;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN110304CA;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN110304CAMCAIMT700227CAControlActEvent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRIN110304CAMCAIMT700227CASubject2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT500401CAInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicatedInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResult;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResultReason;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAComponent;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAAdjudicationResultRequiredAct;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CADirectTarget;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAForm;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAFormRole;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CATrigger2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAFinancialTransactionProposal;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAOutcome;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAPertinentInformation1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAReference3;
import com.dordenia.server.gateway.telus.eclaims.generated.ObjectFactory;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@WebService(endpointInterface = "com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CAI",
		serviceName = "FICR_AR013004CA", portName = "FICR_AR013004CA_I", targetNamespace = "urn:hl7-org:v3",
		wsdlLocation = "com/dordenia/server/gateway/telus/eclaims/wsdl/FICR_AR013004CA.wsdl")
public class TelusEclaimsPredAuthManagerStub implements FICRAR013004CAI {

	private static final ObjectFactory OF = new ObjectFactory();

	@Resource
	private WebServiceContext context;

	@Override
	public FICRIN100204CAResponse ficrIN100204CAI(FICRIN100204CA request) {
		FICRIN100204CAMCAIMT700211CAControlActEvent requestEvent = request.getControlActEvent().getValue();
		FICRMT500401CAInvoiceElementGroup estimate = requestEvent.getSubject().getFinancialTransactionProposal()
				.getReasonOf().get(0).getInvoiceElementGroup();
		String claimId = TelusEclaimsStubUtil.nextClaimId();
		String responseType = TelusEclaimsStubUtil.responseType(request.getReceiver());
		boolean pended = TelusEclaimsStubUtil.isPended(responseType);
		boolean rejected = TelusEclaimsStubUtil.isRejected(responseType);
		String formCode = (pended ? "PREDACK" : rejected ? "REJPRED" : "PRED")
				+ (TelusEclaimsStubUtil.isFrench(context, responseType) ? "FR" : "");
		String resultCode = rejected ? "AR" : "AS";
		String status = pended ? "active" : "completed";

		FICRMT510401CAAdjudicatedInvoiceElementGroup adjudicated = new FICRMT510401CAAdjudicatedInvoiceElementGroup();
		adjudicated.setStatusCode(TelusEclaimsStubUtil.cs(status));
		long totalCents = 0;
		for (FICRMT500401CAComponent component : estimate.getComponent()) {
			FICRMT500401CAInvoiceElementDetail line = component.getInvoiceElementDetail();
			long lineCents = rejected ? 0 : TelusEclaimsStubUtil.cents(line.getNetAmt());
			totalCents += lineCents;

			FICRMT510401CAInvoiceElementDetail submitted = new FICRMT510401CAInvoiceElementDetail();
			submitted.setId(TelusEclaimsStubUtil.copy(line.getId()));
			submitted.setCode(TelusEclaimsStubUtil.copy(line.getCode()));
			submitted.setNetAmt(TelusEclaimsStubUtil.copy(line.getNetAmt()));
			FICRMT510401CAReference3 reference = new FICRMT510401CAReference3();
			reference.setInvoiceElementDetail(OF.createFICRMT510401CAReference3InvoiceElementDetail(submitted));

			FICRMT510401CAAdjudicationResultReason reason = new FICRMT510401CAAdjudicationResultReason();
			reason.setCode(TelusEclaimsStubUtil.cv(rejected ? TelusEclaimsStubUtil.REASON_NOT_MET : TelusEclaimsStubUtil.REASON_ELIGIBLE));
			reason.setText(TelusEclaimsStubUtil.st(rejected ? "PLAN REQUIREMENT NOT MET" : "ELIGIBLE/ALLOWABLE"));
			reason.getTrigger().add(formTrigger(claimId, formCode));
			FICRMT510401CAPertinentInformation1 info = new FICRMT510401CAPertinentInformation1();
			info.setAdjudicationResultReason(OF.createFICRMT510401CAPertinentInformation1AdjudicationResultReason(reason));
			FICRMT510401CAAdjudicationResult detailResult = new FICRMT510401CAAdjudicationResult();
			detailResult.setCode(TelusEclaimsStubUtil.cv(resultCode));
			detailResult.getPertinentInformation().add(info);
			FICRMT510401CAOutcome detailOutcome = new FICRMT510401CAOutcome();
			detailOutcome.setAdjudicationResult(detailResult);
			FICRMT510401CAAdjudicatedInvoiceElementDetail detail = new FICRMT510401CAAdjudicatedInvoiceElementDetail();
			detail.setCode(TelusEclaimsStubUtil.copy(line.getCode()));
			detail.setNetAmt(TelusEclaimsStubUtil.mo(lineCents));
			detail.setOutcomeOf(detailOutcome);
			FICRMT510401CAComponent detailComponent = new FICRMT510401CAComponent();
			detailComponent.setAdjudicatedInvoiceElementDetail(OF.createFICRMT510401CAComponentAdjudicatedInvoiceElementDetail(detail));

			FICRMT510401CAAdjudicationResult groupResult = new FICRMT510401CAAdjudicationResult();
			groupResult.setCode(TelusEclaimsStubUtil.cv(resultCode));
			groupResult.getReference().add(reference);
			FICRMT510401CAOutcome groupOutcome = new FICRMT510401CAOutcome();
			groupOutcome.setAdjudicationResult(groupResult);
			FICRMT510401CAAdjudicatedInvoiceElementGroup lineGroup = new FICRMT510401CAAdjudicatedInvoiceElementGroup();
			lineGroup.setNetAmt(TelusEclaimsStubUtil.mo(lineCents));
			lineGroup.getComponent().add(detailComponent);
			lineGroup.setOutcomeOf(groupOutcome);
			FICRMT510401CAComponent groupComponent = new FICRMT510401CAComponent();
			groupComponent.setAdjudicatedInvoiceElementGroup(OF.createFICRMT510401CAComponentAdjudicatedInvoiceElementGroup(lineGroup));
			adjudicated.getComponent().add(groupComponent);
		}
		adjudicated.setNetAmt(TelusEclaimsStubUtil.mo(totalCents));
		FICRMT510401CAAdjudicationResult estimateResult = new FICRMT510401CAAdjudicationResult();
		estimateResult.setCode(TelusEclaimsStubUtil.cv(resultCode));
		FICRMT510401CAOutcome estimateOutcome = new FICRMT510401CAOutcome();
		estimateOutcome.setAdjudicationResult(estimateResult);
		adjudicated.setOutcomeOf(estimateOutcome);
		if (rejected) {
			// the rejection's reason for the whole estimate (the program keeps it as note 1), naming the form too
			FICRMT510401CATrigger2 noteTrigger = formTrigger(claimId, formCode);
			noteTrigger.getAdjudicationResultRequiredAct().setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, "1"));
			FICRMT510401CAAdjudicationResultReason note = new FICRMT510401CAAdjudicationResultReason();
			note.setCode(TelusEclaimsStubUtil.cv(TelusEclaimsStubUtil.REASON_NOT_MET));
			note.setText(TelusEclaimsStubUtil.st("PLAN REQUIREMENT NOT MET"));
			note.getTrigger().add(noteTrigger);
			FICRMT510401CAPertinentInformation1 noteInfo = new FICRMT510401CAPertinentInformation1();
			noteInfo.setAdjudicationResultReason(OF.createFICRMT510401CAPertinentInformation1AdjudicationResultReason(note));
			estimateResult.getPertinentInformation().add(noteInfo);
		}

		FICRMT510401CAReason2 reasonOf = new FICRMT510401CAReason2();
		reasonOf.setAdjudicatedInvoiceElementGroup(adjudicated);
		FICRMT510401CAFinancialTransactionProposal proposal = new FICRMT510401CAFinancialTransactionProposal();
		proposal.setAmt(TelusEclaimsStubUtil.mo(totalCents));
		proposal.getReasonOf().add(reasonOf);
		FICRIN110304CAMCAIMT700227CASubject2 subject = new FICRIN110304CAMCAIMT700227CASubject2();
		subject.setFinancialTransactionProposal(proposal);
		FICRIN110304CAMCAIMT700227CAControlActEvent event = new FICRIN110304CAMCAIMT700227CAControlActEvent();
		event.setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, claimId));
		event.setStatusCode(TelusEclaimsStubUtil.cs(status));
		event.setSubject(subject);

		FICRIN110304CA result = new FICRIN110304CA();
		result.setId(TelusEclaimsStubUtil.messageId());
		result.setAcknowledgement(TelusEclaimsStubUtil.accept(request.getId()));
		result.setControlActEvent(OF.createFICRIN110304CAControlActEvent(event));

		System.out.println("eClaims stub: estimate " + estimate.getId().getExtension() + " ("
				+ estimate.getComponent().size() + " lines) " + responseType + " -> " + status + " " + resultCode + ", "
				+ totalCents + " cents, form " + formCode + ", predetermination " + claimId);
		FICRIN100204CAResponse response = new FICRIN100204CAResponse();
		response.setFICRIN110304CA(result);
		return response;
	}

	/** the trigger naming the form the program is to print for this answer */
	private static FICRMT510401CATrigger2 formTrigger(String claimId, String formCode) {
		FICRMT510401CAForm form = new FICRMT510401CAForm();
		form.setCode(TelusEclaimsStubUtil.cv(formCode));
		FICRMT510401CAFormRole formRole = new FICRMT510401CAFormRole();
		formRole.setPlayingForm(OF.createFICRMT510401CAFormRolePlayingForm(form));
		FICRMT510401CADirectTarget target = new FICRMT510401CADirectTarget();
		target.setFormRole(formRole);
		FICRMT510401CAAdjudicationResultRequiredAct act = new FICRMT510401CAAdjudicationResultRequiredAct();
		act.setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, claimId));
		act.getDirectTarget().add(target);
		FICRMT510401CATrigger2 trigger = new FICRMT510401CATrigger2();
		trigger.setAdjudicationResultRequiredAct(act);
		return trigger;
	}
}
