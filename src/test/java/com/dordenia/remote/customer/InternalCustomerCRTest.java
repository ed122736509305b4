package com.dordenia.remote.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.server.ClientSession;
import com.dordenia.server.TestServer;
import com.dordenia.server.request.UpdateCustomerInvoiceSR;
import com.dordenia.server.util.ISystemRequest;

/** The customer requests of the IBL Internal tab and of the dashboard, sent by an internal administrator. */
class InternalCustomerCRTest {

	private static final String BILLING = "sample-data/system-requests/";

	/** The billing domain of the sample account's country, then the account's owing invoice (billing-1-invoice). */
	private static void invoiceSampleAccount(TestServer server) throws Exception {
		String uuid = server.user().getCustomerAccountUUID();
		for (Object sr : TestServer.requests(BILLING + "billing-domain.requests"))
			assertEquals(RequestResponse.OKAY, server.processSystem((ISystemRequest) sr).getResultCode(), sr.getClass().getSimpleName());
		for (Object sr : TestServer.requests(BILLING + "billing-1-invoice.requests", "CUSTOMER_ACCOUNT_UUID", uuid,
				"PROCESSING_MS", String.valueOf(System.currentTimeMillis())))
			assertEquals(RequestResponse.OKAY, server.processSystem((ISystemRequest) sr).getResultCode(), sr.getClass().getSimpleName());
	}

	/**
	 * The global user message of a new directory is blank and expired, so not active; edited, it is
	 * shown among the active messages of every user.
	 */
	@Test
	void userMessageIsBroadcast() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		assertEquals(0, ((UserMessage[]) server.detail(new CustomerCRG.ReadActiveUserMessagesCR())).length);

		// The message the User Messages screen edits (id 0), made with the directory's first account.
		RequestResponse read = admin.processRequest(new CustomerCRG.ReadUserMessageCR(new UserMessageDBKey(0)));
		assertEquals(RequestResponse.OKAY, read.getResultCode());
		UserMessage message = (UserMessage) read.getDetail();
		message.setName("System message");
		message.setContents("Scheduled maintenance on Saturday 22:00 EST.");
		message.setPriority("Urgent");
		message.setExpirationDayDateTime(new DayDateTime(new java.util.Date(System.currentTimeMillis() + 86400000L)));
		assertEquals(true, admin.processRequest(new CustomerCRG.UpdateUserMessageCR(message)).isOkay());

		UserMessage[] active = server.detail(new CustomerCRG.ReadActiveUserMessagesCR());
		assertEquals(1, active.length);
		assertEquals("Scheduled maintenance on Saturday 22:00 EST.", active[0].getContents());
	}

	/** A customer account is found by name, its city updated and read back. */
	@Test
	void customerAccountIsFoundAndUpdated() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		CustomerSearchResult[] found = (CustomerSearchResult[]) admin.processRequest(
				new CustomerCRG.QueryCustomerAccountCR(true, "Sample")).getDetail();
		assertEquals(1, found.length);
		CustomerAccount account = found[0].getCustomerAccount();
		assertEquals("Sample Clinic", account.getCustomerName());

		account.setCity("Toronto");
		assertEquals(true, admin.processRequest(new CustomerCRG.UpdateCustomerAccountCR(account)).isOkay());
		CustomerAccount read = (CustomerAccount) admin.processRequest(
				new CustomerCRG.ReadCustomerAccountCR(account.getCustomerAccountKey())).getDetail();
		assertEquals("Toronto", read.getCity());
	}

	/** The internal administrator logs on as the sample customer (its customer ID) and works in its clinic. */
	@Test
	void administratorLogsOnAsCustomer() throws Exception {
		TestServer server = TestServer.provisioned();
		server.logonInternalAdmin();
		String customerId = ((CustomerAccount) server.detail(new CustomerCRG.ReadCustomerAccountCR(server.clinicKey())))
				.getCustomerId();
		LogonCR logonCR = new LogonCR(customerId, "admin@ibl.example", new Password("secret2"), null,
				SoftwareProperties.getCurrent().getSoftwareVersion(), false, false, null, null, null, null);
		RequestResponse response = server.sessionManager().logon(logonCR);
		assertEquals(true, response.isOkay());
		LogonResponse logon = (LogonResponse) response.getDetail();
		assertEquals("Sample Clinic", logon.getClinic().getName());
		assertEquals(server.clinicKey(), ((ClientSession) logon.getClientSession()).getTargetClinicKey());
	}

	/**
	 * An invoice paid by the payment processor is listed for reconciliation; marking it disputed is
	 * saved.
	 */
	@Test
	void paidInvoiceIsReconciledAndDisputed() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		invoiceSampleAccount(server);
		String uuid = server.user().getCustomerAccountUUID();
		long now = System.currentTimeMillis();
		List<Object> requests = TestServer.requests(BILLING + "billing-2-declined.requests", "CUSTOMER_ACCOUNT_UUID", uuid,
				"INVOICE_NUMBER", "1-1", "CUSTOMER_ACCOUNT_ID", "1", "PROCESSING_MS", String.valueOf(now), "NEXT_MONTH_MS", String.valueOf(now));
		UpdateCustomerInvoiceSR payment = (UpdateCustomerInvoiceSR) requests.get(0);
		payment.getCustomerInvoice().setInvoiceStatus("paid");
		payment.getCustomerInvoice().setPaymentAmountCents(21357);
		payment.getCustomerInvoice().setFullPaymentDateTime(now);
		assertEquals(Boolean.TRUE, server.processSystem(payment).getDetail());

		CustomerCRG.ListCustomerInvoicesCR list = new CustomerCRG.ListCustomerInvoicesCR();
		list.setInvoiceStatus("paid");
		list.setCustomerAccountID(-1);
		list.setFromStartOfDayDateTime(now - 86400000L);
		list.setToEndOfDayDateTime(now + 86400000L);
		CustomerInvoice[] paid = (CustomerInvoice[]) admin.processRequest(list).getDetail();
		assertEquals(1, paid.length);

		paid[0].setDisputed("Disp");
		CustomerCRG.UpdateDisputedCustomerInvoicesCR disputed = new CustomerCRG.UpdateDisputedCustomerInvoicesCR();
		disputed.setInvoices(paid);
		assertEquals(true, admin.processRequest(disputed).isOkay());
		assertEquals("Disp", ((CustomerInvoice[]) admin.processRequest(list).getDetail())[0].getDisputed());
	}

	/** The dashboard's account status shows the account's unpaid invoice. */
	@Test
	void dashboardFindsUnpaidInvoice() throws Exception {
		TestServer server = TestServer.provisioned();
		String uuid = server.user().getCustomerAccountUUID();
		assertEquals(null, server.process(new CustomerCRG.GetUnpaidCustomerInvoiceCR(uuid)).getDetail());
		invoiceSampleAccount(server);
		CustomerInvoice unpaid = server.detail(new CustomerCRG.GetUnpaidCustomerInvoiceCR(uuid));
		assertEquals("owing", unpaid.getInvoiceStatus());
	}
}
