/*
 * Turns one invoice from an InvoicePrintAdapter into an HL7 v3 NeCST payment-request message
 * (FICRIN600204UV02), sends it through an IService, and reads the acknowledgement back into a
 * GatewaySubmissionResponse. getRequestPayload picks the OCF21C builder when the adapter reports
 * the pre-authorization framework, and the OCF21B builder otherwise. Both builders sort the other
 * funders into a MoH slot and two insurer slots. They then call the same add* helpers in a fixed
 * order, each appending its section to the tree the earlier helpers made. The OCF form is
 * marshalled into an inline attachment, the whole tree is marshalled through the marshaller and
 * DOM document held by RequestHandlerUtilities, and convertToTarget later reports either the error
 * details or the document number the service assigned.
 */
package com.dordenia.server.gateway.hcai;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ChargePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.FunderPrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.IcdCodePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ProcedurePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.TransferTransPrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse.ErrorDetail;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.AccountActivityType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.InjuriesAndSequelaeTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.InvoiceInformationType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OCF21B;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OCF21C;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OtherInsuranceAmountsType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.OtherInsuranceTypeOptional;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.PayeeTypeOCF21B;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.PayeeTypeOCF21C;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.PreviouslyApprovedGoodsAndServicesType;
import com.dordenia.server.gateway.hcai.generated.hcaihl7.YesNoType;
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
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT290000SecondaryPerformer;
import com.dordenia.server.gateway.hcai.generated.necst.COCTMT680000UV04AdjudicatedInvoiceElementGroup;
import com.dordenia.server.gateway.hcai.generated.necst.CS;
import com.dordenia.server.gateway.hcai.generated.necst.ED;
import com.dordenia.server.gateway.hcai.generated.necst.EN;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN600204UV02;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN600204UV02MCAIMT700201UV01ControlActProcess;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN600204UV02MCAIMT700201UV01Subject2;
import com.dordenia.server.gateway.hcai.generated.necst.FICRIN610204UV02;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02Accident;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02CarrierRole;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02ContactParty;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02CoveredPartyAsPatient;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02CoveredPartyAsPatientPerson;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02HealthDocumentAttachment;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02Holder;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementComponent;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementCoverage;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementDetail;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementGroup;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementGroupAttachment;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02InvoiceElementReason;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PaymentRequest;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PaymentRequestAttention;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PaymentRequestPayee;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PaymentRequestReason;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PolicyAccident;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PolicyBeneficiary;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PolicyHolder;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PolicyHolderPerson;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PolicyOrAccount;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02PolicyUnderwriter;
import com.dordenia.server.gateway.hcai.generated.necst.FICRMT600401UV02Reference;
import com.dordenia.server.gateway.hcai.generated.necst.II;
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
import com.dordenia.server.gateway.hcai.generated.necst.RoleClassContact;
import com.dordenia.server.gateway.hcai.generated.necst.TS;
import com.dordenia.server.gateway.hcai.generated.necst.XRoleClassPayeePolicyRelationship;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessage.NeCSTXml;
import com.dordenia.server.gateway.hcai.service.SendNeCSTMessageResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class SubmitInvoiceRH implements IRequestHandler {
	/**
	 * Invoice source given at construction; getRequestPayload reads it on every call, so one
	 * handler instance builds messages for that one invoice only.
	 */
	private InvoicePrintAdapter mAdapter;
	
	/**
	 * Plan number written into the OCF attachment when new payer-number functionality is on and
	 * the invoice has no estimate external ID; the OCF21B and OCF21C builders share it.
	 */
	private final String EXEMPT = "exempt";
	
	/**
	 * Only stores the adapter; nothing is read from it or built until getRequestPayload runs.
	 */
	public SubmitInvoiceRH(InvoicePrintAdapter adapter) {
		mAdapter = adapter;
	}

	/**
	 * Pulls the result of the HCAI web services call into a 
	 * GatewaySubmissionResponse object.  
	 * 
	 * @param unmarshalled the SendNeCSTMessageResult containing the necst FICRIN610204UV02 object
	 * 
	 * @return the GatewaySubmissionResponse representation result
	 */
	@Override
	public Object convertToTarget(Object unmarshalled) {
		
		// The object must be the result that getRequestPayload's service call produced, already
		// unmarshalled; any other type raises ClassCastException, and getAny must in turn hold a
		// FICRIN610204UV02 for the next cast.
		SendNeCSTMessageResponse.SendNeCSTMessageResult messageResult = (SendNeCSTMessageResponse.SendNeCSTMessageResult) unmarshalled;
		
		FICRIN610204UV02 ficr = (FICRIN610204UV02) messageResult.getAny();
		
		// Default the result to "failed"
		GatewaySubmissionResponse invResp = new GatewaySubmissionResponse();
		// The agent name is set before the outcome is known, so both the failure and the success
		// response carry it, while submissionSuccessful stays at its default until the success
		// branch sets it.
		invResp.setEAgentName("HCAI");
		
		// The acknowledgement list must hold at least one entry, because only the first is read
		// and get(0) on an empty list throws before any response is returned.
		List<MCCIMT000300UV01Acknowledgement> list = ficr.getAcknowledgement();

		// if we have multiple acknowledgements, we only care about
		// the first one.
		
		MCCIMT000300UV01Acknowledgement ack = list.get(0);
		
		// The type code alone decides the branch: any code other than exactly "AA", including the
		// same letters in another case, goes down the failure path.
		String resultCode = ack.getTypeCode().getCode();
		
		List<MCCIMT000300UV01AcknowledgementDetail> ackDetailList = ack.getAcknowledgementDetail();
		
		Iterator<MCCIMT000300UV01AcknowledgementDetail> detailIt = ackDetailList.iterator();
		
		// The failure branch copies every detail, in order, into an ErrorDetail holding its text
		// and all its location strings. E.g. one detail with locations ["a","b"] and one with none
		// give two ErrorDetails whose location arrays have lengths 2 and 0. An acknowledgement
		// with no details yields an empty detail array.
		if (!resultCode.equals("AA")) {
			// If we have an error, we want to pull all values
			// and put them into the GatewaySubmissionResponse
			// object
			
			List<ErrorDetail> errorDetailList = new ArrayList<ErrorDetail>();
	
			while (detailIt.hasNext()) {
				MCCIMT000300UV01AcknowledgementDetail nextDetail = detailIt.next();

				List<String> errorLocs = nextDetail.getLocation();
				String errorMsg = nextDetail.getText();
				
				ErrorDetail errorDetail = new ErrorDetail();
				errorDetail.setErrorMessage(errorMsg);
						
				// toArray with a presized array returns a String[] of exactly the list length, the
				// array type setErrorLocation takes.
				String[] locMsgs = errorLocs.toArray(new String[errorLocs.size()]);
				errorDetail.setErrorLocation(locMsgs);
	
				errorDetailList.add(errorDetail);	
			}
			
			// The detail array is attached before returning, so callers see failure as
			// submissionSuccessful left unset plus these details.
			invResp.setDetails(errorDetailList.toArray(new ErrorDetail[errorDetailList.size()]));
			return invResp;
		}
		else {
			// If the invoice was successful, check for a detail
			// named "HCAI_Document_Number". If we have it, assign
			// it to the successful response.
			
			boolean foundValue = false;
			
			// Success is marked before the scan, so a reply with no document-number detail is
			// still reported successful, just with no funder-assigned number.
			invResp.setSubmissionSuccessful(true);

			// The scan stops at the first detail whose first location is "HCAI_Document_Number"
			// and ignores later ones. Every detail reached must have at least one location,
			// because get(0) is read before the name is compared.
			while (detailIt.hasNext() && !foundValue) {
				MCCIMT000300UV01AcknowledgementDetail nextDetail = detailIt.next();
				String dataType = nextDetail.getLocation().get(0);
				String dataValue = nextDetail.getText();
				
				// The comparison is case sensitive, so a location spelled with another case leaves
				// the document number unset.
				if (dataType.equals("HCAI_Document_Number")) {
					invResp.setFunderAssignedDocumentNumber(dataValue);
					foundValue=true;
				}
			}
			
			return invResp;
		}

	}

	/**
	 * Gets the response package of the NecSt class.  This is used to specify the package where JAXB
	 * will find its response class.
	 * 
	 * @return the package of FICRIN610204UV02
	 */
	@Override
	public Package getResponseClassPackage() {
		// JAXB looks up the reply class in this package when unmarshalling the service result that
		// convertToTarget then casts to FICRIN610204UV02.
		return FICRIN610204UV02.class.getPackage();
	}

	/**
	 * Creates and submits the payment request to the HCAI web service.  The content of the 
	 * payment request is created based on the billing adaptor passed in.  Once the payment
	 * request is sent to the web service, it returns the result wrapped in a RequestResponse.
	 * 
	 * @param service the service to use for submission
	 * 
	 * @return the RequestResponse result
	 */
	@Override
	public RequestResponse getRequestPayload(IService service) throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage, JAXBException, DatatypeConfigurationException, ParserConfigurationException, PersistenceException {
		// A true pre-authorization flag yields the OCF21C message, with rendered,
		// other-reimbursable and PAF fee groups; false yields the OCF21B message with a single
		// reimbursable group.
		SendNeCSTMessage.NeCSTXml message = mAdapter.getIsPreAuthFramework() ? invoiceToOCF21C(mAdapter) : invoiceToOCF21B(mAdapter);
		
		// The send happens here and its result is wrapped as-is; a service fault surfaces as the
		// declared fault exception and no RequestResponse is made.
		SendNeCSTMessageResponse.SendNeCSTMessageResult result = service.sendNeCSTMessage(message);
		
		return new RequestResponse(result);
	}
	
	
	/**
	 * Builds one invoice element detail from its five parts and leaves tax indicators and reasons
	 * for the caller to add. Every charge, procedure and tax line in the message goes through
	 * here, so all details are filled with the same fields.
	 */
	private FICRMT600401UV02InvoiceElementDetail createInvoiceElementDetail(
			II id, CS code, RTOPQPQ quantity, RTOMOPQ price, MO netAmt) {
		
		FICRMT600401UV02InvoiceElementDetail detail = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementDetail();
		
		detail.setId(id);
		detail.setCode(code);
		detail.setUnitQuantity(quantity);
		detail.setUnitPriceAmt(price);
		detail.setNetAmt(netAmt);
		
		return detail;
	}
	
	
	/**
	 * Returns the position of the first entry in CHARGE_CATEGORY_CODES equal to the code, ignoring
	 * case. A code that matches none, including null, yields CHARGE_CATEGORY_CODES.length, one
	 * past the last code position; addInsurerAmountComponentsToAmountsGroup uses the result to
	 * index arrays sized from CHARGE_CATEGORY_NAMES.
	 */
	private static int getChargeCategoryIndexFromCode(String code) {
		for (int i=0; i<RequestHandlerUtilities.CHARGE_CATEGORY_CODES.length; i++) {
			if (RequestHandlerUtilities.CHARGE_CATEGORY_CODES[i].equalsIgnoreCase(code)) {
				return i;
			}
		}
		
		// this charge does not have a known category
		return RequestHandlerUtilities.CHARGE_CATEGORY_CODES.length;
	}
	
	/**
	 * Returns the description of the first charge whose rendering provider type abbreviation
	 * matches no category code, ignoring case, or null when there are no charges or every charge
	 * matches. E.g. with a charge of a known category followed by one of an unknown type, the
	 * second charge's description is returned and later charges are not examined.
	 */
	private static String getOtherCategoryServiceDescription(InvoicePrintAdapter invoice) {
		List<ChargePrintAdapter> charges = invoice.getCharges();

		if (charges == null || charges.size() == 0) { return null; }

		for (ChargePrintAdapter charge: charges) {
			boolean isFound = false;

			for (String catCode: RequestHandlerUtilities.CHARGE_CATEGORY_CODES) {
				// The inner loop breaks on the first matching code; only a charge that runs
				// through every code without a match ends the outer scan.
				if (catCode.equalsIgnoreCase(charge.getRenderingProviderTypeAbbr())) {
					isFound = true;
					break;
				}
			}

			if (!isFound) {
				return charge.getDescription();
			}
		}

		return null;
	}

	/**
	 * Builds one per-category total line for an insurer's credits or debits. The id extension is
	 * the category name at catIndex in CHARGE_CATEGORY_NAMES, quantity is 1, and both unit price
	 * and net amount equal the total, so a category total of 75.50 becomes 1 × 75.50 = 75.50.
	 */
	private FICRMT600401UV02InvoiceElementComponent createOtherInsurerCategoryElement(int catIndex, double totalCharge) {
		FICRMT600401UV02InvoiceElementComponent catComp = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();

		FICRMT600401UV02InvoiceElementDetail catDetail = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementDetail();
		catDetail.setId(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3",
				RequestHandlerUtilities.CHARGE_CATEGORY_NAMES[catIndex]));
		catDetail.setNetAmt(RequestHandlerUtilities.createMO(totalCharge));
		catComp.setInvoiceElementDetail(catDetail);

		// The code carries only an NI null flavor, because these lines are totals per category
		// rather than billed services.
		CD code = RequestHandlerUtilities.mNecstFactory.createCD();
		code.getNullFlavor().add("NI");
		catDetail.setCode(code);

		catDetail.setUnitQuantity(RequestHandlerUtilities.createRTOPQPQ(1.0, null));
		catDetail.setUnitPriceAmt(RequestHandlerUtilities.createRTOMOPQ(totalCharge));

		return catComp;
	}

	/**
	 * Builds one coverage entry for a funder other than the auto insurer. isFunderGovt chooses
	 * between the two policy id roots and between the codes PUBLICPOL and EHCPOL. funder may be
	 * null; then the ids fall back to "NotApplicable" or empty values, no holder block is added,
	 * and the carrier's assigning authority name is empty.
	 */
	private FICRMT600401UV02InvoiceElementCoverage createCoverageForOtherFunder(
			InvoicePrintAdapter invoice, FunderPrintAdapter funder, boolean isFunderGovt) {
		FICRMT600401UV02InvoiceElementCoverage coverage = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementCoverage();

		FICRMT600401UV02PolicyOrAccount policyOrAccount = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyOrAccount();
		// For the government entry the extension is "Yes" when a MoH funder was passed and
		// "NotApplicable" when not; other funders use their plan-holder policy number, or an empty
		// string with no funder.
		policyOrAccount.setId(
				RequestHandlerUtilities.createII(isFunderGovt ?
						"2.16.840.1.113883.3.30.1.1.1" :
						"2.16.840.1.113883.3.30.1.1.2",
						isFunderGovt ? (funder == null ? "NotApplicable" : "Yes") : (funder == null ? "" : funder.getPlanHolderPolicyNumber())));
		policyOrAccount.setCode(RequestHandlerUtilities.createCS(isFunderGovt ? "PUBLICPOL" : "EHCPOL"));
		coverage.setPolicyOrAccount(policyOrAccount);

		FICRMT600401UV02PolicyBeneficiary beneficiary = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyBeneficiary();
		policyOrAccount.setBeneficiary(beneficiary);

		FICRMT600401UV02CoveredPartyAsPatient coveredPatient = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02CoveredPartyAsPatient();
		// The covered patient id uses the same root as the policy and the funder's plan-holder
		// member ID, or an empty string with no funder.
		coveredPatient.setId(
				RequestHandlerUtilities.createII(isFunderGovt ?
						"2.16.840.1.113883.3.30.1.1.1" :
						"2.16.840.1.113883.3.30.1.1.2",
						funder == null ? "" : funder.getPlanHolderMemberID()));
		beneficiary.setCoveredPartyAsPatient(coveredPatient);

		// The covered party code here carries only a NASK null flavor, unlike the auto policy in
		// addCoverageInfoToReason, which can say SELF.
		CS nll = new CS();
		nll.getNullFlavor().add("NASK");
		coveredPatient.setCode(nll);

		FICRMT600401UV02CoveredPartyAsPatientPerson coveredPerson = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02CoveredPartyAsPatientPerson();
		coveredPatient.setCoveredPartyAsPatientPerson(coveredPerson);

		// Patient name and birth date come from the invoice, not from the funder, so every
		// coverage entry in the message describes the same patient.
		coveredPerson.getName().add(RequestHandlerUtilities.createPN(invoice.getPatientFirstName(),
				invoice.getPatientMiddleName(),
				invoice.getPatientLastName()));

		coveredPerson.setBirthTime(RequestHandlerUtilities.createTS(invoice.getPatientDOB(), true));

		// The holder block, with the plan holder's name and birth date, is written only when a
		// funder was passed.
		if (funder != null) {
			FICRMT600401UV02Holder holder = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02Holder();
			policyOrAccount.setHolder(RequestHandlerUtilities.createJAXBElement("holder", FICRMT600401UV02Holder.class, holder));

			FICRMT600401UV02PolicyHolder policyHolder = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyHolder();
			holder.setPolicyHolder(policyHolder);

			FICRMT600401UV02PolicyHolderPerson policyHolderPerson = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyHolderPerson();
			policyHolder.setPolicyHolderPerson(RequestHandlerUtilities.createJAXBElement(
					"policyHolderPerson", FICRMT600401UV02PolicyHolderPerson.class, policyHolderPerson));

			policyHolderPerson.setName(RequestHandlerUtilities.createPN(
					funder == null ? "" : funder.getPlanHolderNameFirst(),
					funder == null ? "" : funder.getPlanHolderNameMiddle(),
					funder == null ? "" : funder.getPlanHolderNameLast()));
			policyHolderPerson.setBirthTime(RequestHandlerUtilities.createTS(funder == null ? null : funder.getPlanHolderDOB(), true));
		}

		FICRMT600401UV02PolicyUnderwriter author = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyUnderwriter();
		policyOrAccount.setAuthor(author);

		FICRMT600401UV02CarrierRole carrierRole = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02CarrierRole();
		author.setCarrierRole(carrierRole);

		// The carrier id reuses the policy's root with no extension; the funder's name travels in
		// assigningAuthorityName instead of the id.
		II authorId = RequestHandlerUtilities.createII(
				isFunderGovt ? "2.16.840.1.113883.3.30.1.1.1" : "2.16.840.1.113883.3.30.1.1.2",
						null);
		authorId.setAssigningAuthorityName(funder == null ? "" : funder.getFunderName());
		carrierRole.setId(authorId);

		return coverage;
	}


	/**
	 * Fills the message header: an id with a root but no extension, a creation time taken from the
	 * clock when the message is built, the FICR_IN600204UV02 interaction id, processing and
	 * processing-mode codes "P", and accept-acknowledgement code "AL".
	 */
	private void addBasicInfoToFICR(FICRIN600204UV02 ficr) {
		ficr.setITSVersion("XML_1.0");
		ficr.setId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.2", null));
		ficr.setCreationTime(RequestHandlerUtilities.createTS(new Date(), false));
		ficr.setInteractionId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.2", "FICR_IN600204UV02"));
		ficr.setProcessingCode(RequestHandlerUtilities.createCS("P"));
		ficr.setProcessingModeCode(RequestHandlerUtilities.createCS("P"));
		ficr.setAcceptAckCode(RequestHandlerUtilities.createCS("AL"));
	}

	/**
	 * Adds a single receiver whose device has a fixed id and whose represented organization
	 * carries only an NI id. The funder is named by the invoice's funder reference ID on the
	 * notification party, its branch by the branch reference ID on the contact organization, and
	 * the adjuster's phone, fax and name sit on that organization's contact party.
	 */
	private void addReceiverToFICR(FICRIN600204UV02 ficr, InvoicePrintAdapter invoice) {
		List<MCCIMT000100UV01Receiver> receiverList = ficr.getReceiver();
		MCCIMT000100UV01Receiver receiver = RequestHandlerUtilities.mNecstFactory.createMCCIMT000100UV01Receiver();
		receiverList.add(receiver);

		MCCIMT000100UV01Device receiverDevice = RequestHandlerUtilities.mNecstFactory.createMCCIMT000100UV01Device();
		receiverDevice.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.1", null));
		receiver.setDevice(receiverDevice);

		MCCIMT000100UV01Agent receiverAgent = RequestHandlerUtilities.mNecstFactory.createMCCIMT000100UV01Agent();
		receiverDevice.setAsAgent(RequestHandlerUtilities.createJAXBElement("asAgent", MCCIMT000100UV01Agent.class, receiverAgent));

		MCCIMT000100UV01Organization repOrg = RequestHandlerUtilities.mNecstFactory.createMCCIMT000100UV01Organization();
		repOrg.getId().add(RequestHandlerUtilities.createII(null, null, "NI"));
		receiverAgent.setRepresentedOrganization(RequestHandlerUtilities.createJAXBElement(
				"representedOrganization", MCCIMT000100UV01Organization.class, repOrg, false));

		COCTMT040203UV01NotificationParty noteParty = RequestHandlerUtilities.mNecstFactory.createCOCTMT040203UV01NotificationParty();
		noteParty.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.2", invoice.getFunderReferenceID()));
		repOrg.setNotificationParty(RequestHandlerUtilities.createJAXBElement(
				"notificationParty", COCTMT040203UV01NotificationParty.class, noteParty));

		COCTMT150003UV03Organization contOrg = RequestHandlerUtilities.mNecstFactory.createCOCTMT150003UV03Organization();
		contOrg.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.2", invoice.getFunderBranchReferenceID()));
		noteParty.setContactOrganization(RequestHandlerUtilities.createJAXBElement(
				"contactOrganization", COCTMT150003UV03Organization.class, contOrg));

		COCTMT150003UV03ContactParty contOrgContParty = RequestHandlerUtilities.mNecstFactory.createCOCTMT150003UV03ContactParty();
		contOrg.getContactParty().add(contOrgContParty);

		// The adjuster's phone number is added before the fax number, so the telecom list keeps
		// that order.
		contOrgContParty.getTelecom().add(RequestHandlerUtilities.createTEL(invoice.getAdjusterPhoneNumber()));
		contOrgContParty.getTelecom().add(RequestHandlerUtilities.createTEL(invoice.getAdjusterFaxPhoneNumber()));

		COCTMT150003UV03Person contactPerson = RequestHandlerUtilities.mNecstFactory.createCOCTMT150003UV03Person();
		EN contactPersonName = RequestHandlerUtilities.mNecstFactory.createEN();
		// The adjuster's name is written as a family part followed by a given part inside one EN.
		contactPersonName.getContent().add(RequestHandlerUtilities.createJAXBElement("family", String.class, invoice.getAdjusterNameLast()));
		contactPersonName.getContent().add(RequestHandlerUtilities.createJAXBElement("given", String.class, invoice.getAdjusterNameFirst()));
		contactPerson.getName().add(contactPersonName);
		contOrgContParty.setContactPerson(RequestHandlerUtilities.createJAXBElement(
				"contactPerson", COCTMT150003UV03Person.class, contactPerson));
	}

	/**
	 * The sender device has a fixed id; its software name and version are read from
	 * SoftwareProperties.getCurrent() each time a message is built.
	 */
	private void addSenderToFICR(FICRIN600204UV02 ficr) {
		MCCIMT000100UV01Sender sender = RequestHandlerUtilities.mNecstFactory.createMCCIMT000100UV01Sender();
		ficr.setSender(sender);

		MCCIMT000100UV01Device senderDevice = RequestHandlerUtilities.mNecstFactory.createMCCIMT000100UV01Device();
		senderDevice.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.2", null));

		String name = SoftwareProperties.getCurrent().getSoftwareName();
		String version = SoftwareProperties.getCurrent().getSoftwareVersion();
		senderDevice.setSoftwareName(RequestHandlerUtilities.createSC(name, version));

		sender.setDevice(senderDevice);
	}

	/**
	 * Creates the control act with mood EVN and one subject holding the payment request. The
	 * request id is the invoice number and its amount the invoice's total net amount, the same
	 * total addReasonToPaymentRequest puts on the reason group. The request is returned so the
	 * later helpers can hang their parts on it.
	 */
	private FICRMT600401UV02PaymentRequest addPaymentRequestToFICR(FICRIN600204UV02 ficr, InvoicePrintAdapter invoice) {
		FICRIN600204UV02MCAIMT700201UV01ControlActProcess controlActProcess = RequestHandlerUtilities.mNecstFactory.createFICRIN600204UV02MCAIMT700201UV01ControlActProcess();
		controlActProcess.setMoodCode("EVN");
		ficr.setControlActProcess(controlActProcess);

		FICRIN600204UV02MCAIMT700201UV01Subject2 subject = RequestHandlerUtilities.mNecstFactory.createFICRIN600204UV02MCAIMT700201UV01Subject2();
		controlActProcess.getSubject().add(subject);

		FICRMT600401UV02PaymentRequest paymentRequest = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PaymentRequest();
		paymentRequest.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", String.valueOf(invoice.getInvoiceNumber())));
		paymentRequest.setAmt(RequestHandlerUtilities.createMO(invoice.getTotalNetAmount().doubleValue()));
		subject.setPaymentRequest(paymentRequest);

		return paymentRequest;
	}

	/**
	 * The primary performer is a contact party of class CON, identified by the invoice's eAgent
	 * submitter external ID, with a code built from an empty string.
	 */
	private void addPrimaryPerformerToPaymentRequest(FICRMT600401UV02PaymentRequest paymentRequest,
			InvoicePrintAdapter invoice) {
		FICRMT600401UV02PaymentRequestAttention primaryPerformer = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PaymentRequestAttention();
		FICRMT600401UV02ContactParty contactParty = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02ContactParty();
		contactParty.setClassCode(RoleClassContact.CON);
		contactParty.setId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", invoice.getEAgentSubmitterExternalID()));
		contactParty.setCode(RequestHandlerUtilities.createCS(""));
		primaryPerformer.setContactParty(contactParty);
		paymentRequest.getPrimaryPerformer().add(primaryPerformer);
	}

	/**
	 * The payee depends on getFacilityIsPayee. When true, the payee role is a provider (PROV)
	 * carrying the submitter external ID, and the organization is named after the billing group.
	 * Otherwise it is the covered party (COVPTY), with an id made from the root alone and an empty
	 * organization name.
	 */
	private void addCreditToPaymentRequest(FICRMT600401UV02PaymentRequest paymentRequest, InvoicePrintAdapter invoice) {
		FICRMT600401UV02PaymentRequestPayee payee = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PaymentRequestPayee();
		paymentRequest.setCredit(RequestHandlerUtilities.createJAXBElement("credit", FICRMT600401UV02PaymentRequestPayee.class, payee));

		COCTMT110200UV04Account payeeAccount = RequestHandlerUtilities.mNecstFactory.createCOCTMT110200UV04Account();
		payee.setAccount(payeeAccount);

		COCTMT110200UV04Holder accountHolder = RequestHandlerUtilities.mNecstFactory.createCOCTMT110200UV04Holder();
		payeeAccount.setHolder(accountHolder);

		COCTMT110200UV04PayeeRole payeeRole = RequestHandlerUtilities.mNecstFactory.createCOCTMT110200UV04PayeeRole();
		accountHolder.setPayeeRole(payeeRole);
		if (invoice.getFacilityIsPayee()) {
			payeeRole.setClassCode(XRoleClassPayeePolicyRelationship.PROV);
			payeeRole.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", invoice.getEAgentSubmitterExternalID()));
		}
		else {
			payeeRole.setClassCode(XRoleClassPayeePolicyRelationship.COVPTY);
			payeeRole.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.4"));
		}

		COCTMT110200UV04PayeeOrganization payeeOrg = RequestHandlerUtilities.mNecstFactory.createCOCTMT110200UV04PayeeOrganization();

		// The flag is read a second time for the organization name; both branches must agree, so
		// the two checks rely on getFacilityIsPayee returning the same value each time.
		if (invoice.getFacilityIsPayee()) {
			payeeOrg.setName(RequestHandlerUtilities.createON(invoice.getBillingGroupName()));
		}
		else {
			payeeOrg.setName(RequestHandlerUtilities.createON(""));
		}
		payeeRole.setPayeeOrganization(RequestHandlerUtilities.createJAXBElement(
				"payeeOrganization", COCTMT110200UV04PayeeOrganization.class, payeeOrg));
	}

	/**
	 * Adds the single reason group, coded CSPINV with net equal to the invoice total, under which
	 * every later section is placed. It also adds a reference to an adjudicated group whose code,
	 * status and net amount carry only NI null flavors. The group is returned for the other add*
	 * helpers.
	 */
	private FICRMT600401UV02InvoiceElementGroup addReasonToPaymentRequest(FICRMT600401UV02PaymentRequest paymentRequest,
			InvoicePrintAdapter invoice) {
		FICRMT600401UV02PaymentRequestReason reason = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PaymentRequestReason();
		paymentRequest.getReasonOf().add(reason);

		FICRMT600401UV02InvoiceElementGroup invoiceElementGroup = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		invoiceElementGroup.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", null));
		invoiceElementGroup.setCode(RequestHandlerUtilities.createCS("CSPINV"));
		invoiceElementGroup.setNetAmt(RequestHandlerUtilities.createMO(invoice.getTotalNetAmount().doubleValue()));
		reason.setInvoiceElementGroup(invoiceElementGroup);

		FICRMT600401UV02Reference reference = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02Reference();
		COCTMT680000UV04AdjudicatedInvoiceElementGroup adjudicatedInvoiceElementGroup = RequestHandlerUtilities.mNecstFactory.createCOCTMT680000UV04AdjudicatedInvoiceElementGroup();
		// The estimate external ID goes on the adjudicated reference only when new payer-number
		// functionality is off; when it is on, the same ID goes into the OCF attachment's plan
		// number instead.
		if (!RequestHandlerUtilities.useNewPayerNumberFunctionality()) {
			adjudicatedInvoiceElementGroup.setId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.1.1", invoice.getEstimateExternalID()));
		}
		adjudicatedInvoiceElementGroup.setCode(RequestHandlerUtilities.createCS(null, "NI"));
		adjudicatedInvoiceElementGroup.setStatusCode(RequestHandlerUtilities.createCS(null, "NI"));
		adjudicatedInvoiceElementGroup.setNetAmt(RequestHandlerUtilities.createMO(null, "NI"));
		reference.setAdjudicatedInvoiceElementGroup(RequestHandlerUtilities.createJAXBElement(
				"adjudicatedInvoiceElementGroup", COCTMT680000UV04AdjudicatedInvoiceElementGroup.class, adjudicatedInvoiceElementGroup));
		reference.getAdjudicatedInvoiceElementGroup().setValue(adjudicatedInvoiceElementGroup);
		invoiceElementGroup.getReference().add(reference);

		return invoiceElementGroup;
	}

	/**
	 * Adds the auto-policy coverage first and then, only when the invoice lists any other funders,
	 * the government and private coverages built by createCoverageForOtherFunder. Policy and
	 * covered-party ids use the invoice's plan-holder policy and claim IDs, and the accident is
	 * coded MVA with the invoice's injury date.
	 */
	private void addCoverageInfoToReason(FICRMT600401UV02InvoiceElementGroup reason, InvoicePrintAdapter invoice,
			FunderPrintAdapter mohFunder, FunderPrintAdapter funder1, FunderPrintAdapter funder2) {
		FICRMT600401UV02InvoiceElementCoverage coverage = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementCoverage();
		reason.getCoverage().add(coverage);

		FICRMT600401UV02PolicyOrAccount policyOrAccount = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyOrAccount();
		policyOrAccount.setId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", invoice.getPlanHolderPolicyID()));
		policyOrAccount.setCode(RequestHandlerUtilities.createCS("AUTOPOL"));
		coverage.setPolicyOrAccount(policyOrAccount);

		FICRMT600401UV02PolicyBeneficiary beneficiary = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyBeneficiary();
		policyOrAccount.setBeneficiary(beneficiary);

		FICRMT600401UV02CoveredPartyAsPatient coveredPatient = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02CoveredPartyAsPatient();
		coveredPatient.setId(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", invoice.getPlanHolderClaimID()));
		beneficiary.setCoveredPartyAsPatient(coveredPatient);

		CS nll = new CS();
		// A relationship value of 0 means the patient is the policy holder: the code becomes SELF
		// and no holder block is added. Any other value gives a NASK code and a holder built from
		// the plan holder's personal name, with its birth time flagged NASK.
		boolean patientIsPolicyHolder = invoice.getPatientRelationshipToPlanHolder().intValue() == 0;
		if (patientIsPolicyHolder) {
			nll.setCode("SELF");
			nll.setCodeSystem("SELF");
		}
		else {
			nll.getNullFlavor().add("NASK");
		}
		coveredPatient.setCode(nll);

		FICRMT600401UV02CoveredPartyAsPatientPerson coveredPerson = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02CoveredPartyAsPatientPerson();
		coveredPerson.getName().add(RequestHandlerUtilities.createPN(invoice.getPatientFirstName(),
				invoice.getPatientMiddleName(),
				invoice.getPatientLastName()));

		// Gender code 1 becomes "M"; every other value becomes "F".
		String genderCode = invoice.getPatientGenderCode().intValue() == 1 ? "M" : "F";
		coveredPerson.setAdministrativeGenderCode(RequestHandlerUtilities.createCS(genderCode));

		coveredPerson.setBirthTime(RequestHandlerUtilities.createTS(invoice.getPatientDOB(), true));

		// The address carries both street lines, city, province and postal code as given by the
		// invoice.
		coveredPerson.setAddr(RequestHandlerUtilities.createAD(
				new String[] { invoice.getPatientStreetAddress1(), invoice.getPatientStreetAddress2() },
				invoice.getPatientCity(),
				invoice.getPatientProvince(),
				invoice.getPatientPostalCode()));

		coveredPerson.setTelecom(RequestHandlerUtilities.createTEL(invoice.getPatientPhoneNumber()));

		coveredPatient.setCoveredPartyAsPatientPerson(coveredPerson);

		if (!patientIsPolicyHolder) {
			FICRMT600401UV02Holder holder = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02Holder();
			policyOrAccount.setHolder(RequestHandlerUtilities.createJAXBElement("holder", FICRMT600401UV02Holder.class, holder));

			FICRMT600401UV02PolicyHolder policyHolder = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyHolder();
			holder.setPolicyHolder(policyHolder);

			FICRMT600401UV02PolicyHolderPerson policyHolderPerson = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyHolderPerson();
			policyHolderPerson.setName(RequestHandlerUtilities.createPN(
					invoice.getPlanHolderPersonalName().getFirst(),
					invoice.getPlanHolderPersonalName().getMiddle(),
					invoice.getPlanHolderPersonalName().getLast()));

			policyHolder.setPolicyHolderPerson(RequestHandlerUtilities.createJAXBElement(
					"policyHolderPerson", FICRMT600401UV02PolicyHolderPerson.class, policyHolderPerson));

			TS birthTimeTs = RequestHandlerUtilities.mNecstFactory.createTS();
			birthTimeTs.getNullFlavor().add("NASK");
			policyHolderPerson.setBirthTime(birthTimeTs);
		}

		FICRMT600401UV02PolicyUnderwriter author = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyUnderwriter();
		policyOrAccount.setAuthor(author);

		FICRMT600401UV02CarrierRole carrierRole = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02CarrierRole();
		author.setCarrierRole(carrierRole);

		// Unlike the other-funder coverages, the auto carrier id has no assigning authority name,
		// only a fixed root.
		II authorId = RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.2", null);
		carrierRole.setId(authorId);

		FICRMT600401UV02PolicyAccident pertInfo = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02PolicyAccident();
		policyOrAccount.setPertinentInformation(RequestHandlerUtilities.createJAXBElement("pertinentInformation", FICRMT600401UV02PolicyAccident.class, pertInfo));

		FICRMT600401UV02Accident accident = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02Accident();
		accident.setCode(RequestHandlerUtilities.createCS("MVA"));
		accident.setEffectiveTime(RequestHandlerUtilities.createTS(invoice.getInjuryDate(), true));
		pertInfo.setAccident(accident);

		// Once any other funder exists, the government coverage is added even with no MoH funder,
		// and it then carries the NotApplicable id. funder2 is checked only inside funder1's
		// branch; the selection loops fill funder1 before funder2, so funder2 is never set while
		// funder1 is null.
		if (invoice.getOtherFunders().size() > 0) {
			reason.getCoverage().add(createCoverageForOtherFunder(invoice, mohFunder, true));
			if (funder1 != null) {
				reason.getCoverage().add(createCoverageForOtherFunder(invoice, funder1, false));
				if (funder2 != null) {
					reason.getCoverage().add(createCoverageForOtherFunder(invoice, funder2, false));
				}
			}
		}
	}

	/**
	 * OCF21B path: one ReimbursableGoodsAndServices group whose net is the invoice's non-tax
	 * clinic total, and one detail per charge with the charge key as id, its quantity and unit,
	 * and price and net equal to the charge amount. Each of the charge's procedures becomes a
	 * reason through addProcedureToCharge.
	 */
	private void addReimbursableGoodsAndServicesToReason(FICRMT600401UV02InvoiceElementGroup reason,
			InvoicePrintAdapter invoice) {
		FICRMT600401UV02InvoiceElementComponent gasComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		reason.getComponent().add(gasComp);

		FICRMT600401UV02InvoiceElementGroup gasGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		gasGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3",
				"ReimbursableGoodsAndServices"));
		gasGroup.setCode(RequestHandlerUtilities.createCS("CSPINV"));
		gasGroup.setNetAmt(RequestHandlerUtilities.createMO(invoice.getTotalClinicChargeNonTaxAmount().doubleValue()));
		gasComp.setInvoiceElementGroup(gasGroup);

		List<ChargePrintAdapter> charges = invoice.getCharges();
		for (ChargePrintAdapter charge: charges) {
			FICRMT600401UV02InvoiceElementComponent chargeComp = 
					RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
			chargeComp.setSequenceNumber(RequestHandlerUtilities.mNecstFactory.createINT());
			gasGroup.getComponent().add(chargeComp);

			FICRMT600401UV02InvoiceElementDetail chargeDetail = createInvoiceElementDetail(
					RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", String.valueOf(charge.getChargeKeyID())),
					RequestHandlerUtilities.createCS(null, "NI"),
					RequestHandlerUtilities.createRTOPQPQ(charge.getQuantity(), charge.getQuantityMeasureTypeAbbreviation()),
					RequestHandlerUtilities.createRTOMOPQ(charge.getAmount()),
					RequestHandlerUtilities.createMO(charge.getAmount().doubleValue()));
			chargeComp.setInvoiceElementDetail(chargeDetail);
			// The FST indicator is true when the charge has any tax type amounts, and PST is set
			// false here.
			chargeDetail.setFstInd(RequestHandlerUtilities.createBL(charge.getTaxTypeAmounts().size() != 0));
			chargeDetail.setPstInd(RequestHandlerUtilities.createBL(false));

			List<ProcedurePrintAdapter> procs = charge.getProcedures();
			for (ProcedurePrintAdapter proc: procs) {
				addProcedureToCharge(chargeDetail, proc);
			}
		}
	}

	/**
	 * OCF21C path: RenderedGoodsAndServices lists only the procedures of pre-authorization
	 * charges. Each detail is keyed by procedure key ID and keeps its quantity but has zero price
	 * and net, so the group net is 0. The money for those charges is reported in
	 * PAFReimbursableFees instead; e.g. a PAF charge of 100 with two procedures gives two
	 * zero-valued details here and one 100 detail there.
	 */
	private void addRenderedGoodsAndServicesToReason(FICRMT600401UV02InvoiceElementGroup reason,
			InvoicePrintAdapter invoice) {
		FICRMT600401UV02InvoiceElementComponent gasComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		reason.getComponent().add(gasComp);

		FICRMT600401UV02InvoiceElementGroup gasGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		gasGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3",
				"RenderedGoodsAndServices"));
		gasGroup.setCode(RequestHandlerUtilities.createCS("CSPINV"));
		gasGroup.setNetAmt(RequestHandlerUtilities.createMO(0.00));
		gasComp.setInvoiceElementGroup(gasGroup);

		List<ChargePrintAdapter> charges = invoice.getCharges();
		for (ChargePrintAdapter c: charges) {
			if (!c.getIsPreAuthFramework()) {
				continue;
			}
			List<ProcedurePrintAdapter> procs = c.getProcedures();
			for (ProcedurePrintAdapter proc: procs) {
				FICRMT600401UV02InvoiceElementComponent chargeComp = 
						RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
				chargeComp.setSequenceNumber(RequestHandlerUtilities.mNecstFactory.createINT());
				gasGroup.getComponent().add(chargeComp);

				FICRMT600401UV02InvoiceElementDetail chargeDetail = createInvoiceElementDetail(
						RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", String.valueOf(proc.getProcedureKeyID())),
						RequestHandlerUtilities.createCS(null, "NI"),
						RequestHandlerUtilities.createRTOPQPQ(proc.getQuantity(), proc.getQuantityMeasureTypeAbbreviation()),
						RequestHandlerUtilities.createRTOMOPQ(0.00),
						RequestHandlerUtilities.createMO(0.00));
				chargeComp.setInvoiceElementDetail(chargeDetail);
				chargeDetail.setFstInd(RequestHandlerUtilities.createBL(false));
				chargeDetail.setPstInd(RequestHandlerUtilities.createBL(false));

				addProcedureToCharge(chargeDetail, proc);
			}
		}
	}

	/**
	 * Lists the charges outside the pre-authorization framework, each built as in the OCF21B
	 * reimbursable group, and sets the group net to their sum after the loop. E.g. non-PAF charges
	 * of 50 and 25.40 give a net of 75.40; with none, the group is still added with net 0.
	 */
	private void addOtherReimbursableGoodsAndServicesToReason(FICRMT600401UV02InvoiceElementGroup reason,
			InvoicePrintAdapter invoice) {
		FICRMT600401UV02InvoiceElementComponent gasComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		reason.getComponent().add(gasComp);

		FICRMT600401UV02InvoiceElementGroup gasGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		gasGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3",
				"OtherReimbursableGoodsAndServices"));
		gasGroup.setCode(RequestHandlerUtilities.createCS("CSPINV"));
		gasComp.setInvoiceElementGroup(gasGroup);

		double totalChargeAmount = 0.00;
		List<ChargePrintAdapter> charges = invoice.getCharges();
		for (ChargePrintAdapter charge: charges) {
			if (charge.getIsPreAuthFramework()) {
				continue;
			}
			FICRMT600401UV02InvoiceElementComponent chargeComp = 
					RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
			chargeComp.setSequenceNumber(RequestHandlerUtilities.mNecstFactory.createINT());
			gasGroup.getComponent().add(chargeComp);

			FICRMT600401UV02InvoiceElementDetail chargeDetail = createInvoiceElementDetail(
					RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", String.valueOf(charge.getChargeKeyID())),
					RequestHandlerUtilities.createCS(null, "NI"),
					RequestHandlerUtilities.createRTOPQPQ(charge.getQuantity(), charge.getQuantityMeasureTypeAbbreviation()),
					RequestHandlerUtilities.createRTOMOPQ(charge.getAmount()),
					RequestHandlerUtilities.createMO(charge.getAmount().doubleValue()));
			chargeComp.setInvoiceElementDetail(chargeDetail);
			chargeDetail.setFstInd(RequestHandlerUtilities.createBL(charge.getTaxTypeAmounts().size() != 0));
			chargeDetail.setPstInd(RequestHandlerUtilities.createBL(false));

			List<ProcedurePrintAdapter> procs = charge.getProcedures();
			for (ProcedurePrintAdapter proc: procs) {
				addProcedureToCharge(chargeDetail, proc);
			}

			// The sum is accumulated as a double, so amounts with many decimal places can add
			// small rounding differences to the group net.
			totalChargeAmount += charge.getAmount();
		}

		gasGroup.setNetAmt(RequestHandlerUtilities.createMO(totalChargeAmount));
	}

	/**
	 * Lists pre-authorization charges as details under a FININV group, with quantity 0 and an
	 * empty unit, and price and net equal to the charge amount. Each gets one reason built from
	 * the charge itself rather than from its procedures, and the group net is the sum. Together
	 * with addOtherReimbursableGoodsAndServicesToReason this prices each charge in exactly one
	 * group.
	 */
	private void addPAFReimbursableFeesToReason(FICRMT600401UV02InvoiceElementGroup reason, InvoicePrintAdapter invoice) {
		FICRMT600401UV02InvoiceElementComponent gasComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		reason.getComponent().add(gasComp);

		FICRMT600401UV02InvoiceElementGroup gasGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		gasGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3",
				"PAFReimbursableFees"));
		gasGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		gasComp.setInvoiceElementGroup(gasGroup);

		double totalChargeAmount = 0.00;
		List<ChargePrintAdapter> charges = invoice.getCharges();
		for (ChargePrintAdapter charge: charges) {
			if (!charge.getIsPreAuthFramework()) {
				continue;
			}
			FICRMT600401UV02InvoiceElementComponent chargeComp = 
					RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
			chargeComp.setSequenceNumber(RequestHandlerUtilities.mNecstFactory.createINT());
			gasGroup.getComponent().add(chargeComp);

			FICRMT600401UV02InvoiceElementDetail chargeDetail = createInvoiceElementDetail(
					RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", String.valueOf(charge.getChargeKeyID())),
					RequestHandlerUtilities.createCS(null, "NI"),
					RequestHandlerUtilities.createRTOPQPQ(0.00, ""),
					RequestHandlerUtilities.createRTOMOPQ(charge.getAmount()),
					RequestHandlerUtilities.createMO(charge.getAmount().doubleValue()));
			chargeComp.setInvoiceElementDetail(chargeDetail);
			chargeDetail.setFstInd(RequestHandlerUtilities.createBL(charge.getTaxTypeAmounts().size() != 0));
			chargeDetail.setPstInd(RequestHandlerUtilities.createBL(false));

			addReasonToPAFCharge(chargeDetail, charge);

			totalChargeAmount += charge.getAmount();
		}

		gasGroup.setNetAmt(RequestHandlerUtilities.createMO(totalChargeAmount));
	}

	/**
	 * Describes a PAF charge as one billable service with mood EVN, dated by the charge's first
	 * service date. The code name is the funder fee code, else the charge fee code name, else the
	 * charge code name, each skipped when empty; e.g. an empty fee code and a fee code name "X1"
	 * give "X1".
	 */
	private void addReasonToPAFCharge(FICRMT600401UV02InvoiceElementDetail chargeDetail, ChargePrintAdapter charge) {
		FICRMT600401UV02InvoiceElementReason chargeReason = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementReason();
		chargeDetail.getReasonOf().add(chargeReason);

		COCTMT290000BillableClinicalService service = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000BillableClinicalService();
		service.setMoodCode("EVN");
		service.setEffectiveTime(RequestHandlerUtilities.createIVLTS(charge.getFirstServiceDate(), true));
		chargeReason.setBillableClinicalService(RequestHandlerUtilities.createJAXBElement(
				"billableClinicalService", COCTMT290000BillableClinicalService.class, service));

		String funderProcFeeCodeName = charge.getFeeCode();
		String procFeeCodeName = charge.getChargeFeeCodeName();
		String chargeCodeName = charge.getChargeCodeName();
		String codeName =
				!StringUtilities.isEmpty(funderProcFeeCodeName) ? funderProcFeeCodeName :
					!StringUtilities.isEmpty(procFeeCodeName) ? procFeeCodeName :
						chargeCodeName;
		codeName = translateFeeCode(codeName);

		String codeDescription = null;

		// Only the code names AXXOT and GXX99, compared without case, take the charge's code
		// description as display name, and only when that description is valid.
		if ("AXXOT".equalsIgnoreCase(codeName) || "GXX99".equalsIgnoreCase(codeName)) {
			codeDescription = charge.getCodeDescription();
		}

		CD code = RequestHandlerUtilities.createCD(codeName);

		if (StringUtilities.isValid(codeDescription)) {
			code.setDisplayName(codeDescription);
		}

		// One qualifier from modifier code 0 is attached to every PAF service code.
		code.getQualifier().add(RequestHandlerUtilities.createCR(charge.getProcedureModifierCodeName0()));
		service.setCode(code);

		COCTMT290000Performer performer = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000Performer();
		service.setPerformer(RequestHandlerUtilities.createJAXBElement(
				"performer", COCTMT290000Performer.class, performer));

		COCTMT290000HealthCareProvider provider = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000HealthCareProvider();
		provider.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", charge.getRenderingProviderID()));
		provider.setCode(RequestHandlerUtilities.createCE(charge.getRenderingProviderTypeAbbr()));
		performer.setHealthCareProvider(provider);

		// Secondary performers A and B are each added only when their ID is non-null, in that
		// order, so the list holds zero, one or two entries.
		if (charge.getRenderingSecondaryProviderAID() != null) {
			COCTMT290000SecondaryPerformer secondaryPerformer = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000SecondaryPerformer();
			service.getSecondaryPerformer().add(secondaryPerformer);
			COCTMT290000HealthCareProvider secondaryProvider = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000HealthCareProvider();
			secondaryProvider.getId().add(RequestHandlerUtilities.createII(
					"2.16.840.1.113883.3.30.3", charge.getRenderingSecondaryProviderAID()));
			secondaryProvider.setCode(RequestHandlerUtilities.createCE(charge.getRenderingSecondaryProviderATypeAbbr()));
			secondaryPerformer.setHealthCareProvider(secondaryProvider);
		}

		if (charge.getRenderingSecondaryProviderBID() != null) {
			COCTMT290000SecondaryPerformer secondaryPerformer = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000SecondaryPerformer();
			service.getSecondaryPerformer().add(secondaryPerformer);
			COCTMT290000HealthCareProvider secondaryProvider = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000HealthCareProvider();
			secondaryProvider.getId().add(RequestHandlerUtilities.createII(
					"2.16.840.1.113883.3.30.3", charge.getRenderingSecondaryProviderBID()));
			secondaryProvider.setCode(RequestHandlerUtilities.createCE(charge.getRenderingSecondaryProviderBTypeAbbr()));
			secondaryPerformer.setHealthCareProvider(secondaryProvider);
		}

		// The service delivery location is present on every service but carries only an NI id.
		COCTMT290000Location loc = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000Location();
		service.setLocation(loc);

		COCTMT240003UV02ServiceDeliveryLocation servLoc = RequestHandlerUtilities.mNecstFactory.createCOCTMT240003UV02ServiceDeliveryLocation();
		servLoc.getId().add(RequestHandlerUtilities.createII(null, null, "NI"));
		loc.setServiceDeliveryLocation(servLoc);
	}


	/**
	 * Same structure as addReasonToPAFCharge but from one procedure: dated by its service date,
	 * coded by the procedure fee code name when valid, else by the procedure code name, and with
	 * no secondary performers. Each call appends one more reason, so a charge with three
	 * procedures ends up with three reasons.
	 */
	private void addProcedureToCharge(FICRMT600401UV02InvoiceElementDetail chargeDetail, ProcedurePrintAdapter proc) {
		FICRMT600401UV02InvoiceElementReason procReason = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementReason();
		chargeDetail.getReasonOf().add(procReason);

		COCTMT290000BillableClinicalService service = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000BillableClinicalService();
		service.setMoodCode("EVN");
		service.setEffectiveTime(RequestHandlerUtilities.createIVLTS(proc.getServiceDate(), true));
		procReason.setBillableClinicalService(RequestHandlerUtilities.createJAXBElement(
				"billableClinicalService", COCTMT290000BillableClinicalService.class, service));

		String feeCodeName = proc.getProcedureFeeCodeName();
		String procedureCodeName = proc.getProcedureCodeName();
		String codeName = StringUtilities.isValid(feeCodeName) ? feeCodeName : procedureCodeName;
		codeName = translateFeeCode(codeName);

		String codeDescription = null;
		if ("AXXOT".equalsIgnoreCase(codeName) || "GXX99".equalsIgnoreCase(codeName)) {
			codeDescription = proc.getProcedureCodeDescription();
		}

		CD code = RequestHandlerUtilities.createCD(codeName);
		if (StringUtilities.isValid(codeDescription)) {
			code.setDisplayName(codeDescription);
		}

		code.getQualifier().add(RequestHandlerUtilities.createCR(proc.getProcedureModifierCodeName0()));
		service.setCode(code);

		COCTMT290000Performer performer = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000Performer();
		service.setPerformer(RequestHandlerUtilities.createJAXBElement(
				"performer", COCTMT290000Performer.class, performer));

		COCTMT290000HealthCareProvider provider = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000HealthCareProvider();
		provider.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", proc.getRenderingProviderID()));
		provider.setCode(RequestHandlerUtilities.createCE(proc.getRenderingProviderTypeAbbr()));
		performer.setHealthCareProvider(provider);

		COCTMT290000Location loc = RequestHandlerUtilities.mNecstFactory.createCOCTMT290000Location();
		service.setLocation(loc);

		COCTMT240003UV02ServiceDeliveryLocation servLoc = RequestHandlerUtilities.mNecstFactory.createCOCTMT240003UV02ServiceDeliveryLocation();
		servLoc.getId().add(RequestHandlerUtilities.createII(null, null, "NI"));
		loc.setServiceDeliveryLocation(servLoc);
	}

	/**
	 * Builds OtherInsuranceAmounts, whose net is the negated other-funder net total, with two
	 * subgroups: MOHAmounts for mohFunder, and OtherInsurers for funder1 and funder2. Each
	 * subgroup's net is the credits-minus-debits figure returned by
	 * addInsurerAmountComponentsToAmountsGroup, so the OtherInsurers net is the sum of the two
	 * insurers' figures.
	 */
	private void addOtherInsuranceAmountsToReason(FICRMT600401UV02InvoiceElementGroup reason,
			InvoicePrintAdapter invoice,
			FunderPrintAdapter mohFunder, FunderPrintAdapter funder1, FunderPrintAdapter funder2) {
		FICRMT600401UV02InvoiceElementComponent otherInsureComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		reason.getComponent().add(otherInsureComp);

		FICRMT600401UV02InvoiceElementGroup otherInsureGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		otherInsureGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", 
				"OtherInsuranceAmounts"));
		otherInsureGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		otherInsureGroup.setNetAmt(RequestHandlerUtilities.createMO(-invoice.getTotalOtherFunderNetAmount().doubleValue()));
		otherInsureComp.setInvoiceElementGroup(otherInsureGroup);

		FICRMT600401UV02InvoiceElementComponent mohAmountsComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		otherInsureGroup.getComponent().add(mohAmountsComp);

		FICRMT600401UV02InvoiceElementGroup mohAmountsGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		mohAmountsGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", 
				"MOHAmounts"));
		mohAmountsGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		mohAmountsComp.setInvoiceElementGroup(mohAmountsGroup);

		// addInsurerAmountComponentsToAmountsGroup() needs to know if any other
		// insurer has refused to pay the claim.
		boolean isAmountRefused = hasAmountBeenRefusedByOtherCoverage(funder1, funder2, mohFunder);
		// Debit totals are written when the three funders' debit totals sum above zero, or when
		// funder1 exists with a debit total of zero or more. E.g. no funders gives false; MoH with
		// 0 alone gives false; MoH with 0 and funder1 with 0 gives true; MoH with 20 gives true.
		// The single flag then applies to all three funders.
		boolean isInsertDebitsTotal = ((mohFunder == null ? 0.00 : mohFunder.getDebitAmountTotal().doubleValue()) + 
				(funder1 == null ? 0.00 : funder1.getDebitAmountTotal().doubleValue()) + 
				(funder2 == null ? 0.00 : funder2.getDebitAmountTotal().doubleValue()) > 0) || 
				((funder1 != null) && (funder1.getDebitAmountTotal().doubleValue() >= 0));

		// A null mohFunder still produces empty MOH and MOHDebits groups and a MOHAmounts net of
		// 0.
		double netMohAmt = addInsurerAmountComponentsToAmountsGroup(mohAmountsGroup,
				"MOH", 
				"MOHDebits", 
				mohFunder, isAmountRefused, isInsertDebitsTotal);
		mohAmountsGroup.setNetAmt(RequestHandlerUtilities.createMO(netMohAmt));

		FICRMT600401UV02InvoiceElementComponent otherFundersComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		otherInsureGroup.getComponent().add(otherFundersComp);

		FICRMT600401UV02InvoiceElementGroup otherFundersGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		otherFundersGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", 
				"OtherInsurers"));
		otherFundersGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		otherFundersComp.setInvoiceElementGroup(otherFundersGroup);

		double netFunder1Amt = addInsurerAmountComponentsToAmountsGroup(otherFundersGroup,
				"Insurer1", 
				"Insurer1Debits", 
				funder1, isAmountRefused, isInsertDebitsTotal);
		double netFunder2Amt = addInsurerAmountComponentsToAmountsGroup(otherFundersGroup,
				"Insurer2", 
				"Insurer2Debits", funder2, isAmountRefused, isInsertDebitsTotal);
		otherFundersGroup.setNetAmt(RequestHandlerUtilities.createMO(netFunder1Amt + netFunder2Amt));
	}

	/**
	 * Appends a credits group and a debits group, named by the two ids, to amountsGroup and fills
	 * them per category from the funder's transfers. Negative transfer nets count as credits,
	 * stored as positive numbers; zero and positive nets count as debits. A null funder or
	 * transfer list leaves both groups without lines and returns 0.
	 */
	private double addInsurerAmountComponentsToAmountsGroup(
			FICRMT600401UV02InvoiceElementGroup amountsGroup,
			String creditsGroupID, String debitsGroupID,
			FunderPrintAdapter funder, boolean isAmountRefused, boolean isInsertDebitsTotal) {
		FICRMT600401UV02InvoiceElementComponent insurerCreditsComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		amountsGroup.getComponent().add(insurerCreditsComp);

		FICRMT600401UV02InvoiceElementGroup insurerCreditsGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		insurerCreditsGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", 
				creditsGroupID));
		insurerCreditsGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		insurerCreditsComp.setInvoiceElementGroup(insurerCreditsGroup);

		FICRMT600401UV02InvoiceElementComponent insurerDebitsComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		amountsGroup.getComponent().add(insurerDebitsComp);

		FICRMT600401UV02InvoiceElementGroup insurerDebitsGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		insurerDebitsGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", 
				debitsGroupID));
		insurerDebitsGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		insurerDebitsComp.setInvoiceElementGroup(insurerDebitsGroup);

		double totalCreditAmt = 0.00;
		double totalDebitAmt = 0.00;

		if ((funder != null) && (funder.getTransfers() != null)) {
			// Both arrays are sized from CHARGE_CATEGORY_NAMES, and the index for each transfer
			// comes from getChargeCategoryIndexFromCode.
			double[] catCreditTotals = new double[RequestHandlerUtilities.CHARGE_CATEGORY_NAMES.length];
			double[] catDebitTotals = new double[RequestHandlerUtilities.CHARGE_CATEGORY_NAMES.length];

			for (TransferTransPrintAdapter transfer : funder.getTransfers()) {
				int catIndex = getChargeCategoryIndexFromCode(transfer.getRenderingProviderTypeAbbr());
				double transferAmt = transfer.getNet();

				// Worked case: transfers of -40 and -10 in category 0 and 25 in category 1 give
				// credits[0] = 50 and debits[1] = 25, totals of 50 and 25, and a return value of
				// 50 − 25 = 25.
				if (transferAmt < 0) {
					catCreditTotals[catIndex] -= transferAmt;
					totalCreditAmt -= transferAmt;
				}
				else {
					catDebitTotals[catIndex] += transferAmt;
					totalDebitAmt += transferAmt;
				}
			}

			// Only non-zero category totals become lines, in category index order, so categories
			// without transfers are left out of the message.
			for (int i=0; i<catCreditTotals.length; i++) {
				if (catCreditTotals[i] != 0) {
					insurerCreditsGroup.getComponent().add(createOtherInsurerCategoryElement(i, catCreditTotals[i]));
				}
			}

			for (int i=0; i<catDebitTotals.length; i++) {
				if (catDebitTotals[i] != 0) {
					insurerDebitsGroup.getComponent().add(createOtherInsurerCategoryElement(i, catDebitTotals[i]));
				}
			}
		}

		// we only give a credits total if we have a refused amount.
		if (isAmountRefused) {
			// The credits net is written only when some funder has a refused amount; without it
			// the credits group has lines but no net amount.
			insurerCreditsGroup.setNetAmt(RequestHandlerUtilities.createMO(totalCreditAmt));
		}

		// we only give a debits total when requested by the caller.
		if (isInsertDebitsTotal) {
			insurerDebitsGroup.setNetAmt(RequestHandlerUtilities.createMO(totalDebitAmt));
		}

		// The return value is computed whether or not either net amount was written above, so the
		// caller's subgroup totals always reflect both sides.
		return totalCreditAmt - totalDebitAmt;
	}

	/**
	 * The tax amount is total clinic charges minus non-tax charges, e.g. 113.00 − 100.00 = 13.00.
	 * It becomes the group net and an FST line of 1 × 13.00 in unit "gd"; PST and INTEREST lines
	 * are written with zero amounts on every invoice.
	 */
	private void addTaxAndInterestChargesToReason(FICRMT600401UV02InvoiceElementGroup reason,
			InvoicePrintAdapter invoice) {
		FICRMT600401UV02InvoiceElementComponent taiComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		reason.getComponent().add(taiComp);

		FICRMT600401UV02InvoiceElementGroup taiElementGroup = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroup();
		taiComp.setInvoiceElementGroup(taiElementGroup);
		taiElementGroup.setCode(RequestHandlerUtilities.createCS("FININV"));
		taiElementGroup.getId().add(RequestHandlerUtilities.createII(
				"2.16.840.1.113883.3.30.3", 
				"TaxesAndInterest"));

		double taxAmount = invoice.getTotalClinicChargesAmount() - 
				invoice.getTotalClinicChargeNonTaxAmount();

		taiElementGroup.setNetAmt(RequestHandlerUtilities.createMO(taxAmount));

		FICRMT600401UV02InvoiceElementComponent taiFstElementComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		taiElementGroup.getComponent().add(taiFstElementComp);

		FICRMT600401UV02InvoiceElementDetail taiFstElementDetail = createInvoiceElementDetail(
				RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", null),
				RequestHandlerUtilities.createCS("FST"),
				RequestHandlerUtilities.createRTOPQPQ(1.00, "gd"),
				RequestHandlerUtilities.createRTOMOPQ(taxAmount),
				RequestHandlerUtilities.createMO(taxAmount));
		taiFstElementComp.setInvoiceElementDetail(taiFstElementDetail);

		FICRMT600401UV02InvoiceElementComponent taiPstElementComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		taiElementGroup.getComponent().add(taiPstElementComp);

		FICRMT600401UV02InvoiceElementDetail taiPstElementDetail = createInvoiceElementDetail(
				RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", null),
				RequestHandlerUtilities.createCS("PST"),
				RequestHandlerUtilities.createRTOPQPQ(1.00, "gd"),
				RequestHandlerUtilities.createRTOMOPQ(0.00),
				RequestHandlerUtilities.createMO(0.00));
		taiPstElementComp.setInvoiceElementDetail(taiPstElementDetail);

		FICRMT600401UV02InvoiceElementComponent interestElementComp = 
				RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementComponent();
		taiElementGroup.getComponent().add(interestElementComp);

		FICRMT600401UV02InvoiceElementDetail interestElementDetail = createInvoiceElementDetail(
				RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", null),
				RequestHandlerUtilities.createCS("INTEREST"),
				RequestHandlerUtilities.createRTOPQPQ(1.00, "gd"),
				RequestHandlerUtilities.createRTOMOPQ(0.00),
				RequestHandlerUtilities.createMO(0.00));
		interestElementComp.setInvoiceElementDetail(interestElementDetail);
	}

	/**
	 * Creates an attachment whose text/xml value has as inline data a new "P" element from the
	 * shared DOM document, then marshals the OCF21C form (isPAF true) or OCF21B form into that
	 * element under the urn:hl7-org:v3 namespace. The element is set on the ED before marshalling,
	 * so the form placed into it is what goes out when the whole message is marshalled later.
	 */
	private void addHCAIAttachmentToReason(boolean isPAF, FICRMT600401UV02InvoiceElementGroup reason,
			InvoicePrintAdapter invoice, FunderPrintAdapter mohFunder, FunderPrintAdapter funder1, FunderPrintAdapter funder2) throws JAXBException {
		FICRMT600401UV02InvoiceElementGroupAttachment groupAttachment = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02InvoiceElementGroupAttachment();
		reason.getPertinentInformation1().add(groupAttachment);

		FICRMT600401UV02HealthDocumentAttachment attachment = RequestHandlerUtilities.mNecstFactory.createFICRMT600401UV02HealthDocumentAttachment();
		attachment.getId().add(RequestHandlerUtilities.createII("2.16.840.1.113883.3.30.3", null));
		// The attachment code is built from null.
		attachment.setCode(RequestHandlerUtilities.createCS(null));
		groupAttachment.setHealthDocumentAttachment(attachment);

		ED valueED = RequestHandlerUtilities.mNecstFactory.createED();
		valueED.setMediaType("text/xml");
		attachment.setValue(valueED);

		Element e = RequestHandlerUtilities.domDoc.createElement("P");
		valueED.setInlineData(e);

		/*
		 * Marshal the OCF form into the attachment's inline data
		 */

		if (isPAF) {
			OCF21C attachmentDoc = createOCF21CAttachment(invoice, mohFunder, funder1, funder2);
			RequestHandlerUtilities.marshaller.marshal(RequestHandlerUtilities.createJAXBElement(new QName("urn:hl7-org:v3", "OCF21C"), OCF21C.class, attachmentDoc, false), e);
		}
		else {
			OCF21B attachmentDoc = createOCF21BAttachment(invoice, mohFunder, funder1, funder2);
			RequestHandlerUtilities.marshaller.marshal(RequestHandlerUtilities.createJAXBElement(new QName("urn:hl7-org:v3", "OCF21B"), OCF21B.class, attachmentDoc, false), e);
		}

	}

	/**
	 * Builds the OCF21B form: the invoice message as both additional comments and other
	 * information, the patient account number as key, the invoice number with first and last
	 * flags, an empty payee, other-insurance and refusal flags, the treatment plan ICD codes, and
	 * zero account activity.
	 */
	private OCF21B createOCF21BAttachment(InvoicePrintAdapter invoice, 
			FunderPrintAdapter mohFunder, FunderPrintAdapter funder1, FunderPrintAdapter funder2) { 
		OCF21B ocf21b = RequestHandlerUtilities.mMessageFactory.createOCF21B();

		ocf21b.setAttachmentsBeingSent(invoice.getIsAttachmentsBeingSent() ?
				YesNoType.YES : YesNoType.NO);

		ocf21b.setAdditionalComments(invoice.getMessage());
		ocf21b.setOCFVersion(RequestHandlerUtilities.getOCF21BVersion());
		ocf21b.setOtherInformation(invoice.getMessage());
		ocf21b.setPatientKey(invoice.getPatientAccountNumber());

		PreviouslyApprovedGoodsAndServicesType pagast = RequestHandlerUtilities.mMessageFactory.createPreviouslyApprovedGoodsAndServicesType();

		pagast.setType("");

		// With new payer-number functionality on, the plan number is the estimate external ID, or
		// "exempt" when that ID is empty; otherwise an empty string. Type, plan date, amount
		// approved and previously billed are empty strings either way.
		if (RequestHandlerUtilities.useNewPayerNumberFunctionality()) {
			if (!StringUtilities.isEmpty(invoice.getEstimateExternalID())) {
				pagast.setPlanNumber(invoice.getEstimateExternalID());
			} else {
				pagast.setPlanNumber(EXEMPT);
			}
		} else {
			// leave as previous
			pagast.setPlanNumber("");
		}
		pagast.setPlanDate("");
		pagast.setAmountApproved("");
		pagast.setPreviouslyBilled("");

		ocf21b.setPreviouslyApprovedGoodsAndServices(pagast);

		InvoiceInformationType invoiceInformation =
				RequestHandlerUtilities.mMessageFactory.createInvoiceInformationType();
		invoiceInformation.setInvoiceNumber(String.valueOf(invoice.getInvoiceNumber()));
		invoiceInformation.setFirstInvoice(invoice.getIsFirstInvoice() ? YesNoType.YES : YesNoType.NO);
		invoiceInformation.setLastInvoice(invoice.getIsLastInvoice() ? YesNoType.YES : YesNoType.NO);
		ocf21b.setInvoiceInformation(invoiceInformation);

		PayeeTypeOCF21B payee = RequestHandlerUtilities.mMessageFactory.createPayeeTypeOCF21B();
		ocf21b.setPayee(payee);

		// Other coverage counts as present when any of the three funder slots is filled; funders
		// past the two insurer slots take no part in this check.
		boolean isOtherCoverage = (funder1 != null) || (funder2 != null) || (mohFunder != null);

		OtherInsuranceTypeOptional otherInsurance = RequestHandlerUtilities.mMessageFactory.createOtherInsuranceTypeOptional();
		otherInsurance.setIsThereOtherInsuranceCoverage(RequestHandlerUtilities.createYesNoType(isOtherCoverage));
		ocf21b.setOtherInsurance(otherInsurance);

		boolean isAmountRefused = hasAmountBeenRefusedByOtherCoverage(funder1, funder2, mohFunder);

		OtherInsuranceAmountsType otherInsuranceAmountsType = RequestHandlerUtilities.mMessageFactory.createOtherInsuranceAmountsType();
		otherInsuranceAmountsType.setIsAmountRefusedByOtherInsurance(RequestHandlerUtilities.createYesNoType(isAmountRefused));

		// The other service type is set only when some charge's provider type matches no category
		// code; a null or blank description leaves it unset.
		String otherCategoryServiceDescription = getOtherCategoryServiceDescription(invoice);
		if (!StringUtilities.isBlank(otherCategoryServiceDescription)) {
			otherInsuranceAmountsType.setOtherServiceType(otherCategoryServiceDescription);
		}
		ocf21b.setOtherInsuranceAmounts(otherInsuranceAmountsType);

		InjuriesAndSequelaeTypeOptional injuriesAndSequelaeType = RequestHandlerUtilities.mMessageFactory.createInjuriesAndSequelaeTypeOptional();
		ocf21b.setInjuriesAndSequelae(injuriesAndSequelaeType);

		// One injury per treatment plan ICD code, in list order, each using the code's name.
		List<IcdCodePrintAdapter> treatmentPlanIcdCodesList = invoice.getTreatmentPlanIcdCodes();
		for (int i = 0; i < treatmentPlanIcdCodesList.size(); i++) {
			InjuriesAndSequelaeTypeOptional.Injury injury = RequestHandlerUtilities.mMessageFactory.createInjuriesAndSequelaeTypeOptionalInjury();
			injury.setCode(treatmentPlanIcdCodesList.get(i).getName());
			injuriesAndSequelaeType.getInjury().add(injury);
		}

		// Zero placeholder values for the account activity.

		AccountActivityType acnt = RequestHandlerUtilities.mMessageFactory.createAccountActivityType();
		// Account activity is zero on every form: prior balance and overdue amount are 0 and the
		// payment received from the auto insurer is the string "0".
		acnt.setPriorBalance(BigDecimal.ZERO);
		acnt.setPaymentReceivedFromAutoInsurer("0");
		acnt.setOverdueAmount(BigDecimal.ZERO);
		ocf21b.setAccountActivity(acnt);

		return ocf21b;
	}

	/**
	 * Builds the OCF21C form in the same way as OCF21B for comments, key, plan number, invoice
	 * information, payee, refusal flag, service description, injuries and account activity, with
	 * its version from getOCF21CVersion and a PAF type added.
	 */
	private OCF21C createOCF21CAttachment(InvoicePrintAdapter invoice, 
			FunderPrintAdapter mohFunder, FunderPrintAdapter funder1, FunderPrintAdapter funder2) { 

		OCF21C ocf21c = RequestHandlerUtilities.mMessageFactory.createOCF21C();

		ocf21c.setAdditionalComments(invoice.getMessage());

		ocf21c.setAttachmentsBeingSent(invoice.getIsAttachmentsBeingSent() ?
				YesNoType.YES : YesNoType.NO);

		ocf21c.setOCFVersion(RequestHandlerUtilities.getOCF21CVersion());
		ocf21c.setOtherInformation(invoice.getMessage());
		ocf21c.setPatientKey(invoice.getPatientAccountNumber());

		PreviouslyApprovedGoodsAndServicesType pagast = RequestHandlerUtilities.mMessageFactory.createPreviouslyApprovedGoodsAndServicesType();

		pagast.setType("");
		if (RequestHandlerUtilities.useNewPayerNumberFunctionality()) {
			if (!StringUtilities.isEmpty(invoice.getEstimateExternalID())) {
				pagast.setPlanNumber(invoice.getEstimateExternalID());
			} else {
				pagast.setPlanNumber(EXEMPT);
			}
		} else {
			// leave as previous
			pagast.setPlanNumber("");
		}
		pagast.setPlanDate("");
		pagast.setAmountApproved("");
		pagast.setPreviouslyBilled("");

		// PAF type is fixed to "MIG" for every OCF21C form this handler builds.
		ocf21c.setPAFType("MIG");

		ocf21c.setPreviouslyApprovedGoodsAndServices(pagast);

		InvoiceInformationType invoiceInformation =
				RequestHandlerUtilities.mMessageFactory.createInvoiceInformationType();
		invoiceInformation.setInvoiceNumber(String.valueOf(invoice.getInvoiceNumber()));
		invoiceInformation.setFirstInvoice(invoice.getIsFirstInvoice() ? YesNoType.YES : YesNoType.NO);
		invoiceInformation.setLastInvoice(invoice.getIsLastInvoice() ? YesNoType.YES : YesNoType.NO);
		ocf21c.setInvoiceInformation(invoiceInformation);

		PayeeTypeOCF21C payee = RequestHandlerUtilities.mMessageFactory.createPayeeTypeOCF21C();
		ocf21c.setPayee(payee);

		boolean isOtherCoverage = (funder1 != null) || (funder2 != null) || (mohFunder != null);

		OtherInsuranceAmountsType otherInsurance = RequestHandlerUtilities.mMessageFactory.createOtherInsuranceAmountsType();
		otherInsurance.setIsAmountRefusedByOtherInsurance(RequestHandlerUtilities.createYesNoType(isOtherCoverage));
		ocf21c.setOtherInsuranceAmounts(otherInsurance);

		// The refusal flag comes from the same check used for the OCF21B form and for the credits
		// net in the message body.
		boolean isAmountRefused = hasAmountBeenRefusedByOtherCoverage(funder1, funder2, mohFunder);

		OtherInsuranceAmountsType otherInsuranceAmountsType = RequestHandlerUtilities.mMessageFactory.createOtherInsuranceAmountsType();
		otherInsuranceAmountsType.setIsAmountRefusedByOtherInsurance(RequestHandlerUtilities.createYesNoType(isAmountRefused));

		String otherCategoryServiceDescription = getOtherCategoryServiceDescription(invoice);
		if (!StringUtilities.isBlank(otherCategoryServiceDescription)) {
			otherInsuranceAmountsType.setOtherServiceType(otherCategoryServiceDescription);
		}

		ocf21c.setOtherInsuranceAmounts(otherInsuranceAmountsType);

		InjuriesAndSequelaeTypeOptional injuriesAndSequelaeType = RequestHandlerUtilities.mMessageFactory.createInjuriesAndSequelaeTypeOptional();
		ocf21c.setInjuriesAndSequelae(injuriesAndSequelaeType);

		List<IcdCodePrintAdapter> treatmentPlanIcdCodesList = invoice.getTreatmentPlanIcdCodes();
		for (int i = 0; i < treatmentPlanIcdCodesList.size(); i++) {
			InjuriesAndSequelaeTypeOptional.Injury injury = RequestHandlerUtilities.mMessageFactory.createInjuriesAndSequelaeTypeOptionalInjury();
			injury.setCode(treatmentPlanIcdCodesList.get(i).getName());
			injuriesAndSequelaeType.getInjury().add(injury);
		}

		// Zero placeholder values for the account activity.
		AccountActivityType acnt = RequestHandlerUtilities.mMessageFactory.createAccountActivityType();
		acnt.setPriorBalance(BigDecimal.ZERO);
		acnt.setPaymentReceivedFromAutoInsurer("0");
		acnt.setOverdueAmount(BigDecimal.ZERO);
		ocf21c.setAccountActivity(acnt);

		return ocf21c;
	}

	/**
	 * True as soon as either insurer or the MoH funder has a transfer with a negative net; the
	 * order of the checks changes only which funder is examined first, not the result.
	 */
	private boolean hasAmountBeenRefusedByOtherCoverage(FunderPrintAdapter otherfunder1, FunderPrintAdapter otherfunder2, FunderPrintAdapter mohFunder) {
		if (isFunderProvidingCredits(otherfunder1)) {
			return true;
		}
		if (isFunderProvidingCredits(otherfunder2)) {
			return true;
		}
		if (isFunderProvidingCredits(mohFunder)) {
			return true;
		}
		return false;
	}

	/**
	 * A null funder counts as not providing credits; otherwise its transfers are scanned and the
	 * first negative net returns true, so a funder whose transfers are all zero or positive gives
	 * false.
	 */
	private boolean isFunderProvidingCredits(FunderPrintAdapter funder) {
		if (funder != null) {
			for (TransferTransPrintAdapter next : funder.getTransfers()) {
				if (next.getNet() < 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sorts the other funders into slots, then builds the OCF21B message section by section. Each
	 * helper appends to lists on the shared reason group, so the order of these calls fixes the
	 * order of coverage entries and components in the output.
	 */
	private NeCSTXml invoiceToOCF21B(InvoicePrintAdapter invoice) 
			throws DatatypeConfigurationException, JAXBException, ParserConfigurationException, PersistenceException {
		List<FunderPrintAdapter> otherFunders = invoice.getOtherFunders();
		FunderPrintAdapter mohFunder = null;
		FunderPrintAdapter funder1 = null;
		FunderPrintAdapter funder2 = null;
		// The first funder with category "MoH", ignoring case, becomes mohFunder; every other
		// funder fills funder1 then funder2 in list order, and any beyond that are dropped. E.g.
		// [A, MoH, B, C] gives mohFunder = MoH, funder1 = A, funder2 = B, with C left out; a
		// second MoH entry is handled as an ordinary insurer.
		for (FunderPrintAdapter funder : otherFunders) {
			if ((mohFunder == null) && ("MoH".equalsIgnoreCase(funder.getFunderCategory()))) {
				mohFunder = funder;
			}
			else if (funder1 == null) {
				funder1 = funder;
			}
			else if (funder2 == null) {
				funder2 = funder;
			}
		}

		NeCSTXml necstXml = RequestHandlerUtilities.mServiceFactory.createSendNeCSTMessageNeCSTXml();
		FICRIN600204UV02 ficr = RequestHandlerUtilities.mNecstFactory.createFICRIN600204UV02();

		addBasicInfoToFICR(ficr);

		addReceiverToFICR(ficr, invoice);

		addSenderToFICR(ficr);

		FICRMT600401UV02PaymentRequest paymentRequest = addPaymentRequestToFICR(ficr, invoice);

		addPrimaryPerformerToPaymentRequest(paymentRequest, invoice);

		addCreditToPaymentRequest(paymentRequest, invoice);

		FICRMT600401UV02InvoiceElementGroup reason = addReasonToPaymentRequest(paymentRequest, invoice);

		// isPAF false makes the attachment carry an OCF21B form.
		addHCAIAttachmentToReason(false, reason, invoice, mohFunder, funder1, funder2);

		addCoverageInfoToReason(reason, invoice, mohFunder, funder1, funder2);

		addReimbursableGoodsAndServicesToReason(reason, invoice);

		addOtherInsuranceAmountsToReason(reason, invoice, mohFunder, funder1, funder2);

		addTaxAndInterestChargesToReason(reason, invoice);

		// The message is marshalled into a throwaway "P" wrapper, and only its first child, the
		// FICR root element, is sent, so the wrapper never reaches the service.
		Element ficrElement = RequestHandlerUtilities.domDoc.createElement("P");
		RequestHandlerUtilities.marshaller.marshal(ficr, ficrElement);
		necstXml.setAny(ficrElement.getChildNodes().item(0));

		return necstXml;
	}


	/**
	 * Builds the OCF21C message with the same slot selection and header, payment request,
	 * coverage, other-insurance and tax steps as invoiceToOCF21B. It differs in the attachment
	 * form and in using the rendered, other-reimbursable and PAF fee groups, the last added after
	 * the tax group.
	 */
	private NeCSTXml invoiceToOCF21C(InvoicePrintAdapter invoice)
			throws DatatypeConfigurationException, JAXBException, ParserConfigurationException, PersistenceException {
		List<FunderPrintAdapter> otherFunders = invoice.getOtherFunders();
		FunderPrintAdapter mohFunder = null;
		FunderPrintAdapter funder1 = null;
		FunderPrintAdapter funder2 = null;

		for (FunderPrintAdapter funder : otherFunders) {
			if ((mohFunder == null) && ("MoH".equalsIgnoreCase(funder.getFunderCategory()))) {
				mohFunder = funder;
			}
			else if (funder1 == null) {
				funder1 = funder;
			}
			else if (funder2 == null) {
				funder2 = funder;
			}
		}

		NeCSTXml necstXml = RequestHandlerUtilities.mServiceFactory.createSendNeCSTMessageNeCSTXml();
		FICRIN600204UV02 ficr = RequestHandlerUtilities.mNecstFactory.createFICRIN600204UV02();

		addBasicInfoToFICR(ficr);

		addReceiverToFICR(ficr, invoice);

		addSenderToFICR(ficr);

		FICRMT600401UV02PaymentRequest paymentRequest = addPaymentRequestToFICR(ficr, invoice);

		addPrimaryPerformerToPaymentRequest(paymentRequest, invoice);

		addCreditToPaymentRequest(paymentRequest, invoice);

		FICRMT600401UV02InvoiceElementGroup reason = addReasonToPaymentRequest(paymentRequest, invoice);

		// isPAF true makes the attachment carry an OCF21C form.
		addHCAIAttachmentToReason(true, reason, invoice, mohFunder, funder1, funder2);

		addCoverageInfoToReason(reason, invoice, mohFunder, funder1, funder2);

		addRenderedGoodsAndServicesToReason(reason, invoice);

		addOtherReimbursableGoodsAndServicesToReason(reason, invoice);

		addOtherInsuranceAmountsToReason(reason, invoice, mohFunder, funder1, funder2);

		addTaxAndInterestChargesToReason(reason, invoice);

		addPAFReimbursableFeesToReason(reason, invoice);

		// Same wrapper-and-first-child step as in invoiceToOCF21B.
		Element ficrElement = RequestHandlerUtilities.domDoc.createElement("P");
		RequestHandlerUtilities.marshaller.marshal(ficr, ficrElement);
		necstXml.setAny(ficrElement.getChildNodes().item(0));

		return necstXml;
	}

	/**
	 * Returns its argument unchanged. Both reason builders pass their chosen code name through
	 * here before the AXXOT/GXX99 check, so whatever this returns is what that check and the
	 * service code see.
	 */
	private String translateFeeCode(String feeCode) {
		return feeCode;
	}	
}
