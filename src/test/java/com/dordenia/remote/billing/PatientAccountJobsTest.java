/*
 * Each test starts from a freshly provisioned server and a new client at its default location. It
 * sends one billing request shaped as the client sends it, then checks the balance or the entry
 * count read back from the account. Product charges use the first product charge type and the
 * first resource the server lists, and payments use the first pay type. Every dated request is
 * given the clinic's today, which is worked out by moving the JVM clock back five hours.
 */
package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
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
import com.dordenia.server.TestServer;

/**
 * Billing jobs on a client's account (view, payment plan, product charge, reverse, payment,
 * reverse payment, adjustment, transfer, statement), each as the client sends its request.
 */
class PatientAccountJobsTest {
	private TestServer server;
	private ClinicLocationDBKey location;
	private PatientExtendedDBKey patient;

	@BeforeEach
	void clientWithTreatmentPlan() throws Exception {
		server = TestServer.provisioned();
		location = server.clinic().getDefaultLocation().getDBKey();
		// The client is created with a single plan named "Plan 1", which chargeProduct later finds
		// as the first active plan.
		patient = server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Luc", "", "Gagnon"), location,
				new Address("45 Bank St", "", "Ottawa", "ON", "CA", "K2P 1X3"), GenderCode.MALE_BYTE, new DayDate(1975, 7, 4),
				new PhoneNumber[0], new EmailAddress[0], null, null, null, null, null, null, null, null,
				Entity.PRIMARY_CONTACT, clinicToday(), "Plan 1", "", null, null, null));
	}

	/** Today at the clinic (the provisioned clinic is at UTC-5): account entries dated later are refused. */
	private static DayDate clinicToday() {
		// 5 × 3600 × 1000 = 18,000,000 ms. For example, 03:00 UTC becomes 22:00 UTC of the day
		// before, so near midnight the day can differ from the JVM's.
		return new DayDate(new Date(System.currentTimeMillis() - 5 * 3600 * 1000L));
	}

	private AccountInfo account() {
		// The whole account is read after each request, so the balance includes every entry posted
		// so far.
		return server.detail(new BillingCRG.ReadAccountEntriesForPatientCR(patient, null, null, false, false));
	}

	/** A product of the clinic's price list charged to the client, through ProductChargePanel's request. */
	private ChargeTran chargeProduct(int cents) {
		// The first active plan key is the "Plan 1" created in setup.
		TreatmentPlanDBKey tPlan = patient.getAppointmentParameters().getTreatmentPlanKeysActive()[0];
		// The test relies on the provisioned server listing at least one product charge type, and
		// it takes the first.
		Object[] types = server.detail(new UtilCRG.ReadObjectsCR(new ProductChargeTypeDBKey(-1), true));
		// Charges in cents with no taxes and no payer transfers, so the balance rises by exactly
		// the amount given.
		BillingCRG.CreateProductChargeTranCR cr = new BillingCRG.CreateProductChargeTranCR(location, true, tPlan,
				((ProductChargeType) types[0]).getDBKey(), "Brace", clinicToday(), cents, new TaxTypeDBKey[0],
				new FunderTransferParm[0], location, provider(), false, null);
		// The client sets the day of its own clock; here the clinic's.
		cr.setEffectiveDay(clinicToday());
		AccountInfoUpdate update = server.detail(cr);
		// The charge is the single new entry of the update.
		return (ChargeTran) update.getNewEntries()[0];
	}

	/** The clinic's practitioner (the provisioned user's resource), the client's default "Provided by". */
	private com.dordenia.remote.resource.ResourceDBKey provider() {
		// The resource list is assumed to start with the provisioned user's practitioner.
		Object[] resources = server.detail(new UtilCRG.ReadObjectsCR(new com.dordenia.remote.resource.ResourceDBKey(-1), true));
		return ((com.dordenia.remote.resource.Resource) resources[0]).getDBKey();
	}

	private PayTypeDBKey cash() {
		// Takes the first pay type listed; the name cash() rests on that order.
		Object[] payTypes = server.detail(new UtilCRG.ReadObjectsCR(new PayTypeDBKey(-1), true));
		return ((PayType) payTypes[0]).getDBKey();
	}

	@Test
	void productChargeShowsInTheAccount() {
		// A 25.00 charge gives a balance of 2500 in one entry.
		chargeProduct(2500);
		AccountInfo account = account();
		assertEquals(2500, account.getBalance());
		assertEquals(1, account.getExistingEntries().length);
	}

	@Test
	void reversedChargeLeavesNoBalance() {
		ChargeTran charge = chargeProduct(2500);
		// Cancelling the only charge brings the balance from 2500 back to 0.
		BillingCRG.CancelAccountChargesCR cancel = new BillingCRG.CancelAccountChargesCR(patient,
				new AccountEntryDBKey[] { charge.getDBKey() });
		cancel.setEffectiveDay(clinicToday());
		server.detail(cancel);
		assertEquals(0, account().getBalance());
	}

	@Test
	void paymentThenItsReversal() {
		chargeProduct(4000);
		// Payments are negative, so -4000 cancels the 4000 charge and leaves a balance of 0.
		AccountInfoUpdate paid = server.detail(new BillingCRG.CreatePaymentTranCR(location, location, patient, -4000, cash(),
				"", new PaymentAppParm[0], false, "", clinicToday()));
		assertEquals(0, account().getBalance());
		// Reversing the payment restores the full 4000 owed.
		server.detail(new BillingCRG.CancelPaymentCR(location, paid.getNewEntries()[0].getDBKey(), "Reverse", true, clinicToday()));
		assertEquals(4000, account().getBalance());
	}

	@Test
	void adjustmentReducesTheBalance() {
		chargeProduct(2500);
		// A -1000 adjustment takes 2500 down to 1500.
		BillingCRG.CreateAdjustmentTranCR adjustment = new BillingCRG.CreateAdjustmentTranCR(location, location, patient,
				-1000, null, "Goodwill");
		adjustment.setEffectiveDay(clinicToday());
		server.detail(adjustment);
		assertEquals(1500, account().getBalance());
	}

	@Test
	void paymentPlanTakesATransfer() {
		ChargeTran charge = chargeProduct(4000);
		Funder funder = server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false, "Birch Benefits", "BB", null,
				null, null, null, new CoverageLimit(0, 12, 100f, CoverageLimit.UNLIMITED_COVERAGE_AMOUNT, 0, 0, 0,
						new CoverageResourceTypeLimit[0], new CoverageTreatmentLimit[0], null, 0), "", "", null, "Invoice"));
		AccountInfoUpdate planned = server.detail(new BillingCRG.CreatePaymentPlanCR(patient, funder.getDBKey(), "MP-200", "",
				"GL-777", "", funder.getDefaultPaymentPlanLimits(), "", new DayDate(2026, 1, 1), null, null, (byte) 0, false, null, null, false,
				false, true, false, null, new com.dordenia.remote.util.PhoneNumber[0]));
		PayPlan plan = planned.getNewPlans()[0];
		// -2000 moves 20.00 of the 40.00 charge onto the payment plan, leaving 2000 for the client
		// to pay.
		BillingCRG.CreateTransferTranCR transfer = new BillingCRG.CreateTransferTranCR(location, -2000, false,
				charge.getDBKey(), plan.getDBKey());
		transfer.setEffectiveDay(clinicToday());
		server.detail(transfer);
		assertEquals(2000, account().getBalance());
	}

	@Test
	void statementForTheAccount() {
		chargeProduct(2500);
		BillingCRG.CreateStatementAdvice statement = new BillingCRG.CreateStatementAdvice(patient, location,
				"Please pay within 30 days");
		statement.setEffectiveDay(clinicToday());
		server.detail(statement);
		// The statement adds an entry of its own, so the account holds at least the charge and the
		// statement.
		assertTrue(account().getExistingEntries().length >= 2);
	}
}
