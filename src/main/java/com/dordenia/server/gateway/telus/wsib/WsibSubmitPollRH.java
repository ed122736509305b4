/*
 * Handles the response side of a WSIB poll. getSoapAction takes the SOAP action from a system
 * property, and getSoapMessageBuilder builds a poll message from the message id and benefit group
 * given to the constructor. processResponse walks the parsed response DOM and picks a parser by
 * response type. The two invoice adjudication types go to processAdjudicationResult, which calls
 * createApprovalDetail once per line item. The payment advice type goes to processPaymentAdvice.
 * Unknown types, missing wrapper nodes and unreadable adjudication dates end with a
 * RuntimeException.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.AdjudicationResponseStatus;
import com.dordenia.remote.gateway.IAdjudicationResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse;
import com.dordenia.remote.gateway.InvoiceAdjudicationResponse.ApprovalDetail;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.gateway.hl7.AdjudicationResultCode;
import com.dordenia.server.util.DOMUtils;
import com.dordenia.server.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

public class WsibSubmitPollRH extends WsibRH {

	/**
	 * System property key whose value becomes the SOAP action; there is no default, so the
	 * property must be set before a poll request is sent.
	 */
	private static final String WSIB_ACTION_KEY = "com.dordenia.server.gateway.telus.wsib.submit.poll.action";
	protected String benefitGroup;
	/**
	 * Passed with benefitGroup to the poll message builder; no other method reads either field.
	 */
	protected Integer currentMessageId;

	public WsibSubmitPollRH(Logger logger, Integer messageId, String benefitGroup) {
		super(logger);
		this.benefitGroup = benefitGroup;
		currentMessageId = messageId;
	}	
	
	/**
	 * The property is read on every call, not cached, so a changed value is used on the next
	 * request. A value rejected by StringUtilities.isValid becomes a PersistenceException with
	 * OTHER_ERROR.
	 */
	protected String getSoapAction() throws PersistenceException {
		String SOAP_ACTION = System
				.getProperty(WSIB_ACTION_KEY);
		if (!StringUtilities.isValid(SOAP_ACTION)) {
			throw new PersistenceException(new RequestResponse(
					RequestResponse.OTHER_ERROR,
					"WSIB action not defined!"));
		}
		return SOAP_ACTION;
	}

	/**
	 * Builds a new builder on each call from the id and group stored by the constructor.
	 */
	protected WsibSOAPMessageBuilder getSoapMessageBuilder() {
		return new WsibPollMessageBuilder(currentMessageId, benefitGroup);
	}

	/**
	 * Follows root, then controlActProcess, then subject, then matches responseType ignoring case.
	 * FICR_IN610601 and FICR_IN610701 both go through the same adjudication parsing. FICR_IN700301
	 * goes to payment advice parsing.
	 */
	protected Object processResponse(Node rootNode, String responseType) {
		Node controlActProcess = DOMUtils.getFirstChild(rootNode, "controlActProcess");
		if (controlActProcess != null) {
			Node subject = DOMUtils.getFirstChild(controlActProcess, "subject");
			if (subject != null) {
				if ("FICR_IN610601".equalsIgnoreCase(responseType)) {
					// Invoice adjudication response
					Node invoiceAdjudicationResults = DOMUtils.getFirstChild(subject, "invoiceAdjudicationResults");
					if (invoiceAdjudicationResults != null) {
						return processAdjudicationResult(invoiceAdjudicationResults);
					}
				}
				else if ("FICR_IN610701".equalsIgnoreCase(responseType)) {
					// Invoice adjudication response
					Node invoiceAdjudicationResults = DOMUtils.getFirstChild(subject, "invoiceAdjudicationResults");
					if (invoiceAdjudicationResults != null) {
						return processAdjudicationResult(invoiceAdjudicationResults);
					}
				}
				else if ("FICR_IN700301".equalsIgnoreCase(responseType)) {
					Node paymentAdviceDetail = DOMUtils.getFirstChild(subject, "paymentAdviceDetail");
					if (paymentAdviceDetail != null) {
						return processPaymentAdvice(paymentAdviceDetail);
					}
				}
			}
		}
		
		// This is reached for an unlisted type, and also when a listed type lacks the node its
		// branch needs, so a malformed response of a known type gives the same message.
		throw new RuntimeException("Unknown response type!");
	}
	
	/**
	 * Builds one InvoiceAdjudicationResponse per reasonOf child, in document order, except for
	 * entries skipped by the date filter.
	 */
	protected Object processAdjudicationResult(Node invoiceAdjudicationResults) {
	
		////	
		////	Total adjudicated amount
		////
		String totalAdjudicatedAmt = "";
		Node amt = DOMUtils.getFirstChild(invoiceAdjudicationResults, "amt");
		if (amt != null) {
			totalAdjudicatedAmt = DOMUtils.getAttributeValue(amt, "value");
		}
		
		List<InvoiceAdjudicationResponse> adjudicationResponses = new LinkedList<InvoiceAdjudicationResponse>();
		List<Node> invoices = DOMUtils.getChildNodes(invoiceAdjudicationResults, "reasonOf");
		for (Node reasonOf : invoices) {
			// These values are reset for each reasonOf. totalAmt collects only this invoice's
			// non-tax eligible amounts.
			int totalAmt = 0;
			String claimId = "";
			String invoiceNo = "";
			String referenceNo = "";
			String adjudicationCode = "";
			String adjudicationStatus = "";
	
			InvoiceAdjudicationResponse adjudicationResponse =
					new InvoiceAdjudicationResponse();
			Node justifiedInvoiceElement = DOMUtils.getFirstChild(reasonOf, "justifiedInvoiceElement");
			// When justifiedInvoiceElement is missing, this block is skipped and a response with
			// empty ids, a zero total and FULLY_APPROVED status is still added.
			if (justifiedInvoiceElement != null) {
				Date adjudicationDate = null;
			
				Node author = DOMUtils.getFirstChild(justifiedInvoiceElement, "author");
				if (author != null) {
					// Adjudication date
					Node time = DOMUtils.getFirstChild(author, "time");
					if (time != null) {
						String wsibAdjudicationDateStr = DOMUtils.getAttributeValue(time, "value");
						try {
							// When the day cannot be parsed, the failure is logged and rethrown,
							// which ends processing of the whole response and not just this
							// invoice.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
							adjudicationDate = sdf.parse(wsibAdjudicationDateStr);
						}
						catch (Exception e) {
							Logger.getDefaultLogger().println("\tUnable to parse WSIB adjudication date from string [" +
									wsibAdjudicationDateStr + "].");
							throw new RuntimeException("Unable to parse WSIB adjudication date from string [" +
									wsibAdjudicationDateStr + "].", e);
						}
					}
				}
				
				// A missing author or time node is also fatal for the whole response.
				if (adjudicationDate == null) {
					throw new RuntimeException("Could not determine WSIB adjudication date from response.");
				}
				
				////	
				////	Skip claims adjudicated before the filter date.
				////
				DayDate adjudicationDayDate = new DayDate(adjudicationDate);
				DayDate filterDayDate = new DayDate(2014, Calendar.DECEMBER, 31);
				// An entry that DayDate.before places earlier than the fixed cut-off day is
				// dropped by continue and adds no response at all.
				if (adjudicationDayDate.before(filterDayDate)) {
					continue;
				}
				
				Node id = DOMUtils.getFirstChild(justifiedInvoiceElement, "id");
				if (id != null) {
					// The invoice number becomes the document sequence number of the response.
					invoiceNo = DOMUtils.getAttributeValue(id, "extension");
				}
				
				Node statusCode = DOMUtils.getFirstChild(justifiedInvoiceElement, "statusCode");
				if (statusCode != null) {
					adjudicationStatus = DOMUtils.getAttributeValue(statusCode, "code");
				}
				
				Node coverage = DOMUtils.getFirstChild(justifiedInvoiceElement, "coverage");
				if (coverage != null) {
					Node coveringCoverageEvent = DOMUtils.getFirstChild(coverage, "coveringCoverageEvent");
					if (coveringCoverageEvent != null) {
						Node beneficiary = DOMUtils.getFirstChild(coveringCoverageEvent, "beneficiary");
						if (beneficiary != null) {
							Node coveredParty = DOMUtils.getFirstChild(beneficiary, "coveredParty");
							if (coveredParty != null) {
								Node coveredPartyId = DOMUtils.getFirstChild(coveredParty, "id");
								if (coveredPartyId != null) {
									claimId = DOMUtils.getAttributeValue(coveredPartyId, "extension");
								}
							}
						}
					}
				}
				
				List<ApprovalDetail> approvalDetails = new LinkedList<ApprovalDetail>();
				List<Node> components = DOMUtils.getChildNodes(justifiedInvoiceElement, "component");
				// A tax line is skipped before it is added, so it is left out of the approval
				// details as well as the total. For example, non-tax lines with eligible amounts
				// 1000 and 500 plus an ONHST line give a totalAmt of 1500 and two details.
				for (Node component : components) {
					ApprovalDetail approvalDetail = createApprovalDetail(component);
					
					//If LineItem is Tax Detail, not add to total.
					if(approvalDetail.isTaxDetail())
						continue;
					totalAmt += approvalDetail.getEligibleAmount();
					
					approvalDetails.add(approvalDetail);					
				}
				
				adjudicationResponse.setApprovalDetails(
						approvalDetails.toArray(new ApprovalDetail[0]));
				
				// referenceNo becomes the funder document number. adjudicationCode decides the
				// invoice status below.
				Node outcomeOf = DOMUtils.getFirstChild(justifiedInvoiceElement, "outcomeOf");
				if (outcomeOf != null) {
					Node priorInvoiceAdjustmentEvent = DOMUtils.getFirstChild(outcomeOf, "priorInvoiceAdjustmentEvent");
					if (priorInvoiceAdjustmentEvent != null) {
						Node priorInvoiceAdjustmentEventId = DOMUtils.getFirstChild(priorInvoiceAdjustmentEvent, "id");
						if (priorInvoiceAdjustmentEventId != null) {
							referenceNo = DOMUtils.getAttributeValue(priorInvoiceAdjustmentEventId, "extension");
						}
						
						Node priorInvoiceAdjustmentEventCode = DOMUtils.getFirstChild(priorInvoiceAdjustmentEvent, "code");
						if (priorInvoiceAdjustmentEventCode != null) {
							adjudicationCode = DOMUtils.getAttributeValue(priorInvoiceAdjustmentEventCode, "code");
						}
					}
				}
			}
			
			// AA gives PARTIALLY_APPROVED and AR gives REJECTED. Any other code, including the
			// empty string left when outcomeOf is absent, stays FULLY_APPROVED.
			AdjudicationResponseStatus status = AdjudicationResponseStatus.FULLY_APPROVED;
			if (adjudicationCode.equals(AdjudicationResultCode.AA.name())) {
				status = AdjudicationResponseStatus.PARTIALLY_APPROVED;
			}
			else if (adjudicationCode.equals(AdjudicationResultCode.AR.name())){
				status = AdjudicationResponseStatus.REJECTED;
			}
			adjudicationResponse.setStatus(status);
			
			adjudicationResponse.setFormLayoutCode("");
			adjudicationResponse.setAdjudicationStatus(adjudicationStatus);
			adjudicationResponse.setFunderDocumentNumber(referenceNo);
			adjudicationResponse.setDocumentSequenceNumber(invoiceNo);
			// The submitted date is the time of processing, not the adjudication date parsed
			// above.
			adjudicationResponse.setRequestMessageSubmittedDate(new DayDate(new Date()));
			
			adjudicationResponse.setApprovedTotalAmount(totalAmt);
			
			adjudicationResponses.add(adjudicationResponse);
		}
		return adjudicationResponses;
	}
	
	/**
	 * Reads one component's AdjudicatedInvoiceElementDetail. A missing node leaves its field as an
	 * empty string, which later gives a zero amount or no status set here.
	 */
	protected ApprovalDetail createApprovalDetail(Node component) {
		ApprovalDetail approvalDetail = new ApprovalDetail();
		String lineItemId = "";
		String chargeId = "";
		String serviceCode = "";
		String submittedQty = "";
		String submittedAmt = "";
		String adjudicatedAmt = "";
		
		String lineItemReferenceNo = "";
		String lineItemAdjudicationCode = "";

		Node adjudicatedInvoiceElementDetail = DOMUtils.getFirstChild(component, "AdjudicatedInvoiceElementDetail");
		if (adjudicatedInvoiceElementDetail != null) {
						
			Node adjudicatedInvoiceElementDetailId = DOMUtils.getFirstChild(adjudicatedInvoiceElementDetail, "id");
			if (adjudicatedInvoiceElementDetailId != null) {
				lineItemId = DOMUtils.getAttributeValue(adjudicatedInvoiceElementDetailId, "extension");
				// chargeId is the text after the first dot, so "12345.7" gives "7". With no dot,
				// indexOf returns -1 and substring(0) keeps the whole id.
				int index = lineItemId.indexOf(".");
				chargeId = lineItemId.substring(index+1);
			}
									
			Node code = DOMUtils.getFirstChild(adjudicatedInvoiceElementDetail, "code");
			if (code != null) {
				serviceCode = DOMUtils.getAttributeValue(code, "code");
			}
			
			Node unitQuantity = DOMUtils.getFirstChild(adjudicatedInvoiceElementDetail, "unitQuantity");
			if (unitQuantity != null) {
				Node numerator = DOMUtils.getFirstChild(unitQuantity, "numerator");
				if (numerator != null) {
					submittedQty = DOMUtils.getAttributeValue(numerator, "value");
				}
			}
			
			// This is the per-unit price; it is multiplied by the quantity when the submitted
			// amount is set.
			Node unitPrice = DOMUtils.getFirstChild(adjudicatedInvoiceElementDetail, "unitPriceAmt");
			if (unitPrice != null) {
				Node numerator = DOMUtils.getFirstChild(unitPrice, "numerator");
				if (numerator != null) {
					submittedAmt = DOMUtils.getAttributeValue(numerator, "value");
				}
			}
			
			Node netAmt = DOMUtils.getFirstChild(adjudicatedInvoiceElementDetail, "netAmt");
			if (netAmt != null) {
				adjudicatedAmt = DOMUtils.getAttributeValue(netAmt, "value");
			}
			
			Node outcomeOf = DOMUtils.getFirstChild(adjudicatedInvoiceElementDetail, "outcomeOf");
			if (outcomeOf != null) {
				Node priorInvoiceAdjustmentEvent = DOMUtils.getFirstChild(outcomeOf, "priorInvoiceAdjustmentEvent");
				if (priorInvoiceAdjustmentEvent != null) {
					Node priorInvoiceAdjustmentEventId = DOMUtils.getFirstChild(priorInvoiceAdjustmentEvent, "id");
					if (priorInvoiceAdjustmentEventId != null) {
						lineItemReferenceNo = DOMUtils.getAttributeValue(priorInvoiceAdjustmentEventId, "extension");
					}

					Node priorInvoiceAdjustmentEventCode = DOMUtils.getFirstChild(priorInvoiceAdjustmentEvent, "code");
					if (priorInvoiceAdjustmentEventCode != null) {
						lineItemAdjudicationCode = DOMUtils.getAttributeValue(priorInvoiceAdjustmentEventCode, "code");
					}
				}
			}
		}

		// The net amount is used alike for the approved non-tax, expected paid and eligible
		// amounts. The eligible amount is what processAdjudicationResult adds to the invoice
		// total.
		int paidAmount = TelusWsibUtils.toMoney(adjudicatedAmt);
		// A fractional quantity such as "1.5" is read in full; unparseable text gives 0.
		double submittedQuantity = 0;
		try {
			submittedQuantity = Double.parseDouble(submittedQty);
		}
		catch (Exception e) { }
		// For example, a converted unit price of 2000 with quantity 1.5 gives a submitted amount
		// of Math.round(3000.0) = 3000, and a quantity that failed to parse gives 0.
		int submittedAmount = TelusWsibUtils.toMoney(submittedAmt);

		approvalDetail.setChargeKeyID(chargeId);
		approvalDetail.setApprovedNontaxChargeAmount(paidAmount);	
		approvalDetail.setExpectedPaidAmount(paidAmount);
		approvalDetail.setEligibleAmount(paidAmount);
		//Submitted amount = quantity * unit price.
		approvalDetail.setSubmittedAmount((int) Math.round(submittedAmount * submittedQuantity));
		
		// Only AS, AA and AR set a status. Any other code, including an empty one, leaves the
		// status that ApprovalDetail already holds.
		if(AdjudicationResultCode.AS.name().equals(lineItemAdjudicationCode)) {
			approvalDetail.setStatus(AdjudicationResponseStatus.FULLY_APPROVED);
		}		
		else if(AdjudicationResultCode.AA.name().equals(lineItemAdjudicationCode)) {
			approvalDetail.setStatus(AdjudicationResponseStatus.PARTIALLY_APPROVED);
		}
		else if (AdjudicationResultCode.AR.name().equals(lineItemAdjudicationCode)) {
			approvalDetail.setStatus(AdjudicationResponseStatus.REJECTED);
		}
		
		approvalDetail.setServiceCode(serviceCode);
		
		//Flag tax line items so they are left out of the total.		
		approvalDetail.setTaxDetail(StringUtilities.isValid(serviceCode) && "ONHST".equalsIgnoreCase(serviceCode));
		
		//set default substitution status
		approvalDetail.setSubstitutionStatus(
				IAdjudicationResponse.SubstitutionStatus.NOT_INVOLVED_WITH_SUBSTITUTION);
		
		return approvalDetail;
	}
	
	/**
	 * Builds one response per reference2 entry under summary and summarizingAdjudResultsGroup.
	 * Each response carries no line items, and its status depends only on the entry's net amount.
	 */
	protected Object processPaymentAdvice(Node paymentAdviceDetail) {
		String paymentAdviceNo = "";
		Node eftNoId = DOMUtils.getFirstChild(paymentAdviceDetail, "id");
		if (eftNoId != null) {
			paymentAdviceNo = DOMUtils.getAttributeValue(eftNoId, "extension");
		}
		
		Node amt = DOMUtils.getFirstChild(paymentAdviceDetail, "amt");
		if (amt != null) {
			DOMUtils.getAttributeValue(amt, "value");
		}
		
		List<InvoiceAdjudicationResponse> adjudicationResponses = new LinkedList<InvoiceAdjudicationResponse>();
		Node summary = DOMUtils.getFirstChild(paymentAdviceDetail, "summary");
		if (summary != null) {
			Node summarizingAdjudResultsGroup = DOMUtils.getFirstChild(summary, "summarizingAdjudResultsGroup");
			if (summarizingAdjudResultsGroup != null) {
				Node netAmt = DOMUtils.getFirstChild(summarizingAdjudResultsGroup, "netAmt");
				if (netAmt != null) {
					DOMUtils.getAttributeValue(netAmt, "value");
				}
				
				List<Node> paymentAdvices = DOMUtils.getChildNodes(summarizingAdjudResultsGroup, "reference2");
				for (Node paymentAdvice : paymentAdvices) {
					String invoiceNo = "";
					String referenceNo = "";
					String adjudicatedAmount = "";
					Node referredToAdjudicatedInvoiceElementGroup = DOMUtils.getFirstChild(paymentAdvice, "referredToAdjudicatedInvoiceElementGroup");
					if (referredToAdjudicatedInvoiceElementGroup != null) {
						Node id = DOMUtils.getFirstChild(referredToAdjudicatedInvoiceElementGroup, "id");
						if (id != null) {
							referenceNo = DOMUtils.getAttributeValue(id, "extension");
						}
						
						Node adjudicatedAmountNode = DOMUtils.getFirstChild(referredToAdjudicatedInvoiceElementGroup, "netAmt");
						if (adjudicatedAmountNode != null) {
							adjudicatedAmount = DOMUtils.getAttributeValue(adjudicatedAmountNode, "value");
						}
						
						Node outcomeOf = DOMUtils.getFirstChild(referredToAdjudicatedInvoiceElementGroup, "outcomeOf");
						if (outcomeOf != null) {
							Node priorAdjudicationResult = DOMUtils.getFirstChild(outcomeOf, "priorAdjudicationResult");
							if (priorAdjudicationResult != null) {
								Node reference = DOMUtils.getFirstChild(priorAdjudicationResult, "reference");
								if (reference != null) {
									Node referredToInvoiceElementGroup = DOMUtils.getFirstChild(reference, "referredToInvoiceElementGroup");
									if (referredToInvoiceElementGroup != null) {
										Node invoiceId = DOMUtils.getFirstChild(referredToInvoiceElementGroup, "id");
										if (invoiceId != null) {
											invoiceNo = DOMUtils.getAttributeValue(invoiceId, "extension");
										}
									}
								}
							}
						}
					}
					
					// An entry is dropped unless the invoice number, the reference number and the
					// amount all pass StringUtilities.isValid.
					if (!StringUtilities.isValid(invoiceNo) ||
							!StringUtilities.isValid(referenceNo) ||
							!StringUtilities.isValid(adjudicatedAmount)) {
						continue;
					}

					int totalAmt = 0;
					try {
						// Turns the amount into cents, rounded to the nearest cent, so "12.5" gives
						// 1250. If parsing fails, the amount stays 0 and the entry is marked rejected
						// below.
						totalAmt = (int) Math.round(Double.parseDouble(adjudicatedAmount) * 100.0);
					}
					catch (Exception e) { }
					AdjudicationResponseStatus status = AdjudicationResponseStatus.FULLY_APPROVED;
					// Only a zero total is rejected, whether it comes from a parse failure or from
					// a zero amount; any other value, negatives included, stays FULLY_APPROVED.
					if (totalAmt == 0) {
						status = AdjudicationResponseStatus.REJECTED;
					}
					// The status text is always "completed" here, and the approval details are an
					// empty array because no line-level data is read for payment advice.
					String adjudicationStatus = "completed";
					InvoiceAdjudicationResponse adjudicationResponse =
							new InvoiceAdjudicationResponse();

					adjudicationResponse.setApprovalDetails(new ApprovalDetail[0]);

					adjudicationResponse.setStatus(status);
					adjudicationResponse.setFormLayoutCode("");
					adjudicationResponse.setAdjudicationStatus(adjudicationStatus);
					adjudicationResponse.setFunderDocumentNumber(referenceNo);
					adjudicationResponse.setDocumentSequenceNumber(invoiceNo);
					adjudicationResponse.setRequestMessageSubmittedDate(new DayDate(new Date()));
					
					adjudicationResponse.setApprovedTotalAmount(totalAmt);
					adjudicationResponses.add(adjudicationResponse);
				}
			}
		}

		return null;
	}
}
