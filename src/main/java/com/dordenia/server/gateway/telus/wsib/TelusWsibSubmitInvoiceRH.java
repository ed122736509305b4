/*
 * Builds an invoice adjudication request from the InvoicePrintAdapter, sends it through the
 * generated SOAP port, and turns the acknowledgement into a GatewaySubmissionResponse.
 * getRequestPayload calls createUsip3, which adds the credentials and then builds the message tree
 * top-down: header, receiver and sender, control act, payment request, one detail per charge,
 * coverage, and two attention lines. Nearly every builder reads the adapter field, and
 * getProviderId feeds the default identifier root, the sender device and the performer.
 * convertToTarget reads the result from the typed acknowledgement when it is present; otherwise it
 * parses the raw results XML.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.context.IContext;
import com.dordenia.server.gateway.hcai.service.IService;
import com.dordenia.server.gateway.hcai.service.IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage;
import com.dordenia.server.gateway.telus.wsib.generated.COCTMT240000ServiceDeliveryLocation;
import com.dordenia.server.gateway.telus.wsib.generated.COCTMT290000BillableClinicalService;
import com.dordenia.server.gateway.telus.wsib.generated.COCTMT290000HealthCareProvider;
import com.dordenia.server.gateway.telus.wsib.generated.COCTMT290000ResponsibleProvider;
import com.dordenia.server.gateway.telus.wsib.generated.COCTMT290000ServiceLocation;
import com.dordenia.server.gateway.telus.wsib.generated.CommunicationFunctionType;
import com.dordenia.server.gateway.telus.wsib.generated.CommunicationFunctionTypeCode;
import com.dordenia.server.gateway.telus.wsib.generated.CsCurrency;
import com.dordenia.server.gateway.telus.wsib.generated.EmergisNecstWSIBSPortType;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499CarrierRole;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499CoveredPartyAsPatient;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499CoveredPartyAsPatientPerson;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499InvoiceElementComponent;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499InvoiceElementCoverage;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499InvoiceElementDetail;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499InvoiceElementGroup;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499InvoiceElementReason;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499PaymentRequest;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499PaymentRequestReason;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499PolicyBeneficiary;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499PolicyOrAccount;
import com.dordenia.server.gateway.telus.wsib.generated.FICRMT600499PolicyUnderwriter;
import com.dordenia.server.gateway.telus.wsib.generated.II;
import com.dordenia.server.gateway.telus.wsib.generated.MCAIMT700201ControlActProcess;
import com.dordenia.server.gateway.telus.wsib.generated.MCAIMT700201Subject2;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000100AttentionLine;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000100CommunicationFunctionRcv;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000100CommunicationFunctionSnd;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000100DeviceRcv;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000100DeviceSnd;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000100Message;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000300Acknowledgement;
import com.dordenia.server.gateway.telus.wsib.generated.MCCIMT000300Message;
import com.dordenia.server.gateway.telus.wsib.generated.MessageAcceptAckCode;
import com.dordenia.server.gateway.telus.wsib.generated.MessageApplicationAckCode;
import com.dordenia.server.gateway.telus.wsib.generated.MessageProcessingCode;
import com.dordenia.server.gateway.telus.wsib.generated.MessageProcessingModeCode;
import com.dordenia.server.gateway.telus.wsib.generated.NeCST;
import com.dordenia.server.gateway.telus.wsib.generated.ObjectFactory;
import com.dordenia.server.gateway.telus.wsib.generated.ProcessingID;
import com.dordenia.server.gateway.telus.wsib.generated.ProcessingMode;
import com.dordenia.server.gateway.telus.wsib.generated.RTOMOPQ;
import com.dordenia.server.gateway.telus.wsib.generated.RTOPQPQ;
import com.dordenia.server.gateway.telus.wsib.generated.SC;
import com.dordenia.server.gateway.telus.wsib.generated.SXCMTS;
import com.dordenia.server.gateway.telus.wsib.generated.Usip3;
import com.dordenia.server.gateway.telus.wsib.generated.Usip3Response;
import com.dordenia.server.util.XMLUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TelusWsibSubmitInvoiceRH extends TelusWsibRH
{
	/**
	 * Sole source of invoice, charge and funder data for every builder below. It is set once in
	 * the constructor and must be non-null before getRequestPayload runs, because even createII
	 * reads it through getProviderId.
	 */
	InvoicePrintAdapter adapter;


	public TelusWsibSubmitInvoiceRH(final InvoicePrintAdapter adapter)
	{
		this.adapter = adapter;
	}


	/**
	 * createMCCIMT000100Message hard-codes the same interaction id in the message header, so a
	 * change here must be matched there.
	 */
	protected String getInteractionType()
	{
		return "FICR_IN600201";
	}


	/**
	 * All response types handled in convertToTarget come from this one generated package.
	 */
	@Override
	public Package getResponseClassPackage()
	{
		return MCCIMT000300Message.class.getPackage();
	}


	/**
	 * Builds the full request, gets the port from the service factory and invokes it. The IService
	 * argument plays no part. Any exception, whether from building the tree or from the remote
	 * call, is logged and null is returned, so callers see null rather than an exception.
	 */
	@Override
	public RequestResponse getRequestPayload(final IService service)
		throws IServiceSendNeCSTMessageFaultExceptionDetailFaultFaultMessage, JAXBException,
			DatatypeConfigurationException, ParserConfigurationException, PersistenceException
	{
		RequestResponse response = null;
		Usip3Response usip3Response;

		try
		{
			// The whole message tree is built before the port is fetched. An
			// IllegalArgumentException from the benefit-group lookup therefore ends in the catch
			// below, and no call is made.
			final Usip3 usip3 = createUsip3();
			final EmergisNecstWSIBSPortType port = TelusWsibServiceFactory.getInstance().getEmergisNecstWSIBPort();
			usip3Response = port.ficrIN600201I(usip3);
			// The raw Usip3Response is wrapped unchanged, and convertToTarget later casts it back.
			response = new RequestResponse(usip3Response);
		}
		catch (final Exception e)
		{
			logger.println(e);
		}

		return response;
	}


	/**
	 * Expects the Usip3Response wrapped by getRequestPayload. Values come from the typed
	 * acknowledgement when present, or else from the raw results text.
	 */
	@Override
	public Object convertToTarget(final Object unmarshalled)
	{
		// Empty defaults mean that a field missing from either path stays "" rather than null. An
		// empty type code matches none of the outcome checks below.
		String messageIdentifier = "";
		String acceptAckCode = "";
		String applicationAckCode = "";
		String responseTypeCode = "";

		final Usip3Response usipResponse = (Usip3Response) unmarshalled;
		final MCCIMT000300Message message = usipResponse.getMCCIMT000300Message();

		// The typed path reads the id, both ack codes and the acknowledgement without null checks,
		// so it relies on all four being present.
		if (message != null)
		{
			messageIdentifier = message.getId().getExtension();
			acceptAckCode = message.getAcceptAckCode().getCode();
			applicationAckCode = message.getApplicationAckCode().getCode();

			final MCCIMT000300Acknowledgement acknowledgement = message.getAcknowledgement();
			responseTypeCode = acknowledgement.getTypeCode().getCode();
		}

		else
		{
			// Fallback: the results string is parsed as XML. Only direct children of the root
			// element are examined, matched case-insensitively against names carrying the literal
			// prefix "prefix0". A response bound to any other prefix leaves every value empty.
			final String results = usipResponse.getResults();
			Debug.println(results);

			try
			{
				final Document doc = XMLUtil.parseXML(results);
				// The document's first child is taken as the root. A leading comment or processing
				// instruction would become rootNode instead, and the loop would find no matching
				// children.
				Node rootNode = doc.getFirstChild();

				NodeList children = rootNode.getChildNodes();
				for (int i = 0; i < children.getLength(); i++)
				{
					Node child = children.item(i);
					if (child.getNodeName().equalsIgnoreCase("prefix0:id"))
					{
						// Each matched element must carry the named attribute, or getNamedItem
						// returns null and the exception is caught below.
						messageIdentifier = child.getAttributes().getNamedItem("extension")
							.getNodeValue();
					}
					else
					if (child.getNodeName().equalsIgnoreCase("prefix0:acceptAckCode"))
					{
						acceptAckCode = child.getAttributes().getNamedItem("code").getNodeValue();
					}
					else
					if (child.getNodeName().equalsIgnoreCase("prefix0:applicationAckCode"))
					{
						applicationAckCode = child.getAttributes().getNamedItem("code")
							.getNodeValue();
					}
					else
					if (child.getNodeName().equalsIgnoreCase("prefix0:acknowledgement"))
					{
						// Only the typeCode child of acknowledgement is read. If several are
						// present, the last one wins.
						NodeList ackChildren = child.getChildNodes();
						for (int j = 0; j < ackChildren.getLength(); j++)
						{
							Node ackChild = ackChildren.item(j);
							if (ackChild.getNodeName().equalsIgnoreCase("prefix0:typeCode"))
							{
								responseTypeCode = ackChild.getAttributes().getNamedItem("code")
									.getNodeValue();
							}
						}
					}
				}
			}
			catch (final Exception e)
			{
				// A parse or attribute failure only prints the trace. Values gathered before the
				// failure are kept, and the rest stay "".
				e.printStackTrace();
			}
		}

		final GatewaySubmissionResponse gwResponse = new GatewaySubmissionResponse();
		gwResponse.setEAgentName(super.getEAgentName());
		// The same acknowledgement id fills both the request and the response UUID.
		gwResponse.setRequestMessageUUID(messageIdentifier);
		gwResponse.setResponseMessageUUID(messageIdentifier);
		// "AA" marks success, and "AR" and "AE" mark failure. Any other code, including the ""
		// left by a failed parse, calls no setter, so the flag keeps the GatewaySubmissionResponse
		// default.
		if ("AA".equals(responseTypeCode))
		{
			gwResponse.setSubmissionSuccessful(true);
		}
		else if ("AR".equals(responseTypeCode))
		{
			gwResponse.setSubmissionSuccessful(false);
		}
		else if ("AE".equals(responseTypeCode))
		{
			gwResponse.setSubmissionSuccessful(false);
		}
		return gwResponse;
	}


	private ObjectFactory getObjectFactory()
	{
		// Every builder takes its generated objects from this shared factory in TelusWsibUtils.
		return TelusWsibUtils.getObjectFactory();
	}


	private String getProviderId()
	{
		// The submitter external id serves as the provider id in the Usip3 envelope, as the suffix
		// of the default identifier root, as the sender device id and as the performer id.
		return adapter.getEAgentSubmitterExternalID();
	}


	/**
	 * Credentials come from the current context under two fixed keys and go into the envelope
	 * beside the provider id. The full HL7 message is built inside the NeCST wrapper.
	 */
	private Usip3 createUsip3()
	{
		final IContext ctx = ContextHolder.getContext();
		final String username = (String) ctx.get("TELUS_WSIB_USERNAME");
		final String password = (String) ctx.get("TELUS_WSIB_PASSWORD");

		final Usip3 usip3 = getObjectFactory().createUsip3();
		usip3.setUsername(username);
		usip3.setPassword(password);
		usip3.setProviderid(getProviderId());

		final NeCST neCST = getObjectFactory().createNeCST();
		neCST.setMCCIMT000100Message(createMCCIMT000100Message());
		usip3.setNecst(neCST);

		return usip3;
	}


	/**
	 * The root is the fixed prefix with the provider id appended. The same extension sent by two
	 * providers therefore yields two distinct identifiers.
	 */
	private II createII(final String extension)
	{
		return createII(extension, "2.16.840.1.113883.4.3.57." + getProviderId());
	}


	private II createII(final String extension, final String root)
	{
		final II id = new II();
		id.setExtension(extension);
		id.setRoot(root);
		return id;
	}


	/**
	 * Message header. The id is the adapter's next submission record external id, and processing
	 * code P, mode T and the "AL" ack codes are fixed. The parts are added in a set order: one
	 * receiver, one sender, one control act, then two attention lines.
	 */
	private MCCIMT000100Message createMCCIMT000100Message()
	{
		final MCCIMT000100Message message = getObjectFactory().createMCCIMT000100Message();

		message.setId(createII(String.valueOf(adapter
			.getEAgentNextEInvoiceSubmissionRecordExternalID())));

		// getCreationTime also supplies the control act's effective time and the last fallback for
		// the service date.
		message.setCreationTime(TelusWsibUtils.createTS(getCreationTime(), true));
		message.setVersionId(TelusWsibUtils.createST("v3r1b3"));
		message.setInteractionId(createII("FICR_IN600201"));

		final MessageProcessingCode code = getObjectFactory().createMessageProcessingCode();
		code.setCode(ProcessingID.P);
		message.setProcessingCode(code);

		final MessageProcessingModeCode modeCode = getObjectFactory()
			.createMessageProcessingModeCode();
		modeCode.setCode(ProcessingMode.T);
		message.setProcessingModeCode(modeCode);

		final MessageAcceptAckCode ackCode = getObjectFactory().createMessageAcceptAckCode();
		ackCode.setCode("AL");
		message.setAcceptAckCode(ackCode);

		final MessageApplicationAckCode applicationAckCode = getObjectFactory()
			.createMessageApplicationAckCode();
		applicationAckCode.setCode("AL");
		message.setApplicationAckCode(applicationAckCode);

		message.getCommunicationFunctionRcv().add(createMCCIMT000100CommunicationFunctionRcv());
		message.getCommunicationFunctionSnd().add(createMCCIMT000100CommunicationFunctionSnd());

		message.getControlActProcess().add(createMCAIMT700201ControlActProcess());

		message.getAttentionLine().add(createMCCIMT000100AttentionLine1());
		message.getAttentionLine().add(createMCCIMT000100AttentionLine2());

		return message;
	}


	/**
	 * Receiver: a device with a fixed id under the provider root.
	 */
	private MCCIMT000100CommunicationFunctionRcv createMCCIMT000100CommunicationFunctionRcv()
	{
		final MCCIMT000100CommunicationFunctionRcv rcv = getObjectFactory()
			.createMCCIMT000100CommunicationFunctionRcv();

		final CommunicationFunctionTypeCode typeCode = getObjectFactory()
			.createCommunicationFunctionTypeCode();
		typeCode.setCode(CommunicationFunctionType.RCV);
		rcv.setTypeCode(typeCode);

		final MCCIMT000100DeviceRcv device = getObjectFactory().createMCCIMT000100DeviceRcv();
		device.getClassCode().add("DEV");
		device.setDeterminerCode("INSTANCE");
		device.setId(createII("111111111"));
		rcv.getDeviceRcv().add(device);

		return rcv;
	}


	/**
	 * Sender: a device whose id extension is the provider id, under a root that ends in that same
	 * id.
	 */
	private MCCIMT000100CommunicationFunctionSnd createMCCIMT000100CommunicationFunctionSnd()
	{
		final MCCIMT000100CommunicationFunctionSnd snd = getObjectFactory()
			.createMCCIMT000100CommunicationFunctionSnd();

		final CommunicationFunctionTypeCode typeCode = getObjectFactory()
			.createCommunicationFunctionTypeCode();
		typeCode.setCode(CommunicationFunctionType.SND);
		snd.setTypeCode(typeCode);

		final MCCIMT000100DeviceSnd device = getObjectFactory().createMCCIMT000100DeviceSnd();
		device.setId(createII(getProviderId()));

		snd.getDeviceSnd().add(device);

		return snd;
	}


	/**
	 * Wraps the payment request in a control act that has a fixed id and an effective time taken
	 * from the creation time.
	 */
	private MCAIMT700201ControlActProcess createMCAIMT700201ControlActProcess()
	{
		final MCAIMT700201ControlActProcess controlActProcess = getObjectFactory()
			.createMCAIMT700201ControlActProcess();

		controlActProcess.getId().add(createII("111111112"));

		final SXCMTS effectiveTime = getObjectFactory().createSXCMTS();
		// The effective time is set as a date string, while the header uses a TS built from the
		// same time.
		effectiveTime.setValue(TelusWsibUtils.createDateString(getCreationTime(), true));
		controlActProcess.getEffectiveTime().add(effectiveTime);

		final MCAIMT700201Subject2 subject = getObjectFactory().createMCAIMT700201Subject2();
		subject.setInvoiceAdjudicationRequest(createFICRMT600499PaymentRequest());

		controlActProcess.setSubject(subject);

		return controlActProcess;
	}


	/**
	 * Payment request identified by the invoice number, with amount equal to the invoice's total
	 * charged. The setter on the subject takes a JAXBElement, so the request is wrapped through
	 * the factory method for that element.
	 */
	private JAXBElement<FICRMT600499PaymentRequest> createFICRMT600499PaymentRequest()
	{
		final FICRMT600499PaymentRequest paymentRequest = getObjectFactory()
			.createFICRMT600499PaymentRequest();

		paymentRequest.getId().add(createII(adapter.getInvoiceNumber().toString()));
		paymentRequest.setAmt(TelusWsibUtils.createMO(adapter.getTotalChargedAmount().doubleValue()));

		final FICRMT600499PaymentRequestReason reason = getObjectFactory()
			.createFICRMT600499PaymentRequestReason();

		// The payment request has one reason, and that reason holds the one invoice element group.
		reason.setJustifiedInvoiceElementOrder(createFICRMT600499InvoiceElementGroup());
		paymentRequest.getReasonOf().add(reason);

		final JAXBElement<FICRMT600499PaymentRequest> jaxbPaymentRequest = getObjectFactory()
			.createMCAIMT700201Subject2InvoiceAdjudicationRequest(paymentRequest);

		return jaxbPaymentRequest;
	}


	/**
	 * The group repeats the invoice id and total from the payment request. It holds one component
	 * per charge that has at least one procedure, plus a single coverage.
	 */
	private FICRMT600499InvoiceElementGroup createFICRMT600499InvoiceElementGroup()
	{
		final FICRMT600499InvoiceElementGroup justifiedInvoiceElementOrder = getObjectFactory()
			.createFICRMT600499InvoiceElementGroup();

		justifiedInvoiceElementOrder.getId().add(createII(adapter.getInvoiceNumber().toString()));
		// The group code is the literal "CS".
		justifiedInvoiceElementOrder.setCode(TelusWsibUtils.createCS("CS"));

		justifiedInvoiceElementOrder.setNetAmt(TelusWsibUtils.createMO(adapter
			.getTotalChargedAmount().doubleValue()));

		justifiedInvoiceElementOrder.getComponent().addAll(createComponents());
		justifiedInvoiceElementOrder.getCoverage().add(createFICRMT600499InvoiceElementCoverage());

		return justifiedInvoiceElementOrder;
	}


	/**
	 * Returns the components in the order the adapter lists the charges.
	 */
	private Collection<FICRMT600499InvoiceElementComponent> createComponents()
	{
		final Collection<FICRMT600499InvoiceElementComponent> components = new LinkedList<FICRMT600499InvoiceElementComponent>();

		// Numbering starts at 1 and runs across all charges, so each charge gets a distinct
		// detail id within the invoice. A charge with no procedures adds no components.
		int sequenceNumber = 1;

		final List<InvoicePrintAdapter.ChargePrintAdapter> charges = adapter.getCharges();
		for (final InvoicePrintAdapter.ChargePrintAdapter charge : charges)
		{
			// Each charge may have multiple procedures
			final List<InvoicePrintAdapter.ProcedurePrintAdapter> procedures = charge.getProcedures();
			for (final InvoicePrintAdapter.ProcedurePrintAdapter procedure : procedures)
			{
				final FICRMT600499InvoiceElementComponent component = getObjectFactory()
					.createFICRMT600499InvoiceElementComponent();

				// Post-increment passes the current number and then advances it. With two charges
				// of two procedures each, the details are numbered 1 and 2.
				component.setInvoiceElementDetail(createFICRMT600499InvoiceElementDetail(charge,
					procedure, sequenceNumber++));

				components.add(component);
				// One detail line per charge, since its fee code, quantity and amounts belong to the charge.
				break;
			}
		}

		return components;
	}


	/**
	 * One detail line per charge. Amounts are taken from the charge, and the procedure is used
	 * only for the service date fallback.
	 */
	private FICRMT600499InvoiceElementDetail createFICRMT600499InvoiceElementDetail(
		final InvoicePrintAdapter.ChargePrintAdapter charge,
		final InvoicePrintAdapter.ProcedurePrintAdapter procedure,
		final int sequenceNumber)
	{
		final FICRMT600499InvoiceElementDetail invoiceElementDetail = getObjectFactory()
			.createFICRMT600499InvoiceElementDetail();

		// The detail id is the invoice number, a dot and the sequence number. Invoice 1042 and the
		// third charge give "1042.3".
		invoiceElementDetail.setId(createII(adapter.getInvoiceNumber().toString() + "."
			+ sequenceNumber));

		// The fee code, quantity and amounts are the charge's, so a charge is sent as one detail
		// line, built with its first procedure.
		invoiceElementDetail.setCode(TelusWsibUtils.createCD(getFeeCode(charge)));
		// With an amount of 90 and a quantity of 1.5, the unit quantity is "1.5", the unit price
		// is "60.0" and the net amount is "90.0".
		invoiceElementDetail.setUnitQuantity(createUnitQuantity(charge));
		invoiceElementDetail.setUnitPriceAmt(createUnitPriceAmount(charge));
		invoiceElementDetail.setNetAmt(TelusWsibUtils.createMoney(String.valueOf(charge.getAmount()
			.doubleValue())));
		invoiceElementDetail.getReasonOf().add(createFICRMT600499InvoiceElementReason(charge,
			procedure));

		return invoiceElementDetail;
	}


	/**
	 * Ratio whose numerator is the charge quantity in unit "h" and whose denominator is fixed at 1
	 * "each".
	 */
	private RTOPQPQ createUnitQuantity(final InvoicePrintAdapter.ChargePrintAdapter charge)
	{
		final RTOPQPQ.Numerator numerator = getObjectFactory().createRTOPQPQNumerator();
		numerator.setUnit("h");
		// The full quantity is sent, as the unit price divides by it: 1.5 is sent as "1.5", and a
		// whole quantity without decimals (2 as "2").
		numerator.setValue(BigDecimal.valueOf(charge.getQuantity().doubleValue()).stripTrailingZeros().toPlainString());

		final RTOPQPQ.Denominator denominator = getObjectFactory().createRTOPQPQDenominator();
		denominator.setUnit("each");
		denominator.setValue("1");

		final RTOPQPQ unitQuantity = getObjectFactory().createRTOPQPQ();
		unitQuantity.setNumerator(numerator);
		unitQuantity.setDenominator(denominator);

		return unitQuantity;
	}


	/**
	 * Unit price in CAD, equal to the charge amount divided by its quantity. Double division is
	 * formatted with String.valueOf and not rounded, so 100 over 3 becomes "33.333333333333336".
	 */
	private RTOMOPQ createUnitPriceAmount(final InvoicePrintAdapter.ChargePrintAdapter charge)
	{
		final RTOMOPQ.Numerator numerator = getObjectFactory().createRTOMOPQNumerator();
		numerator.setCurrency(CsCurrency.CAD);
		numerator.setValue(String.valueOf(charge.getAmount().doubleValue()
			/ charge.getQuantity().doubleValue()));

		final RTOMOPQ.Denominator denominator = getObjectFactory().createRTOMOPQDenominator();
		// The denominator is fixed at value "1" with unit "1".
		denominator.setUnit("1");
		denominator.setValue("1");

		final RTOMOPQ unitPriceAmount = getObjectFactory().createRTOMOPQ();
		unitPriceAmount.setNumerator(numerator);
		unitPriceAmount.setDenominator(denominator);

		return unitPriceAmount;
	}


	/**
	 * Links the detail to a billable clinical service built from the charge and its first
	 * procedure.
	 */
	private FICRMT600499InvoiceElementReason createFICRMT600499InvoiceElementReason(
		final InvoicePrintAdapter.ChargePrintAdapter charge,
		final InvoicePrintAdapter.ProcedurePrintAdapter procedure)
	{
		final FICRMT600499InvoiceElementReason.JustifiedAct justifiedAct = getObjectFactory()
			.createFICRMT600499InvoiceElementReasonJustifiedAct();
		justifiedAct.setBillableClinicalService(createCOCTMT290000BillableClinicalService(charge,
			procedure));

		final FICRMT600499InvoiceElementReason reasonOf = getObjectFactory()
			.createFICRMT600499InvoiceElementReason();
		reasonOf.setJustifiedAct(justifiedAct);

		return reasonOf;
	}


	private COCTMT290000BillableClinicalService createCOCTMT290000BillableClinicalService(
		final InvoicePrintAdapter.ChargePrintAdapter charge,
		final InvoicePrintAdapter.ProcedurePrintAdapter procedure)
	{
		final COCTMT290000BillableClinicalService service = getObjectFactory()
			.createCOCTMT290000BillableClinicalService();

		// The service code uses the same fee code as the detail line.
		service.setCode(TelusWsibUtils.createCE(getFeeCode(charge)));

		// Use a reasonable default date if service dates are not set
		final Date effectiveDate = TelusWsibUtils.firstDate(charge.getServiceFromDate(),
			procedure.getServiceDate(), getCreationTime());
		service.setEffectiveTime(TelusWsibUtils.createIVLTS(effectiveDate, true));

		final COCTMT290000HealthCareProvider provider = getObjectFactory()
			.createCOCTMT290000HealthCareProvider();
		// The performer is the submitting provider id, not a per-charge rendering provider.
		provider.setIdAttrib(getProviderId());

		final COCTMT290000ResponsibleProvider performer = getObjectFactory()
			.createCOCTMT290000ResponsibleProvider();
		performer.setHealthCareProvider(provider);
		service.setPerformer(performer);

		final COCTMT240000ServiceDeliveryLocation serviceDeliveryLocation = getObjectFactory()
			.createCOCTMT240000ServiceDeliveryLocation();
		// The service location code is the charge's service place code name.
		serviceDeliveryLocation.setCode(TelusWsibUtils.createCE(charge.getServicePlaceCodeName()));

		final COCTMT290000ServiceLocation.Participant participant = getObjectFactory()
			.createCOCTMT290000ServiceLocationParticipant();
		participant.setCOCTMT240000ServiceDeliveryLocation(serviceDeliveryLocation);

		final COCTMT290000ServiceLocation location = getObjectFactory()
			.createCOCTMT290000ServiceLocation();
		location.setParticipant(participant);
		service.setLocation(location);

		return service;
	}


	/**
	 * Single coverage entry pointing to the policy built below.
	 */
	private FICRMT600499InvoiceElementCoverage createFICRMT600499InvoiceElementCoverage()
	{
		final FICRMT600499InvoiceElementCoverage coverage = getObjectFactory()
			.createFICRMT600499InvoiceElementCoverage();

		coverage.setCoveringCoverageEvent(createFICRMT600499PolicyOrAccount());

		return coverage;
	}


	private FICRMT600499PolicyOrAccount createFICRMT600499PolicyOrAccount()
	{
		// The policy has a fixed id "1" under the provider root and the fixed code "WCB". It holds
		// both the beneficiary (the patient) and the underwriter.
		final FICRMT600499PolicyOrAccount coveringCoverageEvent = getObjectFactory()
			.createFICRMT600499PolicyOrAccount();
		coveringCoverageEvent.setId(createII("1"));
		coveringCoverageEvent.setCode(TelusWsibUtils.createCS("WCB"));

		coveringCoverageEvent.setBeneficiary(createFICRMT600499PolicyBeneficiary());
		coveringCoverageEvent.setAuthor(createFICRMT600499PolicyUnderwriter());

		return coveringCoverageEvent;
	}


	private FICRMT600499PolicyBeneficiary createFICRMT600499PolicyBeneficiary()
	{
		final FICRMT600499PolicyBeneficiary beneficiary = getObjectFactory()
			.createFICRMT600499PolicyBeneficiary();

		beneficiary.setCoveredParty(createFICRMT600499CoveredPartyAsPatient());

		return beneficiary;
	}


	private FICRMT600499CoveredPartyAsPatient createFICRMT600499CoveredPartyAsPatient()
	{
		final FICRMT600499CoveredPartyAsPatient coveredParty = getObjectFactory()
			.createFICRMT600499CoveredPartyAsPatient();

		// The covered party's identifier extension is the plan holder's claim id, under the
		// provider root.
		final String claimId = adapter.getPlanHolderClaimID();
		coveredParty.setId(createII(claimId));
		// The relationship code is "SELF", so the patient is sent as the plan holder.
		coveredParty.setCode(TelusWsibUtils.createCS("SELF"));

		final FICRMT600499CoveredPartyAsPatient.CoveredParty coveredParty2 = getObjectFactory()
			.createFICRMT600499CoveredPartyAsPatientCoveredParty();
		coveredParty2.setCoveredPartyAsPatientPerson(createFICRMT600499CoveredPartyAsPatientPerson());
		coveredParty.setCoveredParty(coveredParty2);

		return coveredParty;
	}


	private FICRMT600499CoveredPartyAsPatientPerson createFICRMT600499CoveredPartyAsPatientPerson()
	{
		final FICRMT600499CoveredPartyAsPatientPerson person = getObjectFactory()
			.createFICRMT600499CoveredPartyAsPatientPerson();

		// The funder supplies the name, gender and date of birth. The address comes from the
		// adapter's organization instead.
		final InvoicePrintAdapter.FunderPrintAdapter funder = adapter.getFunder();
		person.setName(TelusWsibUtils.createEN(funder.getPlanHolderPersonalName()));

		// Gender code 1 maps to "M" and 2 maps to "F". Any other value sends an empty code string.
		String gender = "";
		final int genderCode = funder.getPlanHolderGenderCode();
		if (genderCode == 1)
		{
			gender = "M";
		}
		else if (genderCode == 2)
		{
			gender = "F";
		}

		person.setAdministrativeGenderCode(TelusWsibUtils.createCS(gender));
		person.setBirthTime(TelusWsibUtils.createTS(funder.getPlanHolderDOB(), true));
		person.setAddr(TelusWsibUtils
			.createAD(adapter.getOrganizationAddress()));

		return person;
	}


	private FICRMT600499PolicyUnderwriter createFICRMT600499PolicyUnderwriter()
	{
		// The underwriter has a fixed id "10001" under the provider root.
		final FICRMT600499CarrierRole underwriter = getObjectFactory()
			.createFICRMT600499CarrierRole();
		underwriter.setId(createII("10001"));

		final FICRMT600499PolicyUnderwriter author = getObjectFactory()
			.createFICRMT600499PolicyUnderwriter();
		author.setUnderwriter(underwriter);

		return author;
	}


	/**
	 * First attention line: a BENEFITGR keyword whose value is taken from the charges.
	 */
	private MCCIMT000100AttentionLine createMCCIMT000100AttentionLine1()
	{
		final MCCIMT000100AttentionLine attnLine = getObjectFactory()
			.createMCCIMT000100AttentionLine();

		attnLine.setAssoc("inboundRelationship");
		attnLine.setType("AttentionLine");

		final List<InvoicePrintAdapter.ChargePrintAdapter> charges = adapter.getCharges();
		String benefitGroup = null;
		// The first charge whose rendering provider type is "Chiro" or "Physio" decides the group,
		// and scanning stops there. Charges typed Massage, Physio, Chiro yield "Physio".
		for (final InvoicePrintAdapter.ChargePrintAdapter charge : charges)
		{
			if ("Chiro".equals(charge.getRenderingProviderTypeAbbr()))
			{
				benefitGroup = "Chiro";
				break;
			}
			else if ("Physio".equals(charge.getRenderingProviderTypeAbbr()))
			{
				benefitGroup = "Physio";
				break;
			}
		}

		// With no matching charge, or with no charges at all, the exception escapes createUsip3
		// and getRequestPayload returns null.
		if (benefitGroup == null)
		{
			throw new IllegalArgumentException("Cannot determine benefit group from invoice.");
		}

		attnLine.setKeyWordText(createKeywordText("BENEFITGR", benefitGroup));

		return attnLine;
	}


	/**
	 * Second attention line: a TPID keyword with a fixed value. It is always added after the
	 * benefit-group line.
	 */
	private MCCIMT000100AttentionLine createMCCIMT000100AttentionLine2()
	{
		final MCCIMT000100AttentionLine attnLine = getObjectFactory()
			.createMCCIMT000100AttentionLine();

		attnLine.setAssoc("inboundRelationship");
		attnLine.setType("AttentionLine");
		attnLine.setKeyWordText(createKeywordText("TPID", "111111112"));

		return attnLine;
	}


	/**
	 * Builds an SC element whose code attribute names the keyword and whose text content holds its
	 * value.
	 */
	private SC createKeywordText(final String code, final String text)
	{
		final SC keywordText = getObjectFactory().createSC();

		keywordText.setCode(code);
		keywordText.getContent().add(text);

		return keywordText;
	}
}
