package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ChargePrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.FunderPrintAdapter;
import com.dordenia.remote.billing.InvoicePrintAdapter.ProcedurePrintAdapter;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.context.IContext;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 * This class implements WSIB invoice adjudication message building logic.
 */
public class WsibInvoiceAdjudicationMessageBuilder extends WsibSOAPMessageBuilder {
	
	public WsibInvoiceAdjudicationMessageBuilder(InvoicePrintAdapter adapter) {
		super(adapter);
	}
	
	@Override
	protected void buildMessage(SOAPMessage message) throws Exception {
		// The body gets a single child, usip3, which carries credentials and the serialized HL7
		// message.
		SOAPPart sp = message.getSOAPPart();
		SOAPEnvelope se = sp.getEnvelope();
		SOAPBody sb = se.getBody();
		
		// usip3
		sb.addChildElement(this.createUsip3());
	}
	
	/**
	 * Constructs WSIB specific usip3 element.
	 * @return SOAPElement corresponding to usip3 element
	 * @throws Exception
	 */
	private SOAPElement createUsip3() throws Exception {
		SOAPElement usip3 = getSoapFactory().createElement(
				"usip3", "soapsdk4", "http://necst.emergis.com/message/");
		
		IContext ctx = ContextHolder.getContext();
		// These casts throw ClassCastException if the context holds a non-String value under
		// either key.
		String username = (String) ctx.get("TELUS_WSIB_USERNAME");
		String password = (String) ctx.get("TELUS_WSIB_PASSWORD");
		
		SOAPElement usernameElem = usip3.addChildElement("username");
		usernameElem.addTextNode(username);
		
		SOAPElement passwordElem = usip3.addChildElement("password");
		passwordElem.addTextNode(password);
		
		SOAPElement providerIdElem = usip3.addChildElement("providerid");
		providerIdElem.addTextNode(this.getProviderId());
		
		SOAPElement mccimt000100Message = this.createMCCIMT000100Message();
		// The HL7 message is built as a separate element and serialized to text so it can be
		// placed into necst.
		String mccimt000100MessageContent = this.serialize(mccimt000100Message);
		// Assumes the serialized text starts with exactly this 38-character UTF-8 XML declaration,
		// so it can be embedded inside usip3. If serialization ever omits the declaration or
		// writes it differently, the first 38 characters of the message itself are cut off
		// instead.
		mccimt000100MessageContent = mccimt000100MessageContent.substring(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length());
		// Pairs with the "schemaLocation" namespace declaration on the message element. That
		// declaration serializes as xmlns:schemaLocation="...", and renaming it here yields an
		// xsi:schemaLocation attribute. The pattern has no regex metacharacters, so replaceAll
		// acts as a literal replacement. It must run on the serialized text, after the substring.
		mccimt000100MessageContent = mccimt000100MessageContent.replaceAll("xmlns:schemaLocation", "xsi:schemaLocation");
		
		SOAPElement necstElem = usip3.addChildElement("necst");
		// The HL7 message travels as a text node, not as child elements, so it is escaped as
		// character data inside necst.
		necstElem.addTextNode(mccimt000100MessageContent);
		
		return usip3;
	}
	
	/**
	 * Constructs an MCCI_MT000100 message container, which includes acknowledgement
	 * information, send / receive information and the invoice adjudication request (as a control act process).
	 * @return SOAPElement corresponding to MCCI_MT000100.Message
	 * @throws Exception
	 */
	private SOAPElement createMCCIMT000100Message() throws Exception {
		SOAPElement mccimt000100Message = getSoapFactory().createElement("MCCI_MT000100.Message");
		mccimt000100Message.addNamespaceDeclaration("", "urn:hl7-org:v3");
		mccimt000100Message.addNamespaceDeclaration("voc", "urn:hl7-org:v3/voc");
		mccimt000100Message.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// Declared as a namespace only so the serializer writes it out; the text rewrite in
		// createUsip3 turns it into xsi:schemaLocation. Renaming this prefix breaks that rewrite.
		mccimt000100Message.addNamespaceDeclaration("schemaLocation", 
				"urn:hl7-org:v3 ../files-prod/MCCI_MT000100.xsd");
		
		mccimt000100Message.addChildElement(this.createID(
				String.valueOf(this.adapter.getEAgentNextEInvoiceSubmissionRecordExternalID())));
		
		SOAPElement creationTime = mccimt000100Message.addChildElement("creationTime");
		creationTime.addAttribute(this.createName("value"), 
				TelusWsibUtils.createDateString(this.getCreationTime(), true));
		
		SOAPElement versionId = mccimt000100Message.addChildElement("versionId");
		versionId.addTextNode("v3r1b3");
		
		SOAPElement interactionId = mccimt000100Message.addChildElement("interactionId");
		interactionId.addAttribute(this.createName("extension"), "FICR_IN600201");
		interactionId.addAttribute(this.createName("root"), this.getRootOID());
		
		SOAPElement processingCode = mccimt000100Message.addChildElement("processingCode");
		processingCode.addAttribute(this.createName("code"), "P");
		
		SOAPElement processingModeCode = mccimt000100Message.addChildElement("processingModeCode");
		processingModeCode.addAttribute(this.createName("code"), "T");
		
		SOAPElement acceptAckCode = mccimt000100Message.addChildElement("acceptAckCode");
		acceptAckCode.addAttribute(this.createName("code"), "AL");
		
		SOAPElement applicationAckCode = mccimt000100Message.addChildElement("applicationAckCode");
		applicationAckCode.addAttribute(this.createName("code"), "AL");
		
		mccimt000100Message.addChildElement(this.createCommunicationFunctionRcv());
		
		mccimt000100Message.addChildElement(this.createCommunicationFunctionSnd());
		
		// Children are appended in call order, and that order is the order written into the XML.
		// Reordering these calls reorders the message. The attention lines come before
		// controlActProcess, as MCCI_MT000100.Message has them.
		mccimt000100Message.addChildElement(this.createAttentionLine1());
		
		mccimt000100Message.addChildElement(this.createAttentionLine2());
		
		mccimt000100Message.addChildElement(this.createControlActProcess());

		return mccimt000100Message;
	}
	
	/**
	 * Constructs a communication function rcv element, which identifies the intended
	 * message receiver application.
	 * @return SOAPElement corresponding to communicationFunctionRcv element
	 * @throws Exception
	 */
	private SOAPElement createCommunicationFunctionRcv() throws Exception {
		SOAPElement communicationFunctionRcv = getSoapFactory().createElement("communicationFunctionRcv");
		
		SOAPElement typeCode = communicationFunctionRcv.addChildElement("typeCode");
		typeCode.addAttribute(this.createName("code"), "RCV");
		
		SOAPElement deviceRcv = communicationFunctionRcv.addChildElement("deviceRcv");
		deviceRcv.addAttribute(this.createName("classCode"), "DEV");
		deviceRcv.addAttribute(this.createName("determinerCode"), "INSTANCE");
		deviceRcv.addChildElement(this.createID("111111111"));
		
		return communicationFunctionRcv;
	}
	
	/**
	 * Constructs a communication function snd element, which identifies the application from 
	 * which the message was sent.
	 * @return SOAPElement corresponding to communicationFunctionSnd element
	 * @throws Exception
	 */
	private SOAPElement createCommunicationFunctionSnd() throws Exception {
		SOAPElement communicationFunctionSnd = getSoapFactory().createElement("communicationFunctionSnd");
		
		SOAPElement typeCode = communicationFunctionSnd.addChildElement("typeCode");
		typeCode.addAttribute(this.createName("code"), "SND");

		SOAPElement deviceSnd = communicationFunctionSnd.addChildElement("deviceSnd");
		deviceSnd.addChildElement(this.createID(this.getProviderId()));

		return communicationFunctionSnd;
	}
	
	/**
	 * Constructs a controlActProcess element, which contains the invoice adjudication
	 * request message payload.
	 * @return SOAPElement corresponding to controlActProcess element
	 * @throws Exception
	 */
	private SOAPElement createControlActProcess() throws Exception {
		SOAPElement controlActProcess = getSoapFactory().createElement("controlActProcess");
		controlActProcess.addChildElement(this.createID("111111112"));
		
		SOAPElement effectiveTime = controlActProcess.addChildElement("effectiveTime");
		effectiveTime.addAttribute(this.createName("value"), 
				TelusWsibUtils.createDateString(this.getCreationTime(), true));
		
		SOAPElement subject = controlActProcess.addChildElement("subject");
		subject.addChildElement(this.createInvoiceAdjudicationRequest());
		
		return controlActProcess;
	}
	
	/**
	 * Constructs an invoiceAdjudicationRequest element, which spans the invoice and charge information
	 * required by WSIB. 
	 * @return SOAPElement corresponding to invoiceAdjudicationRequest element
	 * @throws Exception
	 */
	private SOAPElement createInvoiceAdjudicationRequest() throws Exception {
		SOAPElement invoiceAdjudicationRequest = getSoapFactory().createElement("invoiceAdjudicationRequest");
		
		invoiceAdjudicationRequest.addChildElement(this.createID(this.adapter.getInvoiceNumber().toString()));
		
		SOAPElement amt = invoiceAdjudicationRequest.addChildElement("amt");
		amt.addAttribute(this.createName("currency"), "CAD");
		// This value is the same invoice total written as netAmt on justifiedInvoiceElementOrder.
		// The BigDecimal-like value is converted to double before formatting.
		amt.addAttribute(this.createName("value"), TelusWsibUtils.formatMoney(this.adapter.getTotalNetAmount().doubleValue()));

		SOAPElement reasonOf = invoiceAdjudicationRequest.addChildElement("reasonOf");
		reasonOf.addChildElement(this.createJustifiedInvoiceElementOrder());
		
		return invoiceAdjudicationRequest;
	}
	
	/**
	 * Constructs a justifiedInvoiceElementOrder element.
	 * @return SOAPElement corresponding to justifiedInvoiceElementOrder element
	 * @throws Exception
	 */
	private SOAPElement createJustifiedInvoiceElementOrder() throws Exception {
		SOAPElement justifiedInvoiceElementOrder = getSoapFactory().createElement("justifiedInvoiceElementOrder");
		// Uses the same invoice number as the enclosing invoiceAdjudicationRequest ID. A null
		// invoice number throws NullPointerException here and in the other ID builders.
		justifiedInvoiceElementOrder.addChildElement(this.createID(this.adapter.getInvoiceNumber().toString()));
		
		SOAPElement code = justifiedInvoiceElementOrder.addChildElement("code");
		code.addAttribute(this.createName("code"), "CS");
		
		SOAPElement netAmt = justifiedInvoiceElementOrder.addChildElement("netAmt");
		netAmt.addAttribute(this.createName("currency"), "CAD");
		netAmt.addAttribute(this.createName("value"), TelusWsibUtils.formatMoney(this.adapter.getTotalNetAmount().doubleValue()));
		
		List<SOAPElement> components = this.createComponents();
		
		// Components are appended before coverage, keeping the charge lines ahead of the coverage
		// element in the output.
		for(SOAPElement component : components) {
			justifiedInvoiceElementOrder.addChildElement(component);
		}
		
		justifiedInvoiceElementOrder.addChildElement(this.createCoverage());
		
		return justifiedInvoiceElementOrder;
	}
	
	/**
	 * Constructs a list of component elements from charge print adapters. The components may pair up into
	 * regular charge and tax charge pairs.
	 * @return List<SOAPElement> corresponding to list of components
	 * @throws Exception
	 */
	private List<SOAPElement> createComponents() throws Exception {
		// Insertion order is kept, so each tax component directly follows its regular component.
		List<SOAPElement> components = new LinkedList<SOAPElement>();
		// Incremented for regular and tax components alike, so numbering stays consecutive across
		// the interleaved pairs.
		int sequenceNumber = 1;
		
		List<ChargePrintAdapter> charges = this.adapter.getCharges();
		
		// For the first procedure of a charge only, one regular component is emitted, immediately followed
		// by a tax component when the charge's tax total is nonzero. A charge with no procedures
		// adds no components.
		for(ChargePrintAdapter charge : charges) {
			/* check if any taxes */
			List<Double> taxAmounts = charge.getTaxTypeAmounts();
			// Sums every tax type of the charge into one amount. An empty list gives 0, so no tax
			// component is emitted. A null entry throws NullPointerException.
			double totalTaxAmount = 0;
			for(Double taxAmount : taxAmounts) {
				totalTaxAmount += taxAmount.doubleValue();
			}
			
			List<ProcedurePrintAdapter> procedures = charge.getProcedures();
			for(ProcedurePrintAdapter procedure : procedures) {
				SOAPElement component = getSoapFactory().createElement("component");
				component.addChildElement(this.createInvoiceElementDetail(charge, procedure, 
						sequenceNumber++, false, 0));
				components.add(component);
				// Exact comparison, so a negative tax total still produces a tax component.
				if(totalTaxAmount != 0D) {
					SOAPElement taxComponent = getSoapFactory().createElement("component");
					taxComponent.addChildElement(this.createInvoiceElementDetail(charge, procedure, 
							sequenceNumber++, true, totalTaxAmount));
					components.add(taxComponent);
				}
				// One detail line per charge, since its ID and amounts belong to the charge.
				break;
			}
		}
		
		return components;
	}
	
	/**
	 * Constructs a invoiceElementDetail element from a charge print adapter section.
	 * @param charge
	 * @param procedure
	 * @param sequenceNumber
	 * @return SOAPElement corresponding to invoiceElementDetail element
	 * @throws Exception
	 */
	private SOAPElement createInvoiceElementDetail(ChargePrintAdapter charge, 
			ProcedurePrintAdapter procedure, int sequenceNumber, boolean isTaxDetail, double taxAmount) throws Exception {
		SOAPElement invoiceElementDetail = getSoapFactory().createElement("InvoiceElementDetail");
		
		if(isTaxDetail) {
			// The tax detail ID wraps the charge key in 9s so it differs from the charge's regular
			// detail ID. Example: invoice 1234 and charge key 56 give "1234.9569" here and
			// "1234.56" below. intValue drops any fractional part of the key.
			invoiceElementDetail.addChildElement(this.createID(this.adapter.getInvoiceNumber().toString()
					+ ".9" + charge.getChargeKeyID().intValue() + "9"));
		}
		else {
			invoiceElementDetail.addChildElement(this.createID(this.adapter.getInvoiceNumber().toString() 
					+ "." + charge.getChargeKeyID().intValue()));
		}
		
		SOAPElement code = invoiceElementDetail.addChildElement("code");
		if(isTaxDetail) {
			// The tax detail code must stay in step with the code written on
			// billableClinicalService for tax details.
			code.addAttribute(this.createName("code"), "ONHST");
		}
		else {
			code.addAttribute(this.createName("code"), TelusWsibUtils.getFeeCode(charge));
		}
		
		invoiceElementDetail.addChildElement(this.createUnitQuantity(charge));
		
		// taxAmount is only read when isTaxDetail is true; regular details pass 0.
		invoiceElementDetail.addChildElement(this.createUnitPriceAmount(charge, isTaxDetail, taxAmount));
		
		SOAPElement netAmt = invoiceElementDetail.addChildElement("netAmt");
		netAmt.addAttribute(this.createName("currency"), "CAD");
		if(isTaxDetail) {
			netAmt.addAttribute(this.createName("value"), TelusWsibUtils.formatMoney(taxAmount));
		}
		else {
			netAmt.addAttribute(this.createName("value"), TelusWsibUtils.formatMoney(charge.getAmount().doubleValue()));
		}
		
		invoiceElementDetail.addChildElement(this.createInvoiceElementReason(charge, procedure, isTaxDetail));
		
		return invoiceElementDetail;
	}
	
	/**
	 * Constructs a unitQuantity element.
	 * @param charge
	 * @return SOAPElement corresponding to unitQuantity element
	 * @throws Exception
	 */
	private SOAPElement createUnitQuantity(ChargePrintAdapter charge) throws Exception {
		SOAPElement unitQuantity = getSoapFactory().createElement("unitQuantity");
		
		SOAPElement numerator = unitQuantity.addChildElement("numerator");
		numerator.addAttribute(this.createName("unit"), "h");
		// The full quantity is sent, as the unit price divides by it: 1.5 is sent as "1.5", and a
		// whole quantity without decimals (2 as "2").
		numerator.addAttribute(this.createName("value"),
				BigDecimal.valueOf(charge.getQuantity().doubleValue()).stripTrailingZeros().toPlainString());
		
		SOAPElement denominator = unitQuantity.addChildElement("denominator");
		denominator.addAttribute(this.createName("unit"), "each");
		denominator.addAttribute(this.createName("value"), "1");
		
		return unitQuantity;
	}
	
	/**
	 * Constructs a unitPriceAmount element.
	 * @param charge
	 * @return SOAPElement corresponding to unitPriceAmount element
	 * @throws Exception
	 */
	private SOAPElement createUnitPriceAmount(ChargePrintAdapter charge, boolean isTaxDetail, double taxAmount) throws Exception {
		SOAPElement unitPriceAmt = getSoapFactory().createElement("unitPriceAmt");

		SOAPElement numerator = unitPriceAmt.addChildElement("numerator");
		numerator.addAttribute(this.createName("currency"), "CAD");
		
		if(isTaxDetail) {
			// Spreads the tax total over the quantity. Example: tax 13.00 with quantity 2 gives
			// 6.50. A zero quantity makes this double division yield Infinity or NaN rather than
			// throw.
			numerator.addAttribute(this.createName("value"), 
					TelusWsibUtils.formatMoney(taxAmount / charge.getQuantity().doubleValue()));
		}
		else {
			// Example: amount 90.00 with quantity 2 gives a unit price of 45.00. The same
			// zero-quantity rule applies as for the tax branch.
			numerator.addAttribute(this.createName("value"), 
					TelusWsibUtils.formatMoney(charge.getAmount().doubleValue() / charge.getQuantity().doubleValue()));
		}
		
		SOAPElement denominator = unitPriceAmt.addChildElement("denominator");
		denominator.addAttribute(this.createName("unit"), "1");
		denominator.addAttribute(this.createName("value"), "1");

		return unitPriceAmt;
	}
	
	/**
	 * Constructs a invoiceElementReason element.
	 * @param charge
	 * @param procedure
	 * @return SOAPElement corresponding to invoiceElementReason element
	 * @throws Exception
	 */
	private SOAPElement createInvoiceElementReason(ChargePrintAdapter charge, 
			ProcedurePrintAdapter procedure, boolean isTaxDetail) throws Exception {
		SOAPElement reasonOf = getSoapFactory().createElement("reasonOf");
		
		SOAPElement justifiedAct = reasonOf.addChildElement("justifiedAct");
		justifiedAct.addChildElement(this.createBillableClinicalService(charge, procedure, isTaxDetail));
		
		return reasonOf;
	}
	
	/**
	 * Constructs a billableClinicalService element.
	 * @param charge
	 * @param procedure
	 * @return SOAPElement corresponding to billableClinicalService element
	 * @throws Exception
	 */
	private SOAPElement createBillableClinicalService(ChargePrintAdapter charge, 
			ProcedurePrintAdapter procedure, boolean isTaxDetail) throws Exception {
		SOAPElement billableClinicalService = getSoapFactory().createElement("billableClinicalService");
		
		SOAPElement code = billableClinicalService.addChildElement("code");
		if(isTaxDetail) {
			code.addAttribute(this.createName("code"), "ONHST");
		}
		else {
			code.addAttribute(this.createName("code"), TelusWsibUtils.getFeeCode(charge));
		}
		
		Date effectiveDate = TelusWsibUtils.firstDate(charge.getServiceFromDate(), procedure.getServiceDate(), 
				this.getCreationTime());
		SOAPElement effectiveTime = billableClinicalService.addChildElement("effectiveTime");
		effectiveTime.addAttribute(this.createName("value"), TelusWsibUtils.createDateString(effectiveDate, true));
		
		SOAPElement performer = billableClinicalService.addChildElement("performer");
		SOAPElement healthcareProvider = performer.addChildElement("healthCareProvider");
		healthcareProvider.addAttribute(this.createName("id"), this.getProviderId());
		
		SOAPElement location = billableClinicalService.addChildElement("location");
		SOAPElement participant = location.addChildElement("participant");
		SOAPElement serviceDeliveryLocation = participant.addChildElement("COCT_MT240000.ServiceDeliveryLocation");
		SOAPElement sdlCode = serviceDeliveryLocation.addChildElement("code");
		sdlCode.addAttribute(this.createName("code"), charge.getServicePlaceCodeName());
		
		return billableClinicalService;
	}
	
	/**
	 * Constructs a billable clinical product element. No such element is used for WSIB.
	 * @param charge
	 * @param procedure
	 * @return SOAPElement corresponding to billableClinicalProduct element
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private SOAPElement createBillableClinicalProduct(ChargePrintAdapter charge, 
			ProcedurePrintAdapter procedure, boolean isTaxDetail) throws Exception {
		SOAPElement billableClinicalProduct = getSoapFactory().createElement("billableClinicalProduct");
		
		SOAPElement code = billableClinicalProduct.addChildElement("code");
		if(isTaxDetail) {
			code.addAttribute(this.createName("code"), "ONHST");
		}
		else {
			code.addAttribute(this.createName("code"), TelusWsibUtils.getFeeCode(charge));
		}
		
		Date effectiveDate = TelusWsibUtils.firstDate(charge.getServiceFromDate(), procedure.getServiceDate(), 
				this.getCreationTime());
		SOAPElement effectiveTime = billableClinicalProduct.addChildElement("effectiveTime");
		effectiveTime.addAttribute(this.createName("value"), TelusWsibUtils.createDateString(effectiveDate, true));
		
		SOAPElement inFulfillmentOf = billableClinicalProduct.addChildElement("inFulfillmentOf");
		SOAPElement priorActOrder = inFulfillmentOf.addChildElement("priorActOrder");
		SOAPElement author = priorActOrder.addChildElement("author");
		SOAPElement healthcareProvider = author.addChildElement("healthCareProvider");
		healthcareProvider.addChildElement(this.createID(this.getProviderId()));
		
		SOAPElement origin = billableClinicalProduct.addChildElement("origin");
		SOAPElement participant = origin.addChildElement("participant");
		SOAPElement serviceDeliveryLocation = participant.addChildElement("COCT_MT240000.ServiceDeliveryLocation");
		SOAPElement sdlCode = serviceDeliveryLocation.addChildElement("code");
		sdlCode.addAttribute(this.createName("code"), charge.getServicePlaceCodeName());
		
		return billableClinicalProduct;
	}
	
	/**
	 * Constructs a coverage element.
	 * @return SOAPElement corresponding to coverage element
	 * @throws Exception
	 */
	private SOAPElement createCoverage() throws Exception {
		SOAPElement coverage = getSoapFactory().createElement("coverage");
		
		SOAPElement coveringCoverageEvent = coverage.addChildElement("coveringCoverageEvent");
		coveringCoverageEvent.addChildElement(this.createID("1"));
		
		SOAPElement code = coveringCoverageEvent.addChildElement("code");
		code.addAttribute(this.createName("code"), "WCB");
		
		coveringCoverageEvent.addChildElement(this.createBeneficiary());
		
		coveringCoverageEvent.addChildElement(this.createAuthor());
		
		return coverage;
	}
	
	/**
	 * Constructs a beneficiary element.
	 * @return SOAPElement corresponding to beneficiary element
	 * @throws Exception
	 */
	private SOAPElement createBeneficiary() throws Exception {
		SOAPElement beneficiary = getSoapFactory().createElement("beneficiary");
		
		SOAPElement coveredParty = beneficiary.addChildElement("coveredParty");
		coveredParty.addChildElement(this.createID(this.adapter.getPlanHolderClaimID()));
		
		SOAPElement code = coveredParty.addChildElement("code");
		code.addAttribute(this.createName("code"), "SELF");
		
		SOAPElement coveredParty2 = coveredParty.addChildElement("coveredParty");
		coveredParty2.addChildElement(this.createCoveredPartyAsPatientPerson());
		
		return beneficiary;
	}
	
	/**
	 * Constructs a coveredPartyAsPatientPerson element.
	 * @return SOAPElement corresponding to coveredPartyAsPatientPerson element
	 * @throws Exception
	 */
	private SOAPElement createCoveredPartyAsPatientPerson() throws Exception {
		SOAPElement person = getSoapFactory().createElement("CoveredPartyAsPatientPerson");
		
		FunderPrintAdapter funder = this.adapter.getFunder();
		PersonalName personalName = funder.getPlanHolderPersonalName();
		
		SOAPElement name = person.addChildElement("name");
		
		SOAPElement family = name.addChildElement("family");
		family.addTextNode(personalName.getLast());
		
		SOAPElement given = name.addChildElement("given");
		given.addTextNode(personalName.getFirst());
		
		String gender = "";
		int genderCode = funder.getPlanHolderGenderCode();
		// Only codes 1 and 2 are mapped. Any other value sends an empty code attribute rather than
		// failing.
		if(genderCode == 1) {
			gender = "M";
		}
		else if(genderCode == 2) {
			gender = "F";
		}
		
		SOAPElement administrativeGenderCode = person.addChildElement("administrativeGenderCode");
		administrativeGenderCode.addAttribute(this.createName("code"), gender);
		
		SOAPElement birthTime = person.addChildElement("birthTime");
		birthTime.addAttribute(this.createName("value"), TelusWsibUtils.createDateString(funder.getPlanHolderDOB(), true));
		
		SOAPElement deceasedTime = person.addChildElement("deceasedTime");
		deceasedTime.addAttribute(this.createName("value"), "00000000");
		
		SOAPElement multipleBirthInd = person.addChildElement("multipleBirthInd");
		multipleBirthInd.addAttribute(this.createName("value"), "false");
		
		SOAPElement multipleBirthOrderNumber = person.addChildElement("multipleBirthOrderNumber");
		multipleBirthOrderNumber.addAttribute(this.createName("value"), "1");
		
		SOAPElement addr = person.addChildElement("addr");
		// The postal code comes from the organization address, not from the funder.
		Address address = this.adapter.getOrganizationAddress();
		SOAPElement postalCode = addr.addChildElement("postalCode");
		postalCode.addTextNode(address.getPostalCode());
		
		return person;
	}
	
	/**
	 * Constructs a author element.
	 * @return SOAPElement corresponding to author element
	 * @throws Exception
	 */
	private SOAPElement createAuthor() throws Exception {
		SOAPElement author = getSoapFactory().createElement("author");
		
		SOAPElement underwriter = author.addChildElement("underwriter");
		underwriter.addChildElement(this.createID("10001"));
		
		return author;
	}
	
	/**
	 * Constructs an attentionLine element indicating benefit group (Physio or Chiro).
	 * @return SOAPElement corresponding to attentionLine element
	 * @throws Exception
	 */
	private SOAPElement createAttentionLine1() throws Exception {
		SOAPElement attentionLine = getSoapFactory().createElement("attentionLine");
		attentionLine.addAttribute(this.createName("assoc"), "inboundRelationship");
		attentionLine.addAttribute(this.createName("type"), "AttentionLine");
		
		/* The first charge whose rendering provider type is recognized determines the benefit group:
		 *  - Chiro for Chiro or DC
		 *  - Physio for Physio or PT
		 * If no charge matches, Physio is used.
		 *  */
		String benefitGroup = "Physio";
		for(ChargePrintAdapter charge : this.adapter.getCharges()) {
			String renderingProviderTypeAbbr = charge.getRenderingProviderTypeAbbr();
			// equalsIgnoreCase returns false for a null abbreviation, so charges without a
			// provider type are skipped without error.
			if("Chiro".equalsIgnoreCase(renderingProviderTypeAbbr)
					|| "DC".equalsIgnoreCase(renderingProviderTypeAbbr)) {
				benefitGroup = "Chiro";
				break;
			}
			else if("Physio".equalsIgnoreCase(renderingProviderTypeAbbr)
					|| "PT".equalsIgnoreCase(renderingProviderTypeAbbr)) {
				benefitGroup = "Physio";
				break;
			}
		}
		
		if(benefitGroup == null) {
			throw new IllegalArgumentException("Cannot determine benefit group from invoice.");
		}
		
		SOAPElement keywordText = attentionLine.addChildElement("keyWordText");
		keywordText.addAttribute(this.createName("code"), "BENEFITGR");
		keywordText.addTextNode(benefitGroup);
		
		return attentionLine;
	}
	
	/**
	 * Constructs an attentionLine element carrying the TPID keyword.
	 * @return SOAPElement corresponding to attentionLine element
	 * @throws Exception
	 */
	private SOAPElement createAttentionLine2() throws Exception {
		SOAPElement attentionLine = getSoapFactory().createElement("attentionLine");
		attentionLine.addAttribute(this.createName("assoc"), "inboundRelationship");
		attentionLine.addAttribute(this.createName("type"), "AttentionLine");		

		SOAPElement keywordText = attentionLine.addChildElement("keyWordText");
		keywordText.addAttribute(this.createName("code"), "TPID");
		// This is the same literal used as the controlActProcess ID.
		keywordText.addTextNode("111111112");

		return attentionLine;
	}
	
}
