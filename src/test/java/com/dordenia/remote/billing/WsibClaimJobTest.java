package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;
import com.dordenia.server.context.ContextHolder;
import com.dordenia.server.gateway.telus.wsib.TelusWsibHandlerResolver;
import com.dordenia.server.gateway.telus.wsib.TelusWsibSubmitInvoiceRH;
import com.dordenia.server.gateway.telus.wsib.TelusWsibUtils;
import com.dordenia.server.gateway.telus.wsib.WsibInvoiceAdjudicationMessageBuilder;
import com.dordenia.server.gateway.telus.wsib.WsibInvoiceNullifyMessageBuilder;
import com.dordenia.server.gateway.telus.wsib.WsibSOAPMessageBuilder;
import com.dordenia.server.gateway.telus.wsib.generated.RTOPQPQ;

/**
 * WSIB e-claims through the stand-in of the Emergis NeCST gateway: a "TELUS Health WSIB" claim of a
 * procedure charge is submitted online (accepted, queued for the poll) and "Retrieve Adjudications"
 * (RequestWSIBEAgentResponsesCR) brings back its adjudication; a second claim voided with "Advise
 * e-Claim Agent of voided claim" is nullified at the gateway, ends voided, and no poll adjudicates it.
 */
class WsibClaimJobTest {

	@Test
	void submittedClaimIsAdjudicatedByPoll() throws Exception {
		TestServer.wsibGatewayStandIn();
		ClinicDay day = new ClinicDay();
		EAgentDBKey agent = wsibAgent(day);
		InvoiceAdvice submitted = submittedClaim(day);
		assertTrue(submitted.isSubmitted());
		assertFalse(submitted.isAdjudicated());

		Integer responses = day.server.detail(new EdiCRG.RequestWSIBEAgentResponsesCR(agent));
		assertEquals(1, responses.intValue());
		InvoiceAdvice adjudicated = day.server.detail(new UtilCRG.ReadObjectCR(submitted.getDBKey()));
		assertTrue(adjudicated.isAdjudicated());
	}

	@Test
	void voidedClaimIsNullifiedBeforePoll() throws Exception {
		TestServer.wsibGatewayStandIn();
		ClinicDay day = new ClinicDay();
		EAgentDBKey agent = wsibAgent(day);
		InvoiceAdvice submitted = submittedClaim(day);

		// Void, advising the e-Claim agent (entered in error)
		day.server.detail(new BillingCRG.UpdateInvoiceStatusCR(new InvoiceAdvice[] { submitted }, AccountEntry.CANCELLED_STATUS, false,
				true, false));
		Integer responses = day.server.detail(new EdiCRG.RequestWSIBEAgentResponsesCR(agent));
		assertEquals(0, responses.intValue());
		InvoiceAdvice voided = day.server.detail(new UtilCRG.ReadObjectCR(submitted.getDBKey()));
		assertTrue(voided.isCancelled());
		assertFalse(voided.isAdjudicated());
	}

	/** The invoice and nullify messages have their attention lines before controlActProcess, as MCCI_MT000100.Message orders them. */
	@Test
	void invoiceMessagesHaveAttentionLinesBeforeControlActProcess() throws Exception {
		InvoiceDocument document = new InvoiceDocument();
		document.setChargeCopies(new InvoiceDocumentCharge[0]);
		document.setPatientCopy(new InvoiceDocumentPatient());
		InvoiceDocumentPayPlan plan = new InvoiceDocumentPayPlan();
		plan.setPlanHolderName(new PersonalName(null, "John", "", "Roe"));
		plan.setPlanHolderDOBDay(new DayDate(1975, 9, 3));
		document.setPayPlanCopy(plan);
		ClinicLocation location = new ClinicLocation();
		location.setAddress(new Address("100 Queen St W", "", "Toronto", "ON", "Canada", "M5H 2N2"));
		InvoicePrintAdapter adapter = new InvoicePrintAdapter(new Clinic(), location, new InvoiceAdvice(),
				document, null, new SimpleDateFormat("yyyy-MM-dd"), null, "clinic01", 1);
		adapter.setEAgentSubmitterExternalID("12345");
		ContextHolder.getContext().set(TelusWsibHandlerResolver.WS_SECURITY_USERNAME_PROPERTY, "clinic01");
		ContextHolder.getContext().set(TelusWsibHandlerResolver.WS_SECURITY_PASSWORD_PROPERTY, "secret");
		try {
			for (WsibSOAPMessageBuilder builder : new WsibSOAPMessageBuilder[] {
					new WsibInvoiceAdjudicationMessageBuilder(adapter), new WsibInvoiceNullifyMessageBuilder(adapter) }) {
				String necst = builder.buildSoapMessage().getSOAPBody().getElementsByTagName("necst").item(0).getTextContent();
				assertTrue(necst.lastIndexOf("<attentionLine") < necst.indexOf("<controlActProcess"), necst);
			}
		} finally {
			ContextHolder.clearContext();
		}
	}

	/**
	 * On a server in a French-Canadian locale, amounts are sent and read with a decimal point, and a
	 * negative adjudicated amount (a credit) is read to the cent.
	 */
	@Test
	void amountsKeepTheDecimalPointInFrenchCanadianLocale() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.CANADA_FRENCH);
		try {
			assertEquals("1234.50", TelusWsibUtils.formatMoney(1234.5));
			assertEquals(1234, TelusWsibUtils.toMoney("12.34"));
			assertEquals(-1234, TelusWsibUtils.toMoney("-12.34"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * The invoice message of TelusWsibSubmitInvoiceRH bills a charge of two procedures (95.00) as
	 * one detail line, so the lines add up to the invoice total.
	 */
	@Test
	void chargeOfTwoProceduresIsSentAsOneDetailLine() throws Exception {
		InvoiceDocumentProcedure first = new InvoiceDocumentProcedure();
		first.setIcdCodeNames(new String[0]);
		InvoiceDocumentProcedure second = new InvoiceDocumentProcedure();
		second.setIcdCodeNames(new String[0]);
		InvoiceDocumentCharge charge = new InvoiceDocumentCharge();
		charge.setProcedureCopies(new InvoiceDocumentProcedure[] { first, second });
		charge.setChargeAmount(9500);
		charge.setQuantity(1);
		charge.setFeeCode("ASSESS");
		charge.setServiceDay(new DayDate(2026, 3, 2));
		InvoiceDocument document = new InvoiceDocument();
		document.setChargeCopies(new InvoiceDocumentCharge[] { charge });
		document.setPatientCopy(new InvoiceDocumentPatient());
		document.setPayPlanCopy(new InvoiceDocumentPayPlan());
		InvoicePrintAdapter adapter = new InvoicePrintAdapter(new Clinic(), new ClinicLocation(), new InvoiceAdvice(),
				document, null, new SimpleDateFormat("yyyy-MM-dd"), null, "clinic01", 1);

		Method createComponents = TelusWsibSubmitInvoiceRH.class.getDeclaredMethod("createComponents");
		createComponents.setAccessible(true);
		assertEquals(1, ((Collection<?>) createComponents.invoke(new TelusWsibSubmitInvoiceRH(adapter))).size());
	}

	/** A charge of one and a half hours is sent with its full quantity, 1.5, by which its unit price is divided. */
	@Test
	void fractionalQuantityIsSentInFull() throws Exception {
		InvoiceDocumentCharge charge = new InvoiceDocumentCharge();
		charge.setChargeAmount(9000);
		charge.setQuantity(1.5);
		Method createUnitQuantity = TelusWsibSubmitInvoiceRH.class.getDeclaredMethod("createUnitQuantity",
				InvoicePrintAdapter.ChargePrintAdapter.class);
		createUnitQuantity.setAccessible(true);
		RTOPQPQ quantity = (RTOPQPQ) createUnitQuantity.invoke(new TelusWsibSubmitInvoiceRH(null),
				new InvoicePrintAdapter.ChargePrintAdapter(charge, new SimpleDateFormat("yyyy-MM-dd")));
		assertEquals("1.5", quantity.getNumerator().getValue());
	}

	private Funder mFunder;
	private PayPlanDBKey mPayPlan;
	private TreatmentPlanDBKey mPlan;

	/** A WSIB client with a payment plan of the WSIB payer, whose e-Claim agent has the layout "TELUS Health WSIB". */
	private EAgentDBKey wsibAgent(ClinicDay day) throws Exception {
		PatientExtendedDBKey patient = day.server.detail(new PatientCRG.CreatePatientCR(
				new PersonalName(null, "John", "", "Roe"), day.location,
				new Address("100 Queen St W", "", "Toronto", "ON", "Canada", "M5H 2N2"), GenderCode.MALE_BYTE,
				new DayDate(1975, 9, 3), new PhoneNumber[0], new EmailAddress[0], day.resource, null, null, null,
				null, null, null, null, Entity.PRIMARY_CONTACT, day.today, "Plan Roe",
				InjuryCause.PRIVATE.getCode(), null, null, null));
		mPlan = patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
		mFunder = day.payer("Workplace Safety and Insurance Board", "WSIB", "", "", "Invoice");
		mPayPlan = day.paymentPlan(mPlan, mFunder, "CLAIM7001");
		EAgentDBKey agent = day.eAgent("TELUS WSIB eClaims", "TELUS Health WSIB", "12345", mFunder, "clinic01", "secret");
		day.payerLocationID(mFunder, "14001");
		return agent;
	}

	/** A procedure charged at 95.00, transferred to the WSIB plan, claimed and submitted online. */
	private InvoiceAdvice submittedClaim(ClinicDay day) throws Exception {
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ASSESS", "Initial assessment" } }));
		ProcedureCode[] codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		return day.onlineClaim(mPlan, codes[0], null, 9500, 8, mFunder, mPayPlan);
	}
}
