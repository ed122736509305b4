package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.ClinicDay;

/**
 * A payer set up with the CMS 1500 form (InvoiceLayoutRuleSet: no e-invoice layout) gets a
 * transferred appointment charge; the claim trial the "Create Claim" dialog opens from that transfer
 * carries the CMS 1500 layout the claim is printed with.
 */
class Cms1500InvoiceJobTest {

	@Test
	void claimTrialOfACms1500PayerUsesThatLayout() throws Exception {
		ClinicDay day = new ClinicDay();
		Appointment appointment = day.appointment(day.client("Luc", "Gagnon"), 8, 8000);
		day.charge(appointment);
		AccountInfo account = day.server.detail(new BillingCRG.ReadAccountEntriesForPatientCR(
				appointment.getPatientKey(), null, null, false, false));
		Funder funder = day.payer("Medicare Part B", "MCB", "", "", InvoiceLayoutRuleSet.LAYOUT_NAME_CMS1500);
		AccountInfoUpdate planned = day.server.detail(new BillingCRG.CreatePaymentPlanCR(appointment.getPatientKey(),
				funder.getDBKey(), "MB-300", "", "", "", funder.getDefaultPaymentPlanLimits(), "", day.today, null, null,
				(byte) 0, false, null, null, false, false, true, false, null, new PhoneNumber[0]));
		BillingCRG.CreateTransferTranCR transfer = new BillingCRG.CreateTransferTranCR(day.location, -8000, false,
				account.getExistingEntries()[0].getDBKey(), planned.getNewPlans()[0].getDBKey());
		transfer.setEffectiveDay(day.today);
		AccountInfoUpdate transferred = day.server.detail(transfer);
		InvoiceAndTransferParmsTrial trial = day.server.detail(new BillingCRG.CreateInvoiceTrialFromTransferCR(
				transferred.getNewEntries()[0].getDBKey()));
		assertEquals(InvoiceLayoutRuleSet.LAYOUT_NAME_CMS1500, trial.getDefaultLayoutName());
	}
}
