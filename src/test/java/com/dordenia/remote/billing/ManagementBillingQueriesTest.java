package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.server.ClinicDay;

/**
 * The Management tab's billing queries (balances, transactions, statements, provider reports), each
 * run on a day of two clients charged 60.00 and 85.00, the first paying 40.00.
 */
class ManagementBillingQueriesTest {

	private static ClinicDay day() throws Exception {
		ClinicDay day = new ClinicDay();
		Appointment alice = day.appointment(day.client("Alice", "Smith"), 10, 6000);
		Appointment carol = day.appointment(day.client("Carol", "Chen"), 11, 8500);
		day.charge(alice);
		day.charge(carol);
		day.payment(alice, -4000);
		return day;
	}

	/** The balances at or over 50.00 on the clinic's day are Carol's 85.00 alone. */
	@Test
	void balanceQueryKeepsTheBalancesOverTheMinimum() throws Exception {
		ClinicDay day = day();
		BalanceAgingEntry[] all = day.server.detail(new BillingCRG.QueryAccountBalancesCR(day.today, 1, day.location,
				BillingCRG.QueryAccountBalancesCR.QUERY_TYPE_FUNDERS_AND_PATIENTS, null, PayHandlerType.ANY, null, false, false));
		BalanceAgingEntry[] over = day.server.detail(new BillingCRG.QueryAccountBalancesCR(day.today, 5000, day.location,
				BillingCRG.QueryAccountBalancesCR.QUERY_TYPE_FUNDERS_AND_PATIENTS, null, PayHandlerType.ANY, null, false, false));
		assertEquals(2, all.length);
		assertEquals(1, over.length);
		assertEquals(8500, over[0].getAccountBalance());
	}

	/** The day's transactions are the two charges and the payment, summing to 105.00. */
	@Test
	void financialQueryListsTheDaysTransactions() throws Exception {
		ClinicDay day = day();
		AccountEntry[] entries = day.server.detail(new BillingCRG.QueryAccountEntriesCR(null, day.location, null, null,
				day.today, day.today, null, null, null, null, PayHandlerType.ANY));
		int total = 0;
		for (AccountEntry next : entries)
			total += next.getAmount();
		assertEquals(3, entries.length);
		assertEquals(10500, total);
	}

	/** Month-end statements today for balances of 0.01 or more go to both clients. */
	@Test
	void batchStatementsGoToClientsWithABalance() throws Exception {
		ClinicDay day = day();
		Object[] statements = day.server.detail(new BillingCRG.CreateAllStatementsCR(day.today, 1, null, day.location, false));
		assertEquals(2, statements.length);
	}

	/** With no referral given, the marketing summary has one unreferred row: two plans, 145.00. */
	@Test
	void referralSummaryGroupsTheUnreferredPlans() throws Exception {
		ClinicDay day = day();
		ReferralSummary[] rows = day.server.detail(new BillingCRG.QueryReferralsCR(day.location, day.today, day.today,
				day.today, day.today, false, true));
		assertEquals(1, rows.length);
		assertEquals(2, rows[0].getTreatmentPlanCount());
		assertEquals(14500, rows[0].getAppointmentAndCptRevenue());
	}

	/** The provider's unpaid charges of the day are both charges (the payment is unapplied). */
	@Test
	void providerChargeReportListsTheUnpaidCharges() throws Exception {
		ClinicDay day = day();
		ProviderChargeDetail[] rows = day.server.detail(new BillingCRG.QueryChargeProviderDetailsCR(day.location,
				day.today, day.today, day.resource, true, BillingCRG.QueryChargeProviderDetailsCR.BY_SERVICE_DATE));
		assertEquals(2, rows.length);
		assertEquals(14500, rows[0].getAmount() + rows[1].getAmount());
	}
}
