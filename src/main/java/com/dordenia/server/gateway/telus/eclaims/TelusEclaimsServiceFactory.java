/*
 * Holds a single instance, created when the class initializes, that owns two JAX-WS port proxies:
 * a prior-authorization port and an invoice port. Both ports share one TelusEclaimsHandlerResolver
 * and so share its handler instances. Each endpoint address is read once from a system property
 * and falls back to DEFAULT_ADDRESS when the property is unset. Callers reach the ports through
 * getInstance.
 */
package com.dordenia.server.gateway.telus.eclaims;

import com.dordenia.remote.util.Debug;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR013004CAI;
import com.dordenia.server.gateway.telus.eclaims.generated.FICRAR062004CAI;

import javax.xml.ws.handler.HandlerResolver;

public class TelusEclaimsServiceFactory {
	public static final String INVOICE_ENDPOINT_ADDRESS_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.invoice.url";
	public static final String PREDAUTH_ENDPOINT_ADDRESS_PROPERTY = "com.dordenia.server.gateway.telus.eclaims.predauth.url";
	public static final String DEFAULT_ADDRESS = "https://uat.ehealthswitch.emergis.com/soap/processWSHL7Request";

	/**
	 * Field initializers run before the constructor body, so this value is already set when the
	 * check on the next lines compares it.
	 */
	private String predauthMgrEndpointAddress = System.getProperty(PREDAUTH_ENDPOINT_ADDRESS_PROPERTY, DEFAULT_ADDRESS);
	private String invoiceMgrEndpointAddress;
	
	private FICRAR013004CAI chiroPhysioPredAuthMgr;
	private FICRAR062004CAI chiroPhysioInvoiceMgr;

	/**
	 * Built in the static initializer. An exception in the constructor surfaces as
	 * ExceptionInInitializerError the first time the class is used.
	 */
	private static TelusEclaimsServiceFactory sInstance = new TelusEclaimsServiceFactory();
	private TelusEclaimsServiceFactory() {
		if (predauthMgrEndpointAddress.equals(DEFAULT_ADDRESS) && Debug.isEnabled()) {
			Debug.println("Property "+PREDAUTH_ENDPOINT_ADDRESS_PROPERTY+" is not set or default. Default URL is "+DEFAULT_ADDRESS);
		}
		invoiceMgrEndpointAddress = System.getProperty(INVOICE_ENDPOINT_ADDRESS_PROPERTY, DEFAULT_ADDRESS);
		if (invoiceMgrEndpointAddress.equals(DEFAULT_ADDRESS) && Debug.isEnabled())
			Debug.println("Property "+INVOICE_ENDPOINT_ADDRESS_PROPERTY+" is not set or default. Default URL is "+DEFAULT_ADDRESS);

		// One resolver serves both services; because it always returns the same list, both ports
		// run through the same handler objects.
		HandlerResolver handlerResolver = new TelusEclaimsHandlerResolver();
		
		chiroPhysioPredAuthMgr = new FICRAR013004CAService(
			handlerResolver
		).getFICRAR013004CAI(predauthMgrEndpointAddress);
		
		chiroPhysioInvoiceMgr = new FICRAR062004CAService(
			handlerResolver
		).getFICRAR062004CAI(invoiceMgrEndpointAddress);
	}

	/**
	 * The empty body is intended: calling any static method loads the class and runs the static
	 * initializer once, which builds both ports.
	 */
	public static void initalize() {
		// do nothing
	}
	
	public static TelusEclaimsServiceFactory getInstance() {
		return sInstance;
	}

	public FICRAR062004CAI getChiroPhysioInvoiceMgr() {
		return chiroPhysioInvoiceMgr;
	}

	public FICRAR013004CAI getChiroPhysioPredAuthMgr() {
		return chiroPhysioPredAuthMgr;
	}

	public String getPredauthMgrEndpointAddress() {
		return predauthMgrEndpointAddress;
	}

	/**
	 * This changes only the stored string. The port was created in the constructor with the
	 * earlier address and is not rebuilt, and the same holds for the invoice setter.
	 */
	public void setPredauthMgrEndpointAddress(String predauthMgrEndpointAddress) {
		this.predauthMgrEndpointAddress = predauthMgrEndpointAddress;
	}

	public String getInvoiceMgrEndpointAddress() {
		return invoiceMgrEndpointAddress;
	}

	public void setInvoiceMgrEndpointAddress(String invoiceMgrEndpointAddress) {
		this.invoiceMgrEndpointAddress = invoiceMgrEndpointAddress;
	}


}
