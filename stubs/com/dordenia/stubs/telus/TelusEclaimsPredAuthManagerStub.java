// Stands in for the TELUS eClaims switch's predetermination manager (FICR_AR013004CA, port
// FICR_AR013004CA_I): estimate request FICR_IN100204CA answered by FICR_IN110304CA. Not the real
// adjudicator: every estimated line is found eligible at its submitted amount (result AS, reason
// 7.2.1) and ids are echoed from the request. Published by TelusEclaimsSwitchStub.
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
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAFinancialTransactionProposal;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAInvoiceElementDetail;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAOutcome;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAPertinentInformation1;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAReason2;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRMT510401CAReference3;
import com.dordenia.server.gateway.telus.eclaims.generated.ObjectFactory;

import javax.jws.WebService;

@WebService(endpointInterface = "com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CAI",
		serviceName = "FICR_AR013004CA", portName = "FICR_AR013004CA_I", targetNamespace = "urn:hl7-org:v3",
		wsdlLocation = "com/dordenia/server/gateway/telus/eclaims/wsdl/FICR_AR013004CA.wsdl")
public class TelusEclaimsPredAuthManagerStub implements FICRAR013004CAI {

	private static final ObjectFactory OF = new ObjectFactory();

	@Override
	public FICRIN100204CAResponse ficrIN100204CAI(FICRIN100204CA request) {
		FICRIN100204CAMCAIMT700211CAControlActEvent requestEvent = request.getControlActEvent().getValue();
		FICRMT500401CAInvoiceElementGroup estimate = requestEvent.getSubject().getFinancialTransactionProposal()
				.getReasonOf().get(0).getInvoiceElementGroup();
		String claimId = TelusEclaimsStubUtil.nextClaimId();

		FICRMT510401CAAdjudicatedInvoiceElementGroup adjudicated = new FICRMT510401CAAdjudicatedInvoiceElementGroup();
		adjudicated.setStatusCode(TelusEclaimsStubUtil.cs("completed"));
		long totalCents = 0;
		for (FICRMT500401CAComponent component : estimate.getComponent()) {
			FICRMT500401CAInvoiceElementDetail line = component.getInvoiceElementDetail();
			totalCents += TelusEclaimsStubUtil.cents(line.getNetAmt());

			FICRMT510401CAInvoiceElementDetail submitted = new FICRMT510401CAInvoiceElementDetail();
			submitted.setId(TelusEclaimsStubUtil.copy(line.getId()));
			submitted.setCode(TelusEclaimsStubUtil.copy(line.getCode()));
			submitted.setNetAmt(TelusEclaimsStubUtil.copy(line.getNetAmt()));
			FICRMT510401CAReference3 reference = new FICRMT510401CAReference3();
			reference.setInvoiceElementDetail(OF.createFICRMT510401CAReference3InvoiceElementDetail(submitted));

			FICRMT510401CAAdjudicationResultReason reason = new FICRMT510401CAAdjudicationResultReason();
			reason.setCode(TelusEclaimsStubUtil.cv(TelusEclaimsStubUtil.REASON_ELIGIBLE));
			FICRMT510401CAPertinentInformation1 info = new FICRMT510401CAPertinentInformation1();
			info.setAdjudicationResultReason(OF.createFICRMT510401CAPertinentInformation1AdjudicationResultReason(reason));
			FICRMT510401CAAdjudicationResult detailResult = new FICRMT510401CAAdjudicationResult();
			detailResult.setCode(TelusEclaimsStubUtil.cv("AS"));
			detailResult.getPertinentInformation().add(info);
			FICRMT510401CAOutcome detailOutcome = new FICRMT510401CAOutcome();
			detailOutcome.setAdjudicationResult(detailResult);
			FICRMT510401CAAdjudicatedInvoiceElementDetail detail = new FICRMT510401CAAdjudicatedInvoiceElementDetail();
			detail.setCode(TelusEclaimsStubUtil.copy(line.getCode()));
			detail.setNetAmt(TelusEclaimsStubUtil.copy(line.getNetAmt()));
			detail.setOutcomeOf(detailOutcome);
			FICRMT510401CAComponent detailComponent = new FICRMT510401CAComponent();
			detailComponent.setAdjudicatedInvoiceElementDetail(OF.createFICRMT510401CAComponentAdjudicatedInvoiceElementDetail(detail));

			FICRMT510401CAAdjudicationResult groupResult = new FICRMT510401CAAdjudicationResult();
			groupResult.setCode(TelusEclaimsStubUtil.cv("AS"));
			groupResult.getReference().add(reference);
			FICRMT510401CAOutcome groupOutcome = new FICRMT510401CAOutcome();
			groupOutcome.setAdjudicationResult(groupResult);
			FICRMT510401CAAdjudicatedInvoiceElementGroup lineGroup = new FICRMT510401CAAdjudicatedInvoiceElementGroup();
			lineGroup.setNetAmt(TelusEclaimsStubUtil.copy(line.getNetAmt()));
			lineGroup.getComponent().add(detailComponent);
			lineGroup.setOutcomeOf(groupOutcome);
			FICRMT510401CAComponent groupComponent = new FICRMT510401CAComponent();
			groupComponent.setAdjudicatedInvoiceElementGroup(OF.createFICRMT510401CAComponentAdjudicatedInvoiceElementGroup(lineGroup));
			adjudicated.getComponent().add(groupComponent);
		}
		adjudicated.setNetAmt(TelusEclaimsStubUtil.mo(totalCents));
		FICRMT510401CAAdjudicationResult estimateResult = new FICRMT510401CAAdjudicationResult();
		estimateResult.setCode(TelusEclaimsStubUtil.cv("AS"));
		FICRMT510401CAOutcome estimateOutcome = new FICRMT510401CAOutcome();
		estimateOutcome.setAdjudicationResult(estimateResult);
		adjudicated.setOutcomeOf(estimateOutcome);

		FICRMT510401CAReason2 reasonOf = new FICRMT510401CAReason2();
		reasonOf.setAdjudicatedInvoiceElementGroup(adjudicated);
		FICRMT510401CAFinancialTransactionProposal proposal = new FICRMT510401CAFinancialTransactionProposal();
		proposal.setAmt(TelusEclaimsStubUtil.mo(totalCents));
		proposal.getReasonOf().add(reasonOf);
		FICRIN110304CAMCAIMT700227CASubject2 subject = new FICRIN110304CAMCAIMT700227CASubject2();
		subject.setFinancialTransactionProposal(proposal);
		FICRIN110304CAMCAIMT700227CAControlActEvent event = new FICRIN110304CAMCAIMT700227CAControlActEvent();
		event.setId(TelusEclaimsStubUtil.ii(TelusEclaimsStubUtil.CLAIM_ROOT, claimId));
		event.setStatusCode(TelusEclaimsStubUtil.cs("completed"));
		event.setSubject(subject);

		FICRIN110304CA result = new FICRIN110304CA();
		result.setId(TelusEclaimsStubUtil.messageId());
		result.setAcknowledgement(TelusEclaimsStubUtil.accept(request.getId()));
		result.setControlActEvent(OF.createFICRIN110304CAControlActEvent(event));

		System.out.println("eClaims stub: estimate " + estimate.getId().getExtension() + " ("
				+ estimate.getComponent().size() + " lines, " + totalCents + " cents) predetermined as " + claimId);
		FICRIN100204CAResponse response = new FICRIN100204CAResponse();
		response.setFICRIN110304CA(result);
		return response;
	}
}
