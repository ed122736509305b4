/*
 * Creates one LicensingBodyService from the bundled table when the class is initialised and
 * returns that same instance on every call.
 */
package com.dordenia.server.gateway.ref;

public class LicensingBodyServiceSingleton {
	
	private static ILicensingBodyService licensingBodyService = new LicensingBodyService();
	
	private LicensingBodyServiceSingleton(){}

	public static ILicensingBodyService getInstance() {
      return licensingBodyService;
	}
	
}
