/*
 * Checks customer-billing system requests from the sample request files against a provisioned
 * server. The scenarios are setting up a billing domain and reading billing info, invoicing then
 * declining a payment and finding the account billable the next month, and refusing log-on while
 * an invoice is unpaid. Placeholders such as the account UUID, the processing time and the time a
 * month ahead are filled in from the running server and the current clock. The uuid helper reads
 * the account from the directory database.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.util.ISystemRequest;
import com.matisse.MtDatabase;

class CustomerBillingSRTest {

	/**
	 * Directory of the sample request files, relative to the working directory.
	 */
	private static final String SAMPLES = "sample-data/system-requests/";

	/**
	 * The billing domain of sample-data/system-requests/billing-domain.requests (Canada, the Grow
	 * model, HST in Ontario) is listed by GetCustomerCountriesSR, and GetCustomerBillingInfoSR gives
	 * the provisioned account with its clinic.
	 */
	@Test
	void createsBillingDomainAndReadsBillingInfo() throws Exception {
		TestServer server = TestServer.provisioned();
		List<Object> domain = TestServer.requests(SAMPLES + "billing-domain.requests", "DUMMY", "");
		// Request 0 creates the billing domain, and request 1 lists its countries, with Canada as
		// the only one.
		assertEquals(RequestResponse.OKAY, server.processSystem((ISystemRequest) domain.get(0)).getResultCode());
		CustomerCountry[] countries = (CustomerCountry[]) server.processSystem((ISystemRequest) domain.get(1)).getDetail();
		assertEquals(1, countries.length);
		assertEquals("Canada", countries[0].getCountryName());

		// The account is chosen by its UUID, and the billing info lists the provisioned clinic's
		// id first.
		GetCustomerBillingInfoSR info = new GetCustomerBillingInfoSR("cslocalserver");
		info.setCustomerAccountUUID(uuid(server));
		CustomerBillingInfo billingInfo = ((GetCustomerBillingInfoSRResponse) server.processSystem(info).getDetail()).getCustomerBillingInfo();
		assertEquals("Sample Clinic", billingInfo.getCustomerBusinessName());
		assertEquals(server.clinicKey().getID(), billingInfo.getClinicIds()[0]);
	}

	/**
	 * The subscription billing run of the samples: the invoice is priced (99.00 subscription, two
	 * full-rate practitioners, one block, 13% HST), saved as owing, its payment declined (no payment
	 * is made), and a month later the account is billable again.
	 */
	@Test
	void invoicesDeclinesAndListsBillableNextMonth() throws Exception {
		TestServer server = TestServer.provisioned();
		String uuid = uuid(server);
		// One month after now, on the local clock. It fills NEXT_MONTH_MS for the declined-payment
		// requests.
		Calendar nextMonth = Calendar.getInstance();
		nextMonth.add(Calendar.MONTH, 1);
		// Pairs of placeholder and value shared by the three request files, with the invoice
		// numbered "1-1" for account 1.
		String[] values = { "CUSTOMER_ACCOUNT_UUID", uuid, "PROCESSING_MS", String.valueOf(System.currentTimeMillis()),
				"NEXT_MONTH_MS", String.valueOf(nextMonth.getTimeInMillis()), "INVOICE_NUMBER", "1-1", "CUSTOMER_ACCOUNT_ID", "1" };
		// The billing domain must exist before the invoice can be priced.
		server.processSystem((ISystemRequest) TestServer.requests(SAMPLES + "billing-domain.requests", values).get(0));

		List<Object> invoice = TestServer.requests(SAMPLES + "billing-1-invoice.requests", values);
		// Request 0 prices the invoice at 21357 cents with tax, which is 18900 before tax plus
		// 13%.
		assertEquals(21357, ((CustomerInvoice) server.processSystem((ISystemRequest) invoice.get(0)).getDetail()).getWithTaxTotalCents());
		// Request 1 saves the invoice, with the status "owing".
		RequestResponse created = server.processSystem((ISystemRequest) invoice.get(1));
		assertEquals("owing", ((CreateCustomerInvoiceSRResponse) created.getDetail()).getCustomerInvoice().getInvoiceStatus());

		List<Object> declined = TestServer.requests(SAMPLES + "billing-2-declined.requests", values);
		// Request 0 records the declined payment. Request 1 then reads the unpaid invoice with the
		// status "declined".
		server.processSystem((ISystemRequest) declined.get(0));
		GetUnpaidCustomerInvoiceSRResponse unpaid = (GetUnpaidCustomerInvoiceSRResponse) server.processSystem((ISystemRequest) declined.get(1)).getDetail();
		assertEquals("declined", unpaid.getCustomerInvoice().getInvoiceStatus());
		// Request 2 lists the accounts billable at NEXT_MONTH_MS. The provisioned account is the
		// only one.
		CustomerBillingInfo[] billable = (CustomerBillingInfo[]) server.processSystem((ISystemRequest) declined.get(2)).getDetail();
		assertEquals(1, billable.length);
		assertEquals(uuid, billable[0].getCustomerAccountUUID());
	}

	/**
	 * With an unpaid invoice and no grace days (account.payment.grace.days 0), the account's user is
	 * refused at log-on with code 34.
	 */
	@Test
	void unpaidInvoiceRefusesLogon() throws Exception {
		TestServer server = TestServer.provisioned();
		String[] values = { "CUSTOMER_ACCOUNT_UUID", uuid(server), "PROCESSING_MS", String.valueOf(System.currentTimeMillis()) };
		// Only the invoice-creating request 1 is run, so the account has an unpaid invoice and no
		// payment.
		server.processSystem((ISystemRequest) TestServer.requests(SAMPLES + "billing-1-invoice.requests", values).get(1));

		// The clinic owner's credentials are refused with CUSTOMER_ACCOUNT_PAYMENT_DELINQUENT
		// instead of being logged on.
		RequestResponse logon = server.sessionManager().logon(new LogonCR(null, "owner@clinic.example", new Password("secret1"),
				null, SoftwareProperties.getCurrent().getSoftwareVersion(), false, false, null, null, null, null));
		assertEquals(RequestResponse.CUSTOMER_ACCOUNT_PAYMENT_DELINQUENT, logon.getResultCode());
	}

	/**
	 * Looks up the provisioned account by partner name and partner customer id in a read-only
	 * directory transaction and returns its UUID.
	 */
	private static String uuid(TestServer server) throws Exception {
		return (String) server.directory().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return CustomerAccountP.lookupPartnerCustomerId((MtDatabase) manager.getCurrentDB(), "SamplePartner", "1001")
						.getCustomerAccountUUID();
			}
		});
	}
}
