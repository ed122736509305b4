package com.dordenia.admin.report;

public class CastBoxReport {

	public CastBoxReport() {
		
		String db = "Theraped";
		
		loadDatabase(db);
	}

    static void loadDatabase(String db) {
    }
	
	public static void main(String[] args) {
		// All the work happens in the constructor; main only creates an instance.
		new CastBoxReport();
	}

}
