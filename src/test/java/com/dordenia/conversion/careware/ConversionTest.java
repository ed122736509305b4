/*
 * Runs the conversion importers against a provisioned TestServer and checks what they store, plus
 * two parsing cases of the record sources. Each database test wraps the importers in a BaseSR
 * passed to processSystem, so they run inside a server system request. Afterwards the test counts
 * instances of persistent classes through read-only transactions. A UtilityConversion is
 * initialized with the clinic before any convert call. The log files the conversions leave in the
 * working folder are deleted by database-name prefix in finally blocks.
 */
package com.dordenia.conversion.careware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.dordenia.conversion.util.AntibexFinancialRecordSource;
import com.dordenia.conversion.util.AntibexPatientRecordSource;
import com.dordenia.conversion.util.CarewarePatientRecordSource;
import com.dordenia.conversion.util.IParsedRecordSource;
import com.dordenia.conversion.util.ParsedRecord;
import com.dordenia.conversion.util.RecordSource;
import com.dordenia.conversion.util.SmartSeriesPatientRecordSource;
import com.dordenia.conversion.util.UtilityConversion;
import com.dordenia.persist.clinic.CurrencyTranP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.ProductChargeTranP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.request.BaseSR;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

class ConversionTest {

	/**
	 * The sample CareWare patients, then the sample Antibex patients and billing, are converted as
	 * ConversionManager runs them (in a clinic at UTC-5, on a machine in that zone): the second run
	 * takes new patient ids, and the billing, with one more row paid 19.99, gives four charges and
	 * three payments (the rows without a last name or with an unknown patient are rejected). 19.99 is
	 * paid as -1999 cents, not -1998 (19.99 * 100 is just under 1999 in binary floating point).
	 */
	@Test
	void convertsPatientsThenAccountsReceivable() throws Exception {
		final TestServer server = TestServer.provisioned();
		final DatabaseServerLocal local = server.server();
		final ClinicDBKey clinic = server.clinicKey();
		final ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		// The form "yyyy/MM/dd" matches the one the SmartSeries source produces, as the birth-date
		// test expects "1935/03/05".
		final DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		// All three conversions in this test receive this same lookup file path.
		final String lookup = Files.createTempFile("lookup", ".dat").toString();
		final File billing = Files.createTempFile("billing", ".txt").toFile();
		// Copies the sample billing file and appends one tab-separated row, ending in CRLF, whose
		// third field is the 19.99 payment that the -1999 check looks for.
		Files.writeString(billing.toPath(), Files.readString(new File("sample-data/conversion/antibex-billing.txt").toPath())
				+ "AB200\tC-1\t19.99\t80.00\t1001\t12-Jan-2026\tPhysio\r\n");
		// The previous default zone is saved and restored in finally, so a failing conversion does
		// not leave later tests running in America/Toronto.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"));
		try {
			server.processSystem(new BaseSR() {
				private static final long serialVersionUID = 1L;

				public RequestResponse process(ISystemRequestManagerLocal srml) {
					// Checked exceptions are wrapped in a RuntimeException so a failing conversion
					// propagates out of processSystem and fails the test.
					try {
						UtilityConversion utility = new UtilityConversion(local);
						IParsedRecordSource careware = new CarewarePatientRecordSource(source("careware-patients.txt"));
						IParsedRecordSource antibex = new AntibexPatientRecordSource(source("antibex-patients.txt"));
						// first is constructed before utility.initialize, but its convert runs
						// only after initialize.
						PatientConversion first = new PatientConversion(local, careware, false, utility, format, null, clinic, location, lookup, null);
						utility.initialize("416", clinic);
						first.convert(true, true);
						new PatientConversion(local, antibex, false, utility, format, null, clinic, location, lookup, null).convert(true, true);
						new AccountsReceivableConversion(local, new AntibexFinancialRecordSource(new RecordSource(new FileReader(billing), '\t')), format, clinic, lookup).convert(true);
						return new RequestResponse();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} finally {
			TimeZone.setDefault(zone);
			// the conversions write their logs in the working folder
			final String dbName = local.getDBManager().getDatabaseName();
			for (File log : new File(".").listFiles((dir, name) -> name.startsWith(dbName + ".")))
				log.delete();
		}
		// All three instance counts are read in one transaction and returned together as a long
		// array: patients, charges, payments.
		long[] counts = (long[]) local.getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				return new long[] { PatientP.getInstanceNumber(db), ProductChargeTranP.getInstanceNumber(db), CurrencyTranP.getInstanceNumber(db) };
			}
		});
		assertEquals(4, counts[0]);
		assertEquals(4, counts[1]);
		assertEquals(3, counts[2]);
		// Collects the cents amount of every payment so the check below can look for the exact
		// value.
		List<Integer> payments = (List<Integer>) local.getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				List<Integer> amounts = new ArrayList<>();
				MtObjectIterator<CurrencyTranP> it = CurrencyTranP.instanceIterator((MtDatabase) manager.getCurrentDB());
				while (it.hasNext())
					amounts.add(it.next().getAmountInCents());
				return amounts;
			}
		});
		assertTrue(payments.contains(-1999));
	}

	/**
	 * 502 CareWare patients, and the commit after the first 500 fails (the database file cannot be
	 * written from the reading ahead of the 501st record to the reading of the 502nd): the conversion
	 * fails instead of going on without those 500 patients while counting them as converted.
	 */
	@Test
	void failsWhenTheCommitAfter500PatientsFails() throws Exception {
		final TestServer server = TestServer.provisioned();
		final DatabaseServerLocal local = server.server();
		// The path is named after the database with ".mtdb.tmp" in the Matisse data folder. A
		// directory created there is what keeps the database file from being written.
		final File blocker = new File(System.getProperty("com.matisse.data.dir"), local.getDBManager().getDatabaseName() + ".mtdb.tmp");
		// A header line, then rows CW1 to CW502 with identical names and ten trailing empty
		// fields.
		final StringBuilder rows = new StringBuilder("Client Code\n");
		for (int i = 1; i <= 502; i++)
			rows.append("CW" + i + "\tA\tDoe\tJohn\t\tMr\t1 Main St\t\tToronto\tON\tM5V 2T6\t\t\t\t01/01/1980\tM" + "\t".repeat(10) + "\n");
		final IParsedRecordSource careware = new CarewarePatientRecordSource(new RecordSource(new StringReader(rows.toString()), '\t'));
		// A one-element array lets the anonymous request hand the exception out, because captured
		// locals must be effectively final.
		final Exception[] failure = new Exception[1];
		try {
			server.processSystem(new BaseSR() {
				private static final long serialVersionUID = 1L;

				public RequestResponse process(ISystemRequestManagerLocal srml) {
					try {
						UtilityConversion utility = new UtilityConversion(local);
						utility.initialize("416", server.clinicKey());
						new PatientConversion(local, new IParsedRecordSource() {
							private int mRead;

							public boolean hasNext() {
								return careware.hasNext();
							}

							// mRead counts records handed out. Reads 1 to 500 pass straight
							// through; read 501 creates the blocker and read 502 removes it. The
							// commit after the first 500 patients therefore falls in the window
							// when the file cannot be written.
							public ParsedRecord next() {
								if (++mRead == 501)
									blocker.mkdirs();
								else if (mRead == 502)
									blocker.delete();
								return careware.next();
							}
						}, false, utility, new SimpleDateFormat("yyyy/MM/dd"), null, server.clinicKey(),
								server.clinic().getDefaultLocation().getDBKey(), Files.createTempFile("lookup", ".dat").toString(), null).convert(true, false);
					} catch (Exception e) {
						// The exception is stored rather than rethrown, so processSystem returns
						// normally and the assert below checks that the conversion did fail.
						failure[0] = e;
					}
					return new RequestResponse();
				}
			});
		} finally {
			// Removes the blocker even if the 502nd read never happened, so later tests can write
			// the database.
			blocker.delete();
			final String dbName = local.getDBManager().getDatabaseName();
			for (File log : new File(".").listFiles((dir, name) -> name.startsWith(dbName + ".")))
				log.delete();
		}
		assertNotNull(failure[0]);
	}

	/** An empty first field stays field 0, so the later fields keep their places. */
	@Test
	void keepsAnEmptyFirstFieldInPlace() {
		// The line starts with a tab, so field 0 is empty and "b" stays at index 1; dropping the
		// empty field would shift "b" to index 0.
		assertEquals("b", new RecordSource(new StringReader("\tb\tc\n"), '\t').next().elementAt(1));
	}

	/** A SmartSeries birth date "05Mar35" is 1935, not 2035. */
	@Test
	void placesATwoDigitBirthYearInThePast() {
		// A header line, then one row whose fifth field "05Mar35" comes out as field 15 in
		// yyyy/MM/dd form.
		RecordSource raw = new RecordSource(new StringReader("fileno\n7\tSmith, John\t555\t123\t05Mar35\tM\n"), '\t');
		assertEquals("1935/03/05", new SmartSeriesPatientRecordSource(raw).next().elementAt(15));
	}

	/**
	 * The sample physician file becomes two "Physician" resources; the header and the row without a
	 * last name are rejected (the utility's initialization adds the provider "None").
	 */
	@Test
	void convertsPhysiciansToResources() throws Exception {
		final TestServer server = TestServer.provisioned();
		final DatabaseServerLocal local = server.server();
		// The count is taken first because the provisioned clinic already holds resources.
		final long before = resourceCount(local);
		try {
			server.processSystem(new BaseSR() {
				private static final long serialVersionUID = 1L;

				public RequestResponse process(ISystemRequestManagerLocal srml) {
					try {
						UtilityConversion utility = new UtilityConversion(local);
						utility.initialize("416", server.clinicKey());
						new PhysicianConversion(local, new File("sample-data/conversion/careware-physicians.txt"), utility,
								server.clinicKey(), server.clinic().getDefaultLocation().getDBKey()).convert(true);
						return new RequestResponse();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} finally {
			final String dbName = local.getDBManager().getDatabaseName();
			for (File log : new File(".").listFiles((dir, name) -> name.startsWith(dbName + ".")))
				log.delete();
		}
		// before + 1 for the "None" provider added by initialize + 2 physicians, so three more
		// resources in all.
		assertEquals(before + 1 + 2, resourceCount(local));
	}

	/**
	 * getInstanceNumber's count comes back as an Object, is cast to Long and is unboxed.
	 */
	private static long resourceCount(DatabaseServerLocal local) throws Exception {
		return (Long) local.getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return ResourceP.getInstanceNumber((MtDatabase) manager.getCurrentDB());
			}
		});
	}

	/**
	 * Paths are relative to the working folder, so the tests expect to run from the folder that
	 * holds sample-data.
	 */
	private static RecordSource source(String fileName) throws Exception {
		return new RecordSource(new FileReader("sample-data/conversion/" + fileName), '\t');
	}
}
