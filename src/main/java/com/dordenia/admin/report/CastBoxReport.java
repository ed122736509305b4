package com.dordenia.admin.report;

import com.dordenia.persist.clinic.PatientP;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.MtPackageObjectFactory;

import java.util.HashMap;

public class CastBoxReport {

	public CastBoxReport() {
		
		String db = "Theraped";
		
		loadDatabase(db);
	}

    /**
     * Opens the database and loads its clients, whose cast box numbers the report is about,
     * into the cache, as DBCacheLoader does for the active ones.
     */
    static void loadDatabase(String db) {
		HashMap<String, String> packages = new HashMap<String, String>();
		packages.put("com.dordenia.persist.clinic", "");
		packages.put("com.dordenia.persist.customer", "");
		MtDatabase database = new MtDatabase(db, new MtPackageObjectFactory(packages));
		database.open();
		try {
			database.startVersionAccess();
			MtObjectIterator<PatientP> patientIt = PatientP.instanceIterator(database);
			int count = 0;
			while (patientIt.hasNext()) {
				patientIt.next().getExtendedDBKey();
				count++;
			}
			patientIt.close();
			database.endVersionAccess();
			System.out.println("Loaded " + count + " clients from " + db);
		} finally {
			database.close();
		}
    }
	
	public static void main(String[] args) {
		// All the work happens in the constructor; main only creates an instance.
		new CastBoxReport();
	}

}
