package com.dordenia.remote.patient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.server.TestServer;

/**
 * The client folder requests (PatientCRG, and UtilCRG on a patient) as the client window sends them,
 * processed by the server's managers.
 */
class PatientCRGTest {

	private TestServer mServer;

	@BeforeEach
	void provision() throws Exception {
		mServer = TestServer.provisioned();
	}

	/** CreatePatientCR as PatientCreationView sends it, with the client's first treatment plan. */
	private PatientExtendedDBKey create(String first, String last, DayDate dob, String injuryCause) {
		return mServer.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, first, "", last),
				mServer.clinic().getDefaultLocation().getDBKey(), new Address("12 Main St", "", "Toronto", "ON", "", "M5V 2T6"),
				GenderCode.FEMALE_BYTE, dob, new PhoneNumber[0], new EmailAddress[0], null, null, null, null, null, null, null,
				null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1", injuryCause, null, null, null));
	}

	/** The duplicate check of the create view finds a client of the same name and birth date. */
	@Test
	void duplicateCheckFindsTheClientOfTheSameNameAndBirthDate() {
		PatientExtendedDBKey anna = create("Anna", "Smith", new DayDate(1980, 3, 14), "");
		PatientCRG.QueryPatientNamesOrCR check = new PatientCRG.QueryPatientNamesOrCR(mServer.clinicKey());
		check.setPersonalName(new PersonalName(null, "Anna", "", "Smith"));
		check.setDateOfBirth(new DayDate(1980, 3, 14));
		Map<Integer, List<PatientExtendedDBKey>> found = mServer.detail(check);
		assertEquals(1, found.size());
		assertEquals(anna.getID(), found.values().iterator().next().get(0).getID());
	}

	/** The advanced search by birth date returns only the client born that day. */
	@Test
	void advancedSearchByBirthDate() {
		create("Anna", "Smith", new DayDate(1980, 3, 14), "");
		PatientExtendedDBKey thomas = create("Thomas", "Brown", new DayDate(1975, 7, 2), "");
		Collection<PatientExtendedDBKey> found = mServer.detail(new PatientCRG.QueryPatientInfoCR(null, "", "", null,
				null, new DayDate(1975, 7, 2), null, null, "", "", "", true));
		assertEquals(1, found.size());
		assertEquals(thomas.getID(), found.iterator().next().getID());
	}

	/**
	 * The memo and the reports saved with UpdatePatientCR are read back; a client with an
	 * MVA plan and no phone number is reported by the mandatory-field check.
	 */
	@Test
	void profileUpdateIsReadBackAndMvaPlanReportsMissingFields() {
		PatientExtendedDBKey maria = create("Maria", "Garcia", new DayDate(1990, 11, 30),
				InjuryCause.MOTOR_VEHICLE_ACCIDENT.getCode());
		Patient patient = mServer.detail(new UtilCRG.ReadObjectCR(maria));
		patient.setMemo("Low back pain since March");
		patient.setReports(new PatientReport[] { new PatientReport(null, "Progress report", "Improving") });
		mServer.detail(new PatientCRG.UpdatePatientCR(patient));

		Patient read = mServer.detail(new UtilCRG.ReadObjectCR(maria));
		assertEquals("Low back pain since March", read.getMemo());
		assertEquals("Progress report", read.getReports()[0].getTitle());

		TreatmentPlanExtendedDBKey[] plans = mServer.detail(new PatientCRG.ReadTreatmentPlanKeysForPatientCR(maria));
		PatientMandatoryFieldsInfo info = mServer.detail(new PatientCRG.ValidateMandatoryFieldsForPatientCR(maria, plans[0]));
		assertTrue(Arrays.asList(info.getInvalidFields()).contains("Phone Number"), Arrays.toString(info.getInvalidFields()));
	}

	/** A client with a treatment plan is not deleted; once its plan is deleted, it is. */
	@Test
	void clientIsDeletedOnlyAfterItsTreatmentPlan() {
		PatientExtendedDBKey maria = create("Maria", "Garcia", new DayDate(1990, 11, 30), "");
		mServer.detail(new PatientCRG.CreateTreatmentPlanCR(new TreatmentPlan(-1, maria, "Knee rehab", null, null, null,
				null, null, null, null, new DayDate(new Date()), null, new IcdCode[0], null, null, null, InjuryCause.PRIVATE.getCode(), null, null,
				null, null, null, null, null, null, null, null, null, null, null, new Injury[0], null, null, null, null,
				null, null)));
		TreatmentPlanExtendedDBKey[] plans = mServer.detail(new PatientCRG.ReadTreatmentPlanKeysForPatientCR(maria));
		assertEquals(2, plans.length);

		RequestResponse refused = mServer.process(new UtilCRG.DeleteObjectCR(maria));
		assertEquals(RequestResponse.UNABLE_TO_DELETE, refused.getResultCode());

		for (TreatmentPlanExtendedDBKey plan : plans)
			mServer.detail(new UtilCRG.DeleteObjectCR(plan));
		mServer.detail(new UtilCRG.DeleteObjectCR(maria));
		assertFalse(mServer.process(new UtilCRG.ReadObjectCR(maria)).isOkay());
	}
}
