/*
 * Sets up a client, a payer and a pay plan with ClinicDay, then works on the persistent objects
 * directly inside one executeOtherTransaction per test. The first test checks what deleting an
 * invoice document's pay-plan copy leaves on the pay plan. The second checks how a treatment plan
 * copy reports its injury cause. Each transaction returns its result, and the asserts run outside
 * it.
 */
package com.dordenia.persist.clinic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.InvoiceDocumentTreatmentPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.matisse.MtDatabase;

class InvoiceDocumentPayPlanPTest {

	/**
	 * An invoice's copy of a pay plan with an adjuster default phone, deleted again (as a batch of
	 * claims deletes the document of a claim that fails its checks): the pay plan keeps its phone.
	 */
	@Test
	void deletedCopyLeavesThePayPlansAdjusterPhone() throws Exception {
		ClinicDay day = new ClinicDay();
		// The client call returns the client's treatment plan key, which is used for both the pay
		// plan and the document copies.
		final TreatmentPlanDBKey plan = day.client("Anna", "Smith");
		Funder payer = day.payer("Blue Cross", "BC", "", "", null);
		final PayPlanDBKey payPlan = day.paymentPlan(plan, payer, "P-1");
		final ClinicDBKey clinicKey = day.server.clinicKey();
		// Set-up, copy and delete share one transaction, so the returned phone is read after the
		// delete has taken place.
		Object phone = day.server.server().getDBManager().executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) throws PersistenceException {
				MtDatabase db = (MtDatabase) m.getCurrentDB();
				PayPlanP payPlanP = UtilityManagerLocal.getObjectTIP(db, clinicKey, payPlan);
				// Any phone type of the clinic will do; the first one the iterator yields is used.
				PhoneNumberTypeP type = PhoneNumberTypeP.nameIteratorForClinic(db, clinicKey).next();
				PhoneNumberP adjusterPhone = new PhoneNumberP(clinicKey, type,
						new PhoneNumber(type.getTransient(), "1", "416", "5550100", ""));
				// The phone is both the only adjuster phone and the default, which is the state
				// the copy takes over.
				payPlanP.setAdjusterPhones(new PhoneNumberP[] {adjusterPhone});
				payPlanP.setAdjusterDefaultPhone(adjusterPhone);
				// The copy is created from the pay plan and the client's treatment plan and then
				// deleted at once; the delete must leave the pay plan's phone in place.
				new InvoiceDocumentPayPlanP(clinicKey, payPlanP,
						(TreatmentPlanP) UtilityManagerLocal.getObjectTIP(db, clinicKey, plan)).delete();
				return payPlanP.getAdjusterDefaultPhone();
			}
		});
		assertNotNull(phone);
	}

	/** An invoice's copy of a plan injured by a third party reads back as third party, not government. */
	@Test
	void copyOfAThirdPartyPlanIsThirdParty() throws Exception {
		ClinicDay day = new ClinicDay();
		final TreatmentPlanDBKey plan = day.client("Anna", "Smith");
		final Funder payer = day.payer("Blue Cross", "BC", "", "", null);
		final ClinicDBKey clinicKey = day.server.clinicKey();
		Object copy = day.server.server().getDBManager().executeOtherTransaction(new IDBOtherCommand() {
			public Object execute(DBManager m) throws PersistenceException {
				MtDatabase db = (MtDatabase) m.getCurrentDB();
				TreatmentPlanP planP = UtilityManagerLocal.getObjectTIP(db, clinicKey, plan);
				// The cause is set on the persistent plan before the copy is made, so the copy is
				// built from the third-party value.
				planP.setInjuryCause(TreatmentPlanP.INJURY_CAUSE_THIRDPARTY);
				FunderP funderP = UtilityManagerLocal.getObjectTIP(db, clinicKey, payer.getDBKey());
				// getTransient returns the InvoiceDocumentTreatmentPlan whose two cause flags are
				// checked outside the transaction.
				return new InvoiceDocumentTreatmentPlanP(clinicKey, planP, funderP, null).getTransient();
			}
		});
		assertTrue(((InvoiceDocumentTreatmentPlan) copy).isCauseThirdParty());
		assertFalse(((InvoiceDocumentTreatmentPlan) copy).isCauseGovernment());
	}
}
