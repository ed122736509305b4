/*
 * Warms the object cache of one Matisse database by reading the objects a clinic server is likely
 * to need. main builds the database with a factory over the persisted packages and hands it to
 * run, which opens it, starts version access and walks every clinic. For each clinic it reads the
 * patients active within the clinic's active-day window, then that clinic's account entries in a
 * date range that begins last year. The finally block ends version access and closes the
 * connection on both the normal and the failing path.
 */
package com.dordenia.admin.database;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.MtPackageObjectFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * This class is responsible for manually loading cache for a database 
 *
 */
public class DBCacheLoader {
	/**
	 * Package names given to MtPackageObjectFactory in main; only the keys are set, each mapped to
	 * an empty string.
	 */
	private static final HashMap<String, String> PERSIST_PACKAGES_MAP = new HashMap<String, String>();
	
	/**
	 * Static initializer used to initialize packages containing extensions to the wrapper classes which are persisted in the database
	 */
	static {
		PERSIST_PACKAGES_MAP.put("com.dordenia.persist.clinic", "");
		PERSIST_PACKAGES_MAP.put("com.dordenia.persist.customer", "");
	}
	
	/**
	 * Main 
	 * @param args [0] - The database name 
	 * 			   [1] - verbose
	 * @throws Throwable 
	 */
	public static void main(String[] args) throws Throwable {
		// With no arguments this throws ArrayIndexOutOfBoundsException before the logger exists,
		// so it escapes main instead of being logged.
		String dbName = args[0];
		boolean isVerbose = ((args.length > 1) && (args[1].equalsIgnoreCase("verbose")));			
	   	MtDatabase database
			= new MtDatabase(dbName, new MtPackageObjectFactory(PERSIST_PACKAGES_MAP));
		Logger log = new Logger(DBCacheLoader.class.getSimpleName(), false, true, 4, false);		
		try {
			// Errors from run are only logged, so main returns normally after a failed load.
			new DBCacheLoader().run(log, database, isVerbose);
		} catch (Throwable err) {
			log.println(err);
		}
	}
	
	/**
	 * Private, so run is reached only through main.
	 */
	private DBCacheLoader() {
		
	}
	
	/**
	 * Needs an unopened database; run opens it itself and always closes it before returning.
	 */
	public void run(Logger log, MtDatabase database, boolean isVerbose) throws Exception {
		final long DAY_MS = (1000L * 60 * 60 * 24);
		final Date NOW_DATE = new Date();
		final long NOW_MS = NOW_DATE.getTime();
		try {
	    	database.open();
			database.startVersionAccess();			    	
	    	log.println("Start loading cache for " + database.getName(), true);	
	    	
			MtObjectIterator<ClinicP> clinicIt = 
					ClinicP.clinicIdIterator(database, 0, Integer.MAX_VALUE);
			int totalPatientCount = 0;
			int totalAccountEntryCount = 0;
			while (clinicIt.hasNext()) {
				ClinicP clinicP = clinicIt.next();
				log.println("Loading active patients for clinic " + clinicP.getId(), isVerbose);
				// Load the active patients
				long days = clinicP.getPatientActiveDays();
				// The multiplication is done in long because DAY_MS is long; for 30 active days
				// this gives 2,592,000,000 ms, which would overflow an int.
				long activePeriodMS = (DAY_MS * days);
				long earliestMS = (NOW_MS - activePeriodMS);
				Date earliestDate = new Date(earliestMS);
				MtObjectIterator<PatientP> patientIt = 
						PatientP.lastActivityDateIterator(database, clinicP.getClinicKey(), earliestDate, null);
				int patCount = 0;
				while (patientIt.hasNext()) {
					PatientP nextPatient = patientIt.next();
					// Accessing the key loads the patient into the cache
					nextPatient.getExtendedDBKey();
					patCount++;
					totalPatientCount++;
				}
				patientIt.close();
				log.println("Loaded " + patCount + " active patients for clinic " + clinicP.getId(), isVerbose);
								
				// Load the account entries for the clinic's active patients
				log.println("Loading account entries for active patients for clinic " + clinicP.getId(), isVerbose);
				GregorianCalendar toCal = DayDate.toCalendar(new DayDate(new Date()));
				// The start is a DayDate built from the previous year with month and day arguments
				// of 1, so the range always reaches back into last year.
				GregorianCalendar fromCal = DayDate.toCalendar(new DayDate(toCal.get(Calendar.YEAR) - 1, 1, 1));
				// The key range runs from this clinic at fromCal and earliestMS to the same clinic
				// at toCal and NOW_MS.
				MtObjectIterator<AccountEntryP> accountIt = 
						AccountEntryP.accountEntryDateTimeEffectiveIterator(
								database, 
								clinicP.getId(), 
								fromCal,
								earliestMS, 
								clinicP.getId(), 
								toCal,
								NOW_MS);
				int entryCount = 0;
				while (accountIt.hasNext()) {
					AccountEntryP entryP = accountIt.next();
					// Accessing the transient entry loads it into the cache
					entryP.getTransientAccountEntry();
					entryCount++;
					totalAccountEntryCount++;
				}
				accountIt.close();
				log.println("Loaded " + entryCount + " account entries for active patients for clinic " + clinicP.getId(), isVerbose);				
			}
			clinicIt.close();
			log.println("Loaded " + totalPatientCount + " active patients", true);
			log.println("Loaded " + totalAccountEntryCount + " account entries for active patients", true);
			
	    	log.println("Done loading cache for " + database.getName(), true);	
	    	// Ended here on success; the check in finally keeps it from being ended a second time.
	    	database.endVersionAccess();
		} finally {
			if (database.isVersionAccessInProgress()) {
				database.endVersionAccess();
			}
			if (database.isConnectionOpen()) {
				database.close();
			}
		}
	}
}
